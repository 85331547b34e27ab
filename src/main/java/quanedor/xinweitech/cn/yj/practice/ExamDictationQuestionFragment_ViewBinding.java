/*
 * Attaches twenty-one views of the dictation question layout to an ExamDictationQuestionFragment
 * and detaches them again through Butter Knife's Unbinder. Construction must happen on the UI
 * thread once the fragment's view tree is inflated. It stores the fragment and then fills its
 * fields in a fixed order, one required lookup per field. unbind nulls exactly those fields in the
 * same order and then forgets the fragment, so calling it twice throws.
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

/**
 * The type parameter lets the same binding fill a subclass of ExamDictationQuestionFragment, since
 * it only needs the fields that type has.
 */
public class ExamDictationQuestionFragment_ViewBinding<T extends ExamDictationQuestionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ExamDictationQuestionFragment_ViewBinding(T target, View source) {
    // Stored before any lookup, so if a later lookup throws, the fragment already holds the views
    // found so far while this binding still points at it.
    this.target = target;

    // The playing_layout, playing_progressBar and playing_anim ids are the same ones the choice
    // question binding uses, so the layouts must keep these shared ids for both fragments to bind.
    target.playingLayout = Utils.findRequiredViewAsType(source, R.id.playing_layout, "field 'playingLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.playing_progressBar, "field 'progressBar'", ProgressBar.class);
    target.playAnim = Utils.findRequiredViewAsType(source, R.id.playing_anim, "field 'playAnim'", ImageView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.dictation_question_item_title, "field 'mTitleTxt'", TextView.class);
    target.choiceLayout = Utils.findRequiredViewAsType(source, R.id.dictation_question_item_layout, "field 'choiceLayout'", RelativeLayout.class);
    target.answerLayout = Utils.findRequiredViewAsType(source, R.id.dictation_question_item_answer_layout, "field 'answerLayout'", LinearLayout.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.dictation_question_item_action_layout, "field 'actionLayout'", LinearLayout.class);
    target.rightAnswerLayout = Utils.findRequiredViewAsType(source, R.id.dictation_question_item_right_answer_layout, "field 'rightAnswerLayout'", RelativeLayout.class);
    target.centerLayout = Utils.findRequiredViewAsType(source, R.id.dictation_question_center_layout, "field 'centerLayout'", RelativeLayout.class);
    target.resultIcon = Utils.findRequiredViewAsType(source, R.id.dictation_question_item_result, "field 'resultIcon'", ImageView.class);
    target.reAnswerAction = Utils.findRequiredViewAsType(source, R.id.dictation_question_item_reanswer, "field 'reAnswerAction'", TextView.class);
    target.answerRight = Utils.findRequiredViewAsType(source, R.id.dictation_question_item_answer_right, "field 'answerRight'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.revertAction = Utils.findRequiredViewAsType(source, R.id.revertAction, "field 'revertAction'", TextView.class);
    target.upAction = Utils.findRequiredViewAsType(source, R.id.upAction, "field 'upAction'", TextView.class);
    target.downAction = Utils.findRequiredViewAsType(source, R.id.downAction, "field 'downAction'", TextView.class);
    target.actionCommit = Utils.findRequiredViewAsType(source, R.id.action_commit, "field 'actionCommit'", TextView.class);
    target.keyLeft = Utils.findRequiredViewAsType(source, R.id.key_left, "field 'keyLeft'", ImageView.class);
    target.keyRight = Utils.findRequiredViewAsType(source, R.id.key_right, "field 'keyRight'", ImageView.class);
    target.standardAction = Utils.findRequiredViewAsType(source, R.id.standard_music, "field 'standardAction'", ImageButton.class);
    // The field name errordiscover is used as it stands in the fragment; the quoted string feeds
    // only the error message, not the lookup itself.
    target.errordiscover = Utils.findRequiredViewAsType(source, R.id.error_discover, "field 'errordiscover'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.playingLayout = null;
    target.progressBar = null;
    target.playAnim = null;
    target.mTitleTxt = null;
    target.choiceLayout = null;
    target.answerLayout = null;
    target.actionLayout = null;
    target.rightAnswerLayout = null;
    target.centerLayout = null;
    target.resultIcon = null;
    target.reAnswerAction = null;
    target.answerRight = null;
    target.bottomLayout = null;
    target.revertAction = null;
    target.upAction = null;
    target.downAction = null;
    target.actionCommit = null;
    target.keyLeft = null;
    target.keyRight = null;
    target.standardAction = null;
    target.errordiscover = null;

    // Dropping the reference lets the fragment be collected independently of this binding, and it
    // makes the check above reject any second call.
    this.target = null;
  }
}
