/*
 * Shows a list of languages fetched from the server and applies the one the user picks. initView
 * reads the user number, then, if a mobile or Wi-Fi connection is open, posts a request whose
 * successful reply builds the RecyclerView adapter; with no connection only the no-network layout
 * is shown. Picking an item saves the choice under select_lang, sends a push-tag binding request
 * for the new language, and restarts the app at IndexActivity_ in a fresh task. The back row
 * finishes the screen without a change.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.adapter.MultiLangAdapter;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.entity.GePushEntity;
import quanedor.xinweitech.cn.yj.entity.LangCheckBean;
import quanedor.xinweitech.cn.yj.entity.MultiLanguageEntity;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.JsonUtil;
import quanedor.xinweitech.cn.yj.utils.NetManager;
import quanedor.xinweitech.cn.yj.utils.PreferenceUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MultiLanguageActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private RecyclerView recyclerView;
    private List<LangCheckBean> langList = new ArrayList<>();
    private String userNo;
    private SharedPreferences userInfo;
    private SharedPreferences.Editor edit;
    public RelativeLayout mProgressLayout;
    private MultiLangAdapter adapter;
    private RelativeLayout noNetStatus;
    private static final String TAG = "MultiLanguageActivity";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_multi_lang);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyle_langview);
        noNetStatus = (RelativeLayout) findViewById(R.id.frame_no_netstatus);
        userNo = BaseApplication.getInstance().getUserNo();
        userInfo = getSharedPreferences("multilang", MODE_PRIVATE);
        mProgressLayout = (RelativeLayout) findViewById(R.id.multi_lang_progress);
        edit = userInfo.edit();

        // The request body is a JSON object with userNo and attrName set to lang; it is built
        // before the network check and used only if a connection is open.
        HashMap<String, String> map = new HashMap<>();
        map.put("userNo", userNo);
        map.put("attrName", "lang");
        String json = JsonUtil.encode(map);
        if (NetManager.getInstance().isOpenNetwork() || NetManager.getInstance().isOpenWifi()) {
            multiLanguageReq(json);
        } else {
            noNetStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the progress overlay, calls mobile.item.list on an IO thread and handles the reply on
     * the main thread, so the callbacks may touch views; lang here comes from BaseActivity.
     */
    public void multiLanguageReq(String json) {
        showProgressBar(mProgressLayout);
        RetrofitManager.getInstance()
                .getService()
                .multiLanguage("mobile.item.list", json, "V4", lang, CommonUtil.getIMEI(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<MultiLanguageEntity>() {
                    @Override
                    public void onNext(MultiLanguageEntity multilanguage) {
                        int err = multilanguage.getErr();
                        Logger.d(err);
                        // A reply counts as a success only when err is 0 and data is present; any
                        // other err, or 0 with no data, goes to checkLogout with the server
                        // message.
                        if (err == 0 && multilanguage.getData() != null) {
                            processResult(multilanguage);
                        } else {
                            checkLogout(err, multilanguage.getErrMsg());
                        }
                        // The overlay is hidden after both branches here, and onError hides it
                        // too, so it goes away whether the reply is good, an error code or a
                        // thrown failure.
                        hideProgressBar(mProgressLayout);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideProgressBar(mProgressLayout);
                        Logger.d(e.getMessage());
                    }
                    
                });
    }

    /**
     * Builds a new adapter and layout manager each time a reply arrives, replacing any earlier
     * list, and hooks item clicks that switch the language.
     */
    private void processResult(MultiLanguageEntity multilanguage) {
        MultiLanguageEntity.DataBean data = multilanguage.getData();
        adapter = new MultiLangAdapter(data, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiLangAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, String type) {
                // type is the tapped item's language value; it is stored under select_lang, and
                // the result of switchLanguage for it is sent as the push tag.
                adapter.notifyDataSetChanged();
                PreferenceUtil.commitString("select_lang", type);
                String tag = switchLanguage(type);
                HashMap<String, String> map = new HashMap<>();
                map.put("userNo", userNo);
                String json = JsonUtil.encode(map);
                // The bind request is fired and not awaited; the activity finishes right after,
                // and its outcome is only logged.
                bindGePushTag(json, tag);
                // The task is cleared, so no screen of the old language is left behind.
                Intent intent = new Intent(MultiLanguageActivity.this, IndexActivity_.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            }

        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Only the back row gets this activity as its listener, and onClick acts on no other id.
        ll_back.setOnClickListener(this);
    }

    @Override
    public void initArgs() {

    }

    @Override
    public void clear() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;

        }

    }

    /**
     * Sends mobile.user.ts.bind with the userNo JSON and the tag in the slot where
     * multiLanguageReq passes lang; the returned err is only logged, and failures go to
     * MySubscriber's own onError.
     */
    private void bindGePushTag(String json, String tag) {
        RetrofitManager.getInstance()
                .getService()
                .bindGePushTag("mobile.user.ts.bind", json, "V4", tag, CommonUtil.getIMEI(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<GePushEntity>() {
                    @Override
                    public void onNext(GePushEntity gePush) {
                        Logger.d("bindGePushTag===============" + gePush.getErr());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

}
