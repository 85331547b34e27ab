/*
 * Builds and sends every client call to the server and loads images into views, all through one
 * shared instance. Each request method fills a small parameter object, turns it into JSON with the
 * shared Gson, puts that text in the "entity" field of an OkRequestParams named by an operation
 * string, and hands it to OkHttpClientManager for an asynchronous post whose reply goes to the
 * caller's BaseResponseCallBack. Image methods go through one Universal Image Loader instance,
 * configured once when the single HttpManager is built, and pick among prepared
 * DisplayImageOptions sets. Because that setup runs while the class itself is initialised,
 * BaseApplication.mContext must already be set before any code first touches HttpManager.
 */
package quanedor.xinweitech.cn.yj.http;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.constants.NetConstants;
import quanedor.xinweitech.cn.yj.course.TaskFinishParams;
import quanedor.xinweitech.cn.yj.http.request.ActiveApplyParams;
import quanedor.xinweitech.cn.yj.http.request.ActiveCategoryParams;
import quanedor.xinweitech.cn.yj.http.request.ActiveDetailParams;
import quanedor.xinweitech.cn.yj.http.request.AdvertParams;
import quanedor.xinweitech.cn.yj.http.request.BindMobileParams;
import quanedor.xinweitech.cn.yj.http.request.CheckEmailParams;
import quanedor.xinweitech.cn.yj.http.request.ClassListByDateParams;
import quanedor.xinweitech.cn.yj.http.request.CoinExchangeParams;
import quanedor.xinweitech.cn.yj.http.request.CollectionActionParams;
import quanedor.xinweitech.cn.yj.http.request.CollectionListParams;
import quanedor.xinweitech.cn.yj.http.request.CommentListParams;
import quanedor.xinweitech.cn.yj.http.request.CommonAdsListParams;
import quanedor.xinweitech.cn.yj.http.request.CommonListParams;
import quanedor.xinweitech.cn.yj.http.request.CommunityDetailParams;
import quanedor.xinweitech.cn.yj.http.request.CommunityListParams;
import quanedor.xinweitech.cn.yj.http.request.Conds;
import quanedor.xinweitech.cn.yj.http.request.CouponListParams;
import quanedor.xinweitech.cn.yj.http.request.CourseDetailParams;
import quanedor.xinweitech.cn.yj.http.request.CreateCommentParams;
import quanedor.xinweitech.cn.yj.http.request.CreateCommunityParams;
import quanedor.xinweitech.cn.yj.http.request.DeleteCommentParams;
import quanedor.xinweitech.cn.yj.http.request.DeleteComnunityParams;
import quanedor.xinweitech.cn.yj.http.request.ErrorDiscoverParams;
import quanedor.xinweitech.cn.yj.http.request.ExamAnswerParams;
import quanedor.xinweitech.cn.yj.http.request.ExamEarDpScoreParams;
import quanedor.xinweitech.cn.yj.http.request.ExamParams;
import quanedor.xinweitech.cn.yj.http.request.ExamScoreAnswerParams;
import quanedor.xinweitech.cn.yj.http.request.FeedbackParams;
import quanedor.xinweitech.cn.yj.http.request.FileUploadParams;
import quanedor.xinweitech.cn.yj.http.request.FoundIndexParams;
import quanedor.xinweitech.cn.yj.http.request.GetCoinParams;
import quanedor.xinweitech.cn.yj.http.request.GetValidateNoParams;
import quanedor.xinweitech.cn.yj.http.request.GroupProfileParams;
import quanedor.xinweitech.cn.yj.http.request.GroupSelectParams;
import quanedor.xinweitech.cn.yj.http.request.GroupTagListParams;
import quanedor.xinweitech.cn.yj.http.request.InformationDetailParams;
import quanedor.xinweitech.cn.yj.http.request.JionClassParams;
import quanedor.xinweitech.cn.yj.http.request.JoinClassParams;
import quanedor.xinweitech.cn.yj.http.request.LessonQuestionParams;
import quanedor.xinweitech.cn.yj.http.request.LibraryDetailParams;
import quanedor.xinweitech.cn.yj.http.request.LiveClassLogParams;
import quanedor.xinweitech.cn.yj.http.request.LiveClassParams;
import quanedor.xinweitech.cn.yj.http.request.LivePayParams;
import quanedor.xinweitech.cn.yj.http.request.LockDetailParams;
import quanedor.xinweitech.cn.yj.http.request.LockSubmitParams;
import quanedor.xinweitech.cn.yj.http.request.LoginParams;
import quanedor.xinweitech.cn.yj.http.request.LoveActionParams;
import quanedor.xinweitech.cn.yj.http.request.MessageListParams;
import quanedor.xinweitech.cn.yj.http.request.MessageReadParams;
import quanedor.xinweitech.cn.yj.http.request.ModifyPasswordParams;
import quanedor.xinweitech.cn.yj.http.request.MyCommunityListParams;
import quanedor.xinweitech.cn.yj.http.request.NewQuestionParams;
import quanedor.xinweitech.cn.yj.http.request.OfficialCommunityListParams;
import quanedor.xinweitech.cn.yj.http.request.PopwindowslistParams;
import quanedor.xinweitech.cn.yj.http.request.PraiseListParams;
import quanedor.xinweitech.cn.yj.http.request.PushBindParams;
import quanedor.xinweitech.cn.yj.http.request.QueryAddressParams;
import quanedor.xinweitech.cn.yj.http.request.QuerySchoolParams;
import quanedor.xinweitech.cn.yj.http.request.QuestionAnswerParams;
import quanedor.xinweitech.cn.yj.http.request.QuestionRandowDetail;
import quanedor.xinweitech.cn.yj.http.request.QuestionSingDetail;
import quanedor.xinweitech.cn.yj.http.request.QuestionTheoryDetail;
import quanedor.xinweitech.cn.yj.http.request.RegistParams;
import quanedor.xinweitech.cn.yj.http.request.ResetPasswordParams;
import quanedor.xinweitech.cn.yj.http.request.ScScoreParams;
import quanedor.xinweitech.cn.yj.http.request.ScTaskScoreParams;
import quanedor.xinweitech.cn.yj.http.request.SeriesCourseBuyParams;
import quanedor.xinweitech.cn.yj.http.request.SingCategoryParams;
import quanedor.xinweitech.cn.yj.http.request.SingEarAnswerParams;
import quanedor.xinweitech.cn.yj.http.request.SingEarCollectListParams;
import quanedor.xinweitech.cn.yj.http.request.SingEarCollectParams;
import quanedor.xinweitech.cn.yj.http.request.SingEarRandowCollectParams;
import quanedor.xinweitech.cn.yj.http.request.SysMessageReadParams;
import quanedor.xinweitech.cn.yj.http.request.TKPayInfoParams;
import quanedor.xinweitech.cn.yj.http.request.TaskQuestionParams;
import quanedor.xinweitech.cn.yj.http.request.TaskTkQuestionParams;
import quanedor.xinweitech.cn.yj.http.request.TheoryAnswerParams;
import quanedor.xinweitech.cn.yj.http.request.TheoryCategoryParams;
import quanedor.xinweitech.cn.yj.http.request.TheoryCollectParams;
import quanedor.xinweitech.cn.yj.http.request.TheoryQuestionParams;
import quanedor.xinweitech.cn.yj.http.request.ThirdLoginParams;
import quanedor.xinweitech.cn.yj.http.request.UpdateUserDicParams;
import quanedor.xinweitech.cn.yj.http.request.UpdateUserIntegerParams;
import quanedor.xinweitech.cn.yj.http.request.UpdateUserParams;
import quanedor.xinweitech.cn.yj.http.request.UpdateUserStringParams;
import quanedor.xinweitech.cn.yj.http.request.UploadTokenParams;
import quanedor.xinweitech.cn.yj.http.request.UserInviteParams;
import quanedor.xinweitech.cn.yj.http.request.UserNoListParams;
import quanedor.xinweitech.cn.yj.http.request.UserNoParams;
import quanedor.xinweitech.cn.yj.http.request.VideoLogParams;
import quanedor.xinweitech.cn.yj.http.request.VideoUrlParams;
import quanedor.xinweitech.cn.yj.http.request.ViewActionParams;
import quanedor.xinweitech.cn.yj.http.request.VipBuyParams;
import quanedor.xinweitech.cn.yj.http.request.VipCouponParams;
import quanedor.xinweitech.cn.yj.http.request.WeikeDetailParams;
import quanedor.xinweitech.cn.yj.http.request.ZhenTiDetailParams;
import quanedor.xinweitech.cn.yj.model.Address;
import quanedor.xinweitech.cn.yj.model.Coupon;
import quanedor.xinweitech.cn.yj.model.DicMap;
import quanedor.xinweitech.cn.yj.model.common.PayExtend;
import quanedor.xinweitech.cn.yj.model.common.TKPayExtend;
import quanedor.xinweitech.cn.yj.model.common.User;
import quanedor.xinweitech.cn.yj.model.data.FileAttach;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

/**
 * Singleton facade. It holds no per-request state: every request method builds fresh parameter
 * objects, so calls from different screens do not share anything except the Gson instance and the
 * image loader.
 */
public class HttpManager {
    /**
     * Default display options: cached in memory and on disk, down-sampled by powers of two,
     * decoded as ARGB_8888. Used by loadCommonImage and loadCornerImage, and readable from other
     * classes because it is public.
     */
    public static DisplayImageOptions mOptions;
    /**
     * Full-resolution options: no down-sampling (ImageScaleType.NONE) and no memory cache, only
     * disk cache. This keeps large originals out of the shared memory cache; used by loadRowImage
     * and downLoadImage.
     */
    private static DisplayImageOptions mRawOptions;
    private static DisplayImageOptions mAlbumOptions;
    /**
     * Avatar options: the default head image is shown while loading, for an empty URI and on
     * failure, and the bitmap is drawn through a RoundedBitmapDisplayer. RGB_565 uses 2 bytes per
     * pixel instead of 4, halving avatar memory.
     */
    private static DisplayImageOptions mloadAvatarOptions;
    /**
     * Built on demand by loadImageDefault with the caller's placeholder resource and cleared right
     * after use, so it never carries one call's placeholder into the next call.
     */
    private static DisplayImageOptions mloadEditAvatarOptions;
    /**
     * The loader singleton from Universal Image Loader; it is initialised once in initImageLoader
     * and must not be used before that.
     */
    private static ImageLoader mImageLoader;
    /**
     * Created eagerly during class initialisation, so the constructor, and with it
     * initImageLoader, runs exactly once, the first time any code refers to HttpManager.
     */
    private static HttpManager mHttpManager = new HttpManager();

    /**
     * Shared serializer for every request entity. Gson instances keep no per-call state, so
     * reusing one across the asynchronous calls is fine.
     */
    Gson mGson;

    /**
     * Private so the only instance is the one in mHttpManager; the constructor wires up JSON and
     * the image loader before getInstance can return it.
     */
    private HttpManager() {
        mGson = new Gson();

        // The static image options are assigned here, from the instance constructor; they are only
        // valid once the singleton has been built.
        initImageLoader();
    }

    /**
     * Returns the eagerly created instance; there is no lazy path and no locking because the JVM's
     * class initialisation already guarantees a single construction.
     */
    public static HttpManager getInstance() {
        return mHttpManager;
    }

    static File cacheDir;

