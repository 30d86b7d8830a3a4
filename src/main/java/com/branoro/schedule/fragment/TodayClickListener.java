/*
 * Handles the "today" button in CalendarFragment's list header. onClick wraps itself, the view and
 * a join point in a TodayClickClosure for UiHook's around advice, which calls handleClick when it
 * proceeds. handleClick rebuilds the pagers, which reselect today once laid out, resets the
 * selected day, reloads data and posts a sticky DateEvent.
 */
package com.branoro.schedule.fragment;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.schedule.MdEvent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
class TodayClickListener
    implements View.OnClickListener
{


    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint point=Factory.makeJP(TodayClickListener.joinPoint,this,this,v);
            // State order (listener, view, join point) must match the indexes TodayClickClosure
            // reads.
            UiHook.aspectOf().aroundJoinClickPoint(new TodayClickClosure(new Object[] {this, v, point})
            .linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static join point part for onClick, created once when the class loads.
     */
    private static JoinPoint.StaticPart joinPoint=null;

    static{
        initJoinPoint();
    }

    private static void initJoinPoint(){
        org.aspectj.runtime.reflect.Factory factory=new org.aspectj.runtime.reflect.Factory("CalendarFragment.java",TodayClickListener.class);
        joinPoint=factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.branoro.schedule.fragment.CalendarFragment$13","android.view.View","v","","void"),387);
        
    }

    static final  void handleClick(TodayClickListener onClick,android.view.View vp,JoinPoint joinPoint){

                // initViewPager builds new adapters and reposts the sizing runnable, which selects
                // today in both pagers.
                onClick.calendarFragment.initViewPager();
                onClick.calendarFragment.tv_date.setText(onClick.calendarFragment.tvToday);
                // dateStr must be reset before getData, which requests the day that dateStr names.
                onClick.calendarFragment.dateStr = onClick.calendarFragment.tvToday;
                onClick.calendarFragment.getData();
                EventBus.getDefault().postSticky(
                        new MdEvent.DateEvent(onClick.calendarFragment.dateStr)
                );

    }

    final CalendarFragment calendarFragment;

    TodayClickListener(CalendarFragment calendarFragment) {
        this.calendarFragment = calendarFragment;
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
