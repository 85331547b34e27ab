package quanedor.xinweitech.cn.yj.utils;

import com.google.gson.Gson;

/**
 * JSON text of request bodies (Gson leaves out null fields).
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String encode(Object object) {
        return GSON.toJson(object);
    }
}
