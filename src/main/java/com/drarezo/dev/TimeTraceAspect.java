/*
 * An AspectJ aspect that times every method execution annotated with com.drarezo.util.TimeTrace
 * and logs its signature and duration. The static initialiser makes a single instance. aspectOf
 * returns it, or throws NoAspectBoundException with the recorded cause when construction failed;
 * hasAspect reports whether it exists.
 */
package com.drarezo.dev;

import com.drarezo.log.MLog;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Logs how long each method marked with {@code @TimeTrace} takes.
 */
@Aspect
public class TimeTraceAspect {
    public static TimeTraceAspect ajc$perSingletonInstance = null;
    private static Throwable initFailureCause;

    static {
        try {
            ajc$perSingletonInstance = new TimeTraceAspect();
        } catch (Throwable e) {
            initFailureCause = e;
        }
    }

    public static TimeTraceAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.drarezo.dev.TimeTraceAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /** Runs the method and logs its time, also when it throws. */
    @Around("execution(@com.drarezo.util.TimeTrace * *(..))")
    public Object dealPoint(ProceedingJoinPoint point) throws Throwable {
        long start = System.currentTimeMillis();
        try {
            return point.proceed();
        } finally {
            // The finally block logs even when the method throws. For example, a start of 1000 and
            // an end of 1042 logs 42 ms.
            MLog.d("TimeTrace %s: %d ms", point.getSignature().toShortString(), System.currentTimeMillis() - start);
        }
    }
}
