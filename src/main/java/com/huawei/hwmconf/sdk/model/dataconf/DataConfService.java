/*
 * Connects the app to a native data-conference engine: startJoinDataConf turns call parameters
 * into DataconfParams, and a background thread then initialises the SDK, picks the server address,
 * builds a ConfInstance and joins it. Engine events arrive in confMsgNotify, which gives each one
 * first to handleShare (screen frames, key frames, sharing state, whiteboard documents and pages)
 * and passes anything it does not consume to handleControl (join, leave, reconnect, component,
 * user and token messages). Outcomes go out through the DataConfCallback and the DataConfManager
 * singleton. The join, leave, rejoin and event paths share the conf instance, the token, sharer,
 * share-type and port-status fields, and the many start and received flags. leaveConf releases the
 * instance, exits the SDK and clears that state so a later join can start fresh.
 */
package com.huawei.hwmconf.sdk.model.dataconf;

import android.content.res.Resources;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LongSparseArray;

import com.huawei.conflogic.HwmConfBigParamInfo;
import com.huawei.hwmconf.sdk.ConfConfig;
import com.huawei.hwmconf.sdk.constant.DataConfConstant;
import com.huawei.hwmconf.sdk.model.dataconf.entity.ComponentStatusUpdateNotifyMsg;
import com.huawei.hwmconf.sdk.model.dataconf.entity.MeetingCommonParam;
import com.huawei.hwmconf.sdk.model.dataconf.entity.NewConfMsg;
import com.huawei.hwmconf.sdk.model.dataconf.entity.UpdateParamNotifyMsg;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.model.share.ScreenShareManager;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.meeting.ConfExtendAsChannelMsg;
import com.huawei.meeting.ConfExtendAsParamMsg;
import com.huawei.meeting.ConfExtendAsSessionMsg;
import com.huawei.meeting.ConfExtendComLoadMsg;
import com.huawei.meeting.ConfExtendDsDocInfoMsg;
import com.huawei.meeting.ConfExtendMsg;
import com.huawei.meeting.ConfExtendParamMsg;
import com.huawei.meeting.ConfExtendTokenMsg;
import com.huawei.meeting.ConfExtendUserInfoMsg;
import com.huawei.meeting.ConfInfo;
import com.huawei.meeting.ConfInstance;
import com.huawei.meeting.ConfMsg;
import com.huawei.meeting.Conference;
import com.huawei.meeting.IConferenceUI;
import com.huawei.meeting.OnLogPrintUIListener;
import com.huawei.meeting.PhoneConfigInfo;
import com.huawei.meeting.TupLogUtil;

