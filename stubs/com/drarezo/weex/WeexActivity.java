/* Stand-in for the app's Weex wrapper (com.drarezo.weex, no file of it in the tree) over the Weex SDK stand-in: the members the app calls. */
package com.drarezo.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

/** Shows a Weex page from a bundle address; the page, or why it could not be shown. */
public class WeexActivity extends Activity implements IWXRenderListener {
    public static final String EXTRA_PAGE_NAME = "pageName";
    public static final String EXTRA_BUNDLE_URL = "bundleUrl";
    private FrameLayout container;

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static final class IntentBuilder {
        private final Context context;
        private final Intent intent;

        IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, WeexActivity.class);
        }

        public IntentBuilder pageName(String pageName) {
            intent.putExtra(EXTRA_PAGE_NAME, pageName);
            return this;
        }

        public IntentBuilder bundleUrl(String url) {
            intent.putExtra(EXTRA_BUNDLE_URL, url);
            return this;
        }

        public void start() {
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        setTitle(getIntent().getStringExtra(EXTRA_PAGE_NAME));
        WXSDKInstance instance = new WXSDKInstance(this);
        instance.registerRenderListener(this);
        instance.renderByUrl(getIntent().getStringExtra(EXTRA_PAGE_NAME), getIntent().getStringExtra(EXTRA_BUNDLE_URL), null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        container.removeAllViews();
        container.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        TextView text = new TextView(this);
        text.setText(msg);
        container.removeAllViews();
        container.addView(text);
    }
}
