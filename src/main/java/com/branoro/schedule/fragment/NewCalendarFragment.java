/*
 * Shows a month calendar and one day's schedule list for a single user. Two request paths share
 * mScheduleMap, which maps date strings to unit lists. getDataForMonth fetches a window around
 * mCalendar's month and hands the map to the calendar adapter. getData takes one day's units, from
 * the map or the server, and updates the list, the empty view and the calendar. mCalendar holds
 * the selected day. The calendar click listener moves it, and page changes and schedule-update
 * events trigger refetches. Every subscription is bound to DESTROY_VIEW, so results that arrive
 * after the view is gone are dropped.
 */
package com.branoro.schedule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.base.BaseActivity;
import com.drarezo.http.error.McHttpException;
import com.drarezo.log.MLog;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.fragment.BaseFragment;
import com.branoro.schedule.MdEvent;
import com.branoro.schedule.R;
import com.branoro.schedule.adapter.CalendarAdapter;
import com.branoro.schedule.adapter.ScheduleListAdapter;
import com.branoro.schedule.bean.ScheduleBeanNew;
import com.branoro.schedule.rest.result.CalendarInfoResult;
import com.branoro.schedule.tool.NetWorkUtil;
import com.branoro.schedule.util.DateUtil;
import com.branoro.schedule.widget.calendarexaple.CalendarDateView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscription;

import retrofit2.Response;

@NBSInstrumented
public class NewCalendarFragment extends BaseFragment {

	public NBSTraceUnit _nbs_trace;

	@BindView(R.id.list)
	RecyclerView list;
	@BindView(R.id.header)
	TextView header;
	@BindView(R.id.calendarDateView)
	CalendarDateView calendarDateView;
	@BindView(R.id.emptyView)
	TextView emptyView;

	/**
	 * Holds the selected day and is shared with the calendar click listener, which sets it;
	 * getDataForMonth builds its window from it, and getData's result handler compares days
	 * against it.
	 */
	final Calendar mCalendar = Calendar.getInstance();
	private CalendarAdapter<List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean>> mAdapter;
	/**
	 * Only the month request is kept, so each new getDataForMonth can dispose the one still
	 * running.
	 */
	private Disposable mDisposable;
	private ScheduleListAdapter mListAdapter;
	/**
	 * A null value records that a day was fetched and had no units; getData's cache step treats it
	 * like a missing key and goes to the server.
	 */
	private ArrayMap<String, List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean>> mScheduleMap = new ArrayMap<>();
	private String mUid;

