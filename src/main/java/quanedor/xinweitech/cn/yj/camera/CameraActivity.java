/*
 * Runs the camera flow in one activity, either adding CameraFragment or opening the system picker
 * for a JPEG, depending on the flags initArgs reads from the intent. When a pick returns here, the
 * image is read, scaled into the shared BaseApplication.mCameraBM bitmap, and a CropperFragment is
 * added into the same root container. Back presses remove the top fragment while more than one is
 * stacked, and otherwise finish the activity.
 */
package quanedor.xinweitech.cn.yj.camera;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import java.io.InputStream;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

public class CameraActivity extends BaseActivity{
    private boolean mIsPortrait;
    private boolean mIsCamera;

    /**
     * Height in pixels of the camera bottom bar; the cast truncates any fraction. Picked images
     * are scaled to screen height minus this, e.g. 1920 - 300 = 1620, so they fit above the bar.
     */
    int bottomHeight = (int) BaseApplication.mContext.getResources().getDimension(R.dimen.camera_bottom_height);
    Handler mHandler;
    private RelativeLayout mRootLayout;

    /**
     * Starts from whatever activity ActivityCollector reports as current, with a
     * push-in-from-right transition; no result comes back.
     */
    public static void show(boolean isPortrait,boolean isCamera){
        Intent intent = new Intent(ActivityCollector.getCurrent(), CameraActivity.class);
        intent.putExtra("is_portrait", isPortrait);
        intent.putExtra("is_camera", isCamera);
        ActivityCollector.getCurrent().startActivity(intent);
        ActivityCollector.getCurrent().overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
    }

    /**
     * Delivers the result to the given fragment's onActivityResult under requestCode; unlike the
     * other show, it does not override the transition.
     */
    public static void show(Fragment fragment, int requestCode, boolean isPortrait,boolean isCamera){
        Intent intent = new Intent(ActivityCollector.getCurrent(), CameraActivity.class);
        intent.putExtra("is_portrait", isPortrait);
        intent.putExtra("is_camera", isCamera);
        fragment.startActivityForResult(intent,requestCode);
    }
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        mHandler = new Handler();
        mRootLayout = (RelativeLayout) findViewById(R.id.fragment_activity_root);
        mRootLayout.setBackgroundColor(BaseApplication.getResColor(R.color.common_bg));
        StatusBarUtil.transparencyBar(this);
        // Container id that every added fragment goes into; CameraFragment and CropperFragment
        // both receive it.
        mRootFragmentId = mRootLayout.getId();
        // Without is_camera the activity never shows a camera and goes straight to the album
        // picker.
        if(mIsCamera){
            CameraFragment.add(mRootFragmentId,mIsPortrait);
        }else{
            openLibrary();
        }

    }

    /**
     * Request code 101 is the one onActivityResult matches; the picker is limited to openable JPEG
     * content.
     */
    public void openLibrary(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        startActivityForResult(intent, 101);
    }

    @Override
    public void initArgs() {
        // Both extras default to false when absent, which means landscape and album mode.
        mIsPortrait = getIntent().getBooleanExtra("is_portrait", false);
        mIsCamera = getIntent().getBooleanExtra("is_camera",false);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void clear() {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With a single fragment left, back finishes the activity instead of leaving an empty
            // container.
            if (mFragmentStack.size() > 1) {
                remove(mRootFragmentId, mFragmentStack.get(mFragmentStack.size() - 1));
            } else {
                finish();
            }
        }
        return false;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("--CameraActivity requestCode=="+requestCode +"--resultCode=="+resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver resolver = BaseApplication.mContext.getContentResolver();
        // A cancelled pick has null data. It falls to the else branch and finishes, because 101 is
        // not 32973. A result for a fragment (CameraFragment's album pick) carries the fragment index
        // in the high bits and is left to that fragment.
        if (requestCode == 101&& null != data){
            try {
                Uri originalUri = data.getData();
                // The orientation is read from the picked URI and passed to the cropper, so the
                // crop can rotate the image as stored.
                int albumOrientation = CommonUtil.getAlbumOrientation(originalUri);
                InputStream is = resolver.openInputStream(Uri.parse(originalUri.toString()));
                byte[] buffer = CommonUtil.readStream(is);
                // The previous shared bitmap is recycled before being replaced, because only this
                // one slot holds the current image.
                CommonUtil.recycleBm(BaseApplication.mCameraBM);
                BaseApplication.mCameraBM = CommonUtil.resizeImage(buffer, BaseApplication.mScreenWidth, BaseApplication.mScreenHeight-bottomHeight);
                // A zero delay still defers adding the fragment to a later pass of the main loop,
                // outside the result callback.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CropperFragment.add(mRootFragmentId,mIsPortrait,albumOrientation,mIsCamera);
                    }
                },0);

            } catch (Exception e) {
                // Any failure reading or scaling the image finishes the activity, so the user
                // returns to the caller.
                finish();
            }
        }else if(requestCode != 32973 && (requestCode >> 16) == 0){
            finish();
        }
    }
}
