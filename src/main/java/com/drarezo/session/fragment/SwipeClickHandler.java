/*
 * Handles swipe actions on a group row: dismiss and leave go straight to the fragment's
 * dismissGroup and leaveGroup. onClick is wrapped as an AspectJ join point and routed through
 * UiHook's around-click advice, which runs onClickBody through SwipeClickHandlerClosure. For a
 * coco team, onClickBody shows the coco dialog.
 */
package com.drarezo.session.fragment;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.contacts.adapter.GroupListAdapter;
import com.drarezo.im.api.model.TeamInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class SwipeClickHandler implements GroupListAdapter.OnSwipeClickListener {

    final GroupFragment fragment;

    SwipeClickHandler(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dismiss(TeamInfo teamInfo, int position) {
        fragment.dismissGroup(teamInfo);
    }

    @Override
    public void leave(TeamInfo teamInfo, int position) {
        fragment.leaveGroup(teamInfo);
    }

    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GroupFragment.java", SwipeClickHandler.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.session.fragment.GroupFragment$4", "com.drarezo.im.api.model.TeamInfo:int", "teamInfo:pos", "", "boolean"), 207);
    }

    /**
     * Returns true after showing the coco dialog for a coco team, and false for any other team.
     */
    static final boolean onClickBody(SwipeClickHandler swipeClickHandler, TeamInfo item, int pos, JoinPoint joinPoint) {
        if (swipeClickHandler.fragment.isCoco(item)) {
            swipeClickHandler.fragment.showCoCoDialog(item);
            return true;
        }
        return false;
    }

    @Override public boolean onClick(TeamInfo item, int pos) {
        // The int position is boxed with Conversions.intObject because both the join point
        // arguments and the closure state are Object arrays.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, item, Conversions.intObject(pos));
        try {
            // The advice returns an Object, which Conversions.booleanValue unboxes into the result
            // of the click.
            return Conversions.booleanValue(UiHook.aspectOf().aroundJoinClickPoint(new SwipeClickHandlerClosure(new Object[]{this, item, Conversions.intObject(pos), joinPoint}).linkClosureAndJoinPoint(69648)));
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so any throwable is thrown unchanged
     * without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable ex) throws T {
        throw (T) ex;
    }
}
