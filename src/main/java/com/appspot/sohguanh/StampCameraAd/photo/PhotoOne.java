/*
 * Shows one photo, decoded in a background task, and lets the user delete it. The file name and
 * folder come from the starting intent, or from saved state when the activity is recreated, and
 * onSaveInstanceState writes the same three keys back. The delete button, the exit button and the
 * back key all end in leave, which returns the deletion flag and file name to the caller. The
 * menu's Exit finishes without setting any result.
 */
package com.appspot.sohguanh.StampCameraAd.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;
import com.appspot.sohguanh.StampCameraAd.utilities.MyBitmapUtil;

import java.io.File;

/**
 * This activity displays enlarged photo of the selected file, and allows
 * the user to delete it.
 *
 */
public class PhotoOne extends Activity
{
	private StampCameraStore m_store; // Always call getStore() instead of this directly    
	
	private String m_folder;
	private String m_filename;
	private ImageView m_imgPic;
	private Button m_btnDelete;
	private Button m_btnExit;
	private ProgressDialog m_progressDialog;
	private Resources m_resources;
	/**
	 * Becomes true only after delete succeeds, and it is sent back so the caller can drop the name
	 * from its list.
	 */
	private boolean m_deleteFile;
    
    private StampCameraStore getStore()
	{
		if (m_store == null || !m_store.isOpen())
       		m_store = new StampCameraStore(this);
		
		return m_store;
	}
	
	private void init(Bundle savedInstanceState)
	{
		m_resources = getResources();
		
		m_imgPic = (ImageView) findViewById(R.id.imgPic);
		
		// Saved state takes priority over the intent, so a recreated screen keeps the flag it had
		// rather than resetting it to false.
		if (savedInstanceState != null)
        {
        	m_filename = savedInstanceState.getString("filename");
        	m_folder = savedInstanceState.getString("folder");
        	m_deleteFile = savedInstanceState.getBoolean("deleteFile");
        }
        else
        {
            m_filename = getIntent().getStringExtra("filename");
            m_folder = getIntent().getStringExtra("folder");
            m_deleteFile = false;
        }
		
		// With no file name, no load runs, no progress dialog appears and the image view keeps
		// what the layout gives it.
		if (m_filename != null && !"".equalsIgnoreCase(m_filename))
		{
	        new AsyncTask<Void, Void, Bitmap>()
	     	{
				@Override
				protected void onPreExecute() 
	            {
	            	m_progressDialog = ProgressDialog.show(PhotoOne.this, null, m_resources.getString(R.string.processing));
			        m_progressDialog.setIndeterminate(true);
			        m_progressDialog.setCancelable(true);	        	
	            }
	            
	            @Override
				protected Bitmap doInBackground(Void ... params) 
	            {
		            boolean isPortrait = false;	            
		    		// The current screen orientation is read on the worker thread and passed to
		    		// getBitmap together with a fixed back-camera flag.
		    		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		    			isPortrait = true;
		    		boolean cameraFaceBack = true;	    		
	                return MyBitmapUtil.getBitmap(new File(m_folder, m_filename), getContentResolver(), getWindowManager(), 1.0f, 2, isPortrait, cameraFaceBack);
				}

				@Override
				protected void onPostExecute(Bitmap bm)
	            {
					m_progressDialog.cancel();
					
					// A null bitmap leaves the view unchanged; the dialog is closed first in
					// either case.
					if (bm != null)
						m_imgPic.setImageBitmap(bm);
	            }
	        }.execute();
		}

		m_btnDelete = (Button) findViewById(R.id.btnDelete);
        m_btnDelete.setOnClickListener(new View.OnClickListener()
        {
			@Override
            public void onClick(View v) 
			{
				// The flag is set only when the delete succeeds; the screen closes either way, also
				// without a file name.
				File f = m_filename == null ? null : new File(m_folder, m_filename);
				if (f != null && f.exists())
				{
					if (f.delete())
						m_deleteFile = true;
				}
				leave();	
			}
        });
        
        m_btnExit = (Button) findViewById(R.id.btnExit);
        m_btnExit.setOnClickListener(new View.OnClickListener()
        {
			@Override
            public void onClick(View v) 
			{
				leave();	
			}
        });
	}
	
	/**
	 * RESULT_OK is set even when nothing was deleted, because the caller acts only on the
	 * deleteFile extra. These key names must match those read in PhotoMany.onActivityResult.
	 */
	private void leave()
	{
		Intent result = new Intent();
		result.putExtra("deleteFile", m_deleteFile);
		result.putExtra("filename", m_filename);
		setResult(RESULT_OK, result);
		
		finish();		
	}
	
	@Override
	public void onBackPressed()
	{
		// Back goes through leave so it also returns the result, rather than finishing with none.
		leave();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_one);
        init(savedInstanceState);
    }  
    
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
    	super.onSaveInstanceState(outState);
    	// Uses the same keys that init reads, so the file, folder and flag survive recreation.
    	outState.putString("filename", m_filename);
    	outState.putString("folder", m_folder);
    	outState.putBoolean("deleteFile", m_deleteFile);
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
		// Closes the store only if one was created.
		if (m_store != null)
			m_store.close();
		// A load still running then finds its dialog closed, not on a window that is gone.
		if (m_progressDialog != null)
			m_progressDialog.dismiss();
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        boolean res = super.onCreateOptionsMenu(menu);
        menu.add(0, 0, 0, m_resources.getString(R.string.about));
        menu.add(0, 1, 0, m_resources.getString(R.string.exit));
    
        return res;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        boolean res = super.onOptionsItemSelected(item);
        if (item.getItemId() == 0) 
        {
        	AlertDialog.Builder builder = new AlertDialog.Builder(PhotoOne.this);
        	builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(getResources().getString(R.string.about_msg));
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ok), 
                    new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int which) 
                {
                	dialog.dismiss();
                }
            });                
            builder.show();
        } 
        else if (item.getItemId() == 1) 
        {
        	// Finishes without leave, so the caller receives no result data and leaves its grid as
        	// it is.
        	finish();
        }
        
        return res;
    }
}
