/*
 * Switches one SetVideo between playing and paused when its big play button or its surface is
 * tapped. It then clears focusChangePause, so a later audio focus gain does not undo the user's
 * choice. Clicks from views with other ids change nothing.
 */
package com.huawei.hwmcommonui.media.mediapicker.adapter;

import android.view.View;

import com.huawei.hwmcommonui.media.mediapicker.adapter.MultiSendAdapter.SetVideo;
import com.mapp.hccommonui.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class VideoClickListener implements View.OnClickListener {

    final SetVideo video;

    VideoClickListener(SetVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.play_btn_big) {
            if (video.playing) {
                video.pausePlayer();
            } else {
                video.startPlayer();
            }
            video.focusChangePause = false;
        }else if(id == R.id.svPlayer){
            if (video.playing) {
                video.pausePlayer();
            } else {
                video.startPlayer();
            }
            video.focusChangePause = false;
        }
    }
}
