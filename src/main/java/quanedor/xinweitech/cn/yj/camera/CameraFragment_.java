/*
 * Extends CameraFragment with the AndroidAnnotations view binding its annotations declare.
 * onCreate installs this fragment's own notifier so that init_ registers it as the listener, and
 * onCreateView inflates the camera layout when the parent returns null. onViewCreated then fires
 * the notifier, whose onViewChanged looks up the views, attaches the three click listeners and
 * calls initView. onDestroyView drops every view reference, so lookups return null until the next
 * view is created.
 */
package quanedor.xinweitech.cn.yj.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CameraFragment_
    extends CameraFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the current static notifier and returns the old one; init_
        // registers with whichever is current, so it must run between the swap and the restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before the view exists or after it is destroyed, lookups give null, and onViewChanged
        // then skips the click bindings.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // CameraFragment's onCreateView returns null, so the layout is inflated here each time;
        // with attachToRoot false, the container adds it later.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.camera, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Super runs first so CameraFragment can release the camera and clear mPreviewLayout while
        // the references still hold.
        super.onDestroyView();
        contentView_ = null;
        mRootLayout = null;
        mButtonLayout = null;
        mPreviewLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The builder's build creates a CameraFragment_ carrying the builder's argument bundle.
     */
    public static CameraFragment_.FragmentBuilder_ builder() {
        return new CameraFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = hasViews.internalFindViewById(R.id.camera_root);
        mButtonLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.camera_button_layout));
        mPreviewLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.camera_preview));
        View view_camera_button_cancel = hasViews.internalFindViewById(R.id.camera_button_cancel);
        View view_camera_button_take = hasViews.internalFindViewById(R.id.camera_button_take);
        View view_camera_button_album = hasViews.internalFindViewById(R.id.camera_button_album);
        // A button missing from the layout simply gets no listener.
        if (view_camera_button_cancel!= null) {
            view_camera_button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraFragment_.this.cancelClick();
                }
            });
        }
        if (view_camera_button_take!= null) {
            view_camera_button_take.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraFragment_.this.takePhoto();
                }
            });
        }
        if (view_camera_button_album!= null) {
            view_camera_button_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraFragment_.this.openLibrary();
                }
            });
        }
        // initView runs last because it adds the preview into mPreviewLayout, which must already
        // be bound.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CameraFragment_.FragmentBuilder_, CameraFragment>
    {


        @Override
        public CameraFragment build() {
            CameraFragment_ fragment_ = new CameraFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
