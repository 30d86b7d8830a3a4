/*
 * Shows the members of a conversation, whose id comes from the "sid" extra, in a fragment placed
 * in a frame built in code. Tapping a member opens RoamingRecordActivity with this activity's own
 * extras plus that member's account and name.
 */
package com.drarezo.session.roaming;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.drarezo.contacts.choose.GroupMemberFragment;
import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;

/**
 * description:成员维度搜索聊天记录
 *
 */
public class RoamingGroupMemberActivity extends McBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(getContext());
        // A fixed id lets the fragment manager put a restored fragment back into this frame and
        // lets the lookup below find it.
        layout.setId(android.R.id.widget_frame);
        setContentView(layout);
        // After recreation the fragment already exists, so it is reused and not added a second
        // time.
        GroupMemberFragment fragment = (GroupMemberFragment) getSupportFragmentManager().findFragmentById(android.R.id.widget_frame);
        boolean restored = fragment != null;
        if (!restored) {
            fragment = GroupMemberFragment.newInstance(getIntent().getStringExtra("sid"));
        }
        // Set on every create, including after restore, because the listener is not kept with the
        // saved fragment.
        fragment.setOnMemberItemClickListener((holder, item) -> {
            // Copying the current intent carries over its extras, such as "sid", to the record
            // screen.
            Intent intent = new Intent(getIntent());
            intent.setComponent(new ComponentName(getContext(), RoamingRecordActivity.class));
            intent.putExtra("memberUid", item.getMember().getAccount());
            intent.putExtra("memberName", item.name());
            startActivity(intent);
        });
        fragment.setUserVisibleHint(true);
        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.widget_frame, fragment).commit();
        }
    }

    @Override
    public int getActionBarTitle() {
        return R.string.p_session_roaming_title_search_by_member;
    }
}
