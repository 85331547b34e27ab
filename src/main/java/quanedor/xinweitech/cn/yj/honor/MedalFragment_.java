/*
 * Subclass that binds MedalFragment's annotated views and clicks at runtime. onCreate registers it
 * with its own notifier, and onCreateView keeps whatever root the parent returns or else inflates
 * R.layout.medal. onViewCreated then fires onViewChanged, which looks up the four view fields,
 * routes the back and share buttons to actionClick and finally calls initView. onDestroyView
 * clears the root and those fields, and the nested builder creates instances with prepared
 * arguments.
 */
package quanedor.xinweitech.cn.yj.honor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MedalFragment_
        extends MedalFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; listeners registered during onCreate are attached to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped to this instance's one around init_ and
        // super.onCreate, so the registration lands here; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MedalFragment_.FragmentBuilder_ builder() {
        return new MedalFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent returns null when it holds no root layout, so the layout is inflated here
        // without being attached to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.medal, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only now that the view exists, so initView runs with its fields already
        // set.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these also makes the next MedalFragment.onCreateView see no root and treat it
        // as a first load, which fetches the list again.
        contentView_ = null;
        mRootLayout = null;
        mMedalTitle = null;
        mListLayout = null;
        mProgressLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.medal_root));
        mMedalTitle = ((TextView) hasViews.internalFindViewById(R.id.medal_top_header));
        mListLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.medal_list_layout));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.medal_progress));
        View view_medal_title_back = hasViews.internalFindViewById(R.id.medal_title_back);
        View view_medal_title_share = hasViews.internalFindViewById(R.id.medal_title_share);
        // A button missing from the layout is skipped instead of causing a failure.
        if (view_medal_title_back!= null) {
            view_medal_title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MedalFragment_.this.actionClick(view);
                }
            });
        }
        if (view_medal_title_share!= null) {
            view_medal_title_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MedalFragment_.this.actionClick(view);
                }
            });
        }
        // initView comes last so it sees the fields bound above.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MedalFragment> {


        @Override
        public MedalFragment build() {
            MedalFragment_ fragment_ = new MedalFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
