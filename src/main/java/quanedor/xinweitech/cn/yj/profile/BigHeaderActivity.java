/*
 * Full-screen viewer for a single image given by URL. show starts it from the current activity,
 * with the URL as the "url" extra. onCreate sets the image height to the screen width and loads
 * the URL through HttpManager, showing a loading overlay until the load ends. Any touch closes the
 * viewer and releases the shared header bitmap held in BaseApplication.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

public class BigHeaderActivity extends Activity {

    RelativeLayout mLoadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_header);
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
        ImageView mHeaderImage = (ImageView) findViewById(R.id.big_header_image);
        // Height comes from BaseApplication.mScreenWidth; for example, a 1080-pixel-wide screen
        // gives a 1080-pixel-high image area.
        mHeaderImage.getLayoutParams().height = BaseApplication.mScreenWidth;
        mLoadingLayout = (RelativeLayout) findViewById(R.id.big_header_progress);
        if (getIntent() != null) {
            String url = getIntent().getStringExtra("url");
            // The overlay is shown when loading starts and hidden on completion, failure and
            // cancellation alike, so it does not stay up after a failed or cancelled load.
            HttpManager.getInstance().loadCommonImage(mHeaderImage, url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    mLoadingLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    mLoadingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mLoadingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                    mLoadingLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * ActivityCollector.getCurrent() supplies both the Intent context and the activity that starts
     * the viewer; the "url" key must match the one onCreate reads.
     */
    public static void show(String url) {
        Intent mIntent = new Intent(ActivityCollector.getCurrent(), BigHeaderActivity.class);
        mIntent.putExtra("url", url);
        ActivityCollector.getCurrent().startActivity(mIntent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first touch event of any kind finishes the activity and is consumed by returning
        // true. The static header bitmap is recycled and set to null, so nothing keeps using it
        // after recycling.
        finish();
        if (BaseApplication.mHeaderBM != null) {
            BaseApplication.mHeaderBM.recycle();
            BaseApplication.mHeaderBM = null;
        }
        return true;
    }

}
