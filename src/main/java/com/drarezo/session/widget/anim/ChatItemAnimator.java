package com.drarezo.session.widget.anim;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * Item animator of the chat list: removing a burnt non-trace message fades it out and shrinks
 * it, like being shredded; other changes animate as usual.
 */
public abstract class ChatItemAnimator extends DefaultItemAnimator {

    /** The holder is leaving because its message burnt. */
    public abstract boolean needSmasherAnim(RecyclerView.ViewHolder holder);

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        if (needSmasherAnim(holder)) {
            holder.itemView.animate().alpha(0f).scaleY(0f).setDuration(getRemoveDuration())
                    .withEndAction(() -> {
                        holder.itemView.setAlpha(1f);
                        holder.itemView.setScaleY(1f);
                        dispatchRemoveFinished(holder);
                    }).start();
            return false;
        }
        return super.animateRemove(holder);
    }
}
