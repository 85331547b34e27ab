/*
 * Lets the user pick up to a given number of pictures from the device's images and hands the
 * chosen paths back through the event bus. add() passes the container id and the cap, initArgs
 * stores them, and initView fills a grid from AlbumHelper. The grid uses an ImageGridAdapter that
 * gets the cap and reports the running count. The album button opens a bottom dialog listing
 * buckets, and picking one swaps the grid's data. Finish posts a SelectPictureEvent with the
 * selected paths and goes back, while back clears the selection first.
 */
package quanedor.xinweitech.cn.yj.community;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.album.AlbumHelper;
import quanedor.xinweitech.cn.yj.album.Bimp;
import quanedor.xinweitech.cn.yj.album.BitmapCache;
import quanedor.xinweitech.cn.yj.album.ImageBucket;
import quanedor.xinweitech.cn.yj.album.ImageGridAdapter;
import quanedor.xinweitech.cn.yj.album.ImageItem;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseWhiteStatusBarFragment;
import quanedor.xinweitech.cn.yj.event.SelectPictureEvent;
import quanedor.xinweitech.cn.yj.model.Idxe;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.album)
@SuppressLint("InflateParams")
public class AlbumFragment extends BaseWhiteStatusBarFragment {

    static final String TAG = "album";
    @ViewById(R.id.album_finish)
    TextView mFinishAction;
    @ViewById(R.id.album_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.album_select)
    TextView mSelectTxt;
    @ViewById(R.id.album_grid_view)
    GridView mGridView;
    boolean mIsFirstLoad = true;
    LayoutInflater mInflater;
    ImageGridAdapter mImageGridAdapter;
    /**
     * Maximum number of pictures that may be selected, taken from the "count" argument.
     */
    int mRemainCount;

    /**
     * The grid adapter receives this handler. A message whose arg1 is 0 shows a toast naming the
     * cap, and other messages are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                BaseApplication.showToast("最多选" + mRemainCount + "张");
            }
        }
    };
    /**
     * A format taking two ints: the selected count, then the cap.
     */
    @StringRes(R.string.album_select_finish)
    String mFinishStr;
    Dialog mAlbumDialog;
    List<ImageItem> mImages = new ArrayList<>();
    List<Idxe> mIdxes = new ArrayList<>();
    /**
     * Index in the bucket list of the album now shown; when another album is picked, the dialog
     * unmarks this entry.
     */
    int mSelectPosition = 0;
    /**
     * Kept across dialog openings and shared with AlbumListAdapter for loading covers.
     */
    BitmapCache mCache = new BitmapCache();


    /**
     * Builds the fragment from AlbumFragment_ so that its binding runs; count becomes the
     * selection cap.
     */
    public static void add(int resId, int count) {

        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", resId);
        bundle.putInt("count", count);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, AlbumFragment_.class.getName(), bundle);

        ((BaseActivity) ActivityCollector.getCurrent()).add(resId, fragment, TAG);
    }

    /**
     * AlbumHelper is set up with the application context before initView or the dialog query it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AlbumHelper.getHelper().init(BaseApplication.mContext);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for initView and showAlbumDialog, which build the grid adapter and inflate the
        // dialog with it.
        mInflater = inflater;
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        // Returns null on first load so that AlbumFragment_ inflates the layout; the base class
        // result is not used.
        mIsFirstLoad = mRootLayout == null;

        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            fitsSystemWindows(mRootLayout);
            mImages = AlbumHelper.getHelper().getImagesAllList(true);
            mImageGridAdapter = new ImageGridAdapter(mInflater, mImages, mHandler, mRemainCount);

            // With a cap of 9, the label starts as format(mFinishStr, 0, 9), and the callback
            // below rewrites it whenever the count changes.
            mFinishAction.setText(String.format(mFinishStr, 0, mRemainCount));
            mImageGridAdapter.setTextCallback(new ImageGridAdapter.TextCallback() {
                @Override
                public void onListen(int count) {
                    mFinishAction.setText(String.format(mFinishStr, count, mRemainCount));
                }
            });
            mGridView.setAdapter(mImageGridAdapter);
        }
    }


    @Click({R.id.album_select, R.id.album_title_back, R.id.album_finish})
    public void actionClick(View view) {
        switch (view.getId()) {
            // Back drops the selection without posting anything, whereas finish posts it before
            // leaving.
            case R.id.album_title_back:
                clearSelect();
                backAction(mFragmentId);
                break;
            case R.id.album_select:
                showAlbumDialog();
                break;
            case R.id.album_finish:
                finish();
                backAction(mFragmentId);
                break;
        }
    }

    @SuppressLint("InflateParams")
    public void showAlbumDialog() {

        final RelativeLayout mAlbumPopView;
        mAlbumPopView = (RelativeLayout) mInflater.inflate(R.layout.album_pop, null);

        // Only one dialog may be open at a time, so a tap while it shows does not open another.
        if (mAlbumDialog != null && mAlbumDialog.isShowing()) {
            return;
        }

        mAlbumDialog = new Dialog(ActivityCollector.getCurrent(), R.style.fullscreendialog);
        mAlbumDialog.setCanceledOnTouchOutside(true);
        mAlbumDialog.setContentView(mAlbumPopView);

        ListView albumListView = (ListView) mAlbumPopView.findViewById(R.id.album_pop_list);
        final AlbumListAdapter albumListAdapter = new AlbumListAdapter(mCache);
        final List<ImageBucket> bucketList = AlbumHelper.getHelper().getImagesBucketList(false, mSelectPosition);
        albumListAdapter.setData(bucketList);
        albumListAdapter.setAdatperCallBack(new AlbumListAdapter.AdapterCallBack() {
            @Override
            public void onItemClick(ImageBucket bucket, int position) {
                // mSelectPosition must still be a valid index of this list. The old entry is
                // unmarked before the new one is marked.
                bucketList.get(mSelectPosition).isSelected = false;
                bucketList.get(position).isSelected = true;
                mSelectPosition = position;
                mImageGridAdapter.setData(bucket.imageList);
                mSelectTxt.setText(bucket.bucketName);
                mAlbumDialog.dismiss();
            }
        });
        albumListView.setAdapter(albumListAdapter);
        Window window = mAlbumDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full screen width and two thirds of the height; for example, 1920 px becomes 1280 px,
        // with integer division rounding down.
        window.setLayout(BaseApplication.mScreenWidth, BaseApplication.mScreenHeight * 2 / 3);  //设置窗体高度
        window.setGravity(Gravity.BOTTOM);//设置窗口显示位置
        window.setWindowAnimations(R.style.dialog_from_bottom);//进入退出动画
        // The keyboard stays hidden while the dialog shows.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mAlbumDialog.show();

    }


    /**
     * Collects the values of the adapter's selection map, so the path order follows that map's
     * iteration. Bimp.act_bool is reset before posting.
     */
    public void finish() {
        SelectPictureEvent event = new SelectPictureEvent(true);
        for (String pic : mImageGridAdapter.map.values()) {
            event.filePaths.add(pic);
        }
        if (Bimp.act_bool) {
            Bimp.act_bool = false;
        }
        EventBus.getDefault().post(event);
    }

    public void clearSelect() {
        mImageGridAdapter.clearSelect();
    }

    @Override
    public void initArgs(Bundle bundle) {
        // A missing bundle leaves the cap at 0.
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
            mRemainCount = bundle.getInt("count");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void clear() {

    }
}
