/*
 * Presenter-facing contract of the audience page: the presenter places video into the large and
 * small FrameLayout containers and switches avatars, names and layout through the remaining
 * methods.
 */
package com.huawei.hwmconf.presentation.view;

import android.view.GestureDetector;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A webinar audience's page: the speaker large, the shared content or a second video small.
 */
public interface AudienceSpeakerView {
    FrameLayout getLargeView();

    FrameLayout getSmallView();

    void removeAllLargeViews();

    ViewGroup.LayoutParams getLocalVideoLayoutParams();

    void setLocalVideoLayoutParams(ViewGroup.LayoutParams params);

    /**
     * Places the small view at the given x and y.
     */
    void resetSmallViewLayoutPosition(float x, float y);

    GestureDetector initGestureDetector();

    /**
     * Shows the avatar for the given account on the large view; setSmallViewImg does the same for
     * the small view.
     */
    void setLargeViewImg(String accountId);

    void setSmallViewImg(String accountId);

    void setLargeViewImgLayoutVisibility(int visibility);

    void setSmallViewImgLayoutVisibility(int visibility);

    void setSmallViewLayoutVisibility(int visibility);

    void setNameVisibility(int visibility);

    void setVideoName(String name);

    void setShareName(String name);

    void updateNamePosition(boolean isToolbarShow);
}
