/*
 * Keeps the JS context from miniToApp in a static field, where WXEntryActivity, which is created
 * apart from the module, can find it; a later call replaces the earlier one.
 */
package com.uzmap.pkg.uzmodules.uzWx;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class UzWx extends UZModule {
	/** The JS listener for the app being opened from a mini program; WXEntryActivity answers it. */
	public static UZModuleContext miniToApp;

	public UzWx(UZWebView webView) {
		super(webView);
	}

	public void jsmethod_miniToApp(UZModuleContext moduleContext) {
		miniToApp = moduleContext;
	}
}
