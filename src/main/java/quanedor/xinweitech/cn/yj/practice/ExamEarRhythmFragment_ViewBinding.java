/*
 * Attaches an ExamEarRhythmFragment to its layout by looking up 55 views under the root view by id
 * and storing each in a fragment field. Unlike the other two bindings, it reads no string
 * resources. The views include playback widgets, answer and input layouts, a block of key_* and
 * key_display_* views, a score area with a RatingStarView from an external library, and question
 * navigation buttons. unbind nulls the same 55 fields and then the fragment reference, so it works
 * once per binding.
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

public class ExamEarRhythmFragment_ViewBinding<T extends ExamEarRhythmFragment> implements Unbinder {
  /**
   * The fragment being bound; it becomes null in unbind, and that null marks the binding as
   * finished.
   */
  protected T target;

  @UiThread
  public ExamEarRhythmFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType resolves the id under source and casts it to the given class. A
    // missing view or a class mismatch turns into an IllegalStateException that quotes the field
    // description.
    target.playingLayout = Utils.findRequiredViewAsType(source, R.id.playing_layout, "field 'playingLayout'", RelativeLayout.class);
    // playing_replay is bound here to replyIcon; the same id is also requested as an ImageView by
    // the other two bindings.
    target.replyIcon = Utils.findRequiredViewAsType(source, R.id.playing_replay, "field 'replyIcon'", ImageView.class);
    target.playtip = Utils.findRequiredViewAsType(source, R.id.playing_tip, "field 'playtip'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.playing_progressBar, "field 'progressBar'", ProgressBar.class);
    target.playAnim = Utils.findRequiredViewAsType(source, R.id.playing_anim, "field 'playAnim'", ImageView.class);
    // playing_midi_loading is a second ProgressBar, distinct from playing_progressBar above, so
    // the layout needs both ids.
    target.midiLoading = Utils.findRequiredViewAsType(source, R.id.playing_midi_loading, "field 'midiLoading'", ProgressBar.class);
    target.answerLayout = Utils.findRequiredViewAsType(source, R.id.ear_rhythm_item_answer_layout, "field 'answerLayout'", RelativeLayout.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.ear_rhythm_item_input_layout, "field 'inputLayout'", RelativeLayout.class);
    target.optionLayout = Utils.findRequiredViewAsType(source, R.id.option_layout, "field 'optionLayout'", RelativeLayout.class);
    target.answerSubLayout = Utils.findRequiredViewAsType(source, R.id.ear_rhythm_item_answer_sub_layout, "field 'answerSubLayout'", LinearLayout.class);
    target.answerViewTxt = Utils.findRequiredViewAsType(source, R.id.answer_view, "field 'answerViewTxt'", TextView.class);
    target.answerRedoTxt = Utils.findRequiredViewAsType(source, R.id.answer_redo, "field 'answerRedoTxt'", TextView.class);
    target.answerModifyTxt = Utils.findRequiredViewAsType(source, R.id.answer_modify, "field 'answerModifyTxt'", TextView.class);
    target.keyDeleteImg = Utils.findRequiredViewAsType(source, R.id.key_delete, "field 'keyDeleteImg'", ImageView.class);
    target.keyFinishTxt = Utils.findRequiredViewAsType(source, R.id.key_finish, "field 'keyFinishTxt'", TextView.class);
    // The key_note ids run 0, 2, 4, 8, 16, 32, and the key_rest ids below repeat that series; each
    // one is expected to be an ImageView.
    target.keyNote0Img = Utils.findRequiredViewAsType(source, R.id.key_note0, "field 'keyNote0Img'", ImageView.class);
    target.keyNote2Img = Utils.findRequiredViewAsType(source, R.id.key_note2, "field 'keyNote2Img'", ImageView.class);
    target.keyNote4Img = Utils.findRequiredViewAsType(source, R.id.key_note4, "field 'keyNote4Img'", ImageView.class);
    target.keyNote8Img = Utils.findRequiredViewAsType(source, R.id.key_note8, "field 'keyNote8Img'", ImageView.class);
    target.keyNote16Img = Utils.findRequiredViewAsType(source, R.id.key_note16, "field 'keyNote16Img'", ImageView.class);
    target.keyNote32Img = Utils.findRequiredViewAsType(source, R.id.key_note32, "field 'keyNote32Img'", ImageView.class);
    target.keyRest0Img = Utils.findRequiredViewAsType(source, R.id.key_rest0, "field 'keyRest0Img'", ImageView.class);
    target.keyRest2Img = Utils.findRequiredViewAsType(source, R.id.key_rest2, "field 'keyRest2Img'", ImageView.class);
    target.keyRest4Img = Utils.findRequiredViewAsType(source, R.id.key_rest4, "field 'keyRest4Img'", ImageView.class);
    target.keyRest8Img = Utils.findRequiredViewAsType(source, R.id.key_rest8, "field 'keyRest8Img'", ImageView.class);
    target.keyRest16Img = Utils.findRequiredViewAsType(source, R.id.key_rest16, "field 'keyRest16Img'", ImageView.class);
    target.keyRest32Img = Utils.findRequiredViewAsType(source, R.id.key_rest32, "field 'keyRest32Img'", ImageView.class);
    target.keyConnectImg = Utils.findRequiredViewAsType(source, R.id.key_connect, "field 'keyConnectImg'", ImageView.class);
    target.mSpeedLayout = Utils.findRequiredViewAsType(source, R.id.speed_layout, "field 'mSpeedLayout'", RelativeLayout.class);
    target.mSpeedTxt = Utils.findRequiredViewAsType(source, R.id.speed_value, "field 'mSpeedTxt'", TextView.class);
    target.keyPointImg = Utils.findRequiredViewAsType(source, R.id.key_point, "field 'keyPointImg'", ImageView.class);
    target.keyTwoPointImg = Utils.findRequiredViewAsType(source, R.id.key_two_point, "field 'keyTwoPointImg'", ImageView.class);
    target.keyDelayNoteImg = Utils.findRequiredViewAsType(source, R.id.key_delay_note, "field 'keyDelayNoteImg'", ImageView.class);
    // The id key_there_note is stored in keyThreeNoteImg; the id spelling must match the layout,
    // not the field name.
    target.keyThreeNoteImg = Utils.findRequiredViewAsType(source, R.id.key_there_note, "field 'keyThreeNoteImg'", ImageView.class);
    target.keyBeatTxt = Utils.findRequiredViewAsType(source, R.id.key_beat, "field 'keyBeatTxt'", TextView.class);
    target.keynewline = Utils.findRequiredViewAsType(source, R.id.key_newline, "field 'keynewline'", ImageView.class);
    // key_nopoint is requested as a TextView while the neighbouring keys are ImageViews, so the
    // layout must declare it with a TextView class.
    target.keynopoint = Utils.findRequiredViewAsType(source, R.id.key_nopoint, "field 'keynopoint'", TextView.class);
    // display1 is an ImageView, but display2 to display4 are TextViews; swapping view types in the
    // layout breaks the cast for that field.
    target.display1 = Utils.findRequiredViewAsType(source, R.id.key_display_1, "field 'display1'", ImageView.class);
    target.display2 = Utils.findRequiredViewAsType(source, R.id.key_display_2, "field 'display2'", TextView.class);
    target.display3 = Utils.findRequiredViewAsType(source, R.id.key_display_3, "field 'display3'", TextView.class);
    target.display4 = Utils.findRequiredViewAsType(source, R.id.key_display_4, "field 'display4'", TextView.class);
    // Collecting and navigating use question_* ids here, not the ib_* ids of the question
    // fragment's binding. standard_music and error_discover are shared and are ImageButtons in
    // both.
    target.collectAction = Utils.findRequiredViewAsType(source, R.id.question_collect, "field 'collectAction'", ImageButton.class);
    target.standardAction = Utils.findRequiredViewAsType(source, R.id.standard_music, "field 'standardAction'", ImageButton.class);
    target.nextAction = Utils.findRequiredViewAsType(source, R.id.question_next, "field 'nextAction'", ImageButton.class);
    target.previousAction = Utils.findRequiredViewAsType(source, R.id.question_previous, "field 'previousAction'", ImageButton.class);
    target.pageTxt = Utils.findRequiredViewAsType(source, R.id.question_page_num, "field 'pageTxt'", TextView.class);
    target.totalTxt = Utils.findRequiredViewAsType(source, R.id.question_total_num, "field 'totalTxt'", TextView.class);
    target.errordiscover = Utils.findRequiredViewAsType(source, R.id.error_discover, "field 'errordiscover'", ImageButton.class);
    target.circledot = Utils.findRequiredViewAsType(source, R.id.ll_circledot, "field 'circledot'", LinearLayout.class);
    target.llscore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'llscore'", LinearLayout.class);
    target.scoreTxt = Utils.findRequiredViewAsType(source, R.id.score, "field 'scoreTxt'", TextView.class);
    // RatingStarView comes from the com.idlestar.ratingstar library, so that dependency must be on
    // the classpath for this cast to resolve.
    target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", RatingStarView.class);
    target.inputdesc = Utils.findRequiredViewAsType(source, R.id.input_desc, "field 'inputdesc'", TextView.class);
    target.inputtip = Utils.findRequiredViewAsType(source, R.id.input_tip, "field 'inputtip'", ImageView.class);
    // bottom_layout is a LinearLayout here, as it is in the other two bindings.
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind must call this method so the fields below are cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws IllegalStateException before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the same 55 fields in the same order the constructor set them; no strings need
    // clearing, since none were loaded.
    target.playingLayout = null;
    target.replyIcon = null;
    target.playtip = null;
    target.progressBar = null;
    target.playAnim = null;
    target.midiLoading = null;
    target.answerLayout = null;
    target.inputLayout = null;
    target.optionLayout = null;
    target.answerSubLayout = null;
    target.answerViewTxt = null;
    target.answerRedoTxt = null;
    target.answerModifyTxt = null;
    target.keyDeleteImg = null;
    target.keyFinishTxt = null;
    target.keyNote0Img = null;
    target.keyNote2Img = null;
    target.keyNote4Img = null;
    target.keyNote8Img = null;
    target.keyNote16Img = null;
    target.keyNote32Img = null;
    target.keyRest0Img = null;
    target.keyRest2Img = null;
    target.keyRest4Img = null;
    target.keyRest8Img = null;
    target.keyRest16Img = null;
    target.keyRest32Img = null;
    target.keyConnectImg = null;
    target.mSpeedLayout = null;
    target.mSpeedTxt = null;
    target.keyPointImg = null;
    target.keyTwoPointImg = null;
    target.keyDelayNoteImg = null;
    target.keyThreeNoteImg = null;
    target.keyBeatTxt = null;
    target.keynewline = null;
    target.keynopoint = null;
    target.display1 = null;
    target.display2 = null;
    target.display3 = null;
    target.display4 = null;
    target.collectAction = null;
    target.standardAction = null;
    target.nextAction = null;
    target.previousAction = null;
    target.pageTxt = null;
    target.totalTxt = null;
    target.errordiscover = null;
    target.circledot = null;
    target.llscore = null;
    target.scoreTxt = null;
    target.ratingbar = null;
    target.inputdesc = null;
    target.inputtip = null;
    target.bottomLayout = null;

    // Cleared after the fields, so the check above fails any later call and the fragment is no
    // longer referenced.
    this.target = null;
  }
}
