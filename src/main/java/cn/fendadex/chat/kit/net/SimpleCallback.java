/*
 * Bridges OkHttp's worker threads to the main thread: OKHttpHelper calls onSuccess or onFailure,
 * and each call posts the matching onUi method to the main looper through a new Handler.
 * OKHttpHelper reads getType to decide how to parse the answer.
 */
package cn.fendadex.chat.kit.net;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求回调：onSuccess / onFailure 可在任意线程调用，转到主线程的 onUiSuccess / onUiFailure。
 * 结果类型取自匿名子类的类型参数，未写类型参数时为 String。
 */
public abstract class SimpleCallback<T> {

    public void onSuccess(T t) {
        new Handler(Looper.getMainLooper()).post(() -> onUiSuccess(t));
    }

    public void onFailure(int code, String msg) {
        new Handler(Looper.getMainLooper()).post(() -> onUiFailure(code, msg));
    }

    public abstract void onUiSuccess(T t);

    public abstract void onUiFailure(int code, String msg);

    Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            // Example: new SimpleCallback<StatusResult>() {...} yields StatusResult. An anonymous
            // subclass of a named subclass sees a non-parameterized superclass and falls back to
            // String.
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return String.class;
    }
}
