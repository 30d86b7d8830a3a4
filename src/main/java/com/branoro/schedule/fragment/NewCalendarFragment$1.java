/*
 * Styles the day cells of NewCalendarFragment's calendar and handles taps on them. resetView and
 * beforeItemChange only restyle a cell's text view. onItemClick does not do the click work itself:
 * it packs its arguments into a closure for UiHook's around advice, which calls
 * onItemClick_aroundBody0. That body shows the tapped day in the toolbar and header, moves the
 * fragment's shared mCalendar to that day and asks the fragment for that day's schedule.
 */
package com.branoro.schedule.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseActivity;
import com.branoro.schedule.R;
import com.branoro.schedule.widget.calendarexaple.CalendarBean;
import com.branoro.schedule.widget.calendarexaple.CalendarView;

import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class NewCalendarFragment$1 implements CalendarView.OnItemClickListener {
	private static JoinPoint.StaticPart onItemClickStaticPart = null;

	static {
		preClinit();
	}
	final NewCalendarFragment fragment;

	NewCalendarFragment$1(NewCalendarFragment newCalendarFragment) {
		this.fragment = newCalendarFragment;
	}

	@Override
	public void resetView(View view) {
		((TextView) view.findViewById(R.id.text)).setBackgroundResource(R.drawable.background_item);
	}

	@Override
	public void beforeItemChange(View view, int state, CalendarBean bean) {
		TextView textView = (TextView) view.findViewById(R.id.text);
		// Today's cell always gets the selected look and white text, whatever its month flag, and
		// the method returns before the month colouring below.
		if (bean.isToday()) {
			textView.setBackgroundResource(R.drawable.background_select_item);
			textView.setTextColor(Color.WHITE);
			return;
		}
		// A non-zero mothFlag marks a day outside the shown month and gets a grey; days of the
		// month get opaque black.
		textView.setTextColor(bean.mothFlag != 0 ? -7169631 : Color.BLACK);
		textView.setBackgroundResource(R.drawable.background_item);
	}

	static final void onItemClick_aroundBody0(NewCalendarFragment$1 listener, View view, int state, CalendarBean bean, JoinPoint joinPoint) {
		// getString and getActivity need an attached fragment, so the titles are skipped while it
		// is detached; the text colour and mCalendar updates still run.
		if (listener.fragment.isAdded()) {
			((BaseActivity) listener.fragment.getActivity()).setToolbarTitle(listener.fragment.getString(R.string.date_ym_format, Integer.valueOf(bean.year), Integer.valueOf(bean.moth)));
			listener.fragment.header.setText(listener.fragment.getString(R.string.date_ymd_format, Integer.valueOf(bean.year), Integer.valueOf(bean.moth), Integer.valueOf(bean.day)));
		}
		((TextView) view.findViewById(R.id.text)).setTextColor(Color.WHITE);
		// bean.moth goes into the displayed text as it is but is lowered by one for Calendar's
		// zero-based months, so moth 3 becomes index 2; hour and minute are set to zero.
		listener.fragment.mCalendar.set(bean.year, bean.moth - 1, bean.day, 0, 0);
		if (listener.fragment.isResumed()) {
			// The key uses getData's zero-padded year-month-day shape, so its cache lookup can
			// hit. Passing mCalendar itself makes getData's same-day check hold, so non-empty
			// results reach the list.
			listener.fragment.getData(String.format(Locale.getDefault(), "%d-%02d-%02d", new Object[]{Integer.valueOf(bean.year), Integer.valueOf(bean.moth), Integer.valueOf(bean.day)}), listener.fragment.mCalendar);
		}
	}

	@Override
	public void onItemClick(View view, int state, CalendarBean bean) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this, new Object[]{view, Conversions.intObject(state), bean});
			// The array order must match the indexes read in
			// NewCalendarFragment$1$AjcClosure1.run; state is boxed here and unboxed there.
			UiHook.aspectOf().aroundJoinClickPoint(new NewCalendarFragment$1$AjcClosure1(new Object[]{this, view, Conversions.intObject(state), bean, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private static void preClinit() {
		Factory factory = new Factory("NewCalendarFragment.java", NewCalendarFragment$1.class);
		onItemClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.branoro.schedule.fragment.NewCalendarFragment$1", "android.view.View:int:com.branoro.schedule.widget.calendarexaple.CalendarBean", "view:position:bean", "", "void"), 128);
	}

	// rethrows any throwable unchecked
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
