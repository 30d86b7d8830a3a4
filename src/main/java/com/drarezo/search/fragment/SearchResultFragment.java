/*
 * Shows paged search results for the host's current keyword in a RecyclerView whose adapter joins
 * a loading header, the subclass's result adapter and a loading footer. Subclasses supply the
 * result adapter, the search Observable and the observer that consumes it. getFilterObservable
 * decides whether a new search is due, clears the old results and records limit and offset.
 * Scrolling to the last item then calls loadMore for the following page. The host activity must
 * implement SearchEnv, which supplies the keyword and switches tabs, and a second, lazily made
 * adapter mirrors the first few results.
 */
package com.drarezo.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.search.SearchEnv;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.util.NetworkUtils;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.adapter.MergeAdapter;
import com.branoro.adapter.FooterAdapter;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.connect.R;
import com.branoro.fragment.McLazyFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public abstract class SearchResultFragment<T> extends McLazyFragment {
    /**
     * Assigned in onAttach and null before it, so env() and the keyword checks that call it depend
     * on the fragment being attached.
     */
    private SearchEnv env;
    @BindView(R.id.result_list)
    protected RecyclerView resultList;
    protected View                      contentView;
    protected McEmptyLayout             emptyLayout;
    protected HeaderAdapter.HeaderViewAdapter headerViewAdapter;
    protected FooterAdapter.FooterViewAdapter footerViewAdapter;

    /**
     * Handed to createAdapter, so the result adapter and the converge preview read this same list.
     */
    protected List<T>         data   = new ArrayList<>();
    protected BaseSearchAdapter<T>       mAdapter;
    /**
     * Created only on request through getConvergeAdapter; until then the data observer skips the
     * preview update.
     */
    private   BaseSearchAdapter<T>       convergeAdapter;
    /**
     * The running search or page request; it is disposed before a replacement is made in loadMore,
     * and conditionally in getSearchJob.
     */
    protected McObserver<List<T>> searchJob;
    /**
     * Page size and start of the last accepted search, kept so that a retry from the empty layout
     * and loadMore reuse them.
     */
    protected long          mLimit;
    protected long          mOffset;
    /**
     * Starts true, so scrolling never pages until a subclass calls setNoMoreData(false).
     */
    private   boolean       noMoreData = true;


    protected SearchEnv env() {
        return env;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host fails fast here rather than with a null env later.
        if (context instanceof SearchEnv) env = ((SearchEnv) context);
        else throw new IllegalArgumentException("Must implements SearchEnv");
    }

    @Override
    public void fetchData() {
        //INFO do nothing here
    }

    @Nullable
    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and bound once, so when the view is created again the same
        // view and bindings are reused.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.p_search_fragment_result, container, false);
            ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    //INFO position用于标记该item所在的Tab联合搜索时，可跳到child tab

    @Override
    public void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.doOnViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SearchResultFragment.this.getContext());
        mAdapter = createAdapter(data);
        // Any change to the main adapter, whatever its kind, goes through onChanged so the
        // converge preview stays in step.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Copies at most the first four items: with 10 results the preview gets items 0 to
                // 3, with 2 results it gets both.
                if (convergeAdapter != null)
                    convergeAdapter.replaceData(data.subList(0, Math.min(4, data.size())));
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        });
        // Header and footer use the same loading row and start hidden; the header marks a fresh
        // search and the footer marks a page load.
        headerViewAdapter = new HeaderAdapter.HeaderViewAdapter(R.layout.p_search_recycler_item_loading);//创建HeaderViewAdapter
        footerViewAdapter = new FooterAdapter.FooterViewAdapter(R.layout.p_search_recycler_item_loading);
        headerViewAdapter.setVisible(false);
        footerViewAdapter.setVisible(false);
        // The order sets the display order: header above the results, footer below them.
        resultList.setAdapter(new MergeAdapter(headerViewAdapter, mAdapter, footerViewAdapter));
        resultList.setLayoutManager(layoutManager);
        resultList.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging only starts when the subclass has cleared noMoreData, and the footer is
                // shown before the request starts.
                if (!noMoreData) {
                    if (footerViewAdapter != null) footerViewAdapter.setVisible(true);
                    SearchResultFragment.this.loadMore();
                }
            }
        });

        // Bound to the merged adapter, so the empty layout reacts to the combined count, header
        // and footer included.
        emptyLayout = McEmptyLayout
                .bindTarget(resultList)
                .bindAdapter(resultList.getAdapter());
        emptyLayout .setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Retries with the last limit and offset, forcing the search even when the keyword has
            // not changed.
            SearchResultFragment.this.search(mLimit, mOffset, true);
        });
        emptyLayout.setButtonText(R.string.p_search_click_to_refresh);
        emptyLayout.setOnShowListener((layout, state) -> {
            // When offline, shows the network error text with the refresh button so the user can
            // retry; otherwise shows the no-result look without a button.
            if (!NetworkUtils.isConnected(getContext())) {
                layout.setStateAppearance(2, getString(R.string.p_search_network_error_tip));
                layout.showButton(true);
                return;
            }

            layout.setStateAppearance(3, R.string.p_search_no_result_tip, R.drawable.mc_ic_empty_layout_no_result);
            layout.showButton(false);
        });
    }

    protected void showEmptyView(boolean b) {
        //INFO 子类重写
    }

    public BaseSearchAdapter<T> getConvergeAdapter() {
        if(convergeAdapter==null) convergeAdapter=createAdapter(null);
        return convergeAdapter;
    }

    protected abstract BaseSearchAdapter<T> createAdapter(List<T> data);

    /**
     * Emits one item only when a search is due: canForceSearch is set, or the host's keyword
     * differs from the one the adapter last searched. The loading header is shown or hidden to
     * match that decision, and a passing item clears the old results, stores the new keyword in
     * both adapters and records limit and offset.
     */
    protected Observable<Boolean> getFilterObservable(long limit, long offset, boolean canForceSearch) {
        boolean v = env() != null && mAdapter != null;
        return Observable.just(v)
                         .observeOn(AndroidSchedulers.mainThread())
                         .filter(b -> {
                             // For example, host keyword "tea", adapter keyword "tea" and no
                             // forcing gives false: the header is hidden and the chain ends empty.
                             boolean preVisible = canForceSearch || (mAdapter != null && !TextUtils.equals(env().getKeyword(), mAdapter.getKeyword()));
                             //INFO 显示页头
                             showListLoading(preVisible);
                             return preVisible;
                         })
                         .doOnNext(b -> {
                             if (mAdapter != null) {
                                 mAdapter.clear();
                                 mAdapter.setKeyword(env().getKeyword());
                             }
                             if (convergeAdapter != null) {
                                 convergeAdapter.setKeyword(env().getKeyword());
                             }
                             this.mLimit = limit;
                             this.mOffset = offset;
                         });
    }

    /**
     * The filter runs on the main thread, the subclass's search on the io scheduler, and results
     * come back on the main thread; when the filter drops the item, no search runs at all.
     */
    public Observable<List<T>> getFilterSearchObservable(long limit, long offset, boolean canForceSearch) {
        return getFilterObservable(limit, offset, canForceSearch)
                .observeOn(Schedulers.io())
                .concatMap(aBoolean -> getSearchObservable(limit, offset))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests the page after the current one: with mLimit 20 and mOffset 0 it asks for offset 20,
     * and on success mOffset becomes 20, so the next call asks for 40. The footer is hidden in
     * onFinal, on success or on failure.
     */
    protected void loadMore() {
        if (searchJob != null)
            searchJob.dispose();
        searchJob = new McObserver<List<T>>(getContext()) {
            @Override
            public void onSuccess(List<T> tas) throws Exception {
                // Only a loaded page moves the offset on, so a page that failed is asked for again.
                SearchResultFragment.this.mOffset += SearchResultFragment.this.mLimit;
            }

            @Override
            public void onFailed(Throwable e) {
                MLog.e(e);
            }

            @Override
            public void report(Context context, Throwable e) {
            }

            @Override
            public void onFinal() {
                SearchResultFragment.this.hideLoadMore();
            }
        };
        // bindToLifecycle ties the request to the fragment's lifecycle.
        getSearchObservable(mLimit, mOffset + mLimit)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchJob);
    }

    protected void showListLoading(boolean visible) {
        if (headerViewAdapter != null) headerViewAdapter.setVisible(visible);
    }

    protected void hideListLoading() {
        if (headerViewAdapter != null) headerViewAdapter.setVisible(false);
    }

    protected void hideLoadMore() {
        if (footerViewAdapter != null) footerViewAdapter.setVisible(false);
    }

    /**
     * Stores the value as given: true stops scroll-triggered paging and false allows it.
     */
    protected void setNoMoreData(boolean moreData) {
        noMoreData = moreData;
    }

    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public abstract void search(long limit, long offset, boolean search);

    public abstract Observable<List<T>> getSearchObservable(long limit, long offset);

    public abstract McObserver<List<T>> createSearchJob();

    /**
     * The old job is disposed when immediate is set or the keyword changed; otherwise it is not
     * disposed here, though the field still moves to the new job from createSearchJob.
     */
    public McObserver<List<T>> getSearchJob(boolean immediate) {
        if (searchJob != null && (immediate || mAdapter != null && !TextUtils.equals(env().getKeyword(), mAdapter.getKeyword()))) {
            searchJob.dispose();
        }
        searchJob = createSearchJob();
        return searchJob;
    }

    /**
     * Also turns paging off until the subclass enables it again.
     */
    public void clearData() {
        noMoreData = true;
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    /**
     * Calls onLoadMore once each time the last item becomes completely visible with an item count
     * it has not fired for before.
     */
    public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {
        private LinearLayoutManager layoutManager;
        private int lastPosition;
        private int itemCount;
        private int lastItemCount;

        public abstract void onLoadMore();

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                itemCount = layoutManager.getItemCount();
                lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // With 22 items and item 21 fully visible it fires and remembers 22, so staying at
                // the bottom does not fire again until the count changes.
                if (lastItemCount != itemCount && lastPosition == itemCount - 1) {
                    lastItemCount = itemCount;
                    onLoadMore();
                }
            } else {
                // Other layout managers only get this log line, and paging never fires.
                MLog.e("OnLoadMoreListener", "The OnLoadMoreListener only support LinearLayoutManager");
            }
        }
    }

    /**
     * Notifies the merged adapter, so resultList must already be bound by createView.
     */
    public void notifyDataSetChange() {
        resultList.getAdapter().notifyDataSetChanged();
    }
}
