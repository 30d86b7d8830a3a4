/*
 * Holds the activity, saved-state bundle and join point so the page-open advice can run the real
 * onCreate body through run.
 */
package com.branoro.schedule.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemindActivity$AjcClosure1 extends AroundClosure { 
  public RemindActivity$AjcClosure1(Object[] args) { super(args); }
  public Object run(Object[] args) { 
    Object[] state = this.state;
    RemindActivity.onCreate_aroundBody0((RemindActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]); return null; }
}
