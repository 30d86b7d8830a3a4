/*
 * Handles taps on the participant screen's navigation-bar menu items on behalf of the activity it
 * holds. onClick wraps each tap in an AspectJ join point and hands it, as a closure, to the UiHook
 * aspect's around advice. The dispatch itself lives in onClick_aroundBody0. It sends the share and
 * add-attendee ids to the activity's presenter. Any other item, tagged with its IConfMenu, goes to
 * the registered menu listener together with the current conference info.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.view.View;

import com.huawei.hwmcommonui.ui.popup.navigation.NavigationMenu;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.huawei.hwmlogger.HCLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ParticipantActivity$1 implements NavigationMenu.MenuClickListener {

   /**
    * Static description of onClick, built once by ajc$preClinit in the class initializer; each
    * tap's join point is made from it.
    */
   private static JoinPoint.StaticPart onClickJoinPoint;

   final ParticipantActivity activity;

   /**
    * Does nothing while the activity's presenter is null, as it is after destroy clears it. For
    * other ids the view's tag must be an IConfMenu (getMenuList sets one on every item) and a
    * listener must be registered before the custom handler runs; the warning is logged in that
    * branch either way.
    */
   static final void onClick_aroundBody0(ParticipantActivity$1 listener, View view, int menuId, JoinPoint joinPoint) {
      if(listener.activity.mParticipantPresenter != null) {
         if(menuId == ParticipantActivity.MENU_SHARE_ID) {
            listener.activity.mParticipantPresenter.onClickShareBtn(view);
         } else if(menuId == ParticipantActivity.MENU_ADD_ID) {
            listener.activity.mParticipantPresenter.onClickAddAttendeesBtn(view);
         } else {
            ConfInfo confInfo = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
            OnMenuItemClickListener onMenuItemClickListener = ConfUI.getOnMenuItemClickListener();
            if(onMenuItemClickListener != null && view.getTag() != null && view.getTag() instanceof IConfMenu) {
               onMenuItemClickListener.onCustomMenuItemClick((IConfMenu)view.getTag(), confInfo);
            }

            HCLog.w(ParticipantActivity.TAG, "onMenuItemClick unknown menu id: " + menuId);
         }
      }
   }

   @Override
   public void onClick(View view, int menuId) {
      try {
         // the click itself is routed through the UiHook aspect
         JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view, Conversions.intObject(menuId));
         UiHook uiHook = UiHook.aspectOf();
         Object[] state = new Object[]{this, view, Conversions.intObject(menuId), joinPoint};
         uiHook.aroundJoinClickPoint((new ParticipantActivity$1$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         // rethrow never returns; the throw keyword only satisfies the compiler, and the original
         // Throwable propagates unchanged.
         throw rethrow(throwable);
      }
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("ParticipantActivity.java", ParticipantActivity$1.class);
      onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.activity.ParticipantActivity$1", "android.view.View:int", "view:menuId", "", "void"), 77);
   }

   ParticipantActivity$1(ParticipantActivity activity) {
      this.activity = activity;
   }

   static {
      ajc$preClinit();
   }

   /**
    * The unchecked cast to T lets any Throwable, checked or not, leave onClick without a throws
    * clause.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
