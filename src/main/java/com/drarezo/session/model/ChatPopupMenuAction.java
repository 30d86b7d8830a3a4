package com.drarezo.session.model;

import android.graphics.drawable.Drawable;

import com.drarezo.base.BaseActivity;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.session.chat.ChatEnv;
import com.drarezo.session.chat.V5ChatCellHolder;

/**
 * One entry of the long-press menu of a message; its label is its toString().
 */
public interface ChatPopupMenuAction {
    /** Whether the entry is offered for this message. */
    boolean suit(ChatEnv env, IMMessage message, int position);

    void action(BaseActivity activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position);

    Drawable getDrawable();
}
