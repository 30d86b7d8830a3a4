/*
 * Builds and fills the row views of a chat message list. newViewByType inflates a layout chosen
 * from static maps by item type and attaches a holder of looked-up subviews as the view's tag. It
 * also stores a sender flag and the layout id under keyed tags. loadDataByType reads that holder
 * back and fills it from a ChatItemModel, first swapping in a fresh view when a reused text row's
 * sender flag does not match the item's direction. Clicks are forwarded to the listener given to
 * setChatListener, and the static maps are filled once at class load and shared by all instances.
 */
package com.huawei.hwmchat.view.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmchat.model.ChatViewType;
import com.huawei.hwmchat.model.ItemType;
import com.huawei.hwmchat.util.MyLinkMovementMethod;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatAdapterHelper {

    private static final String TAG = "ChatAdapterHelper";

    protected LayoutInflater inflater = null;

    private static List<ItemType> layouts;
    /**
     * Maps each item type to its layout resource; getResId and newViewByType both read it, and a
     * type missing here gets no view.
     */
    private static Map<ItemType, Integer> chatViewResMap = new ArrayMap<>();

    /**
     * Picks how the holder is built. Both text directions share TextMsg, so they use one holder
     * shape and differ only in layout.
     */
    private static Map<ItemType, ChatViewType> chatViewTypeMap = new ArrayMap<>();

    private static Map<ChatViewType, Class> chatViewHolderMap = new ArrayMap<>();

    static {
        layouts = new ArrayList<>();
        layouts.add(ItemType.PromptDate);
        layouts.add(ItemType.MsgSendText);
        layouts.add(ItemType.MsgRecvText);
        chatViewResMap.put(ItemType.PromptDate, R.layout.conf_chat_list_item_date);
        chatViewResMap.put(ItemType.MsgSendText, R.layout.conf_chat_item_send_text);
        chatViewResMap.put(ItemType.MsgRecvText, R.layout.conf_chat_item_recv_text);
        chatViewTypeMap.put(ItemType.MsgSendText, ChatViewType.TextMsg);
        chatViewTypeMap.put(ItemType.MsgRecvText, ChatViewType.TextMsg);
        chatViewTypeMap.put(ItemType.PromptDate, ChatViewType.DatePrompt);
        chatViewHolderMap.put(ChatViewType.DatePrompt, SimpleHolder.class);
        chatViewHolderMap.put(ChatViewType.TextMsg, TextMessageHolder.class);
    }

    /**
     * Stays null until setChatListener is called; every handler checks it before forwarding, so
     * events are dropped without it.
     */
    ChatAdapterListener mChatAdapterListener;

    public ChatAdapterHelper(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * Unboxes the map value, so asking for a type with no layout entry throws NullPointerException
     * instead of returning a default.
     */
    public int getResId(ItemType type) {
        return chatViewResMap.get(type);
    }

    public void setChatListener(ChatAdapterListener chatListener) {
        this.mChatAdapterListener = chatListener;
    }

    /**
     * The view must come from newViewByType so its tag is a SimpleHolder, otherwise the cast
     * fails. Callers must use the returned view, which can differ from the one passed in. For
     * example, a reused send-text row given a MsgRecvText item is replaced by a newly inflated
     * receive row.
     */
    public View loadDataByType(View contentView, ChatItemModel itemModel) {
        SimpleHolder holder = (SimpleHolder)contentView.getTag();
        switch (itemModel.getItemType()) {
            case PromptDate:
                loadPrompt(itemModel, holder);
                break;
            case MsgSendText:
            case MsgRecvText:
                // A view whose holder is not a text holder, such as a date row, is returned
                // unfilled.
                if (holder instanceof TextMessageHolder) {
                    TextMessageHolder textHolder = (TextMessageHolder) holder;
                    View checkedView = correctMsgTextView(textHolder, itemModel);
                    if (checkedView != null) {
                        contentView = checkedView;
                        // The replacement view carries its own holder, so the old one must not be
                        // filled.
                        holder = (TextMessageHolder)contentView.getTag();
                    }
                    contentView.setTag(R.id.conf_chat_tag_item_data, itemModel);
                    loadText(itemModel, (TextMessageHolder)holder);
                }
                break;
            default:
                break;
        }
        return contentView;
    }

    private void loadText(ChatItemModel itemModel, TextMessageHolder holder) {
        loadContent(itemModel, holder);
        loadNameAndLabel(itemModel, holder);
        loadMsgCommonData(itemModel, holder);
    }

    /**
     * Runs after loadNameAndLabel, so the name text is already set when deciding whether to hide
     * the name area. The item and holder are stored on clickArea at each bind, so a click on a
     * reused view reads the current item rather than one captured earlier.
     */
    private void loadMsgCommonData(ChatItemModel itemModel, MessageHolder holder) {
        holder.clickArea.setTag(R.id.conf_chat_itemKey, itemModel);
        holder.clickArea.setTag(R.id.conf_chat_holderKey, holder);
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击消息体不做处理
            }
        });
        holder.clickArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 处理消息内容的长按事件
                Object tag = v.getTag(R.id.conf_chat_itemKey);
                if (!(tag instanceof ChatItemModel)) {
                    return false;
                }
                ChatItemModel itemModel = (ChatItemModel) tag;
                if (mChatAdapterListener != null) {
                    mChatAdapterListener.onLongClick(v, itemModel);
                }
                return true;
            }
        });
        holder.chatNameTv.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(holder.chatNameTv.getText())) {
            holder.chatNameArea.setVisibility(View.GONE);
        } else {
            holder.chatNameArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Spannable content gets the link movement method plus item and holder tags so the link
     * handler can find them. Plain content has its movement method removed and clicking turned off
     * on the text view.
     */
    private void loadContent(ChatItemModel itemModel, TextMessageHolder holder) {
        CharSequence contentStr = itemModel.getContent();
        loadHighLight(itemModel, holder);
        holder.contentTv.requestLayout();

        if (contentStr != null && contentStr instanceof SpannableString) {
            holder.contentTv.setMovementMethod(MyLinkMovementMethod.getMyInstance());
            holder.contentTv.setFocusableInTouchMode(false);
            holder.contentTv.setFocusable(false);
            holder.contentTv.setTag(R.id.conf_chat_itemKey, itemModel);
            holder.contentTv.setTag(R.id.conf_chat_holderKey, holder);
        } else {
            holder.contentTv.setMovementMethod(null);
            holder.contentTv.setFocusableInTouchMode(false);
            holder.contentTv.setFocusable(false);
            holder.contentTv.setClickable(false);
            holder.contentTv.setLongClickable(false);
        }

        // Both indicators are reset first because a reused view may still show them for an earlier
        // item.
        holder.failTipIv.setVisibility(View.GONE);
        holder.sendProgressbar.setVisibility(View.GONE);
        // Status "0101" shows the tip icon and makes it clickable, "0105" shows the progress bar,
        // and any other status leaves both hidden.
        if ("0101".equals(itemModel.getStatus())) {
            holder.failTipIv.setTag(R.id.conf_chat_objKey, itemModel);
            holder.failTipIv.setVisibility(View.VISIBLE);
            holder.failTipIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag(R.id.conf_chat_objKey);
                    if (!(tag instanceof ChatItemModel)) {
                        return;
                    }
                    ChatItemModel itemModel = (ChatItemModel) tag;
                    if (mChatAdapterListener != null) {
                        mChatAdapterListener.onFailTipClick(v, itemModel);
                    }
                }
            });
        } else if ("0105".equals(itemModel.getStatus())) {// 消息发送中
            holder.sendProgressbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both labels are hidden first, then at most one is shown. The chairman check comes first, so
     * an item that is both chairman and external shows only the chairman text, wrapped in
     * parentheses.
     */
    private void loadNameAndLabel(ChatItemModel itemModel, TextMessageHolder holder) {
        holder.tvExternalLabel.setVisibility(View.GONE);
        holder.tvDesc.setVisibility(View.GONE);
        holder.chatNameTv.setText(itemModel.getName());
        TextViewUtil.ellipsizeEmoji(holder.chatNameTv, itemModel.getName());
        if (itemModel.isChairman()) {
            holder.tvDesc.setVisibility(View.VISIBLE);
            // Appending the empty string turns the CharSequence from getText into a String.
            String chairmanDesc = Utils.getApp()
                    .getText(com.huawei.cloudlink.permission.R.string.hwmconf_is_chairman) + "";
            holder.tvDesc.setText("(" + chairmanDesc + ")");
        } else if (itemModel.isExternal()) {
            holder.tvExternalLabel.setVisibility(View.VISIBLE);
            holder.tvExternalLabel.setBackground(Utils.getApp().getDrawable(R.drawable.conf_participant_external_bg));
            holder.tvExternalLabel.setTextColor(Utils.getApp().getResources().getColor(R.color.switch_blue));
            holder.tvExternalLabel.setText(Utils.getApp()
                    .getText(com.huawei.cloudlink.permission.R.string.hwmconf_external));
        }
    }

    private void loadHighLight(ChatItemModel itemModel, TextMessageHolder holder) {
        holder.contentTv.setText(itemModel.getContent());
    }

    /**
     * Returns null when the view already matches the item, and also when the root or the sender
     * tag is missing. Otherwise it returns a new view with no parent. For example, a MsgSendText
     * item on a view flagged false, or a MsgRecvText item on one flagged true, gets a new view.
     */
    private View correctMsgTextView(TextMessageHolder holder, ChatItemModel itemModel) {
        View checkedView = null;
        if (holder.root == null) {
            HCLog.w(TAG, " correctMsgTextView holder.root is null ");
        } else {
            Object isSender = holder.root.getTag(R.id.conf_chat_is_sender);
            if (isSender instanceof Boolean) {
                Boolean isSenderBoolean = (Boolean)isSender;
                ItemType itemType = itemModel.getItemType();
                if (ItemType.MsgSendText == itemType) {
                    if (isSenderBoolean == false) {
                        checkedView = newViewByType(itemModel.getItemType(), null);
                    }
                } else if (isSenderBoolean == true) {
                    checkedView = newViewByType(itemModel.getItemType(), null);
                }
            } else {
                HCLog.w(TAG, " correctMsgTextView tag is not Boolean ");
            }
        }
        return checkedView;
    }

    /**
     * With no layout for the type, it returns null. With a layout but no view type, it inflates
     * and then also returns null. The parent only supplies layout params because attachToRoot is
     * false.
     */
    public View newViewByType(ItemType itemType, ViewGroup parent) {
        Integer layoutId = chatViewResMap.get(itemType);
        ChatViewType viewType = chatViewTypeMap.get(itemType);
        View view = null;
        SimpleHolder holder = null;
        if (layoutId != null) {
            view = inflater.inflate(layoutId, parent, false);
            if (viewType == null) {
                return null;
            }
            switch (viewType) {
                case TextMsg:
                    holder = getTextHolder(view);
                    // The flag is true only for the send layout; correctMsgTextView reads it to
                    // detect a wrongly reused row.
                    boolean isSender = (R.layout.conf_chat_item_send_text == layoutId) ? true : false;
                    view.setTag(R.id.conf_chat_is_sender, isSender);
                    break;
                case DatePrompt:
                    holder = getDatePromptHolder(view);
                    break;
                default:
                    break;
            }
        }
        // Every returned view gets some SimpleHolder tag, which loadDataByType casts.
        if (holder == null) {
            holder = new SimpleHolder();
        }
        if (view != null) {
            view.setTag(holder);
            view.setTag(R.id.conf_chat_layout_type, layoutId);
        }
        return view;
    }

    /**
     * The content text view is looked up inside the message body, so the layout must nest
     * tvContent within llMessageBody.
     */
    private TextMessageHolder getTextHolder(View root) {
        TextMessageHolder holder = new TextMessageHolder();
        holder.root = root;
        modifyMsgHolder(holder, root);
        holder.clickArea = root.findViewById(R.id.llMessageBody);
        holder.contentTv = (TextView)holder.clickArea.findViewById(R.id.tvContent);
        return holder;
    }

    /**
     * Any id absent from the layout leaves its field null, and the load methods would then throw
     * when they touch it.
     */
    private void modifyMsgHolder(MessageHolder holder, View root) {
        holder.chatNameArea = root.findViewById(R.id.layout_chatter);
        holder.chatNameTv = (TextView)root.findViewById(R.id.tvChaterName);
        holder.failTipIv = (ImageView)root.findViewById(R.id.fail_tip_head);
        holder.sendProgressbar = (ProgressBar)root.findViewById(R.id.send_progressbar);
        holder.tvExternalLabel = (TextView)root.findViewById(R.id.tvExternalLable);
        holder.tvDesc = (TextView)root.findViewById(R.id.tvDesc);
    }

    /**
     * The date text view is stored in the chatNameTv field, which loadDatePrompt writes the prompt
     * into.
     */
    private SimpleHolder getDatePromptHolder(View root) {
        View promptDateView = root;
        SimpleHolder holder = new SimpleHolder();
        holder.chatNameTv = (TextView)promptDateView.findViewById(R.id.prompt_date_tv);
        return holder;
    }

    /**
     * Only PromptDate is filled; any other type passed here leaves the view unchanged.
     */
    private void loadPrompt(ChatItemModel itemModel, SimpleHolder holder) {
        switch (itemModel.getItemType()) {
            case PromptDate:
                loadDatePrompt(itemModel, holder);
                break;
        }
    }

    private void loadDatePrompt(ChatItemModel itemModel, SimpleHolder holder) {
        holder.chatNameTv.setText(itemModel.getPrompt());
    }
}
