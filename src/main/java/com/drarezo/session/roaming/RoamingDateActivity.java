/*
 * Shows a month calendar from the epoch through today, with weekend day names and dates in their
 * own style. Picking a day looks up roaming messages for the session whose id comes in the "sid"
 * extra. The lookup runs on an IO thread, and the result is handled on the main thread while the
 * activity's lifecycle allows it. If the first returned message falls before the end of the picked
 * day, a read-only chat opens, rolled back to that date, with the "name" and "uid" extras.
 * Otherwise, or on error, a tip is shown.
 */
package com.drarezo.session.roaming;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.exception.ImHttpException;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.log.MLog;
import com.drarezo.session.chat.V5ChatActivity;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.ErrorTipBean;
import com.branoro.connect.R;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RoamingDateActivity extends McBaseActivity {

    private String sid;
    @BindView(R.id.day_names_header_row)
    LinearLayout dayNamesHeaderRow;
    @BindView(R.id.date_picker_view)
    CalendarPickerView datePickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_session_activity_roaming_date);
        ButterKnife.bind(this);
        // Kept in a field because both the message query and the chat launch read it after
        // onCreate.
        sid = getIntent().getStringExtra("sid");
        // Despite its name, this format produces the day-name labels, using a pattern taken from a
        // string resource.
        DateFormat monthNameFormat = new SimpleDateFormat(getString(R.string.day_name_format),
                Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int firstDOW = calendar.getFirstDayOfWeek();
        // Assumes the header row has seven TextView children, one per weekday, in display order.
        for (int offset = 0; offset < 7; offset++) {
            // The calendar is lenient, so values past 7 wrap into the next week: with Monday (2)
            // first, offset 6 gives 8, which lands on Sunday and reads back as 1.
            calendar.set(Calendar.DAY_OF_WEEK, firstDOW+offset);
            TextView view = (TextView) dayNamesHeaderRow.getChildAt(offset);
            view.setText(monthNameFormat.format(calendar.getTime()));
            // 1 and 7 are Calendar.SUNDAY and Calendar.SATURDAY, so weekend labels get color M06
            // and weekdays get M11.
            if (calendar.get(Calendar.DAY_OF_WEEK) == 1 || calendar.get(Calendar.DAY_OF_WEEK) == 7){
                view.setTextColor(ContextCompat.getColor(getContext(), com.branoro.news.R.color.M06));
            }else {
                view.setTextColor(ContextCompat.getColor(getContext(), com.branoro.news.R.color.M11));

            }
        }
        datePickerView.setCustomDayView(new DefaultDayViewAdapter());
        datePickerView.setDecorators(Collections.<CalendarCellDecorator>singletonList(
                (cellView, date) -> {
                    // Cells of the previous or next month are removed from the layout, so each
                    // month block shows only its own days.
                    cellView.setVisibility(cellView.isCurrentMonth() ? View.VISIBLE : View.GONE);
                    Calendar tempCalendar = Calendar
                            .getInstance();
                    tempCalendar.setTime(date);
                    // Weekend cells are highlighted so they match the weekend colour of the
                    // day-name row.
                    if (tempCalendar.get(Calendar.DAY_OF_WEEK) == 1 || tempCalendar.get(Calendar.DAY_OF_WEEK) == 7){
                        cellView.setHighlighted(true);
                    }
                    // Each cell's text size is set to 14 dip with the default typeface every time
                    // the decorator runs.
                    cellView.getDayOfMonthTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    cellView.getDayOfMonthTextView().setTypeface(Typeface.DEFAULT);
                }));
        datePickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                queryRoamingMsgByDate(date);
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
        datePickerView.setOnInvalidDateSelectedListener(null);
        Calendar hour = Calendar.getInstance();
        // Hour 24 rolls the lenient calendar into tomorrow with the current minutes kept, for
        // example 15:30 today becomes 00:30 tomorrow, so the range passed to init still covers the
        // whole of today.
        hour.set(Calendar.HOUR_OF_DAY, 24);
        // The range starts at the epoch, the picker lets one date be selected at a time, and today
        // is selected at start.
        datePickerView.init(new Date(0), hour.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(new Date());
    }

    final void queryRoamingMsgByDate(Date date){
        Observable.just(date).map(new Function<Date, List<IMMessage>>() {
                    @Override
                    public List<IMMessage> apply(Date date) throws Exception {
                        // The picked date is turned from milliseconds into seconds before it is
                        // passed to the query with the session id.
                        return MessageManager.get().getRoamingMessage(sid,date.getTime()/1000,1, Roaming.getFilterSubType());
                    }
                }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading();
                    }
                })
                .compose(this.<List<IMMessage>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<IMMessage>>(getContext()) {
                    @Override
                    public void onSuccess(List<IMMessage> msgList) throws Exception {
                        // A day has 86400 seconds. For a picked day at 1,700,000,000 s the limit
                        // is 1,700,086,400, so a first message at 1,700,090,000 gives the
                        // no-record tip. An empty list also gives that tip.
                        if (msgList.size() > 0 && msgList.get(0).getTimestamp() < date.getTime()/1000+24*3600) {
                            // The loading view is hidden before the chat starts; the tip branch
                            // does not call this.
                            hideTipsDialog();
                            V5ChatActivity.intent(RoamingDateActivity.this.getContext())
                                    .sid(sid)
                                    .name(getIntent().getStringExtra("name"))
                                    .uid(getIntent().getStringExtra("uid"))
                                    .rollback(1)
                                    .date(date)
                                    .readOnly(true)
                                    .start();
                        } else {
                            showTips(3, getString(R.string.p_session_roaming_no_day_record_tip));
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // HTTP errors show their message and IM errors a text looked up by error
                        // code. Any other error hides the loading view and is logged, with no tip.
                        if (e instanceof HttpException){
                            showTips(3, e.getMessage());
                        }else if (e instanceof ImHttpException){
                            // The IM error code is turned into a string and passed, with the
                            // exception message, to the error text lookup.
                            showTips(3, ErrorTipBean.getErrorMsg(String.valueOf(((ImHttpException) e).getErrorCode()), ((ImHttpException) e).getMessage()));
                        }else {
                            hideTipsDialog();
                            MLog.e(e);
                        }
                    }

                    @Override
                    public void report(Context context, Throwable e) {

                    }
                });
    }

    @Override
    public int getActionBarTitle() {
        // Gives the resource id of the action bar title.
        return R.string.p_session_roaming_title_search_by_date;
    }
}
