/*
 * Finds each view that SightSingAdapter.SimpleViewHolder needs inside one inflated item view and
 * stores it straight into the holder's fields, then drops those references again in unbind. The
 * constructor does all the lookups at once, with the UI-thread annotation, so the holder is fully
 * populated before the adapter binds any data to it. A binding and its holder are paired for life:
 * unbind clears the holder's fields and then forgets the holder, and any later unbind call on the
 * same binding fails. The ButterKnife Unbinder interface is the contract that lets callers release
 * the views without knowing the field list.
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
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.idlestar.ratingstar.RatingStarView;

import quanedor.xinweitech.cn.yj.R;

public class SightSingAdapter$SimpleViewHolder_ViewBinding<T extends SightSingAdapter.SimpleViewHolder> implements Unbinder {
  /**
   * The holder being filled; it is non-null from construction until unbind, and its null value is
   * what marks the binding as already released.
   */
  protected T target;

  /**
   * Every lookup is required, so the item layout must contain each id with a view of the listed
   * class; a missing id or a view of another class aborts construction with an exception instead
   * of leaving a null field for later code to trip over.
   */
  @UiThread
  public SightSingAdapter$SimpleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text only names the field in the error message that ButterKnife builds when this
    // view cannot be found or cast.
    target.ibSpeak = Utils.findRequiredViewAsType(source, R.id.singsing_speak, "field 'ibSpeak'", ImageButton.class);
    target.resultIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'resultIcon'", ImageView.class);
    target.downStatus = Utils.findRequiredViewAsType(source, R.id.status_down, "field 'downStatus'", TextView.class);
    target.lineLayout = Utils.findRequiredViewAsType(source, R.id.line_layout, "field 'lineLayout'", RelativeLayout.class);
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
    target.tv_total_num = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
    target.ibCollect = Utils.findRequiredViewAsType(source, R.id.ib_collect, "field 'ibCollect'", ImageButton.class);
    target.ibAnswer = Utils.findRequiredViewAsType(source, R.id.ib_answer, "field 'ibAnswer'", ImageButton.class);
    target.ibStandard = Utils.findRequiredViewAsType(source, R.id.standard_music, "field 'ibStandard'", ImageButton.class);
    target.mPositionLayout = Utils.findRequiredViewAsType(source, R.id.note_position_layout, "field 'mPositionLayout'", RelativeLayout.class);
    target.mPositionTxt = Utils.findRequiredViewAsType(source, R.id.note_position_txt, "field 'mPositionTxt'", TextView.class);
    target.mOctaveTxt = Utils.findRequiredViewAsType(source, R.id.note_octave_txt, "field 'mOctaveTxt'", TextView.class);
    target.roleImg = Utils.findRequiredViewAsType(source, R.id.role_img, "field 'roleImg'", ImageView.class);
    target.errordiscover = Utils.findRequiredViewAsType(source, R.id.error_discover, "field 'errordiscover'", ImageButton.class);
    target.mPositionView = Utils.findRequiredViewAsType(source, R.id.note_position, "field 'mPositionView'", ImageView.class);
    // The holder keeps this top-level layout in its own field in addition to the item view the
    // ViewHolder base class already holds.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", RelativeLayout.class);
    target.ibPreviout = Utils.findRequiredViewAsType(source, R.id.ib_previout, "field 'ibPreviout'", ImageButton.class);
    target.ibNext = Utils.findRequiredViewAsType(source, R.id.ib_next, "field 'ibNext'", ImageButton.class);
    target.ibRecord = Utils.findRequiredViewAsType(source, R.id.record, "field 'ibRecord'", ImageButton.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.noteprogress = Utils.findRequiredViewAsType(source, R.id.note_progress, "field 'noteprogress'", ProgressBar.class);
    target.layoutprogress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutprogress'", RelativeLayout.class);
    target.speakLayout = Utils.findRequiredViewAsType(source, R.id.speak_layout, "field 'speakLayout'", RelativeLayout.class);
    target.mPageNumLayout = Utils.findRequiredViewAsType(source, R.id.page_num_layout, "field 'mPageNumLayout'", LinearLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", RelativeLayout.class);
    target.resultTxt = Utils.findRequiredViewAsType(source, R.id.result, "field 'resultTxt'", TextView.class);
    target.mVoiseAnim = Utils.findRequiredViewAsType(source, R.id.voice_anim, "field 'mVoiseAnim'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.playing_progressBar, "field 'progressBar'", ProgressBar.class);
    target.playingLayout = Utils.findRequiredViewAsType(source, R.id.playing_layout, "field 'playingLayout'", RelativeLayout.class);
    target.playAnim = Utils.findRequiredViewAsType(source, R.id.playing_anim, "field 'playAnim'", ImageView.class);
    target.playtip = Utils.findRequiredViewAsType(source, R.id.playing_tip, "field 'playtip'", TextView.class);
    target.playSp = Utils.findRequiredViewAsType(source, R.id.playing_sp, "field 'playSp'", TextView.class);
    target.midiLoading = Utils.findRequiredViewAsType(source, R.id.playing_midi_loading, "field 'midiLoading'", ProgressBar.class);
    target.replay = Utils.findRequiredViewAsType(source, R.id.playing_replay, "field 'replay'", ImageView.class);
    target.noteLine = Utils.findRequiredViewAsType(source, R.id.note_line, "field 'noteLine'", TextView.class);
    target.centerdesc = Utils.findRequiredViewAsType(source, R.id.center_desc, "field 'centerdesc'", TextView.class);
    target.circledot = Utils.findRequiredViewAsType(source, R.id.ll_circledot, "field 'circledot'", LinearLayout.class);
    target.tip_layout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tip_layout'", LinearLayout.class);
    target.sightsingtip = Utils.findRequiredViewAsType(source, R.id.sightsingtip, "field 'sightsingtip'", TextView.class);
    // The view under this id must be the third-party RatingStarView class, not a platform
    // RatingBar, or the cast check fails here.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingBar'", RatingStarView.class);
    target.totalscore = Utils.findRequiredViewAsType(source, R.id.totalscore, "field 'totalscore'", TextView.class);
    target.rhythmlscore = Utils.findRequiredViewAsType(source, R.id.rhythmlscore, "field 'rhythmlscore'", TextView.class);
    target.melodyscore = Utils.findRequiredViewAsType(source, R.id.melodyscore, "field 'melodyscore'", TextView.class);
    target.singnum = Utils.findRequiredViewAsType(source, R.id.singnum, "field 'singnum'", TextView.class);
    target.animnum = Utils.findRequiredViewAsType(source, R.id.animnum, "field 'animnum'", TextView.class);
    target.speedlayout = Utils.findRequiredViewAsType(source, R.id.speed_layout, "field 'speedlayout'", RelativeLayout.class);
    target.speedimg = Utils.findRequiredViewAsType(source, R.id.speed_img, "field 'speedimg'", ImageView.class);
    target.speedvalue = Utils.findRequiredViewAsType(source, R.id.speed_value, "field 'speedvalue'", TextView.class);
    // The music_change view is bound as a platform Switch, so the layout must use that class or a
    // subclass of it.
    target.musicchange = Utils.findRequiredViewAsType(source, R.id.music_change, "field 'musicchange'", Switch.class);
    target.ll_numbermusic = Utils.findRequiredViewAsType(source, R.id.ll_numbermusic, "field 'll_numbermusic'", LinearLayout.class);
    // This is the last lookup; adding a field to the holder means adding both a line here and a
    // matching null assignment in unbind, or the field stays null or keeps its view after
    // unbinding.
    target.wheelLayout = Utils.findRequiredViewAsType(source, R.id.wheelLayout, "field 'wheelLayout'", RelativeLayout.class);
  }

  /**
   * Releases the views in three steps: check that the binding is still live, null every holder
   * field, then null the binding's own reference. Subclasses that override it must call this
   * version, as the CallSuper annotation demands.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the field already null and throws instead of quietly doing nothing, so a
    // double release shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared in the same order the constructor filled them, which makes the two
    // lists easy to compare when one of them changes.
    target.ibSpeak = null;
    target.resultIcon = null;
    target.downStatus = null;
    target.lineLayout = null;
    target.tvPageNum = null;
    target.tv_total_num = null;
    target.ibCollect = null;
    target.ibAnswer = null;
    target.ibStandard = null;
    target.mPositionLayout = null;
    target.mPositionTxt = null;
    target.mOctaveTxt = null;
    target.roleImg = null;
    target.errordiscover = null;
    target.mPositionView = null;
    target.rootLayout = null;
    target.ibPreviout = null;
    target.ibNext = null;
    target.ibRecord = null;
    target.bottomLayout = null;
    target.noteprogress = null;
    target.layoutprogress = null;
    target.speakLayout = null;
    target.mPageNumLayout = null;
    target.mainLayout = null;
    target.statusLayout = null;
    target.resultTxt = null;
    target.mVoiseAnim = null;
    target.progressBar = null;
    target.playingLayout = null;
    target.playAnim = null;
    target.playtip = null;
    target.playSp = null;
    target.midiLoading = null;
    target.replay = null;
    target.noteLine = null;
    target.centerdesc = null;
    target.circledot = null;
    target.tip_layout = null;
    target.sightsingtip = null;
    target.ratingBar = null;
    target.totalscore = null;
    target.rhythmlscore = null;
    target.melodyscore = null;
    target.singnum = null;
    target.animnum = null;
    target.speedlayout = null;
    target.speedimg = null;
    target.speedvalue = null;
    target.musicchange = null;
    target.ll_numbermusic = null;
    target.wheelLayout = null;

    // Cleared last, after all the holder fields, so the check at the top of this method trips on
    // any later call.
    this.target = null;
  }
}
