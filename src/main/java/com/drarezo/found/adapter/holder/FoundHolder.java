/*
 * Looks up a found row's views once when the holder is built, so each bind can reuse them.
 * setStart shows exactly one of the two header views: the start header for the first row of a
 * group, the other header for every later row. Each visibility change is also reported to
 * VdsAgent.
 */
package com.drarezo.found.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.branoro.connect.R;

public class FoundHolder extends RecyclerView.ViewHolder {

    public ImageView iv_found;
    public TextView tv_found;
    public View found_layout;
    public View headerStart;
    public View headerNotStart;
    public TextView tv_count;

    public FoundHolder(View itemView) {
        super(itemView);
        found_layout =  itemView.findViewById(R.id.found_layout);
        iv_found =  itemView.findViewById(R.id.iv_found);
        tv_found =  itemView.findViewById(R.id.tv_found);
        headerStart = itemView.findViewById(R.id.head_start);
        headerNotStart = itemView.findViewById(R.id.head_not_start);
        tv_count = itemView.findViewById(R.id.task_count_tv);
    }

    /**
     * Both headers are set on every call because a reused holder may keep the state of the row it
     * showed before.
     */
    public void setStart(boolean isStart){
        headerNotStart.setVisibility(isStart ? View.GONE : View.VISIBLE);
        VdsAgent.onSetViewVisibility(headerNotStart, isStart ? View.GONE : View.VISIBLE);
        headerStart.setVisibility(isStart ?  View.VISIBLE : View.GONE);
        VdsAgent.onSetViewVisibility(headerStart, isStart ? View.VISIBLE : View.GONE);
    }
}
