/*
 * Implements the fa.a callback, ignoring a() and forwarding b() to owner.c().
 */
package com.alipay.sdk.app;

import cn.m4399.operate.fa;

final class e implements fa.a {
    final a owner;

    e(a owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
        owner.c();
    }
}
