/*
 * Keeps one shared client that connects to a message server through ECSProxy, logs in, keeps the
 * session alive with heartbeats, and sends and receives group chat messages as JSON. hwMInit must
 * succeed first, because it sets the context and fills the map from reply command codes to Gson
 * classes. hwMLoginMsgServer then queues a proxy connection on the single worker thread, and a
 * connect success queues hwMLogin. The proxy passes each incoming message back through
 * handleReceiveMsg, which decodes it and updates the shared state: the heartbeat timer, the joined
 * meeting group and the last message id. The loginStatus value is read and written by every path
 * and gates sending; network changes, failed heartbeats and server disconnects all reconnect
 * through hwMReLogin with a bounded retry count.
 */
package com.huawei.imsdk;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.imsdk.concurrent.ThreadManager;
import com.huawei.imsdk.log.Logger;
import com.huawei.imsdk.msg.BaseMsg;
import com.huawei.imsdk.msg.chat.ChatNotify;
import com.huawei.imsdk.msg.chat.GroupChat;
import com.huawei.imsdk.msg.chat.GroupChatAck;
import com.huawei.imsdk.msg.data.ChatInfo;
import com.huawei.imsdk.msg.data.ChatPrivateInfo;
import com.huawei.imsdk.msg.data.DeviceInfo;
import com.huawei.imsdk.msg.data.GroupInfo;
import com.huawei.imsdk.msg.group.DisbandGroup;
import com.huawei.imsdk.msg.group.DisbandGroupAck;
import com.huawei.imsdk.msg.group.JoinMeetingGroup;
import com.huawei.imsdk.msg.group.JoinMeetingGroupAck;
import com.huawei.imsdk.msg.group.LeaveGroup;
import com.huawei.imsdk.msg.group.LeaveGroupAck;
import com.huawei.imsdk.msg.login.UserHeartBeat;
import com.huawei.imsdk.msg.login.UserHeartBeatAck;
import com.huawei.imsdk.msg.login.UserKickoffNotify;
import com.huawei.imsdk.msg.login.UserLogin;
import com.huawei.imsdk.msg.login.UserLoginAck;
import com.huawei.imsdk.msg.login.UserLogout;
import com.huawei.imsdk.msg.login.UserLogoutAck;
import com.huawei.imsdk.msg.msg.QueryRoamingMsg;
import com.huawei.imsdk.msg.msg.QueryRoamingMsgAck;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * HwM SDK ECS client export interface
 */
public class HwMClient implements ECSProxy.AckMsgListener {
    /**
     * Single shared instance, created lazily by getInstance; every field below is shared by all
     * callers in the process.
     */
    private static HwMClient instance = null;

    /**
     * Network receiver, set only by registerNetStateListener after a successful login with auto
     * reconnect on; hwMDisConnect unregisters it and sets it back to null, and the null check in
     * the login callback keeps it from being registered twice.
     */
    private HwMNetBroadcastReceiver receiver;

    /**
     * Set only by a successful hwMInit; network checks, certificate copying and receiver
     * registration all use it.
     */
    private Context ctx;
    //heartbeat timer
    private Timer heartBeatTimer;
    //heartbeat checking status
    private boolean checkHeartBeat = false;

    /**
     * Server settings from the last hwMLoginMsgServer call; hwMPrivateReLogin refuses to reconnect
     * while this or mUserInfo is null, and refreshSniServiceName does nothing until it is set.
     */
    private HwMServerInfo mServerInfo;
    /**
     * Session user info that login and relogin messages are built from; refreshLoginToken changes
     * its token in place, and hwMLogin replaces it with a fresh copy.
     */
    private HwMUserInfo mUserInfo;
    /**
     * Command code to Gson target class for incoming messages; filled by hwMInit and read by
     * handleReceiveMsg, which drops any code not present.
     */
    private HashMap<Integer, Class> clazzMap = new HashMap<>();
    /***
     * loginStatus 0 not login
     *             1 connecting
     *             2 re connecting
     *             3 connect success
     *             4 login ing
     *             5 re logining
     *             6 login success
     */
    private int loginStatus = 0;
    //the first network change notification after registering is ignored
    private boolean isFirstNetChange = true;
    //remaining reconnect attempts
    private int reTryTimes;
    //group info attend current
    private GroupInfo meetingGroupInfo;

    /**
     * Transport that connects, sends JSON tagged with a command code, and hands received messages
     * to handleReceiveMsg because the constructor registers this client as its ack listener.
     */
    private ECSProxy mProxy;

    /**
     * Callback used by login results, relogin results and heartbeat-driven reconnects; replaced by
     * each hwMLoginMsgServer or setLoginCallBack call.
     */
    private HwMLoginCallBack mLoginCallBack;

    //time of the last sent message, used to throttle sending
    private long lastSendMessageTime = 0;

    /**
     * Message id most recently recorded from chat notifications, successful send acks and larger
     * roaming query results; reported through onReLoginSuccess after a relogin.
     */
    private long lastMessageId = 0;

    /**
     * Only when true does a successful login register the network receiver.
     */
    private boolean mAutoReconnect = false;

    /**
     * Retry budget that reTryTimes is reset to when a relogin cycle starts, on a successful login
     * ack and on relogin failure code 1105. A value of -1 means no limit, because every retry
     * check accepts reTryTimes == -1 and the decrement only runs while it is positive.
     */
    private int totReTryTimes = 10;

    private final String TAG = HwMClient.class.toString();

    /**
     * Sender name written into each outgoing chat message; set from the login info only when that
     * is non-empty, otherwise by modifyDisplayName.
     */
    private String mDisplayName = "";

    /***
     * private constructor
     */
    private HwMClient() {
        // Ten attempts apply until hwMInit supplies its own count.
        reTryTimes = 10;
        totReTryTimes = reTryTimes;
        mProxy = new ECSProxy();
        // Registering here means every reply the proxy decodes is routed through handleReceiveMsg.
        mProxy.setAckListener(this);
    }

    /***
     * static return current instance
     * @return current instance
     */
    public static synchronized HwMClient getInstance() {
        // The method is synchronized, so two threads calling at once cannot create two clients.
        if (instance == null) {
            instance = new HwMClient();
        }
        return instance;
    }

