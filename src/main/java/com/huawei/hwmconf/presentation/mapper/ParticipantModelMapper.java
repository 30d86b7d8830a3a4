/*
 * Builds the screen's participant rows from the SDK's participant and audience records. Both list
 * methods skip null entries and never return null, and the single-record method does the field
 * copy for participants. Integer flags become booleans by comparing with 1, so any other value
 * reads as false. Audience rows get only identity, number, hand, state, role and name, and their
 * mute, share, camera and media fields are left unset.
 */
package com.huawei.hwmconf.presentation.mapper;

import com.huawei.conflogic.HwmAudienceInfo;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.hwmconf.presentation.model.ParticipantModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the SDK's participant and audience records into the rows the meeting screens show.
 */
public class ParticipantModelMapper {
    /**
     * Role value of a chairman.
     */
    private static final int ROLE_CHAIRMAN = 1;

    /**
     * Keeps the input order, and a null list gives an empty list.
     */
    public List<ParticipantModel> transform(List<HwmParticipantInfo> participants) {
        List<ParticipantModel> result = new ArrayList<>();
        if (participants == null) {
            return result;
        }
        for (HwmParticipantInfo info : participants) {
            if (info != null) {
                result.add(transform(info));
            }
        }
        return result;
    }

    /**
     * Needs a non-null record. The list method filters out nulls before calling it.
     */
    public ParticipantModel transform(HwmParticipantInfo info) {
        ParticipantModel model = new ParticipantModel();
        // Only 1 means true here and in the flags below, so 0 or 2 both give false.
        model.setSelf(info.getIsSelf() == 1);
        model.setMute(info.getIsMute() == 1);
        model.setHandup(info.getHandState() == 1);
        // Only role 1 counts as chairman, so role 0 or 2 gives false.
        model.setChairMan(info.getRole() == ROLE_CHAIRMAN);
        model.setConfState(info.getState());
        model.setNumber(info.getNumber());
        model.setDisplayName(info.getName());
        model.setBroadcast(info.getIsBroadcast() == 1);
        model.setMediaType(info.getMediaType());
        model.setClientDeviceType(info.getClientDeviceType());
        model.setUserId(info.getUserId());
        // The anonymous flag and camera state are passed through as raw values, not turned into
        // booleans.
        model.setIsAnonymous(info.getIsAnonymous());
        model.setIsShare(info.getShare() == 1);
        model.setOrgId(info.getOrgId());
        model.setAccountId(info.getAccountId());
        model.setCameraState(info.getCameraState());
        model.setParticipantId(info.getParticipantId());
        model.setThirdAccount(info.getThirdAccount());
        return model;
    }

    /**
     * Follows the same null rules as the participant list.
     */
    public List<ParticipantModel> transformAudience(List<HwmAudienceInfo> audiences) {
        List<ParticipantModel> result = new ArrayList<>();
        if (audiences == null) {
            return result;
        }
        for (HwmAudienceInfo info : audiences) {
            if (info == null) {
                continue;
            }
            ParticipantModel model = new ParticipantModel();
            model.setSelf(info.getIsSelf() == 1);
            model.setParticipantId(info.getParticipantId());
            model.setNumber(info.getNumber());
            model.setHandup(info.getHandState() == 1);
            model.setConfState(info.getState());
            model.setChairMan(info.getRole() == ROLE_CHAIRMAN);
            model.setDisplayName(info.getName());
            model.setUserId(info.getUserId());
            result.add(model);
        }
        return result;
    }
}
