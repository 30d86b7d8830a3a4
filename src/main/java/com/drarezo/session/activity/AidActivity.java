/*
 * Hosts a folded session list chosen by the intent's "type" extra. Type 1 shows the team session
 * fragment and type 2 the plain session fragment, and each receives the type as "aid_type". Any
 * other value leaves the container empty and the title unset. On the main thread, an
 * AidSessionRemoveEvent carrying this activity's type finishes it.
 */
package com.drarezo.session.activity;

import android.os.Bundle;

import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;
import com.branoro.events.AidSessionRemoveEvent;
import com.branoro.utils.FragmentUtil;
import com.drarezo.session.fragment.V5SessionFragment;
import com.drarezo.session.fragment.V5SessionTeamFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A folded (aid) session list, as the older conversation list opens it: extra "type" 1 for
 * groups, 2 for service accounts. It closes when its kind of aid session is removed.
 */
public class AidActivity extends McBaseActivity {

    public static final String EXTRA_TYPE = "type";
    private int aidType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aid);
        // A missing extra gives 0, which matches neither branch.
        aidType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        V5SessionFragment fragment = null;
        if (aidType == 1) {
            setToolbarTitle(R.string.session_group_aid);
            fragment = new V5SessionTeamFragment();
        } else if (aidType == 2) {
            setToolbarTitle(R.string.session_sn_aid);
            fragment = new V5SessionFragment();
        }
        // On re-creation the fragment manager restores the earlier fragment, so a new one is added
        // only on first creation. The title is still set each time.
        if (fragment != null && savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putInt("aid_type", aidType);
            fragment.setArguments(arguments);
            FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, R.id.container_session);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AidSessionRemoveEvent event) {
        // Events for other aid types are ignored, so each folded list closes only for its own
        // kind.
        if (event.aidType == aidType) {
            finish();
        }
    }
}
