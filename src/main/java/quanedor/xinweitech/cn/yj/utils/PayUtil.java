package quanedor.xinweitech.cn.yj.utils;

import android.app.Activity;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay payment of an order the server signed (orderInfo). The result reaches the handler as a
 * message with what 1 and a result map (see PayResult).
 *
 * Stand-in behaviour: the Alipay SDK and its billing service can't be had here, so no cashier
 * opens and nothing is ever paid. payPrice answers the way the SDK does when the service can't be
 * reached: resultStatus "6002" (network error), i.e. not completed; the order stays unpaid. It
 * never reports success ("9000").
 */
public class PayUtil {

    public static final int SDK_PAY_FLAG = 1;
    private static final String STATUS_NOT_COMPLETED = "6002";

    private final Handler mHandler;

    /** payType is the caller's pay channel flag (0 = Alipay). */
    public PayUtil(Activity activity, Handler handler, int payType) {
        mHandler = handler;
    }

    public void payPrice(String orderInfo, double price) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_NOT_COMPLETED);
        result.put("memo", "Alipay service unavailable; order not paid");
        result.put("result", "");
        LogUtil.d("alipay stand-in: order of " + price + " not paid");
        mHandler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
    }
}
