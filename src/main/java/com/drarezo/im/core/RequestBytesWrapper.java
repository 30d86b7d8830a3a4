/*
 * Builds the byte frames the client sends over the socket: a one-byte transmission type, a
 * four-byte big-endian payload length, the payload, then two check bytes, so each frame is seven
 * bytes longer than its payload. JSON requests go through generateRequestBytes, which serializes a
 * BaseInfo with Gson and, when AndroidManager reports emm(), gzips it with compress and then
 * encrypts it with ImSecurity.encrypt4IM. The public assemble methods differ in how they log,
 * whether they assign a sequence number and register a callback, and whether they wrap the frame
 * in a RequestWrapper for a blocking call.
 */
package com.drarezo.im.core;

import com.google.gson.Gson;
import com.google.protobuf.MessageLite;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.SqManager;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.type.FileCmdType;
import com.drarezo.im.api.type.TransmissionType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.utils.FileDataByteUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class RequestBytesWrapper {


    /**
     * Leaves the sequence number as it is, and the returned RequestWrapper uses that value as its
     * key while waiting for the response.
     */
    public static RequestWrapper assembleRequestWrapper(BaseInfo baseInfo) {
        if (MIMClient.isDebug()) {
            LogManager.get().d("SendRequest: " + new Gson().toJson(baseInfo));
        }
        return new RequestWrapper(baseInfo, generateRequestBytes(baseInfo));
    }

    public static byte[] assembleRequestBytes(BaseInfo baseInfo) {
        if (MIMClient.isDebug()) {
            LogManager.get().d("SendRequest: " + new Gson().toJson(baseInfo));
        }
        return generateRequestBytes(baseInfo);
    }

    public static byte[] assembleRequestBytes(BaseInfo baseInfo, ImCallBack imCallBack) {
        if (MIMClient.isDebug()) {
            LogManager.get().d("SendRequest: " + new Gson().toJson(baseInfo));
        }

        // Zero counts as unset; the new number from SqManager is stored before the callback is
        // registered and before serialization, so the ImCallBackMap key and the encoded request
        // use the same value.
        if (baseInfo.getSq() == 0) {
            baseInfo.setSq(SqManager.get().generateSq());
        }

        if (imCallBack != null) {
            ImCallBackMap.put(baseInfo.getSq(), imCallBack);
        }

        return generateRequestBytes(baseInfo);
    }

    /**
     * Login requests are logged at info level when debug is on, and not logged at all when debug
     * is off.
     */
    public static byte[] assembleLoginRequestBytes(BaseInfo baseInfo) {

        if (MIMClient.isDebug()) {
            LogManager.get().i("SendRequest: " + new Gson().toJson(baseInfo));
        }

        return generateRequestBytes(baseInfo);


    }

    /**
     * 生成类型为JSON的tcp请求实体
     */
    private static byte[] generateRequestBytes(BaseInfo baseInfo) {

        String content = new Gson().toJson(baseInfo);

        byte[] data = null;
        try {
            // Empty JSON leaves data null, which becomes an empty payload below, so the result is
            // still a well-formed 7-byte frame.
            if (!ImTextUtils.isEmpty(content)) {
                // In emm mode the payload is compressed first and then encrypted; otherwise it is
                // the raw JSON bytes in the platform default charset.
                if (AndroidManager.get().emm()) {
                    data = ImSecurity.encrypt4IM(RequestBytesWrapper.compress(content.getBytes()));
                } else {
                    data = content.getBytes();
                }
            }

            if (data == null) {
                data = new byte[]{};
            }
        } catch (Exception e) {
            // A failure in compression or encryption is printed and yields an empty payload
            // instead of an exception.
            e.printStackTrace();
            data = new byte[]{};
        } finally {
            if (data == null) {
                data = new byte[]{};
            }
        }
        // The check bytes cover only the payload, not the type and length bytes.
        CRC16Modbus crc16Modbus = new CRC16Modbus();
        crc16Modbus.reset();
        crc16Modbus.update(data, 0
                , data.length);
        byte[] crclist = crc16Modbus.getCrcBytes();
        byte[] result = new byte[data.length + 7];
        result[0] = AndroidManager.get().emm() ? TransmissionType.JSON_ENCRYPT.getByte() : TransmissionType.JSON.getByte();
        // The length is written big-endian, so a 300-byte payload gives 0x00, 0x00, 0x01, 0x2C.
        result[1] = (byte) ((data.length >> 24) & 0xFF);
        result[2] = (byte) ((data.length >> 16) & 0xFF);
        result[3] = (byte) ((data.length >> 8) & 0xFF);
        result[4] = (byte) (data.length & 0xFF);

        int resultIndex = 5;
        for (int i = 0; i < data.length; i++) {
            result[resultIndex] = data[i];
            resultIndex++;
        }
        /**
         * crc数组按相反次序写入
         */
        result[resultIndex] = crclist[1];
        resultIndex++;
        result[resultIndex] = crclist[0];

        return result;
    }

    /**
     * 心跳数据
     */
    public static byte[] assembleHeartBeatBytes() {
        if (MIMClient.isDebug()&&MIMClient.getCommand().isHeartBeatOpen()) {
            LogManager.get().v("send HeartBeat");
        }
        // Fixed frame: type byte, a zero length, no payload and two trailing bytes.
        return new byte[]{TransmissionType.HEARTBEAT_RSP.getByte(), (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0xFF, (byte) 0xFF};
    }

    /**
     * 协商请求数据
     */
    public static byte[] assembleneGotiateReqBytes() {
        if (MIMClient.isDebug()) {
            LogManager.get().v("send GotiateReq");
        }
        return new byte[]{TransmissionType.NEGOTIATE_REQ.getByte(), (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 42, (byte) 159, (byte) 62};
    }

    /**
     * 协商响应数据
     */
    public static byte[] assembleneGotiateRspBytes() {
        if (MIMClient.isDebug()) {
            LogManager.get().v("send GotiateRsp");
        }
        return new byte[]{TransmissionType.NEGOTIATE_RSP.getByte(), (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 42, (byte) 159, (byte) 62};
    }

    /**
     * Reads the big-endian length layout written by generateRequestBytes and needs at least four
     * bytes; for example, {0x00, 0x00, 0x01, 0x2C} gives 256 + 44 = 300.
     */
    public static int byte2int(byte[] res) {
        // 一个byte数据左移24位变成0xaa000000，再右移8位变成0x00aa0000
        return (res[0] << 24) | (res[1] << 24 >>> 8) | ((res[2] << 8) & 0xff00) | (res[3] & 0xff);
    }

    /**
     * Uses the same header layout for a protobuf file command from FileDataByteUtil, but always
     * with the JSON type byte and without compression or encryption.
     */
    public static byte[] assembleFileRequestBytes(int sq, FileCmdType cmdType, MessageLite message) {
        byte[] fileBytes = FileDataByteUtil.toFileData(sq, cmdType, message);
        byte[] data = fileBytes;
        byte[] crclist = new byte[2];
        byte[] result = new byte[data.length + 7];
        result[0] = TransmissionType.JSON.getByte();
        result[1] = (byte) ((data.length >> 24) & 0xFF);
        result[2] = (byte) ((data.length >> 16) & 0xFF);
        result[3] = (byte) ((data.length >> 8) & 0xFF);
        result[4] = (byte) (data.length & 0xFF);

        int resultIndex = 5;
        for (int i = 0; i < data.length; i++) {
            result[resultIndex] = data[i];
            resultIndex++;
        }
        /**
         * crc数组按相反次序写入
         */
        result[resultIndex] = crclist[1];
        resultIndex++;
        result[resultIndex] = crclist[0];

        return result;
    }

    /**
     * 数据压缩
     */
    public static byte[] compress(byte[] pData) throws IOException {
        // Closing the gzip stream before toByteArray writes out the remaining compressed data and
        // the trailer; reading bos earlier would give an incomplete stream.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(pData.length);
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        gzip.write(pData);
        gzip.close();
        byte[] ret = bos.toByteArray();
        bos.close();
        return ret;
    }

    /**
     * Reverses compress, reading 256 bytes at a time until end of stream, and returns null if the
     * input is not valid gzip.
     */
    public static byte[] decompress(byte[] data) {
        byte[] output = null;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        try {
            GZIPInputStream gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            while ((n = gunzip.read(buffer)) >= 0) {
                o.write(buffer, 0, n);
            }
            output = o.toByteArray();
            gunzip.close();
            in.close();
            o.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output;
    }

}
