/*
 * Holds the views of one exam question item shown in a RecyclerView: a playback area, collect and
 * navigation buttons with page and total counters, title and answer containers, a blank area with
 * its action buttons, and left and right key images. The constructor hands the item view to
 * ButterKnife, which fills every annotated field with the view of the matching id, so an adapter
 * can use the fields as soon as the holder exists.
 */
package quanedor.xinweitech.cn.yj.exam;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import quanedor.xinweitech.cn.yj.R;

public class ExamViewHolder extends RecyclerView.ViewHolder {
    /**
     * Fields stay public and non-final because the binding class assigns them from outside and
     * sets them back to null when it unbinds.
     */
    @BindView(R.id.playing_layout)
    public RelativeLayout playingLayout;
    @BindView(R.id.playing_replay)
    public ImageView playReply;
    @BindView(R.id.playing_progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.playing_anim)
    public ImageView playAnim;

    @BindView(R.id.preview_question_item_layout)
    public RelativeLayout itemLayout;
    @BindView(R.id.question_collect)
    public ImageButton collectAction;
    @BindView(R.id.standard_music)
    public ImageButton standardAction;
    @BindView(R.id.question_next)
    public ImageButton nextAction;
    @BindView(R.id.question_previous)
    public ImageButton previousAction;
    @BindView(R.id.question_page_num)
    public TextView pageTxt;
    @BindView(R.id.question_total_num)
    public TextView totalTxt;
    @BindView(R.id.error_discover)
    public ImageButton errordiscover;

    @BindView(R.id.new_question_item_title_layout)
    public LinearLayout titleLayout;
    @BindView(R.id.dictation_question_item_answer_layout)
    public LinearLayout answerLayout;

    @BindView(R.id.new_question_item_layout)
    public RelativeLayout tkitemLayout;
    //条空layout
    @BindView(R.id.new_question_item_blank_layout)
    public RelativeLayout blankLayout;
    @BindView(R.id.new_question_item_blank_tip)
    public ImageView blankTip;
    @BindView(R.id.dictation_question_item_action_layout)
    public LinearLayout actionLayout;
    @BindView(R.id.revertAction)
    public TextView revertAction;
    @BindView(R.id.upAction)
    public TextView upAction;
    @BindView(R.id.downAction)
    public TextView downAction;
    @BindView(R.id.action_commit)
    public TextView actionCommit;


    @BindView(R.id.key_left)
    public ImageView keyLeft;
    @BindView(R.id.key_right)
    public ImageView keyRight;

    public ExamViewHolder(View itemView) {
        super(itemView);
        // Binding runs after super so that itemView is already stored; the returned Unbinder is
        // not kept, so these fields stay bound for the life of the holder.
        ButterKnife.bind(this, itemView);
    }
}