    /***
     * initialize HwM sdk
     * @param context android application context
     * @param appID  HwM sdk app id
     * @param appplicationKey HwM sdk application key
     * @param isAutoReconnect HwM sdk use reconnect
     * @param reTryTimes reconnect attempts
     * @return whether initialize success
     */
    public boolean hwMInit(Context context, int appID, String appplicationKey, boolean isAutoReconnect, int reTryTimes) {
        // Context, retry settings and the class map change only when the proxy init succeeds; on
        // failure the client keeps its earlier values.
        boolean ret = mProxy.init(context, appID, appplicationKey);
        if (ret) {
            ctx = context;
            this.reTryTimes = reTryTimes;
            mAutoReconnect = isAutoReconnect;
            totReTryTimes = reTryTimes;
            // Cleared first so a repeated init leaves exactly these ten codes.
            clazzMap.clear();
            clazzMap.put(4353, UserLoginAck.class);
            clazzMap.put(4363, UserHeartBeatAck.class);
            clazzMap.put(4355, UserLogoutAck.class);
            clazzMap.put(4959, JoinMeetingGroupAck.class);
            clazzMap.put(4927, LeaveGroupAck.class);
            clazzMap.put(4867, DisbandGroupAck.class);
            clazzMap.put(4611, GroupChatAck.class);
            clazzMap.put(4612, ChatNotify.class);
            clazzMap.put(4380, UserKickoffNotify.class);
            clazzMap.put(5377, QueryRoamingMsgAck.class);
            // 4612 and 4380 are the two codes whose messages handleReceiveMsg dispatches to
            // listeners itself and answers with null, unlike the request replies.
            mProxy.setNotifyCallback(4612);
            mProxy.setNotifyCallback(4380);
        }
        return ret;
    }

    /***
     * HwM sdk release
     */
    public void hwMDestroy() {
        // hwMDisConnect only queues its work on the worker thread, while unInit runs here on the
        // calling thread.
        hwMDisConnect();
        mProxy.unInit();
    }

    /***
     * HwM sdk login to middle server
     * @param serverInfo HwMServerInfo middle server info class
     * @param loginInfo HwMUserInfo user info class required
     * @param callback login callback
     */
    public void hwMLoginMsgServer(HwMServerInfo serverInfo, HwMUserInfo loginInfo, long timeout, HwMLoginCallBack callback) {
        // A network state of 0 fails at once with 1007, before any field changes, so the earlier
        // callback and server info stay in place.
        if (HwMCommonUtils.getNetWorkState(ctx) == 0) {
            if (callback != null) {
                callback.onLoginError(1007, "current network is invalid");
            }
            return;
        }
        if (serverInfo == null || TextUtils.isEmpty(serverInfo.getServerAddress())) {
            Logger.error(TAG, "server address can not be empty");
            if (callback != null) {
                callback.onLoginError(1000, "server address can not be empty");
            }
            return;
        }
        // Without a caller path, the app files directory is used after the bundled certificate
        // asset is copied into it, and a trailing slash is added so a file name can be joined on;
        // for example "files" becomes "files/".
        String tmpCertPath = serverInfo.getCertFilePath();
        if (TextUtils.isEmpty(tmpCertPath)) {
            tmpCertPath = HwMCommonUtils.getFileDirPath(ctx);

            HwMCommonUtils.copyAssetsCertFile(ctx, tmpCertPath);
            if (tmpCertPath != null && !tmpCertPath.endsWith("/")) {
                tmpCertPath = tmpCertPath + "/";
            }
        }
        // The captured path has to be effectively final for the Runnable and listener below to use
        // it.
        final String finalCertPath = tmpCertPath;
        mLoginCallBack = callback;
        mServerInfo = new HwMServerInfo(serverInfo.getServerAddress(), serverInfo.getPort(), serverInfo.getCertFilePath());
        mUserInfo = new HwMUserInfo(loginInfo);
        // An empty display name keeps the previous mDisplayName instead of clearing it.
        if (mUserInfo.getDisplayName().length() > 0) {
            mDisplayName = mUserInfo.getDisplayName();
        }

        // Connecting runs on the single worker thread, so it is ordered after any disconnect or
        // login work already queued there.
        ThreadManager.getInstance().addToSingleThread(new Runnable() {
            @Override
            public void run() {
                // State 1 marks the connection attempt in progress.
                loginStatus = 1;
                mProxy.startProxy(ctx, serverInfo.getServerAddress(), String.valueOf(serverInfo.getPort()), finalCertPath, serverInfo.getSniServerName(), timeout, new HwMListener() {
                    @Override
                    public void onConnectSuccess() {
                        // State 3 means connected but not logged in; hwMLogin then queues the
                        // login request with the same timeout.
                        loginStatus = 3;
                        Logger.debug(TAG, "onConnectSuccess in");
                        hwMLogin(loginInfo, timeout);
                    }

                    @Override
                    public void onConnectError(int errorCode, String message) {
                        Logger.debug(TAG, "onConnectError in");
                        // A connection error after a successful login (state 6) starts a reconnect
                        // instead of reporting a login error; in any other state the status drops
                        // to 0 and the error goes to the callback.
                        if (loginStatus == 6) {
                            //message server disconnect,try reconnect
                            hwMReLogin();
                        } else {
                            loginStatus = 0;
                            if (callback != null) {
                                callback.onLoginError(errorCode, message);
                            }
                        }
                    }

                    @Override
                    public void onReceiveTextMessage(ChatInfo chatInfo) {
                        // This listener forwards to the callback captured by this call, not to
                        // mLoginCallBack, so a later setLoginCallBack does not redirect these
                        // events.
                        if (callback != null) {
                            callback.onReceiveTextMessage(chatInfo);
                        }
                    }

                    @Override
                    public void onReceiveKickoutNotify(DeviceInfo deviceInfo, long nOperateTime, int nKickoutCause) {
                        if (callback != null) {
                            callback.onReceiveKickoutNotify(deviceInfo, nOperateTime, nKickoutCause);
                        }
                    }

                    @Override
                    public void onReconnectSuccess(long lastMessageId) {
                        if (callback != null) {
                            callback.onReLoginSuccess(lastMessageId);
                        }
                    }

                    @Override
                    public void onReconnectFail(int errorCode, String errMessage) {
                        if (callback != null) {
                            callback.onReLoginFail(errorCode, errMessage);
                        }
                    }
                });
                Logger.debug(TAG, "exec starProxy finish");
            }
        });

    }

    /**
     * Changes where relogin results, login results and reconnect events from hwMPrivateReLogin go;
     * the listener already handed to the proxy by hwMLoginMsgServer keeps its own callback.
     */
    public void setLoginCallBack(HwMLoginCallBack callback) {
        mLoginCallBack = callback;
    }

    /***
     * HwM sdk logout
     */
    public void hwMLogoutMsgServer() {
        // Only disconnects; no logout request is sent to the server.
        hwMDisConnect();
    }

