/*
 * Draws a fixed-size button. The size is worked out once in the constructor from the display
 * metrics and forced in onMeasure. onDraw repaints the shape and the label from the current
 * pressed state each time drawableStateChanged invalidates the view.
 */
package com.appspot.sohguanh.StampCameraAd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * A menu button: a rounded rectangle with its text centred, measured to widthPct of the screen's
 * width and heightPct of its height. It darkens while pressed. The text is also its content
 * description.
 */
public class MyRoundRectView extends View {
	private final String m_text;
	private final int m_width;
	private final int m_height;
	private final Paint m_paintRect = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint m_paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF m_rect = new RectF();

	public MyRoundRectView(Context context, String text, float widthPct, float heightPct, WindowManager windowManager) {
		super(context);
		m_text = text;
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		// The pixel size is fixed here and never recomputed: on a 1080-pixel-wide screen a
		// widthPct of 0.5 gives 540, and the int cast truncates any fraction.
		m_width = (int) (metrics.widthPixels * widthPct);
		m_height = (int) (metrics.heightPixels * heightPct);
		m_paintText.setColor(Color.WHITE);
		m_paintText.setTextAlign(Paint.Align.CENTER);
		// The text scales with the button's height: a 150-pixel-tall button gets 50-pixel text.
		m_paintText.setTextSize(m_height / 3f);
		setContentDescription(text);
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored, so the view keeps this size even when the layout
		// offers less room.
		setMeasuredDimension(m_width, m_height);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Without this redraw the pressed colour would not appear until something else invalidated
		// the view.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		m_paintRect.setColor(isPressed() ? Color.rgb(13, 71, 161) : Color.rgb(30, 136, 229));
		// A 4-pixel inset on each side keeps the anti-aliased edge inside the view's bounds.
		m_rect.set(4, 4, getWidth() - 4, getHeight() - 4);
		float radius = getHeight() / 4f;
		canvas.drawRoundRect(m_rect, radius, radius, m_paintRect);
		// Ascent is negative and descent positive, so subtracting half their sum puts the glyphs'
		// vertical middle on the view's centre line.
		float baseline = getHeight() / 2f - (m_paintText.ascent() + m_paintText.descent()) / 2;
		canvas.drawText(m_text, getWidth() / 2f, baseline, m_paintText);
	}
}
