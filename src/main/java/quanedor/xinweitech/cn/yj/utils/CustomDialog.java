/*
 * Shows a modal notice whose title, message and single button text are set after it is built. A
 * tap on the button runs the registered listener, or closes the dialog when no listener is set. A
 * touch outside does not close it.
 */
package quanedor.xinweitech.cn.yj.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;

/**
 * A notice with a title, a message and one confirm button (layout dialog_custom).
 */
public class CustomDialog extends Dialog {

    private final TextView mTitleTxt;
    private final TextView mMessageTxt;
    private final TextView mYesTxt;
    /**
     * Null until setYesOnclickListener runs. It is read at tap time, so the listener can be set or
     * replaced after the dialog is shown.
     */
    private onYesOnclickListener mYesListener;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public CustomDialog(Context context) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_custom);
        setCanceledOnTouchOutside(false);
        mTitleTxt = (TextView) findViewById(R.id.dialog_custom_title);
        mMessageTxt = (TextView) findViewById(R.id.dialog_custom_message);
        mYesTxt = (TextView) findViewById(R.id.dialog_custom_yes);
        mYesTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set the dialog stays open, so the listener has to call dismiss
                // itself if the dialog should close.
                if (mYesListener != null) {
                    mYesListener.onYesClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitleTxt.setText(title);
    }

    public void setMessage(String message) {
        mMessageTxt.setText(message);
    }

    /** text labels the button (kept when null); the listener runs on a tap. */
    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        if (text != null) {
            mYesTxt.setText(text);
        }
        mYesListener = listener;
    }
}
