/*
 * Single callback that receives a finished request's status code, body text and headers.
 */
package quanedor.xinweitech.cn.yj.http;

import okhttp3.Headers;

public interface BaseResponseCallBack {
    void parse(int code, String response, Headers headers,boolean isJust);
}
