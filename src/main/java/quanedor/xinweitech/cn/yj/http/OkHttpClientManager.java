/*
 * Holds one shared OkHttpClient and offers asynchronous GET, DELETE, form POST, multipart upload,
 * form PUT and JSON PUT requests, plus a blocking GET. Each asynchronous request carries the same
 * identity headers: sId of the logged-in user or empty, a token from TokenUtil, aver, equipId,
 * mediaSource, User-Agent and appName. OkHttp's worker thread reads the body, then posts
 * BaseResponseCallBack.parse to mHandler, so results reach the caller on the handler's thread.
 * Network failures come through the same parse call as code -1 with a JSON error body built in the
 * constructor. Several methods check connectivity first and report being offline at once.
 */
package quanedor.xinweitech.cn.yj.http;

import android.os.Handler;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.constants.NetConstants;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NetManager;
import quanedor.xinweitech.cn.yj.utils.TokenUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 描述: okhttp请求管理类
 */

public class OkHttpClientManager {
    /**
     * volatile lets the double-checked lock in getInstance hand a fully built manager to other
     * threads.
     */
    private static volatile OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Content type for the bodies sent by asynPutJson.
     */
    public static final MediaType JSON = MediaType
            .parse("application/json; charset=utf-8");
    /**
     * Created without a Looper argument, so it binds to the thread that first calls getInstance.
     * That thread must have a Looper, and every parse posted here runs on it.
     */
    Handler mHandler = new Handler();
    /**
     * These start as localized messages and are replaced in the constructor by JSON error bodies,
     * so callbacks receive them as response text.
     */
    String networkErr = BaseApplication.getResString(R.string.internet_conn_erro);
    String timeoutErr = BaseApplication.getResString(R.string.timeout_error);
    /**
     * Error code written into those JSON bodies; HttpResponseCallBack shows errMsg as a toast when
     * err is -1.
     */
    int err = -1;
    Gson gson = new Gson();


    /**
     * Returns null when getting or initializing the TLS context throws, because the exception is
     * dropped.
     */
    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[] {new TrustAllCerts()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return ssfFactory;
    }

    /**
     * Base User-Agent. Form POST, multipart and form PUT requests append ",eventType==" and the
     * params' eventType; for example, base UA with eventType login becomes "UA,eventType==login".
     */
    private String mUserAgent;

    private OkHttpClientManager() {
        // Connecting and reading time out after 15 s and writing after 60 s. ApiDns makes the
        // client try IPv4 addresses first.
        mOkHttpClient = new OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .dns(new ApiDns())
        .build();
        // Read once, so every request from this manager shares the same base value.
        mUserAgent = CommonUtil.getUserAgent();

        // Turns each message into a BaseResponse JSON object with err -1 and errMsg set to the
        // message, so a network failure passes through the same parse path as a server error body.
        networkErr = new Gson().toJson(new BaseResponse(err,networkErr));
        timeoutErr = new Gson().toJson(new BaseResponse(err,timeoutErr));
    }

    public static OkHttpClientManager getInstance() {
        // Double-checked locking: the read outside the lock skips locking once the instance
        // exists. The second check inside stops two threads that both saw null from each building
        // a client.
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }

