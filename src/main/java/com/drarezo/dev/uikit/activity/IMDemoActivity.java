/*
 * Screen of IM test tools. It toggles the IM client's debug log, forced login failure and
 * heartbeat log, works with database keys, runs bulk message insert and send tests, sends
 * extension messages and uploads the user database. onCreate hands its real body to UiHook as an
 * around closure (OnCreateClosure), which calls onCreate_aroundBody0 to set the layout, bind the
 * status buttons and register a listener for extension-message replies. Each public View-taking
 * method starts one tool; most open an AlertDialog and, on OK, call a manager singleton either
 * directly on the main thread or inside an RxJava chain on Schedulers.io() or AppUtil.appPool().
 * The lifecycle overrides wrap their super calls in instrumentation begin and end hooks.
 */
package com.drarezo.dev.uikit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.dev.DeveloperBean;
import com.drarezo.dev.uikit.model.ExFileInfo;
import com.drarezo.dev.uikit.model.ExMsg1Info;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.ExMessageListener;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.MmkvManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.Md5Util;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.ChatBean;
import com.branoro.bean.MessageBuilder;
import com.branoro.commonui.CommonApplication;
import com.branoro.connect.R;
import com.branoro.filepicker.activity.FilePickerAcitivty;
import com.branoro.utils.AppUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class IMDemoActivity extends McBaseActivity {

    // Static join point describing onCreate for the UiHook page-open aspect
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * Status buttons whose labels mirror the current client switches; they are bound in
     * onCreate_aroundBody0 and relabelled by logEnable, loginFailed and logHeart.
     */
    private Button mLogBtn;
    private Button mFailedBtn;
    private Button mHeartBtn;
    private Button mAtMeBtn;

    static {
        ajc$preClinit();
    }

    /**
     * Runs once from the static initializer to build the static part that onCreate passes to
     * Factory.makeJP for every creation.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("IMDemoActivity.java", IMDemoActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.dev.uikit.activity.IMDemoActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 87);
    }

    /**
     * Static so the closure can call it with the activity passed in as a parameter. super.onCreate
     * runs through super$onCreate before setContentView, and findViewById only works after the
     * layout is set, so this order must be kept.
     */
    static final void onCreate_aroundBody0(IMDemoActivity activity, Bundle savedInstanceState, JoinPoint point) {

        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_im_demo);

        activity.mLogBtn = (Button) activity.findViewById(R.id.log_enable_btn);
        activity.mFailedBtn = (Button) activity.findViewById(R.id.log_failed_btn);
        activity.mHeartBtn = (Button) activity.findViewById(R.id.heart_log_btn);

        // Labels read the live client state: loginCode 1 shows login failure as NO, and
        // heartBeatCode 3 shows the heartbeat log as Yes. The toggle handlers below use the same
        // tests, so the text stays consistent.
        activity.mLogBtn.setText(String.format("IM Log is enable: %s", "" + MIMClient.isDebug()));
        activity.mFailedBtn.setText(String.format("IM Login Failed: %s", MIMClient.getCommand().loginCode == 1 ? "NO" : "YES"));
        activity.mHeartBtn.setText(String.format("HeartBeat log open: %s", MIMClient.getCommand().heartBeatCode == 3 ? "Yes" : "NO"));

        activity.setToolbarTitle("IM Demo");

        // The listener is tied to the activity lifecycle. Each received string is re-emitted
        // through Flowable onto the main thread, because the dialog must be built there whatever
        // thread delivers the message.
        MIMClient.registerListener(activity.getLifecycle(), (ExMessageListener) s -> {
            Flowable.just(s).observeOn(AndroidSchedulers.mainThread()).subscribe(s1 -> {
                new AlertDialog.Builder(activity.getActivity()).setTitle("扩展消息成功返回").setMessage(s1).setPositiveButton("确认", null).show();
            });
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            // The join point records this activity as both this and target, plus the bundle
            // argument. The state array order (activity, bundle, join point) must match the casts
            // in OnCreateClosure.run, or the body fails with ClassCastException when the advice
            // proceeds.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, savedInstanceState, point};
            hook.aroundJoinPageOpenPoint(new OnCreateClosure(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            // Any Throwable from tracing or from the advice is rethrown unchanged through
            // rethrow$, not wrapped.
            throw rethrow$(throwable);
        }
    }

    public void logEnable(View view) {
        // Flips the debug flag, then re-reads it from the client instead of reusing the flipped
        // value, so the label shows what the client now reports.
        MIMClient.setIsDebug(!MIMClient.isDebug());
        mLogBtn.setText(String.format("IM Log is enable: %s", "" + MIMClient.isDebug()));
    }

    public void loginFailed(View view) {
        // Sends command 2 when loginCode is 1 and command 1 otherwise, then relabels from
        // getCommand using the same test as onCreate.
        MIMClient.setCommand(MIMClient.getCommand().loginCode == 1 ? 2 : 1);
        mFailedBtn.setText(String.format("IM Login Failed: %s", MIMClient.getCommand().loginCode == 1 ? "NO" : "YES"));
    }

    public void logHeart(View view) {
        // Same toggle for the heartbeat switch, choosing between 4 and 3 from the current
        // heartBeatCode.
        MIMClient.setCommand(MIMClient.getCommand().heartBeatCode == 3 ? 4 : 3);
        mHeartBtn.setText(String.format("HeartBeat log open: %s", MIMClient.getCommand().heartBeatCode == 3 ? "Yes" : "NO"));
    }

    public void uploadDbLog(View view) {
        final Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showShort(IMDemoActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ToastUtils.showShort(IMDemoActivity.this, "success!");
            }
        };
        // The callback only seeds the stream: map discards it and emits the upload URL. The
        // request is built in doOnNext on an io thread, so file lookup and client setup stay off
        // the main thread.
        Observable.just(callback).subscribeOn(Schedulers.io())
                .map(callback1 -> {
                    return "http://dev.example/packService/log/uploadLog";
                })
                .doOnNext(url -> {
                    // Uploads the current user's IM database file, resolved by name in the
                    // application's database directory.
                    final File file = CommonApplication.getApp().getDatabasePath(MIMClient.getUserDatabaseName());
                    OkHttpClient client = NBSOkHttp3Instrumentation.builderInit().build();
                    MediaType mediaType = MediaType.parse("image/png");
                    RequestBody body = RequestBody.create(mediaType, file);
                    // Multipart form with the file under uploadfile, plus the developer tag and
                    // logType set to im.
                    MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("uploadfile", file.getName(), body)
                            .addFormDataPart("tag", DeveloperBean.logTag())
                            .addFormDataPart("logType", "im")
                            .build();
                    Request request = new Request.Builder().post(multipartBody).url(url).build();
                    // enqueue returns at once; the callback's toast runs later, when OkHttp
                    // reports success or an IOException.
                    NBSOkHttp3Instrumentation.newCall(client, request).enqueue(callback);
                })
                .subscribe();
    }

    public void exCommon(View view) {
        ChatBean.getInstance().chatExCommon(view.getContext());
    }

    public void exFile(View view) {
        Intent intent = new Intent(getActivity(), FilePickerAcitivty.class);
        // Request code 1 is the value onActivityResult checks to pick up the chosen file paths.
        startActivityForResult(intent, 1);
    }

    private long insert1wTime;

    public void insert1w(View view) {
        Observable.fromCallable(() -> {
            // The start time goes into a field shared with the logging step, so starting a second
            // run before the first ends overwrites it.
            insert1wTime = System.currentTimeMillis();
            // Builds the indexes 0 to 99999 first. doOnNext then inserts one message per index,
            // with bodies "0" through "99999", each through its own createOrUpdate call rather
            // than one batch.
            List<Integer> list = new ArrayList<>(100000);
            for (int i = 0; i < 100000; i++) {
                list.add(i);
            }
            return list;
        }).subscribeOn(Schedulers.io()).doOnNext(list -> {
            try {
                for (int i : list) {
                    IMMessage msg = MessageBuilder.builder()
                            .sid("demo_user1")
                            .uid("demo_user2")
                            .subType(MessageType.SubType.MESSAGE_CHAT_COMMON)
                            .body(String.valueOf(i))
                            .atIds("")
                            .atAppkeys("").toAppkey(MIMClient.getAppKey()).build();
                    MessageManager.get().createOrUpdate(msg);
                }
                MLog.d("insert1w cost time: " + (System.currentTimeMillis() - insert1wTime));
            } catch (Exception e) {
                // An exception is logged and ends the loop; messages already inserted stay stored.
                MLog.e(e);
            }
        }).subscribe();
    }

    private long rekeyTime;

    public void rekey(View view) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_im_rekey, null);
        final AppCompatEditText oldKey = content.findViewById(R.id.oldKey);
        final AppCompatEditText newKey = content.findViewById(R.id.newKey);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("请输入新旧密码")
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog1, which);
                    // The timestamp is taken on the main thread when OK is pressed, but the rekey
                    // and the log run on an io thread, so the logged cost includes scheduling
                    // delay.
                    rekeyTime = System.currentTimeMillis();
                    Observable.just(rekeyTime).subscribeOn(Schedulers.io()).doOnNext(ot -> {
                                try {
                                    // Old and new keys are read from the dialog fields when the io
                                    // work runs; any exception is only logged.
                                    SettingManager.get().rekey(oldKey.getText().toString(), newKey.getText().toString());
                                    MLog.d("rekey cost time: " + (System.currentTimeMillis() - rekeyTime));
                                } catch (Exception e) {
                                    MLog.e(e);
                                }
                            }
                    ).subscribe();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public void encryptPlaintextDb(View view) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_im_authkey, null);
        final AppCompatEditText dbKey = content.findViewById(R.id.authkey);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("请输入转化成加密数据库密码")
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog1, which);
                    try {
                        // Runs directly on the main thread inside the click, with the entered key;
                        // failures are only logged.
                        SettingManager.get().encryptPlaintextDb(dbKey.getText().toString());
                    } catch (Exception e) {
                        MLog.e(e);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public void decryptToPlaintextDb(View view) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_im_authkey, null);
        final AppCompatEditText dbKey = content.findViewById(R.id.authkey);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("请输入转化为plainttext数据库密码")
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog1, which);
                    try {
                        // Same pattern as encryptPlaintextDb, passing the entered key to
                        // decryptToPlaintextDb.
                        SettingManager.get().decryptToPlaintextDb(dbKey.getText().toString());
                    } catch (Exception e) {
                        MLog.e(e);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public void authkey(View view) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_im_authkey, null);
        final AppCompatEditText dbKey = content.findViewById(R.id.authkey);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog1, which);
                    String dbkey = dbKey.getText().toString();
                    try {
                        // authDbKey reports a wrong key by throwing: a normal return toasts
                        // success and any exception toasts failure. Both toasts echo the entered
                        // key.
                        SettingManager.get().authDbKey(dbKey.getText().toString());
                        ToastUtils.showShort(getContext(), "数据库密码正确：" + dbkey);
                    } catch (Exception e) {
                        MLog.e(e);
                        ToastUtils.showShort(getContext(), "数据库密码错误：" + dbkey);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        VdsAgent.showDialog(dialog);
    }


    public void resetTempDb(View view) {
        // The target is im_<empId>.db in the app database directory, and temp_im_<empId>.db in the
        // same folder takes its place.
        String dbName = String.format("im_%s.db", MIMClient.getEmpId());
        File db = MIMClient.getContext().getDatabasePath(dbName);
        File temp = new File(db.getParent(), "temp_" + String.format("im_%s.db", MIMClient.getEmpId()));
        // The current file is deleted first and the temp file is then renamed onto its name.
        // Neither boolean result is checked; if the temp file is missing, the delete still happens
        // and no file replaces it.
        db.delete();
        temp.renameTo(db);
    }

    public void searchTeams(View view) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_im_authkey, null);
        final AppCompatEditText searchContent = content.findViewById(R.id.authkey);
        searchContent.setHint("输入群名称");
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog1, which);
                    // No scheduler is set, so the search runs synchronously on the main thread
                    // inside the click. The filter drops empty input, so nothing is searched then.
                    Observable.just(searchContent.getText().toString())
                            .filter(s -> !TextUtils.isEmpty(s))
                            .map(s -> GroupManager.get().search(s, 1, 100))
                            .subscribe(searchResultInfos -> {
                                // Results are only logged as JSON; errors go to BaseErrorConsumer.
                                if (searchResultInfos != null) MLog.d(NBSGsonInstrumentation.toJson(new Gson(), searchResultInfos));
                            }, new BaseErrorConsumer(IMDemoActivity.this));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public void exOther(View view) {
        // Builds a fixed sample payload: literal sid and cid values and an ExMsg1Info whose third
        // field is the list J, K, H, I. It is then passed to ChatBean.chatExOther.
        BaseInfo<ExMsg1Info> baseInfo = new BaseInfo<>();
        ExMsg1Info exInfo = new ExMsg1Info();
        List<String> exField3 = new ArrayList<>();
        exField3.add("J");
        exField3.add("K");
        exField3.add("H");
        exField3.add("I");
        exInfo.setExField3(exField3);
        baseInfo.setSid("sid");
        baseInfo.setCid("cid");
        baseInfo.setData(exInfo);
        ChatBean.getInstance().chatExOther(baseInfo);
    }

    public void atMe(View view) {
    }


    private void insertMessageList(int count) throws SQLException {
        // All count messages are built in memory first and stored with one createOrUpdate call on
        // the list, so the logged time covers both building and storing.
        long startTime = System.currentTimeMillis();
        List<IMMessage> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Each index gives a distinct digest, suffixed with AndroidManager's r123 value; body
            // and push both hold that string twice.
            String md5 = Md5Util.getMd5("测试内容123456789" + i) + AndroidManager.get().r123();
            IMMessage message = MessageBuilder.builder()
                    .sid("20181206123456789")
                    .atAppkeys(MucSdk.appKey())
                    .atIds("")
                    .body(md5 + md5)
                    .push(md5 + md5)
                    .subType(MessageType.SubType.MESSAGE_CHAT_COMMON)
                    .toAppkey(MucSdk.appKey())
                    .uid(MucSdk.uid())
                    .build();
            list.add(message);
        }
        MessageManager.get().createOrUpdate(list);
        MLog.d("Insert message list 插入条数：" + count + " 耗时：" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 测试插入不同条数消息
     */
    public void testInsertMessage(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("测试插入消息");
        builder.setMessage("点击开始进行消息插入，有500，1000，2000，3000，5000，10000用例");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("开始", (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            // All six batches run in order inside one doOnNext on appPool, 21500 messages in total
            // (500+1000+2000+3000+5000+10000). An SQLException from one batch ends the stream and
            // skips the later batches.
            Observable.just(true).doOnNext(aBoolean -> {
                insertMessageList(500);
                insertMessageList(1000);
                insertMessageList(2000);
                insertMessageList(3000);
                insertMessageList(5000);
                insertMessageList(10000);
            }).subscribeOn(AppUtil.appPool()).compose(bindToLifecycle()).subscribe();
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        VdsAgent.showDialog(dialog);
    }


    /**
     * 发送消息
     */
    public void sendMessageList(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("输入发送参数");
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(SizeUtils.dp2px(this, 15f), SizeUtils.dp2px(this, 20f), SizeUtils.dp2px(this, 15f), SizeUtils.dp2px(this, 20));
        AppCompatEditText etUid = new AppCompatEditText(this);
        etUid.setHint("接收人uid");
        etUid.setInputType(InputType.TYPE_CLASS_TEXT);
        // Both fields are prefilled from MMKV with the last uid and count; the count defaults to
        // "0".
        etUid.setText(MmkvManager.Companion.get().mmkv().getString("sendUid", ""));
        linearLayout.addView(etUid);
        AppCompatEditText etNumber = new AppCompatEditText(this);
        etNumber.setHint("消息条数");
        etNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        etNumber.setText(MmkvManager.Companion.get().mmkv().getString("sendNumber", "0"));
        linearLayout.addView(etNumber);
        builder.setView(linearLayout);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("开始", (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            Observable.just(true).doOnNext(aBoolean -> {
                String uid = etUid.getText().toString().trim();
                // A blank or non-numeric count makes Integer.valueOf throw. That ends the stream
                // before either value is saved and before any message is sent.
                int number = Integer.valueOf(etNumber.getText().toString());
                MmkvManager.Companion.get().mmkv().putString("sendUid", uid);
                MmkvManager.Companion.get().mmkv().putString("sendNumber", String.valueOf(number));
                // The values are saved before sending, so the next dialog is prefilled with them.
                sendMessageList(uid, number);
            }).subscribeOn(AppUtil.appPool()).compose(bindToLifecycle()).subscribe();
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    private void sendMessageList(String uid, int number) {
        // One stream per message, each subscribed separately on appPool, so the sends are not
        // chained and their order follows the pool. A number of 0 or less sends nothing.
        for (int i = 0; i < number; i++) {
            Observable.just(i).doOnNext(i1 -> {
                String content = "测试内容:" + String.valueOf(i1);
                // The chat sid is derived from the receiver uid and the own uid; content and push
                // both carry the index, e.g. index 3 gives content ending in ":3".
                ChatManager.get().sendMsg(MessageBuilder.builder()
                        .sid(SidManager.get().getChatSid(uid, MucSdk.uid()))
                        .atIds("")
                        .body(content)
                        .push(content)
                        .subType(MessageType.SubType.MESSAGE_CHAT_COMMON)
                        .toAppkey(MucSdk.appKey())
                        .uid(uid)
                        .build());

            }).compose(bindToLifecycle())
                    .subscribeOn(AppUtil.appPool())
                    .subscribe();
        }
    }


    /**
     * 向所有群发送消息
     */
    public void sendGroupMessageList(View view) {
        showLoading(false);
        // getTeams runs on the calling thread while the chain is assembled, because fromIterable
        // needs the list as an argument; only the per-team sends move to appPool.
        Observable.fromIterable(GroupManager.get().getTeams(DataFetchType.LOCAL))
                .doOnNext(teamInfo -> {
                    String content = "测试内容:" + teamInfo.getName();
                    IMMessage message = MessageBuilder.builder().sid(teamInfo.getTeam_id()).atIds("").body(content).push(content).subType(MessageType.SubType.MESSAGE_CHAT_COMMON).toAppkey(MucSdk.appKey()).uid(MucSdk.uid()).build();
                    // Each team message uses the team id as its sid and gets setVisible(1) before
                    // sending, as in sendGroupAndContactMessageList.
                    message.setVisible(1);
                    ChatManager.get().sendMsg(message);
                }).compose(bindToLifecycle())
                .doFinally(() -> {
                    hideTipsDialog();
                    ToastUtils.showShort(getContext(), "发送完毕");
                })
                .subscribeOn(AppUtil.appPool())
                .subscribe();
    }

    /*===================================无痕拍照===================================*/
    public void sendNonTraceScreenShot(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("无痕消息截图通知");
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(SizeUtils.dp2px(this, 15f), SizeUtils.dp2px(this, 20f),
                SizeUtils.dp2px(this, 15f), SizeUtils.dp2px(this, 20));

        AppCompatEditText etUid = new AppCompatEditText(this);
        etUid.setHint("接收人uid");
        etUid.setInputType(InputType.TYPE_CLASS_TEXT);
        linearLayout.addView(etUid);
        builder.setView(linearLayout);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("开始", (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            // The outer stream only moves the work onto appPool. The inner stream runs
            // synchronously inside it: it resolves the chat sid from the own uid and the entered
            // uid, then sends one screenshot-notice message.
            Observable.just(true)
                    .doOnNext(aBoolean -> {
                        Observable.just(SidManager.get().getChatSid(MucSdk.uid(), etUid.getText().toString())).doOnNext(s -> {

                            //拍照通知设置为1,无痕设置为2
                            String content = "{\"chatScreenShot\":1}";
                            //非无痕消息
                            String pushContent = "你对方进行了屏幕截图~";
                            MessageType.SubType subType = MessageType.SubType.MESSAGE_CHAT_SCREENSHOT_COMMON;

                            ChatManager.get().sendMsg(
                                    MessageBuilder.builder()
                                            .sid(s)
                                            .atIds("")
                                            .body(content)
                                            .push(pushContent)
                                            .subType(subType)
                                            .toAppkey(MucSdk.appKey())
                                            .uid(MucSdk.uid())
                                            .build());
                        }).subscribe();
                    })
                    .subscribeOn(AppUtil.appPool())
                    .compose(bindToLifecycle())
                    .subscribe();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * 发送消息给所有联系人和群
     */
    public void sendGroupAndContactMessageList(View view) {
        showLoading(false);
        Observable.fromCallable(() -> {
            // fromCallable defers queryAll until subscription, so, unlike the team query in
            // sendGroupMessageList, the session query runs on appPool.
            return SessionManager.get().queryAll();
        }).flatMap(Observable::fromIterable)
                .doOnNext(session -> {
                    // Math.random()*10+1 lies in [1, 11), so the int cast gives 1 to 10; for
                    // example 0.57 becomes 6.7, then 6.
                    String content = "测试内容:" + (int) (Math.random() * 10 + 1);
                    IMMessage message = MessageBuilder.builder()
                            .sid(SidManager.get().getOriginalSid(session.getSid()))
                            .atIds("")
                            .body(content)
                            .push(content)
                            .subType(MessageType.SubType.MESSAGE_CHAT_COMMON)
                            .toAppkey(MucSdk.appKey())
                            .uid(MucSdk.uid())
                            .build();
                    message.setVisible(1);
                    ChatManager.get().sendMsg(message);
                }).compose(bindToLifecycle())
                .doFinally(() -> {
                    hideTipsDialog();
                    ToastUtils.showShort(getContext(), "发送完毕");
                })
                .subscribeOn(AppUtil.appPool())
                .subscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request 1 from exFile with a successful result. The picker returns its
        // paths in the "data" string list extra.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> dataS = data.getStringArrayListExtra("data");
            for (String dataTemp : dataS) {
                // Empty paths are skipped. For each other path, the file name, path and length go
                // into an ExFileInfo with fixed textField and taskId values; length is 0 if the
                // file is absent, per File.length. The object is serialized with Gson and sent
                // with the path through chatExFile.
                if (!TextUtils.isEmpty(dataTemp)) {
                    File file = new File(dataTemp);
                    ExFileInfo exInfo = new ExFileInfo();
                    exInfo.setFileName(file.getName());
                    exInfo.setFilePath(file.getPath());
                    exInfo.setFileSize(file.length());
                    exInfo.setTextField("test1");
                    exInfo.setTaskId("%taskid_pattern%");
                    ChatBean.getInstance().chatExFile(dataTemp, NBSGsonInstrumentation.toJson(new Gson(), exInfo));
                }
            }
        }
        // super is called last, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The instrumentation begin and end calls bracket the super call so the measured span
        // covers it; onResume and onStart follow the same pattern.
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

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable propagates without
        // wrapping. The RuntimeException return type only lets callers write throw rethrow$(...).
        throw (T) thrown;
    }

    /**
     * Static body code cannot call super directly, so this instance method exposes the parent
     * onCreate to onCreate_aroundBody0.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public NBSTraceUnit _nbs_trace;
}
