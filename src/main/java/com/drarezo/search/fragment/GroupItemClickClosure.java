/*
 * Wraps the four values captured at a group item click in an AspectJ AroundClosure, so that when
 * the UI hook proceeds, run unpacks them by index and performs the click body.
 */
package com.drarezo.search.fragment;

import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.search.adapter.BaseSearchAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupItemClickClosure extends AroundClosure {
	public GroupItemClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		GroupItemClickListener.onItemClickAroundBody((GroupItemClickListener) state[0], (BaseSearchAdapter.ItemHolder) state[1], (TeamInfo) state[2], (JoinPoint) state[3]);
		return null;
	}
}
