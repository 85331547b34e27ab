/*
 * Shows the details of one activity record fetched by its id. The screen has a rotating image
 * banner, rows for time, organizer and address, optional registration-link and contact rows with
 * tappable spans, an HTML body in a WebView, colored category tags, and like, collect, apply and
 * share actions. The static add writes the argument bundle that initArgs reads back. On the first
 * view creation, initView sets up the WebView and pager, then after a delay requests the detail
 * and records a view; the detail callback stores mActive and calls setView, which fills every
 * widget and starts the banner timer. Like taps update mActive and the UI at once, and
 * revertPraise undoes them if the server rejects the request.
 */
package quanedor.xinweitech.cn.yj.active;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.base.WebViewFragment;
import quanedor.xinweitech.cn.yj.custom.BorderTextView;
import quanedor.xinweitech.cn.yj.custom.CustomTextView;
import quanedor.xinweitech.cn.yj.event.ActiveLoveEvent;
import quanedor.xinweitech.cn.yj.event.ActiveViewEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.ActiveDetailResponse;
import quanedor.xinweitech.cn.yj.model.Active;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;

@SuppressLint("InflateParams")
@EFragment(R.layout.active_detail)
public class ActiveDetailFragment extends BaseFragment {
    /**
     * Id of the record to show, read from the "bid" argument; it is the id sent by both the detail
     * request and the view-count request.
     */
    int mActiveId;
    /**
     * Created in onCreate on the main thread, so the delayed initial load and the banner task both
     * run on the UI thread; onDestroy removes the pending banner task.
     */
    Handler mHandler;
    /**
     * Milliseconds between automatic banner advances; every page selection restarts this full
     * delay.
     */
    public static final int BANNER_DURATION = 3000;
    ListItemPageAdapter mPageAdapter;
    @ViewById(R.id.active_detail_viewpage)
    ViewPager mViewPager;
    @ViewById(R.id.active_detail_love_icon)
    ImageView mLoveIcon;
    @ViewById(R.id.active_detail_love_count)
    TextView mLoveCount;
    @ViewById(R.id.active_detail_view_count)
    TextView mViewCount;
    @ViewById(R.id.active_detail_active_time)
    TextView mActiveTime;
    @ViewById(R.id.active_detail_active_creator)
    TextView mActiveCreator;
    @ViewById(R.id.active_detail_active_address)
    TextView mActiveAddress;
    @ViewById(R.id.active_detail_active_apply_type)
    TextView mActiveType;
    @ViewById(R.id.active_detail_active_apply_type_sp)
    View mActiveTypeSp;
    @ViewById(R.id.active_detail_active_apply_time)
    TextView mApplyTime;
    @ViewById(R.id.active_detail_active_apply_time_sp)
    View mApplyTimeSp;
    @ViewById(R.id.active_detail_active_contact)
    TextView mActiveContact;
    @ViewById(R.id.active_detail_active_contact_sp)
    BorderTextView mActiveContactSp;
    @ViewById(R.id.active_detail_root)
    RelativeLayout mRootLayout;
    /**
     * Loading overlay that afterLoading hides once the detail request ends, whether it succeeded
     * or failed.
     */
    @ViewById(R.id.active_detail_progress)
    RelativeLayout mProgressLayout;
    @ViewById(R.id.active_detail_info)
    WebView mWebView;
    @ViewById(R.id.active_detail_collect_action)
    ImageView mCollectAction;
    @ViewById(R.id.active_detail_love_action)
    ImageView mLoveAction;
    @ViewById(R.id.active_detail_apply)
    TextView mActiveApply;
    @ViewById(R.id.active_detail_category_layout)
    RelativeLayout mActiveCategoryLayout;
    @ColorRes(R.color.theme_dark_blue)
    int mLinkColor;
    @ColorRes(R.color.text_light_blue)
    int blueColor;

