/*
 * Shows one practice sub-category of a listening exercise. initView reads the category,
 * sub-category and question index from the launching intent and draws the title. afterLockSubmit
 * then starts buildQuestionTask, whose worker thread runs filterData; filterData, filterQuestion
 * and buildUpDownQuestion fill the static earQuestionList and filterQuestionList, and
 * buildEarQuestion, buildAnswer and changeQuestion assemble each grouped question and its expected
 * answer. onPostExecute copies those lists, whole or trimmed to locktotal, into the static temp
 * lists and adds the fragment chosen by extend.type. A side dialog built by showFilterDialog and
 * fillItemLayout edits mFilterEvent and posts it on EventBus when confirmed.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.NoteDic;
import quanedor.xinweitech.cn.yj.constants.FilterItem;
import quanedor.xinweitech.cn.yj.custom.HexianLayout;
import quanedor.xinweitech.cn.yj.db.IntervalDao;
import quanedor.xinweitech.cn.yj.event.CheckUserLevelEvent;
import quanedor.xinweitech.cn.yj.event.FilterEvent;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.model.IntervalBean;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.common.EarQuestion;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.common.SingEarCategory;
import quanedor.xinweitech.cn.yj.model.common.SingEarSubCategory;
import quanedor.xinweitech.cn.yj.model.data.Rule;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

/**
 * Relies on fields and hooks from TabDetailBaseActivity (mSubCategory, mHandler, lang,
 * mCategoryIndex, mSubCategoryIndex, mScene, mRootId) that this class sets or reads but does not
 * declare.
 */
public class TabEarDetailActivity extends TabDetailBaseActivity {


    /**
     * Row kinds for the filter dialog. buildItemLayout picks a row's title and column count from
     * them, and initFilterData uses them as keys of filterDataMap. Each is one more than the
     * previous, so they run from 0 to 7.
     */
    public static final int TYPE_QUESTION = 0;
    public static final int TYPE_RANGE = TYPE_QUESTION + 1;
    public static final int TYPE_NATURE = TYPE_RANGE + 1;
    public static final int TYPE_ATTR = TYPE_NATURE + 1;
    public static final int TYPE_INVERSE = TYPE_ATTR + 1;
    public static final int TYPE_FILTER = TYPE_INVERSE + 1;
    public static final int TYPE_AUTO = TYPE_FILTER + 1;
    public static final int TYPE_LEVEL = TYPE_AUTO + 1;

    private static final String TAG = "TabEarDetailActivity";
    /**
     * Static, so every instance of this activity reads and writes the same lists, including
     * instances started by nextAction or countinueAction. filterData clears and refills them on
     * the worker thread.
     */
    public static List<EarQuestion> earQuestionList = new ArrayList<>();
    public static List<Question> filterQuestionList = new ArrayList<>();

    /**
     * Per-screen copies handed to the fragments in onPostExecute. They hold either the whole lists
     * or at most locktotal shuffled items.
     */
    public static List<EarQuestion> tempearQuestionList = new ArrayList<>();
    public static List<Question> tempfilterQuestionList = new ArrayList<>();

    private Dialog dialog;
    //参数
    public FilterEvent mFilterEvent = new FilterEvent();
    LayoutInflater mLayoutInflater;
    @BindView(R.id.root)
    public RelativeLayout mRootLayout;
    @BindView(R.id.question_detail_title_layout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.question_detail_title_back)
    ImageView mTitleBack;

    @BindView(R.id.question_detail_title_txt)
    TextView mTitleTxt;
    @BindView(R.id.question_detail_title_filter)
    ImageView mFilterAction;
    /**
     * Copied from the category's qcsId in initView. It picks the rows and items of the filter
     * dialog and is sent as FilterEvent.position on confirm.
     */
    int mQcsId;
    SingEarCategory mSingEarCategory;
    /**
     * Number of grouped questions the generating loops produce. It is 200 unless filterQuestion
     * replaces it with the filtered list size, which happens for interval-limit sets and when
     * extend.count is 1. The field keeps the new value for later calls on the same instance.
     */
    int earQuestionCount = 200;
    /**
     * Set on back press or destroy, so that a buildQuestionTask finishing afterwards adds no
     * fragment.
     */
    boolean isBack;
    @BindView(R.id.question_detail_progress)
    RelativeLayout mProgressLayout;

    /**
     * Lock progress row, shown by afterLockSubmit only when the sub-category's lock is 2.
     */
    @BindView(R.id.lock_progress_layout)
    RelativeLayout mLockProgressLayout;
    @BindView(R.id.lock_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.lock_progress_txt)
    TextView mProcessTxt;
    /**
     * Container whose id is passed to every fragment add call in onPostExecute.
     */
    @BindView(R.id.fragment_layout)
    RelativeLayout fragmentLayout;

    /**
     * Cap on how many questions a sub-category whose lock is not 1 receives. It is 15 until
     * afterLockSubmit stores the value it is given.
     */
    int locktotal = 15;
    /**
     * Passed to FilterEvent.clear. When true, fillFilterLayout leaves out the nature row, and also
     * the difficulty row for qcsId 2.
     */
    boolean isFilterNature;
    /**
     * Set by filterQuestion when the sub-category's choice count matches its question set. The
     * dialog then shows only the single type row from fillTypeLayout instead of the rows from
     * fillFilterLayout.
     */
    boolean isTypeFilter;
    //筛选条件
    boolean isFilterInverse;
    /**
     * The auto-standard flag is restored from shared preferences, so the dialog's switch starts
     * where the last confirmed dialog left it. Confirm writes the flag back.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(this);
        mFilterEvent.autoStandard = SharedPreferencesUtil.getAutoStandard(BaseApplication.mContext);
    }

    /**
     * isBack is set first, so a buildQuestionTask that is still running stops in onPostExecute. A
     * CheckUserLevelEvent is posted to EventBus subscribers before the base teardown.
     */
    @Override
    protected void onDestroy() {
        isBack = true;
        EventBus.getDefault().post(new CheckUserLevelEvent());
        super.onDestroy();
    }

    @Override
    public void clear() {

    }

    @Override
    public void initArgs() {

    }

    @Override
    protected void initData() {

    }
    /**
     * Starting question index from the intent. It is passed unchanged to whichever fragment
     * onPostExecute adds.
     */
    int mQuestionIndex;

