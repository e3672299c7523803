/*
 * An Android settings screen for a stamp shape: the user picks a shape type from a spinner, a line
 * colour and a fill colour, and whether the fill colour is used. init seeds these choices from the
 * stored SetupInfoShape, or from the saved instance Bundle when the activity is recreated. Colour
 * buttons launch MyColorChooser for a result, and onActivityResult copies the returned colour into
 * the matching field and preview image. The Save button writes the four current values back
 * through StampCameraStore, and onDestroy closes that store.
 */
package com.appspot.sohguanh.StampCameraAd.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.appspot.sohguanh.StampCameraAd.MyColorChooser;
import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoShape;
import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;

public class SetupShape extends Activity {
	/**
	 * Request codes that tell onActivityResult which colour field and preview image a chooser
	 * result belongs to.
	 */
	private final static int PICK_LINE_COLOR_REQUEST = 1;
	private final static int PICK_SHAPE_COLOR_REQUEST = 2;
	private StampCameraStore m_store = null;	
	private ImageView m_imgLineColor = null;
	private ImageView m_imgShapeColor = null;
	private ScrollView m_scrollview = null;
	private Button m_btnLineColor = null;
	private Button m_btnShapeColor = null;	
	private RadioButton m_rdoLineColor = null;
	private RadioButton m_rdoShapeColor = null;	
	private Spinner m_spinnerShape = null;
	private Button m_btnSave = null;
	private Button m_btnExit = null;
	private Resources m_resources = null;
	private ProgressDialog m_progressDialog = null;
	
	/**
	 * Index into the shapes string array; only the spinner's SelectedDropDown listener changes it
	 * after start-up.
	 */
	private int m_selShape;
	private int m_lineColor;
	private int m_shapeColor;
	/**
	 * True means the fill colour is active and the line colour button is disabled; the radio
	 * listeners keep this flag and the button states in step.
	 */
	private boolean m_useShapeColor = false;
	
	/**
	 * Reopens the store whenever it is null or reports itself closed, so callers such as the Save
	 * button never write through a closed store.
	 */
	private StampCameraStore getStore(){
		if (m_store == null || !m_store.isOpen()) {
			m_store = new StampCameraStore(this);
		}
		return m_store;
	}
	
	private int getOrientation() {
		return m_resources.getConfiguration().orientation;
	}
	
