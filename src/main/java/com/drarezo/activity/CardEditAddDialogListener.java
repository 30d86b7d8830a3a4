/*
 * Handles the OK button of the add-card confirmation dialog. onClick reports the click to VdsAgent
 * and builds a JoinPoint from the static part made at class load. It packs its arguments into a
 * CardEditAddDialogClosure and hands that closure to UiHook's around advice; the closure's run is
 * what calls onClickBody. onClickBody moves the chosen card from the activity's notMyCards into
 * myCards, reaching the activity through the outer CardEditClickListener.
 */
package com.drarezo.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.app.adapter.WorkplaceCardEditAdapter;
import com.branoro.map.sdk.model.ModuleInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class CardEditAddDialogListener implements DialogInterface.OnClickListener {

    /**
     * Set once by the static initializer and shared by every JoinPoint that onClick creates.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
	/**
	 * Gives onClickBody access to the activity's lists and adapters through outer.activity.
	 */
	final  CardEditClickListener outer;
	final  ModuleInfo moduleInfo;
	final  WorkplaceCardEditAdapter.CardEditViewHolder viewHolder;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SCardEditActivity.java", CardEditAddDialogListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.activity.SCardEditActivity$2$1", "android.content.DialogInterface:int", "dialog:which", "", "void"), 149);
    }

    CardEditAddDialogListener(CardEditClickListener paramClass, ModuleInfo paramModuleInfo, WorkplaceCardEditAdapter.CardEditViewHolder paramCardEditViewHolder) {
        this.outer = paramClass;
        this.moduleInfo = paramModuleInfo;
        this.viewHolder = paramCardEditViewHolder;
    }

    static final void onClickBody(CardEditAddDialogListener listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        // Status 1 marks a card in my-cards; getMovementFlags in the activity lets only such cards
        // be dragged.
        listener.moduleInfo.setCardStatus(1);
        listener.outer.activity.notMyCards.remove(listener.moduleInfo);
        // The holder's current adapter position is read at notify time, so the removal targets the
        // row that was tapped.
        listener.outer.activity.notMyCardAdapter.notifyItemRemoved(listener.viewHolder.getAdapterPosition());
        listener.outer.activity.myCards.add(listener.moduleInfo);
        // my-cards gets a full setData refresh instead of an insert notification, so the appended
        // card appears at the end of the list.
        listener.outer.activity.myCardAdapter.setData(listener.outer.activity.myCards);
    }

    @Override
	@Instrumented
    public void onClick(DialogInterface dialog, int which) {
        try {
            VdsAgent.onClick(this, dialog, which);
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, dialog, Conversions.intObject(which));
            UiHook uiHook = UiHook.aspectOf();
            Object[] state = {this, dialog, Conversions.intObject(which), joinPoint};
            // 69648 are the closure flags passed to the around advice
            uiHook.aroundJoinClickPoint(new CardEditAddDialogClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked or not, leaves onClick unchanged and
            // unwrapped even though onClick declares none.
            throw rethrow(throwable);
        }
     }

    /**
     * The unchecked cast to T makes the throw count as unchecked. The RuntimeException return type
     * is never produced; it only lets callers write "throw rethrow(...)" to end the flow.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
