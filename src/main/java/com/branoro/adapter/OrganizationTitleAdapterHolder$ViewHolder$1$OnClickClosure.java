/*
 * Packs the arguments of an intercepted click into an AspectJ AroundClosure so an around advice
 * can later run the original click body. run reads the stored state in the order [listener, view,
 * join point] and hands it to handleClick.
 */
package com.branoro.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OrganizationTitleAdapterHolder$ViewHolder$1$OnClickClosure extends AroundClosure {
  public OrganizationTitleAdapterHolder$ViewHolder$1$OnClickClosure(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    // These indices must match the order of the Object array that onClick builds when it creates
    // this closure.
    OrganizationTitleAdapterHolder$ViewHolder$1.handleClick((OrganizationTitleAdapterHolder$ViewHolder$1) state[0], (View) state[1], (JoinPoint)state[2]);
    return null;
  }
}
