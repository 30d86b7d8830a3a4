package com.branoro.web.impl;

import com.branoro.web.ISetting;

/**
 * Binder that WebService serves under ISetting's name; the interface declares no calls.
 */
public class ISettingImpl extends ISetting.Stub {
}
