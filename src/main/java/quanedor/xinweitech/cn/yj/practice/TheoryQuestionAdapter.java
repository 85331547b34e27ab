/*
 * Shows a list of theory questions, one per row, each with a numbered title, an image, a grid of
 * answer options and previous, next and collect buttons. onBindViewHolder fills a row and calls
 * fillItemLayout to rebuild its answer grid. Option clicks are judged against the question's
 * correct indices and reported through ActionCallback. The row buttons go through a ClickLisenter
 * that passes a position to the same callback. The grid sizing fields are adapter state rewritten
 * on every bind, and the list given to setData is the one removeItem later edits; without a
 * callback from setActionCallback, clicks only change highlights.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.model.common.TheoryQuestion;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

public class TheoryQuestionAdapter extends RecyclerView.Adapter<TheoryQuestionAdapter.SimpleViewHolder> {
    /**
     * Starts as an empty list, so getItemCount is 0 until setData; setData keeps the caller's list
     * itself, so any change the caller makes to it needs the matching notify call.
     */
    List<TheoryQuestion> mTheoryQuestions;
    boolean isCollect;
    /**
     * Checked for null at each use; with none set, option clicks still change highlights but
     * nothing is reported, and the row buttons report nothing.
     */
    ActionCallback mActionCallback;

    /**
     * These sizing fields are shared by every item. fillItemLayout sets them on each bind: the
     * values below for type 0 and other answers, three columns for type 1 answers.
     */
    int column = 2;
    int mImageMargin = Dp2PxUtils.dp2px(8);
    /**
     * For example, with a 1080-pixel screen, a 24-pixel margin and 102 pixels from dip2px(34):
     * (1080 - 24 - 102) / 2 = 477 pixels per option.
     */
    int mImageWidth = (BaseApplication.mScreenWidth - (column - 1) * mImageMargin - CommonUtil.dip2px(34)) / column;
    int mImageHeight = CommonUtil.dip2px(40);


    private final Context mContext;

    public TheoryQuestionAdapter(Context context,boolean isCollect) {
        mContext = context;
        mTheoryQuestions = new ArrayList<>();
        this.isCollect = isCollect;
    }

    public void setData(List<TheoryQuestion> data) {
        mTheoryQuestions = data;
        notifyDataSetChanged();
    }

    /**
     * Only notifies; the item must already be at this position in the list handed to setData.
     */
    public void addItem(int position) {
        notifyItemInserted(position);
    }

    /**
     * Every row is bound again after the removal, so titles, page numbers, the total and click
     * positions follow the new list.
     */
    public void removeItem(int position) {
        mTheoryQuestions.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.theory_question_item, parent, false);
        return new SimpleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {
        final TheoryQuestion category = mTheoryQuestions.get(position);
        category.parseAllDicMap();
        LogUtil.d("--onBindViewHolder categoryIndex::" + position + ",size::" + mTheoryQuestions.size() + ",holder::" + holder);
        final ClickLisenter lisener = new ClickLisenter(position, category, holder);
        holder.collectAction.setOnClickListener(lisener);
        holder.totalTxt.setText(String.valueOf(getItemCount()));
        holder.pageTxt.setText(String.valueOf(position + 1));
        holder.collectAction.setSelected(category.collectStatus==1);

        // The first row gets the disabled previous image and no listener, and the last row the
        // same for next; a one-item list gets both.
        if (position ==0 ){
            holder.previousAction.setImageResource(R.drawable.btn_ft_last_disabled);
            holder.previousAction.setOnClickListener(null);
        }else {
            holder.previousAction.setImageResource(R.drawable.bottom_previous_selector);
            holder.previousAction.setOnClickListener(lisener);
        }
        if (position == getItemCount()-1 ) {
            holder.nextAction.setImageResource(R.drawable.btn_ft_next_disabled);
            holder.nextAction.setOnClickListener(null);
        }else {
            holder.nextAction.setImageResource(R.drawable.bottom_next_selector);
            holder.nextAction.setOnClickListener(lisener);
        }
        // Runs before the title, image and answer grid are set, so anything the callback puts in
        // those views is replaced by the steps below.
        if (mActionCallback != null) {
            mActionCallback.initHolder(category, position, holder);
        }
        // Titles are numbered from 1; a question with more than one correct index gets the
        // multiple-answer suffix, and a null correct list counts as single answer.
        String title = (position+1)+"、"+category.detail.title;
        if ( category.detail.correct != null && category.detail.correct.size()>1){
            title += "（多选题）";
        }
        holder.theoryTitle.setText(title);

        HttpManager.getInstance().loadCommonImage(holder.theoryImg, category.detail.image);
        // Options come from detail.answer.data; the image branch of fillItemLayout reads that same
        // list again by index.
        fillItemLayout(category,position,category.detail.answer.data,holder.itemLayout);

    }

    @Override
    public int getItemCount() {
        return mTheoryQuestions.size();
    }

    /**
     * Rebuilds subLayout as a grid of option views, one per entry of gers, placed with
     * RelativeLayout rules; categoryIndex is the row position reported to the callback. A null
     * list returns before the layout is cleared.
     */
    public void fillItemLayout(final TheoryQuestion question, final int categoryIndex , List<String> gers , final RelativeLayout subLayout){
        if (gers == null){
            return;
        }
        // Type 1 answers use three columns with wrap_content height; the others the two columns
        // the fields start with.
        if (question.detail.answer.type == 1){
            column = 3;
            mImageMargin = CommonUtil.dip2px(10);
            mImageWidth = (BaseApplication.mScreenWidth - mImageMargin - CommonUtil.dip2px(46)) / column;

            mImageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else {
            column = 2;
            mImageMargin = Dp2PxUtils.dp2px(8);
            mImageWidth = (BaseApplication.mScreenWidth - (column - 1) * mImageMargin - CommonUtil.dip2px(34)) / column;
            mImageHeight = CommonUtil.dip2px(40);
        }

        // A recycled holder still holds the previous question's options, so they are removed
        // before the new ones are added.
        subLayout.removeAllViews();
        final int itemNum = gers.size();
        //保存当前答案的index
        final List<Integer> selectList = new ArrayList<>();
        for (int j=0;j<itemNum;j++){
            RelativeLayout.LayoutParams lp_gen = new RelativeLayout.LayoutParams(mImageWidth,mImageHeight);
            int lineNum = j / column; //行数
            int columnNum = j % column; //列数
            // Ids are j + 1, so item j - column has id j - column + 1 and item j - 1 has id j.
            // With column 2 and j = 3: row 1, column 1, placed below id 2 (item 1) and right of id
            // 3 (item 2).
            if( lineNum != 0){
                lp_gen.addRule(RelativeLayout.BELOW, j - column + 1);
            }
            if (columnNum != 0) {
                // Only items after the first in a row get a left margin; every item gets the
                // bottom margin as row spacing.
                lp_gen.setMargins(mImageMargin, 0, 0, mImageMargin);
                lp_gen.addRule(RelativeLayout.RIGHT_OF,j);
            }else {
                lp_gen.setMargins(0, 0, 0, mImageMargin);
            }
            // Type 0 shows the entry as text and also keeps it as the view's tag; every other type
            // loads an image from the entry.
            if (question.detail.answer.type == 0) {
                final TextView numImage = new TextView(BaseApplication.mContext);
                numImage.setText(gers.get(j));
                numImage.setGravity(Gravity.CENTER);
                numImage.setId(j + 1);
                numImage.setTag(gers.get(j));
                numImage.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
                numImage.setBackgroundResource(R.drawable.comment_ext_corner_view);
                subLayout.addView(numImage, lp_gen);
                final int index = j;
                numImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without login the click is not judged; the login screen opens from the
                        // current activity instead.
                        if (BaseApplication.checkLogin()) {
                            // A correct choice is marked right. The first correct pick of an
                            // attempt clears earlier highlights, and once as many distinct correct
                            // picks as correct entries are collected, right is reported and the
                            // picks restart. With correct {0, 2}, tapping 0 marks it and tapping 2
                            // reports right.
                            if (question.detail.correct != null && question.detail.correct.contains(index)) {
                                if (selectList.size() == 0) {
                                    clearSelected(subLayout);
                                }
                                if (!selectList.contains(index)) {
                                    selectList.add(index);
                                    if (selectList.size() == question.detail.correct.size()) {
                                        if (mActionCallback != null) {
                                            mActionCallback.answerAction(question, categoryIndex, true);
                                            selectList.clear();
                                        }
                                    }
                                }
                                view.setBackgroundResource(R.drawable.question_right_bg);

                            } else {
                                // A wrong choice clears every highlight and the pending picks and
                                // marks itself wrong; it is reported only when the picks including
                                // it reach the correct count. With correct {0, 2}, tapping 0 then
                                // 1 reports wrong; tapping 1 first does not.
                                clearSelected(subLayout);
                                if (!selectList.contains(index)) {
                                    selectList.add(index);
                                    if (question.detail.correct != null && selectList.size() == question.detail.correct.size()) {
                                        if (mActionCallback != null) {
                                            mActionCallback.answerAction(question, categoryIndex, false);
                                        }
                                    }
                                }
                                selectList.clear();
                                view.setBackgroundResource(R.drawable.question_wrong_bg);
                            }
                        }else {
                            LoginMobileActivity.show(ActivityCollector.getCurrent());
                        }
                    }
                });
            }else {
                ImageView numImage = new ImageView(BaseApplication.mContext);
                numImage.setId(j + 1);
                numImage.setScaleType(ImageView.ScaleType.FIT_XY);
                numImage.setBackgroundResource(R.drawable.comment_ext_corner_view);
                // Reads the entry from detail.answer.data rather than gers; from onBindViewHolder
                // these are the same list.
                HttpManager.getInstance().loadCommonImage(numImage, question.detail.answer.data.get(j));
                subLayout.addView(numImage, lp_gen);
                final int index = j;
                numImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (BaseApplication.checkLogin()) {
                            // Correct image picks clear old highlights and report right under the
                            // same count rule as text picks.
                            if (question.detail.correct != null && question.detail.correct.contains(index)) {
                                if (selectList.size() == 0) {
                                    clearSelected(subLayout);
                                }
                                if (!selectList.contains(index)) {
                                    selectList.add(index);
                                    if (selectList.size() == question.detail.correct.size()) {
                                        if (mActionCallback != null) {
                                            mActionCallback.answerAction(question, categoryIndex, true);
                                        }
                                        selectList.add(index);
                                    }
                                }
                                view.setBackgroundResource(R.drawable.question_right_bg);

                            } else {
                                // A wrong index never stays in selectList, which is cleared at the
                                // end of this branch, so a wrong image choice is reported as wrong
                                // on each click whatever the correct count.
                                clearSelected(subLayout);
                                if (!selectList.contains(index)) {
                                    selectList.add(index);
                                    if (mActionCallback != null) {
                                        mActionCallback.answerAction(question, categoryIndex, false);
                                    }
                                }
                                selectList.clear();
                                view.setBackgroundResource(R.drawable.question_wrong_bg);
                            }
                        }else {
                            LoginMobileActivity.show(ActivityCollector.getCurrent());
                        }
                    }
                });
            }
        }
    }

    public void setActionCallback(ActionCallback actionCallback) {
        mActionCallback = actionCallback;
    }

    /**
     * ButterKnife.bind fills the annotated fields from the inflated item view through the matching
     * ViewBinding class; they stay set until that binding is unbound.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.theory_question_item_img)
        public ImageView theoryImg;
        @BindView(R.id.theory_question_item_title)
        public TextView theoryTitle;
        @BindView(R.id.theory_question_item_layout)
        public RelativeLayout itemLayout;
        @BindView(R.id.question_next)
        public ImageButton nextAction;
        @BindView(R.id.theory_question_item_result)
        public TextView resultTxt;
        @BindView(R.id.question_previous)
        public ImageButton previousAction;
        @BindView(R.id.question_collect)
        public ImageButton collectAction;
        @BindView(R.id.question_page_num)
        public TextView pageTxt;
        @BindView(R.id.question_total_num)
        public TextView totalTxt;
        public SimpleViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Resets every child to the neutral background, right and wrong marks alike; fillItemLayout
     * adds only option views to this layout.
     */
    public void clearSelected(RelativeLayout subLayout){
        for (int i=0;i<subLayout.getChildCount();i++ ){
            View v = subLayout.getChildAt(i);
            v.setBackgroundResource(R.drawable.comment_ext_corner_view);
        }
    }

    /**
     * categoryIndex is the row's own position for collectAction, answerAction and initHolder, and
     * the position to move to for previousAction and nextAction.
     */
    public interface ActionCallback {
        void collectAction(TheoryQuestion question, int categoryIndex, SimpleViewHolder holder);

        void previousAction(TheoryQuestion question, int categoryIndex);

        void nextAction(TheoryQuestion question, int categoryIndex);

        void answerAction(TheoryQuestion question, int categoryIndex, boolean isRight);

        void initHolder(TheoryQuestion question, int categoryIndex, SimpleViewHolder holder);
    }

    /**
     * One instance per bind, holding that bind's position; onClick tells the three row buttons
     * apart by view id, so it must only be set on those buttons.
     */
    class ClickLisenter implements View.OnClickListener {

        int position;
        TheoryQuestion question;
        SimpleViewHolder holder;

        public ClickLisenter(int pos, TheoryQuestion question, SimpleViewHolder holder) {
            this.position = pos;
            this.question = question;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.question_collect:
                    if (question != null && mActionCallback != null) {
                        // The holder is passed so the callback can update this row's collect
                        // button.
                        mActionCallback.collectAction(question,position,holder);
                    }
                    CommonUtil.umengEvent("collect");
                    break;
                case R.id.question_previous:
                    CommonUtil.umengEvent("previous");
                    if (mActionCallback != null) {
                        // Previous is only wired for positions above 0, so this guard matches the
                        // disabled first row.
                        if (position >0){
                            mActionCallback.previousAction(question, position-1);
                        }
                    }
                    break;
                case R.id.question_next:
                    CommonUtil.umengEvent("next");
                    if (mActionCallback != null) {
                        if (position < mTheoryQuestions.size()){
                            mActionCallback.nextAction(question, position+1);
                        }
                    }
                    break;

            }
        }
    }
}
