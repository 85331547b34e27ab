/*
 * Signup form for an Active event. add() opens it with the event, and initView shows the event's
 * picture, time, title and address and pre-fills name, mobile and email from
 * BaseApplication.mCurrentUser. The apply button validates the three inputs and sends them through
 * HttpManager. A successful response opens ApplyResultFragment with the server message, and other
 * outcomes show a toast or simply end the loading state. mIsLoading is set in activeApply and
 * cleared in afterLoading, which stops a second request from starting while one is pending.
 */
package quanedor.xinweitech.cn.yj.active;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.ActiveApplyResponse;
import quanedor.xinweitech.cn.yj.login.NeedLoginFragment;
import quanedor.xinweitech.cn.yj.model.Active;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.apply)
public class ApplyFragment extends NeedLoginFragment {

    static final String TAG = "apply";

    @ViewById(R.id.apply_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.apply_progress)
    RelativeLayout mProgressLayout;

    @ViewById(R.id.apply_active_people_value)
    EditText mUserNameExt;

    @ViewById(R.id.apply_active_mobile_value)
    EditText mMobileExt;

    @ViewById(R.id.apply_active_email_value)
    EditText mEmailExt;

    @ViewById(R.id.apply_active_pic)
    ImageView mActivePic;

    @ViewById(R.id.apply_active_title)
    TextView mActiveTitle;

    @ViewById(R.id.apply_active_address)
    TextView mActiveAddress;

    @ViewById(R.id.apply_active_time)
    TextView mApplyActiveTime;
    @StringRes(R.string.select_all)
    String mSelectAllStr;

    public static final int BANNER_DURATION = 3000;

