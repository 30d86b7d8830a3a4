/*
 * Returns a new map from route path strings to fully qualified activity class names, one entry per
 * conference screen. Each call builds a fresh raw HashMap, so a caller can change it without
 * affecting later calls. The "action=inmeeting" key is the same path string the screen-share
 * notification resolves before loading its class with Class.forName.
 */
package com.huawei.cloudlink.router.routermap;

import java.util.HashMap;

public class RouterBinding_1599409263084 {

    public HashMap bind() {

        HashMap router = new HashMap<String, String>();

        router.put("cloudlink://hwmeeting/conf?action=confparticipant", "com.huawei.hwmconf.presentation.view.activity.ParticipantActivity");
        router.put("cloudlink://hwmeeting/conf?action=phoneverification", "com.huawei.hwmconf.presentation.view.activity.PhoneVerificationActivity");
        router.put("cloudlink://hwmeeting/conf?action=webinarconfparticipant", "com.huawei.hwmconf.presentation.view.activity.WebinarParticipantActivity");
        router.put("cloudlink://hwmeeting/conf?action=inmeeting", "com.huawei.hwmconf.presentation.view.activity.InMeetingActivity");
        router.put("cloudlink://hwmeeting/networkdetection", "com.huawei.hwmconf.presentation.view.activity.NetworkDetectionActivity");
        router.put("cloudlink://hwmeeting/conf?action=confmsg", "com.huawei.hwmchat.view.activity.ConfMsgActivity");
        router.put("cloudlink://hwmeeting/conf?action=confsetting", "com.huawei.hwmconf.presentation.view.activity.ConfSettingActivity");
        router.put("cloudlink://hwmeeting/conf?action=slidercaptcha", "com.huawei.hwmconf.presentation.view.activity.SliderCaptchaActivity");
        return router;

    }

}
