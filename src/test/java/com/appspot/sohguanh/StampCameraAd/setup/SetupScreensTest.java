/*
 * Drives the text, GPS, shape, timer, placement and effect setup screens and the colour chooser,
 * and checks that each screen saves its choices into StampCameraStore. Colours are picked by
 * tapping a button, checking that MyColorChooser was started for a result, and answering with the
 * colour itself as the result code. save presses Save and expects a dialog to be showing
 * afterwards. Some tests seed the store first to check the values a screen starts with.
 */
package com.appspot.sohguanh.StampCameraAd.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.appspot.sohguanh.StampCameraAd.MyColor;
import com.appspot.sohguanh.StampCameraAd.MyColorChooser;
import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoDateFormat;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoGPS;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoShape;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoText;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoTimer;
import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {
	/**
	 * Seeded before a screen starts and read after it saves.
	 */
	private final StampCameraStore m_store = new StampCameraStore(RuntimeEnvironment.getApplication());

	/** Taps the colour button and answers the chooser it starts with the colour. */
	private static void pickColor(Activity activity, int button, int color) {
		activity.findViewById(button).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MyColorChooser.class.getName(), chooser.getComponent().getClassName());
		// The result code carries the colour, and no data intent is sent. Passing RESULT_CANCELED
		// leaves the screen's colour unchanged.
		shadowOf(activity).receiveResult(chooser, color, null);
	}

	private static void select(Activity activity, int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
	}

	private static void save(Activity activity) {
		activity.findViewById(R.id.btnSave).performClick();
		// Saving shows a dialog, which must still be open after the click.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void dateFormatScreenEditsEveryField() {
		// Seeded with placement 6, size 20, red and a format, so the initial fields can be
		// checked.
		m_store.putToSetup(new SetupInfoDateFormat(6, 20, Color.RED, "dd MMM yyyy"));
		SetupDateFormat activity = Robolectric.buildActivity(SetupDateFormat.class).setup().get();
		assertEquals("dd MMM yyyy", ((EditText) activity.findViewById(R.id.edtDateFormat)).getText().toString());
		assertEquals(6, ((Spinner) activity.findViewById(R.id.spinnerPlacement)).getSelectedItemPosition());
		((EditText) activity.findViewById(R.id.edtDateFormat)).setText("yyyy-MM-dd");
		select(activity, R.id.spinnerPlacement, 9);
		// Size position 0 is saved as 10.
		select(activity, R.id.spinnerSize, 0);
		pickColor(activity, R.id.btnTextColor, Color.BLUE);
		save(activity);
		SetupInfoDateFormat node = m_store.getFromSetupDateFormat();
		assertEquals("yyyy-MM-dd", node.m_dateFormat);
		assertEquals(9, node.m_textPlacement);
		assertEquals(10, node.m_textSize);
		assertEquals(Color.BLUE, node.m_textColor);
	}

	@Test
	public void customTextScreenKeepsUnsavedChangesOverRecreation() {
		// The controller is kept so the activity can be recreated after the edits.
		ActivityController<SetupCustomText> controller = Robolectric.buildActivity(SetupCustomText.class).setup();
		SetupCustomText activity = controller.get();
		((EditText) activity.findViewById(R.id.edtText)).setText("Holiday");
		select(activity, R.id.spinnerPlacement, 4);
		select(activity, R.id.spinnerSize, 11);
		pickColor(activity, R.id.btnTextColor, MyColor.ORANGE);
		// Recreating without saving must keep the edited text and choices.
		activity = controller.recreate().get();
		assertEquals("Holiday", ((EditText) activity.findViewById(R.id.edtText)).getText().toString());
		save(activity);
		SetupInfoText node = m_store.getFromSetupText();
		assertEquals("Holiday", node.m_text);
		assertEquals(4, node.m_textPlacement);
		// Size position 11 is saved as 64, and placement 4 as chosen.
		assertEquals(64, node.m_textSize);
		assertEquals(MyColor.ORANGE, node.m_textColor);
	}

	@Test
	public void gpsScreenEditsEveryFieldAndACancelledColourChangesNothing() {
		SetupGPS activity = Robolectric.buildActivity(SetupGPS.class).setup().get();
		// With nothing stored, GPS starts off.
		assertFalse(((CheckBox) activity.findViewById(R.id.chkTurnOn)).isChecked());
		((CheckBox) activity.findViewById(R.id.chkTurnOn)).setChecked(true);
		select(activity, R.id.spinnerPlacement, 8);
		select(activity, R.id.spinnerSize, 3);
		// A cancelled chooser leaves the colour at red, the colour this screen starts with, and
		// the save records it.
		pickColor(activity, R.id.btnTextColor, Activity.RESULT_CANCELED);
		save(activity);
		SetupInfoGPS node = m_store.getFromSetupGPS();
		assertTrue(node.m_enabled);
		assertEquals(8, node.m_textPlacement);
		// Size position 3 is saved as 16.
		assertEquals(16, node.m_textSize);
		assertEquals(Color.RED, node.m_textColor);
	}

	@Test
	public void shapeScreenEditsShapeColoursAndTheirChoice() {
		SetupShape activity = Robolectric.buildActivity(SetupShape.class).setup().get();
		// Shape 14 is selected, and the looper is idled so work the selection posts runs before
		// colours are picked.
		select(activity, R.id.spinnerShape, 14);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		pickColor(activity, R.id.btnLineColor, Color.GREEN);
		// This radio button switches to the shape colour, which is saved as m_useShapeColor true.
		activity.findViewById(R.id.rdoShapeColor).performClick();
		pickColor(activity, R.id.btnShapeColor, MyColor.LIGHT_PURPLE);
		save(activity);
		SetupInfoShape node = m_store.getFromSetupShape();
		assertEquals(14, node.m_selShape);
		assertEquals(Color.GREEN, node.m_lineColor);
		assertEquals(MyColor.LIGHT_PURPLE, node.m_shapeColor);
		assertTrue(node.m_useShapeColor);
	}

	@Test
	public void colourChooserReturnsTheChosenColourAndBackReturnsNone() {
		// A default colour of CYAN is expected to be checked at list position 2 when the chooser
		// opens.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyColorChooser.class).putExtra("default_color", Color.CYAN);
		MyColorChooser chooser = Robolectric.buildActivity(MyColorChooser.class, intent).setup().get();
		android.widget.ListView list = (android.widget.ListView) chooser.findViewById(R.id.listView);
		assertEquals(2, list.getCheckedItemPosition());
		// Tapping position 14 finishes with MyColor.BROWN as the result code.
		shadowOf(list).performItemClick(14);
		assertTrue(chooser.isFinishing());
		assertEquals(MyColor.BROWN, shadowOf(chooser).getResultCode());

		chooser = Robolectric.buildActivity(MyColorChooser.class, intent).setup().get();
		// Back finishes with RESULT_CANCELED.
		chooser.onBackPressed();
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
	}

	@Test
	public void placeTimerAndEffectScreensStoreWhatIsChosen() {
		SetupTakePicIcon icon = Robolectric.buildActivity(SetupTakePicIcon.class).setup().get();
		// With nothing stored, the take-picture icon starts at placement 3 and the zoom control at
		// placement 4.
		assertEquals(3, ((Spinner) icon.findViewById(R.id.spinnerPlacement)).getSelectedItemPosition());
		select(icon, R.id.spinnerPlacement, 1);
		save(icon);
		assertEquals(1, m_store.getFromSetupTakePicIcon().m_iconPlacement);

		SetupZoomControl zoom = Robolectric.buildActivity(SetupZoomControl.class).setup().get();
		assertEquals(4, ((Spinner) zoom.findViewById(R.id.spinnerPlacement)).getSelectedItemPosition());
		select(zoom, R.id.spinnerPlacement, 2);
		save(zoom);
		assertEquals(2, m_store.getFromSetupZoomControl().m_zoomPlacement);

		// Seeded with the timer off and 10 seconds, which the seconds spinner must show.
		m_store.putToSetup(new SetupInfoTimer(0, 10, 0));
		SetupTimer timer = Robolectric.buildActivity(SetupTimer.class).setup().get();
		assertEquals("10", ((Spinner) timer.findViewById(R.id.spinnerSeconds)).getSelectedItem());
		((CheckBox) timer.findViewById(R.id.chkTurnOn)).setChecked(true);
		((CheckBox) timer.findViewById(R.id.chkRepeat)).setChecked(true);
		// Seconds position 0 is saved as 3.
		select(timer, R.id.spinnerSeconds, 0);
		save(timer);
		SetupInfoTimer node = m_store.getFromSetupTimer();
		assertEquals(1, node.m_timerTurnOn);
		assertEquals(3, node.m_timerSec);
		assertEquals(1, node.m_repeat);

		SetupImageEffect effect = Robolectric.buildActivity(SetupImageEffect.class).setup().get();
		// Effect position 23 shows the effect_sketch string and is saved as 23.
		select(effect, R.id.spinnerEffect, 23);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.effect_sketch),
				((Spinner) effect.findViewById(R.id.spinnerEffect)).getSelectedItem());
		save(effect);
		assertEquals(23, m_store.getFromSetupImageEffect().m_effect);
	}
}
