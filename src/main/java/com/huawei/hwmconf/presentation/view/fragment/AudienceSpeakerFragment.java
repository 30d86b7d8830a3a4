/*
 * Passive view for a webinar audience member's speaker page. It inflates the layout, keeps
 * references to the large and small video containers, their placeholder images and the name
 * labels, and leaves every decision to AudienceSpeakerPresenter. The presenter is created in
 * onCreate and called from onCreateView only after the views are bound, so the view methods it
 * calls find their fields set. Pager hooks (restoreView, startMultiStreamScanRequest,
 * handleSvcWatchNotify) are forwarded only while a presenter exists, and clearData empties both
 * video containers.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.presenter.AudienceSpeakerPresenter;
import com.huawei.hwmconf.presentation.view.AudienceSpeakerView;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

/**
 * A webinar audience's page: the speaker (or the shared content) large, a second video small in a
 * corner; pictures stand in while a video is off.
 */
public class AudienceSpeakerFragment extends BaseFragment implements AudienceSpeakerView {
    private AudienceSpeakerPresenter presenter;
    private FrameLayout largeView;
    private FrameLayout smallView;
    private View smallViewLayout;
    private ImageView largeImg;
    private ImageView smallImg;
    private TextView videoName;
    private TextView shareName;

    public static AudienceSpeakerFragment newInstance() {
        return new AudienceSpeakerFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before any view does; the view getters return null until
        // onCreateView has run.
        presenter = new AudienceSpeakerPresenter(this);
        presenter.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.conf_fragment_audience_speaker_layout, container, false);
        largeView = root.findViewById(R.id.audience_large_view);
        smallView = root.findViewById(R.id.audience_small_view);
        smallViewLayout = root.findViewById(R.id.audience_small_view_layout);
        largeImg = root.findViewById(R.id.audience_large_img);
        smallImg = root.findViewById(R.id.audience_small_img);
        videoName = root.findViewById(R.id.audience_video_name);
        shareName = root.findViewById(R.id.audience_share_name);
        // A tap on the large video toggles the meeting toolbar through the presenter.
        largeView.setOnClickListener(v -> presenter.showOrHideToolbar());
        // Called after every field is bound, so any view method the presenter calls from here
        // finds its views.
        presenter.onCreateView();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null only if onCreate never ran; the guard avoids a NullPointerException in
        // that case.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void restoreView() {
        if (presenter != null) {
            presenter.restoreView();
        }
    }

    @Override
    public void startMultiStreamScanRequest() {
        if (presenter != null) {
            presenter.startMultiStreamScanRequest();
        }
    }

    @Override
    public void handleSvcWatchNotify(List<com.huawei.conflogic.HwmSvcWatchInd> watchInds) {
        if (presenter != null) {
            presenter.handleSvcWatchNotify(watchInds);
        }
    }

    @Override
    public void clearData() {
        // Empties both containers, detaching whatever video views they held from this page.
        removeAllLargeViews();
        if (smallView != null) {
            smallView.removeAllViews();
        }
    }

    @Override
    public FrameLayout getLargeView() {
        return largeView;
    }

    @Override
    public FrameLayout getSmallView() {
        return smallView;
    }

    @Override
    public void removeAllLargeViews() {
        if (largeView != null) {
            largeView.removeAllViews();
        }
    }

    @Override
    public ViewGroup.LayoutParams getLocalVideoLayoutParams() {
        // Unlike removeAllLargeViews and clearData, the small-video accessors do not check for
        // null, so they must only be called after onCreateView.
        return smallViewLayout.getLayoutParams();
    }

    @Override
    public void setLocalVideoLayoutParams(ViewGroup.LayoutParams params) {
        smallViewLayout.setLayoutParams(params);
    }

    @Override
    public void resetSmallViewLayoutPosition(float x, float y) {
        // setX and setY move the small video through translation and leave its layout params
        // unchanged.
        smallViewLayout.setX(x);
        smallViewLayout.setY(y);
    }

    @Override
    public GestureDetector initGestureDetector() {
        // onSingleTapConfirmed fires only once the detector has ruled out a double tap, so a
        // double tap does not toggle the toolbar twice.
        return new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                presenter.showOrHideToolbar();
                return true;
            }
        });
    }

    @Override
    public void setLargeViewImg(String accountId) {
        // Loads the account's picture into the image shown while that video is off.
        ConfUI.getInMeetingAvatarHandle().loadContactAvatar(accountId, largeImg);
    }

    @Override
    public void setSmallViewImg(String accountId) {
        ConfUI.getInMeetingAvatarHandle().loadContactAvatar(accountId, smallImg);
    }

    @Override
    public void setLargeViewImgLayoutVisibility(int visibility) {
        largeImg.setVisibility(visibility);
    }

    @Override
    public void setSmallViewImgLayoutVisibility(int visibility) {
        smallImg.setVisibility(visibility);
    }

    @Override
    public void setSmallViewLayoutVisibility(int visibility) {
        smallViewLayout.setVisibility(visibility);
    }

    @Override
    public void setNameVisibility(int visibility) {
        videoName.setVisibility(visibility);
    }

    @Override
    public void setVideoName(String name) {
        videoName.setText(name);
    }

    @Override
    public void setShareName(String name) {
        shareName.setText(name);
    }

    @Override
    public void updateNamePosition(boolean isToolbarShow) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoName.getLayoutParams();
        // Lifts the name clear of the toolbar: the bottom margin uses the 54dp dimension while the
        // toolbar shows and the 4dp one otherwise.
        params.bottomMargin = getResources().getDimensionPixelSize(isToolbarShow ? R.dimen.conf_dp_54 : R.dimen.conf_dp_4);
        videoName.setLayoutParams(params);
    }
}
