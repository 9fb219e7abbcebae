/*
 * Exposes circular progress views to JavaScript. open chooses one of three view classes from
 * "type", puts it in the current window, stores it in a map under a new integer id and returns
 * {"id": n}. setValue, hide, show and close look the view up by that id and do nothing when it is
 * absent. onClean empties the map.
 */
package com.uzmap.pkg.uzmodules.uzArcprogress;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UzArcProgress extends UZModule {
	
	/**
	 * Counter raised before each use, so the first view gets id 1 and ids are not reused within
	 * one module instance.
	 */
	private int id;
	private ArcProgress progress;
	private Map<Integer,ArcProgress> map=new HashMap<>();
	/**
	 * One object shared by every open call; its "id" is overwritten each time.
	 */
	private JSONObject ret = new JSONObject();
	
	public UzArcProgress(UZWebView webView) {
		super(webView);
	}
	@UzJavascriptMethod
	public void jsmethod_open(UZModuleContext moduleContext){
		id++;
		int type=0;
		String strType=moduleContext.optString("type","annular");
		if(!TextUtils.isEmpty(strType)){
			// A single character is parsed as a number, so "1" picks sector; a digit outside 0 to
			// 2, such as "5", reaches the default case and gives the annular view.
			if(strType.length()==1){
				type=Integer.parseInt(strType);
			}else{
				// An unrecognised longer name keeps type at 0, the annular view.
				if(strType.equals("annular")){
					type=0;
				}else if(strType.equals("sector")){
					type=1;
				}else if(strType.equals("crescent")){
					type=2;
				}
			}
		}else{
			// The "annular" default applies only when the key is absent; an explicitly empty type
			// gives the crescent view.
			type=2;
		}
		
		switch (type) {
		case 0:
		default:
			progress = new SeekArc(mContext, moduleContext);
			map.put(id, progress);
			break;
		case 1:
			CircleDisplay circle = new CircleDisplay(mContext, moduleContext);
			// The sector view is set up with no inner circle, no text and no touch, and starts at
			// 0 of 100.
			circle.setAnimDuration(4000);
			circle.setDrawInnerCircle(false);
			circle.setDrawText(false);
			circle.setTouchEnabled(false);
			circle.showValue(0f, 100f, false);
			progress = circle;
			map.put(id, progress);
			break;
		case 2:
			progress=new OvalProgress(mContext, moduleContext);
			map.put(id, progress);
			break;
		}
	
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        String fixedOn=moduleContext.optString("fixedOn");
        boolean fixed=moduleContext.optBoolean("fixed", true);
        insertViewToCurWindow(progress, params, fixedOn, fixed);
        try {
			ret.put("id", id);
			moduleContext.success(ret, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@UzJavascriptMethod
	public void jsmethod_setValue(UZModuleContext moduleContext){
		int id =moduleContext.optInt("id");
		// The value is always scaled against a maximum of 100, so it acts as a percentage: 40
		// fills 40 percent.
		float value=moduleContext.optInt("value");
		ArcProgress temp=map.get(id);
		if(temp!=null){
			temp.showValue(value, 100f, false);
		}
	}
	
	@UzJavascriptMethod
	public void jsmethod_close(UZModuleContext moduleContext){
		int id=moduleContext.optInt("id");
		ArcProgress temp=map.get(id);
		if(temp!=null){
			// Only the view leaves the window; its map entry is kept under the same id.
			removeViewFromCurWindow(temp);
		}
	}
	
	public void jsmethod_hide(UZModuleContext moduleContext) {
		int id = moduleContext.optInt("id");
		ArcProgress temp = map.get(id);
		if (temp != null) {
			temp.setVisibility(View.GONE);
		}
	}
	
	public void jsmethod_show(UZModuleContext moduleContext) {
		int id = moduleContext.optInt("id");
		ArcProgress temp = map.get(id);
		if (temp != null) {
			temp.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onClean() {
		if(map!=null){
			map.clear();
		}
		super.onClean();
	}
}
