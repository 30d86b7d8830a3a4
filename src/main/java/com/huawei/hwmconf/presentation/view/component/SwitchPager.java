package com.huawei.hwmconf.presentation.view.component;

/**
 * A page of the meeting's zoomable pager: tells the pager whether a drag should turn the page.
 */
public interface SwitchPager {
    boolean notZoom();

    boolean leftEdge();

    boolean rightEdge();
}
