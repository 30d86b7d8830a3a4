/*
 * Robolectric tests of the binders that WebService hands out through its IBinderPool. Each test
 * creates the service and wraps every binder in remote(). Because that wrapper returns null from
 * queryLocalInterface, Stub.asInterface builds a proxy, and each call goes through transact. Hooks
 * clear the static instance fields of four beans and save and restore the wallet address in Wrap
 * around each test. The tests cover wallet pay events and channel, plug-in scan extras, shake,
 * badges, picture picker, file opening and dictation, map one-shot and continuous location, and
 * the application's sign-in info and logout.
 */
package com.branoro.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import com.branoro.events.AidlKickedEvent;
import com.branoro.events.AidlLoginFailedEvent;
import com.branoro.events.CrcCodeResultEvent;
import com.branoro.events.RefreshWebEvent;
import com.branoro.IApplication;
import com.branoro.map.sdk.event.LoginEvent;
import com.branoro.map.sdk.event.LogoutEvent;
import com.branoro.map.sdk.event.RefreshModuleChangeEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.event.UpdatingMapLocationEvent;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.web.cb.ICallback;
import com.branoro.web.cb.IFlyTekCallBack;
import com.branoro.web.cb.IOpenFileCallBack;
import com.iflytek.IFlyTekUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.branoro.Wrap;
import com.branoro.bean.MapBean;
import com.branoro.bean.WalletNewBean;
import com.branoro.events.UpdateTabUnreadEvent;
import com.branoro.commonui.util.PluginUtil;
import com.branoro.luckymoney.event.LmPayEvent;
import com.branoro.map.sdk.bean.PluginBean;
import com.branoro.type.PayChannelType;
import com.branoro.web.cb.IMapOnceCallback;
import com.branoro.web.cb.IShakeCallBack;
import com.drarezo.matisse.ui.MatisseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;

