/*
 * Holds the listener, view and join point as an AspectJ around closure; when the UiHook aspect
 * proceeds, run unpacks them by position and executes the checkbox click body.
 */
package com.branoro.filepicker.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GalleryCheckClickListenerAjcClosure1 extends AroundClosure {
  public GalleryCheckClickListenerAjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    GalleryCheckClickListener.onClick_aroundBody0(((GalleryCheckClickListener)state[0]), ((View)state[1]), ((JoinPoint)state[2]));    return null;}
}
