/*
 * Shows a full-screen, swipeable series of guide images found by resource name, then sends the
 * user on. onCreate collects the images and reads the "from" extra. If there are no images it
 * routes at once; otherwise afterViews wires the pager, indicator, skip, back and finish controls.
 * The controls that leave the guide, apart from back, go through handleRoute, which opens another
 * screen only when the activity was started with "splash" and otherwise just closes it. The
 * adapter reads the shared guides array, so that array must be filled before the adapter is set.
 */
package com.drarezo.start.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.LifecycleActivity;
import com.drarezo.log.MLog;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.bean.PwCompat4Aspect;
import com.branoro.bean.ConfigBean;
import com.branoro.common.sdk.util.URL;
import com.branoro.connect.BuildConfig;
import com.branoro.type.MainFromType;
import com.branoro.wrap.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rd.PageIndicatorView;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 引导页:依次展示 drawable 资源 g1~g9,结束后从闪屏进入的跳转到登录页或主框架。
 */

@NBSInstrumented
public class GuidePageActivity extends LifecycleActivity {
    /**
     * Extra key read in onCreate; the value "splash" turns on splash-entry behaviour such as
     * showing skip and routing to login or the main screen.
     */
    public static final String FROM_EXTRA = "from";

    /**
     * Filled once in onCreate and read by the indicator, the page listener and the adapter; stays
     * null if loading throws.
     */
    private Drawable[] guides; //引导页图片
    @BindView(com.branoro.connect.R.id.view_pager)
    ViewPager view_pager;
    @BindView(com.branoro.connect.R.id.guide_button)
    Button guide_button;
    @BindView(com.branoro.connect.R.id.guide_skip) // 主动跳过
    TextView guide_skip;
    @BindView(R.id.back_tv)
    TextView back_tv;
    @BindView(com.branoro.connect.R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;
    private String from;
    private boolean isFromSplash = false; // 是否从闪屏页进入

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(com.branoro.connect.R.layout.activity_guide_page);
        ButterKnife.bind(this);
        // May be null when the extra is absent, which counts as not coming from the splash screen.
        from = getIntent().getStringExtra(FROM_EXTRA);

        findViewById(R.id.back_tv).setOnClickListener(v -> {
            finish();
        });

        try {
            List<Drawable> drawables = new ArrayList<>();
            // Tries names g1 through g9 in order, so at most nine pages; if g1, g2 and g3 exist
            // but g4 does not, guides ends with length 3.
            for (int i = 1; i < 10; i++) {
                String name = "g" + i;
                int resourceId = getResources().getIdentifier(name, "drawable", getPackageName());
                // getIdentifier returns 0 for an unknown name, so the first missing number ends
                // the sequence and later ones are ignored.
                if (resourceId == 0) break;
                drawables.add(getResources().getDrawable(resourceId));
            }
            guides = drawables.toArray(new Drawable[drawables.size()]);
        }catch (Exception e) {
            MLog.e(e);
        }finally {
            // Set in finally so it holds even when loading failed, because handleRoute reads it on
            // that path too.
            isFromSplash = TextUtils.equals(from, "splash");
            // With no images the guide UI is never built; without a splash entry this just closes
            // the activity.
            if (guides == null || guides.length < 1) {
                handleRoute();
            }else {
                afterViews();
            }
        }

    }

    private void afterViews() {
        guide_button.setOnClickListener(v -> handleRoute());
        // Count matches the number of pages, so each dot maps to one image.
        pageIndicatorView.setCount(guides.length);
        pageIndicatorView.setViewPager(view_pager);

        if (BuildConfig.F_DISABLE_GUIDE_INDICATOR){
            pageIndicatorView.setVisibility(View.GONE);
        }else {
            pageIndicatorView.setVisibility(View.VISIBLE);
        }

        guide_skip.setOnClickListener(v -> handleRoute());

        // From the splash screen the user can only skip forward; otherwise back simply finishes.
        if (isFromSplash){
            back_tv.setVisibility(View.GONE);
            guide_skip.setVisibility(View.VISIBLE);
        }else {
            back_tv.setVisibility(View.VISIBLE);
            guide_skip.setVisibility(View.GONE);
        }

        view_pager.setAdapter(new GuidePageAdapter());
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // When the indicator is disabled the button is not toggled here; the adapter makes
                // the last image itself clickable instead.
                if (!BuildConfig.F_DISABLE_GUIDE_INDICATOR){
                    // With three images the button appears only on page index 2 and hides again
                    // when the user swipes back.
                    if (i == guides.length - 1) {
                        guide_button.setVisibility(View.VISIBLE);
                    } else {
                        guide_button.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Stores the app build under "sys_version_code" in the shared config each time the guide
        // is shown with images.
        ConfigBean.getInstance().config("sys_version_code", URL.APP_BUILD);
    }

    @PwCompat4Aspect.AutoLoginAspect
    private void handleRoute() {
        // Not from the splash screen, nothing is started and the activity only finishes.
        if (isFromSplash) {
            if(!MucSdk.canLogin()){
                gotoLogin();
            }else {
                // Auto login runs on an io thread, and the main screen is started right after
                // subscribing, without waiting for the login result.
                MucSdk.getInstance()
                        .autoLogin()
                        .subscribeOn(Schedulers.io())
                        .subscribe(new LoginSubscriber<LoginModel>(this, this) {
                            @Override
                            protected void onSuccess(LoginModel model) {
                            }
                        });
                MainActivity.intent(this).from(MainFromType.GUIDE).start();
            }
        }
        // Runs on every path, so the guide is never left on the back stack after routing.
        finish();
    }

    private void gotoLogin() {
        LoginActivity.intent(this)
                .start();
    }

    private class GuidePageAdapter extends PagerAdapter {

        /**
         * Gets every image view created, even after it is removed from the container.
         */
        private List<View> groupView = new ArrayList<View>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageview = new ImageView(getBaseContext());
            //设置显示图片
            imageview.setImageDrawable(guides[position]);
            //设置显示格式
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            imageview.setLayoutParams(params);
            groupView.add(imageview);
            // Index 0 puts the new page beneath the pager's existing children; the pager places
            // pages by position anyway.
            container.addView(imageview, 0);

            // 从闪屏进入且不显示指示器时,在最后一页点击图片跳转
            if (isFromSplash && BuildConfig.F_DISABLE_GUIDE_INDICATOR){
                // throttleFirst keeps only the first tap in each one-second window, so a quick
                // double tap calls handleRoute once.
                if (position == getCount() - 1) {
                    RxView.clicks(imageview)
                            .throttleFirst(1000, TimeUnit.MILLISECONDS)
                            .subscribe(o->handleRoute());
                }
            }
            return imageview;
        }

        //返回当前ViewPager的页面数量
        @Override
        public int getCount() {
            return guides.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are returned as the image views themselves, so identity is enough to match
            // them.
            return view == object;
        }
    }

    /**
     * Entry point for callers; chain from and then start or get.
     */
    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder {

        private Context context;
        private Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, GuidePageActivity.class);
        }

        /**
         * Pass "splash" to get skip and routing behaviour; any other value or none gives the
         * back-only mode.
         */
        public IntentBuilder from(String from) {
            intent.putExtra(FROM_EXTRA, from);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Returns the built intent without starting it, for callers that launch it themselves.
         */
        public Intent get() {
            return intent;
        }
    }
}
