package com.drarezo.search.fragment;

import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.GroupSearchAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class RemoteGroupResultFragment extends GroupResultFragment {

    public RemoteGroupResultFragment() {
    }

    @Override
    protected BaseSearchAdapter<TeamInfo> createAdapter(List<TeamInfo> data) {
        GroupSearchAdapter adapter = new GroupSearchAdapter(data, env());
        adapter.setOnItemClickListener(new RemoteGroupItemClickListener(this));
        return adapter;
    }

    @Override
    public Observable<List<TeamInfo>> getSearchObservable(long offset, long limit) {
        // The base class passes the page size first and the start second, so offset holds the
        // page size and limit the start here; asks for the page that begins at that start.
        return Observable.fromCallable(() -> GroupManager.get().search(env().getKeyword(), (int) (limit / offset + 1), (int) offset))
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    // Paging ends when fewer than mLimit results come back.
                    setNoMoreData(result.size() < mLimit);
                    mAdapter.addData(result);
                    hideListLoading();
                    return data;
                })
                .compose(bindToLifecycle());
    }

}