/**
 * The wallet, plug-in and map binders that web pages in other processes call, as they get them from WebService's
 * binder pool: each call goes through the binder proxy, so its arguments and answers cross as parcels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApplication.class)
public class WebBindersTest {

    /** The binder as another process sees it: never the local object, always a parcel. */
    static IBinder remote(final IBinder local) {
        // queryLocalInterface returns null, so Stub.asInterface cannot hand back the local object
        // and builds a Proxy instead. onTransact passes the parcel the proxy wrote to the real
        // binder's transact. Arguments are therefore written and read back on both sides.
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }

    private String walletNewApi;
    private ServiceController<WebService> service;
    private IBinderPool pool;

    @Before
    public void bindPool() throws Exception {
        // create() runs onCreate. onBind is then called directly with an empty Intent, and its
        // binder is wrapped so that the pool itself is reached through a proxy.
        service = Robolectric.buildService(WebService.class).create();
        pool = IBinderPool.Stub.asInterface(remote(service.get().onBind(new Intent())));
    }

    @After
    public void unbindPool() {
        service.destroy();
    }

    private IBinder binder(Class<?> type) throws RemoteException {
        // The pool looks binders up by the interface's class name. Each binder is wrapped again,
        // so its calls also cross as parcels.
        return remote(pool.queryBinder(type.getName()));
    }

    /** The app-wide beans start anew with each test's application, and are dropped with it. */
    @Before
    @After
    public void freshBeans() throws Exception {
        // Sets each class's static "instance" field to null by reflection, so the next getInstance
        // call builds a new object on the current test's application. Every listed class must
        // declare a field with exactly that name, or getDeclaredField throws and the test fails.
        for (Class<?> bean : new Class<?>[]{MapBean.class, PluginBean.class, PluginUtil.class, WalletNewBean.class}) {
            Field instance = bean.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Before
    public void keepWalletAddress() {
        walletNewApi = Wrap.getWalletNewApi();
    }

    @After
    public void restoreWalletAddress() {
        Wrap.setWalletNewApi(walletNewApi);
    }

    public static class PayEvents {
        final List<LmPayEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(LmPayEvent event) {
            events.add(event);
        }
    }

    @Test
    public void payResultOfAWebPageIsPostedToTheRedPacketScreenAndTheChannelIsKept() throws Exception {
        IWallet wallet = IWallet.Stub.asInterface(binder(IWallet.class));
        PayEvents subscriber = new PayEvents();
        EventBus.getDefault().register(subscriber);
        try {
            // The subscriber is unregistered before the assertions, so each event must be
            // delivered during the call that posts it.
            wallet.postPayEvent("{\"result\":\"9000\",\"retinfo\":\"paid\",\"success\":true}");
            wallet.postPayEvent("{\"result\":\"6001\",\"retinfo\":\"cancelled\",\"success\":false}");
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(2, subscriber.events.size());
        assertTrue(subscriber.events.get(0).isSuccess());
        // The message joins result and retinfo: "9000" and "paid" give "[9000]paid".
        assertEquals("[9000]paid", subscriber.events.get(0).getErrMsg());
        assertFalse(subscriber.events.get(1).isSuccess());
        assertEquals("6001", subscriber.events.get(1).getResult());
        assertEquals("[6001]cancelled", subscriber.events.get(1).getErrMsg());

        assertEquals(PayChannelType.WALLET, wallet.getPayChannel());
        wallet.setPayChannel(PayChannelType.ECARD);
        // A new proxy taken from the pool sees ECARD, so the channel is kept on the service side
        // and not in the proxy.
        assertEquals(PayChannelType.ECARD, IWallet.Stub.asInterface(binder(IWallet.class)).getPayChannel());

        Wrap.setWalletNewApi("http://127.0.0.1:18080/walletNewUrl/");
        // The ecard address is the wallet address with "ecard" appended.
        assertEquals("http://127.0.0.1:18080/walletNewUrl/ecard", wallet.getPayEcardUrl());
    }

    public static class TabEvents {
        final List<String> unread = new ArrayList<>();

        @Subscribe
        public void onEvent(UpdateTabUnreadEvent event) {
            unread.add(event.getIndex() + ":" + event.getUnread());
        }
    }

    @Test
    public void scannedCodeIsHandedOnceToTheModuleItOpensAndShakesAndBadgesReachTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        IPlugin plugin = IPlugin.Stub.asInterface(binder(IPlugin.class));
        // Scan extras and plain extras are stored on PluginUtil before the page asks for them
        // through the plug-in binder.
        PluginUtil.getInstance(app).setScanExtras("mc://ow?w_id=com.example.todo&room=12");
        PluginUtil.getInstance(app).setExtras(new JSONObject().put("room", "12").put("floor", "3"));

        plugin.initScan("com.example.todo");
        assertEquals("com.example.todo", plugin.getOpenIdentifier());
        assertEquals("mc://ow?w_id=com.example.todo&room=12", plugin.getScanExtras());
        // getExtra2 takes a JSON array of keys and returns only those keys from the stored extras:
        // asking for ["room"] out of room and floor gives {"room":"12"}.
        assertEquals("{\"room\":\"12\"}", plugin.getExtra2("[\"room\"]"));
        // By the time of these checks both stored values have been cleared, so a page gets them
        // only once.
        assertNull(PluginUtil.getInstance(app).getScanExtras());
        assertNull(PluginUtil.getInstance(app).getExtras());
        assertEquals("{\"w_id\":\"com.example.todo\",\"room\":\"12\"}", plugin.getUrlExtras("mc://ow?w_id=com.example.todo&room=12"));

        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registers an accelerometer on the shadow SensorManager, so that shakeStart has a sensor
        // to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        final int[] shakes = new int[1];
        plugin.shakeStart(new IShakeCallBack.Stub() {
            @Override
            public void OnFinish() {
                shakes[0]++;
            }
        });
        // The first reading has only gravity on z, and the second adds 15 and 12 on x and y.
        // Together the two readings give exactly one OnFinish.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.8f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{15f, 12f, 9.8f}).build());
        assertEquals(1, shakes[0]);
        plugin.shakeStop();
        // shakeStop removes every listener the plug-in had registered.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        TabEvents tabs = new TabEvents();
        EventBus.getDefault().register(tabs);
        try {
            plugin.updateTabUnread(2, "5");
        } finally {
            EventBus.getDefault().unregister(tabs);
        }
        // updateTabUnread posts one UpdateTabUnreadEvent. Index 2 with unread "5" gives "2:5".
        assertEquals("[2:5]", tabs.unread.toString());
    }

    @Test
    public void aPageGetsThePickerForAsManyPicturesAsItAsksNineWhenItNamesNone() throws Exception {
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        IPlugin plugin = IPlugin.Stub.asInterface(binder(IPlugin.class));

        // The count is passed as a JSON array, "[3]", and becomes the picker's maximum selection.
        // With null the maximum is 9.
        Intent picker = plugin.getMatisseIntent("[3]");
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(3, picker.getIntExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, picker.getIntExtra(MatisseActivity.EXTRA_ORIENTATION, -1));
        // The picker is locked to portrait, and its MIME types leave out GIF.
        assertFalse(picker.getStringArrayListExtra(MatisseActivity.EXTRA_MIME_TYPES).contains("image/gif"));
        assertEquals(9, plugin.getMatisseIntent(null).getIntExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, 0));
        page.finish();
    }

    /**
     * A callback that crosses the binder. It records "longitude,latitude" for a fix or "fail" for
     * a failure, and ignores the address fields.
     */
    private static class Fix extends IMapOnceCallback.Stub {
        final List<String> answers = new ArrayList<>();

        @Override
        public void onResult(double longitude, double latitude, String address, String country, String province, String city,
                             String cityCode, String district, String road) {
            answers.add(longitude + "," + latitude);
        }

        @Override
        public void onFail() {
            answers.add("fail");
        }
    }

    @Test
    public void locationIsTheFreshestFixOfAnEnabledProviderElseAFailure() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        IMap map = IMap.Stub.asInterface(binder(IMap.class));

        // With location switched off, the callback gets onFail, and it gets it before location()
        // returns.
        shadow.setLocationEnabled(false);
        Fix none = new Fix();
        map.location(none);
        assertEquals("[fail]", none.answers.toString());

        shadow.setLocationEnabled(true);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Network has a fix at time 1000 and GPS one at time 2000. The GPS fix is the newer one,
        // so the answer is 113.3,23.1.
        shadow.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 113.1, 22.9, 1000));
        shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(LocationManager.GPS_PROVIDER, 113.3, 23.1, 2000));
        Fix fix = new Fix();
        map.location(fix);
        assertEquals("[113.3,23.1]", fix.answers.toString());
    }

    public static class LogoutEvents {
        int heard;

        @Subscribe
        public void onEvent(LogoutEvent event) {
            heard++;
        }
    }

    @Test
    public void aPageReadsWhoIsSignedInToWhichAppAndSignsOut() throws Exception {
        IApplication application = IApplication.Stub.asInterface(binder(IApplication.class));
        // These are the signed-in user, app key and app name of the test application that @Config
        // names.
        assertEquals("u1", application.getLastUid());
        assertEquals("k1", application.getAppkey());
        assertEquals("Connect", application.getAppName());

        LogoutEvents logouts = new LogoutEvents();
        EventBus.getDefault().register(logouts);
        try {
            // logout posts exactly one LogoutEvent, and it is delivered before the subscriber is
            // unregistered.
            application.logout();
        } finally {
            EventBus.getDefault().unregister(logouts);
        }
        assertEquals(1, logouts.heard);
    }

    /** A page's process, as WebService sees it: every relayed event is dropped unless a test hears it. */
    private abstract static class PageProcess extends ICallback.Stub {
        @Override public String getProcessName() { return "com.branoro.connect:web"; }
        @Override public void moduleChangeEvent(RefreshModuleChangeEvent event) { }
        @Override public void moduleProgressEvent(RefreshModuleProgressEvent event) { }
        @Override public void moduleFailEvent(RefreshModuleFailEvent event) { }
        @Override public void mapLocationEvent(UpdatingMapLocationEvent event) { }
        @Override public void loginEvent(LoginEvent event) { }
        @Override public void loginFailedEvent(AidlLoginFailedEvent event) { }
        @Override public void refreshWebEvent(RefreshWebEvent event) { }
        @Override public void kickedEvent(AidlKickedEvent event) { }
        @Override public void crcCodeResultEvent(CrcCodeResultEvent event) { }
    }

    @Test
    public void locationUpdatesAPageStartsReachItsProcessUntilItStopsThem() throws Exception {
        ShadowLocationManager shadow = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        shadow.setLocationEnabled(true);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final List<String> heard = new ArrayList<>();
        pool.registerCallback(new PageProcess() {
            @Override
            public void mapLocationEvent(UpdatingMapLocationEvent event) {
                heard.add(event.getLocation());
            }
        });
        // The app's own process has the event already: it is not sent back there.
        final List<String> heardAtHome = new ArrayList<>();
        pool.registerCallback(new PageProcess() {
            @Override
            public String getProcessName() {
                // Reports the running process's own name. The service skips this callback when it
                // relays events, so heardAtHome must stay empty.
                return Application.getProcessName();
            }

            @Override
            public void mapLocationEvent(UpdatingMapLocationEvent event) {
                heardAtHome.add(event.getLocation());
            }
        });
        IMap map = IMap.Stub.asInterface(binder(IMap.class));

        // Starts continuous updates. simulateLocation then feeds a GPS fix, and idling the main
        // looper runs the relay to registered callbacks.
        map.startUpdatingLocation(1000);
        shadow.simulateLocation(location(LocationManager.GPS_PROVIDER, 113.3, 23.1, 2000));
        ShadowLooper.idleMainLooper();
        assertFalse(heard.isEmpty());
        // The relayed location is a JSON string with "longitude" and "latitude" keys.
        JSONObject fix = new JSONObject(heard.get(0));
        assertEquals(113.3, fix.getDouble("longitude"), 0);
        assertEquals(23.1, fix.getDouble("latitude"), 0);

        // The count is recorded before stopping, so any fix relayed after stopUpdatingLocation
        // would show up as a larger size.
        int told = heard.size();
        map.stopUpdatingLocation();
        shadow.simulateLocation(location(LocationManager.GPS_PROVIDER, 113.4, 23.2, 3000));
        ShadowLooper.idleMainLooper();
        assertEquals(told, heard.size());
        assertTrue(heardAtHome.isEmpty());
    }

    @Test
    public void aFileAPageOpensIsDownloadedThenShownInTheViewerOfItsKind() throws Exception {
        // A small body that starts with the PDF header. The viewer's file must contain exactly
        // these bytes.
        final byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        // The file server names the file, as download servers do.
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Takes the last path segment as the file name. Names starting with "gone" get a
                // 404, and all others get the body with that name in Content-Disposition.
                String name = request.getPath().substring(request.getPath().lastIndexOf('/') + 1);
                return name.startsWith("gone")
                        ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"").setBody(new Buffer().write(pdf));
            }
        });
        // Port 0 lets the system pick a free port on the loopback address. server.url then reports
        // the address that was chosen.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String base = server.url("/").toString();
        Application app = RuntimeEnvironment.getApplication();
        // Runs the download service in this process and registers its binder for its component
        // name, so FileDownloader's bindService connects to it.
        FileDownloadService downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                downloads.onBind(new Intent()));
        // In one process the service's handler has just taken the news of downloads for itself; the app's side takes it back.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        FileDownloader.setup(app);
        try {
            IPlugin plugin = IPlugin.Stub.asInterface(binder(IPlugin.class));
            final int[] finished = new int[1];
            IOpenFileCallBack done = new IOpenFileCallBack.Stub() {
                @Override
                public void OnFinish() {
                    finished[0]++;
                }
            };
            plugin.openFile(base + "files/report.pdf", done);
            // The callback counter and the started activity are both awaited, since the viewer may
            // start before or after OnFinish runs.
            ScheduleAndServicesServers.waitFor(() -> finished[0] == 1 && shadowOf(app).peekNextStartedActivity() != null);
            Intent viewer = shadowOf(app).getNextStartedActivity();
            assertEquals("com.lanrobex.PDFActivity", viewer.getComponent().getClassName());
            // The viewer receives the path of the downloaded file in "FILE", and that file holds
            // the served bytes.
            assertArrayEquals(pdf, Files.readAllBytes(new File(viewer.getStringExtra("FILE")).toPath()));

            plugin.openFile(base + "files/photo.png", done);
            ScheduleAndServicesServers.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent pictures = shadowOf(app).getNextStartedActivity();
            assertEquals("com.branoro.activity.PicViewerActivity", pictures.getComponent().getClassName());
            // Pictures open in the picture viewer, with the file given in the "urls" array.
            assertTrue(pictures.getStringArrayExtra("urls")[0].endsWith("photo.png"));

            plugin.openFile(base + "files/notes.zip", done);
            ScheduleAndServicesServers.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent other = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, other.getAction());
            // Any other type opens an ACTION_VIEW whose data is the original URL.
            assertEquals(base + "files/notes.zip", other.getDataString());

            plugin.openFile(base + "files/gone.pdf", done);
            // The 404 still triggers the callback, taking the count to 4, but no viewer starts.
            ScheduleAndServicesServers.waitFor(() -> finished[0] == 4);
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Unbinds and destroys the download service and stops the web server even when an
            // assertion fails.
            FileDownloader.getImpl().unBindService();
            downloads.onDestroy();
            server.shutdown();
        }
    }

    @Test
    public void aPageDictatesThroughTheDevicesSpeechRecognizer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers a recognition service in the package manager, so that a SpeechRecognizer can
        // be created for the page.
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        IPlugin plugin = IPlugin.Stub.asInterface(binder(IPlugin.class));
        final List<String> heard = new ArrayList<>();
        try {
            plugin.speakAction("speakStart", "{}", "zh_cn", new IFlyTekCallBack.Stub() {
                @Override
                public void getResult(String result) {
                    heard.add(result);
                }

                @Override
                public void onError(String msg) {
                    heard.add("error");
                }

                @Override
                public void onComplete() {
                    heard.add("done");
                }
            });
            ShadowSpeechRecognizer speech = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
            // The locale "zh_cn" the page passes reaches the recognizer as "zh-cn".
            assertEquals("zh-cn", speech.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
            Bundle results = new Bundle();
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("meet at ten")));
            // Delivering results sends the first recognized text to getResult and then calls
            // onComplete once the main looper has run.
            speech.triggerOnResults(results);
            ShadowLooper.idleMainLooper();
            assertEquals("[meet at ten, done]", heard.toString());
        } finally {
            // The speech wrapper keeps its recognizer for the process: it goes with this test's page.
            Field kept = IFlyTekUtil.class.getDeclaredField("recognizer");
            kept.setAccessible(true);
            kept.set(IFlyTekUtil.getInstance(), null);
            page.finish();
        }
    }

    /**
     * Builds a fix with a provider, coordinates and time. The time is what decides which
     * provider's last known fix is the freshest.
     */
    private static Location location(String provider, double longitude, double latitude, long time) {
        Location location = new Location(provider);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setTime(time);
        return location;
    }
}
