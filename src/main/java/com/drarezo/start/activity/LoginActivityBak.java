/*
 * Drives a username and password login screen. onCreate is routed through the UiHook page-open
 * advice, and OnCreateClosure runs onCreateBody. That body inflates the layout, binds views with
 * ButterKnife, reads the user, password and code extras, and wires the form in afterViews. The
 * language, clear, show-password and captcha buttons use this package's ClickListener classes,
 * which call back into the package-visible methods here. A login click validates the fields, saves
 * the username in ConfigBean and requests four runtime permissions. On a background timer it then
 * calls ServiceBean.doLogout, reads the device id and calls MucSdk.pwdLogin before opening
 * MainActivity. The link entries below the form load first from a Gson cache in ConfigBean, then
 * from a REST call that redraws them and refreshes the cache.
 */
package com.drarezo.start.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.decorate.WebLinkHelperKt;
import com.drarezo.http.core.HttpClientFactory;

import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.mam.interceptor.MamLanguageInterceptor;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.ConnectApplication;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.DiffBean;
import com.branoro.bean.ErrorTipBean;
import com.branoro.bean.SettingBean;
import com.branoro.bean.SystemBean;
import com.branoro.common.sdk.util.DeviceInfoUtil;
import com.branoro.common.sdk.util.rxpermissions.RxPermissionsUtils;
import com.branoro.connect.R;
import com.branoro.fragment.McDialogFragment;
import com.branoro.glide.GlideApp;
import com.branoro.job.DataEraseJob;
import com.branoro.map.sdk.event.LoginEvent;
import com.branoro.map.sdk.rest.MapRestClient;
import com.branoro.map.sdk.rest.interceptor.MapRestInterceptor;
import com.branoro.map.sdk.rest.result.LoginHref;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.type.MainFromType;
import com.branoro.utils.AppUtil;
import com.branoro.utils.ChatUtil;
import com.branoro.widget.ActionSheet;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.OvalLightShape;

@Deprecated @NBSInstrumented public class LoginActivityBak extends McBaseActivity {
	/**
	 * onActivityResult checks only this request code, so any result for it, even a cancel, leads
	 * to MainActivity.
	 */
	public static final int LOGIN_REQUEST_FOR_RECOGNIZE=101;//打开人伏识别页面请求code

    /**
     * Fluent builder for the Intent that opens this screen. It is created only through the static
     * intent(Context), and start launches with whatever context was given.
     */
    public static class IntentBuilder {
        private Context context;
        private Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, LoginActivityBak.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        public LoginActivityBak.IntentBuilder user(String user) {
            intent.putExtra(USER_EXTRA, user);
            return this;
        }

        public LoginActivityBak.IntentBuilder password(String password) {
            intent.putExtra(PASSWORD_EXTRA, password);
            return this;
        }

        public LoginActivityBak.IntentBuilder code(String code) {
            intent.putExtra(CODE_EXTRA, code);
            return this;
        }

        /**
         * Replaces every flag, including the FLAG_ACTIVITY_CLEAR_TOP set in the constructor. For
         * example, flags(FLAG_ACTIVITY_CLEAR_TASK) leaves only CLEAR_TASK.
         */
        public LoginActivityBak.IntentBuilder flags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * 返回intent Instance
         */
        public Intent get() {
            // Returns the builder's own Intent, so builder calls made afterwards still change it.
            return intent;
        }
    }

    /**
     * Extra keys that IntentBuilder writes and initExtras reads back.
     */
    private static final String USER_EXTRA = "user";
    private static final String PASSWORD_EXTRA = "password";
    private static final String CODE_EXTRA = "code";

    @BindView(R.id.version) TextView version;

    @BindView(R.id.login) Button login;
    @BindView(R.id.login_can_not) TextView login_can_not;

    @BindView(R.id.login_user_clear) ImageButton login_user_clear;
    @BindView(R.id.login_pwd_clear) ImageButton login_pwd_clear;
    @BindView(R.id.login_pwd_show) ImageButton login_pwd_show;

