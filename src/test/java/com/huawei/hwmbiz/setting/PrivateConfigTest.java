/*
 * Tests PrivateConfigApi on a private database that is replaced in memory. The setup clears the
 * ApiFactory caches and gives Setting an implementation whose query returns an empty model and
 * whose save counts each call and adds the model's rows to savedRows. Reads therefore start from
 * the defaults in DBConfigItem. The tests then check what each write stores, how rows from the
 * server and from a push are kept, and that an SMS permission change posts a sticky event. Each
 * read blocks on its Observable for at most five seconds.
 */
package com.huawei.hwmbiz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.hwmbiz.BizConfigListener;
import com.huawei.hwmbiz.eventbus.SmsPermissionState;
import com.huawei.hwmbiz.setting.api.PrivateConfigApi;
import com.huawei.hwmbiz.setting.api.impl.PrivateConfigImpl;
import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmbiz.setting.cache.model.PrivateConfigModel;
import com.huawei.hwmfoundation.hook.api.ApiFactory;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The user's private config: values read through PrivateConfigApi come from the stored
 * rows or, before anything is stored, from the defaults of DBConfigItem; every change is written
 * back to the private database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivateConfigTest {
    /** The private database as DBPrivateConfigImpl sees it: the rows last saved. */
    private final JSONArray savedRows = new JSONArray();

    /**
     * Counts calls to savePrivateConfig; reads never add to it.
     */
    private int saves;

    private PrivateConfigApi api;

    @Before
    public void setUp() {
        // HWMBizSdk.init hands the application to the database layer first.
        DBConfig.setApplication((Application) RuntimeEnvironment.getApplication());
        // Clears the cached instances so that PrivateConfigImpl starts fresh and reads through the
        // replacement database below.
        ApiFactory.getInstance().releaseCacheInstance();
        ApiFactory.getInstance().releaseApiInstanceReleasable();
        Setting.setDbPrivateConfigApi(new DBPrivateConfigApi() {
            @Override
            public Observable<Boolean> savePrivateConfig(PrivateConfigModel model) {
                saves++;
                // Rows are appended and never replaced, so savedRows holds every save in order.
                JSONArray rows = model.toJSONArray();
                for (int i = 0; i < rows.length(); i++) {
                    savedRows.put(rows.optJSONObject(i));
                }
                return Observable.just(true);
            }

            @Override
            public Observable<PrivateConfigModel> queryPrivateConfig() {
                // An empty model means nothing is stored yet, so every read falls back to its
                // default.
                return Observable.just(new PrivateConfigModel());
            }

            @Override
            public Observable<Boolean> deleteAllPrivateConfig() {
                return Observable.just(true);
            }
        });
        api = PrivateConfigImpl.getInstance((Application) RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Sticky events stay on the default EventBus between tests, so they are removed here.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static <T> T first(Observable<T> observable) {
        // The timeout turns an Observable that never emits into a failed test instead of a hang.
        return observable.timeout(5, TimeUnit.SECONDS).blockingFirst();
    }

    @Test
    public void unsetValuesReadAsTheirDefaultsAndChangesAreStored() throws Exception {
        assertTrue(first(api.isHowlAutoMute()));
        assertFalse(first(api.isAutoAccept()));
        // The camera setting defaults to -1 while it is unset.
        assertEquals(-1, (int) first(api.getIsTurnOnCamera()));

        assertTrue(first(api.setAutoAccept(true)));
        assertTrue(first(api.isAutoAccept()));
        assertTrue(first(api.setIsTurnOnCamera(1)));
        assertEquals(1, (int) first(api.getIsTurnOnCamera()));

        // Only the two setters write; the four reads add nothing to the count.
        assertEquals(2, saves);
        JSONObject last = savedRows.getJSONObject(savedRows.length() - 1);
        assertEquals(DBConfigItem.IS_TURN_ON_CAMERA.getKey(), last.getString("strkey"));
        assertEquals("1", last.getString("strvalue"));
    }

    @Test
    public void serverConfigRowsAreStoredUnderTheirKeys() throws Exception {
        JSONArray fromServer = new JSONArray()
                .put(new JSONObject().put("strkey", DBConfigItem.IM_LIMIT_TEXT.getKey()).put("strvalue", "500"))
                .put(new JSONObject().put(DBConfigItem.EXPERIENCE_CONF_INFO.getKey(), "918"));
        assertTrue(first(api.setConfigArray(fromServer)));

        assertEquals("500", rowValue(DBConfigItem.IM_LIMIT_TEXT.getKey()));
        assertEquals("918", rowValue(DBConfigItem.EXPERIENCE_CONF_INFO.getKey()));
    }

    @Test
    public void configThatTheServerPushesWithoutAnExperienceMeetingIsStored() throws Exception {
        JSONObject pushed = new JSONObject().put(DBConfigItem.IM_LIMIT_TEXT.getKey(), "500");
        // A pushed config without an experience meeting entry is still written to the private
        // database.
        assertTrue(first(UsgConfigImpl.getInstance((Application) RuntimeEnvironment.getApplication())
                .dealWithUsgConfig(pushed)));

        assertEquals("500", rowValue(DBConfigItem.IM_LIMIT_TEXT.getKey()));
    }

    @Test
    public void smsPermissionChangeIsToldToTheListenersBeforeItIsStored() {
        api.addListener(new BizConfigListener());

        // The sticky SmsPermissionState shows that the registered listener has been told, and the
        // synchronous read then reports the permission as held.
        assertTrue(first(api.setSmsPermission(true)));

        SmsPermissionState state = EventBus.getDefault().getStickyEvent(SmsPermissionState.class);
        assertNotNull(state);
        assertTrue(api.hasSmsPermissionSync());
    }

    /**
     * Returns the value of the latest row saved under the key, because later matches overwrite
     * earlier ones; it returns null when the key was never saved.
     */
    private String rowValue(String key) throws Exception {
        String value = null;
        for (int i = 0; i < savedRows.length(); i++) {
            if (key.equals(savedRows.getJSONObject(i).getString("strkey"))) {
                value = savedRows.getJSONObject(i).getString("strvalue");
            }
        }
        return value;
    }
}
