package com.huawei.hwmcommonui.media.mediapicker.ui;

/**
 * A page of a zoomable pager: tells the pager whether a drag should turn the page.
 */
public interface SwitchPager {
    /**
     * True while the page is shown at its fitted size.
     */
    boolean notZoom();

    /**
     * True when the zoomed content touches its left edge.
     */
    boolean leftEdge();

    /**
     * True when the zoomed content touches its right edge.
     */
    boolean rightEdge();
}
