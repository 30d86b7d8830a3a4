/*
 * Drives a horizontal strip of image and video thumbnails inside a PictureScanActivity and keeps
 * one highlighted entry in bluePosition. Binding draws the highlight frame on the entry whose
 * position equals bluePosition, tints entries flagged by getIsDel, and shows a duration label only
 * for videos. A tap on a thumbnail's select view moves the highlight and reports the item to the
 * registered HorizontalClick. showingMedia works the other way: it moves the highlight to the item
 * shown in the large view and scrolls the strip. Every highlight change redraws the whole list
 * with notifyDataSetChanged.
 */
package com.huawei.hwmcommonui.media.mediapicker.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmcommonui.media.mediapicker.ui.PictureScanActivity;
import com.huawei.hwmcommonui.media.model.MediaRetriever.Item;
import com.huawei.hwmcommonui.ui.view.CubicImageView;
import com.huawei.hwmcommonui.utils.DateUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class HorizontalRecycleViewAdapter extends RecyclerView.Adapter<HorizontalRecycleViewAdapter.AbsViewHolder> implements View.OnClickListener {

    private static final String TAG = HorizontalRecycleViewAdapter.class.getSimpleName();

    // 选中item的位置，默认第一个
    private int bluePosition = 0;

    private Activity context;

    private List<Item> files;

    private LayoutInflater inflater;

    public HorizontalRecycleViewAdapter(Activity context, List<Item> files) {
        this.context = context;
        this.files = files;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public AbsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the same scan_list_image layout; they differ only in which child
        // views the holder binds and whether time_layout is shown.
        View rootView = inflater.inflate(R.layout.scan_list_image, parent, false);
        if (viewType == 1) {
            return new VideoViewHolder(rootView);
        }
        return new ImageViewHolder(rootView);
    }

    @Override
    public int getItemViewType(int position) {
        // Items with a positive duration are videos (type 1, VideoViewHolder); a zero or negative
        // duration means an image (type 0, ImageViewHolder).
        return files.get(position).getDuration() > 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull AbsViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            View view = videoViewHolder.timelayout;
            // Shown explicitly because image rows hide time_layout in the same layout; VdsAgent is
            // told of the visibility change as well.
            view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view, View.VISIBLE);
            // The duration in milliseconds becomes an mm:ss label, e.g. 75000 gives 01:15.
            videoViewHolder.videoTimeTv.setText(DateUtil.formatMillisInterval(files.get(position).getDuration(), "mm:ss"));
            // The adapter itself is the click listener. The position stored as the tag is how
            // onClick knows which entry was tapped, and it stays current because every change
            // rebinds all rows.
            videoViewHolder.select.setOnClickListener(this);
            videoViewHolder.select.setTag(position);
            //视频暂时不播放
            Glide.with(context).load(files.get(position).getFilePath()).into(videoViewHolder.glideIv);
            // Only the highlighted entry gets the scan_list_shape frame. Other entries clear it,
            // because a recycled holder may still carry it.
            if (bluePosition == position) {
                videoViewHolder.select.setBackground(context.getDrawable(R.drawable.scan_list_shape));
            } else {
                videoViewHolder.select.setBackground(null);
            }
            // Entries marked by getIsDel get the white_50 color over the thumbnail; others are
            // reset to transparent for the same recycling reason.
            if (files.get(position).getIsDel()) {
                videoViewHolder.del.setBackgroundColor(context.getResources().getColor(R.color.white_50));
            } else {
                videoViewHolder.del.setBackgroundColor(context.getResources().getColor(R.color.transparent));

            }
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.select.setOnClickListener(this);
            imageViewHolder.select.setTag(position);
            if (bluePosition == position) {
                imageViewHolder.select.setBackground(context.getDrawable(R.drawable.scan_list_shape));
            } else {
                imageViewHolder.select.setBackground(null);
            }
            if(files.get(position).getIsDel()){
                imageViewHolder.del.setBackgroundColor(context.getResources().getColor(R.color.white_50));
            }else{
                imageViewHolder.del.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
            // The shared layout contains time_layout, so image rows must hide it.
            View view = imageViewHolder.timelayout;
            view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view, View.GONE);
            Glide.with(context).load(files.get(position).getFilePath()).into(imageViewHolder.glideIv);
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    private HorizontalClick horizontalClick;

    /**
     * 缩略图点击回调
     */
    public interface HorizontalClick {
        /**
         * Receives the tapped item and its adapter position after the highlight has already moved.
         */
        void insert(Item path, int position);
    }

    public void setHorizontalClick(HorizontalClick horizontalClick) {
        this.horizontalClick = horizontalClick;
    }

    @Instrumented
    @Override
    public void onClick(View view) {
        // Reads the position set as the tag during binding. The highlight moves and the list
        // redraws before the callback runs, so the listener sees the new highlight already
        // applied.
        bluePosition = (int) view.getTag();
        HCLog.i(TAG, "bluePosition =" + bluePosition);
        notifyDataSetChanged();
        if (horizontalClick != null) {
            horizontalClick.insert(files.get((int) view.getTag()), bluePosition);
        }
    }

    /**
     * 当小图部分滑动时，需要定位到当前展示的图片
     */
    public void showingMedia(Item showPosition) {
        // The first item matching by equals becomes the highlight, and the strip scrolls to it
        // through the hosting activity; context must therefore be a PictureScanActivity or the
        // cast throws ClassCastException.
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).equals(showPosition)) {
                bluePosition = i;
                ((PictureScanActivity) context).scrollPosition(bluePosition);
                notifyDataSetChanged();
                return;
            }
        }
        // When no item matches, no entry is highlighted.
        bluePosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Common supertype, so onCreateViewHolder can return either holder and onBindViewHolder can
     * tell them apart with instanceof.
     */
    public abstract class AbsViewHolder extends RecyclerView.ViewHolder {
        public AbsViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class VideoViewHolder extends AbsViewHolder {
        //原图
        private CubicImageView glideIv;
        //选中
        private CubicImageView select;
        //时长
        private TextView videoTimeTv;
        //删除样式
        private CubicImageView del;
        private View timelayout;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            glideIv = itemView.findViewById(R.id.glide_iv);
            select = itemView.findViewById(R.id.picture_select);
            videoTimeTv = itemView.findViewById(R.id.video_time_tv);
            del = itemView.findViewById(R.id.picture_del);
            timelayout = itemView.findViewById(R.id.time_layout);
        }
    }

    public class ImageViewHolder extends AbsViewHolder {
        //原图
        private CubicImageView glideIv;
        //选中
        private CubicImageView select;
        //删除样式
        private CubicImageView del;
        private View timelayout;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            glideIv = itemView.findViewById(R.id.glide_iv);
            select = itemView.findViewById(R.id.picture_select);
            del = itemView.findViewById(R.id.picture_del);
            timelayout = itemView.findViewById(R.id.time_layout);
        }
    }
}
