package com.branoro.utils;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.drarezo.im.api.model.IMSession;

import java.util.List;

/**
 * The change between two lists of chats: a chat is the same by its sid; its row looks the same
 * while its name, last time, unread count, subtitle, draft, mute, weight, icon and send state stay.
 */
public class SessionDiffCallBack extends DiffUtil.Callback {
    private final List<IMSession> oldList;
    private final List<IMSession> newList;

    public SessionDiffCallBack(List<IMSession> oldList, List<IMSession> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return TextUtils.equals(oldList.get(oldPosition).getSid(), newList.get(newPosition).getSid());
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        IMSession a = oldList.get(oldPosition);
        IMSession b = newList.get(newPosition);
        return TextUtils.equals(a.getName(), b.getName()) && a.getLast() == b.getLast() && a.getUnread() == b.getUnread()
                && TextUtils.equals(a.getSubTitle(), b.getSubTitle()) && TextUtils.equals(a.getDraft(), b.getDraft())
                && a.getMute() == b.getMute() && a.getWeight() == b.getWeight() && TextUtils.equals(a.getIcon(), b.getIcon())
                && a.getMsgSendState() == b.getMsgSendState();
    }
}
