/*
 * Confirmation screen shown after a signup: add() passes the fragment id and the server's message,
 * initArgs stores the message in mResult, and initView puts it in the tip text. The back button
 * calls backAction once. The two "more" buttons call it once for this fragment and then one or two
 * more times with whatever fragment is on top, leaving the user further back in the stack.
 */
package quanedor.xinweitech.cn.yj.active;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.apply_result)
public class ApplyResultFragment extends BaseFragment {

    static final String TAG = "apply_result";

    @ViewById(R.id.apply_result_root)
    RelativeLayout mRootLayout;




    @StringRes(R.string.select_all)
    String mSelectAllStr;

    @ViewById(R.id.apply_result_tip)
    TextView mActiveResult;
    boolean mIsFirstLoad = true;

    int mCurrentPosition = 0;

    LayoutInflater mInflater;

    Handler mHandler;

    int mSelectAllKey = -1;

    public String mResult;
    /**
     * resutl may be null; setText(null) on the tip then shows empty text.
     */
    public static void add(int fragmentId, String resutl) {
        Bundle args = new Bundle();
        args.putInt("fragment_id", fragmentId);
        args.putString("apply_result", resutl);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, ApplyResultFragment_.class
            .getName(), args);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, fragment, TAG);
    }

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

        // True only when no root is bound yet. A null return lets ApplyResultFragment_ inflate
        // R.layout.apply_result instead.
        mIsFirstLoad = mRootLayout == null;

        return mRootLayout;
    }


    @AfterViews
    public void initView() {
        if(mIsFirstLoad)
        {
            // mResult is filled in initArgs, so the message must already be in the arguments when
            // the view is built.
            mActiveResult.setText(mResult);
        }
    }

    @Click({R.id.apply_result_back, R.id.apply_result_more, R.id.apply_result_more_active})
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.apply_result_back:
            	this.backAction(mFragmentId);
                break;
            case R.id.apply_result_more:
            	this.backAction(mFragmentId);
            	// getTopFragment is read after each preceding backAction, so every call acts on
            	// the fragment that is on top at that moment.
            	this.backAction(mFragmentId, mBaseActivity.getTopFragment());
                break;
            case R.id.apply_result_more_active:
            	this.backAction(mFragmentId);
            	this.backAction(mFragmentId, mBaseActivity.getTopFragment());
            	// Same steps as apply_result_more plus one extra backAction with the new top
            	// fragment.
            	this.backAction(mFragmentId, mBaseActivity.getTopFragment());
                break;

            default:
                break;
        }
    }

    /**
     * Nothing to reset, because this screen has no inputs.
     */
    @Override
    public void clear() {
    }

    @Override
    public void initArgs(Bundle args) {
        if (null != args) {
            mFragmentId = args.getInt("fragment_id");
            mResult = args.getString("apply_result");
        }
    }
}
