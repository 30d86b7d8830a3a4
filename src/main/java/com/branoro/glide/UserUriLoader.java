/*
 * Builds Glide load data for person addresses, with a cache key made of the address and the header
 * version of the uid. When run, the fetcher looks the person up in the organisation data kept on
 * the device. The info path yields the person as JSON, or just the uid if nobody is found. Any
 * other path yields the address of the person's photo, and fails if there is none.
 */
package com.branoro.glide;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.branoro.database.dao.OrganizationUserDao;
import com.branoro.model.OrganizationUser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Loads a person (mc://user/..) from the organisation kept on this device: the picture at the
 * address of the person's photo (head), or the person as JSON (info, decoded by
 * StreamUserDecoder; just the uid for someone unknown here).
 */
public class UserUriLoader implements ModelLoader<Uri, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // The key includes what GlideUtil.headerVersion returns for the uid, so a cached result is
        // reused only while that value stays the same.
        return new LoadData<>(new ObjectKey(uri.toString() + GlideUtil.headerVersion(uri.getQueryParameter(McUri.PARAM_UID))),
                new UriStreamFetcher(() -> {
                    String uid = uri.getQueryParameter(McUri.PARAM_UID);
                    // The lookup runs inside the callable, on the fetcher's thread at load time,
                    // not while the key is built. It uses the uid and app key query parameters.
                    OrganizationUser user = OrganizationUserDao.getInstance().searchUserByUid(uid, uri.getQueryParameter(McUri.PARAM_APPKEY));
                    if (McUri.PATH_INFO.equals(uri.getLastPathSegment())) {
                        String json;
                        if (user != null) {
                            json = new Gson().toJson(user);
                        } else {
                            // Someone not kept here still gets an answer, a JSON object holding
                            // only the uid, so an info load doesn't fail.
                            JsonObject unknown = new JsonObject();
                            unknown.addProperty("uid", uid);
                            json = unknown.toString();
                        }
                        return UriStreamFetcher.Source.ofBytes(json.getBytes(Charset.forName("UTF-8")));
                    }
                    // Every path other than info is a picture request, which needs a known person
                    // with a non-empty photo address.
                    if (user == null || TextUtils.isEmpty(user.getPhoto())) {
                        throw new IOException("no picture of " + uid);
                    }
                    return UriStreamFetcher.Source.ofUrl(user.getPhoto());
                }));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return McUri.is(uri, McUri.AUTHORITY_USER);
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        public Factory(Context context) {
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new UserUriLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
