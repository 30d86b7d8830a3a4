/*
 * Checks that the favourites adapter picks a row holder from the numeric type and subType inside
 * each entry's contentInfo, then fills the row from that entry. A three-entry page is parsed with
 * Gson and passed to setData. Each position then goes through getItemViewType, onCreateViewHolder
 * and onBindViewHolder, in the order a list would call them. Subtype 1 gives a text row, subtype 5
 * gives a file row titled from its body, and subtype 999 falls back to a text row with a
 * not-supported notice.
 */
package com.drarezo.me.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.branoro.connect.R;
import com.branoro.other.SignedInTestApplication;
import com.drarezo.me.adapter.holder.MyFavoriteHolder;
import com.drarezo.me.adapter.holder.MyFavoriteOtherHolder;
import com.drarezo.me.adapter.holder.MyFavoriteTxtHolder;
import com.drarezo.me.rest.result.MyFavoritesListResult;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The favourites list picks each row's look from the kept message's numeric type and subtype. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class MyFavoriteAdapterTest {

    @Test
    public void rowsShowTextFilesAndSayWhatTheyCannotShow() {
        // A page as the favourites server sends it: contentInfo carries the message's type and subtype as numbers.
        MyFavoritesListResult page = new Gson().fromJson("{\"list\":["
                + "{\"id\":\"f1\",\"sourceName\":\"Li Si\",\"contentInfo\":{\"fName\":\"Li Si\",\"sId\":\"demo|li\",\"type\":1,\"subType\":1,\"body\":\"Remember the milk\"}},"
                + "{\"id\":\"f2\",\"sourceName\":\"Li Si\",\"contentInfo\":{\"fName\":\"Li Si\",\"sId\":\"demo|li\",\"type\":1,\"subType\":5,\"body\":\"{\\\"fName\\\":\\\"plan.pdf\\\",\\\"fSize\\\":2048}\"}},"
                + "{\"id\":\"f3\",\"sourceName\":\"Li Si\",\"contentInfo\":{\"fName\":\"Li Si\",\"sId\":\"demo|li\",\"type\":1,\"subType\":999,\"body\":\"?\"}}"
                + "],\"hasNextPage\":false}", MyFavoritesListResult.class);
        // The activity supplies the context that the parent FrameLayout is built against, and so
        // every holder view created under it; the theme is set before the parent is made.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        FrameLayout parent = new FrameLayout(activity);
        MyFavoriteAdapter adapter = new MyFavoriteAdapter();
        adapter.setData(page.getList());

        MyFavoriteHolder text = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(text, 0);
        // The cast holds only if type 1 with subType 1 maps to the text holder; any other holder
        // class ends the test here with a ClassCastException.
        assertEquals("Remember the milk", ((MyFavoriteTxtHolder) text).myFavContent.getText().toString());
        assertEquals("Li Si", text.myFavUserName.getText().toString());

        MyFavoriteHolder file = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(file, 1);
        // The file entry's body is itself a JSON string, so the title shows its fName, plan.pdf,
        // rather than the sender's name.
        assertEquals("plan.pdf", ((MyFavoriteOtherHolder) file).myFavTitle.getText().toString());

        MyFavoriteHolder unknown = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(unknown, 2);
        // Subtype 999 still gets the text holder, but its body "?" is replaced by the
        // not_support_msg_type string.
        assertEquals(activity.getString(R.string.not_support_msg_type), ((MyFavoriteTxtHolder) unknown).myFavContent.getText().toString());
    }
}
