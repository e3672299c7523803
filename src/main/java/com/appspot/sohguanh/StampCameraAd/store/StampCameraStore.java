/*
 * Persists the app's settings in two Android SharedPreferences files and turns them back into the
 * SetupInfo value objects. The private file named by TAG is both written and read: every put
 * method queues values on one shared editor and then calls writeToDisk, which commits
 * synchronously, so each setter is saved before it returns. The app's default preferences file is
 * only read, through getters for camera parameters, upload folders and account fields; nothing
 * here writes to it. Every getter passes a fallback, so keys never written yield fixed defaults.
 * Two static helpers lazily hand out a process-wide Calendar and date formatter.
 */
package com.appspot.sohguanh.StampCameraAd.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class StampCameraStore 
{
	/**
	 * Also names the private preferences file opened in the constructor, so changing its value
	 * would point every getter at a new, empty file.
	 */
	public static String TAG = "StampCameraStore";
	
	/**
	 * Private settings file behind every put method and many getters; m_appInfoEditor is the one
	 * editor used for all writes to it, so edits from different setters queue on the same object
	 * until writeToDisk commits them.
	 */
	private SharedPreferences m_appInfo;
	private SharedPreferences.Editor m_appInfoEditor;
	
	// the app's default shared preferences file
	private SharedPreferences m_appInfo2;
	private SharedPreferences.Editor m_appInfoEditor2;
	 
	/**
	 * Created by the first getCalendar call and then shared by every caller in the process;
	 * because the field is public, other code can also replace or reset it.
	 */
	public static Calendar s_cal ;
	/**
	 * Cached by getDateFormat and shared process-wide in the same way as s_cal.
	 */
	public static SimpleDateFormat s_sdf ;
	
	/**
	 * Returns one shared Calendar whose time is the moment it was created, unless some caller has
	 * since set it; nothing here refreshes it.
	 */
	public static Calendar getCalendar()
	{
		if (s_cal == null)
		{
		    s_cal = Calendar.getInstance();
		}
		
		return s_cal;
	}
	
	/**
	 * Builds the formatter once, with the default locale at that first call, so a later locale
	 * change does not alter month names. The pattern gives day, short month name, four-digit year,
	 * then 24-hour hour and minute.
	 */
	public static SimpleDateFormat getDateFormat()
	{
		if (s_sdf == null)
		{
			s_sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault());
		}
		
		return s_sdf;
	}
	
	/**
	 * Opens the private file named by TAG and the default preferences file, both in private mode,
	 * and keeps one editor for each; context must be non-null.
	 */
	public StampCameraStore(Context context)
	{
		try 
		{
			 m_appInfo = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
			 m_appInfoEditor = m_appInfo.edit();
			 // The platform's default preferences file for this package, named as the package plus
			 // _preferences. The camera, folder and account getters below read from it, while
			 // every setter writes to m_appInfo instead.
			 m_appInfo2 = context.getSharedPreferences("com.appspot.sohguanh.StampCameraAd_preferences", Context.MODE_PRIVATE);
			 m_appInfoEditor2 = m_appInfo2.edit();
		}
		catch (SQLiteException sle){}
	}
	
	/**
	 * Commits the edits queued on m_appInfoEditor synchronously, so every setter blocks on file
	 * I/O before it returns. The boolean returned by commit is not checked, so callers get no
	 * signal if the write fails.
	 */
	public void writeToDisk()
	{
		m_appInfoEditor.commit();
	}
	
	public boolean isOpen()
	{
		return true;
	}
	
	public void close()
	{
	}
	
	/**
	 * Queues the value and commits at once. Passing null removes the key under SharedPreferences
	 * rules, so the getter then returns the empty-string default.
	 */
	public void putImageScanSourceFolder(String imageScanSourceFolder)
    {
    	m_appInfoEditor.putString("img_scan_src_folder", imageScanSourceFolder);
    	writeToDisk();	
    }
    
    /**
     * Returns empty when nothing was saved, so callers should treat an empty folder as unset.
     */
    public String getImageScanSourceFolder() 
    {
    	return m_appInfo.getString("img_scan_src_folder", "");
    }
    
    public void putImageScanDestFolder(String imageScanDestFolder)
    {
    	m_appInfoEditor.putString("img_scan_dest_folder", imageScanDestFolder);
    	writeToDisk();
    }
    
    public String getImageScanDestFolder() 
    {
    	return m_appInfo.getString("img_scan_dest_folder", "");
    }
    
    public void putImageScanOption(int imageScanOption)
    {
    	m_appInfoEditor.putInt("img_scan_option", imageScanOption);
    	writeToDisk();
    }
    
    /**
     * Zero when never set, as with getUserOption, getUserDownloadOption, getUserUploadOption,
     * getDownloadOption and getUserMessageOption.
     */
    public int getImageScanOption() 
    {
    	return m_appInfo.getInt("img_scan_option", 0);
    }
    
    public void putImageScanThreshold(int imageScanThreshold)
    {
    	m_appInfoEditor.putInt("img_scan_threshold", imageScanThreshold);
    	writeToDisk();
    }
    
    public int getImageScanThreshold() 
    {
    	// Falls back to 80, not zero, when no threshold has been saved.
    	return m_appInfo.getInt("img_scan_threshold", 80);
    }
    
    public void putUserOption(int userOption)
    {
    	m_appInfoEditor.putInt("user_option", userOption);
    	writeToDisk();
    }
    
    public int getUserOption() 
    {
    	return m_appInfo.getInt("user_option", 0);
    }
	
	/**
	 * The key is spelled saveDrawingFolder in camel case, unlike the snake-case keys above, so any
	 * rename must keep the exact stored string.
	 */
	public void putSaveDrawingFolder(String saveDrawingFolder)
    {
    	m_appInfoEditor.putString("saveDrawingFolder", saveDrawingFolder);
    	writeToDisk();
    }
    
    public String getSaveDrawingFolder() 
    {
        return m_appInfo.getString("saveDrawingFolder", "");
    }
    
    public void putShareNick(String shareNick)
    {
    	m_appInfoEditor.putString("shareNick", shareNick);
    	writeToDisk();
    }
    
    public String getShareNick() 
    {
        return m_appInfo.getString("shareNick", "");
    }
 
    public void putShareDownloadFolder(String shareDownloadFolder)
    {
    	m_appInfoEditor.putString("shareDownloadFolder", shareDownloadFolder);
    	writeToDisk();
    }
    
    public String getShareDownloadFolder() 
    {
        return m_appInfo.getString("shareDownloadFolder", "");
    }
    
    public void putShareDownloadStickerFolder(String shareDownloadStickerFolder)
    {
    	m_appInfoEditor.putString("shareDownloadStickerFolder", shareDownloadStickerFolder);
    	writeToDisk();
    }
    
    public String getShareDownloadStickerFolder() 
    {
        return m_appInfo.getString("shareDownloadStickerFolder", "");
    }
    
    public void putShareDownloadImageFrameFolder(String shareDownloadImageFrameFolder)
    {
    	m_appInfoEditor.putString("shareDownloadImageFrameFolder", shareDownloadImageFrameFolder);
    	writeToDisk();
    }
    
    public String getShareDownloadImageFrameFolder() 
    {
        return m_appInfo.getString("shareDownloadImageFrameFolder", "");
    }
    
    /**
     * Writes sticker_turn_on, then one sticker_pos_i and one sticker_path_i entry per array index,
     * all in a single commit. Both arrays must be non-null, and they may differ in length because
     * each loop uses its own length. getFromSetupSticker reads only indices 0 to 8. A shorter
     * array leaves its higher slots holding earlier values.
     */
    public void putToSetup(SetupInfoSticker node)
    {
    	m_appInfoEditor.putInt("sticker_turn_on", node.m_stickerTurnOn);	
    	for (int i=0; i < node.m_stickerPos.length; i++)
    	{
    	    // Index i maps to key sticker_pos_i, so position 2 lands under sticker_pos_2 and its
    	    // path under sticker_path_2.
    	    m_appInfoEditor.putInt("sticker_pos_" + i, node.m_stickerPos[i]);
    	}
    	for (int i=0; i < node.m_stickerPath.length; i++)
    	{
    	    m_appInfoEditor.putString("sticker_path_" + i, node.m_stickerPath[i]);
    	}
    	
    	writeToDisk();
    }
    
    /**
     * Always returns nine-slot arrays. Each index from 0 to 8 reads its own keys and falls back to
     * position 0 and an empty path when that slot was never written.
     */
    public SetupInfoSticker getFromSetupSticker()
    {    
 	    int[] stickerPos = new int[9];
	    String[] stickerPath = new String[9];
	    for (int i=0; i < 9; i++)
	    {
	    	stickerPos[i] = m_appInfo.getInt("sticker_pos_" + i, 0);
	    	stickerPath[i] = m_appInfo.getString("sticker_path_" + i, "");
	    }
	    
	    // The on/off value defaults to 0 when no sticker settings were ever saved.
	    return new SetupInfoSticker(m_appInfo.getInt("sticker_turn_on", 0),
	    		                    stickerPos,
	    		                    stickerPath);
    }
    
    /**
     * Both values go out in one commit; a null path removes the stored key, which then reads back
     * as empty.
     */
    public void putToSetup(SetupInfoImageFrame node)
    {
    	m_appInfoEditor.putInt("image_frame_turn_on", node.m_imageFrameTurnOn);	
    	m_appInfoEditor.putString("image_frame_path", node.m_imageFramePath);
    	
    	writeToDisk();
    }
    
    public SetupInfoImageFrame getFromSetupImageFrame()
    {
    	// Defaults to 0 and an empty path when nothing has been saved.
    	return new SetupInfoImageFrame(m_appInfo.getInt("image_frame_turn_on", 0),
	   		                           m_appInfo.getString("image_frame_path", ""));
    }
    
    /**
     * Prefixes every key with date_ because the date, text and GPS settings share the same
     * SetupInfo fields; without distinct prefixes, one stamp's placement, size and colour would
     * overwrite another's.
     */
    public void putToSetup(SetupInfoDateFormat node)
    {
    	m_appInfoEditor.putInt("date_textPlacement", node.m_textPlacement);
    	m_appInfoEditor.putInt("date_textSize", node.m_textSize);
     	m_appInfoEditor.putInt("date_textColor", node.m_textColor);
    	m_appInfoEditor.putString("date_dateFormat", node.m_dateFormat); 
    	
    	writeToDisk();
    }
    
    public SetupInfoDateFormat getFromSetupDateFormat()
    {
    	// Defaults are placement 6, size 20, Color.RED and a day, short month, year pattern that,
    	// unlike the static getDateFormat pattern, has no time part.
    	return new SetupInfoDateFormat(m_appInfo.getInt("date_textPlacement", 6),
 			                           m_appInfo.getInt("date_textSize", 20),
 			                           m_appInfo.getInt("date_textColor", Color.RED),
 			                           m_appInfo.getString("date_dateFormat", "dd MMM yyyy"));
    }
    
    /**
     * Uses text_ keys, kept apart from the date_ and gps_ keys because all three share the same
     * fields.
     */
    public void putToSetup(SetupInfoText node)
    {
    	m_appInfoEditor.putInt("text_textPlacement", node.m_textPlacement);
    	m_appInfoEditor.putInt("text_textSize", node.m_textSize);
     	m_appInfoEditor.putInt("text_textColor", node.m_textColor);
    	m_appInfoEditor.putString("text_text", node.m_text); 
    	
    	writeToDisk();
    }
    
    public SetupInfoText getFromSetupText()
    {
    	// Defaults are placement 0, size 20, Color.RED and empty text.
    	return new SetupInfoText(m_appInfo.getInt("text_textPlacement", 0), 
    			                 m_appInfo.getInt("text_textSize", 20), 
    			                 m_appInfo.getInt("text_textColor", Color.RED), 
    			                 m_appInfo.getString("text_text", ""));
    }
    
    /**
     * Stores the shared text fields under gps_ keys and the flag as a boolean, all in one commit.
     */
    public void putToSetup(SetupInfoGPS node)
    {
    	m_appInfoEditor.putInt("gps_textPlacement", node.m_textPlacement);
    	m_appInfoEditor.putInt("gps_textSize", node.m_textSize);
    	m_appInfoEditor.putInt("gps_textColor", node.m_textColor);
    	m_appInfoEditor.putBoolean("gps_enabled", node.m_enabled);
    	
    	writeToDisk();
    }
 
    public SetupInfoGPS getFromSetupGPS()
    {
    	// Defaults are placement 2, size 20, Color.RED and a flag that reads false until a value
    	// is saved.
    	return new SetupInfoGPS(m_appInfo.getInt("gps_textPlacement", 2), 
    			                m_appInfo.getInt("gps_textSize", 20), 
    			                m_appInfo.getInt("gps_textColor", Color.RED), 
    			                m_appInfo.getBoolean("gps_enabled", false));
    }
    
    public void putToSetup(SetupInfoTakePicIcon node)
    {
    	m_appInfoEditor.putInt("pic_iconPlacement", node.m_iconPlacement);
    	
    	writeToDisk();
    }
    
    public SetupInfoTakePicIcon getFromSetupTakePicIcon()
    {
    	// Defaults to placement 3 when unset.
    	return new SetupInfoTakePicIcon(m_appInfo.getInt("pic_iconPlacement", 3)); 
    }
    
    public void putToSetup(SetupInfoZoomControl node)
    {
    	// This key shares the pic_ prefix with the icon placement but is a separate entry, so the
    	// two placements are stored independently.
    	m_appInfoEditor.putInt("pic_zoomPlacement", node.m_zoomPlacement);
    	
    	writeToDisk();
    }
    
    public SetupInfoZoomControl getFromSetupZoomControl()
    {
    	// Defaults to placement 4 when unset.
    	return new SetupInfoZoomControl(m_appInfo.getInt("pic_zoomPlacement", 4)); 
    }
    
    public void putToSetup(SetupInfoShape node)
    {
    	// The selected shape is stored under the bare key shape; the colour values are plain ints,
    	// written as given.
    	m_appInfoEditor.putInt("shape", node.m_selShape);  
    	m_appInfoEditor.putInt("shape_line_color", node.m_lineColor);
    	m_appInfoEditor.putInt("shape_color", node.m_shapeColor);
    	m_appInfoEditor.putBoolean("use_shape_color", node.m_useShapeColor);
    	
    	writeToDisk();
    }
    
    public SetupInfoShape getFromSetupShape()
    {
    	// With nothing saved, this returns shape 0, both colours 0 (fully transparent as an ARGB
    	// colour int) and the fill-colour flag false.
    	return new SetupInfoShape(m_appInfo.getInt("shape", 0), 
    			                  m_appInfo.getInt("shape_line_color", 0), 
    			                  m_appInfo.getInt("shape_color", 0), 
    			                  m_appInfo.getBoolean("use_shape_color", false));
    }
    
    public void putToSetup(SetupInfoTimer node)
    {
    	// All three timer values go out in one commit.
    	m_appInfoEditor.putInt("timer_turn_on", node.m_timerTurnOn);
    	m_appInfoEditor.putInt("timer_sec", node.m_timerSec);
    	m_appInfoEditor.putInt("timer_repeat", node.m_repeat);
    	
    	writeToDisk();
    }
    
    public SetupInfoTimer getFromSetupTimer()
    {
 	    // Defaults are off (0), 3 seconds and repeat 0.
 	    return new SetupInfoTimer(m_appInfo.getInt("timer_turn_on", 0),
    		                   m_appInfo.getInt("timer_sec", 3),
    		                   m_appInfo.getInt("timer_repeat", 0));
    }
    
    public void putToSetup(SetupInfoImageEffect node)
    {
    	m_appInfoEditor.putInt("image_effect", node.m_effect);
    	
    	writeToDisk();
    }
    
    public SetupInfoImageEffect getFromSetupImageEffect()
    {
 	    // Returns effect code 0 when none was saved.
 	    return new SetupInfoImageEffect(m_appInfo.getInt("image_effect", 0));
    }
  
    /**
     * The camera getters return raw strings from the default preferences file; an empty string
     * means no value was stored there, and any parsing is left to the caller.
     */
    public String getCameraParamAntibanding()
    {
    	return m_appInfo2.getString("cameraParamAntibanding", "");
    }
    
    public String getCameraParamColorEffect()
    {
    	return m_appInfo2.getString("cameraParamColorEffect", "");
    }
    
    public String getCameraParamFocus()
    {
    	return m_appInfo2.getString("cameraParamFocus", "");
    }
    
    public String getCameraParamFlash()
    {
    	return m_appInfo2.getString("cameraParamFlash", "");
    }
    
    public String getCameraParamScene()
    {
    	return m_appInfo2.getString("cameraParamScene", "");
    }
    
    public String getCameraParamWhitebalance()
    {
    	return m_appInfo2.getString("cameraParamWhitebalance", "");
    }
    
    public String getCameraSaveFolder()
    {
    	return m_appInfo2.getString("cameraFolderSave", "");
    }
    
    public String getCameraFace()
    {
    	// Unlike the other camera getters, this falls back to the literal text Face back instead
    	// of an empty string.
    	return m_appInfo2.getString("cameraFace", "Face back");
    }
    
    public String getCameraParamPreviewSize()
    {
    	return m_appInfo2.getString("cameraParamPreviewSize", "");
    }
    
    public String getCameraParamPictureSize()
    {
    	return m_appInfo2.getString("cameraParamPictureSize", "");
    }
    
    public String getCameraParamExpComp()
    {
    	// Reads the key cameraParamExposureCompensation, which is longer than the method name; a
    	// rename must keep the stored key.
    	return m_appInfo2.getString("cameraParamExposureCompensation", "");
    }
    
    public String getCameraResizePicture()
    {
    	// Falls back to the literal text Resize when unset.
    	return m_appInfo2.getString("cameraResizePicture", "Resize");
    }
    
    public String getCameraMode()
    {
    	return m_appInfo2.getString("cameraMode", "");
    }
    
    public void putUserDownloadOption(int userDownloadOption)
    {
    	m_appInfoEditor.putInt("user_download_option", userDownloadOption);
    	writeToDisk();
    }
    
    public int getUserDownloadOption() 
    {
    	return m_appInfo.getInt("user_download_option", 0);
    }
 
    public void putUserUploadOption(int userUploadOption)
    {
    	m_appInfoEditor.putInt("user_upload_option", userUploadOption);
    	writeToDisk();
    }
    
    public int getUserUploadOption() 
    {
    	return m_appInfo.getInt("user_upload_option", 0);
    }
    
    /**
     * The ftp getters read the default preferences file and return empty strings when unset; none
     * of them has a matching setter in this class.
     */
    public String getFtpCameraSaveFolder()
    {
    	return m_appInfo2.getString("ftpCameraFolderSave", "");
    }
    
    public String getFtpUrl()
    {
    	return m_appInfo2.getString("ftpUrl", "");
    }
    
    public String getFtpUser()
    {
    	return m_appInfo2.getString("ftpUser", "");
    }
    
    public String getFtpPassword()
    {
    	return m_appInfo2.getString("ftpPassword", "");
    }
    
    public String getFtpFolder()
    {
    	return m_appInfo2.getString("ftpFolder", "");
    }

    public String getDropboxCameraSaveFolder()
    {
    	return m_appInfo2.getString("dropboxCameraFolderSave", "");
    }
      
    /**
     * Saves both values in one commit; null for either one removes that key, which then reads back
     * as empty.
     */
    public void putToDropbox(String user_key, String user_secret)
    {
    	m_appInfoEditor.putString("dropbox_user_key", user_key);
    	m_appInfoEditor.putString("dropbox_user_secret", user_secret);
    	
    	writeToDisk();
    }
    
    public String[] getFromDropbox()
    {
    	// Returns two elements in the order key, secret; missing values come back as empty
    	// strings, unlike the later account getters, which return null.
    	return new String[]{m_appInfo.getString("dropbox_user_key", ""), 
    			            m_appInfo.getString("dropbox_user_secret", "")};
    }
    
    public String getFacebookCameraSaveFolder()
    {
    	return m_appInfo2.getString("facebookCameraFolderSave", "");
    }
      
    /**
     * Stores both values as strings in one commit; the expiry is not parsed or compared with the
     * current time here.
     */
    public void putToFacebook(String access_token, String expires_in)
    {
    	m_appInfoEditor.putString("facebook_access_token", access_token);
    	m_appInfoEditor.putString("facebook_expires_in", expires_in);
    	
    	writeToDisk();
    }
    
    public String[] getFromFacebook()
    {
    	// Returns token, then expiry, with null for any value never saved, so a null first element
    	// means no token is stored.
    	return new String[]{m_appInfo.getString("facebook_access_token", null), 
 	                        m_appInfo.getString("facebook_expires_in", null)};
    }

    public String getFlickrCameraSaveFolder()
    {
    	return m_appInfo2.getString("flickrCameraFolderSave", "");
    }
    
    /**
     * Writes all four account values in one commit.
     */
    public void putToFlickr(String user_name, String user_id, String oauth_token, String token_secret)
    {
    	m_appInfoEditor.putString("flickr_user_name", user_name);
    	m_appInfoEditor.putString("flickr_user_id", user_id);
    	m_appInfoEditor.putString("flickr_oauth_token", oauth_token);
    	m_appInfoEditor.putString("flickr_token_secret", token_secret);
    	
    	writeToDisk();
    }
    
    public String[] getFromFlickr()
    {
    	// Returns four elements in the order user name, user id, token, token secret, each null
    	// when unset.
    	return new String[]{m_appInfo.getString("flickr_user_name", null), 
    			            m_appInfo.getString("flickr_user_id", null), 
    			            m_appInfo.getString("flickr_oauth_token", null), 
    			            m_appInfo.getString("flickr_token_secret", null)};
    }
    
    public void putDownloadOption(int downloadOption)
    {
    	m_appInfoEditor.putInt("download_option", downloadOption);
    	writeToDisk();
    }
    
    public int getDownloadOption() 
    {
    	return m_appInfo.getInt("download_option", 0);
    }
    
    public void putNick(String nickname)
    {
    	m_appInfoEditor.putString("nick", nickname);
    	writeToDisk();
    }
    
    public String getNick() 
    {
    	return m_appInfo.getString("nick", "");
    }
    
    public void putUserMessageOption(int userMessageOption)
    {
    	m_appInfoEditor.putInt("user_message_option", userMessageOption);
    	writeToDisk();
    }
    
    public int getUserMessageOption() 
    {
    	return m_appInfo.getInt("user_message_option", 0);
    }
    
    /**
     * This and the next two getters read the default preferences file and fall back to empty
     * strings.
     */
    public String getImageshackCameraSaveFolder()
    {
    	return m_appInfo2.getString("imageshackCameraFolderSave", "");
    }
 
    public String getImageshackUser()
    {
    	return m_appInfo2.getString("imageshackUser", "");
    }
    
    public String getImageshackPassword()
    {
    	return m_appInfo2.getString("imageshackPassword", "");
    }
    
    public String getImgurCameraSaveFolder()
    {
    	return m_appInfo2.getString("imgurCameraFolderSave", "");
    }
    
    public void putToImgur(String access_token, String refresh_token, String expires_in)
    {
    	m_appInfoEditor.putString("imgur_access_token", access_token);
    	m_appInfoEditor.putString("imgur_refresh_token", refresh_token);
    	m_appInfoEditor.putString("imgur_expires_in", expires_in);
    	
    	writeToDisk();
    }
    
    public String[] getFromImgur()
    {
    	// Order is access token, refresh token, expiry, with null for any value not saved.
    	return new String[]{m_appInfo.getString("imgur_access_token", null), 
 	                        m_appInfo.getString("imgur_refresh_token", null), 
 	                        m_appInfo.getString("imgur_expires_in", null)};
    }
    
    public String getGoogleDriveCameraSaveFolder()
    {
    	return m_appInfo2.getString("googleDriveCameraFolderSave", "");
    }
    
    public void putToGoogleDrive(String access_token, String refresh_token, String expires_in, String id_token)
    {
    	m_appInfoEditor.putString("google_drive_access_token", access_token);
    	m_appInfoEditor.putString("google_drive_refresh_token", refresh_token);
    	m_appInfoEditor.putString("google_drive_expires_in", expires_in);
    	m_appInfoEditor.putString("google_drive_id_token", id_token);
    	
    	writeToDisk();
    }
    
    public String[] getFromGoogleDrive()
    {
    	// Order is access token, refresh token, expiry, id token, each null if unset.
    	return new String[]{m_appInfo.getString("google_drive_access_token", null), 
 	                        m_appInfo.getString("google_drive_refresh_token", null), 
 	                        m_appInfo.getString("google_drive_expires_in", null),
 	                        m_appInfo.getString("google_drive_id_token", null)};
    }
    
    public String getOneDriveCameraSaveFolder()
    {
    	return m_appInfo2.getString("oneDriveCameraFolderSave", "");
    }
    
    public void putToOneDrive(String access_token, String refresh_token, String expires_in, String scope)
    {
    	m_appInfoEditor.putString("one_drive_access_token", access_token);
    	m_appInfoEditor.putString("one_drive_refresh_token", refresh_token);
    	m_appInfoEditor.putString("one_drive_expires_in", expires_in);
    	m_appInfoEditor.putString("one_drive_scope", scope);
    	
    	writeToDisk();
    }
    
    public String[] getFromOneDrive()
    {
    	// Order is access token, refresh token, expiry, scope, each null if unset.
    	return new String[]{m_appInfo.getString("one_drive_access_token", null), 
 	                        m_appInfo.getString("one_drive_refresh_token", null), 
 	                        m_appInfo.getString("one_drive_expires_in", null),
 	                        m_appInfo.getString("one_drive_scope", null)};
    }
    
    public String getPicasaCameraSaveFolder()
    {
    	return m_appInfo2.getString("picasaCameraFolderSave", "");
    }
    
    public String getPicasaUser()
    {
    	// Read from the default preferences file; empty when unset.
    	return m_appInfo2.getString("picasaUser", "");
    }
    
    public void putToPicasa(String access_token, String refresh_token, String expires_in, String id_token)
    {
    	m_appInfoEditor.putString("picasa_access_token", access_token);
    	m_appInfoEditor.putString("picasa_refresh_token", refresh_token);
    	m_appInfoEditor.putString("picasa_expires_in", expires_in);
    	m_appInfoEditor.putString("picasa_id_token", id_token);
    	
    	writeToDisk();
    }
    
    public String[] getFromPicasa()
    {
    	// Order is access token, refresh token, expiry, id token, each null when unset.
    	return new String[]{m_appInfo.getString("picasa_access_token", null), 
 	                        m_appInfo.getString("picasa_refresh_token", null), 
 	                        m_appInfo.getString("picasa_expires_in", null),
 	                        m_appInfo.getString("picasa_id_token", null)};
    }
    
    public void putToFontPath(String fontPath)
    {
    	// The font path is stored in the private file and reads back as empty when unset.
    	m_appInfoEditor.putString("imagemagick_font_path", fontPath); 
    	writeToDisk();
    }
    
    public String getFromFontPath()
    {
    	return m_appInfo.getString("imagemagick_font_path", "");
    }
}
