/*
 * Collects usage-tracking events and device-level public parameters and passes them to the native
 * CommonUtil tracker. The first getInstance call creates one shared instance. Its constructor
 * prepares key-store files in the app directory and initialises CommonUtil with log and database
 * paths. buildPublicParam, reached through updatePublicParam, sends device, locale, network,
 * tenant and channel data on each call. Events from addApiUserTrack and addUiUserTrack go straight
 * to the tracker while userTrackEnabled is true, and are otherwise buffered in userTrackList.
 */
package com.huawei.cloudlink.sdkinit;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import com.huawei.cloudlink.tup.TupManager;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.depency.ILoggerHandle;
import com.huawei.hwmfoundation.hook.model.Api;
import com.huawei.hwmfoundation.hook.model.UTEventIdEnum;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.MetaData;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import commonutil.COMMONUTIL_E_LOG_LEVEL;
import commonutil.CommonUtil;
import commonutil.HwmUtilInitParam;
import commonutil.HwmUtilPublicParam;
import commonutil.HwmUtilSpecialParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserTrack埋点工具
 */
@NBSInstrumented
public class UtReporter {
    private static final String logTag = "a";

    private static String appName = "HUAWEI CLOUD Meeting";

    /**
     * 租户ID
     */
    private static String tenantId = "";

    private static volatile UtReporter instance;

    private ILoggerHandle logger;

    /**
     * UserTrack埋点开关 true：立刻提交   false：先缓存
     */
    public boolean userTrackEnabled = false;

    /**
     * Set by the first buildPublicParam so the full parameter dump is logged once; later calls log
     * a single line.
     */
    private boolean publicParamLogged;

    /**
     * userTrack缓存
     */
    public List<HwmUtilSpecialParam> userTrackList;

    /**
     *渠道ID
     */
    private static String channelId = "";

    private Application application;


    /**
     * Only the first call's application and logger are used, but any call can replace the static
     * appName and tenantId with non-empty values. For example, a call with a null appName and "t1"
     * after an earlier "t0" leaves appName unchanged and sets tenantId to "t1". The change takes
     * effect on the next buildPublicParam.
     */
    public static synchronized UtReporter getInstance(Application application, ILoggerHandle logger, String appName, String tenantId) {
        if (instance == null) {
            instance = new UtReporter(application, logger);
        }

        if (!TextUtils.isEmpty(appName)) {
            UtReporter.appName = appName;
        }

        if (!TextUtils.isEmpty(tenantId)) {
            UtReporter.tenantId = tenantId;
        }

        return instance;
    }

    private UtReporter() {
    }


    public UtReporter(Application application, ILoggerHandle logger) {
        this.application = application;
        this.logger = logger;
        userTrackList = new ArrayList<>();
        // Read before initCommonUtil and before any public parameters are built; a missing
        // CHANNEL_ID metadata entry falls back to "uiSdk".
        channelId = getChannelId(application);
        initCommonUtil();
    }


    public void updatePublicParam() {
        buildPublicParam();
    }

    /**
     * SetLogPath
     *
     * @param logPath 日志路径
     */
    public void setLogPath(String logPath) {
        CommonUtil.getInst().SetLogPath(logPath);
    }

    /**
     * 获取渠道ID
     * @return 渠道ID
     */
    private static String getChannelId(Context context) {
        String channelId = MetaData.getMetaDataValue(context, "CHANNEL_ID");
        return TextUtils.isEmpty(channelId) ? "uiSdk" : channelId;
    }