    /***
     * query history messages
     * @param groupId group id, 0 means the joined meeting group
     * @param maxMsgId message id to query from
     * @param msgCount once query messages' count
     * @param timeout overtime
     * @param callback callback return result
     */
    public long hwMQueryHistoryMessages(long groupId, long maxMsgId, int msgCount, int queryDirection, long timeout, HwMResultCallback<QueryRoamingMsgAck> callback) {
        // Checked on the calling thread: only state 6 may query, otherwise -1 is returned and the
        // callback gets 1004.
        if (loginStatus != 6) {
            Logger.error(TAG, "login first");
            if (callback != null) {
                callback.onFailure(-1, 1004, "query history messages\uff0cneed login first");
            }
            return -1;
        }
        // Accepted counts are 1 to 200 inclusive; for example 200 passes, while 0 and 201 are
        // rejected with 1000.
        if (msgCount <= 0 || msgCount > 200) {
            Logger.error(TAG, "query count must larger than 0 and less than 200");
            if (callback != null) {
                callback.onFailure(-1, 1000, "query history messages's count must larger than 0 and less than 200");
            }
            return -1;
        }
        QueryRoamingMsg queryRoamingMsg = new QueryRoamingMsg();
        // Group 0 stands for the joined meeting group; when none has been joined the request is
        // sent with group 0.
        if (groupId == 0) {
            if (meetingGroupInfo != null) {
                queryRoamingMsg.groupId = meetingGroupInfo.groupId;
            } else {
                queryRoamingMsg.groupId = 0;
            }
        } else {
            queryRoamingMsg.groupId = groupId;
        }
        queryRoamingMsg.msgId = maxMsgId;
        queryRoamingMsg.msgCount = msgCount;
        // The cast keeps only the low 8 bits, so 1 stays 1 but 257 also becomes 1.
        queryRoamingMsg.queryDirection = (byte) queryDirection;
        Gson gson = new Gson();
        String sendMessage = gson.toJson(queryRoamingMsg);

        // The proxy's return value is passed straight back; elsewhere in this class -1 from
        // sendMessage is treated as a failed send. The reply arrives as code 5377 through
        // handleReceiveMsg.
        return mProxy.sendMessage(sendMessage, 5376, timeout, callback);
    }

    /***
     * send text message
     * @param groupID group id, 0 means the joined meeting group
     * @param message message to send
     * @param isPrivate is private message
     * @param callback callback return result
     * @return message bean
     */
    public ChatMessageDataModel hwMSendTxtMessage(long groupID, String message, long timeout, boolean isPrivate,
                                                  List<String> users, HwMResultCallback<GroupChatAck> callback) {
        Logger.debug("send msg:" + message);
        // Returned even when the send is rejected, then with no group chat or sequence number set,
        // so callers have to check the callback.
        ChatMessageDataModel requestModel = new ChatMessageDataModel();
        //not login
        if (loginStatus != 6) {
            Logger.error(TAG, "login first");
            if (callback != null) {
                callback.onFailure(-1, 1004, "login first");
            }
            return requestModel;
        }
        long currentTime = System.currentTimeMillis();
        // Throttle: a send within 200 ms of the last accepted one is rejected with 1001. With the
        // last send at 1000 ms, a call at 1150 fails and one at 1200 passes; the first call passes
        // because the last time starts at 0, and a clock that moved backwards also lets the send
        // through.
        if (currentTime > lastSendMessageTime && currentTime - lastSendMessageTime < 200) {
            if (callback != null) {
                callback.onFailure(-1, 1001, "send message too qiuckly");
            }
            return requestModel;
        }

        // Stored only after both checks pass, so rejected calls do not extend the 200 ms window.
        lastSendMessageTime = currentTime;

        GroupChat groupChat = new GroupChat();
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.userAccount = mUserInfo.getUserAccount();
        // Chat type 1, content type 0 and meeting flag 1 are set the same way for every text
        // message sent here and by hwMReSendTxtMessage.
        chatInfo.chatType = 1;

        if (groupID == 0) {
            if (meetingGroupInfo != null) {
                chatInfo.groupId = meetingGroupInfo.groupId;
            } else {
                chatInfo.groupId = 0;
            }
        } else {
            chatInfo.groupId = groupID;
        }

        chatInfo.chatContentType = 0;
        chatInfo.appId = mUserInfo.getApplicationId();
        chatInfo.clientSendTime = System.currentTimeMillis();
        // The text is wrapped in the XML envelope built by composeIdeoContent before being sent.
        chatInfo.content = composeIdeoContent(message);
        chatInfo.senderNativeName = mDisplayName;
        chatInfo.senderName = chatInfo.senderNativeName;
        // Private messages carry the caller's recipient list as given; otherwise no private info
        // is set at all.
        if (isPrivate) {
            chatInfo.isPrivateChat = 1;
            chatInfo.chatPrivateInfo = new ChatPrivateInfo();
            chatInfo.chatPrivateInfo.senderAccount = mUserInfo.getUserAccount();
            chatInfo.chatPrivateInfo.PrivateAccounts = users;
        }

        chatInfo.isMeetingMsg = 1;

        groupChat.chatInfo = chatInfo;
        // Each send gets a new client message id generated from the account; hwMReSendTxtMessage
        // reuses the caller's id instead.
        groupChat.clientMsgId = HwMCommonUtils.generateSendMessageId(mUserInfo.getUserAccount());
        groupChat.isOnlyPc = 0;
        groupChat.clientSendTime = System.currentTimeMillis();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String sendMessage = gson.toJson(groupChat);
        // The number returned by the proxy is stored with the built message so the caller can
        // match it against the later GroupChatAck.
        long ret = mProxy.sendMessage(sendMessage, 4610, timeout, callback);
        requestModel.setGroupChat(groupChat);
        requestModel.setSno(ret);
        return requestModel;
    }

    /**
     * Builds the same text message as hwMSendTxtMessage but with the caller's clientMsgId and no
     * private-chat fields, and it skips the login and throttle checks; it still updates
     * lastSendMessageTime, so a normal send within 200 ms afterwards is rejected.
     */
    public ChatMessageDataModel hwMReSendTxtMessage(long groupID, String message, String clientMsgId, long timeout, HwMResultCallback<GroupChatAck> callback) {
        ChatMessageDataModel requestModel = new ChatMessageDataModel();
        lastSendMessageTime = System.currentTimeMillis();
        GroupChat groupChat = new GroupChat();
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.userAccount = mUserInfo.getUserAccount();
        chatInfo.chatType = 1;

        if (groupID == 0) {
            if (meetingGroupInfo != null) {
                chatInfo.groupId = meetingGroupInfo.groupId;
            } else {
                chatInfo.groupId = 0;
            }
        } else {
            chatInfo.groupId = groupID;
        }

        chatInfo.chatContentType = 0;
        chatInfo.appId = mUserInfo.getApplicationId();
        chatInfo.clientSendTime = System.currentTimeMillis();
        chatInfo.content = composeIdeoContent(message);
        chatInfo.senderNativeName = mDisplayName;
        chatInfo.senderName = chatInfo.senderNativeName;

        chatInfo.isMeetingMsg = 1;

        groupChat.chatInfo = chatInfo;
        groupChat.clientMsgId = clientMsgId;
        groupChat.isOnlyPc = 0;
        groupChat.clientSendTime = System.currentTimeMillis();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String sendMessage = gson.toJson(groupChat);
        long ret = mProxy.sendMessage(sendMessage, 4610, timeout, callback);
        requestModel.setGroupChat(groupChat);
        requestModel.setSno(ret);
        return requestModel;
    }

