package com.drarezo.mail.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the mail screens that do without the app's toolbar.
 */
public class K9Activity extends AppCompatActivity {
}
