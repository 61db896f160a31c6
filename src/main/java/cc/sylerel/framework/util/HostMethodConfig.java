/*
 * Wraps calls into other SDK classes behind plain Java methods: each one looks up a class by its
 * fully qualified name at run time and, through reflection, invokes its public methods or reads
 * and writes its public fields. One shared instance comes from getInstance; onDestroy drops it,
 * and the next getInstance call builds a fresh one. Calls on AkSDK first fetch its singleton
 * through a static getInstance and then invoke the instance method on that object. Calls on
 * dkmHttp, EventUtil, AKHttpApi and checkOrderId target static members. Each reflective call
 * catches any exception and prints its stack trace, so a missing class or method shows up only in
 * the log.
 */
package cc.sylerel.framework.util;

import android.app.Activity;
import android.content.Context;

import cc.sylerel.framework.bean.AkPayParam;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.SortedMap;

import org.json.JSONObject;

/** 反射调用宿主方法 */
public class HostMethodConfig {
    /**
     * Created lazily by getInstance and set back to null by onDestroy.
     */
    private static HostMethodConfig instance;
    /**
     * Zero-length array used only as the monitor for the second null check in getInstance.
     */
    private static byte[] lock = new byte[0];

    /**
     * Holds the last activity passed to setActivity or fetched by getActivity; it belongs to the
     * instance, so it is lost once onDestroy lets getInstance create a new object.
     */
    private Activity myActivity;
    public static boolean persionInitflag = false;

