/*
 * Fills a list where each row is a category: its classify text as a heading, and a LinearLayout
 * holding one inflated child per ZhenTi in its dList. Rows are recycled through a ViewHolder, but
 * the children are rebuilt on every getView. A click on a child reports the row's position and
 * that ZhenTi to the registered ActionCallBack.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.data.ZhenTi;
import quanedor.xinweitech.cn.yj.model.data.ZhenTiCategory;

public class ZhenTiListAdapter extends BaseAdapter {

    /**
     * May be null, which the adapter treats as an empty list.
     */
    private List<ZhenTiCategory> mItems;
    LayoutInflater mInflater = LayoutInflater.from(BaseApplication.mContext);
    ActionCallBack mActionCallBack;

    static class ViewHolder {
        TextView title;
        LinearLayout itemLayout;
    }


    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int i) {
        // An index outside the list throws from List.get.
        return mItems == null ? null : mItems.get(i);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    public void setData(List<ZhenTiCategory> items) {
        this.setData(items, true);
    }

    /**
     * Passing false replaces the list without redrawing and leaves notifyDataSetChanged to the
     * caller.
     */
    public void setData(List<ZhenTiCategory> items, boolean notified) {
        this.mItems = items;
        if (notified) {
            this.notifyDataSetChanged();
        }
    }

    public List<ZhenTiCategory> getData() {
        return mItems;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row is inflated only when there is no view to recycle. Its holder is stored as the
        // tag and read back on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.zhenti_category_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.zhenti_category_item_title);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.zhenti_category_item_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            setConvertView(holder,  position, convertView);
        }
        return convertView;
    }

    public void setConvertView(ViewHolder holder, final int position, View convertView) {
        final ZhenTiCategory item = (ZhenTiCategory) getItem(position);
        holder.title.setText(item.classify);

        fillItemLayout(position, item.dList, holder.itemLayout);
    }

    public void fillItemLayout(final int position, List<ZhenTi> zhentiList, LinearLayout layout) {
        // A null dList leaves the layout untouched.
        if (zhentiList == null) {
            return;
        }
        // Recycled rows still hold the previous category's children, so those are removed before
        // new ones are added.
        layout.removeAllViews();

        for (int i = 0, len = zhentiList.size(); i < len; i++) {
            final ZhenTi each = zhentiList.get(i);

            RelativeLayout itemLayout = (RelativeLayout) mInflater.inflate(
                    R.layout.zhenti_list_item, null);

            TextView title = (TextView) itemLayout.findViewById(R.id.zhenti_list_item_title);
            ImageView more = (ImageView) itemLayout.findViewById(R.id.zhenti_list_item_more);
            ImageView vip = (ImageView) itemLayout.findViewById(R.id.zhenti_list_item_vip);

            // Only isVip equal to 1 shows the VIP icon and hides the arrow; any other value shows
            // the arrow.
            if (each.isVip == 1) {
                vip.setVisibility(View.VISIBLE);
                more.setVisibility(View.GONE);
            } else {
                vip.setVisibility(View.GONE);
                more.setVisibility(View.VISIBLE);
            }

            title.setText(each.title);

            // position is the category row, not i. Tapping the third ZhenTi of the first row calls
            // onItemClick(0, that ZhenTi).
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no callback set, taps do nothing.
                    if (mActionCallBack != null) {
                        mActionCallBack.onItemClick(position, each);
                    }
                }
            });
            layout.addView(itemLayout);
        }
    }

    public void setActionCallBack(ActionCallBack actionCallBack) {
        this.mActionCallBack = actionCallBack;
    }

    /**
     * Receives the category row position and the tapped ZhenTi.
     */
    public interface ActionCallBack {
        void onItemClick(int position, ZhenTi zhenTi);
    }

}
