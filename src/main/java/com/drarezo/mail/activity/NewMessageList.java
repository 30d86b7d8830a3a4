/*
 * Hosts a mail list screen built from a navigation drawer fragment and a mail list fragment for
 * the default account, using a LocalSearch passed in the intent as marshalled bytes. onCreate
 * builds a join point and hands the static body onCreate_aroundBody0 to UiHook through the
 * closure. That body lays out the screen, binds views and wires the navigation button, drawer,
 * send-progress listener and account events. Edit mode lives in the mail list fragment; the
 * activity toggles it and invalidates the menu so onPrepareOptionsMenu restyles the toolbar.
 */
package com.drarezo.mail.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.log.MLog;
import com.drarezo.mail.Account;
import com.drarezo.mail.MailSDK;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;
import com.drarezo.mail.activity.home.MailListFragment;
import com.drarezo.mail.activity.home.NavFragment;
import com.drarezo.mail.controller.AccountEvent;
import com.drarezo.mail.controller.AccountRxBus;
import com.drarezo.mail.controller.MessagingController;
import com.drarezo.mail.controller.MessagingListener;
import com.drarezo.mail.fragment.NewMessageListFragment;
import com.drarezo.mail.helper.ParcelableUtil;
import com.drarezo.mail.search.LocalSearch;
import com.drarezo.mail.utils.FragmentHelper;
import com.drarezo.util.ResUtils;
import com.drarezo.util.ToastUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class NewMessageList extends BaseMailActivity implements NewMessageListFragment.ActivityCallback {
    /**
     * Intent extra key holding the marshalled search bytes; intent writes it, and both
     * initMailListFragment and the default-account handler read it back with getByteArrayExtra.
     */
    private static final String EXTRA_SEARCH = "search";
    /**
     * Static part describing execution of onCreate, set once by the static initializer and used by
     * each onCreate call to build its JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.drawer_layout)
    public DrawerLayout mDrawerLayout;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    /**
     * Set by initMailListFragment only when a usable default account exists, and replaced on each
     * AccountDefaultChangeEvent; inEditMode, exitEditMode, switchFolder and getActivityListener
     * dereference it directly, so they need it set.
     */
    MailListFragment mMailListFragment;
    /**
     * Current display folder name
     */
    private String currentDisplayFolderName;
    private NavFragment mNavFragment;

    static {
        // Runs before any instance exists, so ajc$tjp_0 is ready when onCreate first builds its
        // join point.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("NewMessageList.java", NewMessageList.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.drarezo.mail.activity.NewMessageList", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 95);
    }

    public static void start(Context context, LocalSearch search) {
        Intent intent = intent(context, search);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on
        // Android, since there is no calling task to join.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Intent intent(Context context, LocalSearch search) {
        // The search is stored as a byte array, not a Parcelable, so readers must keep using
        // getByteArrayExtra with the same key.
        return new Intent(context, NewMessageList.class).putExtra(EXTRA_SEARCH, ParcelableUtil.marshall(search));
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void setStatusBarColor(int color) {
        // The color argument is not used; the drawer layout is tinted with getStatusBarColor()
        // instead.
        StatusBarUtil.setColorForDrawerLayout(getActivity(), (DrawerLayout) findViewById(R.id.drawer_layout), getStatusBarColor());
    }

    /**
     * Static body of onCreate, run by the closure, so the instance arrives as a parameter and the
     * base onCreate is reached via super$onCreate. Content must be set before ButterKnife.bind,
     * and initMailListFragment runs before handlers that read mMailListFragment are wired.
     */
    static final void onCreate_aroundBody0(NewMessageList activity, Bundle savedInstanceState, JoinPoint point) {
        activity.super$onCreate(savedInstanceState);

        activity.setContentView(R.layout.activity_message_list);
        ButterKnife.bind(activity);
        activity.mDrawerLayout.setStatusBarBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        activity.initMailListFragment();

        // throttleFirst passes only the first click in each 500 ms window, so a double tap cannot
        // run finish or exitEditMode twice.
        RxView.clicks(activity.getNavigationButton()).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(activity.bindToLifecycle())
                .subscribe((o) -> {
                    // In edit mode onPrepareOptionsMenu shows this button as a cancel text, so a
                    // tap leaves edit mode instead of closing the screen.
                    if (activity.mMailListFragment != null && activity.mMailListFragment.getCurrentFragment() != null && activity.mMailListFragment.getCurrentFragment().getEditMode()) {
                        activity.exitEditMode();
                    } else {
                        activity.finish();
                    }
                });

        activity.mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Opening the drawer closes any open mail list item so it is not left open behind
                // the drawer.
                activity.mMailListFragment.closeMailListItem();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        MessagingListener sendMessageListener = new MessagingListener() {

            // Set when a send starts; success only drives the progress bar when this listener saw
            // the start, and both success and failure clear it.
            private boolean sendMessage = false;

            @Override
            public void sendPendingMessagesStarted(Account account) {
                MLog.d("Message Send Listener:Started");
                sendMessage = true;
                // View changes are posted with runOnUiThread rather than made directly on the
                // callback's thread.
                activity.runOnUiThread(() -> {
                    activity.mProgressBar.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(activity.mProgressBar, View.VISIBLE);
                    // The bar jumps to 80 at start and to 100 on success; there are no values in
                    // between.
                    activity.mProgressBar.setProgress(80);
                });
            }

            @Override
            public void sendPendingMessagesCompleted(Account account) {
                MLog.d("Message Send Listener:Completed");
            }

            @Override
            public void sendPendingMessagesSuccess(Account account) {
                MLog.d("Message Send Listener:Success");
                if (!sendMessage) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    activity.mProgressBar.setProgress(100);
                });
                // The 500 ms delay lets the full bar show before it is hidden and the success tip
                // appears; View.postDelayed runs the block on the UI thread.
                activity.mProgressBar.postDelayed(() -> {
                    activity.mProgressBar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(activity.mProgressBar, View.GONE);
                    activity.showTips(2, activity.getString(R.string.mail_action_send_success));
                }, 500);
                sendMessage = false;
            }

            @Override
            public void sendPendingMessagesFailed(Account account, Throwable te) {
                MLog.d("Message Send Listener:Failed");
                // The tip dialog is hidden at once, then after 500 ms the bar is hidden and the
                // failure tip is shown with a 1000 argument.
                activity.hideTipsDialog();
                activity.mProgressBar.postDelayed(() -> {
                    activity.mProgressBar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(activity.mProgressBar, View.GONE);
                    activity.showTips(3, activity.getString(R.string.mail_action_send_fail), 1000);
                }, 500);

                sendMessage = false;
            }
        };

        // The same listener object is registered both as a lifecycle observer and with
        // MessagingController.
        activity.getLifecycle().addObserver(sendMessageListener);
        MessagingController.getInstance(activity).addListener(sendMessageListener);
        // On a default-account change, a new mail list fragment is built for that account with the
        // original search bytes and swapped into content_frame; the nav fragment is not replaced
        // here. Events are moved to the main thread before fragments are touched.
        AccountRxBus.getInstance().toObservable().ofType(AccountEvent.AccountDefaultChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe((event) -> {
                    activity.mMailListFragment = MailListFragment.newInstance(event.account, activity.getIntent().getByteArrayExtra(EXTRA_SEARCH));
                    FragmentHelper.replaceFragment(activity.getSupportFragmentManager(), activity.mMailListFragment, R.id.content_frame);
                    activity.refreshSubtitle();
                }, MLog::e);

        // An authentication failure sends the user to the SDK's entry activity with EXTRA_MODE 2
        // and closes this screen.
        AccountRxBus.getInstance().toObservable().ofType(AccountEvent.AccountAuthFailEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe((event) -> {
                    Intent intent = new Intent(activity, MailSDK.getMailEnterActivity());
                    intent.putExtra("EXTRA_MODE", 2);
                    activity.startActivity(intent);
                    activity.finish();
                }, MLog::e);

    }

    /**
     * The state array order (this, savedInstanceState, point) must match the casts in the
     * closure's run. UiHook's around advice receives the linked closure, so the body runs only
     * through it. Any Throwable is rethrown unchanged via rethrow$, and NBS tracing brackets the
     * whole call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, savedInstanceState, point};
            hook.aroundJoinPageOpenPoint(new NewMessageList$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void initMailListFragment() {
        // The default account must be non-null and available; otherwise a load-failed toast is
        // shown and the activity finishes without any fragments.
        Account account = Preferences.getPreferences(getContext()).getDefaultAccount();
        if (account != null && account.isAvailable(getContext())) {
            mNavFragment = NavFragment.newInstance(account);
            mMailListFragment = MailListFragment.newInstance(account, getIntent().getByteArrayExtra(EXTRA_SEARCH));
            // The nav fragment goes in the left drawer and the list fragment in the content frame,
            // the same container the account-change handler later replaces.
            FragmentHelper.replaceFragment(getSupportFragmentManager(), mNavFragment, R.id.left_drawer);
            FragmentHelper.replaceFragment(getSupportFragmentManager(), mMailListFragment, R.id.content_frame);
            refreshSubtitle();
        } else {
            ToastUtils.showShort(this, R.string.mail_load_failed);
            getActivity().finish();
        }
    }

    private void refreshSubtitle() {
        // A subtitle is set only when multi-account support is on and more than one account
        // exists; with one account it is left as is.
        if (MailSDK.getConfig().isSupportMultiAccount()) {
            if (Preferences.getPreferences(this).getAccounts() != null && Preferences.getPreferences(this).getAccounts().size() > 1) {
                setToolbarSubtitle(Preferences.getPreferences(getContext()).getDefaultAccount().getName());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.new_message_list_option, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Toolbar changes are posted to the toolbar's queue, so they run after this call returns;
        // the edit item's view is looked up by id and may be null.
        boolean result = super.onPrepareOptionsMenu(menu);
        if (getToolbar() != null && mMailListFragment != null) {
            getToolbar().post(() -> {
                // Edit mode: the edit item shows the selection count starting at 0, the title is
                // hidden and the navigation icon is replaced by cancel text.
                if (mMailListFragment.getCurrentFragment() != null && mMailListFragment.getCurrentFragment().getEditMode()) {
                    TextView editText = (TextView) getToolbar().findViewById(R.id.edit);
                    if (editText != null) {
                        editText.setTextColor(ContextCompat.getColor(getContext(), R.color.M08));
                        editText.setText(getString(R.string.actionbar_selected, 0));
                    }

                    View titleView = getToolbar().findViewById(getToolbarTitleId());
                    titleView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(titleView, View.GONE);
                    getNavigationButton().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    getNavigationButton().setText(R.string.cancel_action);
                } else {

                    TextView editText = (TextView) getToolbar().findViewById(R.id.edit);
                    if (editText != null) {
                        // Outside edit mode the edit item uses M06 when the current list is empty
                        // and M11 otherwise, and the navigation icon from the theme attribute is
                        // restored.
                        if (mMailListFragment.getCurrentFragment() != null && mMailListFragment.getCurrentFragment().isMailListEmpty()) {
                            editText.setTextColor(ContextCompat.getColor(getContext(), R.color.M06));
                        } else {
                            editText.setTextColor(ContextCompat.getColor(getContext(), R.color.M11));
                        }
                    }

                    View titleView = getToolbar().findViewById(getToolbarTitleId());
                    titleView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(titleView, View.VISIBLE);
                    getNavigationButton().setCompoundDrawablesWithIntrinsicBounds(ResUtils.getAttrDrawable(this, R.attr.navigationIcon), null, null, null);
                    getNavigationButton().setText(null);

                }
            });

        }
        return result;
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each return path calls the NBS exit hook and VdsAgent.handleClickResult after the
        // matching enter calls, so both pairs stay balanced.
        VdsAgent.onOptionsItemSelected(this, item);
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == R.id.edit) {
            // Edit mode is entered only when a current list exists and is not empty; the item is
            // consumed with true either way.
            if (mMailListFragment.getCurrentFragment() != null && !mMailListFragment.getCurrentFragment().isMailListEmpty()) {
                inEditMode();
            }
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        VdsAgent.handleClickResult(new Boolean(result));
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: leave edit mode first, then close an open drawer, and only
        // then fall through to the default behavior.
        if (mMailListFragment != null && mMailListFragment.isEditMode()) {
            exitEditMode();
            return;
        }

        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
            return;
        }

        super.onBackPressed();
    }


    @Override
    public void inEditMode() {
        // Any open item is closed before edit mode starts, and the menu is invalidated so
        // onPrepareOptionsMenu restyles the toolbar.
        mMailListFragment.closeMailListItem();
        mMailListFragment.setEditMode(true);
        supportInvalidateOptionsMenu();
    }

    @Override
    public void exitEditMode() {
        mMailListFragment.setEditMode(false);
        supportInvalidateOptionsMenu();
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void updateSelectTitle(int num) {
        // Writes num into the same edit view that onPrepareOptionsMenu resets to 0, e.g. 3
        // selected gives actionbar_selected formatted with 3.
        if (getToolbar() != null) {
            TextView editText = (TextView) getToolbar().findViewById(R.id.edit);
            if (editText != null) {
                editText.setText(getString(R.string.actionbar_selected, num));
            }
        }

    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void enableActionBarProgress(boolean enable) {
        // No progress is shown in the action bar
    }

    @Override
    public void updateUnreadCount(String folderDisplayName, int unreadCount) {
        // The name is kept so switchFolder can skip switching to the folder already shown.
        currentDisplayFolderName = folderDisplayName;
        // With 0 unread the title is the bare name; otherwise, e.g. "Inbox" with 3,
        // message_list_bar_title is formatted with both values.
        if (unreadCount == 0) {
            setToolbarTitle(folderDisplayName);
        } else {
            setToolbarTitle(getString(R.string.message_list_bar_title, folderDisplayName, unreadCount));
        }
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public ActivityListener getActivityListener() {
        return mMailListFragment.getActivityListener();
    }

    /**
     * Edit mode is always left first and the drawer is always closed, but the fragment switches
     * folders only when the display name differs. TextUtils.equals treats two nulls as equal, and
     * two folders with the same name but different ids do not trigger a switch.
     */
    public void switchFolder(String folderDisplayName, String folderId) {
        if (mMailListFragment.isEditMode()) {
            exitEditMode();
        }
        if (!TextUtils.equals(currentDisplayFolderName, folderDisplayName)) {
            currentDisplayFolderName = folderDisplayName;
            setToolbarTitle(folderDisplayName);
            mMailListFragment.switchFolder(folderId);
        }
        mDrawerLayout.closeDrawers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result for request 10001 reloads the current list fragment; other results only
        // reach the base handler.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            if (mMailListFragment != null) {
                mMailListFragment.getCurrentFragment().refresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to NBS before default handling; the return value is unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override calls the NBS begin hook before super and the end hook after, so
        // the measured span covers the base work.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported before super.onStop and has no matching end hook.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable passes through
        // unwrapped; the method never returns normally.
        throw (T) thrown;
    }

    /**
     * Lets the static onCreate body reach the base class onCreate, which a static method cannot
     * call through super.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
