/*
 * Loads a presentation package from a zip into a ResourceEntityContainer by following relationship
 * parts outward from the package root. The order is content types, package relationships, core
 * properties, thumbnail, extended properties, the presentation part and its relationships, then
 * masters, property parts, themes and table styles, and slides last. Each XML part is parsed by a
 * parser bound to the same zip, wrapped in an XMLResourceEntity keyed by its ResourcePath, and
 * added only when the container does not already hold it, so a part reached through several
 * relationships is read once. Images and embedded packages are copied out of the zip into temp
 * files. load must run first because it sets every field the other methods read, and it reports
 * progress through the extractor's listener.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.loader;

import com.lanrobex.office.TempFileManager;
import com.lanrobex.office.powerpoint.extract.EmbeddingResourceEntity;
import com.lanrobex.office.powerpoint.extract.HyperLinkResourceEntity;
import com.lanrobex.office.powerpoint.extract.ImageResourceEntity;
import com.lanrobex.office.powerpoint.extract.PPT2007Extractor;
import com.lanrobex.office.powerpoint.extract.ResourceEntityContainer;
import com.lanrobex.office.powerpoint.extract.ResourcePath;
import com.lanrobex.office.powerpoint.extract.XMLResourceEntity;
import com.lanrobex.office.powerpoint.extractor.pptx.ChartHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.CommentAuthorsHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.CommentHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.ContentTypesHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.CorePropertiesHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.CustomXMLHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.ExtendedPropertiesHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.HandoutMasterHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.NotesMasterHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.NotesSlideHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.PresentationHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.PresentationPropertiesHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.RelationshipsHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.SlideHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.SlideLayoutHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.SlideMasterHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.TableStyleHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.ThemeHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.ViewPropertiesHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.XMLType;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.ChartParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.CommentAuthorsParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.CommentParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.ContentTypesParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.CorePropertiesParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.CustomXMLParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.DocumentParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.ExtendedPropertiesParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.HandoutMasterParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.NotesMasterParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.NotesSlideParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.PresentationParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.PresentationPropertiesParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.SlideLayoutParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.SlideMasterParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.SlideParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.TableStylesParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.ThemeParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.ViewPropertiesParser;
import com.lanrobex.office.powerpoint.extractor.pptx.rel.CT_Relationship;
import com.lanrobex.office.powerpoint.extractor.pptx.rel.CT_Relationships;
import com.lanrobex.zip.IZipFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Unzip and load the document.
 *
 */
public class DocumentLoader {
    /**
     * Relationship type for a package embedded in a chart; parseSlide matches it against chart
     * relationships and copies each matching target to a temp file.
     */
    public static final String EMBEDDINGS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/package";
    /**
     * Shared container set by load; every parse method checks it before reading a part, so it also
     * records what the current load has already processed.
     */
    private ResourceEntityContainer entities;
    /**
     * Set by load and handed to every parser; saveImage and saveExcel also read entries from it,
     * and load closes it after the last slide.
     */
    private IZipFile zipFile;
    /**
     * Each parser field below is created by load around the current zip, so calling a parse method
     * before load reaches a null field.
     */
    private DocumentParser docParser;
    private ContentTypesParser contentTypesParser;
    private CorePropertiesParser corePrParser;
    private ExtendedPropertiesParser extendedPrParser;
    private SlideLayoutParser slideLayoutParser;
    private PresentationParser presentationParser;
    private SlideMasterParser slideMasterParser;
    private ThemeParser themeParser;
    private NotesMasterParser notesMasterParser;
    private NotesSlideParser notesSlideParser;
    private SlideParser slideParser;
    private CommentAuthorsParser commentAuthorparser;
    private CommentParser commentParser;
    private TableStylesParser tableStyleParser;
    private HandoutMasterParser handoutMasterParser;
    private PresentationPropertiesParser presentationPropertiesParser;
    private ViewPropertiesParser viewPropertiesParser;
    private CustomXMLParser customXMLParser;
    private ChartParser chartParser;
    /**
     * Used for the cancellation check made before each part is read and for the progress listener
     * in setProgress.
     */
    private PPT2007Extractor extractor;
    /**
     * Creates the temp files that receive copied images and embedded packages; every call passes
     * PACKAGE as its first argument.
     */
    private TempFileManager tempFileManager;

    /**
     * Relationship type URIs are compared with equals against each relationship's Type, so only an
     * exact match selects a branch and any other type is passed over.
     */
    private static final String IMAGE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image";
    private static final String THEME = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme";
    private static final String PRESENTATION_PROPERTIES = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps";
    private static final String VIEW_PROPERTIES = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps";

    /**
     * Types below are followed from the presentation, master, slide or notes slide relationships,
     * depending on where each constant is tested.
     */
    private static final String SLIDE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide";
    private static final String SLIDE_MASTER = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster";
    private static final String NOTES_MASTER = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesMaster";
    private static final String HANDOUT_MASTER = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/handoutMaster";
    private static final String COMMENT_AUTHORS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/commentAuthors";
    private static final String TABLE_STYLE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles";
    private static final String COMMENT = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments";
    private static final String SLIDE_LAYOUT = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout";
    private static final String NOTES_SLIDE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide";
    private static final String CHART = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart";
    private static final String HYPER_LINK = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink";
    private static final String CUSTOM_XML = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml";
    /**
     * Passed as the first argument of every createTempFile call in this class.
     */
    public static final String PACKAGE = "TempDirectory";
    static public final String PREFIX = "";

    /**
     * Leaves every field null; all state is assigned in load, which must run before any other
     * method here.
     */
    public DocumentLoader() {

    }

