/*
 * Fetches only the image and video messages of the session, reverses them, and fills a grid of
 * cropped thumbnails. A tapped cell opens the chat read-only at that message. Glide loads each
 * thumbnail from the message's IM URI with a "thum" query flag, and the message itself rides along
 * as a request option for IMUriLoader. The adapter and the empty view are updated together in the
 * load callback on the main thread.
 */
package com.drarezo.session.roaming;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;
import com.branoro.glide.IMUriLoader;
import com.branoro.glide.McUri;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.ToastUtils;

import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The pictures and videos sent in a chat, newest first; a tap opens the chat at that message.
 * Extras "sid", "name", "uid".
 */
public class RoamingMediaActivity extends McBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_session_activity_roaming_media);
        setToolbarTitle(R.string.p_session_roaming_media);
        String sid = getIntent().getStringExtra("sid");
        GridView grid = findViewById(R.id.grid_view);
        View empty = findViewById(R.id.empty_layout);
        // Resource id 0 is passed because getView builds every cell itself and never calls
        // super.getView.
        ArrayAdapter<IMMessage> adapter = new ArrayAdapter<IMMessage>(this, 0) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // A recycled cell is reused only when it is already an ImageView; otherwise a
                // fresh one is created.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Cell height is a quarter of the grid's width: on a 1080 px wide grid, cells are
                // 270 px tall and fill their column's width.
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 4));
                IMMessage message = getItem(position);
                // The URI gains "thum=1", and the message is set under IMUriLoader.MSG so the
                // loader receives the message object along with the URI.
                Glide.with(image).load(McUri.toImUri(message).appendQueryParameter("thum", "1").build())
                        .apply(new RequestOptions().set(IMUriLoader.MSG, message)).into(image);
                return image;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> V5ChatActivity.intent(this).sid(sid)
                .name(getIntent().getStringExtra("name")).uid(getIntent().getStringExtra("uid"))
                .msg(adapter.getItem(position)).readOnly(true).start());
        // Only the chat image and chat video subtypes are requested.
        Roaming.history(sid, MessageType.SubType.MESSAGE_CHAT_IMAGE.getValue(), MessageType.SubType.MESSAGE_CHAT_VIDEO.getValue())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe((List<IMMessage> messages) -> {
                    // Reverses the emitted list in place before it is handed to the adapter.
                    Collections.reverse(messages);
                    // Clearing first means a later emission replaces the grid instead of appending
                    // to it.
                    adapter.clear();
                    adapter.addAll(messages);
                    // The empty layout shows only when no media message came back.
                    empty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> ToastUtils.showShort(getContext(), e.getMessage()));
    }
}
