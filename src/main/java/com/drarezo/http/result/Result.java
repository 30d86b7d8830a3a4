/*
 * Generic envelope for a server reply: a code, a message and a typed payload, with helpers that
 * judge the code. code starts at Integer.MIN_VALUE, so a Result whose code was never set is
 * neither a success nor an expiry. httpError and empty build results locally rather than from a
 * reply. check maps failure codes to exceptions when asked.
 */
package com.drarezo.http.result;

import com.google.gson.Gson;
import com.drarezo.http.error.AccessTokenExpiredException;
import com.drarezo.http.error.McHttpException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class Result<T>{

    /**
     * isSuccess counts both 0 and 200 as success, but check returns true only for 0.
     */
    public static final int STATE_OK = 200;
    /** 成功 */
    public static final int STATE_SUCCESS = 0;
    /** access_token 过期 */
    public static final int STATE_TOKEN_EXPIRE = 60004;
    /** access_token 过期(15010) */
    public static final int STATE_TOKEN_15010_EXPIRE = 15010;

    public static final int STATE_SECRET_KEY_EXPIRE = 70008;

    public static final int STATE_TOKEN_30004_EXPIRE = 30004;


    //实体对象
    private T data;
    //错误信息(状态码)
    private int code = Integer.MIN_VALUE;

    //错误描述
    private String msg;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }



    /**
     * @return true, if the code is {@link #STATE_SUCCESS} or {@link #STATE_OK}
     */
    public boolean isSuccess() {
        return this.code == STATE_SUCCESS || this.code == STATE_OK;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return  gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, this):gson.toJson(this);
    }

    /**
     * code stays at Integer.MIN_VALUE, so this result fails both isSuccess and check.
     */
    public static <T> Result<T> httpError(String msg) {
        Result result = new Result();
        result.setMsg(msg);
        return result;
    }

    /**
     * code is set to STATE_IGNORE (-1) rather than left at the unset default, which tells it apart
     * from an httpError result; it still fails isSuccess.
     */
    public static <T> Result<T> empty() {
        Result result = new Result();
        result.setCode(Result.STATE_IGNORE);
        return result;
    }

    /**
     * With isNoteInternal true, a listed expiry code throws AccessTokenExpiredException and any
     * other non-zero code throws McHttpException. With it false, those codes just return false.
     * Only 0 returns true: 200 falls to the default branch.
     */
    public boolean check(boolean isNoteInternal) throws McHttpException {
        switch (code) {
            case Result.STATE_TOKEN_EXPIRE://access_token过期
            case Result.STATE_TOKEN_30004_EXPIRE:
            case 46001:
            case 58103:
            case 61004:
                if (isNoteInternal) {
                    throw new AccessTokenExpiredException(code, msg);
                }
                return false;
            case Result.STATE_SUCCESS:
                return true;
            default:
                if (isNoteInternal) {
                    throw new McHttpException(code, msg);
                }
                return false;
        }
    }

    public static final int STATE_IGNORE = -1;
}
