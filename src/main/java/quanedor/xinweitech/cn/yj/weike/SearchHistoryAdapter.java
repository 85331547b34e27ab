/*
 * Shows a list of search history records, one row per record, reusing rows through a ViewHolder
 * stored in each row's tag. A record whose name equals the localized clear text is drawn as a
 * centered clear button; every other record is drawn as a full-width, left-aligned entry with
 * icons on both sides. Tapping the clear row empties the list, redraws it, and deletes stored
 * history of that record's type through SearchHistoryManager. Tapping any other row passes its
 * name to the callback set with setAdatperCallBack. The adapter keeps the caller's list by
 * reference, so clearing it also empties the caller's list.
 */
package quanedor.xinweitech.cn.yj.weike;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.manager.SearchHistoryManager;
import quanedor.xinweitech.cn.yj.model.data.SearchHistory;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class SearchHistoryAdapter extends BaseAdapter {

    private List<SearchHistory> mItems;
    /**
     * Gap of 10 dp, converted to pixels, between the text and its icons. It is applied only to
     * ordinary rows.
     */
    int mDrawablePadding = CommonUtil.dip2px(10);
    /**
     * A row whose name equals this text is treated as the clear command. The text is compared both
     * when binding a row and when handling a click.
     */
    String clearSearchStr = BaseApplication.getResString(R.string.search_history_clear);
    /**
     * Each icon is loaded once per adapter and the same Drawable instance is shared by every row
     * that shows it, so its bounds are set again on every bind.
     */
    Drawable itemLeftIcon = BaseApplication.mContext.getResources().getDrawable(
        R.drawable.icon_search_lit);
    Drawable itemRightIcon = BaseApplication.mContext.getResources().getDrawable(
        R.drawable.go_topleft);
    Drawable clearLeftIcon = BaseApplication.mContext.getResources().getDrawable(
        R.drawable.icon_empty);
    String viewCountStr = BaseApplication.getResString(R.string.active_list_view_count);

    LayoutInflater mInflater;

    public SearchHistoryAdapter() {
        mInflater = LayoutInflater.from(BaseApplication.mContext);
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty instead of failing.
        return (mItems == null) ? 0 : mItems.size();
    }

    public void setData(List<SearchHistory> histories) {
        setData(histories, true);
    }

    /**
     * 设置数据
     *
     * @param histories
     * @param isNotify  是否刷新页面
     */
    public void setData(List<SearchHistory> histories, boolean isNotify) {
        // The list is stored as given, not copied. The clear click later calls clear() on this
        // same object.
        mItems = histories;
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    public List<SearchHistory> getData() {
        return mItems;
    }

    @Override
    public Object getItem(int position) {
        return (mItems == null) ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow row order rather than record identity.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as a tag, which avoids repeating findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.search_history_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.search_history_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            setConvertView(holder, position, convertView);
        }
        return convertView;
    }

    public void setConvertView(ViewHolder holder, final int position, View view) {
        final SearchHistory searchHistory = (SearchHistory) getItem(position);
        holder.name.setText(searchHistory.name);
        // The cast assumes the name TextView sits directly inside a RelativeLayout in
        // search_history_item. Otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) holder.name.getLayoutParams();
        // Rows are recycled, so each branch must reset the width, drawables and gravity. Otherwise
        // a row reused from the clear row would keep its centered look, or the reverse.
        if (clearSearchStr.equals(searchHistory.name)) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // the minimum size first. Without bounds the icon would not be visible.
            clearLeftIcon.setBounds(0, 0, clearLeftIcon.getMinimumWidth(),
                clearLeftIcon.getMinimumHeight());
            holder.name.setCompoundDrawables(clearLeftIcon, null, null, null);
            holder.name.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
        } else {
            itemLeftIcon.setBounds(0, 0, itemLeftIcon.getMinimumWidth(),
                itemLeftIcon.getMinimumHeight());
            itemRightIcon.setBounds(0, 0, itemRightIcon.getMinimumWidth(),
                itemRightIcon.getMinimumHeight());
            holder.name.setCompoundDrawables(itemLeftIcon, null, itemRightIcon, null);
            layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
            holder.name.setCompoundDrawablePadding(mDrawablePadding);
            holder.name.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        // A new listener replaces the old one on every bind. It captures this position's record,
        // so a recycled row never acts on stale data.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clearSearchStr.equals(searchHistory.name)) {
                    //清除历史数据
                    mItems.clear();
                    // Passing the now-empty list back triggers notifyDataSetChanged, so getCount
                    // returns 0 and the rows disappear.
                    setData(mItems);
                    SearchHistoryManager.getInstance().clearByType(SearchHistory.class,
                        searchHistory.type);
                } else {
                    // With no callback registered, tapping an ordinary row does nothing.
                    if (mActionCallBack != null) {
                        mActionCallBack.onViewClick(searchHistory.name);
                    }
                }

            }
        });
    }

    static class ViewHolder {

        TextView name;
    }


    /**
     * Receives the name of a tapped ordinary row. It is null until setAdatperCallBack is called.
     */
    AdapterCallBack mActionCallBack;

    public void setAdatperCallBack(AdapterCallBack actionCallBack) {
        mActionCallBack = actionCallBack;
    }

    public interface AdapterCallBack {

        /**
         * 点击事件
         */
        void onViewClick(final String name);
    }
}
