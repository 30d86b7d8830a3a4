/*
 * Process-wide hub that lets view components subscribe to data changes by integer type and
 * delivers each change as an Android Message through a shared GlobalHandler. initUiRes must run
 * first: until the handler exists, notifications and posted runnables are silently dropped.
 * Observer lists live in one map keyed by type, and the registration, removal and notify methods
 * synchronize on the singleton so they do not interleave.
 */
package com.huawei.hwmconf.sdk.util;

import android.os.Message;

import com.huawei.hwmconf.sdk.common.GlobalHandler;
import com.huawei.hwmconf.sdk.common.GlobalHandlerAdapter;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfMsgHandler {
    private static final String TAG = ConfMsgHandler.class.getSimpleName();
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ConfMsgHandler instance;
    /**
     * Maps a type to the observers registered for it; a list can be left empty after removals, but
     * it is never taken out of the map.
     */
    private HashMap<Integer, List<IViewDataObserver>> mObservedList;
    private GlobalHandler mGlobalHandler;
    private ConfMsgHandler() {
        HCLog.i(TAG, " ConfMsgHandler " + this);
        this.mObservedList = new HashMap<>();
    }

    public static ConfMsgHandler getInstance() {
        if (instance == null) {
            synchronized (ConfMsgHandler.class) {
                if (instance == null) {
                    instance = new ConfMsgHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when initUiRes has not run yet; this method and postDelayed read mGlobalHandler
     * without taking the lock.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mGlobalHandler != null) {
            mGlobalHandler.post(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delayTime) {
        if (mGlobalHandler != null) {
            mGlobalHandler.postDelayed(runnable, delayTime);
        }
    }

    /**
     * Creates the handler only on the first call, so later calls keep the same instance.
     */
    public synchronized void initUiRes() {
        if (this.mGlobalHandler == null) {
            this.mGlobalHandler = new GlobalHandler();
        }
    }

    public synchronized GlobalHandler getGlobalHandler() {
        return mGlobalHandler;
    }

    public synchronized void registerObserver(int type, IViewDataObserver observer) {
        List<IViewDataObserver> listObserved = mObservedList.get(type);
        if (listObserved == null) {
            listObserved = new ArrayList<>();
            mObservedList.put(type, listObserved);
        }
        // contains uses equals, so registering the same observer twice for one type keeps a single
        // entry, and that observer is notified once.
        if (!listObserved.contains(observer)) {
            listObserved.add(observer);
        }
    }

    public synchronized void unRgegisterObserver(int type, IViewDataObserver observer) {
        List<IViewDataObserver> listObserved = mObservedList.get(type);
        if (listObserved != null) {
            listObserved.remove(observer);
        }
    }

    /**
     * Removes the observer from every type's list, matching by reference (==) rather than equals,
     * and only its first occurrence in each list.
     */
    public synchronized void unregistDataChangeListenerObj(IViewDataObserver observerObj) {
        for (Map.Entry<Integer, List<IViewDataObserver>> listObserved : mObservedList.entrySet()) {
            List<IViewDataObserver> tempObserverList = listObserved.getValue();
            int deleteobj = -1;
            for (int ii = 0; ii < tempObserverList.size(); ii++) {
                if (observerObj == tempObserverList.get(ii)) {
                    deleteobj = ii;
                    break;
                }
            }

            if (deleteobj != -1) {
                tempObserverList.remove(deleteobj);
            }
        }
    }

    /**
     * Each observer gets its own Message carrying a GlobalHandlerAdapter with the observer, type
     * and data, so delivery happens when the handler processes the message, not inside this call.
     * For example, three observers registered for a type give three messages.
     */
    public synchronized void noticeDataChange(Integer type, Object data) {
        List<IViewDataObserver> listObserved = this.mObservedList.get(type);
        if (listObserved == null) {
            return;
        }
        GlobalHandler handler = this.mGlobalHandler;
        Iterator it = listObserved.iterator();
        while (it.hasNext()) {
            final IViewDataObserver onDataChangeListener = (IViewDataObserver) it.next();
            if (onDataChangeListener != null) {
                final GlobalHandlerAdapter adapter =
                    new GlobalHandlerAdapter(onDataChangeListener, type, data);
                Message msg = Message.obtain();
                msg.obj = adapter;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }
    }
}
