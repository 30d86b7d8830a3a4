/*
 * Drives the in-meeting chat screen: the constructor registers a conference listener and turns off
 * unread-message counting, and onDestroy undoes both, so the two calls must stay paired. Listener
 * callbacks are moved onto the main thread and then update the view. Role changes show or hide the
 * chat settings control. A chairman's tap on it opens a two-item popup, and choosing an item asks
 * the SDK to mute or unmute chat. The resulting mute-status event triggers a toast for the
 * chairman, and the end of the conference closes the screen.
 */
package com.huawei.hwmchat.presenter;

import android.content.Intent;
import android.view.Gravity;

import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmchat.interactor.ConfMsgInteractor;
import com.huawei.hwmchat.view.ConfMsgView;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.AllowChatMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.NotAllowChatMenu;
import com.huawei.hwmconf.presentation.presenter.Presenter;
import com.huawei.hwmconf.presentation.util.RecallManager;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.model.UTEventIdEnum;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import commonutil.CommonUtil;
import commonutil.HwmUtilSpecialParam;

import java.util.ArrayList;
import java.util.List;

public class ConfMsgPresenter implements Presenter {
    private static final String TAG = ConfMsgPresenter.class.getSimpleName();

    private ConfMsgView mConfMsgView;

    private ConfMsgInteractor mConfMsgInteractor;

