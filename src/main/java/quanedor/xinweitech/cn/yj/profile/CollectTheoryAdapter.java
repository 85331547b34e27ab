/*
 * Recycler adapter for collected theory questions: one row per question followed by a single
 * footer row. setData replaces the list and the total count and then refreshes. The footer shows a
 * spinner while loaded rows are fewer than the total, otherwise a collected-count message. Row
 * clicks reach ActionCallBack only when one is set before the row is bound.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.content.Context;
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
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.model.common.TheoryQuestion;

public class CollectTheoryAdapter extends UltimateViewAdapter {
    private ActionCallBack mActionCallBack;
    private Context mContext;
    List<TheoryQuestion> mData;
    /**
     * Both strings are read once at construction and joined in the footer as hasCollectStr, a
     * space, the count, then quesUnitStr.
     */
    public String hasCollectStr = BaseApplication.getResString(R.string.has_collect);
    public String quesUnitStr = BaseApplication.getResString(R.string.ques_unit1);
    /**
     * Total question count given through setData; the footer compares the number of loaded rows
     * against it.
     */
    int mTotalCount;

    public CollectTheoryAdapter(Context context, List<TheoryQuestion> data) {
        mContext = context;
        mData = data;
    }

    public void setData(List<TheoryQuestion> data, int totalCount) {
        mData = data;
        mTotalCount = totalCount;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ITEM) {
            View cellView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.collect_theory_item, viewGroup, false);
            return new ItemViewHolder(cellView);
        } else if (viewType == TYPE_FOOTER) {
            View cellView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listview_loading_more, viewGroup, false);
            return new FootHolder(cellView);
        }

        // View types other than item and footer get no holder.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        // The extra row is the footer; a null list yields no rows at all, not even a footer.
        return mData == null ? 0 : mData.size() + 1;
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public ItemViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 0;

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer and every earlier position is a question index, since no
        // header rows precede the items.
        if (position == (getItemCount() - 1)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            // The position is used directly as the list index because items start at position 0.
            final TheoryQuestion question = mData.get(position);
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            holder.titleTxt.setText(question.detail.title);
            HttpManager.getInstance().loadImageDefault(holder.img, question.detail.image, R.drawable.collect_yl);
            // Listeners are attached only when a callback already exists at bind time.
            if (mActionCallBack != null) {
                holder.view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        mActionCallBack.onItemClick(question, position);
                    }

                });
            }

        } else if (viewHolder instanceof FootHolder) {
            // At the footer, position equals the number of loaded questions; for example, 20
            // loaded of 35 total shows the spinner because more remain.
            if (position < mTotalCount) {
                ((FootHolder) viewHolder).itemView.setVisibility(View.VISIBLE);
                ((FootHolder) viewHolder).desc.setVisibility(View.GONE);
                ((FootHolder) viewHolder).progress.setVisibility(View.VISIBLE);
            } else {
                // Once everything is loaded, lists under 20 hide the footer, so 12 of 12 shows
                // nothing, while 25 of 25 shows the count message with 25.
                if (position < 20) {
                    ((FootHolder) viewHolder).itemView.setVisibility(View.GONE);
                } else {
                    ((FootHolder) viewHolder).itemView.setVisibility(View.VISIBLE);
                }
                ((FootHolder) viewHolder).desc.setVisibility(View.VISIBLE);
                ((FootHolder) viewHolder).progress.setVisibility(View.GONE);
                ((FootHolder) viewHolder).desc.setText(hasCollectStr + ' ' + position + quesUnitStr);
            }
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    /**
     * Set before rows bind, because already bound rows pick it up only when rebound.
     */
    public void setActionCallBack(ActionCallBack callBack) {
        mActionCallBack = callBack;
    }

    public interface ActionCallBack {
        void onItemClick(TheoryQuestion question, int position);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTxt;
        public ImageView img;
        /**
         * Row root, kept so the whole row receives the click.
         */
        View view;

        public ItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            titleTxt = (TextView) itemView.findViewById(R.id.theory_collect_item_title);
            img = (ImageView) itemView.findViewById(R.id.theory_collect_item_img);
        }
    }
}
