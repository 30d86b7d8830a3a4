/*
 * Shared base for the app's screens. It installs a view factory that passes each inflated view to
 * Emojix, stores the application instance, tells the IM client about a resume only when
 * LockBean.apply returns false for the class's simple name, and shows or hides a loading dialog on
 * ShowLoadingDialogEvent. onCreate goes through UiHook's around advice, as its subclasses do, via
 * McBaseActivityClosure and onCreate_aroundBody0. It also sets a LockBean flag whenever an
 * activity is started for a real result, and it forwards activity and permission results to
 * SystemUtil.
 */
package com.branoro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.LayoutInflaterCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseActivity;
import com.drarezo.base.TipsDialogDelegate;
import com.drarezo.im.api.MIMClient;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.bean.LockBean;
import com.drarezo.sticker.emojicon.Emojix;
import com.drarezo.widget.dialog.McTipsDialogDelegate;
import com.branoro.ConnectApplication;
import com.branoro.events.ShowLoadingDialogEvent;
import com.branoro.map.sdk.util.SystemUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 可子类复写onEvent() 处理事件
 *
 */
public abstract class McBaseActivity extends BaseActivity<ConnectApplication> implements LockBean.Filter {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    @Deprecated
    protected ConnectApplication application;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("McBaseActivity.java", McBaseActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.branoro.activity.McBaseActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 40);
    }

    // Body of onCreate, run through UiHook's around advice
    static final void onCreate_aroundBody0(McBaseActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // The factory is set before super$onCreate because a LayoutInflater takes a factory only
        // once; the activity's delegate gets the first chance to create each view.
        LayoutInflaterCompat.setFactory(LayoutInflater.from(activity),
                (view, name, context, attrs) -> {
                    View delegateView = activity.getDelegate().createView(view, name, context, attrs);
                    if (delegateView == null) {
                        try {
                            // Only names containing a dot, such as
                            // android.support.v7.widget.RecyclerView, are created here; a bare
                            // name like TextView, or a creation failure, leaves null.
                            boolean isPkg = name.indexOf('.') > -1;
                            if (isPkg)
                                delegateView = activity.getLayoutInflater().createView(name, null, attrs);
                        } catch (Exception e) {
                            // leave it to the default inflation
                        }
                    }
                    Emojix.wrapView(delegateView);
                    // A null return leaves the view to the inflater's default creation.
                    return delegateView;
                });
        activity.super$onCreate(savedInstanceState);
        activity.application = ConnectApplication.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, savedInstanceState, joinPoint};
            hook.aroundJoinPageOpenPoint(new McBaseActivityClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the current uid, employee id and access token; any exception is printed and does
        // not stop the resume.
        if (!LockBean.getInstance(this).apply(getClass().getSimpleName())) {
            try {
                MIMClient.onResume(MucSdk.uid(), MucSdk.empId(), MucSdk.accessToken());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public TipsDialogDelegate getTipsDialogDelegate() {
        // A new delegate is built on every call.
        return new McTipsDialogDelegate(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean apply(String actionName) {
        // Implements LockBean.Filter by asking the shared LockBean about the given name.
        return LockBean.getInstance(this).apply(actionName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowLoadingDialogEvent event) {
        if (event.isShow()) {
            // Only an activity that has window focus shows the dialog, so background activities
            // ignore the event; hiding happens whatever the focus.
            if (hasWindowFocus())
                showLoading(event.isCancelable());
        } else
            hideTipsDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes to SystemUtil after the superclass has handled it.
        SystemUtil.installApkOnActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SystemUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void reportException(Throwable t) {
        getAppContext().reportException(t);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // A request code of -1 expects no result, so only real result requests set the LockBean
        // flag.
        if (requestCode != -1)
            LockBean.getInstance(this).startForResultFlag(true);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        if (requestCode != -1)
            LockBean.getInstance(this).startForResultFlag(true);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
