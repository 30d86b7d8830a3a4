/*
 * Implements the render API by handing out the SurfaceViews and window indexes kept by the
 * RenderManager singleton. Video window commands go straight to TupConfSDKManager. The class holds
 * no state of its own. The six numbered remote views map onto RenderManager gallery positions
 * counted from zero.
 */
package com.huawei.hwmconf.sdk.impl;

import android.app.Application;
import android.view.SurfaceView;

import com.huawei.hwmconf.sdk.RenderApi;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.tup.TupConfSDKManager;

/**
 * The render API over RenderManager's windows and the conference SDK's video window commands.
 */
public class RenderApiImpl implements RenderApi {
    public RenderApiImpl(Application application) {
    }

    /**
     * Looked up on every call rather than cached, so each accessor reaches whatever instance
     * RenderManager.getIns() returns at that moment.
     */
    private static RenderManager manager() {
        return RenderManager.getIns();
    }

    @Override
    public SurfaceView getLocalCallView() {
        return manager().getLocalCallView();
    }

    @Override
    public int getLocalCallIndex() {
        return manager().getLocalCallIndex();
    }

    @Override
    public SurfaceView getLocalHideView() {
        return manager().getLocalHideView();
    }

    @Override
    public SurfaceView getRemoteCallView() {
        return manager().getRemoteCallView();
    }

    @Override
    public int getRemoteCallIndex() {
        return manager().getRemoteCallIndex();
    }

    @Override
    public SurfaceView getRemoteFirstSurfView() {
        // First through sixth map to gallery positions 0 to 5, so getRemoteFirstSurfView reads
        // position 0 and getRemoteSixthSurfView position 5. A view and its index are read by
        // separate calls, so a caller pairing them must use the same position for both.
        return manager().getGalleryView(0);
    }

    @Override
    public int getRemoteFirstSurfViewIndex() {
        return manager().getGalleryViewIndex(0);
    }

    @Override
    public SurfaceView getRemoteSecondSurfView() {
        return manager().getGalleryView(1);
    }

    @Override
    public int getRemoteSecondSurfViewIndex() {
        return manager().getGalleryViewIndex(1);
    }

    @Override
    public SurfaceView getRemoteThirdSurfView() {
        return manager().getGalleryView(2);
    }

    @Override
    public int getRemoteThirdSurfViewIndex() {
        return manager().getGalleryViewIndex(2);
    }

    @Override
    public SurfaceView getRemoteFourthSurfView() {
        return manager().getGalleryView(3);
    }

    @Override
    public int getRemoteFourthSurfViewIndex() {
        return manager().getGalleryViewIndex(3);
    }

    @Override
    public SurfaceView getRemoteFifthSurfView() {
        return manager().getGalleryView(4);
    }

    @Override
    public int getRemoteFifthSurfViewIndex() {
        return manager().getGalleryViewIndex(4);
    }

    @Override
    public SurfaceView getRemoteSixthSurfView() {
        return manager().getGalleryView(5);
    }

    @Override
    public int getRemoteSixthSurfViewIndex() {
        return manager().getGalleryViewIndex(5);
    }

    @Override
    public SurfaceView getRemoteLargeSurfView() {
        return manager().getRemoteLargeSurfView();
    }

    @Override
    public SurfaceView getBfcpView() {
        return manager().getBfcpView();
    }

    @Override
    public void controlRenderVideo(int index, boolean attach) {
        // The window index and the attach flag pass unchanged to the conference SDK; which window
        // an index names is decided there.
        TupConfSDKManager.getInstance().controlRenderVideo(index, attach);
    }

    @Override
    public void updateVideoWindow(int realIndex, int dataType, int mediaType, boolean resolutionLevel,
            boolean peerNumber) {
        // All five arguments, including the two booleans resolutionLevel and peerNumber, go to
        // TupConfSDKManager.updateVideoWindow unchanged and in the same order.
        TupConfSDKManager.getInstance().updateVideoWindow(realIndex, dataType, mediaType, resolutionLevel, peerNumber);
    }

    @Override
    public boolean isVideoInit() {
        // Reads the flag from RenderManager, not from the conference SDK.
        return manager().isVideoInit();
    }
}