    /**
     * Built lazily on the first share and then reused together with mDialogView for later shares.
     */
    Dialog mShareDialog;
    LinearLayout mDialogView;
    /**
     * Position of this record in the list that opened it, read from "categoryIndex"; like and view
     * events are posted only when it is zero or more.
     */
    int mPosition;
    LayoutInflater mInflater;
    /**
     * Null until a detail request succeeds; share and revertPraise return early while it is null.
     */
    Active mActive;
    /**
     * Set in onCreateView; when it is false, initView skips all setup so a reused view tree keeps
     * its loaded content.
     */
    boolean mIsFirstLoad = true;
    @StringRes(R.string.select_all)
    String mSelectAllStr;
    int mSelectAllKey = -1;
    /**
     * Index of the banner page currently shown; both the rotation task and onPageSelected update
     * it.
     */
    int mCurrentPosition = 0;
    /**
     * Banner pages built by fillPager. The adapter holds this same list object after setData, so
     * clearing it here also empties the adapter's data.
     */
    List<View> mViewList = new ArrayList<>();
    List<Active> mActives = new ArrayList<>();
    /**
     * Like-count text colors: red while the record is liked, gray otherwise.
     */
    int redTextColor = BaseApplication.getResColor(R.color.theme_red);
    int grayTextColor = BaseApplication.getResColor(R.color.text_color_gray);
    /**
     * Optional group id from the "group_id" argument, sent with like and view requests; it is null
     * when the three-argument add is used.
     */
    String mGroupId;

    /**
     * Opens the detail without a group id.
     */
    public static void add(int fragmentId, int bid, int position) {
        add(fragmentId, bid, position, null);
    }

