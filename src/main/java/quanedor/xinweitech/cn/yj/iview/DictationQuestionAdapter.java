/*
 * Shows one dictation question per RecyclerView row and passes every user action on a row to an
 * ActionCallback. onBindViewHolder resets the row's recycled views to the answering state and
 * wires one ClickLisenter to its buttons. It then lets the callback's initHolder adjust the row,
 * builds the grid of choice cells (fillChoiceLayout) and the numbered answer strip
 * (fillAnswerLayout), and sets page numbers, disabling previous on the first row and next on the
 * last. The question list is shared by reference with whoever calls setData, and removeItem
 * changes it in place. In re-answer mode the grid reads the static
 * DictationQuestionFragment.redolist instead of the question's own saved answer. Clicks check the
 * callback at click time, but initHolder runs only for rows bound after setActionCallback.
 */
package quanedor.xinweitech.cn.yj.iview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.common.EarQuestion;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.practice.DictationQuestionFragment;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

public class DictationQuestionAdapter extends RecyclerView.Adapter<DictationQuestionAdapter.SimpleViewHolder> {

    /**
     * Starts as an empty list so getItemCount is 0 before setData; after setData it is the
     * caller's own list object.
     */
    List<EarQuestion> mEarQuestions;
    LayoutInflater mInflater;
    boolean isCollect;

    /**
     * Cells per row in the choice grid; fillChoiceLayout uses it to pick each cell's row and
     * column and to size cells.
     */
    int column=7;
    int mImageMargin = Dp2PxUtils.dp2px(8);//图片之间的margin
    /**
     * Screen width minus the six gaps between seven cells and 20dp, split into seven. For example,
     * with a 1080px screen, 24px margins and 60px for 20dp: (1080 − 144 − 60) / 7 = 876 / 7 =
     * 125px, truncated by integer division. The value is computed once when the adapter is built.
     */
    int mImageWidth = (BaseApplication.mScreenWidth - mImageMargin * 6-CommonUtil.dip2px(20)) / column;//图片的宽度
    int mImageHeight = CommonUtil.dip2px(40);//图片的高度
    private final Context mContext;
    ActionCallback mActionCallback;

    /**
     * The adapter only handles layout and highlighting. What a play, commit, key, navigation or
     * collect click means is left to whoever implements this, using the holder's public views to
     * update the row.
     */
    public interface ActionCallback {
        void initHolder(final EarQuestion earQuestion, final int position, final SimpleViewHolder holder);//初始化界面

        void playAnswer(final EarQuestion earQuestion, final int position,final SimpleViewHolder holder, View item);//播放答案

        void revertAction(final EarQuestion earQuestion, final int position,final SimpleViewHolder holder);		//再做这题

        void commitAnswer(final EarQuestion earQuestion, final int position,final SimpleViewHolder holder);//提交答案

        void keyAction(final EarQuestion earQuestion, final int position, boolean fillMode,final SimpleViewHolder holder);//填调、降调

        void choiceAction(final EarQuestion earQuestion, final int position, final int i,final SimpleViewHolder holder);//选择题选项

        void answerAction(final EarQuestion earQuestion, final int position, final int i,final SimpleViewHolder holder);//弹出选择题

        void nextAction(final EarQuestion earQuestion, final int index);//下一题

        void previousAction(final EarQuestion earQuestion, final int index);//前一题

        void collectAction(final EarQuestion earQuestion, final int index,final SimpleViewHolder holder);//收藏

        void upAction(final EarQuestion earQuestion, final int index,final SimpleViewHolder holder);

        void downAction(final EarQuestion earQuestion, final int index,final SimpleViewHolder holder);

        void playStandard(final EarQuestion earQuestion, final int index,final SimpleViewHolder holder);
        
        void errordiscover(final EarQuestion earQuestion, final int index,final SimpleViewHolder holder);//纠错反馈
    }

