/*
 * Hosts community posting. show sends a user who is not logged in to the login screen and
 * otherwise starts this activity with a group id. onCreate adds CommunityPublishFragment with that
 * id into the root container, and back presses act on whichever fragment is on top.
 */
package quanedor.xinweitech.cn.yj.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.community.AlbumFragment;
import quanedor.xinweitech.cn.yj.community.CommunityPublishFragment;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;

public class CommunityPublishActivity extends BaseActivity {

    private RelativeLayout mRootLayout;

    Handler mHandler;
    public static void show(Activity activity, String groupId){
        // 未登录时跳转登录页
        if(!BaseApplication.checkLogin()){
            LoginMobileActivity.show(activity);
        }else{
            // The intent is started from the activity ActivityCollector reports as current, not
            // the activity passed in, which is used only for the login redirect.
            Intent intent = new Intent(ActivityCollector.getCurrent(), CommunityPublishActivity.class);
            intent.putExtra("group_id", groupId);
            ActivityCollector.getCurrent().startActivity(intent);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);

        mHandler = new Handler();
        mRootLayout = (RelativeLayout) findViewById(R.id.fragment_activity_root);
        // Both ids name the same container; onCreate adds into mRootFragmentId and the back
        // handling removes from mRootId.
        mRootId = mRootLayout.getId();
        mRootFragmentId = mRootLayout.getId();
        // With no extra, a null group id is passed on to the fragment.
        String groupId = null;
        if(getIntent() != null){
            groupId = getIntent().getStringExtra("group_id");
        }
        CommunityPublishFragment.add(mRootFragmentId, groupId);
    }

    @Override
    public void initArgs() {


    }

    @Override
    protected void initListener() {

    }

    @Override
    public void clear() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Unlike CameraActivity, this removes even the only fragment; the activity finishes
            // only on a back press that finds the stack empty.
            if (mFragmentStack.size() > 0 ) {
                if(mFragmentStack.get(mFragmentStack.size() - 1) instanceof CommunityPublishFragment){
                    CommunityPublishFragment communityPublishFragment = (CommunityPublishFragment)mFragmentStack.get(mFragmentStack.size() - 1);
                    // While the publish fragment shows its input, back only calls clear on it and
                    // the fragment stays.
                    if(communityPublishFragment.isShowInput()){
                        communityPublishFragment.clear();
                    }else{
                        remove(mRootId,mFragmentStack.get(mFragmentStack.size() - 1));
                    }
                }else if(mFragmentStack.get(mFragmentStack.size() - 1) instanceof AlbumFragment){
                    ((AlbumFragment)mFragmentStack.get(mFragmentStack.size() - 1)).clearSelect();
                    // The album selection is cleared before the fragment is removed.
                    remove(mRootId, mFragmentStack.get(mFragmentStack.size() - 1));
                }else{
                    remove(mRootId, mFragmentStack.get(mFragmentStack.size() - 1));
                }
            } else {
                finish();
            }
        }
        return false;
    }
}
