/*
 * Assembles a NavigationBar from builder options and keeps both the bar and its inflated view. The
 * builder records the context in a static weak reference, which the constructor hands to
 * createView. The constructor then applies only the options that were given.
 */
package com.huawei.hwmcommonui.ui.popup.navigation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;

public class NavigationUtil {

    private NavigationBar mNavigationBar;

    private View navigationView;

    /**
     * Shared by every instance and overwritten by each new Builder, so builder() uses the context
     * of the most recently constructed Builder.
     */
    private static WeakReference<Context> mContextReference;

    private NavigationUtil(Builder builder) {
        mNavigationBar = new NavigationBar();
        navigationView = mNavigationBar.createView(mContextReference);
        // Empty back text leaves the back label as inflated; the callback is applied only when it
        // is set.
        if (!TextUtils.isEmpty(builder.backStr)) {
            mNavigationBar.setBackTextView(builder.backStr);
        }
        if (builder.mNavigationCallBack != null) {
            mNavigationBar.setNavigationCallback(builder.mNavigationCallBack);
        }
        if (!TextUtils.isEmpty(builder.sureStr)) {
            mNavigationBar.setSureTextView(builder.sureStr);
        }
        // Only positive values are applied; 0 or a negative id or size leaves the bar as inflated.
        if (builder.sureImgResp > 0) {
            mNavigationBar.setSureTextBgImg(builder.sureImgResp);
        }
        if (builder.sureFontSize > 0) {
            mNavigationBar.setSureTextSize(builder.sureFontSize);
        }
    }

    public View getNavigationView() {
        return navigationView;
    }

    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    public static class Builder {

        private String backStr;

        private String sureStr;

        private NavigationCallback mNavigationCallBack;

        private int sureImgResp;

        private int sureFontSize;

        public Builder(Context context) {
            mContextReference = new WeakReference<Context>(context);
        }

        public Builder setBackStr(String backStr) {
            this.backStr = backStr;
            return this;
        }

        public Builder setSureStr(String sureStr) {
            this.sureStr = sureStr;
            return this;
        }

        public Builder setNavigationCallBack(NavigationCallback mNavigationCallBack) {
            this.mNavigationCallBack = mNavigationCallBack;
            return this;
        }

        public Builder setSureImgResp(int resId) {
            this.sureImgResp = resId;
            return this;
        }

        public Builder setSureTextSize(int fontSize) {
            this.sureFontSize = fontSize;
            return this;
        }

        /**
         * Each call makes a new NavigationUtil and inflates a new view from the same options.
         */
        public NavigationUtil builder() {
            return new NavigationUtil(this);
        }
    }
}
