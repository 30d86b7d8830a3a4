package com.drarezo.start.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.drarezo.base.BaseActivity;
import com.drarezo.start.fragment.FingerprintFragment;
import com.drarezo.start.fragment.PatternLockAuthFragment;
import com.drarezo.start.fragment.PatternLockFragment;
import com.drarezo.start.fragment.PatternLockTipFragment;
import com.branoro.bean.SettingBean;
import com.branoro.commonui.CommonApplication;
import com.branoro.connect.R;
import com.branoro.utils.FragmentUtil;

/**
 * 应用锁: the screen of the app lock. The mode chooses the page:
 * {@link #MODE_AUTH} unlocks with the pattern (or the fingerprint alone when only that is on),
 * {@link #MODE_TIP} offers to create a pattern after login, {@link #MODE_SET_AFTER_LOGIN} creates
 * it and then opens the main screen, {@link #MODE_SET} creates it from the lock settings.
 */
public class LockActivity extends BaseActivity<CommonApplication> {
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_FORCE = "force";

    public static final int MODE_AUTH = 0;
    public static final int MODE_TIP = 1;
    public static final int MODE_SET_AFTER_LOGIN = 2;
    public static final int MODE_SET = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        if (savedInstanceState == null) {
            FragmentUtil.replaceFragment(getSupportFragmentManager(), createPage(), R.id.lock_layout);
        }
    }

    private Fragment createPage() {
        int mode = getIntent().getIntExtra(EXTRA_MODE, MODE_AUTH);
        boolean force = getIntent().getBooleanExtra(EXTRA_FORCE, false);
        Fragment fragment;
        switch (mode) {
            case MODE_TIP:
                fragment = PatternLockTipFragment.newInstance();
                fragment.setArguments(new Bundle());
                break;
            case MODE_SET_AFTER_LOGIN:
            case MODE_SET:
                fragment = PatternLockFragment.newInstance(mode);
                break;
            default:
                if (!SettingBean.getInstance().isLockPatternEnable() && SettingBean.getInstance().isLockFingerprintEnable()) {
                    fragment = FingerprintFragment.newInstance();
                } else {
                    fragment = PatternLockAuthFragment.newInstance();
                }
                fragment.setArguments(new Bundle());
                break;
        }
        fragment.getArguments().putBoolean(EXTRA_FORCE, force);
        return fragment;
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder {
        private final Context context;
        private final Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, LockActivity.class);
        }

        public IntentBuilder mode(int mode) {
            intent.putExtra(EXTRA_MODE, mode);
            return this;
        }

        /** A forced lock can not be skipped: the page offers only to log out instead. */
        public IntentBuilder force(boolean force) {
            intent.putExtra(EXTRA_FORCE, force);
            return this;
        }

        public Intent get() {
            return intent;
        }

        public void start() {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
