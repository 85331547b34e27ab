/*
 * Supplies one page per Question to a RecyclerView; each page is inflated from ear_item and
 * reached through the bound views of SimpleViewHolder. The list mQuestions is the single source of
 * rows: setData replaces it, removeItem shrinks it, and getItemCount and onBindViewHolder index
 * into it. On each bind the adapter sets the collect state and hangs one ClickLisenter on the
 * buttons. It leaves the rest of the page to ActionCallback.initPage, plus initGuideView on the
 * last page outside collect mode. Every click becomes an ActionCallback call, so setActionCallback
 * needs to run before rows are bound, or those rows miss initPage until they are bound again.
 */
package quanedor.xinweitech.cn.yj.iview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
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
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class EarPagerAdapter extends RecyclerView.Adapter<EarPagerAdapter.SimpleViewHolder> {

    private final Context mContext;
    private final RecyclerView mRecyclerView;
    /**
     * When true, the adapter never asks for the guide view on the last page; it is set once, in
     * the constructor.
     */
    boolean isCollect = false; //是否是收藏

    /**
     * Starts empty, so the count is 0 until setData is called. setData stores the caller's list
     * itself, so removeItem removes from that same list.
     */
    List<Question> mQuestions;
    ActionCallback mActionCallback;

    /**
     * context supplies the inflater for every row; isCollect fixes the guide-view rule for the
     * adapter's lifetime.
     */
    public EarPagerAdapter(Context context, RecyclerView recyclerView, boolean isCollect) {
        mContext = context;
        mQuestions = new ArrayList<>();
        mRecyclerView = recyclerView;
        this.isCollect = isCollect;

    }

    /**
     * Replaces the list and redraws every row; a null list would make getItemCount throw on the
     * next layout.
     */
    public void setData(List<Question> questions) { //设置全部加载进来的数据
        this.mQuestions = questions;
        this.notifyDataSetChanged();
    }

    /**
     * Only notifies: the caller must already have inserted the Question at this index in the list
     * passed to setData, or the row count RecyclerView expects no longer matches getItemCount.
     */
    public void addItem(int index) {
        notifyItemInserted(index);
    }

    /**
     * The list is changed before notifying, so that RecyclerView sees the new size. index must be
     * within 0..size-1 or remove throws. Every row is then bound again, so that clicks carry the
     * rows' new positions.
     */
    public void removeItem(int index) {
        mQuestions.remove(index);
        notifyItemRemoved(index);
        // For example, with 5 questions and index 2, the list drops to 4 and row 2 animates out.
        // Rows 0 to 3 bind again, so the page that was at 3 now reports position 2 to its
        // listener.
        notifyItemRangeChanged(0, getItemCount());
    }


    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row its layout params.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.ear_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        Question question = mQuestions.get(position);
        // Called on every bind, including the rebinds after removeItem, before any callback sees
        // the question.
        question.parseAllDicMap();
        // Only an isEarCollect of 1 shows the collect button as selected; because holders are
        // reused, the state is set both ways on each bind.
        holder.ibCollect.setSelected(question.isEarCollect == 1);//是否是收藏

        // One listener per bind serves every button and tells them apart by view id. It captures
        // the position at bind time, not the current adapter position; removeItem rebinds the rows.
        ClickLisenter lisenter = new ClickLisenter(position, question, holder);
        holder.ibCollect.setOnClickListener(lisenter);
        holder.ibNext.setOnClickListener(lisenter);
        holder.ibPreviout.setOnClickListener(lisenter);
        holder.ibStandard.setOnClickListener(lisenter);
        holder.ibPayGo.setOnClickListener(lisenter);
        holder.centerDesc.setOnClickListener(lisenter);
        holder.playingLayout.setOnClickListener(lisenter);
        holder.actionClear.setOnClickListener(lisenter);
        holder.actionCommit.setOnClickListener(lisenter);
        holder.answerredo.setOnClickListener(lisenter);
        holder.errordiscover.setOnClickListener(lisenter);
        holder.replay.setOnClickListener(lisenter);
        // Pages with qcsId 1 hide the type icon but keep its space, since an INVISIBLE view still
        // takes part in layout; only the other pages attach its click listener.
        if (question.qcsId == 1) {
            holder.typeIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setOnClickListener(lisenter);
        }

        // Runs after the listeners are attached, so the callback gets a fully wired holder and may
        // change any of its views.
        if (mActionCallback != null) {
            mActionCallback.initPage(question, position, holder);
        }

        // Only the final page gets the guide view, and only outside collect mode: with 10
        // questions, that is position 9.
        if (position == mQuestions.size() - 1 && !isCollect) {
            if (mActionCallback != null) {
                mActionCallback.initGuideView(question, holder, true);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mQuestions.size();
    }

    /**
     * The captured holder is the row the click happened in, so callbacks can update that page's
     * views directly.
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
                case R.id.ib_collect:
                    if (question != null && mActionCallback != null) {
                        mActionCallback.collectAction(question, position, holder);
                    }
                    // Logged whether or not the callback ran.
                    CommonUtil.umengEvent("collect");
                    break;
                case R.id.standard_music:
                    CommonUtil.umengEvent("standard");
                    // Marked selected before the callback runs, and even when no callback is set.
                    holder.ibStandard.setSelected(true);
                    if (mActionCallback != null) {
                        mActionCallback.playStandard(question, position, holder);
                    }
                    break;
                case R.id.ib_previout:
                    CommonUtil.umengEvent("previous");
                    // On the first page the click only logs the event. Otherwise the callback gets
                    // the page to move to, not the current one; from position 4 that is 3.
                    if (mActionCallback != null && position > 0) {
                        mActionCallback.pageAction(question, position - 1, holder);
                    }
                    break;
                case R.id.ib_next:
                    CommonUtil.umengEvent("next");
                    // The guard keeps the last page from asking for a page past the end.
                    if (mActionCallback != null && position < mQuestions.size() - 1) {
                        mActionCallback.pageAction(question, position + 1, holder);
                    }
                    break;
                case R.id.center_desc:
                    if (mActionCallback != null) {
                        mActionCallback.showAnswer(question, position, holder);
                    }
                    break;
                case R.id.guide_pay_go:
                    if (mActionCallback != null) {
                        mActionCallback.gotoPay(question, holder);
                    }
                    break;
                // The playing area and the type icon both pass the clicked view, so the callback
                // can tell them apart by its id.
                case R.id.playing_layout:
                    if (mActionCallback != null) {
                        mActionCallback.playAnswer(question, position, holder, v);
                    }
                    break;
                case R.id.playing_type:
                    if (mActionCallback != null) {
                        mActionCallback.playAnswer(question, position, holder, v);
                    }
                    break;
                case R.id.playing_replay:
                    if (mActionCallback != null) {
                        // Replay passes null instead of a view, so a null v marks a replay for
                        // playAnswer.
                        mActionCallback.playAnswer(question, position, holder, null);
                    }
                    break;
                case R.id.action_clear:
                    if (mActionCallback != null) {
                        mActionCallback.clearAction(question, holder);
                    }
                    break;
                case R.id.action_commit:
                    if (mActionCallback != null) {
                        mActionCallback.commitAction(question, holder);
                    }
                    break;
                case R.id.answer_redo:
                    if (mActionCallback != null) {
                        mActionCallback.redoAction(question, holder);
                    }
                    break;
                case R.id.error_discover:
                    if (mActionCallback != null) {
                        mActionCallback.errordiscover(question, holder);
                    }

            }

        }
    }


    private int mCurrentItemId = 0;

    /**
     * The fields are public so that ActionCallback implementations can change the page's views
     * directly.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_page_num)
        public TextView tvPageNum; //张页码
        @BindView(R.id.tv_total_num)
        public TextView tv_total_num; //总数
        @BindView(R.id.ib_collect)
        public ImageButton ibCollect;
        @BindView(R.id.standard_music)
        public ImageButton ibStandard;
        @BindView(R.id.root)
        public RelativeLayout rootLayout;
        @BindView(R.id.ib_previout)
        public ImageButton ibPreviout;
        @BindView(R.id.ib_next)
        public ImageButton ibNext;
        @BindView(R.id.bottom_layout)
        public LinearLayout bottomLayout;
        @BindView(R.id.page_num_layout)
        public LinearLayout mPageNumLayout;
        @BindView(R.id.ear_answer_layout)
        public LinearLayout mAnswerLayout;
        @BindView(R.id.ear_answer_scroller)
        public HorizontalScrollView mAnswerScroller;
        @BindView(R.id.center_desc)
        public TextView centerDesc;
        @BindView(R.id.guide_pay_go)
        public TextView ibPayGo;
        @BindView(R.id.guide_layout)
        public RelativeLayout guideLayout;
        @BindView(R.id.playing_layout)
        public RelativeLayout playingLayout;
        @BindView(R.id.playing_progressBar)
        public ProgressBar progressBar;
        @BindView(R.id.playing_anim)
        public ImageView playAnim;
        @BindView(R.id.playing_type)
        public ImageView typeIcon;
        @BindView(R.id.playing_replay)
        public ImageView replay;
        @BindView(R.id.playing_tip)
        public TextView playtip; //播放提示
        @BindView(R.id.main_layout)
        public RelativeLayout mainLayout; //包含键盘和题目
        @BindView(R.id.line_layout)
        public RelativeLayout lineLayout; //分界线
        @BindView(R.id.keyboard_layout)
        public RelativeLayout keyboardLayout;
        @BindView(R.id.action_layout)
        public LinearLayout actionLayout;
        @BindView(R.id.action_clear)
        public TextView actionClear;  //清除上步操作
        @BindView(R.id.action_commit)
        public TextView actionCommit;  //提交用户选择的答案
        @BindView(R.id.right_icon)
        public ImageView rightIcon;   //正确提示 正确  不正确
        @BindView(R.id.keyboard_title)
        public TextView keyboardTxt; //键盘上的题目
        @BindView(R.id.keyboard_scroller)
        public CustomScrollView keyboardScroller;
        @BindView(R.id.answer_redo)
        public TextView answerredo; //再次做此题
        @BindView(R.id.keyboard_action_layout)
        public LinearLayout keyboardactionlayout;
        @BindView(R.id.error_discover)
        public ImageButton errordiscover;  //错题上报


        public SimpleViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field or throws, so a holder that was built has no null view
            // fields.
            ButterKnife.bind(this, itemView);
        }
    }


    public void setActionCallback(ActionCallback callback) {
        this.mActionCallback = callback;
    }

    /**
     * Receives every page setup and user action. The positions are the ones captured when the row
     * was bound; for pageAction, the position is the page to move to.
     */
    public interface ActionCallback {
        void collectAction(Question question, int position, SimpleViewHolder holder); //收藏动作

        void playStandard(Question question, int position, SimpleViewHolder holder);//听标准

        void pageAction(Question question, int position, SimpleViewHolder holder);//翻页动作

        void showAnswer(Question question, int position, SimpleViewHolder holder); //显示答案

        void initPage(Question data, int position, SimpleViewHolder holder);//初始化好界面

        void gotoPay(Question question, SimpleViewHolder holder); //跳转到收费的地方

        /**
         * v is the playing area or type icon that was clicked, or null when the replay icon was
         * clicked.
         */
        void playAnswer(Question question, int position, SimpleViewHolder holder, View v);

        void clearAction(Question question, SimpleViewHolder holder);//清楚操作

        void commitAction(Question question, SimpleViewHolder holder);//提交答案

        void initGuideView(Question question, SimpleViewHolder holder, boolean change);//获取引导页单独设置一下

        void redoAction(Question question, SimpleViewHolder holder);//再次做此题

        void errordiscover(Question question, SimpleViewHolder holder);//错题上报
    }
}
