package com.drarezo.dev.uikit.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.drarezo.base.BaseActivity;
import com.drarezo.base.BaseFragment;
import com.drarezo.dev.uikit.fragment.QDGroupListViewFragment;
import com.branoro.commonui.CommonApplication;
import com.branoro.connect.R;

/**
 * Developer demo of the app's feedback components: starts with their list and stacks the demo
 * pages on top of it.
 */
public class UiKitDemoActivity extends BaseActivity<CommonApplication> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uikit_demo);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.uikit_container, new QDGroupListViewFragment()).commit();
        }
    }

    /** Shows a demo page above the current one; back returns to it. */
    public void startFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.uikit_container, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    /** Back to the page below; closes the demo on its first page. */
    public void popBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            finish();
        }
    }
}
