/*
 * Holds a single no-argument method, c, whose body is empty.
 */
package com.alipay.sdk.app;

class a {
    void c() {
    }
}