    private synchronized void initCommonUtil() {
        // The kmc directory and the two key-store files are prepared before the native tracker is
        // loaded and initialised.
        FileUtil.createOrExistsDirByName(application, "kmc");
        FileUtil.copyAssetsFile(application, "kmcStore.dat");
        FileUtil.copyAssetsFile(application, "kmcStore_bak.dat");

        TupManager.loadCommonUtil();
        CommonUtil commonUtil = CommonUtil.getInst();

        HwmUtilInitParam mUtParam = new HwmUtilInitParam();
        synchronized (UtReporter.class) {
            mUtParam.setLogLevel(COMMONUTIL_E_LOG_LEVEL.COMMONUTIL_E_LOG_INFO);
            // The paths come from the logger and the app's file directory, so a null logger throws
            // NullPointerException here during construction.
            mUtParam.setLogPath(logger.getLogPath());
            mUtParam.setDbPath(FileUtil.getFileDirPath(application));
        }

        commonUtil.InitCommonUtil(mUtParam, null);
    }

    private void buildPublicParam() {
        synchronized (UtReporter.class) {
            String version = "60.8.1";
            // A host whose lower-cased package name equals the fixed string reports one version,
            // and every other host reports the other one.
            if (Utils.getApp().getPackageName().toLowerCase().equals("com.huawei.cloudlink")) {
                version = "6.8.5";
            }

            String brand = Build.BRAND;
            String deviceModel = Build.MODEL;
            String device = Build.DEVICE;
            String manufacturer = Build.MANUFACTURER;


            String OSVersion = Build.VERSION.RELEASE;
            String cpu = Arrays.toString(Build.SUPPORTED_ABIS);
            String totalMem = "";
            String threshold = "";
            // Total memory and the low-memory threshold are formatted for the log only and are not
            // sent below; without an ActivityManager they stay empty.
            ActivityManager mActivityManager = (ActivityManager) ((Context) Utils.getApp()).getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            if (mActivityManager != null) {
                mActivityManager.getMemoryInfo(info);
                totalMem = Formatter.formatFileSize(Utils.getApp(), info.totalMem);

                threshold = Formatter.formatFileSize(Utils.getApp(), info.threshold);

            } else {
                HCLog.i(logTag, "invalid activityManager.");
            }

            DisplayMetrics dm = application.getResources().getDisplayMetrics();

            // Resolution is width*height in pixels, for example 1080*2340; dpi, like the memory
            // values, is only logged.
            String resolution = dm.widthPixels + "*" + dm.heightPixels;

            int dpi = dm.densityDpi;

            String language = LanguageUtil.getLanguage(application);

            String OS = "android";

            String currentNet = "";
            String access = "";
            String accessSubType = "";

            String[] currentNetInfo = DeviceUtil.getCurrentNetInfo(application);
            // Indexes 0 to 2 are read, so a non-null result must hold at least three entries; a
            // null result leaves carrier, access and subtype empty.
            if (currentNetInfo != null) {
                currentNet = currentNetInfo[0];
                access = currentNetInfo[1];
                accessSubType = currentNetInfo[2];
            }

            HwmUtilPublicParam hpParams = new HwmUtilPublicParam();

            hpParams.setVersion(version);
            hpParams.setDeviceId("");
            hpParams.setBrand(brand);
            hpParams.setDeviceModel(deviceModel);
            hpParams.setCpu(cpu);
            hpParams.setResolution(resolution);
            hpParams.setAppId(appName);

            hpParams.setLanguage(language);
            hpParams.setOsName(OS);
            hpParams.setOsVersion(OSVersion);

            hpParams.setCarrier(currentNet);
            hpParams.setAccess(access);
            hpParams.setAccessSubtype(accessSubType);

            // Tenant and channel IDs are set only when non-empty; otherwise they are left unset on
            // the parameter object and the gap is logged.
            if (!TextUtils.isEmpty(tenantId)) {
                hpParams.setTenantId(tenantId);
            } else {
                HCLog.i(logTag, "tenantId null");
            }
            if (!TextUtils.isEmpty(channelId)) {
                hpParams.setChannelId(channelId);
            } else {
                HCLog.i(logTag, "channelId null");
            }
            // The parameters are sent on every build, so updatePublicParam can refresh values such
            // as network and language after they change.
            CommonUtil.getInst().UTConfigPublicParam(hpParams);

            if (!publicParamLogged) {
                publicParamLogged = true;
                HCLog.i(logTag, "------------public param------------");
                HCLog.i(logTag, "version:" + version);
                HCLog.i(logTag, "OS:" + OS);
                HCLog.i(logTag, "OSVersion:" + OSVersion);
                HCLog.i(logTag, "cpu:" + cpu);
                HCLog.i(logTag, "totalMem :" + totalMem);
                HCLog.i(logTag, "threshold :" + threshold);
                HCLog.i(logTag, "deviceId:" + "");
                HCLog.i(logTag, "brand:" + brand);
                HCLog.i(logTag, "deviceModel:" + deviceModel);
                HCLog.i(logTag, "resolution:" + resolution);
                HCLog.i(logTag, "dpi:" + dpi);
                HCLog.i(logTag, "language:" + language);
                HCLog.i(logTag, "buildTime:2020-09-07 00:19:47");
                HCLog.i(logTag, "CID_BUILD_TAG:m20200907001240");
                HCLog.i(logTag, "device:" + device);
                HCLog.i(logTag, "manufacturer:" + manufacturer);
                HCLog.i(logTag, "channelId:" + channelId);
                HCLog.i(logTag, "------------public param------------");
            } else {
                HCLog.i(logTag, "update public param done.");
            }
        }
    }

