/*
 * Looks up a kept object by its class, or else builds one by reflection through a public
 * constructor that takes the Application. Only calls with keep set store the result. After that,
 * later calls for the class get the same object whatever they pass for keep or application.
 */
package com.huawei.cloudlink.openapi.api;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes the SDK's API objects (class with a constructor taking the Application) and, when asked
 * to, keeps one of each.
 */
public class OpenApiRegistry {
    private static final OpenApiRegistry INSTANCE = new OpenApiRegistry();
    private final Map<Class<?>, Object> apis = new HashMap<>();

    public static OpenApiRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized on the single shared instance, so two threads cannot both build and keep an
     * object for one class.
     */
    public synchronized <T> T getApi(Class<T> clazz, Application application, boolean keep) {
        Object api = apis.get(clazz);
        if (api == null) {
            try {
                // getConstructor finds public constructors only. Any reflective failure, including
                // an exception thrown inside the constructor, becomes an IllegalArgumentException.
                api = clazz.getConstructor(Application.class).newInstance(application);
            } catch (NoSuchMethodException | InstantiationException | IllegalAccessException
                    | InvocationTargetException e) {
                throw new IllegalArgumentException("cannot make " + clazz.getName(), e);
            }
            if (keep) {
                apis.put(clazz, api);
            }
        }
        return clazz.cast(api);
    }
}
