/*
 * Carries the exam settings: the pass score, two ids and an Extend from the common package, each
 * reachable through a field or an accessor.
 */
package quanedor.xinweitech.cn.yj.model;

import java.io.Serializable;

import quanedor.xinweitech.cn.yj.model.common.Extend;

public class ExameExtends implements Serializable {
    public int minScore; // 及格分
    public int qcsId;
    public int qccId;
   /**
    * Unlike Adverts.Extend, this is the shared common Extend type.
    */
   public Extend extend;

    /**
     * Each getter and setter passes the value straight through, with no range check on the score.
     */
    public int getMinScore() {
        return minScore;
    }

    public void setMinScore(int minScore) {
        this.minScore = minScore;
    }

    public int getQcsId() {
        return qcsId;
    }

    public void setQcsId(int qcsId) {
        this.qcsId = qcsId;
    }

    public int getQccId() {
        return qccId;
    }

    public void setQccId(int qccId) {
        this.qccId = qccId;
    }

    public Extend getExtend() {
        return extend;
    }

    public void setExtend(Extend extend) {
        this.extend = extend;
    }
}
