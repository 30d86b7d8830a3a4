/*
 * Settings screen whose click handlers either open another screen or run a job off the main
 * thread. onCreate derives the current language label from LocaleHelper, shows a new-version mark
 * from MamSdk, and totals the internal and external cache directories for the cache label. The
 * cache label is refreshed after clearing. Clearing chat records empties every session's messages
 * and then notifies SessionManager. Changing the language stores the locale, posts a refresh event
 * for other screens and recreates this one. Logout runs hideFloatView, posts LogoutEvent for the
 * main screen to handle, and finishes.
 */
package com.drarezo.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;

import com.bumptech.glide.Glide;
import com.drarezo.aop.CustomAspect;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.McButton;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.activity.AccountAndSafeActivity;
import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;
import com.branoro.event.FloatBallShowEvent;
import com.branoro.map.sdk.event.LogoutEvent;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.utils.MailUtil;

import java.io.File;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Settings: account and safety, new-message notices, language, mail configuration, cache and chat
 * records, feedback, about (with a mark when a new version is out) and logout.
 */
public class SettingActivity extends McBaseActivity {
    /** Languages offered: the system's, Chinese, English. */
    private static final String[] LANGUAGES = {"", "zh", "en"};
    /**
     * Static description of hideFloatView for the aspect, built once in the static block.
     */
    private static final JoinPoint.StaticPart hideFloatViewJoinPoint;

    static {
        Factory factory = new Factory("SettingActivity.java", SettingActivity.class);
        hideFloatViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "hideFloatView",
                "com.drarezo.me.activity.SettingActivity", "", "", "", "void"), 199);
    }

    @BindView(R.id.language_tv)
    AppCompatTextView languageTV;
    @BindView(R.id.cache_tv)
    AppCompatTextView cacheTV;
    @BindView(R.id.new_btn)
    McButton newBtn;
    @BindView(R.id.main_config)
    AppCompatTextView mailConfigTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // names is indexed in step with LANGUAGES, so the resource array must list its entries in
        // that same order.
        String[] names = getResources().getStringArray(R.array.p_me_languages);
        String language = LocaleHelper.getLanguage(this);
        int index = 0;
        // A null language is compared the same way as the first entry. With no match, index stays
        // 0; for example, a stored "fr" shows names[0].
        for (int i = 0; i < LANGUAGES.length; i++) if (LANGUAGES[i].equals(language == null ? "" : language)) index = i;
        languageTV.setText(names[index]);
        // A null appVersion also hides the new-version mark.
        newBtn.setVisibility(MamSdk.appVersion() != null && MamSdk.appVersion().hasNewVersion() ? View.VISIBLE : View.GONE);
        refreshCache();
    }

    @Override
    public int getActionBarTitle() {
        return R.string.p_me_setting;
    }

    private File[] cacheDirs() {
        // getExternalCacheDir can return null when external storage is unavailable; size and
        // delete both accept null.
        return new File[]{getCacheDir(), getExternalCacheDir()};
    }

    /**
     * Recursive byte count: 0 for null or missing, the file's length for a file, and the sum of
     * its children for a directory. A directory whose listFiles returns null counts as 0.
     */
    private static long size(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) total += size(child);
        return total;
    }

    /**
     * Empties a directory depth first: each child's contents are removed before the child itself.
     * The given root directory is kept.
     */
    private static void delete(File file) {
        File[] children = file == null ? null : file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
                child.delete();
            }
        }
    }

    /**
     * Walks both cache trees on the calling thread. It is called from onCreate and, after
     * clearing, from the main-thread subscriber.
     */
    private void refreshCache() {
        long total = 0;
        for (File dir : cacheDirs()) total += size(dir);
        cacheTV.setText(Formatter.formatFileSize(this, total));
    }

    public void clickMailConfig(View view) {
        MailUtil.resetMail(this);
    }

    public void clickClearCache(View view) {
        // Glide's clearDiskCache must not run on the main thread, hence the io scheduler for the
        // whole job.
        Observable.fromCallable(() -> {
            Glide.get(getApplicationContext()).clearDiskCache();
            for (File dir : cacheDirs()) delete(dir);
            return true;
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> {
                    // The size is recomputed after the job, so the label shows what is left.
                    refreshCache();
                    ToastUtils.showShort(this, R.string.p_me_setting_cache_cleared);
                }, MLog::e);
    }

    public void clickClearAllMessage(View view) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.p_me_setting_clear_message_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> Observable.fromCallable(() -> {
                    // Messages are cleared session by session, but the sessions themselves stay. A
                    // single notifyChanged after the loop lets listeners reload once.
                    for (IMSession session : SessionManager.get().queryAll()) {
                        MessageManager.get().clear(session.getSid());
                    }
                    SessionManager.get().notifyChanged();
                    return true;
                }).subscribeOn(Schedulers.io())
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(done -> ToastUtils.showShort(this, R.string.p_me_setting_message_cleared), MLog::e))
                .show();
    }

    public void clickAccount(View view) {
        startActivity(new Intent(this, AccountAndSafeActivity.class));
    }

    public void clickNewMessage(View view) {
        startActivity(new Intent(this, SettingMessageActivity.class));
    }

    public void clickAbout(View view) {
        startActivity(new Intent(this, AboutActivity.class));
    }

    public void clickLanguage(View view) {
        String[] names = getResources().getStringArray(R.array.p_me_languages);
        McActionSheet.ListAdapter<String> adapter = new McActionSheet.ListAdapter<>(names);
        adapter.setOnItemClickListener((sheet, holder, option) -> {
            sheet.dismiss();
            for (int i = 0; i < names.length; i++) {
                if (!TextUtils.equals(names[i], option)) continue;
                // The chosen name's position picks the code from LANGUAGES. The posted event makes
                // other live screens, such as MainActivity, recreate as well.
                LocaleHelper.setLocale(getApplicationContext(), LANGUAGES[i]);
                languageTV.setText(option);
                EventBus.getDefault().post(new MdEvent.RefreshLanguageEvent());
                recreate();
            }
        });
        new McActionSheet.Builder().setAdapter(adapter).build().show(getSupportFragmentManager());
    }

    public void clickFeedback(View view) {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    public void clickLogout(View view) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.p_me_setting_logout_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Runs before the logout event is posted, so the aspect's step comes first.
                    // After finish, MainActivity handles the event and opens the login screen.
                    hideFloatView();
                    EventBus.getDefault().post(new LogoutEvent());
                    finish();
                })
                .show();
    }

    /**
     * Woven: CustomAspect.hideFloatBallSettingOnLogout runs after it (signs out of the meeting SDK).
     * No floating ball shows on this screen, so its own body is empty.
     */
    private void hideFloatView() {
        CustomAspect.aspectOf().hideFloatBallSettingOnLogout(Factory.makeJP(hideFloatViewJoinPoint, this, this));
    }

    /** The meeting's floating ball was shown or hidden; nothing of the settings shows it. */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 3)
    public void onEvent(FloatBallShowEvent event) {
    }
}
