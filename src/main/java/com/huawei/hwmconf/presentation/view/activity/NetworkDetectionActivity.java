/*
 * Runs a network check screen that moves through three states: start, detecting and complete.
 * initView binds the views and loads the animation frames. initData restores the state and the
 * last results from intent extras, shows the matching view and passes detection server addresses
 * to CommonUtil. onClick moves between states, and startDetecting asks NetworkDetectionApiImpl for
 * results; its callback fills the result fields and shows the complete view. curStatus and the two
 * result fields are shared by every view builder, and destroy writes them back into the intent so
 * that initData can pick them up again.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.login.api.impl.NetworkDetectionApiImpl;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmconf.presentation.util.FrameAnimationUtils;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.network.NetworkType;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import commonutil.CommonUtil;
import commonutil.NET_DETECT_E_QOS;

import io.reactivex.Observable;

import java.util.List;

import loginlogic.LoginLogic;

/**
 * Opened through the router path in the annotation. The extras "entrance" (an Entrance ordinal
 * given as a string) and "confId" are read in initParamsFromIntent.
 */
@CloudlinkRouter("cloudlink://hwmeeting/networkdetection")
public class NetworkDetectionActivity extends ConfBaseActivity {

    /**
     * Drives what the control button does in onClick and which of the three view builders runs.
     * Stored as a Serializable intent extra so it survives in destroy.
     */
    private enum NetworkDetectionStatus {
        START,
        DETECTING,
        COMPLETE
    }

    /**
     * Only the ordinal is kept, as the int field entrance, and passed to startDetecting. Only
     * UnLogin's ordinal (0) is compared directly, to hide the feedback link.
     */
    public enum Entrance {
        UnLogin,
        PreMeeting,
        InMeeting,
        InCalling
    }

    public static final String TAG = NetworkDetectionActivity.class.getSimpleName();
    /**
     * Holds an Entrance ordinal. If parsing fails it keeps the default 0, which equals
     * UnLogin.ordinal(), so the feedback link stays hidden.
     */
    private int entrance;
    private String confId;

    private NetworkDetectionStatus curStatus;
    /**
     * Null until a successful detection delivers it. startDetecting resets it, so after a failed
     * run it stays null and the address row shows as abnormal.
     */
    private NetworkDetectionApiImpl.NetworkDetectionResult internetDetectionResult;
    private NetworkDetectionApiImpl.NetworkDetectionResult serverDetectionResult;
    /**
     * Filled asynchronously by the loadRaw callback in initView. Until then it is null and
     * detectingStatusInitData skips the animation.
     */
    private List<FrameAnimationUtils.MyFrame> frameList;

    // view
    private TextView detectionCtrlBtn;
    private View detectingContainer;
    private ImageView networkAnim;
    private TextView detectionText;
    private TextView detectingText;
    private View detectionCompleteContainer;
    private ImageView detectionComplete;
    private TextView statusText;
    private View internetConnectionContainer;
    private TextView internetConnectionDetail;
    private TextView internetConnectionStatus;
    private View internetConnAddrContainer;
    private TextView internetConnAddrDetail;
    private TextView internetConnAddrStatus;
    private View serverConnContainer;
    private TextView serverConnDetail;
    private TextView serverConnStatus;
    private View timeConsumingContainer;
    private TextView timeConsumingDetail;
    private TextView timeConsumingStatus;
    private TextView feedbackProblemContainer;

    @Override
    public void setPresenter() {
    }

