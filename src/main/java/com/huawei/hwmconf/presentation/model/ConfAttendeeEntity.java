/*
 * Takes a snapshot of one participant for a gallery tile. The values are copied once in the
 * constructor, so later changes to the participant only show when a new entity is built.
 */
package com.huawei.hwmconf.presentation.model;

/**
 * A participant shown in a tile of the video gallery.
 */
public class ConfAttendeeEntity {
    private final int userId;
    private final String confAttendeeNumber;
    private final String confAttendeeName;
    private final boolean self;
    private final boolean mute;
    private final boolean cameraOn;

    /**
     * The participant must be non-null, because every field is read from it.
     */
    public ConfAttendeeEntity(ParticipantModel participant) {
        this.userId = participant.getUserId();
        this.confAttendeeNumber = participant.getNumber();
        this.confAttendeeName = participant.getDisplayName();
        this.self = participant.isSelf();
        this.mute = participant.isMute();
        // Only camera state 1 counts as on, and any other value, such as 0, gives false.
        this.cameraOn = participant.getCameraState() == 1;
    }

    public int getUserId() {
        return userId;
    }

    public String getConfAttendeeNumber() {
        return confAttendeeNumber;
    }

    public String getConfAttendeeName() {
        return confAttendeeName;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }
}
