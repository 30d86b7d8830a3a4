/*
 * A LinkMovementMethod that swallows the finger-up event when the press lasted at least the system
 * long-press timeout, so no link click fires; otherwise it behaves as the base class. It is shared
 * through a lazily created singleton, so the press-start time lives in one field used by every
 * TextView holding this instance.
 */
package com.huawei.hwmchat.util;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class MyLinkMovementMethod extends LinkMovementMethod
{

    private static LinkMovementMethod sInstance;

    /**
     * Read once, when the instance is created.
     */
    private int TIME_OUT = ViewConfiguration.getLongPressTimeout();

    /**
     * Time of the last ACTION_DOWN in milliseconds; 0 until the first touch.
     */
    private long oldTime = 0;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized LinkMovementMethod getMyInstance()
    {
        if (sInstance == null)
        {
            sInstance = new MyLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            oldTime = System.currentTimeMillis();
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // a long press must not trigger the link click
            if (System.currentTimeMillis() - oldTime >= TIME_OUT)
            {
                // Returning false skips super, so LinkMovementMethod never sees this ACTION_UP and
                // does not run the span's onClick. Move and cancel events and quick releases still
                // reach the base class.
                return false;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

}
