/*
 * Wraps the delegate's destroy body as an AspectJ around closure. Its run method takes the
 * delegate and join point from the stored state and calls onDestroy_aroundBody0, then returns
 * null.
 */
package com.drarezo.webcore;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CordovaDelegate$AjcClosure1 extends AroundClosure{
  public CordovaDelegate$AjcClosure1(Object[] args){
      super(args);
  }

  @Override
  public java.lang.Object run(java.lang.Object[] args) {
      Object[] state=this.state;
      CordovaDelegate.onDestroy_aroundBody0((CordovaDelegate)state[0],(JoinPoint)state[1]);return null;
  }
}
