/*
 * Sends JSON POST requests and one multipart upload through a single shared OkHttpClient, and
 * turns each JSON answer into a typed callback result. Every public method builds a Request and
 * passes it to enqueue together with a handler for its answer format. enqueue reports transport
 * errors, non-2xx statuses and any RuntimeException while parsing or handling as onFailure;
 * otherwise it hands the parsed JSON object to the handler. post reads code/msg/body and adds the
 * stored token header, while the friends-circle methods share friendsCircleAnswer.
 * SimpleCallback.getType supplies the result type, and isWhole decides whether the whole answer or
 * only its payload is parsed.
 */
package cn.fendadex.chat.kit.net;

import android.content.Context;
import android.text.TextUtils;

import cn.fendadex.chat.app.BaseApp;
import cn.fendadex.chat.app.Config;
import cn.fendadex.chat.kit.net.base.FriendsCircleStatusResult;
import cn.fendadex.chat.kit.net.base.StatusResult;
import cn.fendadex.chat.qushe.presenter.QSPublicResult;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 业务、支付服务器用 post（应答 code/msg/body），朋友圈、趣社服务器用 postFriendsCircle（应答 code/data/errorMessage）。
 * 设置了系统属性 chat.server 时，请求的协议、主机和端口换成它，路径不变。
 */
public class OKHttpHelper {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    // 字符串字段遇到对象或数组时取其 JSON 文本
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(String.class, (JsonDeserializer<String>) (json, type, context) ->
                    json.isJsonPrimitive() ? json.getAsString() : json.toString())
            .create();
    /**
     * The interceptor sends every request through toServer, so the chat.server redirect applies to
     * every call made here, uploads included.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(toServer(chain.request())))
            .build();

    static Request toServer(Request request) {
        String server = System.getProperty("chat.server");
        if (TextUtils.isEmpty(server)) {
            return request;
        }
        HttpUrl base = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return request.newBuilder().url(url).build();
    }

    public static <T> void post(String url, Map<String, Object> param, SimpleCallback<T> callback) {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, gson.toJson(param)));
        Context context = BaseApp.getContext();
        // The token is read from the shared preferences named Config.SP_NAME. With no context or
        // no saved token, the header is left out.
        String token = context == null ? null : context.getSharedPreferences(Config.SP_NAME, Context.MODE_PRIVATE).getString("token", null);
        if (token != null) {
            builder.header("token", token);
        }
        enqueue(builder.build(), callback, answer -> {
            // A missing code throws a NullPointerException and a non-numeric one throws a
            // NumberFormatException. enqueue turns either into onFailure(-1, message).
            int code = answer.get("code").getAsInt();
            if (code != 200) {
                callback.onFailure(code, string(answer.get("msg")));
            } else {
                // Example: for SimpleCallback<StatusResult> or its subclass BankCardInfo,
                // {"code":200,"msg":"ok","body":[...]} is parsed whole. SimpleCallback<String>
                // gets only body, and null when body is absent.
                boolean whole = isWhole(callback.getType(), StatusResult.class);
                callback.onSuccess(gson.fromJson(whole ? answer : answer.get("body"), callback.getType()));
            }
        });
    }

    public static <T> void postFriendsCircle(String url, Map<String, Object> param, SimpleCallback<T> callback) {
        // Unlike post, no token header is added.
        enqueue(new Request.Builder().url(url).post(RequestBody.create(JSON, gson.toJson(param))).build(), callback,
                answer -> friendsCircleAnswer(answer, callback));
    }

    public static <T> void postFriendsCircleLogin(String url, Map<String, Object> param, SimpleCallback<T> callback) {
        // Goes through exactly the same path as postFriendsCircle.
        postFriendsCircle(url, param, callback);
    }

    public static <T> void friendsCircleUploadFile(String url, String path, SimpleCallback<T> callback) {
        File file = new File(path);
        // The file is sent as the form part named file, under the file's own name.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        enqueue(new Request.Builder().url(url).post(body).build(), callback, answer -> friendsCircleAnswer(answer, callback));
    }

    private static <T> void friendsCircleAnswer(JsonObject answer, SimpleCallback<T> callback) {
        // code is read as text, so both 200 and "200" become "200".
        String code = string(answer.get("code"));
        boolean whole = isWhole(callback.getType(), FriendsCircleStatusResult.class, QSPublicResult.class);
        // Whole types reach onSuccess whatever the code is; the caller then checks code, for
        // example with FriendsCircleStatusResult.isSuccess.
        if (whole || "200".equals(code)) {
            callback.onSuccess(gson.fromJson(whole ? answer : answer.get("data"), callback.getType()));
        } else {
            // Example: "500" gives 500, while "E01" or a missing code (read as "") gives -1. A
            // value too large for an int makes parseInt throw, which enqueue reports as
            // onFailure(-1, message).
            callback.onFailure(code.matches("-?\\d+") ? Integer.parseInt(code) : -1, string(answer.get("errorMessage")));
        }
    }

    // 结果类型是整个应答的类型时取整个应答，否则取 body/data
    private static boolean isWhole(Type type, Class<?>... wholeTypes) {
        for (Class<?> wholeType : wholeTypes) {
            // Only plain classes can match, so a parameterized type such as List<QSBankCardBean>
            // always takes the data or body field.
            if (type instanceof Class && wholeType.isAssignableFrom((Class<?>) type)) {
                return true;
            }
        }
        return false;
    }

    private static String string(JsonElement element) {
        // Absent or JSON-null fields become "". A JSON object or array here throws, and enqueue
        // catches that as a failure.
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private interface AnswerHandler {
        void handle(JsonObject answer);
    }

    private static void enqueue(Request request, SimpleCallback<?> callback, AnswerHandler handler) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport errors use -1 as their code, like parse failures, so callers cannot
                // tell these two apart by code.
                callback.onFailure(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // For a non-2xx status, the HTTP status code and reason phrase are reported and
                // the body is not read.
                if (!response.isSuccessful()) {
                    callback.onFailure(response.code(), response.message());
                    return;
                }
                try {
                    // The answer must be a JSON object. An array or non-JSON text throws, and so
                    // does a Gson mismatch inside the handler; each ends in onFailure(-1,
                    // message).
                    handler.handle(JsonParser.parseString(response.body().string()).getAsJsonObject());
                } catch (RuntimeException e) {
                    callback.onFailure(-1, e.getMessage());
                }
            }
        });
    }
}
