/*
 * Supplies the rows of a list of Community posts and picks one of two layouts for each row. A post
 * with a non-empty title gets a compact header row. Every other post gets a full row with avatar,
 * level badge, counts, address, an audio button and up to nine image thumbnails. getView inflates
 * a row or reuses one through the holder stored in its tag, then setTopConvertView or
 * setConvertView binds the post at that position. Clicks go to the AdapterCallBack set through
 * setAdatperCallBack, except that the like toggle first updates the post and the row itself. The
 * list from setData is held by reference, and binding changes it: the first entry of type 3 is
 * moved out of idxes into audio.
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.custom.BorderTextView;
import quanedor.xinweitech.cn.yj.emojicon.EmojiconTextView;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.model.Community;
import quanedor.xinweitech.cn.yj.model.Idxe;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class CommunityListAdapter extends BaseAdapter {
    /**
     * getItemViewType returns these values, and the ListView only hands back a recycled row of the
     * same type, so the holder casts in getView rely on them.
     */
    public final int TYPE_TOP = 1;
    public final int TYPE_ITEM = 2;
    /**
     * Set by the caller; setTopConvertView fills a header row with its label and title only while
     * this is above zero.
     */
    public int mTopCount;
    /**
     * Receives the row clicks; most methods get the post's tcId and the row position so the caller
     * can act on the right item.
     */
    public interface AdapterCallBack {
        void onAudioPlay(String idxName, ImageView playIcon);
        void onLoveClick(Community community, int position, TextView loveTxt);
        void onShareClick(int tcId, int position);
        void onCommunityClick(int tcId, int position);
        void onDeleteClick(int tcId, int position);
        void onItemClick(int tcId, int position);
        void onAvatorClick(String userNo);
        void onOfficialListClick();
        void onPicClick(Community community, int position);
    }
    /**
     * One dip in pixels, applied as the height of the header row's sp1 divider.
     */
    public int spHeight = CommonUtil.dip2px(1);
    /**
     * Like count colors: blue when isPraise is 1, gray otherwise, used both on bind and on toggle.
     */
    int blueTextColor = BaseApplication.getResColor(R.color.text_light_blue);
    int grayTextColor = BaseApplication.getResColor(R.color.text_color_gray);

    /**
     * Caches the views of community_list_item so a recycled row skips findViewById; it is stored
     * as the row view's tag.
     */
    static class ViewHolder {
        CircleImageView userAvatar;
        TextView userName;
        TextView createTime;
        EmojiconTextView content;
        RelativeLayout imgLayout;
        TextView commentTxt;
        TextView loveTxt;
        TextView shareTxt;
        ImageView commentIcon;
        ImageView loveIcon;
        ImageView shareIcon;
        TextView address;
        RelativeLayout commentLayout;
        RelativeLayout loveLayout;
        RelativeLayout shareLayout;
        TextView deleteAction;
        RelativeLayout audioLayout;
        TextView audioLength;
        ImageView playAnim;
        ImageView vipIcon;
        TextView level;
        BorderTextView bottomSp;
        TextView title;
    }

    /**
     * Cached views of community_top_list_item, stored as the header row's tag.
     */
    static class TopViewHolder {
        TextView bg;
        TextView title;
        TextView sp;
        TextView sp1;
    }
    final int COLUMN_SIZE = 3;
    int photoMargin = CommonUtil.dip2px(2);
    int layoutMargin = CommonUtil.dip2px(60);
    int mBigImgWidth = BaseApplication.mScreenWidth - layoutMargin;
    int mBigImgHeigh = mBigImgWidth * 2 /3;
    /**
     * Cell size for the three-column image grid, computed once from the screen width at
     * construction. With a 1080 px screen and density 3, photoMargin is 6 and layoutMargin is 180,
     * so (1080 - 6*4 - 180) / 3 = 292 px square cells.
     */
    int mImageWidth = (BaseApplication.mScreenWidth - photoMargin * (COLUMN_SIZE + 1) - layoutMargin) / COLUMN_SIZE;
    int mImageHeight = mImageWidth;

    private List<Community> mItems;
    LayoutInflater mInflater;
    AdapterCallBack mAdapterCallBack;

    /**
     * No list is held until setData, so getCount returns 0 and nothing is drawn.
     */
    public CommunityListAdapter() {
        mInflater = LayoutInflater.from(BaseApplication.mContext);
    }
    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public void setData(List<Community> items) {
        setData(items, true);
    }

    /**
     * The list is stored as given, not copied, so changes made to it later by the caller or by
     * getAudio appear on the next bind; pass false to swap the list without redrawing.
     */
    public void setData(List<Community> items, boolean isNotify) {
        mItems = items;
        if(isNotify){
            notifyDataSetChanged();
        }
    }

    public List<Community> getData(){
        return mItems;
    }

    @Override
    public int getItemViewType(int position) {
        // Needs mItems to be non-null, which holds because the ListView only asks for positions
        // below getCount.
        Community community = getItem(position);
        if (!TextUtils.isEmpty(community.title)) {
            return TYPE_TOP;
        } else {
            return TYPE_ITEM;
        }

    }

    @Override
    public int getViewTypeCount() {
        // Declares three types; the returned values 1 and 2 both stay below this count, as the
        // ListView requires.
        return 3;
    }

    @Override
    public Community getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a post when the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        switch (getItemViewType(position)) {
            case TYPE_TOP:
                TopViewHolder topViewHolder;
                if (v == null) {
                    topViewHolder = new TopViewHolder();
                    // Inflated with a null parent, so the layout's own root layout parameters are
                    // dropped; the SuppressLint above silences lint about this.
                    v = mInflater.inflate(R.layout.community_top_list_item,
                            null);
                    topViewHolder.bg = (TextView) v.findViewById(R.id.community_top_list_item_type);
                    topViewHolder.title = (TextView) v.findViewById(R.id.community_top_list_item_title);
                    topViewHolder.sp = (TextView) v.findViewById(R.id.community_top_list_item_sp);
                    topViewHolder.sp1 = (TextView) v.findViewById(R.id.community_top_list_item_sp1);
                    v.setTag(topViewHolder);
                } else {
                    topViewHolder = (TopViewHolder) v.getTag();
                }

                // Skips binding if a recycled view carries no holder tag.
                if (topViewHolder != null) {
                    setTopConvertView(topViewHolder, position, v);
                }
                break;
            case TYPE_ITEM:
                ViewHolder viewHolder;
                if (v == null) {
                    viewHolder = new ViewHolder();
                    v = mInflater.inflate(R.layout.community_list_item,
                            null);
                    viewHolder.userAvatar = (CircleImageView) v.findViewById(R.id.community_list_item_user_avatar);
                    viewHolder.userName = (TextView) v.findViewById(R.id.community_list_item_user_name);
                    viewHolder.createTime = (TextView) v.findViewById(R.id.community_list_item_create_time);
                    viewHolder.content = (EmojiconTextView) v.findViewById(R.id.community_list_item_content);

                    viewHolder.imgLayout = (RelativeLayout) v.findViewById(R.id.community_list_item_img_layout);

                    viewHolder.commentTxt = (TextView) v.findViewById(R.id.community_list_item_action_comment_txt);
                    viewHolder.loveTxt = (TextView) v.findViewById(R.id.community_list_item_action_love_txt);
                    viewHolder.shareTxt = (TextView) v.findViewById(R.id.community_list_item_action_share_txt);
                    viewHolder.commentIcon = (ImageView) v.findViewById(R.id.community_list_item_action_comment_icon);
                    viewHolder.loveIcon = (ImageView) v.findViewById(R.id.community_list_item_action_love_icon);
                    viewHolder.shareIcon = (ImageView) v.findViewById(R.id.community_list_item_action_share_icon);
                    viewHolder.commentLayout = (RelativeLayout) v.findViewById(R.id.community_list_item_action_comment_click);
                    viewHolder.loveLayout = (RelativeLayout) v.findViewById(R.id.community_list_item_action_love_click);
                    viewHolder.shareLayout = (RelativeLayout) v.findViewById(R.id.community_list_item_action_share_click);
                    viewHolder.address = (TextView) v.findViewById(R.id.community_list_item_address);

                    viewHolder.deleteAction = (TextView) v.findViewById(R.id.community_list_item_delete);
                    viewHolder.audioLayout = (RelativeLayout) v.findViewById(R.id.community_list_item_audio_layout);
                    viewHolder.playAnim = (ImageView) v.findViewById(R.id.community_list_item_audio_play);
                    viewHolder.audioLength = (TextView) v.findViewById(R.id.community_list_item_audio_length);
                    viewHolder.vipIcon = (ImageView) v.findViewById(R.id.community_list_item_vip_icon);
                    viewHolder.level = (TextView) v.findViewById(R.id.community_list_item_level_key);
                    viewHolder.bottomSp = (BorderTextView) v.findViewById(R.id.bottom_sp);
                    v.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) v.getTag();
                }

                if (viewHolder != null) {
                    setConvertView(viewHolder, position, v);
                }
                break;
        }
        return v;
    }

    /**
     * When mTopCount is 0 only sp is hidden, and the label and title are left as the layout or the
     * recycled view had them. A click on a header row goes to onCommunityClick, the same target as
     * the comment button on a full row.
     */
    public void setTopConvertView(TopViewHolder topViewHolder, final int position, View v) {
        final Community community = getItem(position);
        if (mTopCount > 0) {
            topViewHolder.sp.setVisibility(View.GONE);
            topViewHolder.sp1.getLayoutParams().height = spHeight;
            topViewHolder.bg.setBackgroundResource(R.drawable.lable_top);
            topViewHolder.bg.setText(R.string.community_top);
            topViewHolder.title.setText(community.title);
        } else {
            topViewHolder.sp.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind so it captures this row's post and position rather
        // than those of the row's previous use.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapterCallBack != null) {
                    mAdapterCallBack.onCommunityClick(community.tcId, position);
                }
            }
        });
    }

    /**
     * Binds every field on each call because rows are recycled; most branches set the view both
     * visible and gone so no state carries over from an earlier post. community.user must be
     * non-null, since it is read without a check.
     */
    public void setConvertView(final ViewHolder viewHolder, final int position, View v) {
        final Community community = getItem(position);

        if (TextUtils.isEmpty(community.content)) {
            viewHolder.content.setVisibility(View.GONE);
        } else {
            viewHolder.content.setText(community.content);
            viewHolder.content.setVisibility(View.VISIBLE);
        }
        // Appending "" turns the count into text, because TextView.setText(int) would treat the
        // number as a resource id.
        viewHolder.commentTxt.setText(community.evalNum + "");

        if (community.isPraise == 1) {
            viewHolder.loveTxt.setTextColor(blueTextColor);
        } else {
            viewHolder.loveTxt.setTextColor(grayTextColor);
        }
        viewHolder.loveTxt.setText(community.praiseNum + "");

        // The address is shown only when both parts are present, joined by one space.
        if (TextUtils.isEmpty(community.provinceName) || TextUtils.isEmpty(community.cityName)) {
            viewHolder.address.setVisibility(View.GONE);
        } else {
            viewHolder.address.setVisibility(View.VISIBLE);
            viewHolder.address.setText(community.provinceName + " " + community.cityName);
        }

        if (!TextUtils.isEmpty(community.createTime)) {
            // createTime holds a number as text; Long.parseLong throws NumberFormatException if it
            // is not numeric.
            viewHolder.createTime.setText(CommonUtil.timelineDateStr(Long.parseLong(community.createTime)));
        }
        viewHolder.loveIcon.setSelected(community.isPraise == 1);
        viewHolder.userName.setText(community.user.nick);
        viewHolder.userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapterCallBack != null) {
                    mAdapterCallBack.onAvatorClick(community.user.userNo);
                }
            }
        });

        // The avatar address is imgIdxName followed by the CONSTANT.AVATAR_URL suffix, with
        // headimg_default as the fallback image.
        HttpManager.getInstance().loadImageDefault(viewHolder.userAvatar, community.user.imgIdxName + CONSTANT.AVATAR_URL,
                R.drawable.headimg_default);

        if (community.user.level != null) {
            viewHolder.level.setText("Lv." + community.user.level.key);
            viewHolder.level.setVisibility(View.VISIBLE);
            // Badge bands: key up to 6 uses level_1_bg, 7 to 9 level_2_bg, 10 to 12 level_3_bg,
            // above 12 level_4_bg. For example key 8 shows "Lv.8" on level_2_bg.
            int key = community.user.level.key;
            if (key <= 6) {
                viewHolder.level.setBackgroundResource(R.drawable.level_1_bg);
            } else if (key <= 9) {
                viewHolder.level.setBackgroundResource(R.drawable.level_2_bg);
            } else if (key <= 12) {
                viewHolder.level.setBackgroundResource(R.drawable.level_3_bg);
            } else if (key > 12) {
                viewHolder.level.setBackgroundResource(R.drawable.level_4_bg);
            }
        } else {
            viewHolder.level.setVisibility(View.GONE);
        }

        if (community.user.isVip == 1) {
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vipIcon.setVisibility(View.GONE);
        }
        // A click on the whole row goes to onItemClick, while the comment area below goes to
        // onCommunityClick.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapterCallBack != null) {
                    mAdapterCallBack.onItemClick(community.tcId, position);
                }
            }
        });
        viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapterCallBack != null) {
                    mAdapterCallBack.onCommunityClick(community.tcId, position);
                }
            }
        });
        // The like is applied to the screen before the callback runs. For example isPraise 0 with
        // praiseNum 5 becomes isPraise 1 with praiseNum 6 in blue, and a second tap returns it to
        // 0 and 5 in gray. The TextView is passed on so the callback can change it later. A user
        // who is not logged in is sent to the login screen and nothing changes; with no callback
        // set, the tap does nothing at all.
        viewHolder.loveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseApplication.checkLogin()) {
                    if (mAdapterCallBack != null) {
                        community.isPraise = community.isPraise == 1 ? 0 : 1;
                        viewHolder.loveIcon.setSelected(community.isPraise == 1);
                        community.praiseNum = community.isPraise == 1 ? community.praiseNum + 1 : community.praiseNum - 1;
                        if (community.isPraise == 1) {
                            viewHolder.loveTxt.setTextColor(blueTextColor);
                        } else {
                            viewHolder.loveTxt.setTextColor(grayTextColor);
                        }
                        viewHolder.loveTxt.setText(community.praiseNum + "");
                        CommonUtil.loveAnimator(viewHolder.loveIcon);
                        mAdapterCallBack.onLoveClick(community, position, viewHolder.loveTxt);
                    }
                } else {
                    LoginMobileActivity.show(ActivityCollector.getCurrent());
                }

            }
        });
        viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapterCallBack != null) {
                    mAdapterCallBack.onShareClick(community.tcId, position);
                }
            }
        });
        // The delete action appears only when isDel is 1; otherwise its listener is removed so a
        // recycled row cannot send a delete for a different post.
        if (community.isDel == 1) {
            viewHolder.deleteAction.setVisibility(View.VISIBLE);
            viewHolder.deleteAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapterCallBack != null) {
                        mAdapterCallBack.onDeleteClick(community.tcId, position);
                    }
                }
            });
        } else {
            viewHolder.deleteAction.setVisibility(View.GONE);
            viewHolder.deleteAction.setOnClickListener(null);
        }
        //音频按钮
        if (community.audio == null) {
            final Idxe audio = getAudio(community.idxes);
            if(audio == null) {
                viewHolder.audioLayout.setVisibility(View.GONE);
            } else {
                community.audio = audio;
                // The length is followed by two apostrophes, so lenTime 15 shows as 15''.
                viewHolder.audioLength.setText(audio.lenTime + "''");
                viewHolder.audioLayout.setVisibility(View.VISIBLE);
                viewHolder.audioLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAdapterCallBack != null) {
                            mAdapterCallBack.onAudioPlay(audio.idxName, viewHolder.playAnim);
                        }
                    }
                });
            }
        } else {
            viewHolder.audioLength.setText(community.audio.lenTime + "''");
            viewHolder.audioLayout.setVisibility(View.VISIBLE);
            viewHolder.audioLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapterCallBack != null) {
                        mAdapterCallBack.onAudioPlay(community.audio.idxName, viewHolder.playAnim);
                    }
                }
            });
        }
        //图片展示布局
        fillImgLayout(viewHolder.imgLayout, community, position);
        // The bottom separator is hidden only on the last row of the list.
        if (position == (getCount() - 1)) {
            viewHolder.bottomSp.setVisibility(View.GONE);
        } else {
            viewHolder.bottomSp.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns the first entry whose type is 3 and removes it from the given list, which is the
     * post's own idxes. Returns null when the list is null, empty or has no such entry. The break
     * right after the removal stops the loop before it reads the shortened list with the old size.
     */
    public Idxe getAudio(List<Idxe> imgs) {
        Idxe audio = null;
        if (imgs != null && imgs.size() > 0) {
            int size = imgs.size();
            for (int i = 0; i < size; i++) {
                Idxe img = imgs.get(i);
                if (img.type == 3) {
                    imgs.remove(img);
                    audio = img;
                    break;
                }
            }
        }
        return audio;
    }

    /**
     * Rebuilds the thumbnails from scratch on each bind, showing at most nine of them in rows of
     * COLUMN_SIZE. community.idxes must be non-null because size() is called on it directly.
     */
    public void fillImgLayout(RelativeLayout imgLayout, final Community community, final int position) {
        imgLayout.removeAllViews();
        int size = community.idxes.size();
        int count = Math.min(9, size);
        if(size == 0) {
            imgLayout.setVisibility(View.GONE);
        } else {
            imgLayout.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(BaseApplication.mContext);
            // Image i gets id i + 1, which the BELOW and RIGHT_OF rules below use to point at
            // earlier images.
            imageView.setId(i + 1);
            RelativeLayout.LayoutParams params;
            // A single image ends up with wrap-content size, FIT_START and adjusted bounds, so it
            // keeps its own aspect ratio and is loaded without the crop suffix.
            if(count == 1) {
                params = new LayoutParams(mImageWidth,
                        mImageHeight);
                params.width = LayoutParams.WRAP_CONTENT;
                params.height = LayoutParams.WRAP_CONTENT;
                imageView.setScaleType(ImageView.ScaleType.FIT_START);
                imageView.setAdjustViewBounds(true);
            } else {
                params = new LayoutParams(mImageWidth,
                        mImageHeight);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            // For example i = 4 gives row 1, column 1: it is placed below id 2 (image 1, directly
            // above it) and right of id 4 (image 3, to its left).
            int row = i / COLUMN_SIZE;
            int column = i % COLUMN_SIZE;
            if (row != 0) {
                params.addRule(RelativeLayout.BELOW, i - COLUMN_SIZE + 1);
            }
            if (column != 0) {
                // Only the first column also gets a left margin, so each row has COLUMN_SIZE + 1
                // horizontal margins in total, which matches the mImageWidth formula.
                params.setMargins(0, 0, photoMargin, photoMargin);
                params.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                params.setMargins(photoMargin, 0, photoMargin, photoMargin);
            }
            imgLayout.addView(imageView, params);
            imgLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            if(count == 1) {
                HttpManager.getInstance().loadCommonImage(imageView,
                        community.idxes.get(i).imgIdxName);
            } else {
                // With several images, CommonUtil.buildCropUrl built from the cell width and
                // height is appended to the image name.
                HttpManager.getInstance().loadCommonImage(imageView,
                        community.idxes.get(i).imgIdxName + CommonUtil.buildCropUrl(params.width, params.height));
            }
            // The index is copied into a final local for the listener. Because the audio entry has
            // already been removed, it matches the entry's index in idxes.
            final int picIndex = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAdapterCallBack != null) {
                        mAdapterCallBack.onPicClick(community, picIndex);
                    }
                }
            });
        }
    }

    /**
     * The callback may stay null; every listener checks it before calling.
     */
    public void setAdatperCallBack(AdapterCallBack adapterCallBack) {
        mAdapterCallBack = adapterCallBack;
    }
}
