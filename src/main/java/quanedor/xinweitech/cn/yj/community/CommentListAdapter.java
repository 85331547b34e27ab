/*
 * Binds a list of Comment objects to list rows, each showing the author, a level badge, the time,
 * reply-highlighted text, an optional voice clip and the first remaining attachment as a picture.
 * setData swaps the list and refreshes by default. getView inflates or recycles a row and hands
 * filling it to setConvertView, which reads the comment at that position and wires click handlers
 * that report to the AdapterCallBack set through setAdatperCallBack. While binding, getAudio
 * removes the voice attachment from a comment's attachList and caches it on comment.audio, so
 * displaying a comment changes the comment object. An empty list yields a single placeholder row.
 */
package quanedor.xinweitech.cn.yj.community;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.model.Comment;
import quanedor.xinweitech.cn.yj.model.Idxe;
import quanedor.xinweitech.cn.yj.model.common.User;
import quanedor.xinweitech.cn.yj.model.data.FileAttach;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class CommentListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; binding removes entries from the attachList of these
     * comments.
     */
    private List<Comment> mItems;

    /**
     * Row type values returned by getItemViewType; both must stay below getViewTypeCount, which is
     * 3.
     */
    public final int TYPE_EMPTY = 1;
    public final int TYPE_ITEM = 2;
    LayoutInflater mInflater;
    /**
     * May be null; the tap handlers test it before calling.
     */
    AdapterCallBack mActionCallBack;

    /**
     * A null or empty list still reports one row so that a placeholder can be shown; e.g. size 0
     * gives 1 and size 5 gives 5.
     */
    public int getCount() {
        return mItems != null && mItems.size() != 0 ? mItems.size() : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Only a non-null empty list gives TYPE_EMPTY. With a null list, the single row counted by
     * getCount is TYPE_ITEM, and setConvertView returns early because getItem yields null, which
     * leaves an unfilled comment_item row.
     */
    public int getItemViewType(int position) {
        if (mItems != null && mItems.size() == 0) {
            return TYPE_EMPTY;
        } else {
            return TYPE_ITEM;
        }
    }

    static class EmptyViewHolder {
        TextView emptyDesc;
        ImageView emptyIcon;
    }

    public void setEmptyView(ViewHolder viewHolder, int position, View convertView) {

    }

    public void setData(List<Comment> data) {
        setData(data, true);
    }

    public void setData(List<Comment> data, boolean isUpdate) {
        mItems = data;
        if (isUpdate) {
            notifyDataSetChanged();
        }
    }

    public List<Comment> getData() {
        return mItems;
    }

    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_EMPTY:
                EmptyViewHolder emptyViewHolder;
                if (convertView == null) {
                    // The placeholder holder gets no views assigned, so the row shows
                    // message_empty_layout exactly as inflated.
                    emptyViewHolder = new EmptyViewHolder();
                    convertView = mInflater.inflate(R.layout.message_empty_layout, null);
                    convertView.setTag(emptyViewHolder);
                } else {
                    emptyViewHolder = (EmptyViewHolder) convertView.getTag();
                }
                break;
            case TYPE_ITEM:
                ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    // Inflated without a parent, so the layout params of the XML root are not
                    // resolved against the list.
                    convertView = mInflater.inflate(R.layout.comment_item, null);
                    // Each child is looked up once and kept in the tag, so a recycled row is
                    // rebound without repeating findViewById.
                    viewHolder.userAvatar = (ImageView) convertView.findViewById(R.id.comment_item_avatar);
                    viewHolder.userName = (TextView) convertView.findViewById(R.id.comment_item_name);
                    viewHolder.level = (TextView) convertView.findViewById(R.id.comment_item_level);
                    viewHolder.createTime = (TextView) convertView.findViewById(R.id.comment_item_time);
                    viewHolder.content = (TextView) convertView.findViewById(R.id.comment_item_content);
                    viewHolder.isOwnUser = (TextView) convertView.findViewById(R.id.comment_item_own);
                    viewHolder.audioLayout = (RelativeLayout) convertView.findViewById(R.id.comment_item_audio_layout);
                    viewHolder.playAnim = (ImageView) convertView.findViewById(R.id.comment_item_audio_play);
                    viewHolder.commentPic = (ImageView) convertView.findViewById(R.id.comment_item_pic);
                    viewHolder.audioLength = (TextView) convertView.findViewById(R.id.comment_item_audio_length);
                    viewHolder.vipIcon = (ImageView) convertView.findViewById(R.id.comment_item_avatar_vip_icon);
                    viewHolder.sp = convertView.findViewById(R.id.comment_item_sp);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                if (viewHolder != null) {
                    setConvertView(viewHolder, position, convertView);
                }
                break;
        }
        return convertView;
    }


    /**
     * Else branches reset text, visibility and listeners because the row may be a recycled view
     * that last showed another comment.
     */
    public void setConvertView(ViewHolder viewHolder, final int position, View convertView) {
        final Comment comment = (Comment) getItem(position);
        if (comment == null) {
            return;
        }
        // A tcComId of 0 keeps the row in place but hidden; View.INVISIBLE keeps its space, unlike
        // GONE.
        if (comment.tcComId == 0) {
            convertView.setVisibility(View.INVISIBLE);
            return;
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        // Requires nick to be non-null whenever toUser is present. The prefix 回复 is two
        // characters, so the colored span starts at index 2: for nick "Ann" and content "hi" the
        // text is 回复Ann: hi, and indices 2 to 5 color Ann.
        if (comment.toUser != null && comment.toUser.nick.length() > 0) {
            String text = "回复" + comment.toUser.nick + ": " + comment.content;
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            /**重设文本颜色**/
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#51b6e9"));
            ssb.setSpan(fcs, 2, 2 + comment.toUser.nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.content.setText(ssb);
        } else {
            if (!TextUtils.isEmpty(comment.content)) {
                viewHolder.content.setVisibility(View.VISIBLE);
                viewHolder.content.setText(comment.content);
            } else {
                viewHolder.content.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(comment.createTime)) {
            // createTime must be a decimal number string; a non-numeric value makes Long.parseLong
            // throw NumberFormatException.
            viewHolder.createTime.setText(CommonUtil.timelineDateStr(Long.parseLong(comment.createTime)));
        } else {
            viewHolder.createTime.setText("");
        }
        if (comment.fromUser != null) {
            viewHolder.userName.setText("" + comment.fromUser.nick);
            if (comment.fromUser.level != null) {
                viewHolder.level.setText("Lv." + comment.fromUser.level.key);
            }
            if (comment.fromUser.level != null) {
                viewHolder.level.setText("Lv." + comment.fromUser.level.key);
                viewHolder.level.setVisibility(View.VISIBLE);
                // Badge background by level: up to 6 uses level_1_bg, above 6 up to 9 level_2_bg,
                // above 9 up to 12 level_3_bg, and above 12 level_4_bg; e.g. key 8 passes the
                // second test.
                if (comment.fromUser.level.key <= 6) {
                    viewHolder.level.setBackgroundResource(R.drawable.level_1_bg);
                } else if (comment.fromUser.level.key <= 9 && comment.fromUser.level.key > 6) {
                    viewHolder.level.setBackgroundResource(R.drawable.level_2_bg);
                } else if (comment.fromUser.level.key <= 12 && comment.fromUser.level.key > 9) {
                    viewHolder.level.setBackgroundResource(R.drawable.level_3_bg);
                } else if (comment.fromUser.level.key > 12) {
                    viewHolder.level.setBackgroundResource(R.drawable.level_4_bg);
                }
            } else {
                viewHolder.level.setVisibility(View.GONE);
            }
            viewHolder.isOwnUser.setVisibility(comment.fromUser.isSameUser == 1 ? View.VISIBLE : View.GONE);
            // The avatar address is imgIdxName followed by CONSTANT.AVATAR_URL, with
            // headimg_default passed as the default drawable.
            HttpManager.getInstance().loadImageDefault(viewHolder.userAvatar, comment.fromUser.imgIdxName + CONSTANT.AVATAR_URL, R.drawable.headimg_default);

            viewHolder.vipIcon.setVisibility(comment.fromUser.isVip == 1 ? View.VISIBLE : View.GONE);

            // Each listener captures this comment and position and is replaced on every bind, so a
            // recycled row reports the comment it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mActionCallBack != null) {
                        mActionCallBack.onCommentClick(comment.fromUser, comment, position);
                    }
                }
            });

            viewHolder.userAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionCallBack != null) {
                        mActionCallBack.onAvatarClick(comment.fromUser.userNo);
                    }
                }
            });

            viewHolder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionCallBack != null) {
                        mActionCallBack.onAvatarClick(comment.fromUser.userNo);
                    }
                }
            });

            // The delete long-press is attached only for a logged-in user on a comment with isDel
            // 1; otherwise it is cleared, so a recycled row keeps no earlier comment's delete
            // action.
            if (BaseApplication.checkLogin() && comment.isDel == 1) {
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mActionCallBack.onDeleteClick(comment.tcComId, position);
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            } else {
                convertView.setOnLongClickListener(null);
            }
        } else {
            viewHolder.userName.setText("");
            viewHolder.level.setVisibility(View.GONE);
            viewHolder.isOwnUser.setVisibility(View.GONE);
            viewHolder.vipIcon.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
            viewHolder.userAvatar.setOnClickListener(null);
            viewHolder.userName.setOnClickListener(null);
            convertView.setOnLongClickListener(null);
        }
        // The first bind extracts the voice attachment with getAudio, which removes it from
        // attachList, and stores it on comment.audio; later binds of the same comment take the
        // else branch. This must run before the picture check below so the removed voice file is
        // not taken as the picture: e.g. attachList [voice, image] becomes [image], and get(0) is
        // the image.
        if (comment.audio == null) {
            FileAttach audio = getAudio(comment.attachList);
            if (audio == null) {
                viewHolder.audioLayout.setVisibility(View.GONE);
            } else {
                comment.audio = audio;
                viewHolder.audioLength.setText(audio.lenTime + "''");
                viewHolder.audioLayout.setVisibility(View.VISIBLE);
                viewHolder.audioLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mActionCallBack != null) {
                            mActionCallBack.onAudioPlay(audio.attachKey, viewHolder.playAnim);
                        }
                    }
                });
            }
        } else {
            viewHolder.audioLength.setText(comment.audio.lenTime + "''");
            viewHolder.audioLayout.setVisibility(View.VISIBLE);
            viewHolder.audioLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionCallBack != null) {
                        mActionCallBack.onAudioPlay(comment.audio.attachKey, viewHolder.playAnim);
                    }
                }
            });
        }

        // The separator's RelativeLayout params are changed in place so it sits below the picture,
        // or below the content text when there is no attachment.
        RelativeLayout.LayoutParams spParams = (RelativeLayout.LayoutParams) viewHolder.sp.getLayoutParams();

        if (comment.attachList != null && comment.attachList.size() > 0) {
            viewHolder.commentPic.setVisibility(View.VISIBLE);
            // Only the first remaining attachment is shown, and a tap passes it on as an Idxe
            // whose imgIdxName is its attachKey.
            HttpManager.getInstance().loadCommonImage(viewHolder.commentPic, comment.attachList.get(0).attachKey);
            spParams.addRule(RelativeLayout.BELOW, viewHolder.commentPic.getId());
            viewHolder.commentPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mActionCallBack != null) {
                        Idxe idxe = new Idxe();
                        idxe.imgIdxName = comment.attachList.get(0).attachKey;
                        mActionCallBack.onPicClick(idxe, position);
                    }
                }
            });

        } else {
            viewHolder.commentPic.setVisibility(View.GONE);
            spParams.addRule(RelativeLayout.BELOW, viewHolder.content.getId());
        }

    }

    /**
     * Returns the first attachment with fileType 3 and removes it from the given list. Returns
     * null for a null or empty list, or when nothing matches. The loop bound is fixed at the
     * starting size, and the method returns right after the removal, so the shrunken list is never
     * indexed.
     */
    public FileAttach getAudio(List<FileAttach> attachList) {
        if (attachList != null && attachList.size() > 0) {
            for (int i = 0, j = attachList.size(); i < j; i++) {
                FileAttach audio = attachList.get(i);
                if (audio.fileType == 3) {
                    attachList.remove(audio);
                    return audio;
                }
            }
        }
        return null;
    }

    public void setAdatperCallBack(AdapterCallBack callBack) {
        mActionCallBack = callBack;
    }

    /**
     * Holds the child views of one comment_item row and is stored as that row's tag.
     */
    static class ViewHolder {
        ImageView userAvatar;
        TextView userName;
        TextView level;
        TextView createTime;
        TextView content;
        TextView isOwnUser;
        RelativeLayout audioLayout;
        ImageView playAnim;
        ImageView commentPic;
        TextView audioLength;
        ImageView vipIcon;
        View sp;
    }

    /**
     * Events sent to the host from rows: a row tap passes the author, comment and position; avatar
     * and name taps both pass the author's userNo to onAvatarClick; audio taps pass the attachKey
     * and the row's play image; a long press passes tcComId for deletion.
     */
    public interface AdapterCallBack {
        void onCommentClick(User user, Comment comment, int position);

        void onPicClick(Idxe idxe, int position);

        void onAvatarClick(String uid);

        void onAudioPlay(String attachKey, ImageView playAnim);

        void onDeleteClick(int tcComId, int position);

    }

    /**
     * The inflater is built from BaseApplication.mContext, so the adapter takes no context
     * argument.
     */
    public CommentListAdapter() {
        mInflater = LayoutInflater.from(BaseApplication.mContext);
    }
}
