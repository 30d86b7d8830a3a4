/*
 * Builds the "sendMsg" request with sid "talk" from an IMMessage. The constructor sets the command
 * fields and sequence number, then build copies the message into a SendMsg, wraps it in Data and
 * stores it with setData. The body is parsed into JSON according to the message type and subtype.
 * The @ and read lists arrive as JSON-array strings and become String arrays, and the
 * @SerializedName values give the wire keys.
 */
package com.drarezo.im.core.request;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SendMsgReq extends BaseInfo<SendMsgReq.Data> {

    /**
     * sq is stored unchanged, and the payload is built last so the request is complete once the
     * constructor returns.
     */
    public SendMsgReq(IMMessage message, int sq) {
        setCid("sendMsg");
        setSid("talk");
        setSq(sq);
        build(message);
    }

    private void build(IMMessage message) {
        SendMsgReq.Data data = new SendMsgReq.Data();
        SendMsg msg = new SendMsg();

        // For a contact sId, fApp and app_key stay null unless the message has an app key that
        // differs from both its fApp and the client key. For example, app_key "B", fApp "A" and
        // client "A" send fApp="A", app_key="B". Every other kind of sId sends only fApp.
        switch (SidManager.get().getType(message.getSId())) {
            case CONTACT:
                if (!ImTextUtils.isEmpty(message.getApp_key()) && //多域的sid为单聊才需要增加发送方和接收方的域名
                        !ImTextUtils.equals(message.getfApp(), message.getApp_key()) && //域名和组织者的域名不同
                        !ImTextUtils.equals(MIMClient.getAppKey(), message.getApp_key())) {//域名和客户端默认的域名不同
                        msg.fApp = MIMClient.getAppKey();
                        msg.app_key = message.getApp_key();
                }
                break;
            default:
                //非单聊时总是带上发送方的域名
                msg.fApp = MIMClient.getAppKey();
                break;
        }
        // The sId sent is what getOriginalSid returns for the message's sId, not the message's own
        // value.
        msg.sId = SidManager.get().getOriginalSid(message.getSId());
        msg.scene = message.getScene();

        msg.fId = message.getFId();
        msg.fName = message.getFName();
        msg.toId = message.getToId();
        msg.forwardId = message.getForwardId();

        msg.type = message.getType();
        msg.subType = message.getSubType();
        // An empty body leaves msg.body null, and so does a message type other than chat or normal
        // notification. If the text is malformed or has the wrong shape, for example an object
        // where an array is expected, the exception is printed and body stays null, but the rest
        // of the message is still filled.
        try {
            if (!ImTextUtils.isEmpty(message.getBody())) {
                if (message.getMessageType() == MessageType.MESSAGE_CHAT) { //普通聊天消息
                    switch (message.getMessageSubType()) {
                        case MESSAGE_CHAT_TOMAN:           //to MM As Plain text
                        case MESSAGE_CHAT_COMMON:          //普通文本，语音，表情
                        case MESSAGE_CHAT_NON_TRACE_TEXT:  //不需要留痕
                        case MESSAGE_CHAT_BULLETIN:         //群公告
                            msg.body = message.getBody();
                            break;
                        case MESSAGE_CHAT_RICHTEXT: //富文本
                        case MESSAGE_CHAT_MERGE:    //消息合并
                            msg.body = new JsonParser().parse(message.getBody()).getAsJsonArray();
                            break;
                        default:
                            msg.body = new JsonParser().parse(message.getBody()).getAsJsonObject();
                            break;
                    }
                } else if (message.getMessageType() == MessageType.MESSAGE_NOTIFICATION_NORMAL) { //普通通知消息
                    msg.body = new JsonParser().parse(message.getBody());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        msg.setting = message.getSetting();
        msg.push = message.getPush();
        msg.timestamp = message.getTimestamp();

        msg.msgLocalSeq = message.getMsgLocalSeq();

        // Single backslashes are doubled, unless the string already has a doubled pair, so that
        // Gson reads them as literal characters and not escapes. For example, ["a\b"] yields the
        // element a\b rather than a backspace. Malformed JSON here and in the three lists below is
        // not caught and escapes the constructor.
        if (!ImTextUtils.isEmpty(message.getAtIds())) {
            if (message.getAtIds().contains("\\") && !message.getAtIds().contains("\\\\")) {
                String temp = message.getAtIds().replace("\\", "\\\\");
                msg.atIds = new Gson().fromJson(temp, String[].class);
            } else {
                msg.atIds = new Gson().fromJson(message.getAtIds(), String[].class);
            }
        }
        if (!ImTextUtils.isEmpty(message.getAtAppkeys())) {
            msg.atAppkeys = new Gson().fromJson(message.getAtAppkeys(), String[].class);
        }
        if (!ImTextUtils.isEmpty(message.getReadIds())) {
            msg.readIds = new Gson().fromJson(message.getReadIds(), String[].class);
        }
        if (!ImTextUtils.isEmpty(message.getReadAppkeys())) {
            msg.readAppkeys = new Gson().fromJson(message.getReadAppkeys(), String[].class);
        }
        data.msg = msg;
        setData(data);
    }

    /**
     * Wraps the message so the payload serializes as {"msg":{...}}.
     */
    public static class Data {
        @SerializedName("msg")
        SendMsg msg;
    }

    static class SendMsg {

        @SerializedName("sId")
        String sId;

        @SerializedName("scene")
        String scene;

        @SerializedName("fId")
        String fId;

        @SerializedName("fName")
        String fName;

        @SerializedName("toId")
        String toId;

        @SerializedName("forwardId")
        String forwardId;

        @SerializedName("type")
        int type;

        @SerializedName("subType")
        int subType;

        //maybe not string.
        @SerializedName("body")
        Object body;

        @SerializedName("setting")
        String setting;

        @SerializedName("timestamp")
        long timestamp;

        /**
         * Never assigned in build, so it stays null, and Gson leaves null fields out by default.
         */
        @SerializedName("mid")
        String mid;

        @SerializedName("push")
        String push;

        @SerializedName("msgLocalSeq")
        String msgLocalSeq;

        @SerializedName("atIds")
        String[] atIds;

        @SerializedName("atAppkeys")
        String[] atAppkeys;

        @SerializedName("readIds")
        String[] readIds;

        @SerializedName("readAppkeys")
        String[] readAppkeys;

        /**
         * Set only by the routing switch; when null it is left out of the JSON.
         */
        @SerializedName("fApp")
        String fApp;

        @SerializedName("app_key")
        String app_key;
    }
}
