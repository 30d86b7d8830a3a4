package com.drarezo.me.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.connect.R;

/** A favoured text: the text, the chat it came from, or the first picture of a rich text. */
public class MyFavoriteTxtHolder extends MyFavoriteHolder {
    public final TextView myFavContent;
    public final TextView myFavFrom;
    public final ImageView myFavImg;

    public MyFavoriteTxtHolder(View itemView) {
        super(itemView);
        myFavContent = itemView.findViewById(R.id.my_fav_content);
        myFavFrom = itemView.findViewById(R.id.my_fav_from);
        myFavImg = itemView.findViewById(R.id.my_fav_img);
    }
}
