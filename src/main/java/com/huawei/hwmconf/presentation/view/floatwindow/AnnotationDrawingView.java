/*
 * Hosts the annotation canvas used during screen annotation and turns toolbar actions into
 * drawing-state changes. The constructor inflates the layout, attaches a GL view bound to the
 * current data conference instance, and then selects the pen through handleAnnotSwitch. The pen,
 * colour and erase handlers update the GL view when one exists and record the chosen state in
 * annotState, so clearing all annotations can restore that state. Pen settings go through the data
 * conference API, which is fetched lazily. clearData detaches the GL view; after that, the
 * handlers only touch the API.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.hwmconf.presentation.model.AnnotTypeModel;
import com.huawei.hwmconf.sdk.DataConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.meeting.ConfGLView;
import com.huawei.meeting.ConfInstance;

public class AnnotationDrawingView extends LinearLayout implements FloatWindowInterface {

    private static final String TAG = AnnotationDrawingView.class.getSimpleName();

    private FrameLayout drawingLayout;

    private ConfGLView annotDrawingView;

    /**
     * Cached by getDataConfController on first use.
     */
    private DataConfApi mDataConfApi;

    private int penColor = 0xf34b4bff;

    /**
     * Last drawing state chosen by pen, colour or erase; handleSwitchEmpty restores it after
     * clearing.
     */
    private int annotState = 3;





    public AnnotationDrawingView(Context context) {
        super(context);
        HCLog.i(TAG, " enter AnnotationDrawingView ");
        LayoutInflater.from(context).inflate(R.layout.conf_annot_drawing_layout, this);
        drawingLayout = findViewById(R.id.annot_drawing_view);
        initAnnotDrawingView(context);
        penColor = 0xf34b4bff;
        AnnotTypeModel model = new AnnotTypeModel();
        model.setType(1);
        handleAnnotSwitch(model);
    }

    public void initAnnotDrawingView(Context context) {
        HCLog.i(TAG, " start initAnnotDrawingView");
        if (annotDrawingView != null) {
            annotDrawingView = null;
        }
        try {
            ConfInstance instance = HWMConf.getInstance().getConfSdkApi().getDataConfApi().getConfInstance();
            // Without a conference instance no view is created, so annotDrawingView stays null and
            // every later view call is skipped.
            if(instance == null) {
                HCLog.e(TAG, "conf is null");
                return;
            }
            annotDrawingView = new ConfGLView(context);
            // Kept on top with a translucent surface, so the content beneath stays visible around
            // strokes.
            annotDrawingView.setZOrderOnTop(true);
            annotDrawingView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            annotDrawingView.setViewType(2);
            instance.asFlush();
            annotDrawingView.setConf(instance);
            drawingLayout.removeAllViews();
            drawingLayout.addView(annotDrawingView);
            annotDrawingView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            HCLog.i(TAG, "start initDataConfView catch exception : " + e.toString() + e.toString());
        }
    }

    public void updateAnnotationDrawingView() {
        if (annotDrawingView != null) {
            annotDrawingView.setViewType(2);
            annotDrawingView.update();
        }
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public void clearData() {
        try {
            if (annotDrawingView != null) {
                annotDrawingView.setVisibility(View.GONE);
            }
            if (drawingLayout != null) {
                drawingLayout.removeAllViews();
            }

            // Dropping the reference makes the handlers skip the view until initAnnotDrawingView
            // runs again.
            annotDrawingView = null;
        }catch (Exception e) {
            HCLog.e(TAG, " clearData error ");
        }
    }

    /**
     * Dispatches on the model type. Only the colour action reads the model value, and unknown
     * types are only logged.
     */
    public void handleAnnotSwitch(AnnotTypeModel model) {
        HCLog.i(TAG, " annot action type: " + model.getType() + " (0: exit 1: pen 2: color 3: erase 4: empty) value: " + model.getValue());
        switch (model.getType()) {
            case 0:
                handleSwitchExit();
                break;
            case 1:
                handleSwitchPen();
                break;
            case 2:
                handleSwitchColor(model.getValue());
                break;
            case 3:
                handleSwitchErase();
                break;
            case 4:
                handleSwitchEmpty();
                break;
            default:
                HCLog.w(TAG, "unsupport annot type ");
                break;
        }
    }

    private void handleSwitchPen() {
        HCLog.i(TAG, " enter handleSwitchPen ");

        if (annotDrawingView != null) {
            annotDrawingView.setMode(3);
            annotDrawingView.setAnnotState(3);
            annotState = 3;
            annotDrawingView.setAnnotType(12, 1, 0);
        }
        // Sent to the conference even when no view exists, using the current penColor.
        getDataConfController().annotSetPen(2, penColor, 3);
    }

    private void handleSwitchExit() {
        HCLog.i(TAG, " enter handleSwitchExit ");
        // Does nothing unless a screen annotation is running; otherwise it removes the toolbar,
        // ends the annotation and brings back the screen share float window.
        if (HWMConf.getInstance().getConfSdkApi().getScreenShareApi().isScreenAnnotating()) {
            FloatWindowsManager.getInstance().removeAnnotToolbarManager();
            HWMConf.getInstance().getConfSdkApi().getScreenShareApi().asEndAnnotation();
            FloatWindowsManager.getInstance().createScreenShareFloatWindow(Utils.getApp());
        }
    }

    private void handleSwitchErase() {
        HCLog.i(TAG, " enter handleSwitchErase ");
        if (annotDrawingView != null) {
            // The eraser is bound to the local user's id, narrowed to int.
            annotDrawingView.setUserId((int)getDataConfController().getUserId());
            annotDrawingView.setAnnotState(12);
        }
        annotState = 12;
    }

    private void handleSwitchEmpty() {
        HCLog.i(TAG, " enter handleSwitchEmpty ");
        if (annotDrawingView != null) {
            // Switches the state temporarily to clear everything, then returns to the saved state.
            // For example, after erase annotState is 12, so erasing resumes.
            annotDrawingView.setAnnotState(7);
            annotDrawingView.clearAllAnnot();
            annotDrawingView.setAnnotState(annotState);
        }
    }

    private void handleSwitchColor(int color) {
        HCLog.i(TAG, " enter handleSwitchColor color: " + color + " penColor: " + penColor);
        if (annotDrawingView != null) {
            annotDrawingView.setAnnotState(3);
        }
        annotState = 3;
        // The pen is resent only on a real change; choosing the current colour again just returns
        // the view to drawing state 3.
        if (penColor != color) {
            penColor = color;
            getDataConfController().annotSetPen(2, penColor, 3);
        }
    }

    /**
     * Lazily fetches and caches the data conference API, so later calls reuse the same instance.
     */
    public DataConfApi getDataConfController() {
        if (mDataConfApi == null) {
            mDataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
        }
        return mDataConfApi;
    }
}
