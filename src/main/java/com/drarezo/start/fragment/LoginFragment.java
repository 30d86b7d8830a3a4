/*
 * Login screen fragment: it binds the layout views, fills the username and password fields from
 * the values passed to newInstance or from the last saved username, and wires throttled click
 * streams that stay tied to the fragment lifecycle. A login tap runs through clickLogin, which
 * validates and cleans the input and saves the username. It then calls login, which tears down the
 * current session in closeDb, calls MucSdk.pwdLogin off the main thread and hands a successful
 * result to the DeviceBindFragment attached in onAttach. Some server error codes get their own
 * toast, and code 63154 goes through the aspect-wrapped loginErrorToast.
 */
package com.drarezo.start.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.aop.CustomAspect;
import com.drarezo.base.BaseFragment;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.http.error.McHttpException;
import com.drarezo.im.core.ImConnect;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.activity.LoginActivity;
import com.drarezo.start.bean.LoginHrefBean;
import com.drarezo.start.bean.PocBean;
import com.drarezo.start.widget.LoginPwdTextWatcher;
import com.drarezo.start.widget.LoginUserTextWatcher;
import com.drarezo.util.DeviceUtils;
import com.drarezo.util.KeyboardUtils;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.NetworkUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.ErrorTipBean;
import com.branoro.connect.R;
import com.branoro.core.impl.Organization;
import com.branoro.job.DataEraseJob;
import com.branoro.serviceno.bean.ServiceBean;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class LoginFragment extends BaseFragment {

    /**
     * AspectJ static join point parts for onViewCreated and loginErrorToast, filled once by
     * ajc$preClinit in the static initializer so they exist before any instance builds a join
     * point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.login_input_layout) LinearLayout inputLayout;
    @BindView(R.id.layout_language) View languageLayout;
    @BindView(R.id.login_language) TextView languageTV;
    @BindView(R.id.login_version) TextView versionTV;
    @BindView(R.id.login_href_left)
    LinearLayout loginHrefLeft;
    @BindView(R.id.login_href_center)
    LinearLayout loginHrefCenter;
    @BindView(R.id.login_href_right)
    LinearLayout loginHrefRight;
    @BindView(R.id.login)
    Button loginBtn;
    @BindView(R.id.login_username_et) TextInputEditText usernameET;
    @BindView(R.id.login_user_clear) ImageButton userClearBtn;
    @BindView(R.id.login_password_et) TextInputEditText passwordET;
    @BindView(R.id.login_pwd_clear) ImageButton pwdClearBtn;
    @BindView(R.id.login_pwd_show) ImageButton pwdShowBtn;
    @BindView(R.id.p_start_login_logo_layout) RelativeLayout logoLayout;
    @BindView(R.id.poc_setting) TextView pocSettingTV;

    /**
     * Values used to prefill the fields, set only through newInstance; null means none was given.
     */
    private String extraUsername;
    private String extraPassword;

    /**
     * Attached to the host activity in onAttach and given the login result in the success branch
     * of login.
     */
    public DeviceBindFragment deviceBindFragment;

    static {
        ajc$preClinit();
    }

    /**
     * Builds method signatures for onViewCreated and loginErrorToast with the AspectJ Factory.
     * Factory.makeJP later pairs them with the live arguments.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("LoginFragment.java", LoginFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewCreated", "com.drarezo.start.fragment.LoginFragment",
                "android.view.View:android.os.Bundle", "view:savedInstanceState", "", "void"), 169);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "loginErrorToast", "com.drarezo.start.fragment.LoginFragment",
                "java.lang.Throwable", "throwable", "", "void"), 371);
    }

    public static LoginFragment newInstance(String user, String password) {
        LoginFragment fragment = new LoginFragment();
        fragment.extraUsername = user;
        fragment.extraPassword = password;
        return fragment;
    }

    /**
     * No prefill values, so onViewCreated falls back to the last username saved in ConfigBean.
     */
    public static LoginFragment newInstance() {
        return newInstance(null, null);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        // The trace hooks bracket the super call so that only the framework's own onCreate work
        // falls inside the measured span.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // requireNonNull makes this throw a NullPointerException when no activity is present,
        // rather than storing a null helper that login would use later.
        deviceBindFragment = DeviceBindFragment.attach(Objects.requireNonNull(getActivity()));
    }

    @Nullable
    @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.drarezo.start.fragment.LoginFragment");
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // ButterKnife fills every @BindView field from this inflated view, so none of those fields
        // can be used before this line runs.
        ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.drarezo.start.fragment.LoginFragment");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try{
            super.onViewCreated(view, savedInstanceState);
            view.getRootView().findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
            versionTV.setText(String.format("V%s", "1.4.0.220302001"));
            // Only the first three dot-separated parts are shown, so "1.4.0.220302001" splits into
            // four parts and displays as "V1.4.0". A string with fewer than three parts keeps the
            // full text set on the line above.
            String[] vs = "1.4.0.220302001".split("\\.");
            if (vs.length >= 3) {
                versionTV.setText(String.format("V%s", vs[0] + "." + vs[1] + "." + vs[2]));
            }
            new LoginHrefBean(getContext()).init(loginHrefLeft,loginHrefCenter,loginHrefRight).getLoginHref();
            // Only an absent username is replaced by the saved one; an empty string passed to
            // newInstance is kept as is.
            if(extraUsername == null) {
                //如果未配置上次登录账号
                //读取保存的上次登录账号
                String accountShow = ConfigBean.getInstance().get("sys_last_login_page_username");
                if (accountShow != null) {
                    extraUsername = accountShow;
                }
            }

            //输入框
            passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            usernameET.addTextChangedListener(new LoginUserTextWatcher(usernameET, userClearBtn));
            usernameET.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            passwordET.addTextChangedListener(new LoginPwdTextWatcher(passwordET, pwdClearBtn, pwdShowBtn));
            passwordET.setImeOptions(EditorInfo.IME_ACTION_GO);
            // The keyboard's Go action runs the login button's click listener, so it passes
            // through the same one-second throttle as a real tap.
            passwordET.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    loginBtn.callOnClick();
                    return true;
                }
                return false;
            });

            // Marks the matching underline view as selected while its field has focus, so the
            // underline follows focus.
            usernameET.setOnFocusChangeListener((v, hasFocus) -> LoginFragment.this.getView().findViewById(R.id.username_underline).setSelected(hasFocus));
            passwordET.setOnFocusChangeListener((v, hasFocus) -> LoginFragment.this.getView().findViewById(R.id.password_underline).setSelected(hasFocus));

            //设置上次登录输入的账号密码
            usernameET.setText(extraUsername);
            // Cursor placement example: user "alice" with an empty password sets the password
            // cursor to 0 and focuses the password field. With no username, the cursor goes to 0
            // in the username field, which gets focus.
            if(!TextUtils.isEmpty(extraUsername))
                usernameET.setSelection(extraUsername.length());
            passwordET.setText(extraPassword);
            //游标联动
            if(!TextUtils.isEmpty(extraUsername)){
                if(!TextUtils.isEmpty(extraPassword)){
                    passwordET.setSelection(extraPassword.length());
                }else {
                    passwordET.setSelection(0);
                }
                passwordET.requestFocus();
            }else{
                if(extraUsername != null){
                    usernameET.setSelection(extraUsername.length());
                }else {
                    usernameET.setSelection(0);
                }
                usernameET.requestFocus();
            }

            PocBean.Companion.click(pocSettingTV,getActivity());
            initLanguageTV(languageLayout);

            //按钮监听
            RxView.clicks(loginBtn).throttleFirst(1, TimeUnit.SECONDS)
                    .compose(this.bindToLifecycle())
                    .subscribe((o)->clickLogin());
            RxView.clicks(languageLayout).throttleFirst(1, TimeUnit.SECONDS)
                    .compose(this.bindToLifecycle())
                    .subscribe((v)->clickLanguage());
            RxView.clicks(pwdShowBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .compose(this.bindToLifecycle())
                    .subscribe((v)->togglePassword());
            RxView.clicks(userClearBtn).throttleFirst(1, TimeUnit.SECONDS)
                    .compose(this.bindToLifecycle())
                    .subscribe((v)->usernameET.setText(""));
            RxView.clicks(pwdClearBtn).throttleFirst(1, TimeUnit.SECONDS)
                    .compose(this.bindToLifecycle())
                    .subscribe((v)->passwordET.setText(""));
            RxView.clicks(versionTV).throttleFirst(1, TimeUnit.SECONDS)
                    .compose(this.bindToLifecycle())
                    .subscribe((v)->clickVersion());
            // Pressing delete while the password is masked and not empty clears the whole field
            // instead of one character. A visible password (HideReturnsTransformationMethod)
            // deletes normally.
            RxView.keys(passwordET, keyEvent -> keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL && passwordET.getTransformationMethod() != null
                    && passwordET.getTransformationMethod() == PasswordTransformationMethod.getInstance()
                    && !TextUtils.isEmpty(passwordET.getText().toString())).compose(this.bindToLifecycle())
                    .subscribe((v)-> passwordET.setText(""));

            checkDataErase();
        }finally {
            // Runs in finally, so the aspect's onViewCreated advice gets its join point even if
            // the setup above throws.
            CustomAspect.aspectOf().onViewCreated(Factory.makeJP(ajc$tjp_0, this, this, view, savedInstanceState));
        }
    }

    @McAspect private void initLanguageTV(View layoutView){
        // Maps the stored language code to a label: Chinese gives "ZH", Japanese gives "JP", and
        // any other code, null included, gives "EN".
        String lang = LocaleHelper.getLanguage(getContext());
        if (TextUtils.equals(Locale.SIMPLIFIED_CHINESE.getLanguage(), lang)) {
            languageTV.setText("ZH");
        } else if (TextUtils.equals(Locale.JAPAN.getLanguage(), lang)) {
            languageTV.setText("JP");
        } else {
            languageTV.setText("EN");
        }
    }

    private void slide(View view, boolean top){
        view.animate()
                .translationY(top ? -inputLayout.getTop() : inputLayout.getTop())
                .setDuration(300)
                .start();
    }

    private void checkDataErase() {
        // When erasing is enabled, the loading dialog goes up at once. Both scheduling calls wait
        // 2000 ms on a Handler bound to the calling thread's looper.
        if (DataEraseJob.enable(getContext())) {
            showLoading(getString(R.string.mc_erasing_data), false);
            new Handler().postDelayed(() -> {
                DataEraseJob.scheduleJobImmediately();
                DataEraseJob.scheduleJob();
            }, 2000);
        }
    }

    public void clickLogin(){
        // replaceAll("\\s*", "") strips every whitespace character, not only the ends, so " ab c "
        // becomes "abc". The password gets the same treatment.
        String accountStr = usernameET.getText().toString().trim().replaceAll("\\s*","");
        String pwdStr = passwordET.getText().toString().trim().replaceAll("\\s*","");
        // The PocBean check runs before any field validation, so a failed check returns without a
        // toast from this method.
        if(!PocBean.Companion.check(getActivity())){
            return ;
        }
        if(TextUtils.isEmpty(accountStr)){
            ToastUtils.showShort(getContext(),R.string.login_username_cannot_be_empty);
            return;
        }
        if(TextUtils.isEmpty(pwdStr)){
            ToastUtils.showShort(getContext(),R.string.login_password_cannot_be_empty);
            return;
        }
        // Passwords under four characters are rejected, for example "abc" (length 3), while "abcd"
        // passes.
        if(pwdStr.length() < 4){
            ToastUtils.showShort(getContext(),R.string.login_password_short);
            return;
        }
        if(!NetworkUtils.isConnected(getContext())){
            ToastUtils.showShort(getContext(), com.branoro.wrap.R.string.tips_network_fail);
            return ;
        }

        // Writes the cleaned values back so the fields show exactly what is sent.
        usernameET.setText(accountStr);
        passwordET.setText(pwdStr);
        passwordET.setSelection(pwdStr.length());
        passwordET.requestFocus();

        // 存储、记录登录页面上次登录账号
        ConfigBean.getInstance().config("sys_last_login_page_username", accountStr);

        KeyboardUtils.hideSoftInput(Objects.requireNonNull(getActivity()));
        //调用登录接口
        login(accountStr,pwdStr);
    }

    private void login(String account, String password) {
        // Also records the account in the "username_pref" preferences under LOGIN_USERNAME,
        // separate from the ConfigBean entry written in clickLogin.
        getActivity().getSharedPreferences("username_pref", Context.MODE_PRIVATE).edit().putString("LOGIN_USERNAME", account).apply();
        // When the chain is subscribed, closeDb runs first and showLoading second, before the 100
        // ms timer fires. The tick is dropped if the fragment has no activity by then. The ID
        // lookup and pwdLogin run off the main thread, and observeOn returns results to it. An
        // exception from requireNonNull in map reaches the error callback like a failed request.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .filter((v) -> LoginFragment.this.getActivity() != null)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> closeDb())
                .compose(this.bindToLifecycle())
                .doOnSubscribe(disposable -> showLoading())
                .doOnError(throwable -> hideTipsDialog())
                .map(tick -> DeviceUtils.getAndroidID(Objects.requireNonNull(getContext())))
                .flatMap(deviceInfo -> {
                    // Resets the "login from H5" flag so this session is recorded as a password
                    // login.
                    ConfigBean.getInstance().config("sys_login_from_h5", false);
                    return MucSdk.getInstance().pwdLogin(account, password);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResult -> {
                    hideTipsDialog();
                    deviceBindFragment.onLoginSuccess(loginResult.getData());
                }, throwable -> {
                    MLog.e(throwable);
                    hideTipsDialog();
                    // Codes 61008 and 61003 show the username and password error strings, and
                    // 63154 goes through loginErrorToast. Any other McHttpException or other
                    // throwable falls through to the message from ErrorTipBean.
                    if (throwable instanceof McHttpException){
                        McHttpException exception = (McHttpException)throwable;
                        if (exception.getErrorCode() == 61008) {
                            ToastUtils.showLong(getActivity(), getString(R.string.p_start_username_error));
                            return;
                        }
                        if (exception.getErrorCode() == 61003){
                            ToastUtils.showLong(getActivity(), getString(R.string.p_start_password_error));
                            return;
                        }
                        if (exception.getErrorCode() == 63154){
                            loginErrorToast(throwable);
                            return;
                        }
                    }
                    ToastUtils.showLong(getActivity(), ErrorTipBean.getErrorMsg(throwable));
                });
    }

    // 交由 CustomAspect 环绕执行，实际提示在 loginErrorToast_aroundBody0 中
    @McAspect
    private void loginErrorToast(Throwable throwable) {
        // Builds a join point carrying this fragment and the throwable, then hands CustomAspect a
        // closure holding the fragment, the throwable and that point. The advice can then proceed
        // into loginErrorToast_aroundBody0 with the same arguments.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, throwable);
        CustomAspect aspect = CustomAspect.aspectOf();
        Object[] closureArgs = {this, throwable, point};
        aspect.loginErrorToast(new LoginFragment$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static so the closure can call it with an explicit fragment instance. It shows the same
     * ErrorTipBean message used by the generic error branch.
     */
    static final void loginErrorToast_aroundBody0(LoginFragment fragment, Throwable throwable, JoinPoint point) {
        ToastUtils.showLong(fragment.getActivity(), ErrorTipBean.getErrorMsg(throwable));
    }

    /**
     * Each teardown step has its own try so a failure in one still lets the later ones run. The
     * order is organization redirect, service logout, clearing stored login info, then releasing
     * the IM connection.
     */
    public void closeDb(){
        try {
            Organization.getInstance(getContext()).redirect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ServiceBean.doLogout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            MucSdk.clearLoginInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ImConnect.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void togglePassword(){
        // Compares by identity with the shared singleton instances, so any other transformation
        // method, or none, leaves the field unchanged.
        if (passwordET.getTransformationMethod() != null) {
            if (passwordET.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                pwdShowBtn.setImageResource(R.drawable.p_start_login_invisible);
                passwordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Puts the cursor back at the end of the text after the transformation changes.
                passwordET.setSelection(passwordET.getEditableText().length());
                pwdClearBtn.setVisibility(View.VISIBLE);
            } else if (passwordET.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                pwdShowBtn.setImageResource(R.drawable.p_start_login_visible);
                passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordET.setSelection(passwordET.getEditableText().length());
                pwdClearBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void clickLanguage(){
        // Picking a language stores the locale and relaunches LoginActivity with
        // FLAG_ACTIVITY_CLEAR_TASK, passing the trimmed text from both fields. The current
        // activity then finishes.
        LanguageFragment.newInstance().listener((position, languageCode) -> {
            LocaleHelper.setLocale(getContext(),languageCode);
            languageTV.setText(languageCode.toUpperCase());
            LoginActivity.intent(getActivity())
                    .user(usernameET.getText().toString().trim())
                    .password(passwordET.getText().toString().trim())
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .start();
            getActivity().finish();
        }).show(getActivity());
    }

    private void clickVersion(){
    }

    @Override public void onPause() {
        // The session hooks report pause, resume and start timing around each super call.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.drarezo.start.fragment.LoginFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.drarezo.start.fragment.LoginFragment");
    }

    @Override public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.drarezo.start.fragment.LoginFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.drarezo.start.fragment.LoginFragment");
    }
}
