/*
 * Handles a click on a news list row. onItemClick reports the click to two tracking agents, then
 * boxes its arguments and a join point into an ItemClickClosure and hands it to UiHook's around
 * advice; running that closure executes onItemClickBody, which opens DetailActivity for the
 * clicked entity. The join point's static part is built once in the static initializer before any
 * click can use it. Any throwable from this path is rethrown unchanged.
 */
package com.branoro.news.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.branoro.news.activity.DetailActivity;
import com.branoro.news.rest.result.NewsListResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Serves as the intent's context and as the component that starts DetailActivity.
     */
    final OutNewsFragment fragment;

    ItemClickListener(OutNewsFragment intent) {
        this.fragment = intent;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            VdsAgent.onItemClick(this, parent, view, position, id);
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // Position and id are boxed because the state array holds Objects, and the same four
            // values also form the join point's argument array.
            com.huawei.hwmfoundation.hook.uiHook.UiHook.aspectOf().aroundJoinClickPoint(new ItemClickClosure(new Object[]{
                    this, parent, view, org.aspectj.runtime.internal.Conversions.intObject(position), org.aspectj.runtime.internal.Conversions.longObject(id), org.aspectj.runtime.reflect.Factory.makeJP(itemClickJoinPoint, this, this, new java.lang.Object[]{parent, view, org.aspectj.runtime.internal.Conversions.intObject(position), org.aspectj.runtime.internal.Conversions.longObject(id)})
            }).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onItemClickExit();
        } catch (Throwable thrown) {
            // Lets checked throwables from the advice leave onItemClick, which declares none,
            // without wrapping.
            throw rethrow(thrown);
        }
    }

    static final void onItemClickBody(ItemClickListener listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint) {
        // 获取点击的新闻实体
        NewsListResult.NewsData.NewsEntity newsEntity = (NewsListResult.NewsData.NewsEntity) parent.getItemAtPosition(position);
        // A null item means nothing is opened.
        if (newsEntity != null) {
            Intent intent = new Intent(listener.fragment.getActivity(), DetailActivity.class);
            intent.putExtra("fdID", newsEntity.getFdRelId());
            intent.putExtra("imgurl", newsEntity.getFdCoverPath());
            // The flag extra is always the fixed string "0"; the other extras come from the
            // entity.
            intent.putExtra("flag", "0");
            intent.putExtra("commentId", newsEntity.getFdRelNews());
            intent.putExtra("langType", newsEntity.getFdLangType());
            listener.fragment.startActivity(intent);
        }
    }

    // Rethrows checked throwables unchanged without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast is unchecked and the
        // original throwable propagates as is; the return type only lets callers write throw.
        throw (T) thrown;
    }

    private static void preClinit() {
        Factory factory = new Factory("OutNewsFragment.java", com.branoro.news.fragment.ItemClickListener.class);
        itemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.branoro.news.fragment.OutNewsFragment$2", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 88);
    }

    static {
        // Must run before any onItemClick so that itemClickJoinPoint is set when makeJP reads it.
        ItemClickListener.preClinit();
    }

    /**
     * Has no initializer, so the value assigned by the earlier static block is not overwritten.
     */
    private static JoinPoint.StaticPart itemClickJoinPoint;
}
