/*
 * Strokes a cylinder outline sized to the bounds, made of two straight sides joined by curved
 * ends. It lies horizontally when the bounds are wider than tall and stands upright otherwise. The
 * stroke defaults to white and one pixel wide.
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

public class CylinderDrawable extends Drawable {

	private Paint m_paint = new Paint();
	
	public CylinderDrawable (){
		
		m_paint.setColor(Color.WHITE);
		m_paint.setStrokeWidth(1);
		m_paint.setStyle(Paint.Style.STROKE);
	}
	
	public CylinderDrawable (int lineColor){
		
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
		
		if (ht < wd) {
			
			// Each end takes a sixth of the width. The control at minus rectWidth bulges the left
			// end out to exactly x 0, and the mirrored control takes the right end to x wd. With
			// wd 120 and ht 60, the straight top and bottom run from x 20 to x 100.
			rectWidth  = Math.round(wd/6);
			path.moveTo (rectWidth,ht);		
			path.quadTo (-rectWidth,ht/2,rectWidth,0);			
			path.lineTo (wd-rectWidth,0);
			path.quadTo (wd+rectWidth,ht/2,wd-rectWidth,ht);		
			path.lineTo (rectWidth,ht);
				
		} else {
		
			// Upright case: a sixth of the height, with the top arc peaking at y 0 and the bottom
			// arc reaching y ht.
			rectHeight = Math.round(ht/6);
			path.moveTo (0,rectHeight);        
			path.quadTo (wd/2,-rectHeight,wd,rectHeight);		

			path.lineTo (wd,ht-rectHeight);
			path.quadTo (wd/2,ht+rectHeight,0,ht-rectHeight);		
			path.lineTo (0,rectHeight);
		}
				
        path.close();
        canvas.drawPath(path, m_paint);
	}

}
