/*
 * Scans a barcode with the ZXing CaptureActivity and saves a screen-sized JPEG of the scanned
 * image with text stamped on it. onCreate locks the screen to landscape, and init loads the setup
 * nodes from StampCameraStore, previews the date and GPS text, shows the camera icon, and in
 * landscape starts a scan at once. onActivityResult decodes the returned image bytes and previews
 * them. After 500 ms, writeData runs writePicture on an AsyncTask worker, and writePicture calls
 * resizeProcess to draw the image, date, barcode text, GPS text, stickers and frame onto a canvas
 * and write the file. When an image effect is set, the saved path is handed to TakenPictureEffect.
 * The setup nodes, m_barcodeBM and m_gpsText are set on the UI thread and read by that worker; the
 * store and location updates are released in onDestroy.
 */
package com.appspot.sohguanh.StampCameraAd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appspot.sohguanh.StampCameraAd.store.SetupInfo;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoDateFormat;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoGPS;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoImageEffect;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoImageFrame;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoSticker;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoTakePicIcon;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoText;
import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;
import com.appspot.sohguanh.StampCameraAd.utilities.MyBitmapUtil;
import com.google.zxing.client.android.CaptureActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import magick.DrawInfo;
import magick.ImageInfo;
import magick.MagickException;
import magick.MagickImage;
import magick.PixelPacket;

/**
 * Every scanner launch uses request code 0, and onActivityResult handles only that code.
 */
public class TakeBarcode extends Activity
{
	private Resources					m_resources;
	private ImageView					m_imgBarcode;
	private TextView					m_txtTopLeft;
	private TextView					m_txtTopCenter;
	private TextView					m_txtTopRight;
	private TextView					m_txtMidLeft;
	private TextView					m_txtMidCenter;
	private TextView					m_txtMidRight;
	private TextView					m_txtBottomLeft;
	private TextView					m_txtBottomCenter;
	private TextView					m_txtBottomRight;
	private ImageView					m_imgCameraTopLeft;
	private ImageView					m_imgCameraTopRight;
	private ImageView					m_imgCameraBottomLeft;
	private ImageView					m_imgCameraBottomRight;
	private SetupInfoDateFormat			m_nodeDateFormat;
	private SetupInfoText				m_nodeText;
	/**
	 * SCAN_RESULT text of the latest scan. It is shown in the preview and drawn on the saved
	 * picture using m_nodeText's placement.
	 */
	private String						m_barcodeContents;
	/**
	 * Encoded image bytes from the latest scan. writeData passes them on, but writePicture only
	 * checks that they are non-empty.
	 */
	private byte[]						m_barcodeBytes;
	/**
	 * Mutable ARGB_8888 copy of the scan image, owned by this activity. It is recycled before the
	 * next scan replaces it, and resizeProcess centres it on the saved picture.
	 */
	private Bitmap						m_barcodeBM;		
	private SetupInfoGPS				m_nodeGPS;
	private SetupInfoImageEffect		m_nodeImageEffect;
	private SetupInfoSticker			m_nodeSticker;		
	private SetupInfoImageFrame			m_nodeImageFrame;	
	private SetupInfoTakePicIcon		m_nodeTakePicIcon;	
	/**
	 * Shown while a save runs; onPostExecute cancels it and onDestroy dismisses it.
	 */
	private ProgressDialog				m_progressDialog;
	private LocationManager				m_locationManager;
	private LocationListener			m_locationListener;
	/**
	 * Stays null when GPS is off in the setup, and is "" while no location is known. It is written
	 * on the UI thread and read by resizeProcess on the save worker, and each read sits behind the
	 * m_nodeGPS.m_enabled check.
	 */
	private String						m_gpsText;
	
	private StampCameraStore getStore()
	{
		// Makes a new store when none exists or the current one has been closed, so a caller never
		// gets a closed store back.
		if (m_store == null || !m_store.isOpen()) 
		{
			m_store = new StampCameraStore(this);
		}
	
		return m_store;
	}
	private StampCameraStore m_store;

    //This method will be called to release resources
    private void cleanUp()
    {
    	if (m_store != null)
    	{
    		m_store.close();
    	}
    	
    	// m_nodeGPS is read here, so cleanUp depends on init having loaded it. Updates are removed
    	// only under the same enabled condition that made init create the manager and the
    	// listener.
    	if (m_nodeGPS.m_enabled)
    	{	
    		if (m_locationManager != null)
    		{
    			m_locationManager.removeUpdates(m_locationListener);
    		}
    	}
    }

	private boolean canGetExternalStorageWrite()
	{
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;

		// Only MEDIA_MOUNTED counts as writable; read-only media and every other state return
		// false, and writePicture then gives up before touching any file.
		if (Environment.MEDIA_MOUNTED.equals(state)) 
		{
			// We can read and write the media
			mExternalStorageAvailable = true;
		} 
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
		{
			// We can only read the media
			mExternalStorageAvailable = false;
		} 
		else 
		{
			// Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
			mExternalStorageAvailable = false;
		}

		return mExternalStorageAvailable;
	}      
	
	private String getFont()
	{
		// Keeps the stored font path only if it is non-empty and names an existing file. Otherwise
		// MyBitmapUtil.getFont supplies a path, which is stored for the next call. A stored path
		// is checked for existence only.
		String myFontPath = getStore().getFromFontPath();
		if (myFontPath == null || "".equalsIgnoreCase(myFontPath))
		{
			myFontPath = MyBitmapUtil.getFont();
			getStore().putToFontPath(myFontPath);
		}
		else
		{
			File file = new File(myFontPath);
			
			if (!file.exists())
			{
				myFontPath = MyBitmapUtil.getFont();
				getStore().putToFontPath(myFontPath);
			}
		}	
		
		return myFontPath;
	}


