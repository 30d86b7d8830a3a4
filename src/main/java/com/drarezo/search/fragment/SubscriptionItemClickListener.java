/*
 * Handles clicks in subscription search results. An item click is wrapped in an AspectJ join point
 * and closure and passed to the UiHook aspect, and the closure's run calls onItemClickBody, which
 * opens the service detail screen. The subscribe button subscribes through ServiceBean, and its
 * callback hides the button and opens the chat screen. A footer click switches the host to this
 * fragment's tab.
 */
package com.drarezo.search.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.SubscriptionSearchAdapter;
import com.branoro.serviceno.ServiceChatActivity;
import com.branoro.serviceno.ServiceDetailActivity;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.info.ServiceInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SubscriptionItemClickListener implements SubscriptionSearchAdapter.OnSubscriptionItemClickListener {
    /**
     * Built once in the static initializer and shared by every listener instance for each join
     * point it makes.
     */
    private static JoinPoint.StaticPart itemClickJoinPoint = null;
    final SubscriptionResultFragment fragment;

    static {
        initJoinPoints();
    }

    /**
     * Describes the execution of onItemClick with its holder and serviceInfo parameters, as the
     * join point handed to the aspect.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("SubscriptionResultFragment.java", SubscriptionItemClickListener.class);
        itemClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.drarezo.search.fragment.SubscriptionResultFragment$1",
                        "com.drarezo.search.adapter.BaseSearchAdapter$ItemHolder:com.branoro.serviceno.info.ServiceInfo",
                        "holder:serviceInfo", "", "void"), 48);
    }

    SubscriptionItemClickListener(SubscriptionResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscriptBtnClick(SubscriptionSearchAdapter.ItemHolder holder, ServiceInfo serviceInfo) {
        // Inside the callback, the info is marked subscribed and the button is hidden, so the row
        // no longer offers subscribing, and the chat opens with need_welcome set.
        ServiceBean.getInstance().addSubscribe(serviceInfo, () -> {
            serviceInfo.setHasSubed(true);
            Button btnSubscribe = holder.btnSubscribe;
            btnSubscribe.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btnSubscribe, View.GONE);
            Intent intent = new Intent(holder.itemView.getContext(), ServiceChatActivity.class);
            intent.putExtra("sid", serviceInfo.getSid());
            intent.putExtra("need_welcome", true);
            fragment.startActivity(intent);
            return;
        });
    }

    @Override
    public void onItemSelect(BaseSearchAdapter.ItemHolder holder, SelectedItem item) {

    }

    /**
     * Static so the closure can call it with the unpacked state; passes the service id and the
     * whole ServiceInfo to the detail screen.
     */
    static final void onItemClickBody(SubscriptionItemClickListener listener, BaseSearchAdapter.ItemHolder holder,
            ServiceInfo serviceInfo, JoinPoint point) {
        Intent intent = new Intent(listener.fragment.getContext(), ServiceDetailActivity.class);
        intent.putExtra("sid", serviceInfo.getSid());
        intent.putExtra("serviceNo", serviceInfo);
        listener.fragment.startActivity(intent);
    }

    @Override
    public void onItemClick(BaseSearchAdapter.ItemHolder holder, ServiceInfo serviceInfo) {
        // The click body runs through the UiHook aspect
        try {
            JoinPoint point = Factory.makeJP(itemClickJoinPoint, this, this, holder, serviceInfo);
            UiHook hook = UiHook.aspectOf();
            // The array order here must match the casts in SubscriptionItemClickClosure.run.
            Object[] state = {this, holder, serviceInfo, point};
            hook.aroundJoinClickPoint(new SubscriptionItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Throwables from the aspect or the body reach the caller unchanged, checked ones
            // included.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onFooterClick() {
        // Sets the host's current tab to the position this fragment was given, showing its own
        // tab.
        fragment.env().setCurrentTab(fragment.getPosition());
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // With T inferred as an unchecked type the cast is not checked at run time, so the
        // original throwable is thrown as is; the method never returns.
        throw (T) thrown;
    }
}
