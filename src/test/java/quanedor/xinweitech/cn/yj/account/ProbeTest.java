package quanedor.xinweitech.cn.yj.account;

import org.junit.Test;

import quanedor.xinweitech.cn.yj.AppTest;
import quanedor.xinweitech.cn.yj.base.BaseApplication;

public class ProbeTest extends AppTest {
    @Test
    public void a() {
        System.out.println("PROBE a login=" + BaseApplication.checkLogin());
        login();
        System.out.println("PROBE a after login=" + BaseApplication.checkLogin() + " " + BaseApplication.getInstance().getUser().nick);
    }

    @Test
    public void b() {
        System.out.println("PROBE b login=" + BaseApplication.checkLogin());
        login();
    }
}
