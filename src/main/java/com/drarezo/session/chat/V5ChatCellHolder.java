/*
 * Builds the view holder for one chat-list row: it looks up the fixed row views by id, then fills
 * the bubble container with content views created in code, picked by the view type passed to the
 * constructor. The static create switch picks one InnerHolder subclass per view type, and each
 * subclass adds its own views to the bubble and keeps references to the ones callers fill in.
 * Small static helpers convert dp to pixels and build padded text views, vertical columns and
 * square images. Callers reach the typed content through the asXxxHolder methods, which cast the
 * single innerHolder and throw if the requested type does not match what create built.
 */
package com.drarezo.session.chat;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarezo.session.widget.ChatBubbleLayout;
import com.drarezo.session.widget.ChatExtendBubbleLayout;
import com.drarezo.session.widget.McAudioView;
import com.drarezo.session.widget.RichTextView;
import com.drarezo.util.SizeUtils;
import com.branoro.connect.R;
import com.branoro.widget.VideoProgressButton;

/**
 * One message bubble of the chat list with the avatar, name, time, read and send state around
 * it. What is inside the bubble depends on the view type (innerHolder, reached through the
 * asXxxHolder() methods).
 */
public class V5ChatCellHolder extends RecyclerView.ViewHolder {
    public final AppCompatImageView avatar;
    public final TextView name;
    public final TextView datetime;
    public final TextView readState;
    public final CheckBox checkBox;
    public final ImageView tipsIcon;
    public final ImageView nonTrackLogo;
    public final TextView nonTrackTips;
    public final ChatBubbleLayout bubbleLayout;
    public final ChatExtendBubbleLayout extendBubbleLayout;
    public final InnerHolder innerHolder;

    /**
     * The item layout must contain a ViewGroup with id chat_bubble, because create adds child
     * views to bubbleLayout straight away. The sent flag only reaches the holders whose
     * constructors take it.
     */
    public V5ChatCellHolder(View itemView, int viewType, boolean sent) {
        super(itemView);
        avatar = itemView.findViewById(R.id.chat_avatar);
        name = itemView.findViewById(R.id.chat_name);
        datetime = itemView.findViewById(R.id.chat_datetime);
        readState = itemView.findViewById(R.id.chat_read_state);
        checkBox = itemView.findViewById(R.id.chat_check);
        tipsIcon = itemView.findViewById(R.id.chat_tips_icon);
        nonTrackLogo = itemView.findViewById(R.id.chat_non_track_logo);
        nonTrackTips = itemView.findViewById(R.id.chat_non_track_tips);
        bubbleLayout = itemView.findViewById(R.id.chat_bubble);
        extendBubbleLayout = itemView.findViewById(R.id.chat_ext_bubble);
        innerHolder = create(bubbleLayout, viewType, sent);
    }

    /**
     * Every branch returns a new holder, so innerHolder is never null. Any view type not listed
     * falls to UnknownHolder, which is a TextHolder, so an unrecognized message still gets a plain
     * text bubble.
     */
    private static InnerHolder create(ViewGroup bubble, int viewType, boolean sent) {
        switch (viewType) {
            case ChatViewType.TEXT:
                return new TextHolder(bubble, sent);
            case ChatViewType.RICH_TEXT:
                return new RichTextHolder(bubble);
            case ChatViewType.IMAGE:
                return new ImageHolder(bubble);
            case ChatViewType.AUDIO:
                return new AudioHolder(bubble);
            case ChatViewType.STICKER:
                return new StickerHolder(bubble);
            case ChatViewType.RED_PACK:
                return new RedPackHolder(bubble);
            case ChatViewType.LOCATION:
                return new LocationHolder(bubble);
            case ChatViewType.FILE:
                return new FileHolder(bubble);
            case ChatViewType.SHARE:
                return new ShareHolder(bubble);
            case ChatViewType.TASKMNG:
                return new TaskmngHolder(bubble);
            case ChatViewType.CALL:
                return new CallHolder(bubble, sent);
            case ChatViewType.AUDIO_CALL:
                return new AudioCallHolder(bubble, sent);
            case ChatViewType.VIDEO:
                return new VideoHolder(bubble);
            case ChatViewType.MERGE:
                return new MergeHolder(bubble);
            case ChatViewType.COCO_TASK:
                return new CocoTaskHolder(bubble);
            case ChatViewType.NET_DISK:
                return new NetDiskHolder(bubble, sent);
            case ChatViewType.ZOOM_VIDEO:
                return new ZoomVideoHolder(bubble);
            case ChatViewType.ONLINE_FILE:
                return new OnlineFileHolder(bubble, sent);
            case ChatViewType.PLACEHOLDER:
                return new PlaceHolder(bubble, sent);
            default:
                return new UnknownHolder(bubble, sent);
        }
    }

