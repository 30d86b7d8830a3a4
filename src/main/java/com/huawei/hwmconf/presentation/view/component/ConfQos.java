/*
 * Builds and fills an overlay panel of network quality figures for a conference: audio, video and
 * shared-data streams, each with send and receive rows of bandwidth, loss, delay and jitter, plus
 * resolution and frame rate for video and data. Every constructor inflates one layout, caches its
 * text views and hides the stream sections and video rows until data arrives. Callers push
 * statistics through updateQosView and updateDataCodecInfo, which defer the work with post onto
 * the view's message queue. updateQosView then picks one of two filling routines by the server
 * type the SDK reports, and each routine shows and fills only as many numbered rows as there are
 * matching streams, up to a fixed count per kind. A close button reports to a Listener, while
 * onOrientationChanged and resetPosition adjust the panel's size and scroll position.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.ConfAudioStreamInfoModel;
import com.huawei.hwmconf.presentation.model.ConfDataStreamInfoModel;
import com.huawei.hwmconf.presentation.model.ConfVideoStreamInfoModel;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * A RelativeLayout that hosts the inflated panel and acts as its own click listener; it keeps no
 * statistics of its own, only references to the views it writes into, so every refresh rewrites
 * the texts from the models passed in.
 */
@NBSInstrumented
public class ConfQos extends RelativeLayout implements View.OnClickListener {

    /**
     * Log tag for the HCLog messages written when the audio list is empty, its first entry is
     * null, or the video list is empty.
     */
    private static final String TAG = ConfQos.class.getSimpleName();

    /**
     * Close button row. init casts the found view to LinearLayout, so close_signal_btn in the
     * layout must be a LinearLayout or construction throws a ClassCastException.
     */
    LinearLayout mCloseBtn;

    /**
     * Root of the inflated conf_qos_layout tree; init adds it to this view before any lookup.
     */
    View mContextView;

    /**
     * Receiver of close clicks; while it is null, a click on the close button does nothing beyond
     * the instrumentation calls in onClick.
     */
    Listener mListener;

    private Context mContext;

    /**
     * Horizontal and vertical scroll containers that resetPosition returns to the origin;
     * resetPosition tolerates either lookup having found nothing.
     */
    private HorizontalScrollView mHScrollView;

    private ScrollView mVScrollView;

    /**
     * Panel view whose width and height onOrientationChanged overwrites.
     */
    private View mQosView;

    // 音频
    private View confAudioQosLayout;
    /**
     * Audio section: the container confAudioQosLayout, one send row and three receive rows. The
     * legacy routine fills only the first receive row; the RTC routine fills up to three.
     */
    private TextView audioQosTitle;
    private View audioQosTitleLayout;

    /**
     * Audio send row: bitrate, loss fraction, delay and jitter texts.
     */
    private View audioQosSendLayout;
    private TextView audioQosSendBandwidth;
    private TextView audioQosSendLost;
    private TextView audioQosSendDelay;
    private TextView audioQosSendJitter;

    /**
     * First audio receive row, used by both routines.
     */
    private View audioQosRecvLayout;
    private TextView audioQosRecvBandwidth;
    private TextView audioQosRecvLost;
    private TextView audioQosRecvDelay;
    private TextView audioQosRecvJitter;

    /**
     * Second audio receive row, shown only by the RTC routine when a second receive stream exists.
     */
    private View audioQosRecvLayout2;
    private TextView audioQosRecvBandwidth2;
    private TextView audioQosRecvLost2;
    private TextView audioQosRecvDelay2;
    private TextView audioQosRecvJitter2;

    /**
     * Third audio receive row; a fourth or later receive stream has no row and is not shown.
     */
    private View audioQosRecvLayout3;
    private TextView audioQosRecvBandwidth3;
    private TextView audioQosRecvLost3;
    private TextView audioQosRecvDelay3;
    private TextView audioQosRecvJitter3;

    // 视频
    private View confVideoQosLayout;
    /**
     * Video section: four send rows and three receive rows. Each receive row also has a tip text
     * that names the stream's source, followed by the hwmconf_qos_recv string.
     */
    private TextView videoQosTitle;
    private View videoQosTitleLayout;

    /**
     * First video send row; it is also the row used in the legacy single-stream case.
     */
    private View videoQosSendLayoutOne;
    private TextView videoQosSendBandwidthOne;
    private TextView videoQosSendResolutionOne;
    private TextView videoQosSendFrameRateOne;
    private TextView videoQosSendLostOne;
    private TextView videoQosSendDelayOne;
    private TextView videoQosSendJitterOne;

    private View videoQosSendLayoutTwo;
    private TextView videoQosSendBandwidthTwo;
    private TextView videoQosSendResolutionTwo;
    private TextView videoQosSendFrameRateTwo;
    private TextView videoQosSendLostTwo;
    private TextView videoQosSendDelayTwo;
    private TextView videoQosSendJitterTwo;

    private View videoQosSendLayoutThree;
    private TextView videoQosSendBandwidthThree;
    private TextView videoQosSendResolutionThree;
    private TextView videoQosSendFrameRateThree;
    private TextView videoQosSendLostThree;
    private TextView videoQosSendDelayThree;
    private TextView videoQosSendJitterThree;

    private View videoQosSendLayoutFour;
    private TextView videoQosSendBandwidthFour;
    private TextView videoQosSendResolutionFour;
    private TextView videoQosSendFrameRateFour;
    private TextView videoQosSendLostFour;
    private TextView videoQosSendDelayFour;
    private TextView videoQosSendJitterFour;

    /**
     * First video receive row; in the legacy single-stream case its tip is the receive string
     * alone, without a source name.
     */
    private View videoQosRecvLayoutOne;
    private TextView videoQosRecvTipOne;
    private TextView videoQosRecvBandwidthOne;
    private TextView videoQosRecvResolutionOne;
    private TextView videoQosRecvFramerateOne;
    private TextView videoQosRecvLostOne;
    private TextView videoQosRecvDelayOne;
    private TextView videoQosRecvJitterOne;

    private View videoQosRecvLayoutTwo;
    private TextView videoQosRecvTipTwo;
    private TextView videoQosRecvBandwidthTwo;
    private TextView videoQosRecvResolutionTwo;
    private TextView videoQosRecvFrameRateTwo;
    private TextView videoQosRecvLostTwo;
    private TextView videoQosRecvDelayTwo;
    private TextView videoQosRecvJitterTwo;

    private View videoQosRecvLayoutThree;
    private TextView videoQosRecvTipThree;
    private TextView videoQosRecvBandwidthThree;
    private TextView videoQosRecvResolutionThree;
    private TextView videoQosRecvFrameRateThree;
    private TextView videoQosRecvLostThree;
    private TextView videoQosRecvDelayThree;
    private TextView videoQosRecvJitterThree;

