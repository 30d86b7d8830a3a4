package com.drarezo.me.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.connect.R;

/** A favoured file, link, location or red packet: an icon, a title and a subtitle. */
public class MyFavoriteOtherHolder extends MyFavoriteHolder {
    public final ImageView myFavTopIcon;
    public final TextView myFavTitle;
    public final TextView myFavSubtitle;

    public MyFavoriteOtherHolder(View itemView) {
        super(itemView);
        myFavTopIcon = itemView.findViewById(R.id.my_fav_top_icon);
        myFavTitle = itemView.findViewById(R.id.my_fav_title);
        myFavSubtitle = itemView.findViewById(R.id.my_fav_subtitle);
    }
}
