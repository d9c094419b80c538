/*
 * Wraps OkHttp calls to a JSON API whose replies carry status, message and an optional body, and
 * turns each reply into a ResponseStatus. The instance methods block the calling thread. A
 * transport error, an unparseable reply or empty text comes back as status 0 with a message rather
 * than as an exception. The static get, post, delete and upload methods run those instance methods
 * on one shared cached thread pool, reached through the lazily created singleton, and hand the
 * result back on the Activity's UI thread. call() fixes the order of the ApiCallback methods, and
 * upload() pulls a file URL out of the upload reply.
 */
package app.network;

import android.content.Context;
import android.util.Log;

import com.norlario.data.pojo.ResponseStatus;
import com.norlario.in.AppController;

import app.util.Logger2;

import android.app.Activity;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Each request method builds its own OkHttpClient, so timeouts are set per call and no client is
 * shared between calls.
 */
public class ApiClient {

    /**
     * Created lazily by getInstance, and every static helper below goes through it, so the first
     * context handed in is the one kept.
     */
    public static ApiClient instance;

    /**
     * Read only by putJson, which passes it to Logger2.getInstance before logging.
     */
    private Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    public static ApiClient getInstance(Context context) {
        // A later call with a different context still returns the first instance unchanged.
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }


    public ResponseStatus fetchJson(String url) {
        // Delegates to the private overload with method GET; deleteJson goes through the same
        // overload with DELETE.
        return fetchJson(url, "GET");
    }

    /**
     * Sends a DELETE. The result rules match fetchJson.
     */
    public ResponseStatus deleteJson(String url) {
        return fetchJson(url, "DELETE");
    }

