/*
 * Lesson detail screen. It reads the lesson id and display options from the launching intent,
 * requests the lesson detail over the network and shows it in a vertical list. initView binds
 * views and shows the no-network panel when neither mobile data nor Wi-Fi is open; otherwise it
 * encodes a request body as JSON and calls lessondetailRequest. The response arrives on the main
 * thread: err 0 goes to processResult, which sets the title, builds the list adapter and may add a
 * question button, while other codes go to checkLogout. advertDownLoad fetches advert data and
 * stores fields in shared preferences.
 */
package quanedor.xinweitech.cn.yj.course;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.adapter.RecyclerViewFootAdapter;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.entity.AdvertListEntity;
import quanedor.xinweitech.cn.yj.entity.CheckStatusRequest;
import quanedor.xinweitech.cn.yj.entity.HomeDetailEntity;
import quanedor.xinweitech.cn.yj.entity.LessonDetailReq;
import quanedor.xinweitech.cn.yj.entity.LessonDetailStatus;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.practice.TheoryQuestionFragment;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.JsonUtil;
import quanedor.xinweitech.cn.yj.utils.NetManager;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//理论课程

public class CourseTheoryDetailActivity extends BaseActivity {
    private static final String TAG = "CourseTheoryDetailActivity";

    private RecyclerViewFootAdapter recyclerViewAdapter;
    @BindView(R.id.recyle_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.home_detail_title)
    TextView homeDetailTitle;
    @BindView(R.id.root)
    RelativeLayout mRootLayout;
    @BindView(R.id.home_detail_question)
    ImageView mQuestionAction;

