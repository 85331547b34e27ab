/*
 * Shows the sight-singing questions for one sub-category of a category passed in the launch
 * intent, and lets the user narrow them with a filter panel. initView reads the intent, picks the
 * sub-category and builds the question list, either from the sub-category's rules or from a JSON
 * filter string, then calls getLockDetail. afterLockSubmit takes a submitted count and a total,
 * picks the questions and hands them to SightSingPagerFragment. The filter panel is rebuilt from
 * per-type FilterItem lists, edits a copy of mFilterEvent and posts it on EventBus when confirmed.
 * nextAction and countinueAction relaunch this activity with a changed lock value on the same
 * category.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.NoteDic;
import quanedor.xinweitech.cn.yj.constants.FilterItem;
import quanedor.xinweitech.cn.yj.event.CheckUserLevelEvent;
import quanedor.xinweitech.cn.yj.event.FilterEvent;
import quanedor.xinweitech.cn.yj.iview.SightSingPagerFragment;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.model.DicMap;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.common.SingEarCategory;
import quanedor.xinweitech.cn.yj.model.data.Rule;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

/**
 * Single-choice sections track one selected cell in a field, multi-choice sections track theirs in
 * a list; clearLayout must drop both before the panel is rebuilt.
 */
public class TabSingDetailActivity extends TabDetailBaseActivity {
    private static final String TAG = "TabSingDetailActivity";
    @BindView(R.id.fragment_layout)
    RelativeLayout fragmentLayout;
    @BindView(R.id.question_detail_title_filter)
    ImageView mFilterAction;
    /**
     * Category read from the "category" extra; its dList holds the sub-categories that
     * mSubCategoryIndex points into.
     */
    SingEarCategory mSingEarCategory;
    /**
     * Maps each TYPE_* key to the FilterItem list for that section; initFilterData replaces the
     * whole map on every fillItemLayout call.
     */
    HashMap<Integer, List<FilterItem>> data;
    LayoutInflater mLayoutInflater;
    /**
     * Selected cell of the question-scope section; like the single-choice fields below, it is set
     * while the cells are built and replaced on each tap.
     */
    RelativeLayout mSelectCollectLayout;
    // 选择用户声音
    RelativeLayout mSelectUserLayout;
    // 选择自然或人造
    RelativeLayout mSelectNatureLayout;
    // 选择图示范围
    RelativeLayout mSelectRngImgLayout;
    // 选择属性
    RelativeLayout mSelectPptyLayout;
    // 选择转位
    RelativeLayout mSelectInverseLayout;
    // 选择难度
    RelativeLayout mSelectDifficultLevelLayout;
    /**
     * The current filter: seeded from the user's voice and the sub-category rules in initView, or
     * replaced by the filter_base JSON; while the panel is open it points to an editable copy.
     */
    public FilterEvent mFilterEvent = new FilterEvent();
    /**
     * Selected non-"all" cells of the difficulty section, kept so that tapping "all" can unmark
     * every one of them.
     */
    List<RelativeLayout> mSelectDifficuteLevelList = new ArrayList<>();
    /**
     * The panel is the screen width minus this left strip, and mLayoutWidth below is that same
     * width, so cell sizes fit the panel.
     */
    int dialogLeft = Dp2PxUtils.dp2px(50);
    int mLayoutWidth = BaseApplication.mScreenWidth - dialogLeft;
    int mImageMargin = Dp2PxUtils.dp2px(10);
    /**
     * Set again in each fillItemLayout call from the section's column count, so its value belongs
     * to the section built last.
     */
    int mImageWidth = 0;
    int textViewHeight = Dp2PxUtils.dp2px(40);
    /**
     * Selected cells of the range, property and inversion sections, used the same way as the
     * difficulty list.
     */
    List<RelativeLayout> mSelectRngList = new ArrayList<>();
    List<RelativeLayout> mSelectPptyList = new ArrayList<>();
    List<RelativeLayout> mSelectInverseList = new ArrayList<>();
    int textPadding = Dp2PxUtils.dp2px(5);
    /**
     * Dialog of the filter panel; each showFilterDialog call creates a new one.
     */
    private Dialog dialog;
    /* 筛选数据item */
    /**
     * 筛选项目类型
     */
    // 问题范围
    public static final int TYPE_QUESTION = 0;
    // 图示范围
    public static final int TYPE_RANGE = 1;
    // 自然人造
    public static final int TYPE_NATURE = 2;
    // 音符属性
    public static final int TYPE_ATTR = 3;
    // 是否转位
    public static final int TYPE_INVERSE = 4;
    // 用户声音
    public static final int TYPE_USER = 5;
    /**
     * These constants are the keys of data and the cases of the switches in buildItemLayout and
     * fillItemLayout.
     */
    public static final int TYPE_LEVEL = 7;