    /**
     * Returns the raw loginStatus, one of 0 to 6 as listed on the field.
     */
    public int currentLoginStatus() {
        return loginStatus;
    }

    /**
     * A null or empty name is ignored; a new name only affects messages sent afterwards.
     */
    public void modifyDisplayName(String displayName) {
        if (TextUtils.isEmpty(displayName)) {
            Logger.error(TAG, "displayName is empty");
            return;
        }
        if (displayName != null) {
            if (!displayName.equals(mDisplayName)) {
                mDisplayName = displayName;
            }
        }
    }

    /***
     * refresh login token
     *
     * @param loginToken login token
     */
    public void refreshLoginToken(String loginToken) {
        // The new token is kept for the next login; if the client is not in state 6 and a server
        // was set, hwMReLogin starts at once with it.
        if (TextUtils.isEmpty(loginToken)) {
            Logger.error(TAG, "loginToken is empty");
            return;
        }
        if (mUserInfo != null) {
            mUserInfo.setLoginToken(loginToken);
            Logger.debug(TAG, "refresh loginToken");
            if (loginStatus != 6 && mServerInfo != null) {
                Logger.debug(TAG, "current is not login success, try relogin");
                hwMReLogin();
            }
        } else {
            Logger.error(TAG, "never login success, please use function:hwMLoginMsgServer");
        }
    }

    /***
     * refresh login sni service name
     *
     * @param serviceName sni service name
     */
    public void refreshSniServiceName(String serviceName) {
        // Before the first login mServerInfo is null and the call does nothing.
        if (mServerInfo != null) {
            String oldSniMarker = mServerInfo.getSniServerName();
            // Null and empty count as the same, so the call returns only when both names are empty
            // or both are equal; for example an old name "a" and a new empty name still trigger a
            // login.
            if (TextUtils.isEmpty(oldSniMarker) && TextUtils.isEmpty(serviceName)) {
                Logger.error(TAG, "sni marker is not changed,return");
                return;
            }
            if (!TextUtils.isEmpty(oldSniMarker) && !TextUtils.isEmpty(serviceName)) {
                if (oldSniMarker.equals(serviceName)) {
                    Logger.error(TAG, "sni marker is not changed,return");
                    return;
                }
            }

            // After the change a full logout and a new login with a 20000 ms timeout follow; both
            // queue on the worker thread, so the disconnect runs before the new connection starts.
            mServerInfo.setSniServerName(serviceName);
            Logger.debug(TAG, "refresh sniServiceName");
            if (mUserInfo != null) {
                Logger.debug(TAG, "current is not login success, try relogin");
                hwMLogoutMsgServer();
                hwMLoginMsgServer(mServerInfo, mUserInfo, 20000L, mLoginCallBack);
            }
        }
    }


    public long getLastMessageId() {
        return lastMessageId;
    }

    /**
     * Resetting to 0 means the next relogin success reports 0 until a new message id is recorded.
     */
    public void clearLastMessageId() {
        lastMessageId = 0;
    }

    /**
     * try reconnect middle server
     */
    public void hwMReLogin() {
        // The public entry point restores the full retry budget; internal retries call
        // hwMPrivateReLogin directly so the count keeps falling across attempts.
        Logger.debug(TAG, "start hwMRelogin");
        reTryTimes = totReTryTimes;
        hwMPrivateReLogin();
    }

    /***
     * private reconnect
     */
    private void hwMPrivateReLogin() {
        Logger.debug(TAG, "relogin start");
        // Without settings from an earlier login there is nothing to reconnect.
        if (mServerInfo == null || mUserInfo == null) {
            Logger.error(TAG, "never logined,no need relogin");
            return;
        }
        // With no network the relogin fails at once and no retry is scheduled here; when auto
        // reconnect is on, the network receiver calls hwMReLogin again once connectivity returns.
        if (HwMCommonUtils.getNetWorkState(ctx) == 0) {
            if (mLoginCallBack != null) {
                mLoginCallBack.onReLoginFail(1007, "relogin failed,current network is invalid");
            }
            return;
        }
        ThreadManager.getInstance().addToSingleThread(new Runnable() {
            @Override
            public void run() {
                // State 2 marks the reconnect, and the heartbeat timer is stopped so a failed
                // heartbeat cannot start a second relogin meanwhile.
                loginStatus = 2;
                stopHeartBeatTimer();
                hwMReConnect(new HwMListener() {
                    @Override
                    public void onConnectSuccess() {
                        // Only a success arriving while still in state 2 goes on to log in again;
                        // if the state changed in the meantime, for example to 0 by a disconnect,
                        // it is just marked connected.
                        int lastStatus = loginStatus;
                        loginStatus = 3;
                        if (lastStatus == 2) {
                            Logger.debug(TAG, "reconnect success");
                            loginStatus = 3;
                            // Without a stored token the client stays in state 3 and sends no
                            // login.
                            if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getLoginToken())) {
                                hwMReconnectLogin();
                            }
                        }
                    }

                    @Override
                    public void onConnectError(int errorCode, String message) {
                        if (loginStatus == 2) {
                            Logger.debug(TAG, "reconnect failed:" + message);
                            // Code 9998 is handled as a cancelled connect: it is logged only, with
                            // no retry and no callback.
                            if (errorCode == 9998) {
                                Logger.error(TAG, "connect cancelled,loginStatus:" + loginStatus);
                            } else if (reTryTimes > 0 || reTryTimes == -1) {
                                Logger.error(TAG, "connect error:" + message + ",try again," + reTryTimes);
                                ThreadManager.getInstance().addToSingleThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The 1 s sleep runs on the single worker thread, so
                                            // other queued tasks also wait until it ends.
                                            Thread.sleep(1000);
                                        } catch (Exception exception) {

                                        }
                                        if (reTryTimes > 0) {
                                            reTryTimes--;
                                        }
                                        hwMPrivateReLogin();
                                    }
                                });
                            } else {
                                // Budget used up: the status drops to 0 and the failure is
                                // reported once.
                                loginStatus = 0;
                                if (mLoginCallBack != null) {
                                    mLoginCallBack.onReLoginFail(errorCode, message);
                                }
                            }
                        } else if (loginStatus == 6) {
                            //message server disconnect,try reconnect
                            hwMReLogin();
                        } else {
                            loginStatus = 0;
                            if (mLoginCallBack != null) {
                                mLoginCallBack.onLoginError(errorCode, message);
                            }
                        }
                    }

