/*
 * Holds the activity, bundle and join point in state so run can unpack them in that order and call
 * ModuleDetailActivity's onCreate body, returning null.
 */
package com.drarezo.app.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModuleDetailActivity$AjcClosure1 extends AroundClosure { 
public ModuleDetailActivity$AjcClosure1(Object[] args) { 
super(args); 
} 
@Override
public Object run(Object[] args) { 
Object[] state = (Object[])this.state; 
ModuleDetailActivity.onCreate_aroundBody0((ModuleDetailActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
return null; }
}
