/*
 * Subclass of ResponseWrapper that adds the getter-style names isSuccess and getData; its
 * constructor always takes the success flag explicitly.
 */
package cn.m4399.operate;

/** ResponseWrapper 的另一组名字 */
public class Result<T> extends ResponseWrapper<T> {
    public Result(int code, T data, boolean success) {
        super(code, data, success);
    }

    public boolean isSuccess() {
        return success();
    }

    public T getData() {
        return data();
    }
}
