/* Stand-in for the app's picture picker library (com.drarezo.matisse, a fork of a picker library; no file of it in the tree): the members the app calls. */
package com.drarezo.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.drarezo.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker: the device's pictures (and videos, when asked for), newest first; the user checks
 * up to the allowed number and confirms. The answer holds the picked items and whether the
 * original pictures are to be sent.
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_RESULT_ORIGINAL = "original";
    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_CHECK_ORIGIN = "extra_check_origin";
    public static final String EXTRA_ORIENTATION = "extra_orientation";

    private final List<Item> items = new ArrayList<>();
    private ListView listView;
    private CheckBox originalBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setRequestedOrientation(intent.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        ArrayList<String> types = intent.getStringArrayListExtra(EXTRA_MIME_TYPES);
        load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, types);
        if (types != null && anyVideo(types)) load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, types);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        List<String> names = new ArrayList<>();
        for (Item item : items) names.add(item.uri.getLastPathSegment() + " (" + item.mimeType + ")");
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        originalBox = new CheckBox(this);
        originalBox.setText("原图");
        originalBox.setVisibility(intent.getBooleanExtra(EXTRA_CHECK_ORIGIN, false) ? CheckBox.VISIBLE : CheckBox.GONE);
        root.addView(originalBox);
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> confirm());
        root.addView(done);
        setContentView(root);
    }

    private static boolean anyVideo(List<String> types) {
        for (String type : types) if (type.startsWith("video/")) return true;
        return false;
    }

    private void load(Uri base, List<String> types) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE};
        try (Cursor cursor = getContentResolver().query(base, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String mime = cursor.getString(1);
                if (types != null && !types.contains(mime)) continue;
                long id = cursor.getLong(0);
                // Every item gets a duration of 0 in this stub, videos included, unlike the picker
                // library, which reads a video's length from the media store.
                items.add(new Item(id, mime, ContentUris.withAppendedId(base, id), cursor.getLong(2), 0));
            }
        } catch (Exception e) {
            // no media to offer
        }
    }

    private void confirm() {
        ArrayList<Item> picked = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (listView.isItemChecked(i)) picked.add(items.get(i));
        }
        int max = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        // This stub checks the limit only on confirm, showing a toast and keeping the screen open;
        // the library refuses the extra check as soon as the user taps past the limit.
        if (picked.size() > max) {
            Toast.makeText(this, "max " + max, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION_PATH, picked);
        result.putExtra(EXTRA_RESULT_ORIGINAL, originalBox.isChecked());
        setResult(RESULT_OK, result);
        finish();
    }
}
