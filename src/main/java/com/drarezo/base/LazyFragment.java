package com.drarezo.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page that builds its view in {@link #createView}, sets it up in {@link #doOnViewCreated} and
 * loads its data in {@link #fetchData} once, when it is first both created and shown to the user
 * (a tab of a pager loads only when the user turns to it).
 */
public abstract class LazyFragment extends BaseFragment {
    private boolean viewCreated;
    private boolean dataFetched;

    protected abstract View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /** Sets up the view; the data is not loaded yet. */
    public void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    /** Loads the page's data; called once, when the page is first shown. */
    public abstract void fetchData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doOnViewCreated(view, savedInstanceState);
        viewCreated = true;
        fetchIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fetchIfShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fetchIfShown();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        dataFetched = false;
        super.onDestroyView();
    }

    /** Whether the fragment's view has been made. */
    public boolean isPrepared() {
        return viewCreated;
    }

    /** Whether the fragment is shown to the user (its page is selected and it is not hidden). */
    public boolean isFragmentVisible() {
        return getUserVisibleHint() && !isHidden();
    }

    private void fetchIfShown() {
        if (isPrepared() && !dataFetched && isFragmentVisible()) {
            dataFetched = true;
            fetchData();
        }
    }
}
