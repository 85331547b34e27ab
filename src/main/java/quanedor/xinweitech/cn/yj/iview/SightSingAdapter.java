/*
 * Shows one Question per list item, a page of sight-singing practice, in a RecyclerView, and turns
 * taps and touches on each page's controls into calls on an ActionCallback that the owning screen
 * provides. onCreateViewHolder inflates sing_pager_item, and SimpleViewHolder binds its views
 * through ButterKnife. Every onBindViewHolder then resets the per-page view state and attaches
 * fresh listeners that capture that page's question and position, and it finishes by calling
 * initPage so the callback can fill in the content. Within the adapter, a tap does little more
 * than toggle the selection of the answer, standard and record buttons, grey out standard playback
 * for one question type, and check page bounds; playback, recording, paging and collecting are all
 * left to the callback.
 */
package quanedor.xinweitech.cn.yj.iview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.idlestar.ratingstar.RatingStarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.BitmapUtil;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

public class SightSingAdapter extends RecyclerView.Adapter<SightSingAdapter.SimpleViewHolder> {

    /**
     * The list the adapter shows; getItemCount and each bind read it directly. setData stores the
     * caller's list object itself, so changes made to it elsewhere reach the screen only when a
     * notify call follows.
     */
    List<Question> mQuestions;
    private final Context mContext;
    private final RecyclerView mRecyclerView;
    /**
     * Used only as the starting capacity of the empty list; a new adapter still reports zero items
     * until setData supplies questions.
     */
    private static final int DEFAULT_ITEM_COUNT = 100;
    private int mCurrentItemId = 0;

    /**
     * Replaces the whole list and asks the RecyclerView to rebind every visible row.
     */
    public void setData(List<Question> data) {
        mQuestions = data;
        notifyDataSetChanged();
    }

    /**
     * Only sends the notification and leaves mQuestions unchanged, so the caller must already have
     * put the new question into the list at this position.
     */
    public void addItem(int position) {
      notifyItemInserted(position);
    }

    /**
     * The position must be in range, or List.remove throws IndexOutOfBoundsException before any
     * notification is sent. Every row is then bound again, so that clicks carry the rows' new
     * positions.
     */
    public void removeItem(int position) {
        mQuestions.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Delegates with DEFAULT_ITEM_COUNT as the list capacity.
     */
    public SightSingAdapter(Context context, RecyclerView recyclerView, boolean isCollect) {
        this(context, recyclerView, DEFAULT_ITEM_COUNT, isCollect);
    }

    /**
     * Field initializers run before this body, so the two maps declared at the end of the class
     * already exist when NoteUtil.initData receives them.
     */
    public SightSingAdapter(Context context, RecyclerView recyclerView, int itemCount, boolean isCollect) {
        mContext = context;
        this.isCollect = isCollect;
        mQuestions = new ArrayList<>(itemCount);
        mRecyclerView = recyclerView;
        NoteUtil.initData(mNoteRowMap, noteData);
    }



    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent so the item gets the parent's layout params, but with
        // attachToRoot false, because the RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.sing_pager_item, parent, false);
        return new SimpleViewHolder(itemView);
    }

