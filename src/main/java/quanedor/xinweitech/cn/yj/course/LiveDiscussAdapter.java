/*
 * List adapter for discussion entries, where each row shows a poster name, content, time and an
 * avatar loaded through HttpManager. setData swaps in the caller's list, optionally notifying the
 * view, and getView reuses rows through a ViewHolder kept in the view tag, with setConvertView
 * filling the fields for each position.
 */
package quanedor.xinweitech.cn.yj.course;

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
import quanedor.xinweitech.cn.yj.model.common.LiveDiscuss;

public class LiveDiscussAdapter extends BaseAdapter{

   LayoutInflater mInflater;

   private List<LiveDiscuss> mItems;
   LiveDiscussAdapter.ActionCallBack mActionCallBack;

   public LiveDiscussAdapter() {
      mInflater=LayoutInflater.from(BaseApplication.mContext);
   }

   @Override
   public int getCount() {
      // A null list counts as empty, so the adapter can be attached before any data arrives.
      return mItems == null ? 0 : mItems.size();
   }

   public void setData(List<LiveDiscuss> items){
      setData(items, true);
   }

   /**
    * Keeps the caller's list reference; passing notify as false leaves the redraw to a later
    * notifyDataSetChanged by the caller.
    */
   public void setData(List<LiveDiscuss> items,boolean notify) {
      mItems = items;
      if (notify)notifyDataSetChanged();
   }

   public List<LiveDiscuss> getData(){
      return mItems;
   }

   @Override
   public Object getItem(int position) {
      // Only the list itself is null-checked; a position outside it throws from List.get.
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
         // Inflated without a parent; the holder is stored as the tag so a recycled row skips the
         // findViewById lookups.
         convertView = mInflater.inflate(R.layout.live_discuss_item, null);
         holder.name = (TextView) convertView.findViewById(R.id.live_discuss_item_name);
         holder.avatar=(ImageView)convertView.findViewById(R.id.live_discuss_item_avatar);
         holder.content=(TextView)convertView.findViewById(R.id.live_discuss_item_content);
         holder.time=(TextView)convertView.findViewById(R.id.live_discuss_item_time);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }
      if (holder != null) {
         setConvertView(holder, position, convertView);
      }
      return convertView;
   }

   public void setConvertView(LiveDiscussAdapter.ViewHolder holder, int position,
                              View convertView) {
      // Every field is written on each bind because a recycled row still shows its previous entry.
      LiveDiscuss lc = (LiveDiscuss) getItem(position);
      holder.name.setText(lc.name);
      holder.content.setText(lc.content);
      holder.time.setText(lc.time);
      HttpManager.getInstance().loadCommonImage(holder.avatar, lc.avatar);
   }

   public void setActionCallBack(LiveDiscussAdapter.ActionCallBack actionCallBack) {
      this.mActionCallBack = actionCallBack;
   }

   static class ViewHolder {
      TextView name;//名字
      ImageView avatar;//头像
      TextView content;//内容
      TextView time;//时间

   }



   public interface ActionCallBack {
      void onItemClick(int position, LiveDiscuss discuss);

   }

}
