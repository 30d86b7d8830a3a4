/*
 * Hosts a McWebView in a FrameLayout inflated from fragment_web and loads pages only while the
 * fragment is prepared and visible. A loadUrl call made earlier stores the URL, and fetchData
 * loads it later. The web view is created on the first real load. A progress bar, created when the
 * view is made, shows page progress through the chrome client, which also notifies the title
 * listener. onDestroyView destroys the web view, and onDestroy runs through UiHook's around advice
 * via a closure.
 */
package com.drarezo.webcore;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.LazyFragment;
import com.drarezo.util.SizeUtils;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * 集成WebView最简惰性加载。
 */
@SuppressWarnings("unused")
public class WebFragment extends LazyFragment {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    //进度条样式
    private int progressStyle=2;
    protected ViewGroup webContainer;
    /**
     * Null until the first load made while visible, and reset to null in onDestroyView.
     */
    protected McWebView mWebView;
    /**
     * Holds the URL stored by a loadUrl call made while the fragment could not load, for fetchData
     * to use.
     */
    protected String url;
    /**
     * Created in doOnViewCreated; the chrome client dereferences it on every progress update.
     */
    protected ProgressBar progressBar;
    protected OnReceivedTitleListener mOnReceivedTitleListener;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("WebFragment.java", WebFragment.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy", "com.drarezo.webcore.WebFragment", "", "", "", "void"), 56);
    }

	public WebFragment() {
    }

    public static WebFragment newInstance() {
        return new WebFragment();
    }

    @Nullable
    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
        // Sets the flag on the whole host window, not just this fragment's views.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The layout root must be a FrameLayout, because the web view and progress bar are added
        // with FrameLayout parameters.
        webContainer = (FrameLayout) inflater.inflate(R.layout.fragment_web, container , false);
        return webContainer;
    }

    @Override
    public void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstance) {
            // Has to exist before any page loads, since progress callbacks use it directly.
            createProgressBar();
    }


    @Override
    public void fetchData() {
        loadUrl(url);
    }

    public void loadUrl(@NonNull String url) {
        // Both checks must pass. For example, a call while the fragment is hidden only stores the
        // URL, and fetchData retries it later.
        if (isPrepared() && isFragmentVisible()) {
            if (mWebView == null) {
                mWebView = createWebView();
                // Index 0 puts the web view beneath the progress bar added earlier, so the bar
                // stays visible on top.
                webContainer.addView(mWebView, 0, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            }
            mWebView.loadUrl(url);
            VdsAgent.loadUrl((View) mWebView, url);
        } else {
            this.url = url;
        }
    }


    /**
     * Subclasses can override this, or the two client getters, to supply other clients.
     */
    protected McWebView createWebView() {
        McWebView mWebView = new McWebView(getContext());
        mWebView.setWebViewClient(getWebViewClient());
        mWebView.setWebChromeClient(getWebChromeClient());
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // The web view is destroyed here and the field is cleared, so a recreated view gets
            // a new web view.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    /**
     * The body that the closure runs: empties the container, destroys a web view still present,
     * then calls Fragment.onDestroy last.
     */
    static final void onDestroy_aroundBody0(WebFragment fragment, JoinPoint point) {
        if (fragment.webContainer != null)
            fragment.webContainer.removeAllViews();
        if (fragment.mWebView != null) {
            fragment.mWebView.destroy();
        }
        fragment.super$onDestroy();

    }

    @Override
    public void onDestroy() {
        // The destroy body runs through the page-close hook
        try {
            // Same pattern as the delegate: a join point plus a closure handed to UiHook's around
            // advice, which runs the body when it proceeds.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, point};
            hook.aroundJoinPageClosePoint(new WebFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when there is no history, leaving the back press to the caller.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            return false;
        }
        return true;
    }

    public interface OnReceivedTitleListener {
        void onReceivedTitle(McWebView view);
    }

    public void setOnReceivedTitleListener(OnReceivedTitleListener receivedTitleListener) {
        this.mOnReceivedTitleListener = receivedTitleListener;
    }

    @NonNull
    public WebViewClient getWebViewClient() {
		return new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each navigation is loaded in this same view, and returning true stops the view
				// from handling it a second time.
				view.loadUrl(url);
				VdsAgent.loadUrl((View) view,url);
                return true;
            }
        };
    }

    @NonNull
    public WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            @CallSuper
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view,newProgress);
                // For example, 40 shows the bar at 40, while 100 hides it.
                if (newProgress<100){
                    progressBar.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility((View) progressBar,View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }else {
                    progressBar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility((View) progressBar,View.GONE);
                }
                VdsAgent.onProgressChangedEnd(view,newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mOnReceivedTitleListener != null) {
                    // Passes the fragment's web view and ignores the title argument, so the
                    // listener reads the title itself.
                    mOnReceivedTitleListener.onReceivedTitle(mWebView);
                }
            }
        };
    }


    public void evaluateJavascript(String cmd, final JsValueCallback callback) {
        // Nothing happens with no web view or below KitKat, and in that case the callback is never
        // called.
        if (mWebView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(cmd, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    callback.onReceiveValue(s);
                }
            });
        }
    }

    public interface JsValueCallback {
        void onReceiveValue(String value);
    }

    private void createProgressBar(){
        // Style 2, the default, is a full-width horizontal bar 6 pixels high. Any other value
        // gives a 55 dp square spinner.
        if (progressStyle==2) {
            progressBar = new ProgressBar(getContext(), null,  R.style.Widget_AppCompat_ProgressBar_Horizontal);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(MATCH_PARENT, 6);
            progressBar.setLayoutParams(lp);
        }else {
            progressBar = new ProgressBar(getContext());
            int size=SizeUtils.dp2px(getContext(),55f);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            progressBar.setLayoutParams(lp);
        }
        progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(),R.drawable.color_progressbar));
        progressBar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) progressBar,View.GONE);
        // Added at the end of the container, so it sits above the web view.
        webContainer.addView(progressBar);
    }

    public void setProgressStyle(int progressStyle) {
        // Rebuilds only on a real change and only if a bar already exists. Before that, the new
        // style is simply used when the bar is first created.
        if (this.progressStyle!=progressStyle){
            this.progressStyle=progressStyle;
            if (progressBar!=null) {
                webContainer.removeView(progressBar);
                // Rebuild the bar in the new style
                createProgressBar();
            }
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static destroy body reach Fragment.onDestroy.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
