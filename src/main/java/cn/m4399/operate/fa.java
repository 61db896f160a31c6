/*
 * Declares only a nested interface with two no-argument methods.
 */
package cn.m4399.operate;

public class fa {
    public interface a {
        void a();

        void b();
    }
}
