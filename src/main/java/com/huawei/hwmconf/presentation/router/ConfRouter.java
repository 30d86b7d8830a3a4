/*
 * Provides static entry points that start InMeetingActivity with an action string and extras
 * describing how the meeting or call is entered. Most methods need the activity currently tracked
 * by HCActivityManager; when there is none they log and return without doing anything. The two
 * incoming-call methods instead fall back to the application context and add an isPush extra. Each
 * launch records its action in the shared static joinConfType, which callers read through
 * getJoinConfType. The join methods that take a ConfRouterParam also store its conference type and
 * role in ConfUIConfig before launching. The add-attendees path reads the current call record,
 * resolves the callee's account asynchronously, adds the user's own entry and passes the resulting
 * list to the add-attendees handler.
 */
package com.huawei.hwmconf.presentation.router;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmcommonui.utils.NotifyUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.ConfRouterParam;
import com.huawei.hwmconf.presentation.model.InComingCallModel;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.presentation.model.jsmodel.RawData;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmfoundation.utils.PageCutCacheUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@NBSInstrumented
public class ConfRouter {

    private static final String TAG = "ConfRouter";

    /**
     * Each action is the TAG followed by a suffix; for example, this one is
     * "ConfRouter.action.JOIN_BY_ID". The launch methods set it as the intent action of
     * InMeetingActivity.
     */
    public static final String ACTION_JOIN_BY_ID = TAG + ".action.JOIN_BY_ID";

    public static final String ACTION_JOIN_BY_VMR = TAG + ".action.ACTION_JOIN_BY_VMR";

    public static final String ACTION_JOIN_BY_URL = TAG + ".action.JOIN_BY_URL";

    public static final String ACTION_START_CONF = TAG + ".action.ACTION_START_CONF";

    public static final String ACTION_START_CTD = TAG + ".action.ACTION_START_CTD";

    public static final String ACTION_START_CALL = TAG + ".action.ACTION_START_CALL";

    public static final String ACTION_RETURN_TO_CONF = TAG + ".action.RETURN_TO_CONF";

    public static final String ACTION_NEW_INCOMING_CALL = TAG + ".action.ACTION_NEW_INCOMING_CALL";

    public static final String ACTION_NEW_INCOMING_CONF = TAG + ".action.ACTION_NEW_INCOMING_CONF";

    public static final String ACTION_JOIN_CONF_ONE_KEY = TAG + ".action.ACTION_JOIN_CONF_ONE_KEY";

    public static final String ACTION_ANONYMOUS_JOIN_CONF = TAG + ".action.ACTION_ANONYMOUS_JOIN_CONF";

    public static final String ACTION_CREATE_CONF = TAG + ".action.ACTION_CREATE_CONF";

    /**
     * Holds the action of the latest launch. It is overwritten just before each intent is started
     * and never reset here, so it keeps the last value until another launch or a call to
     * setJoinConfType.
     */
    private static String joinConfType = "";

    public static String getJoinConfType() {
        return joinConfType;
    }

    /**
     * Lets outside code overwrite the recorded entry action directly. No check is made that the
     * value is one of the ACTION constants.
     */
    public static void setJoinConfType(String joinConfType) {
        ConfRouter.joinConfType = joinConfType;
    }


