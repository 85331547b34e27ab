/*
 * Shows live classes grouped by category in a list, where each category header toggles a panel of
 * class rows built as child views. setData stores the categories and expands the first one.
 * getView reuses a ViewHolder and calls setConvertView, which fills the header and rebuilds the
 * rows through fillItemLayout. Row clicks reach the ActionCallBack or show a toast. The fields
 * currBoId and mPlayAnim are shared across all rows: they track the highlighted class and the one
 * play animation that is running, and clearTask stops that animation.
 */
package quanedor.xinweitech.cn.yj.course;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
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
import quanedor.xinweitech.cn.yj.model.common.LiveClass;
import quanedor.xinweitech.cn.yj.model.common.LiveClassCategory;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.ExpandAnimUtil;

public class LiveClassCategoryAdapter extends BaseAdapter {
	private List<LiveClassCategory> mItems;
	ActionCallBack mActionCallBack;
	/**
	 * Only used for rows that are not trials: 1 selects the live_goto_course toast, and any other
	 * value selects live_not_sign.
	 */
	int isSign;
	int blueColor = BaseApplication.getResColor(R.color.text_light_blue);
	int whiteColor = BaseApplication.getResColor(R.color.white_color);
	int grayColor = BaseApplication.getResColor(R.color.text_color_777777);
	int titleColor = BaseApplication.getResColor(R.color.text_color_title);

	/**
	 * boId of the highlighted class; 0 means none is chosen yet, which lets the first live class
	 * (status key 2) claim it in my-live mode.
	 */
	int currBoId;
	public boolean mIsMyLive;
	/**
	 * The single row icon whose AnimationDrawable is running; it is stopped before another row
	 * takes its place.
	 */
	ImageView mPlayAnim;
	LayoutInflater mInflater;

	public LiveClassCategoryAdapter(boolean isMyLive, int isSign) {
		mInflater = LayoutInflater.from(BaseApplication.mContext);
		this.mIsMyLive = isMyLive;
		this.isSign = isSign;
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return mItems == null ? null : mItems.get(position);
	}

	public void setData(List<LiveClassCategory> datas) {
		setData(datas, true);
	}

	/**
	 * datas must not be null, since its size is read at once. The first category is forced open on
	 * every call, and passing false for isNotify lets the caller refresh later.
	 */
	public void setData(List<LiveClassCategory> datas, boolean isNotify) {
		this.mItems = datas;
		if (datas.size() > 0) {
			LiveClassCategory item = datas.get(0);
			item.isExpand = true;
		}
		if (isNotify) {
			LiveClassCategoryAdapter.this.notifyDataSetChanged();
		}
	}

	public List<LiveClassCategory> getData() {
		return mItems;
	}

