/*
 * Handles clicks and selection changes on the session rows of the all-results search for
 * AllResultFragment. onItemClick does no click work itself: it packs its arguments into an AspectJ
 * join point and closure for UiHook. The closure then calls onItemClick_aroundBody0, which opens a
 * chat for a team result or a contact card for an organization user. Selection callbacks write to
 * the fragment's search env, and call-button clicks go to SearchEnv.call.
 */
package com.drarezo.search.fragment;

import android.content.Intent;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.search.SearchEnv;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.SessionSearchAdapter;
import com.drarezo.session.chat.V5ChatActivity;
import com.branoro.model.OrganizationUser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AllResultFragment$1 implements SessionSearchAdapter.OnContactsItemClickListener {
    /**
     * Static descriptor of the onItemClick join point, set once by the static initializer; makeJP
     * pairs it with each click's arguments.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final AllResultFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("AllResultFragment.java", AllResultFragment$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.drarezo.search.fragment.AllResultFragment$1",
                "com.drarezo.search.adapter.BaseSearchAdapter$ItemHolder:com.drarezo.im.api.model.IMSession",
                "holder:item", "", "void"), 94);
    }

    AllResultFragment$1(AllResultFragment fragment) {
        this.fragment = fragment;
    }

    public void onCallBtnClick(SessionSearchAdapter.ItemHolder holder, IMSession data) {
        // The tag is cast without a check, so a session that reaches here must carry an
        // OrganizationUser tag or a ClassCastException follows.
        SearchEnv.call(this.fragment, (OrganizationUser) data.getTag());
    }

    static final void onItemClick_aroundBody0(AllResultFragment$1 listener, BaseSearchAdapter.ItemHolder holder,
            IMSession data, JoinPoint joinPoint) {
        // A tag of any other type, including null, matches neither branch, so the click does
        // nothing.
        if (data.getTag() instanceof TeamInfo) {
            // The flags reuse an existing chat screen.
            V5ChatActivity.intent(listener.fragment.getContext()).sid(data.getSid()).name(data.getName()).uid(data.getSid()).rollback(1).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
        } else if (data.getTag() instanceof OrganizationUser) {
            OrganizationUser user = (OrganizationUser) data.getTag();
            Intent intent = new Intent(listener.fragment.mContext, V5VCardActivity.class);
            // The card screen gets the user's org id under the key "uid", along with the app key
            // and department id.
            intent.putExtra("uid", user.getOrgId());
            intent.putExtra("appkey", user.getAppkey());
            intent.putExtra("deptId", user.getDeptId());
            listener.fragment.startActivity(intent);
        }
    }

    // The click is routed through the UiHook aspect, which then runs onItemClick_aroundBody0
    public void onItemClick(BaseSearchAdapter.ItemHolder holder, IMSession data) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, holder, data);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, holder, data, joinPoint};
            hook.aroundJoinClickPoint(new AllResultFragment$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow never returns normally; it rethrows any Throwable from the hook, checked
            // ones included, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    public void onItemSelect(BaseSearchAdapter.ItemHolder holder, SelectedItem item) {
        // The selected item becomes the env's result.
        this.fragment.env().setResult(item);
    }

    public void onCheckChange(BaseSearchAdapter.ItemHolder holder, SelectedItem item, boolean isChecked) {
        if (isChecked) {
            this.fragment.env().addSelected(item);
        } else {
            this.fragment.env().removeSelected(item);
        }
    }

    /**
     * The cast to T is unchecked and erased at run time, so the original Throwable is thrown as-is
     * even though only T is declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
