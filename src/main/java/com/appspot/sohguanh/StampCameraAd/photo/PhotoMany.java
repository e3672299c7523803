/*
 * Shows the .jpg photos in the camera save folder as a grid of thumbnails, newest first. init asks
 * the store for the folder, and a background task lists and sorts the file names into m_list. When
 * that task ends, a GridViewAdapter built on that same list is attached to the grid, and it
 * decodes each thumbnail in its own background task the first time its cell is requested. Tapping
 * a thumbnail opens PhotoOne for that file, and onActivityResult drops the name from m_list when
 * PhotoOne reports a deletion. The delete-all button removes every listed file after a
 * confirmation.
 */
package com.appspot.sohguanh.StampCameraAd.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;
import com.appspot.sohguanh.StampCameraAd.utilities.MyBitmapUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This activity displays thumbnail picture of those pictures found in camera save folder. 
 * Click on the thumbnail images, will enter PhotoOne activity allowing you to maximize the
 * image view and actually see the photo which you have selected
 *
 */
public class PhotoMany extends Activity
{
	private StampCameraStore m_store; // Always call getStore() instead of this directly    
	
	private LinearLayout m_llMain;
	private Button m_btnDeleteAll;
	private Button m_btnExit;
	private ProgressDialog m_progressDialog;
	private Resources m_resources;
	private String m_picFolder; // stores the raw full path
	/**
	 * The adapter joins this with a name by plain string concatenation, so the separator must
	 * already be present; m_picFolder is only used through File(parent, child).
	 */
	private String m_picFolder2; // stores the full path with a trailing separator
	private GridView m_gridView;
	/**
	 * Holds bare names, not full paths, ordered newest first. The same list object is handed to
	 * the adapter, so removing or clearing entries here changes what the grid shows after
	 * notifyDataSetChanged. Stays null when the folder has no matching files.
	 */
	private List<String> m_list;
	private GridViewAdapter m_gridViewAdaptor;
	/**
	 * Request code for PhotoOne; onActivityResult ignores results carrying any other code.
	 */
	private static int PHOTO_ONE = 1;
	
	/**
	 * Creates a new store when there is none yet or the current one reports it is not open, so
	 * callers get an open one; onDestroy closes it.
	 */
	private StampCameraStore getStore()
	{
		if (m_store == null || !m_store.isOpen())
       		m_store = new StampCameraStore(this);
		
		return m_store;
	}
	
