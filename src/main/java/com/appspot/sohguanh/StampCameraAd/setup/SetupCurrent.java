/*
 * Shows a read-only summary of the camera's current setup as a scrolling list, with one styled row
 * for each setup section, and closes on the exit button or the exit menu item. onCreate sets the
 * layout and calls init, which attaches an empty adapter to the list and then calls populate.
 * populate runs an AsyncTask. Its background step reads each section from the StampCameraStore,
 * builds a small HTML fragment for it and turns that into a Spanned row in m_listItems. Its final
 * step copies those rows into the adapter. The store is opened lazily through getStore and closed
 * in onDestroy, which also dismisses the loading dialog.
 */
package com.appspot.sohguanh.StampCameraAd.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoDateFormat;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoGPS;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoImageEffect;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoImageFrame;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoShape;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoSticker;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoTakePicIcon;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoText;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoTimer;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoZoomControl;
import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;
import com.appspot.sohguanh.StampCameraAd.utilities.MyColorUtil;

import java.util.ArrayList;
import java.util.List;

public class SetupCurrent extends Activity
{
	private static String TAG = "SetupCurrent";
	/**
	 * Set in init before populate runs. The task's row builders and onCreateOptionsMenu read every
	 * label from it, so it must be assigned first.
	 */
	private Resources m_resources;
	private Button m_btnExit;	
	/**
	 * Opened in init and closed in onDestroy. Other code reaches it through getStore, which
	 * reopens it when it is null or already closed.
	 */
	private StampCameraStore m_store;
	private ListView m_listView;
	private MyListAdapter m_adapter;
	/**
	 * Rows built by the background task. onPostExecute copies them into m_adapter, so the list
	 * view never reads this list directly.
	 */
	private List<ListItem> m_listItems;	
	/**
	 * Created in onPreExecute, cancelled in onPostExecute, and dismissed again in onDestroy when
	 * the activity goes away during loading.
	 */
	private ProgressDialog m_progressDialog;
	
	// List element
	private class ListItem
	{
		// user
		public String m_user;
		
		// Message
		public Spanned m_msg;
				
		/**
		 * doInBackground always passes an empty user, and getView never shows it because the user
		 * view is hidden. m_msg holds the already styled text for one setup section.
		 */
		public ListItem(String user, Spanned msg)
		{
			m_user = user;
			m_msg = msg;
		}		
	}	
				
	// ****************************
	// List Adapter
	// ****************************	
	private class MyListAdapter extends ArrayAdapter<ListItem>
	{
		public MyListAdapter()
		{
			// Starts with an empty backing list. Rows arrive only when onPostExecute calls add
			// after loading, so the list is blank until then.
			super(SetupCurrent.this.getBaseContext(), R.layout.content_message, new ArrayList<ListItem>());		
		}
		
