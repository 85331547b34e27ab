package quanedor.xinweitech.cn.yj.profile;

import org.junit.Test;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProfileHubTest extends ProfileCase {
    @Test
    public void profileTabShowsTheUsersCountsAndLevel() {
        ProfileFragment p = openProfile();
        System.out.println("PROFILE " + texts(p.getView()));
        assertTrue(p.rankTxt.getText().toString().matches("Lv\\.\\d+ \\S+"));
        assertEquals(String.valueOf(BaseApplication.getInstance().getUser().kNum), text(p.getView(), R.id.coin_value_txt));
    }
}
