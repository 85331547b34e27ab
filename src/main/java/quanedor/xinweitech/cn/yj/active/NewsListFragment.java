/*
 * Shows a paged news list with an auto-advancing advert banner as the list header. initView wires
 * the adapters once per fresh view and schedules the first load. Pull-to-refresh and scroll-to-end
 * also go through getNewsList, which sets paging from mLoadType and blocks overlapping requests
 * with mIsLoading. On reply it refills mAdverts, rebuilding banner pages through fillAdverts, and
 * either replaces or appends mNews. Praise taps are sent by loveAction and rolled back by
 * revertPraise when the request fails, while EventBus events from other screens patch counts in
 * mNews or reload after a group change.
 */
package quanedor.xinweitech.cn.yj.active;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.BaseOnScrollListener;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.event.ChangeGroupEvent;
import quanedor.xinweitech.cn.yj.event.NewsLoveEvent;
import quanedor.xinweitech.cn.yj.event.NewsViewEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.Conds;
import quanedor.xinweitech.cn.yj.http.response.NewsListResponse;
import quanedor.xinweitech.cn.yj.model.Adverts;
import quanedor.xinweitech.cn.yj.model.News;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.news_list)
@SuppressLint("InflateParams")
public class NewsListFragment extends BaseFragment {
	/**
	 * Delay in milliseconds between automatic banner page advances; addCallBacks posts
	 * changeHeaderTask with it.
	 */
	static final public int BANNER_DURATION = 3000;

	@ViewById(R.id.news_list_root)
	RelativeLayout mRootLayout;

	@ViewById(R.id.news_list_title_layout)
	RelativeLayout mTitleLayout;

	@ViewById(R.id.news_list_title)
	TextView mTitleTxt;

	@ViewById(R.id.news_list_progress)
	RelativeLayout mProgressLayout;

	@ViewById(R.id.news_list_list)
	PullToRefreshListView mPullToRefreshListView;

	/**
	 * Header row inflated on its own in initHeaderView and added to the list; it holds the banner
	 * pager, the empty placeholder, the empty-state text and the page indicator layout.
	 */
	RelativeLayout mHeaderLayout;

	BaseOnScrollListener mBaseOnScrollListener;

	ImageView mEmptyView;

	NewsListAdapter mNewsListAdapter;


	TextView mEmptyText;

	RelativeLayout mEmptyLayout;

	LayoutInflater mInflater;

	/**
	 * True only when onCreateView found no root view yet, so initView's one-time wiring runs only
	 * for a fresh view.
	 */
	boolean mIsFirstLoad = true;

	static String TAG = "news_list";

	CONSTANT.LoadType mLoadType;

	Handler mHandler;

	/**
	 * Index of the banner page shown; changeHeaderTask advances it and wraps to 0, and
	 * onPageSelected overwrites it after a swipe.
	 */
	int mCurrentPosition = 0;

	/**
	 * Banner page views built by fillAdverts; ListItemPageAdapter.setData keeps this same list, so
	 * clearing it also empties the pager's data.
	 */
	List<View> mViewList = new ArrayList<View>();
	List<News> mNews = new ArrayList<News>();
	List<Adverts> mAdverts = new ArrayList<Adverts>();

	ViewPager mViewPager;

	ListItemPageAdapter mPageAdapter;

	LinearLayout mViewPagerSelectLayout;


	@StringRes(R.string.select_all)
	String mSelectAllStr;

