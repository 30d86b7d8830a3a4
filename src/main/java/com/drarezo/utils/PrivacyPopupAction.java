/*
 * RxJava Action that builds and shows the full-screen privacy-terms popup over the given activity.
 * It inflates the dialog layout and sets up its WebView to show a bundled privacy page, Chinese or
 * English depending on the app language. It then shows the popup centred on the activity's content
 * view. After the popup is showing, the agree button gets a PrivacyAgreeListener that holds this
 * action and the popup.
 */
package com.drarezo.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.util.LocaleHelper;
import com.branoro.connect.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import io.reactivex.functions.Action;

import java.util.Locale;

@NBSInstrumented
final class PrivacyPopupAction implements Action {

    final Activity activity;

    PrivacyPopupAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() throws Exception {
        View contentView = LayoutInflater.from(activity).
                inflate(R.layout.mc_view_privacy_clause_dialog, null);
        // The popup fills the parent in both directions and is not focusable.
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        Window window = activity.getWindow();
        // With no window there is no content view to anchor the popup to, so nothing is shown.
        if (window == null) {
            return;
        }

        // 设置显示的位置
        View root = window.findViewById(android.R.id.content);
        WebView wvPrivacy = contentView.findViewById(com.branoro.news.R.id.webview);
        TextView btnAgree = contentView.findViewById(R.id.tvAgree);
        // JavaScript is switched on for the privacy pages loaded below.
        wvPrivacy.getSettings().setJavaScriptEnabled(true);
        NBSWebViewClient webviewclient = new NBSWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("http")) {
                        view.loadUrl(url);
                        VdsAgent.loadUrl(view, url);
                    }
                }
                return true;
            }
        };
        if (wvPrivacy instanceof WebView) {
            NBSWebLoadInstrument.setWebViewClient(wvPrivacy, webviewclient);
        } else {
            wvPrivacy.setWebViewClient(webviewclient);
        }
        // Only forwards progress changes to the analytics agent and draws no progress of its own.
        WebChromeClient webchromeclient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }
        };
        wvPrivacy.setWebChromeClient(webchromeclient);
        VdsAgent.setWebChromeClient(wvPrivacy, webchromeclient);
        // 屏蔽横向滚动条
        wvPrivacy.setHorizontalScrollBarEnabled(false);
        // 屏蔽纵向滚动条
        wvPrivacy.setVerticalScrollBarEnabled(false);
        String language = LocaleHelper.getLanguage(activity);
        // Only the language part of Locale.SIMPLIFIED_CHINESE is compared, so the Chinese page is
        // chosen whenever LocaleHelper returns that code. Any other value, null included, gets the
        // English page.
        if (TextUtils.equals(Locale.SIMPLIFIED_CHINESE.getLanguage(), language)) {
            wvPrivacy.loadUrl("file:///android_asset/privacy-zh.html");
            VdsAgent.loadUrl(wvPrivacy, "file:///android_asset/privacy-zh.html");
        } else {
            wvPrivacy.loadUrl("file:///android_asset/privacy-en.html");
            VdsAgent.loadUrl(wvPrivacy, "file:///android_asset/privacy-en.html");
        }
        // 点击其他地方消失
        popupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background for outside touches to dismiss it on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Centred with zero offsets on the content view; since the popup matches its parent, it
        // covers the screen.
        popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
        VdsAgent.showAtLocation(popupWindow, root, Gravity.CENTER, 0, 0);
        // The listener keeps this popup so that the agree click can dismiss it.
        btnAgree.setOnClickListener(new PrivacyAgreeListener(this, popupWindow));
    }

}
