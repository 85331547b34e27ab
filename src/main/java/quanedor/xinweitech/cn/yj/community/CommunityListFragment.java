/*
 * Shows one group's community posts in a pull-to-refresh list that loads page by page through
 * HttpManager. On top of the list it adds a new-message banner, a full-screen picture viewer,
 * voice playback, and delete, like and share actions. initView does the wiring once, guarded by
 * mIsFirstLoad, and schedules the first getCommunityList. After that, the scroll and pull
 * listeners start "more" and "refresh" loads; these share mLoadType, mStart and mIsLoading, so
 * only one request runs at a time. mCommunitys backs the adapter, and EventBus events that name a
 * row by position edit it in place and push it back with setData. Registration in onCreate is
 * paired with unregistering in onDestroy.
 */
package quanedor.xinweitech.cn.yj.community;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseOnScrollListener;
import quanedor.xinweitech.cn.yj.base.BaseWhiteStatusBarFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.base.IndexActivity;
import quanedor.xinweitech.cn.yj.camera.CommunityPublishActivity;
import quanedor.xinweitech.cn.yj.event.ChangeGroupEvent;
import quanedor.xinweitech.cn.yj.event.CommentDeleteEvent;
import quanedor.xinweitech.cn.yj.event.CommunityCommentEvent;
import quanedor.xinweitech.cn.yj.event.CommunityLoveEvent;
import quanedor.xinweitech.cn.yj.event.CommunityMessageShowEvent;
import quanedor.xinweitech.cn.yj.event.CommunityTabEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.Conds;
import quanedor.xinweitech.cn.yj.http.response.CommunityListResponse;
import quanedor.xinweitech.cn.yj.manager.CommunityMessageManager;
import quanedor.xinweitech.cn.yj.model.Community;
import quanedor.xinweitech.cn.yj.model.Idxe;
import quanedor.xinweitech.cn.yj.model.data.CommunityMessage;
import quanedor.xinweitech.cn.yj.profile.MyCommunityFragment;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The class-level suppression covers the layouts inflated with a null root in onCreateView and in
 * the delete, picture and share dialogs.
 */
@SuppressLint("InflateParams")
public class CommunityListFragment extends BaseWhiteStatusBarFragment
{
	@BindView(R.id.community_list_list)
	PullToRefreshListView mPullToRefreshListView;

	@BindView(R.id.community_list_title)
	TextView mTitleTxt;

	@BindView(R.id.community_list_new_message_txt)
	TextView mMessageTxt;

	@BindView(R.id.community_list_progress)
	RelativeLayout mProgressLayout;

	@BindView(R.id.community_list_title_sp)
	ImageView mTitleSp;

	@BindView(R.id.community_list_new_message_layout)
	RelativeLayout mMessageLayout;

	@BindView(R.id.community_list_root)
	RelativeLayout mRootLayout;

	@BindView(R.id.community_list_new_message_avatar)
	ImageView mMessageAvatar;

	@BindView(R.id.community_list_empty_layout)
	RelativeLayout mEmptyLayout;

	@BindView(R.id.community_list_title_layout)
	RelativeLayout mTitleLayout;

	@BindString(R.string.select_all)
	String mSelectAllStr;

	ListItemPageAdapter mPageAdapter;

	/**
	 * The group whose posts are listed. It is sent with list, delete and like requests, compared
	 * with each incoming message's groupId, and replaced when a ChangeGroupEvent arrives.
	 */
	String mGroupId;

	/**
	 * A comma-separated list of group ids that checkPosition searches to decide whether a
	 * message's group belongs to any tab.
	 */
	String mGroupIdList;

	Handler mHandler;

	LayoutInflater mInflater;
	
	CommunityListAdapter mCommunityListAdapter;

	BaseOnScrollListener mBaseOnScrollListener;

	/**
	 * The kind of load in progress. getCommunityList, its callbacks and afterLoading all branch on
	 * it, so it must be set before each getCommunityList call.
	 */
	CONSTANT.LoadType mLoadType;

	Dialog mDeleteDialog;

	/**
	 * Rows shown by the adapter. The positions passed by adapter callbacks and by EventBus events
	 * index into this list, so they stay valid only while its order is unchanged.
	 */
	List<Community> mCommunitys = new ArrayList<>();

	/**
	 * Top rows from the last response. mTopSize holds their count, which is subtracted from
	 * mCommunitys.size() before comparing with the server's total.
	 */
	List<Community> mtopList = new ArrayList<>();

	int mTopSize;

	/**
	 * The tab index from the last CommunityTabEvent. processMessage compares it with mTabPosition
	 * to see whether this fragment's tab is the one selected.
	 */
	int mSelectPosition;

	/**
	 * This fragment's tab index, read from the "categoryIndex" argument. It also indexes
	 * ChangeGroupEvent.groupList.
	 */
	int mTabPosition;

	int mSelectAllKey = -1;

	/**
	 * Mirrors the last CommunityMessageShowEvent. This fragment also receives its own posts, so
	 * the value is true once any instance shows the banner.
	 */
	boolean isMessageShow;
	
