package com.branoro.map.sdk.model;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The content of a favourite: the message it was made from (sender, session, type, body) and the
 * body parsed into its element once it has been read.
 */
public class MyFavoriteInfo {
    private String fName;
    private String sId;
    private int type;
    private int subType;
    private String body;
    private transient Object element;

    public String getFName() {
        return fName;
    }

    public String getSId() {
        return sId;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public String getBody() {
        return body;
    }

    public Object getElement() {
        return element;
    }

    public void setElement(Object element) {
        this.element = element;
    }

    /** The body parsed as the given type; kept as the element for later reads. */
    public Object serialize(Type type) {
        if (element == null) {
            element = new Gson().fromJson(body, type);
        }
        return element;
    }
}