    @BindView(R.id.login_logo) ImageView login_logo;
    @BindView(R.id.login_username_et) public EditText login_username_et;
    @BindView(R.id.login_password_et) public EditText login_password_et;
    @BindView(R.id.login_code_et) EditText login_code_et;

    @BindView(R.id.login_forget_password) TextView login_forget_password;

    @BindView(R.id.code_layout) LinearLayout code_layout;
    @BindView(R.id.login_img_code) ImageView login_img_code;

    @BindView(R.id.login_scrollview) ScrollView login_scrollview;

    @BindView(R.id.login_href_left)
    LinearLayout login_href_left;
    @BindView(R.id.login_href_center)
    LinearLayout login_href_center;
    @BindView(R.id.login_href_right)
    LinearLayout login_href_right;

    /**
     * Link slots indexed by LoginHref.getPosition(). getLoginHref puts center at 0, left at 1 and
     * right at 2. A position outside 0..2 throws ArrayIndexOutOfBoundsException in addLoginHref.
     */
    private LinearLayout[] loginHrefLayouts = new LinearLayout[3];


    /**
     * Language code: 0 English, 1 Chinese, 2 Japanese. clickChangeLanguage compares it with the
     * tapped ActionSheet index, so that index is treated as the same code.
     */
    public int mLanguage;

    /**
     * These start from the intent extras (initExtras) or the saved username (fillLastUserData).
     * clickLogin overwrites them from the fields, and login and clickCodeImg read them.
     */
    private String user;
    private String password;
    private String code;

    public ChatUtil chatUtil;
    private String[] languages;

    /**
     * 人伏识别
     */
    @BindView(R.id.layout_safe_first_recognize)
    View layout_safe_first_recognize;
    @BindView(R.id.tv_gesture_tips)
    TextView tv_gesture_tips;

    private TranslateAnimation showFirstChooseRecognizeAnim;
    private TranslateAnimation hideFirstChooseRecognizeAnim;
    /**
     * Set in onCreateBody from the show_first_login_guide flag. showHighLight stores that flag, so
     * screens created afterwards skip the guide.
     */
    private boolean showGuide = false;
    /**
     * Null until showHighLight builds it; clickKnown does nothing while it is null.
     */
    private HighLight mHighLight;

    @Override public boolean isSupportSwipeBack() {
        return false;
    }

    @Override public boolean hasActionbar() {
        return false;
    }

    /**
     * Kept as a single instance because togglePassword detects the masked state by comparing
     * references with it.
     */
    public PasswordTransformationMethod passwordTransformationMethod;

