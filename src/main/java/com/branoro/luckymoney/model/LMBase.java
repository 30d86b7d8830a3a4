package com.branoro.luckymoney.model;

/** An answer of the red-packet server: code 1 is success; msg and the data otherwise. */
public class LMBase<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 1;
    }
}
