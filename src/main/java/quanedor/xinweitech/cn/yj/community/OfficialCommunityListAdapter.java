/*
 * Binds a list of CommunitySub entries to rows of the community_top_list_item layout. Each row
 * shows a fixed "top" label and the entry's title, and a click forwards the entry's tcId and row
 * position to an AdapterCallBack. setData keeps the caller's list reference and can refresh the
 * view, and getView reuses rows through a TopViewHolder stored as the view tag. setAdatperCallBack
 * must be called before any row is clicked, because the click listener calls the callback without
 * a check.
 */
package quanedor.xinweitech.cn.yj.community;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.data.CommunitySub;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class OfficialCommunityListAdapter extends BaseAdapter {
    private List<CommunitySub> mItems;
    LayoutInflater mInflater ;
    AdapterCallBack mAdapterCallBack;

    /**
     * One dip converted to pixels, used as the sp1 separator height on every row except the last.
     */
    public int spHeight = CommonUtil.dip2px(1);

    public OfficialCommunityListAdapter() {
        // 初始化LayoutInflater
        mInflater = LayoutInflater.from(BaseApplication.mContext);
    }

    public void setData(List<CommunitySub> l) {
        setData(l, true);
    }

    /**
     * The list is held by reference, not copied, so later changes the caller makes to it show up
     * on the next redraw; with refresh false the view is not told about the change yet.
     */
    public void setData(List<CommunitySub> l, boolean refresh) {
        mItems = l;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A list that was never set counts as zero rows, so the ListView can ask for a count
        // before the first setData.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TopViewHolder holder =  null;
        // A new row is inflated and its views looked up once; recycled rows get the same holder
        // back from the tag.
        if (convertView == null) {
            holder = new TopViewHolder();
            convertView = mInflater.inflate(R.layout.community_top_list_item, null);
            holder.bg = (TextView) convertView.findViewById(R.id.community_top_list_item_type);
            holder.title = (TextView) convertView.findViewById(R.id.community_top_list_item_title);
            holder.sp = (TextView) convertView.findViewById(R.id.community_top_list_item_sp);
            holder.sp1 = (TextView) convertView.findViewById(R.id.community_top_list_item_sp1);

            convertView.setTag(holder);
        } else {
            holder = (TopViewHolder) convertView.getTag();
        }

        // Both branches set both separators, because a recycled view may have been the last row
        // before. For example, with 3 items only position 2 shows sp and has sp1 collapsed to 1
        // px; positions 0 and 1 hide sp and get spHeight.
        if(position == mItems.size()-1){
            holder.sp.setVisibility(View.VISIBLE);
            holder.sp1.getLayoutParams().height = 1;
        }else{
            holder.sp.setVisibility(View.GONE);
            holder.sp1.getLayoutParams().height = spHeight;
        }

        holder.bg.setBackgroundResource(R.drawable.lable_top);
        holder.bg.setText(R.string.community_top);
        holder.title.setText(mItems.get(position).title);

        /**
         *  item　监听
         */
        final int tcId = mItems.get(position).tcId;
        // The listener is replaced on every bind, so a recycled row reports the tcId and position
        // of the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                mAdapterCallBack.onItemClick(tcId , position);
            }
        });
        return convertView;
    }

    public void setAdatperCallBack(AdapterCallBack adapterCallBack){
        this.mAdapterCallBack = adapterCallBack;

    }

    /**
     * Receives the clicked entry's tcId and its row position.
     */
    public interface AdapterCallBack{
        public void onItemClick(int tcId, int position);
    }

    /**
     * Caches the four row views so recycled rows skip the findViewById lookups.
     */
    class TopViewHolder {
        TextView bg;
        TextView title;
        TextView sp;
        TextView sp1;
    }
}