	/**
	 * Makes initView's one-time setup run once even though onCreateView can run again for the same
	 * instance.
	 */
	boolean mIsFirstLoad = true;
	
	static final String TAG = "community_list";
	
	static final String TAG_TAB = "community_list_tab";


	boolean mIsInTab;
	
	/**
	 * The first visible row, as reported by the scroll listener. deleteCommunity scrolls back to
	 * it.
	 */
	int mCurrentPosition = 0;
	
	/**
	 * 图片显示
	 */
	Dialog mPicDialog;
	
	RelativeLayout mLoadingLayout;
	
	LinearLayout mLinearLayout;
	
	HackyViewPager mViewPager;
	
	ImageView mDownloadView;
	
	/**
	 * Index of the page shown in the picture viewer. The download button saves this picture.
	 */
	int mCurrentPicturePosition = 0;
	
	public String mAudioPath;
	
	boolean mIsPlay;
	
	MediaPlayer mPlayer;

	/**
	 * Icon of the row whose audio is playing. updateStatus cycles its frames and afterPlay resets
	 * it.
	 */
	public ImageView playAnim;

	public String mTitle;

	/**
	 * Reads the keys written by add and addInTab. A missing key gives Bundle's default: 0, null or
	 * false. addInTab writes only fragment_id, so a tab-hosted instance starts with mGroupId null
	 * and mIsInTab false.
	 */
	@Override
	public void initArgs(Bundle bundle)
	{
		if(bundle!=null)
		{
			mFragmentId = bundle.getInt("fragment_id");
			mGroupId = bundle.getString("group_id");
			mGroupIdList = bundle.getString("group_id_list");
			mIsInTab = bundle.getBoolean("is_in_tab");
			mTitle =  bundle.getString("title");
			mTabPosition = bundle.getInt("categoryIndex");
		}
	}

	/**
	 * Reuses any fragment the current activity already holds under TAG_TAB and creates one only
	 * when none exists. A reused fragment keeps its earlier arguments, and the new bundle is
	 * discarded.
	 */
	public static void addInTab(int fragmentId)
	{
		Bundle b = new Bundle();
		b.putInt("fragment_id", fragmentId);
		Fragment f = ((BaseActivity)ActivityCollector.getCurrent()).getFragmentByTag(TAG_TAB);
		if(f==null)
		{
			f = Fragment.instantiate(BaseApplication.mContext,CommunityListFragment.class.getName(), b); 
		}
		((BaseActivity)ActivityCollector.getCurrent()).addInTab(f, TAG_TAB);
	}