    private String userNo;
    private int lessonId;
    private String titlecontent;
    /**
     * A value of 1 shows the question button in processResult; any other value keeps it hidden.
     */
    private int isHasQu;
    private boolean hasDot;
    private int section;
    /**
     * Category index from the intent, passed on to the list adapter.
     */
    private int positon;
    /**
     * Chooses the request body in initView. It is set only from the "isNotify" extra, which
     * actionStart never supplies, so launches through actionStart use the LessonDetailReq body.
     */
    private boolean isNotify;
    /**
     * Copy of lessonId used for the request and the adapter.
     */
    private int lessonIdOk;
    private CheckStatusRequest check;
    /**
     * Body of the LessonDetailReq request; only the non-notify branch stores it.
     */
    private String detailjson;
    @BindView(R.id.home_detail_progress)
    RelativeLayout mProgressLayout;
    @BindView(R.id.frame_no_netstatus)
    RelativeLayout noNetstatus;
    @BindView(R.id.frame_no_datastatus)
    RelativeLayout noDatastatus;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_home_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            isNotify = intent.getBooleanExtra("isNotify", false);
            // Missing extras fall back to defaults: lesson id 10, section and category index 0, no
            // questions, and dots shown.
            lessonId = intent.getIntExtra("assoId", 10);
            section = intent.getIntExtra("section", 0);
            positon = intent.getIntExtra("categoryIndex", 0);
            isHasQu = intent.getIntExtra("is_has_qu", 0);
            hasDot = intent.getBooleanExtra("has_dot", true);
        }

        userNo = BaseApplication.getInstance().getUserNo();

        // mRootId is the container the question fragment is added into from processResult.
        mRootId = mRootLayout.getId();

        Map<String, String> map = new HashMap<>();
        map.put("userNo", userNo);
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
        // The no-network panel is shown, and no request is made, only when both checks fail.
        if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
            noNetstatus.setVisibility(View.VISIBLE);
        } else {
            // Both branches request the same lesson id. They differ only in the object encoded:
            // LessonDetailStatus for notifications, LessonDetailReq otherwise.
            if (isNotify) {
                lessonIdOk = lessonId;
                LessonDetailStatus lessonDetailStatus = new LessonDetailStatus();
                lessonDetailStatus.setUserNo(userNo);
                lessonDetailStatus.setLessonId(lessonIdOk);
                String json = JsonUtil.encode(lessonDetailStatus);
                lessondetailRequest(json, lang);
                Logger.d(json+lang+lessonIdOk);

            } else {
                lessonIdOk = lessonId;
                LessonDetailReq lessonDetailReq = new LessonDetailReq();
                lessonDetailReq.setUserNo(userNo);
                lessonDetailReq.setLessonId(lessonIdOk);
                detailjson = JsonUtil.encode(lessonDetailReq);
                lessondetailRequest(detailjson, lang);
                Logger.d(detailjson+lang+lessonIdOk);

            }
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void initArgs() {

    }

    /**
     * The lesson id goes under "assoId", the key initView reads. newTask adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when context is not an activity.
     */
    public static void actionStart(boolean newTask, Context context, final int lessonId, int section, int categoryIndex, int isHasQu, boolean hasDot) {
        Intent intent = new Intent(context, CourseTheoryDetailActivity.class);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("assoId", lessonId);
        intent.putExtra("is_has_qu", isHasQu);
        intent.putExtra("section", section);
        intent.putExtra("categoryIndex", categoryIndex);
        intent.putExtra("has_dot", hasDot);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        return true;
    }

    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                CourseTheoryDetailActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取课程详情
     */
    public void lessondetailRequest(String json, String language) {
        // The progress panel stays up until onNext or onError hides it.
        showProgressBar(mProgressLayout);
        // The call runs on the io scheduler and delivers on the main thread, so the callbacks can
        // update views directly.
        RetrofitManager.getInstance()
                .getService()
                .lessondetail("mobile.user.music.lesson.detail", json, "V4", language, CommonUtil.getIMEI(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<HomeDetailEntity>() {
                    @Override
                    public void onNext(final HomeDetailEntity lesson) {
                        // A null response changes nothing on screen but still hides the progress
                        // panel.
                        if (lesson != null) {
                            if (lesson.getErr() == 0) {
                                processResult(lesson);
                            } else {
                                // Nonzero codes are handed to checkLogout with the server message
                                // instead of being shown here.
                                checkLogout(lesson.getErr(), lesson.getErrMsg());
                            }
                        }
                        hideProgressBar(mProgressLayout);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request or parsing failure shows the no-data panel.
                        noDatastatus.setVisibility(View.VISIBLE);
                        hideProgressBar(mProgressLayout);
                    }
                });
    }

    public void processResult(final HomeDetailEntity lesson) {
        final int err = lesson.getErr();
        if (lesson != null && err == 0) {
            // The question button appears only when the intent's is_has_qu is 1. Its click adds
            // TheoryQuestionFragment into mRootId for this lesson and title.
            if (isHasQu == 1) {
                mQuestionAction.setVisibility(View.VISIBLE);
                mQuestionAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TheoryQuestionFragment.add(mRootId, lessonId, 0 ,lesson.getData().getTitle(), 2);
                    }
                });

            }
            homeDetailTitle.setText(lesson.getData().getTitle());
            // The adapter gets the whole response, plus the lesson id, section, category index and
            // hasDot from the intent.
            recyclerViewAdapter = new RecyclerViewFootAdapter(CourseTheoryDetailActivity.this, lesson, lessonIdOk, section, positon, hasDot);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.notifyDataSetChanged();
        } else if (lesson != null && err != 1 && err != 3 && err != 4) {
            if (err == 2) {
                noNetstatus.setVisibility(View.VISIBLE);
            }
        } else {
            noDatastatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取广告
     *
     * @param json
     * @param language
     */
    public void advertDownLoad(String json, String language) {
        RetrofitManager.getInstance()
                .getService()
                .advertDownLoad("mobile.advert.list", json, "V4", language, CommonUtil.getIMEI(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<AdvertListEntity>() {
                    @Override
                    public void onNext(final AdvertListEntity advertListEntity) {
                        // A null response shows the no-data panel and stops here.
                        if (advertListEntity == null) {
                            noDatastatus.setVisibility(View.VISIBLE);
                            return;
                        }
                        // A missing data object or list leaves adBeans null, which skips saving
                        // the size.
                        List<AdvertListEntity.DataBean.ListBean> adBeans = advertListEntity.getData() != null ? advertListEntity.getData().getList() : null;
                        if (adBeans != null) {
                            SharedPreferencesUtil.saveData(CourseTheoryDetailActivity.this, "size", adBeans.size());
                        }
                        int err = advertListEntity.getErr();
                        if (adBeans != null && adBeans.size() > 0 && err == 0) {
                            // Each entry writes the same three keys, so only the last advert's
                            // content, icon and link remain; with three adverts, the stored values
                            // are the third one's.
                            for (int i = 0; i < adBeans.size(); i++) {
                                String content = advertListEntity.getData().getList().get(i).getContent();//内容
                                String icoUrl = advertListEntity.getData().getList().get(i).getIcoUrl();//图片地址
                                String linkUrl = advertListEntity.getData().getList().get(i).getLinkUrl();//链接地址
                                SharedPreferencesUtil.saveData(CourseTheoryDetailActivity.this, "content", content);
                                SharedPreferencesUtil.saveData(CourseTheoryDetailActivity.this, "icoUrl", icoUrl);
                                SharedPreferencesUtil.saveData(CourseTheoryDetailActivity.this, "linkUrl", linkUrl);
                            }
                        } else if (advertListEntity != null && err != 1 && err != 3 && err != 4) {
                            if (err == 2) {
                                noNetstatus.setVisibility(View.VISIBLE);
                            }
                        } else {
                            noDatastatus.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getMessage();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void clear() {

    }
}