    // 数据
    private View confDataQosLayout;
    /**
     * Data section, written only by initDataConfCodecInfo and never by the audio and video
     * routines except to hide it.
     */
    private TextView dataQosTitle;
    private View dataQosTitleLayout;

    /**
     * Data send row; initDataConfCodecInfo fills every field with "--".
     */
    private View dataQosSendLayout;
    private TextView dataQosSendProtocol;
    private TextView dataQosSendBandwidth;
    private TextView dataQosSendFrameRate;
    private TextView dataQosSendResolution;

    /**
     * Data receive row carrying codec version, byte rate, frame rate and resolution.
     */
    private View dataQosRecvLayout;
    private TextView dataQosRecvProtocol;
    private TextView dataQosRecvBandwidth;
    private TextView dataQosRecvFrameRate;
    private TextView dataQosRecvResolution;

    /**
     * Every constructor calls init, so the same child tree and cached views exist whether the
     * panel is created in code or inflated from XML.
     */
    public ConfQos(Context context) {
        super(context);
        init(context);
    }

    public ConfQos(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfQos(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfQos(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Replaces any earlier listener; passing null turns close clicks into no-ops.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * VdsAgent.onClick and the NBS enter and exit calls are hooks of the analytics libraries; the
     * exit call sits after the handling so the enter/exit pair brackets the listener callback.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int viewId = v.getId();
        // Only the close button is wired to this listener by init, so other ids reach no branch
        // and fall through to the exit hook.
        if (viewId == R.id.close_signal_btn) {
            if (mListener != null) {
                mListener.onCloseQosLayout();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds the child tree once. The order matters: the layout must be added before any
     * findViewById, because lookups search this view's current children.
     */
    private void init(Context context) {
        mContext = context;
        // Inflating with this as parent but attachToRoot false lets the root's layout attributes
        // be resolved for a RelativeLayout parent, and the explicit addView on the next line
        // attaches it.
        mContextView = LayoutInflater.from(context).inflate(R.layout.conf_qos_layout, this, false);
        this.addView(mContextView);
        // Runs after addView; before it, this lookup would return null and the cast and
        // setOnClickListener would fail.
        mCloseBtn = (LinearLayout) findViewById(R.id.close_signal_btn);
        mCloseBtn.setOnClickListener(this);
        mHScrollView = findViewById(R.id.conf_qos_h_scrollview);
        mVScrollView = findViewById(R.id.conf_qos_v_scrollview);
        mQosView = findViewById(R.id.toolbar_conf_signal);

        // Row lookups also depend on the tree being attached, so initViews must stay after
        // addView.
        initViews();
    }

    /**
     * Caches every row and text view of the three sections, then hides the sections and all video
     * rows so nothing shows until the first update. Any lookup that finds no view leaves its field
     * null; setViewVisibility skips null views, but a later setText on a null field would throw.
     */
    private void initViews() {
        // 音频
        confAudioQosLayout = findViewById(R.id.conf_audio_qos);
        audioQosTitle = findViewById(R.id.audio_signal_title);
        audioQosTitleLayout = findViewById(R.id.audio_signal_title_layout);

        // send
        audioQosSendLayout = findViewById(R.id.audio_local_send_signal_layout);
        audioQosSendBandwidth = findViewById(R.id.audio_local_send_bandwidth);
        audioQosSendLost = findViewById(R.id.audio_local_send_lost);
        audioQosSendDelay = findViewById(R.id.audio_local_send_delay);
        audioQosSendJitter = findViewById(R.id.audio_local_send_jitter);
        // recv
        audioQosRecvLayout = findViewById(R.id.audio_local_recv_signal_layout);
        audioQosRecvBandwidth = findViewById(R.id.audio_local_recv_bandwidth);
        audioQosRecvLost = findViewById(R.id.audio_local_recv_lost);
        audioQosRecvDelay = findViewById(R.id.audio_local_recv_delay);
        audioQosRecvJitter = findViewById(R.id.audio_local_recv_jitter);

        audioQosRecvLayout2 = findViewById(R.id.audio_local_recv_signal_layout_2);
        audioQosRecvBandwidth2 = findViewById(R.id.audio_local_recv_bandwidth_2);
        audioQosRecvLost2 = findViewById(R.id.audio_local_recv_lost_2);
        audioQosRecvDelay2 = findViewById(R.id.audio_local_recv_delay_2);
        audioQosRecvJitter2 = findViewById(R.id.audio_local_recv_jitter_2);

        audioQosRecvLayout3 = findViewById(R.id.audio_local_recv_signal_layout_3);
        audioQosRecvBandwidth3 = findViewById(R.id.audio_local_recv_bandwidth_3);
        audioQosRecvLost3 = findViewById(R.id.audio_local_recv_lost_3);
        audioQosRecvDelay3 = findViewById(R.id.audio_local_recv_delay_3);
        audioQosRecvJitter3 = findViewById(R.id.audio_local_recv_jitter_3);


        // 视频
        confVideoQosLayout = findViewById(R.id.conf_video_qos);
        videoQosTitle = findViewById(R.id.video_signal_title);
        videoQosTitleLayout = findViewById(R.id.video_signal_title_layout);
        // send
        videoQosSendLayoutOne = findViewById(R.id.video_local_send_signal_layout_one);
        videoQosSendBandwidthOne = findViewById(R.id.video_local_send_bandwidth_one);
        videoQosSendResolutionOne = findViewById(R.id.video_local_send_resolution_one);
        videoQosSendFrameRateOne = findViewById(R.id.video_local_send_fps_one);
        videoQosSendLostOne = findViewById(R.id.video_local_send_lost_one);
        videoQosSendDelayOne = findViewById(R.id.video_local_send_delay_one);
        videoQosSendJitterOne = findViewById(R.id.video_local_send_jitter_one);

        videoQosSendLayoutTwo = findViewById(R.id.video_local_send_signal_layout_two);
        videoQosSendBandwidthTwo = findViewById(R.id.video_local_send_bandwidth_two);
        videoQosSendResolutionTwo = findViewById(R.id.video_local_send_resolution_two);
        videoQosSendFrameRateTwo = findViewById(R.id.video_local_send_fps_two);
        videoQosSendLostTwo = findViewById(R.id.video_local_send_lost_two);
        videoQosSendDelayTwo = findViewById(R.id.video_local_send_delay_two);
        videoQosSendJitterTwo = findViewById(R.id.video_local_send_jitter_two);

        videoQosSendLayoutThree = findViewById(R.id.video_local_send_signal_layout_three);
        videoQosSendBandwidthThree = findViewById(R.id.video_local_send_bandwidth_three);
        videoQosSendResolutionThree = findViewById(R.id.video_local_send_resolution_three);
        videoQosSendFrameRateThree = findViewById(R.id.video_local_send_fps_three);
        videoQosSendLostThree = findViewById(R.id.video_local_send_lost_three);
        videoQosSendDelayThree = findViewById(R.id.video_local_send_delay_three);
        videoQosSendJitterThree = findViewById(R.id.video_local_send_jitter_three);

        videoQosSendLayoutFour = findViewById(R.id.video_local_send_signal_layout_four);
        videoQosSendBandwidthFour = findViewById(R.id.video_local_send_bandwidth_four);
        videoQosSendResolutionFour = findViewById(R.id.video_local_send_resolution_four);
        videoQosSendFrameRateFour = findViewById(R.id.video_local_send_fps_four);
        videoQosSendLostFour = findViewById(R.id.video_local_send_lost_four);
        videoQosSendDelayFour = findViewById(R.id.video_local_send_delay_four);
        videoQosSendJitterFour = findViewById(R.id.video_local_send_jitter_four);

        // recv
        videoQosRecvLayoutOne = findViewById(R.id.video_local_recv_signal_layout_one);
        videoQosRecvTipOne = findViewById(R.id.video_local_recv_tip_text_one);
        videoQosRecvBandwidthOne = findViewById(R.id.video_local_recv_bandwidth_one);
        videoQosRecvResolutionOne = findViewById(R.id.video_local_recv_resolution_one);
        videoQosRecvFramerateOne = findViewById(R.id.video_local_recv_fps_one);
        videoQosRecvLostOne = findViewById(R.id.video_local_recv_lost_one);
        videoQosRecvDelayOne = findViewById(R.id.video_local_recv_delay_one);
        videoQosRecvJitterOne = findViewById(R.id.video_local_recv_jitter_one);

        videoQosRecvLayoutTwo = findViewById(R.id.video_local_recv_signal_layout_two);
        videoQosRecvTipTwo = findViewById(R.id.video_local_recv_tip_text_two);
        videoQosRecvBandwidthTwo = findViewById(R.id.video_local_recv_bandwidth_two);
        videoQosRecvResolutionTwo = findViewById(R.id.video_local_recv_resolution_two);
        videoQosRecvFrameRateTwo = findViewById(R.id.video_local_recv_fps_two);
        videoQosRecvLostTwo = findViewById(R.id.video_local_recv_lost_two);
        videoQosRecvDelayTwo = findViewById(R.id.video_local_recv_delay_two);
        videoQosRecvJitterTwo = findViewById(R.id.video_local_recv_jitter_two);

        videoQosRecvLayoutThree = findViewById(R.id.video_local_recv_signal_layout_three);
        videoQosRecvTipThree = findViewById(R.id.video_local_recv_tip_text_three);
        videoQosRecvBandwidthThree = findViewById(R.id.video_local_recv_bandwidth_three);
        videoQosRecvResolutionThree = findViewById(R.id.video_local_recv_resolution_three);
        videoQosRecvFrameRateThree = findViewById(R.id.video_local_recv_fps_three);
        videoQosRecvLostThree = findViewById(R.id.video_local_recv_lost_three);
        videoQosRecvDelayThree = findViewById(R.id.video_local_recv_delay_three);
        videoQosRecvJitterThree = findViewById(R.id.video_local_recv_jitter_three);

        // 数据
        confDataQosLayout = findViewById(R.id.conf_data_qos);
        dataQosTitle = findViewById(R.id.data_signal_title);
        dataQosTitleLayout = findViewById(R.id.data_signal_title_layout);
        // send
        dataQosSendLayout = findViewById(R.id.data_local_send_signal_layout);
        dataQosSendProtocol = findViewById(R.id.data_local_send_protocol);
        dataQosSendBandwidth = findViewById(R.id.data_local_send_bandwidth);
        dataQosSendResolution = findViewById(R.id.data_local_send_resolution);
        dataQosSendFrameRate = findViewById(R.id.data_local_send_fps);
        // recv
        dataQosRecvLayout = findViewById(R.id.data_local_recv_signal_layout);
        dataQosRecvProtocol = findViewById(R.id.data_local_recv_protocol);
        dataQosRecvBandwidth = findViewById(R.id.data_local_recv_bandwidth);
        dataQosRecvResolution = findViewById(R.id.data_local_recv_resolution);
        dataQosRecvFrameRate = findViewById(R.id.data_local_recv_fps);

        // The audio, video and data containers start hidden; the routines reveal them only when
        // they fill at least one row.
        setViewVisibility(confAudioQosLayout, GONE);
        setViewVisibility(confVideoQosLayout, GONE);
        setViewVisibility(confDataQosLayout, GONE);

        // All four video send rows and all three video receive rows start hidden, so a partly
        // filled section never shows empty rows.
        setViewVisibility(videoQosSendLayoutOne,GONE);
        setViewVisibility(videoQosSendLayoutTwo,GONE);
        setViewVisibility(videoQosSendLayoutThree,GONE);
        setViewVisibility(videoQosSendLayoutFour,GONE);

        setViewVisibility(videoQosRecvLayoutOne,GONE);
        setViewVisibility(videoQosRecvLayoutTwo,GONE);
        setViewVisibility(videoQosRecvLayoutThree,GONE);
    }

    /**
     * 重置会议信令水平垂直滚动条的位置
     */
    public void resetPosition() {
        // Scrolls both containers back to the top-left corner so a reopened panel starts at its
        // first rows; each container is checked for null on its own.
        if (mVScrollView != null) {
            mVScrollView.scrollTo(0, 0);
        }
        if (mHScrollView != null) {
            mHScrollView.scrollTo(0, 0);
        }
    }

    /** 更新Qos数据 */
    public void updateQosView(List<ConfVideoStreamInfoModel> confVideoStreamInfoModels,
        List<ConfAudioStreamInfoModel> confAudioStreamInfoModels) {
        // The lambda runs later on the UI thread via the view's message queue, so callers on other
        // threads can call this; it reads the lists when it runs, not when post is called.
        confAudioQosLayout.post(()->{
            ConfApi confApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
            // Server type 1 selects initRTCData; a missing ConfApi, a missing server type or any
            // other type value falls back to initData.
            if (confApi == null || confApi.getConfServerType() == null ||
                    confApi.getConfServerType().getType() != 1) {
                initData(confVideoStreamInfoModels, confAudioStreamInfoModels);
            } else {
                initRTCData(confVideoStreamInfoModels, confAudioStreamInfoModels);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData(List<ConfVideoStreamInfoModel> confVideoStreamInfoModels,
                          List<ConfAudioStreamInfoModel> confAudioStreamInfoModels) {
        //audio send data
        if (confAudioStreamInfoModels == null || confAudioStreamInfoModels.size() < 1) {
            // Returning here changes no view, so a panel already showing figures keeps the
            // previous values when an update arrives with no usable audio.
            HCLog.d(TAG, "confAudioStreamInfoModels is null");
            return;
        }
        // The legacy routine reads only the first audio model; that one model supplies both the
        // send row and the first receive row, and further audio entries are ignored.
        ConfAudioStreamInfoModel confAudioStreamInfoModel = confAudioStreamInfoModels.get(0);
        if (confAudioStreamInfoModel == null) {
            HCLog.d(TAG, "confAudioStreamInfoModel is null");
            return;
        }
        // Visibility is reset before filling: audio send and first receive rows on, the extra
        // audio rows and the whole video and data sections off, so stale rows from an earlier RTC
        // update or data update disappear.
        setViewVisibility(confAudioQosLayout, VISIBLE);
        setViewVisibility(audioQosSendLayout, VISIBLE);
        setViewVisibility(audioQosRecvLayout, VISIBLE);
        setViewVisibility(audioQosRecvLayout2, GONE);
        setViewVisibility(audioQosRecvLayout3, GONE);
        setViewVisibility(confVideoQosLayout, GONE);
        setViewVisibility(confDataQosLayout, GONE);
        setViewVisibility(videoQosSendLayoutOne,GONE);
        setViewVisibility(videoQosSendLayoutTwo,GONE);
        setViewVisibility(videoQosSendLayoutThree,GONE);
        setViewVisibility(videoQosSendLayoutFour,GONE);
        setViewVisibility(videoQosRecvLayoutOne,GONE);
        setViewVisibility(videoQosRecvLayoutTwo,GONE);
        setViewVisibility(videoQosRecvLayoutThree,GONE);

        // Audio values are shown as returned, converted to text by concatenation with an empty
        // string and not rescaled.
        audioQosSendBandwidth.setText(confAudioStreamInfoModel.getUlSendBitRate() + "");
        audioQosSendLost.setText(confAudioStreamInfoModel.getfSendLossFraction() + "");
        audioQosSendDelay.setText(confAudioStreamInfoModel.getfSendDelay() + "");
        audioQosSendJitter.setText(confAudioStreamInfoModel.getfSendJitter() + "");

        audioQosRecvBandwidth.setText(confAudioStreamInfoModel.getUlRecvBitRate() + "");
        audioQosRecvLost.setText(confAudioStreamInfoModel.getfRecvLossFraction() + "");
        audioQosRecvDelay.setText(confAudioStreamInfoModel.getfRecvDelay() + "");
        audioQosRecvJitter.setText(confAudioStreamInfoModel.getfRecvJitter() + "");

        //video send/recv data
        if (confVideoStreamInfoModels == null || confVideoStreamInfoModels.size() == 0) {
            // With no video models the audio figures stay filled and the video section stays
            // hidden, because it was set GONE above.
            HCLog.d(TAG, "empty confVideoStreamInfoModles ");
            return;
        }

        // A single model carries both directions: it fills send row one and receive row one
        // together, and only when both encoder and decoder sizes are non-empty; otherwise the
        // video section stays hidden.
        if (confVideoStreamInfoModels.size() == 1) {
            ConfVideoStreamInfoModel confVideoStreamInfoModel = confVideoStreamInfoModels.get(0);
            if (confVideoStreamInfoModel == null) {
                return;
            }
            //视频发送
            if (!TextUtils.isEmpty(confVideoStreamInfoModel.getAcEncoderSize())
                    && !TextUtils.isEmpty(confVideoStreamInfoModel.getAcDecoderSize())) {
                setViewVisibility(videoQosSendLayoutOne,VISIBLE);
                // Video bitrate is divided by 1000 before display, so a raw 1536000 reads as 1536.
                // The RTC routine shows its bitrates without this division.
                videoQosSendBandwidthOne.setText(confVideoStreamInfoModel.getUlVideoSendBitRate() / 1000 + "");
                videoQosSendFrameRateOne.setText(confVideoStreamInfoModel.getUlSendFrameRate() + "");
                videoQosSendResolutionOne.setText(confVideoStreamInfoModel.getAcEncoderSize() + "");
                videoQosSendLostOne.setText(confVideoStreamInfoModel.getfVideoSendLossFraction() + "");
                videoQosSendDelayOne.setText(confVideoStreamInfoModel.getfVideoSendDelay() + "");
                videoQosSendJitterOne.setText(confVideoStreamInfoModel.getfVideoSendJitter() + "");
                //视频接收
                setViewVisibility(videoQosRecvLayoutOne,VISIBLE);
                videoQosRecvBandwidthOne.setText(confVideoStreamInfoModel.getUlVideoRecvBitRate() / 1000 + "");
                // In the single-stream case the tip is the receive string alone, with no chairman
                // or source name in front.
                videoQosRecvTipOne.setText(getContext().getString(R.string.hwmconf_qos_recv));
                videoQosRecvFramerateOne.setText(confVideoStreamInfoModel.getUlRecvFrameRate() + "");
                videoQosRecvResolutionOne.setText(confVideoStreamInfoModel.getAcDecoderSize() + "");
                videoQosRecvLostOne.setText(confVideoStreamInfoModel.getfVideoRecvLossFraction() + "");
                videoQosRecvDelayOne.setText(confVideoStreamInfoModel.getfVideoRecvDelay() + "");
                videoQosRecvJitterOne.setText(confVideoStreamInfoModel.getfVideoRecvJitter() + "");

                setViewVisibility(confVideoQosLayout,VISIBLE);
            }
            // Returning here skips the multi-stream loop below, which would otherwise classify
            // this same model again.
            return;
        }

        // Counters of filled rows per direction; each accepted model increments one, and its new
        // value chooses the numbered row to fill.
        int indexSend = 0;
        int indexRecv = 0;
        // Declared outside the loop and reassigned only when the watch map exists. SparseArray.get
        // returns null for an absent key, so an unknown SSRC gets a null entry; with no map it
        // stays null for every stream.
        HwmSvcWatchInd hwmSvcWatchInd = null;
        // Map of watch information keyed by decoder SSRC, used to title receive rows.
        SparseArray<HwmSvcWatchInd> watchSvcConfInfos = ConfUIConfig.getInstance().getWatchSvcConfInfos();
        // 遍历视频数据
        for (int i = 0; i < confVideoStreamInfoModels.size(); i++) {
            ConfVideoStreamInfoModel confVideoStreamInfoModel = confVideoStreamInfoModels.get(i);
            if (confVideoStreamInfoModel == null) {
                continue;
            }
            // 无解码SSRC的为发送数据
            if (confVideoStreamInfoModel.getUlDecSsrc() <= 0) {
                if (!TextUtils.isEmpty(confVideoStreamInfoModel.getAcEncoderSize())) {
                    // Send models fill rows in list order: for models [send, receive, send] the
                    // sends land in rows one and two. A fifth send model increments the counter
                    // but matches no branch, so it is not shown.
                    indexSend += 1;
                    if (indexSend == 1) {
                        setViewVisibility(videoQosSendLayoutOne,VISIBLE);
                        videoQosSendBandwidthOne.setText(confVideoStreamInfoModel.getUlVideoSendBitRate() / 1000 + "");
                        videoQosSendFrameRateOne.setText(confVideoStreamInfoModel.getUlSendFrameRate() + "");
                        videoQosSendResolutionOne.setText(confVideoStreamInfoModel.getAcEncoderSize() + "");
                        videoQosSendLostOne.setText(confVideoStreamInfoModel.getfVideoSendLossFraction() + "");
                        videoQosSendDelayOne.setText(confVideoStreamInfoModel.getfVideoSendDelay() + "");
                        videoQosSendJitterOne.setText(confVideoStreamInfoModel.getfVideoSendJitter() + "");
                    } else if (indexSend == 2) {
                        setViewVisibility(videoQosSendLayoutTwo,VISIBLE);
                        videoQosSendBandwidthTwo.setText(confVideoStreamInfoModel.getUlVideoSendBitRate() / 1000 + "");
                        videoQosSendFrameRateTwo.setText(confVideoStreamInfoModel.getUlSendFrameRate() + "");
                        videoQosSendResolutionTwo.setText(confVideoStreamInfoModel.getAcEncoderSize() + "");
                        videoQosSendLostTwo.setText(confVideoStreamInfoModel.getfVideoSendLossFraction() + "");
                        videoQosSendDelayTwo.setText(confVideoStreamInfoModel.getfVideoSendDelay() + "");
                        videoQosSendJitterTwo.setText(confVideoStreamInfoModel.getfVideoSendJitter() + "");
                    } else if (indexSend == 3) {
                        setViewVisibility(videoQosSendLayoutThree,VISIBLE);
                        videoQosSendBandwidthThree.setText(confVideoStreamInfoModel.getUlVideoSendBitRate() / 1000 + "");
                        videoQosSendFrameRateThree.setText(confVideoStreamInfoModel.getUlSendFrameRate() + "");
                        videoQosSendResolutionThree.setText(confVideoStreamInfoModel.getAcEncoderSize() + "");
                        videoQosSendLostThree.setText(confVideoStreamInfoModel.getfVideoSendLossFraction() + "");
                        videoQosSendDelayThree.setText(confVideoStreamInfoModel.getfVideoSendDelay() + "");
                        videoQosSendJitterThree.setText(confVideoStreamInfoModel.getfVideoSendJitter() + "");
                    } else if (indexSend == 4) {
                        setViewVisibility(videoQosSendLayoutFour,VISIBLE);
                        videoQosSendBandwidthFour.setText(confVideoStreamInfoModel.getUlVideoSendBitRate() / 1000 + "");
                        videoQosSendFrameRateFour.setText(confVideoStreamInfoModel.getUlSendFrameRate() + "");
                        videoQosSendResolutionFour.setText(confVideoStreamInfoModel.getAcEncoderSize() + "");
                        videoQosSendLostFour.setText(confVideoStreamInfoModel.getfVideoSendLossFraction() + "");
                        videoQosSendDelayFour.setText(confVideoStreamInfoModel.getfVideoSendDelay() + "");
                        videoQosSendJitterFour.setText(confVideoStreamInfoModel.getfVideoSendJitter() + "");
                    }
                }
            } else {
                if (!TextUtils.isEmpty(confVideoStreamInfoModel.getAcDecoderSize())) {
                    // Receive models fill up to three rows in list order; a fourth one is counted
                    // but not shown.
                    indexRecv += 1;
                    if (watchSvcConfInfos != null) {
                        hwmSvcWatchInd = watchSvcConfInfos.get(confVideoStreamInfoModel.getUlDecSsrc());
                    }
                    // The chairman lookup runs for every receive model, even when watch
                    // information will supply the title instead.
                    String chairman = getConfChairmanName();
                    if (indexRecv == 1) {
                        setViewVisibility(videoQosRecvLayoutOne,VISIBLE);
                        videoQosRecvBandwidthOne.setText(
                                confVideoStreamInfoModel.getUlVideoRecvBitRate() / 1000 + "");
                        if (hwmSvcWatchInd == null) {
                            // Without watch information the tip is the chairman name followed by
                            // the receive string; with no chairman found, the name part is empty
                            // and only the receive string shows.
                            videoQosRecvTipOne.setText(chairman + getContext().getString(R.string.hwmconf_qos_recv));
                        } else {
                            // With watch information the tip starts with its conference name, or
                            // with the SSRC digits when that name is empty: SSRC 4321 and an empty
                            // name give "4321" plus the receive string.
                            videoQosRecvTipOne.setText(
                                    (TextUtils.isEmpty(hwmSvcWatchInd.getConfName()) ? ""
                                            + confVideoStreamInfoModel.getUlDecSsrc() : "" + hwmSvcWatchInd.getConfName())
                                            + getContext().getString(R.string.hwmconf_qos_recv));
                        }
                        videoQosRecvFramerateOne.setText(confVideoStreamInfoModel.getUlRecvFrameRate() + "");
                        videoQosRecvResolutionOne.setText(confVideoStreamInfoModel.getAcDecoderSize() + "");
                        videoQosRecvLostOne.setText(confVideoStreamInfoModel.getfVideoRecvLossFraction() + "");
                        videoQosRecvDelayOne.setText(confVideoStreamInfoModel.getfVideoRecvDelay() + "");
                        videoQosRecvJitterOne.setText(confVideoStreamInfoModel.getfVideoRecvJitter() + "");
                    } else if (indexRecv == 2) {
                        setViewVisibility(videoQosRecvLayoutTwo,VISIBLE);
                        videoQosRecvBandwidthTwo.setText(confVideoStreamInfoModel.getUlVideoRecvBitRate() / 1000 + "");
                        if (hwmSvcWatchInd == null) {
                            videoQosRecvTipTwo.setText(chairman + getContext().getString(R.string.hwmconf_qos_recv));
                        } else {
                            videoQosRecvTipTwo.setText(
                                    (TextUtils.isEmpty(hwmSvcWatchInd.getConfName()) ? ""
                                            + confVideoStreamInfoModel.getUlDecSsrc() : "" + hwmSvcWatchInd.getConfName())
                                            + getContext().getString(R.string.hwmconf_qos_recv));
                        }
                        videoQosRecvFrameRateTwo.setText(confVideoStreamInfoModel.getUlRecvFrameRate() + "");
                        videoQosRecvResolutionTwo.setText(confVideoStreamInfoModel.getAcDecoderSize() + "");
                        videoQosRecvLostTwo.setText(confVideoStreamInfoModel.getfVideoRecvLossFraction() + "");
                        videoQosRecvDelayTwo.setText(confVideoStreamInfoModel.getfVideoRecvDelay() + "");
                        videoQosRecvJitterTwo.setText(confVideoStreamInfoModel.getfVideoRecvJitter() + "");
                    } else if (indexRecv == 3) {
                        setViewVisibility(videoQosRecvLayoutThree,VISIBLE);
                        videoQosRecvBandwidthThree.setText(
                                confVideoStreamInfoModel.getUlVideoRecvBitRate() / 1000 + "");
                        if (hwmSvcWatchInd == null) {
                            videoQosRecvTipThree.setText(chairman + getContext().getString(R.string.hwmconf_qos_recv));
                        } else {
                            videoQosRecvTipThree.setText(
                                    (TextUtils.isEmpty(hwmSvcWatchInd.getConfName()) ? ""
                                            + confVideoStreamInfoModel.getUlDecSsrc() : "" + hwmSvcWatchInd.getConfName())
                                            + getContext().getString(R.string.hwmconf_qos_recv));
                        }
                        videoQosRecvFrameRateThree.setText(confVideoStreamInfoModel.getUlRecvFrameRate() + "");
                        videoQosRecvResolutionThree.setText(confVideoStreamInfoModel.getAcDecoderSize() + "");
                        videoQosRecvLostThree.setText(confVideoStreamInfoModel.getfVideoRecvLossFraction() + "");
                        videoQosRecvDelayThree.setText(confVideoStreamInfoModel.getfVideoRecvDelay() + "");
                        videoQosRecvJitterThree.setText(confVideoStreamInfoModel.getfVideoRecvJitter() + "");
                    }

                }
            }
        }
        // The video section appears only if at least one row was filled; if every model was null
        // or had an empty size, it stays hidden from the reset above.
        if (indexSend > 0 || indexRecv > 0) {
            setViewVisibility(confVideoQosLayout,VISIBLE);
        }

    }

    /**
     * RTC routine: unlike the legacy one, it walks every audio and video model and sorts them by
     * their own isReceive flag rather than by SSRC. It needs the same non-empty audio list with a
     * non-null first entry, or it returns without touching any view.
     */
    private void initRTCData(List<ConfVideoStreamInfoModel> confVideoStreamInfoModels,
                          List<ConfAudioStreamInfoModel> confAudioStreamInfoModels) {
        if (confAudioStreamInfoModels == null || confAudioStreamInfoModels.size() < 1) {
            HCLog.d(TAG, "confAudioStreamInfoModels is null");
            return;
        }
        ConfAudioStreamInfoModel confAudioStreamInfoModel = confAudioStreamInfoModels.get(0);
        if (confAudioStreamInfoModel == null) {
            HCLog.d(TAG, "confAudioStreamInfoModel is null");
            return;
        }

        // 初始化全部隐藏
        setViewVisibility(confAudioQosLayout, GONE);
        // Audio rows, the data section and all video rows are hidden first, so rows filled by an
        // earlier update with more streams do not linger when fewer streams arrive.
        setViewVisibility(audioQosSendLayout, GONE);
        setViewVisibility(audioQosRecvLayout, GONE);
        setViewVisibility(audioQosRecvLayout2, GONE);
        setViewVisibility(audioQosRecvLayout3, GONE);
        setViewVisibility(confDataQosLayout, GONE);
        setViewVisibility(videoQosSendLayoutOne,GONE);
        setViewVisibility(videoQosSendLayoutTwo,GONE);
        setViewVisibility(videoQosSendLayoutThree,GONE);
        setViewVisibility(videoQosSendLayoutFour,GONE);
        setViewVisibility(videoQosRecvLayoutOne,GONE);
        setViewVisibility(videoQosRecvLayoutTwo,GONE);
        setViewVisibility(videoQosRecvLayoutThree,GONE);

        //audio send/recv data
        int iVoiceSendSize = 0;
        int iVoiceRecvSize = 0;
        // Counts of audio models placed in send and receive rows; they decide below whether the
        // audio container is shown.
        if (confAudioStreamInfoModels != null && confAudioStreamInfoModels.size() > 0) {
            // 遍历音频数据
            for (int i = 0; i < confAudioStreamInfoModels.size(); i++) {
                ConfAudioStreamInfoModel confAudioStreamInfoModel1 = confAudioStreamInfoModels.get(i);
                if (confAudioStreamInfoModel1 == null) {
                    HCLog.d(TAG, "confAudioStreamInfoModel is null");
                    continue;
                }

                // Every send-side audio model writes into the one send row, so with several of
                // them the last in list order is what remains displayed.
                if (!confAudioStreamInfoModel1.isReceive()) {
                    iVoiceSendSize += 1;
                    setViewVisibility(audioQosSendLayout,VISIBLE);
                    audioQosSendBandwidth.setText(confAudioStreamInfoModel1.getUlSendBitRate() + "");
                    audioQosSendLost.setText(confAudioStreamInfoModel1.getfSendLossFraction() + "");
                    audioQosSendDelay.setText(confAudioStreamInfoModel1.getfSendDelay() + "");
                    audioQosSendJitter.setText(confAudioStreamInfoModel1.getfSendJitter() + "");
                } else {
                    // Receive-side audio models fill up to three rows in list order: for [send,
                    // receive, receive] the send row plus receive rows one and two appear; a
                    // fourth receive model is counted but not shown.
                    iVoiceRecvSize++;
                    if (iVoiceRecvSize == 1) {
                        setViewVisibility(audioQosRecvLayout,VISIBLE);
                        audioQosRecvBandwidth.setText(confAudioStreamInfoModel1.getUlRecvBitRate() + "");
                        audioQosRecvLost.setText(confAudioStreamInfoModel1.getfRecvLossFraction() + "");
                        audioQosRecvDelay.setText(confAudioStreamInfoModel1.getfRecvDelay() + "");
                        audioQosRecvJitter.setText(confAudioStreamInfoModel1.getfRecvJitter() + "");
                    } else if (iVoiceRecvSize == 2) {
                        setViewVisibility(audioQosRecvLayout2,VISIBLE);
                        audioQosRecvBandwidth2.setText(confAudioStreamInfoModel1.getUlRecvBitRate() + "");
                        audioQosRecvLost2.setText(confAudioStreamInfoModel1.getfRecvLossFraction() + "");
                        audioQosRecvDelay2.setText(confAudioStreamInfoModel1.getfRecvDelay() + "");
                        audioQosRecvJitter2.setText(confAudioStreamInfoModel1.getfRecvJitter() + "");
                    } else if (iVoiceRecvSize == 3) {
                        setViewVisibility(audioQosRecvLayout3,VISIBLE);
                        audioQosRecvBandwidth3.setText(confAudioStreamInfoModel1.getUlRecvBitRate() + "");
                        audioQosRecvLost3.setText(confAudioStreamInfoModel1.getfRecvLossFraction() + "");
                        audioQosRecvDelay3.setText(confAudioStreamInfoModel1.getfRecvDelay() + "");
                        audioQosRecvJitter3.setText(confAudioStreamInfoModel1.getfRecvJitter() + "");
                    }
                }
            }

            // 显示音频聚合布局
            if (iVoiceSendSize > 0 || iVoiceRecvSize > 0){
                // The audio container opens only if some row was filled, which can fail only when
                // every entry after the null check is null.
                setViewVisibility(confAudioQosLayout,VISIBLE);
            }
        }

        //video send/recv data
        if (confVideoStreamInfoModels == null || confVideoStreamInfoModels.size() == 0) {
            // An empty video list ends the routine with the audio section already settled and the
            // video rows hidden.
            HCLog.d(TAG, "empty confVideoStreamInfoModles ");
            return;
        }

        // Row counters as in the legacy routine; here no size check filters models, so every
        // non-null model takes a row up to the row count.
        int indexMySend = 0;
        int indexRecv = 0;
        // 遍历视频数据
        for (int i = 0; i < confVideoStreamInfoModels.size(); i++) {
            ConfVideoStreamInfoModel confVideoStreamInfoModel1 = confVideoStreamInfoModels.get(i);
            if (confVideoStreamInfoModel1 == null) {
                continue;
            }

            // Direction comes from isReceive, not from the decoder SSRC, so a model is shown on
            // the send side whenever that flag is false.
            if (!confVideoStreamInfoModel1.isReceive()) {
                indexMySend += 1;
                if (indexMySend == 1) {
                    setViewVisibility(videoQosSendLayoutOne, VISIBLE);
                    // RTC bitrates are shown as returned, without the division by 1000 that the
                    // legacy routine applies.
                    videoQosSendBandwidthOne.setText(confVideoStreamInfoModel1.getUlVideoSendBitRate() + "");
                    videoQosSendFrameRateOne.setText(confVideoStreamInfoModel1.getUlSendFrameRate() + "");
                    videoQosSendResolutionOne.setText(confVideoStreamInfoModel1.getAcEncoderSize() + "");
                    videoQosSendLostOne.setText(confVideoStreamInfoModel1.getfVideoSendLossFraction() + "");
                    videoQosSendDelayOne.setText(confVideoStreamInfoModel1.getfVideoSendDelay() + "");
                    videoQosSendJitterOne.setText(confVideoStreamInfoModel1.getfVideoSendJitter() + "");
                } else if (indexMySend == 2) {
                    setViewVisibility(videoQosSendLayoutTwo, VISIBLE);
                    videoQosSendBandwidthTwo.setText(confVideoStreamInfoModel1.getUlVideoSendBitRate() + "");
                    videoQosSendFrameRateTwo.setText(confVideoStreamInfoModel1.getUlSendFrameRate() + "");
                    videoQosSendResolutionTwo.setText(confVideoStreamInfoModel1.getAcEncoderSize() + "");
                    videoQosSendLostTwo.setText(confVideoStreamInfoModel1.getfVideoSendLossFraction() + "");
                    videoQosSendDelayTwo.setText(confVideoStreamInfoModel1.getfVideoSendDelay() + "");
                    videoQosSendJitterTwo.setText(confVideoStreamInfoModel1.getfVideoSendJitter() + "");
                } else if (indexMySend == 3) {
                    setViewVisibility(videoQosSendLayoutThree, VISIBLE);
                    videoQosSendBandwidthThree.setText(confVideoStreamInfoModel1.getUlVideoSendBitRate() + "");
                    videoQosSendFrameRateThree.setText(confVideoStreamInfoModel1.getUlSendFrameRate() + "");
                    videoQosSendResolutionThree.setText(confVideoStreamInfoModel1.getAcEncoderSize() + "");
                    videoQosSendLostThree.setText(confVideoStreamInfoModel1.getfVideoSendLossFraction() + "");
                    videoQosSendDelayThree.setText(confVideoStreamInfoModel1.getfVideoSendDelay() + "");
                    videoQosSendJitterThree.setText(confVideoStreamInfoModel1.getfVideoSendJitter() + "");
                } else if (indexMySend == 4) {
                    setViewVisibility(videoQosSendLayoutFour, VISIBLE);
                    videoQosSendBandwidthFour.setText(confVideoStreamInfoModel1.getUlVideoSendBitRate() + "");
                    videoQosSendFrameRateFour.setText(confVideoStreamInfoModel1.getUlSendFrameRate() + "");
                    videoQosSendResolutionFour.setText(confVideoStreamInfoModel1.getAcEncoderSize() + "");
                    videoQosSendLostFour.setText(confVideoStreamInfoModel1.getfVideoSendLossFraction() + "");
                    videoQosSendDelayFour.setText(confVideoStreamInfoModel1.getfVideoSendDelay() + "");
                    videoQosSendJitterFour.setText(confVideoStreamInfoModel1.getfVideoSendJitter() + "");
                }
            } else {
                indexRecv += 1;
                if (indexRecv == 1) {
                    setViewVisibility(videoQosRecvLayoutOne, VISIBLE);
                    videoQosRecvBandwidthOne.setText(confVideoStreamInfoModel1.getUlVideoRecvBitRate() + "");
                    // Receive tips use the model's own name followed by the receive string; no
                    // watch map or chairman lookup is consulted in this routine.
                    videoQosRecvTipOne.setText(confVideoStreamInfoModel1.getName() + getContext().getString(R.string.hwmconf_qos_recv));
                    videoQosRecvFramerateOne.setText(confVideoStreamInfoModel1.getUlRecvFrameRate() + "");
                    videoQosRecvResolutionOne.setText(confVideoStreamInfoModel1.getAcDecoderSize() + "");
                    videoQosRecvLostOne.setText(confVideoStreamInfoModel1.getfVideoRecvLossFraction() + "");
                    videoQosRecvDelayOne.setText(confVideoStreamInfoModel1.getfVideoRecvDelay() + "");
                    videoQosRecvJitterOne.setText(confVideoStreamInfoModel1.getfVideoRecvJitter() + "");
                } else if (indexRecv == 2) {
                    setViewVisibility(videoQosRecvLayoutTwo, VISIBLE);
                    videoQosRecvBandwidthTwo.setText(confVideoStreamInfoModel1.getUlVideoRecvBitRate() + "");
                    videoQosRecvTipTwo.setText(confVideoStreamInfoModel1.getName() + getContext().getString(R.string.hwmconf_qos_recv));
                    videoQosRecvFrameRateTwo.setText(
                            confVideoStreamInfoModel1.getUlRecvFrameRate() + "");
                    videoQosRecvResolutionTwo.setText(confVideoStreamInfoModel1.getAcDecoderSize() + "");
                    videoQosRecvLostTwo.setText(confVideoStreamInfoModel1.getfVideoRecvLossFraction() + "");
                    videoQosRecvDelayTwo.setText(confVideoStreamInfoModel1.getfVideoRecvDelay() + "");
                    videoQosRecvJitterTwo.setText(confVideoStreamInfoModel1.getfVideoRecvJitter() + "");
                } else if (indexRecv == 3) {
                    setViewVisibility(videoQosRecvLayoutThree, VISIBLE);
                    videoQosRecvBandwidthThree.setText(confVideoStreamInfoModel1.getUlVideoRecvBitRate() + "");
                    videoQosRecvTipThree.setText(confVideoStreamInfoModel1.getName() + getContext().getString(R.string.hwmconf_qos_recv));
                    videoQosRecvFrameRateThree.setText(confVideoStreamInfoModel1.getUlRecvFrameRate() + "");
                    videoQosRecvResolutionThree.setText(confVideoStreamInfoModel1.getAcDecoderSize() + "");
                    videoQosRecvLostThree.setText(confVideoStreamInfoModel1.getfVideoRecvLossFraction() + "");
                    videoQosRecvDelayThree.setText(confVideoStreamInfoModel1.getfVideoRecvDelay() + "");
                    videoQosRecvJitterThree.setText(confVideoStreamInfoModel1.getfVideoRecvJitter() + "");
                }
            }
        }

        // Shows the video section if any send or receive row was filled.
        if (indexMySend > 0 || indexRecv > 0) {
            setViewVisibility(confVideoQosLayout,VISIBLE);
        }
    }

    /**
     * Returns the name of the first participant in getAllParticipants order whose role equals 1,
     * or the empty string when the ConfApi is missing or no participant has that role.
     */
    private String getConfChairmanName() {
        String chairman = "";
        ConfApi confApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        if (confApi == null) {
            return chairman;
        }
        List<HwmParticipantInfo> allParticipants = confApi.getAllParticipants();
        for (HwmParticipantInfo participantInfo : allParticipants) {
            // The loop stops at the first match, so with several such participants the earlier one
            // in the list wins.
            if (1 == participantInfo.getRole()) {
                chairman = participantInfo.getName();
                break;
            }
        }
        return chairman;
    }

    /**
     * 初始化编解码信息
     *
     * @param dataStreamInfoModel 数据流信息
     */
    public void updateDataCodecInfo(final ConfDataStreamInfoModel dataStreamInfoModel) {
        // Deferred onto the UI thread like updateQosView; the model is read when the lambda runs.
        confAudioQosLayout.post(()->{
            initDataConfCodecInfo(dataStreamInfoModel);
        });
    }

    /**
     * Shows the data section with both rows. A null model returns early and leaves the section as
     * it was, hidden or showing older values.
     */
    private void initDataConfCodecInfo(final ConfDataStreamInfoModel dataStreamInfoModel) {
        if (dataStreamInfoModel == null) {
            return;
        }

        setViewVisibility(confDataQosLayout,VISIBLE);
        setViewVisibility(dataQosSendLayout, VISIBLE);
        // The send row always shows placeholders; only the receive direction carries figures from
        // the model.
        dataQosSendProtocol.setText("--");
        dataQosSendBandwidth.setText("--");
        dataQosSendFrameRate.setText("--");
        dataQosSendResolution.setText("--");


        setViewVisibility(dataQosRecvLayout, VISIBLE);
        dataQosRecvProtocol.setText(dataStreamInfoModel.getCodecVersion());
        // Byte rate is divided by 1000 before display, so 250000 reads as 250.
        dataQosRecvBandwidth.setText(dataStreamInfoModel.getByteRate() / 1000L + "");
        dataQosRecvFrameRate.setText(dataStreamInfoModel.getFrameRate());
        dataQosRecvResolution.setText(dataStreamInfoModel.getResolution());
    }

    /**
     * Every visibility change in this class goes through here: null views are skipped so missing
     * layout rows do not throw, and VdsAgent is told about each change.
     */
    private void setViewVisibility(View view, int visibility){
        if(view == null){
            return;
        }
        view.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(view,visibility);
    }

    /**
     * Resizes the panel for the new orientation from dimension resources: landscape uses
     * conf_dp_600 by conf_dp_327, portrait conf_dp_342 by conf_dp_348. Any other orientation value
     * leaves the size unchanged.
     */
    public void onOrientationChanged(int orientation){
        if(getResources() == null){
            return;
        }
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            final int qos_width = getResources().getDimensionPixelSize(R.dimen.conf_dp_600);
            final int qos_height = getResources().getDimensionPixelSize(R.dimen.conf_dp_327);
            if(mQosView != null) {
                // The existing LayoutParams object is edited and set back; setLayoutParams is what
                // makes the new size take effect in the next layout pass.
                ViewGroup.LayoutParams lp = mQosView.getLayoutParams();
                lp.width = qos_width;
                lp.height = qos_height;
                mQosView.setLayoutParams(lp);
            }
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT){
            // Portrait dimensions are read the same way as in landscape and applied only when the
            // panel view was found.
            final int qos_width = getResources().getDimensionPixelSize(R.dimen.conf_dp_342);
            final int qos_height = getResources().getDimensionPixelSize(R.dimen.conf_dp_348);

            if(mQosView != null) {
                ViewGroup.LayoutParams lp = mQosView.getLayoutParams();
                lp.width = qos_width;
                lp.height = qos_height;
                mQosView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Callback for the close button; the owner decides how the panel is hidden or removed.
     */
    public interface Listener {
        void onCloseQosLayout();
    }

}
