/*
 * Adds the audio view to the shared favourite row, looked up by R.id.audio_view in the row's
 * layout.
 */
package com.drarezo.me.adapter.holder;

import android.view.View;

import com.drarezo.session.widget.McAudioView;
import com.branoro.connect.R;

/** A favoured voice message, played by tapping it. */
public class MyFavoriteVoiceHolder extends MyFavoriteHolder {
    public final McAudioView audioView;

    public MyFavoriteVoiceHolder(View itemView) {
        super(itemView);
        audioView = itemView.findViewById(R.id.audio_view);
    }
}
