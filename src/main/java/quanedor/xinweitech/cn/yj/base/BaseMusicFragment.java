/*
 * Base fragment for the practice screens. It caches its content view across view recreation and
 * reports page start and end to MobclickAgent. It also submits lock answers to the server, shows
 * unlock success or failure dialogs, and runs a first-use highlight guide. Lock state comes from
 * the host TabDetailBaseActivity in initLock, and lockSubmit overwrites it with the server's
 * reply. After 500 ms, lockSubmit opens one of the dialogs, whose buttons broadcast the outcome
 * over EventBus. The guide runs showTipView, then showTipView2, then optionally showTipView3, all
 * sharing mHighLight; remove and trans then restore the status bar and root padding.
 */
package quanedor.xinweitech.cn.yj.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.event.ContinueLockEvent;
import quanedor.xinweitech.cn.yj.event.NextCagegoryEvent;
import quanedor.xinweitech.cn.yj.event.ProcessChangeEvent;
import quanedor.xinweitech.cn.yj.event.RoleChangeEvent;
import quanedor.xinweitech.cn.yj.event.TkContinueornextEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.LockSubmitResponse;
import quanedor.xinweitech.cn.yj.iview.SightSingPagerFragment;
import quanedor.xinweitech.cn.yj.iview.SightSingPagerRhythmFragment;
import quanedor.xinweitech.cn.yj.practice.EarMelodyFragment;
import quanedor.xinweitech.cn.yj.practice.EarRhythmFragment;
import quanedor.xinweitech.cn.yj.practice.TabDetailBaseActivity;
import quanedor.xinweitech.cn.yj.practice.TabEarDetailActivity;
import quanedor.xinweitech.cn.yj.practice.TabRhythmDetailActivity;
import quanedor.xinweitech.cn.yj.practice.TabSingDetailActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

import okhttp3.Headers;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.position.OnTopPosCallback;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.shape.RectLightShape;

public abstract class BaseMusicFragment extends BaseWhiteStatusBarFragment {
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    public View mContentView;
    Dialog LockFailDialog;
    Dialog unLockSuccessDialog;
    /**
     * Copied from the sub-category's lockNum in initLock and shown as the count in the unlock
     * success title.
     */
    protected int mTotalLockNum;
    public int mStart = 0;
    public int mLimit = 10;
    /**
     * Read once in onCreate, so a later language change is not seen until the fragment is created
     * again.
     */
    protected String lang;
    /**
     * Overlay of the current guide step; each step replaces it, and remove() acts only when a
     * guide has been started.
     */
    HighLight mHighLight;
    /**
     * Set from the sub-category in initLock and overwritten by each successful lockSubmit reply; 1
     * opens the success dialog, and 0 or 1 ends the guide after step two.
     */
    protected int mLock;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lang = BaseApplication.getInstance().currentLang;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        mContext = getContext();
        // The view is built, bound and init()ed only once per fragment instance; later
        // onCreateView calls reuse the cached view.
        if (mContentView == null) {
            mContentView = setContentView();
            ButterKnife.bind(this, mContentView);
            init();
        }
        // A reused view can still be attached to the previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * Called once, right after the content view is inflated and ButterKnife-bound, so subclasses
     * can use bound views here.
     */
    protected abstract void init();

    /**
     * Subclasses return their root view; called only while mContentView is still null.
     */
    protected abstract View setContentView();

