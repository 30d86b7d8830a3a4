/*
 * Holds the process-wide customization points of the meeting UI in static fields, so every member
 * is reached through the class rather than an instance. Most getters lazily create and cache a
 * built-in default when nothing has been set. A few have no default and return null until a host
 * sets them. A setter called at any time replaces the cached value for later getters. The defaults
 * compose share content for a meeting, open a contact picker through a router URL and wait for its
 * answer over EventBus, finish the meeting screen and show a toast when a meeting ends, load
 * avatars asynchronously, and build standard dialogs.
 */
package com.huawei.hwmconf.presentation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.cloudlink.permission.R;
import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.api.impl.HeadPortraitInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.login.LoginConstant;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams.OnDialogButtonClick;
import com.huawei.hwmcommonui.ui.popup.dialog.checkbox.CheckboxDialogBuilder;
import com.huawei.hwmcommonui.utils.NotifyUtil;
import com.huawei.hwmconf.presentation.dependency.IAddAttendeesHandle;
import com.huawei.hwmconf.presentation.dependency.IAnonymousJoinConfDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IBaseDailogHandle;
import com.huawei.hwmconf.presentation.dependency.IConfRouteDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IDeviceStrategyWhenConfAccept;
import com.huawei.hwmconf.presentation.dependency.IInMeetingAvatarHandle;
import com.huawei.hwmconf.presentation.dependency.IInMeetingDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IInMeetingTitleBarMenu;
import com.huawei.hwmconf.presentation.dependency.INotificationChanelStrategy;
import com.huawei.hwmconf.presentation.dependency.INotificationStrategy;
import com.huawei.hwmconf.presentation.dependency.IPlatformHandle;
import com.huawei.hwmconf.presentation.dependency.IRecallDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IThemeHandle;
import com.huawei.hwmconf.presentation.dependency.IUserProfileHandle;
import com.huawei.hwmconf.presentation.dependency.IWatermarkHandle;
import com.huawei.hwmconf.presentation.dependency.inmeeting.IConfTitleBarPopwindowHandle;
import com.huawei.hwmconf.presentation.dependency.menu.DefaultConfMenuHandle;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuHandle;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IParticipantMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.participant.ParticipantMenuHandle;
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar.ToolBarMenuProxy;
import com.huawei.hwmconf.presentation.dependency.share.IShareHandle;
import com.huawei.hwmconf.presentation.dependency.share.Model.CopyShareModel;
import com.huawei.hwmconf.presentation.dependency.share.Model.EmailShareModel;
import com.huawei.hwmconf.presentation.dependency.share.Model.ImChatShareModel;
import com.huawei.hwmconf.presentation.dependency.share.Model.QRCodeShareModel;
import com.huawei.hwmconf.presentation.dependency.share.Model.SmsShareModel;
import com.huawei.hwmconf.presentation.dependency.share.Model.WeChatShareModel;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.mapper.AttendeeModelMapper;
import com.huawei.hwmconf.presentation.model.jsmodel.FormatedData;
import com.huawei.hwmconf.presentation.model.jsmodel.SelectedAttendeesResult;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.floatwindow.ShowHideFloatWindowHandle;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.util.BaseDateUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hcmobileframework.eventbus.SnoResponseEvent;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建及初始化接口实现类，供外部通过此接口
 */
@NBSInstrumented
public class ConfUI {

    /**
     * Log tag used by the default route handler, avatar loader and user-profile router.
     */
    private static final String TAG = "ConfUI";

    private static IThemeHandle iThemeHandle;

    private static IShareHandle iShareHandle;

    private static IAddAttendeesHandle addAttendees;

    private static IInMeetingAvatarHandle inMeetingAvatarHandle;

    //消息中心，详情页跳转路由接口
    private static IUserProfileHandle userProfileHandle;

    //会中标题栏
    private static IConfTitleBarPopwindowHandle confTitlePopwindowHandle;

    private static IPlatformHandle iPlatformHandle;

    private static IRecallDifferenceHandle recallDifferenceHandle;

    private static IConfRouteDifferenceHandle iConfRouteDifferenceHandle;

    private static INotificationStrategy notificationStrategy;

    private static INotificationChanelStrategy notificationChanelStrategy;

    private static IConfMenuHandle confMenuHandle;

    // 嘉宾入会差异处理
    private static IAnonymousJoinConfDifferenceHandle anonymousJoinConfDifferenceHandle;

    // 会中差异处理
    private static IInMeetingDifferenceHandle inMeetingDifferenceHandle;

    // 通话水印控件
    private static IWatermarkHandle watermarkHandle;

    // 通用弹框
    private static IBaseDailogHandle iBaseDailogHandle;

    private static IInMeetingTitleBarMenu inMeetingTitleBarMenu;

