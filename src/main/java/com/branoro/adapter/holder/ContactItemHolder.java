/*
 * Holds the views of one contact list row, found once at construction so binding code can set the
 * head image, title and subtitle and reach the chat, tel, action and container views directly.
 */
package com.branoro.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.connect.R;

public class ContactItemHolder extends RecyclerView.ViewHolder {
    /**
     * Row layout paired with this holder; it is a non-final static, so any write to it changes
     * what every later reader gets.
     */
    public static int res_layout = R.layout.view_contact_list_item;
    public ImageView head_image;
    public TextView contact_title;
    public TextView contact_subtitle;
    public View contact_chat;
    public View contact_tel;
    public View contact_action;
    public View container;

    public ContactItemHolder(View itemView) {
        super(itemView);
        head_image = (ImageView) itemView.findViewById(R.id.head_image);
        contact_title = (TextView) itemView.findViewById(R.id.contact_title);
        contact_subtitle = (TextView) itemView.findViewById(R.id.contact_subtitle);
        contact_chat = itemView.findViewById(R.id.contact_chat);
        contact_tel = itemView.findViewById(R.id.contact_tel);
        contact_action = itemView.findViewById(R.id.contact_action);
        container = itemView.findViewById(com.branoro.news.R.id.container);
    }
}
