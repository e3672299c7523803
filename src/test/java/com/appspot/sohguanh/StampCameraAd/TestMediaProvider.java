package com.appspot.sohguanh.StampCameraAd;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The media provider as the picture picker's answer needs it: a picked picture's uri carries its
 * file as the query parameter "path"; the provider gives that path in the DATA column and opens the
 * file.
 */
public class TestMediaProvider extends ContentProvider {

	public static void register() {
		Robolectric.setupContentProvider(TestMediaProvider.class, MediaStore.AUTHORITY);
	}

	public static Uri uriOf(File file) {
		return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1")
				.appendQueryParameter("path", file.getPath()).build();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A uri marked "nodata" comes from a provider with no file path column.
		MatrixCursor cursor = new MatrixCursor(new String[]{uri.getBooleanQueryParameter("nodata", false) ? "_id" : MediaStore.Images.Media.DATA});
		cursor.addRow(new Object[]{uri.getQueryParameter("path")});
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(new File(uri.getQueryParameter("path")), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
