package com.drarezo.favorites

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

/** A row of the favorites list; the view type is the row's layout. */
class FavoritesHolder(parent: ViewGroup, layoutId: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
