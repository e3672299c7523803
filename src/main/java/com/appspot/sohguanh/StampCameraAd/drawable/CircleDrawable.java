/*
 * Strokes a circle that fits the drawable's bounds. The paint defaults to a white one-pixel
 * outline, and its colour, width and style can be changed after construction.
 */
package com.appspot.sohguanh.StampCameraAd.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {

	private Paint m_paint = new Paint();
	
	public CircleDrawable (){
		
		m_paint.setColor(Color.WHITE);
		m_paint.setStrokeWidth(1);
		m_paint.setStyle(Paint.Style.STROKE);
	}
	
	public CircleDrawable (int lineColor){
		
		m_paint.setColor(lineColor);
		m_paint.setStrokeWidth(1);
		m_paint.setStyle(Paint.Style.STROKE);
	}
	
	public void setColor (int color) { m_paint.setColor(color);}
	public void setStrokeWidth (float width) { m_paint.setStrokeWidth(width);}
	public void setFill (Paint.Style style) { m_paint.setStyle(style);} 
	
	@Override
	public void setColorFilter(ColorFilter cf) {}

	@Override
	public void setAlpha(int alpha) {		
	}

	@Override
	public int getOpacity() {		
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void draw(Canvas canvas) {		

		// Two pixels are trimmed from each dimension. The circle is centred at half of each, with
		// a radius of half the smaller one: bounds 0,0,102,52 give ht 50, wd 100, centre (50,25)
		// and radius 25. The bounds' left and top are not added, so positions are relative to the
		// canvas origin.
		Rect r = getBounds();
		int ht = Math.abs(r.bottom - r.top) - 2;//create some margin
		int wd = Math.abs(r.right - r.left) - 2;//create some margin		
		if (ht < wd) {
			canvas.drawCircle(wd/2, ht/2, ht/2, m_paint);						
		} else {
			canvas.drawCircle(wd/2, ht/2, wd/2, m_paint);			
		}
	}

}
