/*
 * Handles taps on the attendee count of MeetingInfoFragment. onClick reports the tap to the
 * GrowingIO and NBS agents, builds a join point and passes an AttendPersonClickClosure to UiHook's
 * around advice; the closure's run calls performClick. performClick opens PersonListActivity with
 * the fragment's current attendee ids.
 */
package com.branoro.schedule.fragment;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.schedule.activity.PersonListActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class AttendPersonClickListener implements View.OnClickListener{
    final MeetingInfoFragment fragment;
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        initPoints();
    }

    /**
     * Runs once from the static initializer and builds the static join point that describes
     * onClick; each click pairs it with the current listener and view.
     */
    private static void initPoints() {
        Factory factory = new Factory("MeetingInfoFragment.java", AttendPersonClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.schedule.fragment.MeetingInfoFragment$1", "android.view.View", "v", "", "void"), 109);
    }

    AttendPersonClickListener(MeetingInfoFragment fragment) {
        this.fragment = fragment;
    }

    static final void performClick(AttendPersonClickListener attendPersonClickListener, View view, JoinPoint joinPoint) {
        // With zero attendees the tap does nothing. The list is read at tap time, so it reflects
        // the last showInfo.
        if (attendPersonClickListener.fragment.attendPersonList.size() != 0) {
            Intent intent = new Intent(attendPersonClickListener.fragment.mContext, PersonListActivity.class);
            // The ids travel as a string list under the key "jids".
            intent.putStringArrayListExtra("jids", attendPersonClickListener.fragment.attendPersonList);
            attendPersonClickListener.fragment.startActivity(intent);
        }
    }

    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this,view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            // The state order this, view, join point must match the casts in
            // AttendPersonClickClosure.run.
            UiHook.aspectOf().aroundJoinClickPoint(new AttendPersonClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
