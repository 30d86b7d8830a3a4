/*
 * Drives WebAppStreamManager's download receiver directly with a broadcast intent for app1, after
 * writing wap2app__rest.zip under a temporary apps folder that BaseInfo's static paths point to. A
 * good archive must be unpacked to cache/app1/www, mark the app complete and be deleted. An
 * archive whose entry climbs out with ../, or one cut in half, must leave the app unmarked and
 * show an alert whose message is checked.
 */
package io.dcloud.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.dcloud.common.util.BaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A stream app's resource archive arriving by broadcast: unpacked and marked complete, or refused. */
@RunWith(RobolectricTestRunner.class)
public class StreamAppDownloadTest {
    private Activity activity;
    private WebAppStreamManager manager;
    private File apps;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        apps = Files.createTempDirectory("apps").toFile();
        // These BaseInfo paths are static and shared by all tests, so each test points them at a
        // new temporary folder.
        BaseInfo.sBaseFsAppsPath = apps.getPath();
        BaseInfo.sCacheFsAppsPath = new File(apps, "cache").getPath();
        manager = new WebAppStreamManager(activity, "app1", apps.getPath() + "/app1/", null);
    }

    private void zip(String entry) throws Exception {
        File zip = new File(apps, "app1/wap2app__rest.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write("<html/>".getBytes());
        }
    }

    private void receive(int status) {
        // Every test sends status 1, so which outcome it gets depends only on the archive it
        // wrote.
        Intent intent = new Intent().putExtra("appid", "app1").putExtra("flag", "wap2app_src").putExtra("status", status);
        manager.downloadReceiver.onReceive(activity, intent);
    }

    @Test
    public void downloadedResourcesAreUnpackedAndMarked() {
        try {
            zip("index.html");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        receive(1);
        assertTrue(new File(apps, "cache/app1/www/index.html").exists());
        assertTrue(BaseInfo.isWap2AppCompleted("app1"));
        assertFalse(new File(apps, "app1/wap2app__rest.zip").exists());
    }

    @Test
    public void archiveLeavingItsFolderIsRefusedWithARetryDialog() throws Exception {
        zip("../../evil.html");
        receive(1);
        assertFalse(new File(apps, "evil.html").exists());
        assertFalse(BaseInfo.isWap2AppCompleted("app1"));
        assertEquals("资源下载失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void truncatedArchiveIsRefusedWithARetryDialog() throws Exception {
        zip("index.html");
        File zip = new File(apps, "app1/wap2app__rest.zip");
        byte[] whole = Files.readAllBytes(zip.toPath());
        // Keeping only the first half of the bytes cuts off the zip's central directory, which
        // sits at the end of the file, so the archive cannot be read whole.
        Files.write(zip.toPath(), java.util.Arrays.copyOf(whole, whole.length / 2));
        receive(1);
        assertFalse(BaseInfo.isWap2AppCompleted("app1"));
        assertEquals("资源下载失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()));
    }

    /**
     * Unlike Robolectric's own shadowOf, this returns the dialog's message text, read through
     * Shadows.shadowOf.
     */
    private static String shadowOf(android.app.AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
    }
}
