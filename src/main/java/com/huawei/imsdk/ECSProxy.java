/*
 * Java side of a native TLS messaging channel whose native code is loaded from the ecsimnbr
 * library. init stores the context and sets up logging; startProxy, reconnectProxy and stopProxy
 * drive the native connection. sendMessage hands a message to native code and registers a result
 * callback under the sequence number it gets back. The private on* handlers deliver outcomes:
 * connection events go to the HwMListener, while acks, errors and timeouts remove the matching
 * callback from callbackMap under lock, so one registration is answered at most once. Incoming
 * text is decoded through the AckMsgListener before any callback is looked up.
 */
package com.huawei.imsdk;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.imsdk.concurrent.ThreadManager;
import com.huawei.imsdk.log.Logger;
import com.huawei.imsdk.msg.BaseAckMsg;
import com.huawei.imsdk.msg.BaseMsg;

import java.util.HashMap;

class ECSProxy
{
    private final String TAG = "ECSProxy";
    
    /**
     * Keyed by the decimal string of the sequence number. Every read and write of this map happens
     * inside synchronized (lock).
     */
    private final HashMap<String, HwMResultCallback> callbackMap = new HashMap<String, HwMResultCallback>();
    
    private final Object lock = new Object();
    
    private HwMListener hwMListener;
    
    private Context mContext;
    
    private AckMsgListener ackListener;
    
 	/**
 	 * load so库必须提前load,提前启动保证so加载成功
 	 */
 	static{
 		// Runs when the class loads, so the native methods are bound before any instance exists. A
 		// missing library makes class loading fail with UnsatisfiedLinkError.
 		System.loadLibrary("ecsimnbr");
 	}
    
 	/**
 	 * 此接口用于监听接收到的消息
 	 */
    public interface AckMsgListener
    {
        public BaseMsg handleReceiveMsg(int type, String msg);
    }

    /**
     * SDK初始化，保存上下文并初始化日志
     * 
     * @param context 应用上下文，必须
     * @param logLevel 日志级别
     * @param logPath 日志路径
     * @return true 表示初始化成功 false 表示初始化失败
     */
    boolean init(Context context, int logLevel, String logPath)
    {
        if (null == context)
        {
            Logger.error(TAG, "context is null");
            return false;
        }
        // The context is kept even when logging is skipped below, so an empty logPath still makes
        // init succeed.
        mContext = context;

        //日志路径为空，不初始化日志
        if(TextUtils.isEmpty(logPath)){
            Logger.warn(TAG, "logPath is empty, not initialize Logger");
            return true;
        }
        
        // The result of createFile is not checked; only initLogger decides the return value.
        if (!HwMCommonUtils.isExist(logPath)) {
            Logger.info(TAG, "log file is not exist,create it");
            HwMCommonUtils.createFile(logPath);
        }
        return Logger.initLogger(logLevel, logPath);
     
    }
    
    /**
     * IM SDK的析构操作，停止所有的服务
     */
    void unInit(){
        
        stopProxy();
        // stopProxy runs first, so pending callbacks are failed before the listener is cleared.
        // hwMListener is left in place.
        ackListener =null;
        mContext = null;

    }
    
    /**
     * TLS通道启动
     * 
     * @param context 应用上下文
     * @param host ECS侧的消息服务器地址
     * @param port ECS侧的消息服务器端口号
     * @param account UEM侧唯一标识账号
     * @param password
     * @param timeoutms 消息超时时间
     * @param listener 接口返回监听
     * @return 始终返回true
     */
    boolean startProxy(Context context, final String host,final String port,final String account,final String password,
        final long timeoutms, HwMListener listener)
    {
        hwMListener = listener;
       
        // The raw resource __metainfo is read into a string and passed as metaInfo. The true
        // return says nothing about the connection, whose outcome arrives later through
        // onConnectSuccess or onConnectError.
        start(host, port, account,
            HwMCommonUtils.getStringFromInputStream(context.getResources().openRawResource(R.raw.__metainfo)),
            password, timeoutms);
        return true;
    }
    /**
     * 取消所有未完成的请求并重新建立连接
     */
    void reconnectProxy(HwMListener listener){
        
        synchronized (lock)
        {
            // The map is copied and cleared before the callbacks run, so nothing can answer these
            // requests again. The callbacks run while lock is still held, and each one receives
            // ERROR_REQUEST_CANCEL with its key parsed back to a long.
            HashMap<String, HwMResultCallback> callbackMapBak = new HashMap<String, HwMResultCallback>(callbackMap);
            callbackMap.clear();
            for (String sno : callbackMapBak.keySet())
            {
                HwMResultCallback HwMResultCallback = callbackMapBak.get(sno);
                if (HwMResultCallback != null)
                {
                    HwMResultCallback.onFailure(Long.parseLong(sno), HwMCommonDefines.ERROR_REQUEST_CANCEL,
                        "network is disconnect,cancel all request for reconnect");
                }
            }
        }
        
        // A null listener keeps the previously set one.
        if (listener != null)
        {
            hwMListener = listener;
        }
        reconnect();
    }

