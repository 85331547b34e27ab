/*
 * Feeds a RecyclerView that shows one user's community posts. Position 0 is a profile header,
 * positions 1 to n each hold one MyCommunity day group, and the last position is a footer for the
 * loading, end-of-list and empty states. setData swaps the list, the header User and the server
 * total, which onBindViewHolder then reads; because the header comes first, item row p maps to
 * mItems[p - 1]. Each item row is rebuilt on bind by fillItemLayout, which inflates one record
 * view per Community. Through getAudioIdxe and fillImgLayout it adds an audio badge and up to four
 * thumbnails, and clicks and sign edits go to the AdapterCallBack.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.adapter.FootHolder;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.model.Community;
import quanedor.xinweitech.cn.yj.model.Idxe;
import quanedor.xinweitech.cn.yj.model.MyCommunity;
import quanedor.xinweitech.cn.yj.model.common.User;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

@SuppressLint("InflateParams")
public class MyCommunityAdapter extends UltimateViewAdapter {

    /**
     * These view types are returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    // itemview 数据
    private List<MyCommunity> mItems;
    // header 的数据
    private User user;
    /**
     * Compared with 1 when binding items. At 1, day groups with no records are not drawn; any
     * other value binds every group. The header uses user.isSameUser instead of this field.
     */
    public int isSameUser;
    /**
     * Total number of item rows available. The footer compares it with the number of rows loaded
     * to choose between the loading spinner and the no-more-data text.
     */
    int mTotalCount;

    /**
     * These suffix strings are read once, when the adapter is constructed. dayStr is empty, so the
     * day is shown as a bare number.
     */
    String todayStr = BaseApplication.getResString(R.string.today);
    String monthStr = BaseApplication.getResString(R.string.month);
    String dayStr = "";
    int conentBg = BaseApplication.getResColor(R.color.common_bg);

    /**
     * Thumbnail sizes are in pixels, with at most four images per record. The small size makes two
     * small tiles plus one margin span one big tile: for example, big 100 px and margin 4 px give
     * small (100 - 4) / 2 = 48, and 48 + 4 + 48 = 100.
     */
    public final int MAX_IMG_SIZE = 4;
    public final int mBigImgWidth = (int) BaseApplication.mContext.getResources().getDimension(R.dimen.my_community_record_img_size);
    public final int imageMargin = CommonUtil.dip2px(2);
    public final int mSmallImgWidth = (mBigImgWidth - imageMargin) / 2;


    /**
     * Built from the application context and used only for record views inflated without a parent;
     * holder views are inflated with the RecyclerView's own context.
     */
    LayoutInflater mInflater;

    public MyCommunityAdapter() {
        mInflater = LayoutInflater.from(BaseApplication.mContext);
    }

    public void setData(List<MyCommunity> list, User user, int totalCount) {
        setData(list, user, totalCount, true);
    }

    /**
     * Keeps the given list reference rather than a copy. Passing isNotify false updates the data
     * without refreshing the view, leaving the caller to notify the RecyclerView.
     */
    public void setData(List<MyCommunity> list, User user, int totalCount, boolean isNotify) {
        mItems = list;
        this.user = user;
        mTotalCount = totalCount;
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    public List<MyCommunity> getData() {
        return mItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_community_header, viewGroup, false);
                return new HeaderViewHolder(view);
            case TYPE_ITEM:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_community_item, viewGroup, false);
                return new ItemViewHolder(view);
            case TYPE_FOOTER:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listview_loading_more, viewGroup, false);
                return new FootHolder(view);
        }
        // Reached only for a view type other than the three handled above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = ((ItemViewHolder) viewHolder);
            // Position 0 is the header, so item row p shows mItems[p - 1].
            MyCommunity myCommunity = mItems.get(position - 1);
            // Holders are recycled, so record views left from an earlier binding are cleared
            // before new ones are added.
            holder.communityLayout.removeAllViews();

            // The connecting line is aligned to the bottom of the record container, and the top
            // line is aligned to the top of the month label.
            RelativeLayout.LayoutParams upLineLayoutParams = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
            RelativeLayout.LayoutParams downLineLayoutParams = (RelativeLayout.LayoutParams) holder.topLine.getLayoutParams();
            upLineLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, holder.communityLayout.getId());
            downLineLayoutParams.addRule(RelativeLayout.ALIGN_TOP, holder.month.getId());

            //计算创建日期
            Calendar cal = Calendar.getInstance();
            // createTime holds epoch milliseconds as text. When it is empty, the calendar keeps
            // the current time; a non-numeric value makes Long.parseLong throw.
            if (!TextUtils.isEmpty(myCommunity.createTime)) {
                cal.setTimeInMillis(Long.parseLong(myCommunity.createTime));
            }
            int day = cal.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, so March (2) becomes 3.
            int month = cal.get(Calendar.MONTH) + 1;

            // For example, a group created on 5 March that is not today shows day "5" and month
            // "3" plus monthStr. A group created today shows todayStr and an empty month.
            if (isSameUser == 1) {
                if (myCommunity.records != null && myCommunity.records.size() != 0) {
                    if (CommonUtil.isToday(myCommunity.createTime)) {
                        holder.day.setText(todayStr);
                        holder.month.setText("");
                    } else {
                        holder.day.setText(day + dayStr);
                        holder.month.setText(month + monthStr);
                    }
                } else {
                    // With isSameUser at 1, a group with null or empty records returns here after
                    // its old record views were removed. The row therefore shows no records, and
                    // its date text is not updated.
                    return;
                }
            } else {
                if (CommonUtil.isToday(myCommunity.createTime)) {
                    holder.day.setText(todayStr);
                    holder.month.setText("");
                } else {
                    holder.day.setText(day + dayStr);
                    holder.month.setText(month + monthStr);
                }
            }

            fillItemLayout(holder, myCommunity);

        } else if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            // No header field is bound until a User has been passed to setData.
            if (user == null) {
                return;
            }

            // header 填充数据
            holder.mSignExt.setText(user.sign);
            holder.mTitleTxt.setVisibility(View.VISIBLE);
            //是自己的话
            if (user.isSameUser == 1) {
                holder.mTitleMessage.setVisibility(View.VISIBLE);
                holder.mSignExt.setEnabled(true);
                mAapterCallBack.onUpdateSign(holder.mSignExt.getText().toString(), holder.mSignExt);
            } else {
                holder.mTitleTxt.setText(user.nick + "的帖子");
                holder.mTitleMessage.setVisibility(View.GONE);
                holder.mSignExt.setHint("");
                holder.mSignExt.setEnabled(false);
            }
            holder.mTitleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAapterCallBack != null) {
                        mAapterCallBack.onBackAction();
                    }
                }
            });
            holder.mTitleMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAapterCallBack != null) {
                        mAapterCallBack.onMessageAciton();
                    }
                }
            });

            // The vip icon and the level label are only ever switched to visible here; otherwise
            // they keep the visibility from the layout or from an earlier bind.
            if (user.isVip == 1) {
                holder.mVipIcon.setVisibility(View.VISIBLE);
            }

            if (user.level != null) {
                holder.mLevelTxt.setVisibility(View.VISIBLE);
                holder.mLevelTxt.setText("Lv." + user.level.key);
            }
            holder.mName.setText(user.nick);
            holder.mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyCommunityAdapter.this.user != null) {
                        // Reads the field at click time, so it opens the avatar of whichever User
                        // is current at that moment.
                        BigHeaderActivity.show(MyCommunityAdapter.this.user.imgIdxName);
                    }
                }
            });
            if (!TextUtils.isEmpty(user.imgIdxName)) {
                // The avatar URL is imgIdxName followed by CONSTANT.AVATAR_URL, with
                // headimg_default as the placeholder. When imgIdxName is empty, nothing is loaded.
                HttpManager.getInstance().loadImageDefault(holder.mAvatar, user.imgIdxName + CONSTANT.AVATAR_URL, R.drawable.headimg_default);
            }
            //底部footer
        } else if (viewHolder instanceof FootHolder) {
            //还有更多数据
            if (position - 1 < mTotalCount) {
                ((FootHolder) viewHolder).itemView.setVisibility(View.VISIBLE);

                ((FootHolder) viewHolder).desc.setVisibility(View.GONE);
                //加载数据
                ((FootHolder) viewHolder).progress.setVisibility(View.VISIBLE);
            } else {
                // The footer sits at position n + 1 for n loaded rows, so position - 1 equals n.
                // While n is below mTotalCount the footer shows the spinner, e.g. with 10 of 25
                // loaded. Otherwise it shows the no-more-data text, hidden when position is under
                // 20 (fewer than 19 rows) and shown from 19 rows up.
                if (position < 20) {
                    ((FootHolder) viewHolder).itemView.setVisibility(View.GONE);
                } else {
                    ((FootHolder) viewHolder).itemView.setVisibility(View.VISIBLE);
                }

                ((FootHolder) viewHolder).desc.setVisibility(View.VISIBLE);
                ((FootHolder) viewHolder).progress.setVisibility(View.GONE);
                ((FootHolder) viewHolder).desc.setText(R.string.no_more_data);
            }
            // An empty list overrides the states above: the footer becomes the empty-page image on
            // a white background. When items exist, the image is cleared and the background is set
            // back to common_bg.
            if (mItems.size() == 0) {
                ((FootHolder) viewHolder).itemView.setVisibility(View.VISIBLE);
                ((FootHolder) viewHolder).nullImage.setVisibility(View.VISIBLE);
                ((FootHolder) viewHolder).nullImage.setImageResource(R.drawable.mypost_nomore);
                ((FootHolder) viewHolder).desc.setVisibility(View.GONE);
                ((FootHolder) viewHolder).itemView.setBackgroundColor(BaseApplication.getResColor(R.color.white_color));
            } else {
                ((FootHolder) viewHolder).nullImage.setVisibility(View.GONE);
                ((FootHolder) viewHolder).nullImage.setImageResource(0);
                ((FootHolder) viewHolder).itemView.setBackgroundColor(BaseApplication.getResColor(R.color.common_bg));
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Counts one header plus one footer around the items. Before any list is set, only the
        // header slot is counted.
        return mItems == null ? 1 : mItems.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // The last adapter position is the footer, and every position between the header and the
        // footer is an item row.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Every position reports the same header id.
     */
    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    /**
     * The row id is the adapter position itself, so ids change when rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The header and footer are built through the view types in onCreateViewHolder(ViewGroup,
     * int), so these header and footer hooks return null or do nothing.
     */
    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    @SuppressLint("InflateParams")
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return null;
    }

    /**
     * Holds the profile header views, which are looked up once when the holder is created.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView mVipIcon;
        TextView mLevelTxt;
        CircleImageView mAvatar;
        ImageView mTheme;
        TextView mName;
        EditText mSignExt;
        ImageView mTitleMessage;
        TextView mTitleTxt;
        ImageView mTitleBack;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mVipIcon = (ImageView) itemView.findViewById(R.id.my_community_header_vip_cion);
            mAvatar = (CircleImageView) itemView.findViewById(R.id.my_community_header_avatar);
            mTheme = (ImageView) itemView.findViewById(R.id.my_community_header_theme);
            mName = (TextView) itemView.findViewById(R.id.my_community_header_name);
            mLevelTxt = (TextView) itemView.findViewById(R.id.my_community_header_level);
            mSignExt = (EditText) itemView.findViewById(R.id.my_community_header_sign);
            mTitleMessage = (ImageView) itemView.findViewById(R.id.my_community_message);
            mTitleTxt = (TextView) itemView.findViewById(R.id.my_community_header_title);
            mTitleBack = (ImageView) itemView.findViewById(R.id.my_community_title_back);
        }
    }


    /**
     * Holds one day group's row: the date labels, the container that record views are added to,
     * and the two connecting lines.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView userAvatar;
        TextView day;
        TextView month;
        LinearLayout communityLayout;
        TextView line;
        TextView topLine;

        public ItemViewHolder(View itemView) {
            super(itemView);
            day = (TextView) itemView.findViewById(R.id.my_community_item_create_time_day);
            month = (TextView) itemView.findViewById(R.id.my_community_item_create_time_month);
            communityLayout = (LinearLayout) itemView.findViewById(R.id.my_community_item_community_layout);
            line = (TextView) itemView.findViewById(R.id.my_community_item_line);
            topLine = (TextView) itemView.findViewById(R.id.my_community_item_top_line);
        }
    }

    /**
     * Adds one freshly inflated record view per Community to the holder's container, in list
     * order; records must not be null. Because every record view is new, the layout rules added
     * below never accumulate across bindings.
     */
    public void fillItemLayout(ItemViewHolder holder, final MyCommunity myCommunity) {
        final int size = myCommunity.records.size();
        for (int i = 0; i < size; i++) {
            final Community community = myCommunity.records.get(i);

            // Inflated with no parent, so the record view takes its LayoutParams from the addView
            // call below.
            RelativeLayout communityLayout = (RelativeLayout) mInflater.inflate(R.layout.my_community_record, null, false);
            RelativeLayout imgLayout = (RelativeLayout) communityLayout.findViewById(R.id.my_community_record_img_layout);
            RelativeLayout audioLayout = (RelativeLayout) communityLayout.findViewById(R.id.my_community_record_audio_layout);
            TextView audioLen = (TextView) communityLayout.findViewById(R.id.my_community_record_audio_length);
            TextView content = (TextView) communityLayout.findViewById(R.id.my_community_record_content);
            TextView imgCountTxt = (TextView) communityLayout.findViewById(R.id.my_community_record_img_count);

            if (TextUtils.isEmpty(community.content)) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                // Type key 1 shows a fixed prefix plus the title in place of the content, but only
                // when the content itself is non-empty.
                if (community.type.getKey() == 1) {
                    content.setText("【官方吐槽】  " + community.title);
                } else {
                    content.setText(community.content);
                }
            }

            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();

            if (community.idxes == null || community.idxes.size() == 0) {
                imgCountTxt.setVisibility(View.GONE);
                imgLayout.setVisibility(View.GONE);
                audioLayout.setVisibility(View.GONE);
            } else {
                // 图片列表为副本，音频项只从副本中去掉，重新绑定时仍能找到音频
                List<Idxe> imgIdxes = new ArrayList<>(community.idxes);
               //设置音频格式
                Idxe audioIdxe = getAudioIdxe(imgIdxes);
                // The first type-3 entry is the audio clip. Only the copy loses it, so
                // community.idxes still holds it at the next binding. Its lenTime is shown
                // followed by two quote marks.
                if (audioIdxe != null) {
                    imgIdxes.remove(audioIdxe);
                    audioLayout.setVisibility(View.VISIBLE);
                    audioLen.setText(audioIdxe.lenTime + "''");
                } else {
                    audioLayout.setVisibility(View.GONE);
                }

                //填充图片格式
                if (imgIdxes.size() > 0) {
                    // The count reports every remaining image: "共6张" appears when six images
                    // exist, although fillImgLayout draws only four.
                    fillImgLayout(imgLayout, imgIdxes);
                    imgLayout.setVisibility(View.VISIBLE);
                    imgCountTxt.setText("共" + imgIdxes.size() + "张");

                    // When there are both images and text, the text moves to the right of the
                    // thumbnail block with zero margins.
                    if (!TextUtils.isEmpty(community.content)) {
                        contentLayoutParams.setMargins(0, 0, 0, 0);
                        contentLayoutParams.addRule(RelativeLayout.RIGHT_OF, imgLayout.getId());
                    }

                } else {
                    imgCountTxt.setVisibility(View.GONE);
                    imgLayout.setVisibility(View.GONE);

                    // When there is audio but no images, the text sits 5 dp below the audio badge.
                    if (audioIdxe != null && !TextUtils.isEmpty(community.content)) {
                        contentLayoutParams.addRule(RelativeLayout.BELOW, audioLayout.getId());
                        contentLayoutParams.setMargins(0, CommonUtil.dip2px(5), 0, 0);
                    }
                }
            }

            // 点击跳转
            communityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the record's type key, tcId and groupId. mAapterCallBack is read at
                    // click time, so it must be set by then.
                    mAapterCallBack.onViewClick(community.type.getKey(), community.tcId, community.groupId);
                }
            });
            holder.communityLayout.addView(communityLayout);
        }
    }

    /**
     * Scans the list in order and returns the first entry of type 3. It returns null for an empty
     * list or when no entry matches.
     */
    public Idxe getAudioIdxe(List<Idxe> idxes) {
        int size = idxes.size();
        for (int i = 0; i < size; i++) {
            Idxe idxe = idxes.get(i);
            if (idxe.type == 3) {
                return idxe;
            }
        }

        return null;
    }

    /**
     * Lays out up to MAX_IMG_SIZE thumbnails inside imgLayout using RelativeLayout rules, and each
     * image is requested cropped to the big size.
     */
    public void fillImgLayout(RelativeLayout imgLayout, List<Idxe> idxes) {
        int size = idxes.size();
        int imgSize = Math.min(size, MAX_IMG_SIZE);

        for (int i = 0; i < imgSize; i++) {
            Idxe idxe = idxes.get(i);
            ImageView view = new ImageView(BaseApplication.mContext);

            view.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mBigImgWidth, mBigImgWidth);
            HttpManager.getInstance().loadCommonImage(view, idxe.idxName + CommonUtil.buildCropUrl(mBigImgWidth, mBigImgWidth));
            // Ids 1 to 4 let later tiles refer to earlier ones: in RIGHT_OF i or BELOW i, id i is
            // the tile at index i - 1. A single image keeps the default big square.
            view.setId(i + 1);

            switch (imgSize) {
                // With two images, two half-width, full-height tiles sit side by side.
                case 2:
                    layoutParams.width = mSmallImgWidth;
                    layoutParams.height = mBigImgWidth;

                    if (i == 1) {
                        layoutParams.setMargins(imageMargin, 0, 0, 0);
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, i);
                    }
                    break;
                // With three images, index 0 is a half-width, full-height left column. Index 1 is
                // a small square to its right, aligned to its top. Index 2 is a small square to
                // the right of index 0 (id 1) and below index 1 (id 2).
                case 3:
                    switch (i) {
                        case 0:
                            layoutParams.width = mSmallImgWidth;
                            break;
                        case 1:
                            layoutParams.width = mSmallImgWidth;
                            layoutParams.height = layoutParams.width;

                            layoutParams.setMargins(imageMargin, 0, 0, 0);
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, i);
                            layoutParams.addRule(RelativeLayout.ALIGN_TOP, i);
                            break;
                        case 2:
                            layoutParams.width = mSmallImgWidth;
                            layoutParams.height = layoutParams.width;

                            layoutParams.setMargins(imageMargin, imageMargin, 0, 0);
                            // i - 1
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, i - 1);
                            layoutParams.addRule(RelativeLayout.BELOW, i);
                            break;
                    }
                    break;
                // With four images, the tiles form a 2 x 2 grid of small squares. Index 0 is
                // top-left, 1 goes below it, 2 goes right of index 0, and 3 goes right of index 1
                // and below index 2.
                case 4:
                    layoutParams.width = mSmallImgWidth;
                    layoutParams.height = layoutParams.width;
                    switch (i) {
                        case 1:
                            layoutParams.setMargins(0, imageMargin, 0, 0);
                            layoutParams.addRule(RelativeLayout.BELOW, i);
                            break;
                        case 2:
                            layoutParams.setMargins(imageMargin, 0, 0, 0);
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, i - 1);
                            break;
                        case 3:
                            layoutParams.setMargins(imageMargin, imageMargin, 0, 0);
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, i - 1);
                            layoutParams.addRule(RelativeLayout.BELOW, i);
                            break;
                    }
                    break;
            }
            imgLayout.addView(view, layoutParams);
        }
    }

    AdapterCallBack mAapterCallBack;

    /**
     * Receives the user actions raised from header and record views.
     */
    public interface AdapterCallBack {
        void onDeleteClick(int position, int tcId);

        /**
         * Receives a record's type key, tcId and groupId when that record is clicked.
         */
        void onViewClick(int type, int replyId, String fId);

        /**
         * Called with the current sign text and its EditText each time the own-profile header is
         * bound.
         */
        void onUpdateSign(String sign, EditText view);

        void onBackAction();

        void onMessageAciton();
    }

    public void setAdatperCallBack(AdapterCallBack callBack) {
        mAapterCallBack = callBack;
    }

}
