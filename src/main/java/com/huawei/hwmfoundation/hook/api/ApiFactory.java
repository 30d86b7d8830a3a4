/*
 * A process-wide singleton that creates and caches one instance per class name in three separate
 * maps: the main api map, a releasable map and a cache map. Every public getter funnels into the
 * synchronized getApiInstance. That method looks up the class name, builds a missing instance by
 * reflection through the constructor that matches the given arguments, and can wrap it in a
 * dynamic proxy with a HookHandler. The release methods clear a whole map or remove one class's
 * entry, so the next getter call creates a fresh instance.
 */
package com.huawei.hwmfoundation.hook.api;

import android.app.Application;

import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiFactory {

    private static final String TAG = "ApiFactory";

    private static final ApiFactory sApiFactory = new ApiFactory();

    /**
     * The key is Class.getName(), so each map holds one instance per class. The application and
     * resDir of the first call decide how it is built, and later arguments are ignored while the
     * entry exists.
     */
    private final Map<String, Object> apiInstances = new ConcurrentHashMap<String, Object>();
    private final Map<String, Object> cacheInstances = new ConcurrentHashMap<String, Object>();

    private final Map<String, Object> apiReleasableInstances = new ConcurrentHashMap<String, Object>();

    private ApiFactory() {
    }

    public static ApiFactory getInstance() {
        return sApiFactory;
    }

    public <T> T getApiInstance(Class<T> service, boolean ishook) {
        return getApiInstance(service, null, null, ishook, apiInstances);
    }

    public <T> T getApiInstance(Class<T> service, Application application, boolean ishook) {
        return getApiInstance(service, application, null, ishook, apiInstances);
    }

    public <T> T getApiInstance(Class<T> service, Application application, String resDir, boolean ishook) {
        return getApiInstance(service, application, resDir, ishook, apiInstances);
    }

    public <T> T getApiReleasableInstance(Class<T> service, boolean ishook) {
        return getApiInstance(service, null, null, ishook, apiReleasableInstances);
    }

    public <T> T getApiReleasableInstance(Class<T> service, Application application, boolean ishook) {
        return getApiInstance(service, application, null, ishook, apiReleasableInstances);
    }

    public <T> T getApiReleasableInstance(Class<T> service, Application application, String resDir, boolean ishook) {
        return getApiInstance(service, application, resDir, ishook, apiReleasableInstances);
    }

    /**
     * Cache instances are never proxied, because ishook is always false here.
     */
    public <T> T getCacheInstane(Class<T> service, Application application) {
        return getApiInstance(service, application, null, false, cacheInstances);
    }

    public <T> T getCacheInstane(Class<T> service, Application application, String resDir) {
        return getApiInstance(service, application, resDir, false, cacheInstances);
    }

    /**
     * Cleared entries are rebuilt on the next get call, so anyone still holding the old object
     * keeps a separate instance.
     */
    public synchronized void releaseCacheInstance() {
        cacheInstances.clear();
    }

    public synchronized void releaseApiInstanceReleasable() {
        apiReleasableInstances.clear();
    }

    public synchronized void releaseCacheInstance(Class service) {
        if (service == null) {
            return;
        }
        String key = service.getName();
        cacheInstances.remove(key);
    }

    public synchronized void releaseApiInstance(Class service) {
        if (service == null) {
            return;
        }
        String key = service.getName();
        apiInstances.remove(key);
    }

    /**
     * Synchronizing on the factory makes lookup-then-create atomic, so two threads asking for the
     * same class get the same instance rather than two.
     */
    private synchronized <T> T getApiInstance(Class<T> service, Application application, String resDir, boolean ishook, Map<String, Object> instances) {
        // A null service or map yields null without any logging.
        if (service == null || instances == null) {
            return null;
        }

        String key = service.getName();
        Object serviceApi = instances.get(key);
        if (serviceApi == null) {
            serviceApi = newInstance(service, application, resDir);
            // The proxy implements only the interfaces the concrete class declares directly, so T
            // must be one of those interfaces for the caller to use the result.
            if (ishook && serviceApi != null && serviceApi.getClass() != null && serviceApi.getClass().getClassLoader() != null) {
                serviceApi = Proxy.newProxyInstance(serviceApi.getClass().getClassLoader(), serviceApi.getClass().getInterfaces(), new HookHandler(serviceApi));
                instances.put(key, serviceApi);
            } else {
                // A failed construction is fatal whether or not ishook is set: a null instance
                // kills the process and exits, and return null is reached only if those calls
                // return.
                if (serviceApi == null) {
                    HCLog.e(TAG, " Failed to create api instance service api = null");
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    return null;
                }
                instances.put(key, serviceApi);
            }
        }

        return (T) serviceApi;
    }


    /**
     * Picks the constructor by which arguments are non-null. An application alone uses
     * (Application), an application with resDir uses (Application, String), and no application
     * uses the no-arg constructor even when resDir is set. setAccessible lets private constructors
     * be used.
     */
    private <T> T newInstance(Class<T> service, Application application, String resDir) {
        T instance = null;
        try {
            if (application != null && resDir == null) {
                Constructor<T> constructor = service.getDeclaredConstructor(Application.class);
                constructor.setAccessible(true);
                instance = constructor.newInstance(application);
            } else if (application != null) {
                Constructor<T> constructor = service.getDeclaredConstructor(Application.class, String.class);
                constructor.setAccessible(true);
                instance = constructor.newInstance(application, resDir);
            } else {
                Constructor<T> constructor = service.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            }
        } catch (IllegalArgumentException | InstantiationException | IllegalAccessException | NoSuchMethodException
                | SecurityException | InvocationTargetException e) {
            // Any reflection failure is logged and turned into null, including an exception thrown
            // by the constructor itself, and getApiInstance treats that null as fatal.
            HCLog.e(TAG, " Failed to create api instance serviceName = " + service.getName() + ", " + e.toString());
            return null;
        }
        return service.cast(instance);
    }
}
