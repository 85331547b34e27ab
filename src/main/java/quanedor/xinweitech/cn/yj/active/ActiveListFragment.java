/*
 * Shows a list of activities below a banner of adverts, with pull-to-refresh, paging on scroll and
 * like toggling. initView wires up the header pager, the list adapter and the listeners, then
 * getActiveList fetches pages. Its callback rebuilds the banner through fillAdverts, fills
 * mActives and ends in afterLoading, which closes the loading state. The banner advances through
 * changeHeaderTask and changeSelectBg on the main-thread handler. mIsLoading lets only one request
 * run at a time, and mLoadType, set before each getActiveList call, decides whether results
 * replace or extend the rows.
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
import quanedor.xinweitech.cn.yj.event.ActiveLoveEvent;
import quanedor.xinweitech.cn.yj.event.ActiveViewEvent;
import quanedor.xinweitech.cn.yj.event.ChangeGroupEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.Conds;
import quanedor.xinweitech.cn.yj.http.response.ActiveListResponse;
import quanedor.xinweitech.cn.yj.model.Active;
import quanedor.xinweitech.cn.yj.model.Adverts;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * 活动列表页面
 */
@EFragment(R.layout.active_list)
@SuppressLint("InflateParams")
public class ActiveListFragment extends BaseFragment{
	
	/**
	 * Used both to look up an existing instance and to add a new one, so add reuses the instance
	 * already in the activity instead of creating a second.
	 */
	static String TAG = "active_list";
	
	@ViewById(R.id.active_list_root)
	RelativeLayout mRootLayout;
	
	@ViewById(R.id.img_empty_view)
	ImageView img_emView;
	
	@ViewById(R.id.active_list_title)
	TextView mTitleTxt;
	
	@ViewById(R.id.active_list_progress)
	RelativeLayout mProgressLayout;
	
	@ViewById(R.id.active_list_list)
	PullToRefreshListView mPullToRefreshListView;
	
	ActiveListAdapter mActiveListAdapter;
	
	RelativeLayout mHeaderLayout;
	ViewPager mViewPager;
	LinearLayout mViewPagerSelectLayout;
	
	CONSTANT.LoadType mLoadType;
	
	Handler mHandler;
	
	 
	@StringRes(R.string.select_all)
	String mSelectAllStr;
	

	ListItemPageAdapter mPageAdapter;
	BaseOnScrollListener mBaseOnScrollListener;
	
	ImageView mEmptyView;
	
	RelativeLayout mEmptyLayout;
	@ViewById(R.id.active_list_title_layout)
	RelativeLayout mTitleLayout;
	/**
	 * Set in onCreateView, and true when no root view was bound yet; only then does initView build
	 * the adapters, the listeners and the first load.
	 */
	boolean mIsFirstLoad = true;
	
	/**
	 * Index of the banner page now shown; changeHeaderTask advances it and onPageSelected
	 * overwrites it after a swipe.
	 */
	int mCurrentPosition = 0;
	
