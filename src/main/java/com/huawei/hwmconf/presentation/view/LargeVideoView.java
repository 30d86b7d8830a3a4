/*
 * Lists what a presenter asks of the large-video page: its video containers, the local window's
 * layout parameters, and the visibility of the name, avatar and preview.
 */
package com.huawei.hwmconf.presentation.view;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The large-video page of the meeting as its presenter drives it.
 */
public interface LargeVideoView {
    Fragment getCurrentFragment();

    FrameLayout getLocalVideoLayout();

    /**
     * Paired with setLocalVideoLayoutParams, so a caller can read, change and write back the same
     * parameters.
     */
    ViewGroup.LayoutParams getLocalVideoLayoutParams();

    FrameLayout getRemoteVideoLayout();

    void removeSurfaceView();

    void setConfName(String confName);

    void setDefaultRemoteImg(String accountId);

    void setDefaultRemoteImgVisibility(int visibility);

    void setLocalVideoLayoutParams(ViewGroup.LayoutParams lp);

    void setLocalVideoVisibility(int visibility);

    void setNameVisibility(int visibility);

    void updateNamePosition(boolean isToolbarShow);
}