	/**
	 * Always creates a fresh instance for groupId and title. The current activity must be a
	 * BaseActivity, or the cast throws.
	 */
	public static void add(int fragmentId,String groupId,String title) 
	{
		Bundle b = new Bundle();
		b.putInt("fragment_id", fragmentId);
		b.putString("group_id", groupId);
		b.putString("title", title);
		Fragment f = Fragment.instantiate(BaseApplication.mContext,
				CommunityListFragment.class.getName(), b);
		((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, f,
				TAG);
	}

	/**
	 * The Handler is created on the main thread, so its posted runnables run there. EventBus
	 * registration here lasts until onDestroy, so events are still handled while the view is torn
	 * down and rebuilt.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		mHandler = new Handler();
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	};
	
	/**
	 * The layout is inflated and bound only when mRootLayout is null. Later calls return the same
	 * view. The result of the super call is not used.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		mInflater = inflater;
		super.onCreateView(inflater, container, savedInstanceState);
		LogUtil.d("--mBaseLayout=="+mRootLayout);
		if(mRootLayout==null)
		{
			mRootLayout = (RelativeLayout) mInflater.inflate(R.layout.community_list, null);
			ButterKnife.bind(this, mRootLayout);
		}
		initView();
		// A view can have only one parent, and a reused mRootLayout may still be attached to the
		// old container. It is detached first so the fragment manager can add it again without
		// throwing.
		ViewGroup parent = (ViewGroup) mRootLayout.getParent();
        if(parent!=null) {
            parent.removeView(mRootLayout);
        }
        return mRootLayout;
	};

	
	/**
	 * The status bar colours are applied on every view creation. Adapter, listeners and the first
	 * load are set up only on the first call.
	 */
	public void initView()
	{
		StatusBarUtil.setStatusBarColor(getActivity(),R.color.white_color);
        StatusBarUtil.StatusBarLightMode(getActivity());
		if(!TextUtils.isEmpty(mTitle))
		{
			mTitleTxt.setText(mTitle);
		}

		if(mIsFirstLoad)
		{
			mIsFirstLoad = false;
			if(mIsInTab)
			{
				mTitleLayout.setVisibility(View.GONE);
				mTitleSp.setVisibility(View.GONE);
			}
			else
			{
				fitsSystemWindows(mRootLayout);
			}
			// Unread messages cached on the device can show the banner before any network load has
			// finished.
			getCacheMessage();
			mCommunityListAdapter = new CommunityListAdapter();
			mPullToRefreshListView.setAdapter(mCommunityListAdapter);

			mCommunityListAdapter.setAdatperCallBack(new CommunityListAdapter.AdapterCallBack() {
				@Override
				public void onOfficialListClick() {
					OfficialCommunityListFragment.add(mFragmentId);
				}

				@Override
				public void onShareClick(int tcId, int position) {
					// Shares the row at position in mCommunitys. The tcId argument is not used.
					share(mCommunitys.get(position));
				}

				@Override
				public void onPicClick(Community community,int pos) {
					showPictureDialog(community,pos);
				}
				
				@Override
				public void onItemClick(int id, int position) {
					// userNo is null when the post has no user. The first argument is true only
					// when the post has a non-empty title.
					String userNo = mCommunitys.get(position).user!=null?mCommunitys.get(position).user.userNo:null;
					CommunityDetailActivity.show(!TextUtils.isEmpty(mCommunitys.get(position).title),id, userNo,false,position,mGroupId);
				}
				
				@Override
				public void onCommunityClick(int id, int position) {
					String userNo = mCommunitys.get(position).user!=null?mCommunitys.get(position).user.userNo:null;
					// This is the same call as onItemClick except that the fourth argument is
					// true.
					CommunityDetailActivity.show(!TextUtils.isEmpty(mCommunitys.get(position).title), id, userNo,true,position,mGroupId);
				}
				
				@Override
				public void onAvatorClick(String userNo) {
					MyCommunityFragment.add(mFragmentId, userNo, null);
				}
				
				@Override
				public void onDeleteClick(int communityId,int position) {
					String title = BaseApplication.getResString(R.string.delete_community_dialog_title);
					String content = BaseApplication.getResString(R.string.delete_community_dialog_content);
					showDeleteCommunityDialog(title, content,communityId,position);
				}
				
				@Override
				public void onLoveClick(Community community,int position,TextView loveCount) {
					// The action sent depends only on community.isPraise: 1 sends LOVE_ACTION,
					// anything else sends UNLOVE_ACTION. The position argument is ignored.
					loveAction(community, 2, community.isPraise==1?CONSTANT.LOVE_ACTION:CONSTANT.UNLOVE_ACTION,loveCount);
				}

				@Override
				public void onAudioPlay(String audioPath, ImageView playAnim) {
					play(audioPath, playAnim);
				}
			});
			mLoadType = CONSTANT.LoadType.load_first;
			// The first page is requested 300 ms after setup. Because mLoadType is load_first,
			// getCommunityList also shows the centre progress bar.
			mHandler.postDelayed(new Runnable() 
			{
				public void run() 
				{
					getCommunityList(1);
				}
			}, 300);

			// Loading more is ignored while a request is in flight. Otherwise the footer spinner
			// starts and load_more makes getCommunityList advance mStart by one page, with 0
			// passed as the refresh flag.
			mBaseOnScrollListener = new BaseOnScrollListener(new BaseOnScrollListener.LoadMoreCallBack() 
			{
				@Override
				public void loadMore() 
				{
					if (mIsLoading)
						return;
					mPullToRefreshListView.startLoadMore();
					mLoadType = CONSTANT.LoadType.load_more;
					getCommunityList(0);
				}
			});
			
			mBaseOnScrollListener.setFirstPositionCallBack(new BaseOnScrollListener.FirstPositionCallBack() {
				
				@Override
				public void firstPosition(int position) {
					mCurrentPosition = position;
				}
			});

			mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);

			mPullToRefreshListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							if (mIsLoading)
								return;
							mLoadType = CONSTANT.LoadType.load_refresh;
							getCommunityList(1);
						}
					});
		}
	}

	/**
	 * Runs only for a logged-in user. Every unread message is parsed, but only the first one is
	 * offered to processMessage as a non-real-time message.
	 */
	public void getCacheMessage()
	{
		if(BaseApplication.checkLogin())
		{
			List<CommunityMessage> list = CommunityMessageManager.getInstance().queryUnRead();
			if(list!=null&&list.size()>0)
			{
				int size = list.size();
				for(int i=0;i<size;i++)
				{
					CommunityMessage cm = list.get(i);
					cm.parseObject();
				}
				CommunityMessage communityMessage = list.get(0);
				processMessage(communityMessage,false);
			}
		}
	}
	
	
	/**
	 * When audio is already playing, stopPlayer sets mIsPlay to false, so the flip below sets it
	 * back to true and the new path starts. For example, tapping a second row switches playback to
	 * that row. When nothing is playing, the flip goes from false to true.
	 */
	public void play(String path,ImageView playAnim)
	{
		if(mIsPlay)
		{
			stopPlayer();
		}
		mIsPlay = !mIsPlay;
		this.mAudioPath = path;
		this.playAnim = playAnim;
		
		// The animation starts before startPlay. Any failure in startPlay calls afterPlay, which
		// removes these callbacks again.
		mHandler.post(updateStatus);
		
		if(mIsPlay)
		{
			startPlay();
		}
	}
	
	
	/**
	 * Removes pending animation frames, resets the frame counter and icon, then stops and releases
	 * the player. The next startPlay then creates a new MediaPlayer. Any exception from stop on a
	 * player in an unsuitable state is caught and printed.
	 */
	public void stopPlayer()
	{
		mIsPlay = false;
		
		mHandler.removeCallbacks(updateStatus);
		updateCount = 0;
		try
		{
			if(playAnim!=null)
				playAnim.setImageResource(R.drawable.voice_play_03);
			if (mPlayer != null)
			{
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * reset returns a reused player to the idle state, which setDataSource requires. An empty path
	 * shows a toast and ends the animation without starting anything.
	 */
	public void startPlay()
	{
		if (mPlayer == null)
		{
			mPlayer = new MediaPlayer();
		}
		mPlayer.reset();
		try
		{
			LogUtil.d("play file::" + mAudioPath);
			if (!TextUtils.isEmpty(mAudioPath))
			{
				mPlayer.setDataSource(mAudioPath);
				// prepare() is synchronous and blocks the calling thread until the source is
				// ready. An IOException here is logged and afterPlay stops the animation.
				mPlayer.prepare();
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						afterPlay();
					}
				});
				mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mp, int what,
							int extra) {
						BaseApplication.showToast("播放错误");
						afterPlay();
						// Returning false makes MediaPlayer also call the completion listener
						// after an error, so afterPlay can run twice. It only clears state, so
						// repeating it is harmless.
						return false;
					}
				});
				mPlayer.start();
			} else {
				BaseApplication.showToast("无效的播放地址");
				afterPlay();
			}
		} catch (IOException e) {
			e.printStackTrace();
			afterPlay();
		}
	}

	/**
	 * Counts animation frames since playback started. It is reset to 0 by stopPlayer and
	 * afterPlay.
	 */
	int updateCount;
	
	 /**
	  * Each run advances the counter, picks a frame from count % 3 and reposts itself after 500 ms
	  * until removeCallbacks stops it. Counts 1, 2, 3 give frames 02, 03, 01, and the cycle
	  * repeats.
	  */
	 Runnable updateStatus = new Runnable() {
        public void run() {
            updateCount++;
            switch (updateCount % 3)
            {
                case 0:
                    playAnim.setImageResource(R.drawable.voice_play_01);
                    break;
                case 1:
				    playAnim.setImageResource(R.drawable.voice_play_02);
                    break;
                case 2:
                    playAnim.setImageResource(R.drawable.voice_play_03);
                    break;
                default:
                    break;
            }
            mHandler.postDelayed(updateStatus, 500);
        }
    };
	
    /**
     * Stops the animation on normal completion or failure but keeps mPlayer, which startPlay
     * resets before reuse. playAnim must already be set, which play does before startPlay.
     */
    public void afterPlay()
    {
    	 mIsPlay = false;
         mHandler.removeCallbacks(updateStatus);
         updateCount = 0;
         playAnim.setImageResource(R.drawable.voice_play_03);
    }
    
	
	/**
	 * A new dialog is built only when none is showing, so a second tap while it is visible does
	 * nothing. The layout is inflated on every call, even when it is not used.
	 */
	@SuppressLint("InflateParams")
	public void showDeleteCommunityDialog(String title, String content,int communityId,int position) {
		RelativeLayout dialogView = (RelativeLayout) mInflater.inflate(
				R.layout.common_alert_dialog, null);
		if (mDeleteDialog == null || !mDeleteDialog.isShowing()) {
			mDeleteDialog = buildAlertDialog(dialogView,
					CommonUtil.dip2px(80));
			TextView titleView = (TextView) dialogView
					.findViewById(R.id.common_alert_dialog_title);
			TextView contentView = (TextView) dialogView
					.findViewById(R.id.common_alert_dialog_content);
			TextView cancel = (TextView) dialogView
					.findViewById(R.id.common_alert_dialog_cancel);
			TextView ensure = (TextView) dialogView
					.findViewById(R.id.common_alert_dialog_confirm);
			ensure.setText(R.string.common_delete);
			titleView.setText(title);
			contentView.setText(content);
			// The dialog is dismissed before the request starts. The row is removed only when the
			// server answers with status 200.
			ensure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDeleteDialog.dismiss();
					deleteCommunity(communityId,position);
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDeleteDialog.dismiss();
				}
			});
			mDeleteDialog.show();
		}
	}
	
	/**
	 * On success the row at position is removed, the adapter is refreshed and the list scrolls
	 * back to mCurrentPosition, capped at the new size. For example, first visible row 12 with 10
	 * rows left selects 10. afterLoading then resets the loading state.
	 */
	private void deleteCommunity(int communityId,int position) {
		HttpResponseCallBack callBack = new HttpResponseCallBack<BaseResponse>() {

			@Override
			public void onSuccess(int statusCode,
					Headers headers, String rawJsonResponse,
					BaseResponse response) {
				if (statusCode == 200) {
					mCommunitys.remove(position);
					mCommunityListAdapter.setData(mCommunitys);
					int selectPosition = mCurrentPosition;
					selectPosition = Math.min(selectPosition, mCommunitys.size());
					mPullToRefreshListView.getRefreshableView().setSelection(selectPosition);
				} else {
					BaseApplication.showToast(response.getErrMsg());
				}
				afterLoading();
			}

			@Override
			public void onFailure(int statusCode,
					Headers headers, String rawJsonData,
					BaseResponse errorResponse) {
				hideLoadingProgressDialog();
			}

			@Override
			public BaseResponse parseResponse(
					int statusCode, String rawJsonData,
					Headers headers, boolean isRelogin) {
				return mGson.fromJson(rawJsonData, BaseResponse.class);
			}
		};
		HttpManager.getInstance().deleteCommunity(
				BaseApplication.getInstance().getUserNo(), communityId,mGroupId,callBack);
	}
	
	
	/**
	 * The back button closes this fragment through backAction. The publish button opens the
	 * publish screen for the current group.
	 */
	@OnClick({R.id.community_list_title_back,R.id.community_list_publish})
	public void actionClick(View v)
	{
		switch (v.getId())
		{
		case R.id.community_list_title_back:
			backAction(mFragmentId);
			break;
		case R.id.community_list_publish:
			CommunityPublishActivity.show(getActivity(),mGroupId);
			break;
		}
	}
	
	
	/**
	 * communityType comes from the caller, which passes 2. A response that fails
	 * CommonUtil.responseSuccess is routed into onFailure, so a network failure and a server
	 * rejection take the same revert path.
	 */
	private void loveAction(Community community,int communityType,int isLove,TextView loveCount) {
		HttpResponseCallBack callBack = new HttpResponseCallBack<CommunityListResponse>() {

			@Override
			public void onSuccess(int statusCode,
					Headers headers, String rawJsonResponse,
					CommunityListResponse response) {
				if (!CommonUtil.responseSuccess(response)) {
					onFailure(statusCode, headers, rawJsonResponse, response);
				}
			}

			@Override
			public void onFailure(int statusCode,
					Headers headers, String rawJsonData,
					CommunityListResponse errorResponse) {
				hideLoadingProgressDialog();
				// The row changed before the request; a like the server did not record is undone.
				community.isPraise = community.isPraise == 1 ? 0 : 1;
				// Worked case: a like that failed leaves isPraise 1 and praiseNum 5, and the
				// revert gives isPraise 0 and praiseNum 4.
				community.praiseNum = community.isPraise == 1 ? community.praiseNum + 1 : community.praiseNum - 1;
				mCommunityListAdapter.setData(mCommunitys);
			}

			@Override
			public CommunityListResponse parseResponse(
					int statusCode, String rawJsonData,
					Headers headers, boolean isRelogin) {
				return mGson.fromJson(rawJsonData, CommunityListResponse.class);
			}
		};
		HttpManager.getInstance().loveAction(
				BaseApplication.getInstance().getUserNo(),
				communityType, community.tcId,isLove,mGroupId,callBack);
	}
	
	/**
	 * Paging works from mStart. load_more adds pageSize to it, and any other type resets it to 0
	 * with mLimit set to pageSize. With a page size of 10, a first load asks from 0 and two
	 * load-mores ask from 10 and then 20. A failed load-more subtracts the step again so a retry
	 * asks for the same page.
	 */
	private void getCommunityList(int isRefresh) {
		if (mIsLoading)
			return;
		if (mLoadType == CONSTANT.LoadType.load_more) {
			mStart += pageSize;
		} else {
			mStart = 0;
			mLimit = pageSize;
			if (mLoadType == CONSTANT.LoadType.load_first) {
				showProgressBar(mProgressLayout);
			}
		}
		mEmptyLayout.setVisibility(View.GONE);
		// This flag is set before the request. afterLoading clears it on both the success and the
		// failure path, and until then every new load is ignored.
		mIsLoading = true;
		HttpResponseCallBack callBack = new HttpResponseCallBack<CommunityListResponse>() {

			@Override
			public void onSuccess(int statusCode,
					Headers headers, String rawJsonResponse,
					CommunityListResponse response) {
				if (CommonUtil.responseSuccess(response)) {
					if (response.getData() != null) {
						// First and refresh loads replace the rows. load_more appends to them.
						if (mLoadType != CONSTANT.LoadType.load_more) {
							mCommunitys.clear();
						}

						if (response.getData().getTop() != null) {
							mtopList = response.getData().getTop();
							mTopSize = mtopList.size();
							mCommunitys.addAll(mtopList);
							mCommunityListAdapter.mTopCount = mtopList.size();
						}

						List<Community> list;
						if ((list = response.getData().getList()) != null) {
							mCommunitys.addAll(list);
						}
						LogUtil.d("--mCommunitys.size=="
								+ mCommunitys.size() + ",--list.size=="
								+ (list != null ? list.size() : 0));

						// The end is reached when the non-top rows equal the server's count. For
						// example, a count of 25 with 3 top rows ends when mCommunitys holds 28.
						if ((mCommunitys.size()-mTopSize) == response
								.getData().getCount()) {
							mBaseOnScrollListener.mIsEnd = true;
						} else {
							mBaseOnScrollListener.mIsEnd = false;
						}
						// mIsHasMore is false when the server's total fits in one page. For
						// example, a count of 8 with a page size of 10 gives false.
						mBaseOnScrollListener.mIsHasMore = !(response
								.getData().getCount() <= pageSize);
						if (mCommunitys.size() > 0) {
							mEmptyLayout.setVisibility(View.GONE);
						} else {
							// With no rows, the load-more footer is hidden and the empty layout is
							// shown.
							mPullToRefreshListView
									.loadMoreViewDisPlay(false);
							mEmptyLayout.setVisibility(View.VISIBLE);
						}
						mCommunityListAdapter.setData(mCommunitys);
					}
				} else {
					// A rejected load-more rolls mStart back by one page, as onFailure does,
					// before the server's error message is shown.
					if (mLoadType == CONSTANT.LoadType.load_more) {
						mStart -= pageSize;
					}
					BaseApplication.showToast(response.getErrMsg());
				}
				afterLoading();
			}

			@Override
			public void onFailure(int statusCode,
					Headers headers, String rawJsonData,
					CommunityListResponse errorResponse) {
				hideLoadingProgressDialog();
				if (mLoadType == CONSTANT.LoadType.load_more) {
					mStart -= pageSize;
				}
				afterLoading();
			}

			@Override
			public CommunityListResponse parseResponse(
					int statusCode, String rawJsonData,
					Headers headers, boolean isRelogin) {
				return mGson.fromJson(rawJsonData, CommunityListResponse.class);
			}
		};
		List<Conds> topCond = new ArrayList<Conds>();
		HttpManager.getInstance().getCommunityList(BaseApplication.getInstance().getUserNo(), mGroupId, mStart, mLimit, null, topCond,isRefresh ,callBack);
	}

	/**
	 * Clears the loading flag and the centre progress bar. After a load-more, it either shows the
	 * no-more-data footer or stops the spinner, depending on mIsEnd. The pull header is closed one
	 * second later, with a null check in the runnable.
	 */
	public void afterLoading() {
		mIsLoading = false;
		hideProgressBar(mProgressLayout);
		if (mLoadType == CONSTANT.LoadType.load_more) {
			if (mBaseOnScrollListener.mIsEnd) {
				mPullToRefreshListView
						.endLoadMore(BaseApplication
								.getResString(R.string.community_no_more_data));
			} else {
				mPullToRefreshListView.stopLoadMore();
			}
		}
		if(mPullToRefreshListView!=null)
		{
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(mPullToRefreshListView!=null)
					{
						mPullToRefreshListView.onRefreshComplete();
						LogUtil.d("--onRefreshComplete afterloading");
					}
				}
			},1000);
		}
	}
	
	/**
	 * EventBus calls this on the main thread for every posted object, because the parameter is
	 * Object, and the branches pick events out by type. Any String posted triggers a full reload.
	 * For the row-level events, event.position must index the same row in mCommunitys, or get
	 * throws.
	 */
	public void onEventMainThread(Object object)
	{
		if(object instanceof CommunityMessage)
		{
			processMessage((CommunityMessage) object,true);
		}
		else if(object instanceof String)
		{
			mLoadType = CONSTANT.LoadType.load_first;
			getCommunityList(1);
		}
		else if(object instanceof CommunityLoveEvent)
		{
			CommunityLoveEvent event = (CommunityLoveEvent) object;
			// Stores the new like state and moves praiseNum by one in the matching direction. For
			// example, isPrised 1 on a row with 4 likes gives 5.
			mCommunitys.get(event.position).isPraise = event.isPrised;
			if(event.isPrised==1)
			{
				mCommunitys.get(event.position).praiseNum++;
			}
			else
			{		
				mCommunitys.get(event.position).praiseNum--;
			}
			mCommunityListAdapter.setData(mCommunitys);
		}
		else if(object instanceof CommentDeleteEvent)
		{
			CommentDeleteEvent event = (CommentDeleteEvent) object;
			mCommunitys.get(event.position).isPraise = event.isPrised;
			// A deleted comment lowers evalNum by one and also copies the event's like state onto
			// the row.
			mCommunitys.get(event.position).evalNum--;
			mCommunityListAdapter.setData(mCommunitys);
		}
		else if(object instanceof CommunityCommentEvent)
		{
			CommunityCommentEvent event = (CommunityCommentEvent) object;
			mCommunitys.get(event.position).evalNum++;
			mCommunityListAdapter.setData(mCommunitys);
		}
		else if(object instanceof CommunityTabEvent)
		{
			CommunityTabEvent event = (CommunityTabEvent) object;
			mSelectPosition = event.position;
			getCacheMessage();
		}
		else if(object instanceof CommunityMessageShowEvent)
		{
			CommunityMessageShowEvent event = (CommunityMessageShowEvent) object;
			isMessageShow = event.isSHow;
			if(!isMessageShow)
			{
				mMessageLayout.setVisibility(View.GONE);
			}
		}
		else if(object instanceof ChangeGroupEvent)
		{
			// The new group is taken at this fragment's own tab index, and then the first page for
			// that group is loaded.
			ChangeGroupEvent event = (ChangeGroupEvent) object;
			mGroupId = event.groupList.get(mTabPosition).groupId;
			mLoadType = CONSTANT.LoadType.load_first;
			getCommunityList(1);
		}
	}
	
	/**
	 * Returns the index of groupId in mGroupIdList, -1 when it is absent, and 0 when there is no
	 * list. For example, "3,7,9" with "7" gives 1.
	 */
	public int checkPosition(String groupId)
	{
		if(mGroupIdList==null)
			return 0;
		String[] ids = mGroupIdList.split(",");
		int i = 0;
		int length = ids.length;
		for(i = 0;i<length;i++)
		{
			if(groupId.equals(ids[i]))
			{
				return i;
			}
		}
		return -1;
	}
	
	
	/**
	 * Real-time messages show the banner when they belong to this group, or when their group
	 * belongs to no tab and this fragment's tab is selected. Cached messages use the same group
	 * test, or an unlisted group when this is tab 0 and no banner is showing yet. With
	 * mGroupIdList null, checkPosition returns 0, so only an exact group match shows the banner.
	 */
	public void processMessage(CommunityMessage message,boolean isRealTime)
	{
		if(isRealTime)
		{
			if(TextUtils.equals(mGroupId, message.groupId))
			{
				addMessageView(message);
			}
			else if(checkPosition(message.groupId)==-1&&mSelectPosition ==mTabPosition)
			{
				addMessageView(message);
			}
		}
		else
		{
			if(TextUtils.equals(mGroupId, message.groupId))
			{
				addMessageView(message);
			}
			else if(checkPosition(message.groupId)==-1&&mTabPosition ==0&&!isMessageShow)
			{
				addMessageView(message);
			}
		}
	}
	
	
	/**
	 * Shows the banner and broadcasts that it is visible, which sets isMessageShow in every
	 * registered instance, this one included. The avatar loads only when the message has a user. A
	 * click hides the banner, broadcasts false, clears the index activity's message icon and opens
	 * the message list.
	 */
	public void addMessageView(CommunityMessage message)
	{
		mMessageLayout.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new CommunityMessageShowEvent(true));
        mMessageTxt.setText(message.tcUreadNum+"条新消息");
        if(message.user!=null)
        HttpManager.getInstance().loadImageDefault(mMessageAvatar, message.user.imgIdxName, R.drawable.headimg_default);
        mMessageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMessageLayout.setVisibility(View.GONE);
				EventBus.getDefault().post(new CommunityMessageShowEvent(false));
				if(getActivity() instanceof IndexActivity) ((IndexActivity)getActivity()).showMessageIcon(0);
				CommunityMessageListFragment.add(BaseApplication.getInstance().getUserNo(), true, mFragmentId);
			}
		});
	}

	/**
	 * Makes the status bar transparent for the full-screen viewer. The dialog is built only when
	 * none is showing. Pages come from community.idxes, and the viewer opens at pos.
	 */
	public void showPictureDialog(Community community,int pos)
	{
		StatusBarUtil.transparencyBar(getActivity());
		RelativeLayout dialogView =  (RelativeLayout) mInflater.inflate(R.layout.picture_view, null);
		if (mPicDialog == null || !mPicDialog.isShowing())
		{
			mPicDialog =  new Dialog(ActivityCollector.getCurrent(),R.style.Theme_dialog);
			mPicDialog.setCanceledOnTouchOutside(true);
			mLoadingLayout = (RelativeLayout) dialogView.findViewById(R.id.picture_view_progress);
			mPicDialog.setContentView(dialogView);
			mLinearLayout = (LinearLayout) dialogView.findViewById(R.id.picture_view_select_layout);
			mViewPager = (HackyViewPager) dialogView.findViewById(R.id.picture_view_viewpage);
			mDownloadView = (ImageView) dialogView.findViewById(R.id.picture_view_download);
			mDownloadView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Saves only when the current page index lies within the picture list. The
					// saved file path is shown in a toast.
					if(mCurrentPicturePosition>=0&&mCurrentPicturePosition<community.idxes.size())
					{
				        HttpManager.getInstance().downLoadImage( community.idxes.get(mCurrentPicturePosition).imgIdxName, new HttpManager.LoadImageViewResponse()
				        {
				            @Override
				            public void loadFinish(Bitmap bitmap)
				            {
				                String path = CommonUtil.saveImageToGallery(BaseApplication.mContext, bitmap);
								BaseApplication.showToast(BaseApplication.getResString(R.string.save_file_path) + path);
				            }
				            @Override
				            public void loadError(String url)
				            {
				            }
				        });
					}
				}
			});
			mPageAdapter = new ListItemPageAdapter(community.idxes,pos);
			mViewPager.setAdapter(mPageAdapter);
			mViewPager.setOnPageChangeListener(mPageAdapter);
			fillPictures(community.idxes,pos);
			Window dialogWindow = mPicDialog.getWindow();
	        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
	        dialogWindow.setGravity(Gravity.CENTER);
	        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			mPicDialog.show();
			// Dismissing restores the white status bar and removes the indicator dots, so the next
			// viewer starts with an empty indicator row.
			mPicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					StatusBarUtil.setStatusBarColor(getActivity(),R.color.white_color);
					StatusBarUtil.StatusBarLightMode(getActivity());
					if(mLinearLayout!=null)
					{
						mLinearLayout.removeAllViews();
					}
				}
			});
		}
	}
	
	/**
	 * Marks the dot for the selected page and clears the rest. It also records the page for the
	 * download button.
	 */
	public void changeSelectBg(int selectPosition)
	{
		if(mLinearLayout!=null)
		{
			mLinearLayout.getChildAt(selectPosition).setSelected(true);
			mCurrentPicturePosition = selectPosition;
			int count = mLinearLayout.getChildCount();
			for(int i=0;i<count;i++)
			{
				mLinearLayout.getChildAt(i).setSelected(i==selectPosition);
			}
		}
	}
	
	/**
	 * Indicator dots are added only when there is more than one picture. The loading layout stays
	 * visible until a page's image callback hides it. The pager then jumps to the tapped picture.
	 */
	public void fillPictures(List<Idxe> picPaths,int pos)
	{
		LogUtil.d("--begin picture time"+System.currentTimeMillis());
		int totalCount  = picPaths.size();
		mLoadingLayout.setVisibility(View.VISIBLE);
		for(int i =0;i<totalCount;i++)
		{
			if(totalCount>1)
			{
				fillSelectLayout(mLinearLayout,i);
			}
		}
		mPageAdapter.setData();
		mCurrentPicturePosition = pos;
		mViewPager.setCurrentItem(pos);
	}
	
	
	/**
	 * A 6 dp margin on each side of every indicator dot.
	 */
	int mIndexMargin = CommonUtil.dip2px(6);
	/**
	 * The first dot starts selected, which matches a viewer opened at page 0. fillPictures then
	 * moves the pager to pos.
	 */
	public void fillSelectLayout(LinearLayout selectLayout,int i)
	{
		ImageView iv = new ImageView(BaseApplication.mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(mIndexMargin, 0, mIndexMargin, 0);
		iv.setImageResource (R.drawable.homepage_pager_selector);
		if(i==0)
		iv.setSelected(true);
		selectLayout.addView(iv, params);
	}
	
	
	Dialog mShareDialog;
	LinearLayout dialogView = null;
	/**
	 * The share dialog and its view are built once and reused. A call while the dialog is showing
	 * is ignored. The image is the first picture, or an empty string when there is none. The title
	 * falls back from the post's title to its content and then to a resource string. The share
	 * text is formatted with the author's nick, or a fixed name when there is none.
	 */
	public void share(Community community)
	{
		String title = BaseApplication
				.getResString(R.string.community_share_title);
		String imgUrl = "";
		if(community.idxes!=null&&community.idxes.size()>0)
		{
			imgUrl = community.idxes.get(0).imgIdxName;
		}
		if (mShareDialog == null) {
			dialogView = (LinearLayout) mInflater.inflate(
					R.layout.share_pop, null);
			mShareDialog = buildAlertDialog(dialogView, CommonUtil.dip2px(20));
		}
		if (mShareDialog.isShowing()) {
			return ;
		}
		String shareTitle = TextUtils.isEmpty(community.title)?community.content:community.title;
		shareTitle = TextUtils.isEmpty(shareTitle)?title:shareTitle;
		String weiboContent = BaseApplication.getResString(R.string.community_share_content);
		weiboContent = (community.user==null||TextUtils.isEmpty(community.user.nick))?String.format(weiboContent,"音基课堂用户"):String.format(weiboContent,community.user.nick);
		CommonUtil.showShareDialog(2,dialogView,mShareDialog,mInflater,imgUrl,shareTitle,weiboContent,community.shareUrl,"community");
	}


	
	/**
	 * Pages one zoomable image per picture. It also listens for page changes so the indicator dots
	 * follow the pager.
	 */
	class ListItemPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener
	{
		List<Idxe> list;
		
		int position;
		
		public void setData()
		{
			notifyDataSetChanged();
		}
		
		public ListItemPageAdapter(List<Idxe> list,int pos)
		{
			this.list = list;
			this.position = pos;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
				
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		/**
		 * The inherited default reports every page as unchanged, so setData's notifyDataSetChanged
		 * updates the count but does not rebuild pages that already exist.
		 */
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Every page's load callbacks hide the shared loading layout, so the first page to finish,
		 * fail or cancel removes it. Tapping a photo closes the viewer.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView mainImg = new PhotoView(container.getContext());
            final Idxe idxe = list.get(position);
			HttpManager.getInstance().loadCommonImage(mainImg, idxe.imgIdxName, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					mLoadingLayout.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					mLoadingLayout.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					mLoadingLayout.setVisibility(View.GONE);
				}
			});
			mainImg.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				
				@Override
				public void onPhotoTap(View view, float x, float y) {
					mPicDialog.dismiss();
				}
			});
            container.addView(mainImg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return mainImg;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int pos) {
			changeSelectBg(pos);
		}
	}
	
	/**
	 * Releases the MediaPlayer and stops the animation before unregistering from EventBus, pairing
	 * with the registration in onCreate.
	 */
	@Override
	public void onDestroy() {
		stopPlayer();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void clear() {
	}

}
