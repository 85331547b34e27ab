/*
 * Shows one community post and its comments, and lets the user praise, share, delete and comment
 * on it. add() packs the arguments into a Bundle and attaches the fragment to the current
 * activity, and initArgs reads them back. On the first view creation, initView builds the header
 * and wires the list, then fetches the detail after 300 ms; getCommunityDetail replaces mCommunity
 * and mComments and calls setHeaderView to fill the header. Further comment pages come from
 * getCommentList. Writes such as praising, commenting and deleting change the on-screen counts and
 * post EventBus events so other screens can update theirs. The fragment is registered on the bus
 * from onCreate to onDestroy, and any instance of this class posted on the bus makes every
 * registered instance reload its detail.
 */
package quanedor.xinweitech.cn.yj.community;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseOnScrollListener;
import quanedor.xinweitech.cn.yj.base.BaseWhiteStatusBarFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.emojicon.EmojiconTextView;
import quanedor.xinweitech.cn.yj.emojicon.EmojiconsFragment;
import quanedor.xinweitech.cn.yj.emojicon.emoji.Emojicon;
import quanedor.xinweitech.cn.yj.event.CommentDeleteEvent;
import quanedor.xinweitech.cn.yj.event.CommunityCommentEvent;
import quanedor.xinweitech.cn.yj.event.CommunityLoveEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.CommentListResponse;
import quanedor.xinweitech.cn.yj.http.response.CommunityDetailResponse;
import quanedor.xinweitech.cn.yj.http.response.CreateCommentResponse;
import quanedor.xinweitech.cn.yj.model.Comment;
import quanedor.xinweitech.cn.yj.model.Community;
import quanedor.xinweitech.cn.yj.model.Idxe;
import quanedor.xinweitech.cn.yj.model.common.User;
import quanedor.xinweitech.cn.yj.profile.MyCommunityFragment;
import quanedor.xinweitech.cn.yj.profile.PraiseMemberListFragment;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@SuppressLint({ "InflateParams", "CutPasteId" })
@EFragment(R.layout.comment_list)
public class OfficialCommunityDetailFragment extends BaseWhiteStatusBarFragment {

    @StringRes(R.string.community_detail_title)
    String mDefaultShareStr;

    @StringRes(R.string.select_all)
    String mSelectAllStr;

    static final int LIMITCOUNT = 10;

    // Tag under which add() registers the fragment with the activity. It is also passed to
    // LogUtil-free code paths only through that call.
    static final String TAG = "comment_list";
    @ViewById(R.id.comment_list_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.comment_list_progress)
    RelativeLayout mProgressLayout;
    @ViewById(R.id.comment_list_list)
    PullToRefreshListView mPullToRefreshListView;
    @ViewById(R.id.comment_list_comment_action)
    TextView mSendAction;
    @ViewById(R.id.comment_list_comment_ext)
    EditText mCommentExt;
    @ViewById(R.id.comment_list_comment_emoji)
    ImageView mEmojiAction;
    @ViewById(R.id.comment_list_emoji_layout)
    RelativeLayout mEmojiLayout;

    // Holds the praisers' nicknames. Each of the first ten nicknames is a ClickableSpan that opens
    // that user's page, and a tap elsewhere on the text opens the full praise list.
    EmojiconTextView mRaiseTxt;

    TextView mTitle;

    // These header views are not injected. initHeaderView looks them up in a separately inflated
    // header layout, which initView then adds as a list header, so they stay null until initView
    // has run.
    RelativeLayout mHeaderLayout;
    ImageView mUserAvatar;
    TextView mUserName;
    TextView mAddress;
    TextView mCreateTime;
    WebView mContent;

    private RelativeLayout mPraiseLayout;


    RelativeLayout mImgLayout;

    TextView mLoveTxt;
    TextView mCommentTxt;
    TextView mShareTxt;

    ImageView mLoveIcon;
    ImageView mCommentIcon;
    ImageView mShareIcon;

    RelativeLayout mCommentLayout;
    RelativeLayout mLoveLayout;
    RelativeLayout mShareLayout;

    TextView mDeleteAction;

    // Triggers loadMore when the list is scrolled to its end. getCommentList writes its mIsEnd and
    // mIsHasMore flags, and afterLoading reads mIsEnd to choose how the footer finishes.
    BaseOnScrollListener mBaseOnScrollListener;

    // Decides whether initView does its one-time setup. onCreateView sets it to true only while
    // mRootLayout is still null, which is the case before the first injection.
    boolean mIsFirstLoad = true;
    // Sent with every request to the server. It is null when the five-argument add() is used.
    String mGroupId;
    RelativeLayout mLoadingLayout;
    ListItemPageAdapter mPageAdapter;
    Dialog mDeleteDialog;
    Dialog mDeleteCommentDialog;
    /**
     * share
     **/
    Dialog mShareDialog;
    LinearLayout mDialogView;

    // Views of the picture viewer dialog. showPictureDialog replaces them each time it builds a
    // new dialog, so they always point at the latest one.
    LinearLayout mLinearLayout;
    ViewPager mViewPager;
    Dialog mPicDialog;
    Handler mHandler;

    // Index of the page that changeSelectBg last marked as current in the picture viewer.
    int mCurrentPosition = 0;


    CommentListAdapter mCommentListAdapter;

    Community mCommunity;
    // User the next comment replies to. When it is null, serach() sends an empty reply user
    // number, so the comment goes to the post itself.
    User mCommentToUser;

    // The one list handed to the comment adapter. getCommunityDetail clears it and fills it from
    // the detail; getCommentList appends pages to it or, while mIsEmpty holds, clears it first.
    List<Comment> mComments = new ArrayList<>();
    // Page views for the picture viewer, rebuilt by fillPictures. The same list object is handed
    // to ListItemPageAdapter.setData, which keeps the reference rather than copying it.
    List<View> mViewList = new ArrayList<View>();

    // Read from the arguments. When true, the comment input is focused right after the first
    // detail request is sent.
    boolean mIsComment;
    // Set by the global layout listener in initView from the measured height difference.
    // isShowInput reads it.
    boolean mkeyBordShow;

    int mCommunityId;
    String mUserNo;
    // Filled from the "categoryIndex" argument and used as the position in CommunityLoveEvent,
    // CommunityCommentEvent and CommentDeleteEvent. A negative value suppresses the love and
    // comment events but not the delete event.
    int mPosition;
    // Sent as the comment id in createComment. It is reset to 0 whenever the input goes back to
    // commenting on the post.
    int mCommentId;


