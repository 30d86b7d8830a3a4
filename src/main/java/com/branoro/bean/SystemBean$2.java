/*
 * Handles a tap on one row of the number action sheet that SystemBean.showCall builds, mapping the
 * row to an action string id and carrying that action out. onItemClick does not act itself: it
 * packs its arguments with a join point into a closure and hands it to UiHook's around advice,
 * which resumes onItemClick_aroundBody0. That body reads the captured ids, mobile and msg, runs
 * one action, then dismisses the sheet.
 */
package com.branoro.bean;

import android.content.Intent;
import android.net.Uri;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.connect.R;
import com.branoro.events.VcardContactEvent;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

class SystemBean$2 implements McActionSheet.OnItemClickListener<String> {

    /**
     * Static description of the onItemClick execution, built once in the static initializer and
     * reused for every click's join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    final SystemBean systemBean;
    /**
     * Action string ids in the same order as the sheet's rows, so a row position indexes straight
     * into it.
     */
    final List ids;
    /**
     * Set from showCall's name argument, which may be null; only the message-forward action reads
     * it.
     */
    final String msg;
    final String mobile;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SystemBean.java", SystemBean$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.branoro.bean.SystemBean$2", "com.drarezo.widget.dialog.McActionSheet:com.drarezo.widget.dialog.McActionSheet$ItemHolder:java.lang.String", "actionSheet:holder:option", "", "void"), 171);
    }

    SystemBean$2(SystemBean systemBean, List ids, String msg, String mobile) {
        this.systemBean = systemBean;
        this.ids = ids;
        this.msg = msg;
        this.mobile = mobile;
    }

    // Click handling is routed through UiHook's around advice, which calls back into onItemClick_aroundBody0.
    @Override
    public void onItemClick(McActionSheet actionSheet, McActionSheet.ItemHolder holder, String s) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{actionSheet, holder, s});
            UiHook uiHook = UiHook.aspectOf();
            Object[] args = {this, actionSheet, holder, s, joinPoint};
            uiHook.aroundJoinClickPoint(new SystemBean$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onItemClick_aroundBody0(SystemBean$2 systemBean$2, McActionSheet actionSheet, McActionSheet.ItemHolder holder, String s, JoinPoint joinPoint) {
        // Example: with ids [copy_number, sms], a tap on row 1 gives action number_action_sms.
        int action = (Integer) systemBean$2.ids.get(holder.getAdapterPosition());
        systemBean$2.systemBean.context.getResources().getIdentifier("tangsdk_call", "string", systemBean$2.systemBean.context.getPackageName());
        if (action == R.string.number_action_message_forward) {
            systemBean$2.systemBean.sendSms(systemBean$2.msg);
        } else if (action == R.string.number_action_local_call) {
            Uri uri = Uri.parse("tel:" + systemBean$2.mobile);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            systemBean$2.systemBean.context.startActivity(intent);
        } else if (action == R.string.number_action_save_number) {
            EventBus.getDefault().post(new VcardContactEvent());
        } else if (action == R.string.number_action_sms) {
            systemBean$2.systemBean.sendSms(systemBean$2.mobile, "");
        } else if (action == R.string.number_action_copy_number) {
            systemBean$2.systemBean.copy(actionSheet.getContext(), systemBean$2.mobile);
        } else {
            // Any id not matched above, such as the call actions, falls back to opening an SMS
            // compose screen for mobile with an empty body.
            systemBean$2.systemBean.sendSms(systemBean$2.mobile, "");
        }
        // Runs after every branch, so the sheet closes even when the chosen action returns without
        // doing anything.
        actionSheet.dismiss();
    }

    /**
     * Lets a Throwable of any kind leave onItemClick unwrapped: the unchecked cast to T means
     * checked exceptions need no throws clause, and the RuntimeException return type only lets the
     * caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
