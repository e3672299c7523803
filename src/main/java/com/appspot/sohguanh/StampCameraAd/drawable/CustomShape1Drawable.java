/*
 * Strokes a four-sided shape whose ends sit on the bounds' corners and whose sides all curve
 * inward. The stroke is white and one pixel wide by default.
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

public class CustomShape1Drawable extends Drawable {

	private Paint m_paint = new Paint();
	
	public CustomShape1Drawable (){
		
		m_paint.setColor(Color.WHITE);
		m_paint.setStrokeWidth(1);
		m_paint.setStyle(Paint.Style.STROKE);
	}
	
	public CustomShape1Drawable (int lineColor){
		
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
		int rectWidth, rectHeight;
		// Each control point sits a fifth of the size inward, and a quadratic curve reaches half
		// of that. With wd and ht of 100, the top edge dips to y 10 at its middle and the right
		// edge bows to x 90.
		rectWidth  = Math.round(wd/5);
		rectHeight = Math.round(ht/5);
				
		// Coordinates start at the canvas origin, not at the bounds' left and top.
		path.moveTo (0,0);         
		path.quadTo (wd/2,rectHeight,wd,0);
		
        path.quadTo (wd-rectWidth,ht/2,wd,ht);
		path.quadTo (wd/2,ht-rectHeight,0,ht);
		path.quadTo (rectWidth,ht/2,0,0);
				        
        path.close();
        canvas.drawPath(path, m_paint);
	}

}
