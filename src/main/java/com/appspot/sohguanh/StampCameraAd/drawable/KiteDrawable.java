/*
 * Draws a kite outline into the drawable's bounds, with a top point at the center, the widest span
 * one third of the way down, and a bottom point at the center. draw rebuilds the four-point Path
 * from the bounds' size on each call and strokes it with the shared paint.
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

public class KiteDrawable extends Drawable {
	private Paint m_paint = new Paint();

	public KiteDrawable() {
		m_paint.setColor(Color.WHITE);
		m_paint.setStrokeWidth(1.0f);
		m_paint.setStyle(Style.STROKE);
	}
	
	public KiteDrawable(int lineColor) {
		m_paint.setColor(lineColor);
		m_paint.setStrokeWidth(1.0f);
		m_paint.setStyle(Style.STROKE);
	}

	/**
	 * The new color is used on the next draw; this method does not ask for a redraw.
	 */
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
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect r = getBounds();

	    int ht = Math.abs(r.bottom - r.top);
	    int wd = Math.abs(r.right - r.left);	    
	    Path path = new Path();
	    // hei sets where the kite is widest. For a height of 120, the side points lie at y=40,
	    // which gives a short upper part and a long lower tail.
	    int hei = Math.round(ht/3);
	    
	    path.moveTo(wd/2, 0);
	    path.lineTo(0, hei);	    
	    path.lineTo(wd/2, ht);
	    path.lineTo(wd, hei);
	    // The path returns to the start point explicitly, and close then adds a zero-length final
	    // segment.
	    path.lineTo(wd/2, 0);	    
	    path.close();
	    
	    canvas.drawPath(path, m_paint);
	    
	}

}
