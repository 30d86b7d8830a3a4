package com.branoro.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.drarezo.im.api.events.FileErrorEvent;
import com.drarezo.im.api.events.FileTransDoneEvent;
import com.drarezo.im.api.events.FileTransFileInfoEvent;
import com.drarezo.im.api.events.FileTransProcessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * A picture that is still being fetched by the IM file client: it follows the transfer of its task
 * (level 0..100 of its drawable while it runs) and shows the file once it is done.
 */
public class MideaGlideImageView extends AppCompatImageView {
    private ImageLoaderListener listener;

    public MideaGlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the transfer of the task and shows its file when done. */
    public void load(String taskId) {
        if (listener != null) EventBus.getDefault().unregister(listener);
        listener = new ImageLoaderListener(this, taskId);
        EventBus.getDefault().register(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (listener != null) EventBus.getDefault().unregister(listener);
        listener = null;
        super.onDetachedFromWindow();
    }

    /** Hears the transfer events of one task. */
    public static class ImageLoaderListener {
        private final MideaGlideImageView view;
        private final String taskId;

        ImageLoaderListener(MideaGlideImageView view, String taskId) {
            this.view = view;
            this.taskId = taskId;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventPre(FileTransFileInfoEvent event) {
            if (TextUtils.equals(taskId, event.getTaskId())) view.setImageLevel(0);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventLoading(FileTransProcessEvent event) {
            if (TextUtils.equals(taskId, event.getTaskId())) view.setImageLevel((int) (event.getProcess() * 100));
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventDone(FileTransDoneEvent event) {
            if (TextUtils.equals(taskId, event.getTaskId()) && event.getFileStateInfo() != null) {
                Glide.with(view).load(new File(event.getFileStateInfo().getFilePath())).into(view);
                EventBus.getDefault().unregister(this);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventError(FileErrorEvent event) {
            if (TextUtils.equals(taskId, event.getTaskId())) EventBus.getDefault().unregister(this);
        }
    }
}
