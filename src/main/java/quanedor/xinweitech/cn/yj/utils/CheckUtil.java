package quanedor.xinweitech.cn.yj.utils;

import android.text.TextUtils;

/**
 * Checks of the email login form.
 */
public class CheckUtil {

    public static boolean checEmail(String email) {
        return !TextUtils.isEmpty(email) && StringUtil.isEmail(email);
    }

    /** 6 to 20 characters without spaces. */
    public static boolean checkPwd(String pwd) {
        return pwd != null && pwd.matches("\\S{6,20}");
    }
}