    /**
     * 发送消息，带返回值
     * 
     * @param msg 消息的json对象
     * @param callback 消息发送的监听接口
     * @return 0 表示异常 非0 表示成功
     */
    long sendMessage(String msg, int msgType, long sno, HwMResultCallback callback)
    {
        // The native call returns the sequence number actually used; a value of 0 or less means
        // the send failed, and no callback is registered.
        long tmpSno =  sendMsgWithCallBack(msg, msgType, sno);
        // 心跳消息不注册回调
        if(tmpSno > 0 && callback != null && msgType != 0x1102){
            synchronized (lock)
            {
                String strSno = String.valueOf(tmpSno);
                // A callback already stored under the same number is dropped without ever being
                // called.
                callbackMap.remove(strSno);
                callbackMap.put(strSno, callback);
            }
        }
        return tmpSno;
    }
        
    void setNotifyCallback(int msgType){
        setNotifyMsgCallback(msgType);
    }
    HwMListener getHwMListener(){
        return this.hwMListener;
    }
    /**
     * 停止TLS服务
     */
    void stopProxy()
    {
        synchronized (lock)
        {
            // Same cancellation as in reconnectProxy, with its own message text. The native stop
            // runs only after the lock is released.
            HashMap<String, HwMResultCallback> callbackMapBak = new HashMap<String, HwMResultCallback>(callbackMap);
            callbackMap.clear();
            for (String sno : callbackMapBak.keySet())
            {
                HwMResultCallback HwMResultCallback = callbackMapBak.get(sno);
                if (HwMResultCallback != null)
                {
                    HwMResultCallback.onFailure(Long.parseLong(sno), HwMCommonDefines.ERROR_REQUEST_CANCEL,
                        "stop connect,cancel all request");
                }
            }
        }
        stop();
    }
    
    /**
     * 设置监听
     * 
     * @param ackListener 接收推送消息的监听
     */
    void setAckListener(AckMsgListener ackListener)
    {
        this.ackListener = ackListener;
    }
    
