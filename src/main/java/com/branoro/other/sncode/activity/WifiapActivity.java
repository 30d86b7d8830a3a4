/*
 * Reads a scanned SN from the launching intent, checks it, then lists nearby Wi-Fi networks and
 * refreshes that list every five seconds. Tapping a network joins it and opens a dialog, and once
 * ConnectManger reports a connection, the dialog's button sends a write packet carrying the SN.
 * Five seconds later a read packet is sent, and the SN sent back is compared with the scanned one.
 * A match closes the activity with a success toast, and repeated read timeouts close it with a
 * failure toast. The inner SnCodeProfession is the main-thread Handler and every listener for this
 * flow.
 */
package com.branoro.other.sncode.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;
import com.branoro.other.sncode.adapter.WifiapAdapter;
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

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class WifiapActivity extends McBaseActivity {

    /**
     * Static join-point descriptions for onCreate and onDestroy, set by ajc$preClinit from the
     * static initializer so they are non-null before makeJP reads them.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("WifiapActivity.java", WifiapActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.branoro.other.sncode.activity.WifiapActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 71);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.branoro.other.sncode.activity.WifiapActivity", "", "", "",
                "void"), 129);
    }

    /**
     * Filled by ButterKnife.bind in onCreate, so both views are null until then.
     */
    @BindView(R.id.device_sn)
    TextView deviceSN;

    @BindView(R.id.wifi_hot)
    ListView wifiHot;

    /**
     * Created only in afterViews when the SN passes the check, so the item-click path assumes a
     * valid SN.
     */
    private WifiapAdapter adapter;
    private ConnectManger connectManger;

    /**
     * Created on the main thread in onCreate, so its no-argument Handler constructor binds it to
     * the main looper, and all its messages and callbacks run there.
     */
    private SnCodeProfession snCodeProfession;

    private WifiManager wifiManager;

    /**
     * The SN from the intent extra, possibly null. Its length (22 or 32) chooses the packet check
     * and the read-back comparison.
     */
    String scanSnValue;

    /**
     * Intent extra key the caller must use to pass the scanned SN.
     */
    public static final String EXTRA_SALE_SN = "sn_code";

    /**
     * Managed-dialog id shared by showDialog, onCreateDialog and onPrepareDialog.
     */
    private final int SnCondDialog =1;

    public NBSTraceUnit _nbs_trace;

    // Body of onCreate, run through the UI hook's around advice.
    static final void onCreate_aroundBody0(WifiapActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // The order matters here: the layout must be set and bound before afterViews touches the
        // views, and the connection manager and handler must exist before afterViews registers the
        // listeners.
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_write_sn_code);
        ButterKnife.bind(activity);
        activity.connectManger = new ConnectManger(Looper.getMainLooper());
        activity.connectManger.start();
        activity.snCodeProfession = activity.new SnCodeProfession();
        PacketFactory.init(false);
        Intent intent = activity.getIntent();
        activity.scanSnValue = intent.getStringExtra(EXTRA_SALE_SN);
        activity.afterViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            // The join point records this activity as both this and target, with the bundle as its
            // only argument.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            // The order must match the indices the closure unpacks: activity, bundle, join point.
            Object[] os = {this, savedInstanceState, point};
            // The hook decides when the closure runs the real body. Any Throwable it raises,
            // checked or not, is rethrown unchanged by sneakyThrow.
            hook.aroundJoinPageOpenPoint(new WifiapActivity$AjcClosure1(os).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Only when PacketFactory.checkSnValue accepts the SN does this show it, make sure Wi-Fi is
     * on, wire the list and connection callbacks and start the scan loop. Otherwise it shows a
     * toast and finishes.
     */
    void afterViews() {
        if (PacketFactory.checkSnValue(scanSnValue)) {
            deviceSN.setText(scanSnValue);
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Wi-Fi is switched on only when it is off and the device has no Wi-Fi connection.
            if (!WifiUtil.isWifiConnect(this) && !wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            adapter = new WifiapAdapter(this);
            wifiHot.setAdapter(adapter);
            // The listeners are registered before the first scan message so that no click or
            // connection event comes in without a handler.
            wifiHot.setOnItemClickListener(snCodeProfession);
            connectManger.setOnConnectionLinstener(snCodeProfession);
            connectManger.setOnPacketLinstener(snCodeProfession);
            snCodeProfession.startCheckWifi();
        }else{
            ToastUtils.showShort(this, getString(R.string.sn_wifi_tip_scan_fail));
            finish();
        }
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 1 is built here, by the handler, which also stores the dialog's views for later
        // use.
        if(id==SnCondDialog){
            return snCodeProfession.createSnCodeDialog(this);
        }else {
            return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Android calls this before every showDialog, so each time the dialog opens its text is
        // refreshed and the button is disabled again.
        if(id==SnCondDialog){
            snCodeProfession.prepareSnCodeDialog();
        }else {
            super.onPrepareDialog(id, dialog);
        }
    }

    // Body of onDestroy, run through the UI hook's around advice.
    static final void onDestroy_aroundBody2(WifiapActivity activity, JoinPoint point) {
        // Quitting the connection manager and clearing all handler messages stops the periodic
        // scan and any pending packet timeouts before the superclass tears down.
        activity.connectManger.quit();
        activity.snCodeProfession.removeCallbacksAndMessages(null);
        activity.superOnDestroy();
    }

    @Override
    protected void onDestroy() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] os = {this, point};
            hook.aroundJoinPageClosePoint(new WifiapActivity$AjcClosure3(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Calls startScan on an io thread, then reads getScanResults on the main thread to refresh the
     * list. startScan returns at once, so the list shown may still come from an earlier scan.
     */
    void getWifiList() {
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String s) throws Exception {
                        if (wifiManager.isWifiEnabled()) {
                            wifiManager.startScan();
                        }
                        return new Object();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        refreshAdapter(wifiManager.getScanResults());
                    }
                });

    }


    /**
     * Replaces the adapter data and redraws the list, so it must run on the main thread, as the
     * observeOn in getWifiList makes sure.
     */
    void refreshAdapter(List<ScanResult> list) {
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getActionBarTitle() {
        return R.string.wifiap_activity_title;
    }


    /**
     * Runs the SN write-then-verify protocol as a main-thread state machine. The recordOption
     * field says whether the last packet was a write or a read, and onSend uses it to choose the
     * follow-up message. Delayed messages drive the periodic scan, the read after a write and the
     * read retries.
     */
    @NBSInstrumented
    class SnCodeProfession extends Handler implements OnConnectionLinstener, OnPacketLinstener, View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnCancelListener, AdapterView.OnItemClickListener {

        private JoinPoint.StaticPart ajc$tjp_0 = null;
        private JoinPoint.StaticPart ajc$tjp_1 = null;

        {
            // Runs for every new handler, filling the join-point descriptions used by onItemClick
            // and onClick.
            ajc$preClinit();
        }

        private void ajc$preClinit() {
            Factory factory = new Factory("WifiapActivity.java", SnCodeProfession.class);
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onItemClick",
                    "com.branoro.other.sncode.activity.WifiapActivity$SnCodeProfession",
                    "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"),
                    322);
            ajc$tjp_1 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                    "com.branoro.other.sncode.activity.WifiapActivity$SnCodeProfession", "android.view.View", "v", "",
                    "void"), 338);
        }

        /**
         * Message codes: the periodic scan, the read sent after a write, and the check for a read
         * that got no answer.
         */
        private final int MESSAGE_CHECK_WIFI = 1;
        private final int MESSAGE_CHECK_SNCODE = 2;
        private final int MESSAGE_READ_RETURN_TIME_OUT = 3;
        /**
         * Five seconds, used both as the scan period and as the delay for both kinds of packet
         * follow-up.
         */
        private final long WIFI_DELLAY_TIME = 5000;

        private final long SN_DELLAY_TIME = 5000;

        /**
         * When the last read packet went out. The timeout check measures elapsed time against it.
         */
        private long readStartTime = 0;

        /**
         * How many read retries have been used since the last write. Reaching 2 means failure.
         */
        private int recordReadCount = 0;
        private final int Write = 1;
        private final int Read = 2;

        private String ssid;

        /**
         * Starts as Write so that the first button press sends a write. onConnected resets it to
         * Write, and checkAndSendSocketPacket changes it.
         */
        private int recordOption = Write;

        /**
         * These stay null until createSnCodeDialog runs, which is why onConnected checks the
         * button.
         */
        private TextView ssidTV;
        private TextView snCodeTV;
        private Button stateAndSendPacketBN;


        public void startCheckWifi() {
            // Starts a scan loop that reposts itself, and only onDestroy's
            // removeCallbacksAndMessages stops it.
            sendEmptyMessage(MESSAGE_CHECK_WIFI);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CHECK_WIFI:
                    getWifiList();
                    // Reposting after each scan keeps the list refreshed every 5000 ms.
                    sendEmptyMessageDelayed(MESSAGE_CHECK_WIFI, WIFI_DELLAY_TIME);
                    return;

                case MESSAGE_CHECK_SNCODE:
                    checkAndSendSocketPacket(Read);
                    return;

                case MESSAGE_READ_RETURN_TIME_OUT:
                    // The timeout counts only when more than 5000 ms have passed since the latest
                    // read, so a timeout left over from an earlier read does not fire again too
                    // soon.
                    if (System.currentTimeMillis() - readStartTime > WIFI_DELLAY_TIME) {
                        // Trace: a write sets the count to 0, and reads time out at counts 0 and
                        // 1, each bumping the count and resending. A third timeout, at count 2,
                        // shows the failure toast and finishes, so there are three reads at most.
                        if (recordReadCount < 2) {
                            recordReadCount++;
                            checkAndSendSocketPacket(Read);
                        } else {
                            ToastUtils.showShort(WifiapActivity.this, getString(R.string.sn_tip_write_failure));
                            finish();
                        }
                    }
                    break;
            }
            // Only the timeout case and unknown codes get here. The other cases return early.
            super.handleMessage(msg);
        }

        /**
         * Inflates the dialog view and stores the SSID text, SN text and action button in fields
         * for prepareSnCodeDialog and onConnected. The window is centred and cannot be dismissed
         * by touching outside it.
         */
        public Dialog createSnCodeDialog(Context content) {
            final Dialog dialog = new Dialog(content, com.branoro.news.R.style.McAlertDialogStyle);
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.view_sn_code_dialog, null);
            ssidTV = (TextView) view.findViewById(R.id.ssid);
            snCodeTV = (TextView) view.findViewById(R.id.sn);
            stateAndSendPacketBN = (Button) view.findViewById(R.id.state_and_send_packet);
            stateAndSendPacketBN.setOnClickListener(this);
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources()
                    .getDisplayMetrics());
            lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources()
                    .getDisplayMetrics());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            // Both dismiss and cancel close the connection, so closing the dialog ends the
            // session.
            dialog.setOnDismissListener(this);
            dialog.setOnCancelListener(this);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        /**
         * Must come after createSnCodeDialog, since it writes to the stored views. It shows the
         * SSID chosen in onItemClick and the scanned SN.
         */
        public void prepareSnCodeDialog() {
            ssidTV.setText(ssid);
            snCodeTV.setText(scanSnValue);
            // The button stays disabled until onConnected enables it.
            stateAndSendPacketBN.setEnabled(false);
            stateAndSendPacketBN.setText(getString(R.string.sn_tip_connect_waiting));
            sendOpenSocketMessage();
        }

        public void sendOpenSocketMessage() {
        }

        @Override
        public void onConnected() {
            // The connection can be reported before the dialog has been created. The check stops a
            // null button from being used then.
            if (stateAndSendPacketBN != null) {
                recordOption = Write;
                stateAndSendPacketBN.setEnabled(true);
                stateAndSendPacketBN.setText(getString(R.string.sn_tip_connect));
            }
        }

        @Override
        public void onSend(PacketFactory.Packet packet) {
            if (recordOption == Read) {
                readStartTime = System.currentTimeMillis();
                sendEmptyMessageDelayed(MESSAGE_READ_RETURN_TIME_OUT, WIFI_DELLAY_TIME);
            } else if (recordOption == Write) {
                recordReadCount = 0;
                sendEmptyMessageDelayed(MESSAGE_CHECK_SNCODE, WIFI_DELLAY_TIME);
            }
        }

        @Override
        public void onRecevie(PacketFactory.Packet packet) {
            if (recordOption == Read) {
                removeMessages(MESSAGE_READ_RETURN_TIME_OUT);
                // A 22-character SN must match exactly. SNs of any other length apart from 32 are
                // ignored.
                if (scanSnValue.length() == 22) {
                    if (scanSnValue.equals(packet.getSnCode())) {
                        ToastUtils.showShort(WifiapActivity.this, getString(R.string.sn_wifi_tip));
                        finish();
                    } else {
                        stateAndSendPacketBN.setText(getString(R.string.sn_wifi_tip_reconnect));
                    }
                } else if (scanSnValue.length() == 32) {
                    // A 32-character SN is compared on its first 28 characters only. For example,
                    // a returned SN that matches those 28 but differs in the last four still
                    // counts as a success.
                    String oldSnValue = scanSnValue.substring(0, 28);
                    // A missing or shorter returned SN is treated as a mismatch.
                    String returnedSn = packet.getSnCode();
                    String newSnValue = returnedSn != null && returnedSn.length() >= 28 ? returnedSn.substring(0, 28) : returnedSn;
                    if (oldSnValue.equals(newSnValue)) {
                        ToastUtils.showShort(WifiapActivity.this, getString(R.string.sn_wifi_tip));
                        finish();
                    } else {
                        stateAndSendPacketBN.setText(getString(R.string.sn_wifi_tip_reconnect));
                    }
                }
            }
        }

        private void checkAndSendSocketPacket(int option) {
            // A null SN only shows an error toast and leaves recordOption unchanged.
            if (scanSnValue != null) {
                if (scanSnValue.length() == 22 || scanSnValue.length() == 32) {
                    // Only SNs of length 22 or 32 are turned into a packet. Passing true makes it
                    // a write packet and false a read packet.
                    PacketFactory.Packet packet = PacketFactory.createPacketForTransmit(scanSnValue, option == Write);
                    connectManger.send(packet);
                } else {
                    ToastUtils.showShort(WifiapActivity.this, getString(R.string.sn_tip_args_error));
                }
                // This runs even when the length check fails and nothing is sent, so recordOption
                // always follows the option that was requested.
                recordOption = option;
            } else {
                ToastUtils.showShort(WifiapActivity.this, getString(R.string.sn_tip_args_error));
            }
        }

        // Body of onItemClick, run through the UI hook's around advice.
        final void onItemClick_aroundBody0(SnCodeProfession profession, AdapterView parent, View view,
                int position, long id, JoinPoint point) {
            // The body is called with the handler as an explicit argument, so it reaches the
            // activity's fields through outerActivity.
            WifiapActivity activity = profession.outerActivity();
            if (activity.wifiManager.isWifiEnabled()) {
                ScanResult scanResult = activity.adapter.getItem(position);
                // Joins the tapped network as WPA2 with a fixed passphrase built into the code.
                boolean success = WifiUtil.connectWifi(activity.wifiManager, scanResult.SSID, "12345678", WifiUtil.WifiCipherType.WIFICIPHER_WPA2);
                if (success) {
                    activity.snCodeProfession.setSsid(scanResult.SSID);
                    // After a successful join, the SSID is stored before showDialog so that
                    // onPrepareDialog shows it.
                    activity.showDialog(activity.SnCondDialog);
                } else {
                    ToastUtils.showShort(activity, activity.getString(R.string.sn_tip_connect_failure));
                }
            } else {
                ToastUtils.showShort(activity, activity.getString(R.string.sn_tip_enable_wifi));
            }
        }

        @Instrumented
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                VdsAgent.onItemClick(this, parent, view, position, id);
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The primitive position and id are boxed for the join point and again for the
                // closure, which unboxes them.
                JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this,
                        new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
                UiHook hook = UiHook.aspectOf();
                Object[] os = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), point};
                hook.aroundJoinClickPoint(new WifiapActivity$SnCodeProfession$AjcClosure1(os)
                        .linkClosureAndJoinPoint(69648));
                NBSActionInstrumentation.onItemClickExit();
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Body of onClick, run through the UI hook's around advice.
        final void onClick_aroundBody2(SnCodeProfession profession, View view, JoinPoint point) {
            if (view.getId() == R.id.state_and_send_packet) {
                // A press counts only while recordOption is Write. After a read, onConnected must
                // reset it before the button works again.
                if (profession.recordOption == profession.Write) {
                    // The button is disabled before sending, so a second press cannot send a
                    // second write.
                    profession.stateAndSendPacketBN.setEnabled(false);
                    profession.checkAndSendSocketPacket(profession.Write);
                }
            }
        }

        @Instrumented
        @Override
        public void onClick(View view) {
            try {
                VdsAgent.onClick(this, view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, view);
                UiHook hook = UiHook.aspectOf();
                Object[] os = {this, view, point};
                hook.aroundJoinClickPoint(new WifiapActivity$SnCodeProfession$AjcClosure3(os)
                        .linkClosureAndJoinPoint(69648));
                NBSActionInstrumentation.onClickEventExit();
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Closes the connection when the dialog is dismissed by any means.
            connectManger.close();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancel, such as the back key, closes the connection as well.
            connectManger.close();
        }

        // Rethrows any throwable without declaring it.
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Gives the click body access to the enclosing activity's fields and methods.
         */
        private WifiapActivity outerActivity() {
            return WifiapActivity.this;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the monitoring agent, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override wraps the superclass call between the agent's begin and end
        // hooks.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onCreate body, which gets the activity as a parameter, still reach the
     * superclass onCreate.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Lets the static onDestroy body call the superclass onDestroy last, after cleanup.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }
}
