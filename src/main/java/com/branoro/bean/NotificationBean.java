package com.branoro.bean;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMMessage.ElementRichText;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.MessageType.SubType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.log.MLog;
import com.drarezo.sticker.model.Sticker;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.RomUtils;
import com.drarezo.util.StringUtils;
import com.branoro.commonui.CommonApplication;
import com.branoro.serviceno.ServiceChatActivity;
import com.branoro.type.MainFromType;
import com.branoro.utils.GroupUtil;
import com.branoro.wrap.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息栏提醒
 */
@NBSInstrumented
public class NotificationBean {
    private static NotificationBean instance;
    public final static int NOTIFY_ID_LOCATION = 12588;
    private int mNotifyId;
    private static final int REQUEST_CODE_CLICK = 0x101;
    private static final int REQUEST_CODE_DEL = 0x102;
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private Context context;
    private SoundPool mSoundPool;
    private int soundID = 1;
    private String mainComponent;
    private String chatComponent;
    private String noticeComponent;
    private String message_session_type_location;
    private String message_session_type_image;
    private String message_session_type_file;
    private String message_session_type_audio;
    private String connect;
    private String mc_notification_single_unread;
    private String mc_notification_mul_unread;
    private String message_session_invite_notice;
    private String mc_notification_service_no;
    private String message_session_type_telephone;
    private String message_session_type_daily;
    private String message_session_type_weekly;
    private String message_session_type_say;
    private String message_session_type_share_comment;
    private String message_session_type_task_comment;
    private String message_session_type_task_update;
    private String message_session_type_task;
    private String message_session_type_redpack;
    private String message_session_type_split_redpack;
    private String message_session_type_bulletin;
    private String message_session_type_video_conference;
    private Vibrator mVibrator;
    private Bitmap mIcon;
    //上次响铃或震动的时间，3秒内不重复提醒
    private long mLastVoiceOrVibrateTime;
    private SidManager mSidManager;
    private Set<String> sids;
    private int unreadNotification = 0;
    private V5SessionBeanBase v5SessionBeanBase;
    private ChannelBuilder channelBuilder;

    private NotificationBean(Context context) {
        this.context = context;
        message_session_type_location = context.getString(R.string.message_session_type_location);
        message_session_type_image = context.getString(R.string.message_session_type_image);
        message_session_type_file = context.getString(R.string.message_session_type_file);
        message_session_type_audio = context.getString(R.string.message_session_type_audio);
        connect = StringUtils.getStringByName(context, "connect");
        mc_notification_single_unread = StringUtils.getStringByName(context, "mc_notification_single_unread");
        mc_notification_mul_unread = StringUtils.getStringByName(context, "mc_notification_mul_unread");
        message_session_invite_notice = context.getString(R.string.message_session_invite_notice);
        mc_notification_service_no = StringUtils.getStringByName(context, "mc_notification_service_no");
        message_session_type_telephone = context.getString(R.string.message_session_type_telephone);
        message_session_type_daily = context.getString(R.string.message_session_type_daily);
        message_session_type_weekly = context.getString(R.string.message_session_type_weekly);
        message_session_type_say = context.getString(R.string.message_session_type_say);
        message_session_type_share_comment = context.getString(R.string.message_session_type_share_comment);
        message_session_type_task_comment = context.getString(R.string.message_session_type_task_comment);
        message_session_type_task_update = context.getString(R.string.message_session_type_task_update);
        message_session_type_task = context.getString(R.string.message_session_type_task);
        message_session_type_redpack = context.getString(R.string.message_session_type_red_pack);
        message_session_type_split_redpack = context.getString(R.string.message_session_type_split_redpack);
        message_session_type_bulletin = context.getString(R.string.message_session_type_bulletin);
        message_session_type_video_conference = context.getString(R.string.message_session_type_video_conference);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        initSoundPool();
        mSidManager = SidManager.get();
        sids = new HashSet<>();
        String packageName = context.getPackageName();
        mNotifyId = packageName.hashCode();
    }

    public static NotificationBean getInstance() {
        if (instance == null) {
            instance = new NotificationBean(CommonApplication.getAppContext());
        }
        return instance;
    }

