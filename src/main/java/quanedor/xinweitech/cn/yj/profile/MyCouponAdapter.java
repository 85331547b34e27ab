/*
 * Renders coupons into list rows: getView inflates or reuses a row and its ViewHolder, and
 * setConvertView fills it from the Coupon at that position. Each row is first styled by assoType,
 * as discount or cash, and is then overridden when the coupon is expired or used, so that later
 * branch decides the background and colors. spannableSize shrinks the unit text inside the amount.
 * The list is held by reference, and a tap on the use button is passed to the ActionCallBack,
 * which must be set before any row is tapped.
 */
package quanedor.xinweitech.cn.yj.profile;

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

import java.util.Date;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.Coupon;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class MyCouponAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to this list show after the next
     * notifyDataSetChanged; null counts as an empty list.
     */
    private List<Coupon> mItems;
    LayoutInflater mInflater;

    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public void setData(List<Coupon> items) {
        setData(items, true);
    }

    /**
     * With isRefresh false the new list is stored but the view is not told, so the caller must
     * call notifyDataSetChanged itself later.
     */
    public void setData(List<Coupon> items, boolean isRefresh) {
        this.mItems = items;
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }


    public List<Coupon> getData() {
        return mItems;
    }

    public Object getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Resource strings read once in the constructor: the price prefix, the discount suffix, and a
     * format string that receives the end date.
     */
    String priceStr, discountStr, repiredStr;

    public MyCouponAdapter() {
        priceStr = BaseApplication.getResString(R.string.coupon_price);
        discountStr = BaseApplication.getResString(R.string.coupon_discount);
        repiredStr = BaseApplication.getResString(R.string.coupon_expired);
        mInflater = LayoutInflater.from(BaseApplication.mContext);
    }

    ActionCallBack mActionCallBack;

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated without a parent, and its child views are looked up once and
        // cached in the tag; recycled rows take the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.coupon_item, null);
            holder.itemBg = (LinearLayout) convertView.findViewById(R.id.select_coupon_item_bg);
            holder.title = (TextView) convertView.findViewById(R.id.select_coupon_item_name);
            holder.summary = (TextView) convertView.findViewById(R.id.select_coupon_item_summary);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_coupon_item_selected);
            holder.expiredIcon = (ImageView) convertView.findViewById(R.id.select_coupon_item_expired_icon);
            holder.price = (TextView) convertView.findViewById(R.id.select_coupon_item_price);
            holder.expiredTime = (TextView) convertView.findViewById(R.id.select_coupon_item_time);
            holder.couponUse = (TextView) convertView.findViewById(R.id.select_coupon_item_use);
            holder.msg = (TextView) convertView.findViewById(R.id.select_coupon_item_msg);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            setConvertView(holder, position, convertView);
        }
        return convertView;
    }

    /**
     * Order matters here: the type branch sets the background and price color, then the expired or
     * used branch may replace them with the disabled look. Its else branch resets visibility and
     * colors because rows are recycled.
     */
    public void setConvertView(ViewHolder holder, final int position, View contentView) {
        final Coupon cp = (Coupon) getItem(position);
        holder.title.setText(cp.title);
        if (cp.assoType == 1) {//折扣
            holder.itemBg.setBackgroundResource(R.drawable.coupon_bg_discount);
            // discountNum is scaled by ten before formatting, so 0.85 becomes 8.5 and is followed
            // by discountStr; false makes spannableSize shrink that trailing suffix.
            String dc = CommonUtil.formatDouble(cp.discountNum * 10, 1) + discountStr;
            holder.price.setText(spannableSize(false, dc, discountStr));

            holder.price.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));
            holder.couponUse.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));
            holder.couponUse.setSelected(false);
        } else {

            holder.itemBg.setBackgroundResource(R.drawable.coupon_bg_cash);
            // cp.price follows the prefix, and true makes spannableSize shrink only the leading
            // priceStr characters.
            String price = priceStr + cp.price;
            holder.price.setText(spannableSize(true, price, priceStr));

            holder.price.setTextColor(BaseApplication.getResColor(R.color.theme_orange));
            holder.couponUse.setTextColor(BaseApplication.getResColor(R.color.theme_orange));
            holder.couponUse.setSelected(true);
        }

        // Either flag gives the disabled look; expire is checked first, so a coupon that is both
        // expired and used shows the overdue seal.
        if (cp.expire == 1 || cp.isUse == 1) {//过期  1 标示过期
            holder.couponUse.setVisibility(View.GONE);
            holder.itemBg.setBackgroundResource(R.drawable.coupon_bg_disabled);
            holder.expiredIcon.setVisibility(View.VISIBLE);
            if (cp.expire == 1) {
                holder.expiredIcon.setImageResource(R.drawable.seal_overdue);
            } else {
                holder.expiredIcon.setImageResource(R.drawable.seal_used);
            }
            holder.price.setTextColor(BaseApplication.getResColor(R.color.text_color_desc));
            holder.title.setTextColor(BaseApplication.getResColor(R.color.text_color_desc));
            holder.summary.setTextColor(BaseApplication.getResColor(R.color.common_bg));
            holder.expiredTime.setTextColor(BaseApplication.getResColor(R.color.text_color_desc));
        } else {
            // Resets what the disabled branch changed; the price color needs no reset here because
            // both type branches already set it.
            holder.couponUse.setVisibility(View.VISIBLE);
            holder.title.setTextColor(BaseApplication.getResColor(R.color.text_color_title));
            holder.summary.setTextColor(BaseApplication.getResColor(R.color.text_color_desc));
            holder.expiredTime.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
            holder.expiredIcon.setVisibility(View.GONE);
        }
        holder.summary.setText(cp.summary);

        // The selection icon stays hidden in this list.
        holder.selectIcon.setVisibility(View.GONE);
        holder.msg.setText(cp.cashMsg);
        // endTime must match the full date-time pattern; only the date part is passed to
        // repiredStr, which must therefore hold a format specifier.
        Date endDate = CommonUtil.parseDate(cp.endTime, "yyyy-MM-dd HH:mm:ss");
        String endDateStr = CommonUtil.getDateStr(endDate, "yyyy-MM-dd");
        holder.expiredTime.setText(String.format(repiredStr, endDateStr));
        // A new listener on each bind captures this row's position and coupon, so a recycled row
        // reports the item it shows now.
        holder.couponUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionCallBack.onItemClick(position, cp);
            }
        });
    }


    /**
     * Applies a 9 dip AbsoluteSizeSpan to part of priceTotal. With isPre true it covers the first
     * price.length() characters; otherwise it runs from the first index of price to the end. For
     * "8.5" followed by a suffix, start is 3 and the span covers the suffix. Callers build
     * priceTotal so that price occurs in it.
     */
    public SpannableStringBuilder spannableSize(boolean isPre, String priceTotal, String price) {
        SpannableStringBuilder builder = new SpannableStringBuilder(priceTotal);
        int start, count;
        if (isPre) {
            start = 0;
            count = price.length();
        } else {
            start = priceTotal.indexOf(price);
            count = priceTotal.length();
        }
        // INCLUSIVE_EXCLUSIVE: text inserted at the span's start would take the small size, but
        // text at its end would not.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(9, true);
        builder.setSpan(span, start, count, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Receives the row position and the coupon when a row's use button is tapped.
     */
    public interface ActionCallBack {
        void onItemClick(int positon, Coupon coupon);
    }

    public void setActionCallBack(ActionCallBack callBack) {
        mActionCallBack = callBack;
    }


    /**
     * Cached child views of one row, stored in the row's tag.
     */
    static class ViewHolder {
        public LinearLayout itemBg;
        TextView title;
        TextView summary;
        ImageView selectIcon;
        TextView price;
        TextView expiredTime;
        TextView couponUse;
        ImageView expiredIcon;
        TextView msg;
    }

}
