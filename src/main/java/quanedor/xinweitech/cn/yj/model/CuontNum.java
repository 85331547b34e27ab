package quanedor.xinweitech.cn.yj.model;

/**
 * Row number and count from a count query.
 */
public class CuontNum {

    public int row;
    public int count;

    public CuontNum(int row, int count) {
        this.row = row;
        this.count = count;
    }
}