    /**
     * Builds the onCreate static part once, called from the static initializer below.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("LoginActivityBak.java", LoginActivityBak.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate",
                "com.drarezo.start.activity.LoginActivityBak", "android.os.Bundle",
                "savedInstanceState", "", "void"), 178); //UiHook
    }

    private static JoinPoint.StaticPart onCreateJoinPoint;

    /**
     * The real setup is in onCreateBody, which is reached only when the page-open advice runs
     * OnCreateClosure. super.onCreate sits inside that body, so the activity relies on the advice
     * invoking the closure. Throwables come back out unchanged through rethrow.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        try {
            JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState); //UiHook
            UiHook.aspectOf().aroundJoinPageOpenPoint(new OnCreateClosure(new Object[]{this, savedInstanceState, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static {
        initJoinPoints();
    }

    /**
     * Order matters here. setContentView must come before ButterKnife.bind so the bound views
     * exist. initExtras must come before afterViews because fillLastUserData reads user and
     * password.
     */
    final void onCreateBody(Bundle savedInstanceState, JoinPoint point) { //UiHook
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bak);
        ButterKnife.bind(this);
        initExtras();
        afterViews();
        showGuide = !ConfigBean.getInstance().getBoolean("show_first_login_guide");
    }

    // rethrows a checked throwable from the woven advice without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Only keys present in the extras overwrite the fields. A null extras bundle leaves all three
     * unchanged.
     */
    private void initExtras() {
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            if(extras.containsKey(USER_EXTRA)) {
                user = extras.getString(USER_EXTRA);
            }

            if(extras.containsKey(PASSWORD_EXTRA)) {
                password = extras.getString(PASSWORD_EXTRA);
            }
            if(extras.containsKey(CODE_EXTRA)) {
                code = extras.getString(CODE_EXTRA);
            }
        }
    }

    /**
     * Wires every view listener and sets the initial form state, then starts the link loading and
     * the data-erase check. onCreateBody calls it once, after binding.
     */
    private void afterViews() {
        chatUtil = new ChatUtil();
        languages = getResources().getStringArray(R.array.languages);
        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap starts only one login attempt.
        RxView.clicks(login).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> clickLogin());
        findViewById(R.id.login_language).setOnClickListener(new LanguageClickListener(this));
        login_user_clear.setOnClickListener(new ClearUsernameClickListener(this));
        login_pwd_clear.setOnClickListener(new ClearPasswordClickListener(this));
        login_pwd_show.setOnClickListener(new TogglePasswordClickListener(this));
        login_img_code.setOnClickListener(new CodeImageClickListener(this));

        login_username_et.setOnTouchListener(new View.OnTouchListener() {
            @Override    public boolean onTouch(View v, MotionEvent event) {
                return onEditTextTouch(v,event);
            }
        });
        login_password_et.setOnTouchListener(new View.OnTouchListener() {
            @Override    public boolean onTouch(View v, MotionEvent event) {
                return onEditTextTouch(v,event);
            }
        });
        login_code_et.setOnTouchListener(new View.OnTouchListener() {
            @Override    public boolean onTouch(View v, MotionEvent event) {
                return onEditTextTouch(v,event);
            }
        });

        // The text watchers and focus listeners share the same clear buttons. The watcher tracks
        // whether the text is empty. The focus listener also hides the button on blur and swaps
        // the icon and hint.
        login_username_et.addTextChangedListener(new LoginTextWatcher(login_username_et,login_user_clear));
        login_password_et.addTextChangedListener(new LoginTextWatcher(login_password_et,login_pwd_clear));
        login_username_et.setOnFocusChangeListener(new LoginFocusChange(login_username_et,login_user_clear,
                new int[]{R.drawable.ic_user,R.drawable.ic_user_input},
                DiffBean.getInstance().getLoginUsernameHint()));
        login_password_et.setOnFocusChangeListener(new LoginFocusChange(login_password_et,login_pwd_clear,
                new int[]{R.drawable.ic_pwd_lock,R.drawable.ic_pwd_lock_input},
                DiffBean.getInstance().getLoginPasswordHint()));

        chatUtil.setActivity(this);
        chatUtil.calcKeyboardHeight();//初始化键盘高度



        // Set after the watchers are attached but before fillLastUserData. Its setText calls fire
        // the watchers, so a prefilled non-empty field shows its clear button again.
        login_user_clear.setVisibility(View.INVISIBLE);
        login_pwd_clear.setVisibility(View.INVISIBLE);




        String language = LocaleHelper.getLanguage(getContext());

        // Locale.SIMPLIFIED_CHINESE and Locale.JAPAN give the codes zh and ja. Any other language,
        // English included, maps to 0.
        if(TextUtils.equals(Locale.SIMPLIFIED_CHINESE.getLanguage(), language))
            this.mLanguage = 1;
        else if(TextUtils.equals(Locale.JAPAN.getLanguage(), language)) {
            this.mLanguage = 2;
        } else {
            this.mLanguage = 0;
        }

        this.fillLastUserData();

        login_forget_password.setVisibility(View.GONE);
        // Each setVisibility is paired with VdsAgent.onSetViewVisibility so the change is also
        // reported to VdsAgent.
        VdsAgent.onSetViewVisibility(login_forget_password, View.GONE);
        code_layout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(code_layout, View.GONE);


        //隐藏password
        passwordTransformationMethod=new PasswordTransformationMethod();
        // Masked with the shared instance, so the first togglePassword call reveals the text.
        login_password_et.setTransformationMethod(passwordTransformationMethod);

        initFirstChooseRecognizeAnim();//人伏识别

        version.setText(String.format("V%s", "1.4.0.220302001"));

        login_logo.setImageResource(DiffBean.getInstance().getLoginLogo());
        login_username_et.setHint(DiffBean.getInstance().getLoginUsernameHint());
        login_password_et.setHint(DiffBean.getInstance().getLoginPasswordHint());
        getLoginHref();
        checkDataErase();

    }

    /**
     * When DataEraseJob.enable returns true, shows a loading message at once and schedules both
     * jobs 2000 ms later through a Handler on this thread. Nothing in this class hides that
     * loading message afterwards.
     */
    private void checkDataErase() {
        if(DataEraseJob.enable(this)) {
            showLoading(getString(R.string.mc_erasing_data),false);//start erase data
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    DataEraseJob.scheduleJobImmediately();
                    DataEraseJob.scheduleJob();
                }
            }, 2000);
        }
    }


    /**
     * Fills the slot array, shows cached links, then fetches fresh ones. The network result is
     * kept only when Result.isSuccess holds; it is then sorted by seq, stored as JSON under
     * sys_login_href_cache and drawn. An unsuccessful result is filtered out, so the cached links
     * stay on screen. Errors are only logged.
     */
    private void getLoginHref() {
        loginHrefLayouts[0] = login_href_center;
        loginHrefLayouts[1] = login_href_left;
        loginHrefLayouts[2] = login_href_right;
        loadLoginHrefCache();

        String lang = LocaleHelper.getLanguage(this);
        if(!lang.endsWith("ja")){
            lang.endsWith("zh");
        }
        // Both network interceptors are added to the OkHttp builder before HttpClientFactory gets
        // it. The base URL comes from BuildConfigHelper.mamApi.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addNetworkInterceptor(new MapRestInterceptor())
                .addNetworkInterceptor(new MamLanguageInterceptor());
        HttpClientFactory.Builder clientBuilder= new HttpClientFactory.Builder();
        MapRestClient    client       = clientBuilder.okHttpClientBuilder(builder)
                .url(BuildConfigHelper.Companion.mamApi()).build(MapRestClient.class);
        client.getLoginHref(ConnectApplication.getInstance().getBaseAppKey())
                .filter(Result::isSuccess)
                .map(result -> {
                    // Sorts the list in place by ascending seq; for example, seq 3, 1, 2 becomes
                    // 1, 2, 3. The comparator is negative when o1 has the smaller seq.
                    Collections.sort(result.getData(), (o1, o2) -> o1.getSeq()-o2.getSeq());
                    return result.getData();
                })
                .map(hrefs -> {
                    // Caches the already sorted list, so loadLoginHrefCache restores the same
                    // order next time.
                    ConfigBean.getInstance().config("sys_login_href_cache", NBSGsonInstrumentation.toJson(new Gson(), hrefs));
                    return hrefs;
                })
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<LoginHref>>(this) {
                    @Override public void report(Context context, Throwable throwable) {

                    }

                    @Override public void onSuccess(List<LoginHref> hrefs) {
                        refreshLoginHref(hrefs);
                    }

                    @Override public void onFailed(Throwable throwable) {
                        MLog.e(throwable);
                    }
                });
    }

    /**
     * Clears all three slots before adding. The cached and network lists both end here and neither
     * waits for the other, so they never stack; whichever arrives last stays. A null list leaves
     * the slots empty.
     */
    private void refreshLoginHref(List<LoginHref> hrefs) {
        for (int i = 0; i < loginHrefLayouts.length; i++) {
            loginHrefLayouts[i].removeAllViews();
        }
        if(hrefs==null)return;
        for (LoginHref href : hrefs) {
            addLoginHref(href);
        }
    }

    private void addLoginHref(LoginHref h) {
        // Inflated without a parent, so the layout params are set explicitly below.
        View view=View.inflate(this,R.layout.p_start_login_href_item, null);

        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, (ViewGroup.LayoutParams.WRAP_CONTENT));

        view.setLayoutParams(params);

        ImageView iconImage=(ImageView)view.findViewById(butterknife.R.id.icon);

        TextView explain=(TextView)view.findViewById(R.id.tv_href_name);
        explain.setText(h.getHrefName());
        // An empty icon URL hides the ImageView instead of loading through Glide.
        if(!TextUtils.isEmpty(h.getIcon())){
            GlideApp.with(this).load(h.getIcon()).into(iconImage);
            iconImage.setVisibility(View.VISIBLE);
        }else {
            iconImage.setVisibility(View.GONE);//default icon not to show
        }

        view.setOnClickListener(new HrefClickListener(this,h));
        // The slot comes from the href's position; see loginHrefLayouts for the allowed range.
        loginHrefLayouts[h.getPosition()].addView(view);
    }

    public void toHref(final LoginHref href) {
        WebLinkHelperKt.toWeb(href.getHrefContent(), this, false, null);
    }

    /**
     * Reads the cached JSON on the io scheduler. A missing or empty cache is filtered out, so the
     * Maybe completes without calling refreshLoginHref. The TypeToken keeps the List<LoginHref>
     * element type that erasure would drop. Parse errors go to MLog.e.
     */
    @SuppressWarnings("unchecked") private void loadLoginHrefCache() {
        Single.just("sys_login_href_cache")
                .map(key -> ConfigBean.getInstance().get(key, ""))
                .filter(cache -> !TextUtils.isEmpty(cache))
                .map(cache -> {
                    Type type = new TypeToken<List<LoginHref>>() {}.getType();
                    return (List<LoginHref>) NBSGsonInstrumentation.fromJson(new Gson(), cache, type);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshLoginHref, MLog::e);
    }

    //使每次不需要重新创建TranslateAnimation对象
    private void initFirstChooseRecognizeAnim() {
        // The show animation slides up into place from one own height below (Y offset 1 to 0). The
        // hide animation slides down by one height (0 to 1). Both take 250 ms.
        showFirstChooseRecognizeAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,TranslateAnimation.RELATIVE_TO_SELF, 0f,TranslateAnimation.RELATIVE_TO_SELF, 1f,TranslateAnimation.RELATIVE_TO_SELF, 0f);
        showFirstChooseRecognizeAnim.setDuration(250);
        hideFirstChooseRecognizeAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,TranslateAnimation.RELATIVE_TO_SELF, 0f,TranslateAnimation.RELATIVE_TO_SELF,0f,TranslateAnimation.RELATIVE_TO_SELF,1f);
        hideFirstChooseRecognizeAnim.setDuration(250);
    }

    /**
     * A user extra wins over the saved sys_last_login_page_username. With a username present, the
     * password comes only from the extras (otherwise it is cleared) and focus goes to the password
     * field. A whitespace-only username such as "  " is cleared and gets focus instead. Without
     * one, both fields are cleared and the username field is focused.
     */
    private void fillLastUserData() {
        if (TextUtils.isEmpty(user)) {
            user = ConfigBean.getInstance().get("sys_last_login_page_username");
        }

        if(!TextUtils.isEmpty(user)) {
            login_username_et.setText(user);
            if(!TextUtils.isEmpty(password)) {
                login_password_et.setText(password);
            } else {
                login_password_et.setText("");
            }

            if(user.trim().length() > 0) {
                login_password_et.requestFocus();
            } else {
                login_username_et.setText("");
                login_username_et.requestFocus();
            }

            // Puts the caret after the last password character.
            login_password_et.setSelection(login_password_et.length());
        } else {
            login_username_et.requestFocus();
            login_username_et.setText("");
            login_password_et.setText("");
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty username, empty password, then a
     * password under 4 characters. For example, "abc" is rejected and "abcd" passes. The username
     * is saved before permissions are asked, so it is kept even when the request ends in the
     * settings dialog.
     */
    public void clickLogin() {
        user = login_username_et.getText().toString();
        password = login_password_et.getText().toString();
        code = login_code_et.getText().toString();
        if(TextUtils.isEmpty(user)) {
            this.showErrorDialog(getString(R.string.login_username_cannot_be_empty));
        } else if(TextUtils.isEmpty(password)) {
            this.showErrorDialog(getString(R.string.login_password_cannot_be_empty));
        } else if(password.length() < 4) {
            this.showErrorDialog(getString(R.string.login_password_short));
        } else {
            ConfigBean.getInstance().config("sys_last_login_page_username", user);

            RxPermissionsUtils.request(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION).compose(bindToLifecycle()).subscribe(b -> {
                        // A true emission hides the keyboard and logs in; false opens the settings
                        // dialog. Errors are only logged.
                        if (b) {
                            chatUtil.hideKeyboard(this);
                            this.login();
                        } else {
                            this.showPermissions();
                        }
                    }, MLog::e);
        }
    }

    /**
     * After a 100 ms timer, reads the device id and calls MucSdk.pwdLogin with the user and
     * password captured by clickLogin. closeDb and showLoading run at subscription, before the
     * timer fires. Success opens MainActivity in a new task and finishes this screen. Any error,
     * including a missing device id, is logged and shown as a long toast built by ErrorTipBean.
     */
    private void login() {
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> closeDb())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override public void accept(Disposable disposable) throws Exception {
                        showLoading();
                    }
                })
                .doOnTerminate(new Action() {
                    @Override public void run() throws Exception {
                        hideTipsDialog();
                    }
                })
                .map(new Function<Long, String>() {
                    @Override public String apply(Long aLong) throws Exception {
                        // This map runs after observeOn(mainThread), so showPermissions can open
                        // its dialog here. An empty or whitespace-only id stops the chain with an
                        // exception.
                        String deviceId = DeviceInfoUtil.getDeviceId(getContext());
                        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceId.trim())) {
                           showPermissions();
                           throw new Exception("can't get deviceId!");
                        }
                        return deviceId;
                    }
                })
                .flatMap(new Function<String, ObservableSource<Result<LoginInfo>>>() {
                    @Override public ObservableSource<Result<LoginInfo>> apply(String s) throws Exception {
                        // Clears the sys_login_from_h5 flag before each password login.
                        ConfigBean.getInstance().config("sys_login_from_h5",false);
                        return MucSdk.getInstance().pwdLogin(user, password);
                    }
                })
                .subscribe(new Consumer<Result<LoginInfo>>() {
                    @Override public void accept(Result<LoginInfo> info) throws Exception {
                        Intent intent = new Intent(LoginActivityBak.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("from", MainFromType.LOGIN);
                        startActivity(intent);
                        // finish is overridden below and may also open LoginSelectActivity.
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                        ToastUtils.showLong(LoginActivityBak.this, ErrorTipBean.getErrorMsg(throwable));
                    }
                });
    }

    /**
     * Exceptions from ServiceBean.doLogout are printed and swallowed, so the login continues even
     * when the logout fails.
     */
    private void closeDb() {
        try {
            ServiceBean.doLogout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable permission dialog and shows it through McDialogFragment. The
     * positive button runs GoSettingClickListener; the negative one only dismisses.
     */
    public void showPermissions() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(com.branoro.wrap.R.string.mc_permissions_title)
                .setMessage(AppUtil.getPermissionsAskMsg())
                .setPositiveButton(R.string.go_setting, new GoSettingClickListener(this))
                .setNegativeButton(com.branoro.wrap.R.string.cancel, null)
                .setCancelable(false)
                .create();
        if(alertDialog != null) {
            McDialogFragment dialog = McDialogFragment.newInstance(alertDialog);
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {

    }

     /**
      * Opens an ActionSheet over the languages array. Picking the current index does nothing. Any
      * other index is stored, the locale is set for 0, 1 or 2, and this screen restarts with
      * FLAG_ACTIVITY_CLEAR_TASK (replacing CLEAR_TOP) before finishing. An index above 2 skips the
      * switch but still restarts.
      */
     final void clickChangeLanguage() {
        final ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index, ActionSheet.ActionItem item) {
                if (mLanguage != index) {
                    mLanguage = index;
                    switch (mLanguage) {
                        case 0:
                            //英文
                            LocaleHelper.setLocale(LoginActivityBak.this, "en");
                            break;
                        case 1:
                            //中文
                            LocaleHelper.setLocale(LoginActivityBak.this, "zh");
                            break;
                        case 2:
                            //日语
                            LocaleHelper.setLocale(LoginActivityBak.this, "ja");
                            break;
                    }

                    LoginActivityBak.intent(LoginActivityBak.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                    finish();
                }
            }
        };

        ActionSheet.createBuilder(this, this.getSupportFragmentManager()).setCancelButtonTitle(com.branoro.wrap.R.string.cancel).setOtherButtonTitles(languages).setCancelableOnTouchOutside(true).setListener(actionSheetListener).build().show();
    }

    /**
     * Per-field focus handler. icons[0] is the idle icon and icons[1] the focused one. The hint is
     * removed while the field has focus and restored on blur.
     */
    private class LoginFocusChange implements View.OnFocusChangeListener
    {
        public LoginFocusChange(EditText editText, ImageButton clear,int[] icons,int hint){
            this.editText=editText;
            clearBtn=clear;
            this.icons=icons;
            this.hint=hint;
        }
        private EditText editText;
        private ImageButton clearBtn;
        private int[] icons;
        private int hint;

        @Override
        @Instrumented
        public void onFocusChange(final View v, boolean hasFocus) {
            VdsAgent.onFocusChange(this,v, hasFocus);
            if (hasFocus) {
                Editable etText = editText.getText();
                // On focus, the clear button appears only if the field has text. On blur it is
                // always hidden.
                if (etText.toString().length() > 0) {
                    clearBtn.setVisibility(View.VISIBLE);
                }
                editText.setCompoundDrawablesWithIntrinsicBounds( icons[1], 0, 0, 0);
                editText.setHint("");
            } else {
                clearBtn.setVisibility(View.INVISIBLE);
                editText.setCompoundDrawablesWithIntrinsicBounds( icons[0], 0, 0, 0);
                editText.setHint(hint);
            }
        }
    }
    /**
     * Shows the clear button while the field has text and hides it when empty, whether or not the
     * field has focus.
     */
    private class LoginTextWatcher implements TextWatcher {

        private View view;
        private int id;
        private ImageButton clear;

        public LoginTextWatcher(View view, ImageButton clear){
            this.view = view;
            id = view.getId();
            this.clear = clear;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                clear.setVisibility(View.INVISIBLE);
            } else {
                clear.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

     /**
      * Detects the masked state by reference to passwordTransformationMethod. When masked, it
      * shows ic_visible and plain text; otherwise it shows ic_invisible and masks again. Both
      * branches move the caret back to the end.
      */
     final void togglePassword() {
        if (login_password_et.getTransformationMethod() == passwordTransformationMethod) {
            login_pwd_show.setImageResource(R.drawable.ic_visible);
            login_password_et.setTransformationMethod(null);
            login_password_et.setSelection(login_password_et.getEditableText().length());
        } else {
            login_pwd_show.setImageResource(R.drawable.ic_invisible);
            login_password_et.setTransformationMethod(passwordTransformationMethod);
            login_password_et.setSelection(login_password_et.getEditableText().length());
        }
    }



    /**
     * ACTION_UP on any of the three fields schedules the scroll. Returning false lets the EditText
     * still handle the touch for focus and caret.
     */
    private boolean onEditTextTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP && (v.getId() == R.id.login_username_et
                || v.getId() == R.id.login_password_et || v.getId() == R.id.login_code_et)) {
            changeScrollView();
        }
        return false;
    }

    /**
     * Waits 500 ms on the timer, then smooth-scrolls on the main thread to a y equal to the
     * ScrollView's own height. Errors are only logged.
     */
    private void changeScrollView() {
        Observable.timer(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override public void accept(Long aLong) throws Exception {
                (login_scrollview).smoothScrollTo(0, (login_scrollview).getHeight());
            }
        }, new Consumer<Throwable>() {
            @Override public void accept(Throwable throwable) throws Exception {
                MLog.e(throwable);
            }
        });
    }

     /**
      * Builds the captcha path from the current user field, the app key and a fixed 500 by 200
      * size. Downloads it on io and sets it on the main thread. A failure leaves the previous
      * image in place.
      */
     final void clickCodeImg() {
        Flowable.fromCallable(new Callable<Drawable>() {
            @Override public Drawable call() throws Exception {
                //验证码url格式：/user/captcha?username=test&appKey=xxxxxxxx&imageWidth=500&imageHeight=200
                String daUrl = "/user/captcha?username="+user+"&appKey="+BuildConfigHelper.Companion.appKey()+"&imageWidth=500&imageHeight=200";
                return SystemBean.getInstance().downloadUrl(daUrl);
            }
        }).subscribeOn(Schedulers.io()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Drawable>() {
            @Override public void accept(Drawable drawable) throws Exception {
                login_img_code.setImageDrawable(drawable);
            }
        }, new Consumer<Throwable>() {
            @Override public void accept(Throwable throwable) throws Exception {
                // failures are ignored
            }
        });
    }


    /**
     * Any other request code is ignored here.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==LOGIN_REQUEST_FOR_RECOGNIZE){
            Intent mainIntent = new Intent(getContext(), MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.putExtra("from", MainFromType.LOGIN);
            startActivity(mainIntent);
            finish();
        }
    }

    public void showErrorDialog(int msg) {
        this.showErrorDialog(this.getString(msg));
    }

    /**
     * Always logs the message. The dialog appears only while the activity is resumed; otherwise
     * the message exists only in the log.
     */
    public void showErrorDialog(String message) {
        MLog.e("error:" + message);
        if(isResumedState()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(com.branoro.wrap.R.string.ok, null).setCancelable(false).create();
            McDialogFragment dialog = McDialogFragment.newInstance(alertDialog);
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager());
        }
    }


    /**
     * Does nothing unless showGuide is set. Stores the shown flag first, then chains two
     * highlights: login_can_not and the view found by the resource name new_staff. getIdentifier
     * returns 0 for new_staff when no such id exists.
     */
    public void showHighLight() {
        if (!showGuide) {
            return;
        }
        ConfigBean.getInstance().config("show_first_login_guide",true);
        int new_staff = getResources().getIdentifier("new_staff", "id", getPackageName());
        mHighLight = new HighLight(this)
                .autoRemove(false)
                .intercept(true)
                .enableNext()
                .addHighLight(new_staff, R.layout.layout_new_staff_tips, new OnBaseCallback() {
            @Override public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                // Centers a 300 dp tip on the target. For example, a rect from x 100 to 300 with
                // 300 dp at 600 px gives leftMargin 200 - 300 = -100, and topMargin 300 px above
                // rect.top.
                int width = SizeUtils.dp2px(LoginActivityBak.this, 300);
                marginInfo.leftMargin = rectF.right - rectF.width()/2 - width/2f;
                marginInfo.topMargin = rectF.top - width/2f;
            }
        }, new OvalLightShape(0, 0, 15))
        .addHighLight(R.id.login_can_not, R.layout.layout_forget_password_tips, new OnBaseCallback() {
            @Override public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                // Places the second tip at the target's right edge, raised by the target's height.
                marginInfo.leftMargin = rectF.right;
                marginInfo.bottomMargin = bottomMargin + rectF.height();
            }
        }, new OvalLightShape(0, 0, 15));
        mHighLight.show();
    }

    /**
     * Advances to the next highlight while one is showing and more remain; otherwise removes the
     * overlay.
     */
    public void clickKnown(View view) {
        if (mHighLight == null) {
            return;
        }
        if (mHighLight.isShowing() && mHighLight.isNext()) {
            mHighLight.next();
        } else {
            mHighLight.remove();
        }
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Every finish, including those after a login, a language restart or a recognize result, also
     * opens LoginSelectActivity with a slide transition when SettingBean.isLockFaceEnable is true.
     */
    @Override public void finish() {
        super.finish();
        if (SettingBean.getInstance().isLockFaceEnable()) {
            startActivity(new Intent(getContext(), LoginSelectActivity.class));
            this.overridePendingTransition(R.anim.left_in,R.anim.left_out);
        }
    }


}
