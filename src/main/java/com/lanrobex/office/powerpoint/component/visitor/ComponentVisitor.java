package com.lanrobex.office.powerpoint.component.visitor;

import com.lanrobex.office.powerpoint.connection.SoftConnection;

/** Typed access to the properties of a component of type T. */
public class ComponentVisitor<T> {
    protected final SoftConnection<T> connection;

    public ComponentVisitor(SoftConnection<T> connection) {
        this.connection = connection;
    }

    @SuppressWarnings("unchecked")
    protected <V> V getProperty(Object key) {
        return (V) connection.get(key);
    }

    protected void setProperty(Object key, Object value) {
        connection.set(key, value);
    }
}