    /**
     * load the Zipfile
     * 
     * @param zipfile
     *            Zipfile entry
     * @throws java.io.IOException
     * @throws org.xml.sax.SAXException
     * @throws javax.xml.parsers.ParserConfigurationException
     */
    public void load(IZipFile zipfile, ResourceEntityContainer entities, PPT2007Extractor extractor, TempFileManager tempFileManager) throws IOException,
            ParserConfigurationException, SAXException {
        // 加载之前需要做的
        this.zipFile = zipfile;
        this.tempFileManager = tempFileManager;
        // A new set of parsers is built on every load call, so loading a second zip replaces all
        // of them.
        contentTypesParser = new ContentTypesParser(this.zipFile);
        docParser = new DocumentParser(this.zipFile);
        corePrParser = new CorePropertiesParser(this.zipFile);
        extendedPrParser = new ExtendedPropertiesParser(this.zipFile);
        slideLayoutParser = new SlideLayoutParser(this.zipFile);
        presentationParser = new PresentationParser(this.zipFile);
        slideMasterParser = new SlideMasterParser(this.zipFile);
        themeParser = new ThemeParser(this.zipFile);
        notesMasterParser = new NotesMasterParser(this.zipFile);
        commentAuthorparser = new CommentAuthorsParser(this.zipFile);
        tableStyleParser = new TableStylesParser(this.zipFile);
        handoutMasterParser = new HandoutMasterParser(this.zipFile);
        slideParser = new SlideParser(this.zipFile);
        notesSlideParser = new NotesSlideParser(this.zipFile);
        commentParser = new CommentParser(this.zipFile);
        chartParser = new ChartParser(this.zipFile);
        presentationPropertiesParser = new PresentationPropertiesParser(this.zipFile);
        viewPropertiesParser = new ViewPropertiesParser(this.zipFile);
        customXMLParser = new CustomXMLParser(this.zipFile);

        // Container and extractor are assigned before the first parse step because every parse
        // method uses both.
        this.entities = entities;
        this.extractor = extractor;
        String presentationUrl;

        // 解析每一个部件
        setProgress(0);
        // Progress runs on a scale ending at 10000; for example 5500 is reported once the
        // presentation relationships have been sorted into path lists.
        setProgress(1000);
        // Content-Type Metadata
        parseContentTypes();
        setProgress(1500);
        // package-wide relationships Metadata
        RelationshipsHandler documentRels = parseDocumentRels();
        parseCoreProperties(documentRels);
        setProgress(2500);
        parseThumbnail(documentRels);
        parseExtendedProperties(documentRels);
        setProgress(3500);
        // officeDocument.xml Metadata
        presentationUrl = docParser.getOfficeDocument(documentRels);
        ResourcePath presentationPath = new ResourcePath("/", presentationUrl);
        // Lists collect types that can occur more than once; the single-valued paths below stay
        // null when absent, and the parse methods called with them skip a null path.
        List<ResourcePath> slideMasterPaths = new ArrayList<ResourcePath>();
        List<ResourcePath> themePaths = new ArrayList<ResourcePath>();
        List<ResourcePath> slidePaths = new ArrayList<ResourcePath>();
        ResourcePath handoutMasterPaths = null;
        ResourcePath commentAuthorsPaths = null;
        // Within load this local hides the field of the same name; parseTableStyle still uses the
        // field's parser.
        ResourcePath tableStyleParser = null;
        ResourcePath presentationPropertiesPath = null;
        ResourcePath viewPropertiesPath = null;

        // Returns the presentation relationships, or null when that entity was already in the
        // container.
        RelationshipsHandler presentationRel = parsePresentation(documentRels, presentationPath, presentationUrl);

        setProgress(4500);

        // Sorts each presentation relationship into a path by type; for single-valued types a
        // later relationship replaces an earlier one. Notes masters are not collected here;
        // parseSlide reaches them through notes slides.
        List<CT_Relationship> pptPres = ((CT_Relationships) presentationRel.getRoot()).Relationship;
        for (CT_Relationship rel : pptPres) {
            if (COMMENT_AUTHORS.equals(rel.Type)) {
                // Each target is resolved relative to the presentation part's own location, the
                // same base used for every branch in this loop.
                commentAuthorsPaths = new ResourcePath(presentationPath.getAbsolutePath(), rel.Target);
            } else if (TABLE_STYLE.equals(rel.Type)) {
                tableStyleParser = new ResourcePath(presentationPath.getAbsolutePath(), rel.Target);
            } else if (THEME.equals(rel.Type)) {
                themePaths.add(new ResourcePath(presentationPath.getAbsolutePath(), rel.Target));
            } else if (HANDOUT_MASTER.equals(rel.Type)) {
                handoutMasterPaths = new ResourcePath(presentationPath.getAbsolutePath(), rel.Target);
            } else if (SLIDE_MASTER.equals(rel.Type)) {
                slideMasterPaths.add(new ResourcePath(presentationPath.getAbsolutePath(), rel.Target));
            } else if (SLIDE.equals(rel.Type)) {
                slidePaths.add(new ResourcePath(presentationPath.getAbsolutePath(), rel.Target));
            } else if (PRESENTATION_PROPERTIES.equals(rel.Type)) {
                presentationPropertiesPath = new ResourcePath(presentationPath.getAbsolutePath(), rel.Target);
            } else if (VIEW_PROPERTIES.equals(rel.Type)) {
                viewPropertiesPath = new ResourcePath(presentationPath.getAbsolutePath(), rel.Target);
            }
        }

        setProgress(5500);
        // Masters go first so their layouts, themes and images are in the container; parseThemes
        // then skips themes a master already loaded, and parseSlide skips layouts already present.
        parseSlideMasters(slideMasterPaths);
        setProgress(6000);
        parseHandoutMaster(handoutMasterPaths);
        setProgress(6500);
        parseCommentAuthors(commentAuthorsPaths);
        setProgress(7000);
        parsePresentationProperties(presentationPropertiesPath);
        setProgress(7500);
        parseViewProperties(viewPropertiesPath);
        setProgress(8000);
        parseThemes(themePaths);
        setProgress(8500);
        // 表格样式
        parseTableStyle(tableStyleParser);
        setProgress(9000);
        // Slides come last because their relationships point at layouts, notes, charts and images
        // that may already be loaded by the steps above.
        parseSlide(slidePaths);
        // saveImage and saveExcel read from this zip, and every call to them made by this class
        // happens before this line.
        zipFile.close();
        setProgress(10000);
    }

    /**
     * Save image entry as temp file to rebuild the path in image entity.
     * 
     * @param destFile
     * @param srcFilePath
     * @throws java.io.IOException
     */
    public void saveImage(File destFile, String srcFilePath) throws IOException {
        // The entry is looked up by exact name, so the name must match the zip's stored entry
        // name.
        ZipEntry entry = zipFile.getEntry(srcFilePath);
        InputStream is = zipFile.getInputStream(entry);

        FileOutputStream fos = new FileOutputStream(destFile);
        byte[] buffer = new byte[1024];
        int count;
        // read returns -1 at end of stream, and only the count actually read is written, so a
        // short last chunk is copied exactly.
        while ((count = is.read(buffer)) != -1) {
            fos.write(buffer, 0, count);
        }
        fos.close();
    }

