/*
 * Wraps the four values captured at a department item click in an AspectJ AroundClosure, so that
 * when the UI hook proceeds, run unpacks them by index and performs the click body.
 */
package com.drarezo.search.fragment;

import com.drarezo.search.adapter.BaseSearchAdapter;
import com.branoro.model.OrganizationDepart;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeptItemClickClosure extends AroundClosure {
	public DeptItemClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		DeptItemClickListener.onItemClickAroundBody((DeptItemClickListener) state[0], (BaseSearchAdapter.ItemHolder) state[1], (OrganizationDepart) state[2], (JoinPoint) state[3]);
		return null;
	}
}
