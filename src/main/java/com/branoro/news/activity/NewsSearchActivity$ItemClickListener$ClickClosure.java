/*
 * Carries a list-item click into the around hook: run unpacks listener, adapter view, row view,
 * boxed position, boxed id and join point from the state array, unboxes position and id with
 * Conversions, and calls onItemClickAroundBody.
 */
package com.branoro.news.activity;

public class NewsSearchActivity$ItemClickListener$ClickClosure extends org.aspectj.runtime.internal.AroundClosure {

    public NewsSearchActivity$ItemClickListener$ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
		com.branoro.news.activity.NewsSearchActivity$ItemClickListener.onItemClickAroundBody((com.branoro.news.activity.NewsSearchActivity$ItemClickListener) state[0], (android.widget.AdapterView) state[1], (android.view.View) state[2], org.aspectj.runtime.internal.Conversions.intValue(state[3]), org.aspectj.runtime.internal.Conversions.longValue(state[4]), (org.aspectj.lang.JoinPoint) state[5]);
		return null;
	}
}