import evvovex.object.DataconfParams;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataConfService implements IConferenceUI, OnLogPrintUIListener {
    private static final String TAG = "DataConfService";

    /**
     * Parameter name used in both directions: outgoing component-status XML is sent under it by
     * notifyWebClientSwitchTab, and parseUpdateParamMsg only parses incoming updates that carry
     * it.
     */
    private static final String UC_COMPONENT_STATUS_UPDATE = "uc_component_status_update";

    /**
     * When a sharing-session message has this nValue1 and a session user id of 0, handleShare
     * reports the desktop share as stopped.
     */
    private static final int AS_SESSION_OWNER = 1;

    /**
     * Token messages are processed only when their userType equals this value or their user id is
     * -3; every other token message is dropped.
     */
    private static final int DATA_USER = 0;

    /**
     * Receives every notification. handleShare and handleControl both return early when it is
     * null, so all engine messages are ignored in that case.
     */
    private DataConfCallback confNotification;

    /**
     * Native conference instance. It is null before newConf and again after leaveDataConf, and
     * joinDataConf refuses to start a second join while it is non-null.
     */
    private ConfInstance conf;

    /**
     * Parameters stored by startJoinDataConf and read by joinDataConf, requestBestServer and
     * requestBestMSServer. clearData does not reset it, so rejoinConf reuses the same values.
     */
    private DataconfParams confURLData;

    /**
     * Built by joinInConference and passed through confJoin. newConf, loadComponent and
     * handRegAndInitAnno read it; clearData clears it and sets it to null.
     */
    private NewConfMsg newConfMsg;

    /**
     * Engine id of the user whose share is shown, or 0 when none is recorded.
     * notifyShareMemberChanged sets it, and offline and leave messages compare against it to end
     * that user's share.
     */
    private long bSharingUserId;

    /**
     * Id this client gives the engine: the URL user id plus 65536, so "12" becomes 65548 and an
     * unparsable id becomes 65536. Token and whiteboard-document messages compare against it to
     * recognise this client's own actions.
     */
    private long myUserID;

    /**
     * Makes the annotation registration in handRegAndInitAnno run only once per session;
     * newDataConf sets it back to false.
     */
    private boolean annoAsInit = false;

    /**
     * Chooses the server addressing in newConf. With 0 or 2 the first MCU address is used
     * directly; with 1 the SBC address is used and the MCU address becomes the inner address.
     * Value 2 also sends the IP list, adds 2 to the join option and stops the stg net on leave.
     * requestBestServer sets 1.
     */
    private int dataConfPingType;

    /**
     * Set by a successful asAttach and cleared on aux-token release, so a repeated owner message
     * does not attach twice and a repeated release does not detach twice.
     */
    private boolean isAsAttached = false;

    /**
     * Incremented on each aux-token grant. The delayed stop in startStopBfcp compares it with
     * oldBaseTime to detect a new grant made during the delay.
     */
    private int baseTime;

    /**
     * Snapshot of baseTime taken when a delayed stop is requested; the timer task compares the
     * two.
     */
    private int oldBaseTime;

    /**
     * True while a 500 ms stop timer is pending; further stop requests in that window only refresh
     * oldBaseTime.
     */
    private boolean isStopping;

    /**
     * Set when the first aux frame is decoded. Only then does an aux-token release schedule the
     * delayed stop.
     */
    private boolean isDecodeSuccess;

    /**
     * Cleared by resetDocMark whenever desktop or whiteboard viewing takes over.
     */
    private boolean isShareDocStart;

    /**
     * True when the latest sharing-state message carried action 512. Once the first key frame
     * arrives, the annotation is announced as on.
     */
    private boolean isAnnotStart;

    /**
     * Set by sharing states 1 and 2. Together with isRecvKeyFrame it decides whether screen data
     * goes to onDesktopDataRecv.
     */
    private boolean isShareDesktopStart;

    /**
     * Holds the callback's answer to the first key frame; while it is false, every later key frame
     * asks the callback again.
     */
    private boolean isRecvKeyFrame;

    /**
     * Holds the callback's answer when whiteboard drawing starts; it is asked again until it
     * returns true.
     */
    private boolean isRecvWBStart;

    /**
     * Whiteboard document created by this client, or 0 when there is none. It is deleted when a
     * new own document replaces it and when the conference is left.
     */
    private long mCurrentDocID;

    /**
     * Counts screen data frames so that only every hundredth frame is logged.
     */
    private long mFrameCount;

    /**
     * Set through setPageSize. newWBPage puts the larger of the two sizes first, so portrait and
     * landscape give the same page.
     */
    private int pageWidth;

    private int pageHeight;

    /**
     * -1 means no token, 0 aux, 1 desktop and 2 whiteboard, following the token messages.
     * Whiteboard draw data is handled only while it is 2.
     */
    private int currentTokenType;

    /**
     * Copied from the conference parameters and sent with maxBitRate through asSetDataCapability.
     */
    private int encodeVerType;

    private int maxBitRate;

    /**
     * Copied from the conference parameters. A value of 5 selects the other join option in
     * joinInConference, and setDataCodecVersion sends it to the engine.
     */
    private int mDataCodecVersion;

    /**
     * Call id from the conference parameters. It goes into ConfInfo and is reported through the
     * asAttach callback.
     */
    private int mCallId;

    /**
     * Member details keyed by engine user id, added on enter and removed on leave.
     * notifyShareMemberChanged reports the sharer only if the sharer's entry is here.
     */
    private LongSparseArray<Object> memberInfoList;

    private boolean isAsComponentLoaded;

    private boolean isWbComponentLoaded;

    /**
     * Filled by requestBestServer when there is a single SBC address. newConf sends it once as XML
     * user info and then empties it.
     */
    private String mBindNumber;

    private ExecutorService mConfInOutThreadPool;

    /**
     * Signal port state. Disconnect and reconnect messages with status 0 change it, and status 1
     * changes mMediaStatus.
     */
    private DataConfConstant.PORT_CONNECT_STATUS mSignalStatus;

    private DataConfConstant.PORT_CONNECT_STATUS mMediaStatus;

    /**
     * Current share component: 2 by default and for desktop, 512 for whiteboard, or any component
     * reported in a status update. It decides which port losses count as a disconnect.
     */
    private int mShareType;

    /**
     * Kind of disconnect last reported, TYPE_AS or TYPE_WB. handleDataConfConnect uses it to
     * decide whether to announce a reconnect.
     */
    private DataConfConstant.DISCONNECT_NOTIFY_TYPE mNotifyType;

    /**
     * Makes confInitSDK run only once until leaveDataConf calls exitSDK and clears it.
     */
    private boolean isConfSDKinited;

    /**
     * Set when this client's own whiteboard document is registered; resetWhiteBoardMark clears it.
     */
    private boolean isStartWhiteBoardShare;

    /**
     * Both ports start as connected. clearData marks them disconnected after a leave, and a
     * successful join message marks them connected again.
     */
    public DataConfService(DataConfCallback dataConfNotification) {
        this.isAsComponentLoaded = false;
        this.isWbComponentLoaded = false;
        this.mFrameCount = 0;
        this.mBindNumber = "";
        this.mConfInOutThreadPool = Executors.newCachedThreadPool();
        this.mSignalStatus = DataConfConstant.PORT_CONNECT_STATUS.PORT_CONNECT;
        this.mMediaStatus = DataConfConstant.PORT_CONNECT_STATUS.PORT_CONNECT;
        this.mShareType = 2;
        this.mNotifyType = DataConfConstant.DISCONNECT_NOTIFY_TYPE.TYPE_NULL;
        this.newConfMsg = null;
        this.myUserID = 0L;
        this.mCurrentDocID = 0L;
        this.pageWidth = 0;
        this.pageHeight = 0;
        this.isConfSDKinited = false;
        this.currentTokenType = -1;
        this.memberInfoList = new LongSparseArray<>();
        HCLog.i(TAG, "set ConferenceDataNotification start");
        this.confNotification = dataConfNotification;
    }

    /**
     * Info and debug lines from the engine log listener are dropped; only warnings and errors
     * reach HCLog.
     */
    @Override
    public void i(String module, String message) {
    }

    @Override
    public void d(String module, String message) {
    }

    @Override
    public void w(String module, String message) {
        HCLog.w(TAG, "callback log " + module + " : " + message);
    }

    @Override
    public void e(String module, String message) {
        HCLog.e(TAG, "callback log " + module + " : " + message);
    }

    /**
     * Runs synchronously on the calling thread. Within this class it is called from
     * joinInConference on the join worker, and the stored message must be set before newDataConf
     * reads it.
     */
    public void confJoin(NewConfMsg newConfMsg) {
        this.newConfMsg = newConfMsg;
        newDataConf();
    }

    /**
     * Moves the teardown to a Foundation thread. doLeaveConf is synchronized, so it waits for any
     * running join or event handling to finish.
     */
    public void leaveConf() {
        HCLog.i(TAG, "leaveOrEndConf begin.");
        Foundation.getThreadHandle().start(() -> doLeaveConf());
    }

    /**
     * Builds ConfInfo from the stored message, creates the instance, and registers this object for
     * engine events before calling confNew. Returns 0 on success and -1 when data is missing, no
     * server address can be split, or confNew fails; on that failure it also reports the failure
     * and schedules a leave.
     */
    private int newConf() {
        HCLog.i(TAG, "new conf msg:" + newConfMsg);
        if (newConfMsg == null || newConfMsg.getConfUriData() == null) {
            HCLog.i(TAG, "newConf false, null == newConfMsg or null == newConfMsg.getConfUriData()");
            return -1;
        }
        DataconfParams confUrl = newConfMsg.getConfUriData();
        conf = new ConfInstance();
        conf.setConfUI(this);
        ConfInfo cinfo = new ConfInfo();
        cinfo.setConfId(StringUtil.stringToInt(confUrl.getConfId(), 0));
        cinfo.setConfKey(confUrl.getCryptKey());
        cinfo.setConfOption(newConfMsg.getOption());
        cinfo.setHostKey(confUrl.getHostKey());
        // The parsed id is shifted by 65536; a non-numeric id falls back to 0, which gives 65536.
        long userId = StringUtil.stringToInt(confUrl.getUserId(), 0) + 65536;
        cinfo.setUserId(userId);
        myUserID = userId;
        cinfo.setUserName(confUrl.getUserName());
        // Bind number "123" gives 43 bytes of XML plus the terminator, so UserInfoLen is 44.
        if (!StringUtil.isEmpty(mBindNumber)) {
            byte[] userInfo = ("<UserInfo><BindNum>" + mBindNumber + "</BindNum></UserInfo>").getBytes(StandardCharsets.UTF_8);
            // native side expects a NUL-terminated buffer
            byte[] newInfo = new byte[userInfo.length + 1];
            System.arraycopy(userInfo, 0, newInfo, 0, userInfo.length);
            newInfo[userInfo.length] = 0;
            cinfo.setUserInfoLen(newInfo.length);
            cinfo.setUserInfo(newInfo);
            HCLog.i(TAG, "UserInfoLen: " + newInfo.length);
            // Emptied so that a later rejoin sends the bind number only if requestBestServer
            // provides it again.
            mBindNumber = "";
        }
        String serverIp = confUrl.getServerIp();
        HCLog.i(TAG, "serverIp is: " + serverIp);
        // Only the first of the split addresses is used; a null split aborts before the instance
        // is configured further.
        String[] serverIpArray = StringUtil.splitString(serverIp);
        if (serverIpArray == null) {
            HCLog.i(TAG, "mcuServerIp is null.");
            return -1;
        }
        String mcuServerIp = serverIpArray[0];
        HCLog.i(TAG, "dataConfPingType is: " + dataConfPingType + "mcuServerIp is: " + mcuServerIp);
        // For any ping type other than 0, 1 or 2, neither server address is set.
        if (0 == dataConfPingType || 2 == dataConfPingType) {
            cinfo.setSvrIp(mcuServerIp);
            cinfo.setSvrinterIp("");
        } else if (1 == dataConfPingType) {
            cinfo.setSvrIp(confUrl.getSbcServerAddress());
            cinfo.setSvrinterIp(mcuServerIp);
            HCLog.i(TAG, "sbcServerIp is: " + cinfo.getSvrIp() + "cinfo server interip is: " + cinfo.getSvrinterIp());
        }
        cinfo.setConfTitle(confUrl.getConfName());
        cinfo.setSiteId(confUrl.getSiteId());
        cinfo.setSiteUrl(confUrl.getSiteUrl());
        cinfo.setUserUri(confUrl.getUserUri());
        cinfo.setM(confUrl.getM());
        cinfo.setT(confUrl.getT());
        HCLog.i(TAG, "newConf set call id: " + mCallId);
        cinfo.setCallId(mCallId);
        boolean newConfRet = confNew(cinfo);
        // Capabilities are set as soon as the instance exists, even when confNew failed.
        setDataCapability();
        if (2 == dataConfPingType) {
            int setStgAddrRet = conf.setServerIpList((mcuServerIp));
            HCLog.i(TAG, "setServerIpList result:" + setStgAddrRet);
        }
        // On failure the asynchronous leave releases the instance that was just created, because
        // conf is already non-null.
        if (!newConfRet) {
            joinConfFail();
            leaveConf();
            HCLog.i(TAG, "confNew false, releaseConf.");
            return -1;
        }
        // Starts the new session with all timing, decode, component and share flags cleared.
        resetAllMark();
        return 0;
    }

    private void heartBeat() {
        if (null != conf) {
            conf.confHeartBeat();
        }
    }

    /**
     * Final step of leaveDataConf. Both ports stay marked disconnected until a successful join
     * message sets them connected again.
     */
    private void clearData() {
        setCurrentTokenType(-1);
        resetAllMark();
        if (null != newConfMsg) {
            newConfMsg.clear();
            newConfMsg = null;
        }
        mShareType = 2;
        mNotifyType = DataConfConstant.DISCONNECT_NOTIFY_TYPE.TYPE_NULL;
        mSignalStatus = DataConfConstant.PORT_CONNECT_STATUS.PORT_DISCONNECT;
        mMediaStatus = DataConfConstant.PORT_CONNECT_STATUS.PORT_DISCONNECT;
    }

    /**
     * setAsComponentLoaded(false) sends no callback, because only a true value notifies.
     */
    private void resetAllMark() {
        baseTime = 0;
        isStopping = false;
        isDecodeSuccess = false;
        setAsComponentLoaded(false);
        resetDataMark();
        isAsAttached = false;
    }

    /**
     * Clears the desktop-share flags and the frame counter, so the next key frame has to be
     * accepted by the callback again.
     */
    private void resetDesktopMark() {
        HCLog.i(TAG, "enter resetDesktopMark");
        isShareDesktopStart = false;
        isRecvKeyFrame = false;
        isAnnotStart = false;
        mFrameCount = 0;
    }

    /**
     * Clears the whiteboard document and flags without deleting the document in the engine.
     */
    private void resetWhiteBoardMark() {
        HCLog.i(TAG, "enter resetWhiteBoardMark");
        isRecvWBStart = false;
        mCurrentDocID = 0;
        isWbComponentLoaded = false;
        isStartWhiteBoardShare = false;
    }

    private void resetDocMark() {
        HCLog.i(TAG, "enter resetDocMark");
        isShareDocStart = false;
    }

    /**
     * Resets the whiteboard, desktop and document flags, in that order.
     */
    private void resetDataMark() {
        HCLog.i(TAG, "enter resetDataMark");
        resetWhiteBoardMark();
        resetDesktopMark();
        resetDocMark();
    }

    /**
     * Synchronized on this object, like doJoinConf, doLeaveConf and rejoinConf, so engine events
     * never interleave with a join or leave on another thread.
     */
    @Override
    public synchronized void confMsgNotify(ConfMsg confMsg, ConfExtendMsg confExtendMsg) {
        if (null == confMsg) {
            HCLog.i(TAG, "msg is null.");
            return;
        }
        // handleShare returns true for every type it consumes, even when it does nothing with it;
        // only the remaining types reach handleControl.
        boolean isShareMsg = handleShare(confMsg,confExtendMsg);
        if (isShareMsg) {
            return;
        }
        handleControl(confMsg,confExtendMsg);
    }

    /**
     * Returns false for unknown types and when there is no callback; in the second case
     * handleControl drops the message too.
     */
    private boolean handleShare(ConfMsg confMsg, ConfExtendMsg confExtendMsg) {
        if (null == confNotification) {
            HCLog.i(TAG, "confNotification is null, return");
            return false;
        }
        switch (confMsg.getMsgType()) {
            case 2111: // COMPT_MSG_AS_ON_SCREEN_DATA
                // Logs frame 0, 100, 200 and so on, before the counter is incremented.
                if ((mFrameCount % 100) == 0) {
                    HCLog.i(TAG, "recv COMPT_MSG_AS_ON_SCREEN_DATA isShareDesktopStart: " + isShareDesktopStart + " isRecvKeyFrame: " + isRecvKeyFrame + " mFrameCount: " + mFrameCount);
                }
                mFrameCount ++;
                // While the local screen is being shared, incoming frames only refresh the
                // annotation overlay; remote desktop frames are forwarded only after both the
                // sharing state and the first accepted key frame.
                if (ScreenShareManager.getInstance().isScreenSharing()) {
                    confNotification.updateAnnotationDrawingView();
                } else if (isShareDesktopStart && isRecvKeyFrame) {
                    confNotification.onDesktopDataRecv();
                }
                break;
            case 2115: // COMPT_MSG_AS_ON_SCREEN_KEYFRAME
                // Only the first accepted key frame does any work. After it, document and
                // whiteboard flags are cleared, a pending annotation is announced and stopBfcp is
                // called.
                if (!isRecvKeyFrame) {
                    HCLog.i(TAG, "recv COMPT_MSG_AS_ON_SCREEN_KEYFRAME");
                    isRecvKeyFrame = confNotification.onStartShareDesktop();
                    if (isRecvKeyFrame) {
                        resetDocMark();
                        resetWhiteBoardMark();
                        if (isAnnotStart) {
                            notifyAnnotStateChange(2, 1);
                        }
                        stopBfcp();
                    }
                }
                break;
            case 2205:
            case 2210:
                // consumed here without further handling
                break;
            case 2122: // COMPT_MSG_AS_ON_SHARING_SESSION
                HCLog.i(TAG, "COMPT_MSG_AS_ON_SHARING_SESSION: " + confMsg.toString());
                // The cast assumes the extend message is a ConfExtendAsSessionMsg whenever it is
                // non-null.
                if (confMsg.getnValue1() == AS_SESSION_OWNER && confExtendMsg != null && ((ConfExtendAsSessionMsg) confExtendMsg).getUserid() == 0) {
                    confNotification.onStopShareDesktop();
                }
                break;
            case 2121: // COMPT_MSG_AS_ON_SHARING_STATE
                // If the extend message is some other type, action stays 0, and handleShareState
                // then treats annotation as off.
                long action = 0;
                if (confExtendMsg instanceof ConfExtendAsChannelMsg) {
                    action = ((ConfExtendAsChannelMsg) confExtendMsg).getAction();
                }
                HCLog.i(TAG, "COMPT_MSG_AS_ON_SHARING_STATE: " + confMsg.toString() + " action: " + action);
                // nValue1 is the share mode and nValue2 the share state.
                handleShareState(confMsg.getnValue1(), (int) confMsg.getnValue2(), action);
                break;
            case 2801: // COMPT_MSG_WB_ON_DOC_NEW
                HCLog.i(TAG, "COMPT_MSG_WB_ON_DOC_NEW docID: " + confMsg.getnValue1());
                if (!(confExtendMsg instanceof ConfExtendDsDocInfoMsg)) {
                    HCLog.e(TAG, "COMPT_MSG_WB_ON_DOC_NEW: confExtendMsg is not a instance of ConfExtendDsDocInfoMsg");
                    break;
                }
                ConfExtendDsDocInfoMsg docNewMsg = (ConfExtendDsDocInfoMsg) confExtendMsg;
                long userId = docNewMsg.getUserId();
                long docId = docNewMsg.getDocId();
                HCLog.i(TAG, "COMPT_MSG_WB_ON_DOC_NEW : userId: " + userId + " myUserID: " + myUserID + " docId = " + docId);
                // Documents from other users are ignored. For this client's own document, any
                // previous one is deleted, the new one is made current with sync 1, a page is
                // added, the web client is told to switch to tab 512 and the callback sees state
                // 1.
                if (userId == myUserID) {
                    if (0 != mCurrentDocID) {
                        conf.wbDelDoc(mCurrentDocID);
                    }
                    mCurrentDocID = docId;
                    setWBCurrentDoc(mCurrentDocID, 1);
                    newWBPage(mCurrentDocID);
                    notifyWebClientSwitchTab(512,userId,docId);
                    confNotification.onWhiteBoardStateChange(1);
                    isStartWhiteBoardShare = true;
                }
                break;
            case 2803: // COMPT_MSG_WB_ON_PAGE_NEW
                HCLog.i(TAG, "COMPT_MSG_WB_ON_PAGE_NEW docId: " + confMsg.getnValue1() + " pageId: " + confMsg.getnValue2() + " myUserID: " + myUserID);
                // Only pages of the current own document are selected, synced and given background
                // -1.
                if (mCurrentDocID == confMsg.getnValue1()) {
                    setWBCurrentPage(confMsg.getnValue1(), (int) confMsg.getnValue2(), 1);
                    setWBPageBgColor(confMsg.getnValue1(), (int)confMsg.getnValue2(), -1, 1);
                }
                break;
            case 2805: // COMPT_MSG_WB_ON_CURRENT_PAGE_IND
                HCLog.i(TAG, "COMPT_MSG_WB_ON_CURRENT_PAGE_IND DocId: " + confMsg.getnValue1() + " pageId: " + confMsg.getnValue2());
                // A document id of 0 is ignored. Otherwise the page is selected without the sync
                // flag and its size is requested; the answer comes back as message 2832.
                if (confMsg.getnValue1() != 0) {
                    setWBCurrentPage(confMsg.getnValue1(), (int)confMsg.getnValue2());
                    getPageInfo(confMsg.getnValue1(),(int)confMsg.getnValue2());
                }
                break;
            case 2808: // COMPT_MSG_WB_ON_DRAW_DATA_NOTIFY
                HCLog.i(TAG, "COMPT_MSG_WB_ON_DRAW_DATA_NOTIFY " + confMsg.toString() + " isRecvWBStart: " + isRecvWBStart + " currentTokenType: " + getCurrentTokenType());
                // A page count of zero or less ends the whiteboard share, whatever the token;
                // positive counts are handled only while the whiteboard token (2) is held.
                if ((int)confMsg.getnValue2() <= 0) {
                    HCLog.i(TAG, "stop wb doc share");
                    notifyStopWhiteBoard();
                    notifyAnnotStateChange(512, 0);
                } else if (getCurrentTokenType() != 2) {
                    HCLog.w(TAG, "currentTokenType not WB_SHARE_TOKEN");
                } else {
                    if (!isRecvWBStart) {
                        isRecvWBStart = confNotification.onStartRecvWhiteBoard();
                        if (isRecvWBStart) {
                            resetDocMark();
                            notifyAnnotStateChange(512, 1);
                        }
                    }
                    confNotification.onWhiteBoardChange();
                }
                break;
            case 2832: // COMPT_MSG_WB_ANDROID_GETPAGEINFO
                HCLog.i(TAG, "COMPT_MSG_WB_ANDROID_GETPAGEINFO width: " + confMsg.getnValue1() + " height: " + confMsg.getnValue2());
                // nValue1 is the width and nValue2 the height.
                confNotification.onPageSizeChange(confMsg.getnValue1(), (int) confMsg.getnValue2());
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Each engine wrapper below returns false, -1 or nothing when conf is null, and otherwise
     * returns the engine's result, with 0 meaning success.
     */
    private boolean confNew(ConfInfo cinfo) {
        if (null == conf || null == cinfo) {
            HCLog.e(TAG, "confNew conf or confInfo is null ");
            return false;
        }
        HCLog.i(TAG, "call confNew Thread: " + Process.myTid());
        boolean nRet = conf.confNew(cinfo);
        HCLog.i(TAG, "confNew  nRet is: " + nRet);
        return nRet;
    }

    /**
     * newDataConf treats any nonzero result as a failed join; the final outcome arrives later as
     * message 1001.
     */
    private int confJoin() {
        if (null == conf) {
            HCLog.e(TAG, "confJoin conf is null ");
            return -1;
        }
        HCLog.i(TAG, "call confJoin Thread: " + Process.myTid());
        int nRet = conf.confJoin();
        HCLog.i(TAG, "confJoin  nRet is: " + nRet);
        return nRet;
    }

    /**
     * leaveDataConf calls confLeave and then this method, before dropping the reference.
     */
    private void confRelease() {
        HCLog.i(TAG, "call confRelease Thread: " + Process.myTid());
        if (null == conf) {
            HCLog.e(TAG, "confRelease conf is null ");
            return;
        }
        conf.confRelease();
        HCLog.i(TAG, "call confRelease end ");
    }

    private void confLeave() {
        HCLog.i(TAG, "call confLeave Thread: " + Process.myTid());
        if (null == conf) {
            HCLog.e(TAG, "confLeave conf is null ");
            return;
        }
        conf.confLeave();
        HCLog.i(TAG, "call confLeave end ");
    }

    private boolean setDSCurrentPage(int docId, int pageId) {
        if (null == conf) {
            HCLog.e(TAG, "setDSCurrentPage conf is null ");
            return false;
        }
        int nRet = conf.dsSetCurrentPage(docId, pageId);
        HCLog.i(TAG, "nRet is: " + nRet);
        return nRet == 0;
    }

    /**
     * Selects page 0 of the document, with the given sync flag.
     */
    private boolean setWBCurrentDoc(long docId, int isSyn) {
        if (null == conf) {
            HCLog.e(TAG, "setWBCurrentDoc conf is null ");
            return false;
        }
        HCLog.i(TAG, "setWBCurrentDoc docId: " + docId + " isSyn: " + isSyn);
        int nRet = conf.wbSetCurrentPage(docId, 0,isSyn);
        HCLog.i(TAG, "nRet is: " + nRet);
        return nRet == 0;
    }

    /**
     * Overload without the sync flag, used for pages announced by the engine; the three-argument
     * form below passes the flag through.
     */
    private boolean setWBCurrentPage(int docId, int pageId) {
        if (null == conf) {
            HCLog.e(TAG, "setWBCurrentPage conf is null ");
            return false;
        }
        HCLog.i(TAG, "setWBCurrentPage docId: " + docId + " pageId: " + pageId);
        int nRet = conf.wbSetCurrentPage(docId, pageId);
        HCLog.i(TAG, "nRet is: " + nRet);
        return nRet == 0;
    }

    private boolean setWBCurrentPage(long docId, int pageId,int isSyn) {
        if (null == conf) {
            HCLog.e(TAG, "setWBCurrentPage conf is null ");
            return false;
        }
        HCLog.i(TAG, "setWBCurrentPage docId: " + docId + " pageId: " + pageId + " isSyn: " + isSyn);
        int ret = conf.wbSetCurrentPage(docId, pageId,isSyn);
        return ret == 0;
    }

    private boolean setWBPageBgColor(long docId, int pageId, int color,int isSyn) {
        if (null == conf) {
            HCLog.e(TAG, "setWBPageBgColor conf is null ");
            return false;
        }
        HCLog.i(TAG, "setWBPageBgColor docId: " + docId + " pageId: " + pageId + " isSyn: " + isSyn);
        int ret = conf.wbSetPageBgcolor(docId,pageId,color,isSyn);
        return ret == 0;
    }

    /**
     * handleShareState calls this with 255 whenever desktop sharing starts or is viewed.
     */
    private void setASBgColor(int color) {
        if (null == conf) {
            HCLog.e(TAG, "setWBPageBgColor conf is null ");
            return;
        }
        HCLog.i(TAG, "enter setASBgColor color: " + color);
        conf.asSetBgColor(color);
    }

    /**
     * The page size arrives asynchronously as message 2832 and is passed to onPageSizeChange.
     */
    private boolean getPageInfo(long docId,int pageId) {
        if (null == conf) {
            HCLog.e(TAG, "getPageInfo conf is null ");
            return false;
        }
        HCLog.i(TAG, "getPageInfo docId: " + docId + " pageId: " + pageId);
        return conf.wbGetPageInfo(docId,pageId) == 0;
    }

    /**
     * Requests token type 2 with operation 1, narrowing myUserID to int. mShareType becomes 512
     * even if the request fails, so disconnect handling follows the whiteboard rules from then on.
     */
    public boolean requestWhiteBoardToken() {
        HCLog.i(TAG, "enter requestScreenShareToken ");
        boolean ret = operateConfToken((int) myUserID, 1, 2);
        mShareType = 512;
        return ret;
    }

    /**
     * Operation 1 requests and operation 0 releases token type 1.
     */
    public boolean requestScreenShareToken() {
        HCLog.i(TAG, "enter requestScreenShareToken ");
        return operateConfToken((int) myUserID, 1, 1);
    }

    public boolean releaseScreenShareToken() {
        HCLog.i(TAG, "enter releaseScreenShareToken ");
        return operateConfToken((int) myUserID, 0, 1);
    }

    /**
     * The engine reports the new document as message 2801, and handleShare then makes it
     * mCurrentDocID.
     */
    private void newWBDoc() {
        if (null == conf) {
            HCLog.w(TAG, "newWBDoc conf is null ");
            return;
        }
        HCLog.i(TAG, "enter newWBDoc ");
        conf.wbNewDoc();
    }

    private void delWBDoc(long nDocID) {
        if (null == conf) {
            HCLog.w(TAG, "delWBDoc conf is null ");
            return;
        }
        HCLog.i(TAG, "enter delWBDoc nDocID: " + nDocID);
        conf.wbDelDoc(nDocID);
    }

    /**
     * With pageWidth 720 and pageHeight 1280 this creates a 1280 by 720 page; until setPageSize is
     * called both sizes are 0.
     */
    private void newWBPage(long nDocID) {
        if (null == conf) {
            HCLog.w(TAG, "newWBPage conf is null ");
            return;
        }
        int width = pageWidth > pageHeight ? pageWidth : pageHeight;
        int height = pageWidth > pageHeight ? pageHeight : pageWidth;
        HCLog.i(TAG, "newWBPage nDocID: " + nDocID + " width: " + width + " height: " + height);
        conf.wbNewPage(nDocID, width, height);
    }

    public void setPageSize(int width, int height) {
        pageHeight = height;
        pageWidth = width;
    }

    /**
     * The callback always receives state 0. The token is released and the document deleted only
     * when an instance and an own document exist.
     */
    public void stopWhiteBoard() {
        if(null == conf || 0 == mCurrentDocID) {
            HCLog.w(TAG, "stopWhiteBoard conf == null or mCurrentDocID == 0 ");
            confNotification.onWhiteBoardStateChange(0);
            return;
        }
        HCLog.i(TAG, "stopWhiteBoard mCurrentDocID: " + mCurrentDocID);
        operateConfToken((int) myUserID, 0, 2);
        delWBDoc(mCurrentDocID);
        confNotification.onWhiteBoardStateChange(0);
    }
    /**
     * Only modes 0 (desktop) and 1 (app) are handled. State 0 resets and stops, 1 and 2 mark the
     * share as started, 3 pauses, and other states do nothing.
     */
    private void handleShareState(int shareMode, int status, long action) {
        if (shareMode != 0 && shareMode != 1) {
            return;
        }
        HCLog.i(TAG, "enter handleShareState type: " + shareMode + " (0: desktop 1: app)  state: " + status);
        switch (status) {
            case 0: // AS_STATE_NULL
                HCLog.i(TAG, "desktop share status is AS_STATE_NULL");
                resetDesktopMark();
                notifyAnnotStateChange(2, 0);
                confNotification.onStopShareDesktop();
                break;
            case 1:
            case 2:
                HCLog.i(TAG, "desktop share status is AS_STATE_VIEW or AS_STATE_START");
                isShareDesktopStart = true;
                setASBgColor(255);
                // Annotation on is announced only once the key frame has been accepted; if it is
                // still pending, the key-frame branch in handleShare announces it later.
                isAnnotStart = action == 512;
                if (isAnnotStart) {
                    if (isRecvKeyFrame) {
                        notifyAnnotStateChange(2, 1);
                    }
                } else {
                    notifyAnnotStateChange(2, 0);
                }
                break;
            case 3:
                confNotification.onPauseShareDesktop();
                break;
            default:
                break;
        }
    }

    /**
     * Only component-status updates are acted on. Status 0 or component 0 is ignored and component
     * 1 is skipped; for example component 512 with status 1 calls onComponentChange(512) and sets
     * mShareType to 512.
     */
    private void handleMsgUpdate(ConfExtendParamMsg paramMsg) {
        UpdateParamNotifyMsg msg = parseUpdateParamMsg(paramMsg.getParamName(), paramMsg.getParamData());
        if (null == msg) {
            return;
        }
        if (MeetingCommonParam.UpdateParamMsgType.UC_COMPONENT_STATUS_UPDATE == msg.getMsgType()) {
            if (!(msg instanceof ComponentStatusUpdateNotifyMsg)) {
                HCLog.i(TAG, "msg is not instanceof ComponentStatusUpdateNotifyMsg");
                return;
            }
            ComponentStatusUpdateNotifyMsg componentStatusUpdateMsg = (ComponentStatusUpdateNotifyMsg) msg;
            int componet = componentStatusUpdateMsg.getComponet();
            int status = componentStatusUpdateMsg.getStatus();
            HCLog.i(TAG, "componet status change. componet: " + componet + ",status: " + status);
            if (0 == status || 0 == componet) {
                HCLog.i(TAG, "no deal!");
            } else if (1 == componet) {
                // component 1 is ignored
            } else {
                confNotification.onComponentChange(componet);
                mShareType = componet;
            }
        }
    }

    /**
     * Handles lifecycle, connection, member and token messages. Message types not listed are
     * ignored.
     */
    private void handleControl(ConfMsg confMsg,ConfExtendMsg confExtendMsg) {
        if (null == confNotification) {
            HCLog.i(TAG, "confNotification is null, return");
            return;
        }
        switch (confMsg.getMsgType()) {
            case 1001: // CONF_MSG_ON_CONFERENCE_JOIN
                HCLog.i(TAG, "CONF_MSG_ON_CONFERENCE_JOIN");
                // The raw join result goes to the manager before the branch, whatever its value.
                DataConfManager.getIns().setJoinDataConfResult(confMsg.getnValue1());
                // On success the ports are marked connected and a reconnect is announced. The
                // token type is cleared and components from newConfMsg are loaded, and the web
                // client is then sent 515.
                if (confMsg.getnValue1() == 0) {
                    HCLog.i(TAG, "JOIN_CONF_RESULT_SUCCEED loadComponent");
                    DataConfManager.getIns().setDataConfJoined(true);
                    DataConfManager.getIns().setDisconnected(false);
                    mSignalStatus = DataConfConstant.PORT_CONNECT_STATUS.PORT_CONNECT;
                    mMediaStatus = DataConfConstant.PORT_CONNECT_STATUS.PORT_CONNECT;
                    notifyReconnect();
                    setCurrentTokenType(-1);
                    loadComponent();
                    notifyWebClientLoadComponents(515);
                } else if (confMsg.getnValue1() == 102 || confMsg.getnValue1() == 131) {
                    rejoinConf();
                } else {
                    joinConfFail();
                    leaveConf();
                }
                HCLog.i(TAG, "JOIN_CONF_RESULT: " + confMsg.getnValue1());
                break;
            case 1002: // CONF_MSG_ON_CONFERENCE_TERMINATE
                HCLog.i(TAG, "CONF_MSG_ON_CONFERENCE_TERMINATE");
                DataConfManager.getIns().setDataConfJoined(false);
                notifyScreenShareStateChange(0);
                // Terminate is reported to onConfLeave as 4, and an ordinary leave as 3.
                confNotification.onConfLeave(4);
                break;
            case 1003: // CONF_MSG_ON_CONFERENCE_LEAVE
                HCLog.i(TAG, "CONF_MSG_ON_CONFERENCE_LEAVE: " + confMsg.getnValue1());
                DataConfManager.getIns().setDataConfJoined(false);
                // Leave reasons 304 and 305 set screen-share state 2 and rejoin; every other
                // reason resets screen share and reports a leave.
                if (304 == confMsg.getnValue1() || 305 == confMsg.getnValue1()) {
                    notifyScreenShareStateChange(2);
                    rejoinConf();
                } else {
                    notifyScreenShareStateChange(0);
                    confNotification.onConfLeave(3);
                }
                break;
            case 1004: // CONF_MSG_ON_COM_STATUS_UPDATE
                HCLog.i(TAG, "CONF_MSG_ON_COM_STATUS_UPDATE");
                confNotification.onComponentChange(confMsg.getnValue1());
                mShareType = confMsg.getnValue1();
                break;
            case 1008: // CONF_MSG_ON_MESSAGE_UPADATE
                HCLog.i(TAG, "CONF_MSG_ON_MESSAGE_UPADATE");
                if (null == confExtendMsg) {
                    HCLog.i(TAG, "extendMsg is null.");
                    return;
                }
                // The cast assumes any non-null extend message here is a ConfExtendParamMsg.
                handleMsgUpdate((ConfExtendParamMsg) confExtendMsg);
                break;
            case 1023: // CONF_MSG_ON_RECONNECT
                HCLog.i(TAG, "CONF_MSG_ON_RECONNECT, status = " + confMsg.getnValue1());
                handleDataConfConnect(confMsg.getnValue1());
                break;
            case 1022: // CONF_MSG_ON_DISCONNECT
                HCLog.i(TAG, "CONF_MSG_ON_DISCONNECT, status = " + confMsg.getnValue1());
                handleDataConfDisconnect(confMsg.getnValue1());
                break;
            case 1031: // CONF_MSG_ON_COMPONENT_LOAD
                HCLog.i(TAG, "CONF_MSG_ON_COMPONENT_LOAD value1: " + confMsg.getnValue1() + " value2: " + confMsg.getnValue2());
                // nValue2 is the component and nValue1 the load result. Any load notifies the
                // callback and may register annotation; component 2 with result 0 marks AS loaded
                // and reports the join response, and component 512 with result 0 marks the
                // whiteboard loaded.
                confNotification.onComponentLoaded((int) confMsg.getnValue2());
                handRegAndInitAnno((int) confMsg.getnValue2());
                if (confMsg.getnValue2() == 2) {
                    if (confMsg.getnValue1() == 0) {
                        setAsComponentLoaded(true);
                        confNotification.onJoinConfResponse(confMsg.getnValue1());
                    }

                    // The cast runs before the null check; type 2 is only logged.
                    ConfExtendComLoadMsg confExtendComLoadMsg = (ConfExtendComLoadMsg) confExtendMsg;
                    if (null != confExtendComLoadMsg && confExtendComLoadMsg.getType() == 2) {
                        HCLog.i(TAG, "CONF_MSG_ON_COMPONENT_LOAD type is CONF_AS_TYPE_SCREENSHARE_EX ");
                    }
                } else if (confMsg.getnValue2() == 512 && confMsg.getnValue1() == 0) {
                    isWbComponentLoaded = true;
                }
                break;
            case 2160: // COMPT_MSG_AS_ON_XML_GET_PARAM
                HCLog.i(TAG, "COMPT_MSG_AS_ON_XML_GET_PARAM");
                if ( !(confExtendMsg instanceof ConfExtendAsParamMsg)) {
                    return;
                }
                ConfExtendAsParamMsg confExtendAsParamMsg = (ConfExtendAsParamMsg) confExtendMsg;
                // Codec parameters are passed on only while desktop sharing has started; otherwise
                // the callback receives null.
                if (!isShareDesktopStart) {
                    confExtendAsParamMsg = null;
                }
                confNotification.onAsGetCodecInfo(confExtendAsParamMsg);
                break;
            case 2163: // COMPT_MSG_AS_ON_AUX_DEC_FRIST_FRAME
                HCLog.i(TAG, "COMPT_MSG_AS_ON_AUX_DEC_FRIST_FRAME");
                isDecodeSuccess = true;
                confNotification.asAttachSuccess();
                break;
            case 1109: // CONF_MSG_USER_ON_ENTER_IND
                HCLog.i(TAG, "CONF_MSG_USER_ON_ENTER_IND");
                if (null == confExtendMsg) {
                    HCLog.i(TAG, "extendMsg is null.");
                    return;
                }
                ConfExtendUserInfoMsg ConEM = (ConfExtendUserInfoMsg) confExtendMsg;
                HCLog.i(TAG, "CONF_MSG_USER_ON_ENTER_IND userid : " + ConEM.getUserid());
                // Stores the URI under "userId", together with the name and the device type as a
                // string. A repeated enter for the same id replaces the entry.
                HashMap<String, Object> memberInfo = new HashMap<>();
                memberInfo.put("userId", ConEM.getUserUri());
                memberInfo.put("userName", ConEM.getUserName());
                memberInfo.put("deviceType", ConEM.getDeviceType() + "");
                memberInfoList.put(ConEM.getUserid(), memberInfo);
                break;
            case 1113: // CONF_MSG_USER_ON_OFFLINE_IND
                HCLog.i(TAG, "CONF_MSG_USER_ON_OFFLINE_IND userid: " + confMsg.getnValue1());
                // If the sharing user goes offline, the share is ended and the recorded sharer is
                // cleared.
                if (getbSharingUserId() == confMsg.getnValue1()) {
                    confNotification.onStopShareDesktop();
                    setbSharingUserId(0);
                }
                break;
            case 1110: // CONF_MSG_USER_ON_LEAVE_IND
                HCLog.i(TAG, "CONF_MSG_USER_ON_LEAVE_IND userid: " + confMsg.getnValue1());
                if (null == confExtendMsg) {
                    HCLog.i(TAG, "extendMsg is null.");
                    return;
                }
                ConfExtendUserInfoMsg extUser = (ConfExtendUserInfoMsg)confExtendMsg;
                // The member entry is removed before the sharer check, so a later
                // notifyShareMemberChanged for this user finds no details.
                memberInfoList.remove(extUser.getUserid());
                if (getbSharingUserId() == extUser.getUserid()) {
                    confNotification.onStopShareDesktop();
                    setbSharingUserId(0);
                }
                break;
            case 3000: // COMPT_TOKEN_MSG
                if (null == confExtendMsg) {
                    HCLog.i(TAG, "extendMsg is null.");
                    return;
                }
                if (!(confExtendMsg instanceof ConfExtendTokenMsg)) {
                    HCLog.i(TAG, "extendMsg not instanceof ConfExtendTokenMsg break");
                    return;
                }
                ConfExtendTokenMsg tokenMsg = (ConfExtendTokenMsg) confExtendMsg;
                int MsgType = tokenMsg.getUcMsgType();
                int tokenType = tokenMsg.getUcTokenType();
                int userId1 = tokenMsg.getUlUserID();
                int userType = tokenMsg.getUserType();
                HCLog.i(TAG, "COMPT_TOKEN_MSG userType: " + userType);
                // 0xFFFFFFFD as a signed int
                if (userType != DATA_USER && userId1 != -3) {
                    HCLog.w(TAG, "not DATA_USER and userId is not 0xFFFFFFFD ");
                    return;
                }
                // In each token branch, message type 2 means the token was granted and 3 means it
                // was released.
                HCLog.i(TAG, "COMPT_TOKEN_MSG tokenType: " + tokenType + " (0: aux 1: Desktop 2: WhiteBoard) msgType : " + MsgType + " (2: owner 3: release) ");
                HCLog.i(TAG, "COMPT_TOKEN_MSG userId: " + userId1 + " myUserId: " + myUserID + " sharingUserId: " + getbSharingUserId());
                HCLog.i(TAG, "COMPT_TOKEN_MSG currentTokenType: " + getCurrentTokenType());
                // When the aux token is granted, a running local screen share is stopped and the
                // token type is recorded. Attaching then happens only once.
                if (tokenType == 0) {
                    HCLog.i(TAG, "COMPT_TOKEN_MSG AUX_SHARE_TOKEN");
                    if (2 == MsgType) {
                        if (ScreenShareManager.getInstance().isScreenSharing()) {
                            notifyScreenShareStateChange(0);
                        }
                        setCurrentTokenType(0);
                        if (isAsAttached) {
                            HCLog.d(TAG, "is already Attached");
                            return;
                        }
                        HCLog.i(TAG, "recevie bfcp");
                        // The increment lets a pending delayed stop see that a new grant came in,
                        // so it skips stopBfcp.
                        baseTime++;
                        RenderManager.getIns().initCallVideo(Utils.getApp());
                        asAttach();
                        resetDataMark();
                        // Status 0 clears the recorded sharer and tells the callback there is no
                        // sharer of type 0.
                        notifyShareMemberChanged(0, 0, 0);
                    } else if (3 == MsgType) {
                        // On release, detaching happens only while attached. The delayed stop is
                        // scheduled only if a frame was ever decoded.
                        if (!isAsAttached) {
                            HCLog.d(TAG, "is already detached");
                            return;
                        }
                        HCLog.i(TAG, "stop bfcp, asDetach");
                        conf.asDetach(4L);
                        isAsAttached = false;
                        if (isDecodeSuccess) {
                            HCLog.i(TAG, "stop receive bfcp");
                            startStopBfcp();
                        }
                    }
                } else if (tokenType == 2) {
                    HCLog.i(TAG, "COMPT_TOKEN_MSG WB_SHARE_TOKEN");
                    if (2 == MsgType) {
                        if (ScreenShareManager.getInstance().isScreenSharing()) {
                            notifyScreenShareStateChange(0);
                        }
                        setCurrentTokenType(2);
                        confNotification.onComponentChange(512);
                        mShareType = 512;
                        if (userId1 == myUserID) {
                            newWBDoc();
                        }
                        notifyShareMemberChanged(userId1,1,512);
                    } else if (3 == MsgType) {
                        if (userId1 == myUserID) {
                            stopWhiteBoard();
                        }
                        // This runs before notifyShareMemberChanged at the end of the branch
                        // clears the recorded sharer, so it still sees the releasing user.
                        if (userId1 == getbSharingUserId() && getCurrentTokenType() == 2) {
                            setCurrentTokenType(-1);
                        }
                        resetWhiteBoardMark();
                        notifyStopWhiteBoard();
                        notifyAnnotStateChange(512, 0);
                        notifyShareMemberChanged(userId1,0,512);
                    }
                } else if (tokenType == 1) {
                    HCLog.i(TAG, "COMPT_TOKEN_MSG DATA_SHARE_TOKEN");
                    if (2 == MsgType) {
                        setCurrentTokenType(1);
                        if (userId1 == myUserID) {
                            notifyScreenShareStateChange(1);
                        } else {
                            confNotification.onComponentChange(2);
                            mShareType = 2;
                            notifyScreenShareStateChange(-1);
                        }
                        notifyShareMemberChanged(userId1,1,2);
                    } else if (3 == MsgType) {
                        if (userId1 == myUserID) {
                            notifyScreenShareStateChange(-1);
                        }
                        resetDesktopMark();
                        confNotification.onStopShareDesktop();
                        notifyShareMemberChanged(userId1,0,2);
                    }
                }
                break;
            case 1233: // CONF_MSG_ON_CONF_DATA_CAPINFO_IND
                HCLog.i(TAG, "recv CONF_MSG_ON_CONF_DATA_CAPINFO_IND " + confMsg.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Attaches with 4 and the render manager's call index. Only result 0 marks the attachment and
     * reports mCallId; conf is used without a null check.
     */
    public void asAttach() {
        int nRet = conf.asAttach(4L, RenderManager.getIns().getBfcpCallIndex());
        if (nRet == 0) {
            isAsAttached = true;
            confNotification.asAttach(mCallId);
        }
        HCLog.i(TAG, "asAttach() res: " + nRet);
    }

    /**
     * Example: a release at baseTime 3 snapshots 3 and starts a 500 ms timer. A grant raises
     * baseTime to 4, so the task skips stopBfcp. If another release comes before the timer fires,
     * the snapshot becomes 4 and the stop goes ahead. The task runs on the Timer's own thread and
     * clears isStopping either way.
     */
    private void startStopBfcp() {
        oldBaseTime = baseTime;
        if (isStopping) {
            HCLog.i(TAG, "is stopping");
            return;
        } else {
            isStopping = true;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (oldBaseTime != baseTime) {
                        HCLog.i(TAG, "has another receive come");
                    } else {
                        stopBfcp();
                    }
                    isStopping = false;
                }
            }, 500);
        }
    }

    /**
     * Only logs; the key-frame branch and the delayed stop both call it.
     */
    private void stopBfcp() {
        HCLog.i(TAG, "notify stop bfcp");
    }

    /**
     * Passes the zoom factor and centre point to the engine; ignored when there is no instance.
     */
    public void controlBfcpRender(float scaleRate, float centerX, float centerY) {
        if(null == conf){
            return;
        }
        conf.as_setscalerate(scaleRate,centerX,centerY);
    }

    /**
     * Acts only for components 1, 2 and 512. The first qualifying component of a session registers
     * its annotation type and loads resources from newConfMsg's annotation path, and later
     * components skip this.
     */
    public void handRegAndInitAnno(int the_value) {
        HCLog.i(TAG, "handRegAndInitAnno the value is: " + the_value);
        switch (the_value){
            case 1:
            case 2:
            case 512:
                break;
            default:
                return;
        }
        if (!annoAsInit) {
            annoAsInit = true;
            conf.annotRegCustomerType(the_value);
            HCLog.i(TAG, "hand Reg And Init AnnoRes: " + newConfMsg.getAnnoPath());
            int annotInitResult = conf.annotInitResource(newConfMsg.getAnnoPath(), the_value);
            HCLog.i(TAG, "annotInitResult is: " + annotInitResult);
        }
    }

    /**
     * True when the engine returns 0; conf must be non-null.
     */
    public boolean getVideoDeviceInfo() {
        return conf.videoGetDeviceInfo() == 0;
    }

    /**
     * Passes the type, the fixed values 1 and 0, the colour and the width to the engine.
     */
    public void annotSetPen(int type,int color,int width) {
        HCLog.i(TAG, "enter annotSetPen ciid: " + type + " color: " + color);
        if (null == conf) {
            return;
        }
        conf.annotSetPen(type, 1, 0, color,width);
    }

    public void annotSetParam(long param,long value) {
        confSetParam(param, value);
    }

    private void confSetParam(long param,long value) {
        if (null == conf) {
            HCLog.w(TAG, "confSetParam conf is null");
            return;
        }
        conf.asSetParam(param, value);
    }

    public ConfInstance getConfInstance() {
        return conf;
    }

    /**
     * Uses the flag set in joinInConference (547); true when the engine returns 0.
     */
    private boolean loadComponent() {
        int nRet = conf.confLoadComponent(newConfMsg.getComponentFlag());
        HCLog.i(TAG, "load component result: " + nRet);
        return nRet == 0;
    }

    /**
     * Returns false without an instance, because the result then becomes -1.
     */
    public boolean terminateConf() {
        int nRet = conf == null ? -1 : conf.confTerminate();
        HCLog.i(TAG, "terminate Conf result is: " + nRet);
        return nRet == 0;
    }

    /**
     * Parses only the component-status parameter, decoding it with the platform default charset. A
     * missing element becomes 0, which handleMsgUpdate ignores; any other name, empty name or null
     * data gives null.
     */
    private UpdateParamNotifyMsg parseUpdateParamMsg(String paramName, byte[] paramData) {
        if (TextUtils.isEmpty(paramName)) {
            return null;
        }
        UpdateParamNotifyMsg msg = null;
        if (UC_COMPONENT_STATUS_UPDATE.equals(paramName) && null != paramData) {
            String xmlStr = new String(paramData, Charset.defaultCharset());
            int componet = StringUtil.findIntElement(xmlStr, "<component>", "</component>", 0);
            int status = StringUtil.findIntElement(xmlStr, "<status>", "</status>", 0);
            msg = new ComponentStatusUpdateNotifyMsg(componet, status);
            msg.setMsgType(MeetingCommonParam.UpdateParamMsgType.UC_COMPONENT_STATUS_UPDATE);
        }
        return msg;
    }

    /**
     * Runs once until exit. The data-conf log path serves as both SDK paths; the log limit is
     * 51200, the level is 2, the dpi comes from the system display, the device type is 4 on
     * tablets and 3 otherwise, and the current local IP is passed.
     */
    private void confInitSDK() {
        if (!isConfSDKinited) {
            isConfSDKinited = true;
            String path = ConfConfig.getDataConfLogPath(Utils.getApp());

            HCLog.i(TAG, "confInitSDK start. path: " + path);

            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            int densityDpi = dm.densityDpi;
            Conference.getInstance().setPath(path, path);
            Conference.getInstance().setLogMaxFileSize(51200);
            Conference.getInstance().setDpi(densityDpi, densityDpi);
            Conference.getInstance().setLogLevel(2, 2);
            Conference.getInstance().initSDK(false, LayoutUtil.isTablet(Utils.getApp()) ? 4 : 3);

            Conference.getInstance().SetLocalIp(NetworkUtils.getIpAddress(Utils.getApp()));
            HCLog.i(TAG, "confInitSDK end");
        }
    }

    /**
     * Acts only when exactly one SBC address is given: it sets ping type 1, strips the part from
     * the first colon on ("host:443" becomes "host"), stores the address and copies the bind
     * number. With several addresses the ping type stays unchanged.
     */
    private  void requestBestServer(String sbcServers) {
        HCLog.i(TAG, "requestBestServer enter. sbcServers: " + sbcServers);
        String[] serverIpArray = StringUtil.splitString(sbcServers);
        if (serverIpArray == null) {
            HCLog.i(TAG, "mcuServerIp is null, the server has error");
            return;
        }
        int serverIpCount = serverIpArray.length;
        HCLog.i(TAG, "serverIpCount: " + serverIpCount);
        if (serverIpCount == 1) {
            HCLog.i(TAG, "the serverIp is only one, no Need Ping");
            dataConfPingType = 1;
            String bestServer = serverIpArray[0];
            int index = bestServer.indexOf(":");
            if (bestServer.contains(":")) {
                bestServer = bestServer.substring(0,index);
            }
            confURLData.setSbcServerAddress(bestServer);
            mBindNumber = confURLData.getBindNumber();
        } else {
            HCLog.i(TAG, "the serverIp is not only one, the server has error");
        }
    }

    /**
     * Pings every MCU address with 10000 as the last argument; the result is only logged.
     */
    private void requestBestMSServer() {
        HCLog.i(TAG, "requestBestMSServer enter.");
        String serverIp = confURLData.getServerIp();
        HCLog.i(TAG, "serverIp: " + serverIp);
        String[] serverIpArray = StringUtil.splitString(serverIp);
        if (serverIpArray == null) {
            HCLog.i(TAG, "mcuServerIp is null.");
            return;
        }
        int serverIpCount = serverIpArray.length;
        HCLog.i(TAG, "serverIpCount: " + serverIpCount);
        // The array length is passed as the count.
        int nRet = Conference.getInstance().pingIpList(serverIpArray, serverIpCount, 0, 10000);
        HCLog.i(TAG, "nRet = " + nRet);
    }

    /**
     * Builds the join message from fixed settings and the display, then calls confJoin only if
     * conf id, server IP, crypt key and site id are all present; otherwise it returns without
     * creating anything.
     */
    private void joinInConference(DataconfParams dataUrl) {
        HCLog.i(TAG, "joinInConference enter.");
        if (null == dataUrl) {
            HCLog.i(TAG, "the dataUrl is null.");
            return;
        }
        NewConfMsg newConfMsg = new NewConfMsg(dataUrl);
        newConfMsg.setComponentFlag(547);

        String logPath = ConfConfig.getDataConfLogPath(Utils.getApp());
        newConfMsg.setConfLogPath(logPath);
        newConfMsg.setConfTempDir(logPath);
        newConfMsg.setAnnoPath(ConfConfig.getAnnotateResourcePath(Utils.getApp()));
        // Codec version 5 switches to 8524997. Ping type 2 then adds 2, giving 8524871 or 8524999,
        // because bit 2 is clear in both bases.
        int option = 8524869;
        if (mDataCodecVersion == 5) {
            HCLog.i(TAG, "joinInConference load CONF_OPTION_SCREENSHARE_EX ");
            option = 8524997;
        }
        if (2 == dataConfPingType) {
            option |= 2;
        }
        newConfMsg.setOption(option);

        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        HCLog.i(TAG, "metric densityDpi:" + densityDpi);
        newConfMsg.setxDpi(densityDpi);
        newConfMsg.setyDpi(densityDpi);

        if (LayoutUtil.isTablet(Utils.getApp())) {
            newConfMsg.setDeviceType(4);
        } else {
            newConfMsg.setDeviceType(3);
        }
        newConfMsg.setnHmeLevel(4);
        newConfMsg.setnSdkLevel(2);
        if (TextUtils.isEmpty(dataUrl.getConfId()) || TextUtils.isEmpty(dataUrl.getServerIp()) || TextUtils.isEmpty(dataUrl.getCryptKey()) || TextUtils.isEmpty(dataUrl.getSiteId())) {
            HCLog.i(TAG, "confid, serverip,cryptkey or siteid is null.");
            return;
        }
        confJoin(newConfMsg);

        HCLog.i(TAG, "joinInConference leave.");
    }

    private void joinConfFail() {
        HCLog.i(TAG, "join datameeting fail.");
        if (null != confNotification) {
            confNotification.onJoinConfFail();
        }
    }

    /**
     * Clears the annotation guard, creates the instance, sends phone settings and starts the join.
     * The join result arrives later as message 1001; an immediate nonzero result reports failure
     * and schedules a leave.
     */
    private void newDataConf() {
        HCLog.i(TAG, "newDataConf enter.");
        annoAsInit = false;
        int newConfResult = newConf();
        if (0 != newConfResult) {
            HCLog.i(TAG, "newDataConf newConf false.");
            return;
        }
        if (null == newConfMsg) {
            HCLog.i(TAG, "newDataConf newConfMsg == null.");
            return;
        }

        PhoneConfigInfo phoneConfigInfo = new PhoneConfigInfo();
        phoneConfigInfo.setConfId(newConfMsg.getConfUriData().getConfId());
        phoneConfigInfo.setConfNum(newConfMsg.getConfUriData().getConfId());
        phoneConfigInfo.setSessFlag("3");
        phoneConfigInfo.setServerUrl(newConfMsg.getConfUriData().getSiteUrl());
        phoneConfigInfo.setAttendeeNum("20");
        // The host password is the conf id followed by the host key, so id "123" and key "456"
        // give "123456".
        phoneConfigInfo.setHostPwd(newConfMsg.getConfUriData().getConfId() + newConfMsg.getConfUriData().getHostKey());
        conf.setPhoneConfigParam(phoneConfigInfo);

        int result = confJoin();
        HCLog.i(TAG, "confJoin: " + result);

        if (0 != result) {
            HCLog.i(TAG, "release conf.");
            joinConfFail();
            leaveConf();
        }
    }

    /**
     * Teardown order: delete the own whiteboard document, leave, release, drop the instance, exit
     * the SDK if initialised, stop the stg net for ping type 2, then clear state. Dropping conf is
     * what allows joinDataConf to run again.
     */
    private void leaveDataConf() {
        HCLog.i(TAG, "enter leaveDataConf ");
        if (null == conf) {
            HCLog.i(TAG, "leaveDataConf conf == null, no need to exit!! ");
            return;
        }
        if (0 != mCurrentDocID) {
            delWBDoc(mCurrentDocID);
        }
        confLeave();
        confRelease();
        conf = null;
        if (isConfSDKinited) {
            HCLog.i(TAG, "enter exitSDK ");
            Conference.getInstance().exitSDK();
            isConfSDKinited = false;
            HCLog.i(TAG, "leave exitSDK ");
        }
        if (2 == dataConfPingType) {
            HCLog.i(TAG, "enter release conf stg net.");
            Conference.getInstance().confStopStgNet();
            HCLog.i(TAG, "leave release conf stg net.");
        }
        clearData();
    }

    /**
     * Shares the object lock with doJoinConf and confMsgNotify, so a leave cannot overlap a join.
     */
    private synchronized void doLeaveConf() {
        HCLog.w(TAG, "doLeaveConf start.");
        leaveDataConf();
    }

    public long getMyUserID() {
        return myUserID;
    }

    public boolean isStartWhiteBoardShare() {
        return isStartWhiteBoardShare;
    }

    private long getbSharingUserId() {
        return bSharingUserId;
    }

    private void setbSharingUserId(long sharingUserId) {
        HCLog.i(TAG, "setbSharingUserId sharingUserId: " + sharingUserId);
        this.bSharingUserId = sharingUserId;
    }

    private int getCurrentTokenType() {
        return currentTokenType;
    }

    private void setCurrentTokenType(int tokenType) {
        HCLog.i(TAG, "setCurrentTokenType tokenType: " + tokenType);
        currentTokenType = tokenType;
    }

    /**
     * Sends XML to the web client, for example component 512, the document id as index, the user
     * as sender, status 1 and src 2, encoded as UTF-8.
     */
    private void notifyWebClientSwitchTab(int what,long senderId,long tabId) {
        if (null == conf) {
            HCLog.e(TAG, "notifyWebClientSwitchTab: conf is null");
            return;
        }
        HCLog.i(TAG, "notifyWebClientSwitchTab component: " + what);
        StringBuilder builder = new StringBuilder();
        builder.append("<root>");
        builder.append("<component>").append(what).append("</component>");
        builder.append("<index>").append(tabId).append("</index>");
        builder.append("<sender>").append(senderId).append("</sender>");
        builder.append("<status>1</status>");
        builder.append("<src>2</src>");
        builder.append("</root>");
        conf.confUpdateParam(UC_COMPONENT_STATUS_UPDATE, builder.toString().getBytes(Charset.forName("UTF-8")));
    }

    /**
     * The component value is wrapped in two nested LoadedCom elements; after a successful join the
     * value is 515.
     */
    private void notifyWebClientLoadComponents(int components) {
        if (null == conf) {
            HCLog.e(TAG, "notifyWebClientLoadComponents: conf is null");
            return;
        }
        HCLog.i(TAG, "notifyWebClientLoadComponents: components = " + components);
        StringBuilder builder = new StringBuilder();
        builder.append("<LoadedCom><LoadedCom>").append(components).append("</LoadedCom></LoadedCom>");
        conf.confUpdateParam("Param_UpdateLoadedCom", builder.toString().getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Operation 1 requests and 0 releases; token type 1 is desktop and 2 is whiteboard. Returns
     * true when the engine returns 0.
     */
    private boolean operateConfToken(int nSrcID, int ucOperType, int ucTokenType) {
        if (null == conf) {
            HCLog.e(TAG, "operateConfToken: conf is null");
            return false;
        }
        HCLog.i(TAG, "operateConfToken: nSrcID = " + nSrcID + " ucOperType: " + ucOperType + " ucTokenType: " + ucTokenType);
        int ret = conf.confOperateToken(nSrcID, ucOperType, ucTokenType);
        return ret == 0;
    }

    /**
     * Status 0 clears the sharer and reports null details. Any other status records the sharer but
     * reports it only when that user's entry exists in memberInfoList.
     */
    private void notifyShareMemberChanged(long userId, int status, int shareType) {
        HCLog.i(TAG, "notifyShareMemberChanged userId: " + userId + " status: " + status + " shareType: " + shareType);
        if (0 == status) {
            setbSharingUserId(0);
            confNotification.onSharedMemberChanged(shareType,0,null);
        } else {
            setbSharingUserId(userId);
            if (memberInfoList != null && memberInfoList.indexOfKey(getbSharingUserId()) >= 0) {
                confNotification.onSharedMemberChanged(shareType,status, (HashMap<String, String>) memberInfoList.get(getbSharingUserId()));
            }
        }
    }

    /**
     * The notify helpers below all do nothing but log when no callback is set.
     */
    private void notifyReconnect() {
        if (null == confNotification) {
            HCLog.w(TAG, "notifyReconnect confNotification is null");
            return;
        }
        confNotification.onReconnect();
    }

    private void notifyDisconnect() {
        if (null == confNotification) {
            HCLog.w(TAG, "notifyDisconnect confNotification is null");
            return;
        }
        confNotification.onDisconnect();
    }

    private void notifyAnnotStateChange(int state,long action) {
        if (null == confNotification) {
            HCLog.w(TAG, "notifyAnnotStateChange confNotification is null");
            return;
        }
        HCLog.i(TAG, "enter notifyAnnotStateChange sharedType: " + state + " action: " + action);
        confNotification.onAnnotStateChange(state,action);
    }

    private void notifyStopWhiteBoard() {
        if (null == confNotification) {
            HCLog.w(TAG, "notifyStopWhiteBoard confNotification is null");
            return;
        }
        HCLog.i(TAG, "enter notifyStopWhiteBoard ");
        confNotification.onStopWhiteBoard();
    }

    private void notifyScreenShareStateChange(int state) {
        if (null == confNotification) {
            HCLog.w(TAG, "confNotification is null");
            return;
        }
        HCLog.i(TAG, "enter notifyScreenShareStateChange state: " + state);
        confNotification.onScreenShareStateChange(state);
    }

    /**
     * Sends the encode type and maxBitRate twice under parameter 33; both values come from
     * parseConfParam.
     */
    private void setDataCapability() {
        if ( null == conf) {
            HCLog.e(TAG, "setDataCapability conf is null ");
            return;
        }
        HCLog.i(TAG, "setDataCapability maxBitRate: " + maxBitRate + " encodeVerType: " + encodeVerType);
        conf.asSetDataCapability(33L, encodeVerType, maxBitRate, maxBitRate);
    }

    public void getDataConfCodeInfo() {
        HCLog.i(TAG, "Enter getDataConfCodeInfo");
        if (null != conf) {
            conf.asGetCodecInfo(35L);
        }
    }

    /**
     * Sends the codec version under parameter 32; it does nothing before the instance exists.
     */
    public void setDataCodecVersion() {
        HCLog.i(TAG, "enter setDataCodecVersion version: " + mDataCodecVersion);
        if (null == conf) {
            return;
        }
        conf.asSetParam(32L, mDataCodecVersion);
    }

    /**
     * Validates and parses on the caller's thread, needs a user URI, and stores the parameters
     * before starting doJoinConf on a Foundation thread.
     */
    public void startJoinDataConf(HwmConfBigParamInfo confParam) {
        HCLog.i(TAG, "enter start join dataconf ");
        if (null == confParam) {
            HCLog.e(TAG, "startJoinDataConf error context is null or confParam is empty ");
            return;
        }
        DataconfParams dataconfParams = parseConfParam(confParam);
        if (null == dataconfParams) {
            HCLog.e(TAG, "joinDataConfWithDataParams error dataConfUriXml is null ");
            return;
        }
        HCLog.e(TAG, "startJoinDataConf dataconfParams is : " + dataconfParams.toString());
        if (StringUtil.isEmpty(dataconfParams.getUserUri())) {
            HCLog.e(TAG, "user_uri is null.");
            return;
        }
        this.confURLData = dataconfParams;
        Foundation.getThreadHandle().start(() -> doJoinConf());
    }

    /**
     * Besides copying fields into a new DataconfParams, it stores the encode type, bit rate, codec
     * version and call id in this object's fields for newConf and joinInConference to use.
     */
    private DataconfParams parseConfParam(HwmConfBigParamInfo confParam) {
        DataconfParams dataConfParam = new DataconfParams();
        dataConfParam.setConfId(confParam.getConfId());
        dataConfParam.setM(confParam.getNumberM());
        dataConfParam.setT(confParam.getNumberT());
        dataConfParam.setAccessCode(confParam.getAccessCode());
        dataConfParam.setConfId(confParam.getConfId());
        dataConfParam.setConfName(confParam.getShortConfName());
        dataConfParam.setCryptKey(confParam.getCryptKey());
        dataConfParam.setHostKey(confParam.getHostKey());
        dataConfParam.setPartSecureConfNum(confParam.getPartSecureConfNum());
        dataConfParam.setSbcServerAddress(confParam.getSbcAddress());
        dataConfParam.setServerIp(confParam.getServerAddr());
        dataConfParam.setSiteId(confParam.getSiteId());
        dataConfParam.setSiteUrl(confParam.getSiteUrl());
        dataConfParam.setStgServerAddress(confParam.getStgAddress());
        dataConfParam.setUserId(confParam.getUserId());
        dataConfParam.setUserName(confParam.getUserName());
        dataConfParam.setUserRole(confParam.getUserRole());
        dataConfParam.setUserUri(confParam.getUserUri());
        dataConfParam.setBindNumber(confParam.getBindNumber());
        encodeVerType = confParam.getEncodeVerType();
        maxBitRate = confParam.getMaxEncBitRate();
        HCLog.i(TAG, " parseConfParam encodeVerType: " + confParam.getEncodeVerType());
        HCLog.i(TAG, " parseConfParam maxBitRate: " + confParam.getMaxEncBitRate());
        HCLog.i(TAG, " parseConfParam DataCodecVersion: " + confParam.getDataCodecVer());
        mDataCodecVersion = confParam.getDataCodecVer();
        mCallId = confParam.getCallId();
        return dataConfParam;
    }

    private synchronized void doJoinConf() {
        HCLog.w(TAG, "doJoinConf start.");
        joinDataConf();
    }

    /**
     * Step order matters: the SDK is initialised and the log listener registered first;
     * requestBestServer may set the ping type, SBC address and bind number that newConf reads;
     * then the conference is built and joined.
     */
    private void joinDataConf() {
        HCLog.w(TAG, "joinDataConf start.");
        if (null != conf) {
            HCLog.e(TAG, "doJoinConf conf is not null, no need to join conf again!! ");
            return;
        }
        confInitSDK();
        TupLogUtil.getInstance().setLogPrintListener(this);
        requestBestServer(confURLData.getSbcServerAddress());
        joinInConference(confURLData);
    }

    /**
     * Tears down completely, then joins again on the same thread with the stored confURLData.
     * Because the ping type is not reset, the same addressing is kept.
     */
    private synchronized void rejoinConf() {
        leaveDataConf();
        joinDataConf();
    }

    public boolean isAsComponentLoaded() {
        return isAsComponentLoaded;
    }

    /**
     * The callback is notified only when the flag becomes true.
     */
    private void setAsComponentLoaded(boolean asComponentLoaded) {
        isAsComponentLoaded = asComponentLoaded;
        if (null != confNotification && isAsComponentLoaded) {
            confNotification.onAsComponentLoaded();
        }
    }

    public boolean isWbComponentLoaded() {
        return isWbComponentLoaded;
    }

    public void setWbComponentLoaded(boolean value) {
        this.isWbComponentLoaded = value;
    }

    /**
     * Always marks the manager as disconnected. With share type 2, losing either port notifies and
     * records TYPE_AS; with 512, only a signal loss notifies and records TYPE_WB. A media loss
     * during a whiteboard share leaves mNotifyType unchanged.
     */
    private void handleDataConfDisconnect (int status){
        DataConfManager.getIns().setDisconnected(true);
        if (status == 0) {
            mSignalStatus = DataConfConstant.PORT_CONNECT_STATUS.PORT_DISCONNECT;
        } else if (status == 1) {
            mMediaStatus =  DataConfConstant.PORT_CONNECT_STATUS.PORT_DISCONNECT;
        } else {
            HCLog.i(TAG, "handleDataConfDisconnect, Status error, value = " + status);
        }
        HCLog.i(TAG, "handleDataConfDisconnect, mSignalStatus = " + mSignalStatus +
                ", mMediaStatus = " + mMediaStatus +
                ", mShareType = " + mShareType);
        if ((mShareType == 2) && (mSignalStatus == DataConfConstant.PORT_CONNECT_STATUS.PORT_DISCONNECT ||
                mMediaStatus == DataConfConstant.PORT_CONNECT_STATUS.PORT_DISCONNECT)) {
            notifyDisconnect();
            mNotifyType = DataConfConstant.DISCONNECT_NOTIFY_TYPE.TYPE_AS;
        } else if ((mShareType == 512) && (mSignalStatus == DataConfConstant.PORT_CONNECT_STATUS.PORT_DISCONNECT)) {
            notifyDisconnect();
            mNotifyType = DataConfConstant.DISCONNECT_NOTIFY_TYPE.TYPE_WB;
        } else if (mShareType != 512 && mShareType != 2) {
            mNotifyType = DataConfConstant.DISCONNECT_NOTIFY_TYPE.TYPE_NULL;
            HCLog.i(TAG, "handleDataConfDisconnect, mNotifyType error, the type has not defined!");
        }
    }

    /**
     * When both ports are up, the manager is cleared and a reconnect is announced if a disconnect
     * was recorded. With signal up and media down, a whiteboard disconnect is already treated as
     * reconnected; any other combination is only logged.
     */
    private void handleDataConfConnect (int status){

        if (status == 0) {
            mSignalStatus = DataConfConstant.PORT_CONNECT_STATUS.PORT_CONNECT;
        } else if (status == 1) {
            mMediaStatus = DataConfConstant.PORT_CONNECT_STATUS.PORT_CONNECT;
        } else {
            HCLog.i(TAG, "handleDataConfConnect, Status error, value = " + status);
        }
        HCLog.i(TAG, "CONF_MSG_ON_RECONNECT, mSignalStatus = " + mSignalStatus +
                ", mMediaStatus = " + mMediaStatus +
                ", mNotifyType = " + mNotifyType);
        if (mSignalStatus == DataConfConstant.PORT_CONNECT_STATUS.PORT_CONNECT && mMediaStatus == DataConfConstant.PORT_CONNECT_STATUS.PORT_CONNECT) {
            DataConfManager.getIns().setDisconnected(false);
            if (mNotifyType != DataConfConstant.DISCONNECT_NOTIFY_TYPE.TYPE_NULL) {
                notifyReconnect();
            }
        } else if (mSignalStatus == DataConfConstant.PORT_CONNECT_STATUS.PORT_CONNECT && mMediaStatus == DataConfConstant.PORT_CONNECT_STATUS.PORT_DISCONNECT) {
            if (mNotifyType == DataConfConstant.DISCONNECT_NOTIFY_TYPE.TYPE_WB) {
                DataConfManager.getIns().setDisconnected(false);
                notifyReconnect();
            }
        } else {
            HCLog.i(TAG, "CONF_MSG_ON_RECONNECT, do nothing !");
        }
    }
}
