/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the surfaces the engine renders into, by index, and the local preview holder.
 */
public class ViERenderer {
    private static final List<SurfaceView> SURFACES = new ArrayList<>();
    private static SurfaceHolder localRenderer;

    private ViERenderer() {
    }

    public static synchronized SurfaceView createRenderer(Context context, boolean useOpenGL) {
        SurfaceView view = new SurfaceView(context);
        SURFACES.add(view);
        return view;
    }

    public static synchronized SurfaceView createLocalRenderer(Context context) {
        SurfaceView view = new SurfaceView(context);
        localRenderer = view.getHolder();
        return view;
    }

    public static synchronized SurfaceHolder getLocalRenderer() {
        return localRenderer;
    }

    /**
     * @return the surface's index, or -1 when it is not known
     */
    public static synchronized int getIndexOfSurface(SurfaceView view) {
        return SURFACES.indexOf(view);
    }

    public static synchronized void setSurfaceNullFromIndex(int index) {
        if (index >= 0 && index < SURFACES.size()) {
            SURFACES.set(index, null);
        }
    }

    public static synchronized void clearSurfaceList() {
        SURFACES.clear();
    }
}
