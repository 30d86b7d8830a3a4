/*
 * Searches app modules by keyword for one search tab. search subscribes to the base class's
 * filtered search observable on an io thread, and the job it subscribes with only logs failures
 * and hides the loading state at the end. getSearchObservable queries one page of modules by
 * keyword, limit and offset, then on the main thread appends that page to the adapter and records
 * whether more pages remain.
 */
package com.drarezo.search.fragment;

import android.content.Context;

import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.search.adapter.AppSearchAdapter;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.model.ModuleInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AppResultFragment extends SearchResultFragment<ModuleInfo> {

    @Override
    protected BaseSearchAdapter<ModuleInfo> createAdapter(List<ModuleInfo> datas) {
        AppSearchAdapter appSearchAdapter = new AppSearchAdapter(datas, env());
        appSearchAdapter.setOnItemClickListener(new AppResultFragment$1(this));
        return appSearchAdapter;
    }

    @Override
    public Observable<List<ModuleInfo>> getSearchObservable(final long mLimit, final long mOffset) {
        // The module query runs inside fromCallable, so it runs on the subscribing thread, which
        // search sets to io.
        return Observable.fromCallable(() -> ModuleBean.getInstance(getContext()).queryModuleByKeyword(env().getKeyword(), mLimit, mOffset))
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> {
                    // A short page ends paging: with mLimit 20, a 12-item page sets no-more-data,
                    // while a full 20-item page does not. The comparison uses the mLimit field,
                    // not the parameter of the same name.
                    setNoMoreData(list.size() < AppResultFragment.this.mLimit);
                    // Pages are appended, so each page adds to the rows already shown.
                    mAdapter.addData(list);
                    hideListLoading();
                    return list;
                })
                .compose(bindToLifecycle());
    }

    @Override
    public void search(long mLimit, long mOffset, boolean mForce) {
        getFilterSearchObservable(mLimit, mOffset, mForce)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSearchJob(mForce));
    }

    @Override
    public McObserver<List<ModuleInfo>> createSearchJob() {
        return new McObserver<List<ModuleInfo>>(getContext()) {

            @Override
            public void report(Context context, Throwable error) {

            }

            @Override
            public void onSuccess(List<ModuleInfo> moduleInfos) throws Exception {

            }

            @Override
            public void onFailed(Throwable error) {
                MLog.d(error);
            }

            @Override
            public void onFinal() {
                // Hides loading after both success and failure; on success, the query's own map
                // has already hidden it.
                hideListLoading();
            }
        };
    }

}
