package com.branoro.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.drarezo.base.BaseActivity;
import com.drarezo.log.MLog;
import com.branoro.commonui.CommonApplication;
import com.branoro.schedule.MdEvent;
import com.branoro.schedule.R;
import com.branoro.schedule.bean.ScheduleBeanNew;
import com.branoro.schedule.rest.result.BaseResult;
import com.branoro.schedule.rest.result.CalendarInfoResult;
import com.branoro.schedule.rest.result.UserCalendarResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Creates an entry (on the day of the extra "date", "yyyy-MM-dd") or updates the one of the extra
 * "fdid": subject, place, details, from and to ("yyyy-MM-dd HH:mm"), all day, the reminder
 * (RemindActivity) and the repeat cycle (RepeatCycleActivity). A subject is needed and the end may
 * not be before the start. A saved entry is announced by RequestUpdateScheduleEvent.
 */
public class ScheduleEditActivity extends BaseActivity<CommonApplication> {
    private static final int REQUEST_REMIND = 1;
    private static final int REQUEST_REPEAT = 2;
    private static final String[] RULES = {"", "FREQ=DAILY", "FREQ=WEEKLY", "FREQ=MONTHLY"};
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    private CalendarInfoResult.DataBean.CalendarsBean.UnitsBean item;
    private EditText subject;
    private EditText place;
    private EditText details;
    private EditText start;
    private EditText end;
    private CheckBox allDay;
    private TextView remindTv;
    private TextView repeatTv;
    private int remind = -1;
    private int repeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_edit);
        subject = findViewById(R.id.subject_et);
        place = findViewById(R.id.location_et);
        details = findViewById(R.id.description_et);
        start = findViewById(R.id.start_time_et);
        end = findViewById(R.id.end_time_et);
        allDay = findViewById(R.id.all_day_cb);
        remindTv = findViewById(R.id.remind_tv);
        repeatTv = findViewById(R.id.repeat_tv);
        item = (CalendarInfoResult.DataBean.CalendarsBean.UnitsBean) getIntent().getSerializableExtra("fdid");
        setToolbarTitle(getString(item == null ? R.string.new_schedule : R.string.edit_schedule));
        String date = getIntent().getStringExtra("date");
        if (date == null) {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date());
        }
        start.setText(date + " 09:00");
        end.setText(date + " 10:00");
        showChoices();
        remindTv.setOnClickListener(v -> startActivityForResult(new Intent(this, RemindActivity.class).putExtra("fdid", remind), REQUEST_REMIND));
        repeatTv.setOnClickListener(v -> startActivityForResult(new Intent(this, RepeatCycleActivity.class), REQUEST_REPEAT));
        findViewById(R.id.save_btn).setOnClickListener(v -> save());
        if (item != null) {
            load();
        }
    }

    private void load() {
        ScheduleBeanNew.getInstance().getRestClient().getUserCalendar(item.getUcalendarid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    UserCalendarResult.DataBean data = result.getData();
                    if (result.getCode() != 0 || data == null) {
                        return;
                    }
                    subject.setText(data.getSubject());
                    place.setText(data.getLocation());
                    details.setText(data.getDescription());
                    start.setText(minutes(data.getStarttime()));
                    end.setText(minutes(data.getEndtime()));
                    allDay.setChecked(data.getIsalldayevent() == 1);
                    remind = data.getReminder();
                    for (int i = 1; i < RULES.length; i++) {
                        if (RULES[i].equals(data.getRecurringrule())) {
                            repeat = i;
                        }
                    }
                    showChoices();
                }, MLog::e);
    }

    private static String minutes(String time) {
        return time != null && time.length() > 16 ? time.substring(0, 16) : time;
    }

    private void showChoices() {
        remindTv.setText(remind < 0 ? getString(R.string.remind_none) : getString(R.string.remind_before, remind));
        repeatTv.setText(getResources().getStringArray(R.array.repeat_cycles)[repeat]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_REMIND) {
            remind = data.getIntExtra("remind", -1);
        } else if (requestCode == REQUEST_REPEAT) {
            repeat = data.getIntExtra("repeat", 0);
        }
        showChoices();
    }

    private void save() {
        String title = subject.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, R.string.schedule_subject_needed, Toast.LENGTH_SHORT).show();
            return;
        }
        final String from = start.getText().toString().trim();
        String to = end.getText().toString().trim();
        try {
            if (format.parse(to).before(format.parse(from))) {
                Toast.makeText(this, R.string.schedule_end_before_start, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (ParseException e) {
            Toast.makeText(this, R.string.schedule_time_format, Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject calendar = new JsonObject();
        calendar.addProperty("subject", title);
        calendar.addProperty("location", place.getText().toString());
        calendar.addProperty("description", details.getText().toString());
        calendar.addProperty("starttime", from + ":00");
        calendar.addProperty("endtime", to + ":00");
        calendar.addProperty("isallday", allDay.isChecked() ? 1 : 0);
        calendar.addProperty("instancetype", 0);
        calendar.addProperty("reminder", remind);
        calendar.addProperty("recurringrule", RULES[repeat]);
        Flowable<BaseResult> request = item == null
                ? ScheduleBeanNew.getInstance().addUserCalendar(CommonApplication.getApp().getLastUid(), calendar.toString())
                : ScheduleBeanNew.getInstance().updateUserCalendar(item.getUcalendarid(), calendar.toString());
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getCode() == 0) {
                        EventBus.getDefault().post(new MdEvent.RequestUpdateScheduleEvent(MdEvent.Status.Success, from));
                        finish();
                    } else {
                        Toast.makeText(this, R.string.schedule_save_failed, Toast.LENGTH_SHORT).show();
                    }
                }, e -> Toast.makeText(this, R.string.schedule_save_failed, Toast.LENGTH_SHORT).show());
    }
}
