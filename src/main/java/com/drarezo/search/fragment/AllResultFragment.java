/*
 * Shows the combined "all" search results in one list. A HeaderAdapter joins the converge adapters
 * of every result fragment in the env's fragment map, and its setVisible controls a loading row.
 * search fans out: it merges each fragment's filtered search observable, and each of those fills
 * its own converge adapter. This fragment's own query keeps matching group chats and contacts
 * other than the current user, tags each with its team or organization user, and keeps at most
 * two. Clicks on those rows go to AllResultFragment$1.
 */
package com.drarezo.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.SessionSearchAdapter;
import com.drarezo.util.NetworkUtils;
import com.drarezo.util.SqlUtil;
import com.drarezo.widget.McEmptyLayout;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.connect.R;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.model.OrganizationUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AllResultFragment extends SearchResultFragment<IMSession> {
    /**
     * Set in doOnViewCreated, or lazily in search if that runs first; all loading-row changes go
     * through it.
     */
    private HeaderAdapter mergeAdapter;

    @Override
    public void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        ArrayMap<Integer, SearchResultFragment> fragmentArrayMap = env().getFragmentArrayMap();
        BaseSearchAdapter[] adapters = new BaseSearchAdapter[fragmentArrayMap.size()];
        // The map is read by the Integer keys 0 to size-1, so the fragments must sit under exactly
        // those keys; a gap yields null and a NullPointerException.
        for (int i = 0; i < fragmentArrayMap.size(); i++) {
            adapters[i] = fragmentArrayMap.get(i).getConvergeAdapter();
        }
        mergeAdapter = new HeaderAdapter(R.layout.p_search_recycler_item_loading, adapters);
        // The loading row stays hidden until a search passes the filter.
        mergeAdapter.setVisible(false);
        resultList.setAdapter(mergeAdapter);
        emptyLayout = McEmptyLayout.bindTarget(resultList).bindAdapter(mergeAdapter);
        emptyLayout.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Retry reruns the search with the limit and offset last stored by
            // getFilterObservable; force is true so the unchanged keyword is not filtered out.
            search(mLimit, mOffset, true);
        });
        emptyLayout.setButtonText(R.string.p_search_click_to_refresh);
        emptyLayout.setOnShowListener((layout, type) -> {
            // The empty state picks its look each time it shows: with no network it shows the
            // network-error tip and the refresh button; otherwise it shows the no-result tip
            // without a button.
            if (!NetworkUtils.isConnected(getContext())) {
                layout.setStateAppearance(2, getString(R.string.p_search_network_error_tip));
                layout.showButton(true);
            } else {
                layout.setStateAppearance(3, R.string.p_search_no_result_tip, R.drawable.mc_ic_empty_layout_no_result);
                layout.showButton(false);
            }
        });
    }

    @Override
    protected BaseSearchAdapter<IMSession> createAdapter(List<IMSession> datas) {
        SessionSearchAdapter sessionSearchAdapter = new SessionSearchAdapter(datas, env());
        sessionSearchAdapter.setOnItemClickListener(new AllResultFragment$1(this));
        return sessionSearchAdapter;
    }

    @Override
    public Observable<List<IMSession>> getSearchObservable(final long mLimit, final long mOffset) {
        // The keyword is SQLite-escaped and wrapped in % on both sides, so it matches anywhere in
        // a session name.
        return Observable.fromCallable(() -> SessionManager.get()
                .queryLikeName("%" + SqlUtil.sqliteEscape(env().getKeyword()) + "%"))
                .map(beanSessions -> {
                    final SidManager sidManager = SidManager.get();
                    Iterator iterator = beanSessions.iterator();
                    while (iterator.hasNext()) {
                        IMSession session = (IMSession) iterator.next();
                        // Only group chats, and contact sessions whose uid is not the current
                        // user's, survive; every other sid type is removed through the iterator,
                        // which avoids a ConcurrentModificationException.
                        if (sidManager.getType(session.getSid()) != SidType.GROUPCHAT
                                && (sidManager.getType(session.getSid()) != SidType.CONTACT || session.getUid().equals(MucSdk.uid()))) {
                            iterator.remove();
                        }
                    }
                    return beanSessions;
                })
                .map(beanSessions -> {
                    final SidManager sidManager = SidManager.get();
                    // The capacity matches the cap below, because this tab previews at most two
                    // sessions.
                    List<IMSession> list = new ArrayList<>(2);
                    for (IMSession e : beanSessions) {
                        e.serial();
                        if (sidManager.getType(e.getSid()) == SidType.GROUPCHAT) {
                            try {
                                // If the local team lookup throws, the group is dropped; a contact
                                // whose user lookup fails is still kept, just without a user tag
                                // from this step.
                                TeamInfo team = GroupManager.get().getTeam(e.getSid(), DataFetchType.LOCAL);
                                e.setTag(team);
                                list.add(e);
                            } catch (Exception ignored) {

                            }
                        } else {
                            try {
                                // If the last message was sent by the current user, its app_key is
                                // used; otherwise the sender's fApp is used. With no message or an
                                // empty value, the SDK's own appKey is used.
                                String appKey = null;
                                if (e.getMessage() != null) {
                                    if (TextUtils.equals(e.getMessage().getFId(), MucSdk.uid())){
                                        appKey = e.getMessage().getApp_key();
                                    }else {
                                        appKey = e.getMessage().getfApp();
                                    }

                                }
                                if (TextUtils.isEmpty(appKey)){
                                    appKey = MucSdk.appKey();
                                }

                                OrganizationUser user = OrgDaoFactory.getUserDao(getContext()).searchUserByUid(e.getUid(),appKey);
                                e.setTag(user);
                            } catch (Exception ignored) {
                            }
                            list.add(e);
                        }
                        // The loop stops after two kept sessions and does not use the limit or
                        // offset passed in.
                        if (list.size() == 2) {
                            break;
                        }
                    }
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(beanSessions -> {
                    // This runs on the main thread because it replaces the rows of the converge
                    // adapter that the merged HeaderAdapter displays.
                    getConvergeAdapter().replaceData(beanSessions);
                    return beanSessions;
                })
                .compose(bindToLifecycle());
    }

    @Override
    protected Observable<Boolean> getFilterObservable(long mLimit, final long mOffset, final boolean force) {
        // check is only a seed value; the filter below overwrites it and never reads it.
        boolean check = env() != null && getConvergeAdapter() != null;
        return Observable.just(check)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(check1 -> {
                    // The search passes when forced, or when the env keyword differs from the
                    // adapter's last keyword. With an unchanged keyword and force false, nothing
                    // is emitted, so no search runs and loading stays hidden.
                    check1 = force || getConvergeAdapter() != null && !TextUtils.equals(env().getKeyword(), getConvergeAdapter().getKeyword());
                    if (check1) {
                        showListLoading(check1);
                    }
                    return check1;
                })
                .doOnNext(bool -> {
                    // Stores the keyword and paging values, so a later unforced call with the same
                    // keyword is filtered out and a retry can reuse mLimit and mOffset.
                    if (getConvergeAdapter() != null) {
                        getConvergeAdapter().setKeyword(env().getKeyword());
                    }
                    AllResultFragment.this.mLimit = mLimit;
                    AllResultFragment.this.mOffset = mOffset;
                });
    }

    @Override
    public void search(long mLimit, long mOffset, boolean mForce) {
        ArrayMap<Integer, SearchResultFragment> fragmentArrayMap = env().getFragmentArrayMap();
        Observable<List>[] observables = new Observable[fragmentArrayMap.size()];
        BaseSearchAdapter[] adapters = null;
        // The merge adapter is null only if search runs before doOnViewCreated; it is then built
        // here from the same fragments.
        if (mergeAdapter == null) {
            adapters = new BaseSearchAdapter[fragmentArrayMap.size()];
        }
        for (int i = 0; i < fragmentArrayMap.size(); i++) {
            // Each fragment applies its own keyword filter, so fragments whose keyword is
            // unchanged contribute nothing unless forced.
            observables[i] = fragmentArrayMap.get(i).getFilterSearchObservable(mLimit, mOffset, mForce);
            if (adapters != null) {
                adapters[i] = fragmentArrayMap.get(i).getConvergeAdapter();
            }
        }
        if (mergeAdapter == null && adapters != null) {
            mergeAdapter = new HeaderAdapter(R.layout.p_search_recycler_item_loading, adapters);
            resultList.setAdapter(mergeAdapter);
        }
        // mergeArrayDelayError lets every fragment's search finish even if one fails and reports
        // the error only at the end; doOnTerminate hides the loading row on either completion or
        // error.
        Observable.mergeArrayDelayError(observables)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::hideListLoading)
                .subscribe(getSearchJob(mForce));
    }

    @Override
    public McObserver getSearchJob(boolean force) {
        return super.getSearchJob(force);
    }


    @Override
    public McObserver createSearchJob() {
        // The merged stream emits one list per fragment; onSuccess only logs, because each
        // fragment's own observable has already filled its adapter.
        return new McObserver<List>(getContext()) {
            @Override
            public void report(Context context, Throwable error) {

            }

            @Override
            public void onSuccess(List mIMSessions) throws Exception {
                MLog.i("test-------");
            }

            @Override
            public void onFailed(Throwable error) {
                MLog.e(error);
            }

            @Override
            public void onFinal() {

            }
        };
    }

    @Override
    protected void showListLoading(boolean visible) {
        // This guards calls made before the merge adapter exists.
        if (mergeAdapter != null) {
            mergeAdapter.setVisible(visible);
        }
    }

    @Override
    protected void hideListLoading() {
        if (mergeAdapter != null) {
            mergeAdapter.setVisible(false);
        }
    }

    @Override
    public void clearData() {
        // Clears only this fragment's session rows, not the other fragments' adapters inside the
        // merge adapter.
        getConvergeAdapter().clear();
    }

    @Override
    public void loadMore() {

    }
}
