/*
 * Plain value holder pairing an int key with its display text; the fields are public and also read
 * through getters.
 */
package quanedor.xinweitech.cn.yj.model;

import java.io.Serializable;

/**
 * A dictionary value as the server sends it: {"key":int,"text":string}.
 */
public class DicMap implements Serializable {

    private static final long serialVersionUID = 1L;

    public int key;
    public String text;

    /**
     * Leaves key at 0 and text null until the fields are filled.
     */
    public DicMap() {
    }

    public DicMap(int key, String text) {
        this.key = key;
        this.text = text;
    }

    public int getKey() {
        return key;
    }

    public String getText() {
        return text;
    }
}