    @BindString(R.string.voice_man)
    public String manStr;
    @BindString(R.string.voice_woman)
    public String womanStr;
    @BindString(R.string.voice_kids)
    public String kidsStr;
    /**
     * Section labels are resolved once, when the activity object is created.
     */
    String allStr = BaseApplication.getResString(R.string.all);
    String mineCollectStr = BaseApplication.getResString(R.string.mine_collection);
    String natrueStr = BaseApplication.getResString(R.string.nature_voice);
    String rangeStr = BaseApplication.getResString(R.string.range_practice);
    String pptyStr = BaseApplication.getResString(R.string.ppty_voice);
    String inverseStr = BaseApplication.getResString(R.string.inverse_voice);
    /**
     * False while the panel is open and true once "confirm" is tapped; the dismiss listener reads
     * it to decide whether to keep the edited copy.
     */
    boolean isConfirm;
    /**
     * True when a sub-category rule fixes the natural-voice choice; fillFilterLayout then leaves
     * that section out, and the clear button keeps the fixed value.
     */
    boolean isFilterNature;
    /**
     * Same as isFilterNature, but for a rule that fixes the chord inversion; it hides the
     * inversion section.
     */
    boolean isFilterInverse;
    /**
     * Starting question index from the intent, passed to the pager.
     */
    int mQuestionPosition;
    /**
     * True when the sub-category's extend.mode is 0; passed on to the pager.
     */
    boolean isMoChang;
    String mFilterStr;
    /**
     * Category qcsId; it decides which filter sections appear and which property and inversion
     * items they offer.
     */
    int mQcsId;
    /**
     * Static, so both lists are shared by every instance of this activity; initView clears and
     * refills questionList, and afterLockSubmit builds tempquestionList from it.
     */
    static List<Question> questionList = new ArrayList<>();
    static List<Question> tempquestionList = new ArrayList<>();

