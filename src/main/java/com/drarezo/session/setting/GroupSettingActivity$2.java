/*
 * Handles clicks in the group settings member grid and routes them back to the owning activity. An
 * item click records a join point, wraps the real body in GroupSettingActivity$2$AjcClosure1 and
 * hands both to UiHook's click advice. The wrapped body opens the full member list, whichever
 * member or position was clicked. A click on the extra cell goes to addMember.
 */
package com.drarezo.session.setting;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.im.api.model.Member;
import com.drarezo.session.adapter.GroupSettingMemberAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class GroupSettingActivity$2 implements GroupSettingMemberAdapter.OnItemClick {
   final GroupSettingActivity activity;
   private static JoinPoint.StaticPart ajc$tjp_0;

   static {
      ajc$preClinit();
   }

   GroupSettingActivity$2(GroupSettingActivity activity) {
      this.activity = activity;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("GroupSettingActivity.java", GroupSettingActivity$2.class);
      // Describes the public onItemClick(Member, int) for the join point; the static initializer
      // builds it once, before any click can arrive.
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.drarezo.session.setting.GroupSettingActivity$2", "com.drarezo.im.api.model.Member:int", "member:position", "", "void"), 282);
   }

   static final void onItemClick_aroundBody0(GroupSettingActivity$2 listener, Member member, int position, JoinPoint point) {
      listener.activity.clickGroupMember(null);
   }

   public void onItemClick(Member member, int position) {
      try {
         JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, member, Conversions.intObject(position));
         // The array order here must match the casts in the closure's run: this, member, boxed
         // position, join point.
         UiHook.aspectOf().aroundJoinClickPoint((new GroupSettingActivity$2$AjcClosure1(new Object[]{this, member, Conversions.intObject(position), point})).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         // A checked throwable from the advice passes through unchanged, because rethrow hides it
         // from the compiler's checks.
         throw rethrow(throwable);
      }
   }

   public void onMoreClick() {
      this.activity.addMember();
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
