/*
 * Looks up each view that SimpleViewHolder needs in an inflated row and stores it in the holder's
 * fields, then clears those fields again on unbind. ButterKnife.bind(this, view) in the
 * SimpleViewHolder constructor finds this class by the holder's class name and runs its
 * constructor. The binding keeps the holder as target until unbind runs, and unbind works only
 * once per binding. Each lookup ID here matches the @BindView annotation on the field of the same
 * name.
 */
package quanedor.xinweitech.cn.yj.iview;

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

/**
 * Bounded by SimpleViewHolder so that every field assignment below type-checks against the
 * holder's declared view types.
 */
public class DictationQuestionAdapter$SimpleViewHolder_ViewBinding<T extends DictationQuestionAdapter.SimpleViewHolder> implements Unbinder {
  /**
   * The holder being filled, or null once unbind has run; unbind uses the null to refuse a second
   * call.
   */
  protected T target;

  /**
   * Each required lookup throws if the source has no view with that ID or the view is not of the
   * given class. The quoted field name is only used in that error message, so a renamed layout ID
   * fails at bind time rather than later with a null field.
   */
  @UiThread
  public DictationQuestionAdapter$SimpleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.playingLayout = Utils.findRequiredViewAsType(source, R.id.playing_layout, "field 'playingLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.playing_progressBar, "field 'progressBar'", ProgressBar.class);
    target.playAnim = Utils.findRequiredViewAsType(source, R.id.playing_anim, "field 'playAnim'", ImageView.class);
    target.playtip = Utils.findRequiredViewAsType(source, R.id.playing_tip, "field 'playtip'", TextView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.dictation_question_item_title, "field 'mTitleTxt'", TextView.class);
    target.choiceLayout = Utils.findRequiredViewAsType(source, R.id.dictation_question_item_layout, "field 'choiceLayout'", RelativeLayout.class);
    target.answerLayout = Utils.findRequiredViewAsType(source, R.id.dictation_question_item_answer_layout, "field 'answerLayout'", LinearLayout.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.dictation_question_item_action_layout, "field 'actionLayout'", LinearLayout.class);
    target.rightAnswerLayout = Utils.findRequiredViewAsType(source, R.id.dictation_question_item_right_answer_layout, "field 'rightAnswerLayout'", RelativeLayout.class);
    target.centerLayout = Utils.findRequiredViewAsType(source, R.id.dictation_question_center_layout, "field 'centerLayout'", RelativeLayout.class);
    target.resultIcon = Utils.findRequiredViewAsType(source, R.id.dictation_question_item_result, "field 'resultIcon'", ImageView.class);
    target.collectAction = Utils.findRequiredViewAsType(source, R.id.question_collect, "field 'collectAction'", ImageButton.class);
    target.previousAction = Utils.findRequiredViewAsType(source, R.id.question_previous, "field 'previousAction'", ImageButton.class);
    target.reAnswerAction = Utils.findRequiredViewAsType(source, R.id.dictation_question_item_reanswer, "field 'reAnswerAction'", TextView.class);
    target.answerRight = Utils.findRequiredViewAsType(source, R.id.dictation_question_item_answer_right, "field 'answerRight'", TextView.class);
    target.nextAction = Utils.findRequiredViewAsType(source, R.id.question_next, "field 'nextAction'", ImageButton.class);
    target.pageTxt = Utils.findRequiredViewAsType(source, R.id.question_page_num, "field 'pageTxt'", TextView.class);
    target.totalTxt = Utils.findRequiredViewAsType(source, R.id.question_total_num, "field 'totalTxt'", TextView.class);
    target.revertAction = Utils.findRequiredViewAsType(source, R.id.revertAction, "field 'revertAction'", TextView.class);
    target.upAction = Utils.findRequiredViewAsType(source, R.id.upAction, "field 'upAction'", TextView.class);
    target.downAction = Utils.findRequiredViewAsType(source, R.id.downAction, "field 'downAction'", TextView.class);
    target.actionCommit = Utils.findRequiredViewAsType(source, R.id.action_commit, "field 'actionCommit'", TextView.class);
    target.keyLeft = Utils.findRequiredViewAsType(source, R.id.key_left, "field 'keyLeft'", ImageView.class);
    target.keyRight = Utils.findRequiredViewAsType(source, R.id.key_right, "field 'keyRight'", ImageView.class);
    target.standardAction = Utils.findRequiredViewAsType(source, R.id.standard_music, "field 'standardAction'", ImageButton.class);
    target.errordiscover = Utils.findRequiredViewAsType(source, R.id.error_discover, "field 'errordiscover'", ImageButton.class);
  }

  /**
   * Clears every view field so the holder no longer holds references to the row's views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding can be released only once; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.playingLayout = null;
    target.progressBar = null;
    target.playAnim = null;
    target.playtip = null;
    target.mTitleTxt = null;
    target.choiceLayout = null;
    target.answerLayout = null;
    target.actionLayout = null;
    target.rightAnswerLayout = null;
    target.centerLayout = null;
    target.resultIcon = null;
    target.collectAction = null;
    target.previousAction = null;
    target.reAnswerAction = null;
    target.answerRight = null;
    target.nextAction = null;
    target.pageTxt = null;
    target.totalTxt = null;
    target.revertAction = null;
    target.upAction = null;
    target.downAction = null;
    target.actionCommit = null;
    target.keyLeft = null;
    target.keyRight = null;
    target.standardAction = null;
    target.errordiscover = null;

    // Dropping the target is what makes the next unbind call hit the check above.
    this.target = null;
  }
}
