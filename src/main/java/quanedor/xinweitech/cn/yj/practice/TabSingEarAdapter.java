/*
 * Backs an expandable list whose groups are categories and whose children are the entries of each
 * category's dList, binding group rows in setConvertView and child rows in setChildConvertView. A
 * group row shows a title, a percent rate and at most one download control. That control is chosen
 * from isNeedDownLoad and the status SingEarCategoryManager reports for the group's qcsId, and the
 * status is written back into the category, where the child rows and their click listener read it
 * later. Each click goes to the optional ActionCallBack and does nothing while none is set.
 * mViewHolderMap maps group positions to live group-row holders, so a child click can hand over
 * its group's icon and progress bar.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.custom.RoundProgressBar;
import quanedor.xinweitech.cn.yj.manager.SingEarCategoryManager;
import quanedor.xinweitech.cn.yj.model.common.SingEarCategory;
import quanedor.xinweitech.cn.yj.model.common.SingEarSubCategory;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

/**
 * Adapts a list of SingEarCategory groups, each with its dList of SingEarSubCategory children, to
 * an expandable list. It also keeps the group row holder per group position that the row shows,
 * so child clicks can pass that group's download views along.
 */
public class TabSingEarAdapter extends BaseExpandableListAdapter {
    /**
     * Groups being shown; null until setData, and while null the count and id methods report zero.
     */
    private List<SingEarCategory> mItems;
    /**
     * Built once from the application context; rows are inflated with no parent root.
     */
    LayoutInflater mInflater;
    /**
     * Scene passed to the constructor; the value 0 combined with a category qcsId of 5 or more
     * switches child rows to the VIP styling (vip icon, ivt_state01 lock, no divider lines).
     */
    int mScene;

    /**
     * Receiver of row clicks; may stay null, and every click handler checks it first.
     */
    ActionCallBack mActionCallBack;
    /**
     * Group position to the holder of the group row currently bound to it, filled by
     * setConvertView and read by the child click listener; an entry changes only when its position
     * or its holder is bound again.
     */
    Map<Integer, ViewHolder> mViewHolderMap = new HashMap<Integer, ViewHolder>();

    /**
     * The scene is kept for child binding; the inflater comes from BaseApplication.mContext rather
     * than an activity.
     */
    public TabSingEarAdapter(int scene) {
        this.mScene = scene;
        mInflater = LayoutInflater.from(BaseApplication.mContext);
    }

    /**
     * Same as the two-argument form with an immediate refresh.
     */
    public void setData(List<SingEarCategory> items) {
        setData(items, true);
    }

    /**
     * Every call marks the first group as extended, so an empty list leaves all groups as they
     * were. Passing false for notifyChange stores the list without notifying, and the caller must refresh
     * later.
     */
    public void setData(List<SingEarCategory> items, boolean notifyChange) {
        // The caller's list is kept as is, and isExtend below is set on the caller's own first
        // category object.
        this.mItems = items;
        // items must not be null, since size() is called on it directly.
        if (this.mItems.size() > 0) {
            this.mItems.get(0).isExtend = true;
        }
        if (notifyChange) {
            notifyDataSetChanged();
        }
    }

    public List<SingEarCategory> getData() {
        return mItems;
    }

