/*
 * Runs a selection screen whose behavior comes from a SelectHandler chosen through ChooseEnv.
 * getExtras reads the mode flags and starting selection, and onCreateBody then builds the first
 * fragment and a horizontal strip of selected items. The fragments it hosts then call back through
 * the ChooseEnv methods. Each pick passes checkSelected, which applies the handler's veto, the
 * count limit, the own-user rule and locked original items, and then goes into SelectedAdapter,
 * whose change callbacks refresh the count text and the OK button. Single mode hands one item to
 * the handler at once, while multiple mode shows a bottom bar whose OK button hands over the whole
 * set.
 */
package com.drarezo.contacts.choose;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseActivity;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.contacts.adapter.SelectedAdapter;
import com.drarezo.contacts.choose.handler.SelectHandler;
import com.drarezo.contacts.choose.handler.SysShareHandler;
import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.mail.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.KeyboardUtils;
import com.drarezo.util.ResUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.UserAppAccess;
import com.branoro.connect.BuildConfig;
import com.branoro.model.ShareInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 选择人 入口
 */
@NBSInstrumented
public class ChooseActivity extends McBaseActivity implements ChooseEnv, UserAppAccess.Observer {
    /**
     * Intent extra keys written by IntentBuilder and read back by getExtras, minSelectedCount and
     * maxSelectedCount.
     */
    public static final String MESSAGES_EXTRA = "messages";
    public static final String QR_CODE_PATH_EXTRA = "qrCodePath";
    public static final String FILE_EXTRA = "file";
    public static final String IMAGE_FILE_EXTRA = "imageFile";
    public static final String SUPPORT_CUSTOM_TITLE_EXTRA = "supportCustomTitle";

    public static final String ACTION_TYPE_EXTRA = "actionType";
    public static final String CANCEL_ABLE_EXTRA = "cancelAble";
    public static final String CAN_CHOOSE_OWN_EXTRA = "canChooseOwn";
    public static final String IS_SINGLE_EXTRA = "isSingle";
    public static final String SHARE_EXTRA = "share";
    public static final String SELECTED_ITEMS_EXTRA = "selectedItems";
    public static final String FORCE_MULTI = "forceMulti";
    public static final String SID_EXTRA = "sid";
    public static final String V_CARD_STR_EXTRA = "vCardStr";
    public static final String MIN_SELECTED_COUNT_EXTRA = "mimSelectedCount";
    public static final String MAX_SELECTED_COUNT_EXTRA = "maxSelectedCount";

    /**
     * Rendered as selected/limit, so 3 selected with a limit of 50 shows "3/50".
     */
    private static final String MAX_SELECTED_COUNT_FORMAT = "%d/%d";
    /**
     * Static descriptor of onCreate, built once by initJoinPoints from the static initializer and
     * passed to Factory.makeJP on every onCreate.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(com.branoro.connect.R.id.selected_count)
    TextView selectedCount;
    @BindView(com.branoro.wrap.R.id.scale_button)
    FrameLayout scaleButton;
    @BindView(com.branoro.connect.R.id.selected_list)
    RecyclerView selectedList;
    @BindView(com.branoro.connect.R.id.multiple_bottom_bar)
    View multipleBottomBar;
    @BindView(com.branoro.connect.R.id.ok_btn)
    Button okBtn;
    @BindView(com.branoro.wrap.R.id.content_frame)
    View contentFrame;

    /**
     * Owns the live selection; getSelectedItemSet, totalCount and clearSelected all go through it.
     */
    SelectedAdapter selectedAdapter;
    /**
     * Tag shared by addFragment, which attaches it, and the back-stack listener, which looks the
     * visible fragment up by it.
     */
    private final String visibleTag = "visible_fragment";
    /**
     * Replaced by addFragment and re-read by tag on every back-stack change, so it tracks the
     * fragment in content_frame.
     */
    private McChooseFragment currentFragment;
    /**
     * Created lazily by getSelectHandler, first during getExtras; onCreateBody later reads the
     * field directly and relies on that order.
     */
    private SelectHandler selectHandler;
    /**
     * Defaults to true when extras exist, but keeps the field default false when the launch intent
     * carries no extras.
     */
    private boolean cancelAble;// 是否可以取消原有的选中项
    private boolean canChooseOwn;
    /**
     * Selection present at launch; when cancelAble is false, checkSelected refuses to toggle any
     * item in it.
     */
    private Set<SelectedItem> originalSelectedItemSet;
    private boolean isMultiple = false;
    private boolean disableMultiple = false;
    /**
     * True only while the back stack is empty, so the multi-select menu entry appears only on the
     * root fragment.
     */
    private boolean showMultiBtn;
    /**
     * Assigned only inside getActionType, so checkSelected and maxSelectedCount see 0 until that
     * method has run.
     */
    private int actionType;
    private boolean supportCustomTitle;

