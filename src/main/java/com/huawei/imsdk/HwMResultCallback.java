package com.huawei.imsdk;

/**
 * 该接口为定义为发送消息结果的回调函数
 * 
 * @param <T>
 *            发送结果
 */
public interface HwMResultCallback<T> {

    /**
     * 发送结果回调成功
     * 
     * @param seqid
     *            发送消息的序号
     * @param t
     *            发送成功后返回的内容
     */
    void onSuccess(long seqid, T t);

    /**
     * 发送结果回调失败
     * 
     * @param seqid
     *            发送消息序号
     * @param errcode
     *            发送错误原因
     * @param errdesc
     *            错误信息描述
     */
    void onFailure(long seqid, int errcode, String errdesc);

}
