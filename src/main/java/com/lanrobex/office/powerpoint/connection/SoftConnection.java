package com.lanrobex.office.powerpoint.connection;

import java.util.HashMap;
import java.util.Map;

/** Keyed property store behind a component of type T. */
public class SoftConnection<T> {
    private final Map<Object, Object> properties = new HashMap<Object, Object>();

    public Object get(Object key) {
        return properties.get(key);
    }

    public void set(Object key, Object value) {
        properties.put(key, value);
    }
}
