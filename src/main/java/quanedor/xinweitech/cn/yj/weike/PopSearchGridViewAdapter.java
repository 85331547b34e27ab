/*
 * A grid adapter shows each LibSearch's text and highlights one selected position in white, with
 * all others in gray. setData replaces the list and, by default, refreshes the grid. setSelection
 * moves the highlight and refreshes. Row views are reused through a ViewHolder stored in the view
 * tag. Each tap is forwarded, with its position and item, to an optional ActionCallBack.
 */
package quanedor.xinweitech.cn.yj.weike;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.LibSearch;

public class PopSearchGridViewAdapter extends BaseAdapter {
    private List<LibSearch> mItems;
    /**
     * Defaults to 0, so the first item is highlighted until setSelection is called.
     */
    private int mSelectPosition;

    /**
     * Both colours are resolved once, when the adapter is created.
     */
    int whiteColor = BaseApplication.getResColor(R.color.whiteColor);
    int grayColor = BaseApplication.getResColor(R.color.text_color_gray);

    LayoutInflater mInflater = LayoutInflater.from(BaseApplication.mContext);

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public void setData(List<LibSearch> list) {
        setData(list, true);
    }

    /**
     * 设置数据
     *
     * @param list
     * @param isClearSelect 为 true 时刷新列表
     */
    public void setData(List<LibSearch> list, boolean isClearSelect) {
        // With isClearSelect false, the list is swapped but the grid is not notified until some
        // later refresh.
        mItems = list;
        if (isClearSelect) {
            this.notifyDataSetChanged();
        }
    }

    public void setSelection(int position) {
        mSelectPosition = position;
        this.notifyDataSetChanged();
    }

    public List<LibSearch> getData() {
        return mItems;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set. An out-of-range position fails inside List.get.
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(
                    R.layout.search_pop_gridview_item, null);

            holder.title = (TextView) view
                    .findViewById(R.id.txtview);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A reused view with no ViewHolder tag is returned as it is, without binding.
        if (holder == null) {
            return view;
        }
        setConvertView(holder, position, view);

        return view;
    }

    /**
     * The click listener is reassigned on every bind, so a recycled row reports its current
     * position and item, not those of an earlier binding.
     */
    public void setConvertView(ViewHolder holder, final int position, View view) {
        final LibSearch item = (LibSearch) getItem(position);

        if (position == mSelectPosition) {
            holder.title.setSelected(true);
            holder.title.setTextColor(whiteColor);
        } else {
            holder.title.setSelected(false);
            holder.title.setTextColor(grayColor);
        }

        holder.title.setText(item.text);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mActionCallBack != null) {
                    mActionCallBack.onItemClick(position, item);
                }
            }
        });

    }

    public void setActionCallBack(ActionCallBack actionCallBack) {
        mActionCallBack = actionCallBack;
    }

    /**
     * Optional callback. While it is null, item taps are ignored.
     */
    ActionCallBack mActionCallBack;

    public interface ActionCallBack {
        void onItemClick(int position, LibSearch item);

    }

    static class ViewHolder {
        public TextView title;
    }

}
