package com.branoro.assistant.event;

/**
 * A message of the group message assistant, posted when it is sent: its text, the receivers (a
 * JSON list of {uid}), their names joined by "、", and the time in milliseconds as a string.
 */
public class GroupAssistantEvent {
    private String content;
    private String uids;
    private String names;
    private String createTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUids() {
        return uids;
    }

    public void setUids(String uids) {
        this.uids = uids;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
