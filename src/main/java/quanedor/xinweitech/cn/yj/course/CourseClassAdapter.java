/*
 * Shows a flat list of CourseClass lessons as ListView rows, numbered from 1, with the price and
 * arrow icons chosen from the lesson's free flag and the series' vType and isBuy values. The row
 * whose mscvId equals currMscvId is highlighted and shows a seven-frame animation, driven by a
 * Handler runnable that reposts itself every 500 ms until clearTask removes it. Tapping a row
 * reports to the ActionCallBack and, when the series rules allow, moves currMscvId to that lesson
 * and redraws the list. setData must supply the list before rows are drawn; a null list gives zero
 * rows.
 */
package quanedor.xinweitech.cn.yj.course;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.SeriesCourse;
import quanedor.xinweitech.cn.yj.model.common.CourseClass;

public class CourseClassAdapter extends BaseAdapter {
	private List<CourseClass> mItems;
	/**
	 * These colors are read once at construction from application resources, so BaseApplication
	 * must be ready before the adapter is created.
	 */
	int blueColor = BaseApplication.getResColor(R.color.text_light_blue);
	int whiteColor = BaseApplication.getResColor(R.color.white_color);
	int grayColor = BaseApplication.getResColor(R.color.text_color_777777);
	int titleColor = BaseApplication.getResColor(R.color.text_color_title);

	/**
	 * This is the one view the frame loop draws into, and every bind of a highlighted row replaces
	 * it, so only the last highlighted row bound keeps animating.
	 */
	ImageView playAnim;
	int updateCount;
	Handler mHandler = new Handler();
	/**
	 * Frames follow updateCount modulo 7: counts 1 to 6 show playing_02 to playing_07, and count 7
	 * gives 0 and shows playing_01. The runnable is only posted after playAnim has been assigned.
	 */
	Runnable updateStatus = new Runnable() {
		@Override
		public void run() {
			updateCount++;
			switch (updateCount % 7) {
				case 0:
					playAnim.setImageResource(R.drawable.playing_01);
					break;
				case 1:
					playAnim.setImageResource(R.drawable.playing_02);
					break;
				case 2:
					playAnim.setImageResource(R.drawable.playing_03);
					break;
				case 3:
					playAnim.setImageResource(R.drawable.playing_04);
					break;
				case 4:
					playAnim.setImageResource(R.drawable.playing_05);
					break;
				case 5:
					playAnim.setImageResource(R.drawable.playing_06);
					break;
				case 6:
					playAnim.setImageResource(R.drawable.playing_07);
					break;

			}
			// This repost makes the loop endless, so it runs until clearTask or a rebind removes
			// the pending callback.
			mHandler.postDelayed(updateStatus, 500);
		}
	};

	LayoutInflater mInflater;
	ActionCallBack mActionCallBack;
	boolean isMyLive;
	public interface ActionCallBack {
		void onItemClick(int position, CourseClass obj);
	}

	/**
	 * Lesson to highlight. A value of 0 on a bought series falls back to the first row.
	 */
	public int currMscvId;
	SeriesCourse seriesCourse;

