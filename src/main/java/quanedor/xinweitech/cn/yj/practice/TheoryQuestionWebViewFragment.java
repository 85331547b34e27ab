/*
 * Shows a theory-question web page in a WebView as a fragment added over the current activity, and
 * passes the page's answer and back events to native code. add builds the page URL with a
 * URL-encoded JSON entity query and passes it, the title and yqcId as arguments; initArgs reads
 * them back, then init sets up the WebView and loads the URL. While the page runs, the "android"
 * JavaScript bridge posts each answer to the server or opens login, and can close the fragment. On
 * destroy the fragment records the page as the last view and posts it and a user-level check on
 * EventBus.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseMusicFragment;
import quanedor.xinweitech.cn.yj.event.CheckUserLevelEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.request.UserNoYqc;
import quanedor.xinweitech.cn.yj.manager.LastViewManager;
import quanedor.xinweitech.cn.yj.model.common.TheoryQuestion;
import quanedor.xinweitech.cn.yj.model.data.LastView;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

public class TheoryQuestionWebViewFragment extends BaseMusicFragment {

    /**
     * Tag under which add places the fragment in the activity.
     */
    static final String TAG = "theory_question";
    @BindView(R.id.webview_progress)
    RelativeLayout mProgressLayout;
    @BindView(R.id.webview_fragment_view)
    public WebView mWebView;
    @BindView(R.id.webview_fragment_title)
    protected TextView mTitleTxt;
    @BindView(R.id.webview_fragment_title_layout)
    protected RelativeLayout mTitleLayout;
    /**
     * Full page URL including the entity query. It is used for loading, for the same-host test on
     * link clicks, and as the saved last-view URL.
     */
    String mUrl;
    String mTitle;
    /**
     * Read from the arguments; sent with every answer and saved in the last view.
     */
    public int mYqcId;
    boolean mIsFirstLoad;

    /**
     * Builds the arguments and adds the fragment to fragmentId in the current activity, which must
     * be a BaseActivity or the cast throws. The user number and yqcId are serialised to JSON,
     * URL-encoded and appended as ?entity=, so a brace becomes %7B and a quote %22 in the query.
     */
    public static void add(int fragmentId, int yqcId, String url, String title) {

        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentId);
        UserNoYqc userNoYqc = new UserNoYqc();
        userNoYqc.userNo = BaseApplication.getInstance().getUserNo();
        userNoYqc.yqcId = yqcId;
        Gson gson = new Gson();
        String str = gson.toJson(userNoYqc);
        str = URLEncoder.encode(str);
        bundle.putString("url", url + "?entity=" + str);
        LogUtil.d("webview_fragment url::" + url + ",str::" + str);
        bundle.putInt("yqcId", yqcId);
        bundle.putString("title", title);
        // The bundle becomes the fragment's arguments; its keys match those read in initArgs.
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, TheoryQuestionWebViewFragment.class.getName(), bundle);
        BaseActivity baseActivity = (BaseActivity) ActivityCollector.getCurrent();
        baseActivity.add(fragmentId, fragment, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected View mRootView;

    @Override
    protected View setContentView() {
        mRootView = mLayoutInflater.inflate(R.layout.webview_fragment, null);
        // Top padding equals the status bar height, so the page starts below the light status bar
        // set in init.
        mRootView.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);
        return mRootView;
    }

    @Override
    protected void init() {
        showProgressBar(mProgressLayout);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white_color);
        StatusBarUtil.StatusBarLightMode(getActivity());
        // The clients and the JS bridge are installed before loadUrl so they apply to the first
        // load.
        initWebView();
        mWebView.loadUrl(mUrl);
        // The title bar is hidden, but its text is still set to the title.
        mTitleLayout.setVisibility(View.GONE);
        mTitleTxt.setText(mTitle);
        CommonUtil.umengEvent("theory_category", "category", mTitle);
        // Setting a listener, even null, makes the root clickable. Taps are then consumed here
        // instead of reaching the views of a fragment beneath it in the same container.
        mRootView.setOnClickListener(null);
    }

    private void initWebView() {
        CommonUtil.initWebView(mWebView);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The spinner stays until progress reaches 100; onPageFinished also hides it,
                // whichever comes first.
                if (newProgress >= 100) {
                    hideProgressBar(mProgressLayout);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);

            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links on the page's own host open in this WebView, so navigation stays inside the
                // fragment; other links go to an external app.
                Uri target = Uri.parse(url);
                if (mUrl != null && target.getHost() != null
                        && target.getHost().equalsIgnoreCase(Uri.parse(mUrl).getHost())) {
                    view.loadUrl(url);
                    return true;
                }
                // Both branches return true, so the WebView never loads a URL from another host
                // itself. When no app can handle the URL, the click is only logged.
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (ActivityNotFoundException e) {
                    LogUtil.d("no app to open url::" + url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressBar(mProgressLayout);
                super.onPageFinished(view, url);
            }
        });
        // 将AndroidtoJs类对象映射到js的android对象
        mWebView.addJavascriptInterface(new AndroidtoJs(), "android");

    }


    public void answerSave(TheoryQuestion theoryQuestion, int currentPosition) {

    }

    class AndroidtoJs {
        // 定义JS需要调用的方法
        //被JS调用的方法必须加入@JavascriptInterface注解
        @SuppressWarnings("UnusedDeclaration")
        @JavascriptInterface
        public void answerSave(String quId, boolean isRight) {
            LogUtil.d("answerSave js call  quId::" + quId + ",isRight::" + isRight);
            // A logged-out user is sent to the login screen instead, and the answer is not posted.
            if (BaseApplication.checkLogin()) {
                HttpResponseCallBack<BaseResponse> responseCallback = new HttpResponseCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, String jsonString, BaseResponse response) {
                        // Only a response the server marks as failed is shown, as a toast with its
                        // error message.
                        if (!CommonUtil.responseSuccess(response)) {
                            BaseApplication.showToast(response.getErrMsg());
                        }
                    }

                    @Override
                    public BaseResponse parseResponse(int statusCode, String jsonString, Headers headers, boolean isSuccess) {
                        return new Gson().fromJson(jsonString, BaseResponse.class);
                    }

                    @Override
                    public void onFailure(int statusCode, Headers headers, String errorString, BaseResponse response) {

                    }
                };
                // isRight is sent as 1 for true and 0 for false; the other numeric arguments are
                // fixed.
                HttpManager.getInstance().singEarQuestionAnswwer(BaseApplication.getInstance().getUserNo(), mYqcId, 0, quId, 2, 0, isRight ? 1 : 0, responseCallback);
            } else {
                LoginMobileActivity.show(getActivity());
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void back() {
            // The page's back call takes the same path as the title-bar back button.
            backAction(mFragmentId);
        }
    }

    @OnClick(R.id.webview_fragment_back)
    public void backAction() {
        backAction(mFragmentId);
    }


    @Override
    public void clear() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The user-level check event is posted before the last view is saved and posted.
        EventBus.getDefault().post(new CheckUserLevelEvent());
        saveLastView();
    }

    /**
     * Records this page as the last viewed item with scene 2 and question index 0. It persists the
     * record through LastViewManager and posts the same object on EventBus for subscribers. rdmUrl
     * keeps mUrl with its entity query, so it holds the exact URL that was loaded.
     */
    public void saveLastView() {
        LastView view = new LastView();
        view.scene = 2;
        view.yqcId = mYqcId;
        view.questionIndex = 0;
        view.rdmUrl = mUrl;
        view.title = mTitle;
        LogUtil.d("yqcId::" + view.yqcId + ",index::" + view.questionIndex);
        LastViewManager.getInstance().insertOrUpdate(view);
        EventBus.getDefault().post(view);
    }

    @Override
    public void initArgs(Bundle bundle) {
        // With a null bundle the fields stay null and 0; a missing yqcId key also yields 0.
        if (null != bundle) {
            mTitle = bundle.getString("title");
            mUrl = bundle.getString("url");
            mYqcId = bundle.getInt("yqcId");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
