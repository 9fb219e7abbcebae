/*
 * Draws the sector shape: the base pie slice, then a disc over its middle and the value as a
 * percentage on top, each of which its setter can switch off. The setters only change fields, so
 * they take effect at the next draw. Touch events reach View's handling only while touch is
 * enabled.
 */
package com.uzmap.pkg.uzmodules.uzArcprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/** The sector view: a pie slice over a plain disc. */
public class CircleDisplay extends ArcProgress {
	private final Paint inner = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean drawInnerCircle = true, drawText = true, touchEnabled = true;

	public CircleDisplay(Context context, UZModuleContext params) {
		super(context, params);
		inner.setColor(Color.WHITE);
		text.setTextAlign(Paint.Align.CENTER);
		text.setTextSize(oval.height() / 5);
	}

	public void setAnimDuration(int duration) {
		animDuration = duration;
	}

	public void setDrawInnerCircle(boolean draw) {
		drawInnerCircle = draw;
	}

	public void setDrawText(boolean draw) {
		drawText = draw;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return touchEnabled && super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawInnerCircle) {
			// The radius is a quarter of the shorter side: 25 px at the default 100, so the disc
			// covers half the width.
			canvas.drawCircle(oval.centerX(), oval.centerY(), Math.min(oval.width(), oval.height()) / 4, inner);
		}
		if (drawText) {
			// value 0.5 prints 50%; the centre is the text's baseline, so the text sits just above
			// it.
			canvas.drawText(Math.round(value * 100) + "%", oval.centerX(), oval.centerY(), text);
		}
	}
}
