/*
 * Subclass of ActiveDetailFragment that supplies its layout, loads its colors and strings, binds
 * its view fields and wires the back and share buttons. onCreate installs this fragment's notifier
 * while init_ loads resources and registers the fragment as a view-change listener. onCreateView
 * keeps the root view, and onViewCreated then fires onViewChanged, which looks up every field
 * through internalFindViewById, attaches the click handlers and finally calls initView.
 * onDestroyView drops all view references, and FragmentBuilder_ creates instances carrying an
 * arguments bundle.
 */
package quanedor.xinweitech.cn.yj.active;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.custom.BorderTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class ActiveDetailFragment_
    extends ActiveDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view, set from onCreateView until onDestroyView. internalFindViewById returns null
     * whenever it is unset.
     */
    private View contentView_;
    /**
     * Collects the listeners registered during init_, so that onViewCreated can notify them once
     * the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for creating this fragment with arguments; callers chain argument setters on the
     * builder and then call build().
     */
    public static ActiveDetailFragment_.FragmentBuilder_ builder() {
        return new ActiveDetailFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the registration in init_ goes into
        // it. The previous notifier is restored after super.onCreate so later registrations
        // elsewhere are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView. The unchecked cast means a
        // wrong expected type fails with ClassCastException where the caller assigns the result.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes priority. active_detail is inflated only when
        // super returns null, with attachToRoot false because the fragment's container attaches
        // the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.active_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view reference lets the destroyed hierarchy be released while the
        // fragment instance itself lives on. The fields are bound again on the next onViewChanged.
        contentView_ = null;
        mRootLayout = null;
        mProgressLayout = null;
        mViewPager = null;
        mActiveTime = null;
        mActiveCreator = null;
        mActiveAddress = null;
        mApplyTime = null;
        mApplyTimeSp = null;
        mActiveType = null;
        mActiveTypeSp = null;
        mActiveContact = null;
        mActiveContactSp = null;
        mWebView = null;
        mActiveCategoryLayout = null;
        mLoveAction = null;
        mCollectAction = null;
        mLoveIcon = null;
        mLoveCount = null;
        mViewCount = null;
        mActiveApply = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Requires the fragment to be attached, since getActivity() supplies both the resources
        // and the context for the color lookups.
        Resources resources_ = getActivity().getResources();
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mSelectAllStr = resources_.getString(R.string.select_all);
        mLinkColor = ContextCompat.getColor(getActivity(), R.color.theme_dark_blue);
        blueColor = ContextCompat.getColor(getActivity(), R.color.text_light_blue);
        greenColor = ContextCompat.getColor(getActivity(), R.color.green_corner_line);
        orangeColor = ContextCompat.getColor(getActivity(), R.color.orange_corner_line);
        blueDarkColor = ContextCompat.getColor(getActivity(), R.color.blue_dark_corner_line);
        purpleColor = ContextCompat.getColor(getActivity(), R.color.purple_corner_line);
        redColor = ContextCompat.getColor(getActivity(), R.color.red_corner_line);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow onCreateView so that contentView_ is set. It triggers onViewChanged with
        // this fragment as the view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks that id. The casts fix the field types the
        // superclass expects.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.active_detail_root));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.active_detail_progress));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.active_detail_viewpage));
        mActiveTime = ((TextView) hasViews.internalFindViewById(R.id.active_detail_active_time));
        mActiveCreator = ((TextView) hasViews.internalFindViewById(R.id.active_detail_active_creator));
        mActiveAddress = ((TextView) hasViews.internalFindViewById(R.id.active_detail_active_address));
        mApplyTime = ((TextView) hasViews.internalFindViewById(R.id.active_detail_active_apply_time));
        // Kept as a plain View without a cast, as is the type-separator lookup below.
        mApplyTimeSp = hasViews.internalFindViewById(R.id.active_detail_active_apply_time_sp);
        mActiveType = ((TextView) hasViews.internalFindViewById(R.id.active_detail_active_apply_type));
        mActiveTypeSp = hasViews.internalFindViewById(R.id.active_detail_active_apply_type_sp);
        mActiveContact = ((TextView) hasViews.internalFindViewById(R.id.active_detail_active_contact));
        mActiveContactSp = ((BorderTextView) hasViews.internalFindViewById(R.id.active_detail_active_contact_sp));
        mWebView = ((WebView) hasViews.internalFindViewById(R.id.active_detail_info));
        mActiveCategoryLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.active_detail_category_layout));
        mLoveAction = ((ImageView) hasViews.internalFindViewById(R.id.active_detail_love_action));
        mCollectAction = ((ImageView) hasViews.internalFindViewById(R.id.active_detail_collect_action));
        mLoveIcon = ((ImageView) hasViews.internalFindViewById(R.id.active_detail_love_icon));
        mLoveCount = ((TextView) hasViews.internalFindViewById(R.id.active_detail_love_count));
        mViewCount = ((TextView) hasViews.internalFindViewById(R.id.active_detail_view_count));
        mActiveApply = ((TextView) hasViews.internalFindViewById(R.id.active_detail_apply));
        {
            // Null-checked so that a layout without a back button still binds; the back and share
            // buttons both route to the same actionClick handler.
            View view = hasViews.internalFindViewById(R.id.active_detail_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActiveDetailFragment_.this.actionClick(view);
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.active_detail_share);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActiveDetailFragment_.this.actionClick(view);
                    }

                });
            }
        }
        // Called last, so every field above is already bound when the superclass's setup code
        // runs.
        initView();
    }

    /**
     * Collects arguments through the library's FragmentBuilder and hands them to a new instance of
     * this subclass. The instance is returned as the base type.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ActiveDetailFragment_.FragmentBuilder_, ActiveDetailFragment>
    {


        @Override
        public ActiveDetailFragment build() {
            ActiveDetailFragment_ fragment_ = new ActiveDetailFragment_();
            // args is the bundle accumulated by the builder's setters, so the fragment can read it
            // back through getArguments().
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
