/*
 * Carries the activity, the saved state and the join point, so that UiHook's page-open advice can
 * run onCreate_aroundBody0 as the real onCreate body.
 */
package com.drarezo.session.setting;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupSettingActivity$AjcClosure1 extends AroundClosure {
   public GroupSettingActivity$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      GroupSettingActivity.onCreate_aroundBody0((GroupSettingActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
      return null;
   }
}
