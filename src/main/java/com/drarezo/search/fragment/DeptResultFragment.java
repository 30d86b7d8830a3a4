/*
 * Searches departments by the environment's keyword and shows them page by page in a
 * DeptSearchAdapter whose clicks go to DeptItemClickListener. getSearchObservable asks
 * Organization.searchDept for a page, then on the main thread appends it to mAdapter, sets the
 * no-more-data flag and hides the list spinner. search subscribes that chain, through
 * getFilterSearchObservable, on the io scheduler with the job from getSearchJob.
 */
package com.drarezo.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.DeptSearchAdapter;
import com.branoro.core.impl.Organization;
import com.branoro.model.OrganizationDepart;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DeptResultFragment extends SearchResultFragment<OrganizationDepart> {

    @Override
    public void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.doOnViewCreated(view, savedInstanceState);
    }

    @Override
    protected BaseSearchAdapter<OrganizationDepart> createAdapter(List<OrganizationDepart> data) {
        DeptSearchAdapter adapter = new DeptSearchAdapter(data, env());
        adapter.setOnItemClickListener(new DeptItemClickListener(this));
        return adapter;
    }

    @Override
    public Observable<List<OrganizationDepart>> getSearchObservable(long limit, long offset) {
        return Organization.getInstance(getContext()).searchDept(env().getKeyword(), limit, offset)
                .observeOn(AndroidSchedulers.mainThread())
                .map(organizationDeparts -> {
                    // A page shorter than mLimit ends paging: with mLimit 20, 12 departments set
                    // no more data, 20 leave it open.
                    setNoMoreData(organizationDeparts.size() < mLimit);
                    mAdapter.addData(organizationDeparts);
                    hideListLoading();
                    return organizationDeparts;
                })
                .compose(bindToLifecycle());
    }

    @Override
    public void search(long limit, long offset, boolean append) {
        getFilterSearchObservable(limit,offset, append)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSearchJob(append));
    }


    @Override
    public McObserver<List<OrganizationDepart>> createSearchJob() {
        // A plain McObserver with an empty onSuccess, since the rows were already added in map;
        // report is overridden with an empty body, so onFailed's log is the only handling here.
        return new McObserver<List<OrganizationDepart>>(getContext()) {
            @Override
            public void onSuccess(List<OrganizationDepart> result) throws Exception {
            }

            @Override
            public void onFailed(Throwable e) {
                MLog.e(e);
            }

            @Override
            public void onFinal() {
                hideListLoading();
            }

            @Override
            public void report(Context context, Throwable e) {
            }
        };
    }
}
