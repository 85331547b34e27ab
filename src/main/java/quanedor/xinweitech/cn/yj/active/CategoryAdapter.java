/*
 * Shows a list of categories as rows, each a name with a selected or unselected background and a
 * thin separator below. setData swaps the list and by default redraws, getView builds or reuses a
 * row and setConvertView fills it, and a row click goes to the callback set with
 * setActionCallBack. The list must hold ActiveCategory objects, since each item is cast to that
 * type when its row is bound.
 */
package quanedor.xinweitech.cn.yj.active;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.common.ActiveCategory;
import quanedor.xinweitech.cn.yj.model.common.Category;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

/***
 * 频道条目
 * 
 */
@SuppressLint("RtlHardcoded")
public class CategoryAdapter extends BaseAdapter {

	/**
	 * Kept by reference as passed to setData, not copied; null is treated as an empty list by
	 * getCount.
	 */
	private List<Category> mItems;

	/**
	 * Separator height for every row but the last: one density-independent pixel converted to
	 * pixels.
	 */
	int sp_height = CommonUtil.dip2px(1);
	LayoutInflater mInflater;

	/**
	 * Both colors are read once, when the adapter is constructed, and are applied to the whole row
	 * view.
	 */
	int mSelectColor = BaseApplication.getResColor(R.color.title_sp_line);
	int mUnselectColor = BaseApplication.getResColor(R.color.whiteColor);

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no list is set; otherwise a position outside the list throws from
		// List.get.
		return mItems == null ? null : mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow row order rather than item identity.
		return position;
	}

	public void setData(List<Category> list) {
		setData(list, true);
	}

	/**
	 * With notify false the new list is stored but the view does not redraw until
	 * notifyDataSetChanged is called elsewhere.
	 */
	public void setData(List<Category> items, boolean notify) {
		this.mItems = items;
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public List<Category> getData() {
		return this.mItems;
	}

	/**
	 * The inflater comes from the application context, so BaseApplication.mContext must already be
	 * set when the adapter is built.
	 */
	public CategoryAdapter() {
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
		// A new row caches its name and separator views in its tag, so a recycled row reuses them
		// without looking them up again.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.dictionary_item, null);
			holder.name = (TextView) view.findViewById(R.id.dictionary_item_name);
			holder.sp = view.findViewById(R.id.dictionary_item_sp);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The holder is null only when a recycled view carries no tag; such a row is returned
		// without being bound.
		if (holder != null) {
			setConvertView(holder, position, view);
		}

		return view;
	}

	public void setConvertView(ViewHolder holder, final int position, View view) {
		final ActiveCategory category = (ActiveCategory) getItem(position);
		holder.name.setText(category.name);

		if (category.isSelected) {
			view.setBackgroundColor(mSelectColor);
		} else {
			view.setBackgroundColor(mUnselectColor);
		}
		
		// A recycled row gets a fresh listener on each bind, so a click reports the item and
		// position now shown, not the ones from an earlier binding.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mActionCallBack != null) {
					mActionCallBack.onItemClick(category, position);
				}
			}
		});

		// The last row gets a raw 1-pixel separator. With 5 items, position 4 gets 1 and positions
		// 0 to 3 get sp_height.
		if (position == getCount() - 1) {
			holder.sp.getLayoutParams().height = 1;
		} else {
			holder.sp.getLayoutParams().height = sp_height;
		}
	}

	public interface AdapterCallBack {

		public void onItemClick(ActiveCategory category, int position);
	}

	/**
	 * Stays null until setActionCallBack is called; while it is null, row clicks do nothing.
	 */
	AdapterCallBack mActionCallBack;

	public void setActionCallBack(AdapterCallBack listener) {
		this.mActionCallBack = listener;
	}
}
