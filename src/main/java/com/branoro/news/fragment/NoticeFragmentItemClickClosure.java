/*
 * Carries one notice click's arguments through UiHook's around advice. The state array holds the
 * listener, parent, view, boxed position, boxed id and join point in that order. run ignores its
 * args, unboxes the state, calls NoticeFragmentItemClickListener.onItemClickAroundBody and returns
 * null.
 */
package com.branoro.news.fragment;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class NoticeFragmentItemClickClosure extends AroundClosure { public NoticeFragmentItemClickClosure(Object[] state) { super(state); } @Override public Object run(Object[] args) { Object[] state = this.state; Object listener = state[0]; AdapterView parent = (AdapterView)state[1]; View view = (View)state[2]; int position = Conversions.intValue(state[3]); long id = Conversions.longValue(state[4]); JoinPoint thisJoinPoint = (JoinPoint)state[5]; NoticeFragmentItemClickListener.onItemClickAroundBody((NoticeFragmentItemClickListener)listener,parent,view,position,id,thisJoinPoint); return null; }}
