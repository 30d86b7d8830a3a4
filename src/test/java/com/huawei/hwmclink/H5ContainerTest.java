package com.huawei.hwmclink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.branoro.huaweimeeting.MeetingEntryTest;
import com.huawei.clpermission.CLPermissionHelper;
import com.huawei.clpermission.CLPermissionRequestFragment;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridActivity;
import com.huawei.hwmconf.presentation.view.activity.NetworkDetectionActivity;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebChromeJsObject;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The H5 container: the galaxy route opens the page in it, and the page's bridge calls
 * reach the registered modules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.branoro.huaweimeeting")
public class H5ContainerTest {
    @Test
    public void theGalaxyRouteLoadsThePageAndItsBridgeCallsAreAnswered() {
        String page = "file:///android_asset/contact_select/contact_select.html";
        GalaxyHybridActivity h5 = open(Router.GALAXY_SCHEMA_PREFIX + page);
        WebView web = find(h5.getWindow().getDecorView());
        // The WebView is asked to load the page part of the route unchanged, with the galaxy
        // prefix stripped.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        GHWebChromeJsObject bridge = (GHWebChromeJsObject) shadowOf(web).getJavascriptInterface("jsBridge");
        assertEquals("", bridge.call("jsbridge://edition:7/getEdition?{}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The callback id 7 from the call URL comes back as the first argument of onComplete, and
        // a success carries code 0, an empty msg and the data object.
        assertEquals("javascript:window.JSBridge && window.JSBridge.onComplete('7', "
                + "{\"code\":0,\"msg\":\"\",\"data\":{\"app_edition\":\"China\"}});",
                shadowOf(web).getLastEvaluatedJavascript());

        // A method the module lacks is answered through the same onComplete path with code -1,
        // "method not found" and null data, rather than by an exception.
        bridge.call("jsbridge://edition:8/getNothing?{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.JSBridge && window.JSBridge.onComplete('8', "
                + "{\"code\":-1,\"msg\":\"method not found\",\"data\":null});",
                shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void aPageOpensANativeScreenAndClosesWithItsResult() {
        GalaxyHybridActivity h5 = open(Router.GALAXY_SCHEMA_PREFIX
                + "file:///android_asset/contact_select/contact_select.html");
        GHWebChromeJsObject bridge = (GHWebChromeJsObject) shadowOf(find(h5.getWindow().getDecorView()))
                .getJavascriptInterface("jsBridge");

        // The data parameter is itself a JSON string. After Java unescaping, the parameters are
        // {"className":"...","data":"{\"confId\":\"987654321\"}"}.
        bridge.call("jsbridge://router:3/openLocal?{\"className\":\"" + NetworkDetectionActivity.class.getName()
                + "\",\"data\":\"{\\\"confId\\\":\\\"987654321\\\"}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The native screen is started from the H5 activity itself, so its intent is read from
        // that activity's shadow.
        Intent opened = shadowOf(h5).getNextStartedActivity();
        assertEquals(NetworkDetectionActivity.class.getName(), opened.getComponent().getClassName());
        // The opened screen is marked as coming from "galaxy", and each key of the decoded data
        // becomes a string extra: confId → "987654321".
        assertEquals("galaxy", opened.getStringExtra("from"));
        assertEquals("987654321", opened.getStringExtra("confId"));

        // close finishes the screen with RESULT_OK and passes resultData through as a string
        // extra, byte for byte the decoded parameter.
        bridge.call("jsbridge://router:4/close?{\"resultData\":\"[{\\\"number\\\":\\\"+991002\\\"}]\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(h5.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(h5).getResultCode());
        assertEquals("[{\"number\":\"+991002\"}]", shadowOf(h5).getResultIntent().getStringExtra("resultData"));
    }

    // The page's answer reaches an anonymous EventBus subscriber of the screen, which ART lets EventBus call and the
    // JVM does not: instrumented, it is public here too.
    @Test
    @Config(instrumentedPackages = "com.huawei.hwmclink.jsbridge.view.GalaxyHybridActivity$")
    public void aSmartProgramThatAnswersBackByGoingBackStaysOpen() {
        // As ConfUI opens the contact picker.
        GalaxyHybridActivity h5 = open("cloudlink://hwmeeting/galaxy?requestUrl="
                + Uri.encode("file:///android_asset/contact_select/contact_select.html")
                + "&smartProgramID=contactSelect&isShowTitle=false&requestId=1");
        // This URL carries the page as an encoded requestUrl parameter with smartProgramID,
        // isShowTitle and requestId, instead of using the galaxy prefix.
        WebView web = find(h5.getWindow().getDecorView());
        GHWebChromeJsObject bridge = (GHWebChromeJsObject) shadowOf(web).getJavascriptInterface("jsBridge");
        // The user has gone on to a second page in it (the WebView here keeps no history of its own).
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        // Two history entries give the shadow WebView something to go back to.
        shadowOf(web).pushEntryToHistory("file:///android_asset/contact_select/contact_select.html#picked");

        h5.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // The back key is not handled natively first: the screen asks the page through
        // window.backButtonClick().
        assertEquals("javascript:window.backButtonClick();", shadowOf(web).getLastEvaluatedJavascript());
        // The page answers with close false. The assertions below expect the screen to step back
        // once in the WebView's history and stay open after the wait.
        bridge.call("jsbridge://navigator:5/backButtonClickResult?{\"close\":false}");
        // Past the 3 s the screen waits for an answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(h5.isFinishing());
    }

    @Test
    public void aPageCopiesAFileIntoAFolderNotYetMade() throws Exception {
        GalaxyHybridActivity h5 = open(Router.GALAXY_SCHEMA_PREFIX
                + "file:///android_asset/contact_select/contact_select.html");
        GHWebChromeJsObject bridge = (GHWebChromeJsObject) shadowOf(find(h5.getWindow().getDecorView()))
                .getJavascriptInterface("jsBridge");
        File notes = new File(h5.getFilesDir(), "notes.txt");
        Files.write(notes.toPath(), "minutes".getBytes(StandardCharsets.UTF_8));
        // The "meeting" folder does not exist yet, so the copy has to create the destination's
        // parent before writing.
        File copy = new File(h5.getFilesDir(), "meeting/notes.txt");

        // The source and destination are absolute paths built from the files directory and placed
        // straight into the JSON parameters.
        bridge.call("jsbridge://file:5/copyFile?{\"srcPath\":\"" + notes + "\",\"destPath\":\"" + copy + "\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("minutes", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aPermissionThePageAsksForIsAnsweredAsFailedWhenTheUserRefusesIt() {
        GalaxyHybridActivity h5 = open(Router.GALAXY_SCHEMA_PREFIX
                + "file:///android_asset/contact_select/contact_select.html");
        WebView web = find(h5.getWindow().getDecorView());

        // The page's type name and the Android permissions behind it are passed together, so the
        // helper can refuse exactly the permissions requested.
        askAndRefuse(h5, "jsbridge://permission:6/requestPermission?{\"type\":\"CAMERA_PERMISSION\"}",
                "CAMERA_PERMISSION", Manifest.permission.CAMERA);

        // The refusal is answered to callback 6 with code -1 and a msg naming the page's
        // permission type, not the Android permission.
        assertEquals("javascript:window.JSBridge && window.JSBridge.onComplete('6', "
                + "{\"code\":-1,\"msg\":\"deny permission: CAMERA_PERMISSION\",\"data\":null});",
                shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void aMeetingThePageStartsIsAnsweredAsFailedWhenTheUserRefusesTheMicAndCamera() {
        GalaxyHybridActivity h5 = open(Router.GALAXY_SCHEMA_PREFIX
                + "file:///android_asset/contact_select/contact_select.html");
        WebView web = find(h5.getWindow().getDecorView());

        // Starting a meeting asks for the microphone and camera together under one type; both are
        // refused in a single result.
        askAndRefuse(h5, "jsbridge://conf:9/createConf?{\"subject\":\"Weekly\"}", "AUDIO_AND_CAMERA_PERMISSION",
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        assertEquals("javascript:window.JSBridge && window.JSBridge.onComplete('9', {\"code\":-1,"
                + "\"msg\":\"deny permission: AUDIO_AND_CAMERA_PERMISSION\",\"data\":null});",
                shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void theTimeZonePickerScrollsDownToItsLastZone() {
        GalaxyHybridActivity h5 = open(Router.GALAXY_SCHEMA_PREFIX
                + "file:///android_asset/contact_select/contact_select.html");
        ((GHWebChromeJsObject) shadowOf(find(h5.getWindow().getDecorView())).getJavascriptInterface("jsBridge"))
                .call("jsbridge://component:10/showTimezonePicker?{\"title\":\"Time zone\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is shown as a popup window owned by the application, so its content view is
        // taken from the latest popup.
        View sheet = shadowOf(h5.getApplication()).getLatestPopupWindow().getContentView();
        String[] zones = TimeZone.getAvailableIDs();
        // A row is matched by text ending in a space followed by the zone id; the last id of the
        // platform's list should sit at the bottom of the picker.
        TextView last = findText(sheet, " " + zones[zones.length - 1]);

        // The user drags the list up, a screen at a time, until the last zone shows.
        Rect shown = new Rect();
        // Each round is one drag. The bound of one drag per zone keeps the loop finite if the list
        // never scrolls far enough.
        for (int i = 0; i < zones.length && !last.getGlobalVisibleRect(shown); i++) {
            long t = SystemClock.uptimeMillis();
            int x = sheet.getWidth() / 2;
            // The drag presses 5 px above the sheet's bottom, moves through its middle to 5 px
            // below its top, and releases 500 ms after the press. It dispatches one screen of
            // upward scroll per round.
            sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, sheet.getHeight() - 5, 0));
            sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, sheet.getHeight() / 2, 0));
            sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 5, 0));
            sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 5, 0));
            // The looper is idled so that scrolling and layout posted by the touch events run
            // before the visibility check.
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(last.getGlobalVisibleRect(shown));
    }

    /**
     * Depth-first, pre-order: the first TextView whose text ends with the given suffix is
     * returned, or null when none matches.
     */
    private static TextView findText(View view, String end) {
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(end)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), end);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page's call that asks for permissions the app does not hold, and the user's refusal. */
    private static void askAndRefuse(GalaxyHybridActivity h5, String call, String type, String... permissions) {
        // The permissions are denied on the application's shadow, so the call below finds them
        // missing and asks the user instead of going ahead.
        shadowOf(Utils.getApp()).denyPermissions(permissions);
        ((GHWebChromeJsObject) shadowOf(find(h5.getWindow().getDecorView())).getJavascriptInterface("jsBridge"))
                .call(call);
        shadowOf(Looper.getMainLooper()).idle();
        // One PERMISSION_DENIED entry per requested permission, in the same order, stands in for
        // the user refusing every prompt.
        int[] denied = new int[permissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        ((CLPermissionRequestFragment) h5.getFragmentManager().findFragmentByTag(GalaxyHybridActivity.class.getName()))
                .onRequestPermissionsResult(CLPermissionHelper.getDefaultRequestCodeFromType(type), permissions, denied);
        // The failed answer to the page is posted, so it only reaches the WebView after this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The meeting's web screen as the router opens it for the URL. */
    private static GalaxyHybridActivity open(String url) {
        MeetingEntryTest.startMeetingSdk();
        // A plain activity registered with the activity manager gives Router.openUrl a current
        // activity to start from. The started intent is then read back from that host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HCActivityManager.getInstance().add(host);
        Router.openUrl(url);
        GalaxyHybridActivity h5 = Robolectric.buildActivity(GalaxyHybridActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Lets the page load and any setup posted during creation finish before the test uses the
        // WebView.
        shadowOf(Looper.getMainLooper()).idle();
        return h5;
    }

    /**
     * Depth-first search of the view tree; returns the first WebView found, or null when there is
     * none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView web = find(((ViewGroup) view).getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }
}
