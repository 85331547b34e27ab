/*
 * Shows coupons in a list row by row and manages which ones are selected, keeping that selection
 * on each Coupon's own selected flag. getView reuses rows through a ViewHolder tag, and
 * setConvertView fills a row with the title, the price styled as a discount or as cash, the expiry
 * styling and the tick icon. A row click does anything only once a callback is set: in
 * multi-select it toggles the coupon, in single-select it moves the tick from mLastCoupon to the
 * clicked coupon. It then reports the coupon to the callback and redraws every row.
 */
package quanedor.xinweitech.cn.yj.course;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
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
import quanedor.xinweitech.cn.yj.model.Coupon;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class SelectCouponAdapter extends BaseAdapter {

    /**
     * Holds the list passed to setData by reference, so the adapter sees later changes to it; null
     * counts as zero rows.
     */
    private List<Coupon> mItems;
    boolean mIsMultiSelect;//是否开启多选,默认单选
    /**
     * Set both on click and while binding a row whose coupon is already selected, so a coupon
     * marked before the list is shown can still be unticked by the first single-select click.
     */
    Coupon mLastCoupon;//单选时上一次选中的优惠券
    LayoutInflater mInflater;
    ActionCallBack mActionCallBack;
    /**
     * These three strings are read once, when the adapter is built; priceStr is put in front of a
     * cash amount, discountStr after a discount number, and repiredStr is a format pattern filled
     * with the end date.
     */
    String priceStr = BaseApplication.getResString(R.string.coupon_price);
    String discountStr = BaseApplication.getResString(R.string.coupon_discount);
    String repiredStr = BaseApplication.getResString(R.string.coupon_expired);


    public SelectCouponAdapter(boolean isMultiSelect) {
        this.mInflater = LayoutInflater.from(BaseApplication.mContext);
        this.mIsMultiSelect = isMultiSelect;
    }

    @Override
    public int getCount() {

        return mItems == null ? 0 : mItems.size();
    }

    public void setData(List<Coupon> items) {
        setData(items, true);
    }

    /**
     * Passing false swaps the list without a redraw, leaving the caller to call
     * notifyDataSetChanged later.
     */
    public void setData(List<Coupon> items, boolean isNotify) {
        this.mItems = items;
        if (isNotify)
            notifyDataSetChanged();
    }

    public List<Coupon> getData() {
        return mItems;
    }

    @Override
    public Object getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View v, android.view.ViewGroup parent) {
        ViewHolder holder = null;
        View convertView;
        // A new row gets its child views looked up once and stored as the tag; a recycled row
        // reads them back from that tag.
        if (v == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.coupon_item, null);
            holder.itemBg = v.findViewById(R.id.select_coupon_item_bg);
            holder.title = v.findViewById(R.id.select_coupon_item_name);
            holder.summary = v.findViewById(R.id.select_coupon_item_summary);
            holder.selectIcon = v.findViewById(R.id.select_coupon_item_selected);
            holder.expiredIcon = v.findViewById(R.id.select_coupon_item_expired_icon);
            holder.price = v.findViewById(R.id.select_coupon_item_price);
            holder.expiredTime = v.findViewById(R.id.select_coupon_item_time);
            holder.msg = v.findViewById(R.id.select_coupon_item_msg);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        convertView = v;

        if (holder != null)
            setConvertView(holder, position, convertView);
        return convertView;
    }

    /**
     * Expects position to lie within mItems, since the coupon is dereferenced without a null
     * check.
     */
    public void setConvertView(ViewHolder holder, final int position, View convertView) {
        final Coupon item = (Coupon) getItem(position);

        holder.title.setText(item.title);
        // An assoType of 1 shows a discount, and any other value shows a cash amount.
        if (item.assoType == 1) {
            holder.itemBg.setBackgroundResource(R.drawable.coupon_bg_discount);
            // The discount number is multiplied by 10 before formatting to one decimal, so 0.85
            // becomes 8.5, followed by discountStr.
            String price = CommonUtil.formatDouble(item.discountNum * 10, 1) + discountStr;
            holder.price.setText(spannableSize(false, price, discountStr));
            holder.price.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));
        } else {
            holder.itemBg.setBackgroundResource(R.drawable.coupon_bg_cash);
            String price = priceStr + item.price;
            holder.price.setText(spannableSize(true, price, priceStr));
            holder.price.setTextColor(BaseApplication.getResColor(R.color.theme_orange));
        }

        // This check runs after the type branch so that the disabled background and grey price
        // colour replace the ones just set. The non-expired branch leaves the price colour to the
        // type branch.
        if (item.expire == 1) {
            holder.itemBg.setBackgroundResource(R.drawable.coupon_bg_disabled);
            holder.expiredIcon.setVisibility(View.VISIBLE);
            holder.price.setTextColor(BaseApplication.getResColor(R.color.text_color_desc));
            holder.title.setTextColor(BaseApplication.getResColor(R.color.text_color_desc));
            holder.summary.setTextColor(BaseApplication.getResColor(R.color.common_bg));
            holder.expiredTime.setTextColor(BaseApplication.getResColor(R.color.text_color_desc));

        } else {
            holder.title.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
            holder.summary.setTextColor(BaseApplication.getResColor(R.color.text_color_desc));
            holder.expiredTime.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
            holder.expiredIcon.setVisibility(View.GONE);
        }

        if (!mIsMultiSelect && item.selected)
            mLastCoupon = item;
        holder.selectIcon.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        holder.msg.setText(item.cashMsg);//使用满xxx元可用
        holder.summary.setText(item.summary);
        // The end time is parsed as a full date-time and rewritten with only its date part, then
        // put into repiredStr.
        String endTime = CommonUtil.getDateStr(CommonUtil.parseDate(item.endTime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
        holder.expiredTime.setText(String.format(repiredStr, endTime));

        // Recycled rows get a new listener on each bind, so each click acts on the coupon and
        // position of the latest bind.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mActionCallBack != null) {
                    if (mIsMultiSelect) {
                        item.selected = !item.selected;
                    } else {
                        if (mLastCoupon != null)
                            mLastCoupon.selected = false;
                        // Clearing the old coupon first keeps at most one ticked coupon among
                        // those this adapter has tracked.
                        item.selected = true;
                        mLastCoupon = item;
                    }
                    mActionCallBack.onItemClick(position, item);
                    // Redraws every row so that both the old and the new tick icons update.
                    notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Shrinks part of the text to 9 dip: the leading substring when isHead is true, otherwise
     * everything from where substring first occurs to the end. For text "P20" with substring "P",
     * the head case spans [0,1). In the other case substring must occur in text, because indexOf
     * would give -1 and setSpan rejects that start.
     */
    public SpannableStringBuilder spannableSize(boolean isHead, String text, String substring) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start, end;
        if (isHead) {
            start = 0;
            end = substring.length();
        } else {
            start = text.indexOf(substring);
            end = text.length();
        }
        AbsoluteSizeSpan redSpan = new AbsoluteSizeSpan(9, true);
        builder.setSpan(redSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public void setActionCallBack(ActionCallBack actionCallBack) {
        this.mActionCallBack = actionCallBack;
    }

    static class ViewHolder {
        LinearLayout itemBg;
        TextView title;
        TextView summary;
        ImageView selectIcon;
        ImageView expiredIcon;
        TextView price;
        TextView expiredTime;
        TextView msg;
    }

    public interface ActionCallBack {
        void onItemClick(int position, Coupon item);
    }

}
