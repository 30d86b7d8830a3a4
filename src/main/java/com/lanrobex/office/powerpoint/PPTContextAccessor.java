package com.lanrobex.office.powerpoint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** What a conversion produces for the slide view: each slide's items placed in fractions of the slide. */
public class PPTContextAccessor {
    public static class SlideItem {
        public float left;
        public float top;
        public float width;
        public float height;
        public float rotation;
        public String text;
        public File image;
    }

    /** Slide height over slide width. */
    public float aspect = 0.75f;
    public final List<List<SlideItem>> slides = new ArrayList<List<SlideItem>>();
}
