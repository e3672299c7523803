/*
 * Lets the user pick a gallery picture as the image frame, switch the frame on or off, and save
 * both to StampCameraStore. onCreate sets the layout and calls init. init reads the stored
 * SetupInfoImageFrame, or the saved instance state on recreation, wires the click handlers and
 * starts populate to load the preview in the background. The current choice lives in
 * m_imgImageFramePath and the checkbox until Save writes them. A pick goes through
 * onActivityResult, the delete icon empties the path, and each preview is a 200x200 thumbnail from
 * getThumbnail, turned to match the file's EXIF orientation.
 */
package com.appspot.sohguanh.StampCameraAd.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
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
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoImageFrame;
import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;

import java.io.IOException;

public class SetupImageFrame extends Activity {
	/**
	 * Request code for the gallery pick; onActivityResult applies a result only when it carries
	 * this code.
	 */
	private static final int IMAGE_FRAME_REQUEST = 0;
	private Resources m_resources;
	
	private StampCameraStore m_store;
	
	private ScrollView m_scrollview;
	private CheckBox m_chkTurnOn;	
	private ImageView m_imgImageFrameDel;
	private ImageView m_imgImageFrame;
	private ImageView m_imgImageFramePreview;
	private Button m_btnSave;
	private Button m_btnExit;
	private Button m_btnDownload;
	
	/**
	 * Empty means no frame is chosen; populate skips loading for it, and Save stores it as it is.
	 */
	private String m_imgImageFramePath = ""; // store the path for reference
	
	private ProgressDialog m_progressDialog;

    /**
     * Creates a new store when none exists or the current one has been closed.
     */
    private StampCameraStore getStore () {
   	 if (m_store == null || m_store.isOpen() == false) {
   		 m_store = new StampCameraStore (this);
   	 }
   	 return m_store;
    } 
    
    private int getOrientation() {
    	return m_resources.getConfiguration().orientation;
    }
    
