/*
 * Draws a rectangle the size of the drawable's bounds with each corner cut off by a 10-pixel
 * diagonal. It uses a single Paint that the constructors set to a 1-pixel outline and the setters
 * change before the next draw.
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

/**
 * To draw a rectangle with cut-off corners on canvas, covering the drawable bounds.
 *
 */
public class TriangleRectDrawable extends Drawable 
{
    /**
     * Shared by draw and every setter, so a change made through a setter shows on the next draw
     * call.
     */
    private Paint m_paint = new Paint();

    public TriangleRectDrawable()
    {
        m_paint.setColor(Color.WHITE);
        m_paint.setStrokeWidth(1.0f);
        m_paint.setStyle(Paint.Style.STROKE);
    }

    public TriangleRectDrawable(int lineColor)
    {
        m_paint.setColor(lineColor);
        m_paint.setStrokeWidth(1.0f);
        m_paint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int color)
    {
        m_paint.setColor(color);
    }

    public void setStrokeWidth(float width)
    {
        m_paint.setStrokeWidth(width);
    }

    /**
     * Paint.Style.FILL fills the cut-corner shape, while STROKE, the constructors' default, draws
     * only its edge.
     */
    public void setFill(Paint.Style style)
    {
        m_paint.setStyle(style);
    }

    @Override
    public void setColorFilter(ColorFilter cf) 
    {
    }

    @Override
    public void setAlpha(int alpha) 
    {
    }

    @Override
    public int getOpacity() 
    {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) 
    {
        Rect r = getBounds();
        int ht = Math.abs(r.bottom-r.top);
        int wd = Math.abs(r.right-r.left);

        // Only the width and height of the bounds are used, so the path starts at 0,0. For a 100
        // by 40 box the points are 0,10 10,0 90,0 100,10 100,30 90,40 10,40 0,30.
        Path path = new Path();
        path.moveTo(0, 10);
        path.lineTo(10, 0);
        path.lineTo(wd-10, 0);
        path.lineTo(wd, 10);
        path.lineTo(wd, ht-10);
        path.lineTo(wd-10, ht);
        path.lineTo(10, ht);
        path.lineTo(0, ht-10);
        path.lineTo(0,10);
        path.close();
        canvas.drawPath(path, m_paint);
    }
}
