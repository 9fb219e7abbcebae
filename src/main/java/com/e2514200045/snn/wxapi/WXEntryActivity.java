/*
 * Receives the WeChat SDK's callbacks for this app. onCreate builds the IWXAPI with the app id
 * from Util and passes it the launching intent, and onNewIntent does the same for each later
 * intent, so the SDK calls back onReq or onResp. A request that carries mini program ext info is
 * handed to UzWx.miniToApp as JSON under "app_params" and then opens EntranceActivity with the
 * same JSON. A response is rebroadcast inside the app as intent extras. Both callbacks end with
 * finish(), so the activity only relays and closes.
 */
package com.e2514200045.snn.wxapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "WXEntryActivity";
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String appId = Util.getAppId(getApplicationContext());
		api = WXAPIFactory.createWXAPI(this, appId, false);
        api.handleIntent(getIntent(), this);
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls return this newest intent
        // rather than the one that first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
	@Override
	public void onReq(BaseReq req) {
		try {
	       if(req!=null){
	    	   // Requests of any other type throw here and are dropped by the empty catch; the
	    	   // activity finishes for every request.
	    	   ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
	    	   if(showReq!=null){
	    		   //从微信打开的小程序需要主动跳转当前应用
	    		   WXMediaMessage wxMsg = showReq.message;
	    	       // A message that is null or whose media object is not a WXAppExtendObject
	    	       // throws here and is swallowed below, so neither the callback nor the launch
	    	       // happens.
	    	       WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
	    	       //获得小程序的参数
	    	       String extInfo = obj.extInfo;
	    		   JSONObject result = new JSONObject();
	    		   result.put("app_params", extInfo);
	    		if(UzWx.miniToApp!=null){
	    			UzWx.miniToApp.success(result, false);
	    		}
	    		//从微信打开的app
    	        startMyActivity(result);
	    	   }
	       }
		} catch (Exception e) {
			
		}
		// Runs after the try/catch, so the activity closes whether the request was relayed or
		// dropped.
		finish();
	}
	
	//启动当前应用
	private void startMyActivity(JSONObject result) {
		// MAIN plus LAUNCHER with an explicit component starts the app's entry screen as a
		// launcher tap would.
		Intent intent = new Intent(Intent.ACTION_MAIN); 
		intent.addCategory(Intent.CATEGORY_LAUNCHER); 
		intent.setComponent(new ComponentName(this, EntranceActivity.class)); 
		// With SINGLE_TOP, an EntranceActivity already on top of its task receives the intent
		// through onNewIntent instead of being created again.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		// The extra is the JSON text, for example {"app_params":"<extInfo>"}.
		intent.putExtra("wx_arguments", result.toString());
		startActivity(intent); 
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent();
		intent.putExtra("errCode", resp.errCode); 
		intent.putExtra("type", resp.getType());
		intent.putExtra("msg", resp.errStr);
		// Only auth responses add "code" and only mini program launches add "extMsg"; every other
		// type sends just errCode, type and msg.
		if(resp.getType()==ConstantsAPI.COMMAND_SENDAUTH){
			intent.putExtra("code", ((SendAuth.Resp)resp).code); 
		}else if(resp.getType()==ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
			intent.putExtra("extMsg", ((WXLaunchMiniProgram.Resp) resp).extMsg);
		}
		// Only this app gets this result, as the package name plus ".weixinshare".
		intent.setAction(getPackageName() + ".weixinshare");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		// This switch only logs; receivers of the broadcast read the outcome from the errCode
		// extra.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Log.v(TAG,"发送成功");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Log.v(TAG,"发送取消");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Log.v(TAG,"发送被拒绝");
			break;
		default:
			Log.v(TAG,"发送返回");
			break;
		}
		finish();
	}



}
