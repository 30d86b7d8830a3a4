/*
 * Hosts the large-video conference screen: a full-size remote video container with a default
 * avatar placeholder, a small local preview with its own camera-off avatar, and a conference name
 * label. The layout is inflated once and reused, and a LargeVideoPresenter is created in
 * newInstance or lazily in onCreateView. Lifecycle, orientation, visibility and SVC watch events
 * are forwarded to that presenter, which in turn drives this fragment through the LargeVideoView
 * methods. Most of those methods null-check their views, so calls made before inflation do
 * nothing. Taps on the remote video go through a GestureDetector: a single tap toggles the toolbar
 * and a double tap goes to the presenter.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.conflogic.HwmConfInterface;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmcommonui.ui.view.CircleImageView;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.presenter.LargeVideoPresenter;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.LargeVideoView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

public class LargeVideoFragment extends BaseFragment implements LargeVideoView,
        GestureDetector.OnDoubleTapListener, View.OnTouchListener {
    private static final String TAG = LargeVideoFragment.class.getSimpleName();
    /**
     * Cached root view, kept across onCreateView calls so that views and listeners are built only
     * once per fragment instance.
     */
    private View parent;

    private LargeVideoPresenter mLargeVideoPresenter;
    private RelativeLayout mDefaultLargeVideo;
    private CircleImageView mDefaultLargeVideoImg;
    private FrameLayout remoteVideoView;

    private RelativeLayout localVideoCamera;
    private CircleImageView localVideoImg;
    private RelativeLayout localVideoViewLayout;
    private FrameLayout localVideoView;

    private TextView textName;
    private LinearLayout textNameLayout;
    /**
     * Last toolbar state passed to updateNamePosition; setNameVisibility reuses it to reapply the
     * matching name margin.
     */
    private boolean isToolbarShow;
    private GestureDetector gestureDetector;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreate start " + this);
        super.onCreate(savedInstanceState);
        // The presenter exists here only if the fragment came from newInstance; otherwise it is
        // still null and onCreateView creates it.
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreateView start ");

        setIsPositionChanged(-1);

        // Only the first call inflates and wires the views; later calls skip this block and return
        // the same root view.
        if (parent == null) {
            parent = inflater.inflate(R.layout.conf_fragment_large_video_layout, container, false);

            localVideoView = parent.findViewById(R.id.video_local_view);
            localVideoViewLayout = parent.findViewById(R.id.video_local_view_layout);
            localVideoCamera = parent.findViewById(R.id.video_local_view_camera);
            localVideoImg = parent.findViewById(R.id.video_local_view_headportrait);

            remoteVideoView = parent.findViewById(R.id.video_remote_view);
            mDefaultLargeVideo = parent.findViewById(R.id.large_default_camera);
            mDefaultLargeVideoImg = parent.findViewById(R.id.large_default_headportrait);
            textName = parent.findViewById(R.id.text_name);
            textNameLayout = parent.findViewById(R.id.text_name_wrapper);

            setNameVisibility(View.GONE);

            // The detector only recognises taps once this fragment is registered as its double-tap
            // listener, which receives both confirmed single taps and double taps.
            gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener());
            gestureDetector.setOnDoubleTapListener(this);
            // Only the remote video area reacts to taps; the local preview has no touch listener.
            remoteVideoView.setOnTouchListener(this);

        }

        // Rotations 0 and 180 count as portrait and the other two as landscape. The result goes to
        // the presenter and to setDevFoledState, which is given 0 or 2.
        int rotation = LayoutUtil.getRotation(getActivity());
        HCLog.i(TAG, "rotation: " + rotation);
        // Covers a fragment not built through newInstance, or one whose presenter was dropped by
        // clearData.
        if (mLargeVideoPresenter == null) {
            setPresenter();
        }
        if (mLargeVideoPresenter != null) {
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                mLargeVideoPresenter.onOrientationChange(Configuration.ORIENTATION_PORTRAIT);
                HwmConfInterface.getInstance().setDevFoledState(0);
            } else {
                mLargeVideoPresenter.onOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
                HwmConfInterface.getInstance().setDevFoledState(2);
            }
            // Called after onOrientationChange, so the presenter already has the current
            // orientation when it sets up the view.
            mLargeVideoPresenter.onCreateView();
        }

        return parent;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        HCLog.i(TAG, " enter onStart ");
        super.onStart();
    }

    @Override
    public void onResume() {
        HCLog.i(TAG, " enter onResume ");
        super.onResume();
    }

    @Override
    public void onPause() {
        HCLog.i(TAG, " enter onPause ");
        super.onPause();
    }

    @Override
    public void onStop() {
        HCLog.i(TAG, " enter onStop ");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        HCLog.i(TAG, " enter onDestroy " + this);
        super.onDestroy();
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.onDestroy();
        }
    }

    /**
     * Attaching the presenter before the fragment is added lets onCreate forward to it.
     */
    public static LargeVideoFragment newInstance() {
        LargeVideoFragment largeVideoFragment = new LargeVideoFragment();
        largeVideoFragment.setPresenter();
        return largeVideoFragment;
    }


    @Override
    public void restoreView() {
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.restoreView();
        }
    }

    public void setPresenter() {
        // Each call replaces any existing presenter with a new one bound to this view.
        mLargeVideoPresenter = new LargeVideoPresenter(this);
    }

    /**
     * Interface for remove the SurfaceView.
     */
    @Override
    public void removeSurfaceView() {
        HCLog.i(TAG, " enter remove surfaceview ");
        if (localVideoView != null) {
            // Removes the rendered video children from both containers; the containers themselves
            // stay in the layout.
            localVideoView.removeAllViews();
        }

        if (remoteVideoView != null) {
            remoteVideoView.removeAllViews();
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Reads the field once so that the null check and the call use the same reference.
        LargeVideoPresenter presenter = mLargeVideoPresenter;
        if (presenter != null) {
            presenter.showOrHideToolbar();
        }
        // Returning true marks the tap as handled.
        return true;
    }


    /**
     * update the name position when toolbar is shown or hide.
     */
    @Override
    public void updateNamePosition(boolean isToolbarShow) {
        this.isToolbarShow = isToolbarShow;
        if (textNameLayout != null && textName != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textNameLayout
                    .getLayoutParams();
            // With the toolbar shown, the name sits above it using the conf_dp_54 margin; without
            // it, the name drops to the conf_dp_4 margin.
            if (isToolbarShow) {
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.conf_dp_54);
            } else {
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.conf_dp_4);
            }

            textNameLayout.setLayoutParams(layoutParams);
        }
    }
    

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        HCLog.i(TAG, " double tap change largeModeStatus ");
        LargeVideoPresenter presenter = mLargeVideoPresenter;
        if (presenter != null) {
            presenter.onDoubleTap();
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the individual down, move and up events of a double tap
        // unhandled.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true consumes every touch, including ACTION_DOWN, so the view keeps receiving
        // the rest of each gesture and the detector sees whole tap sequences.
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        HCLog.i(TAG, " setUserVisibleHint isVisibleToUser: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.setUserVisibleHint(isVisibleToUser);
        }
    }


    @Override
    public void setDefaultRemoteImgVisibility(int visibility) {
        if (mDefaultLargeVideo != null) {
            mDefaultLargeVideo.setVisibility(visibility);
        }
    }

    /**
     * Looks for the self entry among online participants. If no self entry is found, or it is
     * anonymous, the id stays empty and setAvatar shows the default head portrait. For example, a
     * self entry with isAnonymous == 1 yields "" and therefore the default image.
     */
    public void setDefaultLocalImg() {
        String accountId = "";
        List<HwmParticipantInfo> participantInfoList = HWMConf.getInstance().getConfSdkApi().getConfApi().getOnlineParticipants();
        if (participantInfoList != null && participantInfoList.size() != 0) {
            for (HwmParticipantInfo info : participantInfoList) {
                if (info == null) {
                    continue;
                }

                if (info.getIsSelf() == 1) {
                    accountId = info.getIsAnonymous() == 1 ? "" : info.getAccountId();
                    break;
                }
            }
        }

        setAvatar(localVideoImg, accountId);
    }

    /**
     * set the avatar shown on the default large video view.
     *
     * @param accountId get participant accountId
     */
    @Override
    public void setDefaultRemoteImg(String accountId) {
        setAvatar(mDefaultLargeVideoImg, accountId);
    }

    private void setAvatar(CircleImageView inMeetingImg, String accountId) {
        if (inMeetingImg != null) {
            // A contact avatar is loaded only when the join type is not anonymous join and the
            // account id is non-empty; every other case falls back to the bundled default
            // drawable.
            if (!ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF) && !StringUtil.isEmpty(accountId)) {
                ConfUI.getInMeetingAvatarHandle().loadContactAvatar(accountId, inMeetingImg);
            } else {
                inMeetingImg.setImageResource(R.drawable.conf_default_headportrait);
            }
        }
    }

    @Override
    public FrameLayout getLocalVideoLayout() {
        return localVideoView;
    }

    @Override
    public FrameLayout getRemoteVideoLayout() {
        return remoteVideoView;
    }

    @Override
    public void setNameVisibility(int visibility) {
        if (textName != null && textNameLayout != null) {
            textName.setVisibility(visibility);
            textNameLayout.setVisibility(visibility);
            // Reapplies the bottom margin for the remembered toolbar state whenever visibility
            // changes.
            updateNamePosition(isToolbarShow);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HCLog.i(TAG, " onConfigurationChanged orientation: " + newConfig.orientation);
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void startMultiStreamScanRequest() {
        HCLog.i(TAG, " startMultiStreamScanRequest ");
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.startMultiStreamScanRequest();
        }

    }

    @Override
    public void handleSvcWatchNotify(List<HwmSvcWatchInd> hwmSvcWatchInds) {
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.handleSvcWatchNotify(hwmSvcWatchInds);
        }
    }

    @Override
    public void setLocalVideoVisibility(int visibility) {
        HCLog.i(TAG, "setLocalVideoVisibility: " + visibility + " (0: VISIBLE 8: GONE) ");

        if (localVideoViewLayout != null) {
            localVideoViewLayout.setVisibility(visibility);
        }
        if (localVideoView != null) {
            localVideoView.setVisibility(visibility);
        }

        // The camera-off placeholder appears only when the preview is being made visible, the
        // conference is connected, and the camera is not open. In that case it is filled with the
        // own avatar. Otherwise it becomes INVISIBLE, which hides it but keeps its space.
        if (visibility == View.VISIBLE && HWMConf.getInstance().getConfSdkApi().getConfApi().isConfConnected() && !ConfUIConfig.getInstance().isOpenCamera()) {
            localVideoCamera.setVisibility(View.VISIBLE);
            setDefaultLocalImg();
        } else {
            localVideoCamera.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewGroup.LayoutParams getLocalVideoLayoutParams() {
        if (localVideoViewLayout != null) {
            return localVideoViewLayout.getLayoutParams();
        }
        // Returns null until the layout has been inflated, so callers must handle a missing value.
        return null;
    }

    @Override
    public void setLocalVideoLayoutParams(ViewGroup.LayoutParams lp) {
        if (localVideoViewLayout != null) {
            localVideoViewLayout.setLayoutParams(lp);
        }
    }

    @Override
    public void setConfName(String confName) {
        if (textName != null) {
            textName.setText(confName);
            // The full name is set first and then handed to ellipsizeEmoji along with the same
            // string.
            TextViewUtil.ellipsizeEmoji(textName, confName);
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        if (getActivity() != null) {
            // Requires the hosting activity to be InMeetingActivity; any other host would fail the
            // cast. Returns null while the fragment is detached.
            return ((InMeetingActivity) getActivity()).getCurrentFragment();
        }
        return null;
    }

    public void clearData() {
        // Afterwards, forwarded lifecycle and view calls are skipped, but a later onCreateView
        // creates a fresh presenter.
        mLargeVideoPresenter = null;
    }
}
