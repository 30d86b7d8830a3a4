package com.drarezo.im.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a number written as an integer, a decimal or a string into an Integer (null when it is
 * none of these).
 */
public class AllToIntJsonDeserializer implements JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull() || !json.isJsonPrimitive()) {
            return null;
        }
        try {
            return (int) Double.parseDouble(json.getAsString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
