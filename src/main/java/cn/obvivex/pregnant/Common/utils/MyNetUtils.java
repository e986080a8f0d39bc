/*
 * Static OkHttp helpers built around one shared client whose interceptor passes every request URL,
 * including the ticket fetch, through PublicConstant.server before sending. appPost adds a ticket
 * header from the cached ticketResponseBean; when no usable ticket is cached, it first fetches one
 * through getTicketResponseBean, then posts the caller's request. The other helpers enqueue or
 * execute GET, POST and multipart requests directly, and a null POST body is replaced by an empty
 * form. Asynchronous callbacks arrive on OkHttp's worker threads, not the main thread.
 */
package cn.obvivex.pregnant.Common.utils;

import cn.obvivex.pregnant.Common.bean.TicketResponseBean;

import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MyNetUtils {
    /**
     * Last parsed ticket response; null until a fetch parses one, and replaced on each later
     * successful parse.
     */
    public static TicketResponseBean ticketResponseBean;
    public static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final static MediaType MEDIA_TYPE_PNG = MediaType.parse("application/octet-stream");
    public static OkHttpClient okHttpClient;
    private static String getTicketUrl = "http://203.0.113.174:8181/swagger-ui.html#/";

    static {
        if (okHttpClient == null) {
            // Connect and read each time out after 10 seconds; the interceptor swaps the URL
            // string for PublicConstant.server's result and then proceeds.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS)
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .url(PublicConstant.server(chain.request().url().toString())).build()))
                    .build();
        }
    }

    /**
     * With nonce abc, the text appended to the base is //abc/, since the empty segments leave a
     * doubled slash and a trailing one. A 2xx body is parsed into ticketResponseBean and consumed,
     * so callers get onResponse with a body they cannot read again; non-2xx responses pass through
     * unparsed.
     */
    public static void getTicketResponseBean(Callback callback) {
        String sess = new AppUtil().getTicketNonce();
        String url = MyStrBuilder.getFormat()
                .append(getTicketUrl)
                .append("/")
                .append("")
                .append("/")
                .append(sess)
                .append("/")
                .append("").build();
        asyncGet(new Request.Builder().url(url), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        ticketResponseBean = MyGson.getGson().fromJson(response.body().string(), TicketResponseBean.class);

                    } catch (IllegalStateException | JsonParseException ee) {
                        callback.onFailure(call, new IOException(ee));
                        return;
                    }
                    callback.onResponse(call, response);
                } else {
                    callback.onResponse(call, response);
                }
            }
        });
    }

    /**
     * A ticket counts as usable only when it has been parsed and its state flag is true.
     */
    private static boolean isTicketBeanExist() {
        return (ticketResponseBean != null) && (ticketResponseBean.isState());
    }

    /**
     * Precondition: ticketResponseBean and its ticket are both non-null.
     */
    public static String getToken() {
        return ticketResponseBean.getTicket().getToken();
    }

    public static void appPost(final Request.Builder builder, final RequestBody requestBody, final Callback mCallback) {
        // A usable cached ticket is sent at once; otherwise the ticket is fetched and the post
        // continues from that fetch's callback.
        if (isTicketBeanExist()) {
            asyncPost(builder.addHeader("ticket", getToken()), requestBody, mCallback);
        } else {
            getTicketResponseBean(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mCallback.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // A 2xx ticket reply without a usable ticket becomes a failure. A non-2xx
                        // reply reaches mCallback.onResponse as the ticket server's response, not
                        // the response to the caller's own request.
                        if (isTicketBeanExist() && ticketResponseBean.getTicket() != null) {
                            asyncPost(builder.addHeader("ticket", getToken()), requestBody, mCallback);
                        } else {
                            mCallback.onFailure(call, new IOException("ticket unavailable"));
                        }
                    } else {
                        mCallback.onResponse(call, response);
                    }
                }
            });
        }
    }

    public static void appGet(final Request.Builder builder, String token, final Callback mCallback) {
        // Adds a token header rather than the ticket, and does no ticket lookup.
        asyncGet(builder.addHeader("token", token), mCallback);
    }

    /**
     * 异步post请求；
     *
     * @param builder
     * @param mCallback
     */
    public static void asyncPost(Request.Builder builder, RequestBody requestBody, Callback mCallback) {
        Request request = null;
        // OkHttp's post needs a non-null body, so null becomes an empty form body.
        if (requestBody == null) {
            FormBody.Builder mbuilder = new FormBody.Builder();
            RequestBody body = mbuilder

                    .build();
            request = builder
                    .post(body)
                    .build();

        } else {
            request = builder
                    .post(requestBody)
                    .build();
        }

        // Returns immediately; mCallback later runs on an OkHttp dispatcher thread.
        okHttpClient.newCall(request).enqueue(mCallback);
    }

    public static void asyncTokenPost(String userToken, Request.Builder builder, RequestBody requestBody, Callback mCallback) {
        // All three headers are added only when userToken is non-null; otherwise this posts like
        // asyncPost.
        if (userToken != null) {
            builder.addHeader("userToken", userToken);
            builder.addHeader("APP_CODE", "android");
            builder.addHeader("version", "3.6.5");


        }
        Request request = null;
        if (requestBody == null) {
            FormBody.Builder mbuilder = new FormBody.Builder();
            RequestBody body = mbuilder

                    .build();
            request = builder
                    .post(body)
                    .build();

        } else {
            request = builder
                    .post(requestBody)
                    .build();
        }

        okHttpClient.newCall(request).enqueue(mCallback);
    }

    /**
     * 异步get请求；
     *
     * @param builder
     * @param mCallback
     */
    public static void asyncGet(Request.Builder builder, Callback mCallback) {
        // The method stays whatever the builder already holds, which is GET by default.
        Request request = builder
                .build();
        okHttpClient.newCall(request).enqueue(mCallback);

    }


    /**
     * 同步post请求；
     *
     * @param builder
     * @param requestBody
     * @return
     * @throws IOException
     */
    public static Response syncPost(Request.Builder builder, RequestBody requestBody) throws IOException {

        // Blocks the calling thread, which on Android must not be the main thread; requestBody
        // must be non-null here.
        Request request = builder
                .post(requestBody)
                .build();
        return okHttpClient.newCall(request).execute();

    }

    /**
     * 同步上传文件；
     *
     * @param url
     * @param file
     * @param userToken
     * @return
     * @throws IOException
     */
    public static Response uploadFile(String url, File file, String userToken) throws IOException {
        // Sends the file as a single octet-stream form part with the token in a request header,
        // blocking until the response arrives.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("", "", RequestBody.create(MEDIA_TYPE_PNG, file));
        MultipartBody requestBody = multipartBuilder.build();
        Request request = new Request.Builder()
                .url(url)
                .header("?", userToken)
                .post(requestBody)
                .build();
        return okHttpClient.newCall(request).execute();
    }

    public static void uploadFile(String url, File file, String userToken, Callback callback) {
    }

    /**
     * 上传文件回调接口
     */
    public interface UploadCallBack {
        public void onFinish(List<String> filePaths);

        public void onFailed();

        public void onProgress();
    }


}
