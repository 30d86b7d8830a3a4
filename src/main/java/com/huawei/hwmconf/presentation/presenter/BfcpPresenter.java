/*
 * Places the render surface provided by the SDK's render API into the view's BFCP layout, and
 * shows or hides it when ConfMsgHandler delivers events 300004 and 300005. A call id comes from
 * setCallId or handleBFCPComming, and onCreateView attaches the surface only if that id is not -1.
 * The presenter also registers as the reader listener of a VariationView layout: taps toggle the
 * toolbar, and orientation changes reset the layout's render and move state. onCreate registers
 * the data observers, and onDestroy removes them together with the reader listener.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hwmconf.presentation.view.BfcpView;
import com.huawei.hwmconf.presentation.view.component.ReaderChangeListener;
import com.huawei.hwmconf.presentation.view.component.VariationView;
import com.huawei.hwmconf.presentation.view.fragment.LargeVideoFragment;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;

public class BfcpPresenter implements FragmentPresenter, IViewDataObserver, ReaderChangeListener {

    private static final String TAG = DataPresenter.class.getSimpleName();

    private BfcpView mBfcpView;

    private SurfaceView mBfcpSurfaceView;

    /**
     * -1 means no call id is pending. onCreateView skips showBfcpView while the id keeps this
     * value, and resetCallID restores it.
     */
    private int callId = -1;

    /**
     * Starts at 0, which is Configuration.ORIENTATION_UNDEFINED, so the first change to portrait
     * or landscape always triggers a reset.
     */
    public int oldOrientation = 0;


    public BfcpPresenter(BfcpView bfcpView) {
        mBfcpView = bfcpView;
    }

    /**
     * The surface reference is kept after hiding, so a later showView can make the same surface
     * visible again before it re-attaches it.
     */
    public void hideView(){
        if(mBfcpSurfaceView != null){
            mBfcpSurfaceView.setVisibility(View.INVISIBLE);
        }
        if(mBfcpView != null){
            mBfcpView.bfcpLayoutRemoveView();
        }
    }

    public void showView(){
        if(mBfcpSurfaceView != null){
            mBfcpSurfaceView.setVisibility(View.VISIBLE);
        }
        // If the layout is null, only the visibility change above happens. Otherwise the surface
        // is fetched again from the render API and added to the layout.
        if(mBfcpView != null && mBfcpView.getBfcpLayout() != null){
            mBfcpSurfaceView = HWMConf.getInstance().getConfSdkApi().getRenderApi().getBfcpView();
            LayoutUtil.addViewToContain(mBfcpSurfaceView,mBfcpView.getBfcpLayout());
        }
    }

    public void setCallId(int callId){
        this.callId = callId;
    }

    public void resetCallID(){
        callId = -1;
    }

    public void handleBFCPComming(int callID){
        HCLog.i(TAG, " handleBFCPComming debug info bfcp comming!!! callID: " + callID);
        callId = callID;
    }

    /**
     * Clears the layout and attaches the current surface. In an SVC conference whose current
     * fragment is a LargeVideoFragment, the layout views are removed again; in every other case
     * event 400001 is posted instead.
     */
    private void showBfcpView(int callID) {
        if (mBfcpView == null) {
            return;
        }
        HCLog.i(TAG, " showBfcpView callID: " + callID);
        callId = callID;
        mBfcpSurfaceView = HWMConf.getInstance().getConfSdkApi().getRenderApi().getBfcpView();
        mBfcpView.bfcpLayoutRemoveView();
        LayoutUtil.addViewToContain(mBfcpSurfaceView,mBfcpView.getBfcpLayout());
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().isSvcConf()) {
            if (mBfcpView != null && mBfcpView.getCurrentFragment() instanceof LargeVideoFragment) {
                HCLog.i(TAG, " bfcpLayout remove all view ");
                mBfcpView.bfcpLayoutRemoveView();
            } else {
                HCLog.i(TAG, " onCreateView . remove LargeVideo local and remote view ");
                ConfMsgHandler.getInstance().noticeDataChange(400001, null);
            }
        } else {
            HCLog.i(TAG, " onCreateView . remove LargeVideo local and remote view ");
            ConfMsgHandler.getInstance().noticeDataChange(400001, null);
        }
    }

    /**
     * Does nothing unless the layout is a VariationView. A null argument fails the instanceof
     * test, so null is ignored.
     */
    public void resetRender(FrameLayout mLargeVideoAreaFl){
        if (mLargeVideoAreaFl instanceof VariationView) {
            ((VariationView) mLargeVideoAreaFl).resetData();
        }
    }

    public void resetMover(FrameLayout mLargeVideoAreaFl){
        if (mLargeVideoAreaFl instanceof VariationView) {
            ((VariationView) mLargeVideoAreaFl).resetMove();
        }

    }


    @Override
    public void onReaderMove(MotionEvent e1, MotionEvent e2, float distanceX) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerListenerService();
    }

    @Override
    public void onCreateView() {
        if(callId != -1){
            showBfcpView(callId);
        }
        // mBfcpView is dereferenced here without a null check, so it must be non-null when
        // onCreateView runs.
        if (mBfcpView.getBfcpLayout() instanceof VariationView) {
            ((VariationView) mBfcpView.getBfcpLayout()).regReaderChangeListener(this);
        }
    }

    @Override
    public void onDestroy() {
        unRegisterListenService();
        if(mBfcpView != null){
            if(mBfcpView.getBfcpLayout() != null){
                if (mBfcpView.getBfcpLayout() instanceof VariationView) {
                    ((VariationView) mBfcpView.getBfcpLayout()).unregReaderChangeListener(this);
                }
            }
        }
    }

    @Override
    public void showOrHideToolbar() {
        // Posts event 900002 with no payload. Reader clicks reach this method through
        // onReaderClick.
        ConfMsgHandler.getInstance().noticeDataChange(900002, null);
    }

    @Override
    public void viewDataChanged(int type, Object data) {
        // Only 300004 and 300005 are registered in registerListenerService, so the default branch
        // ignores any other type.
        switch(type){
            case 300004:
                showView();
                break;
            case 300005:
                hideView();
                break;
            default:
                break;
        }
    }

    @Override
    public void unRegisterListenService() {
        // Removes this observer with a single call, covering both registered event types.
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    @Override
    public void registerListenerService() {
        ConfMsgHandler.getInstance().registerObserver(300004, this);
        ConfMsgHandler.getInstance().registerObserver(300005, this);
    }

    @Override
    public void onReaderClick() {
        showOrHideToolbar();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // A repeated orientation, such as portrait followed by portrait, returns early, so the
        // reset runs only on a real change.
        if (oldOrientation == newConfig.orientation) {
            return;
        }
        oldOrientation = newConfig.orientation;
        resetRender(mBfcpView.getBfcpLayout());
        resetMover(mBfcpView.getBfcpLayout());
    }

}