    /**
     * Configures the global image loader and the three fixed option sets. Calling ImageLoader.init
     * twice with a different configuration is not supported by the library, which is why this runs
     * only from the one constructor call.
     */
    private static void initImageLoader() {
        // Logs the cache directory the library will use; it reads BaseApplication.mContext, so a
        // null context here fails during class initialisation.
        LogUtil.d("---initImageLoader cacheDir==" + StorageUtils.getCacheDirectory(BaseApplication.mContext).getPath());
        // Three download threads at one step below normal priority, served first-in first-out.
        // denyCacheImageMultipleSizesInMemory keeps only one decoded size per URL in memory. The
        // memory cache may take 10 percent of the app's available heap; the disk cache is capped
        // at 500 * 1024 * 1024 = 524,288,000 bytes (well inside int range) and 300 files, with
        // file names made from the URL's hash code.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(BaseApplication.mContext)
                .threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory()
                .memoryCacheSizePercentage(10).discCacheSize(500 * 1024 * 1024)
                .discCacheFileCount(300).discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(BaseApplication.mContext))
                .imageDecoder(new BaseImageDecoder(true)).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
        // Takes the library's process-wide loader; every display and load call in this class goes
        // through this one object.
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(config);

        // resetViewBeforeLoading(false) leaves the old drawable in place, which is why the load
        // methods clear the view themselves first. IN_SAMPLE_POWER_OF_2 decodes at 1/2, 1/4, 1/8
        // and so on of the source size, so a 2000-pixel-wide picture shown in a 500-pixel view is
        // decoded at a quarter of its width.
        mOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        // The RoundedBitmapDisplayer corner radius is 90 pixels; loadCircleImage may still replace
        // the result with its own circle bitmap after loading completes.
        mloadAvatarOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).showImageOnLoading(R.drawable.headimg_default)
                .showImageForEmptyUri(R.drawable.headimg_default).showImageOnFail(R.drawable.headimg_default)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(90)).build();

        // No scaling and no memory cache: each use decodes the disk copy at full size, trading CPU
        // for not filling the shared memory cache with large bitmaps.
        mRawOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();


    }

    /**
     * Convenience overload with no listener; behaves like the three-argument version.
     */
    public void loadCommonImage(ImageView imageView, String url) {
        loadCommonImage(imageView, url, null);
    }

    /**
     * Shows a URL in a view with the default options, passing the optional listener through to the
     * loader for start, failure and completion events.
     */
    public void loadCommonImage(ImageView imageView, String url, ImageLoadingListener listener) {
        // Clears the view first because the options do not reset it, so a recycled list item would
        // otherwise keep showing its previous picture until the new one arrives.
        imageView.setImageBitmap(null);
        mImageLoader.displayImage(url, imageView, mOptions, listener);
        mImageLoader.displayImage(url, imageView, mOptions, listener);
    }

    /**
     * Overload with borderWidth 0; the circle crop depends only on radius.
     */
    public void loadCircleImage(ImageView imageView, String url, final int radius) {
        loadCircleImage(imageView, url, radius, 0);
    }

    /**
     * Loads an avatar with the head-image placeholder and then, if radius is positive, swaps in a
     * circular bitmap cut by CommonUtil.getCircleBitmap. With radius 0 or a null bitmap the image
     * stays as the rounded displayer drew it.
     */
    public void loadCircleImage(ImageView imageView, String url, final int radius, final int borderWidth) {
        imageView.setImageBitmap(null);
        // The anonymous listener captures radius and borderWidth, which is why both parameters are
        // final.
        mImageLoader.displayImage(url, imageView, mloadAvatarOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Runs after the displayer has already set the loaded image; the second
                // setImageBitmap replaces it, so the circle crop is what the user finally sees.
                // The view argument is cast to ImageView because displayImage was given one.
                if (radius > 0 && loadedImage != null) {
                    if (borderWidth == 0) {
                        ((ImageView) view).setImageBitmap(CommonUtil.getCircleBitmap(loadedImage, radius));
                    } else {
                        ((ImageView) view).setImageBitmap(CommonUtil.getCircleBitmap(loadedImage, radius));
                    }
                }
            }

        });
    }

    /**
     * Loads with the default options and then replaces the result with a rounded-corner copy from
     * CommonUtil.getRoundedCornerBitmap; a radius of 0 or less keeps the plain square image.
     */
    public void loadCornerImage(ImageView imageView, String url, final int radius) {
        imageView.setImageBitmap(null);
        // Failure and start callbacks do nothing here, so on a failed load the view stays empty
        // after the explicit clear above.
        mImageLoader.displayImage(url, imageView, mOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Both checks are needed: a non-positive radius means no rounding is wanted, and a
                // null bitmap cannot be passed to the rounding helper.
                if (radius > 0 && loadedImage != null) {
                    ((ImageView) view).setImageBitmap(CommonUtil.getRoundedCornerBitmap(loadedImage, radius));
                }
            }
        });
    }


    /**
     * Displays a URL with res as the placeholder for loading, empty URI and failure. The option
     * set is rebuilt on every call because the placeholder is baked into DisplayImageOptions.
     */
    public void loadImageDefault(ImageView imageView, String url, int res) {
        // The null check only matters within this call, since the field is reset to null right
        // after use.
        if (mloadEditAvatarOptions == null) {
            mloadEditAvatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(res).showImageForEmptyUri(res)
                    .showImageOnFail(res).resetViewBeforeLoading(false)
                    .cacheInMemory(true).cacheOnDisk(true).cacheOnDisk(true).considerExifParams(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        }
        // Delegates to loadImage, which does not clear the view first, so the placeholder replaces
        // the old picture only once loading starts.
        loadImage(imageView, url, mloadEditAvatarOptions);
        // Resetting here makes the next call build options with its own res; without it a later
        // call with a different placeholder would reuse this one.
        mloadEditAvatarOptions = null;
    }

    /**
     * Thin pass-through for callers that bring their own DisplayImageOptions.
     */
    public void loadImage(ImageView imageView, String url, DisplayImageOptions option) {
        mImageLoader.displayImage(url, imageView, option);
    }

    /**
     * Displays the full-resolution, memory-cache-free variant of an image.
     */
    public void loadRowImage(ImageView imageView, String url) {
        mImageLoader.displayImage(url, imageView, mRawOptions);
    }

    /**
     * Empties the disk cache and then the in-memory cache; bitmaps already set on views stay on
     * screen until those views are loaded again.
     */
    public void clearImageCache() {
        mImageLoader.clearDiscCache();
        mImageLoader.clearMemoryCache();
    }


    /**
     * Registers a new account. The password is hashed with CommonUtil.getMD5 before serialization,
     * so the entity carries the digest, not the typed text. smsId and validateNo pair the request
     * with the code sent earlier by getValidateNo, and the device id comes from
     * CommonUtil.getIMEI.
     */
    public void regist(String mobile, String pwd, String validateNo, int voice, String inCode, String smsId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.register");
        RegistParams registParams = new RegistParams();
        registParams.setMobile(mobile);
        registParams.smsId = smsId;
        registParams.voice = voice;
        registParams.inCode = inCode;
        // Fixed protocol version number for this endpoint; login sends the same value.
        registParams.ver = 101;
        registParams.setPassword(CommonUtil.getMD5(pwd));
        registParams.setValidateNo(validateNo);
        registParams.setMediaSource(NetConstants.MEDIA_SOURCE);
        registParams.setEquipId(CommonUtil.getIMEI());

        // The parameter object becomes a JSON string that travels as one form field named
        // "entity"; this pattern is shared by every request method below.
        String entity = mGson.toJson(registParams);
        requestParams.put("entity", entity);
        // Most endpoints go to HOST_MOBILE; only the practice and theory endpoints further down
        // switch to HOST_OUTSIDESCLE.
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Logs in with login name and MD5 password, role fixed at 1, plus media source and device id.
     * The push user id is attached only when the app already holds a non-empty one.
     */
    public void login(String loginName, String pwd, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.login");
        LoginParams loginParams = new LoginParams();
        loginParams.setLoginName(loginName);
        loginParams.ver = 101;
        loginParams.setPassword(CommonUtil.getMD5(pwd));
        // TextUtils.isEmpty treats null and "" alike, so before the push service has produced an
        // id the field is simply left unset.
        if (!TextUtils.isEmpty(BaseApplication.mPushUserId))
            loginParams.setTsUserId(BaseApplication.mPushUserId);
        loginParams.setRole(1);
        loginParams.setMediaSource(NetConstants.MEDIA_SOURCE);
        loginParams.setEquipId(CommonUtil.getIMEI());
        String entity = mGson.toJson(loginParams);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Binds or unbinds the current user's push identity. The flag only selects which operation
     * name is sent; the entity is built the same way in both cases from BaseApplication's user
     * number and push ids.
     */
    public void bindPush(boolean isBind, BaseResponseCallBack callBack) {
        String operationId = null;
        if (isBind) {
            operationId = "laoshibang.mobile.teacher.bd.ts.user.bind";
        } else {
            operationId = "laoshibang.mobile.teacher.bd.ts.user.ubind";
        }
        OkRequestParams requestParams = new OkRequestParams(operationId);
        PushBindParams pushBindParams = new PushBindParams();
        pushBindParams.userNo = BaseApplication.getInstance().getUserNo();
        pushBindParams.tsUserId = BaseApplication.mPushUserId;
        pushBindParams.tsChannelId = BaseApplication.mPushChannelId;
        pushBindParams.mediaSource = NetConstants.MEDIA_SOURCE;
        String entity = mGson.toJson(pushBindParams);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Asks the server to send a verification code to a mobile number, role fixed at 1; type tells
     * the server which flow the code is for and is passed through unchanged.
     */
    public void getValidateNo(String mobile, int type, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.send.validate.code");
        GetValidateNoParams getValidateNoParams = new GetValidateNoParams();
        getValidateNoParams.setMobile(mobile);
        getValidateNoParams.setRole(1);
        getValidateNoParams.setType(type);
        String entity = mGson.toJson(getValidateNoParams);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Checks a verification code before a password reset: type is fixed at 1 and no password is
     * sent. resetPassword then sends the same mobile, code and smsId together with the new
     * password.
     */
    public void resetPasswordValidate(String mobile, String validateNo, String smsId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.check.validate.code");
        ResetPasswordParams resetPasswordParams = new ResetPasswordParams();
        resetPasswordParams.setMobile(mobile);
        resetPasswordParams.smsId = smsId;
        resetPasswordParams.type = 1;
        resetPasswordParams.setValidateNo(validateNo);
        resetPasswordParams.setRole(1);
        String entity = mGson.toJson(resetPasswordParams);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Sets a new password after code verification; the new password is MD5-hashed before sending,
     * and type is not set here, unlike in resetPasswordValidate.
     */
    public void resetPassword(String mobile, String validateNo, String pwd, String smsId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.update.password");
        ResetPasswordParams resetPasswordParams = new ResetPasswordParams();
        resetPasswordParams.setMobile(mobile);
        resetPasswordParams.smsId = smsId;
        resetPasswordParams.setPassword(CommonUtil.getMD5(pwd));
        resetPasswordParams.setValidateNo(validateNo);
        resetPasswordParams.setRole(1);
        String entity = mGson.toJson(resetPasswordParams);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Changes the password of a logged-in user: both the current and the new password are
     * MD5-hashed, so the server compares digests.
     */
    public void modifyPassword(String userNo, String orderPwd, String pwd, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.password.update");
        ModifyPasswordParams params = new ModifyPasswordParams();
        params.setUserNo(userNo);
        params.setOldPassword(CommonUtil.getMD5(orderPwd));
        params.setNewPassword(CommonUtil.getMD5(pwd));
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Logs in through an external account identified by source and sourceId. buildUser packs name,
     * sex and avatar URL into the entity so the server can create a profile on first use. The push
     * id is set even if it is still null.
     */
    public void thirdLogin(int source, String sourceId, String userName, int sex, String imageUrl, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.source.login");
        ThirdLoginParams params = new ThirdLoginParams();
        params.setSource(source);
        params.setSourceId(sourceId);
        params.setTsUserId(BaseApplication.mPushUserId);
        params.setRole(1);
        params.setMediaSource(NetConstants.MEDIA_SOURCE);
        params.setEquipId(CommonUtil.getIMEI());
        params.buildUser(userName, sex, imageUrl);
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Fetches the profile for userNo.
     */
    public void getUserInfo(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.query.detail");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Updates one profile field. valueType chooses how the string value is typed in JSON: as a
     * DicMap built from its integer code, as plain text, or as an integer. For UPDATE_TYPE_INT the
     * value "25" becomes the number 25 in the entity.
     */
    public void updateUserInfo(String userNo, String key, String value, int valueType, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.update");
        // For the dictionary and integer branches Integer.parseInt throws NumberFormatException
        // when value is not a whole number, so callers must pass digits for those types.
        if (valueType == CONSTANT.UPDATE_TYPE_DIC) {
            UpdateUserDicParams params = new UpdateUserDicParams();
            params.userNo = userNo;
            params.key = key;
            // Only the code is known here, so the DicMap's text is built as an empty string.
            params.value = new DicMap(Integer.parseInt(value), "");
            // Each branch reports an analytics event with the field key before serializing.
            CommonUtil.umengEvent("update_user", params.key, params.value.getText());
            String entity = mGson.toJson(params);
            requestParams.put("entity", entity);
        } else if (valueType == CONSTANT.UPDATE_TYPE_STRING) {
            UpdateUserStringParams params = new UpdateUserStringParams();
            params.userNo = userNo;
            params.key = key;
            params.value = value;
            CommonUtil.umengEvent("update_user", params.key, params.value);
            String entity = mGson.toJson(params);
            requestParams.put("entity", entity);
        } else if (valueType == CONSTANT.UPDATE_TYPE_INT) {
            UpdateUserIntegerParams params = new UpdateUserIntegerParams();
            params.userNo = userNo;
            params.key = key;
            params.value = Integer.parseInt(value);
            CommonUtil.umengEvent("update_user", params.key, params.value + "");
            String entity = mGson.toJson(params);
            requestParams.put("entity", entity);
        }
        // If valueType matches none of the three constants no entity is added, but the request is
        // still posted.
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Updates location and school in one call by sending parallel key and value arrays. A null
     * province means only county and school change; otherwise province, city and county are all
     * sent.
     */
    public void updateAddressSchool(String userNo, DicMap province, DicMap city, DicMap county, String schoolCode, String schoolName, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.update");
        UpdateUserParams params = new UpdateUserParams();
        params.userNo = userNo;
        if (province == null) {
            String key[] = "county,schoolCode,schoolName".split(",");
            params.key = key;
        } else {
            String key[] = "province,city,county,schoolCode,schoolName".split(",");
            params.key = key;
        }
        // The value array is sized from the key array chosen above, so its length (3 or 5) tells
        // which layout to fill; values must line up with keys by index.
        Object value[] = new Object[params.key.length];
        if (value.length == 3) {
            // Three-key layout: county, schoolCode, schoolName.
            value[0] = county;
            value[1] = schoolCode;
            value[2] = schoolName;
        } else {
            // Five-key layout: province, city, county, schoolCode, schoolName. The schoolCode + ""
            // concatenation yields a String in either case.
            value[0] = province;
            value[1] = city;
            value[2] = county;
            value[3] = schoolCode + "";
            value[4] = schoolName;
        }
        params.value = value;
        CommonUtil.umengEvent("update_user", "school", "school");
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Paged activity list: start is the offset and limit the page size, word a search term, conds
     * extra filter conditions, and isAdt passes through unchanged.
     */
    public void getActiveList(String userNo, int start, int limit, String word, List<Conds> conds, int isAdt, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.activity.query.list");
        CommonAdsListParams parmas = new CommonAdsListParams();
        parmas.setStart(start);
        parmas.setLimit(limit);
        parmas.isAdt = isAdt;
        parmas.setConds(conds);
        parmas.setUserNo(userNo);
        parmas.setWord(word);
        String entity = mGson.toJson(parmas);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Same paging and filter fields as getActiveList, sent to the combined activity and news
     * listing.
     */
    public void getActiveAndNewsList(String userNo, int start, int limit, String word, List<Conds> conds, int isAdt, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.activity.news.query.list");
        CommonAdsListParams parmas = new CommonAdsListParams();
        parmas.setStart(start);
        parmas.setLimit(limit);
        parmas.isAdt = isAdt;
        parmas.setConds(conds);
        parmas.setUserNo(userNo);
        parmas.setWord(word);
        String entity = mGson.toJson(parmas);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Same paging and filter fields as getActiveList, sent to the news listing.
     */
    public void getNewsList(String userNo, int start, int limit, String word, List<Conds> conds, int isAdt, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.news.query.list");
        CommonAdsListParams parmas = new CommonAdsListParams();
        parmas.setStart(start);
        parmas.setLimit(limit);
        parmas.isAdt = isAdt;
        parmas.setConds(conds);
        parmas.setUserNo(userNo);
        parmas.setWord(word);
        String entity = mGson.toJson(parmas);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Fetches one activity by actId and records an analytics event first, so the event is logged
     * even if the request later fails.
     */
    public void getActiveDetail(String userNo, int actId, BaseResponseCallBack callBack) {
        CommonUtil.umengEvent("active_detail");
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.activity.query.detail");
        ActiveDetailParams params = new ActiveDetailParams();
        params.userNo = userNo;
        params.actId = actId;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Submits a sign-up for activity actId with the contact details entered by the user.
     */
    public void activeApply(String userNo, int actId, String userName, String mobile, String email, BaseResponseCallBack callBack) {
        CommonUtil.umengEvent("active_apply");
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.activity.baoming.save");
        ActiveApplyParams params = new ActiveApplyParams();
        params.userNo = userNo;
        params.actId = actId;
        params.userName = userName;
        params.mobile = mobile;
        params.email = email;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Fetches the activity categories for userNo.
     */
    public void getActiveCategory(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.activity.classify.query.list");
        ActiveCategoryParams params = new ActiveCategoryParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Paged course list. groupId goes as its own form field next to entity rather than inside the
     * JSON, like the other group-scoped calls.
     */
    public void getWeikeList(String userNo, String groupId, int start, int limit, String word, List<Conds> conds, int isAdt, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.course.query.list");
        CommonAdsListParams parmas = new CommonAdsListParams();
        parmas.setStart(start);
        parmas.isAdt = isAdt;
        parmas.setLimit(limit);
        parmas.setConds(conds);
        parmas.setUserNo(userNo);
        parmas.setWord(word);
        requestParams.put("groupId", groupId);
        String entity = mGson.toJson(parmas);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Paged document list with the same paging and filter fields as getActiveList.
     */
    public void getLibraryList(String userNo, int start, int limit, String word, List<Conds> conds, int isAdt, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.document.query.list");
        CommonAdsListParams parmas = new CommonAdsListParams();
        parmas.setStart(start);
        parmas.isAdt = isAdt;
        parmas.setLimit(limit);
        parmas.setConds(conds);
        parmas.setUserNo(userNo);
        parmas.setWord(word);
        String entity = mGson.toJson(parmas);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Fetches base data for a pop-up selector identified by model name, attribute name and key,
     * all passed through unchanged.
     */
    public void getpopwindowsList(String userNo, String modelName, String attrName, int key, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.base.data.list");
        PopwindowslistParams params = new PopwindowslistParams();
        params.userNo = userNo;
        params.modelName = modelName;
        params.attrName = attrName;
        params.key = key;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }


    /**
     * Fetches one course by coseId, scoped to groupId through a separate form field.
     */
    public void getWeikeDetail(String userNo, int coseId, String groupId, BaseResponseCallBack callBack) {
        CommonUtil.umengEvent("weike_detail");
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.course.query.detail");
        WeikeDetailParams params = new WeikeDetailParams();
        params.userNo = userNo;
        params.coseId = coseId;
        requestParams.put("groupId", groupId);
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Paged community post list; isTop and a fixed interVer string are sent with the usual paging
     * fields, and groupId travels as a form field.
     */
    public void getCommunityList(String userNo, String groupId, int start, int limit, String word, List<Conds> conds, int isTop, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.tucao.query.list");
        CommunityListParams params = new CommunityListParams();
        params.start = start;
        params.limit = limit;
        params.isTop = isTop;
        params.conds = conds;
        params.userNo = userNo;
        params.word = word;
        params.interVer = "20150817v2dot0dot1";
        requestParams.put("groupId", groupId);
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Loads the discover page in one call. Each section limit is copied only when positive, so 0
     * or a negative value leaves that field at whatever FoundIndexParams holds by default instead
     * of asking for zero items.
     */
    public void foundIndex(String userNo, String groupId, int courseLimit, int dmastLimit, int newslimit, int activityLimit, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.faxian.index");
        FoundIndexParams params = new FoundIndexParams();
        if (activityLimit > 0)
            params.activityLimit = activityLimit;

        if (dmastLimit > 0)
            params.dmtLimit = dmastLimit;

        if (newslimit > 0)
            params.newsLimit = newslimit;

        if (courseLimit > 0)
            params.courseLimit = courseLimit;

        params.userNo = userNo;
        params.groupId = groupId;
        params.interVer = "20150817v2dot0dot1";
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);

    }

    /**
     * Fetches one community post by tcId, with the fixed interVer string and groupId as a form
     * field.
     */
    public void getCommunityDetail(String userNo, int tcId, String groupId, BaseResponseCallBack callBack) {
        CommonUtil.umengEvent("community_detail");
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.tucao.detail");
        CommunityDetailParams params = new CommunityDetailParams();
        params.userNo = userNo;
        params.tcId = tcId;
        params.interVer = "20150817v2dot0dot1";
        requestParams.put("groupId", groupId);
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Paged comments of post tcId; groupId is a form field rather than part of the JSON.
     */
    public void getCommentList(String userNo, String groupId, int tcId, int start, int limit, String word, List<Conds> conds, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.comment.query.list");
        CommentListParams params = new CommentListParams();
        params.setUserNo(userNo);
        params.tcId = tcId;
        params.setStart(start);
        params.setLimit(limit);
        params.setConds(conds);
        params.setUserNo(userNo);
        params.setWord(word);
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("groupId", groupId);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Paged posts of toUserNo as seen by userNo. The boolean isUser is sent as 1 or 0, and groupId
     * is attached only when it is non-empty, so a null or blank group means no group scoping.
     */
    public void getMyCommunityList(String userNo, String toUserNo, String groupId, int start, int limit, String word, List<Conds> conds, boolean isUser, BaseResponseCallBack callBack) {
        CommonUtil.umengEvent("my_community");
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.my.tucao.query.list");
        MyCommunityListParams params = new MyCommunityListParams();
        params.isUser = isUser ? 1 : 0;
        params.setStart(start);
        params.toUserNo = toUserNo;
        params.setLimit(limit);
        params.setConds(conds);
        params.setUserNo(userNo);
        params.setWord(word);
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        if (groupId != null && !TextUtils.isEmpty(groupId)) {
            requestParams.put("groupId", groupId);
        }
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Paged list of comments addressed to userNo.
     */
    public void getCommunityMessageList(String userNo, int start, int limit, String word, List<Conds> conds, BaseResponseCallBack callBack) {
        CommonUtil.umengEvent("community_message");
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.my.comment.query.list");
        CommonListParams params = new CommonListParams();
        params.setStart(start);
        params.setLimit(limit);
        params.setConds(conds);
        params.setUserNo(userNo);
        params.setWord(word);
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Marks the user's community notifications as read.
     */
    public void readCommunityMessage(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.my.tucao.read");
        MessageReadParams params = new MessageReadParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Publishes a community post to one or more groups. qnid carries the ids of already uploaded
     * attachments, isAnonymous goes in as isAnous, and interVer is fixed at "122".
     */
    public void createCommunity(String userNo, List<String> groupId, String content, int isAnonymous, Address address,
                                String qnid[], BaseResponseCallBack callBack) {
        CommonUtil.umengEvent("community_publish");
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.my.tucao.save");
        CreateCommunityParams params = new CreateCommunityParams();
        params.userNo = userNo;
        params.content = content;
        params.isAnous = isAnonymous;
        params.groupIds = groupId;
        params.interVer = "122";
        // A null address leaves the parameter's own address field untouched, so no location is
        // attached to the post.
        if (address != null) {
            params.address = address;
        }
        params.qnIds = qnid;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Deletes post tcId; groupId is sent as a form field.
     */
    public void deleteCommunity(String userNo, int tcId, String groupId, BaseResponseCallBack callBack) {
        CommonUtil.umengEvent("comnunity_delete");
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.my.tucao.del");
        DeleteComnunityParams params = new DeleteComnunityParams();
        params.userNo = userNo;
        params.tcId = tcId;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("groupId", groupId);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Adds a comment to post tcId. tcComId and toUserNo identify the comment and user being
     * answered, and filePath is a list of FileAttach objects that is serialized into the entity as
     * is.
     */
    public void createComment(String userNo, String toUserNo, int tcId, int tcComId, String content, String groupId, List<FileAttach> filePath, BaseResponseCallBack callBack) {
        CommonUtil.umengEvent("community_comment");
        OkRequestParams requestParams = new OkRequestParams("music.mobile.tucao.comment.with.attach.save");
        CreateCommentParams params = new CreateCommentParams();
        params.userNo = userNo;
        params.content = content;
        params.tcComId = tcComId;
        params.tcId = tcId;
        params.toUserNo = toUserNo;
        params.attachList = filePath;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("groupId", groupId);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Deletes comment tcComId; groupId is sent as a form field.
     */
    public void deleteComment(String userNo, int tcComId, String groupId, BaseResponseCallBack callBack) {
        CommonUtil.umengEvent("comment_delete");
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.comment.del");
        DeleteCommentParams params = new DeleteCommentParams();
        params.userNo = userNo;
        params.tcComId = tcComId;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("groupId", groupId);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Paged system messages; the device id is included with the user number.
     */
    public void getMessageList(String userNo, int start, int limit, String word, List<Conds> conds, BaseResponseCallBack callBack) {
        CommonUtil.umengEvent("sys_message");
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.sysmsg.query.list");
        MessageListParams params = new MessageListParams();
        params.setConds(conds);
        params.setStart(start);
        params.setLimit(limit);
        params.setUserNo(userNo);
        params.setWord(word);
        params.equipId = CommonUtil.getIMEI();
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Marks system message sysMId as read for this user and device.
     */
    public void messageRead(String userNo, int sysMId, String groupId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.sysmsg.read");
        SysMessageReadParams params = new SysMessageReadParams();
        params.setUserNo(userNo);
        params.setSysMId(sysMId);
        params.equipId = CommonUtil.getIMEI();
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("groupId", groupId);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Fetches one system message; same entity as messageRead but without groupId and with an
     * analytics event first.
     */
    public void messageDetail(String userNo, int sysMId, BaseResponseCallBack callBack) {
        CommonUtil.umengEvent("message_detail");
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.sysmsg.detail");
        SysMessageReadParams params = new SysMessageReadParams();
        params.setUserNo(userNo);
        params.setSysMId(sysMId);
        params.equipId = CommonUtil.getIMEI();
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Sends user feedback with its type, text and contact details.
     */
    public void feedback(String userNo, int type, String content, String contact, BaseResponseCallBack callBack) {
        CommonUtil.umengEvent("feedback");
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.feedback.save");
        FeedbackParams params = new FeedbackParams();
        params.userNo = userNo;
        params.type = type;
        params.content = content;
        params.contact = contact;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Likes or unlikes an item. assoType says what kind of item assoId refers to; isPraise 1 means
     * like and any other value unlike. The same value goes to the server, while the analytics
     * label is derived from it.
     */
    public void loveAction(String userNo, int assoType, int assoId, int isPraise, String groupId, BaseResponseCallBack callBack) {
        String type = null;
        if (isPraise == 1) {
            type = "love";
        } else {
            type = "unlove";
        }
        // Only assoType 0, 1 and 2 log an event; any other type posts the request without
        // analytics.
        switch (assoType) {
            case 0:
                CommonUtil.umengEvent("active_love", type, type);
                break;
            case 1:
                CommonUtil.umengEvent("weike_love", type, type);
                break;
            case 2:
                CommonUtil.umengEvent("community_love", type, type);
                break;
        }
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.praise.save");
        LoveActionParams params = new LoveActionParams();
        params.userNo = userNo;
        params.assoType = assoType;
        params.assoId = assoId;
        params.isPraise = isPraise;
        params.mediaSource = NetConstants.MEDIA_SOURCE;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("groupId", groupId);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Records that the user viewed item assoId of type assoType from this device.
     */
    public void viewAction(String userNo, int assoType, int assoId, String groupId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.access.save");
        ViewActionParams params = new ViewActionParams();
        params.userNo = userNo;
        params.assoType = assoType;
        params.assoId = assoId;
        params.equipId = CommonUtil.getIMEI();
        params.mediaSource = NetConstants.MEDIA_SOURCE;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("groupId", groupId);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Sends a view record through the activity detail operation; assoType is not set, so the
     * activity id alone identifies the item.
     */
    public void viewActiveAction(String userNo, int activeId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.activity.query.detail");
        ViewActionParams params = new ViewActionParams();
        params.userNo = userNo;
        params.assoId = activeId;
        params.equipId = CommonUtil.getIMEI();
        params.mediaSource = NetConstants.MEDIA_SOURCE;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Records a play of item assoId, with the same fields as viewAction but a different operation.
     */
    public void playAction(String userNo, int assoType, int assoId, String groupId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.play.save");
        ViewActionParams params = new ViewActionParams();
        params.userNo = userNo;
        params.assoType = assoType;
        params.assoId = assoId;
        params.equipId = CommonUtil.getIMEI();
        params.mediaSource = NetConstants.MEDIA_SOURCE;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("groupId", groupId);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Binds a mobile number to the current user, whose number comes from BaseApplication rather
     * than a parameter. The password is MD5-hashed, and interVer is a fixed token string that is
     * passed through unchanged.
     */
    public void bindMobile(String mobile, String validateNo, int type, String smsId, String pwd, BaseResponseCallBack callBack) {
        CommonUtil.umengEvent("bind_mobile");
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.mobile.bind");
        BindMobileParams params = new BindMobileParams();
        params.setUserNo(BaseApplication.getInstance().getUserNo());
        params.setMobile(mobile);
        params.smsId = smsId;
        params.type = type;
        params.setValidateNo(validateNo);
        params.setRole(1);
        params.password = CommonUtil.getMD5(pwd);
        params.interVer = "8437536c7728fccf89f7fd306d85c07b";
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Lists areas under area and lastCode, used when the user steps through province, city and
     * county choices.
     */
    public void queryAddress(String userNo, String area, int lastCode, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.area.query.list");
        QueryAddressParams params = new QueryAddressParams();
        params.userNo = userNo;
        params.area = area;
        params.lastCode = lastCode;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Lists schools in areaCode filtered by type.
     */
    public void querySchool(String userNo, int areaCode, int type, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.school.query.list");
        QuerySchoolParams params = new QuerySchoolParams();
        params.userNo = userNo;
        params.areaCode = areaCode;
        params.type = type;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Uploads a local file as multipart field "upload" for the current user. The File object is
     * only built from the path here, not checked, so a missing file surfaces when the upload reads
     * it.
     */
    public void fileUpload(String filePath, BaseResponseCallBack callBack) {
        CommonUtil.umengEvent("file_upload");
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.upload.file");
        UserNoParams params = new UserNoParams();
        params.userNo = BaseApplication.getInstance().getUserNo();
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        File file = new File(filePath);
        // Logs the request parameters before sending.
        LogUtil.i(requestParams.toString());
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynUpload(url, file, "upload", requestParams, callBack);
    }


    /**
     * Uploads an audio or other media file. fileKey is the bare file name, so "/x/y/rec.aac" is
     * sent as "rec.aac"; fileType and lenTime are passed through unchanged.
     */
    public void musicFileUpload(String filePath, int fileType, int lenTime, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("music.mobile.upload.file");
        File file = new File(filePath);
        FileUploadParams params = new FileUploadParams();
        params.setUserNo(BaseApplication.getInstance().getUserNo());
        params.fileType = fileType;
        params.fileKey = file.getName();
        params.lenTime = lenTime;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        LogUtil.i(requestParams.toString());
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynUpload(url, file, "upload", requestParams, callBack);

    }


    /**
     * Paged list of groups with the common paging fields.
     */
    public void getGroupList(String userNo, int start, int limit, String word, List<Conds> conds, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.group.list");
        CommonListParams params = new CommonListParams();
        params.setStart(start);
        params.setLimit(limit);
        params.setConds(conds);
        params.setUserNo(userNo);
        params.setWord(word);
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Paged list of groups the user has joined.
     */
    public void getJoinList(String userNo, int start, int limit, String word, List<Conds> conds, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.join.group.list");
        CommonListParams params = new CommonListParams();
        params.setStart(start);
        params.setLimit(limit);
        params.setConds(conds);
        params.setUserNo(userNo);
        params.setWord(word);
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Paged list of recommended groups.
     */
    public void getRecommendGroupList(String userNo, int start, int limit, String word, List<Conds> conds, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.tj.group.list");
        CommonListParams params = new CommonListParams();
        params.setStart(start);
        params.setLimit(limit);
        params.setConds(conds);
        params.setUserNo(userNo);
        params.setWord(word);
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Fetches profile data for groupId; unlike most group calls the id sits inside the JSON
     * entity.
     */
    public void getGroupDetail(String userNo, String groupId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.group.detail");
        GroupProfileParams params = new GroupProfileParams();
        params.groupId = groupId;
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Applies to join groupId. The remark is written into params.applyInfo only when not null, so
     * applyInfo must already exist inside GroupProfileParams when a remark is given.
     */
    public void groupApply(String userNo, String groupId, User user, String remark, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.group.apply");
        GroupProfileParams params = new GroupProfileParams();
        params.groupId = groupId;
        params.userNo = userNo;
        params.interVer = "20150817v2dot0dot1";
        if (remark != null) {
            params.applyInfo.remark = remark;
        }
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }


    /**
     * Leaves a group; the group id is sent as a form field and only userNo is in the entity.
     */
    public void groupExit(String userNo, String groupId, String groupName, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.group.exit");
        GroupProfileParams params = new GroupProfileParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("groupId", groupId);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Fetches the official group data for userNo.
     */
    public void officialGroup(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.group.gf");
        GroupSelectParams params = new GroupSelectParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Lists groups the user can choose from.
     */
    public void selectGroup(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.select.group.list");
        GroupSelectParams params = new GroupSelectParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Lists group tags.
     */
    public void getGroupTagList(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.group.tag.list");
        GroupTagListParams params = new GroupTagListParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Paged member list of groupId. The numberSort text is sent in the word field, and groupId
     * goes inside the entity.
     */
    public void getGroupMemberList(String userNo, String groupId, int start, int size, String numberSort, List<Conds> conds, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.groupmembers.list");
        CommonListParams params = new CommonListParams();
        params.setStart(start);
        params.setLimit(size);
        params.setConds(conds);
        params.setUserNo(userNo);
        params.setWord(numberSort);
        params.groupId = groupId;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Paged list of likes on post tcId; sort travels in the word field.
     */
    public void getPraiseList(String userNo, int tcId, int start, int size, String sort, List<Conds> conds, String groupId, BaseResponseCallBack callBack) {

        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.tucao.praise.list");
        PraiseListParams params = new PraiseListParams();
        params.userNo = userNo;
        params.word = sort;
        params.conds = conds;
        params.start = start;
        params.limit = size;
        params.tcId = tcId;
        requestParams.put("groupId", groupId);
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Paged list of pinned community posts, with size sent as limit.
     */
    public void getOfficialCommunityList(String userNo, int start, int size, String sort, List<Conds> conds, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.tucao.top.list");
        OfficialCommunityListParams params = new OfficialCommunityListParams();
        params.userNo = userNo;
        params.start = start;
        params.limit = size;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Fetches document docId, with groupId as a form field.
     */
    public void getLibraryDetail(String userNo, int docId, String groupId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.document.query.detail");
        LibraryDetailParams params = new LibraryDetailParams();
        params.userNo = userNo;
        params.docId = docId;
        requestParams.put("groupId", groupId);
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Fetches a news item; the docId argument goes into newsId.
     */
    public void getNewsDetail(String userNo, int docId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.news.query.detail");
        InformationDetailParams params = new InformationDetailParams();
        params.userNo = userNo;
        params.newsId = docId;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Paged list of the user's collected items of kind assoType.
     */
    public void getCollectionList(String userNo, int assoType, int start, int limit, String word, List<Conds> conds, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.collection.query.list");
        CollectionListParams params = new CollectionListParams();
        params.userNo = userNo;
        params.assoType = assoType;
        params.setStart(start);
        params.setLimit(limit);
        params.setConds(conds);
        params.setWord(word);
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Adds or removes item assoId of type assoType from the user's collection; isCollection is
     * passed through unchanged.
     */
    public void collectionAction(String userNo, int assoType, int assoId, int isCollection, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.collection");
        CollectionActionParams params = new CollectionActionParams();
        params.userNo = userNo;
        params.assoType = assoType;
        params.assoId = assoId;
        params.isCollection = isCollection;
        params.mediaSource = NetConstants.MEDIA_SOURCE;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Fetches the discover menu, scoped by groupId as a form field.
     */
    public void getFoundMenu(String userNo, String groupId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.faxian.define.menu");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("groupId", groupId);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Fetches the recommended groups for the home page.
     */
    public void getIndexRecommendGroup(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("laoshibang.mobile.teacher.recommend.group");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Counts theory questions per type for the chosen question-bank settings tk. This and the
     * other practice calls add three extra form fields beside entity: protocol "V4", media source
     * "2" and the device id.
     */
    public void getTheoryCategory(String userNo, SingCategoryParams.TK tk, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.lx.yl.qu.type.count.list");
        TheoryCategoryParams params = new TheoryCategoryParams();
        params.userNo = userNo;
        params.tk = tk;
        params.ver = 102;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        // Theory and practice lists go to HOST_OUTSIDESCLE, not HOST_MOBILE.
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Paged theory questions; pageIndex is the category id sent as yqcId, while start and limit do
     * the paging.
     */
    public void getTheoryQuestionList(String userNo, int pageIndex, int start, int limit, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.lx.yl.qu.list");
        TheoryQuestionParams params = new TheoryQuestionParams();
        params.userNo = userNo;
        params.yqcId = pageIndex;
        params.start = start;
        params.limit = limit;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }


    /**
     * Fetches the questions of one bank category. Four fields are copied out of tk, so tk must not
     * be null here, whereas getTheoryCategory embeds tk whole.
     */
    public void getNewQuestionList(String userNo, int qcId, String qcCode, int qcsType, SingCategoryParams.TK tk, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.tk.cls.question.list");
        NewQuestionParams params = new NewQuestionParams();
        params.userNo = userNo;
        params.clsCode = qcCode;
        params.clsId = qcId;
        params.clsType = qcsType;
        params.gradeRangeId = tk.gradeRangeId;
        params.pressId = tk.pressId;
        params.subjectId = tk.subjectId;
        params.type = tk.type;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Fetches the pass summary for one bank category; the same tk fields as getNewQuestionList are
     * copied, but no clsType is sent.
     */
    public void getNewLockDetail(String userNo, int qcId, String qcCode, SingCategoryParams.TK tk, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.tk.cls.pass.summary");
        NewQuestionParams params = new NewQuestionParams();
        params.userNo = userNo;
        params.clsCode = qcCode;
        params.clsId = qcId;
        params.type = tk.type;
        params.gradeRangeId = tk.gradeRangeId;
        params.pressId = tk.pressId;
        params.subjectId = tk.subjectId;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Submits an answer for question quId in body bodyId; aqOption is the list of chosen options,
     * sent as result, and version is fixed at 101. tk must not be null because its fields are
     * copied.
     */
    public void questionAnswer(String userNo, int clsId, String clsCode, int bodyId, int quId, List<String> aqOption, int clsType, SingCategoryParams.TK tk, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.tk.cls.question.answer");
        QuestionAnswerParams params = new QuestionAnswerParams();
        params.userNo = userNo;
        params.bodyId = bodyId;
        params.clsId = clsId;
        params.clsCode = clsCode;
        params.quId = quId;
        params.clsType = clsType;
        params.result = aqOption;
        params.gradeRangeId = tk.gradeRangeId;
        params.pressId = tk.pressId;
        params.subjectId = tk.subjectId;
        params.type = tk.type;
        params.version = 101;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }


    /**
     * Requests the analysis of one question; built like questionAnswer but without the result and
     * version fields.
     */
    public void questionAnalysis(String userNo, int clsId, String clsCode, int bodyId, int quId, int clsType, SingCategoryParams.TK tk, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.tk.cls.question.analysis");
        QuestionAnswerParams params = new QuestionAnswerParams();
        params.userNo = userNo;
        params.clsId = clsId;
        params.clsCode = clsCode;
        params.bodyId = bodyId;
        params.quId = quId;
        params.clsType = clsType;
        params.gradeRangeId = tk.gradeRangeId;
        params.pressId = tk.pressId;
        params.subjectId = tk.subjectId;
        params.type = tk.type;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Paged questions of one lesson; pageIndex is the lesson source id.
     */
    public void getLessonQuestionList(String userNo, int pageIndex, int start, int limit, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.music.lesson.qu.list");
        LessonQuestionParams params = new LessonQuestionParams();
        params.userNo = userNo;
        params.lessonSourceId = pageIndex;
        params.start = start;
        params.limit = limit;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }


    /**
     * Collects or un-collects theory question assoId; isCollect is sent as type.
     */
    public void theoryCollect(String userNo, int assoId, int isCollect, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.my.collect.yl.qu");
        TheoryCollectParams collectParams = new TheoryCollectParams();
        collectParams.userNo = userNo;
        collectParams.yqId = assoId;
        collectParams.type = isCollect;
        String entity = mGson.toJson(collectParams);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }


    /**
     * Paged list of collected theory questions; the type argument fills yqcId, the same field
     * getTheoryQuestionList uses for its category.
     */
    public void theoryCollectList(String userNo, int type, int start, int size, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.collect.yl.qu.list");
        TheoryQuestionParams params = new TheoryQuestionParams();
        params.userNo = userNo;
        params.yqcId = type;
        params.start = start;
        params.limit = size;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Lists the categories of the user's collected singing and listening questions for the given
     * scene.
     */
    public void singEarCollectCategory(String userNo, int sence, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.my.collect.scle.qu.category.list");
        SingEarCollectParams params = new SingEarCollectParams();
        params.userNo = userNo;
        params.scene = sence;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Collects or un-collects a stored singing or listening question identified by qccId and
     * msqId.
     */
    public void singEarCollect(String userNo, int qccId, int msqId, int sence, int type, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.my.collect.scle.qu");
        SingEarCollectParams collectParams = new SingEarCollectParams();
        collectParams.userNo = userNo;
        collectParams.qccId = qccId;
        collectParams.msqId = msqId;
        collectParams.scene = sence;
        collectParams.type = type;
        String entity = mGson.toJson(collectParams);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Same operation as singEarCollect, but for a question generated on the client: it is
     * identified by RandomId and RandomExtend instead of msqId.
     */
    public void singEarRandomCollect(String userNo,  int qccId, String RandomId,String RandomExtend,int sence,int type, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.my.collect.scle.qu");
        SingEarRandowCollectParams collectParams = new SingEarRandowCollectParams();
        collectParams.userNo = userNo;
        collectParams.clientRandomQuId = RandomId;
        collectParams.clientRandomQuExtend = RandomExtend;
        collectParams.scene = sence;
        collectParams.type = type;
        collectParams.qccId = qccId;
        String entity = mGson.toJson(collectParams);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }



    /**
     * Paged collected singing or listening questions; the type argument fills qcsId and qusId
     * fills qccId.
     */
    public void singEarCollectList(String userNo,  int type,int qusId, int sence, int start, int size, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.my.collect.scle.qu.list");
        SingEarCollectListParams params = new SingEarCollectListParams();
        params.userNo = userNo;
        params.qcsId = type;
        params.qccId=qusId;
        params.scene = sence;
        params.start = start;
        params.limit = size;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Records the user's answer to theory question qusId; result is sent as isRight.
     */
    public void theoryQuestionAnswwer(String userNo, int qusId, String answer, int result, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.lx.yl.answer.log.record");
        TheoryAnswerParams params = new TheoryAnswerParams();
        params.userNo = userNo;
        params.yqId = qusId;
        params.answer = answer;
        params.isRight = result;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Records one singing or listening answer; qucId is the id of a client-generated question,
     * userVoice the voice setting, result the correctness flag.
     */
    public void singEarQuestionAnswwer(String userNo, int qccId, int msqId, String qucId, int sence, int userVoice, int result, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.lx.scle.answer.log.record");
        SingEarAnswerParams params = new SingEarAnswerParams();
        params.userNo = userNo;
        params.voice = userVoice;
        params.scene = sence;
        params.isRight = result;
        params.qccId = qccId;
        params.msqId = msqId;
        params.clientRandomQuId = qucId;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }


    /**
     * Records a listening score. The extend text, when it holds a JSON object with members, is
     * spliced into the serialized entity so its fields sit beside the typed ones. This one goes to
     * HOST_MOBILE, not HOST_OUTSIDESCLE.
     */
    public void EarDapuQuestionAnswwer(String userNo, int qccId, int msqId, String qucId, int sence, int userVoice, int result,String extend,int qcsId,String xmlpathid, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.le.score");
        SingEarAnswerParams params = new SingEarAnswerParams();
        params.userNo = userNo;
        params.voice = userVoice;
        params.scene = sence;
        params.isRight = result;
        params.qccId = qccId;
        params.msqId = msqId;
        params.qcsId = qcsId;
        params.xmlPath = xmlpathid;
        params.clientRandomQuId = qucId;
        String entity = mGson.toJson(params);
        // merge the fields of the extend JSON object into the entity object
        if (!TextUtils.isEmpty(extend) && !extend.replace(" ", "").equals("{}")) {
       // The text is joined rather than parsed: dropping extend's opening brace and the entity's
       // closing brace and adding a comma gives one object. For entity {"a":1} and extend {"b":2},
       // the parts are {"a":1, and "b":2} which join to {"a":1,"b":2}. The check above skips null,
       // blank and empty objects such as "{ }", which would otherwise leave a trailing comma.
       String extend1=extend.trim().substring(1);
       String Extend=  entity.substring(0,entity.lastIndexOf("}"))+",";
        entity = Extend+extend1;
        }
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }



    /**
     * Records a sung answer with its audio reference and a ComposeScore breakdown, through the
     * same operation as singEarQuestionAnswwer.
     */
    public void singEarQuestionscAnswwer(String userNo, int qccId, int msqId, String clientRandomQuId, int scene, int voice, int isRight, String audios, SingEarAnswerParams.ComposeScore composeScores, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.lx.scle.answer.log.record");
        SingEarAnswerParams params = new SingEarAnswerParams();
        params.userNo = userNo;
        params.voice = voice;
        params.scene = scene;
        params.isRight = isRight;
        params.qccId = qccId;
        params.msqId = msqId;
        params.audio = audios;
        params.composeScore = composeScores;
        params.clientRandomQuId = clientRandomQuId;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Asks for the user's status on one question; sence selects both the entity type and which ids
     * matter. Scene 0 sends a sing detail including speType; scene 2 sends a theory detail keyed
     * by yqId.
     */
    public void questionDetail(String userNo, int sence, int yqId, int msqId, String clientRandomQuId, int qccId, int hasScore, int scoreType, int speType, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.my.qu.status");
        switch (sence) {
            case 0:
                QuestionSingDetail detail = new QuestionSingDetail();
                detail.msqId = msqId;
                detail.scene = sence;
                detail.qccId = qccId;
                detail.userNo = userNo;
                detail.hasScore = hasScore;
                detail.scoreType = scoreType;
                detail.speType = speType;
                String entity = mGson.toJson(detail);
                requestParams.put("entity", entity);
                break;
            // In scene 1 an msqId of 0 means the question was generated on the client, so it is
            // identified by clientRandomQuId; otherwise a sing detail is sent without speType.
            case 1:
                if (msqId == 0) {
                    QuestionRandowDetail randowDetail = new QuestionRandowDetail();
                    randowDetail.clientRandomQuId = clientRandomQuId;
                    randowDetail.scene = sence;
                    randowDetail.userNo = userNo;
                    randowDetail.qccId = qccId;
                    String entity1 = mGson.toJson(randowDetail);
                    requestParams.put("entity", entity1);
                } else {
                    QuestionSingDetail detail1 = new QuestionSingDetail();
                    detail1.msqId = msqId;
                    detail1.scene = sence;
                    detail1.qccId = qccId;
                    detail1.userNo = userNo;
                    detail1.hasScore = hasScore;
                    detail1.scoreType = scoreType;
                    String entity1 = mGson.toJson(detail1);
                    requestParams.put("entity", entity1);
                }
                break;
            case 2:
                QuestionTheoryDetail detail2 = new QuestionTheoryDetail();
                detail2.yqId = yqId;
                detail2.scene = sence;
                detail2.userNo = userNo;
                String entity2 = mGson.toJson(detail2);
                requestParams.put("entity", entity2);
                break;
        }

        // A sence other than 0, 1 or 2 adds no entity, but these fields are still added and the
        // request still posted.
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Asks the server to check the user's practice level.
     */
    public void checkUserLevel(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.lx.end.check.level");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Checks the practice task state; unlike most practice calls it goes to HOST_MOBILE.
     */
    public void checkPracticeTask(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.my.task.check.lx");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Checks an email address for userNo.
     */
    public void checkEmail(String userNo, String email, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.my.email.check");
        CheckEmailParams params = new CheckEmailParams();
        params.userNo = userNo;
        params.email = email;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Checks whether the user holds an earlier package purchase.
     */
    public void checkPackageBuy(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.music.old.buy.pkg.check");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }


    /**
     * Paged list of past exam papers, with size sent as limit.
     */
    public void getZhenTiList(String userNo, int start, int size, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.lx.yl.tt.page");
        UserNoListParams params = new UserNoListParams();
        params.userNo = userNo;
        params.start = start;
        params.limit = size;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Fetches one past paper; the pageIndex argument is the paper id sent as dlId. Form fields may
     * be added in any order since they are named.
     */
    public void getZhenTiDetail(String userNo, int pageIndex, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.lx.yl.tt.detail");
        ZhenTiDetailParams params = new ZhenTiDetailParams();
        params.userNo = userNo;
        params.dlId = pageIndex;
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Paged singing and listening categories for scene sence, filtered by bank settings tk and
     * level schLevel, with version 102.
     */
    public void getSingEarCategoryList(String userNo, int sence, int start, int size, SingCategoryParams.TK tk, SingCategoryParams.ScLevel schLevel, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.lx.scle.qu.type.list");
        SingCategoryParams params = new SingCategoryParams();
        params.userNo = userNo;
        params.tk = tk;
        params.scLevel = schLevel;
        params.scene = sence;
        params.start = start;
        params.limit = size;
        params.ver = 102;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Fetches the scrolling list shown on the invitation page.
     */
    public void getInviteScrollList(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.invitation.get.vip.scroll.list");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Paged list of live courses.
     */
    public void getLiveList(String userNo, int start, int size, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.lesson.course.on.live.page");
        UserNoListParams params = new UserNoListParams();
        params.userNo = userNo;
        params.start = start;
        params.limit = size;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Fetches all course categories with their data in one call.
     */
    public void getCourseList(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.course.classify.all.data.list");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Fetches a series course; seriesId is sent as mscId.
     */
    public void getCourseDetail(String userNo, int seriesId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.series.course.detail");
        CourseDetailParams params = new CourseDetailParams();
        params.userNo = userNo;
        params.mscId = seriesId;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Fetches adverts of busType; ratio is passed through so the server can choose images for the
     * screen shape.
     */
    public void getAdvertList(String userNo, int busType, String ratio, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.advert.list");
        AdvertParams params = new AdvertParams();
        params.userNo = userNo;
        params.ratio = ratio;
        params.busType = busType;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Paged list of the user's own live courses.
     */
    public void myLiveList(String userNo, int start, int size, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.lesson.course.on.live.my.page");
        UserNoListParams params = new UserNoListParams();
        params.userNo = userNo;
        params.start = start;
        params.limit = size;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Fetches the sign-up outline of live course liveId, sent as bId.
     */
    public void getLiveClassList(String userNo, int liveId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.lesson.course.on.live.sign.outline");
        LiveClassParams params = new LiveClassParams();
        params.userNo = userNo;
        params.bId = liveId;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);

    }

    /**
     * Fetches the outline of a live course the user already holds.
     */
    public void getMyLiveClassList(String userNo, int liveId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.lesson.course.on.live.my.outline");
        LiveClassParams params = new LiveClassParams();
        params.userNo = userNo;
        params.bId = liveId;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }


    /**
     * Fetches the introduction of live course liveId.
     */
    public void getLiveIntroduction(String userNo, int liveId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.lesson.course.on.live.intro");
        LiveClassParams params = new LiveClassParams();
        params.userNo = userNo;
        params.bId = liveId;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Same operation as getSeriesCourseIntroduction, but the id goes in bId of a LiveClassParams
     * instead of mscId.
     */
    public void getSeriesIntroduction(String userNo, int seriesId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.series.course.intro");
        LiveClassParams params = new LiveClassParams();
        params.userNo = userNo;
        params.bId = seriesId;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Same operation as getSeriesIntroduction, with the id in mscId of a CourseDetailParams.
     */
    public void getSeriesCourseIntroduction(String userNo, int coseId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.series.course.intro");
        CourseDetailParams params = new CourseDetailParams();
        params.userNo = userNo;
        params.mscId = coseId;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Lists coupons that apply when buying item assoId of type assoType.
     */
    public void getCourseCouponList(String userNo, int assoId, int assoType, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.lesson.course.on.live.buy.coupon.list");
        CouponListParams params = new CouponListParams();
        params.userNo = userNo;
        params.assoId = assoId;
        params.assoType = assoType;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Fetches the pay screen data for live course liveId.
     */
    public void getLivePayShow(String userNo, int liveId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.lesson.course.on.live.sign");
        LiveClassParams params = new LiveClassParams();
        params.userNo = userNo;
        params.bId = liveId;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Fetches the pay screen data for item assoId of type assoType.
     */
    public void getjionclassPayShow(String userNo, int assoType, int assoId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.sign");
        JionClassParams params = new JionClassParams();
        params.userNo = userNo;
        params.assoId = assoId;
        params.assoType = assoType;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Submits an order for chosen lessons of live course liveId at payPrice. When type is 2 the
     * device's IP address from CommonUtil.getIPAddress is added; other types send no ip.
     */
    public void getLivePayInfo(String userNo, int liveId, int type, List<Integer> courseIds, float payPrice, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.lesson.course.on.live.submit.order");
        LivePayParams params = new LivePayParams();
        params.userNo = userNo;
        params.bId = liveId;
        params.cids = courseIds;
        params.price = payPrice;
        params.type = type;
        if(type == 2){
            params.ip = CommonUtil.getIPAddress(BaseApplication.mContext);
        }
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Creates the same order as getCategoryPayInfo with no extend data.
     */
    public void getJionClassPayInfo(String userNo, int assoType,int assoId, int type, float payPrice, BaseResponseCallBack callBack) {
        getCategoryPayInfo(userNo, assoType,assoId, type, payPrice, null, callBack);
    }

    /**
     * Creates an order for item assoId of type assoType. extend is attached only when given, and
     * pay type 2 again adds the device IP.
     */
    public void getCategoryPayInfo(String userNo, int assoType,int assoId,int type, float payPrice, PayExtend extend, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.create.order");
        JionClassParams params = new JionClassParams();
        params.userNo = userNo;
        params.assoId = assoId;
        params.assoType = assoType;
        params.price = payPrice;
        params.type = type;
        if (extend != null)
            params.extend = extend;
        if(type == 2){
            params.ip = CommonUtil.getIPAddress(BaseApplication.mContext);
        }
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Creates an exam paper order; the body matches getCategoryPayInfo without extend.
     */
    public void getExamPaperPayInfo(String userNo, int assoType,int assoId,int type, float payPrice, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.create.order");
        JionClassParams params = new JionClassParams();
        params.userNo = userNo;
        params.assoId = assoId;
        params.assoType = assoType;
        params.price = payPrice;
        params.type = type;
        if(type == 2){
            params.ip = CommonUtil.getIPAddress(BaseApplication.mContext);
        }
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }


    /**
     * Creates a question-bank order; it sends a TKPayInfoParams whose tkExtend is set only when a
     * TKPayExtend is given.
     */
    public void getTKCategoryPayInfo(String userNo, int assoType,int assoId,int type, float payPrice, TKPayExtend tKPayExtend, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.create.order");
        TKPayInfoParams params = new TKPayInfoParams();
        params.userNo = userNo;
        params.assoId = assoId;
        params.assoType = assoType;
        params.price = payPrice;
        params.type = type;
        if(tKPayExtend != null)
        params.tkExtend = tKPayExtend;
        if(type == 2){
            params.ip = CommonUtil.getIPAddress(BaseApplication.mContext);
        }
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack, true);
    }

    /**
     * Fetches pre-payment data for series seriesId.
     */
    public void getSeriesPrePay(String userNo, int seriesId, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.series.course.prepay");
        CourseDetailParams params = new CourseDetailParams();
        params.userNo = userNo;
        params.mscId = seriesId;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Submits a series course order at cPayPrice, adding the IP for pay type 2 and any chosen
     * coupons.
     */
    public void seriesCourseBuy(String userNo, int mscId, float cPayPrice, List<Coupon> coupons, int type, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.series.course.submit.order");
        SeriesCourseBuyParams params = new SeriesCourseBuyParams();
        params.userNo = userNo;
        params.mscId = mscId;
        params.price = cPayPrice;
        if(type == 2){
            params.ip = CommonUtil.getIPAddress(BaseApplication.mContext);
        }
        params.type = type;
        // Each Coupon is copied into a SeriesCourseCoupon holding only assoId, assoType and oucId,
        // so other coupon fields are not sent. A null list leaves the coupons field as
        // SeriesCourseBuyParams holds it; an empty list sends an empty array.
        if (coupons != null) {
            int size = coupons.size();
            List<SeriesCourseBuyParams.SeriesCourseCoupon> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                SeriesCourseBuyParams.SeriesCourseCoupon item = new SeriesCourseBuyParams.SeriesCourseCoupon();
                item.assoId = coupons.get(i).assoId;
                item.assoType = coupons.get(i).assoType;
                item.oucId = coupons.get(i).oucId;
                list.add(item);
            }
            params.coupons = list;
        }

        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Logs playback of lesson boId within live course liveId; type is passed through.
     */
    public void livePlayLog(String userNo, int liveId, int boId, int type, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.lesson.course.on.live.play.log");
        LiveClassLogParams params = new LiveClassLogParams();
        params.userNo = userNo;
        params.bId = liveId;
        params.boId = boId;
        params.type = type;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Logs how long item assoId was played when the user leaves playback; playTime is sent as
     * time.
     */
    public void videoPlayLog(String userNo, int assoId, int assoType, int playTime, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.exit.play.log");
        VideoLogParams params = new VideoLogParams();
        params.userNo = userNo;
        params.assoId = assoId;
        params.assoType = assoType;
        params.time = playTime;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Fetches the header of the honor page.
     */
    public void honorHeader(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.honor.index.header");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Fetches the theory part of the honor report.
     */
    public void honorTheory(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.honor.report.yl");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Fetches the singing part of the honor report.
     */
    public void honorSing(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.honor.report.sc");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Fetches the listening part of the honor report.
     */
    public void honorEar(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.honor.report.le");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }


    /**
     * Lists the user's medals.
     */
    public void medalList(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.honor.my.medal.list");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack, true);
    }

    /**
     * Fetches the header of the level ranking.
     */
    public void levelRankHeader(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.honor.my.rank.list.header");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Paged level ranking.
     */
    public void levelRankList(String userNo, int start, int size, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.honor.my.rank.list.page");
        UserNoListParams params = new UserNoListParams();
        params.userNo = userNo;
        params.start = start;
        params.limit = size;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack, true);
    }

    /**
     * Fetches the data for the user's profile home page.
     */
    public void profileIndex(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.index");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Lists the tasks in the task center.
     */
    public void taskList(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.task.center.task.index");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack, true);
    }

    /**
     * Marks task otId as complete; code is passed through.
     */
    public void taskFinish(String userNo, int otId, String code, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.task.center.task.complete");
        TaskFinishParams params = new TaskFinishParams();
        params.userNo = userNo;
        params.otId = otId;
        params.code = code;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Records a daily sign-in.
     */
    public void signAction(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.task.center.sign");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Claims the coin reward of task otId.
     */
    public void getCoin(String userNo, int otId, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.task.center.receive.kb");
        GetCoinParams params = new GetCoinParams();
        params.userNo = userNo;
        params.otId = otId;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }


    /**
     * Fetches the coin home page.
     */
    public void coinIndex(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.kb.index");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack, true);
    }

    /**
     * Fetches the header of the coin ranking.
     */
    public void coinRankHeader(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.kb.rank.list.header");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Paged coin ranking.
     */
    public void coinRankList(String userNo, int start, int size, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.kb.rank.list.page");
        UserNoListParams params = new UserNoListParams();
        params.userNo = userNo;
        params.start = start;
        params.limit = size;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack, true);
    }


    /**
     * Paged history of coin exchanges.
     */
    public void coinRecordList(String userNo, int start, int size, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.kb.ex.history.page");
        UserNoListParams params = new UserNoListParams();
        params.userNo = userNo;
        params.start = start;
        params.limit = size;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack, true);
    }

    /**
     * Exchanges coins for item okerId.
     */
    public void coinExchange(String userNo, int okerId, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.kb.exchange");
        CoinExchangeParams params = new CoinExchangeParams();
        params.userNo = userNo;
        params.okerId = okerId;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack, true);
    }


    /**
     * Fetches coin item okerId, with the same entity as coinExchange but a read-only operation.
     */
    public void coinDetail(String userNo, int okerId, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.kb.detail");
        CoinExchangeParams params = new CoinExchangeParams();
        params.userNo = userNo;
        params.okerId = okerId;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack, true);
    }

    /**
     * Fetches the VIP home page, with version fixed at 101.
     */
    public void vipIndex(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.vip.index");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        params.version = 101;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack, true);
    }

    /**
     * Lists coupons usable for VIP plan ovId.
     */
    public void vipCouponList(String userNo, int ovId, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.vip.buy.coupon.list");
        VipCouponParams params = new VipCouponParams();
        params.userNo = userNo;
        params.ovId = ovId;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack, true);
    }


    /**
     * Lists all coupons the user holds.
     */
    public void myCouponList(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.coupon.list");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack, true);
    }

    /**
     * Buys VIP plan ovId. Pay type is sent as payType, and a given coupon is reduced to assoId,
     * assoType and oucId; a null coupon sends no coupon object.
     */
    public void vipBuy(String userNo, int ovId, float cPayPrice, Coupon coupon, int type, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.vip.buy.android");
        VipBuyParams params = new VipBuyParams();
        params.userNo = userNo;
        params.ovId = ovId;
        params.cPayPrice = cPayPrice;
        if(type == 2){
            params.ip = CommonUtil.getIPAddress(BaseApplication.mContext);
        }
        params.payType = type;
        if (coupon != null) {
            VipBuyParams.VipCoupon temp = new VipBuyParams.VipCoupon();
            temp.assoId = coupon.assoId;
            temp.assoType = coupon.assoType;
            temp.oucId = coupon.oucId;
            params.coupon = temp;
        }
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack, true);
    }


    /**
     * Paged list of the user's orders.
     */
    public void orderList(String userNo, int start, int size, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.order.page");
        UserNoListParams params = new UserNoListParams();
        params.userNo = userNo;
        params.start = start;
        params.limit = size;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack, true);
    }


    /**
     * Fetches the user's level history.
     */
    public void levelTraceList(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.level.history");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack, true);
    }

    /**
     * Fetches the invitation home page.
     */
    public void inviteIndex(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.invitation.index");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack, true);
    }


    /**
     * Records that userNo entered invitation code inviteCode.
     */
    public void inviteRecord(String userNo, String inviteCode, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.invitation.code.record");
        UserInviteParams params = new UserInviteParams();
        params.userNo = userNo;
        params.inCode = inviteCode;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack, true);
    }


    /**
     * Fetches the teacher home page.
     */
    public void teacherIndex(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.teacher.index");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Paged list of teacher rewards.
     */
    public void rewardList(String userNo, int start, int size, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.my.teacher.reward.page");
        UserNoListParams params = new UserNoListParams();
        params.userNo = userNo;
        params.start = start;
        params.limit = size;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack, true);
    }


    /**
     * Records an app start for userNo.
     */
    public void appOpen(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.log.open.app");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Lists the group tabs of the community screen, with ver fixed at 101.
     */
    public void getTabGroupList(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.tucao.group.tab.list");
        UserNoParams params = new UserNoParams();
        params.ver = 101;
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Asks for the playback URL of item assoId of type assoType; pId is passed through.
     */
    public void getVideoUrl(String userNo, int assoId, int assoType, int pId, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.video.url.play");
        VideoUrlParams params = new VideoUrlParams();
        params.userNo = userNo;
        params.assoId = assoId;
        params.assoType = assoType;
        params.pId = pId;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Fetches the pass summary of category qcId for scene type, through HOST_OUTSIDESCLE.
     */
    public void getLockDetail(String userNo, int qcId, int type, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.music.category.qu.pass.summary");
        LockDetailParams params = new LockDetailParams();
        params.userNo = userNo;
        params.qccId = qcId;
        params.scene = type;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        okRequestParams.put("v", "V4");
        okRequestParams.put("mediaSource", "2");
        okRequestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Submits a pass attempt: the question id is a String here, lockLimit is sent as rdm, and
     * version is fixed at 101.
     */
    public void lockSubmit(String userNo, int qcsId, int qccId, String msqId, int type, int lockLimit, int isRight, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.music.category.qu.pass.submit");
        LockSubmitParams params = new LockSubmitParams();
        params.userNo = userNo;
        params.qcsId = qcsId;
        params.qccId = qccId;
        params.msqId = msqId;
        params.scene = type;
        params.rdm = lockLimit;
        params.isRight = isRight;
        params.version = 101;
        okRequestParams.put("v", "V4");
        okRequestParams.put("mediaSource", "2");
        okRequestParams.put("equipId", CommonUtil.getIMEI());
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_OUTSIDESCLE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Lists the question-bank presses for the user.
     */
    public void getTheoryLevel(String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.tk.press.list");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        okRequestParams.put("v", "V4");
        okRequestParams.put("mediaSource", "2");
        okRequestParams.put("equipId", CommonUtil.getIMEI());
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Same operation as getTheoryLevel, but also sends RoleId as role1.
     */
    public void getTheoryLevelOther(int RoleId, String userNo, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.tk.press.list");
        UserNoParams params = new UserNoParams();
        params.userNo = userNo;
        params.role1 = RoleId;
        okRequestParams.put("v", "V4");
        okRequestParams.put("mediaSource", "2");
        okRequestParams.put("equipId", CommonUtil.getIMEI());
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Joins a class by its code, sent as classNo.
     */
    public void joinClass(String userNo, String classCode, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.add.classes");
        JoinClassParams params = new JoinClassParams();
        params.classNo = classCode;
        params.userNo = userNo;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Joins official class tcId.
     */
    public void joinOfficalClass(String userNo, int tcId, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.add.gf.classes");
        JoinClassParams params = new JoinClassParams();
        params.userNo = userNo;
        params.tcId = tcId;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }


    /**
     * Fetches class tcId.
     */
    public void classDetail(String userNo, int tcId, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.classes.detail");
        JoinClassParams params = new JoinClassParams();
        params.userNo = userNo;
        params.tcId = tcId;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Paged list of the user's classes.
     */
    public void getMyClass(String userNo, int start, int size, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.my.classes.page");
        CommonAdsListParams params = new CommonAdsListParams();
        params.setStart(start);
        params.setLimit(size);
        params.setUserNo(userNo);
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Paged list of official classes.
     */
    public void getClassList(String userNo, int start, int size, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.classes.gf.page");
        CommonAdsListParams params = new CommonAdsListParams();
        params.setStart(start);
        params.setLimit(size);
        params.setUserNo(userNo);
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Lists the homework of class tcId for the day given by time, a String passed through
     * unchanged.
     */
    public void getTaskByDate(String userNo, int tcId, String time, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.classes.time.work.list");
        ClassListByDateParams params = new ClassListByDateParams();
        params.userNo = userNo;
        params.tcId = tcId;
        params.time = time;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }


    /**
     * Lists the questions of homework twId in class tcId; work_type is sent as type and score_type
     * as scoreType.
     */
    public void getTaskQuestionList(String userNo, int tcId, int twId, int clsId, int work_type, int score_type, int source, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.classes.work.client.questions.list");
        TaskQuestionParams params = new TaskQuestionParams();
        params.tcId = tcId;
        params.twId = twId;
        params.userNo = userNo;
        params.type = work_type;
        params.clsId = clsId;
        params.source = source;
        params.scoreType = score_type;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Lists bank questions of a homework; twHId fills tcId, qrCode fills code and pattern fills
     * kcmType.
     */
    public void getTaskTkQuestionList(String userNo, int twHId, int twId, int clsId, String qrCode, int work_type, int pattern, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.classes.work.tk.questions.list");
        TaskQuestionParams params = new TaskQuestionParams();
        params.userNo = userNo;
        params.tcId = twHId;
        params.twId = twId;
        params.code = qrCode;
        params.clsId = clsId;
        params.type = work_type;
        params.kcmType = pattern;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Submits an answer to a homework question; hId fills tcId and clsCode fills code.
     */
    public void taskQuestionAnswer(String userNo, int hId, int twId, int clsId, String clsCode, int work_type, TaskQuestionParams.Answer answer, int source, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.classes.work.answer.client.question");
        TaskQuestionParams params = new TaskQuestionParams();
        params.userNo = userNo;
        params.tcId = hId;
        params.twId = twId;
        params.code = clsCode;
        params.clsId = clsId;
        params.type = work_type;
        params.answer = answer;
        params.source = source;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }


    /**
     * Sends a ready-made score request as is, so the caller fills every field of
     * ScTaskScoreParams.
     */
    public void taskScoreQuestionAnswer(ScTaskScoreParams params, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.classes.work.cls.cal.score");
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Same as taskScoreQuestionAnswer for the listening score operation.
     */
    public void taskearScoreQuestionAnswer(ScTaskScoreParams params, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.classes.work.cls.cal.le.score");
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }




    /**
     * Submits an answer to a homework bank question; principle is sent as kcmType.
     */
    public void taskTKQuestionAnswer(String userNo, int tcId, int twId, int clsId, String qrCode, int type, int principle, TaskTkQuestionParams.Answer answerParams, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.classes.work.answer.tk.question");
        TaskTkQuestionParams params = new TaskTkQuestionParams();
        params.userNo = userNo;
        params.tcId = tcId;
        params.twId = twId;
        params.code = qrCode;
        params.clsId = clsId;
        params.type = type;
        params.kcmType = principle;
        params.answer = answerParams;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Submits homework twId; haRecordId is sent as twScsId.
     */
    public void taskClsUpload(String userNo, int tcId, int twId, int haRecordId, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.classes.work.cls.submit");
        TaskQuestionParams params = new TaskQuestionParams();
        params.userNo = userNo;
        params.tcId = tcId;
        params.twId = twId;
        params.twScsId = haRecordId;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Fetches the homework report; haId is sent as twClsId.
     */
    public void getTaskClsReport(String userNo, int tcId, int twId, int haId, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.classes.work.cls.report");
        TaskQuestionParams params = new TaskQuestionParams();
        params.userNo = userNo;
        params.tcId = tcId;
        params.twId = twId;
        params.twClsId = haId;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Starts a redo of a homework record; haRecordId is sent as twScsId.
     */
    public void redoworkReport(String userNo, int haRecordId, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.classes.work.cls.repeat");
        TaskQuestionParams params = new TaskQuestionParams();
        params.userNo = userNo;
        params.twScsId = haRecordId;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Fetches the ranking of class hId.
     */
    public void getTaskRank(String userNo, int hId, int start, int size, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.classes.rank.page");
        TaskQuestionParams params = new TaskQuestionParams();
        params.userNo = userNo;
        params.tcId = hId;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }


    /**
     * Requests an upload token from the server operation named for a storage service; topicId
     * fills assoType and the ids describing the homework answer go into callbackBody. The body
     * object is created only if UploadTokenParams did not already make one, so the assignments
     * after it never meet a null.
     */
    public void getUploadQiniuToken(String userNo, int topicId, int workId, int questionId, String errorId, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.qiniu.uptoken.query");
        UploadTokenParams params = new UploadTokenParams();
        params.userNo = userNo;
        params.assoType = topicId;
        if (params.callbackBody == null) {
            params.setCallbackBody(new UploadTokenParams.Callback());
        }
        params.callbackBody.userNo = userNo;
        params.callbackBody.twSaId = workId;
        params.callbackBody.quId = errorId;
        params.callbackBody.tlwSaId = questionId;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }


    /**
     * Same token request for practice uploads; the callback body carries uaqrId, saqId and Lxtype
     * as rdm instead of the homework ids.
     */
    public void getlxUploadQiniuToken(String userNo, int Lxtype, int topicId, int workId, int questionId, String errorId, BaseResponseCallBack callBack){
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.qiniu.uptoken.query");
        UploadTokenParams params = new UploadTokenParams();
        params.userNo = userNo;
        params.assoType = topicId;
        if (params.callbackBody == null) {
            params.setCallbackBody(new UploadTokenParams.Callback());
        }
        params.callbackBody.userNo = userNo;
        params.callbackBody.uaqrId = workId;
        params.callbackBody.quId = errorId;
        params.callbackBody.saqId = questionId;
        params.callbackBody.rdm= Lxtype;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }



    /**
     * Token request with only userNo and assoType, no callback body fields set.
     */
    public void getScUploadQiniuToken(String userNo,int topicId,  BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.qiniu.uptoken.query");
        UploadTokenParams params = new UploadTokenParams();
        params.userNo = userNo;
        params.assoType = topicId;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }


    /**
     * Same request as getScUploadQiniuToken, used for exam uploads.
     */
    public void getExamUploadQiniuToken(String userNo,int topicId,  BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.qiniu.uptoken.query");
        UploadTokenParams params = new UploadTokenParams();
        params.userNo = userNo;
        params.assoType = topicId;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }
    /**
     * Reports an error in a question. msqId must not be null, since contains is called on it.
     */
    public void uploadError(String userNo, int qcId, int type, int dayFirst, int errSource, String msqId, int qcsId, int kcmType, String question, String reason, String answers, BaseResponseCallBack callBack) {
        OkRequestParams okRequestParams = new OkRequestParams("mobile.user.error.correction");
        ErrorDiscoverParams params = new ErrorDiscoverParams();
        params.userNo = userNo;
        params.qccId = qcId;
        params.scene = type;
        // An id with underscores is a composite. With 2 or 3 parts only the last is kept, so
        // "12_34" sends "34"; with 4 or more, such as "a_b_c_d", the whole id is kept and dayFirst
        // is forced to 1.
        if (msqId.contains("_")) {
            String ids[] = msqId.split("_");
            if (ids.length > 3) {
                dayFirst = 1;
            } else {
                msqId = ids[ids.length - 1];
            }
        }
        params.rdm = dayFirst;
        params.source = errSource;
        params.msqId = msqId;
        params.qcsId = qcsId;
        params.kcmType = kcmType;
        params.desc = reason;
        params.extend = answers;
        params.code = question;
        String entity = mGson.toJson(params);
        okRequestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, okRequestParams, callBack);
    }

    /**
     * Requests a singing score; several inputs go into differently named fields: integral into
     * decFreq, timeIntegral into timeInterval, sex into sexType, url into xmlPath and qcsType into
     * singHeight.
     */
    public void getScScore(String userNo, int qcsId, int qccId, int msqId, String url,
                           String audio, String speed, String timeIntegral, String sex, int qcsType, String integral, int speType, BaseResponseCallBack callBack) {
        OkRequestParams URequestParams = new OkRequestParams("mobile.user.sc.score");
        ScScoreParams scScoreParams = new ScScoreParams();
        scScoreParams.decFreq = integral;
        scScoreParams.msqId = msqId;
        scScoreParams.qccId = qccId;
        scScoreParams.qcsId = qcsId;
        scScoreParams.sexType = sex;
        scScoreParams.speed = speed;
        scScoreParams.timeInterval = timeIntegral;
        scScoreParams.userNo = userNo;
        scScoreParams.xmlPath = url;
        scScoreParams.audio = audio;
        scScoreParams.speType = speType;
        scScoreParams.singHeight = qcsType;
        String entity = mGson.toJson(scScoreParams);
        URequestParams.put("entity", entity);
        // Held in hostUrl because the name url is already taken by the score's xml path parameter.
        String hostUrl = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(hostUrl, URequestParams, callBack);
    }


    /**
     * 获取微信用户信息
     */
    public void getWXUserInfo(String accessToken, String openid, BaseResponseCallBack callBack) {
        // The operation name is empty; this request posts access_token and openid as plain form
        // fields with no entity.
        OkRequestParams requestParams = new OkRequestParams("");
        requestParams.put("access_token", accessToken);
        requestParams.put("openid", openid);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Checks the download package of exam paper id for the current user, read from
     * BaseApplication.
     */
    public void checkExamdownLoad(int id, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.exam.page.download.pkg");
        ExamParams params = new ExamParams();
        params.epId = id;
        params.userNo = BaseApplication.getInstance().getUserNo();
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Fetches the questions of exam paper id in one fixed page: offset 0, at most 200 questions.
     */
    public void queryExamInfo(int id, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.exam.page.paper.question");
        ExamParams params = new ExamParams();
        params.epId = id;
        params.userNo = BaseApplication.getInstance().getUserNo();
        params.start = 0;
        params.limit = 200;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }


    /**
     * Submits exam paper epId with the total time spent.
     */
    public void submitExam(int epId, int totalTime, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.exam.page.submit.paper");
        ExamParams params = new ExamParams();
        params.epId = epId;
        params.totalTime=totalTime;
        params.userNo = BaseApplication.getInstance().getUserNo();
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }



    /**
     * Saves a praise-for-VIP activity entry; it reuses ExamParams only as a carrier for userNo.
     */
    public void saveHighopionin(String uesrNo, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.activity.praise.getvip.save");
        ExamParams params = new ExamParams();
        params.userNo=uesrNo;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }


    /**
     * Logs an advert event: id is the advert id sent as maId and ad_type the event kind sent as
     * type.
     */
    public void saveAdvertLog(String uesrNo, String id, int ad_type, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.advert.saveLog");
        ExamParams params = new ExamParams();
        params.userNo = uesrNo;
        params.maId=id;
        params.type=ad_type;
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }


    /**
     * Fetches global settings. The user number is attached only when BaseApplication.checkLogin()
     * is true, so a logged-out client posts the operation without an entity.
     */
    public void getGlobalParams( BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.system.global.params");
        if (BaseApplication.checkLogin()) {
            ExamParams params = new ExamParams();
            params.userNo = BaseApplication.getInstance().getUserNo();
            String entity = mGson.toJson(params);
            requestParams.put("entity", entity);
        }
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }


    /**
     * Sends a filled exam answer object unchanged, with the V4, media source and device id fields.
     */
    public void ExamQuestionAnswwer(ExamAnswerParams params, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.exam.page.answer.paper.question");
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }

    /**
     * Sends a filled exam score request unchanged.
     */
    public void ExamScoreQuestionAnswwer(ExamScoreAnswerParams params, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.exam.page.cal.score");
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }


    /**
     * Sends a filled listening exam score request unchanged.
     */
    public void ExamDpScoreQuestionAnswwer(ExamEarDpScoreParams params, BaseResponseCallBack callBack) {
        OkRequestParams requestParams = new OkRequestParams("mobile.user.exam.page.cal.le.score");
        String entity = mGson.toJson(params);
        requestParams.put("entity", entity);
        requestParams.put("v", "V4");
        requestParams.put("mediaSource", "2");
        requestParams.put("equipId", CommonUtil.getIMEI());
        String url = CONSTANT.HOST_MOBILE;
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        okHttpClientManager.asynPost(url, requestParams, callBack);
    }





    /**
     * Loads an image without a target view, at full size through mRawOptions, and hands the bitmap
     * or the failure text to response. Cancellation calls neither method, so callers that wait for
     * a result get none in that case.
     */
    public void downLoadImage(String url, final LoadImageViewResponse response) {
        mImageLoader.loadImage(url, mRawOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // FailReason.toString() is passed on as the message, not a translated text.
                response.loadError(failReason.toString());
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The bitmap is not kept in the memory cache because mRawOptions disables it; the
                // caller owns what it receives.
                response.loadFinish(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Callback for downLoadImage: exactly one of the two methods is called for a load that
     * finishes or fails.
     */
    public interface LoadImageViewResponse {
        public void loadError(String error);

        public void loadFinish(Bitmap bitmap);

    }


}
