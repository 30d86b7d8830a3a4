/*
 * Receives the organization user looked up for the other party of a call and redials using the
 * message's session id, that uid, the chat type and the user's employee number. A failed lookup is
 * only logged.
 */
package com.drarezo.session.chat;

import android.content.Context;

import com.drarezo.log.MLog;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.result.OrgObserver;
import com.branoro.utils.AvChatUtil;

class V5ChatAdapter$7$1 extends OrgObserver<OrganizationUser> {

   final V5ChatAdapter$7 outer;
   final String uid;


   V5ChatAdapter$7$1(V5ChatAdapter$7 listener, Context context, String uid) {
      super(context);
      this.outer = listener;
      this.uid = uid;
   }

   @Override
   public void onSuccess(OrganizationUser user) {
      AvChatUtil.redial(this.outer.message.getSId(), this.uid, this.outer.chatType, user.getEmployeenumber());
   }

   @Override
   public void onFailed(Throwable e) {
      MLog.e(e);
   }
}
