/*
 * Shows the current user's collected sight-singing questions for one category, using the ids,
 * title and flag that actionStart packs into the launching intent. initView reads those extras,
 * sets the toolbar title and picks a loader: qcsId 5 or 6 goes to getRhyCollectList, any other
 * value to getCollectList. Each loader shows the progress layout, requests the user's collect
 * list, and on success rebuilds the shared questionList from the local question store. It then
 * hands that list to a pager fragment placed in fragmentLayout. The progress layout is hidden
 * again on success, on an error response and on failure.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.CollectListResponse;
import quanedor.xinweitech.cn.yj.http.response.CollectRhyListResponse;
import quanedor.xinweitech.cn.yj.iview.SightSingPagerFragment;
import quanedor.xinweitech.cn.yj.iview.SightSingPagerRhythmFragment;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.common.SingEarCategory;
import quanedor.xinweitech.cn.yj.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

public class CollectSingActivity extends BaseActivity {

    private static final String TAG = "CollectSingActivity";
    @BindView(R.id.favorite_toolBar)
    CustomToolBar favoriteToolBar;
    @BindView(R.id.fragment_layout)
    RelativeLayout fragmentLayout;
    @BindView(R.id.root)
    LinearLayout mRootLayout;
    @BindView(R.id.collect_progress)
    RelativeLayout mProgressLayout;
    private List<Fragment> fragments;
    SingEarCategory mCurrentCategory;
    /**
     * Starts at 1, but whenever getIntent() is non-null initView overwrites it with the qcsId
     * extra, or 0 if that extra is absent.
     */
    int mQcsId = 1;
    int mQccId;
    String mTitle;
    /**
     * Forwarded only to SightSingPagerFragment; the rhythm pager's addCollect call does not take
     * it.
     */
    boolean mIsMochang;
    /**
     * Shared by both build methods, which clear it before refilling it, so a repeated load
     * replaces the list rather than appending to it.
     */
    List<Question> questionList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initArgs() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_collect);
        ButterKnife.bind(this);
        // Records the root view id in the inherited mRootId field; ButterKnife.bind must run first
        // or mRootLayout is still null here.
        mRootId = mRootLayout.getId();
        mRootLayout.setPadding(0, BaseApplication.getResDimen(R.dimen.status_bar_height), 0, 0);
        favoriteToolBar.setLeftButtonIcon(R.drawable.back_black);
        if (getIntent() != null) {
            // Missing int extras default to 0, so a caller that skips actionStart ends up on the
            // non-rhythm loader with category ids 0.
            mQcsId = getIntent().getIntExtra("qcsId", 0);
            mQccId = getIntent().getIntExtra("qccId", 0);
            mTitle = getIntent().getStringExtra("title");
            mIsMochang = getIntent().getBooleanExtra("is_mochang",false);
        }

        String title = BaseApplication.getResString(R.string.collect);
        // A missing title extra leaves mTitle null, and Java string concatenation then renders it
        // as the text null.
        title = title + " - " + mTitle;
        favoriteToolBar.setTitle(title);
        if (mQcsId == -1 && !questionList.isEmpty())
            mQcsId = questionList.get(0).qcsId;


        // Example: actionStart with qcsId 6 reaches getRhyCollectList, while qcsId 3 reaches
        // getCollectList.
        if (mQcsId == 5 || mQcsId == 6) {
            getRhyCollectList();
        } else {
            getCollectList();
        }

        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
    }


    /**
     * Shows the progress layout before sending the request. The callback deserializes the raw body
     * with Gson, builds the pager only when CommonUtil.responseSuccess accepts the response, and
     * otherwise toasts the server's message if a response object exists.
     */
    public void getCollectList() {

        mProgressLayout.setVisibility(View.VISIBLE);
        HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<CollectListResponse>() {
            @Override
            public CollectListResponse parseResponse(int responseCode, String rawResponse, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawResponse, CollectListResponse.class);
            }

            public void onSuccess(int statusCode, Headers headers, String res, CollectListResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    buildSingData(response);
                } else if (response != null) {
                    BaseApplication.showToast(response.getErrMsg());
                }
                // Runs after either branch, so the spinner also disappears when the server reports
                // an error.
                mProgressLayout.setVisibility(View.GONE);
            }

            public void onFailure(int statusCode, Headers headers, String res, CollectListResponse response) {
                mProgressLayout.setVisibility(View.GONE);
            }
        };

        String userNo = BaseApplication.getInstance().getUserNo();
        // Sends the current user number with both category ids and fixed numeric arguments; the
        // callback handles the result.
        HttpManager.getInstance().singEarCollectList(userNo, mQcsId, mQccId, 0, 0, 1000, httpResponseCallBack);
    }

    /**
     * Follows the same flow as getCollectList and sends the same singEarCollectList call with the
     * same arguments. Only the response type differs: it parses into CollectRhyListResponse and
     * builds through buildSingRhyData.
     */
    public void getRhyCollectList() {

        mProgressLayout.setVisibility(View.VISIBLE);
        HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<CollectRhyListResponse>() {
            @Override
            public CollectRhyListResponse parseResponse(int responseCode, String rawResponse, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(rawResponse, CollectRhyListResponse.class);
            }

            public void onSuccess(int statusCode, Headers headers, String res, CollectRhyListResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    buildSingRhyData(response);
                } else if (response != null) {
                    BaseApplication.showToast(response.getErrMsg());
                }
                mProgressLayout.setVisibility(View.GONE);
            }

            public void onFailure(int statusCode, Headers headers, String res, CollectRhyListResponse response) {
                mProgressLayout.setVisibility(View.GONE);
            }
        };

        String userNo = BaseApplication.getInstance().getUserNo();
        HttpManager.getInstance().singEarCollectList(userNo, mQcsId, mQccId, 0, 0, 1000, httpResponseCallBack);
    }


    /**
     * Turns each returned item, in server order, into a Question looked up by its bussId. It
     * overwrites the question's title with the item name and sets scene to 0. The whole list then
     * goes to SightSingPagerFragment together with the category ids and mIsMochang. An empty
     * server list still reaches addCollect, as an empty list.
     */
    public void buildSingData(CollectListResponse response) {
        questionList.clear();
        int len = response.data.list.size();
        for (int i = 0; i < len; i++) {
            CollectListResponse.Data.Item item = response.data.list.get(i);
            String title = item.name;
            Question question = (Question) QuestionManager.getInstance().queryById(new Integer(item.bussId));
            // parseAllDicMap is called on each looked-up Question before its title and scene are
            // set.
            question.parseAllDicMap();
            question.title = title;
            question.scene = 0;
            questionList.add(question);
        }
        SightSingPagerFragment.addCollect(fragmentLayout.getId(), questionList, mQcsId, mQccId, mIsMochang,this);

    }

    /**
     * Rhythm counterpart of buildSingData with the same per-item steps; it passes the list to
     * SightSingPagerRhythmFragment without the mIsMochang flag.
     */
    public void buildSingRhyData(CollectRhyListResponse response) {
        questionList.clear();
        int len = response.data.list.size();
        for (int i = 0; i < len; i++) {
            CollectRhyListResponse.Data.Item item = response.data.list.get(i);
            String title = item.name;
            Question question = (Question) QuestionManager.getInstance().queryById(new Integer(item.bussId));
            question.parseAllDicMap();
            question.title = title;
            question.scene = 0;
            questionList.add(question);
        }
        SightSingPagerRhythmFragment.addCollect(fragmentLayout.getId(), questionList, mQcsId, mQccId,this);

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The toolbar's left button only finishes the activity.
        favoriteToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void clear() {

    }

    /**
     * The extra keys here must match the ones initView reads; a renamed key would fall back
     * silently to 0, null or false.
     */
    public static void actionStart(Context context, int qcsId, int qccId, String title, boolean isMochang) {
        Intent intent = new Intent(context, CollectSingActivity.class);
        intent.putExtra("qcsId", qcsId);
        intent.putExtra("qccId", qccId);
        intent.putExtra("title", title);
        intent.putExtra("is_mochang", isMochang);
        context.startActivity(intent);
    }
}
