/*
 * Handles taps in the remote group search list. As with record clicks, onItemClick wraps the
 * listener, holder, team and a JoinPoint in a RemoteGroupItemClickClosure for UiHook's around
 * advice. The body runs only if that advice proceeds, and then opens the join screen for the
 * tapped group.
 */
package com.drarezo.search.fragment;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.session.activity.GroupJoinActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RemoteGroupItemClickListener implements BaseSearchAdapter.OnItemClickListener<TeamInfo> {

    final RemoteGroupResultFragment owner;
    private static JoinPoint.StaticPart joinPoint;

    @Override
    public void onFooterClick() {
        // Without an env() the footer tap does nothing.
        if(owner.env()!=null)
            owner.env().setCurrentTab(owner.getPosition());
    }

    static {
        initJoinPoints();
    }

    /**
     * Runs once from the static block; every click's JoinPoint reuses this static part.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("RemoteGroupResultFragment.java", RemoteGroupItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.drarezo.search.fragment.RemoteGroupResultFragment$1", "com.drarezo.search.adapter.BaseSearchAdapter$ItemHolder:com.drarezo.im.api.model.TeamInfo", "holder:item", "", "void"), 27);
    }

    @Override
    public void onItemClick(BaseSearchAdapter.ItemHolder holder, TeamInfo item) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this, holder, item);
        try {
            // RemoteGroupItemClickClosure.run reads this array back by index, so the order must
            // stay listener, holder, item, point.
            UiHook.aspectOf().aroundJoinClickPoint(new RemoteGroupItemClickClosure(new Object[]{this, holder, item, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Any throwable from the advice propagates unchanged, checked or not.
            throw rethrow(th);
        }
    }

    @Override
    public void onItemSelect(BaseSearchAdapter.ItemHolder holder, SelectedItem item) {

    }

    static final void onItemClickBody(RemoteGroupItemClickListener remoteGroupItemClickListener, BaseSearchAdapter.ItemHolder holder, TeamInfo item, JoinPoint joinPoint) {
        // Passes the team id and name so the join screen can show the group before the user joins.
        GroupJoinActivity.start(remoteGroupItemClickListener.owner.getContext(), item.getTeam_id(), item.getName());
    }

    RemoteGroupItemClickListener(RemoteGroupResultFragment owner) {
        this.owner = owner;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, letting checked throwables through
        // without a throws clause.
        throw (T) thrown;
    }
}