	/**
	 * The uid is kept in a field and in arguments, so a recreated fragment reads it back;
	 * onViewCreated falls back to the last uid only when none was given.
	 */
	public static NewCalendarFragment newInstance(String uid) {
		NewCalendarFragment fragment = new NewCalendarFragment();
		fragment.mUid = uid;
		Bundle args = new Bundle();
		args.putString("uid", uid);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.branoro.schedule.fragment.NewCalendarFragment");
		View view = inflater.inflate(R.layout.fragment_new_calendar, container, false);
		// Fills the @BindView fields; list, header, calendarDateView and emptyView stay null until
		// this runs, and onViewCreated relies on them.
		ButterKnife.bind(this, view);
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.branoro.schedule.fragment.NewCalendarFragment");
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

		// The uid comes from the field set by newInstance, then the "uid" argument, then the app's
		// last uid, and each step runs only when the one before left it empty.
		if(TextUtils.isEmpty(mUid) && getArguments() != null){
			mUid = getArguments().getString("uid");
		}
		if(TextUtils.isEmpty(mUid)){
			mUid = CommonApplication.getApp().getLastUid();
		}

		mAdapter = new CalendarAdapter<>();
		calendarDateView.setAdapter(mAdapter);
		calendarDateView.setOnItemClickListener(new NewCalendarFragment$1(this));
		// getDataForMonth reads only mCalendar, not the page position, so a swipe refetches the
		// window for the selected day's month.
		calendarDateView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				NBSActionInstrumentation.onPageSelectedEnter(position, this);
				getDataForMonth();
				NBSActionInstrumentation.onPageSelectedExit();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});


		mListAdapter = new ScheduleListAdapter();

		mListAdapter.setOnItemClickListener(new NewCalendarFragment$3(this));
		list.setLayoutManager(new LinearLayoutManager(getContext()));
		list.setAdapter(mListAdapter);
		DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
		list.addItemDecoration(decoration);

		BaseActivity activity = (BaseActivity) getActivity();
		activity.setToolbarTitle(getString(R.string.date_ym_format, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1));
		header.setText(getString(R.string.date_ymd_format, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DAY_OF_MONTH)));

		// For the first load, a null date skips the cache, so today's units always come from the
		// server.
		getDataForMonth();
		getData(null,Calendar.getInstance());
	}

	/**
	 * Fills the list for one day, trying mScheduleMap under date first and the server second. The
	 * calendar gives the day for both the request and the map key that is written back; it is
	 * shifted by one day during the request and shifted back afterwards.
	 */
	public void getData(final String date,final Calendar calendar) {

		if(!NetWorkUtil.isNetworkAvailable(getActivity())){
			Toast toast = Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
			return ;
		}

		Flowable<List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean>> cache = Flowable.create(new FlowableOnSubscribe<List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean>>() {
			@Override
			public void subscribe(FlowableEmitter<List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean>> emitter) throws Exception {
				if (!TextUtils.isEmpty(date)) {
					List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean> units = mScheduleMap.get(date);
					if (units != null) {
						emitter.onNext(units);
					}
				}
				emitter.onComplete();
			}
		}, BackpressureStrategy.LATEST);

		Flowable<List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean>> net = Flowable.create(new FlowableOnSubscribe<List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean>>() {
			@Override
			public void subscribe(FlowableEmitter<List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean>> emitter) throws Exception {
				try {
					// Only the hour is zeroed, so the request spans from this time to the same
					// time one day later, both in epoch milliseconds.
					calendar.set(Calendar.HOUR_OF_DAY,0);
					long beginTime = calendar.getTimeInMillis();
					//获取时间数加1
					calendar.add(Calendar.DAY_OF_YEAR,1);
					long endTime = calendar.getTimeInMillis();
					Response<CalendarInfoResult> response = ScheduleBeanNew.getInstance().getRestClient().getUserCalendarList2(mUid, beginTime, endTime, 1).execute();
					// Shifting back restores the day that the result handler reads for its map key
					// and its same-day check.
					calendar.add(Calendar.DAY_OF_YEAR,-1);
					if (response.isSuccessful()) {
						CalendarInfoResult body = response.body();

						if (body != null) {
							// Only the first calendar's units are used; a null body or an empty
							// calendar list gives an empty list, so the handler still shows the
							// empty view.
							List<CalendarInfoResult.DataBean.CalendarsBean> calendars = body.getData().getCalendars();
							if (calendars != null && !calendars.isEmpty()) {
								emitter.onNext(calendars.get(0).getUnits());
							}else{
								emitter.onNext(new ArrayList<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean>());
							}
						}else{
							emitter.onNext(new ArrayList<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean>());
						}
						emitter.onComplete();
					} else {

						// A reply outside 2xx goes to the error consumer, which only logs it, so
						// the list and the map stay as they were.
						emitter.onError(new McHttpException(response.code(), response.message()));

					}
				} catch (Exception e) {
					emitter.onError(e);
				}
			}
		}, BackpressureStrategy.LATEST);

		// cached units for the date win; the server is only asked when there are none
		Flowable.concat(cache, net.subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Subscription>() {
			@Override
			public void accept(Subscription subscription) throws Exception {
				// Loading appears only when the server stream is subscribed, and concat does that
				// only after the cache stream completes without emitting.
				showLoading();
			}
		})).firstElement().observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
			@Override
			public void run() throws Exception {
				// doFinally hides loading on success, error and disposal alike, even when the
				// cache answered and showLoading never ran.
				hideLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).compose(this.<List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean>>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new Consumer<List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean>>() {
			@Override
			public void accept(List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean> units) throws Exception {
				// For example, a calendar on the 5th with month index 0 gives a key with month 01
				// and day 05, the same padding the click listener uses.
				String key = String.format(Locale.getDefault(), "%d-%02d-%02d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));
				boolean isToday = DateUtil.isSameDay(calendar, mCalendar);
				// An empty result shows the empty view whichever day was fetched; a non-empty one
				// reaches the list only for mCalendar's day.
				if (units.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(emptyView, View.VISIBLE);
					list.setVisibility(View.GONE);
					VdsAgent.onSetViewVisibility(list, View.GONE);
					// The calendar is redrawn only when a day that had units loses them; an entry
					// that was already null or missing needs no redraw.
					boolean modify = mScheduleMap.get(key) != null;
					mScheduleMap.put(key, null);
					if (modify) {
						calendarDateView.notifyDataSetChanged();
					}
				} else {
					// The calendar is redrawn only when the day had no units before; swapping one
					// non-empty list for another skips the redraw.
					boolean modify = mScheduleMap.get(key) == null;
					mScheduleMap.put(key, units);

					if (modify) {
						calendarDateView.notifyDataSetChanged();
					}

					if(isToday){
						emptyView.setVisibility(View.GONE);
						VdsAgent.onSetViewVisibility(emptyView, View.GONE);
						list.setVisibility(View.VISIBLE);
						VdsAgent.onSetViewVisibility(list, View.VISIBLE);
						mListAdapter.setData(units);
					}

				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				MLog.e(throwable);
			}
		});

	}

	/**
	 * Disposes any earlier month request first, even when the network check below then stops this
	 * one.
	 */
	public void getDataForMonth() {

		if(mDisposable!=null){
			mDisposable.dispose();
		}

		if(!NetWorkUtil.isNetworkAvailable(getActivity())){
			Toast toast = Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
			return ;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mCalendar.getTimeInMillis());

		// For example, with the 10th selected in a month whose previous month has 28 days, day 1
		// less 7 gives the 22nd of the previous month. Adding 2 months and setting day 15 then
		// gives the 15th of the month after the selected one, and the time of day stays as in
		// mCalendar.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.DAY_OF_MONTH, -7);

		long begintime = calendar.getTimeInMillis();

		calendar.add(Calendar.MONTH,2);
		calendar.set(Calendar.DAY_OF_MONTH, 15);

		long nextmonth = calendar.getTimeInMillis();

		mDisposable = ScheduleBeanNew.getInstance().getRestClient().getUserCalendarList(mUid, begintime, nextmonth, 1)
				.observeOn(AndroidSchedulers.mainThread())
				.map(new Function<CalendarInfoResult, Boolean>() {
					@Override
					public Boolean apply(CalendarInfoResult result) throws Exception {

						// A null result, data or calendar list returns false and leaves the map
						// unchanged; the subscriber ignores the Boolean and refreshes the calendar
						// either way.
						if (result != null && result.getData() != null && result.getData().getCalendars() != null) {

							List<CalendarInfoResult.DataBean.CalendarsBean> calendars = result.getData().getCalendars();
							for (CalendarInfoResult.DataBean.CalendarsBean calendar : calendars) {
								// Runs on the main thread, where the same ArrayMap is also
								// read.
								mScheduleMap.put(calendar.getDate(), calendar.getUnits());
							}
							return true;
						} else {
							return false;
						}
					}
				})
				.subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Subscription>() {
			@Override
			public void accept(Subscription subscription) throws Exception {
				showLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action() {
			@Override
			public void run() throws Exception {
				hideLoading();
			}
		}).observeOn(AndroidSchedulers.mainThread()).compose(this.<Boolean>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				mAdapter.setData(mScheduleMap);
				calendarDateView.notifyDataSetChanged();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				MLog.e(throwable);
			}
		});


	}

	/**
	 * Only the Success state triggers a reload; any other state falls through the switch and does
	 * nothing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final MdEvent.RequestUpdateScheduleEvent event) {

		switch (event.getState()) {
			case Success:

				if(TextUtils.isEmpty(event.getDate())){

					// A copy of mCalendar is passed, so getData shifts and later reads its own
					// object; the same-day check still holds, so non-empty results reach the list.
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(mCalendar.getTimeInMillis());
					getData(null, calendar);

				}else {

					Calendar calendar = Calendar.getInstance();

					// Hour and minute are zeroed after parsing; non-empty results update the list
					// only when this day matches mCalendar's day, and otherwise only the map entry
					// changes and the calendar may be redrawn.
					calendar.setTime(DateUtil.getDate(event.getDate(), "yyyy-MM-dd HH:mm"));

					calendar.set(Calendar.HOUR_OF_DAY,0);
					calendar.set(Calendar.MINUTE,0);

					getData(null, calendar);
				}
				break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.branoro.schedule.fragment.NewCalendarFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.branoro.schedule.fragment.NewCalendarFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.branoro.schedule.fragment.NewCalendarFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.branoro.schedule.fragment.NewCalendarFragment");
	}

}
