package com.branoro.bean;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.branoro.connect.R;

/** What the app's brands show differently: the sign-in logo and hints, the share icon. */
public class DiffBean {
    private static final DiffBean INSTANCE = new DiffBean();

    private DiffBean() {
    }

    public static DiffBean getInstance() {
        return INSTANCE;
    }

    @DrawableRes
    public int getLoginLogo() {
        return R.drawable.ic_launcher;
    }

    @StringRes
    public int getLoginUsernameHint() {
        return R.string.login_username_hint;
    }

    @StringRes
    public int getLoginPasswordHint() {
        return R.string.login_password_hint;
    }

    /** The icon of sharing into this app; this brand keeps the given one. */
    @DrawableRes
    public int getShareAppIcon(@DrawableRes int icon) {
        return icon;
    }
}
