/*
 * Singleton facade for native audio: construction loads the audio library and hands the Android
 * context to AudioDeviceAndroid, setters stash log and init parameters, and openmediaInit must run
 * before any other command method because only it sets jsonIf. Each later command method follows
 * one path: wrap its arguments in a request object, serialize it with jsonIf's Gson, pass it to
 * CallCMD, parse the reply, log a nonzero result and return the result or the whole response.
 * Notifications come back through OpenmediaCallbackAdapt to the TupOpenmediaNotify given at
 * construction.
 */
package com.huawei.tup.openmedia.sdk;

import android.content.Context;
import android.util.Log;

import com.huawei.AudioDeviceAndroid;
import com.huawei.tup.TUPCommonResponse;
import com.huawei.tup.TUPInterfaceService;
import com.huawei.tup.openmedia.OpenmediaEndPlayFile;
import com.huawei.tup.openmedia.OpenmediaEndPlayFileInfo;
import com.huawei.tup.openmedia.OpenmediaGetAudioRoute;
import com.huawei.tup.openmedia.OpenmediaGetMicLevel;
import com.huawei.tup.openmedia.OpenmediaInit;
import com.huawei.tup.openmedia.OpenmediaInitInfo;
import com.huawei.tup.openmedia.OpenmediaLogInfo;
import com.huawei.tup.openmedia.OpenmediaPlayFile;
import com.huawei.tup.openmedia.OpenmediaPlayFileInfo;
import com.huawei.tup.openmedia.OpenmediaRecordInfo;
import com.huawei.tup.openmedia.OpenmediaSetAudioRoute;
import com.huawei.tup.openmedia.OpenmediaSetLog;
import com.huawei.tup.openmedia.OpenmediaSetMobileEnableAudioRoute;
import com.huawei.tup.openmedia.OpenmediaSetSupportLog;
import com.huawei.tup.openmedia.OpenmediaStartRecord;
import com.huawei.tup.openmedia.OpenmediaStopRecord;
import com.huawei.tup.openmedia.OpenmediaSupportLogInfo;
import com.huawei.tup.openmedia.OpenmediaUninit;

public class TupOpenmediaManager {


    /**
     * These three are read only by openmediaInit, so set them through the mediaSet methods
     * beforehand; changes made after init are not sent.
     */
    private OpenmediaInitInfo openmediaInitInfo;     // 媒体初始化参数
    private OpenmediaLogInfo openmediaLogInfo;           // 日志接口参数
    private OpenmediaSupportLogInfo openmediaSupportLogInfo;           // 辅助日志接口参数
    private Context context;
    /**
     * Null until openmediaInit runs; every other command method dereferences it.
     */
    private OpenmediaAdaptJsonInterface jsonIf;
    /**
     * Filled by the first getIns(notify, context) call and returned from then on.
     */
    private static TupOpenmediaManager Ins;
    private TupOpenmediaNotify notify;

    /**
     * The constructor is public, so an instance built directly is not the one getIns hands out.
     */
    public TupOpenmediaManager(TupOpenmediaNotify notify, Context context) {

        System.loadLibrary("HME-Audio");
        this.context = context;
        this.notify = notify;
        AudioDeviceAndroid.SetContext(context);
    }

    /**
     * After the first call the arguments are ignored: a second call with another notify or context
     * still returns the first instance. Synchronizing on the class keeps two threads from both
     * creating one.
     */
    public synchronized static TupOpenmediaManager getIns(TupOpenmediaNotify notify, Context context) {

        if (Ins == null) {
            Ins = new TupOpenmediaManager(notify, context);
        }

        return Ins;
    }


    /**
     * Returns null if the public getIns has never run.
     */
    synchronized static TupOpenmediaManager getIns() {

        return Ins;
    }



    public void mediaSetLogInfo(OpenmediaLogInfo openmediaLogInfo) {

        this.openmediaLogInfo = openmediaLogInfo;
    }

    public void mediaSetSupportLogInfo(OpenmediaSupportLogInfo openmediaSupportLogInfo) {

        this.openmediaSupportLogInfo = openmediaSupportLogInfo;
    }

    public void mediaSetInitInfo(OpenmediaInitInfo info) {

        this.openmediaInitInfo = info;
    }


