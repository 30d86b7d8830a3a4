/*
 * Opens the detail page for a tapped search result. onItemClick reports the tap to VdsAgent and
 * NBSActionInstrumentation, boxes position and id into a join point and a ClickClosure state
 * array, and passes the closure to UiHook. The navigation itself lives in onItemClickAroundBody,
 * which that closure calls. The listener keeps its activity so it can read the search type and
 * start the new screen.
 */
package com.branoro.news.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.news.rest.result.NewsListResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class NewsSearchActivity$ItemClickListener implements AdapterView.OnItemClickListener {
	private static JoinPoint.StaticPart onItemClickStaticPart;
	final NewsSearchActivity activity;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("NewsSearchActivity.java", NewsSearchActivity$ItemClickListener.class);
		onItemClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onItemClick", "com.branoro.news.activity.NewsSearchActivity$4",
						"android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 150);
	}

NewsSearchActivity$ItemClickListener( final NewsSearchActivity _parent){
	this.activity = _parent;
}

	static final void onItemClickAroundBody(NewsSearchActivity$ItemClickListener listener, AdapterView<?> adapterView, View view, int i, long l,
			JoinPoint point) {
	// The adapter item at the tapped position is cast to a news entity; when it is null, nothing
	// is started.
	NewsListResult.NewsData.NewsEntity item = (NewsListResult.NewsData.NewsEntity) adapterView.getItemAtPosition(i);
	if (item != null) {
		Intent intent = new Intent(listener.activity, DetailActivity.class);
		intent.putExtra("fdID", item.getFdRelId());
		// The flag is "1" only for search type 3 and "0" for every other type; for example, type 2
		// gives "0".
		intent.putExtra("flag", listener.activity.type == 3 ? "1" : "0");
		intent.putExtra("commentId", item.getFdRelNews());
		intent.putExtra("langType", item.getFdLangType());
		listener.activity.startActivity(intent);
	}
}

	// The click hook runs onItemClickAroundBody through the closure.
	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		try {
			VdsAgent.onItemClick(this, adapterView, view, i, l);
			NBSActionInstrumentation.onItemClickEnter(view, i, this);
			JoinPoint point = Factory.makeJP(onItemClickStaticPart, this, this,
					new Object[]{adapterView, view, Conversions.intObject(i), Conversions.longObject(l)});
			UiHook hook = UiHook.aspectOf();
			// Position and id are boxed because the state is an Object array; the order must match
			// the indices that ItemClickListener$ClickClosure.run unboxes.
			Object[] state = {this, adapterView, view, Conversions.intObject(i), Conversions.longObject(l), point};
			hook.aroundJoinClickPoint(new NewsSearchActivity$ItemClickListener$ClickClosure(state).linkClosureAndJoinPoint(69648));
			NBSActionInstrumentation.onItemClickExit();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Rethrows any Throwable unchanged, checked or not, through an unchecked generic cast.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
