/*
 * Shows search shortcuts for unread, flagged and attachment mail and reports the tapped one as an
 * Option to a single listener. The listener comes from the host context when it implements
 * OnOptionClickListener, or from setOnOptionClickListener, and whichever is assigned last wins.
 * The lifecycle overrides wrap their superclass calls with NBS session and VdsAgent tracking
 * calls.
 */
package com.drarezo.mail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drarezo.mail.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@Instrumented
@NBSInstrumented
public class SearchAdviseFragment extends Fragment {
    public NBSTraceUnit _nbs_trace;

    public static SearchAdviseFragment newInstance(){
        return  new SearchAdviseFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The begin and end calls bracket all view creation work, so any new setup belongs between
        // them.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.drarezo.mail.fragment.SearchAdviseFragment");
        View  view =inflater.inflate(R.layout.mail_search_merge_search_history,container,false);
        ButterKnife.bind(this,view);
        // Each shortcut view maps to one Option constant; with no listener set, a tap does
        // nothing.
        view.findViewById(R.id.search_unread).setOnClickListener(v -> onOption(Option.Unread));
        view.findViewById(R.id.search_flagged).setOnClickListener(v -> onOption(Option.Flagged));
        view.findViewById(R.id.search_attachment).setOnClickListener(v -> onOption(Option.Attachment));
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.drarezo.mail.fragment.SearchAdviseFragment");
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement the interface leaves any listener set earlier through the
        // setter in place. A host that does implement it replaces a listener set before attach.
        if(context instanceof OnOptionClickListener){
            mOnOptionClickListener=(OnOptionClickListener)context;
        }
    }

    public enum Option{
        Unread,Flagged,Attachment
    }

    private OnOptionClickListener mOnOptionClickListener;

    private void onOption(Option option) {
        if (mOnOptionClickListener != null) {
            mOnOptionClickListener.onClick(option);
        }
    }

    public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener){
        mOnOptionClickListener=onOptionClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end call follows it, so the superclass work
        // falls inside the traced span.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        // The tracking calls run before super.onPause here, whereas onResume and onStart bracket
        // the super call with begin and end calls.
        VdsAgent.onFragmentPause(this);
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.drarezo.mail.fragment.SearchAdviseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.drarezo.mail.fragment.SearchAdviseFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.drarezo.mail.fragment.SearchAdviseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.drarezo.mail.fragment.SearchAdviseFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Receives the chosen Option from a view click, so it is called on the main thread.
     */
    public interface OnOptionClickListener{
        void onClick(Option option);
    }
}