    public int openmediaInit(TUPInterfaceService service) {

        // The shared adapter is pointed at this manager's notify, then offered to the service;
        // because the service builds its media manager only once, an earlier registration, such as
        // one made by an OpenmediaInterface, keeps the adapter from receiving notifications.
        OpenmediaCallbackAdapt.getMediaNotifyIns().setMediaNotify(notify);
        service.setOpenmediaCallback(OpenmediaCallbackAdapt.getMediaNotifyIns());

        // Fetched from OpenmediaAdaptJsonInterface for this service and kept for all later
        // commands.
        jsonIf = OpenmediaAdaptJsonInterface.getIns(service);

        OpenmediaSetLog mediaSetLog = new OpenmediaSetLog(openmediaLogInfo);
        String logInfo = jsonIf.getIfGson().toJson(mediaSetLog);
        // The same CallCMD entry carries every command; the serialized request's content alone
        // selects it.
        logInfo = jsonIf.getIfService().CallCMD(logInfo);
        TUPCommonResponse mediaLogRsp = jsonIf.getIfGson().fromJson(logInfo, TUPCommonResponse.class);
        // Order matters and stops at the first failure: if set-log returns 5, 5 is logged and
        // returned and neither support logging nor init is sent.
        if (mediaLogRsp.getResult() != 0) {
            Log.e("huawei sdk", "mediaSetLog failed. result = " + mediaLogRsp.getResult());

            return mediaLogRsp.getResult();
        }

        OpenmediaSetSupportLog mediaSetSupportLog = new OpenmediaSetSupportLog(openmediaSupportLogInfo);

        String supportLogInfo = jsonIf.getIfGson().toJson(mediaSetSupportLog);
        supportLogInfo = jsonIf.getIfService().CallCMD(supportLogInfo);
        TUPCommonResponse mediaSupportLogRsp = jsonIf.getIfGson().fromJson(supportLogInfo, TUPCommonResponse.class);
        if (mediaSupportLogRsp.getResult() != 0) {
            Log.e("huawei sdk", "mediaSetSupportLog failed. result = " + mediaSupportLogRsp.getResult());

            return mediaSupportLogRsp.getResult();
        }


        // Init runs last, only after both log settings have succeeded; its result is returned
        // whether zero or not.
        OpenmediaInit mediaInit = new OpenmediaInit(openmediaInitInfo);

        String initInfo = jsonIf.getIfGson().toJson(mediaInit);
        initInfo = jsonIf.getIfService().CallCMD(initInfo);
        TUPCommonResponse mediaInitRsp = jsonIf.getIfGson().fromJson(initInfo, TUPCommonResponse.class);
        if (mediaInitRsp.getResult() != 0) {
            Log.e("huawei sdk", "mediaInit failed. result = " + mediaInitRsp.getResult());
        }

        return mediaInitRsp.getResult();
    }

    /**
     * Sends uninit but leaves jsonIf set, so later command methods still reach native code.
     */
    public int openmediaUninit() {

        OpenmediaUninit mediaUninit = new OpenmediaUninit();

        String UninitInfo = jsonIf.getIfGson().toJson(mediaUninit);
        UninitInfo = jsonIf.getIfService().CallCMD(UninitInfo);
        TUPCommonResponse mediaUninitRsp = jsonIf.getIfGson().fromJson(UninitInfo, TUPCommonResponse.class);
        if (mediaUninitRsp.getResult() != 0) {
            Log.e("huawei sdk", "mediaUninit failed. result = " + mediaUninitRsp.getResult());
        }

        return mediaUninitRsp.getResult();
    }

    /**
     * Start and stop take the same record-info type, so the caller can pass one object to both.
     */
    public int openmediaStartRecord(OpenmediaRecordInfo mediaRecordInfo) {

        OpenmediaStartRecord mediaStartRecord = new OpenmediaStartRecord(mediaRecordInfo);

        String StartRecordInfo = jsonIf.getIfGson().toJson(mediaStartRecord);
        StartRecordInfo = jsonIf.getIfService().CallCMD(StartRecordInfo);
        TUPCommonResponse mediaStartRecordRsp = jsonIf.getIfGson().fromJson(StartRecordInfo, TUPCommonResponse.class);
        if (mediaStartRecordRsp.getResult() != 0) {
            Log.e("huawei sdk", "mediaStartRecord failed. result = " + mediaStartRecordRsp.getResult());
        }

        return mediaStartRecordRsp.getResult();
    }

    public int openmediaStopRecord(OpenmediaRecordInfo mediaRecordInfo) {

        OpenmediaStopRecord mediaStopRecord = new OpenmediaStopRecord(mediaRecordInfo);

        String StopRecordInfo = jsonIf.getIfGson().toJson(mediaStopRecord);
        StopRecordInfo = jsonIf.getIfService().CallCMD(StopRecordInfo);
        TUPCommonResponse mediaStopRecordRsp = jsonIf.getIfGson().fromJson(StopRecordInfo, TUPCommonResponse.class);
        if (mediaStopRecordRsp.getResult() != 0) {
            Log.e("huawei sdk", "mediaStopRecord failed. result = " + mediaStopRecordRsp.getResult());
        }

        return mediaStopRecordRsp.getResult();
    }

    /**
     * Returns the whole play response rather than just its code, and reads result as a field
     * instead of through getResult.
     */
    public OpenmediaPlayFile.Response openmediaPlayFile(OpenmediaPlayFileInfo mediaPlayFileInfo) {

        OpenmediaPlayFile mediaPlayFile = new OpenmediaPlayFile(mediaPlayFileInfo);

        String PlayFileInfo = jsonIf.getIfGson().toJson(mediaPlayFile);
        PlayFileInfo = jsonIf.getIfService().CallCMD(PlayFileInfo);
        OpenmediaPlayFile.Response mediaPlayFileRsp = jsonIf.getIfGson().fromJson(PlayFileInfo, OpenmediaPlayFile.Response.class);
        if (mediaPlayFileRsp.result != 0) {
            Log.e("huawei sdk", "mediaPlayFile failed. result = " + mediaPlayFileRsp.result);
        }

        return mediaPlayFileRsp;
    }


