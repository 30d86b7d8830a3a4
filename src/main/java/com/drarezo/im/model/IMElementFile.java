/*
 * Carries the metadata of one file attached to an IM message, such as size, names, upload task and
 * bucket ids, image dimensions and optional video parts, and renders itself as JSON through one
 * Gson instance that all instances share.
 */
package com.drarezo.im.model;

import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.drarezo.im.utils.AllToIntJsonDeserializer;
import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.request.From;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;

@NBSInstrumented
public class IMElementFile implements Serializable{

    public String fileKey;
    /**
     * Width and height are read through AllToIntJsonDeserializer instead of Gson's default Integer
     * handling, and they stay null when the JSON lacks them.
     */
    @JsonAdapter(AllToIntJsonDeserializer.class)
    public Integer width;
    @JsonAdapter(AllToIntJsonDeserializer.class)
    public Integer height;
    public long fSize;
    public String fName;
    public String coverFName;
    public String taskId;
    public String bucketId;
    public long expiredDay;
    public Integer sharefileId;
    public Integer online;

    public String videoFileKey;
    public String videoTaskId;
    public Long duration;

    /**
     * Gson creates instances through this no-argument constructor, so bucketId starts as the IM
     * bucket id and is replaced only when the JSON contains bucketId.
     */
    public IMElementFile() {
        this.bucketId = FileSDK.getBucket(From.IM).getId();
    }



    private static Gson gson;

    private static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    @Override
    public String toString() {
        return NBSGsonInstrumentation.toJson(getGson(), this);
    }

    public String toJson() {
        return NBSGsonInstrumentation.toJson(getGson(), this);
    }
}
