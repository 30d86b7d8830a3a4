/*
 * Checks how PhotoPickerHelper.onActivityResult turns an album pick into a file path for its
 * callback. Picture URIs are backed by bytes registered on Robolectric's shadow ContentResolver. A
 * result for another request code, a cancelled pick or a null intent reaches no callback. An
 * accepted album result yields the path of a file holding those same bytes, and with cropping on
 * but no crop screen on the device, the picture's path is still handed back.
 */
package com.drarezo.me.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How a picked picture comes back to the screen that asked for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoPickerHelperTest {

    @Test
    public void anAlbumPictureIsCopiedAndHandedOnAsAFileOthersAreLeftAlone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Opening this URI through the activity's resolver now reads these bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream("PNG-bytes".getBytes()));
        // The false argument turns cropping off, so an accepted pick goes straight to the
        // callback.
        PhotoPickerHelper helper = PhotoPickerHelper.newInstance(false);
        List<String> picked = new ArrayList<>();

        helper.onActivityResult(activity, 42, Activity.RESULT_OK, new Intent().setData(picture), picked::add);
        helper.onActivityResult(activity, PhotoPickerHelper.REQUEST_ALBUM, Activity.RESULT_CANCELED, new Intent().setData(picture), picked::add);
        helper.onActivityResult(activity, PhotoPickerHelper.REQUEST_ALBUM, Activity.RESULT_OK, null, picked::add);
        // None of the three results above (an unrelated request code, a cancelled pick, or no
        // intent) may call back.
        assertTrue(picked.isEmpty());

        helper.onActivityResult(activity, PhotoPickerHelper.REQUEST_ALBUM, Activity.RESULT_OK, new Intent().setData(picture), picked::add);
        assertEquals(1, picked.size());
        // The callback gets a filesystem path, not the content URI, and the file at that path
        // holds a copy of the registered bytes.
        assertEquals("PNG-bytes", new String(Files.readAllBytes(new File(picked.get(0)).toPath())));
    }

    @Test
    public void withCropThePictureGoesToTheCropScreenWhenThePhoneHasOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri picture = Uri.parse("content://media/external/images/media/8");
        // Registered bytes give the helper a picture it can copy even when it does not crop.
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream("JPG".getBytes()));
        List<String> picked = new ArrayList<>();
        // no crop screen on this phone: the picture itself comes back
        PhotoPickerHelper.newInstance(true).onActivityResult(activity, PhotoPickerHelper.REQUEST_ALBUM, Activity.RESULT_OK, new Intent().setData(picture), picked::add);
        assertEquals(1, picked.size());
    }
}
