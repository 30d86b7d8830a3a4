/*
 * Lists messages read through a CursorLoader from the IM provider's message URI, using projection,
 * selection, selection arguments and sort order taken from a Bundle. onViewCreated must run before
 * any load finishes, because it creates the adapter that onLoadFinished and onLoaderReset swap
 * cursors into. search restarts loader 0, so each new Bundle replaces the previous query and its
 * cursor. The highlight keyword comes from setKeyword and is read by the adapter on demand.
 * Tapping a row opens the chat for that message's session. The NBS calls around the lifecycle
 * methods report fragment timings, with begin calls placed before super and end calls after it.
 */
package com.drarezo.search.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarezo.im.provider.ImProvider;
import com.drarezo.search.adapter.RecordLoaderAdapter;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.widget.McEmptyLayout;
import com.branoro.connect.R;
import com.branoro.fragment.McBaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class RecordLoaderFragment extends McBaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Bundle keys read by onCreateLoader; callers building a search Bundle must use these same
     * keys.
     */
    public static final String ARG_PROJECTION = "projection";
    public static final String ARG_SELECTION = "selection";
    public static final String ARG_SELECTION_ARGS = "selectionArgs";
    public static final String ARG_SORT_ORDER = "sortOrder";
    public NBSTraceUnit _nbs_trace;
    private RecyclerView list;

    /**
     * Read lazily through the adapter's getKeyword override, so a later setKeyword affects rows
     * bound after it without rebuilding the adapter.
     */
    private String mKeyword;
    private RecordLoaderAdapter mAdapter;

    public RecordLoaderFragment() {
    }

    public static RecordLoaderFragment newInstance() {
        return new RecordLoaderFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.drarezo.search.fragment.RecordLoaderFragment");
        View view = inflater.inflate(R.layout.p_search_fragment_record_loader, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.drarezo.search.fragment.RecordLoaderFragment");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = view.findViewById(com.branoro.wrap.R.id.list);
        // Starts with no cursor; rows appear once onLoadFinished swaps one in.
        mAdapter = new RecordLoaderAdapter(null) {
            @Override
            public String getKeyword() {
                return mKeyword;
            }
        };

        // The chat title comes from the "name" argument, and falls back to the session id only
        // when the fragment has no arguments at all.
        mAdapter.setOnItemClickListener((holder, item) ->
                V5ChatActivity.intent(getContext())
                        .sid(item.getSId())
                        .name(getArguments() == null ? item.getSId() : getArguments().getString("name"))
                        .uid(item.isSender() ? item.getToId() : item.getFId())
                        .msg(item)
                        .rollback(1).start());
        list.setAdapter(mAdapter);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Shows the no-result tip and icon over the list when the bound adapter is in the given
        // state.
        McEmptyLayout.bindTarget(list)
                .bindAdapter(mAdapter)
                .setStateAppearance(3, R.string.p_search_no_result_tip, R.drawable.mc_ic_empty_layout_no_result);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments no load starts here; nothing appears until a caller invokes search.
        if (getArguments() != null)
            search(getArguments());
    }

    public void search(Bundle args) {
        // restartLoader drops any running or finished load for id 0 and queries again with the new
        // Bundle.
        getLoaderManager().restartLoader(0, args, this);
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // The authority is looked up from the context, so the URI matches whichever provider
        // ImProvider registers.
        Uri sUri = Uri.parse("content://" + ImProvider.getAuthority(getContext()) + "/message");
        if (args != null) {
            // Any key missing from the Bundle becomes null, which for a content query means all
            // columns, no filter or the provider's default order.
            return new CursorLoader(
                    getContext(),
                    sUri,
                    args.getStringArray(ARG_PROJECTION),
                    args.getString(ARG_SELECTION),
                    args.getStringArray(ARG_SELECTION_ARGS),
                    args.getString(ARG_SORT_ORDER)
            );
        }
        // Reached when no Bundle was given, giving an unfiltered query of every message.
        return new CursorLoader(getContext(), sUri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // The loader owns the cursor; the adapter only holds it until the next swap.
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Drops the adapter's reference so the loader can close the old cursor.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is timed.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.drarezo.search.fragment.RecordLoaderFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.drarezo.search.fragment.RecordLoaderFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.drarezo.search.fragment.RecordLoaderFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.drarezo.search.fragment.RecordLoaderFragment");
    }
}
