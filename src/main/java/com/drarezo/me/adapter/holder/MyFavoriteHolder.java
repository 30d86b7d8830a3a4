package com.drarezo.me.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.connect.R;
import com.branoro.widget.GroupDividerItemDecoration;

/** A row of the favourites list: the sender's avatar and name, the date, and the check box of edit mode. */
public class MyFavoriteHolder extends RecyclerView.ViewHolder {
    public final ImageView myFavImage;
    public final TextView myFavUserName;
    public final TextView myFavDate;
    public final View bottomWrapper;
    public final CheckBox checkbox;
    /** How the divider under the row is drawn. */
    public GroupDividerItemDecoration.Type mType;

    public MyFavoriteHolder(View itemView) {
        super(itemView);
        myFavImage = itemView.findViewById(R.id.my_fav_image);
        myFavUserName = itemView.findViewById(R.id.my_fav_user_name);
        myFavDate = itemView.findViewById(R.id.my_fav_date);
        bottomWrapper = itemView.findViewById(R.id.bottom_wrapper);
        checkbox = itemView.findViewById(R.id.checkbox);
    }
}