    /**
     * Nothing is shown until checkSelfName reports success; onFailed is empty, so a failed check
     * produces no UI and leaves joinConfType unchanged.
     */
    public static void actionNewIncomingConf(String subject, boolean isVideo) {
        PreMeetingCheck.getInstance().checkSelfName(HWMBizSdk.getApplication(), new HwmCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The condition below parses as (background AND no float-window permission) OR
                // shouldNotifyCall, because && binds tighter than ||. For example, an app in the
                // foreground that should notify calls still takes the foreground-service branch.
                boolean applicationShow = ConfUIConfig.getInstance().isForeground();
                // In the background without float window permission, or when a call notification is wanted,
                // announce the conference through the foreground service
                if (!applicationShow && !FloatWindowsManager.getInstance().checkPermission(Utils.getApp())
                        || NotifyUtil.shouldNotifyCall(Utils.getApp())) {
                    ConfUIConfig.getInstance().setInComingCallModel(new InComingCallModel(subject, isVideo, true));
                    ForegroundServiceUtil.startForegroundService(Utils.getApp());
                    // With notifications turned off, the conference is also opened as an activity.
                    // With notifications on, only the foreground service is started and
                    // joinConfType is not updated.
                    if (!NotificationManagerCompat.from(Utils.getApp().getApplicationContext()).areNotificationsEnabled()) {
                        Activity activity = HCActivityManager.getInstance().getCurActivity();
                        joinConfType = ACTION_NEW_INCOMING_CONF;
                        // With no tracked activity, the intent also carries isPush=true. Both
                        // branches start from the application context, so the tracked activity
                        // only decides whether that flag is added.
                        if (activity == null) {
                            HCLog.e(TAG, " actionNewIncomingConf activity is null ");
                            Context context = Utils.getApp().getApplicationContext();
                            Intent intent = new Intent(context, InMeetingActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                            // non-activity context such as the application context used here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(ACTION_NEW_INCOMING_CONF);
                            intent.putExtra("subject", subject);
                            intent.putExtra("isVideo", isVideo);
                            intent.putExtra("isPush", true);
                            HCLog.e(TAG, " actionNewIncomingConf activity is do start. ");
                            context.startActivity(intent);
                            return;
                        }
                        Context context = Utils.getApp().getApplicationContext();
                        Intent intent = new Intent(context, InMeetingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(ACTION_NEW_INCOMING_CONF);
                        intent.putExtra("subject", subject);
                        intent.putExtra("isVideo", isVideo);
                        context.startActivity(intent);
                    }
                } else {
                    // The app is in the foreground or has float-window permission, and no call
                    // notification is wanted, so the activity is opened directly. The rules for
                    // the isPush flag are the same as in the branch above.
                    Activity activity = HCActivityManager.getInstance().getCurActivity();
                    joinConfType = ACTION_NEW_INCOMING_CONF;
                    if (activity == null) {
                        HCLog.e(TAG, " actionNewIncomingConf activity is null ");
                        Context context = Utils.getApp().getApplicationContext();
                        Intent intent = new Intent(context, InMeetingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(ACTION_NEW_INCOMING_CONF);
                        intent.putExtra("subject", subject);
                        intent.putExtra("isVideo", isVideo);
                        intent.putExtra("isPush", true);
                        HCLog.e(TAG, " actionNewIncomingConf activity is do start. ");
                        context.startActivity(intent);
                        return;
                    }
                    Context context = Utils.getApp().getApplicationContext();
                    Intent intent = new Intent(context, InMeetingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(ACTION_NEW_INCOMING_CONF);
                    intent.putExtra("subject", subject);
                    intent.putExtra("isVideo", isVideo);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDes) {

            }
        });
    }


    /**
     * Unlike actionNewIncomingConf, no name check is made and nothing is routed through a
     * foreground service. The activity is started immediately, and isPush=true is added only when
     * no activity is tracked.
     */
    public static void actionNewIncomingCall(String subject, boolean isVideo) {
        HCLog.i(TAG, " actionNewIncomingCall ");
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        joinConfType = ACTION_NEW_INCOMING_CALL;
        if (activity == null) {
            HCLog.e(TAG, " actionNewIncomingCall activity is null ");
            Context context = Utils.getApp().getApplicationContext();
            Intent intent = new Intent(context, InMeetingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(ACTION_NEW_INCOMING_CALL);
            intent.putExtra("subject", subject);
            intent.putExtra("isVideo", isVideo);
            intent.putExtra("isPush", true);
            context.startActivity(intent);
            return;
        }
        HCLog.i(TAG, " actionNewIncomingCall start InMeetingActivity");
        Intent intent = new Intent(activity, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_NEW_INCOMING_CALL);
        intent.putExtra("subject", subject);
        intent.putExtra("isVideo", isVideo);
        // Even when an activity exists, the start goes through its application context, which is
        // why NEW_TASK is set on this intent.
        activity.getApplicationContext().startActivity(intent);
    }

    /**
     * Returns early when either the activity or the parameter is null, leaving ConfUIConfig and
     * joinConfType untouched. Otherwise the conference type and role are stored before the intent
     * is built.
     */
    public static void actionJoinConfById(ConfRouterParam confRouterParam) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity == null || confRouterParam == null) {
            HCLog.e(TAG,
                    "actionJoinConfById activity or confRouterParam is null ");
            return;
        }
        ConfUIConfig.getInstance().setConfType(confRouterParam.getConfType());
        ConfUIConfig.getInstance().setConfRole(confRouterParam.getConfRole());
        HCLog.i(TAG, " actionJoinConfById confType: " + confRouterParam.getConfType()
                + " confRole: " + confRouterParam.getConfRole());
        joinConfType = ACTION_JOIN_BY_ID;
        Intent intent = new Intent(activity, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_JOIN_BY_ID);
        // confId and subject are added only when non-empty, so the receiving activity sees them as
        // absent rather than as empty strings. The three booleans are always sent.
        if (!TextUtils.isEmpty(confRouterParam.getConfId())) {
            intent.putExtra("confId", confRouterParam.getConfId());
        }
        if (!TextUtils.isEmpty(confRouterParam.getSubject())) {
            intent.putExtra("subject", confRouterParam.getSubject());
        }
        intent.putExtra("isOpenCamera", confRouterParam.isOpenCamera());
        intent.putExtra("isOpenMic", confRouterParam.isOpenMic());
        intent.putExtra("isVideo", confRouterParam.isVideo());
        activity.startActivity(intent);
    }

    /**
     * The VMR id travels in the same "confId" extra as a conference ID; only the action tells the
     * two apart. vmrId is not checked for null or emptiness.
     */
    public static void actionJoinConfByVmr(String vmrId, boolean isOpenCamera, boolean isOpenMic) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity == null) {
            HCLog.e(TAG, "actionJoinConfByVmr activity is null ");
            return;
        }

        joinConfType = ACTION_JOIN_BY_VMR;
        Intent intent = new Intent(activity, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_JOIN_BY_VMR);
        intent.putExtra("confId", vmrId);
        intent.putExtra("isOpenCamera", isOpenCamera);
        intent.putExtra("isOpenMic", isOpenMic);
        activity.startActivity(intent);
    }

