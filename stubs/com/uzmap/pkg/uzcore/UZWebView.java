// Stand-in for the module engine's page: holds the window that modules put views into.
package com.uzmap.pkg.uzcore;

import android.widget.RelativeLayout;

public class UZWebView {
	public final RelativeLayout window;

	public UZWebView(RelativeLayout window) {
		this.window = window;
	}
}
