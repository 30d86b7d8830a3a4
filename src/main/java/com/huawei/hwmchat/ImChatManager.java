package com.huawei.hwmchat;

import com.huawei.hwmbiz.eventbus.ImLoginInfo;
import com.huawei.hwmchat.mapper.ChatItemModelMapper;
import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmlogger.HCLog;
import com.huawei.imsdk.ChatMessageDataModel;
import com.huawei.imsdk.HwMLoginCallBack;
import com.huawei.imsdk.msg.chat.GroupChatAck;
import com.huawei.imsdk.msg.data.ChatInfo;
import com.huawei.imsdk.msg.data.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The meeting's chat: logs in to the IM server (ChatLoginLogic), keeps the messages of the
 * meeting's group (ChatDataLogic), follows the sending of each message, counts what came while
 * the chat screen was closed, and tells its listeners on the main thread.
 */
public class ImChatManager {
    private static final String TAG = ImChatManager.class.getSimpleName();
    private static final String STATUS_SENDING = "0105";
    private static final String STATUS_FAILED = "0101";
    private static final String STATUS_SENT = "0102";
    private static volatile ImChatManager instance;

    private final List<ChatListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Long, ChatItemModel> sending = new ConcurrentHashMap<>();
    private final ChatItemModelMapper mapper = new ChatItemModelMapper();
    private final ChatLoginLogic loginLogic;
    private ChatDataLogic dataLogic;
    private boolean unReadCountEnabled = true;
    private int unReadCount;

    private ImChatManager() {
        loginLogic = new ChatLoginLogic(new LoginCallBack());
    }

    public static ImChatManager getInstance() {
        if (instance == null) {
            synchronized (ImChatManager.class) {
                if (instance == null) {
                    instance = new ImChatManager();
                }
            }
        }
        return instance;
    }

    public void addListener(ChatListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChatListener listener) {
        listeners.remove(listener);
    }

    /**
     * New login parameters (token, account, message server).
     */
    public void loginInfoChanged(ImLoginInfo imLoginInfo) {
        loginLogic.loginInfoChanged(imLoginInfo);
    }

    public void startReLogin() {
        loginLogic.startReLogin();
    }

    /**
     * The messages of the current meeting's group, date prompts included.
     */
    public synchronized List<ChatItemModel> getData() {
        ChatDataLogic logic = currentDataLogic();
        return logic == null ? Collections.<ChatItemModel>emptyList() : new ArrayList<>(logic.getMessageList());
    }

    public synchronized int getUnReadCount() {
        return unReadCount;
    }

    /**
     * Off while the chat screen is open: then nothing counts as unread, and turning it off clears
     * the count.
     */
    public synchronized void setUnReadCountEnabled(boolean enabled) {
        unReadCountEnabled = enabled;
        if (!enabled) {
            unReadCount = 0;
            notifyListeners(l -> l.notifyUnReadCount(0));
        }
    }

    /**
     * A message of this user went out (status: sending).
     */
    public void onSendTextMessage(ChatMessageDataModel model) {
        if (model == null || model.getGroupChat() == null) {
            return;
        }
        ChatItemModel item = mapper.transFromSendMsg(model.getGroupChat(), confOrgId());
        if (item == null) {
            return;
        }
        synchronized (this) {
            ChatDataLogic logic = currentDataLogic();
            if (logic == null) {
                return;
            }
            sending.put(model.getSno(), item);
            logic.appendIMMessage(item);
        }
        notifyList(true);
    }

    /**
     * A failed message is sent again (status back to sending).
     */
    public void onReSendTextMessage(ChatMessageDataModel model) {
        if (model == null || model.getGroupChat() == null) {
            return;
        }
        ChatItemModel item;
        synchronized (this) {
            ChatDataLogic logic = currentDataLogic();
            item = logic == null ? null : logic.getChatItem(model.getGroupChat().clientMsgId);
            if (item == null) {
                return;
            }
            item.setStatus(model.getSno() == -1 ? STATUS_FAILED : STATUS_SENDING);
            if (model.getSno() != -1) {
                sending.put(model.getSno(), item);
            }
        }
        notifyItem(item);
    }

