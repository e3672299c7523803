/*
 * Strokes a closed zigzag frame around the bounds as four sawtooth edges, going clockwise from the
 * top-left. Teeth are always 10 pixels deep whatever the size. Each edge has 10 steps when the
 * bounds are taller than wide and 20 otherwise. The stroke defaults to white and one pixel wide.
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

public class CustomShape3Drawable extends Drawable {

	private Paint m_paint = new Paint();
	
	public CustomShape3Drawable (){
		
		m_paint.setColor(Color.WHITE);
		m_paint.setStrokeWidth(1);
		m_paint.setStyle(Paint.Style.STROKE);
	}
	
	public CustomShape3Drawable (int lineColor){
		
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
		path.moveTo (0,0);
		int loop;
		
		if (ht > wd) {
			loop = 10;
		} else {
			loop = 20;
		}			
		// Step width uses integer division. Odd steps go 10 pixels inward and even steps return to
		// the edge. With wd 200 and ht 100, loop is 20 and d is 10, so the top edge ends at
		// (200,0) on an even step.
		int d = Math.round(wd/loop);
		for (int i=1;i<=loop;i++) {
			if (i % 2 == 0)							
				path.lineTo(i*d,0);
			else
				path.lineTo(i*d,10);
		}
		
		if (ht > wd) {
			loop = 10;
		} else {
			loop = 20;
		}			
		// When the size is not a multiple of loop, the edge stops short: ht 105 gives d 5, so this
		// edge ends at y 100 and the bottom-right corner is never reached.
		d = Math.round(ht/loop);
		for (int i=1;i<=loop;i++) {
			if (i % 2 == 0)							
				path.lineTo(wd,i*d);
			else
				path.lineTo(wd-10,i*d);
		}
		
		if (ht > wd) {
			loop = 10;
		} else {
			loop = 20;
		}			
		d = Math.round(wd/loop);
		for (int i=1;i<=loop;i++) {
			if (i % 2 == 0)							
				path.lineTo(wd-i*d,ht);
			else
				path.lineTo(wd-i*d,ht-10);
		}
		
		if (ht > wd) {
			loop = 10;
		} else {
			loop = 20;
		}			
		d = Math.round(ht/loop);
		for (int i=1;i<=loop;i++) {
			if (i % 2 == 0)							
				path.lineTo(0,ht-i*d);
			else
				path.lineTo(10,ht-i*d);
		}			
		
		path.close();
        canvas.drawPath(path, m_paint);
	}
}
