/*
 * Score header values (divisions, fifths, mode, beat count and value, clef) plus a measures list
 * that starts empty rather than null.
 */
package quanedor.xinweitech.cn.yj.model.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MusicXML implements Serializable {
    public int divisions;
    public int fifths;
    public String mode;
    public String beatCount;
    public String beatValue;
    public int clef;

    public List<Measure> measures = new ArrayList<>();
}
