/*
 * Wraps the click body as an AspectJ around-closure: the constructor keeps the listener, dialog,
 * boxed item index and join point, and run unboxes the index, calls onClickBody with them and
 * returns null.
 */
package com.branoro.filepicker.fragment;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PictureFragment$1$1$AjcClosure1 extends AroundClosure
  {
    public PictureFragment$1$1$AjcClosure1(Object[] closureState)
    {
      super(closureState);
    }

    @Override
    public Object run(Object[] arguments)
    {
      Object[] closureState = this.state;
      PictureFragment$1$1.onClickBody((PictureFragment$1$1) closureState[0], (DialogInterface) closureState[1], Conversions.intValue(closureState[2]), (JoinPoint) closureState[3]);
      return null;
    }
  }
