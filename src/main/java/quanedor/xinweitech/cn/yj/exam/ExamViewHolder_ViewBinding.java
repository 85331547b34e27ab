/*
 * Binds the views of an ExamViewHolder. The constructor looks up each of the holder's 24 view
 * fields by resource id inside the source view, checks the view's type and stores it in the
 * target, and unbind later sets all 24 fields to null and drops the target. The generic T lets a
 * subclass of ExamViewHolder reuse this binding. Calls must follow the order construct once, then
 * unbind at most once.
 */
package quanedor.xinweitech.cn.yj.exam;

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

public class ExamViewHolder_ViewBinding<T extends ExamViewHolder> implements Unbinder {
  /**
   * Kept until unbind; null here means the bindings were already cleared.
   */
  protected T target;

  /**
   * Each lookup finds the view under source by id and casts it to the given class; if the id is
   * missing or the view has another type, ButterKnife throws IllegalStateException and uses the
   * quoted field description in the message. A layout lacking any of these ids therefore fails
   * here instead of later. Lookups run in order, so a failure partway leaves the earlier fields
   * assigned and the later ones untouched.
   */
  @UiThread
  public ExamViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.playingLayout = Utils.findRequiredViewAsType(source, R.id.playing_layout, "field 'playingLayout'", RelativeLayout.class);
    target.playReply = Utils.findRequiredViewAsType(source, R.id.playing_replay, "field 'playReply'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.playing_progressBar, "field 'progressBar'", ProgressBar.class);
    target.playAnim = Utils.findRequiredViewAsType(source, R.id.playing_anim, "field 'playAnim'", ImageView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.preview_question_item_layout, "field 'itemLayout'", RelativeLayout.class);
    target.collectAction = Utils.findRequiredViewAsType(source, R.id.question_collect, "field 'collectAction'", ImageButton.class);
    target.standardAction = Utils.findRequiredViewAsType(source, R.id.standard_music, "field 'standardAction'", ImageButton.class);
    target.nextAction = Utils.findRequiredViewAsType(source, R.id.question_next, "field 'nextAction'", ImageButton.class);
    target.previousAction = Utils.findRequiredViewAsType(source, R.id.question_previous, "field 'previousAction'", ImageButton.class);
    target.pageTxt = Utils.findRequiredViewAsType(source, R.id.question_page_num, "field 'pageTxt'", TextView.class);
    target.totalTxt = Utils.findRequiredViewAsType(source, R.id.question_total_num, "field 'totalTxt'", TextView.class);
    target.errordiscover = Utils.findRequiredViewAsType(source, R.id.error_discover, "field 'errordiscover'", ImageButton.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.new_question_item_title_layout, "field 'titleLayout'", LinearLayout.class);
    target.answerLayout = Utils.findRequiredViewAsType(source, R.id.dictation_question_item_answer_layout, "field 'answerLayout'", LinearLayout.class);
    target.tkitemLayout = Utils.findRequiredViewAsType(source, R.id.new_question_item_layout, "field 'tkitemLayout'", RelativeLayout.class);
    target.blankLayout = Utils.findRequiredViewAsType(source, R.id.new_question_item_blank_layout, "field 'blankLayout'", RelativeLayout.class);
    target.blankTip = Utils.findRequiredViewAsType(source, R.id.new_question_item_blank_tip, "field 'blankTip'", ImageView.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.dictation_question_item_action_layout, "field 'actionLayout'", LinearLayout.class);
    target.revertAction = Utils.findRequiredViewAsType(source, R.id.revertAction, "field 'revertAction'", TextView.class);
    target.upAction = Utils.findRequiredViewAsType(source, R.id.upAction, "field 'upAction'", TextView.class);
    target.downAction = Utils.findRequiredViewAsType(source, R.id.downAction, "field 'downAction'", TextView.class);
    target.actionCommit = Utils.findRequiredViewAsType(source, R.id.action_commit, "field 'actionCommit'", TextView.class);
    target.keyLeft = Utils.findRequiredViewAsType(source, R.id.key_left, "field 'keyLeft'", ImageView.class);
    target.keyRight = Utils.findRequiredViewAsType(source, R.id.key_right, "field 'keyRight'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this one so the holder's own fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field drops the holder's references to the item views.
    target.playingLayout = null;
    target.playReply = null;
    target.progressBar = null;
    target.playAnim = null;
    target.itemLayout = null;
    target.collectAction = null;
    target.standardAction = null;
    target.nextAction = null;
    target.previousAction = null;
    target.pageTxt = null;
    target.totalTxt = null;
    target.errordiscover = null;
    target.titleLayout = null;
    target.answerLayout = null;
    target.tkitemLayout = null;
    target.blankLayout = null;
    target.blankTip = null;
    target.actionLayout = null;
    target.revertAction = null;
    target.upAction = null;
    target.downAction = null;
    target.actionCommit = null;
    target.keyLeft = null;
    target.keyRight = null;

    // Cleared last, so the check above catches any later call.
    this.target = null;
  }
}
