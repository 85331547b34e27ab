/*
 * Shows a list of Order records in a RecyclerView through UltimateViewAdapter, with one row per
 * order and a footer row after them. setData swaps in a new list and total count, then rebinds
 * everything; getAdapterItemCount and getItemViewType together reserve the last slot for the
 * footer. Order rows are filled from the order's type, price and payStatus codes. The footer
 * compares its own position with mTotalCount to show a spinner, show a message, or hide itself.
 */
package quanedor.xinweitech.cn.yj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.Order;

public class OrderListAdapter extends UltimateViewAdapter {

    /**
     * TYPE_ITEM and TYPE_FOOTER are RecyclerView view types, while the constants below are
     * compared with Order.type, so the two groups are separate code spaces.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_VIP = 5;
    private static final int TYPE_LIVE = 3;
    private static final int TYPE_SERIES = 6;
    private static final int TYPE_CLASS = 7;
    private static final int TYPE_PRACITE = 8;
    private static final int TYPE_ASK = 13;
    private static final int TYPE_VIDEO = 4;

    /**
     * These labels and the colours below are read from BaseApplication once, when the adapter is
     * constructed.
     */
    public String successStr = BaseApplication.getResString(R.string.order_success);
    public String failedStr = BaseApplication.getResString(R.string.order_failed);
    public String notPaiedStr = BaseApplication.getResString(R.string.order_not_pay);
    private List<Order> mList;
    /**
     * Compared with the footer's position to decide whether more orders remain; it stays 0 until
     * setData is called.
     */
    int mTotalCount;
    Context mContext;

    ActionCallBack mActionCallBack;
    int vipColor = BaseApplication.getResColor(R.color.order_vip);
    int seriesColor = BaseApplication.getResColor(R.color.order_series);
    int liveColor = BaseApplication.getResColor(R.color.order_live);


    public OrderListAdapter(Context context, List<Order> list) {
        this.mList = list;
        mContext = context;
    }

    /**
     * Keeps the passed list reference and total, then calls notifyDataSetChanged so the footer is
     * rebound against the new total too.
     */
    public void setData(List<Order> list, int totalCount) {
        mTotalCount = totalCount;
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any view type other than these two returns null.
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
            return new ItemViewHolder(view);

        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading_more, parent, false);
            return new FootHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            Order item = mList.get(position);
            // CLASS uses the live background and colour, PRACITE uses the vip look and ASK uses
            // the series look, each with its own label; other codes such as TYPE_VIDEO leave
            // typeIcon as it was last bound.
            if (item.type == TYPE_LIVE) {
                ((ItemViewHolder) holder).typeIcon.setBackgroundResource(R.drawable.order_live);
                ((ItemViewHolder) holder).typeIcon.setTextColor(liveColor);
                ((ItemViewHolder) holder).typeIcon.setText(R.string.order_live);
            } else if (item.type == TYPE_VIP) {
                ((ItemViewHolder) holder).typeIcon.setBackgroundResource(R.drawable.order_vip);
                ((ItemViewHolder) holder).typeIcon.setTextColor(vipColor);
                ((ItemViewHolder) holder).typeIcon.setText(R.string.order_vip);
            } else if (item.type == TYPE_SERIES) {
                ((ItemViewHolder) holder).typeIcon.setBackgroundResource(R.drawable.order_series);
                ((ItemViewHolder) holder).typeIcon.setTextColor(seriesColor);
                ((ItemViewHolder) holder).typeIcon.setText(R.string.order_series);
            } else if (item.type == TYPE_CLASS) {
                ((ItemViewHolder) holder).typeIcon.setBackgroundResource(R.drawable.order_live);
                ((ItemViewHolder) holder).typeIcon.setTextColor(liveColor);
                ((ItemViewHolder) holder).typeIcon.setText(R.string.order_class);
            } else if (item.type == TYPE_PRACITE) {
                ((ItemViewHolder) holder).typeIcon.setBackgroundResource(R.drawable.order_vip);
                ((ItemViewHolder) holder).typeIcon.setTextColor(vipColor);
                ((ItemViewHolder) holder).typeIcon.setText(R.string.order_practice);
            } else if (item.type == TYPE_ASK) {
                ((ItemViewHolder) holder).typeIcon.setBackgroundResource(R.drawable.order_series);
                ((ItemViewHolder) holder).typeIcon.setTextColor(seriesColor);
                ((ItemViewHolder) holder).typeIcon.setText(R.string.order_ask);
            }

