/*
 * Holds the reply envelope that Gson fills from the server: a success flag, a message and typed
 * data, read-only here.
 */
package entity;

/**
 * 服务器的统一应答
 */
public class JsonResult<T> {
    private boolean success;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
