/*
 * Plain holder of one chat list row, with getters and setters and no logic. It does not override
 * equals, so list lookups such as ChatAdapter.updateMessageStatus match only the same instance.
 */
package com.huawei.hwmchat.model;

import java.sql.Timestamp;

/**
 * A row of the chat list: a message (sent or received) or a date prompt. Status: "0105" sending,
 * "0101" failed, "0102" sent, "0201" received.
 */
public class ChatItemModel {
    /**
     * Picks the row layout: ChatAdapter uses its ordinal as the view type, so it must be set
     * before the row is shown.
     */
    private ItemType itemType;
    private Timestamp timeStamp;
    /**
     * A CharSequence, so that it can carry spans such as emotion pictures.
     */
    private CharSequence content;
    private String status;
    private String messageId;
    /**
     * The kind of id that ChatInteractor.reSendIMMsg takes when a message is sent again.
     */
    private String clientMessageId;
    private String name;
    private String prompt;
    private boolean chairman;
    private boolean external;

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public Timestamp getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Timestamp timeStamp) {
        this.timeStamp = timeStamp;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getClientMessageId() {
        return clientMessageId;
    }

    public void setClientMessageId(String clientMessageId) {
        this.clientMessageId = clientMessageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public boolean isChairman() {
        return chairman;
    }

    public void setChairman(boolean chairman) {
        this.chairman = chairman;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }
}
