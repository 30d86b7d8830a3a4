/*
 * Closure passed to UiHook's click advice. run unpacks listener, view holder, model and join point
 * in exactly the order PhotoItemClickListener packs them, then calls the real item-click body. Any
 * mismatch in that order throws ClassCastException.
 */
package com.drarezo.session.chat;

import com.drarezo.session.adapter.ChatHorizontalPhotoAdapter;
import com.drarezo.session.model.GalleryModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        PhotoItemClickListener photoItemClickListener = (PhotoItemClickListener) this.state[0];
        ChatHorizontalPhotoAdapter.ViewHolder holder = (ChatHorizontalPhotoAdapter.ViewHolder) this.state[1];
        GalleryModel model = (GalleryModel) this.state[2];
        JoinPoint joinPoint = (JoinPoint) this.state[3];
        PhotoItemClickListener.onItemClickBody(photoItemClickListener, holder, model, joinPoint);
        return null;
    }
}
