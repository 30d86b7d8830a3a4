package com.drarezo.im.api.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a message as the server writes it: the body and the id lists may come as nested JSON,
 * while the message keeps them as JSON text.
 */
public class IMMessageJsonDeserializer implements JsonDeserializer<IMMessage> {
    private static final String[] TEXT_FIELDS = {"body", "atIds", "atAppkeys", "readIds", "readAppkeys", "setting", "push"};
    private static final Gson GSON = new Gson();

    @Override
    public IMMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject().deepCopy();
        for (String field : TEXT_FIELDS) {
            JsonElement value = object.get(field);
            if (value != null && !value.isJsonNull() && !(value.isJsonPrimitive() && value.getAsJsonPrimitive().isString())) {
                object.addProperty(field, value.toString());
            }
        }
        return GSON.fromJson(object, IMMessage.class);
    }
}
