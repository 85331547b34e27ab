package quanedor.xinweitech.cn.yj.utils;

import java.util.Map;

/**
 * An Alipay result map, as PayUtil hands it to the payment handler. resultStatus "9000" means paid;
 * any other code means the payment was not completed.
 */
public class PayResult {

    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