    /**
     * Same byte copy as saveImage; parseSlide uses it for packages embedded in charts.
     */
    public void saveExcel(File destFile, String srcFilePath) throws IOException {
        ZipEntry entry = zipFile.getEntry(srcFilePath);
        InputStream is = zipFile.getInputStream(entry);

        FileOutputStream fos = new FileOutputStream(destFile);
        byte[] buffer = new byte[1024];
        int count;
        while ((count = is.read(buffer)) != -1) {
            fos.write(buffer, 0, count);
        }
        fos.close();
    }

    /**
     * Reads the content types part once per container and records it with type ContentTypes.
     */
    public void parseContentTypes() throws ParserConfigurationException, SAXException, IOException {
        extractor.checkCancel();

        // Fixed location at the package root; the parser receives the bare name without a leading
        // slash.
        ResourcePath resourcePath = new ResourcePath("/", "[Content_Types].xml");
        XMLResourceEntity xmlResourceEntity = new XMLResourceEntity(resourcePath);
        // Containment is checked before parsing, so a second call with the same container reads
        // nothing.
        if (!entities.contain(xmlResourceEntity)) {
            xmlResourceEntity.setEntity((ContentTypesHandler) contentTypesParser.parse("[Content_Types].xml"));
            xmlResourceEntity.setType(XMLType.ContentTypes);

            entities.add(xmlResourceEntity);
        }
    }

    /**
     * parse document relationships
     * 
     * @throws org.xml.sax.SAXException
     * @throws javax.xml.parsers.ParserConfigurationException
     * @throws java.io.IOException
     */
    public RelationshipsHandler parseDocumentRels() throws ParserConfigurationException, SAXException, IOException {
        extractor.checkCancel();

        ResourcePath resourcePath = new ResourcePath("/_rels/", ".rels");
        XMLResourceEntity xmlResourceEntity = new XMLResourceEntity(resourcePath);
        // Stays null unless this call creates the entity, so callers get a handler only on the
        // first load into a given container.
        RelationshipsHandler documentRels = null;
        if (!entities.contain(xmlResourceEntity)) {
            documentRels = (RelationshipsHandler) docParser.getDocumentRels();
            xmlResourceEntity.setEntity(documentRels);
            xmlResourceEntity.setType(XMLType.Relationships);

            entities.add(xmlResourceEntity);
        }
        return documentRels;
    }

    /**
     * Parses the package relationships again on each call without touching the container.
     */
    public RelationshipsHandler getDocumentRels() throws ParserConfigurationException, SAXException, IOException {
        return (RelationshipsHandler) docParser.getDocumentRels();
    }

    /**
     * parse CoreProperties
     * 
     * @throws org.xml.sax.SAXException
     * @throws javax.xml.parsers.ParserConfigurationException
     * @throws java.io.IOException
     */
    public void parseCoreProperties(RelationshipsHandler documentRels) throws ParserConfigurationException, SAXException, IOException {
        extractor.checkCancel();
        String docPropsCore = docParser.getCoreProperties(documentRels);

        // Rooted at "/" because package relationship targets are resolved from the package root.
        ResourcePath resourcePath = new ResourcePath("/", docPropsCore);
        XMLResourceEntity xmlResourceEntity = new XMLResourceEntity(resourcePath);
        if (!entities.contain(xmlResourceEntity)) {
            xmlResourceEntity.setEntity((CorePropertiesHandler) corePrParser.parse(docPropsCore));
            xmlResourceEntity.setType(XMLType.CoreProperties);

            entities.add(xmlResourceEntity);
        }
    }

    /**
     * parse Thumbnail
     * 
     * @param documentRels
     * @throws java.io.IOException
     */
    public void parseThumbnail(RelationshipsHandler documentRels) throws IOException {
        extractor.checkCancel();
        String thumbnail = docParser.getThumbnail(documentRels);
        if (null != thumbnail) {
            // save thumbnail as a temp file
            ResourcePath resourcePath = new ResourcePath("/", thumbnail);
            ImageResourceEntity img = new ImageResourceEntity(resourcePath);
            if (!entities.contain(img)) {
                // The extension keeps its dot: for /docProps/thumbnail.jpeg the last "." gives ext
                // ".jpeg", which is passed to createTempFile with the file name.
                int idx = resourcePath.getAbsolutePath().lastIndexOf(".");
                String ext = resourcePath.getAbsolutePath().substring(idx);
                File file = tempFileManager.createTempFile(PACKAGE, resourcePath.getFileName(), ext);
                // Dropping the first character of the absolute path turns /docProps/thumbnail.jpeg
                // into the entry name docProps/thumbnail.jpeg.
                saveImage(file, resourcePath.getAbsolutePath().substring(1));
                img.setTempFile(file);
                entities.add(img);
            }
        }
    }

    /**
     * parse Extended Properties
     * 
     * @param documentRels
     * @throws org.xml.sax.SAXException
     * @throws javax.xml.parsers.ParserConfigurationException
     * @throws java.io.IOException
     */
    public void parseExtendedProperties(RelationshipsHandler documentRels) throws ParserConfigurationException, SAXException, IOException {
        extractor.checkCancel();
        String appPropertiesUrl = docParser.getExtendedProperties(documentRels);

        if (null != appPropertiesUrl) {
            ResourcePath resourcePath = new ResourcePath("/", appPropertiesUrl);
            XMLResourceEntity xmlResourceEntity = new XMLResourceEntity(resourcePath);
            if (!entities.contain(xmlResourceEntity)) {
                xmlResourceEntity.setEntity((ExtendedPropertiesHandler) extendedPrParser.parse(appPropertiesUrl));
                xmlResourceEntity.setType(XMLType.ApplicationProperties);

                entities.add(xmlResourceEntity);
            }
        }
    }

