/*
 * Replays an unread-grid item click: run unpacks the stored listener, grid, view, position, id and
 * join point and calls UnreadGridClickListener.onItemClickBody.
 */
package com.drarezo.session.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UnreadGridClickClosure extends AroundClosure {
  public UnreadGridClickClosure(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // Indices 3 and 4 hold the boxed position and id, which Conversions turns back into int and
    // long.
    UnreadGridClickListener.onItemClickBody((UnreadGridClickListener) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
    return null;
  }
}
