/*
 * Runs one practice sub-category. It reads the category and positions from the launching intent,
 * filters the question pool on a background task, and then mounts one of three question fragments,
 * passing either the full list or a shuffled sample. A filter dialog that slides in from the right
 * edits the shared mFilterEvent through grids of tiles whose views are tracked in per-section
 * fields and lists. Confirming posts that event on EventBus; dismissing without confirming clears
 * it. Fragments report unlock progress through updateProcess and afterLockSubmit, and nextAction
 * and countinueAction relaunch this activity for another sub-category. While the current
 * fragment's wirtelist is non-empty, back navigation asks for confirmation first.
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
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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
import quanedor.xinweitech.cn.yj.iview.SightSingPagerRhythmFragment;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.common.SingEarCategory;
import quanedor.xinweitech.cn.yj.model.common.SingEarSubCategory;
import quanedor.xinweitech.cn.yj.model.data.Rule;
import quanedor.xinweitech.cn.yj.ui.view.CustomDialogLogout;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

/**
 * The inherited fields mSubCategory, mSubCategoryIndex, mCategoryIndex, mScene and mRootId are
 * filled in initView, and the task and callbacks below read them.
 */
public class TabRhythmDetailActivity extends TabDetailBaseActivity {
    @BindView(R.id.question_detail_title_txt)
    TextView mTitleTxt;
    @BindView(R.id.question_detail_title_back)
    ImageView mTitleBack;
    @BindView(R.id.question_detail_title_filter)
    ImageView mFilterAction;
    @BindView(R.id.question_detail_progress)
    RelativeLayout mProgressLayout;

    @BindView(R.id.lock_progress_layout)
    RelativeLayout mLockProgressLayout;

    @BindView(R.id.root)
    public RelativeLayout mRootLayout;
    @BindView(R.id.fragment_layout)
    RelativeLayout fragmentLayout;
    @BindView(R.id.lock_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.lock_progress_txt)
    TextView mProcessTxt;

    /**
     * The filter dialog is recreated on every showFilterDialog call, and the confirm listener
     * dismisses whichever dialog this field currently holds.
     */
    private Dialog dialog;
    /**
     * Maps each TYPE_* constant to its list of tiles. initFilterData rebuilds it on every
     * fillItemLayout call, so it always has an entry for each of the eight types.
     */
    HashMap<Integer, List<FilterItem>> data;
    LayoutInflater mLayoutInflater;

    private static final String TAG="TabRhythmDetailActivity";
    int mQuestionIndex;
    int mQcsId;

    /**
     * These constants are the keys into data and the selectors in buildItemLayout, fillItemLayout
     * and the tile click handler.
     */
    public static final int TYPE_SECTION=1;//小节数类别
    public static final int TYPE_BEAT=0;//拍子类别
    public static final int TYPE_CLEF=2;//谱号类别
    public static final int TYPE_LEVEL=3;//难度类别
    public static final int TYPE_FIXED_PATCH=4;//是否定位块
    public static final int TYPE_MARK=5;//是否有标记
    public static final int TYPE_QU_TYPE=6;//曲式类型
    public static final int TYPE_TUNE=7;//曲调类别
    SingEarCategory mSingEarCategory;

    /**
     * Both lists are static, so every instance of this activity shares them. filterQuestion clears
     * mQuestionList and then reassigns it, and the task's onPostExecute fills tempmQuestionList.
     */
    public static List<Question> mQuestionList=new ArrayList<Question>();
    public static List<Question> tempmQuestionList=new ArrayList<Question>();
    /**
     * Holds the current filter selections. Tiles read it when they are drawn and write it when
     * clicked. filterQuestion replaces it entirely when mFilterStr is set.
     */
    public FilterEvent mFilterEvent=new FilterEvent();
    /**
     * When non-empty, filterQuestion takes the whole filter from this JSON and ignores the
     * sub-category's rules.
     */
    public String mFilterStr;
    /**
     * The confirm button sets this before it dismisses, so the dismiss listener knows to keep the
     * selections.
     */
    boolean isConfirm;

    /**
     * Caps the sampled question count for sub-categories whose lock is not 1. It starts at 15, and
     * every setProcess call replaces it with total2.
     */
    int locktotal=15;

    /**
     * The dialog is the screen width minus 50dp, and mLayoutWidth is that same width, which is the
     * budget the tile grid is divided from.
     */
    int dialogLeft= Dp2PxUtils.dp2px(50);
    int mLayoutWidth= BaseApplication.mScreenWidth-dialogLeft;
    int mImageMargin= Dp2PxUtils.dp2px(10);
    /**
     * Recomputed for each section in fillItemLayout from that section's column count.
     */
    int mImageWidth=0;

    /**
     * Replaces the tile height in fillItemLayout, so tiles are mImageWidth wide and 40dp tall.
     */
    int textViewHeight=Dp2PxUtils.dp2px(40);

    /**
     * For each multi-select section, these lists hold the tiles currently highlighted other than
     * the "all" tile, so that choosing "all" can unhighlight every one of them.
     */
    List<RelativeLayout> mSelectBeatList=new ArrayList<>();
    List<RelativeLayout> mSelectSectionNumList=new ArrayList<>();
    List<RelativeLayout> mSelectQuTypeList=new ArrayList<>();
    List<RelativeLayout> mSelectTuneList =new ArrayList<>();
    List<RelativeLayout> mSelectDifficuteLevelList=new ArrayList<>();
    List<RelativeLayout> mSelectClefList=new ArrayList<>();

