package com.appspot.sohguanh.StampCameraAd.utilities;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MyBitmapUtil {
	
	public static int ALPHA_COLOR=128;
			
	/**
	 * Pairs a sticker image with a grid cell 0 to 8 as laid out above getStickerBitmap. A null
	 * m_bm is skipped when drawing.
	 */
	public static class StickerBitmap{
		public StickerBitmap(int pos, Bitmap bm) {
			m_pos=pos;
			m_bm=bm;
		}
		public int 		m_pos;
		public Bitmap 	m_bm;
	};
	/**
	 * Returns the absolute path of the first .ttf file whose lowercased name starts with one of
	 * the listed family prefixes, or the default path.
	 */
	public static String getFont() {
		// Returned unchanged when nothing matches, whether or not this file exists.
		String fontPath="/system/fonts/Arial.ttf"; //By default get /system/fonts/Arial.ttf	
		boolean fontFound = false;
		String font[] = {
			"Arial",
			"Times",
			"Verdana",
			"DroidSans",
			"DroidSansMono",
			"DroidSerif-Regular",
			"DroidSerif-Bold",
			"DroidSerif",
			"Roboto-Regular",
			"Roboto-Bold",
			"Roboto"
		};
		
		// Folders are searched in this order, and a match in an earlier folder ends the search.
		String folder[] = {"/system/fonts","/system/font","/data/fonts"};
		
		outer:
		for(int i=0; i < folder.length; i++) {
			File fontsDir = new File(folder[i]);
			if(fontsDir.exists()) {
				File[] fontsOnTheDirectory = fontsDir.listFiles();
				// listFiles returns null when the path is not a listable directory.
				if(fontsOnTheDirectory!=null) {		
					for(File f : fontsOnTheDirectory) {				
						String av = f.getAbsolutePath();
						if(av !=null) {
							// Only all-lowercase or all-uppercase extensions pass, so a mixed-case
							// name like ".Ttf" is skipped.
							if( (av.endsWith(".ttf")) || (av.endsWith(".TTF"))){ //<-- consider only font files with extension .ttf
								int indexOfFilename = av.lastIndexOf(File.separator);
								String filename;
								if(indexOfFilename == -1) {
									filename = av.toLowerCase(); //cannot find the separator character so use as is									
								}else {
									filename = av.substring(indexOfFilename+1).toLowerCase();//get only the file name and drop the folder name leading it									
								}
								//Go through font[] list and find a font that "starts with"
								for(int xx=0; xx < font.length; xx++) {
									if(filename.startsWith(font[xx].toLowerCase())) {
										fontPath = f.getAbsolutePath();
										fontFound = true;
										break;
									}
								}
							}
						
							if(fontFound) {
								// Leaves both loops, so later folders are never scanned once a
								// font is found.
								break outer;
							}
						}
					}
				}		
			}
		}
		return fontPath;
	}

	/**
	 * Returns the raw orientation tag string, or null when the tag is absent or the file cannot be
	 * read.
	 */
	public static String getExifOrientation(String path) {
		String orientation=null;
		ExifInterface exif;
		try {
			exif = new ExifInterface(path);
			orientation=exif.getAttribute(ExifInterface.TAG_ORIENTATION);
		} catch (IOException e) {
			
		}
		return orientation;
	}
	
	/**
	 * Reads the DATA column of the first row the media query returns. Null when that column is not
	 * in the cursor.
	 */
	private static String getPath(Uri uri, ContentResolver contentResolver) {
	  String path = null;
	  String[] projection = { MediaStore.Images.Media.DATA };
	  Cursor cursor = MediaStore.Images.Media.query(contentResolver, uri, projection, null, null, null);
	  int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
	  if(column_index != -1) {
		  cursor.moveToFirst();
		  path = cursor.getString(column_index);
	  }
	  return path;
	}
	/*
	 *                                       Exif Orientation Tag Tag Value
	 *  ExifInterface.ORIENTATION_NORMAL          1
	 *  ExifInterface.ORIENTATION_FLIP_HORIZONTAL 2
     *  ExifInterface.ORIENTATION_ROTATE_180      3
	 *  ExifInterface.ORIENTATION_FLIP_VERTICAL   4
	 * 	ExifInterface.ORIENTATION_TRANSPOSE       5
	 * 	ExifInterface.ORIENTATION_ROTATE_90       6
	 * 	ExifInterface.ORIENTATION_TRANSVERSE      7
	 * 	ExifInterface.ORIENTATION_ROTATE_270      8
	 * 
	 */
	public static Bitmap getBitmap(File file, ContentResolver contentResolver, WindowManager windowManager, float imageHeightPct, int actualSampleSize, boolean fixExifRot, boolean cameraFaceBack) { 
		
		// Decodes the file, subsampled if larger than the display, then applies the EXIF
		// orientation and mirroring chosen by cameraFaceBack. It stretches the result to display
		// width by imageHeightPct of display height. Returns null when the image cannot be decoded
		// or any exception occurs.
		Bitmap bitmap=null;
		Uri uri_pic = Uri.fromFile(file);
		try {
			int orientation = 0;
			// Converted to degrees, but only the value 270 is consulted, and only in the
			// ORIENTATION_NORMAL branch.
			int rotation = windowManager.getDefaultDisplay().getRotation();
			
			// The Display.getRotation() method returns either 0, 1, 2, or 3, which determines the rotation of the display from the native, or normal, orientation. 0 is the default upright orientation, while 1, 2, and 3 correspond to 90, 180, and 270 rotation. 
			switch (rotation) {
			    case Surface.ROTATION_0:  orientation = 0;   
			    					      break;
			    case Surface.ROTATION_90: orientation = 90;  
			    					      break;
			    case Surface.ROTATION_180:orientation = 180;
			    		                  break;
			    case Surface.ROTATION_270:orientation = 270; 
		                                  break;
			}	
			
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			String exifOrient = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			// Overrides whatever the file says, so the ROTATE_90 branch runs even for files with
			// no orientation tag.
			if(fixExifRot) {
				exifOrient = ExifInterface.ORIENTATION_ROTATE_90+"";// Rotate (Flip) back Image to original portrait state
			}
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The bounds pass fills only outWidth and outHeight and allocates no pixels.
			options.inJustDecodeBounds=true;
			InputStream input = contentResolver.openInputStream(uri_pic);
			BitmapFactory.decodeStream(input, null, options);
			input.close();
			// Adjust extents
			if (options.outWidth > windowManager.getDefaultDisplay().getWidth() ||
					options.outHeight > windowManager.getDefaultDisplay().getHeight()) {
				// Subsampling applies only when either side exceeds the display. BitmapFactory
				// rounds the sample size down to a power of two, e.g. 4000x3000 with 4 decodes as
				// 1000x750.
				options.inSampleSize = actualSampleSize;
			}
			else {
				options.inSampleSize = 1;
			}
			// Must be reset before the real decode, or the second call also returns no pixels and
			// the method returns null.
			options.inJustDecodeBounds=false;
			// A fresh stream is opened because the bounds pass has already read the first one.
			input = contentResolver.openInputStream(uri_pic);
			Bitmap bitmapOrg = BitmapFactory.decodeStream(input, null, options);
			input.close();
			if(bitmapOrg==null) {
				bitmap=null;
			}else {
				int width = bitmapOrg.getWidth(); 
				int height = bitmapOrg.getHeight();
				Matrix mat = new Matrix();	
				// The tag arrives as a string such as "6". A missing tag (null) matches no branch
				// and takes the final else.
				if (String.valueOf(ExifInterface.ORIENTATION_NORMAL).equals(exifOrient)) {					
					// Width and height are scaled independently, so aspect ratio is not kept.
					// Example: display 720x1280, imageHeightPct 0.75 and image 1000x750 give 0.72
					// and 960/750 = 1.28.
					float scaleWidth = ((float) windowManager.getDefaultDisplay().getWidth()) / width;
					float scaleHeight = (windowManager.getDefaultDisplay().getHeight() * imageHeightPct) / height;
					if(cameraFaceBack) {					
						if ( orientation == 270) {
							// Rotating about the display centre rather than the bitmap centre is
							// harmless here: createBitmap sizes the result from the mapped bounds
							// and shifts it back to the origin, so the pivot only changes a
							// translation that is discarded.
							mat.postRotate(180, windowManager.getDefaultDisplay().getWidth()/2, windowManager.getDefaultDisplay().getHeight()/2);
						}
						mat.postScale(scaleWidth, scaleHeight);
					    bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
					}else {
						if ( orientation == 270) {
							mat.preRotate(180, windowManager.getDefaultDisplay().getWidth()/2, windowManager.getDefaultDisplay().getHeight()/2);
						}
						// preScale puts the mirror before everything already in the matrix, so
						// points are mirrored, then rotated, then scaled. The negative x this
						// produces is shifted back by createBitmap, as with the pivot above.
						mat.preScale(-1, 1); //Mirror / Flip Horizontally
						mat.postScale(scaleWidth, scaleHeight);
					    bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,height, mat, true);
					}
				}else if (String.valueOf(ExifInterface.ORIENTATION_FLIP_HORIZONTAL).equals(exifOrient)) { 
					float scaleWidth = ((float) windowManager.getDefaultDisplay().getWidth()) / width;
					float scaleHeight = (windowManager.getDefaultDisplay().getHeight() * imageHeightPct) / height;
					if(cameraFaceBack) {
						mat.preScale(-1, 1); //Mirror / Flip Horizontally						
					}
					mat.postScale(scaleWidth, scaleHeight);	
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,height, mat, true);
				}else if (String.valueOf(ExifInterface.ORIENTATION_ROTATE_180).equals(exifOrient)) {
					float scaleWidth = ((float) windowManager.getDefaultDisplay().getWidth()) / width;
					float scaleHeight = (windowManager.getDefaultDisplay().getHeight() * imageHeightPct) / height;
					if(cameraFaceBack) {
						mat.postRotate(180);
					}else {
						mat.preScale(1, -1); //Mirror / Flip Vertically						
					}
					mat.postScale(scaleWidth, scaleHeight);	
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,height, mat, true);
				}else if (String.valueOf(ExifInterface.ORIENTATION_FLIP_VERTICAL).equals(exifOrient)) { 
					float scaleWidth = ((float) windowManager.getDefaultDisplay().getWidth()) / width;
					float scaleHeight = (windowManager.getDefaultDisplay().getHeight() * imageHeightPct) / height;
					if(cameraFaceBack) {
						mat.preScale(1, -1); //Mirror / Flip Vertically				
					}else {
						mat.preScale(1, -1); //Mirror / Flip Vertically				
						mat.preScale(-1, 1); //Mirror / Flip Horizontally
					}
					mat.postScale(scaleWidth, scaleHeight);	
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,height, mat, true);
				}else if (String.valueOf(ExifInterface.ORIENTATION_TRANSPOSE).equals(exifOrient)) { 
					// After a 90 degree turn the output width comes from the source height.
					// Example: a 1000x750 decode on a 720-wide display gives scaleWidth 720/750 =
					// 0.96.
					float scaleWidth = ((float) windowManager.getDefaultDisplay().getWidth()) / height; //Note width and height are crossed as per +/- 90 rotation
					float scaleHeight = (windowManager.getDefaultDisplay().getHeight() * imageHeightPct) / width;   //Note width and height are crossed as per +/- 90 rotation
					if(cameraFaceBack) {
						mat.preRotate(90);
						mat.postScale(-1, 1); //Mirror / Flip Horizontally
					}else {
						mat.preRotate(-90); 
					}
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,height, mat, true);
				}else if (String.valueOf(ExifInterface.ORIENTATION_ROTATE_90).equals(exifOrient)) { 
					float scaleWidth = ((float) windowManager.getDefaultDisplay().getWidth()) / height; //Note width and height are crossed as per +/- 90 rotation
					float scaleHeight = (windowManager.getDefaultDisplay().getHeight() * imageHeightPct) / width;   //Note width and height are crossed as per +/- 90 rotation
					if(cameraFaceBack) {
						mat.postRotate(90);
					}else {
						mat.preRotate(-90); 
						mat.postScale(-1, 1); //Mirror / Flip Horizontally
					}
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,height, mat, true);
				}else if (String.valueOf(ExifInterface.ORIENTATION_TRANSVERSE).equals(exifOrient)) { 
					float scaleWidth = ((float) windowManager.getDefaultDisplay().getWidth()) / height; //Note width and height are crossed as per +/- 90 rotation
					float scaleHeight = (windowManager.getDefaultDisplay().getHeight() * imageHeightPct) / width;   //Note width and height are crossed as per +/- 90 rotation
					if(cameraFaceBack) {
						mat.preRotate(270);
						mat.postScale(-1, 1); //Mirror / Flip Horizontally
					}else {
						mat.preRotate(90); 
					}
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,height, mat, true);
				}else if (String.valueOf(ExifInterface.ORIENTATION_ROTATE_270).equals(exifOrient)) { 					
					float scaleWidth = ((float) windowManager.getDefaultDisplay().getWidth()) / height; //Note width and height are crossed as per +/- 270 rotation
					float scaleHeight = (windowManager.getDefaultDisplay().getHeight() * imageHeightPct) / width;  //Note width and height are crossed as per +/- 270 rotation
					if(cameraFaceBack) {
						mat.postRotate(270);
					}else {
						mat.preRotate(90); 
						mat.postScale(-1, 1); //Mirror / Flip Horizontally
					}
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,height, mat, true);
				}else { //Unknown Orientation. Return bitmap as portrait orientation without any rotate
					float scaleWidth = ((float) windowManager.getDefaultDisplay().getWidth()) / width;
					float scaleHeight = (windowManager.getDefaultDisplay().getHeight() * imageHeightPct) / height;
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,height, mat, true);
				}
				bitmapOrg.recycle();							
			}			
		}catch (FileNotFoundException fnf) {
			
		}catch (IOException ioe) {	
			
		}catch (Exception e) {	
			
		}	
		return bitmap;
	}
	
	/**
	 * extractThumbnail scales and centre-crops to exactly width by height, so the source aspect
	 * ratio is not kept.
	 */
	public static Bitmap getThumbnail(Bitmap bm, int width, int height) {
		return ThumbnailUtils.extractThumbnail(bm, width, height);
	}
	/*
	 * 	0	1	2
	 * 	3	4	5
	 * 	6	7	8
	 */
	public static Bitmap getStickerBitmap(final Bitmap bm, StickerBitmap[] sticker) {
		// Stickers are drawn in array order, later ones on top. Positions outside 0 to 8 are
		// ignored. With no stickers, the input object itself is returned, not a copy.
		final Bitmap output;
		if (sticker==null || sticker.length==0) { //if there is no sticker just return the original bitmap
			output=bm;
		}else {
			// Drawing onto a new ARGB_8888 bitmap leaves bm unchanged.
			output = Bitmap.createBitmap(bm.getWidth(),
					bm.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			final Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			canvas.drawBitmap(bm, rect, rect, paint);
					
			for(int i=0; i < sticker.length; i++) {
				if(sticker[i].m_pos==0) {
					if(sticker[i].m_bm!=null) {
						canvas.drawBitmap(sticker[i].m_bm, 0, 0,paint);
					}
				}else if(sticker[i].m_pos==1) {
					if(sticker[i].m_bm!=null) {
						canvas.drawBitmap(sticker[i].m_bm, (bm.getWidth()- sticker[i].m_bm.getWidth())/2, 0,paint);
					}
				}else if(sticker[i].m_pos==2) {
					if(sticker[i].m_bm!=null) {
						canvas.drawBitmap(sticker[i].m_bm, bm.getWidth() - sticker[i].m_bm.getWidth(), 0,paint);
					}				
				}else if(sticker[i].m_pos==3) {
					if(sticker[i].m_bm!=null) {
						canvas.drawBitmap(sticker[i].m_bm, 0, (bm.getHeight()-sticker[i].m_bm.getHeight())/2,paint);				
					}
				}else if(sticker[i].m_pos==4) {
					if(sticker[i].m_bm!=null) {
						// Integer halves centre the sticker. Example: base 720x960 and sticker
						// 200x100 give (260, 430). A sticker larger than the base gets a negative
						// offset and is cropped.
						canvas.drawBitmap(sticker[i].m_bm, (bm.getWidth()- sticker[i].m_bm.getWidth())/2 , (bm.getHeight()-sticker[i].m_bm.getHeight())/2,paint);				
					}
				}else if(sticker[i].m_pos==5) {
					if(sticker[i].m_bm!=null) {
						canvas.drawBitmap(sticker[i].m_bm, bm.getWidth() - sticker[i].m_bm.getWidth(), (bm.getHeight()-sticker[i].m_bm.getHeight())/2,paint);			
					}
				}else if(sticker[i].m_pos==6) {
					if(sticker[i].m_bm!=null) {
						canvas.drawBitmap(sticker[i].m_bm, 0, bm.getHeight()-sticker[i].m_bm.getHeight(),paint);
					}				
				}else if(sticker[i].m_pos==7) {
					if(sticker[i].m_bm!=null) {
						canvas.drawBitmap(sticker[i].m_bm, (bm.getWidth() - sticker[i].m_bm.getWidth())/2, bm.getHeight()-sticker[i].m_bm.getHeight(),paint);				
					}
				}else if(sticker[i].m_pos==8) {
					if(sticker[i].m_bm!=null) {
						canvas.drawBitmap(sticker[i].m_bm, bm.getWidth() - sticker[i].m_bm.getWidth(), bm.getHeight()-sticker[i].m_bm.getHeight(),paint);		
					}
				}					
			}
		}		
		return output; 
	}
	/**
	 * Stretches the frame to the full display size, ignoring aspect ratio, then makes key-coloured
	 * pixels transparent.
	 */
	public static Bitmap getFrameBitmap(final Bitmap bmIn, WindowManager windowManager) {
		float scaleWidth = ((float) windowManager.getDefaultDisplay().getWidth()) / bmIn.getWidth();
		float scaleHeight = ((float) windowManager.getDefaultDisplay().getHeight()) / bmIn.getHeight();
		
		Matrix mat = new Matrix();
		mat.postScale(scaleWidth, scaleHeight);
		final Bitmap bmFrame = Bitmap.createBitmap(bmIn, 0, 0, bmIn.getWidth(), bmIn.getHeight(), mat, true);
		
		// Get all the pixels; every pixel whose MyColorUtil.getClosestColor() distance is <= DIFFERENCE is made transparent by clearing its alpha byte, then the modified pixels are put back into the bitmap
		int[] alphaPix = new int[bmFrame.getWidth()*bmFrame.getHeight()]; // 1 dimension array of pixels		
		bmFrame.getPixels(alphaPix, 0, bmFrame.getWidth(), 0, 0, bmFrame.getWidth(), bmFrame.getHeight()); // Get the pixels for all width and height of the image at offset 0 so basically an array of all the pixels in the image would be stored in alphaPix[]
		for(int j=0; j < alphaPix.length; j++) {
			if(MyColorUtil.getClosestColor(alphaPix[j]) <= MyColorUtil.DIFFERENCE) {
				// Example: 0xFF336699 becomes 0x00336699. RGB is kept, and only alpha is cleared.
				alphaPix[j] = alphaPix[j] & 0x00FFFFFF; //Basically turn the Byte[3]=0x00 which makes it transparent and keep the rest of the color AARRGGBB
			}
		}		
		bmFrame.setPixels(alphaPix, 0, bmFrame.getWidth(), 0, 0, bmFrame.getWidth(), bmFrame.getHeight()); // Set the pixels mutated back into the image bitmap
		return bmFrame;
	}
	/**
	 * The frame is sampled over the same rectangle as the photo, so it is expected to match the
	 * photo's size. It is drawn second, so its opaque pixels cover the photo.
	 */
	public static Bitmap getFrameMergeBitmap(final Bitmap bitmap,final Bitmap frame) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawBitmap(bitmap, rect, rect, paint);			
		canvas.drawBitmap(frame, rect, rect, paint);
		return output;     	
	}
	/**
	 * Mask pattern shared by every shape below: draw the shape opaque, switch to SRC_IN so the
	 * photo survives only where the shape has alpha, then optionally tint. The full rectangle mask
	 * leaves the whole photo.
	 */
	public static Bitmap getRectBitmap(final Bitmap bitmap, boolean colorize, int colorName) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawRect(new RectF(rect), paint);
		// The xfermode must be set after the mask is drawn. Drawn under SRC_IN onto an empty
		// canvas, the mask itself would leave nothing.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			// SRC_ATOP paints colorName, an ARGB int, only over pixels that already have alpha, so
			// the transparent area outside the mask stays transparent.
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     	
	}
	public static Bitmap getRoundRectBitmap(final Bitmap bitmap, boolean colorize, int colorName) {
		// The corner radius is a fixed 10 pixels at every bitmap size.
		final int radius=10;
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     	
	}
	
	public static Bitmap getTriangleRectBitmap(final Bitmap bitmap, boolean colorize, int colorName) {
		final int radius=10;
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
			
		Path path = new Path();
		// Each corner is cut by a 10 pixel diagonal. For 100x100 the top edge runs from (10,0) to
		// (90,0).
		path.moveTo(0, radius);
		path.lineTo(radius, 0); //top left
		path.lineTo(bitmap.getWidth()-radius, 0); //top right
		path.lineTo(bitmap.getWidth(), radius);
		path.lineTo(bitmap.getWidth(), bitmap.getHeight()-radius); //bottom right
		path.lineTo(bitmap.getWidth()-radius, bitmap.getHeight());
		path.lineTo(radius, bitmap.getHeight()); //bottom left
		path.lineTo(0, bitmap.getHeight()-radius);
		path.lineTo(0, radius);
		path.close();
		canvas.drawPath(path,paint);		
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     	
	}
	
	public static Bitmap getCircleBitmap(final Bitmap bitmap, boolean colorize, int colorName) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		// radius is half of the smaller side
		if(bitmap.getHeight() < bitmap.getWidth()) {
			// The radius is half the smaller side, centred. Example: 301x200 gives centre
			// (150,100) and radius 100.
			canvas.drawCircle(bitmap.getWidth()/2, bitmap.getHeight()/2, bitmap.getHeight()/2, paint); 
		}else {
			canvas.drawCircle(bitmap.getWidth()/2, bitmap.getHeight()/2, bitmap.getWidth()/2, paint);			
		}	
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     	
	}
	public static Bitmap getOvalBitmap(final Bitmap bitmap, boolean colorize, int colorName) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The ellipse touches all four edges, so only the corners become transparent.
		canvas.drawOval(new RectF(rect), paint);
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     	
	}
	public static Bitmap getDiamondBitmap(final Bitmap bitmap, boolean colorize, int colorName) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		/* Suppose : width W height H 
		 * Path {
		 * 		L,0,H/2
		 * 		L,W/2,0
		 * 		L,W,H/2
		 * 		L,W/2,H
		 *      L,0,H/2
		 *      Z
		 * }
		 */
		Path path = new Path();
		// Vertices sit at edge midpoints. Example: 400x300 gives (0,150), (200,0), (400,150),
		// (200,300).
		path.moveTo(0, bitmap.getHeight()/2);
		path.lineTo(bitmap.getWidth()/2, 0); //Top center
		path.lineTo(bitmap.getWidth(), bitmap.getHeight()/2); //Right center
		path.lineTo(bitmap.getWidth()/2, bitmap.getHeight()); //Bottom Center
		path.lineTo(0, bitmap.getHeight()/2);
		path.close();
		canvas.drawPath(path,paint);		
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     	
	}
	public static Bitmap getCylinderBitmap(final Bitmap bitmap, boolean colorize, int colorName) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		/* Suppose : width W height H 
		 * Landscape {
		 * 		M,W/6,H
		 * 		Q,-W/6,H/2,W/6,0
		 * 		L,5W/6,0
		 * 		Q,7W/6,H/2,5W/6,H
		 * 		L,W/6,H
		 * }
		 */
		/* Suppose : width W height H 
		 * Portrait {
		 * 		M,0,H/6
		 * 		Q,W/2,-H/6,W,H/6
		 * 		L,W,H-H/6
		 * 		Q,W/2,H+H/6,0,H-H/6
		 * 		L,0,H/6
		 * }
		 */
		Path path = new Path();
		if(bitmap.getHeight() < bitmap.getWidth()) {
			// Integer division truncates before Math.round, e.g. width 1000 gives 166. The control
			// point at -rectWidth makes the side curve reach x=0 at mid height.
			int rectWidth = Math.round(bitmap.getWidth()/6);
			path.moveTo(rectWidth, bitmap.getHeight()); // begin bottom left				
			path.quadTo(-rectWidth,bitmap.getHeight()/2, rectWidth, 0); //top left
			path.lineTo(bitmap.getWidth()-rectWidth, 0); //top right
			path.quadTo(bitmap.getWidth()+rectWidth,bitmap.getHeight()/2,  bitmap.getWidth()-rectWidth, bitmap.getHeight()); //bottom right
			path.lineTo(rectWidth, bitmap.getHeight()); //bottom left
		}else {
			// Square bitmaps take this branch. The top and bottom curves reach y=0 and y=H at mid
			// width.
			int rectHeight = Math.round(bitmap.getHeight()/6);
			path.moveTo(0,rectHeight); // begin left top				
			path.quadTo(bitmap.getWidth()/2, -rectHeight, bitmap.getWidth(),  rectHeight); //right top
			path.lineTo(bitmap.getWidth(), bitmap.getHeight()-rectHeight); //right bottom
			path.quadTo(bitmap.getWidth()/2, bitmap.getHeight()+rectHeight, 0,  bitmap.getHeight()-rectHeight); //left bottom
			path.lineTo(0, rectHeight); //Left top
		}
		path.close();
		canvas.drawPath(path,paint);		
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     			
	}
	public static Bitmap getConeBitmap(final Bitmap bitmap, boolean colorize, int colorName) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		/* Suppose : width W height H, r = H/4 (portrait) or H/3 (landscape)
		 * Portrait or Landscape {
		 * 		M,0,r
		 * 		Q,W/2,-r,W,r
		 * 		M,0,r
		 * 		L, W/2,H
		 * 		L, W,r
		 * }
		 */
		Path path = new Path();
		int rectHeight=0;
		if(bitmap.getHeight() > bitmap.getWidth()) {			
			// Integer division truncates before Math.round sees the value, e.g. height 1001 gives
			// r=250. Portrait uses H/4; landscape and square use H/3. The arc's control point at
			// -r makes its apex touch y=0.
			rectHeight=Math.round(bitmap.getHeight()/4);
			path.moveTo(0, rectHeight); 				
			path.quadTo(bitmap.getWidth()/2, -rectHeight, bitmap.getWidth(),  rectHeight); //top right
			// moveTo starts a second contour. The open arc before it is filled as if closed along
			// its chord y=r. The triangle below shares that chord without overlapping, so together
			// they fill the cone.
			path.moveTo(0, rectHeight); 					
			path.lineTo(bitmap.getWidth()/2, bitmap.getHeight()); //bottom center
			path.lineTo(bitmap.getWidth(), rectHeight); //top right
		}else {
			rectHeight=Math.round(bitmap.getHeight()/3);
			path.moveTo(0, rectHeight); 				
			path.quadTo(bitmap.getWidth()/2, -rectHeight, bitmap.getWidth(),  rectHeight); //top right
			path.moveTo(0, rectHeight); 					
			path.lineTo(bitmap.getWidth()/2, bitmap.getHeight()); //bottom center
			path.lineTo(bitmap.getWidth(), rectHeight); //top right
		}	
		path.close();
		canvas.drawPath(path,paint);		
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     
	}
	public static Bitmap getKiteBitmap(final Bitmap bitmap, boolean colorize, int colorName) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		/* Suppose : width W height H 
		 * Portrait or Landscape {
		 * 		M, W/2,0
		 * 		L,0,h/3
		 * 		L,W/2,H
		 * 		L,W,h/3
		 * 		L, W/2,0
		 * }
		 */
		Path path = new Path();
		// The widest point is at one third of the height. Example: height 900 puts the side
		// vertices at y=300.
		int startHeight = Math.round(bitmap.getHeight()/3);
		path.moveTo(bitmap.getWidth()/2, 0); // begin                                                                                                                       
		path.lineTo(0,startHeight); //left
		path.lineTo(bitmap.getWidth()/2, bitmap.getHeight()); //bottom
		path.lineTo(bitmap.getWidth(), startHeight); //right
		path.lineTo(bitmap.getWidth()/2, 0); //top
		path.close(); 
		canvas.drawPath(path,paint);		
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     		
	}
	public static Bitmap getParallelogramBitmap(final Bitmap bitmap, int orient, boolean colorize, int colorName) {  		
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		/* Suppose : width W height H 
		 * Landscape {
		 * 		0 (lean right) = M,W/5,0 L,W,0 L,4W/5,H L,0,H L,W/5,0
		 * 		1 (lean left)  = M,0,0,L,4W/5,0 L,W,H L,W/5,H L,0,0
		 * }
		 */
		/* Suppose : width W height H 
		 * Portrait {
		 * 		0 (lean right) = M,0,0,L,W,h/5 L, W,H,L 0,H-h/5,L 0,0 
		 * 		1 (lean left)  = M,0,h/5,L W,0,L W,H-h/5, L 0,H,L 0,h/5
		 * }
		 */
		Path path = new Path();
		// Square bitmaps take the portrait branch. Any orient other than 0 gives the second lean.
		if(bitmap.getHeight() < bitmap.getWidth()) {
			// Example: width 1000 gives leanWidth 200, so the top edge runs from x=200 to x=1000.
			int leanWidth = Math.round(bitmap.getWidth()/5);
			if(orient==0) {
				path.moveTo(leanWidth, 0); // begin                                                                                                                       				
				path.lineTo(bitmap.getWidth(), 0); //top right
				path.lineTo(bitmap.getWidth()-leanWidth,bitmap.getHeight()); //bottom right
				path.lineTo(0, bitmap.getHeight()); //bottom left
				path.lineTo(leanWidth, 0); //top left
				path.close(); 
			}else {
				path.moveTo(0, 0); // begin	                                                                                                                       
				path.lineTo(bitmap.getWidth()-leanWidth, 0); //top right
				path.lineTo(bitmap.getWidth(),bitmap.getHeight()); //bottom right
				path.lineTo(leanWidth, bitmap.getHeight()); //bottom left
				path.lineTo(0, 0); //top left
				path.close();
			}
		}else {
			int leanWidth = Math.round(bitmap.getHeight()/5);
			if(orient==0) {
				path.moveTo(0, 0); // begin                                                                                                                       								
				path.lineTo(bitmap.getWidth(), leanWidth); //top right
				path.lineTo(bitmap.getWidth(),bitmap.getHeight()); //bottom right
				path.lineTo(0, bitmap.getHeight()-leanWidth); //bottom left
				path.lineTo(0, 0); //top left
				path.close(); 
			}else {
				path.moveTo(0, leanWidth); // begin	                                                                                                                       								
				path.lineTo(bitmap.getWidth(), 0); //top right
				path.lineTo(bitmap.getWidth(),bitmap.getHeight()-leanWidth); //bottom right
				path.lineTo(0, bitmap.getHeight()); //bottom left
				path.lineTo(0, leanWidth); //top left
				path.close();
			}
		}	
		canvas.drawPath(path,paint);		
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     	
	}
	public static Bitmap getTrapeziumBitmap(final Bitmap bitmap, int style, boolean colorize, int colorName) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		/* Suppose : width W height H 
		 * Landscape (smaller top)  {
		 * 		M,W/3,0 L,3W/4,0 L,W,H L,0,H L,W/3,0	
		 * Landscape (smaller bottom) {
		 * 		M,0,0 L,W,H L,3W/4,H L,W/3,H L,0,0
		 * }
		 */
		/* Suppose : width W height H 
		 * Portrait (smaller top) {
		 * 		M,0,h/3 L,W,0 L,W,H L,0,H-h/4 L,0,h/3 
		 * Portrait (smaller bottom) {
		 * 		M,0,0 L W,H/3 L,W,H-h/4 L,0,H L,0,0
		 * }
		 */
		Path path = new Path();
		if(bitmap.getHeight() < bitmap.getWidth()) {
			// The two offsets differ: width 1200 gives top-edge insets of 400 on the left and 300
			// on the right.
			int firstOffset = Math.round(bitmap.getWidth()/3);
			int secondOffset = Math.round(bitmap.getWidth()/4);
			if(style==0) {
				path.moveTo(firstOffset, 0); // begin                                                                                                                       
				path.lineTo(bitmap.getWidth()-secondOffset, 0); //top right
				path.lineTo(bitmap.getWidth(), bitmap.getHeight()); //bottom right
				path.lineTo(0, bitmap.getHeight()); //bottom left
				path.lineTo(firstOffset, 0); //top left		
			}else {
				path.moveTo(0, 0); // begin                                                                                                                       
				path.lineTo(bitmap.getWidth(), bitmap.getHeight()); //bottom right
				path.lineTo(bitmap.getWidth()-secondOffset,bitmap.getHeight());
				path.lineTo(firstOffset,  bitmap.getHeight());
				path.lineTo(0, 0); //top left		
			}
		}else {
			// Square bitmaps land here. Example: height 1200 gives 400 and 300.
			int firstOffset = Math.round(bitmap.getHeight()/3);
			int secondOffset = Math.round(bitmap.getHeight()/4);
			if(style==0) {
				path.moveTo(0, firstOffset); // begin                                                                                                                       
				path.lineTo(bitmap.getWidth(), 0); //top right
				path.lineTo(bitmap.getWidth(),bitmap.getHeight()); //bottom right
				path.lineTo(0, bitmap.getHeight()-secondOffset); //bottom left
				path.lineTo(0, firstOffset); //top left		
			}else {
				path.moveTo(0, 0); // begin                                                                                                                       
				path.lineTo(bitmap.getWidth(), firstOffset); //top right
				path.lineTo(bitmap.getWidth(),bitmap.getHeight()-secondOffset); //bottom right
				path.lineTo(0,  bitmap.getHeight()); //bottom left
				path.lineTo(0, 0); //top left		
			}
		}
		path.close();
		canvas.drawPath(path,paint);		
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     
	}
	public static Bitmap getPentagonBitmap(final Bitmap bitmap, boolean colorize, int colorName) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true); 
		/* Suppose : width W height H 
		 * Portrait or Landscape {
		 * 		M,0,H/2  L,W/2,0 L,W,H/2 L,3W/4,H L,W/4,H L,0,H/2
		 * }
		 */
		Path path = new Path();
		
		// The side vertices are at half height, and the bottom edge spans W/4 to W-W/4.
		int startHeight = Math.round(bitmap.getHeight()/2);
		int wid = Math.round(bitmap.getWidth()/4);
		path.moveTo(0, startHeight); // begin                                                                                                                       
		path.lineTo(bitmap.getWidth()/2, 0); //top center
		path.lineTo(bitmap.getWidth(), startHeight); //middle right
		path.lineTo(bitmap.getWidth()-wid, bitmap.getHeight()); //bottom right
		path.lineTo(wid, bitmap.getHeight()); //bottom left
		path.lineTo(0, startHeight); //middle left		
				
		path.close(); 
		canvas.drawPath(path,paint);		
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     	
	}
	public static Bitmap getHexagonBitmap(final Bitmap bitmap, boolean colorize, int colorName) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		/* Suppose : width W height H 
		 * Portrait/Landscape {
		 * 		M,0,H/3 L,W/2,0 L,W,H/3 L,W,2H/3 L,W/2,H L,0,2H/3 L,0,H/3
		 * }
		 */
		Path path = new Path();
		
		// The vertical sides run from H/3 to H-H/3. Example: height 900 gives 300 to 600.
		int startHeight = Math.round(bitmap.getHeight()/3);
		path.moveTo(0, startHeight); // begin                                                                                                                       
		path.lineTo(bitmap.getWidth()/2, 0); //top center
		path.lineTo(bitmap.getWidth(), startHeight); //top right
		path.lineTo(bitmap.getWidth(), bitmap.getHeight()-startHeight); //bottom right
		path.lineTo(bitmap.getWidth()/2, bitmap.getHeight()); //bottom center
		path.lineTo(0, bitmap.getHeight()-startHeight); //bottom left
		path.lineTo(0, startHeight); //top left		
			
		path.close(); 
		canvas.drawPath(path,paint);		
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     	
	}
	public static Bitmap getOctagonBitmap(final Bitmap bitmap, boolean colorize, int colorName) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		/* Suppose : width W height H 
		 * Portrait/Landscape {
		 * 		M,0,H/3 L,W/4,0 L,3W/4,0 L,W,H/3 L,W,2H/3 L,3W/4,H L,W/4,H L,0,2H/3 L,0,H/3
		 * }
		 */
		Path path = new Path();
		
		// Corners are cut W/4 across and H/3 down, so cuts are uneven unless those match.
		int startHeight = Math.round(bitmap.getHeight()/3);
		int startWidth = Math.round(bitmap.getWidth()/4);
		path.moveTo(0, startHeight); // begin                                                                                                                       
		path.lineTo(startWidth, 0); //top left
		path.lineTo(bitmap.getWidth()-startWidth, 0); //top right
		path.lineTo(bitmap.getWidth(), startHeight); //top far right
		path.lineTo(bitmap.getWidth(), bitmap.getHeight()-startHeight); //bottom far right
		path.lineTo(bitmap.getWidth()-startWidth, bitmap.getHeight()); //bottom right
		path.lineTo(startWidth, bitmap.getHeight()); //bottom left
		path.lineTo(0, bitmap.getHeight()-startHeight); //bottom far left
		path.lineTo(0, startHeight); //top far left		
			
		path.close(); 
		canvas.drawPath(path,paint);		
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     	
	}
	public static Bitmap getHeartBitmap(final Bitmap bitmap, boolean colorize, int colorName) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		/* Suppose : width W height H 
		 * Portrait/Landscape {
		 * 		M,0,0 Q,W/4,-h/4,W/2,0 Q,3W/4,-h/4,W,0 Q,W,W/2H,W/2,H  Q,0,W/2H,0,0
		 * }
		 */
		Path path = new Path();	
		
		//the start and end points are inset by 5px from the left and right edges
		int midHeight=0; 
		// midHeight is H/4 for portrait and H/3 otherwise. Each lobe's control point at -midHeight
		// makes the lobe top touch y=0.
		int startWidth = Math.round(bitmap.getWidth()/4);
		if(bitmap.getHeight() > bitmap.getWidth()) {
			midHeight = Math.round(bitmap.getHeight()/4);	
			path.moveTo(5, midHeight); // begin
			path.quadTo(startWidth,-midHeight, bitmap.getWidth()/2,  midHeight); //left top heart bottom line
			path.quadTo(bitmap.getWidth()-startWidth,-midHeight, bitmap.getWidth()-5,  midHeight); //right top heart bottom line
			// The 80 pixel control offsets are absolute, so the lower curves bulge the same number
			// of pixels at any bitmap size.
			path.quadTo(bitmap.getWidth()-startWidth+80, midHeight*2+80, bitmap.getWidth()/2, bitmap.getHeight()); //right bottom heart bottom line
			path.quadTo(startWidth-80, midHeight*2+80, 5, midHeight); //left bottom heart bottom line
		}else {
			midHeight = Math.round(bitmap.getHeight()/3);	
			path.moveTo(5, midHeight); // begin
			path.quadTo(startWidth,-midHeight, bitmap.getWidth()/2,  midHeight); //left top heart bottom line
			path.quadTo(bitmap.getWidth()-startWidth,-midHeight, bitmap.getWidth()-5,  midHeight); //right top heart bottom line
			path.quadTo(bitmap.getWidth()-startWidth+80, midHeight*2+80, bitmap.getWidth()/2, bitmap.getHeight()); //right bottom heart bottom line
			path.quadTo(startWidth-80, midHeight*2+80, 5, midHeight); //left bottom heart bottom line
	    }
				
		path.close(); 
		canvas.drawPath(path,paint);		
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     	
	}
	public static Bitmap getStarBitmap(final Bitmap bitmap, boolean colorize, int colorName) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		/* Suppose : width W height H 
		 * Portrait/Landscape {
		 * 		M,0,H/3 L,W,H/3 L,0,H L,W/2,0 L,W,H L,0,H/3
		 * }
		 */
		Path path = new Path();
		// The five points are joined as a self-intersecting pentagram. Under the default winding
		// fill the inner pentagon has winding number 2 and is filled too, so the star is solid,
		// not hollow.
		int startHeight = Math.round(bitmap.getHeight()/3);	
		path.moveTo(0, startHeight); // begin
		path.lineTo(bitmap.getWidth(), startHeight); //top right
		path.lineTo(0, bitmap.getHeight()); //bottom left
		path.lineTo(bitmap.getWidth()/2, 0); //top center
		path.lineTo(bitmap.getWidth(), bitmap.getHeight()); //bottom right
		path.lineTo(0, startHeight); //top left		
			
		path.close(); 
		canvas.drawPath(path,paint);		
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     	
	}
	public static Bitmap getCustomShape1Bitmap(final Bitmap bitmap, boolean colorize, int colorName) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		/* Suppose : width W height H 
		 * Portrait/Landscape {
		 * 		M,0,0 Q,W/2,h/5,W,0 Q,4W/5,H/2,W,H Q,W/2,4H/5,0,H Q,W/5,H/2,0,0
		 * }
		 */
		Path path = new Path();
		// Every side bows inward by half its control offset. Example: height 1000 gives rectHeight
		// 200, and the top edge sags to y=100 at mid width.
		int rectWidth = Math.round(bitmap.getWidth()/5);
		int rectHeight = Math.round(bitmap.getHeight()/5);
		path.moveTo(0,0);
		path.quadTo(bitmap.getWidth()/2, rectHeight, bitmap.getWidth(), 0); //top heart bottom line
		path.quadTo(bitmap.getWidth()-rectWidth, bitmap.getHeight()/2, bitmap.getWidth(), bitmap.getHeight()); //right heart bottom line
		path.quadTo(bitmap.getWidth()/2, bitmap.getHeight()-rectHeight, 0, bitmap.getHeight()); //bottom heart bottom line
		path.quadTo(rectWidth, bitmap.getHeight()/2, 0, 0);	//left heart bottom line
		path.close(); 
		canvas.drawPath(path,paint);		
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     	
	}
	public static Bitmap getCustomShape2Bitmap(final Bitmap bitmap, boolean colorize, int colorName) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		/* Suppose : width W height H 
		 * Portrait/Landscape {
		 * 		M,0,h/4 C,W/4,0,3W/4,h/4,W,0   Q,3W/4,H/2,W,3H/4 C,3W/4,H,W/4,3H/4,0,H Q,W/4,H/2,0,h/4
		 * }
		 */
		Path path = new Path();
		// Corners sit at (0,H/4), (W,0), (W,3H/4) and (0,H). The curves between them bow inward by
		// about a quarter of the size.
		int startHeight = Math.round(bitmap.getHeight()/4);
		int startWidth = Math.round(bitmap.getWidth()/4);
		path.moveTo(0,startHeight);
		path.cubicTo(startWidth,0,bitmap.getWidth()-startWidth, startHeight, bitmap.getWidth(), 0); //top heart bottom line
		path.quadTo(bitmap.getWidth()-startWidth, bitmap.getHeight()/2,  bitmap.getWidth(), bitmap.getHeight()-startHeight); //right heart bottom line
		path.cubicTo(bitmap.getWidth()-startWidth, bitmap.getHeight(),startWidth, bitmap.getHeight()-startHeight,  0, bitmap.getHeight()); //bottom heart bottom line
		path.quadTo(startWidth, bitmap.getHeight()/2, 0, startHeight);	//left heart bottom line
		path.close(); 
		canvas.drawPath(path,paint);		
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     	
	}
	public static Bitmap getCustomShape3Bitmap(final Bitmap bitmap, boolean colorize, int colorName) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);		
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		/* Zigzag border, teeth 10px deep:
		 * offsetX teeth along the top and bottom edges, offsetY teeth along the right and left edges
		 * (10 each for portrait, 20 each for landscape)
		 */		
		Path path = new Path();
		path.moveTo(0,0);
		int offsetX, offsetY, d, d2, i;
		// Teeth are 10 pixels deep at any size. Odd steps sit inset by 10 and even steps on the
		// edge, so an even tooth count ends on the edge.
		if(bitmap.getHeight() > bitmap.getWidth()) {
			offsetX = 10;
		}else {
			offsetX = 20;
		}		
		// d is truncated, so the top teeth can end short of the right edge. Example: width 725 in
		// portrait gives d=72, so the last top point is x=720.
		d = Math.round(bitmap.getWidth()/offsetX);
		for(i = 1;i <= offsetX;i++) {
			path.lineTo(d*i, i%2==0 ? 0: 10);
		}
		if(bitmap.getHeight() > bitmap.getWidth()) {
			offsetY = 10;
		}else {
			offsetY = 20;
		}
		// The same truncation applies down the sides. Height 1005 in portrait gives d2=100, ending
		// at y=1000.
		d2 =  Math.round(bitmap.getHeight()/offsetY);
		for(i = 1;i <= offsetY;i++) {
			path.lineTo(i%2==0 ? bitmap.getWidth(): bitmap.getWidth()-10, d2*i);
		}
		for(i = 1;i <= offsetX;i++) {
			path.lineTo(bitmap.getWidth()-(d*i), i%2==0 ? bitmap.getHeight(): bitmap.getHeight()-10);
		}
		for(i = 1;i <= offsetY;i++) {
			path.lineTo(i%2==0 ? 0: 10, bitmap.getHeight()-(d2*i));
		}
		path.close(); 
		canvas.drawPath(path,paint);		
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if(colorize) {
			canvas.drawColor(colorName, Mode.SRC_ATOP); //works best with PorterDuffXfermode and for specific color only
		}
        return output;     	
	}
	
}
