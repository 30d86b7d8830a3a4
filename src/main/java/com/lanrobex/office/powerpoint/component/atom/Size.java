package com.lanrobex.office.powerpoint.component.atom;

/** A width and height in EMU. */
public class Size {
    public final long width;
    public final long height;

    public Size(long width, long height) {
        this.width = width;
        this.height = height;
    }
}
