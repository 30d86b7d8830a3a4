package com.drarezo.aop;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

/**
 * Aspect of the main build flavour, run after ConnectApplication.onCreate.
 */
@Aspect
public class MainAspect {
    public static MainAspect ajc$perSingletonInstance = null;
    private static Throwable initFailureCause;

    static {
        try {
            ajc$perSingletonInstance = new MainAspect();
        } catch (Throwable e) {
            initFailureCause = e;
        }
    }

    public static MainAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.drarezo.aop.MainAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /** The main flavour adds nothing to the start; other flavours hook in here. */
    @After("execution(* com.branoro.ConnectApplication.onCreate(..))")
    public void afterOnCreate(JoinPoint joinPoint) {
    }
}
