/*
 * Maps the answer for one news item in full: a success flag, a message, and a data object with
 * title, HTML content, author, hit count, publish and creation times and attachments. Unlike the
 * other result types, the data object has setters for title, content, author, clicks and publish
 * time, so those can be changed after the answer is read. Creation time and the attachment list
 * have only getters.
 */
package com.branoro.news.rest.result;

import java.util.List;

/** A news item in full. */
public class NewsDetailResult {
    private boolean success;
    private String msg;
    private NewsDetailData data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public NewsDetailData getData() {
        return data;
    }

    /** Title, content (HTML), author, hits, times (ms) and attachments. */
    public static class NewsDetailData {
        private String fdTitle;
        private String fdContentMain;
        private String authorName;
        private int fdContentClicks;
        private long fdContentPublicTime;
        private long docCreateTime;
        /**
         * Never initialised here, so it stays null unless the answer fills it; check for null
         * before iterating.
         */
        private List<Attachment> attachmentDtos;

        public String getFdTitle() {
            return fdTitle;
        }

        public void setFdTitle(String fdTitle) {
            this.fdTitle = fdTitle;
        }

        public String getFdContentMain() {
            return fdContentMain;
        }

        public void setFdContentMain(String fdContentMain) {
            this.fdContentMain = fdContentMain;
        }

        public String getAuthorName() {
            return authorName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public int getFdContentClicks() {
            return fdContentClicks;
        }

        public void setFdContentClicks(int fdContentClicks) {
            this.fdContentClicks = fdContentClicks;
        }

        public void setFdContentPublicTime(long fdContentPublicTime) {
            this.fdContentPublicTime = fdContentPublicTime;
        }

        public long getDocCreateTime() {
            return docCreateTime;
        }

        public List<Attachment> getAttachmentDtos() {
            return attachmentDtos;
        }

        /** An attachment: name, stored path (its suffix is the file type), size, id. */
        public static class Attachment {
            private String fdAttachmentName;
            /**
             * Per the class comment, the path's suffix gives the file type, e.g. a path ending in
             * .pdf marks a PDF.
             */
            private String fdAttachmentPath;
            /**
             * The size is held as a string, so it must be parsed before any arithmetic.
             */
            private String fdAttachmentSize;
            private String fdDocId;

            public String getFdAttachmentName() {
                return fdAttachmentName;
            }

            public String getFdAttachmentPath() {
                return fdAttachmentPath;
            }

            public String getFdAttachmentSize() {
                return fdAttachmentSize;
            }

            public String getFdDocId() {
                return fdDocId;
            }
        }
    }
}
