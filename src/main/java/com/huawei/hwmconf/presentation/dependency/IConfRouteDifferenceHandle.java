/*
 * Declares navigation hooks for returning to video and for routing after a conference or called
 * session ends, given the InMeetingView and an int reason.
 */
package com.huawei.hwmconf.presentation.dependency;

import com.huawei.hwmconf.presentation.view.InMeetingView;

public interface IConfRouteDifferenceHandle {

    /**
     * 点击会议切回入口
     */
    void doBackToVideo();

    /**
     * 主持人结束会议和离开会议统一处理
     */
    void goRouteAfterConfEndedOrLeaveConf(InMeetingView confView, int result);

    /**
     * 被呼会议路由跳转
     */
    void goRouteAfterCallEnded(InMeetingView confView, int leaveReason);
}
