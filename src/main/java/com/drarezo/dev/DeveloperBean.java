/*
 * Builds the developer-mode menu: a list of labelled actions that clear caches, toggle flags, show
 * diagnostic dialogs, open demo screens and web pages, and move IM databases and logs to and from
 * a development server. getActions wires each entry to a lambda that captures the calling
 * BaseActivity, and nothing runs until an entry is triggered. Several entries share static state:
 * the file-sender flag in FileSDK, CRAZY_IMG_MODE, and the wallet host stored in ConfigBean under
 * MIDEA_WALLET_HOST. create shows the confirmation dialog that leads into DevActivity, and
 * isV5Developer checks the last logged-in uid against a fixed whitelist.
 */
package com.drarezo.dev;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.base.BaseActivity;
import com.drarezo.dev.uikit.activity.ContactsDemoActivity;
import com.drarezo.dev.uikit.activity.MucDemoActivity;
import com.drarezo.dev.uikit.activity.UiKitDemoActivity;
import com.drarezo.dev.uikit.activity.weex.WeexDemoActivity;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.database.ImSQLiteOpenHelper;
import com.drarezo.imfile.FileSDK;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.UserInfo;
import com.drarezo.push.bean.HuaweiBean;
import com.drarezo.util.FileUtil;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.util.ZipUtils;
import com.drarezo.weex.WeexActivity;
import com.branoro.Wrap;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.common.sdk.util.IOUtils;
import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.model.DeveloperModeAction;
import com.branoro.wrap.R;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@NBSInstrumented
public class DeveloperBean {
    /**
     * ConfigBean key for the chosen wallet host. getWalletHost reads it and the radio group built
     * in createWalletRadiogroup writes it.
     */
    private static final String MIDEA_WALLET_HOST = "midea_wallet_host";

    /**
     * Whitelist of uids for isV5Developer, filled once by the static block below with four
     * entries.
     */
    private static List<String> developers = new ArrayList<>();

    static {
        developers.add("dev_alpha");
        developers.add("dev_bravo");
        developers.add("dev_charlie");
        developers.add("dev_delta");
    }

    /**
     * Flipped by the "crazy send img" action. It is a plain static field, so the last toggle wins
     * for every reader in the process.
     */
    public static boolean CRAZY_IMG_MODE = false;

    /**
     * Returns a new list on each call. Each DeveloperModeAction pairs a menu label with a callback
     * that holds on to the given activity, so the list should not outlive that activity.
     */
    public static List<DeveloperModeAction> getActions(final BaseActivity activity) {
        List<DeveloperModeAction> list = new ArrayList<>();

        // Cache clearing runs on a new thread because Glide requires clearDiskCache to be called
        // off the main thread.
        list.add(new DeveloperModeAction("Glide clear", () -> new Thread(() -> {
            Glide.get(activity).clearMemory();
            Glide.get(activity).clearDiskCache();
            ToastUtils.showShort(CommonApplication.getApp(), "Glide clearMemory and clearDiskCache successfully!");
        }).start()));

        // The label is computed once when the list is built, so after a toggle it still shows the
        // old version until getActions is called again.
        String currentVersion = FileSDK.v5Sender ? "5.0" : "4.0";
        list.add(new DeveloperModeAction("当前使用文件:" + currentVersion, () -> {
            // The flag is global to FileSDK, so flipping it switches the sender version for all
            // later file transfers, not just for this screen.
            FileSDK.v5Sender = !FileSDK.v5Sender;

            String version = FileSDK.v5Sender ? "5.0" : "4.0";
            ToastUtils.showShort(CommonApplication.getApp(), "切换文件" + version + "成功!");
        }));
        list.add(new DeveloperModeAction("联系人分组", () -> activity.startActivity(new Intent(activity, ContactsDemoActivity.class))));
        // The dialog cannot be cancelled and its OK button has no listener: choosing a radio
        // button is what saves the host, and OK only closes the dialog.
        list.add(new DeveloperModeAction("Wallet immHost", () -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setView(createWalletRadiogroup(activity));
            builder.setPositiveButton(R.string.ok, null);
            AlertDialog dlg = builder.create();
            dlg.show();
            // Each dialog here is shown first and then passed to VdsAgent.showDialog, which keeps
            // that agent in step with the visible dialog.
            VdsAgent.showDialog(dlg);
        }));

