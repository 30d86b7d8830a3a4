/*
 * Handles a click on an organization title row and sends it to the owning adapter's item listener.
 * onClick first reports the event to VdsAgent and NBSActionInstrumentation, then wraps itself, the
 * view and an AspectJ join point in a closure. It passes that closure to the UiHook aspect's
 * around advice. The real work, handleClick, runs only when that advice proceeds through the
 * closure's run. The join point's static part is built once in the static initializer before any
 * click can happen.
 */
package com.branoro.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class OrganizationTitleAdapterHolder$ViewHolder$1 implements View.OnClickListener {
  /**
   * The row holder this listener was attached to, used at click time to find the row's current
   * adapter position.
   */
  final /* synthetic */ OrganizationTitleAdapterHolder.ViewHolder viewHolder;

  /**
   * The adapter that owns the row; its listener field is read on each click rather than copied
   * here.
   */
  final /* synthetic */ OrganizationTitleAdapterHolder outer;

  OrganizationTitleAdapterHolder$ViewHolder$1(OrganizationTitleAdapterHolder.ViewHolder viewHolder,
      OrganizationTitleAdapterHolder organizationTitleAdapterHolder) {
    this.viewHolder = viewHolder;
    this.outer = organizationTitleAdapterHolder;
  }

  @Instrumented
  @Override
  public void onClick(View v) {
    try {
      VdsAgent.onClick(this,v);
      com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v,this);
      JoinPoint point = Factory.makeJP(
          onClickJoinPoint,  // static part of the instrumented method
          this,  // this
          this,  // target
          v  // the argument to the method
      );
      com.huawei.hwmfoundation.hook.uiHook.UiHook.aspectOf()
          .aroundJoinClickPoint(
              new OrganizationTitleAdapterHolder$ViewHolder$1$OnClickClosure(
                  new Object[] {
                      this,
                      v,
                      point
                  })
                  .linkClosureAndJoinPoint(69648)
          )
      ;
      // Reached only when nothing above threw; a throwable skips this exit call and goes to the
      // catch.
      com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
    } catch (Throwable throwable) {
      // The caught throwable is passed on unchanged, without being wrapped in another exception
      // type.
      throw rethrow(throwable);
    }
  }

  static final void handleClick(OrganizationTitleAdapterHolder$ViewHolder$1 me,
      View v, JoinPoint joinPoint) {
    // The listener is read when the click happens, so a listener set after the row was created
    // still receives clicks. getAdapterPosition is passed as is and can be
    // RecyclerView.NO_POSITION (-1) while a layout update is pending.
    if (me.outer.onItemClickListener != null) {
      me.outer.onItemClickListener.onItemClick(v, me.viewHolder.getAdapterPosition());
    }
  }

  /**
   * Rethrows any throwable without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked exception leave onClick even though onClick declares none.
    throw (T) thrown;
  }

  /**
   * This null initializer runs before the static block below because static initializers run in
   * source order; the block must stay after this declaration, or this line would reset the value
   * it sets.
   */
  private static JoinPoint.StaticPart onClickJoinPoint = null;

  /**
   * Factory method for JoinPoint.StaticPart creation. This will be called once
   * only from within the &lt;clinit&gt; block, and the results stored in
   * {@link #onClickJoinPoint}.
  */
  private static void preClinit() {
    Factory factory = new Factory("OrganizationTitleAdapterHolder.java", OrganizationTitleAdapterHolder$ViewHolder$1.class);
    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.adapter.OrganizationTitleAdapterHolder$ViewHolder$1", "android.view.View", "v", "", "void"), 92);
  }

  static {
    preClinit();
  }
}
