/*
 * Holds the layout, clicked view and join point as closure state so the UI hook can run
 * MultiAddressLayout.onClickBody with them; run returns null.
 */
package com.drarezo.mail.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MultiAddressLayout$OnClickClosure extends AroundClosure { public MultiAddressLayout$OnClickClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state; MultiAddressLayout.onClickBody((MultiAddressLayout) state[0], (View) state[1], (JoinPoint) state[2]); return null; } }