    public static HostMethodConfig getInstance() {
        // The first test skips the lock once the instance exists, and the test inside the lock
        // keeps two threads from each constructing one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HostMethodConfig();
                }
            }
        }
        return instance;
    }

    public void onDestroy() {
        // Clearing the static reference forgets this object and its cached activity, but callers
        // that still hold the old reference can keep using it.
        if (instance != null) {
            instance = null;
        }
    }

    //dkmhttp 反射方法
    public void getdkmHttp_InitURL() {
        // initURL is static, so Method.invoke ignores the Class object passed as the receiver.
        try {
            Class<?> clazz = Class.forName("cc.sylerel.framework.util.dkmHttp");
            Method method = clazz.getMethod("initURL");
            method.invoke(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //EventUtil 反射方法
    public void getEventUtil_TrackEventForParam(String s, SortedMap sortedMap) {
        try {
            Class<?> clazz = Class.forName("cc.sylerel.framework.plugin.EventUtil");
            // getMethod finds only public methods, and the parameter types must match exactly: a
            // String and a SortedMap.
            Method method = clazz.getMethod("trackEventForParam", String.class, SortedMap.class);
            method.invoke(clazz, s, sortedMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void getEventUtil_UploadSDKEventLog(String s, SortedMap sortedMap) {
        try {
            Class<?> clazz = Class.forName("cc.sylerel.framework.plugin.EventUtil");
            Method method = clazz.getMethod("uploadSDKEventLog", String.class, SortedMap.class);
            method.invoke(clazz, s, sortedMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //dkmhttp 反射赋值
    public void setDkmHttpKey(String Key, String s, String Key3, String s3) {
        // Key and Key3 are the names of public static fields, and s and s3 are the values written
        // into them; if the first lookup or write throws, the second field is left unchanged.
        try {
            Class<?> clazz = Class.forName("cc.sylerel.framework.util.dkmHttp");
            Field field = clazz.getField(Key);
            field.set(clazz, s);
            Field field2 = clazz.getField(Key3);
            field2.set(clazz, s3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // dkmhttp 反射获取
    public void getDkmHttpKey() {
        try {
            Class<?> clazz = Class.forName("cc.sylerel.framework.util.dkmHttp");
            Field field = clazz.getField("Key");
            Field field3 = clazz.getField("Key3");
            // Reads the fields literally named Key and Key3 and only logs their values; nothing is
            // returned.
            AKLogUtil.d("Key=" + field.get(clazz) + " - Key3=" + field3.get(clazz));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //AKHttpApi 反射方法
    public String getAKHttpApiKey(String Key){
        // Stays the empty string when the class, the field or the cast fails, so a caller cannot
        // tell a failure from an empty value.
        String result = "";
        try {
            Class<?> clazz = Class.forName("cc.sylerel.framework.util.AKHttpApi");
            Field field = clazz.getField(Key);
            result = (String)field.get(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    // 关闭悬浮窗
    public void closeFloat(){
        try {
            Class<?> clazz = Class.forName("cc.sylerel.openapi.AkSDK");
            Method method = clazz.getMethod("closeFloat");
            // The method object is resolved before the singleton is fetched; getInstance is
            // static, so it is invoked with a null receiver, and its result becomes the target of
            // closeFloat.
            Method method2 = clazz.getMethod("getInstance");
            Object result = method2.invoke(null);
            method.invoke(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //先同意协议再初始化
    public void agagrmentToInit() {
        try {
            Class<?> clazz = Class.forName("cc.sylerel.openapi.AkSDK");
            // agreementinit is invoked on the AkSDK singleton in the same two steps as closeFloat.
            Method method = clazz.getMethod("agreementinit");
            Method method2 = clazz.getMethod("getInstance");
            Object result = method2.invoke(null);
            method.invoke(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Activity getActivity() {
        // If any step throws, the previously cached activity is returned instead, which may be
        // null; a successful call that returns null overwrites the cache with null.
        try {
            Class<?> clazz = Class.forName("cc.sylerel.openapi.AkSDK");
            Method method = clazz.getMethod("getActivity");
            Method method2 = clazz.getMethod("getInstance");
            Object result = method2.invoke(null);
            myActivity = (Activity) method.invoke(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myActivity;
    }

    public void setActivity(Activity activity) {
        myActivity = activity;
    }

    public Boolean getInitStatus() {
        // Defaults to false, which is also the result when reflection fails or unboxing a null
        // result throws.
        boolean result = false;
        try {
            //获取AkSDK.java 类
            Class<?> clazz = Class.forName("cc.sylerel.openapi.AkSDK");
            Method method = clazz.getMethod("getInitStatus");
            Method method2 = clazz.getMethod("getInstance");
            Object result2 = method2.invoke(null);
            result = (boolean) method.invoke(result2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void getAksdk_Init(Activity activity) {
        try {
            Class<?> clazz = Class.forName("cc.sylerel.openapi.AkSDK");
            // getMethod finds init only if its parameter type is exactly Activity.
            Method method = clazz.getMethod("init", Activity.class);
            Method method2 = clazz.getMethod("getInstance");
            Object result = method2.invoke(null);
            method.invoke(result, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getAksdk_logout() {
        try {
            Class<?> clazz = Class.forName("cc.sylerel.openapi.AkSDK");
            Method method = clazz.getMethod("logout");
            Method method2 = clazz.getMethod("getInstance");
            Object result = method2.invoke(null);
            method.invoke(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getAksdk_pay(AkPayParam order) {
        try {
            Class<?> clazz = Class.forName("cc.sylerel.openapi.AkSDK");
            Method method = clazz.getMethod("pay", AkPayParam.class);
            Method method2 = clazz.getMethod("getInstance");
            Object result = method2.invoke(null);
            method.invoke(result, order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getAKsdk_RunOnMainThread(Runnable runnable) {
        // If the lookup fails, the runnable never runs, and no error reaches the caller.
        try {
            Class<?> clazz = Class.forName("cc.sylerel.openapi.AkSDK");
            Method method = clazz.getMethod("runOnMainThread", Runnable.class);
            Method method2 = clazz.getMethod("getInstance");
            Object result = method2.invoke(null);
            method.invoke(result, runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getAKsdk_getResultCallback(int status, JSONObject userInfo) {
        try {
            Class<?> clazz = Class.forName("cc.sylerel.openapi.AkSDK");
            Method method = clazz.getMethod("getResultCallback");
            Method method2 = clazz.getMethod("getInstance");
            Object result = method2.invoke(null);
            // result1 is the callback object held by the AkSDK singleton; if it is null, invoking
            // onResult on it throws, and the catch swallows the exception.
            Object result1 = method.invoke(result);

            Class<?> clazz1 = Class.forName("cc.sylerel.framework.callback.AkResultCallback");
            // onResult is looked up on AkResultCallback rather than on the runtime class of
            // result1, and status is boxed for invoke and unboxed again to match the int
            // parameter.
            Method method4 = clazz1.getMethod("onResult", int.class, JSONObject.class);
            method4.invoke(result1, status, userInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getCheckOrderId_checkState() {
        try {
            Class<?> clazz = Class.forName("cc.sylerel.framework.util.checkOrderId");
            // checkState, like checkOderIdStatus below, is a static method with no parameters, so
            // the Class receiver is ignored.
            Method method = clazz.getMethod("checkState");

            method.invoke(clazz);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getCheckOrderId_checkOderIdStatus() {
        try {
            Class<?> clazz = Class.forName("cc.sylerel.framework.util.checkOrderId");
            Method method = clazz.getMethod("checkOderIdStatus");

            method.invoke(clazz);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getCheckOrderId_addOrderId(Context context, String targetOrderId, AkPayParam akPayParam) {
        try {
            Class<?> clazz = Class.forName("cc.sylerel.framework.util.checkOrderId");
            // The lookup needs the declared types Context, String and AkPayParam exactly, but at
            // invoke time any Context subclass, such as an Activity, is accepted.
            Method method = clazz.getMethod("addOrderId", Context.class, String.class, AkPayParam.class);
            method.invoke(clazz, context, targetOrderId, akPayParam);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
