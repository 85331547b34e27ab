/*
 * Shows a ranking page built from a Honor record and the signed-in user's avatar and nickname. The
 * static add method stores the record in a static field and pushes the underscore subclass onto
 * the current activity. Once views are bound, initView fills three stat lines from string
 * resources and the user header. The only click handled is back, which leaves through backAction
 * with the id read in initArgs.
 */
package quanedor.xinweitech.cn.yj.honor;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.course.SelectCouponAdapter;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.model.common.Honor;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.rank_share)
public class RankShareFragment extends BaseFragment {
    /**
     * Static, so every instance displays the record set by the last add call. initView skips the
     * stat lines while it is null.
     */
    public static Honor mHonor;
    @ViewById(R.id.rank_share_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.rank_share_layout)
    RelativeLayout mShareLayout;
    @ViewById(R.id.keep_study_value)
    TextView mKeepStudy;
    @ViewById(R.id.level_rank_value)
    TextView mLevelRank;
    @ViewById(R.id.today_practice_value)
    TextView mTodayPractice;
    @ViewById(R.id.rank_share_user_name)
    TextView nNiciTxt;
    @ViewById(R.id.rank_share_header)
    CircleImageView mAvatarImg;
    /**
     * Format strings filled from resources when the fragment is created, before initView reads
     * them.
     */
    @StringRes(R.string.keep_study_value)
    public String keepStudyStr;
    @StringRes(R.string.rank_level_value)
    public String rankLevelStr;
    @StringRes(R.string.today_practice_value)
    public String todayPracticeStr;
    static final String TAG = "rank_share";
    SelectCouponAdapter mAdapter;
    boolean mIsFirstLoad = true;
    Handler mHandler;
    LayoutInflater mInflater;

    public RankShareFragment() {

    }

    /**
     * Instantiates the underscore subclass by class name, with the container id as fragment_id.
     * The record is stored before the fragment is added, so initView can read it.
     */
    public static void add(int id, Honor honor) {
        Bundle arguments = new Bundle();
        arguments.putInt("fragment_id", id);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, RankShareFragment_.class.getName(), arguments);
        ((RankShareFragment) fragment).mHonor = honor;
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
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // A null root at this point means the subclass still has to inflate the layout; initView
        // fills content only in that case.
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            if (mHonor != null) {

                // Each line fills one resource format with a single value. It then hands
                // CommonUtil.spannableSize the size 25, the full line and the value's own text.
                String orignalKeepDesc = String.format(keepStudyStr, mHonor.studyDays);
                mKeepStudy.setText(CommonUtil.spannableSize(25, orignalKeepDesc, String.valueOf(mHonor.studyDays)));
                String orignalLevel = String.format(rankLevelStr, mHonor.levelPoint);
                mLevelRank.setText(CommonUtil.spannableSize(25, orignalLevel, String.valueOf(mHonor.levelPoint)));

                String orignalPractice = String.format(todayPracticeStr, mHonor.doQuNum);
                mTodayPractice.setText(CommonUtil.spannableSize(25, orignalPractice, String.valueOf(mHonor.doQuNum)));
            }
            // The header is filled only when a user object exists; the avatar is loaded through
            // loadCircleImage with 80 dp as its size.
            if (BaseApplication.getInstance().getUser() != null) {
                HttpManager.getInstance().loadCircleImage(mAvatarImg, BaseApplication.getInstance().getUser().headerImgUrl, CommonUtil.dip2px(80));
                nNiciTxt.setText(BaseApplication.getInstance().getUser().nick);
            }
        }
    }

    @Click(R.id.rank_share_title_back)
    public void actionClick(View v) {
        switch (v.getId()) {
            case R.id.rank_share_title_back:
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
