/*
 * Plain mutable holder for a notification's title, text, small icon resource id and PendingIntent.
 * Every field starts as null or zero, and nothing here checks the values that are set.
 */
package com.huawei.hwmfoundation.foregroundservice.entity;

import android.app.PendingIntent;

/**
 * Content of a notification: title, text, small icon and the intent it opens.
 */
public class Message {
    private String contentTitle;
    private String contentText;
    /**
     * Drawable resource id, zero until it is set.
     */
    private int smallIcon;
    /**
     * Intent fired when the notification is tapped.
     */
    private PendingIntent intent;

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public PendingIntent getIntent() {
        return intent;
    }

    public void setIntent(PendingIntent intent) {
        this.intent = intent;
    }
}
