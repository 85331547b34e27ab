/*
 * Holds the application's custom permission name as a string constant.
 */
package quanedor.xinweitech.cn.yj;

public final class Manifest {
  public static final class permission {
    public static final String yj = "getui.permission.GetuiService.quanedor.xinweitech.cn.yj";
  }
}
