/* Stand-in for the app's picture picker library (com.drarezo.matisse, a fork of a picker library; no file of it in the tree): the members the app calls. */
package com.drarezo.matisse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.drarezo.matisse.internal.entity.Item;
import com.drarezo.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Opens the picker from an activity or a fragment; its answer comes back to that caller. */
public final class Matisse {
    private final Activity activity;
    private final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    /** The picked media of the picker's answer. */
    public static List<Item> obtainItemResult(Intent data) {
        ArrayList<Item> items = data == null ? null : data.getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
        return items == null ? new ArrayList<Item>() : items;
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return choose(mimeTypes, true);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return activity;
    }

    Fragment getFragment() {
        return fragment;
    }
}
