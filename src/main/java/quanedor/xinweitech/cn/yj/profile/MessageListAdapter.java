/*
 * Binds a list of Message objects to rows showing the title, creation time and an unread marker,
 * and forwards row taps to an ActionCallBack. setData stores the caller's list itself rather than
 * a copy, so changes the caller makes appear after the next notifyDataSetChanged.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.Message;

public class MessageListAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    private List<Message> mItems;

    /**
     * The inflater comes from the application context, so the adapter needs no activity.
     */
    public MessageListAdapter() {
        mInflater = LayoutInflater.from(BaseApplication.mContext);
    }

    @Override
    public int getCount() {
        // Until setData is called, the adapter reports zero rows.
        return mItems == null ? 0 : mItems.size();
    }

    public void setData(List<Message> items) {
        setData(items, true);
    }

    /**
     * With isNotify false the list is swapped without a redraw, and the caller must notify later.
     */
    public void setData(List<Message> items, boolean isNotify) {
        this.mItems = items;
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    public List<Message> getData() {
        return mItems;
    }

    @Override
    public Object getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int pos) {
        // Row ids are just positions, so they change when items shift.
        return pos;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // On first use, child views are inflated and cached in a ViewHolder; recycled rows reuse
        // the holder stored in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.message_list_item, null);
            holder.hasReadIcon = (ImageView) view.findViewById(R.id.message_list_item_has_read_icon);
            holder.title = (TextView) view.findViewById(R.id.message_list_item_title);
            holder.createTime = (TextView) view.findViewById(R.id.message_list_item_create_time);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (holder != null) {
            setConvertView(holder, position, view);
        }
        return view;
    }

    public void setConvertView(ViewHolder holder, final int position, View view) {
        final Message item = (Message) getItem(position);
        holder.title.setText(item.title);
        // isRead 0 shows the unread icon. Any other value hides the icon but keeps its space,
        // because it uses INVISIBLE rather than GONE.
        holder.hasReadIcon.setVisibility(item.isRead == 0 ? View.VISIBLE : View.INVISIBLE);
        holder.createTime.setText(item.createTime);
        // The listener is set again on every bind, so a recycled row reports its current position
        // and item, not those from an earlier use.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionCallBack != null) {
                    mActionCallBack.onItemClick(position, item);
                }
            }
        });
    }

    static class ViewHolder {
        ImageView hasReadIcon; // 0:未读;1:已读
        TextView title;
        TextView createTime;
    }

    public interface ActionCallBack {
        /**
         * parentIndex receives the adapter position of the tapped row.
         */
        void onItemClick(int parentIndex, Message message);
        void onAvatorClick(long userNo);
    }


    ActionCallBack mActionCallBack;

    public void setActionCallBack(ActionCallBack mActionCallBack) {
        this.mActionCallBack = mActionCallBack;
    }
}
