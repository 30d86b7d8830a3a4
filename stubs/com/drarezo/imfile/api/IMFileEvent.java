// Stand-in for the IM file SDK (com.drarezo.imfile): one state of a file transfer.
package com.drarezo.imfile.api;

public class IMFileEvent {
    public enum STATE {
        PRE, PROCESS, DONE, ERROR
    }

    private final STATE state;
    private final Task imFileTask;
    private final Request request;

    public IMFileEvent(STATE state, Task task, Request request) {
        this.state = state;
        this.imFileTask = task;
        this.request = request;
    }

    public STATE getState() {
        return state;
    }

    public Task getImFileTask() {
        return imFileTask;
    }

    public Request getRequest() {
        return request;
    }

    /** Progress (0..1) and the local file of a transfer. */
    public static class Task {
        private final float process;
        private final String filePath;
        private final String fileKey;

        public Task(float process, String filePath, String fileKey) {
            this.process = process;
            this.filePath = filePath;
            this.fileKey = fileKey;
        }

        public float getProcess() {
            return process;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFileKey() {
            return fileKey;
        }
    }

    /** What was asked for, with the caller's tag. */
    public static class Request {
        private final Object tag;

        public Request(Object tag) {
            this.tag = tag;
        }

        public Object getTag() {
            return tag;
        }
    }
}
