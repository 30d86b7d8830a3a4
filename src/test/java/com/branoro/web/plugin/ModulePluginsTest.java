/*
 * Runs module plug-ins the way a page reaches them: by their config.xml service names, inside a
 * CordovaDelegate fragment on a FragmentActivity. Before each test the app's WebAidlManger is
 * bound to a freshly created WebService through Robolectric's bindService shadow. After each test
 * the page is torn down and the manager's pool is cleared, so the next test binds again. Chooser
 * and scan answers go back through answer(), which round-trips the Intent through a Parcel as a
 * real cross-process result would. Results are read from a Recorder per call.
 */
package com.branoro.web.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;

import com.branoro.brcode.activity.CaptureActivity;
import com.branoro.brcode.activity.CaptureFragment;
import com.branoro.huaweimeeting.StartMeetingActivity;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.branoro.web.WebAidlManger;
import com.branoro.web.WebService;
import com.branoro.web.WebTestApplication;
import com.branoro.other.ScheduleAndServicesServers;
import com.drarezo.client.CrcClientBean;
import com.drarezo.client.server.CrcServer;
import com.drarezo.webcore.CordovaDelegate;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The plug-ins a module page calls by their config.xml names in its Cordova web view: choosing
 * people or departments (MideaUser), joining a video meeting (McMeeting) and scanning (MideaBarcode). The page's process
 * reaches the app over WebService's binders, bound as the app binds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApplication.class)
public class ModulePluginsTest {
    private ActivityController<FragmentActivity> page;
    private CordovaDelegate delegate;
    private ServiceController<WebService> service;

    /**
     * Collects the results the plug-in sends, in order, with no web view behind it.
     */
    private static final class Recorder extends CallbackContext {
        final List<PluginResult> results = new ArrayList<>();

        Recorder() {
            super("cb1", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            results.add(pluginResult);
        }
    }

    @Before
    public void openModulePage() {
        service = Robolectric.buildService(WebService.class).create();
        // Tells the shadow application to hand this service's binder to any bindService call for
        // WebService.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), WebService.class), service.get().onBind(new Intent()));
        WebAidlManger.bindService(RuntimeEnvironment.getApplication());
        // The connection callback is posted to the main looper; idling delivers it before any
        // plug-in needs the binder.
        ShadowLooper.idleMainLooper();

        page = Robolectric.buildActivity(FragmentActivity.class).setup();
        delegate = new CordovaDelegate();
        // commitNow attaches the fragment synchronously, so loadConfig and loadUrl below find it
        // in place.
        page.get().getSupportFragmentManager().beginTransaction().add(delegate, "cordova").commitNow();
        // The config must be loaded before a plug-in is looked up, because plugin() resolves them
        // by their config names.
        delegate.loadConfig(page.get());
        delegate.loadUrl("https://m.example/todo/index.html");
    }

    /** The page (and its plug-ins' bus subscriptions) and the service go; the binding of this test's service is dropped. */
    @After
    public void closeModulePage() throws Exception {
        page.pause().stop().destroy();
        service.destroy();
        // binderPool lives on the manager's singleton; clearing it by reflection keeps the next
        // test from reusing this test's destroyed service.
        Field pool = WebAidlManger.class.getDeclaredField("binderPool");
        pool.setAccessible(true);
        pool.set(WebAidlManger.getInterface(), null);
    }

    private CordovaPlugin plugin(String service) {
        // Looks up the page's plug-in registered under the given service name.
        return delegate.getCordovaWebView().getPluginManager().getPlugin(service);
    }

    /** What the plug-in started for its result, answered as the chooser answers: the answer crosses the system as a parcel. */
    private void answer(ShadowActivity.IntentForResult started, Intent data) {
        Parcel parcel = Parcel.obtain();
        try {
            data.writeToParcel(parcel, 0);
            // Writing leaves the position at the end, so it is reset to 0 before the Intent is
            // read back.
            parcel.setDataPosition(0);
            shadowOf(page.get()).receiveResult(started.intent, Activity.RESULT_OK, Intent.CREATOR.createFromParcel(parcel));
        } finally {
            // The parcel is recycled even if delivering the result throws.
            parcel.recycle();
        }
    }

