/*
 * Carries the delete button's click into the around hook: run reads the state array built in
 * onClick and passes listener, view and join point to onClickAroundBody, returning null.
 */
package com.branoro.news.activity;

public class NewsSearchActivity$DeleteListener$ClickClosure extends org.aspectj.runtime.internal.AroundClosure {

    public NewsSearchActivity$DeleteListener$ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
		com.branoro.news.activity.NewsSearchActivity$DeleteListener.onClickAroundBody((com.branoro.news.activity.NewsSearchActivity$DeleteListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
		return null;
	}
}
