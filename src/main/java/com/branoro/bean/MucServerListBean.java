package com.branoro.bean;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.rest.MucServerRestClient;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.request.From;
import com.drarezo.util.BuildConfigHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The user centre's server list, and the file server (bucket) of a chat file: a file message
 * names the bucket its file lies in.
 */
public final class MucServerListBean {
    private static MucServerRestClient client;

    private MucServerListBean() {
    }

    public static synchronized MucServerRestClient getMucServerClient(Context context) {
        if (client == null) {
            client = new HttpClientFactory.Builder().url(BuildConfigHelper.Companion.mucApi()).build(MucServerRestClient.class);
        }
        return client;
    }

    /** Whether the message's file can be found: a message without file, or one naming its bucket. */
    public static boolean isVaild(IMMessage message) {
        IMElementFile element = ImMessageFileHelper.elementFile(message);
        return element == null || !TextUtils.isEmpty(element.bucketId);
    }

    /** Writes the IM bucket into a file message that names none. */
    public static void putFileServerToMessage(IMMessage message) {
        IMElementFile element = ImMessageFileHelper.elementFile(message);
        if (element == null || !TextUtils.isEmpty(element.bucketId)) return;
        JsonObject body = new JsonParser().parse(message.getBody()).getAsJsonObject();
        body.addProperty("bucketId", FileSDK.getBucket(From.IM).getId());
        message.setBody(body.toString());
        message.setTag(ImMessageFileHelper.ELEMENT_TAG, null);
    }
}
