/*
 * Drives the in-meeting chat screen: it feeds ChatView with messages from ImChatManager, sends and
 * resends text through ChatInteractor, and enables or disables input according to message mute and
 * the user's chairman role. onCreate registers the chat and conference listeners and onDestroy
 * removes them, so the two calls must be paired. onCreateView fills the list and sets the initial
 * input state. Send results flow back through callbacks into ImChatManager, whose updates reach
 * the view via mChatListener. Conference events are posted to the main thread before they touch
 * the view, and the view reference is null-checked throughout.
 */
package com.huawei.hwmchat.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.huawei.hwmchat.ChatListener;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmchat.interactor.ChatInteractor;
import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmchat.view.ChatView;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.imsdk.ChatMessageDataModel;
import com.huawei.imsdk.HwMResultCallback;
import com.huawei.imsdk.concurrent.ThreadManager;
import com.huawei.imsdk.msg.chat.GroupChatAck;

import java.util.ArrayList;
import java.util.List;

public class ChatPresenter {
    private static final String TAG = "ChatPresenter";

    private final int SEND_MESSAGE_INTERVAL = 250; // 限制发消息的最小间隔，在该阈值之内不能重复发送

    /**
     * Package-private so ChatPresenter$7 can hide the popup; it may be null, and every use checks
     * it first.
     */
    ChatView mChatView;

    private ChatInteractor mChatInteractor;

    /**
     * Holds the text the user had typed when input was disabled, so it can be restored when input
     * is enabled again.
     */
    private String mDraft = "";
    /**
     * Starts at 0, so the first send is never throttled.
     */
    private long mLastSendMessageTime = 0;
    /**
     * Read once in the constructor and used for every send and resend.
     */
    private long mGroupId;
    /**
     * Mirrors the last state applied by setEditTextStatus, which lets the mute and role handlers
     * skip toggles that would change nothing.
     */
    private boolean mIsEditEnabled = true;

