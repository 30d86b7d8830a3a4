package com.branoro.serviceno;

import com.branoro.mailnotify.info.MailNotifyInfo;

/**
 * What the service-account module asks of the app: opening a mail that a mail-notify card of a
 * service account points at. The application sets it through {@link SNSDK#setSNCallback}.
 */
public interface SNCallback {
    void onOpenMailNotify(MailNotifyInfo mailNotifyInfo);
}
