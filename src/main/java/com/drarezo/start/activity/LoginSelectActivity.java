/*
 * Login choice screen. It shows a logo or the last user's head photo and name, a version label,
 * and buttons for password login, face login, other login and language switching. onCreate and
 * onClick do no work themselves. Each one packs its arguments and an AspectJ join point into a
 * closure and hands it to UiHook's around advice, and the closure calls the static
 * onCreateAroundBody or onClickAroundBody, which hold the real logic. Login outcomes arrive
 * through an MIMClient status listener registered in onCreateAroundBody. Face login starts a
 * liveness activity, and its JSON result comes back in onActivityResult.
 */
package com.drarezo.start.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.StatusListener;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.DiffBean;
import com.branoro.bean.ErrorTipBean;
import com.branoro.common.sdk.util.rxpermissions.RxPermissionsUtils;
import com.branoro.commonui.event.FinanceEvent;
import com.branoro.connect.R;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.fragment.McDialogFragment;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;
import com.branoro.type.MainFromType;
import com.branoro.utils.OrgUtils;
import com.branoro.widget.ActionSheet;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.functions.Consumer;

import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@NBSInstrumented
public class LoginSelectActivity extends McBaseActivity implements View.OnClickListener {
    private final String PREF_NAME_FORMAT = "%s_personal_pref";//用户个人信息共享文件的名称格式
    private final String PREF_HEAD_PHOTO = "photo";//用户头像
    public final int FACE_BACK = -1000;                      //人脸识别结果未带错误码时的默认值

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_other_login)
    TextView tvOtherLogin;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_pwdLogin)
    public TextView tvPwdLogin;
    @BindView(R.id.tv_faceLogin)
    public TextView tvFaceLogin;
    @BindView(R.id.tv_language)
    public TextView tvLanguage;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.sv_loginSelect)
    ScrollView svLoginSelect;

    /**
     * Index of the current language, matching the action sheet position: 0 English, 1 simplified
     * Chinese, 2 Japanese. afterViews sets it from the stored locale and clickChangeLanguage
     * changes it.
     */
    public int mLanguage;
    /**
     * Display names loaded from R.array.languages in afterViews. The sheet reports the tapped
     * position, so the array order has to follow the 0/1/2 numbering of mLanguage.
     */
    private String[] languages;

    private static final int START_LIVEDETECT = 100;          //开启活体检测的请求码。

    public static final int LOGIN_REQUEST_FOR_RECOGNIZE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The setup lives in onCreateAroundBody and is reached through the closure's run when
        // UiHook's page-open advice proceeds. Tracing starts before the advice and the create-end
        // mark is recorded after it.
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());
            JoinPoint jp2 = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            UiHook.aspectOf().aroundJoinPageOpenPoint((new LoginSelectActivityOnCreateClosure(new Object[]{this, savedInstanceState, jp2})).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            // A throwable from the advice or the body leaves unwrapped. rethrow never returns
            // normally; its return type only lets this line be a throw statement.
            throw rethrow(throwable);
        }
    }

    /**
     * Must run after ButterKnife.bind because it writes to the bound views. It fixes mLanguage,
     * the version label and the logo, and makes this activity the click listener of all four
     * buttons.
     */
    private void afterViews() {
        languages = getResources().getStringArray(R.array.languages);
        String language = LocaleHelper.getLanguage(getContext());
        // The stored code is compared with "zh" and "ja", the language parts of these Locale
        // constants. Any other code, null included, gives 0.
        if (TextUtils.equals(Locale.SIMPLIFIED_CHINESE.getLanguage(), language)) {
            mLanguage = 1;
        } else if (TextUtils.equals(Locale.JAPAN.getLanguage(), language)) {
            mLanguage = 2;
        } else {
            mLanguage = 0;
        }
        String version = "1.4.0.220302001";
        // Shows "V" followed by the fixed version string.
        tvVersion.setText(String.format("V%s", version));
        // Default logo from DiffBean. initHeaderName may then replace it with the user's head
        // photo.
        ivLogo.setImageResource(DiffBean.getInstance().getLoginLogo());
        tvPwdLogin.setOnClickListener(this);
        tvFaceLogin.setOnClickListener(this);
        tvLanguage.setOnClickListener(this);
        tvOtherLogin.setOnClickListener(this);

    }

    /**
     * Fills logo and name from the last logged-in uid. The head URL is read from a private
     * preferences file named by PREF_NAME_FORMAT, so uid "u1" reads "u1_personal_pref". The name
     * comes from the organization user table, keyed by uid and base app key.
     */
    void initHeaderName() {
        //获取头像
        SharedPreferences pref = getContext().getSharedPreferences(String.format(PREF_NAME_FORMAT, application.getLastUid()), getContext().MODE_PRIVATE);
        String headUrl = pref.getString(PREF_HEAD_PHOTO, null);
        // An empty or missing photo URL keeps the logo that afterViews set.
        if (!TextUtils.isEmpty(headUrl)) {
            GlideUtil.loadHeadFromUrl(ivLogo, headUrl, -1L);
        }
        //获取用户名
        OrganizationUser user = OrgDaoFactory.getUserDao(getContext()).searchUserByUid(application.getLastUid(), application.getBaseAppKey());
        // With no stored user, the name text stays as the layout defines it.
        if (user != null) {
            String username = OrgUtils.getShowName(getContext(), user.getCn(), user.getEn());
            tvUsername.setText(username);
        }
    }

    /**
     * Static join-point descriptions, built once in the class initializer and reused for every
     * call. makeJP adds the per-call this, target and argument.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("LoginSelectActivity.java", LoginSelectActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.drarezo.start.activity.LoginSelectActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 97);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.start.activity.LoginSelectActivity", "android.view.View", "view", "", "void"), 190);
    }

    /**
     * Body of onCreate. It is static so the closure can call it with the activity as a parameter,
     * and superOnCreate gives it access to super.onCreate, which a static method cannot call.
     */
    static final void onCreateAroundBody(LoginSelectActivity activity, Bundle savedInstanceState, JoinPoint jp2) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_login_select);
        // Colouring the status bar needs API 21. Any failure here is only logged, so the screen
        // still loads.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(R.color.login_status_bar_bg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Binding must follow setContentView and come before afterViews and initHeaderName, which
        // use the bound views. initHeaderName runs second so that a saved head photo overrides the
        // default logo.
        ButterKnife.bind(activity);
        activity.afterViews();
        activity.initHeaderName();
        // The listener is tied to the activity's Lifecycle and acts only on the statuses below;
        // every handled case first hides the tips dialog. Any other status is ignored.
        MIMClient.registerListener(activity.getLifecycle(), (StatusListener) status -> {
            switch (status) {
                case LOGIN_SUCCESS:
                    activity.hideTipsDialog();
                    Intent intent = new Intent(activity, MainActivity.class);
                    // MainActivity opens with the new-task flag and from set to LOGIN, and this
                    // screen then finishes.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("from", MainFromType.LOGIN);
                    activity.startActivity(intent);
                    activity.finish();
                    break;
                case LOGIN_FAILED:
                case KICKED:
                    activity.hideTipsDialog();
                    // Codes "61008" and "61003" map to the username and password error strings.
                    // Any other code gets its message from ErrorTipBean.
                    if (TextUtils.equals(status.code, "61008")) {
                        activity.showErrorDialog(activity.getString(R.string.p_start_username_error));
                    } else if (TextUtils.equals(status.code, "61003")) {
                        activity.showErrorDialog(activity.getString(R.string.p_start_password_error));
                    } else {
                        activity.showErrorDialog(ErrorTipBean.getErrMsg(activity.getContext(), status));
                    }
                    break;
                case NETWORK_ERROR:
                    activity.hideTipsDialog();
                    activity.showErrorDialog(activity.getString(R.string.mc_tip_net_unavailable));
                    break;
                case CONNECT_FAILED:
                    activity.hideTipsDialog();
                    // The client is disconnected before the connection error is shown.
                    MIMClient.disconnect();
                    activity.showErrorDialog(activity.getString(R.string.mc_tip_net_connect_server_error));
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Dispatches on the clicked view's id. Password login passes true so the last uid is filled
     * in; other login passes false. Ids not listed do nothing.
     */
    static final void onClickAroundBody(LoginSelectActivity activity, View view, JoinPoint jp2) {
        int viewId = view.getId();
        if (viewId == R.id.tv_pwdLogin) {//用账号和密码登录
            activity.otherLogin(true);
        } else if (viewId == R.id.tv_faceLogin) {//刷脸登录
            activity.faceLogin();
        } else if (viewId == R.id.tv_language) {//多语言
            activity.clickChangeLanguage();
        }else if(viewId==R.id.tv_other_login){
            activity.otherLogin(false);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The analytics hooks record the click before the around advice receives the closure that
        // runs onClickAroundBody. The NBS exit mark follows the advice.
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            JoinPoint jp2 = Factory.makeJP(onClickJoinPoint, this, this, view);
            UiHook.aspectOf().aroundJoinClickPoint((new LoginSelectActivityOnClickClosure(new Object[]{this, view, jp2})).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 点击其他方式登录
     *
     * @param isSafeLogin 是否带上上次登录的账号
     */
    public void otherLogin(boolean isSafeLogin) {
        // With isSafeLogin false the user is a single space, not the last uid. The password is
        // always passed as null.
        String uid=isSafeLogin?application.getLastUid():" ";
        LoginActivity.intent(getContext()).user(uid).password(null).start();
        // Applies the right_in and right_out slide to the transition into LoginActivity.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * 点击人脸识别登录
     */
    public void faceLogin() {
        // Face login goes on only once the camera permission is granted. A denial just shows a
        // toast.
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        RxPermissionsUtils.getInstance(this).request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent();
                            //封装活体检测的请求参数
                            Bundle bundle = new Bundle();
                            // Liveness settings travel as one Bundle under the comprehensive_set
                            // extra. The two flags are booleans and the action, count and duration
                            // values are strings.
                            bundle.putBoolean("isRandomable", true);
                            bundle.putString("actions", "09");//活体检测参数,动作值
                            bundle.putString("selectActionsNum", "1");    //活体检测参数,动作个数
                            bundle.putString("singleActionDectTime", "5");//活体检测参数,单动作检测时长
                            bundle.putBoolean("openSound", false);//是否启动音效
                            intent.putExtra("comprehensive_set", bundle);
                            // A ComponentName built from this context targets the class by name
                            // inside this app's package. The result returns under
                            // START_LIVEDETECT.
                            intent.setComponent(new ComponentName(getContext(), "com.livedetect.LiveDetectActivity"));
                            startActivityForResult(intent, START_LIVEDETECT);
                            showLoading();
                        } else {
                            ToastUtils.showShort(LoginSelectActivity.this, com.branoro.wrap.R.string.permission_camera_failed);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only START_LIVEDETECT results are handled. A non-OK result just hides the tips dialog.
        // An OK result is turned into a JSON string by FinanceEvent.handleResult and then parsed.
        if (requestCode == START_LIVEDETECT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String result = FinanceEvent.handleResult(data);
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                        boolean isSuccess = jsonObject.optBoolean("isSuccess", false);
                        // A missing errCode yields FACE_BACK. So {"isSuccess":false} hides the
                        // dialog without any message, while {"isSuccess":false,"errCode":3} also
                        // shows the face failure text.
                        int errCode = jsonObject.optInt("errCode", FACE_BACK);
                        if (isSuccess) {
                            jsonObject.optString("imgUrl", "");
                        } else {
                            hideTipsDialog();
                            if (errCode != FACE_BACK) {
                                showErrorDialog(getString(R.string.login_select_face_faile_text));
                            }
                        }
                    } catch (JSONException e) {
                        // Result text that cannot be parsed shows the face error dialog instead.
                        e.printStackTrace();
                        hideTipsDialog();
                        showErrorDialog(getString(R.string.login_select_face_error_text));
                    }
                }
            } else {
                hideTipsDialog();
            }
        }
    }

    /**
     * Shows msg in a modal dialog. Both the AlertDialog and its McDialogFragment wrapper are
     * non-cancelable, so only the OK button, which has no listener of its own, closes it.
     */
    public void showErrorDialog(String msg) {
        McDialogFragment dialogFragment = McDialogFragment.newInstance(new AlertDialog.Builder(LoginSelectActivity.this)
                .setMessage(msg)
                .setPositiveButton(com.branoro.wrap.R.string.ok, null)
                .setCancelable(false)
                .create());
        dialogFragment.setCancelable(false);
        dialogFragment.show(getSupportFragmentManager());
    }

    /**
     * Lists the languages in an action sheet. Tapping the current entry or cancel changes nothing.
     */
    private void clickChangeLanguage() {
        ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index, ActionSheet.ActionItem item) {
                // index is the tapped position, using the same 0 en, 1 zh, 2 ja numbering as
                // afterViews. A new choice saves that locale and finishes this activity. A
                // position outside 0 to 2 still updates mLanguage and finishes, but sets no
                // locale.
                if (mLanguage != index) {
                    mLanguage = index;
                    switch (mLanguage) {
                        case 0:
                            LocaleHelper.setLocale(LoginSelectActivity.this, "en");
                            break;
                        case 1:
                            LocaleHelper.setLocale(LoginSelectActivity.this, "zh");
                            break;
                        case 2:
                            LocaleHelper.setLocale(LoginSelectActivity.this, "ja");
                            break;
                        default:
                            break;
                    }
                    finish();
                }
            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }
        };
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(com.branoro.wrap.R.string.cancel)
                .setOtherButtonTitles(languages)
                .setCancelableOnTouchOutside(true)
                .setListener(actionSheetListener)
                .build().show();
    }

    //返回键被消费，不退出该页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // Every other key returns false without calling super, so this screen handles none of
        // them.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    protected void onRestart() {
        // This override and the lifecycle overrides after it only wrap the super call with NBS
        // instrumentation marks.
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

    //不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T, inferred as RuntimeException at the call sites, lets checked
        // throwables pass through without being declared or wrapped.
        throw (T) thrown;
    }

    /**
     * Lets the static onCreateAroundBody reach super.onCreate through the activity instance.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