	public CourseClassAdapter(boolean isMyLive, int currMscvId, SeriesCourse seriesCourse) {
		mInflater = LayoutInflater.from(BaseApplication.mContext);
		this.isMyLive = isMyLive;
		this.currMscvId = currMscvId;
		this.seriesCourse = seriesCourse;
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	public void setData(List<CourseClass> items) {
		setData(items, true);
	}

	/**
	 * With isRefresh false the list is stored without a redraw, so the caller must notify the
	 * adapter itself.
	 */
	public void setData(List<CourseClass> items, boolean isRefresh) {
		mItems = items;
		if (isRefresh) {
			notifyDataSetChanged();
		}
	}

	public List<CourseClass> getData() {
		return mItems;
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds check, so a position outside the list throws.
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
		// Rows are recycled: a new view is inflated and its child views are cached in a tag only
		// when there is no view to reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.course_class_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.course_class_item_name);
			holder.type = (TextView) convertView.findViewById(R.id.course_class_item_type);
			holder.price = (TextView) convertView.findViewById(R.id.course_class_item_price);
			holder.moreIcon = (ImageView) convertView.findViewById(R.id.course_class_item_more);
			holder.animImg = (ImageView) convertView.findViewById(R.id.course_class_item_anim);
			holder.sp = (TextView) convertView.findViewById(R.id.course_class_item_sp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The holder is null only when a reused view carries no tag. Such a view is returned
		// without being bound.
		if (holder != null) {
			setConvertView(holder, position, convertView);
		}
		return convertView;
	}

	public void setConvertView(ViewHolder holder, final int position, View convertView) {
		final CourseClass courseClass = (CourseClass) getItem(position);
		// Numbers are 1-based, so position 0 with title "Intro" shows "1.Intro".
		holder.name.setText((position + 1) + "." + courseClass.title);
		//是否是免费课
		if (courseClass.isFree != null && courseClass.isFree.key == 1) {
			holder.price.setVisibility(View.VISIBLE);
			holder.moreIcon.setVisibility(View.VISIBLE);
			holder.moreIcon.setImageResource(R.drawable.list_ico_go);
		} else {
			holder.price.setVisibility(View.GONE);
			if (seriesCourse.vType == 1) {   //VIP动态课件
				holder.moreIcon.setImageResource(R.drawable.list_ico_vip);
			} else {
				//已按章购买课件
				if (seriesCourse.isBuy == 1) {
					holder.moreIcon.setVisibility(View.VISIBLE);
					holder.moreIcon.setImageResource(R.drawable.list_ico_go);
				} else {
					holder.moreIcon.setVisibility(View.GONE);
				}
			}

		}

		// A row is highlighted when its mscvId matches. With currMscvId 0 and isBuy 1, row 0 is
		// highlighted instead.
		if (currMscvId == courseClass.mscvId || ((seriesCourse.isBuy == 1 && currMscvId == 0 && position == 0))) {
			holder.name.setSelected(true);
			holder.animImg.setVisibility(View.VISIBLE);
			playAnim=holder.animImg;
			// The pending frame is removed before a new one is posted, so only one loop is queued,
			// and each rebind restarts it after 100 ms.
			mHandler.removeCallbacks(updateStatus);
			mHandler.postDelayed(updateStatus, 100);
			holder.name.setTextColor(blueColor);
			holder.type.setTextColor(whiteColor);
			holder.type.setSelected(true);
		} else {
			holder.animImg.setVisibility(View.GONE);
			holder.name.setSelected(false);
			holder.type.setSelected(false);

			holder.name.setTextColor(titleColor);
			holder.type.setTextColor(grayColor);
		}
		// Type keys 0, 1 and 2 map to fixed labels. Any other key leaves the text the view already
		// had.
		if (courseClass.type != null) {
			switch (courseClass.type.key) {
				case 0:
					holder.type.setText("视频");
					break;
				case 1:
					holder.type.setText("音频");
					break;
				case 2:
					holder.type.setText("图文");
					break;
			}
		}
		// A new listener is set on every bind so that the captured position and lesson match the
		// row's current data.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActionCallBack != null) {
					mActionCallBack.onItemClick(position, courseClass);
					// Selection moves for free lessons, for vType 0, for vType 2 when bought, and
					// for vType 1 when isVip is 1. Otherwise only the callback fires.
					if (courseClass.isFree != null && courseClass.isFree.key == 1) {
						currMscvId = courseClass.mscvId;
						notifyDataSetChanged();
					} else {
						if (seriesCourse.vType == 0) {
							currMscvId = courseClass.mscvId;
							notifyDataSetChanged();
						}
						if (seriesCourse.vType == 2 && seriesCourse.isBuy == 1) {
							currMscvId = courseClass.mscvId;
							notifyDataSetChanged();
						} else if (seriesCourse.vType == 1 && seriesCourse.isVip == 1) {
							currMscvId = courseClass.mscvId;
							notifyDataSetChanged();
						}
					}


				}
			}
		});

		// The last row hides its separator. Every other row shows a 2 px separator line.
		if (position == getCount() - 1) {
			holder.sp.getLayoutParams().height=1;
			holder.sp.setVisibility(View.GONE);
		}else{
			holder.sp.getLayoutParams().height=2;
			holder.sp.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Stops the frame loop. Without this call the Handler keeps posting every 500 ms.
	 */
	public void clearTask() {
		mHandler.removeCallbacks(updateStatus);
	}

	static class ViewHolder {
		TextView name;
		TextView type;
		ImageView animImg;
		TextView sp;
		TextView price;
		ImageView moreIcon;
	}

	/**
	 * While no callback is set, row taps do nothing.
	 */
	public void setActionCallBack(ActionCallBack mActionCallBack) {
		this.mActionCallBack = mActionCallBack;
	}
}
