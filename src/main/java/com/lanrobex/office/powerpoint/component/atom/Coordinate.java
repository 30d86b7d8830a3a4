/*
 * Immutable point holding an x and y position in EMU.
 */
package com.lanrobex.office.powerpoint.component.atom;

/** A point in EMU. */
public class Coordinate {
    public final long x;
    public final long y;

    public Coordinate(long x, long y) {
        this.x = x;
        this.y = y;
    }
}
