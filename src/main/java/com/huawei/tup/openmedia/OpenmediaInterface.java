/*
 * Gives typed Java calls for media commands on top of the single native CallCMD entry. Each method
 * serializes its request object with a pretty-printing Gson, passes the JSON string to CallCMD and
 * parses the reply into a response class, so the request's fields alone tell native code what to
 * run. The constructor registers the notify callback on the service, which keeps only the first
 * callback ever registered.
 */
package com.huawei.tup.openmedia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.tup.TUPCommonResponse;
import com.huawei.tup.TUPInterfaceService;

public class OpenmediaInterface {

    private TUPInterfaceService ifService = null;
    private Gson ifGson = null;

    //
    // 传入InterfaceService
    //
    public OpenmediaInterface(TUPInterfaceService inInterface, OpenmediaNotifyCallback callback) {
        ifService = inInterface;
        ifService.setOpenmediaCallback(callback);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting();
        // Pretty printing only adds whitespace to the JSON sent; the same Gson also parses every
        // reply.
        ifGson = gsonBuilder.create();
    }

    //
    // 设置媒体日志
    //
    public TUPCommonResponse Setlog(OpenmediaSetLog openmediaSetLog) {
        String requestInfo = ifGson.toJson(openmediaSetLog);
        String responseInfo = ifService.CallCMD(requestInfo);
        // A null reply yields null from fromJson; a reply that is not JSON makes Gson throw, and
        // nothing here catches it.
        return ifGson.fromJson(responseInfo, TUPCommonResponse.class);
    }

    public TUPCommonResponse Setsupportlog(OpenmediaSetSupportLog openmediaSetSupportLog) {
        String requestInfo = ifGson.toJson(openmediaSetSupportLog);
        String responseInfo = ifService.CallCMD(requestInfo);
        return ifGson.fromJson(responseInfo, TUPCommonResponse.class);
    }

    //
    // 初始化
    //
    public TUPCommonResponse Init(OpenmediaInit openmediaInit) {
        String requestInfo = ifGson.toJson(openmediaInit);
        String responseInfo = ifService.CallCMD(requestInfo);

        return ifGson.fromJson(responseInfo, TUPCommonResponse.class);
    }

    //
    // 去初始化
    //
    public TUPCommonResponse Uninit(OpenmediaUninit openmediaUninit) {
        String requestInfo = ifGson.toJson(openmediaUninit);
        String responseInfo = ifService.CallCMD(requestInfo);

        return ifGson.fromJson(responseInfo, TUPCommonResponse.class);
    }

    //
    // 开始录音
    //
    public TUPCommonResponse Startrecord(OpenmediaStartRecord openmediaStartRecord) {
        String requestInfo = ifGson.toJson(openmediaStartRecord);
        String responseInfo = ifService.CallCMD(requestInfo);

        return ifGson.fromJson(responseInfo, TUPCommonResponse.class);
    }

    //
    // 结束录音
    //
    public TUPCommonResponse Stoprecord(OpenmediaStopRecord openmediaStopRecord) {
        String requestInfo = ifGson.toJson(openmediaStopRecord);

        String responseInfo = ifService.CallCMD(requestInfo);

        return ifGson.fromJson(responseInfo, TUPCommonResponse.class);
    }

    //
    // 开始播放
    //
    public OpenmediaPlayFile.Response Playfile(OpenmediaPlayFile openmediaPlayFile) {
        String requestInfo = ifGson.toJson(openmediaPlayFile);
        String responseInfo = ifService.CallCMD(requestInfo);

        return ifGson.fromJson(responseInfo, OpenmediaPlayFile.Response.class);
    }

    //
    // 结束播放
    //
    public TUPCommonResponse Endplayfile(OpenmediaEndPlayFile openmediaEndPlayFile) {
        String requestInfo = ifGson.toJson(openmediaEndPlayFile);
        String responseInfo = ifService.CallCMD(requestInfo);

        return ifGson.fromJson(responseInfo, TUPCommonResponse.class);
    }

    //
    // 获取麦克风音量
    //
    public OpenmediaGetMicLevel.Response Getmiclevel(OpenmediaGetMicLevel openmediaGetMicLevel) {
        String requestInfo = ifGson.toJson(openmediaGetMicLevel);
        String responseInfo = ifService.CallCMD(requestInfo);

        return ifGson.fromJson(responseInfo, OpenmediaGetMicLevel.Response.class);
    }
}
