/*
 * Wires the views of one question item into the public fields of a
 * NewQuestionAdapter.SimpleViewHolder and later releases them. The constructor looks up each view
 * by id in the inflated item and stores it in the matching holder field; unbind sets those same
 * fields, and then its own target reference, back to null. Construction comes first, and once
 * unbind has run the binding is spent: a second unbind throws.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

/**
 * Generic over the holder type, so a subclass of SimpleViewHolder can reuse the same bindings.
 */
public class NewQuestionAdapter$SimpleViewHolder_ViewBinding<T extends NewQuestionAdapter.SimpleViewHolder> implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Marked for the main thread because it reads views out of a live view tree.
   */
  @UiThread
  public NewQuestionAdapter$SimpleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, and the
    // quoted text names the field in that error; all twenty-one annotated holder fields are
    // assigned this way.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.new_question_item_title_layout, "field 'titleLayout'", LinearLayout.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.new_question_item_layout, "field 'itemLayout'", RelativeLayout.class);
    target.resultTxt = Utils.findRequiredViewAsType(source, R.id.new_question_item_result, "field 'resultTxt'", TextView.class);
    target.answerLayout = Utils.findRequiredViewAsType(source, R.id.new_question_item_answer_layout, "field 'answerLayout'", LinearLayout.class);
    target.answerWebView = Utils.findRequiredViewAsType(source, R.id.new_question_item_answer, "field 'answerWebView'", WebView.class);
    target.previousActionLayout = Utils.findRequiredViewAsType(source, R.id.new_question_item_previous_layout, "field 'previousActionLayout'", RelativeLayout.class);
    target.previousAction = Utils.findRequiredViewAsType(source, R.id.new_question_item_previous, "field 'previousAction'", ImageView.class);
    target.reAnswerActionLayout = Utils.findRequiredViewAsType(source, R.id.new_question_item_reanswer_layout, "field 'reAnswerActionLayout'", RelativeLayout.class);
    target.reAnswerAction = Utils.findRequiredViewAsType(source, R.id.new_question_item_reanswer, "field 'reAnswerAction'", ImageView.class);
    target.commitActionLayout = Utils.findRequiredViewAsType(source, R.id.new_question_item_commit_layout, "field 'commitActionLayout'", RelativeLayout.class);
    target.commitAction = Utils.findRequiredViewAsType(source, R.id.new_question_item_commit, "field 'commitAction'", TextView.class);
    target.analyseActionLayout = Utils.findRequiredViewAsType(source, R.id.new_question_item_analyse_layout, "field 'analyseActionLayout'", RelativeLayout.class);
    target.analyseAction = Utils.findRequiredViewAsType(source, R.id.new_question_item_analyse, "field 'analyseAction'", ImageView.class);
    target.nextAction = Utils.findRequiredViewAsType(source, R.id.new_question_item_next, "field 'nextAction'", ImageView.class);
    target.nextActionLayout = Utils.findRequiredViewAsType(source, R.id.new_question_item_next_layout, "field 'nextActionLayout'", RelativeLayout.class);
    target.playReplay = Utils.findRequiredViewAsType(source, R.id.playing_replay, "field 'playReplay'", ImageView.class);
    target.playLayout = Utils.findRequiredViewAsType(source, R.id.playing_layout, "field 'playLayout'", RelativeLayout.class);
    target.playProgress = Utils.findRequiredViewAsType(source, R.id.playing_progressBar, "field 'playProgress'", ProgressBar.class);
    target.playAnim = Utils.findRequiredViewAsType(source, R.id.playing_anim, "field 'playAnim'", ImageView.class);
    target.blankLayout = Utils.findRequiredViewAsType(source, R.id.new_question_item_blank_layout, "field 'blankLayout'", RelativeLayout.class);
    target.blankTip = Utils.findRequiredViewAsType(source, R.id.new_question_item_blank_tip, "field 'blankTip'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this one, as CallSuper marks; nulling the fields
   * drops the holder's references to the item views.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.itemLayout = null;
    target.resultTxt = null;
    target.answerLayout = null;
    target.answerWebView = null;
    target.previousActionLayout = null;
    target.previousAction = null;
    target.reAnswerActionLayout = null;
    target.reAnswerAction = null;
    target.commitActionLayout = null;
    target.commitAction = null;
    target.analyseActionLayout = null;
    target.analyseAction = null;
    target.nextAction = null;
    target.nextActionLayout = null;
    target.playReplay = null;
    target.playLayout = null;
    target.playProgress = null;
    target.playAnim = null;
    target.blankLayout = null;
    target.blankTip = null;

    // Cleared only after the fields, so the guard above trips on any later call.
    this.target = null;
  }
}
