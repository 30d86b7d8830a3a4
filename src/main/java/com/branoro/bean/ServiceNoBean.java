package com.branoro.bean;

import com.branoro.commonui.CommonApplication;
import com.branoro.serviceno.dao.ServiceDao;
import com.branoro.serviceno.event.ServiceSavePushEvent;
import com.branoro.serviceno.info.ServicePushInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.log.MLog;
import com.google.gson.Gson;

import java.util.Date;

/** Service-account pushes that come over IM: kept in the accounts' store as unread, and told. */
public final class ServiceNoBean {
    private ServiceNoBean() {
    }

    /** Stores the push the message carries (its body holds the push, its push info the account). */
    public static void savePushByIM(IMMessage message) {
        try {
            ServicePushInfo push = new Gson().fromJson(message.getBody(), ServicePushInfo.class);
            push.setSid(Integer.parseInt(message.getElementPushInfo().getSid()));
            push.setSend(false);
            push.setRead(false);
            if (push.getPushTime() == null) push.setPushTime(new Date(message.getTimestamp()));
            new ServiceDao(CommonApplication.getAppContext()).savePush(push);
            org.greenrobot.eventbus.EventBus.getDefault().post(new ServiceSavePushEvent(push));
        } catch (Exception e) {
            MLog.e(e);
        }
    }
}
