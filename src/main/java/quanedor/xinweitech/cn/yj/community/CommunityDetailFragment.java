/*
 * Shows one community post with its comments and lets the user like, share or delete the post,
 * delete comments, browse its pictures and write a reply with text, emoji, one picture and one
 * voice clip. A post load fills mCommunity, seeds mComments from the comments embedded in the
 * detail reply and redraws the list header. Later comment slices are appended by getCommentList
 * using the offset and limit in mStart and mLimit. A reply with media first uploads each file
 * through fileUpload, keeps the returned keys in mPicAttach and mAudioAttach, then calls
 * createComment, which sends them along. Recording runs on a background task while a main-thread
 * clock counts seconds, and preview playback and list playback share one MediaPlayer and the
 * mIsPlay flag.
 */
package quanedor.xinweitech.cn.yj.community;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseOnScrollListener;
import quanedor.xinweitech.cn.yj.base.BaseWhiteStatusBarFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.camera.CameraActivity;
import quanedor.xinweitech.cn.yj.emojicon.EmojiconEditText;
import quanedor.xinweitech.cn.yj.emojicon.EmojiconTextView;
import quanedor.xinweitech.cn.yj.emojicon.EmojiconsFragment;
import quanedor.xinweitech.cn.yj.emojicon.emoji.Emojicon;
import quanedor.xinweitech.cn.yj.event.CommentDeleteEvent;
import quanedor.xinweitech.cn.yj.event.CommunityCommentEvent;
import quanedor.xinweitech.cn.yj.event.CommunityLoveEvent;
import quanedor.xinweitech.cn.yj.event.SelectPictureEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.CommentListResponse;
import quanedor.xinweitech.cn.yj.http.response.CommunityDetailResponse;
import quanedor.xinweitech.cn.yj.http.response.CreateCommentResponse;
import quanedor.xinweitech.cn.yj.http.response.FileUploadResponse;
import quanedor.xinweitech.cn.yj.model.Comment;
import quanedor.xinweitech.cn.yj.model.Community;
import quanedor.xinweitech.cn.yj.model.Idxe;
import quanedor.xinweitech.cn.yj.model.common.User;
import quanedor.xinweitech.cn.yj.model.data.FileAttach;
import quanedor.xinweitech.cn.yj.profile.MyCommunityFragment;
import quanedor.xinweitech.cn.yj.profile.PraiseMemberListFragment;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.BitmapUtil;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.FileUtils;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;
import quanedor.xinweitech.cn.yj.utils.ThreadUtils;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@EFragment(R.layout.comment_list)
@SuppressLint({"InflateParams", "CutPasteId"})
public class CommunityDetailFragment extends BaseWhiteStatusBarFragment {

    static final String TAG = "comment_list";
    static final int LIMITCOUNT = 10;

    // Request codes for onActivityResult: 1 reads the picture path already held in mFilePath, and
    // 2 resolves an album URI through MediaStore. The permission codes below reuse the values 0
    // and 1, but they arrive through onRequestPermissionsResult, a separate channel, so they do
    // not clash.
    private static final int RESULT_UPLOAD_IMAGE = 1;
    private static final int ALBUM_UPLOAD_IMAGE = 2;
    private static final int REQUEST_PERMISSION = 0;
    private static final int REQUEST_AUDIO_PERMISSION = 1;
    TextView mTitle;
    @ViewById(R.id.comment_list_action_layout)
    LinearLayout actionLayout;

    BaseOnScrollListener mBaseOnScrollListener;

    RelativeLayout mHeaderLayout;
    ImageView mUserAvatar, mVipIcon;
    TextView mUserName, mCreateTime, mContent, mAddress, mLevelTxt;
    TextView mCommentTxt, mLoveTxt, mShareTxt;
    ImageView mCommentIcon, mLoveIcon, mShareIcon;
    RelativeLayout mImgLayout;
    RelativeLayout mCommentLayout, mLoveLayout, mShareLayout;
    TextView mDeleteAction;
    @ViewById(R.id.comment_list_comment_action)
    TextView mSendAction;
    EmojiconTextView mRaiseTxt;
    @ViewById(R.id.comment_list_comment_emoji)
    ImageView mEmojiAction;
    @ViewById(R.id.comment_list_comment_ext)
    EmojiconEditText mCommentExt;
    LayoutInflater mInflater;
    LinearLayout mDialogView;
    private RelativeLayout mPraiseLayout;

    CommentListAdapter mCommentListAdapter;
    @ViewById(R.id.comment_list_list)
    PullToRefreshListView mPullToRefreshListView;

    // The post last returned by getCommunityDetail. It stays null until the first successful
    // reply, which is why the praise row click checks it. Every reload replaces it with a new
    // object, so per-object caches such as the audio entry start over.
    Community mCommunity;
    boolean mIsFirstLoad = true;
    int mCurrentPosition = 0;
    @ViewById(R.id.comment_list_progress)
    RelativeLayout mProgressLayout;
    boolean mIsComment;
    // mCommunityId identifies the post in every request. mCommentId is sent with each new reply as
    // the comment it answers, and is set back to 0 whenever the reply target is cleared.
    int mCommunityId, mCommentId;
    int mCurrentPicturePosition = 0;
    String mUserNo;
    String mGroupId;

    // Dialogs are kept in fields so that a second open while one is already showing can be
    // ignored. The share dialog is also reused across opens, while the others are rebuilt each
    // time.
    Dialog mShareDialog, mDeleteDialog, mDeleteCommentDialog, mPicDialog, mEmojiDialog;
    ImageView mDownloadView;
    RelativeLayout mLoadingLayout;
    ListItemPageAdapter mPageAdapter;

    // PhotoViews for the picture viewer. fillPictures rebuilds this list and hands it to the pager
    // adapter, which keeps a reference to the same list rather than a copy.
    List<View> mViewList = new ArrayList<>();

    Handler mHandler;
    @ViewById(R.id.comment_list_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.comment_list_emoji_layout)
    RelativeLayout mEmojiLayout;
    LinearLayout mLinearLayout;
    @ViewById(R.id.comment_list_media_layout)
    RelativeLayout mediaLayout;

    // Both are set by the layout listener in initView. mHeightDifference is the gap between the
    // root view's height and the visible frame, and showEmojiLayout also reads it to decide
    // whether to fix the panel height.
    boolean mkeyBordShow;
    int mHeightDifference;

    ViewPager mViewPager;

    @StringRes(R.string.community_detail_title)
    String mDefaultShareStr;
    @StringRes(R.string.select_all)
    String mSelectAllStr;

    // The comments shown in the list, handed to the adapter on each setData. pageSize is both the
    // slice requested by load-more and the threshold for it: scrolling to the end fetches more
    // only when at least 50 comments are held.
    List<Comment> mComments = new ArrayList<>();
    int pageSize = 50;
    int mSelectAllKey = -1;

    User mCommentToUser;
    final int COLUMN_SIZE = 3;
    int photoMargin = CommonUtil.dip2px(2);
    // Picture grid geometry: three columns, 2dp gaps and 60dp of side space. If dip2px gives 6 and
    // 180 px (a 1080 px screen at density 3), mBigImgWidth is 1080 - 180 = 900 and mBigImgHeigh is
    // 900 * 2 / 3 = 600.
    int layoutMargin = CommonUtil.dip2px(60);
    int mBigImgWidth = BaseApplication.mScreenWidth - layoutMargin;
    int mBigImgHeigh = mBigImgWidth * 2 / 3;

    // Each grid cell is the screen width minus four gaps and the side space, split three ways.
    // With the numbers above that is (1080 - 24 - 180) / 3 = 292 px, and cells are square.
    int mImageWidth = (BaseApplication.mScreenWidth - (photoMargin * 4) - layoutMargin) / 3;
    int mImageHeight = mImageWidth;
    int mIndexMargin = CommonUtil.dip2px(6);
    @ViewById(R.id.comment_list_media_new)
    TextView mediaumNew;
    @ViewById(R.id.comment_list_album_new)
    TextView albumNew;
    @ViewById(R.id.comment_list_camera_new)
    TextView cameraNew;
    @ViewById(R.id.comment_list_image_layout)
    RelativeLayout imageLayout;

    @ViewById(R.id.comment_list_image_pic)
    ImageView commentPic;
    @ViewById(R.id.comment_list_image_delete)
    ImageView deletePicIcon;
    @ViewById(R.id.comment_list_image_txt)
    TextView commentPicTxt;
    // Local file paths of the pending picture and voice clip. A non-empty value means an
    // attachment is waiting to go with the next reply; commentAction branches on both, and the
    // badges in showMediaLayout depend on them.
    String uploadImgPath;
    String uploadAudioPath;
    @ViewById(R.id.comment_list_record_layout)
    RelativeLayout recordLayout;

    @ViewById(R.id.comment_list_play_img)
    ImageView playImg;
    @ViewById(R.id.comment_list_record_anim)
    ImageView mVoiseAnim;
    @ViewById(R.id.comment_list_record_desc)
    TextView recordDesc;
    @ViewById(R.id.comment_list_record_img)
    ImageView recordImg;
    @ViewById(R.id.comment_list_rerecord_icon)
    ImageView rerecordIcon;
    @ViewById(R.id.comment_list_record_length)
    TextView recordLength;
    @ViewById(R.id.comment_list_record_length_bottom)
    TextView recordLengthBottom;
    @ViewById(R.id.comment_list_audio_new)
    TextView audioNew;
    int moveScale = CommonUtil.dip2px(5);
    // The upward drag that turns a release into a cancel. With 60dp at density 3, lifting the
    // finger more than 180 px above where it went down discards the recording instead of keeping
    // it.
    int scale = CommonUtil.dip2px(60);
    double srcY, mDecY;
    boolean mCancelStatus, isCommenting;

    int mBottomHeight = CommonUtil.dip2px(164);
    // Only a press in the bottom 164dp of the screen starts recording. At 1920 px tall and density
    // 3 that is 492 px, so mBottomTop is 1428: a press at raw Y 1500 starts recording, one at 1400
    // does not.
    int mBottomTop = BaseApplication.mScreenHeight - mBottomHeight;

