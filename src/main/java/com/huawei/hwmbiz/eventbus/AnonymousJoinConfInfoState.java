/*
 * An immutable event carrying what an anonymous join needs: the meeting id, nickname, camera and
 * mic choices, and meeting server. The constructor sets each field once, with no null checks, and
 * the getters only read them.
 */
package com.huawei.hwmbiz.eventbus;

/**
 * What an anonymous join needs after verification: meeting id, nickname, camera and mic, and the
 * meeting server (EventBus event).
 */
public class AnonymousJoinConfInfoState {
    private final String confId;

    private final String nickName;

    /**
     * True means the camera should be on when joining; openMic below works the same way for the
     * microphone.
     */
    private final boolean openCam;

    private final boolean openMic;

    private final String meetingServer;

    public AnonymousJoinConfInfoState(String confId, String nickName, boolean openCam, boolean openMic,
            String meetingServer) {
        this.confId = confId;
        this.nickName = nickName;
        this.openCam = openCam;
        this.openMic = openMic;
        this.meetingServer = meetingServer;
    }

    public String getConfId() {
        return confId;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isOpenCam() {
        return openCam;
    }

    public boolean isOpenMic() {
        return openMic;
    }

    public String getMeetingServer() {
        return meetingServer;
    }
}
