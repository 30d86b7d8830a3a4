/*
 * Collects the parent, view type and optional shared pool through chained setters. build maps the
 * view type to a row layout, inflates it into the parent without attaching it, and hands it to a
 * new holder.
 */
package com.branoro.serviceno.adapter.helper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.branoro.serviceno.R;

/** Makes the row holder for a kind of message (SNChatViewTypeHelper). */
public class SNChatViewHolderBuilder {
    private ViewGroup parent;
    private int viewType;
    private RecyclerView.RecycledViewPool pool;

    public SNChatViewHolderBuilder parent(ViewGroup parent) {
        this.parent = parent;
        return this;
    }

    public SNChatViewHolderBuilder viewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    /** The pool shared by the lists inside the rows (the articles of a card). */
    public SNChatViewHolderBuilder multiViewPool(RecyclerView.RecycledViewPool pool) {
        this.pool = pool;
        return this;
    }

    /**
     * parent must be set before build, because its context does the inflating; pool may stay null.
     */
    public SNChatViewHolder build() {
        int layout;
        switch (viewType) {
            case SNChatViewTypeHelper.TEXT_SEND:
                layout = R.layout.sn_item_text_send;
                break;
            case SNChatViewTypeHelper.IMG:
                layout = R.layout.sn_item_img;
                break;
            case SNChatViewTypeHelper.IMGTEXT:
                layout = R.layout.sn_item_imgtext;
                break;
            case SNChatViewTypeHelper.MAIL:
                layout = R.layout.sn_item_mail;
                break;
            // TEXT_RECEIVE and any unknown type share the received-text layout.
            default:
                layout = R.layout.sn_item_text_receive;
        }
        // The view type is passed on too, so the holder binds by the same type that chose the
        // layout.
        return new SNChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false), viewType, pool);
    }
}
