/*
 * Stands in for the host application under Robolectric, so the mail module's calls to
 * CommonApplication get fixed answers. User lookups report a signed-in user with uid "ann" and
 * name "Ann", while the key and token lookups give empty strings. Nickname lookups hand back their
 * own input, and member and preload queries are empty. Image loading, link registration and error
 * reporting do nothing. No state is kept, so the methods can be called in any order and any number
 * of times.
 */
package com.drarezo.mail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.model.UserInfo;
import com.bumptech.glide.request.RequestListener;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * The host application of the mail tests: the shared base the mail module reaches through
 * CommonApplication.getApp(), without the rest of the app started.
 */
public class TestMailApplication extends CommonApplication {
    @Override public String getLastUid() { return "ann"; }
    @Override public String getLastName() { return "Ann"; }
    @Override public boolean isLogin() { return true; }
    /**
     * Emits one empty string and completes, so a subscriber sees a successful logout rather than
     * an error.
     */
    @Override public Observable<String> logout() { return Observable.just(""); }
    @Override public String getBaseAppKey() { return ""; }
    @Override public String getAccessToken() { return ""; }
    @Override public String getNickName(String uid) { return uid; }
    /**
     * The uid is ignored and the given nickname comes back as passed, null included.
     */
    @Override public String getNickName(String uid, String nick) { return nick; }
    @Override public List<UserInfo> getMembersById(String id) { return Collections.emptyList(); }
    /**
     * Observable.empty completes without emitting, so a subscriber gets only onComplete.
     */
    @Override public Observable preLoadUsers(String... uids) { return Observable.empty(); }
    @Override public void glidePause(Context context) { }
    @Override public void glideResume(Context context) { }
    @Override public void loadProfilePicture(ImageView head, String uid, RequestListener<Drawable> listener) { }
    @Override public void loadProfilePicture(ImageView head, String uid, boolean thumb, RequestListener<Drawable> listener) { }
    @Override public void loadUrlImage(ImageView imageView, String url, int defaultRes) { }
    @Override public void loadProfile(TextView textView, String format, String orgVersion, String uid) { }
    /**
     * The handle is null, and unRegLinkBean below accepts any handle and does nothing with it.
     */
    @Override public Object regLinkBean(FragmentActivity activity) { return null; }
    @Override public void unRegLinkBean(Object handle) { }
    @Override public void reportException(Throwable e) { }
    @Override public void reportError(Exception e) { }
}
