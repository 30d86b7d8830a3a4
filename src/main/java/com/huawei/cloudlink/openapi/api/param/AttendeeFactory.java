/*
 * Builds conference attendee records for three kinds of callee: phone number, SIP number and
 * third-party account. Every attendee is auto-invited, muted and given the plain attendee role.
 */
package com.huawei.cloudlink.openapi.api.param;

import android.support.annotation.NonNull;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.conflogic.HwmConfRole;
import com.huawei.hwmconf.sdk.model.conf.entity.HwmAttendeeInfoExt;

public class AttendeeFactory {
    /**
     * 创建电话与会者
     * 
     * @param number 与会者号码
     * @param nickname 与会者名称
     * @return HwmAttendeeInfo 与会者
     */
    public static HwmAttendeeInfo buildAttendeeByPhone(@NonNull String number, String nickname) {
        HwmAttendeeInfo ret = new HwmAttendeeInfoExt();
        // Only a null nickname falls back to the number; an empty string is kept as the name.
        ret.setName(null == nickname ? number : nickname);
        ret.setNumber(number);
        ret.setIsAutoInvite(1);
        ret.setIsMute(1);
        ret.setRole(HwmConfRole.CONF_ROLE_ATTENDEE);
        // Phone and SIP attendees differ only in this type: telephone here, normal for SIP.
        ret.setType(HwmAttendeeType.ATTENDEE_TYPE_TELEPHONE);
        return ret;
    }

    /**
     * 创建SIP与会者
     * 
     * @param number 与会者号码
     * @param nickname 与会者名称
     * @return HwmAttendeeInfo 与会者
     */
    public static HwmAttendeeInfo buildAttendeeBySipNumber(@NonNull String number, String nickname) {
        HwmAttendeeInfo ret = new HwmAttendeeInfoExt();
        ret.setName(null == nickname ? number : nickname);
        ret.setNumber(number);
        ret.setIsAutoInvite(1);
        ret.setIsMute(1);
        ret.setRole(HwmConfRole.CONF_ROLE_ATTENDEE);
        // SIP numbers use the normal attendee type.
        ret.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
        return ret;
    }

    /**
     * 创建第三方与会者
     * 
     * @param appid app id
     * @param thirdaccount 第三方id
     * @param nickname 与会者名称
     * @return HwmAttendeeInfo 与会者
     */
    public static HwmAttendeeInfo buildAttendeeByThirdAccountId(@NonNull String appid, @NonNull String thirdaccount,
        String nickname) {
        HwmAttendeeInfo ret = new HwmAttendeeInfoExt();
        ret.setAppId(appid);
        ret.setThirdAccount(thirdaccount);
        // No number is set here and no fallback applies, so the name stays null when nickname is
        // null.
        ret.setName(nickname);
        ret.setIsAutoInvite(1);
        ret.setIsMute(1);
        ret.setRole(HwmConfRole.CONF_ROLE_ATTENDEE);
        ret.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
        return ret;
    }
}
