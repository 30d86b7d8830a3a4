/*
 * Keeps the chat cache for one IM group in two structures. A display list interleaves PromptDate
 * separator items with messages, and a map from message id to message excludes separators and
 * serves duplicate checks. Live messages come in through appendIMMessage, which trims the oldest
 * entries once the cap is reached. History goes through appendHistoryMessage, which merges, sorts
 * and trims the text messages, then rebuilds both structures. Both paths add items through
 * transformMessage, which appends a separator when needed and then the message, so the list stays
 * in time order. getMessageList returns the live list itself.
 */
package com.huawei.hwmchat;

import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.cloudlink.tup.TupHelper;
import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmchat.model.ItemType;
import com.huawei.hwmchat.util.DateTools;
import com.huawei.hwmchat.util.TimeOffsets;
import com.huawei.hwmlogger.HCLog;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 会议聊天数据管理
 *
 */
public class ChatDataLogic {
    private static final String TAG = ChatDataLogic.class.getSimpleName();

    // 最大缓存数量
    private static final int MAX_MESSAGE_COUNT = 1000;

    /**
     * CopyOnWriteArrayList lets removeOldMessages remove items during its for-each without a
     * ConcurrentModificationException, and lets readers iterate a snapshot during updates.
     */
    private final CopyOnWriteArrayList<ChatItemModel> mMessageList; // 消息列表，包括时间戳

    /**
     * Messages sharing one id collapse to a single entry here, and a map lookup is the only
     * duplicate test.
     */
    private Map<String, ChatItemModel> mMessageMap = new ConcurrentHashMap<>(); // 消息id到消息的映射，不含时间戳

    /**
     * Set once from the constructor argument and only read afterwards.
     */
    private long mConfImGroupId; // 群id

    public ChatDataLogic(final long groupId) {
        HCLog.i(TAG, " new ChatDataLogic groupId: " + groupId);
        mMessageList = new CopyOnWriteArrayList<>();
        mConfImGroupId = groupId;
    }

    /**
     * 获取群id
     *
     * @return 群id
     */
    public long getConfImGroupId() {
        return mConfImGroupId;
    }

    /**
     * 追加im消息，已存在则忽略
     *
     * @param chatItemModel imItem
     */
    public void appendIMMessage(final ChatItemModel chatItemModel) {
        // Duplicates are found by message id alone. An item whose id is already cached is dropped
        // even if its content differs.
        if (chatItemModel == null || isMessageExist(chatItemModel)) {
            HCLog.i(TAG, "im is exist or im is null ");
            return;
        }

        // 先进行超过缓存处理
        if (mMessageMap.size() >= MAX_MESSAGE_COUNT) {
            // For example, with 1000 cached messages removeCount is 1000 - 1000 + 1 = 1. This
            // leaves 999, so 1000 remain after the insert below.
            int removeCount = mMessageMap.size() - MAX_MESSAGE_COUNT + 1;

            // 删除旧消息
            removeOldMessages(removeCount);

            // 首项不是时间戳时，在列表头部补充时间戳
            if (mMessageList.size() > 0 && mMessageList.get(0).getItemType() != ItemType.PromptDate) {
                ChatItemModel dateChatItem = new ChatItemModel();
                dateChatItem.setItemType(ItemType.PromptDate);
                // 获取新的首个消息的时间戳
                ChatItemModel earliestItem = mMessageList.get(0);
                Resources res = TupHelper.getInstance().getApp().getResources();
                // The separator's text comes from the earliest remaining message, but its own
                // timeStamp is left unset, unlike items built by appendDateItem.
                String convertDate = DateTools.getConvertStringDate(res, earliestItem.getTimeStamp());
                dateChatItem.setPrompt(convertDate);
                mMessageList.add(0, dateChatItem);
            }
        }

        // 插入IM消息
        transformMessage(chatItemModel);
    }

    /**
     * 删除消息，已查找不到可以直接未处理
     *
     * @param imItem ImItem
     */
    public void deleteIMMessage(final ChatItemModel imItem) {
        // imItem must be non-null, because its id is read with no null check.
        HCLog.i(TAG, " enter deleteIMMessage ");
        String messageId = imItem.getMessageId();
        if (TextUtils.isEmpty(messageId)) {
            HCLog.e(TAG, " deleteIMMessage messageId is empty ");
            return;
        }

        // The map entry is removed even if the list scan below does not find the item.
        mMessageMap.remove(messageId);

        // 从List里删除
        int deleteIndex = -1;
        // The linear scan stops at the first item whose id matches.
        for (int i = 0; i < mMessageList.size(); i++) {
            if (mMessageList.get(i) != null && messageId.equals(mMessageList.get(i).getMessageId())) {
                deleteIndex = i;
                break;
            }
        }

        if (deleteIndex == -1) {
            HCLog.e(TAG, " deleteIMMessage not find item ");
            return;
        }

        // 记录前后指针
        int beforeIndex = deleteIndex - 1;
        int afterIndex = deleteIndex + 1;
        ChatItemModel beforeItem = beforeIndex >= 0 ? mMessageList.get(beforeIndex) : null;
        ChatItemModel afterItem = afterIndex < mMessageList.size() ? mMessageList.get(afterIndex) : null;

        mMessageList.remove(deleteIndex);

        // 如果前面是时间戳，后面不是消息或者是时间戳，需要删除前面看不到的时间戳
        if (beforeItem != null && beforeItem.getItemType() == ItemType.PromptDate &&
                (afterItem == null || afterItem.getItemType() == ItemType.PromptDate)) {
            mMessageList.remove(beforeItem);
        }
    }

