package com.drarezo.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drarezo.im.ImClientTest;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMSdkOption;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.server.ChatServers;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job "favourites": a chat message kept on the favourites server, found by keyword, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private static ChatServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = new ChatServers().start(0, 0, 0);
    }

    @AfterClass
    public static void stopServers() throws Exception {
        MIMClient.disconnect();
        servers.stop();
    }

    @Test
    public void keptMessageIsListedByKeywordAndDeleted() throws Exception {
        MIMClient.builder(RuntimeEnvironment.getApplication()).appkey("test-app").msgServer("127.0.0.1").msgPort(servers.imPort)
                .fileServer("127.0.0.1").filePort(servers.filePort).init();
        MIMClient.connect(MIMSdkOption.builder().username("alice").empId("e-alice").accessToken("t").build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IMMessage message = new IMMessage();
        message.setBody("the quarterly report");
        message.setSubType(MessageType.SubType.MESSAGE_CHAT_COMMON);
        Favorites favorites = Favorites.getInstance(activity);

        favorites.addFavorite(activity, "bob", "sid-1", message);
        ImClientTest.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        List<JsonObject> kept = servers.favorites.getFavorites("alice");
        assertEquals(1, kept.size());
        assertEquals("bob", kept.get(0).get("sourceName").getAsString());
        Page found = favorites.list("quarterly", null, 20).blockingFirst();
        assertEquals(1, found.getList().size());
        assertTrue(found.isFirstPage());
        assertEquals("the quarterly report", ((IMMessage) found.getList().get(0).serial()).getBody());
        assertTrue(favorites.list("holiday", null, 20).blockingFirst().getList().isEmpty());

        assertTrue(favorites.delFavorite(found.getList().get(0).id).blockingFirst().isSuccess());
        assertTrue(servers.favorites.getFavorites("alice").isEmpty());
        assertFalse(Favorites.canFav(MessageType.SubType.MESSAGE_CHAT_STICKER));
    }
}
