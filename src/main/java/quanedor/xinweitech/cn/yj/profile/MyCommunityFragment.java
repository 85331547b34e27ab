/*
 * Shows a user's community posts as a scrolling list with a profile header, pull-to-refresh and
 * paging. The fragment is opened through the static add helper with a container id, a user number
 * and a group id. Once the views are bound, initView sets up the list and requests the first page.
 * getMyCommunityList guards against overlapping loads with mIsLoading, moves the mStart offset,
 * and merges each response into mMyCommunitys before handing the list to the adapter. afterLoading
 * ends every request, success or failure, by clearing the loading state. A scroll listener fades
 * in the title bar as the header item leaves the screen.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseTransStatusBarFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.community.CommunityDetailActivity;
import quanedor.xinweitech.cn.yj.community.CommunityMessageListFragment;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.Conds;
import quanedor.xinweitech.cn.yj.http.response.MyCommunityListResponse;
import quanedor.xinweitech.cn.yj.model.MyCommunity;
import quanedor.xinweitech.cn.yj.model.common.User;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@SuppressLint("InflateParams")
@EFragment(R.layout.my_community)
public class MyCommunityFragment extends BaseTransStatusBarFragment {
    /**
     * Tag under which add() registers the fragment with the activity.
     */
    static final String TAG = "my_community";

    /**
     * Set in onCreateView: true when no root view has been bound yet, which makes initView build
     * the list and load data.
     */
    boolean mIsFirstLoad = true;

    Handler mHandler;

    /**
     * Chooses how getMyCommunityList pages: load_first resets the offset and replaces the list,
     * load_more advances the offset and appends.
     */
    CONSTANT.LoadType mLoadType;
    LayoutInflater mInflater;

    RelativeLayout mHeaderLayout;

    @ViewById(R.id.my_community_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.my_community_list)
    UltimateRecyclerView mUltimateRecyclerView;

    @ViewById(R.id.my_community_progress)
    RelativeLayout mProgressLayout;

    @ViewById(R.id.my_community_title)
    TextView mTitleTxt;

    @ViewById(R.id.my_community_message)
    ImageView mTitleMessage;

    @ViewById(R.id.my_community_title_root)
    RelativeLayout mTitleLayout;

    int mCurrentPosition = 0;
    List<View> mViewList = new ArrayList<>();

    @StringRes(R.string.select_all)
    String mSelectAllStr;
    /**
     * Header views, kept for a header that the adapter draws.
     */
    CircleImageView mAvatar;
    TextView mName;
    ImageView mTheme;
    TextView mLevelTxt;
    ImageView mVipIcon;
    /**
     * Sign text field and its text, both captured through the adapter's onUpdateSign callback.
     * onDestroy saves the field's current text.
     */
    EditText mSignExt;
    User mToUser;

    String mSignStr;
    /**
     * Height of the list's first item (the header), recorded by getScollYDistance while that item
     * is visible.
     */
    int headerHeight;

    /**
     * Target user and group, read in initArgs under the keys written by add(). Both are sent with
     * every list request.
     */
    String mToUserNo;
    String mGroupId;

    MyCommunityAdapter mCommunityListAdapter;
    List<MyCommunity> mMyCommunitys = new ArrayList<>();

    int mSelectAllKey = -1;
    /**
     * Total post count reported by the server, passed to the adapter together with the list.
     */
    int mTotalCount;
    int mNewCount;

    /**
     * Packs the container id, user number and group id into a Bundle, instantiates the annotated
     * subclass with it as arguments, and adds it to the current activity's container under TAG.
     * The current activity must be a BaseActivity or the cast fails.
     */
    public static void add(int parentId, String userNo, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", parentId);
        bundle.putString("user_id", userNo);
        bundle.putString("group_id", groupId);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, MyCommunityFragment_.class.getName(), bundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(parentId, fragment, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created in onCreate, which runs on the main thread, so posted runnables run on the UI
        // thread.
        mHandler = new Handler();
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // The returned mRootLayout is null until views are bound. The subclass then inflates the
        // layout itself, and mIsFirstLoad becomes true.
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        mIsFirstLoad = (mRootLayout == null);
        return mRootLayout;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @AfterViews
    public void initView() {
        // Only a freshly bound view is set up and loaded. The 300 ms delay lets the progress
        // overlay show before the first request.
        if (mIsFirstLoad) {
            //避免穿透点击
            mRootLayout.setOnClickListener(null);
            initListView();
            mLoadType = CONSTANT.LoadType.load_first;
            showProgressBar(mProgressLayout);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getMyCommunityList(true);
                }
            }, 300);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white_color);
        StatusBarUtil.StatusBarLightMode(getActivity());
    }

    public void initListView() {
        mCommunityListAdapter = new MyCommunityAdapter();
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(BaseApplication.mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter reports header and row actions back here: opening a post, deleting one,
        // editing the sign, the message list and back.
        mCommunityListAdapter.setAdatperCallBack(new MyCommunityAdapter.AdapterCallBack() {
            @Override
            public void onViewClick(int type, int position, String groupId) {
                CommunityDetailActivity.show(type == 1, position,
                        BaseApplication.getInstance().getUserNo(), false, -1, groupId);
            }

            @Override
            public void onDeleteClick(int type, int position) {
                // The type value is passed on as the id of the post to delete. The position is the
                // index removed from mMyCommunitys on success.
                deleteCommunity(type, position);
            }

            @Override
            public void onUpdateSign(String sign, EditText view) {
                mSignExt = view;
                mSignStr = sign;
            }

            @Override
            public void onMessageAciton() {
                CommunityMessageListFragment.add(BaseApplication.getInstance().getUserNo(), false, mFragmentId);
            }

            @Override
            public void onBackAction() {
                backAction(mFragmentId);
            }
        });
        mUltimateRecyclerView.setLayoutManager(linearLayoutManager);
        mUltimateRecyclerView.enableDefaultSwipeRefresh(true);
        mUltimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh during a running request is ignored, and the refresh spinner
                // is stopped later by afterLoading.
                if (mIsLoading) {
                    return;
                }
                mLoadType = CONSTANT.LoadType.load_first;
                getMyCommunityList(true);
            }
        });
        mUltimateRecyclerView.setAdapter(mCommunityListAdapter);
        mUltimateRecyclerView.reenableLoadmore();

        mUltimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // totalCount and mIsLoading come from the base fragment. The load is skipped while
                // a request is running.
                if (itemsCount <= totalCount && !mIsLoading) {
                    // getMyCommunityList advances mStart for load_more
                    mLoadType = CONSTANT.LoadType.load_more;
                    getMyCommunityList(false);
                }
                LogUtil.d("--loadmore::" + itemsCount + ",maxLastVisiblePosition::" + maxLastVisiblePosition);
            }
        });

        mUltimateRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // fade the title in as the header scrolls away
                int scollYDistance = getScollYDistance();
                // Worked example with headerHeight 600 and titleHeight 100. At a scroll of 450 the
                // remaining 150 exceeds 100, so alpha is 0. At 550 the remaining 50 gives 1 -
                // 50/100 = 0.5. At 600 or more, alpha is 1.
                if ((headerHeight - scollYDistance) > titleHeight) {
                    titleAlpha = 0;
                } else if ((headerHeight - scollYDistance) <= 0) {
                    titleAlpha = 1;
                } else {
                    titleAlpha = 1f - (float) (headerHeight - scollYDistance) / (float) titleHeight;
                }
                LogUtil.d("--onScrolled header::" + headerHeight + ",title::" + titleHeight + ",distancn::" + scollYDistance +
                        ",titleAlpha::" + titleAlpha);
                mTitleLayout.setAlpha(titleAlpha);

                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Sends one profile field update for the logged-in user. On err == 0 it hides the keyboard of
     * the sign field.
     */
    public void updateUserInfo(String resKey, String value, int type) {
        HttpResponseCallBack<BaseResponse> responseCallBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isCache) {
                return new Gson().fromJson(rawJsonData, BaseResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, BaseResponse response) {
                if (response != null && response.getErr() == 0) {
                    showSoftKeyBoard(mSignExt, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, BaseResponse errorResponse) {

            }
        };
        HttpManager.getInstance().updateUserInfo(BaseApplication.getInstance().getUserNo(),
                resKey, value, type, responseCallBack);
    }

    @Click({R.id.my_community_back, R.id.my_community_message,
            R.id.my_community_header_avatar})
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.my_community_back:
                // Closes this fragment and hides the keyboard that may still be open for the sign
                // field.
                backAction(mFragmentId);
                showSoftKeyBoard(mSignExt, false);
                break;
            case R.id.my_community_message:
                CommunityMessageListFragment.add(BaseApplication.getInstance().getUserNo(), false, mFragmentId);
                break;

        }
    }

    public void setHeaderView() {
        // The adapter gets the same isSameUser flag so its rows match the title bar. When the
        // value is 1 the message icon is shown and the title text is left unchanged. Otherwise the
        // title becomes the user's nickname plus a suffix, and the icon is hidden.
        mCommunityListAdapter.isSameUser = mToUser.isSameUser;
        mTitleTxt.setVisibility(View.VISIBLE);
        if (mToUser.isSameUser == 1) {
            mTitleMessage.setVisibility(View.VISIBLE);
        } else {
            mTitleTxt.setText(mToUser.nick + "的帖子");
            mTitleMessage.setVisibility(View.GONE);
        }
    }

    private void deleteCommunity(int id, int position) {
        HttpResponseCallBack<BaseResponse> responseCallBack =
                new HttpResponseCallBack<BaseResponse>() {
                    @Override
                    public BaseResponse parseResponse(int code, String response, Headers headers, boolean isJson) {
                        return new Gson().fromJson(response, BaseResponse.class);
                    }

                    @Override
                    public void onSuccess(int code, Headers headers, String rawResponse, BaseResponse response) {
                        if (CommonUtil.responseSuccess(response)) {
                            // The list is mutated only after the server confirms, then the adapter
                            // is refreshed with the stored total count.
                            mMyCommunitys.remove(position);
                            mCommunityListAdapter.setData(mMyCommunitys, mToUser, mTotalCount);
                            int index = Math.min(position, mMyCommunitys.size());
                        } else {
                            BaseApplication.showToast(response.getErrMsg());
                        }
                        // Resets the loading flag and the progress overlay, even though this
                        // request never set them.
                        afterLoading();
                    }

                    @Override
                    public void onFailure(int code, Headers headers, String rawResponse, BaseResponse errorResponse) {
                        afterLoading();
                    }
                };
        HttpManager.getInstance().deleteCommunity(BaseApplication.getInstance().getUserNo(), id, mGroupId, responseCallBack);

    }

    private void getMyCommunityList(boolean isFistLoad) {
        // Only one list request runs at a time. A call during a load returns before touching
        // mStart.
        if (mIsLoading) {
            return;
        }
        // With a pageSize of 10, a first load requests offset 0 with limit 10, and each load_more
        // advances the offset to 10, then 20, and so on.
        if (mLoadType == CONSTANT.LoadType.load_more) {
            mStart = mStart + pageSize;
        } else {
            mStart = 0;
            mLimit = pageSize;
        }
        mIsLoading = true;
        HttpResponseCallBack<MyCommunityListResponse> responseCallBack = new HttpResponseCallBack<MyCommunityListResponse>() {
            @Override
            public MyCommunityListResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isCache) {
                return new Gson().fromJson(rawJsonData, MyCommunityListResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, MyCommunityListResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    StatusBarUtil.transparencyBar(getActivity());
                    if (response.getData() != null) {
                        // The profile user is taken from the response only on a first load. Later
                        // pages keep the user already stored.
                        if (isFistLoad) {
                            mToUser = response.getData().user;
                        }
                        mTotalCount = response.getData().getCount();
                        // The view checks guard against a response that arrives after
                        // onDestroyView has nulled the bound views.
                        if (mToUser != null && mTitleTxt != null && mTitleMessage != null) {
                            setHeaderView();
                        }
                        // A first load or refresh replaces the list, and a load_more appends to
                        // it. An empty page leaves the list as it was.
                        if (mLoadType != CONSTANT.LoadType.load_more) {
                            mMyCommunitys.clear();
                        }
                        List<MyCommunity> myCommunityList = response.getData().getList();
                        if (myCommunityList != null && myCommunityList.size() > 0) {
                            mMyCommunitys.addAll(myCommunityList);
                        }
                        mCommunityListAdapter.setData(mMyCommunitys, mToUser, mTotalCount);
                    }
                } else {
                    if (mLoadType == CONSTANT.LoadType.load_more) {
                        // A rejected load_more undoes the offset advance, so the next scroll asks
                        // for the same page again. For example, 20 goes back to 10.
                        mStart = mStart - pageSize;
                    }
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, MyCommunityListResponse errorResponse) {
                if (mLoadType == CONSTANT.LoadType.load_more) {
                    mStart = mStart - pageSize;
                }
                afterLoading();
            }
        };
        ArrayList<Conds> typeList = new ArrayList<>();

        // The isFistLoad flag is also forwarded to the request.
        HttpManager.getInstance().getMyCommunityList(BaseApplication.getInstance().getUserNo(), mToUserNo, mGroupId,
                mStart, mLimit, null, typeList, isFistLoad, responseCallBack);
    }

    /**
     * The parameter type is Object, so with EventBus's default event inheritance any posted event
     * lands here. It only makes the next load a first load.
     */
    public void onEventMainThread(Object obj) {
        mLoadType = CONSTANT.LoadType.load_first;
    }

    /**
     * Ends every list and delete request. It stops the refresh spinner, hides the progress overlay
     * 100 ms later, and allows the next request.
     */
    public void afterLoading() {
        if (mUltimateRecyclerView != null) {
            mUltimateRecyclerView.setRefreshing(false);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressBar(mProgressLayout);
            }
        }, 100);
        mIsLoading = false;
    }

    /**
     * While the header item (position 0) is visible, its height is cached in headerHeight and its
     * negated top is returned as the scroll distance. Once it has scrolled off, headerHeight is
     * returned, which gives the title full opacity.
     */
    public int getScollYDistance() {
        int position = ((LinearLayoutManager) mUltimateRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        View firstVisiableChildView = ((LinearLayoutManager) mUltimateRecyclerView.getLayoutManager()).findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        if (position == 0) {
            headerHeight = itemHeight;
            int distance = (position) * itemHeight - firstVisiableChildView.getTop();
            return distance;
        } else {
            return headerHeight;
        }

    }

    @Override
    public void clear() {
        showSoftKeyBoard(mSignExt, false);
    }


    /**
     * Before the fragment goes away, any sign text edited in the header is sent to the server
     * under the key "sign".
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mSignExt != null) {
            updateUserInfo("sign", mSignExt.getText().toString(), CONSTANT.UPDATE_TYPE_STRING);
        }
        super.onDestroy();
    }

    /**
     * Reads the keys written by add(). When the bundle is null, the fields keep their defaults.
     */
    @Override
    public void initArgs(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mFragmentId = savedInstanceState.getInt("fragment_id");
            mToUserNo = savedInstanceState.getString("user_id");
            mGroupId = savedInstanceState.getString("group_id");
        }
    }


}