	LayoutInflater mInflater;
	/**
	 * Banner pages built by fillAdverts; the pager adapter holds this same list object, not a
	 * copy.
	 */
	List<View> mViewList= new ArrayList<View>();
	/**
	 * Rows shown in the list, in server order; the positions in row events index into this list.
	 */
	List<Active> mActives = new ArrayList<Active>();
	List<Adverts> mAdverts = new ArrayList<Adverts>();
	String mSelectAllCode = "-1";
	int mSelectAllKey = -1;
	int mIndexMargin = CommonUtil.dip2px(6);
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept because initHeaderView and fillAdverts inflate the header and the banner pages
		// later.
		mInflater = inflater;
		super.onCreateView(inflater, container, savedInstanceState);
		LogUtil.d("--mBaseLayout=="+mRootLayout);
		// mRootLayout is still null on a fresh view, so this marks it as needing full setup; the
		// subclass inflates the layout when this returns null.
		mIsFirstLoad = mRootLayout == null ;
		return mRootLayout;
	}
	
	/**
	 * Milliseconds between automatic banner page changes.
	 */
	public static final int BANNER_DURATION = 3000;

	/**
	 * Shows the list in container fragmentId of the current activity, reusing any instance
	 * registered under TAG so its loaded rows survive; the id travels in the fragment_id argument.
	 */
	public static void add(int fragmentId) {
		Bundle args = new Bundle();
		args.putInt("fragment_id", fragmentId);

		Fragment fragment = ((BaseActivity) ActivityCollector
				.getCurrent()).getFragmentByTag(TAG);
		if (fragment == null) {
			fragment = ActiveListFragment_
					.instantiate(BaseApplication.mContext,
							ActiveListFragment_.class.getName(), args);
		}

		((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId,
				fragment, TAG);
	}
	
	@Override
	public void initArgs(Bundle bundle) {
		if(bundle != null){
			mFragmentId = bundle.getInt("fragment_id");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must exist before initView, which posts the delayed first load, and before the banner
		// timer uses it.
		mHandler = new Handler();
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	public void initView(){
		// Skips all setup when the view was reused, so adapters and listeners are not attached
		// twice.
		if(mIsFirstLoad){
			if(BaseApplication.mCurrentGroup != null){
				mTitleTxt.setText(BaseApplication.mCurrentGroup.name + " · " + BaseApplication.getResString(R.string.active_list_title));
			}
			
			mRootLayout.setOnClickListener(null);
			initHeaderView();
			mPageAdapter = new ListItemPageAdapter();
			mViewPager.setAdapter(mPageAdapter);
			mViewPager.setOnPageChangeListener(mPageAdapter);
			
			mActiveListAdapter = new ActiveListAdapter();
			mPullToRefreshListView.setAdapter(mActiveListAdapter);
			mActiveListAdapter.setAdatperCallBack(new ActiveListAdapter.AdapterCallBack() {
				
				@Override
				public void onLoveClick(Active active, int position, TextView loveView) {
					// Sends type 0 and the row's current isPraise as the state to apply; if the
					// server rejects it, revertPraise flips the row back.
					loveAction(active, 0, active.isPraise, loveView);
				}
				
				@Override
				public void onAvatorClick(int actId, int position) {
					ActiveDetailFragment.add(mFragmentId, actId, position);
				}
			});
			mPullToRefreshListView.getRefreshableView()
					.addHeaderView(mHeaderLayout);  
			
			mLoadType = CONSTANT.LoadType.load_first;
			// The first request waits 300 ms; it shows the progress layout because mLoadType is
			// load_first.
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					getActiveList();
				}
			}, 300L);
			
			mBaseOnScrollListener = new BaseOnScrollListener(new BaseOnScrollListener.LoadMoreCallBack() {
				@Override
				public void loadMore() {
					// Ignores scroll triggers while a request is in flight; otherwise it starts
					// the footer spinner and asks for the next page.
					if(mIsLoading){
						return;
					}
					mPullToRefreshListView.startLoadMore();
					mLoadType = CONSTANT.LoadType.load_more;
					getActiveList();
				}
			});
			mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);
			
			mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// A pull resets paging to the first page and replaces the rows.
					mLoadType = CONSTANT.LoadType.load_refresh;
					getActiveList();
				}
			});

			
		}
	}
	
	/**
	 * Builds one banner page per advert and then restarts the auto-advance timer.
	 */
	public void fillAdverts(){
		mViewList.clear();
		final int size = mAdverts.size();
		
		mEmptyView.getLayoutParams().height = BaseApplication.mScreenWidth / 2;
		if(size > 0){
			mViewPager.setVisibility(View.VISIBLE);
		}
		// Arrows point to neighbours: with three adverts, page 0 shows only the right arrow, page
		// 1 shows both and page 2 shows only the left; a single advert shows none.
		for(int i = 0 ; i < size ; i ++){
			final Adverts each = mAdverts.get(i);
			RelativeLayout view = (RelativeLayout) mInflater.inflate(R.layout.list_header_pager, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.list_header_pager_img);
			TextView textView = (TextView) view.findViewById(R.id.list_header_pager_title);
			ImageView shadow = (ImageView) view.findViewById(R.id.list_header_pager_shadow);
			ImageView leftImg = (ImageView) view.findViewById(R.id.list_header_pager_left_icon);
			ImageView rightImg = (ImageView) view.findViewById(R.id.list_header_pager_right_icon);
			if(i == 0){
				if(size == 1){
					leftImg.setVisibility(View.GONE);
					rightImg.setVisibility(View.GONE);
				}else{
					leftImg.setVisibility(View.GONE);
					rightImg.setVisibility(View.VISIBLE);
				}
			}else if( i == size -1){
				leftImg.setVisibility(View.VISIBLE);
				rightImg.setVisibility(View.GONE);
			}else{
				leftImg.setVisibility(View.VISIBLE);
				rightImg.setVisibility(View.VISIBLE);
			}
			int width = BaseApplication.mScreenWidth;
			int height = width / 2;
			// Asks for images cropped to the screen width by half of it, matching the pager
			// height; a 1080 px screen asks for 1080 by 540.
			String url = CommonUtil.buildCropUrl(width, height);
			HttpManager.getInstance().loadCommonImage(imageView,mAdverts.get(i).imgIdxName + url);
			// The shadow behind the caption appears only when the advert has a title.
			if(!TextUtils.isEmpty(mAdverts.get(i).title)){
				textView.setText(mAdverts.get(i).title);
				shadow.setVisibility(View.VISIBLE);
			}else{
				shadow.setVisibility(View.GONE);
			}
			mViewList.add(view);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Taps on adverts whose isRedirect is 1 are ignored. Other adverts open the
					// detail page for assoId with position -1, since they match no row of the
					// list.
					if(each.isRedirect != 1){
						ActiveDetailFragment.add(mFragmentId, each.assoId, -1);
					}
				}
			});
			
		}
		// setData rebuilds every page, because getItemPosition returns POSITION_NONE.
		mPageAdapter.setData(mViewList);
		
		// Starts or restarts the 3000 ms auto-advance from the current position.
		addCallBacks();
	}
	
	@SuppressLint("InflateParams")
	public void initHeaderView() {
		// The header is inflated without a parent, so its size comes from the heights set below:
		// the pager and the empty image each get a box as tall as half the screen width.
		mHeaderLayout = (RelativeLayout)mInflater.inflate(R.layout.active_list_header, null);
		mViewPager = (ViewPager)mHeaderLayout.findViewById(R.id.active_list_header_viewpage);
		mEmptyView = (ImageView)mHeaderLayout.findViewById(R.id.active_list_header_empty_view);
		mViewPager.getLayoutParams().height = BaseApplication.mScreenWidth / 2;
		mEmptyView.getLayoutParams().height = BaseApplication.mScreenWidth / 2;
		mEmptyLayout = (RelativeLayout)mHeaderLayout.findViewById(R.id.active_list_empty_layout);
		mViewPagerSelectLayout = (LinearLayout)mHeaderLayout.findViewById(R.id.active_list_header_select_layout);
	}
	
	@Click(R.id.active_list_search)
	public void search(){
		ActiveSearchFragment.add(mFragmentId);
	}
	
	/**
	 * 用于接受广播
	 * @param object
	 */
	public void onEventMainThread(Object object){
		// position indexes mActives. The row is patched in place and the adapter refreshed; the
		// praise count goes up for a like and down for an unlike.
		if(object instanceof ActiveLoveEvent){
			ActiveLoveEvent event = (ActiveLoveEvent) object;
			mActives.get(event.position).isPraise = event.isPrised;
			if(event.isPrised == 1){
				mActives.get(event.position).praiseNum++;
			}else{
				mActives.get(event.position).praiseNum--;
			}
			mActiveListAdapter.setData(mActives);
		}else if(object instanceof ActiveViewEvent){
			ActiveViewEvent event = (ActiveViewEvent)object;
			mActives.get(event.position).accessNum++;
			mActiveListAdapter.setData(mActives);
		}else if(object instanceof ChangeGroupEvent){
			// A load that is already running keeps its type; getActiveList then returns early, so
			// a group change during a load starts no second request.
			if(!mIsLoading){
				mLoadType = CONSTANT.LoadType.load_first;
			}
			if(BaseApplication.mCurrentGroup != null){
				mTitleTxt.setText(BaseApplication.mCurrentGroup.name + " · " + BaseApplication.getResString(R.string.active_list_title));
			}
			getActiveList();
		}
	}
	
	/**
	 * 记录当前页并重新开始轮播计时
	 * @param position
	 */
	public void changeSelectBg(int position){
		// mViewPagerSelectLayout is set only in initHeaderView, so a page selected before that is
		// ignored. Afterwards, each selected page restarts the full 3000 ms wait.
		if(mViewPagerSelectLayout != null){
			mCurrentPosition = position;
			addCallBacks();
		}
	}
	
	public void removeCallbacks(){
		mHandler.removeCallbacks(changeHeaderTask);
	}
	
	/**
	 * Removing first keeps at most one advance pending, so repeated calls don't speed up the
	 * rotation.
	 */
	public void addCallBacks(){
		removeCallbacks();
		mHandler.postDelayed(changeHeaderTask, BANNER_DURATION);
	}
	
	/**
	 * Doesn't reschedule itself: the next run is posted when setCurrentItem leads to
	 * onPageSelected and then changeSelectBg.
	 */
	Runnable changeHeaderTask = new Runnable() {
		
		@Override
		public void run() {
			int length = mViewList.size();
			mCurrentPosition = mCurrentPosition + 1;
			// Wraps to the first page; with 3 pages the order is 0, 1, 2, 0.
			if(mCurrentPosition == length){
				mCurrentPosition = 0;
			}
			
			mViewPager.setCurrentItem(mCurrentPosition);
		}
	};
	
	/**
	 * 获取活动列表数据
	 */
	private void getActiveList(){
		// Only one request runs at a time; callers set mLoadType beforehand.
		if(mIsLoading){
			return;
		}
		if(mLoadType == CONSTANT.LoadType.load_first){
			showProgressBar(mProgressLayout);
		}
		mIsLoading = true;
		// Both outcomes end in afterLoading, which clears mIsLoading; without it no later load
		// could start.
		HttpResponseCallBack<ActiveListResponse> callBack = new HttpResponseCallBack<ActiveListResponse>() {

			@Override
			public void onSuccess(int statusCode, Headers headers,
					String responseStr, ActiveListResponse response) {
				if(CommonUtil.responseSuccess(response)){
					// The banner is rebuilt only when the response carries at least one advert;
					// otherwise the previous banner stays.
					if(response.getData() != null && response.getData().getAdverts() != null && response.getData().getAdverts().size() > 0){
						if(mAdverts != null || mAdverts.size() != 0){
							mAdverts.clear();
						}
						
						mAdverts = response.getData().getAdverts();
						if(mAdverts != null){
							fillAdverts();
						}else{
							mViewList.clear();
							mViewPager.setVisibility(View.INVISIBLE);
						}
					}
					
					if(response.getData() != null){
						// A first load or a refresh replaces the rows, and load_more appends the
						// new page.
						if(mLoadType != CONSTANT.LoadType.load_more){
							mActives.clear();
						}
						
						List<Active> temp = response.getData().getList();
						if(temp != null){
							mActives.addAll(temp);
						}
						
						if (mActives.size() > 0) {
							mEmptyLayout.setVisibility(View.GONE);
						} else {
							mEmptyLayout.setVisibility(View.VISIBLE);
						}
						
						mActiveListAdapter.setData(mActives);
						
						// count is the server total. With count 25 and a pageSize of 10, more
						// pages exist; after pages of 10, 10 and 5, the row count reaches 25 and
						// mIsEnd turns true, which afterLoading shows as the no-more-data footer.
						mBaseOnScrollListener.mIsHasMore = response.getData().getCount() > pageSize;
						if(mActives.size() == response.getData().getCount()){
							mBaseOnScrollListener.mIsEnd = true;
						}else{
							mBaseOnScrollListener.mIsEnd = false;
						}
					}
					
				}else{
					BaseApplication.showToast(response.getErrMsg());
				}
				afterLoading();
			}

			@Override
			public void onFailure(int statusCode, Headers headers,
					String responseStr, ActiveListResponse response) {
				// Steps the offset back for the failed page so the next load_more asks for it
				// again; 20 returns to 10.
				if(mLoadType == CONSTANT.LoadType.load_more){
					mStart = mStart - pageSize;
				}
				afterLoading();
			}

			@Override
			public ActiveListResponse parseResponse(int statusCode,
					String response, Headers headers, boolean isFromCache) {
				return new Gson().fromJson(response, ActiveListResponse.class);
			}
		};
		
		ArrayList<Conds> conds = new ArrayList<Conds>();
		// The request type is 0 for paging and 1 for a first load or a refresh.
		int type = 1;
		if(mLoadType == CONSTANT.LoadType.load_more){
			type = 0;
		}else{
			type = 1;
		}
		
		// load_more moves the window one page on, giving 0, pageSize, 2*pageSize; other types
		// restart at 0 with a one-page limit that later pages reuse.
		if(mLoadType == CONSTANT.LoadType.load_more){
			mStart = mStart + pageSize;
		}else{
			mStart = 0;
			mLimit = pageSize;
		}
		
		HttpManager.getInstance().getActiveList(BaseApplication.getInstance().getUserNo(), mStart, mLimit, null, conds, type, callBack);
	}
	

	
	/**
	 * Its pages are the prebuilt views themselves; it also serves as the page-change listener that
	 * feeds changeSelectBg.
	 */
	class ListItemPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener{
		List<View> mViewList = new ArrayList<View>();
		
		public void setData(List<View> viewList){
			// Keeps the caller's list rather than a copy.
			mViewList = viewList;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the passed page itself; the list may already hold the new, shorter set.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
            // The page view is its own key object, and isViewFromObject matches it by identity.
            container.addView(mViewList.get(position));  
            return mViewList.get(position);  
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int index) {
		    changeSelectBg(index);
		}
		@Override    
		public int getItemPosition(Object object) {    
		    return PagerAdapter.POSITION_NONE;	//不通过viewPager缓存
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}
	}
	
	@Click(R.id.active_list_title_back)
	public void back(){
		backAction(mFragmentId);
	}
	

	
	/**
	 * 喜爱/取消喜爱
	 * @param active
	 * @param type
	 * @param isPrised
	 */
	private void loveAction(final Active active, int type, final int isPrised, final TextView isPrisedTxt){
		// Captures the row and the state that was sent, so revertPraise can check whether the row
		// still shows that state when the reply arrives.
		HttpResponseCallBack<BaseResponse> callBack = new HttpResponseCallBack<BaseResponse>() {

			@Override
			public void onSuccess(int statusCode, Headers headers,
					String responseStr, BaseResponse response) {
				if(!CommonUtil.responseSuccess(response)){
					revertPraise(active, isPrised);
				}
			}

			@Override
			public void onFailure(int statusCode, Headers headers,
					String responseStr, BaseResponse response) {
				revertPraise(active, isPrised);
			}

			@Override
			public BaseResponse parseResponse(int statusCode, String response,
					Headers headers, boolean isFromCache) {
				return new Gson().fromJson(response, BaseResponse.class);
			}
			
		};
		
		HttpManager.getInstance().loveAction(BaseApplication.getInstance().getUserNo() ,type,active.actId,isPrised, null, callBack);
	}

	private void revertPraise(Active active, int isPrised){
		// Undoes the row's local toggle only while it still shows the state this request tried to set.
		if(active.isPraise != isPrised){
			return;
		}
		// Flips the state and moves the count with it: a liked row with 5 becomes unliked with 4.
		active.isPraise = active.isPraise == 1 ? 0 : 1;
		active.praiseNum = active.isPraise == 1 ? active.praiseNum + 1 : active.praiseNum - 1;
		mActiveListAdapter.setData(mActives);
	}
	
	
	public void afterLoading(){
		// Runs after every reply, success or failure, and clears the guard set by getActiveList.
		mIsLoading = false;
		hideProgressBar(mProgressLayout);
		if (mPullToRefreshListView != null) {
			// After paging, the footer reflects mIsEnd; a first load or a refresh hides it.
			if(mLoadType == CONSTANT.LoadType.load_more){
				if(mBaseOnScrollListener.mIsEnd){
					mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.active_no_more_data));
				}else{
					mPullToRefreshListView.stopLoadMore();
				}
			}else{
				mPullToRefreshListView.dissmissLoadMore();
			}
		}
		
		// Closes the pull-to-refresh header one second later. The field is checked again inside
		// the runnable because the view may be torn down and the field nulled in between.
		if (mPullToRefreshListView != null) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {		
				@Override
				public void run() {
					if (mPullToRefreshListView != null) {
						mPullToRefreshListView.onRefreshComplete();
						LogUtil.d("--onRefreshComplete afterloading");
					}
				}
			}, 1000L);
		}
	}
	
	@Override
	public void clear() {
		
	}
	@Override
	public void onDestroy() {
		// Stops the banner timer so changeHeaderTask can't run after the fragment is destroyed.
		removeCallbacks();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