    /**
     * Created eagerly, unlike the other handles, so getToolBarMenuProxy never returns null. The
     * toolbar setters write into this one proxy instead of replacing it.
     */
    private static ToolBarMenuProxy toolBarMenuProxy = new ToolBarMenuProxy();

    // 成员操作项
    private static IParticipantMenuStrategy participantMenuStrategy;

    // 成员菜单
    private static OnMenuItemClickListener onMenuItemClickListener;

    // 接受会议时，设备策略
    private static IDeviceStrategyWhenConfAccept deviceStrategyWhenConfAccept;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads. The instance itself carries no state, because every field here is static.
     */
    private static volatile ConfUI mInstance = null;

    /**
     * Has no default: returns null until setInMeetingTitleBarMenu has been called, so callers must
     * handle null.
     */
    public static IInMeetingTitleBarMenu getInMeetingTitleBarMenu() {
        return inMeetingTitleBarMenu;
    }

    public static void setInMeetingTitleBarMenu(IInMeetingTitleBarMenu inMeetingTitleBarMenu) {
        ConfUI.inMeetingTitleBarMenu = inMeetingTitleBarMenu;
    }

    public static void setAddAttendees(IAddAttendeesHandle addAttendees) {
        ConfUI.addAttendees = addAttendees;
    }

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the second check inside the lock stops two racing threads from each creating
     * one.
     */
    public static ConfUI getInstance() {
        if (mInstance == null) {
            synchronized (ConfUI.class) {
                if (mInstance == null) {
                    mInstance = new ConfUI();
                }
            }
        }

        return mInstance;
    }

    // 设置分享功能
    public static void setShareHandle(IShareHandle iShareHandle) {
        ConfUI.iShareHandle = iShareHandle;
    }

    /**
     * 默认的分享功能
     *
     * @return IShareHandle
     */
    public static IShareHandle getShareHandle() {
        // The default is built on first use and cached in iShareHandle, so later calls return the
        // same lambda unless setShareHandle replaces it.
        if (iShareHandle == null) {
            // The default handler turns one conference's info into an ordered list of share
            // channel models. Each call reads the edition preference and the join type afresh, so
            // the list reflects their current values.
            iShareHandle = (activity, conferenceInfo) -> {
                String confSubject = conferenceInfo.getConfSubject(); // 会议主题
                String confGuestUri = conferenceInfo.getConfGuestUri(); // 嘉宾会议地址
                // 带时区转换的会议开始时间，格式:yyyy-MM-dd HH:mm
                final String format = "yyyy-MM-dd HH:mm";
                // Start and end times are treated as UTC and converted to the device's default
                // zone in yyyy-MM-dd HH:mm. For example, 08:00 in UTC becomes 16:00 on a device
                // set to GMT+08:00.
                String confStartTime = BaseDateUtil.transTimeZone(conferenceInfo.getConfStartTime(), TimeZone.getTimeZone("GMT+00:00"),
                        TimeZone.getDefault(), format);
                String confEndTime = BaseDateUtil.transTimeZone(conferenceInfo.getConfEndTime(), TimeZone.getTimeZone("GMT+00:00"),
                        TimeZone.getDefault(), format);
                // If the VMR conference ID is empty, the plain conference ID is used instead, so a
                // VMR meeting shares its VMR number.
                String confScheduserName = conferenceInfo.getConfScheduserName();
                //创建vmr会议取VmrConferenceId
                String confId = TextUtils.isEmpty(conferenceInfo.getVmrConferenceId()) ? conferenceInfo.getConfId() : conferenceInfo.getVmrConferenceId();
                String confPwd = conferenceInfo.getConfPwd();
                // The description is the start date reformatted to yyyy/MM/dd, a space, and then
                // the time range that getDateTimeForString builds from the converted start and end
                // strings.
                String timeDesc = BaseDateUtil.formatTime(confStartTime, "yyyy-MM-dd HH:mm", "yyyy/MM/dd") + " " +
                        BaseDateUtil.getDateTimeForString(confStartTime, confEndTime);

                // The WeChat card carries the subject, the guest link and the time description
                // inserted into the hwmconf_time_desc template.
                WeChatShareModel shareModel = new WeChatShareModel();
                shareModel.setTitle(confSubject);
                shareModel.setUrl(confGuestUri);
                shareModel.setMessage(String.format(Utils.getApp().getString(R.string.hwmconf_time_desc), timeDesc));

                // The text comes from one of four templates, chosen by whether a password exists
                // and whether the edition is China. The edition preference defaults to China, so a
                // missing preference counts as the China edition. Only the China templates also
                // receive DIAL_CONF and repeat the conference ID and password. The argument order
                // must match the placeholders in each string resource.
                String content;
                if (TextUtils.isEmpty(confPwd)) {
                    if (LoginConstant.AppEdition.China.getEdition().equals(PreferenceUtils.read("mjet_preferences",
                            "app_edition", LoginConstant.AppEdition.China.getEdition(), Utils.getApp()))) {
                        content = String.format(Utils.getApp().getString(R.string.hwmconf_share_info_no_pwd_content), confSubject, timeDesc,
                                confScheduserName, confId, confGuestUri, DIAL_CONF, confId);
                    } else {
                        content = String.format(Utils.getApp().getString(R.string.hwmconf_share_international_info_no_pwd_content),
                                confSubject, timeDesc, confScheduserName, confId, confGuestUri);
                    }
                } else {
                    if (LoginConstant.AppEdition.China.getEdition().equals(PreferenceUtils.read("mjet_preferences",
                            "app_edition", LoginConstant.AppEdition.China.getEdition(), Utils.getApp()))) {
                        content = String.format(Utils.getApp().getString(R.string.hwmconf_share_info_content), confSubject, timeDesc,
                                confScheduserName, confId, confPwd, confGuestUri, DIAL_CONF, confId, confPwd);
                    } else {
                        content = String.format(Utils.getApp().getString(R.string.hwmconf_share_international_info_content), confSubject, timeDesc,
                                confScheduserName, confId, confPwd, confGuestUri);
                    }
                }

                // SMS, email and copy all share the same text. Email also gets a fixed localized
                // subject line.
                SmsShareModel smsShareModel = new SmsShareModel();
                smsShareModel.setContent(content);

                EmailShareModel emailShareModel = new EmailShareModel();
                emailShareModel.setContent(content);
                emailShareModel.setTitle(Utils.getApp().getString(R.string.hwmconf_email_share_title));

                CopyShareModel copyShareModel = new CopyShareModel();
                copyShareModel.setContent(content);

                // The IM chat card mirrors the WeChat card: subject, guest link and time
                // description.
                ImChatShareModel imChatShareModel = new ImChatShareModel();
                imChatShareModel.setTitle(confSubject);
                imChatShareModel.setUrl(confGuestUri);
                imChatShareModel.setMessage(String.format(Utils.getApp().getString(R.string.hwmconf_time_desc), timeDesc));

                // The QR code model receives the whole conference info instead of prepared text.
                QRCodeShareModel qrCodeShareModel = new QRCodeShareModel();
                qrCodeShareModel.setConfInfo(conferenceInfo);

                // Order is fixed: WeChat, then SMS (China edition only), email, copy, then IM chat
                // and QR code (skipped for anonymous join). The list therefore holds 3 to 6
                // entries. For example, an anonymous join on the international edition yields
                // WeChat, email and copy.
                List shareList = new ArrayList<>();
                shareList.add(shareModel);
                if (LoginConstant.AppEdition.China.getEdition().equals(PreferenceUtils.read("mjet_preferences",
                        "app_edition", LoginConstant.AppEdition.China.getEdition(), Utils.getApp()))) {
                    shareList.add(smsShareModel);
                }
                shareList.add(emailShareModel);
                shareList.add(copyShareModel);
                if (!ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)) {
                    shareList.add(imChatShareModel);
                    shareList.add(qrCodeShareModel);
                }
                return shareList;
            };
        }

