/*
 * Intercepts every execution of WebHelper.Builder.start to decide whether a web page may open.
 * start proceeds unchanged when the quick-enter flag is set, outside the main process, when the
 * intent carries skipInstallDialog, or when no identifier can be found. The news identifier opens
 * the news screen instead. Any other identifier proceeds only if mamCheckModule finds the module
 * installed; otherwise an install or no-permission dialog may appear, both built on the main
 * thread through Observable.fromCallable. One aspect instance is created when the class loads.
 */
package com.branoro.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.base.BaseActivity;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.common.sdk.ICommonContext;
import com.branoro.commonui.CommonApplication;
import com.branoro.fragment.McDialogFragment;
import com.branoro.commonui.type.ProcessType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.connect.BuildConfig;
import com.branoro.map.sdk.bean.AfterGetWidgets;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.utils.AppUtil;
import com.branoro.wrap.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.Callable;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class WebHelperAop {

    /**
     * Every branch that proceeds catches and prints any throwable from start, so a failure while
     * starting never reaches the Builder's caller.
     */
    @Around("execution(*  com.branoro.commonui.util.WebHelper.Builder.start(..))")
    public void checkWebHelperStart(final ProceedingJoinPoint joinPoint) {
        if (BuildConfig.F_H5_QUICK_ENTER) {
            try {
                joinPoint.proceed();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return;
        }
        // Module checks and dialogs run only in the main process; any other process starts the
        // page directly. The process is the app context's, whichever application hosts the page.
        if (AppUtil.getProcess(CommonApplication.getAppContext()) != ProcessType.MAIN) {
            try {
                joinPoint.proceed();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return;
        }
        // The extras checked below are read from the intent the intercepted Builder would start.
        Intent intent = ((WebHelper.Builder)joinPoint.getTarget()).get();
        if (intent.getBooleanExtra("skipInstallDialog", false)) {
            try {
                joinPoint.proceed();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return;
        }
        String identifier = intent.getStringExtra("identifier");
        String url = intent.getStringExtra("url");
        // An explicit identifier extra wins; only when it is absent and the URL is an H5 module is
        // the identifier derived from the URL.
        if (identifier == null && WebHelper.isH5Module(url)) {
            identifier = WebHelper.getIdentifierByUrl(url);
        }
        if (TextUtils.isEmpty(identifier)) {
            try {
                joinPoint.proceed();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return;
        }
        // For any identifier but the news one, the page starts only when mamCheckModule returns
        // true; on false, start is never run and any dialog comes from the check itself.
        if (!TextUtils.equals(identifier, "com.branoro.mideaNews")) {
            if (mamCheckModule(identifier)) {
                try {
                    joinPoint.proceed();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } else {
            // The news identifier never proceeds to start; the cast requires the app context to
            // implement ICommonContext.
            ModuleUIHelper.openNews(((ICommonContext) CommonApplication.getAppContext()).getCurrentActivity());
        }
    }

    // 供织入代码访问私有方法 mamCheckModule
    public static boolean ajc$inlineAccessMethod$com_branoro_web_WebHelperAop$com_branoro_web_WebHelperAop$mamCheckModule(WebHelperAop aop, String identifier) {
        return aop.mamCheckModule(identifier);
    }

    /**
     * Returns true only for a local, non-deprecated record with state 3. A deprecated module
     * returns false with no dialog, and a known module in any other state gets the install dialog.
     * With no record it returns false at once; after the widget list is fetched, it shows the
     * install dialog if the module now exists and the no-permission dialog if not. Exceptions are
     * printed and also yield false.
     */
    private boolean mamCheckModule(@NonNull final String identifier) {
        try {
            ModuleInfo moduleInfo = ModuleBean.getInstance(CommonApplication.getAppContext()).getModuleByIdentifier(identifier);
            if (moduleInfo != null) {
                if (moduleInfo.isDeprecated()) {
                    return false;
                }
                if (moduleInfo.getState() == 3) {
                    return true;
                } else {
                    showInstallDialog(moduleInfo);
                }
            } else {
                // 本地没有该模块信息，先拉取模块列表再判断
                final Activity activity = ((ICommonContext) CommonApplication.getAppContext()).getCurrentActivity();
                // The loading indicator is shown only on a BaseActivity, and doAfter hides it on
                // that same activity.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity)activity).showLoading();
                }
                // Runs after the widget fetch and looks the identifier up again in the refreshed
                // module list.
                AfterGetWidgets afterGetWidgets = new AfterGetWidgets() {
                    @Override
                    public void doAfter() {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity)activity).hideTipsDialog();
                        }
                        ModuleInfo moduleInfo = ModuleBean.getInstance(CommonApplication.getAppContext()).getModuleByIdentifier(identifier);
                        if (moduleInfo != null) {
                            showInstallDialog(moduleInfo);
                        } else {
                            showNoPermissionDialog();
                        }
                    }
                };
                // Logged-in users fetch widgets with their token and others use the token-free
                // call; both pass the same callback and false.
                if (CommonApplication.getApp().isLogin()) {
                    ModuleBean.getInstance(activity).getWidgets(afterGetWidgets, false);
                } else {
                    ModuleBean.getInstance(activity).getWidgetsWithoutToken(afterGetWidgets, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void showNoPermissionDialog() {
        // Deferred into fromCallable and subscribed on the main thread because it creates and
        // shows a dialog; nothing appears unless the app context is an ICommonContext.
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                if (CommonApplication.getAppContext() instanceof ICommonContext) {
                    Activity activity = ((ICommonContext)CommonApplication.getAppContext()).getCurrentActivity();
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.sn_failed_tips)
                            .setMessage(R.string.sn_no_permission_tips)
                            .setNegativeButton(R.string.sn_i_known, null)
                            .create();
                    // Same display rule as the install dialog: fragment-hosted on a
                    // FragmentActivity, otherwise shown directly and reported to VdsAgent.
                    if (activity instanceof FragmentActivity) {
                        McDialogFragment dialogFragment = McDialogFragment.newInstance(dialog);
                        FragmentManager fragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
                        dialogFragment.show(fragmentManager);
                    } else {
                        dialog.show();
                        VdsAgent.showDialog((Dialog) dialog);
                    }
                }
                return "";
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    private void showInstallDialog(final ModuleInfo module) {
        // WebHelperAop$3 builds and shows the install dialog on the main thread; the subscription
        // is not kept.
        Observable.fromCallable(new WebHelperAop$3(this, module)).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /**
     * Throws NoAspectBoundException carrying initFailureCause when building the singleton failed
     * during class load.
     */
    public static WebHelperAop aspectOf() {
        if (WebHelperAop.ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.branoro.web.WebHelperAop", WebHelperAop.initFailureCause);
        }
        return WebHelperAop.ajc$perSingletonInstance;
    }

    private static void postClinit() {
        WebHelperAop.ajc$perSingletonInstance = new WebHelperAop();
    }

    private static Throwable initFailureCause;
    public static WebHelperAop ajc$perSingletonInstance;
    static {
        // A failure to build the singleton is stored instead of thrown, so class loading still
        // completes and aspectOf reports the cause later.
        try {
            postClinit();
        } catch (Throwable throwable) {
            WebHelperAop.initFailureCause = throwable;
        }
    }
}
