/*
 * Draws a heart outline sized to the drawable's bounds, using a stroke-style Paint that the
 * setters can recolor, thicken or switch to fill. On each call, draw rebuilds the path from the
 * bounds' width and height as four quadratic curves, then strokes it with the shared paint.
 */
package com.appspot.sohguanh.StampCameraAd.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class HeartDrawable extends Drawable {
	private Paint m_paint = new Paint();

	public HeartDrawable() {
		m_paint.setColor(Color.WHITE);
		m_paint.setStrokeWidth(1.0f);
		m_paint.setStyle(Style.STROKE);
	}
	
	public HeartDrawable(int lineColor) {
		m_paint.setColor(lineColor);
		m_paint.setStrokeWidth(1.0f);
		m_paint.setStyle(Style.STROKE);
	}

	public void setColor(int color) {
		m_paint.setColor(color);
	}
	
	public void setStrokeWidth(float width) {
		m_paint.setStrokeWidth(width);
	}
	
	/**
	 * Style.FILL paints the inside of the heart, STROKE paints only its edge, and FILL_AND_STROKE
	 * paints both; the change shows on the next draw.
	 */
	public void setFill(Style style) {
		m_paint.setStyle(style);
	}
	

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect r = getBounds();

	    int ht = Math.abs(r.bottom - r.top);
	    int wd = Math.abs(r.right - r.left);	    
	    Path path = new Path();
	    int wid = Math.round(wd/4);
	    // The lobe height is a quarter of the height when the bounds are taller than wide, and a
	    // third otherwise. For 200x150 bounds, wid is 50 and hei is 50, so the lobes' control
	    // points lie at y = -50, above the top edge.
	    int hei = ( ht > wd ? Math.round(ht/4) : Math.round(ht/3) );
	    
	    // two upper lobes, then two curves meeting at the bottom point
	    path.moveTo(5, hei);
	    path.quadTo(wid,  -hei, wd/2, hei);	    
	    path.quadTo(wd - wid,  -hei, wd - 5, hei);	    
	    // The fixed 80-pixel offsets push the lower control points outward and downward, whatever
	    // the size. For 200x150 bounds they land at (230,180) and (-30,180).
	    path.quadTo(wd - wid  + 80, (hei * 2) + 80, wd/2, ht);	    
	    path.quadTo(wid - 80, (hei * 2) + 80, 5, hei);	    
	    
	    path.close();
	    
	    canvas.drawPath(path, m_paint);
	    
	}

}
