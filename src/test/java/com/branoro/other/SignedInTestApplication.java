/*
 * Stands in for the Android Application in Robolectric tests and answers CommonApplication's user
 * and profile queries from static state. Tests set uid, NAMES and GROUPS before they start a
 * screen. A name lookup falls back to the uid itself, and a group lookup falls back to an empty
 * list. Image loading, error reporting and link registration do nothing. onCreate reopens
 * EventBus's delivery to the main thread, so a message an earlier test left queued cannot keep
 * this test's subscribers from hearing events.
 */
package com.branoro.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The application of the schedule and services tests while the app's own (ConnectApplication) is not yet
 * in the build: a signed-in user "u1", names of users, and members of groups that tests set.
 */
public class SignedInTestApplication extends CommonApplication {
    /**
     * Display names by uid; a uid not in the map is shown as itself, so getNickName("u7") gives
     * "u7" until a test puts u7 in.
     */
    public static final Map<String, String> NAMES = new HashMap<String, String>();
    public static final Map<String, List<UserInfo>> GROUPS = new HashMap<String, List<UserInfo>>();
    /**
     * The signed-in user, read by getLastUid, getLastName, getAccessToken and logout; tests that
     * act as someone else set it and put "u1" back in a finally block.
     */
    public static String uid = "u1";

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate for each test's application, so every test starts with
        // EventBus able to post to the main thread.
        ScheduleAndServicesServers.openTheBusToTheMainThread();
    }

    @Override
    public String getLastUid() {
        return uid;
    }

    @Override
    public String getLastName() {
        return getNickName(uid);
    }

    @Override
    public boolean isLogin() {
        return true;
    }

    @Override
    public Observable<String> logout() {
        return Observable.just(uid);
    }

    @Override
    public String getBaseAppKey() {
        return "connect-local-app-key";
    }

    @Override
    public String getAccessToken() {
        return "token-" + uid;
    }

    @Override
    public String getNickName(String uid) {
        return NAMES.containsKey(uid) ? NAMES.get(uid) : uid;
    }

    @Override
    public String getNickName(String uid, String nick) {
        return getNickName(uid);
    }

    @Override
    public List<UserInfo> getMembersById(String id) {
        // An unknown group id gets a fresh empty list rather than null, so callers can iterate it
        // directly.
        return GROUPS.containsKey(id) ? GROUPS.get(id) : new ArrayList<UserInfo>();
    }

    @Override
    public Observable preLoadUsers(String... uids) {
        return Observable.empty();
    }

    @Override
    public void glidePause(Context context) {
    }

    @Override
    public void glideResume(Context context) {
    }

    @Override
    public void loadProfilePicture(ImageView head, String uid, RequestListener<Drawable> listener) {
    }

    @Override
    public void loadProfilePicture(ImageView head, String uid, boolean thumb, RequestListener<Drawable> listener) {
    }

    @Override
    public void loadUrlImage(ImageView imageView, String url, int defaultRes) {
    }

    @Override
    public void loadProfile(TextView textView, String format, String uid, String orgVersion) {
        String name = getNickName(uid);
        // A null format shows the bare name; otherwise the name fills the format, e.g. format "%s
        // joined" with NAMES mapping u7 to "Ana" gives "Ana joined".
        textView.setText(format == null ? name : String.format(format, name));
    }

    @Override
    public Object regLinkBean(FragmentActivity activity) {
        return null;
    }

    @Override
    public void unRegLinkBean(Object handle) {
    }

    @Override
    public void reportException(Throwable e) {
    }

    @Override
    public void reportError(Exception e) {
    }
}
