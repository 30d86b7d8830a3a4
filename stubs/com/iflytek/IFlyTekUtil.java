/* Stand-in for the app's wrapper over the iFlyTek speech SDK (native, outside service; not served): the members the app calls, handed on to the system speech recognizer. */
package com.iflytek;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;

import java.util.ArrayList;

/** Speech to text for web pages: one utterance at a time. */
public class IFlyTekUtil {
    private static final IFlyTekUtil INSTANCE = new IFlyTekUtil();
    private SpeechRecognizer recognizer;

    public static IFlyTekUtil getInstance() {
        return INSTANCE;
    }

    /** Prepares recognition; the app id is the speech service's key. */
    public void initIflyTek(Activity activity, String appId) {
        if (recognizer == null && SpeechRecognizer.isRecognitionAvailable(activity)) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        }
    }

    /** Listens for one utterance in the language (e.g. "zh_cn"); json carries the page's settings. */
    public void startSpeak(Activity activity, String json, String language, final IFlyTekListener listener) {
        if (recognizer == null) {
            listener.errorResult("speech recognition is not available");
            return;
        }
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                listener.getIFlyTekResult(texts == null || texts.isEmpty() ? "" : texts.get(0));
                listener.complete();
            }

            @Override
            public void onError(int error) {
                listener.errorResult("speech recognition error " + error);
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        if (!TextUtils.isEmpty(language)) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language.replace('_', '-'));
        recognizer.startListening(intent);
    }

    public void stopSpeak() {
        if (recognizer != null) recognizer.stopListening();
    }

    public void cancelSpeak() {
        if (recognizer != null) recognizer.cancel();
    }
}
