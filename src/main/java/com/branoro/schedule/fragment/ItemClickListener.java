/*
 * Opens the detail screen for a tapped schedule row in CalendarFragment's list. onItemClick packs
 * the click arguments and a join point into an ItemClickClosure and hands it to UiHook's around
 * advice; when that advice proceeds, the closure calls handleItemClick with the same values. The
 * static join point part is built once at class load. Any throwable from the hooks is rethrown
 * unchecked.
 */
package com.branoro.schedule.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.schedule.activity.MeetingEditInfoActivity;
import com.branoro.schedule.activity.ScheduleEditInfoActivity;
import com.branoro.schedule.rest.result.CalendarInfoResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ItemClickListener
    implements AdapterView.OnItemClickListener
{


    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View viewP, int position, long id) {
        try {
            VdsAgent.onItemClick(this, parent, viewP, position, id);
            NBSActionInstrumentation.onItemClickEnter(viewP, position, this);
            // Boxes position and id with the AspectJ conversion helpers, since the join point and
            // closure state store them as objects.
            JoinPoint point=Factory.makeJP(ItemClickListener.joinPoint,this,this,new Object[] {parent, viewP, org.aspectj.runtime.internal.Conversions.intObject(position), org.aspectj.runtime.internal.Conversions.longObject(id)});
            // The closure's state array order (listener, parent, view, position, id, join point)
            // must match the indexes ItemClickClosure reads.
            UiHook.aspectOf().aroundJoinClickPoint(new ItemClickClosure(new Object[] {this, parent, viewP, org.aspectj.runtime.internal.Conversions.intObject(position), org.aspectj.runtime.internal.Conversions.longObject(id), point})
            .linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onItemClickExit();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Shared static description of the onItemClick execution, filled once by initJoinPoint.
     */
    private static JoinPoint.StaticPart joinPoint=null;

    static{
        initJoinPoint();
    }

    private static void initJoinPoint(){
        org.aspectj.runtime.reflect.Factory factory=new org.aspectj.runtime.reflect.Factory("CalendarFragment.java",ItemClickListener.class);
        joinPoint=factory.makeSJP("method-execution",factory.makeMethodSig("1","onItemClick","com.branoro.schedule.fragment.CalendarFragment$14","android.widget.AdapterView:android.view.View:int:long","parent:view:position:id","","void"),401);
        
    }

    /**
     * Position 0 is the date header added in initListView and is skipped; placeholder units marked
     * null are ignored too.
     */
    static final void handleItemClick(ItemClickListener ip,android.widget.AdapterView parent,android.view.View viewP,int position,long idP,JoinPoint joinPoint) {
                if (position != 0) {

                    CalendarInfoResult.DataBean.CalendarsBean.UnitsBean u = (CalendarInfoResult.DataBean.CalendarsBean.UnitsBean) parent.getItemAtPosition(position);
                    if (u.isNull()) {
                        return;
                    }
                    // Instance type 1 opens the meeting editor and any other value the schedule
                    // editor; both receive the unit under the "fdid" extra.
                    if (u.getInstancetype() == 1) {
                        Intent intent = new Intent(ip.calendarFragment.mContext, MeetingEditInfoActivity.class);
                        intent.putExtra("fdid", u);
                        ip.calendarFragment.startActivity(intent);
                    }else{
                        Intent intent = new Intent(ip.calendarFragment.mContext, ScheduleEditInfoActivity.class);
                        intent.putExtra("fdid", u);
                        ip.calendarFragment.startActivity(intent);
                    }


                }

    }

    /**
     * Owning fragment, used for its context and to start the activity.
     */
    final CalendarFragment calendarFragment;

    ItemClickListener(CalendarFragment calendarFragment) {
        this.calendarFragment = calendarFragment;
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
