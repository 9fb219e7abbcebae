// Stand-in for iFlytek's evaluation callbacks.
package com.iflytek.cloud;

import android.os.Bundle;

public interface EvaluatorListener {
	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onResult(EvaluatorResult result, boolean isLast);

	void onError(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);

	void onVolumeChanged(int volume, byte[] data);
}
