/*
 * Builds one Retrofit client for the ApiService interface, lazily and once per process, over
 * OkHttp with Gson conversion and an RxJava call adapter, so ApiService methods can return RxJava
 * observables. Callers reach it only through getInstance().getService().
 */
package quanedor.xinweitech.cn.yj.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit ApiService, on the same server as HttpManager (CONSTANT.SERVER_URL).
 */
public class RetrofitManager {

    /**
     * volatile so the double-checked getInstance never hands another thread a reference to a
     * partly constructed manager.
     */
    private static volatile RetrofitManager mInstance;
    private final ApiService mService;

    private RetrofitManager() {
        // Connect and read each get 15 s, but writes get 60 s, which leaves room for slow request
        // bodies.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        mService = new Retrofit.Builder()
                .baseUrl(CONSTANT.SERVER_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static RetrofitManager getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitManager.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitManager();
                }
            }
        }
        return mInstance;
    }

    public ApiService getService() {
        return mService;
    }
}
