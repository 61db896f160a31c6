/*
 * Reads Android system properties by reflecting on android.os.SystemProperties once, in the
 * private constructor, and keeping its static get(String) method for every later lookup.
 */
package cc.sylerel.framework.util;

import android.util.Log;

import java.lang.reflect.Method;

public class SystemProperties {
    private static final String TAG = SystemProperties.class.getSimpleName();
    private static Method getStringProperty = null;
    private static SystemProperties sSystemProperties = null;

    public static SystemProperties getInstance() {
        if (null == SystemProperties.sSystemProperties) {
            synchronized (SystemProperties.class) {
                if (null == SystemProperties.sSystemProperties) {
                    SystemProperties.sSystemProperties = new SystemProperties();
                }
            }
        }
        return sSystemProperties;
    }

    private SystemProperties() {
        getStringProperty = getMethod(getClass("android.os.SystemProperties"));
    }

    /**
     * 获取类
     */
    private Class getClass(String name) {
        // Returns null when neither Class.forName nor the system class loader can load the class;
        // both failures are only logged.
        Class<?> clazz = null;
        // 加载类，失败时改用系统类加载器
        try {
            clazz = Class.forName(name);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
            try {
                clazz = ClassLoader.getSystemClassLoader().loadClass(name);
            } catch (ClassNotFoundException e1) {
                Log.e(TAG, e1.getMessage());
            }
        }
        return clazz;
    }

    /**
     * 获取方法
     */
    private Method getMethod(Class clazz) {
        Method method = null;
        // A null class yields a null method, and getStringProperty then stays null for the life of
        // the process.
        try {
            // 获取get方法
            method = (clazz != null) ? clazz.getMethod("get", String.class) : null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return method;
    }

    public final String get(String key) {
        if (null == key) {
            return "";
        }
        String ret = "";
        try {
            // Any failure gives an empty string: when getStringProperty is null the ternary yields
            // null and trim throws, which the empty catch swallows; a value such as " abc " comes
            // back as "abc".
            ret = (getStringProperty != null ? (String) getStringProperty.invoke(null, key) : null).trim();
        } catch (Exception e) {
        }
        return ret;
    }
}
