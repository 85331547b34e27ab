/*
 * Binds a list of Classes into a RecyclerView followed by one trailing footer row. getItemViewType
 * marks the last position as the footer, onCreateViewHolder(parent, viewType) inflates either the
 * item layout or the loading-more layout, and onBindViewHolder fills each item and forwards clicks
 * to the registered ActionCallBack. setData swaps in the list and the server's total count, which
 * the footer compares against to choose between its loading and no-more-data states.
 */
package quanedor.xinweitech.cn.yj.task;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.adapter.FootHolder;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.response.RankHeaderResponse;
import quanedor.xinweitech.cn.yj.model.common.Classes;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class ClassListAdapter extends UltimateViewAdapter {
	// Item数据
	private static final int TYPE_ITEM = 0;
	// 底部
	private static final int TYPE_FOOTER = 1;
	RankHeaderResponse.Data data;
	/**
	 * The list reference passed to setData; it is held as given, so later changes by the caller
	 * appear after the next notify.
	 */
	private List<Classes> mItems;
	//TotalCount of the recommand response;
	int mTotalCount;
	int orangeColor = BaseApplication.getResColor(R.color.theme_orange);
	int titleColor = BaseApplication.getResColor(R.color.text_color_title);
	String mCurrentCount = BaseApplication.getResString(R.string.task_current_time);
	String mStudyNumStr = BaseApplication.getResString(R.string.learner_count);
	/**
	 * Receiver for item and join-button taps; while it is null, taps do nothing.
	 */
	ActionCallBack mActionCallBack;
	LayoutInflater mInflater = LayoutInflater.from(BaseApplication.mContext);

	public ClassListAdapter() {
	}

	/**
	 * Caches every child view of class_list_item once, so binding does not repeat findViewById.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		TextView name;
		ImageView actionJoin;
		TextView countValue;
		TextView cycleValue;
		TextView cycleTime;
		ImageView status;
		TextView currentCount;
		TextView priceTxt;
		TextView learnTxt;

		public ItemViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			name = (TextView) itemView.findViewById(R.id.class_list_item_name);
			actionJoin = (ImageView) itemView.findViewById(R.id.class_list_item_action_join);
			countValue = (TextView) itemView.findViewById(R.id.class_list_item_count_value);
			cycleValue = (TextView) itemView.findViewById(R.id.class_list_item_cycle_value);
			cycleTime = (TextView) itemView.findViewById(R.id.class_list_item_cycle_time);
			status = (ImageView) itemView.findViewById(R.id.class_list_item_status);
			currentCount = (TextView) itemView.findViewById(R.id.class_list_item_count_current);
			priceTxt = (TextView) itemView.findViewById(R.id.class_list_item_price);
			learnTxt = (TextView) itemView.findViewById(R.id.class_list_item_learn);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof ItemViewHolder) {
			final ItemViewHolder itemHolder = (ItemViewHolder) holder;
			// position indexes mItems directly, which holds because item rows come before the
			// single footer.
			final Classes classes = mItems.get(position);
			itemHolder.name.setText(classes.name);
			String days = classes.days + "天";
			// The unit suffix is passed separately to CommonUtil.spannableSize with a size value;
			// the same pattern repeats for the count and the price below.
			itemHolder.cycleValue.setText(CommonUtil.spannableSize(9,days,"天"));
			String timeRange = classes.startTime+"至"+classes.endTime;
			itemHolder.cycleTime.setText(timeRange);
			String taksCount = classes.totalWorkNum + "次";
			itemHolder.countValue.setText(CommonUtil.spannableSize(9, taksCount, "次"));
			itemHolder.currentCount.setText(String.format(mCurrentCount,classes.workNum));
			itemHolder.learnTxt.setText(String.format(mStudyNumStr, classes.stuNum));
			String price = "￥" + classes.price+"/期";
			itemHolder.priceTxt.setText(CommonUtil.spannableSize(10,price,"/期"));
			// isPreSign equal to 1 picks the class_state_ybm badge; any other value picks
			// class_state_kkz.
			if(classes.isPreSign == 1){
				itemHolder.status.setImageResource(R.drawable.class_state_ybm);
			}else{
				itemHolder.status.setImageResource(R.drawable.class_state_kkz);
			}

			itemHolder.itemView.setBackgroundResource(R.drawable.class_bg);
			// INVISIBLE rather than GONE keeps the button's space, so joined and unjoined rows
			// keep the same layout.
			if(classes.isJoin == 1){
				itemHolder.actionJoin.setVisibility(View.INVISIBLE);
			}else{
				itemHolder.actionJoin.setVisibility(View.VISIBLE);
			}
			// The listener captures the position and Classes from this bind, and those are what
			// onActionJoin receives.
			itemHolder.actionJoin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(mActionCallBack != null)
						mActionCallBack.onActionJoin(position,classes);
				}
			});
			itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mActionCallBack != null)
						mActionCallBack.onItemClick(classes);
				}
			});
		} else if (holder instanceof FootHolder) {
			// The footer shows only when more than 20 rows precede it. With 25 items and
			// mTotalCount 40 it shows loading (25 < 40); with mTotalCount 25 it shows no more
			// data; with 10 items it is GONE.
			if (position > 20) {
				((FootHolder) holder).itemView.setVisibility(View.VISIBLE);
				if(position < mTotalCount){
					((FootHolder) holder).desc.setVisibility(View.VISIBLE);
					((FootHolder) holder).progress.setVisibility(View.VISIBLE);
					((FootHolder) holder).desc.setText(R.string.header_loading);
				}else{
					((FootHolder) holder).desc.setVisibility(View.VISIBLE);
					((FootHolder) holder).progress.setVisibility(View.GONE);
					((FootHolder) holder).desc.setText(R.string.no_more_data);
				}
			}else{
				((FootHolder) holder).itemView.setVisibility(View.GONE);
			}
		}
	}



	@SuppressLint("InflateParams")
	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	// 数据条数加上底部一项
	@Override
	public int getAdapterItemCount() {
		// The extra 1 is the footer row, so an empty or unset list still reports one row.
		if(mItems != null)
			return 1 + mItems.size();
		return 1;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder,
			int position) {
	}

	@Override
	public long generateHeaderId(int position) {
		return 0L;
	}

	@Override
	public long getItemId(int position) {
		// 这里返回position 即可
		return position;
	}

	public void setData(List<Classes> items, int start) {
		setData(items, start, true);
	}

	/**
	 * Setting update to false stores the data without notifyDataSetChanged, leaving the refresh to
	 * the caller.
	 */
	public void setData(List<Classes> items, int start, boolean update) {
		mItems = items;
		mTotalCount = start;
		if (update) {
			notifyDataSetChanged();
		}
	}

	public List<Classes> getData() {
		return mItems;
	}

	@Override
	public int getItemViewType(int position) {
		// 这个方法重载实现 是为了自己定义添加底部布局。
		if (position == this.getItemCount() - 1) {
			return TYPE_FOOTER;
		} else {
			return TYPE_ITEM;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
		case TYPE_ITEM:
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_list_item, parent, false);
			return new ItemViewHolder(itemView);
		case TYPE_FOOTER:
			View ftView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading_more, parent, false);
			return new FootHolder(ftView);
		default:
			return null;
		}
	}

	@Override
	public RecyclerView.ViewHolder newFooterHolder(View view) {
		return null;
	}

	@Override
	public RecyclerView.ViewHolder newHeaderHolder(View view) {
		return null;
	}

	public void setActionCallBack(ActionCallBack callBack) {
		this.mActionCallBack = callBack;
	}

	/**
	 * Implemented by the fragment hosting the list: onItemClick opens details and onActionJoin
	 * starts a join.
	 */
	public interface ActionCallBack {
		void onItemClick(Classes classes);

		void onActionJoin(int position, Classes classes);
	}
}
