package com.drarezo.aop;

import android.app.Application;

import com.branoro.huaweimeeting.AppIdContants;
import com.branoro.huaweimeeting.MeetingConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Aspect of the video-meeting module: starts the meeting SDK after the app's SDK set-up and
 * handles the meeting service's task removal.
 */
@Aspect
public class MeetingAspect {
    public static MeetingAspect ajc$perSingletonInstance = null;
    private static Throwable initFailureCause;

    static {
        try {
            ajc$perSingletonInstance = new MeetingAspect();
        } catch (Throwable e) {
            initFailureCause = e;
        }
    }

    public static MeetingAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.drarezo.aop.MeetingAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /** Runs after ConnectApplication.initSDK: the place where the meeting SDK is started. */
    @After("execution(* com.branoro.ConnectApplication.initSDK(..))")
    public void init(JoinPoint joinPoint) {
        AppIdContants ids = AppIdContants.getInstance();
        MeetingConfig.init((Application) joinPoint.getThis(), ids.getAPP_ID(), ids.getAPP_KEY());
    }

    /** Lets HWForegroundService.onTaskRemoved run its own body. */
    @Around("execution(* com.huawei.hwmfoundation.foregroundservice.service.HWForegroundService.onTaskRemoved(..))")
    public void onTaskRemoved(JoinPoint joinPoint) throws Throwable {
        if (joinPoint instanceof ProceedingJoinPoint) {
            ((ProceedingJoinPoint) joinPoint).proceed();
        }
    }
}