    /**
     * Stores the presentation part and then its relationships part, returning the relationships
     * handler only when this call created that entity.
     */
    public RelationshipsHandler parsePresentation(RelationshipsHandler documentRels, ResourcePath presentationPath, String presentationUrl) throws ParserConfigurationException,
            SAXException, IOException {
        RelationshipsHandler presentationRels;
        extractor.checkCancel();
        XMLResourceEntity xmlResourceEntity = new XMLResourceEntity(presentationPath);
        if (!entities.contain(xmlResourceEntity)) {
            // presentationUrl is passed as read from the package relationships rather than through
            // getAbsolutePath, so no leading character is dropped.
            xmlResourceEntity.setEntity((PresentationHandler) presentationParser.parse(presentationUrl));
            xmlResourceEntity.setType(XMLType.Presentation);

            entities.add(xmlResourceEntity);

        }

        // parse presentationRel
        extractor.checkCancel();
        // The recorded relationships path uses the fixed name presentation.xml.rels relative to
        // presentationUrl, whatever that part's file name is.
        ResourcePath resourcePath = new ResourcePath(presentationUrl, "_rels/presentation.xml.rels");
        XMLResourceEntity resEntity = new XMLResourceEntity(resourcePath);
        presentationRels = null;
        if (!entities.contain(resEntity)) {
            presentationRels = (RelationshipsHandler) presentationParser.parseRel(presentationUrl);
            resEntity.setEntity(presentationRels);
            resEntity.setType(XMLType.Relationships);

            entities.add(resEntity);
        }
        // Null when the container already held the relationships entity, which load then uses as
        // presentationRel.
        return presentationRels;
    }

    /**
     * Parses the presentation relationships again without consulting or changing the container.
     */
    public RelationshipsHandler getPresentationRels(String presentationUrl) throws ParserConfigurationException, SAXException, IOException {
        return (RelationshipsHandler) presentationParser.parseRel(presentationUrl);
    }

    /**
     * Loads each slide master in the order the presentation relationships listed them.
     */
    public void parseSlideMasters(List<ResourcePath> paths) throws ParserConfigurationException, SAXException, IOException {
        for (ResourcePath rp : paths) {
            parseSlideMaster(rp);
        }
    }

    /**
     * Stores a slide master and, only when its relationships entity is new, its layouts with their
     * relationships and images, its theme with relationships and images, and its own internal
     * images. A master whose relationships are already in the container contributes nothing
     * further.
     */
    public void parseSlideMaster(ResourcePath slideMasterPath) throws ParserConfigurationException, SAXException, IOException {
        extractor.checkCancel();
        XMLResourceEntity xmlResourceEntity = new XMLResourceEntity(slideMasterPath);
        if (!entities.contain(xmlResourceEntity)) {
            // Parsers receive entry names, so the first character of the absolute path is dropped
            // before each parse call in this class.
            xmlResourceEntity.setEntity((SlideMasterHandler) slideMasterParser.parse(slideMasterPath.getAbsolutePath().substring(1)));
            xmlResourceEntity.setType(XMLType.SlideMaster);

            entities.add(xmlResourceEntity);
        }

        // parse rel
        extractor.checkCancel();
        // Relationships sit in a _rels folder beside the part: for
        // /ppt/slideMasters/slideMaster1.xml the target "_rels/slideMaster1.xml.rels" names
        // /ppt/slideMasters/_rels/slideMaster1.xml.rels by the package convention.
        ResourcePath resourcePath = new ResourcePath(slideMasterPath.getAbsolutePath(), "_rels/" + slideMasterPath.getFileName() + ".rels");
        XMLResourceEntity resEntity = new XMLResourceEntity(resourcePath);
        if (!entities.contain(resEntity)) {
            RelationshipsHandler slideLayoutRel = (RelationshipsHandler) slideMasterParser.parseRel(slideMasterPath.getAbsolutePath().substring(1));
            resEntity.setEntity(slideLayoutRel);
            resEntity.setType(XMLType.Relationships);

            // The relationships entity is added before its targets are processed, so the whole
            // block below runs at most once per master for a given container.
            entities.add(resEntity);

            // parse source
            List<ResourcePath> paths = new ArrayList<ResourcePath>();
            List<ResourcePath> pathsForImage = new ArrayList<ResourcePath>();
            ResourcePath theme = null;
            List<CT_Relationship> parent = ((CT_Relationships) slideLayoutRel.getRoot()).Relationship;
            // One relationship can match at most one of the three tests, since each compares Type
            // against a different constant.
            for (CT_Relationship rel : parent) {
                // slide layout list
                if (SLIDE_LAYOUT.equals(rel.Type)) {
                    paths.add(new ResourcePath(slideMasterPath.getAbsolutePath(), rel.Target));

                }
                // Images with TargetMode External live outside the package and have no zip entry
                // to copy, so only internal targets are collected.
                if (IMAGE.equals(rel.Type) && !"External".equals(rel.TargetMode)) {
                    pathsForImage.add(new ResourcePath(slideMasterPath.getAbsolutePath(), rel.Target));

                }
                if (THEME.equals(rel.Type)) {
                    // If a master lists more than one theme relationship, only the last one is
                    // kept.
                    theme = new ResourcePath(slideMasterPath.getAbsolutePath(), rel.Target);

                }
            }
            // slide layout
            if (!paths.isEmpty()) {
                // Layout targets are resolved relative to the master, not the presentation.
                for (ResourcePath rp : paths) {
                    extractor.checkCancel();
                    xmlResourceEntity = new XMLResourceEntity(rp);
                    if (!entities.contain(xmlResourceEntity)) {
                        xmlResourceEntity.setEntity((SlideLayoutHandler) slideLayoutParser.parse(rp.getAbsolutePath().substring(1)));
                        xmlResourceEntity.setType(XMLType.SlideLayout);

                        entities.add(xmlResourceEntity);
                    }
                    extractor.checkCancel();
                    ResourcePath pathLayoutRel = new ResourcePath(rp.getAbsolutePath(), "_rels/" + rp.getFileName() + ".rels");
                    XMLResourceEntity resEntityLayout = new XMLResourceEntity(pathLayoutRel);
                    // Layout images are copied only while the layout's relationships are new; the
                    // relationships entity itself is added after the image loop.
                    if (!entities.contain(resEntityLayout)) {
                        RelationshipsHandler slideLayoutLRels = (RelationshipsHandler) slideLayoutParser.parseRel(rp.getAbsolutePath().substring(1));
                        // parse source
                        for (CT_Relationship rel : ((CT_Relationships) slideLayoutLRels.getRoot()).Relationship) {
                            if (IMAGE.equals(rel.Type) && !"External".equals(rel.TargetMode)) {
                                extractor.checkCancel();
                                ResourcePath resourcePathLayout = new ResourcePath(rp.getAbsolutePath(), rel.Target);
                                ImageResourceEntity img = new ImageResourceEntity(resourcePathLayout);
                                if (!entities.contain(img)) {
                                    int idx = resourcePathLayout.getAbsolutePath().lastIndexOf(".");

                                    // A path with no "." has no extension to pass to
                                    // createTempFile; continue moves to the next relationship and
                                    // the layout relationships entity is still added after the
                                    // loop.
                                    if (idx < 0) {
                                        continue;
                                    }
                                    String ext = resourcePathLayout.getAbsolutePath().substring(idx);
                                    File file = tempFileManager.createTempFile(PACKAGE, resourcePathLayout.getFileName(), ext);
                                    saveImage(file, resourcePathLayout.getAbsolutePath().substring(1));
                                    img.setTempFile(file);
                                    entities.add(img);
                                }
                            }
                        }
                        resEntityLayout.setEntity(slideLayoutLRels);
                        resEntityLayout.setType(XMLType.Relationships);

                        entities.add(resEntityLayout);
                    }
                }
            }

            // theme
            if (theme != null) {
                // The master's theme is loaded here with the same steps as parseTheme, so
                // parseThemes later finds it already in the container.
                extractor.checkCancel();
                xmlResourceEntity = new XMLResourceEntity(theme);
                if (!entities.contain(xmlResourceEntity)) {
                    xmlResourceEntity.setEntity((ThemeHandler) themeParser.parse(theme.getAbsolutePath().substring(1)));
                    xmlResourceEntity.setType(XMLType.Theme);

                    entities.add(xmlResourceEntity);
                }
                // theme rel
                ResourcePath pathThemeRel = new ResourcePath(theme.getAbsolutePath(), "_rels/" + theme.getFileName() + ".rels");
                if (!entities.contain(pathThemeRel)) {
                    XMLResourceEntity resEntityTheme = new XMLResourceEntity(pathThemeRel);
                    RelationshipsHandler themeRels = (RelationshipsHandler) themeParser.parseRel(theme.getAbsolutePath().substring(1));
                    resEntityTheme.setEntity(themeRels);
                    resEntityTheme.setType(XMLType.Relationships);

                    entities.add(resEntityTheme);
                    // parse source in theme
                    if (themeRels != null) {
                        List<CT_Relationship> slideImage = ((CT_Relationships) themeRels.getRoot()).Relationship;
                        for (CT_Relationship rel : slideImage) {
                            extractor.checkCancel();
                            if (IMAGE.equals(rel.Type) && !"External".equals(rel.TargetMode)) {
                                ResourcePath resourcePathTheme = new ResourcePath(theme.getAbsolutePath(), rel.Target);
                                ImageResourceEntity img = new ImageResourceEntity(resourcePathTheme);
                                if (!entities.contain(img)) {
                                    int idx = resourcePathTheme.getAbsolutePath().lastIndexOf(".");

                                    // Skips an image path without a "." and continues with the
                                    // theme's next relationship.
                                    if (idx < 0) {
                                        continue;
                                    }

                                    String ext = resourcePathTheme.getAbsolutePath().substring(idx);
                                    File file = tempFileManager.createTempFile(PACKAGE, resourcePathTheme.getFileName(), ext);
                                    saveImage(file, resourcePathTheme.getAbsolutePath().substring(1));
                                    img.setTempFile(file);
                                    entities.add(img);
                                }
                            }
                        }
                    }
                }
            }
            // others image files
            if (!pathsForImage.isEmpty()) {
                for (ResourcePath rp : pathsForImage) {
                    extractor.checkCancel();
                    ImageResourceEntity img = new ImageResourceEntity(rp);
                    if (!entities.contain(img)) {
                        int idx = rp.getAbsolutePath().lastIndexOf(".");
                        // For /ppt/media/image1.png the last "." gives ".png" as the temp file
                        // extension.
                        String ext = rp.getAbsolutePath().substring(idx);
                        File file = tempFileManager.createTempFile(PACKAGE, rp.getFileName(), ext);
                        saveImage(file, rp.getAbsolutePath().substring(1));
                        img.setTempFile(file);
                        entities.add(img);
                    }
                }
            }
        }
    }