    /**
     * Returns early when the payload is empty, when no ackListener is set, or when decoding yields
     * null. A decoded message that is not a BaseAckMsg is ignored here.
     */
    private void onReceiveMsg(final long sno, final int msgType, final String result, final long localServerTime)
    {
        Logger.warn(TAG, "receive serverTime:" + localServerTime);
        if (TextUtils.isEmpty(result))
        {
            return;
        }
        
        if (null == ackListener)
        {
            Logger.error(TAG, "not find decodeListener,return,cmdcode:" + msgType);
            return;
        }
        
        Logger.debug(TAG, "decodeReceiveMsg");
        final BaseMsg baseMsg = ackListener.handleReceiveMsg(msgType, result);
        if (baseMsg == null)
        {
            Logger.info(TAG, "baseMsg is null return ");
            return;
        }
        
        if (baseMsg instanceof BaseAckMsg)
        {
            Logger.debug(TAG, "receive Message is type BaseAckMsg");
            final BaseAckMsg ackMsg = (BaseAckMsg)baseMsg;
            
            // The callback is looked up when the task runs, not when the ack arrives. A result of
            // 0 calls onSuccess; any other value calls onFailure with the server's result code and
            // description.
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    
                    synchronized (lock)
                    {
                        String strSno = String.valueOf(sno);
                        HwMResultCallback HwMResultCallback = callbackMap.remove(strSno);
                        if (HwMResultCallback != null)
                        {
                            if (0 == ackMsg.result)
                            {
                                HwMResultCallback.onSuccess(sno, ackMsg);
                            }
                            else
                            {
                                HwMResultCallback.onFailure(sno, ackMsg.result, ackMsg.resultDesc);
                            }
                        }
                    }
                
                }
            };
            // Only these four message codes go to the message thread. Every other ack goes to the
            // fixed pool, where completion order is not kept.
            if (ackMsg.getMsgCode() == 4611
                || ackMsg.getMsgCode() == 5377
                || ackMsg.getMsgCode() == 4612
                || ackMsg.getMsgCode() == 4619)
            {//消息的处理要顺序执行
                ThreadManager.getInstance().addMessageThread(runnable);
            }
            else
            {
                ThreadManager.getInstance().addToFixedThreadPool(runnable);
            }
        }
    }

    /**
     * msgType is only passed through. The sequence number alone selects the callback, and an
     * unknown number just leaves the log line.
     */
    private void onError(final long sno, final int msgType, final int errorcode, final String errordesc)
    {
        Logger.error(TAG, "receive error msg: code=" + errorcode + ",desc=" + errordesc);
        synchronized (lock)
        {
            String strSno = String.valueOf(sno);
            HwMResultCallback HwMResultCallback = callbackMap.remove(strSno);
            if (HwMResultCallback != null)
            {
                HwMResultCallback.onFailure(sno, errorcode, errordesc);
            }
        }
    }
    
    /**
     * isCancel picks ERROR_REQUEST_CANCEL (9998); otherwise ERROR_REQUEST_TIMEOUT (9999) is used.
     * Both carry the same description, and nothing happens without a listener.
     */
    private void onConnectTimeout(final boolean isCancel)
    {
        Logger.error(TAG, "TLS Connect timeout");
        if (null != hwMListener)
        {
            if (isCancel)
            {
                hwMListener.onConnectError(HwMCommonDefines.ERROR_REQUEST_CANCEL, "connect time out");
            }
            else
            {
                hwMListener.onConnectError(HwMCommonDefines.ERROR_REQUEST_TIMEOUT, "connect time out");
            }
        }
    }
    
    private void onConnectSuccess()
    {
        Logger.debug(TAG, "TLS Connect success");
        if (null != hwMListener)
        {
            hwMListener.onConnectSuccess();
        }
    }
    
    private void onConnectError(final int errorcode, final String errordesc)
    {
        Logger.error(TAG, "TLS Connect error");
        if (null != hwMListener)
        {
            hwMListener.onConnectError(errorcode, errordesc);
        }
    }
    
    /**
     * isClient true reports the request as cancelled (9998), and false reports it as timed out
     * (9999). Both are reported through onFailure.
     */
    private void onMsgTimeout(final long sno, final int msgType, final boolean isClient)
    {
        synchronized (lock)
        {
            String strSno = String.valueOf(sno);
            HwMResultCallback HwMResultCallback = callbackMap.remove(strSno);
            if (HwMResultCallback != null)
            {
                if (isClient)
                {
                    HwMResultCallback.onFailure(sno, HwMCommonDefines.ERROR_REQUEST_CANCEL, "request cancel");
                }
                else
                {
                    HwMResultCallback.onFailure(sno, HwMCommonDefines.ERROR_REQUEST_TIMEOUT, "request timeout");
                }
            }
        }
    }
   
    /**
     * ims sdk通道初始化
     * 
     * @return 初始化结果，true表示初始化成功，false则初始化失败
     */
    private native boolean init();
    
    /**
     * 启动TLS通道连接
     * 
     * @param host
     * @param port
     * @param account
     * @param password
     */
    private native void start(String host, String port, String account, String metaInfo, String password, long timeout);
    
 
    /**
     * 断开TLS通道连接
     */
    private native void stop();
    
    /**
     * 重新连接so层会自己断开，无需提前stop
     */
    private native void reconnect();
    
    /**
     * 发送消息，需要返回
     * 
     * @return 该条消息的SNO
     */
    private native long sendMsgWithCallBack(String msg, int msgType, long sno);

    private native long sendMsg(String msg);
    /**
     * 设置推送消息msgType类型，−1 标识接收所有消息
     */
    private native void setNotifyMsgCallback(int msgType);
}
