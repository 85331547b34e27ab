/*
 * Connects fifty-nine views of one screen to an ExamEarMelodyFragment through Butter Knife's
 * Unbinder, ranging from progress bars, text and image views and image buttons to a rating view
 * and a scroll view. The constructor records the fragment and then resolves each view by id in the
 * supplied root and assigns it, so it needs an inflated layout and the UI thread. unbind walks the
 * same fifty-nine fields in the same order, sets each to null and releases the fragment; a second
 * call throws. Most lookups use stock Android widgets, while three use the app's CustomScrollView
 * and BorderLinearLayout and the library class RatingStarView.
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

import com.idlestar.ratingstar.RatingStarView;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.custom.BorderLinearLayout;
import quanedor.xinweitech.cn.yj.iview.CustomScrollView;

public class ExamEarMelodyFragment_ViewBinding<T extends ExamEarMelodyFragment> implements Unbinder {
  /**
   * The constructor sets this and unbind clears it; a null value tells unbind the binding is
   * already released.
   */
  protected T target;

  @UiThread
  public ExamEarMelodyFragment_ViewBinding(T target, View source) {
    // Assigned first so that unbind can always reach the fragment the views were written into.
    this.target = target;

    target.playingLayout = Utils.findRequiredViewAsType(source, R.id.playing_layout, "field 'playingLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.playing_progressBar, "field 'progressBar'", ProgressBar.class);
    target.playAnim = Utils.findRequiredViewAsType(source, R.id.playing_anim, "field 'playAnim'", ImageView.class);
    // playing_replay is also bound in the choice question binding, there as playReply; each
    // fragment names the field its own way, but the id must exist in both layouts.
    target.replyIcon = Utils.findRequiredViewAsType(source, R.id.playing_replay, "field 'replyIcon'", ImageView.class);
    target.playtip = Utils.findRequiredViewAsType(source, R.id.playing_tip, "field 'playtip'", TextView.class);
    // This is a second ProgressBar besides progressBar, so the layout needs two distinct
    // ProgressBar ids, playing_progressBar and playing_midi_loading.
    target.midiLoading = Utils.findRequiredViewAsType(source, R.id.playing_midi_loading, "field 'midiLoading'", ProgressBar.class);
    target.answerLayout = Utils.findRequiredViewAsType(source, R.id.ear_melody_item_answer_layout, "field 'answerLayout'", RelativeLayout.class);
    target.optionLayout = Utils.findRequiredViewAsType(source, R.id.option_layout, "field 'optionLayout'", RelativeLayout.class);
    target.inputSubLayout = Utils.findRequiredViewAsType(source, R.id.ear_melody_item_input_sub_layout, "field 'inputSubLayout'", LinearLayout.class);
    target.answerSubLayout = Utils.findRequiredViewAsType(source, R.id.ear_melody_item_answer_sub_layout, "field 'answerSubLayout'", LinearLayout.class);
    target.llscore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'llscore'", LinearLayout.class);
    target.scoreTxt = Utils.findRequiredViewAsType(source, R.id.score, "field 'scoreTxt'", TextView.class);
    // The requested class here is RatingStarView from an external library; if the layout declares
    // a different widget under ratingbar, the lookup fails at bind time with 'ratingbar' in the
    // message.
    target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", RatingStarView.class);
    target.inputdesc = Utils.findRequiredViewAsType(source, R.id.input_desc, "field 'inputdesc'", TextView.class);
    target.answerViewTxt = Utils.findRequiredViewAsType(source, R.id.answer_view, "field 'answerViewTxt'", TextView.class);
    target.answerRedoTxt = Utils.findRequiredViewAsType(source, R.id.answer_redo, "field 'answerRedoTxt'", TextView.class);
    target.answerModifyTxt = Utils.findRequiredViewAsType(source, R.id.answer_modify, "field 'answerModifyTxt'", TextView.class);
    target.mSpeedLayout = Utils.findRequiredViewAsType(source, R.id.speed_layout, "field 'mSpeedLayout'", RelativeLayout.class);
    target.mSpeedTxt = Utils.findRequiredViewAsType(source, R.id.speed_value, "field 'mSpeedTxt'", TextView.class);
    target.mSpeedimg = Utils.findRequiredViewAsType(source, R.id.speed_img, "field 'mSpeedimg'", ImageView.class);
    target.keyDeleteImg = Utils.findRequiredViewAsType(source, R.id.key_delete, "field 'keyDeleteImg'", ImageView.class);
    target.keyFinishTxt = Utils.findRequiredViewAsType(source, R.id.key_finish, "field 'keyFinishTxt'", TextView.class);
    target.displayWarnTxt = Utils.findRequiredViewAsType(source, R.id.display_warning, "field 'displayWarnTxt'", TextView.class);
    // The six display images are bound one by one to ids key_display_1 through key_display_6;
    // adding a seventh needs a new id, a new field, a lookup here and a matching null in unbind.
    target.keyDisplay1Img = Utils.findRequiredViewAsType(source, R.id.key_display_1, "field 'keyDisplay1Img'", ImageView.class);
    target.keyDisplay2Img = Utils.findRequiredViewAsType(source, R.id.key_display_2, "field 'keyDisplay2Img'", ImageView.class);
    target.keyDisplay3Img = Utils.findRequiredViewAsType(source, R.id.key_display_3, "field 'keyDisplay3Img'", ImageView.class);
    target.keyDisplay4Img = Utils.findRequiredViewAsType(source, R.id.key_display_4, "field 'keyDisplay4Img'", ImageView.class);
    target.keyDisplay5Img = Utils.findRequiredViewAsType(source, R.id.key_display_5, "field 'keyDisplay5Img'", ImageView.class);
    target.keyDisplay6Img = Utils.findRequiredViewAsType(source, R.id.key_display_6, "field 'keyDisplay6Img'", ImageView.class);
    target.keyRest = Utils.findRequiredViewAsType(source, R.id.key_rest, "field 'keyRest'", TextView.class);
    target.keyUpImg = Utils.findRequiredViewAsType(source, R.id.key_up, "field 'keyUpImg'", ImageView.class);
    target.keyReturnImg = Utils.findRequiredViewAsType(source, R.id.key_return, "field 'keyReturnImg'", ImageView.class);
    target.keyRepeatUpImg = Utils.findRequiredViewAsType(source, R.id.key_repeat_up, "field 'keyRepeatUpImg'", ImageView.class);
    target.keyDownImg = Utils.findRequiredViewAsType(source, R.id.key_down, "field 'keyDownImg'", ImageView.class);
    target.keyRepeatDownImg = Utils.findRequiredViewAsType(source, R.id.key_repeat_down, "field 'keyRepeatDownImg'", ImageView.class);
    target.keyPoint = Utils.findRequiredViewAsType(source, R.id.key_point, "field 'keyPoint'", TextView.class);
    target.keytwoPoint = Utils.findRequiredViewAsType(source, R.id.key_two_point, "field 'keytwoPoint'", TextView.class);
    target.keynoPoint = Utils.findRequiredViewAsType(source, R.id.no_point, "field 'keynoPoint'", TextView.class);
    target.keyNoneTxt = Utils.findRequiredViewAsType(source, R.id.key_none, "field 'keyNoneTxt'", TextView.class);
    target.keyBeatTxt = Utils.findRequiredViewAsType(source, R.id.key_beat, "field 'keyBeatTxt'", TextView.class);
    // keyTieTxt and keyBreakTxt are ImageViews here despite their names, so the fragment must
    // declare them as ImageView or a supertype for these assignments to compile.
    target.keyTieTxt = Utils.findRequiredViewAsType(source, R.id.key_tie, "field 'keyTieTxt'", ImageView.class);
    target.keyBreakTxt = Utils.findRequiredViewAsType(source, R.id.key_break, "field 'keyBreakTxt'", ImageView.class);
    target.keytuplet = Utils.findRequiredViewAsType(source, R.id.key_tuplet, "field 'keytuplet'", ImageView.class);
    target.cleftype = Utils.findRequiredViewAsType(source, R.id.cleftype, "field 'cleftype'", ImageView.class);
    target.keybreakbeam = Utils.findRequiredViewAsType(source, R.id.key_break_beam, "field 'keybreakbeam'", ImageView.class);
    // question_collect and standard_music are ImageButtons here, as in the choice question
    // binding, so those shared ids must keep that type in each layout.
    target.collectAction = Utils.findRequiredViewAsType(source, R.id.question_collect, "field 'collectAction'", ImageButton.class);
    target.standardAction = Utils.findRequiredViewAsType(source, R.id.standard_music, "field 'standardAction'", ImageButton.class);
    target.nextAction = Utils.findRequiredViewAsType(source, R.id.question_next, "field 'nextAction'", ImageButton.class);
    target.previousAction = Utils.findRequiredViewAsType(source, R.id.question_previous, "field 'previousAction'", ImageButton.class);
    target.pageTxt = Utils.findRequiredViewAsType(source, R.id.question_page_num, "field 'pageTxt'", TextView.class);
    target.totalTxt = Utils.findRequiredViewAsType(source, R.id.question_total_num, "field 'totalTxt'", TextView.class);
    // mKeyboardScroller must be the app's CustomScrollView, not a plain ScrollView, or the typed
    // lookup throws.
    target.mKeyboardScroller = Utils.findRequiredViewAsType(source, R.id.key_note_scroller, "field 'mKeyboardScroller'", CustomScrollView.class);
    target.mKeyNoteLayout = Utils.findRequiredViewAsType(source, R.id.key_note_layout, "field 'mKeyNoteLayout'", RelativeLayout.class);
    target.errordiscover = Utils.findRequiredViewAsType(source, R.id.error_discover, "field 'errordiscover'", ImageButton.class);
    target.circledot = Utils.findRequiredViewAsType(source, R.id.ll_circledot, "field 'circledot'", LinearLayout.class);
    target.displaylayout = Utils.findRequiredViewAsType(source, R.id.display_layout, "field 'displaylayout'", LinearLayout.class);
    // keyline2layout likewise requires the app's BorderLinearLayout under key_line2_layout.
    target.keyline2layout = Utils.findRequiredViewAsType(source, R.id.key_line2_layout, "field 'keyline2layout'", BorderLinearLayout.class);
    target.inputtip = Utils.findRequiredViewAsType(source, R.id.input_tip, "field 'inputtip'", ImageView.class);
    // bottom_layout is looked up last here, as in the other two bindings; every view above must
    // resolve before this one is reached, since the first failing lookup ends the constructor.
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading the field into a local first lets this check and the clearing below use one value;
    // the throw makes a second unbind an error rather than a repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared in the same order they were bound, so the two lists can be checked
    // against each other line by line; a field bound in the constructor but missed here would keep
    // its view reachable after unbind.
    target.playingLayout = null;
    target.progressBar = null;
    target.playAnim = null;
    target.replyIcon = null;
    target.playtip = null;
    target.midiLoading = null;
    target.answerLayout = null;
    target.optionLayout = null;
    target.inputSubLayout = null;
    target.answerSubLayout = null;
    target.llscore = null;
    target.scoreTxt = null;
    target.ratingbar = null;
    target.inputdesc = null;
    target.answerViewTxt = null;
    target.answerRedoTxt = null;
    target.answerModifyTxt = null;
    target.mSpeedLayout = null;
    target.mSpeedTxt = null;
    target.mSpeedimg = null;
    target.keyDeleteImg = null;
    target.keyFinishTxt = null;
    target.displayWarnTxt = null;
    target.keyDisplay1Img = null;
    target.keyDisplay2Img = null;
    target.keyDisplay3Img = null;
    target.keyDisplay4Img = null;
    target.keyDisplay5Img = null;
    target.keyDisplay6Img = null;
    target.keyRest = null;
    target.keyUpImg = null;
    target.keyReturnImg = null;
    target.keyRepeatUpImg = null;
    target.keyDownImg = null;
    target.keyRepeatDownImg = null;
    target.keyPoint = null;
    target.keytwoPoint = null;
    target.keynoPoint = null;
    target.keyNoneTxt = null;
    target.keyBeatTxt = null;
    target.keyTieTxt = null;
    target.keyBreakTxt = null;
    target.keytuplet = null;
    target.cleftype = null;
    target.keybreakbeam = null;
    target.collectAction = null;
    target.standardAction = null;
    target.nextAction = null;
    target.previousAction = null;
    target.pageTxt = null;
    target.totalTxt = null;
    target.mKeyboardScroller = null;
    target.mKeyNoteLayout = null;
    target.errordiscover = null;
    target.circledot = null;
    target.displaylayout = null;
    target.keyline2layout = null;
    target.inputtip = null;
    target.bottomLayout = null;

    // Releasing the fragment last leaves this object holding nothing and makes the null check
    // above reject any later call.
    this.target = null;
  }
}
