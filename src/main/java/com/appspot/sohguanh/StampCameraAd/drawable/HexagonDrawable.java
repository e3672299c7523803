/*
 * Draws a hexagon outline with a pointed top and bottom into the drawable's bounds. draw reads the
 * size of the bounds, builds a six-point Path from the origin, and strokes it with the paint that
 * the constructors and setters configure.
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

public class HexagonDrawable extends Drawable {
	private Paint m_paint = new Paint();

	public HexagonDrawable() {
		m_paint.setColor(Color.WHITE);
		m_paint.setStrokeWidth(1.0f);
		m_paint.setStyle(Style.STROKE);
	}
	
	public HexagonDrawable(int lineColor) {
		m_paint.setColor(lineColor);
		m_paint.setStrokeWidth(1.0f);
		m_paint.setStyle(Style.STROKE);
	}

	public void setColor(int color) {
		m_paint.setColor(color);
	}
	
	/**
	 * The width is given in pixels. It takes effect on the next draw, and nothing here asks for a
	 * redraw.
	 */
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
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect r = getBounds();

	    int ht = Math.abs(r.bottom - r.top);
	    int wd = Math.abs(r.right - r.left);	    
	    Path path = new Path();
	    // Integer division truncates before the rounding, so Math.round does not change the value.
	    // With a height of 100, hei is 33, and the vertical sides run from y=33 to y=67.
	    int hei = Math.round(ht/3);
	    
	    path.moveTo(0, hei);
	    path.lineTo(wd/2, 0);	    
	    path.lineTo(wd, hei);	    
	    path.lineTo(wd, ht - hei);
	    // The lower half mirrors the upper half: the bottom point is centered, and the slanted
	    // edges end hei above the bottom.
	    path.lineTo(wd/2, ht);
	    path.lineTo(0, ht-hei);
	    path.lineTo(0, hei);
	    path.close();
	    
	    canvas.drawPath(path, m_paint);
	    
	}

}