		/**
		 * Recycled row views keep the colours and visibility of an earlier row. That is why the
		 * background, text colour and user visibility are set again on every call, not only when a
		 * row is inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ListItem entry = this.getItem(position);
			 // inflate a new row view when none is recycled
			if(convertView == null) 
			{
				LayoutInflater inflater=(LayoutInflater) SetupCurrent.this.getBaseContext().getSystemService(
			      Context.LAYOUT_INFLATER_SERVICE);
			    convertView = inflater.inflate(R.layout.content_message, null);
			}			
			// Black background and light grey text are forced here, so the colours come from code,
			// not from the row layout.
			convertView.setBackgroundColor(Color.BLACK);
			
			TextView txtDesc = (TextView)convertView.findViewById(R.id.txtDesc);
			txtDesc.setText(entry.m_msg);
			txtDesc.setTextColor(Color.LTGRAY);
			
			TextView txtUser = (TextView)convertView.findViewById(R.id.txtUser);
			// GONE also frees the space the user line would take, leaving only the section text in
			// each row.
			txtUser.setVisibility(View.GONE);
			
			return(convertView);
		}
	}
	
	// ****************************
	// Get data
	// ****************************	
	private void populate()
	{
		// Work is split across the task's stages. onPreExecute shows the dialog, doInBackground
		// reads the store and fills m_listItems, and onPostExecute moves the rows into the
		// adapter. The adapter is touched only in that last stage.
		AsyncTask<String,Void,Void> asyncTask = new AsyncTask<String,Void,Void>()
		{
			@Override
			protected void onPreExecute()
			{
				// The dialog is bound to this activity and can be cancelled by the user.
				// Cancelling it only closes the dialog; the task still runs to the end.
				m_progressDialog = ProgressDialog.show(SetupCurrent.this, null, m_resources.getString(R.string.downloading));
				m_progressDialog.setIndeterminate(true);
				m_progressDialog.setCancelable(true);
			}			
			// Builds the date-format section as a red heading followed by indented detail lines.
			// When the stored format is the empty string, only the heading is produced.
			private Spanned getDateFormat()
			{
				SetupInfoDateFormat node = SetupCurrent.this.getStore().getFromSetupDateFormat();
				StringBuffer strBuffer = new StringBuffer();				
				// Each section starts with this red heading pattern. Every opened font tag is
				// closed with a br, so fragments can be built and parsed on their own.
				strBuffer.append("<font size=\"16\"color=\"red\">" + m_resources.getString(R.string.setup_date_format)+ "</font><br>");
				if(!"".equalsIgnoreCase(node.m_dateFormat))
				{
					// htmlEncode escapes characters such as < and & in the user's format, so
					// Html.fromHtml shows them as text instead of reading them as tags.
					strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.date_format) + "&nbsp; : &nbsp;" + TextUtils.htmlEncode(node.m_dateFormat) + "</font><br>");
					// The placement line is opened here and closed by whichever branch below runs.
					// The value is a 3x3 grid index in row order, e.g. 5 is the centre row, right
					// column, so it shows the text_center_right label.
					strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.text_placement) + "&nbsp; : &nbsp;");
					if(node.m_textPlacement==0)
					{
						strBuffer.append(m_resources.getString(R.string.text_top_left) + "</font><br>");
					}
					else if(node.m_textPlacement==1)
					{
						strBuffer.append(m_resources.getString(R.string.text_top_center) + "</font><br>");
					}
					else if(node.m_textPlacement==2)
					{
						strBuffer.append(m_resources.getString(R.string.text_top_right) + "</font><br>");
					}
					else if(node.m_textPlacement==3)
					{
						strBuffer.append(m_resources.getString(R.string.text_center_left) + "</font><br>");
					}
					else if(node.m_textPlacement==4)
					{
						strBuffer.append(m_resources.getString(R.string.text_center_center) + "</font><br>");
					}
					else if(node.m_textPlacement==5)
					{
						strBuffer.append(m_resources.getString(R.string.text_center_right) + "</font><br>");
					}
					else if(node.m_textPlacement==6)
					{
						strBuffer.append(m_resources.getString(R.string.text_bottom_left) + "</font><br>");
					}
					else if(node.m_textPlacement==7)
					{
						strBuffer.append(m_resources.getString(R.string.text_bottom_center) + "</font><br>");
					}
					else if(node.m_textPlacement==8)
					{
						strBuffer.append(m_resources.getString(R.string.text_bottom_right) + "</font><br>");
					}
					else strBuffer.append("</font><br>");
					strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.text_size) + "&nbsp; : &nbsp;" + node.m_textSize + "</font><br>");
					// The stored colour value is turned into readable text by
					// MyColorUtil.getColorString before it is shown.
					strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.text_color) + "&nbsp; : &nbsp;" + MyColorUtil.getColorString(node.m_textColor) + "</font><br>");
				}
				// Html.fromHtml turns the markup into styled text. The &nbsp; pairs indent detail
				// lines under the red heading.
				return(Html.fromHtml(strBuffer.toString()));
			}
			// Same layout and the same 0 to 8 placement grid as getDateFormat, applied to the
			// custom stamp text. Details appear only when that text is not the empty string.
			private Spanned getCustomText()
			{
				SetupInfoText node = SetupCurrent.this.getStore().getFromSetupText();
				StringBuffer strBuffer = new StringBuffer();				
				strBuffer.append("<font size=\"16\"color=\"red\">" + m_resources.getString(R.string.setup_custom_text)+ "</font><br>");
				if(!"".equalsIgnoreCase(node.m_text))
				{
					// The custom text is escaped for the same reason as the date format: markup
					// characters typed by the user must show literally.
					strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.custom_text) + "&nbsp; : &nbsp;" + TextUtils.htmlEncode(node.m_text) + "</font><br>");
					strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.text_placement) + "&nbsp; : &nbsp;");
					if(node.m_textPlacement==0)
					{
						strBuffer.append(m_resources.getString(R.string.text_top_left) + "</font><br>");
					}
					else if(node.m_textPlacement==1)
					{
						strBuffer.append(m_resources.getString(R.string.text_top_center) + "</font><br>");
					}
					else if(node.m_textPlacement==2)
					{
						strBuffer.append(m_resources.getString(R.string.text_top_right) + "</font><br>");
					}
					else if(node.m_textPlacement==3)
					{
						strBuffer.append(m_resources.getString(R.string.text_center_left) + "</font><br>");
					}
					else if(node.m_textPlacement==4)
					{
						strBuffer.append(m_resources.getString(R.string.text_center_center) + "</font><br>");
					}
					else if(node.m_textPlacement==5)
					{
						strBuffer.append(m_resources.getString(R.string.text_center_right) + "</font><br>");
					}
					else if(node.m_textPlacement==6)
					{
						strBuffer.append(m_resources.getString(R.string.text_bottom_left) + "</font><br>");
					}
					else if(node.m_textPlacement==7)
					{
						strBuffer.append(m_resources.getString(R.string.text_bottom_center) + "</font><br>");
					}
					else if(node.m_textPlacement==8)
					{
						strBuffer.append(m_resources.getString(R.string.text_bottom_right) + "</font><br>");
					}
					else strBuffer.append("</font><br>");
					strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.text_size) + "&nbsp; : &nbsp;" + node.m_textSize + "</font><br>");
					strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.text_color) + "&nbsp; : &nbsp;" + MyColorUtil.getColorString(node.m_textColor) + "</font><br>");
				}
				return(Html.fromHtml(strBuffer.toString()));
			}				
			// Always shows the enabled line. Placement, size and colour follow only when GPS
			// stamping is enabled, using the same 3x3 placement indices as the text sections.
			private Spanned getGps()
			{
				SetupInfoGPS node = SetupCurrent.this.getStore().getFromSetupGPS();
				StringBuffer strBuffer = new StringBuffer();				
				strBuffer.append("<font size=\"16\"color=\"red\">" + m_resources.getString(R.string.setup_gps)+ "</font><br>");
				
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.gps_checked) + "&nbsp; : &nbsp;");
				if(!node.m_enabled)
				{
					strBuffer.append(m_resources.getString(R.string.no) + "</font><br>");
				}		
				else
				{
					strBuffer.append(m_resources.getString(R.string.yes) + "</font><br>");
					
					strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.text_placement) + "&nbsp; : &nbsp;");
					if(node.m_textPlacement==0)
					{
						strBuffer.append(m_resources.getString(R.string.text_top_left) + "</font><br>");
					}
					else if(node.m_textPlacement==1)
					{
						strBuffer.append(m_resources.getString(R.string.text_top_center) + "</font><br>");
					}
					else if(node.m_textPlacement==2)
					{
						strBuffer.append(m_resources.getString(R.string.text_top_right) + "</font><br>");
					}
					else if(node.m_textPlacement==3)
					{
						strBuffer.append(m_resources.getString(R.string.text_center_left) + "</font><br>");
					}
					else if(node.m_textPlacement==4)
					{
						strBuffer.append(m_resources.getString(R.string.text_center_center) + "</font><br>");
					}
					else if(node.m_textPlacement==5)
					{
						strBuffer.append(m_resources.getString(R.string.text_center_right) + "</font><br>");
					}
					else if(node.m_textPlacement==6)
					{
						strBuffer.append(m_resources.getString(R.string.text_bottom_left) + "</font><br>");
					}
					else if(node.m_textPlacement==7)
					{
						strBuffer.append(m_resources.getString(R.string.text_bottom_center) + "</font><br>");
					}
					else if(node.m_textPlacement==8)
					{
						strBuffer.append(m_resources.getString(R.string.text_bottom_right) + "</font><br>");
					}
					else strBuffer.append("</font><br>");
					strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.text_size) + "&nbsp; : &nbsp;" + node.m_textSize + "</font><br>");
					strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.text_color) + "&nbsp; : &nbsp;" + MyColorUtil.getColorString(node.m_textColor) + "</font><br>");
				}
				return(Html.fromHtml(strBuffer.toString()));
			}	
			// The shutter icon can only sit in a corner, so the index runs 0 to 3: top-left,
			// top-right, bottom-left, bottom-right. Any other value leaves the value empty.
			private Spanned getTakePicIcon()
			{
				SetupInfoTakePicIcon node = SetupCurrent.this.getStore().getFromSetupTakePicIcon();
				StringBuffer strBuffer = new StringBuffer();				
				strBuffer.append("<font size=\"16\"color=\"red\">" + m_resources.getString(R.string.setup_take_pic_icon)+ "</font><br>");
				
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.take_pic_icon_placement) + "&nbsp; : &nbsp;");
				if(node.m_iconPlacement==0)
				{
					strBuffer.append(m_resources.getString(R.string.take_pic_icon_top_left) + "</font><br>");
				}
				else if(node.m_iconPlacement==1)
				{
					strBuffer.append(m_resources.getString(R.string.take_pic_icon_top_right) + "</font><br>");
				}
				else if(node.m_iconPlacement==2)
				{
					strBuffer.append(m_resources.getString(R.string.take_pic_icon_bottom_left) + "</font><br>");
				}
				else if(node.m_iconPlacement==3)
				{
					strBuffer.append(m_resources.getString(R.string.take_pic_icon_bottom_right) + "</font><br>");
				}
				else strBuffer.append("</font><br>");
				
				return(Html.fromHtml(strBuffer.toString()));
			}
			// The zoom control uses the same four corner indices as the shutter icon and reuses
			// the take_pic_icon corner labels for them.
			private Spanned getZoomControl()
			{
				SetupInfoZoomControl node = SetupCurrent.this.getStore().getFromSetupZoomControl();
				StringBuffer strBuffer = new StringBuffer();				
				strBuffer.append("<font size=\"16\"color=\"red\">" + m_resources.getString(R.string.setup_zoom_control)+ "</font><br>");
				
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.zoom_control_placement) + "&nbsp; : &nbsp;");
				if(node.m_zoomPlacement==0)
				{
					strBuffer.append(m_resources.getString(R.string.take_pic_icon_top_left) + "</font><br>");
				}
				else if(node.m_zoomPlacement==1)
				{
					strBuffer.append(m_resources.getString(R.string.take_pic_icon_top_right) + "</font><br>");
				}
				else if(node.m_zoomPlacement==2)
				{
					strBuffer.append(m_resources.getString(R.string.take_pic_icon_bottom_left) + "</font><br>");
				}
				else if(node.m_zoomPlacement==3)
				{
					strBuffer.append(m_resources.getString(R.string.take_pic_icon_bottom_right) + "</font><br>");
				}
				else strBuffer.append("</font><br>");
				
				return(Html.fromHtml(strBuffer.toString()));
			}	

			// The shape index runs 0 to 19, where 19 means none. A colour line is added for every
			// other value, including values outside the range, which show an empty shape name.
			private Spanned getShape()
			{
				SetupInfoShape node = SetupCurrent.this.getStore().getFromSetupShape();
				StringBuffer strBuffer = new StringBuffer();				
				strBuffer.append("<font size=\"16\"color=\"red\">" + m_resources.getString(R.string.setup_shape) + "</font><br>");
				
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.shape_display) + "&nbsp; : &nbsp;");
				if(node.m_selShape==0)
				{
					strBuffer.append(m_resources.getString(R.string.shape_rect) + "</font><br>");
				}
				else if(node.m_selShape==1)
				{
					strBuffer.append(m_resources.getString(R.string.shape_round_rect) + "</font><br>");
				}
				else if(node.m_selShape==2)
				{
					strBuffer.append(m_resources.getString(R.string.shape_triangle_rect) + "</font><br>");
				}
				else if(node.m_selShape==3)
				{
					strBuffer.append(m_resources.getString(R.string.shape_circle) + "</font><br>");
				}				
				else if(node.m_selShape==4)
				{
					strBuffer.append(m_resources.getString(R.string.shape_cone) + "</font><br>");
				}
				else if(node.m_selShape==5)
				{
					strBuffer.append(m_resources.getString(R.string.shape_cylinder) + "</font><br>");
				}
				else if(node.m_selShape==6)
				{
					strBuffer.append(m_resources.getString(R.string.shape_diamond) + "</font><br>");
				}
				else if(node.m_selShape==7)
				{
					strBuffer.append(m_resources.getString(R.string.shape_kite) + "</font><br>");
				}
				else if(node.m_selShape==8)
				{
					strBuffer.append(m_resources.getString(R.string.shape_oval) + "</font><br>");
				}
				else if(node.m_selShape==9)
				{
					strBuffer.append(m_resources.getString(R.string.shape_parallelogram) + "</font><br>");
				}
				else if(node.m_selShape==10)
				{
					strBuffer.append(m_resources.getString(R.string.shape_trapezium) + "</font><br>");
				}
				else if(node.m_selShape==11)
				{
					strBuffer.append(m_resources.getString(R.string.shape_pentagon) + "</font><br>");
				}
				else if(node.m_selShape==12)
				{
					strBuffer.append(m_resources.getString(R.string.shape_hexagon) + "</font><br>");
				}
				else if(node.m_selShape==13)
				{
					strBuffer.append(m_resources.getString(R.string.shape_octagon) + "</font><br>");
				}
				else if(node.m_selShape==14)
				{
					strBuffer.append(m_resources.getString(R.string.shape_heart) + "</font><br>");
				}
				else if(node.m_selShape==15)
				{
					strBuffer.append(m_resources.getString(R.string.shape_star) + "</font><br>");
				}
				else if(node.m_selShape==16)
				{
					strBuffer.append(m_resources.getString(R.string.shape_custom_1) + "</font><br>");
				}
				else if(node.m_selShape==17)
				{
					strBuffer.append(m_resources.getString(R.string.shape_custom_2) + "</font><br>");
				}
				else if(node.m_selShape==18)
				{
					strBuffer.append(m_resources.getString(R.string.shape_custom_3) + "</font><br>");
				}
				else if(node.m_selShape==19)
				{
					strBuffer.append(m_resources.getString(R.string.none) + "</font><br>");
				}
				else strBuffer.append("</font><br>");
				
				if(node.m_selShape!=19)
				{
					// Only one colour is listed. It is the fill colour when m_useShapeColor is
					// set, otherwise the outline colour.
					if(node.m_useShapeColor)
					{
						strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.shape_color) + "&nbsp; : &nbsp;" + MyColorUtil.getColorString(node.m_shapeColor) + "</font><br>");
					}
					else
					{
						strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.line_color) + "&nbsp; : &nbsp;" + MyColorUtil.getColorString(node.m_lineColor) + "</font><br>");
					}
				}
				
				return(Html.fromHtml(strBuffer.toString()));
			}
			// Has no setup node. Each camera parameter comes straight from its own store getter
			// and is shown unescaped under its own heading. A p tag separates the entries, and the
			// last one ends with br like the other sections.
			private Spanned getSetting()
			{
				StringBuffer strBuffer = new StringBuffer();				
				strBuffer.append("<font size=\"16\"color=\"red\">" + m_resources.getString(R.string.setup_setting)+ "</font><br>");
				
				strBuffer.append("<font size=\"16\">" + m_resources.getString(R.string.camera_parameter_antibanding) + "</font><br>");
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + SetupCurrent.this.getStore().getCameraParamAntibanding() + "</font><p>");				
				
				strBuffer.append("<font size=\"16\">" + m_resources.getString(R.string.camera_parameter_coloreffect) + "</font><br>");
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + SetupCurrent.this.getStore().getCameraParamColorEffect() + "</font><p>");	
				
				strBuffer.append("<font size=\"16\">" + m_resources.getString(R.string.camera_parameter_expcomp) + "</font><br>");
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + SetupCurrent.this.getStore().getCameraParamExpComp() + "</font><p>");	
				
				strBuffer.append("<font size=\"16\">" + m_resources.getString(R.string.camera_parameter_flash) + "</font><br>");
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + SetupCurrent.this.getStore().getCameraParamFlash() + "</font><p>");	
				
				strBuffer.append("<font size=\"16\">" + m_resources.getString(R.string.camera_parameter_autofocus) + "</font><br>");
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + SetupCurrent.this.getStore().getCameraParamFocus() + "</font><p>");	
				
				strBuffer.append("<font size=\"16\">" + m_resources.getString(R.string.camera_parameter_picturesize) + "</font><br>");
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + SetupCurrent.this.getStore().getCameraParamPictureSize() + "</font><p>");	
				
				strBuffer.append("<font size=\"16\">" + m_resources.getString(R.string.camera_parameter_previewsize) + "</font><br>");
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + SetupCurrent.this.getStore().getCameraParamPreviewSize() + "</font><p>");	
				
				strBuffer.append("<font size=\"16\">" + m_resources.getString(R.string.camera_parameter_scene) + "</font><br>");
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + SetupCurrent.this.getStore().getCameraParamScene() + "</font><p>");	
				
				strBuffer.append("<font size=\"16\">" + m_resources.getString(R.string.camera_parameter_whitebalance) + "</font><br>");
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + SetupCurrent.this.getStore().getCameraParamWhitebalance() + "</font><p>");	
				
				strBuffer.append("<font size=\"16\">" + m_resources.getString(R.string.camera_folder) + "</font><br>");
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + SetupCurrent.this.getStore().getCameraSaveFolder() + "</font><p>");	
				
				strBuffer.append("<font size=\"16\">" + m_resources.getString(R.string.camera_parameter_face) + "</font><br>");
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + SetupCurrent.this.getStore().getCameraFace() + "</font><p>");
			
				strBuffer.append("<font size=\"16\">" + m_resources.getString(R.string.camera_resize_picture) + "</font><br>");
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + SetupCurrent.this.getStore().getCameraResizePicture() + "</font><p>");	
				
				strBuffer.append("<font size=\"16\">" + m_resources.getString(R.string.camera_mode) + "</font><br>");
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + SetupCurrent.this.getStore().getCameraMode() + "</font><br>");	
				
				return(Html.fromHtml(strBuffer.toString()));
			}
			
			// The status line is always shown, filled into the setup_timer_status format string.
			// It reads off only when m_timerTurnOn is 0.
			private Spanned getTimer()
			{
				SetupInfoTimer node = SetupCurrent.this.getStore().getFromSetupTimer();
				StringBuffer strBuffer = new StringBuffer();
				strBuffer.append("<font size=\"16\"color=\"red\">" + m_resources.getString(R.string.setup_timer)+ "</font><br>");
				// setup_timer_status is used as a format pattern. Its placeholder receives the
				// localized on or off word chosen by the ternary.
				String status = String.format(m_resources.getString(R.string.setup_timer_status), node.m_timerTurnOn==0?m_resources.getString(R.string.setup_timer_off):m_resources.getString(R.string.setup_timer_on));
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + status + "</font><br>");
				// The delay and repeat lines need m_timerTurnOn to be exactly 1. Any other
				// non-zero value shows the on status with no details.
				if(node.m_timerTurnOn == 1)
				{
					strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.setup_timer_select) + "&nbsp; : &nbsp;" + node.m_timerSec + "</font><br>");
					// m_repeat 0 is shown as no; any other value is shown as yes.
					strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.setup_timer_repeat) + "&nbsp; : &nbsp;" + (node.m_repeat==0?m_resources.getString(R.string.no):m_resources.getString(R.string.yes)) + "</font><br>");
				}
				return(Html.fromHtml(strBuffer.toString()));
			}	
			// Maps the effect index 0 to 24 to its label, with 0 meaning none. An index outside
			// that range leaves the value empty.
			private Spanned getImageEffect()
			{
				SetupInfoImageEffect node = SetupCurrent.this.getStore().getFromSetupImageEffect();
				StringBuffer strBuffer = new StringBuffer();
				strBuffer.append("<font size=\"16\"color=\"red\">" + m_resources.getString(R.string.setup_image_effect)+ "</font><br>");
				
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.image_effect) + "&nbsp; : &nbsp;");
				if(node.m_effect==0)
				{
					strBuffer.append(m_resources.getString(R.string.none) + "</font><br>");
				}
				else if(node.m_effect==1)
				{
					strBuffer.append(m_resources.getString(R.string.effect_preview) + "</font><br>");
				}
				else if(node.m_effect==2)
				{
					strBuffer.append(m_resources.getString(R.string.effect_block) + "</font><br>");
				}
				else if(node.m_effect==3)
				{
					strBuffer.append(m_resources.getString(R.string.effect_blur) + "</font><br>");
				}
				else if(node.m_effect==4)
				{
					strBuffer.append(m_resources.getString(R.string.effect_bump) + "</font><br>");
				}
				else if(node.m_effect==5)
				{
					strBuffer.append(m_resources.getString(R.string.effect_color_halftone) + "</font><br>");
				}
				else if(node.m_effect==6)
				{
					strBuffer.append(m_resources.getString(R.string.effect_contour) + "</font><br>");
				}
				else if(node.m_effect==7)
				{
					strBuffer.append(m_resources.getString(R.string.effect_crystallize) + "</font><br>");
				}
				else if(node.m_effect==8)
				{
					strBuffer.append(m_resources.getString(R.string.effect_diffuse) + "</font><br>");
				}
				else if(node.m_effect==9)
				{
					strBuffer.append(m_resources.getString(R.string.effect_displace) + "</font><br>");
				}
				else if(node.m_effect==10)
				{
					strBuffer.append(m_resources.getString(R.string.effect_dog) + "</font><br>");
				}
				else if(node.m_effect==11)
				{
					strBuffer.append(m_resources.getString(R.string.effect_edge) + "</font><br>");
				}
				else if(node.m_effect==12)
				{
					strBuffer.append(m_resources.getString(R.string.effect_emboss) + "</font><br>");
				}
				else if(node.m_effect==13)
				{
					strBuffer.append(m_resources.getString(R.string.effect_high_pass) + "</font><br>");
				}
				else if(node.m_effect==14)
				{
					strBuffer.append(m_resources.getString(R.string.effect_invert) + "</font><br>");
				}
				else if(node.m_effect==15)
				{
					strBuffer.append(m_resources.getString(R.string.effect_kaleidoscope) + "</font><br>");
				}
				else if(node.m_effect==16)
				{
					strBuffer.append(m_resources.getString(R.string.effect_marble) + "</font><br>");
				}
				else if(node.m_effect==17)
				{
					strBuffer.append(m_resources.getString(R.string.effect_motion_blur) + "</font><br>");
				}
				else if(node.m_effect==18)
				{
					strBuffer.append(m_resources.getString(R.string.effect_noise) + "</font><br>");
				}
				else if(node.m_effect==19)
				{
					strBuffer.append(m_resources.getString(R.string.effect_oil) + "</font><br>");
				}
				else if(node.m_effect==20)
				{
					strBuffer.append(m_resources.getString(R.string.effect_pointilize) + "</font><br>");
				}
				else if(node.m_effect==21)
				{
					strBuffer.append(m_resources.getString(R.string.effect_polar) + "</font><br>");
				}
				else if(node.m_effect==22)
				{
					strBuffer.append(m_resources.getString(R.string.effect_smart_blur) + "</font><br>");
				}
				else if(node.m_effect==23)
				{
					strBuffer.append(m_resources.getString(R.string.effect_sketch) + "</font><br>");
				}
				else if(node.m_effect==24)
				{
					strBuffer.append(m_resources.getString(R.string.effect_weave) + "</font><br>");
				}
				else strBuffer.append("</font><br>");
				return(Html.fromHtml(strBuffer.toString()));
			}			
			// When stickers are on, each non-empty path is listed under the grid label for its
			// slot, with the same 3x3 order as text placement. For example, a path at index 6
			// appears under bottom-left.
			private Spanned getSticker()
			{
				SetupInfoSticker node = SetupCurrent.this.getStore().getFromSetupSticker();
				StringBuffer strBuffer = new StringBuffer();				
				strBuffer.append("<font size=\"16\"color=\"red\">" + m_resources.getString(R.string.setup_sticker)+ "</font><br>");
				
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.setup_sticker_on) + "&nbsp; : &nbsp;");
				if(node.m_stickerTurnOn==0)
				{
					strBuffer.append(m_resources.getString(R.string.no) + "</font><br>");
				}
				else
				{
					strBuffer.append(m_resources.getString(R.string.yes) + "</font><br>");
					// Walks the whole path array, but only indices 0 to 8 have a label. Empty
					// slots and any slot past 8 add nothing.
					for(int i=0;i<node.m_stickerPath.length;i++)
					{
						if(i==0 && !"".equalsIgnoreCase(node.m_stickerPath[i]))
						{
							// Sticker paths are escaped so file names containing < or & display
							// literally.
							strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.text_top_left) + "&nbsp; : &nbsp;" + TextUtils.htmlEncode(node.m_stickerPath[i]) + "</font><br>");
						}
						else if(i==1 && !"".equalsIgnoreCase(node.m_stickerPath[i]))
						{
							strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.text_top_center) + "&nbsp; : &nbsp;" + TextUtils.htmlEncode(node.m_stickerPath[i]) + "</font><br>");
						}
						else if(i==2 && !"".equalsIgnoreCase(node.m_stickerPath[i]))
						{
							strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.text_top_right) + "&nbsp; : &nbsp;" + TextUtils.htmlEncode(node.m_stickerPath[i]) + "</font><br>");
						}
						else if(i==3 && !"".equalsIgnoreCase(node.m_stickerPath[i]))
						{
							strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.text_center_left) + "&nbsp; : &nbsp;" + TextUtils.htmlEncode(node.m_stickerPath[i]) + "</font><br>");
						}
						else if(i==4 && !"".equalsIgnoreCase(node.m_stickerPath[i]))
						{
							strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.text_center_center) + "&nbsp; : &nbsp;" + TextUtils.htmlEncode(node.m_stickerPath[i]) + "</font><br>");
						}
						else if(i==5 && !"".equalsIgnoreCase(node.m_stickerPath[i]))
						{
							strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.text_center_right) + "&nbsp; : &nbsp;" + TextUtils.htmlEncode(node.m_stickerPath[i]) + "</font><br>");
						}
						else if(i==6 && !"".equalsIgnoreCase(node.m_stickerPath[i]))
						{
							strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.text_bottom_left) + "&nbsp; : &nbsp;" + TextUtils.htmlEncode(node.m_stickerPath[i]) + "</font><br>");
						}
						else if(i==7 && !"".equalsIgnoreCase(node.m_stickerPath[i]))
						{
							strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.text_bottom_center) + "&nbsp; : &nbsp;" + TextUtils.htmlEncode(node.m_stickerPath[i]) + "</font><br>");
						}
						else if(i==8 && !"".equalsIgnoreCase(node.m_stickerPath[i]))
						{
							strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.text_bottom_right) + "&nbsp; : &nbsp;" + TextUtils.htmlEncode(node.m_stickerPath[i]) + "</font><br>");
						}
					}
				}
				return(Html.fromHtml(strBuffer.toString()));
			}
			
			// When the frame is on, the frame file path is shown, escaped, on its own indented
			// line with no label.
			private Spanned getImageFrame()
			{
				SetupInfoImageFrame node = SetupCurrent.this.getStore().getFromSetupImageFrame();
				StringBuffer strBuffer = new StringBuffer();				
				strBuffer.append("<font size=\"16\"color=\"red\">" + m_resources.getString(R.string.setup_image_frame)+ "</font><br>");
				
				strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + m_resources.getString(R.string.setup_image_frame_on) + "&nbsp; : &nbsp;");
				if(node.m_imageFrameTurnOn==0)
				{
					strBuffer.append(m_resources.getString(R.string.no) + "</font><br>");
				}
				else
				{
					strBuffer.append(m_resources.getString(R.string.yes) + "</font><br>");
					strBuffer.append("&nbsp;&nbsp;<font size=\"14\">" + TextUtils.htmlEncode(node.m_imageFramePath) + "</font><br>");
				}
				return(Html.fromHtml(strBuffer.toString()));
			}
						
			@Override
			protected Void doInBackground(String... uris)
			{
				// user stays empty for every row because getView hides the user field.
				ListItem item = null;
				String user = "";
				// The list is reused across runs and cleared first, so running the task again
				// replaces the rows instead of adding to them.
				if(m_listItems == null)
				{
					m_listItems = new ArrayList<ListItem>();
				}
				else
				{
					m_listItems.clear();
				}
				// This call order sets the row order on screen: date format first and image frame
				// last, eleven rows in all.
				item = new ListItem(user, getDateFormat());
				m_listItems.add(item);
				item = new ListItem(user, getCustomText());
				m_listItems.add(item);
				item = new ListItem(user, getGps());
				m_listItems.add(item);
				item = new ListItem(user, getTakePicIcon());
				m_listItems.add(item);
				item = new ListItem(user, getZoomControl());
				m_listItems.add(item);
				item = new ListItem(user, getShape());
				m_listItems.add(item);
				item = new ListItem(user, getSetting());
				m_listItems.add(item);
				item = new ListItem(user, getTimer());
				m_listItems.add(item);
				item = new ListItem(user, getImageEffect());
				m_listItems.add(item);
				item = new ListItem(user, getSticker());
				m_listItems.add(item);
				item = new ListItem(user, getImageFrame());
				m_listItems.add(item);
				return null;
			}
	
			@Override
			protected void onPostExecute(Void result)
			{
				// The loading dialog closes before the rows are added, whether or not any rows
				// were built.
				m_progressDialog.cancel();
				
				// Populate list and refresh the display
				if(m_listItems != null && !m_listItems.isEmpty())
				{
					// Rows are copied one by one into the adapter's own list. m_listItems itself
					// is never handed to the adapter.
					for(ListItem i : m_listItems)
					{
						m_adapter.add(i);
					}
					m_adapter.notifyDataSetChanged();
				}
			}			
		};
		// execute returns at once. populate does not wait for the rows, which arrive later through
		// onPostExecute.
		asyncTask.execute();
	}
	
	// ****************************
	// Get store
	// ****************************	
	private StampCameraStore getStore()
	{
		// A store closed elsewhere, for example by onDestroy, is replaced with a fresh one, so
		// callers never get a closed store from here.
		if(m_store==null || !m_store.isOpen())
		{
			m_store = new StampCameraStore(this);
		}
		return(m_store);
	}
		
	// ****************************
	// Initialise
	// ****************************
	private void init(Bundle savedInstanceState)
	{
		// Get reference to resources
		m_resources = this.getResources();
		
		// store
		m_store = this.getStore();
		
		
		// Get a reference of the adpater
		m_adapter = new MyListAdapter();
		
		// Get reference to the listview
		m_listView = (ListView)findViewById(R.id.listView);
		// The adapter is attached while still empty. Rows appear when the task's post-execute step
		// adds them and calls notifyDataSetChanged.
		m_listView.setAdapter(m_adapter);
		
		// Get reference to exit button
		// Assign event to the exit button
		m_btnExit = (Button)findViewById(R.id.btnExit);
		m_btnExit.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Finishing triggers onDestroy, which closes the store and dismisses any open
				// loading dialog.
				SetupCurrent.this.finish();
			}
		});
		// Must run last. The task's post-execute step needs m_adapter, and its row builders need
		// m_resources, both set above.
		populate();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(m_store != null)
		{
			// Later getStore calls see the closed store and open a new one instead of using this
			// instance.
			m_store.close();
		}		
		// A list still loading then finds its dialog closed, not on a window that is gone.
		if(m_progressDialog != null)
		{
			m_progressDialog.dismiss();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
		{
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before init, because init looks up the list view and exit button by id in this
		// layout and would get null otherwise.
		setContentView(R.layout.setup_current);
		init(savedInstanceState);
	}	

	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean res = super.onCreateOptionsMenu(menu);
		// Item ids 0 and 1 are the values onOptionsItemSelected checks: 0 opens the about dialog
		// and 1 finishes the activity. The labels rely on m_resources, which init set in onCreate.
		menu.add(0, 0, 0, m_resources.getString(R.string.about));
		menu.add(0, 1, 0, m_resources.getString(R.string.exit));
		return(res);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The result from the superclass is returned unchanged, even when one of this menu's items
		// was handled below.
		boolean res = super.onOptionsItemSelected(item);
		if(item.getItemId() == 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.app_name));
			builder.setMessage(getResources().getString(R.string.about_msg));
			// With cancelling turned off, back or an outside tap does not close the about dialog.
			// Only the OK button dismisses it.
			builder.setCancelable(false);
			builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			builder.show();			
		}
		else if(item.getItemId() == 1)
		{
			this.finish();
		}
		return(res);		
	}	
}
