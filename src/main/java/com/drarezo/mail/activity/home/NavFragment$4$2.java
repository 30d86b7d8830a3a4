/*
 * Click listener for one account row in the drop-down popup, bound to that row's Account. A click
 * passes through the tracking agents and the UiHook around-advice, which proceeds via
 * NavFragment$4$2$AjcClosure1 into onClick_aroundBody0. That body makes the account the default,
 * closes the popup, and opens the message list limited to the account's auto-expand folder.
 */
package com.drarezo.mail.activity.home;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.mail.Account;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.activity.NewMessageList;
import com.drarezo.mail.search.LocalSearch;
import com.branoro.commonui.CommonApplication;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class NavFragment$4$2 implements View.OnClickListener {
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Account of the row this listener was created for in onBindViewHolder.
     */
    final Account account;
    /**
     * Adapter through which the body reaches the fragment and its popup.
     */
    final NavFragment$4 adapter;

    static {
        ajc$preClinit();
    }

    NavFragment$4$2(NavFragment$4 adapter, Account account) {
        this.adapter = adapter;
        this.account = account;
    }

    private static  void ajc$preClinit() {
        Factory factory = new Factory("NavFragment.java", NavFragment$4$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.mail.activity.home.NavFragment$4$2", "android.view.View", "v", "", "void"), 198);
    }

    static final void onClick_aroundBody0(NavFragment$4$2 listener, View view1, JoinPoint point) {
        Preferences.getPreferences(CommonApplication.getApp()).setDefaultAccount(listener.account);
        // Dismissing the popup also fires its dismiss listener in NavFragment, which turns the
        // arrow icon back to the down state.
        if (listener.adapter.navFragment.popupWindow != null) {
            listener.adapter.navFragment.popupWindow.dismiss();
        }
        // The search is named after the auto-expand folder and restricted to that folder and this
        // account's UUID. The started list therefore shows only that folder of the chosen account.
        LocalSearch localSearch = new LocalSearch(listener.account.getAutoExpandFolderName());
        localSearch.addAllowedFolder(listener.account.getAutoExpandFolderName());
        localSearch.addAccountUuid(listener.account.getUuid());
        NewMessageList.start(listener.adapter.navFragment.getContext(), localSearch);
    }

    @Override
    @Instrumented
    public void onClick(View view1) {
        try {
            VdsAgent.onClick(this, view1);
            NBSActionInstrumentation.onClickEventEnter(view1, this);
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view1);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, view1, point};
            hook.aroundJoinClickPoint(new NavFragment$4$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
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
