/*
 * Turns Tencent SDK UI callbacks into Handler messages, so that the handler's thread receives the
 * result. onComplete, onError and onCancel each post a message whose what is ON_COMPLETE, ON_ERROR
 * or ON_CANCEL; onComplete puts the response in obj and onError puts the UiError there. After
 * cancel is called, every later callback returns without posting.
 */
package quanedor.xinweitech.cn.yj.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseUIListener implements IUiListener {

    public static final int ON_COMPLETE = 0;
    public static final int ON_ERROR = 1;
    public static final int ON_CANCEL = 2;

    private Context mContext;
    private String mScope;
    private Handler mHandler;
    /**
     * Set by cancel and never cleared, so one cancel silences this listener for good.
     */
    private boolean mIsCaneled;

    public BaseUIListener(Context context, Handler handler, String scope) {
        mContext = context;
        mScope = scope;
        mHandler = handler;
    }

    /**
     * Sets only the context; the handler and scope stay null.
     */
    public BaseUIListener(Context context) {
        mContext = context;
    }

    public void cancel() {
        mIsCaneled = true;
    }

    @Override
    public void onComplete(Object response) {
        if (mIsCaneled) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = ON_COMPLETE;
        msg.obj = response;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(UiError e) {
        if (mIsCaneled) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = ON_ERROR;
        msg.obj = e;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCancel() {
        if (mIsCaneled) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = ON_CANCEL;
        // No obj is attached for a cancel.
        mHandler.sendMessage(msg);
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }
}
