/*
 * Tests the three modules through their jsmethod_ entry points on one window and page, and the
 * WeChat path through Start.weChat. call makes a context whose success and error callbacks both
 * add their JSONObject to heard, so each test reads the callbacks in order. evaluate runs
 * ApiDemo's init, startTest, one method and endTest, and folds the callbacks into a string of
 * states. JUnit makes a new instance for each test, so window, page, heard and the modules start
 * fresh, but UzWx.miniToApp is static and outlives a test.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzmodules.uzArcprogress.*;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.xf.xflibrary.ApiDemo;
import java.io.File;
import java.util.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {
	private final RelativeLayout window = new RelativeLayout(RuntimeEnvironment.getApplication());
	private final UZWebView page = new UZWebView(window);
	private final List<JSONObject> heard = new ArrayList<>();

	private UZModuleContext call(String params) throws Exception {
		// Error callbacks add err, and a ret without a state reads as E in evaluate.
		return new UZModuleContext(params, (kind, ret) -> heard.add(ret));
	}

	private final ApiDemo demo = new ApiDemo(page);

	/** The callbacks' states (E: error) of init, startTest, the method and endTest. */
	private String evaluate(String level, String msg, String folder, String method) throws Exception {
		heard.clear();
		// config is a string inside the params; level becomes result_level, which the evaluator
		// uses to choose the result XML.
		demo.jsmethod_init(call("{config:'{language:zh_cn,ise_gategory:read_sentence,result_level:" + level + "}'}"));
		demo.jsmethod_startTest(call("{msg:'" + msg + "',folder:'" + folder + "',file:a}"));
		ApiDemo.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(demo, call("{}"));
		demo.jsmethod_endTest(call("{}"));
		StringBuilder states = new StringBuilder();
		// One character per callback: "123" means three callbacks with states 1, 2 and 3, and "E"
		// means one callback without a state.
		heard.forEach(ret -> states.append(ret.optString("state", "E")));
		return states.toString();
	}

	@Test
	public void evaluationRecordsAndReportsTheResult() throws Exception {
		assertEquals("123", evaluate("plain", "hi", "rec", "endTest"));
		// The third callback carries the result as a JSON string and the wav path, which is
		// folder/file.wav under external storage; a length over 44 bytes means samples follow the
		// header.
		assertTrue(new JSONObject(heard.get(2).getString("callback")).has("FinalResult"));
		File wav = new File(heard.get(2).getString("path"));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "rec/a.wav"), wav);
		assertTrue(wav.length() > 44);
		assertEquals("12", evaluate("complete", "hi", "rec", "endTest"));
	}

	@Test
	public void refusedEvaluationsReachTheErrorCallback() throws Exception {
		// Both a folder with .. and an empty msg give a single callback without a state, the first
		// in heard.
		assertEquals("E", evaluate("plain", "hi", "../out", "endTest"));
		assertEquals("E", evaluate("plain", "", "rec", "endTest"));
		assertTrue(heard.get(0).has("code"));
	}

	@Test
	public void cancelShowsTheToastAndGivesNoResult() throws Exception {
		assertEquals("1", evaluate("plain", "hi", "rec", "cancelTest"));
		assertEquals("评测已取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void destroyEndsTheEvaluation() throws Exception {
		assertEquals("1", evaluate("plain", "hi", "rec", "destroy"));
	}

	private final UzArcProgress arc = new UzArcProgress(page);

	@Test
	public void openPutsTheViewOfEachTypeIntoTheWindow() throws Exception {
		String views = "";
		for (String type : new String[] {"type:annular", "type:sector", "type:crescent", "type:'1'", "type:''", "", "type:'5'"}) {
			arc.jsmethod_open(call("{" + type + "}"));
			assertEquals(heard.size(), heard.get(0).getInt("id"));
			views += window.getChildAt(heard.size() - 1).getClass().getSimpleName() + " ";
		}
		// No type, or an unknown one such as '5', gives SeekArc; '1' matches sector and '' matches
		// crescent.
		assertEquals("SeekArc CircleDisplay OvalProgress CircleDisplay OvalProgress SeekArc SeekArc ", views);
	}

	@Test
	public void setValueFillsTheArc() throws Exception {
		arc.jsmethod_open(call("{}"));
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		window.getChildAt(0).draw(new Canvas(bitmap));
		// The default size of 100 gives a ring with a 12.5 px stroke inset by 6.25, covering x
		// 87.5 to 100 at y 50, so (94, 50) lies on the track.
		int track = bitmap.getPixel(94, 50);
		arc.jsmethod_setValue(call("{id:1,value:50}"));
		window.getChildAt(0).draw(new Canvas(bitmap));
		// 3 o'clock on the ring, filled from half the value on
		assertNotEquals(track, bitmap.getPixel(94, 50));
	}

	@Test
	public void closeHideAndShowReachTheViewWithThatId() throws Exception {
		arc.jsmethod_open(call("{}"));
		View view = window.getChildAt(0);
		arc.jsmethod_hide(call("{id:1}"));
		assertEquals(View.GONE, view.getVisibility());
		arc.jsmethod_show(call("{id:1}"));
		// id 2 names no view, so these two calls change nothing.
		arc.jsmethod_hide(call("{id:2}"));
		arc.jsmethod_close(call("{id:2}"));
		assertEquals(View.VISIBLE, view.getVisibility());
		arc.jsmethod_close(call("{id:1}"));
		assertEquals(0, window.getChildCount());
		((UZModule) arc).onClean();
		arc.jsmethod_hide(call("{id:1}"));
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	@Test
	public void weChatRequestsOpenTheAppAndFinish() throws Exception {
		new UzWx(page).jsmethod_miniToApp(call("{}"));
		// The listener hears app_params from extInfo, and EntranceActivity is started with the
		// same value as JSON in wx_arguments.
		assertTrue(Start.weChat("req", new JSONObject("{extInfo:'page=2'}")).isFinishing());
		assertEquals("page=2", heard.get(0).getString("app_params"));
		Intent started = app.getNextStartedActivity();
		assertEquals("com.uzmap.pkg.EntranceActivity", started.getComponent().getClassName());
		assertEquals("{\"app_params\":\"page=2\"}", started.getStringExtra("wx_arguments"));

		// Cleared because the field is static; without a listener the app still opens, but heard
		// gets nothing more.
		UzWx.miniToApp = null;
		Start.weChat("req", new JSONObject("{extInfo:x}"));
		assertEquals(1, heard.size());
		assertNotNull(app.getNextStartedActivity());

		// A req without extInfo starts nothing, yet the activity still finishes.
		assertTrue(Start.weChat("req", new JSONObject()).isFinishing());
		assertNull(app.getNextStartedActivity());
	}

	/**
	 * Each response must be broadcast to this package with errCode, and with errStr as msg; every
	 * caller sends -2 and no.
	 */
	private Intent broadcastFor(String resp) throws Exception {
		app.clearBroadcastIntents();
		assertTrue(Start.weChat("resp", new JSONObject(resp)).isFinishing());
		Intent intent = app.getBroadcastIntents().get(0);
		assertEquals("com.e2514200045.snn.weixinshare", intent.getAction());
		assertEquals("com.e2514200045.snn", intent.getPackage());
		assertEquals(-2, intent.getIntExtra("errCode", 0));
		assertEquals("no", intent.getStringExtra("msg"));
		return intent;
	}

	@Test
	public void weChatResponsesAreBroadcast() throws Exception {
		Intent intent = broadcastFor("{type:1,errCode:-2,errStr:no,code:c0de}");
		assertEquals(1, intent.getIntExtra("type", 0));
		assertEquals("c0de", intent.getStringExtra("code"));
		intent = broadcastFor("{type:19,errCode:-2,errStr:no,extMsg:m}");
		assertEquals(19, intent.getIntExtra("type", 0));
		assertEquals("m", intent.getStringExtra("extMsg"));
		intent = broadcastFor("{type:2,errCode:-2,errStr:no}");
		assertEquals(2, intent.getIntExtra("type", 0));
		// Any other type carries neither code nor extMsg.
		assertFalse(intent.hasExtra("code") || intent.hasExtra("extMsg"));
	}
}
