/*
 * Shows the signed-in user's medals as a three-column grid and lets the user share the earned ones
 * as an image. initView starts getMedalList once per fresh view. Its callback stores the list,
 * rebuilds the grid through fillItemLayout (which also collects status-1 medals into
 * mShareMedalList) and updates the header count. The header share button opens showShareDialog
 * only when that list is non-empty. The dialog lays those medals out with fillShareLayout, and
 * each platform button snapshots the dialog's scroll view with shotScrollView and hands the bitmap
 * to WeChat, QQ or Weibo; both layouts place cells with RelativeLayout rules that point at sibling
 * ids i+1.
 */
package quanedor.xinweitech.cn.yj.honor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.BaseOnScrollListener;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.course.SelectCouponAdapter;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.MedalListResponse;
import quanedor.xinweitech.cn.yj.model.data.Medal;
import quanedor.xinweitech.cn.yj.share.WrapQQ;
import quanedor.xinweitech.cn.yj.share.WrapSinaWeibo;
import quanedor.xinweitech.cn.yj.share.WrapWechat;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.medal)
public class MedalFragment extends BaseFragment {

    /**
     * Tag under which add registers the fragment with the activity.
     */
    static final String TAG = "medal";
    @ViewById(R.id.medal_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.medal_top_header)
    TextView mMedalTitle;
    @ViewById(R.id.medal_list_layout)
    RelativeLayout mListLayout;
    @ViewById(R.id.medal_progress)
    RelativeLayout mProgressLayout;

    /**
     * True when the fragment holds no root view yet; it is recomputed in onCreateView and checked
     * in initView, so the list is requested only for a fresh view.
     */
    boolean mIsFirstLoad = true;
    /**
     * Latest list from the server; each successful load replaces it rather than appending to it.
     */
    List<Medal> mMedalList = new ArrayList<>();
    /**
     * Medals with status 1 from the latest grid fill. It is cleared at the start of every
     * fillItemLayout, and its size decides whether the header share button opens the dialog.
     */
    List<Medal> mShareMedalList = new ArrayList<>();
    SelectCouponAdapter mAdapter;
    CONSTANT.LoadType mLoadType;
    BaseOnScrollListener mBaseOnScrollListener;
    LayoutInflater mInflater;
    Dialog mShareDialog;

    int column = 3;
    /**
     * Cell size for the three-column grid: screen width minus 140 dp, split evenly. For example,
     * if the screen is 1080 px and dip2px(140) gives 420 px, each cell is 660 / 3 = 220 px wide.
     */
    int mImageWidth = (BaseApplication.mScreenWidth - CommonUtil.dip2px(140)) / column;
    /**
     * Cells wrap their content vertically; only the icon inside is forced square.
     */
    int mImageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    int mMarginTop = CommonUtil.dip2px(10);
    /**
     * Left gap before every cell that is not first in its row; the first column gets only the top
     * margin.
     */
    int marginLeft = CommonUtil.dip2px(20);
    boolean defaultWechat = true;

    /**
     * Creates the subclass MedalFragment_, not this class, with the container id in its arguments
     * under "fragment_id", which initArgs reads back. The fragment is added to the current
     * activity under TAG, and that activity must be a BaseActivity for the cast to succeed.
     */
    public static void  add(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", id);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, MedalFragment_.class.getName(), bundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(id, fragment, MedalFragment.TAG);
    }

