/*
 * Around closure whose run method calls WebFragment.onDestroy_aroundBody0 with the fragment and
 * join point from its state, then returns null.
 */
package com.drarezo.webcore;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebFragment$AjcClosure1 extends AroundClosure{
  public WebFragment$AjcClosure1(Object[] args){
      super(args);
  }

  @Override
  public java.lang.Object run(java.lang.Object[] args) {
      Object[] state=this.state;
      WebFragment.onDestroy_aroundBody0((WebFragment)state[0],(JoinPoint)state[1]);return null;
  }
}
