package com.branoro.bean;

import android.support.v4.app.FragmentActivity;

import com.branoro.map.sdk.model.ModuleInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Closure CustomAspect proceeds through to run the real body of a woven ModuleUIHelper method;
 * the state holds the method's arguments, then its join point, whose name picks the body.
 */
public class ModuleUIHelper$AjcClosure1 extends AroundClosure {
    public ModuleUIHelper$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FragmentActivity context = (FragmentActivity) state[0];
        ModuleInfo info = (ModuleInfo) state[1];
        JoinPoint joinPoint = (JoinPoint) state[state.length - 1];
        switch (joinPoint.getSignature().getName()) {
            case "handleModuleClick":
                ModuleUIHelper.handleModuleClick_aroundBody0(context, info, joinPoint);
                break;
            case "updateH5":
                ModuleUIHelper.updateH5_aroundBody2(context, info, joinPoint);
                break;
            case "entryH5":
                ModuleUIHelper.entryH5_aroundBody4(context, info, joinPoint);
                break;
            default:
                ModuleUIHelper.openMuiH5_aroundBody6(context, info, Conversions.booleanValue(state[2]), joinPoint);
        }
        return null;
    }
}
