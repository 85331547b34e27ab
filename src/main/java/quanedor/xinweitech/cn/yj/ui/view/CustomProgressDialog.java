/*
 * A modal waiting dialog built from custom_progress_dialog, whose title and message lines appear
 * only when given text; createDialog builds it with the app's Theme_dialog.
 */
package quanedor.xinweitech.cn.yj.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;

/**
 * Waiting dialog: a spinner with an optional title and a message below it.
 */
public class CustomProgressDialog extends Dialog {
    private TextView mTitleView;
    private TextView mMessageView;

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress_dialog);
        mTitleView = (TextView) findViewById(R.id.progress_dialog_title);
        mMessageView = (TextView) findViewById(R.id.progress_dialog_message);
        // Touches outside do not close it, so the wait ends only when the caller dismisses it or
        // the back key cancels it.
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context, R.style.Theme_dialog);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        // A null or empty title collapses the line with GONE, so no blank space is left above the
        // message.
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * An empty message hides the message line.
     */
    public void setMessage(String message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
