/*
 * Shows one library document fetched by id, lets a logged-in user praise or collect it, and
 * downloads the file into the app cache to open it in an external viewer. add packs the ids into
 * the arguments that initArgs reads back. On the first view creation, initView waits 100 ms, then
 * requests the details and records a view. A successful detail response fills data and, through
 * setView, the screen and the extension in type. Until then only back and share react, and
 * OpenDocument and OpenWithType rely on both. Praise, view and read results go to other screens as
 * EventBus events carrying mPosition.
 */
package quanedor.xinweitech.cn.yj.weike;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.event.ActiveViewEvent;
import quanedor.xinweitech.cn.yj.event.LookCountEvent;
import quanedor.xinweitech.cn.yj.event.WeikeLoveEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.LibraryDetailResponse;
import quanedor.xinweitech.cn.yj.model.Weike;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.library_detail)
public class LibraryDetailFragment extends BaseFragment {
    private static final String TAG = "library_detail";
    /**
     * Container view id the fragment is added into, also handed to backAction.
     */
    private int mFragmentId;
    private int mDocId;
    /**
     * List position from the caller. Praise and view events are posted only when it is zero or
     * more, while LookCountEvent is posted whatever its value.
     */
    private int mPosition;
    private String mGroupId;
    private boolean isFirstLoad = true;
    /**
     * Null until a detail request succeeds; actionClick ignores praise, collect and open while it
     * is null.
     */
    private LibraryDetailResponse.Data data;
    /**
     * Extension cut from the title in setView, turned into a MIME type in OpenWithType.
     */
    private String type;

    @ViewById(R.id.library_detail_root)
    RelativeLayout mRootLayout;
    @ViewById(R.id.library_detail_progress)
    RelativeLayout mProgress;
    @ViewById(R.id.library_detail_title)
    TextView mTitle;
    @ViewById(R.id.library_detail_love_icon)
    ImageView mLoveIcon;
    @ViewById(R.id.library_detail_collect_icon)
    ImageView mCollectIcon;
    @ViewById(R.id.library_detail_read_count)
    TextView mReadCount;
    @ViewById(R.id.library_detail_love_count)
    TextView mLoveCount;
    @ViewById(R.id.library_detail_size)
    TextView mSize;
    @ViewById(R.id.library_detail_type)
    ImageView mType;
    @ViewById(R.id.library_detail_time)
    TextView mTime;
    @ViewById(R.id.library_detail_des)
    TextView mDes;

    Dialog mShareDialog;
    LinearLayout mDialogView;
    LayoutInflater mInflater;

