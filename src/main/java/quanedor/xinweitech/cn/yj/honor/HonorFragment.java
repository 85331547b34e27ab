/*
 * Shows the honor page: a header with the user's rank, study and medal figures; a three-page pager
 * of score charts, one per report type; and a dialog that shares a snapshot of a rank card.
 * initView runs after view injection, and on the first load it creates the pager adapter and calls
 * init. init either fills dash placeholders and shows a login prompt, or sends three report
 * requests in parallel. Each successful reply stores its ReportInfo and posts checkResult to
 * mHandler; once all three fields are non-null, fillViewList builds the chart pages a single time
 * and hands them to ListItemPageAdapter. getHonorHeader feeds setView on its own path, and
 * EventBus events re-run these loads after login, VIP or profile changes.
 */
package quanedor.xinweitech.cn.yj.honor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.google.gson.Gson;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.event.LoginSuccessEvent;
import quanedor.xinweitech.cn.yj.event.UpdateHonorEvent;
import quanedor.xinweitech.cn.yj.event.UpdateProfileEvent;
import quanedor.xinweitech.cn.yj.event.VipStatusEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.HonorHeaderResponse;
import quanedor.xinweitech.cn.yj.http.response.HonorLeReportResponse;
import quanedor.xinweitech.cn.yj.http.response.HonorScReportResponse;
import quanedor.xinweitech.cn.yj.http.response.HonorYlReportResponse;
import quanedor.xinweitech.cn.yj.model.common.Honor;
import quanedor.xinweitech.cn.yj.model.data.HonorChartData;
import quanedor.xinweitech.cn.yj.profile.MessageListFragment;
import quanedor.xinweitech.cn.yj.share.WrapQQ;
import quanedor.xinweitech.cn.yj.share.WrapSinaWeibo;
import quanedor.xinweitech.cn.yj.share.WrapWechat;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;


