/*
 * Shows a page listing the user's medals and lets the user share a snapshot of it. The static add
 * method stores the medal list and count in static fields and pushes the underscore subclass onto
 * the current activity. Once views are bound, initView writes the count line and lays the medals
 * out in a one- or two-column grid. A share button draws the scroll view into a bitmap and hands
 * it, with the name plus count text, to the WeChat, Weibo or QQ wrapper. Back leaves through
 * backAction, using the id read in initArgs.
 */
package quanedor.xinweitech.cn.yj.honor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.course.SelectCouponAdapter;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.model.data.Medal;
import quanedor.xinweitech.cn.yj.share.WrapQQ;
import quanedor.xinweitech.cn.yj.share.WrapSinaWeibo;
import quanedor.xinweitech.cn.yj.share.WrapWechat;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.medal_share)
public class MedalShareFragment extends BaseFragment {
    /**
     * Medal total shown in the description line. It is static, so every instance reads the value
     * the last add call wrote.
     */
    public static int mCount;
    /**
     * Medals laid out by initView; also static and replaced by each add call.
     */
    public static List<Medal> mMedalList = new ArrayList<Medal>();
    /**
     * Tag under which add registers the fragment with the activity.
     */
    static final String TAG = "medal_share";
    @ViewById(R.id.medal_share_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.medal_share_scroll)
    ScrollView mShareLayout;
    @ViewById(R.id.medal_share_medal_list)
    RelativeLayout mListLayout;
    @ViewById(R.id.medal_share_name)
    TextView mTitleTxt;
    @ViewById(R.id.medal_share_desc)
    TextView mDesc;
    SelectCouponAdapter mAdapter;
    boolean mIsFirstLoad = true;
    Handler mHandler;
    LayoutInflater mInflater;

    public MedalShareFragment() {

    }

