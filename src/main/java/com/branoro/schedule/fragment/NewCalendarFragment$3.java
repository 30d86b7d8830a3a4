/*
 * Opens an editor for a tapped entry in NewCalendarFragment's schedule list. onItemClick wraps its
 * arguments in a closure and passes it to UiHook's around advice, which runs
 * onItemClick_aroundBody0. That body opens MeetingEditInfoActivity when the unit's instancetype is
 * 1 and ScheduleEditInfoActivity for every other value. Either way the whole unit goes under the
 * "fdid" extra, and the fragment starts the activity from its own context.
 */
package com.branoro.schedule.fragment;

import android.content.Intent;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.schedule.activity.MeetingEditInfoActivity;
import com.branoro.schedule.activity.ScheduleEditInfoActivity;
import com.branoro.schedule.adapter.ScheduleListAdapter;
import com.branoro.schedule.rest.result.CalendarInfoResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class NewCalendarFragment$3 implements ScheduleListAdapter.OnItemClickListener {
	private static JoinPoint.StaticPart onItemClickStaticPart = null;

	static {
		preClinit();
	}
	final NewCalendarFragment fragment;

	NewCalendarFragment$3(NewCalendarFragment newCalendarFragment) {
		this.fragment = newCalendarFragment;
	}

	static final void onItemClick_aroundBody0(NewCalendarFragment$3 listener, int i, CalendarInfoResult.DataBean.CalendarsBean.UnitsBean item, JoinPoint joinPoint) {
		Intent intent;
		if (item.getInstancetype() == 1) {
			intent = new Intent(listener.fragment.mContext, MeetingEditInfoActivity.class);
			intent.putExtra("fdid", item);
			listener.fragment.startActivity(intent);
			return;
		}
		intent = new Intent(listener.fragment.mContext, ScheduleEditInfoActivity.class);
		intent.putExtra("fdid", item);
		listener.fragment.startActivity(intent);
	}

	@Override
	public void onItemClick(int position, CalendarInfoResult.DataBean.CalendarsBean.UnitsBean item) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this, Conversions.intObject(position), item);
			// The array order must match the indexes read in
			// NewCalendarFragment$3$AjcClosure1.run, so changing one means changing the other.
			UiHook.aspectOf().aroundJoinClickPoint(new NewCalendarFragment$3$AjcClosure1(new Object[]{this, Conversions.intObject(position), item, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// Whatever the advice throws, checked or not, is passed on unchanged instead of being
			// wrapped.
			throw rethrow(thrown);
		}
	}

	private static void preClinit() {
		Factory factory = new Factory("NewCalendarFragment.java", NewCalendarFragment$3.class);
		// Builds the description of onItemClick's signature once per class load; every click's
		// join point reuses it.
		onItemClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.branoro.schedule.fragment.NewCalendarFragment$3", "int:com.branoro.schedule.rest.result.CalendarInfoResult$DataBean$CalendarsBean$UnitsBean", "position:item", "", "void"), 160);
	}

	// rethrows any throwable unchecked
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
