/*
 * The constructor builds all six boxes and gives each one a watcher and a key listener that
 * capture its index and act on its neighbours in mBoxes. getmEtNumber joins the boxes' text and is
 * the only source of the reported code. The watcher can report more than once, because retyping
 * any box while all six are full reports again.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit boxes for a code (a class invite code). Typing a digit moves to the next box,
 * delete on an empty box goes back one, and once every box holds a digit the whole code is
 * reported to the OnCodeFinishListener.
 */
public class VerificationCodeView extends LinearLayout {
    private static final int CODE_LENGTH = 6;
    private final EditText[] mBoxes = new EditText[CODE_LENGTH];
    private OnCodeFinishListener mListener;

    public interface OnCodeFinishListener {
        void onComplete(String content);
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // This is 4 dp on each side of a box, turned into pixels (12 px at density 3).
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < CODE_LENGTH; i++) {
            // The listeners created below need a final copy of the loop index to know which box
            // they belong to.
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Each box holds at most one character, so the joined code's length equals the number
            // of boxes that are filled.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            // Width 0 with weight 1 splits the row's width equally among the six boxes.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(margin, 0, margin, 0);
            addView(box, params);
            mBoxes[i] = box;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a box, including the setText("") from the key listener, also
                    // arrives here. Returning early stops focus from jumping forward after a
                    // deletion.
                    if (s.length() == 0) {
                        return;
                    }
                    // The last box has no next box, so focus stays on it.
                    if (index < CODE_LENGTH - 1) {
                        mBoxes[index + 1].requestFocus();
                    }
                    String code = getmEtNumber();
                    // A length of CODE_LENGTH means every box holds a digit, whatever order they
                    // were filled in.
                    if (code.length() == CODE_LENGTH && mListener != null) {
                        mListener.onComplete(code);
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acting only on ACTION_DOWN means one press clears one box rather than one on
                    // down and another on up. The box must already be empty, and the first box has
                    // nowhere to go back to.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && mBoxes[index].length() == 0 && index > 0) {
                        // The previous digit is cleared before focus moves, and returning true
                        // consumes the key so the box does no delete of its own.
                        mBoxes[index - 1].setText("");
                        mBoxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        mListener = listener;
    }

    /**
     * The digits typed so far, in box order.
     */
    public String getmEtNumber() {
        // Empty boxes add nothing, so gaps close up: boxes "1", "", "3" give "13".
        StringBuilder code = new StringBuilder();
        for (EditText box : mBoxes) {
            code.append(box.getText());
        }
        return code.toString();
    }
}
