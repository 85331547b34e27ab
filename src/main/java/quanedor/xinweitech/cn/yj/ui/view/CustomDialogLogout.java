/*
 * A two-button confirm dialog built from custom_dialog_logout. The constructor inflates the layout
 * and wires each button to forward its click to the listener set at that moment, and the setters
 * change a button's text and listener. The click handlers read the listener fields on every click,
 * so listeners can be set or replaced before or after show.
 */
package quanedor.xinweitech.cn.yj.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;

/**
 * Confirmation dialog with a title and two buttons (no / yes), each with its own text and
 * callback. The buttons only call back; the caller decides whether to dismiss.
 */
public class CustomDialogLogout extends Dialog {
    private TextView mTitleView;
    private TextView mYesView;
    private TextView mNoView;
    private onYesOnclickListener mYesListener;
    private onNoOnclickListener mNoListener;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public CustomDialogLogout(Context context) {
        super(context, R.style.Theme_dialog);
        // The title feature must be requested before setContentView, or the platform throws; the
        // layout's own title view takes the window title's place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_logout);
        mTitleView = (TextView) findViewById(R.id.dialog_logout_title);
        mYesView = (TextView) findViewById(R.id.dialog_logout_yes);
        mNoView = (TextView) findViewById(R.id.dialog_logout_no);
        mYesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the click does nothing, not even dismiss.
                if (mYesListener != null) {
                    mYesListener.onYesClick();
                }
            }
        });
        mNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoListener != null) {
                    mNoListener.onNoClick();
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle so the text lands in the layout's title view instead of the
        // removed window title.
        mTitleView.setText(title);
    }

    /**
     * A null text keeps the button's current text.
     */
    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        if (text != null) {
            mYesView.setText(text);
        }
        mYesListener = listener;
    }

    /**
     * Follows the same rules as the yes setter: null text keeps the current label, and a null
     * listener makes the button's click do nothing.
     */
    public void setNoOnclickListener(String text, onNoOnclickListener listener) {
        if (text != null) {
            mNoView.setText(text);
        }
        mNoListener = listener;
    }
}