    /**
     * Scales bm straight to width by height without keeping its aspect ratio, then rotates it.
     * Example: an 800x600 picture gets factors 0.25 and 0.333 and comes out 200x200, squeezed
     * horizontally. Rotation follows the scaling, so for a square target the result stays 200x200.
     */
    private Bitmap getThumbnail (Bitmap bm, int width, int height, String path) {
    	float scaleWidth = ((float) width) / bm.getWidth();
		float scaleHeight = ((float) height) / bm.getHeight();
		Matrix mat = new Matrix();
		mat.postScale(scaleWidth, scaleHeight);
		// A picture with no file path has no EXIF to read, and is left unrotated.
		if (path != null) {
			try {
				// rotate according to the EXIF orientation of the file
				ExifInterface exif = new ExifInterface(path);
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);			
				// EXIF orientation values 6, 3 and 8 are the rotate-90, rotate-180 and rotate-270
				// cases; mirrored and other values leave the picture unturned.
				if (orientation == 6) {
					mat.postRotate(90);
				}else if (orientation == 3) {
					mat.postRotate(180);
				}else if (orientation == 8) {
					mat.postRotate(270);
				}			
			}catch(IOException e) {
				// do nothing. above is just code meant to set the orientation
			}
		}
		// The filter flag smooths the pixels while scaling.
		Bitmap scaleBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mat, true);					
		return scaleBm;
    }
   
	/**
	 * Builds the 200x200 preview of the frame path that init set, off the UI thread, behind a
	 * progress dialog.
	 */
	private void populate () {
		AsyncTask<Void,Void,Bitmap[]> asyncTask = new AsyncTask<Void,Void,Bitmap[]>() {
			// Read when the task is created, on the UI thread, so the background work never reads
			// the field itself.
			private final String m_path = m_imgImageFramePath;

			@Override
			protected void onPreExecute() {				
				m_progressDialog = ProgressDialog.show(SetupImageFrame.this, null, m_resources.getString(R.string.processing));
				m_progressDialog.setIndeterminate(true);
				// Cancelling only hides the dialog; the decode still runs and its result is still
				// applied.
				m_progressDialog.setCancelable(true);
			}
			
			@Override
			protected Bitmap[] doInBackground(Void... params) {
				Bitmap[] retnBitmap = new Bitmap[1];
				
				// An empty path, or a file that cannot be decoded, gives a null result, which
				// leaves the preview as it is.
				if (!"".equalsIgnoreCase(m_path)) {
					Bitmap bm = BitmapFactory.decodeFile(m_path);
					if (bm != null) {
						retnBitmap[0] = getThumbnail (bm,200, 200, m_path);
					} else {
						retnBitmap[0] = null;
					}
				} else {
					retnBitmap[0] = null;
				}				

				return retnBitmap;
			}
			
			@Override
			protected void onPostExecute (Bitmap[] result) {
				m_progressDialog.cancel();
				// A frame picked or cleared meanwhile keeps its own preview.
				if (result[0] != null && TextUtils.equals(m_path, m_imgImageFramePath)) {					 
					m_imgImageFramePreview.setImageBitmap(result[0]);
				}
			}
		};
		asyncTask.execute();
	}
	
	private void init (Bundle savedInstanceState) {
		m_resources = getResources();
		// Opened here directly; later calls go through getStore, which replaces the store once it
		// is closed.
		m_store = new StampCameraStore(this);
		
		m_scrollview = (ScrollView) findViewById (R.id.scrollView);
		
		SetupInfoImageFrame node = getStore().getFromSetupImageFrame();
		
		m_chkTurnOn = (CheckBox) findViewById (R.id.chkTurnOn);
		// On recreation, the checkbox and the frame path come from saved state, so an unsaved
		// toggle or pick survives. Otherwise the checkbox is on for any nonzero stored value.
		if (savedInstanceState != null) {
			m_chkTurnOn.setChecked (savedInstanceState.getBoolean("m_chkTurnOn"));
			m_imgImageFramePath = savedInstanceState.getString("m_imgImageFramePath");
		} else {
			// Example: a stored value of 2 checks the box too, but Save writes it back as 1.
			m_chkTurnOn.setChecked (node.m_imageFrameTurnOn == 0 ? false : true);
			m_imgImageFramePath = node.m_imageFramePath;
		}
		
		m_imgImageFramePreview = (ImageView) findViewById (R.id.imgImageFramePreview);
		
		m_imgImageFrame = (ImageView) findViewById (R.id.imgImageFrame);
		m_imgImageFrame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), IMAGE_FRAME_REQUEST);
			}
		});
		
		m_imgImageFrameDel = (ImageView) findViewById (R.id.imgImageFrameDel);
		m_imgImageFrameDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_imgImageFramePath = "";
				m_imgImageFramePreview.setImageBitmap(null);
			}
		});
		
		m_btnSave = (Button) findViewById (R.id.btnSave);
		m_btnSave.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
			 	// Saves 1 or 0 for the checkbox along with the current path, which is empty after
			 	// a delete; the activity stays open after the confirmation dialog.
			 	int i = (m_chkTurnOn.isChecked() ? 1 : 0);
			 	getStore().putToSetup(new SetupInfoImageFrame (i,m_imgImageFramePath));
			 	
			 	AlertDialog.Builder builder = new AlertDialog.Builder(SetupImageFrame.this);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setMessage(getResources().getString(R.string.save_success));
                builder.setCancelable(false);

                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                        }
                });
                builder.show();
			}
			
		});
		
		m_btnExit = (Button) findViewById (R.id.btnExit);
		m_btnExit.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				finish();
			}
		});
		// Runs last, after the path has been set from saved state or the store, since the task
		// reads that path when it is created.
		populate();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);              
        setContentView (R.layout.setup_image_frame);
        init(savedInstanceState);
    }
    
    /**
     * Reads the file path from the MediaStore DATA column; returns null when that column is absent
     * or the query has no rows.
     */
    private String getPath (Uri uri, ContentResolver contentResolver) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = MediaStore.Images.Media.query(contentResolver, uri, projection, null, null, null);
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        
        String path = null;
        if (column_index != -1 && cursor.moveToFirst()) {        	
        	path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }
    
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
    	if (resultCode == Activity.RESULT_OK) {
            // A cancelled pick, or a result without a URI, changes nothing.
            Uri uri = data.getData();                                
            if (uri != null) {
                    try
                    {
                    	// The path may be null, and then getThumbnail skips the EXIF rotation; the
                    	// full picture is loaded through the URI either way.
                    	String path = getPath (uri, getContentResolver());
                    	Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    	bm = getThumbnail (bm,200, 200, path);
                        // The picture is decoded before the request code is checked; an
                        // IOException while loading leaves both the path and the preview
                        // unchanged.
                        if (requestCode == IMAGE_FRAME_REQUEST) {
                        	m_imgImageFramePath = path;
                            m_imgImageFramePreview.setImageBitmap(bm);                                                      
                        }
                    }catch (IOException e) {}
            }
    	}  		  	
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);		
		// These keys must match the ones init reads.
		outState.putBoolean ("m_chkTurnOn", m_chkTurnOn.isChecked());
		outState.putString ("m_imgImageFramePath", m_imgImageFramePath);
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
	public void onDestroy() {
		super.onDestroy();

		if (m_store != null) {
			m_store.close ();
		}		
		// A preview still loading then finds its dialog closed, not on a window that is gone.
		if (m_progressDialog != null) {
			m_progressDialog.dismiss();
		}
	}

	/**
	 * Same menu as the preference screen: id 0 shows the About dialog, id 1 finishes the activity.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean res = super.onCreateOptionsMenu(menu);

		menu.add(0, 0, 0, m_resources.getString(R.string.about));
		menu.add(0, 1, 0, m_resources.getString(R.string.exit));

		return res;
	}

	/**
	 * The result is the superclass's whether or not an item matched. Exit finishes without saving,
	 * so an unsaved toggle or pick is dropped.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = super.onOptionsItemSelected(item);
		if (item.getItemId() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.app_name));
			builder.setMessage(getResources().getString(R.string.about_msg));
			builder.setCancelable(false);
			builder.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
			});
			

			builder.show();			

		} else if (item.getItemId() == 1) {			
			finish();			
		}

		return res;
	}

}
