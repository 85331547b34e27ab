/*
 * Subclass of ApplyResultFragment that binds the root, the result tip and three buttons, and loads
 * mSelectAllStr. onCreate installs this instance's notifier around init_ and super.onCreate, and
 * onCreateView keeps or inflates the root in contentView_. onViewCreated then triggers
 * onViewChanged, which looks up the views, routes each button to actionClick and finally calls
 * initView. onDestroyView nulls the root and the two bound fields.
 */
package quanedor.xinweitech.cn.yj.active;

import android.content.res.Resources;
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

public final class ApplyResultFragment_
    extends ApplyResultFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this listener on the current notifier, so ours is swapped in first and
        // the prior notifier restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when there is no content view, so lookups before onCreateView or after
        // onDestroyView return null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns mRootLayout, which is null before binding, so R.layout.apply_result
        // is inflated in that case.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.apply_result, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling mRootLayout here means the parent's next onCreateView again reports a first
        // load.
        mRootLayout = null;
        mActiveResult = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded in onCreate while the fragment is attached, because getActivity() is
        // dereferenced.
        this.mSelectAllStr = resources_.getString(R.string.select_all);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ApplyResultFragment_.FragmentBuilder_, ApplyResultFragment>
    {


        @Override
        public ApplyResultFragment build() {
            ApplyResultFragment_ fragment_ = new ApplyResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.apply_result_root));
        mActiveResult = ((TextView) hasViews.internalFindViewById(R.id.apply_result_tip));
        // Local names differ from the ids: view_back_list is apply_result_back, and
        // view_back_channel is apply_result_more.
        View view_back_list = hasViews.internalFindViewById(R.id.apply_result_back);
        View view_back_channel = hasViews.internalFindViewById(R.id.apply_result_more);
        View view_active = hasViews.internalFindViewById(R.id.apply_result_more_active);
        // Each button is bound only if the layout contains it, and all three share actionClick,
        // which tells them apart by id.
        if (view_back_list!= null) {
            view_back_list.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    actionClick(view);
                }

            }
            );
        }
        if (view_back_channel!= null) {
            view_back_channel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    actionClick(view);
                }

            }
            );
        }
        if (view_active!= null) {
            view_active.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    actionClick(view);
                }

            }
            );
        }
        // Called last so that mActiveResult is assigned before initView sets the text.
        initView();
    }

}
