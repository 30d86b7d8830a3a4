/*
 * Holds one conference participant's attributes as a mutable bean of int codes and string
 * identifiers. Three enum-typed inputs (HwmParticipantStatus, HwmConfRole,
 * HwmParticipantCameraState) are stored only as the int returned by their getIndex. This
 * conversion happens in both the full constructor and their setters, so the matching getters
 * return ints rather than enums. The default constructor leaves every int at 0 and every string at
 * null; nothing here validates or range-checks values.
 */
package com.huawei.conflogic;

public class HwmParticipantInfo
{
    private int isSelf;
    
    private String participantId;
    
    private int isBroadcast;
    
    private int participantMode;
    
    private String number;
    
    private int handState;
    
    private int state;
    
    private int role;
    
    private int joinTime;
    
    private int isDeaf;
    
    private int mediaType;
    
    private int isAnonymous;
    
    private int isMute;
    
    private String name;
    
    private int userId;
    
    private int clientDeviceType;
    
    private int cameraState;
    
    private String orgId;
    
    private String accountId;
    
    private int share;
    
    private String thirdAccount;
    
    public HwmParticipantInfo()
    {
    }
    
    /**
     * The parameter order differs from the field order: orgId and accountId come first and
     * cd_state sits near the end. Most parameters are adjacent ints, so swapping two positions
     * still compiles and silently stores the wrong attribute; positional callers must follow this
     * list, not the field declarations.
     */
    public HwmParticipantInfo(String orgId, String accountId, int isSelf,
            String participantId, int isBroadcast, int participantMode,
            String number, int handState, HwmParticipantStatus state,
            HwmConfRole role, int join_time, int is_deaf, int media_type,
            int is_anonymous, int is_mute, String name, int user_id,
            int client_device_type, HwmParticipantCameraState cd_state, int share, String thirdAccount)
    {
        this.isSelf = isSelf;
        this.participantId = participantId;
        this.isBroadcast = isBroadcast;
        this.participantMode = participantMode;
        this.number = number;
        this.handState = handState;
        // state, role and cd_state must be non-null, since getIndex is called on each of them; a
        // null argument throws NullPointerException before the object is complete.
        this.state = state.getIndex();
        this.role = role.getIndex();
        this.joinTime = join_time;
        this.isDeaf = is_deaf;
        this.mediaType = media_type;
        this.isAnonymous = is_anonymous;
        this.isMute = is_mute;
        this.name = name;
        this.userId = user_id;
        this.clientDeviceType = client_device_type;
        this.orgId = orgId;
        this.accountId = accountId;
        this.cameraState = cd_state.getIndex();
        this.share = share;
        this.thirdAccount = thirdAccount;
    }
    
    public void setIsSelf(int is_self)
    {
        this.isSelf = is_self;
    }
    
    public void setParticipantId(String participantId)
    {
        this.participantId = participantId;
    }
    
    public void setIsBroadcast(int isBroadcasts)
    {
        this.isBroadcast = isBroadcasts;
    }
    
    public void setParticipantMode(int mode)
    {
        this.participantMode = mode;
    }
    
    public void setNumber(String number)
    {
        this.number = number;
    }
    
    public void setHandState(int handstate)
    {
        this.handState = handstate;
    }
    
    /**
     * Only the index is kept, so the enum instance cannot be recovered from this object, and a
     * null argument throws here.
     */
    public void setState(HwmParticipantStatus state)
    {
        this.state = state.getIndex();
    }
    
    public void setRole(HwmConfRole role)
    {
        this.role = role.getIndex();
    }
    
    public void setJoinTime(int time)
    {
        this.joinTime = time;
    }
    
    public void setIsDeaf(int is_deaf)
    {
        this.isDeaf = is_deaf;
    }
  
    public void setMediaType(int media_type)
    {
        this.mediaType = media_type;
    }

    public void setIsMute(int is_mute)
    {
        this.isMute = is_mute;
    }

    public void setName(String is_name)
    {
        this.name = is_name;
    }

    public void setUserId(int user_ID)
    {
        this.userId = user_ID;
    }

    public void setClientDeviceType(int clients)
    {
        this.clientDeviceType = clients;
    }

    public void setOrgId(String orgid)
    {
        this.orgId = orgid;
    }

    public void setShare(int shares)
    {
        this.share = shares;
    }
    
    /**
     * Same conversion as setState: only the index of cdState is stored and cdState must not be
     * null.
     */
    public void setCameraState(HwmParticipantCameraState cdState)
    {
        this.cameraState = cdState.getIndex();
    }

    public void setAccountId(String acci)
    {
        this.accountId = acci;
    }

    public void setThirdAccount(String thirdAccount)
    {
        this.thirdAccount = thirdAccount;
    }

    public int getIsSelf()
    {
        return this.isSelf;
    }
    
    public String getParticipantId()
    {
        return this.participantId;
    }
    
    public int getIsBroadcast()
    {
        return this.isBroadcast;
    }

    public int getParticipantMode()
    {
        return this.participantMode;
    }

    public String getNumber()
    {
        return this.number;
    }

    public int getHandState()
    {
        return this.handState;
    }

    /**
     * Returns the stored index, not an HwmParticipantStatus, so callers compare against getIndex
     * values.
     */
    public int getState()
    {
        return this.state;
    }

    /**
     * Returns the HwmConfRole index stored by the constructor or setRole.
     */
    public int getRole()
    {
        return this.role;
    }

    public int getJoinTime()
    {
        return this.joinTime;
    }

    public int getIsDeaf()
    {
        return this.isDeaf;
    }

    public int getMediaType()
    {
        return this.mediaType;
    }

    public int getIsAnonymous()
    {
        return this.isAnonymous;
    }

    public int getIsMute()
    {
        return this.isMute;
    }

    public String getName()
    {
        return this.name;
    }

    public int getUserId()
    {
        return this.userId;
    }
    
    public int getClientDeviceType()
    {
        return this.clientDeviceType;
    }

    /**
     * Returns the HwmParticipantCameraState index, or 0 if nothing was set after the default
     * constructor.
     */
    public int getCameraState()
    {
        return cameraState;
    }

    public void setIsAnonymous(int is_anonymous)
    {
        this.isAnonymous = is_anonymous;
    }

    public String getOrgId()
    {
        return orgId;
    }

    public String getAccountId()
    {
        return accountId;
    }

    public int getShare()
    {
        return share;
    }

    public String getThirdAccount()
    {
        return thirdAccount;
    }

}
