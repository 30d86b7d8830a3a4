/*
 * Rebuilds its children from a message's element list on every render call. Parts of type image
 * become fixed-size image views loaded through Glide by the message's IM uri and the part's index;
 * any other type becomes a text view. Size, transformation, line limit and text colour are read
 * only inside render, so they must be set before it to affect the views. Taps on a part go to the
 * listener with its index, long presses are passed up as this view's own long click, and with
 * touch disabled the parts receive nothing.
 */
package com.drarezo.session.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.branoro.model.ImageSizeInfo;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.util.SizeUtils;
import com.branoro.glide.McUri;

import java.util.List;

/**
 * A rich-text message: its text and image parts one under another. Images show the thumbnail
 * of their file; a tap on an image (tagged with its task id) is told to the listener.
 */
public class RichTextView extends LinearLayout {
    private OnRichItemClickListener onRichItemClickListener;
    /**
     * Null means pictures load untransformed.
     */
    private Transformation<Bitmap> transformation;
    private ImageSizeInfo imageSizeInfo;
    private int maxTextLine;
    private boolean enableTouch = true;
    /**
     * Null keeps the TextView's own colour.
     */
    private Integer textColor;

    public interface OnRichItemClickListener {
        /** A part was tapped; index is its place in the message. */
        void onRichItemClick(View view, int index);
    }

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnRichItemClickListener(OnRichItemClickListener listener) {
        this.onRichItemClickListener = listener;
    }

    /** Applied to the pictures (e.g. CenterCrop). */
    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }

    public void setTransformation(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
    }

    /** Size of the pictures; 120dp squares when not set. */
    public ImageSizeInfo getImageSizeInfo() {
        return imageSizeInfo;
    }

    public void setImageSizeInfo(ImageSizeInfo imageSizeInfo) {
        this.imageSizeInfo = imageSizeInfo;
    }

    /** Lines a text part may take (0 for no limit). */
    public int getMaxTextLine() {
        return maxTextLine;
    }

    public void setMaxTextLine(int maxTextLine) {
        this.maxTextLine = maxTextLine;
    }

    /** When off, the parts take no taps: the view is a preview and its parent gets the touches. */
    public boolean isEnableTouch() {
        return enableTouch;
    }

    public boolean getEnableTouch() {
        return enableTouch;
    }

    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Disabled touch intercepts every event so no part sees it, and onTouchEvent then returns
        // false so the event goes back to the parent.
        return !enableTouch || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return enableTouch && super.onTouchEvent(event);
    }

    public void render(IMMessage message) {
        // Old parts are dropped first, so calling render again on a reused view does not stack
        // content.
        removeAllViews();
        List<IMMessage.ElementRichText> parts = message.getElementContents();
        for (int i = 0; i < parts.size(); i++) {
            IMMessage.ElementRichText part = parts.get(i);
            View view;
            if ("image".equals(part.type)) {
                ImageView image = new ImageView(getContext());
                int size = SizeUtils.dp2px(getContext(), 120);
                // Both width and height come from the size info when it is set.
                image.setLayoutParams(imageSizeInfo != null ? new LayoutParams(imageSizeInfo.getWidth(), imageSizeInfo.getHeight()) : new LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The tag is the task id, or the file key when there is none.
                image.setTag(part.taskId != null ? part.taskId : part.fileKey);
                // The thum and index parameters give each image of the message its own uri, e.g.
                // index 2 for the third part.
                RequestBuilder<Drawable> request = Glide.with(this).load(McUri.toImUri(message).appendQueryParameter("thum", "1")
                        .appendQueryParameter("index", String.valueOf(i)).build());
                (transformation != null ? request.transform(transformation) : request).into(image);
                view = image;
            } else {
                TextView text = new TextView(getContext());
                text.setText(part.text);
                if (maxTextLine > 0) {
                    text.setMaxLines(maxTextLine);
                    text.setEllipsize(TextUtils.TruncateAt.END);
                }
                if (textColor != null) {
                    text.setTextColor(textColor);
                }
                view = text;
            }
            // Copied because the loop variable cannot be captured by the lambda.
            int index = i;
            view.setOnClickListener(v -> {
                if (onRichItemClickListener != null) {
                    onRichItemClickListener.onRichItemClick(v, index);
                }
            });
            // A long press on any part becomes this view's long click, so the message's own
            // long-press handling runs.
            view.setOnLongClickListener(v -> performLongClick());
            addView(view);
        }
    }
}
