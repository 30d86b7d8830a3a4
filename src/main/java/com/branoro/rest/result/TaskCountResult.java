package com.branoro.rest.result;

/** The answer of a module's task-count address: {"data": {"count": "3"}}. */
public class TaskCountResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String count;

        public String getCount() {
            return count;
        }
    }
}
