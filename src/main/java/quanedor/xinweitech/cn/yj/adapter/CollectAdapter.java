/*
 * Binds a list of collected Question items into a RecyclerView and ends it with one footer row
 * that shows how many questions there are. Each item row gets a title built from its notes, nature
 * and inversion texts picked by note count and the question's codes, and a row of note views drawn
 * into the item's line layout. On each bind, initItemView first trims that layout back to the
 * child count recorded when an item holder was inflated, then adds one wrapped note view per note
 * through addNoteView. Localized strings are read into fields when the adapter is built, and the
 * code-to-text map and note row map are filled in the constructor. Row clicks go to an optional
 * ActionCallBack registered with setActionCallBack.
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

import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

public class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The footer text is hasCollectStr, a space, the footer's position and then quesUnitStr. The
     * footer is the last row, so its position equals the question count. For example, with 5
     * questions the footer is at position 5 and shows 5.
     */
    public String hasCollectStr=BaseApplication.getResString(R.string.has_collect);
    public String quesUnitStr=BaseApplication.getResString(R.string.ques_unit1);

    List<Question> mdata;
    /**
     * Pixel size of every accidental icon and note image that addNoteView adds. It is converted
     * from dp once, when the adapter is built.
     */
    int noteWidth= Dp2PxUtils.dp2px(12);
    int noteHeight= Dp2PxUtils.dp2px(16);
    /**
     * Nature texts for questions with one or two notes. natureStr is used when isZry is 1 and
     * natureNotStr for any other value.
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
     * Texts for the hxxz codes. initMap files each one in hxxzMap under a key equal to its field
     * name, so "MN" maps to the MN string.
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
     * Filled together with noteData by NoteUtil.initData in the constructor. An octave+symbol key
     * maps to the row number that initItemView hands to NoteUtil.buildNoteImageView.
     */
    public HashMap<String, Integer> mNoteRowMap = new HashMap<>();
    /**
     * Passed with sigheightHalf to NoteUtil.buildLpNew for every note's layout params. Both are
     * 2.5dp in pixels, and this one is negated.
     */
    public int offset= -Dp2PxUtils.dp2px(2.5f);
    public int sigheightHalf=Dp2PxUtils.dp2px(2.5f);
    /**
     * Number of children the line layout has in a freshly inflated item, recorded in
     * onCreateViewHolder. It stays -1 until the first item holder is created; while it is -1,
     * initItemView passes the layout's current count, so nothing is removed.
     */
    private int lineChildCount = -1;

    /**
     * Field initializers run before this body, so the strings initMap files are already loaded.
     */
    public CollectAdapter(Context context ,List<Question> data) {
        mContext = context;
        mdata = data;
        NoteUtil.initData(mNoteRowMap, noteData);
        initMap();
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context mContext;


    /**
     * Holder for the single trailing footer row; onBindViewHolder writes the count text into
     * tv_already_coll.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
            tv_already_coll=itemView.findViewById(R.id.tv_already_coll);
        }
        public TextView tv_already_coll;
    }

    /**
     * Caches the views of one item row. lineLayout is the container that note views are added to
     * and later trimmed from.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            langView = itemView;
            lineLayout = itemView.findViewById(R.id.sightsing_line_layout);
            titleTxt = itemView.findViewById(R.id.collect_item_title);
            natureTxt = itemView.findViewById(R.id.collect_item_nature);
            inverseTxt = itemView.findViewById(R.id.collect_item_inverse);
            textLpTxt = itemView.findViewById(R.id.collect_item_text_sp);
            itemLpTxt = itemView.findViewById(R.id.collect_item_sp);
            mainLayout = itemView.findViewById(R.id.sightsing_main_layout);
        }

        View langView;
        private TextView titleTxt;
        private TextView natureTxt;
        private TextView inverseTxt;
        private TextView textLpTxt;
        private View itemLpTxt;
        RelativeLayout mainLayout;

        private RelativeLayout lineLayout;

    }



    /**
     * Replaces the list and redraws every row, and the footer count follows the new size. A null
     * list makes the adapter empty, with no footer row either.
     */
    public void setData(List<Question> data){
        mdata=data;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if( viewType == TYPE_ITEM){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collect_item, parent,false);
			ItemViewHolder holder = new CollectAdapter.ItemViewHolder(view);
			// Every item holder inflates the same layout, so this count is the number of static
			// children before any note view exists. initLineLayout keeps exactly that many.
			lineChildCount = holder.lineLayout.getChildCount();
			return holder;

        }else if(viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_foot, parent,false);
            return new CollectAdapter.FootViewHolder(view);
        }
        // Not reached for the two types getItemViewType returns.
        return null;

    }


    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder vh, int position) {
        if (vh instanceof ItemViewHolder) {
            Question question=mdata.get(position);
            ItemViewHolder holder = (ItemViewHolder) vh;

            holder.titleTxt.setText(buildTitle(question.notes));
            // One or two notes: the inversion area is hidden and cleared, and the nature comes
            // from isZry. Three or more notes: the inversion comes from hxzw and the nature text
            // from hxxzMap.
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
                        // Uses the position captured at bind time to index mdata when the click
                        // happens.
                        mActionCallBack.onItemClick(mdata.get(position));
                    }
                }
            });
        } else if (vh instanceof FootViewHolder) {
            ((FootViewHolder)vh).tv_already_coll.setText(hasCollectStr+" " +position+quesUnitStr);

        }
    }

    /**
     * Counts 1 to 4 pick a prefix string, and any other count gets only " - ". Example: notes C, E
     * and G with mark_id none, "H" and "L" give the triad text plus " - C/E#/G♭". A null or empty
     * list returns "".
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
                // Marks are matched without regard to case, so "l" also adds ♭.
                if("L".equalsIgnoreCase(bean.mark_id)){
                    sb.append("♭");
                }else if("H".equalsIgnoreCase(bean.mark_id)){
                    sb.append("#");
                }

                // Adds a slash between notes but not after the last one.
                if(i!=notes.size()-1){
                    sb.append("/");
                }
            }

        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer. An empty, non-null list still gives one row: a footer
        // showing 0.
        int count = mdata == null ? 0 : mdata.size()+1;
        Logger.d(count);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer and every earlier one an item.
        if (position == getItemCount() - 1)
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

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
     * Lays out one view per note. The first is centered horizontally, and each later one is placed
     * right of the note before it through the ids addNoteView sets.
     */
    public void initItemView(Question data,RelativeLayout layout) {
        RelativeLayout.LayoutParams lp;
        NoiseBean bean;
        String markID;
        // Uses the recorded static child count when there is one, otherwise the current count.
        // This removes note views left from a previous bind of the same layout.
        initLineLayout(layout, lineChildCount < 0 ? layout.getChildCount() : lineChildCount);

        int key;
        data.parseAllDicMap();
        for (int i = 0; i < data.notes.size(); i++) {

            bean = data.notes.get(i);
            markID = bean.mark_id;

            // The layout key here is symbol then octave, while the row lookup below joins octave
            // then symbol.
            lp = NoteUtil.buildLpNew(mContext, bean.symbol + bean.octave, offset, sigheightHalf);
            if (i > 0) {
                lp.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            //add yinfu yinfu position
            key = 5;
            // Row 5 is used when mNoteRowMap has no entry for the octave+symbol key.
            if (mNoteRowMap.get(bean.octave + bean.symbol) != null) {
                key = mNoteRowMap.get(bean.octave + bean.symbol);
            }
            addNoteView(markID, key, layout, lp, i);

        }
    }

    /**
     * Removes the children at index childCount and above, keeping the first childCount. Nothing is
     * removed when the layout has no more than that.
     */
    public void initLineLayout(RelativeLayout layout, int childCount) {
        if (layout.getChildCount() > childCount) {
            layout.removeViews(childCount, layout.getChildCount() - childCount);
        }
    }

    /**
     * Wraps one note in a horizontal LinearLayout: an optional accidental icon first, then the
     * note image, each noteWidth by noteHeight. The wrapper is added to the line layout with the
     * given params.
     */
    public void addNoteView(String markID, int key, RelativeLayout layout, RelativeLayout.LayoutParams lp, int i) {
        //create linearlayout
        LinearLayout subLayout = new LinearLayout(mContext);
        // Note i gets id i+1, so the next note's RIGHT_OF rule with its own index i+1 points at
        // this view.
        subLayout.setId(i + 1);
        subLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams noteLp;

        ImageView imageView = NoteUtil.buildNoteImageView(key);
        //判断mark状态
        if (markID.equals("L")) {
            // The "L" icon is tagged 0 and the "H" icon 1. Unlike buildTitle, the match here is
            // case-sensitive, so only exactly "L" or "H" gets an icon.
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
        public void onItemClick(Question question);
    }


}
