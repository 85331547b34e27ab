/*
 * Binds collected questions into an UltimateViewAdapter list that ends with a footer row showing
 * either a loading indicator or the collected count. Each item row gets a title from its notes,
 * nature and inversion texts picked by note count, an icon shown when the question's scene is
 * nonzero, and a row of note views rebuilt on every bind. setData supplies the loaded list
 * together with the total count, and the footer compares its position with that total to choose
 * what to show. The static initCount, written whenever an item holder is inflated, tells
 * initLineLayout how many static children to keep. Clicks pass the question and its position to an
 * optional ActionCallBack.
 */
package quanedor.xinweitech.cn.yj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.HashMap;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

public class CollectEarAdapter extends UltimateViewAdapter {

    /**
     * Used for the footer once everything is loaded: hasCollectStr, a space, the footer position
     * and quesUnitStr.
     */
    public String hasCollectStr=BaseApplication.getResString(R.string.has_collect);
    public String quesUnitStr=BaseApplication.getResString(R.string.ques_unit1);

    List<Question> mData;
    /**
     * Pixel size of each accidental icon and note image that addNoteView creates, converted from
     * dp once.
     */
    int noteWidth= Dp2PxUtils.dp2px(12);
    int noteHeight= Dp2PxUtils.dp2px(16);
    /**
     * Nature texts for questions with one or two notes, chosen by isZry: natureStr for 1 and
     * natureNotStr otherwise.
     */
    String natureStr=BaseApplication.getResString(R.string.nature_voice);
    String natureNotStr=BaseApplication.getResString(R.string.nature_voice_not);

    /**
     * Inversion texts for hxzw values 0 to 3. They are shown only for questions with more than two
     * notes.
     */
    String inverse0Str=BaseApplication.getResString(R.string.inverse_0);
    String inverse1Str=BaseApplication.getResString(R.string.inverse_1);
    String inverse2Str=BaseApplication.getResString(R.string.inverse_2);
    String inverse3Str=BaseApplication.getResString(R.string.inverse_3);

    /**
     * Texts for the hxxz codes. initMap files each one under a key equal to its field name.
     */
    String M=BaseApplication.getResString(R.string.M);
    String N=BaseApplication.getResString(R.string.N);
    String A=BaseApplication.getResString(R.string.A);
    String D=BaseApplication.getResString(R.string.D);
    String MM=BaseApplication.getResString(R.string.MM);
    String MN=BaseApplication.getResString(R.string.MN);
    String NM=BaseApplication.getResString(R.string.NM);
    String NN=BaseApplication.getResString(R.string.NN);
    String DN=BaseApplication.getResString(R.string.DN);
    String DD=BaseApplication.getResString(R.string.DD);

    /**
     * Read with question.hxxz in onBindViewHolder. A code with no entry makes get return null.
     */
    public HashMap<String,String> hxxzMap=new HashMap<>();
    public HashMap<String,Double> noteData=new HashMap<>();
    /**
     * Filled with noteData by NoteUtil.initData in the constructor. It maps an octave+symbol key
     * to the row number used for the note image.
     */
    public HashMap<String, Integer> mNoteRowMap = new HashMap<>();
    /**
     * Passed with sigheightHalf to NoteUtil.buildLpNew for every note's layout params. Both are
     * 2.5dp in pixels, and this one is negated.
     */
    public int offset= -Dp2PxUtils.dp2px(2.5f);
    public int sigheightHalf=Dp2PxUtils.dp2px(2.5f);

    /**
     * Field initializers have loaded every string before this body runs initMap.
     */
    public CollectEarAdapter(Context context ,List<Question> data) {
        mContext = context;
        mData = data;
        NoteUtil.initData(mNoteRowMap, noteData);
        initMap();
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context mContext;

    // child count of the item layout before any note views are added
    static int initCount;
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            langView = itemView;
            lineLayout = itemView.findViewById(R.id.sightsing_line_layout);
            // Runs before any note view is added, so the count is the number of static children.
            // Because initCount is static, each new holder overwrites the value shared by every
            // instance of this adapter.
            initCount=lineLayout.getChildCount();
            titleTxt = itemView.findViewById(R.id.collect_item_title);
            natureTxt = itemView.findViewById(R.id.collect_item_nature);
            inverseTxt = itemView.findViewById(R.id.collect_item_inverse);
            textLpTxt = itemView.findViewById(R.id.collect_item_text_sp);
            itemLpTxt = itemView.findViewById(R.id.collect_item_sp);
            sceneIcon=itemView.findViewById(R.id.collect_item_scene);
            mainLayout = itemView.findViewById(R.id.sightsing_main_layout);
        }

