/*
 * Runs a native network-quality probe and reports its results to a callback supplied by the
 * caller. startDetecting stores the entrance, conference id and callback in fields, then on an io
 * thread starts CommonUtil's NetDetect and blocks on a CountDownLatch that getNetDetectCallback
 * counts down once per result. Each result is filed into the shared NetworkDetectionResultSet
 * according to its current state, and is also sent as a user-tracking event tagged with the stored
 * entrance and confId. When the latch opens, after a 10-second timeout, or on any error, the
 * result set is delivered on the main thread through onSuccess, unless cancelDetecting has cleared
 * the callback.
 */
package com.huawei.hwmbiz.login.api.impl;

import android.annotation.SuppressLint;
import android.app.Application;

import com.huawei.hwmbiz.login.api.NetworkDetectionApi;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.model.UTEventIdEnum;
import com.huawei.hwmfoundation.utils.network.NetworkType;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmlogger.HCLog;

import commonutil.CommonUtil;
import commonutil.GetNetDetectCallback;
import commonutil.HwmUtilSpecialParam;
import commonutil.NET_DETECT_E_QOS;
import commonutil.NET_DETECT_PROCESS_RESULT;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkDetectionApiImpl implements NetworkDetectionApi {
    public static final String TAG = NetworkDetectionApi.class.getSimpleName();

    private final Application application;

    private int entrance;
    private String confId;

    /**
     * Reused by every detection run; startDetecting clears both entries before each probe so that
     * results from an earlier run are not returned.
     */
    private NetworkDetectionResultSet resultSet = new NetworkDetectionResultSet();
    /**
     * Recreated for each run with a count of 3. The native callback counts it down, and the worker
     * thread waits on it.
     */
    private CountDownLatch isFinishLatch;

    /**
     * Read when a run finishes, not when it starts, so nulling it in cancelDetecting stops
     * delivery for a run that is still in progress.
     */
    private HwmCallback<NetworkDetectionResultSet> callback;

    /**
     * 构造函数
     * @param application 应用环境
     */
    public NetworkDetectionApiImpl(Application application) {
        this.application = application;
    }

    /**
     * 获取API类实例
     */
    public static synchronized NetworkDetectionApi getInstance(Application application) {
        return ApiFactory.getInstance()
                .getApiInstance(NetworkDetectionApiImpl.class, application, true);
    }

    /*
     * 接口类  "开始网络探测"服务
     */
    @Override
    @SuppressLint("CheckResult")
    public void startDetecting(int entrance, String confId, HwmCallback<NetworkDetectionResultSet> callback) {
        // The native callback and the delivery step read these fields later, so a second call
        // overwrites the entrance, confId and callback seen by any run still in progress.
        this.entrance = entrance;
        this.confId = confId;
        this.callback = callback;

        Observable.fromCallable(() -> {
            resultSet.serverDetectionResult = null;
            resultSet.internetDetectionResult = null;
            //创建CountDownLatch，设置监听计数器
            isFinishLatch = new CountDownLatch(3);
            // With no network, the exception skips the probe and goes to the error branch, which
            // still delivers the result set with both entries null.
            if (NetworkUtils.getNetworkType(application) == NetworkType.NETWORK_NO) {
                throw new RuntimeException("no network!");
            }
            CommonUtil.getInst().NetDetect(0, getNetDetectCallback);
            // An interrupt just ends the wait, and the run then reports whatever results have
            // arrived so far.
            try {
                isFinishLatch.await();//线程的计数器减到零之前一直处于等待状态
            } catch (InterruptedException e) {
                //ignore
            }
            return true;
        }).subscribeOn(Schedulers.io())
                .timeout(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    HCLog.i(TAG, "network detecting succeed");
                    // Copied into a local so that a cancelDetecting call between the null check
                    // and the call cannot turn it into a NullPointerException.
                    HwmCallback<NetworkDetectionResultSet> currentCallback = this.callback;
                    if (currentCallback != null) {
                        currentCallback.onSuccess(resultSet);
                    }
                }, err -> {
                    HCLog.e(TAG, "network detecting fail: " + err.getMessage());
                    HwmCallback<NetworkDetectionResultSet> currentCallback = this.callback;
                    if (currentCallback != null) {
                        // Failures also arrive through onSuccess; entries left null show which
                        // stages did not report.
                        currentCallback.onSuccess(resultSet);
                    }
                });
    }

    /*
     * 接口类  "取消网络探测"服务
     */
    @Override
    public void cancelDetecting() {
        callback = null;
    }

    /**
     * 回调接口获取网络会议质量探测结果
     * SDK API
     */
    private GetNetDetectCallback getNetDetectCallback = new GetNetDetectCallback() {
        @Override
        public void onResult(NET_DETECT_PROCESS_RESULT detect_result) {
            // A null result returns without counting down, so it does not count toward the three
            // results the latch waits for.
            if (detect_result == null) {
                return;
            }

            NetworkDetectionResult networkResult = new NetworkDetectionResult();
            networkResult.currentState = detect_result.getCurrent_state();
            networkResult.averageDelay = detect_result.getAverage_delay();
            networkResult.result = detect_result.getResult();
            // Example: current_state 1 stores the entry as the internet (current link) result and
            // 2 stores it as the server (media) result. Any other state is stored nowhere but
            // still counts down the latch.
            if (detect_result.getCurrent_state() == 1) {
                resultSet.setInternetDetectionResult(networkResult);
            } else if (detect_result.getCurrent_state() == 2) {
                resultSet.setServerDetectionResult(networkResult);
            }
            // Counted down for every non-null result whatever its state, so the third result of
            // any kind releases the waiting thread.
            isFinishLatch.countDown();

            synchronized (this) {
                HCLog.i(TAG, "getAverage_delay: " + detect_result.getAverage_delay());
                HCLog.i(TAG, "getCurrent_state: " + detect_result.getCurrent_state());
                HCLog.i(TAG, "getTotal_state: " + detect_result.getTotal_state());
                HCLog.i(TAG, "getDiscard: " + detect_result.getDiscard());
                HCLog.i(TAG, "getIs_proxy: " + detect_result.getIs_proxy());
                HCLog.i(TAG, "getIs_return: " + detect_result.getIs_return());
                HCLog.i(TAG, "getSn: " + detect_result.getSn());
                HCLog.i(TAG, "name: " + detect_result.getResult().name());
            }

            // Every result is also sent as a UI tracking event. Its JSON args combine the entrance
            // and confId from the latest startDetecting call with this result's level, delays and
            // discard; a JSON failure skips only that event.
            HwmUtilSpecialParam specialParam = new HwmUtilSpecialParam();
            specialParam.setEventId(UTEventIdEnum.UT_UI.getEventId());
            specialParam.setArg1("ut_event_common_network_detect_result");
            JSONObject result = new JSONObject();
            try {
                result.put("entrance", entrance);
                result.put("confId", confId);
                result.put("result", detect_result.getResult().name());
                result.put("current_level", detect_result.getCurrent_state());
                result.put("average_delay", detect_result.getAverage_delay());
                result.put("max_delay", detect_result.getMax_delay());
                result.put("min_delay", detect_result.getMin_delay());
                result.put("discard", detect_result.getDiscard());
                specialParam.setArgs(result.toString());
                CommonUtil.getInst().UTAddUserTrack(specialParam);
            } catch (JSONException e) {
                HCLog.e(TAG, "[submitFeedback]: " + e.toString());
            }
        }
    };

    /**
     * Summary of one native result, holding its stage, average delay and quality level.
     */
    public static class NetworkDetectionResult implements Serializable {
        /**
         * 当前探测阶段，1：当前链路，2：媒体
         */
        public int currentState;
        /**
         * 平均延时
         */
        public int averageDelay;
        /**
         * 网络质量等级
         */
        public NET_DETECT_E_QOS result;
    }

    /**
     * Holds at most one result per stage; a later result for the same stage replaces the earlier
     * one.
     */
    public static class NetworkDetectionResultSet {
        /**
         * 当前链路探测结果
         */
        private NetworkDetectionResult internetDetectionResult;
        /**
         * 媒体探测结果
         */
        private NetworkDetectionResult serverDetectionResult;

        public NetworkDetectionResult getInternetDetectionResult() {
            return internetDetectionResult;
        }

        public void setInternetDetectionResult(NetworkDetectionResult internetDetectionResult) {
            this.internetDetectionResult = internetDetectionResult;
        }

        public NetworkDetectionResult getServerDetectionResult() {
            return serverDetectionResult;
        }

        public void setServerDetectionResult(NetworkDetectionResult serverDetectionResult) {
            this.serverDetectionResult = serverDetectionResult;
        }
    }
}
