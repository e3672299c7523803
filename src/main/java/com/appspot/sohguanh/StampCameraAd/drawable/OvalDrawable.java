/*
 * Draws an oval outline inscribed in the drawable's bounds, inset by two pixels on each side. The
 * paint's color, width and style come from the constructors and setters.
 */
package com.appspot.sohguanh.StampCameraAd.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class OvalDrawable extends Drawable {
	private Paint m_paint = new Paint();

	public OvalDrawable() {
		m_paint.setColor(Color.WHITE);
		m_paint.setStrokeWidth(1.0f);
		m_paint.setStyle(Style.STROKE);
	}
	
	public OvalDrawable(int lineColor) {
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
		// Passing Style.FILL makes the oval solid instead of outlined.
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
		// inset a copy so the drawable's own bounds are not shrunk on every draw
		Rect r = copyBounds();
		// The inset keeps a stroke centered on the edge inside the bounds. 100x60 bounds give a
		// 96x56 oval. Unlike the path-based shapes, the oval uses the bounds' real position rather
		// than the canvas origin.
		r.left+=2;
		r.top+=2;
		r.right-=2;
		r.bottom-=2;		
		canvas.drawOval(new RectF(r), m_paint);
	}

}
