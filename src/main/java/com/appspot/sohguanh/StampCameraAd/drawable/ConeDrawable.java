/*
 * Strokes a cone outline inside the bounds: a curved rim near the top and two straight sides
 * meeting at the bottom centre. The paint defaults to a white one-pixel stroke and can be changed
 * through the setters.
 */
package com.appspot.sohguanh.StampCameraAd.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ConeDrawable extends Drawable {

	private Paint m_paint = new Paint();
	
	public ConeDrawable (){
		
		m_paint.setColor(Color.WHITE);
		m_paint.setStrokeWidth(1);
		m_paint.setStyle(Paint.Style.STROKE);
	}
	
	public ConeDrawable (int lineColor){
		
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

		Rect r = getBounds();

		int ht = Math.abs(r.bottom - r.top);
		int wd = Math.abs(r.right - r.left);
		Path path = new Path(); 																		
		// The rim height is a quarter of the height for tall bounds and a third otherwise, using
		// integer division; ht 120 with wd 60 gives 30.
		int rectHeight;
		if (ht > wd) {
			rectHeight = Math.round(ht/4);
		} else { 
			rectHeight = Math.round(ht/3);
		}
				
		path.moveTo(0, rectHeight);         
		// A control point at minus rectHeight lifts the curve's midpoint to exactly y 0: 0.25*30 -
		// 0.5*30 + 0.25*30 = 0.
		path.quadTo(wd/2,-rectHeight, wd, rectHeight);
        // Starts a second contour, so close() joins only the triangle back to the rim's left end.
        path.moveTo(0, rectHeight);
        path.lineTo(wd/2, ht);
        path.lineTo(wd, rectHeight);                                
        path.close();
        canvas.drawPath(path, m_paint);
	}

}
