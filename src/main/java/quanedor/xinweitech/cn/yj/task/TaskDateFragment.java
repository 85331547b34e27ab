/*
 * Shows one class's homework for a day picked on a calendar, and lets the student start, resume,
 * redo or review each exercise set, downloading its resource package first when needed. Picking a
 * day stores it in mCurrentDate, and getTaskByDate fetches that day's tasks. The response feeds
 * setView and buildItemLayout, which rebuild the item list, and it also refreshes attachment times
 * and ids on locally stored SingEarCategory records. Tapping an item goes through onDoClick, which
 * either opens a question screen or calls showDownloadDialog; confirming there makes
 * getDownloadUrl fetch and decrypt the package URL and hand it to DownloadUtil. Download progress
 * comes back as DownloadProcessEvent through EventBus and is drawn on the dialog's progress bar,
 * whose views are kept in fields that the dialog and the event handler share.
 */
package quanedor.xinweitech.cn.yj.task;

import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.tencent.qcloud.timchat.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.entity.ResPackageAESDetailEntity;
import quanedor.xinweitech.cn.yj.entity.ResPackageDetailReq;
import quanedor.xinweitech.cn.yj.event.DownloadProcessEvent;
import quanedor.xinweitech.cn.yj.event.RefreshDownloadEvent;
import quanedor.xinweitech.cn.yj.event.TaskUploadEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponseCallBack;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.TaskWorkResponse;
import quanedor.xinweitech.cn.yj.manager.SingEarCategoryManager;
import quanedor.xinweitech.cn.yj.model.ResPackage;
import quanedor.xinweitech.cn.yj.model.common.Attachments;
import quanedor.xinweitech.cn.yj.model.common.ClassTask;
import quanedor.xinweitech.cn.yj.model.common.ClassTaskCategory;
import quanedor.xinweitech.cn.yj.model.common.Classes;
import quanedor.xinweitech.cn.yj.model.common.SingEarCategory;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.practice.DownloadUtil;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.AESEncryptor;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered in initView as the calendar's selection, long-click and year-change listener; only
 * selection does anything, and the other callbacks are empty.
 */
@EFragment(R.layout.task_date)
public class TaskDateFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnCalendarLongClickListener, CalendarView.OnYearChangeListener {
    /**
     * Tag under which add places the fragment in the activity's container.
     */
    static final String TAG = "task_date";

