/*
 * Abstract log front whose static get() hands every caller the one LogManagerImpl instance; the
 * managers beside it report caught exceptions through it.
 */
package com.drarezo.im.api.manager;

import com.drarezo.im.impl.LogManagerImpl;

/**
 * The IM log.
 */
public abstract class LogManager {

    public static LogManager get() {
        return LogManagerImpl.INSTANCE;
    }

    public abstract void e(Throwable throwable);

    public abstract void e(String msg);

    public abstract void i(String msg);

    public abstract void d(String msg);

    public abstract void v(String msg);
}