    Handler mHandler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // For a fresh view the held root is null, so null is returned and MedalFragment_ inflates
        // R.layout.medal itself. MedalFragment_ nulls mRootLayout in onDestroyView, so a view
        // recreated after destruction also counts as a first load and refetches the list.
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    /**
     * Runs after the view fields are bound. It pads the root by the status-bar height and starts
     * the request only on a first load, so an existing view is not fetched again.
     */
    @AfterViews
    public void initView(){
        if(mIsFirstLoad){
            if(mRootLayout != null){
                mRootLayout.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);
            }
            getMedalList();
        }
    }

    private void getMedalList(){
        // Paging offset: load_more moves mStart forward by pageSize. Any other load type,
        // including an unset null one, resets to the first page with a page-sized limit.
        if (mLoadType == CONSTANT.LoadType.load_more)  mStart += pageSize;
        else {
            mStart = 0;
            mLimit = pageSize;
        }

        // Success and failure both end in afterLoading, so the progress overlay is hidden whether
        // or not the server accepted the request.
        HttpResponseCallBack<MedalListResponse> mCallBack = new HttpResponseCallBack<MedalListResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String mResponseStr, MedalListResponse response) {
                // A parsed response can still carry an error. Only an accepted one replaces the
                // list and redraws; otherwise the server's message is toasted and the grid is left
                // as it was.
                if(CommonUtil.responseSuccess(response)){
                    mMedalList = response.data.list;
                    fillItemLayout(0, mMedalList, mListLayout);
                    // The count is formatted into the honor_medal string, and the same number is
                    // then highlighted in green at size 15 inside that text.
                    String allMedal = String.format(BaseApplication.getResString(R.string.honor_medal), response.data.medalNum);
                    mMedalTitle.setText(CommonUtil.spannableColorAndSize(R.color.medal_text_green, allMedal, 15, String.valueOf(response.data.medalNum)));
                }else {
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }
            @Override
            public void onFailure(int statusCode, Headers headers, String throwable, MedalListResponse errorResponse) {
                afterLoading();
            }
            @Override
            public MedalListResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache){
                // Gson maps the raw JSON body straight onto MedalListResponse; the cache flag is
                // not used.
                return new Gson().fromJson(rawJsonData, MedalListResponse.class);
            }
        };
        // The request carries only the user number.
        HttpManager.getInstance().medalList(BaseApplication.getInstance().getUserNo(), mCallBack);
    }



    public void afterLoading(){
        hideProgressBar(mProgressLayout);
    }

    /**
     * Rebuilds the grid from scratch, so repeated loads never stack duplicate cells. A null list
     * returns early and leaves the current cells and the share list untouched.
     */
    public void fillItemLayout(final int fragmentId, List<Medal> list, final RelativeLayout itemLayout){
        if(list == null)  return;
        itemLayout.removeAllViews();
        mShareMedalList.clear();
        int count = list.size();
        for(int i=0;i<count;i++){
            final Medal each = list.get(i);
            // Only status-1 medals can be shared, whether from the header button or by tapping the
            // cell.
            if(each.status == 1){
                mShareMedalList.add(each);
            }

            RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.medal_item, null);
            ImageView icon = (ImageView) layout.findViewById(R.id.medal_item_icon);
            TextView name = (TextView) layout.findViewById(R.id.medal_item_title);
            TextView summary = (TextView) layout.findViewById(R.id.medal_item_content);
            name.setText(each.name);
            summary.setText(String.valueOf(each.summary));
            // Width and height both take mImageWidth, so every icon is square.
            icon.getLayoutParams().width = mImageWidth;
            icon.getLayoutParams().height = mImageWidth;
            HttpManager.getInstance().loadCommonImage(icon, each.bgImg);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
            // Cell i gets id i+1 (set below), so BELOW i-column+1 anchors it under the cell one
            // row up and RIGHT_OF i anchors it beside the previous cell. For i = 4 with three
            // columns: row 1, column 1, below id 2 (cell 1) and right of id 4 (cell 3).
            int rowNum = i / column;
            int columnIndex = i % column;
            if(rowNum != 0){
                lp.addRule(RelativeLayout.BELOW, i - column + 1);
            }
            if (columnIndex != 0) {
                lp.setMargins(marginLeft, mMarginTop, 0, 0);
                lp.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                lp.setMargins(0, mMarginTop, 0, 0);
            }
            // Ids start at 1 so that cell i's id is i+1, which matches the anchors computed above;
            // changing this numbering breaks the position rules.
            layout.setId(i+1);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a shareable medal shares just that one through the hosting
                    // BaseActivity; taps on medals with any other status do nothing.
                    if(each.status == 1){
                        CommonUtil.umengEvent("medal_share");
                        ((BaseActivity) getActivity()).showShareMedalDialog(each);
                    }
                }
            });
            itemLayout.addView(layout, lp);
        }

    }

    /**
     * Uses the same sibling-id placement as fillItemLayout but with two columns, wider gaps and
     * recoloured text for the share card. Unlike fillItemLayout, it leaves mShareMedalList alone.
     */
    public void fillShareLayout(int fragmentId, List<Medal> list, RelativeLayout itemLayout){
        int column = 2;
        // For example, if the screen is 1080 px and dip2px(210) gives 630 px, each of the two
        // cells is 450 / 2 = 225 px.
        int imageWidth = (BaseApplication.mScreenWidth - CommonUtil.dip2px(210)) / column;
        int defaultMarginTop = CommonUtil.dip2px(20);
        int defaultMarginLeft = CommonUtil.dip2px(70);
        if(list == null)  return;
        int count = list.size();
        // A single medal gets a fixed 180 dp icon, a 50 dp top margin and one column. With column
        // set to 1, every index falls in column 0, so no RIGHT_OF rule is added.
        if(count == 1){
            imageWidth = CommonUtil.dip2px(180);
            defaultMarginTop = CommonUtil.dip2px(50);
            column = 1;
        }

        itemLayout.removeAllViews();
        for(int i=0;i<count;i++){
            final Medal each = list.get(i);
            RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.medal_item, null);
            ImageView icon = (ImageView) layout.findViewById(R.id.medal_item_icon);
            ImageView shin = (ImageView) layout.findViewById(R.id.medal_item_shin);
            TextView name = (TextView) layout.findViewById(R.id.medal_item_title);
            TextView summary = (TextView) layout.findViewById(R.id.medal_item_content);
            name.setText(each.name);
            name.setTextColor(BaseApplication.getResColor(R.color.white_color));
            summary.setText(String.valueOf(each.summary));
            summary.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
            icon.getLayoutParams().width = imageWidth;
            icon.getLayoutParams().height = imageWidth;

            HttpManager.getInstance().loadCommonImage(icon, each.bgImg);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int rowNum = i / column;
            int columnIndex = i % column;
            if(rowNum != 0){
                lp.addRule(RelativeLayout.BELOW, i - column + 1);
            }
            if (columnIndex != 0) {
                lp.setMargins(defaultMarginLeft, defaultMarginTop, 0, 0);
                lp.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                lp.setMargins(0, defaultMarginTop, 0, 0);
            }

            // Single medal only: the shine overlay is shown and the cell is centred horizontally.
            if(count == 1){
                shin.setVisibility(View.VISIBLE);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            layout.setId(i+1);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            itemLayout.addView(layout, lp);
        }
    }

    @Click({R.id.medal_title_back, R.id.medal_title_share})
    public void actionClick(View view){
        switch (view.getId()){
            case R.id.medal_title_back:
                // mFragmentId is the container id that initArgs read from "fragment_id".
                backAction(mFragmentId);
                break;

            case R.id.medal_title_share:
                if(mShareMedalList.size() > 0) {
                    CommonUtil.umengEvent("medal_share");
                    showShareDialog();
                }else {
                    BaseApplication.showToast("没有可分享的勋章");
                }

                break;
        }
    }

    /**
     * Builds a new full-screen dialog on every call and keeps it in mShareDialog, so the back
     * button and the share handlers can dismiss it.
     */
    protected void showShareDialog() {
        mShareDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View rootView = inflater.inflate(R.layout.medal_share, null);
        final ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.medal_share_scroll);
        ImageView bg = (ImageView) rootView.findViewById(R.id.medal_share_bg);
        // The background image is stretched to the full screen height.
        bg.getLayoutParams().height = BaseApplication.mScreenHeight;
        final TextView name = (TextView) rootView.findViewById(R.id.medal_share_name);
        final TextView desc = (TextView) rootView.findViewById(R.id.medal_share_desc);
        ImageView back = (ImageView) rootView.findViewById(R.id.medal_share_title_back);
        RelativeLayout medalList = (RelativeLayout) rootView.findViewById(R.id.medal_share_medal_list);
        TextView shareFriend = (TextView) rootView.findViewById(R.id.medal_share_wechat);
        TextView shareTimeLine = (TextView) rootView.findViewById(R.id.medal_share_timeline);
        TextView shareQQ = (TextView) rootView.findViewById(R.id.medal_share_qq);
        TextView shareZone = (TextView) rootView.findViewById(R.id.medal_share_qzone);
        TextView shareWeibo = (TextView) rootView.findViewById(R.id.medal_share_weibo);

        int count = mShareMedalList.size();
        // The description is the count followed by the medal phrase, with the count part coloured
        // light blue. It is later joined with the name to form the share text.
        desc.setText(CommonUtil.spannableMedal(R.color.text_light_blue, count+"枚荣誉勋章", count+"枚"));
        fillShareLayout(0, mShareMedalList, medalList);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });

        // One handler serves all five platform buttons, told apart by view id. It snapshots the
        // scroll view on every tap, so the image matches what the dialog currently shows; a null
        // bitmap stops the share with a toast.
        class ShareLisenter implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                String shareDesc = name.getText().toString()+desc.getText().toString();
                final Bitmap bm = shotScrollView(scrollView);
                if(bm == null) {
                    BaseApplication.showToast("分享图片错误");
                    return;
                }
                switch (v.getId()){
                    case R.id.medal_share_wechat:
                        // Friend chat and timeline use the same call and differ only in the final
                        // boolean.
                        WrapWechat.getInstance().shareBitmapToWechat("勋章分享", shareDesc, "medal", bm, false);
                        mShareDialog.dismiss();
                        break;

                    case R.id.medal_share_timeline:
                        WrapWechat.getInstance().shareBitmapToWechat("勋章分享", shareDesc, "medal", bm, true);
                        mShareDialog.dismiss();
                        break;

                    case R.id.medal_share_qq:
                        // QQ shares from a file path, so the bitmap is saved first. The dialog is
                        // dismissed before the client check, so when QQ is not installed the
                        // dialog still closes and a toast is shown.
                        String imagePath = CommonUtil.saveImage(CommonUtil.getTakePhotoSavePath(), bm);
                        mShareDialog.dismiss();

                        if(!CommonUtil.isQQClientAvailable(getActivity())){
                            BaseApplication.showToast(R.string.qq_not_install);
                            return;
                        }
                        // On success a toast is shown and the task key is reported to the
                        // application; errors and cancels are ignored.
                        WrapQQ.getInstance().shareLocalImageToQQ("勋章分享", shareDesc, imagePath, new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                BaseApplication.showToast(R.string.share_success);
                                BaseApplication.getInstance().taskFinish("fxzs");
                            }
                            @Override
                            public void onError(UiError uiError) {
                            }
                            @Override
                            public void onCancel() {
                            }
                        });
                        break;

                    case R.id.medal_share_qzone:
                        // Qzone goes through the same saved-file QQ share call as the QQ button.
                        String imagePath2 = CommonUtil.saveImage(CommonUtil.getTakePhotoSavePath(), bm);
                        mShareDialog.dismiss();

                        if(!CommonUtil.isQQClientAvailable(getActivity())){
                            BaseApplication.showToast(R.string.qq_not_install);
                            return;
                        }
                        WrapQQ.getInstance().shareLocalImageToQQ("勋章分享", shareDesc, imagePath2, new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                BaseApplication.showToast(R.string.share_success);
                                BaseApplication.getInstance().taskFinish("fxzs");
                            }
                            @Override
                            public void onError(UiError uiError) {
                            }
                            @Override
                            public void onCancel() {
                            }
                        });
                        break;

                    case R.id.medal_share_weibo:
                        // Weibo takes the bitmap directly, without saving it to a file.
                        WrapSinaWeibo.getInstance().sendImage("勋章分享", shareDesc, bm, new WbShareCallback() {
                            @Override
                            public void onWbShareSuccess() {
                                BaseApplication.showToast(R.string.share_success);
                                BaseApplication.getInstance().taskFinish("fxzs");
                            }
                            @Override
                            public void onWbShareCancel() { }
                            @Override
                            public void onWbShareFail() { }
                        });
                        mShareDialog.dismiss();
                        break;
                }
            }
        }
        ShareLisenter lisenter = new ShareLisenter();
        shareFriend.setOnClickListener(lisenter);
        shareTimeLine.setOnClickListener(lisenter);
        shareQQ.setOnClickListener(lisenter);
        shareZone.setOnClickListener(lisenter);
        shareWeibo.setOnClickListener(lisenter);

        // The transparent window background, zero decor padding and MATCH_PARENT in both
        // directions let the layout fill the screen; touching outside cancels the dialog.
        mShareDialog.setContentView(rootView);
        mShareDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = mShareDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mShareDialog.show();
    }

    @Override
    public void initArgs(Bundle bundle) {
        if(bundle != null){
            mFragmentId = bundle.getInt("fragment_id");
        }
    }

    /**
     * Captures the whole scrollable content, not just the visible part, by sizing the bitmap to
     * the sum of the children's heights. createBitmap rejects a zero width or height, so the view
     * must already be laid out. RGB_565 uses two bytes per pixel and drops alpha: a 1080 px wide
     * view whose child is 2400 px tall gives a 1080 x 2400 bitmap of about 5.2 MB.
     */
    public static Bitmap shotScrollView(ScrollView scrollView){
        int h = 0;
        Bitmap bitmap = null;
        // 获取ScrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);

        scrollView.draw(canvas);

        return bitmap;
    }

    @Override
    public void clear(){

    }

}
