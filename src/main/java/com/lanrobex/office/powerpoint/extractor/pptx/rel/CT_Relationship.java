package com.lanrobex.office.powerpoint.extractor.pptx.rel;

/** One relationship of a .rels part. */
public class CT_Relationship {
    public String Id;
    public String Type;
    public String Target;
    public String TargetMode;
}
