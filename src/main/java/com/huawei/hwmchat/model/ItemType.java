package com.huawei.hwmchat.model;

/**
 * Rows of the chat list.
 */
public enum ItemType {
    PromptDate, MsgSendText, MsgRecvText
}