        return iShareHandle;
    }

    /**
     * Each call creates a new ShowHideFloatWindowHandle and initializes it.
     */
    public static void initShowHideFloatWindowHandle() {
        new ShowHideFloatWindowHandle().init();
    }

    /**
     * Each call creates a new ShowHideFloatWindowHandle and releases it.
     */
    public static void releaseShowHideFloatWindowHandle() {

        new ShowHideFloatWindowHandle().release();
    }

    /**
     * 默认的邀请与会人功能
     *
     * @return IAddAttendeesHandle
     */
    public static IAddAttendeesHandle getAddAttendees() {
        // The default invites attendees through a router-opened contact-select page. The answer
        // comes back asynchronously as a SnoResponseEvent and is delivered through the callback.
        if (addAttendees == null) {
            addAttendees = new IAddAttendeesHandle() {
                @Override
                public void doAddAttendees(Activity activity, List<AttendeeModel> selectedAttendees, String param,
                                           boolean isShowTitle, HwmCallback<List<AttendeeModel>> callback) {
                    // A fresh sequence number travels in the router URL as requestId. The reply
                    // event carries it back, so the subscriber can match a reply to this request.
                    int requestId = Sno.buildSno();
                    // A one-off subscriber runs on the main thread. Because it is sticky, a
                    // matching SnoResponseEvent that is already posted as sticky is delivered as
                    // soon as it registers.
                    Object contactSelectCallback = new Object() {
                        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
                        public void subscriberSnoEvent(SnoResponseEvent event) {
                            // A reply with another sequence number calls callback.onFailed with
                            // code 0 and an empty message and leaves the subscriber registered. A
                            // matching reply unregisters it before parsing, so the success path
                            // runs once.
                            if (requestId != event.getSno()) {
                                callback.onFailed(0, "");
                                return;
                            } else {
                                EventBus.getDefault().unregister(this);
                            }
                            // The event data is read as JSON into SelectedAttendeesResult. Its
                            // formatted-data list is then mapped to AttendeeModel objects for the
                            // callback.
                            String dataStr = event.getData().toString();
                            SelectedAttendeesResult selectedAttendeesResult = GsonUtil.fromJson(dataStr, SelectedAttendeesResult.class);
                            List<FormatedData> formatedDataList = selectedAttendeesResult.getResultData().getFormatedData();
                            List<AttendeeModel> resultList = new AttendeeModelMapper().transformFormateData(formatedDataList);
                            callback.onSuccess(resultList);
                        }
                    };

                    // Registration happens before Router.openUrl, so a reply posted while the page
                    // is opening is not missed.
                    EventBus.getDefault().register(contactSelectCallback);
                    // The param argument is appended as is to the local asset page's query string.
                    String contactSelectPath = "file:///android_asset/contact_select/contact_select.html?param=";
                    String url = contactSelectPath + param;
                    // The whole page URL is percent-encoded by Uri.encode, so its own ?, = and &
                    // survive as the single requestUrl value of the router URL.
                    String requestUri = Uri.encode(url);
                    // isShowTitle is always sent as false, whatever the isShowTitle argument says.
                    String contactRouterURL = "cloudlink://hwmeeting/galaxy?requestUrl=" + requestUri +
                            "&smartProgramID=contactSelect&isShowTitle=false&requestId=" + requestId;
                    Router.openUrl(contactRouterURL);
                }

                // The default needs no activity results, because the picker answers through
                // EventBus.
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {

                }

                // Left empty in the default, since contact selection arrives through the EventBus
                // subscriber.
                @Override
                public void dealContactSelect(Intent intent) {

                }
            };
        }
        return addAttendees;
    }

    // 设置会中路由接口
    public static void setConfRouteDifferenceHandle(IConfRouteDifferenceHandle confRouteDifferenceHandle) {
        ConfUI.iConfRouteDifferenceHandle = confRouteDifferenceHandle;
    }

    public static void setWatermarkHandle(IWatermarkHandle watermarkHandle) {
        ConfUI.watermarkHandle = watermarkHandle;
    }

    public static void setAnonymousJoinConfDifferenceHandle(
            IAnonymousJoinConfDifferenceHandle anonymousJoinConfDifferenceHandle) {
        ConfUI.anonymousJoinConfDifferenceHandle = anonymousJoinConfDifferenceHandle;
    }

    /**
     * The default reports that anonymous join never needs phone verification.
     */
    public static IAnonymousJoinConfDifferenceHandle getAnonymousJoinConfDifferenceHandle() {
        if (anonymousJoinConfDifferenceHandle == null) {
            anonymousJoinConfDifferenceHandle = new IAnonymousJoinConfDifferenceHandle() {
                @Override
                public boolean isNeedPhoneVerfication() {
                    return false;
                }
            };
        }
        return anonymousJoinConfDifferenceHandle;
    }

    /**
     * Has no default: returns null until setWatermarkHandle has been called.
     */
    public static IWatermarkHandle getWatermarkHandle() {
        return watermarkHandle;
    }

    // 获取会中路由接口
    public static IConfRouteDifferenceHandle getConfDifferenceHandle() {
        // The default route handler finishes the meeting view when a meeting or call ends and, for
        // meetings, may show a toast explaining why.
        if (iConfRouteDifferenceHandle == null) {
            iConfRouteDifferenceHandle = new IConfRouteDifferenceHandle() {
                @Override
                public void goRouteAfterConfEndedOrLeaveConf(InMeetingView inMeetingView, int result) {
                    HCLog.i(TAG, " goRouteOtherActivity: " + ConfRouter.getJoinConfType() + " result: " + result);
                    // An empty join type makes the handler return early. Because the type is reset
                    // to empty just below, only the first call after a join finishes the view and
                    // shows the toast.
                    if (inMeetingView == null || ConfRouter.getJoinConfType().equals("")) {
                        return;
                    }
                    inMeetingView.justFinish();
                    ConfRouter.setJoinConfType("");
                    // The exit text is the fallback. When the conference API reports leave mode
                    // 13, the server-connection-failure text is used instead.
                    String msg = Utils.getApp().getString(R.string.hwmconf_exit);
                    if (HWMConf.getInstance().getConfSdkApi().getConfApi().getLeaveMode() == 13) {
                        msg = Utils.getApp().getString(R.string.hwmconf_fail_connect_server_left_meeting);
                    }

                    // A nonzero result replaces the message. Lock-related results and the
                    // invited-only reminder return at once with no toast. Any other code is mapped
                    // by ErrorMessageFactory, falling back to the exit text if no message exists.
                    // Result 0 keeps the message chosen above.
                    if (result != 0) {
                        // 以下结果码不提示
                        switch (result) {
                            case ErrorMessageFactory.REASON_CONF_LOCKED:
                                return;
                            case ErrorMessageFactory.CRET_CONF_LOCKED:
                                return;
                            case ErrorMessageFactory.CONF_HAS_BEEN_LOCKED:
                                return;
                            case ErrorMessageFactory.ANONYCONF_E_ERR_CONF_LOCKED:
                                return;
                            case ErrorMessageFactory.CONF_ONLY_ALLOW_INVITED_REMIND:
                                return;
                            default:
                                msg = ErrorMessageFactory.createErrorMsg(Utils.getApp(), result);
                                if (TextUtils.isEmpty(msg)) {
                                    msg = Utils.getApp().getString(R.string.hwmconf_exit);
                                }
                                break;
                        }
                    }

                    // The toast lasts 2000 ms. It is skipped for result 487 and whenever the
                    // remove-attendees flag in ConfUIConfig is set.
                    if (result != 487 && !ConfUIConfig.getInstance().isRemoveAttendeesShow()) {
                        inMeetingView.showToast(msg, 2 * 1000, -1);
                    }
                }

                @Override
                public void doBackToVideo() {

                }

                // For plain calls the view is just finished, with no join-type check and no toast.
                @Override
                public void goRouteAfterCallEnded(InMeetingView inMeetingView, int result) {
                    inMeetingView.justFinish();
                }

            };
        }
        return iConfRouteDifferenceHandle;
    }

    // 获取会中差异处理接口
    public static IInMeetingDifferenceHandle getInMeetingDifferenceHandle() {
        // In the default, most hooks do nothing. defaultFirstUse returns true, and user detail
        // lookup goes straight to the corporate contact API.
        if (inMeetingDifferenceHandle == null) {
            inMeetingDifferenceHandle = new IInMeetingDifferenceHandle() {

                @Override
                public boolean defaultFirstUse() {
                    return true;
                }

                @Override
                public void setCurrentCallState(Boolean currentCallState) {

                }

                @Override
                public void prepareForConf(Bundle bundle, Intent intent) {

                }

                // Succeeds at once with an empty string, so the transfer to a meeting continues
                // without a host step.
                @Override
                public void beforeTransToConf(List<HwmAttendeeInfo> attentions, HwmCallback<String> callBack) {
                    callBack.onSuccess("");
                }

                @Override
                public void doLeaveFromAnonymouse() {
                }

                @Override
                public void prepareForCall(Activity activity) {
                }

                @Override
                public void beforeIncomingCall(String ringPath, Boolean isTopAutoAnswer) {

                }

                @Override
                public void afterCallEnded(CallInfo callInfo) {

                }

                @Override
                public void dealAnonymouseErrorInfo(boolean joinFailedByConfIdNull) {
                }

                @Override
                public Observable<CorporateContactInfoModel> queryUserDetailByNumber(String number) {
                    return HWMBizSdk.getCorporateContactInfoApi().queryUserDetailByNumber(number);
                }
            };
        }
        return inMeetingDifferenceHandle;
    }

    public static void setInMeetingDifferenceHandle(IInMeetingDifferenceHandle handle) {
        inMeetingDifferenceHandle = handle;
    }

    // 通知小图标资源
    public static INotificationStrategy getNotificationStrategy() {
        // The default returns -1 as the small icon resource; callers decide what -1 means.
        if (notificationStrategy == null) {
            notificationStrategy = new INotificationStrategy() {
                @Override
                public int resSmallIcon() {
                    return -1;
                }
            };
        }
        return notificationStrategy;
    }

    public static void setNotificationStrategy(INotificationStrategy notificationStrategy) {
        ConfUI.notificationStrategy = notificationStrategy;
    }

    // 会议拨入号码
    private static final String DIAL_CONF = "000-00000000";

    /**
     * The default menu handle is created on first use and cached.
     */
    public static IConfMenuHandle getConfMenuHandle() {
        if (confMenuHandle == null) {
            confMenuHandle = new DefaultConfMenuHandle();
        }
        return confMenuHandle;
    }

    public static void setConfMenuHandle(IConfMenuHandle confMenuHandle) {
        ConfUI.confMenuHandle = confMenuHandle;
    }

    public static IRecallDifferenceHandle getRecallDifferenceHandle() {
        if (recallDifferenceHandle == null) {
            // The default recall handler finishes the current foreground activity only when it is
            // the in-meeting screen; otherwise it does nothing.
            recallDifferenceHandle = () -> {
                // 当前为会中界面时结束该界面
                Activity activity = HCActivityManager.getInstance().getCurrentActivity();
                if (activity instanceof InMeetingActivity) {
                    activity.finish();
                }
            };
        }
        return recallDifferenceHandle;
    }

    public static void setRecallDifferenceHandle(IRecallDifferenceHandle recallDifferenceHandle) {
        ConfUI.recallDifferenceHandle = recallDifferenceHandle;
    }

    // 平台接口
    public static void setPlatformHandle(IPlatformHandle platformHandle) {
        ConfUI.iPlatformHandle = platformHandle;
    }

    /**
     * The default platform handle always reports 2.
     */
    public static IPlatformHandle getiPlatformHandle() {
        if (iPlatformHandle == null) {
            iPlatformHandle = () -> 2;
        }
        return iPlatformHandle;
    }

    // 会中标题栏点击处理接口
    public static IConfTitleBarPopwindowHandle getConfTitlePopwindowHandle() {
        return confTitlePopwindowHandle;
    }

    public static void setConfTitlePopwindowHandle(IConfTitleBarPopwindowHandle handle) {
        confTitlePopwindowHandle = handle;
    }

    public static IInMeetingAvatarHandle getInMeetingAvatarHandle() {
        if (inMeetingAvatarHandle == null) {
            // The default loads the avatar path asynchronously and switches to the main thread
            // before touching the ImageView.
            inMeetingAvatarHandle = (accountId, headPortraitImageView) -> {
                HeadPortraitInfoImpl.getInstance(Utils.getApp()).getAvatarPath(accountId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(avatarPath -> {
                            // An empty path shows the built-in default head portrait. A path whose
                            // file cannot be decoded leaves the image unchanged and only logs.
                            if (StringUtil.isEmpty(avatarPath)) {
                                headPortraitImageView.setImageResource(com.huawei.hwmmobileconfui.R.drawable.conf_default_headportrait);
                                HCLog.i(TAG, "get avatar path is null.");
                            } else {
                                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(avatarPath);
                                if (bitmap != null) {
                                    headPortraitImageView.setImageBitmap(bitmap);
                                } else {
                                    HCLog.i(TAG, "get avatar bitmap is null.");
                                }
                            }
                        }, throwable -> HCLog.e(TAG, "load contact avatar error = " + throwable.toString()));
            };
        }
        return inMeetingAvatarHandle;
    }

    public static void setInMeetingAvatarHandle(IInMeetingAvatarHandle handle) {
        inMeetingAvatarHandle = handle;
    }

    // 用户详情页
    public static IUserProfileHandle getUserProfileHandle() {
        if (userProfileHandle == null) {
            // The default opens the user profile page by router. Account ID, number and display
            // name go in as query parameters, and appendQueryParameter encodes each value.
            userProfileHandle = participantModel -> {
                String userProfilrUrl = "cloudlink://hwmeeting/im/userprofile";
                Uri.Builder builder = Uri.parse(userProfilrUrl).buildUpon();
                builder.appendQueryParameter("accountid", participantModel.getAccountId());
                builder.appendQueryParameter("number", participantModel.getNumber());
                builder.appendQueryParameter("name", participantModel.getDisplayName());
                Uri routerUri = builder.build();
                // Only the encoded path is logged, so the account ID, number and name in the query
                // are left out of the log.
                HCLog.i(TAG, "goRouteUserProfile: " + routerUri.getEncodedPath());
                Router.openUrl(routerUri.toString());
            };
        }
        return userProfileHandle;
    }

    public static void setUserProfileHandle(IUserProfileHandle handle) {
        userProfileHandle = handle;
    }

    /**
     * The default theme handle leaves fonts unchanged.
     */
    public static IThemeHandle getiThmeHandle() {
        if (iThemeHandle == null) {
            iThemeHandle = new IThemeHandle() {
                @Override
                public void setThemeFont(TextView textView) {

                }
            };
        }
        return iThemeHandle;
    }

    public static void setiThemeHandle(IThemeHandle iThmeHandle) {
        iThemeHandle = iThmeHandle;
    }

    public static void setiBaseDailogHandle(IBaseDailogHandle dialogHandle) {
        iBaseDailogHandle = dialogHandle;
    }

    /**
     * The default dialog handle builds BaseDialogBuilder and CheckboxDialogBuilder dialogs. Every
     * method casts the context to Activity, so callers must pass an Activity.
     */
    public static IBaseDailogHandle getiBaseDailogHandle() {
        if (iBaseDailogHandle == null) {
            iBaseDailogHandle = new IBaseDailogHandle() {
                @Override
                public void confirmAlertDialog(String message, OnDialogButtonClick listener, Context context) {
                    // The overload without a cancelable flag makes the dialog cancelable.
                    showAlertDialog(message, true, listener, context);

                }

                @Override
                public void confirmAlertDialog(String message, boolean cancelable, OnDialogButtonClick listener, Context context) {
                    showAlertDialog(message, cancelable, listener, context);
                }

                @Override
                public void promptDialog(String title, String message, String btnText, OnDialogButtonClick listener, Context context) {
                    OnDialogButtonClick dialogButtonClickListener;
                    // A null listener is replaced with one that only dismisses, so the single
                    // button always closes the dialog.
                    if (listener == null) {
                        dialogButtonClickListener = new OnDialogButtonClick() {
                            @Override
                            public void onClick(Dialog dialog, Button btn, int which) {
                                dialog.dismiss();
                            }
                        };
                    } else {
                        dialogButtonClickListener = listener;
                    }
                    // The dialog is skipped while the activity is finishing, because showing a
                    // window on a finishing activity is not allowed.
                    if (!((Activity) context).isFinishing()) {
                        // Unlike showAlertDialog, this prompt has a centered title and can be
                        // closed by back or by touching outside.
                        new BaseDialogBuilder(context)
                                .setTitle(title)
                                .setMessage(message)
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true)
                                .setTitlePosition(Gravity.CENTER)
                                .addAction(btnText, dialogButtonClickListener).show();
                    }
                }

                @Override
                public Dialog twoButtonAlertDialog(String title, String msg, String cancelBtn, OnDialogButtonClick cancelListener,
                    String confirmBtn, OnDialogButtonClick confirmListener, Context context) {
                    // Returns null when the activity is finishing, so callers must handle a null
                    // dialog.
                    Activity activity = (Activity) context;
                    if (activity.isFinishing()) {
                        return null;
                    }
                    // An empty cancel label falls back to the localized cancel text. The confirm
                    // label is used as given.
                    if (TextUtils.isEmpty(cancelBtn)) {
                        cancelBtn = Utils.getApp().getString(R.string.hwmconf_dialog_cancle_btn_str);
                    }

                    OnDialogButtonClick dialogButtonClickListener;
                    // With no cancel listener, the cancel button just dismisses the dialog.
                    if (cancelListener == null) {
                        dialogButtonClickListener = new OnDialogButtonClick() {
                            @Override
                            public void onClick(Dialog dialog, Button btn, int which) {
                                dialog.dismiss();
                            }
                        };
                    } else {
                        dialogButtonClickListener = cancelListener;
                    }
                    BaseDialogBuilder builder = new BaseDialogBuilder(activity);
                    // The title is set only when non-empty, so a message-only dialog has no blank
                    // title area.
                    if (!TextUtils.isEmpty(title)) {
                        builder.setTitle(title);
                    }
                    // Cancel is added before confirm, which fixes the button order.
                    // confirmListener is passed through unchanged.
                    builder.setMessage(msg)
                            .addAction(cancelBtn, dialogButtonClickListener)
                            .addAction(confirmBtn, confirmListener);
                    return builder.show();
                }

                @Override
                public void showCheckBoxDialog(String title, String message, String checkBoxText, int textColor, boolean preCheckedState,
                                               OnDialogButtonClick negativeClickListener, OnDialogButtonClick positiveClickListener, Context context) {
                    // With no negative listener, the cancel button just dismisses the dialog.
                    if (negativeClickListener == null) {
                        negativeClickListener = new OnDialogButtonClick() {
                            @Override
                            public void onClick(Dialog dialog, Button btn, int which) {
                                dialog.dismiss();
                            }
                        };
                    }
                    // preCheckedState sets the checkbox's initial state.
                    CheckboxDialogBuilder checkboxDialogBuilder = new CheckboxDialogBuilder(context, preCheckedState);
                    // Button labels are always the localized cancel and confirm texts. Any title,
                    // message or checkbox label comes from the caller.
                    checkboxDialogBuilder.setTitle(title)
                            .setCheckboxText(checkBoxText)
                            .addAction(Utils.getApp().getString(R.string.hwmconf_dialog_cancle_btn_str), negativeClickListener)
                            .addAction(Utils.getApp().getString(R.string.hwmconf_dialog_confirm_btn_str), positiveClickListener).show();

                    if (!TextUtils.isEmpty(message)) {
                        checkboxDialogBuilder.setMessage(message);
                    }

                    // A textColor of -1 keeps the builder's default checkbox text color.
                    if (textColor != -1) {
                        checkboxDialogBuilder.setCheckboxTextColor(textColor);
                    }
                }
            };
        }
        return iBaseDailogHandle;
    }

    /**
     * Shared by both confirmAlertDialog overloads. It shows one localized confirm button, ignores
     * touches outside, and lets back dismiss the dialog only when cancelable is true.
     */
    static void showAlertDialog(String message, boolean cancelable, OnDialogButtonClick listener, Context context) {
        OnDialogButtonClick dialogButtonClickListener;
        if (listener == null) {
            dialogButtonClickListener = new OnDialogButtonClick() {
                @Override
                public void onClick(Dialog dialog, Button btn, int which) {
                    dialog.dismiss();
                }
            };
        } else {
            dialogButtonClickListener = listener;
        }
        // The context must be an Activity. The dialog is skipped while it is finishing.
        if (!((Activity) context).isFinishing()) {
            new BaseDialogBuilder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(false)
                .setTitlePosition(Gravity.CENTER)
                .addAction(Utils.getApp().getString(com.huawei.hwmmobileconfui.R.string.hwmconf_dialog_confirm_btn_str), dialogButtonClickListener
                ).show();
        }
    }

    /**
     * 工具栏剥离功能
     *
     * @param callAudioToolbarStrategy callAudioToolbarStrategy
     * @param callVideoToolbarStrategy callVideoToolbarStrategy
     * @param confAudioToolbarStrategy confAudioToolbarStrategy
     * @param confVideoToolbarStrategy confVideoToolbarStrategy
     */
    public static void setToolbarMenuHandle(IToolbarMenuStrategy callAudioToolbarStrategy, IToolbarMenuStrategy callVideoToolbarStrategy,
                                            IToolbarMenuStrategy confAudioToolbarStrategy, IToolbarMenuStrategy confVideoToolbarStrategy) {
        // Sets all four strategies at once on the shared proxy. The single setters below replace
        // one strategy and leave the other three as they were.
        toolBarMenuProxy.setCallAudioToolbarHandle(callAudioToolbarStrategy);
        toolBarMenuProxy.setCallVideoToolbarHandle(callVideoToolbarStrategy);
        toolBarMenuProxy.setConfAudioToolbarHandle(confAudioToolbarStrategy);
        toolBarMenuProxy.setConfVideoToolbarHandle(confVideoToolbarStrategy);
    }

    public static void setCallAudioToolbarHandle(IToolbarMenuStrategy callAudioToolbarStrategy) {
        toolBarMenuProxy.setCallAudioToolbarHandle(callAudioToolbarStrategy);
    }

    public static void setCallVideoToolbarHandle(IToolbarMenuStrategy callVideoToolbarStrategy) {
        toolBarMenuProxy.setCallVideoToolbarHandle(callVideoToolbarStrategy);
    }

    public static void setConfAudioToolbarHandle(IToolbarMenuStrategy confAudioToolbarStrategy) {
        toolBarMenuProxy.setConfAudioToolbarHandle(confAudioToolbarStrategy);
    }

    public static void setConfVideoToolbarHandle(IToolbarMenuStrategy confVideoToolbarStrategy) {
        toolBarMenuProxy.setConfVideoToolbarHandle(confVideoToolbarStrategy);
    }

    /**
     * Returns the shared proxy created at class load, so strategies set through any toolbar setter
     * are visible to its holders.
     */
    public static ToolBarMenuProxy getToolBarMenuProxy() {
        return toolBarMenuProxy;
    }

    /**
     * The default participant menu strategy is created on first use and cached.
     */
    public static IParticipantMenuStrategy getParticipantMenuStrategy() {
        if (participantMenuStrategy == null) {
            participantMenuStrategy = new ParticipantMenuHandle();
        }
        return participantMenuStrategy;
    }

    public static void setParticipantMenuStrategy(IParticipantMenuStrategy participantMenuStrategy) {
        ConfUI.participantMenuStrategy = participantMenuStrategy;
    }

    /**
     * Has no default: returns null until setOnMenuItemClickListener has been called.
     */
    public static OnMenuItemClickListener getOnMenuItemClickListener() {
        return onMenuItemClickListener;
    }

    public static void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    /**
     * Has no default: returns null until setDeviceStrategyWhenConfAccept has been called.
     */
    public static IDeviceStrategyWhenConfAccept getDeviceStrategyWhenConfAccept() {
        return deviceStrategyWhenConfAccept;
    }

    public static void setDeviceStrategyWhenConfAccept(IDeviceStrategyWhenConfAccept deviceStrategyWhenConfAccept) {
        ConfUI.deviceStrategyWhenConfAccept = deviceStrategyWhenConfAccept;
    }

    public static INotificationChanelStrategy getNotificationChanelStrategy() {
        // The default uses the meeting channel ID from NotifyUtil and a localized channel name.
        // The name is read from resources on each call, so it follows the current locale.
        if (notificationChanelStrategy == null) {
            notificationChanelStrategy = new INotificationChanelStrategy() {
                @Override
                public String buildChannelId() {
                    return NotifyUtil.NOTIFICATION_CHANNEL_MEETING;
                }

                @Override
                public String buildChannelName() {
                    return Utils.getApp().getResources().getString(R.string.hwmconf_notification_channel_conf);
                }
            };
        }
        return notificationChanelStrategy;
    }

    /**
     * 提供外部设置自定义渠道功能
     *
     * @param strategy 通知渠道策略
     */
    public static void setNotificationChanelStrategy(INotificationChanelStrategy strategy) {
        ConfUI.notificationChanelStrategy = strategy;
    }

}
