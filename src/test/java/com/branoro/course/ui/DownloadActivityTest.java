/*
 * Drives the downloaded-courses screen under Robolectric against a local course server that holds
 * one zipped page and one 20000-byte video file. Each test opens the screen with a two-file course
 * passed in the Intent and waits until the shared download engine marks both files DONE. It then
 * works the UI: row clicks that start the player or a web page, or edit mode with select-all and
 * delete. setUp and tearDown null the static singletons by reflection, so each test builds its own
 * engine, DAOs and database helper for its own application.
 */
package com.branoro.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.branoro.commonui.util.WebHelper;
import com.branoro.course.R;
import com.branoro.course.bean.DownloadBean;
import com.branoro.course.database.CourseDao;
import com.branoro.course.database.CourseDatabaseHelper;
import com.branoro.course.database.CourseEntityDao;
import com.branoro.course.model.CourseInfo;
import com.branoro.course.model.DownloadStateType;
import com.branoro.course.server.CourseServer;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The downloaded-courses screen: the course it is opened with is fetched, its files open, courses are deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class DownloadActivityTest {
    /**
     * Started afresh in every setUp and stopped in tearDown; it serves exits.zip and drill.mp4
     * under course/files/.
     */
    private CourseServer server;
    /**
     * Base URL of the server on its free port; open() splices it into both zipurls so the
     * downloads reach this server.
     */
    private String base;
    /**
     * Kept so tearDown can take the activity down; it stays null in a test that never calls
     * open().
     */
    private ActivityController<DownloadActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Cleared before the test as well, so instances left by an earlier test class are not
        // reused.
        forgetStores();
        server = new CourseServer();
        base = server.start(0);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<h1>Fire exits</h1>".getBytes("UTF-8"));
        }
        server.put("exits.zip", zip.toByteArray());
        // Zero bytes are enough: the test only checks that the file arrives and that its path
        // reaches the player.
        server.put("drill.mp4", new byte[20000]);
    }

    @After
    public void tearDown() throws Exception {
        // Pause, stop and destroy run in lifecycle order after resume; this is skipped when the
        // screen was never opened.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        // Cleared again so the next test class does not inherit instances bound to this test's
        // application.
        forgetStores();
    }

    /** The download engine and the course store are one per process; each test gets its own app's. */
    private static void forgetStores() throws Exception {
        // Each class keeps its single instance in a static field called instance; the target is
        // null because the fields are static, and renaming one of them makes getDeclaredField
        // throw and setUp fail.
        for (Class<?> type : new Class<?>[]{DownloadBean.class, CourseDao.class, CourseEntityDao.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The database helper sits in a separate static field called helper, so it is cleared on
        // its own.
        Field helper = CourseDatabaseHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    private DownloadActivity open() {
        // The entries differ in their video flag: exits is a zip with video false and drill is an
        // mp4 with video true. The row-click test relies on this to send one row to the player and
        // the other to a web page.
        CourseInfo course = new Gson().fromJson("{\"courseID\":\"c1\",\"name\":\"Safety\",\"list\":["
                + "{\"fileID\":\"exits\",\"filename\":\"Fire exits\",\"zipurl\":\"" + base + "course/files/exits.zip\",\"video\":false},"
                + "{\"fileID\":\"drill\",\"filename\":\"Drill\",\"zipurl\":\"" + base + "course/files/drill.mp4\",\"video\":true}]}", CourseInfo.class);
        // setup() runs create, start and resume, and visible() attaches the window so views can be
        // measured and clicked.
        controller = Robolectric.buildActivity(DownloadActivity.class, new Intent().putExtra(DownloadActivity.COURSE_INFO_EXTRA, course)).setup().visible();
        return controller.get();
    }

    /**
     * Returns the first laid-out row whose title text equals text, or null; rows without a title
     * view, such as group headers, are passed over.
     */
    private static View rowWith(ViewGroup list, String text) {
        // A list creates child views only for rows that fit, so an exact 480 by 4000 size gives
        // every row of this small course a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            // contentEquals is used because getText can return a styled CharSequence rather than a
            // String.
            if (title != null && text.contentEquals(title.getText())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theCourseIsDownloadedAndItsVideoPlaysAndItsDocumentOpens() throws Exception {
        DownloadActivity screen = open();
        DownloadBean bean = DownloadBean.getInstance(screen);
        // Both files have to be DONE before any check; waiting on one file would leave the other
        // row in a half-downloaded state.
        ScheduleAndServicesServers.waitFor(() -> bean.getStateMap().get("exits") == DownloadStateType.DONE && bean.getStateMap().get("drill") == DownloadStateType.DONE);
        ExpandableListView list = screen.findViewById(R.id.course_listview);
        assertEquals(View.GONE, screen.findViewById(R.id.empty_layout).getVisibility());
        // Both files belong to course c1, so the list shows exactly one group.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertTrue(new File(bean.getZipOutputDir("exits"), "index.html").exists());

        // drill is flagged as video, so its row starts VideoPlayActivity with the downloaded
        // file's path.
        rowWith(list, "Drill").performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(bean.getFilePath("drill"), play.getStringExtra(VideoPlayActivity.EXTRA_URL));
        // The started Intent is fed to a real player activity, to check that the path reaches its
        // VideoView.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        assertEquals(bean.getFilePath("drill"), shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());

        // exits is not a video, so its row opens a web page whose extras hold the local URL of the
        // unpacked zip and the file name as title.
        rowWith(list, "Fire exits").performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(bean.getLocalUrl("exits"), page.getStringExtra(WebHelper.EXTRA_URL));
        assertEquals("Fire exits", page.getStringExtra(WebHelper.EXTRA_TITLE));
    }

    @Test
    public void editModeSelectsAllAndDeletesTheCoursesAndTheirFilesAfterConfirming() throws Exception {
        DownloadActivity screen = open();
        DownloadBean bean = DownloadBean.getInstance(screen);
        ScheduleAndServicesServers.waitFor(() -> bean.getStateMap().get("exits") == DownloadStateType.DONE && bean.getStateMap().get("drill") == DownloadStateType.DONE);
        TextView check = screen.findViewById(R.id.course_check_tv);
        TextView delete = screen.findViewById(R.id.course_delete_tv);
        // Before edit mode, delete does nothing, so no dialog is shown.
        delete.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // Calling onOptionsItemSelected with a fake item enters edit mode without inflating the
        // menu.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.out_download_edit));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.course_edit_layout).getVisibility());
        // Select-all flips the label to cancel-all and marks delete as selected, which arms it.
        check.performClick();
        assertEquals(screen.getString(R.string.out_cancel_all), check.getText().toString());
        assertTrue(delete.isSelected());
        delete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // Confirming starts the deletion; it may finish later, so the test waits for the empty
        // layout before checking the store.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScheduleAndServicesServers.waitFor(() -> screen.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        // After the wait, the course table is empty, the entity row for drill is gone and the
        // downloaded video file is deleted.
        assertTrue(CourseDao.getInstance(screen).queryAll().isEmpty());
        assertNull(CourseEntityDao.getInstance(screen).query("drill"));
        assertFalse(bean.getCourseFile("drill").exists());
    }
}
