/* Stand-in for the app-management (MAM) client SDK (com.drarezo.mam: a client of a remote service, no file of it in the tree): the members the app calls. */
package com.drarezo.mam.model;

/** A ready-made feedback text the user can pick. */
public class Template {
    private String id;
    private String summary;

    public String getId() {
        return id;
    }

    public String getSummary() {
        return summary;
    }
}