    @Test
    public void peopleChosenForAPageGoBackToIt() throws Exception {
        Recorder callback = new Recorder();
        // The uids are passed as the argument list and show up as the "uids" extra.
        assertTrue(plugin("MideaUser").execute("orgMuChoose", new JSONArray().put("u2").put("u3"), callback));
        ShadowActivity.IntentForResult chooser = shadowOf(page.get()).getNextStartedActivityForResult();
        assertEquals("com.drarezo.contacts.choose.ChooseActivity", chooser.intent.getComponent().getClassName());
        assertEquals(9, chooser.intent.getIntExtra("actionType", 0));
        assertTrue(chooser.intent.getBooleanExtra("cancelAble", false));
        assertEquals("[u2, u3]", chooser.intent.getStringArrayListExtra("uids").toString());

        // The chooser's answer has a result flag plus a JSON array of users; the plug-in hands the
        // chosen users back to the page under "array".
        answer(chooser, new Intent().putExtra("EXTRA_CHOOSE_RESULT", true)
                .putExtra("EXTRA_CHOOSE_USER", "[{\"uid\":\"u2\",\"appkey\":\"k1\",\"name\":\"Li Si\"}]"));
        JSONObject chosen = new JSONObject(callback.results.get(0).getMessage());
        assertTrue(chosen.getBoolean("result"));
        assertEquals("Li Si", chosen.getJSONArray("array").getJSONObject(0).getString("name"));
    }

    @Test
    public void departmentsAreChosenWithinTheLimitAndNoneIsAnError() throws Exception {
        Recorder refused = new Recorder();
        // A limit of 0 is refused at once with an error, and no chooser is started.
        plugin("MideaUser").execute("departmentChoose", new JSONArray().put(new JSONObject().put("limit", 0)), refused);
        assertEquals(PluginResult.Status.ERROR.ordinal(), refused.results.get(0).getStatus());
        assertNull(shadowOf(page.get()).getNextStartedActivityForResult());

        Recorder picked = new Recorder();
        // A limit of 2 becomes maxSelectedCount 2 in the department chooser's intent.
        plugin("MideaUser").execute("departmentChoose", new JSONArray().put(new JSONObject().put("limit", 2)), picked);
        ShadowActivity.IntentForResult chooser = shadowOf(page.get()).getNextStartedActivityForResult();
        assertTrue(chooser.intent.getBooleanExtra("chooseDepart", false));
        assertEquals(2, chooser.intent.getIntExtra("maxSelectedCount", 0));
        ArrayList<OrganizationNode> departments = new ArrayList<>();
        // A department is built from JSON with Gson and put into a list of OrganizationNode so it
        // can travel as an Intent extra.
        departments.add(new Gson().fromJson("{\"deptId\":\"sales\",\"name\":\"Sales\"}", OrganizationDepart.class));
        answer(chooser, new Intent().putExtra("chooseDepart", departments));
        JSONObject chosen = new JSONObject(picked.results.get(0).getMessage());
        // The department's name comes back to the page under "orgName".
        assertEquals("Sales", chosen.getJSONArray("array").getJSONObject(0).getString("orgName"));

        Recorder none = new Recorder();
        // With no arguments the chooser still opens; only the empty answer turns into an error
        // whose result flag is false.
        plugin("MideaUser").execute("departmentChoose", new JSONArray(), none);
        answer(shadowOf(page.get()).getNextStartedActivityForResult(), new Intent().putExtra("chooseDepart", new ArrayList<OrganizationNode>()));
        assertEquals(PluginResult.Status.ERROR.ordinal(), none.results.get(0).getStatus());
        assertFalse(new JSONObject(none.results.get(0).getMessage()).getBoolean("result"));
    }

