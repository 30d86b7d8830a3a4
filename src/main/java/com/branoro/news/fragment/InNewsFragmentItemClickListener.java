/*
 * Handles taps on the news list. onItemClick reports the click to VdsAgent and
 * NBSActionInstrumentation and builds an AspectJ join point. It then hands the real work, wrapped
 * in InNewsFragmentItemClickClosure, to UiHook's aroundJoinClickPoint. onItemClickAroundBody is
 * that work: it opens DetailActivity for the tapped entry through the fragment passed to the
 * constructor.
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
class InNewsFragmentItemClickListener implements AdapterView.OnItemClickListener {

    final InNewsFragment fragment;

    InNewsFragmentItemClickListener(InNewsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Built once by the static block below and shared by every click. It describes the execution
     * of a void onItemClick(AdapterView, View, int, long).
     */
    private static JoinPoint.StaticPart itemClickStaticPart = null;
    static {initStaticParts();}

    private static void initStaticParts() {
        Factory factory = new Factory("InNewsFragment.java", InNewsFragmentItemClickListener.class);
        itemClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,factory.makeMethodSig("1", "onItemClick", "com.branoro.news.fragment.InNewsFragment$2", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 88);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try {
            VdsAgent.onItemClick(this, parent, view, position, id);
            // Paired with onItemClickExit below. If any call in between throws, Exit is skipped
            // and the throwable goes straight to the catch.
            NBSActionInstrumentation.onItemClickEnter(view, position, this);

            JoinPoint joinPoint = Factory.makeJP(itemClickStaticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            // The state array's order is exactly what InNewsFragmentItemClickClosure.run reads
            // back. Whether and when onItemClickAroundBody runs is left to aroundJoinClickPoint.
            UiHook.aspectOf().aroundJoinClickPoint(new InNewsFragmentItemClickClosure(new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint}).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onItemClickExit();
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword only leaves the catch block
            // with no path to fall through.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the advice's throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Does the click's work. If the tapped row has an entity, it starts DetailActivity with extras
     * fdID, imgurl, commentId and langType taken from the entity's getters, plus flag "0" (the
     * notice list sends "1"). The cast needs the adapter to hold NewsEntity items; any other type
     * throws ClassCastException.
     */
    static final void onItemClickAroundBody(InNewsFragmentItemClickListener listener, AdapterView parent, View view, int position, long id, JoinPoint thisJoinPoint){
        NewsListResult.NewsData.NewsEntity e = (NewsListResult.NewsData.NewsEntity) parent.getItemAtPosition(position);
        if (e != null) {
            Intent intent = new Intent(listener.fragment.getActivity(), DetailActivity.class);
            intent.putExtra("fdID", e.getFdRelId());
            intent.putExtra("imgurl", e.getFdCoverPath());
            intent.putExtra("flag", "0");
            intent.putExtra("commentId", e.getFdRelNews());
            intent.putExtra("langType", e.getFdLangType());
            listener.fragment.startActivity(intent);
        }
    }
}
