/*
 * Shows a single calendar entry and lets the user delete it. Once views are bound, the entry id is
 * taken from the hosting ScheduleEditInfoActivity and loaded over REST on an io thread. The result
 * is written into the bound views on the main thread. Deletion goes through a confirmation dialog
 * whose two listeners are ScheduleInfoFragment$2 and $3. On success an update event is posted on
 * EventBus and the activity is closed. The lifecycle overrides wrap each super call with NBS
 * tracing calls.
 */
package com.branoro.schedule.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.branoro.commonui.fragment.BaseFragment;
import com.branoro.commonui.util.StringUtil;
import com.branoro.schedule.MdEvent;
import com.branoro.schedule.R;
import com.branoro.schedule.activity.ScheduleEditInfoActivity;
import com.branoro.schedule.bean.ScheduleBeanNew;
import com.branoro.schedule.rest.result.CalendarInfoResult;
import com.branoro.schedule.rest.result.DeleteResult;
import com.branoro.schedule.rest.result.UserCalendarResult;
import com.branoro.schedule.tool.NetWorkUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class ScheduleInfoFragment extends BaseFragment {
    public NBSTraceUnit _nbs_trace;
    /**
     * This is set in afterViews and later used by deleteMeeting for the delete id and by showToast
     * for the start time in the update event.
     */
    CalendarInfoResult.DataBean.CalendarsBean.UnitsBean item;
    ScheduleBeanNew scheduleBeanNew;
    @BindView(R.id.tv_remind)
    TextView tv_remind;
    @BindView(R.id.docSubject)
    TextView docSubject;
    @BindView(R.id.iv_vip)
    CheckBox checkbox;
    @BindView(R.id.fdDetails)
    TextView fdDetails;
    @BindView(R.id.fdPlace)
    TextView fdPlace;
    /**
     * Holds the reminder minutes from the last loaded entry; -1 means no reminder, both before
     * loading and in the server data.
     */
    private int remind = -1;
    @BindView(R.id.start_time_tv)
    TextView startTimeTv;
    @BindView(R.id.end_time_tv)
    TextView endTimeTv;
    @BindView(R.id.re_repeat_tv)
    TextView rePeatTv;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.branoro.schedule.fragment.ScheduleInfoFragment");
        View view = inflater.inflate(R.layout.fragment_schedule_info, container, false);
        ButterKnife.bind(this, view);
        // This must run after ButterKnife.bind, because the views it eventually fills are only
        // assigned by that bind.
        afterViews();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.branoro.schedule.fragment.ScheduleInfoFragment");
        return view;
    }

    void afterViews() {
        scheduleBeanNew = ScheduleBeanNew.getInstance();
        // Only this host supplies the entry; under any other activity nothing is loaded and item
        // stays null.
        if (getActivity() instanceof ScheduleEditInfoActivity) {
            item = ((ScheduleEditInfoActivity) getActivity()).getFdID();
            getData(item.getUcalendarid());
        }
    }

    /**
     * The loading indicator is hidden on a successful emission and also when the request fails.
     */
    public void getData(int fdId) {
        // The loading indicator shown here is hidden by whichever of the two consumers runs.
        showLoading();
        addDisposable(scheduleBeanNew.getRestClient().getUserCalendar(fdId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserCalendarResult>() {
                    @Override
                    public void accept(UserCalendarResult userCalendarResult) throws Exception {
                        // The indicator is hidden before the null check, so a null result leaves
                        // the views unchanged but still clears loading.
                        hideLoading();
                        if (userCalendarResult != null) {
                            showInfo(userCalendarResult);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                    }
                }));
    }


    void showInfo(UserCalendarResult result) {
        UserCalendarResult.DataBean item = result.getData();
        int isAllDayEvent = item.getIsalldayevent();
        String startTime = item.getStarttime();
        String endTime = item.getEndtime();
        // Cutting at the last colon drops the seconds, so a value shaped like yyyy-MM-dd HH:mm:ss
        // becomes yyyy-MM-dd HH:mm. A time without a colon makes substring throw.
        startTimeTv.setText(startTime.substring(0, startTime.lastIndexOf(":")));
        endTimeTv.setText(endTime.substring(0, endTime.lastIndexOf(":")));
        if (isAllDayEvent == 1) {
            checkbox.setChecked(true);
            // For all-day entries the text is cut at the first space, leaving only yyyy-MM-dd and
            // overwriting the text set just above.
            startTimeTv.setText(startTime.substring(0, startTime.indexOf(" ")));
            endTimeTv.setText(endTime.substring(0, endTime.indexOf(" ")));
        } else {
            startTimeTv.setText(startTime.substring(0, startTime.lastIndexOf(":")));
            endTimeTv.setText(endTime.substring(0, endTime.lastIndexOf(":")));
        }
        docSubject.setText(StringUtil.decodeUtf8(item.getSubject()));
        fdDetails.setText(StringUtil.decodeUtf8(item.getDescription()));
        fdPlace.setText(StringUtil.decodeUtf8(item.getLocation()));
        String repeatRrule = item.getRecurringrule();
        // A null or empty rule shows the no-repeat label. A non-empty rule is matched by substring
        // in DAILY, WEEKLY, MONTHLY order, and a rule with none of these leaves the previous text.
        if (TextUtils.isEmpty(repeatRrule)) {
            rePeatTv.setText("无");
        } else {
            if (repeatRrule.contains("DAILY")) {
                rePeatTv.setText("每天");
            } else if (repeatRrule.contains("WEEKLY")) {
                rePeatTv.setText("每周");
            } else if (repeatRrule.contains("MONTHLY")) {
                rePeatTv.setText("每月");
            }
        }
        remind = item.getReminder();
        // Only -1, 10, 20, 30, 60, 120 and 1440 minutes have labels; for example 1440 = 24 × 60
        // shows one day. Any other value leaves tv_remind as it was.
        if (remind == -1) {
            tv_remind.setText("无");
        } else if (remind == 10) {
            tv_remind.setText("提前10分钟");
        } else if (remind == 20) {
            tv_remind.setText("提前20分钟");
        } else if (remind == 30) {
            tv_remind.setText("提前30分钟");
        } else if (remind == 60) {
            tv_remind.setText("提前1小时");
        } else if (remind == 120) {
            tv_remind.setText("提前2小时");
        } else if (remind == 1440) {
            tv_remind.setText("提前1天");
        }

    }

    public static String getTime(Date date) {
        // A new formatter is made on each call, so the shared static helpers keep no formatter
        // state between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Parse failures are printed and swallowed, so the caller gets the current time instead of an
     * exception; the same holds for getDateDay.
     */
    public static Date getDate(String date) {
        Date date1 = new Date();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            date1 = format.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date1;
    }


    public static String getTimeDay(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static Date getDateDay(String date) {
        Date date1 = new Date();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            date1 = format.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date1;
    }


    public void clickDelete() {
        // This entry point only opens the confirmation dialog; the actual delete waits for the
        // positive button.
        showDialog();
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.delete_schedule);
        // Both listeners hold this fragment, and only the positive one calls back into
        // deleteMeeting.
        builder.setPositiveButton(R.string.ok, new ScheduleInfoFragment$2(this));
        builder.setNegativeButton(R.string.cancel, new ScheduleInfoFragment$3(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        // VdsAgent is told about the dialog after show, so it receives a dialog that is already
        // visible.
        VdsAgent.showDialog(dialog);
    }

    void deleteMeeting() {
        showLoading();
        // Without a network, the loading indicator started above is hidden again.
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            });
            hideLoading();
            return;
        }
        // The id comes from item, not from the loaded UserCalendarResult, so item must have been
        // set by afterViews.
        addDisposable(scheduleBeanNew.getRestClient().deleteUserCalendar(item.getUcalendarid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeleteResult>() {
                    @Override
                    public void accept(DeleteResult result) throws Exception {
                        hideLoading();
                        showToast(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        // A failed request takes the same path as a null result, so the user sees
                        // one failure toast for both cases.
                        showToast(null);
                    }
                }));
    }

    void showToast(DeleteResult result) {
        if (result != null) {
            // Only code 0 counts as success; any other code shows the retry toast and keeps the
            // screen open.
            if (result.getCode() == 0) {
                Toast toast = Toast.makeText(getActivity(), "事项删除成功", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                // The event carries the deleted entry's start time from item so that listeners can
                // refresh that schedule. It is posted before finish, while the activity is still
                // present.
                EventBus.getDefault().post(new MdEvent.RequestUpdateScheduleEvent(MdEvent.Status.Success,item.getStarttime()));
                getActivity().finish();
            } else {
                Toast toast = Toast.makeText(getActivity(), "事项删除失败！请重试", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        } else {
            Toast toast = Toast.makeText(getActivity(), "事项删除失败！请重试", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the base class's work falls inside the
        // traced span closed just after.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // The pause is recorded with the current visibility before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The Begin and End calls bracket super.onResume so the tracer can time it; onCreateView
        // and onStart follow the same bracketing.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.branoro.schedule.fragment.ScheduleInfoFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.branoro.schedule.fragment.ScheduleInfoFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.branoro.schedule.fragment.ScheduleInfoFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.branoro.schedule.fragment.ScheduleInfoFragment");
    }
}
