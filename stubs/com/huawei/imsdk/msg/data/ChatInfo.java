/* Stand-in for a type of the vendor IM SDK (imsdk) over its native TLS proxy; the native SDK is not rebuilt. */
package com.huawei.imsdk.msg.data;


public class ChatInfo {
    public String appId;
    public int chatContentType;
    public ChatPrivateInfo chatPrivateInfo;
    public int chatType;
    public long clientSendTime;
    public String content;
    public long groupId;
    public int isMeetingMsg;
    public int isPrivateChat;
    public long msgId;
    public String senderName;
    public String senderNativeName;
    public long serverSendTime;
    public String userAccount;
}
