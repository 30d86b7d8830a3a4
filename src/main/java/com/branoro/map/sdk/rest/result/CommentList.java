package com.branoro.map.sdk.rest.result;

import java.util.List;

/**
 * One page of a module's user comments.
 */
public class CommentList {
    private List<Comment> list;
    private int pages;
    private int total;

    public List<Comment> getList() {
        return list;
    }

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }

    public static class Comment {
        private String userName;
        private String content;
        private int score;
        private String createTime;

        public String getUserName() {
            return userName;
        }

        public String getContent() {
            return content;
        }

        public int getScore() {
            return score;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
