/*
 * Draws the annular shape: both paints stroke instead of fill, one eighth of the shorter side
 * wide, and useCenter off leaves an open arc.
 */
package com.uzmap.pkg.uzmodules.uzArcprogress;

import android.content.Context;
import android.graphics.Paint;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/** The annular view: a ring arc over a plain ring. */
public class SeekArc extends ArcProgress {
	public SeekArc(Context context, UZModuleContext params) {
		super(context, params);
		float width = Math.min(oval.width(), oval.height()) / 8;
		for (Paint p : new Paint[] {track, fill}) {
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(width);
		}
		// A stroke is centred on its path, so insetting by half its width keeps the ring inside
		// the view: a 12.5 px stroke at size 100 gives an inset of 6.25.
		oval.inset(width / 2, width / 2);
		arc.set(oval);
		useCenter = false;
	}
}
