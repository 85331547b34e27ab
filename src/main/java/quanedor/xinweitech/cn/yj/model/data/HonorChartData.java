/*
 * One chart point comparing a category's score with its average.
 */
package quanedor.xinweitech.cn.yj.model.data;

public class HonorChartData {
    public String category;
    public String code;
    public float score;
    public float avgScore;
    public float maxScore;
    /**
     * code and maxScore stay null and 0 until set.
     */
    public HonorChartData(String category, float score, float avgScore) {
        this.category = category;
        this.score = score;
        this.avgScore = avgScore;
    }
}
