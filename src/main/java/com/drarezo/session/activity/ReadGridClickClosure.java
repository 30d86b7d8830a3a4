/*
 * Replays a read-grid item click: run unpacks the stored listener, grid, view, position, id and
 * join point and calls ReadGridClickListener.onItemClickBody.
 */
package com.drarezo.session.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ReadGridClickClosure extends AroundClosure {
  public ReadGridClickClosure(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // Conversions unboxes indices 3 and 4 back into the int position and long id.
    ReadGridClickListener.onItemClickBody((ReadGridClickListener) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
    return null;
  }
}
