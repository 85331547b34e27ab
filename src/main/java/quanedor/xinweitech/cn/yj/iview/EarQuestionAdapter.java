/*
 * Feeds a list of EarQuestion items into a RecyclerView, one ear_item page per question, and
 * routes taps on each page's controls to a single ActionCallback supplied by the host.
 * onBindViewHolder parses the question's maps, sets the collect state and attaches one shared
 * click listener to the page's controls. It then lets the callback fill the page through initPage,
 * and for the last page of a non-collection list also through initGuideView. Clicks are resolved
 * to the holder's current adapter position and dispatched by view id. The adapter keeps only the
 * list and the callback; playback, paging and answer handling are left to the callback. Without a
 * callback, pages still bind, but taps only log events through CommonUtil.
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
import quanedor.xinweitech.cn.yj.model.common.EarQuestion;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class EarQuestionAdapter extends RecyclerView.Adapter<EarQuestionAdapter.SimpleViewHolder> {

    private final Context mContext;
    private final RecyclerView mRecyclerView;
    private int mCurrentItemId = 0;
    /**
     * Starts empty so getItemCount is 0 before setData. setData replaces it by reference, so
     * removeItem edits the caller's own list.
     */
    List<EarQuestion> mEarQuestions;
    ActionCallback mActionCallback;
    /**
     * When true, the last page never gets initGuideView.
     */
    boolean isCollect = false; //是否是收藏列表

    public EarQuestionAdapter(Context context, RecyclerView recyclerView, boolean isCollect) {
        mContext = context;
        mEarQuestions = new ArrayList<EarQuestion>();
        mRecyclerView = recyclerView;
        this.isCollect = isCollect;
    }

    /**
     * Replaces the whole list and redraws every row. The argument must be non-null, since
     * getItemCount and onBindViewHolder call methods on it.
     */
    public void setData(List<EarQuestion> models) {
        this.mEarQuestions = models;
        notifyDataSetChanged();
    }

    /**
     * Only notifies. The caller must already have inserted the question at this position in the
     * list given to setData, so that the count and the notification agree.
     */
    public void addItem(int position) {
        notifyItemInserted(position);
    }


    /**
     * Removes first and then notifies, so position must lie in 0..size-1; List.remove throws
     * IndexOutOfBoundsException otherwise.
     */
    public void removeItem(int position) {
        mEarQuestions.remove(position);
        notifyItemRemoved(position);
    }


    /**
     * Inflates with attachToRoot false: the parent supplies layout params, and the RecyclerView
     * attaches the row itself.
     */
    @Override
    public EarQuestionAdapter.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.ear_item, parent, false);
        return new EarQuestionAdapter.SimpleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final EarQuestionAdapter.SimpleViewHolder holder, final int position) {
        // parseAllDicMap runs on every bind, before the callbacks below read the model.
        final EarQuestion model = mEarQuestions.get(position);
        model.parseAllDicMap();
        // Only the value 1 shows the collect button as selected; any other value shows it
        // unselected.
        holder.ibCollect.setSelected(model.isCollect == 1);
        // One listener per bind. It captures the model as it was at bind time; the index is read
        // from the holder at click time.
        ClickLisenter clickLisenter = new ClickLisenter(position, model, holder);
        holder.ibCollect.setOnClickListener(clickLisenter);
        holder.ibNext.setOnClickListener(clickLisenter);
        holder.ibPreviout.setOnClickListener(clickLisenter);
        holder.ibStandard.setOnClickListener(clickLisenter);
        holder.ibPayGo.setOnClickListener(clickLisenter);
        holder.centerDesc.setOnClickListener(clickLisenter);
        holder.playingLayout.setOnClickListener(clickLisenter);
        holder.actionClear.setOnClickListener(clickLisenter);
        holder.actionCommit.setOnClickListener(clickLisenter);
        holder.answerredo.setOnClickListener(clickLisenter);
        holder.errordiscover.setOnClickListener(clickLisenter);
        holder.replay.setOnClickListener(clickLisenter);


        // When qcsId is 1, the type icon is hidden and gets no listener from this bind. INVISIBLE
        // keeps its space, so the row layout does not shift.
        if (model.qcsId == 1) {
            holder.typeIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setOnClickListener(clickLisenter);
        }
        // initPage runs after the listeners are attached, so the callback can still change what
        // was set above.
        if (mActionCallback != null) {
            mActionCallback.initPage(model, position, holder);
        }
        // With 10 questions, only position 9 triggers the guide view, and only when this is not
        // the collection list.
        if (position == mEarQuestions.size() - 1 && !isCollect) {
            if (mActionCallback != null) {
                mActionCallback.initGuideView(model, holder, true);
            }
        }
    }

    /**
     * Dispatches a tap to the callback method matching the tapped view's id. Ids not listed fall
     * through the switch and do nothing.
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
            // NO_POSITION means the holder is being removed or its data is pending a layout; the
            // tap is dropped then.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()) {
                // The collect event is logged even when no question or callback is present.
                case R.id.ib_collect:
                    if (question != null && mActionCallback != null) {
                        mActionCallback.collectAction(question, position, holder);
                    }
                    CommonUtil.umengEvent("collect");
                    break;
                case R.id.standard_music:
                    CommonUtil.umengEvent("standard");
                    // The standard button is marked selected before the callback runs, and nothing
                    // in this adapter clears that state.
                    holder.ibStandard.setSelected(true);
                    if (mActionCallback != null) {
                        mActionCallback.playStandard(question, position, holder);
                    }
                    break;
                case R.id.ib_previout:
                    CommonUtil.umengEvent("previous");
                    // Position 0 has no previous page, so nothing happens there. Otherwise the
                    // target index is passed, together with the current page's question.
                    if (mActionCallback != null && position > 0) {
                        mActionCallback.pageAction(question, position - 1, holder);
                    }
                    break;
                case R.id.ib_next:
                    CommonUtil.umengEvent("next");
                    // With 5 questions, a tap at position 3 asks for page 4, and a tap at position
                    // 4 does nothing.
                    if (mActionCallback != null && position < mEarQuestions.size() - 1) {
                        mActionCallback.pageAction(question, position + 1, holder);
                    }
                    break;
                case R.id.guide_pay_go:
                    if (mActionCallback != null) {
                        mActionCallback.gotoPay(question, holder);
                    }
                    break;
                case R.id.center_desc:
                    if (mActionCallback != null) {
                        mActionCallback.showAnswer(question, position, holder);
                    }
                    break;
                case R.id.playing_layout:
                    if (mActionCallback != null) {
                        mActionCallback.playAnswer(question, position, holder, v);
                    }
                    break;
                // Replay passes null instead of the tapped view; this is the only difference from
                // the other two play routes.
                case R.id.playing_replay:
                    if (mActionCallback != null) {
                        mActionCallback.playAnswer(question, position, holder, null);
                    }
                    break;
                // Reached only on pages where qcsId is not 1, since only those icons get this
                // listener during their bind.
                case R.id.playing_type:
                    if (mActionCallback != null) {
                        mActionCallback.playAnswer(question, position, holder, v);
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
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the size of whatever list setData last stored.
        return mEarQuestions.size();
    }


    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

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
        public TextView playtip;
        @BindView(R.id.main_layout)
        public RelativeLayout mainLayout;
        @BindView(R.id.line_layout)
        public RelativeLayout lineLayout;
        @BindView(R.id.tv_page_num)
        public TextView tvPageNum;
        @BindView(R.id.tv_total_num)
        public TextView tv_total_num;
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
        @BindView(R.id.center_desc)
        public TextView centerDesc;
        @BindView(R.id.guide_pay_go)
        public TextView ibPayGo;
        @BindView(R.id.guide_layout)
        public RelativeLayout guideLayout;
        @BindView(R.id.keyboard_layout)
        public RelativeLayout keyboardLayout;
        @BindView(R.id.right_icon)
        public ImageView rightIcon;
        @BindView(R.id.keyboard_title)
        public TextView keyboardTxt;
        @BindView(R.id.keyboard_scroller)
        public CustomScrollView keyboardScroller;
        @BindView(R.id.ear_answer_scroller)
        public HorizontalScrollView mAnswerScroller;
        @BindView(R.id.action_layout)
        public LinearLayout actionLayout;
        @BindView(R.id.action_clear)
        public TextView actionClear;
        @BindView(R.id.action_commit)
        public TextView actionCommit;
        @BindView(R.id.answer_redo)
        public TextView answerredo;
        @BindView(R.id.keyboard_action_layout)
        public LinearLayout keyboardactionlayout;
        @BindView(R.id.error_discover)
        public ImageButton errordiscover;
        @BindView(R.id.ear_answer_layout)
        public LinearLayout mAnswerLayout;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Listeners read this field at click time, so a new callback takes effect on the next tap as
     * well as the next bind.
     */
    public void setActionCallback(ActionCallback callback) {
        this.mActionCallback = callback;
    }

    /**
     * Position arguments are the holder's adapter position at click time. The exceptions are
     * initPage, which gets the bind position, and pageAction, which gets the target page index.
     */
    public interface ActionCallback {

        void collectAction(EarQuestion question, final int position, SimpleViewHolder holder);

        void playStandard(EarQuestion question, final int position, SimpleViewHolder holder);

        void pageAction(EarQuestion question, int position, SimpleViewHolder holder);

        void initPage(EarQuestion albumModel, int position, SimpleViewHolder holder);

        void gotoPay(EarQuestion question, SimpleViewHolder holder);

        /**
         * This adapter always passes true for isCompleted.
         */
        void initGuideView(EarQuestion question, SimpleViewHolder holder, boolean isCompleted);

        void showAnswer(EarQuestion question, final int position, SimpleViewHolder holder);

        void playAnswer(EarQuestion question, int position, SimpleViewHolder holder, View view);

        void clearAction(EarQuestion question, final SimpleViewHolder holder);

        void commitAction(EarQuestion question, final SimpleViewHolder holder);

        void redoAction(EarQuestion question, final SimpleViewHolder holder);

        void errordiscover(EarQuestion question, SimpleViewHolder holder);
    }
}
