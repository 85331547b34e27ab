/*
 * Drives three WheelView wheels for picking a year, month and day inside a supplied view, and
 * formats the choice as year-month-day text. The constructor only stores the view; initDate must
 * run before getTime, because initDate looks up the wheels, fills their NumericWheelAdapters and
 * registers change listeners. Changing the year or month recomputes that month's day count through
 * CommonUtil.getDayCount, resizes the day adapter and pulls the day wheel back into range. The day
 * listener records the chosen day index in selectDay.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.view.View;

import java.util.Calendar;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class BirthdaySelectView
{
    private View view;
    private WheelView yearView;
    private WheelView monthView;
    private WheelView dayView;

    /**
     * The adapters set the displayed ranges; the yearItems, monthItems and dayItems arrays map a
     * wheel index back to its value.
     */
    NumericWheelAdapter yearAdapter = new NumericWheelAdapter();;
    NumericWheelAdapter monthAdapter = new NumericWheelAdapter();
    NumericWheelAdapter dayAdapter  = new NumericWheelAdapter();

    int selectYear;
    int selectMonth;
    int selectDay;

    int selectYearPosition;
    int selectMonthPosition;
    int selectDayPosition;

    int[] yearItems;
    int[] monthItems;
    int[] dayItems;

    public BirthdaySelectView(View view){
        this.view = view;
        this.setView(view);
    }

    public View getView(){
        return view;
    }

    public void setView(View view){
        this.view = view;
    }

    /**
     * @dateTitle: initDate:初始化view
     */
    public void initDate(){
        yearView = (WheelView) view.findViewById(R.id.date_select_dialog_year);
        monthView = (WheelView) view.findViewById(R.id.date_select_dialog_month);
        dayView = (WheelView) view.findViewById(R.id.date_select_dialog_day);

        // Years run from 1900 to the current year, and the day range starts with the count for
        // January of the current year.
        final int year = Calendar.getInstance().get(Calendar.YEAR);
        yearAdapter.setDate(1900, year);
        monthAdapter.setDate(1, 12);
        int day = CommonUtil.getDayCount(year, 1);
        yearItems = CommonUtil.buildData(1900, year);
        monthItems = CommonUtil.buildData(1, 12);
        dayItems = CommonUtil.buildData(1, 31);
        dayAdapter.setDate(1, day);

        yearView.setAdapter(yearAdapter);
        monthView.setAdapter(monthAdapter);
        dayView.setAdapter(dayAdapter);

        yearView.addChangingListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue,int newValue)
            {
                selectYear = yearItems[newValue];
                int days = CommonUtil.getDayCount(selectYear,monthItems[monthView.getCurrentItem()]);
                dayAdapter.setDate(1, days);
                // selectDay holds a wheel index, so it is clamped to the last valid index: index
                // 30 in a 30-day month becomes min(30, 29) = 29.
                dayView.setCurrentItem(Math.min(selectDay, days - 1));
            }
        });

        monthView.addChangingListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectMonth = monthItems[newValue];
                // The same clamp as for the year, using the newly chosen month and the year
                // wheel's current value.
                int days = CommonUtil.getDayCount(yearItems[yearView.getCurrentItem()],selectMonth);
                dayAdapter.setDate(1, days);
                dayView.setCurrentItem(Math.min(selectDay, days - 1));
            }
        });

        dayView.addChangingListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                selectDay = newValue;
            }
        });

        // 回显时间
        yearView.setCyclic(true);
        monthView.setCyclic(true);
        dayView.setCyclic(true);

        yearView.setLabel("年");
        monthView.setLabel("月");
        dayView.setLabel("日");

        // Starts on the newest year, the first month and the first day.
        yearView.setCurrentItem(yearItems.length - 1);
        monthView.setCurrentItem(0);
        dayView.setCurrentItem(0);

        // One text size, passed through CommonUtil.dip2px, is written straight into each wheel's
        // TEXT_SIZE field.
        int TEXT_SIZE = CommonUtil.dip2px(16);
        monthView.TEXT_SIZE = TEXT_SIZE;
        yearView.TEXT_SIZE = TEXT_SIZE;
        dayView.TEXT_SIZE = TEXT_SIZE;

    }

    /**
     * Pads single digits to two characters: 5 becomes "05" and 12 stays "12".
     */
    private String formatTime(int temp) {
        if (temp < 10) {
            return "0"+temp;
        }else {
            return temp + "";
        }
    }

    /**
     * @dateTitle: getTime:选择的时间
     * @return String
     */
    public String getTime() {
        StringBuffer sb = new StringBuffer();
        // Records the three wheel positions in fields as a side effect before building the text.
        selectYearPosition = yearView.getCurrentItem();
        selectMonthPosition = monthView.getCurrentItem();
        selectDayPosition = dayView.getCurrentItem();
        // Values are read through the item arrays and padded, so values 2000, 3 and 7 produce
        // "2000-03-07".
        sb.append(yearItems[yearView.getCurrentItem()]).append("-");
        sb.append(formatTime(monthItems[monthView.getCurrentItem()])).append("-");
        sb.append(formatTime(dayItems[dayView.getCurrentItem()]));
        return sb.toString();
    }

}