	/**
	 * Draws text onto the MagickImage using a gravity primitive chosen from node.m_textPlacement,
	 * on the same 0 to 8 grid as writeOnCanvas. A placement outside that range sets no primitive
	 * before drawImage. A MagickException is printed and swallowed, so the caller carries on.
	 */
	private void writeOnImageMagick(SetupInfo node, MagickImage image, ImageInfo imageInfo, String text, String filename, int textSizeFactor)
	{
        int textPlacement = node.m_textPlacement;

        try
        {
            DrawInfo drawInfo;

            int color = node.m_textColor;
            // Splits the packed 0xRRGGBB text colour into 8-bit channels; the alpha byte is
            // dropped.
            int colorRed = (color >> 16) & 0xFF;
            int colorGreen = (color >> 8) & 0xFF;
            int colorBlue = (color) & 0xFF;

            // Multiplying by 257 maps each 0..255 channel onto 0..65535: 255*257 = 65535 and
            // 128*257 = 32896.
            PixelPacket pixelColor = new PixelPacket(colorRed * 257, colorGreen * 257, colorBlue * 257, 0);
            drawInfo = new DrawInfo(imageInfo);

            drawInfo.setTextAntialias(true);
            drawInfo.setFont(getFont());
            drawInfo.setPointsize(node.m_textSize);
            drawInfo.setFill(pixelColor);
            // Fill and stroke share the colour, so the 2-pixel stroke thickens each glyph in the
            // same colour.
            drawInfo.setStroke(pixelColor);
            drawInfo.setStrokeAntialias(true);
            drawInfo.setStrokeWidth(2);

            // Placements run row by row: 0 to 2 top, 3 to 5 middle, 6 to 8 bottom, each as left,
            // centre, right. The 0,0 offset puts the text against the gravity edge.
            if (textPlacement == 0)
            {
                drawInfo.setPrimitive("gravity NorthWest text 0,0 '" + text + "'");
            }
            else if (textPlacement == 1)
            {
                drawInfo.setPrimitive("gravity North text 0,0 '" + text + "'");
            }
            else if (textPlacement == 2)
            {
                drawInfo.setPrimitive("gravity NorthEast text 0,0 '" + text + "'");
            }
            else if (textPlacement == 3)
            {
                drawInfo.setPrimitive("gravity West text 0,0 '" + text + "'");
            }
            else if (textPlacement == 4)
            {
                drawInfo.setPrimitive("gravity Center text 0,0 '" + text + "'");
            }
            else if (textPlacement == 5)
            {
                drawInfo.setPrimitive("gravity East text 0,0 '" + text + "'");
            }
            else if (textPlacement == 6)
            {
                drawInfo.setPrimitive("gravity SouthWest text 0,0 '" + text + "'");
            }
            else if (textPlacement == 7)
            {
                drawInfo.setPrimitive("gravity South text 0,0 '" + text + "'");
            }
            else if (textPlacement == 8)
            {
                drawInfo.setPrimitive("gravity SouthEast text 0,0 '" + text + "'");
            }

            image.drawImage(drawInfo);
        }
        catch (MagickException e)
        {
            System.out.println(e.getMessage());
        }

	}
	
