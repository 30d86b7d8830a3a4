/*
 * Holds the row listeners that a conversation list's owner sets and the multi-select state the
 * rows read. enableCheck, disableCheck, toggle and selectAll change the tick set and then call
 * changed, which reports the set to the MultiCheckListener and runs the onChanged hook the adapter
 * uses to redraw. Only selectAll reads data.
 */
package com.drarezo.session.bean;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.drarezo.im.api.model.IMSession;

import java.util.HashSet;
import java.util.List;

/**
 * What a conversation list does with its rows: the listeners of taps and swipe options, and the
 * multi-select state.
 */
public class V5SessionOperation {
    private OnItemClickListener onItemClickListener;
    private ClearUnReadListener clearUnReadListener;
    private OnOptionClickListener onOptionClickListener;
    private MultiCheckListener multiCheckListener;
    /**
     * Ticked sessions, kept by IMSession equality; getCheckList and the multi-check listener get
     * this same instance, so they see later changes too.
     */
    private final HashSet<IMSession> checkList = new HashSet<>();
    private boolean enableCheck;
    /**
     * The list given by the adapter, used only to tick every row.
     */
    private List<IMSession> data;

    public interface OnItemClickListener {
        void onItemClick(IMSession session, int position);
    }

    public interface ClearUnReadListener {
        void onClearUnRead(IMSession session);
    }

    public interface OnOptionClickListener {
        void onOptionClick(SwipeLayout swipeLayout, View optionItem, IMSession item, int position);
    }

    public interface MultiCheckListener {
        void onChange(HashSet<IMSession> sessions);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setClearUnReadListener(ClearUnReadListener listener) {
        this.clearUnReadListener = listener;
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.onOptionClickListener = listener;
    }

    public void setMultiCheckListener(MultiCheckListener listener) {
        this.multiCheckListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public ClearUnReadListener getClearUnReadListener() {
        return clearUnReadListener;
    }

    public OnOptionClickListener getOnOptionClickListener() {
        return onOptionClickListener;
    }

    /** The list the rows show (set by the adapter). */
    public void setData(List<IMSession> data) {
        this.data = data;
    }

    public boolean isEnableCheck() {
        return enableCheck;
    }

    public void setEnableCheck(boolean enableCheck) {
        // Sets the mode without clearing the ticks or calling changed, unlike enableCheck and
        // disableCheck.
        this.enableCheck = enableCheck;
    }

    public HashSet<IMSession> getCheckList() {
        return checkList;
    }

    /** Starts multi-select with one session ticked. */
    public void enableCheck(IMSession session) {
        enableCheck = true;
        checkList.clear();
        if (session != null) {
            checkList.add(session);
        }
        changed();
    }

    public void disableCheck() {
        enableCheck = false;
        checkList.clear();
        changed();
    }

    public void toggle(IMSession session) {
        // remove returns false when the session was not ticked, and then it is added; toggling
        // twice leaves the set as it was.
        if (!checkList.remove(session)) {
            checkList.add(session);
        }
        changed();
    }

    public void selectAll(boolean all) {
        checkList.clear();
        // selectAll(true) before any data was set leaves the set empty; selectAll(false) always
        // empties it.
        if (all && data != null) {
            checkList.addAll(data);
        }
        changed();
    }

    private Runnable onChanged;

    public void setOnChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    private void changed() {
        // The listener runs before the redraw hook; either one is skipped when it is unset.
        if (multiCheckListener != null) {
            multiCheckListener.onChange(checkList);
        }
        if (onChanged != null) {
            onChanged.run();
        }
    }
}
