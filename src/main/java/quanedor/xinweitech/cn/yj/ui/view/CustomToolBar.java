/*
 * A RelativeLayout that inflates custom_toolbar into itself. Callers get setters for the title
 * text and for the left button's icon and click. The setters that change the title or the icon
 * also make that view visible.
 */
package quanedor.xinweitech.cn.yj.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;

/**
 * Title bar of the plain screens: a left (back) button and a centred title.
 */
public class CustomToolBar extends RelativeLayout {
    private ImageView mLeftButton;
    private TextView mTitleView;

    public CustomToolBar(Context context) {
        this(context, null);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated views children of this bar, which is why
        // findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.custom_toolbar, this, true);
        mLeftButton = (ImageView) findViewById(R.id.custom_toolbar_left);
        mTitleView = (TextView) findViewById(R.id.custom_toolbar_title);
    }

    /**
     * Setting a title also shows the title view.
     */
    public void setTitle(String title) {
        mTitleView.setText(title);
        showTitleView();
    }

    public void setTitle(int resId) {
        // Resolves the string and goes through setTitle(String), so the title view is shown as
        // well.
        setTitle(getResources().getString(resId));
    }

    public void showTitleView() {
        mTitleView.setVisibility(View.VISIBLE);
    }

    public void setLeftButtonIcon(int resId) {
        mLeftButton.setImageResource(resId);
        mLeftButton.setVisibility(View.VISIBLE);
    }

    public void setLeftButtonOnClickListener(View.OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }
}
