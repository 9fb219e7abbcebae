// Stand-in for the module engine's module base class: gives the context and the page's window.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
	protected Context mContext;
	private final RelativeLayout window;

	public UZModule(UZWebView webView) {
		window = webView.window;
		mContext = window.getContext();
	}

	/**
	 * Ignores fixedOn and fixed, which the engine uses to place the view.
	 */
	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
		window.addView(view, params);
	}

	public void removeViewFromCurWindow(View view) {
		window.removeView(view);
	}

	/** The engine calls this when the window closes. */
	protected void onClean() {
	}
}
