/*
 * One page of comments as the server returns it, with the page count and the total count.
 */
package com.branoro.map.sdk.rest.result;

import com.drarezo.mam.model.Comment;

import java.util.List;

/**
 * One page of a module's user comments.
 */
public class CommentList {
    private List<Comment> list;
    /**
     * Count of pages. total counts the comments across all pages.
     */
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
}
