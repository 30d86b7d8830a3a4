/* Stand-in for the app-management (MAM) client SDK (com.drarezo.mam: a client of a remote service, no file of it in the tree): the members the app calls. */
package com.drarezo.mam.model;

/** A user's comment on a module, with the score given. */
public class Comment {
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
