/*
 * Flattens the two-level lesson data into one row list, so RecyclerView can show section titles
 * and lessons in a single scroll. setData walks every section and its lessons and records a
 * {section, index} pair per row. getItemViewType, onBindViewHolder and getItemCount all read that
 * table, so it must be rebuilt whenever the data changes. Binding looks up the row's section and
 * lesson in mData by those two indexes, and a lesson tap hands them to the registered
 * AdapterCallBack.
 */
package quanedor.xinweitech.cn.yj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.entity.LessonListEntity;

/**
 * Theory lesson list: each section's title followed by its lessons. A lesson row shows its title,
 * a VIP badge for VIP lessons and, except for type 3 lists, a dot while it is not yet mastered
 * (status 1). Tapping a lesson reports its section, its index in the section, its id and its
 * isHasQu flag.
 */
public class HomeEntityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_LESSON = 1;

    private Context mContext;
    /**
     * Data that mRows indexes into; binding reads it, so it must not be swapped without a new
     * setData call.
     */
    private LessonListEntity.DataBean mData;
    /**
     * False only for type 3 lists; then no lesson shows the not-mastered dot, whatever its status.
     */
    private boolean mHasDot;
    /** One entry per row: {section, index in section}, index -1 for a section title. */
    private final List<int[]> mRows = new ArrayList<int[]>();
    private AdapterCallBack mCallBack;

    public interface AdapterCallBack {
        void onItemClick(int section, int position, int id, int courseId);
    }

    public HomeEntityAdapter(Context context) {
        mContext = context;
    }

    /**
     * Rebuilds the row table from scratch. Example: sections with 2 and 0 lessons give rows
     * {0,-1}, {0,0}, {0,1}, {1,-1}. A section with an empty or null lesson list still gets its
     * title row. A null data bean or list leaves the table empty, so the list shows nothing.
     */
    public void setData(LessonListEntity.DataBean data, int type) {
        mData = data;
        mHasDot = type != 3;
        mRows.clear();
        if (data != null && data.getList() != null) {
            for (int s = 0; s < data.getList().size(); s++) {
                mRows.add(new int[]{s, -1});
                List<LessonListEntity.DataBean.DListBean> lessons = data.getList().get(s).getDList();
                for (int p = 0; lessons != null && p < lessons.size(); p++) {
                    mRows.add(new int[]{s, p});
                }
            }
        }
    }

    public LessonListEntity.DataBean getData() {
        return mData;
    }

    public void setAdatperCallBack(AdapterCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public int getItemViewType(int position) {
        // A negative index marks a title row; every other row is a lesson.
        return mRows.get(position)[1] < 0 ? TYPE_SECTION : TYPE_LESSON;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_SECTION) {
            return new SectionHolder(inflater.inflate(R.layout.item_home_entity_section, parent, false));
        }
        return new LessonHolder(inflater.inflate(R.layout.item_home_entity, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int section = mRows.get(position)[0];
        final int index = mRows.get(position)[1];
        LessonListEntity.DataBean.ListBean sectionBean = mData.getList().get(section);
        if (holder instanceof SectionHolder) {
            ((SectionHolder) holder).title.setText(sectionBean.title);
            return;
        }
        // index is a valid lesson index here because only lesson rows reach this line, and setData
        // built them from this same lesson list.
        final LessonListEntity.DataBean.DListBean lesson = sectionBean.getDList().get(index);
        LessonHolder lessonHolder = (LessonHolder) holder;
        lessonHolder.title.setText(lesson.getTitle());
        // The badge uses GONE so it takes no room, while the dot uses INVISIBLE, which keeps its
        // space in the row.
        lessonHolder.vip.setVisibility(lesson.isVip == 1 ? View.VISIBLE : View.GONE);
        lessonHolder.dot.setVisibility(mHasDot && lesson.status == 1 ? View.VISIBLE : View.INVISIBLE);
        // The listener is set again on every bind because holders are recycled; it captures this
        // row's section, index and lesson.
        lessonHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback registered, taps do nothing.
                if (mCallBack != null) {
                    // The last value lands in the detail screen's isHasQu slot.
                    mCallBack.onItemClick(section, index, lesson.id, lesson.isHasQu);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        TextView title;

        SectionHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.home_entity_section_title);
        }
    }

    static class LessonHolder extends RecyclerView.ViewHolder {
        TextView title;
        View vip;
        View dot;

        LessonHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.home_entity_title);
            vip = itemView.findViewById(R.id.home_entity_vip);
            dot = itemView.findViewById(R.id.home_entity_dot);
        }
    }
}
