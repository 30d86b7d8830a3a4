package com.huawei.hwmfoundation.hook.api;

import com.huawei.hwmfoundation.hook.HookObservable;
import com.huawei.hwmfoundation.hook.annotation.HookDisable;
import com.huawei.hwmfoundation.hook.model.Api;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import io.reactivex.Observable;

/**
 * Proxy handler of a hooked API: an Observable result is wrapped so the hook listeners hear of its
 * first value or error, unless the interface method carries HookDisable.
 */
public class HookHandler implements InvocationHandler {
    private final Object target;

    public HookHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result;
        try {
            result = method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        if (result instanceof Observable && !method.isAnnotationPresent(HookDisable.class)) {
            final Observable<?> source = (Observable<?>) result;
            Api api = new Api(target.getClass().getSimpleName() + "_" + method.getName());
            return HookObservable.hookCreate(api, emitter -> emitter.setDisposable(source.subscribe(emitter::onNext,
                    emitter::onError, emitter::onComplete)));
        }
        return result;
    }
}
