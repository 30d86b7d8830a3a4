/* Stand-in for the app-management (MAM) client SDK (com.drarezo.mam: a client of a remote service, no file of it in the tree): the members the app calls. */
package com.drarezo.mam.model;

/** How many comments a module has and its average score. */
public class CommentAndScore {
    private int commentNum;
    private int score;

    public int getCommentNum() {
        return commentNum;
    }

    public int getScore() {
        return score;
    }
}
