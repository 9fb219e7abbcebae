// The start example: the module engine's part and the WeChat app's part, no more (README).
package com.uzmap.pkg.uzcore.uzmodule;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.*;
import android.widget.RelativeLayout;
import com.e2514200045.snn.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.*;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzmodules.uzArcprogress.UzArcProgress;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.xf.xflibrary.ApiDemo;
import java.io.*;
import java.nio.file.*;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs under Robolectric so the Android classes work on a plain JVM; NATIVE graphics makes
 * window.draw paint real pixels, which the PNG written at the end depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/** Sends a "req" or a "resp" (README) as the WeChat app does; starts WXEntryActivity with what arrives. */
	public static Activity weChat(String kind, JSONObject p) {
		Bundle message = new Bundle();
		if (kind.equals("resp")) {
			SendAuth.Resp auth = new SendAuth.Resp();
			auth.code = p.optString("code", null);
			WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
			mini.extMsg = p.optString("extMsg", null);
			// The chosen class decides what is sent: type 1 sends auth with its code, 19 sends
			// mini with its extMsg, and any other type, such as 2, sends a SendMessageToWX.Resp;
			// the two objects not chosen are dropped.
			BaseResp resp = p.optInt("type") == 1 ? auth : p.optInt("type") == 19 ? mini : new SendMessageToWX.Resp();
			resp.errCode = p.optInt("errCode");
			resp.errStr = p.optString("errStr", null);
			resp.toBundle(message);
		} else if (p.has("extInfo")) {
			WXAppExtendObject obj = new WXAppExtendObject();
			obj.extInfo = p.optString("extInfo");
			ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
			req.message = new WXMediaMessage(obj);
			req.toBundle(message);
		} else {
			new LaunchFromWX.Req().toBundle(message);
		}
		message.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		MMessageActV2.Args args = new MMessageActV2.Args();
		Application app = RuntimeEnvironment.getApplication();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = WXEntryActivity.class.getName();
		args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
		args.bundle = message;
		// send writes the sending context's package into the intent, so this wrapper makes the
		// message name WeChat's package, com.tencent.mm, as a message from the app itself would.
		MMessageActV2.send(new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				return "com.tencent.mm";
			}
		}, args);
		// Robolectric only records the activity start that send makes; the recorded intent is
		// taken here and WXEntryActivity is created, started and resumed with it, so the caller
		// can read isFinishing.
		return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
		var app = shadowOf(activity.getApplication());
		RelativeLayout window = new RelativeLayout(activity);
		activity.setContentView(window);
		UZWebView page = new UZWebView(window);
		Map<String, UZModule> modules = Map.of("ApiDemo", new ApiDemo(page), "UzArcProgress", new UzArcProgress(page),
				"UzWx", new UzWx(page));
		// Each line is a target, a method name and JSON params, split at the first two spaces so
		// the JSON may hold spaces: "UzArcProgress open {type:sector}" calls jsmethod_open on
		// UzArcProgress with {type:sector}. The calls system property can name another file.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
			String[] call = line.split(" ", 3);
			System.out.println("> " + line);
			if (call[0].equals("WeChat")) {
				// Cleared first so only this message's broadcasts print; the loop below likewise
				// drains every activity it started.
				app.clearBroadcastIntents();
				boolean finished = weChat(call[1], new JSONObject(call[2])).isFinishing();
				app.getBroadcastIntents().forEach(i -> System.out.println("  broadcast " + i.getAction() + " " + i.getExtras()));
				for (Intent i; (i = app.getNextStartedActivity()) != null; ) {
					System.out.println("  started " + i.getComponent().getShortClassName() + " " + i.getExtras());
				}
				System.out.println("  finished: " + finished);
			} else {
				// The first word must be one of the three map keys; any other gives null here.
				UZModule module = modules.get(call[0]);
				module.getClass().getMethod("jsmethod_" + call[1], UZModuleContext.class).invoke(module,
						new UZModuleContext(call[2], (kind, ret) -> System.out.println("  " + kind + ": " + ret)));
			}
		}
		// Runs what is queued on the main looper, such as the value animators, before the window
		// is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// Cleanup comes after drawing, so the picture still shows every view.
		for (UZModule module : modules.values()) {
			module.onClean();
		}
		try (OutputStream out = new FileOutputStream("target/window.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window: " + Paths.get("target/window.png").toAbsolutePath());
	}
}
