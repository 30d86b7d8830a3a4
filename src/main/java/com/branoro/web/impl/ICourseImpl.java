package com.branoro.web.impl;

import com.branoro.web.ICourse;

/**
 * Binder that WebService serves under ICourse's name; the interface declares no calls.
 */
public class ICourseImpl extends ICourse.Stub {
}
