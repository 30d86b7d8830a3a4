// Stand-in for the team workspace client (com.drarezo.coco), which no registry serves. There is
// no team workspace service here: it reports itself off, and its entries only say so.
package com.drarezo.coco;

import android.content.Context;
import android.widget.Toast;

import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.Member;

public final class CocoHelperKt {
    private CocoHelperKt() {
    }

    /** Whether the team workspace is available (it is not). */
    public static boolean isCocoEnable() {
        return false;
    }

    private static void unavailable(Context context) {
        Toast.makeText(context, "The team workspace is not available", Toast.LENGTH_SHORT).show();
    }

    public static void enterCoco(Context context, String sid, Member member, String mode) {
        unavailable(context);
    }

    public static void createTask(Context context, String sid, IMMessage message, TaskType type) {
        unavailable(context);
    }

    public static void detail(Context context, IMMessage message) {
        unavailable(context);
    }
}
