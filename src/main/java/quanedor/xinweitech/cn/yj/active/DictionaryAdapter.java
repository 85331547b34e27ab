/*
 * Shows a list of dictionary entries as rows: a name whose text view is colored by selection
 * state, a layout chosen by entry type, and a separator below. setData stores the list and by
 * default redraws, getView inflates or reuses a row and stores a ViewHolder in its tag, and
 * setConvertView binds one entry and attaches a click listener. That listener passes the entry and
 * its position to the ActionCallBack registered through setActionCallBack.
 */
package quanedor.xinweitech.cn.yj.active;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.common.Dictionary;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

@SuppressLint("RtlHardcoded")
public class DictionaryAdapter extends BaseAdapter {

	/**
	 * Kept by reference as passed to setData; null counts as empty in getCount and getItem.
	 */
	private List<Dictionary> mItems;

	int sp_height = CommonUtil.dip2px(1);
	LayoutInflater mInflater;

	/**
	 * Selected entries use the common background color and unselected ones white; both are read
	 * once, at construction.
	 */
	int mSelectColor = BaseApplication.getResColor(R.color.common_bg);
	int mUnselectColor = BaseApplication.getResColor(R.color.whiteColor);

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems == null ? null : mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an entry's id changes if the list is reordered.
		return position;
	}

	public void setData(List<Dictionary> list) {
		setData(list, true);
	}

	/**
	 * With notify false the list is replaced without a redraw; the rows update only after a later
	 * notifyDataSetChanged.
	 */
	public void setData(List<Dictionary> items, boolean notify) {
		this.mItems = items;
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public List<Dictionary> getData() {
		return this.mItems;
	}

	/**
	 * Needs BaseApplication.mContext to be set, because the inflater is built from it.
	 */
	public DictionaryAdapter() {
		mInflater = LayoutInflater.from(BaseApplication.mContext);
	}

	static class ViewHolder {
		TextView name;
		View sp;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		// Only a new row inflates the layout and looks up its views; a recycled row reads its
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.dictionary_item, null);
			holder.name = (TextView) view.findViewById(R.id.dictionary_item_name);
			holder.sp = view.findViewById(R.id.dictionary_item_sp);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The holder is null only if a recycled view has no tag, and such a row is returned
		// unbound.
		if (holder != null) {
			setConvertView(holder, position, view);
		}

		return view;
	}

	public void setConvertView(ViewHolder holder, final int position, View view) {
		final Dictionary dictionary = (Dictionary) getItem(position);
		holder.name.setText(dictionary.name);

		// Only the name text view is colored here, not the whole row as in CategoryAdapter.
		if (dictionary.isSelected) {
			holder.name.setBackgroundColor(mSelectColor);
		} else {
			holder.name.setBackgroundColor(mUnselectColor);
		}

		// A type of "city" or "school" gives left-aligned, vertically centred text with 10 dip of
		// left padding. Any other type, including null, gives centred text and no padding. Both
		// branches set gravity and padding so a recycled row does not keep the previous entry's
		// layout.
		if ("city".equals(dictionary.type) || "school".equals(dictionary.type)) {
			holder.name.setGravity(Gravity.LEFT | Gravity.CENTER);
			holder.name.setPadding(CommonUtil.dip2px(10), 0, 0, 0);
		} else {
			holder.name.setGravity(Gravity.CENTER);
			holder.name.setPadding(0, 0, 0, 0);
		}

		// The last entry gets a raw 1-pixel separator and the others get sp_height. For example,
		// with 3 entries only position 2 gets 1 pixel.
		if (position == mItems.size() - 1) {
			holder.sp.getLayoutParams().height = 1;
		} else {
			holder.sp.getLayoutParams().height = sp_height;
		}

		// The listener is replaced on every bind and captures this entry and position, so clicks
		// on recycled rows report the current entry.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mActionCallBack != null) {
					mActionCallBack.onItemClick(dictionary, position);
				}
			}
		});
	}

	public interface ActionCallBack {

		public void onItemClick(Dictionary dictionary, int position);
	}

	/**
	 * Null until setActionCallBack is called; while it is null, clicks are ignored.
	 */
	ActionCallBack mActionCallBack;

	public void setActionCallBack(ActionCallBack listener) {
		this.mActionCallBack = listener;
	}
}
