/*
 * Shows practice questions in a RecyclerView, each item carrying a web-rendered stem, either
 * choice options or fill-in blanks, an optional audio player and previous, commit, re-answer,
 * analyse and next controls. onBindViewHolder picks the answered or unanswered control set,
 * rebuilds the stem and the options or blanks from scratch, and attaches a ClickLisenter that
 * turns taps into ActionCallback calls. Chosen options are collected into each question's result
 * list as they are tapped, while blank answers are read back from their EditTexts at commit time;
 * either way result is what commitAction hands to the host. Control taps reach the host only after
 * setActionCallback, and questions arrive through setData.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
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
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.model.common.NewQuestion;
import quanedor.xinweitech.cn.yj.task.TaskTheoryQuestionFragment;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;

public class NewQuestionAdapter extends RecyclerView.Adapter<NewQuestionAdapter.SimpleViewHolder> {
    /**
     * setData stores the caller's list itself, so addItem reports an insertion the caller has
     * already made to that same list.
     */
    List<NewQuestion> mNewQuestions;
    LayoutInflater mInflater;
    private final Context mContext;
    Handler mHandler = new Handler();

    ActionCallback mActionCallback;

    /**
     * When true, choice items restore earlier answers from tkAnswer, a single-choice tap commits
     * at once, and type-1 questions hide the commit button.
     */
    boolean mIsFromTask = false;

    /**
     * Options are laid out in this many columns; with 1, each option sits below the previous one
     * at mImageWidth, the screen width less 15dp on each side.
     */
    int column = 1;
    int mImageMargin = Dp2PxUtils.dp2px(15);
    int mMarginTop = CommonUtil.dip2px(10);
    int mImageWidth = BaseApplication.mScreenWidth - (mImageMargin * 2);
    int mImageHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Blanks go two per row; mBlankWidth splits the screen width less both outer side margins and
     * the one inner gap, e.g. a 1080px screen where 5dp is 15px and 10dp is 30px gives (1080 - 15
     * - 60) / 2 = 502px.
     */
    int blankcolumn = 2;
    int mBlankMargin = Dp2PxUtils.dp2px(5);
    int leftMargin = CommonUtil.dip2px(10);
    int mBlankWidth = (BaseApplication.mScreenWidth - (mBlankMargin * (blankcolumn - 1)) - (leftMargin * 2)) / blankcolumn;
    int mBlankHeight = CommonUtil.dip2px(40);
    /**
     * Reassigned for every blank in fillBlankLayout: 0 on the first row, 10dp on later rows.
     */
    int blankMarginTop = CommonUtil.dip2px(10);

    private Activity activity;

    /**
     * The context is cast to Activity, so it must be one or construction throws.
     */
    public NewQuestionAdapter(Context context, LayoutInflater inflater, boolean isFromTask) {
        mContext = context;
        activity = (Activity) context;
        mInflater = inflater;
        mNewQuestions = new ArrayList<>();
        mIsFromTask = isFromTask;
    }

    public void setData(List<NewQuestion> list) {
        mNewQuestions = list;
        notifyDataSetChanged();
    }

    /**
     * Only notifies; the question must already sit at position in the list handed to setData.
     */
    public void addItem(int position) {
        notifyItemInserted(position);
    }

    /**
     * The list shrinks before the notification so getItemCount already reflects the removal.
     */
    public void removeItem(int position) {
        mNewQuestions.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_question_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        final NewQuestion question = mNewQuestions.get(position);

        question.parseAllDicMap();

        // A non-empty answer message marks the question as answered: commit gives way to re-answer
        // and analyse, and the result panel shows the message, red when isRight is 0 and light
        // blue otherwise.
        if (question.answer != null && !TextUtils.isEmpty(question.answer.msg)) {
            holder.commitActionLayout.setVisibility(View.GONE);
            holder.reAnswerActionLayout.setVisibility(View.VISIBLE);
            holder.analyseActionLayout.setVisibility(View.VISIBLE);
            holder.answerLayout.setVisibility(View.VISIBLE);

            holder.resultTxt.setText(question.answer.msg);

            if (question.answer.isRight == 0) {
                holder.answerLayout.setBackgroundColor(BaseApplication.getResColor(R.color.redColor));
            } else {
                holder.answerLayout.setBackgroundColor(BaseApplication.getResColor(R.color.text_light_blue));
            }

        } else {
            holder.commitActionLayout.setVisibility(View.VISIBLE);
            holder.reAnswerActionLayout.setVisibility(View.GONE);
            holder.analyseActionLayout.setVisibility(View.GONE);
            holder.answerLayout.setVisibility(View.GONE);
        }

        // Rebuilt on every bind because a recycled holder may still show another question's stem.
        fillTitleWebView(question, holder.titleLayout);

        // One listener per bind captures this position, question and holder; ClickLisenter
        // dispatches on the tapped view's id.
        final ClickLisenter clickLisenter = new ClickLisenter(position, question, holder);
        holder.commitAction.setOnClickListener(clickLisenter);
        holder.reAnswerAction.setOnClickListener(clickLisenter);
        holder.analyseAction.setOnClickListener(clickLisenter);
        holder.blankTip.setOnClickListener(clickLisenter);

        // The first item has no previous question, so its previous button gets no listener.
        if (position == 0) {
            holder.previousAction.setClickable(false);
            holder.previousAction.setOnClickListener(null);
        } else {
            holder.previousAction.setClickable(true);
            holder.previousAction.setOnClickListener(clickLisenter);
        }

        if (position == getItemCount() - 1) {
            holder.nextAction.setClickable(false);
            holder.nextAction.setOnClickListener(null);
        } else {
            holder.nextAction.setClickable(false);
            holder.nextAction.setOnClickListener(clickLisenter);
        }


        // The host sees the holder before the type-specific content below, so in task mode the
        // commit visibility set afterwards wins over anything initHolder sets.
        if (mActionCallback != null) {
            mActionCallback.initHolder(question,position,holder);
        }

        if (mIsFromTask) {
            if (question.type == 1) {
                holder.commitAction.setVisibility(View.INVISIBLE);
            } else {
                holder.commitAction.setVisibility(View.VISIBLE);
            }
        }

        // Type 3 is a fill-in question with subs.get(0).tkNum blanks; any other type shows the
        // options of subs.get(0).items. Both fill holder.itemLayout, and subs needs at least one
        // entry.
        if (question.type == 3) {
            holder.blankLayout.setVisibility(View.VISIBLE);
            fillBlankLayout(question, position, question.subs.get(0).tkNum, holder.itemLayout);
        } else {
            holder.blankLayout.setVisibility(View.GONE);
            fillChoiceLayout(question, position, question.subs.get(0).items, holder.itemLayout);
        }

        // The player shows only when the question has audio, and its animation image starts from
        // the first frame on each bind.
        if (TextUtils.isEmpty(question.audio)) {
            holder.playLayout.setVisibility(View.GONE);
        } else {
            holder.playLayout.setVisibility(View.VISIBLE);
            holder.playAnim.setImageResource(R.drawable.hint_play00);
            holder.playLayout.setOnClickListener(clickLisenter);
            holder.playReplay.setOnClickListener(clickLisenter);
        }

    }

    @Override
    public int getItemCount() {
        return mNewQuestions.size();
    }


    /**
     * Replaces the title area with a fresh WebView showing the first sub-question's smStem at full
     * screen width; a null question leaves the area empty.
     */
    public void fillTitleWebView(NewQuestion ques, final LinearLayout titleLayout) {
        titleLayout.removeAllViews();
        if (ques == null) {
            return;
        }
        WebView webView = (WebView) mInflater.inflate(R.layout.question_title_item, null);

        formatWebView(webView, ques.subs.get(0).smStem, false);

        // Exposes AndroidtoJs to the page as androidWork, so script in the stem HTML can call
        // previewHdImage.
        webView.addJavascriptInterface(new AndroidtoJs(),"androidWork");

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(BaseApplication.mScreenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.addView(webView, lp);
    }

    /**
     * Builds one tappable item per choice, labelled with the character of CONSTANT.CHOICE_STR at
     * its index and showing the option HTML. Selection lives both in each item's selected flag and
     * in question.result, and the handlers below change both together. A null list returns before
     * the grid is cleared.
     */
    public void fillChoiceLayout(final NewQuestion question, final int position, List<NewQuestion.Item> choices, RelativeLayout gridLayout) {
        if (choices == null) {
            return;
        }

        gridLayout.removeAllViews();
        for (int i = 0, size = choices.size(); i < size; i++) {
            final int index = i;
            final RelativeLayout itemLayout = (RelativeLayout) mInflater.inflate(R.layout.question_choice_item, null);
            final WebView view = (WebView) itemLayout.findViewById(R.id.question_choice_item_content);
            final TextView tv = (TextView) itemLayout.findViewById(R.id.question_choice_item_index);
            tv.setText(String.valueOf(CONSTANT.CHOICE_STR.charAt(index)));

            // Runs once the option HTML has loaded: the item is re-measured for the rendered
            // content, and in task mode an option listed in the first tkAnswer result is shown
            // selected and added to question.result without duplicates.
            view.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    itemLayout.requestLayout();
                    if (mIsFromTask) {
                        if (question.tkAnswer != null && question.tkAnswer.size() > 0) {
                            if (question.tkAnswer.get(0).result != null && question.tkAnswer.get(0).result.length > 0) {
                                String[] result = question.tkAnswer.get(0).result;
                                for (String s : result) {
                                    if (String.valueOf(CONSTANT.CHOICE_STR.charAt(index)).equals(s)) {
                                        itemLayout.setSelected(true);
                                        if (!question.result.contains(s)) {
                                            question.result.add(s);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            });
            formatWebView(view, choices.get(i).opStem, false);

            // With one column the row is i and BELOW i anchors to the previous option, since ids
            // are i + 1: option 2 (id 3) goes below id 2, which is option 1.
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
            int rowIndex = i / column;
            int columIndex = i % column;
            if (rowIndex != 0) {
                if (column == 1) {
                    layoutParam.addRule(RelativeLayout.BELOW, i);
                } else {
                    layoutParam.addRule(RelativeLayout.BELOW, (i - column) + 1);
                }
            }
            layoutParam.setMargins(mImageMargin, mMarginTop, mImageMargin, 0);
            // Ids start at 1 because RelativeLayout reads an anchor value of 0 as no anchor.
            itemLayout.setId(i + 1);
            gridLayout.addView(itemLayout, layoutParam);
            // Tapping the item outside its WebView toggles the option. For type 1, result and all
            // selections are cleared first, so the option is then always added and selected, and a
            // second tap on the chosen option keeps it chosen. When not logged in, the login
            // screen opens instead.
            itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (BaseApplication.checkLogin()) {
                        if (question.type == 1) {
                            question.result.clear();
                            clearSelected(gridLayout);
                        }

                        if (view.isSelected()) {
                            question.result.remove(String.valueOf(CONSTANT.CHOICE_STR.charAt(index)));
                        } else {
                            question.result.add(String.valueOf(CONSTANT.CHOICE_STR.charAt(index)));
                        }

                        view.setSelected(!view.isSelected());
                    } else {
                        LoginMobileActivity.show(ActivityCollector.getCurrent());
                    }
                }
            });

            // Taps on the option's WebView toggle the parent item the same way on finger up;
            // returning false lets the WebView still handle the touch. In task mode a type-1
            // question is committed at once through commitAction, after a non-null
            // TaskTheoryQuestionFragment.commitflag is set to "2".
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        if (BaseApplication.checkLogin()) {
                            if (question.type == 1) {
                                clearSelected(gridLayout);
                                question.result.clear();
                            }
                            View parent = (View) v.getParent();
                            if (parent.isSelected()) {
                                question.result.remove(String.valueOf(CONSTANT.CHOICE_STR.charAt(index)));
                            } else {
                                question.result.add(String.valueOf(CONSTANT.CHOICE_STR.charAt(index)));
                            }

                            parent.setSelected(!parent.isSelected());

                            if (mIsFromTask) {
                                if (question.type == 1) {
                                    if (null != mActionCallback) {
                                        if (TaskTheoryQuestionFragment.commitflag != null) {
                                            TaskTheoryQuestionFragment.commitflag = "2";
                                        }

                                        mActionCallback.commitAction(question, position, question.result);
                                    }
                                }
                            }
                        } else {
                            LoginMobileActivity.show(ActivityCollector.getCurrent());
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Bridge object for the title WebView; the annotation makes previewHdImage callable from page
     * script, and such calls arrive on the WebView's bridge thread, not the main thread, before
     * being forwarded to previousimg.
     */
    class AndroidtoJs {
        @JavascriptInterface public void previewHdImage(String imgurl){
            if (mActionCallback != null) {
                mActionCallback.previousimg(imgurl);
            }
        }
    }


    /**
     * Initialises the WebView through CommonUtil and loads str as UTF-8 HTML with no base URL;
     * with isAnswer the background becomes transparent, wide viewport is off, and str is first
     * wrapped by getAnswerHtmlData.
     */
    public void formatWebView(WebView view, String str, boolean isAnswer) {
        CommonUtil.initWebView(view, false);
        if (isAnswer) {
            view.setBackgroundColor(Color.parseColor("#00000000"));
            view.getSettings().setUseWideViewPort(false);
            str = CommonUtil.getAnswerHtmlData(str);
        }
        view.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
    }

    /**
     * Builds count numbered EditText blanks, two per row, prefilled by index from the first
     * tkAnswer result when there is one; zero blanks returns before the layout is cleared. Commit
     * later reads the blanks back from this layout's children in order.
     */
    public void fillBlankLayout(NewQuestion question, final int position, int count, RelativeLayout blankLayout) {
        if (count == 0) {
            return;
        }

        blankLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            final RelativeLayout itemLayout = (RelativeLayout) mInflater.inflate(R.layout.question_blank_item, null);
            // Items start selected; the first blank takes focus, and the focus listener then keeps
            // each EditText's selected state equal to whether it has focus.
            itemLayout.setSelected(true);
            final EditText editText = (EditText) itemLayout.findViewById(R.id.question_blank_item_content);
            TextView textView = (TextView) itemLayout.findViewById(R.id.question_blank_item_index);
            if (question.tkAnswer != null && question.tkAnswer.size() > 0) {
                if (question.tkAnswer.get(0).result != null && question.tkAnswer.get(0).result.length > 0) {
                    editText.setText(question.tkAnswer.get(0).result[i]);
                }
            }
            textView.setText(i + 1 + "");

            if (i == 0) {
                editText.requestFocus();
                editText.setSelected(true);
            }
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    editText.setSelected(hasFocus);
                }
            });

            // With two columns, blank i = 3 is row 1, column 1: it goes BELOW id 2 (blank 1, above
            // it) and RIGHT_OF id 3 (blank 2, to its left). The first column gets the outer left
            // margin, the last the inner gap plus the outer right margin.
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(mBlankWidth, mBlankHeight);
            int rowIndex = i / blankcolumn;
            int columIndex = i % blankcolumn;

            itemLayout.setId(i + 1);
            if (rowIndex != 0) {
                if (blankcolumn == 1) {
                    layoutParam.addRule(RelativeLayout.BELOW, i);
                } else {
                    layoutParam.addRule(RelativeLayout.BELOW, (i - blankcolumn) + 1);
                }
                blankMarginTop = CommonUtil.dip2px(10);
            } else {
                blankMarginTop = 0;
            }

            if (columIndex == 0) {
                layoutParam.setMargins(leftMargin, blankMarginTop, 0, 0);
            } else if (columIndex == blankcolumn - 1) {
                layoutParam.setMargins(mBlankMargin, blankMarginTop, leftMargin, 0);
                layoutParam.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                layoutParam.setMargins(mBlankMargin, blankMarginTop, 0, 0);
                layoutParam.addRule(RelativeLayout.RIGHT_OF, i);
            }
            blankLayout.addView(itemLayout, layoutParam);
        }
    }

    /**
     * Holds the views of one question item; ButterKnife.bind fills the annotated fields and throws
     * if any is missing from the inflated layout.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.new_question_item_title_layout)
        public LinearLayout titleLayout;
        @BindView(R.id.new_question_item_layout)
        public RelativeLayout itemLayout;
        @BindView(R.id.new_question_item_result)
        public TextView resultTxt;
        @BindView(R.id.new_question_item_answer_layout)
        public LinearLayout answerLayout;
        @BindView(R.id.new_question_item_answer)
        public WebView answerWebView;
        @BindView(R.id.new_question_item_previous_layout)
        public RelativeLayout previousActionLayout;
        @BindView(R.id.new_question_item_previous)
        public ImageView previousAction;
        @BindView(R.id.new_question_item_reanswer_layout)
        public RelativeLayout reAnswerActionLayout;
        @BindView(R.id.new_question_item_reanswer)
        public ImageView reAnswerAction;
        @BindView(R.id.new_question_item_commit_layout)
        public RelativeLayout commitActionLayout;
        @BindView(R.id.new_question_item_commit)
        public TextView commitAction;
        @BindView(R.id.new_question_item_analyse_layout)
        public RelativeLayout analyseActionLayout;
        @BindView(R.id.new_question_item_analyse)
        public ImageView analyseAction;
        @BindView(R.id.new_question_item_next)
        public ImageView nextAction;
        @BindView(R.id.new_question_item_next_layout)
        public RelativeLayout nextActionLayout;
        @BindView(R.id.playing_replay)
        public ImageView playReplay;
        @BindView(R.id.playing_layout)
        public RelativeLayout playLayout;
        @BindView(R.id.playing_progressBar)
        public ProgressBar playProgress;
        @BindView(R.id.playing_anim)
        public ImageView playAnim;
        @BindView(R.id.new_question_item_blank_layout)
        public RelativeLayout blankLayout;
        @BindView(R.id.new_question_item_blank_tip)
        public ImageView blankTip;

        public SimpleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }


    }


    /**
     * Maps a tapped view's id to an ActionCallback call; no branch calls out while no callback is
     * set, and the field is read at tap time, not at bind time.
     */
    class ClickLisenter implements View.OnClickListener {
        int position;
        NewQuestion question;
        SimpleViewHolder holder;

        public ClickLisenter(int position, NewQuestion question, SimpleViewHolder holder) {
            this.position = position;
            this.question = question;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.new_question_item_previous:
                    CommonUtil.umengEvent("previous");
                    // Previous and next pass the neighbouring position, e.g. tapping previous on
                    // item 4 asks for item 3.
                    if (mActionCallback != null && position > 0) {
                        mActionCallback.previousAction(question, position - 1);
                    }
                    break;
                case R.id.new_question_item_reanswer:
                    if (question != null && mActionCallback != null) {
                        mActionCallback.reanswerAction(question, position, holder);
                    }
                    break;
                case R.id.new_question_item_commit:
                    if (question != null && mActionCallback != null) {
                        // For blanks, result is rebuilt from the EditTexts in layout order, with
                        // "" for an empty one so each entry's index matches its blank: blanks "x"
                        // and empty give ["x", ""]. Choice questions send result as the selection
                        // handlers left it.
                        if (question.type == 3) {
                            question.result.clear();
                            int count = holder.itemLayout.getChildCount();
                            for (int i = 0; i < count; i++) {
                                EditText editText = (EditText) holder.itemLayout.getChildAt(i).findViewById(R.id.question_blank_item_content);
                                if (null != editText.getText() && !TextUtils.isEmpty(editText.getText())) {
                                    question.result.add(editText.getText().toString());
                                }else{
                                    question.result.add("");
                                }
                            }
                        }
                        mActionCallback.commitAction(question, position, question.result);
                    }
                    break;
                case R.id.new_question_item_analyse:
                    if (question != null && mActionCallback != null) {
                        mActionCallback.analyseAction(question, position, holder);
                    }
                    break;
                case R.id.new_question_item_next:
                    CommonUtil.umengEvent("next");
                    if (mActionCallback != null) {
                        if (position < mNewQuestions.size()) {
                            mActionCallback.nextAction(question, position + 1);
                        }
                    }
                    break;
                // The two play controls differ only in the isReplay flag.
                case R.id.playing_layout:
                    if (mActionCallback != null) {
                        mActionCallback.playAction(question, position - 1, holder, false);
                    }
                    break;
                case R.id.playing_replay:
                    if (mActionCallback != null) {
                        mActionCallback.playAction(question, position - 1, holder, true);
                    }
                    break;
                case R.id.new_question_item_blank_tip:
                    if (mActionCallback != null) {
                        mActionCallback.tipAction();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * May be set or replaced at any time, since the click handlers read mActionCallback when they
     * fire.
     */
    public void setActionCallback(ActionCallback actionCallback) {
        mActionCallback = actionCallback;
    }

    /**
     * Implemented by the host to carry out navigation, answering, analysis, audio and image
     * preview for the question and position the adapter reports; initHolder lets it adjust each
     * holder during binding.
     */
    public interface ActionCallback {

        void reanswerAction(NewQuestion question, int position, SimpleViewHolder holder);

        void previousAction(NewQuestion question, int position);

        void commitAction(NewQuestion question, int position, List<String> result);

        void analyseAction(NewQuestion question, int position, SimpleViewHolder holder);

        void nextAction(NewQuestion question, int position);

        void playAction(NewQuestion question, int position, SimpleViewHolder holder, boolean isReplay);

        void tipAction();

        void initHolder(NewQuestion question, int position, SimpleViewHolder holder);

        void previousimg(String imgurl);//大图预览
    }

    /**
     * Clears the selected flag of every direct child, i.e. every option item fillChoiceLayout
     * built; question.result is left for the caller to clear.
     */
    public void clearSelected(RelativeLayout gridLayout) {
        int count = gridLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            gridLayout.getChildAt(i).setSelected(false);
        }
    }

}
