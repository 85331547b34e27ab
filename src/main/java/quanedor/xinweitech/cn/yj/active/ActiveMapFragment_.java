package quanedor.xinweitech.cn.yj.active;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that carries out ActiveMapFragment's view wiring. onCreate registers it with its own
 * notifier, and onCreateView inflates the active_map layout when the parent returns no root.
 * onViewCreated fires the notifier, whose onViewChanged looks up the root layout, binds the back
 * button to actionClick and calls initView. onDestroyView drops both view references, so a later
 * view is inflated and bound again.
 */
public final class ActiveMapFragment_
    extends ActiveMapFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration lands on this
        // fragment's own notifier; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and again after onDestroyView, so lookups made then return
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.active_map, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing mRootLayout makes the parent treat the next onCreateView as a first load.
        mRootLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The root is bound before initView runs, because initView adds the map to mRootLayout.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.active_map_root));
        View view_active_map_back = hasViews.internalFindViewById(R.id.active_map_back);
        if (view_active_map_back!= null) {
            view_active_map_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveMapFragment_.this.actionClick(view);
                }

            }
            );
        }
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ActiveMapFragment>
    {


        @Override
        public ActiveMapFragment build() {
            // The arguments collected by the builder become the new fragment's arguments.
            ActiveMapFragment_ fragment_ = new ActiveMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