    @Override
    public int getGroupCount() {
        // Zero groups until a list is set.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's dList must be non-null, because its size is read without a check.
        return mItems == null ? 0 : mItems.get(groupPosition).dList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null instead of throwing when childPosition is at or past the end of dList.
        return childPosition < mItems.get(groupPosition).dList.size() ? mItems.get(groupPosition).dList.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids come from qcsId and qccId, but hasStableIds returns false, so the list does not rely
        // on them across data changes.
        return mItems == null ? 0 : mItems.get(groupPosition).qcsId;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mItems == null ? 0 : mItems.get(groupPosition).dList.get(childPosition).qccId;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views cached in a holder kept as the row's tag; a recycled
        // row reuses that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.tab_sing_ear_item, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tab_sing_ear_item_title);
            viewHolder.enName = (TextView) convertView.findViewById(R.id.tab_sing_ear_item_title_english);
            viewHolder.rate = (TextView) convertView.findViewById(R.id.tab_sing_ear_item_rate);
            viewHolder.updateIcon = (TextView) convertView.findViewById(R.id.tab_sing_ear_item_update);
            viewHolder.extendIcon = (ImageView) convertView.findViewById(R.id.tab_sing_ear_item_extend_icon);
            viewHolder.downloadIcon = (ImageView) convertView.findViewById(R.id.tab_sing_ear_item_download);
            viewHolder.downloadProgress = (ProgressBar) convertView.findViewById(R.id.tab_sing_ear_item_download_progress);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so a recycled row is fully reset to this
        // group's data.
        if (viewHolder != null) {
            setConvertView(viewHolder, groupPosition);
            // The list's real expanded state overrides the isExtend value that setConvertView just
            // applied to the same icon.
            viewHolder.extendIcon.setSelected(isExpanded);
        }
        return convertView;
    }

