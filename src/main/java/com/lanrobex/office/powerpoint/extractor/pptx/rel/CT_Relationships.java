package com.lanrobex.office.powerpoint.extractor.pptx.rel;

import java.util.ArrayList;
import java.util.List;

/** The relationships of one .rels part, in document order. */
public class CT_Relationships {
    public final List<CT_Relationship> Relationship = new ArrayList<CT_Relationship>();
}
