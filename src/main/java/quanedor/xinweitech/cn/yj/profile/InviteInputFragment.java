/*
 * Lets the user enter an invite code and submit it. add() instantiates the view-binding subclass
 * with the container id and adds it to the current activity. Submitting checks for input, shows a
 * progress dialog, and sends the code with the user number through HttpManager.inviteRecord. A
 * successful response posts UpdateProfileEvent and goes back, and an unsuccessful one shows the
 * server's message. mIsLoading blocks repeat submissions until afterLoading runs.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseWhiteStatusBarFragment;
import quanedor.xinweitech.cn.yj.event.UpdateProfileEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.CoinIndexResponse;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.invite_input)
public class InviteInputFragment extends BaseWhiteStatusBarFragment {
    static final String TAG = "invite_input";
    public static void add(int containerId) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id",containerId);
        // Instantiates InviteInputFragment_ so that the @ViewById fields and click handlers are
        // actually bound.
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, InviteInputFragment_.class.getName(), bundle);
        // The current activity must be a BaseActivity, or this cast throws.
        BaseActivity act = (BaseActivity) ActivityCollector.getCurrent();
        act.add(containerId, fragment, TAG);
    }

    @ViewById(R.id.invite_input_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.invite_input_ext)
    EditText mInviteExt;
    @ViewById(R.id.invite_input_action)
    TextView mActionClick;

    Handler mHandler;
    boolean mIsFirstLoad = true;
    LayoutInflater mInflater;
    int mUnum;

    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
            mUnum = bundle.getInt("count");
        }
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
        // On creation mRootLayout is still null because views bind later in onViewCreated, so this
        // returns null, the subclass inflates invite_input, and mIsFirstLoad is true for initView.
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    @Override
    public void onStop() {
        // Sets the status bar back to transparent whenever this fragment stops.
        StatusBarUtil.transparencyBar(getActivity());
        super.onStop();
    }

    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            // On Android, setting even a null click listener makes the root clickable, so touches
            // stop here instead of reaching views underneath.
            mRootLayout.setOnClickListener(null);
            fitsSystemWindows(mRootLayout);
        }
    }

    private void inviteAction() {
        // Taps during an in-flight request are ignored.
        if (mIsLoading)
            return;

        // Empty input is rejected with a toast prompting for the code, and no request is sent.
        if (TextUtils.isEmpty(mInviteExt.getText())) {
            BaseApplication.showToast("请输入邀请码");
            return;
        }
        String ext = mInviteExt.getText().toString();

        showProgressDialog("", "请求中", 0);
        // Set before sending so a second tap returns at the mIsLoading check.
        mIsLoading = true;
        HttpResponseCallBack<CoinIndexResponse> callBack = new HttpResponseCallBack<CoinIndexResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String rawJsonData, CoinIndexResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    // On success the fragment closes itself and the profile reloads its invite status.
                    EventBus.getDefault().post(new UpdateProfileEvent(false));
                    backAction(mFragmentId);
                } else {
                    // When responseSuccess rejects the body, the server's error message is shown
                    // and the screen stays open.
                    BaseApplication.showToast(response.getErrMsg());
                }
                // Runs after backAction too, so the dialog and flag are reset on every successful
                // callback.
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String rawJsonData, CoinIndexResponse response) {
                // A failed request only resets the loading state; no message is shown.
                afterLoading();
            }

            @Override
            public CoinIndexResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                // The body is parsed as JSON into CoinIndexResponse with Gson.
                return new Gson().fromJson(rawJsonData, CoinIndexResponse.class);
            }
        };

        // Sends the logged-in user's number together with the entered code.
        HttpManager.getInstance().inviteRecord(BaseApplication.getInstance().getUserNo(), ext, callBack);
    }

    /**
     * Every outcome has to reach this method, or mIsLoading stays true and later taps are ignored.
     */
    public void afterLoading() {
        mIsLoading = false;
        hideLoadingProgressDialog();
    }

    @Click({R.id.invite_input_action, R.id.invite_input_title_back})
    public void actionClick(View v) {
        // The subclass routes both buttons here, and the view id picks submit or back.
        switch (v.getId()) {
            case R.id.invite_input_action:
                inviteAction();
                break;
            case R.id.invite_input_title_back:
                backAction(mFragmentId);
                break;
        }
    }

    @Override
    public void clear() {

    }
}
