/*
 * Bridges app commands to the native HwmService and routes its notifications back through
 * TupCallbackManager. Commands go through sendCMD, which posts to the main looper. On first use,
 * sendCMD runs the one-time setup via checkInit and then forwards the command code and JSON text
 * to the service. Setup loads the native libraries and starts the service with notifyCallback. It
 * then configures the conference SDK (IP pairs from preferences, file paths, terminal type, model
 * files, audio routing) and, if enabled, the IM SDK. The callers that take a response key register
 * a callback ID before posting.
 */
package com.huawei.cloudlink.tup;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.AudioDeviceAndroid;
import com.huawei.cloudlink.tup.callback.CallBackId;
import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.cloudlink.tup.model.DomainIpPairModel;
import com.huawei.cloudlink.tup.model.DomainIpPairModelMapper;
import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.cloudlink.tup.model.TupParam;
import com.huawei.conflogic.HwmConfInitParam;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.conflogic.HwmDomainIpPair;
import com.huawei.conflogic.HwmNetworkTerminalInfo;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.AssertUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.WLAudioRouterManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.imsdk.HwMClient;
import com.huawei.videoengine.JNIBridge;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import hwmsdk.HwmService;
import hwmsdk.NotifyCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tupsdk.TupCallManager;

/** Tup Manager
 * send cmd to hwmsdk_jar and get callback
 *
 */
@NBSInstrumented
public class TupManager {

    /**
     * Double-checked singleton; volatile so other threads never see a half-built instance.
     */
    private static volatile TupManager instance = null;

    static final String TAG = TupManager.class.getSimpleName();

    /**
     * Preference keys and asset paths for the model files: the version text in assets is compared
     * with the stored version to decide when the folder is copied again.
     */
    private static final String SRMODELS_PATH = "srModels_path";
    private static final String SRMODELS_FILEPATH = "srModels/";
    private static final String SRMODELS_VERSION = "srModels_version";
    private static final String SRMODELS_VERSION_FILENAME = "srModels/version.txt";

    /**
     * Only loadCommonUtil reads and sets this flag.
     */
    private static boolean hasLoadCommonUtil = false;

    /**
     * Null until initHwmService runs; changeTupLog and sendCMD skip service calls while it is
     * null.
     */
    private HwmService hwmService;

    /**
     * Created on first use by getMainHandler; volatile for the double-checked creation.
     */
    private volatile Handler mainHandler;

    static {
        // Loaded when the class is first initialized, before any HwmService call.
        System.loadLibrary("hwm_sdk");
    }

    private TupManager() {
        HCLog.i(TAG, " new TupManager " + this);
    }

