package com.branoro.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drarezo.log.MLog;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

/** Chat helpers: the soft keyboard of a screen, and reading text files for display. */
public class ChatUtil {
    /** Reads a text file for a screen. */
    public interface TxtCallback {
        void onResult(String content);

        void onError();
    }

    private Activity activity;
    private int keyboardHeight;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Follows the screen's visible area to learn the soft keyboard's height while it shows. */
    public void calcKeyboardHeight() {
        if (activity == null) return;
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int hidden = root.getHeight() - visible.bottom;
            if (hidden > root.getHeight() / 5) keyboardHeight = hidden;
        });
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * Reads the file (UTF-8, else GBK when it is not valid UTF-8) on a worker thread and answers on
     * the main thread, or on the worker when onWorkerThread.
     */
    public static void displayText(String path, TxtCallback callback, boolean onWorkerThread) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String text = null;
            try {
                byte[] bytes = Files.readAllBytes(new File(path).toPath());
                text = new String(bytes, Charset.forName("UTF-8"));
                if (text.contains("\uFFFD")) text = new String(bytes, Charset.forName("GBK"));
            } catch (Exception e) {
                MLog.e(e);
            }
            final String result = text;
            Runnable answer = () -> {
                if (result == null) callback.onError();
                else callback.onResult(result);
            };
            if (onWorkerThread) answer.run();
            else main.post(answer);
        }).start();
    }
}