    public void onSendMsgSuccess(long sno, GroupChatAck ack) {
        ChatItemModel item = sending.remove(sno);
        if (item == null) {
            return;
        }
        synchronized (this) {
            item.setStatus(STATUS_SENT);
            if (ack != null && ack.messageId != 0 && dataLogic != null) {
                String newId = String.valueOf(ack.messageId);
                dataLogic.changeMessageId(item.getMessageId(), newId, item);
                item.setMessageId(newId);
            }
        }
        notifyItem(item);
    }

    public void onSendMsgFailed(long sno, int errorCode, String desc) {
        HCLog.i(TAG, " onSendMsgFailed " + errorCode + " " + desc);
        ChatItemModel item = sending.remove(sno);
        if (item != null) {
            item.setStatus(STATUS_FAILED);
            notifyItem(item);
        }
    }

    /**
     * The meeting ended: its messages and the unread count go.
     */
    public synchronized void clearChatDataResources() {
        if (dataLogic != null) {
            dataLogic.clearResources();
            dataLogic = null;
        }
        sending.clear();
        unReadCount = 0;
    }

    /**
     * Logged out: no more IM login, and the meeting's messages go too.
     */
    public void clearChatLoginResources() {
        loginLogic.clearLoginInfo();
        clearChatDataResources();
    }

    void onReceiveTextMessage(ChatInfo chatInfo) {
        ChatItemModel item;
        boolean counted;
        synchronized (this) {
            ChatDataLogic logic = currentDataLogic();
            if (chatInfo == null || logic == null || (chatInfo.groupId != 0 && chatInfo.groupId != logic.getConfImGroupId())) {
                return;
            }
            item = mapper.transFromRecvMsg(chatInfo, null, loginLogic.getAccount());
            if (item == null || logic.getChatItem(item.getMessageId()) != null) {
                return;
            }
            logic.appendIMMessage(item);
            counted = unReadCountEnabled && item.getItemType() == com.huawei.hwmchat.model.ItemType.MsgRecvText;
            if (counted) {
                unReadCount++;
            }
        }
        notifyList(false);
        if (counted) {
            int count = getUnReadCount();
            notifyListeners(l -> {
                l.onUnReadMessageUpdate(item);
                l.notifyUnReadCount(count);
            });
        }
    }

    /**
     * The data of the meeting's current group; a new group (another meeting) starts empty.
     */
    private ChatDataLogic currentDataLogic() {
        long groupId = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfImGroupId();
        if (groupId <= 0) {
            return dataLogic;
        }
        if (dataLogic == null || dataLogic.getConfImGroupId() != groupId) {
            dataLogic = new ChatDataLogic(groupId);
            sending.clear();
        }
        return dataLogic;
    }

    private static String confOrgId() {
        ConfInfo confInfo = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
        return confInfo == null ? null : confInfo.getConfOrgId();
    }

    private void notifyList(boolean scrollToEnd) {
        List<ChatItemModel> data = getData();
        notifyListeners(l -> l.onMsgUpdate(data, scrollToEnd));
    }

    private void notifyItem(ChatItemModel item) {
        notifyListeners(l -> l.onMsgUpdate(item));
    }

    private void notifyListeners(ListenerCall call) {
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            for (ChatListener listener : listeners) {
                call.on(listener);
            }
        });
    }

    private interface ListenerCall {
        void on(ChatListener listener);
    }

    /**
     * Answers of the IM client to the login.
     */
    private final class LoginCallBack implements HwMLoginCallBack {
        @Override
        public void onLoginSuccess() {
            loginLogic.onLoginSuccess();
        }

        @Override
        public void onLoginError(int errorCode, String desc) {
            loginLogic.onLoginError(errorCode, desc);
        }

        @Override
        public void onReLoginSuccess(long lastMessageId) {
            loginLogic.onReLoginSuccess();
        }

        @Override
        public void onReLoginFail(int errorCode, String desc) {
            loginLogic.onLoginError(errorCode, desc);
        }

        @Override
        public void onReceiveTextMessage(ChatInfo chatInfo) {
            ImChatManager.this.onReceiveTextMessage(chatInfo);
        }

        @Override
        public void onReceiveKickoutNotify(DeviceInfo deviceInfo, long time, int reason) {
            HCLog.i(TAG, " im kicked out, reason: " + reason);
        }
    }
}
