/*
 * Shows a list of questions as RecyclerView rows. Each row holds a two-column grid of tappable
 * option cells, a page number and total, and previous, next, collect, standard, play and error
 * buttons. The adapter handles none of these actions itself: button clicks and option taps are
 * forwarded to the ActionCallback set by the host, together with the question and its position.
 * The flow is that setData supplies the list, then onBindViewHolder wires the buttons and
 * optionally filters options by the FilterEvent's type list. It then builds the cells with
 * fillItemLayout, which attaches ItemClickLisenter to each. Every forwarding call checks the
 * callback for null, so clicks made before it is set only send analytics events.
 */
package quanedor.xinweitech.cn.yj.iview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import quanedor.xinweitech.cn.yj.custom.HexianLayout;
import quanedor.xinweitech.cn.yj.event.FilterEvent;
import quanedor.xinweitech.cn.yj.model.common.EarQuestion;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

public class ChoiceQuestionAdapter extends RecyclerView.Adapter<ChoiceQuestionAdapter.SimpleViewHolder> {

    private final Context mContext;
    List<EarQuestion> mEarQuestions;

    /**
     * Number of option cells per grid row. fillItemLayout's row and column arithmetic and
     * mImageWidth both depend on it.
     */
    int column = 2;
    int mImageMargin = Dp2PxUtils.dp2px( 8);
    /**
     * Cell width is the screen width minus one margin (the gap between the two cells) and a
     * further 34 dip, split between the columns. For example, if the helpers give 24 and 102
     * pixels on a 1080-pixel screen, each cell is (1080 - 24 - 102) / 2 = 477 pixels wide. These
     * initialisers run when the adapter is built, so BaseApplication's screen width must already
     * be set by then.
     */
    int mImageWidth = (BaseApplication.mScreenWidth - mImageMargin * 1 - CommonUtil.dip2px(34.0F))/column;
    int mImageHeight = CommonUtil.dip2px(40.0F);
    boolean isCollect;
    /**
     * When its typeFilterList is non-empty, onBindViewHolder shows only options whose answer
     * appears in that list. A null event or an empty list shows all options.
     */
    FilterEvent mFilterEvent;
    /**
     * When true, a wrong answer tap is still painted with the right-answer background.
     */
    boolean mIsFromTask;
    ActionCallback mActionCallback;

    public ChoiceQuestionAdapter(Context context, boolean isCollect, FilterEvent filterEvent, boolean fromTask) {
        mContext = context;
        mEarQuestions = new ArrayList<>();
        this.isCollect = isCollect;
        mFilterEvent = filterEvent;
        mIsFromTask = fromTask;
    }

    public void setFilterEvent(FilterEvent filterEvent) {
        mFilterEvent = filterEvent;
    }

    /**
     * Stores the given list itself rather than a copy, so removeItem later removes from the
     * caller's list. A null list would make getItemCount throw.
     */
    public void setData(List<EarQuestion> list) {
        mEarQuestions = list;
        notifyDataSetChanged();
    }

    /**
     * Only notifies the view. The caller must already have inserted the question at this position
     * in the list passed to setData.
     */
    public void addItem(int position) {
        notifyItemInserted(position);
    }