    /**
     * Each callback only posts to ConfMsgHandler's main thread, because the handle* methods it
     * reaches touch the view.
     */
    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {
        @Override
        public void onMessageMuteStatusChanged(boolean isMute) {
            ConfMsgHandler.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    handleMessageMuteStatusChanged(isMute);
                }
            });
        }

        @Override
        public void onSelfRoleChanged(boolean isChairman, boolean hasChairman) {
            ConfMsgHandler.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    handleSelfRoleChanged(isChairman);
                }
            });
        }

        @Override
        public void onConfEnded(int result) {
            ConfMsgHandler.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    handleConfEnded(result);
                }
            });
        }
    };

    /**
     * The listener added here stays registered until onDestroy removes it, and unread counting
     * stays off for as long as the chat screen is open.
     */
    public ConfMsgPresenter(ConfMsgView view, ConfMsgInteractor interactor) {
        HCLog.i(TAG, " ConfMsgPresenter " + this);
        mConfMsgView = view;
        mConfMsgInteractor = interactor;
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(mSimpleConfListener);
        ImChatManager.getInstance().setUnReadCountEnabled(false);
    }

    public void initDataWithIntent(Intent intent) {
        // The listener reports only role changes, so the current chairman state is read once here
        // to set up the settings control; the intent is not used.
        handleSelfRoleChanged(HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan());
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Removing the listener stops the SDK from calling this presenter after the screen has
        // gone.
        HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(mSimpleConfListener);
        //退出会议聊天页面需要开启会议未读消息数
        ImChatManager.getInstance().setUnReadCountEnabled(true);
    }

    public void onBackPressed() {
        if (mConfMsgView != null) {
            mConfMsgView.finishUi();
            // The chat screen is always finished, but the meeting screen is reopened only while a
            // conference exists or a recall is active.
            if (HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist()
                    || RecallManager.getInstance().isRecall()) {
                HCLog.i(TAG, " goRouteInMeetingActivity ");
                mConfMsgView.goRouteInMeetingActivity();
            }
        }
    }

    public void onMuteMessageBtnClicked() {
        addUserTrack(this.getClass().getName(), "message_control_btn");
        if (mConfMsgView != null) {
            List<PopWindowItem> popWindowItems = new ArrayList<>();
            //初始化弹出菜单
            List<IConfMenu> mMenuList = buildChatMenuItems();
            if (mMenuList != null && mMenuList.size() > 0) {
                for (IConfMenu item : mMenuList) {
                    popWindowItems.add(buildPopWindowItem(item));
                }
            }
            // The keyboard is hidden first and the popup is posted 200 ms later; the view is
            // checked again when the delayed task runs.
            mConfMsgView.hideSoftBoard();
            //延时弹出气泡菜单
            ConfMsgHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mConfMsgView != null) {
                        mConfMsgView.showPopWindow(popWindowItems,
                                Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_chat_settings),
                                new PopupWindowItemCallBack() {
                                    @Override
                                    public void onItemClicked(PopWindowItem popWindowItem, int position) {
                                        // The type string comes from buildPopWindowItem; any type
                                        // other than ALLOW_CHAT falls through to muting.
                                        if (popWindowItem.getPopWindowItemType().equals("ALLOW_CHAT")) {
                                            muteMessage(false);
                                        } else {
                                            muteMessage(true);
                                        }
                                    }
                                });
                    }
                }
            }, 200);
        }
    }

    /**
     * The list order sets the order of the popup rows, which index the items passed to
     * onItemClicked.
     */
    private List<IConfMenu> buildChatMenuItems() {
        List<IConfMenu> resultList = new ArrayList<>();
        resultList.add(new AllowChatMenu());
        resultList.add(new NotAllowChatMenu());
        return resultList;
    }

    private void addUserTrack(String className, String event) {
        HCLog.i(TAG, " userClick className: " + className + " entryName: " + event);
        // Sends a user-click tracking event with the UT_UI id, a fixed click tag, the class name
        // and the event name.
        HwmUtilSpecialParam param = new HwmUtilSpecialParam();
        param.setEventId(UTEventIdEnum.UT_UI.getEventId());
        param.setArg1("ut_event_common_user_click");
        param.setArg2(className);
        param.setArg3(event);
        CommonUtil.getInst().UTAddUserTrack(param);
    }

    private static PopWindowItem buildPopWindowItem(IConfMenu menu) {
        // Each item reads the SDK's current mute state, so the popup reflects the state at the
        // moment it is built. For example, with isMute true the not-allow row is blue and checked
        // while the allow row is gray and unchecked.
        PopWindowItem result = new PopWindowItem(Utils.getApp().getString(menu.getTextRes()));
        result.setId(menu.getId());
        result.setItemImageRes(menu.getImage());
        result.setItemCheckedName(Utils.getApp().getString(menu.getCheckedText()));
        result.setItemUnCheckedName(Utils.getApp().getString(menu.getUnCheckedText()));
        boolean isMute = HWMConf.getInstance().getConfSdkApi().getConfApi().isMessageMute();
        if (menu instanceof AllowChatMenu) {
            result.setPopWindowItemType("ALLOW_CHAT");
            result.setTextColor(isMute ? R.color.color_gray_333333 : R.color.color_blue);
            result.setChecked(!isMute);
        } else if (menu instanceof NotAllowChatMenu) {
            result.setPopWindowItemType("NOT_ALLOW_CHAT");
            result.setTextColor(isMute ? R.color.color_blue : R.color.color_gray_333333);
            result.setChecked(isMute);
        } else {
            // Any other menu type gets no item type, text colour or checked state.
            HCLog.w(TAG, " buildPopWindowItem un support type ");
        }
        return result;
    }

    private void muteMessage(boolean mute) {
        // The result is only logged; the screen changes only when the SDK later fires
        // onMessageMuteStatusChanged.
        HWMConf.getInstance().getConfSdkApi().getConfApi().muteMessage(mute, new HwmCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                HCLog.i(TAG, " muteMessage onSuccess b: " + data);
            }

            @Override
            public void onFailed(int error, String description) {
                HCLog.i(TAG, " muteMessage onFailed retCode: " + error + " desc: " + description);
            }
        });
    }

    private void handleMessageMuteStatusChanged(boolean isMute) {
        HCLog.i(TAG, " handleMessageMuteStatusChanged: " + isMute);
        // Only the chairman sees the toast, shown centered for 2000 ms; other participants get no
        // feedback here.
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().isChairMan() && mConfMsgView != null) {
            String toastMsg = isMute ? Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_chat_is_mute) :
                    Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_chat_is_unmute);
            mConfMsgView.showToast(toastMsg, 2000, Gravity.CENTER);
        }

    }

    private void handleSelfRoleChanged(boolean isChairMan) {
        if (mConfMsgView == null) {
            HCLog.e(TAG, " handleSelfRoleChanged mConfMsgView is null ");
            return;
        }
        // A chairman gets the settings selector drawable. Anyone else gets resource 0, and any
        // open popup is closed, so a demoted user cannot keep using the menu.
        if (isChairMan) {
            mConfMsgView.setSureTextBgImg(R.drawable.conf_chat_setting_selector);
        } else {
            mConfMsgView.setSureTextBgImg(0);
            mConfMsgView.hidePopWindow();
        }
    }

    private void handleConfEnded(int result) {
        if (mConfMsgView != null) {
            // Whatever the result code, the chat screen closes when the conference ends.
            mConfMsgView.finishUi();
        }
    }

}
