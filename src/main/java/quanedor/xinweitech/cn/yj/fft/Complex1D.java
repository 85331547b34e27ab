/*
 * Two public double arrays, with no check that their lengths match.
 */
package quanedor.xinweitech.cn.yj.fft;

public class Complex1D {
    public double[] x;
    public double[] y;
}