    @Override
    public void initParamsFromIntent(Bundle savedInstanceState) {
        // Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric
        // string. That case is caught and only logged, leaving entrance at its previous value.
        try {
            entrance = Integer.parseInt(savedInstanceState.getString("entrance"));
        } catch (NumberFormatException e) {
            HCLog.e(TAG, "Entrance: " + e.toString());
        }
        confId = savedInstanceState.getString("confId");
    }

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_check_network;
    }

    @Override
    public void initView() {
        detectingContainer = findViewById(R.id.network_detecting_container);
        networkAnim = findViewById(R.id.network_anim);
        detectionText = findViewById(R.id.network_detection_text);
        detectingText = findViewById(R.id.network_detecting_text);
        detectionCompleteContainer = findViewById(R.id.network_detection_complete_container);
        detectionComplete = findViewById(R.id.network_detection_complete);
        statusText = findViewById(R.id.network_status_text);
        internetConnectionContainer = findViewById(R.id.network_internet_connection_container);
        internetConnectionDetail = findViewById(R.id.network_internet_connection_detail);
        internetConnectionStatus = findViewById(R.id.network_internet_connection_status);
        internetConnAddrContainer = findViewById(R.id.network_internet_connection_address_container);
        internetConnAddrDetail = findViewById(R.id.network_internet_connection_address_detail);
        internetConnAddrStatus = findViewById(R.id.network_internet_connection_address_status);
        serverConnContainer = findViewById(R.id.network_server_connection_container);
        serverConnDetail = findViewById(R.id.network_server_connection_detail);
        serverConnStatus = findViewById(R.id.network_server_connection_status);
        timeConsumingContainer = findViewById(R.id.network_time_consuming_container);
        timeConsumingDetail = findViewById(R.id.network_time_consuming_detail);
        timeConsumingStatus = findViewById(R.id.network_time_consuming_status);
        feedbackProblemContainer = findViewById(R.id.network_feedback_problem_container);

        detectionCtrlBtn = findViewById(R.id.conf_btn_one);
        // The same button starts detection from START or COMPLETE and returns to START from
        // DETECTING; the branch is chosen by curStatus in onClick.
        detectionCtrlBtn.setOnClickListener(this);

        feedbackProblemContainer.setOnClickListener(this);

        // Frames arrive through a callback rather than a return value, so detecting may begin
        // before they are available.
        FrameAnimationUtils.loadRaw(R.drawable.conf_network_detection_frame_anim, this, frameList ->
            this.frameList = frameList);
    }

    @Override
    public void initNavigation() {
        String title = getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_check);
        initNavigationBar(title, "");
    }

    @Override
    public void initData() {
        // With no "curStatus" extra, the screen opens in START. A DETECTING value restored from
        // the intent restarts detection immediately, because the switch below calls
        // startDetecting.
        curStatus = (NetworkDetectionStatus) (getIntent().getSerializableExtra("curStatus") != null ?
                getIntent().getSerializableExtra("curStatus") : NetworkDetectionStatus.START);

        if (getIntent().getSerializableExtra("internetDetectionResult") != null) {
            internetDetectionResult = (NetworkDetectionApiImpl.NetworkDetectionResult) getIntent().getSerializableExtra(
                    "internetDetectionResult");
        }

        if (getIntent().getSerializableExtra("serverDetectionResult") != null) {
            serverDetectionResult = (NetworkDetectionApiImpl.NetworkDetectionResult) getIntent().getSerializableExtra(
                    "serverDetectionResult");
        }

        // The result fields are restored before this switch, so completeStatusInitData can redraw
        // the previous results without running detection again.
        switch (curStatus) {
            case START:
                startStatusInitData();
                break;
            case COMPLETE:
                completeStatusInitData();
                break;
            case DETECTING:
                detectingStatusInitData();
                startDetecting();
                break;
            default:
                break;
        }

        // Gives the detection library the device's current IP before any servers are configured
        // below.
        CommonUtil.getInst().SetLocalIP(NetworkUtils.getIpAddress(this), "");

        // 无论用户是否登录，都需要获取更新后的地址
        if (LoginStatusCache.isLogin()) {
            // zip waits until both the internet server and the middle server have emitted, then
            // passes the pair to the combiner. If either fails, only the error handler runs and
            // SetNetDetectSrvs is not called.
            Observable.zip(HWMBizSdk.getUsgConfigApi().getInternetServer(),
                    HWMBizSdk.getUsgConfigApi().getMiddleServer(), (internetServerUrl, middleServerUrl) -> {
                        String serverUrl = LoginLogic.getInst().getMsUrl();
                        String sipServerUrl = LoginLogic.getInst().getSvnUrl();
                        HCLog.i(TAG, "MsUrl: " + serverUrl + " SvnUrl: " + sipServerUrl);
                        HCLog.i(TAG,
                                "internet url: " + internetServerUrl + " middle url: " + middleServerUrl);
                        // Only the host part before the first colon is passed for the MS and SVN
                        // URLs; for example "host:443" becomes "host". A URL with no colon is
                        // passed unchanged.
                        CommonUtil.getInst().SetNetDetectSrvs(internetServerUrl, middleServerUrl,
                                serverUrl.split(":")[0], sipServerUrl.split(":")[0]);
                        // Saves the SIP host through the same DAO whose getSBCAddress the
                        // logged-out branch reads.
                        ConfSysDaoImpl.getInstance(Utils.getApp())
                                .saveSBCAddress(sipServerUrl.split(":")[0])
                                .subscribe(result -> HCLog.i(TAG, "save sbc address result: " + result),
                                        throwable -> HCLog.e(TAG, throwable.toString()));
                        return true;
                    }).subscribe(aBoolean -> HCLog.i(TAG, "set network address succeed"),
                    throwable -> HCLog.e(TAG, "set network address fail"));
        } else {
            // Without a login, only the stored SBC address is set and the other three server slots
            // get empty strings. An empty stored address leaves the servers untouched.
            ConfSysDaoImpl.getInstance(Utils.getApp()).getSBCAddress().subscribe(sbcAddress -> {
                HCLog.i(TAG, "user unlogin, getSBCAddress: " + sbcAddress);
                if (!TextUtils.isEmpty(sbcAddress)) {
                    CommonUtil.getInst().SetNetDetectSrvs("", "", "", sbcAddress);
                }
            }, throwable -> HCLog.e(TAG, throwable.toString()));
        }

        // The link is shown only when entrance is not UnLogin and TupConfig enables feedback;
        // otherwise the whole view is hidden.
        if (entrance != Entrance.UnLogin.ordinal() && TupConfig.isNeedFeedback()) {
            feedbackProblemContainer.setVisibility(View.VISIBLE);
            String unableToResolve = getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_unable_to_resolve);
            String feedback = getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_feedback_problem);
            // Both strings are joined and coloured by offsets. If unableToResolve has 10
            // characters and feedback has 4, characters 0–10 are gray and 10–14 are blue.
            SpannableStringBuilder builder = new SpannableStringBuilder(unableToResolve + feedback);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_gray_999999)),
                    0, unableToResolve.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_blue)),
                    unableToResolve.length(), unableToResolve.length() + feedback.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            feedbackProblemContainer.setText(builder);
        } else {
            feedbackProblemContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.conf_btn_one) {
            // Tapping in START or COMPLETE starts a fresh run, which clears earlier results.
            // Tapping in DETECTING only redraws the start view.
            switch (curStatus) {
                case START:
                case COMPLETE:
                    HCLog.i(TAG, "start detecting");
                    curStatus = NetworkDetectionStatus.DETECTING;
                    detectingStatusInitData();
                    startDetecting();
                    break;
                case DETECTING:
                    HCLog.i(TAG, "cancel detecting");
                    curStatus = NetworkDetectionStatus.START;
                    startStatusInitData();
                    break;
                default:
                    break;
            }
        } else if (id == R.id.network_feedback_problem_container) {
            // Tapping the feedback text opens the feedback page through the router instead of
            // starting detection.
            Router.openUrl("cloudlink://hwmeeting/login?action=feedback");
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Stops any running detection and the frame animation before the state is saved.
        NetworkDetectionApiImpl.getInstance(Utils.getApp()).cancelDetecting();
        FrameAnimationUtils.stop();
        // Writes the state back under the same keys initData reads. A run interrupted here is
        // saved as DETECTING and starts again on the next initData.
        getIntent().putExtra("curStatus", curStatus);
        getIntent().putExtra("internetDetectionResult", internetDetectionResult);
        getIntent().putExtra("serverDetectionResult", serverDetectionResult);
    }

    private void startDetecting() {
        // Clearing first means onFailed, which sets no results, leaves both fields null. The
        // complete view then shows the address and server rows as abnormal and the delay as "--".
        internetDetectionResult = null;
        serverDetectionResult = null;
        NetworkDetectionApiImpl.getInstance(Utils.getApp()).startDetecting(entrance, confId,
                new HwmCallback<NetworkDetectionApiImpl.NetworkDetectionResultSet>() {
                    @Override
                    public void onSuccess(NetworkDetectionApiImpl.NetworkDetectionResultSet resultSet) {
                        // Both outcomes end in COMPLETE and re-enable the button, so a failed run
                        // can be retried with "detect again".
                        curStatus = NetworkDetectionStatus.COMPLETE;
                        internetDetectionResult = resultSet.getInternetDetectionResult();
                        serverDetectionResult = resultSet.getServerDetectionResult();
                        completeStatusInitData();
                    }

                    @Override
                    public void onFailed(int error, String errorDesc) {
                        curStatus = NetworkDetectionStatus.COMPLETE;
                        completeStatusInitData();
                    }
                });
    }

    @Override
    protected void onBackClicked() {
        finish();
    }

    private void startStatusInitData() {
        detectingContainer.setVisibility(View.VISIBLE);
        detectionCompleteContainer.setVisibility(View.GONE);
        detectionText.setText(getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_check));
        detectingText.setVisibility(View.VISIBLE);
        detectingText.setText(com.huawei.cloudlink.permission.R.string.hwmconf_click_detect);
        networkAnim.setImageResource(R.drawable.conf_network_detection_start);
        FrameAnimationUtils.stop();
        detectionCtrlBtn.setEnabled(true);
        detectionCtrlBtn.setText(getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_start_detecting));
    }

    private void detectingStatusInitData() {
        detectingContainer.setVisibility(View.VISIBLE);
        detectionCompleteContainer.setVisibility(View.GONE);
        detectionText.setText(getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_detecting));
        detectingText.setVisibility(View.VISIBLE);
        detectingText.setText(com.huawei.cloudlink.permission.R.string.hwmconf_checking_network_environment);
        // Animates only when loadRaw has delivered a non-empty frame list; otherwise the network
        // image keeps its current drawable.
        if (frameList != null && !frameList.isEmpty() && networkAnim != null) {
            FrameAnimationUtils.animateRawManually(frameList, networkAnim);
        }
        // Disabled while detecting; it is enabled again only by startStatusInitData or
        // completeStatusInitData.
        detectionCtrlBtn.setEnabled(false);
        detectionCtrlBtn.setText(getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_check));
    }

    private void completeStatusInitData() {
        // The first row reflects the device's current connection type, not a detection result. It
        // is normal whenever the type is anything other than NETWORK_NO.
        NetworkType result = NetworkUtils.getNetworkType(this);
        showDetectionResult(internetConnectionDetail, internetConnectionStatus,
                result != NetworkType.NETWORK_NO);
        showDetectionResult(internetConnAddrDetail, internetConnAddrStatus,
                internetDetectionResult != null && isResultNormal(internetDetectionResult.result));
        if (serverDetectionResult != null) {
            showDetectionResult(serverConnDetail, serverConnStatus, isResultNormal(serverDetectionResult.result));
            int color = getResources().getColor(isResultNormal(serverDetectionResult.result)
                            ? R.color.audio_time_color : R.color.conf_color_normal_seven);
            // An averageDelay of exactly 1000 is shown as "--"; any other value is shown in ms,
            // for example 45 becomes "45 ms". The colour follows the server result, not the delay.
            timeConsumingStatus.setText(serverDetectionResult.averageDelay == 1000 ? "--"
                    : serverDetectionResult.averageDelay + " ms");
            timeConsumingStatus.setTextColor(color);
        } else {
            // With no server result, the server row is marked abnormal and the delay shows "--" in
            // the abnormal colour.
            showDetectionResult(serverConnDetail, serverConnStatus, false);
            timeConsumingStatus.setText("--");
            timeConsumingStatus.setTextColor(getResources().getColor(R.color.conf_color_normal_seven));
        }
        detectingContainer.setVisibility(View.GONE);
        FrameAnimationUtils.stop();
        detectionCompleteContainer.setVisibility(View.VISIBLE);
        // Requires all three checks to pass. Any null result or a NETWORK_NO connection shows the
        // failure image and the abnormal text.
        if (isNetworkAllGood()) {
            detectionComplete.setImageResource(R.drawable.conf_network_detection_succeed);
            statusText.setText(getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_status_normal));
        } else {
            detectionComplete.setImageResource(R.drawable.conf_network_detection_fail);
            statusText.setText(com.huawei.cloudlink.permission.R.string.hwmconf_network_status_abnormal);
        }
        detectionCtrlBtn.setEnabled(true);
        detectionCtrlBtn.setText(getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_detect_again));
    }

    private void showDetectionResult(View containerView, TextView statusView, boolean isNormal) {
        // A normal check hides its detail container and an abnormal one shows it. The status text
        // and its colour switch between the normal and abnormal pair.
        containerView.setVisibility(isNormal ? View.GONE : View.VISIBLE);
        statusView.setText(isNormal ? com.huawei.cloudlink.permission.R.string.hwmconf_network_normal
                : com.huawei.cloudlink.permission.R.string.hwmconf_net_abnormal);
        statusView.setTextColor(getResources()
                        .getColor(isNormal ? R.color.audio_time_color : R.color.conf_color_normal_seven));
    }

    private boolean isNetworkAllGood() {
        // Queries the network type again instead of reusing the value from completeStatusInitData,
        // so the connection can change between the two calls.
        return NetworkUtils.getNetworkType(this) != NetworkType.NETWORK_NO
                && internetDetectionResult != null && isResultNormal(internetDetectionResult.result)
                && serverDetectionResult != null && isResultNormal(serverDetectionResult.result);
    }

    private boolean isResultNormal(NET_DETECT_E_QOS result) {
        // GOOD, NORMAL and BAD all count as passing here. Any other QOS value, or null, counts as
        // abnormal.
        return result == NET_DETECT_E_QOS.NET_DETECT_E_QOS_GOOD
                || result == NET_DETECT_E_QOS.NET_DETECT_E_QOS_NORMAL
                || result == NET_DETECT_E_QOS.NET_DETECT_E_QOS_BAD;
    }
}