    public static IntentBuilder intent(Activity activity) {
        return new IntentBuilder(activity);
    }

    @Override
    public void setStatusBarColor(int statusColor) {
        StatusBarUtil.setColorForSwipeBack(this, statusColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The setup lives in onCreateBody; here it is wrapped with its join point in an
        // OnCreateClosure and given to UiHook's around advice, so the body runs only when that
        // advice invokes the closure.
        try {
        NBSTraceEngine.startTracing(this.getClass().getName());
    JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        UiHook.aspectOf().aroundJoinPageOpenPoint(new OnCreateClosure(new Object[]{this, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
        NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves unchanged through rethrow.
            throw rethrow(throwable);
        }
}

final void onCreateBody(ChooseActivity _this, Bundle savedInstanceState, JoinPoint joinPoint){
        super.onCreate(savedInstanceState);
        // Must run before the layout and title: it sets the mode flags and originalSelectedItemSet
        // and, through getSelectHandler, creates selectHandler.
        getExtras();
        setContentView(com.branoro.connect.R.layout.p_contacts_activity_choose);
        setToolbarTitle(getSelectHandler().title());
        // Binding has to follow setContentView so the annotated views exist.
        ButterKnife.bind(this);
        // Registers refreshAccess as a callback tied to this activity's lifecycle.
        UserAppAccess.addObserver(getLifecycle(), this);

        // Inside a pushed fragment the navigation button shows the back icon; at the root it shows
        // the close text and restores the handler's title.
        FragmentManager.OnBackStackChangedListener listener = () -> {
        KeyboardUtils.hideSoftInput(getActivity());
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
        showMultiBtn = false;
        getNavigationButton().setCompoundDrawablesWithIntrinsicBounds(
        getNavigationIconDrawable(), null, null, null);
        getNavigationButton().setText(null);

        } else {
        showMultiBtn = true;
        getNavigationButton().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        getNavigationButton().setText(com.branoro.connect.R.string.p_contacts_close_btn);
        setToolbarTitle(selectHandler.title());
        }
        // Re-runs onCreateOptionsMenu so the multi-select entry follows the new showMultiBtn.
        supportInvalidateOptionsMenu();
        // A fragment revealed by a pop may still be in single mode, so the current mode is pushed
        // into it.
        currentFragment = (McChooseFragment) getSupportFragmentManager().findFragmentByTag(visibleTag);
        if (currentFragment != null) {
        currentFragment.setMultiMode(isMultiple());
        }
        };
        getSupportFragmentManager().addOnBackStackChangedListener(listener);
        // Called once by hand so the root state is in place; on a fresh start no fragment has the
        // tag yet, so currentFragment stays null and the next addFragment adds no back-stack
        // entry.
        listener.onBackStackChanged();
        addFragment(selectHandler.getIndexFragment(getIntent().getExtras()));
        // The adapter starts from a copy of the handler-supplied original set, or otherwise from
        // the view model's selection.
        if (getSelectHandler().initSelectItemsFromExtra(getIntent().getExtras())) {
        selectedAdapter = new SelectedAdapter(this, new LinkedHashSet<>(originalSelectedItemSet));
        } else {
        selectedAdapter = new SelectedAdapter(this, getViewModel().getSelectedItems());
        }
        getViewModel().observe(this, selectedAdapter);
        selectedAdapter.showFileTransfer(supportFileTransfer());
        // Initial text uses the item count, e.g. 2 preselected items with a limit of 100 shows
        // "2/100".
        selectedCount.setText(String.format(Locale.getDefault(), MAX_SELECTED_COUNT_FORMAT,
        selectedAdapter.getItemCount(), maxSelectedCount()));
        // Every insert, remove or full change refreshes the count text and OK button through
        // updateBottomBar.
        selectedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
@Override
public void onChanged() {
        updateBottomBar();
        }

@Override
public void onItemRangeInserted(int positionStart, int itemCount) {
        // Scrolls the strip toward its last position after an insert.
        selectedList.smoothScrollToPosition(selectedAdapter.getItemCount());
        onChanged();
        }

@Override
public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
        }
        });
        // Horizontal, reversed and stacked from the end, so items fill in from the end side of the
        // strip.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        selectedList.setLayoutManager(layoutManager);
        selectedList.setAdapter(selectedAdapter);
        selectedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
@Override
public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Glide loads pause while a fling settles and resume in any other scroll state.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
        Glide.with(recyclerView.getContext()).pauseRequests();
        } else {
        Glide.with(recyclerView.getContext()).resumeRequests();
        }
        }

