/*
 * Adds the picture view to the shared favourite row, found by R.id.img in the row's layout.
 */
package com.drarezo.me.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.branoro.connect.R;

/** A favoured picture or sticker. */
public class MyFavoriteImageHolder extends MyFavoriteHolder {
    public final ImageView img;

    public MyFavoriteImageHolder(View itemView) {
        super(itemView);
        img = itemView.findViewById(R.id.img);
    }
}
