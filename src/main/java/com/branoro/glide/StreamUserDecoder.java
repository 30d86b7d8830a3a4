/*
 * Glide decoder that reads an entire stream as text and parses it with Gson, returning an empty
 * user instead of failing.
 */
package com.branoro.glide;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.google.gson.Gson;
import com.branoro.model.OrganizationUser;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Converts a JSON stream into an {@link OrganizationUser}.
 */
@NBSInstrumented
public class StreamUserDecoder implements ResourceDecoder<InputStream, OrganizationUser> {
    @Nullable
    @Override
    public Resource<OrganizationUser> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        // Any exception, from reading or parsing alike, is caught, and an empty OrganizationUser
        // is returned so the request still succeeds.
        OrganizationUser user = null;
        try {
            Gson gson=new Gson();
            // IOUtils.toString(InputStream) decodes with the platform's default charset.
            String json = IOUtils.toString(source);
            user = NBSGsonInstrumentation.fromJson(gson,json,OrganizationUser.class);
            return new SimpleResource<>(user);
        } catch (Exception e) {
            e.printStackTrace();
            user = new OrganizationUser();
            return new SimpleResource<>(user);
        }
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        // Accepts every stream, so it is tried for any InputStream request whose target is
        // OrganizationUser.
        return true;
    }
}
