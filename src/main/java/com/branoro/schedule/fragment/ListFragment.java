/*
 * Lists a user's calendar entries and shows an empty-state view when there is nothing to list.
 * Creating the view binds the views, reads the "uid" argument, sets up the adapter and its item
 * click handler, then loads data. getData checks the network and fetches on an IO thread, then on
 * the main thread fills the list or shows the empty view. A RequestUpdateScheduleEvent in the
 * Success state triggers a reload.
 */
package com.branoro.schedule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branoro.commonui.fragment.BaseFragment;
import com.branoro.schedule.MdEvent;
import com.branoro.schedule.R;
import com.branoro.schedule.activity.MeetingEditInfoActivity;
import com.branoro.schedule.activity.ScheduleEditInfoActivity;
import com.branoro.schedule.adapter.MyAdapter;
import com.branoro.schedule.bean.ScheduleBeanNew;
import com.branoro.schedule.rest.result.CalendarInfoResult;
import com.branoro.schedule.rest.result.ScheduleResult;
import com.branoro.schedule.tool.NetWorkUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ListFragment extends BaseFragment {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.empty_tv)
    View empty_tv;

    String uid;

    MyAdapter adapter;
    ScheduleBeanNew scheduleBeanNew;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);
        afterViews();
        return view;
    }

    void afterViews() {
        // The fragment must be created with arguments holding "uid"; getArguments() is used
        // without a null check.
        uid = getArguments().getString("uid");
        adapter = new MyAdapter();
        scheduleBeanNew = ScheduleBeanNew.getInstance();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter's items must be CalendarsBean instances, or this cast fails.
            ScheduleResult.DataBean.CalendarsBean calendar = (ScheduleResult.DataBean.CalendarsBean) parent.getAdapter().getItem(position);
            CalendarInfoResult.DataBean.CalendarsBean.UnitsBean unitsBean = new CalendarInfoResult.DataBean
                    .CalendarsBean.UnitsBean();
            // Only the calendar id and user id are carried to the edit screen, in the "fdid"
            // extra.
            unitsBean.setUcalendarid(calendar.getUcalendarid());
            unitsBean.setUserid(calendar.getUserid());
            if (calendar.getInstancetype() == 1) {//会议
                Intent intent = new Intent(mContext, MeetingEditInfoActivity.class);
                intent.putExtra("fdid", unitsBean);
                startActivity(intent);
            } else {
                // Every other instance type opens the schedule editor.
                Intent intent2 = new Intent(mContext, ScheduleEditInfoActivity.class);
                intent2.putExtra("fdid", unitsBean);
                startActivity(intent2);
            }
        });
        getData();
    }

    public void getData() {
        // When offline, the empty view is shown without starting the loading indicator.
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            showEmptyTv();
            return;
        }
        showLoading();
        // Requests the entries for uid with the fixed arguments 1 and 10000, works on the IO
        // scheduler and delivers results on the main thread, so the view calls below are made on
        // the UI thread.
        Disposable disposable = scheduleBeanNew.getRestClient().getUserAllCalendars(uid, 1, 10000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoading();
                    // A null response, a non-zero code, a null calendar list and an error all end
                    // in the empty view. A code of 0 with an empty list still goes to refreshList,
                    // which shows an empty ListView rather than empty_tv.
                    if (response == null) {
                        showEmptyTv();
                    } else {
                        if (response.getCode() == 0) {
                            List<ScheduleResult.DataBean.CalendarsBean> calendarsBeen = response.getData().getCalendars();
                            hideLoading();
                            if (calendarsBeen != null) {
                                refreshList(calendarsBeen);
                            } else {
                                showEmptyTv();
                            }
                        } else {
                            showEmptyTv();
                        }
                    }
                }, throwable -> {
                    hideLoading();
                    showEmptyTv();
                });
        // Hands the subscription to BaseFragment's addDisposable.
        addDisposable(disposable);

    }

    /**
     * Replaces the adapter's data, redraws it, and swaps visibility from the empty view to the
     * list.
     */
    void refreshList(List<ScheduleResult.DataBean.CalendarsBean> mEvents) {
        adapter.setData(mEvents);
        adapter.notifyDataSetChanged();
        empty_tv.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list; refreshList shows it again when a later load succeeds.
     */
    void showEmptyTv() {
        empty_tv.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Moves the current date to the last day of its month, so a 30-day month gives day 30 in
     * yyyy-MM-dd form.
     */
    private String getMaxDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
    }

    /**
     * Moves the current date to day 01 of its month, in yyyy-MM-dd form.
     */
    private String getMinDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
    }

    /**
     * MAIN thread mode lets getData update the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MdEvent.RequestUpdateScheduleEvent e) {
        // Only the Success state reloads the list; all other states are ignored.
        switch (e.getState()) {
            case Success:
                getData();
                break;

            default:
                break;
        }
    }

}
