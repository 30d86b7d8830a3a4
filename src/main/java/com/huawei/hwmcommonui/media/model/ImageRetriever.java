/*
 * Scans the device media store for images and videos and groups them by folder for a picker.
 * prepareall queries both thumbnail strategies, replaces every *Cache collection with a fresh one,
 * and fills them with an image pass and then a video pass. getCurrent then copies the results into
 * the live collections inherited from MediaRetriever. Bucket lists are keyed by bucket id; key
 * ALL_ID (0) holds all items and ALL_VIDEO_ID (1) holds all videos. The combined maps hold images
 * and videos, the img* maps images only, and readers fall back to the cache maps while the live
 * ones are empty.
 */
package com.huawei.hwmcommonui.media.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ImageRetriever extends MediaRetriever {
    private static final String TAG = ImageRetriever.class.getSimpleName();
    private static final String MP4_END = ".mp4";
    /**
     * Projections for the two scans. The column getters below look columns up by name, and the
     * date column must be present or getDateModified throws.
     */
    private static final String[] STORE_IMAGES = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_MODIFIED};
    private static final String[] STORE_VIDEOS = {MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.Media.DATE_MODIFIED};

    private boolean isVideo;
    private ThumbnailStrategy[] strategyAll;
    private String type = "";
    private boolean isPreparing = false;
    private Context mContext;

    public ImageRetriever(Context mContext, ContentResolver cr, String type) {
        super(cr);
        this.mContext = mContext;
        this.type = type;
        // Index 0 is the video strategy and index 1 the image strategy; prepareImg and
        // prepareVideo rely on this order when resolving thumbnail paths.
        strategyAll = new ThumbnailStrategy[2];
        strategyAll[0] = new ThumbnailStrategyVideo();
        strategyAll[1] = new ThumbnailStrategyImg();
    }

    protected Uri getUri() {
        return isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Chooses the video or image table through getUri and returns every column, newest
     * modification first.
     */
    @Override
    protected Cursor getCursor() {
        Uri baseUri = getUri();
        HCLog.i(TAG, "URI: " + baseUri.toString());
        if (isVideo) {
            return mContentResolver.query(baseUri, null, null,
                    null, MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC ");
        } else {
            return MediaStore.Images.Media.query(mContentResolver,
                    baseUri, null, null, MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC ");
        }

    }

    /**
     * Returns false without doing anything while an earlier call still has isPreparing set; the
     * finally clears the flag even when a query throws. The strategies are queried before the
     * scans that call getPathByUri. The image pass runs before the video pass because the first
     * image creates the all-media folder entry at index 0, and getCurrent inserts the all-videos
     * entry after it.
     */
    public boolean prepareall() {
        HCLog.i(TAG, "enter prepareall");
        if (isPreparing) {
            return false;
        }
        isPreparing = true;
        try {
        strategyAll[0].query(mContext);
        strategyAll[1].query(mContext);
        itemMapCache = new HashMap<>();
        imgItemMapCache = new HashMap<Long, ArrayList<Item>>();
        mItemsCache = new ArrayList<>();
        mImgItemsCache = new ArrayList<>();
        dirItemsCache = new ArrayList<Item>();
        imgDirItemsCache = new ArrayList<Item>();
        //新增视频文件夹缓存
        videodir = new ArrayList<>();

        //加载所有图片文件夹
        prepareImg();
        //加载所有视频文件夹数据
        prepareVideo();

        getCurrent();
        } finally {
            isPreparing = false;
        }

        return true;
    }

    private void prepareImg() {
        HCLog.i(TAG, "load all device video");
        Cursor cursor = null;
        try {
            // Asks the shared files table for image rows only, newest first, so the first kept row
            // is the most recent image.
            cursor = mContentResolver.query(MediaStore.Files.getContentUri("external"), STORE_IMAGES,
                    MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                            , new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)}, MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC ");
            if (cursor == null) {
                return;
            }
            // An empty result leaves the fresh caches empty; getCurrent still runs and clears the
            // live collections.
            if (!cursor.moveToFirst()) {
                return;
            }

            int bucketidindex = getBucketIdColumn(cursor);
            int namindex = getBucketNameColumn(cursor);
            int indx = getIdColumn(cursor);
            int dateindex = getDateModified(cursor);
            int orIndex = getDataColumn(cursor);
            //图片个数
            long imgSize = 0;
            do {
                long itemId = cursor.getLong(indx);
                long bucketId = cursor.getLong(bucketidindex);
                String dateModified = cursor.getString(dateindex);
                Item item = new Item(itemId, "", bucketId, cursor.getString(namindex), 0L, 0, dateModified);
                String data = cursor.getString(orIndex);
                item.setFilePath(data);
                // Inside a do-while, continue jumps to moveToNext, so a skipped zero-byte file
                // just moves on to the next row.
                if (is0KbPicture(item)) {
                    continue;
                }

                item.setThumbnailPath(strategyAll[1].getPathByUri(itemId));
                mImgItemsCache.add(item);
                imgSize++;
                //记录所有图片缓存
                if (1 == imgSize) {
                    Item imageAllItem = new Item(0, "", 0,
                            mContext.getResources().getString(R.string.hwmconf_all_sd_card_picture), 0L, item.ori, item.dateModified);
                    imageAllItem.setThumbnailPath(item.getThumbnailPath());
                    imageAllItem.setFilePath(item.getFilePath());
                    imgDirItemsCache.add(0, imageAllItem);
                }

                //记录全部图片和视频缓存
                if (1 == imgSize) {
                    Item itemallitem = new Item(0, "", 0,
                            mContext.getResources().getString(R.string.hwmconf_all_photo), 0L,
                            item.ori, item.dateModified);
                    itemallitem.setThumbnailPath(item.getThumbnailPath());
                    itemallitem.setFilePath(item.getFilePath());
                    dirItemsCache.add(0, itemallitem);
                }
                // Each image goes into the flat combined list and into its bucket; getCurrent
                // later sorts this list together with the videos.
                mItemsCache.add(item);
                saveInMap(bucketId, item);
            } while (cursor.moveToNext());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    private void prepareVideo() {
        HCLog.i(TAG, "load all device video");
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(MediaStore.Files.getContentUri("external"), STORE_VIDEOS,
                    MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                            , new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)}, MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC ");

            if (cursor == null) {
                HCLog.e(TAG, "Failed to retrieve music: cursor is null :-(");
                return;
            }
            if (!cursor.moveToFirst()) {
                HCLog.e(TAG, "Failed to move cursor to first row (no query results).");
                return;
            }

            int bucketidindex = getBucketIdColumn(cursor);
            int namindex = getBucketNameColumn(cursor);
            int indx = getIdColumn(cursor);
            int dateindex = getDateModified(cursor);
            int orIndex = getDataColumn(cursor);

            int indexDuration = getDuration(cursor);

            do {
                long itemId = cursor.getLong(indx);
                long bucketId = cursor.getLong(bucketidindex);
                String dateModified = cursor.getString(dateindex);
                Item item = new Item(itemId, "", bucketId, cursor.getString(namindex), 0L, 0, dateModified);
                String data = cursor.getString(orIndex);

                item.setFilePath(data);

                // A row is dropped only when both tests fail. For example, "clip.avi" with
                // duration 0 is skipped, while "clip.MP4" with duration 0 or "clip.avi" with
                // duration 5000 is kept. isMp4Format treats an empty path as mp4, so such rows
                // pass.
                long duration = cursor.getLong(indexDuration);

                //去除非法数据
                if (!isMp4Format(item.getFilePath()) && duration <= 0) {
                    continue;
                }
                item.setThumbnailPath(strategyAll[0].getPathByUri(itemId));
                item.setDuration(duration);
                item.setVideo(true);
                //记录所有视频缓存
                Item videoAllItem = new Item(1, "", 1,
                        mContext.getResources().getString(R.string.hwmconf_all_sd_card_video), 1, item.ori, dateModified);

                // Each kept video also gets its own copy with id, bucket id and thumb id 1.
                // videodir therefore lists all videos newest first and becomes the ALL_VIDEO_ID
                // bucket in getCurrent, separate from the Item added to mItemsCache.
                videoAllItem.setThumbnailPath(strategyAll[0].getPathByUri(itemId));
                videoAllItem.setFilePath(item.getFilePath());
                videoAllItem.setVideo(true);
                videoAllItem.setDuration(duration);
                videodir.add(videoAllItem);

                // Videos enter the combined structures only; saveInMap returns before the
                // image-only map for them.
                mItemsCache.add(item);
                saveInMap(bucketId, item);
            } while (cursor.moveToNext());
        } finally {
            if (null != cursor) {
                cursor.close();
            }

        }
    }

    /**
     * 将缓存数据赋值给成员变量（用于提高响应速度）
     */
    private void getCurrent() {
        //先清除上一次的缓存
        itemMap.clear();
        // The live collections are cleared and refilled rather than replaced, so lists already
        // returned by the getters see the new data.
        imgItemMap.clear();
        mItems.clear();
        mImgItems.clear();
        dirItems.clear();
        imgDirItems.clear();

        // 重新组装缓存从而预加载默认展示的文件列表
        if (!mItemsCache.isEmpty()) {
            // The whole flat list becomes bucket ALL_ID. The all-videos list becomes ALL_VIDEO_ID,
            // and its first, newest entry is inserted as a folder right after the all-media entry
            // at index 0.
            itemMapCache.put(0L, mItemsCache);
            if (!videodir.isEmpty()) {
                itemMapCache.put(1L, videodir);
                dirItemsCache.add(1, videodir.get(0));
            }
        }
        if (!mImgItemsCache.isEmpty()) {
            imgItemMapCache.put(0L, mImgItemsCache);
        }

        long wholeTime = System.currentTimeMillis();

        // ALL_ID(0)为全部图片和视频，ALL_VIDEO_ID(1)为全部视频
        ArrayList<Item> itms = itemMapCache.get(0L);
        // itms is the same list object as mItemsCache, so sorting it also orders the mItems copy
        // below. This merges the separately appended images and videos newest first through
        // Item.compareTo.
        if (itms != null && itms.size() > 1) {
            Collections.sort(itms);
        }
        HCLog.i(TAG, "图片视频按时间排序时间:" + (System.currentTimeMillis() - wholeTime));

        // putAll copies the map entries but not the lists, so the live and cache maps share the
        // same bucket lists.
        itemMap.putAll(itemMapCache);
        imgItemMap.putAll(imgItemMapCache);
        mItems.addAll(mItemsCache);
        mImgItems.addAll(mImgItemsCache);
        dirItems.addAll(dirItemsCache);
        imgDirItems.addAll(imgDirItemsCache);
    }

    /**
     * Case-insensitive suffix test; null or empty paths count as mp4.
     */
    private boolean isMp4Format(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        return path.toLowerCase(Locale.ENGLISH).endsWith(MP4_END);
    }

    /**
     * 判断图片是否为0kb文件
     *
     * @param item 图片对象
     * @return true表示图片为0kb
     */
    private boolean is0KbPicture(Item item) {
        // Only .png and .jpg names, in any case, are checked; other extensions and files that do
        // not exist are never treated as empty.
        if (item.getFilePath().toLowerCase(Locale.ENGLISH).endsWith(".png")
                || item.getFilePath().toLowerCase(Locale.ENGLISH).endsWith(".jpg")) {
            File file = FileUtil.newFile(item.getFilePath());
            if (file.exists() && file.length() == 0L) {
                HCLog.d(TAG, "file is 0kb, path = " + item.getFilePath());
                return true;
            }
        }
        return false;
    }


    private int getBucketIdColumn(Cursor cursor) {
        return cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
    }

    private int getDataColumn(Cursor cursor) {
        return cursor.getColumnIndex(MediaStore.Images.Media.DATA);
    }

    private int getIdColumn(Cursor cursor) {
        return cursor.getColumnIndex(MediaStore.Images.Media._ID);
    }

    private int getDateModified(Cursor cursor) {
        // Unlike the other column getters, which give -1 for a missing column, this one throws
        // IllegalArgumentException.
        return cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED);
    }

    private int getBucketNameColumn(Cursor cursor) {
        return cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
    }

    private int getDuration(Cursor cursor) {
        return cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
    }

    /**
     * 把数据分类存放到map
     *
     * @param bucketId 文件夹id
     * @param item     媒体对象
     */
    private void saveInMap(long bucketId, Item item) {
        // The first item seen for a bucket creates its list and is appended as that bucket's
        // folder entry, so it serves as the cover. Since the image pass runs first and rows come
        // newest first, a bucket holding both kinds is covered by its newest image.
        ArrayList<Item> items = itemMapCache.get(bucketId);
        if (items == null) {
            items = new ArrayList<>();
            itemMapCache.put(bucketId, items);
            dirItemsCache.add(item);
        }
        items.add(item);
        // Videos stop here, so the image-only map and folder list never hold them.
        if (item.isVideo()) {
            return;
        }
        items = imgItemMapCache.get(bucketId);
        if (items == null) {
            items = new ArrayList<>();
            imgItemMapCache.put(bucketId, items);
            imgDirItemsCache.add(item);
        }
        items.add(item);
    }

    public ArrayList<Item> getItems(long bucketId, boolean isVideo) {
        if (!isVideo) {
            // isVideo false reads the image-only map and true the combined map. Each falls back to
            // its cache map while the live one is empty, and an unknown bucket id yields null.
            return (imgItemMap.size() == 0 ? imgItemMapCache : imgItemMap).get(bucketId);
        }
        return (itemMap.size() == 0 ? itemMapCache : itemMap).get(bucketId);
    }

    /**
     * Same map choice as getItems, but an unknown bucket counts as 0.
     */
    public int getCount(long bucketId, boolean isVideo) {
        if (!isVideo) {
            List l = (imgItemMap.size() == 0 ? imgItemMapCache : imgItemMap).get(bucketId);
            return l != null ? l.size() : 0;
        }
        List l = (itemMap.size() == 0 ? itemMapCache : itemMap).get(bucketId);
        return l != null ? l.size() : 0;
    }
}
