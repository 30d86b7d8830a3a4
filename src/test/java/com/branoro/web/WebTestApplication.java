/*
 * Supplies a fixed, signed-in user so the web module's code can run under Robolectric: uid "u1",
 * app key "k1" and token "t1". Lookups answer with echoes or empty values, and every image,
 * profile, link and reporting hook does nothing.
 */
package com.branoro.web;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.model.UserInfo;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/** A signed-in user "u1" of app key "k1", for the web module's tests while the app's own Application is not built. */
public class WebTestApplication extends CommonApplication {
    /**
     * Other tests rely on this uid: the meeting join expects the name "u1", and the CRC request
     * expects uid "u1".
     */
    @Override public String getLastUid() { return "u1"; }
    @Override public String getLastName() { return "User One"; }
    @Override public boolean isLogin() { return true; }
    @Override public Observable<String> logout() { return Observable.just("u1"); }
    /**
     * Matches the appkey that the chooser answer in ModulePluginsTest carries.
     */
    @Override public String getBaseAppKey() { return "k1"; }
    @Override public String getAccessToken() { return "t1"; }
    @Override public String getNickName(String uid) { return uid; }
    /**
     * Returns the given nick unchanged, and the one-argument form returns the uid itself, so no
     * user directory is needed.
     */
    @Override public String getNickName(String uid, String nick) { return nick; }
    @Override public List<UserInfo> getMembersById(String id) { return Collections.emptyList(); }
    /**
     * Completes at once with no items, so anything that waits on preloading is not held up.
     */
    @Override public Observable preLoadUsers(String... uids) { return Observable.empty(); }
    @Override public void glidePause(Context context) { }
    @Override public void glideResume(Context context) { }
    @Override public void loadProfilePicture(ImageView head, String uid, RequestListener<Drawable> listener) { }
    @Override public void loadProfilePicture(ImageView head, String uid, boolean thumb, RequestListener<Drawable> listener) { }
    @Override public void loadUrlImage(ImageView imageView, String url, int defaultRes) { }
    @Override public void loadProfile(TextView textView, String format, String orgVersion, String uid) { }
    /**
     * Returns no handle; unRegLinkBean ignores whatever handle it is given, including null.
     */
    @Override public Object regLinkBean(FragmentActivity activity) { return null; }
    @Override public void unRegLinkBean(Object handle) { }
    /**
     * Errors are swallowed here, so a failure reported through these hooks does not fail a test by
     * itself.
     */
    @Override public void reportException(Throwable e) { }
    @Override public void reportError(Exception e) { }
}
