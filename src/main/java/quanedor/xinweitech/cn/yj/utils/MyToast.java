/*
 * Shows a short toast with the given message on that context.
 */
package quanedor.xinweitech.cn.yj.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
