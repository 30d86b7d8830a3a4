/*
 * Reflection helpers for an Android app, and each one logs any reflective failure instead of
 * throwing it. setFieldsNull nulls the reference instance fields declared on an object's own
 * class. disableApiCompatDialog applies only on Android P and later: it obtains the current
 * ActivityThread through its static accessor and sets that instance's mHiddenApiWarningShown
 * boolean to true.
 */
package com.huawei.hwmfoundation.utils.reflect;

import android.os.Build;

import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public class ReflectUtil {
    private static final String TAG = ReflectUtil.class.getSimpleName();

    /**
     * Sets every non-primitive instance field declared on the object's own class to null; inherited
     * fields, static fields and primitives are left unchanged. The first failure stops the loop,
     * leaving later fields untouched.
     */
    public static void setFieldsNull(Object object) {
        if (null == object) {
            return;
        }

        try {
            Field[] fs = object.getClass().getDeclaredFields();
            String[] fieldsTypes = new String[fs.length];
            String[] fieldsName = new String[fs.length];
            for (int i = 0; i < fs.length; i++) {
                fieldsName[i] = fs[i].getName();
                Type genericType = fs[i].getGenericType();
                fieldsTypes[i] = genericType.toString();

                // Needed to write private fields; static fields are shared by every instance and
                // stay as they are.
                fs[i].setAccessible(true);
                if (!fs[i].getType().isPrimitive() && !Modifier.isStatic(fs[i].getModifiers())) {
                    fs[i].set(object, null);
                }
            }
        } catch (IllegalAccessException e) {
            HCLog.e(TAG, e.toString());
        } catch (IllegalArgumentException e) {
            HCLog.e(TAG, e.toString());
        } catch (SecurityException e) {
            HCLog.e(TAG, e.toString());
        }
    }

    /**
     * Does nothing below Android P. Any failure to find or write the class, method or field is
     * logged and otherwise ignored.
     */
    public static void disableApiCompatDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        try {
            final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            final Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            // The receiver is null because currentActivityThread is static; the returned instance
            // is the target of the field write below.
            final Object activityThread = method.invoke(null);
            final Field mHiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (final ClassNotFoundException | IllegalAccessException | IllegalArgumentException |
                NoSuchFieldException | NoSuchMethodException | SecurityException | InvocationTargetException e) {
            HCLog.e(TAG, "[disableApiCompatDialog]: " + e.toString());
        }
    }
}
