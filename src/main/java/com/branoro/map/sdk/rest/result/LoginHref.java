package com.branoro.map.sdk.rest.result;

/**
 * A link shown on the sign-in screen (slot 0 centre, 1 left, 2 right), ordered by seq.
 */
public class LoginHref {
    private String hrefName;
    private String icon;
    private int position;
    private String hrefContent;
    private String url;
    private int seq;

    public String getHrefName() {
        return hrefName;
    }

    public String getIcon() {
        return icon;
    }

    public int getPosition() {
        return position;
    }

    public String getHrefContent() {
        return hrefContent;
    }

    public String getUrl() {
        return url;
    }

    public int getSeq() {
        return seq;
    }
}
