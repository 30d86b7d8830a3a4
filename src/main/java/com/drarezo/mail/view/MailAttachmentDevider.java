/*
 * Gives every cell of the attachment grid the same inset on all four sides, so that neighbouring
 * cells sit a fixed gap apart.
 */
package com.drarezo.mail.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the cells of the attachment grid.
 */
public class MailAttachmentDevider extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public MailAttachmentDevider(Context context) {
        // 8dp converted to pixels; at density 2.0 this is 16.
        mSpace = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each cell gets half the gap on every side, so two neighbours together leave the full
        // gap. At density 1.5, mSpace is 12 and each side gets 6.
        outRect.set(mSpace / 2, mSpace / 2, mSpace / 2, mSpace / 2);
    }
}