                    @Override
                    public void onReceiveTextMessage(ChatInfo chatInfo) {
                        // These forward to whatever mLoginCallBack holds when each event arrives.
                        if (mLoginCallBack != null) {
                            mLoginCallBack.onReceiveTextMessage(chatInfo);
                        }
                    }

                    @Override
                    public void onReceiveKickoutNotify(DeviceInfo deviceInfo, long nOperateTime, int nKickoutCause) {
                        if (mLoginCallBack != null) {
                            mLoginCallBack.onReceiveKickoutNotify(deviceInfo, nOperateTime, nKickoutCause);
                        }
                    }

                    @Override
                    public void onReconnectSuccess(long lastMessageId) {
                        if (mLoginCallBack != null) {
                            mLoginCallBack.onReLoginSuccess(lastMessageId);
                        }
                    }

                    @Override
                    public void onReconnectFail(int errorCode, String errMessage) {
                        if (mLoginCallBack != null) {
                            mLoginCallBack.onReLoginFail(errorCode, errMessage);
                        }
                    }
                });
            }
        });

    }

    /***
     * disconnect message server
     */
    private void hwMDisConnect() {
        ThreadManager.getInstance().addToSingleThread(new Runnable() {
            @Override
            public void run() {
                // Disconnecting mid-connect is only logged; teardown continues regardless.
                if (loginStatus == 1 || loginStatus == 2) {
                    Logger.error(TAG, "exec disconnect when connecting!");
                }
                stopHeartBeatTimer();
                // Clearing the flag lets a later session start its own heartbeat check.
                checkHeartBeat = false;
                mProxy.stopProxy();
                loginStatus = 0;
                // The receiver is unregistered and isFirstNetChange reset, so the next
                // registration again skips its first notification.
                if (receiver != null && ctx != null) {
                    ctx.unregisterReceiver(receiver);
                    receiver = null;
                    isFirstNetChange = true;
                }
            }
        });
    }

    private void hwMReConnect(HwMListener listener) {
        // Runs on the calling thread; hwMPrivateReLogin calls this from a worker-thread task.
        mProxy.reconnectProxy(listener);
        Logger.debug(TAG, "exec reconnect finish");
    }

    /***
     * login message server
     * @param loginInfo login info class
     * @param timeOut login overtime
     */
    private void hwMLogin(HwMUserInfo loginInfo, long timeOut) {
        ThreadManager.getInstance().addToSingleThread(new Runnable() {
            @Override
            public void run() {
                //param check
                if (loginInfo == null || TextUtils.isEmpty(loginInfo.getLoginToken())) {
                    Logger.error(TAG, "loginInfo is empty or loginToken is empty");
                    if (mLoginCallBack != null) {
                        mLoginCallBack.onLoginError(1000, "param is invalid");
                    }
                    return;
                }
                // A second login while one is in state 4 is rejected with 1006; coming from state
                // 5 zeroes the retry count, so the relogin in progress gets no further retries.
                if (loginStatus == 4) {
                    Logger.error(TAG, "current login status is logining!");
                    if (mLoginCallBack != null) {
                        mLoginCallBack.onLoginError(1006, "current login status is logining!");
                    }
                    return;
                } else if (loginStatus == 5) {
                    reTryTimes = 0;
                }
                loginStatus = 4;
                // Replaces the session user info with a fresh copy of the given one.
                mUserInfo = new HwMUserInfo(loginInfo);
                long overTime = timeOut;
                // Timeouts under 1000 ms become 10000 ms; for example 500 becomes 10000, while
                // 1000 is kept.
                if (overTime < 1000) {
                    Log.e(TAG, "timeout is give too small,set default 10000ms");
                    overTime = 10000;
                }
                UserLogin userLogin = new UserLogin();
                userLogin.userAccount = mUserInfo.getUserAccount();
                userLogin.clientType = mUserInfo.getDeviceType();
                userLogin.appId = mUserInfo.getApplicationId();
                userLogin.loginAddr = "";
                // For application id "2" the stored token is Base64-decoded to UTF-8 text before
                // sending; every other id sends it unchanged.
                if ("2".equals(mUserInfo.getApplicationId())) {
                    userLogin.token = new String(Base64.decode(mUserInfo.getLoginToken(), Base64.DEFAULT), StandardCharsets.UTF_8);
                } else {
                    userLogin.token = mUserInfo.getLoginToken();
                }
                userLogin.deviceId = mUserInfo.getDeviceId();
                userLogin.language = mUserInfo.getLanguage();
                userLogin.deviceName = mUserInfo.getDeviceName();
                userLogin.loginExtData = createLoginExtDataJsonString();
                Gson gson = new Gson();
                String sendMsg = gson.toJson(userLogin);
                Logger.debug(TAG, "send login message");
                // Login request code 4352; its reply, code 4353, passes through handleReceiveMsg,
                // which starts the heartbeat when the result is 0.
                long ret = mProxy.sendMessage(sendMsg, 4352, overTime, new HwMResultCallback<UserLoginAck>() {
                    @Override
                    public void onSuccess(long requestID, UserLoginAck data) {
                        // Success sets state 6, informs the callback, and registers the network
                        // receiver if none exists and auto reconnect is on.
                        loginStatus = 6;
                        if (mLoginCallBack != null) {
                            mLoginCallBack.onLoginSuccess();
                        }
                        if (receiver == null && mAutoReconnect) {
                            Logger.info(TAG, "login success, register net state listener!");
                            registerNetStateListener();
                        }
                    }

                    @Override
                    public void onFailure(long requestID, int errorCode, String message) {
                        loginStatus = 0;
                        if (mLoginCallBack != null) {
                            mLoginCallBack.onLoginError(errorCode, message);
                        }
                    }
                });
                // A -1 from sendMessage means the request was not sent; the status drops to 0 and
                // 1007 is reported.
                if (ret == -1) {
                    loginStatus = 0;
                    if (mLoginCallBack != null) {
                        mLoginCallBack.onLoginError(1007, "network is error,please retry!");
                    }
                }
            }
        });
    }

    /***
     * logout
     */
    private void hwMLogout(long timeOut, HwMResultCallback<UserLogoutAck> callback) {
        ThreadManager.getInstance().addToSingleThread(new Runnable() {
            @Override
            public void run() {
                // Valid only in state 6; the logout request is sent, then the heartbeat stops and
                // the status drops to 0 without waiting for the reply.
                if (loginStatus != 6) {
                    Logger.error(TAG, "current login status not login success!");
                    if (callback != null) {
                        callback.onFailure(-1, 1004, "current login status is not login success!");
                    }
                    return;
                }
                UserLogout userLogout = new UserLogout();

                Gson gson = new Gson();
                String sendMsg = gson.toJson(userLogout);
                mProxy.sendMessage(sendMsg, 4354, timeOut, callback);
                stopHeartBeatTimer();
                checkHeartBeat = false;
                loginStatus = 0;

            }
        });
    }

    /***
     * join group
     * @param callback join result
     */
    @Deprecated
    public void hwMJoinMessageGroup(String confId, long timeOut, HwMResultCallback<JoinMeetingGroupAck> callback) {

        // The checks run on the worker thread, so rejections reach the callback asynchronously; a
        // join reply (code 4959) with result 0 stores the group info in handleReceiveMsg.
        ThreadManager.getInstance().addToSingleThread(new Runnable() {
            @Override
            public void run() {
                if (loginStatus != 6) {
                    Logger.error(TAG, "login first");
                    if (callback != null) {
                        callback.onFailure(-1, 1004, "login first");
                    }
                    return;
                }
                if (TextUtils.isEmpty(confId)) {
                    Logger.error(TAG, "confid is empty");
                    if (callback != null) {
                        callback.onFailure(-1, 1000, "param is invalid");
                    }

                    return;
                }
                JoinMeetingGroup joinMeetingGroup = new JoinMeetingGroup();
                joinMeetingGroup.confId = confId;
                Gson gson = new Gson();
                String sendMsg = gson.toJson(joinMeetingGroup);
                mProxy.sendMessage(sendMsg, 4958, timeOut, callback);
            }
        });
    }

    /***
     * quit group
     * @param callback quit result
     */
    @Deprecated
    public void hwMLeaveMessageGroup(long timeOut, HwMResultCallback<LeaveGroupAck> callback) {
        ThreadManager.getInstance().addToSingleThread(new Runnable() {
            @Override
            public void run() {
                if (loginStatus != 6) {
                    Logger.error(TAG, "login first");
                    if (callback != null) {
                        callback.onFailure(-1, 1004, "login first");
                    }
                    return;
                }
                // Needs a group from an earlier successful join; a leave reply (code 4927) with
                // result 0 clears it in handleReceiveMsg.
                if (meetingGroupInfo == null) {
                    Logger.error(TAG, "join first");
                    if (callback != null) {
                        callback.onFailure(-1, 1005, "send message need join message group first");
                    }
                    return;
                }
                LeaveGroup leaveGroup = new LeaveGroup();
                leaveGroup.groupId = meetingGroupInfo.groupId;
                Gson gson = new Gson();
                String sendMsg = gson.toJson(leaveGroup);

                mProxy.sendMessage(sendMsg, 4926, timeOut, callback);
            }
        });
    }

    /***
     * disbandgroup
     * @param callback disband result
     */
    @Deprecated
    public void hwMDisbandGroup(long timeOut, HwMResultCallback<DisbandGroupAck> callback) {
        ThreadManager.getInstance().addToSingleThread(new Runnable() {
            @Override
            public void run() {
                if (loginStatus != 6) {
                    Logger.error(TAG, "login first");
                    if (callback != null) {
                        callback.onFailure(-1, 1004, "login first");
                    }
                    return;
                }
                // Needs a joined group as well; a disband reply (code 4867) with result 0 clears
                // it in handleReceiveMsg.
                if (meetingGroupInfo == null) {
                    Logger.error(TAG, "join first");
                    if (callback != null) {
                        callback.onFailure(-1, 1005, "disband group need join message group first");
                    }
                    return;
                }
                DisbandGroup disbandGroup = new DisbandGroup();
                disbandGroup.groupId = meetingGroupInfo.groupId;
                Gson gson = new Gson();
                String sendMsg = gson.toJson(disbandGroup);

                mProxy.sendMessage(sendMsg, 4866, timeOut, callback);
            }
        });

    }


    /*
    compose ideo messaging
     */
    private String composeIdeoContent(String content) {
        // Only the content element varies; for example "hi" becomes
        // "<r><n></n><g>0</g><c><imbody><imagelist></imagelist><content>hi</content><html></html></imbody></c></r>".
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append("<r>");
        contentBuilder.append("<n>");
        contentBuilder.append("</n>");
        contentBuilder.append("<g>0</g>");
        contentBuilder.append("<c>");

        contentBuilder.append("<imbody>");
        contentBuilder.append("<imagelist></imagelist>");
        contentBuilder.append("<content>");

        StringBuilder imContent = new StringBuilder();

        // Text containing any of the five XML special characters is entity-escaped and wrapped in
        // CDATA; other text is inserted as it is.
        if (content != null && (content.contains("<") || content.contains(">") || content.contains("&") || content.contains("'")
                || content.contains("\""))) {
            // & must be replaced first, or the ampersands in &lt; and the other entities would be
            // escaped a second time. For example "a<b" becomes "<![CDATA[a&lt;b]]>".
            String tmpcontent = content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
            imContent.append("<![CDATA[");
            imContent.append(tmpcontent);
            imContent.append("]]>");
        } else {
            imContent.append(content);
        }

        contentBuilder.append(imContent);
        contentBuilder.append("</content>");
        contentBuilder.append("<html></html>");
        contentBuilder.append("</imbody>");

        contentBuilder.append("</c>");
        contentBuilder.append("</r>");

        return contentBuilder.toString();
    }

    /***
     * 网络状态监听
     */
    private void registerNetStateListener() {
        // The receiver is registered only on Android N (API 24) and later; on older versions a
        // network change never triggers a relogin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mAutoReconnect) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                receiver = new HwMNetBroadcastReceiver();
                receiver.setListener(new HwMNetBroadcastReceiver.HwMNetChangeListener() {
                    @Override
                    public void onChangeListener(int netState) {
                        Logger.info(TAG, "net changed, status:" + netState + ",loginStatus:" + loginStatus);
                        // A state of 0 or less only clears the first-change flag, so after a loss
                        // of network the next positive state calls hwMReLogin.
                        if (netState > 0) {
                            if (isFirstNetChange) {
                                isFirstNetChange = false;
                            } else {
                                hwMReLogin();
                            }
                        } else {
                            isFirstNetChange = false;
                        }
                    }
                });
                // Registered on the context from hwMInit; hwMDisConnect unregisters it on that
                // same context.
                ctx.registerReceiver(receiver, intentFilter);
            }
        }
    }

    /***
     * only relogin to message server
     */
    private void hwMReconnectLogin() {
        Logger.debug(TAG, "start relogin to message server");
        ThreadManager.getInstance().addToSingleThread(new Runnable() {
            @Override
            public void run() {
                // State 5 tells onSuccess below to report a relogin rather than a first login.
                loginStatus = 5;
                UserLogin userLogin = new UserLogin();
                userLogin.userAccount = mUserInfo.getUserAccount();
                userLogin.clientType = mUserInfo.getDeviceType();
                userLogin.appId = mUserInfo.getApplicationId();
                userLogin.loginAddr = "";
                if ("2".equals(mUserInfo.getApplicationId())) {
                    userLogin.token = new String(Base64.decode(mUserInfo.getLoginToken(), Base64.DEFAULT), StandardCharsets.UTF_8);
                } else {
                    userLogin.token = mUserInfo.getLoginToken();
                }
                userLogin.deviceId = mUserInfo.getDeviceId();
                userLogin.language = mUserInfo.getLanguage();
                userLogin.deviceName = mUserInfo.getDeviceName();
                userLogin.loginExtData = createLoginExtDataJsonString();
                Gson gson = new Gson();
                String sendMsg = gson.toJson(userLogin);
                // Relogin always uses a fixed 10000 ms timeout, unlike hwMLogin.
                long ret = mProxy.sendMessage(sendMsg, 4352, 10000L, new HwMResultCallback<UserLoginAck>() {
                    @Override
                    public void onSuccess(long requestID, UserLoginAck data) {
                        Logger.debug(TAG, "relogin success");
                        // A previous state of 5 reports onReLoginSuccess with lastMessageId, a
                        // state of 4 reports onLoginSuccess, and any other state becomes 6 with no
                        // callback.
                        int lastStatus = loginStatus;
                        loginStatus = 6;

                        if (lastStatus == 4) {
                            if (mLoginCallBack != null) {
                                mLoginCallBack.onLoginSuccess();
                            }
                        } else if (lastStatus == 5) {
                            if (mLoginCallBack != null) {
                                mLoginCallBack.onReLoginSuccess(lastMessageId);
                            }
                        }
                    }

                    @Override
                    public void onFailure(long requestID, int errorCode, String message) {
                        // Code 9998 is taken as a cancel and ignored: no state change, no retry,
                        // no callback.
                        if (errorCode == 9998) {
                            Logger.error(TAG, "user cancel,current loginStatus:" + loginStatus);
                            return;
                        }
                        if (loginStatus == 5) {
                            Logger.error(TAG, "relogin failed");
                            // Failure code 1105 stops retrying at once, restores the full budget,
                            // sets state 0 and reports.
                            if (errorCode == 1105) {
                                reTryTimes = totReTryTimes;
                                loginStatus = 0;
                                if (mLoginCallBack != null) {
                                    mLoginCallBack.onReLoginFail(errorCode, message);
                                }
                                return;
                            }
                            Logger.error(TAG, "login error:" + message + ",try again," + reTryTimes);
                            // Other failures retry only the login message after a 1 s pause,
                            // without reconnecting, under the same budget rules as connect
                            // retries.
                            if (reTryTimes > 0 || reTryTimes == -1) {
                                ThreadManager.getInstance().addToSingleThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (Exception exception) {

                                        }
                                        if (reTryTimes > 0) {
                                            reTryTimes--;
                                        }
                                        hwMReconnectLogin();
                                    }
                                });
                                return;
                            } else {
                                loginStatus = 0;
                                if (mLoginCallBack != null) {
                                    mLoginCallBack.onReLoginFail(errorCode, message);
                                }
                            }
                        } else {
                            // A failure outside state 5 is reported as a login error and leaves
                            // the status as it is.
                            if (mLoginCallBack != null) {
                                mLoginCallBack.onLoginError(errorCode, message);
                            }
                        }
                    }
                });

                // A request that could not be sent falls back to a full reconnect with one fewer
                // attempt left; with no budget left the status drops to 0 and 1007 is reported.
                if (ret == -1) {
                    if (reTryTimes > 0 || reTryTimes == -1) {
                        if (reTryTimes > 0) {
                            reTryTimes--;
                        }
                        Logger.error(TAG, "send relogin message fail,try reconnect again");
                        hwMPrivateReLogin();
                    } else {
                        loginStatus = 0;
                        if (mLoginCallBack != null) {
                            mLoginCallBack.onReLoginFail(1007, "socket error,send relogin message fail");
                        }
                    }
                }
            }
        });
    }

    /***
     * heartbeat timer
     * @param keepAliveInterval interval
     * @param timeout overtime
     */
    private void startHeartBeatTimer(long keepAliveInterval, long timeout) {
        // Intervals under 10 s are raised to 10 s; handleReceiveMsg passes 60000 ms, which is
        // kept.
        if (keepAliveInterval < 10000L) {
            keepAliveInterval = 10000L;
        }

        HwMResultCallback heartBasetCallback = new HwMResultCallback<UserHeartBeatAck>() {
            @Override
            public void onSuccess(long requestID, UserHeartBeatAck data) {
            }

            @Override
            public void onFailure(long requestID, int errorCode, String message) {
                // The first failed heartbeat starts one check heartbeat; the flag blocks further
                // checks until that check reports back.
                if (!checkHeartBeat) {
                    checkHeartBeat = true;
                    sendCheckHeartBeat(timeout);
                    Logger.error(TAG, "start check heartbeat");
                }
            }
        };
        // Any running timer is cancelled first so only one heartbeat schedule exists at a time.
        stopHeartBeatTimer();
        heartBeatTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the worker thread.
                ECSProxy proxy = mProxy;
                Gson gson = new Gson();
                UserHeartBeat userHeartBeat = new UserHeartBeat();
                long ret = proxy.sendMessage(gson.toJson(userHeartBeat), 4362, timeout, heartBasetCallback);

                if (ret == -1) {
                    Logger.error(TAG, "send heartbeat failed");
                    if (!checkHeartBeat) {
                        checkHeartBeat = true;
                        sendCheckHeartBeat(timeout);
                        Logger.error(TAG, "start check heartbeat");
                    }

                }
            }
        };
        //first heartbeat after 1s, then every keepAliveInterval
        heartBeatTimer.schedule(task, 1000, keepAliveInterval);
    }

    /***
     * stop heartbeat timer
     */
    private void stopHeartBeatTimer() {
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
            heartBeatTimer = null;
        }
    }

    /***
     * send check heartbeat
     * @param timeout overtime
     */
    private void sendCheckHeartBeat(long timeout) {
        // One failed heartbeat only starts this check; the client reconnects through hwMReLogin
        // only when the check also fails or cannot be sent, and a successful check clears the
        // flag.
        ThreadManager.getInstance().addToSingleThread(new Runnable() {
            @Override
            public void run() {
                ECSProxy proxy = mProxy;
                Gson gson = new Gson();
                UserHeartBeat userHeartBeat = new UserHeartBeat();
                long ret = proxy.sendMessage(gson.toJson(userHeartBeat), 4362, timeout, new HwMResultCallback<UserHeartBeatAck>() {
                    @Override
                    public void onSuccess(long requestID, UserHeartBeatAck data) {
                        Logger.debug(TAG, "check heartbeat success");
                        checkHeartBeat = false;
                    }

                    @Override
                    public void onFailure(long requestID, int errorCode, String message) {
                        checkHeartBeat = false;
                        Logger.error(TAG, "check heartbeat failed");
                        hwMReLogin();
                    }
                });
                if (ret == -1) {
                    Logger.error(TAG, "send check heartbeat failed");
                    checkHeartBeat = false;
                    hwMReLogin();
                }
            }
        });
    }

    private String createLoginExtDataJsonString() {
        // The result has the form {"NotifyProtocolType":{key:"1",...}} with each listed key set to
        // "1"; if a JSONException occurs, the keys put before it are kept and the rest are
        // missing.
        JSONObject loginExtDataJsonObj = new JSONObject();
        try {
            JSONObject notifyProtocolType = new JSONObject();
            notifyProtocolType.put("0x111C", "1");
            notifyProtocolType.put("0x111E", "1");
            notifyProtocolType.put("0x1120", "1");
            notifyProtocolType.put("0x1204", "1");
            notifyProtocolType.put("0x1322", "1");
            notifyProtocolType.put("0x1338", "1");
            notifyProtocolType.put("0x1340", "1");
            notifyProtocolType.put("0x1346", "1");
            notifyProtocolType.put("0x135C", "1");
            notifyProtocolType.put("0x135D", "1");
            notifyProtocolType.put("0x1360", "1");
            notifyProtocolType.put("0x140E", "1");
            notifyProtocolType.put("0x150E", "1");
            notifyProtocolType.put("0x1512", "1");
            notifyProtocolType.put("0x151A", "1");
            notifyProtocolType.put("0x151B", "1");
            loginExtDataJsonObj.put("NotifyProtocolType", notifyProtocolType);
        } catch (JSONException jsonException) {
            Logger.error(TAG, "error:" + jsonException.toString());
        }
        return loginExtDataJsonObj.toString();
    }

    @Override
    public BaseMsg handleReceiveMsg(int CmdCode, String jsonString) {
        Class bestMsg = clazzMap.get(CmdCode);
        if (bestMsg == null) {
            Logger.warn(TAG, "not find class,return,cmdcode:" + CmdCode);
            return null;
        }

        Gson gson = new Gson();
        BaseMsg ret = (BaseMsg) gson.fromJson(jsonString, bestMsg);
        // A login ack with result 0 starts the heartbeat (60 s interval, 10 s timeout) and
        // restores the retry budget; any other result sets state 0 and the ack is still returned.
        if (CmdCode == 4353 && ret instanceof UserLoginAck) {
            if (((UserLoginAck) ret).result == 0) {
                startHeartBeatTimer(60000L, 10 * 1000);
                reTryTimes = totReTryTimes;
                return ret;
            } else {

                loginStatus = 0;
            }
        } else if (CmdCode == 4959 && ret instanceof JoinMeetingGroupAck) {
            // A successful join records the group that later sends, queries, leave and disband use
            // when given group 0.
            if (((JoinMeetingGroupAck) ret).result == 0) {
                meetingGroupInfo = ((JoinMeetingGroupAck) ret).groupInfo;
                return ret;
            }
        } else if (CmdCode == 4927 && ret instanceof LeaveGroupAck) {
            if (((LeaveGroupAck) ret).result == 0) {
                meetingGroupInfo = null;
                return ret;
            }
        } else if (CmdCode == 4867 && ret instanceof DisbandGroupAck) {
            if (((DisbandGroupAck) ret).result == 0) {
                meetingGroupInfo = null;
                return ret;
            }
        } else if (CmdCode == 4612 && ret instanceof ChatNotify) {
            final ChatNotify chatNotify = (ChatNotify) ret;
            // Delivered on the message thread to the proxy's current listener; a notification with
            // null content is dropped and leaves lastMessageId unchanged.
            ThreadManager.getInstance().addMessageThread(new Runnable() {
                @Override
                public void run() {
                    if (chatNotify.imChat.content == null) return;

                    lastMessageId = chatNotify.imChat.msgId;
                    HwMListener listener = mProxy.getHwMListener();
                    if (listener != null) {
                        listener.onReceiveTextMessage(chatNotify.imChat);
                    }
                }
            });
            return null;
        } else if (CmdCode == 4611 && ret instanceof GroupChatAck) {
            // The ack is always returned; lastMessageId moves only when the result is 0.
            if (((GroupChatAck) ret).result == 0) {
                lastMessageId = ((GroupChatAck) ret).messageId;
            }
            return ret;
        } else if (CmdCode == 4380 && ret instanceof UserKickoffNotify) {
            // A kickoff queues teardown: the disconnect task is queued behind this one, the status
            // drops to 0 immediately, and the listener is told only when the notice names the
            // operating device.
            ThreadManager.getInstance().addToSingleThread(new Runnable() {
                @Override
                public void run() {
                    UserKickoffNotify notify = (UserKickoffNotify) ret;
                    hwMDisConnect();
                    loginStatus = 0;
                    HwMListener listener = mProxy.getHwMListener();
                    if (listener != null && notify.operateDevice != null) {
                        Logger.info(TAG, "receive kickoffNotify");
                        listener.onReceiveKickoutNotify(notify.operateDevice,
                                notify.operateTime, notify.kickoutCause);
                    } else {
                        Logger.error(TAG, "kickoffNotify operateDevice is null");
                    }
                }
            });

            return null;
        } else if (CmdCode == 5377 && ret instanceof QueryRoamingMsgAck) {
            Logger.debug(TAG, "find QueryRoamingMsgAck message");
            if (((QueryRoamingMsgAck) ret).result == 0) {
                long currentMsgId = ((QueryRoamingMsgAck) ret).maxMsgId;
                // Only raises lastMessageId, never lowers it; with 150 stored, a reply of 120
                // leaves 150, while 180 replaces it.
                if (currentMsgId > lastMessageId) {
                    lastMessageId = currentMsgId;
                }
                return ret;
            }
        }
        // Non-zero results for join, leave, disband and query acks fall through and are returned
        // unchanged, without touching the group or message id.
        return ret;
    }
}
