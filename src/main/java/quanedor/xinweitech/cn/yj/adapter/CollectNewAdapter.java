/*
 * Shows a paged list of collected questions in a RecyclerView, followed by one footer row. Each
 * question row gets a title naming its notes, descriptive labels, and the notes drawn onto a
 * staff. setData replaces the list and the total count. onBindViewHolder fills each row through
 * buildTitle and initItemView, which first clears the views left from the last binding with
 * initLineLayout and then adds one container per note through addNoteView. The footer shows a
 * spinner while more questions remain and the collected count once all are loaded. Row clicks go
 * to the ActionCallBack set through setActionCallBack.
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

public class CollectNewAdapter extends UltimateViewAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    List<Question> mData;
    private Context mContext;
    /**
     * The footer's final text is hasCollectStr, a space, the number of loaded questions, then
     * quesUnitStr.
     */
    public String hasCollectStr = BaseApplication.getResString(R.string.has_collect);

    public String quesUnitStr = BaseApplication.getResString(R.string.ques_unit1); // 题
    /**
     * Pixel size given to every note image and accidental image in addNoteView; dp2px converts
     * from density-independent units.
     */
    int noteWidth = Dp2PxUtils.dp2px(12);
    int noteHeight = Dp2PxUtils.dp2px(16);

    String natureStr = BaseApplication.getResString(R.string.nature_voice);
    String natureNotStr = BaseApplication.getResString(R.string.nature_voice_not);

    /**
     * Picked by question.hxzw, from 0 to 3, for rows with three or four notes.
     */
    String inverse0Str = BaseApplication.getResString(R.string.inverse_0);
    String inverse1Str = BaseApplication.getResString(R.string.inverse_1);
    String inverse2Str = BaseApplication.getResString(R.string.inverse_2);
    String inverse3Str = BaseApplication.getResString(R.string.inverse_3);

    /**
     * Localized labels that initMap registers in hxxzMap under their code, so a question's hxxz
     * code can be turned into display text.
     */
    String M = BaseApplication.getResString(R.string.M);
    String N = BaseApplication.getResString(R.string.N);
    String A = BaseApplication.getResString(R.string.A);
    String D = BaseApplication.getResString(R.string.D);
    String MM = BaseApplication.getResString(R.string.MM);
    String MN = BaseApplication.getResString(R.string.MN);
    String NM = BaseApplication.getResString(R.string.NM);
    String NN = BaseApplication.getResString(R.string.NN);
    String DN = BaseApplication.getResString(R.string.DN);
    String DD = BaseApplication.getResString(R.string.DD);
    public HashMap<String, String> hxxzMap = new HashMap<>();

    /**
     * Filled together with mNoteRowMap by NoteUtil.initData in the constructor.
     */
    public HashMap<String, Double> noteData = new HashMap<String, Double>(); // note对应image高度
    /**
     * Keyed by octave followed by symbol; the value is the count passed to
     * NoteUtil.buildNoteImageView, and initItemView falls back to 5 when a key is absent.
     */
    public HashMap<String, Integer> mNoteRowMap = new HashMap<>();
    /**
     * Both values are handed to NoteUtil.buildLpNew for every note's layout params.
     */
    public int offset = -Dp2PxUtils.dp2px(2.5F); // 画图偏移量
    public int sigheightHalf = Dp2PxUtils.dp2px(2.5F);
    /**
     * Static, so it is shared by every adapter and holder. Each ItemViewHolder constructor sets it
     * to the number of children the staff layout has as inflated, and initLineLayout keeps exactly
     * that many.
     */
    static int initCount = 0;

    /**
     * Total collected on the server side, set only by setData. The footer compares its own
     * position against it.
     */
    int mTotalCount;

    public CollectNewAdapter(Context mContext, List<Question> data) {
        this.mContext = mContext;
        this.mData = data;
        // Maps are filled before any row binds, since initItemView reads mNoteRowMap.
        NoteUtil.initData(mNoteRowMap,noteData);
        initMap();
    }

    public void initMap() {
        hxxzMap.put("M", M);
        hxxzMap.put("N", N);
        hxxzMap.put("A", A);
        hxxzMap.put("D", D);
        hxxzMap.put("MM", MM);
        hxxzMap.put("MN", MN);
        hxxzMap.put("NM", NM);
        hxxzMap.put("NN", NN);
        hxxzMap.put("DN", DN);
        hxxzMap.put("DD", DD);
    }

    /**
     * totalCount is the total number of collected questions. The footer compares its position with it to
     * choose between the spinner and the final count.
     */
    public void setData(List<Question> data, int totalCount) {
        this.mData = data;
        this.mTotalCount = totalCount;
        // Rebinds every row, including the footer, so the footer checks the new total again.
        this.notifyDataSetChanged();
    }

    /**
     * Returns an empty string for a null or empty list. Example: three notes C, E with mark L, and
     * G give the triad label followed by " - C/E♭/G".
     */
    public String buildTitle(List<NoiseBean> list) {
        StringBuffer sb = new StringBuffer();
        if (list != null && list.size() > 0) {
            int length = list.size();
            // Sizes outside 1 to 4 get no type label but still get the " - " separator.
            switch (length) {
                case 1:
                    sb.append(BaseApplication.getResString(R.string.single)); // 单音
                    break;
                case 2:
                    sb.append(BaseApplication.getResString(R.string.degree)); // 音程
                    break;
                case 3:
                    sb.append(BaseApplication.getResString(R.string.triad)); // 三和弦
                    break;
                case 4:
                    sb.append(BaseApplication.getResString(R.string.sevent)); // 七和弦
                    break;
            }
            sb.append(" - ");
            for (int i = 0; i < length; i++) {
                NoiseBean bean = list.get(i);
                sb.append(bean.note_name);
                // The mark is matched ignoring case here, while addNoteView matches it exactly.
                if ("L".equalsIgnoreCase(bean.mark_id)) {
                    sb.append("♭");
                } else if ("H".equalsIgnoreCase(bean.mark_id)) {
                    sb.append("#");
                }
                if (i != length - 1) {
                    sb.append("/");
                }
            }
        }
        return sb.toString();
    }

    //create different view holders
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than these two yields null.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.collect_item, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading_more, parent, false);
            return new FootHolder(view);
        }
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        // A null list gives zero rows and no footer. Otherwise the extra row is the footer.
        if (mData == null) {
            return 0;
        }
        return mData.size() + 1;
    }


    //get the correct viewType for the item
    @Override
    public int getItemViewType(int position) {
        // The last position reported by getItemCount is always the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Item positions index mData directly, so the footer sits at position mData.size().
            Question question = mData.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.titleTxt.setText(buildTitle(question.notes));
            // One or two notes get the natural or not-natural label. Three or four get the
            // separator, an inversion label and a quality label from hxxzMap.
            if (question.notes.size() <= 2) { // 单音 音程
                itemViewHolder.textLpTxt.setVisibility(View.GONE); // 文字那条线隐藏
                itemViewHolder.inverseTxt.setText("");
                if (question.isZry == 1) {
                    itemViewHolder.natureTxt.setText(natureStr);
                } else {
                    itemViewHolder.natureTxt.setText(natureNotStr);
                }
            } else { // 3，4
                itemViewHolder.textLpTxt.setVisibility(View.VISIBLE);
                // Values other than 0 to 3 leave inverseTxt as it is.
                switch (question.hxzw) {
                    case 0:
                        itemViewHolder.inverseTxt.setText(inverse0Str);
                        break;
                    case 1:
                        itemViewHolder.inverseTxt.setText(inverse1Str);
                        break;
                    case 2:
                        itemViewHolder.inverseTxt.setText(inverse2Str);
                        break;
                    case 3:
                        itemViewHolder.inverseTxt.setText(inverse3Str);
                        break;
                }
                itemViewHolder.natureTxt.setText(hxxzMap.get(question.hxxz));
            }
            // 绘制5线谱显示
            initItemView(question, itemViewHolder.lineLayout);
            // A new listener is set on every bind and replaces the previous one. It reads mData at
            // click time using the position captured here.
            itemViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   if(mActionCallBack != null){
                       mActionCallBack.onItemClick(mData.get(position),position);
                   }
                }
            });
            if (question.scene == 0) {
                itemViewHolder.sceneIcon.setVisibility(View.GONE);
            } else {
                itemViewHolder.sceneIcon.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof FootHolder) {
            // Example: with 20 questions loaded and mTotalCount 35, the footer is at position 20
            // and shows the spinner. With all 35 loaded, position 35 is not below 35, so the label
            // shows the count 35.
            if (position < mTotalCount) {
                ((FootHolder) holder).desc.setVisibility(View.GONE);
                ((FootHolder) holder).progress.setVisibility(View.VISIBLE);
            } else {
                ((FootHolder) holder).desc.setVisibility(View.VISIBLE);
                ((FootHolder) holder).progress.setVisibility(View.GONE);
                ((FootHolder) holder).desc.setText(hasCollectStr + " " + position + quesUnitStr);
            }
        }
    }

    // 视唱
    public void initItemView(Question question, RelativeLayout lineLayout) {
        // Holders are recycled, so the note views of the previous question must be removed before
        // new ones are added, or they would pile up.
        initLineLayout(lineLayout);
        question.parseAllDicMap();
        for (int i = 0; i < question.notes.size(); i++) {
            NoiseBean bean = question.notes.get(i);
            RelativeLayout.LayoutParams lp = NoteUtil.buildLpNew(mContext, bean.symbol + bean.octave, offset, sigheightHalf);
            // Note i is placed right of view id i, which addNoteView gave to note i-1. For
            // example, note 2 anchors to id 2, the container of note 1. The first note is
            // centered.
            if (i > 0) {
                lp.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            int count = 5;
            // This key is octave followed by symbol, while the layout-params key above is symbol
            // followed by octave.
            Integer c = mNoteRowMap.get(bean.octave + bean.symbol);
            if (c != null) {
                count = c.intValue();
            }
            addNoteView(bean.mark_id, count, lineLayout, lp, i);
        }
    }

    public void  initLineLayout(RelativeLayout lineLayout){
        // Removes only the children added after the inflated ones counted in initCount.
        if(lineLayout.getChildCount() > initCount){
            lineLayout.removeViews(initCount, lineLayout.getChildCount()-initCount);
        }
    }

    // 音符前按标记加降号或升号
    public void addNoteView(String mark_id, int count, RelativeLayout rLayout, RelativeLayout.LayoutParams lp, int i) {
        LinearLayout lLayout = new LinearLayout(mContext);
        // Ids start at 1 because RelativeLayout treats an anchor id of 0 as no rule. This
        // numbering lets note i refer to note i-1 by id i.
        lLayout.setId(i + 1);
        lLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView imgView = NoteUtil.buildNoteImageView(count);
        // mark_id must be non-null. Marks L and H add an accidental image before the note, tagged
        // 0 and 1 respectively.
        if (mark_id.equals("L")) {
            ImageView imgFlat = new ImageView(mContext);
            LinearLayout.LayoutParams lldot = new LinearLayout.LayoutParams(noteWidth, noteHeight);
            imgFlat.setTag(0);
            imgFlat.setImageResource(R.drawable.musical_22);
            lLayout.addView(imgFlat, lldot);
        } else if (mark_id.equals("H")) {
            ImageView imgFlat = new ImageView(mContext);
            LinearLayout.LayoutParams lldot = new LinearLayout.LayoutParams(noteWidth, noteHeight);
            imgFlat.setTag(1);
            imgFlat.setImageResource(R.drawable.musical_16);
            lLayout.addView(imgFlat, lldot);
        }
        // The note image is added last, so any accidental sits to its left within the horizontal
        // container.
        lLayout.addView(imgView, new LinearLayout.LayoutParams(noteWidth, noteHeight));
        rLayout.addView(lLayout, lp);
    }

    /**
     * This adapter has no header rows; the header-related overrides return null or 0 and bind
     * nothing.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public ItemViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return null;
    }


    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    //cell types
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        View langView;
        public TextView titleTxt;
        private TextView natureTxt;
        private TextView inverseTxt;
        private TextView textLpTxt;
        private View itemLpTxt;
        private ImageView sceneIcon;
        private RelativeLayout lineLayout;
        RelativeLayout mainLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.langView = itemView;
            lineLayout = (RelativeLayout) this.langView.findViewById(R.id.sightsing_line_layout);
            // Overwrites the shared static count each time a holder is created.
            initCount = lineLayout.getChildCount();
            titleTxt = (TextView) this.langView.findViewById(R.id.collect_item_title);
            natureTxt = (TextView) this.langView.findViewById(R.id.collect_item_nature);
            inverseTxt = (TextView) this.langView.findViewById(R.id.collect_item_inverse);
            textLpTxt = (TextView) this.langView.findViewById(R.id.collect_item_text_sp);
            itemLpTxt = this.langView.findViewById(R.id.collect_item_sp);
            sceneIcon = (ImageView) this.langView.findViewById(R.id.collect_item_scene);
            mainLayout = (RelativeLayout) this.langView.findViewById(R.id.sightsing_main_layout);
        }
    }
    //cell listener

    private ActionCallBack mActionCallBack;


    /**
     * Only one callback is kept; a later call replaces the earlier one, and null disables row
     * clicks.
     */
    public void setActionCallBack(ActionCallBack callBack) {
        mActionCallBack = callBack;
    }

    /**
     * Receives the clicked question and its adapter position.
     */
    public interface ActionCallBack {

        void onItemClick(Question question, int position);

    }

}
