/*
 * Binds a list of News items to recycled list rows, showing the title, summary, view count, like
 * count and an optional image. Each row is built once, its child views are cached in a ViewHolder,
 * and the row is re-filled on every bind. Row taps and like taps are passed to an optional
 * AdapterCallBack. A like tap first updates the item and the row on screen, then reports to the
 * callback. The item list is supplied through setData, which the caller must call before rows can
 * be shown.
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
import quanedor.xinweitech.cn.yj.model.News;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class NewsListAdapter extends BaseAdapter{

    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes to it appear after
     * the next notify.
     */
    private List<News> mItems;
    LayoutInflater mInflater;

    /**
     * Divider thickness for every row except the last, which is 1 px; 1 dp becomes more pixels on
     * denser screens.
     */
    int lineHeight = CommonUtil.dip2px(1.0F);
    AdapterCallBack mActionCallBack;
    String viewCountStr = BaseApplication.getResString(R.string.active_list_view_count);
    String freeStr = BaseApplication.getResString(R.string.active_list_free);
    int redTextColor = BaseApplication.getResColor(R.color.theme_red);
    int grayTextColor = BaseApplication.getResColor(R.color.text_color_gray);

    public NewsListAdapter() {
        mInflater = LayoutInflater.from(BaseApplication.mContext);
    }

    public void setData(List<News> data) {
        setData(data, true);
    }

    /**
     * Passing false lets a caller swap the list and call notifyDataSetChanged later, for example
     * after more changes.
     */
    public void setData(List<News> items, boolean notify) {
        mItems = items;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public List<News> getData() {
        return mItems;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids are not stable when the list order changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view. Its ViewHolder is stored as
        // the view's tag, so later binds skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.consult_list_item, null);
            viewHolder.emptypic = (ImageView) convertView.findViewById(R.id.img_empty_view1);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.consult_list_item_pic);
            viewHolder.title = (TextView) convertView.findViewById(R.id.consult_list_item_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.consult_list_item_content);
            viewHolder.viewCount = (TextView) convertView.findViewById(R.id.consult_list_item_view_count);
            viewHolder.loveCount = (TextView) convertView.findViewById(R.id.consult_list_item_love_count);
            viewHolder.loveIcon = (ImageView) convertView.findViewById(R.id.consult_list_item_love_icon);
            viewHolder.sp = convertView.findViewById(R.id.consult_list_item_sp);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (viewHolder != null) {
            setConvertView(viewHolder, position, convertView);
        }

        return convertView;
    }

    /**
     * Called for every bind, including recycled rows, so each view state that can differ between
     * items is set again here.
     */
    public  void setConvertView(final ViewHolder viewHolder, final int position, View convertView) {
        final News consult = (News) getItem(position);
        viewHolder.title.setText(consult.title);
        viewHolder.content.setText(consult.summary);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewHolder.sp.getLayoutParams();
        int size = mItems.size();
        // the last item gets a thinner divider
        if(position == size - 1){
            layoutParams.height = 1;
        }else{
            layoutParams.height = lineHeight;
        }

        // The format string from resources receives the access count as its only argument.
        viewHolder.viewCount.setText(String.format(viewCountStr, consult.accessNum));
        if(consult.isPraise == 1){
            viewHolder.loveCount.setTextColor(redTextColor);
        }else {
            viewHolder.loveCount.setTextColor(grayTextColor);
        }
        viewHolder.loveCount.setText(""+consult.praiseNum);
        viewHolder.loveIcon.setSelected(consult.isPraise == 1);

        // An item with no image name shows the placeholder view. Otherwise the image is loaded
        // into pic and the placeholder is hidden.
        if (TextUtils.isEmpty(consult.imgIdxName)) {
            viewHolder.emptypic.setVisibility(View.VISIBLE);
        } else {
            HttpManager.getInstance().loadCommonImage(viewHolder.pic, consult.imgIdxName);
            viewHolder.emptypic.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind, so a recycled row's clicks always use the item and
        // position of its current binding.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionCallBack != null) {
                    mActionCallBack.onAvatorClick(consult.newsId, position);
                }
            }
        });
        viewHolder.loveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to the login screen of the current activity,
                // and the like state stays unchanged.
                if (BaseApplication.checkLogin()) {
                    if (mActionCallBack != null) {
                        // Toggles the like locally before the callback runs, and only when a
                        // callback is set. Example: isPraise 0 and praiseNum 5 become 1 and 6,
                        // with red text and a selected icon. A second tap returns them to 0 and 5.
                        consult.isPraise = (consult.isPraise == 1) ? 0 : 1;
                        v.setSelected(consult.isPraise == 1);
                        consult.praiseNum = (consult.isPraise == 1) ? consult.praiseNum + 1 : consult.praiseNum - 1;
                        if(consult.isPraise == 1){
                            viewHolder.loveCount.setTextColor(redTextColor);
                        }else {
                            viewHolder.loveCount.setTextColor(grayTextColor);
                        }
                        viewHolder.loveCount.setText(""+consult.praiseNum);
                        CommonUtil.loveAnimator(v);
                        // The count view is passed so the callback can change it again, for
                        // example if the server rejects the change.
                        mActionCallBack.onLoveClick(consult, position, viewHolder.loveCount);
                    }
                } else {
                    LoginMobileActivity.show(ActivityCollector.getCurrent());
                }
            }
        });
    }

    /**
     * Caches the child views of one inflated row, reached through the row's tag.
     */
    static class ViewHolder {
        ImageView pic;
        ImageView emptypic;
        TextView title;
        TextView content;
        TextView viewCount;
        TextView loveCount;
        TextView price;
        ImageView loveIcon;
        View sp;
    }

    public void setAdatperCallBack(AdapterCallBack callBack) {
        mActionCallBack = callBack;
    }

    /**
     * Both methods receive the row position along with the item or its newsId.
     */
    public interface AdapterCallBack {
        void onAvatorClick(int newsId, int position);

        void onLoveClick(News news, int position, TextView loveCountView);
    }
}
