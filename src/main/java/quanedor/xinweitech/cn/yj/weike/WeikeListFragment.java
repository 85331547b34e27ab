/*
 * Shows a pageable list of Weike items under an auto-rotating banner, with pull-to-refresh,
 * loading of further pages on scroll, and a right-side filter popup of subject and level choices
 * plus a keyword. Every list load goes through getWeikeList, which sends the current group, paging
 * window, keyword and nonzero subject and level keys, and ends in afterLoading on either result;
 * mLoadType decides whether results replace or extend mWeikes. The popup loads its subject grid,
 * and the levels for a chosen subject, through two lookup requests, and its confirm button starts
 * a fresh first-page load. EventBus events update praise, play and view counts by list position,
 * or reload for a new group; the fragment registers in onCreate and unregisters in onDestroy.
 */
package quanedor.xinweitech.cn.yj.weike;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.BaseOnScrollListener;
import quanedor.xinweitech.cn.yj.base.BaseOnScrollListener.LoadMoreCallBack;
import quanedor.xinweitech.cn.yj.base.CONSTANT.LoadType;
import quanedor.xinweitech.cn.yj.custom.CustomTextView;
import quanedor.xinweitech.cn.yj.event.ChangeGroupEvent;
import quanedor.xinweitech.cn.yj.event.LookCountEvent;
import quanedor.xinweitech.cn.yj.event.WeikeLoveEvent;
import quanedor.xinweitech.cn.yj.event.WeikePlayEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.Conds;
import quanedor.xinweitech.cn.yj.http.response.PopwindowListResponse;
import quanedor.xinweitech.cn.yj.http.response.WeikeListResponse;
import quanedor.xinweitech.cn.yj.model.Adverts;
import quanedor.xinweitech.cn.yj.model.LibSearch;
import quanedor.xinweitech.cn.yj.model.Weike;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.weike.WeikeListAdapter.AdapterCallBack;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@SuppressLint("InflateParams")
@EFragment(R.layout.weike_list)
public class WeikeListFragment extends BaseFragment
{
    /**
     * Used as the fragment tag in add(), so an instance already found under this tag is reused
     * instead of a new one being created.
     */
    static final String TAG = "weike_list";
    @ViewById(R.id.weike_list_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.weike_list_list)
    PullToRefreshListView mPullToRefreshListView;

    @ViewById(R.id.weike_list_title)
    TextView mTitleTxt;
    @ViewById(R.id.weike_list_progress)
    RelativeLayout mProgressLayout;
    @ViewById(R.id.weike_search_empty_layout)
    RelativeLayout mEmptyLayout;
    @ViewById(R.id.weike_list_kinds)
    ImageView search_kinds;

    @StringRes(R.string.select_all)
    String mSelectAllStr;

    public static final int BANNER_DURATION = 3000;

    /**
     * The banner header and its pager are built in code by initHeaderView, not injected, and exist
     * only after the first initView.
     */
    RelativeLayout mHeaderLayout;
    ViewPager mViewPager;
    /**
     * Set in onCreateView from whether mRootLayout was already injected; initView builds
     * listeners, adapters and the header only while it is true.
     */
    boolean mIsFirstLoad = true;
    Handler mHandler;
    ImageView mEmptyView;
    ListItemPageAdapter mPageAdapter;
    LayoutInflater mInflater;
    BaseOnScrollListener mBaseOnScrollListener;
    /**
     * Kind of the current or last list load (first, refresh or more). The filter lookups also read
     * it to decide on the progress view, so it is shared state rather than per request.
     */
    LoadType mLoadType;
    WeikeListAdapter mWeikeListAdapter;
    /**
     * Keyword from the filter popup, null until it is confirmed once; every later load, including
     * refresh, load-more and group change, sends it again.
     */
    String keyWordString = null;

    /**
     * Strip left uncovered by the filter popup, whose width is the screen width minus this value.
     */
    int mPopMarginLeft = CommonUtil.dip2px(35f);
    /**
     * Banner height follows the screen width: on a 1080 px wide screen it is (int) 489.24 = 489
     * px, used for the pager, its placeholder and the image crop size.
     */
    int mHeaderHeight = (int) (BaseApplication.mScreenWidth * 0.453f); // 595:270

    /**
     * Copied from the current group when the title is set and passed to the player screen, while
     * list requests read BaseApplication.mCurrentGroup directly.
     */
    String mGroupId;

    /**
     * Replaced by the response's own list on each load that returns banners; a load with none
     * leaves it and the banner pages as they were.
     */
    public List<Adverts> mAdverts = new ArrayList<Adverts>();

    /**
     * Banner page the rotation task advances from; it is set on every page selection, so a manual
     * swipe moves the starting point.
     */
    int mCurrentPosition = 0;
    /**
     * Banner page views; the same list object is handed to the pager adapter, so clearing it here
     * also empties what the adapter sees.
     */
    List<View> mViewList = new ArrayList<View>();