    /**
     * Ends the playback described by the given info; the result code comes back as an int like the
     * other simple commands.
     */
    public int openmediaEndPlayFile(OpenmediaEndPlayFileInfo mediaEndPlayFileInfo) {

        OpenmediaEndPlayFile mediaEndPlayFile = new OpenmediaEndPlayFile(mediaEndPlayFileInfo);

        String EndPlayFileInfo = jsonIf.getIfGson().toJson(mediaEndPlayFile);
        EndPlayFileInfo = jsonIf.getIfService().CallCMD(EndPlayFileInfo);
        TUPCommonResponse mediaEndPlayFileRsp = jsonIf.getIfGson().fromJson(EndPlayFileInfo, TUPCommonResponse.class);
        if (mediaEndPlayFileRsp.getResult() != 0) {
            Log.e("huawei sdk", "mediaEndPlayFile failed. result = " + mediaEndPlayFileRsp.getResult());
        }

        return mediaEndPlayFileRsp.getResult();
    }

    /**
     * The request carries no caller data; the reply object is returned even when its result is
     * nonzero, so callers check result first.
     */
    public OpenmediaGetMicLevel.Response openmediaGetMicLevel() {

        OpenmediaGetMicLevel mediaMicLevel = new OpenmediaGetMicLevel();

        String MicLevelInfo = jsonIf.getIfGson().toJson(mediaMicLevel);
        MicLevelInfo = jsonIf.getIfService().CallCMD(MicLevelInfo);
        OpenmediaGetMicLevel.Response mediaMicLevelRsp = jsonIf.getIfGson().fromJson(MicLevelInfo, OpenmediaGetMicLevel.Response.class);
        if (mediaMicLevelRsp.result != 0) {
            Log.e("huawei sdk", "mediaMicLevel failed. result = " + mediaMicLevelRsp.result);
        }

        return mediaMicLevelRsp;
    }

    /**
     * outputDevice goes into the request unchanged; no range check happens here.
     */
    public int openmediaSetAudioRoute(int outputDevice) {

        OpenmediaSetAudioRoute openmediaSetAudioRoute = new OpenmediaSetAudioRoute(outputDevice);

        String setAudioRouteInfo = jsonIf.getIfGson().toJson(openmediaSetAudioRoute);
        setAudioRouteInfo = jsonIf.getIfService().CallCMD(setAudioRouteInfo);
        TUPCommonResponse setAudioRouteRsp = jsonIf.getIfGson().fromJson(setAudioRouteInfo, TUPCommonResponse.class);
        if (setAudioRouteRsp.getResult() != 0) {
            Log.e("huawei sdk", "mediaSetAudioRoute failed. result = " + setAudioRouteRsp.getResult());
        }

        return setAudioRouteRsp.getResult();
    }

    /**
     * bMobileEnable is wrapped unchanged; a nonzero reply is logged and returned like the other
     * commands.
     */
    public int openmediaSetMobileEnableAudioRoute(boolean bMobileEnable) {

        OpenmediaSetMobileEnableAudioRoute openmediaSetMobileEnableAudioRoute = new OpenmediaSetMobileEnableAudioRoute(bMobileEnable);

        String setMobileEnableAudioRouteInfo = jsonIf.getIfGson().toJson(openmediaSetMobileEnableAudioRoute);
        setMobileEnableAudioRouteInfo = jsonIf.getIfService().CallCMD(setMobileEnableAudioRouteInfo);
        TUPCommonResponse setMobileEnableAudioRouteRsp = jsonIf.getIfGson().fromJson(setMobileEnableAudioRouteInfo, TUPCommonResponse.class);
        if (setMobileEnableAudioRouteRsp.getResult() != 0) {
            Log.e("huawei sdk", "mediaSetAudioRoute failed. result = " + setMobileEnableAudioRouteRsp.getResult());
        }

        return setMobileEnableAudioRouteRsp.getResult();
    }

    /**
     * Like the mic-level query, returns the full response so the caller can read what it reports
     * when result is 0.
     */
    public OpenmediaGetAudioRoute.Response openmediaGetAudioRoute() {

        OpenmediaGetAudioRoute openmediaGetAudioRoute = new OpenmediaGetAudioRoute();

        String getAudioRouteInfo = jsonIf.getIfGson().toJson(openmediaGetAudioRoute);
        getAudioRouteInfo = jsonIf.getIfService().CallCMD(getAudioRouteInfo);
        OpenmediaGetAudioRoute.Response getAudioRouteRsp = jsonIf.getIfGson().fromJson(getAudioRouteInfo, OpenmediaGetAudioRoute.Response.class);
        if (getAudioRouteRsp.result != 0) {
            Log.e("huawei sdk", "mediaGetAudioRoute failed. result = " + getAudioRouteRsp.result);
        }

        return getAudioRouteRsp;
    }

}
