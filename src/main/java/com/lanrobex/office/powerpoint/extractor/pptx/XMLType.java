package com.lanrobex.office.powerpoint.extractor.pptx;

/** Kind of an XML part of a .pptx package. */
public enum XMLType {
    Relationships, ContentTypes, CoreProperties, ApplicationProperties, Presentation, SlideMaster, SlideLayout, Theme,
    NotesMaster, NotesSlide, handoutMaster, CommentAuthors, Comments, PresentationProperties, ViewProperties, TableStyles,
    Slide, Charts, CustomXML
}
