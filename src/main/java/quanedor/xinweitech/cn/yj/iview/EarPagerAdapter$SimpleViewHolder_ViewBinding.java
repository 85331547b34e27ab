/*
 * Connects the views of one ear_item row to the public fields of an
 * EarPagerAdapter.SimpleViewHolder, and later disconnects them. The constructor runs when
 * ButterKnife.bind in the holder's constructor finds this class by name. It looks up 32 ids inside
 * the row's root view and stores each typed view in its field. unbind sets the same 32 fields and
 * the stored target to null, so the two methods must list exactly the same fields; a field added
 * to only one of them either stays null or keeps its view after unbinding. A second unbind fails
 * because the target is already gone.
 */
package quanedor.xinweitech.cn.yj.iview;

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

/**
 * The type bound lets a subclass of SimpleViewHolder be bound by the same code, since only the
 * fields declared on SimpleViewHolder are touched.
 */
public class EarPagerAdapter$SimpleViewHolder_ViewBinding<T extends EarPagerAdapter.SimpleViewHolder>
    implements Unbinder
{
  /**
   * The holder whose fields were filled; it stays referenced until unbind, and null here marks the
   * binding as cleared.
   */
  protected T target;

  /**
   * Must be called on the main thread, as the annotation marks. Each lookup searches the subtree
   * of source for the id and checks the found view against the given class. A missing id or a view
   * of another type fails the bind with a message that quotes the field description, so building
   * the holder fails instead of returning one with a null field.
   */
  @UiThread
  public EarPagerAdapter$SimpleViewHolder_ViewBinding(final T target, View source)
  {
    this.target = target;

    target.playingLayout = Utils.findRequiredViewAsType(source, R.id.playing_layout, "field 'playingLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.playing_progressBar, "field 'progressBar'", ProgressBar.class);
    target.playAnim = Utils.findRequiredViewAsType(source, R.id.playing_anim, "field 'playAnim'", ImageView.class);
    target.typeIcon = Utils.findRequiredViewAsType(source, R.id.playing_type, "field 'typeIcon'", ImageView.class);
    target.replay = Utils.findRequiredViewAsType(source, R.id.playing_replay, "field 'replay'", ImageView.class);
    target.playtip = Utils.findRequiredViewAsType(source, R.id.playing_tip, "field 'playtip'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.lineLayout = Utils.findRequiredViewAsType(source, R.id.line_layout, "field 'lineLayout'", RelativeLayout.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.action_layout, "field 'actionLayout'", LinearLayout.class);
    target.actionClear = Utils.findRequiredViewAsType(source, R.id.action_clear, "field 'actionClear'", TextView.class);
    target.actionCommit = Utils.findRequiredViewAsType(source, R.id.action_commit, "field 'actionCommit'", TextView.class);
    target.mAnswerLayout = Utils.findRequiredViewAsType(source, R.id.ear_answer_layout, "field 'mAnswerLayout'", LinearLayout.class);
    target.mAnswerScroller = Utils.findRequiredViewAsType(source, R.id.ear_answer_scroller, "field 'mAnswerScroller'", HorizontalScrollView.class);
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
    target.tv_total_num = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
    target.ibCollect = Utils.findRequiredViewAsType(source, R.id.ib_collect, "field 'ibCollect'", ImageButton.class);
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
    // The scroller at this id must be the app's own CustomScrollView; a plain ScrollView there
    // would fail the type check.
    target.keyboardScroller = Utils.findRequiredViewAsType(source, R.id.keyboard_scroller, "field 'keyboardScroller'", CustomScrollView.class);
    target.answerredo = Utils.findRequiredViewAsType(source, R.id.answer_redo, "field 'answerredo'", TextView.class);
    target.keyboardactionlayout = Utils.findRequiredViewAsType(source, R.id.keyboard_action_layout, "field 'keyboardactionlayout'", LinearLayout.class);
    target.errordiscover = Utils.findRequiredViewAsType(source, R.id.error_discover, "field 'errordiscover'", ImageButton.class);
  }

  /**
   * Subclasses that override this must call it, as the annotation marks, or the fields cleared
   * here stay set.
   */
  @CallSuper
  @Override
  public void unbind()
  {
    T target = this.target;
    // A repeated call stops here, because the first unbind left the stored target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.playingLayout = null;
    target.progressBar = null;
    target.playAnim = null;
    target.typeIcon = null;
    target.replay = null;
    target.playtip = null;
    target.mainLayout = null;
    target.lineLayout = null;
    target.actionLayout = null;
    target.actionClear = null;
    target.actionCommit = null;
    target.mAnswerLayout = null;
    target.mAnswerScroller = null;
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
    target.answerredo = null;
    target.keyboardactionlayout = null;
    target.errordiscover = null;

    // Cleared last, after the fields. This is what makes the next call hit the guard above, and it
    // drops this object's hold on the holder.
    this.target = null;
  }
}
