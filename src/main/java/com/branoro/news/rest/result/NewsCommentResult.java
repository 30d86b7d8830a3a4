/*
 * Maps the answer for one page of a news item's comments: a success flag, a message, and data
 * holding the total count plus the current page's list. The classes have only getters, so the
 * fields can only be read once they are filled.
 */
package com.branoro.news.rest.result;

import java.util.List;

/** A page of the comments of a news item, and how many there are in all. */
public class NewsCommentResult {
    private boolean success;
    private String msg;
    private CommentData data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public CommentData getData() {
        return data;
    }

    public static class CommentData {
        /**
         * Total comments over all pages, not the size of list; comparing the two tells whether
         * more pages remain.
         */
        private int rowCount;
        private List<Comment> list;

        public int getRowCount() {
            return rowCount;
        }

        public List<Comment> getList() {
            return list;
        }

        /** A comment: its writer (uid, name, department), anonymous (1) or not, time (ms), text. */
        public static class Comment {
            private String fdUid;
            private String docCreatorName;
            private String fdDepartmentId;
            /**
             * 1 marks an anonymous comment, per the class comment; other values are stored
             * unchanged.
             */
            private int fdAnonymous;
            /**
             * Milliseconds since the epoch; such a value is what ShareTimeUtil.prettyTime takes.
             */
            private long docCreateTime;
            private String fdReply;

            public String getFdUid() {
                return fdUid;
            }

            public String getDocCreatorName() {
                return docCreatorName;
            }

            public String getFdDepartmentId() {
                return fdDepartmentId;
            }

            public int getFdAnonymous() {
                return fdAnonymous;
            }

            public long getDocCreateTime() {
                return docCreateTime;
            }

            public String getFdReply() {
                return fdReply;
            }
        }
    }
}