    /**
     * 追加历史消息
     *
     * @param historyMessages 历史消息列表
     */
    public void appendHistoryMessage(final List<ChatItemModel> historyMessages) {
        // 获取原消息拼装
        List<ChatItemModel> originalMessages = getOriginalMessageList();
        for (ChatItemModel historyMessage : historyMessages) {
            // Existence is checked against the current map only. Two history items that share an
            // id are both added to the list, though the map later keeps one.
            if (!isMessageExist(historyMessage)) {
                originalMessages.add(historyMessage);
            }
        }
        // 按时间排序
        Collections.sort(originalMessages, new Comparator<ChatItemModel>() {
            @Override
            public int compare(ChatItemModel o1, ChatItemModel o2) {
                Timestamp date1 = o1.getTimeStamp();
                Timestamp date2 = o2.getTimeStamp();
                if (date1 == null || date2 == null || date1.getTime() == date2.getTime()) {
                    return 0;
                }
                return date1.getTime() > date2.getTime() ? 1 : -1;
            }
        });

        // 处理缓存数量
        if (originalMessages.size() > MAX_MESSAGE_COUNT) {
            int newListSize = originalMessages.size() - MAX_MESSAGE_COUNT;
            originalMessages.subList(0, newListSize).clear();
        }

        // 清空数据重新填充
        mMessageList.clear();
        mMessageMap.clear();
        for (ChatItemModel chatItem : originalMessages) {
            transformMessage(chatItem);
        }
    }

    /**
     * 移除所有资源
     */
    public void clearResources() {
        mMessageMap.clear();
        mMessageList.clear();
    }

    /**
     * 修改消息id
     *
     * @param oldMessageId oldMessageId
     * @param newMessageId newMessageId
     * @param messageItem  messageItem
     */
    public void changeMessageId(final String oldMessageId, final String newMessageId, final ChatItemModel messageItem) {
        // Only the map is rekeyed, and the item's own messageId is not changed here. Later
        // duplicate checks match newMessageId, and deleteIMMessage and getChatItem search by the
        // id stored on the item.
        mMessageMap.remove(oldMessageId);
        mMessageMap.put(newMessageId, messageItem);
    }

    /**
     * 获取普通IM消息列表
     *
     * @return imItem list
     */
    public List<ChatItemModel> getMessageList() {
        // Returns the internal list, so callers see later changes. Because it is copy-on-write,
        // iterating it while it is updated does not throw.
        return mMessageList;
    }

    /**
     * 根据消息id获取item
     *
     * @param msgId msgId
     * @return bean
     */
    public ChatItemModel getChatItem(final String msgId) {
        // msgId must be non-null. Separator items with no id simply do not match.
        for (ChatItemModel imItem : mMessageList) {
            if (msgId.equals(imItem.getMessageId())) {
                return imItem;
            }
        }
        return null;
    }

    /**
     * 删除旧消息
     *
     * @param count 删除数量
     */
    private void removeOldMessages(final int count) {
        // 因为最多缓存数量的最大允许值为MAX_MESSAGE_COUNT，因此这里移除长列表，效率不会太差
        int removeItemCount = 0;
        // The loop walks a snapshot. Separators are removed but not counted, so with count 2,
        // [date, m1, m2, date, m3] becomes [date, m3].
        for (ChatItemModel chatItemModel : mMessageList) {
            if (chatItemModel.getItemType() != ItemType.PromptDate) {
                removeItemCount++;
                mMessageList.remove(chatItemModel);
                mMessageMap.remove(chatItemModel.getMessageId());
            } else {
                mMessageList.remove(chatItemModel);
            }

            if (removeItemCount == count) {
                break;
            }
        }
    }

    /**
     * 获取原始消息列表
     *
     * @return 消息列表
     */
    private List<ChatItemModel> getOriginalMessageList() {
        // A fresh ArrayList is returned, so sorting and trimming the result never touch
        // mMessageList.
        List<ChatItemModel> originalMessages = new ArrayList<>();
        for (ChatItemModel chatItem : mMessageList) {
            if (chatItem.getItemType() == ItemType.MsgSendText || chatItem.getItemType() == ItemType.MsgRecvText) {
                originalMessages.add(chatItem);
            }
        }
        return originalMessages;
    }

