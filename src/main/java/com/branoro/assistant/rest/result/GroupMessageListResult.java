package com.branoro.assistant.rest.result;

import java.util.List;

/** A page of the assistant's sent messages. */
public class GroupMessageListResult {
    private List<AssistantMessage> list;

    public List<AssistantMessage> getList() {
        return list;
    }

    public void setList(List<AssistantMessage> list) {
        this.list = list;
    }
}
