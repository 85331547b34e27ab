/*
 * Shows the languages in mData.list, one row each, and ticks the row whose key equals the saved
 * "language" preference. The tick is worked out again on every bind by reading the preference, so
 * it moves only when rows are bound again after the choice changes. Taps go to the
 * OnItemClickListener with the row's key as the type argument.
 */
package quanedor.xinweitech.cn.yj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.entity.MultiLanguageEntity;
import quanedor.xinweitech.cn.yj.utils.PreferenceUtil;

/**
 * Language list: one row per language name, the one saved as the current choice ("language")
 * ticked. A tap reports the row and its language code.
 */
public class MultiLangAdapter extends RecyclerView.Adapter<MultiLangAdapter.LangHolder> {
    private MultiLanguageEntity.DataBean mData;
    private Context mContext;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position, String type);
    }

    public MultiLangAdapter(MultiLanguageEntity.DataBean data, Context context) {
        mData = data;
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public LangHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LangHolder(LayoutInflater.from(mContext).inflate(R.layout.item_multi_lang, parent, false));
    }

    @Override
    public void onBindViewHolder(LangHolder holder, final int position) {
        // Rows only bind when getItemCount found a list, so mData and its list are set here.
        final MultiLanguageEntity.DataBean.ListBean item = mData.list.get(position);
        holder.name.setText(item.text);
        String current = PreferenceUtil.getString("language", "");
        holder.check.setVisibility(current.equals(item.key) ? View.VISIBLE : View.INVISIBLE);
        // Set on each bind because rows are recycled; it captures this row's position and item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position, item.key);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null data bean or list counts as no languages instead of failing.
        return mData == null || mData.list == null ? 0 : mData.list.size();
    }

    static class LangHolder extends RecyclerView.ViewHolder {
        TextView name;
        View check;

        LangHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.multi_lang_name);
            check = itemView.findViewById(R.id.multi_lang_check);
        }
    }
}
