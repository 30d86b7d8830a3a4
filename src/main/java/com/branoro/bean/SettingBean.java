package com.branoro.bean;

import android.text.TextUtils;

import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.model.CacheInfo;
import com.branoro.events.RecModeChangeEvent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.List;

/**
 * The signed-in user's settings: the app lock (pattern, fingerprint, face), message alerts, the
 * quiet hours and how each group's messages are received. Local flags live in ConfigBean under
 * per-user keys; the preview and quiet-hour flags and the folded sessions come from the IM
 * settings the server caches (CacheInfo).
 */
public class SettingBean {
    /** Group receive modes: normal, muted, folded into the group helper. */
    public static final int REC_MODE_NORMAL = 0;
    public static final int REC_MODE_MUTE = 1;
    public static final int REC_MODE_AID = 2;

    private static final String KEY_LOCK_PATTERN = "user_lock_pattern";
    private static final String KEY_LOCK_PATTERN_SET = "user_lock_pattern_set";
    private static final String KEY_LOCK_PATTERN_ENABLE = "user_lock_pattern_enable";
    private static final String KEY_SKIP_LOCK_PATTERN = "user_skip_lock_pattern";
    private static final String KEY_LOCK_FINGERPRINT_ENABLE = "user_lock_fingerprint_enable";
    private static final String KEY_LOCK_FACE = "user_lock_face";
    // Face unlock is a setting of the device: the splash reads it before anyone is signed in.
    private static final String KEY_LOCK_FACE_SET = "sys_lock_face_set";
    private static final String KEY_LOCK_FACE_ENABLE = "sys_lock_face_enable";
    private static final String KEY_MESSAGE_NOTIFY = "user_message_notify";
    private static final String KEY_MESSAGE_VOICE = "user_message_voice";
    private static final String KEY_MESSAGE_VIBRATE = "user_message_vibrate";
    private static final String KEY_MUTE_START = "user_mute_start";
    private static final String KEY_MUTE_END = "user_mute_end";
    private static final String KEY_REC_MODE = "user_rec_mode_";
    /** Quiet hours when switched on without times: 22:00 to 08:00 (minutes of the day). */
    private static final int DEFAULT_MUTE_START = 22 * 60;
    private static final int DEFAULT_MUTE_END = 8 * 60;

    private static final SettingBean INSTANCE = new SettingBean();

    private SettingBean() {
    }

    public static SettingBean getInstance() {
        return INSTANCE;
    }

    private static ConfigBean config() {
        return ConfigBean.getInstance();
    }

    private static boolean flag(String key, boolean def) {
        String value = config().get(key);
        return TextUtils.isEmpty(value) ? def : Boolean.parseBoolean(value);
    }

    public String getLockPattern() {
        return config().get(KEY_LOCK_PATTERN, "");
    }

    public void setLockPattern(String pattern) {
        config().config(KEY_LOCK_PATTERN, pattern);
    }

    public boolean isLockPatternSet() {
        return flag(KEY_LOCK_PATTERN_SET, false);
    }

    public void setLockPatternSet(boolean set) {
        config().config(KEY_LOCK_PATTERN_SET, set);
    }

    public boolean isLockPatternEnable() {
        return flag(KEY_LOCK_PATTERN_ENABLE, false);
    }

    public void setLockPatternEnable(boolean enable) {
        config().config(KEY_LOCK_PATTERN_ENABLE, enable);
    }

    /** The user chose not to set a pattern after signing in. */
    public boolean isSkipLockPattern() {
        return flag(KEY_SKIP_LOCK_PATTERN, false);
    }

    public void setSkipLockPattern(boolean skip) {
        config().config(KEY_SKIP_LOCK_PATTERN, skip);
    }

    public boolean isLockFingerprintEnable() {
        return flag(KEY_LOCK_FINGERPRINT_ENABLE, false);
    }

    public void setLockFingerprintEnable(boolean enable) {
        config().config(KEY_LOCK_FINGERPRINT_ENABLE, enable);
    }

    /** The reference of the face picture taken for face unlock. */
    public void setLockFace(String face) {
        config().config(KEY_LOCK_FACE, face);
    }

    public void setLockFaceSet(boolean set) {
        config().config(KEY_LOCK_FACE_SET, set);
    }

