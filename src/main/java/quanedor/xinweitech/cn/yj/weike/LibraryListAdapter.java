/*
 * Feeds a ListView with Library items, showing each item's picture, title, read count and file
 * size. setData replaces the list and by default refreshes the list view. getView reuses rows
 * through a ViewHolder stored in the view tag, and setConvertView fills each row and sets a click
 * listener. The listener reports the item's docId and position to an optional AdapterCallBack.
 */
package quanedor.xinweitech.cn.yj.weike;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.model.Library;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class LibraryListAdapter extends BaseAdapter {

    private List<Library> mItems;
    String playCountStr = BaseApplication.getResString(R.string.weike_detail_view_count);
    int lineHeight = CommonUtil.dip2px(1.0f);
    int redTextColor = BaseApplication.getResColor(R.color.theme_red);
    int grayTextColor = BaseApplication.getResColor(R.color.text_color_gray);
    LayoutInflater mInflater = LayoutInflater.from(BaseApplication.mContext);

    AdapterCallBack mActionCallBack;

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is drawn before setData.
        return mItems == null ? 0 : mItems.size();
    }

    public void setData(List<Library> items) {
        setData(items, true);
    }

    /**
     * The list is stored by reference, so later changes to it show up only after
     * notifyDataSetChanged is called; passing notify false defers that refresh.
     */
    public void setData(List<Library> items, boolean notify) {
        mItems = items;
        if (notify) {
            this.notifyDataSetChanged();
        }
    }

    public List<Library> getData() {
        return mItems;
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list are not checked, so they throw from List.get.
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;

        // A new row is built only when none is recycled; recycled rows keep their ViewHolder in
        // the tag, so findViewById runs once per row.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            view = mInflater.inflate(R.layout.library_list_item, null);
            viewHolder.pic = (ImageView) view.findViewById(R.id.library_item_pic);
            viewHolder.title = (TextView) view.findViewById(R.id.librarye_item_title);
            viewHolder.summary = (TextView) view.findViewById(R.id.librarye_item_hasread);
            viewHolder.size = (TextView) view.findViewById(R.id.librarye_item_size);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // The holder is null only if a recycled view came without this adapter's tag.
        if (viewHolder != null) {
            setConvertView(viewHolder,position, view);

        }

        return view;
    }

    public void setConvertView(final ViewHolder viewHolder, final int position, View view) {
         // The row is refilled completely on each call because recycled views still show a
         // previous item's data.
         final Library weike = (Library)getItem(position);
        viewHolder.title.setText(weike.title);
        // The read count has a fixed suffix appended, for example an accessNum of 12 becomes "12"
        // followed by that suffix.
        viewHolder.summary.setText(weike.accessNum+"人已阅读");
        viewHolder.size.setText(weike.fileSize);
        HttpManager.getInstance().loadCommonImage(viewHolder.pic, weike.imgIdxName);

        // A new listener replaces the old one on each bind, so a recycled row reports its current
        // item, not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mActionCallBack != null) {
                    // The callback is read at click time, so one set after binding still gets
                    // clicks; without one, clicks do nothing.
                    mActionCallBack.onAvatorClick(weike.docId,position);
                }
            }
        });
    }

    static class ViewHolder {
        ImageView pic;
        TextView title;
        TextView summary;
        TextView size;

    }

    public void setAdatperCallBack(AdapterCallBack callBack) {
        mActionCallBack = callBack;
    }

    public interface AdapterCallBack {
        public void onAvatorClick(int weikeId,int position);
    }

}
