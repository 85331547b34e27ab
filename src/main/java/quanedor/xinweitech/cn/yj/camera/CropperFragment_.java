/*
 * Binds the cropper layout to CropperFragment and routes its three buttons to clickAction. During
 * onCreate its own notifier is made current so that init_ registers this fragment on it.
 * onCreateView reuses the parent's kept root or inflates the layout, and onViewCreated then fires
 * onViewChanged, which looks up the views, attaches click listeners and finally calls initView.
 * onDestroyView drops every view reference so the next view creation starts as a first load.
 */
package quanedor.xinweitech.cn.yj.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.edmodo.cropper.CropImageView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CropperFragment_ extends CropperFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The previous notifier is restored afterwards so that only the registration made in init_
     * lands on this fragment's notifier.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null while no view exists, that is before onCreateView or after onDestroyView.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.cropper, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing mRootLayout makes the parent's onCreateView treat the next creation as a first
        // load.
        mRootLayout = null;
        mCropImageView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Firing the notifier calls onViewChanged on this fragment, which was registered in init_.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Buttons missing from the layout are skipped. initView runs last so that it sees the bound
     * image view.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = (View) hasViews.internalFindViewById(R.id.cropper_root);
        mCropImageView = (CropImageView) hasViews.internalFindViewById(R.id.cropper_imageview);
        View view_cancel = hasViews.internalFindViewById(R.id.cropper_button_cancel);
        View view_crop = hasViews.internalFindViewById(R.id.cropper_button_crop);
        View view_rotate = hasViews.internalFindViewById(R.id.cropper_button_rotate);
        if (view_cancel != null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CropperFragment_.this.clickAction(view);
                }
            });
        }
        if (view_crop != null) {
            view_crop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CropperFragment_.this.clickAction(view);
                }
            });
        }
        if (view_rotate != null) {
            view_rotate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CropperFragment_.this.clickAction(view);
                }
            });
        }
        initView();
    }

    /**
     * build() creates the binding subclass and hands it the arguments gathered by the builder.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CropperFragment> {

        @Override
        public CropperFragment build() {
            CropperFragment_ fragment_ = new CropperFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
