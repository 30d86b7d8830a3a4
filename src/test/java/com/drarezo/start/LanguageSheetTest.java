package com.drarezo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.app.AppCompatActivity;

import com.branoro.connect.R;
import com.drarezo.start.fragment.LanguageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Language switch at login: the bottom sheet reports a new language only, and every choice closes it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSheetTest {

    @Test
    public void anotherLanguageIsReportedTheCurrentOneIsNot() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> changes = new ArrayList<>();
        // The device speaks English: choosing it changes nothing; Japanese is reported with its code.
        choose(activity, changes, R.id.language_en);
        choose(activity, changes, R.id.language_jp);
        assertEquals("[2:ja]", changes.toString());
    }

    private static void choose(AppCompatActivity activity, List<String> changes, int language) {
        LanguageFragment sheet = LanguageFragment.newInstance().listener((old, code) -> changes.add(old + ":" + code));
        sheet.show(activity);
        ShadowLooper.idleMainLooper();
        sheet.getDialog().findViewById(language).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(LanguageFragment.class.getName()));
    }
}
