/*
 * Base for practice detail screens: it turns progress, next-category and continue events from the
 * default EventBus into calls on four abstract hooks. It also fetches the user's lock progress for
 * the current sub-category from the server. Subclasses must set mSubCategory, mScene and both
 * index fields before calling getLockDetail, because the request and its callbacks read them. The
 * not-logged-in path, the failure path and a successful reply that carries data all end in
 * afterLockSubmit, where subclasses draw the progress.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.qcloud.sdk.Constant;

import de.greenrobot.event.EventBus;

import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.event.CheckUserLevelEvent;
import quanedor.xinweitech.cn.yj.event.ContinueLockEvent;
import quanedor.xinweitech.cn.yj.event.NextCagegoryEvent;
import quanedor.xinweitech.cn.yj.event.ProcessChangeEvent;
import quanedor.xinweitech.cn.yj.event.RefreshDownloadEvent;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.http.response.LockDetailResponse;
import quanedor.xinweitech.cn.yj.model.common.SingEarSubCategory;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

import okhttp3.Headers;

public abstract class TabDetailBaseActivity extends BaseActivity {
    private static final String TAG = "TabDetailBaseActivity";

    /**
     * The sub-category being practised. Its lock field is overwritten in place with the server's
     * value.
     */
    public SingEarSubCategory mSubCategory;
    /**
     * Passed as the scene argument of the lock-detail request.
     */
    public int mScene;
    /**
     * This and mSubCategoryIndex are copied into the RefreshDownloadEvent sent on an unlock, so
     * receivers can find the entry.
     */
    int mCategoryIndex;
    int mSubCategoryIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events are received only between this registration and the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus hands every posted event type to this catch-all method on the main thread. Types
     * other than the three checked here are ignored.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof ProcessChangeEvent) {
            ProcessChangeEvent processEvent = (ProcessChangeEvent) event;
            updateProcess(processEvent.quNum, processEvent.totalNum);
        } else if (event instanceof NextCagegoryEvent) {
            // finish only schedules the close, so nextAction still runs on this instance
            // afterwards.
            finish();
            nextAction();
        } else if (event instanceof ContinueLockEvent) {
            ContinueLockEvent continueEvent = (ContinueLockEvent) event;
            finish();
            // A ContinueLockEvent always closes the screen; countinueAction runs only when
            // iscontinue is true.
            if (continueEvent.iscontinue) {
                countinueAction();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Posted before unregistering, so other subscribers can recheck the user's level once this
        // screen closes.
        EventBus.getDefault().post(new CheckUserLevelEvent());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void getLockDetail() {
        // Without a login or a sub-category, no request is made and the subclass is told 0 of 0.
        if (BaseApplication.checkLogin() && mSubCategory != null) {
            HttpResponseCallBack httpResponseCallBack = new HttpResponseCallBack<LockDetailResponse>() {
                @Override
                public void onSuccess(int statusCode, Headers headers, String string, LockDetailResponse response) {
                    if (CommonUtil.responseSuccess(response)) {
                        if (response.data != null) {
                            // Saved so a fresh unlock can be told from a reply that was already
                            // unlocked. Previous 0 and new 1 takes the refresh branch, while 1 and
                            // 1 takes the plain branch.
                            int previousLock = mSubCategory.lock;
                            mSubCategory.lock = response.data.lock;
                            // A lock of 1 clears the global isloking flag; any other value sets
                            // it.
                            if (response.data.lock == 1) {
                                Constant.isloking = false;
                            } else {
                                Constant.isloking = true;
                            }
                            // newly unlocked: notify the download list
                            if (response.data.lock == 1 && previousLock != 1) {
                                RefreshDownloadEvent event = new RefreshDownloadEvent();
                                event.categoryIndex = mCategoryIndex;
                                event.subCategoryIndex = mSubCategoryIndex;
                                event.unlocked = true;
                                EventBus.getDefault().post(event);
                                // On a fresh unlock the progress is shown as full (lockNum of
                                // lockNum) rather than the server's counts.
                                afterLockSubmit(mSubCategory.lockNum, mSubCategory.lockNum);
                            } else {
                                afterLockSubmit(response.data.quNum, response.data.totalNum);
                            }
                        }
                    } else {
                        BaseApplication.showToast(response.getErrMsg());
                    }
                }

                @Override
                public LockDetailResponse parseResponse(int statusCode, String responseBody, Headers headers, boolean isFromCache) {
                    // The whole response body is parsed into a LockDetailResponse with a new Gson
                    // instance.
                    return new Gson().fromJson(responseBody, LockDetailResponse.class);
                }

                @Override
                public void onFailure(int statusCode, Headers headers, String responseBody, LockDetailResponse response) {
                    // Network and timeout errors (err -1) are already shown by the callback.
                    if (response != null && response.getErr() != -1) {
                        BaseApplication.showToast(response.getErrMsg());
                    }
                    // The sub-category's own count stands in for the unknown total; 0 would divide
                    // by zero in the subclasses' setProcess.
                    afterLockSubmit(0, mSubCategory.lockNum);
                }
            };
            //获取锁定进度
            HttpManager.getInstance().getLockDetail(
                    BaseApplication.getInstance().getUserNo(),
                    mSubCategory.qccId,
                    mScene,
                    httpResponseCallBack);
        } else {
            afterLockSubmit(0, 0);
        }
    }

    /**
     * Receives the answered count and the total to display, from getLockDetail on each path that
     * has a result.
     */
    public abstract void afterLockSubmit(int quNum, int totalNum);

    /**
     * Called for each ProcessChangeEvent with its quNum and totalNum.
     */
    public abstract void updateProcess(int progress, int total);

    /**
     * Called after finish when a NextCagegoryEvent arrives.
     */
    public abstract void nextAction();

    /**
     * Called after finish, and only when a ContinueLockEvent has iscontinue set to true.
     */
    public abstract void countinueAction();
}