    @Test
    public void aPageJoinsAMeetingAsTheSignedInUser() throws Exception {
        Recorder joined = new Recorder();
        plugin("McMeeting").execute("hw_joinMeeting", new JSONArray().put(new JSONObject()
                .put("confId", "9876543").put("password", "246").put("isCameraOn", false).put("isMicOn", true)), joined);
        Intent meeting = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(StartMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("9876543", meeting.getStringExtra("id"));
        assertEquals("246", meeting.getStringExtra("pwd"));
        // "u1" is WebTestApplication's signed-in uid, which is also what its nick-name lookup
        // returns.
        assertEquals("u1", meeting.getStringExtra("name"));
        // The default is true, so this passes only if the plug-in puts false in the intent.
        assertFalse(meeting.getBooleanExtra("camera", true));
        assertEquals(PluginResult.Status.OK.ordinal(), joined.results.get(0).getStatus());

        Recorder refused = new Recorder();
        // An empty confId is refused with an error and a toast, and no meeting screen is started.
        plugin("McMeeting").execute("hw_joinMeeting", new JSONArray().put(new JSONObject().put("confId", "")), refused);
        assertEquals(PluginResult.Status.ERROR.ordinal(), refused.results.get(0).getStatus());
        assertEquals("会议号不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page.get()).getNextStartedActivity());
    }

    @Test
    public void aPageScansThroughTheScanScreenAndGetsTheCodeOrAFailure() throws Exception {
        // The camera permission is granted and the ringer is set to silent before the scan screen
        // is set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Recorder scanned = new Recorder();
        assertTrue(plugin("MideaBarcode").execute("scan", new JSONArray(), scanned));
        ShadowActivity.IntentForResult scanner = shadowOf(page.get()).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());

        // The scan screen is built from the exact intent the plug-in started, so it sees the same
        // extras.
        CaptureActivity screen = Robolectric.buildActivity(CaptureActivity.class, scanner.intent).setup().get();
        ((CaptureFragment) screen.getSupportFragmentManager().findFragmentById(com.branoro.brcode.R.id.fl_zxing_container))
                .handleDecode(new Result("hello", null, null, BarcodeFormat.QR_CODE), null);
        assertTrue(screen.isFinishing());
        // The screen's result intent is passed back to the page as the chooser answers are.
        answer(scanner, shadowOf(screen).getResultIntent());
        JSONObject code = new JSONObject(scanned.results.get(0).getMessage());
        assertEquals("hello", code.getString("text"));
        assertEquals("QR_CODE", code.getString("format"));

        Recorder cancelled = new Recorder();
        plugin("MideaBarcode").execute("scan", new JSONArray(), cancelled);
        ShadowActivity.IntentForResult again = shadowOf(page.get()).getNextStartedActivityForResult();
        // A cancelled scan with no data is an error whose message is the plug-in's failure string
        // resource.
        shadowOf(page.get()).receiveResult(again.intent, Activity.RESULT_CANCELED, null);
        assertEquals(PluginResult.Status.ERROR.ordinal(), cancelled.results.get(0).getStatus());
        assertEquals(page.get().getString(com.branoro.wrap.R.string.tips_plugin_barcode_fail), cancelled.results.get(0).getStrMessage());
    }

    @Test
    public void aPageGetsTheUsersCrcCodeFromTheCrcService() throws Exception {
        CrcServer server = new CrcServer(60_000);
        String base = server.start(0);
        // setProperty returns the previous value so the finally block can restore or clear it;
        // base loses its last character before it is stored.
        String before = System.setProperty("connect.server", base.substring(0, base.length() - 1));
        try {
            Recorder code = new Recorder();
            assertTrue(plugin("ImapCrcCode").execute("getCrcCode", new JSONArray(), code));
            // The code comes back asynchronously, so the test polls until the Recorder holds a
            // result.
            ScheduleAndServicesServers.waitFor(() -> !code.results.isEmpty());
            assertEquals(PluginResult.Status.OK.ordinal(), code.results.get(0).getStatus());
            assertTrue(code.results.get(0).getStrMessage().matches("\\d{6}"));
            // The server saw the signed-in uid "u1" as the request's uid parameter.
            assertEquals("u1", server.getParams().get(0).get("uid"));
        } finally {
            if (before == null) System.clearProperty("connect.server");
            else System.setProperty("connect.server", before);
            server.stop();
            // The CRC client keeps the address and the code of this test's server: later tests start without them.
            Field client = CrcClientBean.class.getDeclaredField("client");
            client.setAccessible(true);
            client.set(CrcClientBean.getInstance(), null);
            CrcClientBean.getInstance().setCrcCode(null);
        }
    }
}
