/*
 * Shows the signed-in user's profile and lets the user edit it. The profile covers avatar,
 * nickname, email, voice, role, birthday, mobile number and VIP badge. reqUserInfo fetches the
 * profile, hands it to UserManager, and then runs setView, which copies the user cached in
 * BaseApplication into the views. Nickname, email, voice and role are edited on other screens, and
 * their results come back as EventBus events handled in onEventMainThread. The avatar and birthday
 * are edited here: the avatar goes through pick or capture, crop, rounding, saving and a multipart
 * upload, and the birthday goes through a date dialog and an edit request. A successful avatar,
 * birthday or voice change calls reqUserInfo again, so the views and the shared user cache stay in
 * step.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.constants.ChangeImageRq;
import quanedor.xinweitech.cn.yj.custom.BirthdaySelectView;
import quanedor.xinweitech.cn.yj.entity.ChangeBirthdayRq;
import quanedor.xinweitech.cn.yj.entity.ChangeImageEntity;
import quanedor.xinweitech.cn.yj.entity.ChangeUserEntity;
import quanedor.xinweitech.cn.yj.entity.UserEntity;
import quanedor.xinweitech.cn.yj.event.ChangeRoleEvent;
import quanedor.xinweitech.cn.yj.event.UpdateEmailEvent;
import quanedor.xinweitech.cn.yj.event.UpdateNickEvent;
import quanedor.xinweitech.cn.yj.event.UpdateProfileEvent;
import quanedor.xinweitech.cn.yj.event.UpdateVoiceEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.manager.UserManager;
import quanedor.xinweitech.cn.yj.net.MySubscriber;
import quanedor.xinweitech.cn.yj.net.RetrofitManager;
import quanedor.xinweitech.cn.yj.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.yj.utils.IOUtils;
import quanedor.xinweitech.cn.yj.utils.JsonUtil;
import quanedor.xinweitech.cn.yj.utils.MyToast;
import quanedor.xinweitech.cn.yj.utils.SelectPhotoUtils;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人信息界面
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Prefix for the log lines written by the network error handlers.
     */
    private static final String TAG = "UserInfoActivity";
    /**
     * Root of the layout; initView copies its id into the base class field mRootId.
     */
    @BindView(R.id.root)
    LinearLayout mRootLayout;

    //设置昵称
    @BindView(R.id.tv_nick)
    TextView tvNick;
    //设置邮箱
    @BindView(R.id.tv_email_value)
    TextView tvEmail;
    /**
     * Display only: no clickable row is bound for the mobile number.
     */
    @BindView(R.id.tv_mobile_value)
    TextView tvMobile;
    /**
     * Visible only when the cached user's isVip equals 1, gone otherwise.
     */
    @BindView(R.id.userinfo_vip_icon)
    ImageView mVipIcon;
    //设置声线
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    @BindView(R.id.tv_role)
    TextView tvRole;
    //设置出生日期
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    /**
     * Set by setView from the cached user and sent in the avatar upload request, so it stays null
     * until setView has run with a cached user.
     */
    private String userNo;

    /**
     * Clickable rows registered in initListener; onClick dispatches on their view ids.
     */
    @BindView(R.id.rl_nick)
    RelativeLayout rlNick;
    @BindView(R.id.rlmulti_head)
    RelativeLayout rlHeader;
    @BindView(R.id.rl_email)
    RelativeLayout rlEmail;
    @BindView(R.id.rl_voice)
    RelativeLayout rlVoice;
    @BindView(R.id.rl_role)
    RelativeLayout rlRole;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;


    /**
     * Bottom sheet offering camera or gallery; it is rebuilt on each avatar click and dismissed
     * again once the crop result arrives.
     */
    private Dialog dialog;

    /**
     * 头像
     */
    public CircleImageView ivHead;

    /**
     * Looked up by id instead of binding; its left button finishes the activity.
     */
    private CustomToolBar userinfo_toolBar;

    @Override
    protected void onResume() {
        // The network check runs on every resume, before the base class's onResume.
        checkNetWorkOnResume();
        super.onResume();
    }

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, because binding looks views up in it;
        // ivHead and the toolbar are not bound fields, so they are found with findViewById
        // afterwards.
        setContentView(R.layout.activity_userinfo);
        ButterKnife.bind(this);
        mRootId = mRootLayout.getId();
        userinfo_toolBar=(CustomToolBar)findViewById(R.id.userinfo_toolBar);
        userinfo_toolBar.setLeftButtonIcon(R.drawable.back_black);
        userinfo_toolBar.setTitle(getResources().getString(R.string.user_info));
        ivHead = (CircleImageView) findViewById(R.id.iv_user_head);
        StatusBarUtil.setStatusBarColor(this, R.color.white_color);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void initListener() {
        rlNick.setOnClickListener(this);
        rlHeader.setOnClickListener(this);
        rlVoice.setOnClickListener(this);
        rlRole.setOnClickListener(this);
        rlBirthday.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
        userinfo_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Reports the event key user_info through CommonUtil each time listeners are set up.
        CommonUtil.umengEvent("user_info");
    }

    @Override
    protected void initData() {
	    // Views are filled only once this fetch succeeds; setView is not called directly at
	    // startup.
	    reqUserInfo();
    }


    @Override
    public void clear() {

    }

    @Override
    public void initArgs() {

    }

    /**
     * Copies the user cached in BaseApplication into the views and does nothing when no user is
     * cached. An empty nickname shows a placeholder string, while birthday, email and mobile are
     * shown as stored.
     */
    public void setView() {
        if (BaseApplication.getInstance().getUser() != null) {
            userNo = BaseApplication.getInstance().getUserNo();
           String headImgUrl = BaseApplication.getInstance().getUser().headerImgUrl;
            // headimg_default is the fallback image used by loadImageDefault.
            HttpManager.getInstance().loadImageDefault(ivHead, headImgUrl, R.drawable.headimg_default);
            // voice and role1 are optional objects; when one is null its view keeps its previous
            // text.
            if(BaseApplication.getInstance().getUser().voice!=null){
                changeHeader( BaseApplication.getInstance().getUser().voice.key);
            }

            String nick = BaseApplication.getInstance().getUser().nick;
            if (TextUtils.isEmpty(nick)) {
                tvNick.setText(R.string.your_nickname);
            } else {
                tvNick.setText(nick);
            }

            if (BaseApplication.getInstance().getUser().role1 != null) {
                setRole(BaseApplication.getInstance().getUser().role1.key);
            }
            tvBirthday.setText(BaseApplication.getInstance().getUser().birthday);
            tvEmail.setText(BaseApplication.getInstance().getUser().email);
            tvMobile.setText(BaseApplication.getInstance().getUser().mobile);
            if(BaseApplication.getInstance().getUser().isVip==1)
                mVipIcon.setVisibility(View.VISIBLE);
            else
                mVipIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a role key to its display text through CommonUtil.buildRoleDic.
     */
    public void setRole(int role){
        tvRole.setText(CommonUtil.buildRoleDic(role).text);
    }

    /**
     * Request codes for onActivityResult: 0 for the gallery, 1 for the camera and 2 for the crop
     * step. Permission results arrive in onRequestPermissionsResult instead, so REQUEST_PERMISSION
     * sharing the value 0 does not clash.
     */
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    /**
     * Holds the camera's output file while capturing, then the image being cropped; toRoundBitmap
     * later receives it.
     */
    protected static Uri tempUri;

    /**
     * 显示修改头像的对话框
     */
    protected void showChoosePicDialog() {
        // A new Dialog is created on every call, replacing the previous reference.
        dialog = new Dialog(this, R.style.Theme_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_bottom, null);
        final Button takePhoto = (Button) v.findViewById(R.id.takePhoto);
        Button choosePhoto = (Button) v.findViewById(R.id.choosePhoto);
        Button cancel = (Button) v.findViewById(R.id.btn_cancel);
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent;
                //安卓4.4以上
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intent, CHOOSE_PICTURE);
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                tempUri = Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), "image.jpg"));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                startActivityForResult(intent, TAKE_PICTURE);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);

        // Makes a bottom-anchored sheet with a transparent background, no decor padding, and a
        // width of the screen minus 20dp, for example 1080 - 60 = 1020 px at density 3.
        Window w = dialog.getWindow();
        w.getDecorView().setPadding(0, 0, 0, 0);
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        w.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        w.setLayout(BaseApplication.mScreenWidth  - Dp2PxUtils.dp2px(20), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Crop output file, set by startPhotoZoom and read back in setImageToView.
     */
    Uri uritempFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PICTURE:
                    // The gallery returns the chosen image's URI in the intent data.
                    startPhotoZoom(data.getData());
                    break;
                case TAKE_PICTURE:
                    // The camera wrote its photo to the file named when it was launched.
                    startPhotoZoom(tempUri);
                    break;
                // The cropped image is read from the file in uritempFile, not from the returned
                // intent.
                case CROP_SMALL_PICTURE:
                    if (uritempFile != null) {
                        setImageToView(data);
                        dialog.dismiss();
                    }
                    break;
            }
        }
    }


    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    protected void startPhotoZoom(Uri uri) {
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        // Keeps the source URI so the rounding step receives the image that was cropped.
        tempUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 9998);
        intent.putExtra("aspectY", 9999);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        // Fixed file under the external storage root, so each crop overwrites the previous one.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The result comes back to onActivityResult under CROP_SMALL_PICTURE.
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }


    /**
     * Request code 2 for the crop step.
     */
    private static final int CROP_SMALL_PICTURE = 2;

    /**
     * 保存裁剪之后的图片数据
     *
     * @param intent
     */
    protected void setImageToView(Intent intent) {
        if (uritempFile != null) {
            try {
                // The stream is closed in the finally block, even when decoding throws.
                InputStream in = getContentResolver().openInputStream(uritempFile);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    IOUtils.closeQuietly(in);
                }
                //圆形头像
                Bitmap bitmapNew = SelectPhotoUtils.toRoundBitmap(bitmap, tempUri);
                ivHead.setImageBitmap(bitmapNew);

                uploadPic(bitmapNew);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns before showing progress if there is no network. Otherwise it saves the bitmap under
     * the external storage root with the current time in milliseconds as its name. The progress
     * dialog is hidden here only when saving returns null or building the request throws; after
     * that the request subscriber hides it.
     */
    private void uploadPic(Bitmap bitmap) {
        if (!checkNetWorkOnClick()) {
            return;
        }
        showProgressDialog();
        // 保存图片
        String imagePath = SelectPhotoUtils.savePhoto(bitmap,
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath", imagePath + "");
        if (imagePath != null) {
            // 拿着imagePath上传了
            try {
                commitImageRq(imagePath);
            } catch (Exception e) {
                e.printStackTrace();
                hideLoadingProgressDialog();
            }
        } else {
            hideLoadingProgressDialog();
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super and unregistered in onDestroy, so events are received for as long
        // as the activity exists, even while paused.
        EventBus.getDefault().register(this);
    }

    /**
     * Receives every event type posted on the default bus and handles it on the main thread.
     * Unmatched types, including the UpdateProfileEvent this class posts itself, are ignored.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof UpdateNickEvent) {
            UpdateNickEvent updateNickEvent = (UpdateNickEvent) event;
            tvNick.setText(updateNickEvent.nick);
        }else if(event instanceof UpdateVoiceEvent){
            // A voice change also refetches the profile, so the cache matches the server.
            changeHeader(((UpdateVoiceEvent) event).voice);
            reqUserInfo();
        }else if(event instanceof UpdateEmailEvent){
            UpdateEmailEvent mEmailEvent= (UpdateEmailEvent) event;
            tvEmail.setText(mEmailEvent.email);
        }else if(event instanceof ChangeRoleEvent){
            ChangeRoleEvent mRoleEvent= (ChangeRoleEvent) event;
            setRole(mRoleEvent.role);
        }
    }

    /**
     * Maps the voice key to a border colour and label: 0 woman, 1 man, 2 kids. Any other value
     * leaves both unchanged.
     */
    public void changeHeader(int voice) {
        switch (voice){
            case 1:
                //男
                ivHead.setBorderColor(BaseApplication.getResColor(R.color.avatar_man));
                tvVoice.setText(R.string.voice_man);
                break;
            case 2:
                //小孩
                ivHead.setBorderColor(BaseApplication.getResColor(R.color.avatar_kids));
                tvVoice.setText(R.string.voice_kids);
                break;
            case 0:
                //女
                ivHead.setBorderColor(BaseApplication.getResColor(R.color.avatar_woman));
                tvVoice.setText(R.string.voice_woman);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * 上传头像
     */
    private void commitImageRq(String imagePath) {
        // The request entity carries only userNo and is sent JSON-encoded as its own part.
        ChangeImageRq rq = new ChangeImageRq(userNo);
        File file = new File(imagePath);
        String bodyToJson = JsonUtil.encode(rq);
        // Every part uses the octet-stream type. The file part is named uploadFile and carries the
        // file's name. func names the server action, and the rest carry the version V4, the
        // language, the IMEI and the constant 2.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("uploadFile", file.getName(), requestFile);
        RequestBody func = RequestBody.create(
                MediaType.parse("application/octet-stream"), "mobile.user.header.img.edit");
        RequestBody entityBody = RequestBody.create(MediaType.parse("application/octet-stream"), bodyToJson);
        RequestBody version = RequestBody.create(MediaType.parse("application/octet-stream"), "V4");
        RequestBody langBody = RequestBody.create(MediaType.parse("application/octet-stream"), lang);
        RequestBody imei = RequestBody.create(MediaType.parse("application/octet-stream"), CommonUtil.getIMEI());
        RequestBody PARAENT_USER = RequestBody.create(MediaType.parse("application/octet-stream"), String.valueOf(2));
        // The request runs on the IO scheduler and its callbacks run on the main thread.
        RetrofitManager.getInstance().getService().changeImage(func, entityBody, body, version, langBody, imei, PARAENT_USER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChangeImageEntity>() {
                    @Override
                    public void onNext(ChangeImageEntity entity) {
                        String msg = entity.getErrMsg();
                        int code = entity.getErr();
                        // Progress is hidden before branching. Code 0 means success and triggers a
                        // refetch; any other code goes to checkLogout and shows the server
                        // message.
                        hideLoadingProgressDialog();
                        if (code == 0) {
                            MyToast.show(UserInfoActivity.this, "上传成功");
                            reqUserInfo();
                        } else {
                            checkLogout(code,msg);
                            MyToast.show(UserInfoActivity.this, msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a transport failure it logs, hides progress and shows the generic
                        // network error toast.
                        Logger.d("%s: %s", TAG, e.getMessage());
                        hideLoadingProgressDialog();
                        BaseApplication.showToast(R.string.network_error);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_nick: {
                enterActivity(UpdateNickActivity.class);
            }
            break;
            case R.id.rl_email: {
                enterActivity(UpdateEmailActivity.class);
            }
            break;
            case R.id.rl_voice: {
                enterActivity(UpdateVoiceActivity.class);
            }
            break;
            // From API 23 on, a missing camera permission is requested first, and the dialog opens
            // only from the grant callback; below API 23 the dialog opens directly.
            case R.id.rlmulti_head:
                //相机权限
                PackageManager pm = getPackageManager();
                boolean cameraGranted = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.CAMERA", getPackageName()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !cameraGranted) {
                    requestPermission();
                } else {
                    showChoosePicDialog();
                }
                break;
            case R.id.rl_birthday:
                showDatePicker();
                break;
            // Role defaults to 0 when the cached user has no role1; getUser() is dereferenced here
            // without a null check.
            case R.id.rl_role: {
                int role ;
                if(BaseApplication.getInstance().getUser().role1!=null){
                    //进入角色编号
                    role=BaseApplication.getInstance().getUser().role1.key;
                }else{
                    role=0;
                }
                RoleSettingActivity.show(false,role);
            }
        }
    }


    private static final int REQUEST_PERMISSION = 0; //请求码

    /**
     * 请求权限
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
    }

    //判断是否允许权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // An empty grantResults array or a denial leaves the screen unchanged.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showChoosePicDialog();
            }
        } else {
            // Request codes other than the camera one are passed to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    Dialog mDatePicker;

    /**
     * Returns early if the picker is already showing, although the layout is inflated before that
     * check. Otherwise it builds a new centred dialog whose width is the screen minus 40dp;
     * confirm saves the wheel's time string and cancel just closes.
     */
    public void showDatePicker() {
        RelativeLayout timePickerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout
                .date_select_dialog, null);
        if (mDatePicker != null && mDatePicker.isShowing()) {
            return;
        }
        mDatePicker = new Dialog(this, R.style.fullscreendialog);
        mDatePicker.setCanceledOnTouchOutside(true);
        mDatePicker.setContentView(timePickerView);
        final BirthdaySelectView wheelMain = new BirthdaySelectView(timePickerView);
        wheelMain.initDate();


        TextView tvCfm = (TextView) timePickerView.findViewById(R.id.date_select_dialog_confirm);
        TextView tvCcl = (TextView) timePickerView.findViewById(R.id.date_select_dialog_cancel);

        tvCfm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passed on unchanged, in whatever format BirthdaySelectView produces.
                final String birthday = wheelMain.getTime();
                saveBirthday(birthday);
                // Closed right away; a successful save dismisses the same dialog again.
                mDatePicker.dismiss();
            }
        });
        tvCcl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDatePicker.dismiss();
            }
        });

        Window dateWindow = mDatePicker.getWindow();
        dateWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //宽度为屏幕宽度减去40dp
        dateWindow.setLayout(BaseApplication.mScreenWidth - CommonUtil.dip2px(40), WindowManager.LayoutParams.WRAP_CONTENT);
        dateWindow.setGravity(Gravity.CENTER);
        dateWindow.setWindowAnimations(R.style.anim_from_bottom);
        dateWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mDatePicker.show();

    }

    /**
     * Takes userNo from the cached user rather than the field. On success it shows the new date at
     * once and then refetches; progress is hidden on every outcome.
     */
    private void saveBirthday(final String birthday) {
        ChangeBirthdayRq rq = new ChangeBirthdayRq(BaseApplication.getInstance().getUser().userNo, birthday);
        String json = JsonUtil.encode(rq);
        showProgressDialog();
        RetrofitManager.getInstance().getService().changeInfo(
                "mobile.user.info.edit",
                json,
                "V4", lang, CommonUtil.getIMEI(), 2
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChangeUserEntity>() {
                    @Override
                    public void onNext(ChangeUserEntity userEntity) {
                        String msg = userEntity.getErrMsg();
                        int code = userEntity.getErr();
                        if (code == 0) {
                            tvBirthday.setText(birthday);
                            mDatePicker.dismiss();
                            reqUserInfo();
                        } else {
                            checkLogout(code,msg);
                            BaseApplication.showToast(msg);
                        }
                        hideLoadingProgressDialog();
                    }
                    @Override
                    public void onError(Throwable e) {
                        hideLoadingProgressDialog();
                        Logger.d("%s: %s", TAG, e.getMessage());
                        BaseApplication.showToast(R.string.network_error);
                    }
                });
    }


    /**
     * Sends the cached userNo as JSON in a raw HashMap. On code 0 it updates UserManager, posts
     * UpdateProfileEvent(true) and refreshes the views; any other code goes to checkLogout and a
     * toast.
     */
    private void reqUserInfo(){
        HashMap args=new HashMap();
        args.put("userNo",BaseApplication.getInstance().getUserNo());
        String json=JsonUtil.encode(args);
        RetrofitManager.getInstance().getService().infoDetail(
                "mobile.user.info.detail",
                json,
                "V4", lang, CommonUtil.getIMEI(), 2

        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<UserEntity>() {
                    @Override
                    public void onNext(UserEntity mUserEntity) {
                        int code=mUserEntity.getErr();
                        String msg=mUserEntity.getErrMsg();
                        if(code==0){
                            UserManager.getInstance().updateUserInfo(mUserEntity.data);
                            EventBus.getDefault().post(new UpdateProfileEvent(true));
                            // setView runs 200 ms later through mHandler and reads
                            // BaseApplication's user, not mUserEntity.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setView();
                                }
                            },200);
                        }else{
                            checkLogout(code,msg);
                            BaseApplication.showToast(msg);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Uses MySubscriber's default error handling; this request shows no
                        // progress dialog, so there is nothing to hide.
                        super.onError(e);
                    }
                });

    }
}