    /**
     * setContentView must run before ButterKnife.bind, because binding looks up the annotated ids
     * in the inflated layout.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.question_detail);
        ButterKnife.bind(this);
        mScene = 1;
        mRootId = mRootLayout.getId();
        // The loading overlay stays visible until onPostExecute hides it.
        mProgressLayout.setVisibility(View.VISIBLE);
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
        // Top padding equal to the status bar height keeps content clear of the status bar, which
        // is recoloured white with light-mode icons just above.
        mRootLayout.setPadding(0,BaseApplication.getResDimen(R.dimen.status_bar_height),0,0);
        // Reads the extras written by actionStart. The category extra must be present, because its
        // qcsId and dList are used right away.
        if (getIntent() != null) {
            mSingEarCategory = (SingEarCategory) getIntent().getSerializableExtra("category");
            mCategoryIndex = getIntent().getIntExtra("category_index", 0);
            mSubCategoryIndex = getIntent().getIntExtra("sub_category_position", 0);
            mQuestionIndex = getIntent().getIntExtra("question_index",0);
            mQcsId = mSingEarCategory.qcsId;
        }
        // An out-of-range sub-category index falls back to the first entry. For example, index 5
        // with three entries becomes 0.
        if (mSubCategoryIndex >= mSingEarCategory.dList.size()) {
            mSubCategoryIndex = 0;
        }
        mSubCategory = mSingEarCategory.dList.get(mSubCategoryIndex);
        getLockDetail();
        String str = mSubCategory.title;
        //标题含变调符号时拆分显示
        String transStr = NoteUtil.isTrans(str);
        // NoteUtil.isTrans returns an empty string when the title needs no split. Otherwise the
        // returned marker is used as the split pattern, and its first two characters are passed in
        // swapped order to each HexianLayout, so the marker must have at least two characters.
        if (TextUtils.isEmpty(transStr)) {
            mTitleTxt.setText(str);
        } else {
            mTitleTxt.setText("");
            // String.split takes a regular expression and drops trailing empty pieces. A title
            // that ends in the marker therefore yields one piece, and a title with the marker once
            // in the middle yields two.
            String[] strings = str.split(transStr);
            LinearLayout linearLayout = new LinearLayout(BaseApplication.mContext);
            if (strings.length == 1) {
                HexianLayout hexianLayout = new HexianLayout(BaseApplication.mContext);
                hexianLayout.setText(strings[0], transStr.charAt(1) + "", transStr.charAt(0) + "", "");
                hexianLayout.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
                hexianLayout.setTextSize(15);
                linearLayout.addView(hexianLayout);
            } else if (strings.length == 2) {
                HexianLayout hexianLayout = new HexianLayout(BaseApplication.mContext);
                hexianLayout.setText(strings[0], transStr.charAt(1) + "", transStr.charAt(0) + "", strings[1]);
                hexianLayout.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
                hexianLayout.setTextSize(15);
                linearLayout.addView(hexianLayout);
            } else if (strings.length > 2) {
                HexianLayout hexianLayout = new HexianLayout(BaseApplication.mContext);
                hexianLayout.setText(strings[0], transStr.charAt(1) + "", transStr.charAt(0) + "", strings[1]);
                hexianLayout.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
                hexianLayout.setTextSize(15);
                linearLayout.addView(hexianLayout);

                for (int j = 2; j < strings.length; j++) {
                    HexianLayout hexianLayout1 = new HexianLayout(BaseApplication.mContext);
                    hexianLayout1.setText("", transStr.charAt(1) + "", transStr.charAt(0) + "", strings[j]);
                    hexianLayout1.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
                    hexianLayout1.setTextSize(15);
                    linearLayout.addView(hexianLayout1);
                }
            }
            // The row of HexianLayouts is centred in the title bar in place of the emptied title
            // text.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mTitleLayout.addView(linearLayout, layoutParams);

        }
        // Records the sub-category title as a usage event through CommonUtil.
        CommonUtil.umengEvent("ear_category", "category", str);
    }

    /**
     * Fills earQuestionList, and filterQuestionList through QuestionManager, for the current
     * sub-category; it runs on buildQuestionTask's worker thread. For qcsId 1, level 1 with three
     * or five rules, or level 0 with tone 1 or 2, it builds earQuestionCount questions here from
     * fixed id sets through buildUpDownQuestion. Every other case, including qcsId 1 at other
     * levels, goes to filterQuestion. Level 1 with any other rule count leaves earQuestionList
     * empty.
     */
    public void filterData(){
         mSubCategory.allDicStr();
         earQuestionList.clear();
         if(mSingEarCategory.qcsId == 1){
             filterQuestionList = QuestionManager.getInstance().filterQuestions(mSingEarCategory.qcsId, mFilterEvent);
             if(mSubCategory.extend.level == 1){
                 if(mSubCategory.extend.rules.size() == 3){
                     for(int i = 0; i < earQuestionCount; i ++){
                         if(mSubCategory.extend.tone == 1){
                             // A CommonUtil.getRandomInt draw chooses which of the two id sets
                             // this question uses; only a result of 1 selects the first. The
                             // chosen strings go to buildUpDownQuestion as its end-point set and
                             // its full ordered set.
                             int type = CommonUtil.getRandomInt(2, 1, false).get(0);
                             if(type == 1){
                                 earQuestionList.add(buildUpDownQuestion(mSingEarCategory.qcsId, mSubCategory, "1058,1068,1078,1093,1103,1113", "1058,1063,1068,1073,1078,1083,1089,1093,1098,1103,1108,1113,1118"));
                             }else{
                                 earQuestionList.add(buildUpDownQuestion(mSingEarCategory.qcsId, mSubCategory, "1063,1073,1088,1098,1108", "1058,1063,1067,1073,1078,1083,1088,1093,1098,1102,1108,1113,1118"));
                             }
                         }else{
                             int type = CommonUtil.getRandomInt(2, 1, false).get(0);
                             if(type == 1){
                                 earQuestionList.add(buildUpDownQuestion(mSingEarCategory.qcsId, mSubCategory, "1058,1068,1083,1093,1103,1118", "1058,1063,1068,1073,1078,1083,1089,1093,1098,1103,1108,1113,1118"));
                             }else{
                                 earQuestionList.add(buildUpDownQuestion(mSingEarCategory.qcsId, mSubCategory, "1078,1088,1098,1113", "1058,1063,1067,1073,1078,1083,1088,1093,1098,1102,1108,1113,1118"));
                             }
                         }
                     }
                 }else if(mSubCategory.extend.rules.size() == 5){
                     for(int i = 0; i < earQuestionCount; i ++){
                         if(mSubCategory.extend.tone == 1){
                             int type = CommonUtil.getRandomInt(2, 1, false).get(0);
                             if(type == 1){
                                 earQuestionList.add(buildUpDownQuestion(mSingEarCategory.qcsId, mSubCategory, "1063,1078,1089,1098,1113", "1058,1063,1068,1074,1078,1083,1089,1093,1098,1103,1109,1113,1118"));
                             }else{
                                 earQuestionList.add(buildUpDownQuestion(mSingEarCategory.qcsId, mSubCategory, "1067,1078,1088,1102,1113", "1058,1063,1067,1073,1078,1082,1088,1093,1098,1102,1108,1113,1117"));
                             }
                         }else{
                             int type = CommonUtil.getRandomInt(2, 1, false).get(0);
                             if(type == 1){
                                 earQuestionList.add(buildUpDownQuestion(mSingEarCategory.qcsId, mSubCategory, "1068,1078,1089,1103,1113", "1058,1063,1068,1074,1078,1083,1089,1093,1098,1103,1109,1113,1118"));
                             }else{
                                 earQuestionList.add(buildUpDownQuestion(mSingEarCategory.qcsId, mSubCategory, "1058,1067,1078,1093,1102,1113", "1058,1063,1067,1073,1078,1082,1088,1093,1098,1102,1108,1113,1117"));
                             }
                         }
                     }
                 }
             }else{
                 // Level 0 uses one fixed pair of id sets for every question, chosen by tone.
                 if(mSubCategory.extend.level == 0 && mSubCategory.extend.tone == 1){
                     for(int i = 0; i < earQuestionCount; i ++){
                         earQuestionList.add(buildUpDownQuestion(mSingEarCategory.qcsId, mSubCategory, "1073,1083,1093,1108,1118", "1058,1063,1068,1073,1078,1083,1088,1093,1098,1103,1108,1113,1118"));
                     }
                 }else if(mSubCategory.extend.level == 0 && mSubCategory.extend.tone == 2){
                     for(int i = 0; i < earQuestionCount; i ++){
                         earQuestionList.add(buildUpDownQuestion(mSingEarCategory.qcsId, mSubCategory, "1063,1073,1083,1098,1108,1118", "1063,1068,1073,1078,1083,1088,1094,1098,1103,1108,1113,1118"));
                     }
                 }else{
                     filterQuestion(mSingEarCategory.qcsId, mSubCategory);
                 }
             }
         }else{
             filterQuestion(mSingEarCategory.qcsId, mSubCategory);
         }
     }

    /**
     * Keeps each question in filterQuestionList that has at least one note whose mark id followed
     * by its symbol equals one of four fixed two-letter codes. The inner break adds a question
     * only once, even when several of its notes match. A null or empty list gives an empty result.
     */
    public List<Question> filterQGXList(){
        List<Question> qxhList = new ArrayList<>();
        if(filterQuestionList != null && filterQuestionList.size() > 0){
            int size = filterQuestionList.size();
            for(int i=0;i<size;i++){
                Question question = filterQuestionList.get(i);
                if(question.notes != null && question.notes.size() > 0){
                    int noteCount = question.notes.size();
                    for(int j=0;j<noteCount;j++){
                        NoiseBean noiseBean = question.notes.get(j);
                        // The key is getMark_id() concatenated with symbol, so a mark id of H with
                        // a symbol of C gives HC.
                        String note = noiseBean.getMark_id()+noiseBean.symbol;
                        LogUtil.d("filter qxhList::"+i+",note::"+note);
                        if("HC".equals(note) || "HF".equals(note) || "LB".equals(note) || "LE".equals(note)){
                            qxhList.add(question);
                            break;
                        }
                    }
                }
            }
        }
        Collections.shuffle(qxhList);
        // With lock 1, all matches are returned. Otherwise at most the first locktotal of the
        // shuffled matches are taken.
        if(mSubCategory.lock == 1){
            return qxhList;
        }else{
            List<Question> list = new ArrayList<>();
            for(int i=0;i<locktotal && i<qxhList.size();i++){
                list.add(qxhList.get(i));
            }
            return list;
        }
    }

