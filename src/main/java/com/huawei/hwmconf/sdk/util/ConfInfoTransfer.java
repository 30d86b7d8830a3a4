/*
 * Converts two conference results from the native conference logic into the app's ConfInfo entity:
 * one from a get-conference-info query, one from a create-conference callback. Both overloads
 * follow the same rule: without a conference ID no entity is built, and each optional string is
 * copied only when non-empty, so ConfInfo keeps whatever default it has for missing fields. Only
 * the create-conference overload also copies a media type.
 */
package com.huawei.hwmconf.sdk.util;

import android.text.TextUtils;

import com.huawei.conflogic.HwmConfOnCreateconfResult;
import com.huawei.conflogic.HwmGetConfInfoResult;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

import io.reactivex.annotations.NonNull;

public class ConfInfoTransfer {

    /**
     * Reads every field through getConfListInfo() of the query result. Returns null when the
     * result is null or its conference ID is null or empty; for example, an ID of "" yields null
     * even if a subject and password are present.
     */
    public static ConfInfo buildConfInfo(@NonNull HwmGetConfInfoResult confInfoResult) {
        if (confInfoResult == null) {
            return null;
        }
        String confId = confInfoResult.getConfListInfo().getConfId();
        String vmrConferenceId = confInfoResult.getConfListInfo().getVmrConferenceId();
        if (!TextUtils.isEmpty(confId)) {
            ConfInfo confInfo = new ConfInfo();
            confInfo.setConfId(confId);
            // Null and empty strings are skipped rather than written, so no setter here is ever
            // called with "".
            if (!TextUtils.isEmpty(confInfoResult.getConfListInfo().getGeneralPwd())) {
                confInfo.setConfPwd(confInfoResult.getConfListInfo().getGeneralPwd());
            }
            if (!TextUtils.isEmpty(confInfoResult.getConfListInfo().getChairmanPwd())) {
                confInfo.setConfChairPwd(confInfoResult.getConfListInfo().getChairmanPwd());
            }
            if (!TextUtils.isEmpty(confInfoResult.getConfListInfo().getConfSubject())) {
                confInfo.setConfSubject(confInfoResult.getConfListInfo().getConfSubject());
            }
            if (!TextUtils.isEmpty(vmrConferenceId)) {
                confInfo.setVmrConferenceId(vmrConferenceId);
            }
            if (!TextUtils.isEmpty(confInfoResult.getConfListInfo().getAccessNumber())) {
                confInfo.setConfAccessNum(confInfoResult.getConfListInfo().getAccessNumber());
            }
            if (!TextUtils.isEmpty(confInfoResult.getConfListInfo().getGuestJoinUri())) {
                confInfo.setConfGuestUri(confInfoResult.getConfListInfo().getGuestJoinUri());
            }
            // Start and end times are copied as the strings given, with no parsing and no check
            // that the start comes before the end.
            if (!TextUtils.isEmpty(confInfoResult.getConfListInfo().getStartTime())) {
                confInfo.setConfStartTime(confInfoResult.getConfListInfo().getStartTime());
            }
            if (!TextUtils.isEmpty(confInfoResult.getConfListInfo().getEndTime())) {
                confInfo.setConfEndTime(confInfoResult.getConfListInfo().getEndTime());
            }
            if (!TextUtils.isEmpty(confInfoResult.getConfListInfo().getScheduserName())) {
                confInfo.setConfScheduserName(confInfoResult.getConfListInfo().getScheduserName());
            }
            return confInfo;
        }
        return null;
    }

    /**
     * Same conversion for a create-conference callback, reading public fields of the Param instead
     * of getters. A null param or an empty confId returns null.
     */
    public static ConfInfo buildConfInfo(HwmConfOnCreateconfResult.Param param) {
        if (param == null) {
            return null;
        }
        String confId = param.confId;
        String vmrConferenceId = param.vmrConferenceId;
        if (!TextUtils.isEmpty(confId)) {
            ConfInfo confInfo = new ConfInfo();
            confInfo.setConfId(confId);
            if (!TextUtils.isEmpty(param.confPwd)) {
                confInfo.setConfPwd(param.confPwd);
            }
            if (!TextUtils.isEmpty(param.confChairPwd)) {
                confInfo.setConfChairPwd(param.confChairPwd);
            }
            if (!TextUtils.isEmpty(param.confSubject)) {
                confInfo.setConfSubject(param.confSubject);
            }
            if (!TextUtils.isEmpty(vmrConferenceId)) {
                confInfo.setVmrConferenceId(vmrConferenceId);
            }
            if (!TextUtils.isEmpty(param.confAccessNum)) {
                confInfo.setConfAccessNum(param.confAccessNum);
            }
            if (!TextUtils.isEmpty(param.confGuestUri)) {
                confInfo.setConfGuestUri(param.confGuestUri);
            }
            if (!TextUtils.isEmpty(param.confStartTime)) {
                confInfo.setConfStartTime(param.confStartTime);
            }
            if (!TextUtils.isEmpty(param.confEndTime)) {
                confInfo.setConfEndTime(param.confEndTime);
            }
            if (!TextUtils.isEmpty(param.confScheduserName)) {
                confInfo.setConfScheduserName(param.confScheduserName);
            }
            // mediaType is set with no emptiness check, so whatever value the Param holds is
            // copied; the query overload leaves the media type unset.
            confInfo.setMediaType(param.mediaType);
            return confInfo;
        }
        return null;
    }
}
