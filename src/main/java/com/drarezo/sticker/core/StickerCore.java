/*
 * Keeps static state shared by all callers: a host set by init, a list of OkHttp interceptors and
 * a fixed list of built-in names. builtIn turns the names into local stickers, and render chooses
 * by url prefix between drawn text, a Glide load and a failure image.
 */
package com.drarezo.sticker.core;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branoro.connect.R;
import com.branoro.glide.TextDrawable;
import com.drarezo.sticker.model.Sticker;
import com.drarezo.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/**
 * Where stickers come from: the built-in set (the local image with its name, url "sticker://name")
 * and images at an address under the sticker server.
 */
public class StickerCore {
    private static final String LOCAL = "sticker://";
    private static final String[] BUILT_IN = {"hello", "thanks", "great", "sorry", "good_night", "fighting", "hug", "ok"};
    private static String host;
    private static final List<Interceptor> INTERCEPTORS = new ArrayList<>();

    public static void init(String host) {
        StickerCore.host = host;
    }

    public static void addInterceptor(Interceptor interceptor) {
        INTERCEPTORS.add(interceptor);
    }

    public static List<Interceptor> getInterceptors() {
        // Returns the live list itself, so interceptors added later are seen by anyone holding it.
        return INTERCEPTORS;
    }

    /** The built-in stickers in panel order. */
    public static List<Sticker> builtIn() {
        List<Sticker> list = new ArrayList<>();
        for (String name : BUILT_IN) {
            list.add(new Sticker(name, LOCAL + name, 120, 120));
        }
        return list;
    }

    /** Shows the sticker in the view. */
    public static void render(ImageView view, Sticker sticker) {
        if (sticker == null || sticker.getUrl() == null) {
            view.setImageResource(R.drawable.sticker_ic_loading_failed);
        } else if (sticker.getUrl().startsWith(LOCAL)) {
            view.setImageDrawable(new TextDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.sticker_builtin),
                    sticker.getUrl().substring(LOCAL.length()), ContextCompat.getColor(view.getContext(), R.color.M02), SizeUtils.dp2px(view.getContext(), 12)));
        } else {
            // A url starting with "http" (so also "https"), or any url while host is null, is
            // loaded as given; otherwise host is put before the url as it is, with no separator
            // added.
            String url = sticker.getUrl().startsWith("http") || host == null ? sticker.getUrl() : host + sticker.getUrl();
            Glide.with(view).load(url).into(view);
        }
    }
}
