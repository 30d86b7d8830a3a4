/*
 * A row of the assistant table, set once in the constructor and read through getters, with its
 * fields in the table's column order.
 */
package com.branoro.assistant.rest.result;

/** A sent message of the group message assistant, as kept in its table. */
public class AssistantMessage {
    /**
     * The row id from AUTOINCREMENT; query sorts by it, so a larger id means a newer message.
     */
    private long id;
    private String createTime;
    private String content;
    private String uids;
    private String names;

    public AssistantMessage(long id, String createTime, String content, String uids, String names) {
        this.id = id;
        this.createTime = createTime;
        this.content = content;
        this.uids = uids;
        this.names = names;
    }

    public long getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getUids() {
        return uids;
    }

    public String getNames() {
        return names;
    }
}
