package com.drarezo.session.widget;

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

    public void render(IMMessage message) {
        removeAllViews();
        List<IMMessage.ElementRichText> parts = message.getElementContents();
        for (int i = 0; i < parts.size(); i++) {
            IMMessage.ElementRichText part = parts.get(i);
            View view;
            if ("image".equals(part.type)) {
                ImageView image = new ImageView(getContext());
                int size = SizeUtils.dp2px(getContext(), 120);
                image.setLayoutParams(new LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setTag(part.taskId != null ? part.taskId : part.fileKey);
                Glide.with(this).load(McUri.toImUri(message).appendQueryParameter("thum", "1")
                        .appendQueryParameter("index", String.valueOf(i)).build()).into(image);
                view = image;
            } else {
                TextView text = new TextView(getContext());
                text.setText(part.text);
                view = text;
            }
            int index = i;
            view.setOnClickListener(v -> {
                if (onRichItemClickListener != null) {
                    onRichItemClickListener.onRichItemClick(v, index);
                }
            });
            view.setOnLongClickListener(v -> performLongClick());
            addView(view);
        }
    }
}
