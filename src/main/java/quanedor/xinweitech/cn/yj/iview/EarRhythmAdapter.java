/*
 * Drives a paged list of rhythm dictation questions, one item per Question, with playback
 * controls, a key pad of note, rest, dot, tie, tuplet and beam keys, answer buttons and
 * previous/next navigation. onBindViewHolder fills in the page numbers and button states and
 * attaches one click listener to the item's controls. That listener turns each click into a call
 * on the ActionCallback the owner set, and skips the call when none is set. Adapter-wide fields
 * hold the key pad's mode: backShow marks a selected answer element and records whether its tie,
 * tuplet and beam can be broken, clearSelect restores the defaults, and the last note or rest key
 * pressed is kept for the display keys; these fields are shared by every item, not kept per
 * holder.
 */
package quanedor.xinweitech.cn.yj.iview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.idlestar.ratingstar.RatingStarView;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.EarMelodySelectBean;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.utils.BitmapUtil;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

/**
 * Holders are built from the ear_rhythm_item_new layout. Without setActionCallback, clicks only
 * change local highlighting, icons and warnings.
 */
public class EarRhythmAdapter extends RecyclerView.Adapter<EarRhythmAdapter.SimpleViewHolder> {

    /**
     * Used to inflate item layouts and to load the bitmap for the disabled standard button.
     */
    private final Context mContext;
    /**
     * Questions shown, one per position. getItemCount reads its size, so it must not be null.
     */
    List<Question> mQuestions;
    /**
     * Receiver of every forwarded click. It is optional, so each dispatch checks it for null
     * first.
     */
    ActionCallback mActionCallback;
    boolean isCollect;
    /**
     * The three break flags are filled by backShow from the selected element, reset by
     * clearSelect, and passed unchanged to tupletAction, delayNoteAction and connectAction. By
     * default there is no tuplet or tie to break, and the beam can be broken.
     */
    boolean canbreaktuplet=false;
    boolean canbreakties=false;
    boolean canbreakbeam=true;
    /**
     * True after backShow until clearSelect. While it is false, the dot, tie, tuplet, beam and
     * no-dot keys show a warning instead of calling back, and rest keys call restNAction rather
     * than changedur.
     */
    boolean isbackshow=false;
    /**
     * Last note or rest key pressed, in the form note_N or rest_N with N from 1 to 32, and passed
     * to writemore by the four display keys. It starts as note_4, so those keys have a value
     * before any key press.
     */
    String mcurrenNote="note_4";
    /**
     * Starts with an empty list, so getItemCount returns 0 until setData is called.
     */
    public EarRhythmAdapter(Context context,boolean isCollect) {
        mContext = context;
        mQuestions = new ArrayList<Question>();
        this.isCollect = isCollect;
    }

    /**
     * Keeps a reference to the given list, so later changes to it appear only after another notify
     * call; a null list would make getItemCount throw.
     */
    public void setData(List<Question> questions) {
        this.mQuestions = questions;
        notifyDataSetChanged();
    }

    /**
     * 还原初始的选中状态
     */
    public void clear(EarRhythmAdapter.SimpleViewHolder holder){
        // Hides any warning, then returns every note, rest and dot key to the white background.
        // The tie, tuplet and beam icons and the adapter flags are left as they are; clearSelect
        // and backShow handle those.
        showWarnning(false,holder,0);
        holder.keyNote0Img.setBackgroundResource(R.color.white_color);
        holder.keyNote2Img.setBackgroundResource(R.color.white_color);
        holder.keyNote4Img.setBackgroundResource(R.color.white_color);
        holder.keyNote8Img.setBackgroundResource(R.color.white_color);
        holder.keyNote16Img.setBackgroundResource(R.color.white_color);
        holder.keyNote32Img.setBackgroundResource(R.color.white_color);
        holder.keyPointImg.setBackgroundResource(R.color.white_color);
        holder.keyTwoPointImg.setBackgroundResource(R.color.white_color);

        holder.keyRest0Img.setBackgroundResource(R.color.white_color);
        holder.keyRest2Img.setBackgroundResource(R.color.white_color);
        holder.keyRest4Img.setBackgroundResource(R.color.white_color);
        holder.keyRest8Img.setBackgroundResource(R.color.white_color);
        holder.keyRest16Img.setBackgroundResource(R.color.white_color);
        holder.keyRest32Img.setBackgroundResource(R.color.white_color);
    }

