/*
 * Wraps an iFlytek speech evaluator for JavaScript. The constructor registers the SDK and creates
 * the single evaluator in mIse; init then applies parameters from a JSON config string, and
 * startTest records to a wav file under external storage. Progress reaches the JS context saved by
 * startTest as state "1" (speech began), "2" (speech ended) and "3" (final score), and SDK errors
 * go to its error callback. endTest stops and cancelTest cancels a running evaluation, and destroy
 * releases the evaluator.
 */
package com.xf.xflibrary;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class ApiDemo extends UZModule {
	private SpeechEvaluator mIse;
	/**
	 * Set by each startTest; listener callbacks always answer the most recent caller.
	 */
	private UZModuleContext mUzModuleContext;
	public ApiDemo(UZWebView webView) {
		super(webView);
		init();// 初始化语音打分服务
	}

	public void jsmethod_endTest(UZModuleContext uzModuleContext) {
		if (null != mIse) {
			if (mIse.isEvaluating()) {
				mIse.stopEvaluating();
			}
		}
	}

	

	public void jsmethod_cancelTest(UZModuleContext uzModuleContext) {
		if (null != mIse) {
			if (mIse.isEvaluating()) {
				Toast.makeText(mContext, "评测已取消", Toast.LENGTH_LONG).show();
				mIse.cancel();
			}

		}
	}
	
	public void jsmethod_destroy(UZModuleContext uzModuleContext) {
		if (null != mIse) {
			mIse.destroy();
		}
	}

	/**
	 * The config is a JSON string; language, ise_gategory and result_level are read with
	 * getString, so a missing one throws, skips the remaining parameters and leaves those already
	 * set in place.
	 */
	public void jsmethod_init(UZModuleContext uzModuleContext) {

		String config = uzModuleContext.optString("config");

		try {
			JSONObject job = new JSONObject(config);
			if (null != mIse) {

				// 设置语言
				mIse.setParameter("language",
						job.getString("language"));
				// 设置评测题型
				mIse.setParameter("category",
						job.getString("ise_gategory"));

				mIse.setParameter("result_level", job.getString("result_level"));

				if (job.has("vad_bos")) {
					// 设置静默拒绝（前端点超时）
					mIse.setParameter("vad_bos", job.getString("vad_bos"));
				}

				if (job.has("vad_eos")) {
					// 设置静默拒绝（后端点超时）
					mIse.setParameter("vad_eos", job.getString("vad_eos"));
				}

				if (job.has("speech_timeout")) {
					// 设置最长录音时间
					mIse.setParameter("speech_timeout", job.getString("speech_timeout"));
				}
			}
			// 设置音频格式
			mIse.setParameter("audio_format", "wav");

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	public void jsmethod_startTest(UZModuleContext uzModuleContext) {
		// 保存JS上下文
		mUzModuleContext = uzModuleContext;
		String msg = uzModuleContext.optString("msg");
		String folder = uzModuleContext.optString("folder");
		String file = uzModuleContext.optString("file");
		File baseDir = Environment.getExternalStorageDirectory();
		// For folder "ise" and file "rec1" this gives <external storage>/ise/rec1.wav.
		String path = baseDir.getAbsolutePath() + "/" + folder + "/" + file + ".wav";
		// A folder or file such as "../x" resolves outside external storage; the caller then gets
		// an error callback and the evaluator is never started.
		if (!isInsideDir(baseDir, new File(path))) {
			JSONObject err = new JSONObject();
			try {
				err.put("errCallBack", "invalid folder or file");
				uzModuleContext.error(null, err, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		}
		mIse.setParameter("ise_audio_path", path);
		mIse.startEvaluating(msg, null, new EvaluatorListener() {
			@Override
			public void onBeginOfSpeech() {
				JSONObject ret = new JSONObject();
				try {
					ret.put("code", "0");
					ret.put("state", "1");
					mUzModuleContext.success(ret, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onEndOfSpeech() {
				JSONObject ret = new JSONObject();
				try {
					ret.put("code", "0");
					ret.put("state", "2");
					mUzModuleContext.success(ret, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {
				//得到打分数据
				JSONObject ret = new JSONObject();
				try {
					// The SDK result XML is converted to JSON, and only a result containing
					// "FinalResult" is reported; other results are dropped.
					JSONObject result = new XmlToJson.Builder(evaluatorResult.getResultString()).build().toJson();
					if(result.has("FinalResult")){
						Log.e("xfReslut", result.toString());
						ret.put("code", "0");
						ret.put("state", "3");
						ret.put("callback", result.toString());
						// The recording path is returned with the score so the caller can find the
						// saved audio.
						ret.put("path", path);
						mUzModuleContext.success(ret, false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(SpeechError speechError) {
				JSONObject err = new JSONObject();
				try {
					err.put("code", speechError.getErrorCode());
					err.put("errCallBack", speechError.getErrorDescription());
					mUzModuleContext.error(null, err, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

			}

			@Override
			public void onVolumeChanged(int arg0, byte[] arg1) {
			}

		});
	}
	private static boolean isInsideDir(File baseDir, File target) {
		try {
			String basePath = baseDir.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			// Appending the separator stops a sibling such as "/sdcard0abc" matching base
			// "/sdcard0"; the base directory itself does not match either.
			return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside, so startTest rejects it.
			return false;
		}
	}

	private void init(){
		SpeechUtility.createUtility(mContext, "appid=" + "YOUR_IFLYTEK_APP_ID");
		mIse = SpeechEvaluator.createEvaluator(mContext, null);
	}

}