    /**
     * Rows of the list; event positions index into this list, so they must stay within its current
     * size.
     */
    List<Weike> mWeikes = new ArrayList<Weike>();

    /**
     * Once filled, both lists start with allLibSearch, so index 0 is the no-filter choice and grid
     * positions match list indexes.
     */
    List<LibSearch> mSubjects = new ArrayList<LibSearch>();
    List<LibSearch> mLevels = new ArrayList<LibSearch>();
    /**
     * Shared entry with key 0; a key of 0 adds no condition to the list request.
     */
    LibSearch allLibSearch = new LibSearch(0, "全部");
    int mSelectAllKey = -1;
    int mAttrItemMargin = CommonUtil.dip2px(10);
    int mMarginRight = CommonUtil.dip2px(60);
    int mPadding = CommonUtil.dip2px(5);

    /**
     * Columns in the filter grids. textWidth divides the popup width, minus left and right margins
     * for each cell: with a 1080 px screen, a 105 px left strip and 30 px margins, (1080 - 105 -
     * 30*4*2) / 4 = 183 px per cell.
     */
    int colum = 4;
    int textWidth = (BaseApplication.mScreenWidth - mPopMarginLeft - mAttrItemMargin * colum * 2) / colum;
    int textHeight = CommonUtil.dip2px(30f);
    int grayTextColor = BaseApplication.getResColor(R.color.text_color_gray);
    /**
     * Padding of each grid cell in raw pixels, not converted with dip2px.
     */
    int mAttrPaddingTop = 5;
    /**
     * Positions in mSubjects and mLevels of the highlighted cells, used when cells are rebuilt and
     * by changeBg to clear the old highlight.
     */
    int mSelectSubject = 0;
    int mSelectLevel = 0;
    int textColor = BaseApplication.getResColor(R.color.text_color_gray);
    int whiteColor = BaseApplication.getResColor(R.color.whiteColor);
    private PopupWindow mFilterPop;
    EditText inputKey;
    RelativeLayout mSubjectLayout;
    RelativeLayout mLevelLayout;
    /**
     * Values of the type argument of fillLayout, buildAttrTextView and changeBg; they match the
     * literal 0 and 1 tested in buildAttrTextView.
     */
    public static final int TYPE_SUJECT = 0;
    public static final int TYPE_LEVEL = 1;
    /**
     * Keys chosen in the popup grids. They apply to the next list load as soon as a cell is
     * clicked, whether or not the popup is confirmed; 0 means no filter.
     */
    int subjectkey;
    int levelkey;