    public static TupManager getInstance() {
        if (instance == null) {
            synchronized (TupManager.class) {
                if (instance == null) {
                    instance = new TupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Given to startService; each native notification is forwarded with its type and payload text
     * to TupCallbackManager.
     */
    private NotifyCallback notifyCallback = new NotifyCallback() {
        @Override
        public void onNotify(int type, String s) {
            TupCallbackManager.getInstance().trigeCallback(type, s);
        }
    };

    /**
     * Static, so it can run without the singleton; after the first load the flag makes later calls
     * do nothing.
     */
    public static void loadCommonUtil() {
        // 避免反复加载
        if (!hasLoadCommonUtil) {
            System.loadLibrary("hwm_utils");
            hasLoadCommonUtil = true;
        }
    }

    /**
     * All sendCMD work runs on this main-looper handler, so commands execute on the main thread in
     * the order they were posted.
     */
    private Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (TupManager.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        return mainHandler;
    }

    /**
     * Order matters: libraries load before any native call, and the service starts before the
     * conference SDK gets its parameters. The IM SDK comes last and may be skipped.
     */
    private void initialize() {
        HCLog.i(TAG, "start initialize TupManager ");
        loadSdkLibrary();
        initHwmService();
        initConfSdk();
        initImSdk();
        HCLog.i(TAG, "end init TupManager ");
    }

    private void loadSdkLibrary() {
        System.loadLibrary("hwm_utils");
        System.loadLibrary("hwm_login");
        System.loadLibrary("hwm_conf");

        // In this class the screen-share switch is read only here, so changing it after setup does
        // not load or unload TupConf.
        if (TupConfig.isNeedScreenShare()) {
            System.loadLibrary("TupConf");
        }
    }

    private void initHwmService() {

        // The log path goes to the service both as an argument and inside a JSON config such as
        // {"log_path":"<path>"}; if put fails, the error is logged and the config lacks that key.
        String logPath = Foundation.getLogger().getLogPath();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("log_path", logPath);
        } catch (JSONException e) {
            HCLog.e(TAG, "failed to set conf log path: " + e.toString());
        }

        HCLog.i(TAG, "rtcEnable false ");

        hwmService = HwmService.getInstance();
        // notifyCallback is registered here, so notifications can arrive from this point on; the
        // files directory comes from TupHelper's Application.
        hwmService.startService(logPath, FileUtil.getFileDirPath(TupHelper.getInstance().getApp()), jsonObject.toString(), notifyCallback);
        //set android jni type
        JNIBridge.setJniType(1);
        AudioDeviceAndroid.setJniType(1);

        // init for tup
        TupCallManager tupCallManager = new TupCallManager(TupHelper.getInstance().getApp());
        tupCallManager.onlyLoadLibForTE();

        tupCallManager.setAndroidObjects();
        AudioDeviceAndroid.SetContext(TupHelper.getInstance().getApp());

        //set the con_sdk android env
        HwmConfInterface.getInstance().SetAndroidObjects(TupHelper.getInstance().getApp());
    }

    private void initConfSdk() {
        HCLog.i(TAG, " initConfSdk  isTV: false");
        // Assets are copied before paths inside the files directory are given to the SDK.
        AssertUtil.copyAssertFiles(TupHelper.getInstance().getApp());
        HwmConfInitParam param = new HwmConfInitParam();

        // The stored IP pairs are optional JSON. An empty value leaves the IP list unset; a value
        // that Gson parses to null sets the length to 0. Otherwise, the mapped list and its size
        // are both set.
        String domainIpPairValue = PreferenceUtils.read("mjet_preferences", "domainippair", "", TupHelper.getInstance().getApp());

        List<HwmDomainIpPair> listIpPairs = null;
        if (!TextUtils.isEmpty(domainIpPairValue)) {
            Gson gson = new Gson();
            DomainIpPairModel domainIpPairModel = gson.fromJson(domainIpPairValue, DomainIpPairModel.class);
            if (domainIpPairModel != null) {
                HCLog.i(TAG, " domainIpPairModel: " + domainIpPairModel.toString());
                DomainIpPairModelMapper mapper = new DomainIpPairModelMapper();
                listIpPairs = mapper.transform(domainIpPairModel);
                param.setIpList(listIpPairs);
                param.setIpListLen(listIpPairs.size());
            } else {
                param.setIpListLen(0);
            }
        }
        param.setConfName("test");
        param.setLogPath(Foundation.getLogger().getLogPath());
        param.setPicturePath(FileUtil.getFileDirPath(TupHelper.getInstance().getApp()) + "/default_camera.bmp");
        param.setCachePath(FileUtil.getFileDirPath(TupHelper.getInstance().getApp()) + "tmp");
        // Ring files are copied on a Foundation worker thread, so initConfSdk does not wait for
        // the copy; the ring path set below points at that same directory.
        Foundation.getThreadHandle().start(() -> {
            copyRingFiles(TupHelper.getInstance().getApp());
        });
        param.setRingPath(FileUtil.getFileDirPath(TupHelper.getInstance().getApp()) + "/");

        // 配置终端类型
        HwmNetworkTerminalInfo info = new HwmNetworkTerminalInfo();
        //获取配置Android.Configuration： [{1.2000-2-regular-?x,4dpi,en,xxhdpi,ldrtl.long.port,finger,keysexposed,numpadexposed,navexposed,nonav,nocomp,car}]

        Configuration configuration = TupHelper.getInstance().getApp().getResources().getConfiguration();

        //接收Android.Configuration信息，然后透传给SDK
        HCLog.i(TAG, "Configuration : " + configuration.toString());

        // Terminal type is chosen in order: the foldable check first, then the TV screen check,
        // else "android". A device that matches both checks reports android_matex.
        if (LayoutUtil.isMatex()) {
            HCLog.i(TAG, "set android_matexx");
            info.setType("android_matex");
        } else if (LayoutUtil.isTVScreen(TupHelper.getInstance().getApp())) {
            info.setType("android_box");
        } else {
            info.setType("android");
        }
        info.setVersion("6.2.2");

        param.setTerminalInfo(info);

        //模型版本变化时，重新复制模型文件
        String readSrModelsPathVersion = PreferenceUtils.read("mjet_preferences", SRMODELS_VERSION, "0", TupHelper.getInstance().getApp());
        String assertSrModelsVersion = FileUtil.readAssetsFileContent(TupHelper.getInstance().getApp(), SRMODELS_VERSION_FILENAME);
        if (!readSrModelsPathVersion.equals(assertSrModelsVersion)) {
            PreferenceUtils.save("mjet_preferences", SRMODELS_VERSION, assertSrModelsVersion, TupHelper.getInstance().getApp());
            String saveSrModelsPath = FileUtil.getExternalFilesDir(TupHelper.getInstance().getApp()) + "/" + SRMODELS_FILEPATH;
            PreferenceUtils.save("mjet_preferences", SRMODELS_PATH, saveSrModelsPath, TupHelper.getInstance().getApp());
            AssertUtil.copyAssetFolders(TupHelper.getInstance().getApp());
        }

        // Read after the possible save above, so a fresh copy's path is what the SDK gets; the
        // default is an empty string if no path was ever saved.
        String readSrModelsPath = PreferenceUtils.read("mjet_preferences", SRMODELS_PATH, "", TupHelper.getInstance().getApp());
        HwmConfInterface.getInstance().setSrModulesPath(readSrModelsPath);

        // initParam receives the IP list, paths and terminal info gathered above in one call.
        HwmConfInterface.getInstance().initParam(param);

        // 如果为折叠屏终端，设置是否翻折的状态信息
        if (LayoutUtil.isMatex()) {
            if (LayoutUtil.isMatexLargeScreen(TupHelper.getInstance().getApp())) {
                HCLog.i(TAG, "initConfSdk setDevFoledState 0");
                HwmConfInterface.getInstance().setDevFoledState(0);
            } else {
                HCLog.i(TAG, "initConfSdk setDevFoledState 1");
                HwmConfInterface.getInstance().setDevFoledState(1);
            }
        }

        // pc的自由窗口模式下，单独设置平台类型
        if (LayoutUtil.isUsePcfreeform(TupHelper.getInstance().getApp())){
            HwmConfInitParam mParams = new HwmConfInitParam();
            info.setType("android_pc_freeform");
            mParams.setTerminalInfo(info);
            HwmConfInterface.getInstance().setPlatformType(mParams);
        }

        //关闭自动音频路由，并告知是否已连接耳机或蓝牙耳机
        WLAudioRouterManager.AudioDeviceConnection audioDeviceConnection = WLAudioRouterManager.getInstance().isHeadSetOrBluetoothConnect(TupHelper.getInstance().getApp());
        HwmConfInterface.getInstance().switchAudioAutoRouter(0);
        HwmConfInterface.getInstance().setHasOtherAudioDev(audioDeviceConnection == WLAudioRouterManager.AudioDeviceConnection.CONNECTION_BLUETOOTH || audioDeviceConnection == WLAudioRouterManager.AudioDeviceConnection.CONNECTION_HEADSET ? 1 : 0);
    }

    private void initImSdk() {
        HCLog.i(TAG, " enter initImSdk ");

        // With conference chat disabled in TupConfig, setup never initializes HwMClient.
        if (!TupConfig.isNeedConfChat()) {
            HCLog.i(TAG, " no need conf chat ");
            return;
        }

        String logPathBase = Foundation.getLogger().getLogPath();
        // The file name is appended directly to the logger path, so it lands inside that directory
        // only if the path ends with a separator.
        String ecsPath = logPathBase + "ecs.log";
        boolean isSuccess = HwMClient.getInstance().hwMInit(TupHelper.getInstance().getApp(), 4, ecsPath, false, 100);
        // The result is only logged; a failed init does not stop setup or mark it incomplete.
        HCLog.i(TAG, " leave initImSdk isSuccess: " + isSuccess);
    }

    /**
     * Points native logging at the logger's current path: the service log (if started), the
     * conference SDK log, and a JSON command to the service. This runs on the caller's thread
     * without checkInit, so before setup only the conference SDK call is made.
     */
    public void changeTupLog() {
        if (hwmService != null) {
            HCLog.i(TAG, " change log work: " + Foundation.getLogger().getLogPath());
            hwmService.startLog(Foundation.getLogger().getLogPath());
        }
        HwmConfInterface.getInstance().setLogPath(Foundation.getLogger().getLogPath());

        if (hwmService != null) {
            // Built by concatenation: for a path /data/log/ the text is
            // {"cmd":90,"sno":<sno>,"description":"tup_sqlite_update_logpath","param":{"_logpath":"/data/log/"}}.
            String msg = "{\"cmd\":" + 90 + ",\"sno\":" + Sno.buildSno() + ",\"description\":\"" + "tup_sqlite_update_logpath\",\"param\":{\"_logpath\":\"" + Foundation.getLogger().getLogPath() + "\"}}";
            hwmService.sendMsg(80, msg);
        }
    }

    /**
     * 供JS层调，使CallbackId携带type，用于JS回调区分
     * @param type 回调类型
     * @param reqId 请求ID
     * @param rspKey 回调key
     * @param cmd 调用接口码
     * @param param 入参JSON
     */
    public void sendCmdForJs(int type, int reqId, String rspKey, int cmd, String param) {
        // The callback ID is built on the caller's thread before the command is posted, so it
        // exists before the service can reply.
        CallBackId.buildCallbackId(type, reqId, rspKey);
        sendCMD(cmd, param);
    }

    /**
     * 供Native调
     * @param cmd 接口调用码
     * @param param  TupParam
     */
    public void sendCmdForNative(int cmd, TupParam param) {
        // The response key is registered with the "native" tag, and param's toString() text
        // becomes the command body.
        String rspKey = param.getRspKey();
        CallBackId.addCallbackId(rspKey, "native");
        sendCMD(cmd, param.toString());
    }

    /**
     * The first posted command runs the full setup on the main thread before it is sent. If
     * hwmService is still null after checkInit, the command is dropped without notice.
     */
    public void sendCMD(int cmd, final String param) {
        getMainHandler().post(() -> {
            checkInit();
            if (hwmService != null) {
                HCLog.d(TAG, param);
                hwmService.sendMsg(cmd, param);
            }
        });
    }

    /**
     * The flag is set before initialize runs, so a later call skips setup even if initialize
     * failed part-way; there is no lock, and sendCMD calls it only on the main thread.
     */
    public void checkInit() {
        if (!TupHelper.getInstance().isInit()) {
            TupHelper.getInstance().setInit(true);
            initialize();
        }
    }

    /**
     * Copies the five ring tones from assets into the files directory that initConfSdk passes as
     * the ring path; it runs on the worker thread started there.
     */
    private void copyRingFiles(Context context) {
        HCLog.i(TAG, " enter importRingFiles ");
        FileUtil.copyAssetsFile(context, "dingdong.wav");
        FileUtil.copyAssetsFile(context, "In.wav");
        FileUtil.copyAssetsFile(context, "mute.wav");
        FileUtil.copyAssetsFile(context, "ring.wav");
        FileUtil.copyAssetsFile(context, "unmute.wav");
    }
}
