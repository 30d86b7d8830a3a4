/*
 * Handles item clicks, check toggles, selections and footer taps from the group search list for a
 * GroupResultFragment, passing selection changes and tab switches to the fragment's env(). The
 * item click goes through the UiHook aspect: onItemClick builds a JoinPoint from the static part
 * set in the class initializer, packs itself, the holder, the team and the point into a
 * GroupItemClickClosure, and hands it to the hook, which calls back into onItemClickAroundBody to
 * open the team chat.
 */
package com.drarezo.search.fragment;

import android.content.Intent;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.session.chat.V5ChatActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GroupItemClickListener implements BaseSearchAdapter.OnItemClickListener<TeamInfo> {
    /**
     * Set once by the static initializer and read on every onItemClick to build the JoinPoint.
     */
    private static JoinPoint.StaticPart onItemClickJoinPoint = null;
    final GroupResultFragment fragment;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint(){
        Factory factory = new Factory("GroupResultFragment.java", GroupItemClickListener.class);
        onItemClickJoinPoint =  factory.makeSJP("method-execution",factory.makeMethodSig("1","onItemClick","com.drarezo.search.fragment.GroupResultFragment$1","com.drarezo.search.adapter.BaseSearchAdapter$ItemHolder:com.drarezo.im.api.model.TeamInfo","holder:item","","void"),36);
    }

    GroupItemClickListener(GroupResultFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reached only through GroupItemClickClosure.run; the team id is used both as session id and
     * as uid, with the team name as title.
     */
    static final void onItemClickAroundBody(GroupItemClickListener listener, BaseSearchAdapter.ItemHolder holder,
            TeamInfo item, JoinPoint point) {
        V5ChatActivity.intent(listener.fragment.getContext())
                .sid(item.getTeam_id())
                .name(item.getName())
                .uid(item.getTeam_id())
                .rollback(1)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .start();
    }

    @Override
    public void onItemClick(BaseSearchAdapter.ItemHolder holder, TeamInfo item) {
        try {
            // the click body runs through the UI hook aspect
            JoinPoint point = Factory.makeJP(onItemClickJoinPoint, this, this, holder, item);
            UiHook hook = UiHook.aspectOf();
            // Index order must match the casts in GroupItemClickClosure.run: listener, holder,
            // team, join point.
            Object[] state = {this, holder, item, point};
            hook.aroundJoinClickPoint(new GroupItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    @Override
    public void onItemSelect(BaseSearchAdapter.ItemHolder holder, SelectedItem item) {
        fragment.env().setResult(item);
    }

    @Override
    public void onFooterClick() {
        // Only this handler guards against a null env(); the others dereference it directly.
        if (fragment.env() != null) {
            fragment.env().setCurrentTab(fragment.getPosition());
        }
    }

    @Override
    public void onCheckChange(BaseSearchAdapter.ItemHolder holder, SelectedItem item, boolean isChecked) {
        if (isChecked)
            fragment.env().addSelected(item);
        else
            fragment.env().removeSelected(item);
    }

    /**
     * Rethrows any Throwable unwrapped through the generic cast; the return type only lets the
     * caller write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
