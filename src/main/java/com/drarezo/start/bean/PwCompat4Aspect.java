package com.drarezo.start.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Join points of the auto-login routing (SplashFragment.goTo, GuidePageActivity.handleRoute),
 * marked for the aspects that are woven around them.
 */
public final class PwCompat4Aspect {
    private PwCompat4Aspect() {
    }

    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.METHOD)
    public @interface AutoLoginAspect {
    }
}
