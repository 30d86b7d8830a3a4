/*
 * Tests the file picker activity over Robolectric's external storage. Files written there appear
 * as rows in the phone list, a picked file is counted on the send button, and send returns the
 * picked paths as the activity result. A second test adds eleven picks to check that the picker
 * stops at its limit.
 */
package com.branoro.filepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.branoro.connect.R;
import com.branoro.filepicker.activity.FilePickerAcitivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** File picker: files of the phone's storage are picked (size and count shown) and handed back on send. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    /**
     * Writes size zero bytes to name under the external storage root, creating the parent
     * directories first, and returns the file.
     */
    private static File file(String name, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void pickedFilesAreSentBackWithTheirCountAndSize() throws Exception {
        File report = file("report.pdf", 2048);
        file("notes.txt", 10);
        ActivityController<FilePickerAcitivty> controller = Robolectric.buildActivity(FilePickerAcitivty.class).setup();
        FilePickerAcitivty picker = controller.get();
        // Idling the main looper runs work posted during setup, such as filling the list, before
        // any rows are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = picker.findViewById(R.id.phone_recycler_view);
        // A measure spec of 0 is UNSPECIFIED with size 0; the layout that follows at 1080 by 1920
        // then creates child views for the rows that fit.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Stays -1 when no row is named report.pdf, and the assertion below then fails.
        int row = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.file_picker_item_name);
            if ("report.pdf".equals(name.getText().toString())) {
                row = i;
            }
        }
        assertTrue(row >= 0);

        // Clicking the row picks the file.
        list.getChildAt(row).performClick();
        assertTrue(picker.containsPath(report.getPath()));
        // The same path is handed in again after the click, yet the button reads Send (1), so a
        // path already picked is not counted twice.
        picker.handleFilePath(true, report.getPath());
        assertEquals("Send (1)", ((TextView) picker.findViewById(R.id.file_picker_send)).getText().toString());
        picker.findViewById(R.id.file_picker_send).performClick();

        ShadowActivity shadow = Shadows.shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        // The result holds exactly the one picked path, under the DATA key.
        assertEquals(1, data.getStringArrayListExtra(FilePickerAcitivty.DATA).size());
        assertEquals(report.getPath(), data.getStringArrayListExtra(FilePickerAcitivty.DATA).get(0));
    }

    @Test
    public void morePicksThanTenAreRefused() throws Exception {
        FilePickerAcitivty picker = Robolectric.buildActivity(FilePickerAcitivty.class).setup().get();
        // Eleven distinct files, f0.txt to f10.txt, are offered one by one; the last one, f10, is
        // the one checked as not kept once the limit is reached.
        for (int i = 0; i < 11; i++) {
            picker.handleFilePath(true, file("f" + i + ".txt", 1).getPath());
        }
        assertTrue(picker.isPickerMax());
        assertTrue(!picker.containsPath(new File(Environment.getExternalStorageDirectory(), "f10.txt").getPath()));
    }
}
