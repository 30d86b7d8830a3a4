/*
 * A sticker model with name, URL and pixel size that Gson turns into and out of JSON using the
 * field names as keys. The sticker's name is its panel value and also the text of its short
 * preview form.
 */
package com.drarezo.sticker.model;

import android.content.Context;

import com.branoro.connect.R;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A sticker: an image with a name, sent as a sticker message whose body is its JSON.
 */
public class Sticker implements StickerImageRender, Serializable {
    private String name;
    private String url;
    private int width;
    private int height;

    /**
     * Gson uses this no-argument constructor when it parses; any field missing from the JSON keeps
     * its default of null or 0.
     */
    public Sticker() {
    }

    public Sticker(String name, String url, int width, int height) {
        this.name = name;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /**
     * Gson returns null when the JSON string is null or empty, so callers can get a null sticker
     * here.
     */
    public static Sticker parseFromJson(String json) {
        return new Gson().fromJson(json, Sticker.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String value() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** "[name]" for previews and notifications. */
    public String toShortString(Context context) {
        // A sticker named "cat" gives "[cat]"; a sticker with no name gives the localized sticker
        // label in brackets.
        return "[" + (name != null ? name : context.getString(R.string.p_session_text_sticker)) + "]";
    }
}
