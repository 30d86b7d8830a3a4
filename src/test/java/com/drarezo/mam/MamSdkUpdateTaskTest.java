package com.drarezo.mam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.branoro.map.sdk.event.MdEvent;
import com.branoro.other.server.StubServer;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The app update download tells the about screen (and the main screen) how far it got and where the file is. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MamSdkUpdateTaskTest {
    private final List<MdEvent.RefreshAppUpdateProgressEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MdEvent.RefreshAppUpdateProgressEvent event) {
        events.add(event);
    }

    @Test
    public void theUpdateDownloadPostsItsProgressThenTheFile() throws Exception {
        byte[] apk = new byte[64 * 1024];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        StubServer server = new StubServer() {
            @Override
            protected Object answer(String method, String path, Map<String, String> params, Map<String, String> headers) {
                return path.endsWith("/app.apk") ? apk : null;
            }
        };
        String base = server.start(0);
        // The download service runs in this process: bound as the app binds it, to the service's own binder.
        Application app = RuntimeEnvironment.getApplication();
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent()));
        // In one process the service's handler has just taken the news of downloads for itself; the app's side takes it back.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        FileDownloader.setup(app);
        EventBus.getDefault().register(this);
        try {
            File folder = new File(app.getCacheDir(), "update");
            MamSdk.getUpdateAppTask(base + "app.apk", folder.getPath(), "App2.0.apk").start();
            long end = System.currentTimeMillis() + 10000;
            while ((events.isEmpty() || events.get(events.size() - 1).getProgress() <= 100) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the downloader hands on its news with a short delay
                Thread.sleep(20);
            }
            assertFalse("no progress told", events.isEmpty());
            MdEvent.RefreshAppUpdateProgressEvent last = events.get(events.size() - 1);
            assertTrue(last.getProgress() > 100);
            assertEquals(new File(folder, "App2.0.apk").getPath(), last.getPath());
            assertArrayEquals(apk, Files.readAllBytes(new File(last.getPath()).toPath()));
            for (MdEvent.RefreshAppUpdateProgressEvent event : events.subList(0, events.size() - 1)) {
                assertTrue(event.getProgress() >= -1 && event.getProgress() <= 100);
            }
        } finally {
            EventBus.getDefault().unregister(this);
            FileDownloader.getImpl().unBindService();
            service.onDestroy();
            server.stop();
        }
    }
}