    /**
     * 恢复所有的默认状态
     */
    public void clearSelect(EarRhythmAdapter.SimpleViewHolder holder){
        // Calls clear first for the key backgrounds, then resets the mode flags and the three
        // toggle icons to their defaults: backShow mode off, no tie or tuplet to break, and a
        // breakable beam shown with the unlink icon.
        clear(holder);

        canbreakties=false;
        isbackshow=false;
        holder.keyDelayNoteImg.setImageResource(R.drawable.key_btn_15);
        canbreaktuplet=false;
        holder.keyThreeNoteImg.setImageResource(R.drawable.key_btn_16);
        canbreakbeam=true;
        holder.keyConnectImg.setImageResource(R.drawable.key_btn_unlink);
    }

    /**
     * 回显选中按钮
     */
    public void backShow(EarMelodySelectBean bean,EarRhythmAdapter.SimpleViewHolder holder,int position){
        // Starts from clear, so only the selected element's keys end up highlighted. The flags and
        // toggle icons are only moved away from their defaults here, never back, so a caller that
        // wants a fresh state must call clearSelect before backShow. bean.dots must be non-null
        // because equals is called on it, and bean.duration must be non-null because a switch on a
        // null string throws.
        clear(holder);

        isbackshow=true;

        boolean isRest=false;//是否选中休止符
        // Dots "1" highlights the single-dot key and "2" the double-dot key; any other value
        // leaves both white.
        if(bean.dots.equals("1")){
            holder.keyPointImg.setBackgroundResource(R.color.title_sp_line);
        }else if(bean.dots.equals("2")){
            holder.keyTwoPointImg.setBackgroundResource(R.color.title_sp_line);
        }

        // Scans the element's status list in order, and a "rest" entry ends the scan at once, so
        // tie, tuplet and beam entries after it are not applied. Before it, a ties or tuplet entry
        // with status 1 marks that one as breakable and swaps its icon. A note entry with status 0
        // marks the beam as not breakable and shows the link icon.
        for (int i=0;i<bean.list.size();i++){
            EarMelodySelectBean.MelodyStatus entity=bean.list.get(i);
            if(entity.code.equals("rest")){
               isRest=true;
               break;
            }else{
                if(entity.code.equals("ties")&&entity.status==1){
                    canbreakties=true;
                    holder.keyDelayNoteImg.setImageResource(R.drawable.key_btn_15_un);
                }else if(entity.code.equals("tuplet")&&entity.status==1){
                    canbreaktuplet=true;
                    holder.keyThreeNoteImg.setImageResource(R.drawable.key_btn_16_un);
                }else if(entity.code.equals("note")&&entity.status==0){
                    canbreakbeam=false;
                    holder.keyConnectImg.setImageResource(R.drawable.key_btn_link);
                }
            }
        }

        // Duration strings pick keys by value. "1", "2", "4", "8", "16" and "32" pick the note
        // keys keyNote0 to keyNote32, and when a rest entry was found, "1r" to "32r" pick the rest
        // keys. For example, duration "8" with no rest highlights keyNote8Img, while duration "8"
        // with a rest entry matches no case and highlights nothing.
        if(!isRest){
            switch (bean.duration){
                case "1":
                    holder.keyNote0Img.setBackgroundResource(R.color.title_sp_line);
                    break;
                case "2":
                    holder.keyNote2Img.setBackgroundResource(R.color.title_sp_line);
                    break;
                case "4":
                    holder.keyNote4Img.setBackgroundResource(R.color.title_sp_line);
                    break;
                case "8":
                    holder.keyNote8Img.setBackgroundResource(R.color.title_sp_line);
                    break;
                case "16":
                    holder.keyNote16Img.setBackgroundResource(R.color.title_sp_line);
                    break;
                case "32":
                    holder.keyNote32Img.setBackgroundResource(R.color.title_sp_line);
                    break;
                default:break;
            }
        }else{
            switch (bean.duration){
                case "1r":
                    holder.keyRest0Img.setBackgroundResource(R.color.title_sp_line);
                    break;
                case "2r":
                    holder.keyRest2Img.setBackgroundResource(R.color.title_sp_line);
                    break;
                case "4r":
                    holder.keyRest4Img.setBackgroundResource(R.color.title_sp_line);
                    break;
                case "8r":
                    holder.keyRest8Img.setBackgroundResource(R.color.title_sp_line);
                    break;
                case "16r":
                    holder.keyRest16Img.setBackgroundResource(R.color.title_sp_line);
                    break;
                case "32r":
                    holder.keyRest32Img.setBackgroundResource(R.color.title_sp_line);
                    break;
                default:break;
            }
        }
    }

