/*
 * Searches organization users by the environment's keyword and shows them page by page in a
 * ContactsSearchAdapter wired to ContactsItemClickListener. getSearchObservable is the shared
 * source: it asks Organization.searchUser for a page with position, phone, pinyin, mail, extras
 * and department fields, then on the main thread appends the page to mAdapter, sets the
 * no-more-data flag and hides the list spinner. search runs it through getFilterSearchObservable
 * with the job from getSearchJob, while loadMore subscribes its own observer, which moves mOffset
 * forward.
 */
package com.drarezo.search.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.log.MLog;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.ContactsSearchAdapter;
import com.branoro.core.impl.Organization;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.rest.result.OrgObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.List;

public class ContactsResultFragment extends SearchResultFragment<OrganizationUser> {

    @Override
    public void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.doOnViewCreated(view, savedInstanceState);
    }

    @Override
    protected BaseSearchAdapter<OrganizationUser> createAdapter(List<OrganizationUser> data) {
        ContactsSearchAdapter contactsSearchAdapter = new ContactsSearchAdapter(data, env());
        contactsSearchAdapter.setOnItemClickListener(new ContactsItemClickListener(this));
        return contactsSearchAdapter;
    }

    @Override
    public Observable<List<OrganizationUser>> getSearchObservable(long limit, long offset) {
        String uid = "";//SessionInfo中记录的最后一次登录用户的ID
        // If reading the last uid throws SQLException, the search still runs with the initial uid
        // value instead of failing.
        try {
            uid = SessionManager.get().getLastUidString();
        } catch (SQLException ignore) {

        }
        return Organization.getInstance(getContext()).searchUser(OrgRequestHeaderBuilder.min()
                .withPositionName()
                .withPositionNameEn()
                .withTelNumber()
                .withPinyin()
                .withMobile()
                .withMail()
                .withContactExtras()
                .withDepartmentName()
                .withDepartmentNameEn(), env().getKeyword(), uid, limit, offset)
                .observeOn(AndroidSchedulers.mainThread())
                .map(organizationUsers -> {
                    // The page size is compared with mLimit, not the limit argument: with mLimit
                    // 20, a page of 7 users sets no more data, while a full page of 20 leaves
                    // paging open.
                    setNoMoreData(organizationUsers.size() < mLimit);
                    // Rows are appended inside map, so subscribers need no work of their own in
                    // onSuccess.
                    mAdapter.addData(organizationUsers);
                    hideListLoading();
                    return organizationUsers;
                })
                .compose(bindToLifecycle())
                ;
    }

    @Override
    public void search(long limit, long offset, boolean append) {
        getFilterSearchObservable(limit, offset, append)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSearchJob(append));
    }

    @Override
    public void loadMore() {
        // Disposes any search or load-more still running, so an earlier request stops delivering
        // into the list before the next page is asked for.
        if(searchJob!=null) searchJob.dispose();
        OrgObserver observer = new OrgObserver<List<OrganizationUser>>(getContext()) {
            @Override
            public void onSuccess(List<OrganizationUser> result) throws Exception {
                // Only a loaded page moves mOffset on, so a page that failed is asked for again.
                mOffset += mLimit;
            }

            @Override
            public void onFailed(Throwable e) {
                MLog.e(e);
            }

            @Override
            public void onFinal() {
                // Hides the load-more footer when the request ends.
                hideLoadMore();
            }
        };
        searchJob = observer;
        // Requests the page after the current one: with mOffset 0 and mLimit 20 it asks for offset
        // 20, onSuccess then moves mOffset to 20, and the next call asks for 40.
        getSearchObservable(mLimit, mOffset+mLimit)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public McObserver<List<OrganizationUser>> createSearchJob() {
        // Job used by search(): onSuccess is empty because getSearchObservable already added the
        // rows; failures are logged and onFinal hides the list spinner.
        return new OrgObserver<List<OrganizationUser>>(getContext()) {
            @Override
            public void onSuccess(List<OrganizationUser> result) throws Exception {
            }

            @Override
            public void onFailed(Throwable e) {
                MLog.e(e);
            }

            @Override
            public void onFinal() {
                hideListLoading();
            }
        };
    }
}
