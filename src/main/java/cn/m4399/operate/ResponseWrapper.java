/*
 * Carries a request result as a code, data and a success flag. The two-argument constructor
 * derives success from the code, while the three-argument one lets callers set it independently.
 */
package cn.m4399.operate;

/** 一次请求的结果：服务端的 code 与解析出的数据 */
public class ResponseWrapper<T> {
    public static final int SUCCESS = 200;
    public static final int FAILURE = -1;

    private final int code;
    private final T data;
    private final boolean success;

    public ResponseWrapper(int code, T data) {
        // For example, code 200 gives success true, and -1 or any other code gives false.
        this(code, data, code == SUCCESS);
    }

    public ResponseWrapper(int code, T data, boolean success) {
        this.code = code;
        this.data = data;
        this.success = success;
    }

    public boolean success() {
        return success;
    }

    public T data() {
        return data;
    }

    public int code() {
        return code;
    }
}
