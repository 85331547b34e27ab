/*
 * Holds the views of the loading-more footer row, looked up once in the constructor: a label, a
 * progress bar, the root layout and an image. The adapter toggles the label and progress bar.
 */
package quanedor.xinweitech.cn.yj.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;

public class FootHolder extends RecyclerView.ViewHolder {
    public TextView desc;
    public ProgressBar progress;
    /**
     * This public field hides the inherited itemView, so access through a FootHolder reference
     * yields this RelativeLayout.
     */
    public RelativeLayout itemView;
    public ImageView nullImage;
    public FootHolder(View itemView1) {
        super(itemView1);
        desc = (TextView) itemView1.findViewById(R.id.listview_loading_more_label);
        progress = (ProgressBar) itemView1.findViewById(R.id.listview_loading_more_progressbar);
        itemView = (RelativeLayout) itemView1.findViewById(R.id.listview_loading_more);
        nullImage = (ImageView) itemView1.findViewById(R.id.listview_loading_more_null);
    }
}
