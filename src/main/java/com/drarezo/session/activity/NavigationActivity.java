/*
 * Reads a coordinate pair and an optional label from the starting intent and shows them. The
 * navigate button builds a geo URI from the pair and starts whatever app handles it, showing a
 * toast when none does.
 */
package com.drarezo.session.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;

import java.util.Locale;

/**
 * A shared location (extras "lat", "lon", optional "desc"): its place and coordinates; "navigate"
 * hands it to the phone's map app.
 */
public class NavigationActivity extends McBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // Missing extras fall back to 0, so an intent without them shows 0.000000, 0.000000 rather
        // than failing.
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lon = getIntent().getDoubleExtra("lon", 0);
        String desc = getIntent().getStringExtra("desc");
        ((TextView) findViewById(R.id.name)).setText(desc == null ? getString(R.string.p_session_location) : desc);
        ((TextView) findViewById(R.id.description)).setText(String.format(Locale.US, "%.6f, %.6f", lat, lon));
        findViewById(R.id.navigate_btn).setOnClickListener(v -> {
            // Locale.US keeps the decimal point a dot in the URI; lat 31.5 and lon 121.25 give
            // geo:31.500000,121.250000?q=31.500000,121.250000.
            Uri uri = Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f", lat, lon, lat, lon));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // Without this catch, a phone with no app for geo URIs would crash on the tap.
                ToastUtils.showShort(this, R.string.p_session_no_map_app);
            }
        });
    }

    @Override
    public int getActionBarTitle() {
        return R.string.p_session_location;
    }
}
