/*
 * Shows one calendar meeting's details and lets the user delete it. onCreateView binds the views
 * and calls afterViews, which takes the meeting from a MeetingEditInfoActivity host and fetches
 * its full record by calendar id through getData. showInfo fills the fields, while any other host,
 * a null result or an error shows the empty view. clickDelete opens a confirm dialog whose
 * positive button reaches deleteMeeting, and showToast reports the outcome, refreshing the
 * schedule and closing the activity on success.
 */
package com.branoro.schedule.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.branoro.commonui.fragment.BaseFragment;
import com.branoro.commonui.util.StringUtil;
import com.branoro.schedule.MdEvent;
import com.branoro.schedule.R;
import com.branoro.schedule.activity.MeetingEditInfoActivity;
import com.branoro.schedule.adapter.AttendPersonAdapter;
import com.branoro.schedule.bean.ScheduleBeanNew;
import com.branoro.schedule.rest.result.CalendarInfoResult;
import com.branoro.schedule.rest.result.DeleteResult;
import com.branoro.schedule.rest.result.UserCalendarResult;
import com.branoro.schedule.tool.NetWorkUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 会议信息
 */
@NBSInstrumented
public class MeetingInfoFragment extends BaseFragment {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.docSubject)
    TextView docSubject;
    @BindView(R.id.tv_compere)
    TextView tv_compere;
    @BindView(R.id.tv_copyTo)
    TextView tv_copyTo;

    @BindView(R.id.fdDetails)
    TextView fdDetails;

    @BindView(R.id.fdPlace)
    TextView fdPlace;
    @BindView(R.id.startTimeTv)
    TextView startTimeTv;
    @BindView(R.id.endTimeTv)
    TextView endTimeTv;
    @BindView(R.id.rePeatTv)
    TextView rePeatTv;
    @BindView(R.id.tv_remind)
    TextView tv_remind;

    @BindView(R.id.tv_players)
    TextView tv_players;

    @BindView(R.id.selected_players)
    RecyclerView selected_players;
    @BindView(R.id.empty_tv)
    View empty_tv;
    @BindView(R.id.scrollView)
    View scrollView;


    /**
     * Shared instance that supplies the REST client for both the fetch in getData and the call in
     * deleteMeeting.
     */
    ScheduleBeanNew scheduleBeanNew;
    /**
     * Meeting taken from the host activity. afterViews sets it only under MeetingEditInfoActivity,
     * and deleteMeeting and showToast need it for the calendar id and start time.
     */
    CalendarInfoResult.DataBean.CalendarsBean.UnitsBean item;// 活动

    AttendPersonAdapter playersAdapter;
    /**
     * Ids of role-1 attendees. It starts empty, showInfo replaces it with a new list on each load,
     * and AttendPersonClickListener reads the field at tap time.
     */
    ArrayList<String> attendPersonList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.branoro.schedule.fragment.MeetingInfoFragment");
        View view = inflater.inflate(R.layout.fragment_meeting_info, container, false);
        // Views must be bound before afterViews runs, because it configures selected_players and
        // may toggle empty_tv and scrollView.
        ButterKnife.bind(this, view);
        afterViews();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.branoro.schedule.fragment.MeetingInfoFragment");
        return view;
    }

    void afterViews() {
        scheduleBeanNew = ScheduleBeanNew.getInstance();
        playersAdapter = new AttendPersonAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selected_players.setLayoutManager(manager);
        selected_players.setHasFixedSize(true);
        selected_players.setAdapter(playersAdapter);

        // Only MeetingEditInfoActivity supplies a meeting; any other host gets the empty view and
        // no request is made.
        if (getActivity() instanceof MeetingEditInfoActivity) {
            item = ((MeetingEditInfoActivity) getActivity()).getFdID();
            getData(item.getUcalendarid());
        } else {
            showEmptyTv();
        }

        // The listener is set in every case. Until showInfo fills the list it is empty, so taps
        // open nothing.
        tv_players.setOnClickListener(new AttendPersonClickListener(this));
    }


    public void getData(int calendarid) {
        showLoading();
        // The request runs on an io thread and the result comes back on the main thread so views
        // can be updated. bindUntilEvent(DESTROY_VIEW) ends the subscription when the view is
        // destroyed, so late results are dropped.
        scheduleBeanNew.getRestClient().getUserCalendar(calendarid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<UserCalendarResult>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new Consumer<UserCalendarResult>() {
            @Override
            public void accept(UserCalendarResult Result) throws Exception {
                hideLoading();
                // A null result is treated like an error: the empty view replaces the details.
                if (Result != null) {
                    showInfo(Result);
                } else {
                    showEmptyTv();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoading();
                showEmptyTv();
            }
        });
    }

    void showEmptyTv() {
        empty_tv.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(empty_tv, View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(scrollView, View.GONE);
    }

    void showInfo(UserCalendarResult calendarResult) {
        hideLoading();
        UserCalendarResult.DataBean dataBean = calendarResult.getData();
        docSubject.setText(StringUtil.decodeUtf8(dataBean.getSubject()));
        fdDetails.setText(StringUtil.decodeUtf8(dataBean.getDescription()));

        fdPlace.setText(StringUtil.decodeUtf8(dataBean.getLocation()));
        String timeFrom = dataBean.getStarttime();
        String timeTo = dataBean.getEndtime();
        // Cuts at the last colon to drop the seconds, e.g. "09:30:00" becomes "09:30". The value
        // needs at least one colon, since otherwise lastIndexOf returns -1 and substring throws.
        startTimeTv.setText(timeFrom.substring(0, timeFrom.lastIndexOf(":")));//去掉秒
        endTimeTv.setText(timeTo.substring(0, timeTo.lastIndexOf(":")));//去掉秒

        String recurringrule = dataBean.getRecurringrule();//重复类型
        // A null or empty rule shows "无". Otherwise the checks run in the order DAILY, WEEKLY,
        // MONTHLY and the first contained match wins; a rule with none of them leaves the text
        // unchanged.
        if (TextUtils.isEmpty(recurringrule)) {
            rePeatTv.setText("无");
        } else {
            if (recurringrule.contains("DAILY")) {
                rePeatTv.setText("每天");
            } else if (recurringrule.contains("WEEKLY")) {
                rePeatTv.setText("每周");
            } else if (recurringrule.contains("MONTHLY")) {
                rePeatTv.setText("每月");
            }
        }
        //提醒
        int reminder = dataBean.getReminder();
        // Reminder is in minutes before the start, with -1 meaning none, e.g. 60 shows one hour
        // and 1440 shows one day. Any other value leaves tv_remind unchanged.
        if (reminder == -1) {//不提醒
            tv_remind.setText("无");
        } else if (reminder == 10) {//提前10分钟
            tv_remind.setText("提前10分钟");
        } else if (reminder == 20) {//提前20分钟
            tv_remind.setText("提前20分钟");
        } else if (reminder == 30) {//提前30分钟
            tv_remind.setText("提前30分钟");
        } else if (reminder == 60) {//提前1个小时
            tv_remind.setText("提前1小时");
        } else if (reminder == 120) {//提前2个小时
            tv_remind.setText("提前2小时");
        } else if (reminder == 1440) {//提前1天
            tv_remind.setText("提前1天");
        }
        StringBuilder copyToStr = new StringBuilder();
        List<UserCalendarResult.DataBean.AttendeesBean> attendees = dataBean.getAttendees();
        attendPersonList = new ArrayList<>();
        // Splits attendees by role. Role 0 is the host shown in tv_compere, and a later role 0
        // overwrites an earlier one. Role 1 is a participant whose id is collected. Any other role
        // is appended by name to the copy-to text.
        for (UserCalendarResult.DataBean.AttendeesBean a : attendees) {
            int role = a.getRole();
            if (role == 0) {
                tv_compere.setText(a.getUserInfo().getCn());//会议主持人
            } else if (role == 1) {
                attendPersonList.add(a.getAttendeeid());
            } else {
                // Each name carries a trailing comma, so two copied people read "A,B,".
                copyToStr.append(a.getUserInfo().getCn()+",");
            }
        }
        // The adapter gets the freshly built list, and notifyDataSetChanged redraws the horizontal
        // strip.
        playersAdapter.setData(attendPersonList);
        playersAdapter.notifyDataSetChanged();
        tv_copyTo.setText(copyToStr.toString());
        // Counts participants only, e.g. three role-1 attendees give "3人"; the host and copied
        // people are not counted.
        tv_players.setText(attendPersonList.size() + "人");//点击可以查看人员信息
    }


    public void clickDelete() {
        showDialog();
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setMessage(R.string.delete_meeting);
        // The positive button goes through DeleteConfirmListener to deleteMeeting; the negative
        // button goes through CancelListener and only dismisses the dialog.
        builder.setPositiveButton(R.string.ok, new DeleteConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, new CancelListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    void deleteMeeting() {
        // When offline, only a network-failure toast is posted on the UI thread and no request is
        // sent.
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast toast = Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            });
        } else {
            showLoading();
            // Uses the same threading and DESTROY_VIEW binding as getData. Success passes the
            // result to showToast, and an error passes null, so both paths report to the user.
            scheduleBeanNew.getRestClient().deleteUserCalendar(item.getUcalendarid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<DeleteResult>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new Consumer<DeleteResult>() {
                @Override
                public void accept(DeleteResult s) throws Exception {
                    hideLoading();
                    showToast(s);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    hideLoading();
                    showToast(null);
                }
            });
        }
    }

    void showToast(DeleteResult ri) {
        if (ri != null) {
            // Code 0 is the only success. Any other code, like a null result, shows the retry
            // message and keeps the screen open.
            if ( ri.getCode() == 0) {
                Toast toast = Toast.makeText(getActivity(), "会议删除成功", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                // Success posts a schedule-refresh event carrying the meeting's start time on the
                // default EventBus, then finishes the host activity.
                EventBus.getDefault().post(new MdEvent.RequestUpdateScheduleEvent(MdEvent.Status.Success, item.getStarttime()));
                getActivity().finish();
            } else {
                Toast toast = Toast.makeText(getActivity(), "会议删除失败！请重试", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        } else {
            Toast toast = Toast.makeText(getActivity(), "会议删除失败！请重试", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each NBS call brackets the super call, so the traced span covers the whole lifecycle
        // callback.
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
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.branoro.schedule.fragment.MeetingInfoFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.branoro.schedule.fragment.MeetingInfoFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.branoro.schedule.fragment.MeetingInfoFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.branoro.schedule.fragment.MeetingInfoFragment");
    }

}
