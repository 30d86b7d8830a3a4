package com.branoro.schedule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.drarezo.base.BaseActivity;
import com.branoro.commonui.CommonApplication;
import com.branoro.schedule.R;
import com.branoro.schedule.fragment.MeetingInfoFragment;
import com.branoro.schedule.rest.result.CalendarInfoResult;
import com.branoro.schedule.util.FragmentUtil;

/**
 * A meeting (extra "fdid", its entry) with its attendees; its creator may delete it from the menu,
 * others are told they can't.
 */
public class MeetingEditInfoActivity extends BaseActivity<CommonApplication> {
    private CalendarInfoResult.DataBean.CalendarsBean.UnitsBean item;
    private MeetingInfoFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_edit_info);
        setToolbarTitle(getString(R.string.meeting_info));
        item = (CalendarInfoResult.DataBean.CalendarsBean.UnitsBean) getIntent().getSerializableExtra("fdid");
        fragment = new MeetingInfoFragment();
        FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, R.id.container_meeting_info);
    }

    public CalendarInfoResult.DataBean.CalendarsBean.UnitsBean getFdID() {
        return item;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.action_delete, 0, R.string.delete_meeting_title).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_delete) {
            if (item != null && TextUtils.equals(item.getUserid(), CommonApplication.getApp().getLastUid())) {
                fragment.clickDelete();
            } else {
                Toast.makeText(this, R.string.not_meeting_creator, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
