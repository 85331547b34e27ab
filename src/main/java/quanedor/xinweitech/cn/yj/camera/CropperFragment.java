/*
 * Shows the picture held in BaseApplication.mCameraBM in a square crop frame and turns the user's
 * crop into a saved file for the rest of the app. add() packs the caller's choices into arguments,
 * and initArgs reads them back. The subclass CropperFragment_ inflates the layout, binds the views
 * and then calls initView. The crop button saves the cropped bitmap and posts either an
 * avatar-upload event or a picture-selection event, depending on mIsPortrait, then finishes the
 * host activity; cancel goes back instead.
 */
package quanedor.xinweitech.cn.yj.camera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.edmodo.cropper.CropImageView;

import de.greenrobot.event.EventBus;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.event.SelectPictureEvent;
import quanedor.xinweitech.cn.yj.event.UploadAvatarEvent;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.cropper)
public class CropperFragment extends BaseFragment {

    /**
     * Tag under which add() registers the fragment with the host activity.
     */
    public static String TAG = "cropper";
    /**
     * When true, a finished crop is posted as a profile avatar upload rather than as a picked
     * picture.
     */
    boolean mIsPortrait;
    @ViewById(R.id.cropper_root)
    View mRootLayout;
    boolean mIsFirstLoad = true;
    RelativeLayout mBottomLayout;
    @ViewById(R.id.cropper_imageview)
    CropImageView mCropImageView;
    /**
     * Passed to the image view as the rotation argument when the picture is first shown.
     */
    int mOrientation;

    /**
     * Used for both sides of the aspect ratio, so 60:60 keeps the crop frame square.
     */
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 60;

    /**
     * True when the picture came from the camera; the selection event reports the opposite of this
     * as fromAlbum.
     */
    boolean mIsCamera;
    Handler mHandler;

    private Bitmap mCroppedBitmap;

    /**
     * The keys written here must match those read in initArgs. The fragment is created from
     * CropperFragment_ so that its view binding and click wiring take part. It is placed in
     * container resId of the current activity, which must be a BaseActivity.
     */
    public static void add(int resId, boolean isPortrait, int orientation, boolean isCamera) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_portrait", isPortrait);
        bundle.putInt("fragment_id", resId);
        bundle.putInt("orientation", orientation);
        bundle.putBoolean("is_camera", isCamera);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, CropperFragment_.class.getName(), bundle);

        ((BaseActivity) ActivityCollector.getCurrent()).add(resId, fragment, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept root means the view is being recreated, so initView skips resetting the image and
        // its crop settings.
        mIsFirstLoad = mRootLayout == null;

        if (mRootLayout != null) {
            // A view can have only one parent, so the old one must drop it before it is returned
            // again.
            ViewGroup parent = (ViewGroup) mRootLayout.getParent();
            parent.removeView(mRootLayout);
        }

        // Null on first load; CropperFragment_ then inflates the layout itself.
        return mRootLayout;
    }

    /**
     * Runs after the views are bound. Only the first load sets the image, aspect ratio and
     * guidelines, so a reused root keeps its current state.
     */
    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            mCropImageView.setImageBitmap(BaseApplication.mCameraBM, mOrientation);
            mCropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);
            mCropImageView.setGuidelines(2);
            mCropImageView.setLeft(0);

        }
    }

    @Click({R.id.cropper_button_crop, R.id.cropper_button_rotate, R.id.cropper_button_cancel})
    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.cropper_button_cancel:
                backAction(mFragmentId);
                break;
            case R.id.cropper_button_rotate:
                // Feeds the bitmap currently shown back into the view with 90 as the rotation
                // argument.
                mCropImageView.setImageBitmap(mCropImageView.getImageBitMap(), 90);
                break;
            case R.id.cropper_button_crop:
                mCroppedBitmap = mCropImageView.getCroppedImage();
                // A null path from saveImage means the file was not written, so only a non-null
                // path is sent on.
                String path = CommonUtil.saveImage(CommonUtil.getUploadPicturePath(), mCroppedBitmap);
                if (path != null) {
                    if (mIsPortrait) {
                        UploadAvatarEvent event = new UploadAvatarEvent();
                        event.type = "profile";
                        event.filePath = path;
                        EventBus.getDefault().post(event);
                    } else {
                        SelectPictureEvent event = new SelectPictureEvent(false);
                        event.filePath = path;
                        event.fromAlbum = !mIsCamera;
                        EventBus.getDefault().post(event);
                    }


                    // The whole host activity closes, not only this fragment, once the event is
                    // posted.
                    getActivity().finish();
                } else {
                    BaseApplication.showToast("picture cropper failed");
                }

                break;
        }


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A missing bundle leaves every field at its default: not portrait, orientation 0, not camera.
     */
    @Override
    public void initArgs(Bundle bundle) {
        if (bundle != null) {
            mIsPortrait = bundle.getBoolean("is_portrait");
            mFragmentId = bundle.getInt("fragment_id");
            mOrientation = bundle.getInt("orientation");
            mIsCamera = bundle.getBoolean("is_camera");
        }
    }

    @Override
    public void clear() {

    }


}
