/*
 * Connects each view field of a SimpleViewHolder to its child view in the item layout and later
 * clears those references. The constructor looks up nine views by id inside source, casts each to
 * its field's type and keeps the holder, so that unbind can null the same nine fields and then
 * forget the holder; a second unbind throws.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

public class TheoryQuestionAdapter$SimpleViewHolder_ViewBinding<T extends TheoryQuestionAdapter.SimpleViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TheoryQuestionAdapter$SimpleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view has another
    // type; the quoted field name goes into that message.
    target.theoryImg = Utils.findRequiredViewAsType(source, R.id.theory_question_item_img, "field 'theoryImg'", ImageView.class);
    target.theoryTitle = Utils.findRequiredViewAsType(source, R.id.theory_question_item_title, "field 'theoryTitle'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.theory_question_item_layout, "field 'itemLayout'", RelativeLayout.class);
    target.nextAction = Utils.findRequiredViewAsType(source, R.id.question_next, "field 'nextAction'", ImageButton.class);
    target.resultTxt = Utils.findRequiredViewAsType(source, R.id.theory_question_item_result, "field 'resultTxt'", TextView.class);
    target.previousAction = Utils.findRequiredViewAsType(source, R.id.question_previous, "field 'previousAction'", ImageButton.class);
    target.collectAction = Utils.findRequiredViewAsType(source, R.id.question_collect, "field 'collectAction'", ImageButton.class);
    target.pageTxt = Utils.findRequiredViewAsType(source, R.id.question_page_num, "field 'pageTxt'", TextView.class);
    target.totalTxt = Utils.findRequiredViewAsType(source, R.id.question_total_num, "field 'totalTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is nulled at the end, so a repeated unbind reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.theoryImg = null;
    target.theoryTitle = null;
    target.itemLayout = null;
    target.nextAction = null;
    target.resultTxt = null;
    target.previousAction = null;
    target.collectAction = null;
    target.pageTxt = null;
    target.totalTxt = null;

    this.target = null;
  }
}