	private void init(Bundle savedInstanceState) {
		m_resources = getResources();
		// getStore on the next line reuses this instance while it is still open.
		m_store = new StampCameraStore(this);
		SetupInfoShape node = getStore().getFromSetupShape();
		m_useShapeColor = node.m_useShapeColor;
		m_imgLineColor = (ImageView) findViewById(R.id.imgLineColor);
		// A non-null Bundle means the activity is being recreated, so values saved by
		// onSaveInstanceState win over the stored settings.
		if (savedInstanceState != null) {
			m_lineColor = savedInstanceState.getInt("m_lineColor");
			m_imgLineColor.setImageDrawable(new ColorDrawable(m_lineColor));
		} else {
			m_lineColor = node.m_lineColor;
			m_imgLineColor.setImageDrawable(new ColorDrawable(m_lineColor));
		}
		m_imgShapeColor = (ImageView) findViewById(R.id.imgShapeColor);
		if (savedInstanceState != null) {
			m_shapeColor = savedInstanceState.getInt("m_shapeColor");
			m_imgShapeColor.setImageDrawable(new ColorDrawable(m_shapeColor));
		} else {
			m_shapeColor = node.m_shapeColor;
			m_imgShapeColor.setImageDrawable(new ColorDrawable(m_shapeColor));
		}		
		m_scrollview = (ScrollView) findViewById(R.id.scrollView);
		m_btnLineColor = (Button) findViewById(R.id.btnLineColor);
		m_btnLineColor.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent colorIntent = new Intent();
		        colorIntent.setClass(SetupShape.this, MyColorChooser.class);
		        // Passes the current colour so the chooser can start from it; the same pattern is
		        // used for the fill colour below.
		        colorIntent.putExtra("default_color", m_lineColor);
		        SetupShape.this.startActivityForResult(colorIntent, PICK_LINE_COLOR_REQUEST); 				
			}
		});		
		m_btnShapeColor = (Button) findViewById(R.id.btnShapeColor);
		m_btnShapeColor.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent colorIntent = new Intent();
		        colorIntent.setClass(SetupShape.this, MyColorChooser.class);
		        colorIntent.putExtra("default_color", m_shapeColor);
		        SetupShape.this.startActivityForResult(colorIntent, PICK_SHAPE_COLOR_REQUEST); 				
			}
		});
		m_rdoLineColor = (RadioButton) findViewById(R.id.rdoLineColor);
		m_rdoLineColor.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				m_btnLineColor.setEnabled(true);
				// The two radio buttons are not grouped, so each listener unchecks the other by
				// hand and enables only its own colour button.
				m_rdoShapeColor.setChecked(false);
				m_btnShapeColor.setEnabled(false);
				m_useShapeColor = false;
			}
		});
		m_rdoShapeColor = (RadioButton) findViewById(R.id.rdoShapeColor);
		m_rdoShapeColor.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				m_btnShapeColor.setEnabled(true);
				m_rdoLineColor.setChecked(false);
				m_btnLineColor.setEnabled(false);
				m_useShapeColor = true;
			}
		});
		// the radio button click listeners also update m_useShapeColor
		if (savedInstanceState != null) {
			// On recreation the flag comes from the radio button's checked state saved in
			// onSaveInstanceState. Replaying the click restores both the flag and the enabled
			// state of the colour buttons.
			if (savedInstanceState.getBoolean("m_useShapeColor")) {
				m_rdoShapeColor.performClick();
			}else {
				m_rdoLineColor.performClick();
			}
		} else {
			if (m_useShapeColor) {
				m_rdoShapeColor.performClick();
			}else {
				m_rdoLineColor.performClick();
			}
		}
		m_spinnerShape = (Spinner) findViewById(R.id.spinnerShape);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_view, m_resources.getStringArray(R.array.shapes));
        adapter.setDropDownViewResource(R.layout.spinner_view_dropdown);
        m_spinnerShape.setAdapter(adapter);
        // The saved index must be valid for the shapes array, or setSelection has nothing to
        // select.
        if (savedInstanceState != null) {
			m_spinnerShape.setSelection(savedInstanceState.getInt("m_selShape"));
		} else {
			m_spinnerShape.setSelection(node.m_selShape);
		}
		// Mode 0 is the only mode that updates m_selShape.
		m_spinnerShape.setOnItemSelectedListener(new SelectedDropDown(this, 0));
		m_btnSave = (Button) findViewById(R.id.btnSave);
		m_btnSave.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Saves exactly the in-memory values, so a colour picked but not yet saved is lost
				// if the user exits first.
				getStore().putToSetup(new SetupInfoShape(
						m_selShape, 
						m_lineColor, 
						m_shapeColor, 
						m_useShapeColor
						));			
			    AlertDialog.Builder builder = new AlertDialog.Builder(SetupShape.this);
			    builder.setTitle(getResources().getString(R.string.app_name));
			    builder.setMessage(getResources().getString(R.string.save_success));
			    // Not cancelable, so the back key cannot dismiss it; only the OK button closes the
			    // confirmation.
			    builder.setCancelable(false);
			    builder.setPositiveButton(getResources().getString(R.string.ok), 
			    					new DialogInterface.OnClickListener() {
			    						@Override
			    						public void onClick(DialogInterface dialog, int which) {
			    							dialog.dismiss();
			    						}
			    });
			    builder.show();
			}
		});
		m_btnExit = (Button) findViewById(R.id.btnExit);
		m_btnExit.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_shape);
		init(savedInstanceState);
	}
	
	// the color chooser returns the picked color as the result code
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A resultCode equal to RESULT_CANCELED (0) counts as no pick and leaves the current
		// colour unchanged, so a picked colour whose int value is 0 cannot be applied this way.
		if (requestCode == PICK_LINE_COLOR_REQUEST) {
			if (resultCode != Activity.RESULT_CANCELED) {
				m_lineColor = resultCode;
				m_imgLineColor.setImageDrawable(new ColorDrawable(m_lineColor));
			}
		} else if (requestCode == PICK_SHAPE_COLOR_REQUEST){
			if (resultCode != Activity.RESULT_CANCELED) {
				m_shapeColor = resultCode;
				m_imgShapeColor.setImageDrawable(new ColorDrawable(m_shapeColor));
			}			
		}
	}
	
	@Override
	protected void	 onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("m_selShape", m_selShape);
		outState.putInt("m_lineColor", m_lineColor);
		outState.putInt("m_shapeColor", m_shapeColor);
		// Stores the radio button's state rather than m_useShapeColor; the two agree because every
		// change to the flag goes through the radio listeners.
		outState.putBoolean("m_useShapeColor", m_rdoShapeColor.isChecked());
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
		// Closes the store opened in init or reopened by getStore, so it is released when the
		// activity is destroyed.
		if (m_store != null) {
			m_store.close();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean res = super.onCreateOptionsMenu(menu);
		// Item id 0 is About and id 1 is Exit; onOptionsItemSelected dispatches on these same ids.
		menu.add(0, 0, 0, m_resources.getString(R.string.about));
		menu.add(0, 1, 0, m_resources.getString(R.string.exit));
		return res;
	}
	
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		// The super result is returned unchanged, whichever item was handled here.
		boolean res = super.onOptionsItemSelected(item);
		if (item.getItemId() == 0) {
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle(getResources().getString(R.string.app_name));
		    builder.setMessage(getResources().getString(R.string.about_msg));
		    builder.setCancelable(false);
		    builder.setPositiveButton(getResources().getString(R.string.ok), 
		    					new DialogInterface.OnClickListener() {
		    						@Override
		    						public void onClick(DialogInterface dialog, int which) {
		    							dialog.dismiss();
		    						}
		    });
		    builder.show();			
		}else if (item.getItemId() == 1) {
			finish();
		}
		return res;
	}
	
	/**
	 * Spinner listener that writes the selected position into the owning activity; the context
	 * passed in must be a SetupShape or the cast below fails.
	 */
	class SelectedDropDown implements AdapterView.OnItemSelectedListener {
		private Context m_context = null;
		private int m_mode;

		public SelectedDropDown(Context context, int mode) {
			m_context = context; m_mode = mode;
		}
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// For example, choosing the third entry sets m_selShape to 2, the index the Save
			// button then stores. Any mode other than 0 ignores the selection.
			if (m_mode == 0) {
				((SetupShape)m_context).m_selShape = position;
			}
		}
		
		/**
		 * Left empty, so when the selection is cleared the last selected index stays in
		 * m_selShape.
		 */
		public void onNothingSelected(AdapterView<?> parent) {
		
		}
	}

}
