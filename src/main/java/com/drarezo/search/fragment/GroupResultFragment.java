/*
 * Searches the locally stored groups by name and shows them page by page in a GroupSearchAdapter
 * whose clicks go to GroupItemClickListener. getSearchObservable queries the TeamInfo table
 * through GroupManager inside a deferred callable, turns each row into a TeamInfo, then on the
 * main thread appends the page to mAdapter, sets the no-more-data flag and hides the list spinner.
 * search subscribes that chain, through getFilterSearchObservable, on the io scheduler with the
 * job from getSearchJob.
 */
package com.drarezo.search.fragment;

import android.content.Context;

import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.IMRawColumn;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.log.MLog;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.GroupSearchAdapter;
import com.drarezo.util.SqlUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GroupResultFragment extends SearchResultFragment<TeamInfo> {

    @Override
    protected BaseSearchAdapter<TeamInfo> createAdapter(List<TeamInfo> data) {
        GroupSearchAdapter groupSearchAdapter = new GroupSearchAdapter(data, env());
        groupSearchAdapter.setOnItemClickListener(new GroupItemClickListener(this));
        return groupSearchAdapter;
    }

    @Override
    public Observable<List<TeamInfo>> getSearchObservable(final long limit, final long offset) {
        // fromCallable defers the query until subscription, so with subscribeOn(Schedulers.io())
        // in search the database read runs off the main thread.
        return Observable.fromCallable(() -> {
            GroupManager groupManager = GroupManager.get();
            List<TeamInfo> teamInfos = new ArrayList<>();
            // Joins each team to its message timestamp, keeps only valid teams whose name contains
            // the keyword, and sorts by that timestamp newest first; teams with no messages get a
            // NULL timestamp, which SQLite sorts last under DESC. The keyword is escaped by
            // SqlUtil.sqliteEscape and wrapped in %, and limit and offset are bound as strings,
            // e.g. limit 20, offset 40 returns rows 41 to 60.
            for (IMRawColumn queryResult : groupManager.query("SELECT * FROM TeamInfo LEFT JOIN (SELECT Message.sId,Message.timestamp FROM Message GROUP BY Message.sId ORDER BY timestamp DESC ) AS TMP ON TMP.sId = TeamInfo.team_id WHERE TeamInfo.name like ? AND TeamInfo.valid = 1 ORDER BY TMP.timestamp DESC LIMIT ? OFFSET ? ",
                    "%" + SqlUtil.sqliteEscape(env().getKeyword()) + "%", String.valueOf(limit), String.valueOf(offset))) {
                // Each row gets a fresh TeamInfo filled by groupManager.parse.
                TeamInfo teamInfo = new TeamInfo();
                groupManager.parse(queryResult, teamInfo);
                teamInfos.add(teamInfo);
            }
            return teamInfos;
        }).observeOn(AndroidSchedulers.mainThread())
                .map(teamInfos -> {
                    // With mLimit 20, a page of 5 teams sets no more data; a full page of 20
                    // leaves paging open.
                    setNoMoreData(teamInfos.size() < mLimit);
                    mAdapter.addData(teamInfos);
                    hideListLoading();
                    return data;
                }).compose(bindToLifecycle());
    }

    @Override
    public void search(long limit, long offset, boolean append) {
        getFilterSearchObservable(limit, offset, append)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSearchJob(append));
    }


    @Override
    public McObserver<List<TeamInfo>> createSearchJob() {
        // onSuccess is empty because map already added the rows; report is overridden with an
        // empty body, leaving onFailed's log as the only error handling here.
        return new McObserver<List<TeamInfo>>(getContext()) {
            @Override
            public void onSuccess(List<TeamInfo> result) throws Exception {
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
