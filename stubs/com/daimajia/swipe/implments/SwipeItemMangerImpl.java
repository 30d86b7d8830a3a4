/* Stand-in for AndroidSwipeLayout 1.2 (not served on Maven Central): the members the app calls. */
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps track of which rows of a list are open. In Single mode, opening a row closes the others.
 */
public class SwipeItemMangerImpl {
    /** Finds the swipe layout of a row. */
    public interface SwipeAdapterInterface {
        int getSwipeLayoutResourceId(int position);
    }

    private final SwipeAdapterInterface adapter;
    private Attributes.Mode mode = Attributes.Mode.Single;
    private final Set<Integer> openPositions = new HashSet<>();
    private final Map<SwipeLayout, Listener> shownLayouts = new WeakHashMap<>();

    public SwipeItemMangerImpl(SwipeAdapterInterface adapter) {
        this.adapter = adapter;
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        openPositions.clear();
        shownLayouts.clear();
    }

    public Attributes.Mode getMode() {
        return mode;
    }

    /** Follows the swipe layout of the row at position. */
    public void bindView(View view, int position) {
        SwipeLayout layout = view.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (layout == null) return;
        Listener listener = shownLayouts.get(layout);
        if (listener == null) {
            listener = new Listener(position);
            layout.addSwipeListener(listener);
            shownLayouts.put(layout, listener);
        } else {
            listener.position = position;
        }
    }

    public List<Integer> getOpenItems() {
        return new ArrayList<>(openPositions);
    }

    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> open = new ArrayList<>();
        for (SwipeLayout layout : shownLayouts.keySet()) {
            if (layout.getOpenStatus() == SwipeLayout.Status.Open) open.add(layout);
        }
        return open;
    }

    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout layout : shownLayouts.keySet()) {
            if (layout.getOpenStatus() == SwipeLayout.Status.Open) layout.close();
        }
    }

    /** Closes the row's layout; it is no longer counted open. */
    public void closeItem(SwipeLayout layout) {
        // This stub's closeItem takes the row's SwipeLayout, unlike AndroidSwipeLayout, whose
        // closeItem takes the adapter position; a layout this manager never bound is still closed
        // but leaves openPositions as it was.
        Listener listener = shownLayouts.get(layout);
        if (listener != null) openPositions.remove(listener.position);
        layout.close();
    }

    /** Stops following the layout (its row goes away). */
    public void removeShownLayouts(SwipeLayout layout) {
        Listener listener = shownLayouts.remove(layout);
        if (listener != null) openPositions.remove(listener.position);
    }

    public void closeAllExcept(SwipeLayout keep) {
        for (SwipeLayout layout : shownLayouts.keySet()) {
            if (layout != keep && layout.getOpenStatus() == SwipeLayout.Status.Open) layout.close();
        }
    }

    private class Listener implements SwipeLayout.SwipeListener {
        int position;

        Listener(int position) {
            this.position = position;
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) closeAllExcept(layout);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) openPositions.clear();
            openPositions.add(position);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(position);
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }
    }
}