    /**
     * The bundle keys must match those read in initArgs. The position goes in as "categoryIndex"
     * and becomes mPosition, and the fragment is handed to the current BaseActivity's add under
     * TAG.
     */
    public static void add(int fragmentId, int bid, int position, String groupId) {
        Bundle args = new Bundle();
        args.putInt("fragment_id", fragmentId);
        args.putInt("bid", bid);
        args.putInt("categoryIndex", position);
        args.putString("group_id", groupId);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, ActiveDetailFragment_.class.getName(), args);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, fragment, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The handler is created before the base onCreate runs, so it exists for any code that
        // runs during that call.
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept for inflating banner pages in fillPager and the share layout in share.
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // When mRootLayout is still null (fields not yet bound), this returns null and marks a
        // first load. A later call returns the layout bound earlier, so the existing view tree is
        // reused.
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        // The guard keeps the WebView setup, adapter creation and initial requests to the first
        // view creation only.
        if (mIsFirstLoad) {
            initWebView();
            // Banner height is half the screen width, giving the same 2:1 ratio as the crop size
            // requested for each image in fillPager.
            mViewPager.getLayoutParams().height = BaseApplication.mScreenWidth / 2;
            // On Android, setting a click listener makes the view clickable even when the listener
            // is null, so taps on empty parts of this root are consumed instead of reaching views
            // underneath.
            mRootLayout.setOnClickListener(null);
            mPageAdapter = new ListItemPageAdapter();
            mViewPager.setAdapter(mPageAdapter);
            // The adapter also listens for page changes, so each selection goes through
            // changeSelectBg and reschedules the rotation.
            mViewPager.setOnPageChangeListener(mPageAdapter);
            // After 300 ms, fetches the record and reports a view of it with type 0; the two
            // requests run independently.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActiveDetail();
                    viewAction(mActiveId, 0);
                }
            }, 300);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowContentAccess(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setAppCacheMaxSize(10000);
        // Both overrides only call the default WebChromeClient behavior.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    /**
     * Precondition: mActive has just been set by a successful detail response. For the sign-up,
     * apply-time and contact rows, the text already in each view serves as the label, and the
     * value is appended after it; an empty value hides the row and its separator.
     */
    public void setView() {
        if (mActive != null) {
            mActiveTime.setText(mActive.actTime);
            mActiveCreator.setText(mActive.unit.name);
            mActiveAddress.setText(mActive.unit.address);
            mActiveAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a map at the organizer unit's latitude and longitude.
                    ActiveMapFragment.add(mFragmentId, mActive.unit.latitude, mActive.unit.longitude);
                }
            });
            if (!TextUtils.isEmpty(mActive.bmUrl)) {
                mActiveType.setMovementMethod(LinkMovementMethod.getInstance());
                // With label L and URL U, the text becomes L followed by U, and spannableDesc
                // makes only the first occurrence of U tappable; LinkMovementMethod is required
                // for the span to receive clicks.
                String desc = mActiveType.getText() + mActive.bmUrl;
                mActiveType.setText(spannableDesc(FeedCellType.FeedCell_type_url, desc, mActive.bmUrl));
                mActiveType.setVisibility(View.VISIBLE);
                mActiveTypeSp.setVisibility(View.VISIBLE);
            } else {
                mActiveType.setVisibility(View.GONE);
                mActiveTypeSp.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mActive.bmTime)) {
                mApplyTime.setText(mApplyTime.getText() + mActive.bmTime);
                mApplyTime.setVisibility(View.VISIBLE);
                mApplyTimeSp.setVisibility(View.VISIBLE);
            } else {
                mApplyTime.setVisibility(View.GONE);
                mApplyTimeSp.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mActive.linkPhone)) {
                mActiveContact.setMovementMethod(LinkMovementMethod.getInstance());
                // The row reads label, person, a space and the phone number; only the number is a
                // span, and tapping it dials.
                String desc = mActiveContact.getText() + mActive.linkPerson + " " + mActive.linkPhone;
                mActiveContact.setText(spannableDesc(FeedCellType.FeedCell_type_phone, desc, mActive.linkPhone));
                mActiveContact.setVisibility(View.VISIBLE);
                mActiveContactSp.setVisibility(View.VISIBLE);
            } else {
                mActiveContact.setVisibility(View.GONE);
                mActiveContactSp.setVisibility(View.GONE);
            }
            // With a null base URL, relative links or images in the HTML body have nothing to
            // resolve against.
            mWebView.loadDataWithBaseURL(null, mActive.detail, "text/html", "UTF-8", null);
            if (!TextUtils.isEmpty(mActive.classifys)) {
                // Categories arrive as one comma-separated string; each piece becomes a tag.
                fillCagetory(mActiveCategoryLayout, mActive.classifys.split(","));
            }
            // A flag value of 1 means liked or collected; any other value shows the action as not
            // selected.
            mLoveAction.setSelected(mActive.isPraise == 1);
            mCollectAction.setSelected(mActive.isCollection == 1);
            mLoveAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseApplication.checkLogin()) {
                        // The selection is taken from the old value, then the flag flips and the
                        // count moves by one. For example, flag 0 and count 5 become flag 1 and
                        // count 6, the count turns red, and LOVE_ACTION is sent. revertPraise
                        // undoes this if the request fails.
                        v.setSelected(mActive.isPraise == 0);
                        CommonUtil.loveAnimator(v);
                        mActive.isPraise = mActive.isPraise == 1 ? 0 : 1;
                        mLoveIcon.setSelected(mActive.isPraise == 1);
                        mActive.praiseNum = mActive.isPraise == 1 ? (mActive.praiseNum + 1) : (mActive.praiseNum - 1);
                        if (mActive.isPraise == 1) {
                            mLoveCount.setTextColor(redTextColor);
                        } else {
                            mLoveCount.setTextColor(grayTextColor);
                        }
                        mLoveCount.setText("" + mActive.praiseNum);
                        loveAction(mActive.actId, 0, mActive.isPraise == 1 ? CONSTANT.LOVE_ACTION : CONSTANT.UNLOVE_ACTION);
                    } else {
                        LoginMobileActivity.show(getActivity());
                    }
                }
            });
            mCollectAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseApplication.checkLogin()) {
                        // Collect toggles locally and sends the request; its callbacks change
                        // nothing, so the new state stays whatever the server returns.
                        v.setSelected(mActive.isCollection == 0);
                        mActive.isCollection = mActive.isCollection == 1 ? 0 : 1;
                        collectAction(mActive.actId, 0, mActive.isCollection == 1 ? CONSTANT.COLLECT_ACTION : CONSTANT.UNCOLLECT_ACTION);
                    } else {
                        LoginMobileActivity.show(getActivity());
                    }
                }
            });
            // Sets the initial like icon, count color and count from the loaded record; the tap
            // handler above keeps these in sync.
            mLoveIcon.setSelected(mActive.isPraise == 1);
            if (mActive.isPraise == 1) {
                mLoveCount.setTextColor(redTextColor);
            } else {
                mLoveCount.setTextColor(grayTextColor);
            }
            mLoveCount.setText("" + mActive.praiseNum);
            String viewFormat = BaseApplication.mContext.getString(R.string.active_detail_view_count);
            // The view count is inserted into the localized format string.
            mViewCount.setText(String.format(viewFormat, mActive.accessNum));
            fillPager();
            // isBaoming 0 hides the apply button; 1 opens ApplyFragment for this record; 2 shows
            // an already-applied label and 3 shows registration closed, both on the disabled-style
            // background. No click listener is set here for 2 or 3, and any other value leaves the
            // button as laid out.
            switch (mActive.isBaoming) {
                case 0:
                    mActiveApply.setVisibility(View.GONE);
                    break;
                case 1:
                    mActiveApply.setVisibility(View.VISIBLE);
                    mActiveApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApplyFragment.add(mFragmentId, mActive);
                        }
                    });
                    break;
                case 2:
                    mActiveApply.setVisibility(View.VISIBLE);
                    mActiveApply.setText(R.string.live_has_apply);
                    mActiveApply.setBackgroundResource(R.drawable.red_corner_view_disable);
                    break;
                case 3:
                    mActiveApply.setVisibility(View.VISIBLE);
                    mActiveApply.setText(R.string.active_baoming_over);
                    mActiveApply.setBackgroundResource(R.drawable.red_corner_view_disable);
                    break;
            }
        }
    }

    /**
     * Builds one banner page per comma-separated image entry and then starts the rotation timer.
     * Splitting a non-empty string yields at least one entry, so the pager is made visible
     * whenever this runs.
     */
    public void fillPager() {
        mViewList.clear();
        String[] indexs = mActive.imgIdxNames.split(",");
        int size = indexs.length;
        if (size > 0) {
            mViewPager.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < size; i++) {
            RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.active_detail_header_pager, null);
            ImageView img = (ImageView) layout.findViewById(R.id.active_detail_header_pager_img);
            TextView title = (TextView) layout.findViewById(R.id.active_detail_header_pager_title);
            ImageView shadow = (ImageView) layout.findViewById(R.id.active_detail_header_pager_shadow);
            shadow.setVisibility(View.VISIBLE);
            // Each entry is extended with a crop suffix for a width-by-half-width image.
            String url = indexs[i] + CommonUtil.buildCropUrl(BaseApplication.mScreenWidth, BaseApplication.mScreenWidth / 2);
            HttpManager.getInstance().loadCommonImage(img, url);
            title.setText(mActive.title);
            mViewList.add(layout);

            ImageView pre = (ImageView) layout.findViewById(R.id.active_detail_header_pager_left_icon);
            ImageView next = (ImageView) layout.findViewById(R.id.active_detail_header_pager_right_icon);
            // Arrow rules: the first page hides the previous arrow, the last hides the next arrow,
            // and a single page hides both. With three pages, page 0 shows next only, page 1 shows
            // both and page 2 shows previous only.
            if (i == 0) {
                if (size == 1) {
                    pre.setVisibility(View.GONE);
                    next.setVisibility(View.GONE);
                } else {
                    pre.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);
                }
            } else if (i == (size - 1)) {
                pre.setVisibility(View.VISIBLE);
                next.setVisibility(View.GONE);
            } else {
                pre.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
            }
        }
        // Hands the pages to the adapter, then schedules the first automatic advance after
        // BANNER_DURATION.
        mPageAdapter.setData(mViewList);
        addCallBacks();
    }

    /**
     * Horizontal margin on each side of an indicator added by fillSelectLayout.
     */
    int mIndexMargin = CommonUtil.dip2px(6);

    /**
     * Appends one indicator image to parent with equal left and right margins; it starts selected
     * only when size is 0.
     */
    public void fillSelectLayout(LinearLayout parent, int size) {
        ImageView index = new ImageView(BaseApplication.mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(mIndexMargin, 0, mIndexMargin, 0);
        if (size == 0) {
            index.setSelected(true);
        }
        parent.addView(index, params);
    }

    /**
     * Records the shown page and restarts the timer, so a manual swipe postpones the next
     * automatic advance by a full BANNER_DURATION.
     */
    public void changeSelectBg(int position) {
        mCurrentPosition = position;
        addCallBacks();
    }

    public void removeCallbacks() {
        mHandler.removeCallbacks(changeHeaderTask);
    }

    public void addCallBacks() {
        // Removing first keeps at most one rotation task pending on the handler.
        removeCallbacks();
        mHandler.postDelayed(changeHeaderTask, BANNER_DURATION);
    }

    /**
     * Advances one page and wraps to the start; with 3 pages the order is 0, 1, 2, 0. The task
     * does not re-post itself. The next run is scheduled by onPageSelected through changeSelectBg,
     * so with a single page setCurrentItem(0) selects nothing new and rotation stops.
     * mCurrentPosition follows the selected page, including pages reached by swiping.
     */
    Runnable changeHeaderTask = new Runnable() {
        @Override
        public void run() {
            int size = mViewList.size();
            mCurrentPosition++;
            if (mCurrentPosition == size) {
                mCurrentPosition = 0;
            }
            mViewPager.setCurrentItem(mCurrentPosition);
        }
    };

    /**
     * The isPraise parameter carries the action constant, not the 0/1 flag. A success response
     * posts an ActiveLoveEvent with that constant and mPosition; a non-success response or a
     * network failure calls revertPraise with the same constant.
     */
    private void loveAction(int bid, int type, final int isPraise) {
        HttpResponseCallBack callBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonData, BaseResponse res) {
                if (CommonUtil.responseSuccess(res)) {
                    if (mPosition >= 0) {
                        ActiveLoveEvent event = new ActiveLoveEvent();
                        event.isPrised = isPraise;
                        event.position = mPosition;
                        event.isCollection = false;
                        EventBus.getDefault().post(event);
                    }
                    return;
                }
                revertPraise(isPraise);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, BaseResponse res) {
                revertPraise(isPraise);
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isCache) {
                return new Gson().fromJson(rawJsonData, BaseResponse.class);
            }
        };
        HttpManager.getInstance().loveAction(BaseApplication.getInstance().getUserNo(), type, bid, isPraise, mGroupId, callBack);
    }

    /**
     * Example: LOVE_ACTION was sent and the flag is still 1, so it flips to 0, the count drops by
     * one and the icons and color go back to unliked. If the user has already tapped again, the
     * flag no longer matches and nothing changes.
     */
    private void revertPraise(int isPraise) {
        // Undoes the local toggle only while it still shows the state this request tried to set.
        if (mActive == null || mActive.isPraise != (isPraise == CONSTANT.LOVE_ACTION ? 1 : 0)) return;
        mActive.isPraise = mActive.isPraise == 1 ? 0 : 1;
        mActive.praiseNum = mActive.isPraise == 1 ? (mActive.praiseNum + 1) : (mActive.praiseNum - 1);
        mLoveAction.setSelected(mActive.isPraise == 1);
        mLoveIcon.setSelected(mActive.isPraise == 1);
        mLoveCount.setTextColor(mActive.isPraise == 1 ? redTextColor : grayTextColor);
        mLoveCount.setText("" + mActive.praiseNum);
    }

    /**
     * Sends a collect or uncollect request with type 0; neither callback updates the UI or posts
     * an event.
     */
    private void collectAction(int bid, int type, int action) {
        HttpResponseCallBack callBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonData, BaseResponse res) {
                if (CommonUtil.responseSuccess(res)) {
                    int position = mPosition;
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, BaseResponse res) {
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isCache) {
                return new Gson().fromJson(rawJsonData, BaseResponse.class);
            }
        };
        HttpManager.getInstance().collectionAction(BaseApplication.getInstance().getUserNo(), type, bid, action, callBack);
    }

    /**
     * Records a view of the record; on success, an ActiveViewEvent with mPosition is posted when
     * the position is zero or more, and failures are ignored.
     */
    private void viewAction(int bid, int type) {
        HttpResponseCallBack callBack = new HttpResponseCallBack<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonData, BaseResponse res) {
                if (CommonUtil.responseSuccess(res)) {
                    if (mPosition >= 0) {
                        ActiveViewEvent event = new ActiveViewEvent();
                        event.position = mPosition;
                        EventBus.getDefault().post(event);
                    }
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, BaseResponse res) {
            }

            @Override
            public BaseResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isCache) {
                return new Gson().fromJson(rawJsonData, BaseResponse.class);
            }
        };
        HttpManager.getInstance().viewAction(BaseApplication.getInstance().getUserNo(), type, bid, mGroupId, callBack);
    }

    private void getActiveDetail() {
        // mIsLoading blocks a second request while one is in flight; afterLoading clears it on
        // both success and failure.
        if (mIsLoading) return;
        mIsLoading = true;
        HttpResponseCallBack callBack = new HttpResponseCallBack<ActiveDetailResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonData, ActiveDetailResponse response) {
                // A non-success response shows the server's error message and leaves mActive and
                // the views unchanged.
                if (CommonUtil.responseSuccess(response)) {
                    mActive = response.getData();
                    setView();
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, ActiveDetailResponse response) {
                afterLoading();
            }

            @Override
            public ActiveDetailResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isCache) {
                return new Gson().fromJson(rawJsonData, ActiveDetailResponse.class);
            }
        };
        HttpManager.getInstance().getActiveDetail(BaseApplication.getInstance().getUserNo(), mActiveId, callBack);
    }

    /**
     * Builds one category tag. Ids are (index+1)*10, so tag 0 gets 10 and tag 1 gets 20;
     * fillCagetory relies on this to find the previous tag's id as i*10. The final width is never
     * below mAttrMinWidth.
     */
    public CustomTextView buildAttrTextView(String content, int index) {
        CustomTextView textView = new CustomTextView(BaseApplication.mContext);
        textView.setBackgroundResource(R.drawable.white_corner_view);
        textView.setCustomText(content, mAttrPaddingLeft * 2);//测量下宽度。有的情况，测量下来的宽度可能和实际的有些不一样，就用下面的最小宽度代替
        LogUtil.d("textView.width ==" + textView.getMeasuredWidth());
        textView.setTextSize(14);
        textView.setPadding(mAttrPaddingLeft, mAttrPaddingTop, mAttrPaddingLeft, mAttrPaddingTop);
        textView.setId((index + 1) * 10);
        textView.setGravity(Gravity.CENTER);
        // The empty listener makes the tag clickable, so it consumes taps without doing anything.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        int realWidth = textView.getViewWidth();
        int width = Math.max(mAttrMinWidth, realWidth);//两个数取较大的
        textView.setWidth(width);
        return textView;
    }

    /**
     * Gap used around and between category tags, in pixels converted from dp.
     */
    int mAttrItemMargin = CommonUtil.dip2px(10);
    /**
     * Number of color cases in fillCagetory; tag i uses case i % 6.
     */
    int corlorType = 6;
    int mAttrPaddingTop = CommonUtil.dip2px(5);
    int mAttrPaddingLeft = CommonUtil.dip2px(8);
    int mAttrMinWidth = CommonUtil.dip2px(50);
    int mSelectColorIndex = 0;

    /**
     * Back closes this fragment by its id; share opens the share dialog for the loaded record.
     */
    @Click({R.id.active_detail_back, R.id.active_detail_share})
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.active_detail_back:
                backAction(mFragmentId);
                break;
            case R.id.active_detail_share:
                share(mActive);
                break;
        }
    }

    @ColorRes(R.color.purple_corner_line)
    int purpleColor;
    @ColorRes(R.color.orange_corner_line)
    int orangeColor;
    @ColorRes(R.color.blue_dark_corner_line)
    int blueDarkColor;
    @ColorRes(R.color.green_corner_line)
    int greenColor;
    @ColorRes(R.color.red_corner_line)
    int redColor;

    static final String TAG = "active_detail";

    /**
     * Lays tags out in rows inside a RelativeLayout. oldRight is the right edge of the current row
     * including its trailing gap. Example with a 10 px gap, a 1080 px screen and 300 px tags: tag
     * 0 gives 320, tag 1 gives 630, tag 2 gives 940, and tag 3 would reach 1250, so it starts a
     * new row and oldRight resets to 320.
     */
    public void fillCagetory(RelativeLayout seletcCategory, String[] categorys) {
        seletcCategory.removeAllViews();
        int oldRight = mAttrItemMargin;
        int topId = 0;
        int leftId = 0;
        int size = categorys.length;
        for (int i = 0; i < size; i++) {
            CustomTextView tv = buildAttrTextView(categorys[i], i);
            // Cases 0 and 4 use the same green style.
            switch (i % corlorType) {
                case 0:
                    tv.setBackgroundResource(R.drawable.green_border_corner);
                    tv.setTextColor(greenColor);
                    break;
                case 1:
                    tv.setBackgroundResource(R.drawable.blue_border_corner);
                    tv.setTextColor(blueColor);
                    break;
                case 2:
                    tv.setBackgroundResource(R.drawable.orange_border_corner);
                    tv.setTextColor(orangeColor);
                    break;
                case 3:
                    tv.setBackgroundResource(R.drawable.blue_dark_border_corner);
                    tv.setTextColor(blueDarkColor);
                    break;
                case 4:
                    tv.setBackgroundResource(R.drawable.green_border_corner);
                    tv.setTextColor(greenColor);
                    break;
                case 5:
                    tv.setBackgroundResource(R.drawable.red_border_corner);
                    tv.setTextColor(redColor);
                    break;
            }
            int viewWidth = tv.getViewWidth();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                oldRight += viewWidth + mAttrItemMargin;
                // topId always holds the first tag of the current row, which the next wrapped row
                // is placed below.
                topId = tv.getId();
                params.setMargins(mAttrItemMargin, mAttrItemMargin, mAttrItemMargin, 0);
            } else {
                // wrap to a new row when the tag would overflow the screen width
                if (oldRight + viewWidth + mAttrItemMargin > BaseApplication.mScreenWidth) {
                    params.addRule(RelativeLayout.BELOW, topId);
                    params.setMargins(mAttrItemMargin, 0, mAttrItemMargin, 0);
                    topId = tv.getId();
                    oldRight = mAttrItemMargin + viewWidth + mAttrItemMargin;
                } else {
                    oldRight += viewWidth + mAttrItemMargin;
                    // Both rules point at the previous tag, since leftId equals i*10, so the tag
                    // sits to its right with bottoms aligned.
                    params.addRule(RelativeLayout.RIGHT_OF, leftId);
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, i * 10);
                    params.setMargins(0, 0, mAttrItemMargin, 0);
                }
            }

            seletcCategory.addView(tv, params);
            // Remembered so the next tag can be placed to the right of this one.
            leftId = tv.getId();
        }
    }

    /**
     * Returns early if no record is loaded or the dialog is already showing. The image is the
     * first banner entry of mActive, while the title, summary and share URL come from the
     * argument; actionClick passes mActive, so both match. An empty title or summary falls back to
     * a fixed resource string.
     */
    public void share(Active active) {
        if (null == mActive) return;
        String title = BaseApplication.getResString(R.string.community_list_title);
        String imgUrl = null;
        if (!TextUtils.isEmpty(mActive.imgIdxNames)) {
            String[] indexs = mActive.imgIdxNames.split(",");
            imgUrl = indexs[0];
        }
        if (null == mShareDialog) {
            mDialogView = (LinearLayout) mInflater.inflate(R.layout.share_pop, null);
            mShareDialog = buildAlertDialog(mDialogView, CommonUtil.dip2px(20));
        }
        if (mShareDialog.isShowing()) return;
        String shareTitle = TextUtils.isEmpty(active.title) ? title : active.title;
        String desc = TextUtils.isEmpty(active.summary) ? title : active.summary;
        CommonUtil.showShareDialog(0, mDialogView, mShareDialog, mInflater, imgUrl, shareTitle, desc, active.shareUrl, "community");
    }

    /**
     * Serves the prebuilt banner views as pages and forwards page selections to changeSelectBg.
     * isViewFromObject compares identity because instantiateItem returns the view itself.
     */
    class ListItemPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        List<View> vs = new ArrayList<>();

        /**
         * 设置值
         *
         * @param vs
         */
        public void setData(List<View> vs) {
            this.vs = vs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return vs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the list keeps it, so instantiateItem can attach the same
            // view again later.
            container.removeView(vs.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // The default returns POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
            // pages that are already attached.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(vs.get(position));
            return vs.get(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Each selection, manual or automatic, updates mCurrentPosition and reschedules the
            // next advance.
            changeSelectBg(position);
        }

    }

    /**
     * Reads the keys written by add. Missing int keys read as 0 and a missing group id reads as
     * null; with a null bundle, all fields keep their defaults.
     */
    @Override
    public void initArgs(Bundle bundle) {
        if (null != bundle) {
            mFragmentId = bundle.getInt("fragment_id");
            mActiveId = bundle.getInt("bid");
            mPosition = bundle.getInt("categoryIndex");
            mGroupId = bundle.getString("group_id");
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void onDestroy() {
        removeCallbacks();
        super.onDestroy();
    }

    /**
     * Selects what an ActiveClickSpan does on tap: dial a number or open a URL.
     */
    public enum FeedCellType {
        FeedCell_type_phone,
        FeedCell_type_url
    }

    class ActiveClickSpan extends ClickableSpan {
        FeedCellType type;
        String content;

        public ActiveClickSpan(FeedCellType type, String content) {
            this.type = type;
            this.content = content;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mLinkColor);
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            if (type == FeedCellType.FeedCell_type_phone) {
                CommonUtil.dial(content);
            } else if (type == FeedCellType.FeedCell_type_url) {
                CommonUtil.openUrl(content);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(content));
                    ActivityCollector.getCurrent().startActivity(intent);
                } catch (Exception e) {
                    if (content.indexOf("http://") < 0) {
                        content = "http://" + content;
                    }
                    WebViewFragment.add(mFragmentId, content, "\u62a5\u540d\u7f51\u5740");
                }

            }
        }
    }

    /**
     * Makes the first occurrence of param in desc tappable. Example: desc "Tel: A 123" and param
     * "123" give start 7 and end 10. param must occur in desc, because indexOf returns -1
     * otherwise and setSpan rejects a negative start.
     */
    public SpannableStringBuilder spannableDesc(FeedCellType type, String desc, String param) {
        SpannableStringBuilder style = new SpannableStringBuilder(desc);
        int start = desc.indexOf(param);
        int end = start + param.length();
        style.setSpan(new ActiveClickSpan(type, param), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Runs after every detail response, success or failure: it clears the loading flag and hides
     * the progress overlay.
     */
    public void afterLoading() {
        mIsLoading = false;
        hideProgressBar(mProgressLayout);
    }
}
