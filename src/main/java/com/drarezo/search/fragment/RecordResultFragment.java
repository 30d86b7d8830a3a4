/*
 * Searches local messages for the current keyword, grouping hits by session so each row stands for
 * one conversation. The query runs in a fromCallable on the io scheduler set by search, then the
 * map step on the main thread appends the page to mAdapter, updates the no-more-data flag and
 * hides the loading view. Each message carries its session's hit count and display name as tags,
 * which RecordSearchAdapter shows and RecordItemClickListener reads to choose its target.
 */
package com.drarezo.search.fragment;

import android.content.Context;

import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMRawColumn;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.RecordSearchAdapter;
import com.drarezo.util.SqlUtil;
import com.branoro.ConnectApplication;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecordResultFragment extends SearchResultFragment<IMMessage> {

    public RecordResultFragment() {
    }

    @Override
    protected BaseSearchAdapter<IMMessage> createAdapter(List<IMMessage> data) {
        RecordSearchAdapter adapter = new RecordSearchAdapter(data, env());
        // The listener keeps this fragment as owner to reach its context, env() and position.
        adapter.setOnItemClickListener(new RecordItemClickListener(this));
        return adapter;
    }

    @Override
    public Observable<List<IMMessage>> getSearchObservable(long offset, long limit) {
        // Runs on whatever thread subscribes, which search sets to io.
        return Observable.fromCallable(() -> {
            String keyword = SqlUtil.sqliteEscape(env().getKeyword());
            // GROUP BY sId yields one row per session with COUNT(*) hits. NullIF(toId, lastUid)
            // gives otherId: when toId equals the current user's uid it becomes null and fId is
            // used, so otherId is always the other party. The name falls back from the team name
            // to fName for one-to-one chats. Bindings fill the placeholders in order: uid, the two
            // LIKE patterns, then offset for LIMIT and limit for OFFSET.
            List<IMRawColumn> records = MessageManager.get().query(
                    "SELECT COUNT(*),Message.* ,IFNull(TeamInfo.name,Message.fName) as name" +
                            ",IFNull(NullIF(toId,?),fId) as otherId" +
                            " FROM Message" +
                            " LEFT JOIN TeamInfo ON Message.sId = TeamInfo.team_id" +
                            " WHERE ((body LIKE ? OR fName LIKE ?)" +
                            " AND (subType = 1" +
                            " OR subType = 11" +
                            ") AND Message.type = 1" +
                            " AND Message.msgDeliveryState<>3" +
                            " AND Message.msgIsDeleted = 0 AND Message.visible = 1" +
                            ") GROUP BY sId ORDER BY timestamp" +
                            " DESC LIMIT ? OFFSET ? ;",
                    ConnectApplication.getInstance().getLastUid(),
                    "%" + keyword + "%", "%" + keyword + "%",
                    String.valueOf(offset), String.valueOf(limit));
            List<IMMessage> data = new ArrayList<IMMessage>();
            for (IMRawColumn column : records) {
                IMMessage message = new IMMessage();
                MessageManager.get().parse(column, message);
                // tag 1: number of matches in the session, tag 2: display name
                message.setTag(RecordSearchAdapter.TAG_COUNT, column.getInt("COUNT(*)"));
                message.setTag(RecordSearchAdapter.TAG_NAME, column.getString("name"));
                message.serial();
                data.add(message);
            }
            return data;
        }).observeOn(AndroidSchedulers.mainThread())
                .map(imMessages -> {
                    // With mLimit 20, a page of 12 rows marks the end and stops further paging.
                    setNoMoreData(imMessages.size() < mLimit);
                    mAdapter.addData(imMessages);
                    hideListLoading();
                    return data;
                })
                .compose(bindToLifecycle());
    }

    @Override
    public void search(long offset, long limit, boolean gone) {
        // subscribeOn moves the database query off the main thread; results are handed back on the
        // main thread.
        getFilterSearchObservable(offset, limit, gone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSearchJob(gone));
    }

    @Override
    public McObserver<List<IMMessage>> createSearchJob() {
        // The map step in getSearchObservable already applies results to the adapter, so onSuccess
        // adds nothing, and onFailed and report are left empty.
        return new McObserver<List<IMMessage>>(getContext()) {
            @Override
            public void onSuccess(List<IMMessage> aLong) throws Exception {
            }

            @Override
            public void onFailed(Throwable e) {
            }

            @Override
            public void report(Context context, Throwable error) {
            }
        };
    }
}
