package com.huawei.hwmconf.presentation.view.fragment;

import android.support.v4.app.Fragment;

import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmconf.presentation.view.component.SwitchPager;

import java.util.List;

/**
 * A page of the meeting screen's pager. isPositionChanged is what the pager adapter answers for
 * this page (POSITION_UNCHANGED, or POSITION_NONE to have it rebuilt); the hooks are called when
 * the meeting comes back, when the watched streams change and when the page is dropped. A page is
 * not zoomed unless it says otherwise, so a drag turns it.
 */
public abstract class BaseFragment extends Fragment implements SwitchPager {
    private int isPositionChanged = -1;

    public int getIsPositionChanged() {
        return isPositionChanged;
    }

    public void setIsPositionChanged(int isPositionChanged) {
        this.isPositionChanged = isPositionChanged;
    }

    /**
     * The meeting screen came back: the page shows its videos again.
     */
    public void restoreView() {
    }

    /**
     * The video streams this device watches changed.
     */
    public void handleSvcWatchNotify(List<HwmSvcWatchInd> watchInds) {
    }

    /**
     * The page asks for the video streams it shows.
     */
    public void startMultiStreamScanRequest() {
    }

    /**
     * The page is dropped: it lets go of its views and videos.
     */
    public void clearData() {
    }

    @Override
    public boolean notZoom() {
        return true;
    }

    @Override
    public boolean leftEdge() {
        return true;
    }

    @Override
    public boolean rightEdge() {
        return true;
    }
}