     boolean isCollect;

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {

        final Question question = mQuestions.get(position);
        // Called on every bind, before any view or callback reads the question.
        question.parseAllDicMap();

        // Only the value 1 marks the page as collected; any other value leaves the button
        // unselected.
        holder.ibCollect.setSelected(question.isCollect == 1 ? true : false);
        // Hides playSp and restores the white background, so a recycled holder doesn't carry them
        // over from the page it showed before.
        holder.playSp.setVisibility(View.GONE);
        holder.playingLayout.setBackgroundColor(BaseApplication.getResColor(R.color.white_color));

        // Sends the opposite of the button's current selection as isRecording: an unselected
        // button asks to start, so true. Without a callback nothing happens at all, not even the
        // login screen.
        holder.ibSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mActionCallback != null){
                    // A user who isn't logged in is sent to the login screen, opened from the
                    // activity that ActivityCollector reports as current, and no recording request
                    // is made.
                    if(BaseApplication.checkLogin()) {
                        mActionCallback.recordAction(question, !holder.ibSpeak.isSelected(), holder);
                    }else {
                        LoginMobileActivity.show(ActivityCollector.getCurrent());
                    }
                }
            }
        });




        // Passes touch-down and touch-move to the callback and only logs touch-up.
        holder.ibSpeak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                            if(mActionCallback != null){
                                mActionCallback.touchDown(question , holder);
                            }
                        LogUtil.d("event touch down");
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtil.d("event touch up");
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if(mActionCallback != null){
                            mActionCallback.touchMove(question , holder);
                        }
                        break;
                }

                // Returning false leaves the event unconsumed, so the view still handles it itself
                // and the click listener above fires when the finger lifts.
                return false;
            }
        });



        // One listener serves every control on this page and tells them apart by view id; it holds
        // the position from this bind, which is why removeItem rebinds all rows after a removal.
        ClickLisenter listenter = new ClickLisenter(position, question, holder);

        holder.ibCollect.setOnClickListener(listenter);
        holder.ibAnswer.setOnClickListener(listenter);
        holder.ibRecord.setOnClickListener(listenter);
        holder.ibNext.setOnClickListener(listenter);
        holder.ibPreviout.setOnClickListener(listenter);
        holder.replay.setOnClickListener(listenter);

        holder.playingLayout.setOnClickListener(listenter);
        holder.roleImg.setOnClickListener(listenter);
        holder.errordiscover.setOnClickListener(listenter);



        if (question.qcsId == 5) {

            // Standard playback is unavailable for this type: show the button greyed out and leave it without a listener
            Bitmap bitmap = BitmapUtil.grey(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_ft_stone));
            holder.ibStandard.setImageBitmap(bitmap);
            holder.ibStandard.setAlpha(0.3f);
            // Clearing the listener matters because a recycled holder may still have the previous
            // page's listener on this button.
            holder.ibStandard.setOnClickListener(null);
        } else {

            // A recycled holder may carry the greyed button of a type 5 question: the layout's image and full alpha come back
            holder.ibStandard.setImageResource(R.drawable.bottom_standard_selector);
            holder.ibStandard.setAlpha(1f);
            holder.ibStandard.setOnClickListener(listenter);

        }

        // centerdesc shares the same listener; a tap on it asks the callback to show the answer.
        holder.centerdesc.setOnClickListener(listenter);


        // initPage runs last, after every listener and the standard button state are set, so the
        // callback finds the holder fully wired and can change anything set above.
        if(mActionCallback != null){

            mActionCallback.initPage(question , position ,holder);

        }

    }

    @Override
    public int getItemCount() {

        return mQuestions.size();
    }



    /**
     * Dispatches a click by the view's id; question, position and holder are fixed when the
     * listener is made in onBindViewHolder.
     */
    class ClickLisenter implements View.OnClickListener {

        int position;
        Question question;
        SimpleViewHolder holder;

        public ClickLisenter(int position, Question question, SimpleViewHolder holder) {
            this.position = position;
            this.question = question;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // Taps on the playing area and on the replay icon all go to the same replay
                // callback.
                case (R.id.playing_layout):
                   if(mActionCallback != null)
                    mActionCallback.replay(question , holder);
                    break;


                case (R.id.playing_anim):
                    if(mActionCallback != null) {
                        mActionCallback.replay(question, holder);
                    }

                    break;


                case (R.id.playing_replay):
                    if(mActionCallback != null)
                    mActionCallback.replay(question,holder);

                    break;




                case (R.id.ib_collect):

                    // The analytics event below is recorded even when there is no question or no
                    // callback.
                    if (question != null) {
                        if (mActionCallback != null)
                            mActionCallback.collectAction(question, position, holder);
                    }

                    CommonUtil.umengEvent("collect");
                    break;

                case (R.id.center_desc):

                    if(mActionCallback != null)
                        mActionCallback.showAnswer(question , position,holder);

                    break;

                case (R.id.role_img):

                    if(mActionCallback != null)
                        mActionCallback.showVoice(question , holder);


                    break;



                // The answer, standard and record buttons act as one group: each of these branches
                // selects its own button and deselects the other two before it calls the callback,
                // and the selection changes even when there is no callback.
                case (R.id.ib_answer):
                    CommonUtil.umengEvent("answer");
                    holder.ibAnswer.setSelected(true);
                    holder.ibStandard.setSelected(false);
                    holder.ibRecord.setSelected(false);

                    if(mActionCallback != null)
                    mActionCallback.playAnswer(question,position,holder);
                    break;

                case (R.id.standard_music):
                    CommonUtil.umengEvent("standard");
                    holder.ibStandard.setSelected(true);
                    holder.ibAnswer.setSelected(false);
                    holder.ibRecord.setSelected(false);

                    if(mActionCallback != null)
                    mActionCallback.playStandard(question,position,holder);

                    break;
                // When neither a recording nor a submitted answer with audio exists, the three
                // buttons keep their selection and only the analytics event is sent.
                case (R.id.record):
                    CommonUtil.umengEvent("record");

                    // Only play back when there is a local recording or a submitted answer with audio
                    if (!TextUtils.isEmpty(question.recordFile)
                            || (question.isAnswer != null && question.isAnswer.equals("1")
                            && question.myanswer != null && question.myanswer.audio != null && !question.myanswer.audio.equals(""))) {
                        holder.ibRecord.setSelected(true);
                        holder.ibStandard.setSelected(false);
                        holder.ibAnswer.setSelected(false);

                        if(mActionCallback != null)
                        mActionCallback.playRecord(question,position,holder);

                    }
                    break;

                // The callback gets the question of the current page and the index of the page
                // before it: position 3 sends 2, and position 0 sends nothing.
                case (R.id.ib_previout):
                    CommonUtil.umengEvent("previous");

                    if(mActionCallback != null)
                        if (position > 0) {
                            mActionCallback.pageAction(question, position - 1, holder);
                        }

                    break;

                case (R.id.ib_next):
                    CommonUtil.umengEvent("next");

                    // The callback gets position + 1 together with the question of the current
                    // page. The last page ignores this.
                    if(mActionCallback != null)
                        if (position < mQuestions.size() - 1) {
                            mActionCallback.pageAction(question, position + 1, holder);
                        }
                    break;

                // Sends the page's question to the callback's errordiscover handler without
                // changing any view here.
                case (R.id.error_discover):
                    if(mActionCallback != null)
                    mActionCallback.errordiscover(question,holder);
                    break;

            }
        }
    }


    /**
     * Null until setActionCallback runs; every call site checks for null, so without a callback
     * the adapter still changes button selection and logs events, but nothing else happens.
     */
    ActionCallback mActionCallback;

    /**
     * Can be set or replaced at any time; listeners read the field when they fire, so rows bound
     * earlier also use the new callback.
     */
    public void setActionCallback(ActionCallback actionCallback){
        mActionCallback = actionCallback;
    }

    /**
     * Implemented by the owning screen. Position arguments carry the page's position from its
     * latest bind, except in pageAction, where position is the target page and question is the
     * current one.
     */
    public interface ActionCallback{

        void touchMove(Question question, SimpleViewHolder holder);
        void touchDown(Question question, SimpleViewHolder holder);
        void errordiscover(Question question , SimpleViewHolder holder);
        void playRecord(Question question, int position, SimpleViewHolder holder);
        void recordAction(Question question, boolean isRecording, SimpleViewHolder holder);
        void replay(Question question, SimpleViewHolder holder);
        void playAnswer(Question question , int position, SimpleViewHolder holder);
        void showAnswer(Question question, int position, SimpleViewHolder holder);
        void showVoice(Question question, SimpleViewHolder holder);
        void playStandard(Question question, int position, SimpleViewHolder holder);
        void initPage(Question question, int position, SimpleViewHolder holder);
        void collectAction(Question question, int position,SimpleViewHolder holder);
        void pageAction(Question question , int position, SimpleViewHolder holder);


        void initNoteView(Question question, int position, SimpleViewHolder holder);

    }



    /**
     * Holds the views of one page. The fields are not private because the binding class in this
     * package writes them directly, and the adapter's callbacks reach into them to update the
     * page.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.singsing_speak)
        ImageButton ibSpeak;

        @BindView(R.id.right_icon)
        ImageView resultIcon;

        @BindView(R.id.status_down)
        TextView downStatus;

        @BindView(R.id.line_layout)
        public RelativeLayout lineLayout;

        @BindView(R.id.tv_page_num)
        TextView tvPageNum;

        @BindView(R.id.tv_total_num)
        TextView tv_total_num;

        @BindView(R.id.ib_collect)
        protected ImageButton ibCollect;

        @BindView(R.id.ib_answer)
        ImageButton ibAnswer;

        @BindView(R.id.standard_music)
        ImageButton ibStandard;

        @BindView(R.id.note_position_layout)
        RelativeLayout mPositionLayout;

        @BindView(R.id.note_position_txt)
        TextView mPositionTxt;

        @BindView(R.id.note_octave_txt)
        TextView mOctaveTxt;

        @BindView(R.id.role_img)
        ImageView roleImg;

        @BindView(R.id.error_discover)
        ImageButton errordiscover;

        @BindView(R.id.note_position)
        ImageView mPositionView;

        @BindView(R.id.root)
        public RelativeLayout rootLayout;

        @BindView(R.id.ib_previout)
        public ImageButton ibPreviout;

        @BindView(R.id.ib_next)
        public ImageButton ibNext;

        @BindView(R.id.record)
        public ImageButton ibRecord;

        @BindView(R.id.bottom_layout)
        public LinearLayout bottomLayout;

        @BindView(R.id.note_progress)
        ProgressBar noteprogress;

        @BindView(R.id.layout_progress)
        public RelativeLayout layoutprogress;

        @BindView(R.id.speak_layout)
        public RelativeLayout speakLayout;

        @BindView(R.id.page_num_layout)
        public LinearLayout mPageNumLayout;

        @BindView(R.id.main_layout)
        public RelativeLayout mainLayout;

        @BindView(R.id.status_layout)
        public RelativeLayout statusLayout;

        @BindView(R.id.result)
        TextView resultTxt;

        @BindView(R.id.voice_anim)
        ImageView mVoiseAnim;

        @BindView(R.id.playing_progressBar)
        ProgressBar progressBar;

        @BindView(R.id.playing_layout)
        RelativeLayout playingLayout;

        @BindView(R.id.playing_anim)
        ImageView playAnim;

        @BindView(R.id.playing_tip)
        TextView playtip;

    @BindView(R.id.playing_sp)
    TextView playSp;

    @BindView(R.id.playing_midi_loading)
    ProgressBar midiLoading;


        @BindView(R.id.playing_replay)
        ImageView replay;

         @BindView(R.id.note_line)
        TextView noteLine;

        @BindView(R.id.center_desc)
        TextView centerdesc;

        @BindView(R.id.ll_circledot)
        LinearLayout circledot;

        @BindView(R.id.tip_layout)
        LinearLayout tip_layout;

        @BindView(R.id.sightsingtip)
        TextView sightsingtip;

        @BindView(R.id.ratingbar)
        RatingStarView ratingBar;

        @BindView(R.id.totalscore)
        TextView totalscore;

        @BindView(R.id.rhythmlscore)
        TextView rhythmlscore;

        @BindView(R.id.melodyscore)
        TextView melodyscore;

        @BindView(R.id.singnum)
        TextView singnum;

        @BindView(R.id.animnum)
        TextView animnum;

        @BindView(R.id.speed_layout)
        public RelativeLayout speedlayout;

        @BindView(R.id.speed_img)
        public ImageView speedimg;

        @BindView(R.id.speed_value)
        public TextView speedvalue;

        @BindView(R.id.music_change)
        public Switch musicchange;

        @BindView(R.id.ll_numbermusic)
        LinearLayout ll_numbermusic;

        @BindView(R.id.wheelLayout)
        RelativeLayout wheelLayout;




        public SimpleViewHolder(View itemView) {
            super(itemView);
            // Binds right after super, so every field is filled before the adapter uses the
            // holder; a layout without one of the ids makes this constructor throw.
            ButterKnife.bind(this, itemView);
        }
    }

  /**
   * Public maps created at field initialization and handed to NoteUtil.initData by the
   * constructor, one keyed to Double values and one to Integer values.
   */
  public  HashMap<String, Double> noteData = new HashMap<>();
  public  HashMap<String, Integer> mNoteRowMap = new HashMap<>();
}
