/*
 * Small reflection helpers that find a public method by name and parameter types and invoke it,
 * used to reach the ads identifier client without calling it directly. Lookup and call errors
 * propagate as checked exceptions; errors thrown by the target arrive wrapped in
 * InvocationTargetException.
 */
package app.gaid;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectUtil {

    public static Object invokeStatic(
            String className,
            String method,
            Class[] paramTypes,
            Object... args)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class clazz = Class.forName(className);
        return invokeMethod(
                clazz,
                method,
                null,
                paramTypes,
                args);
    }

    /**
     * Calls the static getAdvertisingIdInfo(Context) and returns its result as a plain Object.
     */
    public static Object getAdvertisingInfo(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class[] paramTypes = new Class[1];
        paramTypes[0] = Context.class;
        Object[] args = new Object[1];
        args[0] = context;
        return invokeStatic(
                "com.google.android.gms.ads.identifier.AdvertisingIdClient",
                "getAdvertisingIdInfo",
                paramTypes,
                args
        );
    }

    /**
     * getMethod sees only public methods, inherited ones included; a null instance is used for
     * static methods.
     */
    public static Object invokeMethod(Class clazz, String method, Object instance, Class[] paramTypes, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method invoke = clazz.getMethod(method, paramTypes);
        if (invoke == null) {
            return null;
        }
        return invoke.invoke(instance, args);
    }

    /**
     * Looks up on the runtime class of instance, so a null instance throws NullPointerException;
     * null paramTypes selects a method with no parameters.
     */
    public static Object invokeInstance(Object instance, String method, Class[] paramTypes, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return invokeMethod(instance.getClass(), method, instance, paramTypes, args);
    }
}
