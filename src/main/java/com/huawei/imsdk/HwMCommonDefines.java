/*
 * Integer constants shared by the messaging SDK. The error codes are grouped by hundreds according
 * to where they come from: general SDK errors at 1000 to 1007, login server codes at 1101 to 1110,
 * chat service codes at 1201 to 1211 and message server codes at 1501 to 1504. Two client-side
 * codes sit apart: ERROR_REQUEST_TIMEOUT (9999) and ERROR_REQUEST_CANCEL (9998), which ECSProxy
 * passes to result callbacks and to connection errors it raises locally. The login states run from
 * 0 to 6, from not logged in through connecting, reconnecting, TLS connected, authenticating and
 * re-authenticating, up to authenticated. They never overlap the error ranges.
 */
package com.huawei.imsdk;

/**
 * Every value is a compile-time constant, so the compiler copies it into the code that uses it.
 * Changing a number therefore takes effect only after those callers are recompiled, and any value
 * already exchanged with a server-side code must keep its number.
 */
public class HwMCommonDefines {
    /**
     * HwMetting SDK 公共错误码
     */
    // 错误码参数无效 ***
    public static final int ERROR_PARAM_INVALID = 1000;
    
    // 发起呼叫不成功次数超限 ***
    public static final int ERROR_CALL_LIMIT = 1001;
    
    // 文件夹不存在 ***
    public static final int ERROR_FOLDER_NO_EXIST = 1002;
    
    // 文件不存在 ***
    public static final int ERROR_FILE_NO_EXIST = 1003;
    
    // 未登录 ***
    public static final int ERROR_NOT_LOGIN = 1004;
    
    // 该用户未加入群 ***
    public static final int ERROR_NOT_JOIN = 1005;
    
    // 客户端已登录
    public static final int ERROR_ALREADY_LOGIN = 1006;
    
    // 网络无效
    public static final int ERROR_NETWORK_INVALID = 1007;
    
    /**
     * 登录服务器返回码 **
     */
    // 登录服务异常
    public static final int ERROR_LOGINSERV_SYSTEM_ERROR = 1101;
    
    // 登录鉴权失败 ***
    public static final int ERROR_LOGINSERV_AUTH_FAILED = 1102;
    
    // 会话不存在
    public static final int ERROR_LOGINSERV_SESSION_NOT_EXIST = 1103;
    
    // 未启用PUSH登录
    public static final int ERROR_LOGINSERV_NO_PUSHLOGIN = 1104;
    
    // Token无效 ***
    public static final int ERROR_LOGINSERV_TOKEN_INVALID = 1105;
    
    // 会话固化失败
    public static final int ERROR_LOGINSERV_SESSION_SOLID_FAIL = 1106;
    
    // 心跳检测失败
    public static final int ERROR_LOGINSERV_HEARTBEAT_CHECK_FAIL = 1107;
    
    // 踢二端失败
    public static final int ERROR_LOGINSERV__KICK_FAIL = 1108;
    
    // 踢自己失败
    public static final int ERROR_LOGINSERV_KICKSELF_FAIL = 1109;
    
    // 请求的账号在系统中不存在
    public static final int ERROR_LOGINSERV_NOT_FIND_ACCOUNT = 1110;
    
    /**
     * ChatService服务器返回码
     */
    // 参数无效 ***
    public static final int ERROR_CHATSERV_PARAM_INVALID = 1201;
    
    // 系统错误
    public static final int ERROR_CHATSERV_SYSTEM_ERROR = 1202;
    
    // 重复消息 ***
    public static final int ERROR_CHATSERV_DUPLICATE_MESSAGE = 1203;
    
    // 发送者不存在 ***
    public static final int ERROR_CHATSERV_SENDER_NOT_EXIST = 1204;
    
    // 接收者不存在 ***
    public static final int ERROR_CHATSERV_RECEIVER_NOT_EXIST = 1205;
    
    // 讨论组不存在 ***
    public static final int ERROR_CHATSERV_GROUP_NOT_EXIST = 1206;
    
    // 讨论组没有成员 ***
    public static final int ERROR_CHATSERV_GROUP_NO_MEMBER = 1207;
    
    // 发送者不在讨论组内 ***
    public static final int ERROR_CHATSERV_SENDER_NOT_IN_GROUP = 1208;
    
    // 消息超过设定的时限不能发送 ***
    public static final int ERROR_CHATSERV_REDREW_OUT_TIME = 1209;
    
    // 用户无权限与对方聊天 ***
    public static final int ERROR_CHATSERV_NO_CHAT_AUTHORITY = 1210;
    
    // 与没有订阅该企业的对端聊天 ***
    public static final int ERROR_CHATSERV_CROSS_ENTERPRISE_NO_AUTHORITY = 1211;
    
    /**
     * MsgServer服务器返回码 **
     */
    // 消息服务异常
    public static final int ERROR_MSGSERV_SYSTEM_ERROR = 1501;
    
    // 参数无效 ***
    public static final int ERROR_MSGSERV_PARAM_INVALID = 1502;
    
    // 群组不存在 ***
    public static final int ERROR_MSGSERV_GROUP_NOT_EXIST = 1503;
    
    // 刷新不请求过于频繁 ***
    public static final int ERROR_MSGSERV_SYSTEM_BUSY = 1504;
    
    // 请求超时,返回给客户端
    public static final int ERROR_REQUEST_TIMEOUT = 9999;
    
    // 请求主动取消,返回给客户端
    public static final int ERROR_REQUEST_CANCEL = 9998;
    
    /**
     * login state status
     */
    
    // 未登录
    public static final int LOGIN_STATE_INIT = 0;
    
    // 正在连接中
    public static final int LOGIN_STATE_CONNECTING = 1;
    
    // 重新连接中
    public static final int LOGIN_STATE_RECONNECTING = 2;
    
    // TLS连接成功，尚未进行鉴权
    public static final int LOGIN_STATE_CONNECTED = 3;
    
    // 正在鉴权中
    public static final int LOGIN_STATE_LOGINING = 4;
    
    // 正在重新鉴权中
    public static final int LOGIN_STATE_RELOGINING = 5;
    
    // 鉴权成功
    public static final int LOGIN_STATE_LOGIN = 6;

}