    /**
     * The passed inflater is used only for choice cells; rows are inflated from mContext in
     * onCreateViewHolder.
     */
    public DictationQuestionAdapter(Context mContext, boolean isCollect, LayoutInflater mInflater) {
        this.mContext = mContext;
        mEarQuestions = new ArrayList<EarQuestion>();
        this.isCollect = isCollect;
        this.mInflater = mInflater;
    }

    /**
     * Keeps the list reference rather than copying it. It must not be null, because getItemCount
     * calls size() on it.
     */
    public void setData(final List<EarQuestion> datas) {
        this.mEarQuestions = datas;
        notifyDataSetChanged();

    }

    /**
     * Only notifies; the caller must already have inserted the element into the list given to
     * setData, or the RecyclerView's count and the list will disagree.
     */
    public void addItem(int position) {
        notifyItemInserted(position);
    }

    /**
     * Removes from the list before notifying, so the RecyclerView sees the new size. Every row is
     * then bound again, so titles, page numbers, the total and click positions follow the new list.
     */
    public void removeItem(int position) {
        mEarQuestions.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params;
        // the RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dictation_question_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {
        final EarQuestion earQuestion = mEarQuestions.get(position);
        earQuestion.parseAllDicMap();
        // A new listener is made on every bind, so the position and question a click reports are
        // those of the latest bind of this holder.
        ClickLisenter clickLisenter = new ClickLisenter(position, earQuestion,holder);
        holder.nextAction.setOnClickListener(clickLisenter);
        holder.playingLayout.setOnClickListener(clickLisenter);
        holder.actionCommit.setOnClickListener(clickLisenter);
        holder.keyLeft.setOnClickListener(clickLisenter);
        holder.keyRight.setOnClickListener(clickLisenter);
        holder.reAnswerAction.setOnClickListener(clickLisenter);
        holder.revertAction.setOnClickListener(clickLisenter);
        holder.upAction.setOnClickListener(clickLisenter);
        holder.downAction.setOnClickListener(clickLisenter);
        String title = BaseApplication.getResString(R.string.listen_question_title);
        holder.mTitleTxt.setText(String.format(title, position + 1));
        // Holders are recycled, so result-state views left visible by a previous question are
        // reset here before the callback gets the row.
        holder.reAnswerAction.setVisibility(View.INVISIBLE);
        holder.centerLayout.setVisibility(View.GONE);
        holder.actionLayout.setVisibility(View.VISIBLE);
        holder.answerRight.setVisibility(View.GONE);
        holder.errordiscover.setOnClickListener(clickLisenter);
        holder.standardAction.setOnClickListener(clickLisenter);
        // Runs after the defaults above, so the callback can override them. The choice grid,
        // paging and answer strip set afterwards are not affected by it.
        if (mActionCallback != null) {
            mActionCallback.initHolder(earQuestion, position, holder);
        }
        // false makes the grid show the question's own saved answer (myanswer.result), not the
        // redo list.
        fillChoiceLayout(earQuestion, position, holder.choiceLayout,holder,false);

        // Collect is shown as selected only when isCollect is exactly 1.
        holder.collectAction.setSelected(earQuestion.isCollect == 1);
        holder.collectAction.setOnClickListener(clickLisenter);
        holder.totalTxt.setText(String.valueOf(getItemCount()));
        holder.pageTxt.setText(String.valueOf(position + 1));
        // The first row gets the disabled image and no listener, replacing any listener a recycled
        // holder had. With one item, both previous and next are disabled.
        if (position == 0) {
            holder.previousAction.setImageResource(R.drawable.btn_ft_last_disabled);
            holder.previousAction.setOnClickListener(null);
        } else {
            holder.previousAction.setImageResource(R.drawable.bottom_previous_selector);
            holder.previousAction.setOnClickListener(clickLisenter);
        }
        // This overrides the listener set on nextAction at the top of the method, so the last
        // row's next button does nothing.
        if (position == getItemCount() - 1) {
            holder.nextAction.setImageResource(R.drawable.btn_ft_next_disabled);
            holder.nextAction.setOnClickListener(null);
        } else {
            holder.nextAction.setImageResource(R.drawable.bottom_next_selector);
            holder.nextAction.setOnClickListener(clickLisenter);
        }
        fillAnswerLayout(earQuestion, position, holder.answerLayout,holder);

    }

