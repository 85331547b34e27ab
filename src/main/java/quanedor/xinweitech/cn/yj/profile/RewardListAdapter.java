/*
 * Renders Reward records as reward_list_item rows, reusing row views through a ViewHolder stored
 * in each view's tag. setData keeps the caller's list reference and by default notifies the list.
 * Each bind fills the texts, sets the row click to report its position and record to an optional
 * ActionCallBack, and sets a thinner separator on the last row.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.response.RewardListResponse.Reward;

public class RewardListAdapter extends BaseAdapter {
    private List<Reward> mItems;
    /**
     * The inflater comes from the application context held by BaseApplication.
     */
    LayoutInflater mInflater = LayoutInflater.from(BaseApplication.mContext);

    @Override
    public int getCount() {
        // With no list set, the adapter shows zero rows.
        return mItems == null ? 0 : mItems.size();
    }

    public void setData(List<Reward> mItems) {
        setData(mItems, true);
    }

    /**
     * Passing false stores the list without redrawing, leaving the caller to notify later.
     */
    public void setData(List<Reward> mItems, boolean notifyDataSetChanged) {
        this.mItems = mItems;
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    public List<Reward> getData() {
        return mItems;
    }

    @Override
    public Object getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when items are inserted or removed.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Rows are inflated without a parent, which is why the lint warning is suppressed.
            convertView = mInflater.inflate(R.layout.reward_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.reward_list_item_title);
            holder.time = (TextView) convertView.findViewById(R.id.reward_list_item_time);
            holder.price = (TextView) convertView.findViewById(R.id.reward_list_item_price);
            holder.summary = (TextView) convertView.findViewById(R.id.reward_list_item_summary);
            holder.sp = convertView.findViewById(R.id.reward_list_item_sp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            setConvertView(holder, position, convertView);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView time;
        TextView price;
        TextView summary;
        View sp;
    }

    public void setConvertView(ViewHolder holder, final int position, View convertView) {
        final Reward record = (Reward) getItem(position);
        // The title shows the record's mobile field; the price appends a fixed currency suffix, so
        // a money value of 5 shows 5 with that suffix.
        holder.title.setText(record.mobile);
        holder.summary.setText(record.summary);
        holder.price.setText(record.money+"元");
        holder.time.setText(record.createTime);
        // The listener is set again on every bind so a recycled row reports its current position
        // and record, not those of the row it last showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionCallBack != null) {
                    mActionCallBack.onItemClick(position, record);
                }
            }
        });
        // The separator height is set on every bind because recycled rows keep the last value: the
        // final row gets 1 pixel and all others 2.
        if(position == mItems.size()-1) {
            holder.sp.getLayoutParams().height = 1;
        }else {
            holder.sp.getLayoutParams().height = 2;
        }
    }

    ActionCallBack mActionCallBack;

    public void setActionCallBack(ActionCallBack mActionCallBack) {
        this.mActionCallBack = mActionCallBack;
    }

    /**
     * Receives the tapped row's position and record; clicks are ignored while no callback is set.
     */
    public interface ActionCallBack {
        public void onItemClick(int position, Reward record);
    }
}
