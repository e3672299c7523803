/*
 * Draws a diamond outline into the drawable's bounds. One Paint holds the color, stroke width and
 * fill style; the setters change it and draw reads it. draw builds a new four-point Path on each
 * call from the bounds' width and height, so any change to the paint or the bounds shows on the
 * next draw.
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

public class DiamondDrawable extends Drawable {
	/**
	 * This single paint is shared by every draw, and the setters change it in place.
	 */
	private Paint m_paint = new Paint();

	public DiamondDrawable() {
		m_paint.setColor(Color.WHITE);
		m_paint.setStrokeWidth(1.0f);
		m_paint.setStyle(Style.STROKE);
	}
	
	public DiamondDrawable(int lineColor) {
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
		// Reported as translucent because the area around the outline stays unpainted.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect r = getBounds();

	    int ht = Math.abs(r.bottom - r.top);
	    int wd = Math.abs(r.right - r.left);	    
	    Path path = new Path();
	    // Each point sits at the middle of one side, measured from the canvas origin. For 100x60
	    // bounds the points are (0,30), (50,0), (100,30) and (50,60).
	    path.moveTo(0, ht/2);
	    path.lineTo(wd/2, 0);
	    path.lineTo(wd, ht/2);
	    path.lineTo(wd/2, ht);
	    path.lineTo(0, ht/2);
	    path.close();
	    
	    canvas.drawPath(path, m_paint);
	    
	}

}