    // Set when the post's detail came back with no comments. getCommentList then asks from offset
    // 0 and clears the list before adding the reply, and the first non-empty slice resets it.
    boolean mIsEmpty;
    // Shared by preview playback of the recorded clip and by playback of clips in the header and
    // comments, so it reflects whichever of the two last started or stopped.
    boolean mIsPlay;
    // Upload results for the pending reply. createComment sends whichever of the two are set, and
    // clearCommentView resets both once a reply has gone through.
    FileAttach mAudioAttach, mPicAttach;

    public AudioRecord audioRecord;
    // Written on the main thread and read by the RecordTask loop on a background thread, which is
    // why it is volatile. Clearing it is the only thing that ends that loop.
    volatile boolean isStartRecord = false; //是否开始录制

    // Capture format: 44100 Hz, mono, 16-bit PCM. At the start of every recording blockSize is
    // overwritten with the minimum buffer size, so the 2048 here only holds before the first
    // recording.
    public  int sampleRate = 44100;
    public  int blockSize = 2048;
    public  int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    public  int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    int bufferSize;
    int audioSecond; //录音时间
    // audioSecond is advanced by updateTimeTask and is also the length sent with an uploaded clip.
    // Recording stops by itself when it equals totalSecond.
    int totalSecond = 60; //录音总时间

    boolean mIsLongClick;

    public String mAudioPath;
    ImageView mPlayIcon;
    MediaPlayer mPlayer;
    TextView mAudioLength;
    RecordTask mRecordTask;
    RelativeLayout mAudioLayout;

    int updateCount;
    public ImageView playAnim;

    // Where the pending picture came from. It decides whether the album entry or the camera entry
    // shows the new badge, and which badge is cleared when the picture is removed.
    boolean picFromAlbum;
    // The position passed in as categoryIndex. Like and new-comment events are posted only when it
    // is 0 or more, and they carry it so that a list elsewhere can update that row.
    int mPosition;

    String mFilePath;
    String recordFile;
    String mShareImg;
    String mLastNote;

    CONSTANT.LoadType mLoadType;

    // Same as the six-argument form, with a null group id.
    public static void add(int fragmentId, int categoryId, String userId, boolean isComment, int position) {
        add(fragmentId, categoryId, userId, isComment, position, null);
    }