@EFragment(R.layout.index_honor)
public class HonorFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tag under which add() places the fragment in the current activity.
     */
    private static final String TAG = "honor";

    /**
     * Delay in milliseconds that addCallBacks waits before changeHeaderTask turns the pager to the
     * next page.
     */
    public final static int BANNER_DURATION = 5000;
    @ViewById(R.id.honor_header)
    public CircleImageView mHeaderAvatar;
    @ViewById(R.id.honor_vip)
    public ImageView mVipImg;
    @ViewById(R.id.honor_level)
    public TextView mLevelTxt;
    @ViewById(R.id.level_rank_value)
    public TextView mRankLevel;
    @ViewById(R.id.total_rank_value)
    public TextView mTotalRank;
    @ViewById(R.id.today_rank_value)
    public TextView mTodayRank;
    @ViewById(R.id.keep_study_value)
    public TextView mKeepStudy;
    @ViewById(R.id.today_practice_value)
    public TextView mTodayPractice;
    @ViewById(R.id.honor_medal)
    public TextView mMedal;
    @ViewById(R.id.honor_medal_list)
    public LinearLayout mMedalList;
    @ViewById(R.id.honor_medal_layout)
    public RelativeLayout mHonorLayout;
    @ViewById(R.id.honor_select_layout)
    public LinearLayout mViewPagerHeader;
    @ViewById(R.id.honor_viewpager)
    public ViewPager mViewPager;
    @ViewById(R.id.honor_root)
    public RelativeLayout mRootLayout;
    @ViewById(R.id.honor_login_layout)
    public RelativeLayout mLoginLayout;
    @ViewById(R.id.honor_login_action)
    public TextView mLoginAction;
    @StringRes(R.string.total_rank_value)
    public String totalRankStr;
    @StringRes(R.string.today_rank_degree_value)
    public String todayRankDegreeStr;
    @StringRes(R.string.today_rank_value)
    public String todayRankStr;
    @StringRes(R.string.keep_study_value)
    public String keepStudyStr;
    @StringRes(R.string.rank_level_value)
    public String rankLevelStr;
    @StringRes(R.string.today_practice_value)
    public String todayPracticeStr;
    @StringRes(R.string.honor_medal)
    public String medalStr;
    /**
     * Header figures from the latest setView call; null until the first header reply arrives,
     * which is why showShareDialog checks it before use.
     */
    public Honor mHonor;
    /**
     * Set in onCreateView from whether mRootLayout is already bound; initView only builds the
     * adapter and loads reports when it is true.
     */
    public boolean isFirstLoad = true;
    /**
     * Index of the selected page, shared by changeHeaderTask, changeSelectBg and fillViewList so
     * that the dots and the auto-advance agree.
     */
    int mCurrentPosition = 0;
    @BindView(R.id.title_back)
    ImageView titleBack;
    /**
     * Each report field stays null until its reply succeeds, and init resets all three to null;
     * checkResult waits for all three before building pages, so fillViewList can dereference them
     * without checks.
     */
    HonorYlReportResponse.ReportInfo ylReportInfo;
    HonorScReportResponse.ReportInfo scReportInfo;
    HonorLeReportResponse.ReportInfo leReportInfo;
    /**
     * Created once in initView on the first load; init also registers it as the pager's
     * page-change listener.
     */
    ListItemPageAdapter mPageAdapter;
    /**
     * Saved in onCreateView; fillViewList uses it to inflate chart pages, so pages cannot be built
     * before onCreateView has run.
     */
    LayoutInflater mInflater;
    /**
     * After the first setData the adapter holds this same list object, because setData stores the
     * reference it is given rather than a new list.
     */
    List<View> mViewList = new ArrayList<>();
    /**
     * Moves the pager forward one page and wraps: with three pages, position 2 becomes 3, which
     * equals size, so it resets to 0. The task does not re-post itself, so each addCallBacks call
     * yields at most one step.
     */
    Runnable changeHeaderTask = new Runnable() {
        @Override
        public void run() {
            int size = mViewList.size();

            mCurrentPosition += 1;
            if (mCurrentPosition == size) {
                mCurrentPosition = 0;
            }
            mViewPager.setCurrentItem(mCurrentPosition);
        }
    };

    /**
     * Margin and side length of the indicator dots, converted from dp when the fragment object is
     * constructed.
     */
    int mIndexMargin = CommonUtil.dip2px(5);
    int width = CommonUtil.dip2px(6);
    /**
     * Replaced by a new Dialog on each showShareDialog call; the share listeners dismiss whichever
     * dialog this field holds.
     */
    Dialog mShareDialog;
    /**
     * Guards checkResult so the pages are built once per init round even though three replies each
     * post a check.
     */
    boolean isFilled;

    /**
     * Opens the page inside the current activity; the container id goes into the arguments under
     * "fragment_id" so that initArgs can read it back as mFragmentId.
     */
    public static void add(int fragmentId) {
        Bundle args = new Bundle();
        args.putInt("fragment_id", fragmentId);
        // Instantiates the generated subclass by class name so that the injected views and
        // resources exist.
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, HonorFragment_.class.getName(), args);
        // Makes the status bar transparent on the activity that will host the fragment; the next
        // line casts that activity to BaseActivity, so the current activity must be one.
        StatusBarUtil.transparencyBar(ActivityCollector.getCurrent());
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, fragment, TAG);
    }

    /**
     * Runs after view injection on every view creation; the header and the avatar refresh each
     * time, while the adapter and the report loads only happen on the first load.
     */
    @AfterViews
    protected void initView() {
        setAvatarView();
        // Only logged-in users have header data to fetch; logged-out users get placeholders from
        // init instead.
        if (BaseApplication.checkLogin()) {
            getHonorHeader();
        }
        if (isFirstLoad) {
            ViewGroup.LayoutParams lp = mHonorLayout.getLayoutParams();
            // Scales the medal area to the screen width: a 1080-pixel-wide screen gives 1080 / 750
            // * 320 = 460.8, which is truncated to 460 pixels.
            lp.width = (int) (BaseApplication.mScreenWidth / 750.0 * 320);

            mPageAdapter = new ListItemPageAdapter();
            mViewPager.setAdapter(mPageAdapter);

            init();
        }
    }


    /**
     * Starts a fresh load for a logged-in user, or shows the logged-out state; onEventMainThread
     * calls it again after login or an honor update.
     */
    public void init() {
        if (BaseApplication.checkLogin()) {
            // Clearing the three reports and isFilled makes checkResult wait for three fresh
            // replies before rebuilding the pages.
            isFilled = false;
            ylReportInfo = null;
            scReportInfo = null;
            leReportInfo = null;
            if (mLoginLayout != null)
                mLoginLayout.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            // The adapter doubles as the page listener, so a swipe updates the indicator dots and
            // mCurrentPosition through changeSelectBg.
            mViewPager.setOnPageChangeListener(mPageAdapter);
            // The three requests run in parallel and may reply in any order; only the last of them
            // to succeed triggers fillViewList.
            getHonorYl();
            getHonorLe();
            getHonorSc();
        } else {
            // A dash replaces every figure, and passing true to spannableText colors that dash
            // with the theme green.
            String formatStr = String.format(totalRankStr, "-");
            mTotalRank.setText(spannableText(true, formatStr, "-"));

            formatStr = String.format(todayRankStr, "-");
            mTodayRank.setText(spannableText(true, formatStr, "-"));

            formatStr = String.format(keepStudyStr, "-");
            mKeepStudy.setText(spannableText(true, formatStr, "-"));

            formatStr = String.format(rankLevelStr, "-");
            mRankLevel.setText(spannableText(true, formatStr, "-"));

            formatStr = String.format(todayPracticeStr, "-");
            mTodayPractice.setText(spannableText(true, formatStr, "-"));

            formatStr = String.format(medalStr, "-");
            mMedal.setText(spannableText(true, formatStr, "-"));

            mLoginLayout.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            // The prompt's click handler opens the mobile login screen; a later LoginSuccessEvent
            // reloads the page.
            mLoginAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginMobileActivity.show(getActivity());
                }
            });
        }
    }

    /**
     * Handles the share icon, the two rank rows, the medal area and the back arrow.
     */
    @Click({R.id.honor_share_img, R.id.total_rank_layout, R.id.today_rank_layout, R.id.honor_medal_layout, R.id.title_back})
    public void actionClick(View v) {
        // When logged out, every listed id, the back arrow included, opens the login screen
        // instead of its own action.
        if (BaseApplication.checkLogin()) {
            switch (v.getId()) {
                case R.id.honor_share_img:
                    //分享
                    if (BaseApplication.checkLogin()) {
                        CommonUtil.umengEvent("rank_share");
                        showShareDialog();
                    } else {
                        LoginMobileActivity.show(getActivity());
                    }
                    break;
                case R.id.total_rank_layout:
                    //总排名
                    if (BaseApplication.checkLogin()) {
                        // Both rank rows open LevelRankFragment into the same container this
                        // fragment uses.
                        LevelRankFragment.add(mFragmentId);
                        CommonUtil.umengEvent("honor_rank");
                    } else {
                        LoginMobileActivity.show(getActivity());
                    }
                    break;
                case R.id.today_rank_layout:
                    //今日排名
                    if (BaseApplication.checkLogin()) {
                        CommonUtil.umengEvent("honor_rank");
                        LevelRankFragment.add(mFragmentId);
                    } else {
                        LoginMobileActivity.show(getActivity());
                    }
                    break;
                case R.id.honor_medal_layout:
                    if (BaseApplication.checkLogin()) {
                        // Records the medal_list analytics event before opening the medal list in
                        // the same container.
                        CommonUtil.umengEvent("medal_list");
                        MedalFragment.add(mFragmentId);
                    } else {
                        LoginMobileActivity.show(getActivity());
                    }
                    break;
                case R.id.title_back:
                    // Leaves this page through the base class using the container id stored by
                    // initArgs.
                    backAction(mFragmentId);
                    break;
            }
        } else {
            LoginMobileActivity.show(getActivity());
        }
    }

    /**
     * Builds the three chart pages and their indicator dots from the stored reports; checkResult
     * only calls it once all three reports are non-null, because each branch reads its report
     * without a null check.
     */
    public void fillViewList() {
        // Because the adapter shares this list object, clearing it also drops the adapter's count
        // to zero until setData is called below.
        mViewList.clear();
        if (mViewPagerHeader == null) {
            return;
        }
        // Dots are rebuilt together with the pages so that there is always one dot per page.
        mViewPagerHeader.removeAllViews();
        // Page 0 is a bar chart of the yl report, page 1 a radar chart of the sc report and page 2
        // a radar chart of the le report.
        for (int i = 0; i < 3; i++) {
            fillSelectLayout(mViewPagerHeader, i);
            // Inflated with no parent; the adapter adds the page to the pager in instantiateItem.
            RelativeLayout view = (RelativeLayout) mInflater.inflate(R.layout.chart_item, null);

            TextView pageHeaderTxt = (TextView) view.findViewById(R.id.chart_item_top_header);
            BarChart barChart = (BarChart) view.findViewById(R.id.chart_item_bar);
            RadarChart radarChart = (RadarChart) view.findViewById(R.id.chart_item_radar);
            String typeStr;
            String rateStr;

            if (i == 0) {
                typeStr = BaseApplication.getResString(R.string.music_theory);

                // The cast drops any fractional part of upUserRet before the percent sign is
                // appended.
                rateStr = (int) ylReportInfo.upUserRet + "%";

                barChart.setVisibility(View.VISIBLE);
                barChart.setBackgroundColor(BaseApplication.mContext.getResources().getColor(R.color.white_color));
                barChart.setHighlightFullBarEnabled(false);
                barChart.setDrawValueAboveBar(true);
                barChart.getDescription().setEnabled(false);

                barChart.setDrawValueAboveBar(true);
                // Value labels are drawn only while fewer than 100 values are visible, which three
                // bars always are.
                barChart.setMaxVisibleValueCount(100);

                barChart.setDrawGridBackground(false);

                // Bars grow upward over 1000 ms each time a page set is built.
                barChart.animateY(1000);

                XAxis xl = barChart.getXAxis();
                xl.setPosition(XAxis.XAxisPosition.BOTTOM);
                xl.setDrawGridLines(false);
                // Granularity 1 gives one label per whole x value, so the bars at 0, 1 and 2 each
                // get one name from MyXFormatter.
                xl.setGranularity(1f);
                xl.setLabelCount(8);
                xl.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
                xl.setTextSize(11f);
                // These labels follow the same order as the entries that setBarChartData places at
                // x = 0, 1 and 2: average, the user's score, highest score.
                List<String> names = new ArrayList<>();
                names.add("平均得分");
                names.add("你的得分");
                names.add("平台最高分");
                IAxisValueFormatter xAxisFormatter = new MyXFormatter(names);
                xl.setValueFormatter(xAxisFormatter);

                YAxis leftAxis = barChart.getAxisLeft();
                // The left axis starts at zero so the bar heights compare from the same base, even
                // though both y axes are hidden.
                leftAxis.setAxisMinimum(0f);
                leftAxis.setEnabled(false);

                YAxis rightAxis = barChart.getAxisRight();
                rightAxis.setEnabled(false);

                setBarChartData(barChart);
                Legend l = barChart.getLegend();
                l.setEnabled(false);

                // The header text combines the type name, learnPoint and the rate, and the
                // learnPoint and rate strings are then colored light blue inside it.
                String content = String.format(BaseApplication.getResString(R.string.chart_item_header), typeStr, ylReportInfo.learnPoint, rateStr);
                pageHeaderTxt.setText(CommonUtil.spannableColor(R.color.text_light_blue, content, ylReportInfo.learnPoint + "", rateStr));
            } else {
                radarChart.setVisibility(View.VISIBLE);
                if (i == 1) {
                    typeStr = BaseApplication.getResString(R.string.solfeggio);
                    rateStr = (int) scReportInfo.upUserRet + "%";
                    String content = String.format(BaseApplication.getResString(R.string.chart_item_header), typeStr, scReportInfo.learnPoint, rateStr);
                    pageHeaderTxt.setText(CommonUtil.spannableColor(R.color.text_light_blue, content, scReportInfo.learnPoint + "", rateStr));
                    // When the reply carries no chart data, a fixed six-category list is written
                    // into scReportInfo itself, so a later rebuild from the same object reuses it
                    // and the size check below always passes.
                    if (scReportInfo.chartData == null || scReportInfo.chartData.size() == 0) {
                        scReportInfo.chartData = new ArrayList<>();
                        HonorChartData item1 = new HonorChartData("单音", 10, 60);
                        HonorChartData item2 = new HonorChartData("音程", 20, 20);
                        HonorChartData item3 = new HonorChartData("三和弦", 40, 50);
                        HonorChartData item4 = new HonorChartData("七和弦", 60, 46);
                        HonorChartData item5 = new HonorChartData("旋律", 40, 40);
                        HonorChartData item6 = new HonorChartData("节奏", 50, 30);

                        scReportInfo.chartData.add(item1);
                        scReportInfo.chartData.add(item2);
                        scReportInfo.chartData.add(item3);
                        scReportInfo.chartData.add(item4);
                        scReportInfo.chartData.add(item5);
                        scReportInfo.chartData.add(item6);
                    }
                    if (scReportInfo.chartData.size() > 0) {
                        buildRadarChart(radarChart, scReportInfo.chartData);
                    }
                } else {
                    typeStr = BaseApplication.getResString(R.string.ear_training);
                    rateStr = (int) leReportInfo.upUserRet + "%";
                    String content = String.format(BaseApplication.getResString(R.string.chart_item_header), typeStr, leReportInfo.learnPoint, rateStr);
                    pageHeaderTxt.setText(CommonUtil.spannableColor(R.color.text_light_blue, content, leReportInfo.learnPoint + "", rateStr));
                    // Same rule as for the sc report: empty or null chart data is replaced in
                    // leReportInfo by a fixed six-category list.
                    if (leReportInfo.chartData == null || leReportInfo.chartData.size() == 0) {
                        leReportInfo.chartData = new ArrayList<>();
                        HonorChartData item1 = new HonorChartData("单音", 80, 60);
                        HonorChartData item2 = new HonorChartData("音程", 50, 60);
                        HonorChartData item3 = new HonorChartData("三和弦", 10, 60);
                        HonorChartData item4 = new HonorChartData("七和弦", 70, 60);
                        HonorChartData item5 = new HonorChartData("旋律", 30, 60);
                        HonorChartData item6 = new HonorChartData("节奏", 50, 60);

                        leReportInfo.chartData.add(item1);
                        leReportInfo.chartData.add(item2);
                        leReportInfo.chartData.add(item3);
                        leReportInfo.chartData.add(item4);
                        leReportInfo.chartData.add(item5);
                        leReportInfo.chartData.add(item6);
                    }
                    if (leReportInfo.chartData.size() > 0) {
                        buildRadarChart(radarChart, leReportInfo.chartData);
                    }
                }
            }
            // Pages are added in index order, so list position i matches dot i and pager position
            // i.
            mViewList.add(view);
        }
        // fillSelectLayout always marks dot 0 as selected, so this re-applies the remembered page,
        // for example after a reload while page 2 was showing.
        changeSelectBg(mCurrentPosition);
        // The adapter answers POSITION_NONE for every page, so this call makes the pager drop its
        // old page views and build new ones from the new list.
        mPageAdapter.setData(mViewList);
    }


    /**
     * Styles the radar web and attaches the marker first; an empty or null list stops after that,
     * leaving a styled chart with no data.
     */
    public void buildRadarChart(RadarChart chart, List<HonorChartData> list) {
        chart.setBackgroundColor(BaseApplication.getResColor(R.color.white_color));

        chart.getDescription().setEnabled(false);

        chart.setRotationEnabled(false);

        chart.setWebLineWidth(1f);
        chart.setWebColor(BaseApplication.getResColor(R.color.content_sp_line));
        chart.setWebLineWidthInner(1f);
        chart.setWebColorInner(BaseApplication.getResColor(R.color.content_sp_line));
        chart.setWebAlpha(100);
        chart.setMinimumWidth(CommonUtil.dip2px(160));
        chart.setMinimumHeight(CommonUtil.dip2px(160));
        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MarkerView mv = new RadarMarkerView(BaseApplication.mContext, R.layout.radar_markerview);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        if (list == null || list.size() == 0) {
            return;
        }

        //set array data
        setRadarData(chart, list);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);

        // Each label is the category followed by its maxScore in parentheses, for example a
        // category with maxScore 40 is labelled with "(40)" after its name.
        int len = list.size();
        final String[] xValues = new String[len];
        for (int i = 0; i < len; i++) {
            xValues[i] = list.get(i).category + "(" + (int) list.get(i).maxScore + ")";
        }

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            private String[] mActivities = xValues;

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The radar calls this with each entry index; the modulo maps any index back into
                // range, so with six labels index 7 shows label 1.
                return mActivities[(int) value % mActivities.length];
            }
        });
        xAxis.setTextColor(BaseApplication.getResColor(R.color.text_color_777777));

        // The web is fixed from 0 to 100 with four forced steps, matching the percentages that
        // setRadarData computes; the value labels are hidden.
        YAxis yAxis = chart.getYAxis();
        yAxis.setLabelCount(4, true);
        yAxis.setDrawTopYLabelEntry(true);
        yAxis.setTextSize(9f);
        yAxis.setStartAtZero(true);
        yAxis.setAxisMinimum(0f);
        yAxis.setDrawLabels(false);
        yAxis.setTextColor(BaseApplication.getResColor(R.color.text_color_aaaaaa));
        yAxis.setAxisMaximum(100f);

        Legend l = chart.getLegend();
        // The legend sits inside the chart at the bottom right, moved 20 px further by the
        // negative x offset.
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setXOffset(-20f);
        l.setDrawInside(true);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
        l.setTextColor(BaseApplication.getResColor(R.color.text_color_777777));
    }

    /**
     * Builds two radar sets from the list, one for the average and one for the user's score, both
     * expressed as a percentage of each entry's maxScore.
     */
    public void setRadarData(RadarChart chart, List<HonorChartData> list) {
        int len = list.size();
        ArrayList<RadarEntry> entries1 = new ArrayList<RadarEntry>();
        ArrayList<RadarEntry> entries2 = new ArrayList<RadarEntry>();

        // NOTE: The order of the entries when being added to the entries array determines their position around the center of
        // the chart.
        for (int i = 0; i < len; i++) {
            // Scaling by maxScore lets categories with different full marks share the fixed 0 to
            // 100 radial axis.
            float val1 = list.get(i).avgScore / list.get(i).maxScore * 100;
            float val2 = list.get(i).score / list.get(i).maxScore * 100;

            entries1.add(new RadarEntry(val1));
            entries2.add(new RadarEntry(val2));
        }

        // Both sets are filled with alpha 180 of 255, so one stays visible where the two areas
        // overlap.
        RadarDataSet set1 = new RadarDataSet(entries1, "平均分");
        set1.setColor(BaseApplication.getResColor(R.color.radar_average_border));
        set1.setFillColor(BaseApplication.getResColor(R.color.radar_average_bg));
        set1.setDrawFilled(true);
        set1.setFillAlpha(180);
        set1.setLineWidth(1f);
        set1.setDrawHighlightCircleEnabled(true);
        set1.setDrawHighlightIndicators(false);

        RadarDataSet set2 = new RadarDataSet(entries2, "我的得分");
        set2.setColor(BaseApplication.getResColor(R.color.radar_my_border));
        set2.setFillColor(BaseApplication.getResColor(R.color.radar_my_bg));
        set2.setDrawFilled(true);
        set2.setFillAlpha(180);
        set2.setLineWidth(1f);
        set2.setDrawHighlightCircleEnabled(true);
        set2.setDrawHighlightIndicators(false);

        ArrayList<IRadarDataSet> sets = new ArrayList<IRadarDataSet>();
        sets.add(set1);
        sets.add(set2);

        RadarData data = new RadarData(sets);
        data.setValueTextSize(12f);
        // Values are not drawn on the web; the text size and color set here only take effect if
        // drawing is turned back on.
        data.setDrawValues(false);
        data.setValueTextColor(BaseApplication.getResColor(R.color.text_color_777777));

        chart.setData(data);
        // Forces a redraw so the new data appears without waiting for the next layout pass.
        chart.invalidate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Plots the yl report's average, the user's score and the highest score as three bars at x =
     * 0, 1 and 2.
     */
    private void setBarChartData(BarChart mChart) {

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        BarEntry item1 = new BarEntry(0f, ylReportInfo.chartData.avgScore);
        BarEntry item2 = new BarEntry(1f, ylReportInfo.chartData.myScore);
        BarEntry item3 = new BarEntry(2f, ylReportInfo.chartData.maxScore);
        yVals1.add(item1);
        yVals1.add(item2);
        yVals1.add(item3);
        BarDataSet set1;

        set1 = new BarDataSet(yVals1, "");
        // The same three colors are used for the bar fills and for their value text, so each value
        // label matches its bar.
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.rgb(162, 228, 69));
        colors.add(Color.rgb(16, 156, 228));
        colors.add(Color.rgb(193, 205, 211));

        set1.setColors(Color.rgb(162, 228, 69), Color.rgb(16, 156, 228), Color.rgb(193, 205, 211));
        set1.setValueTextSize(12f);
        set1.setValueTextColors(colors);
        set1.setHighlightEnabled(false);
        BarData oData = new BarData(set1);
        // With bars one x unit apart, a width of 0.45 leaves a gap of 0.55 between neighbouring
        // bars.
        oData.setBarWidth(0.45f);
        mChart.setData(oData);
    }

    /**
     * Marks dot position as selected and clears every other dot; position must be below the child
     * count, because getChildAt returns null for an index past the end.
     */
    public void changeSelectBg(int position) {
        if (mViewPagerHeader == null)
            return;
        mViewPagerHeader.getChildAt(position).setSelected(true);

        // Storing the position lets changeHeaderTask continue from the page the user swiped to
        // instead of from an older index.
        mCurrentPosition = position;
        int count = mViewPagerHeader.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i != position) {
                mViewPagerHeader.getChildAt(i).setSelected(false);
            }
        }

    }


    /**
     * Loads the header figures; a successful reply goes straight to setView, and a reply that
     * fails the success check shows its error message.
     */
    private void getHonorHeader() {
        HttpResponseCallBack<HonorHeaderResponse> callBack = new HttpResponseCallBack<HonorHeaderResponse>() {
            @Override
            public HonorHeaderResponse parseResponse(int statusCode, String responseBody, Headers headers, boolean isCache) {
                return new Gson().fromJson(responseBody, HonorHeaderResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseBody, HonorHeaderResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    setView(response.data.userInfo, response.data.basicReportInfo);
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            // A failure leaves the header showing whatever it showed before.
            @Override
            public void onFailure(int statusCode, Headers headers, String responseBody, HonorHeaderResponse errResponse) {
            }
        };

        HttpManager.getInstance().honorHeader(BaseApplication.getInstance().getUserNo(), callBack);
    }

    /**
     * Loads the yl report; on success it stores the report and queues checkResult on mHandler, so
     * a page build starts only from that handler's queue.
     */
    private void getHonorYl() {
        HttpResponseCallBack<HonorYlReportResponse> callBack = new HttpResponseCallBack<HonorYlReportResponse>() {
            @Override
            public HonorYlReportResponse parseResponse(int statusCode, String responseBody, Headers headers, boolean isCache) {
                return new Gson().fromJson(responseBody, HonorYlReportResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseBody, HonorYlReportResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    ylReportInfo = response.data.ylReportInfo;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkResult();
                        }
                    });

                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            // On failure ylReportInfo stays null, so checkResult does not build pages in this
            // round.
            @Override
            public void onFailure(int statusCode, Headers headers, String responseBody, HonorYlReportResponse errResponse) {
            }
        };

        HttpManager.getInstance().honorTheory(BaseApplication.getInstance().getUserNo(), callBack);
    }

    /**
     * Synchronized, and returns early once filled, so the three posted checks lead to at most one
     * fillViewList per init round.
     */
    public synchronized void checkResult() {
        if (isFilled) {
            return;
        }
        if (scReportInfo != null && ylReportInfo != null && leReportInfo != null) {
            fillViewList();
            // Set only after the build, so a check that runs before all three reports exist leaves
            // the flag false for the next check.
            isFilled = true;
        }
    }

    /**
     * Loads the sc report in the same way as getHonorYl, storing scReportInfo before queuing
     * checkResult.
     */
    private void getHonorSc() {
        HttpResponseCallBack<HonorScReportResponse> callBack = new HttpResponseCallBack<HonorScReportResponse>() {
            @Override
            public HonorScReportResponse parseResponse(int statusCode, String responseBody, Headers headers, boolean isCache) {
                return new Gson().fromJson(responseBody, HonorScReportResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseBody, HonorScReportResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    scReportInfo = response.data.scReportInfo;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkResult();
                        }
                    });

                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseBody, HonorScReportResponse errResponse) {
            }
        };

        HttpManager.getInstance().honorSing(BaseApplication.getInstance().getUserNo(), callBack);
    }

    /**
     * Loads the le report in the same way as getHonorYl, storing leReportInfo before queuing
     * checkResult.
     */
    private void getHonorLe() {
        HttpResponseCallBack<HonorLeReportResponse> callBack = new HttpResponseCallBack<HonorLeReportResponse>() {
            @Override
            public HonorLeReportResponse parseResponse(int statusCode, String responseBody, Headers headers, boolean isCache) {
                return new Gson().fromJson(responseBody, HonorLeReportResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseBody, HonorLeReportResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    leReportInfo = response.data.leReportInfo;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkResult();
                        }
                    });
                } else {
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseBody, HonorLeReportResponse errResponse) {
            }
        };

        HttpManager.getInstance().honorEar(BaseApplication.getInstance().getUserNo(), callBack);
    }

    /**
     * Writes the header: level, VIP badge, rank and rank change, study days, level points,
     * practice count and medals; it also keeps honor in mHonor for the share dialog.
     */
    public void setView(HonorHeaderResponse.HonorUser user, Honor honor) {
        mHonor = honor;
        mLoginAction.setVisibility(View.GONE);
        if (user.levelInfo != null)
            mLevelTxt.setText("Lv." + user.levelInfo.key + user.levelInfo.text);
        int isVip = 0;
        // isVip stays 0 when logged out, and only a value of 1 shows the badge.
        if (BaseApplication.checkLogin())
            isVip = BaseApplication.getInstance().getUser().isVip;
        if (isVip == 1)
            mVipImg.setVisibility(View.VISIBLE);
        else
            mVipImg.setVisibility(View.GONE);

        // A todayRank of -1 means no rank, and the not_rank string replaces the number.
        if (mHonor.todayRank == -1)
            mTotalRank.setText(R.string.not_rank);
        else {
            String formatStr = String.format(totalRankStr, String.valueOf(mHonor.todayRank));
            mTotalRank.setText(CommonUtil.spannableColorAndUnderKine(R.color.theme_light_green, formatStr, String.valueOf(mHonor.todayRank)));
        }
        // The change is yesterday's rank minus today's: from 10 to 7 gives 3, shown with
        // todayRankStr; from 7 to 10 gives -3, shown as 3 with todayRankDegreeStr. When unranked,
        // the change stays 0.
        int todayRank = 0;
        if (mHonor.todayRank != -1) {
            todayRank = mHonor.yestodayRank - mHonor.todayRank;
        }

        if (mHonor.todayRank == -1)
            mTodayRank.setText(CommonUtil.spannableColorAndUnderKine(R.color.theme_light_green, String.format(todayRankStr, String.valueOf(todayRank)), String.valueOf(todayRank)));
        else if (todayRank >= 0)
            mTodayRank.setText(CommonUtil.spannableColorAndUnderKine(R.color.theme_light_green, String.format(todayRankStr, String.valueOf(todayRank)), String.valueOf(todayRank)));
        else {
            todayRank = Math.abs(todayRank);
            mTodayRank.setText(CommonUtil.spannableColorAndUnderKine(R.color.theme_light_green, String.format(todayRankDegreeStr, String.valueOf(todayRank)), String.valueOf(todayRank)));
        }

        // Study days, level points and practice count are enlarged by spannableText(false); the
        // medal count is colored green instead.
        String formatStr = String.format(keepStudyStr, String.valueOf(mHonor.studyDays));
        mKeepStudy.setText(spannableText(false, formatStr, String.valueOf(mHonor.studyDays)));
        formatStr = String.format(rankLevelStr, String.valueOf(mHonor.levelPoint));
        mRankLevel.setText(spannableText(false, formatStr, String.valueOf(mHonor.levelPoint)));
        formatStr = String.format(todayPracticeStr, String.valueOf(mHonor.doQuNum));
        mTodayPractice.setText(spannableText(false, formatStr, String.valueOf(mHonor.doQuNum)));
        formatStr = String.format(medalStr, String.valueOf(mHonor.medalNum));
        mMedal.setText(spannableText(true, formatStr, String.valueOf(mHonor.medalNum)));
        fillMedalList(mHonor.medalNum);
    }

    /**
     * Sets the avatar border from the user's voice key and loads the avatar image; it does nothing
     * unless a user with a voice value exists.
     */
    public void setAvatarView() {
        if (BaseApplication.getInstance().getUser() != null && BaseApplication.getInstance().getUser().voice != null) {
            CommonUtil.changeAvatarBorder(mHeaderAvatar, BaseApplication.getInstance().getUser().voice.key);
            HttpManager.getInstance().loadImageDefault(mHeaderAvatar, BaseApplication.getInstance().getUser().headerImgUrl, R.drawable.headimg_default);
        }
    }

    /**
     * Shows at most three lit medal icons and, when num is above three, a single "more" icon: num
     * 5 gives three icons plus "more", num 2 gives two icons, and num 0 or less gives none.
     */
    public void fillMedalList(int num) {
        mMedalList.removeAllViews();
        int count = Math.min(num, 3);
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(BaseApplication.mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtil.dip2px(12), CommonUtil.dip2px(14));
            lp.gravity = Gravity.CENTER_VERTICAL;
            view.setImageResource(R.drawable.honor_lit_medal);
            mMedalList.addView(view, lp);
        }
        // The child count here equals min(num, 3), so this is true only when num exceeds three.
        if (mMedalList.getChildCount() < num) {
            ImageView view = new ImageView(BaseApplication.mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setImageResource(R.drawable.honor_lit_medal_more);
            lp.setMargins(CommonUtil.dip2px(2), 0, 0, 0);
            lp.gravity = Gravity.BOTTOM;
            mMedalList.addView(view, lp);
        }

    }

    /**
     * Styles the first occurrence of colorText inside totalText: green text when isGreen,
     * otherwise a size of 24 dp. For totalText "Rank 5" and colorText "5" the span covers 5 to 6.
     * colorText must occur in totalText, because indexOf returns -1 otherwise.
     */
    public SpannableStringBuilder spannableText(boolean isGreen, String totalText, String colorText) {
        SpannableStringBuilder infoStyle = new SpannableStringBuilder(totalText);
        int start = totalText.indexOf(colorText);
        int end = start + colorText.length();
        if (isGreen)
            infoStyle.setSpan(new ForegroundColorSpan(BaseApplication.getResColor(R.color.theme_light_green)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        else
            infoStyle.setSpan(new AbsoluteSizeSpan(24, true), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return infoStyle;
    }

    /**
     * Cancels a pending auto-advance of the pager.
     */
    public void removeCallbacks() {
        mHandler.removeCallbacks(changeHeaderTask);
    }

    /**
     * Removing first keeps at most one pending changeHeaderTask, so repeated calls do not stack
     * page turns.
     */
    public void addCallBacks() {
        removeCallbacks();
        mHandler.postDelayed(changeHeaderTask, BANNER_DURATION);
    }

    @Override
    public void clear() {
    }

    /**
     * Opens the message list when the view with id message_icon is clicked; every other id is
     * ignored.
     */
    @Override
    public void onClick(View v)

    {
        switch (v.getId()) {
            case R.id.message_icon:
                MessageListFragment.add(mFragmentId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, so events arrive only
        // while the fragment object is alive.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns the root bound from an earlier creation; on the first creation mRootLayout is still
     * null, which marks the load as first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mInflater = inflater;
        if (mRootLayout == null) {
            isFirstLoad = true;
        } else {
            isFirstLoad = false;
        }
        return mRootLayout;
    }

    @Override
    public void onResume() {
        checkNetWorkOnResume();
        super.onResume();

    }

    /**
     * EventBus delivers events to this method on the main thread. An honor update or a login
     * reloads the header and the reports, a login also refreshes the avatar, a VIP change reloads
     * only the header, and a profile event refreshes the avatar when its isUpdateProfile flag is
     * set.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof UpdateHonorEvent) {
            getHonorHeader();
            init();
        } else if (event instanceof LoginSuccessEvent) {
            setAvatarView();
            getHonorHeader();
            init();
        } else if (event instanceof VipStatusEvent) {
            getHonorHeader();
        } else if (event instanceof UpdateProfileEvent) {
            if (((UpdateProfileEvent) event).isUpdateProfile) {
                setAvatarView();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the base destroy so that no later event reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads back the container id that add() stored; actionClick and onClick pass it when they
     * open other pages.
     */
    @Override
    public void initArgs(Bundle args) {
        mFragmentId = args.getInt("fragment_id");
    }

    /**
     * Serves the chart page views and relays page selection to changeSelectBg, which keeps the
     * dots and mCurrentPosition in step with swipes.
     */
    class ListItemPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        List<View> mViewList = new ArrayList<>();

        /**
         * Stores the list reference and tells the pager that every page must be rebuilt.
         */
        public void setData(List<View> list) {
            mViewList = list;
            notifyDataSetChanged();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            changeSelectBg(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public int getItemPosition(Object object) {
            // Answering POSITION_NONE for every page makes notifyDataSetChanged destroy and
            // recreate all pages, which picks up the new views in the list.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page key is the page view itself, as instantiateItem returns.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object handed back by the pager is removed, since the list may already hold
            // new views for the same positions.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Adds the view for this position from the current list and returns it as the page
            // key.
            container.addView(mViewList.get(position));

            return mViewList.get(position);
        }
    }


    /**
     * Maps an x position to a name from the given list, wrapping positions past the end.
     */
    public class MyXFormatter implements IAxisValueFormatter {

        List<String> mValues;

        public MyXFormatter(List<String> values) {
            mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // "value" represents the position of the label on the axis (x or y)

            int index = (int) value % mValues.size();
            // Value 2 gives index 2; with three names, value 4 wraps to index 1.
            return mValues.get(index);
        }
    }

    /**
     * Adds one indicator dot of width by width pixels with equal side margins; the selector
     * background changes with the selected state that changeSelectBg sets.
     */
    public void fillSelectLayout(LinearLayout layout, int index) {
        ImageView imageView = new ImageView(BaseApplication.mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        lp.setMargins(mIndexMargin, 0, mIndexMargin, 0);
        imageView.setBackgroundResource(R.drawable.view_pager_selector);
        // The first dot starts selected, matching the pager's initial page; fillViewList then
        // re-applies the real position.
        if (index == 0)
            imageView.setSelected(true);
        layout.addView(imageView, lp);
    }

    /**
     * Builds a full-screen dialog showing a rank card with the user's figures, avatar and
     * nickname, and share buttons that send a snapshot of that card.
     */
    protected void showShareDialog() {
        mShareDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.rank_share, null);
        RelativeLayout shareLayout = (RelativeLayout) layout.findViewById(R.id.rank_share_layout);

        // These locals shadow the fields of the same name and refer to views inside the dialog
        // layout, not to the page header.
        TextView mKeepStudy = (TextView) layout.findViewById(R.id.keep_study_value);
        TextView mRankLevel = (TextView) layout.findViewById(R.id.level_rank_value);
        TextView mTodayPractice = (TextView) layout.findViewById(R.id.today_practice_value);
        TextView userNameTxt = (TextView) layout.findViewById(R.id.rank_share_user_name);
        CircleImageView mShareHeader = (CircleImageView) layout.findViewById(R.id.rank_share_header);

        // The card's figures are only filled when header data has arrived; otherwise they keep the
        // layout's own text.
        if (mHonor != null) {
            // The number inside each line is drawn at size 25 through spannableSize.
            mKeepStudy.setText(CommonUtil.spannableSize(25, String.format(keepStudyStr, mHonor.studyDays), String.valueOf(mHonor.studyDays)));

            mRankLevel.setText(CommonUtil.spannableSize(25, String.format(rankLevelStr, mHonor.levelPoint), String.valueOf(mHonor.levelPoint)));

            mTodayPractice.setText(CommonUtil.spannableSize(25, String.format(todayPracticeStr, mHonor.doQuNum), String.valueOf(mHonor.doQuNum)));
        }

        if (BaseApplication.getInstance().getUser() != null) {

            HttpManager.getInstance().loadImageDefault(mShareHeader, BaseApplication.getInstance().getUser().headerImgUrl, R.drawable.headimg_default);
            userNameTxt.setText(BaseApplication.getInstance().getUser().nick);
        }

        ImageView titleBack = (ImageView) layout.findViewById(R.id.rank_share_title_back);
        TextView mWechat = (TextView) layout.findViewById(R.id.medal_share_wechat);
        TextView mTimeLine = (TextView) layout.findViewById(R.id.medal_share_timeline);
        TextView mQQ = (TextView) layout.findViewById(R.id.medal_share_qq);
        TextView mQzone = (TextView) layout.findViewById(R.id.medal_share_qzone);
        TextView mWeibo = (TextView) layout.findViewById(R.id.medal_share_weibo);

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });
        // One listener serves all five share targets and picks the target by the clicked view id.
        class ShareLisenter implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                String title = BaseApplication.getResString(R.string.rank_share_desc);
                // The card is captured at click time, so the bitmap shows exactly what the dialog
                // currently displays.
                shareLayout.buildDrawingCache();
                Bitmap bitmap = shareLayout.getDrawingCache();
                // Without a bitmap there is nothing to share, so a toast is shown and no share
                // starts.
                if (bitmap == null) {
                    BaseApplication.showToast("分享图片错误");
                    return;
                }

                switch (v.getId()) {
                    case R.id.medal_share_wechat:
                        // The last argument picks the target: false for a chat, true for the
                        // timeline.
                        WrapWechat.getInstance().shareBitmapToWechat("成就分享", title, "rank", bitmap, false);
                        mShareDialog.dismiss();
                        break;
                    case R.id.medal_share_timeline:
                        WrapWechat.getInstance().shareBitmapToWechat("成就分享", title, "rank", bitmap, true);
                        mShareDialog.dismiss();
                        break;
                    case R.id.medal_share_qq:
                        // The QQ call takes a file path instead of a bitmap, so the snapshot is
                        // saved first and its path is passed on.
                        String imgUrl = CommonUtil.saveImage(CommonUtil.getTakePhotoSavePath(), bitmap);
                        WrapQQ.getInstance().shareLocalImageToQQ("成就分享", title, imgUrl, new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                // A completed share dismisses the dialog, shows the success toast
                                // and calls taskFinish with "fxry".
                                mShareDialog.dismiss();
                                BaseApplication.showToast(R.string.share_success);
                                BaseApplication.getInstance().taskFinish("fxry");
                            }

                            @Override
                            public void onError(UiError uiError) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        // The dialog is dismissed as soon as the share starts, without waiting for
                        // the callback.
                        mShareDialog.dismiss();
                        break;
                    case R.id.medal_share_qzone:
                        imgUrl = CommonUtil.saveImage(CommonUtil.getTakePhotoSavePath(), bitmap);
                        WrapQQ.getInstance().shareLocalImageToQQ("成就分享", title, imgUrl, new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                mShareDialog.dismiss();
                                BaseApplication.showToast(R.string.share_success);
                                BaseApplication.getInstance().taskFinish("fxry");
                            }

                            @Override
                            public void onError(UiError uiError) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        mShareDialog.dismiss();
                        break;
                    case R.id.medal_share_weibo:
                        // A successful Weibo share shows the success toast and calls taskFinish
                        // with "fxry"; a failed one shows share_failed, and a cancel does nothing.
                        WrapSinaWeibo.getInstance().sendImage("成就分享", title, bitmap, new WbShareCallback() {
                            @Override
                            public void onWbShareSuccess() {
                                BaseApplication.showToast(R.string.share_success);
                                BaseApplication.getInstance().taskFinish("fxry");
                            }

                            @Override
                            public void onWbShareCancel() {

                            }

                            @Override
                            public void onWbShareFail() {
                                BaseApplication.showToast(R.string.share_failed);
                            }
                        });
                        mShareDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }
        // The listener is attached to all five share buttons.
        ShareLisenter lisenner = new ShareLisenter();

        mWechat.setOnClickListener(lisenner);
        mTimeLine.setOnClickListener(lisenner);
        mQQ.setOnClickListener(lisenner);
        mQzone.setOnClickListener(lisenner);
        mWeibo.setOnClickListener(lisenner);
        mShareDialog.setContentView(layout);
        // Tapping outside the card closes the dialog.
        mShareDialog.setCanceledOnTouchOutside(true);
        // 獲得dialog的window窗口
        Window window = mShareDialog.getWindow();
        // Zero decor padding and a transparent background let the inflated layout alone decide
        // what is visible.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 設置window窗口居中
        window.setGravity(Gravity.CENTER);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Matching the parent in both directions makes the dialog cover the whole screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mShareDialog.show();
    }
}
