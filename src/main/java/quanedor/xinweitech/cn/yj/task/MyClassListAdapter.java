/*
 * Feeds a RecyclerView with one card per class, followed by a single loading-more footer. setData
 * stores the list and a total count and can refresh the view. getAdapterItemCount adds one slot
 * for the footer, and getItemViewType marks the last position as that footer. onBindViewHolder
 * fills each card from a Classes record: name, ranking, work count, today's status, a state badge
 * and action buttons. Taps go to the ActionCallBack set by setActionCallBack, and the footer text
 * depends on its position compared with the total count.
 */
package quanedor.xinweitech.cn.yj.task;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.adapter.FootHolder;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.response.RankHeaderResponse;
import quanedor.xinweitech.cn.yj.model.common.Classes;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class MyClassListAdapter extends UltimateViewAdapter {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder to pick the
     * layout.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Kept exactly as passed to setData; while it is null, getAdapterItemCount treats it as empty.
     */
    private List<Classes> mItems;
    ActionCallBack mActionCallBack;
    /**
     * Total passed to setData; the footer compares its own position against it to choose between a
     * loading message and a no-more-data message.
     */
    int mTotalCount;
    RankHeaderResponse.Data data;
    int whiteColor = BaseApplication.getResColor(R.color.white_color);
    int descColor = BaseApplication.getResColor(R.color.text_color_desc);
    /**
     * Format string that onBindViewHolder fills with classes.workNum through String.format.
     */
    String workStr = BaseApplication.getResString(R.string.task_has_finished_time);
    String finishStr = BaseApplication.getResString(R.string.has_finished);
    String unFinishStr = BaseApplication.getResString(R.string.not_filled);

    LayoutInflater mInflater = LayoutInflater.from(BaseApplication.mContext);


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the two constants falls through and returns null.
        switch (viewType) {
            case TYPE_ITEM:
                View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_class_list_item, parent, false);
                return new ItemViewHolder(convertView);
            case TYPE_FOOTER:
                View mFooterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading_more, parent, false);
                return new FootHolder(mFooterView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            final Classes classes = mItems.get(position);
            holder.name.setText(classes.name);
            // For example, ranking 3 and stuNum 40 give "3/40"; the full text and "3" are passed
            // to CommonUtil.spannableColorAndSize with white and size 14.
            String rankText = classes.ranking + "/" + classes.stuNum;
            CharSequence styledRank = CommonUtil.spannableColorAndSize(R.color.white_color, rankText, 14, classes.ranking + "");
            holder.rank.setText(styledRank);

            String workText = String.format(workStr, classes.workNum);
            CharSequence styledWork = CommonUtil.spannableColor(R.color.white_color, workText, classes.workNum + "");
            holder.count.setText(styledWork);
            // If todayWork is null, only the text is set, to the not-filled string.
            if (classes.todayWork != null) {
                // When today's work exists, isFinish 1 shows the finished string and anything else
                // shows the not-filled string, on an orange background. When it does not exist,
                // the literal "无" is shown instead.
                if (classes.todayWork.isExists == 1) {
                    holder.todayStatus.setVisibility(View.VISIBLE);
                    if (classes.todayWork.isFinish == 1) {
                        holder.todayStatus.setText(finishStr);
                    } else {
                        holder.todayStatus.setText(unFinishStr);
                    }
                    holder.todayStatus.setBackgroundResource(R.drawable.orange_conner);
                    holder.todayTask.setVisibility(View.VISIBLE);
                } else {
                    holder.todayStatus.setVisibility(View.VISIBLE);
                    holder.todayTask.setVisibility(View.VISIBLE);
                    holder.todayStatus.setText("无");
                }
                // White text is applied in both todayWork branches.
                holder.todayStatus.setTextColor(whiteColor);
            } else {
                holder.todayStatus.setText(unFinishStr);
            }

            // Each case of the switch below replaces or hides this pre-sign image, so it only
            // survives when status matches none of 1, 2 or 3.
            if (classes.isPreSign == 1) {
                holder.status.setImageResource(R.drawable.class_state_ybm);
            }
            // Status 3 gets the disabled card background; for userType 3 its badge is hidden,
            // otherwise the sydq badge is shown.
            switch (classes.status) {
                case 1:
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setImageResource(R.drawable.class_state_syz);
                    holder.itemView.setBackgroundResource(R.drawable.class_bg);
                    break;
                case 2:
                    holder.status.setVisibility(View.GONE);
                    holder.itemView.setBackgroundResource(R.drawable.class_bg);
                    break;
                case 3:
                    if (classes.userType != 3) {
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setImageResource(R.drawable.class_state_sydq);
                    } else {
                        holder.status.setVisibility(View.GONE);
                    }
                    holder.itemView.setBackgroundResource(R.drawable.class_bg_disable);
                    break;
            }
            // Action buttons for status 3 depend on userType and priceOpen; every other status
            // shows the do-work image.
            if (classes.status == 3) {
                if (classes.userType != 3) {
                    if (classes.priceOpen == 1) {
                        holder.actionBuy.setVisibility(View.VISIBLE);
                        holder.actionDo.setVisibility(View.GONE);
                        // The price is appended after the currency sign, so a price of 99 reads as
                        // the renew label followed by ￥99.
                        holder.actionBuy.setText("立即续费 ￥" + classes.price);
                        // Renew taps are reported through onItemClick with this row's class.
                        holder.actionBuy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mActionCallBack != null) {
                                    mActionCallBack.onItemClick(classes);
                                }
                            }
                        });
                        holder.actionDo.setEnabled(true);
                        holder.itemView.setEnabled(true);
                    } else {
                        holder.actionBuy.setVisibility(View.GONE);
                        holder.actionDo.setVisibility(View.GONE);
                        holder.itemView.setEnabled(true);
                    }
                } else {
                    // For userType 3 on a status-3 class, the cannot-do-work image is shown and
                    // both it and the row are disabled, so neither takes taps.
                    holder.actionBuy.setVisibility(View.GONE);
                    holder.actionDo.setVisibility(View.VISIBLE);
                    holder.actionDo.setImageResource(R.drawable.cannotdowork);
                    holder.actionDo.setEnabled(false);
                    holder.itemView.setEnabled(false);
                }
            } else {
                // Any status other than 3 shows the do-work image; tapping it reports this
                // position and class through onActionDo.
                holder.actionBuy.setVisibility(View.GONE);
                holder.actionDo.setVisibility(View.VISIBLE);
                holder.actionDo.setImageResource(R.drawable.class_btn_zzy);
                holder.actionDo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionDo(position, classes);
                        }
                    }
                });
                holder.actionDo.setEnabled(true);
                holder.itemView.setEnabled(true);
            }

            // A row tap reaches onItemClick only when a callback is set and userType is not 3.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionCallBack != null && classes.userType != 3) {
                        mActionCallBack.onItemClick(classes);
                    }
                }
            });
        } else if (viewHolder instanceof FootHolder) {
            // The footer stays hidden at position 20 or lower, e.g. 15 items put it at 15, GONE.
            // With 30 items and mTotalCount 50, position 30 shows loading text and a spinner; with
            // mTotalCount 30 it shows no-more-data.
            if (position > 20) {
                FootHolder holder = (FootHolder) viewHolder;
                holder.itemView.setVisibility(View.VISIBLE);

                if (position < mTotalCount) {
                    holder.desc.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.desc.setText(R.string.header_loading);
                } else {
                    holder.desc.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.GONE);
                    holder.desc.setText(R.string.no_more_data);
                }
            } else {
                FootHolder holder = (FootHolder) viewHolder;
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * These library hooks return null or do nothing; rows and the footer are built in
     * onCreateViewHolder(ViewGroup, int) instead.
     */
    @Override
    public RecyclerView.ViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public int getAdapterItemCount() {
        // One extra slot for the footer, so an empty or null list still yields a count of 1.
        return 1 + (mItems == null ? 0 : mItems.size());
    }

    /**
     * Shorthand that always calls notifyDataSetChanged after storing the data.
     */
    public void setData(List<Classes> data, int totalCount) {
        setData(data, totalCount, true);
    }

    /**
     * Passing notify as false stores the new list and total without refreshing, leaving the caller
     * to notify later.
     */
    public void setData(List<Classes> data, int totalCount, boolean notify) {
        this.mItems = data;
        this.mTotalCount = totalCount;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the same list object given to setData, or null before the first call.
     */
    public List<Classes> getData() {
        return mItems;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position of getItemCount is the footer; with 10 classes and no other rows,
        // position 10 is the footer and 0 to 9 are items.
        if (position == (getItemCount() - 1))
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    public void setActionCallBack(ActionCallBack callBack) {
        mActionCallBack = callBack;
    }

    /**
     * Implemented by the host screen to receive taps; the methods taking pos also receive the
     * adapter position that was bound.
     */
    public interface ActionCallBack {
        void onItemClick(Classes classes);

        void onActionBuy(int pos, Classes classes);

        void onActionDo(int pos, Classes classes);

        void onActionReport(int pos, Classes classes);
    }

    /**
     * Finds the card's child views once per holder, so rebinding a recycled holder reuses them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView actionDo;
        TextView actionBuy;
        TextView count;
        TextView rank;
        ImageView status;
        TextView todayStatus;
        TextView todayTask;
        /**
         * Same view as the inherited itemView, assigned again in the constructor.
         */
        View itemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            name = (TextView) itemView.findViewById(R.id.my_class_list_item_name);
            actionDo = (ImageView) itemView.findViewById(R.id.my_class_list_item_action_do);
            actionBuy = (TextView) itemView.findViewById(R.id.my_class_list_item_action_buy);
            count = (TextView) itemView.findViewById(R.id.my_class_list_item_count);
            rank = (TextView) itemView.findViewById(R.id.my_class_list_item_rank_value);
            status = (ImageView) itemView.findViewById(R.id.my_class_list_item_status);
            todayStatus = (TextView) itemView.findViewById(R.id.my_class_list_item_today_status);
            todayTask = (TextView) itemView.findViewById(R.id.my_class_list_item_today);
        }
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
