/*
 * Shows course categories, each made of a title row and a LinearLayout that is refilled with a
 * freshly inflated lesson view for every CourseClass in the category's outline. Lesson numbers
 * continue across categories through buildIndex. Tapping a title flips the category's isExpand
 * flag and animates its child layout open or closed. Tapping a lesson reports the category and
 * child index to the ActionCallBack and moves the currMscvId highlight under the series rules. The
 * highlighted lesson animates through a Handler loop that reposts every 500 ms until clearTask
 * stops it.
 */
package quanedor.xinweitech.cn.yj.course;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.custom.BorderRelativeLayout;
import quanedor.xinweitech.cn.yj.model.SeriesCourse;
import quanedor.xinweitech.cn.yj.model.common.CourseClass;
import quanedor.xinweitech.cn.yj.model.common.CourseClassCategory;
import quanedor.xinweitech.cn.yj.utils.ExpandAnimUtil;

public class CourseClassCategoryAdapter extends BaseAdapter {
	private List<CourseClassCategory> mItems;
	int blueColor = BaseApplication.getResColor(R.color.text_light_blue);
	int whiteColor = BaseApplication.getResColor(R.color.white_color);
	int grayColor = BaseApplication.getResColor(R.color.text_color_777777);
	int titleColor = BaseApplication.getResColor(R.color.text_color_title);
	/**
	 * Frame counter for the playing animation. It only ever grows, and the frame shown is this
	 * value modulo 7.
	 */
	int updateCount;
	Handler mHandler = new Handler();
	/**
	 * Cycles playAnim through seven frames: count 1 shows playing_02 and count 7 wraps to
	 * playing_01. It then reposts itself, so it runs until its callback is removed.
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
			mHandler.postDelayed(updateStatus, 500);
		}
	};

	LayoutInflater mInflater;
	ActionCallBack mActionCallBack;
	public boolean isMyLive;

	/**
	 * mscvId of the highlighted lesson across all categories. 0 on a bought series selects the
	 * first lesson of the first category.
	 */
	int currMscvId;
	/**
	 * Set to the image of the last highlighted lesson that was built. The frame loop draws only
	 * into this view.
	 */
	ImageView playAnim;
	SeriesCourse seriesCourse;

