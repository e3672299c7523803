/*
 * An Activity that sets up and starts a folder scan which sorts images by their blurness score.
 * The user picks a sample photo. Its score is computed off the main thread by
 * ImageUtil.getBlurness and shown as a hint, and a scaled, orientation-corrected copy is
 * displayed. Source folder, destination folder, threshold and a more-than/less-than choice are
 * kept in StampCameraStore and restored from the saved Bundle on recreation. The start button
 * checks them and hands them to PhotoScanService in an Intent. Ad SDKs are set up in init, and
 * onDestroy picks one interstitial at random.
 */
package com.appspot.sohguanh.StampCameraAd.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.appnext.ads.interstitial.Interstitial;
import com.appspot.sohguanh.StampCameraAd.FileChooserDialog;
import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.service.PhotoScanService;
import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;
import com.appspot.sohguanh.StampCameraAd.utilities.ImageUtil;
import com.mobfox.sdk.interstitialads.InterstitialAd;
import com.mobfox.sdk.interstitialads.InterstitialAdListener;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class PhotoScan extends Activity {
	private static String TAG = "PhotoScan";
	/**
	 * Request code for the gallery pick; onActivityResult ignores any result that does not carry
	 * it.
	 */
	private static final int PICK_IMAGE_REQUEST = 1;
	/**
	 * Created lazily by getStore; read it through that method, since it stays null until the first
	 * call.
	 */
	private StampCameraStore m_store;
	private Resources m_resources;
	private Button m_btnSelImage;
	private ImageView m_imgSelImage;
	private TextView m_txtThreshold;
	/**
	 * Blurness score of the last picked photo, shown in m_txtThreshold; it starts at 100 on a
	 * fresh launch and is carried across recreation by onSaveInstanceState.
	 */
	private int m_selectedImageThreshold;
	private TextView m_txtFolderSrc;
	private Button m_btnFolderSrc;
	private TextView m_txtFolderDest;
	private Button m_btnFolderDest;
	private EditText m_edtThreshold;
	private RadioButton m_rdoMoreThanThreshold;
	private RadioButton m_rdoLessThanThreshold;
	private Button m_btnStartImageScan;
	private Button m_btnExit;
	/**
	 * Opened in onActivityResult while the score and preview are computed, and closed by
	 * loadBitmap's onPostExecute once the preview is ready.
	 */
	private ProgressDialog m_progressDialog;
	private Interstitial appNextInterstitial;
	private Banner adView;
	private com.mobfox.sdk.bannerads.Banner adView2;
	private InterstitialAd mobfoxInterstitial;
	
	/**
	 * Builds the store on first use, so every read and write in this activity goes through one
	 * instance.
	 */
	private StampCameraStore getStore() {
		if (m_store == null) {
			m_store = new StampCameraStore(this);
		}
		return m_store;
	}
	
	/**
	 * Resolves a media content URI to a file path by querying its DATA column. It returns null
	 * when that column is absent or the cursor has no rows. The path feeds both the EXIF read and
	 * decodeFile.
	 */
	private String getPath(Uri uri) {
		String path = null;
		
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), uri, projection, null, null, null);
		
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		if (column_index != -1 && cursor.moveToFirst()) {
			path = cursor.getString(column_index);
		}
		cursor.close();
		
		return path;
	}
	
	/**
	 * Decodes the picture twice, first for its bounds only and then at a sample size of 1 or 2. It
	 * then undoes the EXIF orientation and stretches the result to the display width and a quarter
	 * of the display height, without keeping the aspect ratio. For example, a 4000x3000 photo on a
	 * 1080x1920 display is decoded at 2000x1500 and scaled by 0.54 and 0.32 to 1080x480. It
	 * returns null on an IOException or when decoding fails.
	 */
	private Bitmap getBitmap(String picture) {
		Uri uri_pic = android.net.Uri.parse(picture);

		Bitmap bitmap = null;	
		try {
			String orient = null;
			try
			{
				// Any IOException from the EXIF read is swallowed. orient then stays null and the
				// image is only scaled, as it is when there is no file path to read.
				String externalFilePath = getPath(uri_pic);
				if (externalFilePath != null) {
					ExifInterface exif = new ExifInterface(externalFilePath);
					orient = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
				}
			}
			catch (IOException ioe) {
			}
			// No orientation tag: fall through to plain scaling
			if (orient == null) {
				orient = "";
			}
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels; that
			// first stream is then used up, which is why a second stream is opened for the real
			// decode.
			options.inJustDecodeBounds = true;
			InputStream input = getContentResolver().openInputStream(uri_pic);
			BitmapFactory.decodeStream(input, null, options);
			input.close();
			
			// The sample size is either 1 or 2, however large the image is, so a very large photo
			// is still decoded at half of each side before the matrix scaling.
			if ((options.outWidth <= ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()) && 
			    (options.outHeight <= ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight())) {
				options.inSampleSize = 1;
			} else {
				options.inSampleSize = 2;
			}
			
			options.inJustDecodeBounds = false;
			input = getContentResolver().openInputStream(uri_pic);
			Bitmap bitmapOrg = BitmapFactory.decodeStream(input, null, options);
			input.close();
			if (bitmapOrg == null) {
				bitmap = null;
			} else {
				int width = bitmapOrg.getWidth();
				int height = bitmapOrg.getHeight();
			
				Matrix mat = new Matrix();				
				float desiredWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
				// The target height is a quarter of the screen, so the preview is a wide strip
				// sized to the display.
				float desiredHeight = (((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() / 4.0F);
				
				/*
				 * EXIF orientation values 1 to 8 describe how the stored image is flipped and/or rotated.
				 * Each case undoes that transformation and scales the result to the display width
				 * and a quarter of the display height.
				 */
				if (orient.equals("1"))
				{
					// Orientation 1 needs no rotation; only the stretch to the target size is
					// applied.
					float scaleWidth = desiredWidth / width;
					float scaleHeight = desiredHeight / height;
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
				} 
				else if (orient.equals("2"))
				{
					float scaleWidth = desiredWidth / width;
					float scaleHeight = desiredHeight / height;
					// The pre-mirror is applied to the pixels before the post-scale, so the image
					// is flipped left-right and then stretched.
					mat.preScale(-1, 1);
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
				}
				else if (orient.equals("3"))
				{
					float scaleWidth = desiredWidth / width;
					float scaleHeight = desiredHeight / height;
					// Rotating by 180 keeps width and height in place, so the scale factors use
					// the unswapped sizes.
					mat.postRotate(180);
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
				}
				else if (orient.equals("4"))
				{
					float scaleWidth = desiredWidth / width;
					float scaleHeight = desiredHeight / height;
					// The image is flipped top-to-bottom, then stretched.
					mat.preScale(1, -1);
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
				}
				else if (orient.equals("5"))
				{
					// For 90 and 270 degree turns the width and height swap roles. After rotating
					// a 2000x1500 bitmap its width comes from the original height, so 1080/1500 =
					// 0.72 yields the 1080-wide target and 480/2000 = 0.24 yields the 480 target
					// height.
					float scaleWidth = desiredWidth / height;
					float scaleHeight = desiredHeight / width;
					mat.preRotate(90);
					// The last pre call runs first, so points are mirrored, then rotated 90
					// degrees, then scaled.
					mat.preScale(-1, 1);
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
				}
				else if (orient.equals("6"))
				{
					float scaleWidth = desiredWidth / height;
					float scaleHeight = desiredHeight / width;
					// Orientation 6 is a plain 90-degree turn; Bitmap.createBitmap fits the
					// rotated bounds into the new bitmap.
					mat.postRotate(90);
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
				}
				else if (orient.equals("7"))
				{
					float scaleWidth = desiredWidth / height;
					float scaleHeight = desiredHeight / width;
					mat.preRotate(270);
					// As in orientation 5, the mirror runs before the rotation, here by 270
					// degrees.
					mat.preScale(-1, 1);
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
				}
				else if (orient.equals("8"))
				{
					float scaleWidth = desiredWidth / height;
					float scaleHeight = desiredHeight / width;
					// Orientation 8 is a plain 270-degree turn, with the same swapped scale
					// factors as 6.
					mat.postRotate(270);
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
				}
				else
				{
					// An unknown or absent tag (orient is "" here) gets the same plain stretch as
					// orientation 1.
					float scaleWidth = desiredWidth / width;
					float scaleHeight = desiredHeight / height;
					mat.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, mat, true);
				}
			} // end else
				
		} catch (IOException fnf) {
			// A stream that fails to open or close (for example, a missing file) ends the whole
			// method with null; loadBitmap then leaves the previous preview in place.
			bitmap = null;
		}
		
		return bitmap;
    }	
	
	/**
	 * Must run after setContentView, because every view is looked up by id. Each field is filled
	 * from the store on a fresh start and from the Bundle on recreation. The Bundle keys must
	 * match those written in onSaveInstanceState.
	 */
	private void init(Bundle savedInstanceState) {
		m_resources = getResources();
		
        m_btnSelImage = (Button) findViewById(R.id.btnSelImage);
        m_btnSelImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The result comes back through onActivityResult with PICK_IMAGE_REQUEST.
				startActivityForResult(pickIntent, PICK_IMAGE_REQUEST);
			}
		});

        m_imgSelImage = (ImageView) findViewById(R.id.imgSelImage);

        m_txtThreshold = (TextView) findViewById(R.id.txtThreshold);
        if (savedInstanceState == null) {
        	m_selectedImageThreshold = 100;
        	m_txtThreshold.setText(String.valueOf(m_selectedImageThreshold));
        } else {
        	m_selectedImageThreshold = savedInstanceState.getInt("m_selectedImageThreshold");
        	m_txtThreshold.setText(String.valueOf(m_selectedImageThreshold));
        }

        m_txtFolderSrc = (TextView) findViewById(R.id.txtFolderSrc);
        if (savedInstanceState == null) {
        	m_txtFolderSrc.setText(getStore().getImageScanSourceFolder());
        } else {
        	m_txtFolderSrc.setText(savedInstanceState.getString("m_txtFolderSrc"));
        }
        
        m_btnFolderSrc = (Button) findViewById(R.id.btnFolderSrc);
        m_btnFolderSrc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        FileChooserDialog dialog = new FileChooserDialog(PhotoScan.this);
		        dialog.setFolderOnly(true);
		        dialog.setOnFileSelectedListener(new FileChooserDialog.FileSelectedListener() {
		            public void fileSelected(FileChooserDialog.FileSelectedEvent obj) {
						// The choice is saved to the store at once; the start button reads folders
						// from the store, not from this TextView.
						getStore().putImageScanSourceFolder(obj.getSelectedFile());
						m_txtFolderSrc.setText(obj.getSelectedFile());	
		            }
		        });
		        
		        String folderName = getStore().getImageScanSourceFolder();
		        if ((folderName != null) && (folderName.length() > 0)) {
		        	// The chooser opens at the parent of the saved folder: "/sdcard/DCIM/Camera"
		        	// starts it in "/sdcard/DCIM".
		        	dialog.setStartPath(new File(folderName.substring(0, folderName.lastIndexOf(File.separator))));
		        }
		        
		        dialog.show();
			}
		});
        
        m_txtFolderDest = (TextView) findViewById(R.id.txtFolderDest);
        if (savedInstanceState == null) {
        	m_txtFolderDest.setText(getStore().getImageScanDestFolder());
        } else {
        	m_txtFolderDest.setText(savedInstanceState.getString("m_txtFolderDest"));
        }        

        m_btnFolderDest = (Button) findViewById(R.id.btnFolderDest);
        m_btnFolderDest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        FileChooserDialog dialog = new FileChooserDialog(PhotoScan.this);
		        dialog.setFolderOnly(true);
		        dialog.setOnFileSelectedListener(new FileChooserDialog.FileSelectedListener() {
		            public void fileSelected(FileChooserDialog.FileSelectedEvent obj) {
						// As for the source, the destination is saved at once and later read back
						// from the store by the start button.
						getStore().putImageScanDestFolder(obj.getSelectedFile());
						m_txtFolderDest.setText(obj.getSelectedFile());	
		            }
		        });
		        String folderName = getStore().getImageScanDestFolder();
		        if ((folderName != null) && (folderName.length() > 0)) {
		        	dialog.setStartPath(new File(folderName.substring(0, folderName.lastIndexOf(File.separator))));
		        }		        
		        dialog.show();
			}
		});
        
        
        m_edtThreshold = (EditText) findViewById(R.id.edtThreshold);
        if (savedInstanceState == null) {
        	// Shows the stored threshold on a fresh start. The restored text, which may be edited
        	// and not yet saved, wins on recreation.
        	m_edtThreshold.setText("" + getStore().getImageScanThreshold());
        } else {
        	m_edtThreshold.setText(savedInstanceState.getString("m_edtThreshold"));
        }

        /*
         * 1 is less than threshold
         * 0 is more than threshold
         */
        int scanOption = getStore().getImageScanOption();
        m_rdoMoreThanThreshold = (RadioButton) findViewById(R.id.rdoMoreThanThreshold);
        m_rdoLessThanThreshold = (RadioButton) findViewById(R.id.rdoLessThanThreshold);

        // These two buttons are kept mutually exclusive by hand: checking one clears the other.
        // The listener is attached before the state is restored, so restoring "more than" also
        // clears "less than".
        m_rdoMoreThanThreshold.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton btnView, boolean checkState) {				
				if (checkState)  {
					m_rdoLessThanThreshold.setChecked(false);
				}
			}
		});   
        
        if (savedInstanceState == null) {
        	m_rdoMoreThanThreshold.setChecked((scanOption == 0) ? true : false);
        } else {
        	m_rdoMoreThanThreshold.setChecked(savedInstanceState.getBoolean("m_rdoMoreThanThreshold"));
        }  

		m_rdoLessThanThreshold.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton btnView, boolean checkState) {				
				if (checkState)  {
					m_rdoMoreThanThreshold.setChecked(false);
				}
			}
		});   
		
        if (savedInstanceState == null) {
        	// Only scan option values 0 and 1 check a button; any other stored value leaves both
        	// unchecked.
        	m_rdoLessThanThreshold.setChecked((scanOption==1) ? true : false);
        } else {
        	m_rdoLessThanThreshold.setChecked(savedInstanceState.getBoolean("m_rdoLessThanThreshold"));
        }  
		        
        m_btnStartImageScan = (Button) findViewById(R.id.btnStartImageScan);
        m_btnStartImageScan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        // With neither button checked the option falls back to 0 (more than). The "less
		        // than" check comes second, so it would win if both were set.
		        int scanOption = 0;
				if (m_rdoMoreThanThreshold.isChecked()) {
					scanOption = 0;
		        }
				if (m_rdoLessThanThreshold.isChecked()) {
		        	scanOption = 1;
		        }
				getStore().putImageScanOption(scanOption);
				
				// Validation order is source folder, destination folder, same folder (compared
				// ignoring case), then an empty threshold. Each failure shows a non-cancelable
				// alert and returns before anything is saved beyond the scan option or started.
				String srcFolder = getStore().getImageScanSourceFolder();
				if ((srcFolder == null) || (((srcFolder != null)) && (srcFolder.equalsIgnoreCase("")))) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(PhotoScan.this);				
					alertDialog.setTitle(m_resources.getString(R.string.app_name));
					alertDialog.setMessage(m_resources.getString(R.string.error_5));
					alertDialog.setCancelable(false);
					alertDialog.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
					    }
					});
					alertDialog.show();
					return;					
				}
		        
				String destFolder = getStore().getImageScanDestFolder();		        
				if ((destFolder == null) || (((destFolder != null)) && (destFolder.equalsIgnoreCase("")))) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(PhotoScan.this);				
					alertDialog.setTitle(m_resources.getString(R.string.app_name));
					alertDialog.setMessage(m_resources.getString(R.string.error_6));
					alertDialog.setCancelable(false);
					alertDialog.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.show();
					return;
				}

				if (srcFolder.equalsIgnoreCase(destFolder)) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(PhotoScan.this);				
					alertDialog.setTitle(m_resources.getString(R.string.app_name));
					alertDialog.setMessage(m_resources.getString(R.string.error_7));
					alertDialog.setCancelable(false);
					alertDialog.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.show();					
					return;
				}
				
				String threshold = m_edtThreshold.getText().toString();
				if ((threshold==null) || ((threshold != null) && (threshold.equalsIgnoreCase("")))) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(PhotoScan.this);				
					alertDialog.setTitle(m_resources.getString(R.string.app_name));
					alertDialog.setMessage(m_resources.getString(R.string.error_8));
					alertDialog.setCancelable(false);
					alertDialog.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.show();					
					return;
				}
				
				// The threshold is saved only after every check passes, then passed to the service
				// together with the folders and option.
				int scanThreshold = Integer.parseInt(threshold);
				getStore().putImageScanThreshold(scanThreshold);
				// Trigger service to do scan!
				Intent serviceIntent = new Intent(PhotoScanService.IMAGE_SCAN_INTENT);
				serviceIntent.setClass(PhotoScan.this, PhotoScanService.class);
				Bundle bundle = new Bundle();
				bundle.putString("src_folder", srcFolder);	
				bundle.putString("dest_folder", destFolder);	
				bundle.putInt("scan_option", scanOption);
				bundle.putInt("scan_threshold", scanThreshold);
				serviceIntent.putExtra("data", bundle);
				startService(serviceIntent);				
				
				// Notify user that the scan runs in a background service
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(PhotoScan.this);				
				alertDialog.setTitle(m_resources.getString(R.string.app_name));
				alertDialog.setMessage(m_resources.getString(R.string.image_scan_msg));
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.show();
			}
		});

        m_btnExit = (Button) findViewById(R.id.btnExit);
        m_btnExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

        // Keeps the keyboard closed on entry even though the layout holds an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        // MobFox init
        adView2 = (com.mobfox.sdk.bannerads.Banner) findViewById(R.id.adView2);
        adView2.setInventoryHash("YOUR_MOBFOX_INVENTORY_HASH");
		// The banner reloads on a refresh interval of 10.
		adView2.setRefresh(10);
		adView2.load();
		
        mobfoxInterstitial = new InterstitialAd(this);
        mobfoxInterstitial.setListener(new InterstitialAdListener() {
            public void onInterstitialLoaded(InterstitialAd ad) {
                // The ad is shown as soon as it loads, so calling load() in onDestroy is enough to
                // display it.
                ad.show();
            }

            public void onInterstitialFailed(InterstitialAd ad, Exception e) {
            }

            public void onInterstitialClosed(InterstitialAd ad) {
            }

            public void onInterstitialFinished() {
            }

            public void onInterstitialClicked(InterstitialAd ad) {
            }

            public void onInterstitialShown(InterstitialAd ad) {
            }
        });
        mobfoxInterstitial.setInventoryHash("YOUR_MOBFOX_INVENTORY_HASH");
        
        // Appnext init
        appNextInterstitial = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
        // Loading early gives the ad time to be ready; onDestroy shows it only if isAdLoaded
        // reports true.
        appNextInterstitial.loadAd(); 
        
        // AppBrain init
        AppBrain.init(this);
	}
	
	/**
	 * Handles the gallery pick. The full-size file is decoded only to compute its blurness score
	 * on a background thread. After that, loadBitmap builds the smaller display copy. The progress
	 * dialog covers both steps and is closed only after the second. If the decode yields null, no
	 * dialog is shown and nothing changes.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == PICK_IMAGE_REQUEST) && (resultCode == Activity.RESULT_OK)) {
			Uri uri = data.getData();
			if (uri != null) {
				Bitmap src = BitmapFactory.decodeFile(getPath(uri));
				if (src != null) {
					m_progressDialog = ProgressDialog.show(this, null, m_resources.getString(R.string.loading));
					m_progressDialog.setIndeterminate(true);
					m_progressDialog.setCancelable(true);
					
					new AsyncTask<Bitmap, Void, Integer>() {				
				        protected Integer doInBackground(Bitmap...params) {
				        	return (ImageUtil.getBlurness(params[0]));
				        }
				     
				        protected void onPostExecute(Integer result) {
				        	// The score replaces the threshold hint before the preview starts
				        	// loading, so the number appears while the dialog is still up.
				        	m_selectedImageThreshold = result;
				        	m_txtThreshold.setText(String.valueOf(m_selectedImageThreshold));
							loadBitmap(uri);
				        }
				    }.execute(src);		
				}
			}				
		}
	}
	
	/**
	 * Runs getBitmap off the main thread. A null result keeps the old preview, but the progress
	 * dialog is closed either way.
	 */
	private void loadBitmap(Uri uri) {
		new AsyncTask<Uri, Void, Bitmap>() {				
	        protected Bitmap doInBackground(Uri...params) {
	        	return getBitmap(params[0].toString());
	        }
	     
	        protected void onPostExecute(Bitmap result) { 
	        	if (result != null) {
	        		m_imgSelImage.setImageBitmap(result);
	        	}
	        	m_progressDialog.cancel();
	        }
	    }.execute(uri);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The StartApp SDK is set up and its splash turned off before the layout is inflated and
	    // init wires the views.
	    StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
	    StartAppAd.disableSplash();
		setContentView(R.layout.photo_scan);
		init(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
	    // Each key written here is read back by init when savedInstanceState is not null. The
	    // threshold EditText is saved as raw text, so unsaved edits survive a rotation.
	    super.onSaveInstanceState(savedInstanceState);
	    savedInstanceState.putString("m_txtFolderSrc", m_txtFolderSrc.getText().toString());
	    savedInstanceState.putString("m_txtFolderDest", m_txtFolderDest.getText().toString());
	    savedInstanceState.putInt("m_selectedImageThreshold", m_selectedImageThreshold);
	    savedInstanceState.putString("m_edtThreshold", m_edtThreshold.getText().toString());
	    savedInstanceState.putBoolean("m_rdoMoreThanThreshold", m_rdoMoreThanThreshold.isChecked());
	    savedInstanceState.putBoolean("m_rdoLessThanThreshold", m_rdoLessThanThreshold.isChecked());
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();		
	}
	
	@Override
	public void onDestroy() {
		// nextInt(4) gives 0 to 3, so exactly one ad network is tried per destroy. Choice 0 shows
		// only a loaded ad, and choice 2 only starts a load that the listener turns into a
		// display.
		Random random = new Random();
		int adChoice = random.nextInt(4); // range is 0 to n-1
		if (adChoice == 0){
			if ((appNextInterstitial != null) && appNextInterstitial.isAdLoaded()) {
				appNextInterstitial.showAd(); 
			}
		} else if (adChoice==1) {
			StartAppAd.showAd(this);
		} else if (adChoice==2) {
			if (mobfoxInterstitial != null) {
		    	mobfoxInterstitial.load(); 
			}
		} else if (adChoice==3) {
			// AppBrain's interstitial is shown only when the activity is really finishing, not
			// when it is torn down for recreation.
			if (isFinishing()) {
				AppBrain.getAds().showInterstitial(this);
		    } 
		}
		// A picture still loading then finds its dialog closed, not on a window that is gone.
		if (m_progressDialog != null) {
			m_progressDialog.dismiss();
		}
		super.onDestroy();
	}	
}
