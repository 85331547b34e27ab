/*
 * Adapter that lays out a coin ranking as one header row, one row per ranked user and a trailing
 * footer row. getItemViewType picks the row kind from the position: 0 is the header, the last
 * position is the footer, and every position in between maps to mItems at position minus one.
 * setData stores the user list, the header data and the server's total count, which
 * onBindViewHolder later reads. The header shows the top user and the logged-in user. The footer
 * shows either a loading state or a no-more-data state. Header buttons and row taps are forwarded
 * to the ActionCallBack set by the caller.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.adapter.FootHolder;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.response.RankHeaderResponse;
import quanedor.xinweitech.cn.yj.model.common.User;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class CoinRankNewAdapter extends UltimateViewAdapter {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_FOOTER = 2;

	/**
	 * Ranked users only, so index i sits at adapter position i + 1. It stays null until setData is
	 * called.
	 */
	private List<User> mItems ;
	ActionCallBack mActionCallBack;
	RankHeaderResponse.Data data;
	/**
	 * Total number of ranked users reported by the caller. The footer compares the loaded count
	 * against it.
	 */
	int mTotalCount;
	
	
	int orangeColor = BaseApplication.getResColor(R.color.coin_rank_orange);
	int titleColor = BaseApplication.getResColor(R.color.text_color_title);


	LayoutInflater mInflater;


	public CoinRankNewAdapter() {
		super();
		mInflater = LayoutInflater.from(BaseApplication.mContext);
	}

	/**
	 * Returns null; the header row is instead created by onCreateViewHolder(parent, viewType)
	 * under TYPE_HEADER.
	 */
	@Override
	@SuppressLint("InflateParams")
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		return null;
	}

	/**
	 * Inflates a holder for each kind returned by getItemViewType. The footer reuses the shared
	 * FootHolder with the loading-more layout.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case TYPE_HEADER:
				View headerRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.coin_rank_header, parent, false);

				return new HeaderViewHolder(headerRoot);
		
			case TYPE_ITEM:

				View itemRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.level_rank_item, parent, false);
				return new ItemViewHolder(itemRoot);

			case TYPE_FOOTER:

				View footRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading_more,
						parent, false);
				return new FootHolder(footRoot);
			default:
				return null;
		}

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		if (holder instanceof HeaderViewHolder) {
			final  HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
			if (data!=null){
				if (data.topUserInfo!=null) {
					headerHolder.mHeaderName.setText(data.topUserInfo.nick);
					headerHolder.mHeaderScore.setText("累计获得K币"+String.valueOf(data.topUserInfo.accKNum));
					BaseApplication.getResDimen(R.dimen.rank_header_champion);
					HttpManager.getInstance().loadImageDefault(headerHolder.mHeaderAvatar, data.topUserInfo.headerImgUrl, R.drawable.headimg_default);
					headerHolder.mHeaderVipIcon.setVisibility(data.topUserInfo.isVip == 1 ? View.VISIBLE : View.GONE);
				}
				if (data.loginUserInfo!=null) {
					headerHolder.mMyName.setText(data.loginUserInfo.nick);
					String str = "";
					// A rank of -1 means the user is not on the list. That case drops the place
					// number and the word for accumulated.
					if (data.loginUserInfo.rank == -1){
						str += "未上榜"+","+data.loginUserInfo.accKNum+"K币";
					} else {
						str += "第"+data.loginUserInfo.rank+"名"+","+"累计获得"+data.loginUserInfo.accKNum+"K币";
					}

					// The "<accKNum>K币" substring appears in both forms of str, so the same
					// substring is passed for coloring whichever branch built it.
					headerHolder.mMyScore.setText(CommonUtil.spannableColor(R.color.coin_rank_orange,str,data.loginUserInfo.accKNum+"K币"));


					BaseApplication.getResDimen(R.dimen.rank_list_header);

					HttpManager.getInstance().loadImageDefault(headerHolder.mMyAvatar, data.loginUserInfo.headerImgUrl, R.drawable.headimg_default);
					headerHolder.mMyVipIcon.setVisibility(data.loginUserInfo.isVip == 1 ? View.VISIBLE : View.GONE);
				}

			}
		} else if (holder instanceof ItemViewHolder) {
			final ItemViewHolder itemHolder = (ItemViewHolder) holder;

			// Offset by one for the header. Adapter position 1 reads mItems index 0.
			final User user = mItems.get(position - 1);

			itemHolder.name.setText(user.nick);
			itemHolder.score.setText(""+user.accKNum);

			itemHolder.score.setTextColor(orangeColor);
			
			itemHolder.rank.setText(""+user.rank);
			itemHolder.vipIcon.setVisibility(user.isVip == 1?View.VISIBLE:View.GONE);
			HttpManager.getInstance().loadImageDefault(itemHolder.avatar, user.headerImgUrl, R.drawable.headimg_default);
			// Ranks below 4, such as the top three, get the orange rank text. All others use the
			// title color, which must be set explicitly because holders are recycled.
			if (user.rank < 4) {
				itemHolder.rank.setTextColor(orangeColor);
			} else {
				itemHolder.rank.setTextColor(titleColor);
			}
			itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mActionCallBack != null){
						// This passes the adapter position, not the list index, so the first user
						// arrives as position 1. Both values are captured when the row is bound.
						mActionCallBack.onItemClick(position, user);
					}
				}
			});
			
			// items start after the header row
			if(position - 1 == mItems.size() -1){
				// LayoutParams height is in pixels. The last user row gets a 1-pixel separator and
				// every other row gets 2. Both branches assign a value because the holder may be
				// reused at a different position.
				itemHolder.sp.getLayoutParams().height = 1;
			}else{
				itemHolder.sp.getLayoutParams().height = 2;

			}
		} else if (holder instanceof FootHolder) {

			// The footer sits at position size + 1, so it shows only once at least 20 users are
			// loaded. With 20 users it is at position 21 and visible. With 19 users it is at
			// position 20 and hidden.
			if (position > 20) {
				((FootHolder) holder).itemView.setVisibility(View.VISIBLE);
				// This compares the loaded user count (footer position minus the header) with the
				// server total. With 30 users and a total of 50, 30 < 50, so it shows loading;
				// otherwise it shows no more data.
				if (position - 1 < mTotalCount) {
					((FootHolder) holder).desc.setVisibility(View.VISIBLE);
					((FootHolder) holder).desc.setText(R.string.header_loading);
					((FootHolder) holder).progress.setVisibility(View.VISIBLE);
				} else {
					((FootHolder) holder).desc.setVisibility(View.VISIBLE);
					((FootHolder) holder).progress.setVisibility(View.GONE);
					((FootHolder) holder).desc.setText(R.string.no_more_data);
				}


			} else {
				((FootHolder) holder).itemView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getAdapterItemCount() {
		if (mItems != null){
			// Two extra rows, the header and the footer. With a null or empty list the result is
			// still 2: header at position 0 and footer at position 1.
			return 2+mItems.size();
		}
		return 2;
	}

	/**
	 * Same as the four-argument form with isNotify true, so the list redraws at once.
	 */
	public  void setData(List<User> items, RankHeaderResponse.Data data, int itemCount) {
		setData(items,data,itemCount,true);
	}

	/**
	 * The list reference is stored as given, so later changes the caller makes to it show on the
	 * next bind. Passing isNotify false stores the data without redrawing.
	 */
	public void setData(List<User> items, RankHeaderResponse.Data data,int itemCount, boolean isNotify){
		mItems = items;
		this.data = data;
		mTotalCount = itemCount;
		if(isNotify){
			notifyDataSetChanged();
		}
	}

	public List<User> getData() {

		return mItems;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0)
			return TYPE_HEADER;
		// The last position, as getItemCount reports it, is always the footer. With 3 users and a
		// count of 5, position 4 is the footer.
		if (position == getItemCount() - 1)
			return TYPE_FOOTER;
		return TYPE_ITEM;
	}

	public void setActionCallBack(ActionCallBack callBack) {
		this.mActionCallBack = callBack;
	}

	/**
	 * Holds the header views. Its buttons call mActionCallBack when clicked, reading the field at
	 * click time, so the callback may be set after the holder is created.
	 */
	class HeaderViewHolder extends RecyclerView.ViewHolder {

		ImageView mHeaderAvatar;
		ImageView mHeaderVipIcon;
		TextView mHeaderName;	
		TextView mHeaderScore;	
		ImageView mMyAvatar;
		ImageView mMyVipIcon;
		ImageView mHeaderBack;
		TextView mMyName;	
		TextView mMyScore;	
		TextView mGetCoin;	
	

		public HeaderViewHolder(View view) {
			super(view);
			mHeaderAvatar = (ImageView)view.findViewById(R.id.coin_rank_header_avatar);
			mHeaderVipIcon = (ImageView)view.findViewById(R.id.coin_rank_header_vip_icon);
			mHeaderName = (TextView)view.findViewById(R.id.coin_rank_header_name);
			mHeaderScore = (TextView)view.findViewById(R.id.coin_rank_header_score);
			
			mMyAvatar = (ImageView)view.findViewById(R.id.coin_rank_my_avatar);
			mMyVipIcon = (ImageView)view.findViewById(R.id.coin_rank_my_vip_icon);	
			mHeaderBack = (ImageView)view.findViewById(R.id.coin_rank_title_back);
			mMyName = (TextView)view.findViewById(R.id.coin_rank_my_name);
			mMyScore = (TextView)view.findViewById(R.id.coin_rank_my_score);
			
			mGetCoin = (TextView)view.findViewById(R.id.coin_rank_my_get_coin);	
			
			mHeaderBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mActionCallBack.onBackAction();
				}
			});
			
			mGetCoin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mActionCallBack.onGotoIndex();
				}
			});
		}
	}

	/**
	 * Holds one ranked-user row. sp is the separator whose height onBindViewHolder adjusts.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder {
		ImageView avatar;
		ImageView vipIcon;
		TextView name;	
		TextView score;	
		TextView rank;	
		TextView sp;
	
		public ItemViewHolder(View view) {
			super(view);
			name = (TextView)view.findViewById(R.id.level_rank_item_name);
			avatar = (ImageView)view.findViewById(R.id.level_rank_item_avatar);
			vipIcon = (ImageView)view.findViewById(R.id.level_rank_item_vip_icon);	
			score = (TextView)view.findViewById(R.id.level_rank_item_score);
			rank = (TextView)view.findViewById(R.id.level_rank_item_rank);
			sp = (TextView)view.findViewById(R.id.level_rank_item_sp);
		}
	}


	@Override
	public RecyclerView.ViewHolder newFooterHolder(View view) {
		return null;
	}

	@Override
	public RecyclerView.ViewHolder newHeaderHolder(View view) {

		return null;
	}

	/**
	 * IDs are positions, so a user's ID changes whenever rows shift.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public long generateHeaderId(int position) {
		return 0;
	}

	/**
	 * Implemented by the screen hosting the ranking: back arrow, the get-coin button and taps on a
	 * user row.
	 */
	public interface ActionCallBack {
		void onBackAction();
		void onGotoIndex();
		void onItemClick(int position, User user);
	}
}
