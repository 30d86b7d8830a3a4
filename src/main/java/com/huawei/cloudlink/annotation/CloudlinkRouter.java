package com.huawei.cloudlink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The route ("cloudlink://hwmeeting/...") that opens the annotated activity; the router map
 * (cloudlink.router.routermap) binds each route to its activity.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface CloudlinkRouter {
    String value();
}
