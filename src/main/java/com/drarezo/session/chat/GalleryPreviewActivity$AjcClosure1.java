/*
 * AspectJ around-closure that resumes GalleryPreviewActivity.onCreate by calling
 * onCreate_aroundBody0, which holds the real body.
 */
package com.drarezo.session.chat;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GalleryPreviewActivity$AjcClosure1 extends AroundClosure {
    public GalleryPreviewActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the stored state, not the args parameter; slot order must match the array built in
        // onCreate.
        Object[] state = this.state;
        GalleryPreviewActivity.onCreate_aroundBody0((GalleryPreviewActivity) state[0],
                (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
