/*
 * Adapts task groups to a RecyclerView. Position 0 is a header with the user's coins, avatar, VIP
 * mark and daily sign-in; the last position is a fixed footer message; each position between binds
 * one TaskType whose tasks are inflated as rows. setData stores the list and response data and, by
 * default, redraws everything. Sign-in display, the day strip, task taps and navigation go to an
 * ActionCallBack set by the owner, and taps do nothing while none is set. Header content also
 * depends on the current user held by BaseApplication.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.adapter.FootHolder;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.response.TaskIndexResponse;
import quanedor.xinweitech.cn.yj.model.Sign;
import quanedor.xinweitech.cn.yj.model.Task;
import quanedor.xinweitech.cn.yj.model.TaskType;

public class TaskListAdapter extends UltimateViewAdapter {

    /**
     * Owner's handlers. Most are read at click time, so setting them after setData still affects
     * later taps.
     */
    ActionCallBack mActionCallBack;

    private List<TaskType> mItems;

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Response data for the header; the header is left unfilled while this is null.
     */
    TaskIndexResponse.Data data;

    /**
     * Colours for the three action states are read from resources once, when the adapter is
     * constructed.
     */
    @SuppressLint("InflateParams")
    int initColor = BaseApplication.getResColor(R.color.theme_orange);
    int finishColor = BaseApplication.getResColor(R.color.text_color_content);
    int receiveColor = BaseApplication.getResColor(R.color.white_color);

    /**
     * Fallback icons for tasks without an icon URL, chosen by the task's index within its group;
     * tasks at index 11 and beyond get no fallback.
     */
    int[] typeResArr = {R.drawable.task_img01, R.drawable.task_img02, R.drawable.task_img03, R.drawable.task_img04,
            R.drawable.task_img05, R.drawable.task_img06, R.drawable.task_img07, R.drawable.task_img08,
            R.drawable.task_img09, R.drawable.task_img10, R.drawable.task_img11};

    /**
     * Inflater for task rows, built from the application context so it needs no parent view.
     */
    LayoutInflater mInflater = LayoutInflater.from(BaseApplication.mContext);

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout; an unknown type returns null.
        switch (viewType) {
            case TYPE_HEADER:
                View headerItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_list_header, parent, false);
                return new HeaderViewHolder(headerItem);
            case TYPE_ITEM:
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_item, parent, false);
                return new ItemViewHolder(item);
            case TYPE_FOOTER:
                View footItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading_more, parent, false);
                return new FootHolder(footItem);
            default:
                return null;

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Positions are shifted by one for the header, so adapter position 1 reads mItems index 0.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final TaskType taskType = mItems.get(position -1);
            itemHolder.title.setText(taskType.type.text);
            itemHolder.total.setText("/" + taskType.typeKNum + BaseApplication.getResString(R.string.unit_coin));
            itemHolder.has.setText("已领" + taskType.revKNum + BaseApplication.getResString(R.string.unit_coin));
            // The adapter position, not the list index, is passed on so the tap callback receives
            // it.
            fillItemLayout(position, taskType, taskType.dList, itemHolder.itemLayout);
        } else if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Nothing in the header is updated until setData has supplied data.
            if (data != null) {

                if (data.userInfo != null) {
                    // The coin count and VIP mark come from the current user object, while the
                    // avatar URL comes from the response's user info.
                    headerViewHolder.mHeaderCoin.setText(String.valueOf(BaseApplication.getInstance().getUser().kNum));
                    headerViewHolder.mHeaderDesc.setText("k币兑换>");
                    if (mActionCallBack != null) {
                        headerViewHolder.mHeaderDesc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mActionCallBack.gotoCoinIndex();
                            }
                        });
                    }
                    headerViewHolder.mVipIcon.setVisibility(BaseApplication.getInstance().getUser().isVip == 1 ? View.VISIBLE : View.GONE);
                    HttpManager.getInstance().loadCircleImage(headerViewHolder.mHeaderAvatar, data.userInfo.headerImgUrl, BaseApplication.getResDimen(R.dimen.task_avatar_width));
                }

                // If the user has already signed, the callback is told only when signedDay is
                // positive. Otherwise the button is unselected and shows the user's sign-in
                // reward, and a tap passes the holder and signedDay to onSignAction.
                if (BaseApplication.getInstance().getUser().isSign == 1) {
                    if (data.signedDay > 0) {
                        if (mActionCallBack != null) {
                            mActionCallBack.onAfterSign(headerViewHolder, data.signedDay);
                        }
                    }
                } else {
                    headerViewHolder.mSignActionBg.setSelected(false);

                    int signKNum = BaseApplication.getInstance().getUser().signKNum;

                    headerViewHolder.mSignAction.setText("签到 +" + signKNum);
                    headerViewHolder.mSignActionBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mActionCallBack != null) {
                                // The data field is read at tap time, so signedDay comes from
                                // whatever data the adapter holds then.
                                mActionCallBack.onSignAction(headerViewHolder, data.signedDay);
                            }
                        }
                    });
                }



                if (mActionCallBack != null) {
                    // The day strip is redrawn on every header bind, with hasAdd false, whether or
                    // not the user has signed.
                    mActionCallBack.onChangeDayLayout(headerViewHolder, data.signList,BaseApplication.getInstance().getUser().isSign, data.signedDay, false);
                }
            }
        } else if (holder instanceof FootHolder) {
            FootHolder footHolder = (FootHolder) holder;
            // The footer always shows the fixed task description instead of a loading spinner.
            footHolder.desc.setVisibility(View.VISIBLE);
            footHolder.progress.setVisibility(View.GONE);
            footHolder.desc.setText(R.string.task_list_desc);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        // Two extra slots hold the header and footer; with no list the count is 2. With three task
        // types the count is 5: header at 0, groups at 1 to 3, footer at 4.
        return mItems != null ? mItems.size() + 2 : 2;
    }

    public void setData(List<TaskType> items, TaskIndexResponse.Data data) {
        setData(items, data, true);
    }

    /**
     * Stores both references as given; passing false leaves the redraw to the caller.
     */
    public void setData(List<TaskType> items, TaskIndexResponse.Data data, boolean isNotify) {
        mItems = items;
        this.data = data;
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    public List<TaskType> getData() {
        return mItems;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test uses getItemCount rather than getAdapterItemCount, so the footer is the
        // last position as the recycler counts it.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Rebuilds a group's task rows inside the holder's container. A null list returns early and
     * leaves whatever rows the container already has.
     */
    public void fillItemLayout(final int position, final TaskType taskType, List<Task> itemList, LinearLayout parent) {
        if (itemList == null) {
            return;
        }
        // Holders are reused across positions, so old rows are removed before new ones are added.
        parent.removeAllViews();
        RelativeLayout subItem = null;
        TextView name = null;
        TextView progress = null;
        TextView action = null;
        TextView count = null;
        ImageView icon = null;

        for (int i = 0, ilen = itemList.size(); i < ilen; i++) {
            final Task each = itemList.get(i);
            // Inflated without a parent, so the root layout parameters in task_sub_item are not
            // resolved against the container.
            subItem = (RelativeLayout) mInflater.inflate(R.layout.task_sub_item, null);
            name = (TextView) subItem.findViewById(R.id.task_sub_item_name);
            progress = (TextView) subItem.findViewById(R.id.task_sub_item_progress);
            action = (TextView) subItem.findViewById(R.id.task_sub_item_action);
            count = (TextView) subItem.findViewById(R.id.task_sub_item_count);
            icon = (ImageView) subItem.findViewById(R.id.task_sub_item_icon);

            // A null or empty icon URL falls back to the built-in drawable at the task's index;
            // otherwise the image is loaded from the URL.
            if (TextUtils.isEmpty(each.ico)) {
                if (i >= 0 && i < typeResArr.length) {
                    icon.setImageResource(typeResArr[i]);
                }
            } else {
                HttpManager.getInstance().loadCommonImage(icon, each.ico);
            }

            name.setText(each.name);
            count.setText(each.kNum + BaseApplication.getResString(R.string.unit_coin));
            // isReceived is checked first, so a task with both flags set gets the
            // coin_action_finished text and style. Only tasks that are finished but not received
            // get coin_action_received.
            if (each.isReceived == 1) {
                action.setText(R.string.coin_action_finished);
                action.setTextColor(finishColor);
                action.setBackgroundResource(R.drawable.type_item_action_finished_bg);
            } else if (each.isFinished == 1) {
                action.setText(R.string.coin_action_received);
                action.setTextColor(receiveColor);
                action.setBackgroundResource(R.drawable.type_item_action_received_bg);
            } else {
                action.setText(R.string.coin_action_init);
                action.setTextColor(initColor);
                action.setBackgroundResource(R.drawable.type_item_action_init_bg);
            }

            // Shows the two rates separated by a slash; for example, 2 and 5 give 2/5.
            progress.setText(each.cRate + "/" + each.tRate);

            // The listener captures the adapter position, the group and this task; the callback is
            // looked up at tap time.
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionCallBack != null) {
                        mActionCallBack.onItemClick(position, taskType, each);
                    }
                }
            });
            parent.addView(subItem);
        }
    }

    public void setActionCallBack(ActionCallBack callBack) {
        mActionCallBack = callBack;
    }

    /**
     * Handlers the owning screen supplies for task taps, coin exchange navigation, sign-in state
     * and drawing, and the back button.
     */
    public interface ActionCallBack {

        void onItemClick(int position, TaskType taskType, Task task);

        void gotoCoinIndex();

        void onAfterSign(HeaderViewHolder holder, int signDay);

        void onSignAction(HeaderViewHolder holder, int signDay);

        void onChangeDayLayout(HeaderViewHolder holder, List<Sign> signList, int isSign, int signDay, boolean hasAdd);

        void onBackAction();
    }

    /**
     * Looks up header views once per inflated header. The back button is wired here rather than on
     * bind, so it gets one listener per holder.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mSignLayout;

        CircleImageView mHeaderAvatar;

        TextView mHeaderCoin;

        TextView mHeaderDesc;

        ImageView mHeaderBack;

        TextView mSignAction;

        ImageView mVipIcon;

        RelativeLayout mSignActionBg;

        LinearLayout mDayLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mHeaderAvatar = (CircleImageView) itemView.findViewById(R.id.task_list_header_avatar);
            mHeaderCoin = (TextView) itemView.findViewById(R.id.task_list_header_coin);
            mHeaderDesc = (TextView) itemView.findViewById(R.id.task_list_header_desc);
            mSignAction = (TextView) itemView.findViewById(R.id.task_list_header_sign_action);
            mVipIcon = (ImageView) itemView.findViewById(R.id.task_list_header_vip);
            mSignActionBg = (RelativeLayout) itemView.findViewById(R.id.task_list_header_sign_action_bg);
            mDayLayout = (LinearLayout) itemView.findViewById(R.id.task_list_header_day_layout);
            mHeaderBack = (ImageView) itemView.findViewById(R.id.task_list_header_title_back);
            mSignLayout = (LinearLayout) itemView.findViewById(R.id.task_list_header_sign_layout);

            // The callback is looked up at tap time, so one set after the holder was created still
            // receives back taps.
            mHeaderBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionCallBack != null) {
                        mActionCallBack.onBackAction();
                    }
                }
            });
        }
    }

    /**
     * Holds a group's title, count labels and the container that fillItemLayout fills with task
     * rows.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        TextView total;

        TextView has;

        LinearLayout itemLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.task_item_title);
            total = (TextView) itemView.findViewById(R.id.task_item_total_count);
            has = (TextView) itemView.findViewById(R.id.task_item_has_count);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.task_item_layout);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
