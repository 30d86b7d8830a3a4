/*
 * A plain holder whose setters return the object itself, so a call can be described in one chained
 * expression. Every field starts out null or false. Nothing here checks which of the callee fields
 * is filled, or whether more than one is.
 */
package com.huawei.cloudlink.openapi.api.param;

/**
 * Whom to call and how: number or account, third-party account, nickname, video or voice.
 */
public class CallParam {
    private String number;
    private String calleeUuid;
    private String thirdAccountId;
    private String nickName;
    /**
     * Left false unless setVideo(true) is called, so an unset call is a voice call.
     */
    private boolean video;

    public String getNumber() {
        return number;
    }

    public CallParam setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getCalleeUuid() {
        return calleeUuid;
    }

    public CallParam setCalleeUuid(String calleeUuid) {
        this.calleeUuid = calleeUuid;
        return this;
    }

    public String getThirdAccountId() {
        return thirdAccountId;
    }

    public CallParam setThirdAccountId(String thirdAccountId) {
        this.thirdAccountId = thirdAccountId;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public CallParam setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public boolean isVideo() {
        return video;
    }

    public CallParam setVideo(boolean video) {
        this.video = video;
        return this;
    }
}
