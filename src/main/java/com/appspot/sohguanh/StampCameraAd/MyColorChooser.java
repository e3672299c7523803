package com.appspot.sohguanh.StampCameraAd;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.appspot.sohguanh.StampCameraAd.utilities.MyColorUtil;

/**
 * Lists the colours that MyColorUtil names, each row in its own colour, with the one passed as
 * extra "default_color" marked. Choosing a row finishes with that colour as the result code; Back
 * leaves RESULT_CANCELED, which the callers read as no choice.
 */
public class MyColorChooser extends Activity {
	private final static int[] COLORS = {Color.BLACK, Color.BLUE, Color.CYAN, Color.DKGRAY, Color.GRAY, Color.GREEN,
			Color.LTGRAY, Color.MAGENTA, Color.RED, Color.WHITE, Color.YELLOW, MyColor.LIGHT_PINK, MyColor.LIGHT_GREEN,
			MyColor.LIGHT_PURPLE, MyColor.BROWN, MyColor.ORANGE, MyColor.DARK_GREEN};
	private ListView m_listView = null;

	private void init(Bundle savedInstanceState) {
		String[] names = new String[COLORS.length];
		int defaultColor = getIntent().getIntExtra("default_color", 0);
		for (int i = 0; i < COLORS.length; i++) {
			names[i] = MyColorUtil.getColorString(COLORS[i]);
		}
		m_listView = (ListView) findViewById(R.id.listView);
		m_listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				int color = COLORS[position];
				row.setBackgroundColor(color);
				// dark text on light colours, light text on dark ones
				boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000;
				row.setTextColor(light ? Color.BLACK : Color.WHITE);
				return row;
			}
		});
		for (int i = 0; i < COLORS.length; i++) {
			if (COLORS[i] == defaultColor) {
				m_listView.setItemChecked(i, true);
				m_listView.setSelection(i);
			}
		}
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(COLORS[position]);
				finish();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_color_chooser);
		init(savedInstanceState);
	}
}
