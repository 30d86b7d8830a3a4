/*
 * Sends a scanned SN code to a device reached through its Wi-Fi hotspot, reads it back and
 * restarts the device. onCreate validates the SN passed in the intent, then the inner
 * SnCodeProfession handler polls Wi-Fi scans every 2 seconds into the list; tapping a hotspot
 * joins it and opens a dialog whose button sends a write packet. The handler chains a read-back 5
 * seconds later, compares the returned SN, sends a restart on a match and finishes on the restart
 * reply, with 5-second timeouts on the read and restart steps. Lifecycle and click methods hand
 * their logic to UiHook's AspectJ around advice through the closure classes, and onDestroy stops
 * the connection and all pending messages.
 */
package com.branoro.other.sncode.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.util.ToastUtils;
import com.branoro.ConnectApplication;
import com.branoro.activity.McBaseActivity;
import com.branoro.commonui.CommonApplication;
import com.branoro.other.sncode.adapter.WifiapAdapter;
import com.branoro.other.sncode.bean.SnRecordInfo;
import com.branoro.other.sncode.socket.ConnectManger;
import com.branoro.other.sncode.socket.OnConnectionLinstener;
import com.branoro.other.sncode.socket.OnPacketLinstener;
import com.branoro.other.sncode.socket.PacketFactory;
import com.branoro.other.sncode.socket.WifiUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Fields assigned in onCreateBody and init (scanSnValue, wifiManager, adapter, connectManger) are
 * read by the inner SnCodeProfession handler, so they must be set before startCheckWifi posts the
 * first message.
 */