    @Override
    public EarRhythmAdapter.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the item view
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ear_rhythm_item_new, parent, false);

        // The holder constructor binds all of its view fields, so they are set before
        // onBindViewHolder reads them.
        return new EarRhythmAdapter.SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EarRhythmAdapter.SimpleViewHolder holder, int position) {
        // position comes from the RecyclerView and must index mQuestions, which it does while the
        // list matches the last notify.
        final Question question = mQuestions.get(position);
        // Parses the question's maps before anything reads it, including the callback's initHolder
        // at the end of this method.
        question.parseAllDicMap();

        // The collect button shows as selected only when the question's isCollect is 1.
        holder.collectAction.setSelected(question.isCollect == 1);

        // One listener per bind captures this position, question and holder. Holders are recycled,
        // so each bind replaces the listeners with one for the new position.
        ClickLisenter lisenter = new ClickLisenter(position, question, holder);
        holder.collectAction.setOnClickListener(lisenter);
        holder.keyFinishTxt.setOnClickListener(lisenter);
        holder.keyDeleteImg.setOnClickListener(lisenter);
        holder.keyPointImg.setOnClickListener(lisenter);
        holder.keyTwoPointImg.setOnClickListener(lisenter);
        holder.keyDelayNoteImg.setOnClickListener(lisenter);
        holder.keyThreeNoteImg.setOnClickListener(lisenter);
        holder.keyNote0Img.setOnClickListener(lisenter);
        holder.keyNote2Img.setOnClickListener(lisenter);
        holder.keyNote4Img.setOnClickListener(lisenter);
        holder.keyNote8Img.setOnClickListener(lisenter);
        holder.keyNote16Img.setOnClickListener(lisenter);
        holder.keyNote32Img.setOnClickListener(lisenter);

        holder.keyRest0Img.setOnClickListener(lisenter);
        holder.keyRest2Img.setOnClickListener(lisenter);
        holder.keyRest4Img.setOnClickListener(lisenter);
        holder.keyRest8Img.setOnClickListener(lisenter);
        holder.keyRest16Img.setOnClickListener(lisenter);
        holder.keyRest32Img.setOnClickListener(lisenter);

        holder.keyConnectImg.setOnClickListener(lisenter);
        holder.keyBeatTxt.setOnClickListener(lisenter);

        holder.answerViewTxt.setOnClickListener(lisenter);
        holder.answerRedoTxt.setOnClickListener(lisenter);

        holder.keynewline.setOnClickListener(lisenter);
        holder.keynopoint.setOnClickListener(lisenter);
        holder.mSpeedLayout.setOnClickListener(lisenter);
        holder.answerModifyTxt.setOnClickListener(lisenter);
        holder.inputtip.setOnClickListener(lisenter);

        holder.display1.setOnClickListener(lisenter);
        holder.display2.setOnClickListener(lisenter);
        holder.display3.setOnClickListener(lisenter);
        holder.display4.setOnClickListener(lisenter);
        // Pages are shown 1-based: position 0 in a list of 10 shows page 1 of total 10.
        holder.totalTxt.setText(String.valueOf(getItemCount()));
        holder.pageTxt.setText(String.valueOf(position + 1));
        // Both branches set the icon and the listener, because a recycled holder keeps the
        // previous item's state. On the first item the previous button shows the disabled icon and
        // gets no listener, so previousAction is never reached from position 0.
        if (position == 0) {
            holder.previousAction.setImageResource(R.drawable.btn_ft_last_disabled);
            holder.previousAction.setOnClickListener(null);
        } else {
            holder.previousAction.setImageResource(R.drawable.bottom_previous_selector);
            holder.previousAction.setOnClickListener(lisenter);
        }
        // The last item disables next in the same way; for example, position 9 of 10 items. A
        // single-item list disables both buttons.
        if (position == getItemCount() - 1) {
            holder.nextAction.setImageResource(R.drawable.btn_ft_next_disabled);
            holder.nextAction.setOnClickListener(null);
        } else {
            holder.nextAction.setImageResource(R.drawable.bottom_next_selector);
            holder.nextAction.setOnClickListener(lisenter);
        }
        // For qcsId 5 the standard button shows a grey copy of btn_ft_stone at 0.3 alpha and takes
        // no clicks. Other questions get back the selector, full alpha and the listener. A new
        // bitmap is decoded and greyed on each such bind.
        if (question.qcsId==5) {
            Bitmap bitmapdef=BitmapFactory.decodeResource(mContext.getResources(),R.drawable.btn_ft_stone);
            Bitmap bitmap=BitmapUtil.grey(bitmapdef);
            holder.standardAction.setImageBitmap(bitmap);
            holder.standardAction.setAlpha(0.3f);
            holder.standardAction.setOnClickListener(null);
        } else {
            holder.standardAction.setImageResource(R.drawable.bottom_standard_selector);
            holder.standardAction.setAlpha(1f);
            holder.standardAction.setOnClickListener(lisenter);
        }
        holder.playingLayout.setOnClickListener(lisenter);
        holder.replyIcon.setOnClickListener(lisenter);
        holder.errordiscover.setOnClickListener(lisenter);
        // Called last, so the owner can adjust the holder after all the default setup here.
        if (mActionCallback != null) {
            mActionCallback.initHolder(question, position, holder);
        }
    }

    /**
     * Handles every click of one bound item by view id. It reads and writes the adapter-wide mode
     * fields, so a click in one item affects what the display and rest keys do in every item.
     */
    class ClickLisenter implements View.OnClickListener {
        Question question;
        int position;
        SimpleViewHolder holder;

        public ClickLisenter(int position, Question question, SimpleViewHolder holder) {
            super();
            this.position = position;
            this.question = question;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Ids with no case fall to default and do nothing.
            switch (v.getId()) {
                case R.id.answer_view:
                    if (mActionCallback != null) {
                        mActionCallback.answerViewAction(question, position, holder);
                    }
                    break;
                case R.id.answer_redo:
                    if (mActionCallback != null) {
                        // The redo button's text decides the flag: isRedo is true when the text
                        // equals the re_anwser string, and false otherwise. The modify button
                        // below always passes false.
                        String txt = BaseApplication.getResString(R.string.re_anwser);
                        boolean isRedo = holder.answerRedoTxt.getText().equals(txt);
                        mActionCallback.redoAction(question, position, holder, isRedo);
                    }
                    break;
                case R.id.answer_modify:
                    if (mActionCallback != null) {
                        mActionCallback.redoAction(question, position, holder, false);
                    }
                    break;
                case R.id.key_note0:
                    // Each note key records its note_N name for the display keys, sets display1 to
                    // that note's icon, hides any warning and then forwards. It does this whether
                    // or not backShow mode is on.
                    mcurrenNote="note_1";
                    holder.display1.setImageResource(R.drawable.key_btn_01);
                    showWarnning(false,holder,0);
                    if(mActionCallback != null){
                        mActionCallback.note1Action(question,position,holder);
                    }
                    break;
                case R.id.key_note2:
                    mcurrenNote="note_2";
                    holder.display1.setImageResource(R.drawable.key_btn_02);
                    showWarnning(false,holder,0);
                    if(mActionCallback != null){
                        mActionCallback.note2Action(question,position,holder);
                    }
                    break;
                case R.id.key_note4:
                    mcurrenNote="note_4";
                    holder.display1.setImageResource(R.drawable.key_btn_03);
                    showWarnning(false,holder,0);
                    if(mActionCallback != null){
                        mActionCallback.note4Action(question,position,holder);
                    }
                    break;
                case R.id.key_note8:
                    mcurrenNote="note_8";
                    holder.display1.setImageResource(R.drawable.key_btn_04);
                    showWarnning(false,holder,0);
                    if(mActionCallback != null){
                        mActionCallback.note8Action(question,position,holder);
                    }
                    break;
                case R.id.key_note16:
                    mcurrenNote="note_16";
                    holder.display1.setImageResource(R.drawable.key_btn_05);
                    showWarnning(false,holder,0);
                    if(mActionCallback != null){
                        mActionCallback.note16Action(question,position,holder);
                    }
                    break;
                case R.id.key_note32:
                    mcurrenNote="note_32";
                    holder.display1.setImageResource(R.drawable.key_btn_06);
                    showWarnning(false,holder,0);
                    if(mActionCallback != null){
                        mActionCallback.note32Action(question,position,holder);
                    }
                    break;
                case R.id.key_delete:
                    showWarnning(false,holder,0);
                    if(mActionCallback != null){
                        mActionCallback.deleteAction(question,position,holder);
                    }
                    break;
                case R.id.key_finish:
                    if(mActionCallback != null){
                        mActionCallback.finishAction(question,position,holder);
                    }
                    break;
                case R.id.key_point:
                    // Dot keys need a selected element first. Outside backShow mode they show
                    // warning_note_first and return without calling back.
                    if(!isbackshow){
                        showWarnning(true, holder,R.string.warning_note_first);
                        return;
                    }
                    if(mActionCallback != null){
                        mActionCallback.pointAction(question,position,holder);
                    }
                    break;
                case R.id.key_two_point:
                    if(!isbackshow){
                        showWarnning(true, holder,R.string.warning_note_first);
                        return;
                    }
                    if(mActionCallback != null){
                        mActionCallback.twoPointAction(question,position,holder);
                    }
                    break;
                case R.id.key_delay_note:
                    if(!isbackshow){
                        showWarnning(true, holder,R.string.warning_tie);
                        return;
                    }
                    if(mActionCallback != null){
                        // Passes the tie flag set by the last backShow, true only if that scan met
                        // a ties entry with status 1.
                        mActionCallback.delayNoteAction(canbreakties,holder);
                    }
                    break;
                case R.id.key_there_note:
                    if(!isbackshow){
                        showWarnning(true, holder,R.string.warning_tuplet);
                        return;
                    }
                    if(mActionCallback != null){
                        mActionCallback.tupletAction(canbreaktuplet,holder);
                    }
                    break;
                case R.id.key_rest0:
                    // Rest keys behave in two ways. After backShow they call changedur with an
                    // index from 0 to 5 for rest keys 1 to 32, so this key sends 0 and rest8 sends
                    // 3. Otherwise they call the matching restNAction. The stored name and the
                    // display icon are updated in both cases.
                    mcurrenNote="rest_1";
                   holder.display1.setImageResource(R.drawable.key_btn_17);
                    showWarnning(false,holder,0);
                    if(isbackshow){
                        if(mActionCallback != null){
                            mActionCallback.changedur(0);
                        }
                    }else{
                        if(mActionCallback != null){
                            mActionCallback.rest1Action(question,position,holder);
                        }
                    }

                    break;
                case R.id.key_rest2:
                    mcurrenNote="rest_2";
                   holder.display1.setImageResource(R.drawable.key_btn_18);
                    showWarnning(false,holder,0);
                    if(isbackshow){
                        if(mActionCallback != null){
                            mActionCallback.changedur(1);
                        }
                    }else{
                        if(mActionCallback != null){
                            mActionCallback.rest2Action(question,position,holder);
                        }
                    }
                    break;
                case R.id.key_rest4:
                    mcurrenNote="rest_4";
                    holder.display1.setImageResource(R.drawable.key_btn_12);
                    showWarnning(false,holder,0);
                    if(isbackshow){
                        if(mActionCallback != null){
                            mActionCallback.changedur(2);
                        }
                    }else{
                        if(mActionCallback != null){
                            mActionCallback.rest4Action(question,position,holder);
                        }
                    }
                    break;
                case R.id.key_rest8:
                    mcurrenNote="rest_8";
                    holder.display1.setImageResource(R.drawable.key_btn_19);
                    showWarnning(false,holder,0);
                    if(isbackshow){
                        if(mActionCallback != null){
                            mActionCallback.changedur(3);
                        }
                    }else{
                        if(mActionCallback != null){
                            mActionCallback.rest8Action(question,position,holder);
                        }
                    }
                    break;
                case R.id.key_rest16:
                    mcurrenNote="rest_16";
                   holder.display1.setImageResource(R.drawable.key_btn_20);
                    showWarnning(false,holder,0);
                    if(isbackshow){
                        if(mActionCallback != null){
                            mActionCallback.changedur(4);
                        }
                    }else{
                        if(mActionCallback != null){
                            mActionCallback.rest16Action(question,position,holder);
                        }
                    }
                    break;
                case R.id.key_rest32:
                    mcurrenNote="rest_32";
                    holder.display1.setImageResource(R.drawable.key_btn_21);
                    showWarnning(false,holder,0);
                    if(isbackshow){
                        if(mActionCallback != null){
                            mActionCallback.changedur(5);
                        }
                    }else{
                        if(mActionCallback != null){
                            mActionCallback.rest32Action(question,position,holder);
                        }
                    }

                    break;
                case R.id.key_connect:
                    // The beam key is gated on backShow mode, like the dot keys, and warns with
                    // warning_beam. It passes canbreakbeam, which is true unless backShow met a
                    // note entry with status 0.
                    if(!isbackshow){
                        showWarnning(true, holder,R.string.warning_beam);
                        return;
                    }
                    if(mActionCallback != null){
                        mActionCallback.connectAction(canbreakbeam,holder);
                    }
                    break;
                case R.id.key_beat:
                    showWarnning(false,holder,0);
                    if(mActionCallback != null){
                        mActionCallback.beatAction(question,position,holder);
                    }
                    break;
                case R.id.key_newline:
                    showWarnning(false,holder,0);
                    if(mActionCallback != null){
                        mActionCallback.newlineAction(question,position,holder);
                    }
                    break;
                case R.id.key_nopoint:
                    if(!isbackshow){
                        showWarnning(true, holder,R.string.warning_note_first);
                        return;
                    }
                    if(mActionCallback != null){
                        mActionCallback.nopointAction(question,position,holder);
                    }
                    break;
                case R.id.speed_layout:
                    if (mActionCallback != null) {
                        mActionCallback.speedSelect(question, position, holder);
                    }
                    break;
                case R.id.playing_layout:
                    if (mActionCallback != null) {
                        // The playing area passes isReplay false and the replay icon below passes
                        // true; v is the view that was clicked.
                        mActionCallback.playAnswer(question, position, holder, v, false);
                    }
                    break;
                case R.id.playing_replay:
                    if (mActionCallback != null) {
                        mActionCallback.playAnswer(question, position, holder, v, true);
                    }
                    break;
                // The collect event is logged even when no callback is set.
                case R.id.question_collect:
                    if (question != null) {
                        if (mActionCallback != null) {
                            mActionCallback.collectAction(question, position, holder);
                        }
                    }
                    CommonUtil.umengEvent("collect");
                    break;
                case R.id.question_next:
                    // nextAction receives the target position, not the current one.
                    // onBindViewHolder attaches this listener only when the item is not the last,
                    // so position + 1 names an existing item.
                    CommonUtil.umengEvent("next");
                    if (mActionCallback != null) {
                        if (position < getItemCount()) {
                            mActionCallback.nextAction(question, position + 1);
                        }
                    }
                    break;
                case R.id.question_previous:
                    CommonUtil.umengEvent("previous");
                    if (mActionCallback != null) {
                        // previousAction receives position - 1. The guard matches the bind step,
                        // where position 0 gets no previous listener.
                        if (position > 0) {
                            mActionCallback.previousAction(question, position - 1);
                        }
                    }
                    break;
                case R.id.standard_music:
                    if (question != null) {
                        if (mActionCallback != null) {
                            mActionCallback.standardAction(question, position, holder);
                        }
                    }
                    CommonUtil.umengEvent("standard");
                    break;
                case R.id.error_discover:
                    if (mActionCallback != null) {
                        mActionCallback.errordiscover(question, position, holder);
                    }
                    break;
                case R.id.input_tip:
                    if (mActionCallback != null) {
                        mActionCallback.showtip();
                    }
                    break;
                // Display keys pass the last note or rest name pressed in any item, together with
                // their number from 1 to 4. Before any key press the name is note_4.
                case R.id.key_display_1:
                    if (mActionCallback != null) {
                        mActionCallback.writemore(mcurrenNote,1);
                    }
                    break;
                case R.id.key_display_2:
                    if (mActionCallback != null) {
                        mActionCallback.writemore(mcurrenNote,2);
                    }
                    break;
                case R.id.key_display_3:
                    if (mActionCallback != null) {
                        mActionCallback.writemore(mcurrenNote,3);
                    }
                    break;
                case R.id.key_display_4:
                    if (mActionCallback != null) {
                        mActionCallback.writemore(mcurrenNote,4);
                    }
                    break;
                    default:
                    break;
                        }
                    }
    }
    /**
     * Size of the current list, used for the total count and the first and last page checks.
     */
    @Override
    public int getItemCount() {
        return mQuestions.size();
    }
    /**
     * When isShow is true, the score row becomes INVISIBLE, keeping its space, and inputdesc shows
     * the text of resId. When it is false, inputdesc becomes GONE, the score row shows again and
     * resId is ignored, so callers pass 0.
     */
    public void showWarnning( boolean isShow,SimpleViewHolder holder,int resId){
        if (isShow) {
            holder.llscore.setVisibility(View.INVISIBLE);
            holder.inputdesc.setVisibility(View.VISIBLE);
            holder.inputdesc.setText(resId);
        } else {
            holder.inputdesc.setVisibility(View.GONE);
            holder.llscore.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The public fields are filled by ButterKnife.bind through the generated binding class, and
     * are read directly by the adapter and by the callback.
     */
    static public class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.playing_layout)
        public RelativeLayout playingLayout;
        @BindView(R.id.playing_replay)
        public ImageView replyIcon;
        @BindView(R.id.playing_tip)
        public TextView playtip;
        @BindView(R.id.playing_progressBar)
        public ProgressBar progressBar;//加载
        @BindView(R.id.playing_anim)
        public ImageView playAnim;//动画效果
        @BindView(R.id.playing_midi_loading)
        public ProgressBar midiLoading;
        @BindView(R.id.ear_rhythm_item_answer_layout)
        public RelativeLayout answerLayout;
        @BindView(R.id.ear_rhythm_item_input_layout)
        public RelativeLayout inputLayout;
        @BindView(R.id.option_layout)
        public RelativeLayout optionLayout;
        @BindView(R.id.ear_rhythm_item_answer_sub_layout)
        public LinearLayout answerSubLayout;
        @BindView(R.id.answer_view)
        public TextView answerViewTxt;
        @BindView(R.id.answer_redo)
        public TextView answerRedoTxt;
        @BindView(R.id.answer_modify)
        public TextView answerModifyTxt;

        @BindView(R.id.key_delete)
        public ImageView keyDeleteImg;
        @BindView(R.id.key_finish)
        public TextView keyFinishTxt;
        @BindView(R.id.key_note0)
        public ImageView keyNote0Img;
        @BindView(R.id.key_note2)
        public ImageView keyNote2Img;
        @BindView(R.id.key_note4)
        public ImageView keyNote4Img;
        @BindView(R.id.key_note8)
        public ImageView keyNote8Img;
        @BindView(R.id.key_note16)
        public ImageView keyNote16Img;
        @BindView(R.id.key_note32)
        public ImageView keyNote32Img;
        @BindView(R.id.key_rest0)
        public ImageView keyRest0Img;
        @BindView(R.id.key_rest2)
        public ImageView keyRest2Img;
        @BindView(R.id.key_rest4)
        public ImageView keyRest4Img;
        @BindView(R.id.key_rest8)
        public ImageView keyRest8Img;
        @BindView(R.id.key_rest16)
        public ImageView keyRest16Img;
        @BindView(R.id.key_rest32)
        public ImageView keyRest32Img;
        @BindView(R.id.key_connect)
        public ImageView keyConnectImg;
        @BindView(R.id.speed_layout)
        public RelativeLayout mSpeedLayout;
        @BindView(R.id.speed_value)
        public TextView mSpeedTxt;
        @BindView(R.id.key_point)
        public ImageView keyPointImg;
        @BindView(R.id.key_two_point)
        public ImageView keyTwoPointImg;
        @BindView(R.id.key_delay_note)
        public ImageView keyDelayNoteImg;
        @BindView(R.id.key_there_note)
        public ImageView keyThreeNoteImg;
        @BindView(R.id.key_beat)
        public TextView keyBeatTxt;
        @BindView(R.id.key_newline)
        public ImageView keynewline;
        @BindView(R.id.key_nopoint)
        public TextView keynopoint;

        @BindView(R.id.key_display_1)
        public ImageView display1;
        @BindView(R.id.key_display_2)
        public TextView display2;
        @BindView(R.id.key_display_3)
        public TextView display3;
        @BindView(R.id.key_display_4)
        public TextView display4;
        @BindView(R.id.question_collect)
        public ImageButton collectAction;
        @BindView(R.id.standard_music)
        public ImageButton standardAction;

        @BindView(R.id.question_next)
        public ImageButton nextAction;
        @BindView(R.id.question_previous)
        public ImageButton previousAction;
        @BindView(R.id.question_page_num)
        public TextView pageTxt;
        @BindView(R.id.question_total_num)
        public TextView totalTxt;

        @BindView(R.id.error_discover)
        public ImageButton errordiscover;

        @BindView(R.id.ll_circledot)
        public LinearLayout circledot;
        @BindView(R.id.ll_score)
        public LinearLayout llscore;
        @BindView(R.id.score)
        public TextView scoreTxt;
        @BindView(R.id.ratingbar)
        public RatingStarView ratingbar;
        @BindView(R.id.input_desc)
        public TextView inputdesc;
        @BindView(R.id.input_tip)
        public ImageView inputtip;

        /**
         * Binding happens once, when the holder is created, and the fields stay set across every
         * later bind of this recycled holder.
         */
        public SimpleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The listeners read the field on each click, so a callback set later takes effect without
     * rebinding; initHolder, however, runs only during binds.
     */
    public void setActionCallback(ActionCallback callback) {
        mActionCallback = callback;
    }

    /**
     * Owner-side handler for every key and button of an item. Most methods receive the question,
     * its adapter position as of the last bind, and the holder; nextAction and previousAction
     * receive the target position instead.
     */
    public static interface ActionCallback {
        void previousAction(Question question, int position);

        void pointAction(Question question, int position,SimpleViewHolder holder); //附点

        void twoPointAction(Question question, int position,SimpleViewHolder holder); //二点

        void nopointAction(Question question, int position,SimpleViewHolder holder);

        void note1Action(Question question, int position,SimpleViewHolder holder);

        void note2Action(Question question, int position,SimpleViewHolder holder);

        void note4Action(Question question, int position,SimpleViewHolder holder);

        void note8Action(Question question, int position,SimpleViewHolder holder);

        void note16Action(Question question, int position,SimpleViewHolder holder);

        void note32Action(Question question, int position,SimpleViewHolder holder);

        /**
         * canbreak is the adapter's tie flag from the last backShow or clearSelect.
         */
        void delayNoteAction(boolean canbreak,SimpleViewHolder holder); //连音线

        void tupletAction(boolean canbreak,SimpleViewHolder holder); //三连音、五连音

        void rest1Action(Question question, int position,SimpleViewHolder holder); //休止符

        void rest2Action(Question question, int position,SimpleViewHolder holder); //休止符

        void rest4Action(Question question, int position,SimpleViewHolder holder); //休止符

        void rest8Action(Question question, int position,SimpleViewHolder holder); //休止符

        void rest16Action(Question question, int position,SimpleViewHolder holder); //休止符

        void rest32Action(Question question, int position,SimpleViewHolder holder); //休止符

        void connectAction(boolean canbreak,SimpleViewHolder holder);

        void speedSelect(Question question, int position, SimpleViewHolder holder);

        void newlineAction(Question question, int position,SimpleViewHolder holder); //换行

        void beatAction(Question question, int position,SimpleViewHolder holder); //播放节拍

        void deleteAction(Question question, int position, SimpleViewHolder holder); //删除

        void finishAction(Question question, int position, SimpleViewHolder holder); //完成

        /**
         * isReplay is false from the playing area and true from the replay icon.
         */
        void playAnswer(Question question, int position, SimpleViewHolder holder, View v, boolean isReplay);

        void nextAction(Question question, int position);

        void collectAction(Question question, int position, SimpleViewHolder holder);

        void standardAction(Question question, int position, SimpleViewHolder holder);

        void answerViewAction(Question question, int position, SimpleViewHolder holder);

        void errordiscover(Question question, int position, SimpleViewHolder holder);

        /**
         * isRedo comes from the redo button's text check, and is always false when called from the
         * modify button.
         */
        void redoAction(Question question, int position, SimpleViewHolder holder, boolean isRedo);

        void initHolder(Question question, int position, SimpleViewHolder holder);

        void showtip();

        /**
         * note has the form note_N or rest_N, and count is 1 to 4 according to the display key
         * pressed.
         */
        void writemore(String note,int count);

        /**
         * dur is an index from 0 to 5 for rest keys 1, 2, 4, 8, 16 and 32, and is sent only while
         * backShow mode is on.
         */
        void changedur(int dur);//回显后点击休止符
    }

}
