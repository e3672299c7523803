/*
 * Shows a single-choice list of strings with OK and Cancel buttons and reports the chosen entry to
 * a listener. Callers set the title, options, starting position and listener through the setters,
 * then call show(), which builds and displays a new dialog from AlertDialog.Builder using those
 * fields. Tapping an item only records its index in m_selectedPos. OK wraps the option at that
 * index in an OptionSelectedEvent for the listener, while Cancel closes the dialog with no
 * callback.
 */
package com.appspot.sohguanh.StampCameraAd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.EventListener;
import java.util.EventObject;

public class OptionChooserDialog extends AlertDialog {	
	
	private static String TAG = "OptionChooserDialog";
	
	private String 			m_title;
	private String 			m_options [];
	/**
	 * Index handed to the builder as the checked item, then overwritten on each tap. OK uses it to
	 * index m_options, so it must be inside the array by then.
	 */
	private int    			m_selectedPos;
	private OptionSelectedListener m_optionSelectedListener;
	
	public void setOnOptionSelectedListener(OptionSelectedListener osl) {
		m_optionSelectedListener = osl;
	}
	
	public void setSelectedPos(int pos) { 
		m_selectedPos = pos;
	}
	
	public void setTitle(String title) {
		m_title = title;
	}
	
	public void setData(String options[]) {
		m_options = options;
	}
		
	public OptionChooserDialog(Context context) {
		super(context);
	}

	public OptionChooserDialog(Context context, int theme) {
		super(context, theme);
	}

	public OptionChooserDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
		
	public interface OptionSelectedListener extends EventListener {

		  public void optionSelected(OptionSelectedEvent event); 	  	  
	}
	
	/**
	 * The event's source is the chosen option string itself, so getSelectedOption returns that
	 * source cast back to String.
	 */
	public class OptionSelectedEvent extends EventObject {
	
		private String m_selectedOption;
		private int m_selectedOptionPos;
		
		public String getSelectedOption() { return m_selectedOption; }
		public int getSelectedOptionPos() { return m_selectedOptionPos; }
		public OptionSelectedEvent(Object source, int pos) {
			super(source);
			m_selectedOption = (String)source;
			m_selectedOptionPos = pos;
		}
				
	}
	
	private void createDialog() {
		
		AlertDialog.Builder  dlgBuilder = new AlertDialog.Builder (getContext());
		dlgBuilder.setTitle(m_title);
		
		// With a null or empty option array, nothing is shown at all.
		if (m_options == null || m_options.length == 0)
			return;
		
		dlgBuilder.setSingleChoiceItems(m_options, m_selectedPos, new OnClickListener() {
								
					public void onClick(DialogInterface dialog, int which) {
							m_selectedPos = which;
					}
		});
		
		dlgBuilder.setPositiveButton(getContext().getResources().getString(R.string.ok), new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (m_optionSelectedListener != null)
					m_optionSelectedListener.optionSelected(new OptionSelectedEvent(m_options[m_selectedPos],m_selectedPos));
			}
		});
 		
		
		dlgBuilder.setNegativeButton(getContext().getResources().getString(R.string.cancel), new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		dlgBuilder.show(); 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Does not call super.show(). The visible window is the builder's dialog, so this instance is
	 * never displayed itself.
	 */
	@Override
	public void show() { createDialog(); }
}
