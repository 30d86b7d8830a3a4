/*
 * Builds one Shape per sp or pic element, in document order, while a stack of group transforms
 * tracks the grpSp elements around it. startElement routes transform elements to the active
 * TransformVisitor, either the current shape's or the newest group's, and sends text and picture
 * elements to the current shape. When a shape ends, place maps its offset and extents through the
 * open groups onto the slide.
 */
package com.lanrobex.office.powerpoint.extractor.pptx;

import com.lanrobex.office.powerpoint.component.TransformComponent;
import com.lanrobex.office.powerpoint.component.atom.Coordinate;
import com.lanrobex.office.powerpoint.component.atom.Size;
import com.lanrobex.office.powerpoint.component.visitor.TransformVisitor;
import com.lanrobex.office.powerpoint.connection.SoftConnection;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Reads a slide: each shape or picture with its transform (a:xfrm, placed on the slide through the
 * transforms of the groups around it), its text paragraphs and the relationship id of its picture.
 */
public class SlideHandler extends BaseHandler {
    private static final String REL_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    public static class Shape {
        public final SoftConnection<TransformComponent> transform = new SoftConnection<TransformComponent>();
        public final StringBuilder text = new StringBuilder();
        public String imageId;
    }

    public final List<Shape> shapes = new ArrayList<Shape>();
    /**
     * One transform per open grpSp, outermost first; pushed at grpSp start and popped at its end.
     */
    private final List<SoftConnection<TransformComponent>> groups = new ArrayList<SoftConnection<TransformComponent>>();
    private Shape current;
    private TransformVisitor visitor;
    private boolean inText;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("sp".equals(localName) || "pic".equals(localName)) {
            current = new Shape();
            visitor = new TransformVisitor(current.transform);
            shapes.add(current);
        } else if ("grpSp".equals(localName)) {
            groups.add(new SoftConnection<TransformComponent>());
            // Group transform elements go to the newest group until grpSpPr ends and clears the
            // visitor.
            visitor = new TransformVisitor(groups.get(groups.size() - 1));
        } else if (visitor == null) {
            return;
        } else if ("xfrm".equals(localName)) {
            String rot = attributes.getValue("rot");
            // rot is divided by 60000 with integer division, so "5400000" gives 90 and "30000"
            // gives 0; only the literal "1" turns a flip on.
            visitor.setRotation(rot == null ? 0 : Integer.parseInt(rot) / 60000);
            visitor.setHorizontalFlip("1".equals(attributes.getValue("flipH")));
            visitor.setVerticalFlip("1".equals(attributes.getValue("flipV")));
        } else if ("off".equals(localName) || "chOff".equals(localName)) {
            Coordinate c = new Coordinate(Long.parseLong(attributes.getValue("x")), Long.parseLong(attributes.getValue("y")));
            if ("off".equals(localName)) visitor.setOffset(c); else visitor.setChildOffset(c);
        } else if ("ext".equals(localName) && attributes.getValue("cx") != null || "chExt".equals(localName)) {
            Size s = new Size(Long.parseLong(attributes.getValue("cx")), Long.parseLong(attributes.getValue("cy")));
            if ("ext".equals(localName)) visitor.setExtents(s); else visitor.setChildExtents(s);
        } else if (current == null) {
            return;
        } else if ("p".equals(localName) && current.text.length() > 0) {
            current.text.append('\n');
        } else if ("t".equals(localName)) {
            inText = true;
        } else if ("blip".equals(localName)) {
            current.imageId = attributes.getValue(REL_NS, "embed");
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may deliver one text run in several calls; each piece is appended while inside a t
        // element.
        if (inText) {
            current.text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("t".equals(localName)) {
            inText = false;
        } else if ("sp".equals(localName) || "pic".equals(localName)) {
            // Placing happens at shape end, while the enclosing groups are still on the stack.
            place(new TransformVisitor(current.transform));
            current = null;
            visitor = null;
        } else if ("grpSpPr".equals(localName)) {
            visitor = null;
        } else if ("grpSp".equals(localName)) {
            groups.remove(groups.size() - 1);
        }
    }

    /** Maps a shape's offset and extents from its groups' child space onto the slide, innermost group first. */
    private void place(TransformVisitor shape) {
        for (int i = groups.size() - 1; i >= 0; i--) {
            TransformVisitor group = new TransformVisitor(groups.get(i));
            Coordinate off = group.getOffset(), chOff = group.getChildOffset();
            Size ext = group.getExtents(), chExt = group.getChildExtents();
            // A group level missing any offset or extent is skipped and leaves the shape unchanged
            // at that level; a zero child extent uses a scale of 1.
            if (shape.getOffset() == null || shape.getExtents() == null || off == null || chOff == null || ext == null || chExt == null) {
                continue;
            }
            double sx = chExt.width == 0 ? 1 : ext.width / (double) chExt.width;
            double sy = chExt.height == 0 ? 1 : ext.height / (double) chExt.height;
            // Example: group off (1000,0), ext (2000,1000), chOff (0,0), chExt (1000,1000) gives
            // sx 2 and sy 1, so a shape with off (100,50) and ext (200,100) becomes off (1200,50)
            // and ext (400,100).
            shape.setOffset(new Coordinate(off.x + Math.round((shape.getOffset().x - chOff.x) * sx), off.y + Math.round((shape.getOffset().y - chOff.y) * sy)));
            shape.setExtents(new Size(Math.round(shape.getExtents().width * sx), Math.round(shape.getExtents().height * sy)));
        }
    }
}
