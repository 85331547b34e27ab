/*
 * Shows one row per progress entry in a RecyclerView: a circular progress image, a name and a
 * "finished n%" label. The first entry opens CourseTheoryFragment when its image is tapped. Taps
 * on any other entry go to the ActionCallBack with the index shifted down by one, matching
 * nameList, which the constructor fills with every name except the first.
 */
package quanedor.xinweitech.cn.yj.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.course.CourseTheoryFragment;
import quanedor.xinweitech.cn.yj.entity.MainProgressEntity;
import quanedor.xinweitech.cn.yj.ui.view.AroundCircleView;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

public class MainProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private List<MainProgressEntity> dataList;
    private Context mContext;
    /**
     * Names of the entries from index 1 on, so nameList index k belongs to dataList index k+1.
     */
    private List<String> nameList = new ArrayList<String>();
    String finishStr = BaseApplication.getResString(R.string.has_finished);

    public MainProgressAdapter(List<MainProgressEntity> arrayList, Context context){
        this.mContext = context;
        this.dataList = arrayList;
        if(dataList != null && dataList.size()>0){
            for(int i=0; i<dataList.size(); i++){
                // The entry at index 0 is skipped, since it is handled apart in onClick.
                if(i!=0){
                    nameList.add(dataList.get(i).getName());
                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_main_progress, parent, false);
        return new ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder){
            int imageRes = dataList.get(position).getImage();
            String name = dataList.get(position).getName();
            int  progress = dataList.get(position).getProgress();
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Progress is set before the image resource, and both go to the same AroundCircleView.
            itemViewHolder.centerImage.setProgress(progress);
            itemViewHolder.centerImage.setImageResource(imageRes);
            itemViewHolder.tvname.setText(name);
            // Example: a progress of 75 shows finishStr followed by "75%".
            itemViewHolder.tvpb.setText(finishStr+progress+"%");
            itemViewHolder.centerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entry 0 starts CourseTheoryFragment through an Intent on mContext and
                    // reports the event "index_quanedor" through CommonUtil.
                    if(position==0){
                        Intent intent = new Intent(mContext, CourseTheoryFragment.class);
                        mContext.startActivity(intent);
                        CommonUtil.umengEvent("index_quanedor");
                    }else {
                        if(mActionCallBack != null){
                            // The index passed is shifted by one, so it lines up with nameList,
                            // which also leaves out entry 0.
                            mActionCallBack.onItemClick(position-1);
                        }
                    }


                }
            });
        }
    }

    private ActionCallBack mActionCallBack;

    /**
     * Only one callback is kept; with none set, taps on entries after the first do nothing.
     */
    public void setActionCallBack(ActionCallBack callBack){
        mActionCallBack = callBack;
    }

    public interface ActionCallBack {

        void onItemClick(int position);

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if(dataList == null){
            return 0;
        }
        return dataList.size();
    }

    //cell types
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private AroundCircleView centerImage;
        private TextView tvname;
        private TextView tvpb;

        public ItemViewHolder(View itemView) {
            super(itemView);
            centerImage = (AroundCircleView) itemView.findViewById(R.id.pb_main);
            tvname = (TextView) itemView.findViewById(R.id.profile_name);
            tvpb = (TextView) itemView.findViewById(R.id.tv_progress);
        }
    }
}
