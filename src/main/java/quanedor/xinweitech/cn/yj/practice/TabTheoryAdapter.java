/*
 * Backs a list in which each row shows a theory category with its name, optional English name,
 * description and, unless the category type is 1, a percentage rate, plus a strip of sub-category
 * cards built inside the row. getView reuses rows through a ViewHolder kept on the view tag, then
 * setConvertView fills the text and hands the sub-category list to fillItemLayout, which rebuilds
 * the strip on every call. Card sizes live in adapter fields that fillItemLayout overwrites for
 * each row, so they hold the values of the last row drawn. Taps on cards go to the ActionCallBack
 * set by setActionCallBack.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.custom.RoundProgressBar;
import quanedor.xinweitech.cn.yj.model.TheoryCategory;
import quanedor.xinweitech.cn.yj.model.TheorySubCategory;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class TabTheoryAdapter extends BaseAdapter {

    private List<TheoryCategory> mItems;
    LayoutInflater mInflater;
    /**
     * Card height and width in pixels; fillItemLayout replaces both before any card is laid out,
     * based on whether the row is type 1.
     */
    int mImageHeight = LayoutParams.WRAP_CONTENT;
    int mImageWidth;
    /**
     * Horizontal gap between neighbouring cards, 10dp converted to pixels once when the adapter is
     * created.
     */
    int mImageMargin = CommonUtil.dip2px(10);
    /**
     * Stays null until setActionCallBack is called, and card taps do nothing while it is null.
     */
    ActionCallBack mActionCallBack;

    @Override
    public int getCount() {
        // With no data set yet the list shows no rows.
        if (mItems == null) {
            return 0;
        }

        return mItems.size();
    }

    public void setData(List<TheoryCategory> data) {
        setData(data, true);
    }

    /**
     * Keeps the caller's list itself; passing false lets the caller refresh the list later with
     * its own notifyDataSetChanged call.
     */
    public void setData(List<TheoryCategory> data, boolean isNotify) {
        mItems = data;

        if (isNotify) {
            this.notifyDataSetChanged();
        }
    }

    public List<TheoryCategory> getData() {
        return mItems;
    }

    @Override
    public Object getItem(int position) {
        if (mItems == null) {
            return null;
        }
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions, not items, when the data
        // changes.
        return position;
    }

    public TabTheoryAdapter() {
        mInflater = LayoutInflater.from(BaseApplication.mContext);
    }

    @SuppressLint("InflateParams")
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated and its child views looked up once, then cached on the view tag so
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.theory_category_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.theory_category_item_title);
            holder.enName = (TextView) convertView.findViewById(R.id.theory_category_item_title_english);
            holder.desc = (TextView) convertView.findViewById(R.id.theory_category_item_desc);
            holder.rate = (TextView) convertView.findViewById(R.id.theory_category_item_rate);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.theory_category_item_layout);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Skips filling when a recycled view carries no holder tag.
        if (holder != null) {
            setConvertView(holder, position, convertView);
        }

        return convertView;
    }

    @SuppressLint("InflateParams")
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void setConvertView(ViewHolder holder, final int position, View convertView) {
        TheoryCategory item = (TheoryCategory) getItem(position);

        holder.title.setText(item.name);
        // A null or empty English name clears the field so a recycled row does not show the
        // previous row's text; otherwise " / " joins it to the title.
        if (TextUtils.isEmpty(item.enName)) {
            holder.enName.setText("");
        }
        else {
            holder.enName.setText(" / " + item.enName);
        }
        // Type 1 rows hide the rate, others show it as a percentage, e.g. ret 80 becomes "80%";
        // visibility is set in both branches because rows are recycled.
        if (item.type == 1) {
            holder.rate.setVisibility(View.GONE);
        }
        else {
            holder.rate.setText(String.valueOf(item.ret) + "%");
            holder.rate.setVisibility(View.VISIBLE);
        }
        holder.desc.setText(item.content);

        // The same type 1 test picks the card style in fillItemLayout.
        fillItemLayout(position, item.detail, holder.itemLayout, item.type == 1);
    }

    @SuppressLint("InflateParams")
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void fillItemLayout(final int position, List<TheorySubCategory> items, RelativeLayout layout, final boolean isZhenti) {
        // A null list still clears the strip so cards from a recycled row do not linger.
        if (items == null) {
            layout.removeAllViews();
            return;
        }

        // Type 1 cards are banners 100dp tall and the screen width less 30dp wide; other cards are
        // 134dp by 180dp tiles.
        if (isZhenti) {
            mImageHeight = CommonUtil.dip2px(100);
            mImageWidth = BaseApplication.mScreenWidth - CommonUtil.dip2px(30);
        }
        else {
            mImageHeight = CommonUtil.dip2px(180);
            mImageWidth = CommonUtil.dip2px(134);
        }
        // Old cards are always discarded and new ones inflated, so cards are never reused between
        // rows.
        layout.removeAllViews();

        int size = items.size();
        for (int i = 0; i < size; i++) {
            final TheorySubCategory subItem = items.get(i);
            RelativeLayout subView = (RelativeLayout) mInflater.inflate(R.layout.theory_category_item_sub, null);
            TextView title = (TextView) subView.findViewById(R.id.theory_category_item_sub_title);
            TextView enTitle = (TextView) subView.findViewById(R.id.theory_category_item_sub_title_english);
            TextView desc = (TextView) subView.findViewById(R.id.theory_category_item_sub_desc);
            ImageView vip = (ImageView) subView.findViewById(R.id.theory_category_item_sub_vip);
            RoundProgressBar progress = (RoundProgressBar) subView.findViewById(R.id.theory_category_item_sub_progress);

            progress.setProgress((int) subItem.ret);
            title.setText(subItem.name);
            enTitle.setText(subItem.enName);

            if (subItem.isVip == 1) {
                vip.setVisibility(View.VISIBLE);
            }
            else {
                vip.setVisibility(View.GONE);
            }

            LayoutParams params = new LayoutParams(mImageWidth, mImageHeight);
            // Each card after the first sits right of the one before: card i gets id i+1, so
            // RIGHT_OF i points at card i-1, e.g. card 2 gets id 3 and sits right of id 2, which
            // is card 1.
            if (i != 0) {
                params.setMargins(mImageMargin, 0, 0, 0);
                params.addRule(RelativeLayout.RIGHT_OF, i);
            }
            // The last card also gets a 24dp bottom margin; setMargins replaces all four sides, so
            // the left gap is set again, and a lone card gets none.
            if (i == (size - 1)) {
                params.setMargins(i != 0 ? mImageMargin : 0, 0, 0, CommonUtil.dip2px(24));
            }
            subView.setId(i + 1);

            // The listener captures the row position, this card's item and the style flag, and
            // reads mActionCallBack only at tap time.
            subView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mActionCallBack != null) {
                        mActionCallBack.onItemClick(position, subItem, isZhenti);
                    }
                }

            });

            // Type 1 cards hide the progress ring, use the banner background, move the title 19dp
            // in and 34dp down, and repeat the name in the description; these margins replace
            // those set above, leaving only the 24dp bottom margin.
            if (isZhenti) {
                progress.setVisibility(View.GONE);
                subView.setBackgroundResource(R.drawable.menubg_yl_tt);
                LayoutParams tParams = (LayoutParams) title.getLayoutParams();
                tParams.setMargins(CommonUtil.dip2px(19), CommonUtil.dip2px(34), 0, 0);
                params.setMargins(0, 0, 0, CommonUtil.dip2px(24));
                desc.setVisibility(View.VISIBLE);
                desc.setText(subItem.name);
                desc.setTextColor(BaseApplication.getResColor(R.color.zhenti_desc));
            }
            else {
                // Other cards pick one of three backgrounds by row position rather than card
                // index, so all cards in a row match: rows 0 and 3 use the first, rows 1 and 4 the
                // second, rows 2 and 5 the third.
                int idx = position % 3;
                if (idx == 0) {
                    subView.setBackgroundResource(R.drawable.menubg_yl01);
                }
                else if (idx == 1) {
                    subView.setBackgroundResource(R.drawable.menubg_yl02);
                }
                else if (idx == 2) {
                    subView.setBackgroundResource(R.drawable.menubg_yl03);
                }
            }

            layout.addView(subView, params);
        }
    }

    public void setActionCallBack(ActionCallBack callBack) {
        mActionCallBack = callBack;
    }

    /**
     * onItemClick receives the row position, the tapped sub item and whether the row is type 1.
     */
    public interface ActionCallBack {
        public void onItemClick(final int position, final TheorySubCategory subItem, final boolean isZhenti);

        public void onAvatorClick(long id);
    }

    /**
     * Child views of one row, stored on the row's tag by getView.
     */
    static class ViewHolder {
        TextView title;
        TextView enName;
        TextView desc;
        TextView rate;
        RelativeLayout itemLayout;
    }
}
