/* Stand-in for the app's picture picker library (com.drarezo.matisse, a fork of a picker library; no file of it in the tree): the members the app calls. */
package com.drarezo.matisse;

import android.content.Intent;

import com.drarezo.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.Set;

/** The picker's settings; forResult opens it, getIntent hands its intent to the caller. */
public final class SelectionCreator {
    private final Matisse matisse;
    private final Intent intent;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        intent = new Intent(matisse.getActivity(), MatisseActivity.class);
        ArrayList<String> types = new ArrayList<>();
        for (MimeType type : mimeTypes) types.add(type.getMimeTypeName());
        intent.putStringArrayListExtra(MatisseActivity.EXTRA_MIME_TYPES, types);
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        intent.putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, maxSelectable);
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator from(MatisseFrom from) {
        intent.putExtra(MatisseActivity.EXTRA_FROM, from.name());
        return this;
    }

    /** Offers the "original picture" choice. */
    public SelectionCreator checkOrigin(boolean checkOrigin) {
        intent.putExtra(MatisseActivity.EXTRA_CHECK_ORIGIN, checkOrigin);
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        intent.putExtra(MatisseActivity.EXTRA_ORIENTATION, orientation);
        return this;
    }

    public Intent getIntent() {
        return intent;
    }

    public void forResult(int requestCode) {
        if (matisse.getFragment() != null) {
            matisse.getFragment().startActivityForResult(intent, requestCode);
        } else {
            matisse.getActivity().startActivityForResult(intent, requestCode);
        }
    }
}
