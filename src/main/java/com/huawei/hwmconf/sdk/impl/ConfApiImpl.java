/*
 * Sits between app code and the conference engine reached through TupConfSDKManager. Outgoing
 * requests go through a ConfService or that manager. Results and notifications come back through
 * the ConfCallback methods, because initialize registers this object as the manager's callback.
 * The field mConfService holds the conference in progress: non-null means a conference exists, the
 * join and create methods fail with -1 while one exists (joinConfOneKey excepted during status 3),
 * and leave, end and failure paths set status 255 and then drop it. Asynchronous requests park
 * their HwmCallback in a map under a fixed key, and the matching result handler answers it and
 * removes the key. State reports are compared with what ConfService already holds and passed to
 * ConfListeners only where something changed.
 */
package com.huawei.hwmconf.sdk.impl;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;
import android.util.Log;

import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.conflogic.HwmAddAttendeeInfo;
import com.huawei.conflogic.HwmAnonymousConfInfo;
import com.huawei.conflogic.HwmAudienceInfo;
import com.huawei.conflogic.HwmBookConfInfo;
import com.huawei.conflogic.HwmChangeVmrInfo;
import com.huawei.conflogic.HwmConfConnectInfo;
import com.huawei.conflogic.HwmConfIncomingInfo;
import com.huawei.conflogic.HwmConfInfo;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.conflogic.HwmConfOnAnonyEnterConfWithConfIdNotify;
import com.huawei.conflogic.HwmConfOnAnonyJoinconfLoginsuccessNotify;
import com.huawei.conflogic.HwmConfOnBigConfParamsNotify;
import com.huawei.conflogic.HwmConfOnCallTransToConfNotify;
import com.huawei.conflogic.HwmConfOnCheckNeedSliderAuthNotify;
import com.huawei.conflogic.HwmConfOnConfIncomingNotify;
import com.huawei.conflogic.HwmConfOnCreateconfResult;
import com.huawei.conflogic.HwmConfOnDelAttendeeResult;
import com.huawei.conflogic.HwmConfOnGetConfInfoResult;
import com.huawei.conflogic.HwmConfOnGetConfListResult;
import com.huawei.conflogic.HwmConfOnGetVmrListResult;
import com.huawei.conflogic.HwmConfOnHangupAttendeeResult;
import com.huawei.conflogic.HwmConfOnLockShareResult;
import com.huawei.conflogic.HwmConfOnLockconfResult;
import com.huawei.conflogic.HwmConfOnMediaNoStreamNotify;
import com.huawei.conflogic.HwmConfOnMobileBroadcastChange;
import com.huawei.conflogic.HwmConfOnMobileWatchInd;
import com.huawei.conflogic.HwmConfOnModifyUnmuteNotify;
import com.huawei.conflogic.HwmConfOnMuteAttendeeResult;
import com.huawei.conflogic.HwmConfOnOnekeyJoinConfNotify;
import com.huawei.conflogic.HwmConfOnRecordPermission;
import com.huawei.conflogic.HwmConfOnRecordWhenEndConf;
import com.huawei.conflogic.HwmConfOnSelfInfo;
import com.huawei.conflogic.HwmConfOnSpeakersListNotify;
import com.huawei.conflogic.HwmConfStateInfo;
import com.huawei.conflogic.HwmConfType;
import com.huawei.conflogic.HwmConfUserType;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.conflogic.HwmDeviceState;
import com.huawei.conflogic.HwmDialogStreamInfo;
import com.huawei.conflogic.HwmDomainIpPair;
import com.huawei.conflogic.HwmEncryptMode;
import com.huawei.conflogic.HwmExtraConfigInfo;
import com.huawei.conflogic.HwmGetConfInfoParam;
import com.huawei.conflogic.HwmJoinConfByIdParam;
import com.huawei.conflogic.HwmLanguageType;
import com.huawei.conflogic.HwmLinkConfInfo;
import com.huawei.conflogic.HwmMediaxConfType;
import com.huawei.conflogic.HwmModifyConfInfo;
import com.huawei.conflogic.HwmOneKeyEnterConfParamEx;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmRtcDialogStreamInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.conflogic.HwmSvcShowLevelParam;
import com.huawei.conflogic.HwmVmrInfo;
import com.huawei.hwmbiz.login.model.ConfServerType;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.ConfListener;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.ConfCallback;
import com.huawei.hwmconf.sdk.model.conf.ConfService;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.model.conf.entity.BookConfParamEx;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfBaseInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfDetailModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfRole;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmconf.sdk.model.conf.entity.EditConfParamEx;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfResult;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfReturnParam;
import com.huawei.hwmconf.sdk.model.conf.entity.MeetingType;
import com.huawei.hwmconf.sdk.model.conf.entity.ReCallInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.VmrInfoModel;
import com.huawei.hwmconf.sdk.model.dataconf.DataConfManager;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.model.share.ScreenShareManager;
import com.huawei.hwmconf.sdk.util.AttendeeModelsMapper;
import com.huawei.hwmconf.sdk.util.BaseDateUtil;
import com.huawei.hwmconf.sdk.util.ConfInfoTransfer;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmconf.tup.TupConfSDKManager;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwrouter.audiorouter.HWAudioManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves both directions at once. ConfApi methods start work on mConfService and read it, and the
 * ConfCallback methods update that same object, so the getters reflect the latest notification
 * with no separate copy step.
 */
public class ConfApiImpl implements ConfApi, ConfCallback {
    private static final String TAG = "ConfApiImpl";

    /**
     * The conference in progress, or null when there is none; isConfExist is just this null check.
     * Leave, end and failure paths call changeConfStatus(255) before nulling it, because that
     * method does nothing once the field is null. Booking, editing and AI record requests build
     * their own local ConfService and leave this field alone.
     */
    private ConfService mConfService = null;
    /**
     * Listeners for fan-out notifications, taken from ConfListenerManager in initialize. As a
     * copy-on-write list, each notification loop walks a snapshot, so a listener may add or remove
     * listeners from inside a callback without breaking the loop. Its size is also consulted: with
     * exactly two entries, some password failures are also reported through the pending
     * HwmCallback.
     */
    private CopyOnWriteArrayList<ConfListener> mConfListenerList;
    /**
     * Pending HwmCallbacks keyed by fixed operation strings, at most one per key. A second request
     * of the same kind made before the first is answered replaces the earlier callback, and that
     * earlier callback is then never called. Several join handlers probe a list of keys in a fixed
     * order to find which join is in flight.
     */
    private Map<String, HwmCallback> callBacks = new ConcurrentHashMap<>();
    /**
     * Last fetched conference list. onGetConfListResult clears and refills it in place, and
     * getConfList hands out this same instance, so holders of it see later refreshes.
     */
    private CopyOnWriteArrayList<ConfBaseInfo> mConfList = new CopyOnWriteArrayList<>();
    /**
     * Conference id passed to the last joinConfById that the engine accepted, kept until the next
     * such call overwrites it. onJoinConfResult copies it into a result that arrives without an
     * id.
     */
    private String confId = null;
    /**
     * Leave type of the most recent doLeaveConf, exposed by getLeaveMode. onConfConnected puts it
     * back to -1, so a value from an earlier leave is not reported for a new connection.
     */
    private int leaveMode = -1;
    /**
     * Set by handleRecallConnected and cleared by processConfImGroupIdChanged. While it is set,
     * the next nonzero group id is announced even when it equals the stored one, so listeners
     * re-learn the group after a reconnect.
     */
    private boolean isNeedNotifyGroupId = false;
    /**
     * Last HwmVmrInfo stored by onGetVmrListResult. It is not cleared when a conference ends, so
     * getVmrInfo keeps returning it across conferences.
     */
    private HwmVmrInfo mHwmVmrInfo;

    /**
     * The Application argument is not kept. Construction only logs and runs initialize, after
     * which this object starts receiving engine callbacks.
     */
    public ConfApiImpl(Application application) {
        HCLog.i(TAG, " enter ConfApiImpl " + this);
        initialize();
    }

    /**
     * ConcurrentHashMap throws on a null value, so callers must drop a null callback before
     * calling this. An existing entry under the same key is replaced without notice.
     */
    private synchronized void putCallbacks(String key, HwmCallback callback) {
        HCLog.i(TAG," putCallbacks key: " + key);
        callBacks.put(key, callback);
    }

    private synchronized void removeCallbacks(String key) {
        HCLog.i(TAG," removeCallbacks key: " + key);
        callBacks.remove(key);
    }

