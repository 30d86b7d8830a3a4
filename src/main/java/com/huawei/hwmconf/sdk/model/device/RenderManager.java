package com.huawei.hwmconf.sdk.model.device;

import android.content.Context;
import android.view.SurfaceView;

import com.huawei.hwmlogger.HCLog;
import com.huawei.videoengine.ViERenderer;

/**
 * The video windows of a call or meeting: local, hidden local preview, remote, large remote,
 * shared content (BFCP) and the six windows of the video gallery. The video engine renders into
 * them by their index.
 */
public class RenderManager {
    private static final String TAG = "RenderManager";

    private static final RenderManager INSTANCE = new RenderManager();

    private SurfaceView localCallView;

    private SurfaceView localHideView;

    private SurfaceView remoteCallView;

    private SurfaceView remoteLargeView;

    private SurfaceView bfcpView;

    private final SurfaceView[] galleryViews = new SurfaceView[6];

    private boolean videoInit;

    private RenderManager() {
    }

    public static RenderManager getIns() {
        return INSTANCE;
    }

    /**
     * Creates the windows of a call once; a later call keeps them.
     */
    public synchronized void initCallVideo(Context context) {
        if (videoInit) {
            return;
        }
        HCLog.i(TAG, "initCallVideo");
        localCallView = ViERenderer.createRenderer(context, true);
        localHideView = ViERenderer.createRenderer(context, true);
        remoteCallView = ViERenderer.createRenderer(context, true);
        remoteLargeView = ViERenderer.createRenderer(context, true);
        bfcpView = ViERenderer.createRenderer(context, true);
        videoInit = true;
    }

    /**
     * For an outgoing video call: the windows exist before the call is dialled.
     */
    public void initCallVideoRaw(Context context) {
        initCallVideo(context);
    }

    /**
     * Creates the windows of the video gallery of a multi-stream meeting.
     */
    public synchronized void initMultiConfSurfaceViewAndHandle(Context context, boolean supportHardTerminal) {
        HCLog.i(TAG, "initMultiConfSurfaceViewAndHandle supportHardTerminal: " + supportHardTerminal);
        initCallVideo(context);
        for (int i = 0; i < galleryViews.length; i++) {
            if (galleryViews[i] == null) {
                galleryViews[i] = ViERenderer.createRenderer(context, true);
            }
        }
    }

    public synchronized void clearCallVideo() {
        HCLog.i(TAG, "clearCallVideo");
        localCallView = null;
        localHideView = null;
        remoteCallView = null;
        remoteLargeView = null;
        bfcpView = null;
        for (int i = 0; i < galleryViews.length; i++) {
            galleryViews[i] = null;
        }
        ViERenderer.clearSurfaceList();
        videoInit = false;
    }

    public synchronized boolean isVideoInit() {
        return videoInit;
    }

    private static int indexOf(SurfaceView view) {
        return view == null ? -1 : ViERenderer.getIndexOfSurface(view);
    }

    public SurfaceView getLocalCallView() {
        return localCallView;
    }

    public int getLocalCallIndex() {
        return indexOf(localCallView);
    }

    public SurfaceView getLocalHideView() {
        return localHideView;
    }

    public SurfaceView getRemoteCallView() {
        return remoteCallView;
    }

    public int getRemoteCallIndex() {
        return indexOf(remoteCallView);
    }

    public SurfaceView getRemoteLargeSurfView() {
        return remoteLargeView;
    }

    public SurfaceView getBfcpView() {
        return bfcpView;
    }

    public int getBfcpCallIndex() {
        return indexOf(bfcpView);
    }

    /**
     * @param position 0 to 5, the window of the video gallery
     */
    public SurfaceView getGalleryView(int position) {
        return galleryViews[position];
    }

    public int getGalleryViewIndex(int position) {
        return indexOf(galleryViews[position]);
    }
}
