/*
 * Shows a list of sticker items as a grid inside a RecyclerView page, with the number of columns
 * chosen by the caller. The factory stores the column count both in a field and in the arguments
 * bundle, while the list and click listener are kept only in fields. onCreateView inflates and
 * binds the layout, and onViewCreated then joins adapter, listener and grid layout. The lifecycle
 * overrides wrap each super call with begin and end tracing calls keyed by the class name.
 */
package com.drarezo.sticker.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarezo.base.BaseFragment;
import com.drarezo.sticker.R;
import com.drarezo.sticker.model.StickerImageRender;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public class StickerPageFragment<T extends StickerImageRender> extends BaseFragment {

    public NBSTraceUnit _nbs_trace;



    /**
     * Bundle key shared by newInstance, which writes it, and onCreate, which reads it back.
     */
    private static final String ARG_COL_COUNT = "col_count";

    private  int colCount;

    private StickerAdapter<T> mAdapter;
    private List<T> mData;
    private StickerAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * The column count goes through arguments; data and listener are set directly. The list is held by reference, so
     * later changes to it reach the adapter.
     */
    public static <T extends StickerImageRender> StickerPageFragment<T> newInstance(int colCount,
                                                                                    List<T> data,
                                                                                    StickerAdapter.OnItemClickListener onItemClickListener) {
        StickerPageFragment<T> fragment = new StickerPageFragment<T>();
		 // 这里的T 是你要指定的实体类型
        fragment.colCount = colCount;
        Bundle args = new Bundle();
        args.putInt(ARG_COL_COUNT, colCount);
        fragment.setArguments(args);
        fragment.mData = data;
        fragment.mOnItemClickListener = onItemClickListener;
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.drarezo.sticker.ui.StickerPageFragment");
        // attachToRoot is false because the container attaches the returned view itself.
        View view = layoutInflater.inflate(R.layout.fragment_sticker_page, container, false);

        // Fills recyclerView from the inflated view; onViewCreated depends on this having run
        // first.
        ButterKnife.bind(this, view);

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.drarezo.sticker.ui.StickerPageFragment");
        return view;
    }

    @BindView(R.id.sticker_recycler_view)
    RecyclerView recyclerView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new adapter is built each time the view is created, from whatever list mData refers to
        // at that moment.
        mAdapter = new StickerAdapter<>(mData);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        recyclerView.setAdapter(mAdapter);
        // colCount is the span count, so 4 columns with 10 stickers lays out three rows, the last
        // holding 2; GridLayoutManager rejects a span count below 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), colCount);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base class's work falls inside the
        // traced span.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to the current field when the key is absent; for newInstance(4, ...) the
            // bundle holds 4, so colCount stays 4, and the value also survives recreation through
            // the arguments.
            colCount = getArguments().getInt(ARG_COL_COUNT, colCount);
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {

        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.drarezo.sticker.ui.StickerPageFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.drarezo.sticker.ui.StickerPageFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.drarezo.sticker.ui.StickerPageFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.drarezo.sticker.ui.StickerPageFragment");
    }

}