	private void init(Bundle savedInstanceState)
	{
		m_resources = getResources();
		
		m_llMain = (LinearLayout) findViewById(R.id.llMain);

        // The folder must be read here, before the loader task starts, because doInBackground
        // reads m_picFolder.
        m_picFolder = getStore().getCameraSaveFolder();
        m_picFolder2  = m_picFolder;
        if (!m_picFolder2.endsWith(File.separator))
        	m_picFolder2 += File.separator;
        
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);   
        int width = displayMetrics.widthPixels;
        // Gives one column per full 64 pixels of screen width, matching the 64-pixel thumbnails. A
        // 480-pixel-wide screen gives 480/64 = 7 columns after integer division, so Math.floor
        // changes nothing.
        int numCols = (int) Math.floor(width/64);
		m_gridView = new GridView(this); 
		m_gridView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
		m_gridView.setNumColumns(numCols);
		m_gridView.setColumnWidth(AbsListView.LayoutParams.FILL_PARENT);
		m_gridView.setVerticalSpacing(5);
		m_gridView.setHorizontalSpacing(5);
		m_gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);		
	     
	     /*
		  * The read from SD card operation is put into a separate thread.
		  * 
		  */
		 new AsyncTask<Void, Void, Void>()
	     {
			// Filled by processFolder on the worker thread; onPreExecute gives each run a fresh
			// list.
			private List<MyFile> listFile;

			@Override
			protected void onPreExecute() 
	        {
	        	listFile = new ArrayList<MyFile>();
	        	// Cancelling the dialog only closes it; the listing continues and the grid is
	        	// still filled when it ends.
	        	m_progressDialog = ProgressDialog.show(PhotoMany.this, null, m_resources.getString(R.string.processing));
		        m_progressDialog.setIndeterminate(true);
		        m_progressDialog.setCancelable(true);	        	
	        }
	        
			// first, get the raw file list
	        private void processFolder(File path) 
	        {
                // listFiles returns null when the folder is missing or cannot be read, which
                // leaves the list empty. The filter matches names ending in lowercase .jpg, so a
                // name ending in .JPG is skipped.
                File[] filelist = path.listFiles(new MyFilenameFilter());
                if (filelist != null)
                {
                	for (File ele : filelist)
                	{
                        // Only the name is kept, which is why later code rebuilds each path from
                        // the folder.
                        if (!ele.isDirectory() && ele.exists())
                              listFile.add(new MyFile(ele.getName(), ele.lastModified()));

                	}
                }
	        }
	        
	        @Override
			protected Void doInBackground(Void ... params) 
	        {
	        	// first, get the raw file list
	        	processFolder(new File(m_picFolder));

	        	// When nothing matched, m_list is left as it was (null on the first load) and
	        	// onPostExecute attaches no adapter.
	        	if (listFile != null && !listFile.isEmpty())
	        	{
	        		// second, sort the file list by last modified, latest first
	        		Collections.sort(listFile, new Comparator<MyFile>()
	                		{
								@Override
								public int compare(MyFile lhs, MyFile rhs) 
		                        {
		                        	// Returning 1 when lhs is older places it after rhs, so for
		                        	// times 100 and 200 the file stamped 200 comes first. Equal
		                        	// times give 0, and Collections.sort is stable, so those files
		                        	// keep their listing order.
		                        	int i = 0;
		                        	if (lhs.lastModified != rhs.lastModified)
		                        	{
		                        		if (lhs.lastModified < rhs.lastModified)
		                        			i = 1;
		                        		else if (lhs.lastModified > rhs.lastModified)
		                        			i = -1;
		                        	}
		                        	return i;
		                        }
	                		});
	        		// third, create the file list
		        	if (m_list == null)
		        		m_list = new ArrayList<String>();
		        	else if (!m_list.isEmpty())
		        		m_list.clear();
		                
		        	for (MyFile f : listFile)
		        		m_list.add(f.path);		        			
	        	}
				return null;
			}

			@Override
			protected void onPostExecute(Void retnCode)
	        {
				// Runs on the UI thread after the listing. Because init also runs on that thread,
				// this cannot happen before init has added the grid to the layout.
				m_progressDialog.cancel();
				
				if (m_list != null && !m_list.isEmpty())
				{
					// The layout id only satisfies ArrayAdapter's constructor; every cell is an
					// ImageView from GridViewAdapter.getView.
					m_gridViewAdaptor = new GridViewAdapter<String>(PhotoMany.this,android.R.layout.simple_list_item_1, m_list);
					m_gridView.setAdapter(m_gridViewAdaptor);
				}
	        }
	    }.execute();
		
        m_llMain.addView(m_gridView);
        
        m_btnDeleteAll = (Button) findViewById(R.id.btnDeleteAll);
        m_btnDeleteAll.setOnClickListener(new View.OnClickListener()
        {
			@Override
            public void onClick(View v) 
			{
				// With no listed photos the button does nothing and no dialog is shown.
				if (m_list != null && !m_list.isEmpty())
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(PhotoMany.this);
                	builder.setTitle(m_resources.getString(R.string.app_name));
                    builder.setMessage(m_resources.getString(R.string.delete_all_msg));
                    // Back does not close this dialog; only OK or Cancel does.
                    builder.setCancelable(false);
                    builder.setPositiveButton(m_resources.getString(R.string.ok), 
                          new DialogInterface.OnClickListener() 
                    {
                        public void onClick(DialogInterface dialog, int which) 
                        {
                        	// Runs on the UI thread, one file after another, once the user taps
                        	// OK.
                        	deleteAll();
                        }
                    });
                    builder.setNegativeButton(m_resources.getString(R.string.cancel), 
                            new DialogInterface.OnClickListener() 
                    {
                          public void onClick(DialogInterface dialog, int which) 
                          {
                        	  dialog.dismiss();
                          }
                    });          
                    builder.show();
				}
			}
        });
        
        m_btnExit = (Button) findViewById(R.id.btnExit);
        m_btnExit.setOnClickListener(new View.OnClickListener()
        {
			@Override
            public void onClick(View v) 
			{
				finish();
			}
        });
	}
	
	/**
	 * Removes every listed file from the folder, then empties the shared list so the adapter
	 * reports no cells after notifyDataSetChanged.
	 */
	private void deleteAll()
	{
		if (m_list != null && !m_list.isEmpty())
		{
			for (String fi : m_list)
			{
				// The names in m_list are bare, so the folder is joined back on here.
				File f = new File(m_picFolder, fi);
				if (f.exists())
					f.delete();
			}
			
			m_list.clear();
			m_gridViewAdaptor.notifyDataSetChanged();
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        // data is null when PhotoOne closes through its menu Exit, which finishes without setting
        // a result, so the grid is left as it is.
        if (requestCode == PHOTO_ONE && data != null)  
        {
        	boolean del = data.getBooleanExtra("deleteFile", false);
        	if (del) // once a file has been deleted, we have to remove it from the gridview too
        	{
        		String filename = data.getStringExtra("filename");
        		if (filename != null && !"".equalsIgnoreCase(filename))
        		{
        			// remove(Object) drops the first entry equal to the name, and this reaches the
        			// adapter because it holds the same list.
        			m_list.remove(filename);
        			// For example, after position 2 is removed, the file that was at 3 moves to 2,
        			// and a kept cell for 2 would still show the deleted photo. Clearing the map
        			// makes every thumbnail decode again.
        			m_gridViewAdaptor.m_listLayout.clear(); // the cached cells are bound to the old positions
        	        m_gridViewAdaptor.notifyDataSetChanged();
        		}
        	}
        }
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, which looks up llMain and the buttons inside it.
        setContentView(R.layout.photo_many);
        init(savedInstanceState);
        
    }    
    
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
    	// Nothing extra is saved; a recreated activity runs init again and reloads the folder.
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
		if (m_store != null)
			m_store.close();
		// A list still loading then finds its dialog closed, not on a window that is gone.
		if (m_progressDialog != null)
			m_progressDialog.dismiss();
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        boolean res = super.onCreateOptionsMenu(menu);
        // Item id 0 is About and 1 is Exit, matching the checks in onOptionsItemSelected.
        menu.add(0, 0, 0, m_resources.getString(R.string.about));
        menu.add(0, 1, 0, m_resources.getString(R.string.exit));
    
        return res;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // The base result is returned unchanged, whichever item was handled here.
        boolean res = super.onOptionsItemSelected(item);
        if (item.getItemId() == 0) 
        {
        	AlertDialog.Builder builder = new AlertDialog.Builder(PhotoMany.this);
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
        	finish();
        }
        
        return res;
    }

	/**
	 * Case-sensitive match on the end of the name; the folder argument is not used.
	 */
	class MyFilenameFilter implements FilenameFilter
    {
        @Override
        public boolean accept(File dir, String filename) 
        {
            return filename.endsWith(".jpg");
        }
    }
	
	/**
	 * Pairs a bare file name with its last-modified time, so the list can be sorted before the
	 * times are dropped.
	 */
	class MyFile
    {
        public String path;
        public long lastModified;

        public MyFile(String path, long lastModified)
        {
            this.path = path;
            this.lastModified = lastModified;
        }
    }

    /**
     * Carries a decoded thumbnail and the cell it belongs to from the worker thread to
     * onPostExecute.
     */
    class Param
    {
    	public Bitmap bm;
    	public ImageView itemView;
    }
    
    /**
     * Each position keeps its own ImageView in m_listLayout. As a result convertView is never
     * reused, and a thumbnail is decoded at most once per position until a deletion drops the cache.
     */
    class GridViewAdapter<T> extends ArrayAdapter
	{
	    private Context m_context;
	    private List<String> m_list;
	    /**
	     * Maps each position to its cell. An entry is added before its thumbnail is decoded, so a
	     * repeated request for that position during decoding returns the same cell and starts no
	     * second task. PhotoMany.onActivityResult clears the map after a deletion.
	     */
	    public Map<Integer, ImageView> m_listLayout;
	    private Resources m_resources;
	    private BitmapFactory.Options m_options;

	    public GridViewAdapter(Context context, int textViewResourceId, List<String> objects)
	    {
	        super(context, textViewResourceId, objects);
	        this.m_context = context;
	        m_resources = getResources();
	        this.m_list = objects;
	        m_listLayout = new HashMap<Integer, ImageView>(); // allow to directly access the reference of the views in a list
	        m_options = new BitmapFactory.Options();
	        m_options.inJustDecodeBounds = false;
	        // Asks the decoder for every eighth pixel in each direction, so a 3264 by 2448 photo
	        // is decoded as 408 by 306 before being passed to getThumbnail with 64 by 64.
	        m_options.inSampleSize = 8;
	    }

	    @Override
	    public boolean areAllItemsEnabled() 
	    {
	        // Every cell counts as enabled; opening a photo is handled by a listener set on each
	        // ImageView once its thumbnail is shown.
	        return true;
	    }

	    @Override
	    public boolean isEnabled(int position) 
	    {
	        return true;
	    }

	    private View getView(int position)
	    {
            ImageView itemView;
	        if (m_listLayout.get(position) == null)
	        {
	        	itemView = new ImageView(m_context);
	        	final String filename = m_list.get(position);
                // Built from m_picFolder2, which already ends in a separator, so plain
                // concatenation gives the full path.
                final String pathFilename = m_picFolder2+m_list.get(position);
                new AsyncTask<ImageView, Void, Param>()
                {
					@Override
					protected void onPreExecute()
					{
					}

					@Override
					protected Param doInBackground(ImageView... params)
					{
						Param p = new Param();
						// Runs off the UI thread, one task per cell, so scrolling does not wait on
						// file decoding.
						p.bm = MyBitmapUtil.getThumbnail(BitmapFactory.decodeFile(pathFilename, m_options), 64, 64);
						p.itemView = params[0];
						return p;
					}
					
					@Override
					protected void onPostExecute(Param p)
					{
						// When no thumbnail was produced, the cell stays blank and gets no click
						// listener, so it cannot open PhotoOne.
						if (p.bm != null)
						{
                            // The orientation is read as a string on the UI thread and compared
                            // with codes 1 to 8. Code 2 mirrors left to right, 3 turns 180
                            // degrees, and 4 mirrors top to bottom. Codes 6 and 8 turn 90 and 270
                            // degrees, while 5 and 7 turn 90 and 270 and then mirror left to
                            // right. Code 1, null or any other value shows the thumbnail
                            // unchanged, and each transform copies the 64 by 64 region at the
                            // top-left corner.
                            String orient = MyBitmapUtil.getExifOrientation(pathFilename);
                            if ("1".equals(orient))
                            	p.itemView.setImageBitmap(p.bm);
                            else if ("2".equals(orient))
                            {
	                        	Matrix mat = new Matrix();
	                            mat.preScale(-1, 1);
	                            p.itemView.setImageBitmap(Bitmap.createBitmap(p.bm, 0, 0, 64, 64, mat, true));
                            }
                            else if ("3".equals(orient))
                            {
	                        	Matrix mat = new Matrix();
	                            mat.postRotate(180);
	                            p.itemView.setImageBitmap(Bitmap.createBitmap(p.bm, 0, 0, 64, 64, mat, true));
                            }
                            else if ("4".equals(orient))
                            {
	                        	Matrix mat = new Matrix();
	                            mat.preScale(1, -1);
	                            p.itemView.setImageBitmap(Bitmap.createBitmap(p.bm, 0, 0, 64, 64, mat, true));
                            }
                            else if ("5".equals(orient))
                            {
	                        	Matrix mat = new Matrix();
	                            mat.preRotate(90);
	                            // preRotate places the turn before the postScale mirror, so the
	                            // picture is rotated first and then flipped.
	                            mat.postScale(-1, 1);
	                            p.itemView.setImageBitmap(Bitmap.createBitmap(p.bm, 0, 0, 64, 64, mat, true));
                            }
                            else if ("6".equals(orient))
                            {
	                        	Matrix mat = new Matrix();
	                            mat.postRotate(90);
	                            p.itemView.setImageBitmap(Bitmap.createBitmap(p.bm, 0, 0, 64, 64, mat, true));
                            }
                            else if ("7".equals(orient))
                            {
	                        	Matrix mat = new Matrix();
	                            mat.preRotate(270);
	                            mat.postScale(-1, 1);
	                            p.itemView.setImageBitmap(Bitmap.createBitmap(p.bm, 0, 0, 64, 64, mat, true));
                            }
                            else if ("8".equals(orient))
                            {
	                        	Matrix mat = new Matrix();
	                            mat.postRotate(270);
	                            p.itemView.setImageBitmap(Bitmap.createBitmap(p.bm, 0, 0, 64, 64, mat, true));
                            }
                            else
                            	p.itemView.setImageBitmap(p.bm);
							
							// The file name and m_picFolder go to PhotoOne, whose result comes
							// back to onActivityResult with request code PHOTO_ONE.
							p.itemView.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v) 
								{
									Intent i = new Intent();
									i.setClass(m_context, PhotoOne.class);
									i.putExtra("filename", filename);
									i.putExtra("folder", m_picFolder);
									startActivityForResult(i, PHOTO_ONE);
								}
							});							
						}
					}
                }.execute(itemView);
	            
	            m_listLayout.put(position, itemView);
	        }
	        else
	        {
	        	itemView = m_listLayout.get(position);
	        }
	       
	        return itemView;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent)
	    {
	        View itemView;
	        if (convertView == null)
	        {
	            itemView = getView(position);
	        }
	        else
	        {
	            itemView = getView(position);
	        }
	        
	        return itemView;
	    }
	}
}
