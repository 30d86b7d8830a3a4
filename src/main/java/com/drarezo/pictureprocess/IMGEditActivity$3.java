/*
 * Listens to the editor's image view. A tap leaves arrow or text mode and toggles the option bar.
 * A stroke in progress hides the bar, and a finished stroke shows it again after 500 ms. The tap
 * body runs inside a closure handed to UiHook, and all shared state lives on the activity: the
 * option layout, the delayed-show Runnable and its Handler.
 */
package com.drarezo.pictureprocess;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.pictureprocess.core.IMGMode;
import com.drarezo.pictureprocess.view.IMGView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class IMGEditActivity$3 implements IMGView.OnClickListener1 {
   private static JoinPoint.StaticPart ajc$tjp_0;
   final IMGEditActivity activity;

   static {
      ajc$preClinit();
   }

   IMGEditActivity$3(IMGEditActivity activity) {
      this.activity = activity;
   }

   /**
    * Runs once at class initialisation, so ajc$tjp_0 is set before any onClick passes it to
    * Factory.makeJP.
    */
   private static void ajc$preClinit() {
      Factory factory = new Factory("IMGEditActivity.java", IMGEditActivity$3.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.pictureprocess.IMGEditActivity$3", "", "", "", "void"), 211);
   }

   static final void onClick_aroundBody0(IMGEditActivity$3 listener, JoinPoint joinPoint) {
      // Leaving arrow or text mode also cancels a pending delayed show, so the toggle below alone
      // decides visibility.
      if (listener.activity.mImgView.getMode() == IMGMode.ARROW || listener.activity.mImgView.getMode() == IMGMode.TEXT) {
         listener.activity.onModeClick(IMGMode.NONE);
         listener.activity.optLayoutVisibleHandler.removeCallbacks(listener.activity.optLayoutVisibleRun);
      }

      if (listener.activity.optLayout.getVisibility() == 0) {
         listener.activity.hideOptLayout();
      } else {
         listener.activity.showOptLayout();
      }

   }

   // The click body runs through the UiHook aspect.
   @Override
   public void onClick() {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
         UiHook.aspectOf().aroundJoinClickPoint((new IMGEditActivity$3$AjcClosure1(new Object[]{this, joinPoint})).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   @Override
   public void onPathDrawDone() {
      // Removing first keeps a single pending show, so quick successive strokes restart the 500 ms
      // wait instead of stacking shows.
      this.activity.optLayoutVisibleHandler.removeCallbacks(this.activity.optLayoutVisibleRun);
      this.activity.optLayoutVisibleHandler.postDelayed(this.activity.optLayoutVisibleRun, 500L);
   }

   @Override
   public void onPathDrawing() {
      this.activity.optLayoutVisibleHandler.removeCallbacks(this.activity.optLayoutVisibleRun);
      this.activity.hideOptLayout();
   }

   /**
    * Rethrows any Throwable unchecked: T is inferred as RuntimeException at the call, so checked
    * exceptions pass without a throws clause.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
