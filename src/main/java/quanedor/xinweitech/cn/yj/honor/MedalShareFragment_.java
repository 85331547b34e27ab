/*
 * Binds the views and click handlers that MedalShareFragment declares through annotations, then
 * runs its initView. During creation, this fragment registers with its own notifier. Once the view
 * exists, onViewCreated fires that notifier, which calls onViewChanged to look up each view by id,
 * attach a listener per button forwarding to actionClick, and call initView. onDestroyView drops
 * every view reference, and the nested builder creates instances carrying an argument bundle.
 */
package quanedor.xinweitech.cn.yj.honor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MedalShareFragment_ extends MedalShareFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own notifier while init_ registers
        // the listener, then restored. This way the registration lands only on this fragment's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the view exists, so the id lookups can find their
        // targets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.medal_share_root);
        mShareLayout = (ScrollView) hasViews.internalFindViewById(R.id.medal_share_scroll);
        mListLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.medal_share_medal_list);
        mTitleTxt = (TextView) hasViews.internalFindViewById(R.id.medal_share_name);
        mDesc = (TextView) hasViews.internalFindViewById(R.id.medal_share_desc);
        View view_title_back = hasViews.internalFindViewById(R.id.medal_share_title_back);
        View view_wechat = hasViews.internalFindViewById(R.id.medal_share_wechat);
        View view_weibo = hasViews.internalFindViewById(R.id.medal_share_weibo);
        View view_timeline = hasViews.internalFindViewById(R.id.medal_share_timeline);
        View view_qq = hasViews.internalFindViewById(R.id.medal_share_qq);
        View view_qzone = hasViews.internalFindViewById(R.id.medal_share_qzone);
        // A button missing from the layout is skipped. Each present button routes to the same
        // actionClick, which branches on the view id.
        if (view_title_back != null) {
            view_title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MedalShareFragment_.this.actionClick(view);
                }
            });
        }
        if (view_wechat != null) {
            view_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MedalShareFragment_.this.actionClick(view);
                }
            });
        }
        if (view_weibo != null) {
            view_weibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MedalShareFragment_.this.actionClick(view);
                }
            });
        }
        if (view_timeline != null) {
            view_timeline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MedalShareFragment_.this.actionClick(view);
                }
            });
        }
        if (view_qq != null) {
            view_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MedalShareFragment_.this.actionClick(view);
                }
            });
        }
        if (view_qzone != null) {
            view_qzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MedalShareFragment_.this.actionClick(view);
                }
            });
        }
        // Called last, after every field is bound, because initView reads mDesc and mListLayout.
        initView();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns mRootLayout, which is null until views are bound, so the layout is
        // inflated here. attachToRoot is false because the fragment system adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.medal_share, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references stops the destroyed view tree from being held. They are bound
        // again on the next onViewChanged.
        contentView_ = null;
        mRootLayout = null;
        mShareLayout = null;
        mListLayout = null;
        mTitleTxt = null;
        mDesc = null;
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MedalShareFragment> {
        @Override
        public MedalShareFragment build() {
            // Puts the bundle collected by the FragmentBuilder base onto a new instance. The
            // builder sets neither count nor list.
            MedalShareFragment_ fragment_ = new MedalShareFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