    private ChatListener mChatListener = new ChatListener() {
        @Override
        public void onMsgUpdate(List<ChatItemModel> mMessageData, boolean isScrollToEnd) {
            if (mChatView != null) {
                // Bottom position is read before the data is replaced, so a user who was already
                // at the bottom stays there after new messages arrive.
                boolean locatedBottom = mChatView.isLocatedAtBottom();
                mChatView.setMessageData(mMessageData);
                if (isScrollToEnd || locatedBottom) {
                    // Selecting Integer.MAX_VALUE scrolls to the last item.
                    mChatView.select(Integer.MAX_VALUE, -1);
                }
            }
        }

        @Override
        public void notifyUnReadCount(int unReadCount) {

        }

        @Override
        public void onMsgUpdate(ChatItemModel mMessageData) {
            if (mChatView != null) {
                mChatView.updateMessageStatus(mMessageData);
            }
        }

        @Override
        public void onUnReadMessageUpdate(ChatItemModel chatItemModel) {
        }
    };

    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {
        @Override
        public void onMessageMuteStatusChanged(boolean isOpenMessageMute) {
            // The mute change is posted to the main thread before handleMessageMuteStatusChanged
            // touches the view.
            ConfMsgHandler.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    handleMessageMuteStatusChanged(isOpenMessageMute);
                }
            });
        }

        @Override
        public void onSelfRoleChanged(boolean isSelfChairman, boolean hasChairman) {
            ConfMsgHandler.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    handleSelfRoleChanged(isSelfChairman);
                }
            });
        }
    };

    public ChatPresenter(ChatView chatView, ChatInteractor chatInteractor) {
        HCLog.i(TAG, " ChatPresenter " + this);
        mChatView = chatView;
        mChatInteractor = chatInteractor;
        // The IM group id comes from the conference API at construction, so a presenter is tied to
        // the conference current at that time.
        mGroupId = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfImGroupId();
    }

    public void onCreate(Bundle savedInstanceState) {
        ImChatManager.getInstance().addListener(mChatListener);
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(mSimpleConfListener);
    }

    /**
     * Shows the cached messages and jumps to the end. After 100 ms, it colors the navigation area
     * according to whether the list sits at the top. Input starts disabled only for a non-chairman
     * while message mute is on.
     */
    public void onCreateView() {
        if (mChatView != null) {
            mChatView.setMessageData(ImChatManager.getInstance().getData());
            if (mChatView.getListView() != null) {
                mChatView.getListView().setSelection(Integer.MAX_VALUE);
                mChatView.getListView().postDelayed(() -> {
                    if (mChatView != null) {
                        mChatView.setNavigationBackgroundColor(mChatView.isLocatedAtTop() ? R.color.conf_white
                                : R.color.conf_participant_oper_area_bg);
                    }
                }, 100L);
            }
            boolean isMessageMute = HWMConf.getInstance().getConfSdkApi().getConfApi().isMessageMute();
            boolean isChairMan = HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan();
            if (!isChairMan && isMessageMute) {
                setEditTextStatus(false);
            } else {
                setEditTextStatus(true);
            }
        }
    }

    public void onDestroy() {
        ImChatManager.getInstance().removeListener(mChatListener);
        HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(mSimpleConfListener);
    }

    /**
     * Drops empty text and refuses to send when there is no interactor or the IM login is missing;
     * the login case also shows a network toast.
     */
    public void processMessageToSend(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (mChatInteractor == null) {
            HCLog.e(TAG, " processMessageToSend mChatInteractor is null ");
            return;
        }
        if (!mChatInteractor.isImLogin()) {
            HCLog.e(TAG, " processMessageToSend im not login ");
            if (mChatView != null) {
                mChatView.showToast(Utils.getApp()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_is_abnormal),
                        2000, Gravity.CENTER);
            }
            return;
        }

        long sendTime = System.currentTimeMillis();

        // 将阈值之内的重复发送的消息过滤删除
        if (sendTime > mLastSendMessageTime && sendTime - mLastSendMessageTime < SEND_MESSAGE_INTERVAL) {
            HCLog.w(TAG, " processMessageToSend send msg too frequently ");
            return;
        }
        // Recorded before sending, so a send that later fails still counts toward the interval.
        mLastSendMessageTime = sendTime;

        if (mChatInteractor != null) {
            ChatMessageDataModel chatMessageDataModel = mChatInteractor
                    .sendIMMsg(mGroupId, message, new HwMResultCallback<GroupChatAck>() {
                        @Override
                        public void onSuccess(long l, GroupChatAck groupChatAck) {
                            ImChatManager.getInstance().onSendMsgSuccess(l, groupChatAck);
                        }

                        @Override
                        public void onFailure(long l, int i, String s) {
                            ImChatManager.getInstance().onSendMsgFailed(l, i, s);
                        }
                    });
            // The send counts as accepted only when a model with a group chat comes back and its
            // sno is not -1; otherwise the failure path runs.
            if (chatMessageDataModel != null && chatMessageDataModel.getGroupChat() != null
                    && chatMessageDataModel.getSno() != -1) {
                handleSendMsg(chatMessageDataModel);
            } else {
                handleSendMsgFail();
            }
        }
    }

    /**
     * Hands the outgoing message to ImChatManager on the message thread, and clears the input box
     * on the main thread.
     */
    private void handleSendMsg(ChatMessageDataModel chatMessageDataModel) {
        ThreadManager.getInstance().addMessageThread(new Runnable() {
            @Override
            public void run() {
                ImChatManager.getInstance().onSendTextMessage(chatMessageDataModel);
            }
        });

        ConfMsgHandler.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mChatView != null) {
                    mChatView.setInputText("");
                }
            }
        });
    }

    /**
     * Shows the network toast and starts an IM re-login, both on the main thread.
     */
    private void handleSendMsgFail() {
        HCLog.i(TAG, " handleSendMsgFail ");
        ConfMsgHandler.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mChatView != null) {
                    mChatView.showToast(Utils.getApp()
                            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_is_abnormal),
                            2000, Gravity.CENTER);
                }
                ImChatManager.getInstance().startReLogin();
            }
        });
    }

    /**
     * Offers a popup with a single copy entry; ChatPresenter$7 handles the click for this message.
     */
    public void onLongClick(View view, ChatItemModel chatItemModel) {
        if (mChatView == null) {
            return;
        }

        List<String> itemList = new ArrayList<>();
        String text = Utils.getApp().getText(com.huawei.cloudlink.permission.R.string.hwmconf_im_copy).toString();
        itemList.add(text);

        mChatView.showPopupWindow(view, itemList, new ChatPresenter$7(this, chatItemModel));
    }

    /**
     * Resends on the message thread, reusing the item's client message id, and passes the returned
     * model to ImChatManager as it comes back. Success and failure callbacks go to the same
     * ImChatManager handlers as a first send.
     */
    public void onFailTipClick(View view, ChatItemModel chatItemModel) {
        ThreadManager.getInstance().addMessageThread(new Runnable() {
            @Override
            public void run() {
                if (mChatInteractor != null) {
                    ChatMessageDataModel chatMessageDataModel = mChatInteractor
                            .reSendIMMsg(mGroupId, chatItemModel.getContent().toString(),
                                    chatItemModel.getClientMessageId(), new HwMResultCallback<GroupChatAck>() {
                                        @Override
                                        public void onSuccess(long l, GroupChatAck groupChatAck) {
                                            ImChatManager.getInstance().onSendMsgSuccess(l, groupChatAck);
                                        }

                                        @Override
                                        public void onFailure(long l, int i, String s) {
                                            ImChatManager.getInstance().onSendMsgFailed(l, i, s);
                                        }
                                    });
                    ImChatManager.getInstance().onReSendTextMessage(chatMessageDataModel);
                }
            }
        });
    }

    private void handleMessageMuteStatusChanged(boolean isOpenMessageMute) {
        HCLog.i(TAG, " handleMessageMuteStatusChanged isMute: " + isOpenMessageMute);
        boolean isChairMan = HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan();
        // Only non-chairmen are affected, and the change is applied only when it flips the state:
        // mute turning on while input is enabled disables it, and mute turning off while input is
        // disabled enables it.
        if (!isChairMan && isOpenMessageMute == mIsEditEnabled) {
            setEditTextStatus(!isOpenMessageMute);
        }
    }

    private void handleSelfRoleChanged(boolean isChairman) {
        HCLog.i(TAG, " handleSelfRoleChanged isChairman: " + isChairman);
        boolean isMessageMute = HWMConf.getInstance().getConfSdkApi().getConfApi().isMessageMute();
        // Matters only while message mute is on: becoming chairman enables input and losing the
        // role disables it, unless input is already in that state.
        if (isMessageMute && isChairman != mIsEditEnabled) {
            setEditTextStatus(isChairman);
        }
    }

    /**
     * With a null view, nothing changes and mIsEditEnabled keeps its old value. Enabling restores
     * the saved draft, puts the cursor at its end, sets the normal hint and then clears the draft.
     * Disabling first saves the current input into mDraft, then clears the box, shows the
     * chairman-only hint, disables the send button and hides the keyboard.
     */
    private void setEditTextStatus(boolean isEnable) {
        if (mChatView == null) {
            HCLog.e(TAG, " setEditTextStatus mChatView is null ");
            return;
        }
        mIsEditEnabled = isEnable;
        if (isEnable) {
            mChatView.setInputText(mDraft);
            mChatView.requestEditTextFocus();
            // Places the cursor after the restored draft, or at position 0 when the draft is null.
            int index = mDraft != null ? mDraft.length() : 0;
            mChatView.setEditTextSelection(index);
            mChatView.setEditTextHint(Utils.getApp()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_chat_input_msg));
            mChatView.setEditTextEnabled(true);
            mDraft = "";
        } else {
            // Must run before the input is cleared on the next line, or the typed text would be
            // lost.
            mDraft = mChatView.getEditViewInput();
            mChatView.setEditTextInput("");
            mChatView.setEditTextHint(Utils.getApp()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_chat_only_chairman_can_send_msg));
            mChatView.setEditTextEnabled(false);
            mChatView.setSendBtnEnabled(false);
            mChatView.hideSoftBoard();
        }
    }
}
