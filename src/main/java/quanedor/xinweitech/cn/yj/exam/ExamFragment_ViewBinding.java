/*
 * Butter Knife binding that looks up three views of an ExamFragment from a layout root and copies
 * three string resources into it. unbind clears only the views.
 */
package quanedor.xinweitech.cn.yj.exam;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

public class ExamFragment_ViewBinding<T extends ExamFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ExamFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.tab_exam_progress, "field 'mProgressLayout'", RelativeLayout.class);
        target.noNetStatus = Utils.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);

        // The strings come from the source view's Resources, so they follow that view's context
        // configuration, such as its locale.
        Resources res = source.getResources();
        target.rmbStr = res.getString(R.string.coupon_price);
        target.payTitleStr = res.getString(R.string.exam_paper_desc);
        target.unlockDescStr = res.getString(R.string.exam_unlock_desc);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // rmbStr, payTitleStr and unlockDescStr are left set; only the view references are
        // released.
        target.webview = null;
        target.mProgressLayout = null;
        target.noNetStatus = null;

        this.target = null;
    }
}