    @BindView(R.id.lock_progress_txt)
    TextView mProcessTxt;
    @BindView(R.id.lock_progress)
    ProgressBar mLockProgressBar;
    @BindView(R.id.lock_progress_layout)
    RelativeLayout mLockProgressLayout;
    @BindView(R.id.question_detail_title_back)
    ImageView mTitleBack;
    @BindView(R.id.question_detail_title_txt)
    TextView mTitleTxt;
    @BindView(R.id.root)
    public RelativeLayout mRootLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The inflater is needed by showFilterDialog and fillItemLayout.
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(this);
    }

    @Override
    protected void onDestroy() {
        // Posted before the activity is torn down, so subscribers can re-check the user level once
        // this screen closes.
        EventBus.getDefault().post(new CheckUserLevelEvent());
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // ButterKnife.bind must follow setContentView, because the bound views are looked up in
        // the content view and mRootLayout is read on the next lines.
        setContentView(R.layout.question_detail);
        ButterKnife.bind(this);

        mRootId = mRootLayout.getId();
        //状态栏  ---------------------------
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
        // The top padding equals the status bar height, so content starts below the white,
        // light-mode status bar.
        mRootLayout.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);
        if (getIntent() != null) {
            // The category extra is required: its qcsId is read on the next line and its fields
            // are used throughout initView.
            mSingEarCategory = (SingEarCategory) getIntent().getSerializableExtra("category");
            mQcsId = mSingEarCategory.qcsId;
            mCategoryIndex = getIntent().getIntExtra("category_index", 0);
            mSubCategoryIndex = getIntent().getIntExtra("sub_category_position", 0);
            mQuestionPosition = getIntent().getIntExtra("question_index", 0);
            mFilterStr = getIntent().getStringExtra("filter_base");
        }
        // The default voice filter comes from the logged-in user's voice key, when there is one.
        if (BaseApplication.getInstance().getUser() != null && BaseApplication.getInstance().getUser().voice != null) {
            DicMap voice = BaseApplication.getInstance().getUser().voice;
            mFilterEvent.userVoice = voice.key;
        }
        
        // An index past the end falls back to the first sub-category; with 3 entries in dList,
        // index 5 becomes 0.
        if (mSingEarCategory.dList != null && mSubCategoryIndex >= mSingEarCategory.dList.size()) {
            mSubCategoryIndex = 0;
        }
        if (mSingEarCategory.dList != null) {
            mSubCategory = mSingEarCategory.dList.get(mSubCategoryIndex);
        }

        mScene = 0;
        String title = "";
        if (mSubCategory != null) {
            // add umeng -----------
            title = mSubCategory.title;
            CommonUtil.umengEvent("sightsing_category", "category", title);
        }
        // Requires a sub-category with an extend object; its mode decides isMoChang.
        isMoChang = mSubCategory.extend.mode == 0;
        mTitleTxt.setText(title);
        StringBuilder appendWhere = new StringBuilder();
        // The static list is emptied first because it still holds the previous instance's
        // questions.
        questionList.clear();

        // With no filter string, the filter is built from the sub-category's rules; otherwise the
        // JSON is parsed into a FilterEvent that replaces the one built so far, including the user
        // voice set above.
        if (TextUtils.isEmpty(mFilterStr)) {
            if (mSubCategory.extend.rules != null && mSubCategory.extend.rules.size() > 0) {
                int ruleSize = mSubCategory.extend.rules.size();
                // isFirst turns false only on a rule that has chordOri, so " where " is appended
                // for every rule until that happens, and " and " after it.
                boolean isFirst = true;
                int natureVoice = -1;
                List<String> oriList = new ArrayList<>();
                List<String> typeList = new ArrayList<>();
                List<String> inverseList = new ArrayList<>();
                ArrayList<String> rangeIdList = new ArrayList<>();
                // The list given to the filter shares its reference with rangeIdList, which
                // nothing in this loop adds to, so filterNew receives an empty range list.
                if (mSubCategory.extend.range != null) {
                    mFilterEvent.rngIdList = rangeIdList;
                }
                for (int i = 0; i < ruleSize; i++) {
                    if (isFirst) {
                        appendWhere.append(" where ");
                    } else {
                        appendWhere.append(" and ");
                    }
                    Rule rule = mSubCategory.extend.rules.get(i);
                    if (!TextUtils.isEmpty(rule.natural)) {
                        isFilterNature = true;
                        // "N" maps to 1 and any other non-empty value to 0; when several rules set
                        // natural, the last one wins, and -1 stays when none does.
                        natureVoice = "N".equals(rule.natural) ? 1 : 0;
                        mFilterEvent.natureVoice = natureVoice;
                    }
                    if (!TextUtils.isEmpty(rule.chordOri)) {
                        oriList.add(rule.chordOri);
                        isFirst = false;
                    }

                    // -1 marks a rule with no inversion; every other value is collected as a
                    // string and marks the inversion section as fixed.
                    if (rule.chordInver != -1) {
                        isFilterInverse = true;
                        inverseList.add(String.valueOf(rule.chordInver));
                        mFilterEvent.inverseList = inverseList;
                    }

                    if (rule.index != null && rule.index.size() > 0) {
                        // The last rule with a non-empty index list sets the point list.
                        mFilterEvent.pointList = rule.index;
                    }
                    if (!TextUtils.isEmpty(rule.type)) {
                        typeList.add(rule.type);
                        mFilterEvent.typeList = typeList;
                    }
                }
                // Queries questions of this category using the natural flag and the range,
                // chordOri and inversion lists collected from the rules.
                questionList = QuestionManager.getInstance().filterNew(mSingEarCategory.qcsId, natureVoice, rangeIdList, oriList, inverseList);
            } else {
                // With no rules, every criterion is passed as -1 or null.
                questionList = QuestionManager.getInstance().filterNew(mSingEarCategory.qcsId, -1, null, null, null);
            }
        } else {
            mFilterEvent = new Gson().fromJson(mFilterStr, FilterEvent.class);
            questionList = QuestionManager.getInstance().getSightSingQuestionsFilter(mQcsId, mFilterEvent);
        }
        // Runs after the question list is ready; afterLockSubmit reads questionList.
        getLockDetail();
    }

    @Override
    protected void initListener() {
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The filter button is shown and wired only for sub-categories with lock 1; otherwise it
        // keeps the visibility from the layout.
        if (mSubCategory.lock == 1) {
            mFilterAction.setVisibility(View.VISIBLE);
            mFilterAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFilterDialog();
                }
            });
        }
    }

    private void showFilterDialog() {
        CommonUtil.umengEvent("filter");
        // The panel view is inflated again on each open, so all cells are built new.
        View view = mLayoutInflater.inflate(R.layout.dialog_sightsing, null);
        TextView confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        Button button = (Button) view.findViewById(R.id.bt_clean);
        final LinearLayout filterLayout = (LinearLayout) view.findViewById(R.id.dialog_filter_layout);
        dialog = new Dialog(TabSingDetailActivity.this, R.style.dialogstyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        getWindowManager().getDefaultDisplay();
        window.setWindowAnimations(R.style.top_anim_style);//添加动画
        // Width is the screen minus dialogLeft at full height, and RIGHT gravity anchors it to the
        // right edge, leaving a strip on the left.
        window.setLayout(BaseApplication.mScreenWidth - dialogLeft, WindowManager.LayoutParams.FILL_PARENT);
        window.setGravity(Gravity.RIGHT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A transparent window background lets the inflated layout's own background show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getAttributes();
        // Tapping outside dismisses without confirming, so the dismiss listener restores the
        // earlier filter.
        dialog.setCanceledOnTouchOutside(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clear button resets the copy (keeping natural and inversion values fixed by
                // rules), forgets the tracked cells and rebuilds every section from the reset
                // values.
                if (mFilterEvent != null) {
                    mFilterEvent.clear(isFilterNature, isFilterInverse);
                }
                clearLayout();
                fillFilterLayout(filterLayout);
            }
        });

        isConfirm = false;
        // The dialog edits a copy; the confirmed filter (which the pager may share) stays as it is.
        final FilterEvent confirmedFilter = mFilterEvent;
        // The Gson round trip serializes and parses the filter, so the copy gets its own lists and
        // taps that add to or remove from them leave confirmedFilter untouched.
        mFilterEvent = new Gson().fromJson(new Gson().toJson(confirmedFilter), FilterEvent.class);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The posted filter carries the category id in position, and it stays as
                // mFilterEvent because the dismiss listener sees isConfirm true.
                mFilterEvent.position = mQcsId;
                EventBus.getDefault().post(mFilterEvent);
                // isConfirm must already be true when the dismiss listener runs, or the edited
                // copy would be dropped.
                isConfirm = true;
                dialog.dismiss();
                //add umeng ---------------------
                CommonUtil.umengEvent("filter_ok");
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Dismissing without confirming throws away the choices made in this dialog and
                // restores the filter it opened with.
                if (!isConfirm) {
                    // clearLayout drops references to the cells of the closed panel.
                    mFilterEvent = confirmedFilter;
                    clearLayout();
                }
            }
        });
        // Sections are built after the copy exists, so the cells show the copy's values.
        fillFilterLayout(filterLayout);
        dialog.show();
    }

    /**
     * The range section always comes first and the user-voice section last; the rest depends on
     * mQcsId, e.g. for 3 with a rule-fixed inversion the panel is range, property, user voice.
     */
    public void fillFilterLayout( LinearLayout filterLayout) {
        // Existing sections are removed so the clear button can rebuild in place.
        filterLayout.removeAllViews();
        filterLayout.addView(buildItemLayout(TYPE_RANGE));
        switch (mQcsId) {
            case 1:
                if (!isFilterNature) {
                    filterLayout.addView(buildItemLayout(TYPE_NATURE));
                }
                break;
            case 2:
                if (!isFilterNature) {
                    filterLayout.addView(buildItemLayout(TYPE_NATURE));
                    // For category 2, the difficulty section is also hidden when a rule fixes the
                    // natural voice.
                    filterLayout.addView(buildItemLayout(TYPE_LEVEL));
                }
                break;
            case 3:
                filterLayout.addView(buildItemLayout(TYPE_ATTR));
                if (!isFilterInverse) {
                    filterLayout.addView(buildItemLayout(TYPE_INVERSE));
                }
                break;
            case 4:
                filterLayout.addView(buildItemLayout(TYPE_ATTR));
                if (!isFilterInverse) {
                    filterLayout.addView(buildItemLayout(TYPE_INVERSE));
                }
                break;
        }
        // Any mQcsId other than 1 to 4 gets only the range and user-voice sections.
        filterLayout.addView(buildItemLayout(TYPE_USER));
    }


    public RelativeLayout buildItemLayout(int type) {
        RelativeLayout itemLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.filter_item, null);
        TextView textView = (TextView) itemLayout.findViewById(R.id.filter_item_title);
        RelativeLayout subLayout = (RelativeLayout) itemLayout.findViewById(R.id.filter_item_layout);
        // Column count sets cell width; the property and inversion sections use fewer, wider
        // columns when lang is "en".
        int column = 3;
        switch (type) {
            case TYPE_QUESTION:
                textView.setText(R.string.filter_range);
                column = 2;
                break;
            case TYPE_RANGE:
                textView.setText(R.string.range_practice);
                column = 2;
                break;
            case TYPE_NATURE:
                textView.setText(R.string.nature_voice);
                column = 2;
                break;
            case TYPE_ATTR:
                textView.setText(R.string.ppty_voice);
                column = lang.equals("en")?2:4;
                break;
            case TYPE_INVERSE:
                textView.setText(R.string.inverse_voice);
                column = lang.equals("en")?2:3;
                break;
            case TYPE_USER:
                textView.setText(R.string.user_voice);
                column = 2;
                break;
            case TYPE_LEVEL:
                textView.setText(R.string.difficult_level);
                column = 3;
                break;
            default:
                column = 2;
                break;
        }
        // The grid of cells goes into the item's inner layout, under the title.
        fillItemLayout(subLayout, column, type);
        return itemLayout;
    }

    /**
     * mSelectRngImgLayout, mSelectPptyLayout and mSelectInverseLayout are left set; fillItemLayout
     * assigns them again from the first cell of their section.
     */
    public void clearLayout() {
        mSelectRngList.clear();
        mSelectPptyList.clear();
        mSelectInverseList.clear();
        mSelectDifficuteLevelList.clear();
        mSelectCollectLayout = null;
        mSelectUserLayout = null;
        mSelectNatureLayout = null;
        mSelectDifficultLevelLayout = null;
    }

    public void fillItemLayout(final RelativeLayout layout, int column,  final int type) {
        // Column count plus two margins are taken off the width before dividing; with a 930 px
        // width, 30 px margins and 3 columns, each cell is (930 - 150) / 3 = 260 px.
        mImageWidth = (mLayoutWidth - (column + 2) * mImageMargin) / column;
        // The item lists are rebuilt on each call, so they follow the current mQcsId and lang.
        initFilterData();
        //添加子view
        List<FilterItem> data_item = data.get(type);
        int len = data_item.size();
        for (int i = 0; i < len; i++) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
            // Cells get ids i + 1, so BELOW id i - column + 1 is the cell one row up and RIGHT_OF
            // id i is the previous cell; with 3 columns, index 4 sits below id 2 and right of id
            // 4.
            int rowNum = i / column;
            int colNum = i % column;
            if (rowNum != 0) {
                layoutParams.addRule(RelativeLayout.BELOW, i - column + 1);
            }
            if (colNum != 0) {
                // Both branches give the same right and bottom margin; only RIGHT_OF differs.
                layoutParams.setMargins(0, 0, mImageMargin, mImageMargin);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                layoutParams.setMargins(0, 0, mImageMargin, mImageMargin);
            }
            final FilterItem filterItem = data_item.get(i);
            if (type == TYPE_RANGE) {
                RelativeLayout subLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.filter_subimg, null);
                final ImageView imageView = (ImageView) subLayout.findViewById(R.id.filter_subimg);
                imageView.setImageResource(filterItem.resId);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The tag holds the item value; click handlers read it back as a String.
                subLayout.setTag(filterItem.value);
                subLayout.setId(i + 1);
                layout.addView(subLayout, layoutParams);
                // The first range cell (value "-1") is the "all" cell and is remembered for later
                // taps.
                if (i == 0) {
                    mSelectRngImgLayout = subLayout;
                }
                // If the filter already lists ranges, each matching cell is marked and tracked;
                // otherwise only the "all" cell is marked.
                if (mFilterEvent.rngIdList.size() > 0) {
                    if (mFilterEvent.rngIdList.contains(filterItem.value)) {
                        imageView.setSelected(true);
                        // 记录下不同的图示
                        mSelectRngList.add(subLayout);
                    } else {
                        imageView.setSelected(false);
                    }
                } else {
                    if (i == 0) {
                        imageView.setSelected(true);
                        mSelectRngImgLayout = subLayout;
                    } else {
                        imageView.setSelected(false);
                    }
                }

                subLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // "-1" selects "all": the range list is emptied and every tracked cell
                        // unmarked. Other values toggle: with ["4"], tapping "5" gives ["4","5"]
                        // and unmarks "all"; removing both leaves an empty list and marks "all"
                        // again.
                        String rngId = (String) view.getTag();
                        RelativeLayout selectLayout = (RelativeLayout) view;
                        if ("-1".equals(rngId)) {
                            mSelectRngImgLayout = selectLayout;
                            selectLayout.getChildAt(0).setSelected(true);

                            mFilterEvent.rngIdList.clear();
                            // 将其他图示设为未选中
                            for (int i = 0; i < mSelectRngList.size(); i++) {
                                RelativeLayout otherLayout = mSelectRngList.get(i);
                                otherLayout.getChildAt(0).setSelected(false);
                            }
                            // 清空其他图示记录
                            mSelectRngList.clear();
                        } else {
                            //关闭未限选中状态
                            if (mFilterEvent.rngIdList.contains(rngId)) {
                                // 选之前的点击为成未选中
                                mFilterEvent.rngIdList.remove(rngId);
                                mSelectRngList.remove(selectLayout);
                                selectLayout.getChildAt(0).setSelected(false);
                                if (mFilterEvent.rngIdList.size() == 0 && mSelectRngImgLayout.getChildAt(0) != null) {
                                    mSelectRngImgLayout.getChildAt(0).setSelected(true);
                                }
                            } else {
                                mFilterEvent.rngIdList.add(rngId);
                                mSelectRngList.add(selectLayout);
                                //将未选中点击掉
                                if (mSelectRngImgLayout != null) {
                                    mSelectRngImgLayout.getChildAt(0).setSelected(false);
                                }
                                selectLayout.getChildAt(0).setSelected(true);
                            }
                        }
                    }
                });
                // This is the same params object passed to addView above, so the cell gets a
                // height of three fifths of its width.
                layoutParams.height = mImageWidth * 3 / 5;
            } else {
                // Text cells keep the computed width but a fixed 40 dp height.
                layoutParams.height = textViewHeight;
                final RelativeLayout subtextLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.filter_subtext, null);
                TextView textView = (TextView) subtextLayout.findViewById(R.id.filter_subtext);
                textView.setText(filterItem.name);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine(true);
                subtextLayout.setTag(filterItem.value);
                subtextLayout.setId(i + 1);
                textView.setPadding(textPadding, textPadding, textPadding, textPadding);
                // While any range is chosen, every text cell is first marked; the switch below
                // sets each cell's real state.
                if (mFilterEvent.rngIdList.size() > 0) {
                    mFilterEvent.rngIdList.contains(filterItem.value);
                    changeBg(subtextLayout,true);
                }
                switch (type) {
                    case TYPE_QUESTION:
                        // Values of the single-choice sections are numeric strings, parsed to
                        // compare with the filter's int fields.
                        int collectLocalValue = Integer.parseInt(filterItem.value);
                        if (mFilterEvent.isCollect == collectLocalValue) {
                            mSelectCollectLayout = subtextLayout;
                            changeBg(subtextLayout,true);
                        } else {
                            changeBg(subtextLayout,false);
                        }
                        break;
                    case TYPE_RANGE:
                        break;
                    case TYPE_NATURE:
                        int natureLocalValue = Integer.parseInt(filterItem.value);
                        if (mFilterEvent.natureVoice == natureLocalValue) {
                            mSelectNatureLayout = subtextLayout;
                            changeBg(subtextLayout,true);
                        } else {
                            changeBg(subtextLayout,false);
                        }
                        break;
                    // If properties are chosen, matching cells are marked and tracked; otherwise
                    // only the first cell, "all", is marked. The first cell is remembered in both
                    // cases.
                    case TYPE_ATTR:
                        if (mFilterEvent.pptyList.size() > 0) {
                            if (i == 0) {
                                mSelectPptyLayout = subtextLayout;
                            }
                            if (mFilterEvent.pptyList.contains(filterItem.value)) {
                                mSelectPptyList.add(subtextLayout);
                                changeBg(subtextLayout,true);
                            } else {
                                changeBg(subtextLayout,false);
                            }
                        } else {
                            if (i == 0) {
                                mSelectPptyLayout = subtextLayout;

                            }
                            changeBg(subtextLayout, i == 0);
                        }
                        break;
                    // The inversion section follows the same rule as the property section, with
                    // inverseList.
                    case TYPE_INVERSE:
                        if (mFilterEvent.inverseList.size() > 0) {
                            if (i == 0) {
                                mSelectInverseLayout = subtextLayout;
                            }
                            if (mFilterEvent.inverseList.contains(filterItem.value)) {
                                mSelectInverseList.add(subtextLayout);
                                changeBg(subtextLayout,true);
                            } else {
                                changeBg(subtextLayout,false);
                            }
                        } else {
                            if (i == 0) {
                                mSelectInverseLayout = subtextLayout;
                            }
                            changeBg(subtextLayout, i == 0);
                        }
                        break;
                    // The cell matching the filter's user voice, seeded from the user's profile,
                    // starts selected.
                    case TYPE_USER:
                        int userVoiceValue = Integer.parseInt(filterItem.value);
                        if (mFilterEvent.userVoice == userVoiceValue) {
                            mSelectUserLayout = subtextLayout;
                            changeBg(subtextLayout,true);
                        } else {
                            changeBg(subtextLayout,false);
                        }
                        break;
                    // Difficulty works the same way, but its "all" item has value "0".
                    case TYPE_LEVEL:
                        if (mFilterEvent.difficuteLevelList.size() > 0) {
                            if (i == 0) {
                                mSelectDifficultLevelLayout = subtextLayout;
                            }
                            if (mFilterEvent.difficuteLevelList.contains(filterItem.value)) {
                                mSelectDifficuteLevelList.add(subtextLayout);
                                changeBg(subtextLayout,true);
                            } else {
                                changeBg(subtextLayout,false);
                            }
                        } else {
                            if (i == 0) {
                                mSelectDifficultLevelLayout = subtextLayout;
                            }
                            changeBg(subtextLayout, i == 0);
                        }
                        break;
                }

                subtextLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String value = (String) view.getTag();
                        RelativeLayout selectLayout = (RelativeLayout) view;
                        // Single-choice sections (question scope, natural, user voice) store the
                        // value, unmark the previous cell and mark the tapped one; changeBg skips
                        // a null previous cell.
                        switch (type) {
                            case TYPE_QUESTION:
                                mFilterEvent.isCollect = Integer.parseInt(value);
                                mSelectCollectLayout.setSelected(false);
                                changeBg(mSelectCollectLayout,false);
                                mSelectCollectLayout = selectLayout;
                                changeBg(subtextLayout,true);
                                break;
                            case TYPE_NATURE:
                                mFilterEvent.natureVoice = Integer.parseInt(value);
                                changeBg(mSelectNatureLayout,false);
                                mSelectNatureLayout = selectLayout;
                                changeBg(subtextLayout,true);
                                break;
                            case TYPE_RANGE:
                                break;
                            case TYPE_ATTR:
                                // "-1" is "all": it is marked and remembered, each tracked
                                // property cell is unmarked and the property list emptied.
                                if ("-1".equals(value)) {
                                    mSelectPptyLayout = selectLayout;
                                    mSelectPptyLayout.getChildAt(0).setSelected(true);
                                    for (int i = 0; i < mSelectPptyList.size(); i++) {
                                        RelativeLayout otherLayout = mSelectPptyList.get(i);
                                        changeBg(otherLayout,false);
                                    }
                                    mFilterEvent.pptyList.clear();
                                } else {
                                    // A specific property first unmarks "all", then toggles; from
                                    // an empty list, tapping "M" gives ["M"], and tapping it again
                                    // empties the list and marks "all" again.
                                    mSelectPptyLayout.getChildAt(0).setSelected(false);
                                    if (mFilterEvent.pptyList.contains(value)) {
                                        mFilterEvent.pptyList.remove(String.valueOf(value));
                                        mSelectPptyList.remove(selectLayout);
                                        changeBg(subtextLayout,false);
                                        if (mFilterEvent.pptyList.size() == 0) {
                                            changeBg(mSelectPptyLayout,true);
                                        }
                                    } else {
                                        mFilterEvent.pptyList.add(String.valueOf(value));
                                        mSelectPptyList.add(selectLayout);
                                        changeBg(mSelectPptyLayout,false);
                                        changeBg(subtextLayout,true);
                                    }
                                }
                                break;
                            case TYPE_INVERSE:
                                // Inversion taps follow the property rules, with inverseList and
                                // mSelectInverseList.
                                if ("-1".equals(value)) {
                                    mSelectInverseLayout = selectLayout;
                                    mSelectInverseLayout.getChildAt(0).setSelected(true);
                                    for (int i = 0; i < mSelectInverseList.size(); i++) {
                                        RelativeLayout otherLayout = mSelectInverseList.get(i);
                                        changeBg( otherLayout,false);
                                    }
                                    mFilterEvent.inverseList.clear();
                                } else {
                                    mSelectInverseLayout.getChildAt(0).setSelected(false);
                                    if (mFilterEvent.inverseList.contains(value)) {
                                        mFilterEvent.inverseList.remove(String.valueOf(value));
                                        mSelectInverseList.remove(selectLayout);
                                        changeBg( subtextLayout,false);
                                        if (mFilterEvent.inverseList.size() == 0) {
                                            changeBg( mSelectInverseLayout,true);
                                        }
                                    } else {
                                        mFilterEvent.inverseList.add(String.valueOf(value));
                                        mSelectInverseList.add(selectLayout);
                                        changeBg( subtextLayout,true);
                                        changeBg(mSelectInverseLayout,false);
                                    }
                                }
                                break;
                            case TYPE_USER:
                                mFilterEvent.userVoice = Integer.parseInt(value);
                                changeBg(mSelectUserLayout,false);
                                mSelectUserLayout = selectLayout;
                                changeBg(subtextLayout,true);
                                break;
                            case TYPE_LEVEL:
                                // "0" selects every difficulty: the list and the tracked cells are
                                // cleared.
                                if ("0".equals(value)) {
                                    mSelectDifficultLevelLayout = selectLayout;
                                    changeBg(mSelectDifficultLevelLayout,true);
                                    mFilterEvent.difficuteLevelList.clear();
                                    for (int i = 0; i < mSelectDifficuteLevelList.size(); i++) {
                                        RelativeLayout otherLayout = mSelectDifficuteLevelList.get(i);
                                        changeBg(otherLayout,false);
                                    }
                                    mSelectDifficuteLevelList.clear();
                                } else {
                                    // Picking one level unmarks "all" first; if the list then
                                    // empties, "all" is marked again.
                                    if (mSelectDifficultLevelLayout != null) {
                                        changeBg(mSelectDifficultLevelLayout,false);
                                    }
                                    //关闭全部点击
                                    if (mFilterEvent.difficuteLevelList.contains( value)) {
                                        // 选之前的点击为成未选中
                                        mFilterEvent.difficuteLevelList.remove(value);
                                        mSelectDifficuteLevelList.remove(selectLayout);
                                        changeBg( subtextLayout,false);
                                        if (mFilterEvent.difficuteLevelList.size() == 0) {
                                            changeBg( mSelectDifficultLevelLayout,true);
                                        }
                                    } else {
                                        mFilterEvent.difficuteLevelList.add( value);
                                        mSelectDifficuteLevelList.add(selectLayout);
                                        changeBg(subtextLayout,true);
                                    }
                                }
                                break;
                        }
                    }
                });
                // Text cells are added with the fixed height set above.
                layout.addView(subtextLayout, layoutParams);
            }
        }
    }

    /**
     * Selection is shown through the selected state of the cell's first child; a null cell is
     * ignored.
     */
    public void changeBg(RelativeLayout layout,boolean isSelect) {

        if (layout!=null){
            layout.getChildAt(0).setSelected(isSelect);
        }

    }

    /**
     * Item values are strings matched against the FilterEvent lists, or parsed to int for
     * single-choice sections.
     */
    public void initFilterData() {
        data = new HashMap<>();
        //问题范围
        List<FilterItem> filterItems = new ArrayList<>();
        filterItems.add(new FilterItem(allStr, "0"));
        filterItems.add(new FilterItem(mineCollectStr, "1"));
        data.put(TYPE_QUESTION, filterItems);

        //图示范围
        List<FilterItem> rangeItems = new ArrayList<>();
        // Only lang "zh" gets the Chinese-labelled images; the values "-1" (all), "4", "5" and "6"
        // do not change with language.
        if (lang.equals("zh")){
            rangeItems.add(new FilterItem( "", "-1", R.drawable.custom_all_chn));
            rangeItems.add(new FilterItem( "", "4", R.drawable.custom_01_chn));
            rangeItems.add(new FilterItem("", "5", R.drawable.custom_02_chn));
            rangeItems.add(new FilterItem("", "6", R.drawable.custom_03_chn));
        } else {
            rangeItems.add(new FilterItem( "", "-1", R.drawable.custom_all_eng));
            rangeItems.add(new FilterItem( "", "4", R.drawable.custom_01_eng));
            rangeItems.add(new FilterItem("", "5", R.drawable.custom_02_eng));
            rangeItems.add(new FilterItem("", "6", R.drawable.custom_03));
        }
        data.put(TYPE_RANGE, rangeItems);

        //自然或人造
        List<FilterItem> natureItems = new ArrayList<>();
        natureItems.add(new FilterItem(allStr, "0"));
        natureItems.add(new FilterItem(natrueStr, "1"));
        data.put(TYPE_NATURE, natureItems);

        //属性 ----------------------
        String SSEStr =BaseApplication.getResString(R.string.M);
        String DNStr = BaseApplication.getResString(R.string.N);
        String APPStr = BaseApplication.getResString(R.string.A);
        String AEEStr = BaseApplication.getResString(R.string.D);

        String TTTStr = BaseApplication.getResString(R.string.MM);
        String TTDStr = BaseApplication.getResString(R.string.MN);
        String TDTStr = BaseApplication.getResString(R.string.NM);
        String TDDStr = BaseApplication.getResString(R.string.NN);
        String DTTStr = BaseApplication.getResString(R.string.DN);
        String DTDStr = BaseApplication.getResString(R.string.DD);
        BaseApplication.getResString(R.string.AM);
        // 属性
        List<FilterItem> pptyItems = new ArrayList<>();
        // Category 3 gets single-letter property codes and category 4 two-letter codes; any other
        // category gets an empty list, and fillFilterLayout shows this section only for 3 and 4.
        if (mQcsId == 3) {
            pptyItems.add(new FilterItem(allStr, "-1"));
            pptyItems.add(new FilterItem(SSEStr, "M"));
            pptyItems.add(new FilterItem(DNStr, "N"));
            pptyItems.add(new FilterItem(APPStr, "A"));
            pptyItems.add(new FilterItem(AEEStr, "D"));
        } else if (mQcsId == 4){
            pptyItems.add(new FilterItem(allStr, "-1"));
            pptyItems.add(new FilterItem(TTTStr, "MM"));
            pptyItems.add(new FilterItem(TTDStr, "MN"));
            pptyItems.add(new FilterItem(TDTStr, "NM"));
            pptyItems.add(new FilterItem(TDDStr, "NN"));
            pptyItems.add(new FilterItem(DTTStr, "DN"));
            pptyItems.add(new FilterItem(DTDStr, "DD"));
        }
        data.put(TYPE_ATTR, pptyItems);


        String inverseZero = BaseApplication.getResString(R.string.inverse_0);
        String inverseFirst = BaseApplication.getResString(R.string.inverse_1);
        String inverseTwo = BaseApplication.getResString(R.string.inverse_2);
        String inverseThree = BaseApplication.getResString(R.string.inverse_3);

        // 是否转位
        List<FilterItem> inverseItems = new ArrayList<>();
        inverseItems.add(new FilterItem(allStr, "-1"));
        inverseItems.add(new FilterItem(inverseZero, "0"));
        inverseItems.add(new FilterItem(inverseFirst, "1"));
        inverseItems.add(new FilterItem(inverseTwo, "2"));
        // The third inversion is offered only for category 4.
        if (mQcsId == 4) {
            inverseItems.add(new FilterItem(inverseThree, "3"));
        }
        data.put(TYPE_INVERSE, inverseItems);

        //用户声音
        List<FilterItem> userItems = new ArrayList<>();
        // Voice values 0, 1 and 2 match the int userVoice in the filter.
        userItems.add(new FilterItem(womanStr, "0"));
        userItems.add(new FilterItem(manStr, "1"));
        userItems.add(new FilterItem(kidsStr, "2"));
        data.put(TYPE_USER, userItems);

        // 难度等级
        List<FilterItem> levelItems = new ArrayList<>();
        levelItems.add(new FilterItem(allStr, "0"));
        // Levels are numbered from 1 in NoteDic.DEGREE_OF_DIFFICULT order; with 5 entries the
        // values are "1" to "5", and "0" is "all".
        for (int i = 0, len = NoteDic.DEGREE_OF_DIFFICULT.length; i < len; i++) {
            levelItems.add(new FilterItem(NoteDic.DEGREE_OF_DIFFICULT[i], "" + (i + 1)));
        }
        data.put(TYPE_LEVEL, levelItems);
    }

    @Override
    public void initArgs() {

    }

    /**
     * 跳转到当前页面
     *
     * @param context              context
     * @param subCategory          目录
     * @param categoryIndex        目录数组索引
     * @param subCategoryPosition  子目录数组索引
     * @param questionPosition     问题索引
     * @param filterBase           筛选项字符串
     */
    public static void actionStart(Context context, SingEarCategory subCategory, int categoryIndex,
                                   int subCategoryPosition, int questionPosition, String filterBase) {
        // The extra keys must match those read in initView; a null filterBase makes the new screen
        // build its filter from the rules.
        Intent intent = new Intent(context, TabSingDetailActivity.class);
        intent.putExtra("category", subCategory);
        intent.putExtra("category_index", categoryIndex);
        intent.putExtra("sub_category_position", subCategoryPosition);
        intent.putExtra("question_index", questionPosition);
        intent.putExtra("filter_base", filterBase);
        context.startActivity(intent);
    }

    @Override
    public void clear() {

    }


    @Override
    public void afterLockSubmit(int submit,int allSize) {
        // A new list on each call, so the one handed to an earlier pager is not changed.
        tempquestionList = new ArrayList<>();
        if (mSubCategory.lock == 1) {
            // Lock 1 keeps every question in query order.
            tempquestionList.addAll(questionList);
        } else {
            if (questionList.size() > 0) {
                // add questions
                Collections.shuffle(questionList);
                for (int i = 0; i < allSize; i++) {
                    tempquestionList.add(questionList.get(i));
                }
            }
        }
        SightSingPagerFragment.add(fragmentLayout.getId(), tempquestionList, mSingEarCategory.qcsId, mSubCategory.qccId,
                mSubCategoryIndex, mQuestionPosition, isMoChang, mSubCategory.minScore, TabSingDetailActivity.this);

        // Progress is shown only for lock 2, starting from the submitted count.
        if (mSubCategory.lock == 2) {
            mLockProgressLayout.setVisibility(View.VISIBLE);
            setProcess(submit,allSize);
        } else {
            mLockProgressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void nextAction() {
        // The last sub-category has no next one, so nothing happens there; otherwise the next
        // entry gets lock 2 and opens at question 0 with no filter.
        if (mSubCategoryIndex < mSingEarCategory.dList.size() - 1) {
            mSingEarCategory.dList.get(mSubCategoryIndex + 1).lock = 2;
            actionStart(TabSingDetailActivity.this, mSingEarCategory, mCategoryIndex, mSubCategoryIndex + 1, 0, null);
        }
    }

    @Override
    public void countinueAction() {
        if (mSubCategoryIndex < mSingEarCategory.dList.size()) {
            // It marks the current entry with lock 1 and reopens it at question 0.
            mSingEarCategory.dList.get(mSubCategoryIndex).lock = 1;
            // Passing a null filter rebuilds the filter from the rules, and lock 1 lets the new
            // screen show the filter button and keep every question.
            actionStart(TabSingDetailActivity.this, mSingEarCategory, mCategoryIndex, mSubCategoryIndex, 0, null);
        }
    }

    @Override
    public void updateProcess(int process,int allQuestionNum) {
        // Called with new counts, it refreshes the bar and the text.
        setProcess(process,allQuestionNum);
    }

    public void setProcess(int process,int allQuestionNum) {
        // Integer percent: 3 of 8 gives 300 / 8 = 37; allQuestionNum must not be zero, since
        // integer division by zero throws.
        mLockProgressBar.setProgress(process * 100 / allQuestionNum);
        mProcessTxt.setText(process + "/" + allQuestionNum);
    }
}
