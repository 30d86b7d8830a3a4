package com.huawei.hwmchat.model;

/**
 * Kinds of row views of the chat list.
 */
public enum ChatViewType {
    TextMsg, DatePrompt
}