    public static void add(int fragmentId,int docId,int position){
        add(fragmentId,docId,position,null);

    }
    /**
     * groupId may be null, which the three-argument overload always passes. The
     * annotation-generated LibraryDetailFragment_ is instantiated so injection and click binding
     * work. The current activity must be a BaseActivity, since the fragment is added through it.
     */
    public static void add(int fragmentId,int docId,int position,String groupId){
        Bundle args = new Bundle();
        args.putInt("fragment_id", fragmentId);
        args.putInt("doc_id",docId);
        args.putInt("categoryIndex",position);
        args.putString("group_id",groupId);
        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, LibraryDetailFragment_.class.getName(), args);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, fragment, TAG);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mInflater = inflater;
        // On first creation the injected root is still null, so null is returned and the
        // @EFragment-generated subclass inflates the layout. When the view is created again, the
        // kept root is detached from its old parent so it can be reattached, and isFirstLoad
        // becomes false so initView does not reload.
        isFirstLoad = mRootLayout ==null;
        if (mRootLayout !=null){
            ((ViewGroup)mRootLayout.getParent()).removeView(mRootLayout);
        }
        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        if (isFirstLoad){
            // Even with a null listener the root is made clickable, so taps on empty space stop
            // here instead of reaching the screen beneath.
            mRootLayout.setOnClickListener(null);
            // The detail request and the view report run once per fragment, 100 ms after the views
            // are injected.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLibraryDetail();
                    viewAction(mDocId, 2);
                }
            }, 100);
        }
    }
    @Click({R.id.library_detail_title_back,R.id.library_detail_title_share,R.id.library_detail_love_icon,R.id.library_detail_collect_icon
    ,R.id.library_detail_open})
    public void actionClick(View view) {
        // Back and share stay usable before the details arrive; every other button needs data.
        if (data == null && view.getId() != R.id.library_detail_title_back && view.getId() != R.id.library_detail_title_share) {
            return;
        }
        switch (view.getId()){
            case R.id.library_detail_title_back:
                backAction(mFragmentId);
                break;
            case R.id.library_detail_title_share:
                BaseApplication.showToast("share...");
                break;
            case R.id.library_detail_love_icon:
                if (BaseApplication.checkLogin()){
                    // The flip is applied locally first: the icon, animation and count change at
                    // once, then loveAction sends the new state, and its onFailure undoes the
                    // flip.
                    data.isPraise = data.isPraise ==1?CONSTANT.UNLOVE_ACTION:CONSTANT.LOVE_ACTION;
                    view.setSelected(data.isPraise ==1);
                    CommonUtil.loveAnimator(view);
                    // The count follows the new state: 0 takes one off, anything else adds one. So
                    // a liked item showing 5 shows 4 after the tap.
                    data.praiseNum = data.isPraise ==0?data.praiseNum-1:data.praiseNum+1;
                    mLoveCount.setText(""+data.praiseNum);
                    loveAction(data.docId,3, this.data.isPraise);
                }else {
                    LoginMobileActivity.show(getActivity());
                }
                break;
            case R.id.library_detail_collect_icon:
                if (BaseApplication.checkLogin()){
                    // Collection flips the same way but has no counter; collectAction receives the
                    // new state.
                    data.isCollection = data.isCollection ==1?CONSTANT.UNCOLLECT_ACTION:CONSTANT.COLLECT_ACTION;
                    view.setSelected(data.isCollection ==1);
                    collectAction(data.docId,2, this.data.isCollection);
                }else {
                    LoginMobileActivity.show(getActivity());
                }
                break;
            case R.id.library_detail_open:
                OpenDocument();
                break;

        }
    }

    private void OpenDocument() {
        showProgressBar(mProgress);
        String path=null;
        // External cache is used when storage is mounted or built in, otherwise internal cache.
        // The file is named after the document title, so a file left by an earlier open is reused
        // without downloading.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()){
            path=BaseApplication.mContext.getExternalCacheDir().getPath()+"/"+data.title;
        }else {
            path=BaseApplication.mContext.getCacheDir().toString()+"/"+data.title;
        }
        final File file = new File(path);
        // On this path the progress bar shown above stays until onActivityResult or the fallback
        // in OpenWithType hides it.
        if (file.exists()){
           OpenWithType(type,file);
        }else {
            FinalHttp fileHttp = new FinalHttp();
            // data.imgIdxName is used as the download URL and saved to path.
            fileHttp.download(data.imgIdxName,path,true, new AjaxCallBack<File>() {
                @Override
                public void onSuccess(File file) {
                    hideProgressBar(mProgress);
                    OpenWithType(type,file);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // Deleting the partial file makes the next tap download again instead of
                    // reusing it.
                    file.delete();
                    hideProgressBar(mProgress);
                    BaseApplication.showToast("资讯加载出错");
                }
            });
        }
    }

    protected void OpenWithType(String type, File f) {
        type = "docx".equalsIgnoreCase(type) || "doc".equalsIgnoreCase(type) ? "application/msword" : ("xlsx".equalsIgnoreCase(type) || "xls".equalsIgnoreCase(type) ? "application/vnd.ms-excel" : ("ppt".equalsIgnoreCase(type) || "pptx".equalsIgnoreCase(type) ? "application/vnd.ms-powerpoint" : ("pdf".equalsIgnoreCase(type) ? "application/pdf" : ("txt".equalsIgnoreCase(type) ? "text/plain" : (MimeTypeMap.getSingleton().hasExtension(type.toLowerCase()) ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.toLowerCase()) : "*/*")))));
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(f);
            intent.setDataAndType(uri, type);
            // Request code 0 lets onActivityResult hide the progress bar when the viewer returns.
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            hideProgressBar(mProgress);
            Intent webintent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.imgIdxName));
            startActivity(webintent);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the viewer request hides the progress bar; the result code and returned intent are
        // ignored.
        if (requestCode == 0) {
            hideProgressBar(mProgress);
        }
    }
    /**
     * The dialog is built once and reused, and a call while it is showing does nothing. An empty
     * title or summary falls back to the community list title string, and the image is the first
     * video's imgIdxName when there is one.
     */
    public void share(Weike weike) {
        String title = BaseApplication.getResString(R.string.community_list_title);
        String imgUrl = null;
        if (weike.videos != null && weike.videos.size() > 0) {
            imgUrl = weike.videos.get(0).imgIdxName;
        }
        if (mShareDialog == null) {
            mDialogView = (LinearLayout) mInflater.inflate(R.layout.share_pop, null);
            mShareDialog = buildAlertDialog(mDialogView, CommonUtil.dip2px(20));
        }
        if (mShareDialog.isShowing()) {
            return;
        }
        String shareTitle = TextUtils.isEmpty(weike.title) ? title : weike.title;
        String shareSummary = TextUtils.isEmpty(weike.summary) ? title : weike.summary;
        CommonUtil.showShareDialog(1, mDialogView, mShareDialog, mInflater, imgUrl, shareTitle, shareSummary, weike.shareUrl, "community");
    }

    /**
     * 获取资讯详情
     */
    protected void getLibraryDetail() {
        // mIsLoading drops repeat calls while a request is outstanding. afterLoading clears it on
        // success and on failure, so a new load is possible after either.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        showProgressBar(mProgress);
        HttpManager.getInstance().getLibraryDetail(BaseApplication.getInstance().getUserNo(),mDocId, mGroupId, new HttpResponseCallBack<LibraryDetailResponse>() {
            @Override
            public LibraryDetailResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(responseString, LibraryDetailResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, LibraryDetailResponse response) {
                afterLoading();
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, LibraryDetailResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    // Posted for every successful response, whatever mPosition is.
                    EventBus.getDefault().post(new LookCountEvent(mPosition));
                    if (response.getData() != null) {
                        data=response.getData();
                        if (data !=null){
                            setView();
                        }
                    }
                } else {
                    // A non-success response shows the server message and leaves data as it was,
                    // so the action buttons stay inactive if no earlier load succeeded.
                    BaseApplication.showToast(response.getErrMsg());
                }
                afterLoading();
            }
        });
    }

    /**
     * 观看统计接口
     *
     * @param id 加载数据项的id
     * @param type  类型
     */
    private void viewAction(int id, int type) {
        // A failed report is ignored; nothing on screen depends on it.
        HttpManager.getInstance().viewAction(BaseApplication.getInstance().getUserNo(),type,id,mGroupId, new HttpResponseCallBack<BaseResponse>() {
            @Override
            public BaseResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(responseString, BaseResponse.class);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, BaseResponse baseResponse) {

            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (mPosition>=0){
                        ActiveViewEvent event = new ActiveViewEvent();
                        event.position = mPosition;
                        EventBus.getDefault().post(event);
                    }
                }
            }
        });
    }
    protected void setView() {
        type = data.title.substring(data.title.lastIndexOf(".") + 1);
        mTitle.setText(data.title);
        mLoveIcon.setSelected(data.isPraise==1);
        mCollectIcon.setSelected(data.isCollection==1);
        mReadCount.setText(getResources().getString(R.string.library_detail_readCount)+data.accessNum);
        mLoveCount.setText(""+data.praiseNum);
        mSize.setText(data.fileSize);
        // The type icon is loaded only for a non-empty fileType; otherwise mType keeps its current
        // image.
        if(!TextUtils.isEmpty(data.fileType)){
            HttpManager.getInstance().loadCommonImage(mType, data.fileType);
        }
        mTime.setText(data.createTime);
        mDes.setText(data.summary);
    }
    protected void afterLoading() {
        mIsLoading = false;
        hideProgressBar(mProgress);
    }
    /**
     * 喜欢与不喜欢
     */
    private void loveAction(int id, int type, final int alreadyLove) {
        // alreadyLove is the state actionClick has just applied, not the one before the tap.
        HttpManager.getInstance().loveAction(BaseApplication.getInstance().getUserNo(),type,id,alreadyLove,null, new HttpResponseCallBack<BaseResponse>() {
            @Override
            public BaseResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(responseString, BaseResponse.class);
            }
            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, BaseResponse baseResponse) {
                // Rolls back only if data still holds the requested state, so a later tap that
                // already changed it is not undone. Example: a LOVE_ACTION request with isPraise 1
                // and praiseNum 6 fails, leaving isPraise 0, praiseNum 5 and an unselected icon.
                boolean loved = alreadyLove == CONSTANT.LOVE_ACTION;
                if (data != null && data.isPraise == (loved ? 1 : 0)) {
                    data.isPraise = loved ? 0 : 1;
                    data.praiseNum = loved ? data.praiseNum - 1 : data.praiseNum + 1;
                    mLoveIcon.setSelected(!loved);
                    mLoveCount.setText(""+data.praiseNum);
                }
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (mPosition>=0){
                        WeikeLoveEvent event = new WeikeLoveEvent();
                        // isPrised carries the newly applied state.
                        event.isPrised = alreadyLove;
                        event.position = mPosition;
                        EventBus.getDefault().post(event);
                    }
                }
            }
        });
    }
    /**
     * 收藏与取消收藏
     */
    private void collectAction(int id, int type, final int alreadyCollect) {
        // Neither callback changes local state, so the flip made in actionClick stays whatever the
        // server answers.
        HttpManager.getInstance().collectionAction(BaseApplication.getInstance().getUserNo(),type,id,alreadyCollect, new HttpResponseCallBack<BaseResponse>() {
            @Override
            public BaseResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isFromCache) {
                return new Gson().fromJson(responseString, BaseResponse.class);
            }
            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, BaseResponse baseResponse) {

            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, BaseResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (mPosition>=0){

                    }
                }
            }
        });
    }
    @Override
    public void initArgs(Bundle args) {
        // Missing ints read as 0 and a missing group id as null; add always supplies all four
        // keys.
        if (args != null) {
            mFragmentId = args.getInt("fragment_id");
            mDocId = args.getInt("doc_id");
            mPosition=args.getInt("categoryIndex");
            mGroupId = args.getString("group_id");
        }
    }

    @Override
    public void clear() {

    }
}
