/*
 * Wraps one frame received from the IM connection by splitting its bytes into type, length,
 * payload and CRC. It then turns the payload into a JsonObject, decrypting and decompressing it
 * first when the type is JSON_ENCRYPT, and reads routing fields and the result code from that
 * object. The two-argument constructor takes the result code from the caller and only extracts sq,
 * sid and cid. The one-argument constructor derives the code, the error details and the data from
 * the payload itself. In both constructors parseBytes runs before getRawData, and getRawData runs
 * before parse or parseMessage, because each step reads the fields the previous one filled.
 */
package com.drarezo.im.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.drarezo.im.api.type.ImResponseCode;
import com.drarezo.im.api.type.TransmissionType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.ImSecurity;
import com.drarezo.im.core.RequestBytesWrapper;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.netty.channel.ChannelHandlerContext;

import java.util.Arrays;

@NBSInstrumented
public class ImResponse {

    private byte mType;
    private byte[] mLengthArray;
    private byte[] mDataArray;
    private byte[] mCrcArray;
    private byte[] mBytes;

    /**
     * Holds the decoded payload text and also serves as a cache, since getRawData decodes only
     * while this is empty.
     */
    private String mRawData;

    /**
     * Parsing never fills this; callers attach the channel context through setCtx.
     */
    private ChannelHandlerContext ctx;

    private ImResponseCode responseCode;
    private JsonObject mRawDataObj;
    private String errorCode;
    private String errorMsg;

    private String cid;
    private String sid;
    private int sq;
    private JsonObject data;

    public ImResponse(byte[] imResponseData, ImResponseCode responseCode) {
        parseBytes(imResponseData);
        getRawData();
        this.responseCode = responseCode;
        // On failure an err object holding the code and message is merged into the payload object,
        // and one is created if the payload could not be read, so getRawDataObj reports the error.
        // On this path errorCode and errorMsg stay unset.
        if (!responseCode.isSuccess()) {
            JsonObject error = new JsonObject();
            error.addProperty("code", responseCode.getCode());
            error.addProperty("msg", responseCode.getMsg());
            if (mRawDataObj == null) {
                mRawDataObj = new JsonObject();
            }
            mRawDataObj.add("err", error);
        }
        parse();
    }

    public ImResponse(byte[] imResponseData) {
        parseBytes(imResponseData);
        getRawData();
        parseMessage();
    }

    private void parseBytes(byte[] imResponseData) {
        mBytes = imResponseData;
        // Byte 0 is the type, bytes 1 to 4 the length and the last two bytes the CRC, with the
        // payload in between. For a 10-byte frame the payload is bytes 5 to 7, a 7-byte frame
        // gives an empty payload, and a shorter frame makes copyOfRange throw.
        mType = imResponseData[0];
        mLengthArray = Arrays.copyOfRange(imResponseData, 1, 5);
        mDataArray = Arrays.copyOfRange(imResponseData, 5, imResponseData.length - 2);
        mCrcArray = Arrays.copyOfRange(imResponseData, imResponseData.length - 2, imResponseData.length);
    }

    /**
     * 解析消息
     */
    private void parse() {
        switch (getType()) {
            case JSON_ENCRYPT:
            case JSON:
                if (mRawDataObj == null) {
                    break;
                }
                // Each routing field is optional and keeps its default of 0 or null when it is
                // missing.
                if (mRawDataObj.has("sq")) {
                    sq = mRawDataObj.get("sq").getAsInt();
                }
                if (mRawDataObj.has("sid")) {
                    sid = mRawDataObj.get("sid").getAsString();
                }
                if (mRawDataObj.has("cid")) {
                    cid = mRawDataObj.get("cid").getAsString();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets responseCode itself: IM_1003 when "err" is present, IM_1000 otherwise, and IM_1006 for
     * non-JSON types or a JSON payload that could not be read.
     */
    private void parseMessage() {
        switch (getType()) {
            case JSON_ENCRYPT:
            case JSON:
                if (mRawDataObj == null) {
                    responseCode = ImResponseCode.IM_1006;
                    errorCode = responseCode.getCode();
                    errorMsg = responseCode.getMsg();
                    return;
                }
                // sq, sid and cid are read before the err check so that error replies still carry
                // them.
                if (mRawDataObj.has("sq")) {
                    sq = mRawDataObj.get("sq").getAsInt();
                }
                if (mRawDataObj.has("sid")) {
                    sid = mRawDataObj.get("sid").getAsString();
                }
                if (mRawDataObj.has("cid")) {
                    cid = mRawDataObj.get("cid").getAsString();
                }
                if (mRawDataObj.has("err")) {
                    responseCode = ImResponseCode.IM_1003;
                    JsonObject err = mRawDataObj.getAsJsonObject("err");
                    if (err.has("code")) {
                        errorCode = err.get("code").getAsString();
                    }
                    if (err.has("msg")) {
                        errorMsg = err.get("msg").getAsString();
                    }
                    return;
                }
                responseCode = ImResponseCode.IM_1000;
                if (mRawDataObj.has("data")) {
                    JsonElement dataElement = mRawDataObj.get("data");
                    if (dataElement.isJsonObject()) {
                        data = dataElement.getAsJsonObject();
                    } else {
                        // data delivered as a JSON string
                        data = new JsonParser().parse(dataElement.getAsString()).getAsJsonObject();
                    }
                }
                break;
            default:
                responseCode = ImResponseCode.IM_1006;
                errorCode = responseCode.getCode();
                errorMsg = responseCode.getMsg();
                break;
        }
    }

    public TransmissionType getType() {
        return TransmissionType.valueOf(mType);
    }

    /**
     * 获取解密后的消息文本，并解析为 JsonObject
     */
    private String getRawData() {
        // Decoding and JSON parsing share one try block. A decrypt, decompress, charset or syntax
        // failure is printed and leaves mRawDataObj null, which parseMessage then reports as
        // IM_1006.
        if (ImTextUtils.isEmpty(mRawData)) {
            if (mDataArray != null && mDataArray.length > 0) {
                try {
                    switch (getType()) {
                        case JSON:
                            mRawData = new String(mDataArray, "UTF-8");
                            break;
                        case JSON_ENCRYPT:
                            mRawData = new String(RequestBytesWrapper.decompress(ImSecurity.decrypt4IM(mDataArray)), "UTF-8");
                            break;
                    }
                    mRawDataObj = NBSGsonInstrumentation.fromJson(new Gson(), mRawData, JsonObject.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return mRawData;
    }

    public byte[] getCRC() {
        return mCrcArray;
    }

    public boolean isSuccess() {
        return responseCode.isSuccess();
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getCid() {
        return cid;
    }

    public String getSid() {
        return sid;
    }

    public int getSq() {
        return sq;
    }

    public JsonObject getData() {
        return data;
    }

    public ChannelHandlerContext getCtx() {
        return ctx;
    }

    public void setCtx(ChannelHandlerContext ctx) {
        this.ctx = ctx;
    }

    /**
     * Returns an empty string rather than null when there is no payload object.
     */
    public String getRawDataObj() {
        if (mRawDataObj != null) {
            return mRawDataObj.toString();
        }
        return "";
    }

    /**
     * Forces an IM_1003 failure with the given code and message and leaves sq, sid, cid and data
     * as they were parsed.
     */
    public void testError(String code, String msg) {
        responseCode = ImResponseCode.IM_1003;
        errorCode = code;
        errorMsg = msg;
    }
}
