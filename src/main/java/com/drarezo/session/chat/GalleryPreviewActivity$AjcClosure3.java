/*
 * AspectJ around-closure that resumes GalleryPreviewActivity.onDestroy by calling
 * onDestroy_aroundBody2 with the stored activity.
 */
package com.drarezo.session.chat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GalleryPreviewActivity$AjcClosure3 extends AroundClosure {
    public GalleryPreviewActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot order, activity then join point, must match the array built in onDestroy.
        Object[] state = this.state;
        GalleryPreviewActivity.onDestroy_aroundBody2((GalleryPreviewActivity) state[0],
                (JoinPoint) state[1]);
        return null;
    }
}