    /**
     * For multi-select sections, these fields hold the section's "all" tile (index 0).
     */
    RelativeLayout mSelectBeatLayout;
    RelativeLayout mSelectSectionNumLayout;
    RelativeLayout mSelectDifficultLevelLayout;
    RelativeLayout mSelectQuTypeLayout;
    RelativeLayout mSelectClefLayout;
    RelativeLayout mSelectTuneLayout;

    /**
     * For the mark and fixed-patch sections, these hold the tile that is currently selected.
     */
    RelativeLayout mSelectFixedPatchLayout;
    RelativeLayout mSelectMarkLayout;

    int textPadding=Dp2PxUtils.dp2px(5);

    /**
     * The labels are resolved once, when the instance is constructed.
     */
    String allStr=BaseApplication.getResString(R.string.all);
    String isMarkStr=BaseApplication.getResString(R.string.is_mark);

    String isFixedPatchStr=BaseApplication.getResString(R.string.is_fixed_patch);


    String difficultLevel=BaseApplication.getResString(R.string.difficult_level);
    String quTypeStr=BaseApplication.getResString(R.string.is_qu_type);
    String tuneStr=BaseApplication.getResString(R.string.tune);
    String beatStr=BaseApplication.getResString(R.string.beat);
    String sectionNumStr=BaseApplication.getResString(R.string.section_num);
    String clefStr=BaseApplication.getResString(R.string.clef);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater= LayoutInflater.from(this);
        // autoStandard is restored from preferences here. It is written back only when the filter
        // dialog is confirmed.
        mFilterEvent.autoStandard=SharedPreferencesUtil.getAutoStandard(BaseApplication.mContext);
    }

    @Override
    protected void onDestroy() {
        // Every destroy of this screen notifies CheckUserLevelEvent subscribers, and the post
        // happens before super.onDestroy.
        EventBus.getDefault().post(new CheckUserLevelEvent());
        super.onDestroy();
    }

    @Override
    public void initArgs() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.question_detail);
        // Binding must come before any @BindView field is touched, including mRootLayout on the
        // next line.
        ButterKnife.bind(this);
        mRootId=mRootLayout.getId();
        mProgressLayout.setVisibility(View.VISIBLE);
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
        mRootLayout.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height),0,0);
        // The intent must carry "category", because the qcsId read on the next lines dereferences
        // it. The other extras default to sub-category 0, question 0 and scene 1.
        if(getIntent()!=null){
            mSingEarCategory=(SingEarCategory)getIntent().getSerializableExtra("category");
            mCategoryIndex=getIntent().getIntExtra("category_index",0);
            mSubCategoryIndex=getIntent().getIntExtra("sub_category_position",0);
            mQuestionIndex=getIntent().getIntExtra("question_index",0);
            mQcsId=mSingEarCategory.qcsId;
            mScene=getIntent().getIntExtra("scene",1);
        }
        // Clamps a stale index. For example, with dList size 3 and index 5, the index becomes 0.
        // When dList is null, mSubCategory is not set here, and the task then mounts nothing but
        // still hides the progress layout.
        if(mSingEarCategory.dList!=null&&mSubCategoryIndex>=mSingEarCategory.dList.size()){
            mSubCategoryIndex=0;
        }
        if(mSingEarCategory.dList!=null) {
            mSubCategory = mSingEarCategory.dList.get(mSubCategoryIndex);
        }
        // Only scene 1, which is also the default, fetches lock details.
        if(mScene==1){
            getLockDetail();
        }
        if(mSubCategory!=null&&mSubCategory.title!=null){
            mTitleTxt.setText(mSubCategory.title);
            CommonUtil.umengEvent("ear_category","category",mSubCategory.title);
        }
        // Category id 11 uses the melody fragment like id 6, but it gets no filter icon.
        if(mQcsId!= 11) {
            mFilterAction.setVisibility(View.VISIBLE);
        }else{
            mFilterAction.setVisibility(View.GONE);
        }
        // Filtering runs off the main thread. The progress layout made visible above stays up
        // until onPostExecute.
        new buildQuestionTask().execute();
    }

    /**
     * doInBackground prepares NoteDic and filters the pool. onPostExecute then runs on the main
     * thread and mounts a fragment into fragmentLayout.
     */
    private class buildQuestionTask extends AsyncTask<Void,Void,Void>{
        @Override
        protected Void doInBackground(Void... voids) {
            // NoteDic is initialized before filtering and before any filter dialog reads its
            // arrays.
            NoteDic.init();
          if(mSubCategory!=null) {
              filterQuestion(mSubCategory);
          }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(mSubCategory!=null) {
                // Scene 0 hands the whole filtered list to the sight-sing pager without sampling.
                if (mScene == 0) {
                    SightSingPagerRhythmFragment.add(fragmentLayout.getId(), mQuestionList, mSingEarCategory.qcsId, mSubCategory.qccId, mSubCategory.minScore, mSubCategoryIndex, mQuestionIndex, TabRhythmDetailActivity.this);
                } else {
                    tempmQuestionList.clear();
                    if (mSubCategory != null) {
                        // With lock 1, the full list is passed by reference rather than copied, so
                        // both static fields then point at the same list object.
                        if (mSubCategory.lock == 1) {
                            tempmQuestionList = mQuestionList;
                        } else {
                            // Otherwise the pool is shuffled in place and the first locktotal
                            // questions are taken. For example, 40 questions with locktotal 15
                            // give 15 random questions, and 8 questions give all 8 in shuffled
                            // order.
                            if (mQuestionList.size() > 0) {
                                Collections.shuffle(mQuestionList);
                                for (int i = 0; i < locktotal && i < mQuestionList.size(); i++) {
                                    tempmQuestionList.add(mQuestionList.get(i));
                                }
                            }
                        }
                    }
                    // Category id 5 mounts the rhythm fragment, and ids 6 and 11 mount the melody
                    // fragment. Any other id outside scene 0 mounts no fragment.
                    if (mQcsId == 5) {
                        EarRhythmFragment.add(fragmentLayout.getId(), mSingEarCategory.qcsId, mSubCategory.qccId,mSubCategory.minScore, mSubCategoryIndex, mQuestionIndex,   tempmQuestionList, TabRhythmDetailActivity.this);
                    } else if (mQcsId == 6 || mQcsId == 11) {
                        EarMelodyFragment.add(fragmentLayout.getId(), mSingEarCategory.qcsId, mSubCategory.qccId,mSubCategory.minScore, mSubCategoryIndex, mQuestionIndex, tempmQuestionList, TabRhythmDetailActivity.this);
                    }
                }
            }
            // The progress layout is hidden in every case, including when no fragment was mounted.
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds mFilterEvent from one of two sources and then replaces mQuestionList with
     * QuestionManager's result. A null sub-category leaves everything untouched.
     */
    public void filterQuestion(SingEarSubCategory subCateogory){
        if(subCateogory == null)return;
        mQuestionList.clear();
        if(TextUtils.isEmpty(mFilterStr)){
            // With no JSON filter, the sub-category's rules are applied in order. kpCls, scType,
            // tune and province end up with the last rule's values, and pointList comes from the
            // last rule with a non-empty index. typeList grows instead: rules with types "a" and
            // "b" add both, and since mFilterEvent persists, it keeps earlier entries too.
            if(subCateogory.extend!=null&&subCateogory.extend.rules!=null&&subCateogory.extend.rules.size()>0){
                int size=subCateogory.extend.rules.size();
                for(int i=0;i<size;i++){
                    Rule rule=subCateogory.extend.rules.get(i);
                    if(rule.index!=null&&rule.index.size()>0){
                        mFilterEvent.pointList=rule.index;
                    }
                    if(!TextUtils.isEmpty(rule.type)){
                        mFilterEvent.typeList.add(rule.type);
                    }
                    mFilterEvent.kpCls=rule.kpCls;
                    mFilterEvent.scType=rule.scType;
                    mFilterEvent.tune=rule.tune;
                    mFilterEvent.province=rule.province;
                }
                // These flags are set only when at least one rule exists. Category id 5 forces
                // isFixedPatch to 1; otherwise, scene 0 sets isSc to 1.
                if(mQcsId==5){
                    mFilterEvent.isFixedPatch=1;
                }else if(mScene==0){
                    mFilterEvent.isSc=1;
                }
            }
        }else{
            // Parsing replaces the whole event object, so the autoStandard loaded in onCreate
            // survives only if the JSON carries it.
            mFilterEvent=new Gson().fromJson(mFilterStr,FilterEvent.class);
        }
        // The pool is filtered by the category's qcsId using the event built above.
        mQuestionList= QuestionManager.getInstance().filterQuestions(mSingEarCategory.qcsId,mFilterEvent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the fragment at index 0 is examined. Any other fragment, or an empty
                // wirtelist, finishes the screen at once.
                List<Fragment> fragments=getSupportFragmentManager().getFragments();
                if(fragments!=null&&fragments.size()>0&&fragments.get(0)instanceof EarMelodyFragment){
                    EarMelodyFragment inputfragment=(EarMelodyFragment)fragments.get(0);
                    if(inputfragment.wirtelist!=null&&inputfragment.wirtelist.size()>0){
                        showcommitDialog();
                    }else{
                        finish();
                    }
                }else if(fragments!=null&&fragments.size()>0&&fragments.get(0)instanceof EarRhythmFragment) {
                    EarRhythmFragment markfragment = (EarRhythmFragment) fragments.get(0);
                    if (markfragment.wirtelist != null && markfragment.wirtelist.size() > 0) {
                        showcommitDialog();
                    }else{
                        finish();
                    }
                }else{
                    finish();
                }
            }
        });
        mFilterAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog();
            }
        });
    }

    //显示筛选dialog
    private void showFilterDialog() {
        CommonUtil.umengEvent("filter");
        // The layout is inflated fresh on each opening, so the tiles always reflect the current
        // mFilterEvent.
        View contentView = mLayoutInflater.inflate(R.layout.dialog_sightsing, null);
        TextView tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        Button btclean=(Button)contentView.findViewById(R.id.bt_clean);
        final LinearLayout filterLayout=(LinearLayout)contentView.findViewById(R.id.dialog_filter_layout);

        dialog = new Dialog(this, R.style.dialogstyle);
        dialog.setContentView(contentView);

        Window dialogWindow = dialog.getWindow();
        getWindowManager().getDefaultDisplay();

        dialogWindow.setWindowAnimations(R.style.top_anim_style);
        // The window is the screen width minus dialogLeft, full height and anchored to the right,
        // with the top_anim_style animation.
        dialogWindow.setLayout(BaseApplication.mScreenWidth-dialogLeft, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(Gravity.RIGHT);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.getAttributes();
        // Tapping outside closes the dialog without confirming, so the dismiss listener below
        // clears the selections.
        dialog.setCanceledOnTouchOutside(true);

        // Resets the event, drops the tile references and redraws every section, so each
        // multi-select section shows only its "all" tile highlighted.
        btclean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mFilterEvent!=null) {
                    mFilterEvent.clear(false, false);
                }
                clearLayout();
                fillFilterLayout(filterLayout);
            }
        });

        // Reset on every opening, so only a confirm during this opening keeps the selections.
        isConfirm=false;
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stamps the category id into position, then posts the event itself rather than a
                // copy.
                mFilterEvent.position=mQcsId;
                EventBus.getDefault().post(mFilterEvent);
                // The auto-standard switch is persisted only here, not when it is toggled.
                SharedPreferencesUtil.saveAutoStandard(BaseApplication.mContext,mFilterEvent.autoStandard);
                // This must be set before dismiss(), because dismiss runs the listener below
                // synchronously.
                isConfirm=true;
                dialog.dismiss();
                CommonUtil.umengEvent("filter_ok");
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // For example, selecting two beats and then tapping outside clears them, and the
                // next opening shows "all" highlighted again.
                if(!isConfirm){
                    mFilterEvent.clear(false,false);
                    clearLayout();
                }
            }
        });

        fillFilterLayout(filterLayout);

        dialog.show();
    }

    public void fillFilterLayout(LinearLayout filterLayout){
        // Clearing first lets the clean button rebuild the sections without duplicating them.
        filterLayout.removeAllViews();
        filterLayout.addView(buildItemLayout(TYPE_BEAT));
        filterLayout.addView(buildItemLayout(TYPE_SECTION));
        // Beat and section count always appear. Id 6 adds mark, level, clef and form type; id 12
        // adds tune before those; id 5 adds only fixed patch. Any other id gets just the first
        // two.
        switch (mQcsId){
            case 6:
                filterLayout.addView(buildItemLayout(TYPE_MARK));
                filterLayout.addView(buildItemLayout(TYPE_LEVEL));
                filterLayout.addView(buildItemLayout(TYPE_CLEF));
                filterLayout.addView(buildItemLayout(TYPE_QU_TYPE));
                break;
            case 12:
                filterLayout.addView(buildItemLayout(TYPE_TUNE));
                filterLayout.addView(buildItemLayout(TYPE_MARK));
                filterLayout.addView(buildItemLayout(TYPE_LEVEL));
                filterLayout.addView(buildItemLayout(TYPE_CLEF));
                filterLayout.addView(buildItemLayout(TYPE_QU_TYPE));
                break;
            case 5:
                filterLayout.addView(buildItemLayout(TYPE_FIXED_PATCH));
                break;
        }
        // Every category except id 5 also gets the auto-standard switch.
        if(mQcsId!=5) {
            filterLayout.addView(buildAutoLayout());
        }
    }

    public RelativeLayout buildAutoLayout(){
        RelativeLayout rl_auto = (RelativeLayout) mLayoutInflater.inflate(R.layout.auto_standard, null);
        final ImageView switchImg=(ImageView)rl_auto.findViewById(R.id.auto_standard_switch);
        // The switch starts from the event's current value, and each tap writes the toggled value
        // straight back into mFilterEvent.
        switchImg.setSelected(mFilterEvent.autoStandard);
        switchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchImg.setSelected(!switchImg.isSelected());
                mFilterEvent.autoStandard=switchImg.isSelected();
            }
        });
        return rl_auto;
    }

    /**
     * Sets each section's title and column count. An unknown type gets 2 columns and keeps the
     * layout's default title.
     */
    public RelativeLayout buildItemLayout(final int type){
        final RelativeLayout item = (RelativeLayout) mLayoutInflater.inflate(R.layout.filter_item, null);
        TextView title=(TextView)item.findViewById(R.id.filter_item_title);
        int col=0;
        final RelativeLayout linearLayout=(RelativeLayout)item.findViewById(R.id.filter_item_layout);
        switch (type){
            case TYPE_BEAT:
                title.setText(beatStr);
                col=3;
                break;
            case TYPE_SECTION:
                title.setText(sectionNumStr);
                col=2;
                break;
            case TYPE_FIXED_PATCH:
                title.setText(isFixedPatchStr);
                col=3;
                break;
            case TYPE_QU_TYPE:
                title.setText(quTypeStr);
                col=3;
                break;
            case TYPE_TUNE:
                title.setText(tuneStr);
                col=4;
                break;
            case TYPE_LEVEL:
                title.setText(difficultLevel);
                col=3;
                break;
            case TYPE_CLEF:
                title.setText(clefStr);
                col=3;
                break;
            case TYPE_MARK:
                title.setText(isMarkStr);
                col=3;
                break;
            default:
                col=2;
                break;
        }

        // The grid is placed inside the item's own filter_item_layout container, so each section
        // lays out independently.
        fillItemLayout(linearLayout,col,type);
        return item;
    }

    /**
     * Forgets tile references only and leaves the filter values alone. It runs before a rebuild
     * and on an unconfirmed dismiss, so click handlers never touch tiles from an earlier dialog.
     */
    public void clearLayout(){
        mSelectBeatList.clear();
        mSelectSectionNumList.clear();
        mSelectDifficuteLevelList.clear();
        mSelectQuTypeList.clear();
        mSelectClefList.clear();
        mSelectTuneList.clear();

        mSelectClefLayout=null;
        mSelectBeatLayout=null;
        mSelectDifficultLevelLayout=null;
        mSelectSectionNumLayout=null;
        mSelectQuTypeLayout=null;
        mSelectMarkLayout =null;
        mSelectFixedPatchLayout=null;
        mSelectTuneLayout =null;
    }

    /**
     * Lays the section's tiles out as a grid using RelativeLayout rules keyed on view ids. It sets
     * each tile's initial highlight from mFilterEvent and attaches the click handler that edits
     * it.
     */
    public void fillItemLayout(final RelativeLayout linearLayout, final int col, final int type){
        // Divides the width across the columns after setting aside col+2 margins. For example,
        // with mLayoutWidth 1000px, a 30px margin and 3 columns: (1000 - 150) / 3 = 283px.
        mImageWidth=(mLayoutWidth-mImageMargin*(col+2))/col;//总宽/image列数
        // The whole map is rebuilt on each call, then only this section's list is used.
        initFilterData();
        final List<FilterItem> list=data.get(type);
        int size=list.size();
        for(int i=0;i<size;i++){
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
            // Tile i gets id i+1. So BELOW i-col+1 points at the tile one row up, and RIGHT_OF i
            // points at the previous tile. For example, with 3 columns, tile 4 sits below tile 1
            // (id 2) and right of tile 3 (id 4). The ids repeat across sections, but each section
            // has its own container.
            int rowPosition=i/col;
            int colPosition=i%col;

            if (rowPosition == 0) {

            }else{
                layoutParams.addRule(RelativeLayout.BELOW,i-col+1);
            }
            if (colPosition ==0) {
                layoutParams.setMargins(0, 0, mImageMargin, mImageMargin);
            } else {
                layoutParams.setMargins(0, 0, mImageMargin, mImageMargin);
                layoutParams.addRule(RelativeLayout.RIGHT_OF,i);
            }

            final FilterItem item=list.get(i);

            // Overrides the square height set in the constructor, leaving the width at
            // mImageWidth.
            layoutParams.height=textViewHeight;

            final RelativeLayout itemLayout=(RelativeLayout)mLayoutInflater.inflate(R.layout.filter_subtext, null);
            TextView textView=(TextView)itemLayout.findViewById(R.id.filter_subtext);

            textView.setText(item.name);
            textView.setEllipsize(TextUtils.TruncateAt.END); //让末尾显示...
            textView.setSingleLine(true);//单行显示
            // The value string is stored as the tag and read back by the click handler.
            itemLayout.setTag(item.value);
            itemLayout.setId(i+1);

            textView.setPadding(textPadding,textPadding,textPadding,textPadding);
            switch (type) {
                case TYPE_BEAT:
                    // Multi-select pattern used by every list section: tile 0 is always remembered
                    // as the "all" tile. If the event already has values, exactly the matching
                    // tiles light up; otherwise only "all" does.
                    if (mFilterEvent.beatList.size() > 0) {
                        if(i==0){ mSelectBeatLayout=itemLayout; }
                        if (mFilterEvent.beatList.contains(item.value)) {
                            mSelectBeatList.add(itemLayout);
                            changeBg(itemLayout, true);
                        } else {
                            changeBg(itemLayout, false);
                        }
                    } else {
                        if(i==0){
                            mSelectBeatLayout=itemLayout;
                        }
                        changeBg(itemLayout, i == 0);
                    }
                    break;
                case TYPE_SECTION:
                    if (mFilterEvent.sectionNumList.size() > 0) {
                        if(i==0){ mSelectSectionNumLayout=itemLayout; }
                        if (mFilterEvent.sectionNumList.contains(item.value)) {
                            mSelectSectionNumList.add(itemLayout);
                            changeBg(itemLayout, true);
                        } else {
                            changeBg(itemLayout, false);
                        }
                    } else {
                        if(i==0){
                            mSelectSectionNumLayout=itemLayout;
                        }
                        changeBg(itemLayout, i == 0);
                    }
                    break;
                case TYPE_LEVEL:
                    if (mFilterEvent.difficuteLevelList.size() > 0) {
                        if(i==0){ mSelectDifficultLevelLayout=itemLayout; }
                        if (mFilterEvent.difficuteLevelList.contains(item.value)) {
                            mSelectDifficuteLevelList.add(itemLayout);
                            changeBg(itemLayout, true);
                        } else {
                            changeBg(itemLayout, false);
                        }
                    } else {
                        if(i==0){
                            mSelectDifficultLevelLayout=itemLayout;
                        }
                        changeBg(itemLayout, i == 0);
                    }
                    break;
                case TYPE_QU_TYPE:
                    if (mFilterEvent.quTypeList.size() > 0) {
                        if(i==0){ mSelectQuTypeLayout=itemLayout; }
                        if (mFilterEvent.quTypeList.contains(item.value)) {
                            mSelectQuTypeList.add(itemLayout);
                            changeBg(itemLayout, true);
                        } else {
                            changeBg(itemLayout, false);
                        }
                    } else {
                        if(i==0){
                            mSelectQuTypeLayout=itemLayout;
                        }
                        changeBg(itemLayout, i == 0);
                    }
                    break;
                case TYPE_CLEF:
                    if (mFilterEvent.clefList.size() > 0) {
                        if(i==0){ mSelectClefLayout=itemLayout; }
                        if (mFilterEvent.clefList.contains(item.value)) {
                            mSelectClefList.add(itemLayout);
                            changeBg(itemLayout, true);
                        } else {
                            changeBg(itemLayout, false);
                        }
                    } else {
                        if(i==0){
                            mSelectClefLayout=itemLayout;
                        }
                        changeBg(itemLayout, i == 0);
                    }
                    break;
                case TYPE_TUNE:
                    if (mFilterEvent.tuneList.size() > 0) {
                        if(i==0){ mSelectTuneLayout=itemLayout; }
                        if (mFilterEvent.tuneList.contains(item.value)) {
                            mSelectTuneList.add(itemLayout);
                            changeBg(itemLayout, true);
                        } else {
                            changeBg(itemLayout, false);
                        }
                    } else {
                        if(i==0){
                            mSelectTuneLayout=itemLayout;
                        }
                        changeBg(itemLayout, i == 0);
                    }
                    break;
                case TYPE_FIXED_PATCH:
                    // Single-choice sections parse the value as an int and light the tile equal to
                    // the event's current int. "-1" is the "all" tile.
                    int fixdePatch= Integer.parseInt(item.value);
                    if (mFilterEvent.isFixedPatch==fixdePatch) {
                        mSelectFixedPatchLayout=itemLayout;
                        changeBg(itemLayout, true);
                    } else {
                        changeBg(itemLayout, false);
                    }
                    break;
                case TYPE_MARK:
                    int isMark= Integer.parseInt(item.value);
                    if (mFilterEvent.isMark==isMark) {
                        mSelectMarkLayout=itemLayout;
                        changeBg(itemLayout, true);
                    } else {
                        changeBg(itemLayout, false);
                    }
                    break;
            }

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag decides the action: "0" is "all" in multi-select sections, and any
                    // other tag toggles that value.
                    String tag=(String)v.getTag();
                    final RelativeLayout relativeLayout=(RelativeLayout)v;
                    switch (type) {
                        case TYPE_BEAT:
                            // Choosing "all" highlights it, empties the event list and
                            // unhighlights every tracked tile. For example, beats {2,3} plus a
                            // click on "all" gives {} with only "all" lit.
                            if("0".equals(tag)){
                                mSelectBeatLayout=relativeLayout;
                                changeBg(mSelectBeatLayout,true);
                                mFilterEvent.beatList.clear();
                                for(int i=0;i<mSelectBeatList.size();i++){
                                    changeBg(mSelectBeatList.get(i),false);
                                }
                                mSelectBeatList.clear();
                                break;
                            }else if (mSelectBeatLayout != null) {
                                changeBg(mSelectBeatLayout, false);
                            }
                            if (mFilterEvent.beatList.contains(tag)) {
                                mFilterEvent.beatList.remove(String.valueOf(tag));
                                mSelectBeatList.remove(relativeLayout);
                                changeBg(itemLayout, false);
                                if(mFilterEvent.beatList.size()==0){
                                    changeBg(mSelectBeatLayout, true);
                                }
                            } else {
                                mFilterEvent.beatList.add(String.valueOf(tag));
                                mSelectBeatList.add(relativeLayout);
                                changeBg(itemLayout, true);
                            }
                            break;
                        case TYPE_SECTION:
                            if("0".equals(tag)){
                                mSelectSectionNumLayout=relativeLayout;
                                changeBg(mSelectSectionNumLayout,true);
                                mFilterEvent.sectionNumList.clear();
                                for(int i=0;i<mSelectSectionNumList.size();i++){
                                    changeBg(mSelectSectionNumList.get(i),false);
                                }
                                mSelectSectionNumList.clear();
                                break;
                            }else if (mSelectSectionNumLayout != null) {
                                changeBg(mSelectSectionNumLayout, false);
                            }
                            if (mFilterEvent.sectionNumList.contains(tag)) {
                                mFilterEvent.sectionNumList.remove(tag);
                                mSelectSectionNumList.remove(relativeLayout);
                                changeBg(itemLayout, false);
                                if(mFilterEvent.sectionNumList.size()==0){
                                    changeBg(mSelectSectionNumLayout, true);
                                }
                            } else {
                                mFilterEvent.sectionNumList.add(tag);
                                mSelectSectionNumList.add(relativeLayout);
                                changeBg(itemLayout, true);
                            }

                            break;
                        case TYPE_FIXED_PATCH:
                            // Single-choice sections store the parsed int, unhighlight the
                            // previous tile and highlight this one. Picking "all" stores -1.
                            mFilterEvent.isFixedPatch= Integer.parseInt(tag);
                            changeBg(mSelectFixedPatchLayout,false);
                            mSelectFixedPatchLayout=relativeLayout;
                            changeBg(itemLayout,true);
                            break;
                        case TYPE_MARK:
                            mFilterEvent.isMark= Integer.parseInt(tag);
                            changeBg(mSelectMarkLayout,false);
                            mSelectMarkLayout=relativeLayout;
                            changeBg(itemLayout,true);
                            break;
                        case TYPE_QU_TYPE:
                            if("0".equals(tag)){
                                mSelectQuTypeLayout=relativeLayout;
                                changeBg(mSelectQuTypeLayout,true);
                                mFilterEvent.quTypeList.clear();
                                for(int i=0;i<mSelectQuTypeList.size();i++){
                                    changeBg(mSelectQuTypeList.get(i),false);
                                }
                                mSelectQuTypeList.clear();
                                break;
                            }else if (mSelectQuTypeLayout != null) {
                                changeBg(mSelectQuTypeLayout, false);
                            }
                            if (mFilterEvent.quTypeList.contains(tag)) {
                                mFilterEvent.quTypeList.remove(tag);
                                mSelectQuTypeList.remove(relativeLayout);
                                changeBg(itemLayout, false);
                                if(mFilterEvent.quTypeList.size()==0){
                                    changeBg(mSelectQuTypeLayout, true);
                                }
                            } else {
                                mFilterEvent.quTypeList.add(tag);
                                mSelectQuTypeList.add(relativeLayout);
                                changeBg(itemLayout, true);
                            }
                            break;
                        case TYPE_TUNE:
                            if("0".equals(tag)){
                                mSelectTuneLayout=relativeLayout;
                                changeBg(mSelectTuneLayout,true);
                                mFilterEvent.tuneList.clear();
                                for(int i=0;i<mSelectTuneList.size();i++){
                                    changeBg(mSelectTuneList.get(i),false);
                                }
                                mSelectTuneList.clear();
                                break;
                            }else if (mSelectTuneLayout != null) {
                                changeBg(mSelectTuneLayout, false);
                            }
                            if (mFilterEvent.tuneList.contains(tag)) {
                                mFilterEvent.tuneList.remove(tag);
                                mSelectTuneList.remove(relativeLayout);
                                changeBg(itemLayout, false);
                                if(mFilterEvent.tuneList.size()==0){
                                    changeBg(mSelectTuneLayout, true);
                                }
                            } else {
                                mFilterEvent.tuneList.add(tag);
                                mSelectTuneList.add(relativeLayout);
                                changeBg(itemLayout, true);
                            }
                            break;
                        case TYPE_LEVEL:
                            if("0".equals(tag)){
                                mSelectDifficultLevelLayout=relativeLayout;
                                changeBg(mSelectDifficultLevelLayout,true);
                                mFilterEvent.difficuteLevelList.clear();
                                for(int i=0;i<mSelectDifficuteLevelList.size();i++){
                                    changeBg(mSelectDifficuteLevelList.get(i),false);
                                }
                                mSelectDifficuteLevelList.clear();
                                break;
                            }else if (mSelectDifficultLevelLayout != null) {
                                changeBg(mSelectDifficultLevelLayout, false);
                            }
                            if (mFilterEvent.difficuteLevelList.contains(tag)) {
                                mFilterEvent.difficuteLevelList.remove(tag);
                                mSelectDifficuteLevelList.remove(relativeLayout);
                                changeBg(itemLayout, false);
                                if(mFilterEvent.difficuteLevelList.size()==0){
                                    changeBg(mSelectDifficultLevelLayout, true);
                                }
                            } else {
                                mFilterEvent.difficuteLevelList.add(tag);
                                mSelectDifficuteLevelList.add(relativeLayout);
                                changeBg(itemLayout, true);
                            }
                            break;
                        case TYPE_CLEF:
                            if("0".equals(tag)){
                                mSelectClefLayout=relativeLayout;
                                changeBg(mSelectClefLayout,true);
                                mFilterEvent.clefList.clear();
                                for(int i=0;i<mSelectClefList.size();i++){
                                    changeBg(mSelectClefList.get(i),false);
                                }
                                mSelectClefList.clear();
                                break;
                            }else if (mSelectClefLayout != null) {
                                changeBg(mSelectClefLayout, false);
                            }
                            if (mFilterEvent.clefList.contains(tag)) {
                                mFilterEvent.clefList.remove(tag);
                                mSelectClefList.remove(relativeLayout);
                                changeBg(itemLayout, false);
                                if(mFilterEvent.clefList.size()==0){
                                    changeBg(mSelectClefLayout, true);
                                }
                            } else {
                                mFilterEvent.clefList.add(tag);
                                mSelectClefList.add(relativeLayout);
                                changeBg(itemLayout, true);
                            }
                            break;
                        default:
                            break;
                    }

                }
            });
            // The layout params carry the grid rules computed above for this tile.
            linearLayout.addView(itemLayout,layoutParams);

        }
    }


    /**
     * Selection is shown by setting the selected state on the tile's first child. A null tile is
     * ignored, which the click handlers rely on before any tile has been remembered.
     */
    public void changeBg(RelativeLayout linearLayout,boolean isSelect) {
        if(linearLayout!=null) {
            RelativeLayout withFrameLayout = (RelativeLayout) linearLayout;
            withFrameLayout.getChildAt(0).setSelected(isSelect);
        }
    }

    /**
     * Builds the tile lists. The value strings are what the event lists store and what the
     * single-choice ints are parsed from. Multi-select sections use "0" for "all", and level, form
     * type and tune number their entries from 1.
     */
    public void initFilterData(){
        data=new HashMap<>();
        String name="";
        String value="";
        List<FilterItem> beatList=new ArrayList<>();
        beatList.add(new FilterItem(allStr,String.valueOf("0")));
        beatList.add(new FilterItem(NoteDic.BEAT_TYPE[0],"1"));
        beatList.add(new FilterItem(NoteDic.BEAT_TYPE[1],"2"));
        beatList.add(new FilterItem(NoteDic.BEAT_TYPE[2],"3"));
        beatList.add(new FilterItem(NoteDic.BEAT_TYPE[3],"4"));
        beatList.add(new FilterItem(NoteDic.BEAT_TYPE[4],"5"));
        beatList.add(new FilterItem(NoteDic.BEAT_TYPE[5],"99"));
        data.put(TYPE_BEAT,beatList);

        List<FilterItem> sectorList=new ArrayList<>();
        sectorList.add(new FilterItem(allStr,String.valueOf("0")));
        sectorList.add(new FilterItem(NoteDic.BEAT_NUM[0],"4"));
        sectorList.add(new FilterItem(NoteDic.BEAT_NUM[1],"6"));
        sectorList.add(new FilterItem(NoteDic.BEAT_NUM[2],"8"));
        sectorList.add(new FilterItem(NoteDic.BEAT_NUM[3],"9"));
        data.put(TYPE_SECTION,sectorList);

        List<FilterItem> degreeList=new ArrayList<>();
        degreeList.add(new FilterItem(allStr,String.valueOf("0")));
        for(int i=0;i<NoteDic.DEGREE_OF_DIFFICULT.length;i++){
            name=NoteDic.DEGREE_OF_DIFFICULT[i];
            value=String.valueOf(i+1);
            degreeList.add(new FilterItem(name,value));
        }
        data.put(TYPE_LEVEL,degreeList);

        List<FilterItem> quTypeList=new ArrayList<>();
        quTypeList.add(new FilterItem(allStr,String.valueOf("0")));
        for(int i=0;i<NoteDic.QUESTION_TYPE.length;i++){
            name=NoteDic.QUESTION_TYPE[i];
            value=String.valueOf(i+1);
            quTypeList.add(new FilterItem(name,value));
        }
        data.put(TYPE_QU_TYPE,quTypeList);

        List<FilterItem> diaoList=new ArrayList<>();
        diaoList.add(new FilterItem(allStr,String.valueOf("0")));
        for(int i=0;i<NoteDic.CLASS_MELODY.length;i++){
            name=NoteDic.CLASS_MELODY[i];
            value=String.valueOf(i+1);
            diaoList.add(new FilterItem(name,value));
        }
        data.put(TYPE_TUNE,diaoList);

        List<FilterItem> clefList=new ArrayList<>();
        String clef_f=BaseApplication.getResString(R.string.clef_f);
        String clef_g=BaseApplication.getResString(R.string.clef_g);
        clefList.add(new FilterItem(allStr,"0"));
        clefList.add(new FilterItem(clef_g,"1"));
        clefList.add(new FilterItem(clef_f,"2"));
        data.put(TYPE_CLEF,clefList);

        List<FilterItem> markList=new ArrayList<>();

        String yes=BaseApplication.getResString(R.string.common_yes);
        String no=BaseApplication.getResString(R.string.common_no);
        // Mark and fixed patch use "-1" for "all" because "0" already means no.
        markList.add(new FilterItem(allStr,"-1"));
        markList.add(new FilterItem(yes,"1"));
        markList.add(new FilterItem(no,"0"));
        data.put(TYPE_MARK,markList);

        List<FilterItem> fixedPatchList=new ArrayList<>();
        fixedPatchList.add(new FilterItem(allStr,"-1"));
        fixedPatchList.add(new FilterItem(yes,"1"));
        fixedPatchList.add(new FilterItem(no,"0"));
        data.put(TYPE_FIXED_PATCH,fixedPatchList);

    }


    //更新进度
    @Override
    public void updateProcess(int total,int total2) {
        setProcess(total, total2);
    }

    public void setProcess(int total,int total2){
        // Also replaces locktotal, so a later question build samples total2 questions.
        locktotal=total2;
        // Integer percentage: for example, 3 of 15 gives 300 / 15 = 20. total2 must be non-zero,
        // or the division throws.
        mProgressBar.setProgress(total*100/total2);
        mProcessTxt.setText(String.valueOf(total)+"/"+String.valueOf(total2));
    }

    //解锁回调
    @Override
    public void afterLockSubmit(int everydaynum,int num) {
        // The lock progress bar appears only for sub-categories with lock 2.
        if (mSubCategory != null && mSubCategory.lock == 2) {
            mLockProgressLayout.setVisibility(View.VISIBLE);
            setProcess(everydaynum, num);
        } else {
            mLockProgressLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 解锁 下一个
     * */
    @Override
    public void nextAction() {
        // Does nothing on the last sub-category. For example, with 4 sub-categories and index 3,
        // no next screen starts.
        if(mSubCategoryIndex<mSingEarCategory.dList.size()-1) {
            // This changes the in-memory category. The new screen receives it serialized through
            // the intent, so lock 2 travels with it.
            mSingEarCategory.dList.get(mSubCategoryIndex+1).lock=2;
            // Starts a new instance at question 0 in the same scene. This instance is not finished
            // and stays on the back stack.
            actionStart(this, mSingEarCategory, mScene, mCategoryIndex, mSubCategoryIndex + 1,0);
        }
    }

    /**
     *  解锁 展示全部
     * */
    @Override
    public void countinueAction() {
        // Marks the current sub-category with lock 1, so the rebuilt screen passes the full list
        // instead of a shuffled sample.
        if(mSubCategoryIndex<mSingEarCategory.dList.size()) {
            mSingEarCategory.dList.get(mSubCategoryIndex).lock=1;
            // Relaunches the same sub-category. This instance is not finished here either.
            actionStart(this, mSingEarCategory, mScene, mCategoryIndex, mSubCategoryIndex ,0);
        }
    }

    /**
     * The extra keys must match the ones initView reads. "category" is required there.
     */
    public static void actionStart(Context context, SingEarCategory singEarCategory, int scene,int categoryPositon,int subCategoryPositon,int questionIndex) {
        Intent intent = new Intent(context, TabRhythmDetailActivity.class);
        intent.putExtra("category", singEarCategory);
        intent.putExtra("category_index", categoryPositon);
        intent.putExtra("sub_category_position", subCategoryPositon);
        intent.putExtra("scene",scene);
        intent.putExtra("question_index",questionIndex);
        context.startActivity(intent);
    }
    @Override
    public void clear() {

    }




    //按物理返回键的监听事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back icon's check, but only for the back key. Other keys go straight to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            List<Fragment> fragments=getSupportFragmentManager().getFragments();
            if(fragments!=null&&fragments.size()>0&&fragments.get(0)instanceof EarMelodyFragment){
                EarMelodyFragment inputfragment=(EarMelodyFragment)fragments.get(0);
                if(inputfragment.wirtelist!=null&&inputfragment.wirtelist.size()>0){
                    showcommitDialog();
                    // Returns without calling super, so the default back handling is skipped and
                    // the screen stays while the dialog decides.
                    return false;
                }
            }else if(fragments!=null&&fragments.size()>0&&fragments.get(0)instanceof EarRhythmFragment){
                EarRhythmFragment markfragment=(EarRhythmFragment)fragments.get(0);
                if(markfragment.wirtelist!=null&&markfragment.wirtelist.size()>0){
                    showcommitDialog();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The "no" button finishes the screen, discarding the unsubmitted answers. The "yes" button
     * only closes the dialog so answering can continue.
     */
    public void showcommitDialog() {
        final CustomDialogLogout customDialog = new CustomDialogLogout(this);

        customDialog.setTitle("未提交,是否离开");
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setNoOnclickListener("离开", new CustomDialogLogout.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                customDialog.dismiss();
                finish();
            }

        });
        customDialog.setYesOnclickListener("继续答题", new CustomDialogLogout.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

}
