/*
 * Plain holder for two integer lists, a right-or-wrong flag, a double score and a count.
 */
package quanedor.xinweitech.cn.yj.iview;

import java.util.List;

public class CalculationBean {
    public List<Integer> LowNums;
    public List<Integer> HightNums;
    public boolean isRight;
    public double freqscore;
    public int RightNum; //历史上的正确个数
}
