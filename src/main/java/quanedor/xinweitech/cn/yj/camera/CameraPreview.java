/*
 * A SurfaceView that displays a Camera's live preview: it registers itself as its holder's
 * callback and, when the surface is created or changes size, points the camera at the holder and
 * starts the preview. The camera is fixed at construction and may be null, in which case every
 * callback only logs.
 */
package quanedor.xinweitech.cn.yj.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import quanedor.xinweitech.cn.yj.utils.LogUtil;

@SuppressLint("ViewConstructor")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder mHolder;
    private Camera mCamera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Push buffers were needed for camera preview on older Android versions; newer versions
        // set the type automatically and ignore this call.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            LogUtil.d("--execute surfaceCreated "+holder);
           if(null != mCamera) {
               mCamera.setPreviewDisplay(holder);
               mCamera.startPreview();
           }
        } catch (IOException e) {
            LogUtil.d("Error setting camera preview: " + e.getMessage());
        }
    }

    /**
     * The camera is not stopped here. CameraFragment releases it in onStop and onDestroyView.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.d("--execute surfaceDestroyed "+holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        LogUtil.d("--execute surfaceChanged "+holder);
        // Nothing to attach while the holder has no surface.
        if (mHolder.getSurface() == null) {
            return;
        }
        // The preview is stopped before the display is reset; errors are ignored so the restart
        // below is still attempted.
        try {
            if(mCamera != null) {
                mCamera.stopPreview();
            }
        }catch (Exception e){
        }
        try {
           if(mCamera != null) {
               mCamera.setPreviewDisplay(mHolder);
               mCamera.startPreview();
           }
        } catch (Exception e) {
            LogUtil.d("Error starting camera preview: " + e.getMessage());
        }
        // One autofocus pass runs on every surface change; on success it calls cancelAutoFocus,
        // and on failure nothing more is tried.
        if(mCamera != null){
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if(success){
                        camera.cancelAutoFocus();
                    }
                }
            });
        }
    }
}
