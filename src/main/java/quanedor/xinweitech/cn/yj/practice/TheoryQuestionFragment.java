/*
 * Shows a set of music theory questions one page at a time in a horizontal pager, with answer
 * results, collect toggling and saved progress. A static add call puts the arguments into a Bundle
 * and attaches the fragment to the current activity. initArgs then reads them, and init either
 * uses a list handed in directly (chapter id 0) or fetches one by chapter id and type; both routes
 * end in initData, which builds the pager. On each page change the listener records the current
 * question and holder, redraws its result and, when logged in, asks the server for its collect and
 * answer state. The fragment stays registered with EventBus from onCreate to the end of onDestroy,
 * so a login event refreshes the current question's state.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseMusicFragment;
import quanedor.xinweitech.cn.yj.event.CheckUserLevelEvent;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.CollectStatusResponse;
import quanedor.xinweitech.cn.yj.http.response.TheoryQuestionResponse;
import quanedor.xinweitech.cn.yj.manager.LastViewManager;
import quanedor.xinweitech.cn.yj.model.common.TheoryQuestion;
import quanedor.xinweitech.cn.yj.model.data.LastView;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.NetManager;

import okhttp3.Headers;

/**
 * 乐理题目
 */
public class TheoryQuestionFragment extends BaseMusicFragment {

    static final String TAG = "theory_question";

    protected View mRootView;

    /**
     * These are checked only when a chapter id is set. TYPE_THEORY loads through getQuestionList
     * and also saves the last viewed position on destroy; TYPE_LESSON loads through
     * getLessonQuestionList.
     */
    public final static int TYPE_THEORY = 1;
    public final static int TYPE_LESSON = 2;//章节

