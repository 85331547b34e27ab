/*
 * Feeds a RecyclerView ranking list made of three row kinds: a header at position 0, one row per
 * user, and a footer at the last position. setData supplies the user list, a header payload
 * describing a top user and the logged-in user, and a total count; the list rows are those users
 * shifted by one. The footer shows a loading or no-more-data message depending on its position and
 * the total count. Clicks on avatars, the back button and the study button are passed to an
 * ActionCallBack set by the caller.
 */
package quanedor.xinweitech.cn.yj.honor;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.adapter.FootHolder;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.event.IndexChangeEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.response.RankHeaderResponse;
import quanedor.xinweitech.cn.yj.model.common.User;

public class LevelRankAdapter
    extends UltimateViewAdapter
{
    /**
     * Binds the header layout's views once; the back and study buttons forward straight to
     * mActionCallBack.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder
    {

        ImageView mHeaderAvatar;
        ImageView mHeaderBack;
        TextView mHeaderName;
        TextView mHeaderScore;
        ImageView mHeaderVipIcon;
        ImageView mMyAvatar;
        TextView mMyName;
        TextView mMyScore;
        ImageView mMyVipIcon;
        TextView mGotoStudy;

        public HeaderViewHolder(View view)
        {
            super(view);
            mHeaderAvatar = (ImageView)view.findViewById(R.id.level_rank_header_avatar);
            mHeaderVipIcon = (ImageView)view.findViewById(R.id.level_rank_header_vip_icon);
            mHeaderName = (TextView)view.findViewById(R.id.level_rank_header_name);
            mHeaderScore = (TextView)view.findViewById(R.id.level_rank_header_score);
            mMyAvatar = (ImageView)view.findViewById(R.id.level_rank_my_avatar);
            mMyVipIcon = (ImageView)view.findViewById(R.id.level_rank_my_vip_icon);
            mHeaderBack = (ImageView)view.findViewById(R.id.level_rank_title_back);
            mMyName = (TextView)view.findViewById(R.id.level_rank_my_name);
            mMyScore = (TextView)view.findViewById(R.id.level_rank_my_score);
            mGotoStudy = (TextView)view.findViewById(R.id.level_rank_my_study);
            mHeaderBack.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v)
                {
                    mActionCallBack.onBackAction();
                }
            });
            mGotoStudy.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v)
                {
                    // The callback runs first, then IndexChangeEvent(0) is posted on the default
                    // EventBus for any subscribers.
                    mActionCallBack.onGotoIndex();
                    EventBus.getDefault().post(new IndexChangeEvent(0));
                }
            });
        }
    }

    /**
     * One ranked user row; sp is a separator whose height onBindViewHolder sets to 1 for the last
     * user and 2 otherwise.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder
    {

        ImageView avatar;
        TextView name;
        TextView rank;
        TextView score;
        TextView sp;
        ImageView vipIcon;

        public ItemViewHolder(View view)
        {
            super(view);
            name = (TextView)view.findViewById(R.id.level_rank_item_name);
            avatar = (ImageView)view.findViewById(R.id.level_rank_item_avatar);
            vipIcon = (ImageView)view.findViewById(R.id.level_rank_item_vip_icon);
            score = (TextView)view.findViewById(R.id.level_rank_item_score);
            rank = (TextView)view.findViewById(R.id.level_rank_item_rank);
            sp = (TextView)view.findViewById(R.id.level_rank_item_sp);
        }
    }

    /**
     * Receives user actions; the position passed to onAvatarClick is the adapter position, which
     * counts the header.
     */
    public static interface ActionCallBack
    {

        public abstract void onAvatarClick(int position, User user);

        public abstract void onBackAction();

        public abstract void onGotoIndex();

        public abstract void onItemClick(int position, User user);
    }


    /**
     * View types chosen by getItemViewType and consumed by onCreateViewHolder.
     */
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Header payload; while it is null the header row binds nothing and keeps whatever its views
     * held before.
     */
    RankHeaderResponse.Data data;
    ActionCallBack mActionCallBack;
    private List<User> mItems;
    LayoutInflater mInflater;
    /**
     * Compared with the footer's position to choose between the loading message and the
     * no-more-data message.
     */
    int mTotalCount;
    int orangeColor;
    int titleColor;

    /**
     * Colors are resolved once here; the inflater uses the application context, while
     * onCreateViewHolder inflates from the parent's context instead.
     */
    public LevelRankAdapter()
    {
        orangeColor = BaseApplication.getResColor(R.color.theme_orange);
        titleColor = BaseApplication.getResColor(R.color.text_color_title);
        mInflater = LayoutInflater.from(BaseApplication.mContext);
    }

    /**
     * Chooses the binding by holder class rather than by view type, so each holder kind must come
     * only from its matching layout in onCreateViewHolder.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
    {
        if (viewHolder instanceof ItemViewHolder)
        {
            ItemViewHolder itemViewHolder = (ItemViewHolder)viewHolder;
            // position 0 is the header, so items are shifted by one
            final User user = mItems.get(position - 1);
            itemViewHolder.name.setText(user.nick);
            // Concatenating with an empty string turns the int into its decimal text.
            itemViewHolder.score.setText("" + user.point);
            itemViewHolder.rank.setText("" + user.rank);
            int vipVisibility;
            // The VIP icon shows only when isVip equals 1.
            if (user.isVip == 1)
            {
                vipVisibility = View.VISIBLE;
            } else
            {
                vipVisibility = View.GONE;
            }
            itemViewHolder.vipIcon.setVisibility(vipVisibility);
            HttpManager.getInstance().loadImageDefault(itemViewHolder.avatar, user.headerImgUrl, R.drawable.headimg_default);
            // Ranks below 4 are drawn orange and the rest in the title color; for example, rank 3
            // is orange and rank 4 is not.
            if (user.rank < 4)
            {
                itemViewHolder.rank.setTextColor(orangeColor);
            } else
            {
                itemViewHolder.rank.setTextColor(titleColor);
            }
            // A new listener is made on each bind and captures this bind's position and user, so a
            // recycled row reports the user it currently shows.
            itemViewHolder.avatar.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    if (mActionCallBack != null)
                    {
                        mActionCallBack.onAvatarClick(position, user);
                    }
                }
            });
            // Compares the adapter position with mItems.size(), the position of the last user.
            if (position == mItems.size())
            {
                // With 5 users at positions 1 to 5, only position 5 gets the 1-pixel separator.
                itemViewHolder.sp.getLayoutParams().height = 1;
                return;
            } else
            {
                itemViewHolder.sp.getLayoutParams().height = 2;
                return;
            }
        }
        if (viewHolder instanceof HeaderViewHolder)
        {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder)viewHolder;
            if (data != null)
            {
                int avatarSize;
                if (data.topUserInfo != null)
                {
                    headerViewHolder.mHeaderName.setText(data.topUserInfo.nick);
                    headerViewHolder.mHeaderScore.setText("\u6210\u5C31\u70B9\u6570" + String.valueOf(data.topUserInfo.point));
                    // The top user's avatar uses the champion dimension, and the logged-in user's
                    // avatar below uses rank_list_header.
                    avatarSize = BaseApplication.getResDimen(R.dimen.rank_header_champion);
                    HttpManager.getInstance().loadCircleImage(headerViewHolder.mHeaderAvatar, data.topUserInfo.headerImgUrl, avatarSize);
                    int vipVisibility;
                    if (data.topUserInfo.isVip == 1)
                    {
                        vipVisibility = View.VISIBLE;
                    } else
                    {
                        vipVisibility = View.GONE;
                    }
                    headerViewHolder.mHeaderVipIcon.setVisibility(vipVisibility);
                    headerViewHolder.mHeaderAvatar.setOnClickListener(new View.OnClickListener() {

                        // The header's position is always 0, so the callback tells the two header
                        // avatars apart only by the User passed.
                        public void onClick(View view)
                        {
                            if (mActionCallBack != null)
                            {
                                mActionCallBack.onAvatarClick(position, data.topUserInfo);
                            }
                        }
                    });
                }
                if (data.loginUserInfo != null)
                {
                    headerViewHolder.mMyName.setText(data.loginUserInfo.nick);
                    headerViewHolder.mMyScore.setText("\u7B2C" + data.loginUserInfo.rank + "\u540D,\u6210\u5C31\u70B9\u6570" + data.loginUserInfo.point);
                    // A point value of -1 replaces the rank text just set with the not_rank
                    // string.
                    if (data.loginUserInfo.point == -1)
                    {
                        headerViewHolder.mMyScore.setText(R.string.not_rank);
                    }
                    avatarSize = BaseApplication.getResDimen(R.dimen.rank_list_header);
                    HttpManager.getInstance().loadCircleImage(headerViewHolder.mMyAvatar, data.loginUserInfo.headerImgUrl, avatarSize);
                    int vipVisibility;
                    if (data.loginUserInfo.isVip == 1)
                    {
                        vipVisibility = View.VISIBLE;
                    } else
                    {
                        vipVisibility = View.GONE;
                    }
                    headerViewHolder.mMyVipIcon.setVisibility(vipVisibility);
                    headerViewHolder.mMyAvatar.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View view)
                        {
                            if (mActionCallBack != null)
                            {
                                mActionCallBack.onAvatarClick(position, data.loginUserInfo);
                            }
                        }
                    });
                }
            }
            return;
        }
        if (viewHolder instanceof FootHolder)
        {
            // The footer sits at mItems.size() + 1, so it shows only with at least 20 users; 20
            // users puts it at 21 and shows it, while 19 put it at 20 and hide it.
            if (position > 20)
            {
                FootHolder footHolder = (FootHolder)viewHolder;
                footHolder.itemView.setVisibility(View.VISIBLE);
                // With 20 users the footer is at 21: a total of 50 gives a spinner and the loading
                // text, while a total of 21 gives no-more-data with the spinner hidden.
                if (position < mTotalCount)
                {
                    footHolder.desc.setVisibility(View.VISIBLE);
                    footHolder.progress.setVisibility(View.VISIBLE);
                    footHolder.desc.setText(R.string.header_loading);
                    return;
                } else
                {
                    footHolder.desc.setVisibility(View.VISIBLE);
                    footHolder.progress.setVisibility(View.GONE);
                    footHolder.desc.setText(R.string.no_more_data);
                    return;
                }
            } else
            {
                ((FootHolder)viewHolder).itemView.setVisibility(View.GONE);
                return;
            }
        } else
        {
            return;
        }
    }

    /**
     * Every row is inflated from the parent's context with attachToRoot false, leaving attachment
     * to the RecyclerView.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        switch (viewType)
        {
        default:
            return null;

        // The footer case breaks out to the FootHolder return. Unknown types return null.
        case TYPE_HEADER:
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.level_rank_header, parent, false);
            return new HeaderViewHolder(view);

        case TYPE_ITEM:
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.level_rank_item, parent, false);
            return new ItemViewHolder(view);

        case TYPE_FOOTER:
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading_more, parent, false);
            break;
        }
        return new FootHolder(view);
    }

    /**
     * Rows of every kind come from the two-argument overload; this one returns null.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        return null;
    }

    // one extra row each for the header and the footer
    public int getAdapterItemCount()
    {
        // A null list still yields the header and the footer, a count of 2.
        if (mItems != null)
        {
            return 2 + mItems.size();
        } else
        {
            return 2;
        }
    }

    /**
     * Returns the stored list itself, so changes made through it reach the rows on the next bind.
     */
    public List<User> getData()
    {
        return mItems;
    }

    public long generateHeaderId(int position)
    {
        // Every position reports the same header id, 0.
        return 0L;
    }

    public long getItemId(int position)
    {
        // Ids follow positions, so a row's id changes whenever rows are added or removed before
        // it.
        return position;
    }

    public int getItemViewType(int position)
    {
        if (position == 0)
        {
            return TYPE_HEADER;
        }
        // Only the final position according to getItemCount() is the footer; for example, with a
        // count of 5, position 4 is the footer and positions 1 to 3 are users.
        return position != getItemCount() - 1 ? TYPE_ITEM : TYPE_FOOTER;
    }

    public RecyclerView.ViewHolder newFooterHolder(View view)
    {
        // Holders are built only in onCreateViewHolder(parent, viewType), so this and the other
        // header hooks below return null or do nothing.
        return null;
    }

    public RecyclerView.ViewHolder newHeaderHolder(View view)
    {
        return null;
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
    }

    @SuppressLint("InflateParams")
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent)
    {
        return null;
    }

    public void setActionCallBack(ActionCallBack actionCallBack)
    {
        // May be null; item and header avatar clicks check for null before calling it.
        mActionCallBack = actionCallBack;
    }

    public void setData(List<User> list, RankHeaderResponse.Data headerData, int totalCount)
    {
        // Convenience form that always refreshes the list through notifyDataSetChanged().
        setData(list, headerData, totalCount, true);
    }

    /**
     * The list is stored by reference, not copied. Passing false for notifyChange skips
     * notifyDataSetChanged() so the caller can refresh later.
     */
    public void setData(List<User> list, RankHeaderResponse.Data headerData, int totalCount, boolean notifyChange)
    {
        mItems = list;
        data = headerData;
        // Used only by the footer binding to decide whether more rows are still expected.
        mTotalCount = totalCount;
        if (notifyChange)
        {
            notifyDataSetChanged();
        }
    }

}
