/*
 * Supplies list rows for a coin ranking: each row shows a user's nickname, avatar, accumulated
 * coins and 1-based rank. setData replaces the backing list and by default notifies the list view.
 * getView recycles rows through a ViewHolder kept in the row tag, and setConvertView fills them.
 * Row clicks are forwarded to an optional ActionCallBack.
 */
package quanedor.xinweitech.cn.yj.profile;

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
import quanedor.xinweitech.cn.yj.model.common.User;

public class CoinRankAdapter extends BaseAdapter {
	private List<User> mItems;
	LayoutInflater mInflater;
	ActionCallBack mActionCallBack;
	/**
	 * Resolved once when the adapter is built; used to colour the rank number.
	 */
	int orangeColor = BaseApplication.getResColor(R.color.theme_orange);
	int titleColor = BaseApplication.getResColor(R.color.text_color_title);

	public CoinRankAdapter() {
		mInflater = LayoutInflater.from(BaseApplication.mContext);
	}

	@Override
	public int getCount() {
		// With no list set, the adapter reports zero rows, so getView is not asked for any.
		return mItems == null ? 0 : mItems.size();
	}

	public void setData(List<User> items) {
		setData(items, true);
	}

	/**
	 * The list is held, not copied. Passing false skips the refresh, so the caller must notify
	 * later for the change to show.
	 */
	public void setData(List<User> items, boolean isNotify) {
		this.mItems = items;
		if (isNotify) {
			notifyDataSetChanged();
		}
	}

	public List<User> getData() {
		return mItems;
	}

	@Override
	public Object getItem(int position) {
		// The position must be within the list; getItem only returns null when no list has been
		// set.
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
		// A new row is inflated only when none is offered for reuse; a reused row carries its
		// holder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.level_rank_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.level_rank_item_name);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.level_rank_item_avatar);
			holder.score = (TextView) convertView
					.findViewById(R.id.level_rank_item_score);
			holder.rank = (TextView) convertView
					.findViewById(R.id.level_rank_item_rank);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (null != holder) {
			setConvertView(holder, position, convertView);
		}

		return convertView;
	}

	public void setConvertView(ViewHolder holder,final int position, View convertView) {

		// Assumes the list holds no null users, because the fields are read directly.
		final User user = (User) getItem(position);
		holder.name.setText(user.nick);
		holder.score.setText(user.accKNum + "");
		holder.rank.setText((position + 1) + "");
		//前三名使用橙色
		if(position + 1 < 4){
			holder.rank.setTextColor(orangeColor);
		}else{
			holder.rank.setTextColor(titleColor);
		}

		HttpManager.getInstance().loadCommonImage(holder.avatar,//
				user.headerImgUrl);
		// The listener is replaced on each bind so a recycled row reports its current position and
		// user.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mActionCallBack != null){
					mActionCallBack.onItemClick(position, user);
				}
			}
		});
	}

	static class ViewHolder {
		TextView name;
		ImageView avatar;
		TextView score;
		TextView rank;
	}

	/**
	 * The callback may be null, in which case row clicks do nothing.
	 */
	public void setActionCallBack(ActionCallBack callBack) {
		this.mActionCallBack = callBack;
	}

	public interface ActionCallBack {
		void onItemClick(int position, User user);
	}

}
