/*
 * Searches service accounts by name, one page per request, and appends each page to the adapter.
 * search subscribes on the io scheduler. Each response is unwrapped to a list, and then, on the
 * main thread, the no-more flag, the adapter rows and the loading indicator are updated before the
 * job observer sees the list. The observer itself only logs failures and hides the loading
 * indicator in onFinal.
 */
package com.drarezo.search.fragment;

import android.content.Context;

import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.SubscriptionSearchAdapter;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.info.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Subscription (service) accounts whose name holds the keyword, asked of the service-account server page by page. */
public class SubscriptionResultFragment extends SearchResultFragment<ServiceInfo> {

    @Override
    protected BaseSearchAdapter<ServiceInfo> createAdapter(List<ServiceInfo> data) {
        SubscriptionSearchAdapter adapter = new SubscriptionSearchAdapter(data, env());
        adapter.setOnItemClickListener(new SubscriptionItemClickListener(this));
        return adapter;
    }

    @Override
    public Observable<List<ServiceInfo>> getSearchObservable(long limit, long offset) {
        // Converts offset and limit to a 1-based page number. Example: limit 20 and offset 40 give
        // page 3. A limit of 0 or less asks for page 1.
        int page = limit > 0 ? (int) (offset / limit) + 1 : 1;
        // A null payload or null list becomes an empty list, so the size check and addData below
        // always get a list.
        return ServiceBean.getInstance().getServiceForName(env().getKeyword(), page, (int) limit)
                .map(result -> result.getData() == null || result.getData().getList() == null
                        ? new ArrayList<ServiceInfo>() : result.getData().getList())
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> {
                    // A page shorter than mLimit marks the end. With mLimit 20 and 7 items
                    // returned, no more pages are requested.
                    setNoMoreData(list.size() < mLimit);
                    // addData appends, so each page is added after the earlier ones rather than
                    // replacing them.
                    mAdapter.addData(list);
                    hideListLoading();
                    return list;
                })
                .compose(bindToLifecycle());
    }

    @Override
    public void search(long limit, long offset, boolean force) {
        // The request starts on the io scheduler, and the observer from getSearchJob(force) gets
        // its callbacks on the main thread.
        getFilterSearchObservable(limit, offset, force)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSearchJob(force));
    }

    @Override
    public McObserver<List<ServiceInfo>> createSearchJob() {
        return new McObserver<List<ServiceInfo>>(getContext()) {
            @Override
            public void onSuccess(List<ServiceInfo> result) {
            }

            @Override
            public void onFailed(Throwable e) {
                MLog.e(e);
            }

            // report has an empty body, so the log call in onFailed is this observer's only error
            // handling.
            @Override
            public void report(Context context, Throwable e) {
            }

            @Override
            public void onFinal() {
                // The map step hides the loading indicator only when a page arrives; hiding it
                // here covers failures too.
                hideListLoading();
            }
        };
    }
}