	String mSelectAllCode = "-1";
	int mSelectAllKey = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The handler drives the delayed first load and the banner rotation; registering here
		// means events arrive until onDestroy unregisters.
		mHandler = new Handler();
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mInflater = inflater;
		super.onCreateView(inflater, container, savedInstanceState);
		LogUtil.d("--mBaseLayout==" + mRootLayout);
		// mRootLayout is still null before views are injected, so null here marks a fresh view
		// that initView must wire; the null return lets the subclass inflate the layout.
		mIsFirstLoad = mRootLayout == null;
		return mRootLayout;
	}

	@AfterViews
	public void initView() {
		if (mIsFirstLoad) {
			if (BaseApplication.mCurrentGroup != null) {
                mTitleTxt.setText(BaseApplication.mCurrentGroup.name + " · " + BaseApplication.getResString(R.string.active_news_consult));
			}
			// Setting a listener, even null, makes the root clickable, so touches are consumed
			// here instead of reaching views beneath the fragment.
			mRootLayout.setOnClickListener(null);
			initHeaderView();

			mPageAdapter = new ListItemPageAdapter();
			mViewPager.setAdapter(mPageAdapter);
			// The adapter is also the page-change listener, so a manual swipe goes through
			// changeSelectBg and restarts the rotation timer.
			mViewPager.setOnPageChangeListener(mPageAdapter);

			mNewsListAdapter = new NewsListAdapter();
			mPullToRefreshListView.setAdapter(mNewsListAdapter);
			mNewsListAdapter.setAdatperCallBack(new NewsListAdapter.AdapterCallBack() {

				@Override
				public void onAvatorClick(int newsId, int position) {
					NewsDetailFragment.add(mFragmentId, newsId, position);
				}

				@Override
				public void onLoveClick(News news, int position,
										TextView loveTxt) {
					// The row's current isPraise is sent as the requested state and kept so
					// revertPraise can tell whether the row still shows it.
					loveAction(news, 4,
							news.isPraise, loveTxt);
				}
			});
			// The header becomes the first list row, above the news items.
			mPullToRefreshListView.getRefreshableView().addHeaderView(mHeaderLayout);

            mLoadType = CONSTANT.LoadType.load_first;
            // The first fetch is posted 300 ms later rather than run inside view setup.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    getNewsList();
                }
            }, 300);

			mBaseOnScrollListener = new BaseOnScrollListener(new BaseOnScrollListener.LoadMoreCallBack() {

				@Override
				public void loadMore() {
                    // Skips while a request is in flight so repeated scroll callbacks do not
                    // advance mStart twice.
                    if (mIsLoading) {
                        return;
                    }
                    mPullToRefreshListView.startLoadMore();
                    mLoadType = CONSTANT.LoadType.load_more;
                    getNewsList();
				}
			});
			mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);
			mPullToRefreshListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
                            mLoadType = CONSTANT.LoadType.load_refresh;
                            getNewsList();
						}
					});
		}
	}
	/**
	 * Rebuilds one banner page per advert and restarts the rotation timer. Arrows hint at
	 * neighbours: with three adverts, page 0 shows only the right arrow, page 1 both, page 2 only
	 * the left; a single advert shows neither.
	 */
	public void fillAdverts() {

        mViewList.clear();
		int size = mAdverts.size();
        // The placeholder is half the screen width tall, a 2:1 box matching the pager.
        mEmptyView.getLayoutParams().height = BaseApplication.mScreenWidth / 2;
		// Shown only when there is at least one advert; with none, the pager's visibility is left
		// as it was.
		if (size > 0) {
			mViewPager.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < size; i++) {
			final Adverts advert = mAdverts.get(i);
			RelativeLayout view = (RelativeLayout) mInflater.inflate(
					R.layout.list_header_pager, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.list_header_pager_img);
			TextView title = (TextView) view
					.findViewById(R.id.list_header_pager_title);
            ImageView shadow = (ImageView) view.findViewById(R.id.list_header_pager_shadow);
            ImageView left = (ImageView) view.findViewById(R.id.list_header_pager_left_icon);
            ImageView right = (ImageView) view.findViewById(R.id.list_header_pager_right_icon);
			if(i == 0){
				if(size ==1){
                    left.setVisibility(View.GONE);
                    right.setVisibility(View.GONE);
                }else{
                    left.setVisibility(View.GONE);
                    right.setVisibility(View.VISIBLE);
                }
			}else{
				if(i == (size -1)){
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.GONE);
                }else{
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                }
			}


			// Requests an image cropped to screen width by half of it, the same 2:1 box the pager
			// uses.
			HttpManager.getInstance()
					.loadCommonImage(
							imageView,
							mAdverts.get(i).imgIdxName
									+ CommonUtil.buildCropUrl(BaseApplication.mScreenWidth, BaseApplication.mScreenWidth / 2));
			// The title shadow is shown only when there is a title to sit behind.
			if(!TextUtils.isEmpty(mAdverts.get(i).title)){
				title.setText(mAdverts.get(i).title);
                shadow.setVisibility(View.VISIBLE);
			}else{
                shadow.setVisibility(View.GONE);
			}
			mViewList.add(view);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the advert's associated news item unless isRedirect is 1; -1 is passed
					// because the item has no list row.
					if (advert.isRedirect != 1) {
                        NewsDetailFragment.add(mFragmentId, advert.assoId, -1);
					}
				}
			});

		}
		mPageAdapter.setData(mViewList);
		// Restarts the delay so the first auto-advance comes a full BANNER_DURATION after the new
		// pages appear.
		addCallBacks();

	}

	@SuppressLint("InflateParams")
	public void initHeaderView() {
		mHeaderLayout = (RelativeLayout) mInflater.inflate(
                R.layout.active_list_header, null);
        mViewPager = (ViewPager) mHeaderLayout.findViewById(R.id.active_list_header_viewpage);
        mEmptyView = (ImageView) mHeaderLayout.findViewById(R.id.active_list_header_empty_view);
        mViewPager.getLayoutParams().height = BaseApplication.mScreenWidth / 2;
        mEmptyView.getLayoutParams().height = BaseApplication.mScreenWidth / 2;
		mEmptyLayout = (RelativeLayout) mHeaderLayout.findViewById(R.id.active_list_empty_layout);
		mEmptyText = (TextView) mHeaderLayout.findViewById(R.id.active_list_empty_txt);
        mViewPagerSelectLayout = (LinearLayout) mHeaderLayout.findViewById(R.id.active_list_header_select_layout);
	}

	@Click(R.id.news_list_search)
	public void search() {
        NewsSearchFragment.add(mFragmentId);
	}

	/**
	 * EventBus delivers every posted event type here on the main thread; the instanceof chain
	 * handles three of them and ignores the rest. Love and view events index mNews by the row
	 * position they carry.
	 */
	public void onEventMainThread(Object event) {
		if (event instanceof NewsLoveEvent) {
			NewsLoveEvent newsLoveEvent = (NewsLoveEvent) event;
			mNews.get(newsLoveEvent.position).isPraise = newsLoveEvent.isPrised;
			// isPrised 1 raises the count by one; any other value lowers it by one.
			if (newsLoveEvent.isPrised == 1) {
				mNews.get(newsLoveEvent.position).praiseNum++;
			} else {
				mNews.get(newsLoveEvent.position).praiseNum--;
			}
			mNewsListAdapter.setData(mNews);
		} else if (event instanceof NewsViewEvent) {
			NewsViewEvent viewEvent = (NewsViewEvent) event;
			mNews.get(viewEvent.position).accessNum++;
			mNewsListAdapter.setData(mNews);
		} else if (event instanceof ChangeGroupEvent) {
            // A group change counts as a fresh first load, so paging restarts at 0 and the
            // progress view shows.
            mLoadType = CONSTANT.LoadType.load_first;
			if (BaseApplication.mCurrentGroup != null) {
				mTitleTxt.setText(BaseApplication.mCurrentGroup.name + " · " + BaseApplication.getResString(R.string.active_news_consult));
			}
            getNewsList();
		}
	}

	/**
	 * Pager adapter over prebuilt views; each page object is the View itself, so isViewFromObject
	 * compares identity.
	 */
	class ListItemPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

		List<View> mViewList = new ArrayList<View>();

		public void setData(List<View> viewList) {
			// Keeps the caller's list rather than a copy, so it sees later changes fillAdverts
			// makes to that same list.
			mViewList = viewList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the passed page itself; the list may already hold the new, shorter set.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mViewList.get(position));
			return mViewList.get(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
            changeSelectBg(position);
		}

		// Forces every page to be rebuilt on notifyDataSetChanged
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE ;
		}

	}

	/**
	 * Records the page the user or timer landed on and restarts the timer, so a manual swipe
	 * postpones the next auto-advance; nothing happens before initHeaderView has set the indicator
	 * layout.
	 */
	public void changeSelectBg(int position) {
		if (mViewPagerSelectLayout != null) {
			this.mCurrentPosition = position;
			addCallBacks();
		}
	}

	Runnable changeHeaderTask = new Runnable() {
		@Override
		public void run() {
            // Example: with 3 pages, position 2 becomes 3, equals num, and wraps to 0.
            // setCurrentItem then fires onPageSelected, which reposts this task and keeps the
            // rotation going.
            int num = mViewList.size();
            mCurrentPosition++;
            if (mCurrentPosition == num) {
                mCurrentPosition = 0;
            }
            mViewPager.setCurrentItem(mCurrentPosition);
		}

	};

	public void removeCallbacks() {
		mHandler.removeCallbacks(changeHeaderTask);
	}

	public void addCallBacks() {
		// Removing first leaves at most one pending task, so repeated calls reset the delay
		// instead of stacking advances.
		removeCallbacks();
		mHandler.postDelayed(changeHeaderTask, BANNER_DURATION);
	}

	/**
	 * Sends the praise change; the row's local toggle is undone if the request fails.
	 */
	private void loveAction(final News news, int assoType, final int isPraise,
							TextView loveTxt) {
		HttpResponseCallBack<BaseResponse> callBack = new HttpResponseCallBack<BaseResponse>() {

			@Override
			public void onFailure(int statusCode, Headers headers, String rawJsonData,
					BaseResponse errorResponse) {
				revertPraise(news, isPraise);
			}

			@Override
			public void onSuccess(int statusCode, Headers headers, String rawJsonData,
					BaseResponse data) {
				if (!CommonUtil.responseSuccess(data)) {
					revertPraise(news, isPraise);
				}
			}

			@Override
			public BaseResponse parseResponse(int statusCode, String rawJsonData,
					Headers headers, boolean isFromCache) {
				return new Gson()
						.fromJson(rawJsonData, BaseResponse.class);
			}
		};

		HttpManager.getInstance().loveAction(
				BaseApplication.getInstance().getUserNo(), assoType,
				news.newsId, isPraise, null, callBack);
	}

	/**
	 * Flips isPraise back and moves the count to match; for example, isPraise 1 with 10 praises
	 * becomes 0 with 9.
	 */
	private void revertPraise(News news, int isPraise) {
		// Undoes the row's local toggle only while it still shows the state this request tried to set.
		if (news.isPraise != isPraise) {
			return;
		}
		news.isPraise = news.isPraise == 1 ? 0 : 1;
		news.praiseNum = news.isPraise == 1 ? news.praiseNum + 1 : news.praiseNum - 1;
		mNewsListAdapter.setData(mNews);
	}

	/**
	 * Sends one list request per call and sets mIsLoading until afterLoading clears it. load_more
	 * adds pageSize to mStart and sends order 0; first load and refresh restart at 0 with limit
	 * pageSize and order 1. Example: with pageSize 10, the first two load-mores after a refresh
	 * request start 10 and then 20.
	 */
	private void getNewsList() {
		if (mIsLoading) {
			return;
		}
		mIsLoading = true;
		if (mLoadType == CONSTANT.LoadType.load_first) {
            // Only the first load shows the full progress view; refresh and load-more use the
            // list's own indicators.
            showProgressBar(mProgressLayout);
		}
		HttpResponseCallBack<NewsListResponse> callBack = new HttpResponseCallBack<NewsListResponse>() {

			@Override
			public void onFailure(int statusCode, Headers headers, String rawJsonData,
								  NewsListResponse errorResponse) {
				if (mLoadType == CONSTANT.LoadType.load_more) {
					// Rolls back the page offset so the next load-more requests the same page
					// again.
					mStart -= pageSize;
				}
				afterLoading();
			}

			@Override
			public void onSuccess(int statusCode, Headers headers, String rawJsonData,
								  NewsListResponse response) {
				if (CommonUtil.responseSuccess(response)) {
					if (response.getData() != null) {
						// Adverts are replaced only when the reply carries at least one; an empty
						// or absent list keeps the current banner.
						if (response.getData().getAdverts() != null && response.getData().getAdverts().size() > 0) {
							if (mAdverts != null || mAdverts.size() != 0) {
								mAdverts.clear();
							}
							mAdverts = response.getData().getAdverts();
							if (mAdverts != null) {
                                fillAdverts();
							} else {
                                mViewList.clear();
                                mViewPager.setVisibility(View.INVISIBLE);
                            }
						}
					}

				if (response.getData() != null) {
					// First load and refresh replace the list, while load_more appends to it.
					if (mLoadType != CONSTANT.LoadType.load_more) {
						mNews.clear();
					}
					mBaseOnScrollListener.mIsHasMore = response.getData()
							.getCount() > pageSize;
					List<News> newsList = response.getData().getList();
					if (newsList != null) {
						mNews.addAll(newsList);
					}
					// The empty message sits in the header, so the banner still shows above it.
					if (mNews.size() > 0) {
                        mEmptyLayout.setVisibility(View.GONE);
					} else {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyText.setText(BaseApplication
                                .getResString(R.string.null_news));
                    }
					mNewsListAdapter.setData(mNews);
					mBaseOnScrollListener.mIsHasMore = response.getData()
							.getCount() > pageSize;
					// The list counts as finished when it holds exactly the server's total;
					// afterLoading uses this flag to show the no-more-data footer.
					if (mNews.size() == response.getData().getCount()) {
						mBaseOnScrollListener.mIsEnd = true;
					}else{
						mBaseOnScrollListener.mIsEnd = false;
					}
                }
				} else {
					// For an error code, the server message is shown and the list is left
					// unchanged.
					BaseApplication.showToast(response.getErrMsg());
				}
				afterLoading();
			}

			@Override
			public NewsListResponse parseResponse(int statusCode, String rawJsonData,
												  Headers headers, boolean isFromCache) {
				return new Gson().fromJson(rawJsonData,
						NewsListResponse.class);
			}

		};
		ArrayList<Conds> condsList = new ArrayList<Conds>();
		int order = 1;
		if (mLoadType == CONSTANT.LoadType.load_more) {
			order = 0;
		}
		if (mLoadType == CONSTANT.LoadType.load_more) {
            mStart += pageSize;
		} else {
			mStart = 0;
            mLimit = pageSize;
		}
		HttpManager.getInstance().getNewsList(
				BaseApplication.getInstance().getUserNo(), mStart, mLimit,
				null, condsList, order, callBack);
	}

	/**
	 * Clears the loading guard and sets the footer: after load_more it shows the no-more-data text
	 * at the end or stops the spinner otherwise, and other load types dismiss it. The refresh
	 * header closes a second later, and only if the list still exists, since onDestroyView can
	 * null it in the meantime.
	 */
	public void afterLoading() {
		mIsLoading = false;
        hideProgressBar(mProgressLayout);
		if (mPullToRefreshListView != null) {
			if (mLoadType == CONSTANT.LoadType.load_more) {
				if (mBaseOnScrollListener.mIsEnd) {
					mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.news_no_more_data));
				}else{
					mPullToRefreshListView.stopLoadMore();
				}
			} else {
				mPullToRefreshListView.dissmissLoadMore();
			}

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mPullToRefreshListView != null) {
						mPullToRefreshListView.onRefreshComplete();
						LogUtil.d("--onRefreshComplete afterloading");
					}

				}
			}, 1000);

		}
	}

	@Click(R.id.news_list_title_back)
	public void back() {
        backAction(mFragmentId);
	}
	/**
	 * Adds this screen under TAG into the given container and reuses the fragment already
	 * registered under TAG if there is one. A reused instance keeps its old arguments, so
	 * containerViewId reaches only a new one.
	 */
	public static void add(int containerViewId){
		Bundle args = new Bundle();
		args.putInt("fragment_id", containerViewId);
		Fragment oldf = ((BaseActivity)ActivityCollector.getCurrent()).getFragmentByTag(TAG);
		Fragment f ;
		if(null == oldf){
			f = Fragment.instantiate(BaseApplication.mContext, NewsListFragment_.class.getName(), args);
		}else{
			f = oldf;
		}
		((BaseActivity)ActivityCollector.getCurrent()).add(containerViewId, f, TAG);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Stops the banner timer so changeHeaderTask cannot run after the fragment is destroyed.
		removeCallbacks();
		super.onDestroy();
	}

	@Override
	public void clear() {

	}

    @Override
    public void initArgs(Bundle args) {
        // Without arguments, mFragmentId keeps its previous value.
        if(args != null)
            mFragmentId = args.getInt("fragment_id");
    }
}
