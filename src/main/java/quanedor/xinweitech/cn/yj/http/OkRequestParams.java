package quanedor.xinweitech.cn.yj.http;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.http.request.BaseParams;

/**
 * eventType is stored at construction, so every key list includes it and request builders can read
 * it for User-Agent.
 */
public class OkRequestParams extends BaseParams {

    Map<String, String> params = new HashMap<>();

    public OkRequestParams(String eventType){
        params.put("eventType",eventType);
    }

    public void put(String key, String value) {

        // put skips null or empty values and keeps any earlier value for the key. putEvenEmpty stores the
        // value as given.
        if (!TextUtils.isEmpty(value)){
            params.put(key, value);

        }

    }

    public void putEvenEmpty(String key, String value) {
        params.put(key, value);

    }


    public String get(String key){
        return params.get(key);
    }


    public List<String> getKeys(){
        // Returns a copy of the keys, in HashMap order rather than insertion order.
        return new ArrayList<>(params.keySet());
    }

}
