/*
 * Singleton AspectJ aspect that changes app behaviour at fixed execution points without editing
 * the target classes. Around advice on ModuleUIHelper's open methods sends platform 5 modules to
 * MUIWebViewManager and crcCode modules through getData; every other case proceeds to the original
 * method. Other advice replaces tab selection, splash navigation, app list button state and the
 * login error toast. It also adds the privacy popup, cloud meeting logout, last-account recording
 * and crcCode clearing. getData, CrcCodeObserver and callForeignApp form one chain: fetch the
 * code, then open a page or launch another app with it.
 */
package com.drarezo.aop;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationViewEx;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.drarezo.client.CrcClientBean;
import com.drarezo.hbuilder.MUIWebViewActivity;
import com.drarezo.hbuilder.MUIWebViewManager;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.muc.core.db.MucDbHelper;
import com.drarezo.muc.core.db.MucInfo;
import com.drarezo.muc.rx.Retry;
import com.drarezo.start.activity.LoginActivity;
import com.drarezo.start.activity.LoginSelectActivity;
import com.drarezo.start.fragment.LoginFragment;
import com.drarezo.start.fragment.SplashFragment;
import com.drarezo.util.ToastUtils;
import com.drarezo.utils.PopupUtil;
import com.branoro.bean.ModuleUIHelper;
import com.drarezo.widget.McViewPager;
import com.branoro.ConnectApplication;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.SettingBean;
import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.commonui.widget.ProgressButton2;
import com.branoro.connect.R;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.serviceno.event.ServiceOpenIdentifierEvent;

import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.List;

