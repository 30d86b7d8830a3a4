/*
 * Base for media scanners. It holds two copies of every result collection: the *Cache ones that a
 * subclass fills during a scan, and the live ones it copies them into. The getters return the live
 * collections unless they are empty. Fields are package-private so subclasses in this package fill
 * them directly. Item is the shared record for one image, video or folder entry; items sort newest
 * first by dateModified and count as equal only by file path.
 */
package com.huawei.hwmcommonui.media.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MediaRetriever {
    /**
     * Reserved bucket keys for the list of every item and the list of every video; ImageRetriever
     * creates folder entries with these ids.
     */
    public static final long ALL_ID = 0l;
    public static final long ALL_VIDEO_ID = 1l;


    protected ContentResolver mContentResolver;

    /**
     * Bucket id to items for images and videos together; imgItemMap holds images only.
     */
    Map<Long, ArrayList<Item>> itemMap = new HashMap<>();
    Map<Long, ArrayList<Item>> imgItemMap = new HashMap<>();


    ArrayList<Item> mItems = new ArrayList<>();
    ArrayList<Item> mImgItems = new ArrayList<>();

    /**
     * One entry per video; ImageRetriever maps it under ALL_VIDEO_ID.
     */
    ArrayList<Item> videodir = new ArrayList<>();
    ArrayList<Item> dirItems = new ArrayList<Item>();
    ArrayList<Item> imgDirItems = new ArrayList<>();

    /**
     * Filled during a scan, and read by the getters as a fallback while the live maps are empty.
     */
    Map<Long, ArrayList<Item>> itemMapCache = new HashMap<>();
    Map<Long, ArrayList<Item>> imgItemMapCache = new HashMap<Long, ArrayList<Item>>();

    ArrayList<Item> mItemsCache = new ArrayList<>();
    ArrayList<Item> mImgItemsCache = new ArrayList<>();

    ArrayList<Item> dirItemsCache = new ArrayList<Item>();
    ArrayList<Item> imgDirItemsCache = new ArrayList<Item>();

    public MediaRetriever(ContentResolver cr) {
        mContentResolver = cr;
    }

    /**
     * Returns the live list itself, so a later scan, which clears and refills it, changes what the
     * caller holds.
     */
    public List<Item> getmItems() {
        return mItems;
    }

    public Map<Long, ArrayList<Item>> getItemMap() {
        return itemMap;
    }

    /**
     * true selects the combined image and video folders and false the image-only ones; an empty
     * live list falls back to its cache.
     */
    public List<Item> getDirItems(boolean isVideo) {
        if (isVideo) {
            return dirItems.size() == 0 ? dirItemsCache : dirItems;
        } else {
            return imgDirItems.size() == 0 ? imgDirItemsCache : imgDirItems;
        }
    }

    protected abstract Cursor getCursor();

    @NBSInstrumented
    public static class Item implements Serializable, Comparable<Item> {
        private static final long serialVersionUID = -6479920656151169652L;
        private boolean isVideo = false;
        long id;
        String name;
        long bucketId;
        String bucketName;

        boolean isFullImage;
        long thumbId;
        int ori = 0;
        boolean isDestoryed = false;
        int position = 0;
        long duration;
        boolean isForCamera = false;
        String path;
        boolean isDel = false;
        private String thumbnailPath;
        String dateModified;

        /**
         * Leaves dateModified null, so items built here cannot take part in compareTo.
         */
        public Item(long i, String na, long bI, String bN, long thid, int ori) {
            id = i;
            this.name = na;
            this.bucketId = bI;
            this.bucketName = bN;
            this.thumbId = thid;
            this.ori = ori;
        }

        public Item(long i, String na, long bI, String bN, long thid, int ori, String dateModified) {
            id = i;
            this.name = na;
            this.bucketId = bI;
            this.bucketName = bN;
            this.thumbId = thid;
            this.ori = ori;
            this.dateModified = dateModified;
        }

        /**
         * Decodes only the bounds of the file at path, without pixel memory, on each call. Returns
         * true when decoding was cancelled or gave no size, as for a missing or non-image file. It
         * does not read the isDestoryed field that toString prints.
         */
        public boolean isDestoryed() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(getFilePath(), options);
            return (options.mCancel || options.outWidth == -1 || options.outHeight == -1);
        }

        public boolean isForCamera() {
            return isForCamera;
        }

        public boolean isFullImage() {
            return isFullImage;
        }

        public void setIsFullImage(boolean isFullImage) {
            this.isFullImage = isFullImage;
        }

        public void setIsForCamera(boolean isForCamera) {
            this.isForCamera = isForCamera;
        }

        public void setFilePath(String paths) {
            this.path = paths;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public void setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
        }

        public String getFilePath() {
            return path;
        }


        public String getName() {
            return this.name;
        }

        public long getBucketId() {
            return this.bucketId;
        }

        public String getBucketName() {
            return this.bucketName;
        }

        public long getThumbId() {
            return this.thumbId;
        }

        public int getOri() {
            return this.ori;
        }

        public void setPosition(int i) {
            this.position = i;
        }

        public int getPosition() {
            return position;
        }

        public long getId() {
            return id;
        }

        /**
         * Builds a URI under the external images table from id; getThumbURI does the same with
         * thumbId.
         */
        public Uri getUri() {

            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        }

        public Uri getThumbURI() {
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumbId);
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        @Override
        public boolean equals(Object o) {
            // Equality rests only on a non-null path. Items with the same path are equal whatever
            // their ids, and an item with a null path equals nothing, not even itself.
            return o instanceof Item && path != null && path.equals(((Item) o).path);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        public boolean getIsDel() {
            return isDel;
        }

        public void setDel(boolean isDel) {

            this.isDel = isDel;
        }

        public boolean isVideo() {
            return isVideo;
        }

        public void setVideo(boolean isVideo) {
            this.isVideo = isVideo;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "isVideo=" + isVideo +
                    ", id=" + id +
                    ", name='" + name + '\'' +
                    ", bucketId=" + bucketId +
                    ", bucketName='" + bucketName + '\'' +
                    ", isFullImage=" + isFullImage +
                    ", thumbId=" + thumbId +
                    ", ori=" + ori +
                    ", isDestoryed=" + isDestoryed +
                    ", position=" + position +
                    ", duration=" + duration +
                    ", isForCamera=" + isForCamera +
                    ", path='" + path + '\'' +
                    ", isDel=" + isDel +
                    ", thumbnailPath='" + thumbnailPath + '\'' +
                    '}';
        }

        @Override
        public int compareTo(Item another) {
            // The operands are reversed, so sorting puts the larger dateModified first; both items
            // need a non-null dateModified. For example, with this at "1700" and another at
            // "1600", "1600".compareTo("1700") is negative, so this sorts first.
            return another.dateModified.compareTo(dateModified);
        }
    }
}
