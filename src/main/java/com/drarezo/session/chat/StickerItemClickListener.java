/*
 * Handles item clicks in the chat's sticker panel. Each click is wrapped in a join point and a
 * StickerItemClickClosure and passed to the UiHook around advice, which in turn runs
 * onItemClickBody. A null item deletes a character in the chat input. An Emoticon is typed into
 * the input. Any other item is sent as a sticker message, using the non-trace subtype when the
 * activity is in non-trace mode.
 */
package com.drarezo.session.chat;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.sticker.emojicon.Emoticon;
import com.drarezo.sticker.model.Sticker;
import com.drarezo.sticker.ui.StickerAdapter;
import com.drarezo.sticker.ui.StickerFragment;
import com.branoro.bean.ChatBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class StickerItemClickListener implements StickerAdapter.OnItemClickListener {
    /**
     * Built once by the static initializer and shared by every instance; it describes the
     * onItemClick method execution.
     */
    private static JoinPoint.StaticPart itemClickPoint = null;
    final V5ChatActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("V5ChatActivity.java", StickerItemClickListener.class);
        itemClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.drarezo.session.chat.V5ChatActivity$4",
                        "java.lang.Object", "item", "", "void"), 705);
    }

    StickerItemClickListener(V5ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onItemClick(T item) {
        try {
            JoinPoint point = Factory.makeJP(itemClickPoint, this, this, item);
            UiHook hook = UiHook.aspectOf();
            // The order listener, item, join point must match the casts in
            // StickerItemClickClosure.run.
            Object[] state = {this, item, point};
            // The UI hook aspect wraps the click and then runs onItemClickBody
            hook.aroundJoinClickPoint(new StickerItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // The helper lets any Throwable from the advice escape without being wrapped.
            throw rethrow(thrown);
        }
    }

    static final void onItemClickBody(StickerItemClickListener listener, Object item, JoinPoint point) {
        if (item == null) {
            StickerFragment.backspace(listener.activity.chatBottomEdit);
        } else if (item instanceof Emoticon) {
            StickerFragment.input(listener.activity.chatBottomEdit, (Emoticon) item);
        } else {
            // Every item that is neither null nor an Emoticon is cast to Sticker and sent with the
            // activity's sid, uid and toAppkey.
            MessageType.SubType type =  listener.activity.isNonTraceMode() ? MessageType.SubType.MESSAGE_CHAT_NON_TRACE_STICKER : MessageType.SubType.MESSAGE_CHAT_STICKER;
            ChatBean.getInstance().chatStickerMessage(listener.activity.getContext(), listener.activity.sid, listener.activity.uid, (Sticker) item, listener.activity.toAppkey, type);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