    @ViewById(R.id.task_date_sub_layout)
    LinearLayout mItemLayout;
    @ViewById(R.id.task_date_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.task_date_name)
    TextView mNameTxt;
    @ViewById(R.id.task_date_rank_value)
    TextView mRankTxt;
    @ViewById(R.id.calendarView)
    CalendarView mCalendarView;
    @ViewById(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;
    @ViewById(R.id.task_finish_stu_count)
    TextView mFinishStuCount;
    @ViewById(R.id.taskFinishTime)
    TextView mFinishCountTxt;

    /**
     * Progress bar of the most recent download dialog; it is null until showDownloadDialog runs,
     * which is why the event handler checks it.
     */
    ProgressBar mProgressBar;

    LayoutInflater mInflater;

    /**
     * Selected day as an unpadded year-month-day string built from calendar fields, so month 3 and
     * day 5 end in "-3-5"; it is sent as the date of the task request.
     */
    String mCurrentDate;


    /**
     * Class id read from the arguments; it is sent with the task request and passed to the
     * question, theory and report screens.
     */
    int mTcId;
    /**
     * Scratch map from question-set id (qcsId) to category type key. It is rebuilt on each
     * successful task response and emptied after attachments are matched; a qcsId seen twice keeps
     * the last type key.
     */
    Map<Integer, Integer> maps = new HashMap<>();
    /**
     * Scratch list of the local records one response changes; they are written in a single
     * insertOrUpdate call and then the list is cleared.
     */
    List<SingEarCategory> singEarCategories = new ArrayList<>();
    /**
     * Dialog from the latest showDownloadDialog call; the event handler dismisses it once the
     * animated progress reaches 100.
     */
    Dialog downloadDialog;
    /**
     * True only when onCreateView finds no bound root view, so initView wires the calendar and
     * loads the current day once rather than on every view recreation.
     */
    boolean mIsFirstLoad = true;
    /**
     * Format pattern that takes the class's finished-work count; setView fills it in.
     */
    String finishStr = BaseApplication.getResString(R.string.task_has_finished_time);
    /**
     * Confirm button of the latest download dialog; it is disabled while a download runs and
     * re-enabled on failure.
     */
    TextView confirmAction;
    /**
     * Main-thread handler created in onCreate; it delays and steps the final progress animation.
     */
    Handler mHandler;

    /**
     * Packs the container id and class id under the keys initArgs reads, creates TaskDateFragment_
     * with them as arguments, and adds it to the current activity under TAG; that activity must be
     * a BaseActivity.
     */
    public static void add(int fragmentId, int tcId) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentId);
        bundle.putInt("tcId", tcId);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, TaskDateFragment_.class.getName(), bundle);
        BaseActivity activity = (BaseActivity) ActivityCollector.getCurrent();
        activity.add(fragmentId, fragment, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The handler is created before registering, so any event delivered afterwards can post to
        // it.
        mHandler = new Handler();
        // The fragment stays registered for its whole lifetime and is unregistered in onDestroy,
        // so events keep arriving while its view is not shown.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }


    /**
     * EventBus delivers every posted event type here on the main thread. A TaskUploadEvent reloads
     * the selected day; a DownloadProcessEvent drives the download dialog.
     */
    public void onEventMainThread(Object object) {

        if (object instanceof TaskUploadEvent) {
            getTaskByDate();
        } else if (object instanceof DownloadProcessEvent) {
            final DownloadProcessEvent event = (DownloadProcessEvent) object;
            final int progress = event.progress;
            final boolean result = event.result;
            if (mProgressBar != null) {
                mProgressBar.setProgress(progress);
            }
            // At 90 the handler waits one second, then either animates the bar to 100 if the step
            // succeeded or reports failure; any other value only moves the bar.
            if (progress == 90) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            // Posts ten runnables at 20 ms steps: i = 1 sets 91 after 20 ms and i
                            // = 10 sets 100 after 200 ms, both counted from the end of the
                            // one-second delay.
                            for (int i = 1; i <= 10; i++) {
                                final int target = progress + i;
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mProgressBar != null) {
                                            mProgressBar.setProgress(target);
                                        }
                                        // Only the last step finishes the download. It shows a
                                        // toast, marks the local record as downloaded, and copies
                                        // attachUpTime into attachLastTime so the stored package
                                        // counts as current.
                                        if (target == 100) {
                                            BaseApplication.showToast(R.string.download_complete);
                                            // Same key as in getTaskByDate: scene times 100 plus
                                            // the question-set id, so scene 1 and qcsId 23 give
                                            // 123. The event's scene and qcsId are the ones
                                            // getDownloadUrl passed to DownloadUtil.
                                            int sceneQscId = event.scene * 100 + event.qcsId; //教材id+试题集id
                                            SingEarCategory category = (SingEarCategory) SingEarCategoryManager.getInstance().queryById(new Integer(sceneQscId));

                                            if (category != null) {
                                                category.isDownLoad = true;
                                                category.attachLastTime = category.attachUpTime;

                                                SingEarCategoryManager.getInstance().update(category);
                                            }
                                            if (downloadDialog != null) {
                                                downloadDialog.dismiss();
                                            }
                                        }

                                    }
                                }, i * 20);
                            }
                        } else {
                            // A failed result at 90 shows an error toast and posts
                            // RefreshDownloadEvent; the dialog stays open.
                            BaseApplication.showToast("解压失败");
                            EventBus.getDefault().post(new RefreshDownloadEvent());
                        }
                    }
                }, 1000);
            } else {
                // A failure reported before 90 lets the user press confirm again.
                if (!result) {
                    if (confirmAction != null) confirmAction.setEnabled(true);
                    EventBus.getDefault().post(new RefreshDownloadEvent());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // mRootLayout stays null until views are bound, so the flag is true only on the first
        // creation; later calls return the existing root, and initView then skips its setup.
        mIsFirstLoad = mRootLayout == null;
        return mRootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the status bar transparent while this screen shows; onPause restores a white bar
        // with dark icons for the screen underneath.
        StatusBarUtil.transparencyBar(ActivityCollector.getCurrent());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white_color);
        StatusBarUtil.StatusBarLightMode(getActivity());
    }


    @AfterViews
    public void initView() {
        // Setting even a null listener makes the root clickable, so taps on empty areas do not
        // reach views below the fragment.
        mRootLayout.setOnClickListener(null);
        if (mIsFirstLoad) {
            mCalendarView.setOnCalendarSelectListener(this);
            mCalendarView.setOnYearChangeListener(this);
            mCalendarView.setOnCalendarLongClickListener(this, false);

            // Starts on the calendar's current day and fetches its tasks; a later onCalendarSelect
            // replaces the date.
            mCurrentDate = mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay();
            getTaskByDate();

        }
    }


    @Override
    public void clear() {

    }

    /**
     * Builds a Calendar for the given day, marked with a scheme color and text; this color is used
     * instead of the view's default mark color.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    /**
     * Out-of-range selections, long clicks and year changes are accepted but trigger nothing.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Runs for clicks and non-click selections alike, since isClick is ignored; each selection
        // replaces the date and reloads.
        mCurrentDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        getTaskByDate();
    }

    @Override
    public void onCalendarLongClick(Calendar calendar) {

    }

    @Override
    public void onCalendarLongClickOutOfRange(Calendar calendar) {

    }

    @Override
    public void onYearChange(int year) {
    }

    /**
     * Requests the selected day's tasks for mTcId and the logged-in user; the callback both
     * renders them and syncs local download records.
     */
    private void getTaskByDate() {

        HttpResponseCallBack<TaskWorkResponse> responseCallBack = new HttpResponseCallBack<TaskWorkResponse>() {
            @Override
            public TaskWorkResponse parseResponse(int code, String response, Headers headers, boolean fromCache) {
                // Parsed with Gson into TaskWorkResponse before onSuccess or onFailure receives
                // it.
                return new Gson().fromJson(response, TaskWorkResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, TaskWorkResponse response) {
                if (CommonUtil.responseSuccess(response)) {

                    // Rendered before the null checks, so a day without tasks still updates the
                    // screen; setView handles null data itself.
                    setView(response.data);
                    if (response.data == null || response.data.wks == null) {
                        return;
                    }

                    // First pass: maps every typed category's qcsId to its type key across all
                    // tasks. Untyped categories are skipped, so their attachments are ignored
                    // below.
                    maps.clear();
                    singEarCategories.clear();
                    List<ClassTask> classTaskList = response.data.wks;
                    for (int i = 0; i < classTaskList.size(); i++) {
                        List<ClassTaskCategory> classTaskCategoryList = classTaskList.get(i).clses;
                        for (int j = 0; j < classTaskCategoryList.size(); j++) {
                            if (classTaskCategoryList.get(j).type != null) {
                                maps.put(classTaskCategoryList.get(j).qcsId, classTaskCategoryList.get(j).type.key);
                            }
                        }
                    }

                    List<Attachments> list = response.data.attachments;
                    if (list != null && list.size() > 0) {
                        for (int o = 0; o < list.size(); o++) {
                            // Second pass: attachments whose qcsId has no type key are skipped.
                            Integer scene = maps.get(list.get(o).qcsId);
                            if (scene == null) {
                                continue;
                            }
                            // Local record key is the type key times 100 plus qcsId, so type 2 and
                            // qcsId 7 give 207; the download event handler rebuilds the same key.
                            int sceneQscId = scene * 100 + list.get(o).qcsId; //教材id+试题集id
                            SingEarCategory category = (SingEarCategory) SingEarCategoryManager.getInstance().queryById(new Integer(sceneQscId));

                            if (category != null) {
                                // updateTime is read as epoch milliseconds and stored as text, and
                                // the event handler copies it into attachLastTime when a download
                                // completes. Only records that already exist locally are updated;
                                // none are created.
                                category.attachUpTime = CommonUtil.getDateStr(new Date(list.get(o).updateTime), "yyyy-MM-dd HH:mm:ss");
                                category.attachId = list.get(o).attachId;
                                singEarCategories.add(category);
                            }
                        }
                        if (singEarCategories.size() > 0) {
                            // One batch write for all matched records, skipped when nothing
                            // matched.
                            SingEarCategoryManager.getInstance().insertOrUpdate(singEarCategories);
                        }
                        // Cleared after use, so nothing from this response carries over to the
                        // next one.
                        maps.clear();
                        singEarCategories.clear();
                    }

                } else {
                    // A failure code clears the finish count and shows the server's message.
                    mFinishCountTxt.setText("");
                    BaseApplication.showToast(response.getErrMsg());
                }

            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, TaskWorkResponse response) {
                // Only the finish count is cleared; the item list keeps whatever it last showed.
                if (mFinishCountTxt != null) {
                    mFinishCountTxt.setText("");
                }
            }

        };

        // The date goes out unpadded, as built by initView or onCalendarSelect.
        HttpManager.getInstance().getTaskByDate(BaseApplication.getInstance().getUserNo(), mTcId, mCurrentDate, responseCallBack);
    }

    //作业报告一键重做
    public void redoworkreport(int twScsId) {
        // Asks the server to reset the given submitted set. The callbacks ignore the result and
        // parseResponse yields null, so nothing on screen changes here.
        HttpResponseCallBack<BaseResponseCallBack> callBack = new HttpResponseCallBack<BaseResponseCallBack>() {
            @Override
            public BaseResponseCallBack parseResponse(int code, String response, Headers headers, boolean fromCache) {
                return null;
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, BaseResponseCallBack response) {
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, BaseResponseCallBack response) {

            }
        };

        HttpManager.getInstance().redoworkReport(BaseApplication.getInstance().getUserNo(), twScsId, callBack);

    }

    @Click({R.id.task_date_title_back, R.id.task_date_rank_value})
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.task_date_title_back:
                backAction(mFragmentId);
                break;
            case R.id.task_date_rank_value:
                break;
        }
    }


    public void setView(TaskWorkResponse.Data data) {
        // Null data clears only the student count; the other texts and the item list keep their
        // previous content.
        if (data == null) {
            mFinishStuCount.setText("");
            return;
        }
        Classes classes = data.classes;
        mNameTxt.setText(classes.name);

        // For example, ranking 3 and stuNum 40 give "3/40", with "3" drawn white at size 14.
        String rankStr = classes.ranking + "/" + classes.stuNum;

        mRankTxt.setText(CommonUtil.spannableColorAndSize(R.color.white_color, rankStr, 14, String.valueOf(classes.ranking)));

        // The finished count is substituted into finishStr, and that number is highlighted white
        // inside the resulting text.
        String finishTxtStr = String.format(finishStr, classes.workNum);
        mFinishCountTxt.setText(CommonUtil.spannableColor(R.color.white_color, finishTxtStr, classes.workNum + ""));

        // Ends by rebuilding the item list from the same data's tasks.
        mFinishStuCount.setText(data.finishWorkStuNum+"位同学完成当天作业");
        buildItemLayout(data.wks);
    }

    public void buildItemLayout(List<ClassTask> classTaskList) {
        // Old rows are removed first; a null or empty task list shows only the empty placeholder.
        mItemLayout.removeAllViews();
        if(classTaskList == null || classTaskList.size() == 0){
            RelativeLayout itemLayout = (RelativeLayout) mInflater.inflate(R.layout.task_empty,null);
            mItemLayout.addView(itemLayout);
            return;
        }
        int count = classTaskList.size();
        for (int i = 0; i < count; i++) {

            TextView titleTxt = new TextView(BaseApplication.mContext);
            // Each task gets a title numbered from 1, followed by one row per category of that
            // task.
            titleTxt.setText("作业" + (i + 1));
            titleTxt.setPadding(0, CommonUtil.dip2px(10), 0, 0);
            final ClassTask classTask = classTaskList.get(i);
            mItemLayout.addView(titleTxt);

            // Every row comes from a fresh task_date_item inflate, so the visibility and listeners
            // set below start from the layout's defaults.
            int clsCount = classTask.clses.size();
            for (int j = 0; j < clsCount; j++) {

                RelativeLayout itemLayout = (RelativeLayout) mInflater.inflate(R.layout.task_date_item, null);
                TextView categoryTxt = (TextView) itemLayout.findViewById(R.id.task_date_item_category);
                TextView nameTxt = (TextView) itemLayout.findViewById(R.id.task_date_item_name);
                TextView countTxt = (TextView) itemLayout.findViewById(R.id.task_date_item_count);
                TextView timeTxt = (TextView) itemLayout.findViewById(R.id.task_date_item_time);
                ImageView reDoImg = (ImageView) itemLayout.findViewById(R.id.task_date_item_redo);
                ImageView reportImg = (ImageView) itemLayout.findViewById(R.id.task_date_item_report);
                ImageView beginImg = (ImageView) itemLayout.findViewById(R.id.task_date_item_begin);
                TextView finishTxt = (TextView) itemLayout.findViewById(R.id.task_date_item_finish);

                final ClassTaskCategory category = classTask.clses.get(j);
                if (category.type != null) {
                    // Type keys 0, 1 and 2 pick the badge text and background; any other key, or a
                    // null type, leaves the badge as inflated.
                    switch (category.type.key) {
                        case 0://视唱
                            categoryTxt.setText(R.string.solfeggio);
                            categoryTxt.setBackgroundResource(R.drawable.sing_corner_bg);
                            break;
                        case 1://听音
                            categoryTxt.setText(R.string.ear_training);
                            categoryTxt.setBackgroundResource(R.drawable.ear_corner_bg);
                            break;
                        case 2://理论
                            categoryTxt.setText(R.string.music_theory);
                            categoryTxt.setBackgroundResource(R.drawable.theory_corner_bg);
                            break;
                    }
                }


                nameTxt.setText(category.qcsName + "/" + category.name);

                // Submitted set: shows the question and correct counts with redo and report
                // buttons. Redo is hidden once the task has ended; otherwise it first reopens the
                // set through onDoClick and then calls redoworkreport.
                if (category.isSubmit == 1) { //已提交
                    countTxt.setText("共" + category.quNum + "道题，答对" + category.rightQuNum + "题");
                    reDoImg.setVisibility(View.VISIBLE);
                    reportImg.setVisibility(View.VISIBLE);
                    finishTxt.setVisibility(View.GONE);
                    //（截止前允许重做，截止后不允许重做）
                    if (classTask.twIsEnd == 1) {
                        // Ended task: redo is hidden and the time text turns red, showing the
                        // deadline instead of the submission time.
                        reDoImg.setSelected(false);
                        reDoImg.setVisibility(View.INVISIBLE);
                        timeTxt.setTextColor(BaseApplication.getResColor(R.color.redColor));
                    } else {
                        reDoImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onDoClick(classTask.twId, category);
                                //一键重做
                                redoworkreport(category.twScsId);
                            }
                        });
                    }
                    // Report stays available whether or not the task has ended.
                    reportImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onReportClick(classTask.twId, category);
                        }
                    });
                    beginImg.setVisibility(View.GONE);

                    // subTime must parse as yyyy-MM-dd HH:mm:ss; if it does not, the exception is
                    // swallowed and the time text stays as inflated in both branches.
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = format.parse(category.subTime);
                        if (classTask.twIsEnd == 1) {

                            timeTxt.setText("截止" + classTask.twEndTime);
                        } else {
                            timeTxt.setText("提交时间:" + TimeUtil.timelineDateStr(date.getTime()));
                        }
                    } catch (Exception e) {
                    }

                } else {//截止时间显示红色，开始时间正常
                    // Unsubmitted but ended: red deadline, no redo, report button only.
                    if (classTask.twIsEnd == 1) {
                        timeTxt.setTextColor(BaseApplication.getResColor(R.color.redColor));
                        timeTxt.setText("截止" + classTask.twEndTime);
                        reDoImg.setVisibility(View.GONE);
                        reportImg.setVisibility(View.VISIBLE);//有作业报告入口
                        finishTxt.setVisibility(View.GONE);
                        countTxt.setText("共" + category.quNum + "道题");
                        reportImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onReportClick(classTask.twId, category);
                            }
                        });
                    } else {
                        // Open and unsubmitted: no redo or report, and rightQuNum decides between
                        // a start button and a continue entry.
                        timeTxt.setText("截止" + classTask.twEndTime);
                        reDoImg.setVisibility(View.GONE);
                        reportImg.setVisibility(View.GONE);
                        // Zero correct answers counts as not begun; a positive count means partly
                        // answered.
                        if (category.rightQuNum == 0) {//未答
                            countTxt.setText("共" + category.quNum + "道题");
                            beginImg.setVisibility(View.VISIBLE);
                            finishTxt.setVisibility(View.GONE);

                            // Before the task starts, the begin button shows the cannotdowork
                            // image and is disabled, with no listener.
                            if (classTask.twIsStart != 1) {
                                beginImg.setImageResource(R.drawable.cannotdowork);
                                beginImg.setEnabled(false);
                            } else {
                                //（截止时间前开始按钮可点击）
                                if (classTask.twIsEnd == 1) {
                                    beginImg.setSelected(false);
                                } else {
                                    // Open task: the selected, enabled begin button launches the
                                    // set through onDoClick.
                                    beginImg.setSelected(true);
                                    beginImg.setEnabled(true);
                                    beginImg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            onDoClick(classTask.twId, category);

                                        }
                                    });
                                }
                            }
                        } else {//完成（中途）
                            // Partly answered: the finish text replaces the begin button and
                            // resumes the set through onDoClick.
                            finishTxt.setVisibility(View.VISIBLE);
                            beginImg.setVisibility(View.GONE);
                            finishTxt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onDoClick(classTask.twId, category);
                                }
                            });
                        }
                    }
                }

                // Each row is added with a 10 dp top margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = CommonUtil.dip2px(10);
                mItemLayout.addView(itemLayout, layoutParams);
            }
        }

    }

    /**
     * Routes a category to its question screen. Sources other than 2 and -1 need a downloaded
     * resource package: the question activity opens when the local record has downloadStatus 1 or
     * qcsId 1, or when source is 4, and the download dialog opens otherwise. Sources 2 and -1 open
     * the theory fragment in this fragment's container.
     */
    public void onDoClick(int twId, ClassTaskCategory category) {

        if (category.source != 2 && category.source != -1) {//判断资源包来源
            SingEarCategory categoryDown = SingEarCategoryManager.getInstance().downloadStatus(category.qcsId);
            if (categoryDown != null && (categoryDown.downloadStatus == 1 || categoryDown.qcsId == 1) || category.source == 4) {
                TaskQuestionActivity.actionStart(getActivity(), category, mTcId, twId);
            } else {
                showDownloadDialog(0, categoryDown);
            }
        } else {
            //听音理论题库
            if (category.source == -1) {
                // This changes the shared category object, so later taps on the same row also pass
                // the empty code.
                category.code = "";
            }
            TaskTheoryQuestionFragment.add(mFragmentId, category.name, mTcId, twId, category.clsId, category.code, category.type.key, category.kcmType, category.twScsId, category.clsId, category.qcsName);
        }
    }

    /**
     * Builds a new dialog on each call and stores its dialog, confirm button and progress bar in
     * fields, so the event handler always updates the most recent one; position is only forwarded
     * to DownloadUtil.
     */
    protected void showDownloadDialog(final int position, final SingEarCategory category) {

        downloadDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_download, null);

        TextView cancelTxt = (TextView) view.findViewById(R.id.dialog_dowoload_action_cancel);
        confirmAction = (TextView) view.findViewById(R.id.dialog_dowoload_action_confirm);

        mProgressBar = (ProgressBar) view.findViewById(R.id.dialog_download_progress);

        confirmAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm is disabled before the request so repeated taps cannot start parallel
                // downloads; the failure paths re-enable it.
                confirmAction.setEnabled(false);
                getDownloadUrl(position, category);

                mProgressBar.setVisibility(View.VISIBLE);

            }
        });
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel re-enables confirm and closes the dialog without touching a download that
                // is already running.
                confirmAction.setEnabled(true);
                downloadDialog.dismiss();
            }
        });

        downloadDialog.setContentView(view);
        // Only the buttons close the dialog; outside taps do not.
        downloadDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = downloadDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);

        // Centered, full screen width minus 40 dp, height wrapping the content.
        dialogWindow.setLayout(BaseApplication.mScreenWidth - CommonUtil.dip2px(40), ViewGroup.LayoutParams.WRAP_CONTENT);
        downloadDialog.show();
    }

    /**
     * 获取下载地址
     *
     * @param category
     */
    private void getDownloadUrl(final int position, final SingEarCategory category) {
        // Sends the category's attachId in a JSON request. The response carries AES-encrypted
        // package details, which are decrypted with CONSTANT.AES_KEY and parsed into a ResPackage.
        final Gson gson = new Gson();
        ResPackageDetailReq req = new ResPackageDetailReq();
        req.version = 103;
        req.userNo = BaseApplication.getInstance().getUserNo();
        if (category.attachId == 0) {
            BaseApplication.showToast("资源包id为空");
        }
        req.attachId = category.attachId;

        String reqStr = gson.toJson(req);
        // Runs on the IO scheduler and delivers results on the main thread, so onNext can touch
        // the dialog and show toasts.
        RetrofitManager.getInstance().getService().packageDownload("mobile.source.package.download", reqStr, "V4", lang, CommonUtil.getIMEI(), 2)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<ResPackageAESDetailEntity>() {
            @Override
            public void onNext(ResPackageAESDetailEntity responseList) {
                try {
                    int code = responseList.getErr();
                    // A download starts only on error code 0 with non-null data.
                    if (responseList != null && code == 0 && responseList.data != null) {
                        String data = AESEncryptor.aesDecrypt(responseList.data, CONSTANT.AES_KEY);
                        ResPackage resPackage = new Gson().fromJson(data, ResPackage.class);
                        category.downloadUrl = resPackage.downloadUrl;
                        category.fileKey = resPackage.fileKey;
                        // The local file path comes from the package's fileKey. scene and qcsId go
                        // to DownloadUtil so its progress events can be matched back to the local
                        // record.
                        String path = CommonUtil.getDownloadPath(category.fileKey);
                        DownloadUtil downloadUtil = new DownloadUtil();
                        downloadUtil.fileDownLoad(category.downloadUrl, path, position, category.scene, category.qcsId);

                    } else {
                        // A code that checkUser flags logs the user out and opens the login
                        // screen; any non-null response's message is shown either way.
                        if (CommonUtil.checkUser(code, responseList.getErrMsg())) {
                            BaseApplication.getInstance().afterLogout();
                            LoginMobileActivity.show(ActivityCollector.getCurrent());
                        }
                        if (responseList != null) {
                            BaseApplication.showToast(responseList.getErrMsg());
                        }
                    }
                } catch (Exception e) {
                    // Any exception while decrypting, parsing or starting the download re-enables
                    // confirm and shows an error toast.
                    if (confirmAction != null) confirmAction.setEnabled(true);
                    BaseApplication.showToast("获取下载地址错误");
                }
            }
            @Override
            public void onError(Throwable e) {
                // A transport error shows the same toast as a parsing failure.
                BaseApplication.showToast("获取下载地址错误");
            }
        });

    }


    //作业报告
    public void onReportClick(int twId, ClassTaskCategory category) {
        // Opens the report screen for the category's twClsId within task twId of class mTcId.
        TaskReportActivity.actionStart(getActivity(), category.name, mTcId, twId, category.twClsId);
    }

    @Override
    public void initArgs(Bundle bundle) {
        // Reads the keys written by add; a null bundle leaves the fragment id and class id at
        // their defaults.
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
            mTcId = bundle.getInt("tcId");
        }

    }
}
