package quanedor.xinweitech.cn.yj.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import quanedor.xinweitech.cn.yj.R;

/**
 * "Report an error in this question": a text box and commit/cancel (layout dialog_error_discover).
 * Commit hands the type message (if set) and the typed text to the listener, which sends it and
 * closes the dialog.
 */
public class ErrorDiscoverDialog extends Dialog {

    private final EditText mEditText;
    private onCommitclickListener mListener;
    private String mTypeMsg = "";

    public interface onCommitclickListener {
        void onCommitClick(String content);
    }

    public ErrorDiscoverDialog(Context context) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_error_discover);
        mEditText = (EditText) findViewById(R.id.error_discover_content);
        findViewById(R.id.error_discover_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCommitClick(mTypeMsg + mEditText.getText().toString().trim());
                }
            }
        });
        findViewById(R.id.error_discover_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public EditText getEditText() {
        return mEditText;
    }

    /** The kind of error reported, put before the text; "" for none. */
    public void setTypeMsg(String typeMsg) {
        mTypeMsg = typeMsg == null ? "" : typeMsg;
    }

    public void setOnCommitclickListener(onCommitclickListener listener) {
        mListener = listener;
    }
}
