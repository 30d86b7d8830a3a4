/*
 * Describes one invitee and converts it into the HwmAttendeeInfo that the conference SDK takes.
 * Setters fill the fields, toHwmAttendeeInfo copies them into a new SDK object, and
 * transformCkAttendee does that for a whole list, keeping its order.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmAttendeeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Someone to invite to a meeting: account, number, contact data, role and how to invite.
 */
public class AttendeeModel {
    private String accountId;

    private String userUuid;

    private String number;

    private String name;

    private String email;

    private String sms;

    private String orgId;

    private String appId;

    private String thirdAccountId;

    private Object extension;

    private boolean isAutoInvite;

    private boolean isMute;

    private boolean self;

    /**
     * Defaults to ATTENDEE. It must stay non-null, because toHwmAttendeeInfo calls
     * role.toHwmConfRole() without a check.
     */
    private ConfRole role = ConfRole.ATTENDEE;

    private HwmAttendeeType type;

    /**
     * A null list gives an empty result. Each element is converted in order, so a null element
     * would throw when its toHwmAttendeeInfo is called.
     */
    public static ArrayList<HwmAttendeeInfo> transformCkAttendee(List<AttendeeModel> attendees) {
        ArrayList<HwmAttendeeInfo> list = new ArrayList<>();
        for (int i = 0; attendees != null && i < attendees.size(); i++) {
            list.add(attendees.get(i).toHwmAttendeeInfo());
        }
        return list;
    }

    /**
     * Booleans become 1 or 0 for the SDK; for example, isMute true gives setIsMute(1). type is set
     * only when non-null, so otherwise the new HwmAttendeeInfo keeps whatever type it starts with.
     */
    public HwmAttendeeInfo toHwmAttendeeInfo() {
        HwmAttendeeInfo info = new HwmAttendeeInfo();
        info.setAcountId(accountId);
        info.setUserUuid(userUuid);
        info.setNumber(number);
        info.setName(name);
        info.setEmail(email);
        info.setSms(sms);
        info.setAppId(appId);
        info.setThirdAccount(thirdAccountId);
        info.setIsAutoInvite(isAutoInvite ? 1 : 0);
        info.setIsMute(isMute ? 1 : 0);
        info.setRole(role.toHwmConfRole());
        if (type != null) {
            info.setType(type);
        }
        return info;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setThirdAccountId(String thirdAccountId) {
        this.thirdAccountId = thirdAccountId;
    }

    public void setExtension(Object extension) {
        this.extension = extension;
    }

    public void setIsAutoInvite(boolean isAutoInvite) {
        this.isAutoInvite = isAutoInvite;
    }

    public void setIsMute(boolean isMute) {
        this.isMute = isMute;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setRole(ConfRole role) {
        this.role = role;
    }

    public void setType(HwmAttendeeType type) {
        this.type = type;
    }
}