    /**
     * Creates the fragment by class name so that the underscore subclass, which binds views and
     * clicks, is the one shown. The container id goes into fragment_id for initArgs. Count and
     * list are written before the fragment is added, so initView can read them when it runs.
     */
    public static void add(int id, int count, List<Medal> list) {
        Bundle arguments = new Bundle();
        arguments.putInt("fragment_id", id);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, MedalShareFragment_.class.getName(), arguments);
        ((MedalShareFragment) fragment).mMedalList = list;
        ((MedalShareFragment) fragment).mCount = count;
        ((BaseActivity) ActivityCollector.getCurrent()).add(id, fragment, TAG);
    }

    @Override
    public void clear() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept for fillItemLayout, which inflates one item view per medal, so no grid can be built
        // before this runs.
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // When mRootLayout is still null, the flag is set and null is returned, which makes the
        // subclass inflate the layout. initView fills content only while the flag is set.
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            String originNumber = mCount + "枚荣誉勋章";
            String number = mCount + "枚";
            // The colour is given as a resource id, which spannableMedal resolves.
            mDesc.setText(spannableMedal(R.color.text_light_blue, originNumber, number));
            fillItemLayout(0, mMedalList, mListLayout);
        }
    }

    /**
     * Styles the first occurrence of number inside originNumber. The colour span covers all of
     * number, and the 25 dip size span covers all of it but its last character. With mCount 12,
     * originNumber begins with "12枚", so start is 0 and end is 3: colour covers 0 to 3, and the
     * larger size covers only the digits "12".
     */
    public static SpannableStringBuilder spannableMedal(int color, String originNumber, String number) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(originNumber);

        int start = originNumber.indexOf(number);
        int end;
        end = start + number.length();
        ssb.setSpan(new ForegroundColorSpan(BaseApplication.getResColor(color)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(25, true), start, end - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Lays the medals out as a grid inside a RelativeLayout. Each item view is inflated, filled
     * with name, summary and image, and placed with BELOW and RIGHT_OF rules that point at earlier
     * items by id. A null list returns with the layout untouched; an empty list only clears it.
     */
    public void fillItemLayout(int rType, List<Medal> films, RelativeLayout layout) {
        // The screen width less 210 dp of margins, split into two equal columns. The medal image
        // is made square at that width.
        int scrrenW = BaseApplication.mScreenWidth - CommonUtil.dip2px(210);
        int rightLayoutW = scrrenW / 2;
        int leftMargin = CommonUtil.dip2px(70);
        int topMargin = CommonUtil.dip2px(20);
        int lineColumnSize = 2;
        if (films == null) {
            return;
        }

        // A single medal gets one column and a fixed 180 dp width instead of half the remaining
        // width.
        if (films.size() == 1) {
            lineColumnSize = 1;
            rightLayoutW = CommonUtil.dip2px(180);
        }
        // Clearing first keeps a repeated fill from stacking new items over the previous ones.
        layout.removeAllViews();
        int total = films.size();
        for (int i = 0; i < total; i++) {
            final Medal film = films.get(i);
            View item = mInflater.inflate(R.layout.medal_item, null);
            ImageView imgView = (ImageView) item.findViewById(R.id.medal_item_icon);
            TextView title = (TextView) item.findViewById(R.id.medal_item_title);
            TextView content = (TextView) item.findViewById(R.id.medal_item_content);
            title.setText(film.name);
            title.setTextColor(BaseApplication.getResColor(R.color.white_color));
            content.setText(String.valueOf(film.summary));
            content.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
            imgView.getLayoutParams().width = rightLayoutW;
            imgView.getLayoutParams().height = rightLayoutW;
            HttpManager.getInstance().loadCommonImage(imgView, film.bgImg);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rightLayoutW, ViewGroup.LayoutParams.WRAP_CONTENT);

            // item ids start at 1, so item i has id i + 1
            int row_no = i / lineColumnSize;
            int column_no = i % lineColumnSize;
            // Example with two columns: item i=3 sits at row 1, column 1. It goes below id 2 (item
            // 1, directly above) and right of id 3 (item 2, its left neighbour). Row 0 items get
            // no BELOW rule and stay at the top.
            if (row_no != 0) {
                lp.addRule(RelativeLayout.BELOW, i - lineColumnSize + 1);
            }
            if (column_no != 0) {

                // The right column is set 70 dp after its left neighbour. Both columns get the
                // same 20 dp top gap.
                lp.setMargins(leftMargin, topMargin, 0, 0);
                lp.addRule(RelativeLayout.RIGHT_OF, i);

            } else {
                lp.setMargins(0, topMargin, 0, 0);
            }

            // The id is set after the rules, which only point at earlier items whose ids are
            // already set. Starting at 1 keeps clear of 0, which RelativeLayout reads as no
            // anchor.
            item.setId(i + 1);
            layout.addView(item, lp);
        }
    }

    @Click({R.id.medal_share_wechat, R.id.medal_share_weibo, R.id.medal_share_timeline, R.id.medal_share_qq, R.id.medal_share_qzone, R.id.medal_share_title_back})
    public void actionClick(View v) {
        // The share text is the name line followed by the medal count line, as they read on
        // screen.
        String title = mTitleTxt.getText().toString() + mDesc.getText().toString();

        // Snapshots the whole scroll view. The null check runs before the switch, so when no
        // bitmap is produced the share buttons only show the toast; back still navigates.
        mShareLayout.buildDrawingCache();
        Bitmap bitmap = mShareLayout.getDrawingCache();
        if (bitmap == null && v.getId() != R.id.medal_share_title_back) {
            BaseApplication.showToast("分享图片错误");
            return;
        }
        switch (v.getId()) {
            case R.id.medal_share_wechat:
                // Same call as the timeline case except for the last argument, which is false here
                // and true for the timeline button.
                WrapWechat.getInstance().shareBitmapToWechat("勋章分享", title, "medal", bitmap, false);
                break;
            case R.id.medal_share_weibo:
                // Only success gives feedback; cancel and failure do nothing.
                WrapSinaWeibo.getInstance().sendImage("勋章分享", title, bitmap, new WbShareCallback() {
                    @Override
                    public void onWbShareSuccess() {
                        BaseApplication.showToast(R.string.share_success);
                    }

                    @Override
                    public void onWbShareCancel() {

                    }

                    @Override
                    public void onWbShareFail() {

                    }
                });
                break;
            case R.id.medal_share_timeline:
                WrapWechat.getInstance().shareBitmapToWechat("勋章分享", title, "medal", bitmap, true);
                break;
            case R.id.medal_share_qq:
                // The QQ wrapper takes a file path, so the snapshot is first saved under the photo
                // save path and the returned path is shared.
                String qqPath = CommonUtil.saveImage(CommonUtil.getTakePhotoSavePath(), bitmap);
                WrapQQ.getInstance().shareLocalImageToQQ("勋章分享", title, qqPath, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        BaseApplication.showToast(R.string.share_success);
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
                // Same save-then-share route as the QQ button, writing its own saved copy.
                String qzonePath = CommonUtil.saveImage(CommonUtil.getTakePhotoSavePath(), bitmap);
                WrapQQ.getInstance().shareLocalImageToQQ("勋章分享", title, qzonePath, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        BaseApplication.showToast(R.string.share_success);
                    }

                    @Override
                    public void onError(UiError uiError) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.medal_share_title_back:
                // mFragmentId comes from the fragment_id argument read in initArgs.
                backAction(mFragmentId);
                break;
            default:
                break;
        }
    }

    @Override
    public void initArgs(Bundle arguments) {
        // Without arguments, mFragmentId is left as it was.
        if (arguments != null) {
            mFragmentId = arguments.getInt("fragment_id");
        }
    }

}