	public CourseClassCategoryAdapter(boolean isMyLive, int currMscvId, SeriesCourse seriesCourse) {
		mInflater = LayoutInflater.from(BaseApplication.mContext);
		this.isMyLive = isMyLive;
		this.currMscvId = currMscvId;
		this.seriesCourse = seriesCourse;
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	public void setData(List<CourseClassCategory> items) {
		setData(items, true);
	}

	public void setData(List<CourseClassCategory> items, boolean isRefresh) {
		mItems = items;
		if (isRefresh) {
			notifyDataSetChanged();
		}
	}

	public List<CourseClassCategory> getData() {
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
		// Only the title and container views are cached. The lesson rows inside the container are
		// rebuilt on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.course_class_category_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.course_class_category_item_name);
			holder.extendIcon = (ImageView) convertView.findViewById(R.id.course_class_category_item_expand_icon);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.course_class_category_item_layout);
			holder.titleLayout = (BorderRelativeLayout) convertView.findViewById(R.id.course_class_category_item_title_layout);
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

	/**
	 * Gives the 1-based number of a child, continuing across categories. For example, with
	 * outlines of sizes 3 and 2 before it, currPosition 2 and itemPosition 0 give 1+3+2+0 = 6.
	 * An earlier category with a null outline counts as empty.
	 */
	public int buildIndex(int currPosition, int itemPosition) {
		int startIndex = 1;
		for (int i = 0; i < currPosition; i++) {
			if (mItems.get(i).outline != null) {
				startIndex +=mItems.get(i).outline.size();
			}
		}
		return startIndex + itemPosition;
	}

	/**
	 * Expansion state is stored on the CourseClassCategory, not on the view, so a recycled row
	 * shows the right state for its category.
	 */
	public void setConvertView(final ViewHolder viewHolder, final int position, final View convertView) {
		final CourseClassCategory each = mItems.get(position);
		viewHolder.name.setText(each.name);
		if (each.isExpand) {
			viewHolder.extendIcon.setImageResource(R.drawable.menubtn_close);
		} else {
			viewHolder.extendIcon.setImageResource(R.drawable.menubtn_open);
		}
		// The lessons are built before the visibility is set, so a collapsed category still holds
		// its children and can expand without rebinding.
		fillItemLayout(position, each.outline, viewHolder.itemLayout);
		viewHolder.itemLayout.setVisibility(each.isExpand ? View.VISIBLE : View.GONE);

		// A tap toggles the model and animates the container over 400 ms directly, with no
		// notifyDataSetChanged. The toggle happens only while a callback is set.
		viewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActionCallBack != null) {
					each.isExpand = !each.isExpand;
					if (each.isExpand) {
						viewHolder.extendIcon.setImageResource(R.drawable.menubtn_close);
					} else {
						viewHolder.extendIcon.setImageResource(R.drawable.menubtn_open);
					}
					if (each.isExpand) {
						ExpandAnimUtil.expand(viewHolder.itemLayout, 400);
					} else {
						ExpandAnimUtil.collapse(viewHolder.itemLayout, 400);
					}
				}
			}
		});
	}

	/**
	 * Builds one lesson row for each outline entry. A null outline returns at once, before
	 * anything is removed.
	 */
	public void fillItemLayout(int currPosition, List<CourseClass> list, LinearLayout itemLayout) {
		if (list == null) {
			return;
		}
		// Earlier children are cleared so that rebinding a recycled row does not duplicate
		// lessons.
		itemLayout.removeAllViews();
		final int count = list.size();
		for (int i = 0; i < count; i++) {
			final int position = i;
			final CourseClass courseClass = list.get(i);
			RelativeLayout subConvertView = (RelativeLayout) mInflater.inflate(R.layout.course_class_item, null);
			TextView name = (TextView) subConvertView.findViewById(R.id.course_class_item_name);
			TextView type = (TextView) subConvertView.findViewById(R.id.course_class_item_type);
			ImageView animImg = (ImageView) subConvertView.findViewById(R.id.course_class_item_anim);
			ImageView moreIcon = (ImageView) subConvertView.findViewById(R.id.course_class_item_more);
			TextView price = (TextView) subConvertView.findViewById(R.id.course_class_item_price);
			TextView sp = (TextView) subConvertView.findViewById(R.id.course_class_item_sp);
			// The number continues from earlier categories: with a first outline of 3 lessons,
			// child 0 of category 1 shows "4.".
			name.setText(buildIndex(currPosition,i)+"."+courseClass.title);
			//是否是免费课
			if (courseClass.isFree != null && courseClass.isFree.key == 1) {
				price.setVisibility(View.VISIBLE);
				moreIcon.setVisibility(View.VISIBLE);
				moreIcon.setImageResource(R.drawable.list_ico_go);
			} else {
				if (seriesCourse.vType == 1) {   //VIP动态课件
					moreIcon.setImageResource(R.drawable.list_ico_vip);
				} else {
					//已按章购买课件
					if (seriesCourse.isBuy == 1) {
						moreIcon.setVisibility(View.VISIBLE);
						moreIcon.setImageResource(R.drawable.list_ico_go);
					} else {
						moreIcon.setVisibility(View.GONE);
					}
				}
				price.setVisibility(View.GONE);

			}

			// A lesson is highlighted when its mscvId matches. On a bought series with currMscvId
			// 0, the first child of category 0 is highlighted instead.
			if (currMscvId == courseClass.mscvId || ((seriesCourse.isBuy == 1 && currMscvId == 0 && currPosition==0&&i==0))) {
				animImg.setVisibility(View.VISIBLE);
				playAnim = animImg;
				// Any pending frame is removed first so that one loop runs, restarting after 100
				// ms on the newly highlighted view.
				mHandler.removeCallbacks(updateStatus);
				mHandler.postDelayed(updateStatus, 100);
				name.setSelected(true);
				name.setTextColor(blueColor);
				type.setTextColor(whiteColor);
				type.setSelected(true);
			} else {
				animImg.setVisibility(View.GONE);
				name.setSelected(false);
				type.setSelected(false);

				name.setTextColor(titleColor);
				type.setTextColor(grayColor);
			}
			// Type keys 0, 1 and 2 get fixed labels. Other keys leave the layout's default text.
			if (courseClass.type != null) {
				switch (courseClass.type.key) {
					case 0:
						type.setText("视频");
						break;
					case 1:
						type.setText("音频");
						break;
					case 2:
						type.setText("图文");
						break;
				}
			}

			subConvertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (mActionCallBack != null) {
						// Reports the category index and the child's index within its outline, not
						// the running number.
						mActionCallBack.onItemClick(courseClass, currPosition, position);
						if (courseClass.isFree != null && courseClass.isFree.key == 1) {
							currMscvId = courseClass.mscvId;
							notifyDataSetChanged();

						} else {
							// Selection moves for vType 0, for vType 2 only when bought, and for
							// vType 1 only when isVip is 1. A free lesson always moves it.
							if (seriesCourse.vType == 0) {
								currMscvId = courseClass.mscvId;
								notifyDataSetChanged();
							} else if (seriesCourse.vType == 2) {
								//已按章购买课件
								if (seriesCourse.isBuy == 1) {
									currMscvId = courseClass.mscvId;
									notifyDataSetChanged();
								}
							} else if (seriesCourse.vType == 1) {
								//VIP免费课件
								if (seriesCourse.isVip == 1) {
									currMscvId = courseClass.mscvId;
									notifyDataSetChanged();
								}
							}
						}
					}

				}
			});
			// Only the final child of the last category hides its
			// separator.
			if (currPosition == getCount() - 1 && i == count - 1) {
				sp.setVisibility(View.GONE);
			}else{
				sp.setVisibility(View.VISIBLE);
			}
			// Each row is appended in outline order, so the child index matches the layout order.
			itemLayout.addView(subConvertView);
		}
	}

	/**
	 * Stops the repeating frame loop. Without this call the Handler keeps posting every 500 ms.
	 */
	public void clearTask() {
		mHandler.removeCallbacks(updateStatus);
	}

	class ViewHolder {
		TextView name;
		LinearLayout itemLayout;
		ImageView extendIcon;
		BorderRelativeLayout titleLayout;
	}

	/**
	 * While no callback is set, both title taps and lesson taps are ignored.
	 */
	public void setActionCallBack(ActionCallBack mActionCallBack) {
		this.mActionCallBack = mActionCallBack;
	}

	/**
	 * subPosition is the lesson's index inside its category's outline, so buildIndex(currPosition,
	 * subPosition) gives its displayed number.
	 */
	public interface ActionCallBack {
		void onItemClick(CourseClass obj, int currPosition, int subPosition);
	}
}
