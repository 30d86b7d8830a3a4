package com.branoro.schedule.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.drarezo.base.BaseActivity;
import com.branoro.commonui.CommonApplication;
import com.branoro.schedule.R;
import com.branoro.schedule.adapter.UserAdapter;
import com.branoro.schedule.model.User;
import com.branoro.schedule.widget.itemtouch.ItemTouchHelperExtension;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendees of a meeting (extra "jids", their user ids) by name; a swipe opens a row's delete
 * action, which takes the attendee off this list.
 */
public class PersonListActivity extends BaseActivity<CommonApplication> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_list);
        List<String> jids = getIntent().getStringArrayListExtra("jids");
        List<User> users = new ArrayList<User>();
        if (jids != null) {
            for (String jid : jids) {
                users.add(new User(jid, getAppContext().getNickName(jid), ""));
            }
        }
        setToolbarTitle(getString(R.string.attend_person_count, users.size()));
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        final UserAdapter adapter = new UserAdapter(this, 0);
        list.setAdapter(adapter);
        adapter.setUserList(users);
        adapter.setOnDeleteListener((position, user) -> adapter.doDelete(position));
        new ItemTouchHelperExtension(new UserAdapter.ItemTouchHelperCallback()).attachToRecyclerView(list);
    }
}
