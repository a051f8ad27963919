package tlh.onlineeducation.student.okgo;

/**
 * The backend's JSON envelope {@code {"code":0,"msg":"...","data":...}}; code 0 means success.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