    /**
     * position must be a valid index into the current list, otherwise remove throws.
     */
    public void removeItem(int position) {
        mEarQuestions.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.choice_question_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        final EarQuestion earQuestion = mEarQuestions.get(position);
        // Runs on every bind, before choices, answers and isCollect are read below.
        earQuestion.parseAllDicMap();

        holder.collectAction.setSelected(earQuestion.isCollect == 1);

        // One listener per bind. It captures the position at bind time; removeItem rebinds every
        // row, so shifted rows get their new position.
        ClickLisenter clickLisenter=new ClickLisenter(position,earQuestion,holder);
        holder.collectAction.setOnClickListener(clickLisenter);
        holder.standardAction.setOnClickListener(clickLisenter);
        // The total is read at bind time; removeItem rebinds every row to refresh it.
        holder.totalTxt.setText(String.valueOf(getItemCount()));
        holder.pageTxt.setText(String.valueOf(position+1));

        // The first row shows a disabled image and clears the listener, so a recycled holder does
        // not keep a previous-button listener from an earlier position.
        if(position==0){//第一个
            holder.previousAction.setImageResource(R.drawable.btn_ft_last_disabled);
            holder.previousAction.setOnClickListener(null);
        }else{
            holder.previousAction.setImageResource(R.drawable.bottom_previous_selector);
            holder.previousAction.setOnClickListener(clickLisenter);
        }
        // A list with a single question disables both previous and next on its only row.
        if(position==getItemCount()-1){//最后一个
            holder.nextAction.setImageResource(R.drawable.btn_ft_next_disabled);
            holder.nextAction.setOnClickListener(null);
        }else{
            holder.nextAction.setImageResource(R.drawable.bottom_next_selector);
            holder.nextAction.setOnClickListener(clickLisenter);
        }

        holder.playingLayout.setOnClickListener(clickLisenter);
        holder.playReply.setOnClickListener(clickLisenter);
        holder.playtype.setOnClickListener(clickLisenter);
        holder.errordiscover.setOnClickListener(clickLisenter);


        // Runs after the buttons are wired but before the option grid is built, letting the host
        // set up each row's playback views.
        if (mActionCallback != null) {
            mActionCallback.initHolder(earQuestion, position, holder);
        }


        //按筛选类型过滤选项
        if(mFilterEvent!=null&&mFilterEvent.typeFilterList.size()>0) {
            List<String> filteredChoices=new ArrayList<>();
            List<String> filteredAnswers=new ArrayList<>();
            int size=earQuestion.choices.size();
            for(int i=0;i<size;i++){
                if(mFilterEvent.typeFilterList.contains(earQuestion.answers.get(i))){
                    filteredAnswers.add(earQuestion.answers.get(i));
                    filteredChoices.add(earQuestion.choices.get(i));
                }
            }
            fillItemLayout(earQuestion,position,filteredChoices,filteredAnswers,holder.itemLayout);
        }else{
            fillItemLayout(earQuestion,position,earQuestion.choices,earQuestion.answers,holder.itemLayout);
        }

        //题型1和10不显示播放类型按钮
        if(earQuestion.qcsId == 1 || earQuestion.qcsId == 10){
            holder.playtype.setVisibility(View.INVISIBLE);

        }else {
            holder.playtype.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One instance serves every button of a row and dispatches on the clicked view's id. It
     * carries the question and position captured at bind time.
     */
    class ClickLisenter implements View.OnClickListener {
        int position;
        EarQuestion question;
        SimpleViewHolder holder;

        public ClickLisenter(int position, EarQuestion question, SimpleViewHolder holder) {
            this.position = position;
            this.question = question;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.playing_type:
                    if (mActionCallback != null) {
                        mActionCallback.playAnswer(question, position, holder, v);
                    }
                    break;

                // Replay passes a null view where the other play actions pass the clicked view,
                // letting the callback tell them apart.
                case R.id.playing_replay:
                    if (mActionCallback != null) {
                        mActionCallback.playAnswer(question, position, holder, null);
                    }
                    break;
                case R.id.playing_layout:
                    if (mActionCallback != null) {
                        mActionCallback.playAnswer(question, position, holder, v);
                    }
                    break;
                case R.id.standard_music:
                    if (question != null && mActionCallback != null){
                        mActionCallback.playStandard(question, position, holder);
                    }
                    // The analytics event is sent even when no callback is set; the same holds for
                    // collect, previous and next.
                    CommonUtil.umengEvent("standard");

                    break;
                case R.id.question_collect:
                    if (question != null && mActionCallback != null){
                        mActionCallback.collectAction(question, position, holder);
                    }
                    CommonUtil.umengEvent("collect");

                    break;
                // Previous and next pass the neighbouring index (position - 1 or position + 1)
                // rather than this row's own position.
                case R.id.question_previous:
                    CommonUtil.umengEvent("previous");
                    if (mActionCallback != null && position>0){
                        mActionCallback.previousAction(question,position-1);
                    }
                    break;
                case R.id.question_next:
                    CommonUtil.umengEvent("next");
                    if (mActionCallback != null && position<getItemCount()){
                        mActionCallback.nextAction(question,position+1);
                    }
                    break;
                case R.id.error_discover:
                    if (mActionCallback != null) {
                        mActionCallback.errordiscover(question, position, holder);
                    }
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {
        return mEarQuestions.size();
    }

    /**
     * 填充数据项
     */
    public void fillItemLayout(EarQuestion question,int position,List<String> choices,List<String> answers,RelativeLayout itemLayout) {
        if (choices == null || answers == null) {
            return;
        }
        // Clears cells left from an earlier bind of this recycled holder, then adds one cell per
        // choice.
        itemLayout.removeAllViews();
        int size = choices.size();
        for (int i = 0; i < size; i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
            // Cells are positioned with RelativeLayout rules against ids i + 1: cell i goes below
            // id i - column + 1 (the cell above it) and right of id i (cell i - 1). For example,
            // cell 3 has row 1 and col 1, so it sits below id 2 (cell 1) and right of id 3 (cell
            // 2). The first row gets no BELOW rule, and column 0 gets no RIGHT_OF rule and no left
            // margin.
            int row = i/column;
            int col = i%column;
            if(row != 0){
                params.addRule(RelativeLayout.BELOW,i-column+1);
            }
            if(col!= 0){
                params.setMargins(mImageMargin,0,0,mImageMargin);
                params.addRule(RelativeLayout.RIGHT_OF, i);
            }else{
                params.setMargins(0,0,0,mImageMargin);
            }
            TextView textView = new TextView(BaseApplication.mContext);
            String text = choices.get(i);
            int length = text.length();
            textView.setText(choices.get(i));
            // Choices ending in "2" or "7" are set again through CommonUtil.spannableSize, with
            // size 10 and the text's last character.
            if(text.endsWith("2")||text.endsWith("7")){
                textView.setText(CommonUtil.spannableSize(10,text,text.substring(length-1,length)));
            }

            // An empty result from NoteUtil.isTrans builds a plain centred TextView. Otherwise the
            // text is split around the returned string and drawn with HexianLayout inside a
            // LinearLayout.
            String trans = NoteUtil.isTrans(text);
            if (TextUtils.isEmpty(trans)){
                textView.setGravity(Gravity.CENTER);
                textView.setId(i + 1);
                // The tag holds the answer paired with this choice. ItemClickLisenter reads it
                // back as a String and compares it with question.answer.
                textView.setTag(answers.get(i));
                textView.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
                textView.setBackgroundResource(R.drawable.work_redo_selector);
                itemLayout.addView(textView, params);
                // Only the first entry of myanswer.result is compared, against this cell's answer.
                if(question!=null&& question.isAnswer!=null&& question.isAnswer.equals("1")){//已做题 显示做题记录
                    List<Object> myResult = question.myanswer.result;
                    if (myResult!=null&&myResult.size()>0&&myResult.get(0).equals(answers.get(i))) {//选中
                        textView.setSelected(true);
                    }
                }
                textView.setOnClickListener(new ItemClickLisenter(question,itemLayout,position));
            }else {
                // String.split treats trans as a regular expression. trans needs at least two
                // characters, because its characters 1 and 0 are passed to HexianLayout in that
                // order. One piece fills only the leading text and two pieces fill both ends. Any
                // other count leaves the LinearLayout without a HexianLayout, but it is still
                // added as a cell.
                String[] split = text.split(trans);
                LinearLayout linearLayout = new LinearLayout(BaseApplication.mContext);
                HexianLayout hexianLayout = new HexianLayout(BaseApplication.mContext);
                if (split.length == 1) {
                    hexianLayout.setText(split[0], trans.charAt(1) + "", trans.charAt(0) + "", "");
                    hexianLayout.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
                    linearLayout.addView(hexianLayout);

                } else if (split.length == 2) {
                    hexianLayout.setText(split[0], trans.charAt(1) + "", trans.charAt(0) + "", split[1]);
                    hexianLayout.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
                    linearLayout.addView(hexianLayout);

                }
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setId(i + 1);
                linearLayout.setTag(answers.get(i));
                linearLayout.setBackgroundResource(R.drawable.work_redo_selector);
                itemLayout.addView(linearLayout, params);
                if(question!=null&& question.isAnswer!=null&& question.isAnswer.equals("1")){//已做题 显示做题记录
                    List<Object> myResult = question.myanswer.result;
                    if (myResult!=null&&myResult.size()>0&&myResult.get(0).equals(answers.get(i))) {//选中
                        linearLayout.setSelected(true);
                    }
                }
                linearLayout.setOnClickListener(new ItemClickLisenter(question,itemLayout,position));

            }
        }

    }

    //题目选项点击监听
    public class ItemClickLisenter implements View.OnClickListener {
        RelativeLayout subLayout;
        EarQuestion question;
        int position;
        ItemClickLisenter(EarQuestion question, RelativeLayout subLayout,int position){
            this.question = question;
            this.subLayout = subLayout;
            this.position = position;
        }
        /**
         * Acts only when logged in; otherwise it opens the mobile login screen over the current
         * activity and reports nothing. When logged in, every cell in the grid is reset to the
         * neutral background, then only the tapped cell is coloured. It turns right when its tag
         * equals question.answer, and in task mode it turns right even for a wrong answer. isRight
         * sent to the callback still reflects the real comparison.
         */
        @Override
        public void onClick(View v) {
            if(BaseApplication.checkLogin()){
                String answer = (String) v.getTag();
                boolean isRight = false;
                for (int i =0;i<subLayout.getChildCount();i++){
                    View childView = subLayout.getChildAt(i);
                    childView.setBackgroundResource(R.drawable.comment_ext_corner_view);
                }
                LogUtil.e("question answer::"+question.answer+",tag:"+answer);
                if(answer.equals(question.answer)){
                    v.setBackgroundResource(R.drawable.question_right_bg);
                    isRight = true;
                }else{
                    if(mIsFromTask){
                        v.setBackgroundResource(R.drawable.question_right_bg);
                    }else{
                        v.setBackgroundResource(R.drawable.question_wrong_bg);
                    }
                }
                if (mActionCallback != null){
                    mActionCallback.answerAction(question,position,isRight,answer);
                }
            }else{
                LoginMobileActivity.show(ActivityCollector.getCurrent());
            }
        }
    }

    /**
     * Listeners read this field when clicked, so rows bound earlier forward to the new callback.
     * initHolder, however, runs only for binds made after this call.
     */
    public void setActionCallback(ActionCallback callback) {
        mActionCallback = callback;
    }


    /**
     * Host-side handlers for every row action. The adapter itself plays nothing, stores no answers
     * and moves no pages.
     */
    public interface ActionCallback {
        void initHolder(EarQuestion question, int position, SimpleViewHolder holder);

        void playAnswer(EarQuestion question, int position, SimpleViewHolder holder, View v);

        void playStandard(EarQuestion question, int position, SimpleViewHolder holder);

        void collectAction(EarQuestion question, int position, SimpleViewHolder holder);

        void errordiscover(EarQuestion question, int position, SimpleViewHolder holder);

        void nextAction(EarQuestion question,int position);

        void previousAction(EarQuestion question,int position);
        void answerAction(EarQuestion question,int position,boolean isRigheAnswer, String myAnswer);
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, which looks up each annotated id
     * in the row view, and are not usable before that.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.playing_layout)
        public RelativeLayout playingLayout;
        @BindView(R.id.playing_replay)
        public ImageView playReply;
        @BindView(R.id.playing_type)
        public ImageView playtype;
        @BindView(R.id.playing_progressBar)
        public ProgressBar progressBar;
        @BindView(R.id.playing_anim)
        public ImageView playAnim;
        @BindView(R.id.choice_question_item_result)
        public TextView resultTxt;
        @BindView(R.id.choice_question_item_layout)
        public RelativeLayout itemLayout;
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


        public SimpleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
