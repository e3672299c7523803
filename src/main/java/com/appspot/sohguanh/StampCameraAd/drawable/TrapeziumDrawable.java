/*
 * Draws a trapezium outline into the drawable's bounds. The parallel edges are horizontal when the
 * bounds are wider than tall, and vertical otherwise. draw measures the bounds, chooses the branch
 * by comparing height with width, builds the Path from the origin, and closes and strokes it once
 * at the end with the shared paint.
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

public class TrapeziumDrawable extends Drawable {
	private Paint m_paint = new Paint();

	public TrapeziumDrawable() {
		m_paint.setColor(Color.WHITE);
		m_paint.setStrokeWidth(1.0f);
		m_paint.setStyle(Style.STROKE);
	}
	
	public TrapeziumDrawable(int lineColor) {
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
		Rect r = getBounds();

	    int ht = Math.abs(r.bottom - r.top);
	    int wd = Math.abs(r.right - r.left);	    
	    
	    // selects the orientation; only the first is used
	    int variant = 0;
	    
	    Path path = new Path();
	    // Wide bounds get a short top edge over a full-width bottom edge. Square or tall bounds
	    // get a short left edge beside a full-height right edge.
	    if( ht < wd )
	    {
		    // For 120x60 bounds, wid2 is 40 and wid is 30, so the top edge runs from x=40 to x=90.
		    // The shape is therefore inset more on the left than on the right.
		    int wid2 = Math.round(wd/3);	    	
		    int wid = Math.round(wd/4);
		    
		    if( variant == 0 )
		    {
			    path.moveTo(wid2, 0);
			    path.lineTo(wd-wid, 0);	    
			    path.lineTo(wd, ht);	    
			    path.lineTo(0, ht);
			    path.lineTo(wid2, 0);
		    }
		    else
			{
			    path.moveTo(0, 0);
			    path.lineTo(wd, ht);	    
			    path.lineTo(wd-wid, ht);	    
			    path.lineTo(wid2, ht);
			    path.lineTo(0, 0);
			}
	    }
	    else
	    {
		    // For a height of 120, hei2 is 40 and hei is 30, so the left edge runs from y=40 to
		    // y=90 while the right edge spans the full height.
		    int hei2 = Math.round(ht/3);	    	
		    int hei = Math.round(ht/4);
		    
		    if( variant == 0 )
		    {
			    path.moveTo(0, hei2);    	
			    path.lineTo(wd, 0);
		    	
			    path.lineTo(wd, ht);	    
			    path.lineTo(0, ht - hei);	    
			    path.lineTo(0, hei2);
			}
		    else
			{
			    // This alternative puts the full-height edge on the left and the short edge on the
			    // right.
			    path.moveTo(0, 0);    	
			    path.lineTo(wd, hei2);
		    	
			    path.lineTo(wd, ht - hei);	    
			    path.lineTo(0, ht);	    
			    path.lineTo(0, 0);     	
			}
	    }
	    // A single close serves every branch, joining the last point back to the first.
	    path.close();
	    
	    canvas.drawPath(path, m_paint);		
	}
}