    private void postFailure(final BaseResponseCallBack response, IOException e) {
        // A timeout is detected on the exception or its direct cause. A SocketTimeoutException, or
        // an IOException wrapping one, yields timeoutErr; anything else, such as an
        // UnknownHostException, yields networkErr.
        final String errStr = (e instanceof SocketTimeoutException || e.getCause() instanceof SocketTimeoutException) ? timeoutErr : networkErr;
        // Posted instead of called directly because OkHttp's onFailure and onResponse run on a
        // worker thread. parse then receives code -1, the JSON error body and null headers.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.parse(-1, errStr, null, false);
            }
        });
    }

    /**
     * 通过url同步get方式获取请求。
     * @param url
     * @return
     * @throws IOException
     */
    public Response synGet(String url) throws IOException {
        // Blocks on execute, so it cannot run on the main thread. Unlike the asynchronous methods
        // it adds no identity headers, and the caller must close the returned Response.
        Request request = new Request.Builder().url(url).build();
        return mOkHttpClient.newCall(request).execute();

    }

    public void asynGet(final String url, final BaseResponseCallBack response) {

        // Offline means NetManager reports neither isOpenNetwork nor isOpenWifi.
        final boolean offline = !NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi();
        if (offline){
            // Reported at once on the caller's thread. The method does not return here, so the
            // request is still built and enqueued.
            response.parse(-1, networkErr, null, false);


        }

        // With no logged-in user the sId header is an empty string.
        String sId = BaseApplication.getInstance().getUser() == null? "" : BaseApplication.getInstance().getUser().sId;
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("sId",sId)
                .addHeader("token", TokenUtil.createToken("YOUR_TOKEN_SECRET",6))
                .addHeader("aver","5")
                .addHeader("equipId",CommonUtil.getIMEI())
                .addHeader("mediaSource",String.valueOf(NetConstants.MEDIA_SOURCE))
                .addHeader("User-Agent",mUserAgent)
                .addHeader("appName","kaoji")
                .build();

        // The callback methods run on an OkHttp worker thread, not on mHandler's thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.d("--asynGet onFailure::"+e.getCause());
                // Timeouts are reported as timeoutErr and any other failure as networkErr.
                // Offline was already reported before the call.
                if (!offline) {
                    postFailure(response, e);
                }
            }

            @Override
            public void onResponse(Call call, final Response httpResponse) throws IOException {
                try {
                    // The body is read here, off the handler thread. If reading it throws
                    // IOException, the error is printed and reported as a failure.
                    final String responseStr = httpResponse.body().string();
                    LogUtil.d("--get response::" + responseStr);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The status code and headers are passed on as received, so a non-200
                            // response reaches HttpResponseCallBack's failure branch.
                            response.parse(httpResponse.code(), responseStr, httpResponse.headers(), false);

                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    postFailure(response, e);
                }

            }
        });
    }


    /**
     * Unlike asynGet there is no offline check, so being offline shows up only through onFailure
     * and postFailure.
     */
    public void asynDelete(final String url, final BaseResponseCallBack response) {
        String sId = BaseApplication.getInstance().getUser() == null? "" : BaseApplication.getInstance().getUser().sId;

        final Request request = new Request.Builder()
                .url(url)
                .addHeader("sId",sId)
                .addHeader("token", TokenUtil.createToken("YOUR_TOKEN_SECRET",6))
                .addHeader("aver","5")
                .addHeader("User-Agent",mUserAgent)
                .addHeader("equipId",CommonUtil.getIMEI())
                .addHeader("mediaSource",String.valueOf(NetConstants.MEDIA_SOURCE))
                .addHeader("appName","kaoji")
                .delete()
                .build();

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Every IOException is reported, either as a timeout or as a network error.
                postFailure(response, e);
            }

            @Override
            public void onResponse(Call call, final Response httpResponse) throws IOException {
                try {
                    final String responseStr = httpResponse.body().string();
                    LogUtil.d("--delete response::" + responseStr);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            response.parse(httpResponse.code(), responseStr, httpResponse.headers(), false);

                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    postFailure(response, e);
                }

            }
        });
    }

    /**
     * string() reads the whole body into memory and closes it. Like synGet, this blocks and sends
     * no identity headers.
     */
    public String synGetStr(String url) throws IOException {
        Response response = synGet(url);
        return response.body().string();
    }

    /**
     * Defaults showError to false. Being offline, connection failures and body-read failures are
     * then not reported, and parse is called only when a response arrives.
     */
    public void asynPost(String url, OkRequestParams params, final BaseResponseCallBack back) {
        asynPost(url, params, back, false);
    }

    public void asynPost(String url, OkRequestParams params,
                              final BaseResponseCallBack response, final boolean showError) {

        // buildPostRequest reads params.get("eventType") for the User-Agent, so params must not be
        // null here.
        Request request = buildPostRequest(url, params);
        LogUtil.d("llxx----"+params.get("eventType"));
        Call call = mOkHttpClient.newCall(request);
        // Offline is reported only when showError is true; the call is enqueued either way.
        final boolean offline = !NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi();
        if (offline && showError){
            response.parse(-1, networkErr, null, false);

        }

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (showError && !offline){
                    // Unlike the other methods, this checks the exception itself and also
                    // SocketException. When showError is false, failures are silent, and offline
                    // was already reported before the call.
                    if (e instanceof SocketException || e instanceof SocketTimeoutException){
                        // Example: a ConnectException is a SocketException, so it is also reported
                        // with timeoutErr. An UnknownHostException matches neither type and
                        // produces no parse call.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                response.parse(-1, timeoutErr, null, false);

                            }
                        });

                    }
                }
            }

            @Override
            public void onResponse(Call call, final Response httpResponse) throws IOException {

                try {
                    final String responseStr = httpResponse.body().string();
                    LogUtil.d("llxx----" + responseStr);
                    LogUtil.d("llxx---code-"+httpResponse.code());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            response.parse(httpResponse.code(), responseStr, httpResponse.headers(), false);

                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed body read is reported only when showError is true.
                    if (showError) {
                        postFailure(response, e);
                    }
                }

            }
        });

    }

    /**
     * Encodes every key in params as a form field, eventType included, because OkRequestParams
     * stores it as a key. Field order follows the HashMap's key set, not the order of insertion.
     */
    private Request buildPostRequest(String url, OkRequestParams params) {
        FormBody.Builder builder = new FormBody.Builder();

        if (params != null) {
            List<String> keys = params.getKeys();

            int  size = keys.size();

            // Collects the same pairs only for the debug log, e.g. "a=1&b=2&" with a trailing
            // ampersand.
            StringBuffer stringBuffer = new StringBuffer();

            for (int i = 0; i < size; i++) {
                builder.add(keys.get(i), params.get(keys.get(i)));

                stringBuffer.append(keys.get(i));
                stringBuffer.append("=");
                stringBuffer.append(params.get(keys.get(i)));
                stringBuffer.append("&");

            }

            LogUtil.d("request::" + url + ",params::" + stringBuffer.toString());

        }

        RequestBody requestBody = builder
                .build();

        // With no logged-in user the sId header is empty.
        String sId = BaseApplication.getInstance().getUser() == null? "" : BaseApplication.getInstance().getUser().sId;
        // The User-Agent gets the eventType suffix; a null eventType appears as the text null.
        return new Request.Builder().url(url).post(requestBody)
                .addHeader("sId",sId)
                .addHeader("token",TokenUtil.createToken("YOUR_TOKEN_SECRET",6))
                .addHeader("aver","5")
                .addHeader("equipId",CommonUtil.getIMEI())
                .addHeader("mediaSource",String.valueOf(NetConstants.MEDIA_SOURCE))
                .addHeader("User-Agent",mUserAgent+",eventType=="+params.get("eventType"))
                .addHeader("appName","kaoji")
                .build();
    }


    public void asynBatchUpload(String url, List<File> files,
                                      List<String> fileNames, OkRequestParams params,
                                      final BaseResponseCallBack response) {

        // Same offline handling as asynGet: it is reported at once, later onFailure calls are
        // suppressed, and the request is still sent.
        final boolean offline = !NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi();
        if (offline){
            response.parse(-1, networkErr, null, false);

        }

        // files and fileNames are read by index in parallel, and params must be non-null.
        Request request = buildMultipartFormRequest(url, files, fileNames, params);
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.d("--asynBatchUpload onFailure::"+e.getCause());
                // Offline was already reported before the call.
                if (!offline) {
                    // When online, postFailure chooses between the timeout and network error
                    // bodies.
                    postFailure(response, e);
                }

            }

            @Override
            public void onResponse(Call call, final Response httpResponse) throws IOException {
                try {
                    final String responseStr = httpResponse.body().string();
                    LogUtil.d("--upload response::" + responseStr);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            response.parse(httpResponse.code(), responseStr, httpResponse.headers(), false);

                        }
                    });



                } catch (IOException e) {
                    e.printStackTrace();
                    postFailure(response, e);
                }

            }
        });

    }


    /**
     * Wraps the single file and name in one-element lists so the upload goes through
     * asynBatchUpload.
     */
    public void asynUpload(String url, File file, String fileName, OkRequestParams params,
                                BaseResponseCallBack back) {
        List<File> files = new ArrayList<>();
        files.add(file);
        List<String> fileNames = new ArrayList<>();
        fileNames.add(fileName);
        asynBatchUpload(url, files, fileNames , params, back);

    }

    private Request buildMultipartFormRequest(String url, List<File> files, List<String> fileNames, OkRequestParams params) {

        // fileNames must hold at least as many entries as files, since each file i reads
        // fileNames.get(i).
        int size = files.size();
        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for (int i = 0; i < size; i++) {
            // For each file, adds a title field holding fileNames[i] and an image part named after
            // the file, typed by guessMimeType.
            multipartBody.addFormDataPart("title", fileNames.get(i))
                    .addFormDataPart("image", files.get(i).getName(), RequestBody.create(MediaType.parse(guessMimeType(files.get(i).getName())), files.get(i)));
        }


        // params must be non-null; its fields, eventType included, follow the file parts.
        List<String> keys = params.getKeys();
        int childSize = keys.size();
        for (int i = 0; i < childSize; i++) {
            multipartBody.addFormDataPart(keys.get(i), params.get(keys.get(i)));

        }

        //遍历fileMap
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                String fileKeyName = file.getName();

                RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileKeyName)), file);
                multipartBody.addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"" + fileNames.get(i) + "\"; filename=\"" + fileKeyName + "\""),
                        fileBody);
            }
        }
        RequestBody requestBody = multipartBody.build();

        // With no logged-in user the sId header is empty.
        String sId = BaseApplication.getInstance().getUser() == null? "" : BaseApplication.getInstance().getUser().sId;
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("sId",sId)
                .addHeader("token",TokenUtil.createToken("YOUR_TOKEN_SECRET",6))
                .addHeader("aver","5")
                .addHeader("equipId",CommonUtil.getIMEI())
                .addHeader("mediaSource",String.valueOf(NetConstants.MEDIA_SOURCE))
                .addHeader("User-Agent",mUserAgent+",eventType=="+params.get("eventType"))
                .addHeader("appName","kaoji")
                .build();

    }


    /**
     * Looks up the content type from the name's extension in the JDK file-name map. A name the map
     * does not know, such as one without an extension, gets application/octet-stream.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * Maps null to an empty array so callers can loop over the result without a null check.
     */
    private Param[] validateParam(Param[] params) {
        if (params == null) {
            return new Param[0];
        } else
            return params;
    }

    /**
     * Put请求
     * @param params
     * @param response
     */
    public void asynPut(final String url, final OkRequestParams params, final BaseResponseCallBack response) {

        // Offline handling matches asynGet: it is reported at once, onFailure stays silent
        // afterwards, and the request is still sent.
        final boolean offline = !NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi();
        if (offline){
            response.parse(-1, networkErr, null, false);

        }

        // buildPutRequest needs non-null params.
        final Request request = buildPutRequest(url, params);
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Offline was already reported before the call.
                if (!offline) {
                    postFailure(response, e);
                }
            }

            @Override
            public void onResponse(Call call, final Response httpResponse) throws IOException {
                try {
                    final String responseStr = httpResponse.body().string();
                    LogUtil.d("--put response::" + responseStr);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            response.parse(httpResponse.code(), responseStr, httpResponse.headers(), false);


                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Makes no offline check.
     */
    public void asynPutJson(final String url, String json, final BaseResponseCallBack response) {
        // Sends the JSON string as the PUT body. Every transport failure goes to postFailure.
        Request request = buildPutJosn(url, json);
        LogUtil.d("--request ::put>"+url+",josn::"+json);
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                postFailure(response, e);
            }

            @Override
            public void onResponse(Call call, final Response httpResponse) throws IOException {
                try {
                    final String responseStr = httpResponse.body().string();
                    LogUtil.d("--post response::" + responseStr);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            response.parse(httpResponse.code(), responseStr, httpResponse.headers(), false);

                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 创建PUT请求数据
     *
     * @param json
     * @return
     */
    private Request buildPutJosn(String url, String json) {
        // The body is typed as application/json with charset utf-8.
        RequestBody body = RequestBody.create(JSON, json
        );
        String sId = BaseApplication.getInstance().getUser() == null ? "" : BaseApplication.getInstance().getUser().sId;
        // This User-Agent has no eventType suffix because there are no params.
        return new Request.Builder()
                .url(url)
                .addHeader("equipId",CommonUtil.getIMEI())
                .addHeader("sId", sId)
                .addHeader("token", TokenUtil.createToken("YOUR_TOKEN_SECRET", 6))
                .addHeader("aver", "5")
                .addHeader("mediaSource",String.valueOf(NetConstants.MEDIA_SOURCE))
                .addHeader("User-Agent",mUserAgent)
                .addHeader("appName","kaoji")
                .put(body)
                .build();
    }

    /**
     * 创建PUT请求数据
     *
     * @param params
     * @return
     */
    private Request buildPutRequest(String url, OkRequestParams params) {

        // params must be non-null. Its eventType also goes into the User-Agent.
        List<String> keys = params.getKeys();
        int size = keys.size();

        // Form fields follow the HashMap key order, as in buildPostRequest.
        FormBody.Builder builder = new FormBody.Builder();

        for (int i = 0; i < size; i++) {
            builder.add(keys.get(i), params.get(keys.get(i)));

        }
        // With no logged-in user the sId header is empty.
        String sId = BaseApplication.getInstance().getUser() == null ? "" : BaseApplication.getInstance().getUser().sId;

        RequestBody requestBody = builder.build();
        return new Request.Builder()
                .url(url)
                .addHeader("equipId",CommonUtil.getIMEI())
                .addHeader("sId", sId)
                .addHeader("token", TokenUtil.createToken("YOUR_TOKEN_SECRET", 6))
                .addHeader("aver", "5")
                .addHeader("mediaSource",String.valueOf(NetConstants.MEDIA_SOURCE))
                .addHeader("User-Agent",mUserAgent+",eventType=="+params.get("eventType"))
                .addHeader("appName","kaoji")
                .put(requestBody)
                .build();
    }

}
