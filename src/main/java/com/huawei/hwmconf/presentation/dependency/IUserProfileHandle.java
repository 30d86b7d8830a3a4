/*
 * Declares one hook that opens the profile of a given meeting participant.
 */
package com.huawei.hwmconf.presentation.dependency;

import com.huawei.hwmconf.presentation.model.ParticipantModel;

/**
 * Opens a participant's profile.
 */
public interface IUserProfileHandle {
    void goRouteUserProfile(ParticipantModel participantModel);
}
