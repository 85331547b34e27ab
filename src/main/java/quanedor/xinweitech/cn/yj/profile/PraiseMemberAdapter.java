/*
 * Lists members with a round avatar and a nickname, and reports the tapped member's userNo through
 * AdapterCallBack. Rows are recycled through a ViewHolder kept in the view tag, and setData always
 * notifies the list.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.emojicon.EmojiconTextView;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.response.PraiseMemberListResponse;

public class PraiseMemberAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount treats null as an empty list.
     */
    private List<PraiseMemberListResponse.Data.PraiseMember> mItems;

    public void setData(List<PraiseMemberListResponse.Data.PraiseMember> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    LayoutInflater inflater;

    public PraiseMemberAdapter() {
        inflater = LayoutInflater.from(BaseApplication.mContext);
    }

    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public Object getItem(int position) {
        return mItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.praise_member_item, null);
            viewHolder.pic = (CircleImageView) convertView.findViewById(R.id.praise_member_item_iv);
            viewHolder.name = (EmojiconTextView) convertView.findViewById(R.id.praise_member_item_name);
            viewHolder.sp = convertView.findViewById(R.id.praise_member_item_sp);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each bind sets the avatar on both branches, so a recycled row never keeps the previous
        // member's image. The url is imgIdxName with CONSTANT.AVATAR_URL appended, and
        // headimg_default is given as the fallback drawable.
        if (!TextUtils.isEmpty(mItems.get(position).imgIdxName)) {
            String url = mItems.get(position).imgIdxName + CONSTANT.AVATAR_URL;
            HttpManager.getInstance().loadImageDefault(viewHolder.pic, url, R.drawable.headimg_default);
        } else {
            viewHolder.pic.setImageResource(R.drawable.headimg_default);
        }
        viewHolder.name.setText(mItems.get(position).nick);
        // Copied into a final local so the click listener reports the member this row shows now.
        final String userNo = mItems.get(position).userNo;
        // The whole row is clickable; mActionCallBack must be set through setAdatperCallBack
        // before any tap.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActionCallBack.onViewClick(userNo);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public CircleImageView pic;
        public EmojiconTextView name;
        public View sp;
    }

    AdapterCallBack mActionCallBack;

    public void setAdatperCallBack(AdapterCallBack actionCallBack) {
        mActionCallBack = actionCallBack;
    }


    /**
     * Receives the userNo of the tapped row.
     */
    public interface AdapterCallBack {
        void onViewClick(String userNo);
    }

}
