/*
 * Supplies the rows of a list of Weike items. getView inflates a new row or reuses an old one,
 * keeping its child views in a ViewHolder stored as the row's tag, and setConvertView then fills
 * in the item at that position. The item list is held by reference through setData. Until it is
 * set, getCount returns 0 and getItem returns null. Row clicks and praise-icon clicks go to the
 * AdapterCallBack registered with setAdatperCallBack. A praise click first flips the item's own
 * praise fields and redraws the row.
 */
package quanedor.xinweitech.cn.yj.weike;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.model.Weike;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public  class WeikeListAdapter extends BaseAdapter {
	
	private List<Weike> mItems;
	AdapterCallBack mActionCallBack;
	/**
	 * Separator height for every row except the last, which setConvertView sets to 1.
	 */
	int lineHeight=2;
	/**
	 * Format string that receives the play count through String.format in setConvertView.
	 */
	String playCountStr=BaseApplication.getResString(R.string.weike_detail_view_count);
	int redTextColor=BaseApplication.getResColor(R.color.theme_red);
	int grayTextColor=BaseApplication.getResColor(R.color.text_color_gray);
	/**
	 * Built from the application context rather than from an Activity.
	 */
	LayoutInflater  mInflater = LayoutInflater.from(BaseApplication.mContext);
	
	@Override
	public int getCount() {
		return mItems==null? 0 : mItems.size();
	}
	
	public void setData(List<Weike> items) {
		setData(items, true);
	}
	
	/**
	 * Keeps the caller's list object itself, so later edits to it show up in getItem and getCount.
	 * Pass false to skip notifyDataSetChanged, for example when several changes are batched.
	 */
	public void setData(List<Weike> items,boolean isNotify) {
		this.mItems = items;
		if(isNotify){
			notifyDataSetChanged();
		}
	}
	
	public List<Weike> getData(){
		return this.mItems;
	}

	@Override
	public Object getItem(int position) {
		// A null list yields null. A position outside the list fails in List.get.
		return mItems==null? null : mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the data changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// New row: it is inflated without a parent, which is why the lint warning is suppressed,
		// and its children are looked up once and cached in the tag.
		if(convertView == null){
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.weike_list_item, null);
			holder.pic=(ImageView) convertView.findViewById(R.id.weike_list_item_pic);
			holder.icon=(ImageView) convertView.findViewById(R.id.weike_list_item_video_icon);
			holder.title=(TextView) convertView.findViewById(R.id.weike_list_item_title);
			holder.summary=(TextView) convertView.findViewById(R.id.weike_list_item_summary);
			holder.viewCount=(TextView) convertView.findViewById(R.id.weike_list_item_view_count);
			holder.loveCount=(TextView) convertView.findViewById(R.id.weike_list_item_love_count);
			holder.loveIcon=(ImageView) convertView.findViewById(R.id.weike_list_item_love_icon);
			holder.sp=convertView.findViewById(R.id.weike_list_item_sp);
			convertView.setTag(holder);
		}else{
			// Recycled row: reuse the holder cached in the tag instead of repeating findViewById.
			holder=(ViewHolder) convertView.getTag();
		}
		
		if (holder!=null) {
			setConvertView(holder, position,convertView);
		}
		return convertView;
	}
	
	/**
	 * Requires a non-null mItems and a valid position, because weike is dereferenced directly.
	 * Both listeners are replaced on every bind, so a recycled row's clicks refer to its current
	 * item and position.
	 */
	public void setConvertView(final ViewHolder viewHolder,final int position,View v) {
		final Weike weike=(Weike) this.getItem(position);
		viewHolder.title.setText(weike.title);
		viewHolder.summary.setText(weike.summary);
		// Only isPraise == 1 counts as praised; any other value is drawn as not praised.
		if (weike.isPraise==1) {
			viewHolder.loveCount.setTextColor(redTextColor);
		}else{
			viewHolder.loveCount.setTextColor(grayTextColor);
		}
		viewHolder.loveCount.setText(weike.praiseNum+"");
		viewHolder.loveIcon.setSelected(weike.isPraise==1);
		
		RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) viewHolder.sp.getLayoutParams();
		// The last row gets a 1-pixel separator, all others lineHeight.
		if(position == (mItems.size()-1)){
			layoutParams.height=1;
		}else{
			layoutParams.height=lineHeight;
		}
		HttpManager.getInstance().loadCommonImage(viewHolder.pic, weike.imgIdxName);
		// setCompoundDrawables uses the drawable's bounds as given, so they must be set before it
		// is attached.
		Drawable drawable = BaseApplication.mContext.getResources().getDrawable(R.drawable.icon_play_sm);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		viewHolder.viewCount.setCompoundDrawables(drawable, null, null, null);
		viewHolder.viewCount.setText(String.format(playCountStr, weike.playNum));
		viewHolder.icon.setVisibility(View.VISIBLE);
		
		// A click anywhere on the row reports the item's coseId and position.
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mActionCallBack!=null){
					mActionCallBack.onAvatorClick(weike.coseId, position);
				}
			}
		});
		viewHolder.loveIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When checkLogin() is false, the login screen opens from the current activity and
				// nothing is changed.
				if(BaseApplication.checkLogin()){
					if(mActionCallBack!=null){
						// The toggle runs only when a callback is set. Example: 5 praises and not
						// praised becomes isPraise 1, praiseNum 6, red text; clicking again
						// restores 0, 5 and gray. onLoveClick receives the already-updated item
						// and count view.
						weike.isPraise=(weike.isPraise==1)?0:1;
						viewHolder.loveIcon.setSelected(weike.isPraise==1);
						weike.praiseNum=(weike.isPraise==1)?(weike.praiseNum+1):(weike.praiseNum-1);
						if (weike.isPraise==1) {
							viewHolder.loveCount.setTextColor(redTextColor);
						}else{
							viewHolder.loveCount.setTextColor(grayTextColor);
						}
						viewHolder.loveCount.setText(weike.praiseNum+"");
						CommonUtil.loveAnimator(viewHolder.loveIcon);
						mActionCallBack.onLoveClick(weike, position,viewHolder.loveCount);
					}
				}else{
					LoginMobileActivity.show(ActivityCollector.getCurrent());
				}
			}
		});
	}
	
	
	public void setAdatperCallBack(AdapterCallBack callBack){
		this.mActionCallBack=callBack;
	}
	
	
	public interface AdapterCallBack{
		public void onAvatorClick(int cosid,int position);
		
		public void onLoveClick(Weike weike,int position,TextView loveCount);
	}
	
	/**
	 * Caches the row's child views so binding avoids repeated lookups.
	 */
	static class ViewHolder{
		ImageView pic;
		ImageView icon;
		TextView title;
		TextView summary;
		TextView viewCount;
		TextView loveCount;
		ImageView loveIcon;
		public View sp;
	}
	
	
}
