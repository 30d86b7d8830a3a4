/*
 * Wraps the body of ChatImageSelectorActivity.onCreate as an AspectJ around-closure, so advice can
 * run that body by calling run().
 */
package com.drarezo.session.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChatImageSelectorActivity$AjcClosure1 extends AroundClosure {
   public ChatImageSelectorActivity$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Unpacks the state array in the order onCreate builds it, activity then bundle then join
      // point, and returns null because the body is void.
      ChatImageSelectorActivity.onCreate_aroundBody0((ChatImageSelectorActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
      return null;
   }
}
