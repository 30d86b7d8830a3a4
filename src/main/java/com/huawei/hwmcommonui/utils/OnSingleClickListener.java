/*
 * Base click listener that passes a click to onSingleClick only if more than one second has passed
 * since the last accepted click. The check is wrapped in instrumentation enter and exit hooks.
 */
package com.huawei.hwmcommonui.utils;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class OnSingleClickListener implements View.OnClickListener
{
    private long preTime;
    /**
     * Minimum gap between accepted clicks, in milliseconds.
     */
    private int delaySecond = 1 * 1000;

    @Override
    public void onClick(View view)
    {
        NBSActionInstrumentation.onClickEventEnter(view, OnSingleClickListener.this);
        long currTime = System.currentTimeMillis();
        // preTime starts at 0, so the first click always passes; rejected clicks do not move
        // preTime, so the gap is measured from the last accepted click.
        if (currTime - preTime > delaySecond)
        {
            onSingleClick(view);
            preTime = currTime;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    protected abstract void onSingleClick(View view);
}
