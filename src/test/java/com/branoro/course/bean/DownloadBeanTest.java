/*
 * Runs the one download engine end to end against a local course server. A zip holding one page is
 * served, and an entry parsed from JSON points the engine at it. The test then waits until a
 * download-done event from the default EventBus lands in a field. It checks the engine's file
 * check, its state map, the unpacked page and the JSON extra carried by the event. The subscriber
 * has to be registered before the download starts, because the wait loop only watches that field.
 */
package com.branoro.course.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.branoro.course.event.CourseEvent;
import com.branoro.course.model.CourseEntityInfo;
import com.branoro.course.model.DownloadStateType;
import com.branoro.course.server.CourseServer;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class DownloadBeanTest {
    /**
     * Filled in by onEvent on whatever thread the bus delivers on; the wait loop polls it, and it
     * stays null until the done event arrives.
     */
    private CourseEvent done;

    @Subscribe
    public void onEvent(CourseEvent.DownDoneEvent event) {
        done = event;
    }

    @Test
    public void aDocumentIsDownloadedUnpackedAndItsStateKept() throws Exception {
        CourseServer server = new CourseServer();
        // Port 0 lets the server take any free port; the base URL it returns is put into zipurl so
        // the engine fetches from this server.
        String base = server.start(0);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the ZipOutputStream finishes the archive and writes its central directory; the
        // bytes served would not be a complete zip without it.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<h1>Lesson 1</h1>".getBytes("UTF-8"));
        }
        server.put("lesson1.zip", zip.toByteArray());
        CourseEntityInfo item = new Gson().fromJson("{\"fileID\":\"f1\",\"courseID\":\"k1\",\"filename\":\"Lesson 1\",\"zipurl\":\""
                + base + "course/files/lesson1.zip\",\"video\":false}", CourseEntityInfo.class);
        Context context = RuntimeEnvironment.getApplication();
        DownloadBean bean = DownloadBean.getInstance(context);
        // Registered before download() so a download that finishes quickly cannot post its event
        // before anyone listens.
        EventBus.getDefault().register(this);
        try {
            bean.download(item);
            ScheduleAndServicesServers.waitFor(() -> done != null);
        } finally {
            EventBus.getDefault().unregister(this);
            server.stop();
        }
        assertTrue(bean.exitCourseFile("f1"));
        assertEquals(DownloadStateType.DONE, bean.getStateMap().get("f1"));
        assertTrue(new File(bean.getZipOutputDir("f1"), "index.html").exists());
        Map<?, ?> extra = new Gson().fromJson(done.getItem().getExtra(), Map.class);
        // down_length must equal the number of bytes served, for example "142" if the zip is 142
        // bytes; Gson reads the value as a string, so the expected size is turned into text too.
        assertEquals(String.valueOf(zip.size()), extra.get("down_length"));
        // The extra keeps its state as a string, so it is compared as text.
        assertEquals("3", extra.get("state"));
    }
}
