/*
 * Shows one student's report for a task. A static launcher packs the task identifiers into an
 * Intent, initView inflates the layout, binds the views and reads those extras back, and initData
 * fetches the report over HTTP. The callback parses the response with Gson, and on success setView
 * fills the summary texts and the category badge, then fillQuestionLayout builds a seven-column
 * grid of question cells inside mSubLayout. The cell size is computed once when the activity
 * object is constructed, and the inherited loading flag keeps requests from overlapping.
 */
package quanedor.xinweitech.cn.yj.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.TaskReportResponse;
import quanedor.xinweitech.cn.yj.model.common.TaskReport;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

public class TaskReportActivity extends BaseActivity {

    /**
     * The binding class wires this to the title back button through a debouncing click listener.
     */
    @OnClick(R.id.task_report_title_back)
    public void backAction(){
        finish();
    }

    @Override
    public void clear() {

    }

    @Override
    public void initArgs() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @BindView(R.id.task_report_sub_layout)
    protected RelativeLayout mSubLayout;

    @BindView(R.id.task_report_upload_time)
    public TextView mUploadTimeTxt;

    @BindView(R.id.task_report_preview_count_value)
    public TextView countTxt;
    @BindView(R.id.task_report_preview_rate_value)
    public TextView rateTxt;
    @BindView(R.id.task_report_preview_rank_value)
    public TextView rankTxt;

    @BindView(R.id.task_report_category)
    public TextView mCategoryTxt;
    @BindView(R.id.task_report_sub_category)
    public TextView mSubCategoryTxt;

    /**
     * Identifiers read from the launch extras; each is 0 when its extra is absent, and mClsId
     * comes from the "yqcId" key.
     */
    public int mTcId;
    public int mTwId;
    public int mClsId;

    public String mTitle;

    protected View mRootView;

    boolean isFirst = true;
    int column = 7;
    /**
     * Cell side for the grid: the screen width minus six gaps between seven cells and a 20dp
     * allowance, divided by column with integer division. For example, if 5dp were 15px and 20dp
     * were 60px on a 1080px screen, (1080 - 90 - 60) / 7 = 930 / 7 = 132px. mImageHeight copies
     * that value so cells are square, and both are fixed at construction, so later changes to
     * mScreenWidth don't resize the grid.
     */
    int mImageMargin = Dp2PxUtils.dp2px(5);
    int mImageWidth = (BaseApplication.mScreenWidth - (mImageMargin * 6) - CommonUtil.dip2px(20)) / column;
    int mImageHeight = mImageWidth;

    /**
     * The parameter order (tcId, twId, yqcId) differs from the order of the putExtra calls, which
     * is harmless because each value is stored under its own key and initView reads it back by
     * that key.
     */
    public static void actionStart(Context context, String title, int tcId, int twId, int yqcId) {
        Intent intent = new Intent(context, TaskReportActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("yqcId", yqcId);
        intent.putExtra("twId", twId);
        intent.putExtra("tcId", tcId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.task_report);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, R.color.blackColor);
        StatusBarUtil.StatusBarLightMode(this);

        // Missing extras leave the ids at 0 and the title null.
        if (getIntent() != null) {
            mTcId = getIntent().getIntExtra("tcId", 0);
            mTwId = getIntent().getIntExtra("twId", 0);
            mClsId = getIntent().getIntExtra("yqcId", 0);

            mTitle = getIntent().getStringExtra("title");
        }
    }

    @Override
    protected void initData() {
        getTaskReport();
    }

    @Override
    protected void initListener() {
    }

    private void getTaskReport() {
        // Returns at once while a request is in flight, so repeated calls don't send duplicate
        // requests; onFailure clears the flag again.
        if (mIsLoading) {
            return;
        }

        mIsLoading = true;
        HttpResponseCallBack<TaskReportResponse> callBack = new HttpResponseCallBack<TaskReportResponse>() {

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, TaskReportResponse object) {
                // setView runs only when CommonUtil.responseSuccess accepts the parsed object;
                // otherwise the server's error message is shown as a toast.
                if (CommonUtil.responseSuccess(object)) {
                    setView(object.data);
                } else {
                    BaseApplication.showToast(object.getErrMsg());
                }
            }

            @Override
            public TaskReportResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isFromCache) {
                // Turns the raw body into a TaskReportResponse with a new Gson instance, and that
                // object is then handed to onSuccess or onFailure.
                return new Gson().fromJson(responseString, TaskReportResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, TaskReportResponse object) {
                mIsLoading = false;
                BaseApplication.showToast("加载失败");
            }

        };

        // A blank user number from the application is passed on as null.
        String usrno = TextUtils.isEmpty(BaseApplication.getInstance().getUserNo()) ? null : BaseApplication.getInstance().getUserNo();

