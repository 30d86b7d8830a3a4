package com.lanrobex.office.powerpoint.component;

/** Property keys of a shape's transform (a:xfrm). Rotation is in degrees; offsets and extents in EMU. */
public final class TransformComponent {
    public static final String Rotation = "rot";
    public static final String HorizontalFlip = "flipH";
    public static final String VerticalFlip = "flipV";
    public static final String Offset = "off";
    public static final String Extents = "ext";
    public static final String ChildOffset = "chOff";
    public static final String ChildExtents = "chExt";

    private TransformComponent() {
    }
}