    /**
     * Opens the pager on a list the caller already holds. The list is assigned to the field after
     * instantiation rather than put in the Bundle. No "type" or "yqcId" key is written, so
     * initArgs reads both as 0 and init takes the initData path on this list.
     */
    public static void add(int fragmentId, List<TheoryQuestion> questionList, int index, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentId);
        bundle.putInt("question_index", index);
        bundle.putString("title", title);
        TheoryQuestionFragment fragment = (TheoryQuestionFragment) Fragment.instantiate(BaseApplication.mContext, TheoryQuestionFragment.class.getName(), bundle);
        fragment.questionList = questionList;
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, fragment, "theory_question");
    }

    /**
     * Opens the pager for a chapter id and type; no list is passed, so init fetches the questions
     * from the server.
     */
    public static void add(int fragmentId, int yqcId, int index, String title, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentId);
        bundle.putInt("question_index", index);
        bundle.putInt("type", type);
        bundle.putInt("yqcId", yqcId);
        bundle.putString("title", title);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, TheoryQuestionFragment.class.getName(), bundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, fragment, "theory_question");
    }

    /**
     * Handed to the adapter through setData. It is filled either by the first add overload, or
     * cleared and refilled by a successful fetch.
     */
    public List<TheoryQuestion> questionList = new ArrayList<>();

    @BindView(R.id.choice_question_title_layout)
    public RelativeLayout titleLayout;
    @BindView(R.id.choice_question_title_tv)
    public TextView mTitleTxt;
    @BindView(R.id.frame_no_netstatus)
    public RelativeLayout noNetStatus;
    @BindView(R.id.choice_question_pager)
    protected RecyclerViewPager mRecyclerView;
    @BindView(R.id.empty_view)
    public RelativeLayout emptyView;

    /**
     * One-based page number, always kept as position + 1; initData scrolls to pageNum - 1.
     */
    public int pageNum = 1;
    public String mTitle;
    public int mQuestionIndex;
    public int mType;
    public int mYqcId;
    public boolean isSelected;

    /**
     * Read only when initViewPager passes it to the adapter's constructor, so isCollect must be
     * called before initViewPager to have any effect.
     */
    boolean is_collect;

    /**
     * Holder of the page last reported by the page listener. changeQuestionStatus draws into it,
     * so it must belong to the question being redrawn.
     */
    TheoryQuestionAdapter.SimpleViewHolder mHolder;

    TheoryQuestion mCurrentQuestion;//当前ViewHolder对应的Question
    /**
     * Zero-based position of the current page, like the question_index argument; saveLastView
     * stores it as the question index.
     */
    int mCurrentPosition;//当前专题位置
    String mFileDir;
    /**
     * Filled by the adapter's initHolder callback and keyed by adapter position. The page listener
     * looks up the new page here and gets null if that position has not been bound yet.
     */
    Map<Integer, TheoryQuestionAdapter.SimpleViewHolder> mHolderMap = new HashMap<>();

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected View setContentView() {
        mRootView = mLayoutInflater.inflate(R.layout.choice_question, null);
        if (mYqcId!= 0) {//来自章节练习，需要添加状态栏的高度
            mRootView.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height),0,0);
        }
        return mRootView;
    }

    @Override
    protected void init() {
        titleLayout.setVisibility(View.VISIBLE);
        mTitleTxt.setText(mTitle);
        mRootView.setOnClickListener(null);
        // Without mobile data or Wi-Fi nothing is shown but the no-network view, not even a list
        // that was handed in.
        if (NetManager.getInstance().isOpenNetwork() || NetManager.getInstance().isOpenWifi()){
            // A chapter id of 0 means the list came from the caller. Otherwise mType picks the
            // request, and a type matching neither constant loads nothing.
            if (mYqcId == 0) {
                initData();
            }else{
                if (mType == TYPE_THEORY){//理论题
                    getQuestionList();
                }
                if (mType == TYPE_LESSON){//章节练习
                    getLessonQuestionList();
                }
            }
        }else{
            noNetStatus.setVisibility(View.VISIBLE);
        }
    }

    public void initData() {
        // question_index is zero-based and pageNum one-based. With index 4 and 10 questions,
        // pageNum becomes 5 and the pager scrolls to position 4. With index 12 the check fails,
        // pageNum keeps its earlier value (1 on a fresh fragment), and position 0 is shown.
        int index = mQuestionIndex + 1;
        if ((index > 0) && (index <= questionList.size())){
            pageNum = index;
        }
        // A new adapter is built on each call, so each successful fetch rebuilds the pager around
        // the refilled list.
        initViewPager();
        mRecyclerView.scrollToPosition(pageNum - 1);
    }

    /**
     * Shows either the empty view or the pager, never both. The empty view is hidden as INVISIBLE
     * rather than GONE, so it keeps its place in the layout.
     */
    public void initEmptyView(boolean isShow){
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
    public void isCollect(boolean collect) {
        this.is_collect = collect;
    }

    /**
     * greenrobot EventBus delivers to a method with this name on the main thread. Because it takes
     * Object, every posted event arrives here, including the CheckUserLevelEvent and LastView this
     * fragment posts from onDestroy while still registered. All but LoginSuccessEvent are ignored.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof LoginSuccessEvent) {
            if (BaseApplication.checkLogin()){
                // After a login started from an answer or collect tap, the current question's
                // state is fetched again so the result label and collect icon match the server.
                getQuestionStatus(mCurrentQuestion);
            }
        }
    }

    protected void initViewPager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        final TheoryQuestionAdapter adapter = new TheoryQuestionAdapter(getActivity(), is_collect);
        mRecyclerView.setAdapter(adapter);
        adapter.setData(questionList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                Log.d("test", "oldPosition:" + oldPosition + " newPosition:" + newPosition);

                // Skips positions with no question in the list, so the get below cannot go out of
                // range.
                if (newPosition >= questionList.size()){
                    return;
                }
                // An already bound holder has its result label hidden and its choice selection
                // cleared, so a revisited page loses the marks from the last visit.
                // changeQuestionStatus then shows the stored result again if there is one.
                mHolder = mHolderMap.get(newPosition);
                if (mHolder != null){
                    mHolder.resultTxt.setVisibility(View.GONE);
                    if (mHolder.itemLayout != null) {
                        adapter.clearSelected(mHolder.itemLayout);
                    }
                }
                mCurrentQuestion = questionList.get(newPosition);
                mCurrentPosition = newPosition;
                changeQuestionStatus(mCurrentQuestion);
                if (BaseApplication.checkLogin()){
                    getQuestionStatus(mCurrentQuestion);
                }
            }
        });
        // After each layout pass, this scales the pages next to the current one back to 1. With
        // fewer than three children and a second one present, the neighbour is child 1 on the
        // first page and child 0 otherwise. With three or more children, children 0 and 2 are the
        // pages on either side.
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mRecyclerView.getChildCount() < 3) {
                    if (mRecyclerView.getChildAt(1) != null) {
                        if (mRecyclerView.getCurrentPosition() == 0) {
                            View v1 = mRecyclerView.getChildAt(1);
                            v1.setScaleY(1);
                            v1.setScaleX(1);
                        } else {
                            View v1 = mRecyclerView.getChildAt(0);
                            v1.setScaleY(1);
                            v1.setScaleX(1);
                        }
                    }
                } else {
                    if (mRecyclerView.getChildAt(0) != null) {
                        View v0 = mRecyclerView.getChildAt(0);
                        v0.setScaleY(1);
                        v0.setScaleX(1);
                    }
                    if (mRecyclerView.getChildAt(2) != null) {
                        View v2 = mRecyclerView.getChildAt(2);
                        v2.setScaleY(1);
                        v2.setScaleX(1);
                    }
                }
            }
        });
        adapter.setActionCallback(new TheoryQuestionAdapter.ActionCallback() {

            public void nextAction(TheoryQuestion question, int position) {
                mCurrentQuestion = question;
                // Keeps pageNum one-based: moving to position 3 gives pageNum 4.
                pageNum = position + 1;
                mRecyclerView.smoothScrollToPosition(position);
            }

            public void previousAction(TheoryQuestion question, int position) {
                mCurrentQuestion = question;
                pageNum = position + 1;
                mRecyclerView.smoothScrollToPosition(position);
            }

            public void answerAction(TheoryQuestion question, int position, boolean isRight) {
                if (BaseApplication.checkLogin()) {
                    // A right answer is saved as 1 and a wrong one as 0, the values
                    // changeQuestionStatus tests. Without a login, the login screen opens and the
                    // answer is not saved.
                    answerSave(question, isRight ? 1 : 0);
                }else{
                    LoginMobileActivity.show(getActivity());
                }
            }

            @Override
            public void initHolder(TheoryQuestion question, int position, TheoryQuestionAdapter.SimpleViewHolder holder) {
                mHolderMap.put(position, holder);
            }

            @Override
            public void collectAction(TheoryQuestion question, int position, TheoryQuestionAdapter.SimpleViewHolder holder) {
                if (BaseApplication.checkLogin()){
                    // Flips the stored state: a question with collectStatus 1 is sent 0, and any
                    // other value is sent 1. The icon changes at once, while collectStatus itself
                    // changes only when the server accepts.
                    boolean collected = !(question.collectStatus == 1);
                    holder.collectAction.setSelected(collected);
                    collectQuestion(question, collected ? 1 : 0);
                }else{
                    LoginMobileActivity.show(getActivity());
                }
            }
        });
    }

    //获取题目信息（收藏，答题状态等）
    public void getQuestionStatus(final TheoryQuestion question) {
        HttpResponseCallBack<CollectStatusResponse> callBack = new HttpResponseCallBack<CollectStatusResponse>() {
            @Override
            public CollectStatusResponse parseResponse(int statusCode, String responseAsString, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(responseAsString, CollectStatusResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseAsString, CollectStatusResponse info) {
                // The server's collect and answer state is copied into the question, and the
                // result view is redrawn while it is still the current question.
                if (CommonUtil.responseSuccess(info)) {
                    if (info.data != null) {
                        question.collectStatus = info.data.collectStatus;
                        question.answerResult = info.data.answerResult;
                        if (question == mCurrentQuestion && mHolder != null) {
                            mHolder.collectAction.setSelected(info.data.collectStatus == 1);
                            changeQuestionStatus(question);
                        }
                    }
                }else{
                    BaseApplication.showToast(info.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseAsString, CollectStatusResponse info) {

            }
        };

        // Only the user number and the question's yqId vary between calls. The reply is handled by
        // the callback above, and a failed request changes nothing.
        HttpManager.getInstance().questionDetail(BaseApplication.getInstance().getUserNo(), 2, question.yqId, 0, "", 0, 0, 0, 0, callBack);
    }

    private void getQuestionList() {
        // mIsLoading stops a second request while one is running. onFailure clears it and shows
        // the no-network view.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;

        HttpResponseCallBack<TheoryQuestionResponse> callBack = new HttpResponseCallBack<TheoryQuestionResponse>() {
            @Override
            public TheoryQuestionResponse parseResponse(int statusCode, String responseAsString, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(responseAsString, TheoryQuestionResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseAsString, TheoryQuestionResponse info) {
                if (CommonUtil.responseSuccess(info)) {
                    // The old list is cleared before the null check, so a reply with no list
                    // leaves questionList empty and skips initData.
                    questionList.clear();
                    List<TheoryQuestion> list = info.data.list;
                    if (list != null) {
                        questionList.addAll(list);
                        initData();
                    }
                }else{
                    BaseApplication.showToast(info.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseAsString, TheoryQuestionResponse info) {
                mIsLoading = false;
                noNetStatus.setVisibility(View.VISIBLE);
            }
        };

        String openId;
        if (TextUtils.isEmpty(BaseApplication.getInstance().getUserNo())) {
            openId = "";
        } else {
            openId = BaseApplication.getInstance().getUserNo();
        }
        HttpManager.getInstance().getTheoryQuestionList(BaseApplication.getInstance().getUserNo(), mYqcId, 0, 1000, callBack);
    }

    /**
     * Same flow as getQuestionList but through the lesson request; both fill the same questionList
     * and end in initData.
     */
    private void getLessonQuestionList() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;

        HttpResponseCallBack<TheoryQuestionResponse> callBack = new HttpResponseCallBack<TheoryQuestionResponse>() {
            @Override
            public TheoryQuestionResponse parseResponse(int statusCode, String responseAsString, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(responseAsString, TheoryQuestionResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseAsString, TheoryQuestionResponse info) {
                if (CommonUtil.responseSuccess(info)) {
                    questionList.clear();
                    List<TheoryQuestion> list = info.data.list;
                    if (list != null) {
                        questionList.addAll(list);
                        initData();
                    }
                }else{
                    BaseApplication.showToast(info.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseAsString, TheoryQuestionResponse info) {
                mIsLoading = false;
                noNetStatus.setVisibility(View.VISIBLE);
            }
        };

        String openId;
        if (TextUtils.isEmpty(BaseApplication.getInstance().getUserNo())) {
            openId = "";
        } else {
            openId = BaseApplication.getInstance().getUserNo();
        }
        HttpManager.getInstance().getLessonQuestionList(BaseApplication.getInstance().getUserNo(), mYqcId, 0, 1000, callBack);
    }

    //答题后保存
    public void answerSave(final TheoryQuestion question, final int answerResult) {
        // The result is stored on the current question before the request goes out, so the local
        // mark stands even if the save fails.
        mCurrentQuestion.answerResult = answerResult;
        HttpResponseCallBack<BaseResponse> callBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public BaseResponse parseResponse(int statusCode, String responseAsString, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(responseAsString, BaseResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseAsString, BaseResponse info) {
                // A failed request shows nothing; a reply with an error code shows only its
                // message.
                if (!CommonUtil.responseSuccess(info)) {
                    BaseApplication.showToast(info.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseAsString, BaseResponse info) {

            }
        };
        HttpManager.getInstance().theoryQuestionAnswwer(BaseApplication.getInstance().getUserNo(), question.yqId, "", answerResult, callBack);
    }

    //题目收藏与取消收藏
    public void collectQuestion(final TheoryQuestion question, final int collectStatus) {
        HttpResponseCallBack<BaseResponse> callBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public BaseResponse parseResponse(int statusCode, String responseAsString, Headers headers, boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(responseAsString, BaseResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseAsString, BaseResponse info) {
                if (CommonUtil.responseSuccess(info)) {
                    // collectStatus is the value being requested, so 1 shows the collected message
                    // and 0 the cancelled one.
                    if (collectStatus == 1) {
                        BaseApplication.showToast(R.string.collect_success);
                    } else {
                        BaseApplication.showToast(R.string.collect_cancel_success);
                    }
                    // This is written to the question that was tapped, and only on success.
                    question.collectStatus = collectStatus;
                }else{
                    BaseApplication.showToast(info.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseAsString, BaseResponse info) {

            }
        };
        HttpManager.getInstance().theoryCollect(BaseApplication.getInstance().getUserNo(), question.yqId, collectStatus, callBack);
    }

    /**
     * Maps answerResult to mHolder's result label: 1 shows the right text in light blue, 0 the
     * wrong text in red, and any other value hides the label.
     */
    public void changeQuestionStatus(TheoryQuestion question) {
        if (question.answerResult == 1) {
            mHolder.resultTxt.setVisibility(View.VISIBLE);
            mHolder.resultTxt.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));
            mHolder.resultTxt.setText(R.string.result_right);
        } else if (question.answerResult == 0) {
            mHolder.resultTxt.setVisibility(View.VISIBLE);
            mHolder.resultTxt.setTextColor(BaseApplication.getResColor(R.color.redColor));
            mHolder.resultTxt.setText(R.string.result_wrong);
        } else {
            mHolder.resultTxt.setVisibility(View.GONE);
        }
    }

    public int offset = -Dp2PxUtils.dp2px(4);

    @OnClick(R.id.choice_question_title_back)
    public void backAction() {
        backAction(mFragmentId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted before the last view is saved. Both events go out while this fragment is still
        // registered, and unregistering comes last.
        CheckUserLevelEvent event = new CheckUserLevelEvent();
        EventBus.getDefault().post(event);
        // Only the theory type records progress. A fragment opened with a list (type 0) or as a
        // lesson saves nothing.
        if (mType == TYPE_THEORY) {
            saveLastView();
        }
        EventBus.getDefault().unregister(this);
    }

    public void saveLastView() {
        LastView lastView = new LastView();
        lastView.scene = 2;
        lastView.yqcId = mYqcId;
        // The zero-based current position is stored, matching the zero-based question_index that
        // initData turns into a page number.
        lastView.questionIndex = mCurrentPosition;
        lastView.title = mTitle;
        LogUtil.d("yqcId::" + lastView.qcsId + ",index::" + lastView.questionIndex);

        // Persisted first, then posted, so subscribers receive the same object that was stored.
        LastViewManager.getInstance().insertOrUpdate(lastView);
        EventBus.getDefault().post(lastView);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void clear() {

    }

    @Override
    public void initArgs(Bundle bundle) {
        // With a null bundle every field keeps its default: index 0, no title, chapter id 0 and
        // type 0.
        if (bundle != null) {
            mQuestionIndex = bundle.getInt("question_index");
            mTitle = bundle.getString("title");
            mYqcId = bundle.getInt("yqcId");
            mType = bundle.getInt("type");
        }
    }
}
