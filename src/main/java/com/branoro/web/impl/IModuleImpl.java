package com.branoro.web.impl;

import com.branoro.commonui.CommonApplication;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.web.IModule;

/**
 * Module questions from web processes, answered by the module manager of the main process.
 */
public class IModuleImpl extends IModule.Stub {
    @Override
    public boolean isExits(ModuleInfo module) {
        return ModuleBean.getInstance(CommonApplication.getApp()).isExits(module);
    }
}
