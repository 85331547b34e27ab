/*
 * Adapts a list of Active items to rows of active_list_item, reusing row views through a
 * ViewHolder kept in each view's tag. getView either inflates a row and caches its child lookups
 * or reuses the recycled row, and setConvertView then fills in text, colors, image and click
 * handlers for the row's position. A row click reports the item's actId to the AdapterCallBack. A
 * tap on the love icon, when logged in and a callback is set, flips the item's praise flag and
 * count in place, updates the row, and then notifies the callback.
 */
package quanedor.xinweitech.cn.yj.active;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.model.Active;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

/**
 * 活动列表数据适配器
 *
 */
public class ActiveListAdapter extends BaseAdapter{
    /**
     * Holds the list reference given to setData, not a copy. It is null until setData is called,
     * and getCount reports 0 then.
     */
    private List<Active> mItems;

    LayoutInflater mInflater;
    /**
     * One dp converted to pixels once, at construction, and used as the height of each separator
     * except the last.
     */
    int lineHeight = CommonUtil.dip2px(1);

    public interface AdapterCallBack {
        /**
         * Called after the active's isPraise and praiseNum have already been flipped, with the
         * count view passed so the receiver can update it again.
         */
        void onLoveClick(Active active,int position,TextView textview);
        /**
         * Called on a row click with the item's actId and its list position.
         */
        void onAvatorClick(int actId,int position);
    }

    AdapterCallBack mActionCallBack;

    static class ViewHolder {
        ImageView act;
        ImageView pic;
        TextView title;
        TextView content;
        TextView price;
        TextView viewCount;
        TextView loveCount;
        ImageView loveIcon;
        ImageView emptypic;
        View sp;
    }

    public ActiveListAdapter() {
        // Uses the application context, so the adapter needs no Activity to inflate rows.
        mInflater = LayoutInflater.from(BaseApplication.mContext);
    }

    @Override
    public int getCount() {
        return mItems == null ? 0:mItems.size();
    }

    public void setData(List<Active> list){
        setData(list,true);
    }

    /**
     * With isReset false the list is swapped silently, and the caller must call
     * notifyDataSetChanged itself before the ListView sees the change.
     */
    public void setData(List<Active> list,boolean isReset){
        mItems = list;
        if(isReset){
            notifyDataSetChanged();
        }
    }

    public List<Active> getData(){
        return mItems;
    }

    @Override
    public Object getItem(int i) {
        // Returns null when no list is set; an out-of-range index throws from List.get.
        return mItems ==null ?null:mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids are not stable across data changes.
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = null;
        ViewHolder holder = null;
        // Inflates with a null parent, hence the lint suppression. Child lookups are cached in the
        // tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.active_list_item,null);
            holder.pic = (ImageView) view.findViewById(R.id.active_list_item_pic);
            holder.emptypic = (ImageView) view.findViewById(R.id.img_empty_view);
            holder.title = (TextView) view.findViewById(R.id.active_list_item_title);
            holder.content = (TextView) view.findViewById(R.id.active_list_item_content);
            holder.price = (TextView) view.findViewById(R.id.active_list_item_price);
            holder.viewCount = (TextView) view.findViewById(R.id.active_list_item_view_count);
            holder.loveCount = (TextView) view.findViewById(R.id.active_list_item_love_count);
            holder.loveIcon = (ImageView) view.findViewById(R.id.active_list_item_love_icon);
            holder.sp = view.findViewById(R.id.active_list_item_sp);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        if(holder != null){
            setConvertView(holder,i,view);
        }
        return view;
    }

    public void setAdatperCallBack(AdapterCallBack callBack){
        mActionCallBack = callBack;
    }

    /**
     * These strings and colors are resolved once per adapter, when the instance is constructed.
     */
    String viewCountStr = BaseApplication.getResString(R.string.active_list_view_count);
    String freeStr = BaseApplication.getResString(R.string.active_list_free);
    int redTextColor = BaseApplication.getResColor(R.color.theme_red);
    int grayTextColor = BaseApplication.getResColor(R.color.text_color_gray);

    public void setConvertView(final ViewHolder viewHolder, final int position, View view) {
        // Assumes the position is valid and the item non-null; active.title is read immediately.
        final Active active = (Active)getItem(position);
        viewHolder.title.setText(active.title);
        viewHolder.content.setText(active.summary);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewHolder.sp.getLayoutParams();
        // The last row gets a 1-pixel separator, while other rows use lineHeight.
        if (position == mItems.size() - 1) {
            layoutParams.height = 1;
        } else {
            layoutParams.height = lineHeight;
        }
        // viewCountStr is a format pattern filled with accessNum.
        viewHolder.viewCount.setText(String.format(viewCountStr, active.accessNum));
        // An isPraise value of 1 marks a liked item, shown with the red count color and a selected
        // icon; any other value counts as not liked.
        if(active.isPraise == 1){
            viewHolder.loveCount.setTextColor(redTextColor);
        } else {
            viewHolder.loveCount.setTextColor(grayTextColor);
        }
        viewHolder.loveCount.setText("" + active.praiseNum);
        viewHolder.loveIcon.setSelected(active.isPraise==1);
        // An empty or null image name shows the placeholder view; otherwise the placeholder is
        // hidden and the image is loaded into pic.
        if (TextUtils.isEmpty(active.imgIdxName)) {
            viewHolder.emptypic.setVisibility(View.VISIBLE);
        } else {
            viewHolder.emptypic.setVisibility(View.GONE);
            HttpManager.getInstance().loadCommonImage(viewHolder.pic,active.imgIdxName);
        }


        // Listeners are reattached on every bind, so a recycled view always captures the current
        // row's active and position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionCallBack != null) {
                    mActionCallBack.onAvatorClick(active.actId,position);
                }
            }
        });

        viewHolder.loveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the user is not logged in, the login screen opens on the current activity and
                // nothing changes.
                if(BaseApplication.checkLogin()){
                    // The praise state is only changed when a callback is registered.
                    if (mActionCallBack != null) {
                        // Flips the state in place before any callback result. For example,
                        // isPraise 0 with praiseNum 5 becomes 1 and 6, and a second tap returns it
                        // to 0 and 5.
                        active.isPraise = active.isPraise == 1 ? 0:1;
                        view.setSelected(active.isPraise==1);
                        active.praiseNum = active.isPraise == 1 ? active.praiseNum +1:active.praiseNum -1;
                        if(active.isPraise == 1){
                            viewHolder.loveCount.setTextColor(redTextColor);
                        } else {
                            viewHolder.loveCount.setTextColor(grayTextColor);
                        }
                        viewHolder.loveCount.setText("" + active.praiseNum);
                        CommonUtil.loveAnimator(view);
                        // Passes the already-updated item and its count view, so the receiver can
                        // send the change or undo the display.
                        mActionCallBack.onLoveClick(active, position,viewHolder.loveCount);
                    }
                } else {
                    LoginMobileActivity.show(ActivityCollector.getCurrent());
                }
            }
        });
    }

}
