/*
 * Connects an ExamEarPagerFragment to its inflated layout. The constructor finds 25 views under
 * the given root by resource id, writes each into a field of the fragment, and then reads two
 * strings from the root's resources. unbind later nulls the view fields and drops the fragment
 * reference. That reference is the only state, so unbind must follow construction and can succeed
 * just once.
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

public class ExamEarPagerFragment_ViewBinding<T extends ExamEarPagerFragment> implements Unbinder {
  /**
   * Holds the fragment between construction and unbind; a null value here means the bindings were
   * already cleared.
   */
  protected T target;

  @UiThread
  public ExamEarPagerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the id up under source and casts the result. A missing view, or
    // a view of another class, raises IllegalStateException, and the quoted field description
    // names the culprit in the message.
    target.playingLayout = Utils.findRequiredViewAsType(source, R.id.playing_layout, "field 'playingLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.playing_progressBar, "field 'progressBar'", ProgressBar.class);
    target.playAnimimg = Utils.findRequiredViewAsType(source, R.id.playing_anim, "field 'playAnimimg'", ImageView.class);
    target.typeIcon = Utils.findRequiredViewAsType(source, R.id.playing_type, "field 'typeIcon'", ImageView.class);
    target.replay = Utils.findRequiredViewAsType(source, R.id.playing_replay, "field 'replay'", ImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.lineLayout = Utils.findRequiredViewAsType(source, R.id.line_layout, "field 'lineLayout'", RelativeLayout.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.action_layout, "field 'actionLayout'", LinearLayout.class);
    target.actionClear = Utils.findRequiredViewAsType(source, R.id.action_clear, "field 'actionClear'", TextView.class);
    target.actionCommit = Utils.findRequiredViewAsType(source, R.id.action_commit, "field 'actionCommit'", TextView.class);
    target.mAnswerLayout = Utils.findRequiredViewAsType(source, R.id.ear_answer_layout, "field 'mAnswerLayout'", LinearLayout.class);
    target.mAnswerScroller = Utils.findRequiredViewAsType(source, R.id.ear_answer_scroller, "field 'mAnswerScroller'", HorizontalScrollView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.mPageNumLayout = Utils.findRequiredViewAsType(source, R.id.page_num_layout, "field 'mPageNumLayout'", LinearLayout.class);
    target.centerDesc = Utils.findRequiredViewAsType(source, R.id.center_desc, "field 'centerDesc'", TextView.class);
    target.ibPayGo = Utils.findRequiredViewAsType(source, R.id.guide_pay_go, "field 'ibPayGo'", TextView.class);
    target.guideLayout = Utils.findRequiredViewAsType(source, R.id.guide_layout, "field 'guideLayout'", RelativeLayout.class);
    target.keyboardLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'keyboardLayout'", RelativeLayout.class);
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    target.keyboardTxt = Utils.findRequiredViewAsType(source, R.id.keyboard_title, "field 'keyboardTxt'", TextView.class);
    // The layout must declare keyboard_scroller as CustomScrollView or a subclass of it, or the
    // cast here fails.
    target.keyboardScroller = Utils.findRequiredViewAsType(source, R.id.keyboard_scroller, "field 'keyboardScroller'", CustomScrollView.class);
    target.answerredo = Utils.findRequiredViewAsType(source, R.id.answer_redo, "field 'answerredo'", TextView.class);
    target.keyboardactionlayout = Utils.findRequiredViewAsType(source, R.id.keyboard_action_layout, "field 'keyboardactionlayout'", LinearLayout.class);
    target.errordiscover = Utils.findRequiredViewAsType(source, R.id.error_discover, "field 'errordiscover'", ImageButton.class);

    // Both strings come from the root view's Resources, so they match its configuration at binding
    // time. upStr and downStr are plain strings, and unbind leaves them set.
    Resources res = source.getResources();
    target.upStr = res.getString(R.string.symbol_up);
    target.downStr = res.getString(R.string.symbol_down);
  }

  /**
   * Subclasses that override this method must call it, since it is what clears the fields below.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call stops here with a clear message instead of a NullPointerException on the first
    // field write.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references stops the fragment from keeping the old view tree reachable
    // once its layout is gone.
    target.playingLayout = null;
    target.progressBar = null;
    target.playAnimimg = null;
    target.typeIcon = null;
    target.replay = null;
    target.mainLayout = null;
    target.lineLayout = null;
    target.actionLayout = null;
    target.actionClear = null;
    target.actionCommit = null;
    target.mAnswerLayout = null;
    target.mAnswerScroller = null;
    target.rootLayout = null;
    target.bottomLayout = null;
    target.mPageNumLayout = null;
    target.centerDesc = null;
    target.ibPayGo = null;
    target.guideLayout = null;
    target.keyboardLayout = null;
    target.rightIcon = null;
    target.keyboardTxt = null;
    target.keyboardScroller = null;
    target.answerredo = null;
    target.keyboardactionlayout = null;
    target.errordiscover = null;

    // Cleared last so that the null check above trips on any later call.
    this.target = null;
  }
}
