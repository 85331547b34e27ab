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

/**
 * Adapter position 0 is the header, positions 1 to mItems.size() are users, and the final position
 * is the loading footer.
 */
public class LevelRankAdapter
    extends UltimateViewAdapter
{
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
            // These listeners call mActionCallBack with no null check, unlike the avatar listeners
            // in onBindViewHolder.
            mHeaderBack.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view1)
                {
                    mActionCallBack.onBackAction();
                }
            });
            mGotoStudy.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view1)
                {
                    mActionCallBack.onGotoIndex();
                    EventBus.getDefault().post(new IndexChangeEvent(0));
                }
            });
        }
    }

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

    public static interface ActionCallBack
    {

        public abstract void onAvatarClick(int i, User user);

        public abstract void onBackAction();

        public abstract void onGotoIndex();

        public abstract void onItemClick(int i, User user);
    }


    /**
     * View type codes returned by getItemViewType() and switched on in onCreateViewHolder().
     */
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    RankHeaderResponse.Data data;
    ActionCallBack mActionCallBack;
    private List<User> mItems;
    LayoutInflater mInflater;
    int mTotalCount;
    int orangeColor;
    int titleColor;

    public LevelRankAdapter()
    {
        orangeColor = BaseApplication.getResColor(R.color.theme_orange);
        titleColor = BaseApplication.getResColor(R.color.text_color_title);
        mInflater = LayoutInflater.from(BaseApplication.mContext);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position)
    {
        if (viewholder instanceof ItemViewHolder)
        {
            ItemViewHolder itemviewholder = (ItemViewHolder)viewholder;
            // position 0 is the header, so items are shifted by one
            final User user = mItems.get(position - 1);
            itemviewholder.name.setText(user.nick);
            itemviewholder.score.setText((new StringBuilder()).append("").append(user.point).toString());
            itemviewholder.rank.setText((new StringBuilder()).append("").append(user.rank).toString());
            byte byte0;
            // 0 is View.VISIBLE and 8 is View.GONE, so the VIP icon shows only when isVip equals
            // 1.
            if (user.isVip == 1)
            {
                byte0 = 0;
            } else
            {
                byte0 = 8;
            }
            itemviewholder.vipIcon.setVisibility(byte0);
            HttpManager.getInstance().loadImageDefault(itemviewholder.avatar, user.headerImgUrl, R.drawable.headimg_default);
            // Ranks below 4, that is 1 to 3, are drawn in orange, and all others in the title
            // colour.
            if (user.rank < 4)
            {
                itemviewholder.rank.setTextColor(orangeColor);
            } else
            {
                itemviewholder.rank.setTextColor(titleColor);
            }
            itemviewholder.avatar.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    if (mActionCallBack != null)
                    {
                        // position is the adapter position, one more than the index into mItems.
                        mActionCallBack.onAvatarClick(position, user);
                    }
                }
            });
            // Compares the adapter position with mItems.size(), the position of the last user.
            if (position == mItems.size())
            {
                itemviewholder.sp.getLayoutParams().height = 1;
                return;
            } else
            {
                itemviewholder.sp.getLayoutParams().height = 2;
                return;
            }
        }
        if (viewholder instanceof HeaderViewHolder)
        {
            HeaderViewHolder headerviewholder = (HeaderViewHolder)viewholder;
            if (data != null)
            {
                int j;
                if (data.topUserInfo != null)
                {
                    headerviewholder.mHeaderName.setText(data.topUserInfo.nick);
                    headerviewholder.mHeaderScore.setText((new StringBuilder()).append("\u6210\u5C31\u70B9\u6570").append(String.valueOf(data.topUserInfo.point)).toString());
                    j = BaseApplication.getResDimen(R.dimen.rank_header_champion);
                    HttpManager.getInstance().loadCircleImage(headerviewholder.mHeaderAvatar, data.topUserInfo.headerImgUrl, j);
                    int k;
                    if (data.topUserInfo.isVip == 1)
                    {
                        k = 0;
                    } else
                    {
                        k = 8;
                    }
                    headerviewholder.mHeaderVipIcon.setVisibility(k);
                    headerviewholder.mHeaderAvatar.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View view)
                        {
                            if (mActionCallBack != null)
                            {
                                // For header avatars, position is always 0, the header's own
                                // position.
                                mActionCallBack.onAvatarClick(position, data.topUserInfo);
                            }
                        }
                    });
                }
                if (data.loginUserInfo != null)
                {
                    headerviewholder.mMyName.setText(data.loginUserInfo.nick);
                    // Replaced at once by the not_rank text below when point is -1.
                    String s = (new StringBuilder()).append("\u7B2C").append(data.loginUserInfo.rank).append("\u540D,\u6210\u5C31\u70B9\u6570").append(data.loginUserInfo.point).toString();
                    headerviewholder.mMyScore.setText(s);
                    if (data.loginUserInfo.point == -1)
                    {
                        headerviewholder.mMyScore.setText(R.string.not_rank);
                    }
                    j = BaseApplication.getResDimen(R.dimen.rank_list_header);
                    HttpManager.getInstance().loadCircleImage(headerviewholder.mMyAvatar, data.loginUserInfo.headerImgUrl, j);
                    byte byte0;
                    if (data.loginUserInfo.isVip == 1)
                    {
                        byte0 = 0;
                    } else
                    {
                        byte0 = 8;
                    }
                    headerviewholder.mMyVipIcon.setVisibility(byte0);
                    headerviewholder.mMyAvatar.setOnClickListener(new View.OnClickListener() {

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
        if (viewholder instanceof FootHolder)
        {
            // The footer sits at mItems.size() + 1, so it shows only when there are at least 20
            // users. For example, 20 users put it at position 21.
            if (position > 20)
            {
                FootHolder footholder = (FootHolder)viewholder;
                footholder.itemView.setVisibility(0);
                // The footer shows the spinner while fewer rows precede it than mTotalCount, and
                // the no-more-data text otherwise. For example, footer 21 with a total of 50 still
                // shows loading.
                if (position < mTotalCount)
                {
                    footholder.desc.setVisibility(0);
                    footholder.progress.setVisibility(0);
                    footholder.desc.setText(R.string.header_loading);
                    return;
                } else
                {
                    footholder.desc.setVisibility(0);
                    footholder.progress.setVisibility(8);
                    footholder.desc.setText(R.string.no_more_data);
                    return;
                }
            } else
            {
                ((FootHolder)viewholder).itemView.setVisibility(8);
                return;
            }
        } else
        {
            return;
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        View view;
        switch (i)
        {
        default:
            return null;

        // Case 2 breaks out to the FootHolder return. Unknown types return null.
        case 0:
            view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.level_rank_header, viewgroup, false);
            return new HeaderViewHolder(view);

        case 1:
            view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.level_rank_item, viewgroup, false);
            return new ItemViewHolder(view);

        case 2:
            view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.listview_loading_more, viewgroup, false);
            break;
        }
        return new FootHolder(view);
    }

    /**
     * Unused by this adapter, which builds all holders through onCreateViewHolder(ViewGroup, int).
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup)
    {
        return null;
    }

    // one extra row each for the header and the footer
    public int getAdapterItemCount()
    {
        if (mItems != null)
        {
            return 2 + mItems.size();
        } else
        {
            return 2;
        }
    }

    public List<User> getData()
    {
        return mItems;
    }

    public long generateHeaderId(int i)
    {
        return 0L;
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    /**
     * The footer type is keyed to getItemCount() - 1, so it must stay consistent with
     * getAdapterItemCount().
     */
    public int getItemViewType(int i)
    {
        if (i == 0)
        {
            return 0;
        }
        return i != getItemCount() - 1 ? 1 : 2;
    }

    public RecyclerView.ViewHolder newFooterHolder(View view)
    {
        return null;
    }

    public RecyclerView.ViewHolder newHeaderHolder(View view)
    {
        return null;
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int i)
    {
    }

    @SuppressLint("InflateParams")
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewgroup)
    {
        return null;
    }

    public void setActionCallBack(ActionCallBack actioncallback)
    {
        mActionCallBack = actioncallback;
    }

    public void setData(List<User> list, RankHeaderResponse.Data data1, int i)
    {
        setData(list, data1, i, true);
    }

    /**
     * The list is stored by reference, not copied. Passing false for flag skips
     * notifyDataSetChanged() so the caller can refresh later.
     */
    public void setData(List<User> list, RankHeaderResponse.Data data1, int i, boolean flag)
    {
        mItems = list;
        data = data1;
        mTotalCount = i;
        if (flag)
        {
            notifyDataSetChanged();
        }
    }

}
