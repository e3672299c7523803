/*
 * Lets the user pick up to nine gallery images as stickers for a three-by-three grid of slots,
 * each with a preview view, a clear view and a file-path field, plus an on/off checkbox. At
 * startup the paths and checkbox come from saved instance state or from the store's
 * SetupInfoSticker, and populate then decodes previews on a background task. A pick launches the
 * gallery with the slot index as the request code, and onActivityResult maps that code back to the
 * same slot's path and preview. Save writes the checkbox as 0 or 1, the positions 0 to 8 and the
 * nine paths to the store in one call.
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
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoSticker;
import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;

import java.io.IOException;

/**
 * A slot counts as empty when its path is "", which is what clearing sets; the path fields are the
 * only state Save reads, not the previews.
 */
public class SetupSticker extends Activity {
	/**
	 * Each request code equals its slot's index in getStickerPaths, so slot order, request code
	 * and stored position all agree from 0 top-left to 8 bottom-right.
	 */
	private static final int TOP_LEFT_STICKER_REQUEST = 0;
	private static final int TOP_CENTER_STICKER_REQUEST = 1;
	private static final int TOP_RIGHT_STICKER_REQUEST = 2;
	private static final int CENTER_LEFT_STICKER_REQUEST = 3;
	private static final int CENTER_CENTER_STICKER_REQUEST = 4;
	private static final int CENTER_RIGHT_STICKER_REQUEST = 5;
	private static final int BOTTOM_LEFT_STICKER_REQUEST = 6;
	private static final int BOTTOM_CENTER_STICKER_REQUEST = 7;
	private static final int BOTTOM_RIGHT_STICKER_REQUEST = 8;
	/**
	 * Set first in init; populate's progress dialog and the options menu read it, so neither may
	 * run before init.
	 */
	private Resources m_resources;
	private StampCameraStore m_store;
	private ProgressDialog m_progressDialog;
	private ScrollView m_scrollview;	
	private CheckBox m_chkTurnOn;
	private ImageView m_imgTopLeft;
	private ImageView m_imgTopLeftDel;
	/**
	 * Holds "" for an empty slot; otherwise the file path found for the picked image, which may be
	 * null when getPath finds none.
	 */
	private String m_imgTopLeftPath = "";
	private ImageView m_imgTopCenter;
	private ImageView m_imgTopCenterDel;
	private String m_imgTopCenterPath = "";
	private ImageView m_imgTopRight;
	private ImageView m_imgTopRightDel;
	private String m_imgTopRightPath = "";
	private ImageView m_imgCenterLeft;
	private ImageView m_imgCenterLeftDel;
	private String m_imgCenterLeftPath = "";	
	private ImageView m_imgCenterCenter;
	private ImageView m_imgCenterCenterDel;
	private String m_imgCenterCenterPath = "";	
	private ImageView m_imgCenterRight;
	private ImageView m_imgCenterRightDel;
	private String m_imgCenterRightPath = "";
	private ImageView m_imgBottomLeft;
	private ImageView m_imgBottomLeftDel;	
	private String m_imgBottomLeftPath = "";
	private ImageView m_imgBottomCenter;
	private ImageView m_imgBottomCenterDel;	
	private String m_imgBottomCenterPath = "";
	private ImageView m_imgBottomRight;
	private ImageView m_imgBottomRightDel;
	private String m_imgBottomRightPath = "";
	private Button m_btnSave;	
	private Button m_btnDownload;
	private Button m_btnExit;
    
	private StampCameraStore getStore()
	{
		// Opens a new store when there is none or when the current one reports it is not open, so
		// callers always get a store they can query.
		if (m_store == null || m_store.isOpen() == false) m_store = new StampCameraStore(this);		
		return m_store;
	}
		
	private int getOrientation() {
		return m_resources.getConfiguration().orientation;
	}
	
	/** The nine slot paths in slot order, top-left to bottom-right, as the store keeps them. */
	private String[] getStickerPaths() {
		return new String[] {m_imgTopLeftPath, m_imgTopCenterPath, m_imgTopRightPath,
				m_imgCenterLeftPath, m_imgCenterCenterPath, m_imgCenterRightPath,
				m_imgBottomLeftPath, m_imgBottomCenterPath, m_imgBottomRightPath};
	}
	
