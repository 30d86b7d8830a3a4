package com.branoro.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.drarezo.base.BaseActivity;
import com.branoro.commonui.CommonApplication;
import com.branoro.schedule.MdEvent;
import com.branoro.schedule.R;
import com.branoro.schedule.fragment.CalendarFragment;
import com.branoro.schedule.fragment.NewCalendarFragment;
import com.branoro.schedule.util.FragmentUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The calendar of a user (extra "uid", else the signed-in one): the month and week calendar with
 * the selected day's entries, or the newer month page. The menu adds an entry on the selected
 * day, lists all the user's entries, or switches between the two calendars.
 */
public class ScheduleActivity extends BaseActivity<CommonApplication> {
    private String uid;
    private String selectedDate;
    private boolean newCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        uid = getIntent().getStringExtra("uid");
        if (uid == null) {
            uid = CommonApplication.getApp().getLastUid();
        }
        showCalendar();
    }

    private void showCalendar() {
        Fragment fragment;
        if (newCalendar) {
            fragment = NewCalendarFragment.newInstance(uid);
        } else {
            fragment = new CalendarFragment();
            Bundle arguments = new Bundle();
            arguments.putString("uid", uid);
            fragment.setArguments(arguments);
            setToolbarTitle(getString(R.string.schedule_title));
        }
        FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, R.id.container_schedule);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.DateEvent event) {
        selectedDate = event.getDate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.schedule, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add) {
            startActivity(new Intent(this, ScheduleEditActivity.class).putExtra("date", selectedDate));
        } else if (id == R.id.action_list) {
            startActivity(new Intent(this, ScheduleListActivity.class));
        } else if (id == R.id.action_switch) {
            newCalendar = !newCalendar;
            showCalendar();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
