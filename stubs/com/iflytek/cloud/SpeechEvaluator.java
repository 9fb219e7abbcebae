// Stand-in for iFlytek's speech evaluation and the microphone: records silence to a wav file at ise_audio_path;
// the result XML is built from what it was given and scores nothing.
package com.iflytek.cloud;

import android.content.Context;
import android.text.TextUtils;

import java.io.*;
import java.nio.*;
import java.nio.file.Files;
import java.util.*;

public class SpeechEvaluator {
	public static final int ERROR_EMPTY_TEXT = 1, SILENCE_BYTES = 16000;
	private final Map<String, String> params = new HashMap<>();
	private EvaluatorListener listener;
	private String text;

	/**
	 * The init listener is never called here, whereas the SDK reports its initialisation through
	 * it.
	 */
	public static SpeechEvaluator createEvaluator(Context context, Object initListener) {
		return new SpeechEvaluator();
	}

	public void setParameter(String key, String value) {
		params.put(key, value);
	}

	public boolean isEvaluating() {
		return listener != null;
	}

	public void startEvaluating(String text, String params, EvaluatorListener listener) {
		if (TextUtils.isEmpty(text)) {
			listener.onError(new SpeechError(ERROR_EMPTY_TEXT, "empty text"));
			return;
		}
		File wav = new File(this.params.get("ise_audio_path"));
		wav.getParentFile().mkdirs();
		// 16 kHz, 16-bit mono PCM: the RIFF header, then silence.
		ByteBuffer b = ByteBuffer.allocate(44 + SILENCE_BYTES).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + SILENCE_BYTES).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000)
				.putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(SILENCE_BYTES);
		try {
			Files.write(wav.toPath(), b.array());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		this.text = text;
		this.listener = listener;
		listener.onBeginOfSpeech();
	}

	/**
	 * Here the end of speech and the only result reach the listener at once, inside this call; the
	 * SDK delivers the result later, after the audio is scored.
	 */
	public void stopEvaluating() {
		EvaluatorListener l = listener;
		listener = null;
		l.onEndOfSpeech();
		l.onResult(new EvaluatorResult("plain".equals(params.get("result_level"))
				? "<FinalResult><ret value=\"0\"/><total_score value=\"0\"/></FinalResult>"
				: "<xml_result><read_sentence content=\"" + TextUtils.htmlEncode(text) + "\" lan=\""
						+ params.get("language") + "\" category=\"" + params.get("category") + "\"/></xml_result>"), true);
	}

	public void cancel() {
		listener = null;
	}

	public void destroy() {
		listener = null;
		params.clear();
	}
}
