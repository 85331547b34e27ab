/*
 * Shows the dialog_sightsing_one layout with two radio groups that act as one selection: checking
 * any of the three buttons in either group clears the other group. Views are looked up in initView
 * and listeners attached in initListener. finish plays the dialog_phone_exit animation as the
 * window closes.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;

public class DialogActivity extends BaseActivity {
    private TextView tv_cancle;
    private static int screenWidth;
    private static int screenHeight;
    private RadioButton radio_yi_yi;
    private RadioButton radio_yi_er;
    private RadioButton radio_yi_three;
    private RadioButton radio_er_yi;
    private RadioButton radio_er_er;
    private RadioButton radio_er_three;
    private RadioGroup yi_group;
    private RadioGroup er_group;




    @Override
    protected void initView() {
        setContentView(R.layout.dialog_sightsing_one);
        // These lookups only work after setContentView. initListener dereferences the fields, so
        // it depends on initView having run first.
        yi_group = (RadioGroup) findViewById(R.id.yi_group);
        er_group = (RadioGroup) findViewById(R.id.er_group);
        radio_yi_yi = (RadioButton) findViewById(R.id.radio_yi_yi);
        radio_yi_er = (RadioButton) findViewById(R.id.radio_yi_er);
        radio_yi_three = (RadioButton) findViewById(R.id.radio_yi_three);
        radio_er_yi = (RadioButton) findViewById(R.id.radio_er_yi);
        radio_er_er = (RadioButton) findViewById(R.id.radio_er_er);
        radio_er_three = (RadioButton) findViewById(R.id.radio_er_three);

    }

    @Override
    protected void initListener() {

        // clearCheck on er_group fires er_group's own listener with nothing checked. All three of
        // its tests then fail, so it does not clear yi_group back and the two groups never bounce.
        yi_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Inside one RadioGroup at most one of these three tests can be true, so er_group
                // is cleared once for any checked button.
                if(radio_yi_yi.isChecked()){
                    er_group.clearCheck();
                }

                if(radio_yi_er.isChecked()){
                    er_group.clearCheck();
                }

                if(radio_yi_three.isChecked()){
                    er_group.clearCheck();
                }

            }
        });

        // Mirror of the yi_group listener; when a yi_group button is checked, the resulting clear
        // of yi_group lands here with nothing checked in er_group and changes nothing.
        er_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if(radio_er_yi.isChecked()){
                    yi_group.clearCheck();
                }

                if(radio_er_er.isChecked()){
                    yi_group.clearCheck();
                }

                if(radio_er_three.isChecked()){
                    yi_group.clearCheck();
                }

            }
        });

    }

    @Override
    protected void initData() {

    }



    @Override
    public void clear() {

    }

    @Override
    public void initArgs() {

    }


    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the transition applies to this close. 0 gives the
        // revealed screen no enter animation, and dialog_phone_exit animates this one out.
        overridePendingTransition(0, R.anim.dialog_phone_exit);
    }

    private void initDialog() {
        screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width =  WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.RIGHT;
        params.height = screenHeight;
        getWindow().setAttributes(params);
    }
}