import loginlogic.LoginCompletedResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class CustomAspect {
    /**
     * Created once in the static initializer; aspectOf returns this same instance to every caller.
     */
    public static CustomAspect ajc$perSingletonInstance = null;
    /**
     * Keeps the exception from initInstance so aspectOf can report why no instance exists.
     */
    private static Throwable initFailureCause;

    static {
        try {
            initInstance();
        } catch (Throwable e) {
            initFailureCause = e;
        }
    }

    private static void initInstance() {
        ajc$perSingletonInstance = new CustomAspect();
    }

    /**
     * When construction failed, this throws NoAspectBoundException with the saved cause instead of
     * returning null.
     */
    public static CustomAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException(
                    "com.drarezo.aop.CustomAspect",
                    initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }


    /**
     * 打开mui H5
     */
    @Around("execution(* com.branoro.bean.ModuleUIHelper.openMuiH5(..))")
    public void openMuiH5(final ProceedingJoinPoint jp) {
        openMuiView(jp);
    }

    @Around("execution(* com.branoro.bean.ModuleUIHelper.entryH5(..))")
    public void entryH5(final ProceedingJoinPoint jp) {
        openMuiView(jp);
    }

    @Around("execution(* com.branoro.bean.ModuleUIHelper.updateH5(..))")
    public void updateH5(final ProceedingJoinPoint jp) {
        openMuiView(jp);
    }

    /**
     * 点击应用，打开mui H5
     */
    private void openMuiView(final ProceedingJoinPoint jp) {
        try {
            // Argument 1 of the intercepted call is read as the ModuleInfo. A missing argument,
            // wrong type or null makes the empty catch fall through to proceed, so the original
            // method still runs.
            ModuleInfo info = (ModuleInfo) jp.getArgs()[1];
            // Platform 5 modules open in the MUI web view, and the original method is skipped by
            // returning early.
            if (info.getPlatform() == 5) {
                MUIWebViewManager.startWebView(ConnectApplication.getInstance().getCurrentActivity(), info);
                return;
            }
        } catch (Exception ignore) {

        }

        try {
            // Runs the intercepted ModuleUIHelper method; anything it throws is only printed,
            // never rethrown.
            jp.proceed();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Around("execution(* com.branoro.bean.ModuleUIHelper.handleModuleClick(..))")
    public void handleModuleClick(final ProceedingJoinPoint jp) {
        // Widget type 1 with a non-empty foreign URL containing crcCode= fetches a code. So does
        // widget type 2 whose Android package ends in _crcCode. Another platform 5 module that is
        // not updatable and passes MUIWebViewActivity.isExits opens directly. Every remaining
        // case, or any exception while deciding, proceeds to the original method.
        try {
            ModuleInfo info = (ModuleInfo) jp.getArgs()[1];
            if (info.getWidgetType() == 1) {
                String url = info.getForeignUrl();
                if (!TextUtils.isEmpty(url) && url.contains("crcCode=")) {
                    getData(jp);
                    return;
                }
            } else {
                if (info.getWidgetType() == 2 && info.getAndroidPackage().endsWith("_crcCode")) {
                    getData(jp);
                    return;
                } else if (info.getPlatform() == 5 && !info.isUpdatable() && MUIWebViewActivity.isExits(info)) {
                    MUIWebViewManager.startWebView(ConnectApplication.getInstance().getCurrentActivity(), info);
                    return;
                }
            }
        } catch (Exception ignore) {

        }

        try {
            jp.proceed();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * 在mainActivity显示隐私政策弹窗
     */
    @After("execution(* com.drarezo.main.activity.MainActivity.onCreate(..))")
    public void onCreateMainActivity(final JoinPoint joinPoint) {
        MainActivity activity = (MainActivity) joinPoint.getTarget();
        // The popup shows only while the stored VERSION is lower than URL.APP_BUILD.
        int version = ConfigBean.getInstance().getInt("VERSION");
        if (version < URL.APP_BUILD) {
            // new Handler() binds to the calling thread's looper, here the one running onCreate,
            // and the 500 ms delay lets onCreate finish first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PopupUtil.showPrivacyPopup(activity, joinPoint);
                }
            }, 500);
        }
    }

    /**
     * 在登陆页面显示隐私政策弹窗
     */
    @After("execution(* com.drarezo.start.fragment.LoginFragment.onViewCreated(..))")
    public void onViewCreated(final JoinPoint joinPoint) {
        LoginFragment fragment = (LoginFragment) joinPoint.getTarget();
        // Same VERSION check and 500 ms delay as for MainActivity, but anchored to the fragment's
        // activity.
        int version = ConfigBean.getInstance().getInt("VERSION");
        if (version < URL.APP_BUILD) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PopupUtil.showPrivacyPopup(fragment.getActivity(), joinPoint);
                }
            }, 500);
        }
    }


    /**
     * 在对应位置添加注销云会议代码
     */
    @After("execution(* com.drarezo.me.activity.SettingActivity.hideFloatView(..))")
    public void hideFloatBallSettingOnLogout(final JoinPoint joinPoint) {
        // Both callbacks are empty, so the result of the meeting SDK logout has no effect on the
        // app.
        HWMSdk.getOpenApi(ConnectApplication.getInstance()).logout(new HwmCallback<LoginCompletedResult>() {
            @Override
            public void onFailed(int code, String value) {

            }

            @Override
            public void onSuccess(LoginCompletedResult data) {

            }
        });
    }

    /**
     * 登录成功时记录最后登录的账号
     */
    @Before("execution(* com.drarezo.start.fragment.DeviceBindFragment.onLoginSuccess(..))")
    public void onLoginSuccess(final JoinPoint joinPoint) {
        // Argument 0 must be the LoginInfo. Because this advice runs before onLoginSuccess, the
        // account is written even if that method later throws.
        LoginInfo loginInfo = (LoginInfo) joinPoint.getArgs()[0];
        try {
            // Pairs the label last_account with the user's uid. Database errors are printed and
            // swallowed, so login goes on either way.
            MucInfo mucInfo = new MucInfo("last_account", loginInfo.getUserInfo().getUid());
            MucDbHelper.getHelper().getMucDao().createOrUpdate(mucInfo).getNumLinesChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页默认选中第一个tab
     */

    @Around("execution(* com.drarezo.main.HomeFragment.setFlavorCurrentTab(..))")
    public void setFlavorCurrentTab(final ProceedingJoinPoint jp) {
        // proceed is never called, so the original method never runs, and both the navigation bar
        // and the pager always land on item 0.
        BottomNavigationViewEx mNavigationBar = (BottomNavigationViewEx) jp.getArgs()[0];
        McViewPager mViewPager = (McViewPager) jp.getArgs()[1];
        mNavigationBar.setCurrentItem(0);
        mViewPager.setCurrentItem(0);
    }

    /**
     * 启动页面插桩
     */
    @Around("execution(* com.drarezo.start.fragment.SplashFragment.goToLogin(..))")
    public void goToLogin(final ProceedingJoinPoint jp) {
        // Replaces the original goToLogin entirely.
        SplashFragment splashFragment = (SplashFragment) jp.getTarget();
        // getActivity() is checked first, as the fragment may have detached before this runs.
        if (splashFragment.getActivity() == null) {
            return;
        }
        SharedPreferences sharedPreferences = splashFragment.getActivity().getSharedPreferences("username_pref",
                Context.MODE_PRIVATE);
        // Defaults to an empty string when no name was saved; that value is still passed on to the
        // login screen.
        String username = sharedPreferences.getString("LOGIN_USERNAME", "");
        // Face lock enabled opens LoginSelectActivity with the name in the user extra; otherwise
        // LoginActivity gets it through its builder.
        if (SettingBean.getInstance().isLockFaceEnable()) {
            Intent intent = new Intent(splashFragment.getActivity(), LoginSelectActivity.class);
            intent.putExtra("user", username);
            splashFragment.getActivity().startActivity(intent);
        }else {
            LoginActivity.intent(splashFragment.getActivity()).user(username).start();
        }
        // The splash activity is finished after starting the next screen.
        if (splashFragment.getActivity() != null) {
            splashFragment.getActivity().finish();
        }
    }

    /**
     * Reads the current activity once. The loading indicator appears only for an McBaseActivity,
     * and CrcCodeObserver hides it again through HideTipsRunnable or RequestFailedRunnable.
     */
    private void getData(final ProceedingJoinPoint jp) {
        final Activity activity = ConnectApplication.getInstance().getCurrentActivity();
        final McBaseActivity baseActivity = activity instanceof McBaseActivity
                ? (McBaseActivity) activity
                : null;
        if (baseActivity != null) {
            baseActivity.showLoading(true);
        }
        // Argument 1 of the intercepted call is the clicked module, and argument 0 is the
        // FragmentActivity used to open the result.
        ModuleInfo moduleInfo = (ModuleInfo) jp.getArgs()[1];
        FragmentActivity fragmentActivity = (FragmentActivity) jp.getArgs()[0];
        // Subscribed on the io scheduler and wrapped in Retry. The observer posts every UI step to
        // the main thread itself.
        CrcClientBean.getInstance().getCrcCode().subscribeOn(Schedulers.io()).compose(new Retry<>()).subscribe(new CrcCodeObserver(this, activity, baseActivity, moduleInfo, fragmentActivity));
    }

    /**
     * Strips _crcCode from the package name, so com.x.app_crcCode becomes com.x.app, then starts
     * that package's launcher activity with the code in the crcCode extra. If no launcher class is
     * found, a download prompt is posted to the UI thread. Any exception while starting shows the
     * not-installed toast.
     */
    public static void callForeignApp(@NonNull FragmentActivity activity, @NonNull ModuleInfo module, String crcCode) {
        try {
            final String className = getAppOpenIntentByPackageName(activity, module);

            if (TextUtils.isEmpty(className)) {
                activity.runOnUiThread(new DownloadPromptRunnable(activity, module));
            } else {
                String packageId = module.getAndroidPackage().replace("_crcCode", "");
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // Targets the exact launcher class found by getAppOpenIntentByPackageName rather
                // than letting the system choose.
                ComponentName cn = new ComponentName(packageId, className);
                intent.putExtra("crcCode", crcCode);
                intent.setComponent(cn);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtils.showShort(activity, R.string.mc_no_install_associate_app);
        }
    }

    /**
     * 获取 packageName 所对应的应用打开页的 ClassName
     */
    private static String getAppOpenIntentByPackageName(@NonNull Context context, @NonNull ModuleInfo module) {
        // Lists the launcher activities the PackageManager returns. The loop returns the class
        // name of the first one whose package equals the stripped name, or null when none matches.
        PackageManager mPackageManager = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        String packageName = module.getAndroidPackage().replace("_crcCode", "");

        List<ResolveInfo> list = mPackageManager.queryIntentActivities(mainIntent, 0);

        String className = null;

        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            if (info.activityInfo.packageName.equals(packageName)) {
                className = info.activityInfo.name;
                return className;
            }
        }

        return className;
    }

    @After("execution(* com.branoro.ConnectApplication.onCreate(..))")
    public void onCreateConnectApplication(JoinPoint joinPoint) {
        ConnectApplication application = (ConnectApplication) joinPoint.getTarget();

    }

    @Around("execution(* com.branoro.activity.ModuleWebActivity.initJSMonitor(..))")
    public void initJSMonitor(ProceedingJoinPoint jp) {
        WebView webView = (WebView) jp.getArgs()[0];
        Integer appId = (Integer) jp.getArgs()[1];

    }

    /**
     * 公众号跳转
     */
    @Around("execution(* com.branoro.ConnectApplication.onEvent(com.branoro.serviceno.event.ServiceOpenIdentifierEvent))")
    public void onEvent(ProceedingJoinPoint joinPoint) {
        // The original onEvent never runs. The event's identifier is looked up in the module
        // database. Platform 5 modules open in the MUI web view, and others open a service-number
        // web page with the event's extra string. An unknown identifier, or an exception while
        // opening, does nothing.
        ServiceOpenIdentifierEvent event = (ServiceOpenIdentifierEvent) joinPoint.getArgs()[0];
        String identifier = event.getIdentifier();
        String webUrl = event.getExtra();
        ModuleInfo info = queryForIdentifier(identifier);
        if (info != null) {
            try {
                if (info.getPlatform() == 5) {
                    MUIWebViewManager.startWebView(ConnectApplication.getInstance().getCurrentActivity(), info);
                } else {
                    WebHelper.intent(
                            CommonApplication.getAppContext())
                            .extra(webUrl)
                            .from(From.MAIN)
                            .identifier(identifier)
                            .userAgent(UserAgentType.ServiceNo).start();
                }
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Returns null on SQLException, which onEvent handles the same way as an identifier with no
     * module.
     */
    public ModuleInfo queryForIdentifier(String moduleId) {
        try {
            return ModuleDao.getInstance(CommonApplication.getApp()).queryForIdentifier(moduleId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 应用列表安装状态插桩
     */
    @Around("execution(* com.drarezo.app.adapter.AppListAdapter" +
            ".moduleState(..))")
    public void moduleState(ProceedingJoinPoint joinPoint) {
        // Replaces the adapter's method, so the button state comes only from
        // ModuleUIHelper.updateProgressButton.
        ModuleInfo module = (ModuleInfo) joinPoint.getArgs()[0];
        ProgressButton2 progressBtn = (ProgressButton2) joinPoint.getArgs()[1];
        ModuleUIHelper.updateProgressButton(module, progressBtn);
    }

    @Around("execution(* com.drarezo.start.fragment.LoginFragment.loginErrorToast(..))")
    public void loginErrorToast(ProceedingJoinPoint joinPoint) {
        LoginFragment loginFragment = (LoginFragment)joinPoint.getTarget();
        // Instead of the original toast, this posts the first-login dialog to the UI thread. A
        // detached fragment has a null getActivity, which would throw here.
        loginFragment.getActivity().runOnUiThread(new FirstLoginRunnable(this,loginFragment));
    }


    /**
     * 退出登录
     */
    @After("execution(* com.drarezo.aop.AOPPoint.loginOut(..))")
    public void loginOut(JoinPoint jp) {
        // Runs after AOPPoint.loginOut and resets the stored code to an empty string.
        CrcClientBean.getInstance().setCrcCode("");
    }

}
