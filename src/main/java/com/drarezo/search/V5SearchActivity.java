/*
 * Runs a tabbed search screen whose tabs come from a menu resource chosen by intent extras, and
 * which can optionally act as a single- or multi-item picker. While the box is empty it shows
 * search-history chips; once text is typed it shows the result pager. The search action, a
 * history-chip tap or a tab switch asks the selected SearchResultFragment for the first page.
 * History is kept newest first, capped, and stored as JSON in the current user's preferences. In
 * selection mode, SelectedAdapter owns the chosen items, and each change refreshes the bottom bar
 * and the result fragments; the pick is returned through setResult before finish.
 */
package com.drarezo.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Group;
import android.support.design.widget.TabLayout;
import android.support.transition.TransitionManager;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.drarezo.base.BaseActivity;
import com.drarezo.contacts.adapter.SelectedAdapter;
import com.drarezo.contacts.choose.SelectedBottomDialogFragment;
import com.drarezo.contacts.choose.handler.SelectHandler;
import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.search.adapter.TabPagerAdapter;
import com.drarezo.search.fragment.SearchResultFragment;
import com.drarezo.util.KeyboardUtils;
import com.drarezo.widget.McButton;
import com.drarezo.widget.McSearchView;
import com.branoro.ConnectApplication;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.PreferencesBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.connect.R;
import com.branoro.widget.guideview.GuideUiHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Supplies the SearchEnv methods (keyword, selection state, limits, tab switching); several
 * overrides run the interface default first through SearchEnv.super and then sync the adapter and
 * fragments.
 */
public class V5SearchActivity extends McBaseActivity implements SearchEnv {

    /**
     * Read only by createTabMenu, and only when MENU_EXTRA is absent; IntentBuilder.type is the
     * public way to set it.
     */
    private static final String TYPE_EXTRA = "type_extra";
    public static final String SELECT_EXTRA = "select";
    public static final String MULTI_SELECT_EXTRA = "isMulti";
    public static final String SELECT_ACTION_TYPE = "selectActionType";
    public static final String CAN_CHOOSE_OWN_EXTRA = "canChooseOwn";
    public static final String MIN_SELECTED_COUNT_EXTRA = "mimSelectedCount";
    public static final String MAX_SELECTED_COUNT_EXTRA = "maxSelectedCount";
    public static final String SELECTED_ITEMS_EXTRA = "selectedItems";
    public static final String FINAL_SELECTED_ITEMS_EXTRA = "finalSelectedItems";
    public static final String TAB_POSITION_EXTRA = "tabPosition";
    /**
     * Bit flags that callers may OR together; createTabMenu only knows single flags and two pairs,
     * so TYPE_ALL (0), TYPE_GROUP alone (0x04) and TYPE_CHAT_RECORD (0x08) all fall back to the
     * default tab menu.
     */
    public static final int TYPE_ALL = 0x00;
    public static final int TYPE_CONTACTS = 0x01;
    public static final int TYPE_DEPT = 0x02;
    public static final int TYPE_GROUP = 0x04;
    public static final int TYPE_CHAT_RECORD = 0x08;
    public static final int TYPE_APP = 0x10;
    public static final int TYPE_SUBSCRIPTION = 0x20;
    /**
     * Keeps the low eight bits before the switch, so 0x101 is read as 0x01 and selects the
     * contacts menu.
     */
    public static final int TYPE_MASK = 0xFF;

