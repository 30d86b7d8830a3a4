package com.drarezo.start.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarezo.base.BaseActivity;
import com.drarezo.start.fragment.LoginFragment;
import com.branoro.commonui.CommonApplication;
import com.branoro.connect.R;
import com.branoro.utils.FragmentUtil;

/**
 * 登录页: hosts LoginFragment, which signs in with account and password and then hands over to
 * DeviceBindFragment. Opened through {@link #intent(Context)}.
 */
public class LoginActivity extends BaseActivity<CommonApplication> {
    public static final String EXTRA_USER = "user";
    public static final String EXTRA_PASSWORD = "password";
    public static final String EXTRA_NEED_USER_LOGIN = "needUserLogin";
    /** Request code of {@link IntentBuilder#needLoginForResult(Activity)}. */
    public static final int REQUEST_LOGIN = 0x10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // After a restart the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            FragmentUtil.replaceFragment(getSupportFragmentManager(),
                    LoginFragment.newInstance(getIntent().getStringExtra(EXTRA_USER), getIntent().getStringExtra(EXTRA_PASSWORD)),
                    R.id.login_layout);
        }
    }

    /**
     * True when another screen asked for a login and waits for the result: after login this
     * screen then only returns RESULT_OK instead of opening the main screen.
     */
    public boolean needUserLoginMode() {
        return getIntent().getBooleanExtra(EXTRA_NEED_USER_LOGIN, false);
    }

    @Override
    public void onBackPressed() {
        if (needUserLoginMode()) {
            setResult(Activity.RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder {
        private final Context context;
        private final Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, LoginActivity.class);
        }

        /** Account put into the username field; null lets the screen use the last one. */
        public IntentBuilder user(String user) {
            intent.putExtra(EXTRA_USER, user);
            return this;
        }

        public IntentBuilder password(String password) {
            intent.putExtra(EXTRA_PASSWORD, password);
            return this;
        }

        public IntentBuilder flags(int flags) {
            intent.addFlags(flags);
            return this;
        }

        public IntentBuilder needUserLogin(boolean needUserLogin) {
            intent.putExtra(EXTRA_NEED_USER_LOGIN, needUserLogin);
            return this;
        }

        /** Starts the login screen for a result that arrives in the activity's onActivityResult. */
        public void needLoginForResult(Activity activity) {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        }

        public Intent get() {
            return intent;
        }

        public void start() {
            // A context that is not an activity can only start a screen in a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