    /**
     * Builds a request with no body using the given verb, which OkHttp accepts for GET and DELETE.
     * A 2xx reply with text must hold status and message, or the JSON error falls into the catch
     * and gives status 0. When body is present it is kept as the text of whatever JSON value it
     * holds, e.g. a body of {"id":5} is stored as {"id":5}. Empty text gives status 0 with "Empty
     * Data".
     */
    private ResponseStatus fetchJson(String url, String method) {
        String res = "";
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Both connecting and reading may take 180 seconds; uploadVideo allows 360.
        builder.connectTimeout(180, TimeUnit.SECONDS);
        builder.readTimeout(180, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .method(method, null)
                .build();

        ResponseStatus result = new ResponseStatus();
        try {
            // execute() blocks until the reply arrives or a timeout fires, so this must run off
            // the main thread, where Android refuses network calls; the static helpers below
            // arrange that.
            Response response = client.newCall(request).execute();
            // string() reads and closes the whole body; res keeps this text so the catch can
            // append it.
            res = response.body().string();
            Logger2.logDebug(url);
            Logger2.logDebug(res);
            if (response.isSuccessful()) {
                if (res != null && !res.isEmpty()) {
                    JSONObject jso = new JSONObject(res);
                    int status = jso.getInt("status");
                    String message = jso.getString("message");
                    result.setStatus(status);
                    result.setMessage(message);
                    try {
                        if (jso.has("body")){
                            Object body = jso.get("body");
                            result.setBody(body.toString());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    result.setStatus(0);
                    result.setMessage("Empty Data");
                }
            } else {
                // For a non-2xx reply, status and message are parsed first, so a reply without
                // them, or a page that is not JSON, throws into the catch; e.g. an HTML error page
                // yields status 0 and "Error : ..." followed by that page.
                JSONObject jso = new JSONObject(res);
                int status = jso.getInt("status");
                String message = jso.getString("message");
                result.setStatus(status);
                result.setMessage(message);
                // The result becomes whatever Gson maps from the full reply text; the two setters
                // above only reject replies that lack those keys.
                result = AppController.getInstance().gson.fromJson(res, ResponseStatus.class);
            }
        } catch (Exception e) {
            // res is still "" when the call failed before any reply, so a connection failure gives
            // just the exception text and a newline.
            result.setStatus(0);
            result.setMessage("Error : " + e.getMessage() + "\n" + res);
        }
        return result;
    }

    /**
     * Same parsing rules as fetchJson; no method is set, and Request.Builder defaults to GET.
     */
    public ResponseStatus fetchJsonNoHeader(String url) {
        String res = "";
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(180, TimeUnit.SECONDS);
        builder.readTimeout(180, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        ResponseStatus result = new ResponseStatus();
        try {
            Response response = client.newCall(request).execute();
            res = response.body().string();
            Logger2.logDebug(url);
            Logger2.logDebug(res);
            if (response.isSuccessful()) {
                if (res != null && !res.isEmpty()) {
                    JSONObject jso = new JSONObject(res);
                    int status = jso.getInt("status");
                    String message = jso.getString("message");
                    result.setStatus(status);
                    result.setMessage(message);
                    try {
                        if (jso.has("body")){
                            Object body = jso.get("body");
                            result.setBody(body.toString());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    result.setStatus(0);
                    result.setMessage("Empty Data");
                }
            } else {
                JSONObject jso = new JSONObject(res);
                int status = jso.getInt("status");
                String message = jso.getString("message");
                result.setStatus(status);
                result.setMessage(message);
                result = AppController.getInstance().gson.fromJson(res, ResponseStatus.class);
            }
        } catch (Exception e) {
            result.setStatus(0);
            result.setMessage("Error : " + e.getMessage() + "\n" + res);
        }
        return result;
    }

    /**
     * Returns the reply text as it is, whatever the HTTP status; any exception is printed and ""
     * is returned, the same value an empty reply gives.
     */
    public String fetchRaw(String url) {
        String res = "";
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(180, TimeUnit.SECONDS);
        builder.readTimeout(180, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .build();

        try {
            Response response = client.newCall(request).execute();
            res = response.body().string();
            Logger2.logDebug(url);
            Logger2.logDebug(res);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Posts data as a JSON body and applies fetchJson's parsing rules; data is logged along with
     * the url and the reply.
     */
    public ResponseStatus postJson(String url, String data) {
        String res = "";
        // RequestBody.create encodes data in the charset named here, UTF-8.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(180, TimeUnit.SECONDS);
        builder.readTimeout(180, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        RequestBody body = RequestBody.create(JSON, data);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        ResponseStatus result = new ResponseStatus();
        try {
            Response response = client.newCall(request).execute();
            res = response.body().string();
            Logger2.logDebug(url);
            Logger2.logDebug(data);
            Logger2.logDebug(res);
            if (response.isSuccessful()) {
                if (res != null && !res.isEmpty()) {
                    JSONObject jso = new JSONObject(res);
                    int status = jso.getInt("status");
                    String message = jso.getString("message");
                    result.setStatus(status);
                    result.setMessage(message);
                    // a missing or unreadable body is ignored
                    try {
                        if (jso.has("body")){
                            Object body1 = jso.get("body");
                            result.setBody(body1.toString());
                        }
                    }catch (Exception e){
                    }
                } else {
                    result.setStatus(0);
                    result.setMessage("Empty Data");
                }
            } else {
                JSONObject jso = new JSONObject(res);
                int status = jso.getInt("status");
                String message = jso.getString("message");
                result.setStatus(status);
                result.setMessage(message);
                result = AppController.getInstance().gson.fromJson(res, ResponseStatus.class);
            }
        } catch (Exception e) {
            result.setStatus(0);
            result.setMessage("Error : " + e.getMessage() + "\n" + res);
        }
        return result;
    }

    /**
     * Like postJson but sent with PUT. Here body is read outside any inner try and before status
     * and message are set, and the catch prints the trace and joins the text with a comma instead
     * of a newline.
     */
    public ResponseStatus putJson(String url, String data) {
        String res = "";
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(180, TimeUnit.SECONDS);
        builder.readTimeout(180, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        RequestBody body = RequestBody.create(JSON, data);
        Request request = new Request.Builder()
                .url(url)
                .put(body)
                .build();

        ResponseStatus result = new ResponseStatus();
        try {
            Response response = client.newCall(request).execute();

            res = response.body().string();
            // Called with the stored context before Logger2 logs; the other methods log without
            // it.
            Logger2.getInstance(context);
            Logger2.logDebug(url);
            Logger2.logDebug(data);
            Logger2.logDebug(res);
            if (response.isSuccessful()) {
                if (res != null && !res.isEmpty()) {
                    JSONObject jso = new JSONObject(res);
                    int status = jso.getInt("status");
                    String message = jso.getString("message");
                    if (jso.has("body")){
                        Object body1 = jso.get("body");
                        result.setBody(body1.toString());
                    }
                    result.setStatus(status);
                    result.setMessage(message);
                } else {
                    result.setStatus(0);
                    result.setMessage("Empty Data");
                }
            } else {
                JSONObject jso = new JSONObject(res);
                int status = jso.getInt("status");
                String message = jso.getString("message");
                result.setStatus(status);
                result.setMessage(message);
                result = AppController.getInstance().gson.fromJson(res, ResponseStatus.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(0);
            result.setMessage("Error : " + e.getMessage() + "," + res);
        }
        return result;
    }

    /**
     * The file at filePath is always labelled video/mp4 whatever its extension, and
     * it is sent as form part "file" under its own name.
     */
    public ResponseStatus uploadVideo(String url, String filePath) {
        // Both timeouts are 360 seconds, twice the 180 used by the JSON calls.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(360, TimeUnit.SECONDS);
        builder.readTimeout(360, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        File sourceFile = new File(filePath);
        // The file is read when OkHttp writes the request inside execute, so a missing or
        // unreadable path surfaces as an exception in the try below and returns status 0.
        RequestBody fileBody = RequestBody.create(MediaType.parse("video/mp4"), sourceFile);
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "" + sourceFile.getName(), fileBody)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        ResponseStatus result = new ResponseStatus();
        try {
            Response response = client.newCall(request).execute();
            // The reply is not passed to Logger2; only a non-2xx reply is logged, through Log.v.
            String responseStr = response.body().string();
            if (response.isSuccessful()) {
                if (responseStr != null && !responseStr.isEmpty()) {
                    JSONObject json = new JSONObject(responseStr);
                    int status = json.getInt("status");
                    String message = json.getString("message");
                    // Unlike the JSON calls, body is required here: a reply without it throws into
                    // the catch and gives status 0.
                    Object body = json.get("body");
                    result.setStatus(status);
                    result.setMessage(message);
                    result.setBody(body.toString());
                } else {
                    result.setStatus(0);
                    result.setMessage("Empty Data");
                }
            } else {
                Log.v("MYTAG", "uploadFileObjectToCloud=" + responseStr);
                JSONObject jso = new JSONObject(responseStr);
                int status = jso.getInt("status");
                String message = jso.getString("message");
                result.setStatus(status);
                result.setMessage(message);
                // As in fetchJson, the Gson mapping of the reply replaces the result built above.
                result = AppController.getInstance().gson.fromJson(responseStr, ResponseStatus.class);
            }
        } catch (Exception e) {
            result.setStatus(0);
            // Only the exception text is kept, without the reply; a null message becomes the text
            // "null".
            result.setMessage("" + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * What an asynchronous call reports, on the main thread: onStart before the request; then
     * onResponse with every result, followed by onSuccess when the server accepted the call
     * (status 200), onError when it answered with a refusal, or onFailure when no usable reply came
     * (status 0); and last onFinish and onComplete. Screens implement the ones they need.
     */
    public interface ApiCallback {
        /**
         * call() invokes this on the thread that called get, post or delete, before the request is
         * queued, and passes a new ResponseStatus with nothing set.
         */
        default void onStart(ResponseStatus response) {}

        default void onResponse(ResponseStatus response) {}

        default void onSuccess(ResponseStatus response) {}

        default void onError(ResponseStatus response) {}

        default void onFailure(ResponseStatus response) {}

        default void onFinish(ResponseStatus response) {}

        default void onComplete(ResponseStatus response) {}
    }

    /**
     * The result of upload: the file's public URL (null when it failed), the local file name,
     * whether it succeeded, and the server's message.
     */
    public interface UploadCallback {
        /**
         * success is passed as fileUrl != null, so a server success whose body lacks url arrives
         * as false with a null url.
         */
        void onUploaded(String url, String fileName, boolean success, String message);
    }

    public static final String UPLOAD_URL = "https://backend.example/api/v1/s3/uploadFile";

    /**
     * A cached pool gives each request an idle thread or a new one, so concurrent calls run in
     * parallel and none waits for another.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /** fetchJson off the main thread. */
    public static void get(Activity activity, String url, ApiCallback callback) {
        // The lambda runs later on a pool thread, and getInstance gets the application context, so
        // these helpers never hand it the Activity itself.
        call(activity, callback, () -> getInstance(activity.getApplicationContext()).fetchJson(url));
    }

    /** postJson off the main thread. */
    public static void post(Activity activity, String url, String json, ApiCallback callback) {
        call(activity, callback, () -> getInstance(activity.getApplicationContext()).postJson(url, json));
    }

    /** deleteJson off the main thread. */
    public static void delete(Activity activity, String url, ApiCallback callback) {
        call(activity, callback, () -> getInstance(activity.getApplicationContext()).deleteJson(url));
    }

    /** uploadVideo of the file at path to UPLOAD_URL off the main thread. */
    public static void upload(Activity activity, String path, UploadCallback callback) {
        // No ApiCallback is involved here; the caller hears only through onUploaded on the UI
        // thread.
        executor.execute(() -> {
            ResponseStatus result = getInstance(activity.getApplicationContext()).uploadVideo(UPLOAD_URL, path);
            String url = null;
            try {
                // The URL is read from the url key of the body, e.g. a body of {"url":"u"} gives
                // u. A missing body or key throws, is printed, and leaves url null.
                if (result.isSucces()) url = new JSONObject(result.getBody()).getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A final copy lets the UI-thread lambda capture the value.
            final String fileUrl = url;
            // The reported name belongs to the local file, taken from path, not from the server.
            activity.runOnUiThread(() -> callback.onUploaded(fileUrl, new File(path).getName(),
                    fileUrl != null, result.getMessage()));
        });
    }

    private static void call(Activity activity, ApiCallback callback, Callable<ResponseStatus> request) {
        // Runs at once on the caller's thread, so it comes before the request starts.
        callback.onStart(new ResponseStatus());
        executor.execute(() -> {
            ResponseStatus result;
            try {
                // The instance methods catch their own errors, so this catch handles what escapes
                // them and leaves a ResponseStatus whose only value set is the exception text as
                // its message.
                result = request.call();
            } catch (Exception e) {
                result = new ResponseStatus();
                result.setMessage("" + e.getMessage());
            }
            final ResponseStatus response = result;
            // Every callback after onStart runs in one task posted to the UI thread, in a fixed
            // order: onResponse, then one of the three branches, then onFinish and onComplete.
            activity.runOnUiThread(() -> {
                callback.onResponse(response);
                if (response.isSucces()) {
                    callback.onSuccess(response);
                } else if (response.getStatus() == 0) {
                    callback.onFailure(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish(response);
                callback.onComplete(response);
            });
        });
    }
}
