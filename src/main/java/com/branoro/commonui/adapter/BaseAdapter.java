package com.branoro.commonui.adapter;

import android.support.v7.widget.RecyclerView;

/** The base of the shared modules' list adapters. */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
