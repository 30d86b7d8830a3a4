/*
 * Shows one VideoView with play controls and starts playing the address passed as the EXTRA_URL
 * string as soon as the screen is created.
 */
package com.branoro.course.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.branoro.course.R;

/** Plays a course video: the downloaded file, or the address it is downloaded from (EXTRA_URL). */
public class VideoPlayActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        VideoView video = findViewById(R.id.video_view);
        // The MediaController gives the user play, pause and seek over the video.
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_URL)));
        video.start();
    }
}
