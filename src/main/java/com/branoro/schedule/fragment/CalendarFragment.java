/*
 * Hosts a schedule screen that pairs a month pager and a week pager over one DateManager with a
 * list of the selected day's entries. Tapping a day in either pager sets dateStr, updates the list
 * header, reloads data and posts a sticky DateEvent. getData sends two calendar requests: one for
 * a one-day window that fills the list, and one for a fixed window around now whose dates become
 * markers in both pagers. Touch on the list goes to an FControl that decides when to collapse to
 * the week row or expand to the month grid, and the scroll flags keep programmatic page changes
 * from posting DateEvent2. Row height is measured after layout and drives every pager height and
 * drag offset.
 */
package com.branoro.schedule.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.log.MLog;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.fragment.BaseFragment;
import com.branoro.schedule.FControl;
import com.branoro.schedule.MdEvent;
import com.branoro.schedule.R;
import com.branoro.schedule.adapter.CalendarListAdapter;
import com.branoro.schedule.adapter.MonthCalendarAdapter;
import com.branoro.schedule.adapter.WeekCalendarAdapter;
import com.branoro.schedule.bean.ScheduleBeanNew;
import com.branoro.schedule.helper.CalendarAdapterHelper;
import com.branoro.schedule.helper.MonthCalendarAdapterHelper;
import com.branoro.schedule.helper.WeekCalendarAdapterHelper;
import com.branoro.schedule.listener.OnCalendarClickListener;
import com.branoro.schedule.rest.result.CalendarInfoResult;
import com.branoro.schedule.tool.NetWorkUtil;
import com.branoro.schedule.util.DateManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class CalendarFragment extends BaseFragment {

    public NBSTraceUnit _nbs_trace;

    /**
     * Backs mListView below its date header; refreshList replaces its rows with each day response.
     */
    CalendarListAdapter adapter;
    @BindView(R.id.mWeekViewPager)
    ViewPager mWeekViewPager;
    @BindView(R.id.mMonthViewPager)
    ViewPager mMonthViewPager;
    @BindView(R.id.mListView)
    ListView mListView;
    /**
     * Container whose height onResume extends by the collapse distance so the list can fill the
     * space freed when the month grid folds to one row.
     */
    @BindView(R.id.ll)
    ViewGroup ll;

    /**
     * Zero-padded pattern used for dateStr, tvToday and the date strings that day clicks deliver.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Unpadded pattern used to parse dateStr for the day request and to format the marker dates
     * given to the pagers; numeric parsing with it also accepts zero-padded fields.
     */
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-M-d");

    /**
     * Today's date taken once in afterViews; the month is the zero-based Calendar.MONTH value, as
     * the pager helpers receive it.
     */
    private int mCurrYear;
    private int mCurrMonth;
    private int mCurrDay;

    /**
     * Today in sdf format; the reset target for the today button.
     */
    String tvToday;
    TextView tv_date;
    private DateManager mDateManager;
    private MonthCalendarAdapter mMonthAdapter;
    private MonthCalendarAdapterHelper mMonthHelper;
    private WeekCalendarAdapter mWeekAdapter;
    private WeekCalendarAdapterHelper mWeekHelper;

    /**
     * lvTargetDragY is the list travel for a full collapse (five rows); calTargetDragY is how far
     * the month pager shifts up so the selected row sits where the week row shows.
     */
    private float lvTargetDragY;
    private float calTargetDragY;

    /**
     * Height of one calendar row in pixels, zero until the sizing runnable in initViewPager has
     * run.
     */
    private int childHeight;
    /**
     * Extra height last added to ll, subtracted again before re-adding so repeated resumes do not
     * stack it.
     */
    private int llExtraHeight;
    ScheduleBeanNew scheduleBeanNew;
    private Handler mHandler = new Handler();

    /**
     * Cleared just before a programmatic month or week change and set back by the next
     * onPageScrolled, so onPageSelected posts DateEvent2 only for changes that are not suppressed
     * this way.
     */
    private boolean isMonthScroll = true;  //月日历主动滚动 默认是true
    private boolean isWeekScroll = true;   //周日历主动滚动 默认是true


    /**
     * User whose calendar is requested; from the "uid" argument, or the app's last uid when that
     * is empty.
     */
    String uid;
    /**
     * Selected day in sdf format; read by getData and sent in each DateEvent.
     */
    public String dateStr;

    public String getDateStr(){
        return dateStr;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.branoro.schedule.fragment.CalendarFragment");
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        // Binding must precede afterViews, which reads the bound pagers and list.
        ButterKnife.bind(this, view);
        afterViews();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.branoro.schedule.fragment.CalendarFragment");
        return view;
    }

    void afterViews() {
        // Assumes the fragment was created with arguments; getArguments() returning null would
        // throw here.
        uid = getArguments().getString("uid"); //从外部传入uid；
        llExtraHeight = 0;
        adapter = new CalendarListAdapter();
        scheduleBeanNew = ScheduleBeanNew.getInstance();
        Calendar calendar = Calendar.getInstance(); //得到日历对象
        mCurrYear = calendar.get(Calendar.YEAR);
        mCurrMonth = calendar.get(Calendar.MONTH);
        mCurrDay = calendar.get(Calendar.DATE);
        //上部时间赋值
        tvToday = sdf.format(calendar.getTime());
        dateStr = tvToday;
        // Pagers must exist before initListView and touchControl, which use tvToday, adapter and
        // mMonthAdapter.
        initViewPager();

        initViewPagerListener();
        initListView();
        touchControl();

        // The fallback uid is applied after view setup but before getData, so the first requests
        // already use it.
        if (TextUtils.isEmpty(uid)) {
            uid = CommonApplication.getApp().getLastUid();
        }
        // Posted sticky so subscribers that register later still receive the current day.
        EventBus.getDefault().postSticky(
                new MdEvent.DateEvent(dateStr)
        );

        getData();

    }

    /**
     * 初始化ViewPager 包括月历 和 周历
     */
    final void initViewPager() {

        //日期生成器
        mDateManager = new DateManager(5);
        mDateManager.initDate();

        //月历 ViewPager
        mMonthAdapter = new MonthCalendarAdapter(getActivity(), mDateManager);
        mMonthHelper = mMonthAdapter.getHelper();
        mMonthViewPager.setAdapter(mMonthAdapter);
        // Month-grid taps arrive as an sdf-format string; a string that fails to parse is only
        // printed, leaving dateStr changed but the header, data and event untouched.
        mMonthAdapter.setOncCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void click(View v, String pos) {
                try {
                    dateStr = pos;
                    // Header shows year, month and day with the Chinese unit characters and no
                    // zero padding.
                    SimpleDateFormat simple = new SimpleDateFormat("yyyy年M月d日");
                    String dates = simple.format(sdf.parse(dateStr));
                    tv_date.setText(dates);
                    getData();
                    EventBus.getDefault().postSticky(
                            new MdEvent.DateEvent(dateStr)
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        //周历 ViewPager
        mWeekAdapter = new WeekCalendarAdapter(getActivity(), mDateManager);
        mWeekHelper = mWeekAdapter.getHelper();
        mWeekViewPager.setAdapter(mWeekAdapter);
        // Same handling as the month listener so both pagers keep one shared selected day.
        mWeekAdapter.setOncCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void click(View v, String pos) {
                try {
                    dateStr = pos;
                    SimpleDateFormat simple = new SimpleDateFormat("yyyy年M月d日");
                    String dates = simple.format(sdf.parse(dateStr));
                    tv_date.setText(dates);
                    getData();
                    EventBus.getDefault().postSticky(
                            new MdEvent.DateEvent(dateStr)
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        //对ViewPager的高度进行赋值
        mMonthViewPager.post(new Runnable() {
            @Override
            public void run() {

                //读取第一个childView的高度
                ViewGroup v = (ViewGroup) mMonthViewPager.getChildAt(0);
                // Row height comes from the first child of the first page, so all rows are assumed
                // equal in height.
                childHeight = v.getChildAt(0).getHeight();

                //对ViewPager进行 配置
                ViewGroup.LayoutParams layoutParams = mMonthViewPager.getLayoutParams();
                // Month pager fits six rows and the week pager one; with a 120 px row that is 720
                // px and 120 px, lvTargetDragY is 600 and selected row 2 gives calTargetDragY 240.
                layoutParams.height = childHeight * 6;
                mMonthViewPager.setLayoutParams(layoutParams);

                //对ViewPager进行 配置
                layoutParams = mWeekViewPager.getLayoutParams();
                layoutParams.height = childHeight;
                mWeekViewPager.setLayoutParams(layoutParams);

                lvTargetDragY = childHeight * 5;
                calTargetDragY = childHeight * mMonthAdapter.mSelectedRow;


                // Both pagers jump to today without animation and select it, so the week and month
                // views start in step.
                int position = mWeekHelper.getWeekPosition(mCurrYear, mCurrMonth, mCurrDay);
                mWeekViewPager.setCurrentItem(position, false);
                mWeekAdapter.setSelectView(mCurrYear, mCurrMonth, mCurrDay);

                position = mMonthHelper.getMonthPosition(mCurrYear, mCurrMonth);
                mMonthViewPager.setCurrentItem(position, false);
                mMonthAdapter.setSelectView(mCurrYear, mCurrMonth, mCurrDay);

            }
        });
    }

    private void initViewPagerListener() {
        mMonthViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll callback re-arms posting for the next page selection.
                isMonthScroll = true;
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Moves the selection mark onto the page that became current before deciding
                // whether to post.
                mMonthAdapter.selectMarkView(position);
                // False only right after showWeek or hideWeek set it through the touch listener,
                // so those internal jumps do not post DateEvent2.
                if (isMonthScroll) {
                    EventBus.getDefault().postSticky(
                            new MdEvent.DateEvent2(mMonthHelper.getDateStrByPosition(position))
                    );
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        mWeekViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                isWeekScroll = true;
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                mWeekAdapter.selectMarkView(position);
                // Same suppression for the week pager, cleared by isTop before showWeek runs.
                if (isWeekScroll) {
                    EventBus.getDefault().postSticky(
                            new MdEvent.DateEvent2(mWeekHelper.getDateStrByPosition(position))
                    );
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.branoro.schedule.fragment.CalendarFragment");
        super.onResume();

        // Posted so ll has a measured height; it relies on lvTargetDragY from the ViewPager sizing
        // runnable.
        ll.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
                // Removes what was added last time: with lvTargetDragY 500 and a measured 1200 the
                // first resume sets 1700, and the next measures 1700, subtracts 500 and sets 1700
                // again.
                int height = ll.getMeasuredHeight() - llExtraHeight;
                llExtraHeight = (int) lvTargetDragY;
                layoutParams.height = llExtraHeight + height;
                ll.setLayoutParams(layoutParams);
            }
        });

        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.branoro.schedule.fragment.CalendarFragment");
    }


    /**
     * Called on the main thread by the day request's consumer; a placeholder item with isNull set
     * stands for a day with no calendars.
     */
    void refreshList(List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean> data) {
        this.adapter.setData(data);
        adapter.notifyDataSetChanged();

    }

    /**
     * Marks days that have entries; both pagers get the same unpadded date strings.
     */
    void refreshDateList(List<String> dateList) {
        this.mMonthAdapter.setScheduleData(dateList);
        this.mWeekAdapter.setScheduleData(dateList);
    }

    /**
     * With no network it shows a toast and returns before showLoading, so no requests run.
     */
    public void getData() {
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            });
            return;
        }

        // Loading is hidden by the month request's success or by either error consumer; the day
        // request's success does not hide it.
        showLoading();
        //月历 + List
        Date d = null;
        try {
            // dateStr is parsed as local midnight and the window covers the next 24 hours in
            // milliseconds.
            d = sdf2.parse(dateStr);
            long startTime = d.getTime();
            long endTime = startTime + 1000 * 60 * 60 * 24;
            // Both subscriptions are registered through addDisposable; the map runs on the io
            // scheduler and results arrive on the main thread.
            addDisposable(scheduleBeanNew.getRestClient().getUserCalendarList(uid, startTime, endTime, 1)
                            .map(new Function<CalendarInfoResult, List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean>>() {
                                @Override
                                public List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean> apply(CalendarInfoResult calendarInfoResult) throws Exception {
                                    List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean> units = new ArrayList<>();
                                    // A null result yields an empty list; calendars being null
                                    // yields one placeholder marked null so the list shows an
                                    // empty entry that clicks ignore.
                                    if (calendarInfoResult != null) {
                                        List<CalendarInfoResult.DataBean.CalendarsBean> calendars = calendarInfoResult.getData().getCalendars();
                                        if (calendars != null) {
                                            // Only the first calendar's units are shown, since the
                                            // window holds one day.
                                            units = calendars.get(0).getUnits();
                                        }else {
                                            CalendarInfoResult.DataBean.CalendarsBean.UnitsBean aEmpty = new CalendarInfoResult.DataBean.CalendarsBean.UnitsBean();
                                            aEmpty.setNull(true);
                                            units.add(aEmpty);
                                        }
                                    }
                                    return units;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean>>() {
                                @Override
                                public void accept(List<CalendarInfoResult.DataBean.CalendarsBean.UnitsBean> units) throws Exception {
                                    // An exception thrown in a consumer goes to the error
                                    // consumer, which logs it.
                                    refreshList(units);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    hideLoading();
                                    MLog.e(throwable);
                                }
                            })
            );
            //月历 + 上面显示点

            Date currentDate = new Date();
            // The marker window is a fixed millisecond offset on each side of the current time,
            // not of dateStr.
            long startTimeMonth = currentDate.getTime() - 16416000000l;
            long endTimeMonth = currentDate.getTime() + 16416000000l;
            addDisposable(scheduleBeanNew.getRestClient().getUserCalendarList(uid, startTimeMonth, endTimeMonth, 1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<CalendarInfoResult>() {
                                @Override
                                public void accept(CalendarInfoResult calendarInfoResult) throws Exception {
                                    hideLoading();
                                    if (calendarInfoResult != null) {
                                        List<CalendarInfoResult.DataBean.CalendarsBean> calendars = null;
                                        // getData() is dereferenced without a null check, unlike
                                        // the result itself.
                                        calendars = calendarInfoResult.getData().getCalendars();
                                        List<String> strings = new ArrayList<>();
                                        for (CalendarInfoResult.DataBean.CalendarsBean cal : calendars) {
                                            String aDate = cal.getDate();
                                            Date date = null;
                                            // Server dates come in sdf form and are rewritten in
                                            // sdf2 form so they match the format the pager
                                            // adapters are given; a parse failure here ends in the
                                            // error consumer.
                                            date = sdf.parse(aDate);
                                            strings.add(sdf2.format(date));
                                        }
                                        refreshDateList(strings);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    hideLoading();
                                    MLog.e(throwable);
                                }
                            })
            );


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The header is added before setAdapter, and it occupies list position 0, which
     * ItemClickListener skips.
     */
    private void initListView() {
        try {
            View view = getActivity().getLayoutInflater().inflate(R.layout.list_header, null);


            tv_date = view.findViewById(R.id.tv_date);
            SimpleDateFormat simple = new SimpleDateFormat("yyyy年M月d日");
            // Header starts with today in the same year-month-day form the day clicks use.
            String dates = simple.format(sdf.parse(tvToday));
            tv_date.setText(dates);
            mListView.setDivider(null);
            mListView.addHeaderView(view);

            // The today button resets the pagers and selection through TodayClickListener.
            view.findViewById(R.id.tv_today).setOnClickListener(new TodayClickListener(this));
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(new ItemClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void touchControl() {
        //触摸事件控制器
        final FControl fControl = new FControl(mListView, mMonthViewPager);

        // Three flags make each callback act once until another one fires: isTop arms transToDir
        // and isBottom, transToDir arms isTop and isBottom, isBottom arms isTop and transToDir.
        fControl.setMainViewTransListener(new FControl.ViewTransListener() {
            private boolean isRunTop = true;
            private boolean isRunBottom = true;
            private boolean isRunTrans = true;

            // A non-fling transition hides the week row and syncs the month grid to the week
            // selection; a fling only re-arms the flags.
            @Override
            public void transToDir(boolean isFling) {
                if (isRunTrans) {
                    isRunTop = true;
                    isRunBottom = true;
                    isRunTrans = false;
                    if (!isFling) {
                        // Suppresses the DateEvent2 that hideWeek's month jump would post.
                        isMonthScroll = false;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideWeek();
                            }
                        });
                    }
                }
            }

            // Fully collapsed: the week row is shown on the week holding the month's selected day,
            // with its page-change event suppressed.
            @Override
            public void isTop() {
                if (isRunTop) {
                    isWeekScroll = false;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showWeek();
                        }
                    });
                    isRunTop = false;
                    isRunBottom = true;
                    isRunTrans = true;
                }
            }

            @Override
            public void isBottom() {
                if (isRunBottom) {
                    isRunTop = true;
                    isRunBottom = false;
                    isRunTrans = true;
                }
            }
        });


        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The calendar offset passed is computed on each touch from the current selected
                // row, so it follows selection changes.
                return fControl.onTouchEvent(event, lvTargetDragY, childHeight * mMonthAdapter.mSelectedRow);
            }
        });
    }

    /**
     * Takes year and month from the current month page and the day from the month adapter's
     * selection, then moves the week pager to that week.
     */
    private void showWeek() {
        int realDay = mMonthAdapter.mSelcetedDay;
        int[] date = mMonthHelper.getDateByPosition(mMonthViewPager.getCurrentItem());
        int position = mWeekHelper.getWeekPosition(date[0], date[1], realDay);
        mWeekAdapter.setSelectView(date[0], date[1], realDay);

        mWeekViewPager.setCurrentItem(position, false);

        // Visibility is set only on change, so the VdsAgent notification fires once per change.
        if (mWeekViewPager.getVisibility() != View.VISIBLE) {
            mWeekViewPager.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mWeekViewPager, View.VISIBLE);
        }
    }

    /**
     * Hides the week row, then moves the month grid to the month of the week's selected day and
     * shifts it up by that row's offset.
     */
    private void hideWeek() {
        if (mWeekViewPager.getVisibility() != View.INVISIBLE) {
            mWeekViewPager.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(mWeekViewPager, View.INVISIBLE);
        }
        int[] date = mWeekAdapter.getSelectedDateByPosition(mWeekViewPager.getCurrentItem());
        // Below STARTYEAR the week selection is treated as unusable and the month grid stays where
        // it is.
        if (date[0] >= CalendarAdapterHelper.STARTYEAR) {
            int position = mMonthHelper.getMonthPosition(date[0], date[1]);
            mMonthAdapter.setSelectView(date[0], date[1], date[2]);
            mMonthViewPager.setCurrentItem(position, false);

            // Recomputed after setSelectView because the selected row can differ in the new month;
            // row 3 at 120 px shifts the grid up 360 px.
            calTargetDragY = childHeight * mMonthAdapter.mSelectedRow;
            mMonthViewPager.setTranslationY(-calTargetDragY);
        }
    }

    /**
     * A successful schedule update elsewhere reloads the list and markers; other states are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MdEvent.RequestUpdateScheduleEvent e) {
        switch (e.getState()) {
            case Success:
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * Lifecycle overrides wrap the base calls with NBS session hooks and add no behavior of their
     * own.
     */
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
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.branoro.schedule.fragment.CalendarFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.branoro.schedule.fragment.CalendarFragment");
    }
}