    /**
     * Handles a full attendee list push. It records the self entry, builds a sorted and possibly
     * filtered copy, stores that copy in ConfService and hands listeners the stored list. It is
     * synchronized, so two pushes cannot interleave their sort-and-store steps. A null or empty
     * list changes nothing, and the previous list stays in ConfService.
     */
    private synchronized void processAttendeeList(List<HwmParticipantInfo> hwmParticipantInfoList) {
        if (hwmParticipantInfoList == null || hwmParticipantInfoList.size() == 0) {
            HCLog.e(TAG, " processAttendeeList list is null ");
            return;
        }

        // 处理自己
        for (HwmParticipantInfo participantInfo : hwmParticipantInfoList) {
            // Only the first entry flagged as self is used; any later self entries are ignored
            // here.
            if (participantInfo.getIsSelf() == 1) {
                processSelf(participantInfo);
                break;
            }
        }

        // Sorting returns a new list, so the filter removes entries from that copy and the
        // engine's list passed in is left unchanged. Listeners then receive whatever ConfService
        // returns from getAllParticipants after the store.
        if (mConfService != null) {
            List<HwmParticipantInfo> sortParticipantInfoList = sortParticipantInfos(hwmParticipantInfoList);
            filterParticipantInfos(sortParticipantInfoList);
            mConfService.setAllParticipants(sortParticipantInfoList);

            for (ConfListener listener : mConfListenerList) {
                try {
                    listener.onAttendeeListUpdate(mConfService.getAllParticipants());
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Drops every entry whose state is 3 while HWMConf.isHideAttendeeHasLeftConf() is on. The list
     * must support Iterator.remove, which the ArrayList built by sortParticipantInfos does. With
     * the switch off, the list is left as it is.
     */
    private void filterParticipantInfos(List<HwmParticipantInfo> hwmParticipantInfoList) {
        // 过滤与会者，隐藏和下会议的与会者
        if (!HWMConf.isHideAttendeeHasLeftConf()) {
            return;
        }
        if (hwmParticipantInfoList == null) {
            return;
        }
        Iterator<HwmParticipantInfo> iterator = hwmParticipantInfoList.iterator();
        while (iterator.hasNext()) {
            HwmParticipantInfo tmpInfo = iterator.next();
            if (tmpInfo.getState() == 3) {
                HCLog.i(TAG, " filterParticipantInfos remove  " + tmpInfo.getAccountId());
                iterator.remove();
            }
        }
    }

    /**
     * Builds the display order in bands. Role 1 entries come first in their incoming order, then
     * self if not already among them, then hand state 1, then state 0, then everything else; the
     * last three bands are each sorted by name. Example: [B(role 0, state 0), self(role 0), A(role
     * 1), C(hand 1)] becomes [A, self, C, B]. The checks are exclusive, so nobody appears twice,
     * and non-role-1 self entries after the first are left out.
     */
    private List<HwmParticipantInfo> sortParticipantInfos(List<HwmParticipantInfo> participantInfoList) {
        List<HwmParticipantInfo> tempChairmanList = new ArrayList<>();
        List<HwmParticipantInfo> handUpList = new ArrayList<>();
        List<HwmParticipantInfo> online = new ArrayList<>();
        List<HwmParticipantInfo> other = new ArrayList<>();

        List<HwmParticipantInfo> sortParticipantInfoList = new ArrayList<>();
        boolean hasSelf = false;

        if (participantInfoList == null || participantInfoList.size() == 0) {
            HCLog.e(TAG, " processAttendeeList list is null , can't sort them");
            return sortParticipantInfoList;
        }
        List<HwmParticipantInfo> selfParticipantInfoList = new ArrayList<>();
        for (HwmParticipantInfo hwmParticipantInfo : participantInfoList) {
            if (hwmParticipantInfo.getRole() == 1) {
                tempChairmanList.add(hwmParticipantInfo);
                if (hwmParticipantInfo.getIsSelf() == 1) {
                    hasSelf = true;
                }
            } else if (hwmParticipantInfo.getIsSelf() == 1) {
                selfParticipantInfoList.add(hwmParticipantInfo);
            } else {
                if (hwmParticipantInfo.getHandState() == 1) {
                    handUpList.add(hwmParticipantInfo);
                } else if (hwmParticipantInfo.getState() == 0) {
                    online.add(hwmParticipantInfo);
                } else {
                    other.add(hwmParticipantInfo);
                }
            }
        }
        // hasSelf is true only when self has role 1 and already sits in the first band. Otherwise
        // the first non-role-1 self entry is appended right after the role 1 entries, so self
        // always comes before the remaining bands when it is present.
        if (!hasSelf) {
            if (selfParticipantInfoList.size() == 0) {
                HCLog.e(TAG, " there is no self in participants");
            } else {
                tempChairmanList.add(selfParticipantInfoList.get(0));
            }
        }
        // The order of these calls fixes the band order. Each call sorts one band and appends it
        // to tempChairmanList, which becomes the result.
        sortParticipantList(tempChairmanList, handUpList);
        sortParticipantList(tempChairmanList, online);
        sortParticipantList(tempChairmanList, other);
        sortParticipantInfoList.addAll(tempChairmanList);
        return sortParticipantInfoList;
    }

    /**
     * Sorts list in place with a name comparator and then appends all of it to participantsList. A
     * null or empty band appends nothing.
     */
    private void sortParticipantList(final List<HwmParticipantInfo> participantsList,
                               List<HwmParticipantInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // A null entry or an entry with an empty name sorts before all named entries. Such
        // entries compare equal to each other.
        Collections.sort(list, (o1, o2) -> {
            if (o1 == null || o2 == null || TextUtils.isEmpty(o1.getName()) || TextUtils.isEmpty(o2.getName())) {
                return Boolean.compare(o1 != null && !TextUtils.isEmpty(o1.getName()),
                        o2 != null && !TextUtils.isEmpty(o2.getName()));
            }

            String name1 = o1.getName();
            String name2 = o2.getName();
            // Only the first character decides the key. A name starting with a Chinese character
            // is compared by its pinyin with no separator; any other name is compared by its
            // upper-case form. So 'bob' and 'Alice' compare as 'BOB' and 'ALICE', and Alice sorts
            // first.
            String pinyin1 = Pinyin.isChinese(name1.charAt(0))? Pinyin.toPinyin(name1,"") : name1.toUpperCase();
            String pinyin2 = Pinyin.isChinese(name2.charAt(0))? Pinyin.toPinyin(name2,"") : name2.toUpperCase();

            return pinyin1.compareTo(pinyin2);
        });

        participantsList.addAll(list);
    }

    /**
     * Copies the self entry's user id, number and participant id into ConfService, where the self
     * getters read them. Without a conference nothing is stored.
     */
    private void processSelf(HwmParticipantInfo hwmParticipantInfo) {
        if (mConfService != null) {
            mConfService.setSelfUserId(hwmParticipantInfo.getUserId());
            mConfService.setSelfNumber(hwmParticipantInfo.getNumber());
            mConfService.setSelfParticipantId(hwmParticipantInfo.getParticipantId());
        }
    }

    /**
     * Like the other notify helpers here, each listener call is wrapped, so a RuntimeException
     * from one listener is logged and the remaining listeners still run.
     */
    private void notifySelfHandsStatusChanged(boolean isHandUp) {
        HCLog.i(TAG, " notifySelfHandsStatusChanged isHandsUp: " + isHandUp);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onSelfHandsStatusChanged(isHandUp);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Notifies only on a real change of the stored hand state, so a repeated self-info push with
     * the same hand state stays silent.
     */
    private void processSelfHandsUpChanged(boolean isHandUp) {
        if (mConfService != null && mConfService.isHandsUp() != isHandUp) {
            HCLog.i(TAG, " processSelfHandsUpChanged isHandsUp: " + isHandUp);
            mConfService.setHandsUp(isHandUp);
            notifySelfHandsStatusChanged(isHandUp);
        }
    }

    private void notifyAllMuteChanged(boolean isAllMute) {
        HCLog.i(TAG, " notifyAllMuteChanged isAllMute: " + isAllMute);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onAllMuteStatusChanged(isAllMute);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    private void notifyAllowUnMuteChanged(boolean isAllowUnMute) {
        HCLog.i(TAG, " notifyAllowUnMuteChanged isAllowUnMute: " + isAllowUnMute);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onAllowUnMuteStatusChanged(isAllowUnMute);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    private void notifySelfConfMuteChanged(boolean isMute) {
        HCLog.i(TAG, " notifySelfConfMuteChanged isMute: " + isMute);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onSelfConfMuteStatusChanged(isMute);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    private void processSelfMuteChanged(boolean isMute) {
        // Self mute is stored as an int and compared against 1 or 0. changeConfStatus(3) sets it
        // to 255, so the first report after a recall differs whatever its value, and listeners
        // hear the self mute state again.
        if (mConfService != null && mConfService.getSelfMuteState() != (isMute ? 1 : 0)) {
            HCLog.i(TAG, " processSelfMuteChanged isMute: " + isMute);
            mConfService.setSelfMute(isMute ? 1 : 0);
            notifySelfConfMuteChanged(isMute);
        }
    }

    /**
     * Same change-only pattern as processSelfMuteChanged, applied to the allow-unmute flag.
     */
    private void processAllowUnMuteChanged(boolean isAllowUnMute) {
        if (mConfService != null && mConfService.isAllowUnMute() != isAllowUnMute) {
            mConfService.setAllowUnMute(isAllowUnMute);
            notifyAllowUnMuteChanged(isAllowUnMute);
        }
    }

    /**
     * Stores the raw lock state but tells listeners only whether it equals 1. A change between two
     * values other than 1 is still reported, as false; for example 0 to 2 notifies false.
     */
    private void processLockChanged(int lockState) {
        if (mConfService != null && mConfService.getConfLockState() != lockState) {
            mConfService.setConfLockState(lockState);
            notifyConfLockStateChanged(lockState == 1);
        }
    }

    private void notifyConfLockStateChanged(boolean isLock) {
        HCLog.i(TAG, " notifyConfLockStateChanged: " + isLock);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onConfLockStateChanged(isLock);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Same shape as processLockChanged, for the share lock state that isShareLocked compares with
     * 1.
     */
    private void processShareLockChanged(int shareLockState) {
        if (mConfService != null && mConfService.getShareLockState() != shareLockState) {
            mConfService.setShareLockState(shareLockState);
            notifyShareLockStateChanged(shareLockState == 1);
        }
    }

    private void notifyShareLockStateChanged(boolean isLock) {
        HCLog.i(TAG, " notifyShareLockStateChanged: " + isLock);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onShareLockStateChanged(isLock);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    private void processAllMuteChanged(boolean isAllMute) {
        if (mConfService != null && mConfService.isAllMute() != isAllMute) {
            mConfService.setAllMute(isAllMute);
            notifyAllMuteChanged(isAllMute);
        }
    }

    /**
     * Stores the raw forbidden-chat state as given; isMessageMute later compares it with 1.
     */
    private void processMessageMuteChanged(int messageMuteState) {
        if (mConfService != null && mConfService.getMessageMuteState() != messageMuteState) {
            mConfService.setMessageMuteState(messageMuteState);
            notifyMessageMuteStateChanged(messageMuteState == 1);
        }
    }

    private void notifyMessageMuteStateChanged(boolean isMuted) {
        HCLog.i(TAG, " notifyMessageMuteStateChanged: " + isMuted);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onMessageMuteStatusChanged(isMuted);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Announces a group id when it differs from the stored one, or when isNeedNotifyGroupId is set
     * and the id is nonzero. Example: stored 42, a recall sets the flag, the next report of 42
     * notifies and clears the flag. A report of 0 with 0 stored does nothing and leaves the flag
     * set for a later nonzero id.
     */
    private void processConfImGroupIdChanged(long groupId) {
        if (mConfService != null && (mConfService.getConfImGroupId() != groupId
                || (isNeedNotifyGroupId && groupId != 0))) {
            isNeedNotifyGroupId = false;
            mConfService.setConfImGroupId(groupId);
            notifyConfImGroupIdChanged(groupId);
        }
    }

    /**
     * Compares the audio and video counts separately but reports their sum. Example: stored 3
     * audio and 5 video, report 4 audio and 4 video. That counts as a change, so 4 and 4 are
     * stored and listeners get 8, the same total as before.
     */
    private void processOnlineAttendeeCountChanged(HwmConfStateInfo hwmConfStateInfo) {
        if (mConfService != null
                && (mConfService.getOnlineVideoParticipantsCount() != hwmConfStateInfo.getVideoMemCount()
                || mConfService.getOnlineAudioParticipantsCount() != hwmConfStateInfo.getAudioMemCount())) {
            mConfService.setOnlineParticipantsCount(hwmConfStateInfo.getAudioMemCount(),
                    hwmConfStateInfo.getVideoMemCount());
            notifyAttendeeCountChanged(hwmConfStateInfo.getVideoMemCount() + hwmConfStateInfo.getAudioMemCount());
        }
    }

    private void notifyAttendeeCountChanged(int count) {
        HCLog.i(TAG, " notifyAttendeeCountChanged count： " + count);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onAttendeeCountChanged(count);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Derives NORMAL or WEBINAR from the isWebinar flag and writes it into ConfInfo without
     * notifying listeners; getConfType reads it back.
     */
    private void processConfTypeChanged(HwmConfStateInfo hwmConfStateInfo) {
        ConfType confType = ConfType.NORMAL;
        if (hwmConfStateInfo.getIsWebinar() == 1) {
            confType = ConfType.WEBINAR;
        }

        if (mConfService != null && mConfService.getConfInfo() != null && !confType.equals(mConfService.getConfInfo().getConfType())) {
            mConfService.getConfInfo().setConfType(confType);
        }
    }

    /**
     * Change-only pattern for the audience count; getAudienceCount reads the stored value.
     */
    private void processAudienceCountChanged(HwmConfStateInfo hwmConfStateInfo) {
        if (mConfService != null && mConfService.getAudienceCount() != hwmConfStateInfo.getAudienceCount()) {
            mConfService.setAudienceCount(hwmConfStateInfo.getAudienceCount());
            notifyAudienceCountChanged(hwmConfStateInfo.getAudienceCount());
        }
    }

    private void notifyAudienceCountChanged(int count) {
        HCLog.i(TAG, " notifyAudienceCountChanged count： " + count);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onAudienceCountChanged(count);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Merges the conference detail carried by a state report into ConfInfo and calls
     * notifyConfDetailChanged once at the end if any field changed, so a report with nothing new
     * stays silent. Null string fields from the report are skipped, which keeps the earlier
     * values.
     */
    private void processConfDetailChanged(HwmConfStateInfo hwmConfStateInfo) {
        boolean confInfoChanged = false;
        if (mConfService == null) {
            HCLog.e(TAG, " processConfDetailChanged mConfService is null ");
            return;
        }
        if (hwmConfStateInfo.getGuestJoinUri() != null && !hwmConfStateInfo.getGuestJoinUri().
                equals(mConfService.getConfInfo().getConfGuestUri())) {
            mConfService.getConfInfo().setConfGuestUri(hwmConfStateInfo.getGuestJoinUri());
            confInfoChanged = true;
        }
        if (hwmConfStateInfo.getGeneralPwd() != null && !hwmConfStateInfo.getGeneralPwd().
                equals(mConfService.getConfInfo().getConfPwd())) {
            mConfService.setConfPwd(hwmConfStateInfo.getGeneralPwd());
            confInfoChanged = true;
        }
        // 主持人
        if (hwmConfStateInfo.getConfRole() == 1) {
            if ((hwmConfStateInfo.getChairmanPwd() != null) && !hwmConfStateInfo.getChairmanPwd().
                    equals(mConfService.getConfInfo().getConfChairPwd())) {
                mConfService.setConfChairPwd(hwmConfStateInfo.getChairmanPwd());
                confInfoChanged = true;
            }
        } else {
            // Outside role 1 the chair password is blanked, so ConfInfo no longer holds it once
            // role 1 is lost. The blanking only counts as a change when something was stored.
            if (!TextUtils.isEmpty(mConfService.getConfInfo().getConfChairPwd())) {
                mConfService.setConfChairPwd("");
                confInfoChanged = true;
            }
        }
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. The zone
        // is fixed to GMT, so the stored strings are UTC wall-clock times whatever the device
        // zone.
        SimpleDateFormat conDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        conDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        // If string2Long returns its default 0L, the time formats as 1970-01-01 00:00, and that
        // string is stored and compared like any other.
        String startTime = conDateFormat.format(new Date(StringUtil.string2Long(hwmConfStateInfo.getStartTime(),
                0L)));
        if (startTime != null && !startTime.equals(mConfService.getConfInfo().getConfStartTime())) {
            mConfService.getConfInfo().setConfStartTime(startTime);
            confInfoChanged = true;
        }
        String endTime = conDateFormat.format(new Date(StringUtil.string2Long(hwmConfStateInfo.getEndTime(),
                0L)));
        if (endTime != null &&  !endTime.equals(mConfService.getConfInfo().getConfEndTime())) {
            mConfService.getConfInfo().setConfEndTime(endTime);
            confInfoChanged = true;
        }

        // Media type is compared as a plain int, so any change marks the detail as changed, even
        // one that keeps the video bits.
        if (mConfService.getConfInfo().getMediaType() != hwmConfStateInfo.getMediaType()) {
            mConfService.getConfInfo().setMediaType(hwmConfStateInfo.getMediaType());
            confInfoChanged = true;
        }

        if (hwmConfStateInfo.getCreateor() != null && !hwmConfStateInfo.getCreateor().
                equals(mConfService.getConfInfo().getConfScheduserName())) {
            mConfService.getConfInfo().setConfScheduserName(hwmConfStateInfo.getCreateor());
            confInfoChanged = true;
        }
        if (hwmConfStateInfo.getAudienceJoinUri() != null && !hwmConfStateInfo.getAudienceJoinUri().
                equals(mConfService.getConfInfo().getAudienceJoinUri())) {
            mConfService.getConfInfo().setAudienceJoinUri(hwmConfStateInfo.getAudienceJoinUri());
            confInfoChanged = true;
        }
        if (hwmConfStateInfo.getAudiencePwd() != null && !hwmConfStateInfo.getAudiencePwd().
                equals(mConfService.getConfInfo().getAudienceJoinPwd())) {
            mConfService.getConfInfo().setAudienceJoinPwd(hwmConfStateInfo.getAudiencePwd());
            confInfoChanged = true;
        }
        if (confInfoChanged) {
            notifyConfDetailChanged(mConfService.getConfInfo());
        }
    }

    private void notifyConfImGroupIdChanged(long groupId) {
        HCLog.i(TAG, " notifyConfImGroupIdChanged: " + groupId);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onConfImGroupIdChanged(groupId);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Reports only when the self chairman flag or the has-chairman flag changed. Both flags are
     * stored before listeners run, so isChairMan and hasChairMan already return the new values
     * inside the callbacks.
     */
    private void processSelfRoleChanged(boolean isSelfChairman, boolean hasChairman) {
        if (mConfService == null) {
            return;
        }
        if (mConfService.isChairMan() == isSelfChairman && mConfService.isHasChairMan() == hasChairman) {
            return;
        }
        mConfService.setChairMan(isSelfChairman);
        mConfService.setHasChairMan(hasChairman);
        HCLog.i(TAG, " processSelfRoleChanged isChairMan: " + isSelfChairman + " hasChairman: " + hasChairman);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onSelfRoleChanged(isSelfChairman, hasChairman);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Notifies when the count changes, or when exactly one hand is up and its name differs from
     * the stored one. Example: the count stays 1 while the name goes from A to B, so it notifies;
     * the count stays 2 while names change, so it does not. The name is stored even when null.
     */
    private void processHandsUpChanged(int handsUpCount, String participantName) {
        boolean isNeedNotify = false;

        if (mConfService == null) {
            return;
        }

        if (mConfService.getHandsUpCount() != handsUpCount) {
            isNeedNotify = true;
        }

        if (handsUpCount == 1 && participantName != null && !participantName.equals(
                mConfService.getHandsUpParticipant())) {
            isNeedNotify = true;
        }

        if (!isNeedNotify) {
            return;
        }
        HCLog.i(TAG, " processHandsUpChanged count: " + handsUpCount + " name: " +
                StringUtil.formatString(participantName));
        mConfService.setHandsUpParticipant(participantName);
        mConfService.setHandsUpCount(handsUpCount);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onHandsUpChangeNotify(handsUpCount, participantName);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Stores 1 for Svc and 0 otherwise in the video conf type that isSvcConf reads, and notifies
     * only when that value changes. Switching into Svc also prepares the multi-view surfaces
     * through RenderManager with the hard-terminal flag; switching out does no surface work here.
     */
    private void changeIsSvcConf(boolean isSvcConf) {
        HCLog.i(TAG, " changeIsSvcConf isSvc: " + isSvcConf);
        if (mConfService == null) {
            HCLog.e(TAG, " changeIsSvcConf mConfService is null ");
            return;
        }

        if ((isSvcConf ? 1 : 0) == mConfService.getVideoConfType()) {
            HCLog.i(TAG, " conf type is same ");
            return;
        }
        // 是Svc会议
        mConfService.setVideoConfType(isSvcConf ? 1 : 0);
        if (isSvcConf) {
            RenderManager.getIns().initMultiConfSurfaceViewAndHandle(Utils.getApp(),
                    mConfService.isSupportHardTerminal());
        }

        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onSvcConfNotify(isSvcConf);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Central status setter. Statuses 0, 1 and 2 put the audio manager in call, 255 takes it out,
     * and 3 leaves routing alone. This audio step runs before the equality check, so it is
     * reapplied even when the status does not change. Because the method returns at once without a
     * ConfService, callers must set 255 before nulling mConfService, or the audio manager stays in
     * call.
     */
    private void changeConfStatus(int confStatus) {
        if (mConfService == null) {
            return;
        }

        HCLog.i(TAG, " changeConfStatus status: " + confStatus);
        // 切换audio通道
        if (confStatus == 0 || confStatus == 1 || confStatus == 2) {
            HWAudioManager.getInstance().setInCall(true);
        } else if (confStatus == 255) {
            HWAudioManager.getInstance().setInCall(false);
        }
        // Status 3 resets self mute to 255, which is neither 0 nor 1, so the next state report
        // announces self mute again.
        if (confStatus == 3) {
            mConfService.setSelfMute(255);
        }

        // Listeners hear only real transitions; a repeated status stops here, after the audio step
        // above.
        if (mConfService.getConfStatus() == confStatus) {
            return;
        }

        mConfService.setConfStatus(confStatus);

        // notify
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onConfStatusChanged(confStatus);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Must run before any other method. It fills mConfListenerList, which every notify loop walks,
     * and registers this object as the conference callback of TupConfSDKManager, after which
     * engine events start arriving.
     */
    private void initialize() {
        HCLog.i(TAG, " initialize ");
        mConfListenerList = ConfListenerManager.getConfListenerList();
        TupConfSDKManager.getInstance().setConfCallback(this);
    }

    @Override
    public void addListener(ConfListener listener) {
        HCLog.i(TAG, " addListener: " + listener);
        // The contains check stops a listener from being registered twice and then hearing each
        // event twice.
        if (listener != null && !mConfListenerList.contains(listener)) { // 必须判断非null
            mConfListenerList.add(listener);
        }
    }

    @Override
    public void removeListener(ConfListener listener) {
        HCLog.i(TAG, " removeListener: " + listener);
        mConfListenerList.remove(listener);
    }

    @Override
    public boolean isConfExist() {
        return mConfService != null;
    }

    @Override
    public boolean isSvcConf() {
        return mConfService != null && (mConfService.getVideoConfType() == 1);
    }

    @Override
    public String getGroupUri() {
        if (mConfService != null) {
            return mConfService.getGroupUri();
        }
        return "";
    }

    @Override
    public boolean isChairMan() {
        if (mConfService != null) {
            return mConfService.isChairMan();
        }
        return false;
    }

    @Override
    public boolean isHandsUp() {
        if (mConfService != null) {
            return mConfService.isHandsUp();
        }
        return false;
    }

    @Override
    public boolean hasChairMan() {
        if (mConfService != null) {
            return mConfService.isHasChairMan();
        }
        return false;
    }

    /**
     * Media type is treated as bit flags: the 2 bit or the 4 bit marks video. Example: 18 contains
     * the 2 bit and counts as video; 17 contains neither and does not; 21, used when booking a
     * video meeting, contains the 4 bit.
     */
    @Override
    public boolean isVideoConf() {
        if (mConfService != null) {
            int mediaType = mConfService.getMediaType();
            boolean isVideo = (mediaType & 4) != 0 || (mediaType & 2) != 0;
            return isVideo;
        }
        return false;
    }

    @Override
    public boolean isConfConnected() {
        return mConfService != null && (mConfService.getConfStatus() == 2);
    }

    @Override
    public boolean isConfInComing() {
        return mConfService != null && (mConfService.getConfStatus() == 0);
    }

    /**
     * Without a conference this reports 255, the same value the leave and end paths store.
     */
    @Override
    public int getConfStatus() {
        if (mConfService != null) {
            return mConfService.getConfStatus();
        }
        return 255;
    }

    /**
     * Returns without calling back on a null param or null callback, and fails with -1 while
     * another conference exists. The ConfService is created before the request so the result
     * handlers that follow have a conference to update. It is dropped again if the engine rejects
     * the request synchronously.
     */
    @Override
    public void joinConfById(HwmJoinConfByIdParam hwmJoinConfByIdParam, HwmCallback<JoinConfReturnParam> hwmCallback) {
        if (hwmJoinConfByIdParam == null) {
            HCLog.e(TAG, "hwmJoinConfByIdParam is null");
            return;
        }
        if (hwmCallback == null) {
            HCLog.e(TAG, "hwmCallback is null");
            return;
        }
        if (mConfService != null) { // 通话中
            hwmCallback.onFailed(-1, "");
            return;
        }

        mConfService = new ConfService();

        // Registered before sending. onJoinConfResult, onOnekeyJoinConfResult,
        // onJoinConfByIdResult and onGetRtcSignatureResult all look for this key.
        putCallbacks("HWMCONF_API_JOIN_CONF_BY_ID", hwmCallback);
        int result = mConfService.joinConfById(hwmJoinConfByIdParam);

        if (result != 0) {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_JOIN_CONF_BY_ID");
            mConfService = null;
            return;
        }

        // The id is remembered only after the engine accepts the request; onJoinConfResult uses it
        // to fill an id-less result.
        changeConfStatus(1);
        confId = hwmJoinConfByIdParam.getConfId();
    }

    /**
     * Unlike the other joins, this one may reuse the existing ConfService while its status is 3,
     * so a recall can rejoin with the same conference object. Any other live conference fails with
     * -1.
     */
    @Override
    public void joinConfOneKey(HwmOneKeyEnterConfParamEx confParamEx,
                                               HwmCallback<JoinConfReturnParam> hwmCallback) {
        if (confParamEx == null || hwmCallback == null) {
            return;
        }
        HCLog.i(TAG, " enter joinConfOneKey confId: " + StringUtil.formatString(confParamEx.getConfId()));
        if (mConfService != null && mConfService.getConfStatus() != 3) { // 通话中
            hwmCallback.onFailed(-1, "");
            return;
        }
        if (mConfService == null) {
            mConfService = new ConfService();
        }
        // Sets media type 18 or 17 from the video flag before sending, so isVideoConf already
        // reflects the requested mode while the join is pending.
        mConfService.setMediaType(1 == confParamEx.getIsVideoConf() ? 18 : 17);
        putCallbacks("HWMCONF_API_JOIN_CONF_ONE_KEY", hwmCallback);

        int result = mConfService.joinConfOneKey(confParamEx);

        if (result != 0) {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_JOIN_CONF_ONE_KEY");
            mConfService = null;
            return;
        }
        changeConfStatus(1);
    }


    /**
     * Same shape as joinConfById, with the media type taken from the request. The answer arrives
     * in onCreateConfResult under the create key.
     */
    @Override
    public void createConf(HwmCreateConfInfo param, HwmCallback<ConfInfo> hwmCallback) {
        if (hwmCallback == null) {
            return;
        }

        if (param == null) {
            return;
        }

        if (mConfService != null) { // 通话中
            hwmCallback.onFailed(-1, "");
            return;
        }
        putCallbacks("HWMCONF_API_CREATE_CONF", hwmCallback);

        mConfService = new ConfService();
        mConfService.setMediaType(param.getMediaType());
        int result = mConfService.createConf(param);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_CREATE_CONF");
            mConfService = null;
            return;
        }

        changeConfStatus(1);
    }


    /**
     * Sets media type 18 or 17 from isVideo and reports the engine's synchronous result at once;
     * no callback is stored. Without a conference nothing happens and the callback is not called.
     */
    @Override
    public void acceptConf(boolean isVideo, HwmDeviceState hwmDeviceState, HwmCallback<Integer> hwmCallback) {
        if (hwmCallback == null) {
            return;
        }

        HCLog.i(TAG, " enter acceptConf isVideo: " + isVideo);
        if (mConfService != null) {
            mConfService.setMediaType(!isVideo ? 17 : 18);
            int result = mConfService.acceptConf(isVideo ? 1 : 0, hwmDeviceState);
            if (result == 0) {
                hwmCallback.onSuccess(0);
            } else {
                hwmCallback.onFailed(result, "");
            }
        }
    }

    /**
     * Drops the incoming conference whatever the engine returned. Status goes to 255 first, then
     * the ConfService is released.
     */
    @Override
    public void rejectConf(HwmCallback<Integer> hwmCallback) {
        if (hwmCallback == null) {
            return;
        }

        if (mConfService != null) {
            int result = mConfService.rejectConf();
            if (result == 0) {
                hwmCallback.onSuccess(0);
            } else {
                hwmCallback.onFailed(result, "");
            }
            changeConfStatus(255);
            mConfService = null;
        }
    }

    /**
     * Builds an HwmBookConfInfo from the model and sends it through a separate ConfService.
     * Booking therefore works with or without a conference in progress and leaves mConfService
     * alone. Only a null model is rejected up front; the answer comes through onBookConfResult.
     */
    @Override
    public void bookConf(BookConfParamEx bookConfModel, HwmCallback<ConfInfo> hwmCallback) {
        if (bookConfModel == null) {
            HCLog.e(TAG, " bookConf error bookConfModel is null ");
            return;
        }

        HCLog.i(TAG, " book conf ");
        for (int i = 0; i < bookConfModel.getAttendees().size(); i++) {
            HCLog.i(TAG, "number: " +
                    StringUtil.formatString(((AttendeeModel) bookConfModel.getAttendees().get(i)).getNumber()) +
                    " mobile: " +
                    StringUtil.formatString(((AttendeeModel) bookConfModel.getAttendees().get(i)).getSms()));
        }

        HwmBookConfInfo bookConfInfo = new HwmBookConfInfo();
        HwmExtraConfigInfo hwmExtraConfigInfo = new HwmExtraConfigInfo();
        hwmExtraConfigInfo.setIsSendNotify(bookConfModel.isMailOn() ? 1 : 0);
        hwmExtraConfigInfo.setIsSendSms(bookConfModel.isSmsOn() ? 1 : 0);
        hwmExtraConfigInfo.setIsSendCalendarNotify(bookConfModel.isEmailCalenderOn() ? 1 : 0);
        // Guest-free password is the inverse of isNeedConfPwd. A meeting that needs a password
        // sends 0 here and 0 for noPassword below; one that does not sends 1 for both.
        hwmExtraConfigInfo.setIsGuestFreePwd(bookConfModel.isNeedConfPwd() ? 0 : 1);
        hwmExtraConfigInfo.setSupportTerminal(bookConfModel.isSupportHardTerminal() ? 1 : 0);

        AttendeeModelsMapper mapper = new AttendeeModelsMapper();
        bookConfInfo.setAttendee(mapper.transformAttendeeModel(bookConfModel.getAttendees()));
        bookConfInfo.setExConfigInfo(hwmExtraConfigInfo);
        bookConfInfo.setConfEncryptMode(HwmEncryptMode.ENCRYPT_MODE_AUTO);
        // 如果是中文，取值LANGUAGE_TYPE_ZH_CN，否则取值LANGUAGE_TYPE_EN_US
        String local = LanguageUtil.getLanguage(Utils.getApp());
        // A language such as zh-TW also starts with zh and maps to LANGUAGE_TYPE_ZH_CN; every
        // other language gets LANGUAGE_TYPE_EN_US.
        if (local.toLowerCase().startsWith("zh")) {
            bookConfInfo.setLanguage(HwmLanguageType.LANGUAGE_TYPE_ZH_CN);
        } else {
            bookConfInfo.setLanguage(HwmLanguageType.LANGUAGE_TYPE_EN_US);
        }
        // Video meetings are booked with media type 21 and all others with 17. isVideoConf treats
        // 21 as video and 17 as not video.
        bookConfInfo.setMediaType(bookConfModel.getConfType() == MeetingType.CONF_VIDEO ? 21 : 17);
        bookConfInfo.setNoPassword(bookConfModel.isNeedConfPwd() ? 0 : 1);
        bookConfInfo.setMultiStreamFlag(1);
        // Recording on sends record type 2; recording off sends 0.
        bookConfInfo.setRecordType(bookConfModel.isRecordOn() ? 2 : 0);
        bookConfInfo.setNumOfAttendee(bookConfModel.getAttendees().size());
        bookConfInfo.setRecordAuxStream(1);
        bookConfInfo.setSubject(bookConfModel.getConfSubject());
        // The start timestamp is turned into a string by BaseDateUtil.timeStamp2GMTDate with the
        // yyyy-MM-dd HH:mm pattern, the same pattern processConfDetailChanged writes.
        String bookStartTime = BaseDateUtil.timeStamp2GMTDate(bookConfModel.getStartTime(), "yyyy-MM-dd HH:mm");
        bookConfInfo.setStartTime(bookStartTime);
        bookConfInfo.setConfLen(bookConfModel.getDuration());

        bookConfInfo.setSize(bookConfModel.getAttendees().size());
        bookConfInfo.setMediaxConfType(HwmMediaxConfType.MEDIAX_CONF_TYPE_PERSONAL_VMR);
        // The Vmr id is sent only when the model's flag is set; otherwise the info keeps its
        // default flag and id.
        if (bookConfModel.isVmrIdFlag()) {
            bookConfInfo.setVmrFlag(1);
            bookConfInfo.setVmrId(bookConfModel.getVmrId());
        }
        bookConfInfo.setTimeZone("" + bookConfModel.getTimeZone());
        bookConfInfo.setUserType(HwmConfUserType.CONF_USER_TYPE_MOBILE);
        bookConfInfo.setConfType(HwmConfType.CONF_TYPE_NORMAL);
        int callRestrictionTypeValue = bookConfModel.getJoinConfRestrictionType().getCallTypeCode();
        bookConfInfo.setCallInRestrictionType(callRestrictionTypeValue);

        // The callback check comes after the build, so with a null callback the assembled request
        // is simply not sent.
        if (hwmCallback == null) {
            return;
        }
        putCallbacks("HWMCONF_API_BOOK_CONF", hwmCallback);
        // A local ConfService carries the request. Only the callback registered above links the
        // later onBookConfResult back to the caller.
        ConfService confService = new ConfService();
        int result = confService.bookConf(bookConfInfo);
        if (result == 0) {
            return;
        } else {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_BOOK_CONF");
        }
    }

    @Override
    public List<HwmParticipantInfo> getOnlineParticipants() {
        if (mConfService != null) {
            return mConfService.getOnlineParticipants();
        }
        return null;
    }

    @Override
    public List<HwmParticipantInfo> getAllParticipants() {
        if (mConfService != null) {
            return mConfService.getAllParticipants();
        }
        return Collections.emptyList();
    }

    @Override
    public List<HwmAudienceInfo> getAudienceList() {
        if (mConfService != null) {
            return mConfService.getAudienceList();
        }
        return Collections.emptyList();
    }

    @Override
    public List<HwmSpeakerInfo> getSpeakers() {
        if (mConfService != null) {
            return mConfService.getSpeakers();
        }
        return Collections.emptyList();
    }

    @Override
    public ConfInfo getConfInfo() {
        if (mConfService != null) {
            return mConfService.getConfInfo();
        }
        return null;
    }

    @Override
    public String getSelfNumber() {
        if (mConfService != null) {
            return mConfService.getSelfNumber();
        }
        return "";
    }

    @Override
    public int getSelfUserId() {
        if (mConfService != null) {
            return mConfService.getSelfUserId();
        }
        return 0;
    }

    @Override
    public String getSelfParticipantId() {
        if (mConfService != null) {
            return mConfService.getSelfParticipantId();
        }
        return "";
    }

    @Override
    public int getBroadcastUserId() {
        if (mConfService != null) {
            return mConfService.getBroadcastUserId();
        }
        return 0;
    }

    @Override
    public boolean isMessageMute() {
        if (mConfService != null) {
            return mConfService.getMessageMuteState() == 1;
        }
        return false;
    }

    @Override
    public long getConfImGroupId() {
        if (mConfService != null) {
            return mConfService.getConfImGroupId();
        }
        return 0;
    }

    @Override
    public ConfType getConfType() {
        if (mConfService != null && mConfService.getConfInfo() != null) {
            return mConfService.getConfInfo().getConfType();
        }
        return ConfType.NORMAL;
    }

    @Override
    public ConfRole getConfRole() {
        if (mConfService != null) {
            return mConfService.getConfRole();
        }
        return ConfRole.ATTENDEE;
    }

    @Override
    public int getAudienceCount() {
        if (mConfService != null) {
            return mConfService.getAudienceCount();
        }
        return 0;
    }

    /**
     * Not tied to a conference: it returns whatever onGetVmrListResult last stored, or null before
     * the first list result.
     */
    @Override
    public HwmVmrInfo getVmrInfo() {
        return mHwmVmrInfo;
    }

    @Override
    public boolean isAllMute() {
        if (mConfService != null) {
            return mConfService.isAllMute();
        }
        return false;
    }

    @Override
    public boolean isAllowUnMute() {
        if (mConfService != null) {
            return mConfService.isAllowUnMute();
        }
        return false;
    }

    @Override
    public boolean isSelfConfMute() {
        if (mConfService != null) {
            return mConfService.getSelfMuteState() == 1;
        }
        return false;
    }

    @Override
    public long getConfStartTime() {
        if (mConfService != null) {
            return mConfService.getStartTime();
        }
        return 0;
    }

    @Override
    public boolean isBroadcast() {
        if (mConfService != null) {
            return mConfService.isBroadcast();
        }
        return false;
    }

    @Override
    public boolean isHasRecordPermission() {
        if (mConfService != null) {
            return mConfService.isHasRecordPermission();
        }
        return false;
    }

    @Override
    public int getOnlineVideoParticipantCount() {
        if (mConfService != null) {
            return mConfService.getOnlineVideoParticipantsCount();
        }
        return 0;
    }

    @Override
    public int getOnlineAttendeeCount() {
        if (mConfService != null) {
            return mConfService.getOnlineParticipantsCount();
        }
        return 0;
    }

    @Override
    public String getHandsUpParticipant() {
        if (mConfService != null) {
            return mConfService.getHandsUpParticipant();
        }
        return null;
    }

    @Override
    public int getHandsUpCount() {
        if (mConfService != null) {
            return mConfService.getHandsUpCount();
        }
        return 0;
    }

    /**
     * Returns the live list, not a copy. Being copy-on-write, iterating it while
     * onGetConfListResult refills it sees a consistent snapshot.
     */
    @Override
    public List<ConfBaseInfo> getConfList() {
        return mConfList;
    }

    /**
     * -1 until a leave happens in the current conference; see doLeaveConf and onConfConnected.
     */
    @Override
    public int getLeaveMode() {
        return leaveMode;
    }

    /**
     * Forwards the paging request only when a conference exists; otherwise it is dropped without
     * notice.
     */
    @Override
    public void chooseVideoPageForWatch(int siteCount, int pageChangeWay, int currentPageNo, int devType, int pageCount) {
        if (mConfService != null) {
            mConfService.multiStreamPageInfoChangeNotify(siteCount, pageChangeWay, currentPageNo, devType, pageCount);
        }
    }

    /**
     * Works without a conference: the request goes straight to TupConfSDKManager, and
     * onGetConfDetailResult answers the stored callback. A detail request already pending under
     * the same key loses its callback to this one.
     */
    @Override
    public void getConfDetail(String confId, HwmCallback<ConfDetailModel> hwmcallback) {
        if (hwmcallback == null) {
            return;
        }
        if (TextUtils.isEmpty(confId)) {
            HCLog.e(TAG, "getConfDetail confId is null ");
            hwmcallback.onFailed(-1, "");
            return;
        }
        HCLog.i(TAG, " getConfDetail confId: " + StringUtil.formatString(confId));
        HwmGetConfInfoParam hwmGetConfInfoParam = new HwmGetConfInfoParam();
        hwmGetConfInfoParam.setConfId(confId);
        // Asks for the first page of up to 100 entries, with an empty sub-conference id.
        hwmGetConfInfoParam.setPageIndex(1);
        hwmGetConfInfoParam.setPageSize(100);
        hwmGetConfInfoParam.setSubConfId("");
        putCallbacks("HWMCONF_API_GET_CONF_DETAIL_BY_ID", hwmcallback);

        int result = TupConfSDKManager.getInstance().getConfDetail(hwmGetConfInfoParam);
        if (result != 0) {
            hwmcallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_GET_CONF_DETAIL_BY_ID");
        }
    }

    /**
     * Stops screen sharing, leaves the data conference and clears call video. It does not touch
     * the status or mConfService, so callers handle those afterwards.
     */
    private void handleLeaveOrEndConf() {
        ScreenShareManager.getInstance().stopShareScreen(0, false);
        DataConfManager.getIns().setDataConfJoined(false);
        DataConfManager.getIns().leaveDataConference();
        RenderManager.getIns().clearCallVideo();
    }

    /**
     * Local cleanup runs first, even when there is nothing to end. Returns -2 without a
     * conference. Returns -3 when the status is already 255, and also releases the stale
     * ConfService in that case. After the engine accepts, status goes to 255 at once, but
     * mConfService stays until onConfEndedResult answers the callback stored here.
     */
    @Override
    public void endConf(HwmCallback<Integer> hwmCallback) {
        if (hwmCallback == null) {
            return;
        }
        HCLog.i(TAG, " endConf ");
        handleLeaveOrEndConf();

        if (mConfService == null) {
            hwmCallback.onFailed(-2, "");
            return;
        }
        int confStatus = mConfService.getConfStatus();
        if (confStatus == 255) {
            // A status of 255 here means the conference already ended locally, so only the
            // leftover object is released.
            mConfService = null;
            hwmCallback.onFailed(-3, "");
            return;
        }

        int result = mConfService.endConf();
        // A synchronous rejection still tears the conference down locally: status 255, then the
        // object is dropped.
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            changeConfStatus(255);
            mConfService = null;
            return;
        }

        putCallbacks("HWMCONF_API_END_CONF", hwmCallback);
        changeConfStatus(255);
    }

    /**
     * Unlike endConf, the outcome is reported synchronously. Once a conference exists, it is
     * dropped after the leave request whether it succeeded or failed, with status set to 255
     * before nulling.
     */
    @Override
    public void leaveConf(int leaveType, HwmCallback<Integer> hwmCallback) {
        HCLog.i(TAG, " leaveConf ");
        if (hwmCallback == null) {
            return;
        }
        handleLeaveOrEndConf();

        if (mConfService == null) {
            hwmCallback.onFailed(-1, "");
            return;
        }

        int result = doLeaveConf(leaveType);
        if (result == 0) {
            hwmCallback.onSuccess(0);
        } else {
            hwmCallback.onFailed(result, "");
        }
        changeConfStatus(255);
        mConfService = null;
    }

    /**
     * Cancels a scheduled conference by id without needing a current conference; the answer
     * arrives in onCancelConfResult.
     */
    @Override
    public void cancelConf(String confId, HwmCallback<Integer> hwmCallback) {
        if (hwmCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(confId)) {
            HCLog.e(TAG, "cancelConf confId is null ");
            hwmCallback.onFailed(-1, "");
            return;
        }
        HCLog.i(TAG, " cancelConf confId: " + StringUtil.formatString(confId));
        putCallbacks("HWMCONF_API_CANCEL_CONF", hwmCallback);
        int result = TupConfSDKManager.getInstance().cancelConf(confId);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_CANCEL_CONF");
        }
    }

    /**
     * The engine's answer, together with the mute flag it applied, comes back through
     * onMuteConfResult.
     */
    @Override
    public void muteConf(boolean isMuted, boolean isJoinMute, HwmCallback<Boolean> hwmCallback) {
        if (hwmCallback == null) {
            return;
        }

        if (mConfService == null) {
            hwmCallback.onFailed(-1, "");
            return;
        }

        putCallbacks("HWMCONF_API_MUTE_CONF", hwmCallback);
        int result = mConfService.muteConf(isMuted, isJoinMute);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_MUTE_CONF");
        }
    }

    @Override
    public void requestChairman(String password, HwmCallback<Integer> hwmCallback) {
        if (hwmCallback == null) {
            return;
        }
        HCLog.i(TAG, " requestChairman ");
        if (mConfService == null) {
            hwmCallback.onFailed(-1, "");
            return;
        }

        putCallbacks("HWMCONF_API_REQUEST_CHAIRMAN", hwmCallback);
        int result = mConfService.requestChairman(password);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_REQUEST_CHAIRMAN");
        }
    }

    @Override
    public void releaseChairman(HwmCallback<Integer> hwmCallback) {
        HCLog.i(TAG, " releaseChairman ");
        if (hwmCallback == null) {
            return;
        }

        if (mConfService == null) {
            hwmCallback.onFailed(-1, "");
            return;
        }

        putCallbacks("HWMCONF_API_RELEASE_CHAIRMAN", hwmCallback);
        int result = mConfService.releaseChairman();
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_RELEASE_CHAIRMAN");
        }
    }

    /**
     * Here the callback is stored only after the engine accepts the request, so a synchronous
     * failure needs no removal. onTransferChairmanResult answers it later.
     */
    @Override
    public void transferChairman(int userId, HwmCallback<Integer> hwmCallback) {
        HCLog.i(TAG, " transferChairman" + userId);
        if (hwmCallback == null) {
            return;
        }

        if (mConfService == null) {
            hwmCallback.onFailed(-1, "");
            return;
        }

        int result = mConfService.transferChairman(userId);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            return;
        }

        putCallbacks("HWMCONF_API_TRANSFER_CHAIRMAN", hwmCallback);
    }

    @Override
    public void raiseHand(int userId, boolean isRaise, HwmCallback<Void> callback) {
        HCLog.i(TAG, " raiseHand " + userId + " isRaise: " + isRaise);
        if (callback == null) {
            return;
        }

        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }

        putCallbacks("HWMCONF_API_RAISE_HANDS_UP", callback);
        int result = mConfService.raiseHandsUp(userId, isRaise);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_RAISE_HANDS_UP");
        }
    }

    /**
     * Reports the engine's synchronous result directly, passing back the requested broadcast flag
     * on success. No callback is stored for a later result.
     */
    @Override
    public void broadcastAttendee(int userId, boolean isSetBroadcast, HwmCallback<Boolean> callback) {
        HCLog.i(TAG, " broadcastAttendee " + userId + " isBroadcast: " + isSetBroadcast);
        if (callback == null) {
            return;
        }

        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }

        int result = mConfService.broadcastAttendee(userId, isSetBroadcast);
        if (result != 0) {
            callback.onFailed(result, "");
        } else {
            callback.onSuccess(isSetBroadcast);
        }
    }

    @Override
    public void muteAttendee(int userId, boolean isMuted, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " muteAttendee " + userId + " isMute: " + isMuted);
        if (callback == null) {
            return;
        }

        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }

        putCallbacks("HWMCONF_API_MUTE_ATTENDEE", callback);
        int result = mConfService.muteAttendee(userId, isMuted);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_MUTE_ATTENDEE");
        }
    }

    @Override
    public void changeAttendeeNickName(String nickName, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " changeAttendeeNickName ");
        if (callback == null) {
            return;
        }

        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }

        putCallbacks("HWMCONF_API_CHANGE_ATTENDEE_NICK_NAME", callback);
        int result = mConfService.changeAttendeeNickName(nickName);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_CHANGE_ATTENDEE_NICK_NAME");
        }
    }

    @Override
    public void hangupAttendee(int userId, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " hangupAttendee " + userId);
        if (callback == null) {
            return;
        }

        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }
        putCallbacks("HWMCONF_API_HANGUP_ATTENDEE", callback);
        int result = mConfService.hangupAttendee(userId);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_HANGUP_ATTENDEE");
        }
    }

    /**
     * Synchronous: the key is registered and then removed in the same call, after the callback has
     * already been answered from the engine's return value.
     */
    @Override
    public void recallAttendee(String attendeeNum, HwmCallback<Integer> callback) {
        if (callback == null) {
            return;
        }

        HCLog.i(TAG, " recallAttendee attendeeNum: " + StringUtil.formatString(attendeeNum));
        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }

        putCallbacks("HWMCONF_API_CALL_ATTENDEE", callback);
        int result = mConfService.recallAttendee(attendeeNum);
        if (result != 0) {
            callback.onFailed(result, "");
        } else {
            callback.onSuccess(0);
        }
        removeCallbacks("HWMCONF_API_CALL_ATTENDEE");
    }

    /**
     * Returns without calling back on a null info or null callback. The answer arrives in
     * onAddAttendeeResult.
     */
    @Override
    public void addAttendee(HwmAddAttendeeInfo hwmAddAttendeeInfo, HwmCallback<Integer> callback) {
        if (hwmAddAttendeeInfo == null || callback == null) {
            return;
        }
        Log.i(TAG, "addAttendee num: " + hwmAddAttendeeInfo.getNumOfAttendee());
        if (mConfService == null) {
            callback.onFailed(-1,"");
            return;
        }
        putCallbacks("HWMCONF_API_ADD_ATTENDEE", callback);
        int result = mConfService.addAttendee(hwmAddAttendeeInfo);
        if (result != 0) {
            removeCallbacks("HWMCONF_API_ADD_ATTENDEE");
            callback.onFailed(result, "");
        }
    }

    @Override
    public void allowAttendeeUnMute(boolean isAllow, HwmCallback<Integer> hwmCallback) {
        HCLog.i(TAG, " allowAttendeeUnMute isAllow: " + isAllow);
        if (hwmCallback == null) {
            return;
        }

        if (mConfService == null) {
            hwmCallback.onFailed(-1, "");
            return;
        }

        putCallbacks("HWMCONF_API_ALLOW_ATTENDEE_UNMUTE", hwmCallback);
        int result = mConfService.allowAttendeeUnmute(isAllow);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_ALLOW_ATTENDEE_UNMUTE");
        }
    }

    /**
     * Synchronous: the engine's return value alone decides the callback, and 0 reports
     * onSuccess(0).
     */
    @Override
    public void recordControl(boolean isRecord, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " recordControl isStart: " + isRecord);
        if (callback == null) {
            return;
        }

        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }
        int result = mConfService.recordControl(isRecord);
        if (result != 0) {
            callback.onFailed(result, "");
        } else {
            callback.onSuccess(0);
        }
    }

    /**
     * The nickname is set on TupConfSDKManager and call video is prepared before the join, so a
     * synchronous failure undoes the video setup through clearCallVideo. The answer may come
     * through onAnonymousJoinConfSuccessNotify, onAnonymousJoinConfFailNotify,
     * onAnonymousJoinConfNeedPwdNotify or onAnonyEnterConfWithConfIdNotify, all of which check
     * this key.
     */
    @Override
    public void anonymousJoinConf(HwmAnonymousConfInfo hwmAnonymousConfInfo,
                                  HwmCallback<JoinConfReturnParam> hwmCallback) {
        HCLog.i(TAG, " anonymousJoinConf ");
        if (hwmAnonymousConfInfo == null || hwmCallback == null) {
            return;
        }

        if (mConfService != null) {
            HCLog.w(TAG, " anonymousJoinConf callService is not null ");
            hwmCallback.onFailed(-1, "");
            return;
        }
        TupConfSDKManager.getInstance().setSelfInfo(hwmAnonymousConfInfo.getNickName());
        RenderManager.getIns().initCallVideo(Utils.getApp());
        putCallbacks("HWMCONF_API_ANONYMOUS_JOIN_CONF", hwmCallback);
        mConfService = new ConfService();
        int result = mConfService.anonymousJoinConf(hwmAnonymousConfInfo);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            RenderManager.getIns().clearCallVideo();
            removeCallbacks("HWMCONF_API_ANONYMOUS_JOIN_CONF");
            mConfService = null;
        } else {
            changeConfStatus(1);
        }
    }

    /**
     * Same flow as anonymousJoinConf, for a link. When neither a nickname nor a Bluetooth adapter
     * is available, no self info is set.
     */
    @Override
    public void linkJoinConf(HwmLinkConfInfo hwmLinkConfInfo, HwmCallback<JoinConfReturnParam> hwmCallback) {
        HCLog.i(TAG, " linkJoinConf ");
        if (hwmLinkConfInfo == null || hwmCallback == null) {
            return;
        }

        if (mConfService != null) {
            hwmCallback.onFailed(-1, "");
            return;
        }

        if (!TextUtils.isEmpty(hwmLinkConfInfo.getNickName())) {
            TupConfSDKManager.getInstance().setSelfInfo(hwmLinkConfInfo.getNickName());
        } else {
            // With no nickname given, the Bluetooth adapter name is used as the display name when
            // the device has an adapter.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                TupConfSDKManager.getInstance().setSelfInfo(bluetoothAdapter.getName());
            }
        }
        RenderManager.getIns().initCallVideo(Utils.getApp());
        // Shares its key with joinConfByLink, so the result handlers cannot tell these two joins
        // apart.
        putCallbacks("HWMCONF_API_LINK_JOIN_CONF", hwmCallback);

        mConfService = new ConfService();
        int result = mConfService.linkToConf(hwmLinkConfInfo);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            RenderManager.getIns().clearCallVideo();
            removeCallbacks("HWMCONF_API_LINK_JOIN_CONF");
            mConfService = null;
            return;
        }
        changeConfStatus(1);
    }

    /**
     * Like linkJoinConf but without the Bluetooth fallback: an empty nickname leaves any earlier
     * self info in place, and the engine call is joinConfByLink.
     */
    @Override
    public void joinConfByLink(HwmLinkConfInfo hwmLinkConfInfo, HwmCallback<JoinConfReturnParam> hwmCallback) {
        HCLog.i(TAG, " joinConfByLink ");
        if (hwmLinkConfInfo == null || hwmCallback == null) {
            return;
        }

        if (mConfService != null) { // 通话中
            hwmCallback.onFailed(-1, "");
            return;
        }

        if (!TextUtils.isEmpty(hwmLinkConfInfo.getNickName())) {
            TupConfSDKManager.getInstance().setSelfInfo(hwmLinkConfInfo.getNickName());
        }
        RenderManager.getIns().initCallVideo(Utils.getApp());
        putCallbacks("HWMCONF_API_LINK_JOIN_CONF", hwmCallback);

        mConfService = new ConfService();
        int result = mConfService.joinConfByLink(hwmLinkConfInfo);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            RenderManager.getIns().clearCallVideo();
            removeCallbacks("HWMCONF_API_LINK_JOIN_CONF");
            mConfService = null;
            return;
        }
        changeConfStatus(1);
    }

    /**
     * Needs no conference. The change goes to TupConfSDKManager and is answered in
     * onChangeVmrResult.
     */
    @Override
    public void changeVmrInfo(HwmChangeVmrInfo hwmChangeVmrInfo, HwmCallback<Integer> callback) {
        if (callback == null) {
            return;
        }

        HCLog.i(TAG, "Enter ChangeVmrInfoParam");
        putCallbacks("HWMCONF_API_CHANGE_VMR_INFO", callback);
        int result = TupConfSDKManager.getInstance().changeVmrInfo(hwmChangeVmrInfo);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_CHANGE_VMR_INFO");
        }
    }

    /**
     * Handles the first join answer. Video is prepared only for a successful join into a video
     * conference that needs no password. A nonzero result tears the conference down before the
     * callback is looked at. The join-by-id callback is settled here only for a password prompt,
     * result 127 or another failure; on plain success it stays registered for a later handler.
     */
    @Override
    public void onJoinConfResult(JoinConfResult joinConfResult) {
        if (joinConfResult == null) {
            return;
        }
        HCLog.i(TAG, " onJoinConfResult result: " + joinConfResult.getResult());
        if (joinConfResult.getResult() == 0) {
            if (!joinConfResult.isNeedPwd() && joinConfResult.isVideoConf()) {
                RenderManager.getIns().initCallVideo(Utils.getApp());
            }
        }
        // Fills a missing conference id from the last joinConfById, so listeners and callbacks see
        // the id the caller asked for.
        if (StringUtil.isEmpty(joinConfResult.getConfId()) && !StringUtil.isEmpty(this.confId)) {
            joinConfResult.setConfId(this.confId);
        }

        if (joinConfResult.getResult() != 0) {
            changeConfStatus(255);
            mConfService = null;
        }

        try {
            if (callBacks.containsKey("HWMCONF_API_JOIN_CONF_BY_ID")) {
                HwmCallback hwmCallback = callBacks.get("HWMCONF_API_JOIN_CONF_BY_ID");
                if (joinConfResult.getResult() == 0) {
                    // A successful answer that still needs a password ends this attempt. The
                    // callback is removed without being called, the conference is dropped, and
                    // listeners get onJoinConfNeedPwdNotify.
                    if (joinConfResult.isNeedPwd()) {
                        HCLog.i(TAG, " onJoinConfResult isNeedPwd: " + joinConfResult.isNeedPwd());
                        removeCallbacks("HWMCONF_API_JOIN_CONF_BY_ID");
                        changeConfStatus(255);
                        mConfService = null;
                        // notify
                        for (ConfListener listener : mConfListenerList) {
                            try {
                                listener.onJoinConfNeedPwdNotify(joinConfResult);
                            } catch (RuntimeException e) {
                                HCLog.e(TAG, e.toString());
                            }
                        }
                    } else {
                        // Success without a password: a ConfService dropped meanwhile is
                        // recreated, and media type becomes 18 or 17 from the video flag. The
                        // callback stays registered.
                        if (mConfService == null) {
                            mConfService = new ConfService();
                        }
                        mConfService.setMediaType(!joinConfResult.isVideoConf() ? 17 : 18);
                    }
                } else if (joinConfResult.getResult() == 127) {
                    //listener长度为2，说明第三方没有addListener,则用callback方式返回给调用者
                    if ((2 == mConfListenerList.size()) && (null != hwmCallback)){
                        hwmCallback.onFailed(joinConfResult.getResult(), "");
                    }
                    // For 127 the key is removed whether or not the two-listener condition let the
                    // callback fire, and listeners always get onJoinConfPswErrorNotify.
                    removeCallbacks("HWMCONF_API_JOIN_CONF_BY_ID");
                    changeConfStatus(255);
                    mConfService = null;
                    for (ConfListener listener : mConfListenerList) {
                        try {
                            listener.onJoinConfPswErrorNotify(joinConfResult);
                        } catch (RuntimeException e) {
                            HCLog.e(TAG, e.toString());
                        }
                    }

                } else {
                    // Any other failure reaches the caller with the engine's description; the
                    // conference was already torn down above.
                    if (null != hwmCallback) {
                        hwmCallback.onFailed(joinConfResult.getResult(), joinConfResult.getDesc());
                    }
                    removeCallbacks("HWMCONF_API_JOIN_CONF_BY_ID");
                }
            }
        } catch (RuntimeException e) {
            HCLog.e(TAG, e.toString());
        }
    }

    /**
     * Defaults to CONF_SERVER_MCU without a conference; onConfConnected stores the type reported
     * on connect.
     */
    @Override
    public ConfServerType getConfServerType() {
        if (mConfService == null) {
            return ConfServerType.CONF_SERVER_MCU;
        }
        return mConfService.getConfServerType();
    }

    /**
     * Answers whichever join is pending, checking the join-by-id, one-key and link keys in that
     * order and using the first match. Success passes a JoinConfReturnParam built from the video,
     * role and webinar flags. On failure the conference is torn down; if no join callback was
     * pending, listeners get onJoinConfFailedNotify instead.
     */
    @Override
    public void onOnekeyJoinConfResult(HwmConfOnOnekeyJoinConfNotify.Param param) {
        HCLog.i(TAG, " onOnekeyJoinConfResult result: " + param.result);
        String callBackKey = "";
        if (callBacks.containsKey("HWMCONF_API_JOIN_CONF_BY_ID")) {
            callBackKey = "HWMCONF_API_JOIN_CONF_BY_ID";
        } else if (callBacks.containsKey("HWMCONF_API_JOIN_CONF_ONE_KEY")) {
            callBackKey = "HWMCONF_API_JOIN_CONF_ONE_KEY";
        } else if (callBacks.containsKey("HWMCONF_API_LINK_JOIN_CONF")) {
            callBackKey = "HWMCONF_API_LINK_JOIN_CONF";
        } else {
            HCLog.i(TAG, " onOnekeyJoinConfResult callBackKey is empty ");
        }

        HCLog.i(TAG, " onOnekeyJoinConfResult callBackKey: " + callBackKey);
        if (!TextUtils.isEmpty(callBackKey)) {
            HwmCallback hwmCallback = callBacks.get(callBackKey);
            if (hwmCallback != null) {
                if (param.result == 0) {
                    JoinConfReturnParam joinConfReturnParam = new JoinConfReturnParam();
                    joinConfReturnParam.setVideo(param.isVideoConf == 1);
                    // ConfRole.valueOf receives the raw role int from the notification.
                    joinConfReturnParam.setConfRole(ConfRole.valueOf(param.role));
                    joinConfReturnParam.setConfType(param.isWebinar == 1 ? ConfType.WEBINAR : ConfType.NORMAL);
                    hwmCallback.onSuccess(joinConfReturnParam);
                } else {
                    hwmCallback.onFailed(param.result, "");
                }
            }
            removeCallbacks(callBackKey);
        }

        // On success call video is prepared even for a join that is not video, unlike
        // onJoinConfResult.
        if (param.result == 0) {
            if (mConfService != null) {
                mConfService.setMediaType(1 != param.isVideoConf ? 17 : 18);
                mConfService.getConfInfo().setConfType(param.isWebinar == 1 ? ConfType.WEBINAR : ConfType.NORMAL);
            }
            RenderManager.getIns().initCallVideo(Utils.getApp());
        } else {
            changeConfStatus(255);
            mConfService = null;

            // 没有回调时通过监听者通知入会失败
            if (TextUtils.isEmpty(callBackKey)) {
                notifyJoinConfFailed(param.result, "");
            }
        }
    }

    /**
     * Only a nonzero result does anything. It tears the conference down and fails the pending
     * join, checking the same three keys as onOnekeyJoinConfResult, or tells listeners when none
     * is pending.
     */
    @Override
    public void onGetRtcSignatureResult(int result) {
        HCLog.i(TAG, " onGetRtcSignatureResult result: " + result);
        if (result != 0) {
            changeConfStatus(255);
            mConfService = null;

            String callBackKey = "";
            if (callBacks.containsKey("HWMCONF_API_JOIN_CONF_BY_ID")) {
                callBackKey = "HWMCONF_API_JOIN_CONF_BY_ID";
            } else if (callBacks.containsKey("HWMCONF_API_JOIN_CONF_ONE_KEY")) {
                callBackKey = "HWMCONF_API_JOIN_CONF_ONE_KEY";
            } else if (callBacks.containsKey("HWMCONF_API_LINK_JOIN_CONF")) {
                callBackKey = "HWMCONF_API_LINK_JOIN_CONF";
            }
            HCLog.i(TAG, " onGetRtcSignatureResult callBackKey: " + callBackKey);
            changeConfStatus(255);
            mConfService = null;
            if (!TextUtils.isEmpty(callBackKey)) {
                HwmCallback hwmCallback = callBacks.get(callBackKey);
                if (hwmCallback != null) {
                    hwmCallback.onFailed(result, "");
                }
                removeCallbacks(callBackKey);
            } else {
                notifyJoinConfFailed(result, "");
            }
        }
    }

    /**
     * On success a ConfService is created, with status 1, if the create path left none, and call
     * video is prepared. The callback gets a ConfInfo built from the result param.
     */
    @Override
    public void onCreateConfResult(HwmConfOnCreateconfResult.Param param) {
        HCLog.i(TAG, " onCreateConfResult result: " + param.result + " confId: " + param.confId);
        if (param.result == 0) {
            if (mConfService == null) {
                mConfService = new ConfService();
                changeConfStatus(1);
            }
            RenderManager.getIns().initCallVideo(Utils.getApp());
        } else {
            changeConfStatus(255);
            mConfService = null;
        }
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_CREATE_CONF");
        if (hwmCallback == null) {
            HCLog.e(TAG, " onCreateConfResult hwmCallback is null ");
            return;
        }

        if (param.result == 0) { // 成功
            hwmCallback.onSuccess(ConfInfoTransfer.buildConfInfo(param));
        } else {
            hwmCallback.onFailed(param.result, "");
        }
        removeCallbacks("HWMCONF_API_CREATE_CONF");
    }

    /**
     * A successful booking with a conference id triggers getConfDetail, so the caller receives a
     * full ConfInfo converted from the detail rather than just the id. The detail request takes
     * the detail key, so its answer reaches the inner callback through onGetConfDetailResult. A
     * zero result with an empty id is reported through onFailed with that 0.
     */
    @Override
    public void onBookConfResult(int result, String confId) {
        HCLog.i(TAG, " onBookConfResult result: " + result);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_BOOK_CONF");
        if (hwmCallback == null) {
            HCLog.e(TAG, " onBookConfResult hwmCallback is null ");
            return;
        }
        if ((result != 0) || TextUtils.isEmpty(confId)) {
            hwmCallback.onFailed(result, "");
        } else {
            getConfDetail(confId, new HwmCallback<ConfDetailModel>() {
                @Override
                public void onSuccess(ConfDetailModel confDetailModel) {
                    hwmCallback.onSuccess(ConfDetailModel.transformToConfInfo(confDetailModel));
                }

                @Override
                public void onFailed(int i, String s) {
                    hwmCallback.onFailed(result, "");
                }
            });
        }
    }

    /**
     * Same flow as onBookConfResult, keyed on HWMCONF_API_BOOK_CTD_CONF; without a callback under
     * that key it only logs.
     */
    @Override
    public void onBookConfCtdResult(int result, String confId) {
        HCLog.i(TAG, " onBookConfResult result: " + result);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_BOOK_CTD_CONF");
        if (hwmCallback == null) {
            HCLog.e(TAG, " onBookConfResult hwmCallback is null ");
            return;
        }
        if ((result != 0) || TextUtils.isEmpty(confId)) {
            hwmCallback.onFailed(result, "");
        } else {
            getConfDetail(confId, new HwmCallback<ConfDetailModel>() {
                @Override
                public void onSuccess(ConfDetailModel confDetailModel) {
                    hwmCallback.onSuccess(ConfDetailModel.transformToConfInfo(confDetailModel));
                }

                @Override
                public void onFailed(int i, String s) {
                    hwmCallback.onFailed(result, "");
                }
            });
        }
    }

    /**
     * Moves a conference into status 2 once. A second call while already connected returns before
     * touching the start time, so getConfStartTime keeps the first connection time. For video
     * conferences the local preview window is bound before listeners are told; isNotify is passed
     * straight through to onConfConnected.
     */
    private void handleConfConnected(boolean isNotify) {

        if (mConfService == null) {
            HCLog.e(TAG, " handleConfConnected mConfService is null ");
            return;
        }

        if (mConfService.getConfStatus() == 2) {
            return;
        }

        if (mConfService.isVideo()) {
            // 绑定本地界面
            int windowId = RenderManager.getIns().getLocalCallIndex();
            // Hands TupConfSDKManager the local render index from RenderManager, together with the
            // hard-terminal flag and whether a conference exists.
            TupConfSDKManager.getInstance().updateVideoWindow(1, windowId, 2,
                    mConfService.isSupportHardTerminal(), HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist());
        }

        mConfService.setStartTime(System.currentTimeMillis());
        // 更新状态
        changeConfStatus(2);
        // notify
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onConfConnected(isNotify);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Refreshes the ids of the current conference, plus subject and group uri when they are
     * non-empty. Ignored without a conference, and listeners are not notified.
     */
    @Override
    public void onTransToConf(HwmConfInfo hwmConfInfo) {
        if (hwmConfInfo == null) {
            HCLog.e(TAG, " onTransToConf hwmConfInfo is null ");
            return;
        }
        HCLog.i(TAG, " onTransToConf confid: " + hwmConfInfo.getConfId());
        HCLog.i(TAG, " onTransToConf vmrId: " + hwmConfInfo.getVmrId());
        if (mConfService != null) {
            String confId = hwmConfInfo.getConfId();
            String vmrId = hwmConfInfo.getVmrId();
            mConfService.setConfId(confId);
            mConfService.setVmrConferenceId(vmrId);
            if (!TextUtils.isEmpty(hwmConfInfo.getSubject())) {
                mConfService.setConfSubject(hwmConfInfo.getSubject());
            }
            if (!TextUtils.isEmpty(hwmConfInfo.getGroupUri())) {
                mConfService.setGroupUri(hwmConfInfo.getGroupUri());
            }
        }
    }

    /**
     * Resets leaveMode and stores media type, subject and server type, then connects. The Svc
     * check runs after handleConfConnected, so listeners see onConfConnected before
     * onSvcConfNotify.
     */
    @Override
    public void onConfConnected(HwmConfConnectInfo hwmConfConnectInfo) {
        if (hwmConfConnectInfo == null) {
            HCLog.e(TAG, " onConfConnected hwmConfInfo is null ");
            return;
        }
        leaveMode = -1;
        HCLog.i(TAG, " onConfConnected confSubject: " + StringUtil.formatName(hwmConfConnectInfo.getConfSubject()));

        if (mConfService != null) {
            mConfService.setMediaType(hwmConfConnectInfo.getMediaType());
            if (!TextUtils.isEmpty(hwmConfConnectInfo.getConfSubject())) {
                mConfService.setConfSubject(hwmConfConnectInfo.getConfSubject());
            }
            // A server type of 1 selects CONF_SERVER_RTC; any other value selects CONF_SERVER_MCU.
            mConfService.setConfServerType(hwmConfConnectInfo.getConfServerType() == 1 ? ConfServerType.CONF_SERVER_RTC : ConfServerType.CONF_SERVER_MCU);
            // connected
            handleConfConnected(false);
            changeIsSvcConf(hwmConfConnectInfo.getIsSvcConf() == 1);
        }
    }

    /**
     * Overwrites the ids and media type of the current conference, and keeps the old access number
     * and subject when the new ones are empty. It then notifies listeners before applying the Svc
     * flag.
     */
    @Override
    public void onConfInfoNotify(HwmConfInfo hwmConfInfo) {
        if (hwmConfInfo == null) {
            HCLog.e(TAG, " hwmConfInfo is null ");
            return;
        }

        HCLog.i(TAG, " onConfInfoNotify confId: " + hwmConfInfo.getConfId());
        HCLog.i(TAG, " onConfInfoNotify vmrId: " + hwmConfInfo.getVmrId());
        if (mConfService == null) {
            HCLog.e(TAG, " onConfInfoNotify mConfService is null ");
            return;
        }

        String confId = hwmConfInfo.getConfId();
        String vmrId = hwmConfInfo.getVmrId();
        mConfService.setConfId(confId);
        mConfService.setVmrConferenceId(vmrId);
        if (!TextUtils.isEmpty(hwmConfInfo.getAccessNumber())) {
            mConfService.setConfAccessNum(hwmConfInfo.getAccessNumber());
        }
        if (!TextUtils.isEmpty(hwmConfInfo.getSubject())) {
            mConfService.setConfSubject(hwmConfInfo.getSubject());
        }
        mConfService.setMediaType(hwmConfInfo.getMediaType());

        // notify
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onConfInfoNotify(mConfService.getConfInfo());
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
        changeIsSvcConf(hwmConfInfo.getIsSvcConf() == 1);
    }

    @Override
    public void onAttendeelistUpdate(List<HwmParticipantInfo> hwmParticipantInfoList) {
        processAttendeeList(hwmParticipantInfoList);
    }

    /**
     * Stores the speaker and online list in ConfService and passes listeners ConfService's stored
     * online list. Without a conference the update is dropped.
     */
    @Override
    public void onOnlineAttendeelistUpdate(HwmParticipantInfo videoSpeaker, List<HwmParticipantInfo> onlineList) {
        if (mConfService != null) {
            mConfService.setOnlineParticipants(videoSpeaker, onlineList);
            // notify
            for (ConfListener listener : mConfListenerList) {
                try {
                    listener.onVideoAttendeeListUpdate(mConfService.getOnlineParticipants());
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * A pending detail request owns the result. After link preparation its callback gets the
     * transformed detail and the method returns, so the current conference is not refreshed from
     * that answer. Only unrequested detail pushes reach handleConfDetailNotify.
     */
    @Override
    public void onGetConfDetailResult(HwmConfOnGetConfInfoResult.Param param) {
        HCLog.i(TAG, " onGetConfDetailResult result: " + param.result);

        String callBackKey = "";
        if (callBacks.containsKey("HWMCONF_API_GET_CONF_DETAIL_BY_ID")) {
            callBackKey = "HWMCONF_API_GET_CONF_DETAIL_BY_ID";
        } else {
            HCLog.i(TAG, " callBackKey is empty ");
        }
        HCLog.i(TAG, " onGetConfDetailResult callBackKey: " + callBackKey);

        // Runs before either branch, so both the callback and the in-conference update see the
        // generated guest link.
        preHandleConfDetailNotify(param);

        if (!TextUtils.isEmpty(callBackKey)) {
            HwmCallback hwmCallback = callBacks.get(callBackKey);
            if (hwmCallback != null) {
                if (param.result == 0) {
                    hwmCallback.onSuccess(ConfDetailModel.transform(param.confInfoResult));
                } else {
                    hwmCallback.onFailed(param.result, "");
                }
            }
            removeCallbacks(callBackKey);
            return;
        }

        handleConfDetailNotify(param);
    }

    // 用生成的会议链接填充来宾入会地址
    private void preHandleConfDetailNotify(HwmConfOnGetConfInfoResult.Param param) {
        // Skipped unless a conference link handler is installed on HWMConf. When one is, the guest
        // uri in the result is overwritten even if it was already set.
        if (HWMConf.getConfLinkHandle() == null) {
            return;
        }
        if (param.result == 0 && param.confInfoResult != null
                && param.confInfoResult.getConfListInfo() != null) {
            ConfInfo confInfo = ConfInfoTransfer.buildConfInfo(param.confInfoResult);
            if (confInfo != null && param.result == 0 && param.confInfoResult != null
                    && param.confInfoResult.getConfListInfo() != null
                    && !TextUtils.isEmpty(param.confInfoResult.getConfListInfo().getConfId())) {
                // The link builder receives ConfInfo.newInstance of the built info, not the built
                // object itself.
                String confLink = HWMConf.getConfLinkHandle().buildConfLink(ConfInfo.newInstance(confInfo));
                param.confInfoResult.getConfListInfo().setGuestJoinUri(confLink);
            }
        }
    }

    /**
     * Applies a detail push only when its conference id matches the current one, so details of
     * other conferences are ignored. Each non-empty field overwrites the stored one and empty
     * fields keep the old value. Listeners and then the HWMConf Clm notify handler receive the
     * ConfInfo.
     */
    private void handleConfDetailNotify(HwmConfOnGetConfInfoResult.Param param) {
        HCLog.i(TAG, " handleConfDetailNotify result: " + param.result);
        if (mConfService == null) {
            HCLog.e(TAG, " handleConfDetailNotify mConfService is null ");
            return;
        }

        if (param.result == 0 && param.confInfoResult != null
                && param.confInfoResult.getConfListInfo() != null) {
            String confId = param.confInfoResult.getConfListInfo().getConfId();
            String vmrConferenceId = param.confInfoResult.getConfListInfo().getVmrConferenceId();

            if (!TextUtils.isEmpty(confId) && confId.equals(mConfService.getConfInfo().getConfId())) {
                if (!TextUtils.isEmpty(param.confInfoResult.getConfListInfo().getGeneralPwd())) {
                    mConfService.setConfPwd(param.confInfoResult.getConfListInfo().getGeneralPwd());
                }
                if (!TextUtils.isEmpty(param.confInfoResult.getConfListInfo().getChairmanPwd())) {
                    mConfService.setConfChairPwd(param.confInfoResult.getConfListInfo().getChairmanPwd());
                }
                if (!TextUtils.isEmpty(param.confInfoResult.getConfListInfo().getConfSubject())) {
                    mConfService.setConfSubject(param.confInfoResult.getConfListInfo().getConfSubject());
                }

                if (!TextUtils.isEmpty(vmrConferenceId)) {
                    mConfService.setVmrConferenceId(vmrConferenceId);
                } else {
                    HCLog.e(TAG, "vmrConferenceId is empty");
                }
                if (!TextUtils.isEmpty(param.confInfoResult.getConfListInfo().getAccessNumber())) {
                    mConfService.setConfAccessNum(param.confInfoResult.getConfListInfo().getAccessNumber());
                }

                if (!TextUtils.isEmpty(param.confInfoResult.getConfListInfo().getGuestJoinUri())) {
                    mConfService.getConfInfo().setConfGuestUri(param.confInfoResult.getConfListInfo().getGuestJoinUri());
                }

                if (!TextUtils.isEmpty(param.confInfoResult.getConfListInfo().getStartTime())) {
                    mConfService.getConfInfo().setConfStartTime(param.confInfoResult.getConfListInfo().getStartTime());
                }

                if (!TextUtils.isEmpty(param.confInfoResult.getConfListInfo().getEndTime())) {
                    mConfService.getConfInfo().setConfEndTime(param.confInfoResult.getConfListInfo().getEndTime());
                }
                if (!TextUtils.isEmpty(param.confInfoResult.getConfListInfo().getScheduserName())) {
                    mConfService.getConfInfo().setConfScheduserName(param.confInfoResult.getConfListInfo().getScheduserName());
                }

                notifyConfDetailChanged(mConfService.getConfInfo());

                // This handler is optional; without one, only the listeners hear about the change.
                if (HWMConf.getClmNotifyHandler() != null) {
                    HWMConf.getClmNotifyHandler().onConfDetailNotify(mConfService.getConfInfo());
                }
            }
        }
    }

    private void notifyConfDetailChanged(ConfInfo confInfo) {
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onConfDetailNotify(confInfo);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Passes the site list straight to listeners without touching conference state.
     */
    @Override
    public void onWatchNotify(HwmConfOnMobileWatchInd.Param param) {
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onWatchNotify(param.siteList);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Ignored when TupConfig.isNeedScreenShare() is false. Otherwise a zero result starts joining
     * the data conference with the supplied parameters, and a nonzero result is only logged.
     */
    @Override
    public void onConfBigParamsNotify(HwmConfOnBigConfParamsNotify.Param param) {
        HCLog.i(TAG, " onConfBigParamsNotify result: " + param.result);
        if (!TupConfig.isNeedScreenShare()) {
            return;
        }
        if (param.result == 0) {
            DataConfManager.getIns().startJoinDataConf(param.bigParam);
        }
    }

    /**
     * A successful invite with info replaces mConfService with a fresh one in status 0, even if a
     * conference was already held, and prepares call video only for video invites. For any
     * non-null notify, listeners are told, including on a nonzero result, and they receive the raw
     * notify object.
     */
    @Override
    public void onConfIncoming(HwmConfOnConfIncomingNotify notify) {

        if (notify == null || notify.param == null) {
            HCLog.e(TAG, " onConfIncoming param null!");
            return;
        }
        HCLog.i(TAG, " onConfIncoming result: " + notify.param.result);
        if (notify.param.result == 0 &&
                notify.param.confIncomingInfo != null) {
            HwmConfIncomingInfo hwmConfIncomingInfo = notify.param.confIncomingInfo;
            HCLog.i(TAG, " onConfIncoming " + StringUtil.formatString(notify.param.confIncomingInfo.getSubject()));
            mConfService = new ConfService();
            // incoming
            changeConfStatus(0);
            mConfService.setConfSubject(hwmConfIncomingInfo.getSubject());
            mConfService.setConfHandle(hwmConfIncomingInfo.getConfHandle());
            if (!TextUtils.isEmpty(hwmConfIncomingInfo.getGroupuri())) {
                mConfService.setGroupUri(hwmConfIncomingInfo.getGroupuri());
            }
            if (hwmConfIncomingInfo.getIsVideo() == 1) {
                mConfService.setMediaType(18);
                RenderManager.getIns().initCallVideo(Utils.getApp());
            } else {
                mConfService.setMediaType(17);
            }
        }

        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onConfIncoming(notify);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Drops the update on a null param, a nonzero result or a missing list. Speakers are stored
     * with their count, and listeners read them back from ConfService.
     */
    @Override
    public void onSpeakersListNotify(HwmConfOnSpeakersListNotify.Param param) {
        if (param == null || param.result != 0 || param.speakerList == null) {
            return;
        }
        if (mConfService != null) {
            mConfService.setSpeakers(param.speakerList.getNumOfSpeaker(), param.speakerList.getSpeakers());
            // notify
            for (ConfListener listener : mConfListenerList) {
                try {
                    listener.onSpeakersListNotify(mConfService.getSpeakers());
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * A nonzero result keeps the old list and notifies no one. On success the list is cleared
     * first, so a result without list info leaves it empty, and listeners get the live list.
     */
    @Override
    public void onGetConfListResult(HwmConfOnGetConfListResult.Param param) {
        HCLog.i(TAG, " onGetConfListResult result: " + param.result);
        if (param.result == 0) {
            mConfList.clear();
            if (param.getConfListResult != null && param.getConfListResult.getConfListInfo() != null) {
                HCLog.i(TAG, " onGetConfListResult count: " + param.getConfListResult.getConfListInfo().size());
                mConfList.addAll(ConfBaseInfo.transform(param.getConfListResult.getConfListInfo()));
            }

            // notify
            for (ConfListener listener : mConfListenerList) {
                try {
                    listener.onGetConfListNotify(mConfList);
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Answers only a callback stored under the broadcast key. broadcastAttendee reports
     * synchronously and stores none, so in that flow this only logs.
     */
    @Override
    public void onBroadcastResult(int result, boolean isSetBroadcast) {
        HCLog.i(TAG, " onBroadcastResult: " + result + " isBroadcast: " + isSetBroadcast);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_BROADCAST_ATTENDEE");
        if (hwmCallback != null) {
            if (result != 0) {
                hwmCallback.onFailed(result, "");
            } else {
                hwmCallback.onSuccess(isSetBroadcast);
            }
            removeCallbacks("HWMCONF_API_BROADCAST_ATTENDEE");
        }
    }

    /**
     * On success the caller gets the mute flag reported by the engine.
     */
    @Override
    public void onMuteConfResult(int result, boolean isMute) {
        HCLog.i(TAG, " onMuteConfResult result: " + result + " isMute: " + isMute);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_MUTE_CONF");
        if (hwmCallback != null) {
            if (result != 0) {
                hwmCallback.onFailed(result, "");
            } else {
                hwmCallback.onSuccess(isMute);
            }
            removeCallbacks("HWMCONF_API_MUTE_CONF");
        }
    }

    /**
     * Pattern shared by the result handlers below: fetch the callback by key, answer it once and
     * remove the key. Without a pending callback the result is only logged.
     */
    @Override
    public void onAddAttendeeResult(int result) {
        HCLog.i(TAG, " onAddAttendeeResult result: " + result);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_ADD_ATTENDEE");
        if (hwmCallback != null) {
            if (result != 0) {
                hwmCallback.onFailed(result, "");
            } else {
                hwmCallback.onSuccess(0);
            }
            removeCallbacks("HWMCONF_API_ADD_ATTENDEE");
        }
    }

    /**
     * Answers removeAttendee, which stores its callback under the remove key.
     */
    @Override
    public void onDelAttendeeResult(HwmConfOnDelAttendeeResult.Param param) {
        HCLog.i(TAG, " onDelAttendeeResult result: " + param.result);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_REMOVE_ATTENDEE");
        if (hwmCallback != null) {
            if (param.result != 0) {
                hwmCallback.onFailed(param.result, "");
            } else {
                hwmCallback.onSuccess(0);
            }
            removeCallbacks("HWMCONF_API_REMOVE_ATTENDEE");
        }
    }

    @Override
    public void onRequestChairmanResult(int result) {
        HCLog.i(TAG, " onRequestChairmanResult result: " + result);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_REQUEST_CHAIRMAN");
        if (hwmCallback != null) {
            if (result != 0) {
                hwmCallback.onFailed(result, "");
            } else {
                hwmCallback.onSuccess(0);
            }
            removeCallbacks("HWMCONF_API_REQUEST_CHAIRMAN");
        }
    }

    @Override
    public void onReleaseChairmanResult(int result) {
        HCLog.i(TAG, " onReleaseChairmanResult result: " + result);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_RELEASE_CHAIRMAN");
        if (hwmCallback != null) {
            if (result != 0) {
                hwmCallback.onFailed(result, "");
            } else {
                hwmCallback.onSuccess(0);
            }
            removeCallbacks("HWMCONF_API_RELEASE_CHAIRMAN");
        }
    }

    @Override
    public void onTransferChairmanResult(int result) {
        HCLog.i(TAG, " onTransferChairmanResult result: " + result);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_TRANSFER_CHAIRMAN");
        if (hwmCallback != null) {
            if (result != 0) {
                hwmCallback.onFailed(result, "");
            } else {
                hwmCallback.onSuccess(0);
            }
            removeCallbacks("HWMCONF_API_TRANSFER_CHAIRMAN");
        }
    }

    /**
     * With a pending getVmrList callback, the Vmr info is stored only on success and the caller
     * gets the transformed model list. Without one, the info is stored whatever the result and
     * listeners are told through onGetVmrListSuccess.
     */
    @Override
    public void onGetVmrListResult(HwmConfOnGetVmrListResult.Param param) {
        HCLog.i(TAG, " onGetVmrListResult result: " + param.result);

        String callBackKey = "";

        if (callBacks.containsKey("HWMCONF_API_GET_VMR_LIST")) {
            callBackKey = "HWMCONF_API_GET_VMR_LIST";
        }

        if (!TextUtils.isEmpty(callBackKey)) {
            HCLog.i(TAG, "[onGetVmrListResult] callback key exists");
            HwmCallback hwmCallback = callBacks.get(callBackKey);
            if (hwmCallback != null) {
                if (param.result == 0) {
                    mHwmVmrInfo = param.vmrInfo;
                    hwmCallback.onSuccess(VmrInfoModel.transform(param.vmrInfo));
                } else {
                    hwmCallback.onFailed(param.result, "");
                }
            }
            removeCallbacks(callBackKey);
        } else {
            HCLog.i(TAG, "[onGetVmrListResult] callback key empty");
            mHwmVmrInfo = param.vmrInfo;
            for (ConfListener listener : mConfListenerList) {
                try {
                    listener.onGetVmrListSuccess();
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Answers raiseHand; success carries null, matching its Void callback type.
     */
    @Override
    public void onHandsUpResult(int result) {
        HCLog.i(TAG, " onHandsUpResult result: " + result);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_RAISE_HANDS_UP");
        if (hwmCallback != null) {
            if (result != 0) {
                hwmCallback.onFailed(result, "");
            } else {
                hwmCallback.onSuccess(null);
            }
            removeCallbacks("HWMCONF_API_RAISE_HANDS_UP");
        }
    }

    /**
     * Runs every change check in a fixed order, each storing and notifying only what differs, so
     * one report can trigger several listener callbacks. The order is self mute, hands, role, all
     * mute, allow unmute, both locks, message mute, group id, detail, online and audience counts,
     * then type. The org id is stored last without notification.
     */
    @Override
    public void onConfStateInfoNotify(HwmConfStateInfo hwmConfStateInfo) {
        if (hwmConfStateInfo == null) {
            return;
        }
        HCLog.i(TAG, "conf state info change");
        processSelfMuteChanged(hwmConfStateInfo.getIsSelfMute() == 1);
        processHandsUpChanged(hwmConfStateInfo.getHandsupCount(), hwmConfStateInfo.getHandsupName());
        processSelfRoleChanged(hwmConfStateInfo.getConfRole() == 1,
                hwmConfStateInfo.getHasChairman() == 1);
        processAllMuteChanged(hwmConfStateInfo.getIsAllMute() == 1);
        processAllowUnMuteChanged(hwmConfStateInfo.getAllowUnmute() == 1);
        processLockChanged(hwmConfStateInfo.getLockState());
        processShareLockChanged(hwmConfStateInfo.getLockShareState());
        processMessageMuteChanged(hwmConfStateInfo.getForbiddenChat());
        // A fallback 0L from string2Long still counts as a group id change when a nonzero id was
        // stored.
        processConfImGroupIdChanged(StringUtil.string2Long(hwmConfStateInfo.getConfIMGroupId(), 0L));
        processConfDetailChanged(hwmConfStateInfo);
        processOnlineAttendeeCountChanged(hwmConfStateInfo);
        processAudienceCountChanged(hwmConfStateInfo);
        processConfTypeChanged(hwmConfStateInfo);
        if (null != mConfService) {
            mConfService.setConfOrgId(hwmConfStateInfo.getOrgId());
        }
    }

    /**
     * Ignored while status is 3, so the conference object survives a recall. Otherwise media and
     * sharing are torn down, the digits in reason may replace the result code, and handleConfEnded
     * clears state and notifies listeners.
     */
    @Override
    public void onConfEnded(int result, String reason) {
        HCLog.i(TAG, " onConfEnded result: " + result + " reason: " + reason);
        // 处于自动重呼阶段不清理资源
        if (mConfService != null && mConfService.getConfStatus() == 3) {
            HCLog.i(TAG, " onConfEnded now is recalling return ");
            return;
        }
        // 清空画面
        handleLeaveOrEndConf();
        // 从原因中提取数字作为结果码
        if (!TextUtils.isEmpty(reason)) {
            // Every non-digit character is removed and the digits left over are parsed. Example:
            // reason 'code:40, retry 3' leaves '403', so 403 replaces result. A reason with no
            // digits, or with digits beyond int range, keeps the original result.
            Pattern pattern = Pattern.compile("[^0-9]");
            Matcher matcher = pattern.matcher(reason);
            String tmp = matcher.replaceAll("").trim();
            if (!TextUtils.isEmpty(tmp)) {
                result = string2Int(tmp, result);
            }
        }
        handleConfEnded(result);
    }

    /**
     * Completes endConf in this order: clear the data conference flag and video, set status 255,
     * drop the conference, answer the stored end callback, then tell listeners.
     */
    @Override
    public void onConfEndedResult(int result) {
        HCLog.i(TAG, " onConfEndedResult result: " + result);
        //清空资源
        // 清空画面
        DataConfManager.getIns().setDataConfJoined(false);
        RenderManager.getIns().clearCallVideo();
        changeConfStatus(255);
        mConfService = null;
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_END_CONF");
        if (hwmCallback != null) {
            if (result != 0) {
                hwmCallback.onFailed(result, "");
            } else {
                hwmCallback.onSuccess(0);
            }
            removeCallbacks("HWMCONF_API_END_CONF");
        }

        // notify
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onConfEnded(result);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Stores the broadcast state and target from the notification; id stays 0 when broadcasting
     * stops. On stop the stored broadcast name is not reset, so listeners receive the last
     * broadcast name together with false.
     */
    @Override
    public void onBroadcastChangeNotify(HwmConfOnMobileBroadcastChange.Param param) {
        HCLog.i(TAG, " onBroadcastChangeNotify ");
        if (mConfService == null) {
            HCLog.e(TAG, " onBroadcastChangeNotify mConfService is null ");
            return;
        }
        int id = 0;
        if (param.isBroadCast == 1) {
            HwmParticipantInfo participantInfo = param.broadCastList;
            mConfService.setBroadcast(true);
            mConfService.setBroadcastUserId(participantInfo.getUserId());
            id = participantInfo.getUserId();
            mConfService.setBroadcastName(participantInfo.getName());
        } else {
            mConfService.setBroadcast(false);
            mConfService.setBroadcastUserId(0);
        }

        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onBroadcastChangeNotify(param.isBroadCast == 1, id, mConfService.getBroadcastName());
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Stores whether the record permission flag equals 1 and passes that same boolean to
     * listeners; ignored without a conference.
     */
    @Override
    public void onRecordPermissionNotify(HwmConfOnRecordPermission.Param param) {
        HCLog.i(TAG, " onRecordPermissionNotify isHasPermission: " + param.hasRecordPermission);

        if (mConfService == null) {
            HCLog.e(TAG, " onBroadcastChangeNotify mConfService is null ");
            return;
        }
        mConfService.setHasRecordPermission(param.hasRecordPermission == 1);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onRecordPermissionNotify(param.hasRecordPermission == 1);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Answers cancelConf under the cancel key.
     */
    @Override
    public void onCancelConfResult(int result) {
        HCLog.i(TAG, " onCancelConfResult result: " + result);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_CANCEL_CONF");
        if (hwmCallback != null) {
            if (result != 0) {
                hwmCallback.onFailed(result, "");
            } else {
                hwmCallback.onSuccess(0);
            }
            removeCallbacks("HWMCONF_API_CANCEL_CONF");
        }
    }


    /**
     * Unlike onConfEnded this has no recall guard: it tears everything down at once. It then
     * reports the result code, possibly replaced by digits from reason, to listeners as a join
     * failure along with the full reason text.
     */
    @Override
    public void onOnekeyEnterConfFailedNotify(int result, String reason) {
        HCLog.i(TAG, " onOnekeyEnterConfFailedNotify result: " + result + " reason: " + reason);
        // 清空画面
        handleLeaveOrEndConf();
        changeConfStatus(255);
        mConfService = null;
        // 从原因中提取数字作为结果码
        if (!TextUtils.isEmpty(reason)) {
            Pattern pattern = Pattern.compile("[^0-9]");
            Matcher matcher = pattern.matcher(reason);
            String tmp = matcher.replaceAll("").trim();
            if (!TextUtils.isEmpty(tmp)) {
                result = string2Int(tmp, result);
            }
        }

        notifyJoinConfFailed(result, reason);
    }

    /**
     * Join failures without a pending callback end up here; listeners get the code and reason
     * unchanged.
     */
    private void notifyJoinConfFailed(int result, String reason) {
        HCLog.i(TAG, " notifyJoinConfFailed result: " + result + " reason: " + reason);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onJoinConfFailedNotify(result, reason);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Parses text with Integer.valueOf and falls back to defVal on empty or unparsable input.
     * Example: '403' gives 403, while '99999999999' exceeds int range, throws
     * NumberFormatException and yields defVal.
     */
    private int string2Int(String text, int defVal) {
        int result = defVal;
        if (TextUtils.isEmpty(text)) {
            return result;
        }

        try {
            result = Integer.valueOf(text);
        } catch (NumberFormatException e) {
            result = defVal;
        }
        return result;
    }

    /**
     * Only status 1 becomes true, both in the stored flag and in the listener call; every other
     * value is stored and reported as false.
     */
    @Override
    public void onRecordStatusNotify(int status) {
        if (mConfService == null) {
            HCLog.e(TAG, " onRecordStatusNotify ");
            return;
        }

        mConfService.setRecording(status == 1);

        // notify
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onRecordStatusChangeNotify(status == 1);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Stores the record type unchanged and forwards it; ignored without a conference.
     */
    @Override
    public void onRecordTypeNotify(int type) {
        if (mConfService == null) {
            HCLog.e(TAG, " onRecordTypeNotify ");
            return;
        }
        mConfService.setRecordType(type);

        // notify
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onRecordTypeChangeNotify(type);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Forwarded as it is; no state is kept.
     */
    @Override
    public void onWatchAttendeeLeaveNotify(String accountId) {
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onWatchAttendeeLeaveNotify(accountId);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Answers changeVmrInfo under its key.
     */
    @Override
    public void onChangeVmrResult(int result) {
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_CHANGE_VMR_INFO");
        if (hwmCallback != null) {
            if (result != 0) {
                hwmCallback.onFailed(result, "");
            } else {
                hwmCallback.onSuccess(0);
            }
            removeCallbacks("HWMCONF_API_CHANGE_VMR_INFO");
        }
    }

    /**
     * Picks the pending join by checking the anonymous, link and verify-code keys in that order. A
     * found callback receives onSuccess with a param built from the video, role and webinar flags;
     * param.code only decides whether video is prepared. Listeners get the same param afterwards.
     */
    @Override
    public void onAnonymousJoinConfSuccessNotify(HwmConfOnAnonyJoinconfLoginsuccessNotify.Param param) {
        HCLog.i(TAG, " onAnonymousJoinConfSuccessNotify result: " + param.code);
        String callBackKey = "";
        if (callBacks.containsKey("HWMCONF_API_ANONYMOUS_JOIN_CONF")) {
            callBackKey = "HWMCONF_API_ANONYMOUS_JOIN_CONF";
        } else if (callBacks.containsKey("HWMCONF_API_LINK_JOIN_CONF")) {
            callBackKey = "HWMCONF_API_LINK_JOIN_CONF";
        } else if (callBacks.containsKey("HWMCONF_API_ANONYMOUS_JOIN_CONF_BY_VERIFY_CODE")) {
            callBackKey = "HWMCONF_API_ANONYMOUS_JOIN_CONF_BY_VERIFY_CODE";
        } else {
            HCLog.e(TAG, "callBackKey is null ");
        }
        HCLog.i(TAG, " onAnonymousJoinConfSuccessNotify callBackKey: " + callBackKey);
        JoinConfReturnParam joinConfReturnParam = new JoinConfReturnParam();
        joinConfReturnParam.setVideo(param.isVideoConf == 1);
        joinConfReturnParam.setConfRole(ConfRole.valueOf(param.role));
        joinConfReturnParam.setConfType(param.isWebinar == 1 ? ConfType.WEBINAR : ConfType.NORMAL);
        HCLog.i(TAG, " confrole: " + param.role + " param.isWebinar " + param.isWebinar);

        // With no matching key the lookup finds nothing, and only listeners are told.
        HwmCallback hwmCallback = callBacks.get(callBackKey);
        if (hwmCallback != null) {
            hwmCallback.onSuccess(joinConfReturnParam);
            removeCallbacks(callBackKey);
        }

        if (mConfService != null) {
            mConfService.getConfInfo().setConfType(param.isWebinar == 1 ? ConfType.WEBINAR : ConfType.NORMAL);
        }

        // Video is prepared only for a zero code on a video conference.
        if (param.code == 0) {
            if (param.isVideoConf == 1) {
                RenderManager.getIns().initCallVideo(Utils.getApp());
            }
        }

        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onAnonymousJoinConfSuccessNotify(joinConfReturnParam);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * A pending anonymous, link or verify-code callback gets the raw reason, and the conference is
     * torn down only in that case; call video is cleared regardless. Listeners treat reason 1 as a
     * password prompt; any other reason is offset by 90000000, so reason 5 becomes 90000005.
     */
    @Override
    public void onAnonymousJoinConfFailNotify(int reason, String description) {
        HCLog.i(TAG, " onAnonymousJoinConfFailNotify " + reason + " desc: " + description);
        String callBackKey = "";
        if (callBacks.containsKey("HWMCONF_API_ANONYMOUS_JOIN_CONF")) {
            callBackKey = "HWMCONF_API_ANONYMOUS_JOIN_CONF";
        } else if (callBacks.containsKey("HWMCONF_API_LINK_JOIN_CONF")) {
            callBackKey = "HWMCONF_API_LINK_JOIN_CONF";
        } else if (callBacks.containsKey("HWMCONF_API_ANONYMOUS_JOIN_CONF_BY_VERIFY_CODE")) {
            callBackKey = "HWMCONF_API_ANONYMOUS_JOIN_CONF_BY_VERIFY_CODE";
        } else {
            HCLog.e(TAG, " callBackKey is null ");
        }

        HCLog.i(TAG, " onAnonymousJoinConfFailNotify callBackKey: " + callBackKey);
        HwmCallback hwmCallback = callBacks.get(callBackKey);
        if (hwmCallback != null) {
            hwmCallback.onFailed(reason, "");
            removeCallbacks(callBackKey);
            changeConfStatus(255);
            mConfService = null;
        }
        RenderManager.getIns().clearCallVideo();
        for (ConfListener listener : mConfListenerList) {
            try {
                if (reason == 1) {
                    listener.onAnonymousJoinConfNeedPwdNotify();
                } else {
                    listener.onAnonymousJoinConfFailNotify(90000000 + reason, description);
                }
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Ends a pending anonymous join. Its callback is removed, called with 127 only under the
     * two-listener condition, and the conference is then torn down. Listeners get the password
     * prompt whether or not a callback was pending.
     */
    @Override
    public void onAnonymousJoinConfNeedPwdNotify(boolean isNeedPwd) {
        HCLog.i(TAG, " onAnonymousJoinConfNeedPwdNotify " + isNeedPwd);

        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_ANONYMOUS_JOIN_CONF");
        if (hwmCallback != null) {
            removeCallbacks("HWMCONF_API_ANONYMOUS_JOIN_CONF");
            //listener长度为2，说明第三方没有addListener,则用callback方式返回给调用者
            if (2 == mConfListenerList.size()) {
                hwmCallback.onFailed(127, "");
            }
            changeConfStatus(255);
            mConfService = null;
        }

        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onAnonymousJoinConfNeedPwdNotify();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Suppressed while status is 3; otherwise forwarded to listeners without any state change.
     */
    @Override
    public void onAnonymousJoinConfLogoutNotify(int reason) {
        HCLog.i(TAG, " onAnonymousJoinConfLogoutNotify result: " + reason);

        if (mConfService != null && mConfService.getConfStatus() == 3) {
            HCLog.i(TAG, " onAnonymousJoinConfLogoutNotify now is recall ");
            return;
        }

        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onAnonymousJoinConfLogoutNotify(reason);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Synchronous: a null stream info from TupConfSDKManager is reported as -1.
     */
    @Override
    public void getQos(HwmCallback<HwmDialogStreamInfo> hwmCallback) {
        if (hwmCallback == null) {
            return;
        }
        HwmDialogStreamInfo streamInfo = TupConfSDKManager.getInstance().getQos();
        if (streamInfo != null) {
            hwmCallback.onSuccess(streamInfo);
        } else {
            hwmCallback.onFailed(-1, "");
        }
    }

    /**
     * Same as getQos, for the RTC stream statistics.
     */
    @Override
    public void getRtcQos(HwmCallback<HwmRtcDialogStreamInfo> hwmCallback) {
        if (hwmCallback == null) {
            return;
        }
        HwmRtcDialogStreamInfo streamInfo = TupConfSDKManager.getInstance().getRtcQos();
        if (streamInfo != null) {
            hwmCallback.onSuccess(streamInfo);
        } else {
            hwmCallback.onFailed(-1, "");
        }
    }

    /**
     * Always starts a fresh ConfService, replacing any current one. With conference info it is
     * filled and connected at once with isNotify true; without info it stays in its initial state.
     * Listeners get onCallTransToConfNotify either way.
     */
    @Override
    public void onCallTransToConfNotify(HwmConfOnCallTransToConfNotify.Param param) {
        HCLog.i(TAG, " onCallTransToConfNotify ");
        mConfService = new ConfService();
        if (param.confInfo != null) {
            String confId = param.confInfo.getConfId();
            String vmrId = param.confInfo.getVmrId();
            mConfService.setConfId(confId);
            mConfService.setVmrConferenceId(vmrId);
            mConfService.setMediaType(param.confInfo.getMediaType());
            if (!TextUtils.isEmpty(param.confInfo.getSubject())) {
                mConfService.setConfSubject(param.confInfo.getSubject());
            }
            handleConfConnected(true);
        } else {
            HCLog.e(TAG, " onCallTransToConfNotify param.confInfo is null ");
        }

        if (mConfListenerList != null) {
            for (ConfListener listener : mConfListenerList) {
                try {
                    listener.onCallTransToConfNotify();
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Creates a ConfService after a successful transfer only when onCallTransToConfNotify has not
     * already made one; a failure leaves state untouched.
     */
    @Override
    public void onCallTransToConfResult(int result) {
        HCLog.i(TAG, " onCallTransToConfResult result: " + result);
        // 执行呼转会成功，生成confService
        if (mConfService == null && result == 0) {
            mConfService = new ConfService();
        }
    }

    /**
     * Three outcomes. Leave without re-enter tears down, leaves with the given mode and ends the
     * conference, skipping the listener call. Re-enter, unless already recalling, stops sharing
     * and the data conference, enters recall through handleRecall, leaves the media with
     * param.leaveMode and reports reconnection with inviteMode. Every case other than the first
     * then tells listeners how long no stream was seen.
     */
    @Override
    public void onMediaNoStreamNotify(HwmConfOnMediaNoStreamNotify.Param param) {
        HCLog.i(TAG, String.format(" onMediaNoStreamNotify callId: %s duration: %s isNeedLeaveConf: %s isNeedReEnterConf: %s inviteMode: %s leaveMode: %s",
                param.callId, param.duration, param.isNeedLeaveConf, param.isNeedReEnterConf, param.inviteMode, param.leaveMode));
        if (mConfService == null) {
            return;
        }

        if (param.isNeedLeaveConf == 1 && param.isNeedReEnterConf == 0) {
            // 业务层主动挂断
            HCLog.i(TAG, "onMediaNoStreamNotify: leaveConf ");
            handleLeaveOrEndConf();
            // doLeaveConf records leaveMode before handleConfEnded drops the conference, so
            // getLeaveMode still reports it afterwards.
            int result = doLeaveConf(param.leaveMode);
            handleConfEnded(result);
            return;
        }

        if (param.isNeedReEnterConf == 1) {
            HCLog.i(TAG, "onMediaNoStreamNotify: need re-enter conf");
            if (mConfService.getConfStatus() == 3) {
                HCLog.i(TAG, " onMediaNoStreamNotify now is in recall ");
                return;
            }

            ScreenShareManager.getInstance().stopShareScreen(0, false);
            DataConfManager.getIns().leaveDataConference();

            // handleRecall sets status 3 first. An onConfEnded arriving while status is 3 returns
            // early, so this leave does not drop the conference object. When handleRecall finds no
            // id or access number, it has already ended the conference and returns false.
            if (handleRecall(0, 0, 0)) {
                if (mConfService != null) {
                    doLeaveConf(param.leaveMode);
                }
                handleRecallConnected(param.inviteMode);
            } else {
                HCLog.i(TAG, "not recall");
            }
        }

        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onMediaNoStreamNotify(param.duration);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * isAutoRecall 1 starts a recall with the given mic and camera flags, and 2 finishes one. For
     * 2, leave modes 0, 1 and 3 report recall modes 1, 2 and 3; mode 1 also leaves the media with
     * type 10, and mode 3 restores status 2 directly. Other leave modes only stop sharing.
     */
    @Override
    public void onRecallNotify(int isAutoRecall, int isOpenMic, int isOpenCam, int leaveMode) {
        HCLog.i(TAG, " onRecallNotify status: " + isAutoRecall + " isOpenMic: " + isOpenMic + " isOpenCam: "
                + isOpenCam + " type: " + leaveMode);
        if (mConfService == null) {
            HCLog.i(TAG, " onRecallNotify mConfService is null ");
            return;
        }

        if (isAutoRecall == 1) {
            handleRecall(isOpenMic, isOpenCam, leaveMode);
        } else if (isAutoRecall == 2) {
            // Sharing and the data conference are stopped for every leave mode except 3.
            if (leaveMode != 3) {
                ScreenShareManager.getInstance().stopShareScreen(0, false);
                DataConfManager.getIns().leaveDataConference();
            }

            if (leaveMode == 0) {
                // 掉线
                handleRecallConnected(1);
            } else if (leaveMode == 1) {
                // 无流 -> 结束重连，弹框提示
                doLeaveConf(10);
                handleRecallConnected(2);
            } else if (leaveMode == 3) {
                // 网络差
                handleRecallConnected(3);
                // Status goes straight back to 2 without handleConfConnected. The start time and
                // video window binding from the original connection are kept, and onConfConnected
                // is not sent again.
                changeConfStatus(2);
            }
        }
    }

    @Override
    public void onMediaTraceLogNotify(String log) {
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onMediaTraceLogNotify(log);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onServerIpChangeNotify(HwmDomainIpPair hwmDomainIpPair) {

        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onServerIpChangeNotify(hwmDomainIpPair);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }


    /**
     * Sets isNeedNotifyGroupId before listeners run, so the next state report announces the Im
     * group id again.
     */
    private void handleRecallConnected(int recallMode) {
        isNeedNotifyGroupId = true;
        // notify
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onRecallConnectedNotify(recallMode);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * A recall needs both a conference id and an access number. Missing either, it leaves with
     * type 9, ends with result 0 and returns false. Otherwise status becomes 3, which makes
     * onConfEnded and the logout notification ignore the drop, and listeners get a ReCallInfo.
     */
    private boolean handleRecall(int isOpenMic, int isOpenCamera, int leaveMode) {
        HCLog.i(TAG, "isOpenMic: " + isOpenMic + " isOpenCam: " + isOpenCamera +
                " type: " + leaveMode);
        if (mConfService != null) {
            // check confId
            ConfInfo confInfo = mConfService.getConfInfo();
            if (TextUtils.isEmpty(confInfo.getConfId()) || TextUtils.isEmpty(confInfo.getConfAccessNum())) {
                doLeaveConf(9);
                handleConfEnded(0);
                return false;
            }

            changeConfStatus(3);

            ReCallInfo reCallInfo = new ReCallInfo();
            reCallInfo.setConfId(confInfo.getConfId());
            reCallInfo.setConfAccessNum(confInfo.getConfAccessNum());
            reCallInfo.setVideo(mConfService.isVideo());
            // The chair password wins whenever one is stored; otherwise the general password is
            // sent. processConfDetailChanged blanks the chair password outside role 1, so those
            // participants fall back to the general one.
            reCallInfo.setConfPwd(TextUtils.isEmpty(confInfo.getConfChairPwd()) ? confInfo.getConfPwd() :
                    confInfo.getConfChairPwd());
            // Only a flag of exactly 1 opens mic or camera; onMediaNoStreamNotify passes 0 for
            // both.
            if (isOpenMic == 1) {
                reCallInfo.setOpenMic(true);
            } else {
                reCallInfo.setOpenMic(false);
            }
            if (isOpenCamera == 1) {
                reCallInfo.setOpenCam(true);
            } else {
                reCallInfo.setOpenCam(false);
            }
            notifyReCall(reCallInfo, leaveMode);
            return true;
        }
        return false;
    }

    /**
     * Listeners receive the same ReCallInfo object together with the leave mode.
     */
    private void notifyReCall(ReCallInfo reCallInfo, int leaveMode) {
        HCLog.i(TAG, " notifyReCall  type: " + leaveMode);
        // notify
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onRecallNotify(reCallInfo, leaveMode);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Final step shared by the end paths. Status 255 is set while mConfService still exists, so
     * the audio manager leaves the call; then the conference is dropped and listeners get the
     * result.
     */
    private void handleConfEnded(int result) {
        // clear
        changeConfStatus(255);
        mConfService = null;
        // notify
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onConfEnded(result);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Registers the list callback; onGetVmrListResult stores the info and answers it.
     */
    @Override
    public void getVmrList(HwmCallback<List<VmrInfoModel>> hwmCallback) {
        if (hwmCallback == null) {
            HCLog.e(TAG, "getVmrList hwmCallback is null");
            return;
        }
        HCLog.i(TAG, "getVmrList");
        putCallbacks("HWMCONF_API_GET_VMR_LIST", hwmCallback);

        int result = TupConfSDKManager.getInstance().getVmrList();
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_GET_VMR_LIST");
        }
    }

    /**
     * Reads the flag from TupConfSDKManager on each call; only a value of 1 counts.
     */
    @Override
    public boolean hasCorpPstn() {
        return TupConfSDKManager.getInstance().corpPstn() == 1;
    }

    /**
     * Builds the modify request like bookConf, adds the conference id and an explicit Vmr flag,
     * and sends it through a separate ConfService, so no current conference is needed.
     * onModifyConfResult answers it.
     */
    @Override
    public void editConf(EditConfParamEx editConfModel, HwmCallback<Integer> hwmCallback) {
        if (editConfModel == null) {
            HCLog.e(TAG, " editConf error EditConfModel is null ");
            return;
        }

        HwmModifyConfInfo hwmModifyConfInfo = new HwmModifyConfInfo();
        HwmExtraConfigInfo hwmExtraConfigInfo = new HwmExtraConfigInfo();
        hwmExtraConfigInfo.setSupportTerminal(editConfModel.isSupportHardTerminal() ? 1 : 0);
        hwmExtraConfigInfo.setIsSendNotify(editConfModel.isMailOn() ? 1 : 0);
        hwmExtraConfigInfo.setIsSendSms(editConfModel.isSmsOn() ? 1 : 0);
        hwmExtraConfigInfo.setIsSendCalendarNotify(editConfModel.isEmailCalenderOn() ? 1 : 0);
        hwmExtraConfigInfo.setIsGuestFreePwd(editConfModel.isNeedConfPwd() ? 0 : 1);
        // The call-in restriction code is set both on the extra config and on the modify info
        // itself.
        hwmExtraConfigInfo.setCallInRestrictionType(editConfModel.getJoinConfRestrictionType().getCallTypeCode());
        AttendeeModelsMapper mapper = new AttendeeModelsMapper();
        hwmModifyConfInfo.setAttendee(mapper.transformAttendeeModel(editConfModel.getAttendees()));
        hwmModifyConfInfo.setExConfigInfo(hwmExtraConfigInfo);
        hwmModifyConfInfo.setConfEncryptMode(HwmEncryptMode.ENCRYPT_MODE_AUTO);
        // 如果是中文，取值LANGUAGE_TYPE_ZH_CN，否则取值LANGUAGE_TYPE_EN_US
        String local = LanguageUtil.getLanguage(Utils.getApp());
        if (local.toLowerCase().startsWith("zh")) {
            hwmModifyConfInfo.setLanguage(HwmLanguageType.LANGUAGE_TYPE_ZH_CN);
        } else {
            hwmModifyConfInfo.setLanguage(HwmLanguageType.LANGUAGE_TYPE_EN_US);
        }
        hwmModifyConfInfo.setMediaType(editConfModel.getConfType() == MeetingType.CONF_VIDEO ? 21 : 17);
        hwmModifyConfInfo.setNoPassword(editConfModel.isNeedConfPwd() ? 0 : 1);
        hwmModifyConfInfo.setMultiStreamFlag(1);
        hwmModifyConfInfo.setRecordType(editConfModel.isRecordOn() ? 2 : 0);
        hwmModifyConfInfo.setNumOfAttendee(editConfModel.getAttendees().size());
        hwmModifyConfInfo.setRecordAuxStream(1);
        hwmModifyConfInfo.setSubject(editConfModel.getConfSubject());
        String bookStartTime = BaseDateUtil.timeStamp2GMTDate(editConfModel.getStartTime(), "yyyy-MM-dd HH:mm");
        hwmModifyConfInfo.setStartTime(bookStartTime);
        hwmModifyConfInfo.setConfLen(editConfModel.getDuration());
        hwmModifyConfInfo.setSize(editConfModel.getAttendees().size());
        hwmModifyConfInfo.setMediaxConfType(HwmMediaxConfType.MEDIAX_CONF_TYPE_PERSONAL_VMR);
        hwmModifyConfInfo.setConfid(editConfModel.getConfId());
        // Only an exactly empty Vmr id clears the flag and sends an empty id; any other value sets
        // flag 1 and passes the id through.
        if (!"".equals(editConfModel.getVmrId())) {
            hwmModifyConfInfo.setVmrFlag(1);
            hwmModifyConfInfo.setVmrId(editConfModel.getVmrId());
        } else {
            hwmModifyConfInfo.setVmrFlag(0);
            hwmModifyConfInfo.setVmrId("");
        }

        hwmModifyConfInfo.setTimeZone("" + editConfModel.getTimeZone());
        hwmModifyConfInfo.setUserType(HwmConfUserType.CONF_USER_TYPE_MOBILE);
        hwmModifyConfInfo.setConfType(HwmConfType.CONF_TYPE_NORMAL);
        int callRestrictionTypeValue = editConfModel.getJoinConfRestrictionType().getCallTypeCode();
        hwmModifyConfInfo.setCallInRestrictionType(callRestrictionTypeValue);

        // As in bookConf, a null callback stops here after the build, so nothing is sent.
        if (hwmCallback == null) {
            return;
        }
        putCallbacks("HWMCONF_API_MODIFY_CONF", hwmCallback);
        ConfService confService = new ConfService();
        int result = confService.modifyConf(hwmModifyConfInfo);
        if (result == 0) {
            return;
        } else {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_MODIFY_CONF");
        }
    }

    @Override
    public void onModifyConfResult(int result) {
        HCLog.i(TAG, " onModifyConfResult result: " + result);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_MODIFY_CONF");
        if (hwmCallback == null) {
            HCLog.e(TAG, " onModifyConfResult hwmCallback is null ");
            return;
        }
        if (result == 0) {
            hwmCallback.onSuccess(0);
        } else {
            hwmCallback.onFailed(result, "");
        }
        removeCallbacks("HWMCONF_API_MODIFY_CONF");
    }

    /**
     * The raw operate value goes to ConfService. onLockConfResult only answers the callback; the
     * stored lock state changes through processLockChanged on the next state report.
     */
    @Override
    public void lockConf(int operate, HwmCallback<Integer> hwmCallback) {
        if (hwmCallback == null) {
            return;
        }

        if (mConfService == null) {
            hwmCallback.onFailed(-1, "");
            return;
        }

        putCallbacks("HWMCONF_API_LOCK_CONF", hwmCallback);
        int result = mConfService.lockConf(operate);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_LOCK_CONF");
        }
    }

    @Override
    public void onLockConfResult(HwmConfOnLockconfResult.Param param) {
        HCLog.i(TAG, " onLockConfResult result: " + param.result + " isLock: " + param.isLock);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_LOCK_CONF");
        if (hwmCallback == null) {
            HCLog.e(TAG, " onLockConfResult hwmCallback is null ");
            return;
        }
        if (param.result == 0) {
            hwmCallback.onSuccess(0);
        } else {
            hwmCallback.onFailed(param.result, "");
        }
        removeCallbacks("HWMCONF_API_LOCK_CONF");
    }

    /**
     * Answers lockShare the same way; the stored share lock state changes only through
     * processShareLockChanged.
     */
    @Override
    public void onLockShareResult(HwmConfOnLockShareResult.Param param) {
        HCLog.i(TAG, " onLockShareResult result: " + param.result + " isLock: " + param.isLock);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_LOCK_SHARE");
        if (hwmCallback == null) {
            HCLog.e(TAG, " onLockShareResult hwmCallback is null ");
            return;
        }
        if (param.result == 0) {
            hwmCallback.onSuccess(0);
        } else {
            hwmCallback.onFailed(param.result, "");
        }
        removeCallbacks("HWMCONF_API_LOCK_SHARE");
    }

    @Override
    public void lockShare(int operate, HwmCallback<Integer> hwmCallback) {
        if (hwmCallback == null) {
            return;
        }

        if (mConfService == null) {
            hwmCallback.onFailed(-1, "");
            return;
        }

        putCallbacks("HWMCONF_API_LOCK_SHARE", hwmCallback);
        int result = mConfService.lockShare(operate);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_LOCK_SHARE");
        }
    }

    /**
     * Uses a separate ConfService like bookConf, so it works without a current conference.
     * onOperateAIConfRecordResult answers it, and state pushes arrive separately through
     * onAIConfRecordStateNotify.
     */
    @Override
    public void operateAIConfRecord(int operate, HwmCallback<Integer> hwmCallback) {
        if (hwmCallback == null) {
            return;
        }

        putCallbacks("HWMCONF_API_AI_CONF_RECORD", hwmCallback);
        ConfService confService = new ConfService();
        int result = confService.operateAIConfRecord(operate);
        if (result == 0) {
            return;
        } else {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_AI_CONF_RECORD");
        }
    }

    @Override
    public void onOperateAIConfRecordResult(int result) {
        HCLog.i(TAG, " onOperateAIConfRecordResult result: " + result);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_AI_CONF_RECORD");
        if (hwmCallback == null) {
            HCLog.e(TAG, " onOperateAIConfRecordResult hwmCallback is null ");
            return;
        }
        if (result == 0) {
            hwmCallback.onSuccess(0);
        } else {
            hwmCallback.onFailed(result, "");
        }
        removeCallbacks("HWMCONF_API_AI_CONF_RECORD");
    }

    /**
     * Forwarded unchanged; the AI record state is not stored here.
     */
    @Override
    public void onAIConfRecordStateNotify(int aiRecState) {
        HCLog.i(TAG, " onAIConfRecordStateNotify aiRecState: " + aiRecState);
        // notify
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onAIConfRecordStateNotify(aiRecState);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public boolean isSupportHardTerminal() {
        if (mConfService != null) {
            return mConfService.isSupportHardTerminal();
        }
        return false;
    }

    /**
     * Only a stored share lock state of 1 counts as locked.
     */
    @Override
    public boolean isShareLocked() {
        if (mConfService != null) {
            return mConfService.getShareLockState() == 1;
        }
        return false;
    }

    /**
     * Answered by onDelAttendeeResult under the remove key.
     */
    @Override
    public void removeAttendee(int userId, HwmCallback<Integer> hwmCallback) {
        HCLog.i(TAG, " removeAttendee " + userId);
        if (hwmCallback == null) {
            return;
        }

        if (mConfService == null) {
            hwmCallback.onFailed(-1, "");
            return;
        }

        putCallbacks("HWMCONF_API_REMOVE_ATTENDEE", hwmCallback);
        int result = mConfService.removeAttendee(userId);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_REMOVE_ATTENDEE");
        } else {
            HCLog.i(TAG, "result 0");
        }
    }

    /**
     * Same setup and undo steps as anonymousJoinConf and the same key, so its answers reach the
     * same handlers; only the engine call differs.
     */
    @Override
    public void anonymousEnterConfWithConfId(HwmAnonymousConfInfo hwmAnonymousConfInfo, HwmCallback<JoinConfReturnParam> hwmCallback) {
        HCLog.i(TAG, " anonymousEnterConfWithConfId ");
        if (hwmAnonymousConfInfo == null || hwmCallback == null) {
            return;
        }

        if (mConfService != null) {
            HCLog.w(TAG, " anonymousEnterConfWithConfId callService is not null ");
            hwmCallback.onFailed(-1, "");
            return;
        }
        TupConfSDKManager.getInstance().setSelfInfo(hwmAnonymousConfInfo.getNickName());
        RenderManager.getIns().initCallVideo(Utils.getApp());
        putCallbacks("HWMCONF_API_ANONYMOUS_JOIN_CONF", hwmCallback);
        mConfService = new ConfService();
        int result = mConfService.anonymousEnterConfWithConfId(hwmAnonymousConfInfo);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            RenderManager.getIns().clearCallVideo();
            removeCallbacks("HWMCONF_API_ANONYMOUS_JOIN_CONF");
            mConfService = null;
        } else {
            changeConfStatus(1);
        }
    }

    /**
     * Needs no conference. onCheckNeedSliderAuthNotify checks this key before the refresh key, so
     * if both are pending this callback receives the first answer.
     */
    @Override
    public void checkNeedSliderAuth(String number, String countryCode, HwmCallback<HwmConfOnCheckNeedSliderAuthNotify.Param> hwmCallback) {
        HCLog.i(TAG, " checkNeedSliderAuth phoneNumber: " + StringUtil.formatString(number) + " countryCode: " + countryCode);
        if (hwmCallback == null) {
            return;
        }
        putCallbacks("HWMCONF_API_NEED_SLIDER_AUTH", hwmCallback);
        int result = TupConfSDKManager.getInstance().checkNeedSliderAuth(number, countryCode);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_NEED_SLIDER_AUTH");
        }
    }

    /**
     * Call video is prepared before the request and cleared again on a synchronous failure. The
     * answer comes through onJoinConfByVerifyCodeNotify, or through the other anonymous handlers,
     * which check this key last.
     */
    @Override
    public void joinAnonymousConfByVerifyCode(String verifyCode, HwmCallback<JoinConfReturnParam> hwmCallback) {
        HCLog.i(TAG, " joinAnonymousConfByVerifyCode ");
        if (hwmCallback == null) {
            return;
        }

        if (mConfService != null) {
            HCLog.w(TAG, " joinAnonymousConfByVerifyCode confService is not null ");
            hwmCallback.onFailed(-1, "");
            return;
        }

        RenderManager.getIns().initCallVideo(Utils.getApp());
        putCallbacks("HWMCONF_API_ANONYMOUS_JOIN_CONF_BY_VERIFY_CODE", hwmCallback);
        mConfService = new ConfService();
        int result = mConfService.joinAnonymousConfByVerifyCode(verifyCode);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            RenderManager.getIns().clearCallVideo();
            removeCallbacks("HWMCONF_API_ANONYMOUS_JOIN_CONF_BY_VERIFY_CODE");
            mConfService = null;
        } else {
            changeConfStatus(1);
        }
    }

    /**
     * Needs no conference; the type and account id go to TupConfSDKManager as given.
     */
    @Override
    public void requestVerifyCode(int type, int accountId, HwmCallback<Integer> hwmCallback) {
        HCLog.i(TAG, " requestVerifyCode ");
        if (hwmCallback == null) {
            return;
        }
        putCallbacks("HWMCONF_API_REQUEST_VERIFY_CODE", hwmCallback);
        int result = TupConfSDKManager.getInstance().requestVerifyCode(type, accountId);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_REQUEST_VERIFY_CODE");
        }
    }

    /**
     * Answered by onCheckNeedSliderAuthNotify under the refresh key.
     */
    @Override
    public void refreshSlider(HwmCallback<HwmConfOnCheckNeedSliderAuthNotify.Param> hwmCallback) {
        HCLog.i(TAG, " refreshSlider ");
        if (hwmCallback == null) {
            return;
        }
        putCallbacks("HWMCONF_API_REFRESH_SLIDER", hwmCallback);
        int result = TupConfSDKManager.getInstance().refreshSlider();
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_REFRESH_SLIDER");
        }
    }

    /**
     * Passes the level param to listeners unchanged.
     */
    @Override
    public void onLocalNetQualityChangeNotify(HwmSvcShowLevelParam hwmSvcShowLevelParam) {
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onLocalNetQualityChangeNotify(hwmSvcShowLevelParam);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onLowNetQualityNotify() {
        HCLog.i(TAG, " onLowNetQualityNotify ");
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onLowNetQualityNotify();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Posts the raw param on the default EventBus for its subscribers rather than ConfListeners.
     * This happens only when a conference exists and both the chairman and have-record flags are
     * 1.
     */
    @Override
    public void onRecordWhenEndConf(HwmConfOnRecordWhenEndConf.Param param) {
        HCLog.i(TAG,"onRecordWhenEndConf");
        if (param == null || mConfService == null || param.isChairMan != 1 || param.haveRecord != 1){
            HCLog.i(TAG,"no record");
            return;
        }

        EventBus.getDefault().post(param);
    }

    /**
     * Answers muteMessage with the mute flag from the engine; the stored message mute state
     * changes only through processMessageMuteChanged.
     */
    @Override
    public void onMuteMessageResult(int result, boolean isMute) {
        HCLog.i(TAG, " onMuteMessageResult result: " + result + " isMute: " + isMute);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_MUTE_MESSAGE");
        if (hwmCallback != null) {
            if (result != 0) {
                hwmCallback.onFailed(result, "");
            } else {
                hwmCallback.onSuccess(isMute);
            }
            removeCallbacks("HWMCONF_API_MUTE_MESSAGE");
        }

    }

    @Override
    public String getSelfOrgId() {
        if (mConfService != null) {
            return mConfService.getSelfOrgId();
        }
        return "";
    }

    /**
     * Sets the media type for any pending anonymous enter. On a nonzero result with a pending
     * callback, it removes that callback without calling it and tears the conference down.
     * Listeners always get the raw param.
     */
    @Override
    public void onAnonyEnterConfWithConfIdNotify(HwmConfOnAnonyEnterConfWithConfIdNotify.Param param) {
        HCLog.i(TAG, " onAnonyEnterConfWithConfIdNotify " + param.result + " desc: " + param.returnDesc);
        String callBackKey = "";
        if (callBacks.containsKey("HWMCONF_API_ANONYMOUS_JOIN_CONF")) {
            callBackKey = "HWMCONF_API_ANONYMOUS_JOIN_CONF";
        } else if (callBacks.containsKey("HWMCONF_API_LINK_JOIN_CONF")) {
            callBackKey = "HWMCONF_API_LINK_JOIN_CONF";
        } else if (callBacks.containsKey("HWMCONF_API_ANONYMOUS_JOIN_CONF_BY_VERIFY_CODE")) {
            callBackKey = "HWMCONF_API_ANONYMOUS_JOIN_CONF_BY_VERIFY_CODE";
        } else {
            HCLog.i(TAG, " callBackKey is null ");
        }
        HCLog.i(TAG, " onAnonyEnterConfWithConfIdNotify callBackKey: " + callBackKey);
        HwmCallback hwmCallback = callBacks.get(callBackKey);
        if (mConfService != null) {
            mConfService.setMediaType(1 != param.isVideoConf ? 17 : 18);
        }
        if (null != hwmCallback) {
            if (param.result != 0) {
                removeCallbacks(callBackKey);
                changeConfStatus(255);
                mConfService = null;
            }
        }

        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onAnonyEnterConfWithConfIdNotify(param);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * With both keys pending, the slider-check key is served first; on success the callback gets
     * the whole param.
     */
    @Override
    public void onCheckNeedSliderAuthNotify(HwmConfOnCheckNeedSliderAuthNotify.Param param) {
        HCLog.i(TAG, " onCheckNeedSliderAuthNotify " + param.result);
        String callBackKey = "";
        if (callBacks.containsKey("HWMCONF_API_NEED_SLIDER_AUTH")) {
            callBackKey = "HWMCONF_API_NEED_SLIDER_AUTH";
        } else if(callBacks.containsKey("HWMCONF_API_REFRESH_SLIDER")){
            callBackKey = "HWMCONF_API_REFRESH_SLIDER";
        } else {
            HCLog.i(TAG, " callBackKey is null ");
        }

        HCLog.i(TAG, " onCheckNeedSliderAuthNotify callBackKey: " + callBackKey);
        HwmCallback hwmCallback = callBacks.get(callBackKey);
        if (hwmCallback != null) {
            if (param.result != 0) {
                hwmCallback.onFailed(param.result, "");
            } else {
                hwmCallback.onSuccess(param);
            }
            removeCallbacks(callBackKey);
        }

    }

    /**
     * Reports the verify-code request result to listeners; no stored callback is consulted here.
     */
    @Override
    public void onRequestVerifyCodeNotify(int result) {
        HCLog.i(TAG, " onRequestVerifyCodeNotify " + result);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onRequestVerifyCodeNotify(result);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Mirrors onAnonyEnterConfWithConfIdNotify for the verify-code key: media type from the video
     * flag, teardown only on failure with a pending callback, and listeners always get the param.
     */
    @Override
    public void onJoinAnonymousConfByVerifyCodeNotify(HwmConfOnAnonyEnterConfWithConfIdNotify.Param param) {
        HCLog.i(TAG, " onJoinAnonymousConfByVerifyCodeNotify " + param.result +" desc: " + param.returnDesc);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_ANONYMOUS_JOIN_CONF_BY_VERIFY_CODE");
        if (mConfService != null){
            mConfService.setMediaType(1 == param.isVideoConf ? 18 : 17);
        }
        if (null != hwmCallback){
            if (param.result != 0){
                removeCallbacks("HWMCONF_API_ANONYMOUS_JOIN_CONF_BY_VERIFY_CODE");
                changeConfStatus(255);
                mConfService = null;
            }
        }

        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onJoinAnonymousConfByVerifyCodeNotify(param);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * A nonzero result fails the join-by-id callback and tears the conference down. A zero result
     * just removes the key without calling it, after which the other join handlers no longer find
     * it.
     */
    @Override
    public void onJoinConfByIdResult(int result) {
        HCLog.i(TAG, " onJoinConfByIdResult result: " + result);

        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_JOIN_CONF_BY_ID");
        if (hwmCallback == null) {
            HCLog.e(TAG, " onJoinConfByIdResult hwmCallback is null ");
            return;
        }
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            // 清理状态
            changeConfStatus(255);
            mConfService = null;
        }
        removeCallbacks("HWMCONF_API_JOIN_CONF_BY_ID");
    }

    /**
     * Answers muteAttendee; no participant state is changed here.
     */
    @Override
    public void onMuteAttendeeResult(HwmConfOnMuteAttendeeResult.Param param) {
        HCLog.i(TAG, " onMuteAttendeeResult result: " + param.result + " isMute: " + param.isMute);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_MUTE_ATTENDEE");
        if (hwmCallback == null) {
            HCLog.e(TAG, " onMuteAttendeeResult hwmCallback is null ");
            return;
        }
        if (param.result == 0) {
            hwmCallback.onSuccess(0);
        } else {
            hwmCallback.onFailed(param.result, "");
        }
        removeCallbacks("HWMCONF_API_MUTE_ATTENDEE");
    }

    @Override
    public void onHangUpAttendeeResult(HwmConfOnHangupAttendeeResult.Param param) {
        HCLog.i(TAG, " onHangUpAttendeeResult result: " + param.result);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_HANGUP_ATTENDEE");
        if (hwmCallback == null) {
            HCLog.e(TAG, " onHangUpAttendeeResult hwmCallback is null ");
            return;
        }
        if (param.result == 0) {
            hwmCallback.onSuccess(0);
        } else {
            hwmCallback.onFailed(param.result, "");
        }
        removeCallbacks("HWMCONF_API_HANGUP_ATTENDEE");
    }

    /**
     * Answers changeAttendeeNickName through its key.
     */
    @Override
    public void onRenameSiteNotify(int result) {
        HCLog.i(TAG, " onRenameSiteNotify result: " + result);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_CHANGE_ATTENDEE_NICK_NAME");
        if (hwmCallback == null) {
            HCLog.e(TAG, " onRenameSiteNotify hwmCallback is null ");
            return;
        }
        if (result == 0) {
            hwmCallback.onSuccess(0);
        } else {
            hwmCallback.onFailed(result, "");
        }
        removeCallbacks("HWMCONF_API_CHANGE_ATTENDEE_NICK_NAME");
    }

    /**
     * Answers allowAttendeeUnMute; the stored allow-unmute flag changes only through
     * processAllowUnMuteChanged.
     */
    @Override
    public void onModifyUnmuteNotify(HwmConfOnModifyUnmuteNotify.Param param) {
        HCLog.i(TAG, " onModifyUnmuteNotify result: " + param.result + " isAllow: " + param.isAllow);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_ALLOW_ATTENDEE_UNMUTE");
        if (hwmCallback == null) {
            HCLog.e(TAG, " onModifyUnmuteNotify hwmCallback is null ");
            return;
        }
        if (param.result == 0) {
            hwmCallback.onSuccess(0);
        } else {
            hwmCallback.onFailed(param.result, "");
        }
        removeCallbacks("HWMCONF_API_ALLOW_ATTENDEE_UNMUTE");
    }

    /**
     * Answered by onMuteMessageResult under the message mute key.
     */
    @Override
    public void muteMessage(boolean isMuted, HwmCallback<Boolean> hwmCallback) {
        if (hwmCallback == null) {
            return;
        }

        if (mConfService == null) {
            hwmCallback.onFailed(-1, "");
            return;
        }

        putCallbacks("HWMCONF_API_MUTE_MESSAGE", hwmCallback);
        int result = mConfService.muteMessage(isMuted);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_MUTE_MESSAGE");
        }
    }

    @Override
    public void onReInviteResultNotify() {
        HCLog.i(TAG, " onReInviteResultNotify");
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onReInviteResultNotify();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * processAudienceList is synchronized on this object, the same lock as processAttendeeList, so
     * audience and attendee list pushes do not interleave.
     */
    @Override
    public void onAudienceListUpdate(List<HwmAudienceInfo> hwmAudienceInfoList) {
        processAudienceList(hwmAudienceInfoList);
    }

    /**
     * Applies the self user id and hand state from a self-info push, each only when it differs
     * from what ConfService holds.
     */
    @Override
    public void onConfSelfInfoNotify(HwmConfOnSelfInfo param) {
        if (param == null) {
            return;
        }
        processSelfUserIdChanged(param.getUserId());
        processSelfHandsUpChanged(param.getHandState() == 1);
    }

    private void processSelfUserIdChanged(int userId) {
        if (mConfService != null && mConfService.getSelfUserId() != userId) {
            mConfService.setSelfUserId(userId);
        }
    }

    /**
     * Stores the audience list as given, with none of the sorting or filtering applied to
     * attendees, and hands listeners ConfService's stored list. Dropped without a conference.
     */
    private synchronized void processAudienceList(List<HwmAudienceInfo> hwmAudienceInfoList) {
        if (mConfService == null) {
            HCLog.e(TAG, " ConfService is null ");
            return;
        }
        mConfService.setAudienceList(hwmAudienceInfoList);

        // notify
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onAudienceListUpdate(mConfService.getAudienceList());
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Records the leave type for getLeaveMode before asking ConfService to leave. mConfService is
     * dereferenced directly, so callers must make sure it is not null.
     */
    private int doLeaveConf(int leaveType) {
        this.leaveMode = leaveType;
        return mConfService.leaveConf(leaveType);
    }

    /**
     * Goes straight to the HwmConfInterface singleton, bypassing ConfService, so it works with or
     * without a conference; true sends 1 and false sends 0.
     */
    @Override
    public int setHighResolutionFirst(boolean isHighFirst) {
        return HwmConfInterface.getInstance().setHighResolutionPriority(isHighFirst ? 1 : 0);
    }

    @Override
    public void onConfInfoWhenMemberListChange(HwmConfOnGetConfInfoResult.Param param) {
    }

}