    /**
     * Stores a notes master and, when its relationships are new, copies its internal images;
     * parseSlide calls this for each notes master relationship of a newly read notes slide, and a
     * null path does nothing.
     */
    public void parseNotesMaster(ResourcePath notesMasterPaths) throws ParserConfigurationException, SAXException, IOException {
        if (notesMasterPaths != null) {
            extractor.checkCancel();
            XMLResourceEntity xmlResourceEntity = new XMLResourceEntity(notesMasterPaths);
            if (!entities.contain(xmlResourceEntity)) {
                xmlResourceEntity.setEntity((NotesMasterHandler) notesMasterParser.parse(notesMasterPaths.getAbsolutePath().substring(1)));
                xmlResourceEntity.setType(XMLType.NotesMaster);

                entities.add(xmlResourceEntity);
            }
            // noteMaster  rels
            extractor.checkCancel();
            ResourcePath resourcePath = new ResourcePath(notesMasterPaths.getAbsolutePath(), "_rels/" + notesMasterPaths.getFileName() + ".rels");
            XMLResourceEntity resEntity = new XMLResourceEntity(resourcePath);
            if (!entities.contain(resEntity)) {
                // Images are copied before the relationships entity is added, so a failing copy
                // leaves the relationships unrecorded and a later call would try again.
                RelationshipsHandler notesMasterRels = (RelationshipsHandler) notesMasterParser.parseRel(notesMasterPaths.getAbsolutePath().substring(1));
                // parse images
                for (CT_Relationship rel : ((CT_Relationships) notesMasterRels.getRoot()).Relationship) {
                    if (IMAGE.equals(rel.Type) && !"External".equals(rel.TargetMode)) {
                        extractor.checkCancel();
                        ResourcePath resourcePathNMaster = new ResourcePath(notesMasterPaths.getAbsolutePath(), rel.Target);
                        ImageResourceEntity img = new ImageResourceEntity(resourcePathNMaster);
                        if (!entities.contain(img)) {
                            int idx = resourcePathNMaster.getAbsolutePath().lastIndexOf(".");
                            String ext = resourcePathNMaster.getAbsolutePath().substring(idx);
                            File file = tempFileManager.createTempFile(PACKAGE, resourcePathNMaster.getFileName(), ext);
                            saveImage(file, resourcePathNMaster.getAbsolutePath().substring(1));
                            img.setTempFile(file);
                            entities.add(img);
                        }
                    }
                }
                resEntity.setEntity(notesMasterRels);
                resEntity.setType(XMLType.Relationships);

                entities.add(resEntity);
            }
        }
    }

