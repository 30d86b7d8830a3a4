/*
 * Base fragment for the document viewers. It inflates a shared layout with a progress bar, asks
 * the subclass for the document view, inserts that view as the first child, and tells a
 * DocumentLoadListener once the view exists. The options menu offers an action that hands the file
 * to another app through the subclass's intent. Lifecycle and menu callbacks are also forwarded to
 * two analytics agents.
 */
package com.drarezo.viewer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drarezo.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@Instrumented
@NBSInstrumented
public abstract class DocumentFragment extends Fragment implements DocumentController {
    /**
     * Path of the document being shown; MsDocumentFragment.open sets it.
     */
    protected String mFilePath;
    private ProgressBar progressBar;
    private View documentView;
    /**
     * Must be set before onViewCreated to hear onDocumentViewCreated; subclasses also use it to
     * report load events.
     */
    protected DocumentLoadListener mDocumentLoadListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the Fragment's onCreateOptionsMenu is never invoked.
        setHasOptionsMenu(true);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewer_fragment_document, container, false);
        progressBar = view.findViewById(R.id.progress);
        // The subclass builds its view here, inside onCreateView, so anything it sets up in
        // onCreatedDocumentView is ready by onViewCreated.
        documentView = onCreatedDocumentView();
        ViewGroup group = (ViewGroup) view;
        // The cast needs the layout root to be a ViewGroup. Index 0 puts the document view ahead
        // of the layout's own children, such as the progress bar.
        group.addView(documentView, 0);
        return view;
    }

    @NonNull
    protected abstract View onCreatedDocumentView();

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Subclasses must call through (CallSuper); MsDocumentFragment does so after fetching its
        // controller.
        if (mDocumentLoadListener != null) {
            mDocumentLoadListener.onDocumentViewCreated(documentView);
        }
    }

    public void setDocumentLoadListener(DocumentLoadListener listener) {
        mDocumentLoadListener = listener;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_document, menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Other items go straight to the base handler.
        if (item.getItemId() == R.id.action_more) {
            try {
                Intent intent = getExtIntent();
                // On API 24 and up, the receiving app is granted read permission on the intent's
                // URIs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no app can take the intent, a short toast is shown and the menu call still
                // completes.
                ToastUtils.showShort(getContext(), getString(R.string.viewer_open_other_app_failed));
            }
        }
        // The result comes from the base class even after action_more has been handled here.
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        // Reports the same result to the analytics agent before returning it.
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    /**
     * Both show and hide do nothing until onCreateView has set progressBar.
     */
    public void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(progressBar, View.GONE);
        }
    }

    /**
     * Returns the intent that opens the current file in another app. It must not be null, because
     * flags are added to it before startActivity.
     */
    protected abstract Intent getExtIntent();


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
