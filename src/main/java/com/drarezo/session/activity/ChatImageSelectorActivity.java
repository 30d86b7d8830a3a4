/*
 * Shows a swipeable full-screen preview of a list of gallery images passed in the intent, where
 * the user can tick images and choose whether to send originals. onCreate hands its real body to
 * an around-advice hook as a closure, and that body binds the views, reads the extras and wires
 * the pager and check boxes. Selection state lives in each GalleryInfo's check flag in the shared
 * data list. The pager adapter, the listeners, the title, the menu and the result intent all read
 * that same list. Leaving through the send menu item returns the checked paths with RESULT_OK, and
 * the navigation button returns them with RESULT_CANCELED.
 */
package com.drarezo.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.activity.McBaseActivity;
import com.branoro.common.sdk.util.StorageUtils;
import com.branoro.commonui.widget.HackyViewPager;
import com.branoro.connect.R;
import com.branoro.events.GalleryEvent;
import com.branoro.glide.GlideApp;
import com.branoro.model.GalleryInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class ChatImageSelectorActivity extends McBaseActivity {

    /**
     * Intent extra keys: the value under DATA_EXTRA is cast to an ArrayList of GalleryInfo, so
     * callers must put exactly that serializable type.
     */
    public final static String DATA_EXTRA = "gallery";
    public final static String IS_ORIGINAL_EXTRA = "original";
    public final static String SHOW_ORIGINAL_BOX_EXTRA = "show_original_box";
    public final static String OPTIONS_MENU_TITLE_EXTRA = "options_menu_title";
    /**
     * Set once by the static initializer and used by onCreate to build the join point passed to
     * the hook.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.select_check)
    CheckBox select_check;
    @BindView(R.id.original_check)
    CheckBox original_check;
    @BindView(R.id.viewPager)
    HackyViewPager viewPager;

    /**
     * Shared by the adapter, the listeners and the result methods, and by the time they run
     * afterViews has made sure it is non-null and non-empty.
     */
    ArrayList<GalleryInfo> data;
    /**
     * Starts from the intent extra and changes only through the original box listener, and
     * refreshView pushes it back onto that box each time.
     */
    boolean isOriginal;
    boolean showOriginalBox;

    String preview;
    String original;
    String gallery_send;
    String optionsMenuTitle;
    private PhotoPageAdapter adapter;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("ChatImageSelectorActivity.java", ChatImageSelectorActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.session.activity.ChatImageSelectorActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 65);
    }

    /**
     * Each step depends on the one before it. The content view must exist before ButterKnife.bind
     * can find the annotated views. The three strings must be loaded before afterViews, because
     * refreshView and the menu use them as format patterns.
     */
    static final void onCreate_aroundBody0(ChatImageSelectorActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_chat_image_selector);
        ButterKnife.bind(activity);
        activity.preview = activity.getString(R.string.preview);
        activity.original = activity.getString(R.string.chat_imageselector_original);
        activity.gallery_send = activity.getString(R.string.gallery_send);
        activity.injectExtras();
        activity.afterViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            // The body is not run here directly. It is packed into a closure with this, the bundle
            // and the join point, in the order the closure's run() unpacks them, and passed to the
            // UiHook around advice.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, savedInstanceState, point};
            hook.aroundJoinPageOpenPoint(new ChatImageSelectorActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable undeclared$) {
            // Rethrows whatever the advice threw unchanged, with no wrapper, so checked exceptions
            // escape even though onCreate does not declare them.
            throw rethrow$(undeclared$);
        }
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        // With no extras at all, data stays null and afterViews finishes the activity right away.
        if (extras != null) {
            data = (ArrayList<GalleryInfo>) extras.getSerializable(DATA_EXTRA);
            isOriginal = extras.getBoolean(IS_ORIGINAL_EXTRA);
            showOriginalBox=extras.getBoolean(SHOW_ORIGINAL_BOX_EXTRA);
            optionsMenuTitle=extras.getString(OPTIONS_MENU_TITLE_EXTRA);
        }
    }

    private void afterViews() {
        // Finishing on a null or empty list means every later index and size on data can assume at
        // least one item.
        if (data == null || data.size() == 0) {
            finish();
            return;
        }
        if(!showOriginalBox){
            original_check.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) original_check, View.GONE);
        }
        // The back navigation still sends the checked paths and the original flag, but it marks
        // the result as canceled so the caller can tell it apart from a send.
        setNavigationOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            Intent intent = new Intent();
            intent.putExtra("files", getPathSelect());
            intent.putExtra("original", original_check.isChecked());
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        });
        adapter = new PhotoPageAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Syncs the select box with the newly shown item. CompoundButton calls the checked
                // listener only when the state really changes.
                select_check.setChecked(data.get(position).isCheck());
                refreshView();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        select_check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            VdsAgent.lambdaOnCheckedChangedCompoundButton(buttonView, isChecked);
            // Only the item on the current page is changed; a GalleryEvent tells other screens
            // about the new check state. The menu is rebuilt so the send item shows the new count.
            GalleryInfo info = data.get(viewPager.getCurrentItem());
            info.setCheck(isChecked);
            refreshView();
            supportInvalidateOptionsMenu();
            GalleryEvent event = new GalleryEvent();
            event.setGalleryInfo(info);
            EventBus.getDefault().post(event);
        });
        original_check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            VdsAgent.lambdaOnCheckedChangedCompoundButton(buttonView, isChecked);
            // Only the flag is stored here. The box text and checked state are reapplied in
            // refreshView.
            isOriginal = isChecked;
        });
        refreshView();
    }

    private void refreshView() {
        // PagerAdapter's default item position leaves existing pages in place, so this call does
        // not reload the images already shown.
        adapter.notifyDataSetChanged();
        // Adds up the sizes of the checked items only. For example, checked items of 1000 and 2500
        // give 3500, which StorageUtils.size turns into the text filled into the original label
        // pattern.
        int originalSize = 0;
        for (GalleryInfo item : data) {
            if (item.isCheck()) {
                originalSize += item.getSize();
            }
        }
        original_check.setText(String.format(original, StorageUtils.size(originalSize)));
        original_check.setChecked(isOriginal);
        // The title shows a one-based page counter. For example, the second page of five gives
        // "2/5".
        setToolbarTitle((viewPager.getCurrentItem() + 1) + "/" + data.size());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_gallary, menu);
        // Runs again after each supportInvalidateOptionsMenu from the select listener, so the
        // count and visibility follow the current selection.
        int count = getCountSelect();
        MenuItem doneMenuItem = menu.findItem(com.branoro.wrap.R.id.action_send);
        // When the caller passed no title, the send string is used. The pattern gets the checked
        // count and the total, for example 3 and 10, and the item is hidden while the count is 0.
        if(TextUtils.isEmpty(optionsMenuTitle)){
            optionsMenuTitle=gallery_send;
        }
        doneMenuItem.setVisible(count > 0);
        doneMenuItem.setTitle(String.format(optionsMenuTitle, count, data.size()));
        return true;
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Send returns the checked paths in list order, not in the order they were ticked,
        // together with the current state of the original box.
        if (item.getItemId() == com.branoro.wrap.R.id.action_send) {
            Intent intent = new Intent();
            intent.putExtra("files", getPathSelect());
            intent.putExtra("original", original_check.isChecked());
            setResult(Activity.RESULT_OK, intent);
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    /**
     * Counts the items whose check flag is set. It gives 0 when nothing is checked, and the send
     * item is hidden in that case.
     */
    private int getCountSelect() {
        int count = 0;
        for (GalleryInfo item : data) {
            if (item.isCheck()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Collects the path of each checked item in data order, and returns an empty list when none is
     * checked.
     */
    private ArrayList<String> getPathSelect() {
        ArrayList<String> select = new ArrayList<>();
        for (GalleryInfo item : data) {
            if (item.isCheck()) {
                select.add(item.getData());
            }
        }
        return select;
    }

    void cancel() {
        setResult(Activity.RESULT_CANCELED, null);
        finish();
    }

    /**
     * Builds one page per list entry. Each page is a new PhotoView whose view object is also the
     * page key that isViewFromObject compares.
     */
    private class PhotoPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // The two -1 values are ViewGroup.LayoutParams.MATCH_PARENT, so each photo fills the
            // pager.
            container.addView(photoView, -1, -1);
            showImageView(photoView, data.get(position).getData());
            return photoView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof PhotoView) {
                ((PhotoView) object).setScale(1);
            }
            container.removeView((View) object);
        }
    }

    /**
     * Loads the local file at path through Glide, scaled with fitCenter. It shows the downloading
     * drawable while loading and the failed drawable if the load fails.
     */
    void showImageView(final PhotoView targetView, String path) {
        //加载大图
        File file = new File(path);
        GlideApp.with(targetView.getContext())
                .load(file)
                .fitCenter()
                .placeholder(com.branoro.wrap.R.drawable.chat_image_downloading)
                .error(R.drawable.chat_image_download_failed)
                .into(targetView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * The cast to T is erased at runtime, so any Throwable, checked or not, is thrown as it is.
     * The RuntimeException return type lets callers write "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onCreate body a way to reach the base class onCreate, which a static method
     * cannot call through super.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
