/*
 * Handles a click on a carousel image. onClick notifies VdsAgent and NBSActionInstrumentation,
 * builds a join point from the static part created at class load, and hands this, the view and the
 * join point to UiHook's around advice inside an ImageClickClosure, whose run calls back into
 * onClickBody.
 */
package com.branoro.news.widget;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ImageClickListener implements View.OnClickListener {
    /**
     * Slot index from instantiateItem, already below imgCount.
     */
    final int position;
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final MyViewPager this$0;

    ImageClickListener(MyViewPager myViewPager, int position) {
        this.this$0 = myViewPager;
        this.position = position;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MyViewPager.java", ImageClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.news.widget.MyViewPager$1", "android.view.View", "v", "", "void"), 119);
    }

    static {
        ajc$preClinit();
    }

    @Override // android.view.View.OnClickListener
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, view);
            // The array order must match the indices ImageClickClosure.run reads; onClickBody runs
            // only if the advice proceeds with the closure.
            UiHook.aspectOf().aroundJoinClickPoint(new ImageClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // rethrow always throws, so this throw statement only satisfies the compiler.
            throw rethrow(throwable);
        }
    }

    /**
     * For example, slot 2 with 3 images gives 2 % 3 = 2, so in-range slots pass through unchanged.
     */
    static final void onClickBody(ImageClickListener imageClickListener, View view, JoinPoint joinPoint) {
        //防止下标越界
        imageClickListener.this$0.imageOnClickListener.onImageClick(imageClickListener.position % imageClickListener.this$0.imgCount, view);
    }

    // 不包装地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
