/*
 * AspectJ around-closure for a gallery cell click: run takes the listener, view and join point
 * from state and calls GalleryGridAdapter$2.onClickBody, returning null.
 */
package com.branoro.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GalleryGridAdapter$2$AjcClosure1 extends AroundClosure {
  public GalleryGridAdapter$2$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    GalleryGridAdapter$2.onClickBody((GalleryGridAdapter$2) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
