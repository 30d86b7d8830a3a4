/*
 * Shows a small popup menu of chat-message actions anchored under a message row. `showMenu` builds
 * the action list, wraps it in a `RecyclerView` inside a `CardView`, measures that content to size
 * the popup, and then drops it down below the row. A tap on an entry runs that action with the row
 * position that was passed to `showMenu`, then closes the popup. The only action placed in the
 * menu posts a favourite event on the default `EventBus`.
 */
package com.branoro.serviceno.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.util.ResUtils;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.StringUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.serviceno.R;
import com.branoro.serviceno.adapter.helper.SNChatViewHolder;
import com.branoro.serviceno.event.ServiceFavEvent;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServicePushInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SNPopupMenuHelper {

    /**
     * Builds the entries in the order they will appear in the menu. At present it holds a single
     * `FavoriteAction` bound to the given service and push info.
     */
    private static List<ChatPopupMenuAction> generateMenuList(Context context, ServiceInfo serviceInfo, ServicePushInfo servicePushInfo) {
        List<ChatPopupMenuAction> actionList = new ArrayList<>();
        actionList.add(new FavoriteAction(context, serviceInfo, servicePushInfo));
        return actionList;
    }

    public static void showMenu(SNChatViewHolder messageVh, ServiceInfo serviceInfo, ServicePushInfo servicePushInfo, int position) {
        Context context = messageVh.itemView.getContext();
        List<ChatPopupMenuAction> actionList = generateMenuList(context, serviceInfo, servicePushInfo);
        CardView content = new CardView(context);
        content.setUseCompatPadding(true);
        content.setCardElevation(5f);
        content.setRadius(5f);
        RecyclerView operateList = new RecyclerView(messageVh.itemView.getContext());
        // Width is fixed at 100dp converted to pixels. The `WRAP_CONTENT` height is only
        // provisional: it is replaced by the measured content height further down.
        PopupWindow popup = new PopupWindow(content, SizeUtils.dp2px(context, 100), ViewGroup.LayoutParams.WRAP_CONTENT);
        operateList.setLayoutManager(new LinearLayoutManager(operateList.getContext()));
        PopListAdapter adapter = new PopListAdapter(actionList);
        // The third listener argument (the adapter row) is ignored. The action receives
        // `showMenu`'s `position`, i.e. the chat message's position, and the popup is dismissed
        // only after the action has run.
        adapter.setOnClickList((v, action, position1) -> {
            action.action(context, position);
            popup.dismiss();
        });
        operateList.setAdapter(adapter);
        content.addView(operateList);
        // Measuring with `UNSPECIFIED` specs lets the card report its natural height, including
        // the list rows. That height is copied into the popup before it is shown.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popup.setHeight(content.getMeasuredHeight());
        // Whatever way the popup closes, the selected state of the outer row view is cleared.
        popup.setOnDismissListener(() -> {
            messageVh.itemView.setSelected(false);
        });
        // A non-null background together with focusable and outside-touchable lets a touch outside
        // the window or the back key dismiss the popup.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // When the row has an inner holder, that holder's view is highlighted and used as the
        // anchor; otherwise the row's own `itemView` is. Both anchors use zero x/y offsets.
        if (messageVh.getInnerHolder() != null) {
            messageVh.getInnerHolder().itemView.setSelected(true);
            PopupWindowCompat.showAsDropDown(popup, messageVh.getInnerHolder().itemView, 0, 0, 0);
        } else {
            messageVh.itemView.setSelected(true);
            PopupWindowCompat.showAsDropDown(popup, messageVh.itemView, 0, 0, 0);
        }
    }

    private interface ChatPopupMenuAction {

        /**
         * 适用于哪些消息类型
         */
        boolean suit(int messageType);

        void action(Context context, int position);
    }

    /**
     * Its label is looked up by resource name through `StringUtils`, and the adapter displays it
     * by calling `toString()`. `action` ignores its arguments and posts a `ServiceFavEvent`
     * carrying the service and push info captured at construction.
     */
    private static class FavoriteAction extends BaseAction implements ChatPopupMenuAction {

        FavoriteAction(Context context, ServiceInfo serviceInfo, ServicePushInfo servicePushInfo) {
            super(context, serviceInfo, servicePushInfo);
        }

        @Override
        public String toString() {
            return StringUtils.getStringByName(context, "mc_chat_pop_menu_favorite");
        }

        @Override
        public boolean suit(int messageType) {
            return false;
        }

        @Override
        public void action(Context context, int position) {
            EventBus.getDefault().post(new ServiceFavEvent(serviceInfo, servicePushInfo));
        }
    }

    private static class DeleteAction extends BaseAction implements ChatPopupMenuAction {

        DeleteAction(Context context, ServiceInfo serviceInfo, ServicePushInfo servicePushInfo) {
            super(context, serviceInfo, servicePushInfo);
        }

        @Override
        public String toString() {
            return context.getString(R.string.delete);
        }

        @Override
        public boolean suit(int messageType) {
            return false;
        }

        @Override
        public void action(Context context, int position) {
            ToastUtils.showShort(context, "删除成功");
        }
    }

    /**
     * Holds the context and the two info objects given at construction, so subclasses can read
     * them when building labels or events.
     */
    private static class BaseAction {

        protected Context context;
        protected ServiceInfo serviceInfo;
        protected ServicePushInfo servicePushInfo;

        BaseAction(Context context, ServiceInfo serviceInfo, ServicePushInfo servicePushInfo) {
            this.context = context;
            this.serviceInfo = serviceInfo;
            this.servicePushInfo = servicePushInfo;
        }
    }

    /**
     * Lists menu actions as rows of the platform `simple_list_item_1` layout. Each row's text
     * comes from the action's `toString()`, and clicks are forwarded to the single listener set
     * through `setOnClickList`.
     */
    private static class PopListAdapter extends RecyclerView.Adapter<PopListHolder> {

        private List<ChatPopupMenuAction> actions;
        private OnItemClickListener mOnClickListener;

        PopListAdapter(List<ChatPopupMenuAction> actions) {
            this.actions = actions;
        }

        @NonNull
        @Override
        public PopListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PopListHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PopListHolder holder, int position) {
            ChatPopupMenuAction action = actions.get(position);
            // The theme's `selectableItemBackground` is applied so each row shows touch feedback.
            holder.text.setBackground(ResUtils.getAttrDrawable(holder.itemView.getContext(), R.attr.selectableItemBackground));
            String text = action.toString();
            holder.text.setText(text);
            // `getAdapterPosition()` is read at click time rather than using the bound `position`.
            // If no listener is set, a click does nothing beyond the `VdsAgent` call.
            holder.text.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(v, action, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return actions.size();
        }

        public void setOnClickList(OnItemClickListener mOnClickListener) {
            this.mOnClickListener = mOnClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, ChatPopupMenuAction action, int position);
        }
    }

    private static class PopListHolder extends RecyclerView.ViewHolder {

        TextView text;

        /**
         * The root of `simple_list_item_1` is itself a `TextView`, so the item view is cast
         * directly.
         */
        public PopListHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }
}