    private void addUserTrack(HwmUtilSpecialParam param) {
        // Events added while the flag is false stay in userTrackList, and switching the flag to
        // true affects only later events.
        if (userTrackEnabled) {
            int result = CommonUtil.getInst().UTAddUserTrack(param);
            handleUserTrackResult(result);
        } else {
            userTrackList.add(param);
        }
    }

    private void handleUserTrackResult(int result) {
        // Any non-zero return code counts as failure and is only logged; the event is neither
        // retried nor buffered.
        if (result != 0) {
            HCLog.e(logTag, "userTrack failed.");
        }
    }

    /**
     * 埋点接口调用和结果
     * @param api 接口名
     * @param spendTime 接口耗时
     * @param result 接口返回值
     */
    public void addApiUserTrack(Api api, long spendTime, String result) {
        HwmUtilSpecialParam param = new HwmUtilSpecialParam();
        param.setEventId(UTEventIdEnum.UT_API.getEventId());
        String apiShortName = api.getApiName();
        // Everything up to and including the first underscore is dropped, so "conf_join" becomes
        // "join"; with no underscore, indexOf gives -1 and substring(0) keeps the whole name.
        apiShortName = apiShortName.substring(apiShortName.indexOf("_") +1);

        param.setArg1("ut_event_android_api");
        param.setArg2(apiShortName);
        // The payload holds result and spendTime, with the time as a string, for example
        // {"result":"0","spendTime":"120"}; a JSONException is logged, and whatever was already
        // put is still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("result", result);
            object.put("spendTime", Long.toString(spendTime));
        } catch (JSONException e) {
            HCLog.e(logTag, "[addApiUserTack]: " + e.toString());
        }
        param.setArgs(NBSJSONObjectInstrumentation.toString(object));
        addUserTrack(param);
    }

    /**
     * 上报用户操作，如某按钮点击等
     * @param arg1 参数1，如页面名称等
     * @param arg2 参数2，如控件名称等
     * @param arg3 参数3
     */
    public void addUiUserTrack(String arg1, String arg2, String arg3) {
        HwmUtilSpecialParam param = new HwmUtilSpecialParam();
        param.setEventId(UTEventIdEnum.UT_UI.getEventId());
        param.setArg1(arg1);
        param.setArg2(arg2);
        // An empty or null arg3 is left unset rather than sent as an empty value.
        if (!TextUtils.isEmpty(arg3)) {
            param.setArg3(arg3);
        }
        addUserTrack(param);
    }
}