    @Override
    public void enterActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        // Extras are attached only when a bundle is given; a null bundle starts the activity with
        // a bare intent.
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        getActivity().startActivity(intent);
    }

    @Override
    public void showProgressDialog() {
        ((BaseActivity) getActivity()).showProgressDialog("", "", 0);
    }

    public void hideProgressDialog() {
        // Skips the call when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideLoadingProgressDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
        // The runtime subclass name is used, so each concrete fragment is reported as its own
        // page; onPageStart in onResume pairs with this.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    public void initLock() {
        // Only a TabDetailBaseActivity host supplies lock data; with any other host both fields
        // keep their current values.
        if (getActivity() instanceof TabDetailBaseActivity) {
            TabDetailBaseActivity activity = (TabDetailBaseActivity) getActivity();
            mLock = activity.mSubCategory.lock;
            mTotalLockNum = activity.mSubCategory.lockNum;
        }
    }

    public void forceLogout(int code, String errMsg) {
        ((BaseActivity) getActivity()).checkLogout(code, errMsg);
    }

    //解锁失败dialog
    protected void showLockFailDialog() {
        if (getActivity() == null) {
            return;
        }
        // A new dialog is built on every call, and the field keeps the latest one so the click
        // listeners dismiss the dialog they belong to.
        LockFailDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.lock_fail, null);
        TextView actionNext = (TextView) dialogView.findViewById(R.id.unlock_suc_action_next);
        TextView actionContinue = (TextView) dialogView.findViewById(R.id.unlock_suc_action_continue);
        ImageView success_close = (ImageView) dialogView.findViewById(R.id.unlock_success_close);
        actionContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LockFailDialog.dismiss();
                // Continue posts ContinueLockEvent(false), while Next posts
                // ContinueLockEvent(true) plus RoleChangeEvent.
                EventBus.getDefault().post(new ContinueLockEvent(false));

            }
        });
        actionNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LockFailDialog.dismiss();
                EventBus.getDefault().post(new ContinueLockEvent(true));
                EventBus.getDefault().post(new RoleChangeEvent());
            }
        });
        LockFailDialog.setContentView(dialogView);
        LockFailDialog.setCanceledOnTouchOutside(false);
        // Back and outside touches cannot close it, so the user has to choose one of the two
        // buttons.
        LockFailDialog.setCancelable(false);
        Window win = LockFailDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.setGravity(Gravity.CENTER);
        // Full-screen transparent window centred on screen; the dialog layout draws its own
        // backdrop.
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Showing is skipped while the activity is finishing, since its window is being torn down.
        if (!getActivity().isFinishing()) {
            LockFailDialog.show();
        }
    }

    //解锁成功dialog
    protected void showUnLockDialog(final String text, final int success_count, final int has_next, final int tk_qcc_id, final String tk_qcc_code, final String tk_qcc_title) {
        if (getActivity() == null) {
            return;
        }
        unLockSuccessDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.unlock_success, null);
        TextView actionNext = (TextView) dialogView.findViewById(R.id.unlock_suc_action_next);
        TextView actionContinue = (TextView) dialogView.findViewById(R.id.unlock_suc_action_continue);
        TextView success_title = (TextView) dialogView.findViewById(R.id.unlock_success_title);
        TextView success_content = (TextView) dialogView.findViewById(R.id.unlock_success_desc);
        ImageView success_close = (ImageView) dialogView.findViewById(R.id.unlock_success_close);
        actionContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unLockSuccessDialog.dismiss();
                EventBus.getDefault().post(new ContinueLockEvent(true));
                EventBus.getDefault().post(new RoleChangeEvent());
            }
        });
        if (has_next == 0) {
            success_title.setText("已成功解锁本分类所有关卡");
            success_content.setVisibility(View.INVISIBLE);
            actionNext.setVisibility(View.GONE);
        } else {
            // success_count fills the resource's format placeholder; lockSubmit passes
            // mTotalLockNum, so with 3 the title shows 3.
            success_title.setText(String.format(BaseApplication.getResString(R.string.unlock_success_title), success_count));
            // text is appended to the layout's own description, and the combined string and text
            // go to CommonUtil.spannableColor with theme orange.
            success_content.setText(CommonUtil.spannableColor(R.color.theme_orange, success_content.getText().toString() + text, text));
            actionNext.setVisibility(View.VISIBLE);
            actionNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tk_qcc_id != 0) {
                        EventBus.getDefault().post(new ContinueLockEvent(false));
                        EventBus.getDefault().post(new TkContinueornextEvent(2, tk_qcc_code, tk_qcc_id, tk_qcc_title));
                    } else {
                        EventBus.getDefault().post(new NextCagegoryEvent());
                    }
                    EventBus.getDefault().post(new RoleChangeEvent());
                    unLockSuccessDialog.dismiss();
                }
            });
        }
        // Closing behaves like Continue: it posts ContinueLockEvent(true) and RoleChangeEvent.
        success_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unLockSuccessDialog.dismiss();
                EventBus.getDefault().post(new ContinueLockEvent(true));
                EventBus.getDefault().post(new RoleChangeEvent());
            }
        });
        unLockSuccessDialog.setContentView(dialogView);
        unLockSuccessDialog.setCanceledOnTouchOutside(true);
        unLockSuccessDialog.setCancelable(false);
        Window win = unLockSuccessDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.setGravity(Gravity.CENTER);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!getActivity().isFinishing()) {
            unLockSuccessDialog.show();
        }
    }

    /**
     * Sends one answer for lock lockId; the reply updates mLock, posts progress and may open a
     * dialog after 500 ms.
     */
    public void lockSubmit(int type, int lockId, int sub_index, String answer, final int isRight, final int submitAnswer) {
        HttpResponseCallBack<LockSubmitResponse> mHttpResponseCallBack = new HttpResponseCallBack<LockSubmitResponse>() {
            @Override
            public LockSubmitResponse parseResponse(int statusCode, String responseString, Headers headers, boolean isOnline) {
                // The raw body is parsed with Gson straight into LockSubmitResponse.
                return new Gson().fromJson(responseString, LockSubmitResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, final LockSubmitResponse response) {
                if (CommonUtil.responseSuccess(response)) {
                    if (response.data != null) {
                        LogUtil.d("lock status::" + response.data.lock);
                        // mLock is updated before the dialogs are chosen, so it also drives how a
                        // later guide ends.
                        mLock = response.data.lock;
                        if (!TextUtils.isEmpty(response.data.errMsg)) {
                            BaseApplication.showToast(response.data.errMsg);
                        }
                        // Progress is posted on every successful reply, whether or not the lock
                        // opened.
                        ProcessChangeEvent event = new ProcessChangeEvent(response.data.quNum, response.data.totalNum);
                        EventBus.getDefault().post(event);
                        //解锁成功
                        if (mLock == 1) {
                            // The dialog is shown after a 500 ms delay through the inherited
                            // mHandler.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String text = "";
                                    if (response.data.extend != null && response.data.extend.title != null) {
                                        text = response.data.extend.title;
                                    }
                                    // tk_qcc_id is 0 here, so the dialog's Next button posts
                                    // NextCagegoryEvent.
                                    showUnLockDialog(text, mTotalLockNum, response.data.hasNext, 0, "0", "");
                                }
                            }, 500);
                        } else {
                            //解锁失败
                            if (isRight != 1) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLockFailDialog();
                                    }
                                }, 500);
                            }
                        }
                    }
                } else {
                    // A non-success reply only shows its error message.
                    BaseApplication.showToast(response.getErrMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, LockSubmitResponse response) {

            }
        };

        // Argument order differs from this method's own: type moves after answer, and isRight
        // comes after submitAnswer.
        HttpManager.getInstance().lockSubmit(BaseApplication.getInstance().getUserNo(), lockId, sub_index, answer, type, submitAnswer, isRight, mHttpResponseCallBack);
    }

    /**
     * 首次新手引导
     *
     * @param isRhythm    是否是节奏练习
     * @param isIndicator 是否是节奏指示图
     */
    public void showTipView(final boolean isRhythm, final boolean isIndicator) {
        // Makes the status bar transparent and drops the root's top padding so the overlay lines
        // up with the highlighted views.
        trans(true);
        if (getActivity() instanceof TabRhythmDetailActivity) {
            TabRhythmDetailActivity activity = (TabRhythmDetailActivity) getActivity();
            activity.mRootLayout.setPadding(0, 0, 0, 0);
        }
        // Step one highlights the filter title and the standard music view; leftMargin and
        // rightMargin are zeroed so each guide layout spans the width. The overlay is not
        // auto-removed and it intercepts touches, so only the guide buttons move it on.
        mHighLight = new HighLight(getActivity())
                .autoRemove(false)
                .intercept(true)
                .addHighLight(R.id.question_detail_title_filter, R.layout.practice_guide_1, new OnBottomPosCallback() {
                    @Override
                    public void posOffset(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.rightMargin = 0;
                        marginInfo.leftMargin = 0;

                    }
                }, new CircleLightShape())
                .addHighLight(R.id.standard_music, R.layout.practice_guide_2, new OnTopPosCallback() {
                    @Override
                    public void posOffset(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.leftMargin = 0;
                        marginInfo.rightMargin = 0;
                    }
                }, new CircleLightShape());
        mHighLight.show();
        // The Next button belongs to the guide layout, so it can only be found through the
        // activity after show(); if it is missing, the guide stays on step one.
        View view = getActivity().findViewById(R.id.practice_guide_next);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHighLight.remove();
                    showTipView2(isRhythm, isIndicator);
                }
            });
        }
    }

    /**
     * Step two is built from the flags: the speed area for rhythm practice and the role image for
     * the indicator.
     */
    public void showTipView2(boolean isRhythm, boolean isIndicator) {
        mHighLight = new HighLight(getActivity())
                .autoRemove(false)
                .intercept(true);
        if (isRhythm) {
            mHighLight.addHighLight(R.id.speed_layout, R.layout.practice_guide_3, new OnBottomPosCallback() {
                @Override
                public void posOffset(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                    marginInfo.leftMargin = 0;
                    marginInfo.rightMargin = 0;
                }
            }, new CircleLightShape());
        }
        if (isIndicator) {
            // The guide layout is shifted by -80 dp from the role image.
            mHighLight.addHighLight(R.id.role_img, R.layout.practice_guide_4, new OnTopPosCallback(CommonUtil.dip2px(-80.f)) {
                @Override
                public void posOffset(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                    marginInfo.leftMargin = 0;
                    marginInfo.rightMargin = 0;
                }
            }, new RectLightShape());
        }
        mHighLight.show();
        ImageView nextButton;
        // Each step-two layout has its own button; the step-three-style button is made visible
        // when the indicator is not shown.
        if (isIndicator) {
            nextButton = (ImageView) getActivity().findViewById(R.id.practice_guide4_next);
        } else {
            nextButton = (ImageView) getActivity().findViewById(R.id.practice_guide3_next);
            nextButton.setVisibility(View.VISIBLE);
        }
        // The guide ends after this step when mLock is 0 or 1 or this is a
        // SightSingPagerRhythmFragment; for example, mLock 2 goes on to showTipView3.
        boolean isAll = mLock == 0 || mLock == 1 || (this instanceof SightSingPagerRhythmFragment);
        if (nextButton != null) {
            if (isAll) {
                // The button image is swapped to the end image when no further step follows.
                nextButton.setImageResource(R.drawable.guide_btn_end);
            }

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHighLight.remove();
                    if (isAll) {
                        remove();
                    } else {
                        showTipView3();
                    }
                }
            });
        }
    }

    /**
     * Step three highlights the lock progress area, offset 5 from its bottom.
     */
    public void showTipView3() {
        mHighLight = new HighLight(getActivity())
                .autoRemove(false)
                .intercept(true)
                .addHighLight(R.id.lock_progress_layout, R.layout.practice_guide_5, new OnBottomPosCallback(5.f) {
                    @Override
                    public void posOffset(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.leftMargin = 0;
                        marginInfo.rightMargin = 0;
                    }
                }, new RectLightShape());
        mHighLight.show();
        View view = getActivity().findViewById(R.id.practice_guide_end);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHighLight.remove();
                    remove();
                }
            });
        } else {
            // Without an end button, guide bookkeeping finishes at once.
            remove();
        }

    }

    /**
     * Does not remove the overlay itself, since callers call mHighLight.remove() first. Sing
     * fragments clear the sing guide flag and ear fragments the ear guide flag; other subclasses
     * save nothing.
     */
    public void remove() {
        if (mHighLight != null) {
            if (this instanceof SightSingPagerRhythmFragment || this instanceof SightSingPagerFragment) {
                SharedPreferencesUtil.setSingGuide(BaseApplication.mContext, false);
            } else if (this instanceof EarMelodyFragment || this instanceof EarRhythmFragment) {
                SharedPreferencesUtil.setEarGuide(BaseApplication.mContext, false);
            }
            trans(false);
        }
    }

    /**
     * true makes the current activity's status bar transparent and sets the top padding to 0.
     * false restores a white light-mode bar and pads the root by the status bar height so content
     * sits below it. Only the three known host activity types get the padding change.
     */
    public void trans(boolean isTras) {
        int paddingTop;
        if (isTras) {
            // The transparent bar is applied to ActivityCollector.getCurrent() rather than
            // getActivity().
            StatusBarUtil.transparencyBar(ActivityCollector.getCurrent());
            paddingTop = 0;
        } else {
            paddingTop = BaseApplication.getResDimen(R.dimen.status_bar_height);
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.white_color);
            StatusBarUtil.StatusBarLightMode(getActivity());
        }
        if (getActivity() instanceof TabRhythmDetailActivity) {
            TabRhythmDetailActivity activity = (TabRhythmDetailActivity) getActivity();
            activity.mRootLayout.setPadding(0, paddingTop, 0, 0);
        } else if (getActivity() instanceof TabEarDetailActivity) {
            TabEarDetailActivity activity = (TabEarDetailActivity) getActivity();
            activity.mRootLayout.setPadding(0, paddingTop, 0, 0);
        } else if (getActivity() instanceof TabSingDetailActivity) {
            TabSingDetailActivity activity = (TabSingDetailActivity) getActivity();
            activity.mRootLayout.setPadding(0, paddingTop, 0, 0);
        }
    }

}
