/*
 * Carries activity creation into the page-open hook: run casts the state array back to activity,
 * saved Bundle and join point, then calls onCreateAroundBody.
 */
package com.branoro.news.activity;

public class NewsSearchActivity$OnCreateClosure extends org.aspectj.runtime.internal.AroundClosure {

    public NewsSearchActivity$OnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
		com.branoro.news.activity.NewsSearchActivity.onCreateAroundBody((com.branoro.news.activity.NewsSearchActivity) state[0], (android.os.Bundle) state[1], (org.aspectj.lang.JoinPoint) state[2]);
		return null;
	}
}
