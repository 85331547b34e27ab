/*
 * Lets the user pick one of four roles, numbered 1 to 4, where 0 means no role. The choice lives
 * in mSelectRole, which starts from the intent's "role" extra and changes with each tap on a role
 * image. Each change moves the marker in mRoleLayout through changeSelect. On the begin action the
 * role is stored in preferences and then either passed to saveRole for a logged-in user or posted
 * as ChangeRoleEvent. Opened with is_launch true, the screen cannot be left by back or close and
 * shows IndexActivity after it finishes.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity;
import quanedor.xinweitech.cn.yj.event.ChangeRoleEvent;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.yj.utils.StatusBarUtil;

/**
 * 选择角色界面
 */

public class RoleSettingActivity extends BaseActivity {
    @BindView(R.id.role_close)
    ImageView mRoleClose;
    @BindView(R.id.role_01)
    ImageView mRole1;
    @BindView(R.id.role_02)
    ImageView mRole2;
    @BindView(R.id.role_03)
    ImageView mRole3;
    @BindView(R.id.role_04)
    ImageView mRole4;
    @BindView(R.id.role_begin_action)
    TextView mBeginAction;
    @BindView(R.id.role_layout)
    LinearLayout mRoleLayout;

    /**
     * Set from the "is_launch" extra; when true, the close button is hidden, back is ignored and
     * IndexActivity opens after a role is confirmed.
     */
    boolean mIsLaunch;
    /**
     * 0 means no role; roles 1 to 4 also index the matching child of mRoleLayout, one lower.
     */
    int mSelectRole = 0;

    /**
     * Starts the screen from whatever ActivityCollector reports as current, and opens nothing if
     * there is no current activity.
     */
    public static void show(boolean isLaunch,int role) {
        Intent intent = new Intent(BaseApplication.mContext, RoleSettingActivity.class);
        intent.putExtra("is_launch", isLaunch);
        intent.putExtra("role", role);
        if (null != ActivityCollector.getCurrent())
            ActivityCollector.getCurrent().startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_role_new);
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    protected void initData() {
        if (mIsLaunch) {
            mRoleClose.setVisibility(View.GONE);
        }

        // Each role image is 0.3125 times the screen width less 40 dp; for example, with a 1080 px
        // screen and dip2px(40) giving 120, the height is (1080 - 120) * 0.3125 = 300 px.
        int height = (int)((BaseApplication.mScreenWidth - CommonUtil.dip2px(40))*0.3125f);
        mRole1.getLayoutParams().height= height;
        mRole2.getLayoutParams().height= height;
        mRole3.getLayoutParams().height= height;
        mRole4.getLayoutParams().height= height;

        // A role passed in the intent shows as selected from the start and gives the begin button
        // its active look.
        if(mSelectRole != 0){
            mBeginAction.setBackgroundResource(R.drawable.role_etn);
            mBeginAction.setTextColor(BaseApplication.getResColor(R.color.white_color));
            changeSelect(true);

        }else {
            mBeginAction.setBackgroundResource(R.drawable.role_etn_un);
            mBeginAction.setTextColor(BaseApplication.getResColor(R.color.white_color_30));
        }
    }

    @OnClick({R.id.role_01, R.id.role_02, R.id.role_03, R.id.role_04})
    public void roleSelect(View view) {
        // Hides the previous marker, or on the first pick switches the begin button to its active
        // look.
        if(mSelectRole != 0){
            changeSelect(false);
        }else {
            mBeginAction.setBackgroundResource(R.drawable.role_etn);
            mBeginAction.setTextColor(BaseApplication.getResColor(R.color.white_color));
        }
        // Each role image's tag must be a numeric string such as "3", or parseInt throws.
        mSelectRole = Integer.parseInt((String) view.getTag());
        changeSelect(true);
    }

    public void changeSelect(boolean isSelect){
        // Role n maps to child n - 1, so role 2 maps to child 1; that child's own child 1 is the
        // marker, and the null checks make an out-of-range role do nothing.
        RelativeLayout select = (RelativeLayout) mRoleLayout.getChildAt(mSelectRole - 1);
        if(null != select && null != select.getChildAt(1)){
            select.getChildAt(1).setVisibility(isSelect?View.VISIBLE:View.GONE);
        }
    }

    @OnClick({R.id.role_close, R.id.role_begin_action})
    public void action(View view) {
        switch (view.getId()) {
            case R.id.role_close:
                finish();
                break;
            case R.id.role_begin_action:
                // The tap does nothing while no role is selected.
                if(0 != mSelectRole){
                    // Preferences are written only when the role differs from the stored one.
                    if(mSelectRole != SharedPreferencesUtil.getRole(BaseApplication.mContext)){
                        SharedPreferencesUtil.setRole(BaseApplication.mContext,mSelectRole);
                    }

                    if(BaseApplication.checkLogin()){
                        saveRole(mSelectRole);
                    }else {
                        EventBus.getDefault().post(new ChangeRoleEvent(mSelectRole));
                    }
                    // The screen finishes 200 ms after the save or event post; in launch mode
                    // IndexActivity is shown right after.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            if(mIsLaunch){
                                IndexActivity.show(false);
                            }
                        }
                    },200);

                }
                break;
        }
    }


    @Override
    public void initArgs() {
        if (getIntent() != null) {
            mIsLaunch = getIntent().getBooleanExtra("is_launch", false);
            mSelectRole = getIntent().getIntExtra("role",0);
        }
    }

    @Override
    public void onBackPressed() {
        // During launch back does nothing and the close button is hidden, so confirming a role is
        // the only way out.
        if (!mIsLaunch) {
            super.onBackPressed();
        }
    }

    @Override
    public void clear() {

    }

}