    /**
     * Opens this list in a tab of the current activity, which must be a BaseActivity for the casts
     * to succeed. An instance already registered under TAG is reused and keeps its old arguments;
     * only a new instance gets the bundle carrying fragmentId, which initArgs reads back.
     */
    public static void add(int fragmentId)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentId);

        Fragment fragment = ((BaseActivity) ActivityCollector.getCurrent()).getFragmentByTag(TAG);

        if (fragment == null)
        {
            fragment = Fragment.instantiate(BaseApplication.mContext, WeikeListFragment_.class.getName(),
                    bundle);
        }
        ((BaseActivity) ActivityCollector.getCurrent()).addInTab(fragment, TAG);

    }

    /**
     * Creates the handler for the first delayed load and the banner timer, and registers for
     * EventBus events for the whole fragment lifetime; onDestroy undoes both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        mHandler = new Handler();

        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

    }

    /**
     * Returns the root kept from an earlier view creation, so a fragment coming back from the back
     * stack keeps its list, banner and scroll state. On the first creation mRootLayout is still
     * null, which marks mIsFirstLoad and lets the generated subclass inflate the layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    /**
     * EventBus delivers every posted event type to this Object handler on the main thread, so each
     * branch filters by type. Count events change the item at event.position in place and push the
     * list to the adapter again; a group change reloads the first page with the current keyword
     * and filters.
     */
    public void onEventMainThread(Object obj)
    {
        if (obj instanceof WeikeLoveEvent)
        {
            WeikeLoveEvent event = (WeikeLoveEvent) obj;
            // A praise event with isPrised 1 raises the count and any other value lowers it; for
            // example 7 becomes 8 on praise and goes back to 7 on unpraise.
            mWeikes.get(event.position).isPraise = event.isPrised;
            if (event.isPrised == 1)
            {
                mWeikes.get(event.position).praiseNum++;
            } else
            {
                mWeikes.get(event.position).praiseNum--;
            }
            mWeikeListAdapter.setData(mWeikes);
        } else if (obj instanceof WeikePlayEvent)
        {
            // Play and look events each add one to a single counter of the row at event.position.
            WeikePlayEvent event = (WeikePlayEvent) obj;
            mWeikes.get(event.position).playNum++;
            mWeikeListAdapter.setData(mWeikes);
        } else if (obj instanceof ChangeGroupEvent)
        {
            // The title and mGroupId change only when a group is set, but the reload runs in
            // either case.
            mLoadType = LoadType.load_first;
            if (BaseApplication.mCurrentGroup != null)
            {

                mGroupId = BaseApplication.mCurrentGroup.groupId;
                mTitleTxt.setText(
                        BaseApplication.mCurrentGroup.name + " · " + BaseApplication.getResString(R.string.weike_list_title));

            }
            getWeikeList(keyWordString);

        } else if (obj instanceof LookCountEvent)
        {
            LookCountEvent event = (LookCountEvent) obj;
            mWeikes.get(event.position).accessNum++;
            mWeikeListAdapter.setData(mWeikes);

        }
    }

    /**
     * Runs after view injection on every view creation but does its setup only on the first one,
     * so listeners, adapters and the header are not added twice to a reused view tree. The first
     * page load is posted 300 ms later through mHandler.
     */
    @AfterViews
    public void initView()
    {

        if (mIsFirstLoad)
        {
            if (BaseApplication.mCurrentGroup != null)
            {
                mGroupId = BaseApplication.mCurrentGroup.groupId;

                mTitleTxt.setText(
                        BaseApplication.mCurrentGroup.name + " · " + BaseApplication.getResString(R.string.weike_list_title));

            }
            initHeaderView();
            mPageAdapter = new ListItemPageAdapter();
            mViewPager.setAdapter(mPageAdapter);
            // The adapter also listens for page changes, and those page changes restart the banner
            // timer.
            mViewPager.setOnPageChangeListener(mPageAdapter);

            mWeikeListAdapter = new WeikeListAdapter();
            mPullToRefreshListView.setAdapter(mWeikeListAdapter);
            // Praise clicks send the item's current isPraise state with type 1; counts on screen
            // change only when a WeikeLoveEvent arrives.
            mWeikeListAdapter.setAdatperCallBack(new AdapterCallBack()
            {
                @Override
                public void onLoveClick(Weike weike, int position, TextView loveNumTxt)
                {
                    loveAction(weike, 1, weike.isPraise, loveNumTxt);
                }

                @Override
                public void onAvatorClick(int weikeId, int position)
                {

                    WeikeDetailPlayerFragment.add(mFragmentId, weikeId, position, mGroupId);

                }
            });

            // The banner header becomes the first row of the list, so it scrolls with the items.
            mPullToRefreshListView.getRefreshableView().addHeaderView(mHeaderLayout);

            mLoadType = LoadType.load_first;

            mHandler.postDelayed(new Runnable()
            {
                public void run()
                {
                    getWeikeList(keyWordString);
                }
            }, 300);

            // Near the end of the list the footer is shown at once, but a new page is requested
            // only if no load is running; getWeikeList repeats that check.
            mBaseOnScrollListener = new BaseOnScrollListener(new LoadMoreCallBack()
            {
                @Override
                public void loadMore()
                {
                    mPullToRefreshListView.startLoadMore();
                    if (!mIsLoading)
                    {
                        mLoadType = LoadType.load_more;
                        getWeikeList(keyWordString);
                    }

                }
            });
            mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);

            // Pulling down hides the empty view and reloads from the first row without the
            // full-screen progress, which only load_first shows.
            mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>()
            {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView)
                {
                    mEmptyLayout.setVisibility(View.GONE);
                    mLoadType = LoadType.load_refresh;

                    getWeikeList(keyWordString);

                }
            });
        }

    }

    /**
     * Bound to the iv_search view; it leaves this screen through backAction with this fragment's
     * id.
     */
    @Click(R.id.iv_search)
    public void back()
    {
        backAction(mFragmentId);
    }

    /**
     * Dims the window and shows the filter popup from the right. With no subjects or levels loaded
     * yet, the subject request is sent and a fresh popup view is inflated; its layouts are
     * assigned below, and the response fills them. Once the lists exist and the popup has been
     * built, the same popup and its current selections are shown again without a request.
     */
    @SuppressLint("RtlHardcoded")
    @Click(R.id.weike_list_kinds)
    public void searchkinds()
    {
        mEmptyLayout.setVisibility(View.GONE);
        showAlpha(true);
        if (mSubjects.size() == 0 && mLevels.size() == 0)
        {
            getpopwindowsList(0);

        } else
        {
            if (mFilterPop != null)
            {
                mFilterPop.showAtLocation(getView(), Gravity.RIGHT, 0, 0);
                return;
            }

        }
        View view = mInflater.inflate(R.layout.filter_pop, null, false);
        mSubjectLayout = (RelativeLayout) view.findViewById(R.id.pop_subject_layout);
        mLevelLayout = (RelativeLayout) view.findViewById(R.id.pop_level_layout);
        TextView pop_cancel = (TextView) view.findViewById(R.id.pop_btn_cancel);
        inputKey = (EditText) view.findViewById(R.id.input_keywords);
        TextView pop_sure = (TextView) view.findViewById(R.id.pop_btn_sure);
        pop_cancel.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Cancel only closes the popup; keys set by clicking cells stay in effect for the
                // next load.
                mFilterPop.dismiss();

            }
        });
        pop_sure.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Confirm stores the trimmed keyword, so an empty field sends an empty string
                // rather than null, and reloads page one with the current subject and level keys.
                keyWordString = inputKey.getText().toString().trim();
                mLoadType = LoadType.load_first;
                getWeikeList(keyWordString);
                mFilterPop.dismiss();

            }
        });

        // The popup window is created once and keeps the newest inflated content view.
        if (mFilterPop == null)
        {
            initGroupPopup();
        }
        mFilterPop.setContentView(view);
        mFilterPop.showAtLocation(getView(), Gravity.RIGHT, 0, 0);

    }

    /**
     * Creates the popup at screen width minus mPopMarginLeft and full height. It is focusable,
     * with INPUT_METHOD_NEEDED and resize mode, so the keyword field can bring up the keyboard; a
     * transparent background plus outside touch lets a tap outside close it. Every dismissal, by
     * any path, restores the window brightness.
     */
    public void initGroupPopup()
    {
        mFilterPop = new PopupWindow(BaseApplication.mScreenWidth - mPopMarginLeft, LayoutParams.MATCH_PARENT);
        mFilterPop.setAnimationStyle(R.style.AnimationFade);
        mFilterPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mFilterPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mFilterPop.setFocusable(true);
        mFilterPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mFilterPop.setOutsideTouchable(true);
        mFilterPop.setOnDismissListener(new OnDismissListener()
        {

            @Override
            public void onDismiss()
            {
                showAlpha(false);

            }
        });

    }

    /**
     * Dims or restores the whole activity window by writing alpha into its attributes; the
     * attributes must be set back on the window for the change to take effect.
     */
    public void showAlpha(boolean dim)
    {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        if (dim)
        {
            lp.alpha = 0.5f;
        } else
        {
            lp.alpha = 1f;
        }
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Rebuilds a grid of cells in a RelativeLayout, colum cells per row. Each cell gets id (index
     * + 1) * 10 from buildAttrTextView, and the rules below place it below the cell colum places
     * earlier and to the right of the previous cell.
     */
    public void fillLayout(RelativeLayout layout, List<LibSearch> list, int type)
    {
        layout.removeAllViews();
        int len = list.size();
        for (int i = 0; i < len; i++)
        {

            CustomTextView buildValueTextView = buildAttrTextView(list.get(i), i, type);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(textWidth, textHeight);

            // Example with colum 4: cell 0 sits at the left edge; cells 1 to 3 only sit right of
            // ids 10, 20 and 30; cell 4 starts a row below id 10 (cell 0); cell 5 goes below id 20
            // (cell 1) and right of id 50 (cell 4).
            if (i % colum == 0)
            {
                if (i == 0)
                {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else
                {
                    params.addRule(RelativeLayout.BELOW, (i + 1 - colum) * 10);
                }
            } else
            {
                if (i / colum != 0)
                {
                    params.addRule(RelativeLayout.BELOW, (i + 1 - colum) * 10);
                }
                params.addRule(RelativeLayout.RIGHT_OF, i * 10);
            }

            // There is no bottom margin, so vertical spacing comes only from each cell's top
            // margin.
            params.setMargins(mAttrItemMargin, mAttrItemMargin, mAttrItemMargin, 0);

            layout.addView(buildValueTextView, params);
        }
    }

    /**
     * Makes one grid cell, highlighted with white text and selected state when its position equals
     * mSelectSubject or mSelectLevel for its type. Its click handler updates the selections and
     * keys and, for subjects, rebuilds the level grid.
     */
    public CustomTextView buildAttrTextView(final LibSearch each, final int position, final int type)
    {
        CustomTextView textView = new CustomTextView(BaseApplication.mContext);

        textView.setText(each.text);
        textView.setTextSize(14f);
        textView.setPadding(mAttrPaddingTop, mAttrPaddingTop, mAttrPaddingTop, mAttrPaddingTop);

        // Ids start at 10 so no cell gets id 0, which RelativeLayout rules read as no anchor;
        // fillLayout relies on this numbering.
        textView.setId((position + 1) * 10);
        textView.setGravity(Gravity.CENTER);
        textView.setSelected(false);
        textView.setTextColor(grayTextColor);
        if (type == 0)
        {

            if (position == mSelectSubject)
            {
                textView.setTextColor(whiteColor);
                textView.setSelected(true);
            }
        } else if (type == 1)
        {
            if (position == mSelectLevel)
            {
                textView.setTextColor(whiteColor);
                textView.setSelected(true);
            }
        }
        textView.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                switch (type)
                {
                case TYPE_SUJECT:
                    // A new subject resets the level choice to index 0 and key 0, so a level from
                    // another subject never stays applied.
                    changeBg(position, mSelectSubject, type);

                    mSelectSubject = position;
                    subjectkey = each.key;
                    levelkey = 0;
                    mSelectLevel = 0;
                    // Key 0 is allLibSearch, whose levels are just the all entry again; any other
                    // subject fetches its levels from the server.
                    if (each.key == 0)
                    {
                        mLevels.clear();
                        mLevels.add(allLibSearch);
                        fillLayout(mLevelLayout, mLevels, TYPE_LEVEL);
                    } else
                    {
                        getpopwindowsdetailList(each.key);
                    }
                    break;
                case TYPE_LEVEL:
                    // changeBg runs before mSelectLevel is updated because it needs the old index
                    // to clear that cell.
                    changeBg(position, mSelectLevel, type);

                    levelkey = each.key;
                    mSelectLevel = position;
                    break;

                default:
                    break;
                }
            }
        });
        textView.setBackgroundResource(R.drawable.red_corner_btn);
        return textView;
    }

    /**
     * position and previousPosition index the layout's children, which works because fillLayout
     * adds children in list order. previousPosition is the old selection and is cleared before the
     * new one is set.
     */
    public void changeBg(final int position, int previousPosition, final int type)
    {
        if (mSubjectLayout != null && type == TYPE_SUJECT)
        {
            // If position equals previousPosition, the cell is cleared and then selected again, so
            // it stays highlighted.
            mSubjectLayout.getChildAt(previousPosition).setSelected(false);
            ((TextView) mSubjectLayout.getChildAt(previousPosition)).setTextColor(grayTextColor);

            mSubjectLayout.getChildAt(position).setSelected(true);
            ((TextView) mSubjectLayout.getChildAt(position)).setTextColor(whiteColor);
        }
        if (mLevelLayout != null && type == TYPE_LEVEL)
        {
            mLevelLayout.getChildAt(previousPosition).setSelected(false);
            ((TextView) mLevelLayout.getChildAt(previousPosition)).setTextColor(grayTextColor);

            mLevelLayout.getChildAt(position).setSelected(true);
            ((TextView) mLevelLayout.getChildAt(position)).setTextColor(whiteColor);
        }
    }

    /**
     * Requests the subject list for the filter popup. On a successful response with data,
     * mSubjects becomes allLibSearch followed by the result, the subject grid is rebuilt, and the
     * level grid is reset to the all entry only. The full progress view appears only when
     * mLoadType is load_first.
     */
    private void getpopwindowsList(final int id)
    {
        if (mLoadType == LoadType.load_first)
        {
            showProgressBar(mProgressLayout);
        }

        HttpResponseCallBack<PopwindowListResponse> callBack = new HttpResponseCallBack<PopwindowListResponse>()
        {
            @Override
            public PopwindowListResponse parseResponse(int statusCode, String res, Headers headers, boolean isCache)
            {
                return new Gson().fromJson(res, PopwindowListResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String res, PopwindowListResponse response)
            {
                if (CommonUtil.responseSuccess(response))
                {
                    if (response.getData() != null)
                    {
                        mEmptyLayout.setVisibility(View.GONE);
                        List<LibSearch> list = response.getData().getList();
                        if (list != null)
                        {
                            mSubjects.clear();
                            mSubjects.add(allLibSearch);
                            mSubjects.addAll(list);
                        }
                        fillLayout(mSubjectLayout, mSubjects, TYPE_SUJECT);
                        mLevels.clear();
                        mLevels.add(allLibSearch);
                        fillLayout(mLevelLayout, mLevels, TYPE_LEVEL);

                    }
                } else
                {
                    // An error response shows its message and leaves the lists unchanged.
                    BaseApplication.showToast(response.getErrMsg());
                }
                // Called on every success path, including error responses, so the progress view
                // always ends unless a list request is still running.
                afterFilterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String res, PopwindowListResponse response)
            {
                afterFilterLoading();
            }
        };
        HttpManager.getInstance().getpopwindowsList(BaseApplication.getInstance().getUserNo(), "Wkmk", "subject",
                id, callBack);

    }

    private void afterFilterLoading()
    {
        if (!mIsLoading)
        {
            hideProgressBar(mProgressLayout);
        }
    }

    /**
     * Requests the levels for subject key id. A non-null result replaces mLevels with the all
     * entry plus the result and resets mSelectLevel to 0 before the level grid is rebuilt; a null
     * result redraws the previous levels.
     */
    private void getpopwindowsdetailList(final int id)
    {
        if (mLoadType == LoadType.load_first)
        {
            showProgressBar(mProgressLayout);
        }
        HttpResponseCallBack<PopwindowListResponse> callBack = new HttpResponseCallBack<PopwindowListResponse>()
        {
            @Override
            public PopwindowListResponse parseResponse(int statusCode, String res, Headers headers, boolean isCache)
            {
                return new Gson().fromJson(res, PopwindowListResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String res, PopwindowListResponse response)
            {
                if (CommonUtil.responseSuccess(response))
                {
                    if (response.getData() != null)
                    {
                        List<LibSearch> list = response.getData().getList();
                        if (list != null)
                        {
                            mLevels.clear();
                            mLevels.add(allLibSearch);
                            mSelectLevel = 0;
                            mLevels.addAll(list);
                        }
                        fillLayout(mLevelLayout, mLevels, TYPE_LEVEL);

                    }
                } else
                {
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterFilterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String res, PopwindowListResponse response)
            {
                afterFilterLoading();
            }
        };
        HttpManager.getInstance().getpopwindowsList(BaseApplication.getInstance().getUserNo(), "Wkmk", "level",
                id, callBack);
    }

    /**
     * Runs one list request at a time: a call made while mIsLoading is set returns without effect,
     * and the flag is cleared only in afterLoading, which both callbacks reach. The paging window
     * is worked out here from mLoadType before sending, and onFailure undoes a load-more step.
     */
    private void getWeikeList(String keyWord)
    {
        if (mIsLoading)
        {
            return;
        }
        mIsLoading = true;

        if (mLoadType == LoadType.load_first)
        {
            showProgressBar(mProgressLayout);
        }

        HttpResponseCallBack<WeikeListResponse> callBack = new HttpResponseCallBack<WeikeListResponse>()
        {
            @Override
            public WeikeListResponse parseResponse(int statusCode, String res, Headers headers, boolean isCache)
            {
                return new Gson().fromJson(res, WeikeListResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String res, WeikeListResponse response)
            {

                if (CommonUtil.responseSuccess(response))
                {
                    // banner
                    if (response.getData() != null && response.getData().getAdverts() != null
                            && response.getData().getAdverts().size() > 0)
                    {

                        if (mAdverts != null || mAdverts.size() != 0)
                        {
                            mAdverts.clear();
                        }
                        // The response list itself becomes mAdverts, and fillAdverts rebuilds all
                        // banner pages from it.
                        mAdverts = response.getData().getAdverts();
                        if (mAdverts != null)
                        {
                            fillAdverts();
                        } else
                        {
                            mViewList.clear();
                            mViewPager.setVisibility(View.INVISIBLE);
                        }

                    }

                    // list
                    if (response.getData() != null)
                    {
                        // First loads and refreshes replace the rows; load-more appends the next
                        // page.
                        if (mLoadType != LoadType.load_more)
                        {
                            mWeikes.clear();
                        }
                        List<Weike> list = response.getData().getList();
                        if (list != null)
                        {
                            mWeikes.addAll(list);
                        }
                        if (mWeikes.size() > 0)
                        {
                            mEmptyLayout.setVisibility(View.GONE);
                        } else
                        {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                        mWeikeListAdapter.setData(mWeikes);

                        // Example with pageSize 10 and count 25: after the first page hasMore is
                        // true and end is false; after the third page mWeikes holds 25 rows, equal
                        // to count, so mIsEnd turns true and the footer shows the no-more text.
                        mBaseOnScrollListener.mIsHasMore = response.getData().getCount() > pageSize;

                        if (mWeikes.size() == response.getData().getCount())
                        {
                            mBaseOnScrollListener.mIsEnd = true;
                        } else
                        {
                            mBaseOnScrollListener.mIsEnd = false;
                        }

                    }
                } else
                {
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String res, WeikeListResponse response)
            {
                if (mLoadType == LoadType.load_more)
                {
                    // A failed load-more steps mStart back, for example from 20 to 10, so the next
                    // attempt asks for the same page again.
                    mStart = mStart - pageSize;
                }
                afterLoading();
            }
        };

        List<Conds> list = new ArrayList<>();

        // Only nonzero keys become conditions, so the all entry (key 0) sends no subject or level
        // filter.
        if (subjectkey != 0)
        {
            list.add(new Conds("subjectId", String.valueOf(subjectkey)));
        }
        if (levelkey != 0)
        {
            list.add(new Conds("levelId", String.valueOf(levelkey)));
        }

        // refreshFlag is 0 for load-more and 1 for first loads and refreshes.
        int refreshFlag = (mLoadType == LoadType.load_more ? 0 : 1);

        // Load-more moves mStart forward by pageSize and leaves mLimit as set before; other load
        // types restart at row 0 with a page of pageSize.
        if (mLoadType == LoadType.load_more)
        {
            mStart = mStart + pageSize;
        } else
        {
            mStart = 0;
            mLimit = pageSize;
        }

        // The group id is read again here rather than from mGroupId, and it is null when no group
        // is set.
        String groupId = null;
        if (BaseApplication.mCurrentGroup != null)
        {
            groupId = BaseApplication.mCurrentGroup.groupId;
        }
        HttpManager.getInstance().getWeikeList(BaseApplication.getInstance().getUserNo(), groupId, mStart, mLimit,
                keyWord, list, refreshFlag, callBack);

    }

    @Click(R.id.weike_list_btn_group)
    public void actionClick(View view)
    {
        switch (view.getId())
        {
        }
    }

    /**
     * Rebuilds one page view per advert in mAdverts, hands the list to the pager adapter and
     * restarts the rotation timer. Existing views are dropped first, and the pager is made visible
     * only when there is at least one advert.
     */
    public void fillAdverts()
    {
        mViewList.clear();
        if (mAdverts != null)
        {
            int size = mAdverts.size();

            if (size > 0)
            {
                mViewPager.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < size; i++)
            {
                final Adverts each = mAdverts.get(i);
                RelativeLayout pagerLayout = (RelativeLayout) mInflater.inflate(R.layout.list_header_pager, null);
                ImageView img = (ImageView) pagerLayout.findViewById(R.id.list_header_pager_img);
                ImageView video_img = (ImageView) pagerLayout.findViewById(R.id.list_header_pager_video_icon);
                TextView titleTxt = (TextView) pagerLayout.findViewById(R.id.list_header_pager_title);
                ImageView shadow = (ImageView) pagerLayout.findViewById(R.id.list_header_pager_shadow);
                video_img.setVisibility(View.VISIBLE);

                ImageView leftImg = (ImageView) pagerLayout.findViewById(R.id.list_header_pager_left_icon);
                ImageView rightImg = (ImageView) pagerLayout.findViewById(R.id.list_header_pager_right_icon);
                // Arrows show where more pages exist: with 3 adverts, page 0 shows only the right
                // arrow, page 1 shows both and page 2 only the left; a single page shows neither.
                if (i == 0)
                {
                    if (size == 1)
                    {
                        leftImg.setVisibility(View.GONE);
                        rightImg.setVisibility(View.GONE);
                    } else
                    {
                        leftImg.setVisibility(View.GONE);
                        rightImg.setVisibility(View.VISIBLE);
                    }

                } else if (i == size - 1)
                {
                    leftImg.setVisibility(View.VISIBLE);
                    rightImg.setVisibility(View.GONE);

                } else
                {
                    leftImg.setVisibility(View.VISIBLE);
                    rightImg.setVisibility(View.VISIBLE);
                }

                // The image address is the advert's imgIdxName followed by a crop suffix for the
                // screen width and banner height.
                HttpManager.getInstance().loadCommonImage(img, mAdverts.get(i).imgIdxName
                        + CommonUtil.buildCropUrl(BaseApplication.mScreenWidth, mHeaderHeight));

                if (!TextUtils.isEmpty(each.title))
                {
                    shadow.setVisibility(View.VISIBLE);
                    titleTxt.setText(each.title);
                } else
                {
                    shadow.setVisibility(View.GONE);
                }
                mViewList.add(pagerLayout);

                img.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Adverts with isRedirect 1 do nothing on click; all others open the
                        // player with their assoId and position -1.
                        if (each.isRedirect != 1)
                        {
                            WeikeDetailPlayerFragment.add(mFragmentId, each.assoId, -1, mGroupId);
                        }
                    }

                });
            }

            mPageAdapter.setData(mViewList);
            addCallBacks();
        }
    }

    /**
     * Inflates the banner header with no parent and sizes both the pager and its placeholder image
     * to mHeaderHeight. initView must call it before creating the pager adapter, since it assigns
     * mViewPager.
     */
    @SuppressLint("InflateParams")
    public void initHeaderView()
    {
        mHeaderLayout = (RelativeLayout) mInflater.inflate(R.layout.weike_list_header, null);
        mViewPager = (ViewPager) mHeaderLayout.findViewById(R.id.weike_list_header_viewpage);
        mEmptyView = (ImageView) mHeaderLayout.findViewById(R.id.weike_list_header_empty_view);
        mEmptyView.getLayoutParams().height = mHeaderHeight;
        mViewPager.getLayoutParams().height = mHeaderHeight;

    }

    int mIndexMargin = CommonUtil.dip2px(6);

    /**
     * Appends one page indicator image with mIndexMargin on both sides; only the indicator for
     * position 0 starts selected.
     */
    public void fillSelectLayout(LinearLayout layout, int selectPosition)
    {
        ImageView indexImg = new ImageView(BaseApplication.mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(mIndexMargin, 0, mIndexMargin, 0);
        if (selectPosition == 0)
        {
            indexImg.setSelected(true);
        }
        layout.addView(indexImg, params);
    }

    public void changeSelectBg(int selectPosition)
    {
        // The timer is restarted on a page change only when mViewPager is set.
        if (mViewPager != null)
        {
            mCurrentPosition = selectPosition;
            addCallBacks();
        }
    }

    LinearLayout mViewPagerSelectLayout;
    /**
     * Advances the banner one page and wraps to 0 after the last: with 3 pages the order is 0, 1,
     * 2, 0. It does not post itself again; the next run is scheduled from onPageSelected through
     * changeSelectBg, so rotation continues only while setting the item fires that callback.
     */
    Runnable changeHeaderTask = new Runnable()
    {

        @Override
        public void run()
        {
            int count = mViewList.size();
            mCurrentPosition++;
            if (mCurrentPosition == count)
            {
                mCurrentPosition = 0;
            }
            mViewPager.setCurrentItem(mCurrentPosition);
        }
    };

    public void removeCallbacks()
    {
        mHandler.removeCallbacks(changeHeaderTask);
    }

    /**
     * Removes any pending run first, so only one rotation task is queued and each page change
     * starts a full BANNER_DURATION wait.
     */
    public void addCallBacks()
    {
        removeCallbacks();
        mHandler.postDelayed(changeHeaderTask, BANNER_DURATION);
    }

    /**
     * Shows the banner page views and also serves as the page change listener. Its list field
     * hides the fragment's mViewList by name, but after setData both refer to the same list
     * object.
     */
    class ListItemPageAdapter extends PagerAdapter implements OnPageChangeListener
    {

        List<View> mViewList = new ArrayList<View>();

        public void setData(List<View> viewList)
        {
            this.mViewList = viewList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Pages are keyed by the view itself, as returned from instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The object the pager handed back is removed, since the shared list may already hold
            // new views. A view must be detached before instantiateItem can add it again.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            changeSelectBg(position);
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop every existing page and create all of them
         * again from the new views.
         */
        public int getItemPosition(Object object)
        {
            return POSITION_NONE;

        }
    }

    /**
     * Ends a list load on both success and failure: it clears mIsLoading, hides the progress view
     * and settles the footer. A load-more shows the no-more text when mIsEnd is set and otherwise
     * just stops; other load types dismiss the footer.
     */
    public void afterLoading()
    {
        mIsLoading = false;
        hideProgressBar(mProgressLayout);
        if (mPullToRefreshListView == null)
        {
            return;
        }

        if (mLoadType == LoadType.load_more)
        {
            if (mBaseOnScrollListener.mIsEnd)
            {
                mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.weike_no_more_data));
            } else
            {
                mPullToRefreshListView.stopLoadMore();
            }

        } else
        {
            mPullToRefreshListView.dissmissLoadMore();

        }

        if (mPullToRefreshListView != null)
        {
            // The pull-to-refresh header is closed one second later through a Handler on the
            // calling thread's looper, and the view is checked again when that runs.
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    if (mPullToRefreshListView != null)
                    {

                        mPullToRefreshListView.onRefreshComplete();
                        LogUtil.d("--onRefreshComplete afterloading");

                    }
                }
            }, 1000);
        }
    }

    /**
     * Opens the separate search screen, passing this fragment's id.
     */
    @Click(R.id.weike_list_search)
    public void showSearchDialog()
    {
        WeikeSearchFragment.add(this.mFragmentId);
    }

    /**
     * Sends a praise request for the item's coseId with the given type and the item's current
     * isPraise value. Both callbacks are empty, so neither success nor failure changes the list
     * here.
     */
    private void loveAction(Weike weike, int type, int positive, final TextView loveNumTxt)
    {

        HttpResponseCallBack<BaseResponse> callBack = new HttpResponseCallBack<BaseResponse>()
        {
            @Override
            public BaseResponse parseResponse(int statusCode, String res, Headers headers, boolean isCache)
            {
                return new Gson().fromJson(res, BaseResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String res, BaseResponse response)
            {

            }

            @Override
            public void onFailure(int statusCode, Headers headers, String res, BaseResponse response)
            {

            }
        };

        HttpManager.getInstance().loveAction(BaseApplication.getInstance().getUserNo(), type, weike.coseId,
                positive, null, callBack);

    }

    /**
     * Cancels any pending banner rotation and unregisters from EventBus before the base teardown,
     * matching the registration in onCreate.
     */
    @Override
    public void onDestroy()
    {

        removeCallbacks();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reads the fragment id stored by add(); with null arguments mFragmentId keeps its previous
     * value.
     */
    @Override
    public void initArgs(Bundle arg)
    {
        if (arg != null)
        {

            mFragmentId = arg.getInt("fragment_id");
        }
    }

    @Override
    public void clear()
    {

    }
}
