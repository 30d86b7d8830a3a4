/*
 * Manages the shared-content area of the conference UI. It builds a ConfGLView from the SDK's
 * ConfInstance, places it in the DataView's layout and keeps it in step with conference events.
 * Numeric ConfMsgHandler messages pass through viewDataChanged to show, hide, remove, resize or
 * toggle annotation. EventBus events update the share state, the toolbar position and the sharer's
 * name, and a recall notification tears the view down. Annotation commands go through
 * startAnnotation and handleAnnotSwitch, which share penColor, annotState and isNeedReset, and
 * onDestroy undoes the registration made at the end of onCreateView.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.eventbus.DataShareState;
import com.huawei.hwmconf.presentation.eventbus.ShareNameState;
import com.huawei.hwmconf.presentation.eventbus.ToolbarState;
import com.huawei.hwmconf.presentation.model.AnnotTypeModel;
import com.huawei.hwmconf.presentation.view.DataView;
import com.huawei.hwmconf.presentation.view.fragment.LargeVideoFragment;
import com.huawei.hwmconf.sdk.DataConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.model.conf.entity.ReCallInfo;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.meeting.ConfGLView;
import com.huawei.meeting.ConfInstance;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DataPresenter implements FragmentPresenter, IViewDataObserver {

    private static final String TAG = "DataPresenter";

    /**
     * Whether the annotation button may be offered. It is set by message 200007 with 1L or from
     * ConfUIConfig when the view is created, and it is checked when annotation exits to decide
     * whether the button comes back.
     */
    private boolean isNeedShowAnnotBtn = false;
    /**
     * When true, startAnnotation resets the annotation toolbar and restores the default pen color.
     * It is cleared once a different color is picked, so a later start keeps that color.
     */
    private boolean isNeedReset = true;
    /**
     * Renders the shared content. It is null until reloadConfGLView gets a ConfInstance and is set
     * back to null on recall or destroy, so every use checks it first.
     */
    private ConfGLView mConfGLView;
    private int penColor = 0xf34b4bff; // default pen color
    /**
     * Last drawing state applied by handleAnnotSwitch (3 for pen or color, 11 for erase). It is
     * restored after a clear-all so that clearing does not change the active tool.
     */
    private int annotState = 3;
    private DataView mDataView;
    /**
     * Sharer name shown by the view. It is loaded from ConfUIConfig in onCreateView and replaced
     * by each ShareNameState event.
     */
    private String mScreenShareName = "";

    public DataPresenter(DataView view) {
        mDataView = view;
    }

    /**
     * Only recall notifications are overridden here, and each one clears the data layout through
     * handleRecallNotify.
     */
    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {

        @Override
        public void onRecallNotify(ReCallInfo reCallInfo, int confRecallAttendNotify) {
            handleRecallNotify();
        }
    };

    private void handleRecallNotify() {
        HCLog.i(TAG, " handleRecallNotify ");
        if (mDataView != null) {
            mDataView.dataLayoutRemoveView();
        }
        // With the reference gone, the next RECV share state goes through reloadConfGLView and
        // builds a fresh view instead of updating a detached one.
        mConfGLView = null;
    }

    /**
     * actionId 1 shows the annotation button once, and repeated 1s return early. Any other value
     * hides the button and the annotation toolbar, marks annotation stopped in ConfUIConfig and
     * puts the GL view back in mode 0, the same mode the exit command uses.
     */
    private void handleAnnotStateChange(long actionId) {
        HCLog.i(TAG,"enter handleAnnotStateChange action: " + actionId);
        if (actionId == 1L) {
            if (isNeedShowAnnotBtn) {
                return;
            }
            isNeedShowAnnotBtn = true;
            if (mDataView != null) {
                mDataView.setAnnotbtnVisibility(View.VISIBLE);
            }
        } else {
            isNeedShowAnnotBtn = false;
            ConfUIConfig.getInstance().setAnnotationStart(false);
            if (mDataView != null) {
                mDataView.setAnnoToolBarVisibility(View.GONE);
                mDataView.setAnnotbtnVisibility(View.GONE);
            }

            if (mConfGLView != null) {
                mConfGLView.setMode(0);
            }
        }
    }

    /**
     * Only the visibility changes, and the view stays attached to the layout.
     */
    private void hideConfGLView() {
        if (mConfGLView != null) {
            mConfGLView.setVisibility(View.INVISIBLE);
        }
    }

    private void showConfGLView() {
        reloadConfGLView();
    }

    /**
     * Builds a new ConfGLView. It sets the view type from the current share type, attaches the
     * view's gesture detector, flushes the conference instance and binds it, then empties the data
     * layout, sizes it and adds the new view. With no ConfInstance, mConfGLView stays null.
     * RuntimeExceptions from the SDK are logged and swallowed, so the UI keeps whatever state had
     * been reached.
     */
    private void reloadConfGLView() {
        if (mConfGLView != null) {
            mConfGLView = null;
        }
        DataConfApi dataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
        HCLog.i(TAG,"start reloadConfGLView shareType: " + dataConfApi.getShareType());
        try {
            ConfInstance conf = dataConfApi.getConfInstance();
            if (conf == null) {
                HCLog.e(TAG,"conf is null");
                return;
            }
            mConfGLView = new ConfGLView(Utils.getApp());
            mConfGLView.setViewType(dataConfApi.getShareType());
            if (mDataView != null) {
                mConfGLView.setGD(mDataView.initGestureDetector());
            }
            conf.asFlush();
            mConfGLView.setConf(conf);
            if (mDataView != null) {
                // Old content is removed before the layout is sized and the new view is added, so
                // the layout holds only this GL view.
                mDataView.dataLayoutRemoveView();
                resizeDataLayout();
                LayoutUtil.addViewToContain(mConfGLView, mDataView.getDataLayout());
            }
        }catch (RuntimeException e) {
            HCLog.i(TAG,"start reloadConfGLView catch exception : " + e.toString() + e.toString());
        }
    }

    private void flushConfGLView() {
        if (mConfGLView == null) {
            HCLog.i(TAG,"start flushConfGLView fail, not isDataSharing");
            return;
        }

        HCLog.i(TAG,"start flushConfView");
        try {
            ConfInstance dataConf = HWMConf.getInstance().getConfSdkApi().getDataConfApi().getConfInstance();
            if (dataConf == null) {
                HCLog.e(TAG,"conf is null");
                return;
            }
            dataConf.asFlush();
        } catch (RuntimeException e) {
            HCLog.i(TAG,"start flushConfView catch exception : " + e.toString() + e.toString());
        }
    }

    /**
     * Called for a received share. An existing view is refreshed with the share type, which may
     * have changed; otherwise a view is built.
     */
    private void updateConfGLView() {
        if (mConfGLView != null) {
            DataConfApi dataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
            mConfGLView.setViewType(dataConfApi.getShareType());
            mConfGLView.update();
        } else {
            HCLog.i(TAG, "updateShareState reloadConfGLView");
            reloadConfGLView();
        }
    }

    private void onToolbarVisibilityChanged(boolean isShow) {
        if (mDataView != null) {
            mDataView.updateNamePosition(isShow);
        }
    }

    /**
     * Re-adds the current GL view to the data layout, and does nothing when either one is missing.
     */
    public void addSurfaceView() {
        if (mDataView != null && mConfGLView != null) {
            LayoutUtil.addViewToContain(mConfGLView, mDataView.getDataLayout());
        }
    }

    @Override
    public void viewDataChanged(int msgItem, Object data) {
        if (mDataView == null) {
            return;
        }

        switch (msgItem) {
            case 200007:
                if (data instanceof Long) {
                    handleAnnotStateChange((long) data);
                }
                break;
            case 200008:
                resizeDataLayout();
                break;
            case 200006:
                mDataView.dataLayoutRemoveView();
                break;
            case 200005:
                hideConfGLView();
                break;
            case 200004:
                showConfGLView();
                break;
            default:
                break;
        }
    }

    /**
     * Only the RECV state is handled: the share reminder is hidden and the GL view is refreshed or
     * built. Other states are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeDataShareState(DataShareState event) {
        if (event.getState() == DataShareState.State.RECV) {
            if (mDataView != null) {
                mDataView.setShareRemindVisibility(View.GONE);
            }
            updateConfGLView();
        }
    }

    /**
     * The subscription is sticky, so the latest toolbar state is delivered as soon as registration
     * runs and the name label starts in the right place.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberToolbarState(ToolbarState event) {
        onToolbarVisibilityChanged(event.isShow());
    }

    /**
     * Reverses registerListenerService: it drops the EventBus subscription, the conference
     * listener and this observer's ConfMsgHandler codes.
     */
    @Override
    public void unRegisterListenService() {
        HCLog.i(TAG, " unRegisterListenService " + this);
        EventBus.getDefault().unregister(this);
        HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(mSimpleConfListener);
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    /**
     * Called at the end of onCreateView. It subscribes to EventBus (sticky toolbar and share-name
     * events arrive at once), to recall notifications and to the five data-view message codes.
     */
    @Override
    public void registerListenerService() {
        HCLog.i(TAG, " registerListenerService " + this);
        EventBus.getDefault().register(this);
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(mSimpleConfListener);
        ConfMsgHandler.getInstance().registerObserver(200004, this);
        ConfMsgHandler.getInstance().registerObserver(200005, this);
        ConfMsgHandler.getInstance().registerObserver(200006, this);
        ConfMsgHandler.getInstance().registerObserver(200007, this);
        ConfMsgHandler.getInstance().registerObserver(200008, this);
    }

    /**
     * Fills in the share names and the annotation button from ConfUIConfig. When the current
     * fragment is a LargeVideoFragment, the data layout is cleared; otherwise the GL view is built
     * and message 400001 is posted. Listeners are registered only after the layout is prepared.
     */
    @Override
    public void onCreateView() {
        HCLog.i(TAG, " onCreateView ");
        mScreenShareName = ConfUIConfig.getInstance().getShareName();
        if (mDataView != null) {
            mDataView.setShareName(mScreenShareName);
            mDataView.setShareRemindName(mScreenShareName);
            if (ConfUIConfig.getInstance().isNeedShowAnnotBtn()) {
                isNeedShowAnnotBtn = true;
                mDataView.setAnnotbtnVisibility(View.VISIBLE);
            }
        }
        if (mDataView != null && mDataView.getCurrentFragment() instanceof LargeVideoFragment) {
            HCLog.i(TAG, " onCreateView dataLayout remove all view ");
            if (mDataView != null) {
                mDataView.dataLayoutRemoveView();
            }
        } else {
            HCLog.i(TAG, " onCreateView . remove LargeVideo local and remote view ");
            reloadConfGLView();
            ConfMsgHandler.getInstance().noticeDataChange(400001, null);
        }

        registerListenerService();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreate ");
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before the layout is cleared, so later messages or events are not
        // routed to this presenter.
        unRegisterListenService();
        if (mDataView != null) {
            mDataView.dataLayoutRemoveView();
        }
        mConfGLView = null;
    }

    /**
     * While annotation is active, the toolbar toggle is suppressed; otherwise message 900002 is
     * posted through ConfMsgHandler.
     */
    @Override
    public void showOrHideToolbar() {
        if (!ConfUIConfig.getInstance().isAnnotationStart()) {
            ConfMsgHandler.getInstance().noticeDataChange(900002, null);
        }
    }

    /**
     * Hides the normal toolbar and the annotation button and shows the annotation toolbar,
     * resetting it unless a custom color was chosen. It then marks annotation started, switches to
     * pen through handleAnnotSwitch type 1 and finally sends annotSetParam(27, 1) to the SDK.
     */
    public void startAnnotation() {
        HCLog.i(TAG, " enter startAnnotation. ");
        if (mDataView == null) {
            HCLog.e(TAG, " mDataView is null ");
            return;
        }
        mDataView.hideToolBar();
        mDataView.setAnnotbtnVisibility(View.GONE);
        mDataView.resetAnnoToolBar(isNeedReset);
        mDataView.setAnnoToolBarVisibility(View.VISIBLE);
        if (isNeedReset) {
            penColor = 0xf34b4bff;
        }
        ConfUIConfig.getInstance().setAnnotationStart(true);
        AnnotTypeModel model = new AnnotTypeModel();
        model.setType(1);
        handleAnnotSwitch(model);
        HWMConf.getInstance().getConfSdkApi().getDataConfApi().annotSetParam(27L, 1L);
    }

    public void handleAnnotSwitch(AnnotTypeModel model) {
        HCLog.i(TAG, " annot action type: " + model.getType() + " (0: exit 1: pen 2: color 3: erase 4: empty) value: "
                + model.getValue());
        // A command that arrives without both a GL view and a DataView is dropped, including the
        // exit command, which then leaves the annotation toolbar as it is.
        if (mConfGLView == null || mDataView == null) {
            HCLog.e(TAG, "mConfGLView is null or mDataView is null ");
            return;
        }
        DataConfApi dataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
        switch (model.getType()) {
            case 1:
                // Pen uses drawing mode 3 with state 3, which is remembered in annotState, and the
                // pen is pushed to the SDK with the current color for the current share type.
                mConfGLView.setMode(3);
                mConfGLView.setAnnotState(3);
                annotState = 3;
                mConfGLView.setAnnotType(12, 1, 0);
                dataConfApi.annotSetPen(dataConfApi.getShareType(), penColor, 3);
                break;
            case 2:
                mConfGLView.setAnnotState(3);
                annotState = 3;
                // The color is sent only when it differs from the current one, and a change also
                // turns off the reset so the next startAnnotation keeps it. For example, picking
                // the current color again sends nothing and leaves isNeedReset as it was.
                if (penColor != model.getValue()) {
                    penColor = model.getValue();
                    isNeedReset = false;
                    dataConfApi.annotSetPen(dataConfApi.getShareType(), penColor, 3);
                }
                break;
            case 3:
                // The view receives the local user id, narrowed to int, before it enters erase
                // state 11.
                mConfGLView.setUserId((int) dataConfApi.getUserId());
                mConfGLView.setAnnotState(11);
                annotState = 11;
                break;
            case 4:
                // Clear-all switches to state 8 for a moment, clears this user's annotations and
                // then returns to annotState, so the active pen or eraser is unchanged.
                mConfGLView.setAnnotState(8);
                mConfGLView.clearAllAnnot((int) dataConfApi.getUserId());
                mConfGLView.setAnnotState(annotState);
                break;
            case 0:
                // Exit hides the annotation toolbar, returns to mode 0, brings back the annotation
                // button if it is still allowed and marks annotation stopped.
                mDataView.setAnnoToolBarVisibility(View.GONE);
                mConfGLView.setMode(0);
                if (isNeedShowAnnotBtn) {
                    mDataView.setAnnotbtnVisibility(View.VISIBLE);
                }
                ConfUIConfig.getInstance().setAnnotationStart(false);
                break;
            default:
                HCLog.w(TAG, "unsupport annot type ");
                break;
        }
    }

    /**
     * True when the scale is within 0.001 of 1, which tolerates float error. For example, 1.0004
     * counts as not zoomed but 1.002 does not. Returns false when there is no GL view.
     */
    public boolean notZoom() {
        if (mConfGLView != null) {
            return mConfGLView.GetScaleFactor() > 0.999 && mConfGLView.GetScaleFactor() < 1.001;
        } else {
            return false;
        }
    }

    /**
     * An offset boundary of 1 counts as the left edge, and rightEdge uses -1. Both return false
     * when there is no GL view.
     */
    public boolean leftEdge() {
        if (mConfGLView != null) {
            return mConfGLView.GetOffsetBoundary() == 1;
        } else {
            return false;
        }
    }

    public boolean rightEdge() {
        if (mConfGLView != null) {
            return mConfGLView.GetOffsetBoundary() == -1;
        } else {
            return false;
        }
    }

    public void startMultiStreamScanRequest() {
        HWMConf.getInstance().getConfSdkApi().getConfApi().chooseVideoPageForWatch(2,
                -1, -1, 0, 0);
    }

    /**
     * Only the toolbar and the annotation button are repositioned; the data layout is resized
     * separately by message 200008.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (mDataView != null) {
            mDataView.resetToolbarPosition();
            mDataView.resetAnnotBtnPosition();
        }
    }

    public void restoreView() {
        if (mDataView.getDataLayout() != null && mConfGLView != null) {
            LayoutUtil.addViewToContain(mConfGLView, mDataView.getDataLayout());
        }
    }

    /**
     * Picks layout params for the data layout. For share type 512 in a landscape window where all
     * four sizes are non-zero, the page is fitted by aspect ratio: the axis with the smaller scale
     * fills the window and the other is computed to keep the page ratio, centered. In every other
     * case, including equal scales, the layout fills the window and is centered.
     */
    private void resizeDataLayout() {
        int viewWidth = LayoutUtil.getRealWindowWidth(Utils.getApp());
        int viewHeight = LayoutUtil.getRealWindowHeight(Utils.getApp());
        int pageWidth = ConfUIConfig.getInstance().getPageWidth();
        int pageHeight = ConfUIConfig.getInstance().getPageHeight();

        HCLog.i(TAG, "resizeDataLayout width: " + viewWidth + " height: " + viewHeight +
                " pageWidth: " + pageWidth + " pageHeight: " + pageHeight);
        boolean isNeedFit = false;
        DataConfApi dataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
        // share type 512: fit the page into a landscape window
        if (dataConfApi.getShareType() == 512 && viewWidth != 0
                && viewHeight != 0 && pageWidth != 0 && pageHeight != 0
                && viewWidth > viewHeight) {
            isNeedFit = true;
        }

        if (mDataView == null) {
            return;
        }
        int newWidth;
        int newHeight;
        FrameLayout.LayoutParams dataLayoutParams =
                (FrameLayout.LayoutParams) mDataView.getDataLayoutParams();
        if (isNeedFit) {
            // Scales are percentages of the page size, and the smaller one decides which axis
            // bounds the fit.
            float scaleW = (float) (viewWidth * 100.0 / pageWidth);
            float scaleH = (float) (viewHeight * 100.0 / pageHeight);
            if (scaleH < scaleW) {
                // Height-bound case: a 2000x1000 window and a 1000x1000 page give scaleW 200 and
                // scaleH 100, so width = 1000*1000/1000 = 1000 with full height. Integer division
                // truncates.
                newWidth = pageWidth * viewHeight / pageHeight;
                if (dataLayoutParams != null) {
                    dataLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    dataLayoutParams.width = newWidth;
                    dataLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                }
                HCLog.i(TAG, "resizeDataLayout scaleH < scaleW width: " + newWidth);
            } else if (scaleH > scaleW) {
                // Width-bound case: a 2000x1000 window and a 4000x1000 page give scaleW 50 and
                // scaleH 100, so height = 1000*2000/4000 = 500 across the full width.
                newHeight = pageHeight * viewWidth / pageWidth;
                if (dataLayoutParams != null) {
                    dataLayoutParams.height = newHeight;
                    dataLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    dataLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                }
                HCLog.i(TAG, "resizeDataLayout scaleH > scaleW height: " + newHeight);
            } else {
                HCLog.i(TAG, "resizeDataLayout scaleH = scaleW ");
                if (dataLayoutParams != null) {
                    dataLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    dataLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    dataLayoutParams.gravity = Gravity.CENTER;
                }
            }
        } else {
            if (dataLayoutParams != null) {
                dataLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                dataLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                dataLayoutParams.gravity = Gravity.CENTER;
            }
        }
        mDataView.setDataLayoutParams(dataLayoutParams);
    }

    /**
     * The subscription is sticky, so the latest sharer name arrives on registration. The event is
     * then removed so that it is not redelivered to later subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberShareNameChanged(ShareNameState event) {
        HCLog.i(TAG, " subscriberShareNameChanged name: " + StringUtil.formatString(event.getName()));
        mScreenShareName = event.getName();
        if (mDataView != null) {
            mDataView.setShareName(mScreenShareName);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }
}