    // Packs the arguments under the keys initArgs reads, then pushes a new instance into the given
    // container of the current activity, which must be a BaseActivity or the cast throws.
    // categoryId is stored as community_id and position as categoryIndex, so callers pass the post
    // id and their list row here.
    public static void add(int fragmentId, int categoryId, String userId, boolean isComment, int position, String groupId) {
        Bundle b = new Bundle();
        b.putInt("fragment_id", fragmentId);
        b.putInt("community_id", categoryId);
        b.putBoolean("is_comment", isComment);
        b.putInt("categoryIndex", position);
        b.putString("user_id", userId);
        b.putString("group_id", groupId);
        Fragment f = Fragment.instantiate(BaseApplication.mContext, CommunityDetailFragment_.class.getName(), b);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, f, TAG);
    }

    // Reads back the keys written by add(). With a null bundle every field keeps its default,
    // which leaves mPosition at 0.
    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
            mCommunityId = bundle.getInt("community_id");
            mUserNo = bundle.getString("user_id");
            mIsComment = bundle.getBoolean("is_comment");
            mPosition = bundle.getInt("categoryIndex");
            mGroupId = bundle.getString("group_id");
        }
    }

    // The Handler is created here so that callbacks posted from initView run on the main thread.
    // The EventBus registration is undone in onDestroy, not when the view is destroyed, so events
    // keep arriving while the view is detached.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler();
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    // mRootLayout is the bound root view. It is still null on first creation, so mIsFirstLoad
    // becomes true and null is returned here; when the view is recreated with the root already
    // bound, that same root is returned and initView skips its setup.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);

        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    @AfterViews
    public void initView() {

        // Everything below runs once per fragment instance: the keyboard listener, the header, the
        // adapter and its callbacks, the first load and the list listeners.
        if (mIsFirstLoad) {

            /**
             * 监听软键盘高度
             */
            mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The keyboard height is the root view's height minus the visible frame. For
                    // example, with a root 1920 px tall and a visible frame from 72 to 1100, the
                    // visible height is 1028 and the difference is 892.
                    Rect r = new Rect();
                    mRootLayout.getWindowVisibleDisplayFrame(r);
                    int screenHeight = mRootLayout.getRootView().getHeight();
                    mHeightDifference = screenHeight - (r.bottom - r.top);
                    LogUtil.d("--screenHeight==" + screenHeight + ",r.bottom==" + r.bottom + ",r.top==" + r.top + ",softheight==" + mHeightDifference);

                    // The threshold adds 50dp to the status bar height, so the status bar alone or
                    // a small inset does not count as a keyboard. When the keyboard opens, the
                    // emoji panel and the media panel are closed so only one input area is up.
                    if (mHeightDifference > BaseApplication.mStatusBarHeight + CommonUtil.dip2px(50)) {
                        mkeyBordShow = true;
                        mEmojiAction.setImageResource(R.drawable.expression);
                        mEmojiLayout.setVisibility(View.GONE);
                        showMediaLayout(false);
                    } else {
                        // The emoji button switches to the keyboard icon only on the change from
                        // shown to hidden, not on every layout pass while the keyboard is down.
                        if (mkeyBordShow) {
                            mEmojiAction.setImageResource(R.drawable.keyboard);
                        }
                        mkeyBordShow = false;
                    }
                }
            });

            initHeaderView();
            fitsSystemWindows(mRootLayout);

            // The adapter reports taps on rows through these callbacks, and each one is routed to
            // the matching screen action: profile, delete dialog, reply target, clip playback or
            // picture viewer.
            mCommentListAdapter = new CommentListAdapter();
            mPullToRefreshListView.setAdapter(mCommentListAdapter);
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            mCommentListAdapter.setAdatperCallBack(new CommentListAdapter.AdapterCallBack() {

                @Override
                public void onAvatarClick(String userNo) {
                    MyCommunityFragment.add(mFragmentId, userNo, null);
                }

                @Override
                public void onDeleteClick(int commentId, int position) {
                    String title = BaseApplication.getResString(R.string.delete_comment_dialog_title);
                    String content = BaseApplication.getResString(R.string.delete_comment_dialog_content);

                    showDeleteCommentDialog(commentId, position, title, content);
                }

                @Override
                public void onCommentClick(User commentToUser, Comment comment, int position) {
                    // When isDel is 1 the reply target is cleared and the composer goes back to
                    // commenting on the post. Otherwise the hint names the user and the keyboard
                    // is opened 500 ms later.
                    if (comment != null && comment.isDel == 1) { //已删除
                        mCommentId = 0;
                        mCommentToUser = null;
                        mCommentExt.setHint(R.string.community_detail_comment_hint);
                    } else {
                        mCommentExt.setHint("@" + commentToUser.nick);
                        mCommentToUser = commentToUser;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSoftKeyBoard(mCommentExt, true);
                            }
                        }, 500);
                    }
                }
                @Override
                public void onAudioPlay(String audioPath, ImageView animImg) {
                    playList(audioPath, animImg);
                }

                @Override
                public void onPicClick(Idxe idxe, int picPosition) {
                    // The adapter reports a single picture, so the viewer is opened over a
                    // one-item list.
                    List<Idxe> idxes = new ArrayList<>();
                    idxes.add(idxe);
                    showPictureDialog(idxes, picPosition);
                }
            });

            // The post header scrolls with the comments as the list's first row. It is added only
            // after initHeaderView has inflated it.
            mPullToRefreshListView.getRefreshableView().addHeaderView(mHeaderLayout);
            mLoadType = CONSTANT.LoadType.load_first;

            // The first detail request is delayed 300 ms behind the progress overlay. When the
            // screen was opened for commenting, the input is focused in the same callback, right
            // after the request is sent.
            showProgressBar(mProgressLayout);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCommunityDetail();
                    if (mIsComment) {
                        mCommentExt.setFocusableInTouchMode(true);
                        mCommentExt.requestFocus();
                    }
                }
            }, 300);

            mBaseOnScrollListener = new BaseOnScrollListener(new BaseOnScrollListener.LoadMoreCallBack() {
                @Override
                public void loadMore() {
                    // Load-more runs only when at least a full page of 50 is held; with fewer
                    // comments, reaching the end of the list does nothing.
                    if (mComments.size() >= pageSize) {
                        mPullToRefreshListView.startLoadMore();
                        mLoadType = CONSTANT.LoadType.load_more;
                        getCommentList();
                    }
                }
            });

            mPullToRefreshListView.setOnScrollListener(mBaseOnScrollListener);
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pull-to-refresh reloads the whole post rather than a comment slice, which
                    // resets mComments to the comments embedded in the detail reply.
                    mLoadType = CONSTANT.LoadType.load_refresh;
                    getCommunityDetail();
                }
            });
        }
    }

    // Inflates the header and caches its views. Only the praise row click is set here, because the
    // other handlers need mCommunity and are installed by setHeaderView after each load.
    public void initHeaderView() {

        mHeaderLayout = (RelativeLayout) mInflater.inflate(R.layout.community_detail_header, null);
        mUserAvatar = (ImageView) mHeaderLayout.findViewById(R.id.community_detail_header_user_avatar);
        mUserName = (TextView) mHeaderLayout.findViewById(R.id.community_detail_header_user_name);
        mCreateTime = (TextView) mHeaderLayout.findViewById(R.id.community_detail_header_create_time);
        mContent = (TextView) mHeaderLayout.findViewById(R.id.community_detail_header_content);
        mAddress = (TextView) mHeaderLayout.findViewById(R.id.community_detail_header_address);
        mImgLayout = (RelativeLayout) mHeaderLayout.findViewById(R.id.community_detail_header_img_layout);
        mCommentTxt = (TextView) mHeaderLayout.findViewById(R.id.community_detail_header_action_comment_txt);
        mLoveTxt = (TextView) mHeaderLayout.findViewById(R.id.community_detail_header_action_love_txt);
        mShareTxt = (TextView) mHeaderLayout.findViewById(R.id.community_detail_header_action_share_txt);
        mCommentIcon = (ImageView) mHeaderLayout.findViewById(R.id.community_detail_header_action_comment_icon);
        mLoveIcon = (ImageView) mHeaderLayout.findViewById(R.id.community_detail_header_action_love_icon);
        mShareIcon = (ImageView) mHeaderLayout.findViewById(R.id.community_detail_header_action_share_icon);
        mCommentLayout = (RelativeLayout) mHeaderLayout.findViewById(R.id.community_detail_header_action_comment_click);
        mLoveLayout = (RelativeLayout) mHeaderLayout.findViewById(R.id.community_detail_header_action_love_click);
        mShareLayout = (RelativeLayout) mHeaderLayout.findViewById(R.id.community_detail_header_action_share_click);
        mDeleteAction = (TextView) mHeaderLayout.findViewById(R.id.community_detail_header_delete);
        mRaiseTxt = (EmojiconTextView) mHeaderLayout.findViewById(R.id.community_detail_header_action_raise_tv);
        mAudioLayout = (RelativeLayout) mHeaderLayout.findViewById(R.id.community_detail_audio_layout);
        mPlayIcon = (ImageView) mHeaderLayout.findViewById(R.id.community_detail_audio_play);
        mAudioLength = (TextView) mHeaderLayout.findViewById(R.id.community_detail_audio_length);
        mPraiseLayout = (RelativeLayout) mHeaderLayout.findViewById(R.id.community_detail_header_action_raise_layout);
        mVipIcon = (ImageView) mHeaderLayout.findViewById(R.id.community_detail_header_vip_icon);
        mLevelTxt = (TextView) mHeaderLayout.findViewById(R.id.community_detail_header_user_level);

        mPraiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the list of members who liked the post, passing the group, the post's tcId
                // and the number of entries in praises.
                if (mCommunity != null && mCommunity.praises != null) {
                    PraiseMemberListFragment.add(mFragmentId, mGroupId, mCommunity.tcId, mCommunity.praises.size());
                }
            }
        });


    }

    // Redraws the header from mCommunity after each successful load; a null mCommunity leaves it
    // untouched. It reads user, isAnous and type without checks, so those must be present in the
    // reply. Click listeners are installed again on every call, replacing earlier ones.
    public void setHeaderView() {
        if (mCommunity != null) {
            if (TextUtils.isEmpty(mCommunity.content)) {
                mContent.setVisibility(View.GONE);
            } else {
                mContent.setText(mCommunity.content);
            }

            if (mCommunity.user.level != null) {
                mLevelTxt.setText("Lv." + mCommunity.user.level.key);
                mLevelTxt.setVisibility(View.VISIBLE);

                // Badge background by level: up to 6 uses the first, 7 to 9 the second, 10 to 12
                // the third and above 12 the fourth. A level of 8, for example, gets the second
                // background.
                int level = mCommunity.user.level.key;
                if (level <= 6) {
                    mLevelTxt.setBackgroundResource(R.drawable.level_1_bg);
                } else if (level <= 9) {
                    mLevelTxt.setBackgroundResource(R.drawable.level_2_bg);
                } else if (level <= 12) {
                    mLevelTxt.setBackgroundResource(R.drawable.level_3_bg);
                } else if (level > 12) {
                    mLevelTxt.setBackgroundResource(R.drawable.level_4_bg);
                }
            } else {
                mLevelTxt.setVisibility(View.GONE);
            }

            if (mCommunity.user.isVip == 1) {
                mVipIcon.setVisibility(View.VISIBLE);
            } else {
                mVipIcon.setVisibility(View.GONE);
            }

            mCommentTxt.setText("" + mCommunity.evalNum);
            mLoveTxt.setText("" + mCommunity.praiseNum);

            if (!TextUtils.isEmpty(mCommunity.provinceName) && !TextUtils.isEmpty(mCommunity.cityName)) {
                mAddress.setVisibility(View.VISIBLE);
                mAddress.setText(mCommunity.provinceName + " " + mCommunity.cityName);
            } else {
                mAddress.setVisibility(View.GONE);
            }

            // createTime is parsed as a long before timelineDateStr formats it; a value that is
            // not a number throws NumberFormatException here.
            if (!TextUtils.isEmpty(mCommunity.createTime)) {
                mCreateTime.setText(CommonUtil.timelineDateStr(Long.parseLong(mCommunity.createTime)));
            }

            // isAnous.key of 1 shows the anonymous avatar instead of the user's picture. The
            // official-post branch below then overrides either choice with the app logo and name.
            if (mCommunity.isAnous.key == 1) {
                mUserAvatar.setImageResource(R.drawable.anonymous_head);
            } else {
                HttpManager.getInstance().loadImageDefault(mUserAvatar, mCommunity.user.imgIdxName + CONSTANT.AVATAR_URL, R.drawable.headimg_default);
            }


            if (mCommunity.type.key == CONSTANT.COMMUNITY_TYPE_OFFICIAL) {
                mUserAvatar.setImageResource(R.mipmap.logo);
                mUserName.setText(R.string.app_name);
            } else {
                mUserName.setText(mCommunity.user.nick);
                // The avatar opens a profile only for a post that is neither official nor
                // anonymous. It uses mUserNo from the arguments, not the user inside mCommunity.
                if (mCommunity.isAnous.key == 0) {
                    mUserAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyCommunityFragment.add(mFragmentId, mUserNo, null);
                        }
                    });
                }
            }



            mLoveIcon.setSelected(mCommunity.isPraise == 1);

            mCommentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCommentId = 0;
                    mCommentToUser = null;
                    mCommentExt.setHint(R.string.community_detail_comment_hint);
                }
            });

            mLoveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The like is applied on screen before the request: isPraise flips and
                    // praiseNum moves by one, so 0 and 5 become 1 and 6. loveAction puts both back
                    // if the request fails. Without a login the login screen opens and nothing
                    // changes.
                    if (BaseApplication.checkLogin()) {
                        mCommunity.isPraise = mCommunity.isPraise == 1 ? 0 : 1;
                        mLoveIcon.setSelected(mCommunity.isPraise == 1);
                        mCommunity.praiseNum = (mCommunity.isPraise == 1) ? mCommunity.praiseNum + 1 : mCommunity.praiseNum - 1;
                        mLoveTxt.setText("" + mCommunity.praiseNum);

                        CommonUtil.loveAnimator(mLoveIcon);
                        loveAction(mCommunity, 2, mCommunity.isPraise == 1 ? CONSTANT.LOVE_ACTION : CONSTANT.UNLOVE_ACTION);
                    } else {
                        LoginMobileActivity.show(getActivity());
                    }
                }
            });

            mShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(mCommunity);
                }
            });

            if (mCommunity.isDel == 1) {
                mDeleteAction.setVisibility(View.VISIBLE);
                mDeleteAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String title = BaseApplication.getResString(R.string.delete_community_dialog_title);
                        String content = BaseApplication.getResString(R.string.delete_community_dialog_content);
                        showDeleteCommunityDialog(title, content);
                    }
                });
            }

            // The audio entry is taken out of idxes once and cached in mCommunity.audio, so the
            // picture grid below does not draw it. Because each reload yields a new mCommunity,
            // this block runs again after every load.
            if (mCommunity.audio == null) {
                final Idxe audio = getAudio(mCommunity.idxes);

                if (audio == null) {
                    mAudioLayout.setVisibility(View.GONE);
                } else {
                    mCommunity.audio = audio;
                    mAudioLength.setText(audio.lenTime + "''");
                    mAudioLayout.setVisibility(View.VISIBLE);
                    mAudioLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            playList(audio.idxName, mPlayIcon);
                        }
                    });
                }
            }

            // Must come after getAudio, since that call removes the audio entry from the same
            // idxes list that the grid reads.
            fillImgLayout(mImgLayout, mCommunity);

            // addClickablePart needs at least one praise to find a separator to cut, which this
            // check guarantees.
            if (mCommunity.praises != null && mCommunity.praises.size() > 0) {
                mPraiseLayout.setVisibility(View.VISIBLE);
                mRaiseTxt.setMovementMethod(LinkMovementMethod.getInstance());
                mRaiseTxt.setText((addClickablePart(mCommunity.praises, mCommunity.praiseNum)), TextView.BufferType.SPANNABLE);
            } else {
                mPraiseLayout.setVisibility(View.GONE);
            }
        }
    }

    // Returns the first entry whose type is 3 and removes it from the given list, so the caller's
    // list is changed. It returns null for a null or empty list or when no entry matches. Breaking
    // right after the removal keeps the loop from indexing past the shortened list. Type 3 is also
    // the file type fileUpload sends for voice clips.
    public Idxe getAudio(List<Idxe> idxes) {

        Idxe audio = null;
        if (idxes != null && idxes.size() > 0) {
            int size = idxes.size();
            for (int i = 0; i < size; i++) {
                Idxe idxe = idxes.get(i);
                if (idxe.type == 3) {
                    audio = idxe;
                    idxes.remove(idxe);
                    break;
                }
            }
        }

        return audio;
    }

    CharSequence addClickablePart(List<Community.Praise> praises, int praiseNum) {
        StringBuilder builder = new StringBuilder();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        for (Community.Praise praise : mCommunity.praises) {
            if (praise.nick == null) {
                praise.nick = "";
            }
            builder.append(praise.nick + "\u3001");
        }

        String str = builder.substring(0, builder.lastIndexOf("\u3001"));
        spannableStringBuilder.append(str);
        // Only the first ten names get a span; any later names stay plain text.
        for (int i = 0; i < Math.min(praises.size(), 10); i++) {

            String name = praises.get(i).nick;
            final String userNo = praises.get(i).userNo;
            int index = str.indexOf(name);

            ClickableSpan clickableSpan = new ClickableSpan() {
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
            spannableStringBuilder.setSpan(clickableSpan, index, index + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        spannableStringBuilder.append("等" + praiseNum + "个人觉得很赞.");
        return spannableStringBuilder;
    }

    // Lays out up to nine pictures in a three-column RelativeLayout grid. Each view gets id index
    // + 1, so that a cell can be placed below the cell three before it and to the right of the
    // previous one by id. A lone picture is shown at its natural size from the plain URL; several
    // are shown as square cells whose URL has a crop suffix sized to the cell.
    public void fillImgLayout(RelativeLayout imgLayout, final Community community) {

        imgLayout.removeAllViews();

        // With a null idxes the layout is emptied, but its visibility is left as it was.
        if (community.idxes == null) {
            return;
        }
        int imgCount = community.idxes.size();
        imgCount = Math.min(9, imgCount);

        if (imgCount == 0) {
            imgLayout.setVisibility(View.GONE);
        } else {
            imgLayout.setVisibility(View.VISIBLE);
        }
        for (int index = 0; index < imgCount; index++) {
            ImageView imageView = new ImageView(BaseApplication.mContext);
            imageView.setId(index + 1);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
            if (imgCount == 1) {
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setAdjustViewBounds(true);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Example: index 4 is row 1, col 1, so it goes below id 2 (index 1) and right of id 4
            // (index 3).
            int row = index / COLUMN_SIZE;
            int col = index % COLUMN_SIZE;

            if (row != 0) {
                lp.addRule(RelativeLayout.BELOW, index - COLUMN_SIZE + 1);
            }
            if (col != 0) {
                // Cells after the first in a row get only right and bottom margins. The first cell
                // also gets a left margin, so each row is inset by one gap.
                lp.setMargins(0, 0, photoMargin, photoMargin);
                lp.addRule(RelativeLayout.RIGHT_OF, index);
            } else {
                lp.setMargins(photoMargin, 0, photoMargin, photoMargin);
            }
            imgLayout.addView(imageView, lp);
            imgLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;

            // A single picture loads its plain URL. Several pictures add a crop suffix built from
            // the cell's width and height, for example 292 by 292.
            if (imgCount == 1) {
                HttpManager.getInstance().loadCommonImage(imageView, community.idxes.get(index).imgIdxName);
            } else {
                HttpManager.getInstance().loadCommonImage(imageView, community.idxes.get(index).imgIdxName + CommonUtil.buildCropUrl(lp.width, lp.height));
            }

            final int picIndex = index;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPictureDialog(community.idxes, picIndex);
                }
            });
        }
    }

    // Opens a full-screen viewer over the given pictures, starting at picIndex; a call while it is
    // already showing returns. The status bar is made transparent before that check and is set
    // back to white with light mode when the dialog is dismissed. The download button saves the
    // current page's image to the gallery and shows the saved path in a toast; a failed download
    // does nothing.
    public void showPictureDialog(final List<Idxe> idxes, int picIndex) {
        StatusBarUtil.transparencyBar(CommunityDetailFragment.this.getActivity());
        final RelativeLayout pictureLayout = (RelativeLayout) mInflater.inflate(R.layout.picture_view, null);

        if (mPicDialog != null && mPicDialog.isShowing()) {
            return;
        }

        mPicDialog = new Dialog(ActivityCollector.getCurrent(), R.style.Theme_dialog);
        mPicDialog.setCanceledOnTouchOutside(true);
        mPicDialog.setContentView(pictureLayout);

        mLinearLayout = (LinearLayout) pictureLayout.findViewById(R.id.picture_view_select_layout);
        mViewPager = (ViewPager) pictureLayout.findViewById(R.id.picture_view_viewpage);
        mLoadingLayout = (RelativeLayout) pictureLayout.findViewById(R.id.picture_view_progress);
        mDownloadView = (ImageView) pictureLayout.findViewById(R.id.picture_view_download);
        mDownloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mCurrentPicturePosition is the page on screen, set by fillPictures and by the
                // page listener. The bounds check skips the save when that value lies outside this
                // list.
                if (mCurrentPicturePosition >= 0 && mCurrentPicturePosition < idxes.size()) {
                    HttpManager.getInstance().downLoadImage(idxes.get(mCurrentPicturePosition).imgIdxName, new HttpManager.LoadImageViewResponse() {
                        @Override
                        public void loadFinish(Bitmap bitmap) {
                            String filePath = CommonUtil.saveImageToGallery(BaseApplication.mContext, bitmap);
                            BaseApplication.showToast(BaseApplication.getResString(R.string.save_file_path) + filePath);
                        }

                        @Override
                        public void loadError(String errorInfo) {

                        }
                    });
                }
            }
        });

        mPageAdapter = new ListItemPageAdapter();
        mViewPager.setAdapter(mPageAdapter);
        // The adapter is also the page listener, so swiping updates the dot indicator through
        // changeSelectBg.
        mViewPager.setOnPageChangeListener(mPageAdapter);
        fillPictures(idxes, picIndex);

        final Window window = mPicDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mPicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                StatusBarUtil.setStatusBarColor(CommunityDetailFragment.this.getActivity(), R.color.white_color);
                StatusBarUtil.StatusBarLightMode(CommunityDetailFragment.this.getActivity());
            }
        });

        mPicDialog.show();
    }

    // Stores the visible page in both position fields and marks only that dot as selected. It does
    // nothing before the viewer has been built for the first time.
    public void changeSelectBg(int position) {
        if (mLinearLayout != null) {
            mCurrentPicturePosition = position;
            mLinearLayout.getChildAt(position).setSelected(true);
            mCurrentPosition = position;

            int childCount = mLinearLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                mLinearLayout.getChildAt(i).setSelected(i == position);
            }
        }
    }

    // Builds one PhotoView per picture and hands the list to the pager. The shared loading overlay
    // is hidden as soon as any picture finishes, fails or is cancelled, so it tracks the first
    // load to end, not all of them. Dots are added only for two or more pictures, and tapping any
    // photo closes the viewer.
    public void fillPictures(List<Idxe> idxes, int picIndex) {

        mViewList.clear();
        mLinearLayout.removeAllViews();

        final int count = idxes.size();
        mLoadingLayout.setVisibility(View.VISIBLE);

        for (int index = 0; index < count; index++) {
            Idxe idxe = idxes.get(index);

            PhotoView photoView = new PhotoView(BaseApplication.mContext);

            HttpManager.getInstance().loadCommonImage(photoView, idxe.imgIdxName, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    mLoadingLayout.setVisibility(View.GONE);
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mLoadingLayout.setVisibility(View.GONE);
                }
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    mLoadingLayout.setVisibility(View.GONE);
                }
            });

            mViewList.add(photoView);

            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    mPicDialog.dismiss();
                }
            });

            if (count > 1) {
                fillSelectLayout(mLinearLayout, index);
            }
        }

        // The adapter now holds this same list object; the page is then moved to picIndex, which
        // is also stored for the download button.
        mPageAdapter.setData(mViewList);
        mCurrentPicturePosition = picIndex;
        mViewPager.setCurrentItem(picIndex);
    }

    // Adds one indicator dot with 6dp margins on both sides; only the dot at index 0 starts
    // selected.
    public void fillSelectLayout(LinearLayout linearLayout, int index) {
        ImageView imageView = new ImageView(BaseApplication.mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(mIndexMargin, 0, mIndexMargin, 0);
        imageView.setImageResource(R.drawable.homepage_pager_selector);
        if (index == 0) {
            imageView.setSelected(true);
        }
        linearLayout.addView(imageView, lp);
    }


    // Opens the share sheet for the post. The dialog and its view are built on the first call and
    // reused; a call while it is showing does nothing. The cover is the first entry in idxes,
    // which no longer includes the audio clip once setHeaderView has run.
    public void share(Community community) {

        String defaultTitle = BaseApplication.getResString(R.string.community_share_title);
        String coverUrl = "";

        if (community.idxes != null && community.idxes.size() > 0) {
            coverUrl = community.idxes.get(0).imgIdxName;
        }

        if (mShareDialog == null) {
            mDialogView = (LinearLayout) mInflater.inflate(R.layout.share_pop, null);
            mShareDialog = buildAlertDialog(mDialogView, CommonUtil.dip2px(20));
        }

        if (mShareDialog.isShowing()) {
            return;
        }

        // The title falls back from title to content and then to a default string. The text embeds
        // the poster's nick, or a fixed fallback when the nick is empty.
        String shareTitle = TextUtils.isEmpty(community.title) ? community.content : community.title;
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = defaultTitle;
        }

        String shareContentFormat = BaseApplication.getResString(R.string.community_share_content);
        String shareContent = TextUtils.isEmpty(community.user.nick) ? String.format(shareContentFormat, "音基课堂用户") : String.format(shareContentFormat, community.user.nick);

        CommonUtil.showShareDialog(2, mDialogView, mShareDialog, mInflater, coverUrl, shareTitle, shareContent, community.shareUrl, "community");
    }


    // Sends a like or unlike with type 2. On success it posts a CommunityLoveEvent when this
    // detail was opened from a list position (mPosition >= 0). It also posts this fragment, which
    // makes every registered detail reload. A failure or an error reply undoes the like on screen.
    private void loveAction(Community community, int type, int isPraise) {
        HttpResponseCallBack callBack = new HttpResponseCallBack<BaseResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (mPosition >= 0) {
                        CommunityLoveEvent event = new CommunityLoveEvent();
                        event.isPrised = isPraise;
                        event.position = mPosition;

                        EventBus.getDefault().post(event);
                    }

                    EventBus.getDefault().post(CommunityDetailFragment.this);
                } else {
                    onFailure(statusCode, headers, rawJsonResponse, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, BaseResponse errorResponse) {
                community.isPraise = community.isPraise == 1 ? 0 : 1;
                community.praiseNum = (community.isPraise == 1) ? community.praiseNum + 1 : community.praiseNum - 1;
                mLoveIcon.setSelected(community.isPraise == 1);
                mLoveTxt.setText("" + community.praiseNum);
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                return mGson.fromJson(rawJsonData, BaseResponse.class);
            }
        };

        // The only caller passes type 2, and a LOVE_ACTION or UNLOVE_ACTION constant as isPraise
        // rather than the 0 or 1 flag.
        HttpManager.getInstance().loveAction(BaseApplication.getInstance().getUserNo(), type, community.tcId, isPraise, mGroupId, callBack);
    }

    // Requests the next slice of comments and appends it to mComments; a call is dropped while
    // another is loading. The offset is 0 after an empty detail load, otherwise the number held.
    // The limit is 50 for load-more and 1 for refresh, which fetches the one comment just past
    // those held. mLimit goes back to 50 right after sending, so a later call in another mode
    // starts from the page size.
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
        HttpResponseCallBack callBack = new HttpResponseCallBack<CommentListResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, CommentListResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (mIsEmpty) {
                        mComments.clear();
                    }

                    if (response.getData() != null) {
                        // mIsHasMore is true when the server's count is above one page, and mIsEnd
                        // when every counted comment is held. Example: a count of 73 with 50 held
                        // leaves more to load; once the next slice brings 23, the list holds 73
                        // and load-more ends.
                        mBaseOnScrollListener.mIsHasMore = response.getData().getCount() > pageSize;

                        List<Comment> comments = response.getData().getList();

                        if (comments != null && comments.size() > 0) {
                            mComments.addAll(comments);
                            mIsEmpty = false;
                        }

                        if (mComments.size() == response.getData().getCount()) {
                            mBaseOnScrollListener.mIsEnd = true;
                        } else {
                            mBaseOnScrollListener.mIsEnd = false;
                        }

                        mBaseOnScrollListener.mIsHasMore = response.getData().getCount() > pageSize;
                    }
                    mCommentListAdapter.setData(mComments);

                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }

                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, CommentListResponse errorResponse) {
                afterLoading();
            }

            @Override
            public CommentListResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                return mGson.fromJson(rawJsonData, CommentListResponse.class);
            }
        };
        HttpManager.getInstance().getCommentList(BaseApplication.getInstance().getUserNo(), mGroupId, mCommunityId, mStart, mLimit, null, null, callBack);

        mLimit = pageSize;
    }

    // Loads the post and replaces both mCommunity and the comment list with the comments embedded
    // in the reply, setting mIsEmpty when there are none. Every outcome, a failed request
    // included, ends in afterLoading, which stops the spinners. Pull-to-refresh and the EventBus
    // reload signal call it too.
    private void getCommunityDetail() {
        HttpResponseCallBack callBack = new HttpResponseCallBack<CommunityDetailResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, CommunityDetailResponse response) {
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
                    }
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }

                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, CommunityDetailResponse errorResponse) {
                afterLoading();
            }

            @Override
            public CommunityDetailResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                return mGson.fromJson(rawJsonData, CommunityDetailResponse.class);
            }
        };
        HttpManager.getInstance().getCommunityDetail(BaseApplication.getInstance().getUserNo(), mCommunityId, mGroupId, callBack);

    }

    // On success it leaves this screen and posts an empty string on EventBus for any String
    // subscribers. A failure or an error reply changes nothing.
    private void deleteCommunity() {
        HttpResponseCallBack callBack = new HttpResponseCallBack<BaseResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    backAction(mFragmentId);

                    EventBus.getDefault().post("");
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, BaseResponse errorResponse) {

            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                return mGson.fromJson(rawJsonData, BaseResponse.class);
            }
        };
        HttpManager.getInstance().deleteCommunity(BaseApplication.getInstance().getUserNo(), mCommunityId, mGroupId, callBack);
    }

    // Sends the reply with its text, target user, mCommentId and whichever attachments have been
    // uploaded. On success it bumps the header count, clears the composer, fetches so that the new
    // comment shows and notifies the list row. isCommenting is released as soon as the reply is
    // parsed, and again in each callback.
    private void createComment(String content, String toUserNo) {
        HttpResponseCallBack callBack = new HttpResponseCallBack<CreateCommentResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, CreateCommentResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    mCommunity.evalNum++;
                    int evalNum = mCommunity.evalNum;
                    mCommentTxt.setText("" + evalNum);
                    clearCommentView();
                    BaseApplication.showToast("评论成功");

                    // Picks how to fetch the new comment. When the list length equals the last
                    // request's start plus limit, the last slice came back full, so a whole page
                    // is asked for; otherwise only the one comment past the end is. Example: start
                    // 0, limit 50 and 12 held gives a refresh for one comment from offset 12.
                    if (mComments.size() == mStart + mLimit) {
                        mLoadType = CONSTANT.LoadType.load_more;
                    } else {
                        mLoadType = CONSTANT.LoadType.load_refresh;
                    }

                    getCommentList();
                    if (mPosition >= 0) {
                        CommunityCommentEvent event = new CommunityCommentEvent();
                        event.position = mPosition;

                        EventBus.getDefault().post(event);
                    }

                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                isCommenting = false;
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, CreateCommentResponse errorResponse) {
                isCommenting = false;
            }

            @Override
            public CreateCommentResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                isCommenting = false;
                return mGson.fromJson(rawJsonData, CreateCommentResponse.class);
            }
        };

        List<FileAttach> attaches = new ArrayList<>();
        if (mAudioAttach != null) {
            attaches.add(mAudioAttach);
        }
        if (mPicAttach != null) {
            attaches.add(mPicAttach);
        }
        HttpManager.getInstance().createComment(BaseApplication.getInstance().getUserNo(), toUserNo, mCommunityId, mCommentId, content, mGroupId, attaches, callBack);
    }

    // Resets the composer after a sent reply: the text, both pending paths, both upload results
    // and the album flag. The panel is closed last, so with nothing pending its hidden state drops
    // the badge on the media button.
    public void clearCommentView() {
        mCommentExt.setText("");
        uploadImgPath = null;
        uploadAudioPath = null;
        mAudioAttach = null;
        mPicAttach = null;
        picFromAlbum = false;
        showMediaLayout(false);
    }

    // On success the header count goes down by one and the row at position is removed from
    // mComments, so position must be that comment's index in the list. A CommentDeleteEvent
    // carrying mPosition and the current like flag is posted on every success, without the
    // mPosition check used for likes and new comments. A failure changes nothing.
    private void deleteComment(int commentId, final int position) {
        HttpResponseCallBack callBack = new HttpResponseCallBack<BaseResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    mCommunity.evalNum--;
                    int evalNum = mCommunity.evalNum;
                    mCommentTxt.setText("" + evalNum);


                    mComments.remove(position);
                    mCommentListAdapter.setData(mComments);

                    // The list scrolls back to the removed row's position unless that row was the
                    // first one or the list is now empty.
                    if (Math.min(position, mComments.size()) != 0) {
                        mPullToRefreshListView.getRefreshableView().setSelection(position);
                    }
                    CommentDeleteEvent event = new CommentDeleteEvent();
                    event.position = mPosition;
                    event.isPrised = mCommunity.isPraise;
                    EventBus.getDefault().post(event);

                }

            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, BaseResponse errorResponse) {

            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                return mGson.fromJson(rawJsonData, BaseResponse.class);
            }
        };

        HttpManager.getInstance().deleteComment(BaseApplication.getInstance().getUserNo(), commentId, mGroupId, callBack);
    }


    // Clears the loading flag and the progress overlay. After a load-more it closes the footer,
    // with the no-more-data text once mIsEnd is set. The pull-to-refresh header is completed one
    // second later, and that delayed task checks the list again because the view may be gone by
    // then.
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
            new Handler().postDelayed(new Runnable() {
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

    // EventBus delivers any posted object to this handler on the main thread. A
    // CommunityDetailFragment instance works as a reload signal, so every registered detail screen
    // fetches its post again, this one included. A SelectPictureEvent's file is scaled to a
    // screen-width thumbnail, saved under the upload path and shown as the pending picture.
    public void onEventMainThread(Object object) {

        if (object instanceof CommunityDetailFragment) {
            getCommunityDetail();
        } else if (object instanceof SelectPictureEvent) {
            SelectPictureEvent event = (SelectPictureEvent) object;
            if (event != null) {
                // picFromAlbum decides which entry's new badge showMediaLayout lights for this
                // picture.
                picFromAlbum = event.fromAlbum;
                Bitmap bitmap = BitmapUtil.getThumbImage(event.filePath, BaseApplication.mScreenWidth);
                uploadImgPath = CommonUtil.saveImage(CommonUtil.getUploadPicturePath(), bitmap);
                setCommentPic(false);
            }
        }
    }


    // Clears isStartRecord before stopRecord so that the background loop exits. It then releases
    // the recorder and the player and drops pending handler callbacks, including the recording
    // clock and the playback animation.
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        isStartRecord = false;
        stopRecord();
        stopPlayer();
        mHandler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // Pager over prebuilt PhotoViews: each page is the view itself, added on instantiate, removed
    // on destroy and matched by identity.
    class ListItemPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        List<View> mViewList = new ArrayList<>();

        public void setData(List<View> viewList) {
            this.mViewList = viewList;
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

        /**
         * The default result keeps existing pages, so setData does not rebuild pages that are
         * already attached.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            changeSelectBg(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    // Collapses every input area: the emoji panel, the media panel and the keyboard. The null
    // checks skip panels whose views have not been bound yet.
    @Override
    public void clear() {
        if (mEmojiLayout != null) {
            mEmojiLayout.setVisibility(View.GONE);
        }
        if (mediaLayout != null) {
            showMediaLayout(false);
        }
        showSoftKeyBoard(mCommentExt, false);
    }

    public boolean isShowInput() {
        return mkeyBordShow || mEmojiLayout.getVisibility() == View.VISIBLE || mediaLayout.getVisibility() == View.VISIBLE;
    }

    // Builds a new confirm dialog each time unless one is already showing. Confirm dismisses the
    // dialog before sending the delete, so the dialog is gone while the request runs.
    @SuppressLint("InflateParams")
    public void showDeleteCommunityDialog(String title, String dialogContent) {

        final RelativeLayout deleteLayout = (RelativeLayout) mInflater.inflate(R.layout.common_alert_dialog, null);
        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            return;
        }
        mDeleteDialog = buildAlertDialog(deleteLayout, CommonUtil.dip2px(80));

        TextView titleTxt = (TextView) deleteLayout.findViewById(R.id.common_alert_dialog_title);
        TextView contentTxt = (TextView) deleteLayout.findViewById(R.id.common_alert_dialog_content);
        TextView cancelTxt = (TextView) deleteLayout.findViewById(R.id.common_alert_dialog_cancel);
        TextView confirmTxt = (TextView) deleteLayout.findViewById(R.id.common_alert_dialog_confirm);

        confirmTxt.setText(R.string.common_delete);
        titleTxt.setText(title);
        contentTxt.setText(dialogContent);

        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeleteDialog.dismiss();
                deleteCommunity();
            }
        });

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeleteDialog.dismiss();
            }
        });

        mDeleteDialog.show();
    }

    // The same flow for a comment; commentId and position are captured here for deleteComment.
    @SuppressLint("InflateParams")
    public void showDeleteCommentDialog(final int commentId, final int position, String title, String dialogContent) {
        final RelativeLayout deleteLayout = (RelativeLayout) mInflater.inflate(R.layout.common_alert_dialog, null);
        if (mDeleteCommentDialog != null && mDeleteCommentDialog.isShowing()) {
            return;
        }
        mDeleteCommentDialog = buildAlertDialog(deleteLayout, CommonUtil.dip2px(80));

        TextView titleTxt = (TextView) deleteLayout.findViewById(R.id.common_alert_dialog_title);
        TextView contentTxt = (TextView) deleteLayout.findViewById(R.id.common_alert_dialog_content);
        TextView cancelTxt = (TextView) deleteLayout.findViewById(R.id.common_alert_dialog_cancel);
        TextView confirmTxt = (TextView) deleteLayout.findViewById(R.id.common_alert_dialog_confirm);

        confirmTxt.setText(R.string.common_delete);
        titleTxt.setText(title);
        contentTxt.setText(dialogContent);

        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeleteCommentDialog.dismiss();
                deleteComment(commentId, position);
            }
        });

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeleteCommentDialog.dismiss();
            }
        });

        mDeleteCommentDialog.show();
    }


    @Click({R.id.comment_list_back, R.id.comment_list_comment_action, R.id.comment_list_camera_icon, R.id.comment_list_album_icon, R.id.comment_list_image_delete, R.id.comment_list_audio_icon, R.id.comment_list_play_img, R.id.comment_list_rerecord_icon, R.id.comment_media_add, R.id.comment_list_image_pic})
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.comment_list_back:
                backAction(mFragmentId);
                break;
            case R.id.comment_list_comment_action:
                commentAction();
                break;
            case R.id.comment_list_camera_icon:
                cameraAction();
                break;
            case R.id.comment_list_album_icon:
                albumAction();
                break;
            case R.id.comment_list_image_delete:
                setCommentPic(true);
                break;
            case R.id.comment_list_audio_icon:
                audioAction();
                break;
            case R.id.comment_list_play_img:
                if (!TextUtils.isEmpty(uploadAudioPath)) {
                    play();
                }
                break;
            // Re-record drops the previous clip's path, so setRecordLayout shows the
            // hold-to-record button again.
            case R.id.comment_list_rerecord_icon:
                uploadAudioPath = null;
                setRecordLayout();
                break;
            // Opening the media panel closes the emoji panel and the keyboard, so only one input
            // area is up at a time.
            case R.id.comment_media_add:
                showMediaLayout(true);
                if (mEmojiLayout.getVisibility() == View.VISIBLE) {
                    mEmojiLayout.setVisibility(View.GONE);
                }
                showSoftKeyBoard(mCommentExt, false);
                break;
            case R.id.comment_list_image_pic:

                //有图片时，显示大图
                if (TextUtils.isEmpty(uploadImgPath)) {
                    showMediaLayout(true);
                } else {
                    List<Idxe> idxes = new ArrayList<>();
                    Idxe idxe = new Idxe();
                    idxe.imgIdxName = uploadImgPath;
                    idxes.add(idxe);
                    showPictureDialog(idxes, 0);
                }
                break;
        }
    }

    // Sends the composed reply. It first closes whatever input is open, then requires a login and
    // at least one of text, picture or clip. Text alone goes straight to createComment. A clip or
    // a picture is uploaded first; with both, the picture goes first and its callback uploads the
    // clip, whose callback creates the comment. isCommenting blocks further taps until a callback
    // clears it.
    public void commentAction() {
        if (isCommenting) {
            return;
        }

        if (isShowInput()) {
            if (mkeyBordShow) {
                //点击了软件盘
                showSoftKeyBoard(mCommentExt, false);
            } else {
                //点击了表情或图片
                mEmojiAction.setImageResource(R.drawable.expression);
                mEmojiLayout.setVisibility(View.GONE);
                showMediaLayout(false);
            }
        }

        if (!BaseApplication.checkLogin()) {
            LoginMobileActivity.show(getActivity());
            return;
        }
        if (TextUtils.isEmpty(uploadImgPath) && TextUtils.isEmpty(uploadAudioPath) && TextUtils.isEmpty(mCommentExt.getText())) {
            BaseApplication.showToast(R.string.comment_content_not_null);
            return;
        }


        isCommenting = true;
        if (TextUtils.isEmpty(uploadImgPath)) {
            if (TextUtils.isEmpty(uploadAudioPath)) {
                String commentContent = mCommentExt.getText().toString();
                String toUserNo = mCommentToUser != null ? mCommentToUser.userNo : "";
                createComment(commentContent, toUserNo);
            } else { //有录音
                fileUpload(false, true);
            }

        } else { //有图片
            if (TextUtils.isEmpty(uploadAudioPath)) {
                fileUpload(true, true);
            } else {
                fileUpload(true, false);
            }
        }
    }

    // Toggles the emoji panel against the keyboard. The panel height is fixed at 260dp when the
    // last measured gap exceeds the status bar height. Showing it hides the keyboard, puts a new
    // EmojiconsFragment into the panel and slides it in after 100 ms; hiding it brings the
    // keyboard back after 100 ms.
    @Click(R.id.comment_list_comment_emoji)
    public void showEmojiLayout() {
        if (mHeightDifference > BaseApplication.mStatusBarHeight) {
            mEmojiLayout.getLayoutParams().height = (CommonUtil.dip2px(260));
        }

        if (mEmojiLayout.getVisibility() == View.VISIBLE) {
            mEmojiAction.setImageResource(R.drawable.expression);
            mEmojiLayout.setVisibility(View.GONE);
            showMediaLayout(false);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftKeyBoard(mCommentExt, true);
                }
            }, 100);
        } else {
            mEmojiAction.setImageResource(R.drawable.keyboard);
            showSoftKeyBoard(mCommentExt, false);

            getChildFragmentManager().beginTransaction()
                    .replace(R.id.comment_list_emoji_layout, EmojiconsFragment.newInstance(false))
                    .commit();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEmojiLayout.setVisibility(View.VISIBLE);
                    mEmojiLayout.startAnimation(AnimationUtils.loadAnimation(BaseApplication.mContext, R.anim.slide_in_from_bottom));
                }
            }, 100);
        }
    }

    // Shows a 310dp dialog at the bottom of the screen holding the emoji layout; tapping its emoji
    // icon closes it. A call while it is showing returns.
    public void showEmojiDialog() {

        final RelativeLayout emojiLayout = (RelativeLayout) mInflater.inflate(R.layout.emoji_dialog, null);
        if (mEmojiDialog != null && mEmojiDialog.isShowing()) {
            return;
        }

        mEmojiDialog = new Dialog(ActivityCollector.getCurrent(), 0);
        mEmojiDialog.setCanceledOnTouchOutside(true);
        mEmojiDialog.setContentView(emojiLayout);

        RelativeLayout dialogLayout = (RelativeLayout) emojiLayout.findViewById(R.id.emoji_dialog_comment_layout);
        ImageView emojiIcon = (ImageView) emojiLayout.findViewById(R.id.emoji_dialog_comment_emoji);
        TextView commentAction = (TextView) emojiLayout.findViewById(R.id.emoji_dialog_comment_action);

        emojiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmojiDialog.dismiss();
            }
        });

        final Window window = mEmojiDialog.getWindow();
        window.setLayout(BaseApplication.mScreenWidth, CommonUtil.dip2px(310));
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mEmojiDialog.show();
    }


    // These pass the emoji keyboard's delete and pick actions into the comment field.
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(mCommentExt);
    }

    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(mCommentExt, emojicon);
    }


    // Both successful results are posted as a SelectPictureEvent and handled in onEventMainThread,
    // the same path used for picks delivered as events. An album pick is turned into a file path
    // by reading the MediaStore DATA column for the returned URI, and the cursor is closed after
    // the event is posted.
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && requestCode == RESULT_UPLOAD_IMAGE) {
            SelectPictureEvent event = new SelectPictureEvent(false);
            event.filePath = mFilePath;

            EventBus.getDefault().post(event);
        } else if (Activity.RESULT_OK == resultCode && requestCode == ALBUM_UPLOAD_IMAGE) {
            Uri selectedImage = data.getData();

            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = getActivity().getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            mFilePath = c.getString(columnIndex);

            SelectPictureEvent event = new SelectPictureEvent(false);
            event.filePath = mFilePath;
            EventBus.getDefault().post(event);
            c.close();
        }
    }

    // Switches the media panel to the picture pane. With delete set it drops the pending picture,
    // shows the add placeholder and hides the badges on the media button and on the album or
    // camera entry the picture came from. Otherwise it decodes the file at uploadImgPath for the
    // preview.
    public void setCommentPic(boolean delete) {
        actionLayout.setVisibility(View.GONE);

        imageLayout.setVisibility(View.VISIBLE);

        if (delete) {
            commentPic.setImageResource(R.drawable.icon_add);
            deletePicIcon.setVisibility(View.GONE);
            uploadImgPath = null;
            commentPicTxt.setText(R.string.comment_image_add);

            if (mediaumNew.getVisibility() == View.VISIBLE) {
                mediaumNew.setVisibility(View.GONE);
            }

            if (picFromAlbum) {
                if (albumNew.getVisibility() == View.VISIBLE) {
                    albumNew.setVisibility(View.GONE);
                }
            } else {
                if (cameraNew.getVisibility() == View.VISIBLE) {
                    cameraNew.setVisibility(View.GONE);
                }
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(uploadImgPath);
            commentPic.setImageBitmap(bitmap);
            deletePicIcon.setVisibility(View.VISIBLE);
            commentPicTxt.setText(R.string.comment_image_preview);
        }

    }

    // Opens the record pane. Without a clip it resets to the hold-to-record state and attaches the
    // touch handler; with a clip it shows the play view instead.
    public void setRecordLayout() {
        actionLayout.setVisibility(View.GONE);
        recordLayout.setVisibility(View.VISIBLE);
        mVoiseAnim.setVisibility(View.GONE);
        if (TextUtils.isEmpty(uploadAudioPath)) {
            recordDesc.setText(R.string.record_longclick);
            recordImg.setVisibility(View.VISIBLE);
            recordImg.setSelected(false);
            playImg.setVisibility(View.GONE);

            recordLength.setVisibility(View.VISIBLE);
            recordLengthBottom.setVisibility(View.VISIBLE);
            recordLength.setText("");
            recordLengthBottom.setText("");
            rerecordIcon.setVisibility(View.GONE);
            initOnTouch();
        } else {
            initPlayView();
        }
    }

    // Press-and-hold recording: the listener consumes every touch event on the record button. A
    // press starts recording only inside the bottom area. While the finger is held, a drag up by
    // more than scale arms the cancel, and dragging back down clears it again. Release either
    // discards the recording through cancelRedord or stops it and keeps the clip.
    public void initOnTouch() {
        recordImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        srcY = motionEvent.getRawY();
                        mCancelStatus = false;
                        LogUtil.d("--ontouch down srcY::" + srcY + ",mBottomTop::" + mBottomTop);
                        // Example: with mBottomTop at 1428, a press at raw Y 1500 starts recording
                        // and one at 1400 does nothing.
                        if (srcY > mBottomTop) {
                            mIsLongClick = true;
                            recordAction(true);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mDecY = motionEvent.getRawY();
                        LogUtil.d("--ontouch move mDecY::" + mDecY + ",mBottomTop::" + mBottomTop);
                        if (mIsLongClick) {
                            // Worked case: down at 1500 and a move to 1300 is a 200 px lift, above
                            // a 180 px scale, so release cancels; moving back to 1400 gives 100
                            // and release keeps the clip.
                            mCancelStatus = srcY - mDecY > scale;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtil.d("--ontouch up mDecY==" + mDecY + ",srcY==" + srcY + ",status==" + mCancelStatus);
                        if (mCancelStatus) {
                            cancelRedord();
                        } else {
                            recordAction(false);
                        }
                        mIsLongClick = false;
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
    }


    // Uploads one pending file: the picture with type 1 and length 0, or the clip with type 3 and
    // its length in seconds. finish marks the last upload of a reply; its returned key is stored
    // in the matching attachment and the comment is then created. Without finish it is the picture
    // of a picture-plus-clip reply, so the picture is stored and the clip upload follows.
    public void fileUpload(final boolean pic, final boolean finish) {

        HttpResponseCallBack callback = new HttpResponseCallBack<FileUploadResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonResponse, FileUploadResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (finish) {
                        if (pic) { //图片
                            mPicAttach = new FileAttach();
                            mPicAttach.fileType = response.data.fileType;
                            mPicAttach.attachKey = response.data.fileKey;
                        } else {
                            mAudioAttach = new FileAttach();
                            mAudioAttach.fileType = response.data.fileType;
                            mAudioAttach.attachKey = response.data.fileKey;
                            mAudioAttach.lenTime = audioSecond;
                        }

                        createComment(mCommentExt.getText().toString(), mCommentToUser != null ? mCommentToUser.userNo : "");
                    } else {
                        mPicAttach = new FileAttach();
                        mPicAttach.fileType = response.data.fileType;
                        mPicAttach.attachKey = response.data.fileKey;

                        fileUpload(false, true);
                    }
                } else if (response != null) {
                    BaseApplication.showToast(response.getErrMsg());
                }
                isCommenting = false;
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, FileUploadResponse errorResponse) {
                hideLoadingProgressDialog();
                isCommenting = false;
            }

            @Override
            public FileUploadResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                isCommenting = false;
                return new Gson().fromJson(rawJsonData, FileUploadResponse.class);
            }
        };

        HttpManager.getInstance().musicFileUpload(pic ? uploadImgPath : uploadAudioPath, pic ? 1 : 3, pic ? 0 : audioSecond, callback);
    }


    // Showing opens the panel on its action row with both panes closed, and marks the album or
    // camera entry (by picFromAlbum) when a picture is pending and the audio entry when a clip is
    // pending. Hiding closes everything.
    public void showMediaLayout(boolean show) {
        if (show) {
            mediaLayout.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
            recordLayout.setVisibility(View.GONE);

            if (TextUtils.isEmpty(uploadImgPath)) {
                albumNew.setVisibility(View.GONE);
                cameraNew.setVisibility(View.GONE);
            } else {
                if (picFromAlbum) {
                    albumNew.setVisibility(View.VISIBLE);
                } else {
                    cameraNew.setVisibility(View.VISIBLE);
                }
            }

            if (TextUtils.isEmpty(uploadAudioPath)) {
                audioNew.setVisibility(View.GONE);
            } else {
                audioNew.setVisibility(View.VISIBLE);
            }
        } else {
            mediaLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            recordLayout.setVisibility(View.GONE);

            // After the panel closes, one badge on the media button shows while either file is
            // still pending.
            if (TextUtils.isEmpty(uploadImgPath) && TextUtils.isEmpty(uploadAudioPath)) {
                mediaumNew.setVisibility(View.GONE);
            } else {
                mediaumNew.setVisibility(View.VISIBLE);
            }
        }
    }

    // While a picture is pending no second pick is offered; the preview pane opens instead.
    public void albumAction() {
        if (TextUtils.isEmpty(uploadImgPath)) {
            CameraActivity.show(false, false);
        } else {
            setCommentPic(false);
        }
    }

    // On Android 6.0 and later the camera permission is checked first. Without it a request is
    // made, and onRequestPermissionsResult opens the camera when it is granted. With a picture
    // already pending the preview pane opens instead.
    public void cameraAction() {
        if (TextUtils.isEmpty(uploadImgPath)) {
            PackageManager pm = getActivity().getPackageManager();
            boolean permission = (PackageManager.PERMISSION_GRANTED ==
                    pm.checkPermission(Manifest.permission.CAMERA, getActivity().getPackageName()));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permission) {
                requestPermission();
            } else {
                CameraActivity.show(false, true);
            }
        } else {
            setCommentPic(false);
        }
    }

    private void requestPermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        requestPermissions(permissions, REQUEST_PERMISSION);
    }

    private void requestAudioPermission() {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        requestPermissions(permissions, REQUEST_AUDIO_PERMISSION);
    }

    // The action continues only when the permission was granted.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        // An empty result array counts as a denial.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_PERMISSION) {
            if (granted) {
                CameraActivity.show(false, true);
            }
        } else if (requestCode == REQUEST_AUDIO_PERMISSION) {
            if (granted) {
                actionLayout.setVisibility(View.GONE);
                setRecordLayout();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Opens the record pane once RECORD_AUDIO is held, after closing the emoji panel and the
    // keyboard and waiting 200 ms. Without the permission on Android 6.0 and later it asks
    // instead, and the grant path opens the pane directly.
    public void audioAction() {

        PackageManager pm = getActivity().getPackageManager();
        boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.RECORD_AUDIO, getActivity().getPackageName()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permission) {
            requestAudioPermission();
        } else  {
            mEmojiLayout.setVisibility(View.GONE);
            showSoftKeyBoard(mCommentExt, false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRecordLayout();
                }
            }, 200);

        }
    }


    // Starting shows the pressed record button and the level meter, clears the length labels and
    // begins capture. Stopping switches to the play view first and then stops capture; the clip
    // path itself is set by the background task once its loop ends.
    public void recordAction(boolean start) {

        isStartRecord = start;
        recordImg.setVisibility(start ? View.VISIBLE : View.GONE);
        recordImg.setSelected(isStartRecord);

        playImg.setVisibility(start ? View.GONE : View.VISIBLE);
        if (isStartRecord) {
            rerecordIcon.setVisibility(View.GONE);
            mVoiseAnim.setVisibility(View.VISIBLE);
            recordDesc.setText(R.string.record_release);
            recordLengthBottom.setText("");
            recordLength.setText("");

            startRecord();
        } else {
            initPlayView();
            stopRecord();
        }
    }

    // The play view for a finished clip. The bottom label shows audioSecond, for example 12" after
    // a twelve-second recording.
    public void initPlayView() {
        playImg.setVisibility(View.VISIBLE);
        playImg.setSelected(false);
        recordImg.setVisibility(View.GONE);

        rerecordIcon.setVisibility(View.VISIBLE);
        recordLengthBottom.setText(audioSecond + "\"");
        recordLength.setText("");
        mVoiseAnim.setVisibility(View.GONE);
        recordDesc.setText(R.string.record_start);
    }

    // Called from the recording thread, so the image change is posted to the main thread. Levels
    // below 50 clear the meter. At 50 and above, while still recording, each 5-unit band picks the
    // next image: 50 to 54 the first, 60 to 64 the third, 70 to 74 the fifth, up to 95 to 99 the
    // tenth, and 100 or more the twelfth.
    public void changeVoice(final int volume) {

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (volume < 50) {
                    mVoiseAnim.setImageResource(0);
                } else if (isStartRecord) {
                    if (volume >= 50 && volume < 55) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_01);
                    } else if (volume >= 55 && volume < 60) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_02);
                    } else if (volume >= 60 && volume < 65) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_03);
                    } else if (volume >= 65 && volume < 70) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_04);
                    } else if (volume >= 50 && volume < 75) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_05);
                    } else if (volume >= 75 && volume < 80) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_06);
                    } else if (volume >= 80 && volume < 85) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_07);
                    } else if (volume >= 85 && volume < 90) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_08);
                    } else if (volume >= 90 && volume < 95) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_09);
                    } else if (volume >= 95 && volume < 100) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_10);
                    } else if (volume >= 100) {
                        mVoiseAnim.setImageResource(R.drawable.volume_lg_12);
                    }
                }
            }
        });
    }

    // Captures from the microphone until isStartRecord is cleared, writing raw 16-bit PCM to a
    // temporary file. It then builds a WAV file from that file with copyWaveFile and deletes the
    // raw one. The AudioRecord is created only when the field is null and reused otherwise. Any
    // Throwable ends the task with a log line and no clip.
    public class RecordTask extends AsyncTask<Void, Double, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // blockSize follows the device's minimum buffer size, so the meter buffer below is
                // sized from it on every recording.
                bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfiguration, audioEncoding);
                blockSize = bufferSize;
                LogUtil.d("--bufferSize::" + bufferSize);
                if (audioRecord == null) {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfiguration, audioEncoding, bufferSize);
                }
                audioRecord.startRecording();

                // The temporary file is named from the current time in milliseconds; an existing
                // file of that name is removed first.
                recordFile = CommonUtil.getRecordFile(System.currentTimeMillis() + ".wav");
                File file = new File(recordFile);
                if (file.exists()) {
                    file.delete();
                }

                FileOutputStream os = null;
                try {
                    // If the file cannot be opened the task returns, and the recorder keeps
                    // running until stopRecord releases it.
                    os = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
                short[] buffer = new short[blockSize];
                int bufferReadSize = 0;
                // The file chunk is six times the minimum buffer, so each loop pass reads up to 6
                // * bufferSize bytes of raw PCM into it.
                byte bytes_pkg[] = new byte[bufferSize * 6];
                // stopRecord clears the field while this loop may still read, so it keeps its own.
                AudioRecord recorder = audioRecord;
                while (isStartRecord) {
                    long sum = 0;
                    // Each pass makes two reads. The bytes in bytes_pkg go to the file first. The
                    // samples read into buffer drive the level meter and are then written after
                    // them, so the file keeps every chunk in order.
                    int readCount;
                    synchronized (recorder) {
                        bufferReadSize = recorder.read(bytes_pkg, 0, bufferSize * 6);
                        readCount = recorder.read(buffer, 0, blockSize);
                    }

                    if (AudioRecord.ERROR_INVALID_OPERATION != bufferReadSize) {
                        try {
                            os.write(bytes_pkg, 0, bufferReadSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The meter samples are turned into little-endian bytes, the byte order of
                    // 16-bit PCM in a WAV file, before being appended.
                    if (readCount > 0) {
                        try {
                            byte[] meterBytes = new byte[readCount * 2];
                            ByteBuffer.wrap(meterBytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(buffer, 0, readCount);
                            os.write(meterBytes);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Loudness estimate: the sum of squared samples divided by readCount, in
                    // decibels. Each square fits in an int, 32768 squared being about 1.07e9, and
                    // is added into a long. If a full block of samples all read 1000, the mean
                    // square is 1,000,000 and 10 * log10 gives 60, which selects the third meter
                    // image.
                    for (int i = 0; i < buffer.length; i++) {
                        sum += buffer[i] * buffer[i];
                    }
                    double volume = 10 * Math.log10(sum / (double) readCount);
                    int db = new Double(volume).intValue();
                    LogUtil.d("volume 分贝值:" + volume);
                    changeVoice(db);
                }

                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The WAV file gets a second timestamped name. copyWaveFile is given the sample
                // rate and buffer size to build it from the raw file, which is deleted right
                // after.
                String wavFile = CommonUtil.getRecordFile(System.currentTimeMillis() + ".wav");
                CommonUtil.copyWaveFile(sampleRate, bufferSize, recordFile, wavFile);
                FileUtils.deleteFile(recordFile);

                // This is set from the background thread after the loop exits, unless the
                // recording was cancelled. A stop on the main thread returns before this point has
                // run.
                if (!mCancelStatus) {
                    uploadAudioPath = wavFile;
                }
            } catch (Throwable t) {
                t.printStackTrace();
                Log.e("AudioRecord", "Recording Failed");
            }
            return null;
        }

        protected void onProgressUpdate(Double... progress) {


        }
    }

    // A one-second recording clock on mHandler. startRecord posts it with no delay, so the first
    // run shows 1" at once. It reaches totalSecond after 59 more ticks, about 59 seconds in, and
    // then stops recording itself through recordAction(false).
    Runnable updateTimeTask = new Runnable() {
        @Override
        public void run() {
            audioSecond++;
            recordLength.setText(audioSecond + "\"");
            if (audioSecond == totalSecond) {
                recordAction(false);
            } else {
                mHandler.postDelayed(updateTimeTask, 1000);
            }
        }
    };

    // Starts a new recording: it resets the counter, stops any playback in progress, then starts
    // the background task and the clock.
    public void startRecord() {
        audioSecond = 0;
        if (mIsPlay) {
            stopPlayer();
            playHandler.removeCallbacksAndMessages(null);
        }
        mRecordTask = new RecordTask();
        mRecordTask.execute();
        mHandler.post(updateTimeTask);
    }

    // Stops the clock, then stops and releases the recorder under its own lock, and clears the
    // field so that the next task creates a fresh recorder. cancel(false) does not interrupt the
    // task; its loop ends only through isStartRecord, which every caller here clears beforehand.
    public void stopRecord() {
        mHandler.removeCallbacks(updateTimeTask);
        mLastNote = "";

        if (audioRecord != null) {
            // Waits for a read in progress, so the recorder is not released under the loop.
            synchronized (audioRecord) {
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                }
            }
        }
        if (mRecordTask != null) {
            mRecordTask.cancel(false);
            mRecordTask = null;
        }
    }
    // Discards the recording. mCancelStatus is already true from the drag, so the background task
    // skips setting uploadAudioPath, and the path is also cleared here; the media panel then
    // reopens.
    public void cancelRedord() {
        isStartRecord = false;
        uploadAudioPath = null;
        stopRecord();
        showMediaLayout(true);
    }

    // Toggles preview playback of the recorded clip (uploadAudioPath) for the record panel.
    public void play() {
        mIsPlay = !mIsPlay;
        playImg.setSelected(mIsPlay);
        if (mIsPlay) {
            recordDesc.setText(R.string.record_stop);
            startPlay();
        } else {
            recordDesc.setText(R.string.record_start);
            stopPlayer();
        }
    }

    // Releases the player and clears mIsPlay, so the next start builds a new MediaPlayer.
    // Exceptions from stop or release are logged and not passed on.
    public void stopPlayer() {
        mIsPlay = false;
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Plays uploadAudioPath from the start, preparing synchronously on the calling thread. An
    // empty path or a failed prepare shows a toast and resets the play button through afterPlay.
    public void startPlay() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        mPlayer.reset();
        try {
            LogUtil.d("play file::" + uploadAudioPath);
            if (TextUtils.isEmpty(uploadAudioPath)) {
                BaseApplication.showToast("无效的播放地址");
                afterPlay();
            } else {
                mPlayer.setDataSource(uploadAudioPath);
                mPlayer.prepare();
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        afterPlay();
                    }
                });
                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        BaseApplication.showToast("播放错误");
                        afterPlay();
                        // Returning false makes MediaPlayer call the completion listener as well,
                        // so afterPlay runs a second time after an error.
                        return false;
                    }
                });
                mPlayer.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
            BaseApplication.showToast("播放错误");
            afterPlay();
        }
    }

    // Restores the play button and its label after the clip ends or fails; the player itself is
    // kept for reuse.
    public void afterPlay() {
        mIsPlay = false;
        playImg.setSelected(mIsPlay);
        recordDesc.setText(R.string.record_start);
    }

    final int PROGRESS_CHANGED = 100;
    final int PLAY_FINISH = 101;
    // Only PLAY_FINISH is acted on, clearing mIsPlay; every message is then passed to the base
    // handler.
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int progress = msg.arg1;
            switch (msg.what) {
                case PLAY_FINISH:
                    mIsPlay = false;
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // Playback animation on mHandler. Every 500 ms it advances updateCount and picks one of three
    // frames by updateCount % 3, so the first run shows frame 02. It keeps reposting itself until
    // stopListPlayer or playback completion removes it.
    Runnable updateStatus = new Runnable() {
        @Override
        public void run() {
            updateCount++;
            switch (updateCount % 3) {
                case 0:
                    playAnim.setImageResource(R.drawable.voice_play_01);
                    break;
                case 1:
                    playAnim.setImageResource(R.drawable.voice_play_02);
                    break;
                case 2:
                    playAnim.setImageResource(R.drawable.voice_play_03);
                    break;
            }
            mHandler.postDelayed(updateStatus, 500);
        }
    };

    // Plays a clip from the header or a comment and animates animImg. After the first check
    // mIsPlay is false in every case, so the toggle always sets it to true: a tap while a clip
    // plays stops it and starts the new one instead of pausing. The animation is posted before
    // playback starts.
    public void playList(final String audioPath, ImageView animImg) {

        if (mIsPlay) {
            stopListPlayer();
        }
        mIsPlay = !mIsPlay;
        mAudioPath = audioPath;
        playAnim = animImg;
        mHandler.post(updateStatus);

        if (mIsPlay) {
            startListPlay(mAudioPath);
        }
    }

    // Stops list playback: it removes the animation, resets the counter, puts the last animated
    // image back on the idle frame and releases the shared player.
    public void stopListPlayer() {
        mIsPlay = false;
        mHandler.removeCallbacks(updateStatus);
        updateCount = 0;
        try {
            if (playAnim != null) {
                playAnim.setImageResource(R.drawable.voice_play_03);
            }
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Prepares synchronously and starts. On completion it clears mIsPlay and returns the animation
    // to the idle frame, but keeps the player for the next reset. An IOException from
    // setDataSource or prepare shows a toast and runs stopListPlayer.
    public void startListPlay(String audioPath) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        mPlayer.reset();
        try {
            LogUtil.d("play file::" + audioPath);
            mPlayer.setDataSource(audioPath);
            mPlayer.prepare();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mIsPlay = false;
                    mHandler.removeCallbacks(updateStatus);
                    updateCount = 0;
                    playAnim.setImageResource(R.drawable.voice_play_03);
                }
            });
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            BaseApplication.showToast("播放错误");
            stopListPlayer();
        }
    }

}
