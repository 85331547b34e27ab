package quanedor.xinweitech.cn.yj.album;

/**
 * State shared by the picture-picking screens.
 */
public class Bimp {
    /** True while a pick from the album is in progress; the album screen clears it when it posts its result. */
    public static boolean act_bool = false;
}
