/*
 * Draws a five-pointed star as one closed, self-crossing Path scaled to the drawable's bounds.
 * draw reads the height and width on each call, places a crossbar a third of the way down, and
 * strokes the five segments with the paint that the setters configure.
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

public class StarDrawable extends Drawable {
	private Paint m_paint = new Paint();

	public StarDrawable() {
		m_paint.setColor(Color.WHITE);
		m_paint.setStrokeWidth(1.0f);
		m_paint.setStyle(Style.STROKE);
	}
	
	public StarDrawable(int lineColor) {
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
		// With Style.STROKE, all five segments show, including the lines that cross inside the
		// star.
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
	public void draw(Canvas canvas) 
    {
		Rect r = getBounds();

	    int ht = Math.abs(r.bottom - r.top);
	    int wd = Math.abs(r.right - r.left);	    
	    Path path = new Path();
	    // For a height of 90, hei is 30, so the two upper arms lie on the line y=30.
	    int hei = Math.round(ht/3);
	    // five-pointed star drawn as one continuous line
	    path.moveTo(0, hei);
	    // Traced for 100x90 bounds, the path runs (0,30) to (100,30) to (0,90) to (50,0) to
	    // (100,90) and back to (0,30).
	    path.lineTo(wd, hei);	    
	    path.lineTo(0, ht);	    
	    path.lineTo(wd/2, 0);
	    path.lineTo(wd, ht);
	    path.lineTo(0, hei);
	    path.close();
	    
	    canvas.drawPath(path, m_paint);
	}

}
