/*
 * Single-line, centered, white TextView that records the pixel width its text needs plus a
 * caller-supplied padding, so a parent can size it without measuring.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.view.Gravity;
import android.widget.TextView;

public class CustomTextView extends TextView {







    private   int width;
    public CustomTextView(Context context) {
        super(context);
        this.setSingleLine(true);
        this.setGravity(Gravity.CENTER);
        this.setTextColor(Color.WHITE);
    }

    public void setCustomText(CharSequence message,int padding){

        if(message ==null ||message.length() <=0)
        {
            width = 0;
        }
        else
        {
            // Measures the unwrapped text with this view's paint; e.g. text measuring 40 px with
            // padding 10 gives a width of 50.
            width=(int)Layout.getDesiredWidth(message, getPaint())+padding;
        }
        setText(message);
    }

    public  int getViewWidth(){
        return width;
    }

}