    /**
     * Stores the handout master from the presentation relationships and copies its internal images
     * while its relationships are new; null means the presentation has none.
     */
    public void parseHandoutMaster(ResourcePath handoutMasterPaths) throws ParserConfigurationException, SAXException, IOException {
        if (handoutMasterPaths != null) {
            extractor.checkCancel();

            XMLResourceEntity xmlResourceEntity = new XMLResourceEntity(handoutMasterPaths);
            if (!entities.contain(xmlResourceEntity)) {
                xmlResourceEntity.setEntity((HandoutMasterHandler) handoutMasterParser.parse(handoutMasterPaths.getAbsolutePath().substring(1)));
                xmlResourceEntity.setType(XMLType.handoutMaster);

                entities.add(xmlResourceEntity);
            }
            // handout rels
            extractor.checkCancel();
            ResourcePath resourcePath = new ResourcePath(handoutMasterPaths.getAbsolutePath(), "_rels/" + handoutMasterPaths.getFileName() + ".rels");
            XMLResourceEntity resEntity = new XMLResourceEntity(resourcePath);
            if (!entities.contain(resEntity)) {
                RelationshipsHandler handoutRels = (RelationshipsHandler) handoutMasterParser.parseRel(handoutMasterPaths.getAbsolutePath().substring(1));
                for (CT_Relationship rel : ((CT_Relationships) handoutRels.getRoot()).Relationship) {
                    if (IMAGE.equals(rel.Type) && !"External".equals(rel.TargetMode)) {
                        extractor.checkCancel();
                        ResourcePath resourcePathHMaster = new ResourcePath(handoutMasterPaths.getAbsolutePath(), rel.Target);
                        ImageResourceEntity img = new ImageResourceEntity(resourcePathHMaster);
                        if (!entities.contain(img)) {
                            int idx = resourcePathHMaster.getAbsolutePath().lastIndexOf(".");
                            String ext = resourcePathHMaster.getAbsolutePath().substring(idx);
                            File file = tempFileManager.createTempFile(PACKAGE, resourcePathHMaster.getFileName(), ext);
                            saveImage(file, resourcePathHMaster.getAbsolutePath().substring(1));
                            img.setTempFile(file);
                            entities.add(img);
                        }
                    }
                }
                resEntity.setEntity(handoutRels);
                resEntity.setType(XMLType.Relationships);

                entities.add(resEntity);
            }
        }
    }

    /**
     * Stores only the comment authors XML; its relationships are not read.
     */
    public void parseCommentAuthors(ResourcePath commentPath) throws ParserConfigurationException, SAXException, IOException {
        if (commentPath != null) {
            extractor.checkCancel();

            XMLResourceEntity xmlResourceEntity = new XMLResourceEntity(commentPath);
            if (!entities.contain(xmlResourceEntity)) {
                xmlResourceEntity.setEntity((CommentAuthorsHandler) commentAuthorparser.parse(commentPath.getAbsolutePath().substring(1)));
                xmlResourceEntity.setType(XMLType.CommentAuthors);

                entities.add(xmlResourceEntity);
            }
        }

    }

    /**
     * Stores the presentation properties XML when the presentation relationships named it.
     */
    public void parsePresentationProperties(ResourcePath path) throws ParserConfigurationException, SAXException, IOException {
        if (path != null) {
            extractor.checkCancel();

            XMLResourceEntity xmlResourceEntity = new XMLResourceEntity(path);
            if (!entities.contain(xmlResourceEntity)) {
                xmlResourceEntity.setEntity((PresentationPropertiesHandler) presentationPropertiesParser.parse(path.getAbsolutePath().substring(1)));
                xmlResourceEntity.setType(XMLType.PresentationProperties);

                entities.add(xmlResourceEntity);
            }
        }
    }

    /**
     * Stores the view properties XML when the presentation relationships named it.
     */
    public void parseViewProperties(ResourcePath path) throws ParserConfigurationException, SAXException, IOException {

        if (path != null) {
            extractor.checkCancel();
            XMLResourceEntity xmlResourceEntity = new XMLResourceEntity(path);
            if (!entities.contain(xmlResourceEntity)) {
                xmlResourceEntity.setEntity((ViewPropertiesHandler) viewPropertiesParser.parse(path.getAbsolutePath().substring(1)));
                xmlResourceEntity.setType(XMLType.ViewProperties);

                entities.add(xmlResourceEntity);
            }
        }
    }

    /**
     * Handles themes listed directly by the presentation; any a slide master already loaded are
     * skipped by the containment checks in parseTheme.
     */
    public void parseThemes(List<ResourcePath> themePaths) throws ParserConfigurationException, SAXException, IOException {
        for (ResourcePath rp : themePaths) {
            parseTheme(rp);
        }
    }

