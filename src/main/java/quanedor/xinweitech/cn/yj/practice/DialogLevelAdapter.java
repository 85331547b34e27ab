/*
 * Lists theory levels, each row showing a name, an icon and a strip of grade sub-items that can be
 * picked. The constructor parses the level tree from the cache's JSON string. Each bind fills a
 * row and builds its sub-items in code, placing them side by side. When the cache type is 2, its
 * position and sub-position pick the sub-item to mark. mSelectLayout holds the single highlighted
 * sub-item across all rows, so a click unmarks it, marks the new one, then reports row and
 * sub-index to ActionCallBack.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.response.TheoryLevelResponse;
import quanedor.xinweitech.cn.yj.model.DicMap;
import quanedor.xinweitech.cn.yj.model.common.TheoryLevel;
import quanedor.xinweitech.cn.yj.model.common.TheoryLevelCache;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class DialogLevelAdapter extends RecyclerView.Adapter<DialogLevelAdapter.VH> {

    private List<TheoryLevel> mDatas;
    LayoutInflater mInflater;
    TheoryLevelCache mCache;
    RelativeLayout mSelectLayout;
    ActionCallBack mActionCallBack;

    /**
     * Three sub-items share the screen width minus 50 dp. With mScreenWidth 1080 and dip2px(50)
     * returning 150, each is (1080 - 150) / 3 = 310 wide.
     */
    int mImageWidth = (BaseApplication.mScreenWidth - CommonUtil.dip2px(50)) / 3;
    int mImageHeight = CommonUtil.dip2px(45);
    int mImageMargin = CommonUtil.dip2px(10);

    public DialogLevelAdapter(TheoryLevelCache aCache, LayoutInflater aInflater) {
        // mDatas is the chList of the parsed object, and getItemCount treats a null list as empty.
        TheoryLevelResponse.Data chapter = new Gson().fromJson(aCache.levelStr, TheoryLevelResponse.Data.class);
        mDatas = chapter.chList;
        mCache = aCache;
        mInflater = aInflater;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_level_item, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        final TheoryLevel level = mDatas.get(position);
        holder.title.setText(level.name);
        HttpManager.getInstance().loadCommonImage(holder.titleIcon,level.icon);
        // Sub-items are rebuilt on every bind, so a recycled row shows the grade ranges of the
        // level it now holds.
        fillItemLayout(position, level.gradeRanges, holder.itemLayout);
    }

    public void fillItemLayout(final int position, List<DicMap> chapterData, RelativeLayout parentLayout) {
        //逐级添加view
        // Rows are recycled, so old sub-items are removed before rebuilding; otherwise they would
        // pile up on each bind.
        parentLayout.removeAllViews();
        if (chapterData == null) return;
        final int dataLength = chapterData.size();
        for (int i = 0; i < dataLength; i++) {
            DicMap dicMap = chapterData.get(i);
            // Inflated without a parent; the layout params built below decide size and placement
            // when it is added.
            final RelativeLayout itemLayout = (RelativeLayout) mInflater.inflate(R.layout.level_sub_item,null);
            TextView subTitle = (TextView) itemLayout.findViewById(R.id.sub_title);
            final ImageView subSelected = (ImageView) itemLayout.findViewById(R.id.sub_selected);
            subTitle.setText(dicMap.text);

            //判断当前的状态
            if(mCache.type == 2){
                if (position == mCache.position && i == mCache.subPosition) {
                    itemLayout.setSelected(true);
                    subSelected.setVisibility(View.VISIBLE);
                    // Keeping the marked view lets the first click clear its highlight.
                    mSelectLayout = itemLayout;
                    subTitle.setSelected(true);
                } else {
                    itemLayout.setSelected(false);
                    subSelected.setVisibility(View.GONE);
                    subTitle.setSelected(false);
                }
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
            // 为View添加空间
            if (i!=0){
                layoutParams.setMargins(mImageMargin, 0, 0, 0);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, i);
            }
            //最后一个
            if(i == dataLength -1){
                layoutParams.setMargins(mImageMargin, 0, 0, CommonUtil.dip2px(24));
            }
            // Ids start at 1 because RelativeLayout reads a rule anchor of 0 as unset, so the
            // RIGHT_OF rule for the second item needs id 1.
            itemLayout.setId(i + 1);
            // The loop index is copied into a final so the listener can report this item's
            // sub-index.
            final int j = i;
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSelectLayout != null) {
                        mSelectLayout.setSelected(false);
                        // The second child of the sub-item layout is hidden or shown as the
                        // selection mark.
                        mSelectLayout.getChildAt(1).setVisibility(View.GONE);
                    }
                    mSelectLayout = (RelativeLayout)view;
                    mSelectLayout.setSelected(true);
                    mSelectLayout.getChildAt(1).setVisibility(View.VISIBLE);
                    if(mActionCallBack != null) {
                        mActionCallBack.onItemClick(position,j);
                    }
                }
            });
            parentLayout.addView(itemLayout,layoutParams);
        }
    }

    public void setActionCallBack(ActionCallBack aActionCallBack){
        this.mActionCallBack = aActionCallBack;
    }

    @Override
    public int getItemCount() {
        if (null != mDatas) {
            return mDatas.size();
        }

        return 0;
    }

    public static class VH extends RecyclerView.ViewHolder {
        public final ImageView titleIcon;
        public final TextView title;
        public final RelativeLayout itemLayout;


        public VH(View itemView) {
            super(itemView);
            titleIcon = (ImageView) itemView.findViewById(R.id.dialog_level_item_icon);
            title = (TextView) itemView.findViewById(R.id.dialog_level_item_title);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.dialog_level_item_layout);
        }
    }

    public interface ActionCallBack{
        void onItemClick(int aPosition,int aSubPosition);
    }
}
