/*
 * Counts null and a zero-length string as empty; whitespace is not.
 */
package quanedor.xinweitech.cn.yj.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
