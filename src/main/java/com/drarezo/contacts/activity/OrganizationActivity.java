/*
 * Hosts one OrganizationFragment in the content frame and hands back presses to it first. A new
 * fragment is added only when none is found, because after recreation the fragment manager
 * restores the earlier one.
 */
package com.drarezo.contacts.activity;

import android.os.Bundle;

import com.drarezo.contacts.fragment.OrganizationFragment;
import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;

/**
 * The organisation tree: the user's own department, or the one of the extra "deptId"; back goes
 * up a level before it leaves.
 */
public class OrganizationActivity extends McBaseActivity {
    public static final String DEPT_ID_EXTRA = "deptId";
    private OrganizationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_contacts_activity_organization);
        fragment = (OrganizationFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment == null) {
            fragment = OrganizationFragment.newInstance(OrganizationFragment.MODE_NORMAL)
                    .deptId(getIntent().getStringExtra(DEPT_ID_EXTRA));
            fragment.setUserVisibleHint(true);
            // commitNow attaches the fragment at once, so it is in place before any back press
            // reaches onBackPressed.
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commitNow();
        }
    }

    @Override
    public int getActionBarTitle() {
        return R.string.p_contacts_organization;
    }

    @Override
    public void onBackPressed() {
        // Only when the fragment reports it did not handle back (false) does the default handling
        // run and the activity close.
        if (fragment == null || !fragment.goBack()) super.onBackPressed();
    }
}
