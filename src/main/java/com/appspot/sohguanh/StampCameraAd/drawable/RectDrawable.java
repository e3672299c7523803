/*
 * Draws a rectangle outline just inside the drawable's bounds. The color, stroke width and fill
 * style come from one Paint that the constructors set and the setters change.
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

public class RectDrawable extends Drawable {
	private Paint m_paint = new Paint();

	public RectDrawable() {
		m_paint.setColor(Color.WHITE);
		m_paint.setStrokeWidth(1.0f);
		m_paint.setStyle(Style.STROKE);
	}

	/**
	 * Starts with a 1-pixel stroke outline in the given color instead of white.
	 */
	public RectDrawable(int lineColor) {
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
	public void draw(Canvas canvas) 
	{		
		// inset a copy so the drawable's own bounds are not shrunk on every draw
		Rect r = copyBounds();
		// Each side moves 2 pixels inward, so a centered stroke up to 4 pixels wide stays within
		// the bounds. 100x60 bounds give a 96x56 rectangle at left+2, top+2.
		r.left+=2;
		r.top+=2;
		r.right-=2;
		r.bottom-=2;

		// The rectangle uses the copied bounds' real coordinates, not coordinates measured from
		// the origin.
		canvas.drawRect(new RectF(r), m_paint);		    
	}

}
