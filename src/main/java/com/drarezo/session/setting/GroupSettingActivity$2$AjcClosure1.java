/*
 * Wraps the item-click body of GroupSettingActivity$2 as an AspectJ around closure, so that
 * UiHook's click advice can run it later through run.
 */
package com.drarezo.session.setting;

import com.drarezo.im.api.model.Member;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GroupSettingActivity$2$AjcClosure1 extends AroundClosure {
   public GroupSettingActivity$2$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slots follow the array built in onItemClick (listener, member, boxed position, join
      // point), and the position is unboxed back to int here.
      GroupSettingActivity$2.onItemClick_aroundBody0((GroupSettingActivity$2)state[0], (Member)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
      return null;
   }
}