    /**
     * Builds filterQuestionList by copying the sub-category's rules into mFilterEvent and querying
     * QuestionManager. It then sets each question's answer according to qcsId and set_type, type
     * or level, and finally groups questions into earQuestionList with buildEarQuestion. The
     * level-3 branch of qcsId 3 builds its own grouped questions and returns early, skipping both
     * the grouping loop and the final shuffle.
     */
    public void filterQuestion(int qcsId, SingEarSubCategory subCategory){
        earQuestionList.clear();
        filterQuestionList.clear();
        int size = 0;
        // Each rule adds its fields to lists held by mFilterEvent: chordOri goes to pptyList,
        // chordInver other than -1 goes to inverseList, and type goes to typeList. pointList is
        // replaced rather than merged, so the last rule with a non-empty index wins. With no
        // rules, mFilterEvent keeps whatever lists it already had.
        if(subCategory.extend != null && subCategory.extend.rules != null && subCategory.extend.rules.size() > 0){
            size = subCategory.extend.rules.size();
            List list = new ArrayList();
            List inverList = new ArrayList();
            List typeList = new ArrayList();
            for(int i=0;i<size;i++){
                Rule rule = subCategory.extend.rules.get(i);
                if (!TextUtils.isEmpty(rule.chordOri)) {
                    list.add(rule.chordOri);
                    mFilterEvent.pptyList = list;
                }

                if (rule.chordInver != -1) {
                    inverList.add(String.valueOf(rule.chordInver));
                    mFilterEvent.inverseList = inverList;
                }

                if (rule.index != null && rule.index.size() > 0) {
                    mFilterEvent.pointList = rule.index;
                }


                if (!TextUtils.isEmpty(rule.type)) {
                    typeList.add(rule.type);
                    mFilterEvent.typeList = typeList;
                }
            }
        }
        // extend.type 2 forces natureVoice to 1 before the query; other types leave it as it was.
        if (subCategory.extend.type == 2) {
            mFilterEvent.natureVoice = 1;
        }
        // The query uses mSingEarCategory.qcsId rather than the qcsId parameter; filterData passes
        // the same value.
        filterQuestionList = QuestionManager.getInstance().filterQuestions(mSingEarCategory.qcsId, mFilterEvent);
        List<Question> extentFilter0List = new ArrayList<>();
        List<Question> oriList = null;
        if(qcsId == 2){
            if(subCategory.extend.set_type == 2){
                List<Integer> midLimitList = new ArrayList<>();
                // Thirteen choices marks this as a type-filterable set. The filter button is
                // changed through mHandler because this method runs off the main thread, and it is
                // shown only when the sub-category's lock is 1.
                if(subCategory.extend.choices.size() == 13){
                    isTypeFilter = true;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mSubCategory.lock == 1){
                                mFilterAction.setVisibility(View.VISIBLE);
                                mFilterAction.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showFilterDialog();
                                    }
                                });
                            }
                        }
                    });
                }
                // Collects each rule's midLimit. A question is kept only if the absolute
                // difference between its interval's two midi ids equals one of these limits, and
                // that difference also becomes its answer. For example, midi ids 60 and 67 give 7,
                // which is kept only if some rule has a midLimit of 7.
                for(int j = 0; j < size; j++){
                    Rule rule = subCategory.extend.rules.get(j);
                    midLimitList.add(rule.midLimit);
                }
                int questionCount = filterQuestionList.size();
                List<Question> questionList = new ArrayList<>();
                for(int i = 0; i < questionCount; i++){
                    Question question = filterQuestionList.get(i);
                    IntervalDao dao = IntervalDao.getInstance(BaseApplication.mContext);
                    // Each dchId must parse as a long, or Long.parseLong throws
                    // NumberFormatException. One database lookup runs per question.
                    IntervalBean bean = dao.selectById(Long.parseLong(question.dchId));
                    int midi = Math.abs(bean.getMidi_id_1() - bean.getMidi_id_2());
                    question.answer = String.valueOf(midi);
                    if(midLimitList.contains(midi)){
                        questionList.add(question);
                    }
                }
                // midLimitList has one entry per rule, so the filtered list replaces the query
                // result whenever there is at least one rule, even if no question matched.
                if(questionList.size() > 0 || midLimitList.size() > 0){
                    filterQuestionList = questionList;
                }
                // earQuestionCount now equals the filtered size, so the grouping loop below builds
                // one question per kept entry. An empty filter result gives none.
                earQuestionCount = filterQuestionList.size();
            }else if(subCategory.extend.set_type == 4){
                // Connect questions from QuestionManager go into extentFilter0List, and
                // buildEarQuestion puts one of them first in each grouped question.
                if(subCategory.extend.level == 2){
                    extentFilter0List = QuestionManager.getInstance().getConnectQuestion();
                }

            }
        }else if(qcsId == 3){
            if(subCategory.extend.set_type == 3){
                int questionCount = filterQuestionList.size();
                // Ten choices for this set turns on the type filter. The filter button is shown on
                // the main thread when lock is 1.
                if(subCategory.extend.choices.size() == 10){
                    isTypeFilter = true;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mSubCategory.lock == 1){
                                mFilterAction.setVisibility(View.VISIBLE);
                                mFilterAction.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showFilterDialog();
                                    }
                                });
                            }
                        }
                    });
                }
                for(int i = 0; i < questionCount; i++){
                    Question question = filterQuestionList.get(i);
                    // The answer joins hxxz and hxzw, except that an hxxz of A stands alone. For
                    // example, hxxz M with hxzw 1 gives M1, while hxxz A gives A.
                    question.answer = question.hxxz + question.hxzw;
                    if("A".equals(question.hxxz)){
                        question.answer = question.hxxz;
                    }
                }
            }
            // Level 3 groups each selected connect question with three questions taken from the
            // first rule's all_ques ids, in all_ques order.
            if(subCategory.extend.level == 3){
                int allQuesCount = subCategory.extend.rules.get(0).all_ques.size();
                List<Question> level3List = new ArrayList<>();
                List<String> level3StrList = new ArrayList<>();
                // Fixed dchIds of the connect questions to include. Only connect questions whose
                // dchId is in this list produce a grouped question.
                level3StrList.add("1073");
                level3StrList.add("1093");
                level3StrList.add("1078");
                level3StrList.add("1088");
                level3StrList.add("1102");
                oriList = QuestionManager.getInstance().getConnectQuestion();

                // For every id in all_ques, the first filtered question with that dchId is
                // appended. Ids with no match are skipped, which shifts every later triple.
                for (int m = 0; m < allQuesCount; m++) {
                    long id = subCategory.extend.rules.get(0).all_ques.get(m);

                    for (int a = 0; a < filterQuestionList.size(); a++) {
                        Question question = filterQuestionList.get(a);
                        if (String.valueOf(id).equals(question.dchId)) {
                            level3List.add(question);
                            LogUtil.d("sanhexian each id==" + id);
                            break;
                        }
                    }
                }
                int oriCount = oriList.size();
                // For the connect question at position n of oriList, the triple is level3List
                // entries 3n, 3n+1 and 3n+2. level3List must therefore hold at least 3n+3 entries,
                // or get throws IndexOutOfBoundsException. For example, n = 2 uses entries 6, 7
                // and 8.
                for (int n = 0; n < oriCount; n++) {
                    for (int q = 0; q < level3StrList.size(); q++) {
                        if (oriList.get(n).dchId.equals(level3StrList.get(q))) {
                            EarQuestion question = new EarQuestion();
                            int subCategoryId = subCategory.qccId;
                            Question connectQuestion = oriList.get(n);
                            question.choices = subCategory.extend.choices;
                            question.answers = subCategory.extend.answers;

                            question.questions = new ArrayList<>();
                            question.questions.add(connectQuestion);
                            question.questions.add(level3List.get(3 * n));
                            question.questions.add(level3List.get(3 * n + 1));
                            question.questions.add(level3List.get(3 * n + 2));
                            question.qId = qcsId + "_" + subCategoryId + "_" + connectQuestion.dchId + "_" + level3List.get(3 * n).dchId + "_" + level3List.get(3 * n + 1).dchId + "_" + level3List.get(3 * n + 2).dchId;
                            question.subCategoryId = subCategory.qccId;
                            question.qcsId = qcsId;

                            earQuestionList.add(question);

                            break;
                        }
                    }
                }
                // Returning here keeps earQuestionList in oriList order; no shuffle or
                // buildEarQuestion grouping follows.
                return;
            }
        }else if(qcsId == 4){
            if(subCategory.extend.type == 1){
                int questionCount = filterQuestionList.size();
                // Eighteen or more choices turns on the type filter for this set, again shown only
                // when lock is 1.
                if(subCategory.extend.choices.size() >= 18){
                    isTypeFilter = true;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mSubCategory.lock == 1){
                                mFilterAction.setVisibility(View.VISIBLE);
                                mFilterAction.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showFilterDialog();
                                    }
                                });
                            }
                        }
                    });
                }
                for(int i = 0; i < questionCount; i++){
                    Question question = filterQuestionList.get(i);
                    // Same answer rule as qcsId 3, except that an hxxz of DD stands alone.
                    question.answer = question.hxxz + question.hxzw;
                    if("DD".equals(question.hxxz)){
                        question.answer = question.hxxz;
                    }
                }
            }

        }else if(qcsId == 10){
            if(subCategory.extend.type == 1){
                int questionCount = filterQuestionList.size();
                for(int i = 0; i < questionCount; i++){
                    Question question = filterQuestionList.get(i);
                    // The answer source depends on the sub-category's answers list. If it contains
                    // M, the answer is ds_tune. Otherwise, if it contains NTM, the answer is type
                    // plus ds_tune. Otherwise the first rule's type picks enstyle for FI or SE and
                    // cnstyle for CN. The M test comes first, so a list holding both M and NTM
                    // uses ds_tune. A null answers list leaves each answer unchanged.
                    if (subCategory.extend.answers != null) {
                        if (subCategory.extend.answers.contains("M")) {
                            question.answer = question.ds_tune;
                        } else if (subCategory.extend.answers.contains("NTM")) {
                            question.answer = question.type + question.ds_tune;
                        } else if (subCategory.extend.rules.size() > 0) {
                            if ("FI".equals(subCategory.extend.rules.get(0).type)) {
                                question.answer = question.enstyle;
                            } else if ("SE".equals(subCategory.extend.rules.get(0).type)) {
                                question.answer = question.enstyle;
                            } else if ("CN".equals(subCategory.extend.rules.get(0).type)) {
                                question.answer = question.cnstyle;
                            }
                        }

                    }
                }
            }

        }
        // With extend.count 1, each filtered question becomes exactly one grouped question in list
        // order. Otherwise earQuestionCount random groups are drawn.
        boolean isRandom = true;
        if(subCategory.extend.count == 1){
            earQuestionCount = filterQuestionList.size();
            isRandom = false;
        }
        for(int i = 0; i < earQuestionCount; i ++){
            EarQuestion earQuestion = buildEarQuestion(qcsId, subCategory, filterQuestionList, extentFilter0List, isRandom, i);
            earQuestionList.add(earQuestion);

        }
        // The final shuffle randomises the order of the grouped questions however they were built.
        Collections.shuffle(earQuestionList);
    }

    /**
     * Builds one five-question sequence from two comma-separated id lists. upString supplies the
     * two ends, and midString is the ordered pool whose positions measure the distance between
     * neighbours. Slots 0 and 4 of result hold the midList indexes of the ends, slots 1 to 3 are
     * drawn from the rest, and each index is then mapped back to the first question in
     * filterQuestionList with that dchId. filterQuestionList must already be filled, which
     * filterData does first.
     */
    public EarQuestion buildUpDownQuestion(int qcsId, SingEarSubCategory subCategory, String upString, String midString){
        long start = System.currentTimeMillis();
        String[] upArr = upString.split(",");
        String[] midArr = midString.split(",");

        List<String> upList = Arrays.asList(upArr);
        List<String> midList = Arrays.asList(midArr);
        int upMaxSize = upList.size();
        List<String> removeList = new ArrayList<>();
        List<String> removeCopyList = new ArrayList<>();
        removeList.addAll(midList);
        List<String> resultList = new ArrayList<>();
        int[] result = new int[5];
        // Two random positions in upList give the end ids. indexOf returns -1 if an end id is
        // missing from midString.
        List<Integer> endIndexes = CommonUtil.getRandomInt(upMaxSize, 2, false);
        List<String> startList = new ArrayList<>();
        startList.add(upList.get(endIndexes.get(0)));
        startList.add(upList.get(endIndexes.get(1)));
        result[0] = midList.indexOf(upList.get(endIndexes.get(0)));
        result[4] = midList.indexOf(upList.get(endIndexes.get(1)));
        // removeList is the pool for the middle slots: midList without the two ends.
        // removeCopyList is the full midList and refills the pool on a restart. After a restart
        // the end ids can therefore be drawn, but checkRepeat then rejects them.
        removeList.removeAll(startList);
        LogUtil.d("remove size::"+removeList.size()+" of all::"+midList.size());
        removeCopyList.addAll(midList);

        // times counts tolerated large upward steps since the last restart. Accepting a slot does
        // not reset it, so the second such step within one attempt restarts the attempt.
        int times = 0;
        for(int i=1;i<4;){
            int index = CommonUtil.getRandomInt(removeList.size(), 1, false).get(0);
            result[i] = midList.indexOf(removeList.get(index));
            // A repeat anywhere in result restarts all three middle slots with a refilled pool.
            if(checkRepeat(i, result)){
                removeList.clear();
                removeList.addAll(removeCopyList);
                i = 1;
                times = 0;
                continue;
            }
            // A step of 7 or more positions from the previous slot, or from slot 3 to the end in
            // slot 4, restarts the attempt. For example, with result[0] at 2, a draw at 9 gives a
            // step of 7 and restarts.
            if(Math.abs(result[i] - result[i-1]) >= 7 || (i == 3 && Math.abs(result[3] - result[4]) >= 7)){
                removeList.clear();
                removeList.addAll(removeCopyList);
                i = 1;
                times = 0;
                continue;
            }
            // An upward step of 4 to 6 positions, or a gap of 4 to 6 between slot 3 and the end,
            // is retried once in place, and the drawn id stays in the pool. For example, result[0]
            // at 2 and a draw at 6 gives a step of 4, so times becomes 1 and slot 1 is drawn
            // again; the next such step restarts.
            if(result[i] - result[i-1] >= 4 || (i == 3 && Math.abs(result[3] - result[4]) >= 4)){
                if(times == 1){
                    removeList.clear();
                    removeList.addAll(removeCopyList);
                    i = 1;
                    times = 0;
                }else{
                    times ++;
                }
                continue;
            }

            // An accepted id leaves the pool so later slots cannot reuse it, and the loop moves on
            // to the next slot.
            removeList.remove(index);
            i++;
        }


        List<Question> idList = new ArrayList<>();
        int listSize = filterQuestionList.size();
        StringBuilder sb = new StringBuilder();
        // Each of the five ids maps to the first question whose dchId equals it. An id with no
        // match adds nothing, so idList can hold fewer than five questions.
        for(int j=0;j<result.length;j++){
            resultList.add(midList.get(result[j]));
            sb.append(midList.get(result[j])).append("_");
            for(int k=0;k<listSize;k++){
                Question question = filterQuestionList.get(k);
                if(question.dchId.equals(midList.get(result[j]))){
                    idList.add(question);
                    break;
                }
            }
        }
        LogUtil.d("tab ear result size::"+resultList.size()+",question size::"+idList.size());
        EarQuestion question = new EarQuestion();
        int idCount = idList.size();
        StringBuilder qIdBuilder = new StringBuilder();
        StringBuilder dchIdBuilder = new StringBuilder();
        StringBuilder noteBuilder = new StringBuilder();

        // qId joins qcsId, the sub-category id and each chosen question's msqId with underscores.
        qIdBuilder.append(qcsId).append("_");
        qIdBuilder.append(subCategory.qccId);
        long end = System.currentTimeMillis();
        LogUtil.e("question end1::"+(end-start));
        for (int j = 0; j < idCount; j++) {
            qIdBuilder.append("_").append(idList.get(j).msqId);
            dchIdBuilder.append(idList.get(j).dchId);
            dchIdBuilder.append("_");
            // Each chosen question must have at least one note, because notes.get(0) is read.
            noteBuilder.append(idList.get(j).notes.get(0).getMark_id()).append(idList.get(j).notes.get(0).note_name).append("_");
        }
        LogUtil.d("tab ear questionStr::"+qcsId+" *** "+dchIdBuilder);

        question.qId = qIdBuilder.toString();
        question.choices = subCategory.extend.choices;
        question.answers = subCategory.extend.answers;

        question.questions = idList;
        question.subCategoryId = subCategory.qccId;
        question.qcsId = qcsId;
        // For qcsId 1 with extend.type 1, buildAnswer reads the first notes of the first two
        // questions in idList.
        String answerStr = buildAnswer(qcsId, subCategory, idList);
        question.answer = answerStr;
        return question;
    }

    /**
     * Returns true when result[position] equals the value in any other slot. It checks all five
     * slots, including slots not yet filled in the current attempt, which hold 0 or a value from
     * an earlier attempt.
     */
    public boolean checkRepeat(int position, int[] result){
        for(int index=0;index<result.length;index++){
            if(position != index && result[position] == result[index]){
                return true;
            }
        }
        return false;
    }


    /**
     * Assembles one grouped question. Optional questions from extentFilterlist come first,
     * followed by either maxSize random picks from filterQuestionList or, when isRandom is false,
     * its i-th entry. For set_type 4 with level 2, the group is one connect question followed by
     * one filtered question, kept in that order; other groups are shuffled.
     */
    public EarQuestion buildEarQuestion(int qcsId, SingEarSubCategory subCategory, List<Question> filterQuestionList, List<Question> extentFilterlist, boolean isRandom, int i){
        List<Question> questionList = new ArrayList<>();
        int extentfilter0Size = 0;
        if(extentFilterlist.size() > 0){
            if(subCategory.extend.set_type == 4 && subCategory.extend.level == 2){
                extentfilter0Size = 1;
            }else{
                // Otherwise the number of extra questions is one more than a
                // CommonUtil.getRandomInt value bounded by the list size, so at least one is
                // taken.
                extentfilter0Size = CommonUtil.getRandomInt(extentFilterlist.size(), 1, false).get(0);
                extentfilter0Size = extentfilter0Size + 1;
            }
            List<Integer> ids = CommonUtil.getRandomInt(extentFilterlist.size(), extentfilter0Size, false);
            for(int c = 0; c < ids.size(); c++){
                Question question = extentFilterlist.get(ids.get(c));
                questionList.add(question);
            }
        }
        // The filtered picks fill the rest of extend.count. For example, a count of 4 with 2 extra
        // questions leaves 2 picks.
        int maxSize = subCategory.extend.count - extentfilter0Size;
        if(subCategory.extend.set_type == 4 && subCategory.extend.level == 2){
            maxSize = 1;
        }
        if(isRandom){
            List<Integer> ids = CommonUtil.getRandomInt(filterQuestionList.size(), maxSize, true);
            for(int c = 0; c < ids.size(); c++){
                Question question = filterQuestionList.get(ids.get(c));
                questionList.add(question);
            }
        }else{
            // Non-random mode adds only the i-th question, so the loop in filterQuestion walks
            // filterQuestionList once, in order.
            questionList.add(filterQuestionList.get(i));
        }
        // The set_type 4, level 2 order is kept because buildAnswer takes the key from the first
        // question and the compared note from the second.
        if(subCategory.extend.set_type != 4 || subCategory.extend.level != 2){
            Collections.shuffle(questionList);
        }
        EarQuestion question = new EarQuestion();
        int questionCount = questionList.size();
        StringBuilder qIdBuilder = new StringBuilder();

        qIdBuilder.append(qcsId).append("_");
        qIdBuilder.append(subCategory.qccId);

        for (int j = 0; j < questionCount; j++) {
            qIdBuilder.append("_").append(questionList.get(j).msqId);
        }
        question.qId = qIdBuilder.toString();
        question.choices = subCategory.extend.choices;
        question.answers = subCategory.extend.answers;

        question.questions = questionList;
        question.subCategoryId = subCategory.qccId;
        question.qcsId = qcsId;
        // The answer is computed after the shuffle, so answers read from position count - 1 refer
        // to the shuffled order.
        String answerStr = buildAnswer(qcsId, subCategory, questionList);
        question.answer = answerStr;
        LogUtil.d("build question answer::"+answerStr+",qId:"+qIdBuilder.toString());
        return question;
    }

    /**
     * Returns the expected answer for a grouped question. It returns an empty string when the list
     * is empty, when extend.type is not 1, and for any qcsId it does not handle.
     */
    public String buildAnswer(int qcsId, SingEarSubCategory subCategory, List<Question> questionList){
        String answer = "";
        if(questionList.size() == 0){
            return answer;
        }
        if(subCategory.extend.type == 1){
            if(qcsId == 1){
                // qcsId 1 compares the midi_nr of the first notes of the first two questions
                // through NoteUtil.compareNote, so the list needs at least two entries.
                int midi1 = questionList.get(0).notes.get(0).midi_nr;
                int midi2 = questionList.get(1).notes.get(0).midi_nr;
                answer = NoteUtil.compareNote(midi1, midi2);
            }else if(qcsId == 2){
                if(subCategory.extend.set_type == 1){
                    answer = NoteUtil.compareYC(questionList.get(0), questionList.get(1));
                }else if(subCategory.extend.set_type == 2){
                    // For these sets the answer is the per-question answer set earlier in
                    // filterQuestion, read from position count - 1. With a count of 1 this is the
                    // only question.
                    answer = questionList.get(subCategory.extend.count - 1).answer;
                }else if(subCategory.extend.set_type == 4){
                    // With two or more questions, the answer is the degree between the first
                    // notes' symbols. changeQuestion then repoints the second question's audio to
                    // match the first question's key.
                    if(questionList.size() > 1){
                        String qkey = questionList.get(0).notes.get(0).symbol;
                        String hkey = questionList.get(1).notes.get(0).symbol;
                        int degree = NoteUtil.getNoteScale(qkey, hkey);
                        changeQuestion(qkey, questionList.get(1));
                        answer = String.valueOf(degree);

                    }

                }

            }else if(qcsId == 3){
                answer = questionList.get(subCategory.extend.count - 1).answer;
            }else if(qcsId == 4){
                answer = questionList.get(subCategory.extend.count - 1).answer;
            }else if(qcsId == 10){
                answer = questionList.get(subCategory.extend.count -1).answer;
            }

        }
        return answer;
    }

    /**
     * Starts from the two single-tone ids of the question's interval record and shifts them by one
     * for each note whose mark_id is M and whose symbol is one of the letters listed for key qkey.
     * The shift is up for keys G and D and down for keys F and B. The note at index 0 moves the
     * first id, and every later note moves the second. The record found for the shifted pair gives
     * the new audio file name.
     */
    public void changeQuestion(String qkey, Question question){
        IntervalDao dao = IntervalDao.getInstance(BaseApplication.mContext);
        IntervalBean bean = dao.selectById(Long.parseLong(question.dchId));
        int notesize = question.notes.size();
        int snglId1 = Integer.parseInt(bean.getSngl_tn_id_1());
        int snglId2 = Integer.parseInt(bean.getSngl_tn_id_2());
        for(int i=0;i<notesize;i++){
            NoiseBean noiseBean = question.notes.get(i);
            // For example, with qkey G and the first note marked M with symbol F, a first id of 20
            // becomes 21 while the second id stays the same.
            if("G".equals(qkey) && noiseBean.mark_id.equals("M") && noiseBean.symbol.equals("F")){
                if(i == 0){
                    snglId1 ++;
                }else{
                    snglId2 ++;
                }
            }else if("D".equals(qkey) && noiseBean.mark_id.equals("M") && (noiseBean.symbol.equals("F") || noiseBean.symbol.equals("C"))){
                if(i == 0){
                    snglId1 ++;
                }else{
                    snglId2 ++;
                }

            }else if("F".equals(qkey) && noiseBean.mark_id.equals("M") && noiseBean.symbol.equals("B")){
                if(i == 0){
                    snglId1 --;
                }else{
                    snglId2 --;
                }

            }else if("B".equals(qkey) && noiseBean.mark_id.equals("M") && (noiseBean.symbol.equals("B") || noiseBean.symbol.equals("E"))){
                if(i == 0){
                    snglId1 --;
                }else{
                    snglId2 --;
                }
            }

        }

        // The Question is the same object held in filterQuestionList, so the new audioMp3 stays on
        // it for any later group that reuses it. A record must exist for the shifted pair.
        IntervalBean shiftedBean = dao.selectBySngl_Id(String.valueOf(snglId1), String.valueOf(snglId2));
        String id = shiftedBean.getInte_midi_id();
        question.audioMp3  = id+".mp3";


    }

    /**
     * The back arrow only finishes the activity; isBack is then set in onDestroy.
     */
    @Override
    protected void initListener() {
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Tells the dismiss listener whether the dialog closed through confirm. It is reset to false
     * each time the dialog opens.
     */
    boolean isConfirm;

    /**
     * Opens the filter panel: a dialog anchored to the right edge and dialogLeft narrower than the
     * screen. Its rows come from fillTypeLayout when isTypeFilter is set and from fillFilterLayout
     * otherwise. Selections made in it change mFilterEvent directly, so a dismiss without confirm
     * clears them again.
     */
    private void showFilterDialog() {
        CommonUtil.umengEvent("filter");
        // clearLayout empties the selection lists from the previous opening, because
        // fillItemLayout adds the rebuilt views to them.
        clearLayout();
        View view = mLayoutInflater.inflate(R.layout.dialog_sightsing, null);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        Button btClean = (Button) view.findViewById(R.id.bt_clean);
        LinearLayout dialog_filter_layout = (LinearLayout) view.findViewById(R.id.dialog_filter_layout);


        dialog = new Dialog(this, R.style.dialogstyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.top_anim_style);
        // The width is the screen width minus dialogLeft. For example, 1080 px minus 150 px leaves
        // 930 px, the same width mLayoutWidth uses for cell sizes.
        window.setLayout(BaseApplication.mScreenWidth - dialogLeft, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.RIGHT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);

        // Clean passes isFilterNature and isFilterInverse to FilterEvent.clear, empties the
        // selection lists, and rebuilds the same kind of rows from the cleared state.
        btClean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFilterEvent != null) {
                    mFilterEvent.clear(isFilterNature, isFilterInverse);
                }
                mSelectInverseList.clear();
                mSelectPptyList.clear();
                mSelectTypeList.clear();
                if (isTypeFilter) {
                    fillTypeLayout(dialog_filter_layout);
                } else {
                    fillFilterLayout(dialog_filter_layout);
                }
            }
        });
        isConfirm = false;
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // position carries mQcsId to subscribers. isConfirm is set before dismiss so the
                // dismiss listener keeps the selection.
                mFilterEvent.position = mQcsId;
                EventBus.getDefault().post(mFilterEvent);
                SharedPreferencesUtil.saveAutoStandard(BaseApplication.mContext, mFilterEvent.autoStandard);
                isConfirm = true;
                dialog.dismiss();
                CommonUtil.umengEvent("filter_ok");
            }
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any close other than confirm, such as a touch outside, clears the filter event
                // and the selection lists, so unconfirmed choices are discarded.
                if (!isConfirm) {
                    mFilterEvent.clear(isFilterNature, isFilterInverse);
                    mSelectPptyList.clear();
                    mSelectInverseList.clear();
                    mSelectPptyList.clear();
                    mSelectTypeList.clear();
                    mSelectDifficuteLevelList.clear();
                }
            }
        });
        if (isTypeFilter) {
            fillTypeLayout(dialog_filter_layout);
        } else {
            fillFilterLayout(dialog_filter_layout);
        }
        dialog.show();
    }

    /**
     * Rebuilds the dialog rows. The range row always comes first and the auto-standard switch
     * last. Between them, qcsId 1 adds the nature row, and qcsId 2 adds the nature and difficulty
     * rows, both only while isFilterNature is false. qcsId 3 or 4 adds the attribute row, plus the
     * inversion row unless isFilterInverse is set or the sub-category title contains either of two
     * fixed marker words.
     */
    public void fillFilterLayout(LinearLayout dialog_filter_layout) {
        dialog_filter_layout.removeAllViews();
        RelativeLayout rngLayout = buildItemLayout(TYPE_RANGE);
        dialog_filter_layout.addView(rngLayout);
        switch (mQcsId) {
            case 1:
                if (!isFilterNature) {
                    RelativeLayout natureLayout = buildItemLayout(TYPE_NATURE);
                    dialog_filter_layout.addView(natureLayout);
                }
                break;
            case 2:
                if (!isFilterNature) {
                    RelativeLayout natureLayout = buildItemLayout(TYPE_NATURE);
                    dialog_filter_layout.addView(natureLayout);
                    //难度
                    RelativeLayout levelLayout = buildItemLayout(TYPE_LEVEL);
                    dialog_filter_layout.addView(levelLayout);
                }
                break;
            case 3:
                RelativeLayout pptyLayout = buildItemLayout(TYPE_ATTR);
                dialog_filter_layout.addView(pptyLayout);
                if (!isFilterInverse) {
                    if(!mSubCategory.title.contains("原位") && !mSubCategory.title.contains("转位")) {
                        RelativeLayout inverseLayout = buildItemLayout(TYPE_INVERSE);
                        dialog_filter_layout.addView(inverseLayout);
                    }

                }
                break;
            case 4:
                RelativeLayout pptyLayout1 = buildItemLayout(TYPE_ATTR);
                dialog_filter_layout.addView(pptyLayout1);
                if (!isFilterInverse) {
                    if (!mSubCategory.title.contains("原位") && !mSubCategory.title.contains("转位")) {
                        RelativeLayout inverseLayout = buildItemLayout(TYPE_INVERSE);
                        dialog_filter_layout.addView(inverseLayout);
                    }
                }
                break;
        }
        RelativeLayout autoLayout = buildAutoLayout();
        dialog_filter_layout.addView(autoLayout);

    }

    /**
     * Type-filter mode shows a single row of the sub-category's own choices for qcsId 2, 3 or 4.
     * Any other qcsId leaves the dialog empty.
     */
    public void fillTypeLayout(LinearLayout dialog_filter_layout) {
        dialog_filter_layout.removeAllViews();
        switch (mQcsId) {
            case 2:
                RelativeLayout pptyLayout1 = buildItemLayout(TYPE_FILTER);
                dialog_filter_layout.addView(pptyLayout1);
                break;
            case 3:
                RelativeLayout pptyLayout = buildItemLayout(TYPE_FILTER);
                dialog_filter_layout.addView(pptyLayout);
                break;
            case 4:
                RelativeLayout pptyLayout2 = buildItemLayout(TYPE_FILTER);
                dialog_filter_layout.addView(pptyLayout2);
                break;
        }

    }


    /**
     * Inflates one titled row and fills it through fillItemLayout. The column count is 2 by
     * default, 3 for difficulty, and 4 for attribute and inversion rows unless lang is en.
     */
    public RelativeLayout buildItemLayout(int type) {
        RelativeLayout relativeLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.filter_item, null);
        TextView filter_item_title = (TextView) relativeLayout.findViewById(R.id.filter_item_title);
        RelativeLayout filter_item_layout = (RelativeLayout) relativeLayout.findViewById(R.id.filter_item_layout);
        int sizePerRow = 2;
        switch (type) {
            case TYPE_QUESTION:
                filter_item_title.setText(R.string.filter_range);
                sizePerRow = 2;
                break;
            case TYPE_RANGE:
                filter_item_title.setText(R.string.range_practice);
                sizePerRow = 2;
                break;
            case TYPE_NATURE:
                filter_item_title.setText(R.string.nature_voice);
                sizePerRow = 2;
                break;
            case TYPE_ATTR:
                filter_item_title.setText(R.string.ppty_voice);
                if (lang.equals("en")) {
                    sizePerRow = 2;
                } else {
                    sizePerRow = 4;
                }
                break;
            case TYPE_INVERSE:
                filter_item_title.setText(R.string.inverse_voice);
                if (lang.equals("en")) {
                    sizePerRow = 2;
                } else {
                    sizePerRow = 4;
                }
                break;
            case TYPE_FILTER:
                switch (mQcsId) {
                    case 2:
                        filter_item_title.setText(R.string.type_yc);
                        break;
                    case 3:
                        filter_item_title.setText(R.string.type_shx);
                        break;
                    case 4:
                        filter_item_title.setText(R.string.type_qhx);
                        break;
                }
                sizePerRow = 2;
                break;
            case TYPE_LEVEL:
                filter_item_title.setText(R.string.difficult_level);
                sizePerRow = 3;
                break;
        }
        fillItemLayout(filter_item_layout, sizePerRow, type);
        return relativeLayout;
    }

    /**
     * The switch starts from mFilterEvent.autoStandard and writes each toggle straight back to it.
     * The value is persisted to preferences only on confirm.
     */
    public RelativeLayout buildAutoLayout() {
        RelativeLayout relativeLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.auto_standard, null);
        final ImageView switchImg = (ImageView) relativeLayout.findViewById(R.id.auto_standard_switch);
        switchImg.setSelected(mFilterEvent.autoStandard);
        switchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchImg.setSelected(!switchImg.isSelected());
                mFilterEvent.autoStandard = switchImg.isSelected();
            }
        });
        return relativeLayout;
    }

    /**
     * Views currently marked as the single selection, or as the all item, in each row. Click
     * handlers use them to move or clear highlighting.
     */
    RelativeLayout mSelectCollectLayout;
    RelativeLayout mSelectUserLayout;
    RelativeLayout mSelectNatureLayout;
    RelativeLayout mSelectDifficultLevelLayout;
    RelativeLayout mSelectRngImgLayout;
    RelativeLayout mSelectPptyLayout;
    RelativeLayout mSelectInverseLayout;
    RelativeLayout mSelectTypeLayout;


    /**
     * Forgets the selection views left from a previous opening before the rows are rebuilt.
     */
    public void clearLayout() {
        mSelectRngList.clear();
        mSelectPptyList.clear();
        mSelectInverseList.clear();
        mSelectTypeList.clear();
        mSelectDifficuteLevelList.clear();

        mSelectCollectLayout = null;
        mSelectUserLayout = null;
        mSelectNatureLayout = null;
        mSelectDifficultLevelLayout = null;
    }

    List<RelativeLayout> mSelectDifficuteLevelList = new ArrayList<>();
    /**
     * Dialog geometry in pixels. dialogLeft is the gap to the left of the panel, mLayoutWidth is
     * the panel width, and textViewHeight is the height of text cells. All are computed once, when
     * the activity object is created.
     */
    int dialogLeft = Dp2PxUtils.dp2px(50);
    int mLayoutWidth = BaseApplication.mScreenWidth - dialogLeft;
    int mImageMargin = Dp2PxUtils.dp2px(10);
    int mImageWidth = 0;
    int textViewHeight = Dp2PxUtils.dp2px(40);

    /**
     * Lays out the row's items in a grid of sizePerRow columns inside a RelativeLayout and gives
     * item i the id i + 1. Range items are image cells and all others are text cells. Each cell is
     * highlighted from the current mFilterEvent and gets a click handler that edits mFilterEvent
     * and the matching selection list.
     */
    public void fillItemLayout(RelativeLayout layout, int sizePerRow, final int type) {

        // The cell width leaves room for sizePerRow + 2 margins across the row. For example, a
        // width of 930 px, 30 px margins and 2 columns give (930 - 120) / 2 = 405 px.
        mImageWidth = (mLayoutWidth - mImageMargin * (sizePerRow + 2)) / sizePerRow;
        initFilterData();
        List<FilterItem> list = filterDataMap.get(type);
        for (int i = 0, size = list.size(); i < size; i++) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
            // Item i sits right of id i, the previous item, and below id i - sizePerRow + 1, the
            // item one row up; the first item of each row has no right-of rule and starts at the
            // left. Ids start at 1 because RelativeLayout treats an anchor of 0 as no rule. For
            // example, with 4 columns, item 5 is right of id 5 (item 4) and below id 2 (item 1).
            int row = i / sizePerRow;
            int seq = i % sizePerRow;
            //横向排列
            if (row != 0) {
                lp.addRule(RelativeLayout.BELOW, i - sizePerRow + 1);
            }
            if (seq != 0) {
                lp.setMargins(0, 0, mImageMargin, mImageMargin);
                lp.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                lp.setMargins(0, 0, mImageMargin, mImageMargin);
            }
            FilterItem filterItem = list.get(i);
            if (type == TYPE_RANGE) {
                RelativeLayout imgLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.filter_subimg, null);
                ImageView imageView = (ImageView) imgLayout.findViewById(R.id.filter_subimg);
                imageView.setImageResource(filterItem.resId);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imgLayout.setTag(filterItem.value);
                imgLayout.setId(i + 1);
                layout.addView(imgLayout, lp);
                // If ranges were chosen before, those cells are highlighted and tracked in
                // mSelectRngList. Otherwise only the first cell, the all item with value -1, is
                // highlighted and remembered as mSelectRngImgLayout.
                if (mFilterEvent.rngIdList.size() > 0) {
                    if (mFilterEvent.rngIdList.contains(filterItem.value)) {
                        imageView.setSelected(true);
                        mSelectRngList.add(imgLayout);
                    } else {
                        imageView.setSelected(false);
                    }
                } else {
                    if (i == 0) {
                        imageView.setSelected(true);
                        mSelectRngImgLayout = imgLayout;
                    } else {
                        imageView.setSelected(false);
                    }
                }
                imgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value = (String) v.getTag();
                        RelativeLayout rng = (RelativeLayout) v;
                        // Tapping the all item (-1) clears rngIdList and every other highlight.
                        // Any other item toggles its value in rngIdList: removing the last value
                        // re-highlights the all item, and adding a value un-highlights it.
                        if ("-1".equals(value)) {
                            mSelectRngImgLayout = rng;
                            rng.getChildAt(0).setSelected(true);
                            mFilterEvent.rngIdList.clear();
                            for (int z = 0; z < mSelectRngList.size(); z++) {
                                mSelectRngList.get(z).getChildAt(0).setSelected(false);
                            }
                            mSelectRngList.clear();
                        } else {
                            if (mFilterEvent.rngIdList.contains(value)) {
                                mFilterEvent.rngIdList.remove(value);
                                mSelectRngList.remove(rng);
                                rng.getChildAt(0).setSelected(false);
                                if (mFilterEvent.rngIdList.size() == 0) {
                                    mSelectRngImgLayout.getChildAt(0).setSelected(true);
                                }
                            } else {
                                mFilterEvent.rngIdList.add(value);
                                mSelectRngList.add(rng);
                                if (mSelectRngImgLayout != null) {
                                    mSelectRngImgLayout.getChildAt(0).setSelected(false);
                                }
                                rng.getChildAt(0).setSelected(true);
                            }
                        }


                    }
                });
                // Image cells are three fifths as tall as they are wide, so a cell 405 px wide is
                // 243 px tall.
                lp.height = mImageWidth * 3 / 5;
            } else {
                // Text cells have the fixed height textViewHeight.
                lp.height = textViewHeight;
                RelativeLayout relativeLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.filter_subtext, null);
                TextView textView = (TextView) relativeLayout.findViewById(R.id.filter_subtext);
                LinearLayout filter_hexian_layout = (LinearLayout) relativeLayout.findViewById(R.id.filter_hexian_layout);
                //处理变调
                String transStr = NoteUtil.isTrans(filterItem.name);

                int length = filterItem.name.length();
                // A name ending in 2 or 7 is passed, with 10 and its last character, to
                // CommonUtil.spannableSize; other names are set as plain text. Both are
                // single-line and ellipsized at the end.
                if (TextUtils.isEmpty(transStr)) {
                    if (filterItem.name.endsWith("2") || filterItem.name.endsWith("7")) {
                        CharSequence name = CommonUtil.spannableSize(10, filterItem.name, filterItem.name.substring(length - 1, length));
                        textView.setText(name);
                    } else {
                        textView.setText(filterItem.name);
                    }
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setSingleLine(true);
                    textView.setPadding(textPadding, textPadding, textPadding, textPadding);
                    filter_hexian_layout.setVisibility(View.GONE);

                } else {
                    // Names containing the marker from NoteUtil.isTrans are split into
                    // HexianLayout pieces the same way as the title, and the plain TextView is
                    // hidden.
                    filter_hexian_layout.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    String[] splits = filterItem.name.split(transStr);
                    if (splits.length == 1) {
                        HexianLayout hexianLayout = new HexianLayout(BaseApplication.mContext);
                        hexianLayout.setTextColor(BaseApplication.getResColor(R.drawable.filter_text_selector));
                        hexianLayout.setText(splits[0], transStr.charAt(1) + "", transStr.charAt(0) + "", "");
                        filter_hexian_layout.addView(hexianLayout);
                    } else if (splits.length == 2) {
                        HexianLayout hexianLayout = new HexianLayout(BaseApplication.mContext);
                        hexianLayout.setTextColor(BaseApplication.getResColor(R.drawable.filter_text_selector));
                        hexianLayout.setText(splits[0], transStr.charAt(1) + "", transStr.charAt(0) + "", splits[1]);
                        filter_hexian_layout.addView(hexianLayout);
                    } else if (splits.length > 2) {
                        HexianLayout hexianLayout = new HexianLayout(BaseApplication.mContext);
                        hexianLayout.setTextColor(BaseApplication.getResColor(R.drawable.filter_text_selector));
                        hexianLayout.setText(splits[0], transStr.charAt(1) + "", transStr.charAt(0) + "", splits[1]);
                        filter_hexian_layout.addView(hexianLayout);

                        for (int j = 2; j < splits.length; j++) {
                            HexianLayout hexianLayout1 = new HexianLayout(BaseApplication.mContext);
                            hexianLayout1.setTextBold();
                            hexianLayout1.setText("", transStr.charAt(1) + "", transStr.charAt(0) + "", splits[j]);
                            filter_hexian_layout.addView(hexianLayout1);
                        }
                    }
                    filter_hexian_layout.setPadding(textPadding, textPadding, textPadding, textPadding);
                }

                relativeLayout.setTag(filterItem.value);
                relativeLayout.setId(i + 1);
                // Any chosen range first highlights the text cell; each type branch below then
                // sets the cell's final state.
                if (mFilterEvent.rngIdList.size() > 0) {
                    changeBg(relativeLayout, true);
                }
                if (type == TYPE_QUESTION) {
                    int collect = Integer.parseInt(filterItem.value);
                    if (mFilterEvent.isCollect == collect) {
                        mSelectCollectLayout = relativeLayout;
                        changeBg(relativeLayout, true);
                    } else {
                        changeBg(relativeLayout, false);
                    }
                } else if (type == TYPE_NATURE) {
                    // Nature is single-select: the cell whose value equals natureVoice is
                    // highlighted and remembered.
                    int selectNature = Integer.parseInt(filterItem.value);
                    if (mFilterEvent.natureVoice == selectNature) {
                        mSelectNatureLayout = relativeLayout;
                        changeBg(relativeLayout, true);
                    } else {
                        changeBg(relativeLayout, false);
                    }
                } else if (type == TYPE_LEVEL) {
                    // Multi-select rows (difficulty, attribute, inversion and type) remember their
                    // first item as the all item. If the event already holds values, those cells
                    // are highlighted and tracked; otherwise only the all item is highlighted.
                    if (mFilterEvent.difficuteLevelList.size() > 0) {
                        if (i == 0) {
                            mSelectDifficultLevelLayout = relativeLayout;
                        }
                        if (mFilterEvent.difficuteLevelList.contains(filterItem.value)) {
                            mSelectDifficuteLevelList.add(relativeLayout);
                            changeBg(relativeLayout, true);
                        } else {
                            changeBg(relativeLayout, false);
                        }

                    } else {
                        if (i == 0) {
                            mSelectDifficultLevelLayout = relativeLayout;
                        }
                        changeBg(relativeLayout, i == 0);
                    }

                } else if (type == TYPE_ATTR) {
                    if (mFilterEvent.pptyList.size() > 0) {
                        if (i == 0) {
                            mSelectPptyLayout = relativeLayout;
                        }
                        if (mFilterEvent.pptyList.contains(filterItem.value)) {
                            mSelectPptyList.add(relativeLayout);
                            changeBg(relativeLayout, true);
                        } else {
                            changeBg(relativeLayout, false);
                        }
                    } else {
                        if (i == 0) {
                            mSelectPptyLayout = relativeLayout;
                        }
                        changeBg(relativeLayout, i == 0);
                    }
                } else if (type == TYPE_INVERSE) {
                    if (mFilterEvent.inverseList.size() > 0) {
                        if (i == 0) {
                            mSelectInverseLayout = relativeLayout;
                        }
                        if (mFilterEvent.inverseList.contains(filterItem.value)) {
                            mSelectInverseList.add(relativeLayout);
                            changeBg(relativeLayout, true);
                        } else {
                            changeBg(relativeLayout, false);
                        }
                    } else {
                        if (i == 0) {
                            mSelectInverseLayout = relativeLayout;
                        }
                        changeBg(relativeLayout, i == 0);
                    }
                } else if (type == TYPE_FILTER) {
                    if (mFilterEvent.typeFilterList.size() > 0) {
                        if (i == 0) {
                            mSelectTypeLayout = relativeLayout;
                        }
                        if (mFilterEvent.typeFilterList.contains(filterItem.value)) {
                            mSelectTypeList.add(relativeLayout);
                            changeBg(relativeLayout, true);
                        } else {
                            changeBg(relativeLayout, false);
                        }
                    } else {
                        if (i == 0) {
                            mSelectTypeLayout = relativeLayout;
                        }
                        changeBg(relativeLayout, i == 0);
                    }
                }

                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value = (String) v.getTag();
                        RelativeLayout rng = (RelativeLayout) v;
                        // Single-select rows move the highlight from the remembered cell to the
                        // tapped one and store the parsed value.
                        if (type == TYPE_QUESTION) {
                            mFilterEvent.isCollect = Integer.parseInt(value);
                            mSelectCollectLayout.setSelected(false);
                            changeBg(mSelectCollectLayout, false);
                            mSelectCollectLayout = rng;
                            changeBg(relativeLayout, true);
                        } else if (type == TYPE_NATURE) {
                            mFilterEvent.natureVoice = Integer.parseInt(value);
                            changeBg(mSelectNatureLayout, false);
                            mSelectNatureLayout = rng;
                            changeBg(relativeLayout, true);
                        } else if (type == TYPE_LEVEL) {
                            // Difficulty uses 0 as its all item, and tapping it clears the list
                            // and the other highlights. Other values toggle, and removing the last
                            // value re-highlights the all item.
                            if ("0".equals(value)) {
                                mSelectDifficultLevelLayout = rng;
                                changeBg(mSelectDifficultLevelLayout, true);
                                mFilterEvent.difficuteLevelList.clear();
                                for (int z = 0; z < mSelectDifficuteLevelList.size(); z++) {
                                    changeBg(mSelectDifficuteLevelList.get(z), false);
                                }
                                mSelectDifficuteLevelList.clear();
                            } else {
                                if (mSelectDifficultLevelLayout != null) {
                                    changeBg(mSelectDifficultLevelLayout, false);

                                }
                                if (mFilterEvent.difficuteLevelList.contains(value)) {
                                    mFilterEvent.difficuteLevelList.remove(value);
                                    mSelectDifficuteLevelList.remove(rng);
                                    changeBg(relativeLayout, false);
                                    if (mFilterEvent.difficuteLevelList.size() == 0) {
                                        changeBg(mSelectDifficultLevelLayout, true);
                                    }
                                } else {
                                    mFilterEvent.difficuteLevelList.add(value);
                                    mSelectDifficuteLevelList.add(rng);
                                    changeBg(relativeLayout, true);
                                }
                            }

                        } else if (type == TYPE_ATTR) {
                            // Attribute, inversion and type rows use -1 as their all item, with
                            // the same toggle rules. Values are stored as strings, matching the
                            // tags set from FilterItem.value.
                            if ("-1".equals(value)) {
                                mSelectPptyLayout = rng;
                                mSelectPptyLayout.getChildAt(0).setSelected(true);
                                mFilterEvent.pptyList.clear();
                                for (int z = 0; z < mSelectPptyList.size(); z++) {
                                    changeBg(mSelectPptyList.get(z), false);
                                }
                            } else {
                                if (mFilterEvent.pptyList.contains(value)) {
                                    mFilterEvent.pptyList.remove(String.valueOf(value));
                                    mSelectPptyList.remove(rng);
                                    changeBg(relativeLayout, false);
                                    if (mFilterEvent.pptyList.size() == 0) {
                                        changeBg(mSelectPptyLayout, true);
                                    }
                                } else {
                                    mFilterEvent.pptyList.add(String.valueOf(value));
                                    mSelectPptyList.add(rng);
                                    changeBg(mSelectPptyLayout, false);
                                    changeBg(relativeLayout, true);
                                }
                            }
                        } else if (type == TYPE_INVERSE) {
                            if ("-1".equals(value)) {
                                mSelectInverseLayout = rng;
                                mSelectInverseLayout.getChildAt(0).setSelected(true);
                                mFilterEvent.inverseList.clear();
                                for (int z = 0; z < mSelectInverseList.size(); z++) {
                                    changeBg(mSelectInverseList.get(z), false);
                                }
                            } else {
                                if (mFilterEvent.inverseList.contains(value)) {
                                    mFilterEvent.inverseList.remove(String.valueOf(value));
                                    mSelectInverseList.remove(rng);
                                    changeBg(relativeLayout, false);
                                    if (mFilterEvent.inverseList.size() == 0) {
                                        changeBg(mSelectInverseLayout, true);
                                    }
                                } else {
                                    mFilterEvent.inverseList.add(String.valueOf(value));
                                    mSelectInverseList.add(rng);
                                    changeBg(relativeLayout, true);
                                    changeBg(mSelectInverseLayout, false);
                                }
                            }
                        } else if (type == TYPE_FILTER) {
                            if ("-1".equals(value)) {
                                mSelectTypeLayout = rng;
                                mSelectTypeLayout.getChildAt(0).setSelected(true);
                                mFilterEvent.typeFilterList.clear();
                                for (int z = 0; z < mSelectTypeList.size(); z++) {
                                    changeBg(mSelectTypeList.get(z), false);
                                }
                            } else {
                                if (mFilterEvent.typeFilterList.contains(value)) {
                                    mFilterEvent.typeFilterList.remove(String.valueOf(value));
                                    mSelectTypeList.remove(rng);
                                    changeBg(relativeLayout, false);
                                    if (mFilterEvent.typeFilterList.size() == 0) {
                                        changeBg(mSelectTypeLayout, true);
                                    }
                                } else {
                                    mFilterEvent.typeFilterList.add(String.valueOf(value));
                                    mSelectTypeList.add(rng);
                                    changeBg(relativeLayout, true);
                                    changeBg(mSelectTypeLayout, false);
                                }
                            }
                        }

                    }
                });
                layout.addView(relativeLayout, lp);
            }

        }
    }

    int textPadding = Dp2PxUtils.dp2px(5);

    /**
     * Sets the selected state on the cell's first child. For text cells whose second child is the
     * split-name container, it also sets that container's state and the text colour of its first
     * HexianLayout. A null cell is ignored, which covers rows whose remembered view was never set.
     */
    public void changeBg(RelativeLayout relativeLayout, boolean isClick) {
        if (relativeLayout != null) {
            relativeLayout.getChildAt(0).setSelected(isClick);
            if (relativeLayout.getChildAt(1) instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) relativeLayout.getChildAt(1);
                linearLayout.setSelected(isClick);
                if (linearLayout.getChildCount() > 0) {
                    HexianLayout hexianLayout = (HexianLayout) linearLayout.getChildAt(0);
                    if (isClick) {
                        hexianLayout.setTextColor(BaseApplication.getResColor(R.color.white_color));
                    } else {
                        hexianLayout.setTextColor(BaseApplication.getResColor(R.color.filter_text_color));
                    }
                }

            }
        }
    }

    /**
     * Filter items for each row kind, rebuilt by initFilterData every time fillItemLayout runs.
     */
    HashMap<Integer, List<FilterItem>> filterDataMap;
    List<RelativeLayout> mSelectRngList = new ArrayList<>();
    List<RelativeLayout> mSelectPptyList = new ArrayList<>();
    List<RelativeLayout> mSelectInverseList = new ArrayList<>();
    List<RelativeLayout> mSelectTypeList = new ArrayList<>();
    /**
     * Labels read from resources when the activity object is created.
     */
    String allStr = BaseApplication.getResString(R.string.all);
    String mineCollectStr = BaseApplication.getResString(R.string.mine_collection);
    String natrueStr = BaseApplication.getResString(R.string.nature_voice);
    String rangeStr = BaseApplication.getResString(R.string.range_practice);
    String pptyStr = BaseApplication.getResString(R.string.ppty_voice);
    String inverseStr = BaseApplication.getResString(R.string.inverse_voice);

    /**
     * Builds the items for every row kind, keyed by the TYPE constants; each FilterItem pairs a
     * label or image with the value stored in mFilterEvent. The attribute row has items only for
     * qcsId 3 or 4, and the inversion row gets a fourth position only for qcsId 4.
     */
    public void initFilterData() {
        filterDataMap = new HashMap<>();
        List<FilterItem> questionList = new ArrayList<>();
        questionList.add(new FilterItem(allStr, "0"));
        questionList.add(new FilterItem(mineCollectStr, "1"));
        filterDataMap.put(TYPE_QUESTION, questionList);
        List<FilterItem> rngList = new ArrayList<>();
        // Range images come in a zh set and a set for every other language. The values -1, 4, 5
        // and 6 are what rngIdList stores.
        if (lang.equals("zh")) {
            rngList.add(new FilterItem("", "-1", R.drawable.custom_all_chn));
            rngList.add(new FilterItem("", "4", R.drawable.custom_01_chn));
            rngList.add(new FilterItem("", "5", R.drawable.custom_02_chn));
            rngList.add(new FilterItem("", "6", R.drawable.custom_03_chn));
        } else {
            rngList.add(new FilterItem("", "-1", R.drawable.custom_all_eng));
            rngList.add(new FilterItem("", "4", R.drawable.custom_01_eng));
            rngList.add(new FilterItem("", "5", R.drawable.custom_02_eng));
            rngList.add(new FilterItem("", "6", R.drawable.custom_03));
        }
        filterDataMap.put(TYPE_RANGE, rngList);
        List<FilterItem> natrueList = new ArrayList<>();
        natrueList.add(new FilterItem(allStr, "0"));
        natrueList.add(new FilterItem(natrueStr, "1"));
        filterDataMap.put(TYPE_NATURE, natrueList);
        String m = BaseApplication.getResString(R.string.M);
        String n = BaseApplication.getResString(R.string.N);
        String a = BaseApplication.getResString(R.string.A);
        String d = BaseApplication.getResString(R.string.D);
        String mm = BaseApplication.getResString(R.string.MM);
        String mn = BaseApplication.getResString(R.string.MN);
        String nm = BaseApplication.getResString(R.string.NM);
        String nn = BaseApplication.getResString(R.string.NN);
        String dn = BaseApplication.getResString(R.string.DN);
        String dd = BaseApplication.getResString(R.string.DD);
        List<FilterItem> cptyList = new ArrayList<>();
        if (mQcsId == 3) {
            cptyList.add(new FilterItem(allStr, "-1"));
            cptyList.add(new FilterItem(m, "M"));
            cptyList.add(new FilterItem(n, "N"));
            cptyList.add(new FilterItem(a, "A"));
            cptyList.add(new FilterItem(d, "D"));
        } else if (mQcsId == 4) {
            cptyList.add(new FilterItem(allStr, "-1"));
            cptyList.add(new FilterItem(mm, "MM"));
            cptyList.add(new FilterItem(mn, "MN"));
            cptyList.add(new FilterItem(nm, "NM"));
            cptyList.add(new FilterItem(nn, "NN"));
            cptyList.add(new FilterItem(dn, "DN"));
            cptyList.add(new FilterItem(dd, "DD"));
        }

        filterDataMap.put(TYPE_ATTR, cptyList);

        String ori_weizhi = BaseApplication.getResString(R.string.inverse_0);
        String yi_weizhi = BaseApplication.getResString(R.string.inverse_1);
        String er_weizhi = BaseApplication.getResString(R.string.inverse_2);
        String san_weizhi = BaseApplication.getResString(R.string.inverse_3);
        List<FilterItem> inverseList = new ArrayList<>();
        inverseList.add(new FilterItem(allStr, "-1"));
        inverseList.add(new FilterItem(ori_weizhi, "0"));
        inverseList.add(new FilterItem(yi_weizhi, "1"));
        inverseList.add(new FilterItem(er_weizhi, "2"));
        if (mQcsId == 4) {
            inverseList.add(new FilterItem(san_weizhi, "3"));
        }
        filterDataMap.put(TYPE_INVERSE, inverseList);

        List<FilterItem> filterList = new ArrayList<>();
        // Type items pair each choice with the answer at the same index, so extend.answers must be
        // at least as long as extend.choices.
        int size = mSubCategory.extend.choices.size();
        filterList.add(new FilterItem(allStr, "-1"));
        for (int i = 0; i < size; i++) {
            filterList.add(new FilterItem(mSubCategory.extend.choices.get(i), mSubCategory.extend.answers.get(i)));
        }
        filterDataMap.put(TYPE_FILTER, filterList);
        List<FilterItem> levelList = new ArrayList<>();
        levelList.add(new FilterItem(allStr, "0"));
        // Difficulty values run from 1 to the length of NoteDic.DEGREE_OF_DIFFICULT and follow the
        // all item 0.
        for (int l = 0, size1 = NoteDic.DEGREE_OF_DIFFICULT.length; l < size1; l++) {
            levelList.add(new FilterItem(NoteDic.DEGREE_OF_DIFFICULT[l], (l + 1) + ""));
        }
        filterDataMap.put(TYPE_LEVEL, levelList);
    }

    /**
     * Starts a new instance with the extras that initView reads. The category travels as a
     * Serializable extra, so lock changes made to it before the call go along with it.
     */
    public static void actionStart(Context context, SingEarCategory category, int categoryIndex, int subCategoryIndex, int questionIndex) {
        Intent intent = new Intent(context, TabEarDetailActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("category_index", categoryIndex);
        intent.putExtra("sub_category_position", subCategoryIndex);
        intent.putExtra("question_index", questionIndex);
        context.startActivity(intent);
    }

    /**
     * Marks the screen as leaving before the base handling, so a question build that is still
     * running adds no fragment.
     */
    @Override
    public void onBackPressed() {
        isBack = true;
        super.onBackPressed();
    }

    /**
     * Stores the cap used to trim the question lists, then starts building on a worker thread. The
     * lock progress bar shows only when the sub-category's lock is 2.
     */
    @Override
    public void afterLockSubmit(int total, int locktotal) {
        this.locktotal = locktotal;
        new buildQuestionTask().execute();
        if (mSubCategory.lock == 2) {
            mLockProgressLayout.setVisibility(View.VISIBLE);
            setProcess(total, locktotal);
        } else {
            mLockProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When a following sub-category exists, its lock is set to 2 and a new screen opens on it at
     * question 0. On the last sub-category nothing happens. The current activity is not finished
     * here.
     */
    @Override
    public void nextAction() {
        if (mSubCategoryIndex < mSingEarCategory.dList.size() - 1) {
            mSingEarCategory.dList.get(mSubCategoryIndex + 1).lock = 2;
            actionStart(TabEarDetailActivity.this, mSingEarCategory, mCategoryIndex, mSubCategoryIndex + 1, 0);
        }
    }

    /**
     * The new instance starts at question index 0 and rebuilds the shared static lists.
     */
    @Override
    public void countinueAction() {
        // Sets the current sub-category's lock to 1 and reopens it.
        if(mSubCategoryIndex < mSingEarCategory.dList.size()){
            mSingEarCategory.dList.get(mSubCategoryIndex).lock = 1;
            actionStart(TabEarDetailActivity.this, mSingEarCategory, mCategoryIndex, mSubCategoryIndex, 0);
        }
    }

    /**
     * Receives success and total and passes them to setProcess as its total and locktotal.
     */
    @Override
    public void updateProcess(int success, int total) {
        setProcess(success, total);
    }

    /**
     * Progress is an integer percentage of total over locktotal. For example, 7 of 15 gives 700 /
     * 15 = 46. locktotal must not be 0, because integer division by zero throws
     * ArithmeticException.
     */
    public void setProcess(int total, int locktotal) {
        mProgressBar.setProgress(total * 100 / locktotal);
        mProcessTxt.setText(total + "/" + locktotal);
    }


    /**
     * Runs filterData on a worker thread; back on the main thread, it trims the lists and adds the
     * fragment for the sub-category's extend.type.
     */
    private class buildQuestionTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            filterData();
            return null;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mProgressLayout.setVisibility(View.GONE);
            if (isBack) {
                return;
            }
            // The temp lists are cleared so that entries from an earlier build do not remain.
            tempearQuestionList.clear();
            tempfilterQuestionList.clear();
            // With lock 1, the whole lists are handed on. Otherwise each non-empty list is
            // shuffled and at most its first locktotal items are taken.
            if (mSubCategory.lock == 1) {
                tempfilterQuestionList.addAll(filterQuestionList);
                tempearQuestionList.addAll(earQuestionList);
            } else {
                if (earQuestionList.size() > 0) {
                    Collections.shuffle(earQuestionList);
                    for (int i = 0; i < locktotal && i < earQuestionList.size(); i++) {
                        tempearQuestionList.add(earQuestionList.get(i));
                    }
                }
                if (filterQuestionList.size() > 0) {
                    Collections.shuffle(filterQuestionList);
                    for (int i = 0; i < locktotal && i < filterQuestionList.size(); i++) {
                        tempfilterQuestionList.add(filterQuestionList.get(i));
                    }
                }
            }

            // extend.type selects the fragment. Types 1 and 2 get the grouped questions, type 5
            // gets the trimmed filtered questions, and type 3 depends on level; any other type
            // adds no fragment.
            switch (mSubCategory.extend.type) {
                case 1:
                    ChoiceQuestionFragment.add(fragmentLayout.getId(), mSingEarCategory.qcsId, mSubCategory.qccId, mSubCategoryIndex, mQuestionIndex, tempearQuestionList, mSubCategory.extendStr, TabEarDetailActivity.this);
                    break;
                case 2:
                    DictationQuestionFragment.add(fragmentLayout.getId(), mSingEarCategory.qcsId, mSubCategory.qccId, mSubCategoryIndex, mQuestionIndex, tempearQuestionList, mSubCategory.extendStr, TabEarDetailActivity.this);
                    break;
                case 3:
                    // Level 0 pages with limit_page 1, and level 4, show the filter button when
                    // lock is 1. Level 0 passes the trimmed filtered questions, while level 4
                    // passes the result of filterQGXList, which is built from the full
                    // filterQuestionList. Level 3 and all other levels pass the grouped questions.
                    if (mSubCategory.extend.level == 0 && mSubCategory.extend.limit_page == 1) {
                        Collections.shuffle(filterQuestionList);
                        if (mSubCategory.lock == 1) {
                            mFilterAction.setVisibility(View.VISIBLE);
                            mFilterAction.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showFilterDialog();
                                }
                            });
                        }
                        EarPagerFragment.add(fragmentLayout.getId(), mSingEarCategory.qcsId, mSubCategory.qccId, mSubCategoryIndex, mQuestionIndex, tempfilterQuestionList, TabEarDetailActivity.this);
                    } else if (mSubCategory.extend.level == 4) {
                        if (mSubCategory.lock == 1) {
                            mFilterAction.setVisibility(View.VISIBLE);
                            mFilterAction.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showFilterDialog();
                                }
                            });
                        }
                        EarPagerFragment.add(fragmentLayout.getId(), mSingEarCategory.qcsId, mSubCategory.qccId, mSubCategoryIndex, mQuestionIndex, filterQGXList(), TabEarDetailActivity.this);
                    } else if (mSubCategory.extend.level == 3) {

                        EarQuestionFragment.add(fragmentLayout.getId(), mSingEarCategory.qcsId, mSubCategory.qccId, mSubCategoryIndex, mQuestionIndex, tempearQuestionList, mSubCategory.extendStr, TabEarDetailActivity.this);
                    } else {
                        EarQuestionFragment.add(fragmentLayout.getId(), mSingEarCategory.qcsId, mSubCategory.qccId, mSubCategoryIndex, mQuestionIndex, tempearQuestionList, mSubCategory.extendStr, TabEarDetailActivity.this);
                    }
                    break;
                case 5:
                    EarRhythmFragment.add(fragmentLayout.getId(), mSingEarCategory.qcsId, mSubCategory.qccId, mSubCategory.minScore, mSubCategoryIndex, mQuestionIndex, tempfilterQuestionList, TabEarDetailActivity.this);
                    break;

            }

        }
    }

}