    private void managerChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context, channelBuilder.msgId, channelBuilder.msgName);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String reminderChannel = context.getPackageName();
            deleteChannel(notificationManager, reminderChannel);
            String reminderOldChannel = "filedownloader_channel";
            deleteChannel(notificationManager, reminderOldChannel);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void deleteChannel(NotificationManager notificationManager, String channel) {
        NotificationChannel oldChannel = notificationManager.getNotificationChannel(channel);
        if (oldChannel != null) {
            notificationManager.deleteNotificationChannel(channel);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context, String channelId, String channelName) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = mNotificationManager.getNotificationChannel(channelId);
        if (channel == null) {
            channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            //是否闪灯
            channel.enableLights(true);
            //是否震动
            channel.enableVibration(true);
            //指示灯颜色
            channel.setLightColor(Color.GREEN);
            //设置在锁屏界面上显示消息
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            //角标是否显示
            channel.setShowBadge(true);
            //设置可以绕过，勿打扰模式
            channel.setBypassDnd(true);

            long[] vibrate = {0L};
            channel.setVibrationPattern(vibrate);
            channel.setDescription(channelName);
            //创建通知渠道
            mNotificationManager.createNotificationChannel(channel);
        }

    }

    public static ChannelBuilder channelBuilder() {
        return instance.channelBuilder;
    }

    public void initComponent(Class mainClass, Class chatClass, Class noticeClass, V5SessionBeanBase v5SessionBeanBase, ChannelBuilder channelBuilder) {
        this.mainComponent = mainClass.getName();
        this.chatComponent = chatClass.getName();
        this.noticeComponent = noticeClass.getName();
        this.v5SessionBeanBase = v5SessionBeanBase;
        this.channelBuilder = channelBuilder;
        managerChannel();
    }

    private void initSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            mSoundPool = builder.build();
            soundID = mSoundPool.load(context, R.raw.ring, 1);
        } else {
            mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundID = mSoundPool.load(context, R.raw.ring, 1);
        }
    }

    public static class ChannelBuilder {
        private String msgId;
        private String msgName;

        private String otherId;
        private String otherName;
        private Callback callback;

        public ChannelBuilder() {
        }

        public ChannelBuilder msgId(String channelId) {
            this.msgId = channelId;
            return this;
        }

        public ChannelBuilder msgName(String msgName) {
            this.msgName = msgName;
            return this;
        }

        public ChannelBuilder otherId(String otherId) {
            this.otherId = otherId;
            return this;
        }

        public ChannelBuilder otherName(String otherName) {
            this.otherName = otherName;
            return this;
        }

        public ChannelBuilder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public String getMsgId() {
            return msgId;
        }

        public String getMsgName() {
            return msgName;
        }

        public String getOtherId() {
            return otherId;
        }

        public String getOtherName() {
            return otherName;
        }
    }

    @SuppressWarnings("unchecked")
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        long timeStart = System.currentTimeMillis();
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        boolean notificationEnabled;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            int value = (Integer) opPostNotificationValue.get(Integer.class);
            notificationEnabled = ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            MLog.d("isNotificationEnabled cost:" + (System.currentTimeMillis() - timeStart) + "ms"+","+notificationEnabled);
            return notificationEnabled;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void show(IMMessage... messages) {
        if (messages == null || messages.length <= 0) {
            return;
        }
        boolean isMuteAlerts = SettingManager.get().isMuteAlerts();
        if (isMuteAlerts) {
            return;
        }
        if (!SettingBean.getInstance().isNotifyMessageEnableByCacheInfo()) {
            return;
        }

        if (messages.length == 1) {
            //单人
            if (!messages[0].isSender()) {
                showWithMessage(messages[0].getSId(), messages[0]);
            }
            return;
        }
        for (IMMessage message : messages) {
            if (!message.isSender() && !filterNotShowMessage(message.getSId(), message)) {
                showVoiceOrVibrate();
                break;
            }
        }
        if (!CommonApplication.getAppContext().isAppBackground()) {
            //在前台不提醒
            return;
        }
        for (IMMessage message : messages) {
            if (message.isSender() || filterNotShowMessage(message.getSId(), message)) {
                continue;
            }
            String sid = message.getSId();
            unreadNotification++;
            sids.add(sid);
        }
        int size = sids.size();
        if (size == 0) {
            return;
        }

        String title = connect;
        String content;
        boolean showMessagePlain = SettingBean.getInstance().showMessagePlain();
        if (showMessagePlain && size > 0) {
            content = String.format(mc_notification_mul_unread, sids.size(), unreadNotification);
        } else {
            content = String.format(context.getString(R.string.you_got_unread_message), unreadNotification);
        }

        ComponentName componentName = new ComponentName(context, mainComponent);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", MainFromType.NOTIFICATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int requestCode = REQUEST_CODE_CLICK;
        VdsAgent.onPendingIntentGetActivityShortBefore(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentClick = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetActivityShortAfter(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntentClick);
        Intent intentDel = new Intent();
        intentDel.setClass(context, NotificationDelReceiver.class);
        intentDel.setAction(NotificationDelReceiver.ACTION_DELETE_NOTIFICATION);
        VdsAgent.onPendingIntentGetBroadcastBefore(context, REQUEST_CODE_DEL, intentDel, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentDel = PendingIntent.getBroadcast(context, REQUEST_CODE_DEL, intentDel, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, REQUEST_CODE_DEL, intentDel, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntentDel);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelBuilder.msgId)
                .setSmallIcon(R.drawable.ic_statusbar)
                .setLargeIcon(getNotificationLargerIcon())
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setTicker(content)
                .setContentIntent(pendingIntentClick)
                .setDeleteIntent(pendingIntentDel)
                .setLights(Color.GREEN, 3000, 3000)
                .setVibrate(new long[]{0});
        setBuilderExtra(builder);
        Notification notification = builder.build();
        notification.deleteIntent = pendingIntentDel;

        wrapCallback(notification);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(mNotifyId, notification);
            VdsAgent.onNotify(notificationManager, mNotifyId, notification);
        }


    }

    private void wrapCallback(Notification notification) {
        if (channelBuilder.callback != null) {
            channelBuilder.callback.beforeNotify(notification);
        }
    }

    private PendingIntent getServiceIntent() {
        ComponentName application = new ComponentName(context, "com.branoro.service.ConnectService");
        Intent service = new Intent();
        service.setComponent(application);
        int clickReq = REQUEST_CODE_CLICK;
        VdsAgent.onPendingIntentGetServiceBefore(context, clickReq, service, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getService(context, clickReq, service, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetServiceAfter(context, clickReq, service, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
        return pendingIntent;
    }

    private void setBuilderExtra(NotificationCompat.Builder builder) {
        if (RomUtils.isEmuiV5()){
            boolean voiceOpen = SettingBean.getInstance().isMessageVoiceEnableByCacheInfo();
            boolean shockOpen = SettingBean.getInstance().isMessageVibrateEnableByCacheInfo();
            if (voiceOpen && shockOpen){
                builder.setDefaults(Notification.DEFAULT_ALL);
            } else if(voiceOpen){
                builder.setDefaults(Notification.DEFAULT_SOUND);
            } else if(shockOpen){
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
            } else {
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            }
        } else {
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(Notification.CATEGORY_MESSAGE);
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setPriority(4);
        }else {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        builder.setChannelId(channelBuilder.msgId);
    }

    private void showWithMessage(String sid, IMMessage message) {
        boolean needNotify = SettingBean.getInstance().isNotifyMessageEnableByCacheInfo();
        if (!needNotify) {
            return;
        }
        boolean skip = filterNotShowMessage(sid, message);
        if (skip) {
            return;
        }
        showVoiceOrVibrate();

        if (!CommonApplication.getAppContext().isAppBackground()) {
            //在前台不提醒
            return;
        }

        ImMessageFileHelper.serial(message);

        String title = connect;
        String content = "";
        String title_name = "";
        SidType sidType = null;
        int serviceId = 0;
        unreadNotification++;
        sids.add(sid);
        int size = sids.size();
        boolean showMessagePlain = SettingBean.getInstance().showMessagePlain();
        if (!showMessagePlain || size <= 0) {
            title = connect;
            content = String.format(context.getString(R.string.you_got_unread_message), unreadNotification);
            sidType = mSidManager.getType(sid);
            switch (sidType) {
                case CONTACT:
                    break;
                case GROUPCHAT:
                    break;
                case SERVICE_NO:
                    try {
                        serviceId = NBSJSONObjectInstrumentation.init(message.getBody()).optInt("sid");
                    } catch (Exception e) {
                        MLog.e(e);
                    }
                    break;
                case GROUP_NOTICE:
                    break;
            }
        } else if (size == 1) {
            sidType = mSidManager.getType(sid);
            switch (sidType) {
                case CONTACT: {
                    title_name = v5SessionBeanBase.getFName(message);
                    title = String.format(mc_notification_single_unread, title_name, unreadNotification);
                    break;
                }
                case GROUPCHAT:
                    TeamInfo teamInfo = null;
                    try {
                        teamInfo = GroupManager.get().getTeam(sid, DataFetchType.LOCAL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (teamInfo != null) {
                        title_name = teamInfo.getName();
                    }
                    title = String.format(mc_notification_single_unread, title_name, unreadNotification);
                    break;
                case SERVICE_NO: {
                    title = null;
                    try {
                        message.serial();
                        title = message.getElementPushInfo().getSid_info().getServiceTitle(LocaleHelper.getLocale(context).toString());
                        if (TextUtils.isEmpty(title)) {
                            title = message.getFName();
                        }
                        content = message.getElementPushInfo().getSubTitle(LocaleHelper.getLocale(context).toString());
                        if (TextUtils.isEmpty(content)) {
                            content = title;
                        }
                        serviceId = Integer.parseInt(message.getElementPushInfo().getSid());
                    } catch (Exception e) {
                        MLog.e(e);
                    }
                    break;
                }
                case GROUP_NOTICE: {
                    String groupName = "";
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(message.getBody());
                        groupName = jsonObject.optString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    title = message_session_invite_notice + ":" + groupName;
                    break;
                }
                default:
                    Resources resources = CommonApplication.getApp().getResources();
                    int resId= resources.getIdentifier("app_name", "string", CommonApplication.getApp().getPackageName());
                    title = CommonApplication.getApp().getString(resId);
                    break;
            }
            MessageType messageType = message.getMessageType();
            if (messageType == MessageType.MESSAGE_CHAT) {
                SubType msgSubType = message.getMessageSubType();
                switch (msgSubType) {
                    case MESSAGE_CHAT_COMMON:
                    case MESSAGE_CHAT_TOMAN:
                        content = message.getBody();
                        break;
                    case MESSAGE_CHAT_IMAGE:
                        content = message_session_type_image;
                        break;
                    case MESSAGE_CHAT_FILE:
                        content = message_session_type_file;
                        break;
                    case MESSAGE_CHAT_LOCATION:
                        content = message_session_type_location;
                        break;
                    case MESSAGE_CHAT_AUDIO:
                        content = message_session_type_audio;
                        break;
                    case MESSAGE_CHAT_RICHTEXT: {
                        List<ElementRichText> elementRichTexts = message.getElementContents();
                        if (elementRichTexts == null || elementRichTexts.isEmpty()) {
                            content = "[\u5bcc\u6587\u672c]";
                            break;
                        }
                        for (ElementRichText elementRichText : elementRichTexts) {
                            String type = elementRichText.type;
                            switch (type) {
                                case "text":
                                case "remind":
                                    content += elementRichText.text;
                                    break;
                                case "image":
                                    content += message_session_type_image;
                                    break;
                            }
                        }
                        break;
                    }
                    case MESSAGE_CHAT_TELEPHONE:
                        content = message_session_type_telephone;
                        break;
                    case MESSAGE_CHAT_RED_PACKET:
                        content = message_session_type_redpack;
                        break;
                    case MESSAGE_CHAT_BULLETIN:
                        content = message_session_type_bulletin;
                        break;
                    case MESSAGE_CHAT_VIDEO_CONFERENCE:
                        content = message_session_type_video_conference;
                        break;
                    case MESSAGE_CHAT_STICKER:
                        Sticker sticker = Sticker.parseFromJson(message.getBody());
                        content = sticker.toShortString(context);
                        break;
                    default:
                        break;
                }
                switch (mSidManager.getType(sid)) {
                    case GROUPCHAT:
                        content = String.format("%s:%s", message.getFName(), content);
                        break;
                    default:
                        break;
                }
            } else if (messageType == MessageType.MESSAGE_NOTIFICATION_GROUP) {
                switch (message.getMessageSubType()) {
                    case MESSAGE_NOTIFICATION_GROUP_BULLETIN_ADDED:
                        content = message_session_type_bulletin;
                        break;
                    default:
                        content = GroupUtil.getNotice(context, message);
                        break;
                }
            } else if (messageType == MessageType.MESSAGE_NOTIFICATION_NORMAL) {
                switch (message.getMessageSubType()) {
                    case MESSAGE_NOTIFICATION_NORMAL_P2P_RED_PACKET_TIP:
                        String fName = message.getFName() == null ? "" : message.getFName();
                        String you = StringUtils.getStringByName(context, "you");
                        content = String.format(context.getString(R.string.message_session_type_split_redpack), fName, you);
                        break;
                    default:
                        break;
                }
            }

        } else {
            title = connect;
            content = String.format(mc_notification_mul_unread, sids.size(), unreadNotification);
            sidType = mSidManager.getType(sid);

        }
        Intent intent = null;
        if (size > 1) {
            //多个会话时跳到主页面
            ComponentName componentName = new ComponentName(context, mainComponent);
            intent = new Intent();
            intent.setComponent(componentName);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", MainFromType.NOTIFICATION);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (sidType != null) {
            //单个会话时跳到对应页面，例如单聊
            switch (sidType) {
                case SERVICE_NO:
                    intent = new Intent(context, ServiceChatActivity.class);
                    intent.putExtra("sid", serviceId);
                    break;
                case GROUP_NOTICE:
                    intent = new Intent();
                    ComponentName componentName2 = new ComponentName(context, noticeComponent);
                    intent.setComponent(componentName2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("sid", sid);
                    intent.putExtra("from", MainFromType.NOTIFICATION);
                    break;
                default:
                    intent = new Intent();
                    ComponentName componentName3 = new ComponentName(context, chatComponent);
                    intent.setComponent(componentName3);
                    intent.putExtra("sid", sid);
                    intent.putExtra("from", MainFromType.NOTIFICATION);
                    intent.putExtra("name", title_name);
                    intent.putExtra("uid", v5SessionBeanBase.getUid(message));

                    break;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent == null) {
            intent = new Intent();
            ComponentName componentName3 = new ComponentName(context, chatComponent);
            intent.setComponent(componentName3);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("sid", sid);
            intent.putExtra("from", MainFromType.NOTIFICATION);
            intent.putExtra("name", v5SessionBeanBase.getFName(message));
            intent.putExtra("uid", v5SessionBeanBase.getUid(message));
        }
        int requestCode = REQUEST_CODE_CLICK;
        VdsAgent.onPendingIntentGetActivityShortBefore(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentClick = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetActivityShortAfter(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntentClick);
        Intent intentDel = new Intent();
        intentDel.setClass(context, NotificationDelReceiver.class);
        intentDel.setAction(NotificationDelReceiver.ACTION_DELETE_NOTIFICATION);
        VdsAgent.onPendingIntentGetBroadcastBefore(context, REQUEST_CODE_DEL, intentDel, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentDel = PendingIntent.getBroadcast(context, REQUEST_CODE_DEL, intentDel, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, REQUEST_CODE_DEL, intentDel, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntentDel);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelBuilder.msgId)
                .setSmallIcon(R.drawable.ic_statusbar)
                .setLargeIcon(getNotificationLargerIcon())
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setTicker(content)
                .setContentIntent(pendingIntentClick)
                .setDeleteIntent(pendingIntentDel)
                .setLights(Color.GREEN, 3000, 3000)
                .setVibrate(new long[]{0});
        setBuilderExtra(builder);
        Notification notification = builder.build();
        notification.deleteIntent = pendingIntentDel;

        wrapCallback(notification);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(mNotifyId, notification);
        VdsAgent.onNotify(notificationManager, mNotifyId, notification);
    }

    private boolean filterNotShowMessage(String sid, IMMessage message) {
        if (!message.isSender() && (v5SessionBeanBase == null || !TextUtils.equals(v5SessionBeanBase.getOpenSessionSid(), message.getSId()) || CommonApplication.getApp().isAppBackground())) {
            boolean noDisturb = SettingBean.getInstance().needNotify(sid);
            boolean isAtMe = (message.getAtIds() != null && message.getAtIds().contains(CommonApplication.getAppContext().getLastUid()));
            if (!noDisturb && !isAtMe) {
                return true;
            }
        }


        if (message.getMessageType() == MessageType.MESSAGE_CHAT && (message.getMessageSubType() == SubType.MESSAGE_CHAT_TASK_NOTICE || message.getMessageSubType() == SubType.MESSAGE_CHAT_TASKMNG)) {
            return true;
        } else if (message.getMessageType() == MessageType.MESSAGE_NOTIFICATION_NORMAL && message.getMessageSubType() == SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_RED_PACKET_TIP) {
            return true;
        } else {
            return false;
        }
    }

    public void show(String title, String content, int notifyId) {
        ComponentName componentName = new ComponentName(context, mainComponent);

        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", MainFromType.NOTIFICATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int requestCode = REQUEST_CODE_CLICK;
        VdsAgent.onPendingIntentGetActivityShortBefore(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentClick = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetActivityShortAfter(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntentClick);
        Intent intentDel = new Intent();
        intentDel.setClass(context, NotificationDelReceiver.class);
        intentDel.setAction(NotificationDelReceiver.ACTION_DELETE_NOTIFICATION);
        VdsAgent.onPendingIntentGetBroadcastBefore(context, REQUEST_CODE_DEL, intentDel, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentDel = PendingIntent.getBroadcast(context, REQUEST_CODE_DEL, intentDel, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, REQUEST_CODE_DEL, intentDel, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntentDel);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelBuilder.msgId)
                .setSmallIcon(R.drawable.ic_statusbar)
                .setLargeIcon(getNotificationLargerIcon())
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setTicker(content)
                .setContentIntent(pendingIntentClick)
                .setDeleteIntent(pendingIntentDel);
        setBuilderExtra(builder);
        Notification notification = builder.build();
        notification.deleteIntent = pendingIntentDel;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyId, notification);
        VdsAgent.onNotify(notificationManager, notifyId, notification);
    }

    public void showKickedNotify(String content) {
        ComponentName componentName = new ComponentName(context, mainComponent);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", MainFromType.NOTIFICATION);
        int requestCode = REQUEST_CODE_CLICK;
        VdsAgent.onPendingIntentGetActivityShortBefore(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentClick = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetActivityShortAfter(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntentClick);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelBuilder.msgId)
                .setSmallIcon(R.drawable.ic_statusbar)
                .setContentTitle(context.getString(android.R.string.dialog_alert_title))
                .setContentText(content)
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setTicker(content)
                .setContentIntent(pendingIntentClick)
                .setPriority(Notification.PRIORITY_MAX)
                .setFullScreenIntent(getServiceIntent(), true)
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.ring))
                .setLights(Color.GREEN, 3000, 3000);

        setBuilderExtra(builder);
        if (PermissionChecker.checkSelfPermission(context, "android.permission.VIBRATE") == PackageManager.PERMISSION_GRANTED) {
            builder.setVibrate(new long[]{500});
        }

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(mNotifyId, notification);
        VdsAgent.onNotify(notificationManager, mNotifyId, notification);
    }

    public void cancel() {
        cancel(mNotifyId);
    }

    public void cancel(int notifyId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
        resetUnreadCount();
    }

    public void cancelNotify() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID_LOCATION);
    }

    private Bitmap getNotificationLargerIcon() {
        if (mIcon == null) {
            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher);
            mIcon = drawable.getBitmap();
        }
        return mIcon;
    }

    private void showVoiceOrVibrate() {
        if(RomUtils.isEmuiV5()){
            return;
        }
        long now = System.currentTimeMillis();
        if (now - mLastVoiceOrVibrateTime < 3000) {
            return;
        }
        AudioManager audio = (AudioManager) CommonApplication.getApp().getSystemService(Context.AUDIO_SERVICE);
        int ringState = audio.getRingerMode();
        switch (ringState) {
            case AudioManager.RINGER_MODE_NORMAL:
                playSound();
                vibrate();
                break;
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                vibrate();
                break;
            default:
                break;
        }
        mLastVoiceOrVibrateTime = now;
    }

    private void playSound() {
        boolean voiceOpen = SettingBean.getInstance().isMessageVoiceEnableByCacheInfo();
        if(voiceOpen) {
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(CommonApplication.getApp(), notification);
                r.play();
            } catch (Exception e) {
                mSoundPool.play(soundID, 1, 1, 1, 0, 1);
                MLog.e(e);
            }
        }
    }

    private void vibrate() {
        boolean shockOpen = SettingBean.getInstance().isMessageVibrateEnableByCacheInfo();
        if (shockOpen) {
            if (PermissionChecker.checkSelfPermission(context, "android.permission.VIBRATE") == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mVibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    mVibrator.vibrate(500);
                }
            }
        }
    }

    private void resetUnreadCount() {
        unreadNotification = 0;
        sids.clear();
    }

    public static class NotificationDelReceiver extends BroadcastReceiver {
        public static final String ACTION_DELETE_NOTIFICATION = "delete";

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            if (intent != null && TextUtils.equals(ACTION_DELETE_NOTIFICATION, intent.getAction())) {
                MLog.d("NotificationDelReceiver#Action:" + ACTION_DELETE_NOTIFICATION);
                NotificationBean.getInstance().resetUnreadCount();
            }
        }
    }

    public interface Callback {
        void beforeNotify(Notification notification);
    }
}
