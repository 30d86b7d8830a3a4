/*
 * Turns a sent frame into a blocking call: request registers a one-slot queue under the request's
 * sequence number in the shared static RESPONSE_MAP, sends the bytes through ChatManager, and
 * waits up to TIMEOUT seconds for addResponse to put the matching response into that queue. Send
 * errors surface as IM_1007, timeouts as IM_1004 and unsuccessful responses with their own code,
 * all as ImResponseException, and the entry is removed once an outcome is known. clear drops all
 * pending entries.
 */
package com.drarezo.im.core;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.drarezo.im.api.exception.ImResponseException;
import com.drarezo.im.api.exception.ImSocketException;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.type.ImResponseCode;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.network.ImResponse;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class RequestWrapper {
    /**
     * 超时时间30秒
     */
    private final static int TIMEOUT = 30;
    private BaseInfo baseInfo;
    private byte[] data;

    /**
     * Shared by all instances and threads; addResponse finds the waiting caller here by sequence
     * number.
     */
    private final static ConcurrentHashMap<Integer, TimeQueue> RESPONSE_MAP = new ConcurrentHashMap<Integer, TimeQueue>();

    public RequestWrapper(BaseInfo baseInfo, byte[] data) {
        this.baseInfo = baseInfo;
        this.data = data;

    }

    public int getSq() {
        return baseInfo.getSq();
    }

    /**
     * Matches on cid and sid rather than on sequence number, and also finds this wrapper's own
     * entry while it is waiting.
     */
    public boolean existRequest() {
        Set<Integer> keyset = RESPONSE_MAP.keySet();
        for (Integer key : keyset) {
            TimeQueue queue = RESPONSE_MAP.get(key);
            if (queue != null && ImTextUtils.equals(queue.baseInfo.getCid(), baseInfo.getCid()) && ImTextUtils.equals(queue.baseInfo.getSid(), baseInfo.getSid())) {
                return true;
            }
        }
        return false;
    }

    public ImResponse request() throws ImResponseException {

        TimeQueue queue = new TimeQueue(baseInfo, data);
        // Registering before sending keeps a fast reply from being dropped by addResponse; because
        // of putIfAbsent, an earlier entry with the same sequence number is kept, so this call's
        // queue never fills and it waits out the full timeout.
        RESPONSE_MAP.putIfAbsent(baseInfo.getSq(), queue);
        try {
            ChatManager.get().sendBytes(data);
        } catch (ImSocketException e) {
            ImResponse response = new ImResponse(data, ImResponseCode.IM_1007);
            ImResponseException exception = new ImResponseException(response.getErrorCode(), response.getErrorMsg());
            exception.setObject(response);
            removeReq(baseInfo.getSq());
            throw exception;
        }

        ImResponse response = null;
        try {
            // poll returns null after TIMEOUT seconds, which falls through to the IM_1004 error
            // below.
            response = queue.queue.poll(TIMEOUT, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogManager.get().e(e);
            // An interrupt becomes an IM_1005 response that goes through the same checks below as
            // a received one.
            response = new ImResponse(data, ImResponseCode.IM_1005);
            ImResponseException exception = new ImResponseException(response.getErrorCode(), response.getErrorMsg());
            exception.setObject(response);
        }

        if (response != null && !response.isSuccess()) {
            ImResponseException exception = new ImResponseException(response.getErrorCode(), response.getErrorMsg());
            exception.setObject(response);
            removeReq(baseInfo.getSq());
            throw exception;
        }

        if (response != null) {
            removeReq(baseInfo.getSq());
            return response;
        }
        response = new ImResponse(data, ImResponseCode.IM_1004);
        ImResponseException exception = new ImResponseException(response.getErrorCode(), response.getErrorMsg());
        exception.setObject(response);
        removeReq(baseInfo.getSq());
        throw exception;
    }

    private void removeReq(int sq) {
        RESPONSE_MAP.remove(sq);
    }

    /**
     * Same flow as request(), but on success converts the response's JSON data into clz with Gson;
     * the timeout exception here carries no response object.
     */
    public <T> T request(Class<T> clz) throws ImResponseException {

        TimeQueue queue = new TimeQueue(baseInfo, data);
        RESPONSE_MAP.putIfAbsent(baseInfo.getSq(), queue);
        ImResponse response = null;
        try {
            try {
                ChatManager.get().sendBytes(data);
            } catch (ImSocketException e) {
                ImResponse errorResponse = new ImResponse(data, ImResponseCode.IM_1007);
                ImResponseException errorException = new ImResponseException(errorResponse.getErrorCode(), errorResponse.getErrorMsg());
                errorException.setObject(errorResponse);
                removeReq(baseInfo.getSq());
                throw errorException;
            }
            response = queue.queue.poll(TIMEOUT, TimeUnit.SECONDS);
        } catch (InterruptedException e) {

            LogManager.get().e(e);
            response = new ImResponse(data, ImResponseCode.IM_1005);
            ImResponseException exception = new ImResponseException(response.getErrorCode(), response.getErrorMsg());
            exception.setObject(response);
        }

        if (response == null) {
            removeReq(baseInfo.getSq());
            throw new ImResponseException(ImResponseCode.IM_1004.getCode(), ImResponseCode.IM_1004.getMsg());
        }

        if (!response.isSuccess()) {
            ImResponseException exception = new ImResponseException(response.getErrorCode(), response.getErrorMsg());
            exception.setObject(response);
            removeReq(baseInfo.getSq());
            throw exception;
        }

        Gson gson = new Gson();
        JsonObject data = response.getData();
        T t = gson.fromJson(data, clz);

        removeReq(baseInfo.getSq());

        return t;
    }


    /**
     * A response whose sequence number has no pending entry, such as one that arrives after a
     * timeout or clear, is dropped.
     */
    static void addResponse(int sq, ImResponse response) {
        TimeQueue timeQueue = RESPONSE_MAP.get(sq);
        if (timeQueue != null && timeQueue.isNotNull()) {
            timeQueue.set(response);
        }
    }

    /**
     * 清除所有发送队列
     */
    public static void clear() {
        // Callers already waiting keep their own queue reference, so after clear they get nothing
        // and end with IM_1004 once the timeout passes.
        RESPONSE_MAP.clear();
    }


    private class TimeQueue {
        private LinkedBlockingQueue<ImResponse> queue;
        private BaseInfo baseInfo;
        private long createTime;
        private byte[] data;

        private TimeQueue(BaseInfo baseInfo, byte[] data) {
            this.baseInfo = baseInfo;
            // With capacity one, a second response for the same sequence number makes add throw,
            // which set catches and logs, so only the first response is kept.
            this.queue = new LinkedBlockingQueue<ImResponse>(1);
            this.createTime = System.currentTimeMillis();
            this.data = data;
        }

        private void set(ImResponse obj) {
            try {
                // A null response is stored as an IM_1004 error response, which wakes the waiting
                // caller at once.
                obj = obj != null ? obj : new ImResponse(data, ImResponseCode.IM_1004);
                queue.add(obj);
            } catch (Exception e) {
                LogManager.get().e(e);
            }
        }

        private boolean isNotNull() {
            return queue != null && createTime > 0;
        }
    }
}
