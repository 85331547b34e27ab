/*
 * List adapter for the user's courses. It holds a list of MyCourse items, fills reused row views
 * through a ViewHolder and reports taps to an AdapterCallBack. setData replaces the list and by
 * default refreshes the list view. getView inflates a row only when none is recycled, then
 * setConvertView fills it by assoType: type 1 shows the live label, teacher, status and progress,
 * and type 3 shows the summary and lesson total. Taps on the row and on the status button both
 * pass the course's assoId and the position to the callback set by setAdatperCallBack.
 */
package quanedor.xinweitech.cn.yj.course;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.model.common.MyCourse;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

public class MyCourseAdapter extends BaseAdapter {
    String playCountStr = BaseApplication.getResString(R.string.live_duration);
    int blueTextColor = BaseApplication.getResColor(R.color.text_blue);
    int grayTextColor = BaseApplication.getResColor(R.color.text_color_gray);
    /**
     * Format string that receives the "no/classHour" progress text for type 1 rows.
     */
    public String classHourStr = BaseApplication.getResString(R.string.live_duration);
    LayoutInflater mInflater = LayoutInflater.from(BaseApplication.mContext);
    private List<MyCourse> mItems;
    int lineHeight = CommonUtil.dip2px(1);
    AdapterCallBack mActionCallBack;

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not asked for any rows before setData.
        return mItems == null ? 0 : mItems.size();
    }

    public void setData(List<MyCourse> items) {
        setData(items, true);
    }

    /**
     * The list is kept by reference. With update false no notifyDataSetChanged is sent, so the
     * caller must notify before the view relies on the new items.
     */
    public void setData(List<MyCourse> items, boolean update) {
        mItems = items;
        if (update) {
            notifyDataSetChanged();
        }
    }

    public List<MyCourse> getData() {
        return mItems;
    }

    @Override
    public Object getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, which is why the lint warning is suppressed. The holder
            // caches every child lookup so recycled rows skip findViewById.
            convertView = mInflater.inflate(R.layout.my_course_item, null);
            holder.img = convertView.findViewById(R.id.my_course_item_img);
            holder.type = convertView.findViewById(R.id.my_course_item_type);
            holder.name = convertView.findViewById(R.id.my_course_item_name);
            holder.teacher = convertView.findViewById(R.id.my_course_item_teacher);
            holder.count = convertView.findViewById(R.id.my_course_item_count);
            holder.totalCount = (TextView) convertView.findViewById(R.id.my_course_item_total_count_txt);
            holder.time = convertView.findViewById(R.id.my_course_item_time);
            holder.classHour = convertView.findViewById(R.id.my_course_item_series_class_hour);
            holder.viewCount = convertView.findViewById(R.id.my_course_item_view_count);
            holder.statusAction = convertView.findViewById(R.id.my_course_item_status_action);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null)
            setConvertView(holder, position, convertView);
        return convertView;
    }

    public void setConvertView(ViewHolder holder, final int position, View convertView) {
        // Only positions below getCount reach this point, so the list is non-null here.
        final MyCourse myCourse = (MyCourse) getItem(position);
        holder.name.setText(myCourse.name);
        if (myCourse.assoType == 1) {
            holder.type.setImageResource(R.drawable.label_live);
            // With no teachers the teacher text is cleared.
            if (myCourse.teachers != null && myCourse.teachers.size() > 0) {
                // Only the first teacher is shown, as academy, office and user name joined by
                // hyphens.
                holder.teacher.setText(myCourse.teachers.get(0).academy + "-" + myCourse.teachers.get(0).office + "-" + myCourse.teachers.get(0).userName);
            } else {
                holder.teacher.setText("");
            }
            // Each status sets the action button's background, text color and label plus the time
            // box. A status outside 1 to 4 leaves those views as the recycled row had them.
            switch (myCourse.status) {
                case 1:
                    holder.statusAction.setBackgroundResource(R.drawable.live_status_bg);
                    holder.statusAction.setTextColor(BaseApplication.getResColor(R.color.text_blue));
                    holder.statusAction.setText(R.string.live_status_will_begin);
                    // Only the upcoming state shows the actual start time; the other states show a
                    // fixed label.
                    holder.time.setText(myCourse.classStartTime);
                    holder.time.setBackgroundResource(R.drawable.livebox_time);
                    break;
                case 2:
                    holder.statusAction.setBackgroundResource(R.drawable.live_status_cur_bg);
                    holder.statusAction.setTextColor(BaseApplication.getResColor(R.color.white_color));
                    holder.statusAction.setText(R.string.live_status_ing_action);
                    LogUtil.d("paddLeft::" + holder.time.getPaddingLeft());
                    holder.time.setText(R.string.live_status_ing);
                    holder.time.setBackgroundResource(R.drawable.livebox_ing);
                    break;
                case 3:
                    holder.statusAction.setBackgroundResource(R.drawable.live_status_bg);
                    holder.statusAction.setTextColor(BaseApplication.getResColor(R.color.text_blue));
                    holder.statusAction.setText(R.string.live_status_finish);
                    holder.time.setText(R.string.live_status_finish);
                    holder.time.setBackgroundResource(R.drawable.livebox_timeout);
                    break;
                case 4:
                    holder.statusAction.setBackgroundResource(R.drawable.live_status_bg);
                    holder.statusAction.setTextColor(BaseApplication.getResColor(R.color.text_blue));
                    holder.statusAction.setText(R.string.live_status_record_finish);
                    holder.time.setText(R.string.live_status_finish);
                    holder.time.setBackgroundResource(R.drawable.livebox_timeout);
                    break;
            }
            holder.statusAction.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.VISIBLE);
            holder.count.setVisibility(View.VISIBLE);
            // With no 3 and classHour 10, playCount is "3/10" and the total reads "10" followed by
            // the lessons suffix. msg is classHourStr formatted with "3/10", and msg is then
            // passed with the blue color and "3/10" to CommonUtil.spannableColor.
            String playCount = myCourse.no + "/" + myCourse.classHour;
            holder.totalCount.setText(myCourse.classHour + "节课");
            String msg = String.format(classHourStr, playCount);
            holder.count.setText(CommonUtil.spannableColor(R.color.text_blue, msg, playCount));
            // Visibility is set on every bind because rows are recycled between course types.
            holder.classHour.setVisibility(View.GONE);
            holder.viewCount.setVisibility(View.GONE);
            // Left padding of 20dp and right padding of 10dp are reapplied to the time box on each
            // bind.
            holder.time.setPadding(CommonUtil.dip2px(20), 0, CommonUtil.dip2px(10), 0);
        } else if (myCourse.assoType == 3) {
            holder.type.setImageResource(R.drawable.label_charge_lg);
            holder.classHour.setVisibility(View.GONE);
            holder.viewCount.setVisibility(View.GONE);
            holder.totalCount.setText(myCourse.classHour + "节课");
            holder.teacher.setText(myCourse.summary);
            holder.statusAction.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
            holder.count.setVisibility(View.GONE);
        }
        // The cover image is loaded through HttpManager for every type.
        HttpManager.getInstance().loadCommonImage(holder.img, myCourse.coverImg);
        // Listeners are replaced on each bind so a recycled row reports its current course and
        // position. Taps are ignored while no callback is set.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mActionCallBack != null)
                    mActionCallBack.onItemClick(myCourse.assoId, position);
            }
        });

        holder.statusAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mActionCallBack != null)
                    mActionCallBack.onItemClick(myCourse.assoId, position);
            }
        });
    }

    /**
     * Child views of one row, stored as the row's tag when it is inflated.
     */
    static class ViewHolder {
        RoundedImageView img;
        ImageView type;

        TextView name;
        TextView teacher;
        public View sp;
        TextView count;
        TextView totalCount;
        TextView time;
        TextView classHour;
        TextView viewCount;
        TextView statusAction;
    }

    /**
     * A later call replaces the earlier callback, and passing null turns taps off.
     */
    public void setAdatperCallBack(AdapterCallBack callBack) {
        mActionCallBack = callBack;
    }

    /**
     * Receives the course's assoId and the row position.
     */
    public interface AdapterCallBack {
        public void onItemClick(int id, int pos);
    }
}
