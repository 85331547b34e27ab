/*
 * Builds the screen for composing a community post from text with emoji, up to nine pictures, an
 * optional location and an optional held-to-record voice clip. Publishing first uploads every file
 * at once, and each successful reply passes its id to setCount. The post is sent by
 * communityPublish once every id is in. Recording runs in RecordTask on a background thread, which
 * writes raw microphone PCM to a temp file while isStartRecord stays true, drives the volume meter
 * and then turns the file into the clip at uploadAudioPath. One main-thread Handler runs the
 * per-second timer, the delayed panel switches and the playback animation, while a global layout
 * listener works out whether the keyboard is open. Chosen pictures arrive as SelectPictureEvent
 * through EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package quanedor.xinweitech.cn.yj.community;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseWhiteStatusBarFragment;
import quanedor.xinweitech.cn.yj.camera.CameraActivity;
import quanedor.xinweitech.cn.yj.custom.CustomTextView;
import quanedor.xinweitech.cn.yj.emojicon.EmojiconEditText;
import quanedor.xinweitech.cn.yj.emojicon.EmojiconGridFragment;
import quanedor.xinweitech.cn.yj.emojicon.EmojiconsFragment;
import quanedor.xinweitech.cn.yj.emojicon.emoji.Emojicon;
import quanedor.xinweitech.cn.yj.event.SelectPictureEvent;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.FileUploadResponse;
import quanedor.xinweitech.cn.yj.model.data.TGroup;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.BitmapUtil;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.FileUtils;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.ThreadUtils;

import okhttp3.Headers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.community_publish)
@SuppressLint("InflateParams")
public class CommunityPublishFragment extends BaseWhiteStatusBarFragment implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

	/**
	 * Used as the fragment tag when add() places the fragment in its container.
	 */
	final static String TAG = "community_publish";
	@ViewById(R.id.community_publish_root)
	RelativeLayout mRootLayout;
	@ViewById(R.id.community_publish_content)
	EmojiconEditText mContentExt;

	@ViewById(R.id.community_publish_record_layout)
	RelativeLayout recordLayout;

	@ViewById(R.id.community_publish_record_desc)
	TextView recordDesc;
	@ViewById(R.id.community_publish_record_length)
	TextView recordLength;
	@ViewById(R.id.community_publish_record_img)
	ImageView recordImg;
	@ViewById(R.id.community_publish_record_anim)
	ImageView mVoiseAnim;

	@ViewById(R.id.community_publish_play_img)
	ImageView playImg;
	@ViewById(R.id.community_publish_record_length_bottom)
	TextView recordLengthBottom;

	LayoutInflater mInflater;
	/**
	 * Set by the global layout listener in initView from the measured height of the visible frame.
	 */
	boolean mkeyBordShow;
	/**
	 * srcY and mDecY hold the raw screen Y of the touch-down and the latest move on the record
	 * button; their difference decides cancel.
	 */
	double srcY;
	double mDecY;
	/**
	 * Becomes true only when the press starts below mBottomTop, so only such presses can set
	 * mCancelStatus while moving.
	 */
	boolean mIsLongClick;
	boolean mCancelStatus;
	@ViewById(R.id.community_publish_emoji_layout)
	RelativeLayout mEmojiLayout;
	@ViewById(R.id.community_publish_emoji)
	ImageView mEmojiAction;

	@ViewById(R.id.community_publish_location_layaout)
	RelativeLayout mLocationLayout;

	@StringRes(R.string.community_publish_add_location)
	String mAddLocationStr;

	@ViewById(R.id.community_publish_location)
	TextView mLocation;
	/**
	 * Set in onCreateView so that initView installs its listeners only for a newly built root, not
	 * for a retained one.
	 */
	boolean mIsFirstLoad = true;
	/**
	 * When true, communityPublish sends BaseApplication.mCurrentAddress; otherwise it sends null.
	 */
	boolean mIsLocation = false;

	@ViewById(R.id.community_publish_label_layout)
	RelativeLayout mLabelLayout;
	@ViewById(R.id.community_publish_img_layout)
	RelativeLayout mImgLayout;
	/**
	 * Request codes that onRequestPermissionsResult matches to resume the camera, location or
	 * recording action.
	 */
	private static final int REQUEST_CAMERA_PERMISSION = 0;
	private static final int REQUEST_LOCATION_PERMISSION = 1;
	private static final int REQUEST_AUDIO_PERMISSION = 2;

	String mFilePath;
	String mUpToken;
	/**
	 * One slot per uploaded file, filled in the order replies arrive, with successSize as the next
	 * free index.
	 */
	String[] qnIds;
	/**
	 * Local paths of the chosen pictures; the album and camera buttons refuse to add more once it
	 * holds 9.
	 */
	List<String> uploadImageList = new ArrayList<>();
	int successSize;

	/**
	 * Puts the container id and group id into the arguments, which initArgs reads back under the
	 * same keys. The current activity must be a BaseActivity, because of the cast.
	 */
	public static void add(int containerId, String groupId) {
		Bundle args = new Bundle();
		args.putInt("fragment_id", containerId);
		args.putString("group_id", groupId);
		Fragment fragment = Fragment.instantiate(BaseApplication.mContext, CommunityPublishFragment_.class.getName(), args);
		((BaseActivity) ActivityCollector.getCurrent()).add(containerId, fragment, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created in onCreate on the main thread, so every runnable later posted to it runs on the
		// UI thread, even when posted from RecordTask.
		mHandler = new Handler();
        boolean permission = BaseApplication.mContext.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, BaseApplication.mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		// From API 23 fine location has to be granted at runtime; on a grant,
		// onRequestPermissionsResult starts location. Older versions start it at once.
		if (Build.VERSION.SDK_INT >= 23 && !permission) {
			requestLocationPermission();
		} else {
			BaseApplication.getInstance().initAmapLocation();
		}
		// Needed for onEventMainThread to receive SelectPictureEvent; onDestroy undoes it.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		super.onCreateView(inflater, container, savedInstanceState);

		LogUtil.d("--mBaseLayout==" + mRootLayout);
		// A null root means the view has not been built yet. Returning null leaves inflation to
		// the generated code, and a retained root is handed back as it is.
		mIsFirstLoad = mRootLayout == null;
		return mRootLayout;
	}

	@AfterViews
	public void initView() {

		if (mIsFirstLoad) {
			// A null listener still makes the root clickable, so taps on empty space are consumed
			// here and do not reach views beneath it.
			mRootLayout.setOnClickListener(null);
			fitsSystemWindows(mRootLayout);
			// Sets the text box height to half the screen width, e.g. 540 px on a 1080 px wide
			// screen.
			mContentExt.getLayoutParams().height = BaseApplication.mScreenWidth / 2;
			mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							Rect r = new Rect();
							mRootLayout.getWindowVisibleDisplayFrame(r);
							int screenHeight = mRootLayout.getRootView().getHeight();
							// The root view's height minus the visible frame's height is what the
							// keyboard covers. For example, a root of 1920 with a visible frame
							// from 60 to 1100 gives 1920 - 1040 = 880, which is over the status
							// bar plus 50 dp, so the keyboard counts as shown.
							mHeightDifference = screenHeight - (r.bottom - r.top);
							if (mHeightDifference > BaseApplication.mStatusBarHeight + CommonUtil.dip2px(50)) {
								mkeyBordShow = true;
								mEmojiAction.setImageResource(R.drawable.expression);
								mEmojiLayout.setVisibility(View.GONE);
								// An opening keyboard hides the emoji and record panels, so only
								// one input surface is up at a time.
								showRecordLayout(false);
							} else {
								// The icon switches only on the change from shown to hidden, not
								// on every layout pass.
								if (mkeyBordShow) {
									mEmojiAction.setImageResource(R.drawable.keyboard);
								}
								mkeyBordShow = false;
							}
						}
					});
		}
	}

	/**
	 * Rebuilds the thumbnail grid from uploadImageList, three per row, with a delete badge on
	 * each, and shows a lone picture at the larger size. Every call clears and recreates all
	 * views, so any change to the list must be followed by a call here.
	 */
	public void fillImgLayout(final RelativeLayout layout) {
		layout.removeAllViews();
		ImageView imgExt, delImg;
		int size = uploadImageList.size();
		for (int i = 0; i < size; i++) {
			imgExt = new ImageView(BaseApplication.mContext);
			delImg = new ImageView(BaseApplication.mContext);
			// Ids start at 1 because RelativeLayout treats 0 as no anchor. Item i has id i + 1, so
			// item i - 1 has id i and the item above has id i - 2.
			imgExt.setId(i + 1);
			imgExt.setScaleType(ImageView.ScaleType.CENTER_CROP);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
			// A single picture is shown at screen width minus 30 dp with a height of two thirds of
			// that.
			if (size == 1) {
				params.width = mBigImgWidth;
				params.height = mBigImgHeigh;
			}
			RelativeLayout.LayoutParams delParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Pins the badge to the top-right corner of its own thumbnail, inset by loveMargin.
			delParams.setMargins(0, loveMargin, loveMargin, 0);
			delParams.addRule(RelativeLayout.ALIGN_TOP, imgExt.getId());
			delParams.addRule(RelativeLayout.ALIGN_RIGHT, imgExt.getId());
			final int position = i;
			delImg.setImageResource(R.drawable.more_img_delete);
			int row = i / COLUMN_SIZE;
			int column = i % COLUMN_SIZE;
			if (row != 0) {
				// For example, i = 4 is row 1, column 1: it sits below id 2 (item 1) and right of
				// id 4 (item 3).
				params.addRule(RelativeLayout.BELOW, i - COLUMN_SIZE + 1);
			}
			if (column != 0) {
				params.setMargins(0, 0, photoMargin, photoMargin);
				params.addRule(RelativeLayout.RIGHT_OF, i);
			} else {
				params.setMargins(photoMargin, 0, photoMargin, photoMargin);
			}
			// Album pictures were already shrunk to screen width in onEventMainThread; camera
			// paths are decoded as stored.
			imgExt.setImageBitmap(BitmapFactory.decodeFile(uploadImageList.get(i)));
			layout.addView(imgExt, params);
			layout.addView(delImg, delParams);

			delImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by the index captured when the grid was built, then rebuilds, so the
					// ids and indices of the remaining items are renumbered.
					uploadImageList.remove(position);
					fillImgLayout(layout);
				}
			});
		}
	}

	/**
	 * Lays out label views in a grid of colum columns, using the ids 10 * (pos + 1) that
	 * buildAttrTextView gives them. A null list returns at once and leaves the old views in place.
	 */
	public void fillLayout(RelativeLayout layout, List<TGroup> attrList) {
		if (attrList == null) {
			return;
		}
		layout.removeAllViews();
		int size = attrList.size();
		for (int i = 0; i < size; i++) {
			final CustomTextView textView = buildAttrTextView(attrList.get(i), i);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(textWidth, textHeight);

			if (i % colum == 0) {
				if (i == 0) {
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				} else {
					// With colum 3, i = 4 goes below id (4 + 1 - 3) * 10 = 20 (item 1) and right
					// of id 40 (item 3).
					params.addRule(RelativeLayout.BELOW, (i + 1 - colum) * 10);
				}
			} else {
				if (i / colum != 0) {
					params.addRule(RelativeLayout.BELOW, (i + 1 - colum) * 10);
				}
				params.addRule(RelativeLayout.RIGHT_OF, i * 10);
			}
			params.setMargins(mAttrItemMargin, mAttrItemMargin, mAttrItemMargin, 0);
			layout.addView(textView, params);
		}
	}

	/**
	 * Makes one toggleable label for a group. Selecting it adds the group's id to mSelectGroupId
	 * and deselecting removes it, with the text colour switching between white and gray.
	 */
	public CustomTextView buildAttrTextView(final TGroup each, int pos) {
		final CustomTextView textView = new CustomTextView(BaseApplication.mContext);
		textView.setText(each.name);
		textView.setTextSize(14);
		// The left padding is twice the others, and the padding values are raw pixels, not dp.
		textView.setPadding(mAttrPaddingTop * 2, mAttrPaddingTop, mAttrPaddingTop, mAttrPaddingTop);
		// Multiples of ten are never 0, and they match the anchors that fillLayout computes.
		textView.setId(10 * (pos + 1));
		textView.setGravity(Gravity.CENTER);
		textView.setSelected(false);
		textView.setTextColor(grayTextColor);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textView.setSelected(!textView.isSelected());
				if (textView.isSelected()) {
					textView.setTextColor(whiteColor);
					mSelectGroupId.add(each.groupId);
				} else {
					textView.setTextColor(grayTextColor);
					mSelectGroupId.remove(each.groupId);
				}

			}
		});
		textView.setBackgroundResource(R.drawable.share_label_selector);
		return textView;
	}

	/**
	 * Slides the view's y from the screen height to 0 over 200 ms.
	 */
	public void viewAniamtor(View view) {
		AnimatorSet animatorSet = new AnimatorSet();

		ObjectAnimator xAnimator = ObjectAnimator.ofFloat(view, "x", new float[]{0});
		xAnimator.setRepeatMode(ValueAnimator.REVERSE);
		xAnimator.setDuration(200);

		ObjectAnimator yAnimator = ObjectAnimator.ofFloat(view, "y", new float[]{BaseApplication.mScreenHeight, 0});
		yAnimator.setRepeatMode(ValueAnimator.REVERSE);
		yAnimator.setDuration(200);

		animatorSet.playTogether(yAnimator);
		animatorSet.start();
	}

	/**
	 * Switches between the emoji panel and the keyboard. Each later step is posted 100 ms after
	 * the keyboard show or hide request instead of running in the same pass.
	 */
	public void showEmojiLayout() {

		// The panel height is set to 260 dp whenever the last measured difference exceeds the
		// status bar height.
		if (mHeightDifference > BaseApplication.mStatusBarHeight) {
			mEmojiLayout.getLayoutParams().height = CommonUtil.dip2px(260);
		}
		if (mEmojiLayout.getVisibility() == View.VISIBLE) {
			mEmojiAction.setImageResource(R.drawable.expression);
			mEmojiLayout.setVisibility(View.GONE);
			showRecordLayout(false);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showSoftKeyBoard(mContentExt, true);
				}
			}, 100);
		} else {
			mEmojiAction.setImageResource(R.drawable.keyboard);
			showSoftKeyBoard(mContentExt, false);
			FragmentManager fragManager = getChildFragmentManager();
			// Replaces the child fragment on every opening, so the panel gets a new
			// EmojiconsFragment each time.
			fragManager.beginTransaction().replace(R.id.community_publish_emoji_layout, EmojiconsFragment.newInstance(false)).commit();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mEmojiLayout.setVisibility(View.VISIBLE);
					mEmojiLayout.startAnimation(AnimationUtils.loadAnimation(BaseApplication.mContext, R.anim.slide_in_from_bottom));
				}
			}, 100);
		}
	}

	public void fileUpload() {
		// A single callback serves every upload. Each success adds one id through setCount, and
		// any error response or failure calls afterLoading, after which the count never reaches
		// qnIds.length and no post is sent.
		HttpResponseCallBack callBack = new HttpResponseCallBack<FileUploadResponse>() {
			@Override
			public FileUploadResponse parseResponse(int rawCode, String responseString, Headers headers, boolean isFromCache) {
				return new Gson().fromJson(responseString, FileUploadResponse.class);
			}

			@Override
			public void onSuccess(int statusCode, Headers headers, String responseString, FileUploadResponse baseResponse) {
				if (CommonUtil.responseSuccess(baseResponse)) {
					setCount(baseResponse.data.qnPicId);
				} else {
					if (baseResponse != null) {
						BaseApplication.showToast(baseResponse.getErrMsg());
						afterLoading();
					} else {
						if (baseResponse != null) {
							BaseApplication.showToast(baseResponse.getErrMsg());
						}
						afterLoading();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String responseString, FileUploadResponse baseResponse) {
				afterLoading();
			}
		};
		boolean hasAudio = false;
		// Working on a copy keeps the audio path out of uploadImageList, so the picture grid is
		// unchanged.
		List<String> uploadFiles = new ArrayList<>(uploadImageList);

		if (!TextUtils.isEmpty(uploadAudioPath)) {
			// The clip is put at index 0 of a copy of uploadImageList. This lets the same count drive
			// setCount and marks it as the one sent as type 3 with its length in seconds.
			uploadFiles.add(0, uploadAudioPath);
			hasAudio = true;
		}
		int size = uploadFiles.size();
		// The array is sized to the number of files. For example, two pictures plus a clip give 3,
		// and the post goes out on the third success.
		qnIds = new String[size];
		successSize = 0;
		for (int i = 0; i < size; i++) {
			if (i == 0 && hasAudio) {
				// All uploads start in this loop without waiting for each other, so qnIds ends up
				// in reply order, not list order.
				HttpManager.getInstance().musicFileUpload(uploadFiles.get(i), 3, audioSecond, callBack);
			} else {
				HttpManager.getInstance().musicFileUpload(uploadFiles.get(i), 1, 0, callBack);
			}
		}
	}

	/**
	 * Takes the id from one successful upload and triggers the post when every slot is filled; it
	 * has to be called once per upload.
	 */
	public void setCount(String aId) {
		qnIds[successSize] = aId;
		successSize++;
		if (successSize == qnIds.length) {
			communityPublish();
		}
	}

	/**
	 * The mIsLoading guard blocks a second request until afterLoading clears it, which happens on
	 * success, error and failure alike.
	 */
	private void communityPublish() {
		if (mIsLoading) {
			return;
		}
		mIsLoading = true;

		HttpResponseCallBack callBack = new HttpResponseCallBack<BaseResponse>() {
			@Override
			public BaseResponse parseResponse(int rawCode, String responseString, Headers headers, boolean isFromCache) {
				return mGson.fromJson(responseString, BaseResponse.class);
			}

			@Override
			public void onSuccess(int statusCode, Headers headers, String responseString, BaseResponse baseResponse) {
				if (CommonUtil.responseSuccess(baseResponse)) {
					// On success the host activity closes and an empty-string event goes out on
					// EventBus for any String subscriber.
					getActivity().finish();
					EventBus.getDefault().post("");
				} else if (baseResponse != null) {
					BaseApplication.showToast(baseResponse.getErrMsg());
				}
				afterLoading();
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String responseString, BaseResponse baseResponse) {
				afterLoading();
			}
		};
		// Resets the list to just the group from the arguments, so the post goes to that one group
		// whatever labels were toggled.
		mSelectGroupId.clear();
		mSelectGroupId.add(mGroupId);
		HttpManager.getInstance().createCommunity(BaseApplication.getInstance().getUserNo(), mSelectGroupId, mContentExt.getText().toString(), 0, mIsLocation ? BaseApplication.mCurrentAddress : null, qnIds, callBack);
	}

	@Click({R.id.community_publish_back, R.id.community_publish_emoji, R.id.community_publish_action, R.id.community_publish_album,
			R.id.community_publish_location, R.id.community_publish_location_remove, R.id.community_publish_camera, R.id.community_publish_play_img, R.id.community_publish_audio,
			R.id.community_publish_rerecord_icon})
	public void actionClick(View v) {
		switch (v.getId()) {
			case R.id.community_publish_emoji:
				showEmojiLayout();
				showRecordLayout(false);
				break;
			case R.id.community_publish_action:
				// Closes the keyboard and panels and shows progress. If any picture or clip
				// exists, uploading comes first and setCount posts later; otherwise the post is
				// sent directly.
				clear();
				showProgressDialog("", BaseApplication.mContext.getString(R.string.community_publishing), 0);
				if ((uploadImageList != null && uploadImageList.size() > 0) || !TextUtils.isEmpty(uploadAudioPath)) {
					fileUpload();
				} else {
					communityPublish();
				}
				break;
			case R.id.community_publish_album:
				if (uploadImageList.size() == 9) {
					BaseApplication.showToast(R.string.max_picture_toast);
					return;
				}
				// The album is told how many more it may return, e.g. 9 - 4 = 5 when four are
				// chosen.
				AlbumFragment.add(mFragmentId, 9 - uploadImageList.size());
				break;
			case R.id.community_publish_location:
				// Location can only be attached once the app has a current address; the label
				// shows the province and city.
				if (BaseApplication.mCurrentAddress != null) {
					mIsLocation = true;
					mLocation.setText(BaseApplication.mCurrentAddress.provinceName + " " + BaseApplication.mCurrentAddress.cityName);
				}
				break;
			case R.id.community_publish_location_remove:
				mIsLocation = false;
				mLocation.setText(mAddLocationStr);
				break;
			case R.id.community_publish_camera:
				if (uploadImageList.size() == 9) {
					BaseApplication.showToast(R.string.max_picture_toast);
					return;
				}
				boolean permission = BaseApplication.mContext.getPackageManager().checkPermission(Manifest.permission.CAMERA, BaseApplication.mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;

				// From API 23 camera access needs a runtime grant, and the camera opens from
				// onRequestPermissionsResult if it is given.
				if (Build.VERSION.SDK_INT >= 23 && !permission) {
					requestCameraPermission();
				} else {
					CameraActivity.show(false, true);
				}
				break;
			case R.id.community_publish_back:
				backAction(mFragmentId);
				clear();
				getActivity().finish();
				break;
			case R.id.community_publish_audio:
				audioAction();
				break;
			case R.id.community_publish_rerecord_icon:
				// Drops the current clip and hides its row. With the path empty, showRecordLayout
				// shows the recorder in its empty, ready state.
				uploadAudioPath = null;
				audioLayout.setVisibility(View.GONE);
				showRecordLayout(true);
				break;
			case R.id.community_publish_play_img:
				// Plays the preview only when a clip exists.
				if (!TextUtils.isEmpty(uploadAudioPath)) {
					play();
				}
				break;
		}
	}

	/**
	 * Asks for the microphone if needed, otherwise hides the emoji panel and keyboard and shows
	 * the record panel 200 ms later.
	 */
	public void audioAction() {
		boolean permission = getActivity().getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED;
		if (Build.VERSION.SDK_INT >= 23 && !permission) {
			requestAudioPermission();
		} else {
			mEmojiLayout.setVisibility(View.GONE);
			showSoftKeyBoard(mContentExt, false);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showRecordLayout(true);
				}
			}, 200);
		}
	}

	private void requestCameraPermission() {
		requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
	}

	private void requestLocationPermission() {
		requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
	}

	private void requestAudioPermission() {
		requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO_PERMISSION);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Each request code continues, once granted, with the action that asked for it.
		boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		if (requestCode == REQUEST_CAMERA_PERMISSION) {
			if (granted) {
				CameraActivity.show(false, true);
			}
		} else if (requestCode == REQUEST_LOCATION_PERMISSION) {
			if (granted) {
				BaseApplication.getInstance().initAmapLocation();
			}
		} else if (requestCode == REQUEST_AUDIO_PERMISSION) {
			if (granted) {
				mEmojiLayout.setVisibility(View.GONE);
				// Unlike audioAction, this shows the panel at once, without the 200 ms wait.
				showRecordLayout(true);
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * greenrobot EventBus calls this on the main thread, chosen by the method name. Album paths
	 * are shrunk to screen width and saved as new upload files, while a camera result is added as
	 * its path. This method does not check the nine-picture limit.
	 */
	public void onEventMainThread(SelectPictureEvent event) {
		if (event != null) {
			if (event.fromAlbum) {
				Bitmap bitmap;
				String newImage;
				int size = event.filePaths.size();
				for (int i = 0; i < size; i++) {
					bitmap = BitmapUtil.getThumbImage(event.filePaths.get(i), BaseApplication.mScreenWidth);
					newImage = CommonUtil.saveImage(CommonUtil.getUploadPicturePath(), bitmap);
					uploadImageList.add(newImage);
				}
			} else {
				uploadImageList.add(event.filePath);
			}
			fillImgLayout(mImgLayout);
			clear();
		}
	}

	/**
	 * Must follow every finished request, or communityPublish stays locked by mIsLoading.
	 */
	public void afterLoading() {
		mIsLoading = false;
		hideLoadingProgressDialog();
	}

	@Override
	public void clear() {
		if (mEmojiLayout != null) {
			mEmojiLayout.setVisibility(View.GONE);
		}
		if (recordLayout != null) {
			showRecordLayout(false);
		}
		showSoftKeyBoard(mContentExt, false);
	}

	/**
	 * True while the keyboard, the emoji panel or the record panel is showing.
	 */
	public boolean isShowInput() {
		return mkeyBordShow || mEmojiLayout.getVisibility() == View.VISIBLE || recordLayout.getVisibility() == View.VISIBLE;
	}

	@Override
	public void initArgs(Bundle bundle) {
		if (bundle != null) {
			mFragmentId = bundle.getInt("fragment_id");
			mGroupId = bundle.getString("group_id");
		}
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(mContentExt);
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(mContentExt, emojicon);
	}

	/**
	 * Shows or hides the panel and always resets its contents. With no clip it shows the
	 * press-to-record state and reattaches the touch listener; with a clip it shows the play
	 * state.
	 */
	public void showRecordLayout(boolean show) {
		recordLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		mVoiseAnim.setVisibility(View.GONE);
		if (TextUtils.isEmpty(uploadAudioPath)) {
			recordDesc.setText(R.string.record_longclick);
			recordImg.setVisibility(View.VISIBLE);
			recordImg.setSelected(false);
			playImg.setVisibility(View.GONE);
			recordLength.setVisibility(View.VISIBLE);
			recordLengthBottom.setVisibility(View.VISIBLE);
			recordLength.setText("");
			recordLengthBottom.setText("");
			rerecordIcon.setVisibility(View.GONE);
			initOnTouch();
		} else {
			initPlayView();
		}
	}

	/**
	 * The sizes below are computed when the fragment is built, so BaseApplication's screen sizes
	 * must be set before then.
	 */
	final int COLUMN_SIZE = 3;
	int photoMargin = CommonUtil.dip2px(9);
	int layoutMargin = CommonUtil.dip2px(6);
	int mBigImgWidth = BaseApplication.mScreenWidth - CommonUtil.dip2px(30);
	int mBigImgHeigh = mBigImgWidth * 2 / 3;
	/**
	 * Fits three thumbnails with four gaps plus the layout margins: at 3x density on a 1080 px
	 * screen, (1080 - 108 - 36) / 3 = 312 wide and 208 high.
	 */
	int mImageWidth = (BaseApplication.mScreenWidth - (photoMargin * 4) - layoutMargin * 2) / 3;
	int loveMargin = CommonUtil.dip2px(10);
	int mImageHeight = mImageWidth * 2 / 3;
	int mPopMarginLeft = CommonUtil.dip2px(35);
	int mAttrItemMargin = CommonUtil.dip2px(10);
	int mMarginRight = CommonUtil.dip2px(60);
	int mPadding = CommonUtil.dip2px(5);
	int colum = 3;
	/**
	 * At 3x density on 1080 px this is (1080 - 105 - 180) / 3 = 265 px per label.
	 */
	int textWidth = (BaseApplication.mScreenWidth - mPopMarginLeft - (mAttrItemMargin * colum * 2)) / colum;
	int textHeight = CommonUtil.dip2px(30);
	int grayTextColor = BaseApplication.getResColor(R.color.text_color_gray);
	int mAttrPaddingTop = 5;
	int mHeightDifference;
	RelativeLayout.LayoutParams headerLp;
	@ViewById(R.id.community_publish_bottom_layout)
	LinearLayout mBottomLayout;
	int mSelectSubject = 0, mSelectLevel = 0;
	List<String> mSelectGroupId = new ArrayList<>();

	int whiteColor = BaseApplication.getResColor(R.color.whiteColor);
	/**
	 * scale is the upward slide that cancels a recording, 180 px at 3x density.
	 */
	int moveScale = CommonUtil.dip2px(5), scale = CommonUtil.dip2px(60);
	int mBottomHeight = CommonUtil.dip2px(164);
	/**
	 * Presses must start below this y to record, e.g. 1920 - 492 = 1428 at 3x density.
	 */
	int mBottomTop = BaseApplication.mScreenHeight - mBottomHeight;
	String mGroupId;

	/****audio*********/
	volatile boolean isStartRecord = false;
	/**
	 * isStartRecord above is volatile because the main thread writes it while RecordTask's loop
	 * reads it.
	 */
	public AudioRecord audioRecord;
	/**
	 * Records 44.1 kHz mono 16-bit PCM, two bytes per sample.
	 */
	public int sampleRate = 44100;
	public int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
	public int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	int bufferSize;
	/**
	 * totalSecond caps a clip at 60 ticks, and audioSecond, counted by updateTimeTask, is sent as
	 * the clip length.
	 */
	int totalSecond = 60;
	int audioSecond;
	Handler mHandler;
	RecordTask mRecordTask;
	String mLastNote;
	/**
	 * Runs once per second while recording, showing the seconds so far. Reaching totalSecond stops
	 * the recording as if the finger had been lifted.
	 */
	Runnable updateTimeTask = new Runnable() {
		@Override
		public void run() {
			// startRecord posts the first run with no delay, so the count shows 1 at once and
			// reaches 60 after about 59 seconds.
			audioSecond++;
			recordLength.setText(audioSecond + "''");
			if (audioSecond == totalSecond) {
				recordAction(false);
			} else {
				mHandler.postDelayed(updateTimeTask, 1000);
			}
		}
	};
	/**
	 * The temp raw-PCM path; it is deleted once converted or discarded.
	 */
	String recordFile;

	public class RecordTask extends AsyncTask<Void, Double, Void> {
		// Set when the clip is to be thrown away instead of kept.
		volatile boolean discarded;

		@Override
		protected Void doInBackground(Void... params) {
			OutputStream os = null;
			try {
				// The minimum read buffer size in bytes for this format, also passed to
				// copyWaveFile later.
				bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfiguration, audioEncoding);
				// stopRecord nulls the recorder after releasing it, so each recording normally
				// gets a fresh AudioRecord here.
				if (audioRecord == null) {
					audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfiguration, audioEncoding, bufferSize);
				}
				audioRecord.startRecording();
				// Names the temp file after the current time and removes any file of that name
				// left over.
				recordFile = CommonUtil.getRecordFile(System.currentTimeMillis() + ".wav");
				File file = new File(recordFile);
				if (file.exists()) {
					file.delete();
				}
				try {
					// If the file cannot be opened, the task returns without writing anything.
					os = new FileOutputStream(file);
					BufferedOutputStream bos = new BufferedOutputStream(os);
					new DataOutputStream(bos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				}
				int bufferReadResult;
				// Holds the samples that the volume meter uses from each read.
				short[] buffer = new short[bufferSize];
				// Each pass makes one byte read. It goes to the file, and its first samples also
				// feed the volume meter.
				byte[] btBuffer = new byte[bufferSize * 6];
				// Stays in the loop until recordAction(false) or cancelRedord clears
				// isStartRecord. cancel(false) in stopRecord does not end it.
				// stopRecord clears the field while this loop may still read, so it keeps its own.
				AudioRecord recorder = audioRecord;
				while (isStartRecord) {
					long sum = 0;
					int byteCount;
					synchronized (recorder) {
						// Reads while holding the lock that stopRecord takes before stop and
						// release, so the recorder cannot be released during a read.
						byteCount = recorder.read(btBuffer, 0, bufferSize * 6);
					}
					// Turns bytes into samples, treating a negative result as 0 and capping at the
					// buffer length. For example, 21504 bytes give 10752 samples, capped to
					// bufferSize.
					bufferReadResult = Math.min(Math.max(byteCount, 0) / 2, buffer.length);
					// Reads the bytes as 16-bit values in the device's native byte order.
					ByteBuffer.wrap(btBuffer).order(ByteOrder.nativeOrder()).asShortBuffer().get(buffer, 0, bufferReadResult);
					LogUtil.d("--bufferSize::" + bufferSize + ",bufferReadResult::" + bufferReadResult);
					try {
						// Write errors are logged and the loop goes on.
						os.write(btBuffer, 0, byteCount);
					} catch (Exception e) {
						e.printStackTrace();
					}

					for (int k = 0; k < bufferReadResult; k++) {
						sum += buffer[k] * buffer[k];
					}
					// Takes the mean square of the samples and converts it to decibels. For
					// example, samples all 1000 give 1,000,000, so 60 dB, which changeVoice shows
					// as level 3.
					double amplitude = (double) sum / bufferReadResult;
					double vol = Math.log10(amplitude) * 10;
					int db = new Double(vol).intValue();
					LogUtil.d("volume 分贝值:" + vol);
					changeVoice(db);
				}
				os.close();
				// discarded is set by cancelRedord or onDestroy; the raw file is then removed and
				// no clip is kept.
				if (discarded) {
					FileUtils.deleteFile(recordFile);
					return null;
				}
				long copyStart = System.currentTimeMillis();
				String name = CommonUtil.getRecordFile(System.currentTimeMillis() + ".wav");
                uploadAudioPath = name;
				// Converts the raw PCM into a new file at the clip path, then deletes the raw
				// file.
				CommonUtil.copyWaveFile(sampleRate, bufferSize, recordFile, name);
				FileUtils.deleteFile(recordFile);
				long copyEnd = System.currentTimeMillis();
				LogUtil.d("duration::" + (copyEnd - copyStart));
				// Views may only be touched on the UI thread, so the clip row is shown through the
				// Handler, and tapping it plays the clip.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						audioLayout.setVisibility(View.VISIBLE);
						audioLength.setText(audioSecond + "''");
						audioLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								playList(uploadAudioPath,audioPlay);
							}
						});
					}
				});
			} catch (Throwable t) {
				// Any throwable, including one from recorder setup, is logged and ends the task.
				t.printStackTrace();
				Log.e("AudioRecord", "Recording Failed");
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Double... progress) {
		}
	}

	/**
	 * One flag and one MediaPlayer are shared by both the preview playback and the clip-row
	 * playback.
	 */
	boolean mIsPlay;
	MediaPlayer mPlayer;
	int mCurrentPosition = 0;
	int bottomHeight = (int) BaseApplication.mContext.getResources().getDimension(R.dimen.camera_bottom_height);
	@ViewById(R.id.community_publish_name)
	ImageView mPublishName;

	/**
	 * Called from the recording thread and switched to the main thread. It maps dB to a meter
	 * image in 5 dB steps from 50, clears the image below 50, and leaves it unchanged once
	 * recording has stopped.
	 */
	public void changeVoice(final int v) {
		ThreadUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (v < 50) {
					mVoiseAnim.setImageResource(0);
				} else if (isStartRecord) {
					if (v >= 50 && v < 55) {
						mVoiseAnim.setImageResource(R.drawable.volume_lg_01);
					} else if (v >= 55 && v < 60) {
						mVoiseAnim.setImageResource(R.drawable.volume_lg_02);
					} else if (v >= 60 && v < 65) {
						mVoiseAnim.setImageResource(R.drawable.volume_lg_03);
					} else if (v >= 65 && v < 70) {
						mVoiseAnim.setImageResource(R.drawable.volume_lg_04);
					} else if (v >= 50 && v < 75) {
						mVoiseAnim.setImageResource(R.drawable.volume_lg_05);
					} else if (v >= 75 && v < 80) {
						mVoiseAnim.setImageResource(R.drawable.volume_lg_06);
					} else if (v >= 80 && v < 85) {
						mVoiseAnim.setImageResource(R.drawable.volume_lg_07);
					} else if (v >= 85 && v < 90) {
						mVoiseAnim.setImageResource(R.drawable.volume_lg_08);
					} else if (v >= 90 && v < 95) {
						mVoiseAnim.setImageResource(R.drawable.volume_lg_09);
					} else if (v >= 95 && v < 100) {
						mVoiseAnim.setImageResource(R.drawable.volume_lg_10);
					} else if (v >= 100) {
						mVoiseAnim.setImageResource(R.drawable.volume_lg_12);
					}
				}

			}
		});
	}

	@ViewById(R.id.community_publish_audio_layout)
	RelativeLayout audioLayout;
	@ViewById(R.id.community_publish_audio_play)
	ImageView audioPlay;
	@ViewById(R.id.community_publish_audio_length)
	TextView audioLength;

	public void initOnTouch() {
		// Press starts recording, sliding tracks the cancel gesture, and release either discards
		// or keeps the clip.
		recordImg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mCancelStatus = false;
						srcY = event.getRawY();
						LogUtil.d("--ontouch down srcY::" + srcY + ",mBottomTop::" + mBottomTop);
						if (srcY > mBottomTop) {
							mIsLongClick = true;
							recordAction(true);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						mDecY = event.getRawY();
						LogUtil.d("--ontouch move mDecY::" + mDecY + ",mBottomTop::" + mBottomTop);

						// At 3x density with scale 180 px, pressing at 1700 and moving to 1500
						// gives 200, so lifting cancels; moving back down clears the flag again.
						if (mIsLongClick) {
							// sliding up farther than scale cancels the recording
							mCancelStatus = srcY - mDecY > scale;

						}
						break;
					case MotionEvent.ACTION_UP:
						LogUtil.d("--ontouch up mDecY==" + mDecY + ",srcY==" + srcY + ",status==" + mCancelStatus);
						if (mCancelStatus) {
							cancelRedord();
						} else {
							recordAction(false);
						}
						mIsLongClick = false;
						break;
				}
				// Returning true consumes the down event, so move and up are delivered here.
				return true;
			}
		});
	}

	String uploadAudioPath;

	/**
	 * Sets the flag before anything else, so true lets RecordTask's loop run and false ends it.
	 */
	public void recordAction(boolean isDown) {
		isStartRecord = isDown;
		recordImg.setVisibility(isDown ? View.VISIBLE : View.GONE);
		recordImg.setSelected(isStartRecord);
		playImg.setVisibility(isDown ? View.GONE : View.VISIBLE);
		if (isStartRecord) {
			rerecordIcon.setVisibility(View.GONE);
			mVoiseAnim.setVisibility(View.VISIBLE);
			recordDesc.setText(R.string.record_release);
			recordLengthBottom.setText("");
			recordLength.setText("");
			startRecord();
		} else {
			initPlayView();
			stopRecord();
		}
	}

	@ViewById(R.id.community_publish_rerecord_icon)
	ImageView rerecordIcon;

	/**
	 * Shows the kept clip's length, e.g. 12", and offers play and re-record.
	 */
	public void initPlayView() {
		playImg.setVisibility(View.VISIBLE);
		playImg.setSelected(false);
		recordImg.setVisibility(View.GONE);
		rerecordIcon.setVisibility(View.VISIBLE);
		recordLengthBottom.setText(audioSecond + "\"");
		recordLength.setText("");
		mVoiseAnim.setVisibility(View.GONE);
		recordDesc.setText(R.string.record_start);
	}

	/**
	 * Stops any preview before starting, then starts the task and the timer together.
	 */
	public void startRecord() {
		audioSecond = 0;
		if (mIsPlay) {
			stopPlayer();
			playHandler.removeCallbacksAndMessages(null);
		}
		mRecordTask = new RecordTask();
		mRecordTask.execute();
		mHandler.post(updateTimeTask);
	}

	/**
	 * Stops the timer, then stops, releases and nulls the recorder under its lock. It is only
	 * released in STATE_INITIALIZED.
	 */
	public void stopRecord() {
		mHandler.removeCallbacks(updateTimeTask);
		mLastNote = "";
		if (audioRecord != null) {
			synchronized (audioRecord) {
				if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
					audioRecord.stop();
					audioRecord.release();
					audioRecord = null;
				}
			}
		}
		if (mRecordTask != null) {
			mRecordTask.cancel(false);
			mRecordTask = null;
		}
	}

	/**
	 * Marks the task discarded before clearing the flag, so it is already set when the loop exits,
	 * then resets the panel to empty.
	 */
	public void cancelRedord() {
		if (mRecordTask != null) {
			mRecordTask.discarded = true;
		}
		isStartRecord = false;
		uploadAudioPath = null;
		stopRecord();
		showRecordLayout(true);
	}

	/**
	 * Toggles the preview of the kept clip and switches the label between stop and start.
	 */
	public void play() {
		mIsPlay = !mIsPlay;
		playImg.setSelected(mIsPlay);
		if (mIsPlay) {
			recordDesc.setText(R.string.record_stop);
			startPlay();
		} else {
			recordDesc.setText(R.string.record_start);
			stopPlayer();
		}
	}

	public void stopPlayer() {
		mIsPlay = false;
		try {
			if (mPlayer != null) {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Reuses or creates the player and prepares synchronously from uploadAudioPath. Completion or
	 * an IOException resets the button and label.
	 */
	public void startPlay() {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		}
		mPlayer.reset();
		try {
			LogUtil.d("play file::" + uploadAudioPath);
			mPlayer.setDataSource(uploadAudioPath);
			mPlayer.prepare();
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mIsPlay = false;
					playImg.setSelected(mIsPlay);
					recordDesc.setText(R.string.record_start);
				}
			});
			mPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
			mIsPlay = false;
			playImg.setSelected(mIsPlay);
			recordDesc.setText(R.string.record_start);
		}
	}

	/**
	 * A second tap while playing stops playback. Otherwise it stores the image to animate, starts
	 * the frame cycle and plays uploadAudioPath.
	 */
	public void playList(String path, ImageView anim) {

		if (mIsPlay) {
			stopListPlayer();
			return;
		}
		mIsPlay = !mIsPlay;
		playAnim = anim;
		mHandler.post(updateStatus);
		if(mIsPlay) {
			startListPlay(uploadAudioPath);
		}
	}

	/**
	 * Stops the frame cycle, restores the resting frame and releases the player.
	 */
	public void stopListPlayer() {
		mIsPlay = false;
		mHandler.removeCallbacks(updateStatus);
		updateCount = 0;
		try {
			if (playAnim != null) {
				playAnim.setImageResource(R.drawable.voice_play_03);
			}
			if (mPlayer != null) {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * On completion the animation is stopped and reset just as in stopListPlayer, but the player
	 * is kept for reuse.
	 */
	public void startListPlay(String path) {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		}
		mPlayer.reset();
		try {
			LogUtil.d("play file::" + path);
			mPlayer.setDataSource(path);
			mPlayer.prepare();
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mIsPlay = false;
					mHandler.removeCallbacks(updateStatus);
					updateCount = 0;
					playAnim.setImageResource(R.drawable.voice_play_03);
				}
			});
			mPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
			stopListPlayer();
		}
	}

	final int PROGRESS_CHANGED = 100;
	final int PLAY_FINISH = 101;
	/**
	 * Built with no Looper, so it is bound to the thread that builds the fragment; startRecord
	 * clears its messages.
	 */
	Handler playHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int position = msg.arg1;
			switch (msg.what) {
				case PLAY_FINISH:
					mIsPlay = false;
					break;
			}
			super.handleMessage(msg);
		}
	};

	int updateCount;
	public ImageView playAnim;
	/**
	 * Cycles through three frames every 500 ms. The first run makes updateCount 1 and shows
	 * voice_play_02, and it runs until removeCallbacks.
	 */
	Runnable updateStatus = new Runnable() {
		@Override
		public void run() {
			updateCount++;
			switch (updateCount % 3) {
				case 0:
					playAnim.setImageResource(R.drawable.voice_play_01);
					break;
				case 1:
					playAnim.setImageResource(R.drawable.voice_play_02);
					break;
				case 2:
					playAnim.setImageResource(R.drawable.voice_play_03);
					break;
			}
			mHandler.postDelayed(updateStatus, 500);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Marks any running recording discarded and ends its loop, then releases the recorder and
		// players. It also clears queued runnables so none touch views after destruction, stops
		// location and unregisters from EventBus.
		if (mRecordTask != null) {
			mRecordTask.discarded = true;
		}
		isStartRecord = false;
		stopRecord();
		stopListPlayer();
		mHandler.removeCallbacksAndMessages(null);
		playHandler.removeCallbacksAndMessages(null);
		BaseApplication.getInstance().stopLocation();
		EventBus.getDefault().unregister(this);

	}
}
