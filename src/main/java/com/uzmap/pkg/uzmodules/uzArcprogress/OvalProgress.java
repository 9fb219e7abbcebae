/*
 * Draws the crescent shape by shrinking the fill rect by a tenth on each side, so at the default
 * 100 px the fill spans 10 to 90 inside the full track.
 */
package com.uzmap.pkg.uzmodules.uzArcprogress;

import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/** The crescent view: a filled arc inside a plain oval. */
public class OvalProgress extends ArcProgress {
	public OvalProgress(Context context, UZModuleContext params) {
		super(context, params);
		arc.inset(oval.width() / 10, oval.height() / 10);
	}
}
