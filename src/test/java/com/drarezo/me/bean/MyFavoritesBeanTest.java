/*
 * Checks MyFavoritesBean.delete against an in-process ContactsServer that all tests share. Two
 * favourites are stored for u1, then one real id and one unknown id are deleted. The callback must
 * report only the real id, and a fresh list from the server must hold only the other favourite.
 */
package com.drarezo.me.bean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.branoro.other.SignedInTestApplication;
import com.drarezo.contacts.server.ContactsServer;
import com.drarezo.me.rest.result.MyFavoritesListResult.FavEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Deleting favourites (the favourites list's delete) over the favourites service replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class MyFavoritesBeanTest {
    static ContactsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ContactsServer();
        server.start(0);
    }

    /**
     * Builds the contentInfo JSON of a plain text message (type 1, subType 1); the body is pasted
     * in unescaped, so it must hold no quotes or backslashes.
     */
    private static String text(String body) {
        return "{\"sId\":\"u1|li\",\"fName\":\"Li Si\",\"type\":1,\"subType\":1,\"body\":\"" + body + "\"}";
    }

    @Test
    public void deletedFavouritesLeaveTheServerAndOnlyTheIdsGoneComeBack() throws Exception {
        // The signed-in user is set to u1, the owner that both favourites are stored under.
        SignedInTestApplication.uid = "u1";
        String hello = server.putFavorite("u1", text("hello"), "Li Si", "li");
        String world = server.putFavorite("u1", text("world"), "Li Si", "li");
        Application app = RuntimeEnvironment.getApplication();
        List<String> gone = new ArrayList<>();
        MyFavoritesBean.delete(app, Arrays.asList(hello, "no-such-id"), ids -> ids.forEachRemaining(gone::add));
        // The callback arrives asynchronously, so this polls up to 500 times at 10 ms, about 5 s
        // in all. It drains the main looper each round and stops as soon as any id comes back.
        for (int i = 0; i < 500 && gone.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(hello), gone);

        // Empty strings are passed for both list arguments; blockingFirst waits for the first page
        // the client emits.
        List<FavEntity> left = MyFavoritesBean.getFavouriteClient(app).myFavoritesList("", "").blockingFirst().getData().getList();
        assertEquals(1, left.size());
        assertEquals(world, left.get(0).getId());
    }
}
