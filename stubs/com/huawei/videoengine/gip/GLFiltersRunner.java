/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine.gip;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a chain of filters on a frame's textures and reports the end of each frame.
 */
public class GLFiltersRunner {
    private final List<GLFilter> filters = new ArrayList<>();
    private final int width;
    private final int height;
    private GLFilter.FilterProcessEndCallback callback;

    public GLFiltersRunner(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void addFilter(GLFilter filter) {
        filter.modifyOutputSize(width, height);
        filters.add(filter);
    }

    public List<GLFilter> getFilters() {
        return filters;
    }

    public GLFilter getFirstFilter() {
        return filters.isEmpty() ? null : filters.get(0);
    }

    public GLFilter getLastFilter() {
        return filters.isEmpty() ? null : filters.get(filters.size() - 1);
    }

    public void setProcessEndCallback(GLFilter.FilterProcessEndCallback callback) {
        this.callback = callback;
    }

    /**
     * With no GL drawing here, the output texture is the input.
     */
    public void process(int[] inputTextures) {
        if (callback != null && inputTextures.length > 0) {
            callback.onFilterProcessEnd(inputTextures[0], inputTextures[0]);
        }
    }

    public void destroy() {
        filters.clear();
    }
}
