package com.branoro.videorecord;

import android.support.v7.app.AppCompatActivity;

/** Base of the capture screens of the video recorder. */
public class BaseActivity extends AppCompatActivity {
}
