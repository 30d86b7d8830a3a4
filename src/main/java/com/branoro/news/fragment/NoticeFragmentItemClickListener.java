/*
 * Handles taps on the notice list. onItemClick reports the click to VdsAgent and
 * NBSActionInstrumentation and builds an AspectJ join point. It then passes the real work, wrapped
 * in NoticeFragmentItemClickClosure, to UiHook's aroundJoinClickPoint. onItemClickAroundBody opens
 * DetailActivity for the tapped notice through the fragment passed to the constructor.
 */
package com.branoro.news.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.news.activity.DetailActivity;
import com.branoro.news.rest.result.NoticeResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class NoticeFragmentItemClickListener implements AdapterView.OnItemClickListener {

    final NoticeFragment fragment;

    NoticeFragmentItemClickListener(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Created once by the static block below and reused for every click. It describes the
     * execution of a void onItemClick(AdapterView, View, int, long).
     */
    private static JoinPoint.StaticPart itemClickStaticPart = null;
    static {initStaticParts();}

    private static void initStaticParts() {
        Factory factory = new Factory("NoticeFragment.java", NoticeFragmentItemClickListener.class);
        itemClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,factory.makeMethodSig("1", "onItemClick", "com.branoro.news.fragment.NoticeFragment$2", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 86);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try {
            VdsAgent.onItemClick(this, parent, view, position, id);
            // Paired with onItemClickExit below, which is skipped if anything in between throws.
            NBSActionInstrumentation.onItemClickEnter(view, position, this);

            JoinPoint joinPoint = Factory.makeJP(itemClickStaticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            // The state array's order must match what NoticeFragmentItemClickClosure.run reads
            // back. Whether onItemClickAroundBody runs is up to aroundJoinClickPoint.
            UiHook.aspectOf().aroundJoinClickPoint(new NoticeFragmentItemClickClosure(new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint}).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onItemClickExit();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the advice's throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Looks up the tapped NoticeResult and, if the row has one, starts DetailActivity with its
     * fdId and flag "1". Unlike the news list, it sends no image, comment or language extras. A
     * non-NoticeResult item throws ClassCastException at the cast.
     */
    static final void onItemClickAroundBody(NoticeFragmentItemClickListener listener, AdapterView parent, View view, int position, long id, JoinPoint thisJoinPoint){
        NoticeResult e = (NoticeResult) parent.getItemAtPosition(position);
        if (e != null) {
            Intent intent = new Intent(listener.fragment.getActivity(), DetailActivity.class);
            intent.putExtra("fdID", e.fdId);
            intent.putExtra("flag", "1");
            listener.fragment.startActivity(intent);
        }
    }
}
