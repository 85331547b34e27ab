/*
 * Displays a remote document in a WebView by passing its file URL to the Google Docs viewer. The
 * static add() packs the container id, file URL and type into arguments, instantiates the binding
 * subclass and adds it to the current activity. initArgs reads those arguments back, the back
 * button returns through backAction, and initView loads the page only when a fresh root view was
 * created.
 */
package quanedor.xinweitech.cn.yj.weike;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 展示图书
 */
@EFragment(R.layout.library_deatil_reader)
public class LibraryDetailReaderFragment extends BaseFragment {

	private final static String TAG = "library_detail_reader";

	@ViewById(R.id.library_detail_reader_root)
	LinearLayout mLayoutRoot;
	@ViewById(R.id.library_detail_reader_wv)
	WebView mWebView;

	private int mFragmentId;
	private String type;
	private String file;
	boolean isFirstLoad = true;

	/**
	 * objId is the document URL that initArgs later reads as file; the binding subclass is
	 * instantiated by name so its view lookups run, and the current activity must be a
	 * BaseActivity or the cast fails.
	 */
	public static void add(int fragmentId, String objId, String method) {

		Bundle bundle = new Bundle();
		bundle.putInt("fragment_id", fragmentId);
		bundle.putString("obj", objId);
		bundle.putString("type", method);
		Fragment fragment = Fragment.instantiate(BaseApplication.mContext, LibraryDetailReaderFragment_.class.getName(), bundle);
         ((BaseActivity)ActivityCollector.getCurrent()).add(fragmentId,fragment,TAG);
	}

	@Override
	public void clear() {

	}

	@Override
	public void initArgs(Bundle args) {
		if (args != null) {
			mFragmentId = args.getInt("fragment_id");
			file = args.getString("obj");
			type = args.getString("type");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A null root means no view is bound yet, so isFirstLoad is true and the returned null
		// lets the subclass inflate the layout.
		isFirstLoad = mLayoutRoot == null;
		return mLayoutRoot;
	}

	@Click(R.id.library_detail_reader_title_back)
	public void actionClick(View view) {
		// mFragmentId is the container id given to add(), so backAction acts on that same
		// container.
		backAction(mFragmentId);
	}
	
	@AfterViews
	public void initView(){
		 if(isFirstLoad){
				// The file URL is encoded so its own characters stay inside the viewer's url query
				// parameter.
				mWebView.loadUrl("https://docs.google.com/gview?embedded=true&url="+Uri.encode(file));
		}
	}

}
