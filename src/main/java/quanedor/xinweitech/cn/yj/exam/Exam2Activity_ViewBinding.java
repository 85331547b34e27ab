/*
 * Butter Knife binding that fills ten view fields of an Exam2Activity from a layout root and later
 * clears them. The constructor looks up each view by resource id and casts it to the declared
 * type. unbind nulls the same ten fields and then drops its own target reference, so it can run
 * only once per binding.
 */
package quanedor.xinweitech.cn.yj.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.custom.NoScrollViewPager;

public class Exam2Activity_ViewBinding<T extends Exam2Activity> implements Unbinder {
    protected T target;

    @UiThread
    public Exam2Activity_ViewBinding(T target, View source) {
        this.target = target;
        target.mViwepager = Utils.findRequiredViewAsType(source, R.id.practice_tab_viwepager, "field 'mViwepager'", NoScrollViewPager.class);
        target.nextAction = Utils.findRequiredViewAsType(source, R.id.question_next, "field 'nextAction'", ImageButton.class);
        target.pageTxt = Utils.findRequiredViewAsType(source, R.id.question_page_num, "field 'pageTxt'", TextView.class);
        target.totalTxt = Utils.findRequiredViewAsType(source, R.id.question_total_num, "field 'totalTxt'", TextView.class);
        target.previousAction = Utils.findRequiredViewAsType(source, R.id.question_previous, "field 'previousAction'", ImageButton.class);
        target.standardMusic = Utils.findRequiredViewAsType(source, R.id.standard_music, "field 'standardMusic'", ImageButton.class);
        // The field ttime takes the view with id time, so the field name and the id differ;
        // renaming either means updating this line and its message string.
        target.ttime = Utils.findRequiredViewAsType(source, R.id.time, "field 'ttime'", TextView.class);
        target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
        target.standardtime = Utils.findRequiredViewAsType(source, R.id.standardtime, "field 'standardtime'", TextView.class);
        target.errorDiscover = Utils.findRequiredViewAsType(source, R.id.error_discover, "field 'errorDiscover'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of repeating the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViwepager = null;
        target.nextAction = null;
        target.pageTxt = null;
        target.totalTxt = null;
        target.previousAction = null;
        target.standardMusic = null;
        target.ttime = null;
        target.titleBack = null;
        target.standardtime = null;
        target.errorDiscover = null;

        // Cleared last so that the null check above can detect a repeated call.
        this.target = null;
    }
}
