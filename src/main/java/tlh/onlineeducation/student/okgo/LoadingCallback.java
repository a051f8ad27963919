package tlh.onlineeducation.student.okgo;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * OkGo callback for the backend's JSON API: sends the stored token, shows a loading dialog while the
 * request runs and parses the body into T (the subclass's type argument). A {@link BaseResponse}
 * with a non-zero code goes to onError (its msg is toasted) instead of onSuccess.
 */
public abstract class LoadingCallback<T> extends AbsCallback<T> {
    private final Activity activity;
    private final Fragment fragment;
    private ProgressDialog dialog;

    public LoadingCallback(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public LoadingCallback(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        request.headers("Authorization", SPStaticUtils.getString("Token"));
        Activity host = activity != null ? activity : (fragment != null ? fragment.getActivity() : null);
        if (host != null && !host.isFinishing()) {
            dialog = new ProgressDialog(host);
            dialog.setMessage("加载中...");
            dialog.show();
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        T result = new Gson().fromJson(body == null ? null : body.string(), bodyType());
        if (result instanceof BaseResponse && ((BaseResponse<?>) result).getCode() != 0) {
            BaseResponse<?> base = (BaseResponse<?>) result;
            throw new IllegalStateException(base.getMsg() != null ? base.getMsg() : "code " + base.getCode());
        }
        return result;
    }

    @Override
    public void onError(Response<T> response) {
        ToastUtils.showShort(response.message());
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    /** The type argument given to LoadingCallback by the (anonymous) subclass. */
    private Type bodyType() {
        Class<?> c = getClass();
        while (c != null && c != LoadingCallback.class) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == LoadingCallback.class) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
            c = c.getSuperclass();
        }
        return Object.class;
    }
}
