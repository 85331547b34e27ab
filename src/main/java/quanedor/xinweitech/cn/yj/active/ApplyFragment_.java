/*
 * Subclass of ApplyFragment that fills its view fields and mSelectAllStr and routes the back and
 * apply buttons to actionClick. onCreate installs this instance's notifier while init_ registers
 * the listener, then restores the previous one. onCreateView keeps the root in contentView_, which
 * is used only if the parent returns none. onViewCreated triggers onViewChanged, which looks up
 * the nine views by id, binds both buttons and calls initView. onDestroyView nulls the root and
 * each bound view field.
 */
package quanedor.xinweitech.cn.yj.active;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApplyFragment_
    extends ApplyFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this swap must wrap init_ and
        // super.onCreate, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before the view exists or after it is destroyed, instead of searching a stale
        // tree.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ApplyFragment.onCreateView returns mRootLayout, which is still null before binding, so
        // in that case R.layout.apply is inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.apply, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing these after super.onDestroyView also makes mRootLayout null again, so the next
        // onCreateView sees no root.
        mRootLayout = null;
        mProgressLayout = null;
        mUserNameExt = null;
        mMobileExt = null;
        mEmailExt = null;
        mActivePic = null;
        mActiveTitle = null;
        mActiveAddress = null;
        mApplyActiveTime = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The string is loaded during onCreate, before any view exists.
        this.mSelectAllStr = resources_.getString(R.string.select_all);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ApplyFragment_.FragmentBuilder_, ApplyFragment>
    {


        @Override
        public ApplyFragment build() {
            ApplyFragment_ fragment_ = new ApplyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.apply_root));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.apply_progress));
        // Each cast assumes the layout declares that id with a matching widget type. A missing id
        // leaves the field null.
        mUserNameExt = ((EditText) hasViews.internalFindViewById(R.id.apply_active_people_value));
        mMobileExt = ((EditText) hasViews.internalFindViewById(R.id.apply_active_mobile_value));
        mEmailExt = ((EditText) hasViews.internalFindViewById(R.id.apply_active_email_value));
        mActivePic = ((ImageView) hasViews.internalFindViewById(R.id.apply_active_pic));
        mActiveTitle = ((TextView) hasViews.internalFindViewById(R.id.apply_active_title));
        mActiveAddress = ((TextView) hasViews.internalFindViewById(R.id.apply_active_address));
        mApplyActiveTime = ((TextView) hasViews.internalFindViewById(R.id.apply_active_time));
        View view_back = hasViews.internalFindViewById(R.id.apply_back);
        View view_action = hasViews.internalFindViewById(R.id.apply_action);
        // Both buttons route to the same actionClick, which switches on the clicked view's id.
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    actionClick(view);
                }

            }
            );
        }
        if (view_action!= null) {
            view_action.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    actionClick(view);
                }

            }
            );
        }
        // initView is called only after every field is assigned, so its mIsFirstLoad branch can
        // use all the views.
        initView();
    }

}
