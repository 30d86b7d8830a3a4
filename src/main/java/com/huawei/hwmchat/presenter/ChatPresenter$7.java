/*
 * Handles a click on the copy entry of a message's long-press popup by copying the message text to
 * the clipboard and hiding the popup. onItemClick first reports the click to VdsAgent and
 * NBSActionInstrumentation. It then packs its arguments and a join point into
 * ChatPresenter$7$AjcClosure1 and hands that to UiHook, which runs onItemClickAroundBody through
 * the closure. The static part of the join point is built once, when the class loads.
 */
package com.huawei.hwmchat.presenter;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmcommonui.utils.ClipboardUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ChatPresenter$7 implements AdapterView.OnItemClickListener {
    /**
     * Presenter whose view is hidden after copying; the body reads its package-private mChatView
     * directly.
     */
    final ChatPresenter chatPresenter;
    /**
     * The long-pressed message whose content is copied.
     */
    final ChatItemModel chatItemModel;

    ChatPresenter$7(ChatPresenter presenter, ChatItemModel chatItemModel) {
        this.chatPresenter = presenter;
        this.chatItemModel = chatItemModel;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        try {
            VdsAgent.onItemClick(this, parent, view, position, id);
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // Position and id are boxed because the join point and the closure state hold only
            // objects.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, new Object[] {parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), point};
            // The click body runs through the closure that UiHook receives, not directly in this
            // method.
            hook.aroundJoinClickPoint(new ChatPresenter$7$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onItemClickExit();
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, leaves this method unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ChatPresenter.java", ChatPresenter$7.class);
        joinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1","onItemClick","com.huawei.hwmchat.presenter.ChatPresenter$7","android.widget.AdapterView:android.view.View:int:long","parent:view:position:id","","void"),219);
    }

    /**
     * Has no initializer, so the value assigned by the static block above is kept even though this
     * declaration comes later.
     */
    private static JoinPoint.StaticPart joinPoint;

    static final void onItemClickAroundBody(ChatPresenter$7 instance, AdapterView<?> parent, View view,
                                            int position, long id, JoinPoint aspectJoinPoint) {
        // getContent() is converted with toString(), so the message content must be non-null; the
        // popup is hidden only while the presenter still has a view.
        ClipboardUtil.doCopy(instance.chatItemModel.getContent().toString(), Utils.getApp());
        if (instance.chatPresenter.mChatView != null) {
            instance.chatPresenter.mChatView.hidePopupWindow();
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
