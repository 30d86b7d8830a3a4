/*
 * Opens the detail screen for a tapped row of the recommend list, with click handling routed
 * through an AspectJ around hook. onItemClick reports the click to the tracking agents, builds a
 * join point and packs it with the click arguments into a RecommendItemClickClosure. It then hands
 * the closure to the click hook, which calls handleItemClick to read the row's news entity and
 * start DetailActivity.
 */
package com.branoro.news.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.news.activity.DetailActivity;
import com.branoro.news.rest.result.NewsListResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Join point description for onItemClick, built once when the class loads.
     */
    private static JoinPoint.StaticPart onItemClickStaticPart;
    /**
     * The fragment whose activity and startActivity are used to open the detail screen.
     */
    final RecommendFragment outer;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("RecommendFragment.java", RecommendItemClickListener.class);
        onItemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.branoro.news.fragment.RecommendItemClickListener",
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"),
                100);
    }

    RecommendItemClickListener(RecommendFragment outer) {
        this.outer = outer;
    }

    /**
     * Reads the row through parent.getItemAtPosition, which maps list positions past any header
     * views. A tap on a header added without data, such as the banner pager, yields null, so
     * nothing opens. Otherwise the extras carry the relation id, cover path, flag "0", related
     * news id and language type.
     */
    static final void handleItemClick(RecommendItemClickListener listener, AdapterView<?> parent, View view, int position,
            long id, JoinPoint joinPoint) {

        NewsListResult.NewsData.NewsEntity newsEntity = (NewsListResult.NewsData.NewsEntity) parent.getItemAtPosition(position);
        if (newsEntity != null) {
            Intent intent = new Intent(listener.outer.getActivity(), DetailActivity.class);
            intent.putExtra("fdID", newsEntity.getFdRelId());
            intent.putExtra("imgurl",newsEntity.getFdCoverPath());
            intent.putExtra("flag", "0");
            intent.putExtra("commentId", newsEntity.getFdRelNews());
            intent.putExtra("langType", newsEntity.getFdLangType());
            listener.outer.startActivity(intent);
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Both agents see the click before the hook runs, and onItemClickExit runs only if the
            // hook returns without throwing.
            VdsAgent.onItemClick(this, parent, view, position, id);
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this,
                    new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            UiHook hook = UiHook.aspectOf();
            // Order must match RecommendItemClickClosure.run: listener, parent, view, boxed position, boxed
            // id, join point.
            Object[] args = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            // the click hook runs handleItemClick through the closure
            hook.aroundJoinClickPoint(new RecommendItemClickClosure(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onItemClickExit();
        } catch (Throwable throwable) {
            // Rethrows unchanged, so an exception from handleItemClick or the hook reaches the
            // caller.
            throw rethrow(throwable);
        }
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