    boolean mIsFirstLoad = true;
    int mCurrentPosition = 0;
    List<View> mViewList = new ArrayList<>();
    LayoutInflater mInflater;
    List<Active> mActives = new ArrayList<>();
    /**
     * Read by initView for display and by activeApply for actId. It is assigned directly by add()
     * and rebuilt by initArgs from the JSON argument.
     */
    public Active mActive;
    Handler mHandler;
    int mSelectAllKey = -1;
    /**
     * The fragment id and the Active, as JSON, travel in the arguments; the Active is also set straight on the instance.
     * The current activity must be a BaseActivity, or the cast throws.
     */
    public static void add(int fragmentId, Active active) {
        Bundle args = new Bundle();
        args.putInt("fragment_id", fragmentId);
        // With a null active no "active" key is written, so initArgs leaves mActive unchanged.
        if (active != null) {
            args.putString("active", new Gson().toJson(active));
        }
        // The class name given is ApplyFragment_, a subclass of ApplyFragment, which is why the
        // cast below succeeds.
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, ApplyFragment_.class.getName(), args);
        ((ApplyFragment) fragment).mActive = active;
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, fragment, TAG);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // new Handler() binds to the looper of the calling thread, which for onCreate is the main
        // thread.
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;

        // The parent's return value is ignored; what this method returns is mRootLayout.
        super.onCreateView(inflater, container, savedInstanceState);

        LogUtil.d("--mBaseLayout==" + mRootLayout);

        // mIsFirstLoad is true only when no root is bound yet, and initView fills nothing when it
        // is false. Returning a null root lets ApplyFragment_.onCreateView fall back to inflating
        // R.layout.apply.
        mIsFirstLoad = mRootLayout == null;

        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        if(mIsFirstLoad)
        {
            // Passing null still makes the root clickable, so taps on empty areas are consumed
            // here instead of reaching views beneath.
            mRootLayout.setOnClickListener(null);
            if(mActive!=null){
                if(!TextUtils.isEmpty(mActive.imgIdxNames)){
                    // Only the first entry of the comma-separated imgIdxNames is loaded; for
                    // example, "a.jpg,b.jpg" loads "a.jpg".
                    HttpManager.getInstance().loadCommonImage(mActivePic,mActive.imgIdxNames.split(",")[0]);
                }
                if(!TextUtils.isEmpty(mActive.bmTime)){
                    mApplyActiveTime.setText(mActive.bmTime);
                }
                mActiveTitle.setText(mActive.title);
                if(!TextUtils.isEmpty(mActive.title)){

                }
                // mActive.unit is dereferenced without a check, so an Active shown here must carry
                // a unit.
                if(!TextUtils.isEmpty(mActive.unit.address)){
                    mActiveAddress.setText(mActive.unit.address);
                }
            }

            // mCurrentUser is read without a null check, so a user must be set before this view is
            // built.
            if(!TextUtils.isEmpty(BaseApplication.mCurrentUser.getEmail())){
                mEmailExt.setText(BaseApplication.mCurrentUser.getEmail());
            }
            if(!TextUtils.isEmpty(BaseApplication.mCurrentUser.getUserName())){
                mUserNameExt.setText(BaseApplication.mCurrentUser.getUserName());
            }
            if(!TextUtils.isEmpty(BaseApplication.mCurrentUser.getMobile())){
                mMobileExt.setText(BaseApplication.mCurrentUser.getMobile());
            }

        }
    }

    @Click({R.id.apply_back,R.id.apply_action})
    public void actionClick(View view) {
        // Whichever button is pressed, the soft keyboard is then hidden for all three inputs.
        switch (view.getId()){
            case R.id.apply_back:
                backAction(mFragmentId);
                break;
            case R.id.apply_action:
                activeApply();
                break;
            default:
                break;
        }
        showSoftKeyBoard(mEmailExt,false);
        showSoftKeyBoard(mMobileExt,false);
        showSoftKeyBoard(mUserNameExt,false);
    }

    /**
     * Validation stops at the first failure, checking email, then name, then mobile, each with its
     * own toast. For example, a valid email with an empty name shows username_validate and never
     * checks the mobile.
     */
    private void activeApply(){
        // Ignores repeated taps while a request is pending.
        if(mIsLoading){
            return;
        }
        if(!CommonUtil.checkEmail(mEmailExt.getText().toString())){
            BaseApplication.showToast(R.string.email_validate);
            return;
        }
        if(TextUtils.isEmpty(mUserNameExt.getText())){
            BaseApplication.showToast(R.string.username_validate);
            return;
        }
        if(!CommonUtil.checkMobile(mMobileExt.getText().toString())){
            BaseApplication.showToast(R.string.regist_error_mobile_illegal);
            return;
        }
        // The flag and the progress overlay are set before sending, and each callback calls
        // afterLoading to undo both.
        mIsLoading=true;
        mProgressLayout.setVisibility(View.VISIBLE);
        HttpResponseCallBack<ActiveApplyResponse> callBack=new HttpResponseCallBack<ActiveApplyResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, ActiveApplyResponse response) {
                if(CommonUtil.responseSuccess(response)){
                    // sucesMsg becomes the text that ApplyResultFragment shows.
                    ApplyResultFragment.add(mFragmentId,response.data.sucesMsg);
                }else
                {
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, ActiveApplyResponse response) {
                // A failure shows no message; it only ends the loading state so the user can
                // retry.
                afterLoading();
            }

            @Override
            public ActiveApplyResponse parseResponse(int statusCode, String rawJsonData, Headers headers, boolean isFromCache) {
                Gson gson=new Gson();
                return gson.fromJson(rawJsonData,ActiveApplyResponse.class);
            }
        };
        // mActive must be non-null here because actId is read from it. The three inputs are sent
        // exactly as typed.
        HttpManager.getInstance().activeApply(BaseApplication.getInstance().getUserNo(),mActive.actId, mUserNameExt.getText().toString(), mMobileExt.getText().toString()
                 , mEmailExt.getText().toString(), callBack);
    }
    /**
     * Shared end of both callbacks: it re-enables activeApply and hides the overlay through the
     * parent's hideProgressBar.
     */
    public void afterLoading(){
        mIsLoading=false;
        hideProgressBar(mProgressLayout);
    }


    @Override
    public void clear(){
        showSoftKeyBoard(mEmailExt,false);
        showSoftKeyBoard(mMobileExt,false);
        showSoftKeyBoard(mUserNameExt,false);
    }

    @Override
    public void initArgs(Bundle args) {
        if (null != args) {
            mFragmentId = args.getInt("fragment_id");
            String activeJson = args.getString("active");
            if (activeJson != null) {
                mActive = new Gson().fromJson(activeJson, Active.class);
            }
        }
    }
}
