/*
 * Robolectric tests for the picture editor, driven by intents that carry a source image path and,
 * optionally, a save path. The helpers write a blank PNG to a temp file, build and set up the
 * activity, then feed the canvas a short touch drag. The tests assert on view selection,
 * visibility and enabled states, on the dialogs shown, on the activities started and on the result
 * intent. Because the activity does not finish at the moment done is clicked, the saving tests
 * poll the main looper until it does.
 */
package com.drarezo.pictureprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drarezo.contacts.ContactsAndMeServers;
import com.drarezo.pictureprocess.view.IMGStickerArrowView;
import com.drarezo.pictureprocess.view.IMGView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** Edit a picture (doodle, arrow, clip) and get the saved file back. */
@RunWith(RobolectricTestRunner.class)
public class IMGEditActivityTest {

    /**
     * Default source image, 200 wide and 100 high.
     */
    private File picture() throws Exception {
        return picture(200, 100);
    }

    /**
     * Compresses a new bitmap of the given size to a PNG file. PNG is lossless, so the quality of
     * 100 has no effect.
     */
    private File picture(int width, int height) throws Exception {
        File file = File.createTempFile("pic", ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Try-with-resources closes the stream, so the file is complete before the activity reads
        // it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper
     * afterwards runs any work posted during setup before the caller looks at the views.
     */
    private ActivityController<IMGEditActivity> open(File save) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMGEditActivity.class)
                .putExtra(IMGEditActivity.EXTRA_IMAGE_URI, picture().getAbsolutePath())
                .putExtra(IMGEditActivity.EXTRA_IMAGE_SAVE_PATH, save.getAbsolutePath());
        ActivityController<IMGEditActivity> controller = Robolectric.buildActivity(IMGEditActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * All four events share down time t and meta state 0. The pointer goes down at the start,
     * moves to the midpoint after 10 ms and to the end after 20 ms, then lifts there after 30 ms.
     * For example, drag(canvas, 50, 50, 150, 120) passes through (100, 85).
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void doodleAndSave() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the write-storage permission to the shadowed application before the editor saves
        // to the cache file.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        File save = new File(app.getCacheDir(), "edited.jpg");
        IMGEditActivity activity = open(save).get();
        IMGView canvas = activity.findViewById(R.id.image_canvas);
        View done = activity.findViewById(R.id.image_done_tv);
        // Doodle mode is selected on opening, and done stays disabled until there is an edit.
        assertTrue(activity.findViewById(R.id.image_btn_doodle).isSelected());
        assertFalse(done.isEnabled());

        // An 80-pixel stroke across the canvas centre that ends 20 pixels lower.
        drag(canvas, canvas.getWidth() / 2f - 40, canvas.getHeight() / 2f, canvas.getWidth() / 2f + 40, canvas.getHeight() / 2f + 20);
        assertTrue(done.isEnabled());
        // Undoing the only stroke disables done again, so done follows whether any edit is left.
        activity.findViewById(R.id.image_undo_doodle).performClick();
        assertFalse(done.isEnabled());
        // A fresh stroke, so there is an edit to save.
        drag(canvas, canvas.getWidth() / 2f - 40, canvas.getHeight() / 2f, canvas.getWidth() / 2f + 40, canvas.getHeight() / 2f + 20);

        done.performClick();
        // Up to 200 rounds of a 10 ms sleep plus a looper idle, about two seconds, end as soon as
        // the activity is finishing.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result echoes the requested save path, and the file on disk is not empty.
        assertEquals(save.getAbsolutePath(), result.getStringExtra(IMGEditActivity.EXTRA_IMAGE_SAVE_PATH));
        assertTrue(save.length() > 0);
    }

    @Test
    public void saveAndForwardOpensTheContactChooserOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // With the options extra set, done opens a dialog of choices instead of saving at once.
        Intent intent = new Intent(app, IMGEditActivity.class)
                .putExtra(IMGEditActivity.EXTRA_IMAGE_URI, picture().getAbsolutePath())
                .putExtra(IMGEditActivity.EXTRA_IMAGE_SAVE_PATH, new File(app.getCacheDir(), "forward.jpg").getAbsolutePath())
                .putExtra(IMGEditActivity.EXTRA_IMAGE_NEED_OPTIONS, true);
        IMGEditActivity activity = Robolectric.buildActivity(IMGEditActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        IMGView canvas = activity.findViewById(R.id.image_canvas);
        drag(canvas, canvas.getWidth() / 2f - 40, canvas.getHeight() / 2f, canvas.getWidth() / 2f + 40, canvas.getHeight() / 2f + 20);

        activity.findViewById(R.id.image_done_tv).performClick();
        ShadowLooper.idleMainLooper();
        // Clicks the view showing the "more transfer" string inside the latest dialog's window.
        ContactsAndMeServers.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.photo_view_action_more_transfer));
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        int choosers = 0;
        // Drains every recorded start and counts only the starts of the contact chooser, so a
        // second chooser start makes the count 2.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if ("com.drarezo.contacts.choose.ChooseActivity".equals(started.getComponent().getClassName())) choosers++;
        }
        assertEquals(1, choosers);
    }

    @Test
    public void modesArrowsClipAndCancel() throws Exception {
        // This test never checks the save path.
        IMGEditActivity activity = open(new File(RuntimeEnvironment.getApplication().getCacheDir(), "x.jpg")).get();
        IMGView canvas = activity.findViewById(R.id.image_canvas);
        View done = activity.findViewById(R.id.image_done_tv);

        // picking the active mode again turns editing off
        activity.findViewById(R.id.image_btn_doodle).performClick();
        assertFalse(activity.findViewById(R.id.image_btn_doodle).isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.image_doodle_panel).getVisibility());

        // an arrow drawn in arrow mode becomes a sticker and counts as an edit
        activity.findViewById(R.id.image_btn_arrow).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_arrow_color_group).getVisibility());
        // A drag from (50, 50) to (150, 120) in arrow mode adds one child view to the canvas.
        drag(canvas, 50, 50, 150, 120);
        assertEquals(1, canvas.getChildCount());
        assertTrue(canvas.getChildAt(0) instanceof IMGStickerArrowView);
        assertTrue(done.isEnabled());

        // with an edit, leaving asks first
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();

        // the clip bar replaces the mode bar; a turn counts as a clip and reset undoes it
        activity.findViewById(R.id.image_btn_clip).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_clip_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image_mode_bar).getVisibility());
        // After the turn, the arrow sticker is no longer a child of the canvas.
        activity.findViewById(R.id.image_clip_rotate).performClick();
        assertEquals(0, canvas.getChildCount());
        assertTrue(activity.findViewById(R.id.image_clip_reset).isEnabled());
        // Reset disables itself and also disables done, so after it no edit counts, the arrow
        // included.
        activity.findViewById(R.id.image_clip_reset).performClick();
        assertFalse(activity.findViewById(R.id.image_clip_reset).isEnabled());
        assertFalse(done.isEnabled());

        // without edits, leaving finishes at once
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLargePhotoOpensSampledDownToTheEditorsSize() throws Exception {
        // Only a source path is given here, with no save path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMGEditActivity.class)
                .putExtra(IMGEditActivity.EXTRA_IMAGE_URI, picture(3000, 2000).getAbsolutePath());
        IMGView canvas = Robolectric.buildActivity(IMGEditActivity.class, intent).setup().get().findViewById(R.id.image_canvas);
        // saveBitmap returns the bitmap the canvas holds. The 3000 by 2000 source comes back at
        // 750 by 500, a quarter of each side, so the 3:2 shape is kept.
        Bitmap shown = canvas.saveBitmap();
        assertEquals(750, shown.getWidth());
        assertEquals(500, shown.getHeight());
    }
}
