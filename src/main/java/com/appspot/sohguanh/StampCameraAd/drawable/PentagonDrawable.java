/*
 * Draws a pentagon outline with its apex at the top center into the drawable's bounds. draw
 * derives the shoulder height and base inset from the bounds' size on each call, builds a
 * five-point Path from the origin, and strokes it with the shared paint.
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

public class PentagonDrawable extends Drawable {
	private Paint m_paint = new Paint();

	public PentagonDrawable() {
		m_paint.setColor(Color.WHITE);
		m_paint.setStrokeWidth(1.0f);
		m_paint.setStyle(Style.STROKE);
	}
	
	public PentagonDrawable(int lineColor) {
		m_paint.setColor(lineColor);
		m_paint.setStrokeWidth(1.0f);
		m_paint.setStyle(Style.STROKE);
	}

	public void setColor(int color) {
		m_paint.setColor(color);
	}
	
	public void setStrokeWidth(float width) {
		// Wider strokes can run past the bounds, because the path's outer points lie on the
		// bounds' edges.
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
	    // hi puts the two shoulder points halfway down, and wid insets the base by a quarter of
	    // the width on each side. For 100x80 bounds, the shoulders lie at y=40 and the base runs
	    // from x=25 to x=75.
	    int hi = Math.round(ht/2);
	    int wid = Math.round(wd/4);
	    path.moveTo(0, hi);
	    path.lineTo(wd/2, 0);
	    path.lineTo(wd, hi);
	    
	    path.lineTo(wd - wid, ht);
	    path.lineTo(wid, ht);
	    path.lineTo(0, hi);
	    path.close();
	    
	    canvas.drawPath(path, m_paint);
	    
	}

}
