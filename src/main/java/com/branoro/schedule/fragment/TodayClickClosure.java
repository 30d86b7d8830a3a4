package com.branoro.schedule.fragment;

import org.aspectj.runtime.internal.AroundClosure;

// Runs the "today" click body when UiHook proceeds with the join point
public class TodayClickClosure extends AroundClosure { public TodayClickClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = (Object[]) this.state; TodayClickListener.handleClick((TodayClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]); return null;}  }