    int mSelectAllKey = -1;

    // Chooses the page size in getCommentList and whether afterLoading finishes a load-more
    // footer.
    CONSTANT.LoadType mLoadType;

    // True when the last detail held no comments. The next getCommentList then requests from
    // offset 0 and clears the list before adding the page.
    boolean mIsEmpty;

    // Page size for comment paging. loadMore does nothing while fewer than this many comments are
    // loaded.
    int pageSize = 50;

    // Screen height minus the height of the visible window frame, measured on each layout pass. It
    // serves both as the keyboard test and as the height given to the emoji panel.
    int mHeightDifference;


    // Opens the post without a group; the group id stays null in the arguments.
    public static void add(int fragmentId, int communityId, String userNo,
                           boolean isComment, int categoryIndex) {
        add(fragmentId, communityId, userNo, isComment, categoryIndex, null);
    }

    // The Bundle keys must match those read in initArgs. Note that userNo is stored under
    // "user_id" and categoryIndex becomes mPosition. The current activity from ActivityCollector
    // must be a BaseActivity, otherwise the cast throws ClassCastException.
    public static void add(int fragmentId, int communityId, String userNo,
                           boolean isComment, int categoryIndex, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentId);
        bundle.putInt("community_id", communityId);
        bundle.putInt("categoryIndex", categoryIndex);
        bundle.putString("user_id", userNo);
        bundle.putBoolean("is_comment", isComment);
        bundle.putString("group_id", groupId);

        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, OfficialCommunityDetailFragment_.class.getName(),
                bundle);

        BaseActivity activity = (BaseActivity) ActivityCollector.getCurrent();

        activity.add(fragmentId, fragment, TAG);
    }


    // The Handler is bound to the thread that creates the fragment and runs every delayed step in
    // this class. Registering here is what lets onEventMainThread receive posts, and onDestroy
    // removes the registration.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler();
        EventBus.getDefault().register(this);

        super.onCreate(savedInstanceState);
    }

    LayoutInflater mInflater;

    // Returns mRootLayout. It is null on the first call, before injection, so the layout declared
    // in @EFragment is used. On a later call, after the fragment comes back, the earlier root is
    // returned with its state, and mIsFirstLoad turns false.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;

        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);

        // if first load
        mIsFirstLoad = mRootLayout == null;


        // Returning the old root on re-creation keeps the loaded header and comments without
        // another request.
        return mRootLayout;
    }

    // Runs after the views are injected, but only when mIsFirstLoad is true. That way listeners,
    // the list header and the initial request are not added twice when an existing root view is
    // reused.
    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            showProgressBar(mProgressLayout);
            // 监控软键盘
            mRootLayout.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {

                            // 测量出被遮盖的高度
                            Rect r = new Rect();
                            // Fills r with the part of the window not covered by system UI or the
                            // keyboard. For example, with a root view 1920 px tall and a visible
                            // frame from 0 to 1100, the difference is 820.
                            mRootLayout.getWindowVisibleDisplayFrame(r);
                            int screenHeight = mRootLayout.getRootView().getHeight();
                            mHeightDifference = screenHeight - (r.bottom - r.top);
                            // A difference larger than the status bar means the keyboard is up.
                            // The emoji panel is hidden then, so the two never show together.
                            if (mHeightDifference > BaseApplication.mStatusBarHeight) {// key board is show
                                mEmojiAction.setImageResource(R.drawable.expression);
                                mEmojiLayout.setVisibility(View.GONE);
                                mkeyBordShow = true;
                            } else {
                                // Only on the change from shown to hidden does the button switch
                                // to the keyboard icon. This matches showEmojiLayout, which hides
                                // the keyboard and then opens the emoji panel.
                                if (mkeyBordShow) {
                                    mEmojiAction.setImageResource(R.drawable.keyboard);
                                }
                                mkeyBordShow = false;
                            }

                        }
                    });

            // Must run before addHeaderView below and before any detail response, because
            // setHeaderView writes into the views it looks up.
            initHeaderView();
            fitsSystemWindows(mRootLayout);

            mCommentListAdapter = new CommentListAdapter();
            mPullToRefreshListView.setAdapter(mCommentListAdapter);


            mCommentListAdapter.setAdatperCallBack(new CommentListAdapter.AdapterCallBack() {
                public void onPicClick(Idxe idxe, int position) {
                }

                public void onAvatarClick(String userNo) {
                    MyCommunityFragment.add(mFragmentId, userNo, null);
                }

                public void onDeleteClick(int commentId, int position) {
                    String title = BaseApplication.getResString(R.string.delete_comment_dialog_title);
                    String content = BaseApplication.getResString(R.string.delete_comment_dialog_content);
                    showDeleteCommentDialog(commentId, position, title, content);

                }

                public void onCommentClick(User user, Comment comment, int position) {

                    // Tapping a comment whose isDel is 1 does not start a reply. It resets the
                    // reply target and hint to a plain comment on the post.
                    if (comment != null && comment.isDel == 1) {
                        mCommentId = 0;
                        mCommentToUser = null;
                        mCommentExt.setHint(R.string.community_detail_comment_hint);
                        return;
                    }


                    // The hint shows the reply target. Only mCommentToUser changes here;
                    // mCommentId keeps its current value.
                    mCommentExt.setHint("@" + user.nick);


                    mCommentToUser = user;

                    // The keyboard is raised 500 ms later on the Handler instead of at once.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            showSoftKeyBoard(mCommentExt, true);
                        }
                    }, 500);
                }

                public void onAudioPlay(String url, final ImageView imageView) {

                }


            });

            mPullToRefreshListView.getRefreshableView().addHeaderView(mHeaderLayout);
            // Marks the first request. afterLoading only does footer work for load_more, so this
            // load never touches the load-more footer.
            mLoadType = CONSTANT.LoadType.load_first;

            // The detail request and the optional focus on the comment input are delayed by 300 ms
            // after setup.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    getCommunityDetail();
                    if (mIsComment) {
                        mCommentExt.requestFocus();
                        mCommentExt.setFocusableInTouchMode(true);
                    }
                }
            }, 300);


            mBaseOnScrollListener = new BaseOnScrollListener(new BaseOnScrollListener.LoadMoreCallBack() {

                @Override
                public void loadMore() {
                    // For example, if the detail brought 12 comments, 12 < 50 and no page is
                    // requested. Paging starts only once at least pageSize comments are loaded.
                    if (mComments.size() < pageSize) {
                        return;
                    }
                    mPullToRefreshListView.startLoadMore();
                    mLoadType = CONSTANT.LoadType.load_more;
                    getCommentList();
                }
            });


            mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);

            // Pulling to refresh reloads the whole detail, which also resets the comment list to
            // the comments embedded in it. mLoadType is left as it was.
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    getCommunityDetail();
                }
            });
        }
    }

    // Inflates the header with no parent, because it is added to the ListView as a header view
    // later. It also looks up every header view and installs the listeners that do not depend on
    // the loaded post.
    public void initHeaderView() {
        mHeaderLayout = (RelativeLayout) mInflater.inflate(R.layout.official_community_detail_header, null);
        mUserAvatar = (ImageView) mHeaderLayout.findViewById(R.id.community_detail_header_user_avatar);
        mUserName = (TextView) mHeaderLayout.findViewById(R.id.community_detail_header_user_name);
        mCreateTime = (TextView) mHeaderLayout.findViewById(R.id.community_detail_header_create_time);
        mContent = (WebView) mHeaderLayout.findViewById(R.id.community_detail_header_content);
        mAddress = (TextView) mHeaderLayout.findViewById(R.id.community_detail_header_address);
        mImgLayout = (RelativeLayout) mHeaderLayout.findViewById(R.id.community_detail_header_img_layout);
        mCommentTxt = (TextView) mHeaderLayout.findViewById(R.id.community_detail_header_action_comment_txt);
        mLoveTxt = (TextView) mHeaderLayout.findViewById(R.id.community_detail_header_action_love_txt);
        mShareTxt = (TextView) mHeaderLayout.findViewById(R.id.community_detail_header_action_share_txt);
        mCommentIcon = (ImageView) mHeaderLayout.findViewById(R.id.community_detail_header_action_comment_icon);
        mLoveIcon = (ImageView) mHeaderLayout.findViewById(R.id.community_detail_header_action_love_icon);
        mShareIcon = (ImageView) mHeaderLayout.findViewById(R.id.community_detail_header_action_share_icon);
        mCommentLayout = (RelativeLayout) mHeaderLayout
                .findViewById(R.id.community_detail_header_action_comment_click);
        mLoveLayout = (RelativeLayout) mHeaderLayout.findViewById(R.id.community_detail_header_action_love_click);
        mShareLayout = (RelativeLayout) mHeaderLayout
                .findViewById(R.id.community_detail_header_action_share_click);
        mDeleteAction = (TextView) mHeaderLayout.findViewById(R.id.community_detail_header_delete);


        mRaiseTxt = (EmojiconTextView) mHeaderLayout.findViewById(R.id.community_detail_header_action_raise_tv);
        mPraiseLayout = (RelativeLayout) mHeaderLayout.findViewById(R.id.community_detail_header_action_raise_layout);

        // Maps the touch to a character offset by hand. The x and y of the event have the text
        // padding removed and the scroll added, then the layout turns them into a line and an
        // offset. If a ClickableSpan covers that offset, both DOWN and UP are consumed and UP
        // fires the span. Otherwise UP opens the praise member list, and false lets the view
        // handle the event as usual.
        mRaiseTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                // The text is copied into a new Spannable; the copy keeps the spans, so getSpans
                // can find the nickname links.
                Spannable stext = Spannable.Factory.getInstance().newSpannable(text);

                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);

                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        }
                        return true;
                    }
                    if (action == MotionEvent.ACTION_UP) {
                        // Reads mCommunity and its praises, so it relies on a detail having been
                        // loaded before the text is touched.
                        PraiseMemberListFragment.add(mFragmentId,mGroupId,mCommunity.tcId,mCommunity.praises.size());
                    }

                }

                return false;
            }
        });

        // A tap anywhere else in the praise row opens the list of everyone who praised, with the
        // current praise count.
        mPraiseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                PraiseMemberListFragment.add(mFragmentId,mGroupId,mCommunity.tcId,mCommunity.praises.size());
            }
        });
    }

    // Copies mCommunity into the header. It always ends with afterLoading, even when mCommunity is
    // null, so the progress view and refresh state are cleared either way.
    public void setHeaderView() {
        if (mCommunity != null) {
            final WebSettings settings = mContent.getSettings();
            // JavaScript and automatic window opening are turned on for the post body, and it is
            // laid out as a single column on a wide viewport.
            settings.setJavaScriptEnabled(true);
            // 设置支持script动作
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setUseWideViewPort(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // The body is raw HTML, read as UTF-8 with no base URL.
            mContent.loadDataWithBaseURL(null, mCommunity.content, "text/html", "UTF-8", null);

            mCommentTxt.setText(mCommunity.evalNum + "");
            mLoveTxt.setText(mCommunity.praiseNum + "");

            if (!TextUtils.isEmpty(mCommunity.provinceName) && !TextUtils.isEmpty(mCommunity.cityName)) {
                mAddress.setVisibility(View.VISIBLE);
                mAddress.setText(mCommunity.provinceName + " " + mCommunity.cityName);
            } else {
                mAddress.setVisibility(View.GONE);
            }

            // createTime holds epoch milliseconds as text. A value that is not a number makes
            // Long.parseLong throw NumberFormatException.
            if (!TextUtils.isEmpty(mCommunity.createTime)) {
                mCreateTime.setText(CommonUtil.timelineDateStr(Long.parseLong(mCommunity.createTime)));
            }

            // When isAnous.key is 1 the fixed anonymous head is shown. Otherwise the avatar URL is
            // the user's imgIdxName plus the AVATAR_URL suffix.
            if (mCommunity.isAnous.key == 1) {
                mUserAvatar.setImageResource(R.drawable.anonymous_head);
            } else {
                HttpManager.getInstance().loadImageDefault(mUserAvatar,mCommunity.user.imgIdxName+ CONSTANT.AVATAR_URL,R.drawable.headimg_default);

            }
            // For official posts the avatar is requested again with the logo as placeholder,
            // whatever the anonymous flag says. Both branches show the nickname.
            if( mCommunity.type.key == CONSTANT.COMMUNITY_TYPE_OFFICIAL){
                   HttpManager.getInstance().loadImageDefault(mUserAvatar,mCommunity.user.imgIdxName+ CONSTANT.AVATAR_URL,R.mipmap.logo);
            mUserName.setText(mCommunity.user.nick);

            }else{
             mUserName.setText(mCommunity.user.nick);
            }
            mLoveIcon.setSelected(mCommunity.isPraise == 1);
            // These listeners are set again on every detail load, and each replaces the one set
            // before.
            mCommentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCommentId = 0;
                    mCommentToUser = null;
                    mCommentExt.setHint(R.string.community_detail_comment_hint);
                }
            });
            // The praise is applied on screen before the request returns. For example, isPraise 0
            // and praiseNum 7 become 1 and 8 and LOVE_ACTION is sent. If the request fails,
            // revertPraise puts back 0 and 7.
            mLoveLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (BaseApplication.checkLogin()) {
                        mCommunity.isPraise = mCommunity.isPraise == 1 ? 0 : 1;
                        mLoveIcon.setSelected(mCommunity.isPraise == 1);
                        mCommunity.praiseNum = mCommunity.isPraise == 1 ? ++mCommunity.praiseNum : --mCommunity.praiseNum;
                        mLoveTxt.setText(mCommunity.praiseNum + "");
                        CommonUtil.loveAnimator(mLoveIcon);
                        loveAction(mCommunity, 2, mCommunity.isPraise == 1 ? CONSTANT.LOVE_ACTION
                                : CONSTANT.UNLOVE_ACTION);
                    } else {
                        LoginMobileActivity.show(getActivity());
                    }
                }
            });

            mShareLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    share(mCommunity);
                }
            });

            // The delete link is shown when isDel is 1. This method does not hide it in any other
            // case.
            if (mCommunity.isDel == 1) {
                mDeleteAction.setVisibility(View.VISIBLE);
                mDeleteAction.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String title = BaseApplication.getResString(R.string.delete_community_dialog_title);
                        String content = BaseApplication.getResString(R.string.delete_comment_dialog_content);
                        showDeleteCommunityDialog(title, content);
                    }
                });

            }

            fillImgLayout(mImgLayout, mCommunity);

            // The praise row is only filled when there is at least one praise. That check matters
            // because addClickablePart cannot handle an empty list.
            if (mCommunity.praises != null && mCommunity.praises.size() > 0) {
                mPraiseLayout.setVisibility(View.VISIBLE);
                mRaiseTxt.setMovementMethod(LinkMovementMethod.getInstance());
                mRaiseTxt.setText(
                        addClickablePart(mCommunity.praises, mCommunity.praiseNum), TextView.BufferType.SPANNABLE);
            } else {
                mPraiseLayout.setVisibility(View.GONE);
            }


        }

        afterLoading();

    }

    CharSequence addClickablePart(List<Community.Praise> praises, int praiseNum) {
        StringBuilder builder = new StringBuilder();
        SpannableStringBuilder str = new SpannableStringBuilder();
        for (Community.Praise praise : mCommunity.praises) {
            builder.append(praise.nick + "\u3001");
        }

        // With no praises, lastIndexOf returns -1 and substring throws, which is why setHeaderView
        // only calls this method when praises is non-empty.
        String text =
                builder.substring(0, builder.lastIndexOf("\u3001"));

        str.append(text);

        for (int i = 0; i < Math.min(praises.size(), 10); i++) {
            final String nickStr = praises.get(i).nick;
            if (!TextUtils.isEmpty(nickStr)) {
                final String userNo = praises.get(i).userNo;
                // indexOf finds the first occurrence of the nickname. If that nickname also
                // appears earlier in the text, for example inside a longer nickname, the span
                // lands at that earlier spot. An identical nickname further on therefore gets no
                // link of its own.
                int idx = text.indexOf(nickStr);
                ClickableSpan clickSpan = new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        MyCommunityFragment.add(mFragmentId, userNo, null);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(BaseApplication.getResColor(R.color.theme_light_blue));
                    }
                };
                str.setSpan(clickSpan, idx, idx + nickStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return str.append("等" + praiseNum + "个人觉得很赞.");

    }

    // Lays out up to nine images of the post in a three-column grid inside a RelativeLayout. Each
    // image gets the id i + 1, so later cells can place themselves relative to earlier ones.
    // community.idxes must not be null.
    public void fillImgLayout(RelativeLayout layout, Community community) {
        layout.removeAllViews();
        final int size = 9;


        int limitSize = Math.min(size, community.idxes.size());
        for (int i = 0; i < limitSize; i++) {

            ImageView imageView = new ImageView(BaseApplication.mContext);
            imageView.setId(i + 1);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            android.widget.RelativeLayout.LayoutParams imageLayoutParams = new android.widget.RelativeLayout.LayoutParams(
                    mImageWidth, mImageHeight);

            if (i == 0) {
                // The first image's name is kept in mShareImg.
                mShareImg = community.idxes.get(i).idxName;
            }


            // A single image is shown at the large size, mBigImgWidth by mBigImgHeigh, instead of
            // a grid cell.
            if (limitSize == 1) {
                imageLayoutParams.width = mBigImgWidth;
                imageLayoutParams.height = mBigImgHeigh;
            }


            // Each cell goes below the cell three ids back and right of the previous id. For
            // example, i = 4 is row 1, column 1: it goes below id 2 (i = 1) and right of id 4 (i =
            // 3).
            int gridRow = i / 3;
            int gridColumn = i % 3;

            if (gridRow != 0) {
                imageLayoutParams.addRule(RelativeLayout.BELOW, i - 3 + 1);
            }
            if (gridColumn != 0) {
                imageLayoutParams.setMargins(0, 0, photoMargin, photoMargin);
                imageLayoutParams.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                imageLayoutParams.setMargins(photoMargin, 0, photoMargin, photoMargin);
            }


            // The crop URL is built from the final cell size, so a single large image is requested
            // at its large dimensions.
            HttpManager.getInstance().loadCommonImage(imageView,
                    community.idxes.get(i).idxName + CommonUtil.buildCropUrl(imageLayoutParams.width,
                            imageLayoutParams.height));
            layout.addView(imageView, imageLayoutParams);

            final int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    showPictureDialog(community, position);
                }
            });


        }

    }

    // Inflates the layout first and then returns if a picture dialog is already showing. Otherwise
    // it builds a new full-screen dialog, points the shared viewer fields at its views, and opens
    // it at the tapped image.
    public void showPictureDialog(Community community, int position) {
        RelativeLayout dialogView = (RelativeLayout) mInflater.inflate(R.layout.picture_view,
                null);

        if (mPicDialog != null && mPicDialog.isShowing()) {
            return;
        }
        mPicDialog = new Dialog(ActivityCollector.getCurrent(), R.style.fullscreendialog);

        mPicDialog.setCanceledOnTouchOutside(true);
        mPicDialog.setContentView(dialogView);

        mLinearLayout = (LinearLayout) dialogView.findViewById(R.id.picture_view_select_layout);
        mViewPager = (ViewPager) dialogView.findViewById(R.id.picture_view_viewpage);
        mLoadingLayout = (RelativeLayout) dialogView.findViewById(R.id.picture_view_progress);


        mPageAdapter = new ListItemPageAdapter();
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setOnPageChangeListener(mPageAdapter);
        fillPictures(community.idxes, position);

        Window window = mPicDialog.getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 透明背景
        window.setLayout(BaseApplication.mScreenWidth, BaseApplication.mScreenHeight);
        window.setGravity(Gravity.CENTER);// 设置显示的位置
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPicDialog.show();


    }


    // Serves pages from views made in advance. instantiateItem adds the view, destroyItem removes
    // it, and the view itself is the page key. It also acts as the page-change listener so the dot
    // indicator follows the pager.
    class ListItemPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        List<View> mViewList = new ArrayList<View>();

        /**
         * Keeps the list reference it is given. fillPictures passes the fragment's mViewList, so
         * clearing that list also empties the adapter's data.
         */
        public void setData(List<View> data) {
            mViewList = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        public void onPageSelected(int position) {
            changeSelectBg(position);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

    }


    // Marks only the dot at postion as selected and records it in mCurrentPosition. The first line
    // selects that dot, and the loop then sets every dot, deselecting all the others.
    public void changeSelectBg(int postion) {
        if (mLinearLayout != null) {
            mLinearLayout.getChildAt(postion).setSelected(true);
            mCurrentPosition = postion;
            int count = mLinearLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                mLinearLayout.getChildAt(i).setSelected(i == postion);
            }
        }

    }


    // Rebuilds the viewer pages. Each picture gets an ImageView, a tap on which closes the dialog,
    // and the loading overlay is hidden as soon as any image finishes, fails or is cancelled. Dots
    // are added only when there are at least two pictures. Finally the adapter gets the list and
    // the pager jumps to currentPosition.
    public void fillPictures(List<Idxe> pictures, int currentPosition) {
        mViewList.clear();
        mLinearLayout.removeAllViews();

        long start = System.currentTimeMillis();
        int size = pictures.size();

        mLoadingLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < size; ++i) {

            final Idxe idxe = pictures.get(i);
            View view = null;

            ImageView imageView = new ImageView(BaseApplication.mContext);
            HttpManager.getInstance().loadCommonImage(imageView, idxe.idxName, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    mLoadingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    mLoadingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    mLoadingLayout.setVisibility(View.GONE);
                }
            });
            view = imageView;

            mViewList.add(view);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPicDialog.dismiss();

                }
            });

            if (pictures.size() > 1) {
                fillSelectLayout(mLinearLayout, i);
            }
        }
        mPageAdapter.setData(mViewList);
        mViewPager.setCurrentItem(currentPosition);


    }

    // Adds one indicator dot with side margins. The dot for position 0 starts out selected, to
    // match the first page before any page change.
    public void fillSelectLayout(LinearLayout layout, int position) {

        ImageView select = new ImageView(BaseApplication.mContext);
        LinearLayout.LayoutParams selectParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        selectParams.setMargins(mIndexMargin, 0, mIndexMargin, 0);

        select.setImageResource(R.drawable.homepage_pager_selector);

        if (position == 0) {
            select.setSelected(true);
        }

        layout.addView(select, selectParams);
    }


    // Set by fillImgLayout to the name of the post's first image.
    String mShareImg;
    int photoMargin;
    int layoutMargin;
    int mImageWidth;
    int mImageHeight;
    int mIndexMargin;
    int mBigImgWidth;
    int mBigImgHeigh;
    final int COLUMN_SIZE = 3;


    {
        // The instance initializer runs when the fragment is constructed, so
        // BaseApplication.mScreenWidth must already be set by then. For example, with a 1080 px
        // screen, photoMargin 15 and layoutMargin 300, each cell is (1080 - 60 - 300) / 3 = 240 px
        // square. The single large image is 780 px wide and 520 px high.
        photoMargin = CommonUtil.dip2px(5);
        layoutMargin = CommonUtil.dip2px(100);
        mBigImgWidth = BaseApplication.mScreenWidth - CommonUtil.dip2px(100);
        mBigImgHeigh = mBigImgWidth * 2 / 3;
        mImageWidth = (BaseApplication.mScreenWidth - photoMargin * 4 - layoutMargin) / COLUMN_SIZE;
        mImageHeight = mImageWidth;
        mIndexMargin = CommonUtil.dip2px(6);
    }

    // The share image is the first picture of the post. If there is none and the post is not
    // anonymous (isAnous.key 0), the author's avatar is used instead. The dialog view and dialog
    // are built on the first call and reused, and a call while the dialog is open does nothing.
    public void share(Community community) {
        String defaultStr = BaseApplication.getResString(R.string.community_list_title);
        String imgUrl = "";

        if ((community.idxes != null) && (community.idxes.size() > 0)) {
            imgUrl = community.idxes.get(0).idxName;
        }

        if (mShareDialog == null) {
            mDialogView = (LinearLayout) mInflater.inflate(R.layout.share_pop, null);
            mShareDialog = this.buildAlertDialog(mDialogView, CommonUtil.dip2px(20));
        }
        if (mShareDialog.isShowing()) {
            return;
        }


        // If summary is empty, both title and content fall back to the default text. Otherwise the
        // post's title and summary are used, and an empty title still falls back. For example,
        // summary "abc" with an empty title shares the default title with content "abc".
        String titleStr = TextUtils.isEmpty(community.summary) ? defaultStr : community.title;
        String contentStr = TextUtils.isEmpty(community.summary) ? defaultStr : community.summary;

        titleStr = TextUtils.isEmpty(titleStr) ? defaultStr : titleStr;

        if (TextUtils.isEmpty(imgUrl) && community.isAnous.key == 0) {
            imgUrl = community.user.imgIdxName;
        }


        CommonUtil.showShareDialog(2, mDialogView, mShareDialog, mInflater, imgUrl, titleStr, contentStr,
                community.shareUrl, "community");


    }

    @Click(R.id.title_back_layout)
    public void back() {
        backAction(mFragmentId);
    }

    // Hides the keyboard first. It then requires a login and a non-empty input, and sends the
    // comment as a reply when mCommentToUser is set or to the post when it is null.
    @Click(R.id.comment_list_comment_action)
    public void serach() {
        showSoftKeyBoard(mCommentExt, false);

        if (!BaseApplication.checkLogin()) {
            LoginMobileActivity.show(getActivity());
            return;
        }

        final String str = mCommentExt.getText().toString();

        if (TextUtils.isEmpty(mCommentExt.getText())) {
            BaseApplication.showToast("评论内容不能为空");
            return;
        }

        createComment(str, mCommentToUser != null ? mCommentToUser.userNo : "");

    }

    // Toggles between the soft keyboard and the emoji panel. The panel is resized to the last
    // measured keyboard height minus the status bar, so it takes the keyboard's place. For
    // example, a difference of 900 px with a 60 px status bar gives an 840 px panel.
    @Click(R.id.comment_list_comment_emoji)
    public void showEmojiLayout() {

        if (mHeightDifference > BaseApplication.mStatusBarHeight) {
            mEmojiLayout.getLayoutParams().height = mHeightDifference - BaseApplication.mStatusBarHeight;
        }


        if (mEmojiLayout.getVisibility() == View.VISIBLE) {
            mEmojiAction.setImageResource(R.drawable.expression);
            mEmojiLayout.setVisibility(View.GONE);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showSoftKeyBoard(mCommentExt, true);
                }
            }, 100);


        } else {
            mEmojiAction.setImageResource(R.drawable.keyboard);

            showSoftKeyBoard(mCommentExt, false);
            // A new EmojiconsFragment replaces the panel content each time the panel opens.
            getChildFragmentManager().beginTransaction().replace(R.id.comment_list_emoji_layout, EmojiconsFragment.newInstance(false))
                    .commit();

            // The panel is shown and slides in 100 ms after the keyboard is told to hide.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mEmojiLayout.setVisibility(View.VISIBLE);
                    mEmojiLayout.startAnimation(AnimationUtils.loadAnimation(BaseApplication.mContext,
                            R.anim.slide_in_from_bottom));
                }
            }, 100);

        }

    }

    // Inflates the view and then returns if a delete dialog is already showing. Otherwise it
    // builds a new dialog whose confirm button closes it and sends the delete. deleteCommunity
    // leaves the screen only when the server reports success.
    @SuppressLint("InflateParams")
    public void showDeleteCommunityDialog(String title, String content) {

        RelativeLayout dialogView = (RelativeLayout) mInflater.inflate(R.layout.common_alert_dialog,
                null);

        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            return;
        }
        mDeleteDialog = this.buildAlertDialog(dialogView, CommonUtil.dip2px(80));

        TextView titleTV = (TextView) dialogView.findViewById(R.id.common_alert_dialog_title);
        TextView contentTV = (TextView) dialogView.findViewById(R.id.common_alert_dialog_content);
        TextView cancelTV = (TextView) dialogView.findViewById(R.id.common_alert_dialog_cancel);
        TextView confirmTV = (TextView) dialogView.findViewById(R.id.common_alert_dialog_confirm);

        confirmTV.setText(R.string.common_delete);

        titleTV.setText(title);
        contentTV.setText(content);

        confirmTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mDeleteDialog.dismiss();

                deleteCommunity();
            }
        });
        cancelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mDeleteDialog.dismiss();

            }
        });

        mDeleteDialog.show();
    }

    // Works like showDeleteCommunityDialog, but the confirm button captures commentId and
    // position. position is the comment's index in mComments and is removed from that list on
    // success.
    @SuppressLint("InflateParams")
    public void showDeleteCommentDialog(int commentId, int position, String title, String content) {

        RelativeLayout dialogView = (RelativeLayout) mInflater.inflate(R.layout.common_alert_dialog,
                null);

        if (mDeleteCommentDialog != null && mDeleteCommentDialog.isShowing()) {
            return;
        }
        mDeleteCommentDialog = this.buildAlertDialog(dialogView, CommonUtil.dip2px(80));

        TextView titleTV = (TextView) dialogView.findViewById(R.id.common_alert_dialog_title);
        TextView contentTV = (TextView) dialogView.findViewById(R.id.common_alert_dialog_content);
        TextView cancelTV = (TextView) dialogView.findViewById(R.id.common_alert_dialog_cancel);
        TextView confirmTV = (TextView) dialogView.findViewById(R.id.common_alert_dialog_confirm);

        confirmTV.setText(R.string.common_delete);

        titleTV.setText(title);
        contentTV.setText(content);

        confirmTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mDeleteCommentDialog.dismiss();

                deleteComment(commentId, position);
            }
        });
        cancelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mDeleteCommentDialog.dismiss();

            }
        });

        mDeleteCommentDialog.show();
    }

    // Restores the praise state and count shown before the request that was not recorded.
    private void revertPraise(Community community, int isPraise) {
        // isPraise is the value that was sent. For example, a failed praise of 1 that had raised
        // the count to 8 returns to 0 and 7.
        community.isPraise = isPraise == 1 ? 0 : 1;
        community.praiseNum += isPraise == 1 ? -1 : 1;
        mLoveIcon.setSelected(community.isPraise == 1);
        mLoveTxt.setText(community.praiseNum + "");
    }

    // Sends the new praise state. On success, a CommunityLoveEvent updates lists tracking this
    // post (only when mPosition is not negative), and this fragment itself is posted. A failure
    // or an error reply undoes the praise shown on screen.
    private void loveAction(final Community community, int type, final int isPraise) {

        HttpResponseCallBack<BaseResponse> responseCallBack = new HttpResponseCallBack<BaseResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, BaseResponse response) {

                if (CommonUtil.responseSuccess(response)) {
                    if (mPosition >= 0) {
                        CommunityLoveEvent event = new CommunityLoveEvent();
                        event.isPrised = isPraise;
                        event.position = mPosition;
                        EventBus.getDefault().post(event);

                    }
                    // Posting the fragment itself reaches onEventMainThread in every registered
                    // instance of this class, each of which reloads its detail. The local counts
                    // are thus replaced by the server's.
                    EventBus.getDefault().post(OfficialCommunityDetailFragment.this);

                } else {
                    revertPraise(community, isPraise);
                }

            }

            @Override
            public void onFailure(int statusCode, Headers headers, String errorResponse, BaseResponse response) {
                revertPraise(community, isPraise);
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonString, Headers headers,
                                              boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(rawJsonString, BaseResponse.class);
            }

        };

        // The type argument 2 comes from the header's praise handler, and isPraise carries the new
        // state.
        HttpManager.getInstance().loveAction(BaseApplication.getInstance().getUserNo(), type, community.tcId, isPraise,mGroupId,
                responseCallBack);
    }

    // Requests one page of comments. The offset is 0 while the list is known to be empty,
    // otherwise the number already loaded. load_more asks for pageSize comments and load_refresh
    // asks for a single one after those loaded; any other type keeps the current mLimit. A call
    // made while another request is in flight is dropped.
    private void getCommentList() {
        if (mIsLoading) {
            return;
        }

        if (mIsEmpty) {
            mStart = 0;
        } else {
            mStart = mComments.size();
        }

        if (mLoadType == CONSTANT.LoadType.load_more) {
            mLimit = pageSize;
        } else if (mLoadType == CONSTANT.LoadType.load_refresh) {
            mLimit = 1;

        }

        mIsLoading = true;
        HttpResponseCallBack<CommentListResponse> responseCallBack = new HttpResponseCallBack<CommentListResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse,
                                  CommentListResponse response) {

                if (CommonUtil.responseSuccess(response)) {
                    if (response.getData() != null) {

                        // When the list was empty, any stale entries are cleared before the new
                        // page is added, so the page starts at index 0.
                        if (mIsEmpty) {
                            mComments.clear();
                        }
                        List<Comment> comments = response.getData().getList();
                        if (comments != null && comments.size() > 0) {
                            mComments.addAll(comments);
                            mIsEmpty = false;

                        }

                        // The list is complete when the loaded count equals the server's total.
                        // For example, a total of 120 with 100 loaded is not the end yet.
                        if (mComments.size() == response.getData().getCount()) {
                            mBaseOnScrollListener.mIsEnd = true;
                        } else {
                            mBaseOnScrollListener.mIsEnd = false;
                        }


                        // More pages exist when the server's total is larger than one page. For
                        // example, 120 > 50 is true.
                        mBaseOnScrollListener.mIsHasMore = response.getData().getCount() > pageSize;
                        mCommentListAdapter.setData(mComments);

                    }
                    afterLoading();
                } else {
                    // Handle Error
                    BaseApplication.showToast(response.getErrMsg());

                    afterLoading();

                }


            }

            @Override
            public void onFailure(int statusCode, Headers headers, String errorResponse, CommentListResponse response) {
                afterLoading();


            }

            @Override
            public CommentListResponse parseResponse(int statusCode, String rawJsonString, Headers headers,
                                                     boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(rawJsonString, CommentListResponse.class);
            }

        };

        HttpManager.getInstance().getCommentList(BaseApplication.getInstance().getUserNo(),mGroupId, mCommunityId, mStart, mLimit, null, null,
                responseCallBack);

        // mLimit goes back to pageSize as soon as the request is sent, before the answer arrives.
        // A one-item refresh therefore does not shrink the next page, and createComment compares
        // against the restored value.
        mLimit = pageSize;

    }

    // Reloads the whole post. On success it replaces mCommunity, resets mComments to the comments
    // embedded in the detail, and sets mIsEmpty from their count. It then refreshes the adapter
    // and header. afterLoading runs at the end of every path, so the progress view and
    // pull-to-refresh state always finish.
    private void getCommunityDetail() {

        HttpResponseCallBack<CommunityDetailResponse> responseCallBack =
                new HttpResponseCallBack<CommunityDetailResponse>() {

                    @Override
                    public void onSuccess(int statusCode, Headers headers, String rawJsonResponse,
                                          CommunityDetailResponse response) {

                        if (CommonUtil.responseSuccess(response)) {
                            if (response.getData() != null) {
                                mCommunity = response.getData();


                                mComments.clear();


                                List<Comment> comments = mCommunity.comments;
                                if (comments != null) {
                                    mComments.addAll(comments);
                                }
                                if (mComments == null || mComments.size() == 0) {
                                    mIsEmpty = true;
                                } else {
                                    mIsEmpty = false;
                                }
                                mCommentListAdapter.setData(mComments);


                                setHeaderView();
                            } else {
                                // Handle Error
                                afterLoading();
                            }

                        } else {
                            // Handle Error
                            afterLoading();
                            BaseApplication.showToast(response.getErrMsg());

                        }

                        // Runs whatever the branch, so on success afterLoading runs twice: once in
                        // setHeaderView and once here.
                        afterLoading();


                    }


                    @Override
                    public void onFailure(int statusCode, Headers headers, String errorResponse,
                                          CommunityDetailResponse response) {
                        afterLoading();

                    }

                    @Override
                    public CommunityDetailResponse parseResponse(int statusCode, String rawJsonString, Headers headers,
                                                                 boolean isFromCache) {
                        Gson gson = new Gson();
                        return gson.fromJson(rawJsonString, CommunityDetailResponse.class);
                    }

                };

        HttpManager.getInstance().getCommunityDetail(BaseApplication.getInstance().getUserNo(), mCommunityId, mGroupId, responseCallBack);
    }

    // Deletes the post and, on success only, leaves the screen. A failure or an error reply
    // changes nothing on screen.
    private void deleteCommunity() {

        HttpResponseCallBack<BaseResponse> responseCallBack = new HttpResponseCallBack<BaseResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    backAction(mFragmentId);

                }

            }

            @Override
            public void onFailure(int statusCode, Headers headers, String errorResponse, BaseResponse response) {

            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonString, Headers headers,
                                              boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(rawJsonString, BaseResponse.class);
            }

        };

        HttpManager.getInstance().deleteCommunity(BaseApplication.getInstance().getUserNo(), mCommunityId, mGroupId, responseCallBack);
    }

    // Blocks a second createComment until the first gets an answer. It is cleared on success, on
    // an error reply and on failure.
    boolean isCreateing;

    // Sends the comment with the reply user number and mCommentId. On success it raises the
    // comment count, clears the input and fetches the new comments. It also posts
    // CommunityCommentEvent when mPosition is not negative.
    private void createComment(String content, String replayUserNo) {
        if (isCreateing) {
            return;
        }

        isCreateing = true;
        HttpResponseCallBack<CreateCommentResponse> responseCallBack = new HttpResponseCallBack<CreateCommentResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse,
                                  CreateCommentResponse response) {

                if (CommonUtil.responseSuccess(response)) {
                    mCommunity.evalNum += 1;
                    int commentNum = mCommunity.evalNum;
                    mCommentTxt.setText(commentNum + "");
                    mCommentExt.setText("");
                    BaseApplication.showToast("评论成功");

                    // If the loaded count fills the last requested range exactly, a full page is
                    // fetched with load_more. Otherwise only one comment after those loaded is
                    // fetched with load_refresh. For example, with mStart 0 and mLimit 50, 50
                    // loaded comments choose load_more.
                    if (mComments.size() == mStart + mLimit) {
                        mLoadType = CONSTANT.LoadType.load_more;
                    } else {
                        mLoadType = CONSTANT.LoadType.load_refresh;
                    }

                    getCommentList();
                    if (mPosition >= 0) {
                        CommunityCommentEvent communityCommentEvent = new CommunityCommentEvent();
                        communityCommentEvent.position = mPosition;
                        EventBus.getDefault().post(communityCommentEvent);

                    }

                } else {
                    // Handle Error
                    BaseApplication.showToast("评论失败");

                }
                isCreateing = false;
            }


            @Override
            public void onFailure(int statusCode, Headers headers, String errorResponse, CreateCommentResponse response) {
                isCreateing = false;

            }

            @Override
            public CreateCommentResponse parseResponse(int statusCode, String rawJsonString, Headers headers,
                                                       boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(rawJsonString, CreateCommentResponse.class);
            }

        };

        HttpManager.getInstance().createComment(BaseApplication.getInstance().getUserNo(), replayUserNo, mCommunityId,
                mCommentId, content,mGroupId, null, responseCallBack);


    }

    // On success it lowers the count, removes the entry at commentPosition from mComments and
    // refreshes the adapter. It then scrolls when the clamped position is not 0. For example,
    // deleting index 4 of 5 gives min(4, 4) = 4 and scrolls, while deleting index 0 does not
    // scroll. CommentDeleteEvent is posted whatever mPosition is, with the current praise state.
    private void deleteComment(int commentId, final int commentPosition) {

        HttpResponseCallBack<BaseResponse> responseCallBack = new HttpResponseCallBack<BaseResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, BaseResponse response) {

                if (CommonUtil.responseSuccess(response)) {

                    mCommunity.evalNum -= 1;
                    int commentNum = mCommunity.evalNum;
                    mCommentTxt.setText(commentNum + "");

                    mComments.remove(commentPosition);
                    mCommentListAdapter.setData(mComments);
                    int pos = Math.min(commentPosition, mComments.size());
                    if (pos != 0) {
                        mPullToRefreshListView.getRefreshableView().setSelection(commentPosition);
                    }
                    CommentDeleteEvent commentDeleteEvent = new CommentDeleteEvent();
                    commentDeleteEvent.position = mPosition;
                    commentDeleteEvent.isPrised = mCommunity.isPraise;

                    EventBus.getDefault().post(commentDeleteEvent);
                }

            }

            @Override
            public void onFailure(int statusCode, Headers headers, String errorResponse, BaseResponse response) {

            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonString, Headers headers,
                                              boolean isFromCache) {
                Gson gson = new Gson();
                return gson.fromJson(rawJsonString, BaseResponse.class);
            }

        };

        HttpManager.getInstance().deleteComment(BaseApplication.getInstance().getUserNo(), commentId,mGroupId,
                responseCallBack);


    }

    // Ends any load: it clears mIsLoading and hides the progress view. For a load-more it closes
    // the footer, with the no-more-data text when mIsEnd is set. A new Handler is created on the
    // calling thread, so this must run on a thread with a Looper.
    public void afterLoading() {
        mIsLoading = false;
        hideProgressBar(mProgressLayout);

        if (mLoadType == CONSTANT.LoadType.load_more && mPullToRefreshListView != null) {
            if (mBaseOnScrollListener.mIsEnd) {
                mPullToRefreshListView.endLoadMore(BaseApplication.getResString(R.string.comment_no_more_data));
            } else {
                mPullToRefreshListView.stopLoadMore();
            }

        }

        if (mPullToRefreshListView != null) {

            Handler handler = new Handler();
            // Pull-to-refresh is completed one second later. The field is checked again inside
            // because the view may be gone by then.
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

    // Hides the keyboard for the comment input.
    @Override
    public void clear() {
        showSoftKeyBoard(mCommentExt, false);

    }


    // Deletes backwards in the comment input, the way the emoji panel's backspace key does.
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(mCommentExt);

    }

    // Inserts the chosen emoji into the comment input.
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(mCommentExt, emojicon);
    }

    // True while the keyboard is detected or the emoji panel is visible.
    public boolean isShowInput() {
        return mkeyBordShow || mEmojiLayout.getVisibility() == View.VISIBLE;
    }

    // EventBus calls this method on the main thread for every object posted on the default bus
    // while the fragment is registered, because it takes Object. Only an
    // OfficialCommunityDetailFragment, as posted by a successful loveAction, makes it reload the
    // detail; other events are ignored.
    public void onEventMainThread(Object object) {


        if (object instanceof OfficialCommunityDetailFragment) {

            getCommunityDetail();
        }
    }

    @Override
    public void onDestroy() {
        // Balances the registration in onCreate, so the bus no longer calls into a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Reads back the keys written by add(). Missing keys give Bundle defaults: 0 for the ints,
    // null for the strings and false for is_comment. A missing categoryIndex therefore leaves
    // mPosition at 0, which still lets the events be posted.
    @Override
    public void initArgs(Bundle args) {
        if (args != null) {
            mFragmentId = args.getInt("fragment_id");
            mCommunityId = args.getInt("community_id");
            mUserNo = args.getString("user_id");
            mIsComment = args.getBoolean("is_comment");
            mPosition = args.getInt("categoryIndex");
            mGroupId = args.getString("group_id");
        }

    }
}
