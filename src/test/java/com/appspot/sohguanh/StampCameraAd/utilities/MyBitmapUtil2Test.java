/*
 * Checks the picture filters on small ARGB_8888 bitmaps, mostly flat ones from flat(). Any filter
 * that averages neighbours must leave a flat picture unchanged, so whole-bitmap sameAs comparisons
 * replace tables of expected pixels. Other tests cover inversion, grey scale, the sketch blend,
 * and an edge that smartBlur must keep while the box blur softens it.
 */
package com.appspot.sohguanh.StampCameraAd.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.appspot.sohguanh.StampCameraAd.TestPictures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE mode makes Robolectric run real pixel operations, so getPixel and sameAs see the drawn
 * content.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyBitmapUtil2Test {

	private static Bitmap flat(int color) {
		Bitmap bitmap = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	@Test
	public void invertingTwiceGivesThePictureBackAndLeavesTheInputAlone() {
		Bitmap picture = TestPictures.gradient(20, 10);
		// The copy is taken before any filter runs, so the last assertion can tell whether
		// invertColor changed its input in place.
		Bitmap copy = picture.copy(Bitmap.Config.ARGB_8888, false);
		Bitmap inverted = MyBitmapUtil2.invertColor(picture);
		assertEquals(Color.rgb(255, 255, 127), inverted.getPixel(0, 0));
		assertTrue(picture.sameAs(MyBitmapUtil2.invert(inverted)));
		assertTrue(picture.sameAs(copy));
	}

	@Test
	public void greyHasEqualChannelsAndKeepsAlpha() {
		Bitmap picture = flat(Color.argb(100, 200, 40, 90));
		// The pixel is read back rather than taken from the literal, since a translucent colour
		// can round when stored, and the grey is compared with what the bitmap actually holds.
		int s = picture.getPixel(3, 3);
		int c = MyBitmapUtil2.grayScale(picture).getPixel(3, 3);
		assertEquals(100, Color.alpha(c));
		assertEquals(Color.red(c), Color.green(c));
		assertEquals(Color.green(c), Color.blue(c));
		// These are luma weights in thousandths, with integer division and a tolerance of 1 for
		// rounding. For the nominal 200, 40, 90 this gives (59800 + 23480 + 10260) / 1000 = 93.
		assertEquals((299 * Color.red(s) + 587 * Color.green(s) + 114 * Color.blue(s)) / 1000, Color.red(c), 1);
	}

	@Test
	public void smoothingFiltersKeepAFlatPictureFlat() {
		int color = Color.rgb(90, 140, 30);
		// Each filter gets its own fresh flat bitmap, and sameAs compares every pixel, so the
		// border pixels must keep the colour too.
		Bitmap[] results = {MyBitmapUtil2.blur(flat(color)), MyBitmapUtil2.gaussianBlur(flat(color), 10),
				MyBitmapUtil2.smartBlur(flat(color)), MyBitmapUtil2.motionBlur(flat(color)),
				MyBitmapUtil2.block(flat(color)), MyBitmapUtil2.oil(flat(color))};
		for (Bitmap result : results) {
			assertTrue(flat(color).sameAs(result));
		}
		// nothing changes on a flat picture, so the edges are black and the high pass is grey
		assertEquals(Color.BLACK, MyBitmapUtil2.edge(flat(color)).getPixel(5, 5));
		assertEquals(Color.rgb(128, 128, 128), MyBitmapUtil2.highPass(flat(color)).getPixel(5, 5));
	}

	@Test
	public void theSketchOfAFlatPictureIsWhite() {
		for (int color : new int[]{Color.BLACK, Color.GRAY, Color.rgb(10, 200, 60)}) {
			Bitmap grey = MyBitmapUtil2.grayScale(flat(color));
			Bitmap sketch = MyBitmapUtil2.getSketchBitmap(MyBitmapUtil2.gaussianBlur(MyBitmapUtil2.invertColor(grey), 10), grey);
			assertTrue(flat(Color.WHITE).sameAs(sketch));
		}
	}

	@Test
	public void smartBlurKeepsAnEdgeThatTheBoxBlurSoftens() {
		Bitmap halves = flat(Color.BLACK);
		// Columns 8 to 15 turn white, so column 7 is the last black column, right beside the edge.
		for (int y = 0; y < 12; y++) {
			for (int x = 8; x < 16; x++) {
				halves.setPixel(x, y, Color.WHITE);
			}
		}
		// A box blur pulls white from column 8 into column 7 and raises its red above 0, while
		// smartBlur must keep that pixel exactly black.
		assertEquals(Color.BLACK, MyBitmapUtil2.smartBlur(halves).getPixel(7, 5));
		assertTrue(Color.red(MyBitmapUtil2.blur(halves).getPixel(7, 5)) > 0);
	}
}
