/*
 * Builds the slide list in PPTContextAccessor from a .pptx already extracted into a
 * ResourceEntityContainer. It reads slide size and slide id order from the presentation part and
 * resolves each id through the presentation's relationships to a slide part. Every shape with an
 * offset and extents becomes a SlideItem placed as fractions of the slide, and pictures are found
 * through the slide's own relationships. Cancellation is checked before each slide, and progress
 * is reported after it.
 */
package com.lanrobex.office.powerpoint.convert;

import com.lanrobex.office.powerpoint.PPTContextAccessor;
import com.lanrobex.office.powerpoint.component.atom.Coordinate;
import com.lanrobex.office.powerpoint.component.atom.Size;
import com.lanrobex.office.powerpoint.component.visitor.TransformVisitor;
import com.lanrobex.office.powerpoint.extract.ImageResourceEntity;
import com.lanrobex.office.powerpoint.extract.ResourceEntityContainer;
import com.lanrobex.office.powerpoint.extract.ResourcePath;
import com.lanrobex.office.powerpoint.extract.XMLResourceEntity;
import com.lanrobex.office.powerpoint.extractor.pptx.PresentationHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.SlideHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.XMLType;
import com.lanrobex.office.powerpoint.extractor.pptx.rel.CT_Relationship;
import com.lanrobex.office.powerpoint.extractor.pptx.rel.CT_Relationships;

import java.util.ArrayList;
import java.util.List;

/** Turns an extracted .pptx into slides of placed texts and pictures, in the presentation's slide order. */
public class SlideConvertor extends DocumentConvertor {

    @Override
    public void convertContent(PPTContextAccessor contextAccessor, ResourceEntityContainer container) throws Exception {
        XMLResourceEntity presentationEntity = container.find(XMLType.Presentation);
        PresentationHandler presentation = (PresentationHandler) presentationEntity.getEntity();
        ResourcePath presentationPath = presentationEntity.getPath();
        CT_Relationships rels = relationships(container, presentationPath);
        // Example: a slide 10000 wide and 7500 high gives an aspect of 0.75.
        contextAccessor.aspect = (float) presentation.slideHeight / presentation.slideWidth;
        int count = presentation.slideIds.size();
        for (int i = 0; i < count; i++) {
            checkCancel();
            // The relationship target is taken relative to the presentation part. An id with no
            // matching relationship throws and ends the conversion.
            ResourcePath slidePath = new ResourcePath(presentationPath.getAbsolutePath(), target(rels, presentation.slideIds.get(i)));
            SlideHandler slide = (SlideHandler) ((XMLResourceEntity) container.get(slidePath)).getEntity();
            CT_Relationships slideRels = relationships(container, slidePath);
            List<PPTContextAccessor.SlideItem> items = new ArrayList<PPTContextAccessor.SlideItem>();
            for (SlideHandler.Shape shape : slide.shapes) {
                TransformVisitor transform = new TransformVisitor(shape.transform);
                Coordinate offset = transform.getOffset();
                Size extents = transform.getExtents();
                // Shapes with no position or size cannot be placed, so they are left out.
                if (offset == null || extents == null) {
                    continue;
                }
                PPTContextAccessor.SlideItem item = new PPTContextAccessor.SlideItem();
                // Positions are fractions of the slide, independent of screen size: an offset of
                // 2500 on a slide 10000 wide gives left 0.25.
                item.left = offset.x / (float) presentation.slideWidth;
                item.top = offset.y / (float) presentation.slideHeight;
                item.width = extents.width / (float) presentation.slideWidth;
                item.height = extents.height / (float) presentation.slideHeight;
                item.rotation = transform.getRotation() == null ? 0 : transform.getRotation();
                item.text = shape.text.toString();
                // Without a rels part for the slide, the picture is skipped. A missing image
                // entity leaves image null, and the item still keeps its text.
                if (shape.imageId != null && slideRels != null) {
                    ImageResourceEntity image = (ImageResourceEntity) container.get(new ResourcePath(slidePath.getAbsolutePath(), target(slideRels, shape.imageId)));
                    item.image = image == null ? null : image.getTempFile();
                }
                items.add(item);
            }
            contextAccessor.slides.add(items);
            if (statusListener != null) {
                // Multiplying before dividing keeps integer precision, and the last slide reports
                // exactly CONVERT_MAX_PROGRESS. With no slides the loop never runs, so there is no
                // division by zero.
                statusListener.onConvertProgressChanged((i + 1) * CONVERT_MAX_PROGRESS / count);
            }
        }
    }

    private static CT_Relationships relationships(ResourceEntityContainer container, ResourcePath part) {
        // Follows the package convention that a part's relationships live in _rels beside it,
        // named after the part plus .rels; for example, slide1.xml has _rels/slide1.xml.rels.
        // Returns null when that rels part is absent.
        XMLResourceEntity rels = (XMLResourceEntity) container.get(new ResourcePath(part.getAbsolutePath(), "_rels/" + part.getFileName() + ".rels"));
        return rels == null ? null : (CT_Relationships) rels.getResource();
    }

    private static String target(CT_Relationships rels, String id) {
        // Linear search by Id, where the first match wins.
        for (CT_Relationship rel : rels.Relationship) {
            if (rel.Id.equals(id)) {
                return rel.Target;
            }
        }
        throw new IllegalStateException("no relationship " + id);
    }
}