    /**
     * Converts density-independent pixels to pixels using the given view's context, so sizes scale
     * with screen density.
     */
    private static int dp(View view, float dp) {
        return SizeUtils.dp2px(view.getContext(), dp);
    }

    /**
     * Builds the text view but does not add it, leaving placement and layout params to the caller.
     * The light flag chooses between the two text colors; TextHolder passes sent here, so sent and
     * received text bubbles get different colors. The size is 15 in the default unit of
     * setTextSize, and 10dp padding goes on every side.
     */
    private static TextView text(ViewGroup parent, boolean light) {
        TextView text = new TextView(parent.getContext());
        text.setTextSize(15);
        text.setTextColor(light ? 0xFFFFFFFF : 0xFF222222);
        int p = dp(parent, 10);
        text.setPadding(p, p, p, p);
        return text;
    }

    /**
     * Unlike text and image, this adds the column to the parent itself. It sets a fixed width of
     * 220dp, lets the height wrap its rows and pads 10dp on each side.
     */
    private static LinearLayout column(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int p = dp(parent, 10);
        layout.setPadding(p, p, p, p);
        // The params are FrameLayout ones, as in the other holders that add to the bubble, so the
        // bubble is treated as a frame container.
        parent.addView(layout, new FrameLayout.LayoutParams(dp(parent, 220), ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Clears the padding that text gave the view, since the column already pads 10dp; without this
     * each row would be padded twice. Returns the same view so it can be assigned or chained.
     */
    private static TextView add(LinearLayout layout, TextView view) {
        view.setPadding(0, 0, 0, 0);
        layout.addView(view);
        return view;
    }

    /**
     * Sets the id and a square size of sizeDp in both directions, but does not add the view to the
     * parent. Callers that add it with their own params replace this size.
     */
    private static ImageView image(ViewGroup parent, int id, int sizeDp) {
        ImageView image = new ImageView(parent.getContext());
        image.setId(id);
        image.setLayoutParams(new FrameLayout.LayoutParams(dp(parent, sizeDp), dp(parent, sizeDp)));
        return image;
    }

    /** The content of a bubble. */
    public abstract static class InnerHolder {
    }

    /**
     * The text view gets id chat_text and is added with the bubble's default params.
     */
    public static class TextHolder extends InnerHolder {
        public final TextView text;

        TextHolder(ViewGroup bubble, boolean sent) {
            text = text(bubble, sent);
            text.setId(R.id.chat_text);
            bubble.addView(text);
        }
    }

    public static class UnknownHolder extends TextHolder {
        UnknownHolder(ViewGroup bubble, boolean sent) {
            super(bubble, sent);
        }
    }

    public static class OnlineFileHolder extends TextHolder {
        OnlineFileHolder(ViewGroup bubble, boolean sent) {
            super(bubble, sent);
        }
    }

    /**
     * The text is added in the TextHolder constructor first, then given a fixed 100dp width here;
     * setting params after adding replaces the defaults.
     */
    public static class PlaceHolder extends TextHolder {
        PlaceHolder(ViewGroup bubble, boolean sent) {
            super(bubble, sent);
            text.setLayoutParams(new FrameLayout.LayoutParams(dp(bubble, 100), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public static class NetDiskHolder extends InnerHolder {
        public final TextView shareTitle;
        public final TextView shareSize;

        NetDiskHolder(ViewGroup bubble, boolean sent) {
            // The first row shows fixed text from a string resource and keeps no field; only the
            // title and size rows are exposed.
            LinearLayout layout = column(bubble);
            add(layout, text(bubble, false)).setText(R.string.p_session_net_disk_share);
            shareTitle = add(layout, text(bubble, false));
            shareSize = add(layout, text(bubble, false));
        }
    }

    /**
     * Adds 6dp between the text and any compound drawable set on it later. Since this extends
     * TextHolder, asTextHolder also succeeds for call bubbles.
     */
    public static class CallHolder extends TextHolder {
        CallHolder(ViewGroup bubble, boolean sent) {
            super(bubble, sent);
            text.setCompoundDrawablePadding(dp(bubble, 6));
        }
    }

    public static class AudioCallHolder extends CallHolder {
        AudioCallHolder(ViewGroup bubble, boolean sent) {
            super(bubble, sent);
        }
    }

    public static class RichTextHolder extends InnerHolder {
        public final RichTextView richText;

        RichTextHolder(ViewGroup bubble) {
            richText = new RichTextView(bubble.getContext());
            int p = dp(bubble, 10);
            richText.setPadding(p, p, p, p);
            bubble.addView(richText);
        }
    }

    public static class ImageHolder extends InnerHolder {
        public final ImageView image;
        public final ImageView loading;
        private final ProgressBar progress;

        /**
         * Add order sets the drawing order: the image at the bottom, the 120dp loading overlay
         * above it, and an 80dp horizontal progress bar centered on top. hideLoading runs last, so
         * a new holder starts with overlay and bar gone.
         */
        ImageHolder(ViewGroup bubble) {
            image = image(bubble, R.id.image, 120);
            bubble.addView(image);
            loading = image(bubble, R.id.chat_image_loading, 120);
            loading.setBackgroundColor(0x66000000);
            bubble.addView(loading);
            progress = new ProgressBar(bubble.getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progress.setMax(100);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(bubble, 80), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            bubble.addView(progress, params);
            hideLoading();
        }

        /** Progress of the upload or download, 0..1. */
        public void showProgress(float process) {
            loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            progress.setProgress((int) (process * 100));
        }

        /**
         * Uses GONE rather than INVISIBLE, so the overlay and bar take no space while hidden.
         */
        public void hideLoading() {
            loading.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        }
    }

    public static class AudioHolder extends InnerHolder {
        public final McAudioView audioView;

        AudioHolder(ViewGroup bubble) {
            audioView = new McAudioView(bubble.getContext());
            bubble.addView(audioView);
        }
    }

    public static class StickerHolder extends InnerHolder {
        public final ImageView image;

        StickerHolder(ViewGroup bubble) {
            image = image(bubble, R.id.chat_sticker, 100);
            bubble.addView(image);
        }
    }

    public static class RedPackHolder extends InnerHolder {
        public final TextView title;
        public final TextView subtitle;
        public final TextView type;

        /**
         * All three rows use the light text color, set on the column's own background color.
         */
        RedPackHolder(ViewGroup bubble) {
            LinearLayout layout = column(bubble);
            layout.setBackgroundColor(0xFFE8543F);
            title = add(layout, text(bubble, true));
            subtitle = add(layout, text(bubble, true));
            type = add(layout, text(bubble, true));
        }
    }

    public static class LocationHolder extends InnerHolder {
        public final TextView address;
        public final ImageView map;
        public final TextView tip;
        public final View tipsGroup;

        /**
         * The address row sits above a frame in which the map fills the width at 100dp high, and
         * the tip text is centered over the map.
         */
        LocationHolder(ViewGroup bubble) {
            LinearLayout layout = column(bubble);
            address = add(layout, text(bubble, false));
            FrameLayout mapFrame = new FrameLayout(bubble.getContext());
            map = image(bubble, R.id.chat_location_map, 120);
            // These params replace the 120dp square that image set, so the map follows the
            // column's width.
            mapFrame.addView(map, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(bubble, 100)));
            tip = text(bubble, false);
            mapFrame.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // tipsGroup is the same view as tip, so hiding either hides the centered tip.
            tipsGroup = tip;
            layout.addView(mapFrame);
        }
    }

    public static class FileHolder extends InnerHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView size;
        public final TextView state;

        /**
         * Rows run top to bottom: a 40dp icon, then name, size and state text.
         */
        FileHolder(ViewGroup bubble) {
            LinearLayout layout = column(bubble);
            icon = image(bubble, R.id.chat_file_icon, 40);
            layout.addView(icon);
            name = add(layout, text(bubble, false));
            size = add(layout, text(bubble, false));
            state = add(layout, text(bubble, false));
        }
    }

    public static class ShareHolder extends InnerHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView description;

        /**
         * Here the title row comes before the 48dp icon, with the description below it.
         */
        ShareHolder(ViewGroup bubble) {
            LinearLayout layout = column(bubble);
            title = add(layout, text(bubble, false));
            icon = image(bubble, R.id.chat_share_icon, 48);
            layout.addView(icon);
            description = add(layout, text(bubble, false));
        }
    }

    public static class TaskmngHolder extends InnerHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView description;

        TaskmngHolder(ViewGroup bubble) {
            LinearLayout layout = column(bubble);
            icon = image(bubble, R.id.chat_task_icon, 40);
            layout.addView(icon);
            title = add(layout, text(bubble, false));
            description = add(layout, text(bubble, false));
        }
    }

    public static class VideoHolder extends InnerHolder {
        public final ImageView thumbnail;
        public final TextView size;
        public final VideoProgressButton progressBtn;

        /**
         * The thumbnail is a 140dp square at the bottom of the stack, with a 48dp progress button
         * centered over it and the size label in the bottom-end corner, all in the light text
         * color.
         */
        VideoHolder(ViewGroup bubble) {
            thumbnail = image(bubble, R.id.chat_video_thumbnail, 140);
            bubble.addView(thumbnail);
            progressBtn = new VideoProgressButton(bubble.getContext());
            bubble.addView(progressBtn, new FrameLayout.LayoutParams(dp(bubble, 48), dp(bubble, 48), Gravity.CENTER));
            size = text(bubble, true);
            bubble.addView(size, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
    }

    public static class MergeHolder extends InnerHolder {
        /**
         * Holds the three preview rows under the fixed title; there is no field for the title.
         */
        private final TextView[] children = new TextView[3];

        MergeHolder(ViewGroup bubble) {
            LinearLayout layout = column(bubble);
            TextView title = add(layout, text(bubble, false));
            title.setText(R.string.p_session_merge_title);
            // Each row is limited to a single line so that the three previews keep the bubble a
            // fixed height.
            for (int i = 0; i < children.length; i++) {
                children[i] = add(layout, text(bubble, false));
                children[i].setSingleLine();
            }
        }

        /** One of the three preview lines. */
        public TextView getChild(int index) {
            return children[index];
        }
    }

    public static class CocoTaskHolder extends InnerHolder {
        public final TextView title;
        public final TextView summary;

        CocoTaskHolder(ViewGroup bubble) {
            LinearLayout layout = column(bubble);
            title = add(layout, text(bubble, false));
            summary = add(layout, text(bubble, false));
        }
    }

    public static class ZoomVideoHolder extends InnerHolder {
        public final ImageView left_img;
        public final ImageView right_img;
        public final TextView message;
        public final View view_chat_image_right_layout;

        /**
         * Builds one row in LinearLayout's default horizontal orientation, vertically centered: a
         * 24dp icon, the message text, then another 24dp icon. The row is added with the bubble's
         * default params.
         */
        ZoomVideoHolder(ViewGroup bubble) {
            Context context = bubble.getContext();
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            left_img = image(bubble, R.id.chat_zoom_left, 24);
            message = text(bubble, false);
            right_img = image(bubble, R.id.chat_zoom_right, 24);
            layout.addView(left_img);
            layout.addView(message);
            layout.addView(right_img);
            // This field refers to the whole row, not only the right icon.
            view_chat_image_right_layout = layout;
            bubble.addView(layout);
        }
    }

    /**
     * Class.cast passes any instance of the type or a subclass and throws ClassCastException
     * otherwise. For example, a holder built for CALL returns its AudioCallHolder-free CallHolder
     * from asCallHolder and asTextHolder, while asImageHolder throws.
     */
    private <T extends InnerHolder> T as(Class<T> type) {
        return type.cast(innerHolder);
    }

    /**
     * Succeeds for TextHolder and for every subclass: UnknownHolder, OnlineFileHolder,
     * PlaceHolder, CallHolder and AudioCallHolder.
     */
    public TextHolder asTextHolder() {
        return as(TextHolder.class);
    }

    public UnknownHolder asUnknownHolder() {
        return as(UnknownHolder.class);
    }

    public OnlineFileHolder asOnlineFileHolder() {
        return as(OnlineFileHolder.class);
    }

    public PlaceHolder asPlaceHolder() {
        return as(PlaceHolder.class);
    }

    public NetDiskHolder asNetDiskHolder() {
        return as(NetDiskHolder.class);
    }

    /**
     * Also succeeds when the content is an AudioCallHolder, because that class extends CallHolder.
     */
    public CallHolder asCallHolder() {
        return as(CallHolder.class);
    }

    public AudioCallHolder asAudioCallHolder() {
        return as(AudioCallHolder.class);
    }

    public RichTextHolder asRichTextHolder() {
        return as(RichTextHolder.class);
    }

    public ImageHolder asImageHolder() {
        return as(ImageHolder.class);
    }

    public AudioHolder asAudioHolder() {
        return as(AudioHolder.class);
    }

    public StickerHolder asStickerHolder() {
        return as(StickerHolder.class);
    }

    public RedPackHolder asRedPackHolder() {
        return as(RedPackHolder.class);
    }

    public LocationHolder asLocationHolder() {
        return as(LocationHolder.class);
    }

    public FileHolder asFileHolder() {
        return as(FileHolder.class);
    }

    public ShareHolder asShareHolder() {
        return as(ShareHolder.class);
    }

    public TaskmngHolder asTaskmngHolder() {
        return as(TaskmngHolder.class);
    }

    public VideoHolder asVideoHolder() {
        return as(VideoHolder.class);
    }

    public MergeHolder asMergeHolder() {
        return as(MergeHolder.class);
    }

    public CocoTaskHolder asCocoTaskHolder() {
        return as(CocoTaskHolder.class);
    }

    public ZoomVideoHolder asZoomVideoHolder() {
        return as(ZoomVideoHolder.class);
    }
}
