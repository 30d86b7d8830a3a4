/*
 * Runs the image picker end to end against a fake media store. setUp writes a small picture file,
 * puts one image row pointing at it into MediaStoreProvider, and registers that provider under the
 * media store's authority. It also grants storage permissions and has the retriever load
 * everything. Each test then starts an ImagePicker from a plain host activity, builds the album
 * screen from the intent the host started, ticks and confirms, and checks what the completion
 * callback received. Reloads run on a worker thread, so some tests wait for them with settle or a
 * polling loop. The provider's rows are reached through static calls and are cleared at the start
 * of setUp.
 */
package com.huawei.hwmcommonui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.branoro.other.MediaStoreProvider;
import com.huawei.hwmcommonui.media.mediapicker.ui.PicturePreviewActivity;
import com.huawei.hwmcommonui.media.mediapicker.ui.PictureScanActivity;
import com.huawei.hwmcommonui.media.model.MediaRetriever;
import com.huawei.hwmcommonui.media.model.SystemMediaManager;
import com.huawei.hwmcommonui.media.state.MediaResultState;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.mapp.hccommonui.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The image picker opens the album screen on the device's pictures; what the user ticks
 * and confirms comes back to the picker's caller as media models.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File picture;

    @Before
    public void setUp() throws IOException {
        picture = folder.newFile("beach.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The bytes give the file content at the path the media row points to.
            out.write(new byte[]{1, 2, 3});
        }
        MediaStoreProvider.clear();
        // add takes alternating column names and values. This row is image 7 in bucket 70 named
        // "Holiday", and its _data is the picture's path.
        MediaStoreProvider.add("_id", 7L, "bucket_id", 70L, "_data", picture.getPath(), "bucket_display_name", "Holiday",
                "date_modified", "1700000000", "media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        // "media" is the MediaStore authority, so queries against MediaStore URIs reach the fake
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The retriever is loaded before any picker opens, so the album has its items when it is
        // created.
        SystemMediaManager.getIns().getRetriever(app, app.getContentResolver()).prepareall();
    }

    @Test
    public void aTickedPictureComesBackToThePickersCaller() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<MediaModel> picked = new ArrayList<>();
        // onFailed throws, so any failure reported by the picker fails the test instead of leaving
        // picked empty.
        new ImagePicker.Builder(host).setMaxLimit(9).setCompleteListener(new HwmCallback<List<MediaModel>>() {
            @Override
            public void onSuccess(List<MediaModel> result) {
                picked.addAll(result);
            }

            @Override
            public void onFailed(int code, String desc) {
                throw new AssertionError(desc);
            }
        }).build().start();

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), opened.getComponent().getClassName());
        PicturePreviewActivity album = Robolectric.buildActivity(PicturePreviewActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = album.findViewById(R.id.gridView);
        // The single row from setUp gives exactly one cell.
        assertEquals(1, grid.getAdapter().getCount());
        // Ticking goes through the cell's select_delegate view, and confirming through the
        // navigation bar's sure text; the picked list is filled after the looper idles.
        grid.getChildAt(0).findViewById(R.id.select_delegate).performClick();
        album.findViewById(R.id.navigation_sure_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked.size());
        assertEquals(picture.getPath(), picked.get(0).getPath());
        assertTrue(album.isFinishing());
    }

    @Test
    public void aPictureTickedInTheBigPreviewIsSentFromThere() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        picker(host, "picker", calls).start();
        PicturePreviewActivity album = Robolectric.buildActivity(PicturePreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = album.findViewById(R.id.gridView);
        // Clicking the cell itself, rather than its tick, opens the big preview for a result.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        Intent scanIntent = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(PictureScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        PictureScanActivity scan = Robolectric.buildActivity(PictureScanActivity.class, scanIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        scan.findViewById(R.id.chooseCheck).performClick();
        scan.findViewById(R.id.navigation_sure_txt).performClick();
        // Hands the preview's result intent to the album as its activity result. From there the
        // album reports to the picker and finishes.
        shadowOf(album).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());

        // Exactly one callback: the single success of the picker named "picker", carrying the
        // picture's path.
        assertEquals(java.util.Arrays.asList("picker ok " + picture.getPath()), calls);
        assertTrue(scan.isFinishing());
        assertTrue(album.isFinishing());
    }

    @Test
    public void aPictureDeletedWhileTheAlbumIsOpenLeavesItsGrid() throws Exception {
        File harbour = folder.newFile("harbour.jpg");
        try (FileOutputStream out = new FileOutputStream(harbour)) {
            out.write(new byte[]{4, 5, 6});
        }
        // A second image in the same bucket with a later date_modified, loaded into the retriever
        // before the album opens, so the grid starts with two cells.
        MediaStoreProvider.add("_id", 8L, "bucket_id", 70L, "_data", harbour.getPath(), "bucket_display_name", "Holiday",
                "date_modified", "1700000100", "media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        Application app = RuntimeEnvironment.getApplication();
        SystemMediaManager.getIns().getRetriever(app, app.getContentResolver()).prepareall();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        picker(host, "picker", new ArrayList<>()).start();
        PicturePreviewActivity album = Robolectric.buildActivity(PicturePreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        GridView grid = album.findViewById(R.id.gridView);
        // The grid's cells appear only after the worker reload and the looper's refreshes, so
        // counting waits for settle.
        settle();
        assertEquals(2, grid.getChildCount());

        MediaStoreProvider.clear();
        MediaStoreProvider.add("_id", 7L, "bucket_id", 70L, "_data", picture.getPath(), "bucket_display_name", "Holiday",
                "date_modified", "1700000000", "media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        // After the rows are reduced to the first picture, the change notification on the images
        // URI makes the open album reload.
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // The poll stops as soon as one cell remains, or after 100 rounds, which is about 2.5 s of
        // real sleep and 10 s of looper time.
        for (int i = 0; i < 100 && grid.getChildCount() != 1; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals(1, grid.getChildCount());
        // Each cell carries its retriever item as a tag under objKey, so the path of the remaining
        // picture can be read from it.
        assertEquals(picture.getPath(),
                ((MediaRetriever.Item) grid.getChildAt(0).getTag(R.id.objKey)).getFilePath());
    }

    @Test
    public void aPictureWithoutAPathYetDoesNotStopLaterAlbumsFromReloading() throws Exception {
        // Row 8 has no _data column, so its item has no path when the first album loads it.
        MediaStoreProvider.add("_id", 8L, "bucket_id", 70L, "bucket_display_name", "Holiday",
                "date_modified", "1700000100", "media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        picker(host, "picker", new ArrayList<>()).start();
        PicturePreviewActivity first = Robolectric.buildActivity(PicturePreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        settle();
        // The first album is closed before the row gains its path.
        first.onBackPressed();

        File harbour = folder.newFile("harbour.jpg");
        try (FileOutputStream out = new FileOutputStream(harbour)) {
            out.write(new byte[]{4, 5, 6});
        }
        MediaStoreProvider.clear();
        // The same id 8 now comes with a path. The second picker's album must reload and show it,
        // whatever happened with the pathless row before.
        MediaStoreProvider.add("_id", 8L, "bucket_id", 70L, "_data", harbour.getPath(), "bucket_display_name", "Holiday",
                "date_modified", "1700000100", "media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        picker(host, "picker", new ArrayList<>()).start();
        PicturePreviewActivity second = Robolectric.buildActivity(PicturePreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        settle();

        GridView grid = second.findViewById(R.id.gridView);
        assertEquals(1, grid.getChildCount());
        assertEquals(harbour.getPath(),
                ((MediaRetriever.Item) grid.getChildAt(0).getTag(R.id.objKey)).getFilePath());
    }

    /** Lets the album's reload on a worker thread finish and its answer and refreshes through. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of 25 ms real sleep give the worker thread 500 ms. Each round also
        // advances the main looper by 100 ms, for 2 s in all.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void onlyTheNewestPickerGetsTheResultAndAnEmptyOneFails() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        ImagePicker first = picker(host, "first", calls);
        first.start();
        ImagePicker second = picker(host, "second", calls);
        // Both pickers are started on the same host; the assertion below expects only the later
        // one to receive results.
        second.start();
        MediaRetriever.Item item = new MediaRetriever.Item(7L, "", 70L, "Holiday", 0L, 0);
        // The item is given the picture's path so the success call records a real path.
        item.setFilePath(picture.getPath());
        ArrayList<MediaRetriever.Item> one = new ArrayList<>();
        one.add(item);

        // The result is posted on the default EventBus directly, without any album screen.
        EventBus.getDefault().post(new MediaResultState(one));
        // second is started again before the empty result is posted; per the assertion, that empty
        // list reaches it as onFailed with code -2.
        second.start();
        EventBus.getDefault().post(new MediaResultState(new ArrayList<>()));

        assertEquals(java.util.Arrays.asList("second ok " + picture.getPath(), "second failed -2"), calls);
    }

    /**
     * Records each outcome as "name ok path" with the first model's path, or as "name failed
     * code", so tests can compare the whole call order.
     */
    private static ImagePicker picker(Activity host, String name, List<String> calls) {
        return new ImagePicker.Builder(host).setMaxLimit(9).setCompleteListener(new HwmCallback<List<MediaModel>>() {
            @Override
            public void onSuccess(List<MediaModel> result) {
                calls.add(name + " ok " + result.get(0).getPath());
            }

            @Override
            public void onFailed(int code, String desc) {
                calls.add(name + " failed " + code);
            }
        }).build();
    }
}
