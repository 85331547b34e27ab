/*
 * List adapter that draws a vertical timeline of levels from a list of LevelTrace items. setData
 * swaps the backing list and optionally refreshes. getView inflates or recycles a row with a
 * ViewHolder and hands it to setConvertView, which picks one of two styles. A row counts as
 * reached when isGet is 1 or it is the first row; reached rows are coloured by a tier chosen from
 * type.key, and the rest are greyed out. Colours and the first-row padding are resolved once, when
 * the adapter is constructed.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.common.CourseClass;
import quanedor.xinweitech.cn.yj.model.common.LevelTrace;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class LevelTraceAdapter extends BaseAdapter {

	public static interface ActionCallBack {
		/**
		 * Receives a row position and its CourseClass; an implementation is stored through
		 * setActionCallBack.
		 */
		public void onItemClick(int position, CourseClass mItem);
	}

	private List<LevelTrace> mItems;

	LayoutInflater mInflater;

	ActionCallBack mActionCallBack;

	/**
	 * These colours are read from application resources at construction, so BaseApplication must
	 * already be initialised when the adapter is created.
	 */
	int whiteColor = BaseApplication.getResColor(R.color.white_color);

	int grayColor = BaseApplication
			.getResColor(R.color.text_color_content);

	int unRechedColor = BaseApplication
			.getResColor(R.color.lv_bg_unreched);

	int lv1Color = BaseApplication.getResColor(R.color.lv_bg_1);

	int lv2Color = BaseApplication.getResColor(R.color.lv_bg_2);

	int lv3Color = BaseApplication.getResColor(R.color.lv_bg_3);

	int lv4Color = BaseApplication.getResColor(R.color.lv_bg_4);

	int orangeColor = BaseApplication.getResColor(R.color.theme_orange);

	/**
	 * 30 dp converted to pixels once, used as the top padding of the first row only.
	 */
	int paddingTop = CommonUtil.dip2px(30);

	public LevelTraceAdapter() {
		// The inflater comes from the application context, not from an activity.
		mInflater = LayoutInflater.from(BaseApplication.mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows before the first setData.
		return mItems == null ? 0 : mItems.size();
	}

	public void setData(List<LevelTrace> items) {
		setData(items, true);
	}

	public void setData(List<LevelTrace> items, boolean isNotify) {
		// The list is kept by reference, so later changes to it by the caller show up on the next
		// refresh.
		mItems = items;
		if (isNotify) {
			notifyDataSetChanged();
		}
	}

	public List<LevelTrace> getData() {
		return mItems;
	}

	@Override
	public Object getItem(int position) {
		// The position is not range-checked, so an out-of-range index throws from List.get.
		return mItems == null ? null : mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated only when no recycled view is offered; otherwise the cached ViewHolder
		// from the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.level_trace_item, null);
			holder.date = (TextView) convertView
					.findViewById(R.id.level_trace_item_date);
			holder.year = (TextView) convertView
					.findViewById(R.id.level_trace_item_year);
			holder.point = (TextView) convertView
					.findViewById(R.id.level_trace_item_point);
			holder.coin = (TextView) convertView
					.findViewById(R.id.level_trace_item_coin);
			holder.downSp = (TextView) convertView
					.findViewById(R.id.level_trace_item_sp_down);
			holder.circleIcon = (ImageView) convertView
					.findViewById(R.id.level_trace_item_sp_icon);
			holder.bottomSp = (TextView) convertView
					.findViewById(R.id.level_trace_item_bottom_sp);
			holder.medal = (TextView) convertView
					.findViewById(R.id.level_trace_item_medal);
			holder.medalPoint = (TextView) convertView
					.findViewById(R.id.level_trace_item_medal_point);
			holder.levelKey = (TextView) convertView
					.findViewById(R.id.level_trace_item_level_key);
			holder.levelText = (TextView) convertView
					.findViewById(R.id.level_trace_item_level_text);
			holder.bottomLayout = (LinearLayout) convertView
					.findViewById(R.id.level_trace_item_bottom_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled view whose tag was never set yields a null holder, and its row is then
		// returned without being filled.
		if (holder != null) {
			setConvertView(holder, position, convertView);
		}

		return convertView;
	}

	public void setConvertView(ViewHolder holder, int position, View convertView) {
		LevelTrace item = (LevelTrace) getItem(position);

		if (position == 0) {
			convertView.setPadding(0, paddingTop, 0, 0);
		} else {
			// Padding is reset explicitly because a recycled view may still carry the first row's
			// padding.
			convertView.setPadding(0, 0, 0, 0);
		}

		// The first row is always drawn as reached, even when its isGet is not 1.
		if (item.isGet == 1 || position == 0) {
			holder.date.setVisibility(View.VISIBLE);
			holder.year.setVisibility(View.VISIBLE);
			// getTime is split on "-": a value "A-B-C" shows "B.C" as the date and "A" as the
			// year, while fewer than three parts leaves whatever text the recycled row already
			// had.
			if (!TextUtils.isEmpty(item.getTime)) {
				String[] dateNode = item.getTime.split("-");
				if (dateNode.length > 2) {
					holder.date.setText(dateNode[1] + "." + dateNode[2]);
					holder.year.setText(dateNode[0]);
				}
			}

			// Tiers by type.key: 6 or less is tier 1, 7 to 9 is tier 2, 10 to 12 is tier 3, above
			// 12 is tier 4; for example key 8 takes the lv2 colours and icon.
			if (item.type.key <= 6) {
				holder.levelKey.setBackgroundResource(R.drawable.level_1_bg);
				holder.levelText.setTextColor(lv1Color);
				holder.downSp.setBackgroundColor(lv1Color);
				holder.coin.setTextColor(lv1Color);
				holder.bottomSp.setBackgroundColor(lv1Color);
				holder.circleIcon.setImageResource(R.drawable.lv_timeline_lv1);
			} else if (item.type.key <= 9) {
				holder.levelKey.setBackgroundResource(R.drawable.level_2_bg);
				holder.levelText.setTextColor(lv2Color);
				holder.downSp.setBackgroundColor(lv2Color);
				holder.coin.setTextColor(lv2Color);
				holder.bottomSp.setBackgroundColor(lv2Color);
				holder.circleIcon.setImageResource(R.drawable.lv_timeline_lv2);
			} else if (item.type.key <= 12) {
				holder.levelKey.setBackgroundResource(R.drawable.level_3_bg);
				holder.levelText.setTextColor(lv3Color);
				holder.downSp.setBackgroundColor(lv3Color);
				holder.coin.setTextColor(lv3Color);
				holder.bottomSp.setBackgroundColor(lv3Color);
				holder.circleIcon.setImageResource(R.drawable.lv_timeline_lv3);
			} else if (item.type.key > 12) {
				holder.levelKey.setBackgroundResource(R.drawable.level_4_bg);
				holder.levelText.setTextColor(lv4Color);
				holder.downSp.setBackgroundColor(lv4Color);
				holder.coin.setTextColor(lv4Color);
				holder.bottomSp.setBackgroundColor(lv4Color);
				holder.circleIcon.setImageResource(R.drawable.lv_timeline_lv4);
			}

			// The medal row appears only when achievType is present with a key of 0 or more.
			if (item.achievType!=null&&item.achievType.key > -1) {
				holder.bottomLayout.setVisibility(View.VISIBLE);
				holder.medal.setText(item.achievType.text);
				holder.medalPoint.setText("(点数达到" + item.dotNum + "获得)");
			} else {
				holder.bottomLayout.setVisibility(View.GONE);
			}

			if (item.kNum > 0) {
				holder.coin.setText("已获得" + item.kNum + "K币");
			} else {
				holder.coin.setText("");
			}

			// This runs after the tier block, so the coin text of reached rows ends up grey
			// whatever the tier.
			holder.coin.setTextColor(grayColor);
		} else {
			// level not reached yet
			holder.date.setVisibility(View.INVISIBLE);
			holder.year.setVisibility(View.INVISIBLE);
			holder.levelKey.setBackgroundResource(R.drawable.level_not_get_bg);
			holder.levelText.setTextColor(grayColor);
			// The separator colour is looked up on each call here rather than cached like the
			// other colours.
			holder.downSp.setBackgroundColor(BaseApplication.getResColor(R.color.title_sp_line));
			holder.coin.setTextColor(orangeColor);
			holder.circleIcon.setImageResource(R.drawable.lv_timeline_noget);

			if (item.achievType!=null&&item.achievType.key > -1) {
				holder.bottomLayout.setVisibility(View.VISIBLE);
				// The bottom separator is recoloured only when the medal row is visible, because
				// the row is hidden otherwise.
				holder.bottomSp.setBackgroundColor(BaseApplication.getResColor(R.color.title_sp_line));
				holder.medal.setText(item.achievType.text);
				holder.medalPoint.setText("(点数达到" + item.dotNum + "获得)");
			} else {
				holder.bottomLayout.setVisibility(View.GONE);
			}

			// Unreached rows always show the coin amount, including zero, whereas reached rows
			// blank it when kNum is 0.
			holder.coin.setText(item.kNum + "K币");
			holder.coin.setTextColor(orangeColor);
		}

		// Both branches rely on item.type being non-null, since its key and text are read
		// unconditionally.
		holder.levelKey.setText("Lv." + item.type.key);

		holder.levelText.setText(item.type.text);
		// The point range reads "min~max", for example minDotNum 100 and maxDotNum 199 show
		// "100~199".
		holder.point.setText(item.minDotNum + "~" + item.maxDotNum);
	}

	public void setActionCallBack(ActionCallBack callBack) {
		mActionCallBack = callBack;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {

		TextView date;
		TextView year;
		TextView point;
		TextView coin;
		TextView downSp;
		ImageView circleIcon;
		TextView bottomSp;
		TextView medal;
		TextView medalPoint;
		TextView levelKey;
		TextView levelText;
		LinearLayout bottomLayout;
	}

}
