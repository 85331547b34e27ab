/*
 * Binds community message records to list rows, showing for each the sender's nickname and avatar,
 * the reply text and time, an optional audio length and first image, and a snippet of the original
 * post. setData swaps in the backing list, getView builds or reuses a row with its ViewHolder kept
 * in the view tag, and setConvertView fills that holder from the item at the row's position.
 * Clicks on the row, its image or the avatar go to the AdapterCallBack set through
 * setAdatperCallBack, and nothing is sent while no callback is set.
 */
package quanedor.xinweitech.cn.yj.community;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.model.Idxe;
import quanedor.xinweitech.cn.yj.model.data.CommunityMessage;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class CommunityMessageListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so later changes to the caller's list appear on the next
     * redraw; null counts as empty (getCount 0, getItem null).
     */
    private List<CommunityMessage> mItems;

    LayoutInflater mInflater = LayoutInflater.from(BaseApplication.mContext);

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    CommunityMessageListAdapter.AdapterCallBack mActionCallBack;
    /**
     * 70dp converted to pixels, used as both width and height of the square crop requested for the
     * thumbnail.
     */
    int imageWidth = CommonUtil.dip2px(70);

    public void setData(List<CommunityMessage> items) {
        setData(items, true);
    }

    /**
     * Passing notify as false swaps the list without a redraw, leaving the caller to call
     * notifyDataSetChanged later.
     */
    public void setData(List<CommunityMessage> items, boolean notify) {
        this.mItems = items;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public List<CommunityMessage> getData() {
        return mItems;
    }

    @Override
    public CommunityMessage getItem(int position) {
        // List.get throws IndexOutOfBoundsException for a position outside 0..size-1.
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int positon, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A new row is inflated with no parent and its child views are looked up once; recycled
        // rows take the holder back from their tag, which skips the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.community_message_list_item, null);
            viewHolder.userAvatar = (CircleImageView) view.findViewById(R.id.community_message_list_item_user_avatar);
            viewHolder.userName = (TextView) view.findViewById(R.id.community_message_list_item_user_name);
            viewHolder.createTime = (TextView) view.findViewById(R.id.community_message_list_item_create_time);
            viewHolder.replyContent = (TextView) view.findViewById(R.id.community_message_list_item_reply_content);
            viewHolder.replyAudioLayout = (RelativeLayout) view.findViewById(R.id.community_message_list_item_reply_audio_layout);
            viewHolder.replyLength = (TextView) view.findViewById(R.id.community_message_list_item_reply_audio_length);
            viewHolder.audioLayout = (RelativeLayout) view.findViewById(R.id.community_message_list_item_audio_layout);
            viewHolder.audioLength = (TextView) view.findViewById(R.id.community_message_list_item_audio_length);
            viewHolder.communityContent = (TextView) view.findViewById(R.id.community_message_list_item_txt);
            viewHolder.communityImg = (ImageView)view.findViewById(R.id.community_message_list_item_img);
            viewHolder.splitLine = view.findViewById(R.id.community_message_list_split_line);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // A recycled view whose tag is not a holder is returned without binding.
        if (viewHolder != null) {
            setConvertView(viewHolder, positon, view);
        }

        return view;
    }


    public void setConvertView(ViewHolder viewHolder, final int position, View convertView) {
        // Not null-checked: getView is only called while getCount is above zero, so mItems is set
        // here.
        final CommunityMessage communityMessage = getItem(position);

        // Both branches set name and avatar, so a recycled row never keeps the previous sender's
        // data.
        if(communityMessage.user != null){
            viewHolder.userName.setText(communityMessage.user.nick);
            // The avatar URL is imgIdxName with the AVATAR_URL suffix appended; headimg_default is
            // the placeholder.
            HttpManager.getInstance().loadImageDefault( viewHolder.userAvatar,
                    communityMessage.user.imgIdxName + CONSTANT.AVATAR_URL,
                    R.drawable.headimg_default);
        }else{
            viewHolder.userName.setText("");
            viewHolder.userAvatar.setImageResource(R.drawable.headimg_default);
        }
        //回复内容
        if(TextUtils.isEmpty(communityMessage.comContent)){
            viewHolder.replyContent.setText("");
        }else{
            viewHolder.replyAudioLayout.setVisibility(View.GONE);
            viewHolder.replyContent.setText(communityMessage.comContent);
        }
        // createTime must be the decimal text of a long, or Long.parseLong throws
        // NumberFormatException.
        viewHolder.createTime.setText( CommonUtil.timelineDateStr(Long.parseLong(communityMessage.createTime)));
        //判断回复内容是语音，还是图片
        if(communityMessage.idxes != null && communityMessage.idxes.size() >= 0){
            //语音
            Idxe idxe = getAudioIdxe(communityMessage.idxes);
            // A copy, so removing the audio entry below leaves the message's own idxes list
            // untouched.
            List<Idxe> images = new ArrayList<Idxe>(communityMessage.idxes);
            if(idxe != null){
                //删除语音这个item，再判断是否有图片
                images.remove(idxe);
                viewHolder.audioLayout.setVisibility(View.VISIBLE);
                // Shown with two apostrophes appended, e.g. lenTime 5 gives 5''.
                viewHolder.audioLength.setText(idxe.lenTime+"''");
            }else{
                viewHolder.audioLayout.setVisibility(View.GONE);
            }
            //照片
            if(images.size() > 0){
                viewHolder.communityImg.setVisibility(View.VISIBLE);
                // Only the first non-audio entry is shown; its URL is idxName followed by the
                // square crop suffix of imageWidth on each side.
                HttpManager.getInstance().loadCommonImage(viewHolder.communityImg,
                        images.get(0).idxName+ CommonUtil.buildCropUrl(imageWidth,imageWidth));
            }else{
                viewHolder.communityImg.setVisibility(View.GONE);
            }
        }else{
            viewHolder.audioLayout.setVisibility(View.GONE);
            viewHolder.communityImg.setVisibility(View.GONE);
        }
        //原帖内容
        if(!(TextUtils.isEmpty(communityMessage.tcTitle) && TextUtils.isEmpty(communityMessage.tcContent))){
            // Hidden only when tcTitle and tcContent are both empty; tcType key 1 shows the title,
            // any other key the content.
            viewHolder.communityContent.setVisibility(View.VISIBLE);
            if(communityMessage.tcType.getKey() == 1){
                viewHolder.communityContent.setText(communityMessage.tcTitle);
            }else{
                viewHolder.communityContent.setText(communityMessage.tcContent);
            }
        }else{
            viewHolder.communityContent.setVisibility(View.GONE);
        }
        // Listeners are set again on each bind so they capture this row's message and position,
        // replacing the ones from the row's earlier use.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionCallBack != null) {
                    mActionCallBack.onCommunityClick(communityMessage.tcType.getKey(),communityMessage.tcId,position);
                }
            }
        });
        viewHolder.communityImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionCallBack != null) {
                    mActionCallBack.onCommunityClick(communityMessage.tcType.getKey(),communityMessage.tcId,position);
                }
            }
        });
        viewHolder.userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionCallBack != null && communityMessage.user != null) {
                    // Sent only when the message has a user, so a row with no sender ignores
                    // avatar clicks.
                    mActionCallBack.onAvatorClick(communityMessage.user.userNo);
                }
            }
        });
    }

    /**
     * Scans in order and returns the first entry whose type is 3, or null for an empty list or no
     * match; the list itself must not be null.
     */
    public Idxe getAudioIdxe(List<Idxe> idxeList){
        Idxe idxe = null;
        int size = idxeList.size();
        for(int i=0;i<size;i++){
            idxe = idxeList.get(i);
            if(idxe.type == 3){
                return idxe;
            }
        }
        return null;
    }


    public void setAdatperCallBack(CommunityMessageListAdapter.AdapterCallBack callBack) {
        this.mActionCallBack = callBack;
    }

    public interface AdapterCallBack {
        /**
         * type is the post's tcType key, id its tcId and position the row index in the adapter's
         * list.
         */
        void onCommunityClick(int type, int id, int position);

        void onAvatorClick(String userNo);
    }

    static class ViewHolder {
        CircleImageView userAvatar;
        TextView userName;
        TextView createTime;
        TextView replyContent;
        RelativeLayout replyAudioLayout;
        TextView replyLength;
        RelativeLayout audioLayout;
        TextView audioLength;
        TextView communityContent;
        ImageView communityImg;
        View splitLine;
    }

    static class TopViewHolder {
        TextView title;
    }
}