    @Override
    public int getItemCount() {
        return mEarQuestions.size();
    }

    /**
     * Routes each click on a row's buttons by view ID to the matching ActionCallback method,
     * passing the row's bind-time position and question.
     */
    class ClickLisenter implements View.OnClickListener {
        int position;
        EarQuestion question;
        SimpleViewHolder holder;


        public ClickLisenter(int position, final EarQuestion question,final SimpleViewHolder holder) {
            this.position = position;
            this.question = question;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.playing_layout:
                case R.id.playing_type:
                    if (mActionCallback != null) {
                        mActionCallback.playAnswer(question, position,holder, v);
                    }
                    break;
                case R.id.key_left:
                    if (mActionCallback != null) {
                        mActionCallback.keyAction(question, position, false,holder);
                    }
                    break;
                case R.id.key_right:
                    if (mActionCallback != null) {
                        mActionCallback.keyAction(question, position, true,holder);
                    }
                    break;
                case R.id.question_previous:
                    CommonUtil.umengEvent("next");
                    if (mActionCallback != null) {
                        // previousAction receives the target index, not the current one; for
                        // example, a click on row 3 asks for row 2.
                        if (position <= 0) {
                            return;
                        }
                        mActionCallback.previousAction(question, position - 1);
                    }
                    break;
                case R.id.question_collect:
                    if (question != null) {
                        if (mActionCallback != null) {
                            mActionCallback.collectAction(question, position,holder);
                        }
                    }
                    // The collect event is logged even when no callback is set.
                    CommonUtil.umengEvent("collect");
                    break;
                case R.id.question_next:
                    CommonUtil.umengEvent("next");
                    if (mActionCallback != null) {
                        // nextAction receives position + 1 as the target index. The last row never
                        // gets here through its next button, because onBindViewHolder removes that
                        // listener.
                        if (position >= mEarQuestions.size()) {
                            return;
                        }
                        mActionCallback.nextAction(question, position + 1);
                    }
                    break;
                // Re-answer rebuilds both strips and passes true, so the grid shows the values in
                // DictationQuestionFragment.redolist. It puts the row back into the answering
                // state and hides the re-answer button with GONE rather than the INVISIBLE used at
                // bind. The callback is told last, after the views are reset.
                case R.id.dictation_question_item_reanswer:
                    if (mActionCallback != null) {
                        fillAnswerLayout(question, position, holder.answerLayout,holder);
                        fillChoiceLayout(question, position, holder.choiceLayout,holder,true);
                        holder.actionLayout.setVisibility(View.VISIBLE);
                        holder.centerLayout.setVisibility(View.GONE);
                        holder.answerRight.setVisibility(View.GONE);
                        holder.reAnswerAction.setVisibility(View.GONE);
                        mActionCallback.revertAction(question, position,holder);
                    }
                    break;
                case R.id.revertAction:
                    if (mActionCallback != null) {
                        // Unlike re-answer, this rebuilds the grid from the question's saved
                        // answer and leaves the visibility of the action bar and result views
                        // unchanged.
                        fillAnswerLayout(question, position, holder.answerLayout,holder);
                        fillChoiceLayout(question, position, holder.choiceLayout,holder,false);
                        mActionCallback.revertAction(question, position,holder);
                    }
                    break;
                case R.id.action_commit:
                    if (mActionCallback != null) {
                        // The action bar is hidden before commitAnswer runs, so the callback can
                        // show the result views without the bar reappearing.
                        holder.actionLayout.setVisibility(View.GONE);
                        mActionCallback.commitAnswer(question, position,holder);
                    }
                    break;
                case R.id.upAction:
                    if (mActionCallback != null) {
                        mActionCallback.upAction(question, position,holder);
                    }
                    break;
                case R.id.downAction:
                    if (mActionCallback != null) {
                        mActionCallback.downAction(question, position,holder);
                    }
                    break;
                case R.id.standard_music:
                    if (question != null) {
                        if (mActionCallback != null) {
                            mActionCallback.playStandard(question, position,holder);
                        }
                    }
                	break;
                case R.id.error_discover:
                	if (mActionCallback != null) {
                        mActionCallback.errordiscover(question, position,holder);
                    }
                	break;
                default:
                    break;
            }
        }
    }

    /**
     * Fields are public so that ActionCallback implementations can change them. mTitleTxt is
     * package-private, which still lets the binding class in this package assign it.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.playing_layout)
        public RelativeLayout playingLayout;
        @BindView(R.id.playing_progressBar)
        public ProgressBar progressBar;
        @BindView(R.id.playing_anim)
        public ImageView playAnim;
        @BindView(R.id.playing_tip)
        public TextView playtip;
        @BindView(R.id.dictation_question_item_title)
        TextView mTitleTxt;
        @BindView(R.id.dictation_question_item_layout)
        public RelativeLayout choiceLayout;
        @BindView(R.id.dictation_question_item_answer_layout)
        public LinearLayout answerLayout;
        @BindView(R.id.dictation_question_item_action_layout)
        public LinearLayout actionLayout;
        @BindView(R.id.dictation_question_item_right_answer_layout)
        public RelativeLayout rightAnswerLayout;
        @BindView(R.id.dictation_question_center_layout)
        public RelativeLayout centerLayout;
        @BindView(R.id.dictation_question_item_result)
        public ImageView resultIcon;
        @BindView(R.id.question_collect)
        public ImageButton collectAction;
        @BindView(R.id.question_previous)
        public ImageButton previousAction;
        @BindView(R.id.dictation_question_item_reanswer)
        public TextView reAnswerAction;
        @BindView(R.id.dictation_question_item_answer_right)
        public TextView answerRight;
        @BindView(R.id.question_next)
        public ImageButton nextAction;
        @BindView(R.id.question_page_num)
        public TextView pageTxt;
        @BindView(R.id.question_total_num)
        public TextView totalTxt;
        @BindView(R.id.revertAction)
        public TextView revertAction;
        @BindView(R.id.upAction)
        public TextView upAction;
        @BindView(R.id.downAction)
        public TextView downAction;
        @BindView(R.id.action_commit)
        public TextView actionCommit;
        @BindView(R.id.key_left)
        public ImageView keyLeft;
        @BindView(R.id.key_right)
        public ImageView keyRight;
        @BindView(R.id.standard_music)
        public ImageButton standardAction;
        @BindView(R.id.error_discover)
        public ImageButton errordiscover;


        public SimpleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Rebuilds one cell per sub-question in a RelativeLayout grid of column cells per row. Cells
     * are chained with RIGHT_OF and BELOW rules on ids i + 1. For example, i = 8 is row 1, column
     * 1: it goes BELOW id 2 (cell 1) and RIGHT_OF id 8 (cell 7, the first of row 1). If the
     * question or its list is null, nothing changes and the old cells stay.
     */
    public void fillChoiceLayout(final EarQuestion earQuestion, final int position, final RelativeLayout subLayout, final SimpleViewHolder holder, boolean isReAnwser){
        if (earQuestion != null && earQuestion.questions != null) {
            // Clearing first keeps repeated calls from bind and from the re-answer and revert
            // clicks from stacking duplicate cells.
            subLayout.removeAllViews();
            int count = earQuestion.questions.size();
            for (int i = 0; i < count; i++) {
                Question question = earQuestion.questions.get(i);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
                int c = i % column;
                int r = i / column;
                // Each cell below the first row is placed under the cell one row up in the same
                // column, whose id is (i − column) + 1.
                if (r != 0) {
                    params.addRule(RelativeLayout.BELOW, i - column + 1);
                }
                if (c != 0) {
                    params.setMargins(mImageMargin, 0, 0, mImageMargin);
                    params.addRule(RelativeLayout.RIGHT_OF, i);
                } else {
                    params.setMargins(0, 0, 0, mImageMargin);
                }
                RelativeLayout item;
                // Inflated with no parent, so its size and rules come from params when it is added
                // below. Because each cell is new, its arrow views start from the layout's
                // defaults.
                item = (RelativeLayout)mInflater.inflate(R.layout.dictation_answer_item, null);
                //有调性的选择题用此布局：TextView +上下双箭头
                TextView tv = (TextView)item.findViewById(R.id.dictation_answer_item_name);
                TextView upArrow2 = (TextView)item.findViewById(R.id.dictation_answer_item_up2);
                TextView upArrow1 = (TextView)item.findViewById(R.id.dictation_answer_item_up1);
                TextView downArrow1 = (TextView)item.findViewById(R.id.dictation_answer_item_down1);
                TextView downArrow2 = (TextView)item.findViewById(R.id.dictation_answer_item_down2);
                // Both sources are indexed by cell and cast to String, so they must hold at least
                // as many String entries as there are sub-questions.
                if(isReAnwser){
                    if (earQuestion.isAnswer != null && earQuestion.isAnswer.equals("1")) {
                        // Markers are tested longest first, so "++" wins over "+" and "--" over
                        // "-". For example, "E--" shows both down arrows and the text "E", while
                        // "E-" shows one. "x" and "v" only strip the marker, and a value with no
                        // marker leaves the text at its layout default.
                        if(((String) DictationQuestionFragment.redolist.get(i)).contains("++")){
                             upArrow1.setVisibility(View.VISIBLE);
                             upArrow2.setVisibility(View.VISIBLE);
                             tv.setText(((String) DictationQuestionFragment.redolist.get(i)).split("\\+\\+")[0]);
                        }else if(((String) DictationQuestionFragment.redolist.get(i)).contains("+")){
                             upArrow1.setVisibility(View.VISIBLE);
                             upArrow2.setVisibility(View.INVISIBLE);
                             tv.setText(((String) DictationQuestionFragment.redolist.get(i)).split("\\+")[0]);
                        }else if(((String) DictationQuestionFragment.redolist.get(i)).contains("--")){
                         	 downArrow1.setVisibility(View.VISIBLE);
                         	 downArrow2.setVisibility(View.VISIBLE);
                             tv.setText(((String) DictationQuestionFragment.redolist.get(i)).split("--")[0]);
                        }else if(((String) DictationQuestionFragment.redolist.get(i)).contains("-")){
                         	 downArrow1.setVisibility(View.VISIBLE);
                         	 downArrow2.setVisibility(View.INVISIBLE);
                             tv.setText(((String) DictationQuestionFragment.redolist.get(i)).split("-")[0]);
                        }else if(((String) DictationQuestionFragment.redolist.get(i)).contains("x")){
                        	tv.setText(((String) DictationQuestionFragment.redolist.get(i)).split("x")[0]);
                        }
                        else if(((String) DictationQuestionFragment.redolist.get(i)).contains("v")){
                           	tv.setText(((String) DictationQuestionFragment.redolist.get(i)).split("v")[0]);
                        }
                   }else {
                        // An unanswered question shows a question mark in every cell, whatever the
                        // source list holds.
                        tv.setText(R.string.question_mark);
                    }
                }else {
                    if (earQuestion.isAnswer != null && earQuestion.isAnswer.equals("1")) {
                        if(((String) earQuestion.myanswer.result.get(i)).contains("++")){
                            upArrow1.setVisibility(View.VISIBLE);
                            upArrow2.setVisibility(View.VISIBLE);
                            tv.setText(((String) earQuestion.myanswer.result.get(i)).split("\\+\\+")[0]);
                        }else if(((String) earQuestion.myanswer.result.get(i)).contains("+")){
                            upArrow1.setVisibility(View.VISIBLE);
                            upArrow2.setVisibility(View.INVISIBLE);
                            tv.setText(((String) earQuestion.myanswer.result.get(i)).split("\\+")[0]);
                        }else if(((String) earQuestion.myanswer.result.get(i)).contains("--")){
                            downArrow1.setVisibility(View.VISIBLE);
                            downArrow2.setVisibility(View.VISIBLE);
                            tv.setText(((String) earQuestion.myanswer.result.get(i)).split("--")[0]);
                        }else if(((String) earQuestion.myanswer.result.get(i)).contains("-")){
                            downArrow1.setVisibility(View.VISIBLE);
                            downArrow2.setVisibility(View.INVISIBLE);
                            tv.setText(((String) earQuestion.myanswer.result.get(i)).split("-")[0]);
                        }else if(((String) earQuestion.myanswer.result.get(i)).contains("x")){
                            tv.setText(((String) earQuestion.myanswer.result.get(i)).split("x")[0]);
                        }
                        else if(((String) earQuestion.myanswer.result.get(i)).contains("v")){
                            tv.setText(((String) earQuestion.myanswer.result.get(i)).split("v")[0]);
                        }
                    }else {
                        tv.setText(R.string.question_mark);
                    }
                }


                tv.setGravity(Gravity.CENTER);
                // Ids start at 1 because RelativeLayout reads a rule subject of 0 as "no rule", so
                // cell 0 could not be an anchor.
                item.setId(i + 1);
                // Stores the note index of the first note of the sub-question as a String. Each
                // sub-question needs at least one note, or this throws.
                item.setTag(String.valueOf(NoteUtil.getNoteIndex(question.notes.get(0).symbol)));
                tv.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
              

                // The first cell starts highlighted, matching the single-selection behaviour of
                // the click handler below.
                if (i == 0) {
                    item.setBackgroundResource(R.drawable.choice_bg_cur);
                } else {
                    item.setBackgroundResource(R.drawable.choice_bg);
                }
                subLayout.addView(item, params);

                final int index = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the highlight on every cell before marking the clicked one, so at
                        // most one cell is highlighted, even when no callback is set.
                        for (int k = 0; k < subLayout.getChildCount(); k++) {
                            subLayout.getChildAt(k).setBackgroundResource(R.drawable.choice_bg);
                        }
                        LogUtil.d("question choice::" + earQuestion.answer);
                        v.setBackgroundResource(R.drawable.choice_bg_cur);
                        if (mActionCallback != null) {
                            mActionCallback.choiceAction(earQuestion, position, index,holder);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a row of equal-width cells numbered from 1, with a 1px divider between cells and none
     * after the last. For example, 4 sub-questions produce 7 children: 4 cells and 3 dividers. A
     * click passes the cell's 0-based index to answerAction. As with the grid, a null question or
     * list leaves the old strip in place.
     */
    public void fillAnswerLayout(final EarQuestion earQuestion, final int position, final LinearLayout subLayout, final SimpleViewHolder holder) {
    	if (earQuestion != null && earQuestion.questions != null) {
            subLayout.removeAllViews();
            int count = earQuestion.questions.size();
            for (int i = 0; i < count; i++) {
                Question question = earQuestion.questions.get(i);

                // Zero width with weight 1 makes the cells share the row width equally, however
                // many there are.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                TextView tv = new TextView(BaseApplication.mContext);
                tv.setText(String.valueOf(i + 1));
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(12);
                tv.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
                tv.setBackgroundColor(BaseApplication.getResColor(R.color.whiteColor));
                subLayout.addView(tv, params);
                if(i!=(count-1)){//最后一个不需要竖线
                	 TextView line = new TextView(BaseApplication.mContext);
                     LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                     line.setBackgroundColor(BaseApplication.getResColor(R.color.title_sp_line));
                     subLayout.addView(line, lineParams);
                }
                // Setting the selector resource replaces the plain white background color set
                // above.
                tv.setBackgroundResource(R.drawable.dictation_answer_selector);

                final int index = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mActionCallback != null) {
                            mActionCallback.answerAction(earQuestion, position, index,holder);
                        }
                    }
                });
            }
        }

    }

    /**
     * Can be set at any time, since clicks check for null when they happen. initHolder, however,
     * only reaches rows bound after this call.
     */
    public void setActionCallback(ActionCallback mActionCallback) {
        this.mActionCallback = mActionCallback;
    }
}
