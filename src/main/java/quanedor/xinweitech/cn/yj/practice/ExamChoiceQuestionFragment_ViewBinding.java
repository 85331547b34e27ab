/*
 * Binds nine views from an inflated layout onto fields of an ExamChoiceQuestionFragment and later
 * clears them, following Butter Knife's Unbinder contract. The constructor must run on the UI
 * thread after the fragment's layout exists, because it looks up each view by resource id in the
 * given source view and writes it straight into the target's fields. unbind undoes this by nulling
 * the same fields and dropping the target, and it succeeds only once per binding.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

public class ExamChoiceQuestionFragment_ViewBinding<T extends ExamChoiceQuestionFragment> implements Unbinder {
  /**
   * Held only so unbind can reach the fragment; null here means the binding has already been
   * released.
   */
  protected T target;

  @UiThread
  public ExamChoiceQuestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the requested
    // class, and the quoted field name goes into the message, so a layout change shows up at bind
    // time instead of as a later null.
    target.playingLayout = Utils.findRequiredViewAsType(source, R.id.playing_layout, "field 'playingLayout'", RelativeLayout.class);
    target.playReply = Utils.findRequiredViewAsType(source, R.id.playing_replay, "field 'playReply'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.playing_progressBar, "field 'progressBar'", ProgressBar.class);
    target.playAnim = Utils.findRequiredViewAsType(source, R.id.playing_anim, "field 'playAnim'", ImageView.class);
    target.resultTxt = Utils.findRequiredViewAsType(source, R.id.choice_question_item_result, "field 'resultTxt'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.choice_question_item_layout, "field 'itemLayout'", RelativeLayout.class);
    target.collectAction = Utils.findRequiredViewAsType(source, R.id.question_collect, "field 'collectAction'", ImageButton.class);
    target.standardAction = Utils.findRequiredViewAsType(source, R.id.standard_music, "field 'standardAction'", ImageButton.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.playingLayout = null;
    target.playReply = null;
    target.progressBar = null;
    target.playAnim = null;
    target.resultTxt = null;
    target.itemLayout = null;
    target.collectAction = null;
    target.standardAction = null;
    target.bottomLayout = null;

    this.target = null;
  }
}