    /**
     * Every search call made here asks for this many rows starting at offset 0.
     */
    public static final int PAGE_SIZE = 15;
    /**
     * addHistory trims the list back to this many entries after each insert.
     */
    public static final int MAX_HISTORY_COUNT = 20;
    /**
     * Holds a menu resource id and takes precedence over TYPE_EXTRA when both are present.
     */
    private static final String MENU_EXTRA = "menu_extra";
    @BindView(R.id.search_view)
    McSearchView searchView;
    @BindView(com.saicmotor.imap.R.id.history_list)
    FlexboxLayout historyList;
    @BindView(R.id.history_group)
    Group historyGroup;
    @BindView(com.branoro.wrap.R.id.label)
    TextView label;
    @BindView(com.saicmotor.imap.R.id.history_layout)
    ConstraintLayout historyLayout;
    @BindView(com.saicmotor.imap.R.id.icon_description)
    TextView iconDescription;
    @BindView(com.branoro.wrap.R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(com.branoro.wrap.R.id.pager)
    ViewPager pager;
    @BindView(R.id.multiple_bottom_bar)
    View multipleBottomBar;
    @BindView(R.id.selected_list)
    RecyclerView selectedList;
    @BindView(R.id.selected_count)
    TextView selectedCount;
    @BindView(R.id.ok_btn)
    McButton okBtn;
    @BindView(com.branoro.wrap.R.id.scale_button)
    FrameLayout scaleButton;
    /**
     * Set in onCreate from the stored config flag; showGuideView does nothing while it is false.
     */
    private boolean showGuide = false;
    private SelectedAdapter mSelectedAdapter;
    /**
     * Newest query first; getSearchHistory may replace this instance with the deserialized list.
     */
    private List<String> mHistory = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    /**
     * Starting selection handed to SelectedAdapter; later reads of the selection go through the
     * adapter, not this field.
     */
    private Set<SelectedItem> originalSelectedItemSet;
    /**
     * Stays null outside selection mode, which makes canRemoveOrigin true; in selection mode
     * checkSelected refuses to toggle any item it holds.
     */
    private Set<SelectedItem> finalSelectedItemSet;
    /**
     * Filled lazily by getSelectHandler so the handler is built only once.
     */
    private SelectHandler mSelectHandler;

    /**
     * Launches with no extras: default tab menu and no selection mode.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, V5SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * 搜索群
     */
    public static void searchGroup(Context context) {
        // The menu extra overrides any type, so only the group tab menu is inflated.
        Intent intent = new Intent(context, V5SearchActivity.class);
        intent.putExtra(MENU_EXTRA, R.menu.p_search_menu_group);
        context.startActivity(intent);
    }

    /**
     * 搜索远程群
     */
    public static void searchRemoteGroup(Context context) {
        // Same as searchGroup but with the remote-group menu resource.
        Intent intent = new Intent(context, V5SearchActivity.class);
        intent.putExtra(MENU_EXTRA, R.menu.p_search_menu_remote_group);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_search_activity_index);
        // Must follow setContentView because the bindings look up views in that layout.
        ButterKnife.bind(this);
        // The guide shows only until the config flag is written, which showGuideView does on its
        // first run.
        showGuide = !ConfigBean.getInstance().getBoolean("show_first_search_guide");
        // Everything in this block needs the SELECT extra; without it mSelectedAdapter stays null,
        // and the methods that use it without a null check assume selection mode.
        if (selectable()) {
            mSelectHandler = getSelectHandler();
            multipleBottomBar.setVisibility(isMultiple() ? View.VISIBLE : View.GONE);
            // If the handler accepts the extras, the start set is rebuilt from
            // SELECTED_ITEMS_EXTRA, skipping entries that are not SelectedItem. LinkedHashSet
            // keeps intent order and drops equal duplicates. Otherwise the view model's set is
            // used as is.
            if (getSelectHandler().initSelectItemsFromExtra(getIntent().getExtras())) {
                originalSelectedItemSet = new LinkedHashSet<>();
                ArrayList<SelectedItem> items = (ArrayList<SelectedItem>) getIntent().getSerializableExtra(SELECTED_ITEMS_EXTRA);
                if (items != null && items.size() > 0) {
                    for (Object object : items) {
                        if (object instanceof SelectedItem) {
                            originalSelectedItemSet.add((SelectedItem) object);
                        }
                    }
                }

            } else {
                originalSelectedItemSet = getViewModel().getSelectedItems();
            }
            // Presence of the key is what counts: a null or empty list gives an empty set, and
            // only a missing key copies the view model's read-only items.
            if (getIntent().hasExtra(FINAL_SELECTED_ITEMS_EXTRA)) {
                finalSelectedItemSet = new LinkedHashSet<>();
                ArrayList<SelectedItem> items = (ArrayList<SelectedItem>) getIntent().getSerializableExtra(FINAL_SELECTED_ITEMS_EXTRA);
                if (items != null && items.size() > 0) {
                    for (Object object : items) {
                        if (object instanceof SelectedItem) {
                            finalSelectedItemSet.add((SelectedItem) object);
                        }
                    }
                }
            } else {
                finalSelectedItemSet = new LinkedHashSet(getViewModel().getReadOnlySelectedItems());
            }
            // The adapter works on this set, and getSelectedItemSet later returns the adapter's
            // set.
            mSelectedAdapter = new SelectedAdapter(this, originalSelectedItemSet);
            mSelectedAdapter.showFileTransfer(supportFileTransfer());
            selectedList.setAdapter(mSelectedAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            // Horizontal, reversed and stacked from the end, so the strip is laid out from its end
            // edge instead of its start.
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            layoutManager.setReverseLayout(true);
            layoutManager.setStackFromEnd(true);
            selectedList.setLayoutManager(layoutManager);
            selectedList.  addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Image loads pause only while a fling settles; idle and dragging states
                    // resume them.
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        Glide.with(recyclerView.getContext()).pauseRequests();
                    } else {
                        Glide.with(recyclerView.getContext()).resumeRequests();

                    }
                }
            });
            // Insertions, removals and full changes refresh the count and OK state; range changes
            // and moves do not reach updateBottomBar.
            mSelectedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    updateBottomBar();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onChanged();
                }
            });
            okBtn.setOnClickListener(v -> {
                Intent intent = new Intent();
                // The selection goes back only when the caller sent SELECTED_ITEMS_EXTRA;
                // otherwise RESULT_OK carries an empty intent.
                if (getIntent().hasExtra(SELECTED_ITEMS_EXTRA)) {

                    intent.putExtra(SELECTED_ITEMS_EXTRA, new ArrayList<>(getSelectedItemSet()));
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            });

            scaleButton.setOnClickListener(v -> showSelected());
            // Initial label uses the adapter row count, e.g. 2 rows with a limit of 50 shows
            // "2/50"; later updates use totalCount instead.
            selectedCount.setText(String.format(Locale.getDefault(), "%d/%d", mSelectedAdapter.getItemCount(), maxSelectedCount()));
        }
        searchView.setInputEnable(true);
        searchView.showCancelButton(true);
        searchView.setOnCancelListener(v -> onBackPressed());
        RxTextView.afterTextChangeEvents(searchView.getEditText())
                .subscribe(textViewAfterTextChangeEvent -> {
                    // Empty text shows history, clears every created fragment's results and makes
                    // the pager INVISIBLE, so it keeps its layout space; any text shows the pager
                    // again.
                    historyLayout.setVisibility(textViewAfterTextChangeEvent.view().length() == 0 ? View.VISIBLE : View.GONE);
                    if (textViewAfterTextChangeEvent.view().length() == 0) {
                        if (pagerAdapter != null) {
                            // The map is keyed by position, so get(i) looks up position i; pages
                            // not yet created return null and are skipped.
                            for (int i = 0; i < pagerAdapter.getFragmentArrayMap().size(); i++) {
                                SearchResultFragment fragment = pagerAdapter.getFragmentArrayMap().get(i);
                                if (fragment != null)
                                    fragment.clearData();
                            }
                        }
                        pager.setVisibility(View.INVISIBLE);
                    } else {
                        pager.setVisibility(View.VISIBLE);
                    }
                });

        searchView.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            // Only the search IME action with non-empty text is consumed: it saves history,
            // searches page one with the flag true and hides the keyboard. Other actions return
            // false for default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && v.getText().length() > 0) {
                addHistory();
                getSelectedFragment().search(PAGE_SIZE, 0, true);
                KeyboardUtils.hideSoftInput(v);
                return true;
            }
            return false;
        });
        Menu menu = createTabMenu();
        pagerAdapter = new TabPagerAdapter(getActivity(), menu);
        // The tab strip appears only when the menu has two or more items; up to three tabs use
        // fixed mode, and larger menus keep the layout's mode.
        tabLayout.setVisibility(menu.size() > 1 ? View.VISIBLE : View.GONE);
        pager.setAdapter(pagerAdapter);
        if (menu.size() <= 3)
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Keeping every page alive means getFragmentArrayMap covers all tabs when results are
        // cleared or selections are refreshed.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setupWithViewPager(pager);
        iconDescription.setOnClickListener(v -> clearHistory());
        // The start tab is set before the page listener is added, so opening on a given tab does
        // not start a search.
        pager.setCurrentItem(getIntent().getIntExtra(TAB_POSITION_EXTRA, 0));

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A tab switch re-runs the current text on the new tab with the flag false and
                // adds no history, unlike the IME search.
                if (searchView.getEditText().length() > 0)
                    getSelectedFragment().search(PAGE_SIZE, 0, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // History loads asynchronously and fills the chips when it arrives; the guide waits for
        // the next layout pass.
        getSearchHistory();
        showGuideView();
    }

    @Override
    public void setResultForMulti() {

        // Goes through the OK button so multi-select results follow one path; the listener exists
        // only in selection mode.
        okBtn.performClick();
    }

    private void showGuideView() {
        if (!showGuide) {
            return;
        }
        // The flag is written before the guide is shown, so it will not show again even if this
        // screen closes first.
        ConfigBean.getInstance().config("show_first_search_guide", true, true);
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first callback so the guide anchors to the
                // measured tab strip once; API 16 and up use the newer removal method, older
                // versions the deprecated one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                GuideUiHelper.showGuideView(tabLayout, R.layout.layout_search_guide, V5SearchActivity.this, 10, 0, 16, 4, null);
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere hides the soft keyboard before normal dispatch.
        KeyboardUtils.hideSoftInput(this);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // In multi-select mode, back returns RESULT_CANCELED but still includes the current
        // selection when the caller sent SELECTED_ITEMS_EXTRA; single-select mode sets no result
        // here.
        if (isMultiple()) {
            Intent intent = new Intent();
            if (getIntent().hasExtra(SELECTED_ITEMS_EXTRA)) {
                intent.putExtra(SELECTED_ITEMS_EXTRA, new ArrayList<>(getSelectedItemSet()));
            }
            setResult(Activity.RESULT_CANCELED, intent);

        }
        super.onBackPressed();
    }

    final void updateBottomBar() {
        // totalCount may weigh items (see the handler's count mode), so the label can differ from
        // the number of chips shown.
        selectedCount.setText(String.format(Locale.getDefault(), "%d/%d", totalCount(), maxSelectedCount()));
        okBtn.setEnabled(isEnableConfirm());
    }

    private void getSearchHistory() {
        // Storage is read only when the in-memory list is empty; a missing or empty stored string
        // leaves the list unchanged, and the UI refreshes either way.
        boolean flag = mHistory == null || mHistory.isEmpty();
        // The read and JSON parse run on the io scheduler, the UI refresh runs on the main thread,
        // and bindToLifecycle stops delivery once the activity's lifecycle ends.
        Observable.just(flag)
                .doOnNext(aBoolean -> {
                    if (aBoolean) {
                        String history = PreferencesBean.getInstance().getUserPreferences(ConnectApplication.getInstance().getLastUid()).getString("user_search_history", null);
                        if (TextUtils.isEmpty(history)) {
                            return;
                        }
                        mHistory = new Gson().fromJson(history, new TypeToken<List<String>>() {
                        }.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new McObserver<Boolean>(getContext()) {
                    @Override
                    public void onSuccess(Boolean aBoolean) throws Exception {
                        refreshHistoryUI();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    @Override
                    public void report(Context context, Throwable e) {
                    }
                });
    }

    private void refreshHistoryUI() {
        // Chips are filled first; the ConstraintSet then toggles the group's visibility and
        // animates it through the delayed transition.
        fillFlexLayout();
        ConstraintSet set = new ConstraintSet();
        set.clone(historyLayout);
        set.setVisibility(R.id.history_group, View.VISIBLE);
        // No history shows the empty label and hides the chip group; otherwise the history label
        // shows with the group visible.
        if (mHistory.isEmpty()) {
            label.setText(R.string.p_search_no_search_history);
            set.setVisibility(R.id.history_group, View.GONE);
        } else {
            label.setText(R.string.p_search_history);
            set.setVisibility(R.id.history_group, View.VISIBLE);
        }
        TransitionManager.beginDelayedTransition(historyLayout);
        set.applyTo(historyLayout);
    }

    final SearchResultFragment getSelectedFragment() {
        // Uses the tab strip's selected position, which follows the pager through
        // setupWithViewPager.
        return pagerAdapter.getItem(tabLayout.getSelectedTabPosition());
    }

    public void addHistory() {
        String key = searchView.getEditText().getText().toString();
        // Moves a repeated query to the front: with [a, b, c], searching "b" gives [b, a, c]. A
        // 21st entry pushes out index 20, the oldest.
        mHistory.remove(key);
        mHistory.add(0, key);
        if (mHistory.size() > MAX_HISTORY_COUNT)
            mHistory.remove(MAX_HISTORY_COUNT);
        // Saved as JSON under the last user id; apply writes asynchronously.
        PreferencesBean.getInstance().getUserPreferences(getAppContext().getLastUid()).edit().putString("user_search_history", new Gson().toJson(mHistory)).apply();
        refreshHistoryUI();
    }

    private void clearHistory() {
        mHistory.clear();
        refreshHistoryUI();
        // Stores an empty string, which getSearchHistory treats as no history.
        PreferencesBean.getInstance().getUserPreferences(getAppContext().getLastUid()).edit().putString("user_search_history", "").apply();
    }

    /**
     * Reuses chip views by index and creates styled TextViews only when there are fewer chips than
     * entries; only an empty list removes all chips.
     */
    private void fillFlexLayout() {
        if (mHistory != null && mHistory.size() > 0) {
            for (int i = 0; i < mHistory.size(); i++) {
                TextView text = (TextView) historyList.getChildAt(i);
                if (text == null) {
                    text = new TextView(new android.view.ContextThemeWrapper(getContext(), R.style.SearchChipStyle));
                    historyList.addView(text);
                }
                text.setText(mHistory.get(i));
                // A chip tap fills the box, puts the cursor at the end and searches page one with
                // the flag true, but does not reorder history.
                text.setOnClickListener(v -> {
                    CharSequence sequence = ((TextView) v).getText();
                    searchView.getEditText().setText(sequence);
                    searchView.getEditText().setSelection(sequence.length());
                    getSelectedFragment().search(PAGE_SIZE, 0, true);
                });
            }
        } else {
            historyList.removeAllViews();
        }
    }

    @Nullable
    @Override
    public String getKeyword() {
        // Returns the raw, untrimmed text of the search box.
        return searchView.getEditText().getText().toString();
    }

    @Override
    public ArrayMap<Integer, SearchResultFragment> getFragmentArrayMap() {
        return pagerAdapter.getFragmentArrayMap();
    }

    @Override
    public void setCurrentTab(int index) {
        pager.setCurrentItem(index);
    }

    @Override
    public boolean selectable() {
        // Defaults to false, so plain launches browse without selecting.
        return getIntent().getBooleanExtra(SELECT_EXTRA, false);
    }

    @Override
    public boolean isMultiple() {
        return getIntent().getBooleanExtra(MULTI_SELECT_EXTRA, false);
    }

    @Override
    public void addSelected(SelectedItem item) {
        // After the default runs, the adapter is updated (its observer refreshes the bottom bar),
        // then every live fragment redraws its selection marks.
        SearchEnv.super.addSelected(item);
        if (mSelectedAdapter != null)
            mSelectedAdapter.addSelectedItem(item);
        for (Map.Entry<Integer, SearchResultFragment> entry : getFragmentArrayMap().entrySet()) {
            entry.getValue().notifyDataSetChange();
        }
    }

    @Override
    public void removeSelected(SelectedItem item) {
        // Unlike addSelected, this also calls updateBottomBar directly after the adapter update.
        SearchEnv.super.removeSelected(item);
        if (mSelectedAdapter != null)
            mSelectedAdapter.removeSelectedItem(item);
        updateBottomBar();
        for (Map.Entry<Integer, SearchResultFragment> entry : getFragmentArrayMap().entrySet()) {
            entry.getValue().notifyDataSetChange();
        }
    }

    @Override
    public Set<SelectedItem> getSelectedItemSet() {

        // Reads the adapter, so it needs selection mode.
        return mSelectedAdapter.getSelectedItemSet();
    }

    @Nullable
    @Override
    public Set<SelectedItem> getOriginalSelectedItemSet() {
        // Returns the locked set built from FINAL_SELECTED_ITEMS_EXTRA or the view model, not the
        // start set.
        return finalSelectedItemSet;
    }

    @Override
    public boolean checkSelected(SelectedItem item) {
        // Limit check: a department already selected passes while the total stays within max; a
        // new one needs total plus item.count() within max, e.g. max 50, total 45, count 8 gives
        // 53 and is refused. Other items need fewer than max entries, so 49 passes and 50 fails.
        if (!(item instanceof DeptSelectedItem ? getSelectedItemSet().contains(item) ?
                mSelectedAdapter.getSelectedItemTotalCount(mSelectHandler.useSelectedSetCount()) <= maxSelectedCount() :
                (mSelectedAdapter.getSelectedItemTotalCount(mSelectHandler.useSelectedSetCount()) + item.count() <= maxSelectedCount())
                : getSelectedItemSet().size() < maxSelectedCount())) {
            showTips(3, getString(R.string.p_contacts_cannot_select_limit_tip_format, maxSelectedCount()));
            return false;
        } else if (!(!(item instanceof UserSelectedItem) ||
                canChooseOwn() ||
                (
                        !TextUtils.equals(item.uniqueKey(), MucSdk.uid()) &&
                                !TextUtils.equals(item.uniqueKey(), MucSdk.empId())
                )
        )) {
            showTips(3, getString(R.string.p_contacts_cannot_select_yourself_tip));
            return false;
        } else if (!canRemoveOrigin() && finalSelectedItemSet.contains(item)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean canRemoveOrigin() {
        // True only outside selection mode, where onCreate never assigns the locked set.
        return finalSelectedItemSet == null;
    }

    @Override
    public void showSelected() {
        // Opens the bottom-sheet list of the current selection, backed by this SearchEnv.
        SelectedBottomDialogFragment.newInstance(this).show(getSupportFragmentManager());
    }

    @Override
    public void clearSelected() {
        // Clears the adapter and redraws every fragment; the bottom bar updates only if the
        // adapter's clear fires the notifications the observer listens for.
        if (mSelectedAdapter != null)
            mSelectedAdapter.clear();
        for (Map.Entry<Integer, SearchResultFragment> entry : getFragmentArrayMap().entrySet()) {
            entry.getValue().notifyDataSetChange();
        }
    }

    @Override
    public boolean canChooseOwn() {
        return getIntent().getBooleanExtra(CAN_CHOOSE_OWN_EXTRA, false);
    }

    @Override
    public int minSelectedCount() {
        return getIntent().getIntExtra(MIN_SELECTED_COUNT_EXTRA, 0);
    }

    @Override
    public int maxSelectedCount() {
        // Without the extra, the limit falls back to UserAppAccess.getGroupLimit().
        return getIntent().getIntExtra(MAX_SELECTED_COUNT_EXTRA, UserAppAccess.getGroupLimit());
    }

    @Override
    public int totalCount() {
        // Zero outside selection mode; otherwise the handler's count mode decides whether items
        // are counted by entry or by their weight.
        return mSelectedAdapter == null ? 0 : mSelectedAdapter.getSelectedItemTotalCount(mSelectHandler.useSelectedSetCount());
    }


    @Override
    public boolean onlySelectUser() {

        // False when no handler has been created, such as outside selection mode.
        return mSelectHandler != null && mSelectHandler.onlySelectUser();
    }

    @Override
    public void notifyItemChange(SelectedItem item) {
        // Ignores the item and redraws only the current tab's fragment.
        getSelectedFragment().notifyDataSetChange();
    }

    @Override
    public void setResult(SelectedItem item) {
        // Single-select result: always sends a one-item list with RESULT_OK and closes, whatever
        // extras the caller sent.
        Intent intent = new Intent();
        ArrayList<SelectedItem> items = new ArrayList<>(1);
        items.add(item);
        intent.putExtra(SELECTED_ITEMS_EXTRA, items);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * MenuBuilder is a restricted support class, hence the lint suppression; the menu is inflated
     * standalone only to describe the tabs for TabPagerAdapter.
     */
    @SuppressLint("RestrictedApi")
    private Menu createTabMenu() {
        int id = R.menu.p_search_menu_tab;
        if (getIntent().hasExtra(MENU_EXTRA)) {
            id = getIntent().getIntExtra(MENU_EXTRA, R.menu.p_search_menu_tab);
        } else if (getIntent().hasExtra(TYPE_EXTRA)) {
            // If the extra is present but not an int, this gives -1, which masks to 0xFF, matches
            // no case and keeps the default menu.
            int type = getIntent().getIntExtra(TYPE_EXTRA, -1);
            switch (type & TYPE_MASK) {
                case TYPE_CONTACTS:
                    id = R.menu.p_search_menu_contacts;
                    break;
                case TYPE_DEPT:
                    id = R.menu.p_search_menu_dept;
                    break;
                case TYPE_CONTACTS | TYPE_DEPT:
                    id = R.menu.p_search_menu_contacts_and_dept;
                    break;
                case TYPE_CONTACTS | TYPE_GROUP:
                    id = R.menu.p_search_menu_contacts_and_group;
                    break;
                case TYPE_APP:
                    id = R.menu.p_search_menu_app;
                    break;
                case TYPE_SUBSCRIPTION:
                    id = R.menu.p_search_menu_suscriptions;
                    break;
            }
        }
        MenuBuilder builder = new MenuBuilder(this);
        getMenuInflater().inflate(id, builder);
        return builder;
    }

    @NonNull
    @Override
    public SelectHandler getSelectHandler() {
        // Builds the interface default on first use and caches it, so onCreate and later calls
        // share one handler.
        if (mSelectHandler == null)
            mSelectHandler = SearchEnv.super.getSelectHandler();
        return mSelectHandler;
    }

    @Override
    public int getActionType() {
        return getIntent().getIntExtra(SELECT_ACTION_TYPE, 0);
    }

    @Override
    public BaseActivity context() {
        return this;
    }

    @Override
    public boolean hasActionbar() {
        // No action bar, and swipe-back is turned off below.
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * Fluent builder that writes one extra per call onto a single Intent; get returns that same
     * instance, so later calls still change it.
     */
    public static class IntentBuilder {

        private Intent intent;
        private Context context;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, V5SearchActivity.class);
        }

        /**
         * Any call, even with null or an empty list, makes onCreate use these items as the locked
         * set instead of the view model's.
         */
        public IntentBuilder finalSelectedItems(ArrayList<SelectedItem> items) {
            intent.putExtra(FINAL_SELECTED_ITEMS_EXTRA, items);
            return this;
        }

        /**
         * Besides seeding the start selection, its presence makes OK and back return the
         * selection.
         */
        public IntentBuilder selectedItems(ArrayList<SelectedItem> items) {
            intent.putExtra(SELECTED_ITEMS_EXTRA, items);
            return this;
        }

        /**
         * Enables selection mode; multi-select also needs multiSelect(true).
         */
        public IntentBuilder toSelect() {
            intent.putExtra(SELECT_EXTRA, true);
            return this;
        }

        public IntentBuilder type(int type) {
            intent.putExtra(TYPE_EXTRA, type);
            return this;
        }

        public IntentBuilder canChooseOwn(boolean canChooseOwn) {
            intent.putExtra(CAN_CHOOSE_OWN_EXTRA, canChooseOwn);
            return this;
        }

        public IntentBuilder minSelectedCount(int minSelectedCount) {
            intent.putExtra(MIN_SELECTED_COUNT_EXTRA, minSelectedCount);
            return this;
        }

        public IntentBuilder maxSelectedCount(int maxSelectedCount) {
            intent.putExtra(MAX_SELECTED_COUNT_EXTRA, maxSelectedCount);
            return this;
        }

        public IntentBuilder selectActionType(int actionType) {
            intent.putExtra(SELECT_ACTION_TYPE, actionType);
            return this;
        }

        /**
         * Index of the tab to open on, counted in the inflated menu's item order.
         */
        public IntentBuilder tabPosition(int position) {
            intent.putExtra(TAB_POSITION_EXTRA, position);
            return this;
        }

        public IntentBuilder multiSelect(boolean isMulti) {
            intent.putExtra(MULTI_SELECT_EXTRA, isMulti);
            return this;
        }


        public Intent get() {
            return intent;
        }

        /**
         * Starts from the context passed in; a non-activity context may need a new-task flag added
         * through get first.
         */
        public void start() {
            context.startActivity(intent);
        }
    }


}
