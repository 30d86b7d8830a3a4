package com.drarezo.aop;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Join points of the login life cycle that the aspects attach to: the user's data is known, the
 * login finished, the user logged out.
 */
public final class AOPPoint {
    private static JoinPoint.StaticPart loginOutJoinPoint;

    static {
        Factory factory = new Factory("AOPPoint.java", AOPPoint.class);
        loginOutJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "loginOut", "com.drarezo.aop.AOPPoint", "", "", "", "void"), 30);
    }

    private AOPPoint() {
    }

    public static void getUserInfoSuccess(AOPUserInfo info) {
    }

    public static void loginSuccess() {
    }

    /** Woven: CustomAspect.loginOut runs after this join point. */
    public static void loginOut() {
        CustomAspect.aspectOf().loginOut(Factory.makeJP(loginOutJoinPoint, null, null));
    }
}
