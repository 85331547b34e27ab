/*
 * Binds Coupon objects to list rows and keeps at most one coupon selected. setData swaps in the
 * backing list, and getView inflates coupon_item for new rows, caching its child views in a
 * ViewHolder on the row's tag. setConvertView then styles each row: assoType 1 gets discount
 * styling and anything else gets cash styling. Expiry (expire 1) overrides both with disabled
 * colours. The selection lives in each Coupon's selected flag, with mLastCoupon tracking the
 * latest one. A tap clears all flags, marks the tapped coupon, reports it to ActionCallBack and
 * redraws.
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

public class VipCouponAdapter extends BaseAdapter {

    private List<Coupon> mItems;

    /**
     * These resource strings are read once when the adapter is constructed; repiredStr is a format
     * string that takes the end date.
     */
    String priceStr = BaseApplication.getResString(R.string.coupon_price);
    String discountStr = BaseApplication.getResString(R.string.coupon_discount);
    String repiredStr = BaseApplication.getResString(R.string.coupon_expired);

    ActionCallBack mActionCallBack;
    Coupon mLastCoupon;
    LayoutInflater mInflater = LayoutInflater.from(BaseApplication.mContext);

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public void setData(List<Coupon> datas) {
        setData(datas, true);
    }

    /**
     * Keeps the caller's list itself, so row taps later change the selected flags of coupons
     * inside that list.
     */
    public void setData(List<Coupon> datas, boolean isNotify) {
        mItems = datas;
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    public List<Coupon> getData(){
        return mItems;
    }

    @Override
    public Object getItem(int position) {
        // With no data getCount is 0, so getView never asks for a null item.
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View convertView_ = convertView;
        // New rows are inflated with no parent (hence the lint suppression) and tagged with their
        // holder. Recycled rows reuse that tag, so the findViewById lookups happen once per row
        // view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView_ = mInflater.inflate(R.layout.coupon_item, null);
            holder.itemBg = (LinearLayout) convertView_.findViewById(R.id.select_coupon_item_bg);
            holder.title = (TextView) convertView_.findViewById(R.id.select_coupon_item_name);
            holder.summary = (TextView) convertView_.findViewById(R.id.select_coupon_item_summary);
            holder.selectIcon = (ImageView) convertView_.findViewById(R.id.select_coupon_item_selected);
            holder.expiredIcon = (ImageView) convertView_.findViewById(R.id.select_coupon_item_expired_icon);
            holder.price = (TextView) convertView_.findViewById(R.id.select_coupon_item_price);
            holder.expiredTime = (TextView) convertView_.findViewById(R.id.select_coupon_item_time);
            holder.msg = (TextView) convertView_.findViewById(R.id.select_coupon_item_msg);
            convertView_.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            setConvertView(holder, position, convertView_);
        }
        return convertView_;
    }

    public void setConvertView(ViewHolder holder, int position, View convertView) {

        final Coupon coupon = (Coupon) getItem(position);

        holder.title.setText(coupon.title);

        // For a discount coupon, discountNum is scaled by 10 before formatting to one decimal, so
        // 0.85 becomes "8.5" plus discountStr, and that suffix is drawn small.
        if (coupon.assoType == 1){
            holder.itemBg.setBackgroundResource(R.drawable.coupon_bg_discount);
            String priceStr_ = CommonUtil.formatDouble(coupon.discountNum * 10, 1);
            priceStr_ = priceStr_ + discountStr;
            SpannableStringBuilder ssb = spannableSize(false, priceStr_, discountStr);
            holder.price.setText(ssb);
            holder.price.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));
        } else {
            // For a cash coupon, priceStr is prefixed to the price and the prefix is drawn small.
            holder.itemBg.setBackgroundResource(R.drawable.coupon_bg_cash);
            String priceStr_ = priceStr + coupon.price;
            SpannableStringBuilder ssb = spannableSize(true, priceStr_, priceStr);
            holder.price.setText(ssb);
            holder.price.setTextColor(BaseApplication.getResColor(R.color.theme_orange));
        }

        // Runs after the type branch, so an expired coupon's disabled background and grey price
        // colour replace the ones just set. The else branch resets colours and the icon because
        // row views are recycled.
        if (coupon.expire == 1){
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

        // Binding a selected coupon makes it mLastCoupon, so the tracker follows whichever
        // selected row was drawn last.
        if (coupon.selected){
            mLastCoupon = coupon;
        }
        holder.selectIcon.setVisibility(coupon.selected ? View.VISIBLE : View.GONE);

        holder.msg.setText(coupon.cashMsg);

        holder.msg.setText(coupon.cashMsg);
        // endTime is parsed with a full date-time pattern and shown as date only through
        // repiredStr.
        Date endDate = CommonUtil.parseDate(coupon.endTime, "yyyy-MM-dd HH:mm:ss");
        String endTime = CommonUtil.getDateStr(endDate, "yyyy-MM-dd");
        holder.expiredTime.setText(String.format(repiredStr, endTime));
        // A new listener is set on each bind, capturing this bind's coupon and position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, taps leave the selection unchanged.
                if (mActionCallBack != null){
                    if (mLastCoupon != null){
                        mLastCoupon.selected = false;
                    }
                    if (mItems != null){
                        // Clearing every item, not just mLastCoupon, guarantees a single selection
                        // even when the data arrived with several coupons flagged.
                        for (Coupon item : mItems){
                            item.selected = false;
                        }
                    }
                    coupon.selected = true;
                    mLastCoupon = coupon;
                    mActionCallBack.onItemClick(position, coupon);
                    // Redraws all rows so the select icons follow the new flags.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Shrinks part of allStr to 9dp text. With isStart the span covers the first spanStr.length()
     * characters; otherwise it runs from the first occurrence of spanStr to the end, e.g. "8.5" +
     * suffix spans from index 3. Both callers build allStr so that spanStr is at the stated
     * position.
     */
    public SpannableStringBuilder spannableSize(boolean isStart, String allStr, String spanStr) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(allStr);
        int start = 0;
        int end = 0;
        if (isStart) {
            start = 0;
            end = spanStr.length();
        } else {
            start = allStr.indexOf(spanStr);
            end = allStr.length();
        }
        // The true argument makes 9 a density-independent size rather than pixels.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(9, true);
        ssb.setSpan(absoluteSizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public void setActionCallBack(ActionCallBack mActionCallBack) {
        this.mActionCallBack = mActionCallBack;
    }

    /**
     * Receives the tapped row's position and coupon after the selection flags are updated and
     * before the list redraws.
     */
    public interface ActionCallBack {
        void onItemClick(int position, Coupon coupon);
    }


    static class ViewHolder {
        LinearLayout itemBg;
        TextView msg;
        ImageView expiredIcon;
        ImageView selectIcon;
        TextView expiredTime;
        TextView title;
        TextView summary;
        TextView price;
    }

}
