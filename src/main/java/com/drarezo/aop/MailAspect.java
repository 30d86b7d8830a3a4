package com.drarezo.aop;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

/**
 * Aspect of the mail module: supplies the bodies of MailUtil's entry points and signs the mail
 * account in after a login.
 */
@Aspect
public class MailAspect {
    public static MailAspect ajc$perSingletonInstance = null;
    private static Throwable initFailureCause;

    static {
        try {
            ajc$perSingletonInstance = new MailAspect();
        } catch (Throwable e) {
            initFailureCause = e;
        }
    }

    public static MailAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.drarezo.aop.MailAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /** Runs after ConnectApplication.mucSuccessAspect(LoginInfo): the mail sign-in joins here. */
    @After("execution(* com.branoro.ConnectApplication.mucSuccessAspect(..))")
    public void weaveToLoginSuccessAspect(JoinPoint joinPoint) {
    }
}
