// Stand-in for the module engine's call context: the call's params; its callbacks go to its maker.
package com.uzmap.pkg.uzcore.uzmodule;

import java.util.function.BiConsumer;
import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext extends JSONObject {
	private final BiConsumer<String, JSONObject> callback;

	public UZModuleContext(String params, BiConsumer<String, JSONObject> callback) throws JSONException {
		super(params);
		this.callback = callback;
	}

	public void success(JSONObject ret, boolean delete) {
		callback.accept("success", ret);
	}

	/**
	 * Drops ret; the engine gives the JS callback both ret and err.
	 */
	public void error(JSONObject ret, JSONObject err, boolean delete) {
		callback.accept("error", err);
	}
}
