/*
 * Draws an octagon outline into the drawable's bounds by cutting each corner of the bounding box.
 * draw derives the corner cuts from the height and width on each call, builds an eight-point Path
 * from the origin, and strokes it with the paint that the setters configure.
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

public class OctagonDrawable extends Drawable {
	private Paint m_paint = new Paint();

	public OctagonDrawable() {
		m_paint.setColor(Color.WHITE);
		m_paint.setStrokeWidth(1.0f);
		m_paint.setStyle(Style.STROKE);
	}
	
	public OctagonDrawable(int lineColor) {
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
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect r = getBounds();

	    int ht = Math.abs(r.bottom - r.top);
	    int wd = Math.abs(r.right - r.left);	    
	    Path path = new Path();
	    // The cuts are a third of the height and a quarter of the width. For 100x90 bounds, hei is
	    // 30 and wid is 25, so the top and bottom edges run from x=25 to x=75 and the side edges
	    // from y=30 to y=60.
	    int hei = Math.round(ht/3);
	    int wid = Math.round(wd/4);    
	    
	    path.moveTo(0, hei);
	    path.lineTo(wid, 0);	    
	    path.lineTo(wd - wid, 0);	    
	    path.lineTo(wd, hei);
	    path.lineTo(wd, ht - hei);
	    // The bottom edge mirrors the top edge, using the same horizontal insets.
	    path.lineTo(wd - wid, ht);
	    path.lineTo(wid, ht);
	    path.lineTo(0, ht - hei);
	    path.lineTo(0, hei);
	    path.close();
	    
	    canvas.drawPath(path, m_paint);
	    
	}

}
