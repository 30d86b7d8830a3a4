package com.branoro.web.impl;

import com.branoro.web.IMop;

/**
 * Binder that WebService serves under IMop's name; the interface declares no calls.
 */
public class IMopImpl extends IMop.Stub {
}
