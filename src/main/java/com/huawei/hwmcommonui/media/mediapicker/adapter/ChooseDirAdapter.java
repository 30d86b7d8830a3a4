/*
 * Feeds a list of media directories to a ListView; each row shows the bucket name, a formatted
 * item count and a cover thumbnail. The directory list is fetched once from the ImageRetriever in
 * the constructor. The imageType string decides three things together: the flag passed to
 * getDirItems and getCount (true only for "all"), which count string is shown and which
 * CoverBehavior loads covers. Covers are loaded through a LoadStrategy, either a thumbnail loader
 * for images or a video-frame loader.
 */
package com.huawei.hwmcommonui.media.mediapicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwmcommonui.media.mediapicker.logic.LoadStrategy;
import com.huawei.hwmcommonui.media.mediapicker.logic.LoadStrategyGlide;
import com.huawei.hwmcommonui.media.model.ImageRetriever;
import com.huawei.hwmcommonui.media.model.MediaRetriever;
import com.huawei.hwmcommonui.ui.view.CubicImageView;
import com.mapp.hccommonui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChooseDirAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;

    /**
     * Snapshot of the directories taken at construction; later media changes are not picked up by
     * this adapter.
     */
    private List<MediaRetriever.Item> dirItems;

    private ArrayList<MediaRetriever.Item> selectedDirs;

    private ImageRetriever retriever;

    private LoadStrategy strategy = new LoadStrategyGlide();
    private CoverBehavior coverBehavior;

    /**
     * Only the value "all" is compared; every other value, including null, takes the image path.
     */
    private String type = "";

    public ChooseDirAdapter(Context context, ImageRetriever retriever, String imageType) {
        this.context = context;
        this.retriever = retriever;
        type = imageType;
        dirItems = getItems();


        inflater = LayoutInflater.from(this.context);

        // cover behavior
        if ("all".equals(type)) {
            // AllCover is used only for "all"; any other type gets ImageCover.
            coverBehavior = new AllCover();
        } else {
            coverBehavior = new ImageCover();
        }
    }

    /**
     * Copies the retriever's directory items into a fresh list, asking for the "all" variant when
     * type is "all".
     */
    private ArrayList<MediaRetriever.Item> getItems() {
        ArrayList<MediaRetriever.Item> items;
        items = new ArrayList<>();

        items.addAll(retriever.getDirItems("all".equals(type)));
        return items;
    }

    @Override
    public int getCount() {
        return dirItems.size();
    }

    @Override
    public Object getItem(int position) {
        return dirItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ItemViewHolder holder;

        // A new row is inflated only when no recycled view is given; the child views are still
        // looked up on every bind.
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_dir_item, parent, false);
            holder = new ItemViewHolder();
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        holder.imageView = (CubicImageView) view.findViewById(R.id.iv_dir_item_image);
        holder.directoryName = (TextView) view.findViewById(R.id.tv_dir_item_name);
        holder.capacity = (TextView) view.findViewById(R.id.tv_dir_item_count);

        MediaRetriever.Item item = (MediaRetriever.Item) getItem(position);


        final String name;
        // A null item or a null bucket name both show an empty label; a null item stops the bind
        // right after the label.
        if (item == null) {
            name = "";
        } else if (item.getBucketName() == null) {
            name = "";
        } else {
            name = item.getBucketName();
        }

        holder.directoryName.setText(name);

        if (item == null) {
            return view;
        }

        long bucketId = item.getBucketId();
        // The count is queried per bucket on every bind, using the same "all" flag as the
        // directory query.
        final int capacityNum = retriever.getCount(bucketId, "all".equals(type));

        String capacityText;
        if ("all".equals(type)) {
            // The format string receives the count; "all" selects the video-count text, and every
            // other type selects the image-count text.
            capacityText = String.format(context.getResources().getString(com.huawei.cloudlink.permission.R.string.hwmconf_public_video_count), capacityNum);
        } else {
            capacityText = String.format(context.getResources().getString(com.huawei.cloudlink.permission.R.string.hwmconf_public_img_count), capacityNum);
        }

        holder.capacity.setText(capacityText);

        // set cover
        setCover(holder, item, false);

        return view;
    }

    public void notify(ArrayList<MediaRetriever.Item> selectedDirs) {
        this.selectedDirs = selectedDirs;
        notifyDataSetChanged();
    }

    /**
     * Clears the previous drawable first, so a recycled row does not show another directory's
     * cover while the new one loads. notifyDataSetChanged asks the behaviour to refresh the list
     * afterwards; getView passes false, since a refresh from inside a bind would bind again.
     */
    public void setCover(ItemViewHolder holder, MediaRetriever.Item item, boolean notifyDataSetChanged) {
        // set view
        holder.imageView.setVisibility(View.VISIBLE);
        holder.imageView.setImageResource(0);

        // load cover
        coverBehavior.loadCover(holder, item, notifyDataSetChanged);
    }

    private class AllCover implements CoverBehavior {

        @Override
        public int getCoverTip() {
            return com.huawei.cloudlink.permission.R.string.hwmconf_all_photo;
        }

        @Override
        public void loadCover(ItemViewHolder holder, MediaRetriever.Item item, boolean notifyDataSetChanged) {
            // A positive duration marks the cover item as a video; any other item is treated as an
            // image.
            if (item.getDuration() > 0) {
                // video: show video frame
                String coverPath = item.getFilePath();

                int drawableId = R.mipmap.circle_video_default;
                holder.imageView.setBackgroundResource(drawableId);
                // setBackgroundColor replaces the resource background set just before, so the
                // black colour is what remains; the drawable id also goes to the loader.
                holder.imageView.setBackgroundColor(Color.BLACK);
                strategy.video(context, coverPath, holder.imageView, drawableId);

                if (notifyDataSetChanged) notifyDataSetChanged();
            } else {
                // image: show thumbnail
                if (TextUtils.isEmpty(item.getThumbnailPath())) {
                    strategy.thumbnail(context, item.getFilePath(), holder.imageView);
                } else {
                    // A stored thumbnail path is used only if it names an existing regular file;
                    // otherwise the original file path is thumbnailed.
                    File file = new File(item.getThumbnailPath());
                    if (file.exists() && file.isFile()) {
                        strategy.thumbnail(context, file, holder.imageView);
                    } else {
                        strategy.thumbnail(context, item.getFilePath(), holder.imageView);
                    }
                }
                if (notifyDataSetChanged) notifyDataSetChanged();
            }
        }
    }

    /**
     * Always loads an image thumbnail, using the same order as AllCover: the stored thumbnail file
     * if present, otherwise the original file.
     */
    private class ImageCover implements CoverBehavior {

        @Override
        public int getCoverTip() {
            return com.huawei.cloudlink.permission.R.string.hwmconf_take_photo;
        }

        @Override
        public void loadCover(ItemViewHolder holder, MediaRetriever.Item item, boolean notifyDataSetChanged) {
            if (TextUtils.isEmpty(item.getThumbnailPath())) {
                strategy.thumbnail(context, item.getFilePath(), holder.imageView);
            } else {
                File file = new File(item.getThumbnailPath());
                if (file.exists() && file.isFile()) {
                    strategy.thumbnail(context, file, holder.imageView);
                } else {
                    strategy.thumbnail(context, item.getFilePath(), holder.imageView);
                }
            }

            if (notifyDataSetChanged) notifyDataSetChanged();
        }
    }

    /**
     * Always loads a video frame on a black background, whatever the item holds.
     */
    private class VideoCover implements CoverBehavior {

        @Override
        public int getCoverTip() {
            return com.huawei.cloudlink.permission.R.string.hwmconf_video_take;
        }

        @Override
        public void loadCover(ItemViewHolder holder, MediaRetriever.Item item, boolean notifyDataSetChanged) {
            String coverPath = item.getFilePath();

            int drawableId = R.mipmap.circle_video_default;
            holder.imageView.setBackgroundResource(drawableId);
            holder.imageView.setBackgroundColor(Color.BLACK);
            strategy.video(context, coverPath, holder.imageView, drawableId);

            if (notifyDataSetChanged) notifyDataSetChanged();
        }
    }

    /**
     * getCoverTip returns a string resource id, and loadCover fills the row's image view for an
     * item.
     */
    protected interface CoverBehavior {
        int getCoverTip();

        void loadCover(ItemViewHolder holder, MediaRetriever.Item item, boolean notifyDataSetChanged);
    }

    private static class ItemViewHolder {
        public TextView directoryName;
        public CubicImageView imageView;
        public TextView capacity;
        public ImageView checkBt;
    }
}