    /**
     * Binds one group row and records the holder under its position in mViewHolderMap. Since rows
     * are recycled, the holder is first taken off the position it showed before.
     */
    public void setConvertView(ViewHolder viewHolder, final int position) {
        // position must be a valid index into mItems.
        SingEarCategory data = mItems.get(position);
        // Every put is preceded by this removal, so a holder is mapped from at most one position
        // at a time.
        mViewHolderMap.values().remove(viewHolder);
        mViewHolderMap.put(position, viewHolder);

        viewHolder.title.setText(data.title);
        if (!TextUtils.isEmpty(data.enName)) {
            // An empty English name clears the text, so a recycled row keeps no name from its
            // previous group.
            viewHolder.enName.setText(" / " + data.enName);
        } else {
            viewHolder.enName.setText("");
        }
        // The rate is comRet followed by a percent sign.
        viewHolder.rate.setText(data.comRet + "%");
        viewHolder.extendIcon.setSelected(data.isExtend);
        // Reset to 1 first, so a category with isNeedDownLoad 0 counts as status 1: no controls
        // here, and its children treat it as downloaded, because they test downloadStatus > 0.
        data.downloadStatus = 1;
        if (data.isNeedDownLoad == 0) {
            viewHolder.downloadProgress.setVisibility(View.GONE);
            viewHolder.downloadIcon.setVisibility(View.GONE);
            viewHolder.updateIcon.setVisibility(View.GONE);
        } else {
            // The manager's status is stored in the category so that setChildConvertView and the
            // child click listener see the same value this row displays.
            data.downloadStatus = SingEarCategoryManager.getInstance().downloadStatus(data.qcsId).downloadStatus;
            // Status 1 hides all three controls.
            if (data.downloadStatus == 1) {
                viewHolder.downloadProgress.setVisibility(View.GONE);
                viewHolder.downloadIcon.setVisibility(View.GONE);
                viewHolder.updateIcon.setVisibility(View.GONE);
            } else if (data.downloadStatus == 2) {
                viewHolder.downloadIcon.setVisibility(View.GONE);
                if (data.downloadProgress > 0) {
                    if (data.downloadProgress < 90) {
                        viewHolder.downloadProgress.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.downloadProgress.setVisibility(View.GONE);
                    }
                    viewHolder.updateIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.downloadProgress.setVisibility(View.GONE);
                    viewHolder.updateIcon.setVisibility(View.VISIBLE);
                    // The listener is replaced on each bind and hands this row's own update icon
                    // and bar, with the position captured at bind time, to onDownloadAction.
                    viewHolder.updateIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mActionCallBack != null) {
                                mActionCallBack.onDownloadAction(position, viewHolder.updateIcon, viewHolder.downloadProgress);
                            }
                        }
                    });
                }
            } else {
                // Any other status: progress of 0 or less shows the download icon; 1 to 99 shows
                // the bar; 100 or more shows nothing.
                if (data.downloadProgress > 0) {
                    if (data.downloadProgress < 100) {
                        viewHolder.downloadProgress.setVisibility(View.VISIBLE);
                        viewHolder.downloadIcon.setVisibility(View.GONE);
                    } else {
                        viewHolder.downloadProgress.setVisibility(View.GONE);
                        viewHolder.downloadIcon.setVisibility(View.GONE);
                    }
                    viewHolder.updateIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.downloadProgress.setVisibility(View.GONE);
                    viewHolder.downloadIcon.setVisibility(View.VISIBLE);
                    viewHolder.updateIcon.setVisibility(View.GONE);
                    // Like the update listener, it passes this row's download icon and bar for the
                    // position captured at bind time.
                    viewHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mActionCallBack != null) {
                                mActionCallBack.onDownloadAction(position, viewHolder.downloadIcon, viewHolder.downloadProgress);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        // Same holder pattern as group rows: inflate and cache once, then reuse from the tag.
        if (convertView == null) {
            viewHolder = new ChildViewHolder();

            convertView = mInflater.inflate(R.layout.tab_sing_ear_sub_item, null);
            viewHolder.view = convertView;
            viewHolder.subView = convertView.findViewById(R.id.tab_sing_ear_sub_item_sub);
            viewHolder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.tab_sing_ear_sub_item_title_layout);
            viewHolder.titleTxt = (TextView) convertView.findViewById(R.id.tab_sing_ear_sub_item_title);
            viewHolder.enName = (TextView) convertView.findViewById(R.id.tab_sing_ear_sub_item_title_english);
            viewHolder.notDownload = (TextView) convertView.findViewById(R.id.tab_sing_ear_sub_item_not_download);
            viewHolder.vipIcon = (ImageView) convertView.findViewById(R.id.tab_sing_ear_sub_item_vip);
            viewHolder.tipIcon = (ImageView) convertView.findViewById(R.id.tab_sing_ear_sub_item_tip);
            viewHolder.lockIcon = (ImageView) convertView.findViewById(R.id.tab_sing_ear_sub_item_lock);
            viewHolder.topLine = (ImageView) convertView.findViewById(R.id.tab_sing_ear_sub_item_line_top);
            viewHolder.bottomLine = (ImageView) convertView.findViewById(R.id.tab_sing_ear_sub_item_line_bottom);
            viewHolder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.tab_sing_ear_sub_item_progress);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        if (viewHolder != null) {
            setChildConvertView(viewHolder, groupPosition, childPosition);
        }
        // On every child bind the list passed as parent gets a white background; binds without a
        // parent skip it.
        if (parent != null) {
            parent.setBackgroundColor(BaseApplication.getResColor(R.color.white_color));
        }
        return convertView;
    }

    public void setChildConvertView(ChildViewHolder viewHolder, final int groupPosition, final int childPosition) {
        final SingEarCategory category = (SingEarCategory) getGroup(groupPosition);
        // Reads the status last written by setConvertView for this group, or the model's own value
        // if its row has not been bound yet.
        boolean isDownloaded = category.downloadStatus > 0;

        final SingEarSubCategory data = (SingEarSubCategory) getChild(groupPosition, childPosition);

        // 上下边距
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.subView.getLayoutParams();
        // The first child gets no top margin and the others 10dp, and only the last child gets
        // 10dp of bottom padding; with three children, child 2 gets both the margin and the
        // padding.
        if (childPosition == 0) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = CommonUtil.dip2px(10);
        }
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            viewHolder.view.setPadding(0, 0, 0, CommonUtil.dip2px(10));
        } else {
            viewHolder.view.setPadding(0, 0, 0, 0);
        }

        // The vip icon shows only in the scene-0 case for children with isVip 1; every other case
        // hides it so recycled rows are reset.
        if (mScene == 0 && category.qcsId >= 5) {
            if (data.isVip == 1) {
                // vip图标
                viewHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vipIcon.setVisibility(View.GONE);
            }
        } else {
            viewHolder.vipIcon.setVisibility(View.GONE);
        }

        // A downloaded group shows each child's comRet on the round bar, cast to int; otherwise
        // the "not downloaded" label shows only when the category needs a download.
        if (isDownloaded) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.notDownload.setVisibility(View.GONE);
            viewHolder.progressBar.setProgress((int) data.comRet);
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
            if (category.isNeedDownLoad == 1) {
                viewHolder.notDownload.setVisibility(View.VISIBLE);
            } else {
                viewHolder.notDownload.setVisibility(View.GONE);
            }
        }

        // The tip icon shows only for a non-empty tip, and its click passes the child position and
        // the tip text, not the group position.
        if (TextUtils.isEmpty(data.tip)) {
            viewHolder.tipIcon.setVisibility(View.GONE);
        } else {
            viewHolder.tipIcon.setVisibility(View.VISIBLE);
            viewHolder.tipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionCallBack != null) {
                        mActionCallBack.onTipAction(childPosition, data.tip);
                    }
                }
            });
        }

        // Lock values other than 1 to 3 match no case and leave whatever image this recycled row
        // had before.
        if (mScene == 0 && category.qcsId >= 5) {
            viewHolder.lockIcon.setImageResource(R.drawable.ivt_state01);
        } else {
            switch (data.lock) {
                case 1:
                    viewHolder.lockIcon.setImageResource(R.drawable.ivt_state01);
                    break;
                case 2:
                    viewHolder.lockIcon.setImageResource(R.drawable.ivt_state02);
                    break;
                case 3:
                    viewHolder.lockIcon.setImageResource(R.drawable.ivt_state03);
                    break;
            }
        }

        // The first child shows only the bottom line, the last only the top line, and middle ones
        // both; a single child takes the first branch and shows only the bottom line.
        if (mScene == 0 && category.qcsId >= 5) {
            // 没有顶部和底部条
            viewHolder.topLine.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(View.GONE);
        } else {
            if (childPosition == 0) {
                viewHolder.topLine.setVisibility(View.GONE);
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            } else if (childPosition == category.dList.size() - 1) {
                viewHolder.topLine.setVisibility(View.VISIBLE);
                viewHolder.bottomLine.setVisibility(View.GONE);
            } else {
                viewHolder.topLine.setVisibility(View.VISIBLE);
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.titleTxt.setText(data.title);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) viewHolder.titleTxt.getLayoutParams();
        // Without an English name the title is centred vertically; otherwise the rule is removed
        // so a recycled row does not keep an earlier centring.
        if (TextUtils.isEmpty(data.enName)) {
            viewHolder.enName.setVisibility(View.GONE);
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            viewHolder.enName.setVisibility(View.VISIBLE);
            viewHolder.enName.setText(data.enName);
            titleParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        }

        // The listener is replaced on every bind and holds category by reference, so it reads
        // downloadStatus as it is at click time.
        viewHolder.subView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionCallBack != null) {
                    // Status 2 passes the group row's update icon, and any other status passes its
                    // download icon. Both come from the holder of the row showing this group; when
                    // no row shows it now, a row of its own is bound for them.
                    if (mViewHolderMap.get(groupPosition) == null) {
                        // A null convertView makes getGroupView inflate a fresh row, and
                        // setConvertView maps its holder to groupPosition; a null parent is
                        // accepted because inflation uses no root.
                        getGroupView(groupPosition, true, null, null);
                    }
                    if (category.downloadStatus == 2) {
                        mActionCallBack.onItemClick(groupPosition, childPosition, mViewHolderMap.get(groupPosition).updateIcon, mViewHolderMap.get(groupPosition).downloadProgress);
                    } else {
                        mActionCallBack.onItemClick(groupPosition, childPosition, mViewHolderMap.get(groupPosition).downloadIcon, mViewHolderMap.get(groupPosition).downloadProgress);
                    }
                }
            }
        });

        // The VIP case is tested first, so a scene-0 VIP child gets a colour background even when
        // its lock is 3; other lock-3 children get a lock background.
        if (mScene == 0 && category.qcsId >= 5 && data.isVip == 1) {
            changeItemBg(groupPosition, childPosition, viewHolder.subView);
        } else if (data.lock == 3) {
            viewHolder.subView.setBackgroundResource(getLockBg(childPosition));
        } else {
            changeItemBg(groupPosition, childPosition, viewHolder.subView);
        }
    }

    /**
     * The group position picks one of seven palettes (mod 7) and the child position one of five
     * shades (mod 5); for example, group 8 and child 6 give remainders 1 and 1, which selects
     * menubg_lv2_02. A negative position matches no case and leaves the background unchanged.
     */
    public void changeItemBg(int groupPosition, int childPosition, View view) {
        switch (groupPosition % 7) {
            case 0:
                if (childPosition % 5 == 0) {
                    view.setBackgroundResource(R.drawable.menubg_lv1_01);
                } else if (childPosition % 5 == 1) {
                    view.setBackgroundResource(R.drawable.menubg_lv1_02);
                } else if (childPosition % 5 == 2) {
                    view.setBackgroundResource(R.drawable.menubg_lv1_03);
                } else if (childPosition % 5 == 3) {
                    view.setBackgroundResource(R.drawable.menubg_lv1_04);
                } else if (childPosition % 5 == 4) {
                    view.setBackgroundResource(R.drawable.menubg_lv1_05);
                }
                break;
            case 1:
                if (childPosition % 5 == 0) {
                    view.setBackgroundResource(R.drawable.menubg_lv2_01);
                } else if (childPosition % 5 == 1) {
                    view.setBackgroundResource(R.drawable.menubg_lv2_02);
                } else if (childPosition % 5 == 2) {
                    view.setBackgroundResource(R.drawable.menubg_lv2_03);
                } else if (childPosition % 5 == 3) {
                    view.setBackgroundResource(R.drawable.menubg_lv2_04);
                } else if (childPosition % 5 == 4) {
                    view.setBackgroundResource(R.drawable.menubg_lv2_05);
                }
                break;
            case 2:
                if (childPosition % 5 == 0) {
                    view.setBackgroundResource(R.drawable.menubg_lv3_01);
                } else if (childPosition % 5 == 1) {
                    view.setBackgroundResource(R.drawable.menubg_lv3_02);
                } else if (childPosition % 5 == 2) {
                    view.setBackgroundResource(R.drawable.menubg_lv3_03);
                } else if (childPosition % 5 == 3) {
                    view.setBackgroundResource(R.drawable.menubg_lv3_04);
                } else if (childPosition % 5 == 4) {
                    view.setBackgroundResource(R.drawable.menubg_lv3_05);
                }
                break;
            case 3:
                if (childPosition % 5 == 0) {
                    view.setBackgroundResource(R.drawable.menubg_lv4_01);
                } else if (childPosition % 5 == 1) {
                    view.setBackgroundResource(R.drawable.menubg_lv4_02);
                } else if (childPosition % 5 == 2) {
                    view.setBackgroundResource(R.drawable.menubg_lv4_03);
                } else if (childPosition % 5 == 3) {
                    view.setBackgroundResource(R.drawable.menubg_lv4_04);
                } else if (childPosition % 5 == 4) {
                    view.setBackgroundResource(R.drawable.menubg_lv4_05);
                }
                break;
            case 4:
                if (childPosition % 5 == 0) {
                    view.setBackgroundResource(R.drawable.menubg_lv5_01);
                } else if (childPosition % 5 == 1) {
                    view.setBackgroundResource(R.drawable.menubg_lv5_02);
                } else if (childPosition % 5 == 2) {
                    view.setBackgroundResource(R.drawable.menubg_lv5_03);
                } else if (childPosition % 5 == 3) {
                    view.setBackgroundResource(R.drawable.menubg_lv5_04);
                } else if (childPosition % 5 == 4) {
                    view.setBackgroundResource(R.drawable.menubg_lv5_05);
                }
                break;
            case 5:
                if (childPosition % 5 == 0) {
                    view.setBackgroundResource(R.drawable.menubg_lv6_01);
                } else if (childPosition % 5 == 1) {
                    view.setBackgroundResource(R.drawable.menubg_lv6_02);
                } else if (childPosition % 5 == 2) {
                    view.setBackgroundResource(R.drawable.menubg_lv6_03);
                } else if (childPosition % 5 == 3) {
                    view.setBackgroundResource(R.drawable.menubg_lv6_04);
                } else if (childPosition % 5 == 4) {
                    view.setBackgroundResource(R.drawable.menubg_lv6_05);
                }
                break;
            case 6:
                if (childPosition % 5 == 0) {
                    view.setBackgroundResource(R.drawable.menubg_lv7_01);
                } else if (childPosition % 5 == 1) {
                    view.setBackgroundResource(R.drawable.menubg_lv7_02);
                } else if (childPosition % 5 == 2) {
                    view.setBackgroundResource(R.drawable.menubg_lv7_03);
                } else if (childPosition % 5 == 3) {
                    view.setBackgroundResource(R.drawable.menubg_lv7_04);
                } else if (childPosition % 5 == 4) {
                    view.setBackgroundResource(R.drawable.menubg_lv7_05);
                }
                break;
        }
    }

    /**
     * Picks one of five lock backgrounds by the child position mod 5; for example, child 7 gives 2
     * and so menubg_lock_03. The default covers remainder 0 and negative remainders.
     */
    public int getLockBg(int childPosition) {
        int bg = R.drawable.menubg_lock_01;
        if (childPosition % 5 == 1) {
            bg = R.drawable.menubg_lock_02;
        } else if (childPosition % 5 == 2) {
            bg = R.drawable.menubg_lock_03;
        } else if (childPosition % 5 == 3) {
            bg = R.drawable.menubg_lock_04;
        } else if (childPosition % 5 == 4) {
            bg = R.drawable.menubg_lock_05;
        }

        return bg;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows handle taps through the subView listener instead of the list's own child
        // selection.
        return false;
    }

    /**
     * The listeners read this field at click time, so a callback set later also applies to rows
     * already bound.
     */
    public void setActionCallBack(ActionCallBack actionCallBack) {
        this.mActionCallBack = actionCallBack;
    }

    /**
     * onDownloadAction receives the tapped group icon and that row's bar; onItemClick receives the
     * group-row icon chosen by the group's status, along with its bar.
     */
    public interface ActionCallBack {
        void onItemClick(int groupPosition, int childPosition, View view, ProgressBar progressBar);

        void onTipAction(int childPosition, String tip);

        void onDownloadAction(int groupPosition, View view, ProgressBar progressBar);
    }

    /**
     * Group-row views, cached as the row's tag and referenced from mViewHolderMap.
     */
    static class ViewHolder {
        TextView title;
        TextView enName;
        TextView rate;
        TextView updateIcon;
        ImageView downloadIcon;
        ImageView extendIcon;
        ProgressBar downloadProgress;
    }

    /**
     * view is the row root that takes the bottom padding; subView is the card that takes the
     * margin, the background and the click.
     */
    static class ChildViewHolder {
        View view;
        View subView;
        RelativeLayout titleLayout;
        TextView titleTxt;
        TextView notDownload;
        TextView enName;
        ImageView vipIcon;
        ImageView tipIcon;
        ImageView lockIcon;
        ImageView topLine;
        ImageView bottomLine;
        RoundProgressBar progressBar;
    }
}
