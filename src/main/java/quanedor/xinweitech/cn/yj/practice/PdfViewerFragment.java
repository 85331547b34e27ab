/*
 * A fragment that shows a PDF named by a URL, with a title bar, a back button and a loading
 * dialog. The static add method puts the fragment id, URL and title into a Bundle under keys that
 * initArgs reads back, then adds the PdfViewerFragment_ subclass to the current activity.
 * onCreateView decides whether setup is still pending, and initView then sets the title and starts
 * loading. displayFromFile opens a progress dialog, and loadComplete closes it once the PDFView
 * reports that the file has loaded.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidong.pdf.PDFView;
import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseWhiteStatusBarFragment;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.pdf_viewer)
public class PdfViewerFragment extends BaseWhiteStatusBarFragment implements
        OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {


    /**
     * Tag under which add places the fragment in the activity.
     */
    static final String TAG = "pdf_viewer";

    @ViewById(R.id.pdf_viewer_root)
    RelativeLayout mRootLayout;

    @ViewById(R.id.pdf_viewer_view)
    PDFView pdfView;

    @ViewById(R.id.pdf_viewer_title_tv)
    TextView titleTxt;

    /**
     * Stays true until onCreateView finds the root layout already bound; initView only does its
     * setup while this is true.
     */
    boolean mIsFirstLoad = true;

    String mPdfUrl;

    String mTitle;

    Handler mHandler;


    LayoutInflater mInflater;

    /**
     * The Bundle keys written here must match the ones read in initArgs. The current activity must
     * be a BaseActivity, or the cast throws ClassCastException.
     */
    public static void add(int fragmentId, String pdfUrl, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentId);

        bundle.putString("title", title);
        bundle.putString("url", pdfUrl);

        // The PdfViewerFragment_ subclass is instantiated instead of this class because it is the
        // one that binds the views and calls initView.
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, PdfViewerFragment_.class.getName(), bundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, fragment, PdfViewerFragment.TAG);
    }

    @Override
    public void onCreate(Bundle bundle) {
        mHandler = new Handler();
        super.onCreate(bundle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = inflater;
        // The result of the super call is ignored and mRootLayout is returned. On first creation
        // mRootLayout is still null, so null is returned and the subclass inflates the layout
        // itself.
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d("--mBaseLayout==" + mRootLayout);
        mIsFirstLoad = (mRootLayout == null);//mRootLayout==null,说明需要创建视图，
        return mRootLayout;
    }

    @Override
    public void clear() {

    }

    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            fitsSystemWindows(mRootLayout);
            titleTxt.setText(mTitle);


            // A null or empty URL only shows a toast, and no progress dialog is opened.
            if (TextUtils.isEmpty(mPdfUrl)) {
                BaseApplication.showToast("资源不存在");
            } else {
                // The file name comes from the title; for example, a title of "Scales" gives
                // "Scales.pdf", and a null title gives "null.pdf".
                displayFromFile(mPdfUrl, mTitle + ".pdf");
            }

        }

    }

    /**
     * 加载文件
     */
    private void displayFromFile(String url, String fileName) {
        showProgress();
        // The fragment itself is passed as all three listeners: page change, load complete and
        // layer draw.
        pdfView.fileFromLocalStorage(
                this,
                this,
                this,
                url, fileName);

    }

    @Override
    public void loadComplete(int pageCount) {
        // Closes the dialog opened in displayFromFile; the page count is not used.
        hideProgress();
    }


    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    private void showProgress() {
        showProgressDialog("", "加载中", 0);
    }

    private void hideProgress() {
        hideLoadingProgressDialog();
    }

    @Click(R.id.pdf_viewer_back)
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.pdf_viewer_back:
                // Goes back using the fragment id that initArgs read from the arguments.
                backAction(mFragmentId);
                break;

        }
    }

    @Override
    public void initArgs(Bundle bundle) {

        // A null bundle leaves mPdfUrl null, so initView shows the missing-resource toast instead
        // of loading.
        if (bundle != null) {
            mFragmentId = bundle.getInt("fragment_id");
            mPdfUrl = bundle.getString("url");
            mTitle = bundle.getString("title");
        }
    }
}
