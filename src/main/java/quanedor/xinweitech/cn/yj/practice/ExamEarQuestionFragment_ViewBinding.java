/*
 * Binds an ExamEarQuestionFragment to its layout. The constructor resolves 31 views under the
 * supplied root by id, stores them in the fragment's fields and loads two strings from resources.
 * unbind sets those 31 view fields to null and then forgets the fragment. Many ids, such as
 * playing_layout, main_layout, keyboard_scroller and action_commit, are the same ones the pager
 * binding looks up, and the view classes requested for them match. This binding adds page-number
 * text views plus collect, standard, previous and next buttons.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.iview.CustomScrollView;

public class ExamEarQuestionFragment_ViewBinding<T extends ExamEarQuestionFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; the null state is what marks the binding as spent.
   */
  protected T target;

  @UiThread
  public ExamEarQuestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each call fetches the view with the given id below source and casts it to the class
    // argument. A missing view or a class mismatch becomes an IllegalStateException that names the
    // field from the quoted text.
    target.playingLayout = Utils.findRequiredViewAsType(source, R.id.playing_layout, "field 'playingLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.playing_progressBar, "field 'progressBar'", ProgressBar.class);
    target.playAnim = Utils.findRequiredViewAsType(source, R.id.playing_anim, "field 'playAnim'", ImageView.class);
    target.typeIcon = Utils.findRequiredViewAsType(source, R.id.playing_type, "field 'typeIcon'", ImageView.class);
    target.replay = Utils.findRequiredViewAsType(source, R.id.playing_replay, "field 'replay'", ImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.lineLayout = Utils.findRequiredViewAsType(source, R.id.line_layout, "field 'lineLayout'", RelativeLayout.class);
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
    target.tv_total_num = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
    target.ibCollect = Utils.findRequiredViewAsType(source, R.id.ib_collect, "field 'ibCollect'", ImageButton.class);
    // The standard_music id lands in ibStandard and must be an ImageButton in the layout.
    target.ibStandard = Utils.findRequiredViewAsType(source, R.id.standard_music, "field 'ibStandard'", ImageButton.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", RelativeLayout.class);
    target.ibPreviout = Utils.findRequiredViewAsType(source, R.id.ib_previout, "field 'ibPreviout'", ImageButton.class);
    target.ibNext = Utils.findRequiredViewAsType(source, R.id.ib_next, "field 'ibNext'", ImageButton.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.mPageNumLayout = Utils.findRequiredViewAsType(source, R.id.page_num_layout, "field 'mPageNumLayout'", LinearLayout.class);
    target.centerDesc = Utils.findRequiredViewAsType(source, R.id.center_desc, "field 'centerDesc'", TextView.class);
    target.ibPayGo = Utils.findRequiredViewAsType(source, R.id.guide_pay_go, "field 'ibPayGo'", TextView.class);
    target.guideLayout = Utils.findRequiredViewAsType(source, R.id.guide_layout, "field 'guideLayout'", RelativeLayout.class);
    target.keyboardLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'keyboardLayout'", RelativeLayout.class);
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    target.keyboardTxt = Utils.findRequiredViewAsType(source, R.id.keyboard_title, "field 'keyboardTxt'", TextView.class);
    // This view is cast to the app's own CustomScrollView, so a plain ScrollView under this id
    // would fail the binding.
    target.keyboardScroller = Utils.findRequiredViewAsType(source, R.id.keyboard_scroller, "field 'keyboardScroller'", CustomScrollView.class);
    target.mAnswerScroller = Utils.findRequiredViewAsType(source, R.id.ear_answer_scroller, "field 'mAnswerScroller'", HorizontalScrollView.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.action_layout, "field 'actionLayout'", LinearLayout.class);
    target.actionClear = Utils.findRequiredViewAsType(source, R.id.action_clear, "field 'actionClear'", TextView.class);
    target.actionCommit = Utils.findRequiredViewAsType(source, R.id.action_commit, "field 'actionCommit'", TextView.class);
    target.answerredo = Utils.findRequiredViewAsType(source, R.id.answer_redo, "field 'answerredo'", TextView.class);
    target.keyboardactionlayout = Utils.findRequiredViewAsType(source, R.id.keyboard_action_layout, "field 'keyboardactionlayout'", LinearLayout.class);
    target.errordiscover = Utils.findRequiredViewAsType(source, R.id.error_discover, "field 'errordiscover'", ImageButton.class);
    target.mAnswerLayout = Utils.findRequiredViewAsType(source, R.id.ear_answer_layout, "field 'mAnswerLayout'", LinearLayout.class);

    // Resolved through source's Resources at binding time; unbind does not clear upStr or downStr.
    Resources res = source.getResources();
    target.upStr = res.getString(R.string.symbol_up);
    target.downStr = res.getString(R.string.symbol_down);
  }

  /**
   * Subclasses overriding unbind must invoke this version so the fields get cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Rejects repeated unbinding: after the first call target is null, and this line throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The nulling order mirrors the lookup order and has no effect on the result; it only stops
    // the fragment from holding the released views.
    target.playingLayout = null;
    target.progressBar = null;
    target.playAnim = null;
    target.typeIcon = null;
    target.replay = null;
    target.mainLayout = null;
    target.lineLayout = null;
    target.tvPageNum = null;
    target.tv_total_num = null;
    target.ibCollect = null;
    target.ibStandard = null;
    target.rootLayout = null;
    target.ibPreviout = null;
    target.ibNext = null;
    target.bottomLayout = null;
    target.mPageNumLayout = null;
    target.centerDesc = null;
    target.ibPayGo = null;
    target.guideLayout = null;
    target.keyboardLayout = null;
    target.rightIcon = null;
    target.keyboardTxt = null;
    target.keyboardScroller = null;
    target.mAnswerScroller = null;
    target.actionLayout = null;
    target.actionClear = null;
    target.actionCommit = null;
    target.answerredo = null;
    target.keyboardactionlayout = null;
    target.errordiscover = null;
    target.mAnswerLayout = null;

    // Set last, so the fragment is released and any later call hits the check above.
    this.target = null;
  }
}
