/*
 * Fills a list with the lessons of a live course, using one of two modes picked at construction.
 * In the watch-list mode, rows show an action label and open recorded or running lessons through
 * ActionCallBack. In the course-detail mode, rows show a time badge and only trial lessons call
 * back. Status keys 1 to 4 drive the colours, backgrounds and click result in both modes. Two
 * shared pieces of state, currBoId and mPlayAnim, record which lesson is highlighted and which
 * row's frame animation is running, and every bind or click moves them together.
 */
package quanedor.xinweitech.cn.yj.course;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.common.LiveClass;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class LiveClassAdapter extends BaseAdapter {
	private List<LiveClass> mItems;
	/**
	 * May be null; the watch-list and trial-row click handlers then do nothing.
	 */
	ActionCallBack mActionCallBack;
	boolean isMyLive;
	/**
	 * The one row animation that may be running; each new selection stops this one before starting
	 * another.
	 */
	ImageView mPlayAnim;
	/**
	 * Starts at 0, meaning no lesson is highlighted; any row whose boId equals it is drawn as
	 * selected.
	 */
	int currBoId;
	/**
	 * The value 1 makes non-trial rows show the go-to-course toast; any other value shows the
	 * not-signed-in toast.
	 */
	int isSign;
	/**
	 * Resolved once when the adapter is built, so the colours are not looked up again on every
	 * bind.
	 */
	int blueColor = BaseApplication.getResColor(R.color.text_light_blue);
	int whiteColor = BaseApplication.getResColor(R.color.white_color);
	int grayColor = BaseApplication.getResColor(R.color.text_color_777777);
	int titleColor = BaseApplication.getResColor(R.color.text_color_title);
	Drawable leftDrawableCur = BaseApplication.mContext.getResources().getDrawable(R.drawable.live_status_cur_bg);
	
	/**
	 * Uses the application context rather than an activity, so inflated rows take the
	 * application's theme.
	 */
	LayoutInflater mInflater = LayoutInflater.from(BaseApplication
			.mContext);

	/**
	 * Both values are fixed for the adapter's life, so the mode cannot change without a new
	 * adapter.
	 */
	public LiveClassAdapter(boolean isMyLive, int isSign) {
		this.isMyLive = isMyLive;
		this.isSign = isSign;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids are not stable when the list changes.
		return position;
	}

	public void setData(List<LiveClass> items) {
		setData(items, true);
	}

	/**
	 * Passing false swaps the list without redrawing; the next pass of getView reads the new list.
	 */
	public void setData(List<LiveClass> items, boolean refresh) {
		this.mItems = items;
		if (refresh) {
			this.notifyDataSetChanged();
		}
	}

	public List<LiveClass> getData() {
		return mItems;
	}

	@Override
	public Object getItem(int position) {
		// On a null list this returns null, but getCount is then 0, so getView does not ask for
		// any position.
		return mItems == null ? null : mItems.get(position);
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Uses the view-holder pattern: lookups run only when a row is first inflated, and a
		// recycled row reuses the holder stored in its tag.
		ViewHolder holder = null;

		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			// Inflating without a parent drops the root's layout_ attributes, which is why
			// InflateParams is suppressed.
			view = mInflater.inflate(R.layout.live_class_item, null);
			holder.name = (TextView) view.findViewById(R.id.live_class_item_name);
			holder.type = (TextView) view.findViewById(R.id.live_class_item_type);
			holder.animView = (ImageView) view.findViewById(R.id.live_class_item_anim);
			holder.tryImg = (ImageView) view.findViewById(R.id.live_class_item_try);
			holder.status = (TextView) view.findViewById(R.id.live_class_item_status);
			holder.action = (TextView) view.findViewById(R.id.live_class_item_action);
			holder.time = (TextView) view.findViewById(R.id.live_class_item_time);
			holder.sp = (TextView) view.findViewById(R.id.live_class_item_sp);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// A recycled view without a holder tag is returned as it is, without being bound.
		if (holder != null) {
			setConvertView(holder, position, view);
		}
		return view;
	}

	/**
	 * Every branch sets or clears the click listener and visibility, because a recycled row still
	 * holds the previous lesson's state.
	 */
	public void setConvertView(final ViewHolder viewHolder, final int position, View view) {
        final LiveClass liveClass = (LiveClass) getItem(position);
        // The number is one-based, so position 0 with name Intro shows 1.Intro.
        viewHolder.name.setText((position + 1) + "." + liveClass.name);
        // A lesson without a status gets its listener cleared and its action and time hidden; the
        // selection block below still runs for it.
        if (liveClass.status != null) {
            viewHolder.status.setText(liveClass.status.text);
            viewHolder.time.setText(" " + liveClass.startTime);
            if (isMyLive) { // 我的直播观看列表
                // Key 1 in the watch-list mode shows the start time instead of an action label.
                if (liveClass.status.key == 1) {
                    viewHolder.animView.setVisibility(View.GONE);
                    viewHolder.status.setTextColor(BaseApplication.getResColor(R.color.text_color_gray));
                    viewHolder.action.setVisibility(View.GONE);
                    viewHolder.time.setVisibility(View.VISIBLE);
                } else {
                    // Every other key shows the action label and hides the time.
                    viewHolder.action.setVisibility(View.VISIBLE);
                    viewHolder.time.setVisibility(View.GONE);
                    switch (liveClass.status.key) {
                        case 1:
                            viewHolder.animView.setVisibility(View.GONE);
                            viewHolder.status.setTextColor(BaseApplication.getResColor(R.color.text_color_gray));
                            viewHolder.action.setTextColor(BaseApplication.getResColor(R.color.text_blue));
                            viewHolder.action.setBackgroundResource(R.drawable.live_status_bg);
                            viewHolder.action.setText(R.string.live_status_will_begin);
                            break;
                        case 2://进行中
                            // Only the first running lesson bound while nothing is selected claims
                            // the highlight; later running rows leave it alone.
                            if (currBoId == 0)
                                currBoId = liveClass.boId;

                            viewHolder.status.setTextColor(BaseApplication.getResColor(R.color.text_blue));
                            viewHolder.action.setText(R.string.live_status_ing_action);
                            viewHolder.action.setTextColor(BaseApplication.getResColor(R.color.white_color));
                            viewHolder.action.setBackgroundResource(R.drawable.live_status_cur_bg);
                            break;
                        case 3://录制中
                            viewHolder.animView.setVisibility(View.GONE);
                            viewHolder.status.setTextColor(BaseApplication.getResColor(R.color.text_color_gray));
                            viewHolder.action.setText(R.string.live_status_finish);
                            viewHolder.action.setTextColor(BaseApplication.getResColor(R.color.text_blue));
                            viewHolder.action.setBackgroundResource(R.drawable.live_status_bg);
                            break;
                        case 4://录制已完成
                            viewHolder.status.setTextColor(BaseApplication.getResColor(R.color.text_color_gray));
                            viewHolder.action.setText(R.string.live_status_record_finish);
                            // Prepends to the status text set earlier in this method, so this has
                            // to come after it; start 10:00 with status Done gives 10:00 Done.
                            viewHolder.status.setText(liveClass.startTime + " " + viewHolder.status.getText());
                            viewHolder.action.setTextColor(BaseApplication.getResColor(R.color.text_blue));
                            viewHolder.action.setBackgroundResource(R.drawable.live_status_bg);
                            break;
                    }
                }
                // Running (2) and recorded (4) lessons become selected, redraw the list and call
                // back; keys 3 and 1 only show a toast. With no callback set, nothing happens at
                // all.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mActionCallBack != null) {
                            // The data-set change is made before the callback, so the callback
                            // sees the list already redrawing with the new highlight.
                            if (liveClass.status.key == 4 || liveClass.status.key == 2) {
                                currBoId = liveClass.boId;
                                notifyDataSetChanged();
                                mActionCallBack.onItemClick(position, liveClass);
                            } else if (liveClass.status.key == 3) {
                                BaseApplication.showToast(R.string.live_recording);
                            } else if (liveClass.status.key == 1) {
                                BaseApplication.showToast(R.string.live_not_begin);
                            }
                        }
                    }
                });
            } else {//课程详情
                // The course-detail mode always shows the time badge, and its background follows
                // the status key.
                viewHolder.action.setVisibility(View.GONE);
                viewHolder.time.setVisibility(View.VISIBLE);
                viewHolder.time.setText(" " + liveClass.startTime);
                switch (liveClass.status.key) {
                    case 1:
                        viewHolder.time.setBackgroundResource(R.drawable.livebox_time);
                        viewHolder.status.setTextColor(BaseApplication.getResColor(R.color.text_color_gray));
                        break;
                    case 2://进行中
                        viewHolder.time.setBackgroundResource(R.drawable.livebox_ing);
                        viewHolder.status.setTextColor(BaseApplication.getResColor(R.color.text_blue));
                        break;
                    case 3:
                        viewHolder.time.setBackgroundResource(R.drawable.livebox_timeout);
                        viewHolder.status.setTextColor(BaseApplication.getResColor(R.color.text_color_gray));
                        break;
                    case 4:
                        viewHolder.time.setBackgroundResource(R.drawable.livebox_timeout);
                        viewHolder.status.setTextColor(BaseApplication.getResColor(R.color.text_color_gray));
                        break;
                }
                // A trial lesson (isTry 1) calls back and moves the animation to this row without
                // changing currBoId.
                if (liveClass.isTry == 1) {
                    viewHolder.tryImg.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mActionCallBack != null) {
                                mActionCallBack.onItemClick(position, liveClass);
                                //停止上一个动画，开始本次动画
                                playAnim(mPlayAnim, false);
                                mPlayAnim = viewHolder.animView;
                                playAnim(mPlayAnim, true);
                            }
                        }
                    });
                } else {//不可试听
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This handler does not check the callback, so it shows its toast even
                            // when no callback is set.
                            if (isSign == 1) {
                                BaseApplication.showToast(R.string.live_goto_course);
                            } else {
                                BaseApplication.showToast(R.string.live_not_sign);
                            }
                        }
                    });
                    viewHolder.tryImg.setVisibility(View.GONE);
                }
            }
            // Set after the background calls, because setting a background drawable that has its
            // own padding replaces the view's padding.
            viewHolder.time.setPadding(CommonUtil.dip2px(20), 0, CommonUtil.dip2px(10), 0);

            // The last row gets a 1-pixel invisible separator and every other row gets a 2-pixel
            // visible one; with 5 rows, only position 4 hides it.
            if (position == getCount() - 1) {
                viewHolder.sp.getLayoutParams().height = 1;
                viewHolder.sp.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.sp.getLayoutParams().height = 2;
                viewHolder.sp.setVisibility(View.VISIBLE);
            }
        } else {
            // A null listener also makes the recycled row stop responding to clicks.
            view.setOnClickListener(null);
            viewHolder.action.setVisibility(View.GONE);
            viewHolder.time.setVisibility(View.GONE);
        }
        // Compares boId for every bound row, so whichever matching row is bound last owns
        // mPlayAnim.
        if (currBoId == liveClass.boId) {
            viewHolder.name.setSelected(true);
            playAnim(mPlayAnim, false);
            mPlayAnim = viewHolder.animView;
            playAnim(mPlayAnim, true);

            viewHolder.name.setTextColor(blueColor);
            viewHolder.type.setTextColor(whiteColor);
            viewHolder.type.setSelected(true);
        } else {
            // Rows that are not selected have their animation view hidden, which also covers
            // recycled rows that hosted the animation earlier.
            viewHolder.animView.setVisibility(View.GONE);
            viewHolder.name.setSelected(false);
            viewHolder.type.setSelected(false);
            viewHolder.name.setTextColor(titleColor);
            viewHolder.type.setTextColor(grayColor);
        }
    }

	/**
	 * Stops and hides the running animation; mPlayAnim keeps its reference, so a later stop on it
	 * does nothing new.
	 */
	public void clearTask() {
		playAnim(mPlayAnim, false);
	}

	/**
	 * Stops before hiding, and shows before starting, so a hidden view is never left with its
	 * animation running.
	 */
	public void playAnim(ImageView animV, boolean isVis) {
		if (animV == null)
			return;
		// The animation view's background must be an AnimationDrawable, otherwise this cast
		// throws.
		AnimationDrawable anim = (AnimationDrawable) animV.getBackground();
		if (isVis) {
			animV.setVisibility(View.VISIBLE);
			anim.start();
		} else {
			anim.stop();
			animV.setVisibility(View.GONE);
		}
	}

	public void setActionCallBack(ActionCallBack mActionCallBack) {
		this.mActionCallBack = mActionCallBack;
	}

	/**
	 * Gets the zero-based position and the LiveClass of the clicked row.
	 */
	public interface ActionCallBack {
		void onItemClick(int position, LiveClass clickData);
	}

	/**
	 * Holds the row's views found at inflation time and is kept in the row's tag for reuse.
	 */
	static class ViewHolder {
		TextView name;
		TextView type;
		ImageView animView;
		ImageView tryImg;
		TextView status;
		TextView action;
		TextView time;
		TextView sp;
	}
}
