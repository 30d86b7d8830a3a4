package com.branoro.schedule.fragment;

import org.aspectj.runtime.internal.AroundClosure;

// Runs the list item click body when UiHook proceeds with the join point
public class ItemClickClosure extends AroundClosure { public ItemClickClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = (Object[]) this.state; ItemClickListener.handleItemClick((ItemClickListener) state[0], (android.widget.AdapterView) state[1], (android.view.View) state[2], org.aspectj.runtime.internal.Conversions.intValue(state[3]), org.aspectj.runtime.internal.Conversions.longValue(state[4]), (org.aspectj.lang.JoinPoint) state[5]); return null;}  }
