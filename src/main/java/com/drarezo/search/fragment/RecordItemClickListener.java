/*
 * Handles taps in the message-record search list. onItemClick does not act on the tap itself. It
 * packs the listener, holder, message and a JoinPoint into a RecordItemClickClosure and passes it
 * to UiHook's around advice, which reaches onItemClickBody through the closure. The body picks a
 * per-session result list or the chat screen, using the match count that RecordResultFragment
 * stores on each message.
 */
package com.drarezo.search.fragment;

import android.content.Intent;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.search.SearchLoaderActivity;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.RecordSearchAdapter;
import com.drarezo.session.chat.V5ChatActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RecordItemClickListener implements BaseSearchAdapter.OnItemClickListener<IMMessage> {

    final RecordResultFragment owner;
    /**
     * Built once in the static initializer and reused by every click's JoinPoint.
     */
    private static JoinPoint.StaticPart joinPoint;

    @Override
    public void onFooterClick() {
        // Without an env() the footer tap does nothing.
        if (owner.env() != null)
            owner.env().setCurrentTab(owner.getPosition());
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RecordResultFragment.java", RecordItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.drarezo.search.fragment.RecordResultFragment$1",
                        "com.drarezo.search.adapter.BaseSearchAdapter$ItemHolder:com.drarezo.im.api.model.IMMessage",
                        "holder:item", "", "void"), 38);
    }

    @Override
    public void onItemClick(BaseSearchAdapter.ItemHolder holder, IMMessage item) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this, holder, item);
        try {
            // The advice decides whether the body runs; RecordItemClickClosure.run reads this
            // array back by index.
            UiHook.aspectOf().aroundJoinClickPoint(new RecordItemClickClosure(new Object[]{this, holder, item, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Any throwable from the advice leaves unchanged, checked or not.
            throw rethrow(th);
        }
    }

    static final void onItemClickBody(RecordItemClickListener recordItemClickListener, BaseSearchAdapter.ItemHolder holder, IMMessage item, JoinPoint joinPoint) {
        // A session with several hits, say 3, opens SearchLoaderActivity with session id, shown
        // name and keyword to list them; a count of 1 goes straight to chat.
        if ((int) item.getTag(RecordSearchAdapter.TAG_COUNT) > 1) {
            Intent intent = new Intent(recordItemClickListener.owner.getContext(), SearchLoaderActivity.class);
            intent.putExtra("name", ((RecordSearchAdapter.ItemHolder) holder).name.getText().toString());
            intent.putExtra("sid", item.getSId());
            intent.putExtra("keyword", recordItemClickListener.owner.env().getKeyword());
            recordItemClickListener.owner.startActivity(intent);
            return;
        }
        // uid is the other party: toId when this user sent the message, fId otherwise; CLEAR_TOP
        // with SINGLE_TOP reuses a chat screen already on the stack.
        V5ChatActivity.intent(recordItemClickListener.owner.getContext())
                .sid(item.getSId())
                .name(((RecordSearchAdapter.ItemHolder) holder).name.getText().toString())
                .uid(item.isSender() ? item.getToId() : item.getFId())
                .msg(item)
                .rollback(1)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
    }

    RecordItemClickListener(RecordResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelect(BaseSearchAdapter.ItemHolder holder, SelectedItem item) {

    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked throwables pass without a
        // throws clause, and the return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
