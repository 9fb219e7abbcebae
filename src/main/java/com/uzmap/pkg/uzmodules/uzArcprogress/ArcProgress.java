/*
 * Draws a fixed-size progress shape: the constructor takes w and h from the call's params, 100 px
 * if absent, for the measured size and for the oval and arc rects. onDraw paints the track oval,
 * then a fill arc from 12 o'clock through value × 360 degrees. The subclasses reshape the rects,
 * the paints and useCenter in their constructors. showValue animates value to its new share and
 * redraws on each frame.
 */
package com.uzmap.pkg.uzmodules.uzArcprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/** A view of size w, h (default 100 px): an oval track, under an arc from the top filled to a share. */
public abstract class ArcProgress extends View {
	protected final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int width, height;
	protected final RectF oval, arc;
	protected boolean useCenter = true;
	/** The share shown, 0 to 1. */
	protected float value;
	protected int animDuration = 1000;

	public ArcProgress(Context context, UZModuleContext params) {
		super(context);
		width = params.optInt("w", 100);
		height = params.optInt("h", 100);
		oval = new RectF(0, 0, width, height);
		arc = new RectF(oval);
		track.setColor(0xFFDDDDDD);
		fill.setColor(0xFF1E88E5);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawOval(oval, track);
		// -90 is 12 o'clock and the sweep runs clockwise, so value 0.25 fills to 3 o'clock.
		canvas.drawArc(arc, -90, value * 360, useCenter, fill);
	}

	public void showValue(float toShow, float total, boolean animated) {
		// The animation starts from the current value, so calls chain on one another. 50 of 100
		// gives 0.5, and nothing clamps a toShow above total. A duration of 0 jumps straight to
		// the end.
		ValueAnimator animator = ValueAnimator.ofFloat(value, toShow / total).setDuration(animated ? animDuration : 0);
		animator.addUpdateListener(a -> {
			value = (float) a.getAnimatedValue();
			invalidate();
		});
		animator.start();
	}
}
