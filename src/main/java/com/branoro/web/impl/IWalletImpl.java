/*
 * Exposes wallet operations over a binder interface so another process can call into this app. The
 * pay channel and e-card URL are read from and written to a wallet bean fetched from the
 * application context on each call. A JSON pay result is turned into a payment event and posted on
 * the default EventBus for in-process subscribers. The pay call is reached through reflection, so
 * this class compiles without the target class.
 */
package com.branoro.web.impl;

import android.os.RemoteException;

import com.google.gson.Gson;
import com.branoro.bean.WalletNewBean;
import com.branoro.commonui.CommonApplication;
import com.branoro.luckymoney.event.LmPayEvent;
import com.branoro.type.PayChannelType;
import com.branoro.web.IWallet;
import com.branoro.web.plugin.MideaWalletPlugin;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;

@NBSInstrumented
public class IWalletImpl extends IWallet.Stub {

    @Override
    public void setPayChannel(PayChannelType type) throws RemoteException {
        // The bean is fetched on every call instead of being kept in a field, so setter and
        // getters reach whatever instance getInstance returns at that moment.
        WalletNewBean.getInstance(CommonApplication.getApp()).setPayChannel(type);
    }

    @Override
    public PayChannelType getPayChannel() throws RemoteException {
        return WalletNewBean.getInstance(CommonApplication.getApp()).getPayChannel();
    }

    @Override
    public String getPayEcardUrl() throws RemoteException {
        return WalletNewBean.getInstance(CommonApplication.getApp()).getPayEcardUrl();
    }

    @Override
    public void postPayEvent(String result) throws RemoteException {
        Gson gson = new Gson();
        MideaWalletPlugin.PayResult payResult = NBSGsonInstrumentation.fromJson(gson,result,MideaWalletPlugin.PayResult.class);
        LmPayEvent event = new LmPayEvent();
        event.setResult(payResult.getResult());
        event.setRetinfo(payResult.getRetinfo());
        event.setSuccess(payResult.isSuccess());
        // For result "E01" and retinfo "timeout", the message is "[E01]timeout".
        String errMsg = String.format("[%s]%s", payResult.getResult(), payResult.getRetinfo());
        event.setErrMsg(errMsg);
        // Every subscriber registered for this event type in this process receives it. The thread
        // that delivers it depends on each subscriber's thread mode.
        EventBus.getDefault().post(event);
    }

    @Override
    public void wxpay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign) throws RemoteException {
        try {
            // If the class cannot be found at runtime, the exception is only printed and the pay
            // request does nothing.
            Class payCls = Class.forName("com.drarezo.thirdpay.ThirdPayBean");
            Method wxPayMethod = payCls.getMethod("wxPay",  String.class , String.class , String.class , String.class , String.class , String.class , String.class );
            // The receiver is null, so wxPay must be a static method.
            wxPayMethod.invoke(null, appId, partnerId, prepayId,  nonceStr, timeStamp,  packageValue,  sign);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
