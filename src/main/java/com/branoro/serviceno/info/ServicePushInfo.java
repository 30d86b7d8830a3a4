package com.branoro.serviceno.info;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

/**
 * One message of a service account, pushed by it or sent by the user: its type ("text", "img",
 * "imgtext", "h5_imgtext", "emailnotify"), content (text, image address or JSON), time, whether
 * it was sent by the user and read, and for article cards the articles (msgCollection). The
 * server hands the content in "data". Stored in the table "ServicePushInfo".
 */
@DatabaseTable(tableName = "ServicePushInfo")
public class ServicePushInfo implements Serializable {
    @DatabaseField(generatedId = true)
    private Integer pid;
    @DatabaseField(unique = true)
    private Integer pushId;
    @DatabaseField
    private Integer sid;
    @DatabaseField
    private String pushType;
    @DatabaseField
    private String content;
    @DatabaseField
    private String contentEn;
    @DatabaseField
    private String contentJp;
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date pushTime;
    @DatabaseField
    private boolean isSend;
    @DatabaseField
    private boolean isRead;
    @DatabaseField
    private String sourceType;
    @DatabaseField
    private String msgMika;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ServiceInfo subscribe;
    @ForeignCollectionField(eager = true)
    private Collection<ServiceMessageInfo> msgCollection;
    private String data;

    public Integer getPid() {
        return pid;
    }

    public Integer getPushId() {
        return pushId;
    }

    public void setPushId(Integer pushId) {
        this.pushId = pushId;
    }

    /** A message made on this device has no id of the server. */
    public boolean isInvalidPushId() {
        return pushId == null || pushId <= 0;
    }

    public Integer getSid() {
        return sid;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getPushTime() {
        return pushTime;
    }

    public void setPushTime(Date pushTime) {
        this.pushTime = pushTime;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public ServiceInfo getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(ServiceInfo subscribe) {
        this.subscribe = subscribe;
    }

    public Collection<ServiceMessageInfo> getMsgCollection() {
        return msgCollection;
    }

    public void setMsgCollection(Collection<ServiceMessageInfo> msgCollection) {
        this.msgCollection = msgCollection;
    }

    public String getData() {
        return data;
    }
}
