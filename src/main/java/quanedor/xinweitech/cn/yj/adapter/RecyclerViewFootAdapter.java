/*
 * Builds a one- or two-row page for a single lesson. Row 0 renders the lesson's HTML content, and
 * row 1, present only when hasDot is true, holds two answer buttons. A tap on either button calls
 * updateStatus, which sends the choice to the server on an IO thread and handles the reply on the
 * main thread. Only a reply with err 0 stores the choice in mMastered, redraws the foot and posts
 * the event. The section and position given to the constructor identify which list row the event
 * refers to.
 */
package quanedor.xinweitech.cn.yj.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.constants.NetConstants;
import quanedor.xinweitech.cn.yj.entity.CheckStatusEntity;
import quanedor.xinweitech.cn.yj.entity.HomeDetailEntity;
import quanedor.xinweitech.cn.yj.event.TheoryUpdateEvent;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.JsonUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Theory lesson page: the lesson content, then (when the list shows mastery dots) a foot where
 * the user marks the lesson mastered or not yet. The choice is saved on the server (status 0 =
 * mastered, 1 = not yet) and then posted as a TheoryUpdateEvent for the lesson's row
 * (section, position) in the list.
 */
public class RecyclerViewFootAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOT = 1;
    private static final int CHOSEN_COLOR = Color.parseColor("#2F9BF5");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private Activity mActivity;
    private HomeDetailEntity mLesson;
    /**
     * Sent to the server as lessonId; mSection and mPosition only go into the event.
     */
    private int mLessonId;
    private int mSection;
    private int mPosition;
    /**
     * Decides whether the foot row exists at all.
     */
    private boolean mHasDot;
    /** Null until the user picks; then true for mastered. */
    private Boolean mMastered;

    public RecyclerViewFootAdapter(Activity activity, HomeDetailEntity lesson, int lessonId, int section,
                                   int position, boolean hasDot) {
        mActivity = activity;
        mLesson = lesson;
        mLessonId = lessonId;
        mSection = section;
        mPosition = position;
        mHasDot = hasDot;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always the content; with hasDot false getItemCount is 1, so a foot is never
        // asked for.
        return position == 0 ? TYPE_CONTENT : TYPE_FOOT;
    }

    @Override
    public int getItemCount() {
        return mHasDot ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        if (viewType == TYPE_CONTENT) {
            return new ContentHolder(inflater.inflate(R.layout.item_lesson_content, parent, false));
        }
        return new FootHolder(inflater.inflate(R.layout.item_lesson_foot, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentHolder) {
            // A null content shows as empty text; otherwise its HTML is rendered with
            // Html.fromHtml.
            String content = mLesson.getData().content;
            ((ContentHolder) holder).content.setText(content == null ? "" : Html.fromHtml(content));
            return;
        }
        FootHolder foot = (FootHolder) holder;
        // The chosen answer is shown in the theme blue.
        foot.master.setTextColor(Boolean.TRUE.equals(mMastered) ? CHOSEN_COLOR : NORMAL_COLOR);
        // While mMastered is null, both labels use the normal colour. After a saved choice only
        // the matching label is blue: mastered gives master #2F9BF5 and notMaster #333333.
        foot.notMaster.setTextColor(Boolean.FALSE.equals(mMastered) ? CHOSEN_COLOR : NORMAL_COLOR);
        // Listeners are attached on every bind, and each tap sends a request, even when the same
        // answer is already chosen.
        foot.master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStatus(true);
            }
        });
        foot.notMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStatus(false);
            }
        });
    }

    /**
     * The request body is JSON of userNo, lessonId and status. The event type, "V4", the current
     * language, the device IMEI and 2 go as the other call arguments.
     */
    private void updateStatus(final boolean isMaster) {
        Map<String, Object> entity = new HashMap<String, Object>();
        entity.put("userNo", BaseApplication.getInstance().getUserNo());
        entity.put("lessonId", mLessonId);
        entity.put("status", isMaster ? 0 : 1);
        RetrofitManager.getInstance().getService()
                .checkState(NetConstants.EVENTTYPE_LESSON_STATUS, JsonUtil.encode(entity), "V4",
                        BaseApplication.getInstance().currentLang, CommonUtil.getIMEI(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<CheckStatusEntity>() {
                    @Override
                    public void onNext(CheckStatusEntity response) {
                        // A non-zero err shows the server's message and returns early, so
                        // mMastered, the foot colours and the list stay as they were.
                        if (response.getErr() != 0) {
                            Toast.makeText(mActivity, response.getErrMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Stored before notifyItemChanged(1) so the rebound foot reads the new
                        // choice; 1 is the foot's position.
                        mMastered = isMaster;
                        notifyItemChanged(1);
                        // Subscribers to TheoryUpdateEvent get the list row (section, position)
                        // and its new state.
                        TheoryUpdateEvent event = new TheoryUpdateEvent();
                        event.section = mSection;
                        event.position = mPosition;
                        event.isMaster = isMaster;
                        EventBus.getDefault().post(event);
                    }
                });
    }

    static class ContentHolder extends RecyclerView.ViewHolder {
        TextView content;

        ContentHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.lesson_content);
        }
    }

    static class FootHolder extends RecyclerView.ViewHolder {
        TextView master;
        TextView notMaster;

        FootHolder(View itemView) {
            super(itemView);
            master = (TextView) itemView.findViewById(R.id.lesson_foot_master);
            notMaster = (TextView) itemView.findViewById(R.id.lesson_foot_not_master);
        }
    }
}