            ((ItemViewHolder) holder).title.setText(item.title);
            ((ItemViewHolder) holder).time.setText(item.createTime);

            // A nonzero payPrice is printed with a 元 suffix, so 30 becomes "30元"; zero shows the
            // free string.
            if (item.payPrice != 0) {
                ((ItemViewHolder) holder).price.setText(String.valueOf(item.payPrice) + "元");
            } else {
                ((ItemViewHolder) holder).price.setText(R.string.free);
            }

            // Only codes 1, 2 and 3 set a label; any other payStatus leaves the status text
            // unchanged from the holder's previous bind.
            switch (item.payStatus) {
                case 1:
                    ((ItemViewHolder) holder).status.setText(successStr);
                    break;
                case 2:
                    ((ItemViewHolder) holder).status.setText(failedStr);
                    break;
                case 3:
                    ((ItemViewHolder) holder).status.setText(notPaiedStr);
                    break;
                default:
                    break;

            }


        } else if (holder instanceof FootHolder) {
            // When the footer directly follows the list, its position equals the number of loaded
            // orders: with 40 loaded and a total of 100, 40 < 100 shows the spinner.
            if (position < mTotalCount) {
                ((FootHolder) holder).itemView.setVisibility(View.VISIBLE);
                ((FootHolder) holder).desc.setVisibility(View.GONE);
                ((FootHolder) holder).progress.setVisibility(View.VISIBLE);
            } else {
                // Everything is loaded here; with 15 orders the footer sits at 15, under 20, so it
                // is hidden, while with 45 it stays visible and shows the message instead of the
                // spinner.
                if (position < 20) {
                    ((FootHolder) holder).itemView.setVisibility(View.GONE);
                } else {
                    ((FootHolder) holder).itemView.setVisibility(View.VISIBLE);
                }
                ((FootHolder) holder).desc.setVisibility(View.VISIBLE);
                ((FootHolder) holder).progress.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Turns off JavaScript and all zooming on the given WebView.
     */
    public void initWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(false);// 是否打开JavaScript
        webView.getSettings().setSupportZoom(false);// 是否支持缩放
        // Also removes the built-in zoom controls, on top of the setSupportZoom(false) call above.
        webView.getSettings().setBuiltInZoomControls(false);
    }

    public void setmActionCallBack(ActionCallBack actionCallBack) {
        this.mActionCallBack = actionCallBack;
    }


    /**
     * Strikes through the whole text when isSelected is true, and always shrinks the last two
     * characters to 9 dip; "30.00" gets "00" in the small size. Text shorter than two characters
     * gives a negative span start, which SpannableStringBuilder rejects with an exception.
     */
    public SpannableStringBuilder spannable(String str, boolean isSelected) {
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        if (isSelected) {
            style.setSpan(new StrikethroughSpan(), 0, str.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        style.setSpan(new AbsoluteSizeSpan(9, true), str.length() - 2, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return style;
    }


    @Override
    public long generateHeaderId(int position) {
        // Every position reports header id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is always the footer; every other row uses TYPE_ITEM.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    private OnButtonClickListener mOnAddFriendClickListener;

    public void setOnAddFriendClickListener(OnButtonClickListener clickListener) {
        mOnAddFriendClickListener = clickListener;

    }


    @Override
    public int getAdapterItemCount() {
        // A null list yields no rows at all, not even a footer; an empty list yields a single row,
        // the footer.
        return mList == null ? 0 : mList.size() + 1;
    }

    /**
     * Looks up the five TextViews of an order_item layout once per inflated view, so binding can
     * reuse them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView title;
        TextView time;
        TextView typeIcon;
        TextView price;
        TextView status;


        public ItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            title = (TextView) view.findViewById(R.id.order_item_title);
            typeIcon = (TextView) view.findViewById(R.id.order_item_type_icon);
            price = (TextView) view.findViewById(R.id.order_item_price);
            time = (TextView) view.findViewById(R.id.order_item_time);
            status = (TextView) view.findViewById(R.id.order_item_status);

        }
    }


    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder newHeaderHolder(View view) {
        return null;
    }

    public interface OnButtonClickListener {

        public void onAddClick(String gid);
    }

    public interface ActionCallBack {

        /**
         * Receives the row's pay button and progress bar together with the adapter position of
         * that row.
         */
        public void onPayAction(Button paybutton, ProgressBar progressBar, int position);

    }

}
