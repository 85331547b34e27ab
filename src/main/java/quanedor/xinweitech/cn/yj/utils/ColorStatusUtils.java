package quanedor.xinweitech.cn.yj.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.Button;

import quanedor.xinweitech.cn.yj.R;

/**
 * Colours of a form's submit button: grey while the form is incomplete (at the start and after an
 * edit), the theme colour once every field is filled. The button stays clickable.
 */
public class ColorStatusUtils {

    public static void nomalColor(Button button, Context context) {
        paint(button, context, R.color.text_color_aaaaaa);
    }

    public static void failColor(Button button, Context context) {
        paint(button, context, R.color.text_color_aaaaaa);
    }

    public static void successColor(Button button, Context context) {
        paint(button, context, R.color.theme_light_blue);
    }

    private static void paint(Button button, Context context, int colorRes) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(CommonUtil.dip2px(5));
        background.setColor(ContextCompat.getColor(context, colorRes));
        button.setBackgroundDrawable(background);
        button.setTextColor(ContextCompat.getColor(context, R.color.white_color));
    }
}
