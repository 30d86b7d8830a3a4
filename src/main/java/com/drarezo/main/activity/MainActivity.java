/*
 * Hosts the home fragment as the main screen, passes each incoming intent to MainHelper, and
 * reacts to bus events delivered on the main thread. onCreate and onNewIntent both send the
 * current intent through MainHelper.onMainCreated, so relaunching the running activity is handled
 * like a fresh start. Theme and language events recreate the activity, and several events only
 * dismiss the tips dialog. A logout event ends the session through MainHelper and then replaces
 * the whole task with the login screen. Other code opens this screen through IntentBuilder,
 * setting its origin and flags.
 */
package com.drarezo.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.drarezo.aop.CustomAspect;
import com.drarezo.base.BaseActivity;
import com.drarezo.main.HomeFragment;
import com.drarezo.main.MainHelper;
import com.drarezo.main.event.MucFailedEvent;
import com.drarezo.start.activity.LoginActivity;
import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;
import com.branoro.events.HideSyncLoadingEvent;
import com.branoro.events.LoginEventMc;
import com.branoro.events.RefreshThemeEventMc;
import com.branoro.map.sdk.event.DownloadInterruption;
import com.branoro.map.sdk.event.LogoutEvent;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.event.UpdateAppEvent;
import com.branoro.type.MainFromType;
import com.branoro.utils.FragmentUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面: hosts HomeFragment with the tabs, shows the dialogs of the signed-in session (kicked,
 * login refused, app update) and leaves for the login screen on logout.
 */
public class MainActivity extends McBaseActivity {
    /**
     * Key of the MainFromType extra: IntentBuilder.from writes it and getFrom reads it back.
     */
    public static final String EXTRA_FROM = "from";
    /** Set by MainHelper.kickToMainActivity: the IM server signed this device out. */
    public static final String EXTRA_KICKED = "kicked";

    /**
     * Static description of the onCreate execution, built once in the static block and handed to
     * the aspect each time onCreate ends.
     */
    private static final JoinPoint.StaticPart onCreateJoinPoint;

    static {
        Factory factory = new Factory("MainActivity.java", MainActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate",
                "com.drarezo.main.activity.MainActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 60);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The try/finally makes the aspect call run even when a step of onCreate throws, before
        // the exception propagates.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            // Only on a first creation; after a restore or recreate the fragment manager already
            // holds the restored HomeFragment, and that fragment keeps its state instead of being
            // replaced by a fresh one.
            if (savedInstanceState == null) {
                FragmentUtil.replaceFragment(getSupportFragmentManager(), new HomeFragment(), R.id.main_layout);
            }
            MainHelper.Companion.getInstance(this).onMainCreated(this, getIntent());
        } finally {
            // Woven: CustomAspect.onCreateMainActivity runs after onCreate (privacy popup).
            CustomAspect.aspectOf().onCreateMainActivity(Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first, so getFrom and any later getIntent call see the new extras rather
        // than those of the first launch.
        setIntent(intent);
        MainHelper.Companion.getInstance(this).onMainCreated(this, intent);
    }

    /** Where the main screen was opened from. */
    public MainFromType getFrom() {
        // A missing extra, or one of another type, falls back to SPLASH. For example, a launch
        // built without from() yields SPLASH.
        Object from = getIntent().getSerializableExtra(EXTRA_FROM);
        return from instanceof MainFromType ? (MainFromType) from : MainFromType.SPLASH;
    }

    /** Back on the main screen leaves it alive in the background instead of closing the session. */
    @Override
    public void onBackPressed() {
        // Only visible fragments are asked, in the manager's order. The first one whose
        // onBackPressed returns true consumes the press and ends the method.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseActivity.BackPressedListener && fragment.isVisible()
                    && ((BaseActivity.BackPressedListener) fragment).onBackPressed()) {
                return;
            }
        }
        moveTaskToBack(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshThemeEventMc event) {
        // Recreating inflates the layout again so the new theme applies. The saved state is then
        // non-null, so onCreate keeps the existing HomeFragment.
        recreate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEventMc event) {
        hideTipsDialog();
    }

    /** Logout from anywhere: end the session and open the login screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        // Loading shows before the logout call starts. doFinally runs on completion or on error,
        // so the login screen opens even when logout fails.
        showLoading(false);
        MainHelper.Companion.logout()
                .doFinally(() -> {
                    hideTipsDialog();
                    // NEW_TASK together with CLEAR_TASK removes every activity of the task, so
                    // back from the login screen cannot return to a signed-in screen.
                    LoginActivity.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                    finish();
                })
                .subscribe(s -> {
                }, Throwable::printStackTrace);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadInterruption event) {
        hideTipsDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshLanguageEvent event) {
        recreate();
    }

    /** The app-store module found a newer version of the app. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateAppEvent event) {
        MainHelper.Companion.getInstance(this).checkForUpgrade(this, null, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideSyncLoadingEvent event) {
        hideTipsDialog();
    }

    /** The password was refused while signed in: the user must log in again. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MucFailedEvent event) {
        // The subscription is sticky, so the event reaches this screen even if it was posted
        // before registration. Removing it first stops it from being delivered again on the next
        // registration, for example after recreate.
        EventBus.getDefault().removeStickyEvent(event);
        MainHelper.Companion.getInstance(this).mucLoginFailed(this, event);
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Fluent builder: from and flags change one Intent, get returns that Intent and start launches
     * it. Each setter returns the builder for chaining.
     */
    public static class IntentBuilder {
        private final Context context;
        private final Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, MainActivity.class);
        }

        public IntentBuilder from(MainFromType from) {
            intent.putExtra(EXTRA_FROM, from);
            return this;
        }

        public IntentBuilder flags(int flags) {
            intent.addFlags(flags);
            return this;
        }

        public Intent get() {
            return intent;
        }

        public void start() {
            // A non-activity context such as the application has no task to start into, so
            // NEW_TASK is required. From an activity, the new screen joins that activity's task.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