	/**
	 * Shows an indeterminate, cancelable progress dialog, builds a 128 by 128 preview for each
	 * non-empty path off the UI thread, then sets the previews back on the UI thread.
	 */
	private void populate() {
		AsyncTask<Void, Void, Bitmap[]> asyncTask = new AsyncTask<Void, Void, Bitmap[]>(){  
			// The slot paths that init set, taken on the UI thread when the task is made.
			private final String[] m_paths = getStickerPaths();

			protected void onPreExecute() {
				m_progressDialog = ProgressDialog.show(SetupSticker.this,null,m_resources.getString(R.string.processing));
				m_progressDialog.setIndeterminate(true);
				m_progressDialog.setCancelable(true);				
			}	

			protected Bitmap[] doInBackground(Void... params) {
				// Indexed by slot; a null entry means no preview for that slot.
				Bitmap[] retnBitmap = new Bitmap[9];
				for (int i=0;i<retnBitmap.length;i++) {
					// Empty paths are skipped, and a file BitmapFactory cannot decode gives null,
					// so either case leaves that slot's preview unchanged.
					if (!"".equalsIgnoreCase(m_paths[i])) {
						Bitmap bm = BitmapFactory.decodeFile(m_paths[i]);
						if (bm != null) {
							// Scales and rotates the decoded image through getThumbnail; for
							// example a 1024 by 768 file becomes 128 by 128.
							retnBitmap[i] = getThumbnail(bm, 128, 128, m_paths[i]);
						} else {
							retnBitmap[i] = null;
						}
					} else {
						retnBitmap[i] = null;
					}
				}
				return retnBitmap;
			}

			protected void onPostExecute(Bitmap[] result) {			 
				// Only non-null slots are set, so empty slots show whatever the layout defines. A
				// slot picked or cleared meanwhile keeps its own preview.
				m_progressDialog.cancel();
				if (result[0] != null && TextUtils.equals(m_paths[0], m_imgTopLeftPath)) m_imgTopLeft.setImageBitmap(result[0]);
				if (result[1] != null && TextUtils.equals(m_paths[1], m_imgTopCenterPath)) m_imgTopCenter.setImageBitmap(result[1]);
				if (result[2] != null && TextUtils.equals(m_paths[2], m_imgTopRightPath)) m_imgTopRight.setImageBitmap(result[2]);
				if (result[3] != null && TextUtils.equals(m_paths[3], m_imgCenterLeftPath)) m_imgCenterLeft.setImageBitmap(result[3]);
				if (result[4] != null && TextUtils.equals(m_paths[4], m_imgCenterCenterPath)) m_imgCenterCenter.setImageBitmap(result[4]);
				if (result[5] != null && TextUtils.equals(m_paths[5], m_imgCenterRightPath)) m_imgCenterRight.setImageBitmap(result[5]);
				if (result[6] != null && TextUtils.equals(m_paths[6], m_imgBottomLeftPath)) m_imgBottomLeft.setImageBitmap(result[6]);
				if (result[7] != null && TextUtils.equals(m_paths[7], m_imgBottomCenterPath)) m_imgBottomCenter.setImageBitmap(result[7]);
				if (result[8] != null && TextUtils.equals(m_paths[8], m_imgBottomRightPath)) m_imgBottomRight.setImageBitmap(result[8]);								
			}	
		};		
		asyncTask.execute();		
	}
	