	/**
	 * Loads the file with ImageMagick, undoes its EXIF orientation, stamps the date, barcode text
	 * and GPS text, and writes the image out through imageInfo. A MagickException in any step is
	 * printed and ends the method before the write.
	 */
	private void imageMagickProcess(String filename, File path)
	{
        MagickImage image = null;
        ImageInfo imageInfo = null;

        try
        {
        	BitmapFactory.Options myOptions = new BitmapFactory.Options();
        	// A bounds-only decode reads the size without allocating pixels. For a file it cannot
        	// read, outWidth and outHeight stay -1.
        	myOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filename, myOptions);
            final int imageWidth = myOptions.outWidth;
            final int imageHeight = myOptions.outHeight;
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Screen-to-image ratios are rounded up. A 1280x720 screen and a 2560x1920 image give
            // ceil(0.5) = 1 and ceil(0.375) = 1, so scaleFactor is 1.
            int scaleWidth = (int) Math.ceil((double)metrics.widthPixels / (double)imageWidth);		
            int scaleHeight = (int) Math.ceil((double)metrics.heightPixels / (double)imageHeight);		
            int scaleFactor = Math.min(scaleWidth, scaleHeight);
            // A failed bounds decode gives -1 sizes and so negative ratios, for example ceil(1280
            // / -1) = -1280. Any such value is replaced by 2.
            if (scaleFactor <= 0)
            {	
            	scaleFactor = 2;
            }
            imageInfo = new ImageInfo(filename);
            image = new MagickImage(imageInfo);
            
            String exifOrientation = MyBitmapUtil.getExifOrientation(filename);
            
            // Orientation 1 is adjusted using the device state. In portrait the image turns 90
            // degrees for the back camera and -90 for the front camera; in landscape it is left as
            // it is.
            if ("1".equals(exifOrientation))
            {	
            	int cameraOrientation = getResources().getConfiguration().orientation;
            	boolean faceBack = false;
            	if ("Face back".equals(getStore().getCameraFace()))
            	{	
            		faceBack = true;
            	}
            	
            	if (faceBack && cameraOrientation == Configuration.ORIENTATION_PORTRAIT)
            	{	
            		image = image.rotateImage(90);
            	}	
            	else if (!faceBack && cameraOrientation == Configuration.ORIENTATION_PORTRAIT)
            	{	
            		image = image.rotateImage(-90);
            	}	
            	//default Configuration.ORIENTATION_LANDSCAPE - no picture rotation needed
            }	
            else if ("2".equals(exifOrientation))
            {
            	// Values 2 to 8 follow the EXIF orientation codes. Flop mirrors left to right,
            	// flip mirrors top to bottom, and 5 and 7 combine a quarter turn with a mirror.
            	image = image.flopImage();
            }	
            else if ("3".equals(exifOrientation))
            {
            	image = image.rotateImage(180);
            }	
            else if ("4".equals(exifOrientation))
            {
            	image = image.flipImage();
            }	
            else if ("5".equals(exifOrientation))
            {
            	image = image.rotateImage(90).flopImage();
            }	
            else if ("6".equals(exifOrientation))
            {
            	image = image.rotateImage(90);
            }	
            else if ("7".equals(exifOrientation))
            {
            	image = image.rotateImage(-90).flopImage();
            }	
            else if ("8".equals(exifOrientation))
            {
            	image = image.rotateImage(-90);
            }	
            
            // An empty pattern turns the date stamp off. An invalid pattern throws
            // IllegalArgumentException, which leaves sampleDate empty, and that empty text is
            // still drawn.
            if (!"".equalsIgnoreCase(m_nodeDateFormat.m_dateFormat))
			{
            	String sampleDate = "";
            	
            	try
				{
            		SimpleDateFormat sdf = new SimpleDateFormat(m_nodeDateFormat.m_dateFormat, Locale.getDefault());
                	sampleDate = sdf.format(new Date()).toString();
				}
				catch (IllegalArgumentException e)
				{}	
				writeOnImageMagick(m_nodeDateFormat, image, imageInfo, sampleDate, filename, scaleFactor);
			} 
            
            writeOnImageMagick(m_nodeText, image, imageInfo, m_barcodeContents, filename, scaleFactor);
            
            // The enabled check comes first because m_gpsText stays null when GPS is off; an empty
            // text means no fix has arrived yet.
            if (m_nodeGPS.m_enabled && !"".equalsIgnoreCase(m_gpsText))
            {	
            	writeOnImageMagick(m_nodeGPS, image, imageInfo, m_gpsText, filename, scaleFactor);
            }
            
            // Writes the stamped image through imageInfo, which was built from filename.
            image.writeImage(imageInfo);
        }
        catch (MagickException e)
        {
            System.out.println(e.getMessage());
        }
	}
	
	/**
	 * Draws text on the canvas at one of nine spots chosen by node.m_textPlacement (0 to 8,
	 * top-left to bottom-right, row by row); any other value draws nothing. m_textSize goes to
	 * Paint, which takes it as pixels.
	 */
	private void writeOnCanvas(SetupInfo node, Canvas canvas, Bitmap bm, String text)
	{
        int textPlacement = node.m_textPlacement;
        Paint myPaint = new Paint();
        myPaint.setAntiAlias(true);
        myPaint.setColor(node.m_textColor);
        myPaint.setTextSize(node.m_textSize);
        // LIGHTEN keeps, per channel, the lighter of the text colour and the pixel beneath, so
        // dark text over a light area barely changes it.
        myPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        
        float textWidth = myPaint.measureText(text);
        
        // The top row puts the baseline at -ascent, because ascent is negative, so the glyph tops
        // touch the edge. For example, ascent -30 gives a baseline at y = 30.
        if (textPlacement == 0)
        {
        	canvas.drawText(text, 0, -myPaint.ascent(), myPaint);
        }
        else if (textPlacement == 1)
        {
        	canvas.drawText(text, (bm.getWidth()-textWidth)/2, -myPaint.ascent(), myPaint);	
        }
        else if (textPlacement == 2)
        {
        	canvas.drawText(text, bm.getWidth()-textWidth, -myPaint.ascent(), myPaint);
        }
        else if (textPlacement == 3)
        {
        	// (height - ascent) / 2 puts the baseline half the ascent below the centre, so the
        	// glyphs straddle the middle. Height 720 and ascent -30 give y = 375.
        	canvas.drawText(text, 0, (bm.getHeight()-myPaint.ascent())/2, myPaint);	
        }
        else if (textPlacement == 4)
        {
        	canvas.drawText(text, (bm.getWidth()-textWidth)/2, (bm.getHeight()-myPaint.ascent())/2, myPaint);	
        }
        else if (textPlacement == 5)
        {
        	canvas.drawText(text, bm.getWidth()-textWidth, (bm.getHeight()-myPaint.ascent())/2, myPaint);	
        }
        else if (textPlacement == 6)
        {
        	// The bottom row raises the baseline by the descent, so descenders stay inside the
        	// bitmap.
        	canvas.drawText(text, 0, bm.getHeight()-myPaint.descent(), myPaint);
        }
        else if (textPlacement == 7)
        {
        	canvas.drawText(text, (bm.getWidth()-textWidth)/2, bm.getHeight()-myPaint.descent(), myPaint);	
        }
        else if (textPlacement == 8)
        {
        	canvas.drawText(text, bm.getWidth()-textWidth, bm.getHeight()-myPaint.descent(), myPaint);	
        }
	}
	/**
	 * Builds a new screen-sized bitmap and draws onto it in order: the centred scan image, date,
	 * barcode text, GPS text, stickers and frame, so later layers cover earlier ones. It then
	 * writes the bitmap to path as JPEG at quality 100. Returns true only when the file was
	 * opened, written and closed.
	 */
	private boolean resizeProcess(String filename, File path)
	{
		
		int cameraOrientation = getResources().getConfiguration().orientation;
		boolean faceBack = false;
		if ("Face back".equals(getStore().getCameraFace()))
		{	
			faceBack = true;
		}

        Display display = getWindowManager().getDefaultDisplay(); 
        DisplayMetrics metricsB = new DisplayMetrics();
        display.getMetrics(metricsB);       

        // The saved size comes from the display, not from the scan image; a 1280x720 screen gives
        // a 1280x720 JPEG.
        int destWidth = metricsB.widthPixels;
        int destHeight = metricsB.heightPixels;
       
        Bitmap bm = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888); //0xAARRGGBB
        
        if (bm != null) 
        {
            Canvas canvas = new Canvas(bm);
            
            // A 400x300 scan image on a 1280x720 bitmap is drawn at (440, 210). Without a scan
            // image, only the stamps are drawn.
            if (m_barcodeBM != null)
            { 
           		//Center
           	  	canvas.drawBitmap(m_barcodeBM, ((bm.getWidth()-m_barcodeBM.getWidth())/2), ((bm.getHeight()-m_barcodeBM.getHeight())/2), null);
            }	
           
           	if (!"".equalsIgnoreCase(m_nodeDateFormat.m_dateFormat))
			{
           		String sampleDate = "";
            	
            	try
				{
            		SimpleDateFormat sdf = new SimpleDateFormat(m_nodeDateFormat.m_dateFormat, Locale.getDefault());
                	sampleDate = sdf.format(new Date()).toString();
				}
				catch (IllegalArgumentException e)
				{}	
				writeOnCanvas(m_nodeDateFormat, canvas, bm, sampleDate);
			} 
           	 
           	 // The barcode text is drawn on every save. The date is drawn before it, so when both
           	 // use the same placement they overlap.
           	 writeOnCanvas(m_nodeText, canvas, bm, m_barcodeContents);
           	
           	 if (m_nodeGPS.m_enabled && !"".equalsIgnoreCase(m_gpsText))
           	 {
           		writeOnCanvas(m_nodeGPS, canvas, bm, m_gpsText);  
           	 }
          	 
           	 // Stickers are used only when m_stickerTurnOn is exactly 1. A slot whose path is
           	 // empty or fails to decode is skipped, and each kept sticker keeps the m_stickerPos
           	 // entry at its own index. m_stickerPos must therefore be at least as long as
           	 // m_stickerPath.
           	 if (m_nodeSticker.m_stickerTurnOn == 1)
           	 {
           		 List<MyBitmapUtil.StickerBitmap> listSticker = new ArrayList<MyBitmapUtil.StickerBitmap>();
           			
           		 for (int i=0; i<m_nodeSticker.m_stickerPath.length; i++)
           		 {
           			 if (!"".equalsIgnoreCase(m_nodeSticker.m_stickerPath[i]))
           			 {
           				 Bitmap b = BitmapFactory.decodeFile(m_nodeSticker.m_stickerPath[i]);
           				 if (b != null)
           				 {	 
           					 listSticker.add(new MyBitmapUtil.StickerBitmap(m_nodeSticker.m_stickerPos[i], b));
           				 }	 
           			 }	 
           		 }
           			
           		 // The list goes into an array for getStickerBitmap, whose returned bitmap
           		 // replaces bm for every later step.
           		 MyBitmapUtil.StickerBitmap[] sticker = new MyBitmapUtil.StickerBitmap[listSticker.size()];
           		 for (int i=0; i<sticker.length; i++)
           		 {
           			 sticker[i] = listSticker.get(i);
           		 }
           		
           		 bm = MyBitmapUtil.getStickerBitmap(bm, sticker);
           	 }

           	 // A frame needs the switch at 1, a non-empty path and a decodable file. It passes
           	 // through getFrameBitmap with the window manager, and getFrameMergeBitmap returns the
           	 // bitmap that replaces bm.
           	 if (m_nodeImageFrame.m_imageFrameTurnOn == 1)
           	 {	
           		 if (!"".equalsIgnoreCase(m_nodeImageFrame.m_imageFramePath))
           		 {	 
           			 Bitmap bmFrameOrg = BitmapFactory.decodeFile(m_nodeImageFrame.m_imageFramePath);
           				
           			 if (bmFrameOrg != null)
           			 {	 
           				 Bitmap bmFrame = MyBitmapUtil.getFrameBitmap(bmFrameOrg, getWindowManager());
           				
           				 bm = MyBitmapUtil.getFrameMergeBitmap(bm, bmFrame);
           			 }	 
           		 }	 
           	 }

            //save to SDCARD
            try
            {
            	// Open and write failures return false, so writePicture reports that nothing was
            	// saved.
            	FileOutputStream fos = new FileOutputStream(path);
            	
            	//write compressed JPG output stream 
            	bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            	fos.close();
            	return true;
            }
            catch (FileNotFoundException exf)
            {}	
            catch (IOException exio)
            {}
        }	
        // Reached when the file could not be opened or written, or when createBitmap gave null.
        return false;
	}

	/**
	 * Runs on the AsyncTask worker thread. data is only checked for being non-empty; the saved
	 * picture is composed from m_barcodeBM and the text nodes. Returns the absolute path, or ""
	 * when storage is not writable, data is empty, or the Pictures folder or the picture cannot
	 * be made.
	 */
	private String writePicture(final byte[] data)
	{
		// The empty string is the failure value; writeData treats any empty result as nothing
		// saved.
		String savedFilename = "";
		
		if (!canGetExternalStorageWrite())
		{
			return savedFilename;
		}	
		
		if (data == null || data.length == 0)
		{
			return savedFilename;
		}	
		
		boolean foundPicFolder = false;
		
		File rootPath = Environment.getExternalStorageDirectory();
		// Lists the storage-root entries named Pictures in any case. Only a directory among them
		// counts, so a plain file with that name makes the mkdir below fail and the save give up.
		File[] filelist = rootPath.listFiles(new FilenameFilter()
    	{
    		@Override
    		public boolean accept(File dir, String filename)
    		{
    			// The picture is written to "Pictures", so only a directory of that name, in any
    			// case, counts as an existing picture folder; else "Pictures" is created.
    			return "Pictures".equalsIgnoreCase(filename);
    		}
    	});
    		
		for (File ele : filelist)
		{	
			if (ele.isDirectory())
			{
				foundPicFolder = true;
			}	
		}


		if (!foundPicFolder)
		{
			// Created with the exact name "Pictures". If mkdir fails, nothing is saved and the
			// empty string is returned.
			File picFolder = new File(rootPath + File.separator + "Pictures");
			boolean picCreate = picFolder.mkdir();
			if (!picCreate)
			{
				return savedFilename;
			}	
		}	

		//Save the image
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
		// The name has one-second resolution, so two saves within the same second share a name and
		// the later file overwrites the earlier one.
		String filename = formatter.format(Calendar.getInstance().getTime())+".jpg";
		File path = null;
		// A stored save folder takes priority over Pictures and is used as given. If that folder
		// does not exist, the write fails and an empty string comes back.
		String saveFolder = getStore().getCameraSaveFolder();
		if (saveFolder != null && !"".equalsIgnoreCase(saveFolder))
		{
			path = new File(saveFolder, filename);
		}
		else
		{
			path = new File(rootPath + File.separator + "Pictures", filename);
		}
		
		String resizePicture = getStore().getCameraResizePicture();

		// Both values of the resize setting save through resizeProcess, so the saved picture
		// always has the screen's size.
		if ("Resize".equalsIgnoreCase(resizePicture))
		{	
			if (!resizeProcess(path.getAbsolutePath(), path))
			{
				return savedFilename;
			}
		}
		else
		{
			if (!resizeProcess(path.getAbsolutePath(), path))
			{
				return savedFilename;
			}
		}

		//This is needed so system picture gallery knows we have added new file otherwise it won't show
		if (Build.VERSION.SDK_INT < 19)
		{	
			// Below API 19, a media-mounted broadcast for the file prompts the gallery to rescan.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(path)));
		}
		else
		{
			// From API 19, only this file is scanned. The callback is empty, so the path is
			// returned without waiting for the scan to finish.
			MediaScannerConnection.scanFile(this,
                                            new String[] {path.getAbsolutePath()}, null,
                                            new MediaScannerConnection.OnScanCompletedListener()
                                            {
                                            	@Override
                                            	public void onScanCompleted(String path, Uri uri)
                                            	{
                                            		
                                            	}
                                            });
			
		}	
	
		// The path is set only after resizeProcess has written the file.
		savedFilename = path.getAbsolutePath();

		return savedFilename;
	}

	/**
	 * Shows the one corner camera icon chosen by m_iconPlacement (0 to 3) and gives it a listener
	 * that opens CaptureActivity. Any other value leaves all four icons as the layout set them.
	 */
	private void updateTakePicIcon(SetupInfoTakePicIcon node)
	{
		if (node.m_iconPlacement == 0)
    	{	
    		//top left
    		m_imgCameraTopLeft.setVisibility(View.VISIBLE);
    		m_imgCameraTopLeft.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Every icon sends the same scan intent: SAVE_HISTORY false and request code
					// 0, the code onActivityResult checks.
					Intent intent = new Intent(getApplicationContext(),  CaptureActivity.class);
					intent.setAction("com.google.zxing.client.android.SCAN");
					intent.putExtra("SAVE_HISTORY", false);
					startActivityForResult(intent, 0);
				}
			});
    		
    	}	
    	else if (node.m_iconPlacement == 1)
    	{	
    		//top right
    		m_imgCameraTopRight.setVisibility(View.VISIBLE);
    		m_imgCameraTopRight.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent intent = new Intent(getApplicationContext(),  CaptureActivity.class);
					intent.setAction("com.google.zxing.client.android.SCAN");
					intent.putExtra("SAVE_HISTORY", false);
					startActivityForResult(intent, 0);
				}
			});
    		
    	}	
    	else if (node.m_iconPlacement == 2)
    	{	
    		//bottom left
    		m_imgCameraBottomLeft.setVisibility(View.VISIBLE);
    		m_imgCameraBottomLeft.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent intent = new Intent(getApplicationContext(),  CaptureActivity.class);
					intent.setAction("com.google.zxing.client.android.SCAN");
					intent.putExtra("SAVE_HISTORY", false);
					startActivityForResult(intent, 0);
				}
			});
    	}
    	else if (node.m_iconPlacement == 3)
    	{	
    		//bottom right
    		m_imgCameraBottomRight.setVisibility(View.VISIBLE);
    		m_imgCameraBottomRight.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent intent = new Intent(getApplicationContext(),  CaptureActivity.class);
					intent.setAction("com.google.zxing.client.android.SCAN");
					intent.putExtra("SAVE_HISTORY", false);
					startActivityForResult(intent, 0);
				}
			});
    	}	
	}
	
	/**
	 * Makes the TextView for node.m_textPlacement visible and styles it from the node. Two nodes
	 * with the same placement share one view, so the later call's text and style win. Placements
	 * outside 0 to 8 change nothing.
	 */
	private void updateTextView(SetupInfo node, String displText)
	{
    	if (node.m_textPlacement == 0)
    	{	
			//top left
    		m_txtTopLeft.setVisibility(View.VISIBLE);
    		// The size is taken as dip here, while writeOnCanvas gives the same number to Paint as
    		// pixels. On a density-2 screen, a size of 20 shows as 40 pixels in the preview and 20
    		// in the saved picture.
    		m_txtTopLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, node.m_textSize);
    		m_txtTopLeft.setTextColor(node.m_textColor);
    		m_txtTopLeft.setText(displText);
    	}	
    	else if (node.m_textPlacement == 1)
    	{	
    		//top center
    		m_txtTopCenter.setVisibility(View.VISIBLE);
    		m_txtTopCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, node.m_textSize);
    		m_txtTopCenter.setTextColor(node.m_textColor);
    		m_txtTopCenter.setText(displText);
    	}	
    	else if (node.m_textPlacement == 2)
    	{	
    		//top right
    		m_txtTopRight.setVisibility(View.VISIBLE);
    		m_txtTopRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, node.m_textSize);
    		m_txtTopRight.setTextColor(node.m_textColor);
    		m_txtTopRight.setText(displText);
    	}
    	else if (node.m_textPlacement == 3)
    	{	
    		//middle left
    		m_txtMidLeft.setVisibility(View.VISIBLE);
    		m_txtMidLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, node.m_textSize);
    		m_txtMidLeft.setTextColor(node.m_textColor);
    		m_txtMidLeft.setText(displText);
    	}	
    	else if (node.m_textPlacement == 4)
    	{	
    		//middle center
    		m_txtMidCenter.setVisibility(View.VISIBLE);
    		m_txtMidCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, node.m_textSize);
    		m_txtMidCenter.setTextColor(node.m_textColor);
    		m_txtMidCenter.setText(displText);
    	}	
    	else if (node.m_textPlacement == 5)
    	{	
    		//middle right
    		m_txtMidRight.setVisibility(View.VISIBLE);
    		m_txtMidRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, node.m_textSize);
    		m_txtMidRight.setTextColor(node.m_textColor);
    		m_txtMidRight.setText(displText);
    	}	
    	else if (node.m_textPlacement == 6)
    	{	
    		//bottom left
    		m_txtBottomLeft.setVisibility(View.VISIBLE);
    		m_txtBottomLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, node.m_textSize);
    		m_txtBottomLeft.setTextColor(node.m_textColor);
    		m_txtBottomLeft.setText(displText);
    	}	
    	else if (node.m_textPlacement == 7)
    	{	
    		//bottom center
    		m_txtBottomCenter.setVisibility(View.VISIBLE);
    		m_txtBottomCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, node.m_textSize);
    		m_txtBottomCenter.setTextColor(node.m_textColor);
    		m_txtBottomCenter.setText(displText);
    	}	
    	else if (node.m_textPlacement == 8)
    	{	
    		//bottom right
    		m_txtBottomRight.setVisibility(View.VISIBLE);
    		m_txtBottomRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, node.m_textSize);
    		m_txtBottomRight.setTextColor(node.m_textColor);
    		m_txtBottomRight.setText(displText);
    	}	
	}
	
	/**
	 * Called by the location listener. Formats the position into m_gpsText and the GPS preview
	 * view.
	 */
	private void gpsLocationReceived(Location location)
	{
		AsyncTask<Location, Void, double[]> asyncTask = new AsyncTask<Location, Void, double[]>()
		{
			protected void onPreExecute()
			{
			}

			@Override
			protected double[] doInBackground(Location... params)
			{
				double[] res = new double[2];
				res[0] = params[0].getLatitude();
				res[1] = params[0].getLongitude();
				// When the manager has a last known location for the same provider, that location
				// replaces the one passed in; otherwise the listener's fix is kept.
				Location loc = m_locationManager.getLastKnownLocation(params[0].getProvider());
				if (loc!= null)
				{	
		        	res[0] = loc.getLatitude();
		        	res[1] = loc.getLongitude();
				}	
				
				return res;
			}

			@Override
			protected void onPostExecute(double[] result)
			{
		    	// Rounds to four decimals: 1.352083 becomes 13520.83, then 13521, then 1.3521.
		    	float latitude = Math.round(result[0]*10000)/10000f;
		    	float longtitude = Math.round(result[1]*10000)/10000f;
		    	// m_gpsText is the text resizeProcess stamps, so any save that starts after this
		    	// runs uses the new position.
		    	m_gpsText = m_resources.getString(R.string.gps_latitude) + String.valueOf(latitude)+" " +m_resources.getString(R.string.gps_longitude)+String.valueOf(longtitude);
		    	updateTextView(m_nodeGPS, m_gpsText);
			}
		};
		
		asyncTask.execute(location);		
	}
	
	private void writeData(byte[] data)
	{
		// Saves on an AsyncTask worker behind a progress dialog. The returned path then decides
		// whether TakenPictureEffect opens.
		AsyncTask<byte[], Void, String> asyncTask = new AsyncTask<byte[], Void, String>()
		{
			@Override
			protected void onPreExecute()
			{
				m_progressDialog = ProgressDialog.show(TakeBarcode.this, null, m_resources.getString(R.string.saving));
				m_progressDialog.setIndeterminate(true);
				// A cancelable dialog can be closed by the user, but the save keeps running, and
				// onPostExecute still calls cancel.
				m_progressDialog.setCancelable(true);
			}

			@Override
			protected String doInBackground(byte[]... params)
			{
				// write image to storage
				return writePicture(params[0]);
			}

			@Override
			protected void onPostExecute(String result)
			{
				m_progressDialog.cancel();
				// An empty path, or an effect of 0 or below, ends here with the picture saved and
				// nothing more. Above 0, the path and the effect go in a Bundle under the extra
				// "picture".
				int effect = m_nodeImageEffect.m_effect;
		    	
		    	if (result != null && result.length() > 0)
		    	{
		    		if (effect > 0)
		    		{	
		    			Intent intent = new Intent();
		    			intent.setClass(TakeBarcode.this, TakenPictureEffect.class);
		    			Bundle b = new Bundle();
		    			b.putString("filename", result);
		    			b.putInt("effect", effect);
		    			intent.putExtra("picture", b);
		    			startActivity(intent);
		    		}	
		    	}
			}
		};
		
		asyncTask.execute(data);
	}	


    private int getTintColor(int color)
    {
    	// Keeps the red, green and blue of color and replaces its alpha with
    	// MyBitmapUtil.ALPHA_COLOR.
    	return Color.argb(MyBitmapUtil.ALPHA_COLOR, Color.red(color), Color.green(color), Color.blue(color));
    }	
    
	private void init(Bundle savedInstanceState)
	{	
		// Must run after setContentView, because every findViewById here reads the take_barcode
		// layout. The text nodes are loaded before updateTextView needs them, and cleanUp later
		// reads m_nodeGPS.
		m_resources = getResources();
		
		m_imgBarcode = (ImageView)findViewById(R.id.imgBarcode);
		
		
		m_txtTopLeft = (TextView)findViewById(R.id.txtTopLeft);
		
		m_txtTopCenter = (TextView)findViewById(R.id.txtTopCenter);
	
		m_txtTopRight = (TextView)findViewById(R.id.txtTopRight);
	
		m_txtMidLeft = (TextView)findViewById(R.id.txtMidLeft);
	
		m_txtMidCenter = (TextView)findViewById(R.id.txtMidCenter);
	
		m_txtMidRight = (TextView)findViewById(R.id.txtMidRight);
	
		m_txtBottomLeft = (TextView)findViewById(R.id.txtBottomLeft);
	
		m_txtBottomCenter = (TextView)findViewById(R.id.txtBottomCenter);
	
		m_txtBottomRight = (TextView)findViewById(R.id.txtBottomRight);
	
		m_nodeDateFormat = getStore().getFromSetupDateFormat();
    	m_nodeText = getStore().getFromSetupText();
    	m_nodeGPS = getStore().getFromSetupGPS();
    	
    	// Previews the current time in the stored pattern; an invalid pattern leaves the preview
    	// empty.
    	if (!"".equalsIgnoreCase(m_nodeDateFormat.m_dateFormat))
		{
    		String sampleDate = "";
  
    		try
			{
    			SimpleDateFormat sdf = new SimpleDateFormat(m_nodeDateFormat.m_dateFormat, Locale.getDefault());
            	sampleDate = sdf.format(new Date()).toString();
			}
			catch (IllegalArgumentException e)
			{}	
    		
    		updateTextView(m_nodeDateFormat, sampleDate);
		} 
    	
    	if (m_nodeGPS.m_enabled)
    	{	
    		// Each fix goes through gpsLocationReceived; changes in provider state are ignored.
    		m_locationListener = new LocationListener() 
    		{
				public void onLocationChanged(Location location) 
				{
					gpsLocationReceived(location);
				}
	
				public void onProviderDisabled(String provider)
				{}
	
				public void onProviderEnabled(String provider)
				{}
	
				public void onStatusChanged(String provider, int status, Bundle extras) 
				{}	
    	    };
    		
        	m_locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        	Criteria locationCritera = new Criteria();
        	// Asks for coarse accuracy with no power limit. getBestProvider(..., true) returns an
        	// enabled provider or null.
        	locationCritera.setAccuracy(Criteria.ACCURACY_COARSE);
        	locationCritera.setAltitudeRequired(false);
        	locationCritera.setBearingRequired(false);
        	locationCritera.setPowerRequirement(Criteria.NO_REQUIREMENT);

        	String providerName = m_locationManager.getBestProvider(locationCritera, true);

        	if (providerName != null && m_locationManager.isProviderEnabled(providerName))
        	{	
        		// Asks for updates at most every 20000 ms and for moves of at least 100 m.
        		m_locationManager.requestLocationUpdates(providerName, 20000, 100, m_locationListener);
        		
        		// The first text comes from the network provider's last fix, or else the GPS
        		// provider's, whichever provider was chosen. With neither, m_gpsText is empty and
        		// no GPS text is stamped until an update arrives.
        		if (m_locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null)
        		{	
        			Location loc = m_locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            		float latitude = Math.round(loc.getLatitude()*10000)/10000f;
            		float longtitude = Math.round(loc.getLongitude()*10000)/10000f;
            		m_gpsText = m_resources.getString(R.string.gps_latitude) + String.valueOf(latitude)+" " +m_resources.getString(R.string.gps_longitude)+String.valueOf(longtitude);
            		updateTextView(m_nodeGPS, m_gpsText);	
        		}
        		else if (m_locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null)
        		{	
        			Location loc = m_locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            		float latitude = Math.round(loc.getLatitude()*10000)/10000f;
            		float longtitude = Math.round(loc.getLongitude()*10000)/10000f;
            		m_gpsText = m_resources.getString(R.string.gps_latitude) + String.valueOf(latitude)+" " +m_resources.getString(R.string.gps_longitude)+String.valueOf(longtitude);
            		updateTextView(m_nodeGPS, m_gpsText);	
        		}
        		else
        		{
        			m_gpsText = "";
        		}	
        		
        	}
        	else
        	{
        		// With no usable provider, the GPS text stays empty and no updates are requested,
        		// though the setup still has GPS enabled.
        		m_gpsText = "";
        		System.out.println("GPS disabled!");
        		Toast.makeText(this, m_resources.getString(R.string.gps_disabled), Toast.LENGTH_SHORT).show();
        	}
    	}

    	m_imgCameraTopLeft = (ImageView)findViewById(R.id.imgCameraTopLeft);
    	
    	m_imgCameraTopRight = (ImageView)findViewById(R.id.imgCameraTopRight);
    	
    	m_imgCameraBottomLeft = (ImageView)findViewById(R.id.imgCameraBottomLeft);
    	
    	m_imgCameraBottomRight = (ImageView)findViewById(R.id.imgCameraBottomRight);
    	
    	// Loaded after the four icon views are found, since updateTakePicIcon uses them.
    	m_nodeTakePicIcon = getStore().getFromSetupTakePicIcon();
		
	    updateTakePicIcon(m_nodeTakePicIcon);
	    
	    // The effect, sticker and frame nodes are only read when a save runs or finishes.
	    m_nodeImageEffect = getStore().getFromSetupImageEffect();
    	m_nodeSticker = getStore().getFromSetupSticker(); 
    	m_nodeImageFrame = getStore().getFromSetupImageFrame();
    	
    	//Start scanning right away when in landscape
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    	{	
    		// Scans at once only when the current configuration is landscape; otherwise the user
    		// starts a scan from the camera icon.
    		Intent intent = new Intent(getApplicationContext(),  CaptureActivity.class);
			intent.setAction("com.google.zxing.client.android.SCAN");
			intent.putExtra("SAVE_HISTORY", false);
			startActivityForResult(intent, 0);
    	}
	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		if (requestCode == 0)
		{
			if (resultCode == RESULT_OK)
			{	
				// RESULT_OK is expected to carry an intent with SCAN_RESULT. When
				// SCAN_BITMAP_BYTES is missing, nothing is previewed or saved, though
				// m_barcodeContents is still updated.
				m_barcodeContents = data.getStringExtra("SCAN_RESULT");
				m_barcodeBytes = null;
				m_barcodeBytes = data.getByteArrayExtra("SCAN_BITMAP_BYTES");
				if (m_barcodeBytes != null)
				{
					if (m_barcodeBM != null)
					{
						// The previous scan bitmap is recycled before the new one takes its place
						// in the field and in the ImageView.
						m_barcodeBM.recycle();
						m_barcodeBM = null;
					}	
					
					m_barcodeBM = BitmapFactory.decodeByteArray(m_barcodeBytes, 0, m_barcodeBytes.length, null);
					// copy(..., true) gives a mutable ARGB_8888 bitmap; that copy is the one kept,
					// shown and drawn on the saved picture.
					m_barcodeBM = m_barcodeBM.copy(Bitmap.Config.ARGB_8888, true);
			    	
			    	m_imgBarcode.setImageBitmap(m_barcodeBM);
			    	
			    	updateTextView(m_nodeText, m_barcodeContents);
					
			    	Handler takeBarcodHandler = new Handler();
		    		// The save starts on the UI thread after 500 ms. It reads m_barcodeBytes at
		    		// that moment, so a newer scan within the delay is the one whose bytes are
		    		// passed.
		    		takeBarcodHandler.postDelayed(new Runnable(){
						@Override
						public void run()
						{
							writeData(m_barcodeBytes);
						}
		    			
		    		}, 500);
						    	
				}	
			}
			else if (resultCode == RESULT_CANCELED)
			{
				// A cancelled scan only logs; the preview and the fields keep the previous scan.
				System.out.println("barcode result cancelled");	
	        }
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	// Locks the screen to landscape before the layout is set and init runs.
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	setContentView(R.layout.take_barcode);
    	init(savedInstanceState);
    }

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{	
	    super.onSaveInstanceState(outState);
	}

    
    @Override
    public void onStart()
    {
    	super.onStart();
    }

    @Override
    public void onStop()
    {
    	super.onStop();
    }

    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	
    	// Closes the store and stops location updates before the dialog is dismissed.
    	cleanUp();
    	// A save still running then finds its dialog closed, not on a window that is gone.
    	if (m_progressDialog != null)
    	{
    		m_progressDialog.dismiss();
    	}
    }

    @Override
    public void onBackPressed()
    {
    	// Back finishes this activity, the same as the Exit menu item.
    	finish();
    }
    
    //***********************Start Custom Action Menu********************
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
      boolean res = super.onCreateOptionsMenu(menu);
      
      // Item ids 0 and 1 are the ids onOptionsItemSelected tests.
      menu.add(0, 0, 0,  m_resources.getString(R.string.about));                
      menu.add(0, 1, 0,  m_resources.getString(R.string.exit));                
                
      return res;
    }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
	// The superclass result is returned for both items.
	boolean res = super.onOptionsItemSelected(item);
	
	if (item.getItemId() == 0)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.app_name));
		builder.setMessage(getResources().getString(R.string.about_msg));
		// Not cancelable, so only the OK button closes the About dialog.
		builder.setCancelable(false);
	    builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
	    {
	           public void onClick(DialogInterface dialog, int id)
	           {
	        	   dialog.dismiss();
	           }
	    });
	    builder.show();
	
	}
	else if (item.getItemId() == 1)
	{
		finish();
	}
	
	return res;
  }
    //***********************End Custom Action Menu********************
}
