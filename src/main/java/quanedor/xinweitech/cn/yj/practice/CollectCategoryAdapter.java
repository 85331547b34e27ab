/*
 * Shows a list of collect subcategories as clickable titles in an UltimateRecyclerView adapter.
 * Callers pass the list through setData, which can skip the redraw. Each bound row reads its item
 * by position and forwards title clicks, with that position and item, to the registered
 * ActionCallBack. The header and footer hooks build nothing, so only plain item rows are created.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.response.CollectCategoryResponse;

public class CollectCategoryAdapter extends UltimateViewAdapter {

    LayoutInflater mInflater = LayoutInflater.from(BaseApplication.mContext);
    ActionCallBack mActionCallBack;
    private List<CollectCategoryResponse.Data.SubCollectCategory> mItems;

    public CollectCategoryAdapter() {
    }

    public void setData(List<CollectCategoryResponse.Data.SubCollectCategory> aItems){
        setData(aItems,true);
    }

    /**
     * Keeps the caller's list itself. Passing false leaves redrawing to the caller, so rows stay
     * stale until notifyDataSetChanged runs.
     */
    public void setData(List<CollectCategoryResponse.Data.SubCollectCategory> aItems, boolean aIsUpdate){
        mItems = aItems;
        if(aIsUpdate) {
            notifyDataSetChanged();
        }
    }

    public List<CollectCategoryResponse.Data.SubCollectCategory> getData(){
        return mItems;
    }

    public void setActionCallBack(ActionCallBack aCallBack){
        mActionCallBack = aCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.collect_category_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return null == mItems ? 0 : mItems.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every item gets header id 0.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Relies on mItems being non-null and position being inside it, which holds while the
        // count reported by getAdapterItemCount is current.
        final CollectCategoryResponse.Data.SubCollectCategory subCategory = mItems.get(position);
        ItemViewHolder viewHolder = (ItemViewHolder)holder;
        viewHolder.title.setText(subCategory.category);
        // A new listener is set on every bind and replaces the one left on the recycled row, so
        // clicks report this binding's position and item.
        viewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setActionCallBack are ignored.
                if(mActionCallBack != null){
                    mActionCallBack.onItemClick(position,subCategory);
                }
            }
        });
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder newHeaderHolder(View view) {
        return null;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.collect_category_item_title);
        }
    }

    public interface ActionCallBack{
        void onItemClick(int aPosition, CollectCategoryResponse.Data.SubCollectCategory aEntity);
    }
}
