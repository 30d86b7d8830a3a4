/*
 * Click listener for the account-manage view in NavFragment. Each click first passes through two
 * tracking agents and then the UiHook around-advice. When the advice proceeds through
 * NavFragment$2$AjcClosure1, onClick_aroundBody0 runs and opens AccountManageActivity. The static
 * join-point descriptor is built once in the static initializer, before any click happens, and
 * every click reuses it.
 */
package com.drarezo.mail.activity.home;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.mail.activity.AccountManageActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class NavFragment$2 implements View.OnClickListener {
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Owning fragment, which supplies the activity context and startActivity for the click body.
     */
    final NavFragment navFragment;

    static {
        ajc$preClinit();
    }

    NavFragment$2(NavFragment navFragment) {
        this.navFragment = navFragment;
    }

    private static  void ajc$preClinit() {
        Factory factory = new Factory("NavFragment.java", NavFragment$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.mail.activity.home.NavFragment$2", "android.view.View", "v", "", "void"), 131);
    }

    /**
     * Holds the real click body. It is reached through the closure's run method rather than being
     * called directly from onClick.
     */
    static final void onClick_aroundBody0(NavFragment$2 listener, View v, JoinPoint point) {
        Intent intent = new Intent(listener.navFragment.getActivity(), AccountManageActivity.class);
        listener.navFragment.startActivity(intent);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The join point records this listener as both this and target, with the view as its
            // argument. The closure carries it to the advice.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, v, point};
            hook.aroundJoinClickPoint(new NavFragment$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
