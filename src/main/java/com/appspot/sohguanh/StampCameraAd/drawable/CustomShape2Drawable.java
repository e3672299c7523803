/*
 * Strokes a closed shape of four curved edges within the bounds. The top-right and bottom-left
 * ends sit on the corners, while the other two ends are pulled a quarter of the height inward,
 * with concave side curves between them. The stroke defaults to white and one pixel wide.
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

public class CustomShape2Drawable extends Drawable {

	private Paint m_paint = new Paint();
	
	public CustomShape2Drawable (){
		
		m_paint.setColor(Color.WHITE);
		m_paint.setStrokeWidth(1);
		m_paint.setStyle(Paint.Style.STROKE);
	}
	
	public CustomShape2Drawable (int lineColor){
		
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
		int startHeight, startWidth;
		// Quarter sizes use integer division: wd 100 and ht 80 give startWidth 25 and startHeight
		// 20. The path then starts at (0,20) and the right side ends at (100,60).
		startHeight  = Math.round(ht/4);
		startWidth   = Math.round(wd/4);		
				
		path.moveTo (0,startHeight);         
		path.cubicTo (startWidth,0,wd-startWidth,startHeight,wd,0);		
        path.quadTo (wd-startWidth,ht/2,wd,ht-startHeight);
		path.cubicTo (wd-startWidth,ht,startWidth,ht-startHeight,0,ht);
		// The left side curves back to the start point, so close() adds no visible segment.
		path.quadTo (startWidth,ht/2,0,startHeight);		
				        
        path.close();
        canvas.drawPath(path, m_paint);
	}

}
