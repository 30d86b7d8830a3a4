/*
 * Handles taps on rows of the service list by opening ServiceDetailActivity for the tapped
 * ServiceInfo. onItemClick does not open the screen itself. It builds an AspectJ join point from
 * the static part prepared in the static initializer and wraps its arguments in
 * ServiceAddActivity$3$AjcClosure1. It then hands that closure to UiHook.aroundJoinClickPoint,
 * which can run the body in onItemClick_aroundBody0.
 */
package com.branoro.serviceno;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.serviceno.info.ServiceInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ServiceAddActivity$3 implements BaseQuickAdapter.OnItemClickListener {
   /**
    * Describes the onItemClick execution join point; it is filled in once by ajc$preClinit from
    * the static initializer, before any click can build a join point.
    */
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final ServiceAddActivity outer;

   static {
      ajc$preClinit();
   }

   ServiceAddActivity$3(ServiceAddActivity activity) {
      this.outer = activity;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("ServiceAddActivity.java", ServiceAddActivity$3.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.branoro.serviceno.ServiceAddActivity$3", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 118);
   }

   /**
    * Static so the closure can call it without the listener instance; the listener is passed in to
    * reach the owning activity.
    */
   static final void onItemClick_aroundBody0(ServiceAddActivity$3 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint point) {
      ServiceInfo serviceInfo = (ServiceInfo)adapter.getItem(position);
      // No screen is opened when getItem returns null for the position.
      if (serviceInfo != null) {
         Intent intent = new Intent(listener.outer, ServiceDetailActivity.class);
         intent.putExtra("sid", serviceInfo.getSid());
         // The detail screen receives both the numeric id and the full ServiceInfo object.
         intent.putExtra("serviceNo", serviceInfo);
         listener.outer.startActivity(intent);
      }

   }

   @Override
   public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      try {
         UiHook hook = UiHook.aspectOf();
         JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, (new Object[]{adapter, view, Conversions.intObject(position)}));
         // the actual body runs in onItemClick_aroundBody0 via the click hook
         hook.aroundJoinClickPoint((new ServiceAddActivity$3$AjcClosure1(new Object[]{this, adapter, view, Conversions.intObject(position), point})).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         // Any Throwable from the hook or the body propagates unchanged, including checked ones
         // that onItemClick cannot declare.
         throw rethrow$(thrown);
      }
   }

   /**
    * The unchecked cast lets a checked Throwable be thrown without being declared; the
    * RuntimeException return type only lets callers write "throw", and nothing is ever returned.
    */
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