@NBSInstrumented
public class StampWifiapActivity extends McBaseActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Both views are bound by ButterKnife.bind in onCreateBody and are null before that call.
     */
    @BindView(com.branoro.connect.R.id.wifi_hot)
    ListView wifiHot;
    @BindView(com.branoro.connect.R.id.device_sn)
    TextView deviceSN;
    /**
     * Assigned only in init's valid-SN branch; the scan loop and the list's item-click listener
     * that read it are also set up only in that branch.
     */
    private WifiManager wifiManager;
    private WifiapAdapter adapter;
    /**
     * Created on the main looper and started in onCreateBody; closed when the dialog is dismissed
     * or cancelled, and quit in onDestroyBody.
     */
    private ConnectManger connectManger;
    /**
     * Handler and listener hub for the whole flow; created in onCreateBody before init registers
     * it with the list and the connection manager.
     */
    private SnCodeProfession snCodeProfession;
    /**
     * Raw SN from the EXTRA_SALE_SN intent extra; null when the extra is missing, and packets are
     * only built for lengths 22 or 32.
     */
    String scanSnValue;
    public static final String EXTRA_SALE_SN = "sn_code";
    /**
     * Dialog id passed to showDialog; onCreateDialog builds the dialog for it once and
     * onPrepareDialog refills it on every showing.
     */
    private final int SnCondDialog = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wraps the real work so UiHook's page-open advice surrounds it; onCreateBody runs when
        // that advice proceeds through the closure.
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint point = Factory.makeJP(jpOnCreate, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] objects = {this, savedInstanceState, point};
            hook.aroundJoinPageOpenPoint(new StampWifiapActivity$OnCreateClosure(objects).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // onCreate logic, run by UiHook's page-open advice
    static final void onCreateBody(StampWifiapActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // super$onCreate reaches the base class because this static body has no super of its own.
        activity.super$onCreate(savedInstanceState);
        // Order matters: the layout must be set before ButterKnife.bind, and connectManger,
        // snCodeProfession and PacketFactory must be ready before checkAndInit validates the SN
        // and registers listeners.
        activity.setContentView(com.branoro.connect.R.layout.activity_write_sn_code);
        ButterKnife.bind(activity);
        activity.connectManger = new ConnectManger(Looper.getMainLooper());
        activity.connectManger.start();
        // activity.new binds the handler to this activity; built here on the main thread, its
        // no-argument Handler constructor attaches it to the main looper, so handleMessage runs on
        // the UI thread.
        activity.snCodeProfession = activity.new SnCodeProfession();
        PacketFactory.init(true);
        activity.scanSnValue = activity.getIntent().getStringExtra(EXTRA_SALE_SN);
        activity.checkAndInit();
    }

    /**
     * Always passes false, so the multi-SN branch in init is not reached from here.
     */
    void checkAndInit(){
        init(false);
    }

    /**
     * Three outcomes: the multi-SN flag closes the screen with a toast; an SN that passes
     * PacketFactory.checkSnValue is shown, Wi-Fi is turned on if needed and the list, listeners
     * and scan loop are wired; anything else toasts a scan failure and finishes.
     */
    void init(boolean isMultiSn){
        if(isMultiSn){ //SN扫描是否有识别到多个
            ToastUtils.showShort(CommonApplication.getApp(),
                    getString(com.branoro.connect.R.string.sn_wifi_tip_more));
            finish();
        }
        else if(PacketFactory.checkSnValue(scanSnValue)) { //是否扫描的SN为对应格式的SN
            deviceSN.setText(scanSnValue);
            wifiManager = (WifiManager) getApplicationContext().getSystemService("wifi");
            // Wi-Fi is switched on only when the device is neither connected nor enabled; an
            // enabled but unconnected radio is left as it is.
            if (!WifiUtil.isWifiConnect(this) && !wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true); // 使设备自动打开WIFI
            }

            // Adapter and listeners are attached before startCheckWifi so the first scan result
            // and the first connection event have a target.
            adapter = new WifiapAdapter((StampWifiapActivity.this));
            wifiHot.setAdapter(adapter);
            wifiHot.setOnItemClickListener(snCodeProfession);
            connectManger.setOnConnectionLinstener(snCodeProfession);
            connectManger.setOnPacketLinstener(snCodeProfession);
            // Starts the 2-second scan loop; it re-posts itself until the screen is destroyed.
            snCodeProfession.startCheckWifi();
        }
        else{
            ToastUtils.showShort(CommonApplication.getApp(),
                    getString(com.branoro.connect.R.string.sn_wifi_tip_scan_fail));
            finish();
        }
    }

    /**
     * Formats today's date as year-month-day in the default time zone, with no time of day; used
     * only for the SN record.
     */
    private String getCurrentTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();
        return simpleDateFormat.format(currentDate);
    }

    /**
     * Acts as both timer and state machine: recordOption tracks which packet was last sent (Write,
     * Read or Restart), and delayed messages drive the 5-second read-back and the reply timeouts
     * for each step.
     */
    @NBSInstrumented
    class SnCodeProfession extends Handler implements OnConnectionLinstener, OnPacketLinstener,
            View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnCancelListener,
            AdapterView.OnItemClickListener {

        private String ssid;
        private Button stateAndSendPacketBN;
        private TextView snCodeTV;
        private TextView ssidTV;

        private SnCodeProfession(){
        }
        //连接标识
        private final int MESSAGE_CHECK_WIFI = 1; //轮询热点
        private final int MESSAGE_CHECK_SNCODE = 2; //检测SN码是否匹配
        private final int MESSAGE_READ_RETURN_TIME_OUT = 3;  //读回包超时
        private final int MESSAGE_RESTART_RETURN_TIME_OUT = 4;  //重启回包超时

        //不同场景读写标识
        private final int Write = 1; //写入
        private final int Read = 2; //读取
        private final int Restart = 3; //重启
        //延时时间
        private final long WIFI_DELLAY_TIME = 2000;  //wifi扫描 间隔
        private final long SN_DELLAY_TIME = 5000; //读sn码 超时时间
        //记录超时基准时间
        private long readStartTime = 0;
        /**
         * Pairs with readStartTime above: both are wall-clock stamps taken in onSend and compared
         * in handleMessage's timeout cases.
         */
        private long restartStartTime = 0;
        /**
         * Counts read retries; reset to 0 whenever a write is reported sent and capped at 2, which
         * allows at most three read attempts.
         */
        private int recordReadCount = 0;
        /**
         * Starts as Write so the dialog button can send; onClickBody acts only while it is Write.
         */
        private int recordOption = Write; //记录是读还是写


        /**
         * Posts the first scan tick at once; each tick then schedules the next.
         */
        public void startCheckWifi(){
            sendEmptyMessage(MESSAGE_CHECK_WIFI);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CHECK_WIFI:
                    getWifiList();
                    // Re-posts itself every 2000 ms; only removeCallbacksAndMessages in
                    // onDestroyBody stops the loop, and dismissing the dialog does not.
                    sendEmptyMessageDelayed(MESSAGE_CHECK_WIFI, WIFI_DELLAY_TIME);
                    break;
                case MESSAGE_CHECK_SNCODE:
                    // Fires 5000 ms after a write is reported sent and asks the device to read the
                    // SN back.
                    checkAndSendSocketPacket(Read);
                    break;
                case MESSAGE_READ_RETURN_TIME_OUT:
                    // Acts only if more than 5000 ms of wall-clock time passed since
                    // readStartTime; a read reply in onRecevie removes this message first. Trace:
                    // recordReadCount goes 0 to 1 and resends, 1 to 2 and resends, then at 2 the
                    // write-failure toast shows and the screen finishes, three reads in all.
                    if(System.currentTimeMillis() - readStartTime > SN_DELLAY_TIME){
                        if(recordReadCount < 2){
                            recordReadCount++;
                            checkAndSendSocketPacket(Read);
                        }else {
                            ToastUtils.showShort(StampWifiapActivity.this,
                                    getString(com.branoro.connect.R.string.sn_tip_write_failure));
                            finish();
                        }
                    }
                    break;
                case MESSAGE_RESTART_RETURN_TIME_OUT:
                    // The restart step has no retry: one timeout toasts a restart failure and
                    // closes the screen.
                    if(System.currentTimeMillis() - restartStartTime > SN_DELLAY_TIME){
                        ToastUtils.showShort(StampWifiapActivity.this,
                                getString(com.branoro.connect.R.string.sn_tip_restart_failure));
                        finish();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }


        /**
         * Builds the dialog and keeps its views in fields that prepareSnCodeDialog, onConnected
         * and onRecevie use; the button's clicks come back to this handler's onClick.
         */
        public Dialog createSnCodeDialog(Context context){
            Dialog dialog = new Dialog(context, com.branoro.news.R.style.McAlertDialogStyle);
            LayoutInflater inflater = (LayoutInflater)getSystemService(context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(com.branoro.connect.R.layout.view_sn_code_dialog, null);
            ssidTV = view.findViewById(com.branoro.connect.R.id.ssid);
            snCodeTV = view.findViewById(com.branoro.connect.R.id.sn);
            stateAndSendPacketBN = view.findViewById(com.branoro.connect.R.id.state_and_send_packet);
            stateAndSendPacketBN.setOnClickListener(this);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
            lp.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Dismiss and cancel both route to this handler, which closes the connection; touching
            // outside does not cancel.
            dialog.setOnDismissListener(this);
            dialog.setOnCancelListener(this);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        public void setSsid(String ssid){
            this.ssid = ssid;
        }

        /**
         * Called on every showing: resets the labels and disables the button with a waiting text
         * until onConnected enables it.
         */
        public void prepareSnCodeDialog(){
            ssidTV.setText(ssid);
            snCodeTV.setText(scanSnValue);
            stateAndSendPacketBN.setEnabled(false);
            stateAndSendPacketBN.setText(getString(com.branoro.connect.R.string.sn_tip_connect_waiting));
            sendOpenSocketMessage();
        }

        public void sendOpenSocketMessage(){

        }

        @Override
        public void onConnected() {
            if(stateAndSendPacketBN != null) {
                recordOption = Write;
                stateAndSendPacketBN.setEnabled(true);
                stateAndSendPacketBN.setText(getString(com.branoro.connect.R.string.sn_tip_connect));
            }
        }

        @Override
        public void onSend(PacketFactory.Packet packet) {
            if(recordOption == Read){
                readStartTime = System.currentTimeMillis();
                sendEmptyMessageDelayed(MESSAGE_READ_RETURN_TIME_OUT, SN_DELLAY_TIME);
            }else if(recordOption == Write){
                recordReadCount = 0;
                sendEmptyMessageDelayed(MESSAGE_CHECK_SNCODE, SN_DELLAY_TIME);
            }else if(recordOption == Restart){
                restartStartTime = System.currentTimeMillis();
                sendEmptyMessageDelayed(MESSAGE_RESTART_RETURN_TIME_OUT, SN_DELLAY_TIME);
            }
        }


        @Override
        public void onRecevie(PacketFactory.Packet packet) {
            if(recordOption == Read){
                removeMessages(MESSAGE_READ_RETURN_TIME_OUT);
                // 22-character SNs must match exactly; for 32-character SNs only the first 28
                // characters are compared, so a device SN that begins with characters 0 to 27 of
                // the scanned value passes.
                if(scanSnValue.length() == 22 ){
                    if(scanSnValue.equals(packet.getSnCode())){
                        checkAndSendSocketPacket(Restart);
                    }else{
                        // On a mismatch only the button text changes; recordOption stays Read, so
                        // clicks do nothing until onConnected resets it to Write.
                        stateAndSendPacketBN.setText(getString(com.branoro.connect.R.string.sn_wifi_tip_reconnect));
                    }
                }else if(scanSnValue.length() == 32 ){
                    // A null SN or one shorter than 28 characters from the device counts as a mismatch.
                    if(packet.getSnCode() != null && packet.getSnCode().startsWith(scanSnValue.substring(0, 28))){
                        checkAndSendSocketPacket(Restart);
                    }else{
                        stateAndSendPacketBN.setText(getString(com.branoro.connect.R.string.sn_wifi_tip_reconnect));
                    }
                }
            }else if(recordOption == Restart){
                removeMessages(MESSAGE_RESTART_RETURN_TIME_OUT);
                // A restart reply ends the flow with a success toast and closes the screen; any
                // other reply shows a failure toast and leaves the dialog open.
                if(PacketFactory.isMessageTypeRestart(packet)){
                    SnRecordInfo info = new SnRecordInfo();
                    info.setSn(scanSnValue);
                    info.setUid(ConnectApplication.getInstance().getUid());
                    info.setTime(getCurrentTime());
                    ToastUtils.showShort(StampWifiapActivity.this,
                            getString(com.branoro.connect.R.string.sn_wifi_tip));
                    finish();
                }else{
                    ToastUtils.showShort(StampWifiapActivity.this,
                            getString(com.branoro.connect.R.string.sn_wifi_restart_fail));
                }
            }
        }

        /**
         * Sends for SNs of length 22 or 32: Restart builds the restart packet, Write and Read a
         * transmit packet whose flag is true only for Write. A null SN only shows the
         * argument-error toast and leaves recordOption unchanged.
         */
        private void checkAndSendSocketPacket(int option){
            if(scanSnValue != null){
                if(scanSnValue.length() == 22 || scanSnValue.length() == 32){
                    PacketFactory.Packet packet;
                    if(option == Restart){
                        packet = PacketFactory.createPacketForRestart(scanSnValue);
                    }else{
                        packet = PacketFactory.createPacketForTransmit(scanSnValue,
                                option == Write?true:false);
                    }
                    connectManger.send(packet);
                }else {
                    ToastUtils.showShort(StampWifiapActivity.this,
                            getString(com.branoro.connect.R.string.sn_tip_args_error));
                }
                // onSend and onRecevie branch on this value to choose the next step.
                recordOption = option;
            }else{
                ToastUtils.showShort(StampWifiapActivity.this,
                        getString(com.branoro.connect.R.string.sn_tip_args_error));
            }
        }


        @Instrumented
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reports the click to the analytics agents, then lets UiHook's click advice wrap
            // onItemClickBody; position and id are boxed because the closure stores Object slots.
            try {
                VdsAgent.onItemClick(this, parent, view, position, id);
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                JoinPoint point = Factory.makeJP(jpOnItemClick, this, this,
                        new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
                UiHook hook = UiHook.aspectOf();
                Object[] objects = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), point};
                StampWifiapActivity$SnCodeProfession$OnItemClickClosure closure = new
                        StampWifiapActivity$SnCodeProfession$OnItemClickClosure(objects);
                hook.aroundJoinClickPoint(closure.linkClosureAndJoinPoint(69648));
                NBSActionInstrumentation.onItemClickExit();
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        // onItemClick logic, run by UiHook's click advice
        final void onItemClickBody
                (SnCodeProfession target, AdapterView parent, View view, int position, long id, JoinPoint point){
            // outerActivity gives this handler access to the enclosing activity's fields.
            StampWifiapActivity activity = target.outerActivity();
            if(activity.wifiManager.isWifiEnabled()) {
                ScanResult scanwifi = activity.adapter.getItem(position);
                // 连接指定热点
                boolean result = WifiUtil.connectWifi(activity.wifiManager, scanwifi.SSID, "12345678", WifiUtil.WifiCipherType.WIFICIPHER_WPA2);
                if (result) {
                    // The SSID must be stored before showDialog, because onPrepareDialog reads it
                    // during that call.
                    activity.snCodeProfession.setSsid(scanwifi.SSID);
                    activity.showDialog(activity.SnCondDialog);
                }else{
                    ToastUtils.showShort(activity,
                            activity.getString(com.branoro.connect.R.string.sn_tip_connect_failure));
                }
            } else{
                ToastUtils.showShort(activity,
                        activity.getString(com.branoro.connect.R.string.sn_tip_enable_wifi));
            }
        }

        @Instrumented
        @Override
        public void onClick(View v) {
            // Same wrapping as onItemClick: analytics hooks around UiHook's click advice, which
            // runs onClickBody through the closure.
            try {
                VdsAgent.onClick(this, v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                JoinPoint point = Factory.makeJP(jpOnClick, this, this, v);
                UiHook hook = UiHook.aspectOf();
                Object[] objects = {this, v, point};
                StampWifiapActivity$SnCodeProfession$OnClickClosure closure = new StampWifiapActivity$SnCodeProfession$OnClickClosure(objects);

                hook.aroundJoinClickPoint(closure.linkClosureAndJoinPoint(69648));
                NBSActionInstrumentation.onClickEventExit();
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        // onClick logic, run by UiHook's click advice
        final void onClickBody(SnCodeProfession target, View v, JoinPoint point) {
            // Only the dialog's send button is handled, and only while recordOption is Write;
            // disabling the button first keeps repeated taps from sending again before onConnected
            // re-enables it.
            if (v.getId() == com.branoro.connect.R.id.state_and_send_packet) {
                if(target.recordOption == target.Write) {
                    target.stateAndSendPacketBN.setEnabled(false);
                    target.stateAndSendPacketBN.setText(target.outerActivity().getString(com.branoro.connect.R.string.sn_tip_wait));
                    target.checkAndSendSocketPacket(target.Write);
                }
            }
        }

        /**
         * Static parts for the two click join points, filled for each handler instance by the
         * initializer below.
         */
        private JoinPoint.StaticPart jpOnClick = null;
        private JoinPoint.StaticPart jpOnItemClick = null;
        {
            // This block must stay below the two null field initializers: Java runs field
            // initializers and instance initializer blocks in textual order, so moving it above
            // would let the nulls overwrite the built values.
            ajc$preClinit();
        }

        /**
         * Describes onItemClick and onClick as method-execution join points, so the join points
         * made in those methods carry their signatures.
         */
        private final void ajc$preClinit(){
            Factory factory = new Factory("StampWifiapActivity.java", SnCodeProfession.class);
            jpOnItemClick = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.branoro.other.sncode.activity.StampWifiapActivity$SnCodeProfession", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 373);
            jpOnClick = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.other.sncode.activity.StampWifiapActivity$SnCodeProfession", "android.view.View", "v", "", "void"), 388);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Closes only the connection; the handler keeps running, so the scan loop continues
            // and another hotspot can be picked.
            connectManger.close();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            connectManger.close();
        }

        /**
         * The cast to T is unchecked, so the original throwable propagates unwrapped; the
         * RuntimeException return type only lets callers write throw rethrow$(...).
         */
        private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private StampWifiapActivity outerActivity() {
            return StampWifiapActivity.this;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case SnCondDialog:
                return snCodeProfession.createSnCodeDialog(this);
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case SnCondDialog:
                snCodeProfession.prepareSnCodeDialog();
                break;
            default:
                super.onPrepareDialog(id, dialog);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Wraps the teardown so UiHook's page-close advice surrounds it; onDestroyBody runs
            // when the advice proceeds.
            JoinPoint point = Factory.makeJP(jpOnDestroy, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] objects = {this, point};
            hook.aroundJoinPageClosePoint(new StampWifiapActivity$OnDestroyClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // onDestroy logic, run by UiHook's page-close advice
    static final void onDestroyBody(StampWifiapActivity activity, JoinPoint point) {
        // The connection manager is quit and every pending handler message removed before the base
        // onDestroy, so the 2-second scan loop and any pending timeout cannot call finish or touch
        // views afterwards.
        activity.connectManger.quit();
        activity.snCodeProfession.removeCallbacksAndMessages(null);
        activity.super$onDestroy();
    }

    /**
     * Runs startScan on an io thread, then reads getScanResults on the main thread and feeds the
     * adapter. Scanning is asynchronous, so the list shows the results the system last completed,
     * and a scan started now shows up on a later tick at the earliest. If Wi-Fi is off, the scan
     * is skipped but the previous results are still read.
     */
    void getWifiList(){
        Observable.just("").subscribeOn(Schedulers.io()).map(new Function<String, Object>() {

            @Override
            public Object apply(String s) throws Exception {
                if(wifiManager.isWifiEnabled()) {
                    wifiManager.startScan();
                }
                // RxJava 2 does not allow a null from map, so a placeholder object is emitted.
                return new Object();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                refreshAdapter(wifiManager.getScanResults());

            }
        });
    }

    void refreshAdapter(List<ScanResult> list){
        // The adapter's data is replaced by the new list, then the list view is redrawn.
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getActionBarTitle() {
        return com.branoro.connect.R.string.sn_wifi_title;
    }

    /**
     * This and the lifecycle overrides below only report to the NBS agent around the base calls;
     * they hold no screen logic.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Static twin of the handler's rethrow$, used by the onCreate and onDestroy wrappers.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Bridges for the static bodies, which cannot call super on the activity they receive.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private static JoinPoint.StaticPart jpOnCreate = null;
    private static JoinPoint.StaticPart jpOnDestroy = null;

    static {
        // Must follow the two null initializers above, because static initializers run in textual
        // order and would otherwise reset the built values.
        ajc$preClinit();
    }

    /**
     * Describes onCreate and onDestroy as method-execution join points, so Factory.makeJP in those
     * methods can attach their signatures.
     */
    private static final void ajc$preClinit() {
        Factory factory = new Factory("StampWifiapActivity.java", StampWifiapActivity.class);
        jpOnCreate = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.branoro.other.sncode.activity.StampWifiapActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 76);
        jpOnDestroy = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.branoro.other.sncode.activity.StampWifiapActivity", "", "", "", "void"), 147);
    }
}
