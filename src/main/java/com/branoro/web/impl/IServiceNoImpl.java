package com.branoro.web.impl;

import com.branoro.web.IServiceNo;

/**
 * Binder that WebService serves under IServiceNo's name; the interface declares no calls.
 */
public class IServiceNoImpl extends IServiceNo.Stub {
}