    /**
     * Follows the same steps and extras as actionJoinConfById; only the action and the recorded
     * joinConfType differ.
     */
    public static void actionJoinConfOneKey(ConfRouterParam confRouterParam) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity == null || confRouterParam == null) {
            HCLog.e(TAG, "actionJoinConfOneKey activity is null or confRouterParam is null ");
            return;
        }
        ConfUIConfig.getInstance().setConfType(confRouterParam.getConfType());
        ConfUIConfig.getInstance().setConfRole(confRouterParam.getConfRole());
        HCLog.i(TAG, " actionJoinConfOneKey confType: " + confRouterParam.getConfType()
                + " confRole: " + confRouterParam.getConfRole());
        joinConfType = ACTION_JOIN_CONF_ONE_KEY;

        Intent intent = new Intent(activity, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_JOIN_CONF_ONE_KEY);
        if (!TextUtils.isEmpty(confRouterParam.getConfId())) {
            intent.putExtra("confId", confRouterParam.getConfId());
        }
        if (!TextUtils.isEmpty(confRouterParam.getSubject())) {
            intent.putExtra("subject", confRouterParam.getSubject());
        }
        intent.putExtra("isVideo", confRouterParam.isVideo());
        intent.putExtra("isOpenCamera", confRouterParam.isOpenCamera());
        intent.putExtra("isOpenMic", confRouterParam.isOpenMic());
        activity.startActivity(intent);
    }

    /**
     * The subject is put in unchecked, so a null subject is sent as a null extra. Camera,
     * microphone and video flags are always included.
     */
    public static void actionStartConf(String subject, boolean isVideo, boolean isOpenCamera, boolean isOpenMic) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity == null) {
            HCLog.e(TAG, "actionStartConf activity is null ");
            return;
        }
        joinConfType = ACTION_START_CONF;
        Intent intent = new Intent(activity, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_START_CONF);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("isOpenCamera", isOpenCamera);
        intent.putExtra("isOpenMic", isOpenMic);
        intent.putExtra("subject", subject);
        activity.startActivity(intent);
    }

    /**
     * The callee's display name is sent under the "subject" key, so the activity reads it where it
     * would read a meeting subject.
     */
    public static void actionStartCall(boolean isVideo, String calleeHeadportraitPath, String calleeDisplayName) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity == null) {
            HCLog.e(TAG, "actionStartCall activity is null ");
            return;
        }
        joinConfType = ACTION_START_CALL;
        Intent intent = new Intent(activity, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_START_CALL);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("subject", calleeDisplayName);
        intent.putExtra("calleeHeadportraitPath", calleeHeadportraitPath);
        activity.startActivity(intent);
    }

    /**
     * No isVideo extra is sent for this call type. The caller number is carried under "ctdNumber"
     * alongside the callee's name and portrait path.
     */
    public static void actionStartCTDCall(String calleeDisplayName, String calleeHeadportraitPath, String ctdCaller) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity == null) {
            HCLog.e(TAG, "actionStartCall activity is null ");
            return;
        }
        joinConfType = ACTION_START_CTD;
        Intent intent = new Intent(activity, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_START_CTD);
        intent.putExtra("subject", calleeDisplayName);
        intent.putExtra("calleeHeadportraitPath", calleeHeadportraitPath);
        intent.putExtra("ctdNumber", ctdCaller);
        activity.startActivity(intent);
    }

    /**
     * Follows the same steps and extras as actionJoinConfById, with the anonymous-join action
     * recorded in joinConfType.
     */
    public static void actionAnonymousJoinConf(ConfRouterParam confRouterParam) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity == null || confRouterParam == null) {
            HCLog.e(TAG, "actionAnonymousJoinConf activity is null ");
            return;
        }
        ConfUIConfig.getInstance().setConfType(confRouterParam.getConfType());
        ConfUIConfig.getInstance().setConfRole(confRouterParam.getConfRole());
        HCLog.i(TAG,
                " actionAnonymousJoinConf confType: " + confRouterParam.getConfType()
                        + " confRole: " + confRouterParam.getConfRole());
        joinConfType = ACTION_ANONYMOUS_JOIN_CONF;

        Intent intent = new Intent(activity, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_ANONYMOUS_JOIN_CONF);
        if (!TextUtils.isEmpty(confRouterParam.getConfId())) {
            intent.putExtra("confId", confRouterParam.getConfId());
        }
        if (!TextUtils.isEmpty(confRouterParam.getSubject())) {
            intent.putExtra("subject", confRouterParam.getSubject());
        }
        intent.putExtra("isOpenCamera", confRouterParam.isOpenCamera());
        intent.putExtra("isOpenMic", confRouterParam.isOpenMic());
        intent.putExtra("isVideo", confRouterParam.isVideo());
        activity.startActivity(intent);
    }

    /**
     * Needs no tracked activity: the intent is built on the application, wrapped in a one-shot
     * PendingIntent and sent at once. joinConfType is left as it was.
     */
    public static void returnToConf() {
        Intent intent = new Intent(Utils.getApp(), InMeetingActivity.class);
        intent.setAction(ACTION_RETURN_TO_CONF);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Application app = Utils.getApp();
        // PendingIntents are matched by intent and request code, so a code drawn from 0 to 99
        // makes reuse of an earlier one-shot entry less likely. Two calls can still draw the same
        // code.
        int requestCode = new SecureRandom().nextInt(100);
        VdsAgent.onPendingIntentGetActivityShortBefore(app, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
        PendingIntent pendingIntent = PendingIntent.getActivity(app, requestCode,
                intent, PendingIntent.FLAG_ONE_SHOT);
        VdsAgent.onPendingIntentGetActivityShortAfter(app, requestCode, intent, PendingIntent.FLAG_ONE_SHOT,
                pendingIntent);
        // send throws CanceledException if the PendingIntent can no longer be used; the exception
        // is only logged and no activity is started.
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            HCLog.e(TAG, e.toString());
        }
    }

    /**
     * A null callback stops the method before any work is done. The callback is reached only
     * through handleGoRouteAddAttendeesPageInCall after both lookups succeed; on an error or
     * missing data it is never called.
     */
    public static void goRouteAddAttendeesPageInCall(@NonNull Activity activity,
                                                     HwmCallback<List<AttendeeModel>> callback) {
        if (callback == null) {
            HCLog.i(TAG, "callback is null");
            return;
        }
        RawData rawData = new RawData();
        // The call record's number fills both number and bind_no, and its callee UUID is the
        // starting account. A later lookup may replace the account.
        if (ConfUIConfig.getInstance().getCallRecordModel() != null) {
            rawData.setNumber(ConfUIConfig.getInstance().getCallRecordModel().getNumber());
            rawData.setBind_no(ConfUIConfig.getInstance().getCallRecordModel().getNumber());
            rawData.setName(ConfUIConfig.getInstance().getCallRecordModel().getName());
            rawData.setAccount(ConfUIConfig.getInstance().getCallRecordModel().getCalleeUuid());
        }
        List<RawData> contactList = new ArrayList<>();

        // A third-party account id takes priority over the number. When there is no call record,
        // or neither a third account id nor a number, neither branch runs and nothing further
        // happens.
        if (ConfUIConfig.getInstance().getCallRecordModel() != null
                && !TextUtils.isEmpty(ConfUIConfig.getInstance().getCallRecordModel().getThirdAccountId())) {
            CorporateContactInfoImpl.getInstance(HWMBizSdk.getApplication())
                    .queryUserDetailByThirdAccount(ConfUIConfig.getInstance()
                            .getCallRecordModel().getThirdAccountId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(corporateContactInfoModel -> {
                        if (StringUtil.isNotEmpty(corporateContactInfoModel.getAccount())) {
                            rawData.setAccount(corporateContactInfoModel.getAccount());
                        }
                        contactList.add(rawData);
                        return MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock();
                    })
                    .subscribe(myInfoModel -> {
                        handleGoRouteAddAttendeesPageInCall(activity, contactList, myInfoModel, callback);
                    }, error -> {
                        // Failures from either the lookup or the own-info request end here and are
                        // only logged.
                        HCLog.e(TAG, error.toString());
                    });
        } else if (!TextUtils.isEmpty(rawData.getNumber())) {
            ConfUI.getInstance().getInMeetingDifferenceHandle()
                    .queryUserDetailByNumber(rawData.getNumber())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(corporateContactInfoModel -> {
                        if (StringUtil.isNotEmpty(corporateContactInfoModel.getAccount())) {
                            rawData.setAccount(corporateContactInfoModel.getAccount());
                        }
                        contactList.add(rawData);
                        return MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock();
                    })
                    .subscribe(myInfoModel -> {
                        handleGoRouteAddAttendeesPageInCall(activity, contactList, myInfoModel, callback);
                    }, error -> {
                        HCLog.e(TAG, error.toString());
                    });
        }
    }

    /**
     * Caches the selected contacts as a JSON array under "contactSelected", then converts them to
     * attendees for the add-attendees handler.
     */
    private static void handleGoRouteAddAttendeesPageInCall(@NonNull Activity activity,
            List<RawData> contactList, MyInfoModel myInfoModel, HwmCallback<List<AttendeeModel>> callback) {
        String contactListStr = GsonUtil.toJson(contactList);
        // A JSON parse failure is logged and the method continues, so the attendees are still
        // added even if the cache write is skipped.
        try {
            JSONArray jsonArraySended = NBSJSONArrayInstrumentation.init(contactListStr);
            PageCutCacheUtil.getInstance().writeAll("contactSelected", jsonArraySended);
        } catch (JSONException e) {
            HCLog.e(TAG, "[goRouteAddAttendeesPageInCall]: " + e.toString());
        }

        // Each contact yields one attendee carrying only its account and number. With the single
        // contact built above, this list has one entry.
        List<AttendeeModel> attendeeModelList = new ArrayList<>();
        for (int i = 0; i < contactList.size(); i++) {
            AttendeeModel attendeeModel = new AttendeeModel();
            attendeeModel.setAccountId(contactList.get(i).getAccount());
            attendeeModel.setNumber(contactList.get(i).getNumber());
            attendeeModelList.add(attendeeModel);
        }
        // When exactly one attendee is present, the current user is appended from MyInfoModel
        // using the account and bind_no. A one-to-one call therefore becomes a list of callee plus
        // self; with two or more contacts, no self entry is added.
        if (attendeeModelList.size() == 1) {
            AttendeeModel attendeeModel = new AttendeeModel();
            attendeeModel.setAccountId(myInfoModel.getAccount());
            attendeeModel.setNumber(myInfoModel.getBind_no());
            attendeeModelList.add(attendeeModel);
        }
        // The options string is built by concatenation and yields {"type":2,"accessPoint":2}. The
        // callback is passed on unchanged to doAddAttendees.
        ConfUI.getInstance().getAddAttendees().doAddAttendees(
                activity,
                attendeeModelList,
                "{\"type\":" + 2 + ",\"accessPoint\":" + 2 + "}",
                true,
                callback
        );
    }

    /**
     * Delegates straight to the user-profile handle obtained statically from ConfUI, with no null
     * check on participantModel.
     */
    public static void goRouteUserProfile(ParticipantModel participantModel) {
        ConfUI.getUserProfileHandle().goRouteUserProfile(participantModel);
    }
}
