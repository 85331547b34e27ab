package quanedor.xinweitech.cn.yj.utils;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request "token" header: a time-based one-time code (RFC 6238: HMAC-SHA1 over the current
 * 30-second step, keyed with the shared secret) of the given number of digits.
 */
public class TokenUtil {

    public static String createToken(String secret, int digits) {
        try {
            long step = System.currentTimeMillis() / 1000 / 30;
            byte[] counter = new byte[8];
            for (int i = 7; i >= 0; i--, step >>>= 8) {
                counter[i] = (byte) step;
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(Charset.forName("UTF-8")), "HmacSHA1"));
            byte[] hash = mac.doFinal(counter);
            int offset = hash[hash.length - 1] & 0x0f;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            String code = String.valueOf(binary % (int) Math.pow(10, digits));
            while (code.length() < digits) {
                code = "0" + code;
            }
            return code;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
