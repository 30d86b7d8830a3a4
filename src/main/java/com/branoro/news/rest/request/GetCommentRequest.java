/*
 * Carries a request for one page of comments: a Dto plus the page number and page size, both kept
 * as strings and filled only through setters.
 */
package com.branoro.news.rest.request;

/** Asks for a page of comments. */
public class GetCommentRequest {
    private Dto dto;
    private String page;
    private String pageSize;

    public void setDto(Dto dto) {
        this.dto = dto;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
