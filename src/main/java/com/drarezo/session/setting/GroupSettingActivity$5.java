/*
 * Handles member-grid clicks for a Coco group, and is swapped in by refreshWithCurrentMember once
 * the team's custom data marks Coco as open. An item click records a join point and hands a
 * closure for the real body to UiHook's click advice. That body opens the full member list and
 * ignores the member and position. The extra cell opens the Coco dialog, where the plain listener
 * would add members.
 */
package com.drarezo.session.setting;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.im.api.model.Member;
import com.drarezo.session.adapter.GroupSettingMemberAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class GroupSettingActivity$5 implements GroupSettingMemberAdapter.OnItemClick {
   final GroupSettingActivity activity;
   private static JoinPoint.StaticPart ajc$tjp_0;

   static {
      ajc$preClinit();
   }

   GroupSettingActivity$5(GroupSettingActivity activity) {
      this.activity = activity;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("GroupSettingActivity.java", GroupSettingActivity$5.class);
      // Describes the public onItemClick(Member, int) for the join point; the static initializer
      // builds it once, before any click can arrive.
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.drarezo.session.setting.GroupSettingActivity$5", "com.drarezo.im.api.model.Member:int", "member:position", "", "void"), 542);
   }

   static final void onItemClick_aroundBody0(GroupSettingActivity$5 listener, Member member, int position, JoinPoint point) {
      listener.activity.clickGroupMember(null);
   }

   public void onItemClick(Member member, int position) {
      try {
         JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, member, Conversions.intObject(position));
         // The array order here must match the casts in the closure's run: this, member, boxed
         // position, join point.
         UiHook.aspectOf().aroundJoinClickPoint((new GroupSettingActivity$5$AjcClosure1(new Object[]{this, member, Conversions.intObject(position), point})).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         // A checked throwable from the advice passes through unchanged, because rethrow hides it
         // from the compiler's checks.
         throw rethrow(throwable);
      }
   }

   public void onMoreClick() {
      this.activity.showCoCoDialog();
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