        // Shows a read-only snapshot of every UserAppAccess flag and limit, taken when the entry
        // is tapped.
        list.add(new DeveloperModeAction("用户权限", () ->
                new AlertDialog.Builder(activity)
                        .setTitle("用户权限")
                        .setMessage("协作圈权限:" + UserAppAccess.hasTeamZoneAccess()
                                + "\n钱包权限:" + UserAppAccess.hasWalletAccess()
                                + "\n同事圈权限:" + UserAppAccess.hasEmployeeZoneAccess()
                                + "\n发送图片权限:" + UserAppAccess.hasImageAccess()
                                + "\n保存图片到本地相册:" + UserAppAccess.hasImageSaveAccess()
                                + "\n发送文件权限:" + UserAppAccess.hasFileAccess()
                                + "\n发送文件大小:" + UserAppAccess.getFileLimit()
                                + "\n选择部门或人员创建群聊:" + UserAppAccess.hasGroupWithDepartAccess()
                                + "\n美信电话:" + UserAppAccess.hasMeixinPhoneAccess()
                                + "\n邮箱:" + UserAppAccess.hasEmailAccess()
                                + "\n创建群聊成员数量:" + UserAppAccess.getGroupLimit()
                                + "\n红包:" + UserAppAccess.hasRedPackageAccess()
                                + "\n关闭水印开关:" + UserAppAccess.hasImageWaterMark()
                                + "\n创建群聊权限:" + UserAppAccess.hasGroupAccess()
                                + "\n群发助手权限" + UserAppAccess.hasGROUP_ASSIST()
                                + "\n跨域建群权限" + UserAppAccess.getGroupCrossKeyList().toString()
                        )
                        .setPositiveButton("确认", null)
                        .show()
        ));
        list.add(new DeveloperModeAction("统一组件-反馈提示", () -> activity.startActivity(new Intent(activity, UiKitDemoActivity.class))));
        list.add(new DeveloperModeAction("Muc实例", () -> activity.startActivity(new Intent(activity, MucDemoActivity.class))));
        list.add(new DeveloperModeAction("IM实例", () -> {
            // Below API level M this entry does nothing, since ComponentName.createRelative is
            // only called on M and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ComponentName component = ComponentName.createRelative(activity.getPackageName(), "com.drarezo.dev.uikit.activity.IMDemoActivity");
                Intent intent = new Intent();
                intent.setComponent(component);
                activity.startActivity(intent);
            }
        }));
        // Triggers a deliberate Java crash through CrashReport to test crash reporting.
        list.add(new DeveloperModeAction("bugly奔溃测试", CrashReport::testJavaCrash));
        list.add(new DeveloperModeAction("应用版本", () -> ToastUtils.showShort(CommonApplication.getApp(), String.format(Locale.CHINA, "Version: %s, build: %d", URL.APP_VERSION, URL.APP_BUILD))));
        list.add(new DeveloperModeAction("华为Token", () -> {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the push token held by the HuaweiBean singleton to the clipboard, then shows
            // the same token in a toast.
            cm.setText(HuaweiBean.getInstance().getToken());
            ToastUtils.showShort(CommonApplication.getApp(), HuaweiBean.getInstance().getToken() + " 拷贝成功");
        }));

        // Reuses the plugin dialog layout and its password field as a plain-text URL input.
        list.add(new DeveloperModeAction("Open webview", () -> {
            final LayoutInflater inflater = LayoutInflater.from(activity);
            final View dlgView = inflater.inflate(R.layout.view_plugin_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Open webview");
            builder.setView(dlgView);
            builder.setCancelable(false);

            final EditText pwdEdit = (EditText) dlgView.findViewById(R.id.input_password);
            pwdEdit.setHint("Please input your url");
            pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            builder.setNegativeButton(R.string.cancel, null);
            // The typed text is passed as-is to WebHelper with no validation, and the page opens
            // in the no-title web mode.
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                VdsAgent.lambdaOnDialogClick(dialog, which);
                WebHelper.intent(activity)
                        .from(From.WEB_NO_TITLE)
                        .url(pwdEdit.getText().toString()).start();
            });
            AlertDialog dlg = builder.create();
            dlg.show();
            VdsAgent.showDialog(dlg);
        }));
        // Downloads the last IM database uploaded for the current user and swaps it in for the
        // local one, keeping the old file as a backup.
        list.add(new DeveloperModeAction("restore last", () -> {
            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ToastUtils.showShort(CommonApplication.getApp(), e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only HTTP 200 triggers the restore; any other status code is dropped without
                    // feedback.
                    if (response.code() == 200) {
                        File db = CommonApplication.getApp().getDatabasePath(ImSQLiteOpenHelper.getHelper().dbName());
                        // The download is written to a sibling file named db + "_download" first,
                        // so the live database is not touched until the whole body has been
                        // copied.
                        File temp = new File(db.getAbsolutePath() + "_download");
                        SimpleDateFormat formatter = new SimpleDateFormat("MMdd_HH_mm_ss", Locale.CHINA);
                        // Backup name is the database path plus "_" and the current time as
                        // month-day_hour_minute_second, so each restore keeps its own backup.
                        File _db = new File(db.getAbsolutePath() + "_" + formatter.format(new Date()));
                        if (!temp.exists()) {
                            temp.createNewFile();
                        }
                        FileOutputStream out = new FileOutputStream(temp);
                        IOUtils.copy(response.body().byteStream(), out);
                        // The IM client is disconnected before either move. The live file goes to
                        // the backup name first, and only then does the download take the original
                        // name.
                        MIMClient.disconnect();
                        FileUtil.moveFile(db.getAbsolutePath(), _db.getAbsolutePath());
                        FileUtil.moveFile(temp.getAbsolutePath(), db.getAbsolutePath());
                        ToastUtils.showShort(CommonApplication.getApp(), "restore finish!");
                    }
                }
            };
            String lastUrl = "http://dev-server.example/packService/log/lastIMLog?username=" + MIMClient.getUsername();
            OkHttpClient client = NBSOkHttp3Instrumentation.builderInit().build();
            Request request = new Request.Builder().url(lastUrl).build();
            // client is always an OkHttpClient here, so the NBSOkHttp3Instrumentation.newCall
            // branch is the one taken.
            if (!(client instanceof OkHttpClient)){
                client.newCall(request).enqueue(callback);
            }else {
                NBSOkHttp3Instrumentation.newCall(client, request).enqueue(callback);
            }
        }));
        list.add(new DeveloperModeAction("用户信息", () -> {
            // Lenient Gson serialises the current MucSdk user info, and the resulting JSON is both
            // shown and copied.
            Gson gson = new GsonBuilder().setLenient().create();
            UserInfo userInfo = MucSdk.curUserInfo();
            String json ;
            // gson is always a Gson, so the JSON always comes from NBSGsonInstrumentation.toJson.
            if (!(gson instanceof Gson)){
                json = gson.toJson(userInfo);
            }else {
                json = NBSGsonInstrumentation.toJson(gson,userInfo);
            }

            // A final copy of json is needed so the click lambda below can capture it.
            final String finalJson = json;
            new AlertDialog.Builder(activity)
                    .setTitle("用户信息")
                    .setMessage(json)
                    .setPositiveButton("确认", (dialog, which) -> {
                        VdsAgent.lambdaOnDialogClick(dialog, which);
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(finalJson);
                        ToastUtils.showShort(CommonApplication.getApp(), "用户信息拷贝成功");
                    })
                    .show();
        }));

        list.add(new DeveloperModeAction("Upload custom log", DeveloperBean::uploadCustomLog));

        // Shows the TINKER_ID value from the app's manifest meta-data after showing a fixed toast.
        // If the package lookup fails, only the stack trace is printed and no dialog appears.
        list.add(new DeveloperModeAction("TinkerId", () -> {
            logTinkerResult();
            try {
                ApplicationInfo appInfo = activity.getPackageManager()
                        .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                String tinkerId = appInfo.metaData.getString("TINKER_ID");
                new AlertDialog.Builder(activity)
                        .setTitle("TinkerId")
                        .setMessage(tinkerId)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }));
        // The toggle itself happens on a short-lived worker thread.
        list.add(new DeveloperModeAction("crazy send img", () -> new Thread(() -> {
            CRAZY_IMG_MODE = !CRAZY_IMG_MODE;
            ToastUtils.showShort(CommonApplication.getApp(), "crazy send img mode:" + (CRAZY_IMG_MODE ? "on" : "off"));
        }).start()));

        // Zips the MLog folder into the cache dir and uploads it in an Rx chain. The zip and the
        // blocking upload both run on the io scheduler, and no observeOn is applied, so the result
        // callbacks also run on that scheduler.
        list.add(new DeveloperModeAction("Upload local xlog", () -> {
            Observable.fromCallable(() -> {
                File logFile = new File(MLog.getLogFolderPath(activity));
                // The "connect" string is looked up by name at runtime with getIdentifier rather
                // than through a compiled R id.
                String connect = activity.getString(activity.getResources().getIdentifier(
                        "connect",
                        "string",
                        activity.getPackageName()));
                // The name is connect, the uid with every backslash removed and a timestamp,
                // joined by underscores. For example, uid "ab\cd" becomes "abcd".
                String fileName = connect + "_" +
                        MucSdk.uid().replace("\\", "") +
                        "_" +
                        new SimpleDateFormat("MM_dd_HH_mm_ss").format(new Date());
                File dest = new File(activity.getCacheDir(), fileName);
                ZipUtils.zipFile(logFile, dest);
                return dest;
            }).subscribeOn(Schedulers.io())
                    .doOnSubscribe((Disposable disposable) -> activity.showLoading(false))
                    .map(file -> {
                        // A dedicated client with 60-second connect, read and write timeouts is
                        // used, so large zips have time to upload.
                        OkHttpClient client = new OkHttpClient.Builder()
                                .readTimeout(60, TimeUnit.SECONDS)
                                .writeTimeout(60, TimeUnit.SECONDS)
                                .connectTimeout(60, TimeUnit.SECONDS)
                                .build();
                        // The zip is sent as the multipart part "uploadfile" under its file name,
                        // and the part "tag" carries the JSON built by logTag.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                        RequestBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("uploadfile", file.getName(), requestBody)
                                .addFormDataPart("tag", logTag())
                                .build();
                        Request request = new Request.Builder()
                                .post(multipartBody)
                                .url("http://dev-server.example/packService/log/uploadLog")
                                .build();
                        // execute() is synchronous, which works here because map runs on the io
                        // thread chosen by subscribeOn. The call goes through
                        // NBSOkHttp3Instrumentation.
                        return (!(client instanceof OkHttpClient)?client.newCall(request):
                                NBSOkHttp3Instrumentation.newCall(client, request)).execute();
                    })
                    .doOnTerminate(activity::hideTipsDialog)
                    .doOnError(e -> ToastUtils.showShort(CommonApplication.getApp(), e.getMessage()))
                    .subscribe(it -> {
                        // A non-2xx response reaches this branch and shows the HTTP status
                        // message, while network and zip failures reach doOnError instead.
                        if (it.isSuccessful()) {
                            ToastUtils.showShort(CommonApplication.getApp(), "success!");
                        } else {
                            ToastUtils.showShort(CommonApplication.getApp(), it.message());
                        }
                    });
        }));

        list.add(new DeveloperModeAction("Test data erase", () ->
                activity.startActivity(new Intent(activity, TestDataEraseActivity.class))));

        list.add(new DeveloperModeAction("Clear guide cache", () -> {
            // Sets each of the four first-run guide flags to false through ConfigBean, with the
            // same third argument used for the wallet host.
            ConfigBean.getInstance().config("show_first_app_guide", false, true);
            ConfigBean.getInstance().config("show_first_message_guide", false, true);
            ConfigBean.getInstance().config("show_first_chat_guide", false, true);
            ConfigBean.getInstance().config("show_first_search_guide", false, true);
        }));

        list.add(new DeveloperModeAction("签名串", () -> createGetSignature(activity)));

        list.add(new DeveloperModeAction("Weex", () -> createWeexDialog(activity)));

        list.add(new DeveloperModeAction("悬钉", () -> WebHelper.intent(activity).url("http://www.baidu.com").from(From.WEB).start()));

        list.add(new DeveloperModeAction("底座测试", () -> WebHelper.intent(activity).url("http://dev-server.example/midea/demo/index.html").from(From.WEB).start()));

        list.add(new DeveloperModeAction("weexDemo", () -> activity.startActivity(new Intent(activity, WeexDemoActivity.class))));
        // No scheduler is set, so clearAt runs on the thread that triggers the action, during
        // subscribe().
        list.add(new DeveloperModeAction("清除所有@人", () ->
                Observable.just(true)
                        .doOnNext((it) -> MessageManager.get().clearAt())
                        .subscribe())
        );
        return list;
    }

    private static void logTinkerResult() {
        ToastUtils.showShort(CommonApplication.getApp(), "This is tinker result fix#13");
    }

    /**
     * Returns an unshown, non-cancellable dialog. OK opens DevActivity only if the activity is not
     * already finishing, which avoids starting a screen from a dying activity.
     */
    public static AlertDialog create(BaseActivity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("是否进入app开发者模式？")
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog, which);
                    if (!activity.isFinishing()) {
                        DevActivity.Companion.start(activity);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(false)
                .create();
    }

    public static String getWalletHost() {
        // Falls back to Wrap.getWalletApi() when no host has been stored under MIDEA_WALLET_HOST.
        return ConfigBean.getInstance().get(MIDEA_WALLET_HOST, Wrap.getWalletApi(), true);
    }

    @Deprecated
    private static View createWalletRadiogroup(Activity activity) {
        String host = getWalletHost();
        final String[] hosts = new String[]{"https://wallet-uat.example/", "https://wallet.example/"};
        final List<Integer> ids = new ArrayList<>(2);
        RadioGroup radioGroup = new RadioGroup(activity);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = SizeUtils.dp2px(activity, 15);
        layoutParams.topMargin = SizeUtils.dp2px(activity, 15);
        layoutParams.rightMargin = SizeUtils.dp2px(activity, 15);
        for (String hostUrl : hosts) {
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setPadding(10, 0, 0, 0);
            radioButton.setText(hostUrl);
            radioButton.setTextColor(Color.BLACK);
            radioButton.setChecked(TextUtils.equals(host, hostUrl));
            // Generated view ids are collected in ids in the same order as hosts, so ids.get(i)
            // matches hosts[i] in the listener below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                int id = View.generateViewId();
                ids.add(id);
                radioButton.setId(id);
            }
            radioGroup.addView(radioButton, layoutParams);
        }

        // Checking a button writes the matching URL straight to ConfigBean, so the choice is saved
        // before the dialog is closed.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            VdsAgent.lambdaOnCheckedChangeRadioGroup(group, checkedId);
            if (checkedId == ids.get(0)) {
                ConfigBean.getInstance().config(MIDEA_WALLET_HOST, hosts[0], true);
            } else if (checkedId == ids.get(1)) {
                ConfigBean.getInstance().config(MIDEA_WALLET_HOST, hosts[1], true);
            }
        });

        return radioGroup;
    }

    private static void createGetSignature(Activity activity) {
        // The dialog shows "package : signature", and its single button copies only the signature.
        String signature = AndroidManager.get().getSignature();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getPackageName() + " : " + signature)
                .setPositiveButton("复制", (dialog1, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog1, which);
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copy is skipped without feedback if the clipboard service is
                    // unavailable.
                    if (clipboard != null) {
                        ClipData clip = ClipData.newPlainText("Signature", signature);
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.showShort(activity, signature + " 拷贝成功");
                    }
                })
                .create();
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    private static void createWeexDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Names of the bundles on the development server. The tapped index chooses both the page
        // name and the last part of the bundle URL.
        final CharSequence[] items = new CharSequence[]{
                "guide.js", "hello.js",
                "home.js", "index.js",
                "nono-weex.js", "nonoapi.js",
                "photo.js", "postmsg.js",
                "splash.js", "storage.js",
                "weex-ui.js"};
        builder.setItems(items, (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            // For example, tapping which = 1 gives pageName "hello.js" and a bundle URL ending in
            // "/weex/hello.js".
            String url = "http://dev-server.example/weex/" + items[which].toString();
            WeexActivity.intent(activity)
                    .pageName(items[which].toString())
                    .bundleUrl(url)
                    .start();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    @Optional
    public static void uploadCustomLog(){
    }

    /**
     * Builds a JSON object with the username, with every backslash removed, and the application
     * id. Because HashMap is used, the order of the two keys in the output is not fixed.
     */
    public static String logTag() {
        Map<String, String> logTag = new HashMap<>();
        logTag.put("username", MIMClient.getUsername().replace("\\", ""));
        logTag.put("applicationId", CommonApplication.getApp().getPackageName());
        Gson gson = new Gson();
        // gson is always a Gson, so NBSGsonInstrumentation.toJson produces the result.
        return !(gson instanceof Gson)? gson.toJson(logTag): NBSGsonInstrumentation.toJson(gson,logTag);
    }


    /**
     * Returns false when the last uid is null or empty, which TextUtils.isEmpty covers. Otherwise
     * it returns true only for an exact, case-sensitive match with one of the whitelisted uids.
     */
    public static boolean isV5Developer() {
        if (TextUtils.isEmpty(CommonApplication.getApp().getLastUid())) {
            return false;
        } else {
            return developers.contains(CommonApplication.getApp().getLastUid());
        }
    }
}
