/*
 * Draws a parallelogram outline into the drawable's bounds. The shape slants sideways when the
 * bounds are wider than tall, and is sheared vertically otherwise. draw measures the bounds, picks
 * the branch by comparing height with width, builds the Path from the origin, and strokes it with
 * the paint that the setters configure.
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

public class ParallelogramDrawable extends Drawable {
	private Paint m_paint = new Paint();

	public ParallelogramDrawable() {
		m_paint.setColor(Color.WHITE);
		m_paint.setStrokeWidth(1.0f);
		m_paint.setStyle(Style.STROKE);
	}
	
	public ParallelogramDrawable(int lineColor) {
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
	    Path path = new Path();
	    
	    // selects the lean direction; only the first is used
	    int variant = 0;
	    // Wide bounds give a shape with horizontal top and bottom edges. Square or tall bounds
	    // take the else branch, where the left and right edges are vertical.
	    if( ht < wd )
	    {
		    // The slant is a fifth of the width. For 200x100 bounds, wid is 40, so the top edge
		    // runs from x=40 to 200 and the bottom edge from 0 to 160, leaning right.
		    int wid = Math.round(wd/5);
		    
		    if( variant==0 )
		    {
			    path.moveTo(wid, 0);
			    path.lineTo(wd, 0);	    
			    path.lineTo(wd - wid, ht);	    
			    path.lineTo(0, ht);
			    path.lineTo(wid, 0);
			    path.close();
		    }
		    else
			{
			    // This alternative mirrors the lean, putting the top edge at the left and the
			    // bottom edge at the right.
			    path.moveTo(0, 0);
			    path.lineTo(wd - wid, 0);	    
			    path.lineTo(wd, ht);	    
			    path.lineTo(wid, ht);
			    path.lineTo(0, 0);
			    path.close();
			}
	    }
	    else
	    {
		    // The vertical offset is a fifth of the height. For 100x200 bounds, hi is 40, so the
		    // left edge runs from y=0 to 160 and the right edge from 40 to 200.
		    int hi = Math.round(ht/5);
	    	
		    if( variant == 0 )
		    {
			    path.moveTo(0, 0);
			    path.lineTo(wd, hi);
			    
			    path.lineTo(wd, ht);
			    path.lineTo(0, ht-hi);
			    path.lineTo(0, 0);
	    }
		    else
			{
			    path.moveTo(0, hi);
			    path.lineTo(wd, 0);
			    path.lineTo(wd, ht - hi);
			    
			    path.lineTo(0, ht);
			    path.lineTo(0, hi);
		}
			    // This close belongs to the tall branch; the wide branch closes its own paths.
			    path.close();
		}
	    
	    canvas.drawPath(path, m_paint);
	}

}