    public boolean isLockFaceEnable() {
        return flag(KEY_LOCK_FACE_ENABLE, false) && flag(KEY_LOCK_FACE_SET, false);
    }

    public void setLockFaceEnable(boolean enable) {
        config().config(KEY_LOCK_FACE_ENABLE, enable);
    }

    /** The IM settings the server keeps for the user; null before the first sync. */
    public CacheInfo getClientCache() {
        return SettingManager.get().getCacheInfo();
    }

    /** Writes one field into the cached IM settings. */
    private void updateClientCache(String field, boolean value) {
        Gson gson = new Gson();
        CacheInfo info = getClientCache();
        JsonObject json = info == null ? new JsonObject() : gson.toJsonTree(info).getAsJsonObject();
        json.addProperty(field, value);
        SettingManager.get().saveCacheInfo(gson.fromJson(json, CacheInfo.class));
    }

    public void setMessageNotify(boolean notify) {
        config().config(KEY_MESSAGE_NOTIFY, notify);
    }

    /** Alerts are on and the quiet hours, if set, are not running now. */
    public boolean isNotifyMessageEnableByCacheInfo() {
        return flag(KEY_MESSAGE_NOTIFY, true) && !inMuteTime(Calendar.getInstance());
    }

    public void setMessageVoice(boolean voice) {
        config().config(KEY_MESSAGE_VOICE, voice);
    }

    public boolean isMessageVoiceEnableByCacheInfo() {
        return flag(KEY_MESSAGE_VOICE, true);
    }

    public void setMessageVibrate(boolean vibrate) {
        config().config(KEY_MESSAGE_VIBRATE, vibrate);
    }

    public boolean isMessageVibrateEnableByCacheInfo() {
        return flag(KEY_MESSAGE_VIBRATE, true);
    }

    /** Whether notifications show the message text; on until the user turns it off. */
    public boolean showMessagePlain() {
        CacheInfo info = getClientCache();
        return info == null || info.getPush_plain() == null || info.getPush_plain();
    }

    public void setMessagePlain(boolean plain) {
        updateClientCache("push_plain", plain);
    }

    /** Switches the quiet hours on, 22:00 to 08:00. */
    public void setMuteTime() {
        setMuteTime(DEFAULT_MUTE_START, DEFAULT_MUTE_END);
    }

    /** Quiet hours from start to end (minutes of the day); equal values switch them off. */
    public void setMuteTime(int start, int end) {
        config().config(KEY_MUTE_START, start);
        config().config(KEY_MUTE_END, end);
        updateClientCache("setMuteStartEndTime", start != end);
    }

    private boolean inMuteTime(Calendar now) {
        CacheInfo info = getClientCache();
        if (info == null || !info.isSetMuteStartEndTime()) return false;
        int start = config().getInt(KEY_MUTE_START);
        int end = config().getInt(KEY_MUTE_END);
        if (start < 0 || end < 0 || start == end) return false;
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return start < end ? minute >= start && minute < end : minute >= start || minute < end;
    }

    /** The receive mode of a group: the user's choice, else folded when the server says so. */
    public int getRecMode(String sid) {
        int mode = config().getInt(KEY_REC_MODE + sid);
        if (mode >= 0) return mode;
        CacheInfo info = getClientCache();
        List<String> aid = info == null ? null : info.getGroup_aid();
        return aid != null && aid.contains(sid) ? REC_MODE_AID : REC_MODE_NORMAL;
    }

    public void setTeamRecMode(String sid, int mode) {
        config().config(KEY_REC_MODE + sid, mode);
        EventBus.getDefault().post(new RecModeChangeEvent());
    }

    public boolean inMuteOrAid(String sid) {
        return getRecMode(sid) != REC_MODE_NORMAL;
    }

    /** Whether a message of this session raises an alert by its receive mode. */
    public boolean needNotify(String sid) {
        return getRecMode(sid) == REC_MODE_NORMAL;
    }

    /** Whether a service account is folded into the service helper. */
    public boolean inSNAid(int aid) {
        CacheInfo info = getClientCache();
        List<String> sn = info == null ? null : info.getSn_aid();
        return sn != null && sn.contains(String.valueOf(aid));
    }
}
