/*
 * Connects an ExamSightSingPagerFragment to its inflated layout through the Butter Knife Unbinder
 * contract. The constructor looks up each required view by resource id under the given source
 * view, casts it to the declared widget class and stores it in a field of the target. It then
 * loads three drawables and six strings from that view's context into further target fields.
 * unbind later nulls the view fields and drops the target, so the constructor must come first and
 * unbind may run only once per binding.
 */
package quanedor.xinweitech.cn.yj.iview;

import android.content.Context;
import android.content.res.Resources;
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

import com.idlestar.ratingstar.RatingStarView;

import quanedor.xinweitech.cn.yj.R;

/**
 * Generic over the fragment type so a subclass of ExamSightSingPagerFragment can be bound by the
 * same code. The fields it writes must not be private, since they are assigned directly from this
 * class in the same package.
 */
public class ExamSightSingPagerFragment_ViewBinding<T extends ExamSightSingPagerFragment> implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards marks the binding as spent.
   */
  protected T target;

  /**
   * Must run on the main thread with source being the inflated layout, or any view whose subtree
   * contains every id looked up below.
   */
  @UiThread
  public ExamSightSingPagerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent under
    // source or the view is not of the requested class. A layout edit that drops or retypes one of
    // these views therefore fails here rather than later as a null pointer. A throw part way
    // leaves the fields assigned so far set on the target.
    target.ibSpeak = Utils.findRequiredViewAsType(source, R.id.singsing_speak, "field 'ibSpeak'", ImageButton.class);
    target.resultIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'resultIcon'", ImageView.class);
    target.downStatus = Utils.findRequiredViewAsType(source, R.id.status_down, "field 'downStatus'", TextView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
    target.lineLayout = Utils.findRequiredViewAsType(source, R.id.line_layout, "field 'lineLayout'", RelativeLayout.class);
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
    target.tv_total_num = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
    target.ibCollect = Utils.findRequiredViewAsType(source, R.id.ib_collect, "field 'ibCollect'", ImageButton.class);
    target.ibAnswer = Utils.findRequiredViewAsType(source, R.id.ib_answer, "field 'ibAnswer'", ImageButton.class);
    target.ibStandard = Utils.findRequiredViewAsType(source, R.id.standard_music, "field 'ibStandard'", ImageButton.class);
    target.mPositionLayout = Utils.findRequiredViewAsType(source, R.id.note_position_layout, "field 'mPositionLayout'", RelativeLayout.class);
    target.mPositionTxt = Utils.findRequiredViewAsType(source, R.id.note_position_txt, "field 'mPositionTxt'", TextView.class);
    target.roleImg = Utils.findRequiredViewAsType(source, R.id.role_img, "field 'roleImg'", ImageView.class);
    target.errordiscover = Utils.findRequiredViewAsType(source, R.id.error_discover, "field 'errordiscover'", ImageButton.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", RelativeLayout.class);
    target.ibPreviout = Utils.findRequiredViewAsType(source, R.id.ib_previout, "field 'ibPreviout'", ImageButton.class);
    target.ibNext = Utils.findRequiredViewAsType(source, R.id.ib_next, "field 'ibNext'", ImageButton.class);
    target.ibRecord = Utils.findRequiredViewAsType(source, R.id.record, "field 'ibRecord'", ImageButton.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.speakLayout = Utils.findRequiredViewAsType(source, R.id.speak_layout, "field 'speakLayout'", RelativeLayout.class);
    target.mPageNumLayout = Utils.findRequiredViewAsType(source, R.id.page_num_layout, "field 'mPageNumLayout'", LinearLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", RelativeLayout.class);
    target.resultTxt = Utils.findRequiredViewAsType(source, R.id.result, "field 'resultTxt'", TextView.class);
    target.mVoiseAnim = Utils.findRequiredViewAsType(source, R.id.voice_anim, "field 'mVoiseAnim'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.playing_progressBar, "field 'progressBar'", ProgressBar.class);
    target.playingLayout = Utils.findRequiredViewAsType(source, R.id.playing_layout, "field 'playingLayout'", RelativeLayout.class);
    target.playAnim = Utils.findRequiredViewAsType(source, R.id.playing_anim, "field 'playAnim'", ImageView.class);
    target.playSp = Utils.findRequiredViewAsType(source, R.id.playing_sp, "field 'playSp'", TextView.class);
    target.midiLoading = Utils.findRequiredViewAsType(source, R.id.playing_midi_loading, "field 'midiLoading'", ProgressBar.class);
    target.replay = Utils.findRequiredViewAsType(source, R.id.playing_replay, "field 'replay'", ImageView.class);
    target.noteLine = Utils.findRequiredViewAsType(source, R.id.note_line, "field 'noteLine'", TextView.class);
    target.noteprogress = Utils.findRequiredViewAsType(source, R.id.note_progress, "field 'noteprogress'", ProgressBar.class);
    target.layoutprogress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutprogress'", RelativeLayout.class);
    // RatingStarView comes from the com.idlestar.ratingstar library, so the layout must declare
    // that custom class under this id for the cast to pass.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingBar'", RatingStarView.class);
    target.totalscore = Utils.findRequiredViewAsType(source, R.id.totalscore, "field 'totalscore'", TextView.class);
    target.rhythmlscore = Utils.findRequiredViewAsType(source, R.id.rhythmlscore, "field 'rhythmlscore'", TextView.class);
    target.melodyscore = Utils.findRequiredViewAsType(source, R.id.melodyscore, "field 'melodyscore'", TextView.class);
    target.circledot = Utils.findRequiredViewAsType(source, R.id.ll_circledot, "field 'circledot'", LinearLayout.class);
    target.singnum = Utils.findRequiredViewAsType(source, R.id.singnum, "field 'singnum'", TextView.class);
    target.animnum = Utils.findRequiredViewAsType(source, R.id.animnum, "field 'animnum'", TextView.class);
    target.speedlayout = Utils.findRequiredViewAsType(source, R.id.speed_layout, "field 'speedlayout'", RelativeLayout.class);
    target.speedimg = Utils.findRequiredViewAsType(source, R.id.speed_img, "field 'speedimg'", ImageView.class);
    target.speedvalue = Utils.findRequiredViewAsType(source, R.id.speed_value, "field 'speedvalue'", TextView.class);

    // Resources and theme come from the view's context, so the drawables below resolve theme
    // attributes the same way the inflated layout did.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // Three drawables are loaded once at bind time; unbind does not clear them, so they stay on
    // the target afterwards.
    target.manDrawable = Utils.getDrawable(res, theme, R.drawable.hint_ico02);
    target.womanDrawable = Utils.getDrawable(res, theme, R.drawable.hint_ico03);
    target.kidDrawable = Utils.getDrawable(res, theme, R.drawable.hint_ico04);
    // Strings are resolved with the locale in effect at bind time; a later locale change does not
    // reach these fields until the fragment is bound again.
    target.downStr = res.getString(R.string.symbol_down);
    target.upStr = res.getString(R.string.symbol_up);
    target.actionStr = res.getString(R.string.dialog_voice_action);
    target.womanStr = res.getString(R.string.voice_woman);
    target.manStr = res.getString(R.string.voice_man);
    target.kidsStr = res.getString(R.string.voice_kids);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails fast instead of doing nothing, which exposes repeated unbind calls from
    // lifecycle code.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // All forty-four view fields set in the constructor are nulled, so the fragment stops holding
    // the destroyed view tree. The drawable and string fields keep their values.
    target.ibSpeak = null;
    target.resultIcon = null;
    target.downStatus = null;
    target.tipLayout = null;
    target.lineLayout = null;
    target.tvPageNum = null;
    target.tv_total_num = null;
    target.ibCollect = null;
    target.ibAnswer = null;
    target.ibStandard = null;
    target.mPositionLayout = null;
    target.mPositionTxt = null;
    target.roleImg = null;
    target.errordiscover = null;
    target.rootLayout = null;
    target.ibPreviout = null;
    target.ibNext = null;
    target.ibRecord = null;
    target.bottomLayout = null;
    target.speakLayout = null;
    target.mPageNumLayout = null;
    target.mainLayout = null;
    target.statusLayout = null;
    target.resultTxt = null;
    target.mVoiseAnim = null;
    target.progressBar = null;
    target.playingLayout = null;
    target.playAnim = null;
    target.playSp = null;
    target.midiLoading = null;
    target.replay = null;
    target.noteLine = null;
    target.noteprogress = null;
    target.layoutprogress = null;
    target.ratingBar = null;
    target.totalscore = null;
    target.rhythmlscore = null;
    target.melodyscore = null;
    target.circledot = null;
    target.singnum = null;
    target.animnum = null;
    target.speedlayout = null;
    target.speedimg = null;
    target.speedvalue = null;

    // Cleared last so a later unbind hits the null check above; the fragment must not use its view
    // fields after this point.
    this.target = null;
  }
}