    /**
     * 添加时间戳数据项
     *
     * @param timeStamp   timeStamp
     * @param indexToInsert indexToInsert
     */
    private void appendDateItem(final Timestamp timeStamp, final int indexToInsert) {
        // The separator carries the message's timestamp, and its prompt text is set only in the
        // branches that add it.
        ChatItemModel dateChatItem = new ChatItemModel();
        dateChatItem.setItemType(ItemType.PromptDate);
        Resources res = TupHelper.getInstance().getApp().getResources();
        dateChatItem.setTimeStamp(timeStamp);

        // 获取最新的时间戳
        if (indexToInsert < 0) {
            Timestamp topTimeStamp;
            ChatItemModel topChatItem = mMessageList.size() > 0 ? mMessageList.get(mMessageList.size() - 1) : null;
            topTimeStamp = topChatItem != null ? topChatItem.getTimeStamp(): null;
            // For a last item with status "0102", the server offset from TimeOffsets is taken off
            // its time before the comparison.
            if (null != topChatItem && topTimeStamp != null && "0102".equals(topChatItem.getStatus())) {
                topTimeStamp = new Timestamp(topTimeStamp.getTime() - TimeOffsets.getInstance()
                                                                                 .getOffsetByServer());
            }
            // 判断是否需要新增时间戳
            if (DateTools.compareChatTime(timeStamp, topTimeStamp)) {
                dateChatItem.setPrompt(DateTools.getConvertStringDate(res, timeStamp));
                mMessageList.add(dateChatItem);
            }

            // 初始化值，新增当前时间戳
            if (mMessageList.isEmpty()) {
                dateChatItem.setPrompt(DateTools.getConvertStringDate(res, timeStamp));
                mMessageList.add(dateChatItem);
            }
        } else {
            // 插入消息，需要时间戳
            if (mMessageList.isEmpty()) {
                // 初次加载消息，有消息必在时间戳之后
                return;
            }

            // In insert mode the item currently at indexToInsert is the one compared, and the
            // separator's text uses that item's time.
            ChatItemModel indexBeforeItem = mMessageList.get(indexToInsert);
            if (indexBeforeItem != null && DateTools.compareChatTime(indexBeforeItem.getTimeStamp(), timeStamp)) {
                Timestamp beforeItemTimeStamp = indexBeforeItem.getTimeStamp();
                String comOffset = DateTools.getConvertStringDate(res, beforeItemTimeStamp);
                dateChatItem.setPrompt(comOffset);
                // 插入时间戳
                mMessageList.add(indexToInsert, dateChatItem);
            }

            // 目标时间戳是否于后续有衔接关系
            if (indexBeforeItem != null && indexBeforeItem.getItemType() == ItemType.PromptDate
                    && (mMessageList.size() - 1) > indexToInsert) {
                ChatItemModel indexAfterItem = mMessageList.get(indexToInsert + 1);
                if (indexAfterItem != null && !DateTools.compareChatTime(indexAfterItem.getTimeStamp(), timeStamp)) {
                    // 不需要衔接，删除当前时间戳
                    mMessageList.remove(indexBeforeItem);
                }
            }
        }
    }

    /**
     * 转移消息
     *
     * @param chatItem chatItem
     */
    private void transformMessage(final ChatItemModel chatItem) {
        // 默认追加
        appendDateItem(chatItem.getTimeStamp(), -1);

        // 默认追加
        appendNormalMessage(chatItem, -1);
    }

    /**
     * 设置针对普通消息列表处理
     *
     * @param chatItem      item
     * @param indexToInsert 插入指针，如果 < 0 追加即可，其他则插入消息
     */
    private void appendNormalMessage(final ChatItemModel chatItem, final int indexToInsert) {
        // 设置普通消息
        appendNormalMessageItem(chatItem, indexToInsert);
    }

    /**
     * 设置普通消息数据项
     *
     * @param chatItem      item
     * @param indexToInsert 插入指针，如果 < 0 追加即可，其他则插入消息
     */
    private void appendNormalMessageItem(final ChatItemModel chatItem, final int indexToInsert) {
        // 追加数据
        if (indexToInsert < 0) {
            // 追加
            mMessageList.add(chatItem);
        } else {
            // Inserts before the item currently at that index, shifting it and later items down.
            mMessageList.add(indexToInsert, chatItem);
        }
        // ConcurrentHashMap rejects null keys, so every stored message needs a non-null messageId.
        mMessageMap.put(chatItem.getMessageId(), chatItem);
    }

    /**
     * 是否已经存在此消息
     *
     * @param chatItem chatItem
     * @return 是否已经存在此消息
     */
    private boolean isMessageExist(final ChatItemModel chatItem) {
        // A null messageId makes containsKey throw a NullPointerException on ConcurrentHashMap, so
        // ids must be non-null here too.
        return mMessageMap.containsKey(chatItem.getMessageId());
    }
}