        HttpManager.getInstance().getTaskClsReport(usrno, mTcId, mTwId, mClsId, callBack);
    }

    public void setView(TaskReport mTaskReport) {
        mUploadTimeTxt.setText(("提交时间：" + mTaskReport.submitTime));
        // Builds "right/total", so 8 right out of 10 gives "8/10"; the last argument passed to
        // spannableColorAndSize is the total's text, which is the trailing part of that string,
        // together with the gray color and size 10.
        String countStr = mTaskReport.rightQuNum + "/" + mTaskReport.totalQuNum;
        countTxt.setText(CommonUtil.spannableColorAndSize(R.color.text_color_aaaaaa, countStr, 10, ("" + mTaskReport.totalQuNum)));

        // Same pattern for the rate and rank: 85 gives "85%" with "%" as the last argument, and
        // rank 3 of 40 students gives "3/40" with "40".
        String rateStr = mTaskReport.rightRate + "%";
        rateTxt.setText(CommonUtil.spannableColorAndSize(R.color.text_color_aaaaaa, rateStr, 10, ("%")));
        String rankStr = mTaskReport.rank + "/" + mTaskReport.stuNum;
        rankTxt.setText(CommonUtil.spannableColorAndSize(R.color.text_color_aaaaaa, rankStr, 10, ("" + mTaskReport.stuNum)));

        // Type keys 0, 1 and 2 each pick a badge background; any other key keeps the background
        // from the layout. The badge text is set whenever type is present, and a null type leaves
        // the badge as inflated.
        if (mTaskReport.type != null) {
            switch (mTaskReport.type.key) {
                case 0: //演唱分类
                    mCategoryTxt.setBackgroundResource(R.drawable.sing_corner_bg);
                    break;

                case 1:
                    mCategoryTxt.setBackgroundResource(R.drawable.ear_corner_bg);
                    break;

                case 2:
                    mCategoryTxt.setBackgroundResource(R.drawable.theory_corner_bg);
                    break;

            }
            mCategoryTxt.setText(mTaskReport.type.text);
        }

        mSubCategoryTxt.setText(mTaskReport.name);


        fillQuestionLayout(mTaskReport);
    }

    public void fillQuestionLayout(TaskReport mTaskReport) {
        if (mTaskReport.result != null) {
            int itemWidth = CommonUtil.dip2px(45);
            int tMargin = CommonUtil.dip2px(15);

            int index = 0;
            int size = mTaskReport.result.size();
            // Clears earlier cells, so a second call replaces the grid instead of adding to it.
            mSubLayout.removeAllViews();
            // grid of items: each row below the first item of the previous row, each cell right of the previous one
            while (index < size) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
                // rem is the row and offsets the column, so index 9 gives row 1, column 2.
                int rem = index / column;
                int offsets = index % column;
                // The cell at index i gets id i + 1 (see setId below), so id index - column + 1 is
                // the cell directly above; index 9 goes below id 3, which is the cell at index 2.
                if (rem != 0)
                    params.addRule(RelativeLayout.BELOW, (index - column + 1));
                // Id index belongs to the cell at index - 1, its left neighbour; cells in the
                // first column get no left margin and no RIGHT_OF rule, and every cell gets a
                // bottom margin.
                if (offsets != 0) {
                    params.setMargins(mImageMargin, 0, 0, mImageMargin);
                    params.addRule(RelativeLayout.RIGHT_OF, index);
                } else {
                    params.setMargins(0, 0, 0, mImageMargin);
                }
                // Inflated without a parent; addView applies the sized params below.
                final RelativeLayout imageItem = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.report_question_item, null);
                TextView scoreTxt = (TextView) imageItem.findViewById(R.id.report_question_item_score);

                // A score of 0 marks a question without points: the text is cleared and a right or
                // wrong icon becomes its background. isRight equal to 1 counts as right, and any
                // other value counts as wrong.
                if (mTaskReport.result.get(index).score == 0) { //无分值题型
                    scoreTxt.setText("");
                    if (mTaskReport.result.get(index).isRight == 1) { //正确
                        imageItem.setBackgroundResource(R.drawable.right_circle);
                        scoreTxt.setBackgroundResource(R.drawable.task_right);
                    } else { //错误
                        imageItem.setBackgroundResource(R.drawable.wrong_circle);
                        scoreTxt.setBackgroundResource(R.drawable.task_wrong);
                    }
                } else { //有分值题型
                    // Scored questions show their points, so 5 becomes "5分", coloured light blue
                    // when right and red otherwise.
                    scoreTxt.setText(mTaskReport.result.get(index).score + "分");
                    if (mTaskReport.result.get(index).isRight == 1) { //正确
                        imageItem.setBackgroundResource(R.drawable.right_circle);
                        scoreTxt.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));
                    } else { //错误
                        imageItem.setBackgroundResource(R.drawable.wrong_circle);
                        scoreTxt.setTextColor(BaseApplication.getResColor(R.color.redColor));
                    }
                }

                // Incrementing before setId makes ids start at 1, and the BELOW and RIGHT_OF rules
                // above depend on that numbering.
                index++;
                imageItem.setId(index);
                mSubLayout.addView(imageItem, params);
            }
        }
    }
}
