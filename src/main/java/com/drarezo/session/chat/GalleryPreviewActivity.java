/*
 * Full-screen pager for previewing MediaStore images and choosing up to nine of them. A loader
 * supplies an image cursor, which onLoadFinished passes through GalleryLoader.filter and hands to
 * the inner GalleryPreviewAdapter. That adapter draws each page with Glide into a zoomable
 * PhotoView and keeps the chosen GalleryModel set. The page listener and the checkbox keep the
 * counter, checkbox and send button in step with that set, and send or back return the set and the
 * original-quality flag to the caller. onCreate and onDestroy run their real bodies through
 * AspectJ closures handed to the UiHook advice, and an edit button passes the current image to
 * IMGEditActivity.
 */
package com.drarezo.session.chat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.signature.MediaStoreSignature;
import com.github.chrisbanes.photoview.PhotoView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.pictureprocess.IMGEditActivity;
import com.drarezo.session.model.GalleryModel;
import com.drarezo.util.ToastUtils;
import com.drarezo.util.ViewUtils;
import com.drarezo.widget.McButton;
import com.drarezo.widget.McCheckBox;
import com.branoro.activity.McBaseActivity;
import com.branoro.connect.BuildConfig;
import com.branoro.glide.GlideApp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.saicmotor.imap.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class GalleryPreviewActivity extends McBaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Keys for the launch Intent (current id, selected list, original flag) and for the result
     * Intent (selection, original flag, edit-send flag).
     */
    public static final String EXTRA_CURRENT_ID = "currentId";
    public static final String EXTRA_CURRENT_POSITION = "currentPosition";
    public static final String EXTRA_SELECTED_LIST = "selectedList";
    public static final String EXTRA_EIDT_SEND = "editSend";
    public static final String EXTRA_ORIGINAL = "original";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    /**
     * Join point static parts, filled by ajc$preClinit and passed to Factory.makeJP in onCreate
     * and onDestroy.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    @BindView(R.id.bottom_bar)
    View bottomBar;

    @BindView(com.branoro.connect.R.id.page_count)
    TextView pageCount;
    @BindView(com.branoro.connect.R.id.send_btn)
    McButton sendBtn;

    @BindView(com.branoro.connect.R.id.source_check)
    McCheckBox sourceCheck;

    @BindView(com.branoro.connect.R.id.source_check_tv)
    TextView sourceCheckTv;

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(com.branoro.news.R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(com.branoro.wrap.R.id.toolbar)
    View toolbar;
    @BindView(com.branoro.connect.R.id.p_session_image_edit)
    TextView imageEdit;


    @BindView(com.daasuu.bl.R.id.checkbox)
    McCheckBox checkbox;


    /**
     * Replaced by a new instance after an edit reload, so the listeners read activity.mAdapter on
     * every call instead of holding the first adapter.
     */
    GalleryPreviewAdapter mAdapter;
    /**
     * Kept so onLoadFinished can call onPageSelected by hand when the pager will not report the
     * first page itself.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    /**
     * Set by clickImageEdit before the editor opens. tempSelectedSet is the adapter's own
     * checkList, not a copy, and the next load after an edit adds it to the new adapter.
     */
    private Set<GalleryModel> tempSelectedSet;
    private GalleryModel editItem;
    /**
     * True after an edited image is saved, so the next load result rebuilds the adapter instead of
     * positioning on the launch id; cleared once used.
     */
    private boolean fromEdit = false;
    /**
     * Makes the launch Intent's selected list go into the adapter only on the first load. Later
     * loads keep the current set, because setSelectedSet adds rather than replaces.
     */
    private boolean selectionRestored = false;

    static {
        // Both static parts must exist before any instance runs onCreate or onDestroy, which pass
        // them to Factory.makeJP.
        ajc$preClinit();
    }

    // Join point descriptors for the UiHook page open/close advice around onCreate and onDestroy
    private static void ajc$preClinit() {
        Factory factory = new Factory("GalleryPreviewActivity.java", GalleryPreviewActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.session.chat.GalleryPreviewActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 128);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.drarezo.session.chat.GalleryPreviewActivity", "", "", "",
                "void"), 221);
    }

    /**
     * Transparent status bar plus full screen. onActivityResult calls this again on every result,
     * and onBackPressed clears the full-screen flag before leaving.
     */
    @Override
    protected void initStatusBar() {
        StatusBarUtil.transparentFullscreenStatusBar(this);
        ViewUtils.setFullScreen(this, true);
    }

    /**
     * Starts for a result; the caller later receives EXTRA_RESULT_SELECTION_PATH and
     * EXTRA_ORIGINAL. currentId chooses the first page shown, and selectedList seeds the selection
     * once.
     */
    public static void start(Activity activity, int requestCode, long currentId, boolean origin, ArrayList<GalleryModel> selectedList) {
        Intent intent = new Intent(activity, GalleryPreviewActivity.class);
        intent.putExtra(EXTRA_CURRENT_ID, currentId);
        intent.putExtra(EXTRA_SELECTED_LIST, selectedList);
        intent.putExtra(EXTRA_ORIGINAL, origin);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same Intent as the Activity overload, but started through the fragment so the result is
     * delivered to that fragment.
     */
    public static void start(Fragment fragment, int requestCode, long currentId, boolean origin, ArrayList<GalleryModel> selectedList) {
        Intent intent = new Intent(fragment.getContext(), GalleryPreviewActivity.class);
        intent.putExtra(EXTRA_CURRENT_ID, currentId);
        intent.putExtra(EXTRA_SELECTED_LIST, selectedList);
        intent.putExtra(EXTRA_ORIGINAL, origin);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Real onCreate body, reached through GalleryPreviewActivity$AjcClosure1 when the UiHook
     * advice proceeds. Being static, it works on the activity argument and reaches the superclass
     * through super$onCreate.
     */
    static final void onCreate_aroundBody0(GalleryPreviewActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.super$onCreate(savedInstanceState);

        activity.setContentView(com.branoro.connect.R.layout.p_session_activity_gallery_preview);

        // Views are bound before any listener is set, since every listener below uses the bound
        // fields.
        ButterKnife.bind(activity);
        // Loader id 0 is the id destroyed in onDestroy and restarted after an edit; its cursor is
        // delivered to onLoadFinished.
        activity.getSupportLoaderManager().initLoader(0, null, activity);

        activity.cancelBtn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            activity.onBackPressed();
        });
        // Plain send label until something is chosen; the checkbox and page listener switch it to
        // the counted form.
        activity.sendBtn.setText(activity.getString(com.branoro.news.R.string.send));
        activity.sendBtn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            Intent intent = new Intent();
            // Copies the adapter's live set into a new ArrayList for the extra and returns it with
            // the original-quality flag under RESULT_OK.
            intent.putExtra(GalleryPreviewActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<GalleryModel>(activity.mAdapter.getSelectedSet()));
            intent.putExtra(GalleryPreviewActivity.EXTRA_ORIGINAL, activity.sourceCheck.isChecked());
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        });
        // Restores the original-quality flag given to start; false when the extra is absent.
        activity.sourceCheck.setChecked(activity.getIntent().getBooleanExtra(EXTRA_ORIGINAL, false));

        // Tapping the label toggles the checkbox as if the checkbox itself were tapped.
        activity.sourceCheckTv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            activity.sourceCheck.performClick();
        });

        // The adapter starts with no cursor, so the pager shows zero pages until the first load
        // result swaps one in.
        activity.mAdapter = activity.new GalleryPreviewAdapter(null);
        activity.viewpager.setAdapter(activity.mAdapter);
        activity.checkbox.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The click has already flipped the checkbox, so isChecked is the new state. Example:
            // with 9 items chosen, checking a tenth shows the limit toast, unchecks the box and
            // returns without touching the set.
            if (activity.checkbox.isChecked() && activity.mAdapter.checkList.size() >= 9) {
                ToastUtils.showShort(activity.getContext(), activity.getString(com.branoro.connect.R.string.p_session_selected_count_limit_tip, 9));
                activity.checkbox.setChecked(false);
                return;
            }
            // Selection follows the current page. The set holds GalleryModel values, so adding,
            // removing and lookup depend on GalleryModel's equals and hashCode.
            if (!activity.checkbox.isChecked()) {
                activity.mAdapter.unSelect(activity.viewpager.getCurrentItem());
            } else {
                activity.mAdapter.select(activity.viewpager.getCurrentItem());
            }
            // Send is enabled only while the set is non-empty; its label formats the set size and
            // the limit 9 with gallery_send_count, and falls back to the plain send text at zero.
            if (activity.mAdapter.checkList.size() > 0) {
                activity.sendBtn.setEnabled(true);
                activity.sendBtn.setText(String.format(activity.getString(com.branoro.connect.R.string.gallery_send_count), activity.mAdapter.getSelectedSet().size(), 9));

            } else {
                activity.sendBtn.setEnabled(false);
                activity.sendBtn.setText(activity.getString(com.branoro.news.R.string.send));
            }
        });
        activity.mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                // The counter is one-based: page index 2 of 5 pages shows "3/5".
                activity.pageCount.setText(String.format(Locale.getDefault(), "%d/%d", i + 1, activity.mAdapter.getCount()));
                // The checkbox mirrors whether the shown row, rebuilt as a GalleryModel by
                // getItem, is already in the set.
                activity.checkbox.setChecked(activity.mAdapter.contains(activity.mAdapter.getItem(i)));
                // Same send-button rule as the checkbox click, so the button stays right after
                // swipes and after the manual calls from onLoadFinished.
                if (activity.mAdapter.checkList.size() > 0) {
                    activity.sendBtn.setEnabled(true);
                    activity.sendBtn.setText(String.format(activity.getString(com.branoro.connect.R.string.gallery_send_count), activity.mAdapter.getSelectedSet().size(), 9));
                } else {
                    activity.sendBtn.setEnabled(false);
                    activity.sendBtn.setText(activity.getString(com.branoro.news.R.string.send));
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };

        activity.viewpager.addOnPageChangeListener(activity.mOnPageChangeListener);
        // The edit entry is visible only when the F_EDIT_IMAGE build flag is set; VdsAgent is
        // given each visibility change.
        if (BuildConfig.F_EDIT_IMAGE) {
            activity.imageEdit.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(activity.imageEdit, View.VISIBLE);
        } else {
            activity.imageEdit.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(activity.imageEdit, View.GONE);
        }
        // A click within 500 ms after an accepted one is dropped, so the editor is not opened
        // twice by a double tap.
        RxView.clicks(activity.imageEdit).throttleFirst(500, TimeUnit.MILLISECONDS).compose(activity.bindToLifecycle()).subscribe(aVoid -> {
            activity.clickImageEdit();
        });
    }

    /**
     * Starts tracing, builds the onCreate join point, and packs activity, Bundle and join point in
     * the order GalleryPreviewActivity$AjcClosure1 reads them. The UiHook page-open advice
     * receives the linked closure, and the real body runs when that advice proceeds. Any Throwable
     * is rethrown unchanged through rethrow$.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, savedInstanceState, point};
            hook.aroundJoinPageOpenPoint(new GalleryPreviewActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Saves the current page's GalleryModel and the adapter's live selection set, then opens
     * IMGEditActivity with the image path and the send label. onActivityResult and the next load
     * result use the saved fields.
     */
    private void clickImageEdit() {
        int position = viewpager.getCurrentItem();
        GalleryModel galleryModel = mAdapter.getItem(position);
        tempSelectedSet = mAdapter.getSelectedSet();
        editItem = galleryModel;
        IMGEditActivity.startForResult(getActivity(), galleryModel.path,getString(com.branoro.news.R.string.send));
    }

    /**
     * Real onDestroy body, reached through GalleryPreviewActivity$AjcClosure3; loader 0 is
     * destroyed before the superclass teardown runs.
     */
    static final void onDestroy_aroundBody2(GalleryPreviewActivity activity, JoinPoint point) {
        activity.getSupportLoaderManager().destroyLoader(0);
        activity.super$onDestroy();
    }

    /**
     * Wraps the body in the UiHook page-close advice the same way onCreate does, with activity and
     * join point packed for GalleryPreviewActivity$AjcClosure3.
     */
    @Override
    protected void onDestroy() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, point};
            hook.aroundJoinPageClosePoint(new GalleryPreviewActivity$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }


    /**
     * Leaves full screen first. The caller still gets the current selection and original flag, but
     * under RESULT_CANCELED rather than the RESULT_OK that send uses.
     */
    @Override
    public void onBackPressed() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = new Intent();
        intent.putExtra(GalleryPreviewActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<GalleryModel>(mAdapter.getSelectedSet()));
        intent.putExtra(GalleryPreviewActivity.EXTRA_ORIGINAL, sourceCheck.isChecked());
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }


    /**
     * Builds pages from the current cursor, one row per page. The chosen GalleryModel values live
     * in checkList, which survives swapCursor but not replacement of the adapter; after an edit,
     * onLoadFinished therefore copies tempSelectedSet into the new adapter.
     */
    class GalleryPreviewAdapter extends PagerAdapter {

        private Cursor mCursor;
        Set<GalleryModel> checkList;

        GalleryPreviewAdapter(Cursor cursor) {
            this.mCursor = cursor;
            checkList = new HashSet<>();
        }

        @Override
        public int getCount() {
            // Zero pages while no cursor is held, so no page is built before a load result
            // arrives.
            return mCursor == null ? 0 : mCursor.getCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the PhotoView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a full-size zoomable PhotoView; tapping the photo shows or hides the
            // top and bottom bars together.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            photoView.setOnPhotoTapListener((view, x, y) -> toggleBar());
            // Moves the shared cursor to this row. getItem moves the same cursor, so the columns
            // are read right after this call.
            mCursor.moveToPosition(position);
            final String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            final String mimeType = mCursor.getString(mCursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
            final long timestamp = mCursor.getLong(mCursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED));
            final int orientation = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
            // The MediaStoreSignature of mime type, modified date and orientation changes Glide's
            // cache key when the image changes; a failed load shows plain gray.
            GlideApp.with(container.getContext()).load(new File(path)).fitCenter()
                    .signature(new MediaStoreSignature(mimeType, timestamp, orientation))
                    .error(new ColorDrawable(Color.GRAY)).into(photoView);

            container.addView(photoView);
            return photoView;
        }

        public void swapCursor(Cursor source) {
            // Handing back the same cursor does nothing; a different one, including null, makes
            // the pager rebuild its pages.
            if (source == mCursor) {
                return;
            }
            mCursor = source;
            notifyDataSetChanged();
        }

        public GalleryModel getItem(int position) {
            // Builds a fresh GalleryModel from the row at position through GalleryModel.valueOf;
            // this also moves the shared cursor.
            mCursor.moveToPosition(position);
            return GalleryModel.valueOf(mCursor);
        }

        public Cursor getCursor() {
            return mCursor;
        }

        public boolean contains(GalleryModel galleryModel) {
            return checkList.contains(galleryModel);
        }

        public void select(int position) {
            GalleryModel galleryModel = getItem(position);
            checkList.add(galleryModel);
        }

        public void unSelect(int position) {
            GalleryModel galleryModel = getItem(position);
            checkList.remove(galleryModel);
        }

        /**
         * Returns the live set, so a caller that keeps it sees later changes; send and back copy
         * it into a new list.
         */
        public Set<GalleryModel> getSelectedSet() {
            return checkList;
        }

        /**
         * Both overloads add to the set rather than replace it, so earlier choices are kept.
         */
        public void setSelectedSet(List<GalleryModel> list) {
            checkList.addAll(list);
        }

        public void setSelectedSet(Set<GalleryModel> set) {
            checkList.addAll(set);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        // Image-only cursor from GalleryLoader for loader id 0.
        return GalleryLoader.onlyShowImages(getContext());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // After an edit, a new adapter is built on the filtered cursor with id 0 and given the
        // selection saved before editing. It is then set on the pager, which starts at page 0, and
        // the first page is reported by hand.
        if (fromEdit) {
            mAdapter = new GalleryPreviewAdapter(GalleryLoader.filter(mAdapter.getCursor(), cursor, 0));
            mAdapter.setSelectedSet(tempSelectedSet);
            viewpager.setAdapter(mAdapter);
            mOnPageChangeListener.onPageSelected(0);
            fromEdit = false;
        } else {
            // On other loads, the launch id chooses the page. filter receives the old cursor, the
            // new one and currentId, and the filtered cursor's position less one becomes the page
            // shown; for example, a reported position of 4 opens page 3.
            long currentId = getIntent().getLongExtra(EXTRA_CURRENT_ID, 0);
            Cursor filterCursor = GalleryLoader.filter(mAdapter.getCursor(), cursor, currentId);
            int newPosition = filterCursor.getPosition() - 1;
            mAdapter.swapCursor(filterCursor);
            if (!selectionRestored) {
                mAdapter.setSelectedSet(getIntent().<GalleryModel>getParcelableArrayListExtra(EXTRA_SELECTED_LIST));
                selectionRestored = true;
            }
            viewpager.setCurrentItem(newPosition, false);
            // setCurrentItem(0) reports nothing when page 0 is already current, so the listener is
            // called by hand to fill the counter, checkbox and send button.
            if (newPosition == 0) {
                mOnPageChangeListener.onPageSelected(newPosition);
            }
        }
    }

    @Override
    public boolean hasActionbar() {
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Drops the cursor so getCount returns 0 and the pager empties.
        mAdapter.swapCursor(null);
    }

    private void showBar() {
        toolbar.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(toolbar, View.VISIBLE);
        toolbar.startAnimation(AnimationUtils.loadAnimation(getContext(), com.branoro.news.R.anim.slide_in_from_top));
        bottomBar.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(bottomBar, View.VISIBLE);
        bottomBar.startAnimation(AnimationUtils.loadAnimation(getContext(), com.branoro.news.R.anim.slide_in_from_bottom));
    }

    private void hideBar() {
        toolbar.startAnimation(AnimationUtils.loadAnimation(getContext(), com.branoro.news.R.anim.slide_out_top));
        toolbar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(toolbar, View.GONE);
        bottomBar.startAnimation(AnimationUtils.loadAnimation(getContext(), com.branoro.news.R.anim.slide_out_bottom));
        bottomBar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(bottomBar, View.GONE);
    }

    /**
     * The toolbar's visibility chooses the direction, and the bottom bar follows, so both bars are
     * shown or hidden together.
     */
    public void toggleBar() {
        if (toolbar.getVisibility() == View.VISIBLE) {
            hideBar();
        } else {
            showBar();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Full screen is restored on every result before anything else.
        initStatusBar();
        // Handles only a successful IMGEditActivity result whose saved file exists and is
        // non-empty. The edited path is written into editItem and a reload is requested with
        // fromEdit set. The activity then finishes with RESULT_OK.
        if (requestCode == IMGEditActivity.REQUEST_CODE_EDIT_IMAGE && resultCode == Activity.RESULT_OK) {
            String imge = data.getStringExtra("IMAGE_SAVE_PATH");
            File file = new File(imge);
            if (file.exists() && file.length() > 0) {
                editItem.path = file.getPath();
                fromEdit = true;
                getSupportLoaderManager().restartLoader(0, null, this);
                Intent intent = new Intent();
                List<String> list = new ArrayList<>();
                list.add(imge);
                // Here EXTRA_RESULT_SELECTION_PATH holds a single String, not the ArrayList that
                // send and back return, so a caller must check EXTRA_EIDT_SEND to know which type
                // to read.
                intent.putExtra(GalleryPreviewActivity.EXTRA_RESULT_SELECTION_PATH, imge);
                intent.putExtra(EXTRA_ORIGINAL, sourceCheck.isChecked());
                intent.putExtra(EXTRA_EIDT_SEND, true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
        // Every result, handled or not, is passed on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This and the lifecycle overrides below only add NBS trace and state-monitor calls around the
     * superclass behaviour.
     */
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
     * Throws any Throwable, checked or not, unwrapped; the cast to T is unchecked, so nothing is
     * tested at run time. The RuntimeException return type only lets callers write throw
     * rethrow$(...); the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static around-bodies call the superclass's onCreate on a given activity, which a
     * static method cannot do with super.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Same role for onDestroy, used by onDestroy_aroundBody2.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }

    public NBSTraceUnit _nbs_trace;
}
