/*
 * Handles the OK button of the add-card confirmation dialog by moving one card from the
 * other-cards list to the my-cards list of the editing activity. A click is first reported to
 * VdsAgent, then a join point is built and wrapped, with the click arguments, in an
 * AddConfirmClickClosure handed to UiHook; the list changes happen in onClickBody only when that
 * closure is run. The listener keeps the activity's click listener, the card and the row holder
 * captured when the dialog was built.
 */
package com.drarezo.app.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.app.adapter.WorkplaceCardEditAdapter;
import com.branoro.map.sdk.model.ModuleInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class AddConfirmListener implements DialogInterface.OnClickListener {
    final CardEditClickListener clickListener;
    final ModuleInfo moduleInfo;
    final WorkplaceCardEditAdapter.CardEditViewHolder viewHolder;


    AddConfirmListener(CardEditClickListener clickListener, ModuleInfo moduleInfo, WorkplaceCardEditAdapter.CardEditViewHolder viewHolder) {
        this.clickListener = clickListener;
        this.moduleInfo = moduleInfo;
        this.viewHolder = viewHolder;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        try {
            // VdsAgent learns of the click before the hook does; the join point records this
            // listener, the dialog and the boxed button index.
            VdsAgent.onClick(this, dialog, which); JoinPoint tpoint = Factory.makeJP(onClickJoinPoint, this, this, dialog, Conversions.intObject(which));
            UiHook.aspectOf().aroundJoinClickPoint(new AddConfirmClickClosure(new Object[]{this, dialog, Conversions.intObject(which), tpoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    /**
     * Makes the same move as the direct path in CardEditClickListener.onClickAdd: status 1 marks
     * the card as mine, its row is removed at the holder's current adapter position, and the card
     * is appended to the end of myCards before the my-cards adapter is given the whole list again.
     */
    static final void onClickBody(AddConfirmListener _this, DialogInterface dialog, int which, JoinPoint tpoint) {
        _this.moduleInfo.setCardStatus(1);
        _this.clickListener.activity.notMyCards.remove(_this.moduleInfo);
        _this.clickListener.activity.notMyCardAdapter.notifyItemRemoved(_this.viewHolder.getAdapterPosition());

        _this.clickListener.activity.myCards.add(_this.moduleInfo);
        _this.clickListener.activity.myCardAdapter.setData(_this.clickListener.activity.myCards);
    }
    /**
     * Set once by the static initializer below, before any onClick can run, and reused for every
     * join point built in onClick.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("CardEditActivity.java", AddConfirmListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.app.activity.CardEditActivity$2$1", "android.content.DialogInterface:int", "dialog:which", "", "void"), 149);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked Throwable leaves
        // onClick without a throws clause; the return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
