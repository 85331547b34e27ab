/*
 * ListView adapter that shows a user's coin records, one row each, with a title, a time and a
 * signed amount. setData replaces the record list and redraws by default. getView inflates a row
 * only when no recycled view is given and caches its child views in a ViewHolder stored as the
 * view's tag. setConvertView then fills the row for its position and attaches the tap listener
 * that reports to ActionCallBack.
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
import quanedor.xinweitech.cn.yj.http.response.CoinRecordResponse;

public class CoinRecordAdapter extends BaseAdapter {
	private List<CoinRecordResponse.CoinRecord> mItems;

	ActionCallBack mActionCallBack;

	LayoutInflater mInflater;

	public CoinRecordAdapter() {
		super();
		mInflater = LayoutInflater.from(BaseApplication.mContext);
	}

	@Override
	public int getCount() {
		// A null list, as before the first setData, gives zero rows, so getView is never asked for
		// one.
		return mItems == null ? 0 : mItems.size();
	}

	public void setData(List<CoinRecordResponse.CoinRecord> data) {
		setData(data, true);
	}

	public void setData(List<CoinRecordResponse.CoinRecord> items, boolean isNotify) {
		mItems = items;
		if (isNotify) {
			notifyDataSetChanged();
		}
	}

	public List<CoinRecordResponse.CoinRecord> getData() {

		return mItems;
	}

	@Override
	public Object getItem(int position) {
		return mItems == null ? null : mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// A new row is inflated only when the ListView has no recycled view. Its found children
		// are kept in the tag so reused rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.coin_record_item, null);

			holder.name = (TextView) view.findViewById(R.id.coin_record_item_title);
			holder.time = (TextView) view.findViewById(R.id.coin_record_item_time);
			holder.rank = (TextView) view.findViewById(R.id.coin_record_item_price);
			holder.sp = view.findViewById(R.id.coin_record_item_sp);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		if(holder != null){
			setConvertView(holder, position, view);
		}
		return view;
	}

	public void setConvertView(ViewHolder holder, final int position, View view) {	

		// Reads through getItem, so the position must be below getCount.
		final CoinRecordResponse.CoinRecord user = (CoinRecordResponse.CoinRecord) getItem(position);

		holder.name.setText(user.des);
		holder.time.setText(user.createTime);
		// Type 0 is shown as a gain with a plus sign in orange. Any other type is shown as a spend
		// with a minus sign in the title color.
		if (user.type == 0) {
			holder.rank.setTextColor(BaseApplication.getResColor(R.color.theme_orange));
			holder.rank.setText("+" + user.kNum);
		} else {

			holder.rank.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
			holder.rank.setText("-" + user.kNum);
		}
		// A new listener is set on every bind. It replaces the one left from the row's previous
		// position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActionCallBack != null){
					mActionCallBack.onItemClick(position, user);
				}
			}
		});


		// The last record gets a 1-pixel separator and the others 2. For 5 records, only position
		// 4 gets 1.
		if(position == mItems.size() -1){
			holder.sp.getLayoutParams().height = 1;
		}else{
			holder.sp.getLayoutParams().height = 2;					
		}
	}

	public void setActionCallBack(ActionCallBack callBack) {
		this.mActionCallBack = callBack;
	}

	public interface ActionCallBack {
		void onItemClick(int position, CoinRecordResponse.CoinRecord record);
	}

	static class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView time;
		TextView rank;
		View sp;
	}
}
