/*
 * Kept at runtime and allowed only on methods, so reflection can find the method marked for a
 * given request code.
 */
package cc.sylerel.framework.permissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 标记处理某个请求码的权限结果的方法 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnDcPermissionDenied {
    int value();
}