	class ViewHolder {
		TextView name;
		ImageView extendIcon;
		LinearLayout itemLayout;
		BorderRelativeLayout titleLayout;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.course_class_category_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.course_class_category_item_name);
			viewHolder.extendIcon = (ImageView) convertView.findViewById(R.id.course_class_category_item_expand_icon);
			viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.course_class_category_item_layout);
			viewHolder.titleLayout = (BorderRelativeLayout) convertView.findViewById(R.id.course_class_category_item_title_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The holder is null only if a recycled view carries no tag.
		if (viewHolder != null) {
			setConvertView(viewHolder, position, convertView);
		}
		return convertView;
	}

	public void setConvertView(final ViewHolder viewHolder, final int position, View convertView) {
		final LiveClassCategory each = mItems.get(position);
		viewHolder.name.setText(each.name);
		// The open state lives on the model, so a recycled view shows each category's own state
		// when rebound.
		if (each.isExpand) {
			viewHolder.extendIcon.setImageResource(R.drawable.menubtn_close);
			viewHolder.itemLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.extendIcon.setImageResource(R.drawable.menubtn_open);
			viewHolder.itemLayout.setVisibility(View.GONE);
		}
		// Rows are rebuilt on every bind, including for collapsed categories.
		fillItemLayout(position, each.outline, viewHolder.itemLayout);
		viewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling only works once a callback is set. The panel is animated over 400 ms
				// instead of refreshing the adapter, and the new state stays on the model for
				// later binds.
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

	// Running number of a class across all categories, starting at 1
	public int buildIndex(int currPosition, int itemPosition) {
		// For example, with outlines of sizes 3 and 2, buildIndex(1, 0) gives 1 + 3 = 4, so the
		// first class of the second category is numbered 4.
		int start = 1;
		for (int i = 0; i < currPosition; i++) {
			if (mItems.get(i).outline != null) {
				start = start + mItems.get(i).outline.size();
			}
		}
		return start + itemPosition;
	}

	public void fillItemLayout(final int position, List<LiveClass> arrays, LinearLayout layout) {
		// A category with no outline returns before its layout is cleared.
		if (arrays == null) {
			return;
		}
		// A recycled header view still holds the rows of the category it showed before, so they
		// are removed first.
		layout.removeAllViews();
		final int size = arrays.size();
		for (int i = 0; i < size; i++) {
			RelativeLayout itemLayout = (RelativeLayout) mInflater.inflate(R.layout.live_class_item, null);
			final TextView name = (TextView) itemLayout.findViewById(R.id.live_class_item_name);

			TextView type = (TextView) itemLayout.findViewById(R.id.live_class_item_type);

			final ImageView playAnim = (ImageView) itemLayout.findViewById(R.id.live_class_item_anim);

			// 试听
			final ImageView isTry = (ImageView) itemLayout.findViewById(R.id.live_class_item_try);

			TextView status = (TextView) itemLayout.findViewById(R.id.live_class_item_status);
			TextView statusAction = (TextView) itemLayout.findViewById(R.id.live_class_item_action);
			TextView statusTime = (TextView) itemLayout.findViewById(R.id.live_class_item_time);
			TextView statusSpecial = (TextView) itemLayout.findViewById(R.id.live_class_item_sp);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			final LiveClass each = arrays.get(i);
			// For example, the row text becomes "4.Intro" for the class at running number 4.
			name.setText(buildIndex(position, i) + "." + each.name);
			// Only classes with a status get their texts, listeners and padding set, and only they
			// are added to the layout. The highlight step below still runs for every class.
			if (each.status != null) {
				status.setText(each.status.text);
				statusTime.setText(" " + each.startTime);
				// In my-live mode the row shows an action label for the status. Otherwise it shows
				// a time badge and, for trial classes, a trial marker.
				if (mIsMyLive) {
					// Status key 1 shows only the start time; the other keys go through the switch
					// to style the action label.
					if (each.status.key == 1) {
						playAnim.setVisibility(View.GONE);
						statusAction.setVisibility(View.GONE);
						statusTime.setVisibility(View.VISIBLE);
					} else {
						statusAction.setVisibility(View.VISIBLE);
						statusTime.setVisibility(View.GONE);
						switch (each.status.key) {
							case 1:
								playAnim.setVisibility(View.GONE);
								status.setTextColor(BaseApplication.getResColor(R.color.text_color_gray));
								statusAction.setTextColor(BaseApplication.getResColor(R.color.text_blue));
								statusAction.setBackgroundResource(R.drawable.live_status_bg);
								statusAction.setText(R.string.live_status_will_begin);
								break;
							case 2:
								if (currBoId == 0) {
									currBoId = each.boId;
								}
								status.setTextColor(BaseApplication.getResColor(R.color.text_blue));
								statusAction.setText(R.string.live_status_ing_action);
								statusAction.setTextColor(BaseApplication.getResColor(R.color.white_color));
								statusAction.setBackgroundResource(R.drawable.live_status_cur_bg);
								break;
							case 3:
								playAnim.setVisibility(View.GONE);
								status.setTextColor(BaseApplication.getResColor(R.color.text_color_gray));
								statusAction.setText(R.string.live_status_finish);
								statusAction.setTextColor(BaseApplication.getResColor(R.color.text_blue));
								statusAction.setBackgroundResource(R.drawable.live_status_bg);
								break;
							case 4:
								playAnim.setVisibility(View.VISIBLE);
								status.setTextColor(BaseApplication.getResColor(R.color.text_color_gray));
								statusAction.setText(R.string.live_status_record_finish);
								// For key 4, the start time is put in front of the status text
								// already set above.
								status.setText(each.startTime + " " + status.getText());
								statusAction.setTextColor(BaseApplication.getResColor(R.color.text_blue));
								statusAction.setBackgroundResource(R.drawable.live_status_bg);
								break;
						}
					}
					final int index = i;
					// Keys 4 and 2 make this class the highlighted one and refresh the list before
					// notifying the callback. Key 3 and key 1 only show a toast.
					itemLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mActionCallBack != null) {
								if (each.status.key == 4 || each.status.key == 2) {
									currBoId = each.boId;
									notifyDataSetChanged();
									mActionCallBack.onItemClick(position, index, each);
								} else {
									if (each.status.key == 3) {
										BaseApplication.showToast(R.string.live_recording);
									} else if (each.status.key == 1) {
										BaseApplication.showToast(R.string.live_not_begin);
									}
								}
							}
						}
					});
				} else {
					statusAction.setVisibility(View.GONE);
					statusTime.setVisibility(View.VISIBLE);
					statusTime.setText(" " + each.startTime);
					// Each status key picks a badge background and a status colour; keys 3 and 4
					// look the same.
					switch (each.status.key) {
						case 1:
							statusTime.setBackgroundResource(R.drawable.livebox_time);
							status.setTextColor(BaseApplication.getResColor(R.color.text_color_gray));
							break;
						case 2:
							statusTime.setBackgroundResource(R.drawable.livebox_ing);
							status.setTextColor(BaseApplication.getResColor(R.color.text_blue));
							break;
						case 3:
							statusTime.setBackgroundResource(R.drawable.livebox_timeout);
							status.setTextColor(BaseApplication.getResColor(R.color.text_color_gray));
							break;
						case 4:
							statusTime.setBackgroundResource(R.drawable.livebox_timeout);
							status.setTextColor(BaseApplication.getResColor(R.color.text_color_gray));
							break;
					}

					// Trial classes are clickable: the callback runs, then the play animation
					// moves from the previous row to this one.
					if (each.isTry == 1) {
						isTry.setVisibility(View.VISIBLE);
						final int index = i;
						itemLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mActionCallBack != null) {
									mActionCallBack.onItemClick(position, index, each);
									playAnim(mPlayAnim, false);
									mPlayAnim = playAnim;
									playAnim(mPlayAnim, true);
								}
							}
						});
					} else {
						itemLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (isSign == 1) {
									BaseApplication.showToast(R.string.live_goto_course);
								} else {
									BaseApplication.showToast(R.string.live_not_sign);
								}
							}
						});
						isTry.setVisibility(View.GONE);
					}
				}
				// dip2px turns 20 and 10 dp into pixels for the left and right padding of the time
				// badge.
				statusTime.setPadding(CommonUtil.dip2px(20), 0, CommonUtil.dip2px(10), 0);
				layout.addView(itemLayout, params);
			}

			// The row whose boId equals currBoId stops the previous animation, starts its own and
			// gets the selected colours. Any other row hides its icon and uses the normal colours.
			if (currBoId == each.boId) {
				playAnim(mPlayAnim, false);
				mPlayAnim = playAnim;
				playAnim(playAnim, true);
				name.setSelected(true);
				name.setTextColor(blueColor);
				type.setTextColor(whiteColor);
				type.setSelected(true);
			} else {
				playAnim.setVisibility(View.GONE);
				name.setSelected(false);
				type.setSelected(false);
				name.setTextColor(titleColor);
				type.setTextColor(grayColor);
			}
		}

	}

	/**
	 * Stops whichever row animation is currently running.
	 */
	public void clearTask() {
		playAnim(mPlayAnim, false);
	}

	public void playAnim(ImageView playAnim, boolean start) {
		if (playAnim == null) {
			return;
		}
		// The icon's background must be an AnimationDrawable, or the cast fails. A null icon
		// returns before this point.
		final AnimationDrawable anim = (AnimationDrawable) playAnim.getBackground();
		if (start) {
			playAnim.setVisibility(View.VISIBLE);
			anim.start();
		} else {
			anim.stop();
			playAnim.setVisibility(View.GONE);
		}
	}

	public void setActionCallBack(ActionCallBack callback) {
		mActionCallBack = callback;
	}

	/**
	 * position is the category index and index is the row within that category, as passed from
	 * fillItemLayout.
	 */
	public static interface ActionCallBack {
		void onItemClick(int position, int index, LiveClass item);
	}
}
