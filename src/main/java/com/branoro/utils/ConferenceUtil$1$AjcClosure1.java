/*
 * Holds a ConferenceUtil$1 click's listener, view and join point in state, in the order onClick
 * builds them, and replays the dismiss body when run.
 */
package com.branoro.utils;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConferenceUtil$1$AjcClosure1 extends AroundClosure {
  public ConferenceUtil$1$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    ConferenceUtil$1.onClick_aroundBody0((ConferenceUtil$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
