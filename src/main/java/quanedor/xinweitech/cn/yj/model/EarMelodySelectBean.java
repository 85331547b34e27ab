/*
 * Carries a melody selection: a key string with accidental, dots and duration strings, and a list
 * of code and status pairs.
 */
package quanedor.xinweitech.cn.yj.model;

import java.io.Serializable;
import java.util.List;

public class EarMelodySelectBean implements Serializable {
    public List<MelodyStatus> list;
    public String key;
    public String accidental;
    public String dots;
    public String duration;

    public class MelodyStatus implements Serializable
    {
        public String code;
        public int status;
    }
}
