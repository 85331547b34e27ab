/*
 * Shows a live camera preview and turns either a shot or an album pick into the shared
 * BaseApplication.mCameraBM bitmap, then hands off to CropperFragment. CameraFragment_ inflates
 * the layout, binds views and clicks, and calls initView, which opens the camera and adds a
 * CameraPreview. The camera is opened in initView and again from onStart, and it is released in
 * onStop and onDestroyView; a null mCamera and mPreview mark the released state. Both capture
 * paths recycle the old bitmap, scale the new one to screen width by screen height minus the
 * bottom bar, hide the controls and add the cropper after 500 ms.
 */
package quanedor.xinweitech.cn.yj.camera;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.InputStream;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.camera)
public class CameraFragment extends BaseFragment{

    /**
     * Tag under which add registers this fragment with BaseActivity.
     */
    public static String TAG = "camera";
    @ViewById(R.id.camera_root)
    View mRootLayout;
    @ViewById(R.id.camera_button_layout)
    ViewGroup mButtonLayout;

    @ViewById(R.id.camera_preview)
    FrameLayout mPreviewLayout;
    private boolean mIsPortrait;

    private Camera.Parameters myParameters;
    private Camera mCamera = null;
    private CameraPreview mPreview;
    private Camera.AutoFocusCallback mAutoFocusCallback;
    Handler mHandler;
    /**
     * Instantiates CameraFragment_ by class name so the view binding and click wiring apply. The
     * bundle carries the container id and orientation that initArgs reads back.
     */
    public static void add(int fragId, boolean isPortrait) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragId);
        bundle.putBoolean("is_portrait", isPortrait);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, CameraFragment_.class.getName(), bundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragId, fragment, TAG, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Handler bound to the main thread's looper, used by setPushParameters to delay the
        // cropper hand-off.
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns null so CameraFragment_ inflates the layout. A leftover root view is first detached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mRootLayout != null && mRootLayout.getParent() != null) {
            ((ViewGroup) mRootLayout.getParent()).removeView(mRootLayout);
        }
        return null;
    }

    /**
     * After onStop released the camera, opens it again with a new preview.
     */
    @Override
    public void onStart() {
        super.onStart();
        // On the first start onViewChanged has already built the preview, so this does nothing;
        // after onDestroyView mPreviewLayout is null and no rebuild is attempted.
        if (mPreview == null && mPreviewLayout != null) {
            initView();
        }
    }

    /**
     * Runs after views are bound, and from onStart after onStop. The camera must be opened first
     * because the preview keeps the reference it receives at construction. If opening failed, the
     * preview gets null and shows nothing.
     */
    @AfterViews
    public void initView() {
        initCamera();
        mPreview = new CameraPreview(getActivity(), mCamera);
        mPreviewLayout.addView(mPreview);
    }

    @Click(R.id.camera_button_cancel)
    public void cancelClick() {
        // Finishes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    @Click(R.id.camera_button_take)
    public void takePhoto() {
        // When the camera failed to open, the button does nothing.
        if (mCamera != null) {
            mCamera.takePicture(myShutterCallback, myRawCallback, myjpegCalback);
        }
    }

    @Click(R.id.camera_button_album)
    public void openLibrary(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        // Uses the fragment's startActivityForResult, so the pick returns to this fragment's
        // onActivityResult.
        startActivityForResult(intent, 101);
    }

    /**
     * Same bottom bar height as in CameraActivity; shots are scaled to fit above it.
     */
    int bottomHeight = (int) BaseApplication.mContext.getResources().getDimension(R.dimen.camera_bottom_height);

    Camera.PictureCallback myRawCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {

        }
    };
    /**
     * The picture format is set to JPEG in initCamera, so data holds JPEG bytes that resizeImage
     * decodes.
     */
    Camera.PictureCallback myjpegCalback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
            CommonUtil.recycleBm(BaseApplication.mCameraBM);
            BaseApplication.mCameraBM = CommonUtil.resizeImage(data, BaseApplication.mScreenWidth, BaseApplication.mScreenHeight-bottomHeight);
            //拍照时设置能够保存是否打开
            if(SharedPreferencesUtil.getSavePhoto()){
                // The task receives the shared bitmap object itself, not a copy, and saves it on a
                // background thread.
                new SaveTakePhotoTask().execute(BaseApplication.mCameraBM);
            }
            LogUtil.d("onPictureTaken... width:%d...height:%d",BaseApplication.mCameraBM.getWidth(),BaseApplication.mCameraBM.getHeight());
            // Camera shots always pass 90, matching setDisplayOrientation(90), while album picks
            // pass the orientation read from the file.
            setPushParameters(90);
        }
    };
    /**
     * Hides the buttons and preview at once, then after 500 ms adds CropperFragment into the
     * container from the arguments. The isCamera flag is true for album picks too.
     */
    private void setPushParameters(final int orientation) {
        mButtonLayout.setVisibility(View.INVISIBLE);
        mPreviewLayout.setVisibility(View.INVISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CropperFragment.add(mFragmentId,mIsPortrait,orientation,true);
            }
        },500);

    }
    private Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
        }
    };

    /**
     * Opens the default back-facing camera only when none is held, so repeated calls reuse it. If
     * opening throws, mCamera stays null; if a parameter call throws, the camera stays open with
     * whatever settings it already had.
     */
    public void initCamera() {
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (mCamera != null) {
            try {
                myParameters = mCamera.getParameters();
                myParameters.setPictureFormat(ImageFormat.JPEG);
                myParameters.set("orientation", "portrait");
                myParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                // Rotates only the on-screen preview by 90 degrees; the JPEG bytes from
                // takePicture are not rotated by this call.
                mCamera.setDisplayOrientation(90);
                mCamera.setParameters(myParameters);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Releases the camera while the screen is not visible, so other apps can open it; onStart
     * opens it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mCamera != null) {
            // The preview callback is cleared and the preview stopped before release, and mCamera
            // is nulled so initCamera opens a fresh instance.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // Dropping the preview view lets onStart rebuild it around the reopened camera.
        mPreview = null;
        mPreviewLayout.removeAllViews();
    }

    @Override
    public void onDestroyView() {
        // Releases the camera if onStop has not already done so. The layout is cleared before
        // super because CameraFragment_ nulls mPreviewLayout only after this method returns.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            mPreview = null;
        }
        mPreviewLayout.removeAllViews();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initArgs(Bundle bundle) {
        // A null bundle leaves the orientation false and the container id 0.
        if (bundle != null) {
            mIsPortrait = bundle.getBoolean("is_portrait");
            mFragmentId = bundle.getInt("fragment_id");
        }
    }

    @Override
    public void clear() {

    }
    /**
     * Only a completed pick with request code 101 is handled; a cancelled pick leaves the camera
     * screen as it is. Any exception ends the handling silently, without the hand-off.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("--CameraFragment requestCode=="+requestCode +"--resultCode=="+resultCode);
        ContentResolver resolver = BaseApplication.mContext.getContentResolver();
        if (requestCode == 101&& null != data){
            try {
                Uri originalUri = data.getData();
                int albumOrientation = CommonUtil.getAlbumOrientation(originalUri);
                InputStream is = resolver.openInputStream(Uri.parse(originalUri.toString()));
                byte[] buffer = CommonUtil.readStream(is);
                CommonUtil.recycleBm(BaseApplication.mCameraBM);
                BaseApplication.mCameraBM = CommonUtil.resizeImage(buffer, BaseApplication.mScreenWidth, BaseApplication.mScreenHeight-bottomHeight);
                setPushParameters(albumOrientation);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes the bitmap to the path from getTakePhotoSavePath and, when a file path comes back,
     * registers it with the media library. The Boolean is true when saveImage returned null; no
     * onPostExecute reads it.
     */
    class SaveTakePhotoTask extends AsyncTask<Bitmap, Object, Boolean> {
        @Override
        protected Boolean doInBackground(Bitmap... bitmaps) {
            String path = CommonUtil.getTakePhotoSavePath();
            String filePath = CommonUtil.saveImage(path,bitmaps[0]);
            if(!TextUtils.isEmpty(filePath)){
                CommonUtil.inserMideaLibrary(BaseApplication.mContext,filePath);
            }
            return filePath == null ;
        }
    }

}
