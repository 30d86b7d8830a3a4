/*
 * Logs the signature after each run of ChatPhotoFragment.onLoadFinished. The single instance is
 * made once in the static block; if that throws, the cause is kept. aspectOf then reports that
 * cause through NoAspectBoundException, and hasAspect lets a caller check first without the
 * exception.
 */
package com.drarezo.aop;

import com.drarezo.log.MLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

/** Aspect of the developer build: notes in the log when a screen part has set up its views. */
@Aspect
public class DevAspect {
    public static DevAspect ajc$perSingletonInstance = null;
    private static Throwable initFailureCause;

    static {
        try {
            ajc$perSingletonInstance = new DevAspect();
        } catch (Throwable e) {
            // Kept rather than thrown, so class loading succeeds and the failure shows up at the
            // first aspectOf.
            initFailureCause = e;
        }
    }

    public static DevAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.drarezo.aop.DevAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    @After("execution(* com.drarezo.session.chat.ChatPhotoFragment.onLoadFinished(..))")
    public void afterAfterViews(JoinPoint joinPoint) {
        MLog.d("views set up: %s", joinPoint.getSignature());
    }
}
