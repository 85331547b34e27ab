/*
 * One bar of notation: a notes list that starts empty rather than null, and a beat label string.
 */
package quanedor.xinweitech.cn.yj.model.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.model.Note;

public class Measure implements Serializable {

    public List<Note> notes = new ArrayList<>();
    public String beatNumber;
}