        View langView;
        public TextView titleTxt;
        private TextView natureTxt;
        private TextView inverseTxt;
        private TextView textLpTxt;
        private View itemLpTxt;
        private ImageView sceneIcon;
        RelativeLayout mainLayout;

        private RelativeLayout lineLayout;

    }

    /**
     * Total number of collected questions, which can be more than the number loaded. The footer
     * compares its position with it; it stays 0 until setData is called.
     */
    int mTotalCount;
    /**
     * Supplies the loaded list and the total together, then redraws every row, footer included.
     */
    public void setData(List<Question> data,int totalCount){
        mData=data;
        mTotalCount=totalCount;
        notifyDataSetChanged();
    }

    /**
     * Counts 1 to 4 pick a prefix and other counts get only " - ". Notes C, E and G marked none,
     * "H" and "L" give the triad text plus " - C/E#/G♭". A null or empty list returns "". Marks
     * match without regard to case.
     */
    public String buildTitle(List<NoiseBean> notes){
        StringBuffer sb=new StringBuffer();
        if(null!=notes&&notes.size()>0){
            int now=notes.size();
            switch (now){
                case 1:
                    sb.append(BaseApplication.getResString(R.string.single));
                    break;
                case 2:
                    sb.append(BaseApplication.getResString(R.string.degree));
                    break;
                case 3:
                    sb.append(BaseApplication.getResString(R.string.triad));
                    break;
                case 4:
                    sb.append(BaseApplication.getResString(R.string.sevent));
                    break;

            }
            sb.append(" - ");
            for(int i=0;i<now;i++){
                NoiseBean bean=notes.get(i);
                sb.append(bean.note_name);
                if("L".equalsIgnoreCase(bean.mark_id)){
                    sb.append("♭");
                }else if("H".equalsIgnoreCase(bean.mark_id)){
                    sb.append("#");
                }

                if(i!=notes.size()-1){
                    sb.append("/");
                }
            }

        }


        return sb.toString();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Items use the collect_item layout and the footer the loading-more layout wrapped in
        // FootHolder. Any other type returns null.
        if(viewType == TYPE_ITEM){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collect_item, parent,false);
			return new ItemViewHolder(view);

        }else if(viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading_more, parent,false);
            return new FootHolder(view);
        }
        return null;

    }

    @Override
    public int getAdapterItemCount() {
        // One more than the loaded questions, for the footer. A null list gives 0.
        return  mData == null ? 0 : mData.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares against the inherited getItemCount, and the last row it reports is treated as
        // the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        if (vh instanceof ItemViewHolder) {
            Question question=mData.get(position);
            final ItemViewHolder holder = (ItemViewHolder) vh;

            holder.titleTxt.setText(buildTitle(question.notes));
            // One or two notes: the inversion area is hidden and the nature comes from isZry.
            // Otherwise the inversion comes from hxzw and the nature from hxxzMap.
            if(question.notes.size()<=2){
                holder.textLpTxt.setVisibility(View.GONE);
                holder.inverseTxt.setText("");
                if(question.isZry==1){
                    holder.natureTxt.setText(natureStr);
                }else {
                    holder.natureTxt.setText(natureNotStr);
                }
            }else {
                holder.textLpTxt.setVisibility(View.VISIBLE);
                switch (question.hxzw){
                    case 0:
                        holder.inverseTxt.setText(inverse0Str);
                        break;
                    case 1:
                        holder.inverseTxt.setText(inverse1Str);
                        break;
                    case 2:
                        holder.inverseTxt.setText(inverse2Str);
                        break;
                    case 3:
                        holder.inverseTxt.setText(inverse3Str);
                        break;
                }
                holder.natureTxt.setText(hxxzMap.get(question.hxxz));

            }
            // Runs on every bind, so a recycled holder's note views are cleared and rebuilt for
            // this question.
            initItemView(question, holder.lineLayout);


            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null!=mActionCallBack){
                        // Passes the position captured at bind time along with the question read
                        // from mData at click time.
                        mActionCallBack.onItemClick(mData.get(position),position);
                    }
                }
            });

            // The scene icon shows for any nonzero scene.
            if(question.scene==0) {
                holder.sceneIcon.setVisibility(View.GONE);
            }else { holder.sceneIcon.setVisibility(View.VISIBLE); }

        } else if (vh instanceof FootHolder) {
            // If the footer follows 20 loaded questions and mTotalCount is 50, its position is 20
            // and it shows the progress view. Once all 50 are loaded, position 50 is not below 50,
            // so the count text shows instead.
            if(position<mTotalCount){
                ((FootHolder)vh).desc.setVisibility(View.GONE);
                ((FootHolder)vh).progress.setVisibility(View.VISIBLE);
            }else{
                ((FootHolder)vh).desc.setVisibility(View.VISIBLE);
                ((FootHolder)vh).progress.setVisibility(View.GONE);
                ((FootHolder)vh).desc.setText(hasCollectStr+" " +position+quesUnitStr);

            }


        }
    }




    /**
     * Every position shares header id 0.
     */
    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    /**
     * Returns null; item holders come from onCreateViewHolder(ViewGroup, int) above.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * The base class's header and footer holder hooks return null here. This adapter's footer is
     * created in onCreateViewHolder(ViewGroup, int) as a FootHolder.
     */
    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public ItemViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }


    /**
     * Fills hxxzMap so each hxxz code maps to its text.
     */
    public void initMap(){
        hxxzMap.put("M",M);
        hxxzMap.put("N",N);
        hxxzMap.put("A",A);
        hxxzMap.put("D",D);

        hxxzMap.put("MM",MM);
        hxxzMap.put("MN",MN);
        hxxzMap.put("NM",NM);
        hxxzMap.put("NN",NN);
        hxxzMap.put("DN",DN);
        hxxzMap.put("DD",DD);
    }

    /**
     * Lays out one view per note after trimming the layout. The first note is centered and each
     * later one sits right of the note before it, through the ids addNoteView assigns.
     */
    public void initItemView(Question data,RelativeLayout layout) {
        RelativeLayout.LayoutParams lp;
        NoiseBean bean;
        String markID;
        initLineLayout(layout);

        int key;
        data.parseAllDicMap();
        for (int i = 0; i < data.notes.size(); i++) {

            bean = data.notes.get(i);
            markID = bean.mark_id;

            lp = NoteUtil.buildLpNew(mContext, bean.symbol + bean.octave, offset, sigheightHalf);
            if (i > 0) {
                lp.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            //add yinfu yinfu position
            key = 5;
            // Row 5 is used when the octave+symbol key has no entry in mNoteRowMap. The layout key
            // above joins symbol then octave instead.
            if (mNoteRowMap.get(bean.octave + bean.symbol) != null) {
                key = mNoteRowMap.get(bean.octave + bean.symbol);
            }
            addNoteView(markID, key, layout, lp, i);

        }
    }

    /**
     * Keeps the first initCount children, the static ones recorded at inflation, and removes every
     * later one.
     */
    public void initLineLayout(RelativeLayout layout) {
        int childCount=layout.getChildCount();
        if (childCount > initCount) {
            layout.removeViews(initCount, layout.getChildCount() - initCount);
        }
    }

    /**
     * Wraps one note in a horizontal LinearLayout: an optional accidental icon, then the note
     * image, each noteWidth by noteHeight. The wrapper is added to the line layout with the given
     * params.
     */
    public void addNoteView(String markID, int key, RelativeLayout layout, RelativeLayout.LayoutParams lp, int i) {
        //create linearlayout
        LinearLayout subLayout = new LinearLayout(mContext);
        // Note i gets id i+1, so the next note's RIGHT_OF rule with index i+1 targets this view.
        subLayout.setId(i + 1);
        subLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams noteLp;

        ImageView imageView = NoteUtil.buildNoteImageView(key);
        //判断mark状态
        if (markID.equals("L")) {
            // The "L" icon is tagged 0 and the "H" icon 1. The match is case-sensitive here,
            // unlike in buildTitle.
            ImageView iconImg = new ImageView(mContext);
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(noteWidth, noteHeight);
            iconImg.setTag(0);
            iconImg.setImageResource(R.drawable.musical_22);
            subLayout.addView(iconImg, iconLp);
        } else if (markID.equals("H")) {
            ImageView iconImg = new ImageView(mContext);
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(noteWidth, noteHeight);
            iconImg.setTag(1);
            iconImg.setImageResource(R.drawable.musical_16);
            subLayout.addView(iconImg, iconLp);
        }

        noteLp = new LinearLayout.LayoutParams(noteWidth, noteHeight);

        subLayout.addView(imageView, noteLp);
        layout.addView(subLayout, lp);
    }

    /**
     * When no callback is set, item clicks do nothing.
     */
    private ActionCallBack mActionCallBack;
    public void setActionCallBack(ActionCallBack callBack) {
        mActionCallBack = callBack;
    }

    public interface ActionCallBack {
        public void onItemClick(Question question,int position);
    }


}
