/*
 * Binds the views of an inflated fragment layout to fields of the given fragment, and later
 * releases them. The constructor finds each required view by id inside the source view, casts it
 * to its widget type, and stores it on the fragment. It then reads three strings from the source's
 * resources into the fragment. unbind nulls the view fields and drops the target, so it can
 * succeed only once after construction.
 */
package quanedor.xinweitech.cn.yj.task;

import android.content.res.Resources;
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
 * Generic over T so the same binding code serves the fragment and any subclass of it.
 */
public class ExamTaskTheoryQuestionFragment_ViewBinding<T extends ExamTaskTheoryQuestionFragment> implements Unbinder {
  /**
   * Fragment whose fields this binding fills; unbind sets it to null, which is how a second unbind
   * is detected.
   */
  protected T target;

  @UiThread
  public ExamTaskTheoryQuestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted field name appears in that error.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.new_question_item_title_layout, "field 'titleLayout'", LinearLayout.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.new_question_item_layout, "field 'itemLayout'", RelativeLayout.class);
    target.resultTxt = Utils.findRequiredViewAsType(source, R.id.new_question_item_result, "field 'resultTxt'", TextView.class);
    target.answerLayout = Utils.findRequiredViewAsType(source, R.id.new_question_item_answer_layout, "field 'answerLayout'", LinearLayout.class);
    target.answerWebView = Utils.findRequiredViewAsType(source, R.id.new_question_item_answer, "field 'answerWebView'", WebView.class);
    target.commitAction = Utils.findRequiredViewAsType(source, R.id.new_question_item_commit, "field 'commitAction'", TextView.class);
    target.playReplay = Utils.findRequiredViewAsType(source, R.id.playing_replay, "field 'playReplay'", ImageView.class);
    target.playLayout = Utils.findRequiredViewAsType(source, R.id.playing_layout, "field 'playLayout'", RelativeLayout.class);
    target.playProgress = Utils.findRequiredViewAsType(source, R.id.playing_progressBar, "field 'playProgress'", ProgressBar.class);
    target.playAnim = Utils.findRequiredViewAsType(source, R.id.playing_anim, "field 'playAnim'", ImageView.class);
    target.blankLayout = Utils.findRequiredViewAsType(source, R.id.new_question_item_blank_layout, "field 'blankLayout'", RelativeLayout.class);
    target.blankTip = Utils.findRequiredViewAsType(source, R.id.new_question_item_blank_tip, "field 'blankTip'", ImageView.class);

    // The strings are resolved through the source view's resources, so they follow that view's
    // current configuration.
    Resources res = source.getResources();
    target.mAnalyseStr = res.getString(R.string.analyse_title);
    target.mTipDemoStr = res.getString(R.string.analyse_title);
    target.mTipTitleStr = res.getString(R.string.blank_tip_title);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails here instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the view fields are cleared; the three strings set in the constructor stay on the
    // fragment.
    target.titleLayout = null;
    target.itemLayout = null;
    target.resultTxt = null;
    target.answerLayout = null;
    target.answerWebView = null;
    target.commitAction = null;
    target.playReplay = null;
    target.playLayout = null;
    target.playProgress = null;
    target.playAnim = null;
    target.blankLayout = null;
    target.blankTip = null;

    this.target = null;
  }
}
