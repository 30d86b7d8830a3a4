/*
 * Routes replies and notifications coming back from the native layer to listeners kept in one
 * shared instance. Callers register before sending a command, in one of three maps: API callbacks
 * keyed by response key, one callback per notification id, and callbacks keyed by a program id.
 * trigeCallback parses each response into a TupResult. A positive notify value sends it to the
 * notification and program-id callbacks; otherwise CallBackId, applied to the callback key,
 * decides whether an API callback or a program-id callback gets it.
 */
package com.huawei.cloudlink.tup.callback;

import com.huawei.cloudlink.tup.model.TupResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TupCallbackManager {
    static final String TAG = TupCallbackManager.class.getName();

    private static volatile TupCallbackManager instance = null;

    private Map<String, List<TupCallback>> apiCallbacks = new ConcurrentHashMap<>();
    private Map<Integer, TupCallback> notifyCallbacks = new ConcurrentHashMap<>();
    private Map<String, TupCallback> jsCallbacks = new ConcurrentHashMap<>();

    /**
     * Double-checked locking; the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static TupCallbackManager getInstance() {
        if (instance == null) {
            synchronized (TupCallbackManager.class) {
                if (instance == null) {
                    instance = new TupCallbackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Holds one callback per notify id, so registering again for the same id replaces the earlier
     * callback.
     */
    public void addGlobalCallback(int notify, TupCallback callback) {
        notifyCallbacks.put(notify, callback);
    }

    public void addJsCallback(String progressId, TupCallback callback) {
        jsCallbacks.put(progressId, callback);
    }

    public void removeJsCallback(String progressId) {
        jsCallbacks.remove(progressId);
    }

    /**
     * Callbacks for the same key pile up in a list, but trigeCallback runs only the first one and
     * then drops the whole list.
     */
    public void addApiCallback(String rspKey, TupCallback callback) {
        List<TupCallback> callbacks = apiCallbacks.get(rspKey);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        callbacks.add(callback);
        apiCallbacks.put(rspKey, callbacks);
    }

    private void removeCallback(String rspKey) {
        apiCallbacks.remove(rspKey);
    }

    public void trigeCallback(int module, String response) {
        TupResult tupResult = TupResult.newInstance(response);
        if (tupResult.getNotify() > 0) {
            TupCallback callback = notifyCallbacks.get(tupResult.getNotify());
            if (callback != null) {
                callback.onCallback(module, response);
            }
            // A notification also goes to every registered program-id callback, whatever key it
            // was stored under.
            for (Map.Entry<String, TupCallback> entry : jsCallbacks.entrySet()) {
                entry.getValue().onCallback(module, response);
            }
        } else {
            String callbackId = tupResult.getCallbackKey();
            String tupModlue = CallBackId.getProgramId(callbackId);
            if (CallBackId.isNativeCallback(tupModlue)) {
                List<TupCallback> callbacks = apiCallbacks.get(tupResult.getCallbackKey());
                if (callbacks != null && callbacks.size() > 0) {
                    TupCallback callback = callbacks.get(0);
                    // Removed before the callback runs, so a reply fires it once, and a new
                    // registration made inside onCallback under the same key is kept.
                    removeCallback(tupResult.getCallbackKey());
                    callback.onCallback(module, response);
                }
            } else {
                if (tupModlue != null && jsCallbacks.containsKey(tupModlue)) {
                    if (!jsCallbacks.isEmpty() && jsCallbacks.get(tupModlue) != null) {
                        jsCallbacks.get(tupModlue).onCallback(module, response);
                        CallBackId.removeCallbackId(callbackId);
                    }
                }
            }
        }
    }

    /**
     * Clears only the API callbacks; notification and program-id callbacks stay registered.
     */
    public void clearAllCallback() {
        apiCallbacks.clear();
    }
}