	/**
	 * Must run after setContentView, since every view is looked up here, and its order matters:
	 * m_resources and the paths are set before populate, which snapshots the paths and uses
	 * m_resources when the task starts.
	 */
	private void init(Bundle savedInstanceState) {
		m_resources = getResources();		
		// getStore reuses this instance until it is closed.
		m_store = new StampCameraStore(this);
		
		m_scrollview = (ScrollView) findViewById(R.id.scrollView);
		
		SetupInfoSticker node = getStore().getFromSetupSticker();
		
		m_chkTurnOn = (CheckBox)findViewById(R.id.chkTurnOn);
		// On recreation, the checkbox and the sticker paths come from saved state, so picks not
		// yet saved survive. The paths are set here on the UI thread, before any pick or clear.
		String[] paths;
		if (savedInstanceState!= null) {
			m_chkTurnOn.setChecked(savedInstanceState.getBoolean("m_chkTurnOn"));
			paths = savedInstanceState.getStringArray("m_stickerPath");
		}
		else {
			// Any stored value other than 0 counts as turned on.
			m_chkTurnOn.setChecked(node.m_stickerTurnOn == 0 ? false : true);
			paths = node.m_stickerPath;
		}
		// Copies by index, so a shorter array leaves the remaining slots at "" and entries past
		// the ninth are ignored; for example a three-entry array fills only the top row.
		for (int i=0;i<paths.length;i++) {
			if (i == 0) m_imgTopLeftPath = paths[i];
			else if (i == 1) m_imgTopCenterPath = paths[i];
			else if (i == 2) m_imgTopRightPath = paths[i];
			else if (i == 3) m_imgCenterLeftPath = paths[i];
			else if (i == 4) m_imgCenterCenterPath = paths[i];
			else if (i == 5) m_imgCenterRightPath = paths[i];
			else if (i == 6) m_imgBottomLeftPath = paths[i];
			else if (i == 7) m_imgBottomCenterPath = paths[i];
			else if (i == 8) m_imgBottomRightPath = paths[i];
		}
				
		m_imgTopLeft = (ImageView)findViewById(R.id.imgTopLeft);
		m_imgTopLeft.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// Asks for an image from external storage; the chosen item comes back to
						// onActivityResult under this slot's request code.
						Intent intent = new Intent (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);		
						startActivityForResult(intent, TOP_LEFT_STICKER_REQUEST);					
					}	
				}				
		);
		
		m_imgTopLeftDel = (ImageView)findViewById(R.id.imgTopLeftDel);
		m_imgTopLeftDel.setOnClickListener(				
				new View.OnClickListener() {
					public void onClick(View v) {
						// Setting "" makes both populate and Save treat the slot as empty, and the
						// play drawable stands in as the empty preview.
						m_imgTopLeftPath = "";						
						m_imgTopLeft.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.play));
					}	
				}				
		);		
		
		m_imgTopCenter = (ImageView)findViewById(R.id.imgTopCenter);
		m_imgTopCenter.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);		
						startActivityForResult(intent, TOP_CENTER_STICKER_REQUEST);					
					}	
				}				
		);
		
		m_imgTopCenterDel = (ImageView)findViewById(R.id.imgTopCenterDel);
		m_imgTopCenterDel.setOnClickListener(				
				new View.OnClickListener() {
					public void onClick(View v) {
						m_imgTopCenterPath = "";						
						m_imgTopCenter.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.play));
					}	
				}				
		);		
		
		m_imgTopRight = (ImageView)findViewById(R.id.imgTopRight);
		m_imgTopRight.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);		
						startActivityForResult(intent, TOP_RIGHT_STICKER_REQUEST);					
					}	
				}				
		);
		
		m_imgTopRightDel = (ImageView)findViewById(R.id.imgTopRightDel);
		m_imgTopRightDel.setOnClickListener(				
				new View.OnClickListener() {
					public void onClick(View v) {
						m_imgTopRightPath = "";						
						m_imgTopRight.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.play));
					}	
				}				
		);		
				
		m_imgCenterLeft = (ImageView)findViewById(R.id.imgCenterLeft);
		m_imgCenterLeft.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);		
						startActivityForResult(intent, CENTER_LEFT_STICKER_REQUEST);					
					}	
				}				
		);
		
		m_imgCenterLeftDel = (ImageView)findViewById(R.id.imgCenterLeftDel);
		m_imgCenterLeftDel.setOnClickListener(				
				new View.OnClickListener() {
					public void onClick(View v) {
						m_imgCenterLeftPath = "";						
						m_imgCenterLeft.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.play));
					}	
				}				
		);		
		
		m_imgCenterCenter = (ImageView)findViewById(R.id.imgCenterCenter);
		m_imgCenterCenter.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);		
						startActivityForResult(intent, CENTER_CENTER_STICKER_REQUEST);					
					}	
				}				
		);
		
		m_imgCenterCenterDel = (ImageView)findViewById(R.id.imgCenterCenterDel);
		m_imgCenterCenterDel.setOnClickListener(				
				new View.OnClickListener() {
					public void onClick(View v) {
						m_imgCenterCenterPath = "";						
						m_imgCenterCenter.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.play));
					}	
				}				
		);		
				
		m_imgCenterRight = (ImageView)findViewById(R.id.imgCenterRight);
		m_imgCenterRight.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);		
						startActivityForResult(intent, CENTER_RIGHT_STICKER_REQUEST);					
					}	
				}				
		);
		
		m_imgCenterRightDel = (ImageView)findViewById(R.id.imgCenterRightDel);
		m_imgCenterRightDel.setOnClickListener(				
				new View.OnClickListener() {
					public void onClick(View v) {
						m_imgCenterRightPath = "";						
						m_imgCenterRight.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.play));
					}	
				}				
		);		
				
		m_imgBottomLeft = (ImageView)findViewById(R.id.imgBottomLeft);
		m_imgBottomLeft.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);		
						startActivityForResult(intent, BOTTOM_LEFT_STICKER_REQUEST);					
					}	
				}				
		);
		
		m_imgBottomLeftDel = (ImageView)findViewById(R.id.imgBottomLeftDel);
		m_imgBottomLeftDel.setOnClickListener(				
				new View.OnClickListener() {
					public void onClick(View v) {
						m_imgBottomLeftPath = "";						
						m_imgBottomLeft.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.play));
					}	
				}				
		);		
		
		m_imgBottomCenter = (ImageView)findViewById(R.id.imgBottomCenter);		
		m_imgBottomCenter.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);		
						startActivityForResult(intent, BOTTOM_CENTER_STICKER_REQUEST);					
					}	
				}				
		);
		
		m_imgBottomCenterDel = (ImageView)findViewById(R.id.imgBottomCenterDel);
		m_imgBottomCenterDel.setOnClickListener(				
				new View.OnClickListener() {
					public void onClick(View v) {
						m_imgBottomCenterPath = "";						
						m_imgBottomCenter.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.play));
					}	
				}				
		);		

		m_imgBottomRight = (ImageView)findViewById(R.id.imgBottomRight);		
		m_imgBottomRight.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);		
						startActivityForResult(intent, BOTTOM_RIGHT_STICKER_REQUEST);					
					}	
				}				
		);
		
		m_imgBottomRightDel = (ImageView)findViewById(R.id.imgBottomRightDel);
		m_imgBottomRightDel.setOnClickListener(				
				new View.OnClickListener() {
					public void onClick(View v) {
						m_imgBottomRightPath = "";						
						m_imgBottomRight.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.play));
					}	
				}				
		);		
						
		m_btnSave = (Button)findViewById(R.id.btnSave);
		m_btnSave.setOnClickListener(				
				new View.OnClickListener() {
					public void onClick(View v) {
						// The checkbox is stored as an int flag: 1 when checked, else 0.
						int turnOn = 0;
						if (m_chkTurnOn.isChecked()) turnOn = 1;
						int stickerPos[] = new int[9];
						String stickerPath[] = getStickerPaths();
						// Positions are the identity 0 to 8, so position i always pairs with path
						// i in the saved SetupInfoSticker.
						for (int i=0;i<stickerPos.length;i++) stickerPos[i] = i;
						// Saves what the path fields hold, not what the previews show, so a slot
						// whose pick failed keeps its earlier path.
						getStore().putToSetup(new SetupInfoSticker(turnOn,stickerPos,stickerPath));						
						AlertDialog.Builder builder = new AlertDialog.Builder(SetupSticker.this);						
						builder.setTitle(getResources().getString(R.string.app_name));
						builder.setMessage(getResources().getString(R.string.save_success));
						// Not cancelable, so only the OK button dismisses the confirmation.
						builder.setCancelable(false);
						builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						}								
						);
						builder.show();						
					}	
				}				
		);		
		
		m_btnExit = (Button)findViewById(R.id.btnExit);
		m_btnExit.setOnClickListener(				
				new View.OnClickListener() {
					public void onClick(View v) {
						SetupSticker.this.finish();
					}	
				}				
		);
						
		// Runs last, once every path and preview view has been set.
		populate();
	}	
	
	/**
	 * The layout must be inflated before init, which looks up all views by id.
	 */
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_sticker);
        init(savedInstanceState);
	}	
	
	/**
	 * Scales width and height separately to the requested size, so aspect ratio is not kept: a
	 * 1024 by 768 image gives factors 0.125 and about 0.167, both ending at 128. Rotation from
	 * EXIF is then added on top of the scale.
	 */
	private Bitmap getThumbnail(Bitmap bm, int requestedWidth,int requestedHeight, String mediaPath) {

        float widthFactor = (float) requestedWidth / bm.getWidth();

        float heightFactor = (float) requestedHeight / bm.getHeight();
        Matrix mat = new Matrix();
        // Scaling is applied before any rotation, so a 90-degree turn of the 128 by 128 result is
        // still 128 by 128.
        mat.postScale(widthFactor, heightFactor);

        // A picture with no file path has no EXIF to read, and is left unrotated.
        if (mediaPath != null) {
	        try {
	               ExifInterface exif = new ExifInterface(mediaPath);
	               // A missing tag reads as ORIENTATION_NORMAL, and mirrored orientations match no
	               // branch below, so both leave the image unrotated.
	               int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL); 
	               if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
	                             mat.postRotate(90);
	               } else                       
	               if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
	                             mat.postRotate(180);
	               } else             
	               if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
	                             mat.postRotate(270);
	               }      
	        } catch (IOException e) {
	               //do nothing
	        }
        }
 
  
        // Filtering is on, so the scaled pixels are smoothed rather than sampled; the source
        // bitmap is left as it is.
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),mat, true);

	}	
	
	/**
	 * Looks up the DATA column for the content URI and returns the first row's value, or null when
	 * the column is absent or the query returns no rows.
	 */
	private String getPath(Uri uri, ContentResolver cr) {
        String filePath = null;
        String[] projection = { MediaStore.Images.ImageColumns.DATA };
        Cursor cursor = MediaStore.Images.Media.query(cr, uri, projection, null, null, null);
        int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        // moveToFirst returns false on an empty cursor, so no row is read in that case.
        if (columnIndex != -1 && cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
	}	
	
	/**
	 * Handles only RESULT_OK with a non-null URI; a cancelled pick leaves the slot as it was.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) { //got the image from activity
			Uri uri = data.getData();
			if (uri != null) {
				try {	
					ContentResolver cr = getContentResolver();
					// The path is found before the image is loaded; if loading throws IOException,
					// neither the path nor the preview of the slot changes.
					String path = getPath(uri, cr);
					// Loads the image at full size through the content resolver, then scales it
					// down below.
					Bitmap m_original = MediaStore.Images.Media.getBitmap(cr, uri);					
					m_original = getThumbnail(m_original,128,128,path);
					// A request code outside 0 to 8 matches no branch, so the thumbnail is built
					// but used nowhere.
					if (requestCode == TOP_LEFT_STICKER_REQUEST) {
						m_imgTopLeftPath = path;
						m_imgTopLeft.setImageBitmap(m_original);
					} else if (requestCode == TOP_CENTER_STICKER_REQUEST) {
						m_imgTopCenterPath = path;
						m_imgTopCenter.setImageBitmap(m_original);
					} else if (requestCode == TOP_RIGHT_STICKER_REQUEST) {
						m_imgTopRightPath = path;
						m_imgTopRight.setImageBitmap(m_original);
					} else if (requestCode == CENTER_LEFT_STICKER_REQUEST) {
						m_imgCenterLeftPath = path;
						m_imgCenterLeft.setImageBitmap(m_original);
					} else if (requestCode == CENTER_CENTER_STICKER_REQUEST) {
						m_imgCenterCenterPath = path;
						m_imgCenterCenter.setImageBitmap(m_original);
					} else if (requestCode == CENTER_RIGHT_STICKER_REQUEST) {
						m_imgCenterRightPath = path;
						m_imgCenterRight.setImageBitmap(m_original);
					} else if (requestCode == BOTTOM_LEFT_STICKER_REQUEST) {
						m_imgBottomLeftPath = path;
						m_imgBottomLeft.setImageBitmap(m_original);
					} else if (requestCode == BOTTOM_CENTER_STICKER_REQUEST) {
						m_imgBottomCenterPath = path;
						m_imgBottomCenter.setImageBitmap(m_original);
					} else if (requestCode == BOTTOM_RIGHT_STICKER_REQUEST) {
						m_imgBottomRightPath = path;
						m_imgBottomRight.setImageBitmap(m_original);
					} 
				}
				catch (IOException e) {
					//do nothing
				}
			}					
		}					
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys must match the ones read in init.
		outState.putBoolean("m_chkTurnOn", m_chkTurnOn.isChecked());
		// Paths go out in slot order, which is the order init's loop reads them back.
		outState.putStringArray("m_stickerPath", getStickerPaths());
	}  
	
	public void onStart() {
		super.onStart();
	}
	
	public void onStop() {
        super.onStop();		
	}
		
	public void onDestroy() {
		super.onDestroy();	
		// Closes the store opened in init or by getStore.
		if (m_store != null) m_store.close();
		// Thumbnails still loading then find their dialog closed, not on a window that is gone.
		if (m_progressDialog != null) m_progressDialog.dismiss();
	}	    
	
	/**
	 * Item id 0 is About and id 1 is Exit; onOptionsItemSelected matches on these same ids.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean res = super.onCreateOptionsMenu(menu);
		menu.add(0,0,0,m_resources.getString(R.string.about));
		menu.add(0,1,0,m_resources.getString(R.string.exit));
		return res;							
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is returned unchanged whether or not an item here was handled.
		boolean res = super.onOptionsItemSelected(item);
		if (item.getItemId() == 0) {
			// Not cancelable, so the about box closes only through its OK button.
			AlertDialog.Builder builder = new AlertDialog.Builder(SetupSticker.this);						
			builder.setTitle(getResources().getString(R.string.app_name));
			builder.setMessage(getResources().getString(R.string.about_msg));
			builder.setCancelable(false);
			builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			}								
			);
			builder.show();
		} 	
		else if (item.getItemId() == 1) {
			finish();
		}
		return res;
	}				
}