@Override
public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        }
        });
        scaleButton.setOnClickListener(v -> {
        VdsAgent.lambdaOnClick(v);
        showSelected();
        });
        okBtn.setOnClickListener(v -> {
        VdsAgent.lambdaOnClick(v);
        // Multiple mode ends here: the handler receives the launch extras and builds the result
        // from the selection.
        selectHandler.handleResult(getIntent().getExtras());
        });
        // With FORCE_MULTI the bar is shown at once instead of waiting for the menu entry.
        if(isMultiple){
        showBottomBar();
        updateBottomBar();
        }
        }


    private void getExtras() {
        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // OR keeps a true value already set; FORCE_MULTI defaults to false.
            this.isMultiple = this.isMultiple|| extras.getBoolean(FORCE_MULTI);
            // IS_SINGLE blocks every later switch into multiple mode, both from forceMultiple and
            // from the menu entry.
            disableMultiple = extras.getBoolean(IS_SINGLE_EXTRA);
            cancelAble = extras.getBoolean(CANCEL_ABLE_EXTRA, true);
            canChooseOwn = extras.getBoolean(CAN_CHOOSE_OWN_EXTRA);

            if (!BuildConfig.F_SYS_SHARE) {
                // 未开启系统分享时，暂不支持外部分享的文件或文本
                if (extras.containsKey(Intent.EXTRA_STREAM) || extras.containsKey(Intent.EXTRA_TEXT)) {
                    ToastUtils.showShort(getContext(), "暂不支持外部分享到" + getString(com.drarezo.contacts.R.string.app_name));
                    finish();
                }
            }
            supportCustomTitle = extras.getBoolean(SUPPORT_CUSTOM_TITLE_EXTRA, true);
        }

        // In the else branch the original set is a copy, so later changes to the live selection do
        // not alter it.
        if (getSelectHandler().initSelectItemsFromExtra(extras)) {
            originalSelectedItemSet = getSelectHandler().getSelectedItems(extras);
        } else {
            originalSelectedItemSet = new LinkedHashSet<>(getViewModel().getSelectedItems());
        }
    }

    final void updateBottomBar() {
        // Uses totalCount, the adapter total computed per the handler's useSelectedSetCount flag;
        // e.g. 5 of 49 shows "5/49".
        selectedCount.setText(
                String.format(Locale.getDefault(), MAX_SELECTED_COUNT_FORMAT, totalCount(), maxSelectedCount())
        );
        okBtn.setEnabled(isEnableConfirm());
    }

    @Override
    public boolean supportFileTransfer() {
        return selectHandler.supportFileTransfer();
    }

    @Override
    public boolean isMultiple() {
        return isMultiple;
    }

    @Override
    public void forceMultiple() {
        // Ignored when IS_SINGLE was set at launch.
        if (!disableMultiple) {
            startMultipleSelect();
        }
    }

    @Override
    public void addSelected(SelectedItem selectedItem) {
        // The interface default runs first, then the adapter; the adapter's insert callback
        // refreshes the bar.
        ChooseEnv.super.addSelected(selectedItem);
        selectedAdapter.addSelectedItem(selectedItem);
    }

    @Override
    public void removeSelected(SelectedItem selectedItem) {
        ChooseEnv.super.removeSelected(selectedItem);
        selectedAdapter.removeSelectedItem(selectedItem);
        // Refreshes the bar directly as well as through the adapter's remove callback.
        updateBottomBar();
    }

    /**
     * 加载Fragment
     */
    @Override
    public void addFragment(McChooseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // New fragments slide in from the right; popping reverses the motion.
        transaction.setCustomAnimations(com.drarezo.contacts.R.anim.slide_in_right,
                com.drarezo.contacts.R.anim.slide_out_left, com.drarezo.contacts.R.anim.slide_in_left,
                com.drarezo.contacts.R.anim.slide_out_right);
        // The replace result is passed through a click-tracking hook; the tag lets the back-stack
        // listener find this fragment.
        VdsAgent.onFragmentTransactionReplace(transaction, com.branoro.wrap.R.id.content_frame, fragment, visibleTag,
        transaction.replace(com.branoro.wrap.R.id.content_frame, fragment, visibleTag));
        // The first fragment stays the root with no back-stack entry; each later one is pushed so
        // it can be popped.
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(false);
            transaction.addToBackStack(null);
        }
        transaction.commit();
        // Set immediately even though commit runs later, so calls right after addFragment already
        // reach the new fragment.
        currentFragment = fragment;
        currentFragment.setUserVisibleHint(true);
    }

    @Override
    public Set<SelectedItem> getSelectedItemSet() {
        return selectedAdapter.getSelectedItemSet();
    }

    @Override
    public boolean checkSelected(SelectedItem selectedItem) {
        // The handler's veto is checked before any count or ownership rule.
        if (!(selectHandler.checkSelect(selectedItem))) {
            return false;
        }

        // An item already selected always passes the limit check, so it can still be deselected
        // when the limit is full.
        boolean selected = getSelectedItemSet().contains(selectedItem);

        boolean canSelect = true;

        // When actionType is 4 and the item is a DeptSelectedItem, its whole count is added: total
        // 40 plus count 10 against a limit of 49 gives 50 > 49, so it is refused.
        if (actionType == 4 && selectedItem instanceof DeptSelectedItem) {
            canSelect = selected || (selectedAdapter.getSelectedItemTotalCount(selectHandler.useSelectedSetCount()) + selectedItem.count()) <= maxSelectedCount();
        } else {
            // Otherwise the set size must stay under the limit: 49 items with a limit of 49 blocks
            // a 50th.
            canSelect = selected || getSelectedItemSet().size() < maxSelectedCount();
        }

        if (!canSelect) {
            showTips(3, getString(com.branoro.connect.R.string.p_contacts_cannot_select_limit_tip_format, maxSelectedCount()));
            return false;
        }

        // A new UserSelectedItem whose uniqueKey matches MucSdk.uid() or MucSdk.empId() is refused
        // unless canChooseOwn is set.
        if (selected || !(selectedItem instanceof UserSelectedItem) || canChooseOwn || !(TextUtils.equals(selectedItem.uniqueKey(), MucSdk.uid()) || TextUtils.equals(selectedItem.uniqueKey(), MucSdk.empId()))) {
            // With no original set, or cancelAble true, every item passes; otherwise items from
            // the original set are locked.
            return originalSelectedItemSet == null || originalSelectedItemSet.isEmpty() || cancelAble || !originalSelectedItemSet.contains(selectedItem);
        }
        return false;
    }

    @Override
    public void setResult(SelectedItem selectedItem) {
        // A SysShareHandler gets the whole Intent, while every other handler gets only its extras.
        if (selectHandler instanceof SysShareHandler) {
            ((SysShareHandler) selectHandler).handleSingleSelect(selectedItem, getIntent());
        } else {
            selectHandler.handleSingleSelect(selectedItem, getIntent().getExtras());
        }

    }

    @Override
    public void setResultForMulti() {
        selectHandler.handleResult(getIntent().getExtras());
    }

    @Nullable
    @Override
    public Set<SelectedItem> getOriginalSelectedItemSet() {
        // May be null if the handler returned null from getSelectedItems.
        return originalSelectedItemSet;
    }

    @Override
    public boolean canRemoveOrigin() {
        return cancelAble;
    }

    @Override
    public void notifyItemChange(SelectedItem selectedItem) {
        if (currentFragment != null) {
            currentFragment.notifyItemChange(selectedItem);
        }
    }

    @Override
    public void showSelected() {
        SelectedBottomDialogFragment.newInstance(this).show(getSupportFragmentManager());
    }

    @Override
    public void clearSelected() {
        selectedAdapter.clear();
        if (currentFragment != null) {
            currentFragment.notifyDataSetChanged();
        }
        updateBottomBar();
    }

    @Override
    public int getActionType() {
        // Caches the interface value in actionType, which checkSelected and maxSelectedCount read
        // without calling this method.
        actionType = ChooseEnv.super.getActionType();
        return actionType;
    }

    @Override
    public boolean supportCustomTitle() {
        return supportCustomTitle;
    }

    @Override
    public boolean onlySelectUser() {
        return selectHandler.onlySelectUser();
    }

    @Override
    public boolean canChooseOwn() {
        return canChooseOwn;
    }

    @Override
    public int minSelectedCount() {
        // Defaults to 1 when the extra is absent.
        return getIntent().getIntExtra(MIN_SELECTED_COUNT_EXTRA, 1);
    }

    @Override
    public int maxSelectedCount() {
        // Takes the extra when present, else UserAppAccess.getGroupLimit(); when actionType is 4,
        // one is subtracted, so a limit of 500 becomes 499.
        int max = getIntent().hasExtra(MAX_SELECTED_COUNT_EXTRA) ?
                getIntent().getIntExtra(MAX_SELECTED_COUNT_EXTRA, UserAppAccess.getGroupLimit()) :
                UserAppAccess.getGroupLimit();
        if (actionType == 4) {
            max = max - 1;
        }
        return max;
    }

    @Override
    public int totalCount() {
        // Returns 0 before onCreateBody has created the adapter.
        return selectedAdapter == null ? 0 : selectedAdapter.getSelectedItemTotalCount(selectHandler.useSelectedSetCount());
    }

    @Override
    @NonNull
    public SelectHandler getSelectHandler() {
        // Lazy, so the handler exists on first use, which getExtras triggers.
        if (selectHandler == null) {
            selectHandler = ChooseEnv.super.getSelectHandler();
        }
        return selectHandler;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        // Posted so the styling runs after the toolbar has built its menu views; the view is null
        // whenever the entry is not shown.
        getToolbar().post(() -> {
            TextView textView = getToolbar().findViewById(com.branoro.connect.R.id.action_multiple_select);
            if (textView != null) {
                textView.setTextColor(ResUtils.getAttrColor(getActivity(), com.drarezo.contacts.R.attr.colorPrimary));
                textView.setTypeface(Typeface.DEFAULT);
            }
        });
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The entry appears only at the root, when single mode is allowed and multiple mode is not
        // yet on; otherwise the menu is emptied.
        if (showMultiBtn && !disableMultiple && !isMultiple) {
            getMenuInflater().inflate(com.branoro.connect.R.menu.p_contacts_menu_multiple_select, menu);
        } else {
            menu.clear();
        }
        return true;
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The tracking enter and exit calls are paired on both return paths.
        VdsAgent.onOptionsItemSelected(this, item);
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Handle item selection
        if (item.getItemId() == com.branoro.connect.R.id.action_multiple_select) {
            startMultipleSelect();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    private void startMultipleSelect() {
        // Needs a non-null currentFragment; the menu refresh removes the entry because isMultiple
        // is now true.
        isMultiple = true;
        supportInvalidateOptionsMenu();
        currentFragment.setMultiMode(true);
        showBottomBar();
    }

    private void showBottomBar() {
        multipleBottomBar.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(multipleBottomBar, View.VISIBLE);

        // The bar slides up from one bar height below and fades in, both over 300 ms together.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(multipleBottomBar, "translationY", getResources().getDimension(com.branoro.connect.R.dimen.p_contacts_multiple_bottom_bar_height), 0.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(multipleBottomBar, "alpha", 0.0f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.play(animator1).with(animator2);
        set.start();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled; other codes just reach the superclass.
        if (requestCode == 1) {
            ArrayList<SelectedItem> selectedItems = new ArrayList<>();
            if (data != null && data.hasExtra(SELECTED_ITEMS_EXTRA)) {
                ArrayList serializableItems = (ArrayList) data.getSerializableExtra(SELECTED_ITEMS_EXTRA);
                // Only SelectedItem entries are kept, and an empty list leaves the current
                // selection untouched.
                if (serializableItems != null && serializableItems.size() > 0) {
                    for (Object selectedItem : serializableItems) {
                        if (selectedItem instanceof SelectedItem) {
                            selectedItems.add((SelectedItem) selectedItem);
                        }
                    }
                    selectedAdapter.replaceAll(selectedItems);
                }
            } else {
                // With no selected-items extra, the view model is told to refresh instead.
                getViewModel().notifyDataSetChanged();
            }
            if (currentFragment != null) {
                currentFragment.notifyDataSetChanged();
            }

            // On RESULT_OK with items, multiple mode confirms through the OK button and single
            // mode hands over the first item.
            if (resultCode == RESULT_OK && selectedItems.size() > 0) {
                if (isMultiple()) {
                    okBtn.performClick();
                } else {
                    setResult(selectedItems.get(0));
                }
            }
        }
    }

    @Override
    public void refreshAccess() {
        // Callback from UserAppAccess; re-renders the count text so the current maxSelectedCount()
        // shows.
        selectedCount.setText(String.format(Locale.getDefault(), MAX_SELECTED_COUNT_FORMAT, selectedAdapter.getItemCount(),
                maxSelectedCount()));
    }

    @Override
    public BaseActivity context() {
        return this;
    }

    /**
     * Collects launch extras into one Intent aimed at ChooseActivity; start() launches it from the
     * given context.
     */
    public static class IntentBuilder {

        private Context context;
        private Intent intent;

        public IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, ChooseActivity.class);
        }

        public IntentBuilder selectedItems(ArrayList<SelectedItem> selectedItems) {
            intent.putExtra(SELECTED_ITEMS_EXTRA, selectedItems);
            return this;
        }

        public IntentBuilder forceMulti(boolean forceMulti) {
            intent.putExtra(FORCE_MULTI, forceMulti);
            return this;
        }

        public IntentBuilder isSingle(boolean isSingle) {
            intent.putExtra(IS_SINGLE_EXTRA, isSingle);
            return this;
        }

        public IntentBuilder share(ShareInfo shareInfo) {
            intent.putExtra(SHARE_EXTRA, shareInfo);
            return this;
        }

        public IntentBuilder actionType(int actionType) {
            intent.putExtra(ACTION_TYPE_EXTRA, actionType);
            return this;
        }

        public IntentBuilder cancelAble(boolean cancelAble) {
            intent.putExtra(CANCEL_ABLE_EXTRA, cancelAble);
            return this;
        }

        /**
         * Writes the same key as qrCodePath, so whichever is called last wins.
         */
        public IntentBuilder cancelAbleqrCodePath(String path) {
            intent.putExtra(QR_CODE_PATH_EXTRA, path);
            return this;
        }

        public IntentBuilder vCardStr(String vCardStr) {
            intent.putExtra(V_CARD_STR_EXTRA, vCardStr);
            return this;
        }

        public IntentBuilder supportCustomerTitle(boolean supportCustomerTitle) {
            intent.putExtra(SUPPORT_CUSTOM_TITLE_EXTRA, supportCustomerTitle);
            return this;
        }

        public IntentBuilder canChooseOwn(boolean canChooseOwn) {
            intent.putExtra(CAN_CHOOSE_OWN_EXTRA, canChooseOwn);
            return this;
        }

        public IntentBuilder messages(Collection<IMMessage> messages) {
            // The cast throws ClassCastException when the collection is not Serializable.
            intent.putExtra(MESSAGES_EXTRA, (Serializable) messages);
            return this;
        }

        public IntentBuilder flags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public IntentBuilder qrCodePath(String qrCodePath) {
            intent.putExtra(QR_CODE_PATH_EXTRA, qrCodePath);
            return this;
        }

        public IntentBuilder file(String file) {
            intent.putExtra(FILE_EXTRA, file);
            return this;
        }

        public IntentBuilder imageFile(String imageFile) {
            intent.putExtra(IMAGE_FILE_EXTRA, imageFile);
            return this;
        }

        public IntentBuilder sid(String sid) {
            intent.putExtra(SID_EXTRA, sid);
            return this;
        }

        public IntentBuilder minSelectedCount(int num) {
            intent.putExtra(MIN_SELECTED_COUNT_EXTRA, num);
            return this;
        }

        public IntentBuilder maxSelectedCount(int num) {
            intent.putExtra(MAX_SELECTED_COUNT_EXTRA, num);
            return this;
        }

        /**
         * Returns the builder's own Intent, so later builder calls still change it.
         */
        public Intent get() {
            return intent;
        }

        public void start() {
            context.startActivity(intent);

        }
    }

    @Override
    public int getToolbarId() {
        return com.branoro.wrap.R.id.toolbar;
    }

@Override
public boolean onKeyDown(int keyCode, KeyEvent event){
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
        }

@Override
protected void onRestart(){
        // Each lifecycle override brackets the superclass call with tracing begin and end calls.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
        }

@Override
protected void onResume(){
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
        }

@Override
protected void onStart(){
        //for monitoring app life and state switch.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
        }

@Override
protected void onStop(){
        //for monitoring app life and state switch.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        private static void initJoinPoints() {
            Factory factory;
            // Builds the static onCreate descriptor that onCreate passes to Factory.makeJP.
            onCreateJoinPoint= (factory = new Factory("ChooseActivity.java",ChooseActivity.class)).makeSJP("method-execution",factory.makeMethodSig("4","onCreate","com.drarezo.contacts.choose.ChooseActivity","android.os.Bundle","savedInstanceState","","void"),127);
        }
        public NBSTraceUnit _nbs_trace;
          static {

        // Runs at class load, so the descriptor exists before any onCreate.
        initJoinPoints();
        }
        }