    /**
     * Stores a theme and, only when its relationships entity is new, copies every internal image
     * the theme references.
     */
    public void parseTheme(ResourcePath theme) throws ParserConfigurationException, SAXException, IOException {
        extractor.checkCancel();
        XMLResourceEntity xmlResourceEntity = new XMLResourceEntity(theme);
        if (!entities.contain(xmlResourceEntity)) {
            xmlResourceEntity.setEntity((ThemeHandler) themeParser.parse(theme.getAbsolutePath().substring(1)));
            xmlResourceEntity.setType(XMLType.Theme);

            entities.add(xmlResourceEntity);
        }
        // theme rel
        extractor.checkCancel();
        // For /ppt/theme/theme1.xml this names /ppt/theme/_rels/theme1.xml.rels by the package
        // convention.
        ResourcePath resourcePathSMaster = new ResourcePath(theme.getAbsolutePath(), "_rels/" + theme.getFileName() + ".rels");
        XMLResourceEntity resEntity = new XMLResourceEntity(resourcePathSMaster);
        if (!entities.contain(resEntity)) {
            RelationshipsHandler slideLayoutRel = (RelationshipsHandler) themeParser.parseRel(theme.getAbsolutePath().substring(1));
            resEntity.setEntity(slideLayoutRel);
            resEntity.setType(XMLType.Relationships);

            entities.add(resEntity);
            // parse source images
            if (slideLayoutRel != null) {
                for (CT_Relationship rel : ((CT_Relationships) slideLayoutRel.getRoot()).Relationship) {
                    extractor.checkCancel();
                    if (IMAGE.equals(rel.Type) && !"External".equals(rel.TargetMode)) {
                        ResourcePath resourcePath = new ResourcePath(theme.getAbsolutePath(), rel.Target);
                        ImageResourceEntity img = new ImageResourceEntity(resourcePath);
                        if (!entities.contain(img)) {
                            int idx = resourcePath.getAbsolutePath().lastIndexOf(".");
                            // ext keeps its dot, so /ppt/media/image2.jpeg gives ".jpeg".
                            String ext = resourcePath.getAbsolutePath().substring(idx);
                            File file = tempFileManager.createTempFile(PACKAGE, resourcePath.getFileName(), ext);
                            saveImage(file, resourcePath.getAbsolutePath().substring(1));
                            img.setTempFile(file);
                            entities.add(img);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the other optional parts, the cancellation check runs before the null test, so it
     * happens even when the presentation has no table styles.
     */
    public void parseTableStyle(ResourcePath path) throws ParserConfigurationException, SAXException, IOException {
        extractor.checkCancel();
        if (path != null) {
            XMLResourceEntity xmlResourceEntity = new XMLResourceEntity(path);
            if (!entities.contain(xmlResourceEntity)) {
                xmlResourceEntity.setEntity((TableStyleHandler) tableStyleParser.parse(path.getAbsolutePath().substring(1)));
                xmlResourceEntity.setType(XMLType.TableStyles);

                entities.add(xmlResourceEntity);
            }
        }
    }

    /**
     * For each slide, stores its XML and relationships, then follows each relationship by type to
     * images, layouts, notes slides (and their notes master), hyperlinks, comments, charts (and
     * their embedded packages) and custom XML parts.
     */
    public void parseSlide(List<ResourcePath> slidePaths) throws ParserConfigurationException, SAXException, IOException {
        if (!slidePaths.isEmpty()) {
            for (ResourcePath rp : slidePaths) {
                extractor.checkCancel();
                XMLResourceEntity xmlResourceEntity = new XMLResourceEntity(rp);
                if (!entities.contain(xmlResourceEntity)) {
                    xmlResourceEntity.setEntity((SlideHandler) slideParser.parse(rp.getAbsolutePath().substring(1)));
                    xmlResourceEntity.setType(XMLType.Slide);

                    entities.add(xmlResourceEntity);
                }
                // slide rel
                extractor.checkCancel();
                // The slide relationships are parsed on every pass, even when that entity is
                // already stored, because the dispatch loop below needs the relationship list each
                // time.
                RelationshipsHandler root = (RelationshipsHandler) slideParser.parseRel(rp.getAbsolutePath().substring(1));
                ResourcePath resourcePath = new ResourcePath(rp.getAbsolutePath(), "_rels/" + rp.getFileName() + ".rels");
                XMLResourceEntity resEntity = new XMLResourceEntity(resourcePath);
                if (!entities.contain(resEntity)) {
                    resEntity.setEntity(root);
                    resEntity.setType(XMLType.Relationships);

                    entities.add(resEntity);
                }

                // 加载源
                List<CT_Relationship> sourcePaths = ((CT_Relationships) root.getRoot()).Relationship;
                // Each relationship takes at most one branch, chosen by its Type; unmatched types
                // are passed over.
                for (CT_Relationship rel : sourcePaths) {
                    if (IMAGE.equals(rel.Type) && !"External".equals(rel.TargetMode)) {
                        extractor.checkCancel();
                        // load images
                        if (!"NULL".equals(rel.Target)) {
                            ResourcePath resourcePath2 = new ResourcePath(rp.getAbsolutePath(), rel.Target);
                            ImageResourceEntity img = new ImageResourceEntity(resourcePath2);
                            if (!entities.contain(img)) {
                                int idx = resourcePath2.getAbsolutePath().lastIndexOf(".");
                                String ext = resourcePath2.getAbsolutePath().substring(idx);
                                File file = tempFileManager.createTempFile(PACKAGE, resourcePath2.getFileName(), ext);
                                saveImage(file, resourcePath2.getAbsolutePath().substring(1));
                                img.setTempFile(file);
                                entities.add(img);
                            }
                        }
                    } else if (SLIDE_LAYOUT.equals(rel.Type)) {
                        extractor.checkCancel();
                        // Only the layout XML is loaded here; layout relationships and their
                        // images are read in parseSlideMaster.
                        ResourcePath slideLayoutPath = new ResourcePath(rp.getAbsolutePath(), rel.Target);
                        XMLResourceEntity slideLayout = new XMLResourceEntity(slideLayoutPath);
                        if (!entities.contain(slideLayout)) {
                            slideLayout.setEntity((SlideLayoutHandler) slideLayoutParser.parse(slideLayoutPath.getAbsolutePath().substring(1)));
                            slideLayout.setType(XMLType.SlideLayout);

                            entities.add(slideLayout);
                        }
                    } else if (NOTES_SLIDE.equals(rel.Type)) {
                        extractor.checkCancel();
                        ResourcePath notesSlidePaths = new ResourcePath(rp.getAbsolutePath(), rel.Target);
                        XMLResourceEntity notesSlide = new XMLResourceEntity(notesSlidePaths);
                        // The notes slide's relationships and notes master are followed only when
                        // the notes slide itself is new; a shared notes master is then guarded by
                        // its own containment checks in parseNotesMaster.
                        if (!entities.contain(notesSlide)) {
                            notesSlide.setEntity((NotesSlideHandler) notesSlideParser.parse(notesSlidePaths.getAbsolutePath().substring(1)));
                            notesSlide.setType(XMLType.NotesSlide);

                            entities.add(notesSlide);
                            // parse rel
                            extractor.checkCancel();
                            ResourcePath path = new ResourcePath(notesSlidePaths.getAbsolutePath(), "_rels/" + notesSlidePaths.getFileName() + ".rels");
                            XMLResourceEntity resEntityN = new XMLResourceEntity(path);
                            if (!entities.contain(resEntityN)) {
                                RelationshipsHandler notesSlideRels = (RelationshipsHandler) notesSlideParser.parseRel(notesSlidePaths.getAbsolutePath().substring(1));
                                resEntityN.setEntity(notesSlideRels);
                                resEntityN.setType(XMLType.Relationships);

                                entities.add(resEntityN);

                                List<CT_Relationship> notesMasterPaths = ((CT_Relationships) notesSlideRels.getRoot()).Relationship;
                                for (CT_Relationship relNMaster : notesMasterPaths) {
                                    if (NOTES_MASTER.equals(relNMaster.Type)) {
                                        // Each notes master target is resolved relative to the
                                        // notes slide that references it.
                                        parseNotesMaster(new ResourcePath(notesSlidePaths.getAbsolutePath(), relNMaster.Target));
                                    }
                                }
                            }
                        }
                    } else if (HYPER_LINK.equals(rel.Type)) {
                        extractor.checkCancel();
                        // The key is built from the slide path and the relationship Id rather than
                        // the target, because a hyperlink target is a link and not a package part;
                        // slide1's rId2 and rId3 therefore get separate entities.
                        ResourcePath slideHyperLinkPaths = new ResourcePath(rp.getAbsolutePath(), rel.Id);
                        HyperLinkResourceEntity hyperLinkEntity = new HyperLinkResourceEntity(slideHyperLinkPaths);
                        if (!entities.contain(hyperLinkEntity)) {
                            // The stored value is the raw Target text of the relationship.
                            hyperLinkEntity.setEntity(rel.Target);

                            entities.add(hyperLinkEntity);
                        }
                    } else if (COMMENT.equals(rel.Type)) {
                        extractor.checkCancel();
                        ResourcePath commentPaths = new ResourcePath(rp.getAbsolutePath(), rel.Target);
                        XMLResourceEntity commentEntity = new XMLResourceEntity(commentPaths);
                        if (!entities.contain(commentEntity)) {
                            // Comment parts are stored as XML only; their relationships are not
                            // read.
                            commentEntity.setEntity((CommentHandler) commentParser.parse(commentPaths.getAbsolutePath().substring(1)));
                            commentEntity.setType(XMLType.Comments);

                            entities.add(commentEntity);
                        }

                    } else if (CHART.equals(rel.Type)) {
                        // parse chart entities
                        extractor.checkCancel();
                        ResourcePath chartPath = new ResourcePath(rp.getAbsolutePath(), rel.Target);
                        XMLResourceEntity chartEntity = new XMLResourceEntity(chartPath);
                        // The chart's relationships and embedded packages are followed only when
                        // the chart entity is new to the container.
                        if (!entities.contain(chartEntity)) {
                            chartEntity.setEntity((ChartHandler) chartParser.parse(chartPath.getAbsolutePath().substring(1)));
                            chartEntity.setType(XMLType.Charts);

                            entities.add(chartEntity);
                            // parse chart _rels source
                            extractor.checkCancel();
                            ResourcePath chartRelsPaths = new ResourcePath(chartPath.getAbsolutePath(), "_rels/" + chartPath.getFileName() + ".rels");
                            XMLResourceEntity chartRelsEntity = new XMLResourceEntity(chartRelsPaths);
                            if (!entities.contain(chartRelsPaths)) {
                                RelationshipsHandler chartRel = (RelationshipsHandler) chartParser.parseRel(chartPath.getAbsolutePath().substring(1));
                                chartRelsEntity.setEntity(chartRel);
                                chartRelsEntity.setType(XMLType.Relationships);

                                entities.add(chartRelsEntity);
                                // Chart relationships are scanned only for EMBEDDINGS; other
                                // relationship types on a chart are not followed.
                                List<CT_Relationship> rels = ((CT_Relationships) chartRel.getRoot()).Relationship;
                                for (CT_Relationship relChart : rels) {
                                    if (EMBEDDINGS.equals(relChart.Type)) {
                                        ResourcePath excelPaths = new ResourcePath(chartPath.getAbsolutePath(), relChart.Target);
                                        int idx = excelPaths.getAbsolutePath().lastIndexOf(".");
                                        // For an embedded target such as
                                        // /ppt/embeddings/book1.xlsx the last "." gives ".xlsx"
                                        // for the temp file.
                                        String ext = excelPaths.getAbsolutePath().substring(idx);
                                        File file = tempFileManager.createTempFile(PACKAGE, excelPaths.getFileName(), ext);
                                        saveExcel(file, excelPaths.getAbsolutePath().substring(1));
                                        EmbeddingResourceEntity excelEntity = new EmbeddingResourceEntity(excelPaths);
                                        excelEntity.setTempFile(file);
                                        entities.add(excelEntity);
                                    }
                                }
                            }
                        }
                    } else if (CUSTOM_XML.equals(rel.Type)) {
                        extractor.checkCancel();
                        // Custom XML targets are resolved relative to the slide, like every other
                        // target in this loop.
                        ResourcePath customXmlPaths = new ResourcePath(rp.getAbsolutePath(), rel.Target);
                        XMLResourceEntity customXmlEntity = new XMLResourceEntity(customXmlPaths);
                        if (!entities.contain(customXmlEntity)) {
                            customXmlEntity.setEntity((CustomXMLHandler) customXMLParser.parse(customXmlPaths.getAbsolutePath().substring(1)));
                            customXmlEntity.setType(XMLType.CustomXML);

                            entities.add(customXmlEntity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the Target of the first relationship whose Id equals rId, or null when none matches;
     * the entity's resource must be a CT_Relationships, and rId must not be null because equals is
     * called on it.
     */
    public String getTargetById(XMLResourceEntity resource, String rId) {
        CT_Relationships rel = (CT_Relationships) resource.getResource();
        List<CT_Relationship> children = rel.Relationship;
        for (CT_Relationship ctr : children) {
            if (rId.equals(ctr.Id)) {
                return ctr.Target;
            }
        }
        return null;
    }

    /**
     * Forwards the step to the extractor's listener, so extractor must be set, as load does before
     * its first progress call.
     */
    private void setProgress(int step) {
        extractor.getExtractStatusListener().onExtractProgressChanged(step);
    }

}
