/*
 * Intercepts Android lifecycle methods, click handlers and annotated methods with AspectJ
 * around-advice, and forwards what it sees to UiHookDispatcher or the log. Activity and
 * BaseFragment onCreate report a page start. Activity, BaseFragment and both Fragment families
 * report a page close on onDestroy. onClick, onItemClick and onBackClick report the page class
 * name with the clicked view's resource entry name. Methods annotated TimeConsume are timed, and
 * methods annotated Throttle are skipped when ThrottleUtil flags the call. The page and click
 * advice report before proceed, so listeners hear of an event before the intercepted body runs.
 */
package com.huawei.hwmfoundation.hook.uiHook;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import com.huawei.hwmfoundation.hook.annotation.TimeConsume;
import com.huawei.hwmfoundation.utils.throttle.ThrottleUtil;
import com.huawei.hwmlogger.HCLog;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class UiHook {

    private static final String TAG = UiHook.class.getSimpleName();

    /**
     * 页面变化切片
     */

    @Pointcut("execution(* android.app.Activity+.onCreate(..))")
    public void activityOnCreatePointcut() {
    }

    @Pointcut("execution(* android.app.Activity+.onDestroy(..))")
    public void activityOnDestroyPointcut() {
    }


    @Pointcut("execution(* com.huawei.hwmtv.view.fragment.BaseFragment+.onCreate(..))")
    public void fragmentBaseOnCreatePointcut() {
    }

    @Pointcut("execution(* com.huawei.hwmtv.view.fragment.BaseFragment+.onDestroy(..))")
    public void fragmentBaseOnDestroyPointcut() {
    }


    @Pointcut("execution(* android.app.Fragment+.onCreate(..))")
    public void fragmentOnCreatePointcut() {
    }

    @Pointcut("execution(* android.app.Fragment+.onDestroy(..))")
    public void fragmentOnDestroyPointcut() {
    }

    @Pointcut("execution(* android.support.v4.app.Fragment+.onCreate(..))")
    public void fragmentV4OnCreatePointcut() {
    }

    @Pointcut("execution(* android.support.v4.app.Fragment+.onDestroy(..))")
    public void fragmentV4OnDestroyPointcut() {
    }

    /**
     * 点击事件相关切片： 按钮点击 、 列表项点击、返回键点击
     */

    @Pointcut("execution(* onClick(..))")
    public void viewClickPointcut() {
    }

    /**
     * Like the onClick pointcut above, these match by method name alone, so any woven class's
     * method with this name is intercepted, whatever its parameters.
     */
    @Pointcut("execution(* onItemClick(..))")
    public void viewItemClickPointcut() {
    }

    @Pointcut("execution(* onBackClick(..))")
    public void viewBackClickPointcut() {
    }

    /**
     * 耗时操作切片
     */
    @Pointcut("execution(@com.huawei.hwmfoundation.hook.annotation.TimeConsume * *(..))")
    public void TimeConsumeBehavior() {

    }

    /**
     * 点击事件节流切片
     */

    @Pointcut("execution(@com.huawei.hwmfoundation.hook.annotation.Throttle * *(..))")
    public void ThrottleClick() {

    }

    @Around("activityOnCreatePointcut() || fragmentBaseOnCreatePointcut() ")
    public Object aroundJoinPageOpenPoint(final ProceedingJoinPoint joinPoint) throws Throwable {
        // A null join point yields null without proceeding; every advice here opens with the same
        // guard.
        if (null == joinPoint) {
            return null;
        }
        // getThis() is the running Activity or fragment, so the page is named by its runtime
        // subclass rather than the declaring base class.
        UiHookDispatcher.dispatchPageStart(joinPoint.getThis().getClass().getName());
        return joinPoint.proceed();
    }

    @Around("activityOnDestroyPointcut() || fragmentOnDestroyPointcut() || fragmentV4OnDestroyPointcut() || fragmentBaseOnDestroyPointcut()")
    public Object aroundJoinPageClosePoint(final ProceedingJoinPoint joinPoint) throws Throwable {
        if (null == joinPoint) {
            return null;
        }
        UiHookDispatcher.dispatchPageClose(joinPoint.getThis().getClass().getName());
        return joinPoint.proceed();
    }

    @Around("viewClickPointcut() || viewItemClickPointcut() || viewBackClickPointcut()")
    public Object aroundJoinClickPoint(final ProceedingJoinPoint joinPoint) throws Throwable {
        if (null == joinPoint) {
            return null;
        }
        Object obj = joinPoint.getThis();
        // Stays empty when there is no this, as for a static onClick method.
        String tag = "";
        if (null != obj) {
            tag = obj.getClass().getName();
        }
        Object[] objs = joinPoint.getArgs();
        View v;
        // Only a View in the first argument is reported; onItemClick(AdapterView, View, int, long)
        // passes the AdapterView there, so the list's id is reported, not the row's.
        if (objs.length >= 1 && objs[0] instanceof View) {
            v = (View)objs[0];
            int Id = v.getId();
            try {
                // getResourceEntryName throws Resources.NotFoundException for a view without an id
                // (View.NO_ID) or with an id not from resources; the exception is logged and the
                // click still proceeds.
                UiHookDispatcher.dispatchViewClick(tag, v.getResources().getResourceEntryName(Id));
            } catch (Resources.NotFoundException e) {
                HCLog.e(TAG, "viewClick " + e.toString());
            }

        }
        return joinPoint.proceed();
    }

    @Around("TimeConsumeBehavior()")
    public Object wavePointcutAround(final ProceedingJoinPoint joinPoint) throws Throwable {
        if (null == joinPoint) {
            return null;
        }
        // The cast holds because the pointcut matches only method executions.
        MethodSignature mn = (MethodSignature) joinPoint.getSignature();
        String className = mn.getDeclaringType().getSimpleName();
        String methodName = mn.getName();
        TimeConsume consume = mn.getMethod().getAnnotation(TimeConsume.class);
        String methodDescr = consume.value();
        // Wall-clock time is taken around proceed; if the method throws, the exception propagates
        // and nothing is logged. A method that runs for 250 ms logs a consumeTime of 250.
        long beginTime = System.currentTimeMillis();
        Object object = joinPoint.proceed();

        long consumeTime = System.currentTimeMillis() - beginTime;
        Log.e(TAG, String.format("%s类中%s方法执行%s功能,耗时：%dms", className, methodName, methodDescr, consumeTime));
        return object;
    }

    @Around("ThrottleClick()")
    public Object throttleClickAround(final ProceedingJoinPoint joinPoint) throws Throwable {
        if (null == joinPoint) {
            return null;
        }
        MethodSignature mn = (MethodSignature) joinPoint.getSignature();
        // Class and method names are joined with no separator, so every overload of a method in
        // one class shares one key and they throttle one another.
        String key = mn.getDeclaringType().getName() + mn.getName();
        // When ThrottleUtil reports the event as throttled, the method body is skipped and the
        // caller receives null in place of its result.
        if (ThrottleUtil.isInvalideEvent(key)) {
            return null;
        } else {
            return joinPoint.proceed();
        }
    }


    // 切面单例
    public static UiHook aspectOf() {
        // Woven advice fetches the aspect through aspectOf; if the static block failed, the
        // recorded cause travels inside NoAspectBoundException.
        if (perSingletonInstance == null) {
            throw new NoAspectBoundException("com.huawei.hwmfoundation.hook.uiHook.UiHook", initFailureCause);
        }
        return perSingletonInstance;
    }

    public static boolean hasAspect() {
        return perSingletonInstance != null;
    }

    /**
     * Static initialisers run in text order, so this null assignment runs before the static block
     * below; placed after that block, it would erase a recorded cause.
     */
    private static Throwable initFailureCause = null;

    public static final UiHook perSingletonInstance;

    static {
        UiHook singleInstance = null;
        try {
            // A constructor failure is kept rather than thrown, so class loading still completes
            // and hasAspect then returns false.
            singleInstance = new UiHook();
        } catch (Throwable e) {
            initFailureCause = e;
        }
        perSingletonInstance = singleInstance;
    }



}
