/*
 * Keeps at most one annotation drawing view attached to the system window manager as a full-screen
 * floating window. showAnnotationToolbar creates the view, attaches it and then subscribes it;
 * destroy unsubscribes it, clears it and detaches it. The drawingView field is the only state:
 * non-null means the add succeeded and destroy has not run since.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;

/**
 * The annotation layer over the shared screen: a full-screen floating window holding the drawing
 * view (with its tools), shown on demand and removed with destroy.
 */
public class AnnotationWinManager {
    private static final String TAG = AnnotationWinManager.class.getSimpleName();
    private AnnotationDrawingView drawingView;

    /**
     * Shows the drawing layer (once).
     */
    public void showAnnotationToolbar() {
        // A non-null view means a layer is already attached, so repeated calls add nothing.
        if (drawingView != null) {
            return;
        }
        Context context = Utils.getApp();
        drawingView = new AnnotationDrawingView(context);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.packageName = context.getPackageName();
        params.type = LayoutUtil.getFloatWinLayoutParamsType();
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        try {
            windowManager().addView(drawingView, params);
            // Listening starts only after addView succeeds, so a failed add leaves no listener
            // behind.
            drawingView.addListener();
        } catch (RuntimeException e) {
            HCLog.e(TAG, " showAnnotationToolbar failed: " + e);
            // Resetting the field lets a later call try again and keeps destroy away from a view
            // that was never added.
            drawingView = null;
        }
    }

    public void updateAnnotationDrawingView() {
        if (drawingView != null) {
            drawingView.updateAnnotationDrawingView();
        }
    }

    public void destroy() {
        if (drawingView == null) {
            return;
        }
        // Teardown runs in the reverse order of showAnnotationToolbar: listener off and data
        // cleared before the view leaves the window.
        drawingView.removeListener();
        drawingView.clearData();
        try {
            windowManager().removeViewImmediate(drawingView);
        } catch (RuntimeException e) {
            HCLog.e(TAG, " destroy failed: " + e);
        }
        // Cleared even when removal throws, so a new layer can be shown afterwards.
        drawingView = null;
    }

    private static WindowManager windowManager() {
        return (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
    }
}
