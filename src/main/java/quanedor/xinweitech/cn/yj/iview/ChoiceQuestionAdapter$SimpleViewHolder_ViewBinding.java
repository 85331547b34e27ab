/*
 * Connects a SimpleViewHolder to the views inside one inflated choice-question row, and later
 * releases them. The constructor fills each annotated holder field from the row view. unbind
 * clears those same fields and drops the holder, so a binding can be unbound only once.
 */
package quanedor.xinweitech.cn.yj.iview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

public class ChoiceQuestionAdapter$SimpleViewHolder_ViewBinding<T extends ChoiceQuestionAdapter.SimpleViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  protected T target;

  /**
   * Each lookup searches the row view for the id and casts the result to the given class.
   * ButterKnife's helper throws, naming the quoted field, if a view is missing or of another type,
   * so a layout lacking any of these ids fails as soon as the holder is created.
   */
  @UiThread
  public ChoiceQuestionAdapter$SimpleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.playingLayout = Utils.findRequiredViewAsType(source, R.id.playing_layout, "field 'playingLayout'", RelativeLayout.class);
    target.playReply = Utils.findRequiredViewAsType(source, R.id.playing_replay, "field 'playReply'", ImageView.class);
    target.playtype = Utils.findRequiredViewAsType(source, R.id.playing_type, "field 'playtype'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.playing_progressBar, "field 'progressBar'", ProgressBar.class);
    target.playAnim = Utils.findRequiredViewAsType(source, R.id.playing_anim, "field 'playAnim'", ImageView.class);
    target.resultTxt = Utils.findRequiredViewAsType(source, R.id.choice_question_item_result, "field 'resultTxt'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.choice_question_item_layout, "field 'itemLayout'", RelativeLayout.class);
    target.collectAction = Utils.findRequiredViewAsType(source, R.id.question_collect, "field 'collectAction'", ImageButton.class);
    target.standardAction = Utils.findRequiredViewAsType(source, R.id.standard_music, "field 'standardAction'", ImageButton.class);
    target.nextAction = Utils.findRequiredViewAsType(source, R.id.question_next, "field 'nextAction'", ImageButton.class);
    target.previousAction = Utils.findRequiredViewAsType(source, R.id.question_previous, "field 'previousAction'", ImageButton.class);
    target.pageTxt = Utils.findRequiredViewAsType(source, R.id.question_page_num, "field 'pageTxt'", TextView.class);
    target.totalTxt = Utils.findRequiredViewAsType(source, R.id.question_total_num, "field 'totalTxt'", TextView.class);
    target.errordiscover = Utils.findRequiredViewAsType(source, R.id.error_discover, "field 'errordiscover'", ImageButton.class);
  }

  /**
   * Sets each field assigned in the constructor back to null, so the holder no longer references
   * the row's views. A second call throws IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.playingLayout = null;
    target.playReply = null;
    target.playtype = null;
    target.progressBar = null;
    target.playAnim = null;
    target.resultTxt = null;
    target.itemLayout = null;
    target.collectAction = null;
    target.standardAction = null;
    target.nextAction = null;
    target.previousAction = null;
    target.pageTxt = null;
    target.totalTxt = null;
    target.errordiscover = null;

    this.target = null;
  }
}
